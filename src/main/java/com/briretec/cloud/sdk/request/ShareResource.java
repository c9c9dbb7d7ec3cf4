/*
 * Holds the name, location, size and derived type of one shared resource as a mutable bean filled
 * through its setters.
 */
package com.briretec.cloud.sdk.request;

/**
 * Object for ShareResource information
 */

public class ShareResource {

  public ShareResource() {

  }

  private String name;
  private String type;
  private String subType;
  private String location;
  private Long size;

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getType() {
    return type;
  }

  public String getSubType() {
    return this.subType;
  }

  public String getLocation() {
    return location;
  }

  /**
   * Type is derived from the location by substring, checked in the order file, folder, playlist; a
   * location containing "dv-folder" sets type "folder". With no match, type keeps its previous
   * value, and a null location throws NullPointerException.
   */
  public void setLocation(String location) {
    this.location = location;

    if (location.contains("dv-file")) {
      this.type = "file";
    } else if (location.contains("dv-folder")) {
      this.type = "folder";
    } else if (location.contains("dv-playlist")) {
      this.type = "playlist";
    }
  }

  public Long getSize() {
    return size;
  }

  public void setSize(Long size) {
    this.size = size;
  }
}
