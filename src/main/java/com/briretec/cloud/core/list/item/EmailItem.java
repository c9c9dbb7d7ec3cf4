package com.briretec.cloud.core.list.item;

import com.briretec.cloud.sdk.list.item.Email;

/**
 * Plain holder for one contact email entry; fields keep Java defaults (null strings, zero ints)
 * until a setter runs. Owner is never stored and always reads null.
 */
public class EmailItem implements Email {
    /**
     * index and preference are ints, so an unset value reads 0 and cannot be told from an explicit
     * 0.
     */
    private int index;
    /**
     * address and type are stored exactly as given; nothing checks them for null, empty or format.
     */
    private String address;
    private String type;
    private int preference;

    @Override
    public String getOwner() {
        // No owner field exists here, so every instance reports null.
        return null;
    }

    @Override
    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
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
