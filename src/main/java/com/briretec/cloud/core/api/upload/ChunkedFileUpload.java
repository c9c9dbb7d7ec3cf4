/*
 * Uploads a file in two phases. uploadChunks feeds 1 MiB ChunkUploader jobs to a five-thread pool,
 * and only if none failed does upload send its empty commit request. The chunks and this class
 * communicate only through two boolean flags in the chunk_upload_State preferences. The commit
 * counts as done on a 201 whose JSON body holds a file key; 200 and 401 raise CloudAPIException,
 * and anything else returns false.
 */
package com.briretec.cloud.core.api.upload;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.briretec.cloud.core.api.ApiRequest;
import com.briretec.cloud.core.utils.DeviceUtils;
import com.briretec.cloud.sdk.exception.CloudAPIException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the chunks first, then a final POST to commitUrl, which doubles as the server URL.
 */
public class ChunkedFileUpload extends ApiRequest
{

	private static final String TAG = ChunkedFileUpload.class.getSimpleName();
	private String uploadUrl;
	private String commitUrl;
	private File file;
	private Context context;
	private int statusCode = 0;

	public ChunkedFileUpload(final Context context, String uploadUrl, String commitUrl, File file)
	{
		super(context);
		this.context = context;
		this.uploadUrl = uploadUrl;
		this.commitUrl = commitUrl;
		this.file = file;
	}

	public boolean upload()
	{
		try
		{
			if (uploadChunks())
			{
				HttpsURLConnection connection = executeRequest();
				statusCode = connection.getResponseCode();
				if (statusCode == HttpsURLConnection.HTTP_CREATED)
				{
					InputStream input = null;
					BufferedReader in = null;
					try
					{
						input = connection.getInputStream();
						in = new BufferedReader(new InputStreamReader(input));
						String inputLine = "";
						StringBuffer buffer = new StringBuffer();
						while ((inputLine = in.readLine()) != null)
						{
							buffer.append(inputLine);
						}
						// Success needs both the 201 and a parsable JSON object containing file;
						// malformed JSON yields false.
						return hasFileKey(buffer.toString());

					} catch (Exception e)
					{
						Log.e(getClass().getSimpleName(), "Exception retrieving resources");
					} finally
					{
						if (input != null)
						{
							// An IOException from closing reaches the outer catch and also ends in
							// false.
							input.close();
						}

						if (in != null)
						{
							in.close();
						}
					}
				}
				else if (statusCode == HttpsURLConnection.HTTP_OK)
				{
					throw new CloudAPIException(CloudAPIException.ErrorCode.ERROR_FILE_ALREADY_EXIST, "Upload file already exists.");
				}
				else if (statusCode == HttpsURLConnection.HTTP_UNAUTHORIZED)
				{
					throw new CloudAPIException(CloudAPIException.ErrorCode.USER_UNAUTHAURIZED, "Unauthorized. User must be authorized to be able to perform this operation.");
				}
			}
			else
			{   /* chunk upload failed */
				return false;
			}
		} catch (IOException e)
		{
			Log.e(getClass().getSimpleName(), "Exception retrieving resources");
		}

		return false;
	}

	private boolean hasFileKey(String responseMessage)
	{
		JSONObject json;
		try
		{
			json = new JSONObject(responseMessage);
			return json.has("file");
		} catch (JSONException e)
		{
			return false;
		}
	}

	@Override
	protected void addRequestHeaders(HttpsURLConnection connection)
	{
		/* check if network is available */
		if (!DeviceUtils.isNetworkAvailable(context))
		{
			throw new CloudAPIException(CloudAPIException.ErrorCode.ERROR_LOST_CONNECTION, "Please check your internet connection or try again later.");
		}

		// Only authorization is set and no body is written, so the commit POST is empty.
		connection.addRequestProperty("Authorization", "Bearer " + tokenStore.getAccessToken());
	}

	/**
	 * Uploads the file in chunks and reports whether every chunk succeeded.
	 */
	protected boolean uploadChunks()
	{
		ExecutorService executor = Executors.newFixedThreadPool(5);
		try
		{
			FileInputStream fis = new FileInputStream(file);
			int index = 1;

			SharedPreferences shared = context.getSharedPreferences("chunk_upload_State", Context.MODE_PRIVATE);
			// Both flags are reset before the loop, so a failure left over from an earlier upload
			// does not stop this one; commit writes them synchronously.
			shared.edit().putBoolean("individual_chunk_read_State", true).commit();
			shared.edit().putBoolean("individual_chunk_upload_State", true).commit();
			try
			{
				// Each pass builds an uploader whose constructor reads the next chunk on this
				// thread, then submits it unless that read hit end of file. With a 2.5 MiB file
				// and reads that fill the buffer, indices 1 and 2 get 1 MiB and 3 gets 0.5 MiB.
				// Index 4 reads -1, is never run, and ends the loop.
				while (shared.getBoolean("individual_chunk_read_State", false) && shared.getBoolean("individual_chunk_upload_State", false))
				{

					Runnable worker = new ChunkUploader(context, uploadUrl, fis, index);

					if (shared.getBoolean("individual_chunk_read_State", false))
					{
						executor.execute(worker);
					}

					index = index + 1;
					// The pause follows every chunk, so submission takes at least one second per
					// chunk, and a failing chunk has time to clear the upload flag before the next
					// pass.
					TimeUnit.SECONDS.sleep(1);
				}
				fis.close();
				executor.shutdown();
				// Waits up to ten hours for the running chunks; the upload flag is then read as it
				// stands.
				executor.awaitTermination(10, TimeUnit.HOURS);

			} catch (InterruptedException e)
			{
				Log.e(getClass().getSimpleName(), "Exception retrieving resources");
				// Queued chunks may still be running, so no file is made from them.
				fis.close();
				executor.shutdown();
				Thread.currentThread().interrupt();
				return false;
			}
			// True only if no chunk cleared the upload flag.
			return shared.getBoolean("individual_chunk_upload_State", false);
		} catch (IOException e)
		{
			Log.e(getClass().getSimpleName(), "Exception retrieving resources");
		}
		return false;
	}


	@Override
	protected String getServerUrl()
	{
		return commitUrl;
	}

	@Override
	protected String getEndpointPath()
	{
		// Empty, so the commit goes to commitUrl exactly as given.
		return "";
	}


	@Override

	protected String getRequestMethod()
	{
		return "POST";
	}
}
