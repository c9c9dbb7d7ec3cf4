/*
 * Reads a contacts JSON response as a stream and replaces three local SQLite tables with its
 * contents: one row per contact, plus address rows and phone, email, IM and web rows. parse walks
 * down to each contact array and hands it to parseContact. parseContact fills the contact row list
 * and calls parseAddresses and parseGroupedValues for nested arrays, which fill their own lists.
 * Every child row carries the same foreignkey number as its contact. The save step runs only after
 * a whole array was read without error, clearing and refilling all three tables in one
 * transaction.
 */
package com.briretec.cloud.core.api.jsonreader;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.JsonReader;
import android.util.JsonToken;
import android.util.Log;

import com.briretec.cloud.core.utils.sqlite.CloudDatabaseHelper;
import com.briretec.cloud.core.utils.sqlite.DatabaseManager;

import java.io.InputStreamReader;
import java.util.ArrayList;

public class ContactsJsonReader {

    /**
     * Static, so the numbering goes on across every reader instance and parse in the process and
     * is never reset. The first contact ever read gets 1, the next 2, and so on.
     */
    private static int foreignKeyCounter = 1;
    /**
     * The lists are never cleared, so each save writes every row gathered by this instance so far.
     */
    private ArrayList<ContentValues> contacts = new ArrayList<>();
    private ArrayList<ContentValues> addresses = new ArrayList<>();
    private ArrayList<ContentValues> phoneEmails = new ArrayList<>();
    private ArrayList<String> ids = new ArrayList<>();
    /**
     * Set in parse before any contact is read; the save methods use it, so parseContact cannot run
     * before parse.
     */
    SQLiteDatabase database;

    public ContactsJsonReader() {
    }

    /**
     * Descends contactsResponse, account, addrbook, contacts, contact; any other key or a null
     * value at each level is skipped, and any exception is logged and ends the whole parse.
     */
    public void parse(InputStreamReader is, Context context) {
        CloudDatabaseHelper helper = new CloudDatabaseHelper(context);
        // The database comes from the DatabaseManager instance built around this helper and is
        // kept in the field for the save methods.
        database = DatabaseManager.getInstance(helper).getDatabase();
        JsonReader reader;
        try {
            reader = new JsonReader(is);
            reader.beginObject();

            while (reader.hasNext()) {
                String name = reader.nextName();
                // Each level moves on only through the expected key with a non-null value; any
                // other value is skipped whole, so unknown or reordered siblings do not upset the
                // position.
                if ("contactsResponse".equals(name) && reader.peek() != JsonToken.NULL) {
                    reader.beginObject();
                    while (reader.hasNext()) {
                        name = reader.nextName();
                        if ("account".equals(name) && reader.peek() != JsonToken.NULL) {
                            reader.beginObject();
                            while (reader.hasNext()) {
                                name = reader.nextName();
                                if ("addrbook".equals(name) && reader.peek() != JsonToken.NULL) {
                                    reader.beginObject();
                                    while (reader.hasNext()) {
                                        name = reader.nextName();
                                        if ("contacts".equals(name) && reader.peek() != JsonToken.NULL) {
                                            reader.beginObject();
                                            while (reader.hasNext()) {
                                                name = reader.nextName();
                                                if ("contact".equals(name) && reader.peek() != JsonToken.NULL) {
                                                    // parseContact consumes the whole array value, so
                                                    // the loop resumes at the next key. If the response
                                                    // holds several contact keys, each call saves again
                                                    // with the lists so far.
                                                    parseContact(reader, context);
                                                } else {
                                                    reader.skipValue();
                                                }
                                            }
                                            reader.endObject();
                                        } else {
                                            reader.skipValue();
                                        }
                                    }
                                    reader.endObject();
                                } else {
                                    reader.skipValue();
                                }
                            }
                            reader.endObject();
                        } else {
                            reader.skipValue();
                        }
                    }
                    reader.endObject();
                } else {
                    reader.skipValue();
                }
            }
            reader.endObject();
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "Exception reading Contacts");
            throw new IllegalStateException(e);
        }
    }

    /**
     * Reads one array of contact objects; each object becomes a row in the contacts list, and its
     * nested arrays become child rows tagged with its key.
     */
    private void parseContact(JsonReader reader, Context context) {
        String name;
        try {
            reader.beginArray();
            while (reader.hasNext()) {
                ContentValues values = new ContentValues();
                // The key is taken before the object is read so nested addresses and grouped
                // values can be tagged while parsing. For example, if the counter is 5, this
                // contact and all its child rows get 5 and the counter moves to 6.
                int foreignKey = foreignKeyCounter++;
                String id = null;
                values.put("foreignkey", foreignKey);
                reader.beginObject();
                while (reader.hasNext()) {
                    name = reader.nextName();
                    // A null value is skipped and its column left unset, so a null never reaches
                    // nextString or nextBoolean, which would throw on a null token.
                    if (reader.peek() == JsonToken.NULL) {
                        reader.skipValue();
                        continue;
                    }

                    if ("id".equals(name)) {
                        id = reader.nextString();
                        values.put("id", id);
                    } else if ("firstname".equals(name)) {
                        values.put("firstname", reader.nextString());
                    } else if ("middlename".equals(name)) {
                        values.put("middlename", reader.nextString());
                    } else if ("lastname".equals(name)) {
                        values.put("lastname", reader.nextString());
                    } else if ("nickname".equals(name)) {
                        values.put("nickname", reader.nextString());
                    } else if ("nameprefix".equals(name)) {
                        values.put("nameprefix", reader.nextString());
                    } else if ("namesuffix".equals(name)) {
                        values.put("namesuffix", reader.nextString());
                    } else if ("birthday".equals(name)) {
                        values.put("birthday", reader.nextString());
                    } else if ("incaseofemergency".equals(name)) {
                        // Booleans are stored as 1 or 0, since SQLite has no boolean type.
                        values.put("incaseofemergency", reader.nextBoolean() ? 1 : 0);
                    } else if ("favorite".equals(name)) {
                        values.put("favorite", reader.nextBoolean() ? 1 : 0);
                    } else if ("note".equals(name)) {
                        values.put("note", reader.nextString());
                    } else if ("source".equals(name)) {
                        values.put("source", reader.nextString());
                    } else if ("version".equals(name)) {
                        values.put("version", reader.nextString());
                    } else if ("profession".equals(name)) {
                        values.put("profession", reader.nextString());
                    } else if ("prefmodeofcontact".equals(name)) {
                        // prefmodeofcontact and photo are skipped explicitly, so neither reaches
                        // the table.
                        reader.skipValue();
                    } else if ("photo".equals(name)) {
                        reader.skipValue();
                    } else if ("photoreference".equals(name)) {
                        values.put("photoreference", reader.nextString());
                    } else if ("anniversary".equals(name)) {
                        values.put("anniversary", reader.nextString());
                    } else if ("spouse".equals(name)) {
                        values.put("spouse", reader.nextString());
                    } else if ("children".equals(name)) {
                        values.put("children", reader.nextString());
                    } else if ("jobtitle".equals(name)) {
                        values.put("jobtitle", reader.nextString());
                    } else if ("orgname".equals(name)) {
                        values.put("orgname", reader.nextString());
                    } else if ("orgunit".equals(name)) {
                        values.put("orgunit", reader.nextString());
                    } else if ("assistant".equals(name)) {
                        values.put("assistant", reader.nextString());
                    } else if ("gender".equals(name)) {
                        values.put("gender", reader.nextString());
                    } else if ("relationship".equals(name)) {
                        values.put("relationship", reader.nextString());
                    } else if ("maritalstatus".equals(name)) {
                        values.put("maritalstatus", reader.nextString());
                    } else if ("timezone".equals(name)) {
                        // timezone is read as an int; a non-numeric value throws and ends the
                        // parse.
                        values.put("timezone", reader.nextInt());
                    } else if ("created".equals(name)) {
                        values.put("created", reader.nextString());
                    } else if ("modified".equals(name)) {
                        values.put("modified", reader.nextString());
                    } else if ("address".equals(name)) {
                        // Child arrays are parsed in place, because the streaming reader cannot
                        // come back to them after the contact object ends.
                        parseAddresses(reader, context, foreignKey);
                    } else if ("tel".equals(name)) {
                        // The same helper handles tel, email, im and webpage, and the group label
                        // tells the rows apart in the shared table.
                        parseGroupedValues(reader, context, foreignKey, "Phone");
                    } else if ("email".equals(name)) {
                        parseGroupedValues(reader, context, foreignKey, "Email");
                    } else if ("im".equals(name)) {
                        parseGroupedValues(reader, context, foreignKey, "IM");
                    } else if ("webpage".equals(name)) {
                        parseGroupedValues(reader, context, foreignKey, "WebPage");
                    } else {
                        reader.skipValue();
                    }
                }
                reader.endObject();
                // The id is null if the object had none or held null; ids is filled but not read
                // in this class.
                ids.add(id);
                this.contacts.add(values);
            }
            reader.endArray();
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "Exception reading the contact info: " + e);
            // A partial list must not replace the stored tables, so the failure goes to the caller.
            throw new IllegalStateException(e);
        }

        // Saving runs only once the whole list was read; the three saves share one transaction.
        try {
            // Each save deletes its whole table before inserting, so the tables end up holding
            // exactly the gathered rows; the transaction makes the three clears and inserts land
            // together.
            database.beginTransaction();
            saveContacts(context);
            saveAddresses(context);
            savePhoneEmails(context);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }


    private void saveContacts(Context context) {
        try {

            // A null where clause deletes every row.
            database.delete("table_contact_information", null, null);
            for (ContentValues contact : this.contacts) {
                database.insert("table_contact_information", null, contact);
            }
        } catch (Exception e) {
            // Errors are logged and not rethrown here, so the transaction is still marked
            // successful afterwards.
            Log.e(getClass().getSimpleName(), "Exception reading contact info: " + e);
        }
    }

    /**
     * Reads an address array into rows tagged with the owning contact's foreignKey; a parse error
     * is thrown on and ends the whole parse, so nothing is stored.
     */
    private void parseAddresses(JsonReader reader, Context context, int foreignKey) {
        String name;
        try {
            reader.beginArray();
            while (reader.hasNext()) {
                ContentValues values = new ContentValues();
                // The caller's key links each address row to its contact row.
                values.put("foreignkey", foreignKey);
                reader.beginObject();
                while (reader.hasNext()) {
                    name = reader.nextName();
                    // Null values are skipped and leave the column unset, like in the contact
                    // loop.
                    if (reader.peek() == JsonToken.NULL) {
                        reader.skipValue();

                    } else if ("apartment".equals(name)) {
                        values.put("apartment", reader.nextString());
                    } else if ("city".equals(name)) {
                        values.put("city", reader.nextString());
                    } else if ("street".equals(name)) {
                        values.put("street", reader.nextString());
                    } else if ("country".equals(name)) {
                        values.put("country", reader.nextString());
                    } else if ("state".equals(name)) {
                        values.put("state", reader.nextString());
                    } else if ("zipcode".equals(name)) {
                        values.put("zipcode", reader.nextString());
                    } else if ("pobox".equals(name)) {
                        values.put("pobox", reader.nextString());
                    } else if ("indx".equals(name)) {
                        // indx and preference are read as ints, so a string there throws and ends
                        // the parse.
                        values.put("indx", reader.nextInt());
                    } else if ("preference".equals(name)) {
                        values.put("preference", reader.nextInt());
                    } else if ("type".equals(name)) {
                        values.put("type", reader.nextString());
                    } else {
                        reader.skipValue();
                    }
                }
                reader.endObject();
                this.addresses.add(values);
            }
            reader.endArray();
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "Exception reading the address: " + e);
            throw new IllegalStateException(e);
        }
    }

    private void saveAddresses(Context context) {
        try {

            // Every stored address is removed first, so addresses of contacts missing from this
            // response do not remain.
            database.delete("table_contact_address", null, null);
            for (ContentValues address : this.addresses) {
                database.insert("table_contact_address", null, address);
            }
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "Exception reading the address: " + e);
        }
    }

    /**
     * Reads one array of phone, email, IM or web entries; each becomes a row tagged with the
     * contact key and the given group label.
     */
    private void parseGroupedValues(JsonReader reader, Context context, int foreignKey, String groupType) {
        String name;
        try {
            reader.beginArray();
            while (reader.hasNext()) {
                ContentValues values = new ContentValues();
                values.put("foreignkey", foreignKey);
                // The label is stored with each row, so one table can hold all four kinds; for
                // example a tel entry with number and type gives a row with grouptype Phone, that
                // type and the number in value.
                values.put("grouptype", groupType);

                reader.beginObject();
                while (reader.hasNext()) {
                    name = reader.nextName();
                    if (reader.peek() == JsonToken.NULL) {
                        reader.skipValue();
                        continue;
                    }

                    if ("indx".equals(name)) {
                        values.put("indx", reader.nextInt());
                    } else if ("preference".equals(name)) {
                        values.put("preference", reader.nextInt());
                    } else if ("type".equals(name)) {
                        values.put("type", reader.nextString());
                    } else if ("address".equals(name)) {
                        // address, number and url all fill the same value column, so if one entry
                        // holds more than one of them, the last one read wins.
                        values.put("value", reader.nextString());
                    } else if ("number".equals(name)) {
                        values.put("value", reader.nextString());
                    } else if ("url".equals(name)) {
                        values.put("value", reader.nextString());
                    } else {
                        reader.skipValue();
                    }
                }
                reader.endObject();
                // Rows are only kept in memory here; savePhoneEmails writes them after the whole
                // contact array was read.
                this.phoneEmails.add(values);
            }
            reader.endArray();
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "Exception reading the Phone, Email, IM or Web: " + e);
            throw new IllegalStateException(e);
        }
    }

    private void savePhoneEmails(Context context) {
        try {

            // The table is cleared in full before the gathered rows go in, in the same transaction
            // as the other two tables.
            database.delete("table_contact_phone_email", null, null);
            for (ContentValues phoneEmail : this.phoneEmails) {
                database.insert("table_contact_phone_email", null, phoneEmail);
            }
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "Exception reading the Phone, Email, IM or Web: " + e);
        }
    }
}
