package com.briretec.cloud.core.utils.sqlite.tables;

/**
 * Trash can rows use the same media columns and the same file columns as metadata, with repository
 * in place of path.
 */
public class TrashCanTable extends MediaTable {

    public static final String TABLE_NAME = "table_trash_can";

    public static final String ID = "_id";

    public static final String NAME = "name";
    public static final String PARENT_PATH = "parentPath";
    public static final String CONTENT_TOKEN = "contentToken";
    public static final String SIZE = "size";
    public static final String VERSION_CREATED = "versionCreated";
    public static final String EXTENSION = "extension";
    public static final String REPOSITORY = "repository";
    public static final String COUNT = "count";
    public static final String VERSION = "version";
    public static final String URI = "uri";
    public static final String CHECKSUM = "checksum";

    public TrashCanTable() {
        super();

        // The _id primary key comes after the inherited media columns in the column order.
        addColumn(ID, "INTEGER PRIMARY KEY AUTOINCREMENT");
        addColumn(NAME, "TEXT");
        addColumn(PARENT_PATH, "TEXT");
        addColumn(CONTENT_TOKEN, "TEXT");
        addColumn(SIZE, "TEXT");
        addColumn(VERSION_CREATED, "TEXT");
        addColumn(EXTENSION, "TEXT");
        addColumn(REPOSITORY, "TEXT");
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
