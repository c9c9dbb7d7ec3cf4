/*
 * Checks how getContacts turns the server's address book into Contact items and keeps them in step
 * with later books. Each test sets a book on the server as a JSONArray and signs in. It then reads
 * contacts with next until null and compares their fields and nested address, phone, email, IM and
 * web page lists as strings built by join and phones. The expected strings fix the exact order,
 * missing fields read as null, and a book with one unreadable contact gives null instead of a
 * list.
 */
package com.briretec.cloud.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.briretec.cloud.sdk.list.ItemList;
import com.briretec.cloud.sdk.list.item.Address;
import com.briretec.cloud.sdk.list.item.Contact;
import com.briretec.cloud.sdk.list.item.Item;
import com.briretec.cloud.sdk.list.item.Phone;

import org.json.JSONArray;
import org.junit.Test;

import java.util.function.Function;

public class ContactsTest extends CloudTestBase {

    /**
     * The JSON uses single quotes, which the org.json parser accepts. Bob has no middle name or
     * nickname, which read back as null, and his two phones are listed with indx 1 first.
     */
    private static final String BOB = "{'id':'c2','firstname':'Bob','lastname':'Ray','birthday':'1975-06-07','favorite':false,"
            + "'timezone':2,'created':'2024-02-01T00:00:00Z','modified':'2024-02-02T00:00:00Z',"
            + "'address':[{'indx':0,'preference':0,'type':'work','street':'2 Oak Rd','city':'Y','zipcode':'222'}],"
            + "'tel':[{'indx':1,'preference':0,'type':'work','number':'+222'},{'indx':0,'preference':1,'type':'mobile','number':'+111'}],"
            + "'email':[{'indx':0,'preference':1,'type':'home','address':'bob@example.com'}],"
            + "'im':[{'indx':0,'preference':0,'type':'skype','address':'bob.ray'}],"
            + "'webpage':[{'indx':0,'type':'blog','url':'https://bob.example'},{'indx':1,'type':'home','url':'https://ray.example'}]}";

    /**
     * Ann's address has no zipcode, so getZipcode gives null in the expected string below.
     */
    private static final String ANN = "{'id':'c1','firstname':'Ann','middlename':'B','lastname':'Lee','nickname':'al',"
            + "'birthday':'1980-02-03','favorite':true,'timezone':-5,'created':'2024-01-01T00:00:00Z','modified':'2024-01-02T00:00:00Z',"
            + "'address':[{'indx':0,'preference':1,'type':'home','apartment':'2B','street':'1 Main St','city':'X','pobox':'9'}],"
            + "'tel':[{'indx':0,'preference':1,'type':'home','number':'+333'}],"
            + "'email':[{'indx':0,'preference':0,'type':'work','address':'ann@example.com'}],"
            + "'im':[{'indx':0,'preference':1,'type':'xmpp','address':'ann@im.example'}],"
            + "'webpage':[{'indx':0,'type':'blog','url':'https://ann.example'}]}";

    @Test
    public void contactsCarryTheirOwnDetailsOrderedByFirstName() throws Exception {
        // Bob is first in the array but Ann comes out first, so the list is ordered by first name,
        // not by book order.
        server.contacts.setBook(new JSONArray("[" + BOB + "," + ANN + "]"));
        signIn();
        ItemList<Contact> contacts = api.getContacts(context);
        assertEquals(2, contacts.getCount());

        Contact ann = contacts.next();
        // Dates come back as the same text the book gave.
        assertEquals("c1 Ann B Lee al 1980-02-03 2024-01-01T00:00:00Z 2024-01-02T00:00:00Z", ann.getId() + " " + ann.getFirstName()
                + " " + ann.getMiddleName() + " " + ann.getLastName() + " " + ann.getNickName() + " " + ann.getBirthday()
                + " " + ann.getCreationDate() + " " + ann.getModifiedDate());
        assertTrue(ann.isFavorite());
        assertEquals(-5, ann.getTimezone());
        Address home = ann.getAddressList().next();
        assertEquals("0 2B 1 Main St X null 9 1 home", home.getIndex() + " " + home.getApartment() + " " + home.getStreet() + " "
                + home.getCity() + " " + home.getZipcode() + " " + home.getPObox() + " " + home.getPreference() + " " + home.getType());
        // getCount still gives 1 after next() has taken the only address.
        assertEquals(1, ann.getAddressList().getCount());
        assertEquals("+333 home 1", phones(ann.getPhoneList()));
        assertEquals("ann@example.com work 0", join(ann.getEmailList(), e -> e.getAddress() + " " + e.getType() + " " + e.getPreference()));
        assertEquals("ann@im.example xmpp 1", join(ann.getiMList(), m -> m.getAddress() + " " + m.getType() + " " + m.getPreference()));
        assertEquals(1, ann.getWebPageList().getCount());

        Contact bob = contacts.next();
        assertEquals("c2 Bob null Ray 1975-06-07 2", bob.getId() + " " + bob.getFirstName() + " " + bob.getMiddleName() + " "
                + bob.getLastName() + " " + bob.getBirthday() + " " + bob.getTimezone());
        assertFalse(bob.isFavorite());
        assertEquals("2 Oak Rd 222 work", join(bob.getAddressList(), a -> a.getStreet() + " " + a.getZipcode() + " " + a.getType()));
        // Bob's phones come back as +111 (indx 0) then +222 (indx 1), the reverse of their order
        // in the JSON.
        assertEquals("+111 mobile 1, +222 work 0", phones(bob.getPhoneList()));
        assertEquals("bob@example.com home 1", join(bob.getEmailList(), e -> e.getAddress() + " " + e.getType() + " " + e.getPreference()));
        assertEquals("bob.ray skype 0", join(bob.getiMList(), m -> m.getAddress() + " " + m.getType() + " " + m.getPreference()));
        assertEquals(2, bob.getWebPageList().getCount());
        // next gives null once both contacts are read.
        assertNull(contacts.next());
        contacts.close();
    }

    @Test
    public void aChangedBookReplacesTheOldRows() throws Exception {
        server.contacts.setBook(new JSONArray("[" + BOB + "," + ANN + "]"));
        signIn();
        // The first read stores Bob and Ann locally; the list is closed without being read.
        api.getContacts(context).close();

        // The new book drops Bob, adds Cid with a phone that has no preference, and changes Ann's
        // number.
        server.contacts.setBook(new JSONArray("[{'id':'c3','firstname':'Cid','tel':[{'indx':0,'type':'home','number':'+444'}]},"
                + ANN.replace("+333", "+555") + "]"));
        ItemList<Contact> contacts = api.getContacts(context);
        // Bob is gone, so the stored rows were replaced rather than merged with the new book.
        assertEquals(2, contacts.getCount());
        Contact ann = contacts.next();
        // Only +555: Ann's old +333 phone did not survive beside the new one.
        assertEquals("+555 home 1", phones(ann.getPhoneList()));
        Contact cid = contacts.next();
        assertEquals("c3 Cid", cid.getId() + " " + cid.getFirstName());
        // A phone with no preference in the JSON reads as preference 0.
        assertEquals("+444 home 0", phones(cid.getPhoneList()));
        assertEquals(0, cid.getEmailList().getCount() + cid.getAddressList().getCount() + cid.getWebPageList().getCount());
        contacts.close();

        // A book that can't be read whole is refused, not stored in part.
        server.contacts.setBook(new JSONArray("[" + ANN + ",{'id':'c4','firstname':'Dee','timezone':'CET'}," + BOB + "]"));
        // Dee's timezone is the text CET where every other contact gives a number, which is what
        // makes this book unreadable.
        assertNull(api.getContacts(context));
    }

    /**
     * Walks the list through next until null, so the list is used up afterwards; from the second
     * item on, each text is preceded by ", ", and an empty list gives "".
     */
    private static <T extends Item> String join(ItemList<T> list, Function<T, String> text) {
        StringBuilder out = new StringBuilder();
        for (T item = list.next(); item != null; item = list.next()) {
            out.append(out.length() > 0 ? ", " : "").append(text.apply(item));
        }
        return out.toString();
    }

    private static String phones(ItemList<Phone> list) {
        // Each phone as number, type and preference, the same shape as the email and IM strings in
        // the test.
        return join(list, p -> p.getNumber() + " " + p.getType() + " " + p.getPreference());
    }
}
