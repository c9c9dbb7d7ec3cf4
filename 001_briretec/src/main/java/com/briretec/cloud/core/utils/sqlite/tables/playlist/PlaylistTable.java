package com.briretec.cloud.core.utils.sqlite.tables.playlist;

import android.provider.BaseColumns;

import com.briretec.cloud.core.utils.sqlite.tables.BaseTable;

/**
 * Has no media columns, since it extends BaseTable directly.
 */
public class PlaylistTable extends BaseTable {

	/**
	 *  Columns of the Playlist Table.
	 */
	public PlaylistTable(){
		addColumn( BaseColumns._ID, "INTEGER PRIMARY KEY AUTOINCREMENT" );
		addColumn( "name", "TEXT" ); 
		// uid is text and has no UNIQUE constraint, so duplicate uids are accepted.
		addColumn( "uid", "TEXT" );
		addColumn( "mimeTypeRegex", "TEXT" ); 
		addColumn( "creationDate", "TEXT" ); 
		addColumn( "lastModifiedDate", "TEXT" ); 
		addColumn( "type", "TEXT" ); 
	}

	@Override
	public String getTableName() {
		return "table_playlist";
	}
}
