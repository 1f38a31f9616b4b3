package merge;

/**
 * Byte-array helpers for the OTA packets and the merged firmware header. AsciiWriter keeps bytes
 * in the order they appear (text and the packet's head, version and key fields); LittleEndianWriter
 * handles the little-endian numbers.
 */
public class ByteUtils {

    /** Hex of the first length bytes, e.g. "0a1bff". */
    public static String toHex(byte[] data, int length) {
        return toHex(data, length, 0);
    }

    /** Hex of length bytes starting at offset. */
    public static String toHex(byte[] data, int length, int offset) {
        StringBuilder sb = new StringBuilder(length * 2);
        for (int i = offset; i < offset + length; i++) {
            sb.append(String.format("%02x", data[i] & 0xff));
        }
        return sb.toString();
    }

    /** Hex of the first length bytes, one space between bytes, e.g. "0A 1B FF". */
    public static String toHexString(byte[] data, int length) {
        StringBuilder sb = new StringBuilder(length * 3);
        for (int i = 0; i < length; i++) {
            if (i > 0) {
                sb.append(' ');
            }
            sb.append(String.format("%02X", data[i] & 0xff));
        }
        return sb.toString();
    }

    public static class AsciiWriter {

        /** One byte per char, from off on. */
        public static void writeAscii(byte[] data, int off, char[] chars) {
            for (int i = 0; i < chars.length; i++) {
                data[off + i] = (byte) chars[i];
            }
        }

        public static char[] readChars(byte[] data, int off, int count) {
            char[] chars = new char[count];
            for (int i = 0; i < count; i++) {
                chars[i] = (char) (data[off + i] & 0xff);
            }
            return chars;
        }

        /** The two bytes as they stand: the first is the high byte. */
        public static short readShort(byte[] data, int off) {
            return (short) (((data[off] & 0xff) << 8) | (data[off + 1] & 0xff));
        }

        public static void writeShort(byte[] data, int off, short value) {
            data[off] = (byte) (value >> 8);
            data[off + 1] = (byte) value;
        }
    }

    public static class LittleEndianWriter {

        public static short readShort(byte[] data, int off) {
            return (short) ((data[off] & 0xff) | ((data[off + 1] & 0xff) << 8));
        }

        public static int readInt(byte[] data, int off) {
            return (data[off] & 0xff) | ((data[off + 1] & 0xff) << 8)
                    | ((data[off + 2] & 0xff) << 16) | ((data[off + 3] & 0xff) << 24);
        }

        public static void writeShort(byte[] data, int off, short value) {
            data[off] = (byte) value;
            data[off + 1] = (byte) (value >> 8);
        }

        public static void writeInt(byte[] data, int off, int value) {
            data[off] = (byte) value;
            data[off + 1] = (byte) (value >> 8);
            data[off + 2] = (byte) (value >> 16);
            data[off + 3] = (byte) (value >> 24);
        }
    }
}
