/*
 * Deletes one share on the server with a DELETE request. When the server answers 204 No Content,
 * the matching row is also removed from the local table_shares cache so the two stay in step; any
 * other status or an IOException leaves the cache untouched and yields false.
 */
package com.briretec.cloud.core.api.share;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.briretec.cloud.core.api.ApiRequest;
import com.briretec.cloud.core.utils.sqlite.CloudDatabaseHelper;
import com.briretec.cloud.core.utils.sqlite.DatabaseManager;

import java.io.IOException;
import java.net.HttpURLConnection;

import javax.net.ssl.HttpsURLConnection;

/**
 * Class used to delete a share
 */
public class DeleteShare extends ApiRequest {

	private String shareId;
	private SQLiteDatabase database;

	public DeleteShare(Context context, String shareId) {
		super(context);
		this.shareId = shareId;
		database = DatabaseManager.getInstance(new CloudDatabaseHelper(context)).getDatabase();
	}

	@Override
	protected String getEndpointPath() {
		// The id is appended as given, with no encoding; for shareId abc the path is
		// /cloud/1/shares/abc.
		return new StringBuilder("/cloud/1/shares/").append(shareId).toString();
	}
	
	@Override
	protected String getRequestMethod() {
		return "DELETE";
	}
	
	@Override
	protected void addRequestHeaders(HttpsURLConnection connection) {
		connection.addRequestProperty("Authorization", "Bearer " + tokenStore.getAccessToken());
		connection.addRequestProperty("Content-Type", "application/json");
		connection.addRequestProperty("Accept", "application/json");
		connection.addRequestProperty("Content-Language", "en-US");
	}

	/**
	 * Delete the share with ID shareId
	 * @return - True if share was deleted, false otherwise.
	 */
	public boolean deleteShare() {

		HttpsURLConnection httpsConnection = executeRequest();
		try {
			// The status is read here instead of relying on what executeRequest stored; a failed
			// read falls to the empty catch and returns false.
			responseCode = httpsConnection.getResponseCode();
			if (responseCode == HttpURLConnection.HTTP_NO_CONTENT) {
				database.delete("table_shares", "uid=?", new String[] { shareId });				
				return true;
			}
		} catch (IOException e) {
		}
		return false;
	}
}
