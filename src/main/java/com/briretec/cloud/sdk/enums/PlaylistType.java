/*
 * Maps each playlist kind to the lowercase string returned by toString; for example, IMAGE_VIDEO
 * gives "image-video".
 */
package com.briretec.cloud.sdk.enums;

public enum PlaylistType {

    IMAGE("image"), MUSIC("music"), VIDEO("video"), IMAGE_VIDEO("image-video");

    private String type;

    private PlaylistType(String t) {
        this.type = t;
    }

    @Override
    public String toString() {
        return this.type;
    }
}
