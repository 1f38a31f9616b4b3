/*
 * Builds requests for the profile name command. Every payload begins with an operation code chosen
 * by bShortName, then channel and profile type. The set form adds two count bytes, an id and the
 * raw name bytes, while the get and support forms stop after profile type.
 */
package com.fennolor.lib.protocolmgr;

import com.fennolor.lib.protocolmgr.definitions.CtSoundCoreCommands;
import com.fennolor.lib.protocolmgr.definitions.MalcolmProfileNameData;

//Malcolm profile name data Encode class 
public class EncodeMalcolmProfileNameData {
	private static final int	 HEADER_LEN = 3; 
	
	private static void setHeader(byte[] pkt, int command, int length)
	{
		pkt[0] = CtSoundCoreCommands.SOUNDCORE_PROTOCOL_STARTID;
		pkt[1] = (byte)command;
		pkt[2] = (byte)length;
	}
	
	static byte[] setProfileName(boolean bShortName,int channel, int profileType, int id, byte[] profileName)
	{
		// A null name is treated as empty, which gives a six-byte payload with zero counts and no
		// name bytes.
		int data_count=0;
		
		if (profileName!=null)
			data_count=profileName.length;
		
		// Six fixed payload bytes plus the name; a 10-byte full name yields a 19-byte packet and
		// length byte 16.
		int payload_len=HEADER_LEN+data_count+6;
		byte[] cmd = new byte[payload_len]; 
		setHeader(cmd, CtSoundCoreCommands.SOUNDCORE_COMMAND_MALCOLMPROFILENAMEDATA, payload_len-HEADER_LEN);

		if(bShortName)
		{cmd[HEADER_LEN] = (byte) MalcolmProfileNameData.OPERATION.SHORTNAME_SET.getValue();}
		else
		{cmd[HEADER_LEN] = (byte) MalcolmProfileNameData.OPERATION.SET.getValue();}
		
		cmd[HEADER_LEN+1] = (byte) channel;
		cmd[HEADER_LEN+2] = (byte) profileType;
		//Full names are sent as two bytes per character
		if(bShortName)
		{cmd[HEADER_LEN+3] = (byte) (data_count);}
		else
		{cmd[HEADER_LEN+3] = (byte) (data_count / 2);}
		// This byte repeats the count written just above, so both hold the byte count for short
		// names and half of it for full names; a 10-byte full name writes 5 in both.
		if(bShortName)
		{cmd[HEADER_LEN+4] = (byte) data_count;}
		else
		{cmd[HEADER_LEN+4] = (byte) (data_count/2);}
		
		cmd[HEADER_LEN+5] = (byte) id;
		
		// Name bytes are copied as given, starting right after the id byte.
		int data_payload_index=HEADER_LEN + 6;
		if (profileName!=null)
		{
			for (byte c : profileName ) 
			{
				cmd[data_payload_index] = c;
				
				data_payload_index+=1;
			}
		}
	
		return cmd;
	}
	
	/**
	 * Uses the same bShortName switch as setProfileName, with the GET or SHORTNAME_GET codes and
	 * no name data.
	 */
	static byte[] getProfileName(boolean bShortName,int channel, int profileType)
	{
		byte[] cmd = new byte[HEADER_LEN+3]; 
		setHeader(cmd, CtSoundCoreCommands.SOUNDCORE_COMMAND_MALCOLMPROFILENAMEDATA, 3);
		
		if(bShortName)
		{cmd[HEADER_LEN] = (byte) MalcolmProfileNameData.OPERATION.SHORTNAME_GET.getValue();}
		else
		{cmd[HEADER_LEN] = (byte) MalcolmProfileNameData.OPERATION.GET.getValue();}
		
		cmd[HEADER_LEN+1] = (byte) channel;
		cmd[HEADER_LEN+2] = (byte) profileType;
		
		return cmd;
	}

	/**
	 * Same three-byte payload as getProfileName, but with the SUPPORT or SHORTNAME_SUPPORT codes.
	 */
	static byte[] getSupport(boolean bShortName,int channel,int profileType)
	{
		byte[] cmd = new byte[HEADER_LEN+3]; 
		setHeader(cmd, CtSoundCoreCommands.SOUNDCORE_COMMAND_MALCOLMPROFILENAMEDATA, 3);
		
		if(bShortName)
		{cmd[HEADER_LEN] = (byte) MalcolmProfileNameData.OPERATION.SHORTNAME_SUPPORT.getValue();}
		else
		{cmd[HEADER_LEN] = (byte) MalcolmProfileNameData.OPERATION.SUPPORT.getValue();}
		
		cmd[HEADER_LEN+1] = (byte) channel;
		cmd[HEADER_LEN+2] = (byte) profileType;

		return cmd;
	}

}
