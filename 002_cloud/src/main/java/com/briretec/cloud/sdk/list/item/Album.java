package com.briretec.cloud.sdk.list.item;

import android.content.Context;

import com.briretec.cloud.sdk.enums.SortType;
import com.briretec.cloud.sdk.list.ItemList;

/**
 * Interface representing an cloud Album.
 * Apart from attribute information for an Album it provide a way to get a list of files present under the Album.
 */
public interface Album extends Item {

  /**
   * Get the name of the Album.
   * @return the Album name
   */
  String getName();

  /**
   * Get the UID of the Album.
   * @return the Album uid
   */
  String getUid();

  /**
   * Get the mimetype of the Album.
   * @return the Album mimetype
   */
  String getMimeType();

  /**
   * Get the creation date of the Album.
   * @return the Album creation date
   */
  String getCreationDate();

  /**
   * Get the last modified date of the Album.
   * @return the Album last modified date time
   */
  String getLastModifiedDate();

  /**
   * Get the type of the Album.
   * @return the Album type
   */
  String getType();

  /**
   * Get the URI of the Album.
   * @return the Album URI
   */
  String getUri();

   /**
   * Get all the files and folders present under the Album.
   * @return list of all files and folders.
   * @param sortType the sort order of the list
   * @param context  -Context of the application
   */
  ItemList<File> getFiles(Context context, SortType sortType);


}
