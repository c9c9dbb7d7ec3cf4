package com.briretec.cloud.sdk.list.item;

/**
 * Get details of the video file
 *
 */
public interface Video extends File {

    /**
     * Get the date the video was captured
     *
     * @return captured date
     */
    String getCapturedDate();

    /**
     * Get the width of the video
     *
     * @return width
     */
    int getWidth();

    /**
     * Get the height of the video
     *
     * @return height
     */
    int getHeight();

    /**
     * Get the duration of the video
     *
     * @return duration
     */
    long getDuration();

    /**
     * Get the name of the album
     *
     * @return album name
     */
    String getAlbum();

    /**
     * Gets the name of the artist
     *
     * @return artist name
     */
    String getArtist();

    /**
     * Get the genre of the video
     *
     * @return genre
     */
    String getGenre();

    /**
     * Get the title of the video
     *
     * @return title
     */
    String getTitle();

    /**
     * Get the orienation of the image
     *
     * @return orienation
     */
    int getOrientation();

    /**
     * Get the latitude of the location
     *
     * @return latitude
     */
    double getGeoLatitude();

    /**
     * Get the longitude of the location
     *
     * @return longitude
     */
    double getGeoLongitude();
}
