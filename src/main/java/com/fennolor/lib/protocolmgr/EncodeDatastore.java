/*
 * Builds data store requests: a support query, a get for one key, and a set that carries key,
 * option, a size byte and up to two value bytes. The command class is written as the literal 81
 * rather than a named constant.
 */
package com.fennolor.lib.protocolmgr;

import com.fennolor.lib.protocolmgr.definitions.CtSoundCoreCommands;
import com.fennolor.lib.protocolmgr.definitions.DataStore;

public class EncodeDatastore {
    private static final int HEADER_LEN = 3;

    private static void setHeader(byte[] packet, int featureClass, int length) {
        int i = 0;
        packet[i++] = CtSoundCoreCommands.SOUNDCORE_PROTOCOL_STARTID;
        packet[i++] = (byte) featureClass;
        packet[i++] = (byte) length;
    }
    
    static byte[] getDataStoreSupport() {
        byte[] packet = new byte[HEADER_LEN + 1];
        int i = 0;
        setHeader(packet, 81, 1);
        i = HEADER_LEN;
        packet[i++] = (byte) DataStore.OPERATIONS.SUPPORT.getValue();
        return packet;
    }

    static byte[] getDataStore(int key) {
        byte[] packet = new byte[HEADER_LEN + 2];
        int i = 0;
        setHeader(packet, 81, 2);
        i = HEADER_LEN;
        packet[i++] = (byte) DataStore.OPERATIONS.GET.getValue();
        packet[i++] = (byte) key;
        return packet;
    }

    static byte[] setDataStore(int key, int option, int size, int[] values) {
        // The payload is four fixed bytes plus size value bytes, so size 2 gives a 6-byte payload
        // and a 9-byte packet.
        byte[] packet = new byte[HEADER_LEN + size + 4];
        int i = 0;
        setHeader(packet, 81, size + 4);
        i = HEADER_LEN;
        packet[i++] = (byte) DataStore.OPERATIONS.SET.getValue();
        packet[i++] = (byte) key;
        packet[i++] = (byte) option;
        packet[i++] = (byte) size;

        switch (size) {
        case 0:
            break;

        // values is read only for sizes 1 and 2, so size 0 accepts an empty or null array.
        case 1:
            packet[i++] = (byte) values[0];
            break;

        // A two-byte value goes low byte first: 0x1234 becomes 0x34, 0x12.
        case 2:
            packet[i++] = (byte) (values[0] & 0xff);
            packet[i++] = (byte) ((values[0] >> 8) & 0xff);
            break;
        }

        return packet;
    }
}
