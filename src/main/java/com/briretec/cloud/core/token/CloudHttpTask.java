/*
 * Base for background HTTPS calls to the server. doInBackground calls sendRequest, which builds
 * the URL from a string resource plus the subclass path, sends the request and returns the string
 * from readResponse. AsyncTask then passes that string to onPostExecute on the UI thread.
 * Subclasses supply the path and form parameters, and may change the method or how the reply
 * becomes a string. In the base class a null result means the connection failed, the reply was not
 * 200, or reading it threw.
 */
package com.briretec.cloud.core.token;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import com.briretec.cloud.sdk.R;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.lang.ref.WeakReference;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

public abstract class CloudHttpTask extends AsyncTask<String,Void,String> {
    /**
     * Set by the base readResponse to the last HTTP status seen; stays 0 if no reply was read or
     * if a subclass overrides readResponse without setting it.
     */
    protected int responseCode = 0;
    /**
     * Weak so the task does not keep a Context alive; sendRequest needs it to look up the base
     * URL.
     */
    private WeakReference<Context> contextRef;

    public CloudHttpTask(Context context) {
        this.contextRef = new WeakReference<>(context);
    }

    @Override
    protected String doInBackground(String... data) {
        return sendRequest(data);
    }

    protected abstract String getRequestPath();

    protected abstract Uri buildQuery();

    protected String getHttpMethod() {
        return "POST";
    }

    /**
     * Only a 200 reply has its body read; lines are joined with no separator, so a body of a,
     * newline, b returns ab.
     */
    protected String readResponse(HttpsURLConnection connection) {
        try {
            responseCode = connection.getResponseCode();
            if(HttpsURLConnection.HTTP_OK == responseCode) {
                InputStream inputStream = null;
                BufferedReader reader = null;
                try {
                    inputStream = connection.getInputStream();
                    reader = new BufferedReader(new InputStreamReader(inputStream));
                    String line;
                    StringBuffer responseData = new StringBuffer();
                    while ((line = reader.readLine()) != null) {
                        responseData.append(line);
                    }
                    return responseData.toString();
                }
                catch(Exception e) {
                    Log.e(this.getClass().getSimpleName(), "Exception processing the response");
                }
                finally {
                    if(null != inputStream) {
                        inputStream.close();
                    }
                    if(null != reader) {
                        reader.close();
                    }
                }
            }
        }
        catch(Exception e) {
            Log.e(this.getClass().getSimpleName(), "Exception reading the response or closing the stream");
        }
        return null;
    }

    protected String sendRequest(String... data) {
        // A collected Context throws here on the background thread rather than returning null.
        if(null == contextRef.get())
            throw new IllegalArgumentException("context reference null");
        OutputStream outputStream = null;
        BufferedWriter writer = null;
        try {
            String baseUrl = contextRef.get().getString(R.string.BRIRETEC_SERVER_URL);
            URL url = new URL(baseUrl + getRequestPath());
            HttpsURLConnection connection = (HttpsURLConnection)url.openConnection();
            connection.addRequestProperty("Content-Type","application/x-www-form-urlencoded");
            connection.setRequestMethod(getHttpMethod());
            // Only POST writes a body, so GET subclasses may return null from buildQuery.
            if("POST".equals(getHttpMethod())) {
                connection.setDoOutput(true);
                outputStream = connection.getOutputStream();
                writer = new BufferedWriter(new OutputStreamWriter(outputStream,"UTF-8"));
                writer.write(buildQuery().getEncodedQuery());
                writer.flush();
            }
            return readResponse(connection);
        }
        catch(IOException ioe) {
            Log.e(this.getClass().getSimpleName(),"Exception Connecting to the Cloud");
        }
        finally {
            try {
                if(null != writer) {
                    writer.close();
                }
                if(null != outputStream) {
                    outputStream.close();
                }
            }
            catch (IOException e) { }
        }
        return null;
    }

}
