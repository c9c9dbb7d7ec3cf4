/*
 * Removes one item from a remote playlist with an HTTP DELETE and reports whether the server
 * answered 200 OK; local tables are left unchanged.
 */
package com.briretec.cloud.core.api.playlist;

import android.content.Context;

import com.briretec.cloud.core.api.ApiRequest;

import java.io.IOException;

import javax.net.ssl.HttpsURLConnection;

public class DeletePlaylistItemRequest extends ApiRequest {
	private String playlistUid;
	private String itemUid;
	public DeletePlaylistItemRequest(Context context, String playlistUid, String itemUid) {
		super(context);
		this.playlistUid = playlistUid;
		this.itemUid = itemUid;
	}
	
	@Override
	protected String getEndpointPath() {
		// Both uids go into the path as given, with no encoding: playlist p1 and item i7 give
		// /cloud/1/playlists/p1/items/i7.
		return "/cloud/1/playlists/" + playlistUid + "/items/" + itemUid;
	}

	@Override
	protected String getRequestMethod() {
		return "DELETE";
	}

	@Override
	protected void addRequestHeaders(HttpsURLConnection httpsURLConnection) {
		httpsURLConnection.addRequestProperty("Authorization", "Bearer " + tokenStore.getAccessToken());
        httpsURLConnection.addRequestProperty("Content-Type", "application/json");
        httpsURLConnection.addRequestProperty("Accept", "application/json");
        httpsURLConnection.addRequestProperty("Content-Language", "en-US");
	}
	
	public boolean deleteItem() {
		HttpsURLConnection response = executeRequest();
		try {
			// The status is stored in the inherited responseCode; any status other than 200, such
			// as 204, counts as failure, and an IOException while reading it also returns false.
			responseCode = response.getResponseCode();
			if(responseCode != HttpsURLConnection.HTTP_OK) {
				return false;
			}
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}
}
