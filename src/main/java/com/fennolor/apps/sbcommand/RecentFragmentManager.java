/*
 * Runs the dashboard's recent-music screen for a connected speaker: it turns broadcast actions
 * into adapter refreshes or device queries, sizes grid cells, picks battery and source icons, and
 * queues playback commands for the device's remote manager. getInstance hands out one shared
 * instance, and the static activity reference is replaced on every FragmentActivity-based call, so
 * dialogs and resources use the activity from the latest such call. Playback commands are not sent
 * directly: the handler* methods post messages, most of them delayed and most of them after
 * removing a pending message of the same kind, and mHandler carries them out later. Some messages
 * read fields stored beforehand, such as the index, file name and mode-change flag set by
 * handlerPlayMusic. Panel state goes back through RecentFragmentListener, and view refreshes go
 * through UpdateAdapter.
 */
package com.fennolor.apps.sbcommand;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.ImageView;

import com.fennolor.apps.sbcommand.widget.dashboard.DashboardItemManager;
import com.fennolor.lib.protocolmgr.CtProtocolMgr;
import com.fennolor.libs.database.DeviceRepository;
import com.fennolor.libs.database.RecentItem.RecentItemObject;
import com.fennolor.logic.sbxapplogic.DeviceUtils;
import com.fennolor.logic.sbxapplogic.MusicHistory.MusicHistoryManager;
import com.fennolor.logic.sbxapplogic.SbxConnectionManager;
import com.fennolor.logic.sbxapplogic.SbxDevice;
import com.fennolor.logic.sbxapplogic.SbxDeviceManager;
import com.fennolor.logic.sbxapplogic.vendor.ibluz.BluzRemoteManager;

import java.util.List;

public class RecentFragmentManager {
    private static final String TAG = "SBCommand.RecentFragmentManager";

    /**
     * Shared instance; getInstance creates it and release clears it.
     */
    private static RecentFragmentManager INSTANCE = null;
    /**
     * Set by the Context-based getInstance. While it is true, every FragmentActivity-based
     * getInstance call builds a new instance instead of reusing the current one.
     */
    static boolean calledByActivity = false;

    /**
     * Static, so every instance shares the activity from the latest FragmentActivity-based
     * constructor or getInstance call. Resources, dialogs, preferences and the application context
     * are all taken from it.
     */
    private static FragmentActivity mAty;

    /**
     * Set on each device-connected action: true when the connected device's name passes isTEXAS,
     * false otherwise.
     */
    private boolean isLastTexas = false;
    /**
     * Read by the play-index messages when they run. Set by shuffleAll and handlerPlayMusic.
     */
    private boolean mIsChangingMode = false;
    private int mSharePrefIndex = 0;
    /**
     * Last feature-flag array read from the remote manager. It stays null until getFeatureFlag
     * runs while a device is connected.
     */
    boolean[] mFeatureFlag;
    private RecentFragmentListener mRecentFragmentListener;
    private AlertDialog mAlertDialog;

    private CtProtocolMgr mProtocolMgr = null;
    private SbxConnectionManager mConnectionManager = null;

    // OP IDs
    private static final int OP_IS_PANEL_COLLAPSED = 0;
    /**
     * Becomes true only after startLibreDiscovery returns without throwing.
     */
    private boolean mIsMulticastDiscoveryStarted = false;

    /**
     * Receives panel collapse state from isPanelCollapsed, or a failure if that path throws.
     */
    public interface RecentFragmentListener {
        void onGetPanelStateSuccess(boolean mIsCollapsed);

        void onGetPanelStateFailed();

        void updateBatteryIcon();
    }

    /**
     * Implemented by the screen's adapter owner. processIntent and popErrorDialogBox call it to
     * redraw the list or rebuild the constructor view.
     */
    public interface UpdateAdapter {
        void doUpdate();

        void refreshConstructorView();
    }

    private String mLastMode;
    private int mSource = 0;
    private int mAlbumArt = 0;
    private int mIndex = 0;
    private String mFileName = "";

    /**
     * Delay in milliseconds for the "next" command that shuffleAll sends after switching the loop
     * mode. It is public and mutable, so changing it affects later calls.
     */
    public static int DELAY = 1000;

    /**
     * Message codes for mHandler. MSG_UPDATE_DEVICE_MODE carries the mode in arg1 and the index in
     * arg2, and MSG_SELECT_RADIO carries an Integer in obj.
     */
    public static final int MSG_UPDATE_DEVICE_MODE = 0;
    public static final int MSG_UPDATE_LOOP_MODE = 1;
    public static final int MSG_TRIGGER_SHUFFLEPLAY = 2;
    public static final int MSG_TRIGGER_PLAY = 3;
    public static final int MSG_TRIGGER_NEXT = 4;
    public static final int MSG_TRIGGER_PLAY_INDEX = 5;
    public static final int MSG_TRIGGER_STOP_PLAY_INDEX = 6;
    public static final int MSG_TRIGGER_PAUSE = 7;
    public static final int MSG_GET_ROOT = 8;
    public static final int MSG_SELECT_RADIO = 9;

    /**
     * Created with the no-argument Handler constructor, so it runs on the looper of the thread
     * that built this object. Every branch re-reads mDeviceManager and mDevice when the message
     * fires, not when it was posted.
     */
    public final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_UPDATE_DEVICE_MODE:
                    if (mDeviceManager != null) {
                        int mode = msg.arg1;
                        int index = msg.arg2;
                        mDeviceManager.getRemoteManager().setDeviceMode(mode, index);
                    }
                    break;
                case MSG_UPDATE_LOOP_MODE:
                    setLoopModeToShuffle();
                    break;
                case MSG_TRIGGER_SHUFFLEPLAY:
                    if (mDeviceManager != null) {
                        Log.d(TAG, "MSG_TRIGGER_SHUFFLEPLAY");
                        // Loop mode 3 is the value this class treats as shuffle;
                        // setLoopModeToShuffle checks the SD playback mode against the same
                        // number.
                        mDeviceManager.getRemoteManager().setLoopMode(3);    // shuffle
                        mDeviceManager.getRemoteManager().play();
                    }
                    break;
                case MSG_TRIGGER_PLAY:
                    if (mDeviceManager != null) {
                        Log.d(TAG, "MSG_TRIGGER_PLAY");
                        mDeviceManager.getRemoteManager().play();
                    }
                    break;
                case MSG_TRIGGER_NEXT:
                    if (mDeviceManager != null) {
                        Log.d(TAG, "MSG_TRIGGER_NEXT");
                        mDeviceManager.getRemoteManager().next();
                    }
                    break;
                // The play-index and stop-and-play messages behave the same way. Each replays
                // mIndex and mFileName from the last handlerPlayMusic call, but only on MEGATRONBT
                // devices.
                case MSG_TRIGGER_PLAY_INDEX:
                    if (mDeviceManager != null && DeviceUtils.isMEGATRONBT(mDevice.NAME)) {
                        // When playMusic returns false, the now-playing panel is expanded in the
                        // current activity.
                        if (!mDeviceManager.getRemoteManager().playMusic(mIndex, mFileName, mIsChangingMode)) {
                            MainActivity.expandNowPlaying(mAty);
                        }
                    }
                    break;
                case MSG_TRIGGER_STOP_PLAY_INDEX:
                    if (mDeviceManager != null && DeviceUtils.isMEGATRONBT(mDevice.NAME)) {
                        if (!mDeviceManager.getRemoteManager().playMusic(mIndex, mFileName, mIsChangingMode)) {
                            MainActivity.expandNowPlaying(mAty);
                        }
                    }
                    break;
                // Pauses only when the active source is playing. Mode 1 checks the SD play state,
                // mode 2 checks the USB play state, and any other mode does nothing.
                case MSG_TRIGGER_PAUSE:
                    Log.d(TAG, "MSG_TRIGGER_PAUSE");
                    if (mDeviceManager != null) {
                        if (mDevice.ACTIVE_DEVICE_MODE == 1) {
                            Log.d(TAG, "mDevice.SDCARD_PLAYSTATE = " + mDevice.SDCARD_PLAYSTATE);
                            if (mDevice.SDCARD_PLAYSTATE == 1) {
                                mDeviceManager.getRemoteManager().pause();
                            }
                        } else if (mDevice.ACTIVE_DEVICE_MODE == 2) {
                            if (mDevice.USB_PLAYSTATE == 1) {
                                mDeviceManager.getRemoteManager().pause();
                            }
                        }
                    }
                    break;
                // Both mode 1 and mode 2 open folder root 0. The static folder depth is reset to 0
                // whenever a device exists, even without a device manager.
                case MSG_GET_ROOT:
                    if (mDevice != null) {
                        if (mDeviceManager != null) {
                            if (mDevice.ACTIVE_DEVICE_MODE == 2) {
                                mDeviceManager.getRemoteManager().openMusicFolderRoot(0);
                            } else if (mDevice.ACTIVE_DEVICE_MODE == 1) {
                                mDeviceManager.getRemoteManager().openMusicFolderRoot(0);
                            }
                        }
                        MusicFolderFragment.mFolderLevelCount = 0;
                    }
                    break;
                case MSG_SELECT_RADIO:
                    if (mDeviceManager != null) {
                        // obj must be an Integer; unboxing a null obj throws here.
                        int major = (Integer) msg.obj;
                        mDeviceManager.getRemoteManager().select(major);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    SbxDeviceManager mDeviceManager;
    SbxDevice mDevice;

    /**
     * Leaves the device manager, device, protocol and connection fields null. Handler branches
     * guarded by mDeviceManager != null then skip their commands.
     */
    public RecentFragmentManager(Context context) {
    }

    /**
     * Fetches the shared device manager and its current device once. mDevice is not re-read later,
     * so it keeps the device object captured here.
     */
    public RecentFragmentManager(FragmentActivity aty) {
        mAty = aty;
        mDeviceManager = SbxDeviceManager.getInstance();
        mDevice = mDeviceManager.getDevice();
        mProtocolMgr = new CtProtocolMgr();
        mConnectionManager = SbxConnectionManager.getInstance(aty);
    }

    /**
     * Builds a new instance when none exists or calledByActivity is set; otherwise it returns the
     * existing one. In both cases it stores aty in the static activity field.
     */
    public static synchronized RecentFragmentManager getInstance(FragmentActivity aty) {
        if (INSTANCE == null || calledByActivity) {
            INSTANCE = new RecentFragmentManager(aty);
            Log.v(TAG, "[RecentFragmentManager] Instantiated.");
        }
        mAty = aty;
        return INSTANCE;
    }

    /**
     * Builds the empty Context-based instance only when none exists, and then sets
     * calledByActivity. From then on, each FragmentActivity-based call replaces the instance.
     */
    public static synchronized RecentFragmentManager getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new RecentFragmentManager(context);
            calledByActivity = true;
        }
        return INSTANCE;
    }

    /**
     * Clears only the shared instance; the static activity and calledByActivity stay as they are.
     */
    public void release() {
        INSTANCE = null;
    }

    /**
     * Forwards the collapse state to the listener as a success and returns true. If that path
     * throws, the listener gets onGetPanelStateFailed and the method returns false.
     */
    public synchronized boolean isPanelCollapsed(boolean isCollapsed) {
        try {
            Log.d(TAG, "[isPlayerCollapsed] = " + isCollapsed);
            handleSuccessResponse(OP_IS_PANEL_COLLAPSED, isCollapsed);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            handleFailedResponse(OP_IS_PANEL_COLLAPSED);
            return false;
        }
    }

    /**
     * Does nothing when no listener is set or opID is not OP_IS_PANEL_COLLAPSED. Listener
     * exceptions are caught and printed here, so they do not reach the caller.
     */
    public void handleSuccessResponse(int opID, boolean isCollapsedParam) {
        try {
            Log.d(TAG, "handleSuccessResponse  ****************************************");
            if (opID == OP_IS_PANEL_COLLAPSED) {
                Log.d(TAG, "OP_IS_PANEL_COLLAPSED");
                if (mRecentFragmentListener != null) {
                    mRecentFragmentListener.onGetPanelStateSuccess(isCollapsedParam);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleFailedResponse(int opID) {
        try {
            Log.d(TAG, "handleFailedResponse  ****************************************");
            if (opID == OP_IS_PANEL_COLLAPSED && mRecentFragmentListener != null)
                mRecentFragmentListener.onGetPanelStateFailed();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setRecentFragmentListener(
            RecentFragmentListener mRecentFragmentListener) {
        this.mRecentFragmentListener = mRecentFragmentListener;
    }

    /**
     * The grid's span count is fixed from spanColumn[0] when the layout manager is built. The
     * lookup reads spanColumn[0] again on each call, so it uses whatever the array holds at layout
     * time.
     */
    public GridLayoutManager getRecyclerViewLayout(Context aty, final int[] spanColumn) {
        GridLayoutManager lLayout = new GridLayoutManager(aty, spanColumn[0]);
        lLayout.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Locks the shared recent list so its size and item stay consistent while other
                // code that synchronizes on the same list is changing it.
                synchronized (DashboardItemManager.mRecentMusicList) {
                    int x = 1;
                    try {
                        List items = DashboardItemManager.mRecentMusicList;
                        if(position < items.size()){
                            int type = ((RecentItemObject) items.get(position)).getType();
                            // Types 0, 2, 4 and 6 fill the whole row; the rest take one cell. For
                            // example, with spanColumn {3}, a type 2 item gets 3 and a type 1 item
                            // gets 1. A position past the end of the list, or any exception, falls
                            // back to 1.
                            x = (type == 0
                                    || type == 2
                                    || type == 4
                                    || type == 6) ? spanColumn[0] : 1;
                        }else{
                            Log.e(TAG, "[constructRecyclerView] lLayout.setSpanSizeLookup - IndexOutOfBounds! " + position + " > " + items.size());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return x;
                }
            }
        });
        return lLayout;
    }

    /**
     * Maps one broadcast action to device queries and view updates; actions it does not know are
     * ignored. position is used only by the error branch, as the key of the repository entry to
     * delete.
     */
    public void processIntent(String action, Bundle extras, int position, UpdateAdapter updateAdapter) {
        if (action.equals("com.fennolor.logic.sbxapplogic.action.REFRESH_HW_BUTTON_ENABLE")) {
            Log.d(TAG, "ACTION_REFRESH_HW_BUTTON_ENABLE");

            if (mDevice != null && DeviceUtils.isMEGATRONBT(mDevice.NAME)) {
                if (mDeviceManager != null) {
                    Log.d(TAG, "getDeviceModeAvailability");
                    mDeviceManager.getRemoteManager().getDeviceModeAvailability();
                }
                updateAdapter.doUpdate();
            }
        } else if (action.equals("com.fennolor.logic.sbxapplogic.action.REFRESH_DEVICE_MODE")) {
            Log.d(TAG, "ACTION_REFRESH_DEVICE_MODE");

            if (mDevice != null && DeviceUtils.isMEGATRONBT(mDevice.NAME)) {
                if (mDeviceManager != null) {
                    Log.d(TAG, "getDeviceModeAvailability");
                    mDeviceManager.getRemoteManager().getDeviceModeAvailability();
                }
            }

            // The adapter update below runs for every device-mode action, even when no device
            // exists or it is not MEGATRONBT.
            if (mDevice != null) {
                Log.d(TAG, " New Device Mode " + mDevice.ACTIVE_DEVICE_MODE);
            }
            updateAdapter.doUpdate();
        } else if (action.equals("com.fennolor.logic.sbxapplogic.action.OnDeviceConnected")) {
            Log.d(TAG, "ACTION_ON_DEVICE_CONNECTED");

            // Without braces, only the refresh call depends on this check; the Texas check below
            // always runs and reads mDevice.NAME when a device exists.
            if (mDeviceManager != null)
                //update constructorView when device connected
                updateAdapter.refreshConstructorView();

            if (mDevice != null && DeviceUtils.isTEXAS(mDevice.NAME)) {
                isLastTexas = true;
            } else {
                isLastTexas = false;
            }
        } else if (action.equals("com.fennolor.logic.sbxapplogic.action.OnDeviceDisconnected")) {
            Log.d(TAG, "ACTION_ON_DEVICE_DISCONNECTED");
            updateAdapter.doUpdate();
        } else if (action.equals("com.fennolor.logic.sbxapplogic.action.REFRESH_VIEW")) {
            Log.d(TAG, "ACTION_REFRESH_VIEW");
        } else if (action.equals("com.fennolor.logic.sbxapplogic.action.REFRESH_DEVICE_MODE_AVAILABILITY")) {
            Log.d(TAG, "ACTION_REFRESH_DEVICE_MODE_AVAILABILITY");
            if (mDevice != null && DeviceUtils.isMEGATRONBT(mDevice.NAME)) {
                updateAdapter.doUpdate();
            }
        } else if (action.equals("com.fennolor.logic.sbxapplogic.action.REFRESH_ERROR")) {
            Log.d(TAG, "ACTION_REFRESH_ERROR");
            if (extras != null) {
                // Bundle.getInt returns 0 for a missing key, so an extras bundle without ERROR_MSG
                // also opens the dialog.
                int errorMsg = extras.getInt(BluzRemoteManager.ERROR_MSG);
                if (errorMsg == 0) {
                    popErrorDialogBox(updateAdapter, position);
                }
            }
        }
    }

    /**
     * Shows a "song not found" alert, then removes the failed entry from the repository and music
     * history and rebuilds the view. An exception at any step is printed, and the steps after it
     * are skipped.
     */
    private void popErrorDialogBox(UpdateAdapter updateAdapter, int position) {
        final Resources res = mAty.getResources();
        try {
            AlertDialog.Builder mBuilderAlert = new AlertDialog.Builder(mAty);
            mBuilderAlert.setTitle(res.getString(R.string.recent_song_not_found));
            // Picks the message by source: mode 1 shows the MP3 text on TEXAS devices and the SD
            // text on others, mode 2 shows the USB text, and other modes show a title only.
            if (mDevice.ACTIVE_DEVICE_MODE == 1) {
                if (DeviceUtils.isTEXAS(mDevice.NAME)) {
                    mBuilderAlert.setMessage(res.getString(R.string.mp3_no_songs));
                } else {
                    mBuilderAlert.setMessage(res.getString(R.string.sd_no_songs));
                }
            } else if (mDevice.ACTIVE_DEVICE_MODE == 2) {
                mBuilderAlert.setMessage(res.getString(R.string.usb_no_songs));
            }
            mBuilderAlert.setCancelable(false);
            mBuilderAlert.setPositiveButton(
                    res.getString(android.R.string.ok),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }
            );

            // The dialog is newly created, so isShowing is false here and show always runs.
            mAlertDialog = mBuilderAlert.create();
            if(!mAlertDialog.isShowing())
                mAlertDialog.show();

            // The repository entry keyed by the list position as a string is deleted, followed by
            // the music history entry at mSharePrefIndex.
            DeviceRepository deviceRepo = DeviceRepository.getInstance((Application)mAty.getApplicationContext());
            if (deviceRepo != null) {
                deviceRepo.deleteConflict(Integer.toString(position));
            }

            MusicHistoryManager.deleteMusicHistory(mAty, mSharePrefIndex);
            updateAdapter.refreshConstructorView();
            Log.d(TAG, "[popErrorDialogBox()] handlerPause when errorDialog pop out");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Asks MEGATRONBT devices for mode availability, reports the Dashboard screen, and starts
     * Wi-Fi discovery with obj only for AVATAR devices while Wi-Fi is available.
     */
    public void startTrackingAndWifiDiscovery(Object obj) {
        if (DeviceUtils.isMEGATRONBT(mDevice.NAME)) {
            if (mDeviceManager != null) {
                Log.d(TAG, "getDeviceModeAvailability");
                mDeviceManager.getRemoteManager().getDeviceModeAvailability();
            }
        }

        // Catches Throwable, so a failure while sending analytics cannot stop the discovery step
        // after it.
        try {
            AnalyticsUtils.sendScreenUsage(
                    (SbxApplication) mAty.getApplicationContext(), "Dashboard");
        } catch (Throwable t) {
            t.printStackTrace();
        }

        if (DeviceUtils.isAVATAR(mDevice.NAME) && Utils.isWifiAvailable(mAty)) {
            try {
                mConnectionManager.startLibreDiscovery(obj, false);
                mIsMulticastDiscoveryStarted = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Maps the battery level to one of five bar steps, in separate charging and idle sets. For
     * example, 85% while charging gives the 4-bar charging icon; 100% or more gives the 5-bar icon
     * whether or not it is charging; a negative level gives the empty icon.
     */
    public void refreshBatteryIcon(View itemView) {
        try {
            int icon = 0;
            Log.d(TAG, "refreshBatteryIcon Battery Level " + mDevice.BATTERY_LEVEL);

            if (mDevice != null) {
                int m = mDevice.BATTERY_LEVEL;
                boolean c = mDevice.BATTERY_CHARGING;

                if (c) {
                    if (m < 100) {
                        if (m >= 80) {
                            icon = R.drawable.svg_ic_battery_4bar_charging;
                        } else if (m >= 60) {
                            icon = R.drawable.svg_ic_battery_3bar_charging;
                        } else if (m >= 40) {
                            icon = R.drawable.svg_ic_battery_2bar_charging;
                        } else if (m >= 20) {
                            icon = R.drawable.svg_ic_battery_1bar_charging;
                        } else if (m >= 0) {
                            icon = R.drawable.svg_ic_battery_0bar_charging;
                        } else {
                            icon = R.drawable.svg_ic_battery_empty;
                        }
                    } else {
                        icon = R.drawable.svg_ic_battery_5bar;
                    }
                } else {
                    if (m < 100) {
                        if (m >= 80) {
                            icon = R.drawable.svg_ic_battery_4bar;
                        } else if (m >= 60) {
                            icon = R.drawable.svg_ic_battery_3bar;
                        } else if (m >= 40) {
                            icon = R.drawable.svg_ic_battery_2bar;
                        } else if (m >= 20) {
                            icon = R.drawable.svg_ic_battery_1bar;
                        } else if (m >= 0) {
                            icon = R.drawable.svg_ic_battery_0bar;
                        } else {
                            icon = R.drawable.svg_ic_battery_empty;
                        }
                    } else {
                        icon = R.drawable.svg_ic_battery_5bar;
                    }
                }

                ImageView batteryIcon = (ImageView) itemView.findViewById(R.id.battery_icon);
                if (batteryIcon != null) {
                    batteryIcon.setImageResource(icon);
                    Drawable drawable = batteryIcon.getDrawable();
                    // Animated resources are started here so they play as soon as they are shown.
                    if (drawable instanceof AnimationDrawable) {
                        ((AnimationDrawable) drawable).start();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only modes 0, 1 and 5 have icons; any other mode leaves the current image unchanged.
     */
    public void changeDeviceModeIcon(View itemView, int mode) {
        if (mDevice != null) {
            ImageView dModeIcon = (ImageView) itemView.findViewById(R.id.ic_device_mode);
            Log.d(TAG, " changeDeviceModeIcon " + mode);
            switch (mode) {
                case 0:
                    dModeIcon.setImageResource(R.drawable.svg_ic_bluetooth);
                    break;
                case 1:
                    dModeIcon.setImageResource(R.drawable.svg_ic_sd_card);
                    break;
                case 5:
                    dModeIcon.setImageResource(R.drawable.svg_ic_enable_usb_audio);
                    break;
            }
        }
    }

    /**
     * Drops any pending mode change, then posts one only when the mode or the index differs from
     * the device's active one. For example, with active mode 2 and index 0, a request for (1, 0)
     * is sent, but a request for (2, 0) is skipped.
     */
    public void handlerDeviceMode(int mode, int index) {
        Log.v(TAG, "[handlerDeviceMode]");
        if (mHandler != null) {
            mHandler.removeMessages(MSG_UPDATE_DEVICE_MODE);
            if (mDevice.ACTIVE_DEVICE_MODE == mode && mDevice.ACTIVE_DEVICE_MODE_INDEX == index) {
                Log.d(TAG, "is same mode , no need set mode " + mode);
            } else {
                mHandler.sendMessage(mHandler.obtainMessage(MSG_UPDATE_DEVICE_MODE, mode, index));
                Log.d(TAG, "is not same mode , need set mode " + mode + " index " + index);
            }
        }
    }

    /**
     * Sends loop mode 3 only on MEGATRONBT devices whose SD playback mode is not already 3, so
     * repeated calls send no duplicate command.
     */
    public void setLoopModeToShuffle() {
        if (mDevice != null) {
            if (DeviceUtils.isMEGATRONBT(mDevice.NAME)) {
                Log.d(TAG, "setLoopModetoShuffle() isMEGATRONBT");
                if (mDevice.SDCARD_PLAYBACK_MODE != 3) {
                    mDeviceManager.getRemoteManager().setLoopMode(3);    // shuffle
                    Log.d(TAG, "set isMEGATRONBT to shuffle");
                }
            }
        }
    }

    /**
     * Refreshes the cached feature flags and stores the artwork on both the SD and USB playback
     * fields. On MEGATRONBT devices already in mode 1, it sets shuffle now and sends "next" after
     * DELAY ms. Otherwise it requests mode (1, 0) and sends shuffle plus play after 3000 ms.
     */
    public void shuffleAll(int artwork) {
        getFeatureFlag();
        mIsChangingMode = false;
        mLastMode = PreferencesUtils.getLastMode(mAty);
        mAlbumArt = artwork;

        mDevice.SDCARD_PLAYBACK_ALBUMART = mDevice.USB_PLAYBACK_ALBUMART = mAlbumArt;

        if (DeviceUtils.isMEGATRONBT(mDevice.NAME)) {
            Log.d(TAG, "shuffle all is isMEGATRONBT");
            if (mDevice.ACTIVE_DEVICE_MODE == 1) {
                handlerLoop();
                handlerNext(DELAY);
            } else {
                handlerDeviceMode(1, 0);
                mIsChangingMode = true;
                handlerShufflePlay(3000);
                Log.d(TAG, "shuffle all is changing mode");
            }
        }
    }

    /**
     * Posted without delay, replacing any pending loop-mode message.
     */
    public void handlerLoop() {
        if (mHandler != null) {
            mHandler.removeMessages(MSG_UPDATE_LOOP_MODE);
            mHandler.sendEmptyMessage(MSG_UPDATE_LOOP_MODE);
        }
    }

    public void handlerShufflePlay(int delay) {
        if (mHandler != null) {
            mHandler.removeMessages(MSG_TRIGGER_SHUFFLEPLAY);
            mHandler.sendEmptyMessageDelayed(MSG_TRIGGER_SHUFFLEPLAY, delay);
        }
    }

    public void handlerPlay(int delay) {
        if (mHandler != null) {
            mHandler.removeMessages(MSG_TRIGGER_PLAY);
            mHandler.sendEmptyMessageDelayed(MSG_TRIGGER_PLAY, delay);
        }
    }

    public void handlerNext(int delay) {
        if (mHandler != null) {
            mHandler.removeMessages(MSG_TRIGGER_NEXT);
            mHandler.sendEmptyMessageDelayed(MSG_TRIGGER_NEXT, delay);
        }
    }


    /**
     * The sourceMode value is used as the delay in milliseconds. The stored index, file name and
     * mode flag are read when the message runs, so a later call before then replaces both the
     * pending message and these values.
     */
    public void handlerPlayMusic(boolean isChanging, int index, String fileName, int sourceMode) {
        if (mHandler != null) {
            mHandler.removeMessages(MSG_TRIGGER_PLAY_INDEX);
            mHandler.sendEmptyMessageDelayed(MSG_TRIGGER_PLAY_INDEX, sourceMode);
            mIsChangingMode = isChanging;
            mIndex = index;
            mFileName = fileName;
        }
    }

    /**
     * Pending messages of this kind are not removed, so repeated calls queue several. Each replays
     * the index and file from the last handlerPlayMusic call.
     */
    public void handlerStopAndPlayMusic(int sourceMode) {
        if (mHandler != null) {
            mHandler.sendEmptyMessageDelayed(MSG_TRIGGER_STOP_PLAY_INDEX, sourceMode);
        }
    }

    /**
     * Replaces any pending root request with one that fires after delayMS milliseconds.
     */
    public void getRoot(int delayMS) {
        if (mHandler != null) {
            mHandler.removeMessages(MSG_GET_ROOT);
            mHandler.sendEmptyMessageDelayed(MSG_GET_ROOT, delayMS);
        }
    }

    /**
     * Refreshes the cache only while a device is connected. Otherwise it returns the previous
     * array, which is null if none was ever fetched.
     */
    public boolean[] getFeatureFlag() {
        if (mDeviceManager.isDeviceConnected()) {
            mFeatureFlag = mDeviceManager.getRemoteManager().getFeatureFlag();
        }

        return mFeatureFlag;
    }

}
