/*
 * Builds Bluetooth headphone control requests under one command class. Most requests start the
 * payload with a BluetoothHeadphoneControl operation code, then add an index, an action or option,
 * a flag, or a six-byte device address. The get and set methods instead take the caller's feature
 * byte as their whole payload. Each method sizes the array from the payload it writes and puts the
 * same count in the header length byte.
 */
package com.fennolor.lib.protocolmgr;

import com.fennolor.lib.protocolmgr.definitions.BluetoothHeadphoneControl;
import com.fennolor.lib.protocolmgr.definitions.CtSoundCoreCommands;

public class EncodeBluetoothHeadphoneControl {
    private static final int HEADER_LEN = 3;

    private static void setHeader(byte[] packet, int featureClass, int length) {
        int i = 0;
        packet[i++] = CtSoundCoreCommands.SOUNDCORE_PROTOCOL_STARTID;
        packet[i++] = (byte) featureClass;
        packet[i++] = (byte) length;
    }

    /**
     * get and set build byte-identical packets; the feature argument is the whole payload.
     */
    static byte[] get(int feature) {
        byte[] packet = new byte[HEADER_LEN + 1];
        int i = 0;
        setHeader(packet, CtSoundCoreCommands.SOUNDCORE_COMMAND_BLUETOOTH_HP_CONTROL,1);
        i = HEADER_LEN;
        packet[i++] = (byte) feature;
        return packet;
    }

    static byte[] set(int feature) {
        byte[] packet = new byte[HEADER_LEN + 1];
        int i = 0;
        setHeader(packet, CtSoundCoreCommands.SOUNDCORE_COMMAND_BLUETOOTH_HP_CONTROL,1);
        i = HEADER_LEN;
        packet[i++] = (byte) feature;
        return packet;
    }

    static byte[] getPairedDeviceListWithIndex(int index) {
        byte[] packet = new byte[HEADER_LEN + 2];
        int i = 0;
        setHeader(packet, CtSoundCoreCommands.SOUNDCORE_COMMAND_BLUETOOTH_HP_CONTROL,2);
        i = HEADER_LEN;
        packet[i++] = (byte) BluetoothHeadphoneControl.OPERATIONS.GET_PAIRED_DEVICE_LIST.getValue();
        // The index is a single byte, so values above 255 wrap.
        packet[i++] = (byte) index;
        return packet;
    }

    static byte[] setConnectionAction(int action, byte[] bdAddr) {
        byte[] packet = new byte[HEADER_LEN + 8];
        int i = 0;
        setHeader(packet, CtSoundCoreCommands.SOUNDCORE_COMMAND_BLUETOOTH_HP_CONTROL,8);
        i = HEADER_LEN;
        packet[i++] = (byte) BluetoothHeadphoneControl.OPERATIONS.SET_CONNECTION_ACTION.getValue();
        packet[i++] = (byte) action;
        // Copies exactly six address bytes in order. bdAddr must hold at least six or the read
        // throws, and any extra bytes are ignored.
        packet[i++] = bdAddr[0];
        packet[i++] = bdAddr[1];
        packet[i++] = bdAddr[2];
        packet[i++] = bdAddr[3];
        packet[i++] = bdAddr[4];
        packet[i++] = bdAddr[5];
        return packet;
    }

    static byte[] clearPairedDeviceList(int option, byte[] bdAddr) {
        byte[] packet = new byte[HEADER_LEN + 8];
        int i = 0;
        setHeader(packet, CtSoundCoreCommands.SOUNDCORE_COMMAND_BLUETOOTH_HP_CONTROL,8);
        i = HEADER_LEN;
        packet[i++] = (byte) BluetoothHeadphoneControl.OPERATIONS.CLEAR_PAIRED_DEVICE_LIST.getValue();
        packet[i++] = (byte) option;
        // Same address copying as setConnectionAction, placed after the option byte.
        packet[i++] = bdAddr[0];
        packet[i++] = bdAddr[1];
        packet[i++] = bdAddr[2];
        packet[i++] = bdAddr[3];
        packet[i++] = bdAddr[4];
        packet[i++] = bdAddr[5];
        return packet;
    }

    static byte[] setBluetoothHeadphoneFriendlyName(byte[] bdAddr, byte[] deviceName) {
        // The payload is operation, six address bytes, a name-length byte and the name, so an
        // 8-byte name gives 8+8=16 payload bytes and a 19-byte packet.
        byte[] packet = new byte[HEADER_LEN + 8 + deviceName.length];
        int i = 0;
        // The length byte keeps only the low 8 bits, so names longer than 247 bytes make the
        // header length wrap.
        setHeader(packet, CtSoundCoreCommands.SOUNDCORE_COMMAND_BLUETOOTH_HP_CONTROL, 8 + deviceName.length);
        i = HEADER_LEN;
        packet[i++] = (byte) BluetoothHeadphoneControl.OPERATIONS.SET_FRIENDLY_NAME.getValue();
        packet[i++] = bdAddr[0];
        packet[i++] = bdAddr[1];
        packet[i++] = bdAddr[2];
        packet[i++] = bdAddr[3];
        packet[i++] = bdAddr[4];
        packet[i++] = bdAddr[5];
        // The name length comes before the raw name bytes; no terminator is added.
        packet[i++] = (byte) deviceName.length;
        for (int j = 0; j < deviceName.length; j++) {
            packet[i++] = deviceName[j];
        }

        return packet;
    }

    static byte[] getAutoReconnect() {
        byte[] packet = new byte[HEADER_LEN + 2];
        int i = 0;
        setHeader(packet, CtSoundCoreCommands.SOUNDCORE_COMMAND_BLUETOOTH_HP_CONTROL,2);
        i = HEADER_LEN;
        packet[i++] = (byte) BluetoothHeadphoneControl.OPERATIONS.GET_FEATURE.getValue();
        // getAutoReconnect and setAutoReconnect both address feature index 0.
        packet[i++] = (byte) 0;
        return packet;
    }

    static byte[] setAutoReconnect(boolean isAutoReconnectOn) {
         byte[] packet = new byte[HEADER_LEN + 3];
         int i = 0;
         setHeader(packet, CtSoundCoreCommands.SOUNDCORE_COMMAND_BLUETOOTH_HP_CONTROL, 3);
         i = HEADER_LEN;
         packet[i++] = (byte) BluetoothHeadphoneControl.OPERATIONS.SET_FEATURE.getValue();
         packet[i++] = (byte) 0;
         // The flag is sent as 0x01 for true and 0x00 for false.
         packet[i++] = (byte) (isAutoReconnectOn ? 0x01 : 0x00);

         return packet;
     }
}
