/*
 * Fetches the contact list from "/cloud/1/contacts" and returns it as a cursor-backed list read
 * from the local database. ContactsJsonReader parses the response body and, given the context,
 * writes the contacts into "table_contact_information"; only after that returns is the table
 * queried. Data therefore flows network, parser, SQLite, then a ContactReader over the cursor, and
 * the result is null on a non-200 status or any exception.
 */
package com.briretec.cloud.core.api;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.briretec.cloud.core.api.jsonreader.ContactsJsonReader;
import com.briretec.cloud.core.list.ContactReader;
import com.briretec.cloud.core.utils.sqlite.CloudDatabaseHelper;
import com.briretec.cloud.core.utils.sqlite.DatabaseManager;
import com.briretec.cloud.sdk.list.ItemList;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import javax.net.ssl.HttpsURLConnection;

/**
 * Contact API
 *
 */

public class ContactsRequest extends ApiRequest {

    /**
     * Constructs a ContactsRequest object
     *
     * @param context application context
     */
    public ContactsRequest(Context context) {
        super(context);
    }

    @Override
    protected String getEndpointPath() {
        return "/cloud/1/contacts";
    }

    public ItemList getContacts() {
        HttpsURLConnection con = executeRequest();

        if (responseCode == HttpsURLConnection.HTTP_OK) {
            InputStream is = null;
            try {
                is = con.getInputStream();
                new ContactsJsonReader().parse(new InputStreamReader(is), context);
                SQLiteDatabase db = DatabaseManager.getInstance(new CloudDatabaseHelper(context)).getDatabase();
                // Sorts rows with a null first name last and the rest case-insensitively by first
                // name; for example "bob", null, "Alice" comes back as Alice, bob, null.
                Cursor cursor = db.query("table_contact_information", null,
                        null, null, null, null, "CASE WHEN firstname IS NULL THEN 1 ELSE 0 END, firstname COLLATE NOCASE");

                ContactReader reader = new ContactReader(context);
                reader.setCursor(cursor);
                // The cursor is left open and handed to the reader, which reads rows from it after
                // this method returns.
                return reader;
            } catch (Exception e) {
                Log.e("Contacts", "Unable to retrieve contacts");
            } finally {
                try {
                    if (is != null) {
                        is.close();
                    }
                } catch (final IOException ignore) {
                }
            }
        }
        return null;
    }
}
