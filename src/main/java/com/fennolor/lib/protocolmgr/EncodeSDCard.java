/*
 * Builds one-byte-payload queries for SD card playback, recording and memory information. Every
 * method returns a four-byte packet: a header with length 1, then an operation code. All but
 * getMemoryInfo share the playback and recording info command and differ only in the operation
 * code. getMemoryInfo uses a separate memory info command with its own operation enum.
 */
package com.fennolor.lib.protocolmgr;

import com.fennolor.lib.protocolmgr.definitions.CtSoundCoreCommands;
import com.fennolor.lib.protocolmgr.definitions.SDCard;

//SD Card Encode class 
public class EncodeSDCard {
	/**
	 * Start, command and length bytes.
	 */
	private static final int	 HEADER_LEN = 3; 
	
	
	private static void setHeader(byte[] pkt, int command, int length)
	{
		pkt[0] = CtSoundCoreCommands.SOUNDCORE_PROTOCOL_STARTID;
		pkt[1] = (byte)command;
		pkt[2] = (byte)length;
	}
	
	static byte[] getPlaybackFolderName() {
		byte[] cmd = new byte[HEADER_LEN+1]; 
		setHeader(cmd, CtSoundCoreCommands.SOUNDCORE_COMMAND_GETSDCARDPLAYBACKRECORDINGINFO, 1);
		cmd[HEADER_LEN] = (byte) SDCard.PLAYBACK_RECORD_OPERATIONS.GET_PLAYBACK_FOLDER_NAME.getValue(); 
		
		return cmd;
	}

	static byte[] getPlaybackFileInfo() {
		byte[] cmd = new byte[HEADER_LEN+1]; 
		setHeader(cmd, CtSoundCoreCommands.SOUNDCORE_COMMAND_GETSDCARDPLAYBACKRECORDINGINFO, 1);
		cmd[HEADER_LEN] = (byte) SDCard.PLAYBACK_RECORD_OPERATIONS.GET_PLAYBACK_FILE_INFO.getValue(); 
		
		return cmd;
	}

	/**
	 * The record-playback pair mirrors the playback pair with its own operation codes, so the
	 * command byte alone cannot tell these requests apart.
	 */
	static byte[] getRecordPlaybackFolderName() {
		byte[] cmd = new byte[HEADER_LEN+1]; 
		setHeader(cmd, CtSoundCoreCommands.SOUNDCORE_COMMAND_GETSDCARDPLAYBACKRECORDINGINFO, 1);
		cmd[HEADER_LEN] = (byte) SDCard.PLAYBACK_RECORD_OPERATIONS.GET_RECORD_PLAYBACK_FOLDER_NAME.getValue(); 
		
		return cmd;
	}

	static byte[] getRecordPlaybackFileInfo() {
		byte[] cmd = new byte[HEADER_LEN+1]; 
		setHeader(cmd, CtSoundCoreCommands.SOUNDCORE_COMMAND_GETSDCARDPLAYBACKRECORDINGINFO, 1);
		cmd[HEADER_LEN] = (byte) SDCard.PLAYBACK_RECORD_OPERATIONS.GET_RECORD_PLAYBACK_FILE_INFO.getValue(); 
		
		return cmd;
	}

	
	
	
	/**
	 * The elapsed and remaining time queries take no arguments; only the operation code separates
	 * them from the name and info queries.
	 */
	static byte[] getPlaybackElapseTime() {
		byte[] cmd = new byte[HEADER_LEN+1]; 
		setHeader(cmd, CtSoundCoreCommands.SOUNDCORE_COMMAND_GETSDCARDPLAYBACKRECORDINGINFO, 1);
		cmd[HEADER_LEN] = (byte) SDCard.PLAYBACK_RECORD_OPERATIONS.GET_PLAYBACK_ELAPSE_TIME.getValue(); 
		
		return cmd;
	}

	static byte[] getRecordElapseTime() {
		byte[] cmd = new byte[HEADER_LEN+1]; 
		setHeader(cmd, CtSoundCoreCommands.SOUNDCORE_COMMAND_GETSDCARDPLAYBACKRECORDINGINFO, 1);
		cmd[HEADER_LEN] = (byte) SDCard.PLAYBACK_RECORD_OPERATIONS.GET_RECORD_ELAPSE_TIME.getValue(); 
		
		return cmd;
	}

	
	static byte[] getRecordRemainingTime() {
		byte[] cmd = new byte[HEADER_LEN+1]; 
		setHeader(cmd, CtSoundCoreCommands.SOUNDCORE_COMMAND_GETSDCARDPLAYBACKRECORDINGINFO, 1);
		cmd[HEADER_LEN] = (byte) SDCard.PLAYBACK_RECORD_OPERATIONS.GET_RECORD_REMAINING_TIME.getValue(); 
		
		return cmd;
	}

	static byte[] getPlaybackMode() {
		byte[] cmd = new byte[HEADER_LEN+1]; 
		setHeader(cmd, CtSoundCoreCommands.SOUNDCORE_COMMAND_GETSDCARDPLAYBACKRECORDINGINFO, 1);
		cmd[HEADER_LEN] = (byte) SDCard.PLAYBACK_RECORD_OPERATIONS.GET_PLAYBACK_MODE.getValue(); 
		
		return cmd;
	}

	/**
	 * Same four-byte shape as the others but under the memory info command, so changing the
	 * command constant without the enum value would pair a code from one operation set with the
	 * other command.
	 */
	static byte[] getMemoryInfo() {
		byte[] cmd = new byte[HEADER_LEN+1]; 
		setHeader(cmd, CtSoundCoreCommands.SOUNDCORE_COMMAND_GETSDCARDMEMORYINFO, 1);
		cmd[HEADER_LEN] = (byte) SDCard.MEMORY_OPERATIONS.GET_MEMORY_INFO.getValue(); 
		
		return cmd;
	}


	
}
