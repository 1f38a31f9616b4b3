/*
 * Runs the now-playing screen for SD-card playback on the connected device. It reads playback,
 * volume and bass-effect state from the device object, shows that state on the fragment's controls
 * and on an optional mini player found in the activity, and sends user actions through the device
 * manager's remote manager. While the fragment is resumed, broadcasts from the logic layer call
 * refreshUI or narrower update methods. onPause unregisters those broadcasts, stops the position
 * timer, and releases the mini player and the toolbar menu. Between device reports, a
 * CountDownTimer polls the elapsed time and advances the shown position itself. onInitialize must
 * run before addListener and before the update methods, because they use the views it finds.
 */
package com.fennolor.apps.sbcommand;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.fennolor.apps.sbcommand.widget.dashboard.DashboardItemManager;
import com.fennolor.logic.sbxapplogic.DeviceUtils;
import com.fennolor.logic.sbxapplogic.SbxDevice;
import com.fennolor.logic.sbxapplogic.SbxDeviceManager;
import com.fennolor.logic.sbxapplogic.effectdata.SoundProfileEffectData;

import java.util.ArrayList;

/**
 * The host activity must be a MainActivity, because onActivityCreated casts it. It must also
 * implement FragmentCompleteListener, because onAttach casts the context.
 */
public class SDPlaybackFragment extends Fragment {

    public static final String TAG = "SBCommand." + SDPlaybackFragment.class.getSimpleName();
    public static String LASTMODEKEY = "LAST_ACTIVE_MODE_KEY";
    final int mLayoutid = R.id.container;
    TextView tvDisplaySongDuration;
    TextView tvArtist;
    TextView tvSongName;
    TextView tvPlayInfo;
    TextView tvBateryInfo;
    TextView tvSDcard;
    TextView tvLoopMode;
    TextView tvAlphabet;
    TextView tvSource;
    /**
     * The mini-player views live in the activity layout, not in this fragment's view.
     * initMiniPlayer looks them up on resume and releaseMiniPlayer sets them back to null on
     * pause, so every use checks them for null first.
     */
    TextView miniInfo1 = null;
    TextView miniInfo2 = null;
    TextView miniAlphabet = null;
    ProgressBar progressDurationBar;
    ProgressBar miniSeekBar = null;
    ImageButton btnEQ;
    ImageButton btnShuffle;
    ImageButton btnVolumeDown;
    ImageButton btnVolumeUp;
    ImageButton btnPlayAndPause;
    ImageButton btnPrevious;
    ImageButton btnNext;
    ImageButton btnNextFolder;
    ImageButton btnPreviousFolder;
    ImageButton btnROAR;
    ImageButton btnPlayListView;
    ImageButton btnRec;
    ImageButton btnPlayBackRec;
    ImageButton btnLoop;
    ImageButton miniPlayPause = null;
    SeekBar volumeSeekBar;
    private ListView mListView;
    LinearLayout mMusicInfo;
    ImageView mAlbumArt;
    ImageView miniAlbumArt = null;
    /**
     * Set from the context in onAttach. onCreateView calls it once the layout is inflated.
     */
    private FragmentCompleteListener mListener;
    private MainActivity mActivity;
    /**
     * Re-read from AppServices in onActivityCreated and again in onResume. The device object's
     * public fields are what every update method below reads.
     */
    private SbxDeviceManager mDeviceManager = null;
    private SbxDevice mDevice = null;
    // play States
    private int mPlayStatePreset = -1;
    /**
     * Last level copied from MASTER_LEVEL by updateCurrentVolumeLevel.
     */
    int mCurrentvolumeLevel = 0;
    /**
     * Last whole percentage, 0 to 100, pushed to both the main progress bar and the mini-player
     * bar.
     */
    private int mProgressValue;
    private int mMusicListSize;
    // Timer options
    private CountDownTimer mTimer;
    /**
     * Position shown on screen, in milliseconds. It is set from the device's reported elapsed time
     * and, between reports, from the timer's tick-based estimate.
     */
    private long mCurrentPosition;
    /**
     * Track length copied from SDCARD_PLAYBACK_DURATION_TIME. startTimer replaces it with
     * Long.MAX_VALUE when the position is already at or past the end, which makes
     * updateProgressBar compute 0.
     */
    private long mSongDuration;
    /**
     * Tick period in milliseconds used by refreshUI. The play/pause click uses 1000 instead.
     */
    private static long mInterval = 500;
    /**
     * Countdown value and position from the previous tick. startNewTimer resets both to 0, so the
     * first tick of a new timer shows the device's reported position without estimating.
     */
    private long mPrevUntilFinished = 0;
    private long mPrevPosition = 0;
    private ArrayAdapter<String> mSpinnerAdapter = null;
    private ArrayList<String> mSpinnerText = null;
    private AlertDialog mAlertDialog;
    private boolean mIsTeraBassPress = false;
    /**
     * Guards against registering the receiver twice. onActivityCreated and onResume both call
     * registerMainIntentReceiver.
     */
    private boolean mIsBroadcastListenerRegistered = false;
    private boolean mIsFirstLaunch = true;
    /**
     * Play state cached by updateCurrentPlayState. A value of 1 gives the play buttons their
     * selected look, and the play/pause click passes this value to startTimer.
     */
    private int mSDCardPlayState;
    /**
     * Set only by the connect broadcast. updateSourceName reads it to choose the label shown after
     * a disconnect.
     */
    private boolean mIsLastTexas = false;
    private Menu mActionMenu = null;
    /**
     * Toolbar found above the fragment's view in onActivityCreated. When it is null, the
     * activity's options menu carries the playlist item instead.
     */
    private Toolbar mNowPlayingToolbar = null;
    /**
     * Dispatches the logic layer's refresh broadcasts to the matching update methods. It is
     * registered only from onActivityCreated or onResume until onPause, so the views it touches
     * exist whenever it fires.
     */
    private BroadcastReceiver mIntentActionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.d(TAG, " Broadcast receiver " + action);
            // Only the paused (2) and playing (1) states rebuild the UI; -1 and any other value
            // leave it as it is. The bass button image is refreshed in every case.
            if (action.equals("com.fennolor.logic.sbxapplogic.action.REFRESH_HW_BUTTON")) {
                Log.d(TAG, "ACTION_REFRESH_HW_BUTTON");
                mPlayStatePreset = mDevice.SDCARD_PLAYSTATE;
                switch (mPlayStatePreset) {
                    case 2: // pause
                        refreshUI();
                        break;
                    case 1: // playing
                        refreshUI();
                        break;
                    case -1:
                        break;
                }
                updateTeraBassImage();
            } else if (action.equals("com.fennolor.logic.sbxapplogic.action.REFRESH_VIEW")) {
                // A view refresh rebuilds everything refreshUI covers, including restarting the
                // position timer, and then the bass button.
                Log.d(TAG, "ACTION_REFRESH_VIEW ; filename = " + mDevice.SDCARD_PLAYBACK_FILE_NAME);
                refreshUI();
                updateTeraBassImage();
            } else if (action.equals("com.fennolor.logic.sbxapplogic.action.REFRESH.VOLUME_LEVEL_RANGE")) {
                Log.d(TAG, "ACTION_REFRESH_VOLUME_LEVEL_RANGE");
                // The seek bar maximum depends on the device model, so it is recomputed when the
                // device reports a new range.
                updateVolumeRange();
            } else if (action.equals(("com.fennolor.logic.sbxapplogic.action.REFRESH.VOLUME_LEVEL"))) {
                Log.d(TAG, "ACTION_REFRESH_VOLUME_LEVEL");
                // While the user drags the volume seek bar, device reports are not pushed into it,
                // so the thumb does not jump under the finger. The mute look still updates.
                if (!mIsChangingVolume) {
                    updateCurrentVolumeLevel();
                }
                updateMuteState();
            } else if (action.equals("com.fennolor.logic.sbxapplogic.action.REFRESH_BATTERY_INFO")) {
                // Battery-info and button-state broadcasts are only logged here.
                Log.d(TAG, "ACTION_REFRESH_BATTERY_INFO");
            } else if (action.equals("com.fennolor.logic.sbxapplogic.action.REFRESH_HW_BUTTON_ENABLE")) {
                Log.d(TAG, "ACTION_REFRESH_HW_BUTTON_ENABLE");
                // An enable broadcast rebuilds the whole UI from the device object.
                refreshUI();
            } else if (action.equals("com.fennolor.logic.sbxapplogic.action.REFRESH_HW_BUTTON_STATE")) {
                Log.d(TAG, "ACTION_REFRESH_HW_BUTTON_STATE");
            } else if (action.equals(("com.fennolor.logic.sbxapplogic.action.OnDeviceConnected"))) {
                Log.d(TAG, "ACTION_ON_DEVICE_CONNECTED");
                // Records whether the newly connected device is TEXAS, so updateSourceName can
                // keep the storage label after that device disconnects.
                if (DeviceUtils.isTEXAS(mDevice.NAME)) {
                    mIsLastTexas = true;
                } else {
                    mIsLastTexas = false;
                }
                updateIcon();
                updateSourceName();
            } else if (action.equals(("com.fennolor.logic.sbxapplogic.action.OnDeviceDisconnected"))) {
                // On disconnect the flag keeps its value from the last connect, which decides the
                // source label shown now.
                Log.d(TAG, "ACTION_ON_DEVICE_DISCONNECTED");
                updateIcon();
                updateSourceName();
            }
        }
    };
    //////////////////
    //OnClickListener
    /////////////////
    public View.OnClickListener mOnclickListener = new View.OnClickListener() {
        // While no device is connected, every click only blinks the bottom bar. The cases below
        // can therefore assume a connected device and use mDevice directly.
        public void onClick(View v) {
            if (!mDeviceManager.isDeviceConnected()) {
                MainActivity.blinkBottomBar(getActivity());    // blink the bottom bar when device is not connected
                return;    // stop the other behaviour and return
            }
            switch (v.getId()) {
                case R.id.imageButton_MasterVolumeDown:
                    Log.d(TAG, "imageButton_MasterVolumeDown");
                    if (mDeviceManager != null) {
                        mDeviceManager.getRemoteManager().setVolumeDown();
                        // The seek bar and mute icon are refreshed from the device object right
                        // after the command, so they show whatever level that object holds at that
                        // moment.
                        updateCurrentVolumeLevel();
                        updateMuteState();
                        try {
                            // Reports the level as a whole percentage of the device maximum using
                            // integer division. For example, level 7 of 30 gives 700/30 = 23. A
                            // maximum of 0 throws ArithmeticException, which the catch absorbs, so
                            // no report is sent.
                            final int LEVEL_US = mDevice.MASTER_LEVEL * 100 / mDevice.MASTER_LEVEL_MAX;
                            AnalyticsUtils.sendVolume(((SbxApplication) getActivity().getApplicationContext()), LEVEL_US);
                        } catch (Throwable th) {
                            th.printStackTrace();
                        }
                    }
                    break;
                case R.id.imageButton_MasterVolumeUp:
                    Log.d(TAG, "imageButton_MasterVolumeUp");
                    if (mDeviceManager != null) {
                        mDeviceManager.getRemoteManager().setVolumeUp();
                        updateCurrentVolumeLevel();
                        updateMuteState();
                        try {
                            final int LEVEL_US = mDevice.MASTER_LEVEL * 100 / mDevice.MASTER_LEVEL_MAX;
                            AnalyticsUtils.sendVolume(((SbxApplication) getActivity().getApplicationContext()), LEVEL_US);
                        } catch (Throwable th) {
                            th.printStackTrace();
                        }
                    }

                    break;
                case R.id.imageButton_PreviousFile:
                    Log.d(TAG, "imageButton_PreviousFile");
                    // Previous and next only send the command. The new track's details arrive
                    // through later refresh broadcasts.
                    mDeviceManager.getRemoteManager().previous();
                    break;
                case R.id.imageButton_PlayPause:
                    Log.d(TAG, "imageButton_PlayPause");
                    // get play Status  - to check for button state
                    mPlayStatePreset = mDevice.SDCARD_PLAYSTATE;
                    // State 2 means paused, so the click resumes playback and starts the position
                    // timer with a 1000 ms tick. Any other state, including -1, is treated as
                    // playing: the click pauses and stops the timer, which also saves the
                    // position.
                    if (mPlayStatePreset == 2) {    //When Puase , now button pressed , next play
                        Log.d(TAG, "PAUSE ==> PLAY");
                        mDeviceManager.getRemoteManager().play();
                        // startTimer receives the play state cached by the last
                        // updateCurrentPlayState, not the state just requested. It starts a timer
                        // only when that value is 1 and no timer exists. Otherwise refreshUI
                        // restarts it from the device's state when a refresh broadcast arrives.
                        startTimer(mDevice.SDCARD_PLAYBACK_DURATION_TIME,
                                1000, mCurrentPosition, mSDCardPlayState);
                    } else {        //When play, next button pressed, next is pause
                        Log.d(TAG, "PLAY ==> PAUSE");
                        mDeviceManager.getRemoteManager().pause();
                        stopTimer();
                    }
                    break;
                case R.id.miniplayer_playpause:
                    // The mini player's play button, bound in initMiniPlayer, is handled exactly
                    // like the main play/pause button.
                    Log.d(TAG, "imageButton_PlayPause");
                    // get play Status  - to check for button state
                    mPlayStatePreset = mDevice.SDCARD_PLAYSTATE;
                    if (mPlayStatePreset == 2) {    //When Puase , now button pressed , next play
                        Log.d(TAG, "PAUSE ==> PLAY");
                        mDeviceManager.getRemoteManager().play();
                        startTimer(mDevice.SDCARD_PLAYBACK_DURATION_TIME,
                                1000, mCurrentPosition, mSDCardPlayState);
                    } else {        //When play, next button pressed, next is pause
                        Log.d(TAG, "PLAY ==> PAUSE");
                        mDeviceManager.getRemoteManager().pause();
                        stopTimer();
                    }
                    break;
                case R.id.imageButton_NextFile:
                    Log.d(TAG, "imageButton_NextFile");
                    mDeviceManager.getRemoteManager().next();
                    break;
                case R.id.imageButton_SBXeffect:
                    Log.d(TAG, "imageButton_SBXeffect");
                    MainActivity.gotoSbxProfilePage(getActivity(), R.id.nowplaying_container);
                    break;
                case R.id.imageButton_Roar:
                    Log.d(TAG, "imageButton_Roar");
                    if (mDeviceManager != null) {
                        // After the toggle, the device's ROAR value is written into the effect
                        // data for the currently selected sound profile. That data is stored as
                        // the custom "PersonalSound" profile at index 0 for this device name. The
                        // effect and card lists are then reloaded and "PersonalSound" is selected,
                        // so the profile page shows the new bass setting.
                        mDeviceManager.getRemoteManager().toggleTeraBass();
                        //////////////////////////////////////////////////////////////////////////////
                        SoundProfileEffectData toEffect = SbxCardsManager.SbxProfileMainCards.getEffectData(
                                SbxCardsManager.SbxProfileMainCards.getSelectedValue(getActivity()));
                        toEffect.mRoar = mDevice.ROAR;
                        toEffect.mName = "PersonalSound";
                        PreferencesUtils.setCustom(getActivity(), 0, mDevice.NAME, toEffect);
                        SbxEffectsManager.SpeakerSoundProfileEffects.loadEffects(getActivity());
                        SbxCardsManager.SbxProfileMainCards.loadValues(getActivity());
                        SbxCardsManager.SbxProfileMainCards.setSelectedValue(getActivity(), "PersonalSound");
                        //////////////////////////////////////////////////////////////////////////////
                        switch (mDevice.ROAR) {
                            case 0:
                                try {
                                    AnalyticsUtils.sendRoarPreset(((SbxApplication) getActivity().getApplicationContext()), 0, false);
                                } catch (Throwable th) {
                                    th.printStackTrace();
                                }
                                break;
                            case 4:
                                try {
                                    AnalyticsUtils.sendRoarPreset(((SbxApplication) getActivity().getApplicationContext()), 0, true);
                                } catch (Throwable th) {
                                    th.printStackTrace();
                                }
                                break;
                        }
                    }
                    break;
                case R.id.imageButton_Recording:
                    Log.d(TAG, "imageButton_Recording");
                    mDeviceManager.getRemoteManager().setDeviceMode(13);
                    break;
                case R.id.imageButton_loop:
                    Log.d(TAG, "imageButton_loop");
                    if (mDeviceManager != null) {
                        // Loop and shuffle clicks act only on MEGATRONBT devices. The loop button
                        // flips between repeat one (1) and repeat all (2), and from shuffle (3) it
                        // goes to repeat one. The analytics value matches the new mode, and
                        // mIsRepeatOne records whether repeat one was chosen.
                        if (DeviceUtils.isMEGATRONBT(mDevice.NAME)) {
                            switch (mDevice.SDCARD_PLAYBACK_MODE) {
                                case 1: // repeat one
                                    mDeviceManager.getRemoteManager().setLoopMode(2);
                                    try {
                                        if (mDevice != null) {
                                            AnalyticsUtils.sendShuffle(((SbxApplication) getActivity().getApplicationContext()), 2);
                                        }
                                    } catch (Throwable th) {
                                        th.printStackTrace();
                                    }
                                    mIsRepeatOne = false;
                                    break;
                                case 2: // repeat all
                                    mDeviceManager.getRemoteManager().setLoopMode(1);
                                    try {
                                        if (mDevice != null) {
                                            AnalyticsUtils.sendShuffle(((SbxApplication) getActivity().getApplicationContext()), 1);
                                        }
                                    } catch (Throwable th) {
                                        th.printStackTrace();
                                    }
                                    mIsRepeatOne = true;
                                    break;
                                case 3: // shuffle
                                    mDeviceManager.getRemoteManager().setLoopMode(1);
                                    try {
                                        if (mDevice != null) {
                                            AnalyticsUtils.sendShuffle(((SbxApplication) getActivity().getApplicationContext()), 1);
                                        }
                                    } catch (Throwable th) {
                                        th.printStackTrace();
                                    }
                                    mIsRepeatOne = true;
                                    break;
                            }
                        }
                    }
                    break;
                case R.id.imageButton_shuffle:
                    Log.d(TAG, "imageButton_shuffle");
                    if (mDeviceManager != null) {

                        // From either repeat mode, shuffle switches to shuffle (3); from shuffle
                        // it returns to repeat all (2). The info line is updated before the device
                        // confirms. An unknown mode sends repeat all and writes 2 into the local
                        // device object, with no info text and no analytics.
                        if (DeviceUtils.isMEGATRONBT(mDevice.NAME)) {
                            switch (mDevice.SDCARD_PLAYBACK_MODE) {
                                case 1: // repeat one
                                    mDeviceManager.getRemoteManager().setLoopMode(3);
                                    if (tvPlayInfo != null) {
                                        tvPlayInfo.setText(getString(R.string.shuffle));
                                    }
                                    try {
                                        if (mDevice != null) {
                                            AnalyticsUtils.sendShuffle(((SbxApplication) getActivity().getApplicationContext()), 3);
                                        }
                                    } catch (Throwable th) {
                                        th.printStackTrace();
                                    }
                                    mIsRepeatOne = false;
                                    break;
                                case 2: // repeat all
                                    mDeviceManager.getRemoteManager().setLoopMode(3);
                                    if (tvPlayInfo != null) {
                                        tvPlayInfo.setText(getString(R.string.shuffle));
                                    }
                                    try {
                                        if (mDevice != null) {
                                            AnalyticsUtils.sendShuffle(((SbxApplication) getActivity().getApplicationContext()), 3);
                                        }
                                    } catch (Throwable th) {
                                        th.printStackTrace();
                                    }
                                    mIsRepeatOne = false;
                                    break;
                                case 3: // shuffle
                                    mDeviceManager.getRemoteManager().setLoopMode(2);
                                    if (tvPlayInfo != null) {
                                        tvPlayInfo.setText(getString(R.string.play));
                                    }
                                    try {
                                        if (mDevice != null) {
                                            AnalyticsUtils.sendShuffle(((SbxApplication) getActivity().getApplicationContext()), 2);
                                        }
                                    } catch (Throwable th) {
                                        th.printStackTrace();
                                    }
                                    mIsRepeatOne = false;
                                    break;
                                default:
                                    mDeviceManager.getRemoteManager().setLoopMode(2);
                                    mDevice.SDCARD_PLAYBACK_MODE = 2;
                                    break;
                            }
                        }
                    }
                    break;
            }
        }
    };
    //OnLongClickListener
    public View.OnLongClickListener mOnLongCLickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            // Returning true consumes the long press, both when disconnected and after muting. The
            // volume-down click handler therefore does not also fire for the same press.
            if (!mDeviceManager.isDeviceConnected()) {
                MainActivity.blinkBottomBar(getActivity());    // blink the bottom bar when device is not connected
                return true;    // stop the other behaviour and return
            }
            if (v.getId() == R.id.imageButton_MasterVolumeDown) {
                Log.d(TAG, "imageButton_MasterVolumeDown for Long click Listener");
                mDeviceManager.getRemoteManager().setVolumeMute();
                updateCurrentVolumeLevel();
                updateMuteState();
            }
            return true;
        }
    };
    //OnSeekBarChangeListener
    private boolean mIsChangingVolume = false; // true if the user touching the seekbar
    public SeekBar.OnSeekBarChangeListener mOnSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        // Set while a finger is on the seek bar. The VOLUME_LEVEL broadcast checks it so it does
        // not overwrite the thumb position.
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            mIsChangingVolume = true;
        }

        // The flag is cleared on both the success and the failure path, so a failed analytics call
        // cannot leave later volume updates blocked.
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            try {
                final int LEVEL_US = mDevice.MASTER_LEVEL * 100 / mDevice.MASTER_LEVEL_MAX;
                AnalyticsUtils.sendVolume(((SbxApplication) getActivity().getApplicationContext()), LEVEL_US);
                mIsChangingVolume = false;
            } catch (Throwable th) {
                th.printStackTrace();
                mIsChangingVolume = false;
            }
        }

        // Only user drags reach the device. setProgress calls made by updateCurrentVolumeLevel
        // arrive with fromUser false, so refreshing the bar never echoes a volume command back. A
        // drag while disconnected snaps the thumb back to the device's last level.
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            Log.d(TAG, "fromUser : " + fromUser);
            if (!mDeviceManager.isDeviceConnected()) {
                if (fromUser) {
                    MainActivity.blinkBottomBar(getActivity());    // blink the bottom bar when device is not connected
                    volumeSeekBar.setProgress(mDevice.MASTER_LEVEL);
                }
            } else if (fromUser) {
                mDeviceManager.getRemoteManager().setVolume(progress);
                updateMuteState();
                Log.d(TAG, "setVolume :" + String.valueOf(progress));

            }
        }
    };
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Log.d(TAG, " Handler " + msg.arg1);
            switch (msg.what) {
                default:
                    break;
            }
        }

    };
    /**
     * Mirrors whether the device is in repeat-one mode (1). The loop and shuffle clicks and
     * updateLoopMode set it.
     */
    private boolean mIsRepeatOne = false;

    /**
     * Runs after onCreateView, so getView() is available to onInitialize. addListener must follow
     * onInitialize because it uses the buttons found there. The receiver is registered here and
     * again in onResume, but the flag makes the second call register nothing.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mActivity = (MainActivity) getActivity();
        mDeviceManager = AppServices.getInstance().getDeviceManager();
        mDevice = mDeviceManager.getDevice();
        onInitialize();
        addListener();
        registerMainIntentReceiver();
        try {
            // The toolbar lives in a layout two levels above this fragment's view. If a parent is
            // missing or is not a View, the exception is caught and mNowPlayingToolbar stays null,
            // which moves the playlist item into the activity's options menu.
            View view = (View) getView().getParent().getParent();
            if (view != null) {
                mNowPlayingToolbar = (Toolbar) view.findViewById(R.id.nowplaying_toolbar);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void registerMainIntentReceiver() {
        // The flag is set after the block either way, so only the first call after an unregister
        // actually registers.
        if (false == mIsBroadcastListenerRegistered) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.fennolor.logic.sbxapplogic.action.REFRESH_HW_BUTTON");
            filter.addAction("com.fennolor.logic.sbxapplogic.action.REFRESH_VIEW");
            filter.addAction("com.fennolor.logic.sbxapplogic.action.REFRESH.VOLUME_LEVEL_RANGE");
            filter.addAction("com.fennolor.logic.sbxapplogic.action.REFRESH.VOLUME_LEVEL");
            filter.addAction("com.fennolor.logic.sbxapplogic.action.REFRESH_BATTERY_INFO");
            filter.addAction("com.fennolor.logic.sbxapplogic.action.REFRESH_HW_BUTTON_ENABLE");
            filter.addAction("com.fennolor.logic.sbxapplogic.action.REFRESH_HW_BUTTON_STATE");
            filter.addAction("com.fennolor.logic.sbxapplogic.action.OnDeviceConnected");
            filter.addAction("com.fennolor.logic.sbxapplogic.action.OnDeviceDisconnected");
            getActivity().registerReceiver(mIntentActionReceiver, filter);
        }
        mIsBroadcastListenerRegistered = true;

    }

    private void unregisterMainIntentReceiver() {
        // Unregisters only when registered, because unregistering a receiver that was never
        // registered throws IllegalArgumentException.
        if (mIsBroadcastListenerRegistered) {
            getActivity().unregisterReceiver(mIntentActionReceiver);
        }
        mIsBroadcastListenerRegistered = false;
    }

    /**
     * Fails with a ClassCastException naming the context when the host does not implement
     * FragmentCompleteListener, because onCreateView calls the listener without checking.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            mListener = (FragmentCompleteListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement OnCompleteListener");
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    /**
     * Records this fragment's TAG as the last active mode in preferences each time the fragment is
     * created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PreferencesUtils.setLastMode(getActivity(), TAG);
    }

    /**
     * Notifies the listener as soon as the layout is inflated, before any view is wired. The
     * wiring happens later, in onActivityCreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_now_playing, container, false);
        mListener.onFragmentLoadingComplete();
        return rootView;
    }

    /**
     * Re-reads the device from the manager, so later updates use whatever device it holds now. The
     * mini player is bound before refreshUI so the same pass fills it. The toolbar menu that
     * onPause cleared is rebuilt last.
     */
    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "SD onResume");
        mDeviceManager = AppServices.getInstance().getDeviceManager();
        mDevice = mDeviceManager.getDevice();
        initMiniPlayer();
        registerMainIntentReceiver();
        refreshUI();
        updateVolumeRange();
        updateTeraBassImage();
        createToolbarMenu();
    }

    /**
     * Order matters here. The play state, duration and position must be read before the progress
     * bar is set. stopTimer must run before startTimer, because startTimer does nothing while a
     * timer exists; this way the restart uses the fresh position and state. getSongElapsedTime
     * only sends a request, and the position shown is whatever the device object holds at this
     * moment.
     */
    public void refreshUI() {
        updateCurrentPlayState();
        updateCurrentVolumeLevel();
        updateMuteState();
        updateCurrentMusicName();
        getSongElapsedTime();
        updateDuration();
        updateCurrentPosition();
        setProgressDurationBar();
        stopTimer();
        updateLoopMode();
        startTimer(mSongDuration, mInterval, mCurrentPosition, mDevice.SDCARD_PLAYSTATE);
        updateIcon();
        updateRecButton();
    }

    /**
     * Undoes what onResume set up. No broadcasts or timer ticks reach the views while paused, the
     * mini player is detached, and the toolbar items are cleared so the next createToolbarMenu
     * does not add a second set.
     */
    @Override
    public void onPause() {
        super.onPause();
        Log.d(TAG, "SD onPause");
        // unregister the receivers for screen
        unregisterMainIntentReceiver();
        stopTimer();
        releaseMiniPlayer();
        destroyToolbarMenu();
    }

    /**
     * Looks up the fragment's views and gives them a known starting state: progress 0 of 100,
     * navigation controls visible and enabled, and the recording button hidden. Every lookup
     * assumes the ID exists in fragment_now_playing; only tvSource is checked for null.
     */
    public void onInitialize() {
        Log.d(TAG, "SD onInitialize");
        mMusicInfo = (LinearLayout) getView().findViewById(R.id.layout_MusicInfo);


        btnRec = (ImageButton) getView().findViewById(R.id.imageButton_Recording);
        btnEQ = (ImageButton) getView().findViewById(R.id.imageButton_SBXeffect);
        btnROAR = (ImageButton) getView().findViewById(R.id.imageButton_Roar);

        btnPlayAndPause = (ImageButton) getView().findViewById(R.id.imageButton_PlayPause);
        btnPrevious = (ImageButton) getView().findViewById(R.id.imageButton_PreviousFile);
        btnNext = (ImageButton) getView().findViewById(R.id.imageButton_NextFile);

        btnVolumeDown = (ImageButton) getView().findViewById(R.id.imageButton_MasterVolumeDown);
        btnVolumeUp = (ImageButton) getView().findViewById(R.id.imageButton_MasterVolumeUp);
        volumeSeekBar = (SeekBar) getView().findViewById(R.id.seekBar_MasterVolume);
        btnShuffle = (ImageButton) getView().findViewById(R.id.imageButton_shuffle);


        tvSource = (TextView) getView().findViewById(R.id.textView_InfoLineSource);
        tvSongName = (TextView) getView().findViewById(R.id.textView_InfoLine1);
        tvAlphabet = (TextView) getView().findViewById(R.id.textView_alphabet);
        tvArtist = (TextView) getView().findViewById(R.id.textView_InfoLine2);
        tvDisplaySongDuration = (TextView) getView().findViewById(R.id.textView_InfoLine3);
        progressDurationBar = (ProgressBar) getView().findViewById(R.id.progressBar_Music_Location);
        mAlbumArt = (ImageView) getView().findViewById(R.id.image_view_albumArt);
        btnLoop = (ImageButton) getView().findViewById(R.id.imageButton_loop);
        tvPlayInfo = (TextView) getView().findViewById(R.id.textView_InfoLinePlay);
        progressDurationBar.setProgress(0);
        progressDurationBar.setMax(100);
        progressDurationBar.setVisibility(View.VISIBLE);
        btnPrevious.setVisibility(View.VISIBLE);
        btnNext.setVisibility(View.VISIBLE);
        tvSongName.setVisibility(View.VISIBLE);
        tvArtist.setVisibility(View.VISIBLE);
        tvDisplaySongDuration.setVisibility(View.VISIBLE);
        btnRec.setVisibility(View.INVISIBLE);

        btnShuffle.setEnabled(true);
        btnLoop.setEnabled(true);
        btnPrevious.setEnabled(true);
        btnNext.setEnabled(true);
        btnPlayAndPause.setEnabled(true);
        if (tvSource != null) {

            // The SD card label is set first. updateSourceName may replace it right away when no
            // device is connected and the last device was TEXAS.
            tvSource.setText(getResources().getText(R.string.sd_card));
            updateSourceName();
        }

    }

    /**
     * Finds the mini player in the activity, clears its art and text, and routes its play button
     * to the same click listener as the main controls. Views the activity layout lacks stay null,
     * and the update methods skip them.
     */
    public void initMiniPlayer() {
        miniAlbumArt = ((ImageView) getActivity().findViewById(R.id.miniplayer_albumart));
        if (miniAlbumArt != null) {
            miniAlbumArt.setImageResource(0);
        }

        miniPlayPause = ((ImageButton) getActivity().findViewById(R.id.miniplayer_playpause));
        if (miniPlayPause != null) {
            miniPlayPause.setOnClickListener(mOnclickListener);
            miniPlayPause.setVisibility(View.VISIBLE);
        }
        miniInfo1 = ((TextView) getActivity().findViewById(R.id.miniplayer_info1));
        if (miniInfo1 != null) {
            miniInfo1.setText("");
        }
        miniInfo2 = ((TextView) getActivity().findViewById(R.id.miniplayer_info2));
        if (miniInfo2 != null) {
            miniInfo2.setText("");
        }

        miniSeekBar = ((ProgressBar) getActivity().findViewById(R.id.miniplayer_seekbar));
        if (miniSeekBar != null) {
            miniSeekBar.setProgress(0);
            miniSeekBar.setMax(100);
        }
        miniAlphabet = ((TextView) getActivity().findViewById(R.id.miniplayer_alphabet));
        if (miniAlphabet != null) {
            miniAlphabet.setText("");
        }
    }

    /**
     * Detaches the listener and drops each reference. Later updates check these fields for null,
     * so they leave the activity's mini player alone after pause.
     */
    public void releaseMiniPlayer() {
        if (miniAlbumArt != null) {
            miniAlbumArt.setImageDrawable(null);
            miniAlbumArt = null;
        }

        if (miniPlayPause != null) {
            miniPlayPause.setOnClickListener(null);
            miniPlayPause = null;

        }
        if (miniInfo1 != null) {
            miniInfo1.setText("");
            miniInfo1 = null;
        }
        if (miniInfo2 != null) {
            miniInfo2.setText("");
            miniInfo2 = null;

        }
        if (miniSeekBar != null) {
            miniSeekBar.setProgress(0);
            miniSeekBar = null;
        }
        if (miniAlphabet != null) {
            miniAlphabet.setText("");
            miniAlphabet = null;
        }
    }

    /**
     * Short clicks on every button go to mOnclickListener, which dispatches on the view ID. Volume
     * down also gets the long-press mute handler.
     */
    public void addListener() {

        btnRec.setOnClickListener(mOnclickListener);
        btnEQ.setOnClickListener(mOnclickListener);
        btnROAR.setOnClickListener(mOnclickListener);

        btnPrevious.setOnClickListener(mOnclickListener);
        btnNext.setOnClickListener(mOnclickListener);

        btnPlayAndPause.setOnClickListener(mOnclickListener);
        btnVolumeDown.setOnClickListener(mOnclickListener);
        btnVolumeUp.setOnClickListener(mOnclickListener);

        btnLoop.setOnClickListener(mOnclickListener);

        btnShuffle.setOnClickListener(mOnclickListener);
        volumeSeekBar.setOnSeekBarChangeListener(mOnSeekBarChangeListener);
        btnVolumeDown.setOnLongClickListener(mOnLongCLickListener);

    }

    /**
     * Only state 1 shows the play buttons as selected. Pause, -1 and any other state show them
     * unselected.
     */
    public void updateCurrentPlayState() {
        mSDCardPlayState = mDevice.SDCARD_PLAYSTATE;
        Log.d(TAG, "mDevice.SDCARD_PLAYSTATE : " + mDevice.SDCARD_PLAYSTATE);
        if (mSDCardPlayState == 1) {
            btnPlayAndPause.setSelected(true);
            if (miniPlayPause != null) {
                miniPlayPause.setSelected(true);
            }
        } else {
            btnPlayAndPause.setSelected(false);
            if (miniPlayPause != null) {
                miniPlayPause.setSelected(false);
            }
        }
    }

    /**
     * Picks the seek bar maximum from the device model. Other devices use the reported
     * MASTER_LEVEL_MAX when it is positive and 100 otherwise, so the bar never gets a zero or
     * negative range.
     */
    public void updateVolumeRange() {
        if (DeviceUtils.isAVATAR(mDevice.NAME)) {
            volumeSeekBar.setMax(100);
        } else if (DeviceUtils.isSKYHAWK(mDevice.NAME)) {
            volumeSeekBar.setMax(16);
        } else if (DeviceUtils.isCHRONOS(mDevice.NAME)) {
            volumeSeekBar.setMax(31);
        } else if (DeviceUtils.isAVENGER(mDevice.NAME)) {
            volumeSeekBar.setMax(50);
        } else if (DeviceUtils.isTEXAS(mDevice.NAME)) {
            volumeSeekBar.setMax(15);
        } else if (DeviceUtils.isACE2C(mDevice.NAME)) {
            volumeSeekBar.setMax(20);
        } else if (DeviceUtils.isMEGATRONBT(mDevice.NAME)) {
            volumeSeekBar.setMax(30);
        } else {
            if (mDevice.MASTER_LEVEL_MAX > 0) {
                volumeSeekBar.setMax(mDevice.MASTER_LEVEL_MAX);
            } else {
                volumeSeekBar.setMax(100);
            }
        }
    }

    /**
     * The resulting setProgress reports fromUser false, so it does not send a volume command back
     * to the device.
     */
    public void updateCurrentVolumeLevel() {
        mCurrentvolumeLevel = mDevice.MASTER_LEVEL;
        Log.d(TAG, "updateCurrentVolumeLevel " + mCurrentvolumeLevel);
        volumeSeekBar.setProgress(mCurrentvolumeLevel);
    }


    /**
     * Volume down doubles as the mute indicator: it is selected while MASTER_MUTE is set.
     */
    public void updateMuteState() {
        if (mDevice.MASTER_MUTE) {
            btnVolumeDown.setSelected(true);
        } else {
            btnVolumeDown.setSelected(false);
        }
    }

    /**
     * Returns nothing itself. updateCurrentPosition reads the elapsed time from
     * SDCARD_PLAYBACK_ELAPSE_TIME.
     */
    public void getSongElapsedTime() {
        mDeviceManager.getRemoteManager().getSongElapsedTime();
    }

    public void updateDuration() {
        mSongDuration = mDevice.SDCARD_PLAYBACK_DURATION_TIME;
    }


    /**
     * Overwrites the shown position with the device's last reported elapsed time, discarding any
     * timer estimate. On each tick the timer then decides whether to keep its own value instead.
     */
    public void updateCurrentPosition() {
        mCurrentPosition = mDevice.SDCARD_PLAYBACK_ELAPSE_TIME;
        tvDisplaySongDuration.setText(Utils.showTime((int) mCurrentPosition));
    }

    //This to display the seekbar
    public void setProgressDurationBar() {
        // Both values must be positive; at position 0 the bars keep their previous value. For
        // example, 45000 of 180000 gives 25.0, which is stored as 25.
        if (mCurrentPosition > 0 && mSongDuration > 0) {
            double value = (mCurrentPosition / (double) mSongDuration) * 100;
            try {
                mProgressValue = (int) value;
                progressDurationBar.setProgress(mProgressValue);
                if (miniSeekBar != null) {
                    miniSeekBar.setProgress(mProgressValue);
                }
                Log.d(TAG, "mCurrentPosition :" + String.valueOf(mCurrentPosition) + " ");
                Log.d(TAG, "mSongDuration :" + String.valueOf(mSongDuration) + "");
                Log.d(TAG, "mProgressValue :" + String.valueOf(mProgressValue) + "%");
                Log.d(TAG, "position now :" + Utils.showTime((int) mCurrentPosition));
                Log.d(TAG, "song duration :" + Utils.showTime((int) mSongDuration));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Log.d(TAG, "No Sound found or currently not PLAYING STATE");
        }
    }

    /**
     * Resets both bars and the estimate history, then ticks every interval milliseconds for
     * duration milliseconds. Each tick polls the device and takes its reported position, or the
     * tick-based estimate when that estimate is close enough to the report.
     */
    public void startNewTimer(long duration, long interval) {
        updateProgressBar(0);
        mPrevUntilFinished = 0;
        mPrevPosition = 0;

        mTimer = new CountDownTimer(duration, interval) {

            @Override
            public void onTick(long millisUntilFinished) {
                try {
                    // A disconnect clears the time text and stops the timer. The rest of this tick
                    // still runs with the last known values.
                    if (!mDeviceManager.isDeviceConnected()) {
                        tvDisplaySongDuration.setText("");
                        stopTimer();
                    } else {
                        getSongElapsedTime();
                        updateCurrentPosition();
                    }

                    // Estimate the position from the elapsed ticks while it stays close to the device's value
                    if (mPrevUntilFinished > millisUntilFinished) {
                        // Example: the previous tick left 10000 ms and showed position 30000, and
                        // this tick leaves 9500, so the estimate is 30500. A report of 30200
                        // differs by 300 and the estimate is shown. A report of 31400 differs by
                        // 900, so the reported value stays.
                        long estimatedPosition = mPrevPosition + (mPrevUntilFinished - millisUntilFinished);
                        if (Math.abs(estimatedPosition - mDevice.SDCARD_PLAYBACK_ELAPSE_TIME) < 800) {
                            mCurrentPosition = estimatedPosition;
                        }
                    }

                    // Stored after the estimate is chosen, so the next tick builds on the position
                    // actually shown.
                    mPrevUntilFinished = millisUntilFinished;
                    mPrevPosition = mCurrentPosition;

                    tvDisplaySongDuration.setText(Utils.showTime((int) mCurrentPosition));
                    updateProgressBar((int) mCurrentPosition);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinish() {
                // Clearing mTimer lets the next startTimer create a new timer.
                if (mTimer != null) {
                    Log.d(TAG, " Timer stop");
                    mTimer.cancel();
                    mTimer = null;
                }
            }
        };
        mTimer.start();

    }

    /**
     * Does nothing while a timer is running, so callers that need a restart call stopTimer first,
     * as refreshUI does. State 1 starts a timer with Long.MAX_VALUE as its length, so it ticks
     * until stopTimer or a disconnect rather than until the track ends. States 2, -1 and 3 start
     * nothing.
     */
    public void startTimer(long duration, long interval, long currentPos, int playState) {

        if (mTimer == null) {
            if (playState == 1) {
                Log.d(TAG, "*********************************");
                Log.d(TAG, "Is PLAYING STATE , Start New Timer ");
                Log.d(TAG, "********************************");
                // Example: duration 180000 and position 180000 leave 0. mSongDuration then becomes
                // Long.MAX_VALUE, and the progress bars show 0 until updateDuration reads the
                // device again.
                long remainingDuration = duration - currentPos;
                Log.d(TAG, "duration :" + Utils.showTime((int) duration));
                Log.d(TAG, "currentPos :" + Utils.showTime((int) currentPos));
                Log.d(TAG, "remainingDuration :" + Utils.showTime((int) remainingDuration));
                Log.d(TAG, "remainingDuration in mili :" + String.valueOf(remainingDuration));
                if (remainingDuration <= 0) {
                    mSongDuration = Long.MAX_VALUE;
                }
                startNewTimer(Long.MAX_VALUE, interval);
            } else if (playState == 2) {
                stopTimer();
                Log.d(TAG, "*********************************");
                Log.d(TAG, "IS PAUSE STATE , Stop Timer ");
                Log.d(TAG, "********************************");
            } else if (playState == -1) {
                stopTimer();
                Log.d(TAG, "*********************************");
                Log.d(TAG, "IS UNKNOWN STATE , Stop Timer ");
                Log.d(TAG, "********************************");
            } else if (playState == 3) {
                stopTimer();
                Log.d(TAG, "*********************************");
                Log.d(TAG, "IS WAITING STATE , Stop Timer ");
                Log.d(TAG, "********************************");
            }
        }

    }

    /**
     * Saves the last shown position to the "PREF" file under NOW_PLAYING_TIMER with a synchronous
     * commit before cancelling. When no timer is running, nothing is saved.
     */
    public void stopTimer() {
        if (mTimer != null) {
            Log.d(TAG, " Timer stop " + mCurrentPosition);

            SharedPreferences share = getContext().getSharedPreferences("PREF", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = share.edit();
            editor.putLong("NOW_PLAYING_TIMER", mCurrentPosition);
            editor.commit();

            mTimer.cancel();
            mTimer = null;
        }
    }

    /**
     * Converts a position to a whole percentage of mSongDuration; for example, 90000 of 180000
     * gives 50. Both bars are set so the mini player follows the main one.
     */
    public void updateProgressBar(int progress) {
        double position = (double) progress;
        try {
            mProgressValue = (int) ((position / mSongDuration) * 100);
            progressDurationBar.setProgress(mProgressValue);
            if (miniSeekBar != null) {
                miniSeekBar.setProgress(mProgressValue);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Only MEGATRONBT devices change the loop and shuffle controls. Repeat one shows the
     * repeat-one image. Repeat all and shuffle show the loop image, and shuffle also selects the
     * shuffle button and shows the shuffle text.
     */
    public void updateLoopMode() {
        if (mDevice != null) {
            if (DeviceUtils.isMEGATRONBT(mDevice.NAME)) {
                switch (mDevice.SDCARD_PLAYBACK_MODE) {
                    case 1: // repeat one
                        btnShuffle.setSelected(false);
                        btnLoop.setImageResource(R.drawable.svg_btn_repeat_one_normal);
                        if (tvPlayInfo != null) {
                            tvPlayInfo.setText(getString(R.string.play));
                        }
                        mIsRepeatOne = true;
                        break;
                    case 2: // repeat all
                        btnShuffle.setSelected(false);
                        btnLoop.setImageResource(R.drawable.svg_btn_loop_selected);
                        if (tvPlayInfo != null) {
                            tvPlayInfo.setText(getString(R.string.play));
                        }
                        mIsRepeatOne = false;
                        break;
                    case 3: // shuffle
                        btnShuffle.setSelected(true);
                        btnLoop.setImageResource(R.drawable.svg_btn_loop_selected);
                        if (tvPlayInfo != null) {
                            tvPlayInfo.setText(getString(R.string.shuffle));
                        }
                        mIsRepeatOne = false;
                        break;
                    default:
                        mIsRepeatOne = false;
                        break;
                }
            }
        }
    }

    /**
     * Fills the main view and the mini player with the title, the artist, an album image chosen
     * from the title's letter, and that letter. getSongName is called again for each view, so each
     * view reads the device object afresh. The demo title replaces the letter-based image with a
     * fixed artwork. Any exception shows a short toast instead of propagating.
     */
    public void updateCurrentMusicName() {
        if (mDeviceManager != null) {
            try {
                // The title view is marked selected only on MEGATRONBT devices.
                if (DeviceUtils.isMEGATRONBT(mDevice.NAME)) {
                    tvSongName.setSelected(true);
                } else {
                    tvSongName.setSelected(false);
                }

                tvSongName.setText(getSongName());
                if (miniInfo1 != null) {
                    miniInfo1.setText(getSongName());
                }
                if (tvArtist != null) {
                    tvArtist.setText(getArtistName());
                }
                if (miniAlbumArt != null) {
                    miniAlbumArt.setImageResource(DashboardItemManager.assignAlbumArtFromTitle(SbxCardsManager.getAlphabet(getSongName())));
                    if (getSongName() != null) {
                        if (getSongName().equals(getResources().getString(R.string.demo_track_title))) {
                            miniAlbumArt.setImageResource(SbxCardsManager.assignAlbumArt(8));
                        }
                    }
                    miniAlbumArt.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
                if (miniInfo2 != null) {
                    miniInfo2.setText(getArtistName());
                }
                if (mAlbumArt != null) {
                    mAlbumArt.setImageResource(DashboardItemManager.assignAlbumArtFromTitle(SbxCardsManager.getAlphabet(getSongName())));
                    if (getSongName() != null) {
                        if (getSongName().equals(getResources().getString(R.string.demo_track_title))) {
                            mAlbumArt.setImageResource(SbxCardsManager.assignAlbumArt(8));
                        }
                    }
                    mAlbumArt.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
                if (tvAlphabet != null) {
                    tvAlphabet.setVisibility(View.VISIBLE);
                    tvAlphabet.setText(SbxCardsManager.getAlphabet(getSongName()));
                }
                if (miniAlphabet != null) {
                    miniAlphabet.setVisibility(View.VISIBLE);
                    miniAlphabet.setText(SbxCardsManager.getAlphabet(getSongName()));

                }
            } catch (Exception ex) {
                ex.printStackTrace();
                Log.d(TAG, "updateCurrentMusicName Failed");
                Toast toast = Toast.makeText(getActivity(), "updateCurrentMusicName Failed", Toast.LENGTH_SHORT);
                toast.show();
            }

        }
    }

    /**
     * Only ROAR value 4 marks the bass button selected. Values 0 to 3 and any other value leave it
     * unselected.
     */
    public void updateTeraBassImage() {
        Log.d(TAG, "updateTeraBassImage " + mDevice.ROAR);
        switch (mDevice.ROAR) {
            case 0:
                btnROAR.setSelected(false);
                break;
            case 1:
                btnROAR.setSelected(false);
                break;
            case 2:
                btnROAR.setSelected(false);
                break;
            case 3:
                btnROAR.setSelected(false);
                break;
            case 4:
                btnROAR.setSelected(true);
                break;
            default:
                btnROAR.setSelected(false);
                break;
        }
    }

    /**
     * Mode 1 reads the SD-card title, then the file name, then the NOW_PLAYING_NAME preference,
     * which defaults to "Demo". For example, an empty title with file name "a.mp3" returns
     * "a.mp3". Mode 2 reads the USB title and falls back to its file name, which may itself be
     * null. Modes 13 and 21 give an empty string, and any other mode returns the demo track title
     * resource.
     */
    public String getSongName() {
        String title = getResources().getString(R.string.demo_track_title);

        if (1 == mDevice.ACTIVE_DEVICE_MODE) {
            title = mDevice.SDCARD_PLAYBACK_TITLE;
            if (title == null || title.isEmpty()) {
                title = mDevice.SDCARD_PLAYBACK_FILE_NAME;
            }

            if (title == null || title.isEmpty() || title.equalsIgnoreCase("")) {
                title = getResources().getString(R.string.demo_track_title);
                title = getContext().getSharedPreferences("PREF", Context.MODE_PRIVATE).getString("NOW_PLAYING_NAME", "Demo");
            }
        } else if (2 == mDevice.ACTIVE_DEVICE_MODE) {
            title = mDevice.USB_PLAYBACK_TITLE;
            if (title == null || title.isEmpty()) {
                title = mDevice.USB_PLAYBACK_FILE_NAME;
            }

        } else if (13 == mDevice.ACTIVE_DEVICE_MODE || 21 == mDevice.ACTIVE_DEVICE_MODE) {
            title = "";
        }

        Log.d(TAG, "mode= " + mDevice.ACTIVE_DEVICE_MODE + " getSongName " + title);
        return title;
    }

    /**
     * Mode 1 falls back to the NOW_PLAYING_ARTIST preference, defaulting to the unknown-artist
     * text. Mode 2 returns the USB artist unchanged, even when it is null. Modes 13 and 21 return
     * an empty string, and any other mode returns the unknown-artist text.
     */
    public String getArtistName() {
        String artist = getResources().getString(R.string.unknown_artist);

        if (1 == mDevice.ACTIVE_DEVICE_MODE) {
            artist = mDevice.SDCARD_PLAYBACK_ARTIST;
            if (artist == null || artist.isEmpty() || artist.equalsIgnoreCase("")) {
                artist = getResources().getString(R.string.unknown_artist);
                artist = getContext().getSharedPreferences("PREF", Context.MODE_PRIVATE).getString("NOW_PLAYING_ARTIST", artist);
            }

        } else if (2 == mDevice.ACTIVE_DEVICE_MODE) {
            artist = mDevice.USB_PLAYBACK_ARTIST;
        } else if (13 == mDevice.ACTIVE_DEVICE_MODE || 21 == mDevice.ACTIVE_DEVICE_MODE) {
            artist = "";
        }
        return artist;
    }

    /**
     * Prepares the items right after inflating, so the playlist item's visibility matches whether
     * a toolbar was found.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, null);
        inflater.inflate(R.menu.nowplaying_playlist, menu);
        mActionMenu = menu;

        if (null != mActionMenu) {
            onPrepareOptionsMenu(mActionMenu);
        }
    }

    /**
     * The playlist item is shown in the activity's menu only when no now-playing toolbar exists.
     * Otherwise the toolbar carries the item and the activity's copy is hidden.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        if (null != menu) {
            if (null == mNowPlayingToolbar) {
                MenuItem playlistMenuItem = menu.findItem(R.id.nowplaying_playlistItem);
                if (playlistMenuItem != null) {
                    playlistMenuItem.setVisible(true);
                    playlistMenuItem.setIcon(R.drawable.ic_icon_now_playing_list);
                }
            } else {
                MenuItem playlistMenuItem = menu.findItem(R.id.nowplaying_playlistItem);
                if (playlistMenuItem != null) {
                    playlistMenuItem.setVisible(false);
                }
            }
        }
    }

    /**
     * Used by both the activity menu and the toolbar listener. The playlist opens only for a
     * connected device in mode 1, pushed with a tag ending in ".SDCARD". Any item selected while
     * disconnected only blinks the bottom bar. The superclass result is returned in every case.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (null != mDeviceManager && mDeviceManager.isDeviceConnected()) {
            if (item.getItemId() == R.id.nowplaying_playlistItem &&
                    mDevice.ACTIVE_DEVICE_MODE == 1) {
                MainActivity.pushFragment(getActivity(),
                        R.id.nowplaying_container,
                        new MusicNowPlayingListFragment(),
                        MusicNowPlayingListFragment.class.getName() + ".SDCARD",
                        getString(R.string.now_playing));
            }
        } else {
            MainActivity.blinkBottomBar(getActivity());
        }
        return super.onOptionsItemSelected(item);
    }

    //////////////////////////////////////////////////////////////////
    //Create ToolBar
    //////////////////////////////////////////////////////////////////
    public void createToolbarMenu() {
        // Inflates the playlist menu into the toolbar and sends its clicks through
        // onOptionsItemSelected. destroyToolbarMenu clears these items in onPause, so repeated
        // resumes do not stack them.
        if (null != mNowPlayingToolbar) {
            mNowPlayingToolbar.inflateMenu(R.menu.nowplaying_playlist);
            mNowPlayingToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    return SDPlaybackFragment.this.onOptionsItemSelected(item);
                }
            });
            prepareToolbarMenu();
        }
    }

    /**
     * Makes the toolbar's playlist item visible with the list icon. createToolbarMenu calls it
     * right after inflating, when the toolbar is known to be non-null.
     */
    public void prepareToolbarMenu() {
        if (null != mNowPlayingToolbar.getMenu().findItem(R.id.nowplaying_playlistItem)) {
            if (null != mNowPlayingToolbar) {
                Menu menu = mNowPlayingToolbar.getMenu();
                if (null != menu) {
                    MenuItem playlistMenuItem = menu.findItem(R.id.nowplaying_playlistItem);
                    if (null != playlistMenuItem) {
                        playlistMenuItem.setVisible(true);
                        playlistMenuItem.setIcon(R.drawable.ic_icon_now_playing_list);
                    }
                }
            }
        }
    }

    public void destroyToolbarMenu() {
        // Removing the listener and clearing the menu undoes createToolbarMenu, so the toolbar
        // holds no items or callbacks from this fragment while it is paused.
        if (null != mNowPlayingToolbar) {
            mNowPlayingToolbar.setOnMenuItemClickListener(null);
            Menu menu = mNowPlayingToolbar.getMenu();
            if (null != menu) {
                menu.clear();
            }
        }
    }


    private void updateIcon() {

    }

    private void updateRecButton() {

    }

    /**
     * Shows the SD card label, switching to the storage label only while disconnected when the
     * last connected device was TEXAS. A connected device, or any other last device, keeps the SD
     * card label.
     */
    private void updateSourceName() {
        if (tvSource != null) {
            tvSource.setText(getResources().getText(R.string.sd_card));
            if (mDeviceManager != null && !mDeviceManager.isDeviceConnected() && mIsLastTexas) {
                //show storage when not connected and last connected device if Texas
                tvSource.setText(getResources().getText(R.string.storage_mp3));
            }
        }
    }
}
