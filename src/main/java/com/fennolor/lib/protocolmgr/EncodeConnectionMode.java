/*
 * Builds the three connection mode requests: enter, query and exit. Each is a header plus a
 * one-byte payload carrying a ConnectionModeInfo operation code, so the packets differ only in
 * that last byte. Unlike most encoders here, these methods are public.
 */
package com.fennolor.lib.protocolmgr;

import com.fennolor.lib.protocolmgr.definitions.ConnectionModeInfo;
import com.fennolor.lib.protocolmgr.definitions.CtSoundCoreCommands;

public class EncodeConnectionMode {
    private static final int HEADER_LEN = 3;

    private static void setHeader(byte[] packet, int featureClass, int length) {
        int i = 0;
        packet[i++] = CtSoundCoreCommands.SOUNDCORE_PROTOCOL_STARTID;
        packet[i++] = (byte) featureClass;
        packet[i++] = (byte) length;
    }
    
    public static byte[] enterConnectionMode() {
        byte[] packet = new byte[HEADER_LEN + 1];
        int i = 0;
        setHeader(packet, CtSoundCoreCommands.SOUNDCORE_CONNECTION_MODE, 1);
        i = HEADER_LEN;
        // The operation code is the only payload byte, matching the header length of 1.
        packet[i++] = (byte) ConnectionModeInfo.OPERATIONS.ENTER.getValue();
        return packet;
    }

    public static byte[] getConnectionMode() {
        byte[] packet = new byte[HEADER_LEN + 1];
        int i = 0;
        setHeader(packet, CtSoundCoreCommands.SOUNDCORE_CONNECTION_MODE, 1);
        i = HEADER_LEN;
        packet[i++] = (byte) ConnectionModeInfo.OPERATIONS.GET.getValue();
        return packet;
    }

    public static byte[] exitConnectionMode() {
        byte[] packet = new byte[HEADER_LEN + 1];
        int i = 0;
        setHeader(packet, CtSoundCoreCommands.SOUNDCORE_CONNECTION_MODE, 1);
        i = HEADER_LEN;
        // Same four-byte packet as enterConnectionMode, with the EXIT code in place of ENTER.
        packet[i++] = (byte) ConnectionModeInfo.OPERATIONS.EXIT.getValue();
        return packet;
    }
}
