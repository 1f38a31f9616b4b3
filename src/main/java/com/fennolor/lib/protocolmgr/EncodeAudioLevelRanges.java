/*
 * Builds the request for audio level ranges: after the header comes a count byte, then one byte
 * per entry of the given array.
 */
package com.fennolor.lib.protocolmgr;

import com.fennolor.lib.protocolmgr.definitions.CtSoundCoreCommands;

public class EncodeAudioLevelRanges {
    private static final int HEADER_LEN = 3;

    public static final int SPEAKER = 0x0;

    private static void setHeader(byte[] packet, int featureClass, int length) {
        int i = 0;
        packet[i++] = CtSoundCoreCommands.SOUNDCORE_PROTOCOL_STARTID;
        packet[i++] = (byte) featureClass;
        packet[i++] = (byte) length;
    }

    static byte[] getAudioLevelRanges(int[] level) {
        // Three levels give a 4-byte payload and a 7-byte packet; the count and length bytes keep
        // only their low 8 bits.
        byte[] packet = new byte[HEADER_LEN + level.length + 1];
        int i = 0;
        setHeader(packet, CtSoundCoreCommands.SOUNDCORE_COMMAND_GETAUDIOLEVELRANGES, level.length + 1);
        i = HEADER_LEN;
        packet[i++] = (byte) level.length;
        for (int channel = 0; channel < level.length; channel++) {
            packet[i++] = (byte) level[channel];
        }
        return packet;
    }
}
