/*
 * Builds feature-control packets on the feature-control module id. Each method writes the 3-byte
 * header, then the caller's status as the first payload byte. The queries add nothing or a
 * one-byte id, and the setters add an id plus a one-byte or four-byte value.
 */
package com.fennolor.lib.protocolmgr;

import com.fennolor.lib.protocolmgr.definitions.CtSoundCoreCommands;

public class EncodeFeatureControl {
    private static final int HEADER_LEN = 3;

    private static void setHeader(byte[] packet, int moduleId, int length) {
        packet[0] = (byte) CtSoundCoreCommands.SOUNDCORE_PROTOCOL_STARTID;
        packet[1] = (byte) moduleId;
        packet[2] = (byte) length;
    }

    /**
     * The support, status-only, set-only, get and info queries all encode the same bytes for equal
     * status values, so the status argument is what tells them apart.
     */
    static byte[] getFeatureControlSupport(int status) {
        byte[] data = new byte[4];
        setHeader( data, CtSoundCoreCommands.SOUNDCORE_COMMAND_FEATURECONTROL, 1);
        data[HEADER_LEN] = (byte) status;
        return data;
    }

    static byte[] getFeatureControlStatusOnly(int status) {
        byte[] data = new byte[4];
        setHeader( data, CtSoundCoreCommands.SOUNDCORE_COMMAND_FEATURECONTROL, 1);
        data[HEADER_LEN] = (byte) status;
        return data;
    }

    static byte[] getFeatureControlSetOnly(int status) {
        byte[] data = new byte[4];
        setHeader( data, CtSoundCoreCommands.SOUNDCORE_COMMAND_FEATURECONTROL, 1);
        data[HEADER_LEN] = (byte) status;
        return data;
    }

    static byte[] getFeatureControl(int status) {
        byte[] data = new byte[4];
        setHeader( data, CtSoundCoreCommands.SOUNDCORE_COMMAND_FEATURECONTROL, 1);
        data[HEADER_LEN] = (byte) status;
        return data;
    }

    /**
     * Payload length 3: status, Id, then data2, each cut to its low 8 bits.
     */
    static byte[] setFeatureControl(int status, int Id, int data2) {
        byte[] data = new byte[6];
        setHeader( data, CtSoundCoreCommands.SOUNDCORE_COMMAND_FEATURECONTROL, 3);
        data[HEADER_LEN] = (byte) status;
        data[HEADER_LEN+1] = (byte) Id;
        data[HEADER_LEN+2] = (byte) data2;
        return data;
    }

    static byte[] queryfeatureControlInfo(int status) {
        byte[] data = new byte[4];
        setHeader( data, CtSoundCoreCommands.SOUNDCORE_COMMAND_FEATURECONTROL, 1);
        data[HEADER_LEN] = (byte) status;
        return data;
    }

    static byte[] getAdditionalParameter(int status, int Id) {
        byte[] data = new byte[5];
        setHeader( data, CtSoundCoreCommands.SOUNDCORE_COMMAND_FEATURECONTROL, 2);
        data[HEADER_LEN] = (byte) status;
        data[HEADER_LEN+1] = (byte) Id;
        return data;
    }

    /**
     * Payload length 6: status, id, then data3 as four bytes, least significant first, so the full
     * 32-bit int is kept. 0x01020304 is sent as 0x04, 0x03, 0x02, 0x01.
     */
    static byte[] setAdditionalParameter(int status, int id,  int data3) {
        byte[] data = new byte[9];
        setHeader( data, CtSoundCoreCommands.SOUNDCORE_COMMAND_FEATURECONTROL, 6);
        data[HEADER_LEN] = (byte) status;
        data[HEADER_LEN+1] = (byte) id;
        data[HEADER_LEN+2] = (byte)(data3 & 0x000000FF);
        data[HEADER_LEN+3] = (byte)((data3>>8) & 0x000000FF);
        data[HEADER_LEN+4] = (byte)((data3>>16) & 0x000000FF);
        data[HEADER_LEN+5] = (byte)((data3>>24) & 0x000000FF);
        return data;
    }
}
