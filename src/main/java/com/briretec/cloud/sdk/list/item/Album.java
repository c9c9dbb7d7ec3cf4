package com.briretec.cloud.sdk.list.item;

import android.content.Context;

import com.briretec.cloud.sdk.enums.SortType;
import com.briretec.cloud.sdk.list.ItemList;

/**
 * Get the album details
 *
 */
public interface Album extends Item {

    /**
     * Get the album name
     *
     * @return album name
     */
    String getName();

    /**
     * Get the unique album ID
     *
     * @return album UID
     */
    String getUid();

    /**
     * Get the mime type of the file
     *
     * @return mime type
     */
    String getMimeType();

    /**
     * Get the date created
     *
     * @return date created
     */
    String getCreationDate();

    /**
     * Get the last modified date
     *
     * @return last modified date
     */
    String getLastModifiedDate();

    /**
     * Get the type of album
     * <p>
     * "USER" - if the album has been created by user
     * "SYSTEM" - built in album
     *
     * @return either system or user type
     */
    String getType();

    /**
     * Get the URI of the album
     *
     * @return album URI
     */
    String getUri();

    /**
     * Get the files in the album
     *
     * @param context     The callers Context.
     * @param sortBy      sort by a field
     * @return List of files
     */
    ItemList<File> getFiles(Context context, SortType sortBy);
}
