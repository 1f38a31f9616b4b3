/*
 * Holds one channel's audio measurements as public, Serializable fields with matching accessors,
 * so values can be set directly or through setters.
 */
package com.fennolor.logic.sbxapplogic.CalibrationEngine.NewCalibration;

import java.io.Serializable;

public class AudioBufferItem implements Serializable {
    /**
     * Fields stay at 0 or 0.0 until set.
     */
    public int channelID;
    public float averageRMS;
    public double averageDB;
    public double DB;
    public int amplitude;
    public double deltaDb;

    /**
     * Joins the six fields with colons in declaration order: channel 2, averageRMS 0.5, averageDB
     * -6.0, DB 40.0, amplitude 100 and deltaDb 2.5 give 2:0.5:-6.0:40.0:100:2.5.
     */
    @Override
    public String toString() {
        return channelID+":"+
                averageRMS+":"+
                averageDB+":"+
                DB+":"+
                amplitude+":"+
                deltaDb;
    }

    public int getChannelID() {
        return channelID;
    }

    public void setChannelID(int channelID) {
        this.channelID = channelID;
    }

    public float getAverageRMS() {
        return averageRMS;
    }

    public void setAverageRMS(float averageRMS) {
        this.averageRMS = averageRMS;
    }

    public double getAverageDB() {
        return averageDB;
    }

    public void setAverageDB(double averageDB) {
        this.averageDB = averageDB;
    }

    public double getDB() {
        return DB;
    }

    public void setDB(double DB) {
        this.DB = DB;
    }

    public int getAmplitude() {
        return amplitude;
    }

    public void setAmplitude(int amplitude) {
        this.amplitude = amplitude;
    }

    public double getDeltaDb() {
        return deltaDb;
    }

    public void setDeltaDb(double deltaDb) {
        this.deltaDb = deltaDb;
    }
}
