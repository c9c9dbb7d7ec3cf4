package com.briretec.cloud.core.list.item;

import com.briretec.cloud.sdk.list.ItemList;
import com.briretec.cloud.sdk.list.item.PlaylistItem;
import com.briretec.cloud.sdk.list.item.ViewUid;

/**
 * Playlist entry built from a cursor row. System attributes such as mime type, title and
 * dimensions come from SystemAttributesBase.
 */
public class CloudFileItem extends SystemAttributesBase implements PlaylistItem {
    private String fileName;
    private String path;
    private String itemuid;
    private boolean contentAccessible;
    private ItemList<ViewUid> viewUids;
    private String name;
    private long size;
    private String versionCreated;
    private String contentToken;
    /**
     * Holds the checksum for this class separately from the base class field of the same meaning.
     */
    private String checksum;
    /**
     * No setter fills parentPath, version or viewUids, so they stay at their defaults: null or
     * zero.
     */
    private String parentPath;
    private int version;
    private String extension;
    private String uri;

    /**
     * Returns the name of this playlist item file
     *
     * @return The name of the file.
     */
    @Override
    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /**
     * Returns the path of this playlist item file
     *
     * @return The path of the file.
     */
    @Override
    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * Returns the itemuid of this playlist item file
     */
    @Override
    public String getItemuid() {
        return itemuid;
    }

    public void setItemuid(String itemuid) {
        this.itemuid = itemuid;
    }

    @Override
    public boolean isContentAccessible() {
        return contentAccessible;
    }

    public void setContentAccessible(boolean contentAccessible) {
        this.contentAccessible = contentAccessible;
    }

    /**
     * Returns the ViewUid list of this playlist item
     *
     * @return The ViewUid of this playlist item.
     */
    @Override
    public ItemList<ViewUid> getViewUid() {
        return viewUids;
    }

    /**
     * Returns the name of the playlist item
     *
     * @return The name of the playlist item.
     */
    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns the size of this playlist item
     *
     * @return The size of the file.
     */
    @Override
    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    /**
     * Returns the version created value of this playlist item
     *
     * @return The version created value of this playlist item.
     */
    @Override
    public String getVersionCreated() {
        return versionCreated;
    }

    public void setVersionCreated(String versionCreated) {
        this.versionCreated = versionCreated;
    }

    /**
     * Returns the content token of this playlist item
     *
     * @return The contentToken of this playlist item.
     */
    @Override
    public String getContentToken() {
        return contentToken;
    }

    public void setContentToken(String contentToken) {
        this.contentToken = contentToken;
    }

    /**
     * Returns the checksum of this playlist item
     *
     * @return The checksum of this playlist item.
     */
    @Override
    public String getChecksum() {
        return checksum;
    }

    /**
     * Overrides the base setter, so the base class checksum field is never written through this
     * object and getChecksum always reads the checksum field here.
     */
    @Override
    public void setChecksum(String checksum) {
        this.checksum = checksum;
    }

    /**
     * Returns the parentPath of the playlist item
     *
     * @return The path of the parent folder.
     */
    @Override
    public String getParentPath() {
        return parentPath;
    }

    /**
     * Returns the version number of the playlist item
     *
     * @return The version number of the playlist item.
     */
    @Override
    public int getVersion() {
        return version;
    }

    /**
     * Returns the extension of the playlist item
     *
     * @return The file extension of the playlist item.
     */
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

    /**
     * Overrides the base getOwner with the same null result.
     */
    @Override
    public String getOwner() {
        return null;
    }
}
