/*
 * Drives the recording-playback screen for the current sound device, keeping its buttons, volume
 * slider and the activity's mini player in step with fields read from the shared SbxDevice. Device
 * changes arrive as broadcasts, registered in onActivityCreated and onResume and removed in
 * onPause; each one calls refresh methods that reread device fields into the views. User input
 * goes the other way: one click listener, one long-click listener and a seek bar listener send
 * commands through the device manager's remote manager, and most of them also report analytics.
 * onActivityCreated must bind the views before listeners are attached or broadcasts arrive. The
 * mIsChangingVolume flag keeps volume broadcasts from moving the slider while the user is dragging
 * it.
 */
package com.fennolor.apps.sbcommand;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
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

import com.fennolor.logic.sbxapplogic.DeviceUtils;
import com.fennolor.logic.sbxapplogic.SbxDevice;
import com.fennolor.logic.sbxapplogic.SbxDeviceManager;
import com.fennolor.logic.sbxapplogic.effectdata.SoundProfileEffectData;

import java.util.ArrayList;

/**
 * A support-library fragment whose view comes from fragment_now_playing and whose device state
 * comes from AppServices' device manager.
 */
public class RecPlaybackFragment extends Fragment {
    public static final String TAG = "SBCommand.RecPlaybackFragment";
    private static long mInterval = 500;
    public static String LASTMODEKEY = "LAST_ACTIVE_MODE_KEY";
    final int mLayoutid = R.id.container;
    private ArrayAdapter<String> mSpinnerAdapter = null;
    private ArrayList<String> mSpinnerText = null;
    private boolean mIsTeraBassPress = false;
    private boolean mIsFirstLaunch = true;
    private Menu mActionMenu = null;
    private Toolbar mNowPlayingToolbar = null;
    /**
     * Mirrors playback mode 1 (repeat one). updateLoopMode and the shuffle and loop click cases
     * write it.
     */
    private boolean mIsRepeatOne = false;
    protected boolean mIsPlaying = false;
    private CountDownTimer mTimer;
    private long mSongDuration;
    private long mCurrentPosition;
    private int mProgressValue;
    /**
     * True from the start of a slider drag until onStopTrackingTouch clears it. For AVATAR models
     * it is cleared 1000 ms after release, and for other models at once. While it is true, a
     * VOLUME_LEVEL broadcast skips updateCurrentVolumeLevel.
     */
    private boolean mIsChangingVolume = false;
    /**
     * A copy of SDCARD_PLAYSTATE taken by updateCurrentPlayState. Only the value 1 shows the play
     * button as selected.
     */
    private int mSDCardPlayState;

    SeekBar volumeSeekBar;
    ProgressBar progressDurationBar;
    TextView tvSDcard;
    TextView tvSongName;
    TextView tvPlayInfo;
    TextView tvBateryInfo;
    TextView tvArtist;
    TextView tvDisplaySongDuration;
    ImageButton btnVolumeDown, btnVolumeUp;
    ImageButton btnROAR;
    ImageButton btnEQ;
    ImageButton btnPlayAndPause, btnPlayBackRec;
    ImageButton btnRec;
    ImageButton btnNextFolder, btnPreviousFolder;
    ImageButton btnLoop, btnNext, btnPrevious, btnShuffle;
    ImageButton btnPlayListView;
    private ListView mListView;
    private int mMusicListSize;
    TextView tvSource;
    TextView tvLoopMode;
    ImageView mAlbumArt;
    LinearLayout mMusicInfo;
    private MainActivity mActivity;
    private SbxDeviceManager mDeviceManager = null;
    private SbxDevice mDevice = null;
    /**
     * Guards register and unregister so each happens once per cycle, even though onActivityCreated
     * and onResume both register.
     */
    private boolean mIsBroadcastListenerRegistered = false;
    /**
     * The mini-player views belong to the activity. They are null until initMiniPlayer and again
     * after releaseMiniPlayer, and every use in this class checks for null first.
     */
    ImageView miniAlbumArt = null;
    ImageButton miniPlayPause = null;
    TextView miniInfo1 = null;
    TextView miniInfo2 = null;
    ProgressBar miniSeekBar = null;
    TextView miniAlphabet = null;
    /**
     * Stays -1 until the first REFRESH_HW_BUTTON broadcast arrives.
     */
    private int mPlayStatePreset = -1;

    /**
     * The device level most recently pushed into the slider by updateCurrentVolumeLevel.
     */
    int mCurrentvolumeLevel = 0;

    /**
     * Compares the intent action with the nine action strings registered in
     * registerMainIntentReceiver and runs the refresh methods for that action. BATTERY_INFO and
     * HW_BUTTON_STATE only log. The receiver is registered without a handler, so onReceive runs on
     * the main thread and can touch views directly.
     */
    private BroadcastReceiver mIntentActionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("com.fennolor.logic.sbxapplogic.action.REFRESH_HW_BUTTON")) {
                Log.d(TAG, "ACTION_REFRESH_HW_BUTTON");
                // This is the only place mPlayStatePreset is written. It mirrors the device play
                // state at the time of the broadcast.
                mPlayStatePreset = mDevice.SDCARD_PLAYSTATE;
                // Only play states 1 and 2 lead to a full refreshUI. For -1 or any other value the
                // views keep their state, but the ROAR image is still updated below.
                switch (mPlayStatePreset) {
                    case -1:
                        break;
                    case 1:
                        refreshUI();
                        break;
                    case 2:
                        refreshUI();
                        break;
                    default:
                        break;
                }
                updateTeraBassImage();
            } else if (action.equals("com.fennolor.logic.sbxapplogic.action.REFRESH_VIEW")) {
                Log.d(TAG, "ACTION_REFRESH_VIEW");
                refreshUI();
                updateTeraBassImage();
            } else if (action.equals("com.fennolor.logic.sbxapplogic.action.REFRESH.VOLUME_LEVEL_RANGE")) {
                Log.d(TAG, "ACTION_REFRESH_VOLUME_LEVEL_RANGE");
                updateVolumeRange();
            } else if (action.equals("com.fennolor.logic.sbxapplogic.action.REFRESH.VOLUME_LEVEL")) {
                Log.d(TAG, "ACTION_REFRESH_VOLUME_LEVEL");
                // Skipping the level while the user drags stops an incoming value from jumping the
                // thumb under their finger. The mute state is updated either way.
                if(!mIsChangingVolume) {
                    updateCurrentVolumeLevel();
                }
                updateMuteState();
            } else if (action.equals("com.fennolor.logic.sbxapplogic.action.REFRESH_BATTERY_INFO")) {
                Log.d(TAG, "ACTION_REFRESH_BATTERY_INFO");
            } else if (action.equals("com.fennolor.logic.sbxapplogic.action.REFRESH_HW_BUTTON_ENABLE")) {
                Log.d(TAG, "ACTION_REFRESH_HW_BUTTON_ENABLE");
                refreshUI();
            } else if (action.equals("com.fennolor.logic.sbxapplogic.action.REFRESH_HW_BUTTON_STATE")) {
                Log.d(TAG, "ACTION_REFRESH_HW_BUTTON_STATE");
            } else if (action.equals("com.fennolor.logic.sbxapplogic.action.OnDeviceConnected")) {
                Log.d(TAG, "ACTION_ON_DEVICE_CONNECTED");
                // Connection changes only switch the visibility of the ROAR and EQ buttons,
                // through updateIcon.
                updateIcon();
            } else if (action.equals("com.fennolor.logic.sbxapplogic.action.OnDeviceDisconnected")) {
                Log.d(TAG, "ACTION_ON_DEVICE_DISCONNECTED");
                updateIcon();
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_now_playing, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The order matters. onInitialize needs getView() to bind the buttons, addListener needs
        // those bound buttons, and the receiver is registered last so no broadcast reaches a
        // refresh method before the views exist.
        mActivity = (MainActivity) getActivity();
        mDeviceManager = AppServices.getInstance().getDeviceManager();
        mDevice = mDeviceManager.getDevice();
        onInitialize();
        addListener();
        registerMainIntentReceiver();

        // Any exception while walking up the view tree is printed and swallowed, and
        // mNowPlayingToolbar then stays null.
        try {
            View v1 = (View) getView().getParent().getParent(); // grandparent of the fragment's view
            if (v1 != null) {
                mNowPlayingToolbar = (Toolbar) v1.findViewById(R.id.nowplaying_toolbar);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the filter for every action onReceive handles. Registering goes through the activity,
     * so the receiver lives only as long as that activity.
     */
    private void registerMainIntentReceiver() {
        if (mIsBroadcastListenerRegistered == false) {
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
        // The flag is set after registering, so the second call in the onActivityCreated and
        // onResume sequence does nothing.
        mIsBroadcastListenerRegistered = true;
    }

    /**
     * Unregistering a receiver that is not registered throws IllegalArgumentException, so the flag
     * check keeps repeated pauses from crashing.
     */
    private void unregisterMainIntentReceiver() {
        if (mIsBroadcastListenerRegistered) {
            getActivity().unregisterReceiver(mIntentActionReceiver);
        }
        mIsBroadcastListenerRegistered = false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "SD onResume");
        // The manager's current device is read again on each resume, so the refresh calls below
        // read the device object the manager holds now.
        mDeviceManager = AppServices.getInstance().getDeviceManager();
        mDevice = mDeviceManager.getDevice();
        // The mini player is bound before refreshUI so that updateCurrentPlayState can set the
        // mini play button's selected state in the same pass.
        initMiniPlayer();
        registerMainIntentReceiver();
        refreshUI();
        updateVolumeRange();
        updateTeraBassImage();
    }

    /**
     * Rereads play state, volume level, mute, playback mode and button visibility from mDevice and
     * pushes each one to its view. It is called from onResume and from three broadcast actions.
     */
    public void refreshUI() {
        updateCurrentPlayState();
        // Calling setProgress here also fires onProgressChanged with fromUser false, which sends
        // nothing back to the device.
        updateCurrentVolumeLevel();
        updateMuteState();
        updateLoopMode();
        updateIcon();
    }

    @Override
    public void onPause() {
        super.onPause();

        Log.d(TAG, "SD onPause");

        // After this call no refresh broadcasts arrive until onResume registers again, and the
        // mini player no longer sends clicks to this fragment.
        unregisterMainIntentReceiver();
        releaseMiniPlayer();
    }

    /**
     * Binds the fragment's own views and sets their starting state. It must run after
     * onCreateView, because getView() is used on every line. The song name, artist and duration
     * lines and the record button start hidden. Shuffle and loop start disabled, and no code in
     * this class enables them again.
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
        btnVolumeDown = (ImageButton) getView()
                .findViewById(R.id.imageButton_MasterVolumeDown);
        btnVolumeUp = (ImageButton) getView().findViewById(R.id.imageButton_MasterVolumeUp);
        volumeSeekBar = (SeekBar) getView().findViewById(R.id.seekBar_MasterVolume);
        btnShuffle = (ImageButton) getView().findViewById(R.id.imageButton_shuffle);

        // Music Info
        tvSource = (TextView) getView().findViewById(R.id.textView_InfoLineSource);
        tvSongName = (TextView) getView().findViewById(R.id.textView_InfoLine1);
        tvArtist = (TextView) getView().findViewById(R.id.textView_InfoLine2);
        tvDisplaySongDuration = (TextView) getView().findViewById(R.id.textView_InfoLine3);
        progressDurationBar = (ProgressBar) getView().findViewById(R.id.progressBar_Music_Location);
        mAlbumArt = (ImageView) getView().findViewById(R.id.image_view_albumArt);
        btnLoop = (ImageButton) getView().findViewById(R.id.imageButton_loop);
        tvPlayInfo = (TextView) getView().findViewById(R.id.textView_InfoLinePlay);

        // Set the Progress Bar Space by assigning the maximum number of progress
        progressDurationBar.setProgress(0);
        progressDurationBar.setMax(100);
        progressDurationBar.setVisibility(View.VISIBLE);
        btnPrevious.setVisibility(View.VISIBLE);
        btnNext.setVisibility(View.VISIBLE);
        tvSongName.setVisibility(View.INVISIBLE);
        tvArtist.setVisibility(View.INVISIBLE);
        tvDisplaySongDuration.setVisibility(View.INVISIBLE);
        btnRec.setVisibility(View.INVISIBLE);
        btnShuffle.setEnabled(false);
        btnLoop.setEnabled(false);

        btnPrevious.setEnabled(true);
        btnNext.setEnabled(true);
        btnPlayAndPause.setEnabled(true);
        if (tvSource != null) {
            tvSource.setText(getResources().getText(R.string.recording));
        }

        if (mAlbumArt != null) {
            // Uses the same art index as initMiniPlayer, so the large and the mini artwork match.
            mAlbumArt.setImageResource(SbxCardsManager.assignAlbumArt(22));
        }

    }

    /**
     * Looks up the mini-player views in the activity's layout. Each view may be absent, so each
     * one is checked before use. Text and progress are reset so nothing left from another screen
     * stays on show. The mini play button shares mOnclickListener, whose PlayPause case also
     * handles R.id.miniplayer_playpause.
     */
    public void initMiniPlayer() {
        // for Mini Player
        miniAlbumArt = (ImageView) getActivity().findViewById(R.id.miniplayer_albumart);
        if(miniAlbumArt != null) {
            miniAlbumArt.setImageResource(SbxCardsManager.assignAlbumArt(22));
        }
        miniPlayPause = (ImageButton) getActivity().findViewById(R.id.miniplayer_playpause);
        if (miniPlayPause != null) {
            miniPlayPause.setOnClickListener(mOnclickListener);
            miniPlayPause.setVisibility(View.VISIBLE);
        }
        miniInfo1 = (TextView) getActivity().findViewById(R.id.miniplayer_info1);
        if (miniInfo1 != null) {
            miniInfo1.setText("");
        }
        miniInfo2 = (TextView) getActivity().findViewById(R.id.miniplayer_info2);
        if (miniInfo2 != null) {
            miniInfo2.setText("");
        }
        miniSeekBar = (ProgressBar) getActivity().findViewById(R.id.miniplayer_seekbar);
        if (miniSeekBar != null) {
            miniSeekBar.setProgress(0);
            miniSeekBar.setMax(100);
        }
        miniAlphabet = (TextView) getActivity().findViewById(R.id.miniplayer_alphabet);
        if (miniAlphabet != null) {
            miniAlphabet.setText("");
        }
    }

    /**
     * Detaches the click listener, clears what this fragment put on the shared mini-player views
     * and drops its references. Later null checks then skip those views while the fragment is
     * paused.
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
     * Runs once from onActivityCreated. Volume down also gets a long-click listener, which mutes.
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
     * Any state other than 1, including 2 (paused) and -1, shows the button as not selected.
     */
    public void updateCurrentPlayState() {
        mSDCardPlayState = mDevice.SDCARD_PLAYSTATE;
        if (mSDCardPlayState == 1) { // Play
            btnPlayAndPause.setSelected(true);
            if(miniPlayPause != null){
                miniPlayPause.setSelected(true);
            }
        } else { // Pause
            btnPlayAndPause.setSelected(false);
            if(miniPlayPause != null){
                miniPlayPause.setSelected(false);
            }
        }
    }

    /**
     * Known model names get a fixed slider maximum. Any other device uses its reported
     * MASTER_LEVEL_MAX when that is positive, or 100 otherwise. For example, a device that reports
     * a maximum of 40 gets a 0 to 40 slider. The maximum also serves as the denominator in the
     * analytics volume percentage.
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
     * The level is applied as it is. ProgressBar.setProgress clamps values outside 0 to max, so a
     * level above the current maximum shows as a full slider.
     */
    public void updateCurrentVolumeLevel() {
        mCurrentvolumeLevel = mDevice.MASTER_LEVEL;
        Log.d(TAG, "updateCurrentVolumeLevel " + mCurrentvolumeLevel);
        volumeSeekBar.setProgress(mCurrentvolumeLevel);
    }

    public void updateMuteState() {
        if (mDevice.MASTER_MUTE) { // mute
            btnVolumeDown.setSelected(true);
        } else { // unmute
            btnVolumeDown.setSelected(false);
        }
    }

    /**
     * Playback mode 1 is repeat one, 2 is repeat all and 3 is shuffle. Only these three values
     * change the images and text. Any other value leaves the views as they are and clears
     * mIsRepeatOne.
     */
    public void updateLoopMode() {
        if(mDevice != null){
            // Update Status
            switch (mDevice.SDCARD_PLAYBACK_MODE) {
                case 1:
                    btnShuffle.setSelected(false);
                    btnLoop.setImageResource(R.drawable.svg_btn_repeat_one_normal);
                    if (tvPlayInfo != null) {
                        tvPlayInfo.setText(getString(R.string.play));
                    }
                    mIsRepeatOne = true;
                    break;
                case 2:
                    btnShuffle.setSelected(false);
                    btnLoop.setImageResource(R.drawable.svg_btn_loop_selected);
                    if (tvPlayInfo != null) {
                        tvPlayInfo.setText(getString(R.string.play));
                    }
                    mIsRepeatOne = false;
                    break;
                case 3:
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

    /**
     * Only ROAR value 4 shows the button as selected. The values 0 to 3 and any other value all
     * show it as not selected.
     */
    public void updateTeraBassImage() {
        Log.d(TAG, "updateTeraBassImage " + mDevice.ROAR);
        switch (mDevice.ROAR) {
            case 4:
                btnROAR.setSelected(true);
                break;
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
            default:
                btnROAR.setSelected(false);
                break;
        }
    }

    /**
     * Sets ROAR and EQ visibility from the connection state. For AVATAR models ROAR stays
     * invisible whether or not a device is connected. INVISIBLE is used rather than GONE, so the
     * layout keeps their space.
     */
    private void updateIcon() {
        if (mDevice != null) {
            if (DeviceUtils.isAVATAR(mDevice.NAME)) {
                if (btnROAR != null) {

                    if (!mDeviceManager.isDeviceConnected()) {
                        btnROAR.setVisibility(View.INVISIBLE);
                    } else {
                        btnROAR.setVisibility(View.INVISIBLE);
                    }
                }
                if (btnEQ != null) {
                    if (!mDeviceManager.isDeviceConnected()) {
                        btnEQ.setVisibility(View.INVISIBLE);
                    } else {
                        btnEQ.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                if (btnROAR != null) {

                    if (!mDeviceManager.isDeviceConnected()) {
                        btnROAR.setVisibility(View.INVISIBLE);
                    } else {
                        btnROAR.setVisibility(View.VISIBLE);
                    }
                }
                if (btnEQ != null) {
                    if (!mDeviceManager.isDeviceConnected()) {
                        btnEQ.setVisibility(View.INVISIBLE);
                    } else {
                        btnEQ.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    /**
     * Every tap first checks the connection. When no device is connected, the bottom bar blinks
     * and the method returns, so no command or analytics is sent.
     */
    public View.OnClickListener mOnclickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (mDeviceManager.isDeviceConnected() == false) {
                MainActivity.blinkBottomBar(getActivity());
                return;
            }
            switch (v.getId()) {
                case R.id.imageButton_Recording:
                    Log.d(TAG, "imageButton_Recording");
                    mDeviceManager.getRemoteManager().setDeviceMode(13);

                    break;
                case R.id.imageButton_SBXeffect:
                    Log.d(TAG, "imageButton_SBXeffect");
                    MainActivity.gotoSbxProfilePage(getActivity(), R.id.nowplaying_container);
                    break;
                case R.id.imageButton_Roar:
                    Log.d(TAG, "imageButton_Roar");
                    if (mDeviceManager != null) {
                        // After the toggle, the currently selected profile's effect data is
                        // copied, its roar value is overwritten with mDevice.ROAR as it stands
                        // right after the call, and it is saved as custom slot 0 under this device
                        // name with the name PersonalSound. Effects and cards are then reloaded,
                        // and that profile is selected.
                        mDeviceManager.getRemoteManager().toggleTeraBass();
                        SoundProfileEffectData savedState = SbxCardsManager.SbxProfileMainCards
                                .getEffectData(SbxCardsManager.SbxProfileMainCards
                                        .getSelectedValue(getActivity()));

                        savedState.mRoar = mDevice.ROAR;
                        savedState.mName = "PersonalSound";
                        PreferencesUtils.setCustom(getActivity(), 0, mDevice.NAME, savedState);
                        SbxEffectsManager.SpeakerSoundProfileEffects.loadEffects(getActivity());
                        SbxCardsManager.SbxProfileMainCards.loadValues(getActivity());
                        SbxCardsManager.SbxProfileMainCards.setSelectedValue(getActivity(),
                                "PersonalSound");
                        // Analytics reports ROAR 4 as on and 0 as off, both with level 0. Any
                        // other value sends nothing. Failures are caught so they cannot break the
                        // tap.
                        switch (mDevice.ROAR) {
                            case 4:
                                try {
                                    SbxApplication app = (SbxApplication) getActivity()
                                            .getApplicationContext();
                                    final int roarLevel = 0;
                                    AnalyticsUtils.sendRoarPreset(app, roarLevel, true);
                                } catch (Throwable e) {
                                    e.printStackTrace();
                                }
                                break;
                            case 0:
                                try {
                                    SbxApplication app = (SbxApplication) getActivity()
                                            .getApplicationContext();
                                    final int roarLevel = 0;
                                    AnalyticsUtils.sendRoarPreset(app, roarLevel, false);
                                } catch (Throwable e) {
                                    e.printStackTrace();
                                }
                                break;
                            default:
                                break;
                        }
                    }
                    break;
                case R.id.imageButton_PreviousFile:
                    Log.d(TAG, "imageButton_PreviousFile");
                    mDeviceManager.getRemoteManager().previous();
                    break;
                case R.id.imageButton_NextFile:
                    Log.d(TAG, "imageButton_NextFile");
                    mDeviceManager.getRemoteManager().next();
                    break;
                case R.id.imageButton_PlayPause:
                case R.id.miniplayer_playpause:
                    Log.d(TAG, "imageButton_PlayPause");
                    // The current device play state decides. Play is sent only when it is 2. Any
                    // other value, including -1, sends pause.
                    if (mDevice.SDCARD_PLAYSTATE == 2) {
                        Log.d(TAG, "Current state is pause , play now");
                        mDeviceManager.getRemoteManager().play();
                    } else {
                        Log.d(TAG, "Current state is play , pause now");
                        mDeviceManager.getRemoteManager().pause();
                    }
                    break;
                case R.id.imageButton_MasterVolumeDown:
                    Log.d(TAG, "imageButton_MasterVolumeDown");
                    if (mDeviceManager != null) {
                        // The command is sent before the analytics block. A failure while building
                        // or sending analytics is caught and printed, so the volume change still
                        // goes out.
                        mDeviceManager.getRemoteManager().setVolumeDown();
                        try {
                            int volumeValue = 0;
                            if(DeviceUtils.isAVATAR(mDevice.NAME)){
                                // Analytics volume is a percentage built from the raw level.
                                // AVATAR levels are already 0 to 100. Other models are scaled
                                // against the slider maximum set by updateVolumeRange: level 10
                                // of 20 gives 10 * 100 / 20 = 50. Multiplying before dividing
                                // keeps small levels from truncating to 0, so level 3 gives 15.
                                volumeValue = mDevice.MASTER_LEVEL * 100/100;
                                SbxApplication app = (SbxApplication) getActivity()
                                        .getApplicationContext();
                                AnalyticsUtils.sendVolume(app, volumeValue);
                            } else {
                                volumeValue = mDevice.MASTER_LEVEL * 100/volumeSeekBar.getMax();
                                SbxApplication app = (SbxApplication) getActivity()
                                        .getApplicationContext();
                                AnalyticsUtils.sendVolume(app, volumeValue);
                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case R.id.imageButton_MasterVolumeUp:
                    Log.d(TAG, "imageButton_MasterVolumeUp");
                    if (mDeviceManager != null) {
                        mDeviceManager.getRemoteManager().setVolumeUp();
                        try {
                            int volumeValue = 0;
                            if(DeviceUtils.isAVATAR(mDevice.NAME)){
                                // The same percentage formula as the volume-down case: raw level
                                // for AVATAR, otherwise level * 100 / slider maximum.
                                volumeValue = mDevice.MASTER_LEVEL * 100/100;
                                SbxApplication app = (SbxApplication) getActivity()
                                        .getApplicationContext();
                                AnalyticsUtils.sendVolume(app, volumeValue);
                            } else {
                                volumeValue = mDevice.MASTER_LEVEL * 100/volumeSeekBar.getMax();
                                SbxApplication app = (SbxApplication) getActivity()
                                        .getApplicationContext();
                                AnalyticsUtils.sendVolume(app, volumeValue);
                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                    break;

                case R.id.imageButton_shuffle:
                    Log.d(TAG, "imageButton_shuffle");
                    if (mDeviceManager != null) {
                        // Modes 1 and 2 switch to shuffle (3), and mode 3 switches back to repeat
                        // all (2). Only the info text changes at once. The loop and shuffle images
                        // wait for the next updateLoopMode call from refreshUI.
                        switch (mDevice.SDCARD_PLAYBACK_MODE) {
                            case 1:
                                mDeviceManager.getRemoteManager().setLoopMode(3);
                                if (tvPlayInfo != null) {
                                    tvPlayInfo.setText(getString(R.string.shuffle));
                                }
                                try {
                                    if(mDevice != null) {
                                        SbxApplication app = (SbxApplication) getActivity()
                                                .getApplicationContext();
                                        AnalyticsUtils.sendShuffle(app, 3);
                                    }
                                } catch (Throwable e) {
                                    e.printStackTrace();
                                }
                                mIsRepeatOne = false;
                                break;
                            case 2:
                                mDeviceManager.getRemoteManager().setLoopMode(3);
                                if (tvPlayInfo != null) {
                                    tvPlayInfo.setText(getString(R.string.shuffle));
                                }
                                try {
                                    if(mDevice != null) {
                                        SbxApplication app = (SbxApplication) getActivity()
                                                .getApplicationContext();
                                        AnalyticsUtils.sendShuffle(app, 3);
                                    }
                                } catch (Throwable e) {
                                    e.printStackTrace();
                                }
                                mIsRepeatOne = false;
                                break;
                            case 3:
                                mDeviceManager.getRemoteManager().setLoopMode(2);
                                if (tvPlayInfo != null) {
                                    tvPlayInfo.setText(getString(R.string.play));
                                }
                                try {
                                    if(mDevice != null) {
                                        SbxApplication app = (SbxApplication) getActivity()
                                                .getApplicationContext();
                                        AnalyticsUtils.sendShuffle(app, 2);
                                    }
                                } catch (Throwable e) {
                                    e.printStackTrace();
                                }
                                mIsRepeatOne = false;
                                break;
                            default:
                                // An unknown mode is forced to repeat all, and mDevice is updated
                                // locally as well so the next tap sees mode 2. No analytics is
                                // sent in this case.
                                mDeviceManager.getRemoteManager().setLoopMode(2);
                                mDevice.SDCARD_PLAYBACK_MODE = 2;
                                break;
                        }
                    }
                    break;
                case R.id.imageButton_loop:
                    Log.d(TAG, "imageButton_loop");
                    if (mDeviceManager != null) {
                        // Repeat one goes to repeat all, and both repeat all and shuffle go to
                        // repeat one. An unknown mode does nothing. The analytics value sent is
                        // always the new mode.
                        switch (mDevice.SDCARD_PLAYBACK_MODE) {
                            case 1:
                                // play one
                                mDeviceManager.getRemoteManager().setLoopMode(2);
                                try {
                                    if(mDevice != null) {
                                        SbxApplication app = (SbxApplication) getActivity()
                                                .getApplicationContext();
                                        AnalyticsUtils.sendShuffle(app, 2);
                                    }
                                } catch (Throwable e) {
                                    e.printStackTrace();
                                }
                                mIsRepeatOne = false;
                                break;
                            case 2:
                                // repeat all
                                mDeviceManager.getRemoteManager().setLoopMode(1);
                                try {
                                    if(mDevice != null) {
                                        SbxApplication app = (SbxApplication) getActivity()
                                                .getApplicationContext();
                                        AnalyticsUtils.sendShuffle(app, 1);
                                    }
                                } catch (Throwable e) {
                                    e.printStackTrace();
                                }
                                mIsRepeatOne = true;
                                break;
                            case 3:
                                mDeviceManager.getRemoteManager().setLoopMode(1);
                                try {
                                    if(mDevice != null) {
                                        SbxApplication app = (SbxApplication) getActivity()
                                                .getApplicationContext();
                                        AnalyticsUtils.sendShuffle(app, 1);
                                    }
                                } catch (Throwable e) {
                                    e.printStackTrace();
                                }
                                mIsRepeatOne = true;
                                break;
                            default:
                                break;
                        }
                    }
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * Returning true consumes the long press, so the ordinary click handler does not also send a
     * volume-down step once the press is released. This includes the disconnected case.
     */
    public View.OnLongClickListener mOnLongCLickListener = new View.OnLongClickListener() {

        @Override
        public boolean onLongClick(View v) {
            if (mDeviceManager.isDeviceConnected() == false) {
                MainActivity.blinkBottomBar(getActivity());
                return true;
            }
            switch (v.getId()) {

                case R.id.imageButton_MasterVolumeDown:
                    Log.d(TAG, "imageButton_MasterVolumeDown for Long click Listener");

                    // The setProgress(0) after the mute goes through onProgressChanged with
                    // fromUser false, so it sends nothing more to the device.
                    mDeviceManager.getRemoteManager().setVolumeMute();
                    // updateMuteState shows whatever MASTER_MUTE holds right now on the device
                    // object.
                    volumeSeekBar.setProgress(0);
                    updateMuteState();
                    break;
                default:
                    break;
            }

            return true;
        }
    };

    /**
     * Turns slider changes into device volume commands and reports the final level to analytics
     * when the drag ends.
     */
    public SeekBar.OnSeekBarChangeListener mOnSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // This runs for programmatic changes too, but only user changes made while connected
            // become setVolume commands.
            if (fromUser && mDeviceManager.isDeviceConnected()) {
                // A setVolume command is sent for every progress step during a drag, not just at
                // release. Reaching 0 also sends an explicit mute.
                mDeviceManager.getRemoteManager().setVolume(progress);
                if (progress == 0) {
                    mDeviceManager.getRemoteManager().setVolumeMute();
                }
                Log.d(TAG, "setVolume :" + String.valueOf(progress));
            } else {
                // A drag while disconnected snaps the thumb back to the device level. That
                // setProgress fires this method again with fromUser false, which only returns, so
                // there is no loop.
                if (fromUser) {
                    MainActivity.blinkBottomBar(getActivity());
                    volumeSeekBar.setProgress(mDevice.MASTER_LEVEL);
                }
                return;
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Set before any onProgressChanged from the drag, so volume broadcasts stop moving the
            // slider for the whole drag.
            mIsChangingVolume = true;
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Reports mDevice.MASTER_LEVEL rather than the slider position. For example, a
            // non-AVATAR model with a maximum of 31 at level 31 reports 31 * 100 / 31 = 100. On
            // AVATAR the flag is cleared 1000 ms later through a Handler on the main looper, so
            // volume broadcasts that arrive just after release still cannot pull the thumb back.
            // Other models clear the flag at once.
            try {
                if(mDevice != null) {
                    if(DeviceUtils.isAVATAR(mDevice.NAME)){
                        int volumeProgress = mDevice.MASTER_LEVEL * 100/100;
                        SbxApplication app = (SbxApplication) getActivity()
                                .getApplicationContext();
                        AnalyticsUtils.sendVolume(app, volumeProgress);
                        Handler changeBackSeekbarHandler = new Handler();
                        changeBackSeekbarHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mIsChangingVolume = false;
                            }
                        }, 1000);
                    } else {
                        int volumeProgress = mDevice.MASTER_LEVEL * 100/volumeSeekBar.getMax();
                        SbxApplication app = (SbxApplication) getActivity()
                                .getApplicationContext();
                        AnalyticsUtils.sendVolume(app, volumeProgress);
                        mIsChangingVolume = false;
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    };
}
