/*
 * Checks a client key and secret with the server through a GET request and reports a yes or no
 * answer to a ValidationListener. CloudHttpTask runs the request in the background and hands the
 * string from readResponse to onPostExecute, which turns it back into a boolean.
 */
package com.briretec.cloud.core.token;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.briretec.cloud.core.token.listener.ValidationListener;

import javax.net.ssl.HttpsURLConnection;

public class AppValidationTask extends CloudHttpTask {
    private ValidationListener listener;

    private String clientKey;
    private String clientSecret;

    /**
     * A task that validates the client key and secret with the cloud
     * @param clientKey
     * @param clientSecret
     * @param context
     * @param listener
     */
    public AppValidationTask(String clientKey, String clientSecret,
                             Context context, ValidationListener listener) {
        super(context);
        this.clientKey = clientKey;
        this.clientSecret = clientSecret;
        this.listener = listener;
    }

    @Override
    protected String getHttpMethod() {
        return "GET";
    }

    @Override
    protected String getRequestPath() {
        return "/validateapp/1/validate?clientKey=" + this.clientKey +
                "&clientSecret=" + clientSecret;
    }

    @Override
    protected Uri buildQuery() {
        // Returns null because sendRequest only calls buildQuery for POST, and this task sends GET
        // with its values in the path instead.
        return null;
    }

    @Override
    protected String readResponse(HttpsURLConnection connection) {
        try {
            int responseCode = connection.getResponseCode();
            // Only a 204 No Content reply counts as success; any other code, including 200, or an
            // exception gives the string false.
            if(HttpsURLConnection.HTTP_NO_CONTENT == responseCode) {
                return Boolean.TRUE.toString();
            }
        }
        catch(Exception e) {
            Log.e(this.getClass().getSimpleName(), "Exception processing the response");
        }
        return Boolean.FALSE.toString();
    }

    @Override
    protected void onPostExecute(String response) {
        super.onPostExecute(response);
        // Compares against the string true, so a null result from a failed connection also reports
        // false.
        listener.onValidated(Boolean.TRUE.toString().equals(response));
    }
}
