/*
 * Runs a screen that controls recording on a connected device and shows the recording's elapsed
 * time, album art, volume and mute state. Button presses do not call the device directly: they
 * post MSG_* messages to mHandler, which sends pause, start or stop through the device manager's
 * remote manager. Volume buttons and the slider send volume commands and report a volume value to
 * analytics. Broadcasts from the device logic make the screen re-read fields of the shared mDevice
 * object. While the record state is 0, a CountDownTimer ticking every 500 ms refreshes the elapsed
 * time and blinks a dot. onActivityCreated binds the views, onResume registers the receiver and
 * takes over the activity's mini-player, and onPause undoes both and stops the timer.
 */
package com.fennolor.apps.sbcommand;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class USBRecordingFragment extends Fragment {

    /**
     * Message codes handled by mHandler; the click listener removes any pending message with the
     * same code before sending it, so several quick presses turn into one command.
     */
    public static final int MSG_PAUSE_REC = 0;
    public static final int MSG_START_REC = 1;
    public static final int MSG_STOP_REC = 2;
    public static final int MSG_BLINK_REC = 3;

    private static final String TAG = "SBCommand.USBRecordingFragment";
    private static long mInterval = 1;
    LinearLayout mMusicInfo;
    ImageButton btnRec;
    ImageButton btnEQ;
    ImageButton btnROAR;
    ImageButton btnPlayAndPause;
    ImageButton btnPrevious;
    ImageButton btnNext;
    ImageButton btnVolumeDown;
    ImageButton btnVolumeUp;
    SeekBar volumeSeekBar;
    ImageButton btnShuffle;
    TextView tvSource;
    TextView tvSongName;
    TextView tvArtist;
    TextView tvDisplaySongDuration;
    ProgressBar progressDurationBar;
    TextView tvSDcard;
    TextView tvLoopMode;
    TextView tvBateryInfo;
    ImageView mAlbumArt;
    ImageButton btnLoop;
    ImageButton mButtonDot;
    ImageButton btnNextFolder;
    ImageButton btnPreviousFolder;
    ImageButton btnPlayListView;
    ImageButton btnPlayBackRec;
    /**
     * Both fetched in onActivityCreated and again in onResume, so the screen always reads the
     * device object the manager currently holds.
     */
    private SbxDeviceManager mDeviceManager = null;
    private SbxDevice mDevice = null;
    /**
     * Guards registerMainIntentReceiver, which is called from both onActivityCreated and onResume,
     * so the receiver is registered only once per pause/resume cycle.
     */
    private boolean mIsBroadcastListenerRegistered = false;
    /**
     * MiniPlayer
     */
    ImageView miniAlbumArt = null;
    ImageButton miniPlayPause = null;
    TextView miniInfo1 = null;
    TextView miniInfo2 = null;
    ProgressBar miniSeekBar = null;
    /**
     * Last master level copied into the slider by updateCurrentVolumeLevel.
     */
    int mCurrentvolumeLevel = 0;
    /**
     * Non-null only while a recording timer is running; startNewTimer sets it and stopTimer
     * cancels it and clears it.
     */
    private CountDownTimer mTimer;
    /**
     * Flips on each blink message so the dot alternates between visible and invisible.
     */
    private boolean isBlink = false;
    /**
     * True while the user drags the volume slider; a device volume broadcast then does not move
     * the slider under the user's finger.
     */
    private boolean mIsChangingVolume = false;
    private BroadcastReceiver mIntentActionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // A view refresh re-reads the record state, timer, album art, volume and mute from
            // mDevice.
            if (action.equals("com.fennolor.logic.sbxapplogic.action.REFRESH_VIEW")) {
                Log.d(TAG, "ACTION_REFRESH_VIEW");
                refreshUI();
            } else if (action.equals("com.fennolor.logic.sbxapplogic.action.OnConnectionStateChanged")) {
                // On any connection change the timer stops and the record button resets, so the
                // elapsed time no longer updates until a later refresh finds state 0 again.
                stopTimer();
            } else if (action
                    .equals("com.fennolor.logic.sbxapplogic.action.REFRESH.VOLUME_LEVEL_RANGE")) {
                Log.d(TAG, "ACTION_REFRESH_VOLUME_LEVEL_RANGE");
                updateVolumeRange();
            } else if (action
                    .equals("com.fennolor.logic.sbxapplogic.action.REFRESH.VOLUME_LEVEL")) {
                Log.d(TAG, "ACTION_REFRESH_VOLUME_LEVEL");
                // Mute state is updated even during a drag; only the slider position is held back.
                if (mIsChangingVolume == false)
                    updateCurrentVolumeLevel();
                updateMuteState();
            }
        }
    };
    /**
     * OnClick Listener
     */
    public View.OnClickListener mOnclickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            // With no device connected, every button press blinks the bottom bar and sends
            // nothing.
            if (mDeviceManager.isDeviceConnected() == false) {
                MainActivity.blinkBottomBar(getActivity());
                return;
            }
            switch (v.getId()) {
                case R.id.miniplayer_playpause:
                case R.id.imageButton_PlayPause:
                    Log.d(TAG, "imageButton_PlayPause");
                    if (mDeviceManager != null) {
                        // The one button toggles recording: in state 0 it sends pause, in any
                        // other state (1, 2 or -1) it sends start.
                        if (mDevice.USB_RECORD_STATE == 0) {

                            if (mHandler != null) {
                                mHandler.removeMessages(MSG_PAUSE_REC);
                                mHandler.sendEmptyMessage(MSG_PAUSE_REC);
                            }

                        } else {
                            if (mHandler != null) {
                                mHandler.removeMessages(MSG_START_REC);
                                mHandler.sendEmptyMessage(MSG_START_REC);
                            }
                        }
                    }
                    break;
                case R.id.imageButton_MasterVolumeDown:
                    Log.d(TAG, "imageButton_MasterVolumeDown");
                    if (mDeviceManager != null) {
                        mDeviceManager.getRemoteManager().setVolumeDown();
                        try {
                            // For these devices the slider maximum is 100, so the level is already
                            // a percentage: level 37 gives 37*100/100 = 37.
                            if (DeviceUtils.isAVATAR(mDevice.NAME)) {
                                int volume = (mDevice.MASTER_LEVEL * 100) / 100;
                                AnalyticsUtils.sendVolume((SbxApplication) getActivity().getApplicationContext(), volume);
                            } else {
                                // Other devices are scaled against the slider maximum. For
                                // example, level 10 of 20 gives 10*100/20 = 50.
                                int volume = (mDevice.MASTER_LEVEL * 100) / volumeSeekBar.getMax();
                                AnalyticsUtils.sendVolume((SbxApplication) getActivity().getApplicationContext(), volume);
                            }
                        } catch (Throwable t) {
                            t.printStackTrace();
                        }
                    }
                    break;
                case R.id.imageButton_MasterVolumeUp:
                    Log.d(TAG, "imageButton_MasterVolumeUp");
                    if (mDeviceManager != null) {
                        mDeviceManager.getRemoteManager().setVolumeUp();
                        try {
                            if (DeviceUtils.isAVATAR(mDevice.NAME)) {
                                int volume = (mDevice.MASTER_LEVEL * 100) / 100;
                                AnalyticsUtils.sendVolume((SbxApplication) getActivity().getApplicationContext(), volume);
                            } else {
                                int volume = (mDevice.MASTER_LEVEL * 100) / volumeSeekBar.getMax();
                                AnalyticsUtils.sendVolume((SbxApplication) getActivity().getApplicationContext(), volume);
                            }
                        } catch (Throwable t) {
                            t.printStackTrace();
                        }
                    }
                    break;
                // The record button ends a recording: it sends pause at once, resets the timer and
                // button, and sends stop 500 ms later, so the device sees pause before stop.
                case R.id.imageButton_Recording:
                    Log.d(TAG, "imageButton_Recording");
                    if (mHandler != null) {
                        mHandler.removeMessages(MSG_PAUSE_REC);
                        mHandler.sendEmptyMessage(MSG_PAUSE_REC);
                    }

                    stopTimer();

                    if (mHandler != null) {
                        mHandler.removeMessages(MSG_STOP_REC);
                        mHandler.sendEmptyMessageDelayed(MSG_STOP_REC, 500);
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Turns the queued MSG_* codes into remote-manager calls; the click listener and the timer
     * only post messages here.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_PAUSE_REC:
                    if (mDeviceManager != null)
                        mDeviceManager.getRemoteManager().recPause();
                    break;
                case MSG_START_REC:
                    if (mDeviceManager != null)
                        mDeviceManager.getRemoteManager().recStart();
                    break;
                case MSG_STOP_REC:
                    if (mDeviceManager != null) {
                        // The stop command goes out first; the analytics report that follows sends
                        // the device's record duration as it stands when the message runs.
                        mDeviceManager.getRemoteManager().recStop();

                        try {
                            AnalyticsUtils.sendRecording((SbxApplication) getActivity().getApplicationContext(), 21, mDevice.USB_RECORD_DURATION_TIME);
                        } catch (Throwable t) {
                            t.printStackTrace();
                        }
                    }
                    break;
                // Posted 250 ms after each timer tick. In state 0 it keeps the record button
                // selected and toggles the dot, so with 500 ms ticks the dot changes every 500 ms.
                // In other states it only unselects the button.
                case MSG_BLINK_REC:
                    if (mDevice.USB_RECORD_STATE == 0) {
                        btnRec.setSelected(true);
                        if (isBlink == true) {
                            isBlink = false;
                            mButtonDot.setVisibility(View.VISIBLE);
                        } else {
                            isBlink = true;
                            mButtonDot.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        btnRec.setSelected(false);
                    }
                    break;
                default:
                    break;
            }
        }
    };
    public View.OnLongClickListener mOnLongCLickListener = new View.OnLongClickListener() {

        @Override
        public boolean onLongClick(View v) {
            // Returning true consumes the long press, so the click listener does not also run for
            // the same touch.
            if (mDeviceManager.isDeviceConnected() == false) {
                MainActivity.blinkBottomBar(getActivity());
            } else {
                switch (v.getId()) {
                    case R.id.imageButton_MasterVolumeDown:
                        Log.d(TAG, "imageButton_MasterVolumeDown for Long click Listener");
                        // A long press on volume-down mutes. setProgress(0) only updates the
                        // view; onProgressChanged sends nothing for non-user changes.
                        mDeviceManager.getRemoteManager().setVolumeMute();
                        volumeSeekBar.setProgress(0);
                        updateMuteState();
                        break;
                }
            }
            return true;
        }
    };
    /**
     * Slider handling: onStartTrackingTouch sets mIsChangingVolume, onProgressChanged sends user
     * moves to the device, and onStopTrackingTouch reports analytics and clears the flag.
     */
    public SeekBar.OnSeekBarChangeListener mOnSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            try {
                if (mDevice != null) {
                    if (DeviceUtils.isAVATAR(mDevice.NAME)) {
                        int volume = (mDevice.MASTER_LEVEL * 100) / 100;
                        AnalyticsUtils.sendVolume((SbxApplication) getActivity().getApplicationContext(), volume);
                        // For these devices the flag is cleared one second after release, so
                        // volume broadcasts that arrive just after the drag cannot pull the slider
                        // back. Other devices clear it at once.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mIsChangingVolume = false;
                            }
                        }, 1000);
                    } else {
                        int volume = (mDevice.MASTER_LEVEL * 100) / volumeSeekBar.getMax();
                        AnalyticsUtils.sendVolume((SbxApplication) getActivity().getApplicationContext(), volume);
                        mIsChangingVolume = false;
                    }
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            mIsChangingVolume = true;
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {
            // While disconnected, a user move is undone by snapping the slider back to the
            // device's level. That setProgress call is not from the user, so it does not come back
            // through this branch.
            if (mDeviceManager.isDeviceConnected() == false) {

                if (fromUser) {
                    MainActivity.blinkBottomBar(getActivity());
                    volumeSeekBar.setProgress(mDevice.MASTER_LEVEL);
                }
            } else if (fromUser) {

                // Only user changes are sent; programmatic setProgress calls from
                // updateCurrentVolumeLevel are not sent back to the device.
                mDeviceManager.getRemoteManager().setVolume(progress);
                // Dragging to 0 also sends mute, so 0 matches what a long press on volume-down
                // does.
                if (progress == 0) {
                    mDeviceManager.getRemoteManager().setVolumeMute();
                }
                Log.d(TAG, "setVolume :" + String.valueOf(progress));
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater
                .inflate(R.layout.fragment_sdrecording, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views exist by this point, so OnInitialize can look them up through getView before
        // addListener attaches handlers to them.
        mDeviceManager = AppServices.getInstance().getDeviceManager();
        mDevice = mDeviceManager.getDevice();

        OnInitialize();
        addListener();

        registerMainIntentReceiver();
    }

    /**
     * The guard prevents registering the same receiver twice when onResume follows
     * onActivityCreated. The REFRESH_HW_BUTTON action is registered, but onReceive has no branch
     * for it.
     */
    private void registerMainIntentReceiver() {
        if (mIsBroadcastListenerRegistered == false) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.fennolor.logic.sbxapplogic.action.REFRESH_HW_BUTTON");
            filter.addAction("com.fennolor.logic.sbxapplogic.action.REFRESH_VIEW");
            filter.addAction("com.fennolor.logic.sbxapplogic.action.REFRESH.VOLUME_LEVEL_RANGE");
            filter.addAction("com.fennolor.logic.sbxapplogic.action.REFRESH.VOLUME_LEVEL");
            filter.addAction("com.fennolor.logic.sbxapplogic.action.OnConnectionStateChanged");
            getActivity().registerReceiver(mIntentActionReceiver, filter);
        }
        mIsBroadcastListenerRegistered = true;
    }

    /**
     * Paired with onPause, so no refresh broadcast reaches this screen while it is not resumed.
     */
    private void unregisterMainIntentReceiver() {
        if (mIsBroadcastListenerRegistered == true)
            getActivity().unregisterReceiver(mIntentActionReceiver);
        mIsBroadcastListenerRegistered = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        mDeviceManager = AppServices.getInstance().getDeviceManager();
        mDevice = mDeviceManager.getDevice();
        registerMainIntentReceiver();
        // The mini-player is taken over again on each resume because onPause released it.
        // refreshUI then fills it, along with the main views.
        initMiniPlayer();
        refreshUI();
        updateVolumeRange();
    }

    /**
     * stopTimer runs before updateRecordingInfo because startNewTimer replaces mTimer without
     * cancelling the old timer. Stopping first keeps at most one timer ticking. stopTimer also
     * resets the record button after updateCurrentRecordState has set it, and in state 0 the blink
     * messages then select it again.
     */
    public void refreshUI() {
        updateCurrentRecordState();
        stopTimer();
        updateRecordingInfo();
        updateCurrentVolumeLevel();
        updateMuteState();
    }

    /**
     * State 0 starts a timer with duration Long.MAX_VALUE and 500 ms ticks, so it runs until
     * stopTimer cancels it. States 1, -1 and 2 stop the timer, and other values leave it as it is.
     * The mini-player title and both album art views then come from the device's USB playback id.
     */
    public void updateRecordingInfo() {
        if (mDeviceManager != null) {
            try {
                if (mDevice.USB_RECORD_STATE == 0) {
                    startNewTimer(Long.MAX_VALUE, 500);
                } else if (mDevice.USB_RECORD_STATE == 1) {
                    stopTimer();
                } else if (mDevice.USB_RECORD_STATE == -1) {
                    stopTimer();
                } else if (mDevice.USB_RECORD_STATE == 2) {
                    stopTimer();
                }

                miniInfo1.setText(getString(R.string.sd_recordings));
                if (miniAlbumArt != null) {
                    miniAlbumArt.setImageResource(SbxCardsManager
                            .assignAlbumArt(mDevice.USB_PLAYBACK_ID));
                    miniAlbumArt.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
                if (mAlbumArt != null) {
                    mAlbumArt.setImageResource(SbxCardsManager
                            .assignAlbumArt(mDevice.USB_PLAYBACK_ID));
                    mAlbumArt.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(getActivity(), "updateCurrentMusicName Failed",
                        Toast.LENGTH_SHORT).show();
            }
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        unregisterMainIntentReceiver();
        stopTimer();
        // Releasing last drops this fragment's references to the shared mini-player views and its
        // click listener, so the timer and buttons no longer write to them.
        releaseMiniPlayer();
    }

    /**
     * The mini-player views belong to the activity's layout, not this fragment's, so they are
     * found through getActivity. The play/pause button gets this screen's listener but stays
     * hidden, and a missing view is skipped.
     */
    public void initMiniPlayer() {
        miniAlbumArt = (ImageView) getActivity().findViewById(
                R.id.miniplayer_albumart);
        if (miniAlbumArt != null)
            miniAlbumArt.setImageResource(0);

        miniPlayPause = (ImageButton) getActivity().findViewById(
                R.id.miniplayer_playpause);
        if (miniPlayPause != null) {
            miniPlayPause.setOnClickListener(mOnclickListener);
            miniPlayPause.setVisibility(View.INVISIBLE);
        }
        miniInfo1 = (TextView) getActivity().findViewById(R.id.miniplayer_info1);
        if (miniInfo1 != null)
            miniInfo1.setText("");

        miniInfo2 = (TextView) getActivity().findViewById(R.id.miniplayer_info2);
        if (miniInfo2 != null)
            miniInfo2.setText("");

        miniSeekBar = (ProgressBar) getActivity().findViewById(
                R.id.miniplayer_seekbar);
        if (miniSeekBar != null) {
            miniSeekBar.setProgress(0);
            miniSeekBar.setMax(100);
        }
    }

    /**
     * Reverses initMiniPlayer: each view is cleared, detached from this screen's listener and set
     * to null. The null checks in onTick and updateRecordingInfo then skip them.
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
    }

    /**
     * Must run after the fragment's view exists because it uses getView. It hides the progress bar
     * and EQ button and disables the shuffle, loop, next, previous and play/pause buttons, leaving
     * the duration text visible for elapsed time.
     */
    public void OnInitialize() {
        mMusicInfo = (LinearLayout) getView().findViewById(
                R.id.layout_MusicInfo);
        btnRec = (ImageButton) getView().findViewById(R.id.imageButton_Recording);
        btnEQ = (ImageButton) getView().findViewById(R.id.imageButton_SBXeffect);
        btnROAR = (ImageButton) getView().findViewById(R.id.imageButton_Roar);

        btnPlayAndPause = (ImageButton) getView().findViewById(
                R.id.imageButton_PlayPause);
        btnPrevious = (ImageButton) getView().findViewById(
                R.id.imageButton_PreviousFile);
        btnNext = (ImageButton) getView().findViewById(R.id.imageButton_NextFile);
        btnVolumeDown = (ImageButton) getView().findViewById(
                R.id.imageButton_MasterVolumeDown);
        btnVolumeUp = (ImageButton) getView().findViewById(
                R.id.imageButton_MasterVolumeUp);
        volumeSeekBar = (SeekBar) getView()
                .findViewById(R.id.seekBar_MasterVolume);
        btnShuffle = (ImageButton) getView().findViewById(
                R.id.imageButton_shuffle);
        //TextViews
        tvSource = (TextView) getView()
                .findViewById(R.id.textView_InfoLineSource);
        tvSongName = (TextView) getView().findViewById(R.id.textView_InfoLine1);
        tvArtist = (TextView) getView().findViewById(R.id.textView_InfoLine2);
        tvDisplaySongDuration = (TextView) getView().findViewById(
                R.id.textView_InfoLine3);
        progressDurationBar = (ProgressBar) getView().findViewById(
                R.id.progressBar_Music_Location);
        mAlbumArt = (ImageView) getView().findViewById(R.id.image_view_albumArt);
        btnLoop = (ImageButton) getView().findViewById(R.id.imageButton_loop);
        mButtonDot = (ImageButton) getView().findViewById(R.id.record_blinking_dot);


        progressDurationBar.setProgress(0);
        progressDurationBar.setMax(100);
        progressDurationBar.setVisibility(View.INVISIBLE);

        tvDisplaySongDuration.setVisibility(View.VISIBLE);


        btnRec.setVisibility(View.VISIBLE);

        btnEQ.setVisibility(View.INVISIBLE);
        btnShuffle.setEnabled(false);
        btnLoop.setEnabled(false);

        btnNext.setEnabled(false);
        btnPrevious.setEnabled(false);
        btnPlayAndPause.setEnabled(false);
    }

    public void addListener() {
        btnPlayAndPause.setOnClickListener(mOnclickListener);
        btnRec.setOnClickListener(mOnclickListener);
        btnVolumeDown.setOnLongClickListener(mOnLongCLickListener);
        // Volume-down has both a click and a long-click listener: a tap steps the volume down and
        // a long press mutes.
        btnVolumeDown.setOnClickListener(mOnclickListener);
        btnVolumeUp.setOnClickListener(mOnclickListener);
        btnLoop.setOnClickListener(mOnclickListener);
        btnShuffle.setOnClickListener(mOnclickListener);
        volumeSeekBar.setOnSeekBarChangeListener(mOnSeekBarChangeListener);
    }

    /**
     * Mirrors the record state on the record button: only state 0 selects it. The logs label 0, 1,
     * -1 and 2 as PLAY, PAUSE, UNKNOWN and STOP. Other values leave the button as it is.
     */
    public void updateCurrentRecordState() {
        if (mDevice.USB_RECORD_STATE == 0) {
            btnRec.setSelected(true);
            Log.d(TAG, "SbxData.RecordState.PLAY ");
        } else if (mDevice.USB_RECORD_STATE == 1) {
            btnRec.setSelected(false);
            Log.d(TAG, "SbxData.RecordState.PAUSE ");
        } else if (mDevice.USB_RECORD_STATE == -1) {
            btnRec.setSelected(false);
            Log.d(TAG, "SbxData.RecordState.UNKNOWN ");
        } else if (mDevice.USB_RECORD_STATE == 2) {
            btnRec.setSelected(false);
            Log.d(TAG, "SbxData.RecordState.STOP ");
        }
    }

    /**
     * Each tick writes the device's elapsed record time to the main duration text and, if the
     * mini-player is attached, to its second line. It also replaces any pending blink message with
     * a new one 250 ms later, so only one blink is pending at a time.
     */
    public void startNewTimer(long day_ms, long countDownInterval) {
        mTimer = new CountDownTimer(day_ms, countDownInterval) {
            @Override
            public void onTick(long n) {
                try {
                    if (mDevice != null) {
                        tvDisplaySongDuration.setText(Utils.unixToTime(mDevice.USB_RECORD_ELAPSE_TIME));
                    }

                    if (miniInfo2 != null)
                        miniInfo2.setText(Utils.unixToTime(mDevice.USB_RECORD_ELAPSE_TIME));
                    if (mHandler != null) {
                        mHandler.removeMessages(MSG_BLINK_REC);
                        mHandler.sendEmptyMessageDelayed(MSG_BLINK_REC, 250);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFinish() {
                mTimer.cancel();
                mTimer = null;
            }
        };
        if (mTimer != null)
            mTimer.start();
    }

    /**
     * Resets the record button to its plain image and unselected state even when no timer is
     * running, so it also works as the button reset on connection changes.
     */
    public void stopTimer() {
        if (btnRec != null) {
            btnRec.setImageResource(R.drawable.btn_record);
            btnRec.setSelected(false);
        }

        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }

    }

    /**
     * Volume-down is shown selected while the device reports mute. Long press and volume
     * broadcasts both call this after changing the volume.
     */
    public void updateMuteState() {
        if (mDevice.MASTER_MUTE) {
            btnVolumeDown.setSelected(true);
        } else {
            btnVolumeDown.setSelected(false);
        }
    }

    /**
     * The slider range depends on the device family. For unrecognised devices it uses the device's
     * reported maximum when positive, otherwise 100. For example, MASTER_LEVEL_MAX 0 gives 100 and
     * 25 gives 25. Non-AVATAR volume analytics divide by this maximum.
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
            volumeSeekBar
                    .setMax(15);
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
     * The slider is driven straight by the device's master level. setProgress does not resend it,
     * because onProgressChanged acts only on user changes.
     */
    public void updateCurrentVolumeLevel() {
        mCurrentvolumeLevel = mDevice.MASTER_LEVEL;
        Log.d(TAG, "updateCurrentVolumeLevel " + mCurrentvolumeLevel);
        volumeSeekBar.setProgress(mCurrentvolumeLevel);
    }

}
