/*
 * A mutable, serializable record for one factory sound experience: its display text, icon,
 * category, EQ gains, linked EQ and lighting ids, and three on/off switches. FactoryProfileValues
 * fills it field by field. The full constructor sets every field at once.
 */
package com.fennolor.libs.database;

import java.io.Serializable;

/**
 * This class handle sound experience for device
 */
public class FactorySoundExperienceItem implements Serializable {

    /**
     * createFactorySoundExperienceItem never sets this, so items built there keep a null id.
     */
    public String  id;
    public String name;
    /**
     * The array is held by reference, both here and in setEqGain, so changes made through the
     * caller's array show up in this item.
     */
    public float[] eqGain;
    public String desc;
    public String  tag;
    public int  icon;
    /**
     * Left false by createFactorySoundExperienceItem, because that method does not assign it.
     */
    public boolean isFactory;
    public int category;
    public int eqId;
    public int lightingId;
    public boolean SXFIOnOff;
    public boolean eqOnOff;
    public boolean lightingOnOff;

    /**
     * Leaves every field at its Java default: null for references, 0 for ints, false for booleans.
     */
    public FactorySoundExperienceItem(){

    }


    /**
     * The parameter order differs from the field declaration order: isFactory comes before
     * category, and the three switches come last.
     */
    public FactorySoundExperienceItem(String id, String name, float[] eqGain, String desc, String tag, int icon, boolean isFactory, int category, int eqId, int lightingId, boolean SXFIOnOff, boolean eqOnOff, boolean lightingOnOff) {
        this.id = id;
        this.name = name;
        this.eqGain = eqGain;
        this.desc = desc;
        this.tag = tag;
        this.icon = icon;
        this.isFactory = isFactory;
        this.category = category;
        this.eqId = eqId;
        this.lightingId = lightingId;
        this.SXFIOnOff = SXFIOnOff;
        this.eqOnOff = eqOnOff;
        this.lightingOnOff = lightingOnOff;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public float[] getEqGain() {
        return eqGain;
    }

    public void setEqGain(float[] eqGain) {
        this.eqGain = eqGain;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public boolean isFactory() {
        return isFactory;
    }

    public void setFactory(boolean factory) {
        isFactory = factory;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public int getEqId() {
        return eqId;
    }

    public void setEqId(int eqId) {
        this.eqId = eqId;
    }

    public int getLightingId() {
        return lightingId;
    }

    public void setLightingId(int lightingId) {
        this.lightingId = lightingId;
    }

    public boolean isSXFIOnOff() {
        return SXFIOnOff;
    }

    public void setSXFIOnOff(boolean SXFIOnOff) {
        this.SXFIOnOff = SXFIOnOff;
    }

    public boolean isEqOnOff() {
        return eqOnOff;
    }

    public void setEqOnOff(boolean eqOnOff) {
        this.eqOnOff = eqOnOff;
    }

    public boolean isLightingOnOff() {
        return lightingOnOff;
    }

    public void setLightingOnOff(boolean lightingOnOff) {
        this.lightingOnOff = lightingOnOff;
    }
}
