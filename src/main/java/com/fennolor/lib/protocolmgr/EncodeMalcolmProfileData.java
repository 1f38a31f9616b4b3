/*
 * Encodes read and write requests for profile data. The write form carries an eight-byte
 * descriptor, three zero bytes, then one six-byte entry per value: a subfeature or pulse byte, a
 * unit byte and a four-byte float written most significant byte first. The read form sends only
 * the first four descriptor bytes.
 */
package com.fennolor.lib.protocolmgr;

import com.fennolor.lib.protocolmgr.definitions.CtSoundCoreCommands;

//Malcolm profile data Encode class 
public class EncodeMalcolmProfileData {
	private static final int	 HEADER_LEN = 3; 
	
	
	private static void setHeader(byte[] pkt, int command, int length)
	{
		pkt[0] = CtSoundCoreCommands.SOUNDCORE_PROTOCOL_STARTID;
		pkt[1] = (byte)command;
		pkt[2] = (byte)length;
	}
	
	static byte[] setProfileData(int channel, int chip_id, int eq_type, int ledId, int page_next, int page_number, 
			int data_type, int[] subfeature_or_pulse, int[] unit_id, float[] data)
	{
		int data_count=subfeature_or_pulse.length;
		// Eleven bytes come before the entries: eight descriptor bytes plus three left at zero.
		// With two entries the array is 3 + 11 + 12 = 26 bytes and the length byte is 23.
		int payload_len=HEADER_LEN+11+data_count*6;
		byte[] cmd = new byte[payload_len]; 
		setHeader(cmd, CtSoundCoreCommands.SOUNDCORE_COMMAND_MALCOLMPROFILEDATA_V2, payload_len-HEADER_LEN);

		cmd[HEADER_LEN] = (byte) channel;
		cmd[HEADER_LEN+1] = (byte) chip_id;
		cmd[HEADER_LEN+2] = (byte) eq_type;
		cmd[HEADER_LEN+3] = (byte) ledId;
		// page_next is sent as two bytes, low byte first, so 0x0102 goes out as 0x02 then 0x01.
		cmd[HEADER_LEN+4] = (byte) (page_next&0xff);
		cmd[HEADER_LEN+5] = (byte) ((page_next>>8)&0xff);
		cmd[HEADER_LEN+6] = (byte) page_number;
		cmd[HEADER_LEN+7] = (byte) data_type;

		// Entries are written only when data_type equals all three array lengths; otherwise the
		// entry area keeps its zero bytes while the length byte still counts it.
		if (data_type==data_count && data_type==unit_id.length && data_type==data.length)
		{
			int data_payload_index=HEADER_LEN+11;
			for (int i=0; i<data_type; i++)
			{
				cmd[data_payload_index] = (byte) subfeature_or_pulse[i];
				cmd[data_payload_index+1] = (byte) unit_id[i];
				byte value[] = Utility.formLEByteArray(data[i]);

				//Reverse the little endian bytes into big endian
				cmd[data_payload_index+2] = value[3];
				cmd[data_payload_index+3] = value[2];
				cmd[data_payload_index+4] = value[1];
				cmd[data_payload_index+5] = value[0];
				
				data_payload_index+=6;
			}
		}		
		
		return cmd;
	}
	
	static byte[] getProfileData(int channel, int chip_id, int eq_type, int ledId)
	{
		byte[] cmd = new byte[HEADER_LEN+4]; 
		setHeader(cmd, CtSoundCoreCommands.SOUNDCORE_COMMAND_MALCOLMPROFILEDATA_V2, 4);

		cmd[HEADER_LEN] = (byte) channel;
		cmd[HEADER_LEN+1] = (byte) chip_id;
		cmd[HEADER_LEN+2] = (byte) eq_type;
		cmd[HEADER_LEN+3] = (byte) ledId;
				
		return cmd;
	}	
		
}
