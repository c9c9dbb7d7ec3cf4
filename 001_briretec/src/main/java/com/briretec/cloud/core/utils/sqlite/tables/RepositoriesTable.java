package com.briretec.cloud.core.utils.sqlite.tables;

import android.provider.BaseColumns;

/**
 * Extends MediaTable, so every repository row also carries all the media columns.
 */
public class RepositoriesTable extends MediaTable {

	/**
	 * Repository Object Table
	 */
	public RepositoriesTable(){
		addColumn( BaseColumns._ID, "INTEGER PRIMARY KEY AUTOINCREMENT" );
		addColumn( "name", "TEXT" ); 
		// INTEGER here, while the other media tables declare size as TEXT.
		addColumn( "size", "INTEGER" ); 
		addColumn( "versionCreated", "TEXT" );
		addColumn( "immutable", "INTEGER" );
		addColumn( "etag", "TEXT" );
	}

	@Override
	public String getTableName() {
		return "table_repositories";
	}
}
