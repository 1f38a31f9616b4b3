/*
 * Builds packets for the speaker-preset-selection command. Each is a three-byte header followed by
 * a one-byte preset mask, and the setter also appends a 16-bit value.
 */
package com.fennolor.lib.protocolmgr;

import com.fennolor.lib.protocolmgr.definitions.CtSoundCoreCommands;

public class EncodeSpeakerPresetSelectionCtrl {
	private final static int HEADER_LEN = 3;

	private static void setHeader(byte[] data, int command, int payloadlen) {
		data[0] = (byte) CtSoundCoreCommands.SOUNDCORE_PROTOCOL_STARTID;
		data[1] = (byte) command;
		data[2] = (byte) payloadlen;

	}

	/**
	 * The support query and getSpeakerPreset build identical packets; only the mask value differs.
	 */
	static byte[] getSpeakerPresetSupport(int presetMask) {
		final int PACKET_LEN =HEADER_LEN + 1;
		byte[] data = new byte[PACKET_LEN];

		setHeader(data, CtSoundCoreCommands.SOUNDCORE_COMMAND_SPEAKER_PRESET_SELECTION_CTRL, 1);
		data[3] = (byte) presetMask;

		return data;
	}

	static byte[] getSpeakerPreset(int presetMask) {
		final int PACKET_LEN =HEADER_LEN + 1;
		byte[] data = new byte[PACKET_LEN];

		setHeader(data, CtSoundCoreCommands.SOUNDCORE_COMMAND_SPEAKER_PRESET_SELECTION_CTRL, 1);
		data[3] = (byte) presetMask;

		return data;
	}

	/**
	 * Only the low 16 bits of u16v are sent, least significant first. For example, 0x0102 becomes
	 * 02 01 at indices 4 and 5.
	 */
	static byte[] setSpeakerPreset(int presetMask, int u16v) {
		final int PACKET_LEN =HEADER_LEN + 3;
		byte[] data = new byte[PACKET_LEN];

		setHeader(data, CtSoundCoreCommands.SOUNDCORE_COMMAND_SPEAKER_PRESET_SELECTION_CTRL, 3);
		data[3] = (byte) presetMask;

		data[4] = (byte) (u16v & 0xFF);
		data[5] = (byte) (u16v >> 8 & 0xFF);

		return data;
	}
}
