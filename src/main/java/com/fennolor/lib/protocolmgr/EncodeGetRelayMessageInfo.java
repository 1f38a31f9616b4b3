/*
 * Builds two query frames for the relay-message-information command. Each has the three-byte
 * header and an operation byte taken from GetRelayMessageInfo.OPERATIONS; the connection-state
 * query also carries a stream byte. Buffers are sized to header plus payload and returned new on
 * each call.
 */
package com.fennolor.lib.protocolmgr;

import com.fennolor.lib.protocolmgr.definitions.CtSoundCoreCommands;
import com.fennolor.lib.protocolmgr.definitions.GetRelayMessageInfo;

public class EncodeGetRelayMessageInfo {
    private static final int HEADER_LEN = 3;

    private static void setHeader(byte[] buf, int module, int len) {
        buf[0] = (byte)CtSoundCoreCommands.SOUNDCORE_PROTOCOL_STARTID;
        buf[1] = (byte)module;
        buf[2] = (byte)len;
    }

    static byte[] getDeviceBConnectionState(int stream) {
        byte[] buf = new byte[HEADER_LEN+2];
        setHeader(buf, (byte)CtSoundCoreCommands.SOUNDCORE_COMMAND_GETRELAYMESSAGEINFORMATION, 2);
        // The operation byte always leads the payload, which puts the stream at index 4.
        buf[3] = (byte)GetRelayMessageInfo.OPERATIONS.GET_DEVICE_B_CONNECTION_STATE.getValue();
        buf[4] = (byte)stream;
        return buf;
    }

    static byte[] discoverConnectedDevice() {
        byte[] buf = new byte[HEADER_LEN+1];
        setHeader(buf, (byte)CtSoundCoreCommands.SOUNDCORE_COMMAND_GETRELAYMESSAGEINFORMATION, 1);
        buf[3] = (byte)GetRelayMessageInfo.OPERATIONS.DISCOVER_CONNECTED_DEVICE.getValue();
        return buf;
    }
}
