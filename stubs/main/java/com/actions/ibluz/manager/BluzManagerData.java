/*
 * Stand-in for com.actions.ibluz.manager.BluzManagerData of the speaker chipset vendor's SDK (not
 * published anywhere): the listener interfaces and entry types of the stand-in BluzManager and its
 * managers. Only the members the app uses.
 */
package com.actions.ibluz.manager;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

public class BluzManagerData {

    public interface OnManagerReadyListener {
        void onReady();
    }

    public interface OnCustomCommandListener {
        void onReady(int key, int firstParam, int secondParam, byte[] data);
    }

    public interface OnCustomDataListener {
        void onReady(byte[] data);
    }

    /** Handed with a dialog request from the speaker. */
    public interface CallbackListener {
    }

    public interface OnMessageListener {
        void onToast(int id);

        void onDialog(int titleId, int msgId, CallbackListener listener);

        void onCancel();
    }

    public interface OnGlobalUIChangedListener {
        void onModeChanged(int mode);

        void onVolumeChanged(int volume, boolean muted);

        void onBatteryChanged(int level, boolean charging);

        void onEQChanged(int eq);
    }

    public interface OnHotplugChangedListener {
        void onCardChanged(boolean inserted);

        void onUhostChanged(boolean inserted);

        void onLineinChanged(boolean inserted);

        void onUSBSoundChanged(boolean inserted);

        void onAntennaChanged(boolean inserted);
    }

    public interface OnDAEChangedListener {
        void onDAEModeChanged(int mode);

        void onDAEOptionChanged(byte option);
    }

    public interface OnMusicUIChangedListener {
        void onStateChanged(int state);

        void onLoopChanged(int loopMode);
    }

    public interface OnMusicEntryChangedListener {
        void onChanged(MusicEntry entry);
    }

    public interface OnPListEntryReadyListener {
        void onReady(List<PListEntry> list);
    }

    public interface OnRemoteMusicFoldersReadyListener {
        void onReady(List<RemoteMusicFolder> list);
    }

    public interface OnRemoteMusicFoldersStatusListener {
        void onSuccess(RemoteMusicFoldersStatus status);

        void onFail(int errorCode);
    }

    public interface OnUSoundUIChangedListener {
        void onStateChanged(int state);
    }

    public interface OnAuxUIChangedListener {
        void onStateChanged(int state);
    }

    public interface OnRecordUIChangedListener {
        void onStateChanged(int state);

        void onRecordTimeChanged(int h, int m, int s);
    }

    public interface OnRadioUIChangedListener {
        void onStateChanged(int state);

        void onChannelChanged(int channel);

        void onBandChanged(int band);
    }

    public interface OnScanCompletionListener {
        void onCompletion(List<RadioEntry> entryList);
    }

    public interface OnAlarmUIChangedListener {
        void onStateChanged(int state);
    }

    /** The track playing on the speaker. */
    public static class MusicEntry {
        public int index;
        public String name;
        public String artist;
        public String album;
        public String genre;
        public String mimeType;
    }

    /** One track of the speaker's play list. */
    public static class PListEntry {
        public int index;
        public String name;
    }

    /** One music folder on the speaker's card or USB drive: its tracks are begin to end. */
    public static class RemoteMusicFolder implements Serializable {
        private static final long serialVersionUID = 1L;
        public String name;
        public int musicBeginIndex;
        public int musicEndIndex;
    }

    /** State of the speaker's folder scan; contentChangeId changes when the media changes. */
    public static class RemoteMusicFoldersStatus {
        public int scanStatus;
        public int totalFolderNum;
        public int showWay;
        public int contentChangeId;
        public String macAddress;
    }

    public static class RadioEntry {
        public int channel;
    }

    public static class AlarmEntry {
        public int index;
        public int hour;
        public int minute;
        public boolean[] repeat = new boolean[7];
        public int ringId;
        public int ringType;
        public boolean state;
        public String title;

        @Override
        public String toString() {
            return "AlarmEntry{index=" + index + ", " + hour + ":" + minute + ", repeat=" + Arrays.toString(repeat)
                    + ", ringId=" + ringId + ", ringType=" + ringType + ", state=" + state + ", title=" + title + "}";
        }
    }

    /** An alarm ring: source and id on the speaker. */
    public static class RingEntry {
        public int source;
        public int id;
        public String name;
    }

    /** A folder alarm rings can be taken from. */
    public static class FolderEntry {
        public int value;
        public int modeCommand;
        public String name;
    }
}
