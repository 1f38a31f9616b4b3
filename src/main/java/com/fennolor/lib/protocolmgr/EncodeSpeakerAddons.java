/*
 * Builds speaker-addons control packets. Most are fixed requests made of a three-byte header plus
 * an operation code. installSpeakerAddons and postSpeakerAddonsData stream a large buffer in
 * chunks through the static cursor sOffset. A caller first sends the FIRST action, then repeats
 * NEXT until null comes back; null also resets the cursor. Because one static cursor serves both
 * methods, only one chunked transfer can be in progress at a time. uninstallSpeakerAddons and
 * reorderSpeakerAddons split a list of addon IDs into as many packets as the link's maximum
 * payload size requires.
 */
package com.fennolor.lib.protocolmgr;

import com.fennolor.lib.protocolmgr.definitions.CtSoundCoreCommands;
import com.fennolor.lib.protocolmgr.definitions.SpeakerAddons;
import com.fennolor.lib.utility.CtUtilityLogger;
import com.fennolor.lib.utility.CtUtilityMurmurHash3;

import java.util.ArrayList;

public class EncodeSpeakerAddons {
	/**
	 * Action codes accepted by installSpeakerAddons and postSpeakerAddonsData. Any other value
	 * makes those methods return null.
	 */
	final static int ACTION_SEND_FIRST_DATA_BLOCK = 0x01;
	final static int ACTION_SEND_NEXT_DATA_BLOCKS = 0x02;
	final static int ACTION_CANCEL_DATA_TRAFSER = 0x03;

	/**
	 * Upper bound on the bytes copied per chunk. In installSpeakerAddons a NEXT payload is 2 +
	 * chunk, so 2 + 253 = 255 still fits the one-byte length field in the header.
	 */
	private final static int MAX_FILE_TRANSFER_SIZE = 253;
	private final static int HEADER_LEN = 3;

	private static final String TAG = "CtProtocolMgr.EncodeSpeakerAddons";

	private static void setHeader(byte[] data, int command, int payloadlen) {
		data[0] = (byte) CtSoundCoreCommands.SOUNDCORE_PROTOCOL_STARTID;
		data[1] = (byte) command;
		data[2] = (byte) payloadlen;
	}

	/**
	 * Read position into the buffer currently being streamed. It is static, so it persists between
	 * calls and is shared by both streaming methods. It is set back to 0 by a FIRST block, by a
	 * cancel, and when no bytes remain.
	 */
	private static int sOffset = 0;

	private static void resetMark() {
		sOffset = 0;
	}

	static byte[] getSpeakerAddonsList() {
		final int PACKET_LEN = HEADER_LEN + 1;
		byte[] data = new byte[PACKET_LEN];

		setHeader(data, CtSoundCoreCommands.SOUNDCORE_COMMAND_SPEAKERADDONSCONTROL, 1);
		data[3] = (byte) SpeakerAddons.OPERATIONS.GET_SPEAKER_ADDONS_LIST.getValue();

		return data;
	}

	/**
	 * Ten-byte payload: operation, type, then id and sequence, each as four bytes with the least
	 * significant first. For example, id 0x01020304 becomes 04 03 02 01 at indices 5 to 8.
	 */
	static byte[] getSpeakerAddons(int type, int id, int sequence) {
		final int PACKET_LEN = HEADER_LEN + 10;
		byte[] data = new byte[PACKET_LEN];

		setHeader(data, CtSoundCoreCommands.SOUNDCORE_COMMAND_SPEAKERADDONSCONTROL, 10);
		data[3] = (byte) SpeakerAddons.OPERATIONS.GET_SPEAKER_ADDONS.getValue();
		data[4] = (byte) type;

		data[5] = (byte) (id & 0xFF);
		data[6] = (byte) (id >> 8 & 0xFF);
		data[7] = (byte) (id >> 16 & 0xFF);
		data[8] = (byte) (id >> 24 & 0xFF);

		data[9] = (byte) (sequence & 0xFF);
		data[10] = (byte) (sequence >> 8 & 0xFF);
		data[11] = (byte) (sequence >> 16 & 0xFF);
		data[12] = (byte) (sequence >> 24 & 0xFF);

		return data;
	}

	/**
	 * Cancels by reusing the GET_SPEAKER_ADDONS operation with type CANCEL. No id or sequence is
	 * sent.
	 */
	static byte[] getSpeakerAddonsCancel() {
		final int PACKET_LEN = HEADER_LEN + 2;
		byte[] data = new byte[PACKET_LEN];

		setHeader(data, CtSoundCoreCommands.SOUNDCORE_COMMAND_SPEAKERADDONSCONTROL, 2);
		data[3] = (byte) SpeakerAddons.OPERATIONS.GET_SPEAKER_ADDONS.getValue();
		data[4] = (byte) SpeakerAddons.TYPES.CANCEL.getValue();

		return data;
	}

	/**
	 * Block markers. For install chunks the marker is written at index 3; for posted data it sits
	 * after the operation byte; a cancel writes 0x82 at index 3. They tell the receiver whether
	 * more chunks follow, this is the last one, or the transfer is cancelled.
	 */
	private static final int SPEAKER_ADDONS_MORE_DATA_BLOCKS = 0x80;
	private static final int SPEAKER_ADDONS_LAST_DATA_BLOCK = 0x81;
	private static final int SPEAKER_ADDONS_CANCEL_DATA_TRANSFER = 0x82;

	/**
	 * Returns one packet per call, chosen by action. FIRST sends type, ID, total size and
	 * checksum, and rewinds the cursor. NEXT sends the following chunk of the same buffer. CANCEL
	 * sends the cancel marker. It returns null for an unknown action, null data, an empty buffer,
	 * or an unsupported type, and also from NEXT once the buffer is exhausted.
	 */
	static byte[] installSpeakerAddons(CtProtocolMgr protocolmgr, int action, int type, SpeakerAddons spkAddonsData) {
		CtUtilityLogger.d(TAG, "installSpeakerAddons() - action: " + action);

		byte[] data = null;
		int checksum = 0;
		int filesize = 0;

		if (action == ACTION_SEND_FIRST_DATA_BLOCK) // FIRST DATA BLOCK
		{
			if (spkAddonsData == null) {
				return null;
			}

			SpeakerAddons.TYPES speakeraddonsTypes = SpeakerAddons.TYPES.getEnum(type);
			// Only MANIFEST and PACKED_FILE are streamed. Any other type returns null before the
			// cursor or progress fields change.
			switch (speakeraddonsTypes) {
			case MANIFEST:
				filesize = spkAddonsData.mManifest.length;
				if (filesize == 0) {
					return null;
				}
				// The MurmurHash3 checksum covers the whole buffer and is computed only in the
				// FIRST block. It is sent least significant byte first at indices 13 to 16.
				checksum = CtUtilityMurmurHash3.hash32(spkAddonsData.mManifest, filesize);
				CtUtilityLogger.d(TAG, "installSpeakerAddons() - checksum: " + checksum);
				break;

			case PACKED_FILE:
				filesize = spkAddonsData.mPackedFile.length;
				if (filesize == 0) {
					return null;
				}
				checksum = CtUtilityMurmurHash3.hash32(spkAddonsData.mPackedFile, filesize);
				CtUtilityLogger.d(TAG, "installSpeakerAddons() - checksum: " + checksum);
				break;

			default:
				return null;
			}
			// Rewinds the cursor so that the following NEXT calls start at buffer index 0.
			// Progress is zeroed as well.
			resetMark();

			SpeakerAddons.PROGRESS_PERCENT = 0;
			SpeakerAddons.PROGRESS_FILESIZE = 0;

			// Fourteen-byte payload: operation, type, four-byte ID, four-byte file size and
			// four-byte checksum, all little-endian.
			final int PACKET_LEN = HEADER_LEN + 14;
			data = new byte[PACKET_LEN];

			setHeader(data, CtSoundCoreCommands.SOUNDCORE_COMMAND_SPEAKERADDONSCONTROL, 14);
			data[3] = (byte) SpeakerAddons.OPERATIONS.INSTALL_SPEAKER_ADDONS.getValue();
			data[4] = (byte) type;

			data[5] = (byte) (spkAddonsData.mID & 0xFF);
			data[6] = (byte) (spkAddonsData.mID >> 8 & 0xFF);
			data[7] = (byte) (spkAddonsData.mID >> 16 & 0xFF);
			data[8] = (byte) (spkAddonsData.mID >> 24 & 0xFF);

			data[9] = (byte) (filesize & 0xFF);
			data[10] = (byte) (filesize >> 8 & 0xFF);
			data[11] = (byte) (filesize >> 16 & 0xFF);
			data[12] = (byte) (filesize >> 24 & 0xFF);

			data[13] = (byte) (checksum & 0xFF);
			data[14] = (byte) (checksum >> 8 & 0xFF);
			data[15] = (byte) (checksum >> 16 & 0xFF);
			data[16] = (byte) (checksum >> 24 & 0xFF);
		} else if (action == ACTION_SEND_NEXT_DATA_BLOCKS)// NEXT DATA BLOCKS
		{
			if (spkAddonsData == null) {
				return null;
			}
			// NEXT calls must pass the same type and object as the FIRST call. sOffset is a bare
			// index and is not tied to the buffer it was advanced over.
			SpeakerAddons.TYPES speakeraddonsTypes = SpeakerAddons.TYPES.getEnum(type);
			byte[] tempData = null;

			switch (speakeraddonsTypes) {
			case MANIFEST:

				if (spkAddonsData.mManifest.length == 0) {
					return null;
				}
				tempData = spkAddonsData.mManifest;
				break;
			case PACKED_FILE:
				if (spkAddonsData.mPackedFile.length == 0) {
					return null;
				}
				tempData = spkAddonsData.mPackedFile;
				break;

			default:
				return null;
			}

			// Two bytes of each payload go to the block marker and the chunk length. The rest of
			// the payload carries file data.
			int packetSize = protocolmgr.maxPayloadSize() - 2; // 2 is offset where next array will copy to
																// packet

			// Packet Size Limit For File Transfer
			if (packetSize > MAX_FILE_TRANSFER_SIZE) {
				packetSize = MAX_FILE_TRANSFER_SIZE;
			}

			int array_copy_size = packetSize;

			// Prevent Array Pointer Over Limit
			if ((sOffset + packetSize) > tempData.length) {
				array_copy_size = tempData.length - sOffset;
			}

			// Once sOffset equals the buffer length, the copy size is 0. The method then returns
			// null and rewinds, which tells the caller the upload is done.
			if (array_copy_size > 0) {
				final int PACKET_LEN = HEADER_LEN + 2 + array_copy_size;
				data = new byte[PACKET_LEN];

				setHeader(data, CtSoundCoreCommands.SOUNDCORE_COMMAND_SPEAKERADDONSCONTROL, 2 + array_copy_size); // Header array copy_Size is 1 byte.

				// LAST is chosen when this chunk reaches the end. In the 600-byte example, 506 +
				// 94 = 600 is not less than 600, so the third chunk is marked LAST.
				data[3] = ((sOffset + array_copy_size) < tempData.length) ? (byte) SPEAKER_ADDONS_MORE_DATA_BLOCKS : (byte) SPEAKER_ADDONS_LAST_DATA_BLOCK;

				data[4] = (byte) array_copy_size;

				System.arraycopy(tempData, sOffset, data, 5, array_copy_size);

				sOffset += array_copy_size;

				// Publishes progress through static fields on SpeakerAddons. After the first 253
				// of 600 bytes this is 253 * 100 / 600, about 42.17 percent.
				SpeakerAddons.PROGRESS_PERCENT = (float) sOffset * 100 / (float) tempData.length;
				SpeakerAddons.PROGRESS_FILESIZE = tempData.length;
			} else {
				resetMark();
			}

		} else if (action == ACTION_CANCEL_DATA_TRAFSER) // CANCEL Transfer data
		{
			// Cancel rewinds the cursor but leaves the progress fields as they were.
			resetMark();

			final int PACKET_LEN = HEADER_LEN + 2;
			data = new byte[PACKET_LEN];

			setHeader(data, CtSoundCoreCommands.SOUNDCORE_COMMAND_SPEAKERADDONSCONTROL, 2);
			data[3] = (byte) SPEAKER_ADDONS_CANCEL_DATA_TRANSFER;
			data[4] = (byte) 0x00;
		}

		return data;
	}

	/**
	 * Packs the IDs into packets of at most payloadMaxSize entries each. Every payload holds the
	 * operation, the count in this packet, then four little-endian bytes per ID. An empty list
	 * yields an empty result.
	 */
	static ArrayList<byte[]> uninstallSpeakerAddons(CtProtocolMgr protocolmgr, ArrayList<SpeakerAddons> spkAddonsList) {
		CtUtilityLogger.d(TAG, "uninstallSpeakerAddons() - spkAddonsList size: " + spkAddonsList.size());

		ArrayList<byte[]> uninstallList = new ArrayList<byte[]>();
		byte[] data = null;

		int tempIndex = 0;
		int payloadCnt = 0;

		// Two payload bytes are used for the operation and the count; each ID takes 4. The int
		// division already rounds down, so a maxPayloadSize of 20 gives 18 / 4 = 4 IDs per packet.
		int payloadMaxSize = (int) Math.floor((protocolmgr.maxPayloadSize() - 2) / 4);

		for (SpeakerAddons elem : spkAddonsList) {
			if (payloadCnt == 0) {

				// Sizes each new packet to the smaller of the remaining IDs and the maximum. Ten
				// IDs with a maximum of 4 give packets of 4, 4 and 2.
				int cnt = payloadMaxSize > (spkAddonsList.size() - tempIndex) ? (spkAddonsList.size() - tempIndex) : payloadMaxSize;
				int PACKET_LEN = HEADER_LEN + cnt * 4 + 2;

				data = new byte[PACKET_LEN];

				setHeader(data, CtSoundCoreCommands.SOUNDCORE_COMMAND_SPEAKERADDONSCONTROL, cnt * 4 + 2);

				data[3] = (byte) SpeakerAddons.OPERATIONS.UNINSTALL_SPEAKER_ADDONS.getValue();
				data[4] = (byte) cnt;
			}

			data[5 + payloadCnt * 4] = (byte) (elem.mID & 0xFF);
			data[6 + payloadCnt * 4] = (byte) (elem.mID >> 8 & 0xFF);
			data[7 + payloadCnt * 4] = (byte) (elem.mID >> 16 & 0xFF);
			data[8 + payloadCnt * 4] = (byte) (elem.mID >> 24 & 0xFF);

			tempIndex++;
			payloadCnt++;

			// A packet is added to the result when it is full or when the last ID has been
			// written. Resetting payloadCnt makes the next element start a new packet.
			if (tempIndex == spkAddonsList.size()) {
				uninstallList.add(data);
				payloadCnt = 0;
			} else if (payloadCnt == payloadMaxSize) {
				uninstallList.add(data);
				payloadCnt = 0;
			}
		}

		return uninstallList;
	}

	/**
	 * Works like uninstallSpeakerAddons but adds a continuation flag at index 5. That extra byte
	 * is why IDs start at index 6 and three bytes are reserved per payload.
	 */
	static ArrayList<byte[]> reorderSpeakerAddons(CtProtocolMgr protocolmgr, ArrayList<SpeakerAddons> spkAddonsList) {
		CtUtilityLogger.d(TAG, "reorderSpeakerAddons() - spkAddonsList size: " + spkAddonsList.size());

		ArrayList<byte[]> result = new ArrayList<byte[]>();
		byte[] data = null;

		int tempIndex = 0;
		int payloadCnt = 0;

		// A maxPayloadSize of 20 gives 17 / 4 = 4 IDs per packet.
		int payloadMaxSize = (int) Math.floor((protocolmgr.maxPayloadSize() - 3) / 4);

		for (SpeakerAddons elem : spkAddonsList) {
			if (payloadCnt == 0) {

				int cnt = payloadMaxSize > (spkAddonsList.size() - tempIndex) ? (spkAddonsList.size() - tempIndex) : payloadMaxSize;
				int PACKET_LEN = HEADER_LEN + cnt * 4 + 3;

				data = new byte[PACKET_LEN];

				setHeader(data, CtSoundCoreCommands.SOUNDCORE_COMMAND_SPEAKERADDONSCONTROL, cnt * 4 + 3);

				data[3] = (byte) SpeakerAddons.OPERATIONS.REORDER_SPEAKER_ADDONS.getValue();
				data[4] = (byte) cnt;
				// The flag is 0x00 when this packet holds all remaining IDs and 0x01 when more
				// packets follow. Ten IDs with a maximum of 4 give flags 1, 1, 0.
				data[5] = (spkAddonsList.size() - tempIndex) <= payloadMaxSize ? (byte) 0x00 : (byte) 0x01;
			}

			data[6 + payloadCnt * 4] = (byte) (elem.mID & 0xFF);
			data[7 + payloadCnt * 4] = (byte) (elem.mID >> 8 & 0xFF);
			data[8 + payloadCnt * 4] = (byte) (elem.mID >> 16 & 0xFF);
			data[9 + payloadCnt * 4] = (byte) (elem.mID >> 24 & 0xFF);

			tempIndex++;
			payloadCnt++;

			if (tempIndex == spkAddonsList.size()) {
				result.add(data);
				payloadCnt = 0;
			} else if (payloadCnt == payloadMaxSize) {
				result.add(data);
				payloadCnt = 0;
			}
		}

		return result;
	}

	static byte[] getSpeakerAddonsMemInfo() {
		final int PACKET_LEN = HEADER_LEN + 1;
		byte[] data = new byte[PACKET_LEN];

		setHeader(data, CtSoundCoreCommands.SOUNDCORE_COMMAND_SPEAKERADDONSCONTROL, 1);
		data[3] = (byte) SpeakerAddons.OPERATIONS.GET_SPEAKER_ADDONS_MEM_INFO.getValue();

		return data;
	}

	/**
	 * Streams an arbitrary data buffer with the same shared cursor. The FIRST block carries the
	 * id, the two low bytes of currentSease, dataType, the low 16 bits of data.length and the
	 * first chunk. NEXT blocks carry only the marker, chunk length and data. Any other action
	 * returns null.
	 */
	static byte[] postSpeakerAddonsData(CtProtocolMgr protocolmgr, int action, int id, int currentSease, int dataType, byte[] data) {
		CtUtilityLogger.d(TAG, "postSpeakerAddonsData() - action: " + action);

		byte[] payload = null;

		if (action == ACTION_SEND_FIRST_DATA_BLOCK) // FIRST DATA BLOCK
		{
			if (data == null) {
				return null;
			}

			resetMark();

			// Reserves 12 payload bytes: operation, marker, four-byte id, two-byte currentSease,
			// dataType, two-byte total length, and the one-byte chunk length.
			int packetSize = protocolmgr.maxPayloadSize() - 10 - 1 - 1; // 1 is size for action and another 1 after that is SAS_DATA_IN_HEADER

			// Packet Size Limit For File Transfer
			if (packetSize > MAX_FILE_TRANSFER_SIZE) {
				packetSize = MAX_FILE_TRANSFER_SIZE;
			}

			int array_copy_size = packetSize;

			// Prevent Array Pointer Over Limit
			if ((sOffset + packetSize) > data.length) {
				array_copy_size = data.length - sOffset;
			}

			final int PACKET_LEN = HEADER_LEN + 10 + 1 + 1 + array_copy_size;
			payload = new byte[PACKET_LEN];

			setHeader(payload, CtSoundCoreCommands.SOUNDCORE_COMMAND_SPEAKERADDONSCONTROL, 10 + 1 + 1 + array_copy_size); // Header array copy_Size is 1 byte.

			payload[3] = (byte) SpeakerAddons.OPERATIONS.POST_SPEAKER_ADDONS_DATA.getValue();

			payload[4] = ((sOffset + array_copy_size) < data.length) ? (byte) SPEAKER_ADDONS_MORE_DATA_BLOCKS : (byte) SPEAKER_ADDONS_LAST_DATA_BLOCK;

			payload[5] = (byte) (id & 0xFF);
			payload[6] = (byte) (id >> 8 & 0xFF);
			payload[7] = (byte) (id >> 16 & 0xFF);
			payload[8] = (byte) (id >> 24 & 0xFF);

			payload[9] = (byte) (currentSease & 0xFF);
			payload[10] = (byte) (currentSease >> 8 & 0xFF);

			payload[11] = (byte) dataType;

			payload[12] = (byte) (data.length & 0xFF);
			payload[13] = (byte) (data.length >> 8 & 0xFF);

			payload[14] = (byte) array_copy_size;

			System.arraycopy(data, sOffset, payload, 15, array_copy_size);

			sOffset += array_copy_size;
		} else if (action == ACTION_SEND_NEXT_DATA_BLOCKS) // NEXT Data Blocks
		{
			if (data == null) {
				return null;
			}

			// Continuation payloads reserve only three bytes: operation, marker and chunk length.
			int packetSize = protocolmgr.maxPayloadSize() - 1 - 1 - 1; // 1 is size for action and another 1 after that is SAS_DATA_IN_HEADER

			// Packet Size Limit For File Transfer
			if (packetSize > MAX_FILE_TRANSFER_SIZE) {
				packetSize = MAX_FILE_TRANSFER_SIZE;
			}

			int array_copy_size = packetSize;

			// Prevent Array Pointer Over Limit
			if ((sOffset + packetSize) > data.length) {
				array_copy_size = data.length - sOffset;
			}

			// Once the buffer is fully sent, the copy size is 0. The method returns null and
			// rewinds the cursor.
			if (array_copy_size > 0) {
				final int PACKET_LEN = HEADER_LEN + 1 + 1 + 1 + array_copy_size;
				payload = new byte[PACKET_LEN];

				setHeader(payload, CtSoundCoreCommands.SOUNDCORE_COMMAND_SPEAKERADDONSCONTROL, 1 + 1 + 1 + array_copy_size); // Header array copy_Size is 1 byte.

				payload[3] = (byte) SpeakerAddons.OPERATIONS.POST_SPEAKER_ADDONS_DATA.getValue();

				payload[4] = ((sOffset + array_copy_size) < data.length) ? (byte) SPEAKER_ADDONS_MORE_DATA_BLOCKS : (byte) SPEAKER_ADDONS_LAST_DATA_BLOCK;

				payload[5] = (byte) array_copy_size;

				System.arraycopy(data, sOffset, payload, 6, array_copy_size);

				sOffset += array_copy_size;
			} else {
				resetMark();
			}
		}

		return payload;
	}

	static byte[] getActiveSpeakerAddons() {
		final int PACKET_LEN = HEADER_LEN + 1;
		byte[] data = new byte[PACKET_LEN];

		setHeader(data, CtSoundCoreCommands.SOUNDCORE_COMMAND_SPEAKERADDONSCONTROL, 1);
		data[3] = (byte) SpeakerAddons.OPERATIONS.GET_ACTIVE_SPEAKER_ADDONS.getValue();

		return data;
	}

	/**
	 * Five-byte payload: operation followed by the four-byte id, least significant byte first.
	 */
	static byte[] setActiveSpeakerAddons(int id) {
		final int PACKET_LEN = HEADER_LEN + 5;
		byte[] data = new byte[PACKET_LEN];

		setHeader(data, CtSoundCoreCommands.SOUNDCORE_COMMAND_SPEAKERADDONSCONTROL, 5);
		data[3] = (byte) SpeakerAddons.OPERATIONS.SET_ACTIVE_SPEAKER_ADDONS.getValue();
		data[4] = (byte) (id & 0xFF);
		data[5] = (byte) (id >> 8 & 0xFF);
		data[6] = (byte) (id >> 16 & 0xFF);
		data[7] = (byte) (id >> 24 & 0xFF);

		return data;
	}

	static byte[] getSpeakerAddonsStatus() {
		final int PACKET_LEN = HEADER_LEN + 1;
		byte[] data = new byte[PACKET_LEN];

		setHeader(data, CtSoundCoreCommands.SOUNDCORE_COMMAND_SPEAKERADDONSCONTROL, 1);
		data[3] = (byte) SpeakerAddons.OPERATIONS.GET_SPEAKER_ADDONS_STATUS.getValue();

		return data;
	}

}
