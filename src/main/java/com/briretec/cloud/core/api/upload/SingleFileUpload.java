/*
 * Uploads a whole file in one POST to uploadUrl, with the checksum added as a query parameter.
 * upload calls executeRequest and then reads the status. The network check, the headers and the
 * file body all live in the addRequestHeaders override. A 201 whose JSON body holds a file key
 * means success; 200 and 401 raise CloudAPIException, and any other status or read failure returns
 * false.
 */
package com.briretec.cloud.core.api.upload;

import android.content.Context;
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
import java.io.OutputStream;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class SingleFileUpload extends ApiRequest
{

	private static final String TAG = SingleFileUpload.class.getSimpleName();
	private String uploadUrl;
	private String checksum;
	private File file;
	private int statusCode = 0;
	private Context context;
	/**
	 * The file is copied in 5 KiB (5120-byte) reads, so memory use stays fixed whatever the file
	 * size.
	 */
	private int chunkSize = 5 * 1024;

	public SingleFileUpload(final Context context, final String uploadUrl, final String checksum, final File file)
	{
		super(context);
		this.context = context;
		this.uploadUrl = uploadUrl;
		this.file = file;
		this.checksum = checksum;
	}

	public boolean upload()
	{
		try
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
					StringBuffer response = new StringBuffer();
					while ((inputLine = in.readLine()) != null)
					{
						response.append(inputLine);
					}
					// A 201 whose body is not JSON or lacks file still returns false.
					return hasFileKey(response.toString());

				} catch (Exception e)
				{
					// After a read error the code falls through to the final return false.
					e.printStackTrace();
				} finally
				{
					if (input != null)
					{
						input.close();
					}

					if (in != null)
					{
						in.close();
					}
				}

			} else if (statusCode == HttpsURLConnection.HTTP_OK)
			{
				throw new CloudAPIException(CloudAPIException.ErrorCode.ERROR_FILE_ALREADY_EXIST, "Upload file already exists.");

			}
			else if (statusCode == HttpsURLConnection.HTTP_UNAUTHORIZED)
			{
				throw new CloudAPIException(CloudAPIException.ErrorCode.USER_UNAUTHAURIZED, "Unauthorized. User must be authorized to be able to perform this operation.");
			}
		} catch (IOException e)
		{
			Log.e(getClass().getSimpleName(), "Exception retrieving resources");
		}
		return false;
	}

	@Override
	protected String getServerUrl()
	{
		return uploadUrl;

	}

	@Override
	protected String getEndpointPath()
	{
		// This text is appended after the server URL, so uploadUrl has to already contain a query
		// string.
		return "&checksum=" + checksum;
	}

	@Override
	protected String getRequestMethod()
	{
		return "POST";
	}

	@Override
	protected void addRequestHeaders(HttpsURLConnection connection)
	{
		/* check if network is available */
		if (!DeviceUtils.isNetworkAvailable(context))
		{
			throw new CloudAPIException(CloudAPIException.ErrorCode.ERROR_LOST_CONNECTION, "Please check your internet connection or try again later.");
		}

		try
		{
			connection.addRequestProperty("Content-Type", "application/octet-stream");
			connection.addRequestProperty("Content-Transfer-Encoding", "binary");
			connection.addRequestProperty("Authorization", "Bearer " + tokenStore.getAccessToken());
			connection.setDoInput(true);
			connection.setDoOutput(true);
			connection.setRequestProperty("Connection", "Keep-Alive");

			OutputStream outputStream = connection.getOutputStream();

			FileInputStream fileInputStream = null;
			try
			{
				fileInputStream = new FileInputStream(file);

				byte[] buffer = new byte[chunkSize];

				int bytesRead;

				// A 12,000-byte file is sent as reads of 5120, 5120 and 1760 bytes, after which
				// read returns -1; an empty file sends no bytes at all.
				while ((bytesRead = fileInputStream.read(buffer)) != -1)
				{
					outputStream.write(buffer, 0, bytesRead);
				}
				outputStream.flush();
			} finally
			{
				if (fileInputStream != null)
				{
					fileInputStream.close();
				}
				// Both streams are closed even when a read or write throws, before the exception
				// reaches the catch below.
				outputStream.close();
			}

		} catch (Exception e)
		{
			// A failure here is thrown on, so a partial body is never sent; executeRequest reports
			// it as a failure to connect.
			Log.e(getClass().getSimpleName(), "Exception retrieving resources");
			throw new IllegalStateException(e);
		}
	}

	private boolean hasFileKey(String responseMessage)
	{
		JSONObject json;
		try
		{
			json = new JSONObject(responseMessage);
			// Only the presence of file is tested, not its value.
			return json.has("file");
		} catch (JSONException e)
		{
			e.printStackTrace();
		}

		return false;
	}
}
