package com.actions.ibluz.ota.updater;

/**
 * Where OTAUpdater hands each framed packet it wants sent to the device.
 */
public interface OnSendOtaDataListener {
    void onSend(byte[] data);
}
