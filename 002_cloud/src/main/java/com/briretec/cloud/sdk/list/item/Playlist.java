package com.briretec.cloud.sdk.list.item;

import android.content.Context;

import com.briretec.cloud.sdk.enums.SortType;
import com.briretec.cloud.sdk.list.ItemList;

/**
 * Interface representing an Cloud Playlist.
 * Apart from attribute information for an Playlist
 * it provides a way to get a list of files present under the Playlist.
 */
public interface Playlist extends Item {

  /**
   * Get the name of the Playlist.
   * @return the Playlist name
   */
  String getName();

  /**
   * Get the UID of the Playlist.
   * @return the Playlist uid
   */
  String getUid();

  /**
   * Get the mimetype of the Playlist.
   * @return the Playlist mimetype
   */
  String getMimeType();

  /**
   * Get the creation date of the Playlist.
   * @return the Playlist creation date
   */
  String getCreationDate();

  /**
   * Get the last modified date of the Playlist.
   * @return the Playlist last modified date
   */
  String getLastModifiedDate();

  /**
   * Get the type of the Playlist.
   * @return the Playlist type
   */
  String getType();

  /**
   * Get the URI of the Playlist.
   * @return the Playlist URI
   */
  String getUri();

  /**
   * Get all the files and folders present under the Playlist.
   *
   * @param context  -Context of the application
   * @return list of all files and folders.
   */
  ItemList<File> getFiles(Context context, SortType sortType);
}
