/*
 * Restores trashed items by POSTing their paths to the fops restore endpoint. executeRequest calls
 * addRequestHeaders, which sets the headers and then writes a body holding a path array. restore
 * reads the status afterwards and reports success only for 204 No Content.
 */
package com.briretec.cloud.core.api.trash;

import android.content.Context;
import android.util.Log;

import com.briretec.cloud.core.api.ApiRequest;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.util.ArrayList;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RestoreTrash extends ApiRequest {

	/**
	 * Must not be null: the loop that builds the body would throw a NullPointerException, which
	 * neither catch below handles. An empty list sends an empty path array.
	 */
	private ArrayList<String> paths;

	public RestoreTrash(Context context, ArrayList<String> paths) {
		super(context);
		this.paths = paths;
	}

	/**
	 * The result is true only for 204 No Content. An IOException here falls back to whatever
	 * responseCode executeRequest set.
	 */
	public boolean restore() {
		HttpsURLConnection httpsConnection = executeRequest();
		try {
			this.responseCode = httpsConnection.getResponseCode();
		} catch (IOException e) {
		}
		return responseCode == HttpURLConnection.HTTP_NO_CONTENT;
	}

	@Override
	protected String getRequestMethod() {
		return "POST";
	}

	@Override
	protected String getEndpointPath() {
		return "/cloud/1/fops/restore";
	}

	@Override
	protected void addRequestHeaders(HttpsURLConnection connection) {
		// Headers come before getOutputStream, since request properties cannot be added once the
		// connection is open.
		connection.addRequestProperty("Content-Type", "application/json");
		connection.addRequestProperty("Accept", "application/json");
		connection.addRequestProperty("Content-Language", "en-US");
		connection.addRequestProperty("Authorization", "Bearer " + tokenStore.getAccessToken());

		try {

			JSONObject body = new JSONObject();
			JSONArray pathsJSON = new JSONArray();

			for (String path : paths) {
				pathsJSON.put(path);
			}

			// For paths a.txt and b.txt the body is {"path":["a.txt","b.txt"]}, in list order.
			body.put("path", pathsJSON);

			connection.setDoOutput(true);
			OutputStreamWriter out = new OutputStreamWriter(
					connection.getOutputStream());
			try {
				out.write(body.toString());
			} finally {
				out.close();
			}

		} catch (JSONException e) {
			Log.e(getClass().getSimpleName(),
					"Json exception restoring resources");
			throw new IllegalStateException(e);
		} catch (IOException e) {
			Log.e(getClass().getSimpleName(), "IO exception restoring resources");
			throw new IllegalStateException(e);
		}
	}
}
