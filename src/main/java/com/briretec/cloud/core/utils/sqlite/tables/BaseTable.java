package com.briretec.cloud.core.utils.sqlite.tables;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import java.util.Vector;

public abstract class BaseTable implements BaseColumns {

	/**
	 * Names and types are kept in two parallel lists. Index i in one always belongs with index i
	 * in the other, because addColumn is the only writer.
	 */
	private Vector<String> columnNames = new Vector<String>();
	private Vector<String> columnTypes = new Vector<String>();

	/**
	 * A method unique to each SQLite table.Returns the table name to be
	 *  called by the underlying query.
	 * @return :  The table name to be used with the Query.
	 */
	public abstract String getTableName();


	/**
	 * Add a column to the table.  The entry includes a column name as well as the table
	 *  value type.
	 * @param columnName : Name of the column (ex. _id)
	 * @param columnType : Type of value to input (ex. TEXT, INTEGER)
	 */
	public void addColumn(String columnName, String columnType) {
		columnNames.add(columnName);
		columnTypes.add(columnType);
	}

	/**
	 * Creates the table.  Iterates through all columns added by add column 
	 *  and adds the name and type associated with the column. The DataBase 
	 *  query is then executed to create the table.
	 * @param database : DataBase to create the table in
	 */
	public void createTable(SQLiteDatabase database) {
		// Example: columns (_id, INTEGER PRIMARY KEY) and (name, TEXT) in table t produce "CREATE
		// TABLE IF NOT EXISTS t(_id INTEGER PRIMARY KEY,name TEXT);".
		StringBuffer sql = new StringBuffer();
		// IF NOT EXISTS makes repeated calls a no-op. This means a changed column list is not
		// applied to an existing table; recreateTable is needed for that.
		sql.append("CREATE TABLE IF NOT EXISTS ");
		sql.append(getTableName());
		sql.append("(");
		for (int i = 0; i < columnNames.size(); i++) {
			// A comma goes before every column but the first, so no trailing comma is written.
			if (i > 0) {
				sql.append(",");
			}
			sql.append(columnNames.get(i));
			sql.append(" ");
			sql.append(columnTypes.get(i));
		}
		sql.append(");");
		database.execSQL(sql.toString());
	}

	/**
	 * Recreates the table for the given DataBase.  Drops the existing table 
	 * and calls createTable to add the columns. 
	 * @param database :  The database to recreate the table in.
	 * @param oldVersion : The old Version being updated. (This value is not used.)
	 * @param newVersion : The updated Version. (This value is not used.)
	 */
	public void recreateTable(SQLiteDatabase database, int oldVersion, int newVersion) {
		// Dropping first is needed because createTable's IF NOT EXISTS would otherwise keep the
		// old columns.
		database.execSQL("DROP TABLE IF EXISTS " + getTableName());
		createTable(database);
	}
}
