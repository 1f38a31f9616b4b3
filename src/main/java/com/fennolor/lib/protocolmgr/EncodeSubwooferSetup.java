/*
 * Builds the subwoofer-setup packets. Most consist only of the three-byte header with a payload
 * length of 0, and each uses its own command code. toggleLinkOffMode is the only one with a
 * payload: a single byte.
 */
package com.fennolor.lib.protocolmgr;

import com.fennolor.lib.protocolmgr.definitions.CtSoundCoreCommands;

public class EncodeSubwooferSetup {
	private final static int HEADER_LEN = 3;

	private static void setHeader(byte[] data, int command, int payloadlen) {
		data[0] = (byte) CtSoundCoreCommands.SOUNDCORE_PROTOCOL_STARTID;
		data[1] = (byte) command;
		data[2] = (byte) payloadlen;

	}

	// Package-Private
	static byte[] deviceStatus() {
		// A header-only packet is exactly three bytes long. The command code alone selects the
		// request.
		final int PACKET_LEN = HEADER_LEN + 0;
		byte[] data = new byte[PACKET_LEN];

		setHeader(data, CtSoundCoreCommands.SOUNDCORE_COMMAND_MSS_DEVICESTATUS, 0);

		return data;
	}
	
	/**
	 * The enable value is sent unchanged as one byte at index 3, so the caller must supply the
	 * exact value the receiver expects.
	 */
	static byte[] toggleLinkOffMode(int enable) {
		final int PACKET_LEN = HEADER_LEN + 1;
		byte[] data = new byte[PACKET_LEN];

		setHeader(data, CtSoundCoreCommands.SOUNDCORE_COMMAND_MSS_TOGGLELINKOFFMODE, 1);
		
		data[3] = (byte) enable;
		
		return data;
	}
	
	static byte[] startAppsLinking() {
		final int PACKET_LEN = HEADER_LEN + 0;
		byte[] data = new byte[PACKET_LEN];

		setHeader(data, CtSoundCoreCommands.SOUNDCORE_COMMAND_MSS_STARTAPPSLINKING, 0);

		return data;
	}
	
	static byte[] stopAppsLinking() {
		final int PACKET_LEN = HEADER_LEN + 0;
		byte[] data = new byte[PACKET_LEN];

		setHeader(data, CtSoundCoreCommands.SOUNDCORE_COMMAND_MSS_STOPAPPSLINKING, 0);

		return data;
	}
	
	static byte[] systemSubFeatureSupportQuery() {
		final int PACKET_LEN = HEADER_LEN + 0;
		byte[] data = new byte[PACKET_LEN];

		setHeader(data, CtSoundCoreCommands.SOUNDCORE_COMMAND_MSS_SUBFEATURESUPPORT, 0);

		return data;
	}
	
	static byte[] resetSystemConfiguration() {
		final int PACKET_LEN = HEADER_LEN + 0;
		byte[] data = new byte[PACKET_LEN];

		setHeader(data, CtSoundCoreCommands.SOUNDCORE_COMMAND_MSS_RESETCONFIGURATION, 0);

		return data;
	}
}
