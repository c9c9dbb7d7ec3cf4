/*
 * Copies one JSON object of media attributes into a ContentValues the caller supplies, and returns
 * that same instance. Each known key is read with its own typed call: most as strings, booleans as
 * 1 or 0, and a few as int, long or double. Unknown keys and null values are skipped, so such
 * columns stay absent from the map. The reader must sit on the object's opening brace; on success
 * it is left just past the closing brace, so the caller can go on to its next key.
 */
package com.briretec.cloud.core.api.jsonreader;

import android.content.ContentValues;
import android.util.JsonReader;
import android.util.JsonToken;
import android.util.Log;

public class MediaMetadataJsonReader {

    /**
     * Keys are added to the map passed in, so keys the caller already put there stay. The names
     * read here do not overlap the keys that readFileEntry puts in before calling.
     */
    public ContentValues readMediaAttributes(JsonReader reader, ContentValues values) {

        try {
            reader.beginObject();
            while (reader.hasNext()) {
                String name = reader.nextName();
                // A null is consumed but not stored. An update made with these values then leaves
                // that column's current database value in place rather than clearing it.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    continue;
                }
                if ("MimeType".equals(name)) {
                    values.put("MimeType", reader.nextString());
                } else if ("CaptureDate".equals(name)) {
                    values.put("CaptureDate", reader.nextString());
                } else if ("Width".equals(name)) {
                    // Width and Height are stored as text. Android's JsonReader returns a numeric
                    // token such as 1920 as the string "1920", so both forms are accepted.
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
                    // JSON true is stored as 1 and false as 0. Favorite and IsRootBackupFolder
                    // below use the same mapping.
                    values.put("deleted", reader.nextBoolean() ? 1 : 0);
                } else if ("Compilation".equals(name)) {
                    // nextInt throws for a fractional number such as 1.5, or for a value outside
                    // int range. The catch below then stops reading this object.
                    values.put("Compilation", reader.nextInt());
                } else if ("CreationDate".equals(name)) {
                    values.put("CreationDate", reader.nextString());
                } else if ("Duration".equals(name)) {
                    // Duration is read as a long rather than an int, so a value above 2147483647
                    // still fits. A fractional value makes nextLong throw.
                    values.put("Duration", reader.nextLong());
                } else if ("Favorite".equals(name)) {
                    values.put("Favorite", reader.nextBoolean() ? 1 : 0);
                } else if ("GeoLatitude".equals(name)) {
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
                    // An unknown key's value is skipped whole, nested objects and arrays included,
                    // so the loop stays aligned on the next name.
                    reader.skipValue();
                }

            }
            // This consumes the closing brace. Without it, the caller's next nextName would meet
            // END_OBJECT instead of its own key.
            reader.endObject();

            return values;
        } catch (Exception e) {
            // The exception is swallowed here, so the reader may stay inside this object; the
            // caller's next read then fails, which rolls back the whole delta.
            Log.e("Resource", "Exception reading the response");
        }

        // This line is reached only after an exception. values then holds whatever keys were put
        // before the failure.
        return values;
    }
}
