/*
 * Stand-in for the cloud service (test and example use only): the address book, a JSON array of
 * contacts, loaded at start from the file named by the setting
 * stub.contacts (none: an empty book), and served by GET /cloud/1/contacts.
 */
package com.briretec.cloud.stub;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class ContactsArea implements StubServer.Area {

    private JSONArray book = new JSONArray();

    ContactsArea(StubServer server) {
        String file = System.getProperty("stub.contacts");
        if (file != null) {
            try {
                book = new JSONArray(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8));
            } catch (IOException | JSONException e) {
                throw new IllegalStateException("stub.contacts: cannot read " + file, e);
            }
        }
    }

    /** Replaces the address book, as when the user edits it elsewhere. */
    public synchronized void setBook(JSONArray contacts) {
        book = contacts;
    }

    @Override
    public boolean handle(Exchange exchange) throws IOException, JSONException {
        if (!exchange.path().equals("/cloud/1/contacts") || !exchange.method().equals("GET")) {
            return false;
        }
        JSONObject contacts;
        synchronized (this) {
            contacts = new JSONObject().put("contact", book);
        }
        exchange.send(200, new JSONObject().put("contactsResponse", new JSONObject().put("account",
                new JSONObject().put("addrbook", new JSONObject().put("contacts", contacts)))));
        return true;
    }
}
