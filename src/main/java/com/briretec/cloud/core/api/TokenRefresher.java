/*
 * Exchanges the stored refresh token for new access and refresh tokens by POSTing a form to the
 * token endpoint, then saves them in AccountPreferences. It is the base of ApiRequest, which sets
 * accessToken to the rejected token before calling refreshToken. refreshToken returns 200 without
 * sending a request when the stored token already differs from accessToken. Otherwise it returns
 * the status from handleTokenResponse: 200 when the reply's tokens were parsed, 0 when the status
 * or body could not be read, and the server's status in all other cases. Any failure while
 * connecting or writing becomes CloudAPIException.
 */
package com.briretec.cloud.core.api;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.briretec.cloud.core.utils.AccountPreferences;
import com.briretec.cloud.sdk.R;
import com.briretec.cloud.sdk.exception.CloudAPIException;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

public class TokenRefresher {
	
	/**
	 * The token a caller saw rejected; it must be set before refreshToken runs, because a null
	 * value throws NullPointerException there.
	 */
	protected String accessToken;
	protected Context context;
	protected AccountPreferences tokenStore;
	
	public TokenRefresher(Context context){
		this.context = context;
		this.tokenStore = new AccountPreferences(context);
	}
	
	public synchronized int refreshToken() {
		
		// A different stored token means another refresh has already stored a new one, so no
		// request is sent. For example, if two requests are rejected with token A and the first
		// refresh stores B, the second finds B and returns 200.
		if(!accessToken.equals(tokenStore.getAccessToken()))
			return HttpsURLConnection.HTTP_OK;	

		HttpsURLConnection connection = null;
		OutputStream os = null;
		BufferedWriter writer = null;

		try {
			// Always uses the base URL resource, even for subclasses that override getServerUrl.
			URL url = new URL(context.getString(R.string.BRIRETEC_SERVER_URL) + "/cloud/1/oauth2/token");
			connection = (HttpsURLConnection) url.openConnection();
			connection.addRequestProperty(
                    "Content-Type",
                    "application/x-www-form-urlencoded");
			connection.setRequestMethod("POST");

			connection.setDoOutput(true);
			os = connection.getOutputStream();
			writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
			// The encoded query string,
			// grant_type=refresh_token&refresh_token=...&client_secret=...&client_id=..., is sent
			// as the form body, matching the Content-Type set above.
			writer.write(buildTokenRequestUri().getEncodedQuery());
			writer.flush();

			// getResponseCode inside handleTokenResponse completes the exchange and reads the
			// reply.
			return handleTokenResponse(connection);

		} catch (Throwable t) {
			throw new CloudAPIException(CloudAPIException.ErrorCode.ERROR_UNABLE_TO_CONNECT, "Unable to connect to the cloud.");
		} finally {
			try {
				if (writer != null)
					writer.close();
				if (os != null)
					os.close();
			} catch (IOException e) {
				// ignored
			}
		}
	}
	
	/**
	 * Constructs the URL parameters for the refresh token request
	 * 
	 * @return the Uri object with the URL parameters for the refresh token request
	 */
	protected Uri buildTokenRequestUri() {

		Uri.Builder uriBuilder = new Uri.Builder();

		{
            uriBuilder.appendQueryParameter(
                    "grant_type", "refresh_token")
                    .appendQueryParameter(
                            "refresh_token",
                            tokenStore.getRefreshToken())
					.appendQueryParameter(
                            "client_secret",
							tokenStore.getAppSecret())
					.appendQueryParameter(
                            "client_id",
							tokenStore.getAppId());
		}

		return uriBuilder.build();
	}

	/**
	 * Handles and processes the response for the refresh token request and
	 * stores the returned tokens
	 * 
	 * @param connection
	 *            the HTTPS connection
	 * @return the HTTP status code of the request, or 0 if it could not be read
	 */
	protected int handleTokenResponse(HttpsURLConnection connection) {
		int responseCode = 0;
		InputStream is = null;
		BufferedReader reader = null;
		try {
			responseCode = connection.getResponseCode();

			if (responseCode == HttpsURLConnection.HTTP_OK) {
				try {
					is = connection.getInputStream();
					reader = new BufferedReader(new InputStreamReader(is));
					StringBuffer jsonBuffer = new StringBuffer();

					String line;
					while ((line = reader.readLine()) != null) {
						jsonBuffer.append(line);
					}

					try {
						// parse the JSON that comes back from the refresh call
						JSONObject jsonObject = new JSONObject(jsonBuffer.toString());

						// and read the refresh token and access token
						String refreshToken = jsonObject.getString("refresh_token");
						// getString throws when either key is missing, which sends control to the
						// catch that reports 0. A value that is present but empty clears the
						// stored token instead of saving it, while the status stays 200.
						String accessToken = jsonObject.getString("access_token");

						// and save these tokens to the account
						if (!TextUtils.isEmpty(accessToken)) {
							tokenStore.setAccessToken(accessToken);
						} else {
							tokenStore.clearAccessToken();
						}

						if (!TextUtils.isEmpty(refreshToken)) {
							tokenStore.setRefreshToken(refreshToken);
						} else {
							tokenStore.clearRefreshToken();
						}
						
					} catch (Exception ex) {
						Log.e(getClass().getSimpleName(), "Exception reading tokens");
						// No tokens were stored, so the refresh is not reported as done.
						responseCode = 0;
					}

				} catch (Exception ex) {
					Log.e(getClass().getSimpleName(), "Exception processing the response");
					responseCode = 0;
				} finally {
					// A close failure goes to the outermost catch, which keeps the status already
					// set.
					if (is != null)
						is.close();
					if (reader != null)
						reader.close();
				}

			} else {
				try {
					is = connection.getErrorStream();
					reader = new BufferedReader(new InputStreamReader(is));
					StringBuffer jsonBuffer = new StringBuffer();

					String line;
					while ((line = reader.readLine()) != null) {
						jsonBuffer.append(line);
					}

				} catch (Exception ex) {
					Log.e(getClass().getSimpleName(), "Exception processing the response");
				} finally {
					if (is != null)
						is.close();
					if (reader != null)
						reader.close();
				}
			}

		} catch (Exception ex) {
			Log.e(getClass().getSimpleName(), "Exception reading the response or closing the stream");
		}
		
		return responseCode;
	}
}
