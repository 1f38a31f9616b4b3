/*
 * Builds the header-only request for audio control information: start id, command class and a zero
 * payload length.
 */
package com.fennolor.lib.protocolmgr;

import com.fennolor.lib.protocolmgr.definitions.CtSoundCoreCommands;

public class EncodeAudioControlInfo {
    private static final int HEADER_LEN = 3;

    public static final int SPEAKER = 0x0;

    private static void setHeader(byte[] packet, int featureClass, int length) {
        int i = 0;
        packet[i++] = CtSoundCoreCommands.SOUNDCORE_PROTOCOL_STARTID;
        packet[i++] = (byte) featureClass;
        packet[i++] = (byte) length;
    }

    static byte[] getAudioCtrlInfo() {
        // No payload follows, so the array is just the three header bytes and the length field is
        // 0.
        byte[] packet = new byte[HEADER_LEN];
        setHeader(packet, CtSoundCoreCommands.SOUNDCORE_COMMAND_GETAUDIOCONTROLINFORMATION, 0);
        return packet;
    }
}
