/*
 * Encodes set and get requests for the profile info command. The set form sends six one-byte
 * fields; the get form sends profile type, state and a device id.
 */
package com.fennolor.lib.protocolmgr;

import com.fennolor.lib.protocolmgr.definitions.CtSoundCoreCommands;

//Malcolm profile info Encode class 
public class EncodeMalcolmProfileInfo {
	private static final int	 HEADER_LEN = 3; 
	
	
	private static void setHeader(byte[] pkt, int command, int length)
	{
		pkt[0] = CtSoundCoreCommands.SOUNDCORE_PROTOCOL_STARTID;
		pkt[1] = (byte)command;
		pkt[2] = (byte)length;
	}
	
	/**
	 * Payload order is profile type, state, panel, color, total profiles, layer number; values
	 * above 255 wrap because only the low byte is kept.
	 */
	static byte[] setProfileInfo(int profileType, int profileState, int panel, int color, int total_profiles, int layerNumber)
	{
		byte[] cmd = new byte[HEADER_LEN+6]; 
		setHeader(cmd, CtSoundCoreCommands.SOUNDCORE_COMMAND_MALCOLM_PROFILE_INFO_V2, 6);
		
		cmd[HEADER_LEN] = (byte) profileType;
		cmd[HEADER_LEN+1] = (byte) profileState;
		cmd[HEADER_LEN+2] = (byte) panel;
		cmd[HEADER_LEN+3] = (byte) color;
		cmd[HEADER_LEN+4] = (byte) total_profiles;
		cmd[HEADER_LEN+5] = (byte) layerNumber;
				
		return cmd;
	}
	
	/**
	 * Three-byte payload, so the length byte is 3 and the packet is six bytes.
	 */
	static byte[] getProfileInfo(int profileType, int profileState, int deviceID)
	{
		byte[] cmd = new byte[HEADER_LEN+3]; 
		setHeader(cmd, CtSoundCoreCommands.SOUNDCORE_COMMAND_MALCOLM_PROFILE_INFO_V2, 3);
		
		cmd[HEADER_LEN] = (byte) profileType;
		cmd[HEADER_LEN+1] = (byte) profileState;
		cmd[HEADER_LEN+2] = (byte) deviceID;
				
		return cmd;
	}

}
