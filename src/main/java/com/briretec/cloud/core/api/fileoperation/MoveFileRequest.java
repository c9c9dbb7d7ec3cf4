/*
 * Sends an authenticated POST that moves a file or folder from a source path to a target path,
 * with optional safe and conflict-resolution settings. The settings go in a JSON body that
 * addRequestHeaders writes after setting the headers. Once the inherited executeRequest has run,
 * execute hands back the connection only on 200 OK.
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

public class MoveFileRequest extends ApiRequest {
    @SuppressWarnings("unused")
    private static final String TAG = MoveFileRequest.class.getSimpleName();

    private Context context;
    private String sourcePath;
    private String targetPath;
    /**
     * A Boolean rather than a boolean, so null can mean "not set" and keep the safe key out of the
     * body.
     */
    private Boolean safe;
    private String conflictSolve;

    /**
     * Only sourcePath and targetPath are always sent; safe and conflictSolve may be null.
     */
    public MoveFileRequest(Context context, String sourcePath, String targetPath, Boolean safe, String conflictSolve){
        super(context);
        this.context = context;
        this.sourcePath = sourcePath;
        this.targetPath = targetPath;
        this.safe= safe;
        this.conflictSolve = conflictSolve;
    }

    @Override
    protected String getRequestMethod() {
        return "POST";
    }

    @Override
    protected String getEndpointPath() {
        return "/cloud/1/fops/move?";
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

        // Keys absent when their fields are null; errors are thrown on, so no request goes out
        // without its body.
        try {
            JSONObject requestJsonData = new JSONObject();

            requestJsonData.put("src", sourcePath);
            requestJsonData.put("target", targetPath);
            if (safe!=null) {
                // booleanValue puts a JSON true or false, not a string, into the body.
                requestJsonData.put("safe", safe.booleanValue());
            }
            if (conflictSolve!=null) {
                requestJsonData.put("conflictsolve", conflictSolve);
            }

            // Output must be enabled before getOutputStream is called, or HttpURLConnection will
            // not supply the stream.
            connection.setDoOutput(true);
            OutputStreamWriter writer = new OutputStreamWriter(connection.getOutputStream());
            try {
                writer.write(requestJsonData.toString());
            } finally {
                // Closing flushes the buffered JSON into the connection; skipping it could send an
                // empty or partial body.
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
     * Only 200 OK counts as success here; any other status, including 201, gives null, so callers
     * test for null before reading the response.
     */
    public HttpsURLConnection execute() {
        HttpsURLConnection connection = executeRequest();

        // check for errors
        if (responseCode != HttpsURLConnection.HTTP_OK) {
            connection = null;
        }
        return connection;
    }
}
