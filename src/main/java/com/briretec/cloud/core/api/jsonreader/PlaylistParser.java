package com.briretec.cloud.core.api.jsonreader;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.JsonReader;
import android.util.JsonToken;
import android.util.Log;

import com.briretec.cloud.core.utils.sqlite.CloudDatabaseHelper;
import com.briretec.cloud.core.utils.sqlite.DatabaseManager;

import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * Class to parse the playlist items
 */
public class PlaylistParser {
	private SQLiteDatabase database;
	private ArrayList<String> itemUids = new ArrayList<String>();
	private ArrayList<ContentValues> viewUidRows = new ArrayList<ContentValues>();
	private String parentUid; // parent uid to identify a matching playlist

	/**
	 * Parse the playlist items and save to the database
	 *
	 * @param context   context used to open the database
	 * @param reader    the playlist json response
	 * @param parentUid Parent uid of the playlist. Used to uniquely identify a
	 *                  matching playlist
	 */
	public void parse(Context context, InputStreamReader reader, String
			parentUid) {
		// Stored for readPlaylistItem and readViewUids, which tag every row with it.
		this.parentUid = parentUid;
		database = DatabaseManager.getInstance(new CloudDatabaseHelper(context)).getDatabase();
		try {
			database.beginTransaction();
			// Delete the items with the matching parent uid
			String whereClause = "parent_uid=?";
			String whereArgs[] = new String[]{parentUid};
			database.delete("table_playlist_item", whereClause, whereArgs);
			database.delete("table_view_uid", whereClause, whereArgs);

			JsonReader jsonReader = new JsonReader(reader);
			String name;

			jsonReader.beginObject();
			while (jsonReader.hasNext()) {
				name = jsonReader.nextName();
				if ("playlist".equals(name) && jsonReader.peek() != JsonToken.NULL) {
					jsonReader.beginObject();
					while (jsonReader.hasNext()) {
						name = jsonReader.nextName();
						if ("playlistElement".equals(name) && jsonReader.peek() != JsonToken.NULL) {
							readPlaylistElements(jsonReader);
						} else {
							jsonReader.skipValue();
						}
					}
					jsonReader.endObject();
				} else {
					jsonReader.skipValue();
				}
			}
			jsonReader.endObject();

			// Insert the views
			insertViewUids();

			database.setTransactionSuccessful();
		} catch (Exception e) {
			Log.d("PlaylistItems", "Exception parsing playlist items");
			throw new IllegalStateException(e);
		} finally {
			database.endTransaction();
		}

	}

	/**
	 * Read the playlist elements and insert to the db
	 *
	 * @param reader reader positioned at the playlist element array
	 */
	private void readPlaylistElements(JsonReader reader) {
		try {
			int count = 0;
			reader.beginArray();
			while (reader.hasNext()) {
				// count is the element's index in the array, and it links any view uids to this
				// item.
				readPlaylistItem(reader, count);
				count++;
			}
			reader.endArray();
		} catch (Exception e) {
			Log.d("PlaylistItems", "Exception parsing playlist items");
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Parse the playlist item
	 *
	 * @param reader reader positioned at the playlist item
	 * @param count  index of the item within the playlist element array
	 */
	private void readPlaylistItem(JsonReader reader, int count) {
		try {
			String name = null, itemUid = null;
			ContentValues itemRow = new ContentValues();
			itemRow.put("parent_uid", parentUid);

			reader.beginObject();
			while (reader.hasNext()) {
				name = reader.nextName();
				if (reader.peek() == JsonToken.NULL) {
					reader.skipValue();
				} else if ("filename".equals(name)) {
					itemRow.put("filename", reader.nextString());
				} else if ("path".equals(name)) {
					itemRow.put("path", reader.nextString());
				} else if ("mimeType".equals(name)) {
					itemRow.put("MimeType", reader.nextString());
				} else if ("size".equals(name)) {
					itemRow.put("size", reader.nextLong());
				} else if ("versionCreated".equals(name)) {
					itemRow.put("versionCreated", reader.nextString());
				} else if ("itemuid".equals(name)) {
					itemUid = reader.nextString();
					itemRow.put("itemuid", itemUid);
				} else if ("contentToken".equals(name)) {
					itemRow.put("contentToken", reader.nextString());
				} else if ("checksum".equals(name)) {
					itemRow.put("checksum", reader.nextString());
				} else if ("contentAccessible".equals(name)) {
					// Stored as 1 or 0, unlike the other parsers, which store the text "true" or
					// "false".
					itemRow.put("contentAccessible", reader.nextBoolean() ? 1 : 0);
				} else if ("extension".equals(name)) {
					itemRow.put("extension", reader.nextString());
				} else if ("title".equals(name)) {
					itemRow.put("Title", reader.nextString());
				} else if ("artist".equals(name)) {
					itemRow.put("Artist", reader.nextString());
				} else if ("year".equals(name)) {
					itemRow.put("Year", reader.nextInt());
				} else if ("genre".equals(name)) {
					itemRow.put("Genre", reader.nextString());
				} else if ("album".equals(name)) {
					itemRow.put("Album", reader.nextString());
				} else if ("track".equals(name)) {
					itemRow.put("Track", reader.nextInt());
				} else if ("uri".equals(name)) {
					itemRow.put("uri", reader.nextString());
				} else if ("fileAttribute".equals(name)) {
					readFileAttributes(reader, itemRow);
				} else if ("viewUid".equals(name)) {
					// The view uids are held back and written only after all items are parsed.
					readViewUids(reader, count);
				} else {
					reader.skipValue();
				}
			}
			reader.endObject();
			// One uid per item, null when it has none, so view indexes stay with their items.
			itemUids.add(itemUid);

			// Insert the row
			database.insert("table_playlist_item", null, itemRow);
		} catch (Exception e) {
			Log.d("PlaylistItems", "Exception parsing playlist items");
			throw new IllegalStateException(e);
		}
	}

	private void readFileAttributes(JsonReader reader, ContentValues itemRow) {
		// Parse the file attributes
		try {
			String name;
			reader.beginObject();
			while (reader.hasNext()) {
				name = reader.nextName();
				if (reader.peek() == JsonToken.NULL) {
					reader.skipValue();
				} else if ("Duration".equals(name)) {
					itemRow.put("Duration", reader.nextInt());
				} else if ("Height".equals(name)) {
					itemRow.put("Height", reader.nextInt());
				} else if ("Width".equals(name)) {
					itemRow.put("Width", reader.nextInt());
				} else {
					reader.skipValue();
				}
			}
			reader.endObject();

		} catch (Exception e) {
			Log.d("PlaylistItems", "Exception parsing playlist items");
			throw new IllegalStateException(e);
		}

	}

	/**
	 * Every view in the array gets the index of the item that holds it, for example 2 for the
	 * third item.
	 */
	private void readViewUids(JsonReader reader, int count) {
		try {
			reader.beginArray();
			String name;
			while (reader.hasNext()) {
				ContentValues viewRow = new ContentValues();
				viewRow.put("array_count", count);
				viewRow.put("parent_uid", parentUid);

				reader.beginObject();
				while (reader.hasNext()) {
					name = reader.nextName();
					if (reader.peek() == JsonToken.NULL) {
						reader.skipValue();
					} else if ("type".equals(name)) {
						viewRow.put("type", reader.nextString());
					} else if ("uid".equals(name)) {
						viewRow.put("uid", reader.nextString());
					} else if ("viewType".equals(name)) {
						viewRow.put("viewType", reader.nextString());
					} else {
						reader.skipValue();
					}
				}
				reader.endObject();

				// Keep the row; its item uid is filled in after all items are parsed
				viewUidRows.add(viewRow);
			}
			reader.endArray();
		} catch (Exception e) {
			Log.d("PlaylistItems", "Exception parsing playlist items");
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Insert the views into the db
	 */
	private void insertViewUids() {
		int arrayCount;
		for (ContentValues viewRow : viewUidRows) {
			arrayCount = (Integer) viewRow.get("array_count");
			// Every item added one uid, so the index finds the uid of the item that held the view.
			viewRow.put("itemuid", itemUids.get(arrayCount));
			// array_count is only a link; it is removed so it is not sent to the table as a
			// column.
			viewRow.remove("array_count");

			// Insert the view row
			database.insert("table_view_uid", null, viewRow);
		}
	}
}
