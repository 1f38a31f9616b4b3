/*
 * Stand-in for com.actions.ibluz.manager.IUSoundManager of the speaker chipset vendor's SDK (not
 * published anywhere): playback control while the speaker is a USB sound card. Only what the app
 * calls.
 */
package com.actions.ibluz.manager;

public interface IUSoundManager {
    void play();

    void pause();

    void next();

    void previous();

    void setOnUSoundUIChangedListener(BluzManagerData.OnUSoundUIChangedListener listener);
}
