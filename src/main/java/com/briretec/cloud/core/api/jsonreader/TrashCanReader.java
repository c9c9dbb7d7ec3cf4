/*
 * Parses a trash-can listing from a JSON stream and inserts one table_trash_can row for each
 * folder and file it contains, each tagged with the repository given to the constructor. The
 * constructor only wraps the stream. load then walks it once inside a single database transaction.
 * A trashCan key leads through readTrashCan to folder and file entries, while a top-level file key
 * reads one file. Every read method advances the same shared reader, so each one relies on the
 * reader being positioned at the value it expects. Rows are only inserted, never updated.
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

public class TrashCanReader {

	/**
	 * Written into the repository column of every inserted row.
	 */
	private String repository;
	/**
	 * A single forward-only reader shared by all the read methods. load consumes it, so its
	 * position carries from one method to the next.
	 */
	private JsonReader reader;
	private SQLiteDatabase database = null;

	/**
	 * Instantiates a new trash can reader.
	 * 
	 * @param inputStream
	 *            the input stream
	 * @param repo
	 *            the repo
	 */
	public TrashCanReader(InputStream inputStream, String repo) {
		// Nothing is read here; parsing starts in load.
		this.repository = repo;
		reader = new JsonReader(new InputStreamReader(inputStream));

	}

	/**
	 * Load.
	 * 
	 * @param context
	 *            the context
	 */
	public void load(Context context) {
		// Only IOException is caught here. Any other exception leaves load after the finally block
		// has ended the transaction without marking it successful, which rolls back every insert.
		try {
			CloudDatabaseHelper databaseHelper = new CloudDatabaseHelper(context);
			database = DatabaseManager.getInstance(databaseHelper).getDatabase();

			// One transaction covers every insert from this listing.
			database.beginTransaction();

			reader.beginObject();

			// Every top-level key is examined, so keys beside trashCan are skipped.
			while (reader.hasNext()) {
				String name = reader.nextName();

				// Key matching is case-insensitive throughout this class, so "TrashCan" and
				// "trashcan" are handled the same way.
				if (name.equalsIgnoreCase("trashCan")) { // parse tree of folders
					readTrashCan();
				} else if (name.equalsIgnoreCase("file")) { // parse only one file
					// A top-level file value is read as exactly one object, unlike the file key
					// inside trashCan, which may also hold an array.
					readFileEntry();
				} else {
					reader.skipValue(); // Not required fields
				}
			}

			reader.endObject();

			// The helpers catch their own errors, and those errors never reach this point, so rows
			// inserted before such an error are still committed.
			database.setTransactionSuccessful();
		} catch (IOException e) {

			Log.e("----------->", "exception folder- " + e);
		} finally {
			// Always runs: it commits if the transaction was marked successful and rolls back
			// otherwise.
			database.endTransaction();
		}
	}

	/**
	 * Read trash can content.
	 */
	private void readTrashCan() {
		try {
			// The trashCan value is an object whose folder and file keys hold the entries.
			reader.beginObject(); // Start processing folder tree

			while (reader.hasNext()) {
				String name = reader.nextName();
				if (name.equalsIgnoreCase("folder")) {
					readFolders();
				} else if (name.equalsIgnoreCase("file")) {
					readFiles();
				} else {
					reader.skipValue();
				}
			}

			reader.endObject();

		} catch (IOException e) {
			Log.e("----------->", "exception folder- " + e);
		}
	}

	/**
	 * Read folders.
	 */
	private void readFolders() {
		try {
			// A folder value may be a single object or an array of objects; both paths end in
			// readFolderEntry.
			if (reader.peek() == JsonToken.BEGIN_OBJECT) { // Single folder
				readFolderEntry(0);
			} else if (reader.peek() == JsonToken.BEGIN_ARRAY) { // List of folders
				int index = 0;
				reader.beginArray();
				while (reader.hasNext()) {
					readFolderEntry(index++);
				}
				reader.endArray();
			}
		} catch (Exception e) {
			Log.e("----------->", "exception folder- " + e);
		}
	}

	/**
	 * Read single folder entry from the file
	 * 
	 * @param position
	 *            the folder position
	 */
	private void readFolderEntry(int position) {
		try {
			ContentValues values = new ContentValues();
			reader.beginObject();

			while (reader.hasNext()) {
				String name = reader.nextName();
				// A null value is consumed and nothing is stored, so that column is left out of
				// the insert.
				if (reader.peek() == JsonToken.NULL) {
					reader.skipValue();
				} else if (name.equalsIgnoreCase("name")) {
					values.put("name", reader.nextString());
				} else if (name.equalsIgnoreCase("parentPath")) {
					values.put("parentPath", reader.nextString());
				}else if (name.equalsIgnoreCase("size")) {
					values.put("size", reader.nextLong());
				}else if (name.equalsIgnoreCase("versionCreated")) {
					values.put("versionCreated", reader.nextString());
				} else if (name.equalsIgnoreCase("deleted")) {
					// deleted is stored as the text "true" or "false" here, whereas
					// MediaMetadataReader stores 1 or 0.
					values.put("deleted", Boolean.toString(reader.nextBoolean()));
				} else if (name.equalsIgnoreCase("count")) {
					values.put("count", reader.nextInt());
				} else if (name.equalsIgnoreCase("version")) {
					values.put("version", reader.nextInt());
				} else {
					reader.skipValue(); // ignore any properties not mentioned here
				}

			}

			// Folder entries carry no MIME type of their own, so the literal "directory" marks the
			// row as a folder.
			values.put("MimeType", "directory");
			values.put("repository", this.repository);

			// The row is written only after every name in the object has been read, so it holds
			// all the recognised fields.
			database.insert("table_trash_can", null, values);

			reader.endObject();

		} catch (IOException e) {
		}

	}

	/**
	 * Read files.
	 */
	private void readFiles() {
		try {
			// Files take the same single-object-or-array shape as folders.
			if (reader.peek() == JsonToken.BEGIN_OBJECT) { // Single file
				readFileEntry();
			} else if (reader.peek() == JsonToken.BEGIN_ARRAY) { // List of files
				reader.beginArray();
				while (reader.hasNext()) {
					readFileEntry();
				}
				reader.endArray();
			}
		} catch (IOException e) {
		}
	}

	/**
	 * Read single file entry.
	 */
	private void readFileEntry() {
		try {

			ContentValues values = new ContentValues();
			reader.beginObject();

			while (reader.hasNext()) {
				String name = reader.nextName();
				if (reader.peek() == JsonToken.NULL) {
					reader.skipValue();
				} else if (name.equalsIgnoreCase("name")) {
					values.put("name", reader.nextString());
				} else if (name.equalsIgnoreCase("parentPath")) {
					values.put("parentPath", reader.nextString());
				}else if (name.equalsIgnoreCase("size")) {
					values.put("size", reader.nextLong());
				}else if (name.equalsIgnoreCase("extension")) {
					values.put("extension", reader.nextString());
				}else if (name.equalsIgnoreCase("contentToken")) {
					values.put("contentToken", reader.nextString());
				}else if (name.equalsIgnoreCase("checksum")) {
					values.put("checksum", reader.nextString());
				}else if (name.equalsIgnoreCase("versionCreated")) {
					values.put("versionCreated", reader.nextString());
				} else if (name.equalsIgnoreCase("deleted")) {
					values.put("deleted", Boolean.toString(reader.nextBoolean()));
				}else if (name.equalsIgnoreCase("version")) {
					values.put("version", reader.nextInt());
				}else if (name.equalsIgnoreCase("uri")) {
					values.put("uri", reader.nextString());
				} else if (name.equalsIgnoreCase("systemAttributes")) {
					// The nested systemAttributes object is merged into the same values, so media
					// metadata lands in the same row as the file's own fields.
					readSystemAttributes(values);
				} else {
					reader.skipValue(); // ignore any properties not mentioned here
				}
			}

			values.put("repository", this.repository);

			// Unlike folders, a file row has a MimeType only if its systemAttributes supplied one.
			database.insert("table_trash_can", null, values);

			reader.endObject();

		} catch (IOException e) {
		}
	}

	/**
	 * Read system attributes.
	 * 
	 * @param values
	 *            the values
	 */
	private void readSystemAttributes(ContentValues values) {
		try {
			reader.beginObject();

			while (reader.hasNext()) {
				String name = reader.nextName();
				if (reader.peek() == JsonToken.NULL) {
					reader.skipValue();
				} else if (name.equalsIgnoreCase("Album")) {
					values.put("Album", reader.nextString());
				} else if (name.equalsIgnoreCase("Artist")) {
					values.put("Artist", reader.nextString());
				} else if (name.equalsIgnoreCase("CaptureDate")) {
					values.put("CaptureDate", reader.nextString());
				} else if (name.equalsIgnoreCase("Genre")) {
					values.put("Genre", reader.nextString());
				} else if (name.equalsIgnoreCase("Height")) {
					// Height and Width are stored as longs here, whereas MediaMetadataReader
					// stores them as strings.
					values.put("Height", reader.nextLong());
				} else if (name.equalsIgnoreCase("Width")) {
					values.put("Width", reader.nextLong());
				} else if (name.equalsIgnoreCase("MimeType")) {
					values.put("MimeType", reader.nextString());
				} else if (name.equalsIgnoreCase("Title")) {
					values.put("Title", reader.nextString());
				} else if (name.equalsIgnoreCase("AlbumArtist")) {
					values.put("AlbumArtist", reader.nextString());
				} else if (name.equalsIgnoreCase("Compilation")) {
					values.put("Compilation", reader.nextInt());
				} else if (name.equalsIgnoreCase("CreationDate")) {
					values.put("CreationDate", reader.nextString());
				} else if (name.equalsIgnoreCase("Duration")) {
					values.put("Duration", reader.nextLong());
				} else if (name.equalsIgnoreCase("Favorite")) {
					// Favorite and IsRootBackupFolder are stored as the text "true" or "false",
					// matching the deleted column.
					values.put("Favorite", Boolean.toString(reader.nextBoolean()));
				} else if (name.equalsIgnoreCase("GeoLatitude")) {
					values.put("GeoLatitude", reader.nextDouble());
				} else if (name.equalsIgnoreCase("GeoLongitude")) {
					values.put("GeoLongitude", reader.nextDouble());
				} else if (name.equalsIgnoreCase("IsRootBackupFolder")) {
					values.put("IsRootBackupFolder", Boolean.toString(reader.nextBoolean()));
				} else if (name.equalsIgnoreCase("LocationStreet")) {
					values.put("LocationStreet", reader.nextString());
				} else if (name.equalsIgnoreCase("LocationLocality")) {
					values.put("LocationLocality", reader.nextString());
				} else if (name.equalsIgnoreCase("LocationCounty")) {
					values.put("LocationCounty", reader.nextString());
				} else if (name.equalsIgnoreCase("LocationRegion")) {
					values.put("LocationRegion", reader.nextString());
				} else if (name.equalsIgnoreCase("LocationPostalCode")) {
					values.put("LocationPostalCode", reader.nextString());
				} else if (name.equalsIgnoreCase("LocationCountry")) {
					values.put("LocationCountry", reader.nextString());
				} else if (name.equalsIgnoreCase("LocationCountryCode")) {
					values.put("LocationCountryCode", reader.nextString());
				} else if (name.equalsIgnoreCase("ModificationDate")) {
					values.put("ModificationDate", reader.nextString());
				} else if (name.equalsIgnoreCase("Orientation")) {
					values.put("Orientation", reader.nextInt());
				} else if (name.equalsIgnoreCase("Priority")) {
					values.put("Priority", reader.nextInt());
				} else if (name.equalsIgnoreCase("Source")) {
					values.put("Source", reader.nextString());
				} else if (name.equalsIgnoreCase("Tags")) {
					values.put("Tags", reader.nextString());
				} else if (name.equalsIgnoreCase("Track")) {
					values.put("Track", reader.nextInt());
				} else if (name.equalsIgnoreCase("Year")) {
					values.put("Year", reader.nextInt());
				} else {
					reader.skipValue(); // ignore any properties not mentioned here
				}

			}

			// Leaves the reader on the next name of the enclosing file object, so readFileEntry
			// can carry on with its loop.
			reader.endObject();

		} catch (IOException e) {
		}
	}

}
