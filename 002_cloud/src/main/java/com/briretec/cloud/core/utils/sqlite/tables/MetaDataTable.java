package com.briretec.cloud.core.utils.sqlite.tables;

/**
 * Metadata rows carry the shared media columns plus file details such as extension, path and
 * count.
 */
public class MetaDataTable extends MediaTable {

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

    public MetaDataTable() {
        super();

        // This is added after the inherited media columns, so the primary key is not the first
        // column.
        addColumn(ID, "INTEGER PRIMARY KEY AUTOINCREMENT");
        addColumn(NAME, "TEXT");
        addColumn(PARENT_PATH, "TEXT");
        addColumn(CONTENT_TOKEN, "TEXT");
        addColumn(SIZE, "TEXT");
        addColumn(VERSION_CREATED, "TEXT");
        addColumn(EXTENSION, "TEXT");
        addColumn(PATH, "TEXT");
        addColumn(COUNT, "INTEGER");
        addColumn(VERSION, "INTEGER");
        addColumn(URI, "TEXT");
        addColumn(CHECKSUM, "TEXT");
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }
}
