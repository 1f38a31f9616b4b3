package com.actions.ibluz.ota.updater;

/**
 * Takes the packets the device sends back over the OTA link.
 */
public interface OnReceiveOtaDataListener {
    void onReceive(byte[] data);
}
