/*
 * Refreshes the local full-view table for every repository and returns a reader over that table,
 * together with the paths reported as deleted. load first lets RepositoryListFetcher update
 * table_repositories, then runs one FullViewFetcher per repository row. Each fetcher either
 * replaces the repository's rows with a full listing or applies a delta keyed by the stored ETag,
 * and then saves the new ETag. deletedPaths is shared by all fetchers of one loader and is not
 * cleared, so repeated load calls on one instance keep adding to it.
 */
package com.briretec.cloud.core.api;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.briretec.cloud.core.api.jsonreader.ResourceDeltaReader;
import com.briretec.cloud.core.list.FullviewListReader;
import com.briretec.cloud.core.utils.sqlite.CloudDatabaseHelper;
import com.briretec.cloud.core.utils.sqlite.DatabaseManager;
import com.briretec.cloud.sdk.exception.CloudAPIException;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import javax.net.ssl.HttpsURLConnection;

public class FullViewLoader {

	private String sortOrder = "name";
	private Context context;
	private boolean useDelta;
	private ArrayList<String> deletedPaths = new ArrayList<String>();
	
	public FullViewLoader(Context context, boolean useDelta) {
		this.context = context;
		this.useDelta = useDelta;
	}
	
	/**
	 * Loads the dataset from the API
	 * 
	 * @return a FullviewList object with the cursor over the full view table
	 *         and the collected keys set.
	 */
	public FullviewListReader load() {
		RepositoryListFetcher fetcher = new RepositoryListFetcher(context);
		Cursor repositories =  fetcher.fetchRepositories();
		
		try {
			if (repositories != null) {
				while (repositories.moveToNext()) {
					FullViewFetcher view = new FullViewFetcher(context, 
							repositories.getString(repositories.getColumnIndex("name")), 
							repositories.getString(repositories.getColumnIndex("etag")), 
							useDelta);
					view.fetch();
				}
			}
		} catch(CloudAPIException cae) {
			throw cae;
		} catch(Exception ex) {
			Log.e("Fullview", "Exception reading the repositories: " + ex);
		
		} finally {
			if (repositories != null)
				repositories.close();
		}

		SQLiteDatabase database = DatabaseManager.getInstance(new CloudDatabaseHelper(context)).getDatabase();
		// The cursor covers every repository's rows, ordered by getSortOrder, and is handed to the
		// returned reader.
		Cursor cursor = database.query("table_full_view", null, null, null, null, null, getSortOrder());

		FullviewListReader fullView = new FullviewListReader();
		fullView.setCursor(cursor);
		fullView.setNames(this.deletedPaths);
		
		return fullView;
	}

	public String getSortOrder() {
		
		// A null sort order falls back to ordering by name.
		if(sortOrder == null)
			return "name";
		
		return sortOrder;
	}

	/**
	 * Fetches one repository's full view; its own useDelta copy can be switched off for this
	 * repository alone when no ETag is stored.
	 */
	private class FullViewFetcher extends ApiRequest {

		private String repositoryName;
		private String etag;
		private boolean useDelta;

		public FullViewFetcher(Context context, String repositoryName, String etag, boolean useDelta) {
			super(context);
			this.repositoryName = repositoryName;
			this.etag = etag;
			this.useDelta = useDelta;
		}

		public void fetch() {
			
			// A blank name or the literal "{}" sends no request.
			if (!TextUtils.isEmpty(repositoryName) && !"{}".equalsIgnoreCase(repositoryName))
				this.handleResponse(executeRequest());
				
		}

		@Override
		protected String getEndpointPath() {
			// The repository name is percent-encoded as a single query value, so "My Docs" becomes
			// virtualfolder=My%20Docs.
			return "/cloud/1/fullview?virtualfolder=" + Uri.encode(this.repositoryName);
		}

		@Override
		protected void addRequestHeaders(HttpsURLConnection connection) {
			super.addRequestHeaders(connection);

			if (useDelta) {
				if (!TextUtils.isEmpty(etag))
					connection.addRequestProperty("X-Header-Etag", etag);
				else {
					Log.d(getClass().getSimpleName(), "Delta requested but no ETag");
					useDelta = false;
				}
			}
		}

		protected Object handleResponse(HttpsURLConnection connection) {

			InputStream respStream = null;
			try {
				responseCode = connection.getResponseCode();

				// Only 200 changes stored data; the other accepted statuses leave both the table
				// and the ETag as they are.
				if (responseCode == HttpsURLConnection.HTTP_OK) {

					if (!useDelta) {
						// A full listing replaces everything stored for this repository, so its
						// old rows are deleted before parsing.
						SQLiteDatabase db = DatabaseManager.getInstance(new CloudDatabaseHelper(context)).getDatabase();
						db.delete("table_full_view", "repository=?", new String[] { repositoryName });
					}

					// The ETag is saved before parsing; a parse failure clears it again, so the next
					// fetch is a full one that restores the rows.
					saveEtag(connection.getHeaderField("X-Header-Etag"));
					
					try {
						respStream = connection.getInputStream();
						ResourceDeltaReader deltaReader = new ResourceDeltaReader(context);
						deltaReader.readDelta(new InputStreamReader(respStream), useDelta, repositoryName);
						// Collected into the loader's shared list, which load hands to the
						// returned reader.
						deletedPaths.addAll(deltaReader.getDeletedPaths());
					} catch (Exception ex) {
						Log.e(getClass().getSimpleName(), "Exception retrieving resources: " + ex);
						saveEtag(null);
					} finally {
						if (respStream != null)
							respStream.close();
					}
				}

			} catch (Exception ex) {
				Log.e(getClass().getSimpleName(), "Exception retrieving resources: " + ex);
			}
			return responseCode;
		}
		
		/**
		 * Writes the ETag, possibly null, onto the repository's existing row; if no row has that
		 * name, nothing is stored.
		 */
		private void saveEtag(String etag) {
			
			SQLiteDatabase db = DatabaseManager.getInstance(new CloudDatabaseHelper(context)).getDatabase();

			ContentValues values = new ContentValues();
			values.put("etag", etag);
			
			db.update("table_repositories", values, "name=?", new String[] {repositoryName});
		}
	}
}
