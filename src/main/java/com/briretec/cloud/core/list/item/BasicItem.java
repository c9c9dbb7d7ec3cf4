/*
 * Plain data holder for a web page entry that satisfies WebPage, with setters storing position,
 * label, owner and revision; getOwner returns null rather than the stored owner field.
 */
package com.briretec.cloud.core.list.item;

import com.briretec.cloud.sdk.list.item.WebPage;

public class BasicItem implements WebPage {

    private int position;

    private String label;

    private String owner;

    private int revision;

    public void setPosition(int position) {
        this.position = position;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    @Override
    public String getOwner() {
        return null;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public void setRevision(int revision) {
        this.revision = revision;
    }
}
