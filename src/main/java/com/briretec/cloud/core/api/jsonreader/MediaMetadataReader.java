/*
 * Copies the recognised fields of one JSON object into a caller-supplied ContentValues, using the
 * JSON names as keys. Each field is converted to its own type, booleans become 1 or 0, and null or
 * unknown fields are skipped. The reader must be positioned just before the object's opening
 * brace. After a normal return it sits just past the closing brace; after an error it may be left
 * part-way through the object.
 */
package com.briretec.cloud.core.api.jsonreader;

import android.content.ContentValues;
import android.util.JsonReader;
import android.util.JsonToken;
import android.util.Log;

public class MediaMetadataReader {

    /**
     * Fills values in place and returns the same instance. Any exception is logged and swallowed,
     * so values keeps whatever fields were put before the failure.
     */
    public ContentValues readMetadata(JsonReader reader, ContentValues values) {
        try {

            reader.beginObject();

            while (reader.hasNext()) {
                String name = reader.nextName();
                // The null check comes before any name match, so a JSON null for any field
                // consumes the token and stores nothing under that key.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                } else if ("MimeType".equals(name)) {
                    values.put("MimeType", reader.nextString());
                } else if ("CaptureDate".equals(name)) {
                    values.put("CaptureDate", reader.nextString());
                } else if ("Width".equals(name)) {
                    // Width and Height use nextString, which on android.util.JsonReader also
                    // accepts a JSON number and returns its text, so a width of 1920 is stored as
                    // the string "1920".
                    values.put("Width", reader.nextString());
                } else if ("Height".equals(name)) {
                    values.put("Height", reader.nextString());
                } else if ("Album".equals(name)) {
                    values.put("Album", reader.nextString());
                } else if ("Artist".equals(name)) {
                    values.put("Artist", reader.nextString());
                } else if ("Genre".equals(name)) {
                    values.put("Genre", reader.nextString());
                } else if ("Title".equals(name)) {
                    values.put("Title", reader.nextString());
                } else if ("AlbumArtist".equals(name)) {
                    values.put("AlbumArtist", reader.nextString());
                } else if ("deleted".equals(name)) {
                    // true becomes 1 and false becomes 0, since SQLite has no boolean type;
                    // Favorite and IsRootBackupFolder follow the same rule.
                    values.put("deleted", reader.nextBoolean() ? 1 : 0);
                } else if ("Compilation".equals(name)) {
                    // nextInt throws on a value that is not a whole number, for example 1.5. The
                    // catch below then ends the whole loop, so fields after it are not read.
                    values.put("Compilation", reader.nextInt());
                } else if ("CreationDate".equals(name)) {
                    values.put("CreationDate", reader.nextString());
                } else if ("Duration".equals(name)) {
                    // Duration is read as a long, so values above the int range are kept intact.
                    values.put("Duration", reader.nextLong());
                } else if ("Favorite".equals(name)) {
                    values.put("Favorite", reader.nextBoolean() ? 1 : 0);
                } else if ("GeoLatitude".equals(name)) {
                    // Latitude and longitude keep their fractional part as doubles.
                    values.put("GeoLatitude", reader.nextDouble());
                } else if ("GeoLongitude".equals(name)) {
                    values.put("GeoLongitude", reader.nextDouble());
                } else if ("IsRootBackupFolder".equals(name)) {
                    values.put("IsRootBackupFolder", reader.nextBoolean() ? 1 : 0);
                } else if ("LocationStreet".equals(name)) {
                    values.put("LocationStreet", reader.nextString());
                } else if ("LocationLocality".equals(name)) {
                    values.put("LocationLocality", reader.nextString());
                } else if ("LocationCounty".equals(name)) {
                    values.put("LocationCounty", reader.nextString());
                } else if ("LocationCountry".equals(name)) {
                    values.put("LocationCountry", reader.nextString());
                } else if ("LocationRegion".equals(name)) {
                    values.put("LocationRegion", reader.nextString());
                } else if ("LocationPostalCode".equals(name)) {
                    values.put("LocationPostalCode", reader.nextString());
                } else if ("LocationCountryCode".equals(name)) {
                    values.put("LocationCountryCode", reader.nextString());
                } else if ("ModificationDate".equals(name)) {
                    values.put("ModificationDate", reader.nextString());
                } else if ("Orientation".equals(name)) {
                    values.put("Orientation", reader.nextInt());
                } else if ("Priority".equals(name)) {
                    values.put("Priority", reader.nextInt());
                } else if ("Source".equals(name)) {
                    values.put("Source", reader.nextString());
                } else if ("Tags".equals(name)) {
                    values.put("Tags", reader.nextString());
                } else if ("TimelineDate".equals(name)) {
                    values.put("TimelineDate", reader.nextString());
                } else if ("Track".equals(name)) {
                    values.put("Track", reader.nextInt());
                } else if ("Year".equals(name)) {
                    values.put("Year", reader.nextInt());
                } else {
                    // skipValue consumes the whole value, including nested objects or arrays, so
                    // the next nextName call lines up with the following field.
                    reader.skipValue();
                }
            }

            // Consumes the closing brace, so the caller's reader is ready for whatever follows
            // this object.
            reader.endObject();

        } catch (Exception e) {
            // IO errors and type-mismatch errors from the reader both land here.
            Log.e("Resource", "Exception reading the response");
        }
        return values;
    }
}
