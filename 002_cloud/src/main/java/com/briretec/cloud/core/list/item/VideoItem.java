package com.briretec.cloud.core.list.item;

import com.briretec.cloud.sdk.list.item.Video;

/**
 * Video item holding capture, size, location, music-style tags, duration and orientation values on
 * top of the shared media item state. Every field defaults to zero or null until its setter runs.
 */
public class VideoItem extends MediaItem implements Video {

    private String capturedDate;
    private int width;
    private int height;
    /**
     * Latitude and longitude are primitives, so an unset location reads as 0.0 and cannot be told
     * apart from a real zero coordinate.
     */
    private double geoLatitude;
    private double geoLongitude;

    private String album;
    private String artist;
    private String genre;
    /**
     * Duration is a long and is stored as-is. The unit is whatever the caller puts in.
     */
    private long duration;
    private String title;

    /**
     * Orientation is a plain int with no range check. Any value a caller passes is kept.
     */
    private int orientation;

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
    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    @Override
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }
}
