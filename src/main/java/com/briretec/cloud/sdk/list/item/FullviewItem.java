/*
 * Adds a from-version number and client-deleted flag to system attributes.
 */
package com.briretec.cloud.sdk.list.item;

public interface FullviewItem extends SystemAttributes {

    int getFromVersion();

    boolean isClientDeleted();
}
