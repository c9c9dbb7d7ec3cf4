package com.briretec.cloud.sdk.list.item;

/**
 * Resource item in the cloud
 *
 */
public interface ResourceItem extends Item {

    /**
     * Gets the name of the item
     *
     * @return name
     */
    String getName();

    /**
     * Gets the size of the item
     *
     * @return size of the item
     */
    long getSize();

    /**
     * Gets W3 date time format of when the version of the item has been created
     *
     * @return version created date
     */
    String getVersionCreated();

    /**
     * Gets unique content token associated with the item
     *
     * @return unique content token
     */
    String getContentToken();

    /**
     * Gets SHA2.x checksum of the item
     *
     * @return checksum
     */
    String getChecksum();


    /**
     * Gets the parent path of the item, e.g. {parentPath} of {parentPath}/{name}
     *
     * @return parent path
     */
    String getParentPath();

    /**
     * The version number of the item in a system managed fashion
     *
     * @return version value
     */
    int getVersion();

    /**
     * Gets extension part of the item name if it is not a folder
     *
     * @return extension part of the name
     */
    String getExtension();

    /**
     * Get the URI of the folder
     *
     * @return uniform resource identifier
     */
    String getUri();
}
