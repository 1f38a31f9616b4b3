/*
 * Encodes requests for the control command: capability and mode queries, a list of supported
 * channel mode names, and setting the active mode. Each packet begins with the header and an
 * operation code. The channel list form packs each name into a fixed ten-byte slot after a count
 * byte.
 */
package com.fennolor.lib.protocolmgr;

import com.fennolor.lib.protocolmgr.definitions.CtSoundCoreCommands;
import com.fennolor.lib.protocolmgr.definitions.SXFIControl;

import java.util.ArrayList;

//SXFI Encode class 
public class EncodeSXFIControl {
	private static final int	 HEADER_LEN = 3; //  Start byte, command byte and length byte

	
	private static void setHeader(byte[] pkt, int command, int length)
	{
		pkt[0] = CtSoundCoreCommands.SOUNDCORE_PROTOCOL_STARTID;
		pkt[1] = (byte)command;
		pkt[2] = (byte)length;
	}
	
	static byte[] queryCapabilities() {
		byte[] cmd = new byte[HEADER_LEN+1]; 
		setHeader(cmd, CtSoundCoreCommands.SOUNDCORE_COMMAND_SXFI_CONTROL, 1);
		cmd[HEADER_LEN] = (byte) SXFIControl.OPERATION.QUERY_CAPABILITIES.getValue();
		
		return cmd;
	}
	
	static byte[] queryMultiModeRREnabled() {
		byte[] cmd = new byte[HEADER_LEN+1]; 
		setHeader(cmd, CtSoundCoreCommands.SOUNDCORE_COMMAND_SXFI_CONTROL, 1);
		cmd[HEADER_LEN] = (byte) SXFIControl.OPERATION.GET_MULTI_RR_MODE_ENABLE.getValue();
		
		return cmd;
	}	

	static byte[] querySupportedModeChannel(ArrayList<String> channelList)
	{
		// Operation and count bytes plus ten bytes per name; three names give a 32-byte payload
		// and a 35-byte packet.
		int pay_load_len = channelList.size()*10 +2;
		byte[] cmd = new byte[HEADER_LEN+pay_load_len]; 
		setHeader(cmd, CtSoundCoreCommands.SOUNDCORE_COMMAND_SXFI_CONTROL, pay_load_len);
		cmd[HEADER_LEN] = (byte) SXFIControl.OPERATION.GET_SUPPORTED_MULTIMODE_RR_CHANNEL.getValue();
		cmd[HEADER_LEN+1] = (byte) channelList.size();

		int sent_index=0; //0,10,20...
		//because each channel mode name are in 10 bytes
		for (int i=0; i< channelList.size(); i++)
		{
			String modeName = channelList.get(i);
			// getBytes uses the platform default charset; a name shorter than ten bytes leaves the
			// rest of its slot zero.
			byte subArray[] = modeName.getBytes();
			for (int j=0; j<subArray.length; j++)
			{
				cmd[sent_index+HEADER_LEN+2+j]=subArray[j];
			}
			
			sent_index+=10;
			
		}
		
		return cmd;
		
	}
	
	static byte[] setActiveMultiModeRR(String modeString) 
	{
		// The mode string fills the four bytes after the operation code; shorter strings are zero
		// padded, so its encoded bytes must number four or fewer.
		byte[] cmd = new byte[HEADER_LEN+5]; 
		setHeader(cmd, CtSoundCoreCommands.SOUNDCORE_COMMAND_SXFI_CONTROL, 5);
		cmd[HEADER_LEN] = (byte) SXFIControl.OPERATION.SET_ACTIVE_MULTIMODE_RR.getValue();
		
		byte subArray[] = modeString.getBytes();
		for (int j=0; j< subArray.length; j++)
		{
			cmd[HEADER_LEN+1+j]=subArray[j];
		}
		return cmd;
	}

	static byte[] getActiveMultiModeRRChannel() 
	{
		byte[] cmd = new byte[HEADER_LEN+1]; 
		setHeader(cmd, CtSoundCoreCommands.SOUNDCORE_COMMAND_SXFI_CONTROL, 1);
		cmd[HEADER_LEN] = (byte) SXFIControl.OPERATION.GET_ACTIVE_MULTIMODE_RR_CHANNEL.getValue();
		return cmd;
	}
	

}
