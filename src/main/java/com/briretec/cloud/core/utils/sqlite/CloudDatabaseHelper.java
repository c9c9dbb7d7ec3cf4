/*
 * Opens the SDK's SQLite database and leaves schema work to table objects registered by name.
 * onCreate creates each registered table, and onUpgrade asks each one to recreate itself for the
 * version change. The constructor registers the helper with DatabaseManager, whose singleton keeps
 * only the first helper it receives, so later DatabaseManager calls use that first helper's
 * database. clearAllTables deletes every row from the named tables but keeps their schemas.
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

public class CloudDatabaseHelper extends SQLiteOpenHelper {
    /**
     * Keyed by table name, so a second table added under the same name replaces the first; HashMap
     * iteration order is not registration order, so create and upgrade calls follow no set order.
     */
    private HashMap<String,BaseTable> tables = new HashMap<>();
    private static String fullViewProviderAuthority = "com.briretec.cloud.sdk.provider.fullviewprovider";
    private static String databaseName = "BrireTecCloudSDK.db";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade when the database is next opened,
     * for example going from 3 to 4.
     */
    private static int databaseVersion = 3;

    /**
     * Database helper for Cloud SDK
     * @param context
     */
    public CloudDatabaseHelper(Context context) {
        super(context,databaseName,null,databaseVersion);
        addTable("table_repositories", new RepositoriesTable());
        addTable("table_full_view", new FullViewTable());
        addTable("table_meta_data", new MetaDataTable());
        addTable("table_contact_information", new ContactInformationTable());
        addTable("table_contact_address", new ContactAddressTable());
        addTable("table_contact_phone_email", new ContactPhoneEmailTable());
        addTable("table_playlist", new PlaylistTable());
        addTable("table_playlist_item", new PlaylistItemTable());
        addTable("table_view_uid", new ViewUidTable());
        addTable("table_trash_can", new TrashCanTable());
        addTable("table_shares", new SharesTable());
        // Only the first call in the process stores a helper, so any later helper relies on the
        // one already held.
        DatabaseManager.getInstance(this);
    }

    /**
     * Delete all data
     * @param context
     */
    public static void clearAllTables(Context context) {
        CloudDatabaseHelper helper = new CloudDatabaseHelper(context);
        // The new helper is ignored if DatabaseManager already holds one, so rows are deleted from
        // that earlier helper's database.
        SQLiteDatabase database = DatabaseManager.getInstance(helper).getDatabase();
        // These table names repeat the constructor's list by hand, so a table added there must
        // also be added here to be cleared.
        database.delete("table_repositories", null, null);
        database.delete("table_full_view", null, null);
        database.delete("table_meta_data", null, null);
        database.delete("table_contact_information", null, null);
        database.delete("table_contact_address", null, null);
        database.delete("table_contact_phone_email", null, null);
        database.delete("table_playlist", null, null);
        database.delete("table_playlist_item", null, null);
        database.delete("table_view_uid", null, null);
        database.delete("table_trash_can", null, null);
        database.delete("table_shares", null, null);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for(BaseTable table: tables.values()) {
            table.createTable(db);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        for(BaseTable table: tables.values()) {
            table.recreateTable(db, oldVersion, newVersion);
        }
    }

    /**
     * Add a table to be managed on this database
     * @param name
     * @param table
     */
    public void addTable(String name, BaseTable table) {
        tables.put(name,table);
    }
}
