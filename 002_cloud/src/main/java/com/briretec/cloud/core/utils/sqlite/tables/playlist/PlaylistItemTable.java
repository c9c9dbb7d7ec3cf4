package com.briretec.cloud.core.utils.sqlite.tables.playlist;

import com.briretec.cloud.core.utils.sqlite.tables.MediaTable;

/**
 * Playlist item rows carry the shared media columns plus file details and the UID of their parent
 * playlist.
 */
public class PlaylistItemTable extends MediaTable {

    public static final String TABLE_NAME = "table_playlist_item";

    public static final String ID = "_id";

    /**
     * Holds the owning playlist's uid as plain TEXT. No foreign key links the two tables, so
     * deleting a playlist leaves its items in place.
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
     * Call the super then add the playlist item columns
     */
    public PlaylistItemTable() {
        super();

        addColumn(ID, "INTEGER PRIMARY KEY AUTOINCREMENT");
        addColumn(PARENT_UID, "TEXT");
        addColumn(FILENAME, "TEXT");
        addColumn(PATH, "TEXT");
        // Size is stored as INTEGER here, while the full view, metadata and trash can tables store
        // it as TEXT.
        addColumn(SIZE, "INTEGER");
        addColumn(VERSION_CREATED, "TEXT");
        addColumn(ITEM_UID, "TEXT");
        addColumn(CONTENT_TOKEN, "TEXT");
        addColumn(CHECKSUM, "TEXT");
        // Stored as an INTEGER, so the accessible flag is held as a number rather than as true or
        // false.
        addColumn(CONTENT_ACCESSIBLE, "INTEGER");
        addColumn(EXTENSION, "TEXT");
        addColumn(URI, "TEXT");
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }
}
