/*
 * Checks the folder calls of CloudAPI (listing, creating, deleting, copying, moving and renaming)
 * against folders and files placed directly in the server's store. Most tests fill /Documents/Work
 * through signInWithWork, then act through api. They compare names() of a fresh getMetadata
 * listing with the expected order, so each check sees what the server holds after the call, not
 * only what the call returned.
 */
package com.briretec.cloud.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.briretec.cloud.sdk.enums.SortType;
import com.briretec.cloud.sdk.list.ItemList;
import com.briretec.cloud.sdk.list.item.MetadataItem;

import org.junit.Test;

import java.util.Arrays;

public class FilesTest extends CloudTestBase {

    /** /Documents/Work holds a folder (with one file) and three files. */
    private void signInWithWork() throws Exception {
        // The sizes 3, 7 and 10 make sorting by size give a different order from sorting by name.
        server.store.addFolder("/Documents", "Work");
        server.store.addFolder("/Documents/Work", "Old");
        server.store.putFile("/Documents/Work/Old", "x.txt", new byte[1]);
        server.store.putFile("/Documents/Work", "b.txt", new byte[10]);
        server.store.putFile("/Documents/Work", "a.txt", new byte[3]);
        server.store.putFile("/Documents/Work", "c.log", new byte[7]);
        signIn();
    }

    @Test
    public void getMetadataListsAFolderSortedPagedAndFiltered() throws Exception {
        signInWithWork();
        ItemList<MetadataItem> work = api.getMetadata(context, "/Documents/Work");
        // The folder Old comes first, ahead of the files in name order.
        assertEquals(Arrays.asList("Old", "a.txt", "b.txt", "c.log"), names(work));
        MetadataItem old = work.getItem(0);
        assertEquals("directory", old.getMimeType());
        // For a folder, getCount is the number of items inside it: Old holds only x.txt.
        assertEquals(1, old.getCount());
        MetadataItem b = work.getItem(2);
        assertEquals(10, b.getSize());
        // The parent path carries no trailing slash.
        assertEquals("/Documents/Work", b.getParentPath());
        assertEquals("text/plain", b.getMimeType());

        ItemList<MetadataItem> bySize = api.getMetadata(context, "/Documents/Work", SortType.SIZE, -1, -1, null, null);
        // Old still leads when sorted by size; the files follow as 3, 7 and 10 bytes.
        assertEquals(Arrays.asList("Old", "a.txt", "c.log", "b.txt"), names(bySize));
        // The .txt filter leaves a.txt and b.txt, and the two numbers cut that down to the second
        // of them; false leaves deleted items out.
        ItemList<MetadataItem> page = api.getMetadata(context, "/Documents/Work", SortType.NAME, 2, 1, ".txt", false);
        assertEquals(Arrays.asList("b.txt"), names(page));
    }

    @Test
    public void createFolderReturnsItAndItShowsInItsParent() throws Exception {
        signIn();
        MetadataItem folder = api.createFolder(context, "/Documents", "Projects", null);
        assertEquals("Projects", folder.getName());
        assertEquals("/Documents", folder.getParentPath());
        // /Documents starts empty in a fresh store, so Projects is its only entry.
        assertEquals(Arrays.asList("Projects"), names(api.getMetadata(context, "/Documents")));
    }

    @Test
    public void deleteMovesToTrashOrPurges() throws Exception {
        signInWithWork();
        // The name holds &, #, + and %, each of which has a meaning in a URL, so the delete below
        // finds it only if the whole path is encoded.
        server.store.putFile("/Documents/Work", "R&D #2+%.txt", new byte[1]);
        // A null purge flag sends the file to the trash, as the listing with deleted items shows;
        // true removes an item for good.
        assertTrue(api.delete(context, "/Documents/Work/a.txt", null));
        assertTrue(api.delete(context, "/Documents/Work/Old", true));
        assertTrue(api.delete(context, "/Documents/Work/R&D #2+%.txt", true));
        assertEquals(Arrays.asList("b.txt", "c.log"), names(api.getMetadata(context, "/Documents/Work")));
        ItemList<MetadataItem> withDeleted = api.getMetadata(context, "/Documents/Work", SortType.NAME, -1, -1, null, true);
        // Old and the odd-named file are absent even with deleted items included, which shows they
        // were purged, not trashed.
        assertEquals(Arrays.asList("a.txt", "b.txt", "c.log"), names(withDeleted));
        assertTrue(withDeleted.getItem(0).isDeleted());
        assertFalse(withDeleted.getItem(1).isDeleted());
    }

    @Test
    public void copyMoveAndRenameReturnTheirItemsAndChangeTheListings() throws Exception {
        signInWithWork();
        // copy returns the new item in a list; /Pictures starts empty.
        ItemList<MetadataItem> copied = api.copy(context, "/Documents/Work/a.txt", "/Pictures", null, null, null);
        assertEquals(Arrays.asList("a.txt"), names(copied));
        assertEquals("/Pictures", copied.getItem(0).getParentPath());
        ItemList<MetadataItem> moved = api.move(context, "/Documents/Work/Old", "/Pictures", null, null);
        assertEquals(Arrays.asList("Old"), names(moved));
        ItemList<MetadataItem> renamed = api.rename(context, "/Documents/Work/b.txt", "/Documents/Work/d.txt", null, null);
        assertEquals(Arrays.asList("d.txt"), names(renamed));
        assertEquals(Arrays.asList("a.txt", "c.log", "d.txt"), names(api.getMetadata(context, "/Documents/Work")));
        assertEquals(Arrays.asList("Old", "a.txt"), names(api.getMetadata(context, "/Pictures")));
        // Moving Old took its contents along.
        assertEquals(Arrays.asList("x.txt"), names(api.getMetadata(context, "/Pictures/Old")));
    }

    @Test(expected = IllegalArgumentException.class)
    public void nullPathIsRefusedBeforeAnyRequest() {
        // Not signed in: a request would fail as unauthorized instead.
        api.getMetadata(context, null);
    }
}
