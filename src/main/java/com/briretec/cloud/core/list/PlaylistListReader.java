/*
 * Builds a CloudPlaylist from the inherited cursor's current row, one string column per setter. It
 * returns null when the cursor is null or when any read throws. The item is published only after
 * the last column, uri, is read, so callers never receive a partly filled playlist.
 */
package com.briretec.cloud.core.list;

import android.util.Log;

import com.briretec.cloud.core.list.item.CloudPlaylist;
import com.briretec.cloud.sdk.list.item.Item;

/**
 * Turns the current cursor row into a CloudPlaylist. It reads the same columns as the album reader,
 * and null columns are left unset.
 */
public class PlaylistListReader
    extends CursorItemList
{

    @Override
    protected Item buildItem()
    {
        // The default result on the null-cursor path and the exception path.
        Item item = null;

        if ( cursor != null )
        {
            try
            {
                // Created anew on each call, so values from one row never carry into the next.
                CloudPlaylist playlistItem = new CloudPlaylist();

                if ( !cursor.isNull( cursor.getColumnIndex( "name" ) ) )
                {
                    String nameVal = cursor.getString( cursor.getColumnIndex( "name" ) );
                    playlistItem.setName( nameVal );
                }

                if ( !cursor.isNull( cursor.getColumnIndex( "creationDate" ) ) )
                {
                    String creationDateVal = cursor.getString( cursor.getColumnIndex( "creationDate" ) );
                    playlistItem.setCreationDate( creationDateVal );
                }

                if ( !cursor.isNull( cursor.getColumnIndex( "lastModifiedDate" ) ) )
                {
                    String lastModifiedDateVal = cursor.getString( cursor.getColumnIndex( "lastModifiedDate" ) );
                    playlistItem.setLastModifiedDate( lastModifiedDateVal );
                }

                if ( !cursor.isNull( cursor.getColumnIndex( "mimeTypeRegex" ) ) )
                {
                    String mimeTypeRegexVal = cursor.getString( cursor.getColumnIndex( "mimeTypeRegex" ) );
                    // The mimeTypeRegex text is handed to setMimeType unchanged.
                    playlistItem.setMimeType( mimeTypeRegexVal );
                }

                if ( !cursor.isNull( cursor.getColumnIndex( "type" ) ) )
                {
                    String typeVal = cursor.getString( cursor.getColumnIndex( "type" ) );
                    playlistItem.setType( typeVal );
                }

                if ( !cursor.isNull( cursor.getColumnIndex( "uid" ) ) )
                {
                    String uidVal = cursor.getString( cursor.getColumnIndex( "uid" ) );
                    // uid is copied only when present. A row with a NULL uid yields a playlist
                    // whose uid is whatever CloudPlaylist starts with.
                    playlistItem.setUid( uidVal );
                }

                if ( !cursor.isNull( cursor.getColumnIndex( "uri" ) ) )
                {
                    String uriVal = cursor.getString( cursor.getColumnIndex( "uri" ) );
                    playlistItem.setUri( uriVal );
                }

                item = playlistItem;
            }
            catch ( Exception e )
            {
                // The exception itself is not logged. Execution falls through and returns null.
                Log.e( "Playlist List", "Unable to retrieve Playlist" );
            }
        }

        return item;
    }

}
