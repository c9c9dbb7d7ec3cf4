/*
 * Turns the current cursor row into an AlbumItem by copying seven text columns: name,
 * creationDate, lastModifiedDate, mimeTypeRegex, type, uid and uri. Each one is read as a string
 * and set only when its cell is not SQL NULL. A null cursor, or any exception during the reads,
 * makes buildItem return null, so no partly filled item escapes.
 */
package com.briretec.cloud.core.list;

import android.util.Log;

import com.briretec.cloud.core.list.item.AlbumItem;
import com.briretec.cloud.sdk.list.item.Item;

public class AlbumListReader
    extends CursorItemList
{

    /*
     * (non-Javadoc)
     * @see com.briretec.cloud.core.list.CursorItemList#buildItem()
     */
    @Override
    protected Item buildItem()
    {
        // The result defaults to null and is replaced only by an item whose columns were all read.
        Item item = null;

        if ( cursor != null )
        {
            try
            {
                AlbumItem albumItem = new AlbumItem();

                // name
                if ( !cursor.isNull( cursor.getColumnIndex( "name" ) ) )
                {
                    // getColumnIndex returns -1 for a column the query did not select. What the
                    // cursor does with that index decides whether this row throws into the catch
                    // below.
                    String nameVal = cursor.getString( cursor.getColumnIndex( "name" ) );
                    albumItem.setName( nameVal );
                }
                // creation date
                if ( !cursor.isNull( cursor.getColumnIndex( "creationDate" ) ) )
                {
                    String creationDateVal = cursor.getString( cursor.getColumnIndex( "creationDate" ) );
                    albumItem.setCreationDate( creationDateVal );
                }
                // last modified date
                if ( !cursor.isNull( cursor.getColumnIndex( "lastModifiedDate" ) ) )
                {
                    String lastModifiedDateVal = cursor.getString( cursor.getColumnIndex( "lastModifiedDate" ) );
                    albumItem.setLastModifiedDate( lastModifiedDateVal );
                }
                // mimeTypeRegex
                if ( !cursor.isNull( cursor.getColumnIndex( "mimeTypeRegex" ) ) )
                {
                    String mimeTypeRegexVal = cursor.getString( cursor.getColumnIndex( "mimeTypeRegex" ) );
                    // The mimeTypeRegex cell text is passed to setMimeType as is, with no parsing.
                    albumItem.setMimeType( mimeTypeRegexVal );
                }
                // type
                if ( !cursor.isNull( cursor.getColumnIndex( "type" ) ) )
                {
                    String type = cursor.getString( cursor.getColumnIndex( "type" ) );
                    albumItem.setType( type );
                }
                // uid
                if ( !cursor.isNull( cursor.getColumnIndex( "uid" ) ) )
                {
                    String uidVal = cursor.getString( cursor.getColumnIndex( "uid" ) );
                    albumItem.setUid( uidVal );
                }
                if ( !cursor.isNull( cursor.getColumnIndex( "uri" ) ) )
                {
                    String uriVal = cursor.getString( cursor.getColumnIndex( "uri" ) );
                    albumItem.setUri( uriVal );
                }

                item = albumItem;
            }
            catch ( Exception e )
            {
                // Only a fixed message is logged. The exception is dropped and the method returns
                // null.
                Log.e( "Album List", "Unable to retrieve Album item" );
            }
        }

        return item;
    }

}
