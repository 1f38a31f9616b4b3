package com.fennolor.lib.protocolmgr;

import com.fennolor.lib.protocolmgr.definitions.BatteryStatus;

public class EncodeBatteryStatus {
   private static final int HEADER_LEN = 3;

   private static void setHeader(byte[] packet, int featureClass, int length) {
       int i = 0;
       packet[i++] = 0x5A;
       packet[i++] = (byte) featureClass;
       packet[i++] = (byte) length;
   }

   /**
    * Uses the same class 39 and length 1 as EncodeBatteryLevel. The BatteryStatus operation code
    * is the only byte that differs.
    */
   static byte[] getBatteryStatusSupport() {
       byte[] packet = new byte[HEADER_LEN + 1];
       int i = 0;
       setHeader(packet, 39, 1);
       i = HEADER_LEN;
       packet[i++] = (byte) BatteryStatus.OPERATIONS.GET_BATTERY_STATUS_SUPPORT.getValue();
       return packet;
   }

   static byte[] getBatteryStatus() {
       byte[] packet = new byte[HEADER_LEN + 1];
       int i = 0;
       setHeader(packet, 39, 1);
       i = HEADER_LEN;
       packet[i++] = (byte) BatteryStatus.OPERATIONS.GET_BATTERY_STATUS.getValue();
       return packet;
   }
}
