package com.briretec.cloud.sdk.list.item;

/**
 * User's instant messaging addresses
 *
 */
public interface IM extends Item {

    /**
     * Get the address
     *
     * @return IM address
     */
    String getAddress();

    /**
     * Get the type of IM address
     *
     * @return type [ "WORK" | "HOME" ]
     */
    String getType();

    /**
     * Get preferred IM address.
     * <p>
     * 0 = Normal preference
     *
     * @return preference
     */
    int getPreference();
}
