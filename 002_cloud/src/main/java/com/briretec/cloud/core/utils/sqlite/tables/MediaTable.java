package com.briretec.cloud.core.utils.sqlite.tables;

/**
 * Base for the media tables. It adds the common media columns in its constructor, so subclasses
 * get them first.
 */
public class MediaTable extends BaseTable {


    /**
     * These column names are capitalised. A subclass that reuses one of them, such as
     * CREATION_DATE, adds it a second time.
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
     * The deleted flag is TEXT, unlike the other flags, which are INTEGER.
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
     * Creates the common media columns shared by the media tables
     */
    public  MediaTable() {
        addColumn(CAPTURED_DATE, "TEXT");
        addColumn(ALBUM, "TEXT");
        addColumn(ARTIST, "TEXT");
        addColumn(GENRE, "TEXT");
        addColumn(TITLE, "TEXT");
        addColumn(WIDTH, "INTEGER");
        addColumn(HEIGHT, "INTEGER");

        addColumn(MIME_TYPE, "TEXT");
        addColumn(ALBUM_ARTIST, "TEXT");
        addColumn(IS_DELETED, "TEXT");
        addColumn(COMPILATION, "INTEGER");
        addColumn(CREATION_DATE, "TEXT");
        addColumn(DURATION, "INTEGER");
        addColumn(FAVORITE, "INTEGER");
        // REAL keeps the coordinates at the same double precision the item classes use.
        addColumn(GEO_LATITUDE, "REAL");
        addColumn(GEO_LONGITUDE, "REAL");
        addColumn(IS_ROOT_BACKUP_FOLDER, "INTEGER");
        addColumn(LOCATION_STREET, "TEXT");
        addColumn(LOCATION_LOCALITY, "TEXT");
        addColumn(LOCATION_COUNTY, "TEXT");
        addColumn(LOCATION_COUNTRY, "TEXT");

        addColumn(LOCATION_REGION, "TEXT");
        addColumn(LOCATION_POSTAL_CODE, "TEXT");
        addColumn(LOCATION_COUNTRY_CODE, "TEXT");

        addColumn(MODIFICATION_DATE, "TEXT");
        addColumn(ORIENTATION, "INTEGER");
        addColumn(PRIORITY, "INTEGER");
        addColumn(SOURCE, "TEXT");
        addColumn(TAGS, "TEXT");
        addColumn(TIMELINE_DATE, "TEXT");
        addColumn(TRACK, "INTEGER");
        addColumn(YEAR, "INTEGER");
    }

    @Override
    public String getTableName() {
        // Null because this class is only a base. It should not be registered with the helper on
        // its own.
        return null;
    }
}
