package com.briretec.cloud.core.api.fileoperation;

import android.content.Context;
import android.util.Log;

import com.briretec.cloud.core.api.ApiRequest;

import java.io.IOException;
import java.io.OutputStreamWriter;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds a POST copy call whose JSON body carries source and target paths plus the optional flags
 * set in the constructor.
 */
public class CopyFileRequest extends ApiRequest {

    @SuppressWarnings("unused")
    private static final String TAG = CopyFileRequest.class.getSimpleName();

    private Context context;
    private String sourcePath;
    private String targetPath;
    private Boolean safe;
    private String conflictSolve;
    private String override;

    /**
     * Null safe, conflictSolve or override leaves that key out of the body entirely rather than
     * sending a JSON null.
     */
    public CopyFileRequest(Context context, String sourcePath, String targetPath,
                           Boolean safe, String conflictSolve, String override){
        super(context);
        this.context = context;
        this.sourcePath = sourcePath;
        this.targetPath = targetPath;
        this.safe = safe;
        this.conflictSolve = conflictSolve;
        this.override = override;
    }

    @Override
    protected String getRequestMethod() {
        return "POST";
    }

    @Override
    protected String getEndpointPath() {
        return "/cloud/1/fops/copy?";
    }

    @Override
    protected void addRequestHeaders(HttpsURLConnection connection) {
        // tell the server the payload data format
        connection.addRequestProperty("Content-Type", "application/json");
        // need to tell the server I want the response in json format
        connection.addRequestProperty("Accept", "application/json");
        // authenticate with the access token
        connection.addRequestProperty("Authorization", "Bearer " + tokenStore.getAccessToken());

        // The body is written here because this hook runs while the connection is still open for
        // output; a JSON or IO failure is thrown on, so no request goes out with an empty or
        // partial body.
        try {
            JSONObject requestJsonData = new JSONObject();

            requestJsonData.put("src", sourcePath);
            requestJsonData.put("target", targetPath);
            if (safe!=null) {
                requestJsonData.put("safe", safe.booleanValue());
            }
            if (conflictSolve!=null) {
                requestJsonData.put("conflictsolve", conflictSolve);
            }
            if (override!=null) {
                requestJsonData.put("override", override);
            }

            connection.setDoOutput(true);
            OutputStreamWriter writer = new OutputStreamWriter(connection.getOutputStream());
            try {
                writer.write(requestJsonData.toString());
            } finally {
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
     * Returns the connection only on HTTP 200, otherwise null, so callers must null-check before
     * reading the response.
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
