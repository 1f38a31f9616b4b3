/*
 * Plain holder for one scan result, with public fields for address, name, type, bond state,
 * service UUID and RSSI.
 */
package com.fennolor.logic.sbxapplogic.BluetoothLE;

/**
 * One advertiser found by BLEManager's scan.
 */
public class BLEItem {
    public String address;
    public String name;
    public int type;
    public int bondState;
    public String serviceUuid;
    public int rssi;

    public String getAddress() {
        return address;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }
}
