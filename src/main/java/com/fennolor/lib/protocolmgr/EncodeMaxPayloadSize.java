/*
 * Builds the header-only request that asks for the maximum payload size; the length byte is zero
 * and the packet is exactly three bytes.
 */
package com.fennolor.lib.protocolmgr;

import com.fennolor.lib.protocolmgr.definitions.CtSoundCoreCommands;

//Max PayloadSize Encode class 
public class EncodeMaxPayloadSize {
	private static final int	 HEADER_LEN = 3; 
	
	
	private static void setHeader(byte[] pkt, int command, int length)
	{
		pkt[0] = CtSoundCoreCommands.SOUNDCORE_PROTOCOL_STARTID;
		pkt[1] = (byte)command;
		pkt[2] = (byte)length;
	}
	
	static byte[] getMaxPayloadSize()
	{
		byte[] cmd = new byte[HEADER_LEN]; 
		setHeader(cmd, CtSoundCoreCommands.SOUNDCORE_COMMAND_MAXPAYLOAD, 0);
		
		return cmd;
	}

}
