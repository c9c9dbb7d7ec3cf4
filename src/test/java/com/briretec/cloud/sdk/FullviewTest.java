/*
 * Checks the media side of CloudAPI: fullview, search, the lists by kind, the album, genre and
 * artist lists, and the operations on a File item. Each test calls upload, which signs in and
 * sends real bytes through uploadFile. These are images encoded by ImageIO, files carrying an
 * ID3v1 tag built by mp3, an MP4 header, a PDF and a text file. The server derives from them the
 * width, height, tags and MIME types the tests read back. Search results arrive through a
 * callback, which search turns into a return value by polling with waitFor.
 */
package com.briretec.cloud.sdk;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.briretec.cloud.sdk.callback.SearchCallback;
import com.briretec.cloud.sdk.enums.SortType;
import com.briretec.cloud.sdk.enums.ThumbnailSize;
import com.briretec.cloud.sdk.exception.CloudAPIException;
import com.briretec.cloud.sdk.exception.SearchException;
import com.briretec.cloud.sdk.list.ItemList;
import com.briretec.cloud.sdk.list.item.Artist;
import com.briretec.cloud.sdk.list.item.File;
import com.briretec.cloud.sdk.list.item.FullviewItem;
import com.briretec.cloud.sdk.list.item.Genre;
import com.briretec.cloud.sdk.list.item.Photo;

import org.junit.Test;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import javax.imageio.ImageIO;

public class FullviewTest extends CloudTestBase {

    /** Signs in and puts two images, two tagged audio files, a video and two documents on the server. */
    private void upload() throws Exception {
        // The Music folder has to exist before files can be put into it.
        signIn();
        api.createFolder(context, "/Documents", "Music", null);
        put("/Pictures", "a.png", image(4, 3, "png"));
        put("/Pictures", "b.jpg", image(2, 5, "jpg"));
        put("/Documents/Music", "one.mp3", mp3("One", "Alpha", "First", 1, 17));
        put("/Documents/Music", "two.mp3", mp3("Two", "Beta", "Second", 2, 8));
        // An eight-byte MP4 box header, a length of 8 followed by the type ftyp, which the test
        // expects to be typed video/mp4.
        put("/Documents", "clip.mp4", new byte[]{0, 0, 0, 8, 'f', 't', 'y', 'p'});
        put("/Documents", "notes.pdf", "%PDF-1.4\n%%EOF\n".getBytes(StandardCharsets.US_ASCII));
        put("/Documents", "readme.txt", "read me".getBytes(StandardCharsets.US_ASCII));
    }

    private void put(String folder, String name, byte[] data) throws Exception {
        // uploadFile takes a local path, so the bytes are first written to the cache directory
        // under the name they get on the server.
        java.io.File local = new java.io.File(context.getCacheDir(), name);
        Files.write(local.toPath(), data);
        assertTrue(api.uploadFile(context, folder, name, local.getPath()));
    }

    private static byte[] image(int width, int height, String format) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A blank RGB image of the given size; only its dimensions and format are read back.
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), format, out);
        return out.toByteArray();
    }

    /** Some bytes and an ID3v1 tag: title, artist, album, year 2001, track and genre number. */
    private static byte[] mp3(String title, String artist, String album, int track, int genre) {
        // 64 zero bytes and then the 128-byte ID3v1 tag, which that format places at the end of
        // the file; the total of 192 is the size the fullview test expects.
        byte[] data = new byte[64 + 128];
        String[] fields = {"TAG", title, artist, album, "2001"};
        // Each offset is 64 plus the field's place in the tag: TAG at 0, title at 3, artist at 33,
        // album at 63 and year at 93, the three text fields 30 bytes wide each.
        int[] offsets = {64, 67, 97, 127, 157};
        for (int i = 0; i < fields.length; i++) {
            byte[] text = fields[i].getBytes(StandardCharsets.ISO_8859_1);
            System.arraycopy(text, 0, data, offsets[i], text.length);
        }
        // Tag byte 126 holds the track and byte 127 the genre number; byte 125 stays zero, which
        // in ID3v1.1 marks byte 126 as a track. The tests expect genre 17 to read as Rock.
        data[190] = (byte) track;
        data[191] = (byte) genre;
        return data;
    }

    /** Runs a search and returns the list it gave, or the error. */
    private Object search(CloudAPI.QueryType type, String query, String sortBy, int limit) throws Exception {
        // The callback may run on another thread, so the list or the error goes through an
        // AtomicReference, and waitFor polls until one has been stored.
        AtomicReference<Object> result = new AtomicReference<>();
        api.search(context, type, query, null, sortBy, limit, new SearchCallback() {
            @Override
            public void onSuccess(ItemList<FullviewItem> results, boolean hasMore) {
                // hasMore is not kept; only the list is returned.
                result.set(results);
            }

            @Override
            public void onError(SearchException error) {
                result.set(error);
            }
        });
        waitFor(() -> result.get() != null);
        return result.get();
    }

    @Test
    public void fullviewHoldsEveryFileAndFolderAndADeltaDropsWhatTheServerRemoved() throws Exception {
        upload();
        Map<String, FullviewItem> items = new HashMap<>();
        ItemList<FullviewItem> list = api.fullview(context);
        // Keys join parent path and name, so two items of the same name in different folders stay
        // apart.
        for (FullviewItem item; (item = list.next()) != null; ) {
            items.put(item.getParentPath() + "/" + item.getName(), item);
        }
        // The seven uploaded files plus the Music folder make 8.
        assertEquals(8, items.size());
        assertEquals("directory", items.get("/Documents/Music").getMimeType());
        FullviewItem png = items.get("/Pictures/a.png");
        assertEquals("image/png", png.getMimeType());
        assertEquals(4, png.getWidth());
        assertEquals(3, png.getHeight());
        // The URI the item reports must equal the one the server store holds for that file.
        assertEquals(server.store.get("/Pictures/a.png").uri(), png.getUri());
        assertEquals(5, items.get("/Pictures/b.jpg").getHeight());
        FullviewItem one = items.get("/Documents/Music/one.mp3");
        // 192 bytes is the 64 padding bytes plus the 128-byte tag; the year comes from the tag's
        // 2001 text.
        assertEquals(asList("audio/mpeg", "One", "Alpha", "First", "Rock", 1, 2001, 192L),
                asList(one.getMimeType(), one.getTitle(), one.getArtist(), one.getAlbum(), one.getGenre(), one.getTrack(),
                        one.getYear(), one.getSize()));
        assertEquals("video/mp4", items.get("/Documents/clip.mp4").getMimeType());

        // These changes go to the store directly, not through api, so the next listing can reflect
        // them only by fetching changes from the server.
        server.store.delete("/Documents/notes.pdf", false);
        server.store.rename("/Documents/readme.txt", "/Documents/read.txt");
        // notes.pdf is gone and readme.txt appears only under its new name.
        assertEquals(asList("read.txt"), names(api.getDocuments(context, SortType.NAME)));

        // A root folder whose name holds &, # and a space checks that the next fullview still
        // takes in the items beneath it.
        server.store.addFolder("", "R&D #2");
        server.store.putFile("/R&D #2", "plan.txt", new byte[3]);
        assertTrue(names(api.fullview(context)).contains("plan.txt"));
    }

    @Test
    public void searchGivesOnlyTheMatchesSortedAndLimitedAndAnInvalidQueryReachesOnError() throws Exception {
        upload();
        // Sorted by name descending, two.mp3 is ahead of one.mp3, and the limit of 1 keeps only
        // it.
        assertEquals(asList("two.mp3"), names((ItemList<?>) search(CloudAPI.QueryType.SQL, "MimeType LIKE '%audio%'", "name DESC", 1)));
        assertEquals(asList("b.jpg", "a.png"), names((ItemList<?>) search(CloudAPI.QueryType.LUCENE, "MimeType:image*", "name DESC", -1)));
        // Both terms must match: only one.mp3 is audio with the genre Rock, so the terms combine
        // as AND.
        assertEquals(asList("one.mp3"), names((ItemList<?>) search(CloudAPI.QueryType.LUCENE, "MimeType:audio* Genre:Rock", null, -1)));
        // A date bound on versionCreated combines with the genre term; the freshly uploaded file
        // passes it.
        assertEquals(asList("one.mp3"), names((ItemList<?>) search(CloudAPI.QueryType.LUCENE, "Genre:Rock versionCreated>=2000-01-01", null, -1)));
        // An unknown column reaches onError instead of onSuccess, and search returns that error.
        SearchException error = (SearchException) search(CloudAPI.QueryType.SQL, "NoSuchColumn = 1", null, -1);
        assertEquals(CloudAPIException.ErrorCode.ERROR_INVALID_SEARCH_QUERY, error.getCode());
    }

    @Test
    public void mediaListsGiveOnlyTheirKind() throws Exception {
        upload();
        ItemList<Photo> photos = api.getPhotos(context, SortType.NAME);
        // a.png was made 4 pixels wide.
        assertEquals(4, photos.getItem(0).getWidth());
        assertEquals(asList("a.png", "b.jpg"), names(photos));
        assertEquals(asList("one.mp3", "two.mp3"), names(api.getAudios(context, SortType.NAME)));
        assertEquals(asList("clip.mp4"), names(api.getVideos(context, null)));
        assertEquals(asList("notes.pdf", "readme.txt"), names(api.getDocuments(context, SortType.NAME)));
        // Sizes are kept as text; they sort as numbers (7 bytes before 15).
        assertEquals(asList("readme.txt", "notes.pdf"), names(api.getDocuments(context, SortType.SIZE)));
    }

    @Test
    public void albumsGenresAndArtistsAreOneEntryEachAndGiveTheirAudioFiles() throws Exception {
        upload();
        assertEquals(asList("First", "Second"), names(api.getMusicAlbums(context, SortType.ALBUM)));
        // Album item 1 is Second, which only two.mp3 carries.
        assertEquals(asList("two.mp3"), names(api.getMusicAlbums(context, SortType.ALBUM).getItem(1).getFiles(context, SortType.NAME)));
        ItemList<Genre> genres = api.getGenres(context);
        // Genre item 0 is Jazz, the genre of two.mp3 (number 8), listed before Rock.
        assertEquals(asList("two.mp3"), names(genres.getItem(0).getFiles(context, SortType.NAME)));
        assertEquals(asList("Jazz", "Rock"), names(genres));
        ItemList<Artist> artists = api.getArtists(context);
        // Artist item 0 is Alpha, the artist of one.mp3; a null sort type is accepted here.
        assertEquals(asList("one.mp3"), names(artists.getItem(0).getFiles(context, null)));
        assertEquals(asList("Alpha", "Beta"), names(artists));
        // The lists sort by genre and artist without touching the order an app gave those sort types.
        SortType.GENRE.setOrder(SortType.SortOrder.DESC);
        try {
            api.getGenres(context);
            // With GENRE descending, Rock (one.mp3) comes before Jazz (two.mp3).
            assertEquals(asList("one.mp3", "two.mp3"), names(api.getAudios(context, SortType.GENRE)));
        } finally {
            SortType.GENRE.setOrder(SortType.SortOrder.ASC);
        }
    }

    @Test
    public void fileItemOperationsTakeEffectOnTheServer() throws Exception {
        upload();
        ItemList<File> documents = api.getDocuments(context, SortType.NAME);
        File pdf = documents.getItem(0);
        File txt = documents.getItem(1);
        java.io.File downloads = new java.io.File(context.getCacheDir(), "downloads");
        // mkdir returns false if the folder cannot be created, for example when it already exists.
        assertTrue(downloads.mkdir());
        assertTrue(txt.download(context, downloads.getPath()));
        // The downloaded file keeps the item's name, readme.txt.
        assertEquals("read me", new String(Files.readAllBytes(new java.io.File(downloads, "readme.txt").toPath()), StandardCharsets.US_ASCII));
        assertEquals("read.txt", txt.rename(context, "read.txt", null, "/Documents").getName());
        assertNull(server.store.get("/Documents/readme.txt"));
        // The copy is made under read.txt, so the item follows its own rename.
        assertEquals("/Pictures", txt.copy(context, null, null, "/Pictures", null).getParentPath());
        assertNotNull(server.store.get("/Documents/read.txt"));
        assertNotNull(server.store.get("/Pictures/read.txt"));
        // The delete below finds pdf in Music, so the item also tracks its new parent after a
        // move.
        assertEquals("/Documents/Music", pdf.move(context, null, null, "/Documents/Music").getParentPath());
        assertNull(server.store.get("/Documents/notes.pdf"));
        assertTrue(pdf.delete(context, true));
        assertNull(server.store.get("/Documents/Music/notes.pdf"));
        // Purging with true leaves nothing in the Documents trash.
        assertTrue(server.store.trash("Documents").isEmpty());
    }

    @Test
    public void fileItemThumbnailsComeFromTheServer() throws Exception {
        upload();
        File png = api.getPhotos(context, SortType.NAME).getItem(0);
        ByteArrayOutputStream[] outs = {new ByteArrayOutputStream(), new ByteArrayOutputStream(), new ByteArrayOutputStream()};
        assertTrue(png.getThumbnailToStream(context, outs[0]));
        // Three ways to ask for a thumbnail: the default, an explicit 2 by 1 size and the XS size;
        // each must give bytes ImageIO can decode as an image.
        assertTrue(png.getThumbnailToStream(context, outs[1], 2, 1));
        assertTrue(png.getThumbnailToStream(context, outs[2], ThumbnailSize.XS));
        for (ByteArrayOutputStream out : outs) {
            assertNotNull(ImageIO.read(new ByteArrayInputStream(out.toByteArray())));
        }
    }
}
