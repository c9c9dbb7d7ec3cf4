/*
 * Tests the client's playlist and album calls against the test server. Before each test it signs
 * in and uploads two identical 3x2 PNG images and a four-byte song. The helpers create playlists
 * from stored paths and join the names of a listing into one space-separated string. SortType.NAME
 * carries a mutable sort order that all tests share, so the sorting test sets it to descending and
 * puts it back to ascending in a finally block. Without that, later tests would list names in
 * reverse.
 */
package com.briretec.cloud.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.briretec.cloud.sdk.enums.PlaylistType;
import com.briretec.cloud.sdk.enums.SortType;
import com.briretec.cloud.sdk.list.ItemList;
import com.briretec.cloud.sdk.list.item.Album;
import com.briretec.cloud.sdk.list.item.File;
import com.briretec.cloud.sdk.list.item.Item;
import com.briretec.cloud.sdk.list.item.Photo;
import com.briretec.cloud.sdk.list.item.Playlist;
import com.briretec.cloud.sdk.list.item.PlaylistItem;

import org.junit.Before;
import org.junit.Test;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.Function;

import javax.imageio.ImageIO;

public class PlaylistsTest extends CloudTestBase {

    private static final String A = "/Pictures/a.png", B = "/Pictures/b.png", SONG = "/Documents/song.mp3";

    @Before
    public void signInAndUpload() throws Exception {
        signIn();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // The 3x2 size lets the item and file tests check a width of 3 and a height of 2.
        ImageIO.write(new BufferedImage(3, 2, BufferedImage.TYPE_INT_RGB), "png", png);
        upload(A, png.toByteArray());
        upload(B, png.toByteArray());
        upload(SONG, new byte[]{1, 2, 3, 4});
    }

    private void upload(String path, byte[] data) throws Exception {
        // Every upload reuses one cache file, overwritten each time, because uploadFile takes a
        // local path rather than bytes.
        java.io.File file = new java.io.File(context.getCacheDir(), "upload.bin");
        Files.write(file.toPath(), data);
        // The path is split at its last slash, so "/Pictures/a.png" is sent as folder "/Pictures"
        // and name "a.png".
        assertTrue(api.uploadFile(context, path.substring(0, path.lastIndexOf('/')), path.substring(path.lastIndexOf('/') + 1), file.getPath()));
    }

    private Playlist create(String name, PlaylistType type, String... paths) {
        // The varargs are copied into a new ArrayList; with no paths this creates an empty
        // playlist, as with Autumn below.
        return api.createPlaylist(context, name, new ArrayList<>(Arrays.asList(paths)), type);
    }

    /**
     * Names are joined in listing order. The list is closed afterwards, so callers must read any
     * items they need before passing it here.
     */
    private static <T extends Item> String names(ItemList<T> list, Function<T, String> name) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getCount(); i++) {
            out.append(name.apply(list.getItem(i))).append(' ');
        }
        list.close();
        return out.toString().trim();
    }

    @Test
    public void createdPlaylistIsListedByTypeSortedAndPaged() {
        Playlist created = create("Beach", PlaylistType.IMAGE, A);
        assertEquals("Beach", created.getName());
        assertEquals("image", created.getType());
        create("City", PlaylistType.IMAGE, B);
        create("Autumn", PlaylistType.IMAGE);
        create("Songs", PlaylistType.MUSIC, SONG);
        // The name order is descending only for the paged checks and is restored even when an
        // assertion fails.
        SortType.NAME.setOrder(SortType.SortOrder.DESC);
        try {
            // There are three image playlists in descending order: City, Beach, Autumn. Page 1
            // with two per page gives City and Beach, and page 2 gives Autumn alone.
            assertEquals("City Beach", names(api.getPlaylists(context, PlaylistType.IMAGE, SortType.NAME, 1, 2), Playlist::getName));
            ItemList<Playlist> second = api.getPlaylists(context, PlaylistType.IMAGE, SortType.NAME, 2, 2);
            assertTrue(second.getItem(0).getUri().contains("dv-playlist"));
            assertEquals("Autumn", names(second, Playlist::getName));
        } finally {
            SortType.NAME.setOrder(SortType.SortOrder.ASC);
        }
        // With no sort and page values of 0, the single music playlist is expected and none of the
        // image ones.
        assertEquals("Songs", names(api.getPlaylists(context, PlaylistType.MUSIC, null, 0, 0), Playlist::getName));
    }

    @Test
    public void playlistItemsAndFilesCarryTheStoredFiles() {
        // The playlist is created with b before a. Items sorted by name then start with a.png,
        // while getFiles with a null sort keeps b.png first.
        Playlist playlist = create("Beach", PlaylistType.IMAGE, B, A);
        ItemList<PlaylistItem> items = api.getPlaylistItems(context, playlist.getUid(), SortType.NAME, 0, 0);
        PlaylistItem first = items.getItem(0);
        assertEquals(A, first.getPath());
        assertEquals("image/png", first.getMimeType());
        assertEquals(3, first.getWidth());
        assertEquals("a.png b.png", names(items, PlaylistItem::getFileName));

        ItemList<File> files = playlist.getFiles(context, null);
        // An image file in the file listing is expected to be a Photo, whose height of 2 comes
        // from the 3x2 upload.
        Photo photo = (Photo) files.getItem(0);
        assertEquals("/Pictures", photo.getParentPath());
        assertEquals(2, photo.getHeight());
        assertEquals("b.png a.png", names(files, File::getName));
    }

    @Test
    public void updateRenamesAndDefinitionReplacesItems() {
        create("Beach", PlaylistType.IMAGE, A);
        // The uid is taken from a fresh listing rather than from the created object.
        Playlist playlist = api.getPlaylists(context, PlaylistType.IMAGE, null, 0, 0).getItem(0);
        assertEquals("Shore", api.updatePlaylist(context, playlist.getUid(), "Shore").getName());
        assertEquals("Shore", names(api.getPlaylists(context, PlaylistType.IMAGE, null, 0, 0), Playlist::getName));
        // A null name with a new path list replaces the items: only b.png remains afterwards.
        api.updatePlaylistDefinition(context, playlist.getUid(), null, PlaylistType.IMAGE, new ArrayList<>(Arrays.asList(B)));
        assertEquals("b.png", names(api.getPlaylistItems(context, playlist.getUid(), null, 0, 0), PlaylistItem::getFileName));
    }

    @Test
    public void addToPlaylistAppendsOnlyStoredFiles() {
        Playlist playlist = create("Beach", PlaylistType.IMAGE, A);
        // Only paths of stored files are appended and returned; none.png was never uploaded, so it
        // is dropped.
        assertEquals(Arrays.asList(B), api.addToPlaylist(context, playlist.getUid(), new ArrayList<>(Arrays.asList(B, "/Pictures/none.png"))));
        assertEquals("a.png b.png", names(api.getPlaylistItems(context, playlist.getUid(), null, 0, 0), PlaylistItem::getFileName));
    }

    @Test(expected = IllegalArgumentException.class)
    public void addingNothingIsRefused() {
        // An empty path list must throw IllegalArgumentException.
        api.addToPlaylist(context, create("Beach", PlaylistType.IMAGE, A).getUid(), new ArrayList<String>());
    }

    @Test
    public void deletedItemAndPlaylistAreGone() {
        Playlist playlist = create("Beach", PlaylistType.IMAGE, A, B);
        // The first item in default order is a.png, since b.png is what remains after deleting it.
        String itemUid = api.getPlaylistItems(context, playlist.getUid(), null, 0, 0).getItem(0).getItemuid();
        assertTrue(api.deletePlaylistItem(context, playlist.getUid(), itemUid));
        assertEquals("b.png", names(api.getPlaylistItems(context, playlist.getUid(), null, 0, 0), PlaylistItem::getFileName));
        assertTrue(api.deletePlaylist(context, playlist.getUid()));
        // A null type lists playlists of every type, so a count of 0 shows the only playlist is
        // gone.
        assertEquals(0, api.getPlaylists(context, null, null, 0, 0).getCount());
    }

    @Test
    public void albumsAreImageOrVideoAndAudioPlaylistsAreMusic() {
        create("Beach", PlaylistType.IMAGE, A);
        create("Clips", PlaylistType.IMAGE_VIDEO, B);
        create("Songs", PlaylistType.MUSIC, SONG);
        // Photo albums take the IMAGE and IMAGE_VIDEO playlists but not the MUSIC one. Sorted by
        // name, index 1 is Clips.
        ItemList<Album> albums = api.getPhotoAlbums(context, SortType.NAME);
        // Clips is read before names() closes the album listing.
        Album clips = albums.getItem(1);
        assertTrue(clips.getUri().contains("dv-playlist"));
        assertEquals("b.png", names(clips.getFiles(context, null), File::getName));
        assertEquals("Beach Clips", names(albums, Album::getName));
        assertEquals("Songs", names(api.getAudioPlaylists(context, null), Playlist::getName));
    }
}
