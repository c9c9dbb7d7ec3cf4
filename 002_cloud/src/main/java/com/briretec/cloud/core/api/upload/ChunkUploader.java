package com.briretec.cloud.core.api.upload;

import android.content.Context;
import android.content.SharedPreferences;

import com.briretec.cloud.core.api.ApiRequest;
import com.briretec.cloud.core.utils.NetworkUtils;
import com.briretec.cloud.sdk.exception.CloudAPIException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

import javax.net.ssl.HttpsURLConnection;

/**
 * Task which reads one chunk of a file and uploads it
 *
 */
public class ChunkUploader implements Runnable {
    private byte[] chunkData;
    private String uploadUrl;
    private int chunkIndex;
    private static final String logTag = ChunkUploader.class.getSimpleName();
    private int bytesRead;
    private Context context;

    /**
     * Read the next chunk of the file for upload
     *
     * @param chunkIndex  index of the chunk to upload
     * @param uploadUrl   url where file is to be uploaded
     * @param inputStream Source to read the file
     * @param context     context of the caller
     */
    public ChunkUploader(Context context, String uploadUrl, InputStream inputStream, int chunkIndex) {
        this.context = context;
        this.uploadUrl = uploadUrl;
        this.chunkIndex = chunkIndex;
        byte[] buf = new byte[1024 * 1024]; //1MB
        chunkData = buf;

        try {
            // A single read may return fewer bytes than the buffer holds, even before the end of
            // the file. Only that count is sent.
            int bytesRead = inputStream.read(buf);

            // The end of the file is signalled to CreateFileRequest through preferences rather
            // than a return value. The reader that hits it still exists, with bytesRead set to -1.
            if (bytesRead == -1) {
                SharedPreferences sharedPreferences = context.getSharedPreferences("chunk_upload_State", Context.MODE_PRIVATE);
                sharedPreferences.edit().putBoolean("individual_chunk_read_State", false).commit();
            }

            this.bytesRead = bytesRead;
        } catch (IOException e) {

        }

    }

    @Override
    public void run() {
        // chunkIndex is passed as the offset argument, so the "offset" query value is the 1-based
        // chunk number, not a byte position.
        ChunkUploadRequest chunkUploadRequest = new ChunkUploadRequest(context, chunkIndex, bytesRead, uploadUrl, chunkData);
        boolean flag = chunkUploadRequest.uploadWithRetry();

        SharedPreferences sharedPreferences = context.getSharedPreferences("chunk_upload_State", Context.MODE_PRIVATE);

        // The flag only ever goes from true to false here, so one failed chunk stays recorded even
        // if later chunks succeed. The check and the write are not atomic across the upload
        // threads.
        if (sharedPreferences.getBoolean("individual_chunk_upload_State", false))
            sharedPreferences.edit().putBoolean("individual_chunk_upload_State", flag).commit();
    }

    /**
     * Request which posts one chunk, retrying up to three times
     */
    private class ChunkUploadRequest extends ApiRequest {

        private int offset;
        private int length;
        private byte[] chunkData;
        private String uploadUrl;
        private int retryCount = 0;

        public ChunkUploadRequest(Context context, int offset, int length, String uploadUrl, byte[] chunkData) {
            super(context);
            this.offset = offset;
            this.length = length;
            this.uploadUrl = uploadUrl;
            this.chunkData = chunkData;
        }

        /**
         * Up to three retries after the first attempt, so four posts in all. With no network it
         * throws instead of returning false, and that exception escapes run() on the executor
         * thread.
         */
        private boolean uploadWithRetry() {

            boolean hasNetwork = NetworkUtils.isNetworkAvailable(context);
            if (!hasNetwork)
                throw new CloudAPIException(CloudAPIException.ErrorCode.ERROR_LOST_CONNECTION, "Please check your internet connection or try again later.");
            else {
                execute();

                if (this.responseCode == HttpURLConnection.HTTP_CREATED) {
                    retryCount = 0;
                    return true;
                } else if (retryCount < 3) {
                    retryCount++;
                    return uploadWithRetry();
                } else
                    return false;
            }
        }

        @Override
        protected void configureConnection(HttpsURLConnection httpsURLConnection) {
            try {
                OutputStream outputStream;

                httpsURLConnection.addRequestProperty("Content-Type", "application/octet-stream");
                httpsURLConnection.addRequestProperty("Content-Transfer-Encoding", "binary");
                httpsURLConnection.addRequestProperty("Authorization", "Bearer " + tokenManager.getAccessToken());
                httpsURLConnection.setDoInput(true);
                httpsURLConnection.setDoOutput(true);
                httpsURLConnection.setRequestProperty("Connection", "Keep-Alive");

                outputStream = httpsURLConnection.getOutputStream();
                outputStream.write(chunkData, 0, length);

                outputStream.flush();
                outputStream.close();
                // The buffer is released after the first write. A retry would then send nothing
                // from this array.
                chunkData = null;
            } catch (IOException e) {

            }
        }

        @Override
        protected String getUploadUrl() {
            return this.uploadUrl;
        }

        @Override
        protected String getQuery() {
            return "&offset=" + offset;
        }

        @Override
        protected String getMethod() {
            return "POST";
        }


    }

}
