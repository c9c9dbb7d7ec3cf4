/*
 * Requests the metadata listing for one path, lets MetaDataParser store it in table_meta_data, and
 * returns a MetadataList whose cursor covers that path's rows. The constructor only stores the
 * query options. fetchMetadata validates the path and calls executeRequest, which builds the URL
 * through getEndpointPath. The result lives in a field, so it is null until a parse succeeds, and
 * a later failed call returns the earlier list.
 */
package com.briretec.cloud.core.api;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.briretec.cloud.core.api.jsonreader.MetaDataParser;
import com.briretec.cloud.core.list.MetadataList;
import com.briretec.cloud.core.utils.sqlite.CloudDatabaseHelper;
import com.briretec.cloud.core.utils.sqlite.DatabaseManager;

import java.io.IOException;
import java.io.InputStream;

import javax.net.ssl.HttpsURLConnection;

public class MetadataFetcher extends ApiRequest {


    private String filter;
	private String sort;
	private String path;
	private int start;
	private int count;
	private Boolean includeDeleted;
	private MetadataList metadata = null;

    private static final String TAG = MetadataFetcher.class.getSimpleName();

	public MetadataFetcher(Context context, String path, String sort,
			int start, int count, String filter, Boolean includeDeleted) {
		super(context);

		this.path = path;
		this.sort = sort;
		this.start = start;
		this.count = count;
		this.filter = filter;
		this.includeDeleted = includeDeleted;
	}

	public MetadataList fetchMetadata() {
		
		// A null path throws NullPointerException here rather than this IllegalArgumentException.
		if(path.isEmpty())
			throw new IllegalArgumentException("Path is empty");

		HttpsURLConnection connection = executeRequest();

		// executeRequest has already thrown for statuses other than 200, 201, 204 and 412; of
		// those four, only 200 is parsed.
		if (responseCode == HttpsURLConnection.HTTP_OK) {
			
			InputStream inputStream = null;
			try {
				inputStream = connection.getInputStream();
				MetaDataParser parser = new MetaDataParser(inputStream, path);
				
				SQLiteDatabase db = DatabaseManager.getInstance(new CloudDatabaseHelper(context)).getDatabase();
				parser.parse(context);

				Cursor cursor = db.query("table_meta_data", null, "path=?", new String[] { path },null, null, null);
				metadata = new MetadataList();
				metadata.setCursor(cursor);

			} catch (Exception ex) {
				Log.e(getClass().getSimpleName(),
						"Exception retrieving resources: ");
			} finally {
				if (inputStream != null) {
					try {
						inputStream.close();
					} catch (IOException ioe) {
						Log.e(getClass().getSimpleName(),
								"Exception closing the stream");
					}
				}
			}
		}

		return metadata;
	}

	/**
	 * The path and the filter are percent-encoded; the other parts are added to the query as they
	 * are.
	 */
	@Override
	protected String getEndpointPath() {

		// Slashes in the path are kept while other characters are encoded. For example, path "/a
		// b" with no sort, start 10, count 0, includeDeleted false and no filter gives
		// /cloud/1/metadata/a%20b?&start=10&include_deleted=false.
		StringBuilder pathEndpointBuilder = new StringBuilder(
                "/cloud/1/metadata"
                        + Uri.encode(path, "/")
                        + "?");
		if (!TextUtils.isEmpty(sort)) {
			pathEndpointBuilder.append("sort=" + sort);
		}
		// start and count are sent only when positive; includeDeleted and filter are sent whenever
		// they are not null, so an empty filter still adds filter=.
		if (this.start > 0) {
			pathEndpointBuilder.append("&start="
					+ this.start);
		}
		if (this.count > 0) {
			pathEndpointBuilder.append("&count="
					+ this.count);
		}
		if (this.includeDeleted != null) {
			pathEndpointBuilder.append("&include_deleted="
					+ this.includeDeleted.booleanValue());
		}
		if (this.filter != null) {
			pathEndpointBuilder.append("&filter="
					+ Uri.encode(filter));
		}
		return pathEndpointBuilder.toString();
	}
}
