package com.briretec.cloud.core.api;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.briretec.cloud.sdk.exception.CloudAPIException;

import java.io.BufferedInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import javax.net.ssl.HttpsURLConnection;

/**
 * Request for downloading a file from the File REST API.
 *
 */
public class FileDownloadRequest extends ApiRequest {
    private String fileName;
    private String path;

    /**
     * Constructs a FileDownloadRequest object for downloading a resource
     *
     * @param context application context
     * @param folder  folder in Cloud that the file will be located in
     * @param file    the name of the file to download
     */
    public FileDownloadRequest(Context context, String folder, String file) {
        super(context);
        fileName = file;
        // Example: folder "/Docs" and file "a b.txt" give the path "/Docs/a b.txt".
        path = folder + "/" + file;
    }

    @Override
    protected String getEndpointPath() {
        // Every segment is escaped; for example, "/Docs/a b#1.txt" becomes
        // "/cloud/1/files/Docs/a%20b%231.txt".
        return "/cloud/1/files" + Uri.encode(path, "/");
    }

    /**
     * Downloads the resource from the servers and saves it locally
     *
     * @param directory directory to save the file to
     * @return true if successful
     * @throws CloudAPIException if downloading or saving fails
     */
    public boolean downloadTo(String directory) {
        // Ensures a trailing slash before the file name is appended. An empty directory stays
        // empty, because -1 equals length - 1, so the file lands in the working directory.
        if (directory.lastIndexOf("/") != directory.length() - 1) {
            directory += "/";
        }

        HttpsURLConnection con = executeRequest();

        InputStream is = null;
        OutputStream os = null;
        try {
            is = new BufferedInputStream(con.getInputStream());
            os = new FileOutputStream(directory + fileName);

            // The body is copied in chunks of up to 1024 bytes; count limits each write to the
            // bytes actually read.
            byte data[] = new byte[1024];
            int count;
            while ((count = is.read(data)) != -1) {
                os.write(data, 0, count);
            }

            os.flush();
            return true;
        } catch (Throwable exception) {
            String errorMessage = exception.getLocalizedMessage();
            if (TextUtils.isEmpty(errorMessage)) {
                errorMessage = "An error occurred downloading or saving the file";
            }
            throw new CloudAPIException(CloudAPIException.ErrorCode.ERROR_DOWNLOAD, errorMessage);
        } finally {
            // The input stream is closed before the output stream. If closing the input fails, the
            // output close is skipped.
            try {
                if (is != null) {
                    is.close();
                }
                if (os != null) {
                    os.close();
                }
            } catch (Exception e) {
                Log.e(getClass().getSimpleName(), "Exception closing the streams");
            }
        }
    }

    /**
     * Opens a stream for reading the response
     *
     * @return The stream for the response, or null if the response code is not 200
     */
    public InputStream openStream() {
        HttpsURLConnection con = executeRequest();

        try {
            responseCode = con.getResponseCode();
            if (responseCode != HttpsURLConnection.HTTP_OK) {
                return null;
            }
            // The caller owns the returned stream and must close it.
            return con.getInputStream();
        } catch (Throwable exception) {
            String errorMessage = exception.getLocalizedMessage();
            if (TextUtils.isEmpty(errorMessage)) {
                errorMessage = "An error occurred downloading or saving the file";
            }
            throw new CloudAPIException(CloudAPIException.ErrorCode.ERROR_DOWNLOAD, errorMessage);
        }
    }
}
