/*
 * Collects the media metadata columns (dates, artist, pixel size, location, flags) that the asset
 * tables inherit. Each subclass constructor adds its own columns after these, because the
 * superclass constructor runs first. The constants name the same columns for use in queries, while
 * the constructor repeats them as literals, so a renamed column must be changed in both places.
 */
package com.briretec.cloud.core.utils.sqlite.tables;

/**
 * 		Table holds the media column entries shared by
 *		the asset tables.
 *
 */

public class MediaTable extends BaseTable {

	/**
	 * Names are mixed case, but SQLite compares column names without regard to case. A subclass
	 * must not add a column equal to one of these ignoring case, or CREATE TABLE fails on a
	 * duplicate column.
	 */
	public static final String CAPTURED_DATE = "CaptureDate";
	public static final String ALBUM = "Album";
	public static final String ARTIST = "Artist";
	public static final String GENRE = "Genre";
	public static final String TITLE = "Title";
	public static final String WIDTH = "Width";
	public static final String HEIGHT = "Height";

	public static final String MIME_TYPE = "MimeType";
	public static final String ALBUM_ARTIST = "AlbumArtist";
	/**
	 * The constant name and the column text differ here: IS_DELETED maps to the lower-case column
	 * deleted, which is stored as TEXT rather than INTEGER.
	 */
	public static final String IS_DELETED = "deleted";
	public static final String COMPILATION = "Compilation";
	public static final String CREATION_DATE = "CreationDate";
	public static final String DURATION = "Duration";
	public static final String FAVORITE = "Favorite";
	public static final String GEO_LATITUDE = "GeoLatitude";
	public static final String GEO_LONGITUDE = "GeoLongitude";
	public static final String IS_ROOT_BACKUP_FOLDER = "IsRootBackupFolder";
	public static final String LOCATION_STREET = "LocationStreet";
	public static final String LOCATION_LOCALITY = "LocationLocality";
	public static final String LOCATION_COUNTY = "LocationCounty";
	public static final String LOCATION_COUNTRY = "LocationCountry";
	public static final String LOCATION_REGION = "LocationRegion";
	public static final String LOCATION_POSTAL_CODE = "LocationPostalCode";
	public static final String LOCATION_COUNTRY_CODE = "LocationCountryCode";
	public static final String MODIFICATION_DATE = "ModificationDate";
	public static final String ORIENTATION = "Orientation";
	public static final String PRIORITY = "Priority";
	public static final String SOURCE  = "Source";
	public static final String TAGS = "Tags";
	public static final String TIMELINE_DATE = "TimelineDate";
	public static final String TRACK = "Track";
	public static final String YEAR = "Year";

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
		addColumn( "deleted", "TEXT" );
		addColumn( "Compilation", "INTEGER" );
		addColumn( "CreationDate", "TEXT" );
		addColumn( "Duration", "INTEGER" );
		addColumn( "Favorite", "INTEGER" );
		// The two coordinates are the only REAL columns. Flag-like values such as Favorite,
		// Compilation and IsRootBackupFolder use INTEGER.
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
		// Returns null. FullViewTable, MetaDataTable, RepositoriesTable, TrashCanTable and
		// PlaylistItemTable each override this with their own name, and createTable and
		// recreateTable use that override to build their SQL.
		return null;
	}
}
