/*
 * Builds the single factory-reset packet: the 3-byte header with the factory-reset module id and
 * payload length 1, then the caller's status byte, making a 4-byte array.
 */
package com.fennolor.lib.protocolmgr;

import com.fennolor.lib.protocolmgr.definitions.CtSoundCoreCommands;

public class EncodeFactoryReset {
    private static final int HEADER_LEN = 3;

    private static void setHeader(byte[] packet, int moduleId, int length) {
        packet[0] = (byte) CtSoundCoreCommands.SOUNDCORE_PROTOCOL_STARTID;
        packet[1] = (byte) moduleId;
        packet[2] = (byte) length;
    }

    static byte[] generalFactoryReset(int status) {
        byte[] data = new byte[4];
        setHeader (data, CtSoundCoreCommands.SOUNDCORE_COMMAND_FACTORYRESET,1);
        data[HEADER_LEN] = (byte) status;
        return data;
    }
}
