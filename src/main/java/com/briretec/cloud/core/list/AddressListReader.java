/*
 * Builds one BasicItem from the current row of the inherited cursor. It copies the indx,
 * preference, value and type columns into the item's position, revision, label and owner. Each
 * column is copied only when its cell is not SQL NULL, so an absent value keeps whatever BasicItem
 * starts with. Any exception during the reads logs a fixed message and yields null instead of a
 * half-filled item.
 */
package com.briretec.cloud.core.list;

import android.util.Log;

import com.briretec.cloud.core.list.item.BasicItem;
import com.briretec.cloud.sdk.list.item.Item;

public class AddressListReader
    extends CursorItemList
{
    /*
     * (non-Javadoc)
     * @see com.briretec.cloud.core.list.CursorItemList#buildItem()
     */
    @Override
    protected Item buildItem()
    {
        // Stays null when there is no cursor or a read fails, so callers of buildItem must handle
        // a null result.
        Item item = null;

        if ( cursor != null )
        {
            try
            {
                BasicItem basicItem = new BasicItem();

                // index
                if ( !cursor.isNull( cursor.getColumnIndex( "indx" ) ) )
                {
                    int indexVal = cursor.getInt( cursor.getColumnIndex( "indx" ) );
                    basicItem.setPosition( indexVal );
                }

                // preference
                if ( !cursor.isNull( cursor.getColumnIndex( "preference" ) ) )
                {
                    int preferenceVal = cursor.getInt( cursor.getColumnIndex( "preference" ) );
                    basicItem.setRevision( preferenceVal );
                }

                // value
                if ( !cursor.isNull( cursor.getColumnIndex( "value" ) ) )
                {
                    String valueVal = cursor.getString( cursor.getColumnIndex( "value" ) );
                    basicItem.setLabel( valueVal );
                }

                // type
                if ( !cursor.isNull( cursor.getColumnIndex( "type" ) ) )
                {
                    String typeVal = cursor.getString( cursor.getColumnIndex( "type" ) );
                    basicItem.setOwner( typeVal );
                }

                // Assigned only after every column has been read, so a failure partway through
                // leaves item null.
                item = basicItem;
            }
            catch ( Exception e )
            {
                Log.e( "Contact List", "Unable to retrieve address item" );
            }
        }

        return item;
    }

}
