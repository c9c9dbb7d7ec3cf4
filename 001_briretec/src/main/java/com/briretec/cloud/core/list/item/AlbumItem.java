package com.briretec.cloud.core.list.item;

import com.briretec.cloud.sdk.list.item.Album;

/**
 * Album entry: an album has the same fields as a playlist, so everything comes from CloudPlaylist.
 */
public class AlbumItem extends CloudPlaylist implements Album {
}
