/*
 * Encodes megaphone control requests, each a header followed by an operation code. Only the
 * shortcut preset set form adds data after the code.
 */
package com.fennolor.lib.protocolmgr;

import com.fennolor.lib.protocolmgr.definitions.CtSoundCoreCommands;
import com.fennolor.lib.protocolmgr.definitions.Megaphone;

//Megaphone Encode class 
public class EncodeMegaphone {
	private static final int	 HEADER_LEN = 3; 
	
	
	private static void setHeader(byte[] pkt, int command, int length)
	{
		pkt[0] = CtSoundCoreCommands.SOUNDCORE_PROTOCOL_STARTID;
		pkt[1] = (byte)command;
		pkt[2] = (byte)length;
	}
	
	static byte[] getShortcutPreset() {
		byte[] cmd = new byte[HEADER_LEN+1]; 
		setHeader(cmd, CtSoundCoreCommands.SOUNDCORE_COMMAND_MEGAPHONECONTROL, 1);
		cmd[HEADER_LEN] = (byte) Megaphone.OPERATIONS.GET_SHORTCUT_PRESET.getValue();
		
		return cmd;
	}

	/**
	 * preset_index goes out as two bytes, low byte first, so 300 (0x012C) is sent as 0x2C then
	 * 0x01; bits above the low sixteen are dropped.
	 */
	static byte[] setShortcutPreset(int preset_index) {
		byte[] cmd = new byte[HEADER_LEN+3]; 
		setHeader(cmd, CtSoundCoreCommands.SOUNDCORE_COMMAND_MEGAPHONECONTROL, 3);
		cmd[HEADER_LEN] = (byte) Megaphone.OPERATIONS.SET_SHORTCUT_PRESET.getValue();
		cmd[HEADER_LEN+1] = (byte) (preset_index&0xff);
		cmd[HEADER_LEN+2] = (byte) ((preset_index>>8)&0xff);
		
		return cmd;
	}	

	static byte[] getMegaphoneFirmwareVersion() {
		byte[] cmd = new byte[HEADER_LEN+1]; 
		setHeader(cmd, CtSoundCoreCommands.SOUNDCORE_COMMAND_MEGAPHONECONTROL, 1);
		
		cmd[HEADER_LEN] = (byte) Megaphone.OPERATIONS.QUERY_FIRMWARE_VERSION.getValue();
		
		return cmd;
	}
	
}
