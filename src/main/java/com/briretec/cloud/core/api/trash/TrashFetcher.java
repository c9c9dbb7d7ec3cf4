/*
 * Builds a local snapshot of the trash across all repositories. fetch clears table_trash_can and
 * sends one TrashListRequest per repository name from RepositoryListFetcher, and TrashCanReader
 * loads each response. It then wraps a query over the whole table in a MetadataList. The sort,
 * paging, filter and deep options are passed unchanged to each per-repository request. The
 * repository cursor is closed here, while the trash cursor is handed to the returned list.
 */
package com.briretec.cloud.core.api.trash;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.briretec.cloud.core.api.RepositoryListFetcher;
import com.briretec.cloud.core.api.ApiRequest;
import com.briretec.cloud.core.api.jsonreader.TrashCanReader;
import com.briretec.cloud.core.list.MetadataList;
import com.briretec.cloud.core.utils.sqlite.CloudDatabaseHelper;
import com.briretec.cloud.core.utils.sqlite.DatabaseManager;
import com.briretec.cloud.sdk.exception.CloudAPIException;

import java.io.IOException;
import java.io.InputStream;

import javax.net.ssl.HttpsURLConnection;

public class TrashFetcher
{
	private static final String TAG = TrashFetcher.class.getSimpleName();
	private Context context;
	private MetadataList trashList = null;
	private SQLiteDatabase database;
	private String filter;
	private String sort;
	private int start;
	private int count;
	private Boolean deep;

	public TrashFetcher(Context context, String sort, int start, int count, String filter, Boolean deep)
	{
		this.context = context;
		this.sort = sort;
		this.start = start;
		this.count = count;
		this.filter = filter;
		this.deep = deep;
	}

	/**
	 * Fetches the items from the trash can.
	 *
	 * @return the metadata list of the trashed items
	 */
	public MetadataList fetch()
	{
		final RepositoryListFetcher repositoryFetcher = new RepositoryListFetcher(context);
		Cursor cursor = repositoryFetcher.fetchRepositories();

		final DatabaseManager manager = DatabaseManager.getInstance(new CloudDatabaseHelper(context));
		database = manager.getDatabase();

		// Clearing first keeps rows from an earlier fetch out of the result; since it runs before
		// any request, a failure below leaves the table empty or only partly filled.
		database.delete("table_trash_can", null, null);

		try
		{
			if (cursor != null)
			{
				while (cursor.moveToNext())
				{
					final TrashListRequest request = new TrashListRequest(context, cursor.getString(cursor.getColumnIndex("name")), sort, start, count, filter, deep);
					// The boolean result is ignored, so a failed request is neither retried nor
					// reported here.
					request.fetchTrash();
				}
			}
		} catch (CloudAPIException ex)
		{
			throw ex;
		} catch (Exception e)
		{
			Log.e("Purge", "Exception reading the repositories: " + e);
		}
		finally
		{
			// fetchRepositories returns null when it fails, so a missing cursor is not closed.
			if (cursor != null) cursor.close();
		}

		Cursor c = database.query("table_trash_can", null, null, null, null, null, null);
		trashList = new MetadataList();
		trashList.setCursor(c);
		return trashList;
	}

	private class TrashListRequest extends ApiRequest
	{
		private String path;
		private String sort;
		private int start;
		private int count;
		private String filter;
		private Boolean deep;

		public TrashListRequest(Context context, String path, String sort, int start, int count, String filter, Boolean deep)
		{
			super(context);
			this.path = path;
			this.sort = sort;
			this.start = start;
			this.count = count;
			this.filter = filter;
			this.deep = deep;
		}

		public boolean fetchTrash()
		{
			if(path.isEmpty())
			{
				throw new IllegalArgumentException("Path is empty");
			}

			HttpsURLConnection connection = executeRequest();
			// responseCode is read as executeRequest left it; any status but 200 returns false
			// without touching the stream.
			if (responseCode == HttpsURLConnection.HTTP_OK)
			{
				InputStream stream = null;
				try
				{
					/* Save the content locally. */
					stream = connection.getInputStream();
					TrashCanReader trashCanReader = new TrashCanReader(stream, path);
					trashCanReader.load(context);
					return true;
				} catch (Exception e)
				{
					Log.e(getClass().getSimpleName(), "Exception retrieving resources: ");
				} finally
				{
					if (stream != null)
					{
						try
						{
							stream.close();
						} catch (IOException e)
						{
							Log.e(getClass().getSimpleName(), "Exception closing the stream");
						}
					}
				}
			}
			return false;
		}

		@Override
		protected String getEndpointPath()
		{
			// The repository name is encoded whole, so a space, &, # or % stays inside the value.
			StringBuilder queryParams = new StringBuilder("/cloud/1/trash?virtualfolder=" + Uri.encode(path));

			// Each option is appended only when set: sort if non-empty, start and count if
			// positive, filter and deep if non-null. For path "My Docs", sort "name", start 0,
			// count 20, filter null and deep true the result is
			// /cloud/1/trash?virtualfolder=My%20Docs&sort=name&count=20&deep=true.
			if(!TextUtils.isEmpty(sort))
			{
				// sort is not encoded, so it must already be valid inside a query string.
				queryParams.append("&sort=" + sort);
			}
			if(start > 0)
			{
				queryParams.append("&start=" + start);
			}
			if(count > 0)
			{
				queryParams.append("&count=" + count);
			}
			if(filter != null)
			{
				// An empty filter is still sent, as "&filter=" with no value.
				queryParams.append("&filter=" + Uri.encode(filter));
			}
			if(deep != null)
			{
				queryParams.append("&deep=" + deep.booleanValue());
			}
			return  queryParams.toString();
		}
	}
}
