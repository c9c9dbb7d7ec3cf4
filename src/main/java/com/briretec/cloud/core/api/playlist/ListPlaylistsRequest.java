/*
 * Lists playlists by fetching the full playlist collection from one fixed endpoint, syncing it
 * into the local table_playlist with PlaylistJsonReader, and then querying that table. Filtering
 * by type, sorting and paging all happen in the local SQL, not on the server. Each public method
 * returns a cursor-backed list, or null when the status is not 200 OK or any step throws.
 * buildSortColumn and buildLimitClause supply the order by and limit fragments.
 */
package com.briretec.cloud.core.api.playlist;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.briretec.cloud.core.api.ApiRequest;
import com.briretec.cloud.core.api.jsonreader.PlaylistJsonReader;
import com.briretec.cloud.core.list.AlbumListReader;
import com.briretec.cloud.core.list.PlaylistListReader;
import com.briretec.cloud.core.utils.sqlite.CloudDatabaseHelper;
import com.briretec.cloud.core.utils.sqlite.DatabaseManager;
import com.briretec.cloud.sdk.enums.PlaylistType;
import com.briretec.cloud.sdk.enums.SortType;
import com.briretec.cloud.sdk.list.ItemList;
import com.briretec.cloud.sdk.list.item.Album;
import com.briretec.cloud.sdk.list.item.Playlist;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import javax.net.ssl.HttpsURLConnection;

/**
 * Playlist Request Object
 *
 */
public class ListPlaylistsRequest extends ApiRequest {

	public ListPlaylistsRequest(Context context) {
		super(context);
	}

	@Override
	protected String getEndpointPath() {
		// No query parameters are sent; the type, sort and page arguments of the list methods only
		// shape the local query.
		return "/cloud/1/playlists";
	}

	/**
	 * Gets the playlists, optionally filtered by type and paged
	 */
	public ItemList<Playlist> listPlaylists(PlaylistType type, String sortBy, int start, int count) {
		ItemList<Playlist> playlistList = null;

		HttpsURLConnection response = executeRequest();
		if(responseCode == HttpsURLConnection.HTTP_OK) {
			InputStream is = null;
			try {
				is = response.getInputStream(); 		   
				PlaylistJsonReader jsonReader = new PlaylistJsonReader();
				jsonReader.syncPlaylists(context, new InputStreamReader(is));

				SQLiteDatabase db = DatabaseManager.getInstance(new CloudDatabaseHelper(context)).getDatabase();
				Cursor cursor = null;
				// With a type the query adds where type=? bound to type.toString(); without one
				// every synced playlist is returned.
				if(type != null) {
					String limit = buildLimitClause(start, count);
					// The limit fragment is appended only when non-empty, so count 0 returns every
					// matching row.
					cursor = db.rawQuery("select * from table_playlist where type=? order by " + buildSortColumn(sortBy)+ (TextUtils.isEmpty(limit) ? "" : (" "+limit)), 
							new String[]{type.toString()});
				} else {
					String limit = buildLimitClause(start, count);
					cursor = db.rawQuery("select * from table_playlist order by " + buildSortColumn(sortBy)+ (TextUtils.isEmpty(limit) ? "" : (" "+limit)), 
							null);
				}

				PlaylistListReader list = new PlaylistListReader();
				// The cursor stays open and is handed to the list reader, which owns it.
				list.setCursor(cursor);
				playlistList = list;

			} catch (Exception ex) {
				Log.e("Playlist", "Unable to retrieve playlists");
			} finally {
				try {
					if(is != null)
						is.close();
				} catch (IOException ioe) { }
			}
		}

		return playlistList;
	}

	/**
	 * Returns all the albums from playlists (skips the music type)
	 */
	public ItemList<Album> listAlbums(String sortBy) {
		ItemList<Album> albumList = null;

		HttpsURLConnection response = executeRequest();
		if(responseCode == HttpsURLConnection.HTTP_OK) {
			InputStream is = null;
			try {
				is = response.getInputStream();
				PlaylistJsonReader reader = new PlaylistJsonReader();
				reader.syncPlaylists(context, new InputStreamReader(is));
				SQLiteDatabase database = DatabaseManager.getInstance(new CloudDatabaseHelper(context)).getDatabase();
				// Keeps every type except MUSIC; this query has no limit clause, so all matching
				// rows are returned.
				Cursor cursor = database.rawQuery("select * from table_playlist where type!=? order by " + buildSortColumn(sortBy), 
						new String[]{PlaylistType.MUSIC.toString()});
				AlbumListReader list = new AlbumListReader();
				list.setCursor(cursor);
				albumList = list;
			} catch (Exception ex) {
				Log.e("Playlist", "Unable to retrieve playlists");
			} finally {
				try {
					if(is != null)
						is.close();
				} catch (IOException ioe) { }
			}
		}

		return albumList;
	}

	/**
	 * Gets all the music playlists
	 */
	public ItemList<Playlist> listMusicPlaylists(String sortBy) {
		ItemList<Playlist> playlistList = null;
		HttpsURLConnection response = executeRequest();
		if(responseCode == HttpsURLConnection.HTTP_OK) {
			InputStream is = null;
			try {
				is = response.getInputStream();
				PlaylistJsonReader reader = new PlaylistJsonReader();
				reader.syncPlaylists(context, new InputStreamReader(is));
				SQLiteDatabase database = DatabaseManager.getInstance(new CloudDatabaseHelper(context)).getDatabase();
				// Same sync as listAlbums but keeps only MUSIC playlists, again without paging.
				Cursor cursor = database.rawQuery("select * from table_playlist where type=? order by " + buildSortColumn(sortBy), 
						new String[]{PlaylistType.MUSIC.toString()});
				PlaylistListReader list = new PlaylistListReader();
				list.setCursor(cursor);
				playlistList = list;
			} catch (Exception ex) {
				Log.e("Playlist", "Unable to retrieve playlists");
			} finally {
				try {
					if(is != null)
						is.close();
				} catch (IOException ioe) { }
			}
		}
		return playlistList;
	}

	/**
	 * start is a 1-based page number, not a row offset: count 10 and start 3 give "limit 10 offset
	 * 20"; start 1 gives offset 0 and start 0 gives no offset. count 0 or less yields null,
	 * meaning no limit.
	 */
	private String buildLimitClause(int start, int count) {
		String limit = null;
		if(count > 0) {
			limit = "limit " + count;
			if(start > 0) {
				limit += " offset " + (start-1)*(count);
			}
		}

		return limit;
	}

	private String buildSortColumn(String sortBy) {
		String columnName = null;

		// Only four column names can come out of this method, so the sortBy text itself never
		// reaches the SQL; a null or unrecognised value falls back to _id.
		if(sortBy == null) {
			columnName = "_id";
		} else if(sortBy.equalsIgnoreCase(SortType.MODIFICATION_DATE.toString())) {
			columnName = "lastModifiedDate";
		} else if(sortBy.equalsIgnoreCase(SortType.NAME.toString())) {
			columnName = "name";
		} else if(sortBy.equalsIgnoreCase(SortType.CREATION_DATE.toString()) || sortBy.equalsIgnoreCase(SortType.VERSION_CREATED.toString())) {
			columnName = "creationDate";
		} else {
			columnName = "_id";
		}

		// A sortBy ending in the DESC order string adds " desc"; this suffix check is
		// case-sensitive, while the column matching above ignores case.
		return sortBy != null && sortBy.endsWith(SortType.SortOrder.DESC.toString()) ? columnName + " desc" : columnName;
	}
}
