/*
 * Sends one bearer-authenticated HTTPS request to the server base URL plus a subclass's endpoint
 * path, and returns the connection when the status is 200, 201, 204 or 412; any other status
 * throws CloudAPIException. Subclasses must supply getEndpointPath and may override the method,
 * the headers or the base URL. On the first 401 it refreshes the token through the inherited
 * refreshToken and runs the whole request again. responseCode keeps the last status for subclasses
 * to read after executeRequest returns.
 */
package com.briretec.cloud.core.api;

import android.content.Context;

import com.briretec.cloud.core.utils.DeviceUtils;
import com.briretec.cloud.sdk.R;
import com.briretec.cloud.sdk.exception.CloudAPIException;

import java.io.IOException;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

public abstract class ApiRequest extends TokenRefresher {

	/**
	 * Status of the latest request, 0 until executeRequest has read one.
	 */
	protected int responseCode;
	/** Set once a 401 has led to a refresh, so a second 401 is reported instead of refreshed. */
	private boolean refreshed;
	
	public ApiRequest(Context context) {
		super(context);
		responseCode = 0;
	}
	
	protected HttpsURLConnection executeRequest() {

		if (!DeviceUtils.isNetworkAvailable(context)) 
			 throw new CloudAPIException(CloudAPIException.ErrorCode.ERROR_LOST_CONNECTION, "Please check your internet connection or try again later.");

		HttpsURLConnection connection = null;
		String serverUrl = this.getServerUrl() + this.getEndpointPath();
		URL url;
		
		try {
			  url = new URL(serverUrl);
			  connection = (HttpsURLConnection) url.openConnection();
			  connection.setRequestMethod(this.getRequestMethod());
			  addRequestHeaders(connection);
		} catch(Exception e){
			throw new CloudAPIException(CloudAPIException.ErrorCode.ERROR_UNABLE_TO_CONNECT, "Unable to connect to the cloud.");
		}

		try {
			// Reading the status sends the request; failures here surface as ERROR_IO.
			responseCode = connection.getResponseCode();
			if(responseCode == HttpsURLConnection.HTTP_UNAUTHORIZED && !refreshed) {
				refreshed = true;

				// Records the token this request carried, so refreshToken can tell whether another
				// refresh has already replaced it and skip the network call.
				accessToken = this.tokenStore.getAccessToken();
				
				synchronized(accessToken) {
					
					responseCode = this.refreshToken();
					
					// A refresh status other than 400, 401 or 200, such as 0 when the token reply
					// could not be read, falls through to the ERROR_HTTP_CODE exception below with
					// that value.
					if(responseCode == HttpsURLConnection.HTTP_UNAUTHORIZED || responseCode == HttpsURLConnection.HTTP_BAD_REQUEST)
						throw new CloudAPIException(CloudAPIException.ErrorCode.USER_UNAUTHAURIZED, "Unauthorized. User must be authorized to be able to perform this operation.");
					else if (responseCode == HttpsURLConnection.HTTP_OK)			
						connection = executeRequest();
				}
			}
				
		} catch (IOException e) {
			throw new CloudAPIException(CloudAPIException.ErrorCode.ERROR_IO, "An I/O error occurred.");
		} 
		
		
		if(responseCode == HttpsURLConnection.HTTP_OK || responseCode == HttpsURLConnection.HTTP_PRECON_FAILED ||
				responseCode == HttpsURLConnection.HTTP_CREATED || responseCode == HttpsURLConnection.HTTP_NO_CONTENT) {
			return connection;
		}
		else {
			throw new CloudAPIException(CloudAPIException.ErrorCode.ERROR_HTTP_CODE, responseCode, "An HTTP error code was received. Error Code: " + responseCode);
		}
	}

	/**
	 * The token store is read on each call, so a retried request carries the newly saved access
	 * token.
	 */
	protected void addRequestHeaders(HttpsURLConnection connection) {	
		connection.addRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		connection.addRequestProperty("Authorization", "Bearer " + tokenStore.getAccessToken());
	}

	protected String getServerUrl() {
		return context.getString(R.string.BRIRETEC_SERVER_URL);
	}

	protected String getRequestMethod() {
		return "GET";
	}

	protected abstract String getEndpointPath();
}
