/*
 * Mirrors the server's playlist list into table_playlist. syncPlaylists first loads every local
 * uid, then walks playlistDefinitions.playlistDefinition inside one transaction. For each entry,
 * readPlaylistEntry upserts the playlist by uid and strikes that uid from the shared list. Uids
 * still on the list after parsing belong to playlists the server no longer returned, and they are
 * deleted before the commit. Any parse or database error ends the transaction without success, so
 * none of the changes are kept.
 */
package com.briretec.cloud.core.api.jsonreader;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.JsonReader;
import android.util.JsonToken;
import android.util.Log;

import com.briretec.cloud.core.utils.sqlite.CloudDatabaseHelper;
import com.briretec.cloud.core.utils.sqlite.DatabaseManager;

import java.io.InputStreamReader;
import java.util.ArrayList;

public class PlaylistJsonReader {

    /**
     * Set at the start of each syncPlaylists call and used by readPlaylistEntry during that call,
     * so syncPlaylists must run first.
     */
    private SQLiteDatabase database;
    /**
     * Refilled with every local uid at the start of each sync; each parsed playlist removes its
     * uid, so what remains after parsing is stale.
     */
    private ArrayList<String> existingUids = new ArrayList<>();

    public void syncPlaylists(Context context, InputStreamReader response) {
        CloudDatabaseHelper dbHelper = new CloudDatabaseHelper(context);
        DatabaseManager dm = DatabaseManager.getInstance(dbHelper);
        database = dm.getDatabase();

        // Cleared so that uids from an earlier sync on the same instance do not reach this sync's
        // delete pass.
        existingUids.clear();
        // Get all current Playlist uids from database
        Cursor cursor = database.query("table_playlist",
                new String[] { "uid" },
                null, null, null, null, null);
        try {
            // Collects the uid of every row. The query runs before beginTransaction, so this
            // snapshot is taken outside the transaction.
            while (cursor.moveToNext()) {
                String uid = cursor.getString(cursor.getColumnIndex("uid"));
                existingUids.add(uid);
            }
        } finally {
            cursor.close();
        }

        // Update with new and updated playlist
        try {
            // Opened before the JsonReader is built, so every upsert and delete below commits or
            // rolls back together.
            database.beginTransaction();
            JsonReader reader = new JsonReader(response);
            reader.beginObject();

            while (reader.hasNext()) {
                String name = reader.nextName();
                // If playlistDefinitions is absent or null, no uid is removed from existingUids,
                // and every local playlist is deleted below.
                if ("playlistDefinitions".equals(name) && reader.peek() != JsonToken.NULL) {
                    reader.beginObject();
                    while (reader.hasNext()) {
                        name = reader.nextName();
                        if ("playlistDefinition".equals(name) && reader.peek() != JsonToken.NULL) {
                            reader.beginArray();
                            while (reader.hasNext()) {
                                readPlaylistEntry(reader);
                            }
                            reader.endArray();
                        } else {
                            reader.skipValue();
                        }
                    }

                } else {
                    reader.skipValue();
                }
            }
            reader.endObject();

            // Delete any remaining uids; those are no longer on server's list
            for (String uid : existingUids) {
                // Worked case: local uids a, b and c with a response listing a and c leave only b
                // here, so only b's row is deleted.
                database.delete("table_playlist",
                        "uid=?",
                        new String[] {
                                uid
                        });
            }

            // Reached only when all parsing and deletes succeeded. endTransaction in the finally
            // block then commits; otherwise it rolls back.
            database.setTransactionSuccessful();
        } catch(Exception e) {
            Log.d(getClass().getSimpleName(), "Exception reading playlist");
            // The wrapper is unchecked, so callers see a runtime failure after the finally block
            // has rolled the transaction back.
            throw new IllegalStateException(e);
        } finally {
            database.endTransaction();
        }
    }

    /**
     * An error is logged and thrown on, since the stream may be left part-way through this object;
     * syncPlaylists then rolls back the whole response.
     */
    private void readPlaylistEntry(JsonReader reader) {
        try {
            String name;
            // A fresh map per playlist keeps one entry's fields from carrying over into the next.
            ContentValues values = new ContentValues();
            String uid = null;
            reader.beginObject();

            while (reader.hasNext()) {
                name = reader.nextName();
                // Null values are skipped, so an update leaves those columns unchanged on an
                // existing row.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    continue;
                }

                if ("name".equals(name)) {
                    values.put("name", reader.nextString());
                } else if ("creationDate".equals(name)) {
                    values.put("creationDate", reader.nextString());
                } else if ("lastModifiedDate".equals(name)) {
                    values.put("lastModifiedDate", reader.nextString());
                } else if ("mimeTypeRegex".equals(name)) {
                    values.put("mimeTypeRegex", reader.nextString());
                } else if ("type".equals(name)) {
                    values.put("type", reader.nextString());
                } else if ("uri".equals(name)) {
                    values.put("uri", reader.nextString());
                } else if ("uid".equals(name)) {
                    uid = reader.nextString();
                    values.put("uid", uid);
                } else {
                    reader.skipValue();
                }
            }

            reader.endObject();
            // Upsert by uid. update returns the number of rows changed, and only 0, meaning no row
            // has this uid, leads to an insert. For example, a uid already stored is overwritten
            // in place, while a new uid adds a row.
            if (0 == database.update("table_playlist", values, "uid=?", new String[] { uid })) {
                database.insert("table_playlist", null, values);
            }

            // Removing the uid marks it as still on the server, so the delete pass keeps its row.
            // remove drops only the first matching entry.
            if (existingUids.contains(uid)) {
                existingUids.remove(uid);
            }

        } catch (Exception e) {
            Log.d(getClass().getSimpleName(), "Exception reading playlist");
            throw new IllegalStateException(e);
        }
    }
}
