/*
 * Carries one postal address of a contact, with its index, preference and type, from the setters
 * to code that reads it through the Address interface. Each getter returns its field exactly as
 * last stored, with no trimming, joining or checking, so any mix of null and filled parts is
 * possible.
 */
package com.briretec.cloud.core.list.item;

import com.briretec.cloud.sdk.list.item.Address;

/**
 * Plain holder for one contact postal address; fields keep Java defaults (null strings, zero
 * ints) until a setter runs. Owner is never stored and always reads null.
 */
public class PostalAddress implements Address {
    /**
     * Set from outside; the class does not keep the index unique or in range, and 0 is both the
     * default and a storable value.
     */
    private int index;
    private String apartment;
    private String street;
    private String city;
    private String state;
    private String country;
    private String zipcode;
    private String pObox;
    /**
     * Plain int with no range check; nothing here orders addresses by it.
     */
    private int preference;
    private String type;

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
    public String getApartment() {
        return apartment;
    }

    public void setApartment(String apartment) {
        this.apartment = apartment;
    }

    @Override
    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    @Override
    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    @Override
    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    @Override
    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    @Override
    public String getZipcode() {
        return zipcode;
    }

    public void setZipcode(String zipcode) {
        this.zipcode = zipcode;
    }

    /**
     * Named getPObox by the Address interface it overrides; it returns the pObox field.
     */
    @Override
    public String getPObox() {
        return pObox;
    }

    public void setPObox(String pObox) {
        this.pObox = pObox;
    }

    @Override
    public int getPreference() {
        return preference;
    }

    public void setPreference(int preference) {
        this.preference = preference;
    }

    @Override
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
