/*
 * Builds indication frames with the three-byte header, using the literal 0x52 as the module byte
 * instead of a named constant; the flag byte always leads the payload.
 */
package com.fennolor.lib.protocolmgr;

import com.fennolor.lib.protocolmgr.definitions.CtSoundCoreCommands;

public class EncodeIndication {
    private static final int HEADER_LEN = 3;

    private static void setHeader(byte[] buf, int module, int len) {
        buf[0] = (byte)CtSoundCoreCommands.SOUNDCORE_PROTOCOL_STARTID;
        buf[1] = (byte)module;
        buf[2] = (byte)len;
    }

    static byte[] indicationSupport (int flag) {
        byte[] buf = new byte[HEADER_LEN + 1];
        setHeader(buf, 0x52, 1);
        buf[3] = (byte)flag;
        return buf;
    }

    /**
     * levelmask keeps only its low 16 bits, sent low byte first.
     */
    static byte[] setIndication(int flag, int levelmask) {
        byte[] buf = new byte[HEADER_LEN + 3];
        setHeader(buf, 0x52, 3);
        buf[3] = (byte)flag;
        buf[4] = (byte)(levelmask & 0xFF);
        buf[5] = (byte)((levelmask >> 8) & 0xFF);
        return buf;
    }
}
