/*
 * Holder for one phone entry whose setters store type, index, number and preference; no method
 * here reads those fields back, and getOwner always returns null.
 */
package com.briretec.cloud.core.list.item;

import com.briretec.cloud.sdk.list.item.WebPage;

public class PhoneListItem implements WebPage {
    private String type;
    private int index;
    private String number;
    private int preference;


    public void setType(String type) {
        this.type = type;

    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setPreference(int preference) {
        this.preference = preference;
    }

    @Override
    public String getOwner() {
        return null;
    }
}
