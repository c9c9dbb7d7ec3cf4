package com.briretec.cloud.core.list.item;

import com.briretec.cloud.sdk.list.item.IM;

/**
 * Plain holder for one contact instant-messaging entry; fields keep Java defaults until a setter
 * runs. Owner is never stored and always reads null.
 */
public class ImItem implements IM {
    /**
     * Unlike EmailItem and PostalAddress, there is no index field here.
     */
    private String address;
    private String type;
    /**
     * An int, so an unset preference reads 0, the same as an explicit 0.
     */
    private int preference;

    @Override
    public String getOwner() {
        // No owner field exists here, so every instance reports null.
        return null;
    }

    @Override
    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    @Override
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public int getPreference() {
        return preference;
    }

    public void setPreference(int preference) {
        this.preference = preference;
    }
}
