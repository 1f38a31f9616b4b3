package com.fennolor.lib.protocolmgr;

import com.fennolor.lib.protocolmgr.definitions.CtSoundCoreCommands;

public class EncodeAudioPrompt {
    /*
     * audio prompt control
     */
    private static final int HEADER_LEN = 3;

    private static void setHeader(byte[] packet, int featureClass, int length) {
        int i = 0;
        packet[i++] = CtSoundCoreCommands.SOUNDCORE_PROTOCOL_STARTID;
        packet[i++] = (byte) featureClass;
        packet[i++] = (byte) length;
    }

    /*
     * send request audio prompt support packet : 5A 99 01 prompt
     */
    static byte[] supportAudioPromptControl(int prompt) {
        // Gives exactly the same bytes as getAudioPromptControl for the same prompt; nothing in
        // the packet tells them apart.
        byte[] packet = new byte[HEADER_LEN + 1];
        int i = 0;
        setHeader(packet, CtSoundCoreCommands.SOUNDCORE_COMMAND_AUDIOPROMPTCONTROL, 1);
        i = HEADER_LEN;
        packet[i++] = (byte) prompt;
        return packet;
    }

    /*
     * send request audio prompt control packet : 5A 99 01 prompt
     */
    static byte[] getAudioPromptControl(int prompt) {
        byte[] packet = new byte[HEADER_LEN + 1];
        int i = 0;
        setHeader(packet, CtSoundCoreCommands.SOUNDCORE_COMMAND_AUDIOPROMPTCONTROL, 1);
        i = HEADER_LEN;
        packet[i++] = (byte) prompt;
        return packet;
    }

    /*
     * send set audio prompt control packet : 5A 99 02 prompt control
     * param1 : prompt, param2 : control
     */
    static byte[] setAudioPromptcontrol(int prompt, int control) {
        // Differs from the get request only by length 2 and the trailing control byte. Both values
        // are cut to their low byte.
        byte[] packet = new byte[HEADER_LEN + 2];
        int i = 0;
        setHeader(packet, CtSoundCoreCommands.SOUNDCORE_COMMAND_AUDIOPROMPTCONTROL, 2);
        i = HEADER_LEN;
        packet[i++] = (byte) prompt;
        packet[i++] = (byte) control;
        return packet;
    }
}
