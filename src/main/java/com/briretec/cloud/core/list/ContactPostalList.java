/*
 * Reads the current cursor row into a PhoneListItem using the same four columns and null skipping
 * as ContactAddressList. indx and preference are read as integers, value becomes the number and
 * type is read as a string. A null cursor, or an exception from any read, returns null.
 */
package com.briretec.cloud.core.list;

import android.util.Log;

import com.briretec.cloud.core.list.item.PhoneListItem;
import com.briretec.cloud.sdk.list.item.Item;

public class ContactPostalList extends CursorItemList {
    @Override
    protected Item buildItem() {
        if(cursor != null){
            try{
                PhoneListItem item = new PhoneListItem();

                if(!cursor.isNull(cursor.getColumnIndex("indx"))){
                    item.setIndex(cursor.getInt(cursor.getColumnIndex("indx")));
                }
                if(!cursor.isNull(cursor.getColumnIndex("preference"))){
                    item.setPreference(cursor.getInt(cursor.getColumnIndex("preference")));
                }
                // The text of the value column goes to setNumber unchanged, with no formatting.
                if(!cursor.isNull(cursor.getColumnIndex("value"))){
                    item.setNumber(cursor.getString(cursor.getColumnIndex("value")));
                }
                if(!cursor.isNull(cursor.getColumnIndex("type"))){
                    item.setType(cursor.getString(cursor.getColumnIndex("type")));
                }

                return item;
            }catch (Exception e){
                // Logged without the exception; the caller receives null for this row.
                Log.e("Contact List", "Unable to retrieve address item");
                return null;
            }
        }

        return null;
    }
}
