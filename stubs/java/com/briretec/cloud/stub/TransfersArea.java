/*
 * Stand-in for the cloud service (test and example use only): upload (an intent, then one upload
 * or numbered chunks and a commit), download and thumbnails.
 */
package com.briretec.cloud.stub;

import org.json.JSONException;
import org.json.JSONObject;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

class TransfersArea implements StubServer.Area {

    /** What an upload intent announced, and the chunks received so far by number. */
    private static class Upload {
        String path;
        String name;
        long size;
        String checksum;
        boolean chunk;
        final Map<Integer, byte[]> chunks = new TreeMap<>();
    }

    /** The longer side, in pixels, of the named thumbnail sizes (ThumbnailSize XS, S, M); the shape is kept. */
    private static final Map<String, Integer> SIZES = new HashMap<>();
    static {
        SIZES.put("xs", 64);
        SIZES.put("s", 128);
        SIZES.put("m", 256);
    }

    private final StubServer server;
    private final Map<String, Upload> uploads = new ConcurrentHashMap<>();

    TransfersArea(StubServer server) {
        this.server = server;
    }

    @Override
    public boolean handle(Exchange exchange) throws IOException, JSONException {
        String path = exchange.path();
        if (path.equals("/cloud/1/fileupload/intent")) {
            intent(exchange);
        } else if (path.equals("/cloud/1/fileupload/upload") && exchange.method().equals("POST")) {
            upload(exchange);
        } else if (path.equals("/cloud/1/fileupload/commit") && exchange.method().equals("POST")) {
            commit(exchange);
        } else if (path.startsWith("/cloud/1/files/") && exchange.method().equals("GET")) {
            Store.Node node = server.store.get(path.substring("/cloud/1/files".length()));
            if (node == null || node.folder) {
                exchange.sendStatus(404);
            } else {
                exchange.send(200, node.data, Attributes.mimeType(node.name));
            }
        } else if (path.startsWith("/cloud/1/thumbnails/") && exchange.method().equals("GET")) {
            thumbnail(exchange, server.store.byContentToken(path.substring("/cloud/1/thumbnails/".length())));
        } else {
            return false;
        }
        return true;
    }

    private void intent(Exchange exchange) throws IOException, JSONException {
        Upload upload = new Upload();
        upload.path = exchange.param("path");
        upload.name = exchange.param("name");
        upload.checksum = exchange.param("checksum");
        upload.chunk = "true".equals(exchange.param("chunk"));
        Store.Node folder = upload.path == null ? null : server.store.get(upload.path);
        if (folder == null || !folder.folder || upload.name == null || upload.name.isEmpty() || upload.checksum == null) {
            exchange.sendStatus(404);
            return;
        }
        upload.size = Long.parseLong(exchange.param("size"));
        String session = StubServer.newToken();
        uploads.put(session, upload);
        String base = StubServer.baseUrl() + "/cloud/1/fileupload/";
        exchange.send(200, new JSONObject().put("uploadurls", new JSONObject()
                .put("uploadurl", base + "upload?session=" + session).put("commiturl", base + "commit?session=" + session)));
    }

    private void upload(Exchange exchange) throws IOException, JSONException {
        Upload upload = uploads.get(String.valueOf(exchange.param("session")));
        if (upload == null) {
            exchange.sendStatus(404);
        } else if (upload.chunk != (exchange.param("offset") != null)) {
            exchange.sendStatus(400);
        } else if (upload.chunk) {
            synchronized (upload) {
                upload.chunks.put(Integer.parseInt(exchange.param("offset")), exchange.body());
            }
            exchange.send(201, new JSONObject());
        } else if (upload.checksum.equals(exchange.param("checksum"))) {
            uploads.remove(exchange.param("session"));
            store(exchange, upload, exchange.body());
        } else {
            exchange.sendStatus(400);
        }
    }

    private void commit(Exchange exchange) throws IOException, JSONException {
        Upload upload = uploads.remove(String.valueOf(exchange.param("session")));
        if (upload == null || !upload.chunk) {
            exchange.sendStatus(404);
            return;
        }
        ByteArrayOutputStream joined = new ByteArrayOutputStream();
        synchronized (upload) {
            for (byte[] chunk : upload.chunks.values()) {
                joined.write(chunk);
            }
        }
        store(exchange, upload, joined.toByteArray());
    }

    /** Keeps the file if its size and checksum are the announced ones; an existing file stays as it is. */
    private void store(Exchange exchange, Upload upload, byte[] data) throws IOException, JSONException {
        if (data.length != upload.size || !Store.sha256(data).equals(upload.checksum)) {
            exchange.sendStatus(400);
            return;
        }
        Store.Node existing = server.store.get(upload.path + "/" + upload.name);
        if (existing != null) {
            exchange.send(200, new JSONObject().put("file", Attributes.fileEntry(existing)));
            return;
        }
        Store.Node node = server.store.putFile(upload.path, upload.name, data);
        exchange.send(201, new JSONObject().put("file", Attributes.fileEntry(node)));
    }

    /**
     * A stored image scaled to a named size or to exactly th x tw, as PNG. A file that is not an
     * image is refused with 412, which the client reads as a thumbnail it did not get.
     */
    private void thumbnail(Exchange exchange, Store.Node node) throws IOException {
        BufferedImage image = node == null ? null : Attributes.image(node);
        if (node == null || image == null) {
            exchange.sendStatus(node == null ? 404 : 412);
            return;
        }
        int width;
        int height;
        if (exchange.param("size") != null) {
            Integer longer = SIZES.get(exchange.param("size"));
            double scale = longer == null ? 0 : (double) longer / Math.max(image.getWidth(), image.getHeight());
            width = (int) Math.round(image.getWidth() * scale);
            height = (int) Math.round(image.getHeight() * scale);
        } else {
            width = number(exchange.param("tw"));
            height = number(exchange.param("th"));
        }
        if (width <= 0 || height <= 0) {
            exchange.sendStatus(400);
            return;
        }
        BufferedImage thumbnail = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D graphics = thumbnail.createGraphics();
        graphics.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        graphics.drawImage(image, 0, 0, width, height, null);
        graphics.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(thumbnail, "png", png);
        exchange.send(200, png.toByteArray(), "image/png");
    }

    private static int number(String value) {
        return value != null && value.matches("\\d{1,5}") ? Integer.parseInt(value) : 0;
    }
}
