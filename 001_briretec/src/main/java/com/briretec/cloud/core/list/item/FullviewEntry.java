package com.briretec.cloud.core.list.item;

import com.briretec.cloud.sdk.list.item.FullviewItem;

/**
 * Full view entry on top of SystemAttributesBase, with the version it changed from and whether a
 * client deleted it. Fields keep Java defaults until a setter runs.
 */
public class FullviewEntry extends SystemAttributesBase implements FullviewItem {
    private String name;
    private long size;
    private String versionCreated;
    private String contentToken;
    private String parentPath;
    private int version;
    private String uri;
    private int fromVersion;
    private boolean clientDeleted;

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
        // No extension is stored; it is the part of the name after the last dot, or null.
        int dot = (name != null) ? name.lastIndexOf('.') : -1;
        return (dot >= 0) ? name.substring(dot + 1) : null;
    }

    @Override
    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    @Override
    public int getFromVersion() {
        return fromVersion;
    }

    public void setFromVersion(int fromVersion) {
        this.fromVersion = fromVersion;
    }

    @Override
    public boolean isClientDeleted() {
        return clientDeleted;
    }

    public void setClientDeleted(boolean clientDeleted) {
        this.clientDeleted = clientDeleted;
    }

    /**
     * The fullview readers name the column CaptureDate; it is the captured date.
     */
    public void setCaptureDate(String captureDate) {
        setCapturedDate(captureDate);
    }
}
