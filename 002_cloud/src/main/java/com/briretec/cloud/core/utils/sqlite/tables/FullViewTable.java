package com.briretec.cloud.core.utils.sqlite.tables;

/**
 * Full view rows carry the shared media columns followed by the file columns added below.
 */
public class FullViewTable extends MediaTable {

    public static final String TABLE_NAME = "table_full_view";

    public static final String ID = "_id";

    public static final String NAME = "name";
    public static final String PARENT_PATH = "parentPath";
    public static final String CONTENT_TOKEN = "contentToken";
    public static final String SIZE = "size";
    public static final String VERSION_CREATED = "versionCreated";
    public static final String CHECKSUM = "checksum";
    public static final String FROM_VERSION = "fromVersion";
    public static final String VERSION = "version";
    public static final String REPOSITORY = "repository";
    public static final String URI = "uri";

    public FullViewTable() {
        // The media columns are added first, so they come before _id and the file columns in the
        // column order.
        super();

        addColumn(ID, "INTEGER PRIMARY KEY AUTOINCREMENT");
        addColumn(NAME, "TEXT");
        addColumn(PARENT_PATH, "TEXT");
        addColumn(CONTENT_TOKEN, "TEXT");
        // Size is stored as TEXT here, while the repositories and playlist item tables store it as
        // INTEGER.
        addColumn(SIZE, "TEXT");
        addColumn(VERSION_CREATED, "TEXT");
        addColumn(CHECKSUM, "TEXT");
        addColumn(FROM_VERSION, "INTEGER");
        addColumn(VERSION, "INTEGER");
        addColumn(REPOSITORY, "TEXT");
        addColumn(URI, "TEXT");
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }
}
