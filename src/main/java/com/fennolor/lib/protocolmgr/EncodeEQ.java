/*
 * Builds custom-EQ control packets on the EQ module id. Every method writes the 3-byte header,
 * then the caller's status as the first payload byte, then fixed fields such as channel, id or
 * preset. Band data reaches the packet in two ways. setCustomEqualizer and setPresetEqualizer
 * parse a space-separated hex string through hexStringToByte. setEQByValue and getMultipleEQBands
 * copy band ids and gains from arrays for the given count.
 */
package com.fennolor.lib.protocolmgr;

import com.fennolor.lib.protocolmgr.definitions.CtSoundCoreCommands;

public class EncodeEQ {
    private static final int HEADER_LEN = 3;

    private static void setHeader(byte[] packet, int moduleId, int length) {
        packet[0] = (byte) CtSoundCoreCommands.SOUNDCORE_PROTOCOL_STARTID;
        packet[1] = (byte) moduleId;
        packet[2] = (byte) length;
    }

    /**
     * The payload is status, channel, id, group, l, m, h, then one byte per hex piece, so
     * packetLength is the number of pieces plus 7. Each lowercase 0x is removed and the string is
     * split on whitespace: "0x0A 0xff" gives pieces 0A and ff, bytes 10 and -1, and packetLength
     * 9. An empty string still yields one piece, which is sent as a single 0 byte.
     */
    static byte[] setCustomEqualizer(int status, int channel, int id, byte group, int l, int m, int h, String array) {
        String pieces[] = array.replace("0x", "").trim().split("\\s+");

        byte[] buffer = new byte[pieces.length];
        int packetLength = buffer.length + 7;
        byte[] data = new byte[HEADER_LEN + packetLength];

        setHeader( data, CtSoundCoreCommands.SOUNDCORE_COMMAND_CUSTOMEQCONTROL, packetLength);
        data[HEADER_LEN] = (byte) status;
        data[HEADER_LEN+1] = (byte) channel;
        data[HEADER_LEN+2] = (byte) id;
        data[HEADER_LEN+3] = group;
        data[HEADER_LEN+4] = (byte) l;
        data[HEADER_LEN+5] = (byte) m;
        data[HEADER_LEN+6] = (byte) h;

        for(int i=0; i < buffer.length; i++){
            buffer[i] = hexStringToByte(pieces[i]);
            data[HEADER_LEN + 7 + i] = buffer[i];
        }
        return data;
    }

    static byte[]getCustomEqualizer(int status, int channel, int eqAuto) {
        byte[] data = new byte[6];
        setHeader( data, CtSoundCoreCommands.SOUNDCORE_COMMAND_CUSTOMEQCONTROL, 3);
        data[HEADER_LEN] = (byte) status;
        data[HEADER_LEN+1] = (byte) channel;
        data[HEADER_LEN+2] = (byte) eqAuto;
        return data;
    }

    static byte[] supportCustomEqualizer(int status) {
        byte[] data = new byte[4];
        setHeader( data, CtSoundCoreCommands.SOUNDCORE_COMMAND_CUSTOMEQCONTROL, 1);
        data[HEADER_LEN] = (byte) status;
        return data;
    }

    /**
     * Parses one or two hex digits, so "ff" becomes 255 and casts to -1. An empty string, a longer
     * piece such as "0X0A" (the uppercase prefix is not stripped) and non-hex text all become 0
     * instead of throwing.
     */
    private static byte hexStringToByte(String hexString) {
        if (hexString.length() > 0 && hexString.length() <= 2) {
            try {
                return (byte) Integer.parseInt(hexString, 16);
            } catch (NumberFormatException e) {
                // invalid hex falls through to 0
            }
        }
        return (byte) 0;
    }

    /**
     * The packet here is always 30 bytes with payload length 27, which leaves room for 23 band
     * bytes after the 7 fixed fields. Fewer pieces leave the rest zero, and more than 23 index
     * past the array and throw.
     */
    static byte[] setPresetEqualizer(int status, int channel, int id, byte group, int l, int m, int h, String array) {
        byte[] data = new byte[30];
        setHeader( data, CtSoundCoreCommands.SOUNDCORE_COMMAND_CUSTOMEQCONTROL, 27);
        data[HEADER_LEN] = (byte) status;
        data[HEADER_LEN+1] = (byte) channel;
        data[HEADER_LEN+2] = (byte) id;
        data[HEADER_LEN+3] = group;
        data[HEADER_LEN+4] = (byte) l;
        data[HEADER_LEN+5] = (byte) m;
        data[HEADER_LEN+6] = (byte) h;

        String pieces[] = array.replace("0x", "").trim().split("\\s+");

        byte[] buffer = new byte[pieces.length];

        for(int i=0; i < buffer.length; i++){
            buffer[i] = hexStringToByte(pieces[i]);
            data[HEADER_LEN + 7 + i] = buffer[i];
        }
        return data;
    }

    static byte[] setPresetIndex(int status, int channel, int preset) {
        byte[] data = new byte[6];
        setHeader( data, CtSoundCoreCommands.SOUNDCORE_COMMAND_CUSTOMEQCONTROL,3);
        data[HEADER_LEN] = (byte) status;
        data[HEADER_LEN+1] = (byte) channel;
        data[HEADER_LEN+2] = (byte) preset;
        return data;
    }

    static byte[] getPresetIndex(int status, int channel) {
        byte[] data = new byte[5];
        setHeader( data, CtSoundCoreCommands.SOUNDCORE_COMMAND_CUSTOMEQCONTROL,2);
        data[HEADER_LEN] = (byte) status;
        data[HEADER_LEN+1] = (byte) channel;
        return data;
    }

    static byte[] setEQState(int status, int eqFlag) {
        byte[] data = new byte[5];
        setHeader( data, CtSoundCoreCommands.SOUNDCORE_COMMAND_CUSTOMEQCONTROL,2);
        data[HEADER_LEN] = (byte) status;
        data[HEADER_LEN+1] = (byte) eqFlag;
        return data;
    }

    static byte[] getEQState(int status) {
        byte[] data = new byte[4];
        setHeader( data, CtSoundCoreCommands.SOUNDCORE_COMMAND_CUSTOMEQCONTROL,1);
        data[HEADER_LEN] = (byte) status;
        return data;
    }

    static byte[] resetEQ(int status) {
        byte[] data = new byte[4];
        setHeader( data, CtSoundCoreCommands.SOUNDCORE_COMMAND_CUSTOMEQCONTROL,1);
        data[HEADER_LEN] = (byte) status;
        return data;
    }

    static byte[] queryAdditionalEQFeature(int status, int eqFeature) {
        byte[] data = new byte[5];
        setHeader( data, CtSoundCoreCommands.SOUNDCORE_COMMAND_CUSTOMEQCONTROL,2);
        data[HEADER_LEN] = (byte) status;
        data[HEADER_LEN+1] = (byte) eqFeature;
        return data;
    }

    static byte[] setBuiltInEQPreset(int status, int subId, int builtin) {
        byte[] data = new byte[6];
        setHeader( data, CtSoundCoreCommands.SOUNDCORE_COMMAND_CUSTOMEQCONTROL,3);
        data[HEADER_LEN] = (byte) status;
        data[HEADER_LEN + 1] = (byte) subId;
        data[HEADER_LEN + 2] = (byte) builtin;
        return data;
    }

    static byte[] queryBuiltInEQPreset(int status, int subId) {
        byte[] data = new byte[5];
        setHeader( data, CtSoundCoreCommands.SOUNDCORE_COMMAND_CUSTOMEQCONTROL,2);
        data[HEADER_LEN] = (byte) status;
        data[HEADER_LEN + 1] = (byte) subId;
        return data;
    }

    /**
     * The payload is status, channel, count, then count pairs of band id and gain, so packetLength
     * is count * 2 + 3. Count 2 gives 7 payload bytes in a 10-byte array. bandID and gain need at
     * least count entries, and count 0 sends only the three fixed bytes.
     */
    static byte[] setEQByValue(int status, int channel, int count, int[] bandID, byte[] gain) {
        int packetLength = count * 2 + 3;
        byte[] data = new byte[HEADER_LEN + packetLength];
        setHeader( data, CtSoundCoreCommands.SOUNDCORE_COMMAND_CUSTOMEQCONTROL,packetLength);
        data[HEADER_LEN] = (byte) status;
        data[HEADER_LEN+1] = (byte) channel;
        data[HEADER_LEN+2] = (byte) count;

        // counter walks the payload offsets starting at 3 and moves up by one for each byte
        // written.
        int counter = 3;
        for(int i =0;i < count; i++){
            data[HEADER_LEN + counter] = (byte) bandID[i];
            counter += 1;
            data[HEADER_LEN + counter] = gain[i];
            counter += 1;
        }

        return data;
    }

    /**
     * Same layout as setEQByValue but with no gains: one band-id byte per entry, so packetLength
     * is count + 3. eq sits where setEQByValue puts channel.
     */
    static byte[] getMultipleEQBands(int status, int eq, int count, int[] bandID) {
        int packetLength = count + 3;
        byte[] data = new byte[HEADER_LEN + packetLength];
        setHeader( data, CtSoundCoreCommands.SOUNDCORE_COMMAND_CUSTOMEQCONTROL,packetLength);
        data[HEADER_LEN] = (byte) status;
        data[HEADER_LEN+1] = (byte) eq;
        data[HEADER_LEN+2] = (byte) count;

        int counter = 3;
        for(int i =0;i < count; i++){
            data[HEADER_LEN + counter] = (byte) bandID[i];
            counter += 1;
        }

        return data;
    }
}
