package com.fennolor.lib.protocolmgr;

import com.fennolor.lib.protocolmgr.definitions.BatteryStatus;
import com.fennolor.lib.protocolmgr.definitions.CtSoundCoreCommands;

public class EncodeBatteryStatus {
   private static final int HEADER_LEN = 3;

   private static void setHeader(byte[] packet, int featureClass, int length) {
       int i = 0;
       packet[i++] = CtSoundCoreCommands.SOUNDCORE_PROTOCOL_STARTID;
       packet[i++] = (byte) featureClass;
       packet[i++] = (byte) length;
   }

   /**
    * Class 40 (0x28): its operation codes are the same numbers as EncodeBatteryLevel's, so the
    * class tells the two apart (the app reads battery status answers under 40).
    */
   static byte[] getBatteryStatusSupport() {
       byte[] packet = new byte[HEADER_LEN + 1];
       int i = 0;
       setHeader(packet, CtSoundCoreCommands.SOUNDCORE_COMMAND_BATTERYSTATUS, 1);
       i = HEADER_LEN;
       packet[i++] = (byte) BatteryStatus.OPERATIONS.GET_BATTERY_STATUS_SUPPORT.getValue();
       return packet;
   }

   static byte[] getBatteryStatus() {
       byte[] packet = new byte[HEADER_LEN + 1];
       int i = 0;
       setHeader(packet, CtSoundCoreCommands.SOUNDCORE_COMMAND_BATTERYSTATUS, 1);
       i = HEADER_LEN;
       packet[i++] = (byte) BatteryStatus.OPERATIONS.GET_BATTERY_STATUS.getValue();
       return packet;
   }
}
