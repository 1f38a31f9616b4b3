/*
 * Builds hardware-button command frames. Every method sizes a buffer to the three-byte header plus
 * payload and writes the header with the hardware-button module id. It puts the instance byte at
 * index 3, followed by any 16-bit ids low byte first. Several methods produce byte-for-byte
 * identical frames for the same arguments.
 */
package com.fennolor.lib.protocolmgr;

import com.fennolor.lib.protocolmgr.definitions.CtSoundCoreCommands;

public class EncodeHardwareButton {
    /**
     * Start id, module and a one-byte payload length, so payload bytes begin at index 3.
     */
    private static final int HEADER_LEN = 3;

    private static void setHeader(byte[] buf, int module, int len) {
        buf[0] = (byte)CtSoundCoreCommands.SOUNDCORE_PROTOCOL_STARTID;
        buf[1] = (byte)module;
        buf[2] = (byte)len;
    }

    /**
     * Produces the same four bytes as getEnableHardwareButtonState for the same instance.
     */
    static byte[] getSupportHardwareButton(int instance) {
        byte[] buf = new byte[HEADER_LEN + 1];
        setHeader(buf, CtSoundCoreCommands.SOUNDCORE_COMMAND_HARDWAREBUTTON, 1);
        buf[3] = (byte)instance;
        return buf;
    }
    //byte[0] = instance
    //byte[1] = id LSB
    //byte[2] = id MSB
    static byte[] getHardwareButtonSupportedState(int instance, int idEnable) {
        byte[] buf = new byte[HEADER_LEN + 3];
        setHeader(buf, (byte)CtSoundCoreCommands.SOUNDCORE_COMMAND_HARDWAREBUTTON, 3);
        buf[3] = (byte)instance;
        // Ids are truncated to 16 bits; idEnable 0x0102 becomes buf[4]=0x02, buf[5]=0x01.
        buf[4] = (byte)(idEnable & 0xFF);
        buf[5] = (byte)((idEnable >> 8) & 0xFF);
        return buf;
    }
    /**
     * Five-byte payload: instance, then idEnable and idOption each as two little-endian bytes;
     * setEnabledStateOptions builds the identical layout.
     */
    static byte[] setHardwareButton(int instance, int idEnable, int idOption) {
        byte[] buf = new byte[HEADER_LEN + 5];
        setHeader(buf, CtSoundCoreCommands.SOUNDCORE_COMMAND_HARDWAREBUTTON, 5);
        buf[3] = (byte)instance;
        buf[4] = (byte)(idEnable & 0xFF);
        buf[5] = (byte)((idEnable >> 8) & 0xFF);
        buf[6] = (byte)(idOption & 0xFF);
        buf[7] = (byte)((idOption >> 8) & 0xFF);
        return buf;
    }

    /**
     * Produces the same bytes as getHardwareButtonSupportedState for equal arguments.
     */
    static byte[] getHardwareButton(int instance, int idEnable) {
        byte[] buf = new byte[HEADER_LEN + 3];
        setHeader(buf, CtSoundCoreCommands.SOUNDCORE_COMMAND_HARDWAREBUTTON, 3);
        buf[3] = (byte)instance;
        buf[4] = (byte)(idEnable & 0xFF);
        buf[5] = (byte)((idEnable >> 8) & 0xFF);
        return buf;
    }

    static byte[] getEnableHardwareButtonState(int instance) {
        byte[] buf = new byte[HEADER_LEN + 1];
        setHeader(buf, CtSoundCoreCommands.SOUNDCORE_COMMAND_HARDWAREBUTTON, 1);
        buf[3] = (byte)instance;
        return buf;
    }
    //byte[0] = instance
    //byte[1] = id LSB
    //byte[2] = id MSB
    static byte[] getHardwareButtonSupportedOptions(int instance, int idOption) {
        byte[] buf = new byte[HEADER_LEN + 3];
        setHeader(buf, (byte)CtSoundCoreCommands.SOUNDCORE_COMMAND_HARDWAREBUTTON, 3);
        buf[3] = (byte)instance;
        buf[4] = (byte)(idOption & 0xFF);
        buf[5] = (byte)((idOption >> 8) & 0xFF);
        return buf;
    }
    /**
     * Bits of either id above 0xFFFF are dropped by the masks, so only 16-bit ids survive the
     * encoding.
     */
    static byte[] setEnabledStateOptions (int instance, int idEnable, int idOption) {
        byte[] buf = new byte[HEADER_LEN + 5];
        setHeader(buf, CtSoundCoreCommands.SOUNDCORE_COMMAND_HARDWAREBUTTON, 5);
        buf[3] = (byte)instance;
        buf[4] = (byte)(idEnable & 0xFF);
        buf[5] = (byte)((idEnable >> 8) & 0xFF);
        buf[6] = (byte)(idOption & 0xFF);
        buf[7] = (byte)((idOption >> 8) & 0xFF);
        return buf;
    }

    /**
     * Same layout as getHardwareButtonSupportedOptions: instance plus a 16-bit idOption.
     */
    static byte[] getEnabledStateOptions(int instance, int idOption) {
        byte[] buf = new byte[HEADER_LEN + 3];
        setHeader(buf, CtSoundCoreCommands.SOUNDCORE_COMMAND_HARDWAREBUTTON, 3);
        buf[3] = (byte)instance;
        buf[4] = (byte)(idOption & 0xFF);
        buf[5] = (byte)((idOption >> 8) & 0xFF);
        return buf;
    }
}
