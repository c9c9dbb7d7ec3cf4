/*
 * Asks the server to restore trashed items by POSTing a JSON body that lists their paths to the
 * restore endpoint, and reports success only on a 204 reply. isRestored drives the call through
 * executeRequest and then reads the status. The request body itself is written from the
 * addRequestHeaders override, after the headers are set.
 */
package com.briretec.cloud.core.api.trash;

import android.content.Context;
import android.util.Log;

import com.briretec.cloud.core.api.ApiRequest;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RestoreTrashRequest extends ApiRequest
{
	private static final String TAG = RestoreTrashRequest.class.getSimpleName();
	private Context context;
	private ArrayList<String> paths;

	public RestoreTrashRequest(Context context, ArrayList<String> paths) {
		super(context);
		this.context = context;
		this.paths = paths;
	}

	/**
	 * This method restores the items from the trash can.
	 */
	public boolean isRestored()
	{
		HttpsURLConnection connection = executeRequest();
		try
		{
			// If reading the code throws, the exception is printed and responseCode keeps whatever
			// value it held before.
			responseCode = connection.getResponseCode();
		} catch (IOException e)
		{
			e.printStackTrace();
		}

		// Only 204 No Content counts as restored; a 200 with a body, for instance, returns false.
		if (responseCode == HttpsURLConnection.HTTP_NO_CONTENT)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	@Override
	protected String getRequestMethod()
	{
		return "POST";
	}

	@Override
	protected String getEndpointPath()
	{
		return "/cloud/1/fops/restore";
	}

	@Override
	protected void addRequestHeaders(HttpsURLConnection connection)
	{
		connection.addRequestProperty("Content-Type", "application/json");
		connection.addRequestProperty("Accept", "application/json");
		connection.addRequestProperty("Content-Language", "en-US");
		connection.addRequestProperty("Authorization", "Bearer " + tokenStore.getAccessToken());

		try
		{
			//body: {"path": [ ...paths to restore... ]}
			JSONObject jsonObject = new JSONObject();
			JSONArray jsonArray = new JSONArray();
			// An empty list still sends {"path":[]}.
			for(String path: paths)
			{
				jsonArray.put(path);
			}
			jsonObject.put("path", jsonArray);

			// Headers are added above first because HttpURLConnection refuses new request
			// properties once getOutputStream has opened the connection.
			connection.setDoOutput(true);
			OutputStreamWriter out = new OutputStreamWriter(
					connection.getOutputStream());
			try {
				out.write(jsonObject.toString());
			} finally {
				out.close();
			}
		} catch (JSONException e) {
			Log.e(getClass().getSimpleName(),
					"Json exception restoring resources");
			// Both failures are rethrown unchecked, since this method declares no checked
			// exceptions.
			throw new IllegalStateException(e);
		} catch (IOException e) {
			Log.e(getClass().getSimpleName(),
					"IO exception restoring resources");
			throw new IllegalStateException(e);
		}
	}
}
