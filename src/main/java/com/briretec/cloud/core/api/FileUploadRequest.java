/*
 * Uploads a local file in two phases: first it sends an upload intent to
 * "/cloud/1/fileupload/intent" carrying the target path, name, size, SHA-256 checksum and a chunk
 * flag, then it follows the "uploadurls" in the JSON reply. upload() must set file, checksum and
 * fileSize before executeRequest runs, because getEndpointPath builds the query from those fields.
 * Files up to 2 MiB go through SingleFileUpload with the checksum, and larger ones through
 * ChunkedFileUpload with the upload and commit URLs. A missing or empty file throws
 * CloudAPIException, and any other failure returns false.
 */
package com.briretec.cloud.core.api;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.briretec.cloud.core.api.upload.ChunkedFileUpload;
import com.briretec.cloud.core.api.upload.SingleFileUpload;
import com.briretec.cloud.sdk.exception.CloudAPIException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Performs the file upload request
 *
 */

public class FileUploadRequest extends ApiRequest {

    private static final String TAG = FileUploadRequest.class.getSimpleName();

    private String remotePath;
    private String fileName;
    private String localPath;
    private File file;
    private String checksum;
    private Long fileSize;
    private Context context;
    /**
     * Declaring this field hides the inherited responseCode, so the status stored by upload() is
     * kept here and not in the base class.
     */
    private int responseCode = 0;
    /**
     * 2 × 1024 × 1024 = 2,097,152 bytes; a file of exactly that size is sent with chunk=false and
     * through the single upload, because both checks below treat equality as not chunked.
     */
    private int chunkSizeLimit = 2 * (1024 * 1024);//chunksize limit 2mb

    /**
     * Constructs a FileUploadRequest object
     * @param context application context
     * @param remotePath path in Cloud that the file will be placed in
     * @param fileName the name the file is stored under in Cloud
     * @param localPath full path of the local file to upload
     */
    public FileUploadRequest(Context context, String remotePath, String fileName, String localPath) {
        super(context);
        this.context = context;
        this.remotePath = remotePath;
        this.localPath = localPath;
        this.fileName = fileName;
    }

    @Override
    protected String getEndpointPath() {
        // fileSize is null until upload() sets it, so the endpoint can only be built after that
        // step.
        boolean chunk = fileSize > chunkSizeLimit;
        // Example: path "/My Docs", name "a&b.txt" and size 10 give
        // "...?path=/My%20Docs&name=a%26b.txt&size=10&checksum=<hex>&chunk=false".
        return "/cloud/1/fileupload/intent?path=" + Uri.encode(remotePath, "/") + "&name=" + Uri.encode(fileName) + "&size=" + fileSize.toString() +
                "&checksum=" + checksum + "&chunk=" + chunk;
    }

    /**
     * Uploads the specified file and path.
     * @return true if successful, false otherwise
     * @throws CloudAPIException if file does not exist or is 0 bytes
     */
    public boolean upload() {
        try {
            file = new File(localPath);
            // The checksum is computed before the existence check; for a missing file it comes
            // back null, but the exception below is thrown anyway.
            checksum = computeSha256(localPath);
            fileSize = file.length();
            // File.length returns 0 for a file that does not exist, so a missing file and an empty
            // file both end in the same exception.
            if (!file.exists() || fileSize == 0) {
                throw new CloudAPIException(CloudAPIException.ErrorCode.ERROR_FILE_NOT_FOUND,HttpsURLConnection.HTTP_NOT_FOUND, "File Not Uploaded.");
            } else {
                HttpsURLConnection con = executeRequest();
                responseCode = con.getResponseCode();
                if (responseCode == HttpsURLConnection.HTTP_OK) {
                    InputStream is = null;
                    BufferedReader br = null;
                    try {
                        is = con.getInputStream();
                        br = new BufferedReader(new InputStreamReader(is));
                        String line = "";
                        StringBuffer response = new StringBuffer();
                        while ((line = br.readLine()) != null) {
                            response.append(line);
                        }
                        // The whole intent reply is joined into one string and decides the final
                        // result.
                        return handleUploadIntent(response.toString());
                    } catch (IOException ex) {
                        Log.e(getClass().getSimpleName(), "Exception retrieving resources");
                    } finally {
                        // An IOException thrown while closing is caught by the outer handler and
                        // gives false.
                        if (is != null) {
                            is.close();
                        }
                        if (br != null) {
                            br.close();
                        }
                    }
                }
            }
            return false;
        } catch (IOException e) {
            Log.e(getClass().getSimpleName(), "Exception retrieving resources");
            return false;
        }
    }

    private boolean handleUploadIntent(String response) {
        try {
            JSONObject json = new JSONObject(response);
            if (json.has("uploadurls")) {
                JSONObject uploadUrls = json.getJSONObject("uploadurls");
                if (uploadUrls.has("uploadurl")) {
                    // Uses the same 2 MiB boundary as the chunk flag, so the branch taken matches
                    // what the intent announced.
                    if (fileSize <= chunkSizeLimit) {
                        return new SingleFileUpload(context, uploadUrls.getString("uploadurl"), checksum, file).upload();
                    } else {
                        // A reply without "commiturl" throws JSONException here and returns false.
                        return new ChunkedFileUpload(context, uploadUrls.getString("uploadurl"), uploadUrls.getString("commiturl"), file).upload();
                    }
                }
            }
        } catch (JSONException e) {
            return false;
        }
        return false;
    }

    private String computeSha256(String path) {
        MessageDigest md = null;
        try {
            // The file is hashed in 1024-byte blocks, so large files are never loaded into memory
            // whole.
            md = MessageDigest.getInstance("SHA-256");
            FileInputStream fis = new FileInputStream(path);
            byte[] dataBytes = new byte[1024];

            int nread = 0;

            while ((nread = fis.read(dataBytes)) != -1) {
                md.update(dataBytes, 0, nread);
            }
            fis.close();

            byte[] mdbytes = md.digest();

            StringBuffer sb = new StringBuffer("");
            for (int i = 0; i < mdbytes.length; i++) {
                // Adding 0x100 forces three hex digits and substring(1) removes the leading 1,
                // which zero-pads each byte; for example 0x0a gives 266, then "10a", then "0a",
                // and 32 bytes make 64 characters.
                sb.append(Integer.toString((mdbytes[i] & 0xff) + 0x100, 16).substring(1));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every failure gives null, which ends up in the intent query as the text "null" if
            // the file still passes the checks in upload().
            return null;
        } catch (FileNotFoundException e) {
            return null;
        } catch (IOException e) {
            return null;
        }
    }
}
