/*
 * Connects the app's device model to a speaker driven by the BluzManager library over a Bluetooth
 * SPP link, as one shared instance. connect() opens the link. The connection listener then builds
 * a BluzManager, whose ready callback registers device listeners and starts the music manager. The
 * music manager's ready callback checks folder status, then either restores the playlist and
 * folders from preferences or pages them in five at a time. Device events are written into the
 * shared SbxDevice and announced with package-local broadcasts, while outgoing protocol bytes are
 * queued on a private HandlerThread and replies are reassembled for CtProtocolMgr.decode.
 */
package com.fennolor.logic.sbxapplogic.vendor.sbx;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.actions.ibluz.factory.BluzDeviceFactory;
import com.actions.ibluz.factory.IBluzDevice;
import com.actions.ibluz.manager.BluzManager;
import com.actions.ibluz.manager.BluzManagerData;
import com.actions.ibluz.manager.IAuxManager;
import com.actions.ibluz.manager.IMusicManager;
import com.actions.ibluz.manager.IRecordManager;
import com.actions.ibluz.manager.IUSoundManager;
import com.actions.ibluz.ota.updater.OTAUpdater;
import com.actions.ibluz.ota.updater.OnCheckFirmwareListener;
import com.actions.ibluz.ota.updater.OnSendOtaDataListener;
import com.fennolor.lib.protocolmgr.CtProtocolMgr;
import com.fennolor.lib.protocolmgr.Utility;
import com.fennolor.logic.sbxapplogic.BluetoothUtils;
import com.fennolor.logic.sbxapplogic.DeviceUtils;
import com.fennolor.logic.sbxapplogic.Log;
import com.fennolor.logic.sbxapplogic.MusicHistory.MusicHistoryManager;
import com.fennolor.logic.sbxapplogic.MusicHistory.MusicListHelperAvenger;
import com.fennolor.logic.sbxapplogic.MusicLibrary.DeviceSourceDefinition;
import com.fennolor.logic.sbxapplogic.MusicLibrary.MusicLibraryDatabase;
import com.fennolor.logic.sbxapplogic.MusicPlaylistItem;
import com.fennolor.logic.sbxapplogic.PreferencesUtils;
import com.fennolor.logic.sbxapplogic.SbxDevice;
import com.fennolor.logic.sbxapplogic.SbxDeviceManager;
import com.fennolor.logic.sbxapplogic.Utils;
import com.fennolor.logic.sbxapplogic.vendor.ibluz.BluzPreferences;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;

@SuppressWarnings("unused")
public class BluzLib {

    /**
     * When true, prepareMusicList also deletes the source's history rows through clearDatabase;
     * with false that call is never reached.
     */
    public static final boolean ENABLE_DATABASE_DELETE = false;
    /**
     * Static flag set by playMusic when a song is picked during a mode switch. The next
     * music-entry callback reads it to select and start that song once the new mode is active,
     * then clears it unconditionally.
     */
    private static       boolean mIsChangingModeAndTriggerPlay = false;
    public static final boolean ENABLE_ID3_TAG_BROWSING = false;

    public static final int MSG_ERROR_FILE_NOT_FOUND = 0;
    public static final int MSG_ERROR_RECORDING_IN_PROGRESS = 1;

    public static final int SOURCE_SDCARD = 0;
    public static final int SOURCE_USB = 1;
    public static final int SOURCE_AUX = 2;
    public static final int SOURCE_USOUND = 3;
    public static final int SOURCE_COUNT = 4;

    /**
     * Public and static so other code can reach the updater. It is created on each connection by
     * initOtaUpdater and released and set to null on disconnect, cancel or release.
     */
    public static OTAUpdater mOtaUpdater;

    /**
     * Display option copied from the last successful folder-status reply; this class only writes
     * it.
     */
    public static int showWay =0;
    public static String ERROR_MSG = "error_msg";

    private static int mLastRoarState = 0;

    /* configurable values */
    private static final boolean USE_DEVICE_SPP_ONLY       = true;
    /**
     * Makes both the handler thread and the custom-command listener hex-dump every sent and
     * received frame to the log.
     */
    private static final boolean ENABLE_PROTOCOL_DEBUG     = true;
    private static final boolean ENABLE_WAIT_FOR_ACK       = true;

    /* static final variables */
    private static final int     WAIT = 10;
    /**
     * WAIT is the poll step and DELAY the closing pause of waitForReply, both passed to
     * Thread.sleep in milliseconds. A 500 timeout therefore means up to 50 polls of 10 ms followed
     * by one 60 ms pause.
     */
    private static final int     DELAY = 60;
    /**
     * Reply timeouts for the command queue. TIMEOUT is used when DeviceUtils.isAVENGER matches the
     * device name; TIMEOUT_MEGATRON is used for every other device that waits.
     */
    private final int TIMEOUT = 500;
    private final int TIMEOUT_MEGATRON = 1000;
    public static final int mMegatronBTMaxVolume = 30;
    public static final int mAccentMaxVolume     = 50;
    public static final int mAvengersMaxVolume   = 50;
    private final int TIMEOUT_DEVICE_READY = 5000;
    private final boolean WAIT_FOR_ACK = true;
    /**
     * SPP service UUIDs handed to BluzDeviceFactory before a connector is created. MY_NEW_UUID is
     * used when DeviceUtils.isMEGATRONBT matches the device name, MY_UUID otherwise.
     */
    private static final UUID MY_UUID         = UUID.fromString("00003301-0000-1000-8000-00805F9B34FB");
    private static final UUID MY_NEW_UUID     = UUID.fromString("42CD4E59-FBE0-4bc9-84F3-39F9C64253E7");

    private static final String TAG = "SbxAppLogic.BluzLib";

    /* instance */
    private static BluzLib  INSTANCE  = null;

    /* objects */
    private SbxDeviceManager mDeviceManager = null;
    /**
     * The shared SbxDevice from SbxDeviceManager. Nearly every listener writes playback, battery,
     * volume and list state into it, so init must have run before any callback fires.
     */
    private SbxDevice mDevice = null;
    /**
     * Receives reassembled protocol frames in customCommandHandling; init keeps the previous one
     * when it is passed null.
     */
    private CtProtocolMgr mProtocolMgr = null;
    // 11 = connected, 12 = connecting, 13 = disconnected, 14 = SPP error
    private int mDeviceState= 13;
    /**
     * Rebuilt on each BluzManager ready callback; this class only stores it.
     */
    private MusicListHelperAvenger mMusicListHelperAvenger;


    /* primitive datatype */
    public int threadSleepDelay = 20;

    /* context */
    private Context mAppContext = null;

    /* flags */
    private boolean mIsInit = false;
    /**
     * Function mode last reported by the device through onModeChanged, or -1 when unknown or
     * unrecognised. Playback, track-info and caching code branch on it, with 1 as card and 2 as
     * USB per the comments in setDeviceMode.
     */
    private int BLUZ_DEVICE_MODE = -1;

    /* BluzManager */
    private IBluzDevice mBluzConnector = null;
    /**
     * Created on connect by createBluzManager and usable only after its ready callback has run;
     * released on disconnect, on SPP error and on release.
     */
    private BluzManager mBluzManager = null;
    private IMusicManager   mMusicManager = null;
    private IUSoundManager  mUsbSpkManager = null;
    private IAuxManager     mAuxManager = null;
    private IRecordManager  mRecordManager = null;

    /* BluzManager states */
    private boolean mIsBluzManagerReady = false;
    /**
     * These ready flags are cleared whenever the manager is released or recreated. Only
     * mIsMusicManagerReady is read here, and it gates getMusicListSize, loadAllMusicList and
     * loadAllMusicFolder.
     */
    private boolean mIsMusicManagerReady = false;
    private boolean mIsUsbSpkManagerReady = false;
    private boolean mIsAuxManagerReady = false;
    private boolean mIsRecordManagerReady = false;
    /**
     * totalFolderNum is the folder count from the last finished scan status and ends folder
     * paging. contentChangeId is that status's change id, written to preferences when the list
     * cache is reset or a folder load completes.
     */
    private int totalFolderNum =0;
    private int contentChangeId = 0;

    /**
     * Last entry delivered by the music-entry listener.
     */
    private BluzManagerData.MusicEntry mCurrentMusicEntry = null;
    /**
     * List size captured when loadAllMusicList started; paging stops once the next request index
     * reaches it.
     */
    private int mMusicListSize = 0;
    /**
     * Mode a list load was started in. The paging listeners continue only while it still equals
     * BLUZ_DEVICE_MODE, so a mode switch halts an in-flight load.
     */
    private int mMusicListSourceMode = -1;
    MusicLibraryDatabase mMusicDBHandler = null;

    /**
     * Set by playMusic and consumed by the next music-entry callback. mIsTappedSong lets that
     * callback record history, and mIsTappedRecentItem makes it check the tapped file name against
     * the new entry. mIsChangingMode is set by onModeChanged and makes the first callback after a
     * switch skip updateTrackInfo.
     */
    private boolean mIsTappedSong = false;
    private boolean mIsTappedRecentItem = false;
    private static boolean mIsChangingMode = false;
    /**
     * listSize and the mPlayed fields hold the last song requested by playMusic, so the entry
     * callback can bound-check and verify it.
     */
    private int listSize = 0;
    private int mPlayedIndex = 0;
    private String mPlayedArtist = "";
    private String mPlayedFileName="";
    private String mPlayedTitle="";

    /**
     * Slot 0 tracks card presence, slot 1 USB host presence and slot 3 USB sound presence, all set
     * by the hotplug listener; slot 2 is never written here.
     */
    private boolean mFeatureFlag[] = {false, false, false, false};

    /**
     * mWaitTimeout is the remaining budget inside waitForReply. mIsWaitingForReply is set by the
     * handler thread before each send and cleared by the custom-command listener when a reply
     * arrives, which is why it is volatile: those run on different threads.
     */
    private int mWaitTimeout = 0;
    private volatile boolean mIsWaitingForReply = false;
    /**
     * Maps the USB sound play state into USB_PLAYSTATE (1 playing, 0 paused, anything else -1),
     * then asks the UI to refresh its hardware buttons.
     */
    private BluzManagerData.OnUSoundUIChangedListener mOnUSoundUIChangedListener = new BluzManagerData.OnUSoundUIChangedListener() {
        @Override
        public void onStateChanged(int state) {
            Log.d(TAG, "mOnUSoundUIChangedListener onStateChanged " + state);
            switch (state) {
                case 1:
                    Log.d(TAG, "SbxData.UsbSpkPlayState.PLAYING");
                    mDevice.USB_PLAYSTATE = 1;
                    break;
                case 0:
                    Log.d(TAG, "SbxData.UsbSpkPlayState.PAUSED");
                    mDevice.USB_PLAYSTATE = 0;
                    break;
                default:
                    mDevice.USB_PLAYSTATE = -1;
                    break;
            }

            sendBroadcast("com.fennolor.logic.sbxapplogic.action.REFRESH_HW_BUTTON");
        }
    };

    private BluzManagerData.OnMusicUIChangedListener mMusicUIChangedListener = new BluzManagerData.OnMusicUIChangedListener() {
        // Translates the device loop code into the app's playback mode for both card and USB:
        // device 0 becomes 2, 1 stays 1, 3 stays 3, and others become -1. This is the inverse of
        // the mapping in setLoopMode.
        @Override
        public void onLoopChanged(int loopMode) {
            Log.d(TAG, "mMusicUIChangedListener  onLoopChanged " + loopMode);
            switch (loopMode) {
                case 0:
                    Log.d(TAG, "LoopMode.ALL");
                    mDevice.SDCARD_PLAYBACK_MODE = 2;
                    mDevice.USB_PLAYBACK_MODE = 2;
                    break;
                case 1:
                    Log.d(TAG, "LoopMode.SINGLE");
                    mDevice.SDCARD_PLAYBACK_MODE = 1;
                    mDevice.USB_PLAYBACK_MODE = 1;
                    break;
                case 3:
                    Log.d(TAG, "LoopMode.SHUFFLE");
                    mDevice.SDCARD_PLAYBACK_MODE = 3;
                    mDevice.USB_PLAYBACK_MODE = 3;
                    break;
                default:
                    mDevice.SDCARD_PLAYBACK_MODE = -1;
                    mDevice.USB_PLAYBACK_MODE = -1;
                    break;
            }

            sendBroadcast("com.fennolor.logic.sbxapplogic.action.REFRESH_VIEW");
        }

        // On isMEGATRONBT devices only elapsed and duration times are refreshed; play state and
        // the button broadcast are left out. Other devices copy 1 playing, 2 paused or 3 waiting,
        // else -1, into both card and USB state.
        @Override
        public void onStateChanged(int playState) {
            Log.d(TAG, "mMusicUIChangedListener onStateChanged " + playState);
            if(DeviceUtils.isMEGATRONBT(mDevice.NAME)){
                getSongElapsedTime();
            }else{
                switch (playState) {
                    case 1:
                        Log.d(TAG, "PlayState.PLAYING");
                        mDevice.SDCARD_PLAYSTATE = 1;
                        mDevice.USB_PLAYSTATE = 1;
                        break;
                    case 2:
                        Log.d(TAG, "PlayState.PAUSED");
                        mDevice.SDCARD_PLAYSTATE = 2;
                        mDevice.USB_PLAYSTATE = 2;
                        break;
                    case 3:
                        Log.d(TAG, "PlayState.WAITING");
                        mDevice.SDCARD_PLAYSTATE = 3;
                        mDevice.USB_PLAYSTATE = 3;
                        break;
                    default:
                        mDevice.SDCARD_PLAYSTATE = -1;
                        mDevice.USB_PLAYSTATE = -1;
                        break;
                }

                getSongElapsedTime();

                sendBroadcast("com.fennolor.logic.sbxapplogic.action.REFRESH_HW_BUTTON");
            }
        }
    };

    /**
     * Runs when the device reports a new current track. In order, it verifies a tapped recent item
     * and copies track fields into the card or USB slot for the current mode. It then records
     * history for a tapped song, starts a song queued across a mode switch, patches the matching
     * playlist slot, and refreshes times and views.
     */
    private BluzManagerData.OnMusicEntryChangedListener mMusicEntryChangedListener = new BluzManagerData.OnMusicEntryChangedListener() {
        @Override
        public void onChanged(BluzManagerData.MusicEntry entry) {
            Log.d(TAG, "mMusicEntryChangedListener onChanged");
            mCurrentMusicEntry = entry;

            // mPlayedFileName is null after next or previous, which skips this check. The title is
            // the text after the first '/', or the whole name when there is none: 'Music/a.mp3'
            // gives 'a.mp3'. That is compared case-blind with the trimmed entry name, and a
            // mismatch raises REFRESH_ERROR.
            if(mPlayedFileName != null && (!mPlayedFileName.isEmpty())) {
                if(mIsTappedRecentItem) {
                    mIsTappedRecentItem = false;
                    mPlayedTitle = mPlayedFileName.substring(mPlayedFileName.indexOf("/")+1);
                    if (!(mPlayedTitle.equalsIgnoreCase(MusicHistoryManager.getTrimName(entry.name)))) {
                        sendBroadcast("com.fennolor.logic.sbxapplogic.action.REFRESH_ERROR", ERROR_MSG, 0);
                        Log.d(TAG, "ID changed, send action: ACTION_REFRESH_ERROR");
                    }
                }
            }
            // Only modes 1 and 2 update track fields; record modes 9 and 10 leave them unchanged
            // here.
            if (BLUZ_DEVICE_MODE == 1) {
                mDevice.SDCARD_PLAYBACK_ALBUM = entry.album;
                mDevice.SDCARD_PLAYBACK_ARTIST = entry.artist;
                mDevice.SDCARD_PLAYBACK_GENRE = entry.genre;
                mDevice.SDCARD_PLAYBACK_MIMETYPE = entry.mimeType;
                mDevice.SDCARD_PLAYBACK_ID = entry.index;
                mDevice.SDCARD_PLAYBACK_FILE_NAME = entry.name;
                mDevice.SDCARD_PLAYBACK_TITLE = Utils.getFriendlyNameFromFilename(entry.name);
            } else if (BLUZ_DEVICE_MODE == 2) {
                mDevice.USB_PLAYBACK_ALBUM = entry.album;
                mDevice.USB_PLAYBACK_ARTIST = entry.artist;
                mDevice.USB_PLAYBACK_GENRE = entry.genre;
                mDevice.USB_PLAYBACK_MIMETYPE = entry.mimeType;
                mDevice.USB_PLAYBACK_ID = entry.index;
                mDevice.USB_PLAYBACK_FILE_NAME = entry.name;
                mDevice.USB_PLAYBACK_TITLE = Utils.getFriendlyNameFromFilename(entry.name);
            }

            Log.d(TAG, "mIsTappedSong " +mIsTappedSong);
            Log.d(TAG, "mIsChangingMode " +mIsChangingMode);

            // History is written only for a song the user tapped, and never for the first entry
            // after a mode switch. Both flags are cleared afterwards either way, so one tap
            // records at most once.
            if (mIsTappedSong && (!mIsChangingMode)) {
                updateTrackInfo(entry);
                Log.d(TAG, "mMusicEntryChangedListener mIsTappedSong && (!mIsChangingMode)");
            }
            mIsTappedSong =false;
            mIsChangingMode = false;
            // Current list size from the remote manager, used to bound-check the song queued by
            // playMusic; a value of -1 skips that check.
            listSize = mDeviceManager.getRemoteManager().getMusicListSize();
            // Queued play after a mode switch: if the new mode is not already playing, the stored
            // id is selected and played unless its position lies past the list. Example: id 12
            // maps to position 11; with listSize 10 that is out of range, so REFRESH_ERROR is sent
            // instead.
            if(mIsChangingModeAndTriggerPlay) {
                switch (BLUZ_DEVICE_MODE) {
                    case 1:
                        if(mDevice.SDCARD_PLAYSTATE != 1){
                            if((getSongPosition(mPlayedIndex)) >= (listSize)
                                    && listSize !=-1) {
                                sendBroadcast("com.fennolor.logic.sbxapplogic.action.REFRESH_ERROR", ERROR_MSG, 0);
                                Log.d(TAG, " is changing mode and index out of bound error SDCARD");
                                break;
                            }
                            mMusicManager.select(mPlayedIndex);
                            mMusicManager.play();
                        }
                        break;
                    case 2:
                        if(mDevice.USB_PLAYSTATE != 1){
                            if((getSongPosition(mPlayedIndex)) >= (listSize)
                                    && listSize !=-1) {
                                sendBroadcast("com.fennolor.logic.sbxapplogic.action.REFRESH_ERROR", ERROR_MSG, 0);
                                Log.d(TAG, " is changing mode and index out of bound error USBHOST");
                                break;
                            }
                            mMusicManager.select(mPlayedIndex);
                            mMusicManager.play();
                        }
                        break;
                    default:
                        break;
                }
                Log.d(TAG, "mIsChangingModeAndTriggerPlay " +mPlayedIndex);
            }
            mIsChangingModeAndTriggerPlay = false;
            // Device indices start at 1 and list positions at 0, so index 5 lands in slot 4. Index
            // 0 or below clamps to slot 0 and is not patched.
            int position = getSongPosition(entry.index);
            if (entry.index>=1) {
                try {
                    // Slots are placeholders sized by prepareMusicList. The bounds check skips the
                    // entry when the list was cleared meanwhile, for instance by a mode change. A
                    // slot is replaced only when it is empty or holds a different id.
                    synchronized (mDevice.MUSIC_PLAYLIST) {
                        if ((position >= 0)
                                && (position < mDevice.MUSIC_PLAYLIST.size())) {
                            MusicPlaylistItem existingItem = mDevice.MUSIC_PLAYLIST.get(position);
                            if ((existingItem != null) && (existingItem.id == entry.index)) {
                                Log.d(TAG, "[OnMusicEntryChangedListener] existing item ====================");
                                Log.d(TAG, "id " + existingItem.id);
                                Log.d(TAG, "filename " + existingItem.filename);
                                Log.d(TAG, "title " + existingItem.title);
                                Log.d(TAG, "artist " + existingItem.artist);
                            } else {
                                MusicPlaylistItem mplItem = new MusicPlaylistItem();
                                mplItem.id = entry.index;
                                mplItem.filename = entry.name;
                                mplItem.title = Utils.getFriendlyNameFromFilename(entry.name);
                                mDevice.MUSIC_PLAYLIST.set(position, mplItem);
                                Log.d(TAG, "[OnMusicEntryChangedListener] new item ====================");
                                Log.d(TAG, "id " + mplItem.id);
                                Log.d(TAG, "filename " + mplItem.filename);
                                Log.d(TAG, "title " + mplItem.title);
                                Log.d(TAG, "artist " + mplItem.artist);
                                if (mplItem.id < 1) {
                                    mplItem.id = 1;
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // The play position is set even when no slot was patched.
            mDevice.MUSIC_PLAYLIST_PLAYPOSITION = position;

            getSongElapsedTime();
            sendBroadcast("com.fennolor.logic.sbxapplogic.action.REFRESH_HW_BUTTON");
            sendBroadcast("com.fennolor.logic.sbxapplogic.action.REFRESH_VIEW");
            Log.d(TAG, "mMusicEntryChangedListener mCurrentMusicEntry " + mCurrentMusicEntry.index);
        }
    };

    /**
     * Receives one page of playlist entries and fills their slots, raising
     * MUSIC_PLAYLIST_LOADPOSITION to the highest slot filled. It then requests the next page, or
     * on completion saves the cache and, on newer firmware, starts loading folders.
     */
    private BluzManagerData.OnPListEntryReadyListener mOnPListEntryReadyListener = new BluzManagerData.OnPListEntryReadyListener() {
        @Override
        public void onReady(List<BluzManagerData.PListEntry> list) {
            Log.d(TAG, "OnPListEntryReadyListener onReady");
            if (list != null) {
                try {
                    for (BluzManagerData.PListEntry listItem: list) {
                        int position = getSongPosition(listItem.index);
                        if (listItem.index>=1) {
                            synchronized (mDevice.MUSIC_PLAYLIST) {
                                if ((position >= 0)
                                        && (position < mDevice.MUSIC_PLAYLIST.size())) {
                                    MusicPlaylistItem existingItem = mDevice.MUSIC_PLAYLIST.get(position);
                                    // An existing item with the same id keeps its object and only
                                    // refreshes filename and title; the old filename is kept when
                                    // the new name is null.
                                    if ((existingItem != null) && (existingItem.id == listItem.index)) {
                                        if(listItem.name != null) {
                                            existingItem.filename =  listItem.name;
                                        }
                                        existingItem.title = Utils.getFriendlyNameFromFilename(listItem.name);

                                        Log.d(TAG, "[OnPListEntryReadyListener] existing item ====================");
                                        Log.d(TAG, "id " + existingItem.id);
                                        Log.d(TAG, "filename " + existingItem.filename);
                                        Log.d(TAG, "title " + existingItem.title);
                                    } else {
                                        MusicPlaylistItem mplItem = new MusicPlaylistItem();
                                        mplItem.id = listItem.index;
                                        mplItem.filename = listItem.name;
                                        mplItem.title = Utils.getFriendlyNameFromFilename(listItem.name);
                                        mDevice.MUSIC_PLAYLIST.set(position, mplItem);
                                        Log.d(TAG, "[OnPListEntryReadyListener] new item ====================");
                                        Log.d(TAG, "id " + mplItem.id);
                                        Log.d(TAG, "filename " + mplItem.filename);
                                        Log.d(TAG, "artist " + mplItem.artist);
                                        Log.d(TAG, "title " + mplItem.title);
                                        if (mplItem.id < 1) {
                                            mplItem.id = 1;
                                        }
                                    }
                                    // Math.max keeps the load position from moving back if pages
                                    // arrive out of order.
                                    mDevice.MUSIC_PLAYLIST_LOADPOSITION = Math.max(mDevice.MUSIC_PLAYLIST_LOADPOSITION, position);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // The song list view is refreshed after every page, including an empty or null one.
            sendBroadcast("com.fennolor.logic.sbxapplogic.action.REFRESH_SONGLIST");

            // Paging continues only while the mode that started the load is still current. Example
            // with 12 songs: pages end at slots 4, 9 and 11, giving request indices 5, 10 and then
            // 12. Index 12 equals the size, which triggers the save.
            if (mMusicManager != null && mMusicListSourceMode == BLUZ_DEVICE_MODE) {
                if ((mMusicListSourceMode==1)
                        || (mMusicListSourceMode==2)) {
                    int requestId = mDevice.MUSIC_PLAYLIST_LOADPOSITION + 1;
                    if (requestId < mMusicListSize) {
                        queryMusicList(requestId, 5);
                    } else if (requestId == mMusicListSize) {
                        saveMusicListToCache(mMusicListSourceMode);
                        if (mDevice.IS_NEW_FIRMWARE) {
                            loadAllMusicFolder();
                        }
                    }
                }
            }
        }
    };

    /**
     * Receives one page of folders, appends it to MUSIC_FOLDER and requests the next page from the
     * current folder count. Example with totalFolderNum 7: the first page brings 5, the next
     * request starts at 5, and at 7 the count, folder cache, change id and device address are
     * stored. Storing them lets the next status check match the cache.
     */
    private BluzManagerData.OnRemoteMusicFoldersReadyListener mOnRemoteMusicFoldersReadyListener = new BluzManagerData.OnRemoteMusicFoldersReadyListener() {
        @Override
        public void onReady(List<BluzManagerData.RemoteMusicFolder> list) {
            Log.d(TAG, "OnRemoteMusicFolderReadyListener onReady");
            try {
                mDevice.MUSIC_FOLDER.addAll(list);
            } catch (Exception e) {
                e.printStackTrace();
            }
            for (BluzManagerData.RemoteMusicFolder folder : list) {
                Log.d(TAG, "###### " + folder.name);
            }

            sendBroadcast("com.fennolor.logic.sbxapplogic.action.REFRESH_SONGLIST");

            if (mMusicManager != null && mMusicListSourceMode == BLUZ_DEVICE_MODE) {
                if ((mMusicListSourceMode==1)
                        || (mMusicListSourceMode==2)) {
                    int requestId = mDevice.MUSIC_FOLDER.size();
                    if (requestId < totalFolderNum) {
                        queryMusicFolder(requestId, 5);
                    } else if (requestId == totalFolderNum) {
                        mDevice.MUSIC_FOLDER_NUM =  totalFolderNum;
                        Log.d(TAG,"totalFolderNum "+ totalFolderNum);
                        saveMusicFolderToCache(mMusicListSourceMode);
                        BluzPreferences.setPreferences(mAppContext, "content_change_id", contentChangeId);
                        BluzPreferences.setPreferences(mAppContext, "key_device_address", mDevice.ADDRESS);
                    }
                }
            }
        }
    };


    /**
     * Called when a custom-command reply arrives. It clears the wait flag first so a waiting
     * handler thread can move to the next command, then logs the bytes in hex and parses them.
     */
    private BluzManagerData.OnCustomCommandListener onCustomCommandListener = new BluzManagerData.OnCustomCommandListener() {
        @Override
        public void onReady(int key, int firstParam, int secondParam, byte[] recvData) {
            Log.v(TAG, "[OnCustomCommandListene] reply received.");
            mIsWaitingForReply = false;

            StringBuilder b = new StringBuilder();
            final int recvDataLen = recvData.length;
            for(int i = 0; i < recvDataLen; ++i){
                b.append(String.format("%02X ", recvData[i]));
            }

            if(ENABLE_PROTOCOL_DEBUG) {
                Log.d(TAG, "[OnCustomCommandListener] ######## recv - " + b);
            }

            customCommandHandling(recvData);
        }
    };

    /**
     * One reassembly buffer per multi-packet transfer id. The id is two bits wide, so indices 0 to
     * 3 fit exactly.
     */
    ByteArrayOutputStream[] multiPktBuflist = new ByteArrayOutputStream[4];

    private BluzLib() {
        Log.v(TAG, "[BluzLib] Instantiated.");
    }

    /**
     * Lazy singleton; this method itself is not synchronized. init runs on every call, refreshing
     * context, device and protocol manager, but the handler thread is started only once.
     */
    public static BluzLib getInstance(Context c, CtProtocolMgr mgr) {
        if (INSTANCE == null) {
            INSTANCE = new BluzLib();
        }

        INSTANCE.init(c, mgr);
        return INSTANCE;
    }

    /**
     * Context and device are replaced on each call, and a non-null mgr replaces the protocol
     * manager. Everything after the mIsInit check runs once, until release clears the flag.
     */
    public synchronized void init(Context c, CtProtocolMgr mgr) {
        Log.v(TAG, "[init]");

        mAppContext = c;

        mDeviceManager = SbxDeviceManager.getInstance();
        mDevice = mDeviceManager.getDevice();

        if (mgr != null) {
            mProtocolMgr = mgr;
        }

        if (mIsInit) {
            return;
        }

        try {
            startCustomCommandHandlerThread();
        } catch (Throwable t) {
            t.printStackTrace();
        }

        mIsInit = true;
        Log.d(TAG, "[init] init done.");
    }

    /**
     * Tears down in order: handler thread, BluzManager, connector, OTA. The context is cleared
     * last, so sendBroadcast and preference access need a fresh init before they are used again.
     */
    public synchronized void release() {
        Log.v(TAG, "[release]");
        mIsInit = false;

        try {
            stopCustomCommandHandlerThread();
        } catch (Throwable t) {
            t.printStackTrace();
        }

        releaseBluzManager();
        releaseBluzConnector();
        releaseOta();

        mMusicDBHandler = null;
        mAppContext = null;
    }

    /**
     * Connects to mDevice.BLUETOOTHDEVICE through a connector created on demand. The outcome
     * arrives later through mOnConnectionListener and mOnDiscoveryListener. Nothing happens when
     * the device or its BluetoothDevice is null, and any throwable is only printed.
     */
    public synchronized void connect(String address, int type, String name) {
        Log.v(TAG, "[connect]");

        try {
            if (mDevice != null) {
                if (mDevice.BLUETOOTHDEVICE != null) {
                    Log.d(TAG, "BLUETOOTHDEVICE is not null");
                    BluetoothDevice bluetoothDevice = mDevice.BLUETOOTHDEVICE;

                    initBluzConnector();
                    if (mBluzConnector != null) {
                        mBluzConnector.connect(bluetoothDevice);
                    }
                } else {
                    Log.d(TAG, "BLUETOOTHDEVICE is null");
                }
            } else {
                Log.d(TAG, "mDevice is null");
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * The state behind both checks is set by the connection-state callbacks of the discovery
     * listener and by onConnected and onDisconnected.
     */
    public synchronized boolean isConnecting() {
        return (mDeviceState == 12);
    }

    public synchronized boolean isConnected() {
        return (mDeviceState == 11);
    }

    /**
     * Same teardown as releaseBluzConnector, but synchronized for outside callers; the manager is
     * left in place. The OTA updater is released here, as onDisconnected no longer fires.
     */
    public synchronized void cancel() {
        Log.v(TAG, "[cancel]");

        if (mBluzConnector != null) {
            mBluzConnector.setOnConnectionListener(null);
            mBluzConnector.setOnDiscoveryListener(null);
            mBluzConnector.release();
            mBluzConnector = null;
        }
        releaseOta();
    }

    public synchronized void write(byte[] buffer) {
        sendCustomCommand(buffer, false);
    }

    /**
     * Sends maxCount bytes starting at offset. Arrays.copyOfRange pads with zeros past the end of
     * buffer and throws if offset lies beyond its length.
     */
    public synchronized void write(byte[] buffer, int offset, int maxCount) {
        sendCustomCommand(Arrays.copyOfRange(buffer, offset, offset + maxCount), false);
    }

    /**
     * Like write, but the queued message carries arg1 1. Except where DeviceUtils.isAVENGER
     * matches, the handler thread then pauses threadSleepDelay ms instead of waiting for a reply.
     */
    public synchronized void writeIgnoreReply(byte[] buffer) {
        sendCustomCommand(buffer, true);
    }

    /**
     * Blocks the calling thread, polling every WAIT ms until the listener clears
     * mIsWaitingForReply or the timeout is used up, then pauses DELAY ms regardless. Returns true
     * only if a reply arrived. The flag is cleared either way, so a late reply does not carry into
     * the next wait; an interrupt ends polling early.
     */
    private boolean waitForReply(int timeout) {
        mWaitTimeout = timeout;

        while(mIsWaitingForReply && mWaitTimeout > 0) {
            mWaitTimeout -= WAIT;
            try {
                Thread.sleep(WAIT);
            } catch (InterruptedException ie) {
                break;
            }
        }

        if (mIsWaitingForReply) {
            Log.e(TAG, "[waitForReply] - Timed Out!!");
        }

        try {
            Thread.sleep(DELAY);
        } catch (InterruptedException ie) {
            // just continue.
        }

        boolean success = !mIsWaitingForReply;
        mIsWaitingForReply = false;

        return success;
    }

    /**
     * Accepts only the listed function codes and passes them through unchanged. Any other value,
     * or a missing manager, sends nothing; the device confirms a change later through
     * onModeChanged.
     */
    public synchronized void setDeviceMode(int func) {
        int funcMode = -1;
        switch(func) {
            case 0:     funcMode = 0; break;    // A2DP
            case 1:     funcMode = 1; break;    // card
            case 2:     funcMode = 2; break;    // USB
            case 3:     funcMode = 3; break;    // line in
            case 4:     funcMode = 4; break;
            case 5:     funcMode = 5; break;    // USB sound
            case 9:     funcMode = 9; break;    // USB record
            case 10:    funcMode = 10; break;   // card record
            case 13:    funcMode = 13; break;
            case 21:    funcMode = 21; break;
        }

        if (mBluzManager != null && funcMode >= 0) {
            Log.d(TAG, "mBluzManager setMode " + funcMode);
            mBluzManager.setMode(funcMode);
        }
    }

    /**
     * Returns the live array, so callers see hotplug updates as they happen and can also alter it.
     */
    public boolean[] getFeatureFlag() {
        return mFeatureFlag;
    }

    /**
     * Listeners are installed only when a connector is first created; an existing connector is
     * reused as it is.
     */
    private void initBluzConnector() {
        Log.v(TAG, "[initBluzConnector]");

        if (mBluzConnector == null) {
            mBluzConnector = getBluzConnector();
            if (mBluzConnector != null) {
                Log.d(TAG, "mBluzConnector not null");
                mBluzConnector.setOnConnectionListener(mOnConnectionListener);
                mBluzConnector.setOnDiscoveryListener(mOnDiscoveryListener);
            }
        }
    }

    public synchronized void play() {
        if (mMusicManager != null) {
            mMusicManager.play();
            Log.d(TAG, "BluzRemoteManager Play");
        }
    }

    public synchronized void pause() {
        if (mMusicManager != null) {
            mMusicManager.pause();
            Log.d(TAG, "BluzRemoteManager Pause");
        }
    }

    /**
     * Clearing mPlayedFileName makes the next entry callback skip the tapped-item name check and
     * makes updateTrackInfo return early.
     */
    public synchronized void next() {
        if (mMusicManager != null) {
            mMusicManager.next();
            mPlayedFileName=null;
        }
    }

    public synchronized void previous() {
        if (mMusicManager != null) {
            mMusicManager.previous();
            mPlayedFileName=null;
        }
    }

    public synchronized void usbPlay() {
        if (mUsbSpkManager != null) {
            mUsbSpkManager.play();
            Log.d(TAG, "mUsbSpkManager Play");
        }
    }

    public synchronized void usbPause() {
        if (mUsbSpkManager != null) {
            mUsbSpkManager.pause();
            Log.d(TAG, "mUsbSpkManager Pause");
        }
    }

    public synchronized void usbNext() {
        if (mUsbSpkManager != null) {
            mUsbSpkManager.next();
        }
    }

    public synchronized void usbPrevious() {
        if (mUsbSpkManager != null) {
            mUsbSpkManager.previous();
        }
    }

    /**
     * Maps app loop modes to device codes: 1 stays 1, 2 becomes 0, 3 stays 3. Anything else is
     * ignored.
     */
    public synchronized void setLoopMode(int loopMode) {
        int mode = -1;
        switch(loopMode) {
            case 1:     mode = 1; break;
            case 2:     mode = 0; break;
            case 3:     mode = 3; break;
            default:
                // do nothing.
        }

        if (mMusicManager != null && mode >= 0) {
            mMusicManager.setLoopMode(mode);
        }
    }

    /**
     * Requests a fresh music manager and clears its ready flag. Its ready callback starts the
     * folder-status check that leads to the playlist load; the UI and entry listeners are attached
     * at once, before ready.
     */
    public void initMusicManager() {
        if (mBluzManager != null) {
            Log.d(TAG, "init Music Manager ********");
            mIsMusicManagerReady = false;
            mMusicManager = mBluzManager.getMusicManager(new BluzManagerData.OnManagerReadyListener() {
                @Override
                public void onReady() {
                    Log.d(TAG, "[initMusicManager] onReady !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
                    mIsMusicManagerReady = true;
                    getRemoteMusicFoldersStatus();
                }
            });
            mMusicManager.setOnMusicUIChangedListener(mMusicUIChangedListener);
            mMusicManager.setOnMusicEntryChangedListener(mMusicEntryChangedListener);
        }
    }

    /**
     * Adopts a manager and music manager created elsewhere and starts the folder-status check at
     * once, whatever isready says.
     */
    public void setIsMusicManagerReady(IMusicManager musicManager, boolean isready,BluzManager mgr){
        mBluzManager = mgr;
        mMusicManager = musicManager;
        mIsMusicManagerReady = isready;
        getRemoteMusicFoldersStatus();
        mMusicManager.setOnMusicUIChangedListener(mMusicUIChangedListener);
        mMusicManager.setOnMusicEntryChangedListener(mMusicEntryChangedListener);
        Log.d(TAG,"mMusicManager ="+ musicManager.toString());
        Log.d(TAG,"mIsMusicManagerReady =" + String.valueOf(isready));
    }

    /**
     * Asks the device whether its music scan is finished. Success marks the firmware as new: scan
     * status 1 restores or rebuilds the cache, while 0 retries after 1000 ms on the handler
     * thread. Failure on firmware not yet marked new falls back to getPList after 1000 ms.
     */
    public void getRemoteMusicFoldersStatus() {
        Log.d(TAG,"getRemoteMusicFoldersStatus() called");
        // The mode is captured now, so the callback works on the mode the request was made for
        // even if a switch happens meanwhile.
        final int mSelectedMode = BLUZ_DEVICE_MODE;
        mMusicManager.getRemoteMusicFoldersStatus(new BluzManagerData.OnRemoteMusicFoldersStatusListener() {
            @Override
            public void onSuccess(BluzManagerData.RemoteMusicFoldersStatus status) {
                mDevice.IS_NEW_FIRMWARE = true;
                Log.d(TAG,"onSuccess() called with: status = [" + status + "] ");
                boolean folderSizeChange=false;
                if( status.scanStatus ==1) {

                    totalFolderNum = status.totalFolderNum;
                    showWay = status.showWay;
                    final int smContentChangeId=(int) BluzPreferences.getPreferences(mAppContext, "content_change_id", -1);
                    final String lastDeviceAddress=(String) BluzPreferences.getPreferences(mAppContext, "key_device_address", "");

                    Log.d(TAG,"last contentChangeId "+smContentChangeId+" contentChangeId "+contentChangeId+ " lastDeviceAddress "+lastDeviceAddress +" new mac address "+status.macAddress);
                    // get device total Folder Size and compare size

                    switch ( mSelectedMode) {
                        case 1:
                            int cardFolderSize = (int) BluzPreferences.getPreferences(mAppContext, "sdcard_music_folder_size", -1);
                            Log.d(TAG,"card" + cardFolderSize);
                            if(cardFolderSize !=-1) {
                                if(totalFolderNum != cardFolderSize){
                                    folderSizeChange=true;
                                }
                            } else {
                                folderSizeChange=true;
                            }
                            break;
                        case 2:
                            int usbFolderSize = (int) BluzPreferences.getPreferences(mAppContext, "uhost_music_folder_size", -1);
                            Log.d(TAG,"usb" + usbFolderSize);
                            if(usbFolderSize !=-1) {
                                if(totalFolderNum != usbFolderSize){
                                    folderSizeChange=true;
                                }
                            } else {
                                folderSizeChange=true;
                            }
                            break;
                        default:
                            break;
                    }
                    // The cache is reused only when change id, device address and folder count all
                    // match. Reset removes the stored folder size, so until a folder load
                    // completes the stored count reads -1 and forces a rebuild.
                    if ((status.contentChangeId == smContentChangeId) && (status.macAddress.equals(lastDeviceAddress)) && (!folderSizeChange)) {
                        // same content on the same device: restore from cache
                        Log.d(TAG,"onSuccess: content the same");
                        restoreMusicListFromCache(mSelectedMode);
                        restoreMusicFolderFromCache(mSelectedMode);


                    } else {

                        Log.d(TAG,"onSuccess: contentChange");
                        // The new change id is assigned before the reset because
                        // resetMusicListCache writes it to preferences.
                        contentChangeId= status.contentChangeId;
                        resetMusicListCache(mSelectedMode);
                        resetMusicFolderCache(mSelectedMode);
                        mDevice.MUSIC_PLAYLIST.clear();
                        mDevice.MUSIC_FOLDER.clear();

                        // request song feeding
                        loadAllMusicList();
                    }
                }else if( status.scanStatus ==0) {
                    Log.d(TAG,"onSuccess: but scan not end  so retry");
                    if (mCustomCommandHandler != null) {
                        mCustomCommandHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                getRemoteMusicFoldersStatus();
                            }
                        }, 1000);
                    }
                }
            }

            @Override
            public void onFail(int i) {
                Log.d(TAG,"onFail() called with: errorCode = [" + i + "]" + "ISNEWFIRMWARE" +mDevice.IS_NEW_FIRMWARE);
                if( (!mDevice.IS_NEW_FIRMWARE)){
                    if (mCustomCommandHandler != null) {
                        mCustomCommandHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                getPList();

                            }
                        }, 1000);
                    }
                }
            }
        });
    }

    /**
     * Fallback for firmware without folder status. The playlist is reloaded when the manager
     * reports changed content, when the device address differs from the stored one, or when the
     * stored load position for the mode differs from list size minus one. The cache is wiped only
     * in the first two cases.
     */
    private void getPList(){
        if (mBluzManager == null) {
            return;
        }
        boolean isChanged = mBluzManager.isContentChanged();
        final String currentMAC = mDevice.ADDRESS;
        final String mSmAddress =(String) BluzPreferences.getPreferences(mAppContext, "key_device_address", "");
        final boolean isMACSame  = currentMAC.equalsIgnoreCase(mSmAddress);
        // The stored address is read and compared first, then overwritten with the current one for
        // the next check.
        BluzPreferences.setPreferences(mAppContext, "key_device_address", currentMAC);
        boolean isPListUpdate =false;
        final int mSelectedMode = BLUZ_DEVICE_MODE;
        mBluzManager.getMusicFolderList();
        // A fully loaded list of N songs ends at slot N-1, which is the load position saved with
        // the cache. Example: 20 songs and a stored position of 19 mean no update, whereas a
        // stored 15 means the earlier load stopped short.
        int index = mMusicManager.getPListSize()-1;
        switch (mSelectedMode) {
            case 1:
                int cardIndex = (int) BluzPreferences.getPreferences(mAppContext, "music_plist_loadpos", -1);
                if(cardIndex != -1) {
                    if (index==cardIndex) {
                        isPListUpdate = false;
                    }else{
                        isPListUpdate = true;
                    }
                }else{
                    isPListUpdate = true;
                }
                break;
            case 2:
                int usbIndex = (int) BluzPreferences.getPreferences(mAppContext, "uhost_plist_loadpos", -1);
                if(usbIndex != -1) {
                    if (index==usbIndex) {
                        isPListUpdate = false;
                    }else{
                        isPListUpdate = true;
                    }
                }else{
                    isPListUpdate = true;
                }
                break;
            case 10:
                int crIndex = (int) BluzPreferences.getPreferences(mAppContext, "crecord_plist_loadpos", -1);
                if(crIndex != -1) {
                    if (index==crIndex) {
                        isPListUpdate = false;
                    }else{
                        isPListUpdate = true;
                    }
                }else{
                    isPListUpdate = true;
                }
                break;
            case 9:
                int urIndex = (int) BluzPreferences.getPreferences(mAppContext, "urecord_plist_loadpos", -1);
                if(urIndex != -1) {
                    if (index==urIndex) {
                        isPListUpdate = false;
                    }else{
                        isPListUpdate = true;
                    }
                }else{
                    isPListUpdate = true;
                }
                break;
            default:
                break;
        }
        if (isChanged || (!isMACSame) || isPListUpdate) {
            Log.d(TAG, "getPList() content change  isChanged " + isChanged +" isPListUpdate "+isPListUpdate);
            mDevice.MUSIC_PLAYLIST.clear();
            if (isChanged || (!isMACSame)) {
                resetMusicListCache(mSelectedMode);
            }
            loadAllMusicList();
        } else {
            // no change then restore from cache
            Log.d(TAG, "getPList() nothing change ");
            restoreMusicListFromCache(mSelectedMode);
            sendBroadcast("com.fennolor.logic.sbxapplogic.action.REFRESH_VIEW");
        }
    }

    /**
     * Polls the music manager for position and duration and stores them in the card or USB fields;
     * other modes store nothing.
     */
    public synchronized void getSongElapsedTime() {
        if (mMusicManager != null) {
            if (BLUZ_DEVICE_MODE == 1) {
                mDevice.SDCARD_PLAYBACK_ELAPSE_TIME = mMusicManager.getCurrentPosition();
                mDevice.SDCARD_PLAYBACK_DURATION_TIME = mMusicManager.getDuration();
            } else if (BLUZ_DEVICE_MODE == 2) {
                mDevice.USB_PLAYBACK_ELAPSE_TIME = mMusicManager.getCurrentPosition();
                mDevice.USB_PLAYBACK_DURATION_TIME = mMusicManager.getDuration();
            }
        }
    }

    /**
     * Writes a history record only when the requested file name and the new entry match after
     * trimming. On a mismatch it sends REFRESH_ERROR, except on isMEGATRONBT devices. It returns
     * early when no file was requested.
     */
    private synchronized void updateTrackInfo(BluzManagerData.MusicEntry entry){
        try{
            String title = Utils.getFriendlyNameFromFilename(entry.name);
            if(mPlayedFileName == null) {
                return;
            }else{
                if (MusicHistoryManager.getTrimName(mPlayedFileName).equalsIgnoreCase(MusicHistoryManager.getTrimName(entry.name))) {
                    Log.d(TAG,"[mPlayedFileName is Same to MusicEntryName] : "+mPlayedFileName+" "+entry.name);
                    MusicHistoryManager.storeMusicEntry(mAppContext, title, entry.artist, entry.index, BLUZ_DEVICE_MODE, entry.name, mDevice.NAME, entry.mimeType, entry.album,0,"");

                }else{
                    if(!DeviceUtils.isMEGATRONBT(mDevice.NAME)) {
                        sendBroadcast("com.fennolor.logic.sbxapplogic.action.REFRESH_ERROR", ERROR_MSG, 0);
                    }
                    return;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Plays the song with 1-based id. An out-of-range id sends REFRESH_ERROR yet returns true.
     * Re-picking the track already playing returns false without restarting it, the same track
     * when not playing gets play, and other ids are only selected. Returns false when no music
     * manager exists.
     */
    public synchronized boolean playMusic(int id, String filename, boolean ischangingMode) {
        Log.d(TAG,"playMusic ID "+id);
        mPlayedIndex =  id;
        mPlayedFileName = filename;
        mIsChangingModeAndTriggerPlay = ischangingMode;
        listSize = mDeviceManager.getRemoteManager().getMusicListSize();
        if (mMusicManager != null) {
            mIsTappedSong =true;
            mIsTappedRecentItem =true;
            Log.d(TAG, "mIsChangingModeAndTriggerPlay " +mIsChangingModeAndTriggerPlay);
            Log.d(TAG, "listSize "+listSize);
            Log.d(TAG, "mPlayedIndex "+mPlayedIndex);
            Log.d(TAG, "getSongPosition(mPlayedIndex)  "+getSongPosition(mPlayedIndex) );

            // During a mode switch this check is deferred to the entry callback, which runs it
            // once the new mode reports its first track.
            if(!mIsChangingModeAndTriggerPlay &&  listSize !=-1) {
                Log.d(TAG, "song position " + getSongPosition(mPlayedIndex) + " mPlayIndex " + mPlayedIndex + " listSize " + listSize);
                if ((getSongPosition(mPlayedIndex)) >= (listSize)) {
                    sendBroadcast("com.fennolor.logic.sbxapplogic.action.REFRESH_ERROR", ERROR_MSG, 0);
                    Log.d(TAG, " is not changing mode and index out of bound error");
                    mIsTappedSong = false;
                    return true;
                }
            }

            //Handle Tap on same sdcard song
            mMusicManager.select(id);
            Log.d(TAG, "id " + id);
            Log.d(TAG, "title " + filename);

            // In card mode a same-id tap must also match the current file name. A mismatch means
            // that id now points at a different file, so REFRESH_ERROR is sent and false returned.
            if ((BLUZ_DEVICE_MODE == 1) && (mDevice.SDCARD_PLAYBACK_ID == id)) {
                Log.d(TAG, "Tapped song ID same with playing ID");
                mIsTappedRecentItem = false;
                mPlayedTitle = mPlayedFileName.substring(mPlayedFileName.indexOf("/") + 1);
                if (!(mPlayedTitle.equalsIgnoreCase(MusicHistoryManager.getTrimName(mDevice.SDCARD_PLAYBACK_FILE_NAME)))) {
                    sendBroadcast("com.fennolor.logic.sbxapplogic.action.REFRESH_ERROR", ERROR_MSG, 0);
                    Log.d(TAG, "ID changed, send action: ACTION_REFRESH_ERROR");
                    return false;
                }
                if (mDevice.SDCARD_PLAYSTATE == 1) {
                    return false;
                } else {
                    mMusicManager.play();
                }
            } else if ((BLUZ_DEVICE_MODE == 2) && (mDevice.USB_PLAYBACK_ID == id)) {
                if (mDevice.USB_PLAYSTATE == 1) {
                    return false;
                } else {
                    mMusicManager.play();
                }
            } else if ((BLUZ_DEVICE_MODE == 10) && (mDevice.SDCARD_PLAYBACK_ID == id)) {
                if (mDevice.SDCARD_PLAYSTATE == 1) {
                    return false;
                } else {
                    mMusicManager.play();
                }
            } else if ((BLUZ_DEVICE_MODE == 9) && (mDevice.USB_PLAYBACK_ID == id)) {
                if (mDevice.USB_PLAYSTATE == 1) {
                    return false;
                } else {
                    mMusicManager.play();
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Returns -1 until the music manager is ready.
     */
    public synchronized int getMusicListSize() {
        int size = -1;
        if (mMusicManager != null && mIsMusicManagerReady) {
            size = mMusicManager.getPListSize();
            Log.d(TAG, "[getMusicListSize] " + size);
        }

        Log.d(TAG, "[getMusicListSize] " + String.valueOf(size));

        return size;
    }

    /**
     * Example: index 1 gives 0 and index 7 gives 6, while 0 or negatives give 0.
     */
    public synchronized int getSongPosition(int index) {
        // convert song index to list position
        return Math.max(index-1, 0);
    }

    /**
     * Opens the database on each call and closes it in finally, even after a failure. The source
     * is SD_1 in mode 1, USB_1 in mode 2 and -1 otherwise.
     */
    public void createDbEntry(MusicPlaylistItem item) {
        if (mMusicDBHandler != null) {
            try {
                mMusicDBHandler.open();
                synchronized (mMusicDBHandler) {
                    int source = -1;
                    String deviceName = mDevice.NAME;
                    String deviceFriendlyName = mDevice.NAME;
                    int id = item.id;
                    String filename = item.filename;
                    String mimeType = item.mimeType;
                    String title = item.title;
                    String artist = item.artist;
                    String album = item.album;
                    String genre = item.genre;
                    if (BLUZ_DEVICE_MODE == 1) {
                        source = DeviceSourceDefinition.MODES.SD_1.getValue();
                    } else if (BLUZ_DEVICE_MODE == 2) {
                        source = DeviceSourceDefinition.MODES.USB_1.getValue();
                    }
                    mMusicDBHandler.createEntry(deviceName, deviceFriendlyName, source, "", id, filename, "", "", mimeType, title,
                            artist, album, genre, 0L, 0, 0, 0, 0L, "", "", "", "", "");
                    Log.d(TAG, "[mMusicDBHandler createEntry] " + deviceName + " " + deviceFriendlyName + " " + source + " " + id + " "
                            + filename + "   " + mimeType + " " + title + " " + artist + " " + album + " "
                            + genre + " 0 0 0 0 0");
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                Log.d(TAG, "mMusicDBHandler created entry ");
                mMusicDBHandler.close();
            }
        }
    }

    public long getUnixTimeinMili(){
        Calendar calendar = Calendar.getInstance();
        return calendar.getTimeInMillis();
    }

    /**
     * Removes the stored list and load position for sources 1, 2, 10 and 9. Every source, known or
     * not, still writes the current contentChangeId.
     */
    public synchronized void resetMusicListCache(int sourceId) {
        try {
            synchronized(mDevice.MUSIC_PLAYLIST) {
                if (sourceId==1) {
                    BluzPreferences.removePreferences(mAppContext, "music_plist");
                    BluzPreferences.removePreferences(mAppContext, "music_plist_loadpos");
                } else if (sourceId==2) {
                    BluzPreferences.removePreferences(mAppContext, "uhost_plist");
                    BluzPreferences.removePreferences(mAppContext, "uhost_plist_loadpos");
                } else if (sourceId==10) {
                    BluzPreferences.removePreferences(mAppContext, "crecord_plist");
                    BluzPreferences.removePreferences(mAppContext, "crecord_plist_loadpos");
                } else if (sourceId==9) {
                    BluzPreferences.removePreferences(mAppContext, "urecord_plist");
                    BluzPreferences.removePreferences(mAppContext, "urecord_plist_loadpos");
                }
            }
            BluzPreferences.setPreferences(mAppContext, "content_change_id", contentChangeId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Log.d(TAG, "[resetMusicListCache]");
        Log.d(TAG, "[resetMusicListCache] MUSIC_PLAYLIST.size " + mDevice.MUSIC_PLAYLIST.size());
        Log.d(TAG, "[resetMusicListCache] MUSIC_PLAYLIST_LOADPOSITION " + mDevice.MUSIC_PLAYLIST_LOADPOSITION);
    }

    /**
     * Removes the stored folder list and size; only sources 1 and 2 keep folder data.
     */
    public synchronized void resetMusicFolderCache(int sourceId) {
        try {
            synchronized(mDevice.MUSIC_FOLDER) {
                if (sourceId==1) {
                    BluzPreferences.removePreferences(mAppContext, "sdcard_music_folder_list");
                    BluzPreferences.removePreferences(mAppContext, "sdcard_music_folder_size");
                } else if (sourceId==2) {
                    BluzPreferences.removePreferences(mAppContext, "uhost_music_folder_list");
                    BluzPreferences.removePreferences(mAppContext, "uhost_music_folder_size");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        Log.d(TAG, "[resetMusicFolderCache]");
        Log.d(TAG, "[resetMusicFolderCache] MUSIC_FOLDER.size " + mDevice.MUSIC_FOLDER.size());
    }

    /**
     * Starts or resumes paging the playlist for modes 1 and 2. Example: with 12 songs and a fresh
     * list, LOADPOSITION is -1, so the request starts at 0, which queryMusicList sends as index 1
     * for 5 entries. When everything is already loaded, folders start and the cache is saved.
     * Returns false only when the music manager is missing or not ready.
     */
    private boolean loadAllMusicList() {
        if (mMusicManager != null && mIsMusicManagerReady) {
            mMusicListSourceMode = BLUZ_DEVICE_MODE;

            if ((mMusicListSourceMode==1)
                    || (mMusicListSourceMode==2)) {
                mMusicListSize = mMusicManager.getPListSize();
                prepareMusicList(mMusicListSize);

                int requestId = mDevice.MUSIC_PLAYLIST_LOADPOSITION + 1;

                if (requestId < mMusicListSize) {
                    queryMusicList(requestId, 5);
                } else if (requestId == mMusicListSize) {
                    if(mDevice.IS_NEW_FIRMWARE) {
                        loadAllMusicFolder();
                    }
                    saveMusicListToCache(mMusicListSourceMode);
                }
            }

            return true;
        }

        return false;
    }

    /**
     * Resizes MUSIC_PLAYLIST to size null placeholders and resets the load position, but only when
     * the size differs. An equal size keeps loaded entries, so paging resumes after LOADPOSITION.
     * The size is also stored per source through PreferencesUtils.
     */
    public void prepareMusicList(int size) {
        Log.d(TAG, "prepareMusicList");
        try {
            synchronized(mDevice.MUSIC_PLAYLIST) {
                if (mDevice.MUSIC_PLAYLIST.size() != size) {
                    mDevice.MUSIC_PLAYLIST_LOADPOSITION = -1;
                    mDevice.MUSIC_PLAYLIST.clear();
                    mDevice.MUSIC_PLAYLIST.ensureCapacity(size);
                    for (int i=0; i<size; ++i) {
                        mDevice.MUSIC_PLAYLIST.add(null);
                    }
                }
                Log.d(TAG,"musicSizePref : "+PreferencesUtils.getSourceMusicSize(this.mAppContext, String.valueOf(MusicHistoryManager.getSource(BLUZ_DEVICE_MODE, 0))));
                Log.d(TAG,"size : "+size);
                PreferencesUtils.setSourceMusicSize(this.mAppContext, String.valueOf(MusicHistoryManager.getSource(BLUZ_DEVICE_MODE, 0)), size);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        if(ENABLE_DATABASE_DELETE) {
            //clear from database
            clearDatabase(BLUZ_DEVICE_MODE);
        }

    }

    private void clearDatabase(int mode) {
        try {
            Log.d(TAG, "mDevice.MUSIC_PLAYLIST.size() " + mDevice.MUSIC_PLAYLIST.size());
            Log.d(TAG, "mMusicManager.getPListSize() " + mMusicManager.getPListSize());
            Log.d(TAG, "BLUZ_DEVICE_MODE "+BLUZ_DEVICE_MODE);
            MusicHistoryManager.deleteWholeSource(this.mAppContext, mode, 0);
            Log.d(TAG, "MUSICHISTORY_DATABASE deleted for source "+mode);

        } catch(Throwable t) {
            t.printStackTrace();
        }

    }

    /**
     * startIndex is a 0-based list position, but the device expects 1-based indices, hence the +1.
     * Replies go to mOnPListEntryReadyListener.
     */
    public synchronized void queryMusicList(int startIndex, int count) {
        if (mMusicManager != null) {
            mMusicManager.getPList(startIndex + 1, count, mOnPListEntryReadyListener);
        }
    }

    /**
     * Same 0-to-1-based shift for folders; replies go to mOnRemoteMusicFoldersReadyListener.
     */
    public synchronized void queryMusicFolder(int startIndex, int count) {
        if (mMusicManager != null) {
            mMusicManager.getRemoteMusicFolders(startIndex + 1, count, mOnRemoteMusicFoldersReadyListener);
        }
    }

    /**
     * True when the local list length differs from the device's; any throwable, such as a missing
     * manager, yields false.
     */
    public boolean isMusicListChanged() {
        boolean listChanged = true;
        try {
            synchronized(mDevice.MUSIC_PLAYLIST) {
                listChanged = (mDevice.MUSIC_PLAYLIST.size() != (mMusicManager.getPListSize()));
            }
        } catch (Throwable t) {
            listChanged = false;
            t.printStackTrace();
        }

        return listChanged;
    }

    /**
     * Continues folder paging from the number of folders already held. When that equals
     * totalFolderNum, the folder cache, change id and device address are stored instead.
     */
    private boolean loadAllMusicFolder() {
        if (mMusicManager != null && mIsMusicManagerReady) {
            mMusicListSourceMode = BLUZ_DEVICE_MODE;

            if ((mMusicListSourceMode == 1)
                    || (mMusicListSourceMode == 2)) {
                int requestId = mDevice.MUSIC_FOLDER.size();
                if (requestId < totalFolderNum) {
                    queryMusicFolder(requestId, 5);
                } else if (requestId == totalFolderNum) {
                    mDevice.MUSIC_FOLDER_NUM = totalFolderNum;
                    saveMusicFolderToCache(mMusicListSourceMode);
                    BluzPreferences.setPreferences(mAppContext, "content_change_id", contentChangeId);
                    BluzPreferences.setPreferences(mAppContext, "key_device_address", mDevice.ADDRESS);

                }
            }

            return true;
        }

        return false;
    }

    /**
     * Stores the list, including any unfilled null slots, together with its load position so a
     * restore can tell how far loading got.
     */
    public synchronized void saveMusicListToCache(int sourceId) {
        try {
            synchronized(mDevice.MUSIC_PLAYLIST) {
                if (sourceId==1) {
                    BluzPreferences.storeComplexDataInPreference(mAppContext, "music_plist", mDevice.MUSIC_PLAYLIST);
                    BluzPreferences.setPreferences(mAppContext, "music_plist_loadpos", mDevice.MUSIC_PLAYLIST_LOADPOSITION);
                } else if (sourceId==2) {
                    BluzPreferences.storeComplexDataInPreference(mAppContext, "uhost_plist", mDevice.MUSIC_PLAYLIST);
                    BluzPreferences.setPreferences(mAppContext, "uhost_plist_loadpos", mDevice.MUSIC_PLAYLIST_LOADPOSITION);
                } else if (sourceId==10) {
                    BluzPreferences.storeComplexDataInPreference(mAppContext, "crecord_plist", mDevice.MUSIC_PLAYLIST);
                    BluzPreferences.setPreferences(mAppContext, "crecord_plist_loadpos", mDevice.MUSIC_PLAYLIST_LOADPOSITION);
                } else if (sourceId==9) {
                    BluzPreferences.storeComplexDataInPreference(mAppContext, "urecord_plist", mDevice.MUSIC_PLAYLIST);
                    BluzPreferences.setPreferences(mAppContext, "urecord_plist_loadpos", mDevice.MUSIC_PLAYLIST_LOADPOSITION);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        Log.d(TAG, "[saveMusicListToCache]");
        Log.d(TAG, "[saveMusicListToCache] MUSIC_PLAYLIST.size " + mDevice.MUSIC_PLAYLIST.size());
        Log.d(TAG, "[saveMusicListToCache] MUSIC_PLAYLIST_LOADPOSITION " + mDevice.MUSIC_PLAYLIST_LOADPOSITION);
    }

    public void saveMusicFolderToCache(int sourceId) {
        try {
            synchronized(mDevice.MUSIC_FOLDER) {
                if (sourceId==1) {
                    BluzPreferences.storeComplexDataInPreference(mAppContext, "sdcard_music_folder_list", mDevice.MUSIC_FOLDER);
                    BluzPreferences.setPreferences(mAppContext, "sdcard_music_folder_size", mDevice.MUSIC_FOLDER.size());
                } else if (sourceId==2) {
                    BluzPreferences.storeComplexDataInPreference(mAppContext, "uhost_music_folder_list", mDevice.MUSIC_FOLDER);
                    BluzPreferences.setPreferences(mAppContext, "uhost_music_folder_size", mDevice.MUSIC_FOLDER.size());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        Log.d(TAG, "[saveMusicFolderToCache]");
    }

    /**
     * Rebuilds MUSIC_PLAYLIST from the stored list and load position. An unknown source leaves the
     * list empty and the position at -1.
     */
    public synchronized void restoreMusicListFromCache(int sourceId) {
        try {
            ArrayList<MusicPlaylistItem> lst = new ArrayList<MusicPlaylistItem>();
            int position = -1;

            synchronized(mDevice.MUSIC_PLAYLIST) {
                if (sourceId==1) {
                    lst = (ArrayList<MusicPlaylistItem>) BluzPreferences.getComplexDataInPreference(mAppContext, "music_plist");
                    position = (int) BluzPreferences.getPreferences(mAppContext, "music_plist_loadpos", -1);
                } else if (sourceId==2) {
                    lst = (ArrayList<MusicPlaylistItem>) BluzPreferences.getComplexDataInPreference(mAppContext, "uhost_plist");
                    position = (int) BluzPreferences.getPreferences(mAppContext, "uhost_plist_loadpos", -1);
                } else if (sourceId==10) {
                    lst = (ArrayList<MusicPlaylistItem>) BluzPreferences.getComplexDataInPreference(mAppContext, "crecord_plist");
                    position = (int) BluzPreferences.getPreferences(mAppContext, "crecord_plist_loadpos", -1);
                } else if (sourceId==9) {
                    lst = (ArrayList<MusicPlaylistItem>) BluzPreferences.getComplexDataInPreference(mAppContext, "urecord_plist");
                    position = (int) BluzPreferences.getPreferences(mAppContext, "urecord_plist_loadpos", -1);
                }

                int size = lst.size();
                mDevice.MUSIC_PLAYLIST_LOADPOSITION = -1;
                mDevice.MUSIC_PLAYLIST.clear();
                mDevice.MUSIC_PLAYLIST.ensureCapacity(size);
                for (MusicPlaylistItem item : lst) {
                    mDevice.MUSIC_PLAYLIST.add(item);
                }

                mDevice.MUSIC_PLAYLIST_LOADPOSITION = position;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        Log.d(TAG, "[restoreMusicListFromCache]");
        Log.d(TAG, "[restoreMusicListFromCache] MUSIC_PLAYLIST.size " + mDevice.MUSIC_PLAYLIST.size());
        Log.d(TAG, "[restoreMusicListFromCache] MUSIC_PLAYLIST_LOADPOSITION " + mDevice.MUSIC_PLAYLIST_LOADPOSITION);
    }

    /**
     * Replaces MUSIC_FOLDER with the stored list and sets MUSIC_FOLDER_NUM to its length; sources
     * other than 1 and 2 yield an empty list.
     */
    public synchronized void restoreMusicFolderFromCache(int sourceId) {
        try {
            synchronized(mDevice.MUSIC_FOLDER) {
                List<BluzManagerData.RemoteMusicFolder> lst = new ArrayList<BluzManagerData.RemoteMusicFolder>();

                if (sourceId==1) {
                    lst = (List<BluzManagerData.RemoteMusicFolder>) BluzPreferences.getComplexDataInPreference(mAppContext, "sdcard_music_folder_list");
                } else if (sourceId==2) {
                    lst = (List<BluzManagerData.RemoteMusicFolder>) BluzPreferences.getComplexDataInPreference(mAppContext, "uhost_music_folder_list");
                }

                mDevice.MUSIC_FOLDER.clear();
                mDevice.MUSIC_FOLDER.addAll(lst);
                mDevice.MUSIC_FOLDER_NUM = lst.size();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        Log.d(TAG, "[restoreMusicFolderFromCache]");
    }

    /**
     * The UUID is set on the factory before getDevice, because the factory is configured
     * statically rather than per call. Which UUID is chosen depends on the device name.
     */
    private IBluzDevice getBluzConnector() {
        Log.v(TAG, "[getBluzConnector]");

        if (mBluzConnector == null) {
            if(DeviceUtils.isMEGATRONBT(mDevice.NAME)){
                BluzDeviceFactory.setUUID(MY_NEW_UUID);
            }else{
                BluzDeviceFactory.setUUID(MY_UUID);
            }
            mBluzConnector = BluzDeviceFactory.getDevice(mAppContext, "SPP_ONLY");
        }

        return mBluzConnector;
    }

    /**
     * Without a connector, the manager and all ready flags are cleared. Otherwise the new manager
     * becomes usable only once its ready callback has run setupBluzManager.
     */
    private synchronized void createBluzManager() {
        Log.v(TAG, "[createBluzManager]");
        if (mBluzConnector == null) {
            Log.d(TAG, "mBluzConnector is null");

            mBluzManager = null;
            mIsBluzManagerReady = false;
            mIsMusicManagerReady = false;
            mIsUsbSpkManagerReady = false;
            mIsAuxManagerReady = false;
            mIsRecordManagerReady = false;
        } else {
            Log.d(TAG, "create Bluz Manager ********");
            mIsBluzManagerReady = false;
            mBluzManager = new BluzManager(mAppContext, mBluzConnector, new BluzManagerData.OnManagerReadyListener() {
                @Override
                public void onReady() {
                    setupBluzManager();
                    Log.d(TAG, "[createBluzManager] onReady !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
                    mIsBluzManagerReady = true;
                    mMusicListHelperAvenger = new MusicListHelperAvenger(mBluzManager);
                }
            });
        }
    }
    
    /**
     * Sets device time and foreground, starts the music manager, and registers the message,
     * hotplug, global UI and DAE listeners, then the custom-command listener.
     */
    private synchronized void setupBluzManager() {
        Log.v(TAG, "[setupBluzManager]");
        if (mBluzManager == null) {
            Log.d(TAG, "mBluzManager is null");
        } else {
            mBluzManager.setSystemTime();
            mBluzManager.setForeground(true);

            /* initialize managers here */
            initMusicManager();

            mBluzManager.setOnMessageListener(new BluzManagerData.OnMessageListener() {
                @Override
                public void onToast(int id) {
                    Toast.makeText(mAppContext, "", Toast.LENGTH_LONG).show();
                }

                @Override
                public void onDialog(int titleId, int msgId, BluzManagerData.CallbackListener listener) {
                    Log.v(TAG, "onDialog show");
                }

                @Override
                public void onCancel() {
                    Log.v(TAG, "onCancel");
                }
            });

            mBluzManager.setOnHotplugChangedListener(new BluzManagerData.OnHotplugChangedListener() {
                @Override
                public void onCardChanged(boolean inserted) {
                    Log.d(TAG, "onCardChanged " + inserted);
                    if (mFeatureFlag[0] != inserted) {
                        mFeatureFlag[0] = inserted;
                    }

                    // An ejected card invalidates cached data for both card play (1) and card
                    // record (10). The shown playlist is reset only if the current mode uses the
                    // card.
                    if (!inserted) {
                        // SD Card just got ejected.
                        mDevice.resetSDCARD();
                        resetMusicFolderCache(1);
                        resetMusicListCache(1);
                        resetMusicListCache(10);
                        if (BLUZ_DEVICE_MODE == 1
                                || BLUZ_DEVICE_MODE == 10) {
                            mDevice.resetMusicPlaylist();
                        }
                    }

                    sendBroadcast("com.fennolor.logic.sbxapplogic.action.REFRESH_HW_BUTTON_ENABLE");
                    sendBroadcast("com.fennolor.logic.sbxapplogic.action.REFRESH_VIEW");
                }

                @Override
                public void onLineinChanged(boolean inserted) {
                    Log.d(TAG, "onLineinChanged " + inserted);
                }

                @Override
                public void onUhostChanged(boolean inserted) {
                    Log.d(TAG, "onUhostChanged " + inserted);
                    if (mFeatureFlag[1] != inserted) {
                        mFeatureFlag[1] = inserted;
                    }

                    // The same applies for the USB host: caches for 2 and 9 are reset, and the
                    // playlist only in those modes.
                    if (!inserted) {
                        // USB just got ejected.
                        mDevice.resetUSB();
                        resetMusicFolderCache(2);
                        resetMusicListCache(2);
                        resetMusicListCache(9);
                        if (BLUZ_DEVICE_MODE == 2
                                || BLUZ_DEVICE_MODE == 9) {
                            mDevice.resetMusicPlaylist();
                        }
                    }

                    sendBroadcast("com.fennolor.logic.sbxapplogic.action.REFRESH_HW_BUTTON_ENABLE");
                }

                @Override
                public void onAntennaChanged(boolean inserted) {
                }

                @Override
                public void onUSBSoundChanged(boolean inserted) {
                    Log.d(TAG, "onUSBSoundChanged " + inserted);
                    if (mFeatureFlag[3] != inserted) {
                        mFeatureFlag[3] = inserted;
                    }

                    // On isACE2C or isAVENGER devices, plugging in USB sound switches the device
                    // into mode 5.
                    if (DeviceUtils.isACE2C(mDevice.NAME)
                            || DeviceUtils.isAVENGER(mDevice.NAME)) {
                        if (inserted) {
                            Log.d(TAG, "onUSBSoundChanged insert");
                            setDeviceMode(5);
                        }else{
                            Log.d(TAG, "onUSBSoundChanged eject");
                        }

                    }

                    sendBroadcast("com.fennolor.logic.sbxapplogic.action.REFRESH_HW_BUTTON_ENABLE");

                }
            });

            mBluzManager.setOnGlobalUIChangedListener(new BluzManagerData.OnGlobalUIChangedListener() {
                @Override
                public void onBatteryChanged(int batteryLevel, boolean isChargerPlugged) {
                    if(!DeviceUtils.isMEGATRONBT(mDevice.NAME)) {
                        Log.d(TAG, "onBatteryChanged " + String.valueOf(isChargerPlugged) + " " + batteryLevel);
                        // Scales the reported level by 100/5 into a percentage, so 5 reads 100 and
                        // 3 reads 60. Skipped on isMEGATRONBT devices.
                        mDevice.BATTERY_LEVEL = batteryLevel * 100 / 5;
                        mDevice.BATTERY_CHARGING = isChargerPlugged;

                        sendBroadcast("com.fennolor.logic.sbxapplogic.action.REFRESH_BATTERY_INFO");
                    }

                }

                @Override
                public void onModeChanged(int mode) {
                    Log.v(TAG, "onModeChanged = " + mode);
                    // isMEGATRONBT devices recognise only card and USB, while others map every
                    // known code, with charge mode 16 as -1. Both branches clear lists and
                    // positions, flag the mode change and restart the music manager, which reloads
                    // the lists; only the second branch broadcasts.
                    if(DeviceUtils.isMEGATRONBT(mDevice.NAME)) {
                        switch (mode) {
                            case 1:
                                Log.d(TAG, "FuncMode.CARD");
                                BLUZ_DEVICE_MODE = 1;
                                break;
                            case 2:
                                Log.d(TAG, "FuncMode.USB");
                                BLUZ_DEVICE_MODE = 2;
                                break;
                            default:
                                BLUZ_DEVICE_MODE = -1;
                                break;
                        }

                        mIsChangingMode=true;

                        synchronized (mDevice.MUSIC_PLAYLIST) {
                            mDevice.MUSIC_PLAYLIST.clear();
                        }
                        synchronized (mDevice.MUSIC_FOLDER) {
                            mDevice.MUSIC_FOLDER.clear();
                        }
                        mDevice.MUSIC_PLAYLIST_PLAYPOSITION = 0;
                        mDevice.MUSIC_PLAYLIST_LOADPOSITION = -1;
                        mDevice.MUSIC_FOLDER_NUM = -1;

                        initMusicManager();
                    }else {
                        switch (mode) {
                            case 0:
                                Log.d(TAG, "FuncMode.A2DP");
                                BLUZ_DEVICE_MODE = 0;
                                break;
                            case 1:
                                Log.d(TAG, "FuncMode.CARD");
                                BLUZ_DEVICE_MODE = 1;
                                break;
                            case 2:
                                Log.d(TAG, "FuncMode.USB");
                                BLUZ_DEVICE_MODE = 2;
                                break;
                            case 3:
                                Log.d(TAG, "FuncMode.LINEIN");
                                BLUZ_DEVICE_MODE = 3;
                                break;
                            case 5:
                                Log.d(TAG, "FuncMode.USOUND");
                                BLUZ_DEVICE_MODE = 5;
                                break;
                            case 9:
                                Log.d(TAG, "FuncMode.URECORD");
                                BLUZ_DEVICE_MODE = 9;
                                break;
                            case 10:
                                Log.d(TAG, "FuncMode.CRECORD");
                                BLUZ_DEVICE_MODE = 10;
                                break;
                            case 13:
                                Log.d(TAG, "FuncMode.CARDREC");
                                BLUZ_DEVICE_MODE = 13;
                                break;
                            case 16:
                                Log.d(TAG, "FuncMode.CHARGE");
                                BLUZ_DEVICE_MODE = -1;
                                break;
                            case 21:
                                Log.d(TAG, "FuncMode.UHOSTREC");
                                BLUZ_DEVICE_MODE = 21;
                                break;
                            default:
                                BLUZ_DEVICE_MODE = -1;
                                break;
                        }

                        mIsChangingMode=true;

                        synchronized (mDevice.MUSIC_PLAYLIST) {
                            mDevice.MUSIC_PLAYLIST.clear();
                        }
                        synchronized (mDevice.MUSIC_FOLDER) {
                            mDevice.MUSIC_FOLDER.clear();
                        }
                        mDevice.MUSIC_PLAYLIST_PLAYPOSITION = 0;
                        mDevice.MUSIC_PLAYLIST_LOADPOSITION = -1;
                        mDevice.MUSIC_FOLDER_NUM = -1;

                        initMusicManager();

                        sendBroadcast("com.fennolor.logic.sbxapplogic.action.REFRESH_DEVICE_MODE");
                        sendBroadcast("com.fennolor.logic.sbxapplogic.action.REFRESH_VIEW");
                    }

                }

                @Override
                public void onEQChanged(int eqMode) {
                }

                @Override
                public void onVolumeChanged(int volume, boolean isMuted) {
                    Log.v(TAG, "[onVolumeChanged] volume " + volume);
                    // Volume and mute are mirrored into both speaker and master fields, except on
                    // isMEGATRONBT devices.
                    if (!(DeviceUtils.isMEGATRONBT(mDevice.NAME))) {
                        mDevice.SPEAKER_LEVEL = volume;
                        mDevice.MASTER_LEVEL = (int) mDevice.SPEAKER_LEVEL;
                        mDevice.SPEAKER_MUTE = isMuted;
                        mDevice.MASTER_MUTE = mDevice.SPEAKER_MUTE;
                        sendBroadcast("com.fennolor.logic.sbxapplogic.action.REFRESH.VOLUME_LEVEL");
                    }
                }
            });

            mBluzManager.setOnDAEChangedListener(new BluzManagerData.OnDAEChangedListener() {
                @Override
                public void onDAEModeChanged(int mode) {
                    switch(mode) {
                        case 1:
                            Log.d(TAG, "DAEMode.EQ");
                            break;
                    }
                }

                @Override
                public void onDAEOptionChanged(byte option) {
                    switch(option) {
                        case 8:
                            Log.d(TAG, "DAEOption.PEQ");
                            break;
                    }
                }
            });
        }

        if (mBluzManager != null) {
            mBluzManager.setOnCustomCommandListener(onCustomCommandListener);
        }
    }

    /**
     * Splits received bytes by their first byte. 0x5A has a one-byte length at byte 2 plus a
     * 3-byte header, so length 4 gives a 7-byte frame. 0x5B uses the value Utility.formIntLE
     * builds from bytes 2 and 3, plus 4. 0xDD is one chunk of a multi-packet transfer. Complete
     * frames go to mProtocolMgr.decode; errors are printed and the data dropped.
     */
    private void customCommandHandling(byte[] recvData) {
        Log.d(TAG, "[customCommandHandling]");

        try {
            int cType = Utility.unsigned(recvData[0]);

            if (cType == 0x5A) {
                // single packet
                int packetLen = Utility.unsigned(recvData[2]) + 3;
                byte[] packetData = new byte[packetLen];
                System.arraycopy(recvData, 0, packetData, 0, packetLen);

                if (mProtocolMgr != null) {
                    mProtocolMgr.decode(packetData, packetData.length);
                }
            } else if (cType == 0x5B) {
                // single packet but of longer length
                int packetLen = Utility.formIntLE(recvData[2], recvData[3]) + 4;
                byte[] packetData = new byte[packetLen];
                System.arraycopy(recvData, 0, packetData, 0, packetLen);

                if (mProtocolMgr != null) {
                    mProtocolMgr.decode(packetData, packetData.length);
                }
            } else if (cType == 0xDD) {
                // multi packet
                int transferId = Utility.unsigned(recvData[1]) >> 6;
                int packetId = Utility.unsigned(recvData[1]) & 0x3F;
                int isLastPacket = Utility.unsigned(recvData[2]) >> 7;
                int payloadLength = Utility.unsigned(recvData[2]) & 0x7F;

                Log.d(TAG, "[MultiPktBuf] transId  : " + transferId);
                Log.d(TAG, "[MultiPktBuf] packetId : " + packetId);
                Log.d(TAG, "[MultiPktBuf] isLastPkt: " + isLastPacket);
                Log.d(TAG, "[MultiPktBuf] payload  : " + payloadLength);

                if (multiPktBuflist[transferId] == null) {
                    multiPktBuflist[transferId] = new ByteArrayOutputStream();
                }

                // Chunks are appended in arrival order, and the packet id is only logged. The
                // buffer is reset after decoding so the slot can serve the next transfer with that
                // id.
                multiPktBuflist[transferId].write(recvData, 3, payloadLength);

                if (isLastPacket == 1) {
                    byte[] packetData = multiPktBuflist[transferId].toByteArray();
                    multiPktBuflist[transferId].reset();

                    if (mProtocolMgr != null) {
                        mProtocolMgr.decode(packetData, packetData.length);
                    }
                }
            } else {
                Log.w(TAG, "WARNING! Unknown protocol command: " + Utility.unsigned(recvData[0]));
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * The global UI listener is removed before release, and all ready flags are cleared so later
     * calls see the manager as gone.
     */
    private void releaseBluzManager() {
        Log.v(TAG, "[releaseBluzManager]");
        if (mBluzManager != null) {
            mBluzManager.setOnGlobalUIChangedListener(null);
            mBluzManager.release();
            mBluzManager = null;

            mIsBluzManagerReady = false;
            mIsMusicManagerReady = false;
            mIsUsbSpkManagerReady = false;
            mIsAuxManagerReady = false;
            mIsRecordManagerReady = false;

            mMusicDBHandler = null;
        }
    }

    private void releaseBluzConnector() {
        Log.v(TAG, "[releaseBluzConnector]");
        if (mBluzConnector != null) {
            mBluzConnector.setOnConnectionListener(null);
            mBluzConnector.setOnDiscoveryListener(null);
            mBluzConnector.release();
            mBluzConnector = null;
        }
    }

    /**
     * Tracks discovery state and maps connection-state codes for the current device only.
     * Connecting during discovery schedules a device refresh and marks a reconnect. An SPP error
     * releases manager and connector and fires that refresh once; unknown codes count as
     * disconnected and also release both.
     */
    private IBluzDevice.OnDiscoveryListener mOnDiscoveryListener = new IBluzDevice.OnDiscoveryListener() {
        private boolean mIsDiscovering = false;
        private boolean mIsNeedReconnect = false;
        @Override
        public void onDiscoveryStarted() {
            Log.d(TAG, "[onDiscoveryStarted]");
            mIsDiscovering = true;
        }
        @Override
        public void onDiscoveryFinished() {
            Log.d(TAG, "[onDiscoveryFinished]");
            mIsDiscovering = false;
        }
        @Override
        public void onFound(BluetoothDevice device) {
            Log.d(TAG, "[onFound] " + device.getName());
        }
        @Override
        public void onConnectionStateChanged(BluetoothDevice device, int state) {

            try {
                Log.d(TAG,"device "+device);
                Log.d(TAG,"state "+state);
                // Events for other addresses, or when the shared device's VENDOR is not 0, are
                // ignored entirely.
                if ((device != null) && (device.getAddress() != null)
                        && (device.getAddress().equalsIgnoreCase(mDevice.ADDRESS)) && (mDevice.VENDOR==0)) {
                    Log.d(TAG, "[onConnectionStateChanged] " + state);
                    switch(state) {
                        case 11:
                            Log.d(TAG, "[onConnectionStateChanged] CONNECTED.");
                            mDeviceState = 11;
                            mIsNeedReconnect = false;
                            SbxDeviceManager.DISCOVERED_DEVICENAME = device.getName();
                            break;

                        case 12:
                            Log.d(TAG, "[onConnectionStateChanged] CONNECTING.");
                            mDeviceState = 12;
                            mIsNeedReconnect = false;
                            if (mIsDiscovering) {
                                mIsNeedReconnect = true;
                                mDeviceManager.fireRefreshDevice(3000);
                            }
                            break;

                        case 13:
                            Log.d(TAG, "[onConnectionStateChanged] DISCONNECTED.");
                            mDeviceState = 13;
                            mIsNeedReconnect = false;
                            break;

                        case 14:
                            Log.e(TAG, "[onConnectionStateChanged] " + "SPP_ERROR!!!!!!!!!!!!!!!!");
                            mDeviceState = 14;
                            releaseBluzManager();
                            releaseBluzConnector();

                            if (mIsNeedReconnect) {
                                mIsNeedReconnect = false;
                                mDeviceManager.fireRefreshDevice(3000);
                            }
                            mIsNeedReconnect = false;
                            break;

                        default:
                            mDeviceState = 13;
                            mIsNeedReconnect = false;
                            releaseBluzManager();
                            releaseBluzConnector();
                            break;
                    }
                    // Each handled state is broadcast with the int extra connectionState.
                    sendBroadcast("com.fennolor.logic.sbxapplogic.action.OnConnectionStateChanged", "connectionState", mDeviceState);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    };

    /**
     * onConnected builds the manager before initOtaUpdater, which needs mBluzManager to hook
     * custom data, then sets state 11 and broadcasts. onDisconnected broadcasts first, then
     * releases manager, connector and OTA.
     */
    private IBluzDevice.OnConnectionListener mOnConnectionListener = new IBluzDevice.OnConnectionListener() {
        @Override
        public void onConnected(BluetoothDevice device) {
            Log.d(TAG, "*******************************************");
            Log.d(TAG, "Connected");
            Log.d(TAG, "*******************************************");
            if ((device != null) && (device.getAddress() != null)
                    && !device.getAddress().equalsIgnoreCase(mDevice.ADDRESS)) {
                SbxDevice connectedDevice = new SbxDevice();
                connectedDevice.reset();
                connectedDevice.TYPE = 2;
                connectedDevice.NAME = device.getName();
                connectedDevice.FRIENDLY_NAME = BluetoothUtils.getBluetoothFriendlyName(device);
                connectedDevice.ADDRESS = device.getAddress();
                connectedDevice.BLUETOOTHDEVICE = device;
            }
            SbxDeviceManager.DISCOVERED_DEVICENAME = device.getName();
            createBluzManager();
            initOtaUpdater();
            mDeviceState = 11;
            sendBroadcast("com.fennolor.logic.sbxapplogic.action.OnDeviceConnected");
        }

        @Override
        public void onDisconnected(BluetoothDevice device) {
            Log.d(TAG, "*******************************************");
            Log.d(TAG, "Disconnected");
            Log.d(TAG, "*******************************************");
            mDeviceState = 13;
            sendBroadcast("com.fennolor.logic.sbxapplogic.action.OnDeviceDisconnected");
            releaseBluzManager();
            releaseBluzConnector();
            releaseOta();
        }
    };

    /**
     * Outgoing OTA data is sent as custom data through the manager, and incoming custom data is
     * fed back to the updater. The firmware version is requested last.
     */
    public void initOtaUpdater() {
        try {
            Log.d(TAG, "initOtaUpdater");
            mOtaUpdater = new OTAUpdater(mAppContext, new OnSendOtaDataListener() {
                @Override
                public void onSend(byte[] data) {
                    if (mBluzManager != null) {
                        mBluzManager.sendCustomData(data);
                    }
                }
            });

            if (mBluzManager != null) {
                mBluzManager.setOnCustomDataListener(new BluzManagerData.OnCustomDataListener() {
                    @Override
                    public void onReady(byte[] data) {
                        Log.d(TAG, "OTAready");
                        if (mOtaUpdater != null) {
                            mOtaUpdater.onReceive(data);
                        }
                    }
                });
            }
            getFirmWareVersion();
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    private void releaseOta() {
        Log.i(TAG, "releaseOta");
        if (mOtaUpdater != null) {
            mOtaUpdater.release();
            mOtaUpdater = null;
        }
    }

    /**
     * Formats the version by inserting a dot after the first character and another after the next
     * one: '123' becomes '1.2.3' and '1234' becomes '1.2.34'. Not applied on isMEGATRONBT devices.
     */
    public void getFirmWareVersion() {
        if (mOtaUpdater != null) {
            mOtaUpdater.getFirmWareVersion(new OnCheckFirmwareListener() {

                @Override
                public void onCheckFWVersionSuccess(String versionName,
                                                    String moduleNum) {
                    if(!DeviceUtils.isMEGATRONBT(mDevice.NAME)){
                        Log.d(TAG, "[onCheckFWVersionSuccess] versionName " + versionName + " moduleNum " + moduleNum);
                        StringBuilder sb = new StringBuilder(versionName).insert(1,".").insert(3,".");
                        String fwVersion = sb.toString();
                        mDevice.FIRMWARE_VERSION_DESC = fwVersion;
                        Log.d(TAG,"Firmware version " +fwVersion);
                    }
                }

                @Override
                public void onCheckFWVersionError(int errorCode) {
                    Log.d(TAG, "errorCode " + errorCode);

                }
            });
        }
    }

    /**
     * Same test as isConnected, but without synchronisation.
     */
    public boolean isDeviceConnected() {
        return (mDeviceState == 11);
    }

    /**
     * The what code of the only message the command handler acts on; MESSAGE_COUNT bounds the
     * codes removed on stop.
     */
    public static final int MSG_SEND_CUSTOMCOMMAND = 1;
    public static final int MESSAGE_COUNT = 2;
    private HandlerThread mCustomCommandHandlerThread = null;
    private Handler mCustomCommandHandler = null;

    /**
     * Command key sent with every outgoing custom command, built by BluzManager.buildKey.
     */
    private final int KEY_SEND = BluzManager.buildKey(4, 136);
    private final int KEY_ANSWER = BluzManager.buildKey(5, 136);

    /**
     * Starts the single background thread that sends queued commands one at a time. Because a send
     * can block in waitForReply, each command waits for the previous one's reply or timeout.
     */
    private synchronized void startCustomCommandHandlerThread() {
        if (mCustomCommandHandlerThread != null) {
            return;
        }

        mCustomCommandHandlerThread = new HandlerThread(TAG);
        mCustomCommandHandlerThread.start();
        Looper looper = mCustomCommandHandlerThread.getLooper();
        mCustomCommandHandler = new Handler(looper) {
            @Override
            public void handleMessage(Message msg) {
                try {
                    // Commands are dropped without sending for isSKYHAWK and isCHRONOS devices.
                    if (DeviceUtils.isSKYHAWK(mDevice.NAME) || DeviceUtils.isCHRONOS(mDevice.NAME)) {
                        return;
                    }

                    switch (msg.what) {
                        case MSG_SEND_CUSTOMCOMMAND:
                            Log.d(TAG, "[MSG_SEND_CUSTOMCOMMAND]");
                            try {
                                byte[] msgData = (byte[]) msg.obj;

                                if (msgData != null) {
                                    StringBuilder b = new StringBuilder();
                                    final int msgDatalen = msgData.length;
                                    for (int i = 0; i < msgDatalen; ++i) {
                                        b.append(String.format("%02X ", msgData[i]));
                                    }

                                    if (ENABLE_PROTOCOL_DEBUG) {
                                        Log.d(TAG, "[MSG_SEND_CUSTOMCOMMAND] ######## send - " + b);
                                    }
                                }

                                if (msgData != null && msgData.length > 0) {
                                    if (mBluzManager != null) {
                                        // The flag is raised before sending so a fast reply cannot
                                        // be overwritten. On isAVENGER devices the thread then
                                        // waits up to TIMEOUT; elsewhere arg1 1 sleeps
                                        // threadSleepDelay ms and arg1 0 waits up to
                                        // TIMEOUT_MEGATRON.
                                        mIsWaitingForReply = true;
                                        mBluzManager.sendCustomCommand(KEY_SEND, 0, 0, msgData);

                                            /* check whether to wait for ACK or not */
                                        if (DeviceUtils.isAVENGER(mDevice.NAME)) {
                                            waitForReply(TIMEOUT);
                                        } else {
                                            if (msg.arg1 == 1) {
                                                Thread.sleep(threadSleepDelay);
                                            } else {
                                                waitForReply(TIMEOUT_MEGATRON);
                                            }
                                        }
                                    }
                                }
                            } catch (Throwable t) {
                                t.printStackTrace();
                            }
                            break;
                    }
                } catch (Throwable t) {
                    t.printStackTrace();
                    Log.e(TAG, "[mCustomCommandHandler] error.");
                }
            }
        };
    }

    /**
     * Removes pending messages with what 0 and 1, which covers MSG_SEND_CUSTOMCOMMAND. It then
     * quits the looper and nulls both fields, so later sendCustomCommand calls are dropped.
     */
    private synchronized void stopCustomCommandHandlerThread() {
        if (mCustomCommandHandlerThread != null) {
            if (mCustomCommandHandler != null) {
                for (int i=0; i<MESSAGE_COUNT; ++i)
                    mCustomCommandHandler.removeMessages(i);
            }
            mCustomCommandHandlerThread.quit();
            mCustomCommandHandlerThread = null;
            mCustomCommandHandler = null;
        }
    }

    /**
     * Only SPP device types send. isMEGATRONBT devices send directly on the caller's thread
     * without waiting; all others go through the handler queue, with arg1 1 when no reply is
     * wanted.
     */
    private synchronized void sendCustomCommand(final byte[] data, boolean retrieveNoReply) {
        if (mDeviceManager.isSbxSppDeviceType(mDevice.TYPE)) {
            if (DeviceUtils.isMEGATRONBT(mDevice.NAME)) {
                if (mBluzManager != null) {
                    mBluzManager.sendCustomCommand( KEY_SEND, 0, 0, data);
                } else {
                    Log.e(TAG, "[sendCustomCommand] !!!!!!!!!!!!!!!!!");
                    Log.e(TAG, "[sendCustomCommand] ERROR!!! BluzManager not ready.");
                }
            } else {
                if (mCustomCommandHandler != null) {
                    mCustomCommandHandler.sendMessage(mCustomCommandHandler.obtainMessage(MSG_SEND_CUSTOMCOMMAND, (retrieveNoReply? 1:0), 0, data));
                }
            }
        }
    }

    /**
     * Broadcasts are limited to this app's own package, and mAppContext must be set.
     */
    public void sendBroadcast(String actionString) {
        Intent intent = new Intent();
        intent.setPackage(mAppContext.getPackageName());
        intent.setAction(actionString);

        mAppContext.sendBroadcast(intent);
    }

    /**
     * The int extra is added only when name is non-null.
     */
    public void sendBroadcast(String actionString, String name, int value) {
        Intent intent = new Intent();
        intent.setPackage(mAppContext.getPackageName());
        intent.setAction(actionString);
        if (name != null) {
            intent.putExtra(name, value);
        }
        mAppContext.sendBroadcast(intent);
    }

    public boolean playMusic(String id, String filename, boolean isChangingMode) {
        return false;
    }

    public void updateMusicEntry(MusicPlaylistItem item) {}
}
