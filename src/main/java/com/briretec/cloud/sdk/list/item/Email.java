package com.briretec.cloud.sdk.list.item;

/**
 * Contact's email address
 *
 */
public interface Email extends Item {

    /**
     * Get this email's index
     *
     * @return email index
     */
    int getIndex();


    /**
     * Get the email address
     *
     * @return email address
     */
    String getAddress();

    /**
     * Get the type of email address
     *
     * @return type ["WORK" | "HOME" | "OTHER" ]
     */
    String getType();

    /**
     * Get preferred email address.
     * <p>
     * 0 = Normal preference
     *
     * @return preference
     */
    int getPreference();
}
