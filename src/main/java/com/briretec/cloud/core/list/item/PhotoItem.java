/*
 * Photo entry built on FileItem, adding capture date, pixel size, coordinates and orientation.
 * Each getter returns the field declared in this class, so values must be stored through these
 * setters to be reported through Photo; unset fields read as null or zero.
 */
package com.briretec.cloud.core.list.item;

import com.briretec.cloud.sdk.list.item.Photo;

public class PhotoItem extends FileItem implements Photo {
    private String capturedDate;
    private int width;
    private int height;
    /**
     * Both coordinates default to 0.0, so a photo without a stored location reports latitude 0 and
     * longitude 0 rather than an absent value.
     */
    private double geoLatitude;
    private double geoLongitude;
    private int orientation;

    @Override
    public double getGeoLongitude() {
        return geoLongitude;
    }

    public void setGeoLongitude(double geoLongitude) {
        this.geoLongitude = geoLongitude;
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
    public double getGeoLatitude() {
        return geoLatitude;
    }

    public void setGeoLatitude(double geoLatitude) {
        this.geoLatitude = geoLatitude;
    }

    @Override
    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }
}
