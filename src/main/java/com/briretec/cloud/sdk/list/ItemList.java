package com.briretec.cloud.sdk.list;

import com.briretec.cloud.sdk.list.item.Item;

/**
 * Item list
 *
 * @param <T> - {@link com.briretec.cloud.sdk.list.item.Item} Item object
 */
public interface ItemList<T extends Item> {

    /**
     * Returns the number of items in the list
     *
     * @return Number of items in the list
     */
    int getCount();

    /**
     * Returns the item at the specified position
     *
     * @param i Index of the item to return
     * @return Item object
     */
    T getItem(int i);

    /**
     * Get the next item from the list
     *
     * @return Next item
     */
    T next();

    /**
     * Get the previous item from the list
     *
     * @return Previous item
     */
    T prev();

    /**
     * Release the resources allocated to list
     */
    void close();
}
