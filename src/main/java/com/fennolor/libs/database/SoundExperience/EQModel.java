/*
 * A mutable EQ preset. Its identity fields are final: device id, factory flag, group id and usage.
 * Its editable fields are name, tag, preamp, channel gains, hash and timestamps. The constructor
 * stamps createdAt and gives updatedAt the same instant. resetEnabled compares these two
 * timestamps, so it only turns true after updatedAt is later set to a later time. EQComparator
 * orders instances by their factory flag.
 */
package com.fennolor.libs.database.SoundExperience;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class EQModel {
    private static final String TAG = EQModel.class.getName();

    /**
     * A public field that the constructor leaves at 0 until setUUID or direct assignment changes
     * it.
     */
    public int UUID;

    private final String deviceId;
    private String hash;
    private final boolean isFactory;
    private final int groupId;
    private final int usage;
    public String name;
    public String tag;
    /**
     * Held by reference: the constructor and setChannels store the list they are given, and
     * getChannels returns that same list.
     */
    public ArrayList<Float> channels;
    public float preamp;
    private Date createdAt;
    private Date updatedAt;

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getName() {
        return name;
    }

    public List<Float> getChannels() {
        return channels;
    }

    /**
     * The float preamp is boxed into a Float on return.
     */
    public Float getPreamp() {
        return preamp;
    }

    public boolean isFactory() {
        return isFactory;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public Date getUpdatedAt() {
        return updatedAt;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getGroupId() {
        return groupId;
    }

    public int getUsage() {
        return usage;
    }

    public int getUUID() {
        return UUID;
    }

    public EQModel(String deviceId,
                   boolean isFactory,
                   int groupId,
                   int usage,
                   float preamp,
                   ArrayList<Float> channels,
                   String name,
                   String tag) {
        this.deviceId = deviceId;
        this.isFactory = isFactory;
        this.groupId = groupId;
        this.usage = usage;
        this.channels = channels;
        this.preamp = preamp;
        this.name = name;
        this.createdAt = new Date();
        // updatedAt copies createdAt's milliseconds, so the two are equal and resetEnabled starts
        // false.
        this.updatedAt = new Date(this.createdAt.getTime());
        this.tag = tag;

        generateUUID();
    }

    public void setUUID(int UUID) {
        this.UUID = UUID;
    }

    private void generateUUID() {
        // No-op.
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setChannels(ArrayList<Float> channels) {
        this.channels = channels;
    }

    public void setPreamp(float preamp) {
        this.preamp = preamp;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    public void setUpdatedAt(Date updatedAt) {
        this.updatedAt = updatedAt;
    }

    /**
     * For example, a factory preset created at 1000 ms and updated at 1000 ms gives false, and
     * updated at 1500 ms gives true. A custom preset always gives false. If setUpdatedAt or
     * setCreatedAt was given null, the after call throws NullPointerException.
     */
    public boolean resetEnabled() {
        return isFactory && updatedAt.after(createdAt);
    }
}
