/*
 * Shows and edits the connected device's microphone settings: input volume, monitoring volume,
 * their mute buttons, mic boost and mono/stereo type. onAttach takes the host as
 * FragmentCompleteListener. onActivityCreated finds the views, wires the listeners and registers a
 * receiver for connect, volume and mute refresh broadcasts. The receiver is registered again in
 * onResume and removed in onPause. The widgets are drawn from fields of the SbxDevice held by
 * SbxDeviceManager, and user input goes out through the remote manager. While no device is
 * connected, input is refused and the bottom bar blinks.
 */
package com.fennolor.apps.sbcommand;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.fennolor.lib.protocolmgr.definitions.FeatureControl;
import com.fennolor.logic.sbxapplogic.SbxDevice;
import com.fennolor.logic.sbxapplogic.SbxDeviceManager;

public class MicrophoneFragment extends Fragment
{

    private final String TAG = "MicrophoneFragment";

    /**
     * Set in onAttach. onCreateView calls it, so the host must implement FragmentCompleteListener
     * before the view is built.
     */
    private FragmentCompleteListener mListener = null;

    private SbxDeviceManager mDeviceManager = null;
	private SbxDevice mDevice = null;
    /**
     * Lets onActivityCreated and the later onResume both call registerMainIntentReceiver while
     * registering only once until onPause clears it.
     */
    private boolean mIsBroadcastListenerRegistered = false;
    /**
     * Set by queryMicrophoneTypeSupported and used there to show or hide the whole microphone type
     * row.
     */
    private boolean mIsMicrophoneTypeSupported = false;
    private boolean mIsMicBoostSupported = false;

    private SeekBar mMicVolSeekbar = null;
    private SeekBar mMicMonitoringSeekbar = null;

    /**
     * Values sent to setFeatureState for the stereo microphone feature, chosen from the requested
     * mode.
     */
    public static final int FEATURE_DISABLE = 0;
    public static final int FEATURE_ENABLE = 1;

    private ImageButton mImgBtnMuteMic = null;
    private ImageButton mImgBtnMuteMicMonitoring = null;

    private CheckBox mCheckboxMicBoost = null;
    private LinearLayout mViewMicrophoneType = null;
    private ImageView mImgBtnMicMono = null;
    private ImageView mImgBtnMicStereo = null;

    /**
     * The clickable containers for mono and stereo. The ImageViews above only show which one is
     * selected.
     */
    private LinearLayout btnMicMono;
    private LinearLayout btnMicStereo;

    public MicrophoneFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_microphone, container, false);

        // Tells the host that loading finished as soon as the layout is inflated, before any
        // device data is drawn.
        mListener.onFragmentLoadingComplete();

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A host that does not implement the listener fails at attach time with a
            // ClassCastException naming the host.
            mListener = (FragmentCompleteListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement OnCompleteListener");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        // onInitialize must run first because addListener uses the views it finds. getView() is
        // non-null here because onCreateView has already returned the view.
        this.onInitialize();
        this.addListener();
        this.registerMainIntentReceiver();

    }

    private void onInitialize() {
        this.mDeviceManager = AppServices.getInstance().getDeviceManager();
        // The device object is read once here. Later updates read fields from this same object.
        this.mDevice = mDeviceManager.getDevice();

        mMicVolSeekbar = (SeekBar) getView().findViewById(R.id.seekBar_mic_volume);
        mMicMonitoringSeekbar = (SeekBar) getView().findViewById(R.id.seekBar_mic_monitoring_volume);
        mImgBtnMuteMic = (ImageButton) getView().findViewById(R.id.imageButton_mic_mute);
        mImgBtnMuteMicMonitoring = (ImageButton) getView().findViewById(R.id.imageButton_mic_monitoring_mute);
        mCheckboxMicBoost = (CheckBox) getView().findViewById(R.id.cb_mic_boost);

        mViewMicrophoneType = (LinearLayout) getView().findViewById(R.id.view_microphone_type);
        mImgBtnMicMono = (ImageView) getView().findViewById(R.id.iv_mic_mono);
        mImgBtnMicStereo = (ImageView) getView().findViewById(R.id.iv_mic_stereo);
        btnMicMono = (LinearLayout) getView().findViewById(R.id.ll_mic_mono);
        btnMicStereo = (LinearLayout) getView().findViewById(R.id.ll_mic_stereo);

        // The mono/stereo selection starts from the device's current STEREO_MIC_MODE, before any
        // support query.
        this.setMicrophoneType(mDevice.STEREO_MIC_MODE);
    }


    /**
     * Reached only through refreshView, so the type row and boost checkbox keep their layout
     * visibility until a connected device is refreshed.
     */
    private void queryMicrophoneTypeSupported() {

        // The support query and setStereoModeOnOff both take the feature id plus one.
        mIsMicrophoneTypeSupported = mDeviceManager.getRemoteManager().isFeatureControlSupported(FeatureControl.FEATURE_ID.STEREO_MIC_SUPPORT.getValue() + 1);
        mViewMicrophoneType.setVisibility((mIsMicrophoneTypeSupported)? View.VISIBLE : View.GONE);
        // Mic boost is shown only when the device reports AGC_SUPPORTED.
        mCheckboxMicBoost.setVisibility((this.mDevice.AGC_SUPPORTED)? View.VISIBLE : View.GONE);
    }

    private void addListener() {

        // One shared listener serves both seekbars and tells them apart by view id. The click
        // listener below does the same for the five clickable views.
        mMicVolSeekbar.setOnSeekBarChangeListener(mOnSeekbarChangeListener);
        mMicMonitoringSeekbar.setOnSeekBarChangeListener(mOnSeekbarChangeListener);

        mImgBtnMuteMic.setOnClickListener(mOnClickedListener);
        mImgBtnMuteMicMonitoring.setOnClickListener(mOnClickedListener);
        mCheckboxMicBoost.setOnClickListener(mOnClickedListener);
        btnMicStereo.setOnClickListener(mOnClickedListener);
        btnMicMono.setOnClickListener(mOnClickedListener);
    }

    private void registerMainIntentReceiver() {

        if (! this.mIsBroadcastListenerRegistered) {

            IntentFilter filter = new IntentFilter();
            filter.addAction("com.fennolor.logic.sbxapplogic.action.OnDeviceConnected"); // device connected
            filter.addAction("com.fennolor.logic.sbxapplogic.action.REFRESH.VOLUME_LEVEL");
            filter.addAction("com.fennolor.logic.sbxapplogic.action.REFRESH.AUDIO_MUTED");

            this.getActivity().registerReceiver(mIntentActionReceiver, filter);
        }
        this.mIsBroadcastListenerRegistered = true;
    }

    private void unregisterMainIntentReceiver() {
        if (this.mIsBroadcastListenerRegistered) {
            // Unregisters only when registered, because unregisterReceiver throws
            // IllegalArgumentException for a receiver that is not registered.
            this.getActivity().unregisterReceiver(mIntentActionReceiver);
        }
        this.mIsBroadcastListenerRegistered = false;
    }

    // Mic type stuff starts
    private void setMicrophoneType(boolean isStereo) {
        // Keeps exactly one of the two type images selected.
        if (isStereo) {
            mImgBtnMicStereo.setSelected(true);
            mImgBtnMicMono.setSelected(false);
        } else {
            mImgBtnMicStereo.setSelected(false);
            mImgBtnMicMono.setSelected(true);
        }
    }

    /**
     * Returns early if onInitialize has not run yet. For isStereo true it sends the feature state
     * FEATURE_ENABLE (1) and sets STEREO_MIC_MODE to true at once, without waiting for a reply.
     */
    public void setStereoModeOnOff(boolean isStereo) {
        Log.d(TAG, "setStereoModeOnOff");

        if (mDeviceManager == null || mDevice == null) {
            return;
        }

        mDeviceManager.getRemoteManager().setFeatureState(FeatureControl.FEATURE_ID.STEREO_MIC_SUPPORT.getValue() + 1, (isStereo) ? FEATURE_ENABLE : FEATURE_DISABLE);
        mDevice.STEREO_MIC_MODE = isStereo;
        Log.d(TAG, "mDevice.STEREO_MIC_MODE = " + mDevice.STEREO_MIC_MODE);
    }
    // Mic type stuff ends

    private void updateVolume() {

        // Called from refreshView and on the VOLUME_LEVEL broadcast. The onProgressChanged
        // callbacks these calls trigger have fromUser false, so they are not sent back to the
        // device.
        mMicVolSeekbar.setProgress((int) mDevice.MIC_INPUT_LEVEL);
        mMicMonitoringSeekbar.setProgress((int) mDevice.MIC_INPUT_MONITORING_LEVEL);
    }

    private void updateMuteStatus() {
        // The mute buttons use their selected state to show muted.
        mImgBtnMuteMic.setSelected((mDevice.MIC_INPUT_MUTE) ? true : false);
        mImgBtnMuteMicMonitoring.setSelected((mDevice.MIC_INPUT_MONITORING_MUTE) ? true : false);
        // The boost checkbox is the inverse of AGC_DISABLE: AGC_DISABLE false leaves the box
        // checked.
        mCheckboxMicBoost.setChecked((mDevice.AGC_DISABLE)? false : true);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The manager is null only until onInitialize has run. The view is refreshed only when a
        // device is connected, otherwise it keeps its last values.
        if (mDeviceManager != null) {
            this.registerMainIntentReceiver();
            if (mDeviceManager.isDeviceConnected() == true) {
                refreshView();
            }
        }
    }

    /**
     * Volumes and mute states come from the device fields, then the support query fixes which
     * optional controls are visible.
     */
    private void refreshView() {
        updateVolume();
        updateMuteStatus();
        this.queryMicrophoneTypeSupported();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with the registration in onResume, so broadcasts reach this fragment only between
        // resume and pause.
        this.unregisterMainIntentReceiver();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    
    private BroadcastReceiver mIntentActionReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {

            String action = intent.getAction();

            // A connect broadcast triggers a full refresh, and only when the manager confirms a
            // connection. The other two actions each redraw just their own widgets.
            if (action.equals("com.fennolor.logic.sbxapplogic.action.OnDeviceConnected")) {
                Log.d(TAG, "ACTION_ON_DEVICE_CONNECTED");
                if ((mDeviceManager != null) && (mDeviceManager.isDeviceConnected())) {
                    refreshView();
                }
            } else if (action.equals("com.fennolor.logic.sbxapplogic.action.REFRESH.VOLUME_LEVEL")) {

                Log.d(TAG, "ACTION_REFRESH_VOLUME_LEVEL");
                updateVolume();
            } else if (action.equals("com.fennolor.logic.sbxapplogic.action.REFRESH.AUDIO_MUTED")) {
                Log.d(TAG, "ACTION_REFRESH_AUDIO_MUTED");
                updateMuteStatus();
            }
        }
    };

    /**
     * Progress captured when a drag starts. It is restored when a change arrives while no device
     * is connected.
     */
    private int lastProgress = 0;

    private SeekBar.OnSeekBarChangeListener mOnSeekbarChangeListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progresValue, boolean fromUser) {
            // With no device connected, any change is undone by restoring lastProgress and the
            // bottom bar blinks, whether it came from the user or from code.
            if (mDeviceManager.isDeviceConnected()) {

                // Only changes the user makes reach the device.
                if (fromUser) {
                    switch (seekBar.getId()) {
                        case R.id.seekBar_mic_volume:
                            Log.d(TAG, "setDeviceMicInputVolume " + String.valueOf(progresValue));
                            // channel 3: mic input, 0: both DSP channels
                            mDeviceManager.getRemoteManager().setVolumeAndChannels(progresValue,
                                    3,
                                    0);
                            break;

                        case R.id.seekBar_mic_monitoring_volume:
                            Log.d(TAG, "setDeviceMicInputMonitoringVolume " + String.valueOf(progresValue));
                            // channel 15: mic input monitoring, 0: both DSP channels
                            mDeviceManager.getRemoteManager().setVolumeAndChannels(progresValue,
                                    15,
                                    0);
                            break;

                    }
                }

            } else {
                seekBar.setProgress(lastProgress);
                MainActivity.blinkBottomBar(getActivity());
            }

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Records the value before the drag, so a drag made while disconnected snaps back to
            // where it began.
            lastProgress = seekBar.getProgress();
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };

    private View.OnClickListener mOnClickedListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            Log.d(TAG, "onClick");
            // Every click is ignored, except for a blink of the bottom bar, unless a device is
            // connected.
            if (mDeviceManager.isDeviceConnected() == true) {
                switch (v.getId()) {
                    case R.id.imageButton_mic_mute:
                        // Sends the opposite of the stored mute flag. The button's look is not
                        // changed here; updateMuteStatus sets it from the device fields.
                        mDeviceManager.getRemoteManager().setVolumeMute(3, !mDevice.MIC_INPUT_MUTE);
                        break;
                    case R.id.imageButton_mic_monitoring_mute:
                        mDeviceManager.getRemoteManager().setVolumeMute(15, !mDevice.MIC_INPUT_MONITORING_MUTE);
                        break;
                    case R.id.ll_mic_mono:
                        // Acts only when switching from stereo to mono, so tapping the option
                        // already selected sends nothing.
                        if (!mImgBtnMicMono.isSelected() && mImgBtnMicStereo.isSelected()) {
                            setStereoModeOnOff(false);
                            // The selection images change only if STEREO_MIC_MODE matches the
                            // choice once the feature state has been requested.
                            mDeviceManager.getRemoteManager().getFeatureCtlState();
                            if (!mDevice.STEREO_MIC_MODE) {
                                setMicrophoneType(false);
                            }
                        }
                        break;
                    case R.id.ll_mic_stereo:
                        // Mirror of the mono case: acts only when mono is currently selected.
                        if (!mImgBtnMicStereo.isSelected() && mImgBtnMicMono.isSelected()) {
                            setStereoModeOnOff(true);
                            mDeviceManager.getRemoteManager().getFeatureCtlState();
                            if (mDevice.STEREO_MIC_MODE) {
                                setMicrophoneType(true);
                            }
                        }
                        break;
                    case R.id.cb_mic_boost:
                        // channel 63: master AGC
                        mDeviceManager.getRemoteManager().setVolumeMute(63, !mDevice.AGC_DISABLE);
                        break;
                }

            } else {
                // A click while disconnected changes nothing on the device and only blinks the
                // host's bottom bar.
                MainActivity.blinkBottomBar(getActivity());
            }
        }
    };
}
