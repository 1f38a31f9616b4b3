/*
 * Stand-in for com.actions.ibluz.manager.IAuxManager of the speaker chipset vendor's SDK (not
 * published anywhere): the line-in source. Only what the app calls.
 */
package com.actions.ibluz.manager;

public interface IAuxManager {
    void mute();

    void setOnAuxUIChangedListener(BluzManagerData.OnAuxUIChangedListener listener);
}
