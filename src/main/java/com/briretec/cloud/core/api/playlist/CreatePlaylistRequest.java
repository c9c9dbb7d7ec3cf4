/*
 * Creates a cloud playlist with a POST and turns the server's reply into a CloudPlaylist. The JSON
 * body is built and sent from addRequestHeaders, so it has already gone out by the time the
 * inherited executeRequest returns inside getPlaylist. getPlaylist then checks the inherited
 * responseCode and reads the "playlistDefinition" object from the response. No local database is
 * touched.
 */
package com.briretec.cloud.core.api.playlist;

import android.content.Context;
import android.util.JsonReader;
import android.util.JsonToken;
import android.util.Log;

import com.briretec.cloud.core.api.ApiRequest;
import com.briretec.cloud.core.list.item.CloudPlaylist;
import com.briretec.cloud.sdk.enums.PlaylistType;
import com.briretec.cloud.sdk.list.item.Playlist;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URLEncoder;
import java.util.ArrayList;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CreatePlaylistRequest extends ApiRequest {
    /**
     * Must be non-null, because addRequestHeaders calls toString on it unconditionally.
     */
    private PlaylistType type;
    private String name;
    /**
     * Optional file paths for the new playlist; when null the "paths" key is left out of the body
     * rather than sent empty.
     */
    private ArrayList<String> paths;

    public CreatePlaylistRequest(Context context, String name, ArrayList<String> paths, PlaylistType type) {
        super(context);

        this.type = type;
        this.name = name;
        this.paths = paths;
    }

    @Override
    protected String getEndpointPath() {
        return "/cloud/1/playlists";
    }

    @Override
    protected String getRequestMethod() {
        return "POST";
    }

    @Override
    protected void addRequestHeaders(HttpsURLConnection httpsURLConnection) {
        // Headers are set first because getOutputStream below connects the request, after which
        // HttpsURLConnection rejects further request properties.
        httpsURLConnection.addRequestProperty("Authorization", "Bearer " + tokenStore.getAccessToken());
        httpsURLConnection.addRequestProperty("Content-Type", "application/json");
        httpsURLConnection.addRequestProperty("Accept", "application/json");
        httpsURLConnection.addRequestProperty("Content-Language", "en-US");

        JSONObject json;
        try {
            json = new JSONObject();
            json.put("name", name);
            // The type is URL-encoded before it goes into the JSON, so the server receives the
            // encoded form; for example a space arrives as '+'.
            json.put("type", URLEncoder.encode(type.toString(), "UTF-8"));
            if(paths != null)
                json.put("paths", new JSONArray(paths));

            // Must precede getOutputStream, which otherwise refuses to open a body stream.
            httpsURLConnection.setDoOutput(true);
            OutputStreamWriter out = new   OutputStreamWriter(httpsURLConnection.getOutputStream());
            try {
                out.write(json.toString());
            } finally {
                out.close();
            }

        } catch (JSONException e) {
            // JSON and I/O failures are both rethrown unchecked, so a failure while sending the
            // body reaches whoever triggered the request as IllegalStateException rather than as a
            // null playlist.
            Log.e(getClass().getSimpleName(), "Exception retrieving resources");
            throw new IllegalStateException(e);
        } catch (IOException e) {
            Log.e(getClass().getSimpleName(), "Exception retrieving resources");
            throw new IllegalStateException(e);
        }
    }

    public Playlist getPlaylist() {
        HttpsURLConnection response = executeRequest();
        // Only 201 Created counts as success here; any other status, including 200, yields null.
        if(responseCode == HttpsURLConnection.HTTP_CREATED) {
            InputStream is = null;
            try {
                CloudPlaylist playlist = new CloudPlaylist();
                is  = response.getInputStream();
                try {
                    JsonReader reader = new JsonReader(new InputStreamReader(is));
                    reader.beginObject();
                    while (reader.hasNext()) {
                        String name = reader.nextName();
                        // Only the playlistDefinition object is read; every other top-level key,
                        // and a null playlistDefinition, is skipped whole.
                        if ("playlistDefinition".equals(name) && reader.peek() != JsonToken.NULL) {
                            reader.beginObject();
                            while (reader.hasNext()) {
                                String key = reader.nextName();
                                // A null value is consumed before the key checks, so a field sent
                                // as null leaves that property unset instead of making nextString
                                // throw. Example:
                                // {"playlistDefinition":{"name":"Trip","uid":null}} sets only the
                                // name.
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
                    // Parse errors are swallowed after logging, so a malformed body still returns
                    // the playlist with whatever fields were filled before the error.
                    Log.d(getClass().getSimpleName(), "Exception reading playlist");
                }
                return playlist;
            } catch (Exception ex) {
                Log.e("Create Playlist", "Unable to create playlist");
            } finally {
                // Closing is best effort; a close failure does not change the result.
                try {
                    if (is != null)
                        is.close();
                } catch (IOException ioe) { }
            }
        }
        return null;
    }
}
