/*
 * Builds packets for the output-target-selection command. Each is a three-byte header followed by
 * a one-byte mask, and the setter also appends a 32-bit value. Every builder uses the same command
 * code, so the caller's mask is the only thing that distinguishes the requests.
 */
package com.fennolor.lib.protocolmgr;

import com.fennolor.lib.protocolmgr.definitions.CtSoundCoreCommands;

public class EncodeSpeakerOutputTargetSelection {
	private final static int HEADER_LEN = 3;

	private static void setHeader(byte[] data, int command, int payloadlen) {
		data[0] = (byte) CtSoundCoreCommands.SOUNDCORE_PROTOCOL_STARTID;
		data[1] = (byte) command;
		data[2] = (byte) payloadlen;

	}

	static byte[] getSpeakerOutputSupport(int spkOutputMask) {
		final int PACKET_LEN =HEADER_LEN + 1;
		byte[] data = new byte[PACKET_LEN];

		setHeader(data, CtSoundCoreCommands.SOUNDCORE_COMMAND_OUTPUT_TARGET_SELECTION_CTRL, 1);
		data[3] = (byte) spkOutputMask;

		return data;
	}

	/**
	 * Produces exactly the same bytes as getSpeakerOutputSupport. The request type depends
	 * entirely on the mask passed in.
	 */
	static byte[] getSpeakerOutputStatusOnlySupport(int spkOutputMask) {
		final int PACKET_LEN =HEADER_LEN + 1;
		byte[] data = new byte[PACKET_LEN];

		setHeader(data, CtSoundCoreCommands.SOUNDCORE_COMMAND_OUTPUT_TARGET_SELECTION_CTRL, 1);
		data[3] = (byte) spkOutputMask;

		return data;
	}

	static byte[] getSpeakerOutputTarget(int spkOutputMask) {
		final int PACKET_LEN = 3 + 1;
		byte[] data = new byte[PACKET_LEN];

		setHeader(data, CtSoundCoreCommands.SOUNDCORE_COMMAND_OUTPUT_TARGET_SELECTION_CTRL, 1);
		data[3] = (byte) spkOutputMask;

		return data;
	}

	/**
	 * Five-byte payload: the mask, then the low 32 bits of u32v in little-endian order. For
	 * example, 0xA0B0C0D0 becomes D0 C0 B0 A0 at indices 4 to 7.
	 */
	static byte[] setSpeakerOutputTarget(int spkOutputMask, long u32v) {
		final int PACKET_LEN = 3 + 5;
		byte[] data = new byte[PACKET_LEN];

		setHeader(data, CtSoundCoreCommands.SOUNDCORE_COMMAND_OUTPUT_TARGET_SELECTION_CTRL, 5);
		data[3] = (byte) spkOutputMask;
		data[4] = (byte) (u32v & 0xFF);
		data[5] = (byte) (u32v >> 8 & 0xFF);
		data[6] = (byte) (u32v >> 16 & 0xFF);
		data[7] = (byte) (u32v >> 24 & 0xFF);

		return data;
	}
}
