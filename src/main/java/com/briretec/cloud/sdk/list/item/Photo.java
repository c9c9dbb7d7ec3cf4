package com.briretec.cloud.sdk.list.item;

/**
 * Get details of the photo
 *
 */
public interface Photo extends File {

    /**
     * Get the date the photo was captured
     *
     * @return capture date
     */
    String getCapturedDate();

    /**
     * Get the with of the photo
     *
     * @return width
     */
    int getWidth();

    /**
     * Get the height of the photo
     *
     * @return Height
     */
    int getHeight();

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

    /**
     * Get the orientation of the photo
     *
     * @return orientation
     */
    int getOrientation();
}
