package com.briretec.cloud.core.utils.sqlite.tables.playlist;

import android.provider.BaseColumns;

import com.briretec.cloud.core.utils.sqlite.tables.BaseTable;

/**
 * Maps itemuid to parent_uid. No uniqueness is enforced, so the same pair can be stored more than
 * once.
 */
public class ViewUidTable extends BaseTable {
	/**
	 * ViewUidTable is used to track view relationships
	 *  between an item uid and its parent uid.
	 */
	public ViewUidTable(){
		addColumn( BaseColumns._ID, "INTEGER PRIMARY KEY AUTOINCREMENT" );
		addColumn( "itemuid", "TEXT" ); 
		addColumn( "parent_uid", "TEXT" );
		addColumn( "type", "TEXT" );
		addColumn( "viewType", "TEXT" );
		addColumn( "uid", "TEXT" );
	}

	@Override
	public String getTableName() {
		return "table_view_uid";
	}
}
