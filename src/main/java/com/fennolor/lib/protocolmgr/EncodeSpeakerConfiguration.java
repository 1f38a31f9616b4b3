/*
 * Builds speaker-configuration command packets. Each has a three-byte header (start ID, command
 * code, payload length) followed by a one-byte configuration mask. The setter also appends a
 * 32-bit value.
 */
package com.fennolor.lib.protocolmgr;

import com.fennolor.lib.protocolmgr.definitions.CtSoundCoreCommands;

public class EncodeSpeakerConfiguration {
	private final static int HEADER_LEN = 3;

	private static void setHeader(byte[] data, int command, int payloadlen) {
		data[0] = (byte) CtSoundCoreCommands.SOUNDCORE_PROTOCOL_STARTID;
		data[1] = (byte) command;
		data[2] = (byte) payloadlen;

	}

	static byte[] getSpeakerConfigurationSupport(int spkConfigEnableMask) {
		final int PACKET_LEN =HEADER_LEN + 1;
		byte[] data = new byte[PACKET_LEN];

		setHeader(data, CtSoundCoreCommands.SOUNDCORE_COMMAND_SPEAKERCONFIGURATION, 1);
		data[3] = (byte) spkConfigEnableMask;

		return data;
	}

	static byte[] getSpeakerConfiguration(int spkConfigMask) {
		// 3 + 1 equals HEADER_LEN + 1, so the layout matches the support query.
		final int PACKET_LEN = 3 + 1;
		byte[] data = new byte[PACKET_LEN];

		setHeader(data, CtSoundCoreCommands.SOUNDCORE_COMMAND_SPEAKERCONFIGURATION, 1);
		data[3] = (byte) spkConfigMask;

		return data;
	}

	/**
	 * Only the low 32 bits of u32v are sent, least significant first. For example, 0x12345678
	 * becomes 78 56 34 12 at indices 4 to 7.
	 */
	static byte[] setSpeakerConfiguration(int spkConfigMask, long u32v) {
		final int PACKET_LEN = 3 + 5;
		byte[] data = new byte[PACKET_LEN];

		setHeader(data, CtSoundCoreCommands.SOUNDCORE_COMMAND_SPEAKERCONFIGURATION, 5);
		data[3] = (byte) spkConfigMask;
		data[4] = (byte) (u32v & 0xFF);
		data[5] = (byte) (u32v >> 8 & 0xFF);
		data[6] = (byte) (u32v >> 16 & 0xFF);
		data[7] = (byte) (u32v >> 24 & 0xFF);

		return data;
	}
}
