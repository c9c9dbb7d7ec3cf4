/*
 * Opens the SDK's SQLite database under a fixed file name and version and keeps a map of table
 * definitions that drives schema creation and upgrades. The constructor registers every table,
 * then passes itself to DatabaseManager. When SQLite first creates the file, onCreate asks each
 * registered table to create itself. When the version number rises above the stored one, onUpgrade
 * hands both versions to each table. clearAllTables empties the listed tables' rows without
 * dropping them.
 */
package com.briretec.cloud.core.utils.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.briretec.cloud.core.utils.sqlite.tables.BaseTable;
import com.briretec.cloud.core.utils.sqlite.tables.FullViewTable;
import com.briretec.cloud.core.utils.sqlite.tables.MetaDataTable;
import com.briretec.cloud.core.utils.sqlite.tables.RepositoriesTable;
import com.briretec.cloud.core.utils.sqlite.tables.SharesTable;
import com.briretec.cloud.core.utils.sqlite.tables.TrashCanTable;
import com.briretec.cloud.core.utils.sqlite.tables.contacts.ContactAddressTable;
import com.briretec.cloud.core.utils.sqlite.tables.contacts.ContactInformationTable;
import com.briretec.cloud.core.utils.sqlite.tables.contacts.ContactPhoneEmailTable;
import com.briretec.cloud.core.utils.sqlite.tables.playlist.PlaylistItemTable;
import com.briretec.cloud.core.utils.sqlite.tables.playlist.PlaylistTable;
import com.briretec.cloud.core.utils.sqlite.tables.playlist.ViewUidTable;

import java.util.HashMap;

public class DatabaseHelper extends SQLiteOpenHelper {
    private static String fullViewAuthority = "com.briretec.cloud.sdk.provider.fullviewprovider";

    private static String databaseName = "BrireTecCloudSDK.db";

    /**
     * Database version
     */
    private static int databaseVersion = 3;

    /**
     * Keyed by table name, so registering a second table under an existing name replaces the
     * first.
     */
    private HashMap<String, BaseTable> tables;

    public DatabaseHelper(Context context) {
        // A null cursor factory makes SQLite use its default cursors; raising databaseVersion is
        // what triggers onUpgrade on existing installs.
        super(context, databaseName, null, databaseVersion);

        // Must exist before the addTable calls below, which write into it.
        tables = new HashMap<>();

        addTable(RepositoriesTable.TABLE_NAME, new RepositoriesTable());
        addTable(FullViewTable.TABLE_NAME, new FullViewTable());
        addTable(MetaDataTable.TABLE_NAME, new MetaDataTable());
        addTable("table_contact_information", new ContactInformationTable());
        addTable("table_contact_address", new ContactAddressTable());
        addTable("table_contact_phone_email", new ContactPhoneEmailTable());
        addTable(PlaylistTable.TABLE_NAME, new PlaylistTable());
        addTable(PlaylistItemTable.TABLE_NAME, new PlaylistItemTable());
        addTable("table_view_uid", new ViewUidTable());
        addTable(TrashCanTable.TABLE_NAME, new TrashCanTable());
        addTable(SharesTable.TABLE_NAME, new SharesTable());
        // Called last so the helper handed over already holds every table definition.
        DatabaseManager.getInstance(this);
    }

    /**
     * Clear out all tables in the database
     *
     * @param context
     */
    public static void clearAllTables(Context context) {
        // A fresh helper is built so the table map is populated before the database is fetched
        // through DatabaseManager.
        SQLiteDatabase db = DatabaseManager.getInstance(new DatabaseHelper(context)).getDatabase();

        // A null where clause deletes every row while keeping the table and its columns; a table
        // registered in the constructor but not listed here is left untouched.
        db.delete(RepositoriesTable.TABLE_NAME, null, null);
        db.delete(FullViewTable.TABLE_NAME, null, null);
        db.delete(MetaDataTable.TABLE_NAME, null, null);
        db.delete("table_contact_information", null, null);
        db.delete("table_contact_address", null, null);
        db.delete("table_contact_phone_email", null, null);
        db.delete(PlaylistTable.TABLE_NAME, null, null);
        db.delete(PlaylistItemTable.TABLE_NAME, null, null);
        db.delete("table_view_uid", null, null);
        db.delete(TrashCanTable.TABLE_NAME, null, null);
        db.delete(SharesTable.TABLE_NAME, null, null);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // HashMap iteration order is unspecified, so no table's creation may rely on another table
        // already existing.
        for(BaseTable table : tables.values()) {
            table.createTable(db);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Each table decides from oldVersion and newVersion how to rebuild itself.
        for(BaseTable table : tables.values()) {
            table.recreateTable(db, oldVersion, newVersion);
        }
    }

    public void addTable(String tableName, BaseTable table){
        this.tables.put(tableName, table);
    }

}
