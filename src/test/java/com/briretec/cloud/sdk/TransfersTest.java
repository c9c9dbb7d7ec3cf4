/*
 * Tests uploads, downloads and thumbnails against the server, signed in before each test. Local
 * files are written into a TemporaryFolder that the rule creates and removes around each test.
 * Upload failures are checked by the ErrorCode of the CloudAPIException they throw.
 */
package com.briretec.cloud.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.briretec.cloud.sdk.enums.ThumbnailSize;
import com.briretec.cloud.sdk.exception.CloudAPIException;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Random;

import javax.imageio.ImageIO;

public class TransfersTest extends CloudTestBase {

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @Before
    public void signedIn() throws Exception {
        signIn();
    }

    private String local(String name, byte[] data) throws Exception {
        // The full path of the written file is returned, ready to pass to uploadFile.
        return Files.write(new File(temp.getRoot(), name).toPath(), data).toString();
    }

    private byte[] downloaded(String parentPath, String name) throws Exception {
        // try-with-resources closes the download stream even when reading fails.
        try (InputStream in = api.downloadFile(context, parentPath, name)) {
            return in.readAllBytes();
        }
    }

    private static byte[] random(int size) {
        byte[] data = new byte[size];
        // The generator is seeded with the size, so a given size always yields the same bytes on
        // every run.
        new Random(size).nextBytes(data);
        return data;
    }

    private void assertUploadFails(String file, CloudAPIException.ErrorCode code) {
        try {
            // Every upload here targets /Documents/note.txt, so a second one after a successful
            // upload of that name hits an existing file.
            api.uploadFile(context, "/Documents", "note.txt", file);
            fail("upload of " + file + " succeeded");
        } catch (CloudAPIException e) {
            assertEquals(code, e.getCode());
        }
    }

    @Test
    public void smallAndChunkedUploadsStandInTheFolder() throws Exception {
        byte[] small = random(5000);
        // This is 2,097,152 + 102,400 = 2,199,552 bytes, the large case the test name calls
        // chunked.
        byte[] big = random(2 * 1024 * 1024 + 100 * 1024);
        // The local file name differs from the remote one, so the stored name must come from the
        // argument.
        assertTrue(api.uploadFile(context, "/Documents", "note.txt", local("draft.tmp", small)));
        assertTrue(api.uploadFile(context, "/Documents", "big copy.bin", local("local-big.bin", big)));
        assertArrayEquals(small, downloaded("/Documents", "note.txt"));
        assertArrayEquals(big, downloaded("/Documents", "big copy.bin"));
        // A name with &, #, + and % checks that characters special in URLs survive the round trip.
        assertTrue(api.uploadFile(context, "/Documents", "R&D #2+%.txt", local("rd.tmp", small)));
        assertArrayEquals(small, downloaded("/Documents", "R&D #2+%.txt"));
        // note.txt already exists, so the upload fails with ERROR_FILE_ALREADY_EXIST.
        assertUploadFails(local("again.tmp", small), CloudAPIException.ErrorCode.ERROR_FILE_ALREADY_EXIST);
    }

    @Test
    public void downloadsIntoFolderAndAsStream() throws Exception {
        byte[] data = random(3000);
        server.store.putFile("/Documents", "a b.txt", data);
        // Given a folder, the download is written there under the remote name "a b.txt".
        assertTrue(api.downloadFile(context, "/Documents", "a b.txt", temp.getRoot().getPath()));
        assertArrayEquals(data, Files.readAllBytes(new File(temp.getRoot(), "a b.txt").toPath()));
        assertArrayEquals(data, downloaded("/Documents", "a b.txt"));
    }

    @Test
    public void thumbnailsAreScaledImages() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB), "png", png);
        assertTrue(api.uploadFile(context, "/Pictures", "photo.png", local("photo.png", png.toByteArray())));
        // Thumbnails are requested by the content token the server stored for the uploaded image.
        String token = server.store.get("/Pictures/photo.png").contentToken;
        // With no size, the 400x300 image comes back at 256x192, the same 4:3 shape scaled by
        // 0.64.
        assertThumbnail(256, 192, out -> api.getThumbnailToStream(context, token, out));
        // Passing 50 and then 80 is expected to give an image 80 wide and 50 high, not kept at the
        // 4:3 shape.
        assertThumbnail(80, 50, out -> api.getThumbnailToStream(context, token, out, 50, 80));
        assertThumbnail(64, 48, out -> api.getThumbnailToStream(context, token, out, ThumbnailSize.XS));
        String text = server.store.putFile("/Documents", "note.txt", random(100)).contentToken;
        // A text file has no thumbnail, so the call returns false.
        assertFalse(api.getThumbnailToStream(context, text, new ByteArrayOutputStream()));
    }

    private interface Fetch {
        boolean into(ByteArrayOutputStream out);
    }

    private static void assertThumbnail(int width, int height, Fetch fetch) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        assertTrue(fetch.into(out));
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(out.toByteArray()));
        // Comparing "WxH" strings shows both sides' dimensions when the assertion fails.
        assertEquals(width + "x" + height, image.getWidth() + "x" + image.getHeight());
    }

    @Test
    public void missingOrEmptyLocalFileSendsNothing() throws Exception {
        // The server is stopped first, so both failures must be caught locally before any request
        // is made.
        server.stop();
        assertUploadFails(new File(temp.getRoot(), "gone.txt").getPath(), CloudAPIException.ErrorCode.ERROR_FILE_NOT_FOUND);
        // An empty local file fails with the same ERROR_FILE_NOT_FOUND code as a missing one.
        assertUploadFails(local("empty.txt", new byte[0]), CloudAPIException.ErrorCode.ERROR_FILE_NOT_FOUND);
    }
}
