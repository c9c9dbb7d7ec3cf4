package com.briretec.cloud.core.list.item;

import com.briretec.cloud.sdk.list.item.FullviewItem;

/**
 * Full view entry on top of ResourceEntry, with the version it changed from and whether a
 * client deleted it. Fields keep Java defaults until a setter runs.
 */
public class FullviewEntry extends ResourceEntry implements FullviewItem {
    private String uri;
    /**
     * Reads 0 until set, the same as a real version 0.
     */
    private int fromVersion;
    /**
     * Reads false until set, so an entry never given a value counts as not deleted.
     */
    private boolean clientDeleted;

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
        // Forwards the value unchanged, so either setter name stores the captured date.
        setCapturedDate(captureDate);
    }
}
