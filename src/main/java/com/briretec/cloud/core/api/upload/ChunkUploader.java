/*
 * Uploads one chunk of a file. The constructor reads up to 1 MiB from a stream shared with the
 * other chunks, and run, executed on a pool thread, POSTs those bytes to the upload URL with the
 * chunk index appended. Progress is signalled through the chunk_upload_State preferences: the
 * constructor clears individual_chunk_read_State at end of stream, and a failed chunk clears
 * individual_chunk_upload_State. Because reading happens in the constructor, chunks are read in
 * the order they are built, not the order they run.
 */
package com.briretec.cloud.core.api.upload;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.briretec.cloud.core.api.ApiRequest;
import com.briretec.cloud.core.utils.DeviceUtils;
import com.briretec.cloud.sdk.exception.CloudAPIException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.net.ssl.HttpsURLConnection;

public class ChunkUploader implements Runnable
{

	private static final String TAG = ChunkUploader.class.getSimpleName();
	private int chunkNumber;
	private String uploadUrl;
	private boolean succeeded = false;
	private Context context;
	private InputStream stream;
	private byte[] buffer;
	private int bytesRead;

	public ChunkUploader(Context context, String uploadUrl, InputStream stream, int chunkNumber)
	{

		this.context = context;
		this.uploadUrl = uploadUrl;
		this.stream = stream;
		this.chunkNumber = chunkNumber;
		this.buffer = new byte[1048576];
		try
		{
			// read may return fewer than 1048576 bytes, so bytesRead, not the buffer size, becomes
			// the body length; at end of stream it is -1 and only the read flag is cleared.
			if ((bytesRead = stream.read(buffer)) == -1)
			{
				context.getSharedPreferences("chunk_upload_State", Context.MODE_PRIVATE).edit().putBoolean("individual_chunk_read_State", false).commit();
			}
		} catch (IOException e)
		{
			e.printStackTrace();
			// A chunk that can't be read fails the upload, which also stops the submit loop.
			context.getSharedPreferences("chunk_upload_State", Context.MODE_PRIVATE).edit().putBoolean("individual_chunk_upload_State", false).commit();
		}
	}

	@Override
	public void run()
	{

		// Each uploader owns its buffer, so its bytes stay intact while the following chunks are
		// read.
		final ChunkPartRequest request = new ChunkPartRequest(context, chunkNumber, bytesRead, uploadUrl, buffer);
		try
		{
			succeeded = request.uploadWithRetry();
		} catch (RuntimeException e)
		{
			// A lost connection or a refused token fails this chunk like any other error.
			succeeded = false;
		}
		final SharedPreferences shared = context.getSharedPreferences("chunk_upload_State", Context.MODE_PRIVATE);

		// Only a failure is written, so no success, however late, can undo it.
		if (!succeeded)
		{
			shared.edit().putBoolean("individual_chunk_upload_State", false).commit();
		}
	}

	private class ChunkPartRequest extends ApiRequest
	{
		private int chunkNumber;
		private int length;
		private String uploadUrl;
		private byte[] buffer;
		private int retries = 0;

		public ChunkPartRequest(Context context, int chunkNumber, int length, String uploadUrl, byte[] buffer)
		{
			super(context);
			this.chunkNumber = chunkNumber;
			this.length = length;
			this.uploadUrl = uploadUrl;
			this.buffer = buffer;
		}

		/**
		 * Retries recurse and share the retries field, so a chunk gets at most four attempts. With
		 * four 500 replies, retries goes 0, 1, 2, 3 and the fourth reply returns false; a 201
		 * resets the counter.
		 */
		private boolean uploadWithRetry()
		{
			/* check if network is available */
			if (!DeviceUtils.isNetworkAvailable(context))
			{
				throw new CloudAPIException(CloudAPIException.ErrorCode.ERROR_LOST_CONNECTION, "Please check your internet connection or try again later.");
			}

			try
			{
				final HttpsURLConnection connection = executeRequest();
				int responseCode = connection.getResponseCode();
				if (responseCode == HttpsURLConnection.HTTP_CREATED)
				{
					retries = 0;
					return true;
				}
				else if (responseCode == HttpsURLConnection.HTTP_UNAUTHORIZED)
				{
					// Unauthorized is thrown at once rather than retried.
					throw new CloudAPIException(CloudAPIException.ErrorCode.USER_UNAUTHAURIZED, "Unauthorized. User must be authorized to be able to perform this operation.");
				}
				else
				{   /* retry when an error occurs */
					if (retries >= 3)
					{
						return false;
					} else
					{
						retries = retries + 1;
						return uploadWithRetry();
					}
				}
			} catch (IOException e)
			{
				Log.e(getClass().getSimpleName(), "Exception retrieving resources");
				/* auto retry */
				if (e.getClass().getName().contains("SSLException"))
				{
					if (retries >= 3)
					{
						return false;
					} else
					{
						retries = retries + 1;
						return uploadWithRetry();
					}
				} else
				{
					/* other errors are not retried */
					return false;
				}
			}
		}

		@Override
		protected void addRequestHeaders(HttpsURLConnection connection)
		{
			try
			{
				connection.addRequestProperty("Content-Type", "application/octet-stream");
				connection.addRequestProperty("Content-Transfer-Encoding", "binary");
				connection.addRequestProperty("Authorization", "Bearer " + tokenStore.getAccessToken());
				connection.setDoInput(true);
				connection.setDoOutput(true);
				connection.setRequestProperty("Connection", "Keep-Alive");
				OutputStream outputStream = connection.getOutputStream();

				try
				{
					// Only the first length bytes are sent, so a short final chunk does not carry
					// the unused tail of the buffer.
					outputStream.write(buffer, 0, length);
					outputStream.flush();
				} finally
				{
					outputStream.close();
				}
			} catch (IOException e)
			{
				e.printStackTrace();
				throw new IllegalStateException(e);
			}
		}

		@Override
		protected String getServerUrl()
		{
			return uploadUrl;
		}

		@Override
		protected String getEndpointPath()
		{
			// This is appended to uploadUrl, which must already carry a query string. The value is
			// the 1-based chunk index, so the third chunk sends &offset=3, not a byte offset.
			return "&offset=" + chunkNumber;
		}

		@Override
		protected String getRequestMethod()
		{
			return "POST";
		}
	}
}
