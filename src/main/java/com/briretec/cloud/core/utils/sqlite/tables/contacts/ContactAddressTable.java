package com.briretec.cloud.core.utils.sqlite.tables.contacts;

import android.provider.BaseColumns;

import com.briretec.cloud.core.utils.sqlite.tables.BaseTable;

/**
 * Extends BaseTable directly, so no media columns are included; _id is the first column.
 */
public class ContactAddressTable extends BaseTable {

	/**
	 * Table used to store the relevant Address information.
	 * 	Row entries include:
	 * 		reference to contacts embedded database index
	 * 		Address details ( including Street, City, State, etc.)
	 */
	public ContactAddressTable() {
		addColumn( BaseColumns._ID, "INTEGER PRIMARY KEY AUTOINCREMENT" );
		// Declared as a plain INTEGER with no REFERENCES clause, so SQLite enforces no link and
		// deleting a parent leaves these rows in place.
		addColumn( "foreignkey", "INTEGER" ); 
		// Holds the entry's position. The name indx is used as given, and it also keeps clear of
		// the SQL keyword INDEX.
		addColumn( "indx", "INTEGER" ); 
		addColumn( "apartment", "TEXT" );
		addColumn( "street", "TEXT" );
		addColumn( "city", "TEXT" );
		addColumn( "state", "TEXT" );
		addColumn( "country", "TEXT" );
		addColumn( "zipcode", "TEXT" );
		addColumn( "pobox", "TEXT" );
		// INTEGER column; the table itself puts no limit on its values.
		addColumn( "preference", "INTEGER" );
		addColumn( "type", "TEXT" );

	}

	@Override
	/* (non-Javadoc)
	 * @see com.briretec.cloud.core.utils.sqlite.tables.BaseTable#getTableName()
	 */
	public String getTableName() {
		return "table_contact_address";
	}
}
