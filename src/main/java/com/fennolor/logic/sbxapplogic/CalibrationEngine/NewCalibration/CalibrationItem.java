/*
 * Carries a channel ID with two float settings, levelDb and delayDb, as public Serializable fields
 * plus getters and setters.
 */
package com.fennolor.logic.sbxapplogic.CalibrationEngine.NewCalibration;

import java.io.Serializable;

public class CalibrationItem implements Serializable {
    public int channelID;
    /**
     * Both floats start at 0.0 until a setter or direct assignment changes them.
     */
    public float levelDb;
    public float delayDb;

    public int getChannelID() {
        return channelID;
    }

    public void setChannelID(int channelID) {
        this.channelID = channelID;
    }

    public float getLevelDb() {
        return levelDb;
    }

    public void setLevelDb(float levelDb) {
        this.levelDb = levelDb;
    }

    public float getDelayDb() {
        return delayDb;
    }

    public void setDelayDb(float delayDb) {
        this.delayDb = delayDb;
    }
}
