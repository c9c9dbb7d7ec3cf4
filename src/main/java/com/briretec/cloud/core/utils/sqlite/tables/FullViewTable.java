/*
 * Defines the SQLite schema for table_full_view. It holds the media columns inherited from
 * MediaTable, followed by an autoincrement _id and file, version and repository columns.
 */
package com.briretec.cloud.core.utils.sqlite.tables;

import android.provider.BaseColumns;

public class FullViewTable extends MediaTable {

	/**
	 * Same literal that getTableName returns. Queries built with this constant rely on the two
	 * staying equal.
	 */
	public static final String TABLE_NAME = "table_full_view";

	public static final String ID = "_id";

	public static final String NAME = "name";
	public static final String PARENT_PATH = "parentPath";
	public static final String CONTENT_TOKEN = "contentToken";
	public static final String SIZE = "size";
	public static final String VERSION_CREATED = "versionCreated";
	public static final String CHECKSUM = "checksum";
	public static final String FROM_VERSION = "fromVersion";
	public static final String VERSION = "version";
	public static final String REPOSITORY = "repository";
	public static final String URI = "uri";

	/**
	 * Full View Data columns 
	 */
	public FullViewTable(){
		// The MediaTable constructor has already run, so these columns follow the media columns in
		// the generated CREATE TABLE statement, and _id is not the first column.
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
		addColumn( "uri", "TEXT" );
	}

	@Override
	public String getTableName() {
		return "table_full_view";
	}
}
