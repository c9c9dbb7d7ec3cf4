/*
 * Declares table_contact_information, a flat row per contact that holds names, dates,
 * organisation, family and preference fields, plus an autoincrement _id and a foreignkey column.
 * It extends BaseTable directly, so no media columns are included. Unlike the media tables it
 * defines no name constants, so callers must use the literal column names.
 */
package com.briretec.cloud.core.utils.sqlite.tables.contacts;

import android.provider.BaseColumns;

import com.briretec.cloud.core.utils.sqlite.tables.BaseTable;

public class ContactInformationTable extends BaseTable {

	/**
	 * Defines the columns and the column type for each entry in the Contacts Information 
	 *  Database table.  This table includes all non-address/ non- communication details
	 *   for the Contacts object.
	 */
	public ContactInformationTable() {
		addColumn( BaseColumns._ID, "INTEGER PRIMARY KEY AUTOINCREMENT" );
		// This TEXT id is a separate column from the numeric _id above.
		addColumn( "id", "TEXT" ); 
		addColumn( "firstname", "TEXT" ); 
		addColumn( "middlename", "TEXT" );
		addColumn( "lastname", "TEXT" );
		addColumn( "nickname", "TEXT" );
		addColumn( "nameprefix", "TEXT" );
		addColumn( "namesuffix", "TEXT" );
		addColumn( "birthday", "TEXT" );
		// Apart from foreignkey, only incaseofemergency, favorite and timezone are INTEGER. Every
		// other field, dates included, is TEXT.
		addColumn( "incaseofemergency", "INTEGER" );
		addColumn( "favorite", "INTEGER" );
		addColumn( "note", "TEXT" );
		addColumn( "source", "TEXT" );
		addColumn( "version", "TEXT" );
		addColumn( "profession", "TEXT" );
		addColumn( "prefmodeofcontact", "TEXT" );
		addColumn( "photo", "TEXT" );
		addColumn( "photoreference", "TEXT" );
		addColumn( "anniversary", "TEXT" );
		addColumn( "spouse", "TEXT" );
		addColumn( "children", "TEXT" );
		addColumn( "jobtitle", "TEXT" );
		addColumn( "orgname", "TEXT" );
		addColumn( "orgunit", "TEXT" );
		addColumn( "assistant", "TEXT" );
		addColumn( "gender", "TEXT" );
		addColumn( "relationship", "TEXT" );
		addColumn( "maritalstatus", "TEXT" );
		addColumn( "timezone", "INTEGER" );
		addColumn( "created", "TEXT" );
		addColumn( "modified", "TEXT" );
		// The last column. ContactAddressTable and ContactPhoneEmailTable also carry an INTEGER
		// foreignkey column.
		addColumn( "foreignkey", "INTEGER" );	
	}

	@Override
	/* (non-Javadoc)
	 * @see com.briretec.cloud.core.utils.sqlite.tables.BaseTable#getTableName()
	 */
	public String getTableName() {
		return "table_contact_information";
	}
}
