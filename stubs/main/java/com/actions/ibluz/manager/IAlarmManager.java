/*
 * Stand-in for com.actions.ibluz.manager.IAlarmManager of the speaker chipset vendor's SDK (not
 * published anywhere): the speaker's alarms. The lists answer what the speaker last reported,
 * with the app's own set/remove applied. Only what the app calls.
 */
package com.actions.ibluz.manager;

import java.util.List;

public interface IAlarmManager {
    List<BluzManagerData.AlarmEntry> getList();

    List<BluzManagerData.RingEntry> getRingList();

    List<BluzManagerData.FolderEntry> getRingFolderList();

    void set(BluzManagerData.AlarmEntry entry);

    void remove(BluzManagerData.AlarmEntry entry);

    void removeAll();

    void off();

    void snooze();

    void setSnoozeMessage(int snoozeTime, int snoozeType, int wakeupType);

    void setOnAlarmUIChangedListener(BluzManagerData.OnAlarmUIChangedListener listener);
}
