/*
 * Downloads one thumbnail and copies its bytes into the caller's OutputStream, returning true only
 * after a 200 reply has been copied. The size-based constructor leaves height and width at 0, and
 * the height/width constructor leaves size null; getEndpointPath relies on this to choose the
 * query form. After a 200 reply is copied, the caller's stream is closed through its buffered
 * wrapper.
 */
package com.briretec.cloud.core.api;

import android.content.Context;
import android.util.Log;

import com.briretec.cloud.sdk.enums.ThumbnailSize;
import com.briretec.cloud.sdk.exception.CloudAPIException;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.net.ssl.HttpsURLConnection;

public class ThumbnailDownloader extends ApiRequest {
	
	private int thumbHeight;
	private int thumbWidth;
	private ThumbnailSize size;
	private String thumbnailId;
	private OutputStream output;
	
	public ThumbnailDownloader(Context context, String thumbnailId,	OutputStream output, ThumbnailSize size) {
		super(context);
		this.thumbnailId = thumbnailId;
		this.output = output;
		this.size = size;
	}	
	
	public ThumbnailDownloader(Context context, String thumbnailId,	OutputStream output, int height, int width) {
		super(context);
		this.thumbnailId = thumbnailId;
		this.output = output;
		this.thumbHeight = height;
		this.thumbWidth = width;
	}	
	
	@Override
	protected String getEndpointPath() {
		// A named size takes precedence; otherwise a height of 96 and a width of 128 give
		// ?th=96&tw=128.
		if(this.size != null)
			return "/cloud/1/thumbnails/" + this.thumbnailId + "?size=" + this.size.toString();
		else
			return "/cloud/1/thumbnails/" + this.thumbnailId + "?th=" + this.thumbHeight + "&tw=" + this.thumbWidth;
	}
	
	public boolean downloadThumbnail() throws CloudAPIException {

		HttpsURLConnection connection = executeRequest();
		BufferedInputStream inputStream = null;
		OutputStream outputStream = null;

		try {

			// Status and stream failures are logged and give false, while CloudAPIException from
			// executeRequest reaches the caller.
			int response = connection.getResponseCode();
			inputStream = new BufferedInputStream(connection.getInputStream());

			// We are being redirected: request the thumbnail again
			if (response == HttpsURLConnection.HTTP_MOVED_PERM || response == HttpsURLConnection.HTTP_MOVED_TEMP || response == 307) {
				return downloadThumbnail();
			}
			else if (response == HttpsURLConnection.HTTP_OK) {

				// Bytes are copied one at a time through 8 KB buffers until read returns -1.
				inputStream = new BufferedInputStream(connection.getInputStream(), 8192);
				outputStream = new BufferedOutputStream(this.output, 8192);
				int thisByte = 0;
				while ((thisByte = inputStream.read()) != -1)
					outputStream.write(thisByte);
				
				return true;
			}
		} catch (IOException e) {
			Log.e(getClass().getSimpleName(), "Exception downloading thumbnail." );
		} finally {
			try {
				// Closing the buffered output flushes it and closes the caller's stream; a close
				// failure is only logged, so a true already being returned stays true.
				if (outputStream != null)
					outputStream.close();
				if (inputStream != null)
					inputStream.close();
			} catch (IOException e) {
				Log.e(getClass().getSimpleName(),"Exception closing the streams");
			}
		}
		return false;
	}
}
