/*
 * Reads one cursor row into a ShareItem, taking eleven columns: name, uid, owner, sharer,
 * totalResourceCount, expiresIn, expirationDate, creationDate, lastModifiedDate,
 * inboundLastModifiedDate and publicInviteKey. Two of them, totalResourceCount and expiresIn, are
 * read as ints, and the rest are strings passed on unchanged. A cell is copied only when it is not
 * SQL NULL. With no cursor, or when any read throws, buildItem returns null and no partly built
 * ShareItem is handed out.
 */
package com.briretec.cloud.core.list;

import android.util.Log;

import com.briretec.cloud.core.list.item.ShareItem;
import com.briretec.cloud.sdk.list.item.Item;

public class ShareListReader
    extends CursorItemList
{
    /*
     * (non-Javadoc)
     * @see com.briretec.cloud.core.list.CursorItemList#buildItem()
     */
    @Override
    protected Item buildItem()
    {
        // Left null on the null-cursor path and the exception path.
        Item item = null;

        if ( cursor != null )
        {
            try
            {
                // A new ShareItem is made per row, so unset fields keep the class defaults.
                ShareItem shareItem = new ShareItem();

                if ( !cursor.isNull( cursor.getColumnIndex( "name" ) ) )
                {
                    String nameVal = cursor.getString( cursor.getColumnIndex( "name" ) );
                    shareItem.setName( nameVal );
                }
                if ( !cursor.isNull( cursor.getColumnIndex( "uid" ) ) )
                {
                    String uidVal = cursor.getString( cursor.getColumnIndex( "uid" ) );
                    shareItem.setUid( uidVal );
                }
                if ( !cursor.isNull( cursor.getColumnIndex( "owner" ) ) )
                {
                    String ownerVal = cursor.getString( cursor.getColumnIndex( "owner" ) );
                    shareItem.setOwner( ownerVal );
                }
                if ( !cursor.isNull( cursor.getColumnIndex( "sharer" ) ) )
                {
                    String sharerVal = cursor.getString( cursor.getColumnIndex( "sharer" ) );
                    shareItem.setSharer( sharerVal );
                }
                if ( !cursor.isNull( cursor.getColumnIndex( "totalResourceCount" ) ) )
                {
                    // Read with getInt, so the count is passed on as an int without string
                    // parsing.
                    int totalResourceCountVal = cursor.getInt( cursor.getColumnIndex( "totalResourceCount" ) );
                    shareItem.setTotalResourceCount( totalResourceCountVal );
                }
                if ( !cursor.isNull( cursor.getColumnIndex( "expiresIn" ) ) )
                {
                    int expiresInVal = cursor.getInt( cursor.getColumnIndex( "expiresIn" ) );
                    // expiresIn and expirationDate are read separately and both kept. Nothing here
                    // checks that they agree.
                    shareItem.setExpiresIn( expiresInVal );
                }
                if ( !cursor.isNull( cursor.getColumnIndex( "expirationDate" ) ) )
                {
                    String expirationDateVal = cursor.getString( cursor.getColumnIndex( "expirationDate" ) );
                    // expirationDate stays text, like the other date columns. No date parsing
                    // takes place.
                    shareItem.setExpirationDate( expirationDateVal );
                }
                if ( !cursor.isNull( cursor.getColumnIndex( "creationDate" ) ) )
                {
                    String creationDateVal = cursor.getString( cursor.getColumnIndex( "creationDate" ) );
                    shareItem.setCreationDate( creationDateVal );
                }
                if ( !cursor.isNull( cursor.getColumnIndex( "lastModifiedDate" ) ) )
                {
                    String lastModifiedDateVal = cursor.getString( cursor.getColumnIndex( "lastModifiedDate" ) );
                    shareItem.setLastModifiedDate( lastModifiedDateVal );
                }
                if ( !cursor.isNull( cursor.getColumnIndex( "inboundLastModifiedDate" ) ) )
                {
                    String inboundLastModifiedDateVal = cursor.getString( cursor.getColumnIndex( "inboundLastModifiedDate" ) );
                    // inboundLastModifiedDate is stored apart from lastModifiedDate. Each is
                    // copied only if its own cell is non-NULL.
                    shareItem.setInboundLastModifiedDate( inboundLastModifiedDateVal );
                }
                if ( !cursor.isNull( cursor.getColumnIndex( "publicInviteKey" ) ) )
                {
                    String publicInviteKeyVal = cursor.getString( cursor.getColumnIndex( "publicInviteKey" ) );
                    shareItem.setPublicInviteKey( publicInviteKeyVal );
                }

                // Reached only when every read above has succeeded.
                item = shareItem;
            }
            catch ( Exception e )
            {
                // Logs a fixed message without the exception and falls through to return null.
                Log.e( "Shares List", "Unable to retrieve Share item" );
            }
        }

        return item;
    }

}
