/*
 * Wraps caller-supplied bytes in a relay device command: operation code, address byte, data
 * length, then the data.
 */
package com.fennolor.lib.protocolmgr;

import com.fennolor.lib.protocolmgr.definitions.CtSoundCoreCommands;
import com.fennolor.lib.protocolmgr.definitions.RelayDevComm;

//Relay Dev Comm Encode class 
public class EncodeRelayDevComm {
	private static final int	 HEADER_LEN = 3; 
	
	public static final int SPEAKER=0;
	
	private static void setHeader(byte[] pkt, int command, int length)
	{
		pkt[0] = CtSoundCoreCommands.SOUNDCORE_PROTOCOL_STARTID;
		pkt[1] = (byte)command;
		pkt[2] = (byte)length;
	}
	
	static byte[] getRelayCommand(int bd_addr, int data_len,byte[] data) {
		// Three fixed payload bytes come before the data. data must hold at least data_len bytes,
		// and the single length byte wraps if value_len exceeds 255.
		int value_len=data_len+3;
		byte[] cmd = new byte[HEADER_LEN+value_len]; 
		setHeader(cmd, CtSoundCoreCommands.SOUNDCORE_COMMAND_RELAYDEVCOMM, value_len);
		cmd[HEADER_LEN] = (byte)  RelayDevComm.OPERATIONS.RELAY_COMMAND.getValue();
		cmd[HEADER_LEN+1] = (byte) bd_addr; 
		cmd[HEADER_LEN+2] = (byte) data_len; 
		int index;
		
		//copy data into the payload
		for (index=0; index < data_len; index++)
		{
			cmd[HEADER_LEN+3 + index] = data[index];
		}

		return cmd;
	}	
	
}
