/*
 * Holds one lighting profile: id, name, colour, bouncing, speed, LED mode and direction, group
 * count, start index, group list and custom colours. The constructor marks every numeric field as
 * -1, every string as null and both enums as UNKNOWN, so callers can tell which fields were never
 * set. Accessors store and return values unchanged, with no range checks.
 */
package com.fennolor.logic.sbxapplogic.SoundExperience;

public class SbxLightingProfile {

    /**
     * UNKNOWN is the constructor default, letting a fresh profile show that no mode has been
     * chosen.
     */
    public enum LEDMode {
        UNKNOWN, COLOUR_CYCLE, SPECTRUM_ANALYZER, STATIC, WAVE, PULSATE, BLINK, MORPH, AURORA
    }

    /**
     * Like LEDMode, UNKNOWN marks a direction that has not been set.
     */
    public enum LEDDirection {
        UNKNOWN, LEFT_TO_RIGHT, RIGHT_TO_LEFT, UP_TO_DOWN, DOWN_TO_UP
    }

    /**
     * Public and not final, so every class reading it sees any reassignment.
     */
    public static int UNKNOWN_INT = -1;

    private int mId;
    private String mName;
    private String mColor;
    private int mBouncing;
    private int mSpeed;
    private LEDMode mLedMode;
    private LEDDirection mLedDirection;
    private int mNoOfGroups;
    private int mStartIndex;
    /**
     * Group indices and custom colours are kept as raw strings; this class does not parse them or
     * enforce a format.
     */
    private String mGroupIndex;
    private String mCustomColorValues;
    public SbxLightingProfile(){
        mId = UNKNOWN_INT;
        mName = null;
        mColor = null;
        mBouncing = UNKNOWN_INT;
        mSpeed = UNKNOWN_INT;
        mLedMode = LEDMode.UNKNOWN;
        mLedDirection = LEDDirection.UNKNOWN;
        mNoOfGroups = UNKNOWN_INT;
        mStartIndex = UNKNOWN_INT;
        mGroupIndex = null;
        mCustomColorValues = null;
    }

    public LEDMode getLEDMode() {
        return mLedMode;
    }

    /**
     * Accepts null, which a later getLEDMode call returns as is instead of UNKNOWN.
     */
    public void setLEDMode(LEDMode ledMode) {
        this.mLedMode = ledMode;
    }

    public LEDDirection getLEDDirection() {
        return mLedDirection;
    }

    public void setLEDDirection(LEDDirection ledDirection) {
        this.mLedDirection = ledDirection;
    }

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        this.mId = id;
    }

    public String getLightingName() {
        return mName;
    }

    public void setLightingName(String name) {
        this.mName = name;
    }

    public String getColor() {
        return mColor;
    }

    public void setColor(String mColor) {
        this.mColor = mColor;
    }

    public int getBouncing() {
        return mBouncing;
    }

    public void setBouncing(int mBouncing) {
        this.mBouncing = mBouncing;
    }

    public int getSpeed() {
        return mSpeed;
    }

    public void setSpeed(int mSpeed) {
        this.mSpeed = mSpeed;
    }

    public int getNoOfGroups() {
        return mNoOfGroups;
    }

    /**
     * Any int is stored, including 0 or negatives; -1 is the unset marker.
     */
    public void setNoOfGroups(int value) {
        this.mNoOfGroups = value;
    }

    /** Start index of custom lighting mode
     */
    public int getStartIndex() {
        return mStartIndex;
    }

    public void setStartIndex(int value) {
        this.mStartIndex = value;
    }

    /** A list of groups to perform lighting schemes
     */
    public String getGroupIndex() {
        // Null until setGroupIndex is called.
        return mGroupIndex;
    }

    public void setGroupIndex(String value) {
        this.mGroupIndex = value;
    }

    /**
     * Null until a value is set.
     */
    public String getCustomColorValues() {
        return mCustomColorValues;
    }

    public void setCustomColorValues(String value) {
        this.mCustomColorValues = value;
    }

}
