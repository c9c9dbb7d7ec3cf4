package com.briretec.cloud.core.api.trash;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import com.briretec.cloud.core.api.ApiRequest;
import com.briretec.cloud.core.api.RepositoryLoader;
import com.briretec.cloud.sdk.exception.CloudAPIException;

public class TrashPurger {

	private Context context;
	
	public TrashPurger(Context context) {
		this.context = context;
	}
	
	/**
	 * Purge all the folders available in Trash can, one request per repository.
	 **/
	public boolean purgeAll() {
		boolean success = true;
		Cursor c = new RepositoryLoader(context).queryRepositories();
		try {
			if (c != null) {
				while (c.moveToNext()) {
					// Uses &= so that every repository is tried and one failure does not stop the
					// rest. The result is true only if all succeed.
					success &= new DeleteTrashFolder(context, c.getString(c.getColumnIndex("name"))).deleteFolder();
				}
			}
		} catch (CloudAPIException exception) {
			throw exception;
		} catch (Exception e) {
			Log.e("Purge", "Exception reading the repositories: " + e);
			success = false;
		} finally {
			if (c != null) {
				c.close();
			}
		}

		return success;
	}

	private class DeleteTrashFolder extends ApiRequest {

		private String folderPath;

		public DeleteTrashFolder(Context context, String folderPath) {
			super(context);
			this.folderPath = folderPath;
		}
		
		/** Delete the folder to mark it as purged **/
		public boolean deleteFolder() {
			if (TextUtils.isEmpty(folderPath)) {
				// A repository with no name is skipped and counted as purged.
				return true;
			} else {
				openConnection();
			}
			
			// Only a 200 response counts as purged.
			return responseCode == 200;
		}

		@Override
		protected String getHttpMethod() {
			return "DELETE";
		}
		
		@Override
		protected String getPath() {
			// Whitespace and '/' are encoded by hand for the query value. getPath changes the
			// field itself, so each further call works on an already-encoded path.
			if (!folderPath.isEmpty()) {
				folderPath = folderPath.replaceAll("\\s", "%20");
				folderPath = folderPath.replaceAll("/", "%2F");
			}
			return new StringBuilder("/cloud/1/trash?virtualfolder=").append(folderPath).toString();
		}
	}
}
