/*
 * Brings the local table_playlist in line with a server response. It snapshots the uids already
 * stored, then parses the playlistDefinitions.playlistDefinition array and updates or inserts each
 * playlist by uid. Finally it deletes the rows whose uid did not appear in the response. All
 * writes share one transaction, which is committed only if parsing and deletion finish without an
 * exception. The uids list and the database field are state that sync sets up and readPlaylist
 * uses, so readPlaylist only works during a sync call.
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

public class PlaylistReader {

    /**
     * Assigned by sync and used by readPlaylist; it is null until sync has run.
     */
    SQLiteDatabase database = null;
    /**
     * Refilled with every uid stored locally at the start of each sync; readPlaylist removes each
     * uid it sees, so what is left after parsing is the set of rows to delete.
     */
    private ArrayList<String> uids = new ArrayList<String>();

    /**
     * Expects {"playlistDefinitions":{"playlistDefinition":[{...},...]}}. For example, with local
     * uids a, b, c and a response holding b and d, b is updated, d is inserted, and a and c are
     * deleted.
     */
    public void sync(Context context, InputStreamReader inputStreamReader) {

        CloudDatabaseHelper databaseHelper = new CloudDatabaseHelper(context);
        database = DatabaseManager.getInstance(databaseHelper).getDatabase();
        // Clearing first stops uids left over from an earlier sync on the same instance from being
        // deleted.
        uids.clear();
        // The uid snapshot is taken before the transaction begins and before any row is upserted.
        Cursor cursor = database.query("table_playlist", new String[]{"uid"}, null, null, null, null, null);
        try {

            while (cursor.moveToNext()) {
                uids.add(cursor.getString(cursor.getColumnIndex("uid")));
            }

        } finally {
            cursor.close();
        }

        try {
            database.beginTransaction();
            JsonReader reader = new JsonReader(inputStreamReader);
            reader.beginObject();
            while (reader.hasNext()) {
                String name = reader.nextName();

                // A null or missing playlistDefinitions value is skipped whole, and so is any
                // other top-level key.
                if ("playlistDefinitions".equals(name)
                        && reader.peek() != JsonToken.NULL) {
                    reader.beginObject();
                    while (reader.hasNext()) {
                        name = reader.nextName();
                        if ("playlistDefinition".equals(name)
                                && reader.peek() != JsonToken.NULL) {
                            // beginArray requires an array here; any other token throws, and the
                            // whole sync is rolled back.
                            reader.beginArray();
                            while (reader.hasNext()) {
                                readPlaylist(reader);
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

            // playlists that were not in the response are removed
            for (String uid : uids) {
                database.delete("table_playlist", "uid=?", new String[]{uid});
            }

            // Without this call, endTransaction rolls back every update, insert and delete made
            // above.
            database.setTransactionSuccessful();
        } catch (Exception e) {
            // The exception is logged and swallowed; the rollback happens in the finally block.
            Log.d(this.getClass().getSimpleName(), "Exception reading playlist");
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Upserts a single playlist object. An error is logged and thrown on, since the stream may be
     * left part-way through this object; sync then rolls back the whole response.
     */
    private void readPlaylist(JsonReader reader) {
        try {

            ContentValues values = new ContentValues();

            reader.beginObject();

            // Stays null if the object carries no uid or a null uid.
            String uid = null;
            while (reader.hasNext()) {
                String name = reader.nextName();
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                } else if ("name".equals(name)) {
                    values.put("name", reader.nextString());
                } else if ("creationDate".equals(name)) {
                    values.put("creationDate", reader.nextString());
                } else if ("lastModifiedDate".equals(name)) {
                    values.put("lastModifiedDate", reader.nextString());
                } else if ("mimeTypeRegex".equals(name)) {
                    values.put("mimeTypeRegex", reader.nextString());
                } else if ("type".equals(name)) {
                    values.put("type", reader.nextString());
                } else if ("uid".equals(name)) {
                    uid = reader.nextString();
                    values.put("uid", uid);
                } else {
                    reader.skipValue();
                }
            }

            reader.endObject();

            // Updates first and inserts only when no row matched, so a stored playlist is
            // rewritten with the received fields and a new one is added.
            int numRows = database.update("table_playlist", values, "uid=?", new String[]{uid});
            if (numRows == 0) {
                database.insert("table_playlist", null, values);
            }

            String itemUid = values.getAsString("uid");
            // Taking the uid off the list marks that row as kept, so the delete loop in sync
            // leaves it.
            if (uids.contains(itemUid)) {
                uids.remove(itemUid);
            }

        } catch (Exception e) {
            Log.d(this.getClass().getSimpleName(), "Exception reading playlist");
            // Rethrowing lets sync's catch skip setTransactionSuccessful, so the partly read
            // response is rolled back.
            throw new IllegalStateException(e);
        }

    }
}
