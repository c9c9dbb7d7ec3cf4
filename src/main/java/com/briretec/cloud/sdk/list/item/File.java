package com.briretec.cloud.sdk.list.item;

import android.content.Context;

import com.briretec.cloud.sdk.enums.ThumbnailSize;

import java.io.OutputStream;

/**
 * File in the cloud
 *
 */
public interface File extends ResourceItem {

    /**
     * Gets MIME type (a.k.a. Content-Type) of the item
     *
     * @return mime type
     */
    String getMimeType();

    /**
     * Gets SHA2.x checksum of the item
     *
     * @return checksum
     */
    @Override
    String getChecksum();

    /**
     * Gets W3 date time format if available in the metadata of the item
     *
     * @return creation date
     */
    String getCreationDate();

    /**
     * Checks whether item is marked as favorite
     *
     * @return true if the file is marked as favorite, false otherwise
     */
    boolean isFavorite();

    /**
     * Checks whether item is marked as deleted
     *
     * @return true if the file is marked as deleted, false otherwise
     */
    boolean isDeleted();

    /**
     * Gets GPS location street value if available in the metadata of the item
     *
     * @return location street
     */
    String getLocationStreet();

    /**
     * Gets GPS locality value if available in metadata of the item
     *
     * @return location locality
     */
    String getLocationLocality();

    /**
     * Gets GPS county value if available in metadata of the item
     *
     * @return location county
     */
    String getLocationCounty();

    /**
     * Gets GPS country value if available in metadata of the item
     *
     * @return location country
     */
    String getLocationCountry();

    /**
     * Gets GPS region value if available in metadata of the item
     *
     * @return location region
     */
    String getLocationRegion();

    /**
     * Gets postal code value if available in metadata of the item
     *
     * @return postal code
     */
    String getLocationPostalCode();

    /**
     * Gets country code value if available in metadata of the item
     *
     * @return country code
     */
    String getLocationCountryCode();

    /**
     * Gets W3 date time format of the last modification if available in metadata of the item
     *
     * @return last modification date
     */
    String getModificationDate();

    /**
     * Gets priority number of the item. Number in [0..5]
     *
     * @return priority score of the file
     */
    int getPriority();

    /**
     * Gets source service id of the item
     *
     * @return source service id
     */
    String getSource();

    /**
     * Gets JSON array of tags
     *
     * @return JSON array of tags
     */
    String getTags();

    /**
     * Gets W3 date time format of the timeLine date if available in the metadata of the item
     *
     * @return timeline date
     */
    String getTimelineDate();

    /**
     * Gets unique file ID associated with the file
     *
     * @return uid of the file
     */
    String getItemuid();

    /**
     * Delete a file
     * * <h3>Useful annotations:</h3>
     * * <ul>
     * * <li>{@link WorkerThread}</li>
     *
     * @param context     The callers Context.
     * @param bPermanent  if true, the file is permanently deleted
     * @return true if the file is successfully deleted, else false
     * @throws CloudAPIException - FILE NOT FOUND, OPERATION NOT PERMITTED
     * @throws CloudAPIException - FORBIDDEN ACCESS
     * @throws CloudAPIException - SERVER ERROR
     * @throws CloudAPIException - NETWORK EXCEPTION
     */
    boolean delete(Context context, Boolean bPermanent);

    /**
     * Move the file
     * * <h3>Useful annotations:</h3>
     * * <ul>
     * * <li>{@link WorkerThread}</li>
     *
     * @param context     The callers Context.
     * @param sExisting   existing file
     * @param bOverwrite  true to Overwrites file
     * @param path        destination path (path string after the root folder)
     * @return {@link File}} object
     * @throws CloudAPIException - FILE NOT FOUND, OPERATION NOT PERMITTED
     * @throws CloudAPIException - FORBIDDEN ACCESS
     * @throws CloudAPIException - SERVER ERROR
     * @throws CloudAPIException - NETWORK EXCEPTION
     */
    File move(Context context, String sExisting, Boolean bOverwrite, String path);

    /**
     * Create a copy of the file
     * * <h3>Useful annotations:</h3>
     * * <ul>
     * * <li>{@link WorkerThread}</li>
     *
     * @param context     The callers Context.
     * @param sExisting   existing file
     * @param bOverwrite  true to Overwrites file
     * @param path        destination path (path string after the root folder)
     * @param sTargetUid  uid of the target
     * @return {@link File}} object
     * @throws CloudAPIException - FILE NOT FOUND, OPERATION NOT PERMITTED
     * @throws CloudAPIException - FORBIDDEN ACCESS
     * @throws CloudAPIException - SERVER ERROR' respectively
     * @throws CloudAPIException - NETWORK EXCEPTION
     */
    File copy(Context context, String sExisting, Boolean bOverwrite, String path, String sTargetUid);

    /**
     * Renames a file
     * * <h3>Useful annotations:</h3>
     * * <ul>
     * * <li>{@link WorkerThread}</li>
     *
     * @param context     The callers Context.
     * @param newName     name of the file
     * @param bOverwrite  true if it is to be overwritten
     * @param path        destination path (path string after the root folder)
     * @return {@link File}} object, Failure: CloudAPIException' with error code NOT_IMPLEMENTED
     * NOT_IMPLEMENTED
     * @throws CloudAPIException - FILE NOT FOUND, OPERATION NOT PERMITTED
     * @throws CloudAPIException - FORBIDDEN ACCESS
     * @throws CloudAPIException - SERVER ERROR
     * @throws CloudAPIException - NETWORK ISSUES
     */
    File rename(Context context, String newName, Boolean bOverwrite, String path);

    /**
     * Download the file. This function will return true if the download was successful, false otherwise.
     * * In case of failure please check the exception for more details like IO exception, etc.
     * * <h3>Usage:</h3>
     * * <ul>
     * * <li>Refer exception handling and network handling details for more information.</li>
     * * </ul>
     * * <h3>Useful annotations:</h3>
     * * <ul>
     * * <li>{@link WorkerThread}</li>
     *
     * @param context     The callers Context.
     * @param destination Destination where the files going to be saved (full path)
     * @return True on SUCCESS
     * @throws CloudAPIException CloudAPIException with following specific error codes OutOfMemoroyException,
     *                            IOException, FileNotFoundException, etc
     */
    boolean download(Context context, String destination);

    /**
     * Download the item's thumbnail to a stream. It will get the default thumbnail size of {@link Device}.SCREEN_WIDTH x {@link Device}.SCREEN_HEIGHT
     * * <h3>Useful annotations:</h3>
     * * <ul>
     * * <li>{@link WorkerThread}</li>
     *
     * @param context     The callers Context.
     * @param out         output stream
     * @return true - on success else failed.
     * @throws CloudAPIException CloudAPIException with following specific error codes are possible as follows;
     *                             {@link CloudAPIException.ErrorCode.ERROR_DOWNLOAD}
     */
    boolean getThumbnailToStream(Context context, OutputStream out);

    /**
     * Download the item's thumbnail to a stream.
     * * <h3>Example:</h3>
     * * <ul>
     * * <li>Below are the possible combinations can used as HEIGHTxWEIGHT in order to download the thumbnails
     * * sizes quickly;
     * * 150x100
     * * 320x240
     * * 640x480
     * * 768x512
     * * 1024x600
     * * 2048x1024
     * * </ul>
     * * <h3>Useful annotations:</h3>
     * * <ul>
     * * <li>{@link WorkerThread}</li>
     *
     * @param context     The callers Context.
     * @param out         output stream
     * @param width       width in pixels
     * @param height      height in pixels
     * @return true if SUCCESS else on FAILURE, check exception objects
     */
    boolean getThumbnailToStream(Context context, OutputStream out, int width, int height);

    /**
     * Download the item's thumbnail to a stream.
     *
     * @param context          The callers Context.
     * @param out              output stream
     * @param thumbnailSize    size of the thumbnail
     * @return true if SUCCESS else on FAILURE, check exception objects
     */
    boolean getThumbnailToStream(Context context, OutputStream out, ThumbnailSize thumbnailSize);
}
