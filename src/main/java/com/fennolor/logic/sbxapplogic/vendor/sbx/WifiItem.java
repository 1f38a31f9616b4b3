/*
 * Serializable holder for one Wi-Fi endpoint. The static strings match the field names; toString
 * joins every field with colons and adds a trailing colon.
 */
package com.fennolor.logic.sbxapplogic.vendor.sbx;

import java.io.Serializable;

public class WifiItem implements Serializable {
    public static String ADDRESS = "address";
    public static String PORT = "port";
    public static String NAME = "name";
    public static String FRIENDLY_NAME = "friendlyName";
    public static String CONNECTED = "connected";
    public static String TYPE = "type";

    public String address;
    public int port;
    public String name;
    public String friendlyName;
    public boolean connected;
    public int type;

    @Override
    public String toString() {
        return address + ":" + port + ":" + name + ":" + friendlyName + ":" + connected + ":" + type + ":";
    }
}
