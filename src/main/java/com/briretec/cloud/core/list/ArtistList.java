/*
 * Turns the current cursor row into an ArtistItem whose only field is the name from the Artist
 * column; a null cursor or a failed read returns null.
 */
package com.briretec.cloud.core.list;

import android.util.Log;

import com.briretec.cloud.core.list.item.ArtistItem;
import com.briretec.cloud.sdk.list.item.Item;

public class ArtistList extends CursorItemList {
    @Override
    protected Item buildItem() {
        if(cursor != null){
            try{
                ArtistItem item = new ArtistItem();

                // A null Artist value still yields an item, just one with no name set.
                if(!cursor.isNull(cursor.getColumnIndex("Artist"))){
                    item.setName(cursor.getString(cursor.getColumnIndex("Artist")));
                }

                return item;
            }catch (Exception e){
                Log.e("Artist List", "Unable to retrieve Artist item");
                return null;
            }

        }else{
            return null;
        }
    }
}
