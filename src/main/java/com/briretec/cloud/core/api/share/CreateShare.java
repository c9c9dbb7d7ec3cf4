/*
 * Sends a POST that creates a share and returns it as a Share read back from the local
 * table_shares cache. The constructor stores the name, expiry and resource list and gets the
 * database handle. executeRequest then calls addRequestHeaders, which sets the headers and writes
 * the JSON body. createShare checks for 201 Created, passes the response to ShareJsonReader and
 * uses the string it returns as the uid for a query on the cached row. readShare copies that row's
 * columns into a ShareItem, and a failure ends in an empty ShareItem rather than an exception.
 */
package com.briretec.cloud.core.api.share;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.briretec.cloud.core.api.ApiRequest;
import com.briretec.cloud.core.api.jsonreader.ShareJsonReader;
import com.briretec.cloud.core.list.item.ShareItem;
import com.briretec.cloud.core.utils.sqlite.CloudDatabaseHelper;
import com.briretec.cloud.core.utils.sqlite.DatabaseManager;
import com.briretec.cloud.sdk.list.item.Share;
import com.briretec.cloud.sdk.request.ShareResource;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.util.ArrayList;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class used to create a share
 */
public class CreateShare extends ApiRequest {

	private String shareName;
	private int expiresIn;
	/**
	 * When null the body carries no resources key; otherwise each entry becomes one object in the
	 * resources array, in list order.
	 */
	private ArrayList<ShareResource> resources;
	private SQLiteDatabase database;

	/**
	 * Opens the shared database handle when the object is built; createShare never closes it.
	 */
	public CreateShare(Context context, String shareName, int expiresIn,
			ArrayList<ShareResource> resources) {
		super(context);
		this.shareName = shareName;
		this.expiresIn = expiresIn;
		this.resources = resources;

		database = DatabaseManager.getInstance(new CloudDatabaseHelper(context)).getDatabase();
	}

	@Override
	protected String getEndpointPath() {
		return "/cloud/1/shares/";
	}
	
	@Override
	protected String getRequestMethod() {
		return "POST";
	}
	
	@Override
	protected void addRequestHeaders(HttpsURLConnection connection) {
		// Every header is set before getOutputStream below, because HttpURLConnection rejects new
		// request properties once it is connected.
		connection.addRequestProperty("Authorization", "Bearer " + tokenStore.getAccessToken());
		connection.addRequestProperty("Content-Type", "application/json");
		connection.addRequestProperty("Accept", "application/json");
		connection.addRequestProperty("Content-Language", "en-US");
		
		try {
			JSONObject body = new JSONObject();
			body.put("name", shareName);
			body.put("expiresIn", expiresIn);
			
			if (resources != null) {
				JSONArray resourcesArray = new JSONArray();
				JSONObject resourceObject;
				for (ShareResource resource : resources) {
					resourceObject = new JSONObject();

					resourceObject.put("name", resource.getName());
					resourceObject.put("type", resource.getType());
					resourceObject.put("subType", resource.getSubType());
					resourceObject.put("location", resource.getLocation());
					resourceObject.put("size", resource.getSize());

					resourcesArray.put(resourceObject);
				}
				body.put("resources", resourcesArray);
			}
			
			// setDoOutput must come before getOutputStream so the POST can carry a body; closing
			// the writer in finally flushes the JSON and releases the stream even if write fails.
			connection.setDoOutput(true);
			OutputStreamWriter out = new OutputStreamWriter(connection.getOutputStream());
			try {
				out.write(body.toString());
			} finally {
				out.close();
			}

		} catch (JSONException e) {
			Log.e("Create Share", "Exception creating a share");
			// JSON and stream errors are both logged and rethrown as the unchecked
			// IllegalStateException, so neither is swallowed here.
			throw new IllegalStateException(e);
		} catch (IOException e) {
			Log.e("Create Share", "Exception creating a share");
			throw new IllegalStateException(e);
		}
	}
	
	/**
	 * @return - Share item
	 */
	public Share createShare() {
		
		// executeRequest is expected to set responseCode; only 201 Created is read as success.
		HttpsURLConnection httpsConnection = executeRequest();
		if (responseCode == HttpURLConnection.HTTP_CREATED) {
			InputStream in = null;
			try {
				in = httpsConnection.getInputStream();
				// The response is not turned into the result directly: the string the reader
				// returns is used as the uid for a table_shares lookup, so the result reflects
				// what is cached under that uid.
				String sharedId = new ShareJsonReader().readShareCursor(context, new InputStreamReader(in));
				
				Cursor c = database.query("table_shares", null, "uid=?", new String[] {sharedId}, null, null, null);
				if (c != null) {
					try {
						return readShare(c);
					} finally {
						c.close();
					}
				}
				
			} catch (Exception e) {
				Log.e("Create Shares", "Unable to retrieve share information");
			} finally {
				try {
					if (in != null) 
						in.close();
				} catch (IOException e) {
				}
			}
		}
		// Reached for any status other than 201, a null cursor or an exception while reading or
		// querying, so callers get an empty ShareItem with no fields set instead of an error.
		return new ShareItem();
	}
	
	protected Share readShare(Cursor c) {
		ShareItem share = new ShareItem();

		if (c != null) {

			// The result of moveToNext is not checked; with no matching row the first isNull call
			// throws, the catch logs it, and an empty ShareItem comes back.
			c.moveToNext();

			try {

				// Each column is copied only when it is not SQL NULL, otherwise the ShareItem
				// keeps its default; if a column is absent getColumnIndex gives -1, the call
				// throws, and fields copied before it stay set.
				if (!c.isNull(c.getColumnIndex("name")))
					share.setName(c.getString(c.getColumnIndex("name")));
				
				if (!c.isNull(c.getColumnIndex("uid")))
					share.setUid(c.getString(c.getColumnIndex("uid")));
				
				if (!c.isNull(c.getColumnIndex("owner")))
					share.setOwner(c.getString(c.getColumnIndex("owner")));
				
				if (!c.isNull(c.getColumnIndex("sharer")))
					share.setSharer(c.getString(c.getColumnIndex("sharer")));
				
				if (!c.isNull(c.getColumnIndex("totalResourceCount")))
					share.setTotalResourceCount(c.getInt(c.getColumnIndex("totalResourceCount")));
				
				if (!c.isNull(c.getColumnIndex("expiresIn")))
					share.setExpiresIn(c.getInt(c.getColumnIndex("expiresIn")));
				
				if (!c.isNull(c.getColumnIndex("expirationDate")))
					share.setExpirationDate(c.getString(c.getColumnIndex("expirationDate")));
				
				if (!c.isNull(c.getColumnIndex("creationDate")))
					share.setCreationDate(c.getString(c.getColumnIndex("creationDate")));
				
				if (!c.isNull(c.getColumnIndex("lastModifiedDate")))
					share.setLastModifiedDate(c.getString(c.getColumnIndex("lastModifiedDate")));
				
				if (!c.isNull(c.getColumnIndex("inboundLastModifiedDate")))
					share.setInboundLastModifiedDate(c.getString(c.getColumnIndex("inboundLastModifiedDate")));

				if (!c.isNull(c.getColumnIndex("publicInviteKey")))
					share.setPublicInviteKey(c.getString(c.getColumnIndex("publicInviteKey")));

			} catch (Exception e) {
				Log.e("Create Share", "Unable to retrieve Share item");
			}
		}
		return share;
	}
}
