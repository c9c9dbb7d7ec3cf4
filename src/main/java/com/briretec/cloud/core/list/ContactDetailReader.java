/*
 * Turns the cursor's current row into an EmailItem, copying indx and preference as integers and
 * value and type as text, each only when the column is not SQL NULL. ContactReader feeds it rows
 * of table_contact_phone_email whose grouptype is Email. Any exception while reading is logged and
 * yields null.
 */
package com.briretec.cloud.core.list;

import android.util.Log;

import com.briretec.cloud.core.list.item.EmailItem;
import com.briretec.cloud.sdk.list.item.Item;

public class ContactDetailReader extends CursorItemList {

	@Override
	protected Item buildItem() {
		
		if ( cursor != null ) {
			try {
				EmailItem item = new EmailItem();
	            
	            // index
				if (!cursor.isNull(cursor.getColumnIndex("indx"))) {
					item.setIndex(cursor.getInt(cursor.getColumnIndex("indx")));
	            }
				
				// preference
				if (!cursor.isNull(cursor.getColumnIndex("preference"))) {
					item.setPreference(cursor.getInt(cursor.getColumnIndex("preference")));
	            }
				
				// address
				if (!cursor.isNull(cursor.getColumnIndex("value"))) {
					// The column named value becomes the item's address.
					item.setAddress(cursor.getString(cursor.getColumnIndex("value")));
	            }
				
				// type
				if (!cursor.isNull(cursor.getColumnIndex("type"))) {
					item.setType(cursor.getString(cursor.getColumnIndex("type")));
	            }
	            
	            return item;
				
			} catch (Exception ex) {
				Log.e("Contact List", "Unable to retrieve address item");
			}
		}

		return null;
	}

}
