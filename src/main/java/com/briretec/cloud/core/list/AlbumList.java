/*
 * Maps the row the inherited cursor currently points at into an AlbumItem. It copies the album
 * name, the creation and modification dates and the MIME type, each only when its column is
 * non-null, and always tags the item with the music playlist type. With no cursor, or when any
 * read throws, it returns null instead of an item.
 */
package com.briretec.cloud.core.list;

import android.util.Log;

import com.briretec.cloud.core.list.item.AlbumItem;
import com.briretec.cloud.sdk.enums.PlaylistType;
import com.briretec.cloud.sdk.list.item.Item;

public class AlbumList extends CursorItemList {
    @Override
    protected Item buildItem() {
        if(cursor != null){
            try{
                AlbumItem item = new AlbumItem();

                if(!cursor.isNull(cursor.getColumnIndex("Album"))){
                    item.setName(cursor.getString(cursor.getColumnIndex("Album")));
                }
                if(!cursor.isNull(cursor.getColumnIndex("CreationDate"))){
                    item.setCreationDate(cursor.getString(cursor.getColumnIndex("CreationDate")));
                }
                if(!cursor.isNull(cursor.getColumnIndex("ModificationDate"))){
                    item.setLastModifiedDate(cursor.getString(cursor.getColumnIndex("ModificationDate")));
                }
                if(!cursor.isNull(cursor.getColumnIndex("MimeType"))){
                    item.setMimeType(cursor.getString(cursor.getColumnIndex("MimeType")));
                }
                // Set unconditionally, so every album built here carries the MUSIC type string,
                // unlike the lists that read type from a column.
                item.setType(PlaylistType.MUSIC.toString());

                return item;
            }catch (Exception e){
                // Only a fixed message is logged, not the exception itself; the caller just sees a
                // null item.
                Log.e("Album List", "Unable to retrieve Album item");
                return null;
            }
        }

        return null;
    }
}
