/*
 * Converts the current cursor row into a PhoneNumberItem, reading indx and preference as integers
 * and value and type as strings, each only when non-null. The value column feeds the number
 * setter. With no cursor, or when any read throws, the result is null.
 */
package com.briretec.cloud.core.list;

import android.util.Log;

import com.briretec.cloud.core.list.item.PhoneNumberItem;
import com.briretec.cloud.sdk.list.item.Item;

public class ContactAddressList extends CursorItemList {
    @Override
    protected Item buildItem() {
        if(cursor != null){
            try{
                PhoneNumberItem item = new PhoneNumberItem();

                if(!cursor.isNull(cursor.getColumnIndex("indx"))){
                    // A null indx skips the setter entirely, leaving the item's own default index.
                    item.setIndex(cursor.getInt(cursor.getColumnIndex("indx")));
                }
                if(!cursor.isNull(cursor.getColumnIndex("preference"))){
                    item.setPreference(cursor.getInt(cursor.getColumnIndex("preference")));
                }
                if(!cursor.isNull(cursor.getColumnIndex("value"))){
                    item.setNumber(cursor.getString(cursor.getColumnIndex("value")));
                }
                if(!cursor.isNull(cursor.getColumnIndex("type"))){
                    item.setType(cursor.getString(cursor.getColumnIndex("type")));
                }

                return item;
            }catch (Exception e){
                // Logged without the exception, and the row is lost as a null item.
                Log.e("Contact List", "Unable to retrieve address item");
                return null;
            }
        }

        return null;
    }
}
