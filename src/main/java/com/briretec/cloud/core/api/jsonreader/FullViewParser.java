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

/**
 * class to parse the contents of the device full view
 */
public class FullViewParser {
	private SQLiteDatabase database;
	/**
	 * Collects every deleted path across all parse calls on this instance; it is never cleared, so
	 * reusing a parser returns paths from earlier responses too.
	 */
	private ArrayList<String> deletedPaths = new ArrayList<String>();
	private String repository;

	public FullViewParser(Context context) {
		database = DatabaseManager.getInstance(new CloudDatabaseHelper(context)).getDatabase();
	}

	/**
	 * Parse the full view content from the device
	 *
	 * @param reader     the full view json response
	 * @param isAutoSync if set, existing rows are updated instead of new rows
	 *                   always being inserted
	 * @param repository value stored in the repository column of every row
	 */
	public void parse(InputStreamReader reader, boolean isAutoSync, String repository) {
		// Kept in a field so every row built by parseFileEntry and parseFolderEntry gets the same
		// repository value.
		this.repository = repository;
		JsonReader jsonReader = new JsonReader(reader);
		try {
			// All inserts, updates and deletes of one response share a transaction; they are
			// committed only if the whole document is read up to the closing brace.
			database.beginTransaction();
			jsonReader.beginObject();
			while (jsonReader.hasNext()) {
				String name = jsonReader.nextName();
				// A null or absent "data" is skipped, so the transaction still commits with no
				// rows changed.
				if ("data".equals(name) && jsonReader.peek() != JsonToken.NULL) {
					jsonReader.beginObject();
					while (jsonReader.hasNext()) {
						name = jsonReader.nextName();
						if ("file".equals(name) && jsonReader.peek() != JsonToken.NULL) {
							jsonReader.beginArray();
							while (jsonReader.hasNext()) {
								parseFileEntry(jsonReader, isAutoSync);
							}
							jsonReader.endArray();
						} else if ("deleted".equals(name) && jsonReader.peek() != JsonToken.NULL) {
							jsonReader.beginObject();
							while (jsonReader.hasNext()) {
								name = jsonReader.nextName();
								if ("path".equals(name) && jsonReader.peek() != JsonToken.NULL) {
									jsonReader.beginArray();
									while (jsonReader.hasNext()) {
										String deletedPath = jsonReader.nextString();
										deletedPaths.add(deletedPath);
										// Rows are deleted as each path is read, so a file listed
										// both here and in "file" ends up present or absent
										// depending on which array comes first in the response.
										deleteByPath(deletedPath);
									}
									jsonReader.endArray();
								} else {
									jsonReader.skipValue();
								}
							}
							jsonReader.endObject();
						} else if ("folder".equals(name) && jsonReader.peek() != JsonToken.NULL) {
							jsonReader.beginArray();
							while (jsonReader.hasNext()) {
								parseFolderEntry(jsonReader, isAutoSync);
							}
							jsonReader.endArray();
						} else {
							// Unknown keys must be skipped, not ignored, or the reader would stay
							// on their value and the next nextName would fail.
							jsonReader.skipValue();
						}
					}
					jsonReader.endObject();
				} else {
					jsonReader.skipValue();
				}
			}

			jsonReader.endObject();
			database.setTransactionSuccessful();
		} catch (IOException exception) {
			Log.e(getClass().getSimpleName(), "IOException reading json reader");
			throw new IllegalStateException(exception);
		} finally {
			database.endTransaction();
		}

	}

	/**
	 * Reads one file object into a row and writes it. An error is logged and thrown on, since the
	 * reader may be left inside the entry; parse then rolls back the whole response.
	 */
	private void parseFileEntry(JsonReader reader, boolean isAutoSync) {
		try {
			ContentValues fileRow = new ContentValues();
			fileRow.put("repository", repository);

			String contentToken = null, parentPath = null;
			reader.beginObject();
			while (reader.hasNext()) {
				String name = reader.nextName();
				// A null value is consumed and its column left out of the row; it is not written
				// as SQL NULL.
				if (reader.peek() == JsonToken.NULL) {
					reader.skipValue();
				} else if ("name".equals(name)) {
					fileRow.put("name", reader.nextString());
				} else if ("parentPath".equals(name)) {
					parentPath = reader.nextString();
					fileRow.put("parentPath", parentPath);
				} else if ("contentToken".equals(name)) {
					fileRow.put("contentToken", contentToken = reader.nextString());
				} else if ("size".equals(name)) {
					fileRow.put("size", reader.nextString());
				} else if ("versionCreated".equals(name)) {
					fileRow.put("versionCreated", reader.nextString());
				} else if ("checksum".equals(name)) {
					fileRow.put("checksum", reader.nextString());
				} else if ("fromVersion".equals(name)) {
					fileRow.put("fromVersion", reader.nextInt());
				} else if ("version".equals(name)) {
					fileRow.put("version", reader.nextInt());
				} else if ("systemAttributes".equals(name)) {
					// The metadata reader fills its columns straight into this same row.
					MediaMetadataReader mediaMetadataReader = new MediaMetadataReader();
					mediaMetadataReader.readMetadata(reader, fileRow);
				} else {
					reader.skipValue();
				}
			}
			reader.endObject();

			// Without auto sync every entry is inserted, so parsing the same view twice duplicates
			// rows.
			if (!isAutoSync) {
				database.insert("table_full_view", null, fileRow);
			} else {
				int nofRowsUpdated;
				// Update the row if the contentToken and parentpath are the same
				String whereClause = "contentToken=? AND parentPath=?";
				// If the entry had no contentToken or parentPath, the argument is null and the
				// match cannot find a row, so a new row is always inserted.
				String[] whereArgs = new String[]{contentToken, parentPath};

				nofRowsUpdated = database.update("table_full_view", fileRow, whereClause, whereArgs);

				// If rows are not updated, insert a new row
				if (nofRowsUpdated == 0) {
					database.insert("table_full_view", null, fileRow);
				}
			}

		} catch (Exception e) {
			Log.e("Resource", "Exception reading the response: " + e);
			throw new IllegalStateException(e);
		}

	}

	/**
	 * Same as parseFileEntry for folders, except that folders are matched by name and parentPath
	 * rather than by contentToken.
	 */
	private void parseFolderEntry(JsonReader reader, boolean isAutoSync) {
		try {
			ContentValues folderRow = new ContentValues();
			folderRow.put("repository", repository);

			String name = null, parentPath = null;
			reader.beginObject();
			while (reader.hasNext()) {
				String key = reader.nextName();
				if (reader.peek() == JsonToken.NULL) {
					reader.skipValue();
				} else if ("name".equals(key)) {
					folderRow.put("name", name = reader.nextString());
				} else if ("parentPath".equals(key)) {
					folderRow.put("parentPath", parentPath = reader.nextString());
				} else if ("versionCreated".equals(key)) {
					folderRow.put("versionCreated", reader.nextString());
				} else {
					reader.skipValue();
				}
			}
			reader.endObject();
			// Set after reading, so folders are always marked "directory" whatever the response
			// contained.
			folderRow.put("MimeType", "directory");

			if (!isAutoSync) {
				database.insert("table_full_view", null, folderRow);
			} else {
				int nofRowsUpdated;
				// Update the row if the name and parentpath are the same
				String whereClause = "name=? AND parentPath=?";
				String[] whereArgs = new String[]{name, parentPath};

				nofRowsUpdated = database.update("table_full_view", folderRow, whereClause, whereArgs);

				// If rows are not updated, insert a new row
				if (nofRowsUpdated == 0) {
					database.insert("table_full_view", null, folderRow);
				}
			}
		} catch (IOException e) {
			Log.e("Resource", "Exception reading the response");
		}
	}

	/*
	 *Method to delete rows from the deleted path
	 */
	private void deleteByPath(String path) {
		// Splits on the last slash: "/a/b/song.mp3" gives parentPath "/a/b" and name "song.mp3". A
		// path with no slash makes lastIndexOf return -1, so substring throws and the whole parse
		// stops.
		String parentPath = path.substring(0, path.lastIndexOf("/"));
		String name = path.substring(path.lastIndexOf("/") + 1);
		String whereClause = "name=? AND parentPath=?";
		database.delete("table_full_view", whereClause, new String[]{name, parentPath});
	}

	/*
	 * getter method to receive the list of deleted files from the device
	 */
	public ArrayList<String> getDeletedPaths() {
		return deletedPaths;
	}

}
