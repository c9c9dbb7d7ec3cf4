/*
 * Applies one resource delta response to table_full_view inside a single transaction. readDelta
 * walks data.file, data.deleted.path and data.folder in whatever order they appear. It hands each
 * file and folder object to its reader, and deletes each listed path at once while also collecting
 * it. Without indexing each entry is inserted as a new row. With indexing, a matching row is
 * updated, or a row is inserted when none matches. The repository given to readDelta is stamped on
 * every written row, and a failure leaves the transaction unmarked so it rolls back.
 */
package com.briretec.cloud.core.api.jsonreader;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.JsonReader;
import android.util.JsonToken;
import android.util.Log;

import com.briretec.cloud.core.utils.sqlite.CloudDatabaseHelper;
import com.briretec.cloud.core.utils.sqlite.DatabaseManager;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class ResourceDeltaReader {

    /**
     * Obtained once in the constructor and shared by every method across all later readDelta
     * calls.
     */
    private SQLiteDatabase database;
    /**
     * Set by readDelta before parsing starts and read by both entry readers, so it must be set
     * before they run.
     */
    private String repository;
    /**
     * Not cleared between calls, so it holds the deleted paths of every readDelta call made on
     * this instance.
     */
    private ArrayList<String> deletedPaths = new ArrayList<>();


    public ResourceDeltaReader(Context context) {
        CloudDatabaseHelper dbHelper = new CloudDatabaseHelper(context);
        DatabaseManager dm = DatabaseManager.getInstance(dbHelper);
        database = dm.getDatabase();
    }

    /**
     * indexing chooses how each entry is written. false means insert only; true means update a
     * matching row, then insert if none matched.
     */
    public void readDelta(InputStreamReader inputStreamReader, boolean indexing, String repository) {
        this.repository = repository;
        JsonReader reader = new JsonReader(inputStreamReader);
        try {
            // Opened before the first token is read, so all deletes, inserts and updates from this
            // delta commit together.
            database.beginTransaction();
            reader.beginObject();
            while (reader.hasNext()) {
                String name = reader.nextName();
                if ("data".equals(name) && reader.peek() != JsonToken.NULL) {
                    reader.beginObject();
                    while (reader.hasNext()) {
                        name = reader.nextName();
                        if ("file".equals(name) && reader.peek() != JsonToken.NULL) {
                            reader.beginArray();
                            while (reader.hasNext()) {
                                readFileEntry(reader, indexing);
                            }
                            reader.endArray();

                        } else if ("deleted".equals(name) && reader.peek() != JsonToken.NULL) {
                            reader.beginObject();
                            while (reader.hasNext()) {
                                name = reader.nextName();
                                if ("path".equals(name) && JsonToken.NULL != reader.peek()) {
                                    reader.beginArray();
                                    while (reader.hasNext()) {
                                        String deletedPath = reader.nextString();
                                        deletedPaths.add(deletedPath);
                                        // Deletes run as soon as each path is read, in document
                                        // order. A row written earlier in this same delta with
                                        // that name and parent is therefore removed too.
                                        deleteByPath(deletedPath);
                                    }
                                    reader.endArray();
                                } else {
                                    reader.skipValue();
                                }
                            }
                            reader.endObject();

                        } else if ("folder".equals(name) && reader.peek() != JsonToken.NULL)  {
                            reader.beginArray();
                            while (reader.hasNext()) {
                                readFolderEntry(reader, indexing);
                            }
                            reader.endArray();
                        } else {
                            reader.skipValue();
                        }
                    }
                    reader.endObject();
                } else {
                    reader.skipValue();
                }
            }
            reader.endObject();
            // Reached only once the root's closing brace has been read. Any earlier throw skips
            // it, so the finally block rolls back.
            database.setTransactionSuccessful();
        } catch (IOException ex) {
            Log.e(getClass().getSimpleName(), "IOException reading json reader");
            // Thrown on, so the caller knows the delta was not applied.
            throw new IllegalStateException(ex);
        } finally {
            // Without setTransactionSuccessful, endTransaction discards every change. Runtime
            // exceptions from the entry readers or from deleteByPath are not caught above, so they
            // pass out after this rollback.
            database.endTransaction();
        }
    }

    /**
     * Reads one file object and writes it as a row; any exception is logged and thrown on, since
     * the reader may be left inside the object, so readDelta rolls back the whole delta.
     */
    private void readFileEntry(JsonReader reader, boolean indexing) {
        try {
            String name;
            // Each file gets a fresh map seeded with the repository, so that column is set even
            // when the object has no other keys.
            ContentValues values = new ContentValues();
            values.put("repository", repository);
            String contentToken = null;
            String parentPath = null;

            reader.beginObject();
            while (reader.hasNext()) {
                name = reader.nextName();

                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    continue;
                }
                if ("name".equals(name)) {
                    values.put("name", reader.nextString());
                } else if ("parentPath".equals(name)) {
                    // parentPath and contentToken are also kept outside the map, because together
                    // they are the match key for the indexing update below.
                    parentPath = reader.nextString();
                    values.put("parentPath", parentPath);
                } else if ("contentToken".equals(name)) {
                    contentToken = reader.nextString();
                    values.put("contentToken", contentToken);
                } else if ("size".equals(name)) {
                    // size is stored as text, since Android's JsonReader returns a number token
                    // here in its string form.
                    values.put("size", reader.nextString());
                } else if ("versionCreated".equals(name)) {
                    values.put("versionCreated", reader.nextString());
                } else if ("checksum".equals(name)) {
                    values.put("checksum", reader.nextString());
                } else if ("fromVersion".equals(name)) {
                    // nextInt throws when the value is not an integer, which makes the catch below
                    // throw on and roll back the whole delta.
                    values.put("fromVersion", reader.nextInt());
                } else if ("version".equals(name)) {
                    values.put("version", reader.nextInt());
                } else if ("uri".equals(name)) {
                    values.put("uri", reader.nextString());
                } else if ("systemAttributes".equals(name)) {
                    // The nested object's keys are merged into this same map, so the file's row
                    // carries its media columns too.
                    MediaMetadataJsonReader mediaMetaDataReader = new MediaMetadataJsonReader();
                    mediaMetaDataReader.readMediaAttributes(reader, values);
                } else {
                    reader.skipValue();
                }
            }
            reader.endObject();

            // Without indexing each file becomes a new row, with no check for a row already
            // present.
            if (!indexing) {
                database.insert("table_full_view", null, values);
            } else {
                // update returns the count of matched rows. For example, a file with contentToken
                // t1 under /photos that is already stored is updated in place, while a new pair
                // returns 0 and is inserted.
                if (0 == database.update("table_full_view",
                        values,
                        "contentToken=? AND parentPath=?",
                        new String[] {
                            contentToken,
                            parentPath
                        })) {
                    database.insert("table_full_view", null, values);
                }
            }
        } catch (Exception e) {
            Log.e("Resource", "Exception reading the response: " + e);
            throw new IllegalStateException(e);
        }
    }

    /**
     * Reads one folder object into a row the same way readFileEntry does, and marks it with
     * MimeType directory. Only IOException is caught and wrapped here. Any other exception reaches
     * readDelta unwrapped and still rolls the delta back.
     */
    private void readFolderEntry(JsonReader reader, boolean indexing) {
        try {
            String name;
            ContentValues values = new ContentValues();
            values.put("repository", repository);
            String folderName = null;
            String parentPath = null;

            reader.beginObject();
            while (reader.hasNext()) {
                name = reader.nextName();

                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    continue;
                }
                if ("name".equals(name)) {
                    folderName = reader.nextString();
                    values.put("name", folderName);
                } else if ("parentPath".equals(name)) {
                    parentPath = reader.nextString();
                    values.put("parentPath", parentPath);
                } else if ("versionCreated".equals(name)) {
                    values.put("versionCreated", reader.nextString());
                } else if ("uri".equals(name)) {
                    values.put("uri", reader.nextString());
                } else {
                    reader.skipValue();
                }
            }
            reader.endObject();

            // Folders are stored with the directory mime type
            values.put("MimeType", "directory");
            if (!indexing) {
                database.insert("table_full_view", null, values);
            } else {
                // Folders are matched on name and parentPath, because no contentToken is read for
                // them.
                if (0 == database.update("table_full_view",
                        values,
                        "name=? AND parentPath=?",
                        new String[] {
                                folderName,
                                parentPath
                        })) {
                    database.insert("table_full_view", null, values);
                }
            }
        } catch (IOException e) {
            Log.e("Resource", "Exception reading the response");
            throw new IllegalStateException(e);
        }
    }

    /**
     * Splits the path at its last slash. "/photos/trip/a.jpg" gives parentPath "/photos/trip" and
     * name "a.jpg", and "/a/" gives parentPath "/a" and an empty name. A path with no slash makes
     * lastIndexOf return -1, so substring throws StringIndexOutOfBoundsException. readDelta does
     * not catch that exception, but its finally block still rolls back.
     */
    private void deleteByPath(String path) {
        String parentPath = path.substring(0, path.lastIndexOf("/"));
        String name = path.substring(path.lastIndexOf("/") + 1);
        database.delete("table_full_view",
                "name=? AND parentPath=?",
                new String[] {
                        name,
                        parentPath
                });
    }

    /**
     * Returns the field itself, not a copy, so changes the caller makes show up in later calls.
     */
    public ArrayList<String> getDeletedPaths() {
        return deletedPaths;
    }
}
