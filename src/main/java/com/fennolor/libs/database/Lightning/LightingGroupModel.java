package com.fennolor.libs.database.Lightning;

import java.util.ArrayList;

/**
 * One colour group of a lighting preset: its position (index) within the lighting, the LEDs it
 * covers and its RGBA colour. The owning lighting (lightningId) is fixed at construction.
 */
public class LightingGroupModel {

    /**
     * Stays 0 until setUUID; an insert with 0 lets SQLite assign the id.
     */
    private int UUID;
    public int index;
    public ArrayList<Integer> ledPositions;
    private int red;
    private int green;
    private int blue;
    private int alpha;
    private final int lightningId;

    public LightingGroupModel(int index, int lightningId) {
        this.index = index;
        this.lightningId = lightningId;
    }

    public int getUUID() {
        return UUID;
    }

    public void setUUID(int UUID) {
        this.UUID = UUID;
    }

    public int getIndex() {
        return index;
    }

    public int getLightningId() {
        return lightningId;
    }

    public int getRed() {
        return red;
    }

    public void setRed(int red) {
        this.red = red;
    }

    public int getGreen() {
        return green;
    }

    public void setGreen(int green) {
        this.green = green;
    }

    public int getBlue() {
        return blue;
    }

    public void setBlue(int blue) {
        this.blue = blue;
    }

    public int getAlpha() {
        return alpha;
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }
}
