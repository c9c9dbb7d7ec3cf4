/*
 * Turns the row at the inherited cursor's current position into a file item whose kind comes from
 * the MimeType column: a photo, audio or video item, or a plain FileItem when no kind matches.
 * Each branch first copies the columns only its kind has, then passes the item to
 * populateFileItem, which adds the columns common to all files and returns the same object.
 * Nullable columns are copied only when non-null, so the item's own defaults stand for missing
 * values. Any exception raised in either method is caught in buildItem, logged, and turned into a
 * null result.
 */
package com.briretec.cloud.core.list;

import android.text.TextUtils;
import android.util.Log;

import com.briretec.cloud.core.list.item.AudioItem;
import com.briretec.cloud.core.list.item.FileItem;
import com.briretec.cloud.core.list.item.PhotoItem;
import com.briretec.cloud.core.list.item.VideoItem;
import com.briretec.cloud.sdk.list.item.File;
import com.briretec.cloud.sdk.list.item.Item;

/**
 * Extension of the CursorItemList class used to interpret file DB entries,
 * building photo, audio, video or plain file items from the MIME type.
 */
public class FileList extends CursorItemList{

    /**
     * CursorItemList's getItem, next and prev call this right after a successful cursor move, so
     * the row read here is the one just reached.
     */
    @Override
    protected Item buildItem (){
        if (cursor != null){
            try {
                // Read without a null check; a null or empty string fails every branch test below
                // and gives a plain FileItem.
                String mimeType = cursor.getString(cursor.getColumnIndex("MimeType"));
                // Kinds are matched by substring in the order image, audio, video, so "image/jpeg"
                // gives a PhotoItem, "audio/mpeg" fails the first test and gives an AudioItem, and
                // "application/pdf" matches none.
                if (!TextUtils.isEmpty(mimeType) && mimeType.contains("image")) {
                    PhotoItem photoItem = new PhotoItem();
                    if (!cursor.isNull(cursor.getColumnIndex("CaptureDate"))){
                        photoItem.setCapturedDate(cursor.getString(cursor.getColumnIndex("CaptureDate")));
                    }
                    if (!cursor.isNull(cursor.getColumnIndex("Width"))){
                        // Width is read as text and parsed, so "1920" becomes 1920, while a
                        // non-numeric string throws NumberFormatException and the catch below
                        // drops the whole row as null.
                        photoItem.setWidth(Integer.parseInt(cursor.getString(cursor.getColumnIndex("Width"))));

                    }
                    if (!cursor.isNull(cursor.getColumnIndex("Height"))){
                        photoItem.setHeight(Integer.parseInt(cursor.getString(cursor.getColumnIndex("Height"))));
                    }
                    if (!cursor.isNull(cursor.getColumnIndex("GeoLatitude"))){
                        // Coordinates are read as doubles directly, and latitude and longitude are
                        // set independently, so one can be present without the other.
                        photoItem.setGeoLatitude(cursor.getDouble(cursor.getColumnIndex("GeoLatitude")));
                    }
                    if (!cursor.isNull(cursor.getColumnIndex("GeoLongitude"))){
                        photoItem.setGeoLongitude(cursor.getDouble(cursor.getColumnIndex("GeoLongitude")));
                    }
                    if (!cursor.isNull(cursor.getColumnIndex("Orientation"))){
                        photoItem.setOrientation(cursor.getInt(cursor.getColumnIndex("Orientation")));
                    }

                    // Photo-only columns are set before the shared ones; populateFileItem returns
                    // this same object, so the result is still a PhotoItem.
                    return populateFileItem(photoItem);

                } else if (!TextUtils.isEmpty(mimeType) && mimeType.contains("audio")) {
                    AudioItem audioItem = new AudioItem();
                    if (!cursor.isNull(cursor.getColumnIndex("Album"))){
                        audioItem.setAlbum(cursor.getString(cursor.getColumnIndex("Album")));
                    }
                    if (!cursor.isNull(cursor.getColumnIndex("Artist"))){
                        audioItem.setArtist(cursor.getString(cursor.getColumnIndex("Artist")));
                    }
                    if (!cursor.isNull(cursor.getColumnIndex("Genre"))){
                        audioItem.setGenre(cursor.getString(cursor.getColumnIndex("Genre")));
                    }
                    if (!cursor.isNull(cursor.getColumnIndex("AlbumArtist"))){
                        audioItem.setAlbumArtist(cursor.getString(cursor.getColumnIndex("AlbumArtist")));
                    }
                    if (!cursor.isNull(cursor.getColumnIndex("Year"))){
                        // Year, Compilation, Duration and Track are read with getInt rather than
                        // parsed from text, unlike the photo dimensions.
                        audioItem.setYear(cursor.getInt(cursor.getColumnIndex("Year")));
                    }
                    if (!cursor.isNull(cursor.getColumnIndex("Compilation"))){
                        audioItem.setCompilation(cursor.getInt(cursor.getColumnIndex("Compilation")));
                    }
                    if (!cursor.isNull(cursor.getColumnIndex("Duration"))){
                        audioItem.setDuration(cursor.getInt(cursor.getColumnIndex("Duration")));
                    }
                    if (!cursor.isNull(cursor.getColumnIndex("Title"))){
                        audioItem.setTitle(cursor.getString(cursor.getColumnIndex("Title")));
                    }
                    if (!cursor.isNull(cursor.getColumnIndex("Track"))){
                        audioItem.setTrack(cursor.getInt(cursor.getColumnIndex("Track")));
                    }

                    return populateFileItem(audioItem);

                } else if (!TextUtils.isEmpty(mimeType) && mimeType.contains("video")) {
                    VideoItem videoItem = new VideoItem();
                    if (!cursor.isNull(cursor.getColumnIndex("CaptureDate"))){
                        videoItem.setCapturedDate(cursor.getString(cursor.getColumnIndex("CaptureDate")));
                    }
                    if (!cursor.isNull(cursor.getColumnIndex("Height"))){
                        // Video height and width follow the photo rule: text parsed to int, with a
                        // bad value ending the whole row as null.
                        videoItem.setHeight(Integer.parseInt(cursor.getString(cursor.getColumnIndex("Height"))));
                    }
                    if (!cursor.isNull(cursor.getColumnIndex("Width"))){
                        videoItem.setWidth(Integer.parseInt(cursor.getString(cursor.getColumnIndex("Width"))));
                    }
                    if (!cursor.isNull(cursor.getColumnIndex("Duration"))){
                        videoItem.setDuration(cursor.getInt(cursor.getColumnIndex("Duration")));
                    }
                    if (!cursor.isNull(cursor.getColumnIndex("Album"))){
                        videoItem.setAlbum(cursor.getString(cursor.getColumnIndex("Album")));
                    }
                    if (!cursor.isNull(cursor.getColumnIndex("Artist"))){
                        videoItem.setArtist(cursor.getString(cursor.getColumnIndex("Artist")));
                    }
                    if (!cursor.isNull(cursor.getColumnIndex("Genre"))){
                        videoItem.setGenre(cursor.getString(cursor.getColumnIndex("Genre")));
                    }
                    if (!cursor.isNull(cursor.getColumnIndex("Title"))){
                        videoItem.setTitle(cursor.getString(cursor.getColumnIndex("Title")));
                    }
                    if (!cursor.isNull(cursor.getColumnIndex("Orientation"))){
                        videoItem.setOrientation(cursor.getInt(cursor.getColumnIndex("Orientation")));
                    }
                    if (!cursor.isNull(cursor.getColumnIndex("GeoLatitude"))){
                        videoItem.setGeoLatitude(cursor.getDouble(cursor.getColumnIndex("GeoLatitude")));
                    }
                    if (!cursor.isNull(cursor.getColumnIndex("GeoLongitude"))){
                        videoItem.setGeoLongitude(cursor.getDouble(cursor.getColumnIndex("GeoLongitude")));
                    }

                    return populateFileItem(videoItem);

                } else {
                    // Rows with a missing, empty or unmatched MIME type get only the shared
                    // columns.
                    FileItem fileItem = new FileItem();
                    return populateFileItem(fileItem);
                }
            } catch (Exception e){
                // Reached by any failure in this method or in populateFileItem, which has no catch
                // of its own; the row yields null rather than a partly filled item.
                Log.e("File List", "Cannot retrieve list item");
                return null;
            }
        }

        return null;
    }

    /**
     * Fills the columns every file kind shares into the given item and returns that same object.
     * It reads the cursor without checking it for null, relying on buildItem's check, and any
     * exception it raises reaches buildItem's catch.
     */
    private File populateFileItem (FileItem fileItem) {
        // filename is the only column here copied without a null check, so whatever getString
        // gives for it reaches setName.
        fileItem.setName(cursor.getString(cursor.getColumnIndex("filename")));

        if (!cursor.isNull(cursor.getColumnIndex("versionCreated"))){
            fileItem.setVersionCreated(cursor.getString(cursor.getColumnIndex("versionCreated")));
        }
        if (!cursor.isNull(cursor.getColumnIndex("MimeType"))){
            // MimeType is read again here so every kind, including the plain FileItem, stores it;
            // a null column leaves it unset.
            fileItem.setMimeType(cursor.getString(cursor.getColumnIndex("MimeType")));
        }
        if (!cursor.isNull(cursor.getColumnIndex("path"))){
            String path = cursor.getString(cursor.getColumnIndex("path"));
            // The stored parent path is everything before the last slash: "/docs/trip/a.jpg" gives
            // "/docs/trip" and "/a.jpg" gives an empty string. A path with no slash makes
            // lastIndexOf return -1, substring throws, and buildItem returns null.
            fileItem.setParentPath(path.substring(0,path.lastIndexOf("/")));
        }
        if (!cursor.isNull(cursor.getColumnIndex("size"))){
            // Size is parsed from text as a long, so a value past the int range such as
            // "5000000000" still fits; non-numeric text ends the row as null.
            fileItem.setSize(Long.parseLong(cursor.getString(cursor.getColumnIndex("size"))));
        }
        if (!cursor.isNull(cursor.getColumnIndex("contentToken"))){
            fileItem.setContentToken(cursor.getString(cursor.getColumnIndex("contentToken")));
        }
        if (!cursor.isNull(cursor.getColumnIndex("checksum"))){
            fileItem.setChecksum(cursor.getString(cursor.getColumnIndex("checksum")));
        }
        if (!cursor.isNull(cursor.getColumnIndex("CreationDate"))){
            fileItem.setCreationDate(cursor.getString(cursor.getColumnIndex("CreationDate")));
        }
        if (!cursor.isNull(cursor.getColumnIndex("Favorite"))){
            // Only a stored 1 counts as favorite; 0, 2 or any other number gives false.
            fileItem.setFavorite(cursor.getInt(cursor.getColumnIndex("Favorite")) == 1);
        }
        if (!cursor.isNull(cursor.getColumnIndex("LocationStreet"))){
            // Each location part is copied on its own, so any subset of street, locality, county,
            // country, region, postal code and country code may be set.
            fileItem.setLocationStreet(cursor.getString(cursor.getColumnIndex("LocationStreet")));
        }
        if (!cursor.isNull(cursor.getColumnIndex("LocationLocality"))){
            fileItem.setLocationLocality(cursor.getString(cursor.getColumnIndex("LocationLocality")));
        }
        if (!cursor.isNull(cursor.getColumnIndex("LocationCounty"))){
            fileItem.setLocationCounty(cursor.getString(cursor.getColumnIndex("LocationCounty")));
        }
        if (!cursor.isNull(cursor.getColumnIndex("LocationCountry"))){
            fileItem.setLocationCountry(cursor.getString(cursor.getColumnIndex("LocationCountry")));
        }
        if (!cursor.isNull(cursor.getColumnIndex("LocationRegion"))){
            fileItem.setLocationRegion(cursor.getString(cursor.getColumnIndex("LocationRegion")));
        }
        if (!cursor.isNull(cursor.getColumnIndex("LocationPostalCode"))){
            fileItem.setLocationPostalCode(cursor.getString(cursor.getColumnIndex("LocationPostalCode")));
        }
        if (!cursor.isNull(cursor.getColumnIndex("LocationCountryCode"))){
            fileItem.setLocationCountryCode(cursor.getString(cursor.getColumnIndex("LocationCountryCode")));
        }
        if (!cursor.isNull(cursor.getColumnIndex("ModificationDate"))){
            fileItem.setModificationDate(cursor.getString(cursor.getColumnIndex("ModificationDate")));
        }
        if (!cursor.isNull(cursor.getColumnIndex("Priority"))){
            // Priority is read with getInt, while Source, Tags and the dates stay as the text the
            // cursor returns.
            fileItem.setPriority(cursor.getInt(cursor.getColumnIndex("Priority")));
        }
        if (!cursor.isNull(cursor.getColumnIndex("Source"))){
            fileItem.setSource(cursor.getString(cursor.getColumnIndex("Source")));
        }
        if (!cursor.isNull(cursor.getColumnIndex("Tags"))){
            fileItem.setTags(cursor.getString(cursor.getColumnIndex("Tags")));
        }
        if (!cursor.isNull(cursor.getColumnIndex("TimelineDate"))){
            fileItem.setTimelineDate(cursor.getString(cursor.getColumnIndex("TimelineDate")));
        }
        if (!cursor.isNull(cursor.getColumnIndex("itemuid"))){
            fileItem.setItemuid(cursor.getString(cursor.getColumnIndex("itemuid")));
        }

        // The caller's object is returned, so a PhotoItem, AudioItem or VideoItem passed in comes
        // back as that same kind.
        return fileItem;
    }

}
