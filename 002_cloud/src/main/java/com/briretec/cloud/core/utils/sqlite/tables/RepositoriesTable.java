package com.briretec.cloud.core.utils.sqlite.tables;

/**
 * Repository rows carry the shared media columns plus size, immutable flag and etag.
 */
public class RepositoriesTable extends MediaTable {

    public static final String TABLE_NAME = "table_repositories";

    public static final String ID = "_id";

    public static final String NAME = "name";
    public static final String SIZE = "size";
    public static final String VERSION_CREATED = "versionCreated";
    public static final String IMMUTABLE = "immutable";
    public static final String ETAG = "etag";

    public RepositoriesTable() {
        super();

        addColumn(ID, "INTEGER PRIMARY KEY AUTOINCREMENT");
        addColumn(NAME, "TEXT");
        addColumn(SIZE, "INTEGER");
        addColumn(VERSION_CREATED, "TEXT");
        // SQLite has no boolean type, so the immutable flag is stored as an INTEGER.
        addColumn(IMMUTABLE, "INTEGER");
        addColumn(ETAG, "TEXT");
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }
}
