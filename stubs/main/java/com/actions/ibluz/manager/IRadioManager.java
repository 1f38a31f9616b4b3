/*
 * Stand-in for com.actions.ibluz.manager.IRadioManager of the speaker chipset vendor's SDK (not
 * published anywhere): the speaker's FM radio. getList and getCurrentChannel answer what the
 * speaker last reported. Only what the app calls.
 */
package com.actions.ibluz.manager;

import java.util.List;

public interface IRadioManager {
    void scan();

    void cancelScan();

    List<BluzManagerData.RadioEntry> getList();

    int getCurrentChannel();

    void select(int channel);

    void setBand(int band);

    void switchMute();

    void setOnRadioUIChangedListener(BluzManagerData.OnRadioUIChangedListener listener);

    void setOnScanCompletionListener(BluzManagerData.OnScanCompletionListener listener);
}
