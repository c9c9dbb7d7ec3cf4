package com.briretec.cloud.core.utils.sqlite.tables.contacts;

import android.provider.BaseColumns;

import com.briretec.cloud.core.utils.sqlite.tables.BaseTable;

/**
 * Phone and email entries share this one table. Its columns do not themselves separate the two
 * kinds.
 */
public class ContactPhoneEmailTable extends BaseTable {

	/**
	 *  Database table used to store Phone and Email Information
	 *   elements with the Contacts object.
	 */
	public ContactPhoneEmailTable() {
		addColumn( BaseColumns._ID, "INTEGER PRIMARY KEY AUTOINCREMENT" );
		// Plain INTEGER with no constraint, so rows can outlive their parent contact.
		addColumn( "foreignkey", "INTEGER" ); 
		addColumn( "indx", "INTEGER" ); 
		addColumn( "value", "TEXT" );
		addColumn( "grouptype", "TEXT" );
		addColumn( "preference", "INTEGER" );
		addColumn( "type", "TEXT" );
	}

	@Override
	/* (non-Javadoc)
	 * @see com.briretec.cloud.core.utils.sqlite.tables.BaseTable#getTableName()
	 */
	public String getTableName() {
		return "table_contact_phone_email";
	}
}
