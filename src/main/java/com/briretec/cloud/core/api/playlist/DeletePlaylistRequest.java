/*
 * Deletes a playlist on the server and, only when the server answers 200 OK, removes its row from
 * the local table_playlist. The database handle is obtained in the constructor and closed at the
 * end of deletePlaylist whatever the outcome, so each instance serves a single deletePlaylist
 * call.
 */
package com.briretec.cloud.core.api.playlist;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.briretec.cloud.core.api.ApiRequest;
import com.briretec.cloud.core.utils.sqlite.CloudDatabaseHelper;
import com.briretec.cloud.core.utils.sqlite.DatabaseManager;

import java.io.IOException;

import javax.net.ssl.HttpsURLConnection;

public class DeletePlaylistRequest extends ApiRequest {
    private SQLiteDatabase database;
    private String playlistUid;
    public DeletePlaylistRequest(Context context, String playlistUid) {
        super(context);
        this.playlistUid = playlistUid;

        database = DatabaseManager.getInstance(new CloudDatabaseHelper(context)).getDatabase();
    }

    @Override
    protected String getEndpointPath() {
        return "/cloud/1/playlists/" + playlistUid;
    }

    @Override
    protected String getRequestMethod() {
        return "DELETE";
    }

    @Override
    protected void addRequestHeaders(HttpsURLConnection httpsURLConnection) {
        httpsURLConnection.addRequestProperty("Authorization", "Bearer " + tokenStore.getAccessToken());
        httpsURLConnection.addRequestProperty("Content-Type", "application/json");
        httpsURLConnection.addRequestProperty("Accept", "application/json");
        httpsURLConnection.addRequestProperty("Content-Language", "en-US");
    }

    public boolean deletePlaylist() {
        HttpsURLConnection response = executeRequest();
        try {
            responseCode = response.getResponseCode();
            // The local row goes only after the server confirms; on any other status or an I/O
            // error the row stays, so local data can still show the playlist.
            if(responseCode == HttpsURLConnection.HTTP_OK) {
                database.delete("table_playlist", "uid=?", new String[]{playlistUid});
            } else
                return false;
        } catch(IOException iox) {
            iox.printStackTrace();
            return false;
        } finally {
            // Runs on every path, including the early returns, so the handle from the constructor
            // is not usable after this call.
            database.close();
        }

        return true;
    }
}
