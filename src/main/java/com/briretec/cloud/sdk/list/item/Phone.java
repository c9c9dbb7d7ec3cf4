package com.briretec.cloud.sdk.list.item;

/**
 * Contact's phone number
 *
 */
public interface Phone extends Item {

    /**
     * Get index
     *
     * @return index
     */
    int getIndex();

    /**
     * Get phone number
     *
     * @return phone number
     */
    String getNumber();


    /**
     * Get the type of the phone number
     *
     * @return "CELL" | "HOME FAX" | "OTHER" | "PAGER" | "VOICE"
     */
    String getType();

    /**
     * Get the preference of phone number.
     * <p>
     * 0 = Normal preference
     *
     * @return Preference, a value between 0 and 100
     */
    int getPreference();
}
