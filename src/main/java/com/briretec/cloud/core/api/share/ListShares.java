package com.briretec.cloud.core.api.share;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.briretec.cloud.core.api.ApiRequest;
import com.briretec.cloud.core.api.jsonreader.ShareJsonReader;
import com.briretec.cloud.core.list.ShareListReader;
import com.briretec.cloud.core.utils.sqlite.CloudDatabaseHelper;
import com.briretec.cloud.core.utils.sqlite.DatabaseManager;
import com.briretec.cloud.sdk.exception.CloudAPIException;
import com.briretec.cloud.sdk.list.ItemList;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.util.ArrayList;

import javax.net.ssl.HttpsURLConnection;

/**
 * Class used to list shares <br/>
 * The method "listShares" will return a cursor with ALL your shared elements, 
 * if you want just a page it's up to you to do the pagination.
 */
public class ListShares extends ApiRequest {

	/**
	 * Starts holding every locally cached uid; the page reader is passed this list, and whatever
	 * uids remain after all pages are deleted as stale.
	 */
	private ArrayList<String> uids = new ArrayList<String>();
	private String createdFrom;
	private String createdTo;
	private String cursor;

	/**
	 * In the function #listShares you want filter the result by a creationData range
	 * Where createdFrom=2013 and createdTo=2014-03-15 will get you all shares
	 *  from 2013 until 15 March 2014.
	 * Fill just one parameter will only apply one filter condition ( < or >)
	 * In case you dont want any filter just set both parameters with null.
	 * @param createdFrom - only show shares created after this date.
	 * @param createdTo - only show shares created before this date.
	 */
	public ListShares(Context context, String createdFrom, String createdTo) {
		super(context);
		// A '%' is appended to each bound, so a partial date like "2013" compares as a string just
		// above "2013" itself. For example, "2013%" sorts after "2013-..." because '%' comes
		// before '-'.
		this.createdFrom = (createdFrom != null) ? (createdFrom + "%") : null;
		this.createdTo = (createdTo != null) ? (createdTo + "%") : null;
	}

	@Override
	protected String getEndpointPath() {
		// Pages of 200. The cursor returned by the previous page is added for the next request.
		StringBuilder builder = new StringBuilder("/cloud/1/shares?count=200");
		if (!TextUtils.isEmpty(cursor)) {
			builder.append("&cursor=" + cursor);
		}
		return builder.toString();
	}
	
	/**
	 * Triggers a request to list shares.
	 * @return
	 */
	public ItemList listShares() {
		
		// Step one: remove shares to remove
	    SQLiteDatabase database = DatabaseManager.getInstance(new CloudDatabaseHelper(context)).getDatabase();
	    Cursor sharedCursor = database.query("table_shares", new String[]{"uid"}, null, null, null, null, null);
	    try {
	    	// Runs before the fetch, so the list holds the pre-sync cache that the server's answer
	    	// is matched against.
	    	while (sharedCursor.moveToNext()) {
	    		uids.add(sharedCursor.getString(sharedCursor.getColumnIndex("uid")));
	    	}
	    } finally {
	    	sharedCursor.close();	   
	    }
	    
	    // Step two: pull remote list
	    fetchPage();
		
	    // Step three: remove the shares not reported by the server
		for (String uid : uids) {
		    String where = "uid=?";
	    	database.delete("table_shares", where, new String[] { uid });
		}
		
		// Step four: return result
		String where = null;
		String[] args = null;
		// Only non-empty bounds become conditions. With both null, no filter is applied and every
		// cached share is returned.
		if (!TextUtils.isEmpty(createdFrom)) {
		    where = "creationDate>= ?";
		    if (!TextUtils.isEmpty(createdTo)) {
			    where += " AND creationDate<= ?";
			    args = new String[] { createdFrom, createdTo };
		    } else {
		    	args = new String[] { createdFrom };
		    }
		    
		} else if (!TextUtils.isEmpty(createdTo)) {
		    where = "creationDate<= ?";
		    args = new String[] { createdTo };
		}
		
		ShareListReader list = new ShareListReader();
		// The caller receives an open cursor and is responsible for closing it.
		list.setCursor(database.query("table_shares", null, where, args, null, null, "lastModifiedDate DESC"));
		return list;
	}

	private void fetchPage() {
		
		HttpsURLConnection httpsConnection = executeRequest();
		if (responseCode == HttpURLConnection.HTTP_OK) {
			
			InputStream in = null;
			try {
				in = httpsConnection.getInputStream();
				cursor = new ShareJsonReader().readSharesPageCursor(context, new InputStreamReader(in), uids);
				
				//Fetch the next page until cursor is undefined
				if (!TextUtils.isEmpty(cursor)) {
					// Recursion goes one level deeper per page, until the server returns an empty
					// cursor or a non-200 status.
					fetchPage();
				}
			} catch (Exception e) {
				Log.e("Get Shares", "Unable to retrieve shares");
				// Thrown before step three, so a failed page deletes no cached share.
				throw new CloudAPIException(e);
			} finally {
				try {
					if (in != null) in.close();
				} catch (IOException e) {}
			}
		}
	}
}
