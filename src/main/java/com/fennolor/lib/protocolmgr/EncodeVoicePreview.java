/*
 * Builds the two voice-preview frames, both sent under the audio preset management feature. Each
 * frame is a three-byte header followed by an operation code and an id, and setEnableState adds
 * the new value after them. Every value is narrowed with a byte cast, so only its low eight bits
 * are sent.
 */
package com.fennolor.lib.protocolmgr;

import com.fennolor.lib.protocolmgr.definitions.CtSoundCoreCommands;
import com.fennolor.lib.protocolmgr.definitions.VoicePreview;

public class EncodeVoicePreview {
    private static final int HEADER_LEN	= 3;
    private static void setHeader(byte[] headerBuf, int feature_id, int payloadLen)
    {
        headerBuf[0] = (byte)CtSoundCoreCommands.SOUNDCORE_PROTOCOL_STARTID;
        headerBuf[1] = (byte)feature_id;
        headerBuf[2] = (byte)payloadLen;
    }

    /**
     * Result is five bytes: the header with length 2, then the get-state operation code, then the
     * id.
     */
    static byte[] getEnableState(int id)
    {
        int payload_size = 2;
        byte[] output = new byte[payload_size+HEADER_LEN];
        setHeader(output, CtSoundCoreCommands.SOUNDCORE_COMMAND_AUDIOPRESETMANAGEMENT, payload_size);

        int[] data_payload = new int[1];
        data_payload[0] = VoicePreview.OPERATIONS.GET_VOICE_PREVIEW_ENABLE_STATE.getValue();
        output[HEADER_LEN] = (byte)data_payload[0];

        data_payload[0] = id;
        output[HEADER_LEN+1] = (byte)data_payload[0];

        return output;
    }

    /**
     * Result is six bytes: the header with length 3, then the set-state operation code, the id and
     * the value. For example, id 2 with value 1 gives the payload op, 2, 1.
     */
    static byte[] setEnableState(int id, int value)
    {
        int payload_size = 3;
        byte[] output = new byte[payload_size+HEADER_LEN];
        setHeader(output, CtSoundCoreCommands.SOUNDCORE_COMMAND_AUDIOPRESETMANAGEMENT, payload_size);

        int[] data_payload = new int[1];
        data_payload[0] = VoicePreview.OPERATIONS.SET_VOICE_PREVIEW_ENABLE_STATE.getValue();
        output[HEADER_LEN] = (byte)data_payload[0];

        data_payload[0] = id;
        output[HEADER_LEN+1] = (byte)data_payload[0];

        data_payload[0] = value;
        output[HEADER_LEN+2] = (byte)data_payload[0];
        return output;
    }
}
