/*
 * Builds an AlbumItem from the current cursor row using lower-camel-case column names, including a
 * uid and a row-supplied type. Each column is copied only when non-null, so absent values stay at
 * the item's defaults. With no cursor, or when any read throws, it returns null.
 */
package com.briretec.cloud.core.list;

import android.util.Log;

import com.briretec.cloud.core.list.item.AlbumItem;
import com.briretec.cloud.sdk.list.item.Item;

public class AlbumSourceList extends CursorItemList {

    @Override
    protected Item buildItem() {
        if(cursor != null){
            try{
                AlbumItem item = new AlbumItem();

                if(!cursor.isNull(cursor.getColumnIndex("name"))){
                    item.setName(cursor.getString(cursor.getColumnIndex("name")));
                }
                if(!cursor.isNull(cursor.getColumnIndex("creationDate"))){
                    item.setCreationDate(cursor.getString(cursor.getColumnIndex("creationDate")));
                }
                if(!cursor.isNull(cursor.getColumnIndex("lastModifiedDate"))){
                    item.setLastModifiedDate(cursor.getString(cursor.getColumnIndex("lastModifiedDate")));
                }
                // The text of mimeTypeRegex is handed to setMimeType as it is; nothing here treats
                // it as a pattern.
                if(!cursor.isNull(cursor.getColumnIndex("mimeTypeRegex"))){
                    item.setMimeType(cursor.getString(cursor.getColumnIndex("mimeTypeRegex")));
                }
                // Unlike AlbumList, the type comes from the row, so it stays unset when the column
                // is null.
                if(!cursor.isNull(cursor.getColumnIndex("type"))){
                    item.setType(cursor.getString(cursor.getColumnIndex("type")));
                }
                if(!cursor.isNull(cursor.getColumnIndex("uid"))){
                    item.setUid(cursor.getString(cursor.getColumnIndex("uid")));
                }

                return item;
            }catch (Exception e){
                Log.e("Album List", "Unable to retrieve Album item");
                return null;
            }

        }else{
            return null;
        }
    }
}
