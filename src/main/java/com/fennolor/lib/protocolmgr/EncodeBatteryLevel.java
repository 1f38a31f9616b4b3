/*
 * Builds the two battery level requests. Each is a header plus a one-byte payload holding a
 * BatteryLevel operation code, either the support query or the level query.
 */
package com.fennolor.lib.protocolmgr;

import com.fennolor.lib.protocolmgr.definitions.BatteryLevel;
import com.fennolor.lib.protocolmgr.definitions.CtSoundCoreCommands;

public class EncodeBatteryLevel {
    /*
     * battery level
     */
    private static final int HEADER_LEN = 3;

    /**
     * Writes start id, command class and payload length into the first three bytes; class and
     * length are truncated to a byte.
     */
    private static void setHeader(byte[] packet, int featureClass, int length) {
        int i = 0;
        packet[i++] = CtSoundCoreCommands.SOUNDCORE_PROTOCOL_STARTID;
        packet[i++] = (byte) featureClass;
        packet[i++] = (byte) length;
    }

    /**
     * Class 39 (0x27); battery status has its own class 40 (EncodeBatteryStatus).
     */
    static byte[] getBatteryLevelSupport() {
        byte[] packet = new byte[HEADER_LEN + 1];
        int i = 0;
        setHeader(packet, CtSoundCoreCommands.SOUNDCORE_COMMAND_BATTERYLEVEL, 1);
        i = HEADER_LEN;
        packet[i++] = (byte) BatteryLevel.OPERATIONS.GET_BATTERY_LEVEL_SUPPORT.getValue();
        return packet;
    }

    static byte[] getBatteryLevel() {
        byte[] packet = new byte[HEADER_LEN + 1];
        int i = 0;
        setHeader(packet, CtSoundCoreCommands.SOUNDCORE_COMMAND_BATTERYLEVEL,1);
        i = HEADER_LEN;
        // Only the operation code differs from getBatteryLevelSupport.
        packet[i++] = (byte) BatteryLevel.OPERATIONS.GET_BATTERY_LEVEL.getValue();
        return packet;
    }
}
