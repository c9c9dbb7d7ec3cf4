/*
 * Defines table_repositories: the media columns plus _id, name, an INTEGER size, versionCreated,
 * an immutable flag and an etag.
 */
package com.briretec.cloud.core.utils.sqlite.tables;

import android.provider.BaseColumns;

public class RepositoriesTable extends MediaTable {

	public static final String TABLE_NAME = "table_repositories";

	public static final String ID = "_id";

	public static final String NAME = "name";
	public static final String SIZE = "size";
	public static final String VERSION_CREATED = "versionCreated";
	public static final String IMMUTABLE = "immutable";
	public static final String ETAG = "etag";

	/**
	 * Repository Object Table
	 */
	public RepositoriesTable(){
		addColumn( BaseColumns._ID, "INTEGER PRIMARY KEY AUTOINCREMENT" );
		addColumn( "name", "TEXT" ); 
		// Unlike the metadata, full view and trash can tables, size is INTEGER here.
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
