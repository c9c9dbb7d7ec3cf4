/*
 * Turns the row at the inherited cursor's current position into one FullviewEntry. The entry holds
 * photo, audio and video columns together with version, fromVersion and deleted, and no item kind
 * is chosen by MIME type. Each nullable column is copied only when non-null, leaving the entry's
 * own defaults for missing ones. Any exception while reading is logged and turns the row into
 * null.
 */
package com.briretec.cloud.core.list;

import android.util.Log;

import com.briretec.cloud.core.list.item.FullviewEntry;
import com.briretec.cloud.sdk.list.item.Item;

import java.util.ArrayList;

/**
 * Extension of the CursorItemList class used to interpret fullview DB entries.
 */
public class FullviewList extends CursorItemList {

    private ArrayList<String> keys;

    /**
     * CursorItemList's getItem, next and prev call this right after a successful cursor move; the
     * null check covers a direct call with no cursor set.
     */
    @Override
    protected Item buildItem (){
        if (cursor != null){
            try {
                FullviewEntry fullviewEntry = new FullviewEntry();

                // name is the only column copied without a null check, so it is set for every row,
                // to whatever getString gives for it.
                fullviewEntry.setName(cursor.getString(cursor.getColumnIndex("name")));
                if (!cursor.isNull(cursor.getColumnIndex("Album"))){
                    fullviewEntry.setAlbum(cursor.getString(cursor.getColumnIndex("Album")));
                }
                if (!cursor.isNull(cursor.getColumnIndex("Artist"))){
                    fullviewEntry.setArtist(cursor.getString(cursor.getColumnIndex("Artist")));
                }
                if (!cursor.isNull(cursor.getColumnIndex("CaptureDate"))){
                    fullviewEntry.setCaptureDate(cursor.getString(cursor.getColumnIndex("CaptureDate")));
                }
                if (!cursor.isNull(cursor.getColumnIndex("versionCreated"))){
                    fullviewEntry.setVersionCreated(cursor.getString(cursor.getColumnIndex("versionCreated")));
                }
                if (!cursor.isNull(cursor.getColumnIndex("Genre"))){
                    fullviewEntry.setGenre(cursor.getString(cursor.getColumnIndex("Genre")));
                }
                if (!cursor.isNull(cursor.getColumnIndex("Height"))){
                    // Height and Width are stored as text and parsed to int, so "1080" becomes
                    // 1080, while a non-numeric value throws and drops the whole row as null.
                    fullviewEntry.setHeight(Integer.parseInt(cursor.getString(cursor.getColumnIndex("Height"))));
                }
                if (!cursor.isNull(cursor.getColumnIndex("MimeType"))){
                    fullviewEntry.setMimeType(cursor.getString(cursor.getColumnIndex("MimeType")));
                }
                if (!cursor.isNull(cursor.getColumnIndex("parentPath"))){
                    // The parent path is taken as stored, unlike FileList, which cuts it from a
                    // full path column at the last slash.
                    fullviewEntry.setParentPath(cursor.getString(cursor.getColumnIndex("parentPath")));
                }
                if (!cursor.isNull(cursor.getColumnIndex("size"))){
                    // Size is parsed as a long, so values beyond the int range such as
                    // "5000000000" fit; bad text ends the row as null.
                    fullviewEntry.setSize(Long.parseLong(cursor.getString(cursor.getColumnIndex("size"))));
                }
                if (!cursor.isNull(cursor.getColumnIndex("Width"))){
                    fullviewEntry.setWidth(Integer.parseInt(cursor.getString(cursor.getColumnIndex("Width"))));
                }
                if (!cursor.isNull(cursor.getColumnIndex("contentToken"))){
                    fullviewEntry.setContentToken(cursor.getString(cursor.getColumnIndex("contentToken")));
                }
                if (!cursor.isNull(cursor.getColumnIndex("checksum"))){
                    fullviewEntry.setChecksum(cursor.getString(cursor.getColumnIndex("checksum")));
                }
                if (!cursor.isNull(cursor.getColumnIndex("fromVersion"))){
                    // fromVersion and version are read as ints directly; each is set only when its
                    // column is non-null, so one may be present without the other.
                    fullviewEntry.setFromVersion(cursor.getInt(cursor.getColumnIndex("fromVersion")));
                }
                if (!cursor.isNull(cursor.getColumnIndex("version"))){
                    fullviewEntry.setVersion(cursor.getInt(cursor.getColumnIndex("version")));
                }
                if (!cursor.isNull(cursor.getColumnIndex("AlbumArtist"))){
                    fullviewEntry.setAlbumArtist(cursor.getString(cursor.getColumnIndex("AlbumArtist")));
                }
                if (!cursor.isNull(cursor.getColumnIndex("deleted"))){
                    // The deleted column feeds clientDeleted, which is true only for a stored 1; 0
                    // or any other number gives false.
                    fullviewEntry.setClientDeleted(cursor.getInt(cursor.getColumnIndex("deleted")) == 1);
                }
                if (!cursor.isNull(cursor.getColumnIndex("Compilation"))){
                    fullviewEntry.setCompilation(cursor.getInt(cursor.getColumnIndex("Compilation")));
                }
                if (!cursor.isNull(cursor.getColumnIndex("CreationDate"))){
                    fullviewEntry.setCreationDate(cursor.getString(cursor.getColumnIndex("CreationDate")));
                }
                if (!cursor.isNull(cursor.getColumnIndex("Duration"))){
                    fullviewEntry.setDuration(cursor.getInt(cursor.getColumnIndex("Duration")));
                }
                if (!cursor.isNull(cursor.getColumnIndex("Favorite"))){
                    // Favorite uses the same rule: exactly 1 means true.
                    fullviewEntry.setFavorite(cursor.getInt(cursor.getColumnIndex("Favorite")) == 1);
                }
                if (!cursor.isNull(cursor.getColumnIndex("GeoLatitude"))){
                    // Latitude and longitude are read as doubles and set independently.
                    fullviewEntry.setGeoLatitude(cursor.getDouble(cursor.getColumnIndex("GeoLatitude")));
                }
                if (!cursor.isNull(cursor.getColumnIndex("GeoLongitude"))){
                    fullviewEntry.setGeoLongitude(cursor.getDouble(cursor.getColumnIndex("GeoLongitude")));
                }
                if (!cursor.isNull(cursor.getColumnIndex("IsRootBackupFolder"))){
                    // IsRootBackupFolder is true only for a stored 1 as well.
                    fullviewEntry.setRootBackupFolder(cursor.getInt(cursor.getColumnIndex("IsRootBackupFolder")) == 1);
                }
                if (!cursor.isNull(cursor.getColumnIndex("LocationStreet"))){
                    // Each location part is copied on its own, so any subset may be present on the
                    // entry.
                    fullviewEntry.setLocationStreet(cursor.getString(cursor.getColumnIndex("LocationStreet")));
                }
                if (!cursor.isNull(cursor.getColumnIndex("LocationLocality"))){
                    fullviewEntry.setLocationLocality(cursor.getString(cursor.getColumnIndex("LocationLocality")));
                }
                if (!cursor.isNull(cursor.getColumnIndex("LocationCounty"))){
                    fullviewEntry.setLocationCounty(cursor.getString(cursor.getColumnIndex("LocationCounty")));
                }
                if (!cursor.isNull(cursor.getColumnIndex("LocationCountry"))){
                    fullviewEntry.setLocationCountry(cursor.getString(cursor.getColumnIndex("LocationCountry")));
                }
                if (!cursor.isNull(cursor.getColumnIndex("LocationRegion"))){
                    fullviewEntry.setLocationRegion(cursor.getString(cursor.getColumnIndex("LocationRegion")));
                }
                if (!cursor.isNull(cursor.getColumnIndex("LocationPostalCode"))){
                    fullviewEntry.setLocationPostalCode(cursor.getString(cursor.getColumnIndex("LocationPostalCode")));
                }
                if (!cursor.isNull(cursor.getColumnIndex("LocationCountryCode"))){
                    fullviewEntry.setLocationCountryCode(cursor.getString(cursor.getColumnIndex("LocationCountryCode")));
                }
                if (!cursor.isNull(cursor.getColumnIndex("ModificationDate"))){
                    fullviewEntry.setModificationDate(cursor.getString(cursor.getColumnIndex("ModificationDate")));
                }
                if (!cursor.isNull(cursor.getColumnIndex("Orientation"))){
                    // Orientation, Priority, Track and Year are read with getInt, as are Duration
                    // and Compilation above.
                    fullviewEntry.setOrientation(cursor.getInt(cursor.getColumnIndex("Orientation")));
                }
                if (!cursor.isNull(cursor.getColumnIndex("Priority"))){
                    fullviewEntry.setPriority(cursor.getInt(cursor.getColumnIndex("Priority")));
                }
                if (!cursor.isNull(cursor.getColumnIndex("Source"))){
                    fullviewEntry.setSource(cursor.getString(cursor.getColumnIndex("Source")));
                }
                if (!cursor.isNull(cursor.getColumnIndex("Tags"))){
                    fullviewEntry.setTags(cursor.getString(cursor.getColumnIndex("Tags")));
                }
                if (!cursor.isNull(cursor.getColumnIndex("Title"))){
                    fullviewEntry.setTitle(cursor.getString(cursor.getColumnIndex("Title")));
                }
                if (!cursor.isNull(cursor.getColumnIndex("TimelineDate"))){
                    fullviewEntry.setTimelineDate(cursor.getString(cursor.getColumnIndex("TimelineDate")));
                }
                if (!cursor.isNull(cursor.getColumnIndex("Track"))){
                    fullviewEntry.setTrack(cursor.getInt(cursor.getColumnIndex("Track")));
                }
                if (!cursor.isNull(cursor.getColumnIndex("Year"))){
                    fullviewEntry.setYear(cursor.getInt(cursor.getColumnIndex("Year")));
                }

                // Every column of every kind is tried for each row, so an audio row leaves
                // photo-only fields such as Orientation unset whenever those columns are null.
                return fullviewEntry;
            } catch (Exception e){
                // Any failure, such as a parse error, lands here; the row yields null instead of a
                // partly filled entry.
                Log.e("Fullview List", "Cannot retrieve list item");
                return null;
            }
        }

        // Without a cursor there is no row to read.
        return null;
    }

    /**
     * Stores the list as given.
     */
    public void setKeys (ArrayList<String> keys){
        // The caller's list reference is kept as is, so later changes to that list show through
        // here, and null is accepted.
        this.keys = keys;
    }

}
