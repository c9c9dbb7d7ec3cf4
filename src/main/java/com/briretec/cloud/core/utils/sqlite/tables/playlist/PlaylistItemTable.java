/*
 * Defines table_playlist_item: the media columns, then an autoincrement _id, a parent_uid and
 * itemuid pair, file details and a contentAccessible flag. As with the other MediaTable
 * subclasses, these columns come after the media columns in the created table.
 */
package com.briretec.cloud.core.utils.sqlite.tables.playlist;

import android.provider.BaseColumns;

import com.briretec.cloud.core.utils.sqlite.tables.MediaTable;

public class PlaylistItemTable extends MediaTable {

	/**
	 * Matches the literal in getTableName.
	 */
	public static final String TABLE_NAME = "table_playlist_item";

	public static final String ID = "_id";

	/**
	 * Constant names and column text differ in spelling. PARENT_UID is parent_uid with an
	 * underscore and ITEM_UID is itemuid without one, the same spellings ViewUidTable uses.
	 */
	public static final String PARENT_UID = "parent_uid";
	public static final String FILENAME= "filename";
	public static final String PATH= "path";
	public static final String SIZE= "size";
	public static final String VERSION_CREATED = "versionCreated";
	public static final String ITEM_UID = "itemuid";
	public static final String CONTENT_TOKEN = "contentToken";
	public static final String CHECKSUM= "checksum";
	public static final String CONTENT_ACCESSIBLE = "contentAccessible";
	public static final String EXTENSION = "extension";
	public static final String URI = "uri";

	/**
	 * Columns of the Playlist Item Table, on top of the media columns.
	 */
	public PlaylistItemTable(){
		addColumn( BaseColumns._ID, "INTEGER PRIMARY KEY AUTOINCREMENT" );
		addColumn( "parent_uid", "TEXT" );
		addColumn( "filename", "TEXT" );
		addColumn( "path", "TEXT" );
		// size is INTEGER here, whereas the metadata, full view and trash can tables store it as
		// TEXT.
		addColumn( "size", "INTEGER" );
		addColumn( "versionCreated", "TEXT" );
		addColumn( "itemuid", "TEXT" );
		addColumn( "contentToken", "TEXT" ); 
		addColumn( "checksum", "TEXT" ); 
		addColumn( "contentAccessible", "INTEGER" ); 
		addColumn( "extension", "TEXT" );
		addColumn( "uri", "TEXT" );
	}

	@Override
	public String getTableName() {
		return "table_playlist_item";
	}
}
