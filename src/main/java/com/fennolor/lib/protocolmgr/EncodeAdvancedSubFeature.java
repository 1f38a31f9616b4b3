/*
 * Builds a header-only request for the advanced sub-feature command: start id, command class and a
 * payload length of zero.
 */
package com.fennolor.lib.protocolmgr;

import com.fennolor.lib.protocolmgr.definitions.CtSoundCoreCommands;

public class EncodeAdvancedSubFeature {
    private static final int HEADER_LEN = 3;

    private static void setHeader(byte[] packet, int featureClass, int length) {
        int i = 0;
        packet[i++] = CtSoundCoreCommands.SOUNDCORE_PROTOCOL_STARTID;
        packet[i++] = (byte) featureClass;
        packet[i++] = (byte) length;
    }
    
    static byte[] getAdvancedSubFeature() {
        // Exactly header size, since a length of 0 means nothing follows.
        byte[] packet = new byte[HEADER_LEN];
        setHeader(packet, CtSoundCoreCommands.SOUNDCORE_COMMAND_ADVANCEDSUBFEATURE, 0);
        return packet;
    }
}
