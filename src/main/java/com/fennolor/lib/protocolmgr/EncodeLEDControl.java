/*
 * Builds LED-control command frames. Every method sizes a byte array to the three-byte header plus
 * its payload and writes the header with the LED-control module id and a one-byte length. It
 * places the instance at index 3, followed by zone, mode, profile or slot bytes. setLEDGrouping,
 * setModeCustomization, getModeCustomization and setLEDProfileName derive their length from their
 * arguments. They must keep the header length and array size in step. Nothing is shared between
 * calls.
 */
package com.fennolor.lib.protocolmgr;

import com.fennolor.lib.protocolmgr.definitions.CtSoundCoreCommands;
import com.fennolor.lib.protocolmgr.definitions.LEDControl;

public class EncodeLEDControl {
    private static final int HEADER_LEN = 3;

    private static void setHeader(byte[] buf, int module, int len) {
        buf[0] = (byte)CtSoundCoreCommands.SOUNDCORE_PROTOCOL_STARTID;
        buf[1] = (byte)module;
        // Only the low 8 bits of len are kept, so a payload must stay within 255 bytes for the
        // length byte to describe it.
        buf[2] = (byte)len;
    }

    static byte[] getLEDInfo(int instance) {
        byte[] buf = new byte[HEADER_LEN + 1];
        setHeader(buf, (byte)CtSoundCoreCommands.SOUNDCORE_COMMAND_LEDCONTROL, 1);
        buf[3] = (byte)instance;
        return buf;
    }

    /**
     * Produces the same bytes as getLEDInfo, getEnabled, setRestart, getLEDTransitionCounter,
     * getActiveLEDSlot and getLEDProfileNameSupport for the same instance.
     */
    static byte[] getSupportedModes(int instance) {
        byte[] buf = new byte[HEADER_LEN + 1];
        setHeader(buf, (byte)CtSoundCoreCommands.SOUNDCORE_COMMAND_LEDCONTROL, 1);
        buf[3] = (byte)instance;
        return buf;
    }

    static byte[] getSupportedModeCustomization(int instance, int LEDMode) {
        byte[] buf = new byte[HEADER_LEN + 2];
        setHeader(buf, (byte)CtSoundCoreCommands.SOUNDCORE_COMMAND_LEDCONTROL, 2);
        buf[3] = (byte)instance;
        buf[4] = (byte)LEDMode;
        return buf;
    }

    static byte[] getSupportedModeCustomizationParamSupport(int instance, int LEDMode, int nCustomization) {
        byte[] buf = new byte[HEADER_LEN + 3];
        setHeader(buf, (byte)CtSoundCoreCommands.SOUNDCORE_COMMAND_LEDCONTROL, 3);
        buf[3] = (byte)instance;
        buf[4] = (byte)LEDMode;
        buf[5] = (byte)nCustomization;
        return buf;
    }

    /**
     * Five fixed bytes (instance, LED_id, used and max zone counts, ZoneID_Hi) are followed by one
     * byte per ZoneID entry, each truncated to 8 bits. For three zones the frame is 11 bytes with
     * length byte 8; ZoneID must not be null.
     */
    static byte[] setLEDGrouping(int instance, int LED_id, int nLEDzone_used, int nLEDzone_max, int ZoneID_Hi, int[] ZoneID) {
        byte[] buf = new byte[HEADER_LEN + 5 + ZoneID.length];
        setHeader(buf, (byte)CtSoundCoreCommands.SOUNDCORE_COMMAND_LEDCONTROL, 5 + ZoneID.length);
        buf[3] = (byte)instance;
        buf[4] = (byte)LED_id;
        buf[5] = (byte)nLEDzone_used;
        buf[6] = (byte)nLEDzone_max;
        buf[7] = (byte)ZoneID_Hi;
        for (int e = 0 ; e < ZoneID.length; e++) {
            // e+5+HEADER_LEN is 8+e, the first index after the fixed payload bytes.
            buf[e+5+HEADER_LEN] = (byte)ZoneID[e];
        }
        return buf;
    }

    static byte[] getLEDGrouping(int instance, int LED_id, int LEDZone) {
        // Written as 2 + 1, but it is a plain three-byte payload of instance, LED_id and zone.
        byte[] buf = new byte[HEADER_LEN + 2 + 1];
        setHeader(buf, (byte)CtSoundCoreCommands.SOUNDCORE_COMMAND_LEDCONTROL, 3);
        buf[3] = (byte)instance;
        buf[4] = (byte)LED_id;
        buf[5] = (byte)LEDZone;
        return buf;
    }

    static byte[] setEnabled(int instance, int Enable) {
        byte[] buf = new byte[HEADER_LEN + 2];
        setHeader(buf, (byte)CtSoundCoreCommands.SOUNDCORE_COMMAND_LEDCONTROL, 2);
        buf[3] = (byte)instance;
        buf[4] = (byte)Enable;
        return buf;
    }

    static byte[] getEnabled(int instance) {
        byte[] buf = new byte[HEADER_LEN + 1];
        setHeader(buf, (byte)CtSoundCoreCommands.SOUNDCORE_COMMAND_LEDCONTROL, 1);
        buf[3] = (byte)instance;
        return buf;
    }

    static byte[] setMode(int instance, int LEDZone, int LEDMode) {
        byte[] buf = new byte[HEADER_LEN + 3];
        setHeader(buf, (byte)CtSoundCoreCommands.SOUNDCORE_COMMAND_LEDCONTROL, 3);
        buf[3] = (byte)instance;
        buf[4] = (byte)LEDZone;
        buf[5] = (byte)LEDMode;
        return buf;
    }

    static byte[] getMode(int instance, int LEDZone) {
        byte[] buf = new byte[HEADER_LEN + 2];
        setHeader(buf, (byte)CtSoundCoreCommands.SOUNDCORE_COMMAND_LEDCONTROL, 2);
        buf[3] = (byte)instance;
        buf[4] = (byte)LEDZone;
        return buf;
    }

    /**
     * Payload is instance, zone, mode and customization type, followed by parameter bytes whose
     * count depends on the type. Both switch statements below must list the same cases with
     * matching sizes, because the first allocates the buffer and the second writes into it.
     */
    static byte[] setModeCustomization(int instance, int LEDZone, int LEDMode, int nCustomization, int[] nParam) {
        int len = 0;
        switch (LEDControl.CUSTOMIZATION.getEnum(nCustomization))
        {
            case COLOUR:
            case COLOUR2:
                // One mask byte plus four bytes per colour; nParam of length 3 (mask and two
                // colours) gives len 9 and a 16-byte frame. nParam must hold at least the mask
                // entry, otherwise len goes negative.
                len = (nParam.length - 1) * 4 + 1;
                break;
            case SPEED:
            case DIRECTION:
                // Speed uses two bytes; direction also reserves two, so nParam for DIRECTION must
                // hold at most two entries.
                len = 2;
                break;
            case GRADIENT:
                len = 1;
                break;
            default:
                // Types outside these cases send no parameter bytes, so the frame ends at the
                // customization byte.
                len = 0;
                break;
        }
        byte[] buf = new byte[HEADER_LEN + 4 + len];
        setHeader(buf, (byte)CtSoundCoreCommands.SOUNDCORE_COMMAND_LEDCONTROL, 4 + len);
        buf[3] = (byte)instance;
        buf[4] = (byte)LEDZone;
        buf[5] = (byte)LEDMode;
        buf[6] = (byte)nCustomization;
        switch (LEDControl.CUSTOMIZATION.getEnum(nCustomization))
        {
            case COLOUR:
            case COLOUR2:
                // ltemp advances by four per colour, so each colour lands right after the previous
                // one, starting at buf[8].
                int ltemp = 0;
                for (int e = 0 ; e < nParam.length; e++) {
                    if (e == 0) {
                        buf[e+HEADER_LEN+4] = (byte)nParam[0]; //colour mask
                    } else {
                        // Colours are written most significant byte first, unlike the
                        // little-endian speed below; 0x11223344 becomes 11 22 33 44.
                        buf[ltemp+HEADER_LEN+5] = (byte)((nParam[e] >> 24 ) & 0xFF); //colour
                        buf[ltemp+HEADER_LEN+6] = (byte)((nParam[e] >> 16) & 0xFF); //colour
                        buf[ltemp+HEADER_LEN+7] = (byte)((nParam[e] >> 8) & 0xFF); //colour
                        buf[ltemp+HEADER_LEN+8] = (byte)(nParam[e] & 0xFF); //colour
                        ltemp = ltemp+4;
                    }
                }
                break;
            case GRADIENT:
                buf[7] = (byte)nParam[0]; //gradient mask
                break;
            case 		SPEED:
                // Speed is 16-bit little-endian in buf[7..8].
                buf[7] = (byte)(nParam[0] & 0xFF); //speed
                buf[8] = (byte)((nParam[0] >> 8) & 0xFF); //speed
                break;
            case DIRECTION:
                for (int e = 0 ; e < nParam.length; e++) {
                    // Direction values start at buf[7], one byte each.
                    buf[e+HEADER_LEN+4] = (byte)nParam[e];
                }
                break;
        }
        return buf;
    }

    static byte[] getModeCustomization(int instance, int LEDZone, int LEDMode, int nCustomization, int start, int nColor) {
        int len = 0;
        // Colour queries add a start index and a colour count, giving a six-byte payload instead
        // of four.
        if (nCustomization == LEDControl.CUSTOMIZATION.COLOUR.getValue() || nCustomization == LEDControl.CUSTOMIZATION.COLOUR2.getValue())
            len = 4 + 2;
        else
            len = 4;
        byte[] buf = new byte[HEADER_LEN +   len];
        setHeader(buf, CtSoundCoreCommands.SOUNDCORE_COMMAND_LEDCONTROL, len);
        buf[3] = (byte)instance;
        buf[4] = (byte)LEDZone;
        buf[5] = (byte)LEDMode;
        buf[6] = (byte)nCustomization;
        if (nCustomization == LEDControl.CUSTOMIZATION.COLOUR.getValue() || nCustomization == LEDControl.CUSTOMIZATION.COLOUR2.getValue()) {
            buf[7] = (byte)start;
            buf[8] = (byte)nColor;
        }
        return buf;
    }

    static byte[] setRestart(int instance) {
        byte[] buf = new byte[HEADER_LEN + 1];
        setHeader(buf, (byte)CtSoundCoreCommands.SOUNDCORE_COMMAND_LEDCONTROL, 1);
        buf[3] = (byte)instance;
        return buf;
    }

    static byte[] getLEDTransitionCounter(int instance) {
        byte[] buf = new byte[HEADER_LEN + 1];
        setHeader(buf, (byte)CtSoundCoreCommands.SOUNDCORE_COMMAND_LEDCONTROL, 1);
        buf[3] = (byte)instance;
        return buf;
    }

    static byte[] getLEDSlotSupport(int instance, int nSlot) {
        byte[] buf = new byte[HEADER_LEN + 2];
        setHeader(buf, (byte)CtSoundCoreCommands.SOUNDCORE_COMMAND_LEDCONTROL, 2);
        buf[3] = (byte)instance;
        buf[4] = (byte)nSlot;
        return buf;
    }

    static byte[] setActiveLEDSlot(int instance, int nActiveSlot) {
        byte[] buf = new byte[HEADER_LEN + 2];
        setHeader(buf, (byte)CtSoundCoreCommands.SOUNDCORE_COMMAND_LEDCONTROL, 2);
        buf[3] = (byte)instance;
        buf[4] = (byte)nActiveSlot;
        return buf;
    }

    static byte[] getActiveLEDSlot(int instance) {
        byte[] buf = new byte[HEADER_LEN + 1];
        setHeader(buf, (byte)CtSoundCoreCommands.SOUNDCORE_COMMAND_LEDCONTROL, 1);
        buf[3] = (byte)instance;
        return buf;
    }

    static byte[] saveLEDModeProfile(int instance, int nProfile) {
        byte[] buf = new byte[HEADER_LEN + 2];
        setHeader(buf, (byte)CtSoundCoreCommands.SOUNDCORE_COMMAND_LEDCONTROL, 2);
        buf[3] = (byte)instance;
        buf[4] = (byte)nProfile;
        return buf;
    }

    static byte[] getLEDProfileNameSupport(int instance) {
        byte[] buf = new byte[HEADER_LEN + 1];
        setHeader(buf, (byte)CtSoundCoreCommands.SOUNDCORE_COMMAND_LEDCONTROL, 1);
        buf[3] = (byte)instance;
        return buf;
    }

    /**
     * The name bytes start at buf[7], after instance, zone, profile and nLength. nLength is sent
     * as given and is not derived from nLName.length. A null or empty name yields a 7-byte frame
     * with no name bytes, because the copy loop is guarded by len > 4.
     */
    static byte[] setLEDProfileName(int instance, int LedZone, int nProfile, int nLength, byte[] nLName) {
        int len = 0;
        if (nLName != null) {
            len = 4 + nLName.length;
        } else {
            len = 4;
        }
        byte[] buf = new byte[HEADER_LEN + len];
        setHeader(buf, CtSoundCoreCommands.SOUNDCORE_COMMAND_LEDCONTROL, len);
        buf[3] = (byte)instance;
        buf[4] = (byte)LedZone;
        buf[5] = (byte)nProfile;
        buf[6] = (byte)nLength; //show name length
        if ( len > 4 && nLName != null) {
            for (int e = 0 ; e < nLName.length; e++) {
                buf[e+HEADER_LEN+4] = nLName[e];
            }
        }
        return buf;
    }

    static byte[] getLEDProfileName(int instance, int nProfile) {
        byte[] buf = new byte[HEADER_LEN + 2];
        setHeader(buf, (byte)CtSoundCoreCommands.SOUNDCORE_COMMAND_LEDCONTROL, 2);
        buf[3] = (byte)instance;
        buf[4] = (byte)nProfile;
        return buf;
    }

    /**
     * nSlot precedes nEnable; getLEDProfileSlotState sends the same first two payload bytes
     * without the enable flag.
     */
    static byte[] setLEDProfileSlotState(int instance, int nSlot, int nEnable) {
        byte[] buf = new byte[HEADER_LEN + 3];
        setHeader(buf, (byte)CtSoundCoreCommands.SOUNDCORE_COMMAND_LEDCONTROL, 3);
        buf[3] = (byte)instance;
        buf[4] = (byte)nSlot;
        buf[5] = (byte)nEnable;
        return buf;
    }

    static byte[] getLEDProfileSlotState(int instance, int nSlot) {
        byte[] buf = new byte[HEADER_LEN + 2];
        setHeader(buf, (byte)CtSoundCoreCommands.SOUNDCORE_COMMAND_LEDCONTROL, 2);
        buf[3] = (byte)instance;
        buf[4] = (byte)nSlot;
        return buf;
    }

    /**
     * Payload order is profile, then slot.
     */
    static byte[] restoreLEDProfile(int instance, int nProfile, int nSlot) {
        byte[] buf = new byte[HEADER_LEN + 3];
        setHeader(buf, (byte)CtSoundCoreCommands.SOUNDCORE_COMMAND_LEDCONTROL, 3);
        buf[3] = (byte)instance;
        buf[4] = (byte)nProfile;
        buf[5] = (byte)nSlot;
        return buf;
    }

    /**
     * copyLEDProfile and swapLEDProfile build identical frames for equal arguments: instance, zone
     * and source mode.
     */
    static byte[] copyLEDProfile(int instance, int nLedZone, int nsource_mode) {
        byte[] buf = new byte[HEADER_LEN + 3];
        setHeader(buf, (byte)CtSoundCoreCommands.SOUNDCORE_COMMAND_LEDCONTROL, 3);
        buf[3] = (byte)instance;
        buf[4] = (byte)nLedZone;
        buf[5] = (byte)nsource_mode;
        return buf;
    }

    static byte[] swapLEDProfile(int instance, int nLedZone, int nsource_mode) {
        byte[] buf = new byte[HEADER_LEN + 3];
        setHeader(buf, (byte)CtSoundCoreCommands.SOUNDCORE_COMMAND_LEDCONTROL, 3);
        buf[3] = (byte)instance;
        buf[4] = (byte)nLedZone;
        buf[5] = (byte)nsource_mode;
        return buf;
    }

}
