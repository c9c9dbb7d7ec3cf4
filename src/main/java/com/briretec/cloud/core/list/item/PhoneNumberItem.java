/*
 * Mutable holder for one phone number entry: each setter stores its value as given and the
 * matching Phone getter returns it, with no checks on type, number, index or preference.
 */
package com.briretec.cloud.core.list.item;

import com.briretec.cloud.sdk.list.item.Phone;

public class PhoneNumberItem implements Phone {
    private String type;
    private int index;
    private String number;
    private int preference;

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

    /**
     * There is no owner field, so every instance reports null.
     */
    @Override
    public String getOwner() {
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
    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }
}
