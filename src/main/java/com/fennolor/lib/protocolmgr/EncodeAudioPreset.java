/*
 * Builds audio preset management requests. Every packet uses the same command class and puts an
 * AudioPreset operation code first in the payload, followed by the mode. The operation byte is
 * what distinguishes the four requests; the two set variants also append a 16-bit preset.
 */
package com.fennolor.lib.protocolmgr;

import com.fennolor.lib.protocolmgr.definitions.AudioPreset;
import com.fennolor.lib.protocolmgr.definitions.CtSoundCoreCommands;

public class EncodeAudioPreset {
    private static final int HEADER_LEN = 3;

    private static void setHeader(byte[] packet, int featureClass, int length) {
        int i = 0;
        packet[i++] = CtSoundCoreCommands.SOUNDCORE_PROTOCOL_STARTID;
        packet[i++] = (byte) featureClass;
        packet[i++] = (byte) length;
    }

    static byte[] getActivePreset(int mode) {
        byte[] packet = new byte[HEADER_LEN + 2];
        int i = 0;
        setHeader(packet, CtSoundCoreCommands.SOUNDCORE_COMMAND_AUDIOPRESETMANAGEMENT, 2);
        i = HEADER_LEN;
        // Operation code first, then mode: two payload bytes, matching the header length.
        packet[i++] = (byte) AudioPreset.OPERATIONS.GET_ACTIVE_PRESET.getValue();
        packet[i++] = (byte) mode;
        return packet;
    }

    static byte[] setActivePreset(int mode, int preset) {
        // Four payload bytes: operation, mode and the two preset bytes.
        byte[] packet = new byte[HEADER_LEN + 4];
        int i = 0;
        setHeader(packet, CtSoundCoreCommands.SOUNDCORE_COMMAND_AUDIOPRESETMANAGEMENT, 4);
        i = HEADER_LEN;
        packet[i++] = (byte) AudioPreset.OPERATIONS.SET_ACTIVE_PRESET.getValue();
        packet[i++] = (byte) mode;
        // Preset follows as 16-bit little-endian: preset 258 (0x0102) becomes 0x02, 0x01.
        packet[i++] = (byte) (preset & 0xff);
        packet[i++] = (byte) ((preset >> 8) & 0xff);
        return packet;
    }

    static byte[] setActivePresetWithVoicePreview(int mode, int preset) {
        byte[] packet = new byte[HEADER_LEN + 4];
        int i = 0;
        setHeader(packet, CtSoundCoreCommands.SOUNDCORE_COMMAND_AUDIOPRESETMANAGEMENT, 4);
        i = HEADER_LEN;
        // Same layout as setActivePreset; only the operation code differs.
        packet[i++] = (byte) AudioPreset.OPERATIONS.SET_ACTIVE_PRESET_WITH_VOICE_PREVIEW.getValue();
        packet[i++] = (byte) mode;
        packet[i++] = (byte) (preset & 0xff);
        packet[i++] = (byte) ((preset >> 8) & 0xff);
        return packet;
    }

    static byte[] getSupportedPresets(int mode) {
        byte[] packet = new byte[HEADER_LEN + 2];
        int i = 0;
        setHeader(packet, CtSoundCoreCommands.SOUNDCORE_COMMAND_AUDIOPRESETMANAGEMENT, 2);
        i = HEADER_LEN;
        // Same two-byte layout as getActivePreset, with a different operation code.
        packet[i++] = (byte) AudioPreset.OPERATIONS.GET_SUPPORTED_PRESETS.getValue();
        packet[i++] = (byte) mode;
        return packet;
    }
}
