/*
 * Holds one lighting preset for a device: its name, hash, timestamps, mode, speed, gradient,
 * direction, per-side mode list and the ids of its lighting groups. The device id and factory flag
 * are fixed at construction and the rest can be set afterwards; resetEnabled() compares the two
 * timestamps to tell whether a factory preset has been changed since it was created.
 */
package com.fennolor.libs.database.Lightning;

import java.util.List;
import java.util.Date;

public class LightingModel {

    private int UUID;
    private final String deviceId;
    private List<Integer> lightingGroupIds;
    /**
     * Public and final; LightingComparator reads it through isFactory() to sort factory presets
     * after the others.
     */
    public final boolean isFactory;
    private String name;
    private String hash;
    private Date createdAt;
    private Date updatedAt;
    private int mode;
    private int speed;
    private int gradient;
    private int direction;
    private List<Integer> leftRightModes;

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public int getUUID() {
        return UUID;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setUUID(int UUID) {
        this.UUID = UUID;
    }

    public void setLightingGroupIds(List<Integer> lightingGroupIds) {
        this.lightingGroupIds = lightingGroupIds;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    public void setUpdatedAt(Date updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public void setGradient(int gradient) {
        this.gradient = gradient;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public void setLeftRightModes(List<Integer> leftRightModes) {
        this.leftRightModes = leftRightModes;
    }

    public boolean isFactory() {
        return isFactory;
    }

    public List<Integer> getLightingGroupIds() {
        return lightingGroupIds;
    }

    public String getName() {
        return name;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public Date getUpdatedAt() {
        return updatedAt;
    }

    public int getMode() {
        return mode;
    }

    public int getSpeed() {
        return speed;
    }

    public int getGradient() {
        return gradient;
    }

    public int getDirection() {
        return direction;
    }

    public List<Integer> getLeftRightModes() {
        return leftRightModes;
    }

    public LightingModel(String deviceId, boolean isFactory, String name) {

        this.deviceId = deviceId;
        this.isFactory = isFactory;
        this.name = name;

        // Both timestamps start at the same instant but as separate Date objects, so mutating one
        // leaves the other alone, and a fresh model reports resetEnabled() as false.
        this.createdAt = new Date();
        this.updatedAt = new Date(this.createdAt.getTime());

        generateUUID();
    }

    private void generateUUID() {
    }

    /**
     * True only for a factory model whose updatedAt is strictly later than createdAt; for example,
     * created at 1000 ms and updated at 1000 ms gives false, while updated at 2000 ms gives true.
     * For a factory model, a timestamp set to null makes this throw.
     */
    public boolean resetEnabled() {
        return isFactory && updatedAt.after(createdAt);
    }
}
