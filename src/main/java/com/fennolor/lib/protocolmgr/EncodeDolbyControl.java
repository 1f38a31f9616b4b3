/*
 * Builds Dolby control packets on the Dolby module id. Every method writes the 3-byte header and
 * puts the caller's status value first in the payload. Only setDolby adds a second byte, the
 * state.
 */
package com.fennolor.lib.protocolmgr;

import com.fennolor.lib.protocolmgr.definitions.CtSoundCoreCommands;

public class EncodeDolbyControl {
    private static final int HEADER_LEN = 3;

    private static void setHeader(byte[] packet, int moduleId, int length) {
        packet[0] = (byte) CtSoundCoreCommands.SOUNDCORE_PROTOCOL_STARTID;
        packet[1] = (byte) moduleId;
        packet[2] = (byte) length;
    }

    /**
     * The support, process-mode-support and get requests produce identical 4-byte packets for
     * equal status values, so the status the caller passes is what tells them apart.
     */
    static byte[] getDolbyControlSupport(int status) {
        byte[] data = new byte[4];
        setHeader( data, CtSoundCoreCommands.SOUNDCORE_COMMAND_DOLBY_CONTROL, 1);
        data[HEADER_LEN] = (byte) status;
        return data;
    }

    static byte[] getDolbyAudioProcessModeSupport(int status) {
        byte[] data = new byte[4];
        setHeader( data, CtSoundCoreCommands.SOUNDCORE_COMMAND_DOLBY_CONTROL, 1);
        data[HEADER_LEN] = (byte) status;
        return data;
    }

    static byte[] setDolby(int status, int state){
        byte[] data = new byte[5];
        setHeader( data, CtSoundCoreCommands.SOUNDCORE_COMMAND_DOLBY_CONTROL, 2);
        data[HEADER_LEN] = (byte) status;
        data[HEADER_LEN+1] = (byte) state;
        return data;
    }

    static byte[] getDolby(int status){
        byte[] data = new byte[4];
        setHeader( data, CtSoundCoreCommands.SOUNDCORE_COMMAND_DOLBY_CONTROL, 1);
        data[HEADER_LEN] = (byte) status;
        return data;
    }
}
