/*
 * Encodes parameter set and get requests plus a subfeature support query. Set and get both start
 * the payload with an entry count. Set entries are six bytes each (control id, unit, float most
 * significant byte first); get entries are two bytes each (control id, unit).
 */
package com.fennolor.lib.protocolmgr;

import com.fennolor.lib.protocolmgr.definitions.CtSoundCoreCommands;

//Malcom Parameter  Encode class 
public class EncodeMalcomParameter {
	private static final int	 HEADER_LEN = 3; 
	
	
	private static void setHeader(byte[] pkt, int command, int length)
	{
		pkt[0] = CtSoundCoreCommands.SOUNDCORE_PROTOCOL_STARTID;
		pkt[1] = (byte)command;
		pkt[2] = (byte)length;
	}
	
	static byte[] setParam(int[] eq_control_arr, int[] unit_arr, float[] data)
	{
		int data_count=eq_control_arr.length;
		// One count byte plus six bytes per entry; three entries give 3 + 1 + 18 = 22 bytes and
		// length byte 19. unit_arr and data need at least as many elements as eq_control_arr.
		byte cmd[]=new byte[1+data_count*6+HEADER_LEN];
		
		setHeader(cmd, CtSoundCoreCommands.SOUNDCORE_COMMAND_SETPARAM, cmd.length-HEADER_LEN);

		cmd[HEADER_LEN] = (byte) data_count;
		
		int data_payload_index=HEADER_LEN+1;
		for (int i=0; i<data_count; i++)
		{
			cmd[data_payload_index] = (byte) eq_control_arr[i];
			cmd[data_payload_index+1] = (byte) unit_arr[i];
			byte value[] = Utility.formLEByteArray(data[i]);

			//Reverse the little endian bytes into big endian
			cmd[data_payload_index+2] = value[3];
			cmd[data_payload_index+3] = value[2];
			cmd[data_payload_index+4] = value[1];
			cmd[data_payload_index+5] = value[0];
			
			data_payload_index+=6;
		}
		
		return cmd;
	}	

	static byte[] getParam(int id_count,int[] eq_control_arr, int[] unit_arr)
	{
		byte cmd[]=new byte[1+id_count*2+3];
		
		setHeader(cmd, CtSoundCoreCommands.SOUNDCORE_COMMAND_GETPARAM, cmd.length-3);

		cmd[HEADER_LEN] = (byte) id_count;
		
		// The index starts at the count byte and writes go to index+1 and index+2, so the first
		// pair lands at offsets 4 and 5 and the next at 6 and 7.
		int data_payload_index=HEADER_LEN;
		for (int i=0; i<id_count; i++)
		{
			cmd[data_payload_index+1] = (byte) eq_control_arr[i];
			cmd[data_payload_index+2] = (byte) unit_arr[i];

			
			data_payload_index+=2;
		}
		
		
		return cmd;
	}
	
	/**
	 * Header only, with a zero length byte.
	 */
	static byte[] getMalcolmSubfeatureSupport()
	{
		byte cmd[]=new byte[3];
		
		setHeader(cmd, CtSoundCoreCommands.SOUNDCORE_COMMAND_SUBFEATURESUPPORT, cmd.length-3);

		return cmd;
	}
	
}
