package com.briretec.cloud.core.list.item;

/**
 * What a file, a full view entry and a folder listing entry all hold, on top of
 * SystemAttributesBase: name, size, version created, content token, parent path and version.
 * Fields keep Java defaults until a setter runs.
 */
abstract class ResourceEntry extends SystemAttributesBase {
    /**
     * getExtension reads this name field, so renaming changes the extension unless a subclass
     * overrides getExtension.
     */
    private String name;
    /**
     * A long, so sizes above Integer.MAX_VALUE fit. It reads 0 until set.
     */
    private long size;
    private String versionCreated;
    private String contentToken;
    private String parentPath;
    /**
     * An int that reads 0 until set, so an unset version cannot be told from version 0.
     */
    private int version;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getVersionCreated() {
        return versionCreated;
    }

    public void setVersionCreated(String versionCreated) {
        this.versionCreated = versionCreated;
    }

    public String getContentToken() {
        return contentToken;
    }

    public void setContentToken(String contentToken) {
        this.contentToken = contentToken;
    }

    public String getParentPath() {
        return parentPath;
    }

    public void setParentPath(String parentPath) {
        this.parentPath = parentPath;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getExtension() {
        // No extension is stored; it is the part of the name after the last dot, or null.
        int dot = (name != null) ? name.lastIndexOf('.') : -1;
        // Examples: "a.tar.gz" gives "gz", ".bashrc" gives "bashrc", "notes." gives "", and
        // "README" gives null.
        return (dot >= 0) ? name.substring(dot + 1) : null;
    }
}
