package com.briretec.cloud.core.list;

import android.database.Cursor;

import com.briretec.cloud.sdk.list.ItemList;
import com.briretec.cloud.sdk.list.item.Item;

/**
 * Base class to retrieve Item objects from database calls. Defines a Cursor object
 * to be used to populate the items appropriately.
 */
public abstract class CursorItemList<T extends Item> implements ItemList<T> {

    /**
     * The subclasses read columns from whatever row this cursor is on when buildItem runs.
     */
    protected Cursor cursor;

    /**
     * Replacing the cursor does not close the old one.
     */
    public void setCursor (Cursor cursor){
        this.cursor = cursor;
    }

    @Override
    public int getCount (){
        return (cursor != null) ? cursor.getCount() : 0;
    }

    /**
     * Subclasses read only the current row and must not move the cursor themselves.
     */
    protected abstract T buildItem ();

    @Override
    public T getItem (int position){
        // moveToPosition returns false for out-of-range positions, so those positions give null
        // instead of an exception.
        return (cursor != null && cursor.moveToPosition(position)) ? buildItem() : null;
    }

    @Override
    public T next (){
        // At the end of the rows moveToNext fails and null is returned. Null can also mean a row
        // could not be built.
        return (cursor != null && cursor.moveToNext()) ? buildItem() : null;
    }

    @Override
    public T prev (){
        return (cursor != null && cursor.moveToPrevious()) ? buildItem() : null;
    }

    @Override
    public void close (){
        if (cursor != null){
            cursor.close();
        }
    }
}
