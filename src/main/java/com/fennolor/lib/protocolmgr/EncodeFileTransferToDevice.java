/*
 * Builds the command frames for a file transfer to a device. Each static method allocates an array
 * sized to exactly the header plus payload. It writes the header through setHeaderSXFI or
 * setHeader, then stores each argument at a fixed offset, with multi-byte integers split low byte
 * first. Most frames use the four-byte header with a 16-bit length. getFileTransferSetupAck uses
 * the three-byte header, and getFileTransferShiftWindowAck returns a literal of the same 13-byte
 * shape. No state is shared, so every call returns a new array.
 */
package com.fennolor.lib.protocolmgr;

import com.fennolor.lib.protocolmgr.definitions.CtSoundCoreCommands;
import com.fennolor.lib.protocolmgr.definitions.FileTransferToDevice;

public class EncodeFileTransferToDevice {
    /**
     * Start id, module and a single length byte; only getFileTransferSetupAck uses this form.
     */
    private static final int HEADER_LEN = 3;
    /**
     * Like HEADER_LEN but with a second length byte, so payload indices in the SXFI frames begin
     * at 4.
     */
    private static final int HEADER_LEN_SXFI = 4;

    private static void setHeader(byte[] buf, int module, int len) {
        buf[0] = (byte)CtSoundCoreCommands.SOUNDCORE_PROTOCOL_STARTID;
        buf[1] = (byte)module;
        buf[2] = (byte)len;
    }
    /**
     * The length is stored little-endian over two bytes, so payloads up to 65535 bytes fit; for
     * example a 304-byte payload gives buf[2]=0x30 and buf[3]=0x01. The value passed must equal
     * the number of payload bytes the caller allocated after the header.
     */
    private static void setHeaderSXFI(byte[] buf, int module, int len) {
        buf[0] = (byte)CtSoundCoreCommands.SOUNDCORE_PROTOCOL_STARTID_SXFI;
        buf[1] = (byte)module;
        buf[2] = (byte)(len & 0xff);
        buf[3] = (byte)((len >> 8) & 0xff);
    }

    /**
     * Ten-byte payload: stream byte, a 32-bit little-endian offset at 5..8, then one resume byte
     * at 9.
     */
    static byte[] fileTransferWithResumeSupport(int streamID, int offset, int resumeSupport) {
        byte[] buf = new byte[HEADER_LEN_SXFI + 6];
        setHeaderSXFI(buf, (byte)CtSoundCoreCommands.SOUNDCORE_COMMAND_FILETRANSFERTODEVICE, 6);
        buf[4] = (byte)streamID;
        buf[5] = (byte)(offset & 0xff);
        buf[6] = (byte)((offset >> 8) & 0xff);
        buf[7] = (byte)((offset >> 16) & 0xff);
        buf[8] = (byte)((offset >> 24) & 0xff);
        buf[9] = (byte)resumeSupport;
        return buf;
    }

    static byte[] fileTransferSetup (int streamID, int size, int filetype, int packetExponent, int maxSize, int maxRetries, int checksum_type, int checksum, int checksum_result) {
        // The CRC32 variant appends a four-byte checksum_result, so the payload grows from 18 to
        // 22 bytes and the whole frame from 22 to 26.
        int datalen = (checksum_type == FileTransferToDevice.CHECKSUM_TYPE.CRC32.getValue()) ? 22 : 18;
        byte[] buf = new byte[HEADER_LEN_SXFI + datalen];
        setHeaderSXFI(buf, (byte)CtSoundCoreCommands.SOUNDCORE_COMMAND_FILETRANSFERTODEVICE, datalen);
        buf[4] = (byte)(streamID & 0xff);
        buf[5] = (byte)(size & 0xff);
        buf[6] = (byte)((size >> 8) & 0xff);
        buf[7] = (byte)((size >> 16) & 0xff);
        buf[8] = (byte)((size >> 24) & 0xff);
        buf[9] = (byte)(filetype & 0xff);
        buf[10] = (byte)((filetype >> 8) & 0xff);
        buf[11] = (byte)((filetype >> 16) & 0xff);
        buf[12] = (byte)((filetype >> 24) & 0xff);
        buf[13] = (byte)(packetExponent & 0xff);
        buf[14] = (byte)((packetExponent >> 8) & 0xff);
        buf[15] = (byte)((packetExponent >> 16) & 0xff);
        buf[16] = (byte)((packetExponent >> 24) & 0xff);
        // Only the low byte of maxSize and of maxRetries is sent, while checksum takes two bytes
        // at 19..20 and the type byte follows at 21.
        buf[17] = (byte)(maxSize & 0xff);
        buf[18] = (byte)(maxRetries & 0xff);
        buf[19] = (byte)(checksum & 0xff);
        buf[20] = (byte)((checksum >> 8) & 0xff);
        buf[21] = (byte)checksum_type;
        // Must test the same condition as datalen above, since writing 22..25 into the smaller
        // buffer would throw ArrayIndexOutOfBoundsException.
        if (checksum_type == FileTransferToDevice.CHECKSUM_TYPE.CRC32.getValue()) {
            buf[22] = (byte)(checksum_result & 0xff);
            buf[23] = (byte)((checksum_result >> 8) & 0xff);
            buf[24] = (byte)((checksum_result >> 16) & 0xff);
            buf[25] = (byte)((checksum_result >> 24) & 0xff);
        }
        return buf;
    }

    static byte[] fileTransferData (int streamID, int segmentID, int currentSize, byte[] currentData) {
        // Payload is stream, segment and a 16-bit size, then the data; e.g. currentSize 300 gives
        // datalen 304, size bytes 0x2C 0x01 and data from buf[8] through buf[307].
        int datalen = 4 + currentSize;
        byte[] buf = new byte[HEADER_LEN_SXFI + datalen];
        setHeaderSXFI(buf, (byte)CtSoundCoreCommands.SOUNDCORE_COMMAND_FILETRANSFERTODEVICE, datalen);
        buf[4] = (byte)streamID;
        buf[5] = (byte)segmentID;
        buf[6] = (byte)(currentSize & 0xff);
        buf[7] = (byte)((currentSize >> 8) & 0xff);
        // currentData must hold at least currentSize bytes or arraycopy throws
        // IndexOutOfBoundsException; only the first currentSize bytes are copied.
        System.arraycopy(currentData, 0, buf, 8, currentSize);
        return buf;
    }

    /**
     * Status and nextOffset each take four little-endian bytes, at 6..9 and 10..13.
     */
    static byte[] fileTransferDataAck(int streamID, int segmentID, int status, int nextOffset) {
        byte[] buf = new byte[HEADER_LEN_SXFI + 10];
        setHeaderSXFI(buf, (byte)CtSoundCoreCommands.SOUNDCORE_COMMAND_FILETRANSFERTODEVICE, 10);
        buf[4] = (byte)streamID;
        buf[5] = (byte)segmentID;
        buf[6] = (byte)(status & 0xff);
        buf[7] = (byte)((status >> 8) & 0xff);
        buf[8] = (byte)((status >> 16) & 0xff);
        buf[9] = (byte)((status >> 24) & 0xff);
        buf[10] = (byte)(nextOffset & 0xff);
        buf[11] = (byte)((nextOffset >> 8) & 0xff);
        buf[12] = (byte)((nextOffset >> 16) & 0xff);
        buf[13] = (byte)((nextOffset >> 24) & 0xff);
        return buf;
    }

    /**
     * Nine-byte frame carrying the stream byte and a 32-bit little-endian offset.
     */
    static byte[] fileTransferShiftWindow(int streamID, int offset) {
        byte[] buf = new byte[HEADER_LEN_SXFI + 5];
        setHeaderSXFI(buf, (byte)CtSoundCoreCommands.SOUNDCORE_COMMAND_FILETRANSFERTODEVICE, 5);
        buf[4] = (byte)streamID;
        buf[5] = (byte)(offset & 0xff);
        buf[6] = (byte)((offset >> 8) & 0xff);
        buf[7] = (byte)((offset >> 16) & 0xff);
        buf[8] = (byte)((offset >> 24) & 0xff);
        return buf;
    }

    static byte[] fileTransferInfo(int streamID, int status, int errorCode) {
        byte[] buf = new byte[HEADER_LEN_SXFI + 3];
        setHeaderSXFI(buf, (byte)CtSoundCoreCommands.SOUNDCORE_COMMAND_FILETRANSFERTODEVICE, 3);
        buf[4] = (byte)streamID;
        buf[5] = (byte)status;
        buf[6] = (byte)errorCode;
        return buf;
    }

    static byte[] fileTransferAdditionalInfo(int streamID) {
        byte[] buf = new byte[HEADER_LEN_SXFI + 1];
        setHeaderSXFI(buf, (byte)CtSoundCoreCommands.SOUNDCORE_COMMAND_FILETRANSFERTODEVICE, 1);
        buf[4] = (byte)streamID;
        return buf;
    }

    static byte[] fileTransferTrigger(int streamID, int type) {
        byte[] buf = new byte[HEADER_LEN_SXFI + 2];
        setHeaderSXFI(buf, (byte)CtSoundCoreCommands.SOUNDCORE_COMMAND_FILETRANSFERTODEVICE, 2);
        buf[4] = (byte)streamID;
        buf[5] = (byte)type;
        return buf;
    }

    /**
     * Unlike fileTransferSetup, packetExponent here takes one byte and maxSize two, giving a
     * 12-byte payload with no retry or checksum fields.
     */
    static byte[] getFileTransferSetup (int streamID, int size, int filetype, int packetExponent, int maxSize) {
        byte[] buf = new byte[HEADER_LEN_SXFI + 12];
        setHeaderSXFI(buf, (byte)CtSoundCoreCommands.SOUNDCORE_COMMAND_FILETRANSFERTODEVICE, 12);
        buf[4] = (byte)streamID;
        buf[5] = (byte)(size & 0xff);
        buf[6] = (byte)((size >> 8) & 0xff);
        buf[7] = (byte)((size >> 16) & 0xff);
        buf[8] = (byte)((size >> 24) & 0xff);
        buf[9] = (byte)(filetype & 0xff);
        buf[10] = (byte)((filetype >> 8) & 0xff);
        buf[11] = (byte)((filetype >> 16) & 0xff);
        buf[12] = (byte)((filetype >> 24) & 0xff);
        buf[13] = (byte)packetExponent;
        buf[14] = (byte)(maxSize & 0xff);
        buf[15] = (byte)((maxSize >> 8) & 0xff);
        return buf;
    }

    static byte[] getFileTransferSetupAck (int streamID, int status) {
        // Three-byte header and ten payload bytes: a fixed literal first, then status before
        // streamID, the reverse of the other frames. The remaining bytes are fixed defaults, with
        // windowSize 1 and the rest zero.
        byte[] buf = new byte[HEADER_LEN + 10];
        setHeader(buf, (byte)CtSoundCoreCommands.SOUNDCORE_COMMAND_ACKNOWLEDGE, 10);
        buf[3] = (byte)0x98;
        buf[4] = (byte)status;
        buf[5] = (byte)streamID;
        buf[6] = (byte)0x01;//windowSize
        buf[7] = (byte)0x00;//nextOffset
        buf[8] = (byte)0x00;//nextOffset
        buf[9] = (byte)0x00;//nextOffset
        buf[10] = (byte)0x00;//nextOffset
        buf[11] = (byte)0x00;//maxTimeout
        buf[12] = (byte)0x00;//badpacketretry
        return buf;
    }

    static byte[] getFileTransferDataAck (int streamID, int offset, int status, int windows) {
        byte[] buf = new byte[HEADER_LEN_SXFI + 10];
        setHeaderSXFI(buf, (byte)CtSoundCoreCommands.SOUNDCORE_COMMAND_FILETRANSFERTODEVICE, 10);
        buf[4] = (byte)streamID;
        // Only the low byte of offset is stored, while status and windows each take four
        // little-endian bytes.
        buf[5] = (byte)offset;
        buf[6] = (byte)(status & 0xff);
        buf[7] = (byte)((status >> 8) & 0xff);
        buf[8] = (byte)((status >> 16) & 0xff);
        buf[9] = (byte)((status >> 24) & 0xff);
        buf[10] = (byte)(windows & 0xff);
        buf[11] = (byte)((windows >> 8) & 0xff);
        buf[12] = (byte)((windows >> 16) & 0xff);
        buf[13] = (byte)((windows >> 24) & 0xff);
        return buf;
    }

    static byte[] getFileTransferShiftWindowAck(int streamID, int status) {
        // Same byte layout as getFileTransferSetupAck, with status at index 4 and streamID at
        // index 5, but the header bytes and trailing zeros are written as literals instead of
        // through setHeader.
        return new byte[] {(byte)0x5a, (byte)0x02, (byte)0x0a, (byte)0x98, (byte)status, (byte)streamID, (byte)0x00,
                (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00};
    }
}
