/*
 * Maps one cursor row onto a FullviewEntry, covering file, media, location and version columns.
 * Text cells go straight to setters. Height, Width and size arrive as strings and are parsed to
 * numbers, several int cells become booleans by comparing with 1, and coordinates are read as
 * doubles. Every column except name is skipped when its cell is SQL NULL. A null cursor, or any
 * exception including a failed numeric parse, makes buildItem return null rather than a partly
 * filled entry. The list given to setNames is kept on the instance between calls.
 */
package com.briretec.cloud.core.list;

import android.util.Log;

import com.briretec.cloud.core.list.item.FullviewEntry;
import com.briretec.cloud.sdk.list.item.Item;

import java.util.ArrayList;

public class FullviewListReader
    extends CursorItemList
{
    /**
     * Holds the list passed to setNames. The same reference is stored, not a copy.
     */
    private ArrayList<String> names;

    @Override
    protected Item buildItem()
    {
        // Null until the last column is read. A null cursor or any caught exception leaves it
        // null.
        Item item = null;
        // A scratch holder reused for every text cell. It only ever holds the most recent column's
        // string and is not read after the try block.
        String cellValue = null;

        if ( cursor != null )
        {
            try
            {
                // A fresh entry is made per call, so fields not set below keep FullviewEntry's own
                // defaults rather than values from an earlier row.
                FullviewEntry fullViewItem = new FullviewEntry();

                // name is read without a null check
                fullViewItem.setName( cursor.getString( cursor.getColumnIndex( "name" ) ) );

                // Album and the later text columns are copied unchanged when present. A NULL cell
                // leaves the entry's field at its default.
                if ( !cursor.isNull( cursor.getColumnIndex( "Album" ) ) )
                {
                    cellValue = cursor.getString( cursor.getColumnIndex( "Album" ) );
                    fullViewItem.setAlbum( cellValue );
                }

                if ( !cursor.isNull( cursor.getColumnIndex( "Artist" ) ) )
                {
                    cellValue = cursor.getString( cursor.getColumnIndex( "Artist" ) );
                    fullViewItem.setArtist( cellValue );
                }

                if ( !cursor.isNull( cursor.getColumnIndex( "CaptureDate" ) ) )
                {
                    cellValue = cursor.getString( cursor.getColumnIndex( "CaptureDate" ) );
                    // Date columns such as CaptureDate, versionCreated, CreationDate,
                    // ModificationDate and TimelineDate are kept as the cursor's strings. No date
                    // parsing happens here, so a date format can never fail the row.
                    fullViewItem.setCaptureDate( cellValue );
                }

                if ( !cursor.isNull( cursor.getColumnIndex( "versionCreated" ) ) )
                {
                    cellValue = cursor.getString( cursor.getColumnIndex( "versionCreated" ) );
                    fullViewItem.setVersionCreated( cellValue );
                }

                if ( !cursor.isNull( cursor.getColumnIndex( "Genre" ) ) )
                {
                    cellValue = cursor.getString( cursor.getColumnIndex( "Genre" ) );
                    fullViewItem.setGenre( cellValue );
                }

                if ( !cursor.isNull( cursor.getColumnIndex( "Height" ) ) )
                {
                    cellValue = cursor.getString( cursor.getColumnIndex( "Height" ) );
                    // Height is read as text and parsed here. "480" becomes 480, but a blank or
                    // non-numeric string throws NumberFormatException, and the catch then turns
                    // the whole row into a null result.
                    fullViewItem.setHeight( Integer.parseInt( cellValue ) );
                }

                if ( !cursor.isNull( cursor.getColumnIndex( "MimeType" ) ) )
                {
                    cellValue = cursor.getString( cursor.getColumnIndex( "MimeType" ) );
                    fullViewItem.setMimeType( cellValue );
                }

                if ( !cursor.isNull( cursor.getColumnIndex( "parentPath" ) ) )
                {
                    cellValue = cursor.getString( cursor.getColumnIndex( "parentPath" ) );
                    fullViewItem.setParentPath( cellValue );
                }

                if ( !cursor.isNull( cursor.getColumnIndex( "size" ) ) )
                {
                    cellValue = cursor.getString( cursor.getColumnIndex( "size" ) );
                    // size is parsed as a long, so a value such as "5000000000", beyond the int
                    // range, survives intact. Non-numeric text throws, and the row yields null.
                    long longVal = Long.parseLong( cellValue );

                    fullViewItem.setSize( longVal );
                }

                if ( !cursor.isNull( cursor.getColumnIndex( "Width" ) ) )
                {
                    cellValue = cursor.getString( cursor.getColumnIndex( "Width" ) );
                    // Width follows the same parse rule as Height. A value like "1920.0" is not an
                    // integer string and makes the whole row fail.
                    fullViewItem.setWidth( Integer.parseInt( cellValue ) );
                }

                if ( !cursor.isNull( cursor.getColumnIndex( "contentToken" ) ) )
                {
                    cellValue = cursor.getString( cursor.getColumnIndex( "contentToken" ) );
                    fullViewItem.setContentToken( cellValue );
                }

                if ( !cursor.isNull( cursor.getColumnIndex( "checksum" ) ) )
                {
                    cellValue = cursor.getString( cursor.getColumnIndex( "checksum" ) );
                    fullViewItem.setChecksum( cellValue );
                }

                if ( !cursor.isNull( cursor.getColumnIndex( "fromVersion" ) ) )
                {
                    // fromVersion and version are read natively with getInt, unlike Height and
                    // Width, so no string parsing is involved.
                    int intValue = cursor.getInt( cursor.getColumnIndex( "fromVersion" ) );
                    fullViewItem.setFromVersion( intValue );
                }

                if ( !cursor.isNull( cursor.getColumnIndex( "version" ) ) )
                {
                    int intValue = cursor.getInt( cursor.getColumnIndex( "version" ) );
                    fullViewItem.setVersion( intValue );
                }

                if ( !cursor.isNull( cursor.getColumnIndex( "AlbumArtist" ) ) )
                {
                    cellValue = cursor.getString( cursor.getColumnIndex( "AlbumArtist" ) );
                    fullViewItem.setAlbumArtist( cellValue );
                }

                if ( !cursor.isNull( cursor.getColumnIndex( "deleted" ) ) )
                {
                    int deleted = cursor.getInt( cursor.getColumnIndex( "deleted" ) );
                    // Only exactly 1 counts as deleted. 0, 2 and -1 all give false.
                    fullViewItem.setClientDeleted( deleted == 1 );
                }

                if ( !cursor.isNull( cursor.getColumnIndex( "Compilation" ) ) )
                {
                    int intVal = cursor.getInt( cursor.getColumnIndex( "Compilation" ) );
                    // Compilation stays an int here, unlike Favorite and IsRootBackupFolder, which
                    // become booleans.
                    fullViewItem.setCompilation( intVal );
                }

                if ( !cursor.isNull( cursor.getColumnIndex( "CreationDate" ) ) )
                {
                    cellValue = cursor.getString( cursor.getColumnIndex( "CreationDate" ) );
                    fullViewItem.setCreationDate( cellValue );
                }

                // Duration is read as an int and then widened to long. Values beyond the int range
                // are already cut down by getInt.
                if ( !cursor.isNull( cursor.getColumnIndex( "Duration" ) ) )
                {
                    int intVal = cursor.getInt( cursor.getColumnIndex( "Duration" ) );
                    fullViewItem.setDuration( intVal );
                }

                if ( !cursor.isNull( cursor.getColumnIndex( "Favorite" ) ) )
                {
                    int favoriteVal = cursor.getInt( cursor.getColumnIndex( "Favorite" ) );
                    // The same rule as deleted applies: favorite is true only for the value 1.
                    fullViewItem.setFavorite( favoriteVal == 1 );
                }

                if ( !cursor.isNull( cursor.getColumnIndex( "GeoLatitude" ) ) )
                {
                    // Read with getDouble, so fractional degrees reach the entry without string
                    // conversion.
                    double doubleValue = cursor.getDouble( cursor.getColumnIndex( "GeoLatitude" ) );
                    fullViewItem.setGeoLatitude( doubleValue );
                }

                if ( !cursor.isNull( cursor.getColumnIndex( "GeoLongitude" ) ) )
                {
                    double doubleValue = cursor.getDouble( cursor.getColumnIndex( "GeoLongitude" ) );
                    fullViewItem.setGeoLongitude( doubleValue );
                }

                if ( !cursor.isNull( cursor.getColumnIndex( "IsRootBackupFolder" ) ) )
                {
                    int intVal = cursor.getInt( cursor.getColumnIndex( "IsRootBackupFolder" ) );
                    // IsRootBackupFolder becomes true only when the cell equals 1.
                    fullViewItem.setRootBackupFolder( intVal == 1 );
                }

                if ( !cursor.isNull( cursor.getColumnIndex( "LocationStreet" ) ) )
                {
                    cellValue = cursor.getString( cursor.getColumnIndex( "LocationStreet" ) );
                    // The seven Location columns are copied as plain text, each on its own, so a
                    // row can carry a country without a street.
                    fullViewItem.setLocationStreet( cellValue );
                }

                if ( !cursor.isNull( cursor.getColumnIndex( "LocationLocality" ) ) )
                {
                    cellValue = cursor.getString( cursor.getColumnIndex( "LocationLocality" ) );
                    fullViewItem.setLocationLocality( cellValue );
                }

                if ( !cursor.isNull( cursor.getColumnIndex( "LocationCounty" ) ) )
                {
                    cellValue = cursor.getString( cursor.getColumnIndex( "LocationCounty" ) );
                    fullViewItem.setLocationCounty( cellValue );
                }

                if ( !cursor.isNull( cursor.getColumnIndex( "LocationCountry" ) ) )
                {
                    cellValue = cursor.getString( cursor.getColumnIndex( "LocationCountry" ) );
                    fullViewItem.setLocationCountry( cellValue );
                }

                if ( !cursor.isNull( cursor.getColumnIndex( "LocationRegion" ) ) )
                {
                    cellValue = cursor.getString( cursor.getColumnIndex( "LocationRegion" ) );
                    fullViewItem.setLocationRegion( cellValue );
                }

                if ( !cursor.isNull( cursor.getColumnIndex( "LocationPostalCode" ) ) )
                {
                    cellValue = cursor.getString( cursor.getColumnIndex( "LocationPostalCode" ) );
                    fullViewItem.setLocationPostalCode( cellValue );
                }

                if ( !cursor.isNull( cursor.getColumnIndex( "LocationCountryCode" ) ) )
                {
                    cellValue = cursor.getString( cursor.getColumnIndex( "LocationCountryCode" ) );
                    fullViewItem.setLocationCountryCode( cellValue );
                }

                if ( !cursor.isNull( cursor.getColumnIndex( "ModificationDate" ) ) )
                {
                    cellValue = cursor.getString( cursor.getColumnIndex( "ModificationDate" ) );
                    fullViewItem.setModificationDate( cellValue );
                }

                if ( !cursor.isNull( cursor.getColumnIndex( "Orientation" ) ) )
                {
                    int value = cursor.getInt( cursor.getColumnIndex( "Orientation" ) );
                    // Orientation, Priority, Track and Year are read as ints and passed on without
                    // range checks.
                    fullViewItem.setOrientation( value );
                }

                if ( !cursor.isNull( cursor.getColumnIndex( "Priority" ) ) )
                {
                    int intValue = cursor.getInt( cursor.getColumnIndex( "Priority" ) );
                    fullViewItem.setPriority( intValue );
                }

                if ( !cursor.isNull( cursor.getColumnIndex( "Source" ) ) )
                {
                    cellValue = cursor.getString( cursor.getColumnIndex( "Source" ) );
                    fullViewItem.setSource( cellValue );
                }

                if ( !cursor.isNull( cursor.getColumnIndex( "Tags" ) ) )
                {
                    cellValue = cursor.getString( cursor.getColumnIndex( "Tags" ) );
                    // Tags arrives as a single string and is passed on whole, without splitting.
                    fullViewItem.setTags( cellValue );
                }

                if ( !cursor.isNull( cursor.getColumnIndex( "Title" ) ) )
                {
                    cellValue = cursor.getString( cursor.getColumnIndex( "Title" ) );
                    fullViewItem.setTitle( cellValue );
                }

                if ( !cursor.isNull( cursor.getColumnIndex( "TimelineDate" ) ) )
                {
                    cellValue = cursor.getString( cursor.getColumnIndex( "TimelineDate" ) );
                    fullViewItem.setTimelineDate( cellValue );
                }

                if ( !cursor.isNull( cursor.getColumnIndex( "Track" ) ) )
                {
                    int value = cursor.getInt( cursor.getColumnIndex( "Track" ) );
                    fullViewItem.setTrack( value );
                }

                if ( !cursor.isNull( cursor.getColumnIndex( "Year" ) ) )
                {
                    int value = cursor.getInt( cursor.getColumnIndex( "Year" ) );
                    fullViewItem.setYear( value );
                }

                if ( !cursor.isNull( cursor.getColumnIndex( "uri" ) ) )
                {
                    cellValue = cursor.getString( cursor.getColumnIndex( "uri" ) );
                    // uri is the last column read. Once it succeeds, the entry is published as the
                    // result.
                    fullViewItem.setUri( cellValue );
                }

                // Assigned only after all columns succeed, so a parse failure in any one of them
                // discards the entire entry.
                item = fullViewItem;
            }
            catch ( Exception e )
            {
                // The exception is logged with the entry, so the failing column can be found.
                Log.e( "Fullview List", "Cannot retrieve list item", e );
            }
        }

        return item;
    }

    public void setNames( ArrayList<String> names )
    {
        // Replaces any earlier list. Passing null stores null.
        this.names = names;
    }
}
