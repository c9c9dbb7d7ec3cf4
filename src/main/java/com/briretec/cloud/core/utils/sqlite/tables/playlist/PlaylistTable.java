/*
 * Defines table_playlist, one row per playlist with name, uid, a MIME type pattern, creation and
 * modification dates, type and uri. It extends BaseTable directly, so there are no media columns
 * and _id is the first column.
 */
package com.briretec.cloud.core.utils.sqlite.tables.playlist;

import android.provider.BaseColumns;

import com.briretec.cloud.core.utils.sqlite.tables.BaseTable;

public class PlaylistTable extends BaseTable {

	public static final String TABLE_NAME = "table_playlist";

	public static final String ID = "_id";

	public static final String NAME = "name";
	public static final String UID = "uid";
	/**
	 * MIME_TYPE maps to the column mimeTypeRegex, not to MimeType as it does in MediaTable.
	 */
	public static final String MIME_TYPE = "mimeTypeRegex";
	public static final String CREATION_DATE = "creationDate";
	public static final String LAST_MODIFIED_DATE = "lastModifiedDate";
	public static final String TYPE = "type";
	public static final String URI = "uri";

	/**
	 *  Columns of the Playlist Table.
	 */
	public PlaylistTable(){
		addColumn( BaseColumns._ID, "INTEGER PRIMARY KEY AUTOINCREMENT" );
		addColumn( "name", "TEXT" ); 
		addColumn( "uid", "TEXT" );
		addColumn( "mimeTypeRegex", "TEXT" ); 
		addColumn( "creationDate", "TEXT" ); 
		addColumn( "lastModifiedDate", "TEXT" ); 
		addColumn( "type", "TEXT" ); 
		addColumn( "uri", "TEXT" );
	}

	@Override
	public String getTableName() {
		return "table_playlist";
	}
}
