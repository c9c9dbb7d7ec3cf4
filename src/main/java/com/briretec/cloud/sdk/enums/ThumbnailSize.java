/*
 * Lists thumbnail sizes whose toString gives the short code; for example, M gives "m".
 */
package com.briretec.cloud.sdk.enums;

public enum ThumbnailSize {

    XS("xs"), S("s"), M("m");

    private String size;

    private ThumbnailSize(String s) {
        this.size = s;
    }

    @Override
    public String toString() {
        return this.size;
    }

}
