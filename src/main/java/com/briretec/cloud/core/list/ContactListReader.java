/*
 * Turns rows of a contact query into ContactItem objects. buildItem reads the current row of the
 * inherited cursor and copies each non-null column onto a new item. When the row has a non-empty
 * foreignkey, it runs five ordered queries for addresses, phones, emails, instant-messaging
 * entries and web pages, wraps each result cursor in its own list reader, and attaches that reader
 * to the item. The database handle is fetched once in the constructor and shared by those queries.
 * close releases the child readers before the inherited close runs.
 */
package com.briretec.cloud.core.list;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.briretec.cloud.core.utils.sqlite.CloudDatabaseHelper;
import com.briretec.cloud.core.utils.sqlite.DatabaseManager;
import com.briretec.cloud.sdk.list.item.Item;

/**
 * List reader wrapper for contact.
 *
 */

public class ContactListReader extends CursorItemList {

    /**
     * Each buildItem call with a foreign key replaces all five readers, so close reaches only the
     * readers built for the most recent item.
     */
    private ContactAddressReader addressGroup;
    private ContactAddressList phoneGroup;
    private ContactDetailReader emailGroup;
    private AddressList imGroup;
    private AddressListReader webPageGroup;
    /**
     * Handle taken from the DatabaseManager instance in the constructor and reused by every child
     * query.
     */
    private SQLiteDatabase db;

    /**
     * Only the database handle is obtained here; child readers are created per item in buildItem.
     */
    public ContactListReader(Context ctx) {
        CloudDatabaseHelper dbHelper = new CloudDatabaseHelper(ctx);
        DatabaseManager dm = DatabaseManager.getInstance(dbHelper);
        db = dm.getDatabase();
    }

    @Override
    protected Item buildItem() {
        // With no cursor there is no row to read, so null is returned.
        if (cursor != null) {
            try {
                // A fresh item per call, so any field whose column is NULL keeps the item's own
                // default.
                com.briretec.cloud.core.list.item.ContactItem item = new com
                        .briretec.cloud.core.list.item.ContactItem();

                // id is read with no NULL check, unlike every column below, each of which is
                // copied only when the column is not NULL.
                item.setId(cursor.getString(cursor.getColumnIndex("id")));
                if (!cursor.isNull(cursor.getColumnIndex("firstname"))) {
                    item.setFirstName(cursor.getString(cursor.getColumnIndex("firstname")));
                }
                if (!cursor.isNull(cursor.getColumnIndex("middlename"))) {
                    item.setMiddleName(cursor.getString(cursor.getColumnIndex("middlename")));
                }
                if (!cursor.isNull(cursor.getColumnIndex("lastname"))) {
                    item.setLastName(cursor.getString(cursor.getColumnIndex("lastname")));
                }
                if (!cursor.isNull(cursor.getColumnIndex("nickname"))) {
                    item.setNickName(cursor.getString(cursor.getColumnIndex("nickname")));
                }
                if (!cursor.isNull(cursor.getColumnIndex("nameprefix"))) {
                    item.setNamePrefix(cursor.getString(cursor.getColumnIndex("nameprefix")));
                }
                if (!cursor.isNull(cursor.getColumnIndex("namesuffix"))) {
                    item.setNameSuffix(cursor.getString(cursor.getColumnIndex("namesuffix")));
                }
                if (!cursor.isNull(cursor.getColumnIndex("birthday"))) {
                    item.setBirthday(cursor.getString(cursor.getColumnIndex("birthday")));
                }

                if (!cursor.isNull(cursor.getColumnIndex("incaseofemergency"))) {
                    // Only the stored value 1 counts as true; 0 or any other integer, e.g. 2,
                    // gives false.
                    item.setInCaseOfEmergency(cursor.getInt(cursor.getColumnIndex("incaseofemergency")) == 1 ? true : false);
                }

                if (!cursor.isNull(cursor.getColumnIndex("favorite"))) {
                    // Same rule as above: favorite is true only for the value 1.
                    item.setFavorite(cursor.getInt(cursor.getColumnIndex("favorite")) == 1 ? true : false);
                }

                if (!cursor.isNull(cursor.getColumnIndex("note"))) {
                    item.setNote(cursor.getString(cursor.getColumnIndex("note")));
                }
                if (!cursor.isNull(cursor.getColumnIndex("source"))) {
                    item.setSource(cursor.getString(cursor.getColumnIndex("source")));
                }
                if (!cursor.isNull(cursor.getColumnIndex("version"))) {
                    item.setVersion(cursor.getString(cursor.getColumnIndex("version")));
                }
                if (!cursor.isNull(cursor.getColumnIndex("profession"))) {
                    item.setProfession(cursor.getString(cursor.getColumnIndex("profession")));
                }
                if (!cursor.isNull(cursor.getColumnIndex("anniversary"))) {
                    item.setAnniversary(cursor.getString(cursor.getColumnIndex("anniversary")));
                }
                if (!cursor.isNull(cursor.getColumnIndex("spouse"))) {
                    item.setSpouse(cursor.getString(cursor.getColumnIndex("spouse")));
                }
                if (!cursor.isNull(cursor.getColumnIndex("children"))) {
                    item.setChildren(cursor.getString(cursor.getColumnIndex("children")));
                }
                if (!cursor.isNull(cursor.getColumnIndex("jobtitle"))) {
                    item.setJobTitle(cursor.getString(cursor.getColumnIndex("jobtitle")));
                }
                if (!cursor.isNull(cursor.getColumnIndex("orgname"))) {
                    item.setOrgName(cursor.getString(cursor.getColumnIndex("orgname")));
                }
                if (!cursor.isNull(cursor.getColumnIndex("orgunit"))) {
                    item.setOrgUnit(cursor.getString(cursor.getColumnIndex("orgunit")));
                }
                if (!cursor.isNull(cursor.getColumnIndex("assistant"))) {
                    item.setAssistant(cursor.getString(cursor.getColumnIndex("assistant")));
                }
                if (!cursor.isNull(cursor.getColumnIndex("gender"))) {
                    item.setGender(cursor.getString(cursor.getColumnIndex("gender")));
                }
                if (!cursor.isNull(cursor.getColumnIndex("relationship"))) {
                    item.setRelationship(cursor.getString(cursor.getColumnIndex("relationship")));
                }
                if (!cursor.isNull(cursor.getColumnIndex("maritalstatus"))) {
                    item.setMaritalStatus(cursor.getString(cursor.getColumnIndex("maritalstatus")));
                }
                if (!cursor.isNull(cursor.getColumnIndex("timezone"))) {
                    // timezone is read as an integer, unlike the text columns around it.
                    item.setTimezone(cursor.getInt(cursor.getColumnIndex("timezone")));
                }
                if (!cursor.isNull(cursor.getColumnIndex("created"))) {
                    item.setCreationDate(cursor.getString(cursor.getColumnIndex("created")));
                }
                if (!cursor.isNull(cursor.getColumnIndex("modified"))) {
                    item.setModifiedDate(cursor.getString(cursor.getColumnIndex("modified")));
                }

                // Stays null when the column is NULL; TextUtils.isEmpty treats both null and an
                // empty string as missing, so such a row gets none of the five child lists below.
                String foreignKey = null;
                if (!cursor.isNull(cursor.getColumnIndex("foreignkey"))) {
                    foreignKey = cursor.getString(cursor.getColumnIndex("foreignkey"));
                }

                // Address
                if (!TextUtils.isEmpty(foreignKey)) {
                    // Address rows match the same foreign key and are ordered by indx; a null
                    // column list returns every column, and the ? placeholder binds foreignKey as
                    // an argument rather than splicing it into the SQL text.
                    Cursor addressCursor = db.query(
                            "table_contact_address",
                            null,
                            "foreignkey=?",
                            new String[]{foreignKey}, null, null,
                            "indx");
                    addressGroup = new ContactAddressReader();
                    // The reader takes over the cursor; it is closed later through close(), not
                    // here.
                    addressGroup.setCursor(addressCursor);
                    item.setAddressList(addressGroup);
                }

                // Phone
                if (!TextUtils.isEmpty(foreignKey)) {
                    // Phones, emails, IM entries and web pages share one table and are told apart
                    // only by the grouptype value passed as the second argument, each list ordered
                    // by indx.
                    Cursor phoneCursor = db.query(
                            "table_contact_phone_email",
                            null,
                            "foreignkey=? AND grouptype=?",
                            new String[]{foreignKey, "Phone"}, null,
                            null, "indx");
                    phoneGroup = new ContactAddressList();
                    phoneGroup.setCursor(phoneCursor);
                    item.setPhoneList(phoneGroup);
                }

                // Email
                if (!TextUtils.isEmpty(foreignKey)) {
                    // Same query as for phones, with grouptype Email; a row stored under another
                    // grouptype string appears in none of the four lists.
                    Cursor emailCursor = db.query(
                            "table_contact_phone_email",
                            null,
                            "foreignkey=? AND grouptype=?",
                            new String[]{foreignKey, "Email"}, null,
                            null, "indx");
                    emailGroup = new ContactDetailReader();
                    emailGroup.setCursor(emailCursor);
                    item.setEmailList(emailGroup);
                }

                // IM
                if (!TextUtils.isEmpty(foreignKey)) {
                    // Same query with grouptype IM.
                    Cursor imCursor = db.query(
                            "table_contact_phone_email",
                            null,
                            "foreignkey=? AND grouptype=?",
                            new String[]{foreignKey, "IM"}, null,
                            null, "indx");
                    imGroup = new AddressList();
                    imGroup.setCursor(imCursor);
                    item.setImList(imGroup);
                }

                // WebPage
                if (!TextUtils.isEmpty(foreignKey)) {
                    // Same query with grouptype WebPage.
                    Cursor webPageCursor = db.query(
                            "table_contact_phone_email",
                            null,
                            "foreignkey=? AND grouptype=?",
                            new String[]{foreignKey, "WebPage"}, null,
                            null, "indx");
                    webPageGroup = new AddressListReader();
                    webPageGroup.setCursor(webPageCursor);
                    item.setWebPageList(webPageGroup);
                }

                // All child queries run eagerly, so one returned item can hold up to five open
                // cursors at once.
                return item;
            } catch (Exception ex) {
                // Any exception while reading the row or running a child query is logged and turns
                // into null, not a partly filled item; readers created before the failure stay in
                // the fields and are still closed by close().
                Log.e("Contact List", "Unable to retrieve Contact item");
                return null;
            }
        } else
            return null;
    }

    @Override
    public void close() {
        // Each reader is checked for null because none exists until an item with a non-empty
        // foreign key has been built.
        if (this.addressGroup != null) {
            this.addressGroup.close();
        }
        if (this.phoneGroup != null) {
            this.phoneGroup.close();
        }
        if (this.emailGroup != null) {
            this.emailGroup.close();
        }
        if (this.imGroup != null) {
            this.imGroup.close();
        }
        if (this.webPageGroup != null) {
            this.webPageGroup.close();
        }
        // The inherited close runs last, after the child readers are closed.
        super.close();
    }
}
