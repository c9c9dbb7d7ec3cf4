/*
 * Turns one row of the inherited cursor into a MetadataEntry by copying each known column into its
 * setter. Columns that hold null are skipped, so the entry keeps its defaults for them. Most
 * values are read with the cursor getter that matches the setter's type. A few are stored as text
 * and parsed in Java: the flags through Boolean.parseBoolean, and Height, Width and size through
 * integer or long parsing. Any exception from a read or a parse abandons the whole entry and
 * returns null, and so does a missing cursor.
 */
package com.briretec.cloud.core.list;

import android.util.Log;

import com.briretec.cloud.core.list.item.MetadataEntry;
import com.briretec.cloud.sdk.list.item.Item;

public class MetadataList extends CursorItemList {

    @Override
    protected Item buildItem() {
        if(cursor != null){
            try {
                // A fresh entry on every call, so no values carry over from an earlier row.
                MetadataEntry item = new MetadataEntry();

                // Required, read without a null check
                item.setName(cursor.getString(cursor.getColumnIndex("name")));
                // count and version are integer columns read straight with getInt.
                if(!cursor.isNull(cursor.getColumnIndex("count"))){
                    item.setCount(cursor.getInt(cursor.getColumnIndex("count")));
                }
                if(!cursor.isNull(cursor.getColumnIndex("version"))){
                    item.setVersion(cursor.getInt(cursor.getColumnIndex("version")));
                }
                if(!cursor.isNull(cursor.getColumnIndex("uri"))){
                    item.setUri(cursor.getString(cursor.getColumnIndex("uri")));
                }
                if(!cursor.isNull(cursor.getColumnIndex("AlbumArtist"))){
                    item.setAlbumArtist(cursor.getString(cursor.getColumnIndex("AlbumArtist")));
                }
                if(!cursor.isNull(cursor.getColumnIndex("Album"))){
                    item.setAlbum(cursor.getString(cursor.getColumnIndex("Album")));
                }
                if(!cursor.isNull(cursor.getColumnIndex("Artist"))){
                    item.setArtist(cursor.getString(cursor.getColumnIndex("Artist")));
                }
                if(!cursor.isNull(cursor.getColumnIndex("CaptureDate"))){
                    item.setCapturedDate(cursor.getString(cursor.getColumnIndex("CaptureDate")));
                }
                // checksum is copied as an opaque string; nothing here verifies it.
                if(!cursor.isNull(cursor.getColumnIndex("checksum"))){
                    item.setChecksum(cursor.getString(cursor.getColumnIndex("checksum")));
                }
                if(!cursor.isNull(cursor.getColumnIndex("Compilation"))){
                    item.setCompilation(cursor.getInt(cursor.getColumnIndex("Compilation")));
                }
                if(!cursor.isNull(cursor.getColumnIndex("CreationDate"))){
                    item.setCreationDate(cursor.getString(cursor.getColumnIndex("CreationDate")));
                }
                // Duration is read as a long, so values beyond the int range are kept whole.
                if(!cursor.isNull(cursor.getColumnIndex("Duration"))){
                    item.setDuration(cursor.getLong(cursor.getColumnIndex("Duration")));
                }
                // Favorite is stored as text, and Boolean.parseBoolean returns true only for
                // "true" in any letter case; a value such as "1" or "yes" becomes false.
                if(!cursor.isNull(cursor.getColumnIndex("Favorite"))){
                    item.setFavorite(Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex("Favorite"))));
                }
                // deleted follows the same text-to-boolean rule as Favorite.
                if(!cursor.isNull(cursor.getColumnIndex("deleted"))){
                    item.setDeleted(Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex("deleted"))));
                }
                // The two coordinates are checked separately, so an entry can end up with a
                // latitude but no longitude.
                if(!cursor.isNull(cursor.getColumnIndex("GeoLatitude"))){
                    item.setGeoLatitude(cursor.getDouble(cursor.getColumnIndex("GeoLatitude")));
                }
                if(!cursor.isNull(cursor.getColumnIndex("GeoLongitude"))){
                    item.setGeoLongitude(cursor.getDouble(cursor.getColumnIndex("GeoLongitude")));
                }
                // Same text parsing as Favorite: only "true" sets the root backup folder flag.
                if(!cursor.isNull(cursor.getColumnIndex("IsRootBackupFolder"))){
                    item.setRootBackupFolder(Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex("IsRootBackupFolder"))));
                }
                // The seven Location columns are copied as plain strings, each behind its own null
                // check.
                if(!cursor.isNull(cursor.getColumnIndex("LocationStreet"))){
                    item.setLocationStreet(cursor.getString(cursor.getColumnIndex("LocationStreet")));
                }
                if(!cursor.isNull(cursor.getColumnIndex("LocationLocality"))){
                    item.setLocationLocality(cursor.getString(cursor.getColumnIndex("LocationLocality")));
                }
                if(!cursor.isNull(cursor.getColumnIndex("LocationCounty"))){
                    item.setLocationCounty(cursor.getString(cursor.getColumnIndex("LocationCounty")));
                }
                if(!cursor.isNull(cursor.getColumnIndex("LocationRegion"))){
                    item.setLocationRegion(cursor.getString(cursor.getColumnIndex("LocationRegion")));
                }
                if(!cursor.isNull(cursor.getColumnIndex("LocationPostalCode"))){
                    item.setLocationPostalCode(cursor.getString(cursor.getColumnIndex("LocationPostalCode")));
                }
                if(!cursor.isNull(cursor.getColumnIndex("LocationCountry"))){
                    item.setLocationCountry(cursor.getString(cursor.getColumnIndex("LocationCountry")));
                }
                if(!cursor.isNull(cursor.getColumnIndex("LocationCountryCode"))){
                    item.setLocationCountryCode(cursor.getString(cursor.getColumnIndex("LocationCountryCode")));
                }
                if(!cursor.isNull(cursor.getColumnIndex("ModificationDate"))){
                    item.setModificationDate(cursor.getString(cursor.getColumnIndex("ModificationDate")));
                }
                // Orientation, Priority, Track and Year are read as ints with no range check here.
                if(!cursor.isNull(cursor.getColumnIndex("Orientation"))){
                    item.setOrientation(cursor.getInt(cursor.getColumnIndex("Orientation")));
                }
                if(!cursor.isNull(cursor.getColumnIndex("Priority"))){
                    item.setPriority(cursor.getInt(cursor.getColumnIndex("Priority")));
                }
                if(!cursor.isNull(cursor.getColumnIndex("Source"))){
                    item.setSource(cursor.getString(cursor.getColumnIndex("Source")));
                }
                if(!cursor.isNull(cursor.getColumnIndex("Tags"))){
                    item.setTags(cursor.getString(cursor.getColumnIndex("Tags")));
                }
                if(!cursor.isNull(cursor.getColumnIndex("Track"))){
                    item.setTrack(cursor.getInt(cursor.getColumnIndex("Track")));
                }
                if(!cursor.isNull(cursor.getColumnIndex("Year"))){
                    item.setYear(cursor.getInt(cursor.getColumnIndex("Year")));
                }
                // versionCreated feeds setCreationDate, the same setter as CreationDate above.
                // Because it runs later, a non-null versionCreated replaces the earlier value:
                // CreationDate A with versionCreated B leaves B.
                if(!cursor.isNull(cursor.getColumnIndex("versionCreated"))){
                    item.setCreationDate(cursor.getString(cursor.getColumnIndex("versionCreated")));
                }
                if(!cursor.isNull(cursor.getColumnIndex("Genre"))){
                    item.setGenre(cursor.getString(cursor.getColumnIndex("Genre")));
                }
                // Height is fetched as text and parsed. A non-numeric value such as "abc" throws
                // NumberFormatException, which the catch below turns into a null result for the
                // whole row.
                if(!cursor.isNull(cursor.getColumnIndex("Height"))){
                    item.setHeight(Integer.parseInt(cursor.getString(cursor.getColumnIndex("Height"))));
                }
                if(!cursor.isNull(cursor.getColumnIndex("MimeType"))){
                    item.setMimeType(cursor.getString(cursor.getColumnIndex("MimeType")));
                }
                if(!cursor.isNull(cursor.getColumnIndex("parentPath"))){
                    item.setParentPath(cursor.getString(cursor.getColumnIndex("parentPath")));
                }
                // size is parsed with Long.parseLong, so sizes above Integer.MAX_VALUE fit; bad
                // text fails the row just as Height does.
                if(!cursor.isNull(cursor.getColumnIndex("size"))){
                    item.setSize(Long.parseLong(cursor.getString(cursor.getColumnIndex("size"))));
                }
                // Width is parsed the same way as Height.
                if(!cursor.isNull(cursor.getColumnIndex("Width"))){
                    item.setWidth(Integer.parseInt(cursor.getString(cursor.getColumnIndex("Width"))));
                }
                // contentToken and extension are kept as raw strings.
                if(!cursor.isNull(cursor.getColumnIndex("contentToken"))){
                    item.setContentToken(cursor.getString(cursor.getColumnIndex("contentToken")));
                }
                if(!cursor.isNull(cursor.getColumnIndex("extension"))){
                    item.setExtension(cursor.getString(cursor.getColumnIndex("extension")));
                }
                if(!cursor.isNull(cursor.getColumnIndex("Title"))){
                    item.setTitle(cursor.getString(cursor.getColumnIndex("Title")));
                }

                return item;
            }catch (Exception e){
                Log.e("Metadata List","Cannot retrieve list item");
                return null;
            }

        }else{
            // With no cursor there is no row to read.
            return null;
        }
    }
}
