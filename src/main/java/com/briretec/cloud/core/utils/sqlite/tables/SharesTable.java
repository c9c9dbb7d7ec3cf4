/*
 * Describes the SQLite schema for stored shares: the constants give the table and column names for
 * callers to use, the constructor registers each column with its SQLite type through addColumn,
 * and getTableName reports the name. DatabaseHelper registers this table by TABLE_NAME, builds it
 * through createTable and recreateTable, and empties it in clearAllTables.
 */
package com.briretec.cloud.core.utils.sqlite.tables;

public class SharesTable extends BaseTable {

    public static final String TABLE_NAME = "table_shares";

    public static final String ID = "_id";
    public static final String NAME = "name";
    public static final String UID = "uid";
    public static final String OWNER = "owner";
    public static final String SHARER = "sharer";
    public static final String TOTAL_RESOURCE_COUNT = "totalResourceCount";
    public static final String EXPIRES_IN = "expiresIn";
    public static final String EXPIRATION_DATE = "expirationDate";
    public static final String CREATION_DATE = "creationDate";
    public static final String LAST_MODIFIED_DATE = "lastModifiedDate";
    public static final String INBOUND_LAST_MODIFIED_DATE = "inboundLastModifiedDate";
    public static final String PUBLIC_INVITE_KEY = "publicInviteKey";

    public SharesTable() {
        // AUTOINCREMENT makes SQLite hand out ever-increasing ids that are not reused after rows
        // are deleted.
        addColumn(ID, "INTEGER PRIMARY KEY AUTOINCREMENT");
        addColumn(NAME, "TEXT");
        addColumn(UID, "TEXT");
        addColumn(OWNER, "TEXT");
        addColumn(SHARER, "TEXT");
        addColumn(TOTAL_RESOURCE_COUNT, "INTEGER");
        addColumn(EXPIRES_IN, "INTEGER");
        // SQLite has no date type, so the date columns hold text and sort only as their string
        // format allows.
        addColumn(EXPIRATION_DATE, "TEXT");
        addColumn(CREATION_DATE, "TEXT");
        addColumn(LAST_MODIFIED_DATE, "TEXT");
        addColumn(INBOUND_LAST_MODIFIED_DATE, "TEXT");
        addColumn(PUBLIC_INVITE_KEY, "TEXT");
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }
}
