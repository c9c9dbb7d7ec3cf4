package com.briretec.cloud.core.utils.sqlite.tables;

import android.provider.BaseColumns;

/**
 * Column set is the same as MetaDataTable's, except that repository stands in place of path.
 */
public class TrashCanTable extends MediaTable {

	/**
	 * 	Trash Can Query Table
	 */
	public TrashCanTable() {
		// Placed after the inherited media columns; see MediaTable.
		addColumn( BaseColumns._ID, "INTEGER PRIMARY KEY AUTOINCREMENT" );
		addColumn( "name", "TEXT" ); 
		addColumn( "parentPath", "TEXT" ); 
		addColumn( "contentToken", "TEXT" );
		addColumn( "size", "TEXT" ); 
		addColumn( "versionCreated", "TEXT" );
		addColumn( "extension", "TEXT" );
		// This trash table keeps the repository of each item, as the full view table does.
		addColumn( "repository", "TEXT" );
		addColumn( "count", "INTEGER" );
		addColumn( "version", "INTEGER" );
		addColumn( "uri", "TEXT" );
		addColumn( "checksum", "TEXT" );
	}

	@Override
	public String getTableName() {
		// Must differ from the other table names, since CREATE uses IF NOT EXISTS and would
		// silently reuse a table of the same name.
		return "table_trash_can";
	}
}
