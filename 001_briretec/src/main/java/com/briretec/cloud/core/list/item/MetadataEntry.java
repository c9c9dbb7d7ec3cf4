package com.briretec.cloud.core.list.item;

import com.briretec.cloud.sdk.list.item.MetadataItem;

/**
 * Folder listing entry on top of SystemAttributesBase: a file or a folder, with the item count of
 * a folder. Fields keep Java defaults until a setter runs.
 */
public class MetadataEntry extends SystemAttributesBase implements MetadataItem {
    private String name;
    private long size;
    private String versionCreated;
    private String contentToken;
    private String parentPath;
    private int version;
    private String extension;
    private String uri;
    private int count;

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    @Override
    public String getVersionCreated() {
        return versionCreated;
    }

    public void setVersionCreated(String versionCreated) {
        this.versionCreated = versionCreated;
    }

    @Override
    public String getContentToken() {
        return contentToken;
    }

    public void setContentToken(String contentToken) {
        this.contentToken = contentToken;
    }

    @Override
    public String getParentPath() {
        return parentPath;
    }

    public void setParentPath(String parentPath) {
        this.parentPath = parentPath;
    }

    @Override
    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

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
