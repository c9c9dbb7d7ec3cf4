package com.briretec.cloud.core.utils.sqlite;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Process-wide singleton that wraps one CloudDatabaseHelper.
 */
public class DatabaseManager {
    private static DatabaseManager instance;
    private static SQLiteOpenHelper helper;

    /**
     * Obtain a managed instance of the DatabaseManager
     * @param cloudDatabaseHelper
     * @return
     */
    public static synchronized DatabaseManager getInstance(SQLiteOpenHelper cloudDatabaseHelper) {
        // Only the first helper passed is kept; helpers passed in later calls are ignored.
        if(instance == null) {
            instance = new DatabaseManager();
            helper = cloudDatabaseHelper;
        }
        return instance;
    }

    /**
     * Obtain a writable instance of the cloud database
     * @return
     */
    public SQLiteDatabase getDatabase() {
        // Opens the database if needed, which can run onCreate or onUpgrade on first use.
        return helper.getWritableDatabase();
    }
}
