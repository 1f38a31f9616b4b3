package com.fennolor.logic.sbxapplogic.vendor.ibluz;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import com.actions.ibluz.factory.IBluzDevice;
import com.actions.ibluz.manager.BluzManager;
import com.actions.ibluz.manager.BluzManagerData;
import com.actions.ibluz.manager.IAuxManager;
import com.actions.ibluz.manager.IMusicManager;
import com.actions.ibluz.manager.IRecordManager;
import com.fennolor.logic.sbxapplogic.DeviceUtils;
import com.fennolor.logic.sbxapplogic.IRemoteManager;
import com.fennolor.logic.sbxapplogic.Log;
import com.fennolor.logic.sbxapplogic.MusicHistory.MusicHistoryManager;
import com.fennolor.logic.sbxapplogic.PreferencesUtils;
import com.fennolor.logic.sbxapplogic.SbxDevice;
import com.fennolor.logic.sbxapplogic.SbxDeviceManager;

public class BluzRemoteManager implements IRemoteManager {
    private Context mAppContext = null;

    private SbxDeviceManager mDeviceManager = null;
    private SbxDevice mDevice = null;

    /**
     * 13 is the value disconnect() treats as disconnected, so starting here means a disconnect
     * before any connect sends no broadcast.
     */
    private int  mDeviceState = 13;
    private IBluzDevice mBluzConnector = null;
    private BluzManager mBluzManager = null;
    private IMusicManager mMusicManager = null;
    private IAuxManager mAuxManager = null;
    private IRecordManager mRecordManager = null;
    private boolean mIsMusicManagerReady = false;
    private boolean mIsAuxManagerReady = false;
    private boolean mIsRecordManagerReady = false;

    private int contentChangeId = 0;

    private int totalFolderNum = 0;

    public static String ERROR_MSG = "error_msg";

    private int mMusicListSize = 0;
    private int mMusicListSourceMode = -1;

    /**
     * Four flags, all false here. getFeatureFlag() returns this array itself, so a caller writing
     * into it changes this manager's state.
     */
    private boolean[] mFeatureFlag = {false,false,false,false};

    private boolean mIsTappedSong = false;

    private void initRecordManager() {
        if (mBluzManager != null) {
            Log.d("SbxAppLogic.BluzRemoteManager", "init Record Manager ********");
            // Reset before the new manager is requested, so the ready flag only turns true from
            // the latest manager's onReady callback.
            mIsRecordManagerReady = false;
            mRecordManager = mBluzManager.getRecordManager(new BluzManagerData.OnManagerReadyListener() {
                @Override
                public void onReady() {
                    Log.d("SbxAppLogic.BluzRemoteManager", "[initRecordManager] onReady !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
                    mIsRecordManagerReady = true;
                }
            });
            // The listener is attached right away, without waiting for onReady.
            mRecordManager.setOnRecordUIChangedListener(mOnRecordUIChangedListner);
        }
    }

    private void initAuxManager() {
        if (mBluzManager != null) {
            Log.d("SbxAppLogic.BluzRemoteManager", "init AUX Manager ********");
            // Reset before the new manager is requested, so the ready flag only turns true from
            // the latest manager's onReady callback.
            mIsAuxManagerReady = false;
            mAuxManager = mBluzManager.getAuxManager(new BluzManagerData.OnManagerReadyListener() {
                @Override
                public void onReady() {
                    Log.d("SbxAppLogic.BluzRemoteManager", "[initAuxManager] onReady !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
                    mIsAuxManagerReady = true;
                }
            });
            mAuxManager.setOnAuxUIChangedListener(mOnAUXUIChangedListener);
        }
    }

    /**
     * Implementation of [SYSTEM]
     */
    @Override
    public synchronized void connect(String deviceAddress) {
        Log.v("SbxAppLogic.BluzRemoteManager", "[connect]");
        try {
            // Only TYPE 2 devices are connected, and only when the requested address matches the
            // stored device, ignoring case. Any throwable is logged and swallowed.
            if (mDevice.TYPE == 2) {
                BluetoothDevice btDevice = mDevice.BLUETOOTHDEVICE;
                if (btDevice != null && btDevice.getAddress() != null
                        && btDevice.getAddress().equalsIgnoreCase(deviceAddress)) {

                    initBluzConnector();
                    if (mBluzConnector != null) {
                        mBluzConnector.connect(btDevice);
                    }
                }
            }
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
    }

    @Override
    public synchronized void disconnect(int disconnectReason) {
        Log.v("SbxAppLogic.BluzRemoteManager", "[disconnect]");
        try {
            if (mBluzConnector != null) {
                // The connector is always told to disconnect. The broadcast and the release run
                // only once per connected state, because the state is set to 13 first.
                mBluzConnector.disconnect(null);
                if (mDeviceState != 13) {
                    mDeviceState = 13;
                    sendBroadcast("com.fennolor.logic.sbxapplogic.action.OnDeviceDisconnected");
                    // The manager is released before the connector it was built on.
                    releaseBluzManager();
                    releaseBluzConnector();
                }
            }
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
    }

    /**
     * Static, so this flag is shared by every instance.
     */
    private static boolean mIsChangingModeAndTriggerPlay = false;

    @Override
    public synchronized void setDeviceMode(int activeDeviceMode) {
        int mode = -1;
        // Only the listed modes reach the device. Any other value becomes -1 and is dropped
        // without a call.
        switch (activeDeviceMode) {
            case 0:
                mode = 0;
                break;
            case 1:
                mode = 1;
                break;
            case 2:
                mode = 2;
                break;
            case 3:
                mode = 3;
                break;
            case 4:
                mode = 4;
                break;
            case 5:
                mode = 5;
                break;
            case 8:
                mode = 8;
                break;
            case 9:
                mode = 9;
                break;
            case 10:
                mode = 10;
                break;
            case 13:
                mode = 13;
                break;
            case 21:
                mode = 21;
                break;
            default:
                mode = -1;
                break;
        }

        if (mBluzManager != null) {
            if (mode >= 0) {
                Log.d("SbxAppLogic.BluzRemoteManager", "mBluzManager setMode " + mode);
                mBluzManager.setMode(mode);
            }
        }

    }

    @Override
    public boolean[] getFeatureFlag()
    {
        return this.mFeatureFlag;
    }


    @Override
    public void setDeviceMode(int activeDeviceMode, int wantedGolbalMode) {
        setDeviceMode(activeDeviceMode);
    }

    /**
     * Implementation of [PLAYBACK]
     */
    @Override
    public synchronized void play() {
        if (mMusicManager != null) {
            mMusicManager.play();
            Log.d("SbxAppLogic.BluzRemoteManager", "BluzRemoteManager Play");
        }
    }

    @Override
    public synchronized void pause() {
        if (mMusicManager != null) {
            mMusicManager.pause();
            Log.d("SbxAppLogic.BluzRemoteManager", "BluzRemoteManager Pause");
        }
    }

    @Override
    public synchronized void next() {
        if (mMusicManager != null) {
            mMusicManager.next();
            Log.d("SbxAppLogic.BluzRemoteManager", "[next] mMusicManager next triggered");
            mPlayedFileName = null;
        }
    }

    @Override
    public synchronized void previous() {
        if (mMusicManager != null) {
            mMusicManager.previous();
            Log.d("SbxAppLogic.BluzRemoteManager", "[prev] mMusicManager prev triggered");
            mPlayedFileName = null;
        }
    }

    @Override
    public synchronized void setLoopMode(int loopMode) {
        int mode = -1;

        // app loop mode -> device loop mode
        switch (loopMode) {
            case 1:
                mode = 1;
                break;

            case 2:
                mode = 0;
                break;

            case 3:
                mode = 3;
                break;

            default:
                break;
        }

        if (mMusicManager != null) {
            if (mode >= 0) {
                mMusicManager.setLoopMode(mode);
            }
        }
    }

    @Override
    public synchronized void setVolume(int volumeLevel) {
        if (mBluzManager != null) {
            Log.d("SbxAppLogic.BluzRemoteManager", "setVolume volumeLevel " + volumeLevel);
            mBluzManager.setVolume(volumeLevel);
        }
    }

    @Override
    public synchronized void setSubwooferVolume(float subwooferVolumeLevel) {
    }

    @Override
    public synchronized void setVolumeUp() {
        Log.d("SbxAppLogic.BluzRemoteManager", "[setVolumeUp]");
        if (mBluzManager != null) {
            // The level is changed on the device model before it is sent, then clamped to a
            // per-model ceiling. For example, a generic model at 20 stays at 20. The float is
            // truncated to int for the device.
            mDevice.SPEAKER_LEVEL += 1.0f;

            if (DeviceUtils.isSKYHAWK(mDevice.NAME)) {
                if (mDevice.SPEAKER_LEVEL >= 16) {
                    mDevice.SPEAKER_LEVEL = 16;
                }
            } else if (DeviceUtils.isTEXAS(mDevice.NAME)) {
                if (mDevice.SPEAKER_LEVEL >= 15) {
                    mDevice.SPEAKER_LEVEL = 15;
                }
            } else if (DeviceUtils.isCHRONOS(mDevice.NAME)) {
                if (mDevice.SPEAKER_LEVEL >= 31) {
                    mDevice.SPEAKER_LEVEL = 31;
                }
            } else {
                if (mDevice.SPEAKER_LEVEL >= 20) {
                    mDevice.SPEAKER_LEVEL = 20;
                }
            }

            setVolume((int)mDevice.SPEAKER_LEVEL);
        }
    }

    @Override
    public synchronized void setVolumeDown() {
        if (mBluzManager != null) {
            // The floor is 0, so 0 stays 0.
            mDevice.SPEAKER_LEVEL -= 1.0f;
            if (mDevice.SPEAKER_LEVEL <= 0) {
                mDevice.SPEAKER_LEVEL = 0;
            }

            setVolume((int)mDevice.SPEAKER_LEVEL);
        }
    }

    @Override
    public synchronized void setVolumeMute() {
        if (mBluzManager != null) {
            mBluzManager.switchMute();
        }

        if (mDevice.MASTER_MUTE) {
            mDevice.MASTER_MUTE = false;
        } else {
            mDevice.MASTER_MUTE = true;
        }
    }

    @Override
    public synchronized void getVolumeMute() {
    }

    @Override
    public synchronized int getSongPosition(int songId) {
        // Device song ids are 1-based and list positions are 0-based. Id 1 gives position 0, and
        // id 0 or a negative id also clamps to 0.
        return Math.max(songId - 1, 0);
    }

    @Override
    public synchronized int getSongId(int songPosition) {
        // Position 4 gives id 5.
        return (songPosition + 1);
    }

    @Override
    public synchronized void getSongElapsedTime() {
        if (mMusicManager != null) {
            // Only mode 1 (SD card fields) and mode 2 (USB fields) are updated. Other modes leave
            // the timings unchanged.
            if (mDevice.ACTIVE_DEVICE_MODE == 1) {
                mDevice.SDCARD_PLAYBACK_ELAPSE_TIME = mMusicManager
                        .getCurrentPosition();
                mDevice.SDCARD_PLAYBACK_DURATION_TIME = mMusicManager
                        .getDuration();
            } else if (mDevice.ACTIVE_DEVICE_MODE == 2) {
                mDevice.USB_PLAYBACK_ELAPSE_TIME = mMusicManager
                        .getCurrentPosition();
                mDevice.USB_PLAYBACK_DURATION_TIME = mMusicManager.getDuration();
            }
        }
    }

    private int mPlayedIndex = 0;
    private String mPlayedFileName = "";
    private int listSize = 0;

    @Override
    public synchronized boolean playMusic(int id, String title,
            boolean isChangingModeAndTriggerPlay) {
        Log.d("SbxAppLogic.BluzRemoteManager", "playMusic ID " + id);
        // Index, title and the static flag are stored before the manager check, so they are kept
        // even when this returns false.
        mPlayedIndex = id;
        mPlayedFileName = title;
        mIsChangingModeAndTriggerPlay = isChangingModeAndTriggerPlay;
        listSize = mDeviceManager.getRemoteManager().getMusicListSize();
        if (mMusicManager != null)  {
            mIsTappedSong = true;
            Log.d("SbxAppLogic.BluzRemoteManager", "mIsChangingModeAndTriggerPlay " + mIsChangingModeAndTriggerPlay);
            Log.d("SbxAppLogic.BluzRemoteManager", "listSize " + listSize);
            Log.d("SbxAppLogic.BluzRemoteManager", "mPlayedIndex " + mPlayedIndex);
            Log.d("SbxAppLogic.BluzRemoteManager", "getSongPosition(mPlayedIndex)  " + getSongPosition(mPlayedIndex) );
            if(!mIsChangingModeAndTriggerPlay) {
                // -1 means the list size is not known yet, and the bound check is skipped. With
                // listSize 10, id 12 (position 11) is rejected.
                if (listSize!= -1 ) {
                    Log.d("SbxAppLogic.BluzRemoteManager", "song position " + getSongPosition(mPlayedIndex) + " mPlayIndex " + mPlayedIndex + " listSize " + listSize);
                    if (getSongPosition(mPlayedIndex) > listSize) {
                        sendBroadcast("com.fennolor.logic.sbxapplogic.action.REFRESH_ERROR", ERROR_MSG, 0);
                        Log.d("SbxAppLogic.BluzRemoteManager", " is not changing mode and index out of bound error");
                        mIsTappedSong = false;
                        // A rejected id still returns true, after the error broadcast and after
                        // the tapped flag is cleared.
                        return true;
                    }
                }
            }

            // Select is sent before the state check. play() follows only when the selected id
            // equals the stored playback id for the mode's source and its play state is not 1.
            // Modes 1 and 10 read the SD card fields, and modes 2 and 9 read the USB fields.
            mMusicManager.select(id);
            Log.d("SbxAppLogic.BluzRemoteManager", "id " + id);
            Log.d("SbxAppLogic.BluzRemoteManager", "title " + title);
            int activeMode = mDevice.ACTIVE_DEVICE_MODE;

            if(activeMode == 1 && mDevice.SDCARD_PLAYBACK_ID == id){
                if(mDevice.SDCARD_PLAYSTATE == 1){
                    // False is returned only when the same id already has play state 1.
                    return false;
                }
                mMusicManager.play();
            } else if (activeMode == 2 && mDevice.USB_PLAYBACK_ID == id){
                if(mDevice.USB_PLAYSTATE == 1){
                    return false;
                }
                mMusicManager.play();
            } else if (activeMode == 10 && mDevice.SDCARD_PLAYBACK_ID == id){
                if(mDevice.SDCARD_PLAYSTATE == 1){
                    return false;
                }
                mMusicManager.play();
            } else if (activeMode == 9 && mDevice.USB_PLAYBACK_ID == id){
                if(mDevice.USB_PLAYSTATE == 1){
                    return false;
                }
                mMusicManager.play();
            }

            return true;
        }

        return false;
    }

    @Override
    public synchronized int getMusicListSize() {
        // -1 until the music manager exists and has reported ready.
        int size = -1;
        if (mMusicManager != null) {
            if (mIsMusicManagerReady) {
                size = mMusicManager.getPListSize();
                Log.d("SbxAppLogic.BluzRemoteManager", "[getMusicListSize] " + size);
            }
        }

        return size;
    }

    @Override
    public void prepareMusicList(int size) {

        Log.d("SbxAppLogic.BluzRemoteManager", "prepareMusicList");
        try {
            // This locks the playlist object rather than this manager, matching the other playlist
            // readers and writers.
            synchronized (mDevice.MUSIC_PLAYLIST) {
                // The list is rebuilt only when the size differs. It is filled with null
                // placeholders so pages can be stored by index, and the load position is reset to
                // -1 so loading restarts at offset 0.
                if(mDevice.MUSIC_PLAYLIST.size() != size) {
                    mDevice.MUSIC_PLAYLIST_LOADPOSITION = -1;
                    mDevice.MUSIC_PLAYLIST.clear();
                    mDevice.MUSIC_PLAYLIST.ensureCapacity(size);
                    for (int n = 0; n < size; n++) {
                        mDevice.MUSIC_PLAYLIST.add(null);
                    }
                }
                Log.d("SbxAppLogic.BluzRemoteManager", "musicSizePref : " + PreferencesUtils.getSourceMusicSize(mAppContext,String.valueOf(MusicHistoryManager.getSource(mDevice.ACTIVE_DEVICE_MODE, 0))));
                Log.d("SbxAppLogic.BluzRemoteManager", "size : "+ size);

                // The size is stored under the source derived from the active mode.
                PreferencesUtils.setSourceMusicSize(mAppContext, String.valueOf(MusicHistoryManager.getSource(mDevice.ACTIVE_DEVICE_MODE, 0)), size);
            }

        } catch (Throwable tr) {
            tr.printStackTrace();
        }
    }

    @Override
    public synchronized void queryMusicList(int offset, int count) {
        if (mMusicManager != null) {
            // The device list is 1-based, so offset 0 asks for entries starting at 1.
            mMusicManager.getPList(offset + 1, count,mOnPListEntryReadyListener);
        }
    }

    @Override
    public synchronized void queryMusicFolder(int offset, int count) {
        if (mMusicManager != null) {
            mMusicManager.getRemoteMusicFolders(offset + 1, count,
                    mOnRemoteMusicFoldersReadyListener);
        }
    }

    @Override
    public boolean isMusicListChanged() {
        try {
            synchronized (mDevice.MUSIC_PLAYLIST) {
                // A null manager raises an exception that is caught here, and the method returns
                // false.
                if (mDevice.MUSIC_PLAYLIST.size() != mMusicManager.getPListSize()) {
                    return true;
                } else {
                    return false;
                }
            }
        } catch (Throwable tr) {
            tr.printStackTrace();
            return false;
        }
    }

    private boolean loadAllMusicList() {
        boolean ret = false;
        if (mMusicManager != null) {
            if (mIsMusicManagerReady) {
                mMusicListSourceMode = mDevice.ACTIVE_DEVICE_MODE;
                // Only modes 1 and 2 load a list. True is still returned for other modes whenever
                // the manager is ready.
                if (mMusicListSourceMode == 1
                        || mMusicListSourceMode == 2) {
                    mMusicListSize = mMusicManager.getPListSize();

                    prepareMusicList(mMusicListSize);

                    // Each call requests one page of 5 after the last loaded position. Load
                    // position -1 gives offset 0, which asks the device for entries 1 to 5.
                    int index = mDevice.MUSIC_PLAYLIST_LOADPOSITION;
                    int offset = mDevice.MUSIC_PLAYLIST_LOADPOSITION + 1;
                    if (offset < mMusicListSize) {
                        queryMusicList(offset, 5);
                    } else if (offset == mMusicListSize) {
                        if (mDevice.IS_NEW_FIRMWARE) {
                            loadAllMusicFolder();
                        }
                        saveMusicListToCache(mMusicListSourceMode);
                    }
                }
                ret = true;
            } else {
                ret = false;
            }
        } else {
            ret = false;
        }
        return ret;
    }

    private boolean loadAllMusicFolder() {
        boolean ret = false;
        if (mMusicManager != null){
            if (mIsMusicManagerReady) {
                mMusicListSourceMode = mDevice.ACTIVE_DEVICE_MODE;

                if (mMusicListSourceMode == 1 || mMusicListSourceMode == 2) {
                    int size = mDevice.MUSIC_FOLDER.size();

                    // Folders are paged in fives from the current count. With totalFolderNum 0 and
                    // no folders, this completes at once.
                    if (size < totalFolderNum) {
                        queryMusicFolder(size, 5);
                    } else if (size == totalFolderNum) {
                        // Only once every folder is loaded are the count, the cache, the change id
                        // and the device address saved.
                        mDevice.MUSIC_FOLDER_NUM = totalFolderNum;
                        saveMusicFolderToCache(mMusicListSourceMode);

                        //save into setting
                        BluzPreferences.setPreferences(mAppContext,"content_change_id",contentChangeId);
                        BluzPreferences.setPreferences(mAppContext,"key_device_address",mDevice.ADDRESS);
                    }
                }
                ret = true;
            } else {
                ret = false;
            }
        }else {
            ret = false;
        }

        return ret;
    }

    @Override
    public synchronized void saveMusicListToCache(int mode) {
        try {
            synchronized (mDevice.MUSIC_PLAYLIST) {
                // Each source has its own preference keys. Modes other than 1, 2, 10 and 9 store
                // nothing but still reach the logging below.
                if (mode == 1) {
                    BluzPreferences.storeComplexDataInPreference(mAppContext,
                            "music_plist",
                            mDevice.MUSIC_PLAYLIST);
                    BluzPreferences.setPreferences(mAppContext,
                            "music_plist_loadpos",
                            mDevice.MUSIC_PLAYLIST_LOADPOSITION);

                } else if (mode == 2) {
                    BluzPreferences.storeComplexDataInPreference(mAppContext,
                            "uhost_plist",
                            mDevice.MUSIC_PLAYLIST);
                    BluzPreferences.setPreferences(mAppContext,
                            "uhost_plist_loadpos",
                            mDevice.MUSIC_PLAYLIST_LOADPOSITION);
                } else if(mode == 10){
                    BluzPreferences.storeComplexDataInPreference(mAppContext,"crecord_plist",mDevice.MUSIC_PLAYLIST);
                    BluzPreferences.setPreferences(mAppContext,"crecord_plist_loadpos",mDevice.MUSIC_PLAYLIST_LOADPOSITION);
                } else if(mode == 9){
                    BluzPreferences.storeComplexDataInPreference(mAppContext,"urecord_plist",mDevice.MUSIC_PLAYLIST);
                    BluzPreferences.setPreferences(mAppContext,"urecord_plist_loadpos",mDevice.MUSIC_PLAYLIST_LOADPOSITION);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        Log.d("SbxAppLogic.BluzRemoteManager", "[saveMusicListToCache]");
        Log.d("SbxAppLogic.BluzRemoteManager", "[saveMusicListToCache] MUSIC_PLAYLIST.size "
                + mDevice.MUSIC_PLAYLIST.size());
        Log.d("SbxAppLogic.BluzRemoteManager", "[saveMusicListToCache] MUSIC_PLAYLIST_LOADPOSITION "
                + mDevice.MUSIC_PLAYLIST_LOADPOSITION);
    }

}
