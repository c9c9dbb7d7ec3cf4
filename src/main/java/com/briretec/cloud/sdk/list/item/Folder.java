package com.briretec.cloud.sdk.list.item;

import android.content.Context;

import com.briretec.cloud.sdk.list.ItemList;

/**
 * Folder in the cloud
 *
 */
public interface Folder extends ResourceItem {

    /**
     * Checks whether the folder is marked as favorite
     *
     * @return true if the folder is marked as favorite, false otherwise
     */
    boolean isFavorite();

    /**
     * Checks whether the folder is marked as deleted
     *
     * @return true if the folder is marked as deleted, false otherwise
     */
    boolean isDeleted();

    /**
     * Gets W3 date time format of the last modification if available in metadata of the folder
     *
     * @return last modification date
     */
    String getModificationDate();

    /**
     * Gets source service id of the folder
     *
     * @return source service id
     */
    String getSource();

    /**
     * Get the root backup folder
     *
     * @return true if the given folder is the root folder, else false
     */
    boolean isRootBackupFolder();


    /**
     * Delete a file
     * * <h3>Useful annotations:</h3>
     * * <ul>
     * * <li>{@link WorkerThread}</li>
     *
     * @param context     The callers Context.
     * @param permanent   if true, the file is permanently deleted
     * @return true if successfully deleted, else false
     * @throws CloudAPIException - FILE NOT FOUND, OPERATION NOT PERMITTED,
     *                            FORBIDDEN ACCESS, SERVER ERROR, NETWORK EXCEPTION
     */
    boolean delete(Context context, Boolean permanent);

    /**
     * Move the folder; if folder is an object, then it will get the destination path URI by simply appending name after the path.
     * * <h3>Useful annotations:</h3>
     * * <ul>
     * * <li>{@link WorkerThread}</li>
     *
     * @param context     The callers Context.
     * @param existing    existing file path
     * @param overwrite   true to Overwrites file
     * @param target      target must be a path string after the root folder
     * @return {@link Folder} object
     * @throws CloudAPIException - FILE NOT FOUND, OPERATION NOT PERMITTED
     *                            FORBIDDEN ACCESS, SERVER ERROR,NETWORK EXCEPTION
     */
    ItemList<Folder> move(Context context, String existing, Boolean overwrite, String target);

    /**
     * Copy folder
     * * <h3>Useful annotations:</h3>
     * * <ul>
     * * <li>{@link WorkerThread}</li>
     *
     * @param context       The callers Context.
     * @param existing      existing file path
     * @param overwrite     true to Overwrites file
     * @param destination   destination path (path string after the root folder)
     * @param destinationId id of the destination
     * @return {@link File} object
     * @throws CloudAPIException
     *          * - FILE NOT FOUND, OPERATION NOT PERMITTED
     *          * - FORBIDDEN ACCESS
     *          * - SERVER ERROR' respectively
     *          * - NETWORK EXCEPTION
     */
    ItemList<Folder> copy(Context context, String existing, Boolean overwrite, String destination, String destinationId);

    /**
     * Rename the folder
     * * <h3>Useful annotations:</h3>
     * * <ul>
     * * <li>{@link WorkerThread}</li>
     *
     * @param context       The callers Context.
     * @param existing      existing file path
     * @param overwrite     true if the existing item is to be overwritten
     * @param destination   destination path (path string after the root folder)
     * @return {@link Folder}}. Failure: CloudAPIException' with error code
     * @throws CloudAPIException
     *          - FILE NOT FOUND, OPERATION NOT PERMITTED
     *          - FORBIDDEN ACCESS
     *          - SERVER ERROR
     *          - NETWORK EXCEPTION
     */
    ItemList<Folder> rename(Context context, String existing, Boolean overwrite, String destination);


}
