package com.briretec.cloud.sdk.list.item;

/**
 * Contact's address
 *
 */
public interface Address extends Item {

    /**
     * Get the index
     *
     * @return index
     */
    int getIndex();

    /**
     * Get the apartment number
     *
     * @return apartment number
     */
    String getApartment();

    /**
     * Get the street name
     *
     * @return street name
     */
    String getStreet();

    /**
     * Get the name of the city
     *
     * @return city name
     */
    String getCity();

    /**
     * Get the name of the state
     *
     * @return state
     */
    String getState();

    /**
     * Get the name of the country
     *
     * @return country
     */
    String getCountry();

    /**
     * Get the zip code
     *
     * @return zip/postal code
     */
    String getZipcode();

    /**
     * Get the Post Office Number
     *
     * @return PO-Box
     */
    String getPObox();

    /**
     * Get preference
     *
     * @return preference
     */
    int getPreference();

    /**
     * Get the type of address
     *
     * @return type
     */
    String getType();
}
