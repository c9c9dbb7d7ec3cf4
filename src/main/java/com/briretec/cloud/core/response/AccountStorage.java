/*
 * Holds an account's available and used storage amounts, fixed at construction, and returns them
 * through the AccountInformation getters.
 */
package com.briretec.cloud.core.response;

import com.briretec.cloud.sdk.response.AccountInformation;

public class AccountStorage implements AccountInformation {
    private long availableStorage = 0;
    private long usedStorage = 0;

    public AccountStorage(long availableStorage, long usedStorage) {
        this.availableStorage = availableStorage;
        this.usedStorage = usedStorage;
    }

    @Override
    public long getAvailableStorage() {
        return availableStorage;
    }

    @Override
    public long getUsedStorage() {
        return usedStorage;
    }
}
