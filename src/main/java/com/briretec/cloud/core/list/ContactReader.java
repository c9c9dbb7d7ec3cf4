/*
 * Builds a ContactItem from the cursor's current contact row and attaches five child lists read
 * from the same database. Scalar columns are copied straight across, skipping SQL NULLs. The row's
 * foreignkey value then drives one query on table_contact_address and four on
 * table_contact_phone_email, split by grouptype Phone, Email, IM and WebPage, each ordered by
 * indx. Each child query's cursor is handed to a fresh reader, which is stored both on the item
 * and in a field of this reader. close shuts those child readers before running the base-class
 * close for this reader.
 */
package com.briretec.cloud.core.list;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.briretec.cloud.core.list.item.ContactItem;
import com.briretec.cloud.core.utils.sqlite.DatabaseManager;
import com.briretec.cloud.core.utils.sqlite.CloudDatabaseHelper;
import com.briretec.cloud.sdk.list.item.Item;

public class ContactReader extends CursorItemList {

    /**
     * Database handle obtained once in the constructor and used for every child-list query in
     * buildItem.
     */
    private SQLiteDatabase database;
    /**
     * These five fields hold the child readers created for the most recent contact built; each
     * buildItem call with a non-empty foreign key replaces them, and close uses whatever they hold
     * at that point.
     */
    private ContactAddressReader addressReader;
    private ContactAddressList phoneReader;
    private ContactDetailReader emailReader;
    private AddressList imReader;
    private ContactPostalList webPageReader;

    public ContactReader(Context context) {
        // The handle comes from DatabaseManager, given a CloudDatabaseHelper built on the passed
        // context; this class keeps only the resulting database.
        DatabaseManager helper = DatabaseManager.getInstance(new CloudDatabaseHelper(context));
        database = helper.getDatabase();
    }

    @Override
    protected Item buildItem() {

        if (cursor != null) {
            try {
                // Only the id column is copied without a NULL check; each later column is set only
                // when not SQL NULL, so a NULL leaves the ContactItem's initial value.
                ContactItem item = new ContactItem();

                // contact id
                item.setId(cursor.getString(cursor.getColumnIndex("id")));

                // firstname
                if (!cursor.isNull(cursor.getColumnIndex("firstname"))) {
                    item.setFirstName(cursor.getString(cursor.getColumnIndex("firstname")));
                }

                // middlename
                if (!cursor.isNull(cursor.getColumnIndex("middlename"))) {
                    item.setMiddleName(cursor.getString(cursor.getColumnIndex("middlename")));
                }

                // last name
                if (!cursor.isNull(cursor.getColumnIndex("lastname"))) {
                    item.setLastName(cursor.getString(cursor.getColumnIndex("lastname")));
                }

                // nick name
                if (!cursor.isNull(cursor.getColumnIndex("nickname"))) {
                    item.setNickName(cursor.getString(cursor.getColumnIndex("nickname")));
                }

                // name prefix
                if (!cursor.isNull(cursor.getColumnIndex("nameprefix"))) {
                    item.setNamePrefix(cursor.getString(cursor.getColumnIndex("nameprefix")));
                }

                // name suffix
                if (!cursor.isNull(cursor.getColumnIndex("namesuffix"))) {
                    item.setNameSuffix(cursor.getString(cursor.getColumnIndex("namesuffix")));
                }

                // birthday
                if (!cursor.isNull(cursor.getColumnIndex("birthday"))) {
                    item.setBirthday(cursor.getString(cursor.getColumnIndex("birthday")));
                }

                // in case of emergency
                if (!cursor.isNull(cursor.getColumnIndex("incaseofemergency"))) {
                    // Flags are stored as integers: exactly 1 becomes true, and any other value,
                    // such as 0 or 2, becomes false.
                    item.setInCaseOfEmergency(cursor.getInt(cursor.getColumnIndex("incaseofemergency")) == 1);
                }

                // favorite
                if (!cursor.isNull(cursor.getColumnIndex("favorite"))) {
                    item.setFavorite(cursor.getInt(cursor.getColumnIndex("favorite")) == 1);
                }

                // note
                if (!cursor.isNull(cursor.getColumnIndex("note"))) {
                    item.setNote(cursor.getString(cursor.getColumnIndex("note")));
                }

                // source
                if (!cursor.isNull(cursor.getColumnIndex("source"))) {
                    item.setSource(cursor.getString(cursor.getColumnIndex("source")));
                }

                // version
                if (!cursor.isNull(cursor.getColumnIndex("version"))) {
                    item.setVersion(cursor.getString(cursor.getColumnIndex("version")));
                }

                // profession
                if (!cursor.isNull(cursor.getColumnIndex("profession"))) {
                    item.setProfession(cursor.getString(cursor.getColumnIndex("profession")));
                }

                // anniversary
                if (!cursor.isNull(cursor.getColumnIndex("anniversary"))) {
                    item.setAnniversary(cursor.getString(cursor.getColumnIndex("anniversary")));
                }

                // spouse
                if (!cursor.isNull(cursor.getColumnIndex("spouse"))) {
                    item.setSpouse(cursor.getString(cursor.getColumnIndex("spouse")));
                }

                // children
                if (!cursor.isNull(cursor.getColumnIndex("children"))) {
                    item.setChildren(cursor.getString(cursor.getColumnIndex("children")));
                }

                // job title
                if (!cursor.isNull(cursor.getColumnIndex("jobtitle"))) {
                    item.setJobTitle(cursor.getString(cursor.getColumnIndex("jobtitle")));
                }

                // org name
                if (!cursor.isNull(cursor.getColumnIndex("orgname"))) {
                    item.setOrgName(cursor.getString(cursor.getColumnIndex("orgname")));
                }

                // org unit
                if (!cursor.isNull(cursor.getColumnIndex("orgunit"))) {
                    item.setOrgUnit(cursor.getString(cursor.getColumnIndex("orgunit")));
                }

                // assistant
                if (!cursor.isNull(cursor.getColumnIndex("assistant"))) {
                    item.setAssistant(cursor.getString(cursor.getColumnIndex("assistant")));
                }

                // gender
                if (!cursor.isNull(cursor.getColumnIndex("gender"))) {
                    item.setGender(cursor.getString(cursor.getColumnIndex("gender")));
                }

                // relationship
                if (!cursor.isNull(cursor.getColumnIndex("relationship"))) {
                    item.setRelationship(cursor.getString(cursor.getColumnIndex("relationship")));
                }

                // marital status
                if (!cursor.isNull(cursor.getColumnIndex("maritalstatus"))) {
                    item.setMaritalStatus(cursor.getString(cursor.getColumnIndex("maritalstatus")));
                }

                // time zone
                if (!cursor.isNull(cursor.getColumnIndex("timezone"))) {
                    // timezone is read as an integer, while the date columns around it stay as
                    // text.
                    item.setTimezone(cursor.getInt(cursor.getColumnIndex("timezone")));
                }

                // creation date
                if (!cursor.isNull(cursor.getColumnIndex("created"))) {
                    item.setCreationDate(cursor.getString(cursor.getColumnIndex("created")));
                }

                // modification date
                if (!cursor.isNull(cursor.getColumnIndex("modified"))) {
                    item.setModifiedDate(cursor.getString(cursor.getColumnIndex("modified")));
                }

                // The child lists are keyed by this row's foreignkey column, not by its id;
                // contactId stays null when foreignkey is NULL.
                String contactId = null;

                if (!cursor.isNull(cursor.getColumnIndex("foreignkey"))) {
                    contactId = cursor.getString(cursor.getColumnIndex("foreignkey"));
                }

                // TextUtils.isEmpty treats null and an empty value alike, so a contact without a
                // foreign key gets no child lists and the five reader fields keep whatever an
                // earlier contact set.
                if (!TextUtils.isEmpty(contactId)) {
                    // Addresses come from their own table, selected by foreignkey bound as a
                    // parameter and sorted by ascending indx.
                    Cursor addressCursor = database.query("table_contact_address", null,
                            "foreignkey=?", new String[]{contactId}, null, null, "indx");
                    addressReader = new ContactAddressReader();
                    // The query's cursor is handed to the new reader, and that same reader object
                    // goes to both the field and the item, so the item's address list is the
                    // object close later shuts.
                    addressReader.setCursor(addressCursor);
                    item.setAddressList(addressReader);
                }

                if (!TextUtils.isEmpty(contactId)) {
                    // Phones, emails, IMs and web pages share one table; the second bound
                    // parameter picks the group, for example contactId with Phone selects only
                    // that contact's phone rows.
                    Cursor phoneCursor = database.query("table_contact_phone_email", null,
                            "foreignkey=? AND grouptype=?",
                            new String[]{contactId, "Phone"}, null, null, "indx");
                    phoneReader = new ContactAddressList();
                    phoneReader.setCursor(phoneCursor);
                    item.setPhoneList(phoneReader);
                }

                if (!TextUtils.isEmpty(contactId)) {
                    Cursor emailCursor = database.query("table_contact_phone_email", null,
                            "foreignkey=? AND grouptype=?",
                            new String[]{contactId, "Email"}, null, null, "indx");
                    emailReader = new ContactDetailReader();
                    emailReader.setCursor(emailCursor);
                    item.setEmailList(emailReader);
                }

                if (!TextUtils.isEmpty(contactId)) {
                    Cursor imCursor = database.query("table_contact_phone_email", null,
                            "foreignkey=? AND grouptype=?",
                            new String[]{contactId, "IM"}, null, null, "indx");
                    imReader = new AddressList();
                    imReader.setCursor(imCursor);
                    item.setImList(imReader);
                }

                if (!TextUtils.isEmpty(contactId)) {
                    Cursor webPageCursor = database.query("table_contact_phone_email", null,
                            "foreignkey=? AND grouptype=?",
                            new String[]{contactId, "WebPage"}, null, null, "indx");
                    webPageReader = new ContactPostalList();
                    webPageReader.setCursor(webPageCursor);
                    item.setWebPageList(webPageReader);
                }

                return item;

            } catch (Exception ex) {
                // A failure anywhere, including in a child query, is logged and null returned;
                // child readers already created for this contact stay in their fields, so close
                // still reaches them.
                Log.e("Contact List", "Unable to retrieve Contact item");
            }
        }

        return null;
    }

    @Override
    public void close() {
        // Each child reader is closed only if one was ever created, since the fields stay null
        // until a contact with a non-empty foreign key is built.
        if (addressReader != null) {
            addressReader.close();
        }
        if (phoneReader != null) {
            phoneReader.close();
        }
        if (emailReader != null) {
            emailReader.close();
        }
        if (imReader != null) {
            imReader.close();
        }
        if (webPageReader != null) {
            webPageReader.close();
        }

        // Only after the child readers does the base-class close run for this reader itself.
        super.close();
    }

}
