/*
 * Defines table_trash_can with the same file columns as MetaDataTable, except that repository
 * takes the place of path. All of them are appended after the inherited media columns.
 */
package com.briretec.cloud.core.utils.sqlite.tables;

import android.provider.BaseColumns;

public class TrashCanTable extends MediaTable {

	/**
	 * Kept equal to the literal in getTableName.
	 */
	public static final String TABLE_NAME = "table_trash_can";

	public static final String ID = "_id";

	public static final String NAME = "name";
	public static final String PARENT_PATH = "parentPath";
	public static final String CONTENT_TOKEN = "contentToken";
	public static final String SIZE = "size";
	public static final String VERSION_CREATED = "versionCreated";
	public static final String EXTENSION = "extension";
	public static final String REPOSITORY = "repository";
	public static final String COUNT = "count";
	public static final String VERSION = "version";
	public static final String URI = "uri";
	public static final String CHECKSUM = "checksum";

	/**
	 * 	Trash Can Query Table
	 */
	public TrashCanTable() {
		// These literals must match the constants above letter for letter, since queries built
		// with the constants address these columns.
		addColumn( BaseColumns._ID, "INTEGER PRIMARY KEY AUTOINCREMENT" );
		addColumn( "name", "TEXT" ); 
		addColumn( "parentPath", "TEXT" ); 
		addColumn( "contentToken", "TEXT" );
		addColumn( "size", "TEXT" ); 
		addColumn( "versionCreated", "TEXT" );
		addColumn( "extension", "TEXT" );
		addColumn( "repository", "TEXT" );
		addColumn( "count", "INTEGER" );
		addColumn( "version", "INTEGER" );
		addColumn( "uri", "TEXT" );
		addColumn( "checksum", "TEXT" );
	}

	@Override
	public String getTableName() {
		return "table_trash_can";
	}
}
