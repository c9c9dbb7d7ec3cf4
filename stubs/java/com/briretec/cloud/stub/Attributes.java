/*
 * Stand-in for the cloud service (test and example use only): the system attributes the service
 * computes for a stored file. MimeType comes from the name's extension, Width and Height from a
 * stored image, and Title, Artist, Album, Year, Track and Genre from an audio file's ID3v1 tag.
 */
package com.briretec.cloud.stub;

import org.json.JSONException;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;

public final class Attributes {

    /** The ID3v1 genre names, by the genre byte of the tag. */
    private static final String[] GENRES = {"Blues", "Classic Rock", "Country", "Dance", "Disco", "Funk", "Grunge",
            "Hip-Hop", "Jazz", "Metal", "New Age", "Oldies", "Other", "Pop", "R&B", "Rap", "Reggae", "Rock", "Techno",
            "Industrial", "Alternative", "Ska", "Death Metal", "Pranks", "Soundtrack", "Euro-Techno", "Ambient",
            "Trip-Hop", "Vocal", "Jazz+Funk", "Fusion", "Trance", "Classical", "Instrumental", "Acid", "House", "Game",
            "Sound Clip", "Gospel", "Noise", "AlternRock", "Bass", "Soul", "Punk", "Space", "Meditative",
            "Instrumental Pop", "Instrumental Rock", "Ethnic", "Gothic", "Darkwave", "Techno-Industrial", "Electronic",
            "Pop-Folk", "Eurodance", "Dream", "Southern Rock", "Comedy", "Cult", "Gangsta", "Top 40", "Christian Rap",
            "Pop/Funk", "Jungle", "Native American", "Cabaret", "New Wave", "Psychadelic", "Rave", "Showtunes",
            "Trailer", "Lo-Fi", "Tribal", "Acid Punk", "Acid Jazz", "Polka", "Retro", "Musical", "Rock & Roll",
            "Hard Rock"};

    private Attributes() {
    }

    public static String mimeType(String name) {
        String type = URLConnection.getFileNameMap().getContentTypeFor(name);
        return type == null ? "application/octet-stream" : type;
    }

    /** The stored image, or null when the bytes are not an image. */
    public static BufferedImage image(Store.Node node) {
        try {
            return node.data == null ? null : ImageIO.read(new ByteArrayInputStream(node.data));
        } catch (IOException e) {
            return null;
        }
    }

    /** The attributes of a file, under the keys the client reads. */
    public static JSONObject of(Store.Node node) throws JSONException {
        String mimeType = mimeType(node.name);
        JSONObject attributes = new JSONObject().put("MimeType", mimeType)
                .put("CreationDate", node.versionCreated).put("Favorite", false);
        if (mimeType.startsWith("image/")) {
            BufferedImage image = image(node);
            if (image != null) {
                attributes.put("Width", image.getWidth()).put("Height", image.getHeight());
            }
        }
        byte[] data = node.data;
        if (data != null && data.length >= 128 && new String(data, data.length - 128, 3, StandardCharsets.ISO_8859_1).equals("TAG")) {
            int tag = data.length - 128;
            putText(attributes, "Title", data, tag + 3, 30);
            putText(attributes, "Artist", data, tag + 33, 30);
            putText(attributes, "Album", data, tag + 63, 30);
            String year = text(data, tag + 93, 4);
            if (year.matches("\\d{4}")) {
                attributes.put("Year", Integer.parseInt(year));
            }
            if (data[tag + 125] == 0 && data[tag + 126] != 0) {
                attributes.put("Track", data[tag + 126] & 0xff);
            }
            int genre = data[tag + 127] & 0xff;
            if (genre < GENRES.length) {
                attributes.put("Genre", GENRES[genre]);
            }
        }
        return attributes;
    }

    private static String text(byte[] data, int offset, int length) {
        return new String(data, offset, length, StandardCharsets.ISO_8859_1).replace("\0", "").trim();
    }

    private static void putText(JSONObject attributes, String key, byte[] data, int offset, int length) throws JSONException {
        String value = text(data, offset, length);
        if (!value.isEmpty()) {
            attributes.put(key, value);
        }
    }

    /** A file's entry in the shape of a folder listing. */
    public static JSONObject fileEntry(Store.Node node) throws JSONException {
        return new JSONObject().put("name", node.name).put("parentPath", node.parentPath).put("size", node.size())
                .put("extension", node.extension()).put("contentToken", node.contentToken).put("checksum", node.checksum)
                .put("versionCreated", node.versionCreated).put("deleted", false).put("version", node.version)
                .put("uri", node.uri()).put("systemAttributes", of(node));
    }
}
