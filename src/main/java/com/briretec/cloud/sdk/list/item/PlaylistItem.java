package com.briretec.cloud.sdk.list.item;

import com.briretec.cloud.sdk.list.ItemList;

/**
 * Playlist entry with file name, path, file ID and view IDs on top of the system attributes;
 * isContentAccessible tells whether the content can be played.
 */
public interface PlaylistItem extends SystemAttributes {

    /**
     * Gets the file name of the item
     *
     * @return file name
     */
    String getFileName();

    /**
     * Gets the path of the item, e.g. {path}/{name} and is a relative path to the user's virtual root
     *
     * @return path
     */
    String getPath();

    /**
     * Gets unique file ID associated with the item
     *
     * @return file ID
     */
    String getItemuid();

    /**
     * Returns true if it is playable
     *
     * @return true if content is accessible false otherwise
     */
    boolean isContentAccessible();

    /**
     * Gets the list of view ids of the item
     *
     * @return view IDs
     */
    ItemList<ViewUid> getViewUid();
}
