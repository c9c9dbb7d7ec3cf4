/*
 * Retrieves the account's storage quota from the "/cloud/1/account" endpoint and returns it as an
 * AccountStorage. The ApiRequest base performs the HTTPS call using the path from getEndpointPath
 * and leaves the status in the inherited responseCode, which decides whether the body is read. Any
 * status other than 200, or a failure while reading, returns null.
 */
package com.briretec.cloud.core.api;

import android.content.Context;
import android.util.Log;

import com.briretec.cloud.core.response.AccountStorage;
import com.briretec.cloud.sdk.response.AccountInformation;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Performs the account request to retrieve quota information.
 *
 */

public class AccountRequest extends ApiRequest {

    private static final String TAG = AccountRequest.class.getSimpleName();

    /**
     * Constructs a AccountRequest object
     *
     * @param context application context
     */
    public AccountRequest(Context context) {
        super(context);
    }

    @Override
    protected String getEndpointPath() {
        return "/cloud/1/account";
    }

    public AccountInformation getAccountInformation() {
        HttpsURLConnection con = executeRequest();
        // Only a 200 status leads to reading the body; every other status falls through to the
        // null at the end.
        if (responseCode == HttpsURLConnection.HTTP_OK) {
            InputStream is = null;
            try {
                is = con.getInputStream();
                BufferedReader rd = new BufferedReader(new InputStreamReader(is));
                String line = "";
                StringBuffer response = new StringBuffer();
                // readLine drops line breaks, which leaves the JSON text intact.
                while ((line = rd.readLine()) != null) {
                    response.append(line);
                }
                String jsonData = response.toString();
                // These zeros survive when "usage" is absent or the JSON is malformed, so a bad
                // body still yields an AccountStorage rather than null; for example
                // {"usage":{"quota":100,"quotaUsed":40}} gives (100, 40), while
                // {"usage":{"quota":100}} sets quota, then throws on quotaUsed and gives (100, 0).
                Long quota = 0L, quotaUsed = 0L;
                try {
                    JSONObject jsonObject = new JSONObject(jsonData);
                    if (jsonObject.has("usage")) {
                        quota = jsonObject.getJSONObject("usage").getLong("quota");
                        quotaUsed = jsonObject.getJSONObject("usage").getLong("quotaUsed");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return new AccountStorage(quota, quotaUsed);
            } catch (IOException ex) {
                // A read failure skips the return above and ends in null.
                Log.e(getClass().getSimpleName(), "Exception retrieving resources: ");
            } finally {
                try {
                    if (is != null) {
                        is.close();
                    }
                } catch (IOException e) {
                    Log.e(getClass().getSimpleName(), "Exception closing the stream");
                }
            }
        }
        return null;
    }
}
