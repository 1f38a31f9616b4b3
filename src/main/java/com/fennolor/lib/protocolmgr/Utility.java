/*
 * Packs and unpacks protocol byte layouts: byte groups become short, int, long and float values in
 * little- or big-endian order, a float becomes a 4-byte array, strings gain or lose one trailing
 * NUL, and capability words are tested against bit masks. Each byte-combining method first widens
 * every byte through unsigned or ulong, so sign extension cannot spill into the higher bits. The
 * array overloads read from offset onward and throw ArrayIndexOutOfBoundsException when too few
 * bytes remain.
 */
package com.fennolor.lib.protocolmgr;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class Utility {

    /**
     * Keeps only the low 8 bits, so byte -1 (0xFF) widens to 255 rather than -1.
     */
    private final static short BYTE_MASK = 0x00FF;

    public static short formShortLE(byte arg1, byte arg2) {
        // Example: 0x34, 0x12 gives 0x1234; an arg2 of 0x80 or more makes the short negative after
        // the cast.
        return (short) (unsigned(arg1) | (unsigned(arg2) << 8));
    }

    public static short formShortLE(byte[] data, int offset) {
        return formShortLE(data[offset], data[offset + 1]);
    }

    public static int formIntLE(byte arg1, byte arg2) {
        return unsigned(arg1) | (unsigned(arg2) << 8);
    }

    public static int formIntBE(byte arg1, byte arg2) {
        // Example: 0x12, 0x34 gives 0x1234, and the result always lies in 0..65535.
        return (unsigned(arg1) << 8) | unsigned(arg2);
    }

    public static int formIntLE(byte arg1, byte arg2, byte arg3, byte arg4) {
        // An arg4 of 0x80 or more sets bit 31, so the int comes out negative.
        return unsigned(arg1) | (unsigned(arg2) << 8) | (unsigned(arg3) << 16) | (unsigned(arg4) << 24);
    }

    public static int formIntBE(byte arg1, byte arg2, byte arg3, byte arg4) {
        return (unsigned(arg1) << 24) | (unsigned(arg2) << 16) | (unsigned(arg3) << 8) | unsigned(arg4);
    }

    public static int formIntLE(byte arg1, byte arg2, byte arg3) {
        // Only three bytes are combined, so the result lies in 0..0xFFFFFF and is never negative.
        return unsigned(arg1) | (unsigned(arg2) << 8) | (unsigned(arg3) << 16);
    }

    public static int formIntLE(byte[] data, int offset) {
        return formIntLE(data[offset], data[offset + 1], data[offset + 2], data[offset + 3]);
    }

    public static long formLongLE(byte arg1, byte arg2, byte arg3, byte arg4, byte arg5, byte arg6, byte arg7, byte arg8) {
        // ulong widens each byte to long before shifting, because an int shift by 32 or more uses
        // only the low five bits of the count and would fold the upper bytes onto the lower ones.
        return ulong(arg1) | (ulong(arg2) << 8) | (ulong(arg3) << 16) | (ulong(arg4) << 24) | (ulong(arg5) << 32) | (ulong(arg6) << 40) | (ulong(arg7) << 48) | (ulong(arg8) << 56);
    }

    public static long formLongLE(byte[] data, int offset) {
        return formLongLE(data[offset], data[offset + 1], data[offset + 2], data[offset + 3], data[offset + 4], data[offset + 5], data[offset + 6], data[offset + 7]);
    }

    public static long formLongBE(byte arg1, byte arg2, byte arg3, byte arg4, byte arg5, byte arg6, byte arg7, byte arg8) {
        return (ulong(arg1) << 56) | (ulong(arg2) << 48) | (ulong(arg3) << 40) | (ulong(arg4) << 32) | (ulong(arg5) << 24) | (ulong(arg6) << 16) | (ulong(arg7) << 8) | ulong(arg8);
    }

    public static long formLongBE(byte[] data, int offset) {
        return formLongBE(data[offset], data[offset + 1], data[offset + 2], data[offset + 3], data[offset + 4], data[offset + 5], data[offset + 6], data[offset + 7]);
    }

    public static float formFloatBE(byte[] data, int offset) {
        // wrap sets the position to offset, so getFloat reads data[offset..offset+3]; fewer than 4
        // bytes there throws IndexOutOfBoundsException.
        ByteBuffer buffer = ByteBuffer.wrap(data, offset, 4);
        buffer.order(ByteOrder.BIG_ENDIAN);
        return buffer.getFloat();
    }

    public static byte[] formLEByteArray(float value) {
        byte[] buff = new byte[4];
        ByteBuffer buffer = ByteBuffer.wrap(buff);
        // The order is set after the write, so the bytes are big-endian. The encoders reverse
        // them, which puts the value little-endian on the wire, as the speaker reads it.
        buffer.putFloat(value);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        return buff;
    }

    /**
     * Add NULL terminated character to the string
     *
     * @param rawstr Input string for processing
     * @return Processed string
     */
    public static String strAddNull(String rawstr) {
        if (rawstr != null) {
            return rawstr + "\0";
        }
        // A null input still yields a one-character string holding only the terminator.
        return "\0";
    }

    /**
     * Remove NULL terminated character from the string
     *
     * @param rawstr Input string for processing
     * @return Processed string
     */
    public static String strRemoveNull(String rawstr) {
        // Only one trailing NUL is removed, so "ab\0\0" gives "ab\0"; null and empty input both
        // give an empty string, never null.
        if (rawstr != null && !rawstr.isEmpty()) {
            char finalChar = rawstr.charAt(rawstr.length() - 1);
            if (finalChar == '\0') {
                return rawstr.substring(0, rawstr.length() - 1);
            }
            return rawstr;
        }
        return "";
    }

    /**
     * Scales the magnitude of an alpha value by 255
     * @param value Alpha value
     * @return Converted value
     */
    public static int intToHexAlpha(int value) {
        // Example: -1 becomes 1 and then 255; 2 gives 510, so magnitudes above 1 exceed a byte.
        int newValue = Math.abs(value);
        double roundedValue = Math.round(newValue * 100) / 100.0;
        return (int) Math.round(roundedValue * 255.0);
    }

    public static int BytesToInt(byte[] bytes, int index, int len) {
        // Keeps only the low 32 bits of the long result.
        return (int) BytesToLong(bytes, index, len);
    }

    public static long BytesToLong(byte[] bytes, int index, int len) {
        long ret = 0;
        // Walks from the last byte back to index, so the bytes are read little-endian: {0x34,
        // 0x12} with index 0 and len 2 gives 0x1234. A len of 0 returns 0, and past 8 bytes the
        // earliest-shifted bytes drop off the top.
        for (int i = index + len - 1; i >= index; i--) {
            // Turns the signed byte into 0..255: with bit 7 set it keeps the low 7 bits and
            // re-adds 0x80, so byte -1 gives 255.
            int bi = (bytes[i] & 0x80) == 0x80 ? ((bytes[i] & 0x7F) | 0x80) : bytes[i];
            ret = (ret << 8) + bi;
        }
        return ret;
    }

    public static float formFloatLE(byte arg1, byte arg2) {
        // Example: 0x10, 0x01 gives 272.0; the int is converted as a number, not reinterpreted as
        // float bits.
        return (float) (unsigned(arg1) | (arg2 << 8));
    }

    static boolean isFeatureSupported(int deviceCaps, int mask) {
        // True only when every bit of mask is set in deviceCaps: caps 0b1011 with mask 0b0011
        // gives true, with mask 0b0110 false; a mask of 0 always gives true.
        return (deviceCaps & mask) == mask;
    }

    /**
     * Returns 2 to the power val - 1 by repeated shifting: val 1 gives 1, val 3 gives 4; zero or
     * negative gives 0, val 32 gives Integer.MIN_VALUE and larger values give 0.
     */
    public static int math2Power(int val) {
        if (val > 0) {
            int result = 1;
            for (int i = 1; i < val; i++)
                result = result << 1;
            return result;
        }
        return 0;
    }

    public static long ulong(byte arg) {
        return arg & BYTE_MASK;
    }

    public static int unsigned(byte arg) {
        return arg & BYTE_MASK;
    }
}
