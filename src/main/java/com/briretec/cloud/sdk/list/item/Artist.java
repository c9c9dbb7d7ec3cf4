package com.briretec.cloud.sdk.list.item;

import android.content.Context;

import com.briretec.cloud.sdk.enums.SortType;
import com.briretec.cloud.sdk.list.ItemList;

/**
 * Given an Artist, this interface gets song details for the artist
 */
public interface Artist extends Item {

    /**
     * Get the name of the artist
     *
     * @return artist name
     */
    String getName();

    /**
     * Get files based on the Artist name
     *
     * @param context     The callers Context.
     * @param sortBy      sort by a field
     * @return lists of songs related to the artist
     */
    ItemList<Audio> getFiles(Context context, SortType sortBy);
}
