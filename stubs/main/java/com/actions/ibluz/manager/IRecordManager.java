/*
 * Stand-in for com.actions.ibluz.manager.IRecordManager of the speaker chipset vendor's SDK (not
 * published anywhere): recording on the speaker. Only what the app calls.
 */
package com.actions.ibluz.manager;

public interface IRecordManager {
    void recStart();

    void recPause();

    void recStop();

    void setOnRecordUIChangedListener(BluzManagerData.OnRecordUIChangedListener listener);
}
