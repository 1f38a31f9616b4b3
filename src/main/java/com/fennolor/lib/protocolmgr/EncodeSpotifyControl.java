/*
 * Builds packets for the Spotify-control command. Every builder writes the caller's operation code
 * at index 3, so the method name itself does not fix the operation. Methods that act on a preset
 * append the preset ID as one byte at index 4. Each packet starts with the same three-byte header
 * of start ID, command code and payload length.
 */
package com.fennolor.lib.protocolmgr;

import com.fennolor.lib.protocolmgr.definitions.CtSoundCoreCommands;

public class EncodeSpotifyControl {
	private final static int HEADER_LEN = 3;

	private static void setHeader(byte[] data, int command, int payloadlen) {
		data[0] = (byte) CtSoundCoreCommands.SOUNDCORE_PROTOCOL_STARTID;
		data[1] = (byte) command;
		data[2] = (byte) payloadlen;

	}

	/**
	 * getSpotifySupport, getSpotifyNumPreset, resetSpotifyPreset and getSpotifyPresetEmptyMask all
	 * emit the same one-byte payload. The receiver can tell them apart only through the operation
	 * argument.
	 */
	static byte[] getSpotifySupport(int operation) {
		final int PACKET_LEN =HEADER_LEN + 1;
		byte[] data = new byte[PACKET_LEN];

		setHeader(data, CtSoundCoreCommands.SOUNDCORE_COMMAND_SPOTIFY_CONTROL, 1);
		data[3] = (byte) operation;

		return data;
	}

	static byte[] getSpotifyNumPreset(int operation) {
		final int PACKET_LEN =HEADER_LEN + 1;
		byte[] data = new byte[PACKET_LEN];

		setHeader(data, CtSoundCoreCommands.SOUNDCORE_COMMAND_SPOTIFY_CONTROL, 1);
		data[3] = (byte) operation;

		return data;
	}

	/**
	 * Save, delete and play share this two-byte layout, and the operation argument decides which
	 * one is performed. A preset ID above 255 keeps only its low byte.
	 */
	static byte[] saveSpotifyPreset(int operation, int presetID) {
		final int PACKET_LEN =HEADER_LEN + 2;
		byte[] data = new byte[PACKET_LEN];

		setHeader(data, CtSoundCoreCommands.SOUNDCORE_COMMAND_SPOTIFY_CONTROL, 2);
		data[3] = (byte) operation;
		data[4] = (byte) presetID;

		return data;
	}

	static byte[] deleteSpotifyPreset(int operation, int presetID) {
		final int PACKET_LEN =HEADER_LEN + 2;
		byte[] data = new byte[PACKET_LEN];

		setHeader(data, CtSoundCoreCommands.SOUNDCORE_COMMAND_SPOTIFY_CONTROL, 2);
		data[3] = (byte) operation;
		data[4] = (byte) presetID;

		return data;
	}

	static byte[] playSpotifyPreset(int operation, int presetID) {
		final int PACKET_LEN =HEADER_LEN + 2;
		byte[] data = new byte[PACKET_LEN];

		setHeader(data, CtSoundCoreCommands.SOUNDCORE_COMMAND_SPOTIFY_CONTROL, 2);
		data[3] = (byte) operation;
		data[4] = (byte) presetID;

		return data;
	}

	static byte[] resetSpotifyPreset(int operation) {
		final int PACKET_LEN =HEADER_LEN + 1;
		byte[] data = new byte[PACKET_LEN];

		setHeader(data, CtSoundCoreCommands.SOUNDCORE_COMMAND_SPOTIFY_CONTROL, 1);
		data[3] = (byte) operation;

		return data;
	}

	static byte[] getSpotifyPresetEmptyMask(int operation) {
		final int PACKET_LEN =HEADER_LEN + 1;
		byte[] data = new byte[PACKET_LEN];

		setHeader(data, CtSoundCoreCommands.SOUNDCORE_COMMAND_SPOTIFY_CONTROL, 1);
		data[3] = (byte) operation;

		return data;
	}

	/**
	 * The header declares a two-byte payload, but only index 3 is written. Index 4 is sent as 0
	 * because new Java arrays are zero-filled.
	 */
	static byte[] getSpotifyStreamingState(int operation) {
		final int PACKET_LEN =HEADER_LEN + 2;
		byte[] data = new byte[PACKET_LEN];

		setHeader(data, CtSoundCoreCommands.SOUNDCORE_COMMAND_SPOTIFY_CONTROL, 2);
		data[3] = (byte) operation;

		return data;
	}

}
