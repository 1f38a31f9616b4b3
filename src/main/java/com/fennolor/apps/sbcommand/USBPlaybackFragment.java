/*
 * Drives the now-playing screen for USB sources, showing track text, album art, elapsed time,
 * progress, volume, loop and shuffle state, with the same data mirrored into a mini player that
 * lives in the hosting activity's bottom bar. State flows from the shared SbxDevice fields into
 * the views. Device-manager broadcasts, caught by a receiver held between onActivityCreated or
 * onResume and onPause, call refreshUI or one of its narrower update methods. During storage
 * playback a CountDownTimer also polls elapsed time every 500 ms. User actions go the other way
 * through the device manager's remote manager, and the views are then refreshed from the device
 * fields or the next broadcast. onActivityCreated binds views and listeners first; onResume then
 * binds the mini player and toolbar menu, and onPause releases them, stops the timer and
 * unregisters the receiver.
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
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.fennolor.logic.sbxapplogic.DeviceUtils;
import com.fennolor.logic.sbxapplogic.SbxDevice;
import com.fennolor.logic.sbxapplogic.SbxDeviceManager;
import com.fennolor.logic.sbxapplogic.effectdata.SoundProfileEffectData;

import java.util.ArrayList;

public class USBPlaybackFragment extends Fragment {
    public static final String TAG = "SBCommand.USBPlaybackFragment";

    /**
     * Tick period in milliseconds handed to the CountDownTimer, so while playing the elapsed time
     * is requested and the progress bars are redrawn about twice a second.
     */
    private static long mInterval = 500;
    /**
     * Copied from mDevice.USB_PLAYBACK_DURATION_TIME by updateDuration and used as the denominator
     * for both progress bars. startTimer may replace it with Long.MAX_VALUE when the reported
     * position is at or past it.
     */
    private long mSongDuration;
    /**
     * Copied from mDevice.USB_PLAYBACK_ELAPSE_TIME by updateCurrentPosition on every refresh and
     * on every timer tick.
     */
    private long mCurrentPosition;
    /**
     * Last computed progress as a whole percentage from 0 to 100, shared by the large progress bar
     * and the mini player's bar so the two always show the same value.
     */
    private int mProgressValue;

    /**
     * Non-null only while a countdown is running. startTimer creates a new timer only when this is
     * null, which is why stopTimer and onFinish both reset it.
     */
    private CountDownTimer mTimer;
    private SbxDeviceManager mDeviceManager = null;
    private SbxDevice mDevice = null;
    /**
     * Guards registerReceiver and unregisterReceiver. onActivityCreated and onResume both
     * register, and the platform throws if a receiver that is not registered is unregistered.
     */
    private boolean mIsBroadcastListenerRegistered = false;

    //views for main playerui
    LinearLayout mMusicInfo;
    ImageButton btnRec;
    ImageButton btnEQ;
    ImageButton btnROAR;
    ImageButton btnVolumeDown;
    ImageButton btnVolumeUp;
    ImageButton btnPlayAndPause;
    ImageButton btnPrevious;
    ImageButton btnNext;
    ImageButton btnLoop;
    ImageButton btnShuffle;
    TextView tvSongName;
    TextView tvAlphabet;
    TextView tvArtist;
    TextView tvSource;
    TextView tvDisplaySongDuration;
    ImageView mIcon;
    ImageView mAlbumArt;
    TextView tvPlayInfo;


    ProgressBar progressDurationBar;
    SeekBar volumeSeekBar;


    //views for mini player in bottonbar
    ImageView miniAlbumArt = null;
    ImageButton miniPlayPause = null;
    TextView miniInfo1 = null;
    TextView miniInfo2 = null;
    ProgressBar miniSeekBar = null;
    TextView miniAlphabet = null;

    /**
     * Mirror of mDevice.MASTER_LEVEL, set in updateCurrentVolumeLevel just before it is pushed
     * into the volume seek bar.
     */
    int mCurrentvolumeLevel = 0;
    /**
     * Play state code copied from mDevice.USB_PLAYSTATE. Going by the timer's log text, 1 is
     * playing, 2 paused, 3 waiting and -1 unknown.
     */
    private int mCurrentPlayState;
    private ArrayAdapter<String> mSpinnerAdapter = null;
    private ArrayList mSpinnerText = null;
    private boolean mIsTeraBassPress = false;
    private boolean mIsFirstLaunch = true;


    /**
     * The activity options menu handed to onCreateOptionsMenu. It is used only when no
     * fragment-specific toolbar was found.
     */
    private Menu mActionMenu = null;
    /**
     * Toolbar found in the grandparent of this fragment's root view. When it is non-null, the
     * playlist action is placed here instead of in the activity options menu.
     */
    private android.support.v7.widget.Toolbar mNowPlayingToolbar = null;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container; the fragment manager attaches the view
        // itself.
        return inflater.inflate(R.layout.fragment_now_playing, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The device must be fetched before OnInitialize and the receiver, because the listeners
        // and broadcast handlers read mDevice directly and would fail on a null device.
        mDeviceManager = AppServices.getInstance().getDeviceManager();
        mDevice = mDeviceManager.getDevice();
        OnInitialize();
        addListener();
        registerMainIntentReceiver();
        // The toolbar lookup walks two parents up from the root view. A missing parent or a parent
        // that is not a View throws here, and the exception is swallowed so mNowPlayingToolbar
        // stays null and the menu falls back to the options menu.
        try {
            View v = (View) getView().getParent().getParent();
            if (v != null) {
                mNowPlayingToolbar = (android.support.v7.widget.Toolbar) v.findViewById(R.id.nowplaying_toolbar);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stores this fragment's TAG as the last mode, so other code can reopen the USB playback
        // screen.
        PreferencesUtils.setLastMode(getActivity(), TAG);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetched again on every resume because the device manager may have switched to another
        // device while the fragment was paused.
        mDeviceManager = AppServices.getInstance().getDeviceManager();
        mDevice = mDeviceManager.getDevice();
        // The mini player must be bound before refreshUI, otherwise the refresh would skip the
        // bottom-bar views, which are all null after releaseMiniPlayer.
        initMiniPlayer();
        // A second call is harmless: on the first resume after onActivityCreated the registered
        // flag makes this a no-op.
        registerMainIntentReceiver();
        refreshUI();
        updateVolumeRange();
        updateTeraBassImage();
        // Inflates the toolbar menu afresh. destroyToolbarMenu in onPause clears it, so items do
        // not pile up over repeated resumes.
        createToolbarMenu();

        MainActivity.hideNowPlaying(getActivity());



    }

    @Override
    public void onPause() {
        super.onPause();
        // Teardown mirrors onResume: receiver first so no broadcast can reach half-released views,
        // then the timer, then the bottom-bar bindings and the toolbar menu.
        unregisterMainIntentReceiver();
        stopTimer();
        releaseMiniPlayer();
        destroyToolbarMenu();

    }


    /**
     * Full redraw from the device fields. Order matters: updateCurrentMode sets mIsLastUSBSPK,
     * which the name lookups read. Duration and position are read before setProgressDurationBar
     * divides them. The timer is stopped before startTimer, which does nothing while one exists.
     */
    public void refreshUI() {
        updateCurrentMode();
        // Asks the remote manager to fetch the elapsed time. The fields read just after still hold
        // whatever the device object had when this call returned.
        getSongElapsedTime();
        updateCurrentPlayState();
        updateCurrentVolumeLevel();
        updateMuteState();
        updateCurrentMusicName();
        updateDuration();
        updateCurrentPosition();
        // Uses the duration and position loaded by the two calls above, so moving it ahead of them
        // would draw the previous track's progress.
        setProgressDurationBar();
        stopTimer();
        // Restarts polling with fresh values. In mode 2 with state 1 a new timer starts; any other
        // state leaves the timer stopped from the line above.
        startTimer(mSongDuration, mInterval, mCurrentPosition, mDevice.USB_PLAYSTATE);
        updateLoopMode();
        updateIcon();
    }

    public void OnInitialize() {
        // Every lookup goes through getView(), so this must run after onCreateView has returned
        // the inflated layout, which holds by the time onActivityCreated runs.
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
        tvSongName = (TextView) getView().findViewById(R.id.textView_InfoLine1);
        tvAlphabet = (TextView) getView().findViewById(R.id.textView_alphabet);
        tvArtist = (TextView) getView().findViewById(R.id.textView_InfoLine2);
        tvDisplaySongDuration = (TextView) getView().findViewById(R.id.textView_InfoLine3);

        progressDurationBar = (ProgressBar) getView().findViewById(R.id.progressBar_Music_Location);
        tvSource = (TextView) getView().findViewById(R.id.textView_InfoLineSource);
        mAlbumArt = (ImageView) getView().findViewById(R.id.image_view_albumArt);
        mIcon = (ImageView) getView().findViewById(R.id.image_icon_albumArt);

        btnLoop = (ImageButton) getView().findViewById(R.id.imageButton_loop);
        tvPlayInfo = (TextView) getView().findViewById(R.id.textView_InfoLinePlay);


        // The bar is a 0–100 percentage scale, matching the percentages produced by
        // setProgressDurationBar and updateProgressBar.
        progressDurationBar.setProgress(0);
        progressDurationBar.setMax(100);
        progressDurationBar.setVisibility(ProgressBar.VISIBLE);

        btnPrevious.setVisibility(View.VISIBLE);
        btnNext.setVisibility(View.VISIBLE);

        tvSongName.setVisibility(View.VISIBLE);

        tvArtist.setVisibility(View.VISIBLE);

        tvDisplaySongDuration.setVisibility(View.VISIBLE);
        // Recording is hidden on this screen even though a click handler for it is still attached
        // in addListener.
        btnRec.setVisibility(View.INVISIBLE);
        btnShuffle.setEnabled(true);
        btnLoop.setEnabled(true);
        btnPrevious.setEnabled(true);
        btnNext.setEnabled(true);
        btnPlayAndPause.setEnabled(true);
        if (tvSource != null) {
            tvSource.setText(getResources().getText(R.string.usb_playback));
        }
    }

    public void initMiniPlayer() {

        // The mini player views belong to the activity layout, not this fragment's view, so each
        // one may be null and every later use checks for null.
        miniAlbumArt = (ImageView) getActivity().findViewById(R.id.miniplayer_albumart);
        if (miniAlbumArt != null) {
            miniAlbumArt.setImageResource(0);
        }
        miniPlayPause = (ImageButton) getActivity().findViewById(R.id.miniplayer_playpause);
        if (miniPlayPause != null) {
            // The bottom-bar play button shares this fragment's click listener; in onClick the
            // miniplayer_playpause id falls through to the main play/pause case.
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
     * Resets the shared bottom-bar views and drops the references on pause. This leaves the
     * activity's mini player blank and stops the play button from calling into a paused fragment.
     */
    public void releaseMiniPlayer() {

        if (miniAlbumArt != null) {
            miniAlbumArt.setImageDrawable(null);
            miniAlbumArt = null;
        }
        if (miniPlayPause != null) {
            // Detaching the listener matters because the button outlives this fragment and would
            // otherwise keep it reachable.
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


    public void addListener() {
        // All buttons share one listener that dispatches on the view id. The volume-down button
        // also takes a long-click listener that mutes.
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
        // The seek bar listener sends volume only for user drags; programmatic setProgress calls
        // from updateCurrentVolumeLevel arrive with fromUser false and are not sent back to the
        // device.
        volumeSeekBar.setOnSeekBarChangeListener(mOnSeekBarChangeListener);
        btnVolumeDown.setOnLongClickListener(mOnLongCLickListener);
    }

    /**
     * Dispatches device-manager broadcasts by action string onto the matching update methods. It
     * runs on the main thread, so it may touch views directly.
     */
    private BroadcastReceiver mIntentActionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the actions added in registerMainIntentReceiver arrive here, so the action
            // string is assumed non-null.
            String action = intent.getAction();

            if (action.equals("com.fennolor.logic.sbxapplogic.action.REFRESH_HW_BUTTON")) {
                Log.d(TAG, "ACTION_REFRESH_HW_BUTTON");
                // Caches the new play state so the switches below and later clicks see the same
                // value.
                mCurrentPlayState = mDevice.USB_PLAYSTATE;
                Log.d(TAG, "USB mCurrentPlayState :" + mCurrentPlayState);


                // device mode 2: USB storage playback, 5: USB speaker
                if (mDevice.ACTIVE_DEVICE_MODE == 2) {
                    // In storage mode only playing (1) and paused (2) trigger a redraw; state -1
                    // is ignored, and other states, such as 3, fall through without action.
                    switch (mCurrentPlayState) {
                        case -1:
                            break;
                        case 1:
                            refreshUI();
                            break;
                        case 2:
                            refreshUI();
                            break;
                    }
                } else if (mDevice.ACTIVE_DEVICE_MODE == 5) {
                    // In speaker mode states -1, 1 and 0 redraw, covering unknown, playing and
                    // what updateCurrentPlayState treats as stopped.
                    switch (mCurrentPlayState) {
                        case -1:
                            refreshUI();
                            break;
                        case 1:
                            refreshUI();
                            break;
                        case 0:
                            refreshUI();
                            refreshUI();
                            break;
                    }
                }
                // Runs for every hardware-button broadcast, whatever the mode, because the
                // TeraBass state can change from the device's own buttons.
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
                // While the user is dragging the volume slider, incoming level updates are not
                // applied, so the thumb does not jump back under their finger. The mute icon is
                // still refreshed.
                if (!mIsChangingVolume) updateCurrentVolumeLevel();
                updateMuteState();
            } else if (action.equals("com.fennolor.logic.sbxapplogic.action.REFRESH_BATTERY_INFO")) {
                // Battery and the two hardware-button enable/state actions are registered but only
                // logged here.
                Log.d(TAG, "ACTION_REFRESH_BATTERY_INFO");
            } else if (action.equals("com.fennolor.logic.sbxapplogic.action.REFRESH_HW_BUTTON_ENABLE")) {
                Log.d(TAG, "ACTION_REFRESH_HW_BUTTON_ENABLE");
            } else if (action.equals("com.fennolor.logic.sbxapplogic.action.REFRESH_HW_BUTTON_STATE")) {
                Log.d(TAG, "ACTION_REFRESH_HW_BUTTON_STATE");
            } else if (action.equals("com.fennolor.logic.sbxapplogic.action.OnDeviceConnected")) {
                Log.d(TAG, "ACTION_ON_DEVICE_CONNECTED");
                // Connect and disconnect only re-evaluate button visibility, because updateIcon
                // depends on whether a device is connected.
                updateIcon();
            } else if (action.equals("com.fennolor.logic.sbxapplogic.action.OnDeviceDisconnected")) {
                Log.d(TAG, "ACTION_ON_DEVICE_DISCONNECTED");
                updateIcon();
            } else if (action.equals("com.fennolor.logic.sbxapplogic.action.OnConnectionStateChanged")) {
                Log.d(TAG, "ACTION_ON_CONNECTION_STATE_CHANGED");
                refreshUI();
            } else if (action.equals("com.fennolor.logic.sbxapplogic.action.REFRESH_DEVICE_MODE")) {

                Log.d(TAG, "ACTION_REFRESH_DEVICE_MODE");
                if (mDevice != null) {
                    // Remembers the mode at the time of the change, so getSongName, getArtistName
                    // and the album-art fallback can still tell that the last source was USB
                    // storage or USB speaker after the device goes away.
                    mLastActiveDeviceMode = mDevice.ACTIVE_DEVICE_MODE;
                }
            }
        }
    };

    private void registerMainIntentReceiver() {
        // Builds the filter only when not yet registered; the flag is then set in either case.
        if (!mIsBroadcastListenerRegistered) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.fennolor.logic.sbxapplogic.action.REFRESH_HW_BUTTON");
            intentFilter.addAction("com.fennolor.logic.sbxapplogic.action.REFRESH_VIEW");
            intentFilter.addAction("com.fennolor.logic.sbxapplogic.action.REFRESH.VOLUME_LEVEL_RANGE");
            intentFilter.addAction("com.fennolor.logic.sbxapplogic.action.REFRESH.VOLUME_LEVEL");
            intentFilter.addAction("com.fennolor.logic.sbxapplogic.action.REFRESH_BATTERY_INFO");
            intentFilter.addAction("com.fennolor.logic.sbxapplogic.action.REFRESH_HW_BUTTON_ENABLE");
            intentFilter.addAction("com.fennolor.logic.sbxapplogic.action.REFRESH_HW_BUTTON_STATE");
            intentFilter.addAction("com.fennolor.logic.sbxapplogic.action.OnDeviceConnected");
            intentFilter.addAction("com.fennolor.logic.sbxapplogic.action.OnDeviceDisconnected");
            intentFilter.addAction("com.fennolor.logic.sbxapplogic.action.OnConnectionStateChanged");
            intentFilter.addAction("com.fennolor.logic.sbxapplogic.action.REFRESH_DEVICE_MODE");
            // Registered on the activity context, so the receiver stays live until
            // unregisterMainIntentReceiver runs in onPause.
            getActivity().registerReceiver(mIntentActionReceiver, intentFilter);
        }
        mIsBroadcastListenerRegistered = true;
    }


    private void unregisterMainIntentReceiver() {
        if (mIsBroadcastListenerRegistered) {
            // Skipped when not registered, because unregisterReceiver throws
            // IllegalArgumentException for an unknown receiver.
            getActivity().unregisterReceiver(mIntentActionReceiver);
        }
        mIsBroadcastListenerRegistered = false;
    }

    /**
     * Sets the selected state of both play/pause buttons from the device state; selected shows the
     * playing look. Modes other than 2 and 5 leave the buttons untouched.
     */
    public void updateCurrentPlayState() {
        mCurrentPlayState = mDevice.USB_PLAYSTATE;
        Log.d(TAG, "updateCurrentPlayState is USB " + String.valueOf(mDevice.USB_PLAYSTATE));
        // Storage mode: only state 1 counts as playing, and every other code, including 2 and -1,
        // shows the button unselected.
        if (mDevice.ACTIVE_DEVICE_MODE == 2) {
            if (mCurrentPlayState == 1) {
                btnPlayAndPause.setSelected(true);
                if (miniPlayPause != null) miniPlayPause.setSelected(true);

            } else {
                btnPlayAndPause.setSelected(false);
                if (miniPlayPause != null) miniPlayPause.setSelected(false);
            }
        } else if (mDevice.ACTIVE_DEVICE_MODE == 5) {
            // Speaker mode handles codes 1, 0 and -1 explicitly; any other code leaves the buttons
            // as they were.
            if (mCurrentPlayState == 1) {
                btnPlayAndPause.setSelected(true);
                if (miniPlayPause != null) miniPlayPause.setSelected(true);
            } else if (mCurrentPlayState == 0) {
                btnPlayAndPause.setSelected(false);
                if (miniPlayPause != null) miniPlayPause.setSelected(false);
            } else if (mCurrentPlayState == -1) {
                btnPlayAndPause.setSelected(false);
                if (miniPlayPause != null) miniPlayPause.setSelected(false);
            }
        }
    }

    /**
     * Sets the slider's top end from the device model so that slider steps match device volume
     * steps. For example a SKYHAWK device gets 0–16 and a CHRONOS device 0–31.
     */
    public void updateVolumeRange() {
        // Models are checked in a fixed order. Unmatched models use the device-reported
        // MASTER_LEVEL_MAX when positive and otherwise default to 100.
        if (DeviceUtils.isAVATAR(mDevice.NAME))
            volumeSeekBar.setMax(100);
        else if (DeviceUtils.isSKYHAWK(mDevice.NAME))
            volumeSeekBar.setMax(16);

        else if (DeviceUtils.isCHRONOS(mDevice.NAME))
            volumeSeekBar.setMax(31);
        else if (DeviceUtils.isAVENGER(mDevice.NAME))
            volumeSeekBar.setMax(50);

        else if (DeviceUtils.isTEXAS(mDevice.NAME))
            volumeSeekBar.setMax(15);
        else if (DeviceUtils.isACE2C(mDevice.NAME))
            volumeSeekBar.setMax(20);
        else if (DeviceUtils.isMEGATRONBT(mDevice.NAME))
            volumeSeekBar.setMax(30);
        else if (mDevice.MASTER_LEVEL_MAX > 0)
            volumeSeekBar.setMax(mDevice.MASTER_LEVEL_MAX);
        else
            volumeSeekBar.setMax(100);
    }

    /**
     * Copies the device level straight into the slider, so the level is expected to be within the
     * range set by updateVolumeRange; SeekBar clamps out-of-range values.
     */
    public void updateCurrentVolumeLevel() {
        mCurrentvolumeLevel = mDevice.MASTER_LEVEL;
        Log.d(TAG, "updateCurrentVolumeLevel " + mCurrentvolumeLevel);
        volumeSeekBar.setProgress(mCurrentvolumeLevel);
    }

    /**
     * Selected state on the volume-down button doubles as the mute indicator, since a long press
     * on it mutes.
     */
    public void updateMuteState() {
        if (mDevice.MASTER_MUTE == true) {
            btnVolumeDown.setSelected(true);
        } else {
            btnVolumeDown.setSelected(false);
        }
    }

    /**
     * Fills song title, artist, album art and the letter badge for both the main and mini player.
     * Any exception is caught, printed and shown as a short toast, so one failing lookup does not
     * stop the fragment.
     */
    public void updateCurrentMusicName() {
        if (mDeviceManager != null) {
            try {
                // AVATAR devices mark the title view selected; other models clear it.
                if (DeviceUtils.isAVATAR(mDevice.NAME)) {
                    tvSongName.setSelected(true);
                } else
                    tvSongName.setSelected(false);
                tvSongName.setText(getSongName());

                if (miniInfo1 != null) miniInfo1.setText(getSongName());

                if (tvArtist != null) tvArtist.setText(getArtistName());
                // Mini player art depends on the current mode first, then on the remembered mode
                // when disconnected; mode 5 uses the USB audio-source icon.
                if (miniAlbumArt != null) {
                    // Storage mode picks art by USB_PLAYBACK_ID. If the title equals the demo
                    // track title, art index 8 replaces it, which is also what getSongName returns
                    // when the track has no title or file name.
                    if (mDevice.ACTIVE_DEVICE_MODE == 2) {
                        miniAlbumArt.setImageResource(SbxCardsManager.assignAlbumArt(mDevice.USB_PLAYBACK_ID));
                        if (getSongName().equalsIgnoreCase(this.getResources().getString(R.string.demo_track_title))) {
                            miniAlbumArt.setImageResource(SbxCardsManager.assignAlbumArt(8));
                        }
                        miniAlbumArt.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    } else if (mLastActiveDeviceMode == 2) {
                        // After a disconnect that followed storage playback, art index 8 is shown
                        // in place of the previous track's art.
                        if (mDeviceManager != null && !mDeviceManager.isDeviceConnected()) {
                            miniAlbumArt.setImageResource(SbxCardsManager.assignAlbumArt(8));
                        }
                    } else if (mDevice.ACTIVE_DEVICE_MODE == 5) {
                        // FIT_XY stretches the source icon to fill the slot, while album art in
                        // mode 2 uses CENTER_CROP.
                        miniAlbumArt.setImageResource(R.drawable.svg_ic_usb_audio_sources);
                        miniAlbumArt.setScaleType(ImageView.ScaleType.FIT_XY);
                    }
                }
                if (miniInfo2 != null) miniInfo2.setText(getArtistName());

                //load the album art if USB storage
                if (mAlbumArt != null) {
                    // The main art view follows the same rules as the mini player, and
                    // additionally hides or resets the small icon overlay.
                    if (mDevice.ACTIVE_DEVICE_MODE == 2) {
                        Log.d(TAG, "mDevice.USB_PLAYBACK_ID " + mDevice.USB_PLAYBACK_ID);
                        mAlbumArt.setImageResource(SbxCardsManager.assignAlbumArt(mDevice.USB_PLAYBACK_ID));
                        if (getSongName() != null && getSongName().equalsIgnoreCase(this.getResources().getString(R.string.demo_track_title))) {
                            mAlbumArt.setImageResource(SbxCardsManager.assignAlbumArt(8));
                        }
                        mAlbumArt.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        if (mIcon != null)
                            mIcon.setVisibility(ImageView.INVISIBLE);
                    } else if (mLastActiveDeviceMode == 2) {
                        // Same disconnected fallback as the mini player above. The icon overlay
                        // keeps whatever state it had before.
                        if (mDeviceManager != null && !mDeviceManager.isDeviceConnected()) {
                            mAlbumArt.setImageResource(SbxCardsManager.assignAlbumArt(8));
                        }
                    } else if (mDevice.ACTIVE_DEVICE_MODE == 5) {
                        if (mAlbumArt != null) {
                            mAlbumArt.setImageResource(R.drawable.svg_ic_usb_audio_sources);
                            mAlbumArt.setScaleType(ImageView.ScaleType.FIT_XY);
                        }
                        if (mIcon != null) {
                            // In speaker mode the icon overlay is set to a computer image but
                            // marked GONE, so it takes no space and is not drawn.
                            mIcon.setVisibility(ImageView.GONE);
                            mIcon.setImageResource(R.drawable.ic_computer);
                            mIcon.setScaleType(ImageView.ScaleType.FIT_XY);
                        }
                    }
                }
                //load alphabet text
                if (tvAlphabet != null) {
                    tvAlphabet.setVisibility(View.VISIBLE);
                    // The badge letter is derived from the same song name, so an empty name from
                    // getSongName in speaker mode feeds an empty string to getAlphabet.
                    tvAlphabet.setText(SbxCardsManager.getAlphabet(getSongName()));
                }
                if (miniAlphabet != null) {
                    miniAlphabet.setVisibility(View.VISIBLE);
                    miniAlphabet.setText(SbxCardsManager.getAlphabet(getSongName()));
                }

            } catch (Exception e) {
                // The toast is built from getActivity(), which must still be attached; refreshes
                // normally run between resume and pause, when it is.
                e.printStackTrace();
                Toast.makeText(getActivity(), "updateCurrentMusicName Failed", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Only sends the request; the answer reaches mDevice.USB_PLAYBACK_ELAPSE_TIME through code
     * outside this fragment.
     */
    public void getSongElapsedTime() {
        mDeviceManager.getRemoteManager().getSongElapsedTime();
    }

    /**
     * Duration is kept in a field so the timer and the progress math can use it without reading
     * the device again.
     */
    public void updateDuration() {
        mSongDuration = mDevice.USB_PLAYBACK_DURATION_TIME;
    }

    public void updateCurrentPosition() {
        mCurrentPosition = mDevice.USB_PLAYBACK_ELAPSE_TIME;
        // The position is cast to int for Utils.showTime, so values above Integer.MAX_VALUE would
        // wrap.
        tvDisplaySongDuration.setText(Utils.showTime((int) mCurrentPosition));
    }

    /**
     * Draws progress once from the cached position and duration. When either value is zero or
     * negative the bars are left as they were and only a log line is written.
     */
    public void setProgressDurationBar() {

        if (mCurrentPosition > 0 && mSongDuration > 0) {
            // Worked example: position 60000 over duration 240000 gives 0.25, times 100 gives 25,
            // so both bars show 25 out of 100.
            double progressValue = ((double) mCurrentPosition / (double) mSongDuration);
            progressValue = progressValue * 100; // elapsed time as a percentage of the song duration
            try {
                // Truncates toward zero, so 99.9 shows as 99 and the bar reaches 100 only when the
                // position equals the duration.
                mProgressValue = (int) progressValue;
                progressDurationBar.setProgress(mProgressValue);
                if (miniSeekBar != null) miniSeekBar.setProgress(mProgressValue);
                Log.d(TAG, "mCurrentPosition :" + String.valueOf(mCurrentPosition));
                Log.d(TAG, "mSongDuration :" + String.valueOf(mSongDuration));
                Log.d(TAG, "mProgressValue :" + String.valueOf(mProgressValue) + "%");
                Log.d(TAG, "position now :" + Utils.showTime((int) mCurrentPosition));
                Log.d(TAG, "song duration :" + Utils.showTime((int) mSongDuration));
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            // Reached at the start of a track, while paused at zero, or in speaker mode where no
            // duration is reported.
            Log.d(TAG, "No Sound found or currently not PLAYING STATE");
        }
    }


    /**
     * Creates and starts the polling timer and keeps it in mTimer. Callers go through startTimer
     * so that only one timer exists at a time.
     */
    public void startNewTimer(long duration, long interval) {
        mTimer = new CountDownTimer(duration, interval) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Each tick either stops polling because the device is gone, or requests and reads
                // the latest position; the progress bar is then redrawn in both cases.
                try {
                    // On disconnect the time text is cleared and the timer cancelled, so ticks
                    // stop until a later refreshUI starts a new one.
                    if (!mDeviceManager.isDeviceConnected()) {
                        tvDisplaySongDuration.setText("");
                        stopTimer();
                    } else {
                        getSongElapsedTime();
                        updateCurrentPosition();
                    }
                    // After a disconnect this redraws with the last known position, so the bars
                    // freeze at their last value rather than reset.
                    updateProgressBar((int) mCurrentPosition);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinish() {
                // Clearing mTimer lets the next startTimer create a fresh countdown; without it
                // startTimer would see a finished timer and never restart.
                if (mTimer != null) {
                    mTimer.cancel();
                    mTimer = null;
                }
            }
        };
        mTimer.start();

    }

    /**
     * Decides from the mode and play state whether polling should run. Nothing happens while a
     * timer already exists, and only storage mode (2) ever starts one.
     */
    public void startTimer(long sondDuration, long interval, long currentPos, int playState) {
        if (mTimer == null) {
            // Speaker mode has no track position, so no timer is created for it.
            if (mDevice.ACTIVE_DEVICE_MODE == 2) {
                if (playState == 1) {
                    Log.d(TAG, "*********************************");
                    Log.d(TAG, "Is PLAYING STATE , Start New Timer ");
                    Log.d(TAG, "********************************");

                    // Example: duration 240000 and position 60000 leave 180000; the value is
                    // logged but the countdown length below does not depend on it.
                    long remainingDuration = sondDuration - currentPos;
                    Log.d(TAG, "duration :" + Utils.showTime((int) sondDuration));
                    Log.d(TAG, "currentPos :" + Utils.showTime((int) currentPos));
                    Log.d(TAG, "remainingDuration :" + Utils.showTime((int) remainingDuration));
                    Log.d(TAG, "remainingDuration in mili :" + String.valueOf(remainingDuration));

                    // When the position has reached or passed the duration, the duration is set to
                    // Long.MAX_VALUE, so the percentages computed later in updateProgressBar stay
                    // near zero.
                    if (remainingDuration <= 0) mSongDuration = Long.MAX_VALUE;
                    // Both the repeat-one path and the normal path start the same open-ended
                    // countdown, so polling continues across track changes until stopTimer cancels
                    // it.
                    if (mIsRepeatOne == true) {
                        startNewTimer(Long.MAX_VALUE, interval);
                        return;
                    }
                    startNewTimer(Long.MAX_VALUE, interval);
                } else if (playState == 2) {
                    // Paused, unknown and waiting states all stop polling, so the shown time stays
                    // at the last value read.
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
    }

    /**
     * Safe to call repeatedly; a null mTimer means nothing is running.
     */
    public void stopTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }


    /**
     * Redraws both bars from a position in the same units as mSongDuration. Example: position
     * 90000 with duration 180000 gives 50.
     */
    public void updateProgressBar(int position) {
        double pos = position;
        try {
            // The division is done in double, so a zero duration yields infinity or NaN rather
            // than throwing; the int cast turns NaN into 0 and infinity into Integer.MAX_VALUE.
            mProgressValue = (int) ((pos / mSongDuration) * 100);



            progressDurationBar.setProgress(mProgressValue);

            if (miniSeekBar != null) miniSeekBar.setProgress(mProgressValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Maps the device's playback mode onto the loop icon, the shuffle selection, the play/shuffle
     * caption and mIsRepeatOne. Speaker mode disables both controls instead.
     */
    public void updateLoopMode() {
        if (mDevice != null) {
            // For these models and for the fallback branch, USB_PLAYBACK_MODE combines loop and
            // shuffle in one code: 1 is repeat-one, 2 is loop-all and 3 is shuffle.
            if (DeviceUtils.isACE2C(mDevice.NAME) || DeviceUtils.isSKYHAWK(mDevice.NAME) || DeviceUtils.isAVENGER(mDevice.NAME)) {
                if (mDevice.ACTIVE_DEVICE_MODE == 2) {
                    // Unlisted codes only clear mIsRepeatOne and leave the icons as they were.
                    switch (mDevice.USB_PLAYBACK_MODE) {
                        case 2:
                            this.btnShuffle.setSelected(false);
                            this.btnLoop.setImageResource(R.drawable.svg_btn_loop_selected);
                            if (tvPlayInfo != null)
                                tvPlayInfo.setText(getString(R.string.play));
                            mIsRepeatOne = false;
                            break;
                        // Only code 1 sets mIsRepeatOne, which startTimer checks when choosing how
                        // to restart polling.
                        case 1:
                            this.btnShuffle.setSelected(false);
                            this.btnLoop.setImageResource(R.drawable.svg_btn_repeat_one_normal);
                            if (tvPlayInfo != null)
                                tvPlayInfo.setText(getString(R.string.play));
                            mIsRepeatOne = true;
                            break;
                        // Shuffle keeps the loop-selected icon and marks the shuffle button, and
                        // the caption switches to the shuffle text.
                        case 3:
                            this.btnShuffle.setSelected(true);
                            this.btnLoop.setImageResource(R.drawable.svg_btn_loop_selected);
                            if (tvPlayInfo != null)
                                tvPlayInfo.setText(getString(R.string.shuffle));
                            mIsRepeatOne = false;
                            break;
                        default:
                            mIsRepeatOne = false;
                            break;
                    }
                } else if (mDevice.ACTIVE_DEVICE_MODE == 5) {
                    // Controls disabled here are enabled again by updateCurrentMode once the
                    // device is back in storage mode.
                    btnShuffle.setEnabled(false);
                    btnLoop.setEnabled(false);
                }
            } else if (DeviceUtils.isAVATAR(mDevice.NAME)) {
                // AVATAR keeps loop and shuffle in separate fields: USB_PLAYBACK_MODE 0, 1, 2
                // means no loop, repeat-one and loop-all, and USB_SHUFFLE_MODE 0 or 1 toggles
                // shuffle. mIsRepeatOne is never changed on this branch.
                if (mDevice.ACTIVE_DEVICE_MODE == 2) {
                    switch (mDevice.USB_PLAYBACK_MODE) {
                        case 0:
                            this.btnLoop.setImageResource(R.drawable.svg_btn_loop_normal);
                            if (tvPlayInfo != null)
                                tvPlayInfo.setText(getString(R.string.play));
                            break;
                        case 1:
                            this.btnLoop.setImageResource(R.drawable.svg_btn_repeat_one_normal);
                            if (tvPlayInfo != null)
                                tvPlayInfo.setText(getString(R.string.play));
                            break;
                        case 2:
                            this.btnLoop.setImageResource(R.drawable.svg_btn_loop_selected);
                            if (tvPlayInfo != null)
                                tvPlayInfo.setText(getString(R.string.play));
                            break;
                    }
                    // Runs after the loop switch, so the shuffle caption wins: with loop 1 and
                    // shuffle 1 the caption ends as the shuffle text.
                    switch (mDevice.USB_SHUFFLE_MODE) {
                        case 0:
                            this.btnShuffle.setSelected(false);
                            if (tvPlayInfo != null)
                                tvPlayInfo.setText(getString(R.string.play));
                            break;
                        case 1:
                            this.btnShuffle.setSelected(true);
                            if (tvPlayInfo != null)
                                tvPlayInfo.setText(getString(R.string.shuffle));
                            break;
                    }
                } else if (mDevice.ACTIVE_DEVICE_MODE == 5) {
                    btnShuffle.setEnabled(false);
                    btnLoop.setEnabled(false);
                }
            } else {
                // Models not matched above use the same combined-code table as the first branch.
                if (mDevice.ACTIVE_DEVICE_MODE == 2) {
                    switch (mDevice.USB_PLAYBACK_MODE) {
                        case 2:
                            this.btnShuffle.setSelected(false);
                            this.btnLoop.setImageResource(R.drawable.svg_btn_loop_selected);
                            if (tvPlayInfo != null)
                                tvPlayInfo.setText(getString(R.string.play));
                            mIsRepeatOne = false;
                            break;
                        case 1:
                            this.btnShuffle.setSelected(false);
                            this.btnLoop.setImageResource(R.drawable.svg_btn_repeat_one_normal);
                            if (tvPlayInfo != null)
                                tvPlayInfo.setText(getString(R.string.play));
                            mIsRepeatOne = true;
                            break;
                        case 3:
                            this.btnShuffle.setSelected(true);
                            this.btnLoop.setImageResource(R.drawable.svg_btn_loop_selected);
                            if (tvPlayInfo != null)
                                tvPlayInfo.setText(getString(R.string.shuffle));
                            mIsRepeatOne = false;
                            break;
                        default:
                            mIsRepeatOne = false;
                            break;
                    }
                } else if (mDevice.ACTIVE_DEVICE_MODE == 5) {
                    btnShuffle.setEnabled(false);
                    btnLoop.setEnabled(false);
                }
            }
        }
    }



    /**
     * One listener serves every button. When no device is connected, any click only blinks the
     * bottom bar, so no command reaches the remote manager.
     */
    public View.OnClickListener mOnclickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (!mDeviceManager.isDeviceConnected()) {
                MainActivity.blinkBottomBar(getActivity());
            } else {
                // Dispatches on the clicked view's id. Ids not listed, such as the mini player's
                // other views, fall through without action.
                switch (v.getId()) {
                    case R.id.miniplayer_playpause:
                    case R.id.imageButton_PlayPause:
                        Log.d(TAG, "imageButton_PlayPause");

                        // Reads the state at click time. Paused (2) sends play and every other
                        // state sends pause, so from the unknown state (-1) the first press sends
                        // pause.
                        mCurrentPlayState = mDevice.USB_PLAYSTATE;
                        if (mCurrentPlayState == 2) {
                            mDeviceManager.getRemoteManager().play();

                        } else {
                            mDeviceManager.getRemoteManager().pause();
                        }
                        break;
                    case R.id.imageButton_PreviousFile:
                        Log.d(TAG, "imageButton_PreviousFile");
                        // Track skipping relies on the device's own broadcasts to update the title
                        // and restart the timer.
                        mDeviceManager.getRemoteManager().previous();
                        break;
                    case R.id.imageButton_NextFile:
                        Log.d(TAG, "imageButton_NextFile");
                        mDeviceManager.getRemoteManager().next();
                        break;
                    case R.id.imageButton_Recording:
                        Log.d(TAG, "imageButton_Recording");
                        // Sends device mode 13, which getSongName and getArtistName treat like
                        // speaker mode by returning empty text.
                        mDeviceManager.getRemoteManager().setDeviceMode(13);
                        break;

                    case R.id.imageButton_Roar:
                        Log.d(TAG, "tv_terabass");

                        if (mDeviceManager != null) {
                            // Toggles the feature and then stores the device's ROAR value in the
                            // currently selected sound-profile data, renamed "PersonalSound", and
                            // reloads and selects that profile so the stored profile carries the
                            // new value.
                            mDeviceManager.getRemoteManager().toggleTeraBass();
                            // store the TeraBass state in the personal sound profile
                            SoundProfileEffectData dat = SbxCardsManager.SbxProfileMainCards.getEffectData(SbxCardsManager.SbxProfileMainCards.getSelectedValue(getActivity()));
                            // Reads mDevice.ROAR right after the toggle, so the stored value is
                            // whatever the device object holds at that moment.
                            dat.mRoar = mDevice.ROAR;
                            dat.mName = "PersonalSound";
                            PreferencesUtils.setCustom(getActivity(), 0, mDevice.NAME, dat);
                            SbxEffectsManager.SpeakerSoundProfileEffects.loadEffects(getActivity());
                            SbxCardsManager.SbxProfileMainCards.loadValues(getActivity());
                            SbxCardsManager.SbxProfileMainCards.setSelectedValue(getActivity(), "PersonalSound");
                            // Analytics are sent only for ROAR values 0 (off) and 4 (on), matching
                            // updateTeraBassImage, which shows the button selected only for 4.
                            switch (mDevice.ROAR) {
                                case 0:
                                    try {
                                        AnalyticsUtils.sendRoarPreset((SbxApplication) getActivity().getApplicationContext(), 0, false);
                                    } catch (Throwable e) {
                                        e.printStackTrace();
                                    }
                                    break;
                                case 4:
                                    try {
                                        AnalyticsUtils.sendRoarPreset((SbxApplication) getActivity().getApplicationContext(), 0, true);
                                    } catch (Throwable e) {
                                        e.printStackTrace();
                                    }
                                    break;
                            }
                        }
                        break;
                    case R.id.imageButton_SBXeffect:
                        Log.d(TAG, "imageButton_SBXeffect");
                        MainActivity.gotoSbxProfilePage(getActivity(), R.id.nowplaying_container);
                        break;

                    case R.id.imageButton_shuffle:
                        if (mDeviceManager != null) {

                            // Shuffle click for combined-code models: from repeat-one or loop-all
                            // (1 or 2) it switches to shuffle (3), and from shuffle it returns to
                            // loop-all (2).
                            if (DeviceUtils.isACE2C(mDevice.NAME) || DeviceUtils.isSKYHAWK(mDevice.NAME) || DeviceUtils.isAVENGER(mDevice.NAME)) {
                                switch (mDevice.USB_PLAYBACK_MODE) {
                                    case 1:
                                    case 2:
                                        mDeviceManager.getRemoteManager().setLoopMode(3);
                                        if (tvPlayInfo != null)
                                            tvPlayInfo.setText(getString(R.string.shuffle));
                                        try {
                                            if (mDevice != null)
                                                AnalyticsUtils.sendShuffle((SbxApplication) getActivity().getApplicationContext(), 3);
                                        } catch (Throwable e) {
                                            e.printStackTrace();
                                        }
                                        mIsRepeatOne = false;
                                        break;
                                    case 3:
                                        mDeviceManager.getRemoteManager().setLoopMode(2);
                                        if (tvPlayInfo != null)
                                            tvPlayInfo.setText(getString(R.string.play));
                                        try {
                                            if (mDevice != null)
                                                AnalyticsUtils.sendShuffle((SbxApplication) getActivity().getApplicationContext(), 2);
                                        } catch (Throwable e) {
                                            e.printStackTrace();
                                        }
                                        mIsRepeatOne = false;
                                        break;
                                }


                            } else if (DeviceUtils.isAVATAR(mDevice.NAME)) {
                                // AVATAR toggles the separate shuffle flag 0 to 1 and 1 to 0 and
                                // leaves the loop setting alone; only the switch to on sends
                                // analytics.
                                switch (mDevice.USB_SHUFFLE_MODE) {
                                    case 0:

                                        mDeviceManager.getRemoteManager().setShuffleMode(1);
                                        if (tvPlayInfo != null)
                                            tvPlayInfo.setText(getString(R.string.shuffle));
                                        try {
                                            if (mDevice != null)
                                                AnalyticsUtils.sendShuffle((SbxApplication) getActivity().getApplicationContext(), 3);
                                        } catch (Throwable e) {
                                            e.printStackTrace();
                                        }
                                        break;
                                    case 1:
                                        mDeviceManager.getRemoteManager().setShuffleMode(0);
                                        if (tvPlayInfo != null)
                                            tvPlayInfo.setText(getString(R.string.play));
                                        break;
                                }
                            } else {
                                // Fallback models follow the same shuffle transitions as the first
                                // branch.
                                switch (mDevice.USB_PLAYBACK_MODE) {
                                    case 1:
                                    case 2:
                                        mDeviceManager.getRemoteManager().setLoopMode(3);
                                        if (tvPlayInfo != null)
                                            tvPlayInfo.setText(getString(R.string.shuffle));
                                        try {
                                            if (mDevice != null)
                                                AnalyticsUtils.sendShuffle((SbxApplication) getActivity().getApplicationContext(), 3);
                                        } catch (Throwable e) {
                                            e.printStackTrace();
                                        }
                                        mIsRepeatOne = false;
                                        break;
                                    case 3:
                                        mDeviceManager.getRemoteManager().setLoopMode(2);
                                        if (tvPlayInfo != null)
                                            tvPlayInfo.setText(getString(R.string.play));
                                        try {
                                            if (mDevice != null)
                                                AnalyticsUtils.sendShuffle((SbxApplication) getActivity().getApplicationContext(), 2);
                                        } catch (Throwable e) {
                                            e.printStackTrace();
                                        }
                                        mIsRepeatOne = false;
                                        break;
                                }
                            }
                        }

                        break;
                    case R.id.imageButton_loop:
                        Log.d(TAG, "imageButton_loop");
                        if (mDeviceManager != null) {


                            // Loop click for combined-code models: repeat-one (1) becomes loop-all
                            // (2), and loop-all or shuffle (2 or 3) becomes repeat-one (1).
                            // Pressing loop while shuffling therefore leaves shuffle.
                            if (DeviceUtils.isACE2C(mDevice.NAME) || DeviceUtils.isSKYHAWK(mDevice.NAME) || DeviceUtils.isAVENGER(mDevice.NAME)) {
                                switch (mDevice.USB_PLAYBACK_MODE) {
                                    case 1:
                                        mDeviceManager.getRemoteManager().setLoopMode(2);
                                        try {
                                            if (mDevice != null)
                                                AnalyticsUtils.sendShuffle((SbxApplication) getActivity().getApplicationContext(), 2);
                                        } catch (Throwable e) {
                                            e.printStackTrace();
                                        }
                                        mIsRepeatOne = false;
                                        break;
                                    case 2:
                                    case 3:
                                        mDeviceManager.getRemoteManager().setLoopMode(1);
                                        try {
                                            if (mDevice != null)
                                                AnalyticsUtils.sendShuffle((SbxApplication) getActivity().getApplicationContext(), 1);
                                        } catch (Throwable e) {
                                            e.printStackTrace();
                                        }
                                        mIsRepeatOne = true;
                                        break;
                                }

                            } else if (DeviceUtils.isAVATAR(mDevice.NAME)) {
                                // AVATAR cycles through off, repeat-one and loop-all: 0 to 1, 1 to
                                // 2, 2 back to 0. The switch to off sends no analytics.
                                switch (mDevice.USB_PLAYBACK_MODE) {
                                    case 0:
                                        mDeviceManager.getRemoteManager().setLoopMode(1);
                                        try {
                                            if (mDevice != null)
                                                AnalyticsUtils.sendShuffle((SbxApplication) getActivity().getApplicationContext(), 1);
                                        } catch (Throwable e) {
                                            e.printStackTrace();
                                        }
                                        break;
                                    case 1:
                                        mDeviceManager.getRemoteManager().setLoopMode(2);
                                        try {
                                            if (mDevice != null)
                                                AnalyticsUtils.sendShuffle((SbxApplication) getActivity().getApplicationContext(), 2);
                                        } catch (Throwable e) {
                                            e.printStackTrace();
                                        }
                                        break;
                                    case 2:
                                        //turn off repeat
                                        mDeviceManager.getRemoteManager().setLoopMode(0);
                                        break;

                                }
                            } else {
                                // Fallback models use the same loop transitions as the first
                                // branch.
                                switch (mDevice.USB_PLAYBACK_MODE) {
                                    case 1:
                                        mDeviceManager.getRemoteManager().setLoopMode(2);
                                        try {
                                            if (mDevice != null)
                                                AnalyticsUtils.sendShuffle((SbxApplication) getActivity().getApplicationContext(), 2);
                                        } catch (Throwable e) {
                                            e.printStackTrace();
                                        }
                                        mIsRepeatOne = false;
                                        break;
                                    case 2:
                                    case 3:
                                        mDeviceManager.getRemoteManager().setLoopMode(1);
                                        try {
                                            if (mDevice != null)
                                                AnalyticsUtils.sendShuffle((SbxApplication) getActivity().getApplicationContext(), 1);
                                        } catch (Throwable e) {
                                            e.printStackTrace();
                                        }
                                        mIsRepeatOne = true;
                                        break;
                                }
                            }
                        }
                        break;
                    case R.id.imageButton_MasterVolumeDown:
                        Log.d(TAG, "imageButton_MasterVolumeDown");
                        // The slider and mute icon are redrawn right after the command from the
                        // device fields, which may still hold the previous level until the device
                        // reports back.
                        mDeviceManager.getRemoteManager().setVolumeDown();
                        updateCurrentVolumeLevel();
                        updateMuteState();
                        try {
                            // Converts the level to a percentage of the model's range for
                            // analytics. Example: SKYHAWK level 8 gives 8*100/16 = 50, and an
                            // AVENGER at 25 also gives 50.
                            if (DeviceUtils.isAVATAR(mDevice.NAME)) {
                                int p = (mDevice.MASTER_LEVEL * 100) / 100;
                                AnalyticsUtils.sendVolume((SbxApplication) getActivity().getApplicationContext(), p);
                            } else if (DeviceUtils.isSKYHAWK(mDevice.NAME)) {
                                // The divisors here repeat the slider ranges set in
                                // updateVolumeRange for the same models.
                                int p = (mDevice.MASTER_LEVEL * 100) / 16;
                                AnalyticsUtils.sendVolume((SbxApplication) getActivity().getApplicationContext(), p);
                            } else if (DeviceUtils.isAVENGER(mDevice.NAME)) {
                                int p = (mDevice.MASTER_LEVEL * 100) / 50;
                                AnalyticsUtils.sendVolume((SbxApplication) getActivity().getApplicationContext(), p);
                            } else if (DeviceUtils.isACE2C(mDevice.NAME)) {
                                int p = (mDevice.MASTER_LEVEL * 100) / 20;
                                AnalyticsUtils.sendVolume((SbxApplication) getActivity().getApplicationContext(), p);
                            } else {
                                int p = (mDevice.MASTER_LEVEL * 100) / mDevice.MASTER_LEVEL_MAX;
                                AnalyticsUtils.sendVolume((SbxApplication) getActivity().getApplicationContext(), p);
                            }

                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                        break;
                    case R.id.imageButton_MasterVolumeUp:
                        Log.d(TAG, "imageButton_MasterVolumeUp");
                        mDeviceManager.getRemoteManager().setVolumeUp();
                        updateCurrentVolumeLevel();
                        updateMuteState();
                        try {
                            if (DeviceUtils.isAVATAR(mDevice.NAME)) {
                                int p = (mDevice.MASTER_LEVEL * 100) / 100;
                                AnalyticsUtils.sendVolume((SbxApplication) getActivity().getApplicationContext(), p);
                            } else if (DeviceUtils.isSKYHAWK(mDevice.NAME)) {
                                int p = (mDevice.MASTER_LEVEL * 100) / 16;
                                AnalyticsUtils.sendVolume((SbxApplication) getActivity().getApplicationContext(), p);
                            } else if (DeviceUtils.isAVENGER(mDevice.NAME)) {
                                int p = (mDevice.MASTER_LEVEL * 100) / 50;
                                AnalyticsUtils.sendVolume((SbxApplication) getActivity().getApplicationContext(), p);
                            } else if (DeviceUtils.isACE2C(mDevice.NAME)) {
                                int p = (mDevice.MASTER_LEVEL * 100) / 20;
                                AnalyticsUtils.sendVolume((SbxApplication) getActivity().getApplicationContext(), p);
                            } else {
                                int p = (mDevice.MASTER_LEVEL * 100) / mDevice.MASTER_LEVEL_MAX;
                                AnalyticsUtils.sendVolume((SbxApplication) getActivity().getApplicationContext(), p);
                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }

                        break;
                }
            }
        }
    };


    /**
     * Long click is used only on volume-down, where it mutes. Returning true consumes the event,
     * so a plain click is not also fired.
     */
    public View.OnLongClickListener mOnLongCLickListener = new View.OnLongClickListener() {

        @Override
        public boolean onLongClick(View v) {

            // Disconnected long clicks blink the bottom bar and still return true, so nothing else
            // handles the press.
            if (!mDeviceManager.isDeviceConnected()) {
                MainActivity.blinkBottomBar(getActivity());
                return true;
            }

            switch (v.getId()) {
                case R.id.imageButton_MasterVolumeDown:
                    // After muting, the slider and the selected state of volume-down are redrawn
                    // from the device fields.
                    mDeviceManager.getRemoteManager().setVolumeMute();
                    updateCurrentVolumeLevel();
                    updateMuteState();
                    break;
            }
            return true;
        }
    }; // onLongClickListener


    //Set a listener to listen all the progressbar state changes. implements 3 methods which is from OnSeekBarChangeListener Interface
    public SeekBar.OnSeekBarChangeListener mOnSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // When the user lets go of the slider, the final level is reported to analytics as a
            // percentage and mIsChangingVolume is cleared, so broadcast level updates apply to the
            // slider again.
            try {
                if (mDevice != null) {
                    // AVATAR devices keep ignoring level broadcasts for one more second, so a late
                    // report from the device does not pull the thumb back before it settles.
                    if (DeviceUtils.isAVATAR(mDevice.NAME)) {
                        int p = (mDevice.MASTER_LEVEL * 100) / 100;
                        AnalyticsUtils.sendVolume((SbxApplication) getActivity().getApplicationContext(), p);
                        // The Handler binds to the current looper, which is the main thread for
                        // seek bar callbacks, so the delayed reset runs on the UI thread.
                        final Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mIsChangingVolume = false;
                            }
                        }, 1000L);
                    } else if (DeviceUtils.isSKYHAWK(mDevice.NAME)) {
                        int p = (mDevice.MASTER_LEVEL * 100) / 16;
                        AnalyticsUtils.sendVolume((SbxApplication) getActivity().getApplicationContext(), p);
                        mIsChangingVolume = false;
                    } else if (DeviceUtils.isAVENGER(mDevice.NAME)) {
                        int p = (mDevice.MASTER_LEVEL * 100) / 50;
                        AnalyticsUtils.sendVolume((SbxApplication) getActivity().getApplicationContext(), p);
                        mIsChangingVolume = false;
                    } else if (DeviceUtils.isACE2C(mDevice.NAME)) {
                        int p = (mDevice.MASTER_LEVEL * 100) / 20;
                        AnalyticsUtils.sendVolume((SbxApplication) getActivity().getApplicationContext(), p);
                        mIsChangingVolume = false;
                    } else {
                        // Models not matched above divide by the device-reported maximum, the same
                        // value updateVolumeRange uses for them when positive.
                        int p = (mDevice.MASTER_LEVEL * 100) / mDevice.MASTER_LEVEL_MAX;
                        AnalyticsUtils.sendVolume((SbxApplication) getActivity().getApplicationContext(), p);
                        mIsChangingVolume = false;
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
                mIsChangingVolume = false;
            }
        }


        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Fires for user drags and for programmatic updates alike; only fromUser changes send
            // anything.
            Log.d(TAG, "fromUser : " + fromUser);
            // Without a device, a user drag is undone by resetting the slider to the cached level.
            // That reset comes back with fromUser false, so it is not acted on.
            if (!mDeviceManager.isDeviceConnected()) {
                if (fromUser) {
                    MainActivity.blinkBottomBar(getActivity());
                    volumeSeekBar.setProgress(mDevice.MASTER_LEVEL);
                }
                return;
            }
            if (fromUser) {
                // Each drag step sends a volume command, so a drag from 10 to 20 can send every
                // value in between.
                mDeviceManager.getRemoteManager().setVolume(progress);
                updateMuteState();
                Log.d(TAG, "setVolume :" + String.valueOf(progress));

            }

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Set on touch down, so volume broadcasts leave the slider alone during the drag;
            // cleared in onStopTrackingTouch.
            mIsChangingVolume = true;
        }
    };

    /**
     * Chooses the title text for the current mode. When disconnected with speaker mode as the last
     * known mode, it returns an empty string so nothing stale is shown.
     */
    public String getSongName() {
        Log.d(TAG, "mDeviceManager.isDeviceConnected =" + mDeviceManager.isDeviceConnected());
        Log.d(TAG, "mLastActiveDeviceMode =" + mLastActiveDeviceMode);
        Log.d(TAG, "mIsLastUSBSPK = " + mIsLastUSBSPK);
        // mIsLastUSBSPK covers the case where no REFRESH_DEVICE_MODE broadcast arrived but
        // updateCurrentMode last saw speaker mode.
        if (mDeviceManager != null && !mDeviceManager.isDeviceConnected() &&
                (mLastActiveDeviceMode == 5 || mIsLastUSBSPK)) {
            return "";
        }
        // The demo track title is the default for modes not handled below.
        String ret2 = getResources().getString(R.string.demo_track_title);
        String ret = "";
        // Mode 1 uses the SD card title, falling back to the file name when the title is null or
        // empty; that result may itself be null.
        if (mDevice.ACTIVE_DEVICE_MODE == 1) {
            ret = mDevice.SDCARD_PLAYBACK_TITLE;
            if (ret == null || ret.isEmpty()) {
                ret = mDevice.SDCARD_PLAYBACK_FILE_NAME;
            }
        } else if (mDevice.ACTIVE_DEVICE_MODE == 2) {
            // Storage mode: title, then file name, then the demo track title. For example a file
            // with no tag title but file name "song.mp3" shows "song.mp3".
            ret2 = mDevice.USB_PLAYBACK_TITLE;
            if (ret2 == null || ret2.isEmpty()) {
                ret2 = mDevice.USB_PLAYBACK_FILE_NAME;
            }

            if (ret2 == null || ret2.isEmpty() || ret2.equalsIgnoreCase("")) {
                return getResources().getString(R.string.demo_track_title);
            } else {
                ret = ret2;
            }
        } else if (mDevice.ACTIVE_DEVICE_MODE == 5 || mDevice.ACTIVE_DEVICE_MODE == 13
                || mDevice.ACTIVE_DEVICE_MODE == 21) {
            // Modes 5, 13 and 21 have no track name, so the title views are blanked.
            ret = "";
        } else {
            ret = ret2;
        }

        return ret;
    }

    /**
     * Picks the artist text with the same mode rules as getSongName, using the unknown-artist
     * string as the default.
     */
    public String getArtistName() {
        Log.d(TAG, "mDeviceManager.isDeviceConnected =" + mDeviceManager.isDeviceConnected());
        Log.d(TAG, "mLastActiveDeviceMode =" + mLastActiveDeviceMode);
        // Unlike getSongName this logs the offline path explicitly before returning the empty
        // string.
        if (mDeviceManager != null && !mDeviceManager.isDeviceConnected() &&
                (mLastActiveDeviceMode == 5 || mIsLastUSBSPK)) {
            Log.d(TAG, new StringBuilder().append("return offline artist= ").append("").toString());
            return "";
        }

        String ret = getResources().getString(R.string.unknown_artist);
        // Mode 1 passes the SD card artist through without an empty check, so it may be null or
        // empty.
        if (mDevice.ACTIVE_DEVICE_MODE == 1) {
            ret = mDevice.SDCARD_PLAYBACK_ARTIST;
        } else if (mDevice.ACTIVE_DEVICE_MODE == 2) {
            // Storage mode falls back to the unknown-artist string when the tag is missing or
            // empty.
            ret = mDevice.USB_PLAYBACK_ARTIST;
            if (ret == null || ret.isEmpty() || ret.equalsIgnoreCase("")) {
                ret = getResources().getString(R.string.unknown_artist);
            }
        } else if (mDevice.ACTIVE_DEVICE_MODE == 5 || mDevice.ACTIVE_DEVICE_MODE == 13
                || mDevice.ACTIVE_DEVICE_MODE == 21) {
            ret = "";
        }

        Log.d(TAG, new StringBuilder().append("return online artist= ").append(ret).toString());
        return ret;
    }


    /**
     * Does nothing when no toolbar was found in onActivityCreated; in that case
     * onPrepareOptionsMenu shows the playlist item in the activity menu instead.
     */
    public void createToolbarMenu() {
        if (mNowPlayingToolbar != null) {
            // Inflating on each resume is balanced by menu.clear() in destroyToolbarMenu, so the
            // item is not duplicated.
            mNowPlayingToolbar.inflateMenu(R.menu.nowplaying_playlist);
            mNowPlayingToolbar.setOnMenuItemClickListener(new android.support.v7.widget.Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    return onOptionsItemSelected(item);
                }
            });
            // Visibility must be set after inflation because the item only exists once the menu is
            // inflated.
            prepareToolbarMenu();
        }
    }

    /**
     * Shows the playlist action on the toolbar only in storage mode, since only then can a
     * now-playing list be opened.
     */
    public void prepareToolbarMenu() {
        if (mNowPlayingToolbar.getMenu().findItem(R.id.nowplaying_playlistItem) != null) {
            if (mNowPlayingToolbar != null) {
                Menu menu = mNowPlayingToolbar.getMenu();
                if (menu != null) {
                    MenuItem item = menu.findItem(R.id.nowplaying_playlistItem);
                    if (item != null && mDevice.ACTIVE_DEVICE_MODE == 2) {
                        item.setVisible(true);
                        item.setIcon(R.drawable.ic_icon_now_playing_list);
                    } else {
                        item.setVisible(false);
                    }
                }
            }
        }

    }

    /**
     * Undoes createToolbarMenu, dropping the click listener and all items so the shared toolbar
     * holds no reference to this paused fragment.
     */
    public void destroyToolbarMenu() {
        if (mNowPlayingToolbar != null) {
            mNowPlayingToolbar.setOnMenuItemClickListener(null);
            Menu menu = mNowPlayingToolbar.getMenu();
            if (menu != null) {
                menu.clear();
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, null);
        inflater.inflate(R.menu.nowplaying_playlist, menu);
        // Kept for later use; onPrepareOptionsMenu is called right away so the item's visibility
        // matches the current mode at creation.
        mActionMenu = menu;
        if (mActionMenu != null) {
            onPrepareOptionsMenu(mActionMenu);
        }
    }

    /**
     * Decides where the playlist action appears: in the activity menu only when no toolbar exists,
     * and hidden there otherwise so it is not shown twice.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        if (menu != null) {
            // Without a toolbar the same storage-mode rule as prepareToolbarMenu applies to the
            // activity menu.
            if (mNowPlayingToolbar == null) {
                MenuItem item = menu.findItem(R.id.nowplaying_playlistItem);
                if (item != null && mDevice.ACTIVE_DEVICE_MODE == 2) {
                    item.setVisible(true);
                    item.setIcon(R.drawable.ic_icon_now_playing_list);
                } else {
                    item.setVisible(false);
                }
            } else {
                // With a toolbar present the options-menu copy is always hidden.
                MenuItem item = menu.findItem(R.id.nowplaying_playlistItem);
                if (item != null) {
                    item.setVisible(false);
                }

            }
        }
    }

    /**
     * Handles the playlist action from either the toolbar or the options menu, because the toolbar
     * listener forwards here.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Requires a connected device; otherwise the bottom bar blinks and nothing opens.
        if (mDeviceManager != null && mDeviceManager.isDeviceConnected()) {
            if (item.getItemId() == R.id.nowplaying_playlistItem &&
                    mDevice.ACTIVE_DEVICE_MODE == 2) {
                // The ".USBHOST" suffix on the class-name tag marks this list as opened from USB
                // playback in the back stack.
                MainActivity.pushFragment(getActivity(),
                        R.id.nowplaying_container,
                        new MusicNowPlayingListFragment(),
                        MusicNowPlayingListFragment.class.getName() + ".USBHOST",
                        getString(R.string.now_playing));
            }
        } else {
            MainActivity.blinkBottomBar(getActivity());
        }

        // Always defers to the base class, so the return value tells only whether the framework
        // handled the item.
        return super.onOptionsItemSelected(item);
    }


    /**
     * Sets the TeraBass and effect button visibility from the model and connection. Every branch
     * leaves btnROAR invisible, and btnEQ is shown only when a device is connected and the model
     * is not SKYHAWK.
     */
    private void updateIcon() {
        if (mDevice != null) {
            // AVATAR and AVENGER follow the same visibility rules as the fallback branch below.
            if (DeviceUtils.isAVATAR(mDevice.NAME) || DeviceUtils.isAVENGER(mDevice.NAME)) {
                if (btnROAR != null) {
                    if (!mDeviceManager.isDeviceConnected()) {
                        btnROAR.setVisibility(View.INVISIBLE);
                    } else
                        btnROAR.setVisibility(View.INVISIBLE);
                }
                if (btnEQ != null) {
                    if (!mDeviceManager.isDeviceConnected()) {
                        btnEQ.setVisibility(View.INVISIBLE);
                    } else
                        btnEQ.setVisibility(View.VISIBLE);
                }
            } else if (DeviceUtils.isSKYHAWK(mDevice.NAME)) {
                if (btnEQ != null)
                    btnEQ.setVisibility(View.INVISIBLE);
                if (btnROAR != null)
                    btnROAR.setVisibility(View.INVISIBLE);
            } else {
                if (btnROAR != null) {
                    if (!mDeviceManager.isDeviceConnected()) {
                        btnROAR.setVisibility(View.INVISIBLE);
                    } else
                        btnROAR.setVisibility(View.INVISIBLE);
                }
                if (btnEQ != null) {
                    if (!mDeviceManager.isDeviceConnected()) {
                        btnEQ.setVisibility(View.INVISIBLE);
                    } else
                        btnEQ.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * The button shows selected only when ROAR equals 4, the same value the click handler reports
     * to analytics as on; 0 to 3 and any other value show it unselected.
     */
    public void updateTeraBassImage() {

        // Reads mDevice without a null check, so this must run only after onActivityCreated or
        // onResume has set the device.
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
     * Set by updateLoopMode and the loop and shuffle clicks when the device is in repeat-one;
     * startTimer checks it when restarting polling.
     */
    private boolean mIsRepeatOne = false;
    /**
     * True from touch-down on the volume slider until release, or until one second after release
     * for AVATAR. While true, the receiver does not move the slider.
     */
    private boolean mIsChangingVolume = false;
    /**
     * -1 until the first REFRESH_DEVICE_MODE broadcast arrives; after that it holds the mode seen
     * then, and the disconnected fallbacks for title, artist and art read it.
     */
    private int mLastActiveDeviceMode = -1;
    /**
     * True once updateCurrentMode has seen speaker mode (5), false again once it sees storage mode
     * (2); other modes leave it unchanged.
     */
    private boolean mIsLastUSBSPK = false;

    /**
     * Adjusts the layout to the active source: storage mode (2) enables every transport control
     * and shows time, progress and the letter badge, while speaker mode (5) blanks the text and
     * disables what it cannot control. Other modes change nothing.
     */
    private void updateCurrentMode() {
        // Null checks allow this to run from refreshUI even if some views were never found in the
        // layout.
        if (mDevice.ACTIVE_DEVICE_MODE == 2) {
            mIsLastUSBSPK = false;
            if (progressDurationBar != null)
                progressDurationBar.setVisibility(ProgressBar.VISIBLE);
            if (btnPrevious != null)
                btnPrevious.setVisibility(View.VISIBLE);
            if (btnNext != null)
                btnNext.setVisibility(View.VISIBLE);
            if (tvSongName != null)
                tvSongName.setVisibility(View.VISIBLE);
            if (tvArtist != null)
                tvArtist.setVisibility(View.VISIBLE);
            if (tvDisplaySongDuration != null)
                tvDisplaySongDuration.setVisibility(View.VISIBLE);
            if (tvSource != null)
                tvSource.setText(getResources().getText(R.string.usb_playback));
            if (btnShuffle != null)
                btnShuffle.setEnabled(true);
            if (btnLoop != null)
                btnLoop.setEnabled(true);
            if (btnPrevious != null)
                btnPrevious.setEnabled(true);
            if (btnNext != null)
                btnNext.setEnabled(true);
            if (btnPlayAndPause != null)
                btnPlayAndPause.setEnabled(true);
            if (miniAlphabet != null)
                miniAlphabet.setVisibility(View.VISIBLE);
            if (tvAlphabet != null)
                tvAlphabet.setVisibility(View.VISIBLE);

        } else if (mDevice.ACTIVE_DEVICE_MODE == 5) {
            // Recorded before the views are cleared, so that after a disconnect the name lookups
            // still return empty text for this source.
            mIsLastUSBSPK = true;
            if (miniInfo1 != null) miniInfo1.setText("");
            if (miniInfo2 != null) miniInfo2.setText("");
            if (miniAlbumArt != null) {
                miniAlbumArt.setImageResource(R.drawable.svg_ic_usb_audio_sources);
                miniAlbumArt.setScaleType(ImageView.ScaleType.FIT_XY);
            }
            // INVISIBLE rather than GONE keeps the layout size fixed while hiding the progress
            // bar.
            if (progressDurationBar != null)
                progressDurationBar.setVisibility(ProgressBar.INVISIBLE);
            if (btnShuffle != null)
                btnShuffle.setEnabled(false);
            if (btnLoop != null) {
                Log.d(TAG, "btnLoop usbspk ");
                btnLoop.setEnabled(false);
            }
            // Play/pause is also disabled further down, so in speaker mode none of the transport
            // buttons accept clicks.
            if (btnPrevious != null)
                btnPrevious.setEnabled(false);
            if (btnNext != null)
                btnNext.setEnabled(false);
            if (tvSongName != null) {
                tvSongName.setVisibility(View.VISIBLE);
                tvSongName.setText("");
            }
            if (tvArtist != null) {
                tvArtist.setVisibility(View.VISIBLE);
                tvArtist.setText("");
            }
            if (tvDisplaySongDuration != null)
                tvDisplaySongDuration.setVisibility(View.INVISIBLE);
            if (tvSource != null)
                tvSource.setText(getResources().getText(R.string.usb_playback));
            if (miniAlphabet != null)
                miniAlphabet.setVisibility(View.INVISIBLE);
            if (tvAlphabet != null)
                tvAlphabet.setVisibility(View.INVISIBLE);
            if (btnPlayAndPause != null)
                btnPlayAndPause.setEnabled(false);

        }

    }


}
