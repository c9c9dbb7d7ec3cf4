package com.briretec.cloud.core.api.fileoperation;

import android.content.Context;
import android.net.Uri;

import com.briretec.cloud.core.api.ApiRequest;

import javax.net.ssl.HttpsURLConnection;

/**
 * Sends a DELETE whose parameters travel in the query string, so there is no request body.
 */
public class DeleteFileRequest extends ApiRequest {
    @SuppressWarnings("unused")
    private static final String TAG = DeleteFileRequest.class.getSimpleName();

    private Context context;
    private String path;
    private Boolean purge;

    public DeleteFileRequest(Context context, String path, Boolean purge){
        super(context);
        this.context = context;
        this.path = path;
        this.purge = purge;
    }

    @Override
    protected String getRequestMethod() {
        // delete a file
        return "DELETE";
    }

    /**
     * Rewrites the path field itself, so calling this twice encodes it again and leaves literal
     * "%" sequences behind; a null path throws here.
     */
    @Override
    protected String getEndpointPath() {
        // only path parameter is required
        if (!path.isEmpty()) {
            // encode the whole path as one value, whitespace as %20 and slashes as %2F
            path=Uri.encode(path);
        }

        String endpointPath = "/cloud/1/fops/delete?path=" + path;

        if (purge!=null) {
            // Appended only when purge was given, as "true" or "false".
            endpointPath += "&purge=" + purge.booleanValue();
        }

        return endpointPath;
    }

    @Override
    protected void addRequestHeaders(HttpsURLConnection connection) {
        // need to tell the server I want the response in json format
        connection.addRequestProperty("Accept", "application/json");
        // content language of the request
        connection.addRequestProperty("Content-Language", "en-US");
        // authenticate with the access token
        connection.addRequestProperty("Authorization", "Bearer " + tokenStore.getAccessToken());
    }

    /**
     * True only for HTTP 200; any other code, including 204, counts as failure.
     */
    public boolean execute() {
        executeRequest();

        // the delete was successful, nothing to return
        if (responseCode == HttpsURLConnection.HTTP_OK )
            return true;
        else
            return false;
    }
}
