package com.briretec.cloud.core.api.trash;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.briretec.cloud.core.api.RepositoryListFetcher;
import com.briretec.cloud.core.api.ApiRequest;
import com.briretec.cloud.sdk.exception.CloudAPIException;

import java.net.HttpURLConnection;

public class TrashPurger
{
	
	private Context context;

	public TrashPurger(Context context) {
		this.context = context;
	}

	/**
	 * This method removes the resources from the trash can.
	 */
	public boolean purgeAll()
	{
		// This starts true so that an empty repository list counts as success; each delete result
		// is then ANDed in.
		boolean removed = true;
		final RepositoryListFetcher repositoryFetcher = new RepositoryListFetcher(context);
		Cursor cursor = repositoryFetcher.fetchRepositories();
		
		try
		{
			if (cursor != null)
			{
				while (cursor.moveToNext())
				{
					final FolderDeleteRequest request = new FolderDeleteRequest(context,cursor.getString(cursor.getColumnIndex("name")));
					// Using &= means one failed repository makes the whole result false, but the
					// loop still tries the rest.
					removed &= request.deleteFolder();
				}
			}
		} catch (CloudAPIException ex)
		{
			// A CloudAPIException is rethrown so that the caller sees the error instead of a plain
			// false.
			throw ex;
		} catch (Exception e)
		{
			Log.e("Purge", "Exception reading the repositories: " + e);
			return false;
		} 
		finally
		{
			// fetchRepositories returns null when it fails, so a missing cursor is not closed.
			if (cursor != null) cursor.close();
		}
		
		return removed;
	}
	
	private class FolderDeleteRequest extends ApiRequest
	{
		private String folderName;

		public FolderDeleteRequest(Context context, String folderName)
		{
			super(context);
			this.folderName = folderName;
			
		}

		public boolean deleteFolder()
		{
			// An empty or null name sends no request and counts as deleted.
			if(TextUtils.isEmpty(folderName))
			{
				return true;
			}
			
			executeRequest();
			
			if (responseCode == HttpURLConnection.HTTP_OK)
			{
				return true;
			}
			else
			{
				return false;
			}
		}

		@Override
		protected String getRequestMethod()
		{
			return "DELETE";
		}

		@Override
		protected String getEndpointPath()
		{
			//encode the folder name whole, whitespaces and slashes included
			if(!folderName.isEmpty())
			{
				// Every reserved character is escaped so that the name stays one query value;
				// "a b/c&d" becomes "a%20b%2Fc%26d".
				folderName = Uri.encode(folderName);
			}
			
			return "/cloud/1/trash?virtualfolder=" + folderName;
		}
	}
}
