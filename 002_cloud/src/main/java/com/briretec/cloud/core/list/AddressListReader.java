package com.briretec.cloud.core.list;

import android.util.Log;

import com.briretec.cloud.core.list.item.BasicItem;
import com.briretec.cloud.sdk.list.item.Item;

/**
 * Maps an address row onto a generic BasicItem. The column names do not match the setter names, so
 * this reader is where the mapping is defined.
 */
public class AddressListReader
    extends BaseItemCursor
{
    /*
     * (non-Javadoc)
     * @see com.briretec.cloud.core.list.BaseItemCursor#readItem()
     */
    @Override
    protected Item readItem()
    {
        Item item = null;

        if ( cursor != null )
        {
            try
            {
                // The local variable shadows the BasicItem class name. Inside this block,
                // BasicItem refers to the instance.
                BasicItem BasicItem = new BasicItem();

                // index
                if ( !cursor.isNull( cursor.getColumnIndex( "indx" ) ) )
                {
                    int indexVal = cursor.getInt( cursor.getColumnIndex( "indx" ) );
                    BasicItem.setPosition( indexVal );
                }

                // preference
                if ( !cursor.isNull( cursor.getColumnIndex( "preference" ) ) )
                {
                    int preferenceVal = cursor.getInt( cursor.getColumnIndex( "preference" ) );
                    BasicItem.setRevision( preferenceVal );
                }

                // value
                if ( !cursor.isNull( cursor.getColumnIndex( "value" ) ) )
                {
                    String valueVal = cursor.getString( cursor.getColumnIndex( "value" ) );
                    BasicItem.setLabel( valueVal );
                }

                // type
                if ( !cursor.isNull( cursor.getColumnIndex( "type" ) ) )
                {
                    String typeVal = cursor.getString( cursor.getColumnIndex( "type" ) );
                    BasicItem.setOwner( typeVal );
                }

                item = BasicItem;
            }
            catch ( Exception e )
            {
                // The log tag says "Contact List" even though this reader handles addresses, so
                // search the logs under that tag.
                Log.e( "Contact List", "Unable to retrieve address item" );
            }
        }

        return item;
    }

}
