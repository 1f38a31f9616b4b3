/*
 * Encodes get and set requests for the megaphone reverb profile, sent through the relay message
 * command. Both forms begin the payload with the same fixed four-byte prefix and two zero bytes.
 * The seventh payload byte is 1 for get and 7 for set, which equals the number of bytes from the
 * operation code to the end of the payload.
 */
package com.fennolor.lib.protocolmgr;

import com.fennolor.lib.protocolmgr.definitions.CtSoundCoreCommands;
import com.fennolor.lib.protocolmgr.definitions.RelayMsg;

//Relay Message Encode class 
public class EncodeRelayMsg {
	private static final int	 HEADER_LEN = 3; 
	
	
	private static void setHeader(byte[] pkt, int command, int length)
	{
		pkt[0] = CtSoundCoreCommands.SOUNDCORE_PROTOCOL_STARTID;
		pkt[1] = (byte)command;
		pkt[2] = (byte)length;
	}
	
	static byte[] getMegaphoneReverbProfile() {
		byte[] cmd = new byte[HEADER_LEN+8]; 
		setHeader(cmd, CtSoundCoreCommands.SOUNDCORE_COMMAND_RELAYMESSAGE, 8);
		cmd[HEADER_LEN] = (byte) 0x52; 
     	cmd[HEADER_LEN+1] = (byte) 0x4C;
		cmd[HEADER_LEN+2] = (byte) 0x59;
		cmd[HEADER_LEN+3] = (byte) 0x30;
		cmd[HEADER_LEN+4] = (byte) 0x0;
		cmd[HEADER_LEN+5] = (byte) 0x0;
		cmd[HEADER_LEN+6] = (byte) 0x1;
		cmd[HEADER_LEN+7] = (byte)  RelayMsg.OPERATIONS.GET_MEGAPHONE_REVERB_PROFILE.getValue();

		
		return cmd;
	}

	static byte[] setMegaphoneReverbProfile(boolean bEnable,int relativeLevel, int reverbLevel,int contourLevel,int bassBoost_bandwidth) {
		byte[] cmd = new byte[HEADER_LEN+14]; 
		setHeader(cmd, CtSoundCoreCommands.SOUNDCORE_COMMAND_RELAYMESSAGE, 14);
		cmd[HEADER_LEN] = (byte) 0x52; 
     	cmd[HEADER_LEN+1] = (byte) 0x4C;
		cmd[HEADER_LEN+2] = (byte) 0x59;
		cmd[HEADER_LEN+3] = (byte) 0x30;
		cmd[HEADER_LEN+4] = (byte) 0x0;
		cmd[HEADER_LEN+5] = (byte) 0x0;
		cmd[HEADER_LEN+6] = (byte) 0x7;
		cmd[HEADER_LEN+7] = (byte)  RelayMsg.OPERATIONS.SET_MEGAPHONE_REVERB_PROFILE.getValue();
		// The flag is sent as 1 or 0.
		cmd[HEADER_LEN+8] = (byte)  (bEnable?1:0);
		cmd[HEADER_LEN+9] = (byte) relativeLevel;
		cmd[HEADER_LEN+10] = (byte) reverbLevel; 
		cmd[HEADER_LEN+11] = (byte) contourLevel; 
		// bassBoost_bandwidth is split low byte first, so 1000 (0x03E8) becomes 0xE8 then 0x03.
		cmd[HEADER_LEN+12] = (byte) (bassBoost_bandwidth & 0xff); 
		cmd[HEADER_LEN+13] = (byte) ((bassBoost_bandwidth>>8) & 0xff);  
		
		return cmd;
	}	
	
}
