/*
 * Carries one share from the setters to code that reads it through the Share interface. Each
 * getter returns its field exactly as last stored, with no copying, parsing or checking, so the
 * dates stay text in whatever form they were set. Nothing ties expiresIn to expirationDate, or
 * either of them to the clock, so a share past its expiry still returns its fields unchanged. No
 * call order is required, and a later setter call overwrites the earlier value.
 */
package com.briretec.cloud.core.list.item;

import com.briretec.cloud.sdk.list.item.Share;

/**
 * Plain holder for one share; fields keep Java defaults (null strings, zero ints) until a setter
 * runs. Unlike the contact entries, the owner is stored.
 */
public class ShareItem implements Share {
    private String name;
    private String uid;
    private String owner;
    private String sharer;
    /**
     * Set from outside rather than counted here, so it need not match any list of resources the
     * caller holds.
     */
    private int totalResourceCount;
    /**
     * Plain int with no unit or range enforced; 0 is both the unset value and a storable one.
     */
    private int expiresIn;
    private String expirationDate;
    private String creationDate;
    private String lastModifiedDate;
    private String inboundLastModifiedDate;
    /**
     * Stored and returned exactly as given, with no format check.
     */
    private String publicInviteKey;

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    @Override
    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    @Override
    public String getSharer() {
        return sharer;
    }

    public void setSharer(String sharer) {
        this.sharer = sharer;
    }

    @Override
    public int getTotalResourceCount() {
        return totalResourceCount;
    }

    public void setTotalResourceCount(int totalResourceCount) {
        this.totalResourceCount = totalResourceCount;
    }

    @Override
    public int getExpiresIn() {
        return expiresIn;
    }

    public void setExpiresIn(int expiresIn) {
        this.expiresIn = expiresIn;
    }

    @Override
    public String getExpirationDate() {
        return expirationDate;
    }

    public void setExpirationDate(String expirationDate) {
        this.expirationDate = expirationDate;
    }

    @Override
    public String getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(String creationDate) {
        this.creationDate = creationDate;
    }

    @Override
    public String getLastModifiedDate() {
        return lastModifiedDate;
    }

    public void setLastModifiedDate(String lastModifiedDate) {
        this.lastModifiedDate = lastModifiedDate;
    }

    @Override
    public String getInboundLastModifiedDate() {
        return inboundLastModifiedDate;
    }

    public void setInboundLastModifiedDate(String inboundLastModifiedDate) {
        this.inboundLastModifiedDate = inboundLastModifiedDate;
    }

    @Override
    public String getPublicInviteKey() {
        return publicInviteKey;
    }

    public void setPublicInviteKey(String publicInviteKey) {
        this.publicInviteKey = publicInviteKey;
    }
}
