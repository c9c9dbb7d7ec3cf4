/*
 * Turns the current row of a cursor into a CloudFileItem for playlist listing. The constructor
 * gets a database from DatabaseManager, built with a CloudDatabaseHelper for the given context,
 * and stores it with the playlist uid; the cursor that buildItem reads comes from CursorItemList.
 * buildItem copies each non-NULL column into the matching setter, so NULL columns leave the item's
 * defaults in place.
 */
package com.briretec.cloud.core.list.playlist;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.briretec.cloud.core.list.CursorItemList;
import com.briretec.cloud.core.list.item.CloudFileItem;
import com.briretec.cloud.core.utils.sqlite.CloudDatabaseHelper;
import com.briretec.cloud.core.utils.sqlite.DatabaseManager;
import com.briretec.cloud.sdk.list.item.Item;

public class PlaylistItemIterator extends CursorItemList {
    private String playlistUid;
    private SQLiteDatabase database;

    public PlaylistItemIterator(final Context context, final String playlistUid) {
        super();

        final DatabaseManager databaseManager = DatabaseManager
                .getInstance(new CloudDatabaseHelper(context));
        this.database = databaseManager.getDatabase();
        this.playlistUid = playlistUid;
    }

    @Override
    protected Item buildItem() {
        CloudFileItem cloudFileItem = null;

        // With no cursor there is nothing to read, so the method returns null instead of an empty
        // item.
        if(cursor != null) {
            cloudFileItem = new CloudFileItem();
            // Every column is checked with isNull first, so a NULL leaves the field at null or
            // zero instead of writing a converted default. The cursor must already sit on a row,
            // since all reads use its current position.
            if (!cursor.isNull(cursor.getColumnIndex("filename"))) {
                String fileName = cursor.getString(cursor.getColumnIndex("filename"));
                cloudFileItem.setFileName(fileName);
                // The same filename value fills both fileName and name, so getFileName and getName
                // match for items built here.
                cloudFileItem.setName(fileName);
            }

            if (!cursor.isNull(cursor.getColumnIndex("path"))) {
                cloudFileItem.setPath(cursor.getString(cursor.getColumnIndex("path")));
            }

            if (!cursor.isNull(cursor.getColumnIndex("MimeType"))) {
                // Goes to the base class setter, which CloudFileItem does not override.
                cloudFileItem.setMimeType(cursor.getString(cursor.getColumnIndex("MimeType")));
            }

            if (!cursor.isNull(cursor.getColumnIndex("size"))) {
                cloudFileItem.setSize(cursor.getLong(cursor.getColumnIndex("size")));
            }


            if (!cursor.isNull(cursor.getColumnIndex("versionCreated"))) {
                cloudFileItem.setVersionCreated(cursor.getString(cursor.getColumnIndex("versionCreated")));
            }

            if (!cursor.isNull(cursor.getColumnIndex("itemuid"))) {
                cloudFileItem.setItemuid(cursor.getString(cursor.getColumnIndex("itemuid")));
            }

            if (!cursor.isNull(cursor.getColumnIndex("contentToken"))) {
                cloudFileItem.setContentToken(cursor.getString(cursor.getColumnIndex("contentToken")));
            }

            if (!cursor.isNull(cursor.getColumnIndex("checksum"))) {
                // CloudFileItem overrides setChecksum, so the value lands in its own field and its
                // getChecksum returns it.
                cloudFileItem.setChecksum(cursor.getString(cursor.getColumnIndex("checksum")));
            }

            if (!cursor.isNull(cursor.getColumnIndex("contentAccessible"))) {
                // Only an exact 1 counts as accessible: 1 gives true, while 0 or 2 gives false.
                cloudFileItem.setContentAccessible(cursor.getInt(cursor.getColumnIndex("contentAccessible")) == 1);
            }

            if (!cursor.isNull(cursor.getColumnIndex("extension"))) {
                cloudFileItem.setExtension(cursor.getString(cursor.getColumnIndex("extension")));
            }

            if (!cursor.isNull(cursor.getColumnIndex("uri"))) {
                cloudFileItem.setUri(cursor.getString(cursor.getColumnIndex("uri")));
            }

            if (!cursor.isNull(cursor.getColumnIndex("Title"))) {
                // Title, artist, year, genre, album, track, duration, height and width go to
                // setters inherited from SystemAttributesBase.
                cloudFileItem.setTitle(cursor.getString(cursor.getColumnIndex("Title")));
            }

            if (!cursor.isNull(cursor.getColumnIndex("Artist"))) {
                cloudFileItem.setArtist(cursor.getString(cursor.getColumnIndex("Artist")));
            }

            if (!cursor.isNull(cursor.getColumnIndex("Year"))) {
                cloudFileItem.setYear(cursor.getInt(cursor.getColumnIndex("Year")));
            }

            if (!cursor.isNull(cursor.getColumnIndex("Genre"))) {
                cloudFileItem.setGenre(cursor.getString(cursor.getColumnIndex("Genre")));
            }

            if (!cursor.isNull(cursor.getColumnIndex("Album"))) {
                cloudFileItem.setAlbum(cursor.getString(cursor.getColumnIndex("Album")));
            }

            if (!cursor.isNull(cursor.getColumnIndex("Track"))) {
                cloudFileItem.setTrack(cursor.getInt(cursor.getColumnIndex("Track")));
            }

            if (!cursor.isNull(cursor.getColumnIndex("Duration"))) {
                // Read with getInt and then widened to the long that setDuration takes.
                cloudFileItem.setDuration(cursor.getInt(cursor.getColumnIndex("Duration")));
            }

            if (!cursor.isNull(cursor.getColumnIndex("Height"))) {
                cloudFileItem.setHeight(cursor.getInt(cursor.getColumnIndex("Height")));
            }

            if (!cursor.isNull(cursor.getColumnIndex("Width"))) {
                cloudFileItem.setWidth(cursor.getInt(cursor.getColumnIndex("Width")));
            }
        }

        return cloudFileItem;
    }
}
