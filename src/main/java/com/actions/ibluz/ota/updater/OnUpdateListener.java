package com.actions.ibluz.ota.updater;

/**
 * Progress and outcome of OTAUpdater.startUpdate. Error codes are OTAUpdater's ERROR_* values.
 */
public interface OnUpdateListener {
    /**
     * packageNum is the last package the device acknowledged (from 0) of packageCount in part partId.
     */
    void onUpdateProgress(int packageNum, int packageCount, int partId);

    void onUpdateComplete();

    void onUpdateError(int errorCode);
}
