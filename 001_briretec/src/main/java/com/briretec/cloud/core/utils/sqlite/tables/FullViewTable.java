package com.briretec.cloud.core.utils.sqlite.tables;

import android.provider.BaseColumns;

/**
 * Table name "table_full_view". The media columns from MediaTable come first, then the columns
 * added here.
 */
public class FullViewTable extends MediaTable {

	/**
	 * Full View Data columns 
	 */
	public FullViewTable(){
		// Superclass constructors run first, so _id follows the media columns in the CREATE
		// statement. SQLite accepts a primary key in any column position.
		addColumn( BaseColumns._ID, "INTEGER PRIMARY KEY AUTOINCREMENT" );
		addColumn( "name", "TEXT" ); 
		addColumn( "parentPath", "TEXT" ); 
		addColumn( "contentToken", "TEXT" );
		addColumn( "size", "TEXT" ); 
		addColumn( "versionCreated", "TEXT" ); 
		addColumn( "checksum", "TEXT" );
		addColumn( "fromVersion", "INTEGER" );
		addColumn( "version", "INTEGER" );
		addColumn( "repository", "TEXT" );
	}

	/**
	 * A name is required here because MediaTable returns null.
	 */
	@Override
	public String getTableName() {
		return "table_full_view";
	}
}
