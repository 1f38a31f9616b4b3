/*
 * Builds the byte packets for the self-firmware-update command. Each packet is a three-byte header
 * written by setHeader (start ID, command code, payload length), followed by the payload from
 * index 3. The first four builders write whatever operation code the caller passes. The peripheral
 * builders take their operation codes from SelfFirmwareUpdate.OPERATIONS. Every method allocates a
 * new array of exactly header plus payload size, and each field is narrowed by a byte cast, so
 * values above 255 keep only their low eight bits.
 */
package com.fennolor.lib.protocolmgr;

import com.fennolor.lib.protocolmgr.definitions.CtSoundCoreCommands;
import com.fennolor.lib.protocolmgr.definitions.SelfFirmwareUpdate;

public class EncodeSelfFirmwareUpdate {
	private final static int HEADER_LEN = 3;

	/**
	 * Writes the shared three-byte header. payloadlen must equal data.length minus HEADER_LEN, and
	 * it is stored in a single byte.
	 */
	private static void setHeader(byte[] data, int command, int payloadlen) {
		data[0] = (byte) CtSoundCoreCommands.SOUNDCORE_PROTOCOL_STARTID;
		data[1] = (byte) command;
		data[2] = (byte) payloadlen;

	}

	/**
	 * getFirmwareUpdateSupport, getLastCheckFW and getFWUpdateState build identical one-byte
	 * payloads. The resulting bytes differ only by the operation value the caller passes.
	 */
	static byte[] getFirmwareUpdateSupport(int operation) {
		final int PACKET_LEN = HEADER_LEN + 1;
		byte[] data = new byte[PACKET_LEN];

		setHeader(data, CtSoundCoreCommands.SOUNDCORE_COMMAND_SELF_FIRMWARE_UPDATE, 1);
		data[3] = (byte) operation;

		return data;
	}

	static byte[] getLastCheckFW(int operation) {
		final int PACKET_LEN = HEADER_LEN + 1;
		byte[] data = new byte[PACKET_LEN];

		setHeader(data, CtSoundCoreCommands.SOUNDCORE_COMMAND_SELF_FIRMWARE_UPDATE, 1);
		data[3] = (byte) operation;

		return data;
	}

	static byte[] getFWUpdateState(int operation) {
		final int PACKET_LEN = HEADER_LEN + 1;
		byte[] data = new byte[PACKET_LEN];

		setHeader(data, CtSoundCoreCommands.SOUNDCORE_COMMAND_SELF_FIRMWARE_UPDATE, 1);
		data[3] = (byte) operation;

		return data;
	}

	/**
	 * Two-byte payload: the operation at index 3 and the build state at index 4. The header length
	 * byte must stay 2 to match.
	 */
	static byte[] setFWUpdateState(int operation, int app_build_state) {
		final int PACKET_LEN = HEADER_LEN + 2;
		byte[] data = new byte[PACKET_LEN];

		setHeader(data, CtSoundCoreCommands.SOUNDCORE_COMMAND_SELF_FIRMWARE_UPDATE, 2);
		data[3] = (byte) operation;
		data[4] = (byte) app_build_state;

		return data;
	}
	
	static byte[] discoverPeripheral() {
		final int PACKET_LEN = HEADER_LEN + 1;
		byte[] data = new byte[PACKET_LEN];

		setHeader(data, CtSoundCoreCommands.SOUNDCORE_COMMAND_SELF_FIRMWARE_UPDATE, 1);
		data[3] = (byte) SelfFirmwareUpdate.OPERATIONS.DISCOVER_PERIPHERAL.getValue();

		return data;
	}
	
	/**
	 * The peripheral ID is sent as one byte at index 4, after the fixed GET_PERIPHERAL_UPGRADE
	 * operation.
	 */
	static byte[] getPeripheralUpgradeState(int peripheralID) {
		final int PACKET_LEN = HEADER_LEN + 2;
		byte[] data = new byte[PACKET_LEN];

		setHeader(data, CtSoundCoreCommands.SOUNDCORE_COMMAND_SELF_FIRMWARE_UPDATE, 2);
		data[3] = (byte) SelfFirmwareUpdate.OPERATIONS.GET_PERIPHERAL_UPGRADE.getValue();
		data[4] = (byte) peripheralID;

		return data;
	}
	
	/**
	 * Three-byte payload: operation, peripheral ID, then state. Both caller values are truncated
	 * to one byte.
	 */
	static byte[] setPeripheralUpgradeState(int peripheralID, int state) {
		final int PACKET_LEN = HEADER_LEN + 3;
		byte[] data = new byte[PACKET_LEN];

		setHeader(data, CtSoundCoreCommands.SOUNDCORE_COMMAND_SELF_FIRMWARE_UPDATE, 3);
		data[3] = (byte) SelfFirmwareUpdate.OPERATIONS.SET_PERIPHERAL_UPGRADE.getValue();
		data[4] = (byte) peripheralID;
		data[5] = (byte) state;

		return data;
	}

}
