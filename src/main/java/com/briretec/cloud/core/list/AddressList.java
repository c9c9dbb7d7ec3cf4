/*
 * Turns the row at the inherited cursor's current position into an ImItem. It copies the
 * preference, value and type columns, storing value as the address, and leaves each field unset
 * when its column is null.
 */
package com.briretec.cloud.core.list;

import android.util.Log;

import com.briretec.cloud.core.list.item.ImItem;
import com.briretec.cloud.sdk.list.item.Item;

/**
 * Extension of the CursorItemList class used to interpret contact address DB entries.
 */
public class AddressList extends CursorItemList {

    @Override
    protected Item buildItem (){
        if (cursor != null){
            try {
                ImItem imItem = new ImItem();
                if (!cursor.isNull(cursor.getColumnIndex("preference"))){
                    imItem.setPreference(cursor.getInt(cursor.getColumnIndex("preference")));
                }
                if (!cursor.isNull(cursor.getColumnIndex("value"))){
                    imItem.setAddress(cursor.getString(cursor.getColumnIndex("value")));
                }
                if (!cursor.isNull(cursor.getColumnIndex("type"))){
                    imItem.setType(cursor.getString(cursor.getColumnIndex("type")));
                }

                return imItem;
            } catch (Exception e){
                // Any exception while reading the row is logged and ends in null, so callers never
                // get a half-filled item.
                Log.e("Contact List", "Unable to retrieve address item");
                return null;
            }
        }

        return null;
    }

}
