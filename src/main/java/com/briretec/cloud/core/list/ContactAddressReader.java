/*
 * Turns the cursor's current row into a PostalAddress, copying each of ten columns only when its
 * value is not SQL NULL, so a NULL column leaves that field at whatever a new PostalAddress starts
 * with. ContactReader supplies the cursor by querying table_contact_address for one contact's
 * foreign key, ordered by indx. Any failure while reading yields null rather than a partly filled
 * address.
 */
package com.briretec.cloud.core.list;

import android.util.Log;

import com.briretec.cloud.core.list.item.PostalAddress;
import com.briretec.cloud.sdk.list.item.Item;

public class ContactAddressReader extends CursorItemList {

	@Override
	protected Item buildItem() {
		
		// With no cursor assigned there is no row to read, so the method falls through to return
		// null.
		if ( cursor != null ) {
			try {
				PostalAddress item = new PostalAddress();
	            
	            // index
				if (!cursor.isNull(cursor.getColumnIndex("indx"))) {
	            	// indx and preference are read as integers; the other eight columns are read
	            	// as text.
	            	item.setIndex(cursor.getInt(cursor.getColumnIndex("indx")));
	            }
				
				// apartment
				if (!cursor.isNull(cursor.getColumnIndex("apartment"))) {
	            	item.setApartment(cursor.getString(cursor.getColumnIndex("apartment")));
	            }
				
				// street
				if (!cursor.isNull(cursor.getColumnIndex("street"))) {
					item.setStreet(cursor.getString(cursor.getColumnIndex("street")));
	            }
				
				// city
				if (!cursor.isNull(cursor.getColumnIndex("city"))) {
	            	item.setCity(cursor.getString(cursor.getColumnIndex("city")));
	            }
				
				// state
				if (!cursor.isNull(cursor.getColumnIndex("state"))) {
	            	item.setState(cursor.getString(cursor.getColumnIndex("state")));
	            }
				
				// country
				if (!cursor.isNull(cursor.getColumnIndex("country"))) {
	            	item.setCountry(cursor.getString(cursor.getColumnIndex("country")));
	            }
				
				// zipcode
				if (!cursor.isNull(cursor.getColumnIndex("zipcode"))) {
	            	item.setZipcode(cursor.getString(cursor.getColumnIndex("zipcode")));
	            }
				
				// pobox
				if (!cursor.isNull(cursor.getColumnIndex("pobox"))) {
					item.setPObox(cursor.getString(cursor.getColumnIndex("pobox")));
	            }
				
				// preference
				if (!cursor.isNull(cursor.getColumnIndex("preference"))) {
					item.setPreference(cursor.getInt(cursor.getColumnIndex("preference")));
	            }
				
				// type
				if (!cursor.isNull(cursor.getColumnIndex("type"))) {
					item.setType(cursor.getString(cursor.getColumnIndex("type")));
	            }
	            
	            return item;
				
			} catch (Exception ex) {
				// Any exception from a column lookup or read lands here; it is logged and the
				// method returns null below instead of rethrowing.
				Log.e("Contact List", "Unable to retrieve address item");
			}
		}

		return null;
	}

}
