/*
 * Callback for recent-music operations; createEntry calls only onDone.
 */
package com.fennolor.apps.sbcommand.widget.dashboard;

public interface RecentMusicCallback {
    void onDone();

    void onGetCount(int count);

    void onGetIsExist(boolean isExist);
}
