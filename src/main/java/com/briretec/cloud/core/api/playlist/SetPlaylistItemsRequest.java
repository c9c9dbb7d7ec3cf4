/*
 * Replaces the contents of a remote playlist with a PUT to its items endpoint and reads back the
 * updated definition. The JSON body is written from addRequestHeaders, so it is sent during the
 * inherited executeRequest call inside getPlaylist. getPlaylist then requires 200 OK and parses
 * the playlistDefinition object into a CloudPlaylist. Nothing is written to the local database.
 */
package com.briretec.cloud.core.api.playlist;

import android.content.Context;
import android.text.TextUtils;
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

public class SetPlaylistItemsRequest extends ApiRequest {
    private PlaylistType type;
    private String name;
    /**
     * Goes into the endpoint path unencoded and is not part of the body.
     */
    private String playlistUid;
    /**
     * When null the paths key is omitted from the body; an empty list is sent as an empty JSON
     * array.
     */
    private ArrayList<String> paths;

    public SetPlaylistItemsRequest(Context context, String playlistUid, String name, PlaylistType type, ArrayList<String> paths) {
        super(context);

        this.type = type;
        this.name = name;
        this.playlistUid = playlistUid;
        this.paths = paths;
    }

    @Override
    protected String getEndpointPath() {
        return "/cloud/1/playlists/" + playlistUid + "/items";
    }

    @Override
    protected String getRequestMethod() {
        return "PUT";
    }

    @Override
    protected void addRequestHeaders(HttpsURLConnection httpsURLConnection) {
        // Headers are set before getOutputStream, which connects the request and rules out further
        // request properties.
        httpsURLConnection.addRequestProperty("Authorization", "Bearer " + tokenStore.getAccessToken());
        httpsURLConnection.addRequestProperty("Content-Type", "application/json");
        httpsURLConnection.addRequestProperty("Accept", "application/json");
        httpsURLConnection.addRequestProperty("Content-Language", "en-US");


        JSONObject json;
        try {
            json = new JSONObject();

            // Name is optional in the body: an empty or null name is left out.
            if(!TextUtils.isEmpty(name))
                json.put("name", name);

            // type itself must be non-null, since toString is called on it; only an empty string
            // form drops the key. The value is URL-encoded before it is placed in the JSON.
            if(!TextUtils.isEmpty(type.toString()))
                json.put("type", URLEncoder.encode(type.toString(), "UTF-8"));

            if(paths != null)
                json.put("paths", new JSONArray(paths));

            // Must precede getOutputStream, which otherwise refuses to return a body stream.
            httpsURLConnection.setDoOutput(true);
            OutputStreamWriter out = new OutputStreamWriter(httpsURLConnection.getOutputStream());
            try {
                out.write(json.toString());
            } finally {
                out.close();
            }
        } catch (JSONException e) {
            // Failures while building or sending the body are rethrown unchecked, so they reach
            // the caller of getPlaylist as IllegalStateException instead of a null result.
            Log.e(getClass().getSimpleName(), "Exception retrieving resources");
            throw new IllegalStateException(e);
        } catch (IOException e) {
            Log.e(getClass().getSimpleName(), "Exception retrieving resources");
            throw new IllegalStateException(e);
        }
    }

    public Playlist getPlaylist() {
        HttpsURLConnection response = executeRequest();
        // Success here is 200 OK, unlike creation, which expects 201; any other status gives null.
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
                                // Null values are skipped before the key checks, so nextString is
                                // never called on a null and the property stays unset.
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
                    // A parse error is logged and swallowed; the partly filled playlist is still
                    // returned.
                    Log.d(getClass().getSimpleName(), "Exception reading playlist");
                }
                return playlist;
            } catch (Exception ex) {
                Log.e("Create Playlist", "Unable to create playlist");
            } finally {
                try {
                    if (is != null)
                        is.close();
                } catch (IOException ioe) { }
            }

        }
        return null;
    }
}
