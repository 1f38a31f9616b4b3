/*
 * Encodes the Wi-Fi setup commands into byte frames. All of them share one three-byte header:
 * start id, Wi-Fi setup feature id and payload length. The short queries and setStaticIP each
 * return a single frame. setWifi and setWifiStaticIP first lay the SSID, password, security byte
 * and, for the static-IP variant, the address fields into one buffer. They then split that buffer
 * into frames of at most mtu-4 data bytes, each carrying a four-byte sub-header of operation,
 * sequence, SSID length and password length. List order matches the sequence numbers, and only the
 * last frame has the continuation bit clear.
 */
package com.fennolor.lib.protocolmgr;

import com.fennolor.lib.protocolmgr.definitions.CtSoundCoreCommands;
import com.fennolor.lib.protocolmgr.definitions.WifiSetup;
import com.fennolor.lib.utility.CtUtilityLogger;

import java.util.ArrayList;

public class EncodeWifiSetup {
    /**
     * Size of the frame header written by setHeader; every payload offset below is counted from
     * this index.
     */
    private static final int HEADER_LEN	= 3;
    /**
     * Fills bytes 0 to 2 of a buffer the caller has already sized. The length is cast to a byte,
     * so a payload over 255 bytes is recorded modulo 256.
     */
    private static void setHeader(byte[] headerBuf, int feature_id, int payloadLen)
    {
        headerBuf[0] = (byte)CtSoundCoreCommands.SOUNDCORE_PROTOCOL_STARTID;
        headerBuf[1] = (byte)feature_id;
        headerBuf[2] = (byte)payloadLen;
    }

    /**
     * Data layout is SSID bytes, password bytes, then one security byte. For example, ssid "ab"
     * and pass "xyz" give the six-byte buffer a, b, x, y, z, security.
     */
    static ArrayList<byte[]> setWifi(String ssid, String pass, int security, int mtu)
    {
        ArrayList<byte[]> temp;
        temp = new ArrayList<byte[]>();

        // A null ssid or pass makes getBytes throw; the catch below swallows it and leaves an
        // empty array, so the frames then carry zero bytes for that field.
        byte[] ssidString = new byte[0];
        try {
            ssidString = ssid.getBytes("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        byte[] pwString = new byte[0];
        try {
            pwString = pass.getBytes("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // headerLen is the per-frame sub-header (operation, sequence, SSID length, password
        // length), separate from the three-byte HEADER_LEN. Each full frame is therefore mtu+3
        // bytes long.
        int headerLen = 4;
        int payLoadLenMax = mtu-headerLen;
        // The extra byte holds security, so data_len is at least 1 and the loop always emits at
        // least one frame.
        int data_len = ssidString.length+pwString.length+1;
        byte[] data_payload = new byte[data_len];

        try {
            System.arraycopy(ssidString, 0, data_payload, 0, ssidString.length);
            System.arraycopy(pwString, 0, data_payload, ssidString.length, pwString.length);
            data_payload[ssidString.length+pwString.length] = (byte)security;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // dataMark counts data bytes already placed in frames; sequence numbers the frames from 0.
        int dataMark = 0;
        int sequence = 0;

        while(true)
        {
            if((data_len-dataMark) <= 0)
            {
                break;
            }

            // Example: mtu 20 gives 16 data bytes per frame. 30 data bytes become a frame of 16
            // with sequence 0x80 and length byte 20, then a final frame of 14 with sequence 0x01
            // and length byte 18.
            if((data_len-dataMark) > payLoadLenMax)
            {
                byte[] output = new byte[payLoadLenMax+headerLen+HEADER_LEN];
                setHeader(output, CtSoundCoreCommands.SOUNDCORE_COMMAND_WIFI_SETUP, payLoadLenMax+headerLen);

                int[] wifi_payload;
                wifi_payload = new int[1];
                // The operation byte is the literal 0 for this command.
                wifi_payload[0] = 0;
                output[HEADER_LEN] = (byte)(wifi_payload[0]);
                wifi_payload[0] = sequence|0x80;          // mask with the MSB to indicate next packet
                output[HEADER_LEN+1] = (byte)(wifi_payload[0]);
                // SSID and password lengths are repeated in every frame, not only the first, and
                // are cast to bytes, so lengths above 255 wrap.
                wifi_payload[0] = ssidString.length;
                output[HEADER_LEN+2] = (byte)(wifi_payload[0]);
                wifi_payload[0] = pwString.length;
                output[HEADER_LEN+3] = (byte)(wifi_payload[0]);

                // Copies exactly payLoadLenMax bytes from dataMark; advancing dataMark by the same
                // amount keeps the next frame contiguous with this one.
                System.arraycopy(data_payload, dataMark, output, HEADER_LEN+headerLen, payLoadLenMax);
                dataMark += payLoadLenMax;

                // let the queue manage the output pkt
                temp.add(output);
                sequence++;

            } else {
                // Final frame: sized to the remaining bytes, which may be fewer than
                // payLoadLenMax, and its break ends the loop.
                byte[] output = new byte[data_len-dataMark+headerLen+HEADER_LEN];
                setHeader(output, CtSoundCoreCommands.SOUNDCORE_COMMAND_WIFI_SETUP, data_len-dataMark+headerLen);

                int[] wifi_payload;
                wifi_payload = new int[1];
                wifi_payload[0] = 0;
                output[HEADER_LEN] = (byte)(wifi_payload[0]);
                wifi_payload[0] = sequence|0x00;          // clear the MSB
                output[HEADER_LEN+1] = (byte)(wifi_payload[0]);
                wifi_payload[0] = ssidString.length;
                output[HEADER_LEN+2] = (byte)(wifi_payload[0]);
                wifi_payload[0] = pwString.length;
                output[HEADER_LEN+3] = (byte)(wifi_payload[0]);

                System.arraycopy(data_payload, dataMark, output, HEADER_LEN+headerLen, data_len-dataMark);
                dataMark += (data_len-dataMark);

                // let the queue manage the output pkt
                temp.add(output);
                sequence++;
                break;
            }
        }

        return temp;
    }

    /**
     * Four-byte query frame: the header with length 1 and the GET_WIFI operation code.
     */
    static byte[] getWifi()
    {
        int payload_size = 1;
        byte[] output = new byte[payload_size+HEADER_LEN];
        setHeader(output, CtSoundCoreCommands.SOUNDCORE_COMMAND_WIFI_SETUP, payload_size);

        int[] data_payload = new int[1];
        data_payload[0] = WifiSetup.OPERATIONS.GET_WIFI.getValue();
        output[HEADER_LEN] = (byte)data_payload[0];
        return output;
    }

    /**
     * Same shape as getWifi, carrying the advance-support operation code.
     */
    static byte[] getAdvanceSettingSupport() {
        int payload_size = 1;
        byte[] output = new byte[payload_size+HEADER_LEN];
        setHeader(output, CtSoundCoreCommands.SOUNDCORE_COMMAND_WIFI_SETUP, payload_size);

        int[] data_payload;
        data_payload = new int[] {WifiSetup.OPERATIONS.GET_ADVANCE_SUPPORT.getValue()};

        output[HEADER_LEN] = (byte)(data_payload[0]);

        return output;
    }

    /**
     * Payload is three bytes: the operation code, security, and a trailing byte left at 0.
     */
    static byte[] getStaticIP(int security)
    {
        int payload_size = 3;
        byte[] output = new byte[payload_size+HEADER_LEN];
        setHeader(output, CtSoundCoreCommands.SOUNDCORE_COMMAND_WIFI_SETUP, payload_size);

        int[] data_payload;
        data_payload = new int[] {WifiSetup.OPERATIONS.GET_STATIC_IP.getValue()};
        output[HEADER_LEN+0] = (byte)(data_payload[0]);
        data_payload = new int[] {security};
        output[HEADER_LEN+1] = (byte)(data_payload[0]);

        return output;
    }

    /**
     * Writes one fixed 22-byte payload: operation code, 0, 19, security, authType, then ip,
     * netMask, one netMaskWriteLength byte, gateWay and dns1, each address array in reverse order.
     * The 22 bytes fit exactly when all four arrays have four entries (5+4+4+1+4+4). Longer arrays
     * write past the end and throw ArrayIndexOutOfBoundsException, and ip and netMask must not be
     * null.
     */
    static byte[] setStaticIP(int security, int authType, int[] ip, int[] netMask, int netMaskWriteLength, int[] gateWay, int[] dns1)
    {
        int payload_size = 22;
        byte[] output = new byte[payload_size+HEADER_LEN];
        setHeader(output, CtSoundCoreCommands.SOUNDCORE_COMMAND_WIFI_SETUP, payload_size);

        int[] data_payload;
        data_payload = new int[] {WifiSetup.OPERATIONS.SET_STATIC_IP.getValue()};
        output[HEADER_LEN+0] = (byte)(data_payload[0]);
        data_payload = new int[] {0};
        output[HEADER_LEN+1] = (byte)(data_payload[0]);
        data_payload = new int[] {19};
        output[HEADER_LEN+2] = (byte)(data_payload[0]);
        data_payload = new int[] {security};
        output[HEADER_LEN+3] = (byte)(data_payload[0]);
        data_payload = new int[] {authType};
        output[HEADER_LEN+4] = (byte)(data_payload[0]);

        // Reverses each array: ip {a,b,c,d} is written as d, c, b, a at payload offsets 5 to 8.
        for(int i=0; i<ip.length; i++)
        {
            output[HEADER_LEN+2+3+i] = (byte)(ip[ip.length-1-i]);
        }

        for(int i=0; i<netMask.length; i++)
        {
            output[HEADER_LEN+2+3+ip.length+i] = (byte)(netMask[netMask.length-1-i]);
        }
        // With four-entry ip and netMask this lands at payload offset 13, just before the gateway
        // at 14.
        output[HEADER_LEN+2+3+ip.length+netMask.length]=(byte)netMaskWriteLength;

        if(gateWay != null) {
            for (int i = 0; i < gateWay.length; i++) {
                output[HEADER_LEN + 2 + 3 + ip.length + netMask.length+1 + i] = (byte) (gateWay[gateWay.length - 1 - i]);
            }
        }

        // A null gateway keeps its four zero bytes, so the DNS stays in its own place.
        if(dns1 != null) {
            for (int i = 0; i < dns1.length; i++) {
                // With four-entry arrays the DNS bytes land at payload offsets 18 to 21, the last
                // four of the 22.
                output[HEADER_LEN+2+3+ip.length+netMask.length+1 + (gateWay != null ? gateWay.length : 4) + i] = (byte) (dns1[dns1.length - 1 - i]);
            }
        }


        return output;
    }

    /**
     * Uses the same fragmentation as setWifi, but every frame's operation byte is
     * SET_WIFI_STATIC_IP. The data buffer adds the address fields after the security byte:
     * reversed ip, reversed netMask, netMaskWriteLength, then reversed gateway and reversed dns1.
     * No authType byte is included.
     */
    static ArrayList<byte[]> setWifiStaticIP(String ssid, String pass, int security, int mtu, int[] ip, int[] netMask, int netMaskWriteLength, int[] gateWay, int[] dns1)
    {
        ArrayList<byte[]> temp;
        temp = new ArrayList<byte[]>();

        byte[] ssidString = new byte[0];
        try {
            ssidString = ssid.getBytes("UTF-8");
            CtUtilityLogger.d("EncodeWifiSetup", "ssidString: " + new String(ssidString, "UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        byte[] pwString = new byte[0];
        try {
            pwString = pass.getBytes("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }

        int headerLen = 4;
        int payLoadLenMax = mtu-headerLen;
        // A null gateway or DNS is sent as four zero bytes, as in setStaticIP.
        int data_len=ssidString.length+pwString.length+1+ip.length+netMask.length+1+(gateWay != null ? gateWay.length : 4)+(dns1 != null ? dns1.length : 4);
        // Example: a 4-byte SSID, an 8-byte password and four-entry arrays give data_len
        // 4+8+1+4+4+1+4+4 = 30, which mtu 20 splits into frames of 16 and 14 data bytes.
        byte[] data_payload = new byte[data_len];

        // Any exception while filling is printed and swallowed, leaving the rest of the buffer
        // zero, and the frames are still built from it.
        try {
            System.arraycopy(ssidString, 0, data_payload, 0, ssidString.length);
            System.arraycopy(pwString, 0, data_payload, ssidString.length, pwString.length);
            data_payload[ssidString.length+pwString.length] = (byte)security;
            for(int i=0; i<ip.length; i++)
            {
                // The ip starts right after the security byte; every later offset adds the lengths
                // of the fields before it, mirroring setStaticIP without its five-byte prefix.
                data_payload[ssidString.length+pwString.length+1+i] = (byte)(ip[ip.length-1-i]);
            }

            for(int i=0; i<netMask.length; i++)
            {
                data_payload[ssidString.length+pwString.length+1+ip.length+i] = (byte)(netMask[netMask.length-1-i]);
            }
            data_payload[ssidString.length+pwString.length+1+ip.length+netMask.length] = (byte)(netMaskWriteLength);

            if(gateWay != null) {
                for (int i = 0; i < gateWay.length; i++) {
                    data_payload[ssidString.length + pwString.length + 1 + ip.length + netMask.length + 1 + i] = (byte) (gateWay[gateWay.length - 1 - i]);
                }
            }

            if(dns1 != null) {
                for (int i = 0; i < dns1.length; i++) {
                    data_payload[ssidString.length + pwString.length + 1 + ip.length + netMask.length + 1 + (gateWay != null ? gateWay.length : 4) + i] = (byte) (dns1[dns1.length - 1 - i]);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        int dataMark = 0;
        int sequence = 0;

        while(true)
        {
            if((data_len-dataMark) <= 0)
            {
                break;
            }

            // Frames are split on byte count alone, so a field such as the ip can be divided
            // between two frames.
            if((data_len-dataMark) > payLoadLenMax)
            {
                byte[] output = new byte[payLoadLenMax+headerLen+HEADER_LEN];
                setHeader(output, CtSoundCoreCommands.SOUNDCORE_COMMAND_WIFI_SETUP, payLoadLenMax+headerLen);

                int[] wifi_payload;
                wifi_payload = new int[1];
                wifi_payload[0] = WifiSetup.OPERATIONS.SET_WIFI_STATIC_IP.getValue();
                output[HEADER_LEN] = (byte)(wifi_payload[0]);
                wifi_payload[0] = sequence|0x80;          // mask with the MSB to indicate next packet
                output[HEADER_LEN+1] = (byte)(wifi_payload[0]);
                wifi_payload[0] = ssidString.length;
                output[HEADER_LEN+2] = (byte)(wifi_payload[0]);
                wifi_payload[0] = pwString.length;
                output[HEADER_LEN+3] = (byte)(wifi_payload[0]);

                System.arraycopy(data_payload, dataMark, output, HEADER_LEN+headerLen, payLoadLenMax);
                dataMark += payLoadLenMax;

                // let the queue manage the output pkt
                temp.add(output);
                sequence++;

            } else {
                byte[] output = new byte[data_len-dataMark+headerLen+HEADER_LEN];
                setHeader(output, CtSoundCoreCommands.SOUNDCORE_COMMAND_WIFI_SETUP, data_len-dataMark+headerLen);

                int[] wifi_payload;
                wifi_payload = new int[1];
                wifi_payload[0] = WifiSetup.OPERATIONS.SET_WIFI_STATIC_IP.getValue();
                output[HEADER_LEN] = (byte)(wifi_payload[0]);
                wifi_payload[0] = sequence|0x00;          // clear the MSB
                output[HEADER_LEN+1] = (byte)(wifi_payload[0]);
                wifi_payload[0] = ssidString.length;
                output[HEADER_LEN+2] = (byte)(wifi_payload[0]);
                wifi_payload[0] = pwString.length;
                output[HEADER_LEN+3] = (byte)(wifi_payload[0]);

                System.arraycopy(data_payload, dataMark, output, HEADER_LEN+headerLen, data_len-dataMark);
                dataMark += (data_len-dataMark);

                // let the queue manage the output pkt
                temp.add(output);
                sequence++;
                break;
            }
        }

        return temp;
    }

    /**
     * Four-byte query frame: the header with length 1 and the connection-state operation code.
     */
    static byte[] getWifiConnectionState()
    {
        int payload_size = 1;
        byte[] output = new byte[payload_size+HEADER_LEN];
        setHeader(output, CtSoundCoreCommands.SOUNDCORE_COMMAND_WIFI_SETUP, payload_size);

        int[] data_payload = new int[1];
        data_payload[0] = WifiSetup.OPERATIONS.GET_WIFI_CONNECTION_STATE.getValue();
        output[HEADER_LEN] = (byte)data_payload[0];
        return output;
    }
}
