/*
 * Builds speaker calibration requests, all under one command class, with payloads that begin with
 * the device byte. The requests differ only in payload layout and length. Multi-byte values are
 * written little-endian, least significant byte first, as 16-bit or 32-bit fields depending on the
 * value. getCalibrationToneSupport, getLevel and getDelay all produce the same device-and-channel
 * packet for equal arguments.
 */
package com.fennolor.lib.protocolmgr;

import com.fennolor.lib.protocolmgr.definitions.CtSoundCoreCommands;

public class EncodeCalibration {
    private static final int HEADER_LEN = 3;

    private static void setHeader(byte[] packet, int featureClass, int length) {
        int i = 0;
        packet[i++] = CtSoundCoreCommands.SOUNDCORE_PROTOCOL_STARTID;
        packet[i++] = (byte) featureClass;
        packet[i++] = (byte) length;
    }

    static byte[] setCalibrationTone(int device, int frequency, int duration, int fadeIn, int fadeOut) {
        // Ten payload bytes: device, 4-byte frequency, 2-byte duration, 2-byte fade-in and 1-byte
        // fade-out.
        byte[] packet = new byte[HEADER_LEN + 10];
        int i = 0;
        setHeader(packet, CtSoundCoreCommands.SOUNDCORE_COMMAND_SPK_CALIBRATION, 10);
        i = HEADER_LEN;
        packet[i++] = (byte) device;
        // Frequency 1000 (0x3E8) is written as 0xE8, 0x03, 0x00, 0x00.
        packet[i++] = (byte) (frequency & 0xff);
        packet[i++] = (byte) ((frequency >> 8) & 0xff);
        packet[i++] = (byte) ((frequency >> 16) & 0xff);
        packet[i++] = (byte) ((frequency >> 24) & 0xff);
        packet[i++] = (byte) (duration & 0xff);
        packet[i++] = (byte) ((duration >> 8) & 0xff);
        packet[i++] = (byte) (fadeIn & 0xff);
        packet[i++] = (byte) ((fadeIn >> 8) & 0xff);
        // Fade-out gets one byte only, so values above 255 keep just their low 8 bits.
        packet[i++] = (byte) fadeOut;
        return packet;
    }

    static byte[] getCalibrationToneSupport(int device, int channel) {
        byte[] packet = new byte[HEADER_LEN + 2];
        int i = 0;
        setHeader(packet, CtSoundCoreCommands.SOUNDCORE_COMMAND_SPK_CALIBRATION,2);
        i = HEADER_LEN;
        packet[i++] = (byte) device;
        packet[i++] = (byte) channel;
        return packet;
    }

    static byte[] getCalibrationSupport(int device, int channel, int offset) {
        // The offset is sent as a full 32-bit little-endian value after device and channel, making
        // a six-byte payload.
        byte[] packet = new byte[HEADER_LEN + 6];
        int i = 0;
        setHeader(packet, CtSoundCoreCommands.SOUNDCORE_COMMAND_SPK_CALIBRATION,6);
        i = HEADER_LEN;
        packet[i++] = (byte) device;
        packet[i++] = (byte) channel;
        packet[i++] = (byte) (offset & 0xff);
        packet[i++] = (byte) ((offset >> 8) & 0xff);
        packet[i++] = (byte) ((offset >> 16) & 0xff);
        packet[i++] = (byte) ((offset >> 24) & 0xff);
        return packet;
    }

    static byte[] setLevel(int device, int channel, int level) {
        byte[] packet = new byte[HEADER_LEN + 3];
        int i = 0;
        setHeader(packet, CtSoundCoreCommands.SOUNDCORE_COMMAND_SPK_CALIBRATION,3);
        i = HEADER_LEN;
        packet[i++] = (byte) device;
        packet[i++] = (byte) channel;
        // A single byte holds the level, unlike the 16-bit level in
        // EncodeAudioLevel.setAudioLevel.
        packet[i++] = (byte) level;
        return packet;
    }

    static byte[] getLevel(int device, int channel) {
        byte[] packet = new byte[HEADER_LEN + 2];
        int i = 0;
        setHeader(packet, CtSoundCoreCommands.SOUNDCORE_COMMAND_SPK_CALIBRATION,2);
        i = HEADER_LEN;
        packet[i++] = (byte) device;
        packet[i++] = (byte) channel;
        return packet;
    }

    static byte[] setDelay(int device, int channel, int delay) {
        // Four payload bytes: device, channel and the two delay bytes.
        byte[] packet = new byte[HEADER_LEN + 4];
        int i = 0;
        setHeader(packet, CtSoundCoreCommands.SOUNDCORE_COMMAND_SPK_CALIBRATION,4);
        i = HEADER_LEN;
        packet[i++] = (byte) device;
        packet[i++] = (byte) channel;
        // Delay is 16-bit little-endian: delay 500 (0x01F4) is sent as 0xF4, 0x01.
        packet[i++] = (byte) (delay & 0xff);
        packet[i++] = (byte) ((delay >> 8) & 0xff);
        return packet;
    }

    static byte[] getDelay(int device, int channel) {
        byte[] packet = new byte[HEADER_LEN + 2];
        int i = 0;
        setHeader(packet, CtSoundCoreCommands.SOUNDCORE_COMMAND_SPK_CALIBRATION,2);
        i = HEADER_LEN;
        packet[i++] = (byte) device;
        packet[i++] = (byte) channel;
        return packet;
    }

    static byte[] setCalibrationMode(int device, int mode, int duration) {
        // Six payload bytes: device, mode and four duration bytes.
        byte[] packet = new byte[HEADER_LEN + 6];
        int i = 0;
        setHeader(packet, CtSoundCoreCommands.SOUNDCORE_COMMAND_SPK_CALIBRATION, 6);
        i = HEADER_LEN;
        packet[i++] = (byte) device;
        packet[i++] = (byte) mode;
        // Duration takes four bytes here, unlike the two-byte duration in setCalibrationTone.
        packet[i++] = (byte) (duration & 0xff);
        packet[i++] = (byte) ((duration >> 8) & 0xff);
        packet[i++] = (byte) ((duration >> 16) & 0xff);
        packet[i++] = (byte) ((duration >> 24) & 0xff);
        return packet;
    }

    static byte[] getCalibrationMode(int device) {
        byte[] packet = new byte[HEADER_LEN + 1];
        int i = 0;
        setHeader(packet, CtSoundCoreCommands.SOUNDCORE_COMMAND_SPK_CALIBRATION,1);
        i = HEADER_LEN;
        // One payload byte, the device, so the header length is 1.
        packet[i++] = (byte) device;
        return packet;
    }
}
