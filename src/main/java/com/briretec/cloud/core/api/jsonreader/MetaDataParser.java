/*
 * Replaces the stored metadata for one path with the entries of a JSON metadata response, inside a
 * single database transaction. The constructor fixes the stream and path; parse deletes that
 * path's old rows, then hands a top-level folder listing to readFolder or a single file to
 * readFileEntry. A folder listing may hold "folder" and "file" values, each either one object or
 * an array, and each entry read becomes one row in table_meta_data. The helpers share the reader
 * and database fields, so they need parse to have opened the database and the reader to sit at the
 * value they consume.
 */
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
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * class to parse the meta data api
 */
public class MetaDataParser {

	/**
	 * One streaming reader over the whole response; every method advances it, so each must consume
	 * exactly the value it is positioned at or the next nextName call meets the wrong token.
	 */
	private JsonReader reader;
	private SQLiteDatabase database;
	/**
	 * Key of every row this parser writes: it is the delete filter in parse and is stored in each
	 * row's path column, whatever the entry's own parentPath is.
	 */
	private String path;

	public MetaDataParser(InputStream inputStream, String path) {
		this.path = path;
		reader = new JsonReader(new InputStreamReader(inputStream));
	}

	/**
	 * Parse the meta data api content
	 *
	 * @param context context used to open the database
	 */
	public void parse(Context context) {
		try {
			database = DatabaseManager.getInstance(new CloudDatabaseHelper(context)).getDatabase();
			database.beginTransaction();
			// Deleting inside the transaction means a response whose reading throws before
			// setTransactionSuccessful leaves the previous rows in place, while a completed one
			// replaces them instead of adding duplicates.
			database.delete("table_meta_data", "path=?", new String[]{path});

			reader.beginObject();
			// Only the first key of the top-level object is examined; its name, matched
			// case-insensitively, decides whether the body is a folder listing or one file.
			String type = reader.nextName();
			if (type.equalsIgnoreCase("folder")) {
				readFolder();
			} else if (type.equalsIgnoreCase("file")) {
				readFileEntry();
			} else {
				reader.skipValue();
			}

			reader.endObject();
			database.setTransactionSuccessful();

		} catch (IOException exception) {
			// Logging here skips setTransactionSuccessful, so endTransaction rolls back the delete
			// and any inserts; IOExceptions inside the helper methods are caught there and do not
			// reach this point.
			Log.e("----------->", "exception folder- " + exception);
		} finally {
			database.endTransaction();
		}

	}

	private void readFolder() {
		try {
			reader.beginObject();
			while (reader.hasNext()) {
				String name = reader.nextName();
				// Keys inside a folder listing are matched case-insensitively, so "Folder" and
				// "FILE" are read too; any other key has its whole value skipped.
				if (name.equalsIgnoreCase("folder")) {
					readFolders();
				} else if (name.equalsIgnoreCase("file")) {
					readFiles();
				} else {
					reader.skipValue();
				}
			}

			reader.endObject();
		} catch (IOException exception) {
			Log.e("----------->", "exception folder- " + exception);
		}
	}

	/**
	 * Reads either a single folder entry or an array of folder entries.
	 */
	private void readFolders() {
		try {
			// A lone object is one entry and an array is a list of entries; peek does not consume,
			// so calling it twice looks at the same token.
			if (reader.peek() == JsonToken.BEGIN_OBJECT) {
				readFolderEntry(0);
			} else if (reader.peek() == JsonToken.BEGIN_ARRAY) {
				int count = 0;
				reader.beginArray();
				while (reader.hasNext()) {
					readFolderEntry(count);
					count++;
				}
				reader.endArray();
			}
		} catch (Exception e) {
			Log.e("----------->", "exception folder- " + e);
		}
	}

	/**
	 * This method will read the folder entry and parse accordingly
	 *
	 * @param count index of the entry within the folder array
	 */
	private void readFolderEntry(int count) {
		try {
			ContentValues folderRow = new ContentValues();
			reader.beginObject();
			while (reader.hasNext()) {
				String key = reader.nextName();
				// Null values are skipped before any typed read, so a null never reaches
				// nextString, nextLong or nextBoolean and the column is simply left out of the
				// row.
				if (reader.peek() == JsonToken.NULL) {
					reader.skipValue();
				} else if (key.equalsIgnoreCase("name")) {
					folderRow.put("name", reader.nextString());
				} else if (key.equalsIgnoreCase("parentPath")) {
					folderRow.put("parentPath", reader.nextString());
				} else if (key.equalsIgnoreCase("size")) {
					folderRow.put("size", reader.nextLong());
				} else if (key.equalsIgnoreCase("versionCreated")) {
					folderRow.put("versionCreated", reader.nextString());
				} else if (key.equalsIgnoreCase("deleted")) {
					// Booleans are stored as text: true becomes "true" and false becomes "false".
					folderRow.put("deleted", Boolean.toString(reader.nextBoolean()));
				} else if (key.equalsIgnoreCase("count")) {
					folderRow.put("count", reader.nextInt());
				} else if (key.equalsIgnoreCase("version")) {
					folderRow.put("version", reader.nextInt());
				} else {
					reader.skipValue();
				}
			}
			// Folder rows share table_meta_data with file rows, and this fixed MimeType is what
			// marks them as directories; file rows get MimeType only from their systemAttributes.
			folderRow.put("MimeType", "directory");
			folderRow.put("path", path);
			// The insert runs once the loop has consumed every key, so the row is complete;
			// endObject afterwards only consumes the closing brace.
			database.insert("table_meta_data", null, folderRow);

			reader.endObject();
		} catch (IOException e) {
			//Do nothing
		}
	}

	/**
	 * Reads either a single file entry or an array of file entries.
	 */
	private void readFiles() {
		try {
			// Same dispatch as readFolders: one object is a single file, an array is a list of
			// files.
			if (reader.peek() == JsonToken.BEGIN_OBJECT) {
				readFileEntry();
			} else if (reader.peek() == JsonToken.BEGIN_ARRAY) {
				reader.beginArray();
				while (reader.hasNext()) {
					readFileEntry();
				}
				reader.endArray();
			}
		} catch (IOException e) {
			//Do Nothing
		}
	}

	/**
	 * This method will parse the file entry
	 */
	private void readFileEntry() {
		try {

			String key;
			ContentValues fileRow = new ContentValues();
			reader.beginObject();
			while (reader.hasNext()) {
				key = reader.nextName();
				// As with folders, keys are compared case-insensitively, and a repeated key
				// overwrites the earlier value because ContentValues.put replaces an existing key.
				if (reader.peek() == JsonToken.NULL) {
					reader.skipValue();
				} else if (key.equalsIgnoreCase("name")) {
					fileRow.put("name", reader.nextString());
				} else if (key.equalsIgnoreCase("parentPath")) {
					fileRow.put("parentPath", reader.nextString());
				} else if (key.equalsIgnoreCase("size")) {
					fileRow.put("size", reader.nextLong());
				} else if (key.equalsIgnoreCase("extension")) {
					fileRow.put("extension", reader.nextString());
				} else if (key.equalsIgnoreCase("contentToken")) {
					fileRow.put("contentToken", reader.nextString());
				} else if (key.equalsIgnoreCase("checksum")) {
					fileRow.put("checksum", reader.nextString());
				} else if (key.equalsIgnoreCase("versionCreated")) {
					fileRow.put("versionCreated", reader.nextString());
				} else if (key.equalsIgnoreCase("deleted")) {
					fileRow.put("deleted", Boolean.toString(reader.nextBoolean()));
				} else if (key.equalsIgnoreCase("version")) {
					fileRow.put("version", reader.nextInt());
				} else if (key.equalsIgnoreCase("uri")) {
					fileRow.put("uri", reader.nextString());
				} else if (key.equalsIgnoreCase("systemAttributes")) {
					// Media attributes are merged into this same row rather than a separate one,
					// so their columns, MimeType included, sit beside the file columns.
					readMediaAttributes(fileRow);
				} else {
					reader.skipValue();
				}
			}

			fileRow.put("path", path);
			database.insert("table_meta_data", null, fileRow);
			reader.endObject();
		} catch (IOException e) {
			//Do nothing
		}
	}

	/**
	 * Reads the systemAttributes object into the caller's row, choosing the typed read per key:
	 * Height, Width and Duration as longs, Orientation, Track and Year as ints, coordinates as
	 * doubles, flags as "true"/"false" text; a read error is swallowed, keeping whatever columns
	 * were already put.
	 */
	private void readMediaAttributes(ContentValues fileRow) {
		try {
			reader.beginObject();
			while (reader.hasNext()) {
				String key = reader.nextName();
				if (reader.peek() == JsonToken.NULL) {
					reader.skipValue();
				} else if (key.equalsIgnoreCase("Album")) {
					fileRow.put("Album", reader.nextString());
				} else if (key.equalsIgnoreCase("Artist")) {
					fileRow.put("Artist", reader.nextString());
				} else if (key.equalsIgnoreCase("CaptureDate")) {
					fileRow.put("CaptureDate", reader.nextString());
				} else if (key.equalsIgnoreCase("Genre")) {
					fileRow.put("Genre", reader.nextString());
				} else if (key.equalsIgnoreCase("Height")) {
					fileRow.put("Height", reader.nextLong());
				} else if (key.equalsIgnoreCase("Width")) {
					fileRow.put("Width", reader.nextLong());
				} else if (key.equalsIgnoreCase("MimeType")) {
					fileRow.put("MimeType", reader.nextString());
				} else if (key.equalsIgnoreCase("Title")) {
					fileRow.put("Title", reader.nextString());
				} else if (key.equalsIgnoreCase("AlbumArtist")) {
					fileRow.put("AlbumArtist", reader.nextString());
				} else if (key.equalsIgnoreCase("Compilation")) {
					fileRow.put("Compilation", reader.nextInt());
				} else if (key.equalsIgnoreCase("CreationDate")) {
					fileRow.put("CreationDate", reader.nextString());
				} else if (key.equalsIgnoreCase("Duration")) {
					fileRow.put("Duration", reader.nextLong());
				} else if (key.equalsIgnoreCase("Favorite")) {
					fileRow.put("Favorite", Boolean.toString(reader.nextBoolean()));
				} else if (key.equalsIgnoreCase("GeoLatitude")) {
					// nextDouble also accepts a quoted number, so both "48.1" and 48.1 store 48.1.
					fileRow.put("GeoLatitude", reader.nextDouble());
				} else if (key.equalsIgnoreCase("GeoLongitude")) {
					fileRow.put("GeoLongitude", reader.nextDouble());
				} else if (key.equalsIgnoreCase("IsRootBackupFolder")) {
					fileRow.put("IsRootBackupFolder", Boolean.toString(reader.nextBoolean()));
				} else if (key.equalsIgnoreCase("LocationStreet")) {
					fileRow.put("LocationStreet", reader.nextString());
				} else if (key.equalsIgnoreCase("LocationLocality")) {
					fileRow.put("LocationLocality", reader.nextString());
				} else if (key.equalsIgnoreCase("LocationCounty")) {
					fileRow.put("LocationCounty", reader.nextString());
				} else if (key.equalsIgnoreCase("LocationRegion")) {
					fileRow.put("LocationRegion", reader.nextString());
				} else if (key.equalsIgnoreCase("LocationPostalCode")) {
					fileRow.put("LocationPostalCode", reader.nextString());
				} else if (key.equalsIgnoreCase("LocationCountry")) {
					fileRow.put("LocationCountry", reader.nextString());
				} else if (key.equalsIgnoreCase("LocationCountryCode")) {
					fileRow.put("LocationCountryCode", reader.nextString());
				} else if (key.equalsIgnoreCase("ModificationDate")) {
					fileRow.put("ModificationDate", reader.nextString());
				} else if (key.equalsIgnoreCase("Orientation")) {
					fileRow.put("Orientation", reader.nextInt());
				} else if (key.equalsIgnoreCase("Priority")) {
					fileRow.put("Priority", reader.nextInt());
				} else if (key.equalsIgnoreCase("Source")) {
					fileRow.put("Source", reader.nextString());
				} else if (key.equalsIgnoreCase("Tags")) {
					fileRow.put("Tags", reader.nextString());
				} else if (key.equalsIgnoreCase("Track")) {
					fileRow.put("Track", reader.nextInt());
				} else if (key.equalsIgnoreCase("Year")) {
					fileRow.put("Year", reader.nextInt());
				} else {
					reader.skipValue();
				}
			}
			reader.endObject();
		} catch (IOException e) {
			//Do nothing
		}

	}
}
