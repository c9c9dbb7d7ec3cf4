/*
 * Carries one contact between whatever fills it through the setters and code that reads it through
 * the Contact interface. Each getter returns its field exactly as last stored, with no copying,
 * parsing or checking, so text such as dates comes back in whatever form it was set. The five
 * ItemList fields hold the very list objects passed in, the getters hand out those same objects,
 * and nothing in this class closes them, so closing stays with the code that created or reads
 * them. No call order is required; any setter may run at any time and overwrites the earlier
 * value.
 */
package com.briretec.cloud.core.list.item;

import com.briretec.cloud.sdk.list.ItemList;
import com.briretec.cloud.sdk.list.item.Address;
import com.briretec.cloud.sdk.list.item.Contact;
import com.briretec.cloud.sdk.list.item.Email;
import com.briretec.cloud.sdk.list.item.IM;
import com.briretec.cloud.sdk.list.item.Phone;
import com.briretec.cloud.sdk.list.item.WebPage;

/**
 * Plain holder for one contact and the lists of its addresses, phones, emails, IMs and web pages;
 * fields keep Java defaults until a setter runs. Owner is never stored and always reads null.
 */
public class ContactItem implements Contact {
    /**
     * Identifier kept as text; the class neither generates nor checks it, and since equals is not
     * overridden, two items with the same id are still different objects.
     */
    private String id;
    private String firstName;
    private String middleName;
    private String lastName;
    private String nickName;
    private String namePrefix;
    private String nameSuffix;
    /**
     * Birthday, anniversary and the creation and modified dates are plain strings with no enforced
     * format, so any code that sorts or compares them by date must parse them first.
     */
    private String birthday;
    /**
     * Both flags are primitives, so a flag that was never set and one set to false read the same.
     */
    private boolean inCaseOfEmergency;
    private boolean favorite;
    private String note;
    private String source;
    /**
     * Version is text, not a number; the class neither compares nor increments it.
     */
    private String version;
    private String profession;
    private String anniversary;
    private String spouse;
    private String children;
    private String jobTitle;
    private String orgName;
    private String orgUnit;
    private String assistant;
    private String gender;
    private String relationship;
    private String maritalStatus;
    /**
     * Plain int with no range check; 0 is both the unset value and a value a setter may store, so
     * readers cannot tell an unknown timezone from 0.
     */
    private int timezone;
    private String creationDate;
    private String modifiedDate;
    /**
     * The list fields stay null until their setters run, so callers must check the getters'
     * results for null before iterating.
     */
    private ItemList<Address> addressList;
    private ItemList<Phone> phoneList;
    private ItemList<Email> emailList;
    private ItemList<IM> imList;
    private ItemList<WebPage> webPageList;

    /**
     * Any owner in the source data is dropped, because there is no field or setter for it.
     */
    @Override
    public String getOwner() {
        return null;
    }

    @Override
    public String getId() {
        return id;
    }

    /**
     * Accepts null and empty strings alike and stores the value as given.
     */
    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    @Override
    public String getMiddleName() {
        return middleName;
    }

    public void setMiddleName(String middleName) {
        this.middleName = middleName;
    }

    @Override
    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    @Override
    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    @Override
    public String getNamePrefix() {
        return namePrefix;
    }

    public void setNamePrefix(String namePrefix) {
        this.namePrefix = namePrefix;
    }

    @Override
    public String getNameSuffix() {
        return nameSuffix;
    }

    public void setNameSuffix(String nameSuffix) {
        this.nameSuffix = nameSuffix;
    }

    @Override
    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    @Override
    public boolean isInCaseOfEmergency() {
        return inCaseOfEmergency;
    }

    public void setInCaseOfEmergency(boolean inCaseOfEmergency) {
        this.inCaseOfEmergency = inCaseOfEmergency;
    }

    @Override
    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    @Override
    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    @Override
    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    @Override
    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    @Override
    public String getProfession() {
        return profession;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    @Override
    public String getAnniversary() {
        return anniversary;
    }

    public void setAnniversary(String anniversary) {
        this.anniversary = anniversary;
    }

    @Override
    public String getSpouse() {
        return spouse;
    }

    public void setSpouse(String spouse) {
        this.spouse = spouse;
    }

    @Override
    public String getChildren() {
        return children;
    }

    public void setChildren(String children) {
        this.children = children;
    }

    @Override
    public String getJobTitle() {
        return jobTitle;
    }

    public void setJobTitle(String jobTitle) {
        this.jobTitle = jobTitle;
    }

    @Override
    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    @Override
    public String getOrgUnit() {
        return orgUnit;
    }

    public void setOrgUnit(String orgUnit) {
        this.orgUnit = orgUnit;
    }

    @Override
    public String getAssistant() {
        return assistant;
    }

    public void setAssistant(String assistant) {
        this.assistant = assistant;
    }

    @Override
    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    @Override
    public String getRelationship() {
        return relationship;
    }

    public void setRelationship(String relationship) {
        this.relationship = relationship;
    }

    @Override
    public String getMaritalStatus() {
        return maritalStatus;
    }

    public void setMaritalStatus(String maritalStatus) {
        this.maritalStatus = maritalStatus;
    }

    @Override
    public int getTimezone() {
        return timezone;
    }

    /**
     * Any int is accepted, negative or large, and stored unchanged.
     */
    public void setTimezone(int timezone) {
        this.timezone = timezone;
    }

    @Override
    public String getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(String creationDate) {
        this.creationDate = creationDate;
    }

    @Override
    public String getModifiedDate() {
        return modifiedDate;
    }

    public void setModifiedDate(String modifiedDate) {
        this.modifiedDate = modifiedDate;
    }

    @Override
    public ItemList<Address> getAddressList() {
        return addressList;
    }

    /**
     * Keeps the caller's list object itself, as the other four list setters do, so closing or
     * changing that list elsewhere shows through getAddressList.
     */
    public void setAddressList(ItemList<Address> addressList) {
        this.addressList = addressList;
    }

    @Override
    public ItemList<Phone> getPhoneList() {
        return phoneList;
    }

    public void setPhoneList(ItemList<Phone> phoneList) {
        this.phoneList = phoneList;
    }

    @Override
    public ItemList<Email> getEmailList() {
        return emailList;
    }

    public void setEmailList(ItemList<Email> emailList) {
        this.emailList = emailList;
    }

    /**
     * Overrides the Contact getter of this name; the setter that fills the same field is
     * setImList.
     */
    @Override
    public ItemList<IM> getiMList() {
        return imList;
    }

    public void setImList(ItemList<IM> imList) {
        this.imList = imList;
    }

    @Override
    public ItemList<WebPage> getWebPageList() {
        return webPageList;
    }

    public void setWebPageList(ItemList<WebPage> webPageList) {
        this.webPageList = webPageList;
    }
}
