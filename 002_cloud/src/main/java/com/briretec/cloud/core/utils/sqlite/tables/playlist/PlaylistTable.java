package com.briretec.cloud.core.utils.sqlite.tables.playlist;

import com.briretec.cloud.core.utils.sqlite.tables.BaseTable;

/**
 * Extends BaseTable, so playlists carry no media columns. Items point back to a playlist through
 * its uid.
 */
public class PlaylistTable extends BaseTable {

    public static final String TABLE_NAME = "table_playlist";

    public static final String ID = "_id";

    public static final String NAME = "name";
    public static final String UID = "uid";
    /**
     * The Java name is MIME_TYPE, but the column stores a pattern and is named mimeTypeRegex.
     */
    public static final String MIME_TYPE = "mimeTypeRegex";
    public static final String CREATION_DATE = "creationDate";
    public static final String LAST_MODIFIED_DATE = "lastModifiedDate";
    public static final String TYPE = "type";
    public static final String URI = "uri";

    public PlaylistTable() {
        super();

        addColumn(ID, "INTEGER PRIMARY KEY AUTOINCREMENT");
        addColumn(NAME, "TEXT");
        addColumn(UID, "TEXT");
        addColumn(MIME_TYPE, "TEXT");
        addColumn(CREATION_DATE, "TEXT");
        addColumn(LAST_MODIFIED_DATE, "TEXT");
        addColumn(TYPE, "TEXT");
        addColumn(URI, "TEXT");
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }
}
