/*
 * Builds the two request packets for the active-profile command: a set form that carries channel,
 * LED id and profile type, and a get form that carries only channel and LED id. Both use the same
 * three-byte header of start id, command and payload length.
 */
package com.fennolor.lib.protocolmgr;

import com.fennolor.lib.protocolmgr.definitions.CtSoundCoreCommands;

//Malcolm Active profile Encode class 
public class EncodeMalcolmActiveProfile {
	private static final int	 HEADER_LEN = 3; 
	
	
	private static void setHeader(byte[] pkt, int command, int length)
	{
		pkt[0] = CtSoundCoreCommands.SOUNDCORE_PROTOCOL_STARTID;
		pkt[1] = (byte)command;
		pkt[2] = (byte)length;
	}
	
	/**
	 * The length byte is 3, and the cast keeps only the low eight bits of each argument, so 257
	 * would be sent as 1.
	 */
	static byte[] setActiveMalcolmProfile(int channel,int ledId, int profileType) {
		byte[] cmd = new byte[HEADER_LEN+3]; 
		setHeader(cmd, CtSoundCoreCommands.SOUNDCORE_COMMAND_ACTIVEMALCOLMPROFILE, 3);
		cmd[HEADER_LEN] = (byte) channel;
		cmd[HEADER_LEN+1] = (byte) ledId;
		cmd[HEADER_LEN+2] = (byte) profileType;
		
		return cmd;
	}

	static byte[] getActiveMalcolmProfile(int channel,int ledId)
	{
		byte[] cmd = new byte[HEADER_LEN+2]; 
		setHeader(cmd, CtSoundCoreCommands.SOUNDCORE_COMMAND_ACTIVEMALCOLMPROFILE, 2);
		cmd[HEADER_LEN] = (byte) channel;
		cmd[HEADER_LEN+1] = (byte) ledId;
				
		return cmd;
	}	
	
}
