/*
 * Tests creating, listing, filtering and deleting shares. Some tests edit the server's state
 * directly, either by placing files in server.store or by rewriting and removing entries of the
 * server.shares.shares map, to shape what the next listing sees. The stub.sharePageSize system
 * property is cleared after each test so one test's page size never reaches another. Each listing
 * passed to uids is closed there.
 */
package com.briretec.cloud.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.briretec.cloud.sdk.list.ItemList;
import com.briretec.cloud.sdk.list.item.ResourceItem;
import com.briretec.cloud.sdk.list.item.Share;
import com.briretec.cloud.sdk.request.ShareResource;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SharesTest extends CloudTestBase {

    @After
    public void clearPageSize() {
        System.clearProperty("stub.sharePageSize");
    }

    /** The item of a listing with this name, as a resource to share located by the uri it came with. */
    private static ShareResource resource(ItemList<? extends ResourceItem> list, String name) {
        for (int i = 0; i < list.getCount(); i++) {
            if (name.equals(list.getItem(i).getName())) {
                ShareResource resource = new ShareResource();
                resource.setName(name);
                resource.setLocation(list.getItem(i).getUri());
                return resource;
            }
        }
        // A missing name fails the test through the AssertionError.
        throw new AssertionError(name + " not listed");
    }

    private static List<String> uids(ItemList<Share> shares) {
        List<String> uids = new ArrayList<>();
        for (int i = 0; i < shares.getCount(); i++) {
            uids.add(shares.getItem(i).getUid());
        }
        shares.close();
        return uids;
    }

    @Test
    public void createShareOfAFileAndAFolder() throws Exception {
        // The file and folder go straight into the server's store before sign-in, so no upload is
        // involved.
        server.store.putFile("/Documents", "notes.txt", "hello".getBytes(StandardCharsets.UTF_8));
        server.store.addFolder("/Documents", "Trip");
        signIn();
        ArrayList<ShareResource> resources = new ArrayList<>(Arrays.asList(
                resource(api.getMetadata(context, "/Documents"), "notes.txt"), resource(api.fullview(context), "Trip")));

        Share share = api.createShare(context, "Holiday", 86400, resources);
        assertEquals("Holiday", share.getName());
        assertNotNull(share.getUid());
        assertEquals(86400, share.getExpiresIn());
        assertNotNull(share.getExpirationDate());
        // The total resource count matches the two resources passed in: one file and one folder.
        assertEquals(2, share.getTotalResourceCount());
    }

    @Test
    public void listSharesPagesFiltersByCreationAndDropsSharesGoneFromTheServer() throws Exception {
        // With two shares per page, listing five shares spans three pages (2, 2, 1), so every page
        // must be followed to get all five.
        System.setProperty("stub.sharePageSize", "2");
        signIn();
        List<String> made = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            // Shares are created here with a null resource list.
            made.add(api.createShare(context, "share" + i, 3600, null).getUid());
        }
        // Shares are listed newest first, the reverse of the order they were made in.
        assertEquals(Arrays.asList(made.get(4), made.get(3), made.get(2), made.get(1), made.get(0)),
                uids(api.listShares(context, null, null)));

        // Shares 0 to 2 get dates in 2012, 2013 and 2014, share 3 is removed on the server, and
        // share 4 keeps the date it was created with.
        server.shares.shares.get(made.get(0)).put("creationDate", "2012-05-01T10:00:00Z");
        server.shares.shares.get(made.get(1)).put("creationDate", "2013-05-01T10:00:00Z");
        server.shares.shares.get(made.get(2)).put("creationDate", "2014-05-01T10:00:00Z");
        server.shares.shares.remove(made.get(3));
        // With from 2013 and to 2014, only the 2013 share is listed: a to of "2014" leaves out the
        // share dated 2014-05-01, while a from of "2014" keeps it.
        assertEquals(Arrays.asList(made.get(1)), uids(api.listShares(context, "2013", "2014")));
        assertEquals(Arrays.asList(made.get(1), made.get(0)), uids(api.listShares(context, null, "2014")));
        assertEquals(Arrays.asList(made.get(4), made.get(2)), uids(api.listShares(context, "2014", null)));
        // The unfiltered listing no longer has share 3, so a share removed on the server
        // disappears from the next listing.
        assertEquals(Arrays.asList(made.get(4), made.get(2), made.get(1), made.get(0)), uids(api.listShares(context, null, null)));
    }

    @Test
    public void ownerAndSharerWithMoreThanTheirUidAreRead() throws Exception {
        signIn();
        String uid = api.createShare(context, "Holiday", 3600, null).getUid();
        // Owner and sharer are objects that also carry a name; the key order differs between them.
        // getSharer must still give the uid.
        server.shares.shares.get(uid).put("owner", new JSONObject().put("uid", "user1").put("name", "User One"))
                .put("sharer", new JSONObject().put("name", "User Two").put("uid", "user2"));
        ItemList<Share> shares = api.listShares(context, null, null);
        // Item 0 is read before uids closes the listing.
        assertEquals("user2", shares.getItem(0).getSharer());
        assertEquals(Arrays.asList(uid), uids(shares));
    }

    @Test
    public void deleteShareRemovesItFromTheNextListing() throws Exception {
        signIn();
        Share kept = api.createShare(context, "kept", 3600, null);
        Share gone = api.createShare(context, "gone", 3600, null);
        // This listing is taken before the delete. Newest first, it holds gone first and kept
        // last.
        ItemList<Share> held = api.listShares(context, null, null);

        assertTrue(api.deleteShare(context, gone.getUid()));
        assertEquals(Arrays.asList(kept.getUid()), uids(api.listShares(context, null, null)));
        // a listing the app still holds reads on: the delete leaves the shared database open
        assertEquals("kept", held.getItem(held.getCount() - 1).getName());
    }
}
