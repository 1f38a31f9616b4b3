package com.fennolor.logic.sbxapplogic.multicast;

/**
 * One LUCI message to or from a Libre speaker: a 10-byte header (remote id 2 bytes, command type 1,
 * command 2, status 1, CRC 2, data length 2; multi-byte values big-endian) followed by the data.
 * Command type is LSSDPCONST.LUCI_GET or LUCI_SET.
 */
public class LUCIPacket {
    public static final int HEADER_SIZE = 10;

    private final byte[] payload;
    private final short command;
    private final byte commandType;

    public LUCIPacket(byte[] payload, short length, short command, byte commandType) {
        // a length beyond the data (a character count of multi-byte text) is cut to the data
        int size = Math.min(length & 0xFFFF, payload.length);
        this.payload = new byte[size];
        System.arraycopy(payload, 0, this.payload, 0, size);
        this.command = command;
        this.commandType = commandType;
    }

    /**
     * Reads one packet from the start of a received buffer. Returns null when the buffer is shorter
     * than the header or than the length the header gives.
     */
    public static LUCIPacket parse(byte[] buffer) {
        if (buffer == null || buffer.length < HEADER_SIZE) {
            return null;
        }
        byte type = buffer[2];
        short command = (short) (((buffer[3] & 0xFF) << 8) | (buffer[4] & 0xFF));
        int length = ((buffer[8] & 0xFF) << 8) | (buffer[9] & 0xFF);
        if (buffer.length < HEADER_SIZE + length) {
            return null;
        }
        byte[] data = new byte[length];
        System.arraycopy(buffer, HEADER_SIZE, data, 0, length);
        return new LUCIPacket(data, (short) length, command, type);
    }

    public byte[] getBytes() {
        byte[] packet = new byte[HEADER_SIZE + payload.length];
        packet[2] = commandType;
        packet[3] = (byte) ((command >> 8) & 0xFF);
        packet[4] = (byte) (command & 0xFF);
        packet[8] = (byte) ((payload.length >> 8) & 0xFF);
        packet[9] = (byte) (payload.length & 0xFF);
        System.arraycopy(payload, 0, packet, HEADER_SIZE, payload.length);
        return packet;
    }

    public short getCommand() {
        return command;
    }

    public byte[] getPayload() {
        return payload;
    }
}
