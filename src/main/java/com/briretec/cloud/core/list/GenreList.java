/*
 * Builds a GenreItem named from the Genre column of the current cursor row, and returns null when
 * there is no cursor or the read throws.
 */
package com.briretec.cloud.core.list;

import android.util.Log;

import com.briretec.cloud.core.list.item.GenreItem;
import com.briretec.cloud.sdk.list.item.Item;

public class GenreList extends CursorItemList {

    @Override
    protected Item buildItem() {
        if(cursor != null){
            try{
                GenreItem item = new GenreItem();

                if(!cursor.isNull(cursor.getColumnIndex("Genre"))){
                    item.setName(cursor.getString(cursor.getColumnIndex("Genre")));
                }
                // Returned even when Genre was null, in which case no name is set.
                return item;

            }catch (Exception e){
                Log.e("Genre List", "Unable to retrieve Genre item");
                return null;
            }
        }else{
            return null;
        }
    }
}
