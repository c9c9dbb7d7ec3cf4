package com.briretec.cloud.sdk.list.item;

import android.content.Context;

import com.briretec.cloud.sdk.enums.SortType;
import com.briretec.cloud.sdk.list.ItemList;

/**
 * Get genre details
 *
 */
public interface Genre extends Item {

    /**
     * Get the name of the genre
     *
     * @return genre name
     */
    String getName();

    /**
     * Get files based on the genre
     *
     * @param context     The callers Context.
     * @param sortBy      sort by a field
     * @return list of songs related to the genre
     */
    ItemList<Audio> getFiles(Context context, SortType sortBy);
}
