/*
 * Builds DTS control packets on the DTS module id. get and setEnableState take the operation byte
 * from the caller's status argument. The setters for dialog level, range scale and virtualization
 * mode, and the virtualization getter, use fixed DtsControl operation codes instead. Each packet
 * is the 3-byte header plus one operation byte and at most one value byte.
 */
package com.fennolor.lib.protocolmgr;

import com.fennolor.lib.protocolmgr.definitions.CtSoundCoreCommands;
import com.fennolor.lib.protocolmgr.definitions.DtsControl;

public class EncodeDtsControl {
    private static final int HEADER_LEN = 3;

    private static void setHeader(byte[] packet, int moduleId, int length) {
        packet[0] = (byte) CtSoundCoreCommands.SOUNDCORE_PROTOCOL_STARTID;
        packet[1] = (byte) moduleId;
        packet[2] = (byte) length;
    }

    static byte[] get(int status) {
        byte[] data = new byte[4];
        setHeader( data, CtSoundCoreCommands.SOUNDCORE_COMMAND_DTS_CONTROL, 1);
        data[HEADER_LEN] = (byte) status;
        return data;
    }

    /**
     * Payload length 2: the status supplied by the caller, then value cast to a byte.
     */
    static byte[] setEnableState(int status, int value) {
        byte[] data = new byte[5];
        setHeader( data, CtSoundCoreCommands.SOUNDCORE_COMMAND_DTS_CONTROL, 2);
        data[HEADER_LEN] = (byte) status;
        data[HEADER_LEN+1] = (byte) value;
        return data;
    }

    /**
     * The value is written as one byte, so only 0 to 255 fits (or -128 to 127 read as signed); 300
     * would be sent as 44.
     */
    static byte[] setDialogNormalizationLevel(int value) {
        byte[] data = new byte[5];
        setHeader( data, CtSoundCoreCommands.SOUNDCORE_COMMAND_DTS_CONTROL, 2);
        data[HEADER_LEN] = (byte) DtsControl.OPERATIONS.SET_DIALOG_CONTROL_LEVEL.getValue();
        data[HEADER_LEN+1] = (byte) value;
        return data;
    }

    static byte[] setDynamicRangeControlScale(int value) {
        byte[] data = new byte[5];
        setHeader( data, CtSoundCoreCommands.SOUNDCORE_COMMAND_DTS_CONTROL, 2);
        data[HEADER_LEN] = (byte) DtsControl.OPERATIONS.SET_DYNAMIC_RANGE_CONTROL_SCALE_FACTOR.getValue();
        data[HEADER_LEN+1] = (byte) value;
        return data;
    }

    static byte[] setVirtualizationMode(int value) {
        byte[] data = new byte[5];
        setHeader( data, CtSoundCoreCommands.SOUNDCORE_COMMAND_DTS_CONTROL, 2);
        data[HEADER_LEN] = (byte) DtsControl.OPERATIONS.SET_VIRTUALIZATION_MODE.getValue();
        data[HEADER_LEN+1] = (byte) value;
        return data;
    }

    /**
     * There is no value byte, so the payload length is 1.
     */
    static byte[] getVirtualizationMode() {
        byte[] data = new byte[4];
        setHeader(data, CtSoundCoreCommands.SOUNDCORE_COMMAND_DTS_CONTROL, 1);
        data[HEADER_LEN] = (byte) DtsControl.OPERATIONS.GET_VIRTUALIZATION_MODE.getValue();
        return data;
    }
}
