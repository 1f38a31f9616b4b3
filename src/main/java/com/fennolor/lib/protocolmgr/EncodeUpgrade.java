/*
 * Builds the single upgrade command frame: a three-byte header holding the start id, the upgrade
 * feature id and the payload length, followed by two payload bytes.
 */
package com.fennolor.lib.protocolmgr;

import com.fennolor.lib.protocolmgr.definitions.CtSoundCoreCommands;

public class EncodeUpgrade {
    private static final int HEADER_LEN	= 3;
    private static void setHeader(byte[] headerBuf, int feature_id, int payloadLen)
    {
        headerBuf[0] = (byte)CtSoundCoreCommands.SOUNDCORE_PROTOCOL_STARTID;
        headerBuf[1] = (byte)feature_id;
        headerBuf[2] = (byte)payloadLen;
    }

    /**
     * Returns a new five-byte array on each call: the header with length byte 2, then payload
     * bytes 0x00 and 0x01 at indexes 3 and 4.
     */
    static byte[] setUpgrade()
    {
        int payload_size = 2;
        byte[] output = new byte[payload_size+HEADER_LEN];
        setHeader(output, CtSoundCoreCommands.SOUNDCORE_UPGRADE, payload_size);

        int[] data_payload;
        data_payload = new int[] {0X0000};
        output[HEADER_LEN+0] = (byte)(data_payload[0]);
        data_payload = new int[] {0X0001};
        output[HEADER_LEN+1] = (byte)(data_payload[0]);

        return output;
    }
}
