package com.briretec.cloud.core.utils.sqlite.tables;

/**
 * 		Table holds the media column entries shared by
 *		the asset tables.
 *
 */

public class MediaTable extends BaseTable {

	/**
	 * MediaTable Columns used to store and access the media values.
	 */
	public MediaTable(){
		// Media Table
		addColumn( "CaptureDate", "TEXT" ); 
		addColumn( "Album" , "TEXT" );
		addColumn( "Artist", "TEXT" );
		addColumn( "Genre", "TEXT" );
		addColumn( "Title", "TEXT" );
		addColumn( "Width", "INTEGER" );
		addColumn( "Height", "INTEGER" );
		addColumn( "MimeType", "TEXT" );
		addColumn( "AlbumArtist", "TEXT" );
		// Declared TEXT, not INTEGER, so the stored value is compared as text.
		addColumn( "deleted", "TEXT" );
		addColumn( "Compilation", "INTEGER" );
		addColumn( "CreationDate", "TEXT" );
		addColumn( "Duration", "INTEGER" );
		addColumn( "Favorite", "INTEGER" );
		// Coordinates are the only REAL columns in the table set.
		addColumn( "GeoLatitude", "REAL" );		
		addColumn( "GeoLongitude", "REAL" );
		addColumn( "IsRootBackupFolder", "INTEGER" );
		addColumn( "LocationStreet", "TEXT" );
		addColumn( "LocationLocality", "TEXT" );
		addColumn( "LocationCounty", "TEXT" ); 
		addColumn( "LocationCountry", "TEXT" );
		addColumn( "LocationRegion", "TEXT" );
		addColumn( "LocationPostalCode", "TEXT" );
		addColumn( "LocationCountryCode", "TEXT" );
		addColumn( "ModificationDate", "TEXT" );
		addColumn( "Orientation", "INTEGER" );
		addColumn( "Priority", "INTEGER" );
		addColumn( "Source", "TEXT" );
		addColumn( "Tags", "TEXT" );
		addColumn( "TimelineDate", "TEXT" );
		addColumn( "Track", "INTEGER" );
		addColumn( "Year", "INTEGER" );

	}

	@Override
	/* (non-Javadoc)
	 * @see com.briretec.cloud.core.utils.sqlite.tables.BaseTable#getTableName()
	 */
	public String getTableName() {
		return null;
	}
}
