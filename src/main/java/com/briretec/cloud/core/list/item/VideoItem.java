/*
 * Video entry built on FileItem, adding capture date, frame size, coordinates, album, artist,
 * genre, duration, title and orientation. Each getter returns the field declared in this class,
 * and each setter stores its argument as given, so a field that is never set reads as null or
 * zero.
 */
package com.briretec.cloud.core.list.item;

import com.briretec.cloud.sdk.list.item.Video;

public class VideoItem extends FileItem implements Video {
    private String capturedDate;
    private int width;
    private int height;
    /**
     * Coordinates default to 0.0, so a video with no stored location reports 0, 0.
     */
    private double geoLatitude;
    private double geoLongitude;

    /**
     * Album and artist are free strings with no link to each other in this class.
     */
    private String album;
    private String artist;

    private String genre;
    /**
     * Held as a long, so durations are not limited to the int range here; this class imposes no
     * unit.
     */
    private long duration;
    private String title;
    /**
     * Orientation is an int stored and returned without checks on its range.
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
