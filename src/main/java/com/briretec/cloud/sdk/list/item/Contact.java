package com.briretec.cloud.sdk.list.item;

import com.briretec.cloud.sdk.list.ItemList;

/**
 * Contact in the cloud
 *
 */
public interface Contact extends Item {

    /**
     * Get the contact ID
     *
     * @return id
     */
    String getId();

    /**
     * Gets the first name of the user
     *
     * @return first name
     */
    String getFirstName();

    /**
     * Gets the middle name of the user
     *
     * @return middle name
     */
    String getMiddleName();

    /**
     * Gets the last name of the user
     *
     * @return last name
     */
    String getLastName();

    /**
     * Get the nick name of the contact
     *
     * @return nick name
     */
    String getNickName();

    /**
     * Get the name prefix of the contact
     *
     * @return name prefix
     */
    String getNamePrefix();

    /**
     * Get the name suffix of the contact
     *
     * @return name suffix
     */
    String getNameSuffix();

    /**
     * Gets the birthday of the contact in W3 date time format
     *
     * @return birthday
     */
    String getBirthday();

    /**
     * Returns true if the contact is an emergency contact
     *
     * @return true if it is contact in case of emergency, false otherwise
     */
    boolean isInCaseOfEmergency();

    /**
     * Returns true if it is a favorite contact
     *
     * @return true if it is favorite, false otherwise
     */
    boolean isFavorite();

    /**
     * Returns the note about the contact
     *
     * @return formatted note
     */
    String getNote();

    /**
     * Get the source of the contact
     *
     * @return source
     */
    String getSource();

    /**
     * Get the version of the contact
     *
     * @return version
     */
    String getVersion();

    /**
     * Get the profession of the contact
     *
     * @return profession
     */
    String getProfession();

    /**
     * Get the anniversary date of the contact
     *
     * @return anniversary date
     */
    String getAnniversary();

    /**
     * Get the spouse's name
     *
     * @return spouse name
     */
    String getSpouse();

    /**
     * Get children name
     *
     * @return children
     */
    String getChildren();

    /**
     * Get the job title of the contact
     *
     * @return job title
     */
    String getJobTitle();

    /**
     * Get organization/company's name
     *
     * @return company name
     */
    String getOrgName();

    /**
     * Get the department of the contact
     *
     * @return department
     */
    String getOrgUnit();

    /**
     * Gets the name of assitant
     *
     * @return assistant name
     */
    String getAssistant();

    /**
     * Gets the gender of the contact
     *
     * @return gender
     */
    String getGender();

    /**
     * Gets relationship of the assotiated contact
     *
     * @return relationship of the associated contact
     */
    String getRelationship();

    /**
     * Gets the marital status of the the contact
     *
     * @return marital status
     */
    String getMaritalStatus();

    /**
     * Gets the timezone of the contact
     *
     * @return timezone
     */
    int getTimezone();

    /**
     * get the creation date of the contact
     *
     * @return creation date
     */
    String getCreationDate();

    /**
     * Get the last modified date of the contact
     *
     * @return last modified date
     */
    String getModifiedDate();

    /**
     * Gets the list of address of the contact
     *
     * @return list of address
     */
    ItemList<Address> getAddressList();

    /**
     * Gets the list of phone numbers of the contact
     *
     * @return list of phone numbers
     */
    ItemList<Phone> getPhoneList();

    /**
     * Gets the list of email addresses of the contact
     *
     * @return list of email address
     */
    ItemList<Email> getEmailList();

    /**
     * Gets the list of instance messagers of the contact
     *
     * @return list of contact's IMs
     */
    ItemList<IM> getiMList();

    /**
     * Gets the list of web pages of the contact
     *
     * @return list of web pages
     */
    ItemList<WebPage> getWebPageList();
}
