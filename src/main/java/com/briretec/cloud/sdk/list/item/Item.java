package com.briretec.cloud.sdk.list.item;

/**
 * Cloud Item
 *
 */
public interface Item {

    /**
     * Person's unique ID
     *
     * @return Unique id
     */
    String getOwner();
}
