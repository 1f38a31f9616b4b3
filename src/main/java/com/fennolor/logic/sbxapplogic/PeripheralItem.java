/*
 * Holds one peripheral's id, type, firmware version string, state and param. The fields are public
 * and also have plain getters and setters, so both styles reach the same values. Unlike the other
 * item classes here, it does not implement Serializable. toString joins the five fields with
 * colons, for example 2:1:null:0:0 for an item with no firmware version set.
 */
package com.fennolor.logic.sbxapplogic;

public class PeripheralItem {
    public int id; //peripheralId
    public int type;
    public String firmwareVer;
    public int state;
    public int param;

    @Override
    public String toString() {
        return this.id + ":"
                + this.type + ":"
                + this.firmwareVer + ":"
                + this.state + ":"
                + this.param;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getFirmwareVer() {
        return firmwareVer;
    }

    public void setFirmwareVer(String firmwareVer) {
        this.firmwareVer = firmwareVer;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getParam() {
        return param;
    }

    public void setParam(int param) {
        this.param = param;
    }
}
