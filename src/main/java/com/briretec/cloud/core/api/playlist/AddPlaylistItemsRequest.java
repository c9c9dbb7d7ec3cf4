package com.briretec.cloud.core.api.playlist;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.briretec.cloud.core.api.ApiRequest;
import com.briretec.cloud.core.api.jsonreader.PlaylistParser;
import com.briretec.cloud.core.utils.sqlite.CloudDatabaseHelper;
import com.briretec.cloud.core.utils.sqlite.DatabaseManager;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Appends paths to a playlist with a POST to its /items endpoint, as opposed to
 * SetPlaylistItemsRequest, which replaces them. The answer holds the playlist's items.
 */
public class AddPlaylistItemsRequest extends ApiRequest {
    private String playlistUid;
    private ArrayList<String> paths;

    public AddPlaylistItemsRequest(Context context, String playlistUid, ArrayList<String> paths) {
        super(context);

        this.playlistUid = playlistUid;
        this.paths = paths;
    }

    @Override
    protected String getEndpointPath() {
        // playlistUid goes into the path as given, without URL encoding.
        return "/cloud/1/playlists/" + playlistUid + "/items";
    }

    @Override
    protected String getRequestMethod() {
        return "POST";
    }

    @Override
    protected void addRequestHeaders(HttpsURLConnection httpsURLConnection) {
        httpsURLConnection.addRequestProperty("Authorization", "Bearer " + tokenStore.getAccessToken());
        httpsURLConnection.addRequestProperty("Content-Type", "application/json");
        httpsURLConnection.addRequestProperty("Accept", "application/json");
        httpsURLConnection.addRequestProperty("Content-Language", "en-US");

        JSONObject json;
        try {
            json = new JSONObject();
            json.put("paths", new JSONArray(paths));

            // The body is written while headers are being added, so it is sent together with the
            // POST. Closing the writer flushes it.
            httpsURLConnection.setDoOutput(true);
            OutputStreamWriter out = new OutputStreamWriter(httpsURLConnection.getOutputStream());
            try {
                out.write(json.toString());
            } finally {
                out.close();
            }
        } catch (JSONException e) {
            Log.e(getClass().getSimpleName(), "Exception retrieving resources");
            throw new IllegalStateException(e);
        } catch (IOException e) {
            Log.e(getClass().getSimpleName(), "Exception retrieving resources");
            throw new IllegalStateException(e);
        }
    }

    /**
     * Adds the paths to the playlist and stores the playlist's items from the answer locally.
     *
     * @return the asked paths that the playlist holds afterwards, in the asked order; null when the
     * response is not 200 or 201 or cannot be read
     */
    public ArrayList<String> addItems() {
        ArrayList<String> addedPaths = null;
        HttpsURLConnection response = executeRequest();

        // For this call, both 200 and 201 count as success.
        if(responseCode == HttpsURLConnection.HTTP_OK || responseCode == HttpsURLConnection.HTTP_CREATED) {
            InputStream is = null;
            try {
                is = response.getInputStream();
                PlaylistParser parser = new PlaylistParser();
                // The parser replaces the playlist's local items with those of the answer, so they
                // are read back from the database.
                parser.parse(context, new InputStreamReader(is), playlistUid);

                SQLiteDatabase database = DatabaseManager.getInstance(new CloudDatabaseHelper(context)).getDatabase();
                addedPaths = new ArrayList<String>();
                // One query per requested path, so paths the server did not keep are left out. A
                // path asked for twice is reported twice if present.
                for (String path : paths) {
                    Cursor cursor = database.query("table_playlist_item",
                            null, "parent_uid=? AND path=?",
                            new String[]{playlistUid, path}, null, null, null);
                    if (cursor.getCount() > 0)
                        addedPaths.add(path);
                    cursor.close();
                }
            } catch (Exception ex) {
                Log.e(getClass().getSimpleName(), "Unable to add Playlist items");
            } finally {
                try {
                    if (is != null)
                        is.close();
                } catch (IOException ioe) { }
            }
        }

        return addedPaths;
    }
}
