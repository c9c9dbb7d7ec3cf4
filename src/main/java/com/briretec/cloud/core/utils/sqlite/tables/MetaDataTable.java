/*
 * Describes table_meta_data: the inherited media columns, then an autoincrement _id and the file
 * columns name, parentPath, contentToken, size, path, extension, count, version, uri and checksum.
 */
package com.briretec.cloud.core.utils.sqlite.tables;

import android.provider.BaseColumns;

/**
 * Table used to hold Metadata information.
 *
 */

public class MetaDataTable extends MediaTable {

	/**
	 * Must stay equal to the literal returned by getTableName.
	 */
	public static final String TABLE_NAME = "table_meta_data";

	public static final String ID = "_id";

	public static final String NAME = "name";
	public static final String PARENT_PATH = "parentPath";
	public static final String CONTENT_TOKEN = "contentToken";
	public static final String SIZE = "size";
	public static final String VERSION_CREATED = "versionCreated";
	public static final String EXTENSION = "extension";
	public static final String PATH = "path";
	public static final String COUNT = "count";
	public static final String VERSION = "version";
	public static final String URI = "uri";
	public static final String CHECKSUM = "checksum";

	/**
	 * Constructor, adds the metadata columns on top of the media columns.
	 */
	public MetaDataTable(){
		// INTEGER PRIMARY KEY makes _id an alias of the SQLite rowid, and AUTOINCREMENT stops ids
		// of deleted rows from being reused.
		addColumn( BaseColumns._ID, "INTEGER PRIMARY KEY AUTOINCREMENT" );
		addColumn( "name", "TEXT" ); 
		addColumn( "parentPath", "TEXT" ); 
		addColumn( "contentToken", "TEXT" );
		// size has TEXT affinity here, while RepositoriesTable and PlaylistItemTable declare it
		// INTEGER.
		addColumn( "size", "TEXT" ); 
		addColumn( "versionCreated", "TEXT" );		
		addColumn( "extension", "TEXT" );
		addColumn( "path", "TEXT" );
		addColumn( "count", "INTEGER" );
		addColumn( "version", "INTEGER" );
		addColumn( "uri", "TEXT" );
		addColumn( "checksum", "TEXT" );

	}

	@Override
	public String getTableName() {
		return "table_meta_data";
	}
}
