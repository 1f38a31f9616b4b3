/*
 * Stand-in for com.actions.ibluz.manager.BluzManager of the speaker chipset vendor's SDK (not
 * published anywhere). Works over the stand-in IBluzDevice link to the speaker: it hands the app
 * its managers, passes custom commands and custom data both ways, sends the app's requests, and
 * turns the speaker's events and lists into the app's listener calls (on the main thread).
 *
 * Frames (payload numbers little-endian):
 *   KIND_COMMAND  both ways: key (4), first param (4), second param (4), data
 *   KIND_DATA     both ways: the raw bytes (the OTA updater's packets)
 *   KIND_REQUEST  app to speaker: manager (1), op (1), int count (1), ints (4 each), UTF-8 text
 *   KIND_EVENT    speaker to app: event (1), ints (4 each)
 *   KIND_LIST     speaker to app: manager (1), op (1), UTF-8 lines of tab-separated fields
 * Only the app's members, plus the frame constants.
 */
package com.actions.ibluz.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.actions.ibluz.factory.IBluzDevice;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class BluzManager {
    private static final String TAG = "BluzManager";

    public static final int KIND_COMMAND = 1;
    public static final int KIND_DATA = 2;
    public static final int KIND_REQUEST = 3;
    public static final int KIND_EVENT = 4;
    public static final int KIND_LIST = 5;

    /** Managers named in requests and lists. */
    public static final int MGR_GLOBAL = 0, MGR_MUSIC = 1, MGR_RADIO = 2, MGR_ALARM = 3,
            MGR_USOUND = 4, MGR_RECORD = 5, MGR_AUX = 6;

    /** Request ops (per manager). */
    public static final int OP_SET_MODE = 1, OP_SET_VOLUME = 2, OP_SWITCH_MUTE = 3, OP_SET_TIME = 4,
            OP_SET_FOREGROUND = 5, OP_GET_FOLDER_LIST = 6;
    public static final int OP_PLAY = 1, OP_PAUSE = 2, OP_NEXT = 3, OP_PREVIOUS = 4, OP_SELECT = 5,
            OP_SET_LOOP = 6, OP_GET_PLIST = 7, OP_GET_FOLDERS = 8, OP_GET_FOLDERS_STATUS = 9,
            OP_MUTE = 10, OP_SCAN = 11, OP_CANCEL_SCAN = 12, OP_SET_BAND = 13, OP_REC_START = 14,
            OP_REC_PAUSE = 15, OP_REC_STOP = 16, OP_ALARM_SET = 17, OP_ALARM_REMOVE = 18,
            OP_ALARM_REMOVE_ALL = 19, OP_ALARM_OFF = 20, OP_SNOOZE = 21, OP_SET_SNOOZE = 22;
    /** List ops the speaker sends without being asked. */
    public static final int LIST_MUSIC_ENTRY = 30, LIST_RADIO = 31, LIST_ALARMS = 32, LIST_RINGS = 33,
            LIST_RING_FOLDERS = 34;

    /** Events from the speaker. */
    public static final int EV_MODE = 1, EV_VOLUME = 2, EV_BATTERY = 3, EV_EQ = 4, EV_HOTPLUG = 5,
            EV_DAE_MODE = 6, EV_DAE_OPTION = 7, EV_MUSIC_STATE = 8, EV_MUSIC_LOOP = 9, EV_MUSIC_INFO = 10,
            EV_USOUND_STATE = 11, EV_AUX_STATE = 12, EV_RECORD_STATE = 13, EV_RECORD_TIME = 14,
            EV_RADIO_STATE = 15, EV_RADIO_CHANNEL = 16, EV_RADIO_BAND = 17, EV_ALARM_STATE = 18, EV_TOAST = 19;
    /** EV_HOTPLUG's first value. */
    public static final int HOTPLUG_CARD = 0, HOTPLUG_UHOST = 1, HOTPLUG_LINEIN = 2, HOTPLUG_USOUND = 3,
            HOTPLUG_ANTENNA = 4;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private IBluzDevice device;

    private BluzManagerData.OnCustomCommandListener customCommandListener;
    private BluzManagerData.OnCustomDataListener customDataListener;
    private BluzManagerData.OnMessageListener messageListener;
    private BluzManagerData.OnGlobalUIChangedListener globalUIListener;
    private BluzManagerData.OnHotplugChangedListener hotplugListener;
    private BluzManagerData.OnDAEChangedListener daeListener;

    private final MusicManager music = new MusicManager();
    private final RadioManager radio = new RadioManager();
    private final AlarmManager alarm = new AlarmManager();
    private final USoundManager usound = new USoundManager();
    private final RecordManager record = new RecordManager();
    private final AuxManager aux = new AuxManager();
    private boolean contentChanged;

    public BluzManager(Context context, IBluzDevice device, BluzManagerData.OnManagerReadyListener listener) {
        this.device = device;
        device.setOnFrameListener(new IBluzDevice.OnFrameListener() {
            @Override
            public void onFrame(int kind, byte[] payload) {
                dispatch(kind, payload);
            }
        });
        ready(listener);
    }

    /** A key is the command type in its high byte and the command in its low byte. */
    public static int buildKey(int type, int cmd) {
        return ((type & 0xff) << 8) | (cmd & 0xff);
    }

    private void ready(final BluzManagerData.OnManagerReadyListener listener) {
        if (listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (device != null) {
                    listener.onReady();
                }
            }
        });
    }

    public IMusicManager getMusicManager(BluzManagerData.OnManagerReadyListener listener) {
        ready(listener);
        return music;
    }

    public IRadioManager getRadioManager(BluzManagerData.OnManagerReadyListener listener) {
        ready(listener);
        return radio;
    }

    public IAlarmManager getAlarmManager(BluzManagerData.OnManagerReadyListener listener) {
        ready(listener);
        return alarm;
    }

    public IUSoundManager getUSoundManager(BluzManagerData.OnManagerReadyListener listener) {
        ready(listener);
        return usound;
    }

    public IRecordManager getRecordManager(BluzManagerData.OnManagerReadyListener listener) {
        ready(listener);
        return record;
    }

    public IAuxManager getAuxManager(BluzManagerData.OnManagerReadyListener listener) {
        ready(listener);
        return aux;
    }

    public void sendCustomCommand(int key, int firstParam, int secondParam, byte[] data) {
        int length = data == null ? 0 : data.length;
        ByteBuffer b = ByteBuffer.allocate(12 + length).order(ByteOrder.LITTLE_ENDIAN);
        b.putInt(key).putInt(firstParam).putInt(secondParam);
        if (data != null) {
            b.put(data);
        }
        send(KIND_COMMAND, b.array());
    }

    public void sendCustomData(byte[] data) {
        send(KIND_DATA, data);
    }

    public void setMode(int mode) {
        request(MGR_GLOBAL, OP_SET_MODE, null, mode);
    }

    public void setVolume(int volume) {
        request(MGR_GLOBAL, OP_SET_VOLUME, null, volume);
    }

    public void switchMute() {
        request(MGR_GLOBAL, OP_SWITCH_MUTE, null);
    }

    /** Sets the speaker's clock to the phone's local time. */
    public void setSystemTime() {
        Calendar c = Calendar.getInstance();
        request(MGR_GLOBAL, OP_SET_TIME, null, c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1,
                c.get(Calendar.DAY_OF_MONTH), c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE),
                c.get(Calendar.SECOND));
    }

    public void setForeground(boolean foreground) {
        request(MGR_GLOBAL, OP_SET_FOREGROUND, null, foreground ? 1 : 0);
    }

    /** Asks the speaker to refresh its folder list; the answer comes as a music info event. */
    public void getMusicFolderList() {
        request(MGR_GLOBAL, OP_GET_FOLDER_LIST, null);
    }

    /** Whether the speaker's media changed, as last reported. */
    public boolean isContentChanged() {
        return contentChanged;
    }

    public void setOnCustomCommandListener(BluzManagerData.OnCustomCommandListener listener) {
        customCommandListener = listener;
    }

    public void setOnCustomDataListener(BluzManagerData.OnCustomDataListener listener) {
        customDataListener = listener;
    }

    public void setOnMessageListener(BluzManagerData.OnMessageListener listener) {
        messageListener = listener;
    }

    public void setOnGlobalUIChangedListener(BluzManagerData.OnGlobalUIChangedListener listener) {
        globalUIListener = listener;
    }

    public void setOnHotplugChangedListener(BluzManagerData.OnHotplugChangedListener listener) {
        hotplugListener = listener;
    }

    public void setOnDAEChangedListener(BluzManagerData.OnDAEChangedListener listener) {
        daeListener = listener;
    }

    /** Detaches from the link; nothing more is sent or reported. */
    public void release() {
        if (device != null) {
            device.setOnFrameListener(null);
            device = null;
        }
    }

    private void send(int kind, byte[] payload) {
        if (device == null) {
            Log.w(TAG, "released, frame dropped");
            return;
        }
        device.send(kind, payload);
    }

    private void request(int manager, int op, String text, int... args) {
        byte[] t = text == null ? new byte[0] : text.getBytes(StandardCharsets.UTF_8);
        ByteBuffer b = ByteBuffer.allocate(3 + args.length * 4 + t.length).order(ByteOrder.LITTLE_ENDIAN);
        b.put((byte) manager).put((byte) op).put((byte) args.length);
        for (int a : args) {
            b.putInt(a);
        }
        b.put(t);
        send(KIND_REQUEST, b.array());
    }

    private void dispatch(int kind, byte[] payload) {
        ByteBuffer b = ByteBuffer.wrap(payload).order(ByteOrder.LITTLE_ENDIAN);
        switch (kind) {
            case KIND_COMMAND:
                if (customCommandListener != null) {
                    int key = b.getInt();
                    int first = b.getInt();
                    int second = b.getInt();
                    byte[] data = new byte[b.remaining()];
                    b.get(data);
                    customCommandListener.onReady(key, first, second, data);
                }
                break;
            case KIND_DATA:
                if (customDataListener != null) {
                    customDataListener.onReady(payload);
                }
                break;
            case KIND_EVENT:
                int event = b.get() & 0xff;
                int[] v = new int[b.remaining() / 4];
                for (int i = 0; i < v.length; i++) {
                    v[i] = b.getInt();
                }
                onEvent(event, v);
                break;
            case KIND_LIST:
                int manager = b.get() & 0xff;
                int op = b.get() & 0xff;
                String text = new String(payload, 2, payload.length - 2, StandardCharsets.UTF_8);
                List<String[]> rows = new ArrayList<>();
                for (String line : text.split("\n")) {
                    if (!line.isEmpty()) {
                        rows.add(line.split("\t", -1));
                    }
                }
                onList(manager, op, rows);
                break;
            default:
                Log.w(TAG, "unknown frame kind " + kind);
        }
    }

    private void onEvent(int event, int[] v) {
        switch (event) {
            case EV_MODE:
                if (globalUIListener != null) globalUIListener.onModeChanged(v[0]);
                break;
            case EV_VOLUME:
                if (globalUIListener != null) globalUIListener.onVolumeChanged(v[0], v[1] != 0);
                break;
            case EV_BATTERY:
                if (globalUIListener != null) globalUIListener.onBatteryChanged(v[0], v[1] != 0);
                break;
            case EV_EQ:
                if (globalUIListener != null) globalUIListener.onEQChanged(v[0]);
                break;
            case EV_HOTPLUG:
                if (hotplugListener == null) break;
                boolean in = v[1] != 0;
                switch (v[0]) {
                    case HOTPLUG_CARD: hotplugListener.onCardChanged(in); break;
                    case HOTPLUG_UHOST: hotplugListener.onUhostChanged(in); break;
                    case HOTPLUG_LINEIN: hotplugListener.onLineinChanged(in); break;
                    case HOTPLUG_USOUND: hotplugListener.onUSBSoundChanged(in); break;
                    case HOTPLUG_ANTENNA: hotplugListener.onAntennaChanged(in); break;
                    default: break;
                }
                break;
            case EV_DAE_MODE:
                if (daeListener != null) daeListener.onDAEModeChanged(v[0]);
                break;
            case EV_DAE_OPTION:
                if (daeListener != null) daeListener.onDAEOptionChanged((byte) v[0]);
                break;
            case EV_MUSIC_STATE:
                if (music.uiListener != null) music.uiListener.onStateChanged(v[0]);
                break;
            case EV_MUSIC_LOOP:
                if (music.uiListener != null) music.uiListener.onLoopChanged(v[0]);
                break;
            case EV_MUSIC_INFO:
                music.pListSize = v[0];
                music.position = v[1];
                music.duration = v[2];
                contentChanged = v[3] != 0;
                break;
            case EV_USOUND_STATE:
                if (usound.listener != null) usound.listener.onStateChanged(v[0]);
                break;
            case EV_AUX_STATE:
                if (aux.listener != null) aux.listener.onStateChanged(v[0]);
                break;
            case EV_RECORD_STATE:
                if (record.listener != null) record.listener.onStateChanged(v[0]);
                break;
            case EV_RECORD_TIME:
                if (record.listener != null) record.listener.onRecordTimeChanged(v[0], v[1], v[2]);
                break;
            case EV_RADIO_STATE:
                if (radio.uiListener != null) radio.uiListener.onStateChanged(v[0]);
                break;
            case EV_RADIO_CHANNEL:
                radio.channel = v[0];
                if (radio.uiListener != null) radio.uiListener.onChannelChanged(v[0]);
                break;
            case EV_RADIO_BAND:
                if (radio.uiListener != null) radio.uiListener.onBandChanged(v[0]);
                break;
            case EV_ALARM_STATE:
                if (alarm.listener != null) alarm.listener.onStateChanged(v[0]);
                break;
            case EV_TOAST:
                if (messageListener != null) messageListener.onToast(v[0]);
                break;
            default:
                Log.w(TAG, "unknown event " + event);
        }
    }

    private void onList(int manager, int op, List<String[]> rows) {
        if (manager == MGR_MUSIC && op == OP_GET_PLIST) {
            List<BluzManagerData.PListEntry> list = new ArrayList<>();
            for (String[] r : rows) {
                BluzManagerData.PListEntry e = new BluzManagerData.PListEntry();
                e.index = Integer.parseInt(r[0]);
                e.name = r[1];
                list.add(e);
            }
            BluzManagerData.OnPListEntryReadyListener l = music.pListListener;
            music.pListListener = null;
            if (l != null) l.onReady(list);
        } else if (manager == MGR_MUSIC && op == OP_GET_FOLDERS) {
            List<BluzManagerData.RemoteMusicFolder> list = new ArrayList<>();
            for (String[] r : rows) {
                BluzManagerData.RemoteMusicFolder f = new BluzManagerData.RemoteMusicFolder();
                f.name = r[0];
                f.musicBeginIndex = Integer.parseInt(r[1]);
                f.musicEndIndex = Integer.parseInt(r[2]);
                list.add(f);
            }
            BluzManagerData.OnRemoteMusicFoldersReadyListener l = music.foldersListener;
            music.foldersListener = null;
            if (l != null) l.onReady(list);
        } else if (manager == MGR_MUSIC && op == OP_GET_FOLDERS_STATUS) {
            BluzManagerData.OnRemoteMusicFoldersStatusListener l = music.statusListener;
            music.statusListener = null;
            if (l == null) return;
            String[] r = rows.isEmpty() ? new String[]{"-1"} : rows.get(0);
            if (r.length < 5) {
                l.onFail(Integer.parseInt(r[0]));
                return;
            }
            BluzManagerData.RemoteMusicFoldersStatus s = new BluzManagerData.RemoteMusicFoldersStatus();
            s.scanStatus = Integer.parseInt(r[0]);
            s.totalFolderNum = Integer.parseInt(r[1]);
            s.showWay = Integer.parseInt(r[2]);
            s.contentChangeId = Integer.parseInt(r[3]);
            s.macAddress = r[4];
            l.onSuccess(s);
        } else if (manager == MGR_MUSIC && op == LIST_MUSIC_ENTRY) {
            if (rows.isEmpty() || music.entryListener == null) return;
            String[] r = rows.get(0);
            BluzManagerData.MusicEntry e = new BluzManagerData.MusicEntry();
            e.index = Integer.parseInt(r[0]);
            e.name = r[1];
            e.artist = r[2];
            e.album = r[3];
            e.genre = r[4];
            e.mimeType = r[5];
            music.entryListener.onChanged(e);
        } else if (manager == MGR_RADIO && op == LIST_RADIO) {
            List<BluzManagerData.RadioEntry> list = new ArrayList<>();
            for (String[] r : rows) {
                BluzManagerData.RadioEntry e = new BluzManagerData.RadioEntry();
                e.channel = Integer.parseInt(r[0]);
                list.add(e);
            }
            radio.list = list;
            if (radio.scanning) {
                radio.scanning = false;
                if (radio.scanListener != null) radio.scanListener.onCompletion(new ArrayList<>(list));
            }
        } else if (manager == MGR_ALARM && op == LIST_ALARMS) {
            List<BluzManagerData.AlarmEntry> list = new ArrayList<>();
            for (String[] r : rows) {
                BluzManagerData.AlarmEntry e = new BluzManagerData.AlarmEntry();
                e.index = Integer.parseInt(r[0]);
                e.hour = Integer.parseInt(r[1]);
                e.minute = Integer.parseInt(r[2]);
                for (int d = 0; d < 7 && d < r[3].length(); d++) {
                    e.repeat[d] = r[3].charAt(d) == '1';
                }
                e.ringId = Integer.parseInt(r[4]);
                e.ringType = Integer.parseInt(r[5]);
                e.state = "1".equals(r[6]);
                e.title = r[7];
                list.add(e);
            }
            alarm.alarms = list;
        } else if (manager == MGR_ALARM && op == LIST_RINGS) {
            List<BluzManagerData.RingEntry> list = new ArrayList<>();
            for (String[] r : rows) {
                BluzManagerData.RingEntry e = new BluzManagerData.RingEntry();
                e.source = Integer.parseInt(r[0]);
                e.id = Integer.parseInt(r[1]);
                e.name = r[2];
                list.add(e);
            }
            alarm.rings = list;
        } else if (manager == MGR_ALARM && op == LIST_RING_FOLDERS) {
            List<BluzManagerData.FolderEntry> list = new ArrayList<>();
            for (String[] r : rows) {
                BluzManagerData.FolderEntry e = new BluzManagerData.FolderEntry();
                e.value = Integer.parseInt(r[0]);
                e.modeCommand = Integer.parseInt(r[1]);
                e.name = r[2];
                list.add(e);
            }
            alarm.ringFolders = list;
        } else {
            Log.w(TAG, "unknown list " + manager + "/" + op);
        }
    }

    private class MusicManager implements IMusicManager {
        BluzManagerData.OnMusicUIChangedListener uiListener;
        BluzManagerData.OnMusicEntryChangedListener entryListener;
        BluzManagerData.OnPListEntryReadyListener pListListener;
        BluzManagerData.OnRemoteMusicFoldersReadyListener foldersListener;
        BluzManagerData.OnRemoteMusicFoldersStatusListener statusListener;
        int pListSize;
        int position;
        int duration;

        @Override public void play() { request(MGR_MUSIC, OP_PLAY, null); }
        @Override public void pause() { request(MGR_MUSIC, OP_PAUSE, null); }
        @Override public void next() { request(MGR_MUSIC, OP_NEXT, null); }
        @Override public void previous() { request(MGR_MUSIC, OP_PREVIOUS, null); }
        @Override public void select(int index) { request(MGR_MUSIC, OP_SELECT, null, index); }
        @Override public void setLoopMode(int mode) { request(MGR_MUSIC, OP_SET_LOOP, null, mode); }
        @Override public int getPListSize() { return pListSize; }
        @Override public int getCurrentPosition() { return position; }
        @Override public int getDuration() { return duration; }

        @Override
        public void getPList(int start, int count, BluzManagerData.OnPListEntryReadyListener listener) {
            pListListener = listener;
            request(MGR_MUSIC, OP_GET_PLIST, null, start, count);
        }

        @Override
        public void getRemoteMusicFolders(int start, int count, BluzManagerData.OnRemoteMusicFoldersReadyListener listener) {
            foldersListener = listener;
            request(MGR_MUSIC, OP_GET_FOLDERS, null, start, count);
        }

        @Override
        public void getRemoteMusicFoldersStatus(BluzManagerData.OnRemoteMusicFoldersStatusListener listener) {
            statusListener = listener;
            request(MGR_MUSIC, OP_GET_FOLDERS_STATUS, null);
        }

        @Override public void setOnMusicUIChangedListener(BluzManagerData.OnMusicUIChangedListener l) { uiListener = l; }
        @Override public void setOnMusicEntryChangedListener(BluzManagerData.OnMusicEntryChangedListener l) { entryListener = l; }
    }

    private class USoundManager implements IUSoundManager {
        BluzManagerData.OnUSoundUIChangedListener listener;

        @Override public void play() { request(MGR_USOUND, OP_PLAY, null); }
        @Override public void pause() { request(MGR_USOUND, OP_PAUSE, null); }
        @Override public void next() { request(MGR_USOUND, OP_NEXT, null); }
        @Override public void previous() { request(MGR_USOUND, OP_PREVIOUS, null); }
        @Override public void setOnUSoundUIChangedListener(BluzManagerData.OnUSoundUIChangedListener l) { listener = l; }
    }

    private class AuxManager implements IAuxManager {
        BluzManagerData.OnAuxUIChangedListener listener;

        @Override public void mute() { request(MGR_AUX, OP_MUTE, null); }
        @Override public void setOnAuxUIChangedListener(BluzManagerData.OnAuxUIChangedListener l) { listener = l; }
    }

    private class RecordManager implements IRecordManager {
        BluzManagerData.OnRecordUIChangedListener listener;

        @Override public void recStart() { request(MGR_RECORD, OP_REC_START, null); }
        @Override public void recPause() { request(MGR_RECORD, OP_REC_PAUSE, null); }
        @Override public void recStop() { request(MGR_RECORD, OP_REC_STOP, null); }
        @Override public void setOnRecordUIChangedListener(BluzManagerData.OnRecordUIChangedListener l) { listener = l; }
    }

    private class RadioManager implements IRadioManager {
        BluzManagerData.OnRadioUIChangedListener uiListener;
        BluzManagerData.OnScanCompletionListener scanListener;
        List<BluzManagerData.RadioEntry> list = new ArrayList<>();
        int channel;
        boolean scanning;

        /** The speaker answers with the channels found (a radio list), which completes the scan. */
        @Override
        public void scan() {
            scanning = true;
            request(MGR_RADIO, OP_SCAN, null);
        }

        @Override
        public void cancelScan() {
            scanning = false;
            request(MGR_RADIO, OP_CANCEL_SCAN, null);
        }

        @Override public List<BluzManagerData.RadioEntry> getList() { return new ArrayList<>(list); }
        @Override public int getCurrentChannel() { return channel; }
        @Override public void select(int ch) { request(MGR_RADIO, OP_SELECT, null, ch); }
        @Override public void setBand(int band) { request(MGR_RADIO, OP_SET_BAND, null, band); }
        @Override public void switchMute() { request(MGR_RADIO, OP_MUTE, null); }
        @Override public void setOnRadioUIChangedListener(BluzManagerData.OnRadioUIChangedListener l) { uiListener = l; }
        @Override public void setOnScanCompletionListener(BluzManagerData.OnScanCompletionListener l) { scanListener = l; }
    }

    private class AlarmManager implements IAlarmManager {
        BluzManagerData.OnAlarmUIChangedListener listener;
        List<BluzManagerData.AlarmEntry> alarms = new ArrayList<>();
        List<BluzManagerData.RingEntry> rings = new ArrayList<>();
        List<BluzManagerData.FolderEntry> ringFolders = new ArrayList<>();

        @Override public List<BluzManagerData.AlarmEntry> getList() { return new ArrayList<>(alarms); }
        @Override public List<BluzManagerData.RingEntry> getRingList() { return new ArrayList<>(rings); }
        @Override public List<BluzManagerData.FolderEntry> getRingFolderList() { return new ArrayList<>(ringFolders); }

        /** Adds the alarm, or replaces the one with the same index. */
        @Override
        public void set(BluzManagerData.AlarmEntry e) {
            for (int i = 0; i < alarms.size(); i++) {
                if (alarms.get(i).index == e.index) {
                    alarms.remove(i);
                    break;
                }
            }
            alarms.add(e);
            int days = 0;
            for (int d = 0; d < e.repeat.length; d++) {
                if (e.repeat[d]) {
                    days |= 1 << d;
                }
            }
            request(MGR_ALARM, OP_ALARM_SET, e.title, e.index, e.hour, e.minute, days, e.ringId, e.ringType,
                    e.state ? 1 : 0);
        }

        @Override
        public void remove(BluzManagerData.AlarmEntry e) {
            alarms.remove(e);
            request(MGR_ALARM, OP_ALARM_REMOVE, null, e.index);
        }

        @Override
        public void removeAll() {
            alarms.clear();
            request(MGR_ALARM, OP_ALARM_REMOVE_ALL, null);
        }

        @Override public void off() { request(MGR_ALARM, OP_ALARM_OFF, null); }
        @Override public void snooze() { request(MGR_ALARM, OP_SNOOZE, null); }

        @Override
        public void setSnoozeMessage(int snoozeTime, int snoozeType, int wakeupType) {
            request(MGR_ALARM, OP_SET_SNOOZE, null, snoozeTime, snoozeType, wakeupType);
        }

        @Override public void setOnAlarmUIChangedListener(BluzManagerData.OnAlarmUIChangedListener l) { listener = l; }
    }
}
