package com.actions.ibluz.ota.updater;

/**
 * Answer to OTAUpdater.getFirmWareVersion: the device's firmware version and module name.
 */
public interface OnCheckFirmwareListener {
    void onCheckFWVersionSuccess(String versionName, String moduleNum);

    void onCheckFWVersionError(int errorCode);
}
