/*
 * Parses share responses and upserts each share into table_shares by uid. readSharesPageCursor
 * handles one page of a share listing inside a transaction, records its previous and next links,
 * and returns the cursor parameter of the next link for fetching the following page.
 * readShareCursor handles a single share object and returns its uid. Both set the database field
 * first and step inside each share object before calling readShareEntry. readShareEntry reads the
 * share's keys and uses readUid to reduce the owner and sharer objects to uid columns.
 */
package com.briretec.cloud.core.api.jsonreader;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;
import android.util.JsonReader;
import android.util.JsonToken;
import android.util.Log;

import com.briretec.cloud.core.utils.sqlite.CloudDatabaseHelper;
import com.briretec.cloud.core.utils.sqlite.DatabaseManager;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class ShareJsonReader {

    /**
     * Set by each public method before parsing. readShareEntry writes through it, so it must only
     * be reached from those methods.
     */
    private SQLiteDatabase database;
    /**
     * Filled from a link whose rel is previous. It is stored, but no method here returns it.
     */
    private String previousLink;
    /**
     * Kept on the instance, so a value set by an earlier page stays until a later page supplies a
     * new one.
     */
    private String nextLink;

    public ShareJsonReader() { }

    /**
     * Returns the cursor query parameter of the next link, or null when there is none. Uids read
     * here are removed from sharesUids, so the caller's list ends up holding uids absent from this
     * page. A parse or database failure rolls the page back and is thrown on.
     */
    public String readSharesPageCursor(Context context, InputStreamReader response, ArrayList<String> sharesUids) {
        CloudDatabaseHelper dbHelper = new CloudDatabaseHelper(context);
        DatabaseManager dm = DatabaseManager.getInstance(dbHelper);
        database = dm.getDatabase();

        try {
            database.beginTransaction();
            JsonReader reader = new JsonReader(response);
            reader.beginObject();
            while (reader.hasNext()) {
                String name = reader.nextName();
                // Only the shares object is walked. Inside it, share holds the array of share
                // objects and links holds the paging links, in either order.
                if ("shares".equals(name) && reader.peek() != JsonToken.NULL) {

                    reader.beginObject();
                    while (reader.hasNext()) {
                        name = reader.nextName();
                        if ("share".equals(name) && reader.peek() != JsonToken.NULL) {
                            reader.beginArray();
                            while (reader.hasNext()) {
                                // The braces are read here, because readShareEntry starts inside
                                // the object and stops after its last key.
                                reader.beginObject();
                                readShareEntry(reader, sharesUids);
                                reader.endObject();
                            }
                            reader.endArray();

                        } else if ("links".equals(name) && reader.peek() != JsonToken.NULL) {
                                reader.beginArray();
                                while (reader.hasNext()) {
                                    reader.beginObject();
                                    while (reader.hasNext()) {
                                        name = reader.nextName();
                                        // A link object may list rel before link or link before
                                        // rel. In the rel-first form, the link is read only when
                                        // it is the very next key.
                                        if ("rel".equals(name) && reader.peek() != JsonToken.NULL) {
                                            String label = reader.nextString();
                                            if ("previous".equalsIgnoreCase(label)) {
                                                name = reader.nextName();
                                                if ("link".equals(name)
                                                        && reader.peek() != JsonToken.NULL) {
                                                    previousLink = reader.nextString();
                                                }
                                            } else if ("next".equalsIgnoreCase(label)) {
                                                name = reader.nextName();
                                                if ("link".equals(name)
                                                        && reader.peek() != JsonToken.NULL) {
                                                    nextLink = reader.nextString();
                                                }
                                            }

                                        } else if ("link".equals(name) && reader.peek() != JsonToken.NULL) {
                                            // In the link-first form, the next key's name is read
                                            // and discarded, and its value is taken as the rel
                                            // label. Labels match ignoring case, so Next and NEXT
                                            // also count.
                                            String link = reader.nextString();
                                            reader.nextName();
                                            String label = reader.nextString();

                                            if ("previous".equalsIgnoreCase(label)) {
                                                previousLink = link;
                                            } else if ("next".equalsIgnoreCase(label)) {
                                                nextLink = link;
                                            }
                                        }
                                    }

                                    reader.endObject();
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
            // Reached only after the whole page parses. A thrown exception skips it, so the
            // finally block rolls back every share written from this page.
            database.setTransactionSuccessful();
        } catch(Exception e) {
            Log.d(getClass().getSimpleName(), "Exception reading Shares");
            throw new IllegalStateException(e);
        } finally {
            database.endTransaction();
        }

        // An absent or empty next link marks the last page, which is signalled by returning null.
        if (TextUtils.isEmpty(nextLink)) {
            return null;
        }
        // For example, a next link ending in ?cursor=abc yields "abc", and a link without a cursor
        // parameter yields null.
        Uri uri = Uri.parse(nextLink);
        return uri.getQueryParameter("cursor");
    }

    public String readShareCursor(Context context, InputStreamReader response) {
        CloudDatabaseHelper dbHelper = new CloudDatabaseHelper(context);
        DatabaseManager dm = DatabaseManager.getInstance(dbHelper);
        database = dm.getDatabase();
        // Stays null when the response has no non-null share key.
        String shareUid = null;

        try {
            database.beginTransaction();
            JsonReader reader = new JsonReader(response);
            reader.beginObject();
            while (reader.hasNext()) {
                String name = reader.nextName();
                if ("share".equals(name) && reader.peek() != JsonToken.NULL) {

                    reader.beginObject();
                    // readShareEntry reads every key up to the closing brace, so for a non-empty
                    // object this loop body runs once. null is passed because there is no uid list
                    // to prune.
                    while (reader.hasNext()) {
                        shareUid = readShareEntry(reader, null);
                    }
                    reader.endObject();

                } else {
                    reader.skipValue();
                }
            }
            reader.endObject();
            database.setTransactionSuccessful();
        } catch(Exception e) {
            // Here the exception is only logged, not thrown on. The transaction is left unmarked
            // and rolls back, and shareUid is still returned; it is null when the failure came
            // inside readShareEntry.
            Log.d(getClass().getSimpleName(), "Exception reading Shares");
        } finally {
            database.endTransaction();
        }
        return shareUid;
    }

    /**
     * Expects the reader already inside the share object; callers handle beginObject and
     * endObject. Returns the uid, or null when no uid was present; a failure is thrown on.
     */
    private String readShareEntry(JsonReader reader, ArrayList<String> sharesUids) {
        String name;
        ContentValues values;
        String uid = null;

        try {
            // A new map per share, so the fields of one share do not carry into the next.
            values = new ContentValues();

            while (reader.hasNext()) {
                name = reader.nextName();
                // Null values are skipped, so an update keeps the stored value of that column.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    continue;
                }

                if ("name".equals(name)) {
                    values.put("name", reader.nextString());
                } else if ("uid".equals(name)) {
                    uid = reader.nextString();
                    values.put("uid", uid);
                } else if ("owner".equals(name)) {
                    // Only the nested uid is stored, under the owner column; sharer below works
                    // the same way.
                    readUid(reader, values, "owner");
                } else if ("sharer".equals(name)) {
                    readUid(reader, values, "sharer");
                } else if ("totalResourceCount".equals(name)) {
                    values.put("totalResourceCount", reader.nextInt());
                } else if ("expiresIn".equals(name)) {
                    values.put("expiresIn", reader.nextInt());
                } else if ("expirationDate".equals(name)) {
                    values.put("expirationDate", reader.nextString());
                } else if ("creationDate".equals(name)) {
                    values.put("creationDate", reader.nextString());
                } else if ("lastModifiedDate".equals(name)) {
                    values.put("lastModifiedDate", reader.nextString());
                } else if ("inboundLastModifiedDate".equals(name)) {
                    values.put("inboundLastModifiedDate", reader.nextString());
                } else if ("publicInviteKey".equals(name)) {
                    values.put("publicInviteKey", reader.nextString());
                } else {
                    reader.skipValue();
                }
            }

            // Upsert by uid. update reports the rows changed, and 0 means the share is new and is
            // inserted. For a share already stored, only the keys present are overwritten.
            if (0 == database.update("table_shares",
                    values,
                    "uid=?",
                    new String[] { uid })) {
                database.insert("table_shares",
                        null,
                        values);
            }

            // A null sharesUids, as passed by readShareCursor, skips this step. Otherwise the
            // first matching uid is removed to mark the share as still listed.
            if (sharesUids != null && sharesUids.contains(uid)) {
                sharesUids.remove(uid);
            }

        } catch(Exception e) {
            Log.d(getClass().getSimpleName(), "Exception reading Shares");
            // Thrown on, since the reader may be left inside the object; the caller's
            // transaction then rolls back.
            throw new IllegalStateException(e);
        }
        // Null when the object had no uid key or its uid value was null.
        return uid;
    }

    /**
     * Reads a person object, such as owner or sharer, and keeps only its uid under the given
     * column; its other keys are skipped.
     */
    private void readUid(JsonReader reader, ContentValues values, String column) throws IOException {
        // beginObject throws if the value is not an object, such as a bare string. readShareEntry
        // then turns that into an IllegalStateException.
        reader.beginObject();
        while (reader.hasNext()) {
            if ("uid".equals(reader.nextName())) {
                values.put(column, reader.nextString());
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();
    }
}
