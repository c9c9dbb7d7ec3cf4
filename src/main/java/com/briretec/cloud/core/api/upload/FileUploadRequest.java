package com.briretec.cloud.core.api.upload;

import android.content.Context;
import android.util.Log;

import com.briretec.cloud.core.api.ApiRequest;
import com.briretec.cloud.sdk.exception.CloudAPIException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This request uploads a new file into the cloud.
 */

public class FileUploadRequest extends ApiRequest {

    private String uploadUrl;

    private String checksum;

    private File file;

    /**
     * Create a file with content
     *
     * @param context   context of the caller
     * @param uploadUrl Upload Url of the content of the file
     * @param checksum  checksum of the file
     * @param file      item which is to be uploaded
     */

    public FileUploadRequest(Context context, String uploadUrl, String checksum, File file) {
        super(context);
        this.context = context;
        this.uploadUrl = uploadUrl;
        this.file = file;
        this.checksum = checksum;
    }

    /**
     * Invoke to make the request execution
     *
     * @return true if the file has been uploaded successfully or false otherwise
     */
    public boolean submit() {
        // Only 201 with a "file" key in the JSON body is reported as success. A 200 means the file
        // already exists and is thrown as an exception.
        try {
            HttpsURLConnection httpsURLConnection = executeRequest();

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
                    e.printStackTrace();
                } finally {
                    // The stream is closed before the reader that wraps it. An IOException from
                    // close is caught by the outer handler, which then returns false.
                    if (inputStream != null)
                        inputStream.close();
                    if (bufferedReader != null)
                        bufferedReader.close();
                }

            } else if (this.responseCode == HttpURLConnection.HTTP_OK) {
                throw new CloudAPIException(CloudAPIException.ErrorCode.ERROR_FILE_ALREADY_EXIST, "Upload file already exists.");
            }
        } catch (IOException e) {
            Log.e(getClass().getSimpleName(), "Exception retrieving resources");
        }
        return false;
    }

    @Override
    protected String getServerUrl() {
        return this.uploadUrl;
    }

    @Override
    protected String getEndpointPath() {
        // The query begins with "&", so the base request is expected to join it onto a URL that
        // already has parameters.
        return "&checksum=" + this.checksum;
    }

    @Override
    protected String getRequestMethod() {
        return "POST";
    }

    /**
     * The whole file is written into the request body here, when the connection is configured, so
     * the body is sent by executeRequest(). If writing fails, the error is thrown on, so no partial
     * body is sent and executeRequest reports a failure to connect.
     */
    @Override
    protected void addRequestHeaders(HttpsURLConnection httpsURLConnection) {
        OutputStream outputStream;
        int bytesRead;
        // Copies the file into the request body 5 KB at a time.
        int bufferSize = 5 * 1024;
        byte[] buffer;

        try {
            httpsURLConnection.addRequestProperty("Content-Type", "application/octet-stream");
            httpsURLConnection.addRequestProperty("Content-Transfer-Encoding", "binary");
            httpsURLConnection.addRequestProperty("Authorization", "Bearer " + tokenStore.getAccessToken());
            httpsURLConnection.setDoInput(true);
            httpsURLConnection.setDoOutput(true);
            httpsURLConnection.setRequestProperty("Connection", "Keep-Alive");

            outputStream = httpsURLConnection.getOutputStream();

            FileInputStream fileInputStream = null;
            try {
                fileInputStream = new FileInputStream(file);
                buffer = new byte[bufferSize];

                while ((bytesRead = fileInputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, bytesRead);
                }
                outputStream.flush();
            } finally {
                if (fileInputStream != null)
                    fileInputStream.close();
                outputStream.close();
            }
        } catch (Exception ex) {
            Log.e(getClass().getSimpleName(), "Exception retrieving resources");
            throw new IllegalStateException(ex);
        }
    }

    /**
     * Returns false when the body is not valid JSON, not only when the key is absent.
     */
    private boolean hasFileInResponse(String responseBody) {
        try {
            JSONObject jObject = new JSONObject(responseBody);
            if (jObject.has("file"))
                return true;
            else
                return false;
        } catch (JSONException e) {
            return false;
        }
    }
}
