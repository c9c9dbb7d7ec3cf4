/*
 * Rebuilds the local trash-can table from the server and returns it as a MetadataList. load first
 * empties table_trash_can, then walks the repository cursor and runs a TrashListRequest for each
 * repository name with the same sort, start, count, filter and deep values. Each successful
 * response is handed to TrashCanReader together with that name. Afterwards every row in
 * table_trash_can is returned, unordered, through the list's cursor.
 */
package com.briretec.cloud.core.api.trash;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.briretec.cloud.core.api.ApiRequest;
import com.briretec.cloud.core.api.RepositoryListFetcher;
import com.briretec.cloud.core.api.jsonreader.TrashCanReader;
import com.briretec.cloud.core.list.MetadataList;
import com.briretec.cloud.core.utils.sqlite.CloudDatabaseHelper;
import com.briretec.cloud.core.utils.sqlite.DatabaseManager;
import com.briretec.cloud.sdk.exception.CloudAPIException;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

import javax.net.ssl.HttpsURLConnection;

/**
 * Class used to load the content of the trashCan, this means that
 * will perform request one by one per repository.
 *
 */
public class TrashCanLoader {

	private Context context;
	private Boolean deep;
	private String filter;
	/**
	 * These paging and filter values are copied into every per-repository request, so start and
	 * count apply to each repository separately, not to the combined list.
	 */
	private int start, count;
	private String sort;

	public TrashCanLoader(Context context, String sort, int start, int count, String filter, Boolean deep) {
		this.context = context;
		this.sort = sort;
		this.start = start;
		this.count = count;
		this.filter = filter;
		this.deep = deep;
	}

	public MetadataList load() {
		Cursor c = new RepositoryListFetcher(context).fetchRepositories();

		SQLiteDatabase database = DatabaseManager.getInstance(new CloudDatabaseHelper(context)).getDatabase();
		// Clearing happens before any request, so rows from an earlier load never mix in; if one
		// repository's request fails, its items are simply missing from the result.
		database.delete("table_trash_can", null, null);
		try {
			if (c != null) {
				while (c.moveToNext()) {
					// The boolean from fetchResources is ignored, so a failed repository does not
					// stop the loop.
					new TrashListRequest(context, c.getString(c.getColumnIndex("name")), sort, start, count, filter, deep).fetchResources();
				}
			}
		} catch (CloudAPIException exception) {
			// CloudAPIException is passed on, ending the load with the table partly filled; other
			// exceptions are logged, stop the loop, and whatever was stored is still returned.
			throw exception;
		} catch (Exception e) {
			Log.e("Purge", "Exception reading the repositories: " + e);
		} finally {
			if (c != null) {
				c.close();
			}
		}

		Cursor trashCanContent = database.query("table_trash_can", null, null, null, null, null, null);
		MetadataList itemCursor = new MetadataList();

		itemCursor.setCursor(trashCanContent);
		return itemCursor;
	}

	private class TrashListRequest extends ApiRequest {

		private Boolean deep;
		private String filter;
		private int start, count;
		private String folderPath;
		private String sort;

		public TrashListRequest(Context context, String folderPath, String sort, int start, int count, String filter, Boolean deep) {
			super(context);
			this.folderPath = folderPath;
			this.sort = sort;
			this.start = start;
			this.count = count;
			this.filter = filter;
			this.deep = deep;
		}

		/**
		 * Fetch all the resources for the given folder in the query.
		 * 
		 * @return - True if request is success false otherwise.
		 */
		public boolean fetchResources() {
			// An empty repository name is skipped without sending a request.
			if (folderPath.isEmpty()) {
				return false;
			}
			HttpsURLConnection conn = executeRequest();
			if (responseCode == HttpURLConnection.HTTP_OK) {

				InputStream in = null;
				try {
					in = conn.getInputStream();
					new TrashCanReader(in, folderPath).load(context);
					return true;
				} catch (Exception e) {
					Log.e(getClass().getSimpleName(), "Exception retrieving resources: ");
				} finally {
					try {
						if (in != null) in.close();
					} catch (IOException e) {
						Log.e(getClass().getSimpleName(), "Exception closing the stream");
					}
				}
			}

			return false;
		}

		@Override
		protected String getEndpointPath() {
			// The folder is encoded whole, as the purger does.
			StringBuilder builder = new StringBuilder(new StringBuilder("/cloud/1/trash?virtualfolder=").append(Uri.encode(folderPath)).toString());
			if (!TextUtils.isEmpty(sort)) {
				builder.append("&sort=" + sort);
			}
			// start and count are added only when positive, so 0 leaves them out, and sort goes in
			// unencoded; for folder My Files, sort name, start 0, count 50, no filter and deep
			// true the path is
			// /cloud/1/trash?virtualfolder=My%20Files&sort=name&count=50&deep=true.
			if (start > 0) {
				builder.append("&start=" + start);
			}
			if (count > 0) {
				builder.append("&count=" + count);
			}
			// A non-null filter is appended encoded, and a null deep is omitted.
			if (filter != null) {
				builder.append("&filter=" + Uri.encode(filter));
			}
			if (deep != null) {
				builder.append("&deep=" + deep);
			}
			return builder.toString();
		}
	}
}
