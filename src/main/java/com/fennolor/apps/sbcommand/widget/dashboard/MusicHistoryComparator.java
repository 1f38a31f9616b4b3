/*
 * Orders music history entries by the text of their last-played time, so values compare character
 * by character: equal-length values order numerically, but "9" sorts after "10".
 */
package com.fennolor.apps.sbcommand.widget.dashboard;

import com.fennolor.libs.database.MusicHistory.MusicHistory;

import java.util.Comparator;

class MusicHistoryComparator implements Comparator<MusicHistory> {
    @Override
    public int compare(MusicHistory t1, MusicHistory t2) {
        return String.valueOf(t1.getLastPlayedTime()).compareTo(
                String.valueOf(t2.getLastPlayedTime()));
    }
}
