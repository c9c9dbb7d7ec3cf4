/*
 * Builds an authenticated POST that asks the server to create a folder, with the folder name, its
 * parent path and an optional override value sent as a JSON body. The overridden hooks give the
 * inherited executeRequest its method, endpoint, headers and body. execute then turns the status
 * into either the open connection or null.
 */
package com.briretec.cloud.core.api.fileoperation;

import android.content.Context;
import android.util.Log;

import com.briretec.cloud.core.api.ApiRequest;

import java.io.IOException;
import java.io.OutputStreamWriter;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class CreateFolderRequest extends ApiRequest {
    @SuppressWarnings("unused")
    private static final String TAG = CreateFolderRequest.class.getSimpleName();

    private Context context;
    private String name;
    private String path;
    private String override;

    /**
     * The parameter order is path then name, the reverse of the field order, so callers must pass
     * the parent path first.
     */
    public CreateFolderRequest(Context context, String path, String name, String override){
        super(context);
        this.context = context;
        this.path = path;
        this.name = name;
        this.override = override;
    }

    @Override
    protected String getRequestMethod() {
        return "POST";
    }

    @Override
    protected String getEndpointPath() {
        return "/cloud/1/fops/createfolder?";
    }

    @Override
    protected void addRequestHeaders(HttpsURLConnection connection) {
        // tell the server the payload data format
        connection.addRequestProperty("Content-Type", "application/json");
        // need to tell the server I want the response in json format
        connection.addRequestProperty("Accept", "application/json");
        // content language of the request
        connection.addRequestProperty("Content-Language", "en-US");
        // authenticate with the access token
        connection.addRequestProperty("Authorization", "Bearer " + tokenStore.getAccessToken());

        // Failures while building or writing the body are thrown on, and executeRequest reports
        // them as a failure to connect.
        try {
            JSONObject requestJsonData = new JSONObject();

            requestJsonData.put("name", name);
            requestJsonData.put("path", path);

            // The override key is sent only when a value was given, so a null leaves the choice to
            // the server rather than sending a JSON null.
            if (override!=null) {
                requestJsonData.put("override", override);
            }

            // HttpURLConnection only hands out an output stream once doOutput is true, so this
            // must come before getOutputStream.
            connection.setDoOutput(true);
            OutputStreamWriter writer = new OutputStreamWriter(connection.getOutputStream());
            try {
                writer.write(requestJsonData.toString());
            } finally {
                // Closing in finally flushes the writer's buffer into the connection stream even
                // if write fails; without it the JSON could stay buffered and the body arrive
                // empty or cut short.
                writer.close();
            }

        } catch (JSONException e) {
            Log.e(getClass().getSimpleName(), "Exception retrieving resources");
            throw new IllegalStateException(e);
        } catch (IOException e) {
            Log.e(getClass().getSimpleName(), "Exception retrieving resources");
            throw new IllegalStateException(e);
        }
    }

    /**
     * Both 201 Created and 200 OK count as success and return the connection for the caller to
     * read; any other status gives null, so callers must check for null before reading.
     */
    public HttpsURLConnection execute() {
        HttpsURLConnection connection = executeRequest();

        // check for errors
        if (responseCode != HttpsURLConnection.HTTP_CREATED && responseCode != HttpsURLConnection.HTTP_OK) {
            connection = null;
        }
        return connection;
    }
}
