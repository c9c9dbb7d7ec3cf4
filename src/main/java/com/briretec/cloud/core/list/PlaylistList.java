/*
 * Reads the current cursor row into a CloudPlaylist using the same six columns and null skipping
 * as AlbumSourceList. A column holding null leaves its field unset. A null cursor, or any
 * exception during the reads, returns null instead of a playlist.
 */
package com.briretec.cloud.core.list;

import android.util.Log;

import com.briretec.cloud.core.list.item.CloudPlaylist;
import com.briretec.cloud.sdk.list.item.Item;

public class PlaylistList extends CursorItemList {
    @Override
    protected Item buildItem() {
        if(cursor != null){
            try{
                CloudPlaylist item = new CloudPlaylist();

                if(!cursor.isNull(cursor.getColumnIndex("name"))){
                    item.setName(cursor.getString(cursor.getColumnIndex("name")));
                }
                if(!cursor.isNull(cursor.getColumnIndex("creationDate"))){
                    item.setCreationDate(cursor.getString(cursor.getColumnIndex("creationDate")));
                }
                if(!cursor.isNull(cursor.getColumnIndex("lastModifiedDate"))){
                    item.setLastModifiedDate(cursor.getString(cursor.getColumnIndex("lastModifiedDate")));
                }
                if(!cursor.isNull(cursor.getColumnIndex("mimeTypeRegex"))){
                    item.setMimeType(cursor.getString(cursor.getColumnIndex("mimeTypeRegex")));
                }
                if(!cursor.isNull(cursor.getColumnIndex("type"))){
                    item.setType(cursor.getString(cursor.getColumnIndex("type")));
                }
                // uid is copied only when present, so a row without one gives a playlist with no
                // identifier set.
                if(!cursor.isNull(cursor.getColumnIndex("uid"))){
                    item.setUid(cursor.getString(cursor.getColumnIndex("uid")));
                }

                return item;

            }catch (Exception e){
                // Logged without the exception; the playlist for this row is dropped as null.
                Log.e("Playlist List", "Unable to retrieve Playlist");
                return null;
            }
        }else{
            return null;
        }
    }
}
