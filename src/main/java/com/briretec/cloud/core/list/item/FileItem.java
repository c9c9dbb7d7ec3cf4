package com.briretec.cloud.core.list.item;

import android.content.Context;

import com.briretec.cloud.core.api.FileApi;
import com.briretec.cloud.core.api.FileDownloadRequest;
import com.briretec.cloud.core.api.ThumbnailDownloader;
import com.briretec.cloud.sdk.enums.ThumbnailSize;
import com.briretec.cloud.sdk.list.item.File;

import java.io.OutputStream;

/**
 * File entry on top of ResourceEntry. The file operations send their request for the path
 * parentPath + "/" + name; move, copy and rename then update this item from the response.
 */
public class FileItem extends ResourceEntry implements File {
    /**
     * Null until setItemuid runs; no file operation here reads it.
     */
    private String itemuid;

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
        // parentPath and name must be set first; string concatenation turns a null into the text
        // "null" inside the path.
        return new FileApi(context).deleteFile(getParentPath() + "/" + getName(), bPermanent);
    }

    /**
     * path goes to FileApi whole as the target, unlike rename, which appends the new name to it.
     */
    @Override
    public File move(Context context, String sExisting, Boolean bOverwrite, String path) {
        // FileApi.move sends the move request: src, target, safe, conflictsolve.
        return new FileApi(context).move(this, getParentPath() + "/" + getName(), path, bOverwrite, sExisting);
    }

    @Override
    public File copy(Context context, String sExisting, Boolean bOverwrite, String path, String sTargetUid) {
        // FileApi.copy sends the copy request: src, target, safe, conflictsolve, override.
        return new FileApi(context).copy(this, getParentPath() + "/" + getName(), path, bOverwrite, sExisting, sTargetUid);
    }

    /**
     * path is the destination folder, so the target is path + "/" + newName. The trailing null
     * means no existing-file option is sent.
     */
    @Override
    public File rename(Context context, String newName, Boolean bOverwrite, String path) {
        // FileApi.rename sends the rename request: src, target, safe, conflictsolve.
        return new FileApi(context).rename(this, getParentPath() + "/" + getName(), path + "/" + newName, bOverwrite, null);
    }

    @Override
    public boolean download(Context context, String destination) {
        // Parent path and name go to the request separately instead of joined with "/".
        return new FileDownloadRequest(context, getParentPath(), getName()).downloadTo(destination);
    }

    @Override
    public boolean getThumbnailToStream(Context context, OutputStream out) {
        // With no size given, the thumbnail is fetched at ThumbnailSize.M.
        return getThumbnailToStream(context, out, ThumbnailSize.M);
    }

    @Override
    public boolean getThumbnailToStream(Context context, OutputStream out, int width, int height) {
        // The downloader takes the height before the width.
        return new ThumbnailDownloader(context, getContentToken(), out, height, width).downloadThumbnail();
    }

    @Override
    public boolean getThumbnailToStream(Context context, OutputStream out, ThumbnailSize thumbnailSize) {
        // Thumbnails are fetched by content token, not by path, so contentToken must be set.
        return new ThumbnailDownloader(context, getContentToken(), out, thumbnailSize).downloadThumbnail();
    }
}
