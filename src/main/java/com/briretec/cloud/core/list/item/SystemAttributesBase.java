/*
 * Abstract base that stores the metadata attributes shared by item types: media tags, dimensions,
 * dates, location, flags and ordering values. Each attribute is a private field with a getter
 * required by SystemAttributes and a public setter that stores the value as given, with no range
 * or format checks. Subclasses inherit the pairs and may override them; CloudFileItem replaces the
 * checksum pair with its own field. PlaylistItemIterator fills an instance by calling these
 * setters only for non-NULL columns, so anything not set keeps the Java default of null, zero or
 * false.
 */
package com.briretec.cloud.core.list.item;

import com.briretec.cloud.sdk.list.item.SystemAttributes;

public abstract class SystemAttributesBase implements SystemAttributes {
    /**
     * CloudFileItem leaves this pair alone, so for its objects getMimeType reads this field,
     * filled from the MimeType column by PlaylistItemIterator.
     */
    private String mimeType;
    /**
     * Not reached through a CloudFileItem, whose overridden setChecksum and getChecksum use that
     * class's own field; for those objects this one stays null.
     */
    private String checksum;
    /**
     * Dates are kept as strings here and are neither parsed nor checked, so their format is
     * whatever the caller supplied.
     */
    private String capturedDate;
    /**
     * Width and height stay zero until set; since PlaylistItemIterator skips NULL columns, zero
     * can mean either a stored zero or no value.
     */
    private int width;
    private int height;
    private String album;
    private String artist;
    private String genre;
    /**
     * Year is a plain int; a row with a NULL Year column leaves 0 here.
     */
    private int year;
    private String albumArtist;
    /**
     * Kept as an int, not a boolean, and returned as stored, so any integer value passes through.
     */
    private int compilation;
    private String creationDate;
    /**
     * Stored as a long, though PlaylistItemIterator reads the Duration column with getInt before
     * passing it in.
     */
    private long duration;
    /**
     * Both flags are false until a setter changes them; nothing in this class ties one to the
     * other.
     */
    private boolean favorite;
    private boolean deleted;
    /**
     * Coordinates default to 0.0, which cannot be told apart from a real reading of zero.
     */
    private double geoLatitude;
    private double geoLongitude;
    private String locationStreet;
    private String locationLocality;
    private String locationCounty;
    private String locationCountry;
    private String locationRegion;
    private String locationPostalCode;
    private String locationCountryCode;
    private String modificationDate;
    private int orientation;
    /**
     * Priority is stored as given; no ordering or bounds are applied by this class.
     */
    private int priority;
    private String source;
    /**
     * Tags are one string; this class does not split or join them.
     */
    private String tags;
    private String timelineDate;
    private String title;
    private int track;
    /**
     * False unless a setter marks it; it is only stored and returned here.
     */
    private boolean rootBackupFolder;

    /**
     * No owner field exists, so this returns null for every subclass that does not override it.
     */
    @Override
    public String getOwner() {
        return null;
    }

    @Override
    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    @Override
    public String getChecksum() {
        return checksum;
    }

    public void setChecksum(String checksum) {
        this.checksum = checksum;
    }

    @Override
    public String getCapturedDate() {
        return capturedDate;
    }

    public void setCapturedDate(String capturedDate) {
        this.capturedDate = capturedDate;
    }

    @Override
    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    @Override
    public String getAlbum() {
        return album;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    @Override
    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    @Override
    public String getGenre() {
        return genre;
    }

    public void setGenre(String genre) {
        this.genre = genre;
    }

    @Override
    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    @Override
    public String getAlbumArtist() {
        return albumArtist;
    }

    public void setAlbumArtist(String albumArtist) {
        this.albumArtist = albumArtist;
    }

    @Override
    public int getCompilation() {
        return compilation;
    }

    public void setCompilation(int compilation) {
        this.compilation = compilation;
    }

    @Override
    public String getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(String creationDate) {
        this.creationDate = creationDate;
    }

    @Override
    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    @Override
    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    @Override
    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    @Override
    public double getGeoLatitude() {
        return geoLatitude;
    }

    public void setGeoLatitude(double geoLatitude) {
        this.geoLatitude = geoLatitude;
    }

    @Override
    public double getGeoLongitude() {
        return geoLongitude;
    }

    public void setGeoLongitude(double geoLongitude) {
        this.geoLongitude = geoLongitude;
    }

    @Override
    public String getLocationStreet() {
        return locationStreet;
    }

    public void setLocationStreet(String locationStreet) {
        this.locationStreet = locationStreet;
    }

    @Override
    public String getLocationLocality() {
        return locationLocality;
    }

    public void setLocationLocality(String locationLocality) {
        this.locationLocality = locationLocality;
    }

    @Override
    public String getLocationCounty() {
        return locationCounty;
    }

    public void setLocationCounty(String locationCounty) {
        this.locationCounty = locationCounty;
    }

    @Override
    public String getLocationCountry() {
        return locationCountry;
    }

    public void setLocationCountry(String locationCountry) {
        this.locationCountry = locationCountry;
    }

    @Override
    public String getLocationRegion() {
        return locationRegion;
    }

    public void setLocationRegion(String locationRegion) {
        this.locationRegion = locationRegion;
    }

    @Override
    public String getLocationPostalCode() {
        return locationPostalCode;
    }

    public void setLocationPostalCode(String locationPostalCode) {
        this.locationPostalCode = locationPostalCode;
    }

    @Override
    public String getLocationCountryCode() {
        return locationCountryCode;
    }

    public void setLocationCountryCode(String locationCountryCode) {
        this.locationCountryCode = locationCountryCode;
    }

    @Override
    public String getModificationDate() {
        return modificationDate;
    }

    public void setModificationDate(String modificationDate) {
        this.modificationDate = modificationDate;
    }

    @Override
    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    @Override
    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    @Override
    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    @Override
    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    @Override
    public String getTimelineDate() {
        return timelineDate;
    }

    public void setTimelineDate(String timelineDate) {
        this.timelineDate = timelineDate;
    }

    @Override
    public int getTrack() {
        return track;
    }

    public void setTrack(int track) {
        this.track = track;
    }

    @Override
    public boolean isRootBackupFolder() {
        return rootBackupFolder;
    }

    public void setRootBackupFolder(boolean rootBackupFolder) {
        this.rootBackupFolder = rootBackupFolder;
    }

    @Override
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
