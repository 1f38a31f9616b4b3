/*
 * Builds karaoke-control frames with the three-byte header. Each payload starts with a single flag
 * or instance byte, optionally followed by a little-endian value.
 */
package com.fennolor.lib.protocolmgr;

import com.fennolor.lib.protocolmgr.definitions.CtSoundCoreCommands;

public class EncodeKaraokeControl {
    private static final int HEADER_LEN = 3;

    private static void setHeader(byte[] buf, int module, int len) {
        buf[0] = (byte)CtSoundCoreCommands.SOUNDCORE_PROTOCOL_STARTID;
        buf[1] = (byte)module;
        buf[2] = (byte)len;
    }

    static byte[] getKaraokeSupport(int flag) {
        byte[] buf = new byte[HEADER_LEN+1];
        setHeader(buf, (byte)CtSoundCoreCommands.SOUNDCORE_COMMAND_KARAOKE_CONTROL, 1);
        buf[3] = (byte)flag;
        return buf;
    }

    /**
     * reverb_length is sent as all four bytes, low byte first; 500 becomes F4 01 00 00 at
     * buf[4..7].
     */
    static byte[] setKaraoke(int instance, int reverb_length) {
        byte[] buf = new byte[HEADER_LEN + 5];
        setHeader(buf, CtSoundCoreCommands.SOUNDCORE_COMMAND_KARAOKE_CONTROL, 5);
        buf[3] = (byte)instance;
        buf[4] = (byte)(reverb_length & 0xFF);
        buf[5] = (byte)((reverb_length >> 8) & 0xFF);
        buf[6] = (byte)((reverb_length >> 16 ) & 0xFF);
        buf[7] = (byte)((reverb_length >> 24 ) & 0xFF);
        return buf;
    }

    /**
     * Same four-byte layout as getKaraokeSupport.
     */
    static byte[] getKaraoke(int instance) {
        byte[] buf = new byte[HEADER_LEN + 1];
        setHeader(buf, CtSoundCoreCommands.SOUNDCORE_COMMAND_KARAOKE_CONTROL, 1);
        buf[3] = (byte)instance;
        return buf;
    }

    /**
     * Only the low 16 bits of preset are sent, so values above 0xFFFF wrap.
     */
    static byte[] setReverbPreset(int instance, int preset) {
        byte[] buf = new byte[HEADER_LEN + 3];
        setHeader(buf, CtSoundCoreCommands.SOUNDCORE_COMMAND_KARAOKE_CONTROL, 3);
        buf[3] = (byte)instance;
        buf[4] = (byte)(preset & 0xFF);
        buf[5] = (byte)((preset >> 8) & 0xFF);
        return buf;
    }
}
