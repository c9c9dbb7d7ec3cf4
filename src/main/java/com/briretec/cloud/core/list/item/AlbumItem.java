package com.briretec.cloud.core.list.item;

import android.content.Context;

import com.briretec.cloud.sdk.enums.PlaylistType;
import com.briretec.cloud.sdk.enums.SortType;
import com.briretec.cloud.sdk.list.ItemList;
import com.briretec.cloud.sdk.list.item.Album;
import com.briretec.cloud.sdk.list.item.File;

/**
 * Album entry: an album has the same fields as a playlist, so everything comes from CloudPlaylist.
 * A music album is built from the local full view and has no uid, so its files are the audio files
 * of that album; a photo album's files come from the server.
 */
public class AlbumItem extends CloudPlaylist implements Album {

    @Override
    public ItemList<File> getFiles(Context context, SortType sortBy) {
        // Only a type equal to the text of PlaylistType.MUSIC takes the local path. The default
        // "type" and any other value fall through to the uid-based lookup.
        if (PlaylistType.MUSIC.toString().equals(getType())) {
            // Matches the Album column against the album name. The name is "name" if it was never
            // set.
            return AudioGroupItem.audioFiles(context, "Album", getName(), sortBy);
        }
        return super.getFiles(context, sortBy);
    }
}
