/*
 * Stand-in for com.actions.ibluz.manager.IMusicManager of the speaker chipset vendor's SDK (not
 * published anywhere): card/USB music playback on the speaker. Given out by the stand-in
 * BluzManager. Only what the app calls.
 */
package com.actions.ibluz.manager;

public interface IMusicManager {
    void play();

    void pause();

    void next();

    void previous();

    void select(int index);

    void setLoopMode(int mode);

    int getPListSize();

    int getCurrentPosition();

    int getDuration();

    void getPList(int start, int count, BluzManagerData.OnPListEntryReadyListener listener);

    void getRemoteMusicFolders(int start, int count, BluzManagerData.OnRemoteMusicFoldersReadyListener listener);

    void getRemoteMusicFoldersStatus(BluzManagerData.OnRemoteMusicFoldersStatusListener listener);

    void setOnMusicUIChangedListener(BluzManagerData.OnMusicUIChangedListener listener);

    void setOnMusicEntryChangedListener(BluzManagerData.OnMusicEntryChangedListener listener);
}
