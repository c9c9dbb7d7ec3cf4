package com.briretec.cloud.sdk.list.item;

/**
 * Fetch the details of an item
 *
 */
public interface ViewUid extends Item {

    /**
     * Get the type of uid
     *
     * @return uid type
     */
    String getType();

    /**
     * Get the type of view
     *
     * @return the type of view
     */
    String getViewType();

    /**
     * Get the unique file/folder id
     *
     * @return uid
     */
    String getUid();
}
