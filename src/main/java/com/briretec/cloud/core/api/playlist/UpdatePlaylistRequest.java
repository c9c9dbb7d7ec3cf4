/*
 * Renames a remote playlist with a PUT to its resource path and reads back the updated definition.
 * The body needs the playlist type, which is looked up in the local table_playlist by uid, so the
 * playlist should already be synced locally; if no row exists IMAGE_VIDEO is sent. The body is
 * written from addRequestHeaders during the inherited executeRequest call in getPlaylist.
 * getPlaylist then requires 200 OK and parses the playlistDefinition object into a CloudPlaylist.
 */
package com.briretec.cloud.core.api.playlist;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.JsonReader;
import android.util.JsonToken;
import android.util.Log;

import com.briretec.cloud.core.api.ApiRequest;
import com.briretec.cloud.core.list.item.CloudPlaylist;
import com.briretec.cloud.core.utils.sqlite.CloudDatabaseHelper;
import com.briretec.cloud.core.utils.sqlite.DatabaseManager;
import com.briretec.cloud.sdk.enums.PlaylistType;
import com.briretec.cloud.sdk.list.item.Playlist;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URLEncoder;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdatePlaylistRequest extends ApiRequest {

    /**
     * Optional new name; a null or empty value leaves it out of the body.
     */
    private String name;
    private String playlistUid;

    public UpdatePlaylistRequest(Context context, String playlistUid, String name) {
        super(context);

        this.name = name;
        this.playlistUid = playlistUid;
    }

    @Override
    protected String getEndpointPath() {
        return "/cloud/1/playlists/" + playlistUid;
    }

    @Override
    protected String getRequestMethod() {
        return "PUT";
    }

    @Override
    protected void addRequestHeaders(HttpsURLConnection httpsURLConnection) {
        // Headers come first because opening the output stream below connects the request and
        // freezes them.
        httpsURLConnection.addRequestProperty("Authorization", "Bearer " + tokenStore.getAccessToken());
        httpsURLConnection.addRequestProperty("Content-Type", "application/json");
        httpsURLConnection.addRequestProperty("Accept", "application/json");
        httpsURLConnection.addRequestProperty("Content-Language", "en-US");


        JSONObject json;
        try {
            json = new JSONObject();
            if(!TextUtils.isEmpty(name))
                json.put("name", name);

            // Default sent when the local table has no row for this uid.
            String type = PlaylistType.IMAGE_VIDEO.toString();
            SQLiteDatabase database = DatabaseManager.getInstance(new CloudDatabaseHelper(context)).getDatabase();
            // Only the type column of the first matching row is read; if the stored value is null,
            // getString returns null and the key is dropped below.
            Cursor cursor = database.query("table_playlist", new String[]{"type"}, "uid=?", new String[]{playlistUid}, null, null, null);
            try {
                if (cursor.moveToNext()) {
                    int index = cursor.getColumnIndex("type");
                    type = cursor.getString(index);
                }
            } finally {
                // Closed in finally so an exception while reading the row does not leave the
                // cursor open; the database handle itself stays open.
                cursor.close();
            }

            if(!TextUtils.isEmpty(type))
                json.put("type", URLEncoder.encode(type, "UTF-8"));

            // isNull is true for a missing key, so the body is written when at least one of name
            // or type was added. Example: an empty name and a stored type give a body with only
            // "type"; when both are absent nothing is written here and only an error is logged.
            if(!json.isNull("name") || !json.isNull("type")) {
                httpsURLConnection.setDoOutput(true);
                OutputStreamWriter out = new OutputStreamWriter(httpsURLConnection.getOutputStream());
                try {
                    out.write(json.toString());
                } finally {
                    out.close();
                }
            } else
                Log.e(getClass().getSimpleName(), "Name or type is null");

        } catch (JSONException e) {
            // JSON and I/O failures are rethrown as IllegalStateException, so they surface through
            // getPlaylist instead of yielding null.
            Log.e(getClass().getSimpleName(), "Exception retrieving resources");
            throw new IllegalStateException(e);
        } catch (IOException e) {
            Log.e(getClass().getSimpleName(), "Exception retrieving resources");
            throw new IllegalStateException(e);
        }

    }

    public Playlist getPlaylist() {
        HttpsURLConnection response = executeRequest();
        // Only 200 OK is treated as success; any other status returns null.
        if(responseCode == HttpsURLConnection.HTTP_OK) {
            InputStream is = null;
            try {
                CloudPlaylist playlist = new CloudPlaylist();
                is = response.getInputStream();
                try {
                    JsonReader reader = new JsonReader(new InputStreamReader(is));
                    reader.beginObject();
                    while (reader.hasNext()) {
                        String name = reader.nextName();
                        if ("playlistDefinition".equals(name) && reader.peek() != JsonToken.NULL) {
                            reader.beginObject();
                            while (reader.hasNext()) {
                                String key = reader.nextName();
                                // Null values are skipped before matching keys, so a null field
                                // leaves the property unset rather than making nextString throw.
                                if (reader.peek() == JsonToken.NULL) {
                                    reader.skipValue();
                                } else if ("name".equals(key))
                                    playlist.setName(reader.nextString());
                                else if ("creationDate".equals(key))
                                    playlist.setCreationDate(reader.nextString());
                                else if ("lastModifiedDate".equals(key))
                                    playlist.setLastModifiedDate(reader.nextString());
                                else if ("mimeTypeRegex".equals(key))
                                    playlist.setMimeType(reader.nextString());
                                else if ("type".equals(key))
                                    playlist.setType(reader.nextString());
                                else if ("uid".equals(key))
                                    playlist.setUid(reader.nextString());
                                else
                                    reader.skipValue();
                            }
                            reader.endObject();
                        } else
                            reader.skipValue();
                    }
                    reader.endObject();
                } catch(Exception ex) {
                    // Parse errors are only logged; the playlist is returned with whatever fields
                    // were read before the failure.
                    Log.d(getClass().getSimpleName(), "Exception reading playlist");
                }
                return playlist;
            } catch (Exception ex) {
                Log.e("Create Playlist", "Unable to create playlist");
            } finally {
                // Stream closing is best effort, and a close error is ignored.
                try {
                    if (is != null)
                        is.close();
                } catch (IOException ioe) { }
            }

        }
        return null;
    }
}
