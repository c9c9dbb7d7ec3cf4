package com.briretec.cloud.core.list.item;

import android.content.Context;

import com.briretec.cloud.core.api.FileApi;
import com.briretec.cloud.core.api.FileDownloadRequest;
import com.briretec.cloud.core.api.ThumbnailDownloader;
import com.briretec.cloud.sdk.enums.ThumbnailSize;
import com.briretec.cloud.sdk.list.item.File;

import java.io.OutputStream;

/**
 * File entry on top of SystemAttributesBase. The file operations send their request for the path
 * parentPath + "/" + name; move, copy and rename then update this item from the response.
 */
public class FileItem extends SystemAttributesBase implements File {
    private String name;
    private long size;
    private String versionCreated;
    private String contentToken;
    private String parentPath;
    private int version;
    private String itemuid;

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
        // No uri field exists here, so every instance reports null.
        return null;
    }

    @Override
    public String getItemuid() {
        return itemuid;
    }

    public void setItemuid(String itemuid) {
        this.itemuid = itemuid;
    }

    @Override
    public boolean delete(Context context, Boolean bPermanent) {
        return new FileApi(context).deleteFile(parentPath + "/" + name, bPermanent);
    }

    @Override
    public File move(Context context, String sExisting, Boolean bOverwrite, String path) {
        // fetchFile sends the move request: src, target, safe, conflictsolve.
        return new FileApi(context).fetchFile(this, parentPath + "/" + name, path, bOverwrite, sExisting);
    }

    @Override
    public File copy(Context context, String sExisting, Boolean bOverwrite, String path, String sTargetUid) {
        // fetchFileWithFilter sends the copy request: src, target, safe, conflictsolve, override.
        return new FileApi(context).fetchFileWithFilter(this, parentPath + "/" + name, path, bOverwrite, sExisting, sTargetUid);
    }

    @Override
    public File rename(Context context, String newName, Boolean bOverwrite, String path) {
        // getTrashedFile sends the rename request: src, target, safe, conflictsolve.
        return new FileApi(context).getTrashedFile(this, parentPath + "/" + name, path + "/" + newName, bOverwrite, null);
    }

    @Override
    public boolean download(Context context, String destination) {
        return new FileDownloadRequest(context, parentPath, name).downloadTo(destination);
    }

    @Override
    public boolean getThumbnailToStream(Context context, OutputStream out) {
        return getThumbnailToStream(context, out, ThumbnailSize.M);
    }

    @Override
    public boolean getThumbnailToStream(Context context, OutputStream out, int width, int height) {
        // The downloader takes the height before the width.
        return new ThumbnailDownloader(context, contentToken, out, height, width).downloadThumbnail();
    }

    @Override
    public boolean getThumbnailToStream(Context context, OutputStream out, ThumbnailSize thumbnailSize) {
        return new ThumbnailDownloader(context, contentToken, out, thumbnailSize).downloadThumbnail();
    }
}
