/*
 * Fetches the items of one playlist, stores them locally through PlaylistParser keyed by the
 * playlist uid, then reads them back from table_playlist_item ordered by _id. getItems wraps the
 * result cursor in a PlaylistItemIterator, while getItemsCursor hands back the raw cursor. Both
 * return null if the status is not 200 OK or any step throws. The request method and headers come
 * from the inherited defaults.
 */
package com.briretec.cloud.core.api.playlist;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.briretec.cloud.core.api.ApiRequest;
import com.briretec.cloud.core.api.jsonreader.PlaylistParser;
import com.briretec.cloud.core.list.playlist.PlaylistItemIterator;
import com.briretec.cloud.core.utils.sqlite.CloudDatabaseHelper;
import com.briretec.cloud.core.utils.sqlite.DatabaseManager;
import com.briretec.cloud.sdk.list.ItemList;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import javax.net.ssl.HttpsURLConnection;

public class GetPlaylistItemsRequest extends ApiRequest {
	private String playlistUid;
	private String sort;
	private int start;
	private int count;
	
	public GetPlaylistItemsRequest(Context context, String playlistUid, String sort, int start, int count) {
		super(context);

		this.playlistUid = playlistUid;
		this.sort = sort;
		this.start = start;
		this.count = count;
	}
	
	@Override
	protected String getEndpointPath() {
		// Query parameters are appended only when set. Example: sort "name", start 0, count 20
		// gives /cloud/1/playlists/<uid>/items?sort=name&count=20; with no sort and start 5 the
		// path ends items?&start=5.
		StringBuilder uriPath = new StringBuilder("/cloud/1/playlists/" + playlistUid + "/items?");
		if(!TextUtils.isEmpty(sort))
			uriPath.append("sort=" + sort);

		if(start > 0) {
			uriPath.append("&start=" + start);
		}
		if(count > 0) {
			uriPath.append("&count=" + count);
		}

		return uriPath.toString();
	}

	public ItemList getItems() {
		ItemList itemList = null;
		HttpsURLConnection response = executeRequest();
		
		if(responseCode == HttpsURLConnection.HTTP_OK) {
			InputStream is = null;
			try {
				is = response.getInputStream();
				PlaylistParser parser = new PlaylistParser();
				// The parser writes the items to the database; the query below reads back only
				// rows whose parent_uid matches this playlist, so the returned list depends on
				// that write succeeding.
				parser.parse(context, new InputStreamReader(is), playlistUid);
				
				SQLiteDatabase database = DatabaseManager.getInstance(new CloudDatabaseHelper(context)).getDatabase();
				Cursor playlistItemCursor = database.query("table_playlist_item", 
						null, "parent_uid=?", 
						new String[]{playlistUid}, null, null, "_id");
				PlaylistItemIterator iterator = new PlaylistItemIterator(context, playlistUid);
				// The cursor is not closed here; it stays open for the iterator, which owns it
				// from this point.
				iterator.setCursor(playlistItemCursor);
				itemList = iterator;
				
			} catch (Exception ex) {
				Log.e("Contacts", "Unable to retrieve Playlist items");
			} finally {
				try {
					if(is != null)
						is.close();
				} catch (IOException ioe) { }
			}
		}
		
		return itemList;
	}

	public Cursor getItemsCursor() {
		Cursor playlistItemCursor = null;
		HttpsURLConnection response = executeRequest();
		
		if(responseCode == HttpsURLConnection.HTTP_OK) {
			InputStream is = null;
			try {
				is = response.getInputStream();
				PlaylistParser parser = new PlaylistParser();
				parser.parse(context, new InputStreamReader(is), playlistUid);
				
				SQLiteDatabase database = DatabaseManager.getInstance(new CloudDatabaseHelper(context)).getDatabase();
				// The cursor is returned open, and the caller must close it.
				playlistItemCursor = database.query("table_playlist_item",
						null, "parent_uid=?", 
						new String[]{playlistUid}, null, null, "_id");
				
			} catch (Exception ex) {
				Log.e("Contacts", "Unable to retrieve Playlist items");
			} finally {
				try {
					if(is != null)
						is.close();
				} catch (IOException ioe) { }
			}
		}
		
		return playlistItemCursor;
	}
}
