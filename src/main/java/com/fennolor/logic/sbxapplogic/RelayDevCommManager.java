package com.fennolor.logic.sbxapplogic;

import com.fennolor.lib.protocolmgr.CtProtocolMgr;
import com.fennolor.lib.protocolmgr.definitions.SelfFirmwareUpdate;

/**
 * Builds protocol commands that can be sent to a relay device.
 */
public class RelayDevCommManager {
    /**
     * Get the relay command which can be sent to a relay device
     * @param cmd Command id.
     * @param param Optional parameters.
     * @param ctProtocolMgr An instance of connected CT protocol manager.
     * @return the command bytes, or null for an unknown command id
     */
    public static byte[] matchRelayCommand(int cmd, Object[] param, CtProtocolMgr ctProtocolMgr) {
        byte[] byteSend = null;
        // Case 5 needs Integers in param[0] and param[1], and case 195 needs one in param[0]. A
        // shorter array or other types throw. Cases 99 and 151 ignore param, so it may be null
        // there. ctProtocolMgr must be non-null for the listed ids.
        switch (cmd) {
            case 99:
                byteSend = ctProtocolMgr.getDeviceModeAvailability();
                break;

            case 5:
                byteSend = ctProtocolMgr.getDeviceFWVersion((Integer)param[0], (Integer)param[1]);
                break;

            case 195:
                byteSend = ctProtocolMgr.getDeviceSerialNumber((Integer)param[0]);
                break;

            case 151:
                byteSend = ctProtocolMgr.getLastCheckFW(SelfFirmwareUpdate.OPERATIONS.GET_LAST_CHECK.getValue());
                break;
        }

        return byteSend;
    }
}
