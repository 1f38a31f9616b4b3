package merge;

/**
 * Frames OTA commands. A packet is a 16-byte header and a body:
 * head (2, "OT"), version (2), key (2; these three high byte first), total length (2), first and
 * second parameter (2 each), body checksum (4), the last five little-endian. A key is the command
 * type in its high byte and the command in its low byte; the OTA commands are types 3 (query),
 * 4 (send) and 5 (answer) of commands 0x70 to 0x7F.
 */
public class PacketBuilder {
    public static final int HEADER_LENGTH = 16;
    public static final short HEAD = (short) (('O' << 8) | 'T');
    public static final short VERSION = 1;

    public static int buildKey(int type, int cmd) {
        return ((type & 0xff) << 8) | (cmd & 0xff);
    }

    public static byte[] buildPacket(int key, int firstParam, int secondParam, byte[] data) {
        int bodyLength = data == null ? 0 : data.length;
        byte[] packet = new byte[HEADER_LENGTH + bodyLength];
        ByteUtils.AsciiWriter.writeShort(packet, 0, HEAD);
        ByteUtils.AsciiWriter.writeShort(packet, 2, VERSION);
        ByteUtils.AsciiWriter.writeShort(packet, 4, (short) key);
        ByteUtils.LittleEndianWriter.writeShort(packet, 6, (short) packet.length);
        ByteUtils.LittleEndianWriter.writeShort(packet, 8, (short) firstParam);
        ByteUtils.LittleEndianWriter.writeShort(packet, 10, (short) secondParam);
        if (bodyLength > 0) {
            System.arraycopy(data, 0, packet, HEADER_LENGTH, bodyLength);
            ByteUtils.LittleEndianWriter.writeInt(packet, 12, Checksum.compute(data, 0, bodyLength));
        }
        return packet;
    }

    public static boolean isValidHead(short head) {
        return head == HEAD;
    }

    public static boolean isValidKey(short key) {
        int type = (key >> 8) & 0xff;
        int cmd = key & 0xff;
        return type >= 3 && type <= 5 && (cmd & 0xf0) == 0x70;
    }
}
