/*
 * Tests listing, restoring and purging the trash. Each test starts from signInAndTrash: under
 * /Documents/Work it builds a folder Old holding x.txt, plus b.txt (10 bytes), c.log (7 bytes) and
 * keep.txt (2 bytes). It then deletes Old, b.txt and c.log with a null third argument. keep.txt
 * stays in place and serves as the check of what was never trashed.
 */
package com.briretec.cloud.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.briretec.cloud.sdk.enums.SortType;
import com.briretec.cloud.sdk.list.ItemList;
import com.briretec.cloud.sdk.list.item.MetadataItem;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

public class TrashTest extends CloudTestBase {

    /** Signs in and deletes, without purge, the folder /Documents/Work/Old (with a file) and two files beside it. */
    private void signInAndTrash() throws Exception {
        server.store.addFolder("/Documents", "Work");
        server.store.addFolder("/Documents/Work", "Old");
        server.store.putFile("/Documents/Work/Old", "x.txt", new byte[1]);
        server.store.putFile("/Documents/Work", "b.txt", new byte[10]);
        server.store.putFile("/Documents/Work", "c.log", new byte[7]);
        server.store.putFile("/Documents/Work", "keep.txt", new byte[2]);
        signIn();
        for (String name : Arrays.asList("Old", "b.txt", "c.log")) {
            assertTrue(api.delete(context, "/Documents/Work/" + name, null));
        }
    }

    @Test
    public void getTrashListsDeletedItemsSortedAndPaged() throws Exception {
        signInAndTrash();
        // A null sort and -1 for both page values list the whole trash.
        ItemList<MetadataItem> trash = api.getTrash(context, null, -1, -1, null, null);
        assertEquals(Arrays.asList("Old", "b.txt", "c.log"), names(trash));
        assertEquals("/Documents/Work", trash.getItem(0).getParentPath());
        assertEquals("/Documents/Work", trash.getItem(2).getParentPath());
        // Sorted by size with one item per page, the second page holds only c.log.
        assertEquals(Arrays.asList("c.log"), names(api.getTrash(context, SortType.SIZE, 2, 1, null, null)));
        server.store.putFile("/Documents/Work", "x&y.txt", new byte[1]);
        assertTrue(api.delete(context, "/Documents/Work/x&y.txt", null));
        // The filter "&y" finds x&y.txt, so an ampersand in the filter must reach the server
        // intact.
        assertEquals(Arrays.asList("x&y.txt"), names(api.getTrash(context, null, -1, -1, "&y", null)));
    }

    @Test
    public void restoreTrashPutsItemsBack() throws Exception {
        signInAndTrash();
        // Restoring the folder Old also brings back the x.txt inside it.
        assertTrue(api.restoreTrash(context, new ArrayList<>(Arrays.asList("/Documents/Work/Old", "/Documents/Work/c.log"))));
        assertEquals(Arrays.asList("Old", "c.log", "keep.txt"), names(api.getMetadata(context, "/Documents/Work")));
        assertEquals(Arrays.asList("x.txt"), names(api.getMetadata(context, "/Documents/Work/Old")));
        // Only b.txt, which was not restored, is left in the trash.
        assertEquals(Arrays.asList("b.txt"), names(api.getTrash(context, null, -1, -1, null, null)));
        // Restoring an empty list still returns true.
        assertTrue(api.restoreTrash(context, new ArrayList<>()));
    }

    @Test
    public void purgeTrashEmptiesItForGood() throws Exception {
        signInAndTrash();
        assertTrue(api.purgeTrash(context));
        assertEquals(0, api.getTrash(context, null, -1, -1, null, null).getCount());
        // After the purge only keep.txt, which was never deleted, is left in the folder.
        assertEquals(Arrays.asList("keep.txt"), names(api.getMetadata(context, "/Documents/Work", SortType.NAME, -1, -1, null, true)));
    }
}
