/*
 * Playlist record whose fields are plain strings set through setters, plus getFiles, which turns
 * the playlist uid into a sorted file list. Each field starts as a non-empty string equal to its
 * own field name, so a getter returns that text until a setter replaces it. getFiles sends the uid
 * and sort order to GetPlaylistItemsRequest and wraps the resulting cursor in a FileList.
 */
package com.briretec.cloud.core.list.item;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.briretec.cloud.core.api.playlist.GetPlaylistItemsRequest;
import com.briretec.cloud.core.list.FileList;
import com.briretec.cloud.sdk.enums.SortType;
import com.briretec.cloud.sdk.exception.CloudAPIException;
import com.briretec.cloud.sdk.list.ItemList;
import com.briretec.cloud.sdk.list.item.File;
import com.briretec.cloud.sdk.list.item.Playlist;

public class CloudPlaylist implements Playlist {
    private  String name = "name";
    private  String uid = "uid";
    /**
     * Backs both getMimeType and setMimeType; the names differ but the value passes through
     * unchanged.
     */
    private  String mimeTypeRegex = "mimeTypeRegex";
    private  String creationDate = "creationDate";
    private  String lastModifiedDate = "lastModifiedDate";
    private  String type = "type";
    private  String uri = "uri";

    @Override
    public String getOwner() {
        return null;
    }

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    @Override
    public String getMimeType() {
        return mimeTypeRegex;
    }

    public void setMimeType(String mimeTypeRegex) {
        this.mimeTypeRegex = mimeTypeRegex;
    }

    @Override
    public String getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(String creationDate) {
        this.creationDate = creationDate;
    }

    @Override
    public String getLastModifiedDate() {
        return lastModifiedDate;
    }

    public void setLastModifiedDate(String lastModifiedDate) {
        this.lastModifiedDate = lastModifiedDate;
    }

    @Override
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    @Override
    public ItemList<File> getFiles(Context context, SortType sortType) {
        // Because uid starts as a non-empty default, this throws only after setUid was called with
        // null or an empty string, which TextUtils.isEmpty treats alike.
        if(TextUtils.isEmpty(uid)) {
            throw new CloudAPIException(CloudAPIException.ErrorCode.INVALID_PARAMETER, "Playlist UID is missing");
        }
        // A null sortType is passed on as null rather than as text; otherwise its toString value
        // is sent.
        Cursor cursorPlaylist = new GetPlaylistItemsRequest(context, uid, sortType == null ? null : sortType.toString(), -1, -1).getItemsCursor();

        FileList fileList = new FileList();
        // The cursor is handed to the FileList rather than read here, so no rows are copied in
        // this method.
        fileList.setCursor(cursorPlaylist);
        return fileList;
    }
}
