package com.briretec.cloud.sdk.list.item;

import android.content.Context;

import com.briretec.cloud.sdk.enums.SortType;
import com.briretec.cloud.sdk.list.ItemList;

/**
 * Playlist details in the cloud
 *
 */
public interface Playlist extends Item {

    /**
     * Get the playlist name
     *
     * @return playlist name
     */
    String getName();

    /**
     * Get the unique playlist ID
     *
     * @return playlist UID
     */
    String getUid();

    /**
     * Get the mime type of the playlist
     *
     * @return Mime type
     */
    String getMimeType();

    /**
     * Get the date created
     *
     * @return creation date
     */
    String getCreationDate();

    /**
     * Get the last modified date
     *
     * @return last modified date
     */
    String getLastModifiedDate();

    /**
     * Get the type of playlist
     * <p>
     * "USER" - if the playlist has been created by user
     * "SYSTEM" - built in playlist
     *
     * @return either system | user type
     */
    String getType();

    /**
     * Get the URI of the playlist
     *
     * @return playlist URI
     */
    String getUri();

    /**
     * Get the files in the playlist
     *
     * @param context     The callers Context.
     * @param sortBy      sort by a field
     * @return List of files
     */
    ItemList<File> getFiles(Context context, SortType sortBy);
}
