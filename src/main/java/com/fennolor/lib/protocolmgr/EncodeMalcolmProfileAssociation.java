/*
 * Builds set and get packets for the profile association command; both start the payload with
 * profile type and LED id and differ in the fields that follow.
 */
package com.fennolor.lib.protocolmgr;

import com.fennolor.lib.protocolmgr.definitions.CtSoundCoreCommands;

//Malcolm Profile association Encode class 
public class EncodeMalcolmProfileAssociation {

	private static final int	 HEADER_LEN = 3; 
	
	
	private static void setHeader(byte[] pkt, int command, int length)
	{
		pkt[0] = CtSoundCoreCommands.SOUNDCORE_PROTOCOL_STARTID;
		pkt[1] = (byte)command;
		pkt[2] = (byte)length;
	}
	
	/**
	 * Five payload bytes in argument order: profile type, LED id, group, state, muteness. Each int
	 * is cut to its low byte.
	 */
	static byte[] setAssociatedLEDProfile(int profileType, int ledId, int group, int state, int muteness)
	{
		byte[] cmd = new byte[HEADER_LEN+5]; 
		setHeader(cmd, CtSoundCoreCommands.SOUNDCORE_COMMAND_MALCOLMPROFILEASSOCIATION, 5);
		
		cmd[HEADER_LEN] = (byte) profileType;
		cmd[HEADER_LEN+1] = (byte) ledId;
		cmd[HEADER_LEN+2] = (byte) group;
		cmd[HEADER_LEN+3] = (byte) state;
		cmd[HEADER_LEN+4] = (byte) muteness;
				
		return cmd;
	}	
	
	/**
	 * The third payload byte here is a device id rather than the group used by the set form, which
	 * gives a three-byte payload.
	 */
	static byte[] getAssociatedLEDProfile(int profileType, int ledId, int deviceId) 
	{	
		byte[] cmd = new byte[HEADER_LEN+3]; 
		setHeader(cmd, CtSoundCoreCommands.SOUNDCORE_COMMAND_MALCOLMPROFILEASSOCIATION, 3);
		
		cmd[HEADER_LEN] = (byte) profileType;
		cmd[HEADER_LEN+1] = (byte) ledId;
		cmd[HEADER_LEN+2] = (byte) deviceId;
				
		return cmd;
	}

}
