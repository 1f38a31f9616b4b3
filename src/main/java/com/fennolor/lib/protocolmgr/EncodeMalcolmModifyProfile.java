/*
 * Encodes the profile modify command, whose payload always starts with an operation code followed
 * by the channel. Each static method picks one operation and appends one or two profile bytes, so
 * a packet is either six or seven bytes long. The header length byte is set to the payload size, 3
 * or 4. Each call returns a fresh array, and no state is kept between calls.
 */
package com.fennolor.lib.protocolmgr;

import com.fennolor.lib.protocolmgr.definitions.CtSoundCoreCommands;
import com.fennolor.lib.protocolmgr.definitions.MalcolmModifyProfile;

//Malcolm Modify profile Encode class 
public class EncodeMalcolmModifyProfile {
	/**
	 * Start id, command and length bytes come before every payload.
	 */
	private static final int	 HEADER_LEN = 3; 
	
	
	/**
	 * The length argument counts payload bytes only, so it must equal the array length minus
	 * HEADER_LEN.
	 */
	private static void setHeader(byte[] pkt, int command, int length)
	{
		pkt[0] = CtSoundCoreCommands.SOUNDCORE_PROTOCOL_STARTID;
		pkt[1] = (byte)command;
		pkt[2] = (byte)length;
	}
	
	static byte[] save(int channel, int profileType) {
		byte[] cmd = new byte[HEADER_LEN+3]; 
		setHeader(cmd, CtSoundCoreCommands.SOUNDCORE_COMMAND_MODIFYMALCOLMPROFILE, 3);
		
		cmd[HEADER_LEN] = (byte) MalcolmModifyProfile.OPERATION.SAVE.getValue();
		cmd[HEADER_LEN+1] = (byte) channel;
		cmd[HEADER_LEN+2] = (byte) profileType;
		
		return cmd;
	}

	static byte[] restore(int channel, int profileType)
	{
		byte[] cmd = new byte[HEADER_LEN+3]; 
		setHeader(cmd, CtSoundCoreCommands.SOUNDCORE_COMMAND_MODIFYMALCOLMPROFILE, 3);
		
		cmd[HEADER_LEN] = (byte) MalcolmModifyProfile.OPERATION.RESTORE.getValue();
		cmd[HEADER_LEN+1] = (byte) channel;
		cmd[HEADER_LEN+2] = (byte) profileType;
				
		return cmd;
	}		

	/**
	 * Same layout as restore plus a fourth byte for the target; channel 1, type 2, target 3 gives
	 * payload [RESTORE_WITH_TARGET, 1, 2, 3] and length byte 4.
	 */
	static byte[] restoreWithTarget(int channel, int profileType, int profileTarget)
	{
		byte[] cmd = new byte[HEADER_LEN+4]; 
		setHeader(cmd, CtSoundCoreCommands.SOUNDCORE_COMMAND_MODIFYMALCOLMPROFILE, 4);
		
		cmd[HEADER_LEN] = (byte) MalcolmModifyProfile.OPERATION.RESTORE_WITH_TARGET.getValue();
		cmd[HEADER_LEN+1] = (byte) channel;
		cmd[HEADER_LEN+2] = (byte) profileType;
		cmd[HEADER_LEN+3] = (byte) profileTarget;
				
		return cmd;
	}
	
	/**
	 * The source profile type comes before the destination; swap below uses the same order under a
	 * different operation code.
	 */
	static byte[] copy(int channel, int profileTypeFrom, int profileTypeTo)
	{
		byte[] cmd = new byte[HEADER_LEN+4]; 
		setHeader(cmd, CtSoundCoreCommands.SOUNDCORE_COMMAND_MODIFYMALCOLMPROFILE, 4);
		
		cmd[HEADER_LEN] = (byte) MalcolmModifyProfile.OPERATION.COPY.getValue();
		cmd[HEADER_LEN+1] = (byte) channel;
		cmd[HEADER_LEN+2] = (byte) profileTypeFrom;
		cmd[HEADER_LEN+3] = (byte) profileTypeTo;
				
		return cmd;
	}	

	static byte[] swap(int channel, int profileTypeFrom, int profileTypeTo)
	{
		byte[] cmd = new byte[HEADER_LEN+4]; 
		setHeader(cmd, CtSoundCoreCommands.SOUNDCORE_COMMAND_MODIFYMALCOLMPROFILE, 4);
		
		cmd[HEADER_LEN] = (byte) MalcolmModifyProfile.OPERATION.SWAP.getValue();
		cmd[HEADER_LEN+1] = (byte) channel;
		cmd[HEADER_LEN+2] = (byte) profileTypeFrom;
		cmd[HEADER_LEN+3] = (byte) profileTypeTo;
				
		return cmd;
	}	

	static byte[] setEnable(int channel, int profileType, int profileState)
	{
		byte[] cmd = new byte[HEADER_LEN+4]; 
		setHeader(cmd, CtSoundCoreCommands.SOUNDCORE_COMMAND_MODIFYMALCOLMPROFILE, 4);
		
		cmd[HEADER_LEN] = (byte) MalcolmModifyProfile.OPERATION.SET_ENABLE.getValue();
		cmd[HEADER_LEN+1] = (byte) channel;
		cmd[HEADER_LEN+2] = (byte) profileType;
		cmd[HEADER_LEN+3] = (byte) profileState;
				
		return cmd;
	}	

	/**
	 * Query form of setEnable without the state byte, so the length drops to 3.
	 */
	static byte[] getEnable(int channel, int profileType) 
	{
		byte[] cmd = new byte[HEADER_LEN+3]; 
		setHeader(cmd, CtSoundCoreCommands.SOUNDCORE_COMMAND_MODIFYMALCOLMPROFILE, 3);

		cmd[HEADER_LEN] = (byte) MalcolmModifyProfile.OPERATION.GET_ENABLE.getValue();
		cmd[HEADER_LEN+1] = (byte) channel;
		cmd[HEADER_LEN+2] = (byte) profileType;
				
		return cmd;	
	}	
	
}
