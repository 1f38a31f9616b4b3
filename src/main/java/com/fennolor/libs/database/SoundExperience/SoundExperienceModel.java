/*
 * A mutable sound-experience record. It ties a device to a name, a description id, a picture, a
 * category, an EQ id and a lighting id, along with SXFI, EQ and lighting enable flags and three
 * timestamps. Almost every field is a boxed type that can hold null. Several getters unbox their
 * values, so a null surfaces as NullPointerException at the caller. The constructor sets createdAt
 * and updatedAt to the same instant, and resetEnabled compares the two. SoundExperienceComparator
 * sorts instances by getCategory.
 */
package com.fennolor.libs.database.SoundExperience;

import java.util.Date;

public class SoundExperienceModel {
    /**
     * Null until setUUID is called, because the constructor never assigns it.
     */
    private Integer UUID;
    public String tag;

    public final String deviceId;
    private String hash;

    public String name;
    public Integer description;
    public String picture;
    /**
     * The three flags start as true, but their setters accept null. A caller that unboxes a
     * getter's result would then throw.
     */
    public Boolean isSXFIEnable = true;
    public Boolean isEQEnabled = true;
    public Boolean isLightingEnabled = true;
    /**
     * A final boxed Boolean, so a null passed to the constructor stays null for good, and
     * resetEnabled's !isFactory would throw.
     */
    public final Boolean isFactory;
    public Date createdAt;
    public Date updatedAt;
    public Date lastSelectedAt;

    /**
     * Both ids are null until their setters run.
     */
    public Integer eqId;
    public Integer lightingId;

    /**
     * Stored boxed but read back by getCategory as int, so a null category throws there.
     */
    public Integer category;

    public SoundExperienceModel(String deviceId,
                                Boolean isFactory,
                                String name,
                                Integer description,
                                Integer category) {
        this.deviceId = deviceId;
        this.isFactory = isFactory;
        this.name = name;
        this.description = description;
        this.createdAt = new Date();
        // Both timestamps are set to the same instant, so resetEnabled starts false.
        this.updatedAt = new Date(this.createdAt.getTime());
        this.category = category;
    }

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public Boolean isSXFIEnable() {
        return isSXFIEnable;
    }

    public void setSXFIEnable(Boolean SXFIEnable) {
        isSXFIEnable = SXFIEnable;
    }

    public Boolean isEQEnabled() {
        return isEQEnabled;
    }

    public void setEQEnabled(Boolean EQEnabled) {
        isEQEnabled = EQEnabled;
    }

    public Boolean isLightingEnabled() {
        return isLightingEnabled;
    }

    public void setLightingEnabled(Boolean lightingEnabled) {
        isLightingEnabled = lightingEnabled;
    }

    public Integer getUUID() {
        return UUID;
    }

    public void setUUID(Integer UUID) {
        this.UUID = UUID;
    }

    public void setDescription(Integer description) {
        this.description = description;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    public void setUpdatedAt(Date updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setLastSelectedAt(Date lastSelectedAt) {
        this.lastSelectedAt = lastSelectedAt;
    }

    public void setEqId(Integer eqId) {
        this.eqId = eqId;
    }

    public void setLightingId(Integer lightingId) {
        this.lightingId = lightingId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public Boolean isFactory() {
        return isFactory;
    }

    public Integer getDescription() {
        return description;
    }

    public String getName() {
        return name;
    }

    public String getPicture() {
        return picture;
    }

    public Date getLastSelectedAt() {
        return lastSelectedAt;
    }

    public Integer getEqId() {
        return eqId;
    }

    public Integer getLightingId() {
        return lightingId;
    }

    /**
     * Returns true only for a factory record whose updatedAt is strictly after createdAt. For
     * example, created at 2000 ms and updated at 2000 ms gives false, while updated at 2600 ms
     * gives true. A record that is not factory gives false however it was updated.
     */
    public Boolean resetEnabled() {
        if (!isFactory || !updatedAt.after(createdAt))
            return false;
        return true;
    }

    private void generateUUID(){
        // No-op.
    }

    /**
     * Unboxes category, so a null value throws NullPointerException.
     */
    public int getCategory() {
        return category;
    }

    public void setCategory(Integer category) {
        this.category = category;
    }

    /**
     * Returns the same field as isFactory, and likewise getSXFIEnable, getEQEnabled and
     * getLightingEnabled return the same fields as their is-prefixed twins.
     */
    public Boolean getFactory() {
        return isFactory;
    }

    public Boolean getSXFIEnable() {
        return isSXFIEnable;
    }

    public Boolean getEQEnabled() {
        return isEQEnabled;
    }

    public Boolean getLightingEnabled() {
        return isLightingEnabled;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public Date getUpdatedAt() {
        return updatedAt;
    }
}
