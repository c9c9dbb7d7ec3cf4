/*
 * Fetches the top-level folder list from the metadata root, upserts each folder by name into
 * table_repositories, and returns a cursor over every row of that table, which the caller must
 * close. Folders missing from the reply are not removed. The etag column is not written here, so
 * ETags saved by full-view fetches survive. A non-200 accepted status, or any read, JSON or
 * database failure, yields null.
 */
package com.briretec.cloud.core.api;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.briretec.cloud.core.utils.sqlite.CloudDatabaseHelper;
import com.briretec.cloud.core.utils.sqlite.DatabaseManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONObject;

public class RepositoryListFetcher extends ApiRequest {

	public RepositoryListFetcher(Context context) {
		super(context);
	}

	public Cursor fetchRepositories() {
		
		HttpsURLConnection connection = executeRequest();

		if (responseCode != HttpsURLConnection.HTTP_OK)
			return null;

		InputStream inputStream = null;
		
		SQLiteDatabase db = DatabaseManager.getInstance(new CloudDatabaseHelper(context)).getDatabase();

		try {
			inputStream = connection.getInputStream();
			BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
			StringBuffer jsonBuffer = new StringBuffer();

			String line;
			while ((line = bufferedReader.readLine()) != null)
				jsonBuffer.append(line);

			JSONObject jsonObject = new JSONObject(jsonBuffer.toString());
			// The reply must hold an array at folder.folder; a missing key throws JSONException
			// and the method returns null.
			JSONArray repositoryArray = jsonObject.getJSONObject("folder").getJSONArray("folder");

			try {
				db.beginTransaction();
				for (int i = 0; i < repositoryArray.length(); i++) {
					JSONObject item = repositoryArray.getJSONObject(i);
					ContentValues values = new ContentValues();

					String name = item.getString("name");
					values.put("name", name);
					// Missing fields default to 0, 0 and an empty string respectively.
					values.put("immutable", item.optBoolean("immutable") ? 1 : 0);
					values.put("size", item.optLong("size"));
					values.put("versionCreated", item.optString("versionCreated"));

					// 0 if no rows were affected by the update
					if (db.update("table_repositories", values, "name=?",
									new String[] { name }) <= 0) {
						db.insert("table_repositories", null, values);
					}
				}
				db.setTransactionSuccessful();
			} finally {
				// Ending without setTransactionSuccessful rolls back every row from this reply,
				// for example when one item lacks a name.
				db.endTransaction();
			}

			return db.query("table_repositories", null, null, null, null, null, null);

		} catch (Exception ex) {
			Log.e(getClass().getSimpleName(), "Exception retrieving resources: ");
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException ioe) {
					Log.e(getClass().getSimpleName(), "Exception closing the stream");
				}
			}
		}

		return null;
	}

	@Override
	protected String getEndpointPath() {
		return "/cloud/1/metadata";
	}
}
