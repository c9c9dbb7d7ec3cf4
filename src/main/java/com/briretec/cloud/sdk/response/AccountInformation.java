package com.briretec.cloud.sdk.response;

/**
 * Read-only view of a user's storage figures; units are not fixed by this interface.
 */
public interface AccountInformation {

    /**
     * The total storage used by the user is given by this method.
     * @return total used storage.
     */
    long getUsedStorage();

    /**
     * The total available storage for the user is given by this method.
     * @return total available storage.
     */
    long getAvailableStorage();
}
