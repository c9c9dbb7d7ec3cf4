package com.briretec.cloud.core.utils.sqlite.tables.playlist;

import android.provider.BaseColumns;

import com.briretec.cloud.core.utils.sqlite.tables.MediaTable;

/**
 * Extends MediaTable, so each item row also carries the full media column set before these
 * columns.
 */
public class PlaylistItemTable extends MediaTable {

	/**
	 * Columns of the Playlist Item Table, on top of the media columns.
	 */
	public PlaylistItemTable(){
		addColumn( BaseColumns._ID, "INTEGER PRIMARY KEY AUTOINCREMENT" );
		// Text link to a parent; it is not checked against the uid column of the playlist table.
		addColumn( "parent_uid", "TEXT" );
		addColumn( "filename", "TEXT" );
		addColumn( "path", "TEXT" );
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
