package com.briretec.cloud.sdk.list.item;

/**
 * Combined attribute set of files, photos, audio and video, so an item answers for every field.
 * Values that an item type does not have, such as width on audio, come back as the
 * implementation's default. Owner and checksum are declared again here with their own
 * documentation, but the contract stays the one from ResourceItem and Item. Implementations read
 * from server metadata, so most string values may be null when the metadata lacks them; check
 * before use. Dates are W3 date time strings, duration is in milliseconds, priority lies in zero
 * to five, compilation is 0 or 1, and tags come as a JSON array string.
 */
public interface SystemAttributes extends ResourceItem {

    /**
     * Person's unique ID
     *
     * @return Unique id
     */
    @Override
    String getOwner();

    /**
     * Gets MIME type (a.k.a. Content-Type) of the item
     *
     * @return mime type
     */
    String getMimeType();

    /**
     * Gets SHA2.x checksum of the item
     *
     * @return checksum
     */
    @Override
    String getChecksum();

    /**
     * Gets GPS W3 date time format if available in the metadata of the item
     *
     * @return captured date whne the photo was taken
     */
    String getCapturedDate();

    /**
     * Gets width in pixels
     *
     * @return width of the photo
     */
    int getWidth();

    /**
     * Gets height in pixels
     *
     * @return height of the photo
     */
    int getHeight();

    /**
     * Gets the name of an album.
     *
     * @return album name
     */
    String getAlbum();

    /**
     * Gets the name of an artist.
     *
     * @return artist name
     */
    String getArtist();

    /**
     * @return genre
     */
    String getGenre();

    /**
     * @return year
     */
    int getYear();

    /**
     * Gets the name of the album artist
     *
     * @return album artist name
     */
    String getAlbumArtist();

    /**
     * Gets the compilation code. 0 = no, 1 = yes
     *
     * @return compilation code
     */
    int getCompilation();

    /**
     * Gets W3 date time format if available in the metadata of the item
     *
     * @return creation date of the item
     */
    String getCreationDate();

    /**
     * Gets duration in ms
     *
     * @return duration of the song
     */
    long getDuration();

    /**
     * Checks whether item is marked as favorite
     *
     * @return true if the item is marked as favorite, false otherwise
     */
    boolean isFavorite();

    /**
     * Checks whether item is marked as deleted
     *
     * @return true if the item is marked as deleted, false otherwise
     */
    boolean isDeleted();

    /**
     * Gets GPS latitude if available in the metadata of the item
     *
     * @return latitude coordinate of the image
     */
    double getGeoLatitude();

    /**
     * Gets GPS longitude if available in the metadata of the item
     *
     * @return longitude coordinate of the image
     */
    double getGeoLongitude();

    /**
     * Gets GPS location street value if available in the metadata of the item
     *
     * @return street location
     */
    String getLocationStreet();

    /**
     * Gets GPS locality value if available in the metadata of the item
     *
     * @return locality
     */
    String getLocationLocality();

    /**
     * Gets GPS county value if available in metadata of the item
     *
     * @return county name
     */
    String getLocationCounty();

    /**
     * Gets GPS country value if available in metadata of the item
     *
     * @return country name
     */
    String getLocationCountry();

    /**
     * Gets GPS region value if available in metadata of the item
     *
     * @return region name
     */
    String getLocationRegion();

    /**
     * Gets postal code value if available in metadata of the item
     *
     * @return postal code
     */
    String getLocationPostalCode();

    /**
     * Gets country code value if available in metadata of the item
     *
     * @return country code
     */
    String getLocationCountryCode();

    /**
     * Gets W3 date time format of the last modification if available in metadata of the item
     *
     * @return last modification date
     */
    String getModificationDate();

    /**
     * Gets the orienation of the image
     *
     * @return orienation
     */
    int getOrientation();

    /**
     * Gets priority number of the item. Number in [0..5]
     *
     * @return priority score of the file
     */
    int getPriority();

    /**
     * Gets source service id of the item
     *
     * @return source service id
     */
    String getSource();

    /**
     * Gets JSON array of tags
     *
     * @return JSON array of tags
     */
    String getTags();

    /**
     * Gets W3 date time format of the timeLine date if available in the metadata of the item
     *
     * @return timeline date
     */
    String getTimelineDate();

    /**
     * Gets track
     *
     * @return track
     */
    int getTrack();

    /**
     * Get the root backup folder
     *
     * @return true if the given folder is the root folder, else false
     */
    boolean isRootBackupFolder();

    /**
     * Gets title of the media item
     *
     * @return title of the media item
     */
    String getTitle();

}
