/*
 * Adds a single integer count to the full system attribute set.
 */
package com.briretec.cloud.sdk.list.item;

public interface MetadataItem extends SystemAttributes {

    int getCount();
}
