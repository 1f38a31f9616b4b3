/*
 * Builds the request packet for firmware crash information: a three-byte header (start id, command
 * class, payload length) followed by one operation byte.
 */
package com.fennolor.lib.protocolmgr;

import com.fennolor.lib.protocolmgr.definitions.AdvancedDeviceFwInfo;
import com.fennolor.lib.protocolmgr.definitions.CtSoundCoreCommands;

public class EncodeAdvancedDeviceFwInfo {
    private static final int HEADER_LEN = 3;

    private static void setHeader(byte[] packet, int featureClass, int length) {
        int i = 0;
        packet[i++] = CtSoundCoreCommands.SOUNDCORE_PROTOCOL_STARTID;
        packet[i++] = (byte) featureClass;
        packet[i++] = (byte) length;
    }
    
    static byte[] getFwCrashInfo() {
        byte[] packet = new byte[HEADER_LEN  + 1];
        int i = 0;
        setHeader(packet, CtSoundCoreCommands.SOUNDCORE_COMMAND_ADVANCEDDEVICEFWINFO, 1);
        // The payload starts after the three header bytes and holds just the operation code,
        // matching the length of 1.
        i = HEADER_LEN;
        packet[i++] = (byte) AdvancedDeviceFwInfo.OPERATIONS.GET_FW_CRASH_INFO.getValue();
        return packet;
    }    
}
