package com.briretec.cloud.core.list.item;

import com.briretec.cloud.sdk.list.item.MetadataItem;

/**
 * Folder listing entry on top of ResourceEntry: a file or a folder, with the item count of
 * a folder. Fields keep Java defaults until a setter runs.
 */
public class MetadataEntry extends ResourceEntry implements MetadataItem {
    /**
     * This stored value overrides the name-based getExtension in ResourceEntry. It reads null
     * until set, even when the name has a dot.
     */
    private String extension;
    private String uri;
    /**
     * Reads 0 until set, for files as well as folders.
     */
    private int count;

    @Override
    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    @Override
    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    @Override
    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
