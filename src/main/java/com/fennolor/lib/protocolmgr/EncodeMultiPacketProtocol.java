/*
 * Builds a four-byte acknowledgement for the multi-packet exchange: a fixed marker byte, then
 * write id, status and index, each cut to one byte. It has no standard header.
 */
package com.fennolor.lib.protocolmgr;

//Multi Packet Protocol Encode class 
public class EncodeMultiPacketProtocol {

	static byte[] multipacketAcknowledge(int fwriteID,int status, int index)
	{
		byte[] cmd = new byte[4]; 
		
		cmd[0] = (byte) 0xDE;
		cmd[1] = (byte)fwriteID;
		cmd[2] = (byte)status;
		cmd[3] = (byte)index;
		
		return cmd;
	}
}
