package com.briretec.cloud.sdk.list.item;

/**
 * Interface representing an cloud Share.
 */
public interface Share extends Item{

  /**
   * Get the name of the Share.
   * @return the Share name
   */
  String getName();

  /**
   * Get the UID of the Share.
   * @return the Share uid
   */
  String getUid();

  /**
   * Get the sharer of the Share.
   * @return the Share sharer
   */
  String getSharer();

  /**
   * Get the total resource count of the Share.
   * @return the Share total resource count
   */
  int getTotalResourceCount();

  /**
   * Get the expires in of the Share.
   * @return the Share expires in
   */
  int getExpiresIn();

  /**
   * Get the expiration date of the Share.
   * @return the Share expiration date
   */
  String getExpirationDate();

  /**
   * Get the creation date of the Share.
   * @return the Share creation date
   */
  String getCreationDate();
  /**
   * Get the last modified date of the Share.
   * @return the Share last modified date
   */
  String getLastModifiedDate();

  /**
   * Get the inbound last modified date of the Share.
   * @return the Share inbound last modified date
   */
  String getInboundLastModifiedDate();

  /**
   * Get the public invite key of the Share.
   * @return the Share public invite key
   */
  String getPublicInviteKey();

}
