/*
 * Uploads a file in chunks and then commits it on the server. submit first runs uploadChunks,
 * which reads the file through one shared stream, hands numbered ChunkUploader tasks to a pool of
 * five threads, and keeps going while two flags in the chunk_upload_State preferences stay true.
 * Only if the upload flag is still true afterwards does submit send the commit request. That
 * request is a POST to commitUrl with a bearer token; a 201 reply whose JSON body has a file key
 * means success, and a 200 reply raises an already-exists error.
 */
package com.briretec.cloud.core.api.upload;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.briretec.cloud.core.api.ApiRequest;
import com.briretec.cloud.sdk.exception.CloudAPIException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class CreateFileRequest extends ApiRequest {
    private static final String logTag = CreateFileRequest.class.getSimpleName();
    private File file;
    /**
     * Target of the commit request, returned by getServerUrl; uploadUrl instead goes to each chunk
     * task.
     */
    private String commitUrl;
    private String uploadUrl;
    /**
     * Kept for the preferences lookup in uploadChunks and passed to every ChunkUploader.
     */
    private Context context;

    /**
     * Create a file with content
     *
     * @param context   Need to provide Context in order to get SharedPreferences
     * @param uploadUrl url the chunks of the file are uploaded to
     * @param commitUrl url of the file
     * @param file      file to upload
     */
    public CreateFileRequest(Context context, String uploadUrl, String commitUrl, File file) {
        super(context);
        this.context = context;
        this.uploadUrl = uploadUrl;
        this.commitUrl = commitUrl;
        this.file = file;
    }

    /**
     * Invoke to make the request execution
     *
     * @return true if the file has been created false otherwise
     */
    public boolean submit() {

        // When chunk uploading does not end with the upload flag true, the commit is skipped and
        // false is returned.
        if (uploadChunks()) {
            HttpsURLConnection httpsURLConnection = executeRequest();

            // responseCode is the inherited field filled after executeRequest; any status other
            // than 201 or 200 falls through to false.
            if (this.responseCode == HttpURLConnection.HTTP_CREATED) {
                InputStream inputStream = null;
                BufferedReader bufferedReader = null;
                try {
                    inputStream = httpsURLConnection.getInputStream();
                    bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                    String line = "";
                    StringBuffer response = new StringBuffer();

                    while ((line = bufferedReader.readLine()) != null) {
                        response.append(line);
                    }

                    return hasFileInResponse(response.toString());
                } catch (Exception e) {
                    Log.e(getClass().getSimpleName(), "Exception retrieving resources");
                } finally {
                    // Both closes sit in one try, so if closing the stream throws, the reader is
                    // not closed and only a debug line is logged.
                    try {
                        if (inputStream != null)
                            inputStream.close();
                        if (bufferedReader != null)
                            bufferedReader.close();
                    } catch (IOException e) {
                        Log.d(getClass().getSimpleName(), "Exception closing the resources");
                    }
                }

            } else if (this.responseCode == HttpURLConnection.HTTP_OK) {
                // submit declares no checked exception, so this CloudAPIException is unchecked and
                // reaches the caller instead of a false result.
                throw new CloudAPIException(CloudAPIException.ErrorCode.ERROR_FILE_ALREADY_EXIST, "File already exist");
            }
        }
        return false;
    }

    /**
     * True only when the body parses as a JSON object with a file key; an empty or non-JSON body
     * throws JSONException and yields false.
     */
    private boolean hasFileInResponse(String responseBody) {
        try {
            JSONObject jObject = new JSONObject(responseBody);
            if (jObject.has("file")) return true;
            else
                return false;
        } catch (JSONException e) {
            return false;
        }
    }

    @Override
    protected void addRequestHeaders(HttpsURLConnection connection) {
        // tokenStore is inherited; the access token is read again each time headers are added.
        connection.addRequestProperty("Authorization", "Bearer " + tokenStore.getAccessToken());
    }

    protected boolean uploadChunks() {
        // At most five chunk tasks run at once; further tasks wait in the pool's queue.
        final ExecutorService executor = Executors.newFixedThreadPool(5);
        try {
            FileInputStream inputStream = new FileInputStream(file);
            // Chunk numbers start at 1 and rise by one per loop pass, e.g. the third pass builds
            // chunk 3, even when that uploader is not executed.
            int number = 1;

            SharedPreferences sharedPreferences = context.getSharedPreferences("chunk_upload_State", Context.MODE_PRIVATE);

            // Both flags are reset to true and committed synchronously before the loop, so values
            // left from an earlier upload cannot end it at once. This method never clears either
            // flag, so the loop ends only when another writer of these preferences sets one to
            // false.
            sharedPreferences.edit().putBoolean("individual_chunk_read_State", true).commit();
            sharedPreferences.edit().putBoolean("individual_chunk_upload_State", true).commit();

            try {
                while ((sharedPreferences.getBoolean("individual_chunk_read_State", false)
                        && (sharedPreferences.getBoolean("individual_chunk_upload_State", false)))) {
                    ChunkUploader uploader = new ChunkUploader(context, uploadUrl, inputStream, number++);

                    // The read flag is checked again after the uploader is built, so a pass that
                    // finds it cleared builds an uploader but never runs it.
                    if (sharedPreferences.getBoolean("individual_chunk_read_State", false)) {
                        executor.execute(uploader);
                    }

                    // Introduce delay
                    TimeUnit.SECONDS.sleep(1);
                }

                inputStream.close();
                // shutdown accepts no new tasks but lets queued ones finish; the boolean from
                // awaitTermination is ignored, so the flag below is read even after the ten-hour
                // wait times out.
                executor.shutdown();
                executor.awaitTermination(10, TimeUnit.HOURS);
            } catch (InterruptedException e) {
                Log.e(getClass().getSimpleName(), "Exception retrieving resources");
                // Queued chunks may still be running, so no file is made from them.
                inputStream.close();
                executor.shutdown();
                // Restores the interrupt status that catching InterruptedException cleared, so
                // callers can still see it.
                Thread.currentThread().interrupt();
                return false;
            }

            // The upload flag as it stands after the tasks ended decides whether submit goes on to
            // commit.
            return sharedPreferences.getBoolean("individual_chunk_upload_State", false);
        } catch (IOException e) {
            // Covers a missing or unreadable file and failed closes; the result is then false.
            Log.e(getClass().getSimpleName(), "Exception retrieving resources");
        }
        return false;
    }

    @Override
    protected String getServerUrl() {
        // The commit URL is the whole target; the endpoint path below is empty and the method is
        // POST.
        return this.commitUrl;
    }

    @Override
    protected String getEndpointPath() {
        return "";
    }

    @Override
    protected String getRequestMethod() {
        return "POST";
    }
}
