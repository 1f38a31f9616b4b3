package com.fennolor.lib.protocolmgr.definitions;

public class EncodeHeadsetConnectionInfo {
	private static final int HEADER_LEN = 3;

	/**
     * Set the header of the packet
     *
     * @param  iGroupID
     *         new Group ID
     * @param  iCommandID
     *         new Command ID
     */
    private static void setHeader(byte[] rawData, int iGroupID, int iCommandID)
    {
        // rawData must hold at least HEADER_LEN bytes. The casts keep only the low 8 bits of each
        // ID, so 0x10E would be written as 0x0E.
        rawData[0] = (byte) 0x5A;
        rawData[1] = (byte) iGroupID;
        rawData[2] = (byte) iCommandID;
    }

    /*
    Request:
    | Header(3 bytes) |               Payload               | CRC(1 byte) |
    |  0x5A 0x0E 0x01 |  Operation: Get Headset Connection Info  |             |
    */
	public static byte[] getHeadsetConnectionInfo() {
	   	 // The result is exactly 4 bytes: 0x5A, 0x0E, 0x01, then the operation code truncated to a
	   	 // byte.
	   	 byte[] rawData = new byte[HEADER_LEN + 1]; //1 byte more for operation ID

	   	 setHeader(rawData, 0x0E, 0x01);
	   	 
	   	 rawData[HEADER_LEN] = (byte)HeadsetConnectionInfo.OPERATIONS.HEADSET_CONNECTION_INFO.getValue();
			
		 return rawData;
	}
}
