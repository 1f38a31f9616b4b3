/*
 * Shows a mixer screen for a connected sound device and keeps it in step with the device's cached
 * state in both directions. Taps on mute buttons and drags on level or per-channel sliders become
 * calls on the device manager's remote manager, each tagged with a numeric volume type and a
 * channel. Broadcasts from the device logic layer trigger refresh methods that copy fields of the
 * shared SbxDevice back into the views. Which sections, balance buttons and channel sliders appear
 * depends on whether the device name is recognised as an Accent or Auris model. The static
 * ACTIVE_TYPE chooses the volume type for the master slider and its channels and holds -1 until
 * updatePlaybackMode sets it. Views are looked up once the activity is created, the broadcast
 * receiver is held only between resume and pause, and a helper singleton is released on every
 * pause.
 */
package com.fennolor.apps.sbcommand;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.fennolor.apps.sbcommand.DeviceComHelper.MixerHelper;
import com.fennolor.logic.sbxapplogic.DeviceUtils;
import com.fennolor.logic.sbxapplogic.SbxDevice;
import com.fennolor.logic.sbxapplogic.SbxDeviceManager;

/**
 * The hosting activity must implement FragmentCompleteListener, and AppServices must supply a
 * device manager by the time the activity is created. The click and seek handlers dereference
 * mDeviceManager without a null check.
 */
public class MixerFragment extends Fragment {
    /**
     * Log tag used by every Log.d call in this class.
     */
    private final String TAG = "MixerFragment";

    /**
     * Host callback, assigned in onAttach and told once the layout has been inflated.
     */
    private FragmentCompleteListener mListener;

    private TextView mTvMasterOutputHeader;

    private ImageButton mImgBtnMasterMute;
    private SeekBar mSeekbarMasterVol;
    private ImageButton mImgBtnMasterBalance;
    private View mViewMasterBalance;
    private SeekBar mSeekbarMasterLeft;
    private SeekBar mSeekbarMasterRight;
    private SeekBar mSeekbarMasterCentre;
    private SeekBar mSeekbarMasterSub;
    private SeekBar mSeekbarMasterRearleft;
    private SeekBar mSeekbarMasterRearRight;
    private SeekBar mSeekbarMasterSideLeft;
    private SeekBar mSeekbarMasterSideRight;
    private ImageButton mImgBtnSPDIFMute;
    private SeekBar mSeekbarSPDIFVol;
    private ImageButton mImgBtnSPDIFBalance;
    private View mViewSPDIFBalance;
    private SeekBar mSeekbarSPDIFOne;
    private SeekBar mSeekbarSPDIFTwo;
    private ImageButton mImgBtnMicMonitoringMute;
    private SeekBar mSeekbarMicMonitoringVol;
    private ImageButton mImgBtnMicMonitoringBalance;
    private View mViewMicMonitoringBalance;
    private SeekBar mSeekbarMicMonitoringOne;
    private SeekBar mSeekbarMicMonitoringTwo;

    private ImageButton mImgBtnLineInMonitoringMute;
    private SeekBar mSeekbarLineInMonitoringVol;
    private ImageButton mImgBtnLineInMonitoringBalance;
    private View mViewLineInMonitoringBalance;
    private SeekBar mSeekbarLineInMonitoringOne;
    private SeekBar mSeekbarLineInMonitoringTwo;

    private ImageButton mImgBtnSPDIFInputMonitoringMute;
    private SeekBar mSeekbarSPDIFInputMonitoringVol;

    private ImageButton mImgBtnMicMute;
    private SeekBar mSeekbarMicVol;
    private ImageButton mImgBtnMicBalance;
    private View mViewMicBalance;
    private SeekBar mSeekbarMicOne;
    private SeekBar mSeekbarMicTwo;
    private CheckBox mCheckboxMicBoost;
    private ImageButton mImgBtnLineInMute;
    private SeekBar mSeekbarLineInVol;
    private ImageButton mImgBtnLineInBalance;
    private View mViewLineInBalance;
    private SeekBar mSeekbarLineInOne;
    private SeekBar mSeekbarLineInTwo;

    private ImageButton mImgBtnSPDIFInputMute;
    private SeekBar mSeekbarSPDIFInputVol;
    private ImageButton mImgBtnWhatUHearMute;
    private SeekBar mSeekbarWhatUHearVol;
    private ImageButton mImgBtnWhatUHearBalance;
    private View mViewWhatUHearBalance;
    private SeekBar mSeekbarWhatUHearOne;
    private SeekBar mSeekbarWhatUHearTwo;

    private View mSPDIFView;
    private View mSPDIFInputView;
    private View mSPDIFInputMonitoringView;

    private ScrollView mMixerScrollView;

    private SbxDeviceManager mDeviceManager;
    private SbxDevice mDevice;

    /**
     * Progress saved when the user starts dragging any seek bar. One field serves every slider, so
     * it holds the value from the most recent touch start, or 0 before the first touch. A slider
     * snaps back to it while the device is disconnected.
     */
    private int lastProgress;
    /**
     * Stops the receiver from being registered twice, because both onActivityCreated and onResume
     * register it and only onPause unregisters it. It also keeps unregisterReceiver from being
     * called for a receiver that is not registered, which throws IllegalArgumentException.
     */
    private boolean mIsBroadcastListenerRegistered = false;

    /**
     * Volume type sent by the master level slider and its eight channel sliders. Being public and
     * static, it is shared by every instance of this fragment and is visible to other classes. It
     * stays -1 until updatePlaybackMode assigns 1 or 2 for an Accent or Auris device, and that
     * method leaves it unchanged for any other device name.
     */
    public static int ACTIVE_TYPE = -1;


    /**
     * Inflates the mixer layout without attaching it, because the container adds the returned view
     * itself, and then tells the host that loading is complete. View lookups are done later in
     * onActivityCreated, because they go through getView(), which only returns this view after
     * this method has returned.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mixer, container, false);

        // mListener is set at this point, because onAttach runs before onCreateView in the
        // fragment lifecycle and either assigns it or throws.
        mListener.onFragmentLoadingComplete();
        return view;

    }

    /**
     * Binds the host callback. A host that does not implement the interface fails at attach time
     * with a ClassCastException naming the context, rather than with a NullPointerException later
     * in onCreateView.
     */
    @Override
  public void onAttach(Context context) {
        super.onAttach(context);
        try {
            mListener = (FragmentCompleteListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()+ " must implement OnCompleteListener");
        }
    }

    /**
     * Runs after onCreateView, so getView() is available to onInitialize. Fetches the shared
     * device manager and caches its device once, and every update method afterwards reads that
     * cached mDevice. The receiver is also registered in onResume; on first start the flag turns
     * that second call into a no-op.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState){
        super.onActivityCreated(savedInstanceState);

        AppServices appServices = AppServices.getInstance();

        mDeviceManager = appServices.getDeviceManager();
        // Cached reference whose public fields (NAME, the level and channel fields, the mute flags
        // and the output mask) feed every refresh method below.
        mDevice = mDeviceManager.getDevice();

        // Must run before the receiver is registered, since every broadcast branch writes to views
        // that are looked up here.
        onInitialize();

        registerMainIntentReceiver();
    }


    /**
     * Looks up every mixer view in the inflated layout and then wires the listeners. Each cast
     * assumes the layout declares that id with the matching widget type; a mismatch throws
     * ClassCastException here. A missing id leaves the field null, and the code fails as soon as
     * that field is used.
     */
    private void onInitialize()
    {
        // These three containers hold the sections that updateDeviceTypeView swaps: SPDIF output
        // for Accent devices, and SPDIF input plus SPDIF input monitoring for all others.
        mSPDIFView = getView().findViewById(R.id.spdif_view);
        mSPDIFInputMonitoringView = getView().findViewById(R.id.spdif_input_monitoring_view);
        mSPDIFInputView = getView().findViewById(R.id.spdif_input_view);

        // Kept so that the What U Hear balance toggle can scroll to the bottom once its panel
        // opens.
        mMixerScrollView = (ScrollView) getView().findViewById(R.id.mixer_scrollview);

        // Header whose text updatePlaybackMode sets to name the current output.
        mTvMasterOutputHeader = (TextView) getView().findViewById(R.id.iv_master_output_header);

        mImgBtnMasterMute = (ImageButton) getView().findViewById(R.id.imageButton_master_mute);
        mSeekbarMasterVol = (SeekBar) getView().findViewById(R.id.seekBar_master_volume);
        mImgBtnMasterBalance = (ImageButton) getView().findViewById(R.id.imageButton_master_balance);
        // Each balance view is a panel of per-channel sliders that its balance button shows or
        // hides in onClick. The master panel has eight channel sliders; each other section with a
        // balance button has two, named One and Two.
        mViewMasterBalance = getView().findViewById(R.id.view_master_balance);
        mSeekbarMasterLeft = (SeekBar) getView().findViewById(R.id.seekbar_master_left);
        mSeekbarMasterRight = (SeekBar) getView().findViewById(R.id.seekbar_master_right);
        mSeekbarMasterCentre = (SeekBar) getView().findViewById(R.id.seekbar_master_centre);
        mSeekbarMasterSub = (SeekBar) getView().findViewById(R.id.seekbar_master_sub);
        mSeekbarMasterRearleft = (SeekBar) getView().findViewById(R.id.seekbar_master_rear_left);
        mSeekbarMasterRearRight = (SeekBar) getView().findViewById(R.id.seekbar_master_rear_right);
        mSeekbarMasterSideLeft = (SeekBar) getView().findViewById(R.id.seekbar_master_side_left);
        mSeekbarMasterSideRight = (SeekBar) getView().findViewById(R.id.seekbar_master_side_right);

        mImgBtnSPDIFMute = (ImageButton) getView().findViewById(R.id.imageButton_spdif_mute);
        mSeekbarSPDIFVol = (SeekBar) getView().findViewById(R.id.seekBar_spdif_volume);
        mImgBtnSPDIFBalance = (ImageButton) getView().findViewById(R.id.imageButton_spdif_balance);
        mViewSPDIFBalance = getView().findViewById(R.id.view_spdif_balance);
        mSeekbarSPDIFOne = (SeekBar) getView().findViewById(R.id.seekbar_spdif_one);
        mSeekbarSPDIFTwo = (SeekBar) getView().findViewById(R.id.seekbar_spdif_two);

        mImgBtnMicMonitoringMute = (ImageButton) getView().findViewById(R.id.imageButton_mic_monitoring_mute);
        mSeekbarMicMonitoringVol = (SeekBar) getView().findViewById(R.id.seekBar_mic_monitoring_volume);
        mImgBtnMicMonitoringBalance = (ImageButton) getView().findViewById(R.id.imageButton_mic_monitoring_balance);
        mViewMicMonitoringBalance = getView().findViewById(R.id.view_mic_monitoring_balance);
        mSeekbarMicMonitoringOne = (SeekBar) getView().findViewById(R.id.seekbar_mic_monitoring_one);
        mSeekbarMicMonitoringTwo = (SeekBar) getView().findViewById(R.id.seekbar_mic_monitoring_two);

        mImgBtnLineInMonitoringMute = (ImageButton) getView().findViewById(R.id.imageButton_line_in_monitoring_mute);
        mSeekbarLineInMonitoringVol = (SeekBar) getView().findViewById(R.id.seekBar_line_in_monitoring_volume);
        mImgBtnLineInMonitoringBalance = (ImageButton) getView().findViewById(R.id.imageButton_line_in_monitoring_balance);
        mViewLineInMonitoringBalance = getView().findViewById(R.id.view_line_in_monitoring_balance);
        mSeekbarLineInMonitoringOne = (SeekBar) getView().findViewById(R.id.seekbar_line_in_monitoring_one);
        mSeekbarLineInMonitoringTwo = (SeekBar) getView().findViewById(R.id.seekbar_line_in_monitoring_two);

        // The SPDIF input monitoring section has only a mute button and a level slider, with no
        // balance panel.
        mImgBtnSPDIFInputMonitoringMute = (ImageButton) getView().findViewById(R.id.imageButton_spdif_input_monitoring_mute);
        mSeekbarSPDIFInputMonitoringVol = (SeekBar) getView().findViewById(R.id.seekBar_spdif_input_monitoring_volume);

        mImgBtnMicMute = (ImageButton) getView().findViewById(R.id.imageButton_mic_mute);
        mSeekbarMicVol = (SeekBar) getView().findViewById(R.id.seekBar_mic_volume);
        mImgBtnMicBalance = (ImageButton) getView().findViewById(R.id.imageButton_mic_balance);
        mViewMicBalance = getView().findViewById(R.id.view_mic_balance);
        mSeekbarMicOne = (SeekBar) getView().findViewById(R.id.seekbar_mic_one);
        mSeekbarMicTwo = (SeekBar) getView().findViewById(R.id.seekbar_mic_two);
        // Although mic boost is a checkbox, it goes through the same setVolumeMute call as the
        // mute buttons; see the cb_mic_boost case in onClick.
        mCheckboxMicBoost = (CheckBox) getView().findViewById(R.id.cb_mic_boost);
        mImgBtnLineInMute = (ImageButton) getView().findViewById(R.id.imageButton_line_in_mute);
        mSeekbarLineInVol = (SeekBar) getView().findViewById(R.id.seekBar_line_in_volume);
        mImgBtnLineInBalance = (ImageButton) getView().findViewById(R.id.imageButton_line_in_balance);
        mViewLineInBalance = getView().findViewById(R.id.view_line_in_balance);
        mSeekbarLineInOne = (SeekBar) getView().findViewById(R.id.seekbar_line_in_one);
        mSeekbarLineInTwo = (SeekBar) getView().findViewById(R.id.seekbar_line_in_two);

        mImgBtnSPDIFInputMute = (ImageButton) getView().findViewById(R.id.imageButton_spdif_input_mute);
        mSeekbarSPDIFInputVol = (SeekBar) getView().findViewById(R.id.seekBar_spdif_input_volume);
        mImgBtnWhatUHearMute = (ImageButton) getView().findViewById(R.id.imageButton_what_u_hear_mute);
        mSeekbarWhatUHearVol = (SeekBar) getView().findViewById(R.id.seekBar_what_u_hear_volume);
        mImgBtnWhatUHearBalance = (ImageButton) getView().findViewById(R.id.imageButton_what_u_hear_balance);
        mViewWhatUHearBalance = getView().findViewById(R.id.view_what_u_hear_balance);
        mSeekbarWhatUHearOne = (SeekBar) getView().findViewById(R.id.seekbar_what_u_hear_one);
        mSeekbarWhatUHearTwo = (SeekBar) getView().findViewById(R.id.seekbar_what_u_hear_two);


        // Listeners are attached only after every field is assigned, because the shared handlers
        // switch on view ids and act on fields of other views.
        addListener();
    }


    /**
     * Attaches one shared click listener and one shared seek-bar listener to every interactive
     * view, and the handlers tell the views apart by id. A new control needs both a line here and
     * a case in the matching handler. A view wired here that has no case is ignored, because the
     * click switch falls to an empty default and the seek switch has no matching case.
     */
    private void addListener()
    {
        mImgBtnMasterMute.setOnClickListener(mOnClickedListener);
        mImgBtnSPDIFMute.setOnClickListener(mOnClickedListener);
        mImgBtnMicMonitoringMute.setOnClickListener(mOnClickedListener);
        mImgBtnLineInMonitoringMute.setOnClickListener(mOnClickedListener);
        mImgBtnMicMute.setOnClickListener(mOnClickedListener);
        mImgBtnLineInMute.setOnClickListener(mOnClickedListener);
        mImgBtnWhatUHearMute.setOnClickListener(mOnClickedListener);
        mCheckboxMicBoost.setOnClickListener(mOnClickedListener);
        mImgBtnSPDIFInputMonitoringMute.setOnClickListener(mOnClickedListener);
        mImgBtnSPDIFInputMute.setOnClickListener(mOnClickedListener);

        // Level sliders come first, then the channel sliders of each balance panel; all of them
        // send through setVolumeAndChannels.
        mSeekbarMasterVol.setOnSeekBarChangeListener(mOnSeekbarChangeListener);
        mSeekbarSPDIFVol.setOnSeekBarChangeListener(mOnSeekbarChangeListener);
        mSeekbarMicMonitoringVol.setOnSeekBarChangeListener(mOnSeekbarChangeListener);
        mSeekbarLineInMonitoringVol.setOnSeekBarChangeListener(mOnSeekbarChangeListener);
        mSeekbarMicVol.setOnSeekBarChangeListener(mOnSeekbarChangeListener);
        mSeekbarLineInVol.setOnSeekBarChangeListener(mOnSeekbarChangeListener);
        mSeekbarWhatUHearVol.setOnSeekBarChangeListener(mOnSeekbarChangeListener);
        mSeekbarSPDIFInputMonitoringVol.setOnSeekBarChangeListener(mOnSeekbarChangeListener);
        mSeekbarSPDIFInputVol.setOnSeekBarChangeListener(mOnSeekbarChangeListener);
        mSeekbarMasterLeft.setOnSeekBarChangeListener(mOnSeekbarChangeListener);
        mSeekbarMasterRight.setOnSeekBarChangeListener(mOnSeekbarChangeListener);
        mSeekbarMasterCentre.setOnSeekBarChangeListener(mOnSeekbarChangeListener);
        mSeekbarMasterSub.setOnSeekBarChangeListener(mOnSeekbarChangeListener);
        mSeekbarMasterRearleft.setOnSeekBarChangeListener(mOnSeekbarChangeListener);
        mSeekbarMasterRearRight.setOnSeekBarChangeListener(mOnSeekbarChangeListener);
        mSeekbarMasterSideLeft.setOnSeekBarChangeListener(mOnSeekbarChangeListener);
        mSeekbarMasterSideRight.setOnSeekBarChangeListener(mOnSeekbarChangeListener);
        mSeekbarSPDIFOne.setOnSeekBarChangeListener(mOnSeekbarChangeListener);
        mSeekbarSPDIFTwo.setOnSeekBarChangeListener(mOnSeekbarChangeListener);
        mSeekbarMicMonitoringOne.setOnSeekBarChangeListener(mOnSeekbarChangeListener);
        mSeekbarMicMonitoringTwo.setOnSeekBarChangeListener(mOnSeekbarChangeListener);
        mSeekbarLineInMonitoringOne.setOnSeekBarChangeListener(mOnSeekbarChangeListener);
        mSeekbarLineInMonitoringTwo.setOnSeekBarChangeListener(mOnSeekbarChangeListener);
        mSeekbarMicOne.setOnSeekBarChangeListener(mOnSeekbarChangeListener);
        mSeekbarMicTwo.setOnSeekBarChangeListener(mOnSeekbarChangeListener);
        mSeekbarLineInOne.setOnSeekBarChangeListener(mOnSeekbarChangeListener);
        mSeekbarLineInTwo.setOnSeekBarChangeListener(mOnSeekbarChangeListener);
        mSeekbarWhatUHearOne.setOnSeekBarChangeListener(mOnSeekbarChangeListener);
        mSeekbarWhatUHearTwo.setOnSeekBarChangeListener(mOnSeekbarChangeListener);

        // Balance buttons only toggle local panels. Because they share the click listener, they
        // are also blocked while no device is connected.
        mImgBtnMasterBalance.setOnClickListener(mOnClickedListener);
        mImgBtnSPDIFBalance.setOnClickListener(mOnClickedListener);
        mImgBtnMicMonitoringBalance.setOnClickListener(mOnClickedListener);
        mImgBtnLineInMonitoringBalance.setOnClickListener(mOnClickedListener);
        mImgBtnMicBalance.setOnClickListener(mOnClickedListener);
        mImgBtnLineInBalance.setOnClickListener(mOnClickedListener);
        mImgBtnWhatUHearBalance.setOnClickListener(mOnClickedListener);
    }

    /**
     * Registers mIntentActionReceiver on the host activity for five device-logic actions. The flag
     * check stops a second call, such as onResume right after onActivityCreated, from registering
     * the receiver again.
     */
    private void registerMainIntentReceiver() {
        if (mIsBroadcastListenerRegistered == false) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.fennolor.logic.sbxapplogic.action.OnDeviceConnected");
            filter.addAction("com.fennolor.logic.sbxapplogic.action.REFRESH_OUTPUT_TARGET");
            filter.addAction("com.fennolor.logic.sbxapplogic.action.REFRESH_SETTINGS");
            filter.addAction("com.fennolor.logic.sbxapplogic.action.REFRESH.VOLUME_LEVEL");
            filter.addAction("com.fennolor.logic.sbxapplogic.action.REFRESH.AUDIO_MUTED");
            // Registered on the activity rather than the fragment, so unregistration must go
            // through the same activity.
            getActivity().registerReceiver(mIntentActionReceiver, filter);
        }

        // Set outside the if, so the flag ends true whether this call registered the receiver or
        // found it already registered.
        mIsBroadcastListenerRegistered = true;
    }

    /**
     * Unregisters from the activity only when the flag says the receiver is registered, then
     * clears the flag so the next register call goes through.
     */
    private void unregisterMainIntentReceiver() {
        if (mIsBroadcastListenerRegistered == true) {
            getActivity().unregisterReceiver(mIntentActionReceiver);
        }

        mIsBroadcastListenerRegistered = false;
    }

    /**
     * Sends each device-logic broadcast to the narrowest refresh that covers it. A new connection
     * reloads everything. A settings or output-target change only recomputes the header and
     * ACTIVE_TYPE. A volume change reloads slider positions, and a mute change reloads button
     * states.
     */
    private BroadcastReceiver mIntentActionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Each action string must match one added to the filter in registerMainIntentReceiver
            // exactly. Two of them use a dot before VOLUME_LEVEL and AUDIO_MUTED where the others
            // use an underscore.
            String action = intent.getAction();


            if (action.equals("com.fennolor.logic.sbxapplogic.action.OnDeviceConnected")) {
                Log.d(TAG, "ACTION_ON_DEVICE_CONNECTED");

                // A connect broadcast is dropped when the manager is absent or reports no
                // connection, so refreshView only runs while a device is reported connected.
                if (mDeviceManager == null || !mDeviceManager.isDeviceConnected()) {
                    return;
                }
                // This is the only broadcast that triggers the full refresh, including the section
                // and balance-button visibility that depends on the device model.
                refreshView();
            } else if (action.equals("com.fennolor.logic.sbxapplogic.action.REFRESH_SETTINGS")
                    || action.equals("com.fennolor.logic.sbxapplogic.action.REFRESH_OUTPUT_TARGET")) {
                Log.d(TAG, "ACTION - PLAYBACK CHANGE");
                // Only the header text and ACTIVE_TYPE change here. Slider positions stay as they
                // were until a volume broadcast or a full refresh.
                updatePlaybackMode();
            } else if (action.equals("com.fennolor.logic.sbxapplogic.action.REFRESH.VOLUME_LEVEL")) {
                Log.d(TAG, "ACTION_REFRESH_VOLUME_LEVEL");

                updateMasterVolume();
                // Balance buttons are shown only for Accent devices (see updateBalanceView), so
                // channel positions are reloaded only for those devices.
                if(DeviceUtils.isAccentBLE(mDevice.NAME))
                    updateChannelVolume();
            } else if (action.equals("com.fennolor.logic.sbxapplogic.action.REFRESH.AUDIO_MUTED")) {
                Log.d(TAG, "ACTION_REFRESH_AUDIO_MUTED");

                // updateMuteState checks mDevice for null, which the other refresh paths do not.
                updateMuteState();
            }
        }

    };

    /**
     * Handles the mute buttons, the mic boost checkbox and the balance toggles. Mute-type clicks
     * send the negation of the cached device flag and do not change the button here; the button's
     * selected state changes once updateMuteState copies the device's new flag, for example on the
     * audio-muted broadcast. Example: with mDevice.MIC_INPUT_MUTE false, tapping the mic mute
     * button calls setVolumeMute(3, true).
     */
    private View.OnClickListener mOnClickedListener = new View.OnClickListener()
    {
        public void onClick(View v)
        {
            // Checked before the switch, so while disconnected every tap, including the purely
            // local balance toggles, only makes the bottom bar blink.
            if(!mDeviceManager.isDeviceConnected())
            {
                MainActivity.blinkBottomBar(getActivity());
                return;
            }
            Log.d(TAG, "onClick");
            // Each mute case passes a fixed numeric type to the remote manager. The same number is
            // used for that section's level and channel calls in onProgressChanged, so one section
            // keeps one type for mute, level and balance; the master section instead uses 1 or 2
            // here and ACTIVE_TYPE for its sliders.
            switch(v.getId())
            {
                case R.id.imageButton_master_mute:
                    // The master mute type mirrors the ACTIVE_TYPE rule: 2 under headphone
                    // processing, otherwise 1.
                    if(isHeadphoneProcessing())
                        mDeviceManager.getRemoteManager().setVolumeMute(2, !mDevice.MASTER_MUTE);
                    else
                        mDeviceManager.getRemoteManager().setVolumeMute(1, !mDevice.MASTER_MUTE);

                    break;
                case R.id.imageButton_spdif_mute:
                    mDeviceManager.getRemoteManager().setVolumeMute(14, !mDevice.SPDIF_MUTE);
                    break;
                case R.id.imageButton_mic_monitoring_mute:
                    mDeviceManager.getRemoteManager().setVolumeMute(15, !mDevice.MIC_INPUT_MONITORING_MUTE);
                    break;
                case R.id.imageButton_line_in_monitoring_mute:
                    mDeviceManager.getRemoteManager().setVolumeMute(16, !mDevice.LINE_INPUT_MONITORING_MUTE);
                    break;
                case R.id.imageButton_mic_mute:
                    mDeviceManager.getRemoteManager().setVolumeMute(3, !mDevice.MIC_INPUT_MUTE);
                    break;
                case R.id.imageButton_line_in_mute:
                    mDeviceManager.getRemoteManager().setVolumeMute(4, !mDevice.LINE_INPUT_MUTE);
                    break;
                case R.id.imageButton_what_u_hear_mute:
                    mDeviceManager.getRemoteManager().setVolumeMute(5, !mDevice.WHAT_U_HEAR_MUTE);
                    break;
                // The tap flips the checkbox's own checked state at once, while the value sent is
                // the negation of AGC_DISABLE. updateMuteState later sets checked to !AGC_DISABLE.
                // Example: AGC_DISABLE false shows the box checked; a tap sends setVolumeMute(63,
                // true), and once the device reports AGC_DISABLE true the box stays unchecked.
                case R.id.cb_mic_boost:
                    mDeviceManager.getRemoteManager().setVolumeMute(63, !mDevice.AGC_DISABLE);
                    break;
                case R.id.imageButton_spdif_input_monitoring_mute:
                    mDeviceManager.getRemoteManager().setVolumeMute(17, !mDevice.SPDIF_INPUT_MONITORING_MUTE);
                    break;
                case R.id.imageButton_spdif_input_mute:
                    mDeviceManager.getRemoteManager().setVolumeMute(9, !mDevice.SPDIF_INPUT_MUTE);
                    break;

                // The button's selected state is the only record of whether its panel is open.
                // Each branch flips both together so they cannot drift apart; the remaining
                // balance cases below follow the same pattern.
                case R.id.imageButton_master_balance:
                    if (mImgBtnMasterBalance.isSelected() == false)
                    {
                        mImgBtnMasterBalance.setSelected(true);
                        mViewMasterBalance.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        mImgBtnMasterBalance.setSelected(false);
                        mViewMasterBalance.setVisibility(View.GONE);
                    }
                    break;
                case R.id.imageButton_spdif_balance:
                    if (mImgBtnSPDIFBalance.isSelected() == false)
                    {
                        mImgBtnSPDIFBalance.setSelected(true);
                        mViewSPDIFBalance.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        mImgBtnSPDIFBalance.setSelected(false);
                        mViewSPDIFBalance.setVisibility(View.GONE);
                    }
                    break;
                case R.id.imageButton_mic_monitoring_balance:
                    if (mImgBtnMicMonitoringBalance.isSelected() == false)
                    {
                        mImgBtnMicMonitoringBalance.setSelected(true);
                        mViewMicMonitoringBalance.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        mImgBtnMicMonitoringBalance.setSelected(false);
                        mViewMicMonitoringBalance.setVisibility(View.GONE);
                    }
                    break;
                case R.id.imageButton_line_in_monitoring_balance:
                    if (mImgBtnLineInMonitoringBalance.isSelected() == false)
                    {
                        mImgBtnLineInMonitoringBalance.setSelected(true);
                        mViewLineInMonitoringBalance.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        mImgBtnLineInMonitoringBalance.setSelected(false);
                        mViewLineInMonitoringBalance.setVisibility(View.GONE);
                    }
                    break;
                case R.id.imageButton_mic_balance:
                    if (mImgBtnMicBalance.isSelected() == false)
                    {
                        mImgBtnMicBalance.setSelected(true);
                        mViewMicBalance.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        mImgBtnMicBalance.setSelected(false);
                        mViewMicBalance.setVisibility(View.GONE);
                    }
                    break;
                case R.id.imageButton_line_in_balance:
                    if (mImgBtnLineInBalance.isSelected() == false)
                    {
                        mImgBtnLineInBalance.setSelected(true);
                        mViewLineInBalance.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        mImgBtnLineInBalance.setSelected(false);
                        mViewLineInBalance.setVisibility(View.GONE);
                    }
                    break;
                case R.id.imageButton_what_u_hear_balance:
                    // The scroll is posted 100 ms ahead so that it runs after the visibility
                    // change below has had a chance to be laid out. An immediate fullScroll would
                    // measure the content before the panel adds its height. The scroll runs when
                    // the panel closes as well as when it opens.
                    mMixerScrollView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mMixerScrollView.fullScroll(View.FOCUS_DOWN);
                        }
                    }, 100);

                    if (mImgBtnWhatUHearBalance.isSelected() == false)
                    {
                        mImgBtnWhatUHearBalance.setSelected(true);
                        mViewWhatUHearBalance.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        mImgBtnWhatUHearBalance.setSelected(false);
                        mViewWhatUHearBalance.setVisibility(View.GONE);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Sends slider moves as setVolumeAndChannels(progress, type, channel). Two-channel sections
     * use channels 1 and 2. The master panel uses 1 to 8 in the order left, right, centre, sub,
     * rear left, rear right, side left, side right. Example: dragging the line-in Two slider to 37
     * calls setVolumeAndChannels(37, 4, 2). A call goes out on every progress step of a drag, not
     * only when the touch ends.
     */
    private SeekBar.OnSeekBarChangeListener mOnSeekbarChangeListener = new SeekBar.OnSeekBarChangeListener()
    {
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            // The connection check runs before the fromUser test, so any progress change while
            // disconnected snaps the slider back to lastProgress, including the programmatic one
            // below. The re-entrant call that this setProgress triggers sets the same value again,
            // which SeekBar ignores, so the chain stops there.
            if(!mDeviceManager.isDeviceConnected())
            {
                seekBar.setProgress(lastProgress);
                MainActivity.blinkBottomBar(getActivity());
                return;
            }

            // Programmatic setProgress calls from the refresh methods arrive with fromUser false
            // and are skipped, so loading device values never sends them back to the device as
            // commands.
            if (fromUser) {
                // setVolumeAndChannels(level, volume type, channel); channel 0 sets the overall level
                switch (seekBar.getId()) {
                    // The master level and its channels send ACTIVE_TYPE rather than a fixed
                    // number, so they follow the output type last computed by updatePlaybackMode.
                    case R.id.seekBar_master_volume:
                        Log.d(TAG, "setDeviceHeadphoneVolume " + String.valueOf(progress));
                        mDeviceManager.getRemoteManager().setVolumeAndChannels(progress, ACTIVE_TYPE, 0);
                        break;
                    case R.id.seekBar_spdif_volume:
                        Log.d(TAG, "setDeviceMicInputVolume " + String.valueOf(progress));
                        mDeviceManager.getRemoteManager().setVolumeAndChannels(progress, 14, 0);
                        break;
                    case R.id.seekBar_mic_monitoring_volume:
                        Log.d(TAG, "setDeviceMicInputVolume " + String.valueOf(progress));
                        mDeviceManager.getRemoteManager().setVolumeAndChannels(progress, 15, 0);
                        break;
                    case R.id.seekBar_line_in_monitoring_volume:
                        Log.d(TAG, "setDeviceMicInputVolume " + String.valueOf(progress));
                        mDeviceManager.getRemoteManager().setVolumeAndChannels(progress, 16, 0);
                        break;
                    case R.id.seekBar_mic_volume:
                        Log.d(TAG, "setDeviceMicInputVolume " + String.valueOf(progress));
                        mDeviceManager.getRemoteManager().setVolumeAndChannels(progress, 3, 0);
                        break;
                    case R.id.seekBar_line_in_volume:
                        Log.d(TAG, "setDeviceMicInputVolume " + String.valueOf(progress));
                        mDeviceManager.getRemoteManager().setVolumeAndChannels(progress, 4, 0);
                        break;
                    case R.id.seekBar_what_u_hear_volume:
                        Log.d(TAG, "setDeviceMicInputVolume " + String.valueOf(progress));
                        mDeviceManager.getRemoteManager().setVolumeAndChannels(progress, 5, 0);
                        break;
                    case R.id.seekBar_spdif_input_monitoring_volume:
                        mDeviceManager.getRemoteManager().setVolumeAndChannels(progress, 17, 0);
                        break;
                    case R.id.seekBar_spdif_input_volume:
                        mDeviceManager.getRemoteManager().setVolumeAndChannels(progress, 9, 0);
                        break;
                    case R.id.seekbar_master_left:
                        mDeviceManager.getRemoteManager().setVolumeAndChannels(progress, ACTIVE_TYPE, 1);
                        break;
                    case R.id.seekbar_master_right:
                        mDeviceManager.getRemoteManager().setVolumeAndChannels(progress, ACTIVE_TYPE, 2);
                        break;
                    case R.id.seekbar_master_centre:
                        mDeviceManager.getRemoteManager().setVolumeAndChannels(progress, ACTIVE_TYPE, 3);
                        break;
                    case R.id.seekbar_master_sub:
                        mDeviceManager.getRemoteManager().setVolumeAndChannels(progress, ACTIVE_TYPE, 4);
                        break;
                    case R.id.seekbar_master_rear_left:
                        mDeviceManager.getRemoteManager().setVolumeAndChannels(progress, ACTIVE_TYPE, 5);
                        break;
                    case R.id.seekbar_master_rear_right:
                        mDeviceManager.getRemoteManager().setVolumeAndChannels(progress, ACTIVE_TYPE, 6);
                        break;
                    case R.id.seekbar_master_side_left:
                        mDeviceManager.getRemoteManager().setVolumeAndChannels(progress, ACTIVE_TYPE, 7);
                        break;
                    case R.id.seekbar_master_side_right:
                        mDeviceManager.getRemoteManager().setVolumeAndChannels(progress, ACTIVE_TYPE, 8);
                        break;
                    // Two-channel sections reuse the type of their own level slider. Here 14
                    // matches the SPDIF level and SPDIF mute calls.
                    case R.id.seekbar_spdif_one:
                        mDeviceManager.getRemoteManager().setVolumeAndChannels(progress, 14, 1);
                        break;
                    case R.id.seekbar_spdif_two:
                        mDeviceManager.getRemoteManager().setVolumeAndChannels(progress, 14, 2);
                        break;
                    case R.id.seekbar_mic_monitoring_one:
                        mDeviceManager.getRemoteManager().setVolumeAndChannels(progress, 15, 1);
                        break;
                    case R.id.seekbar_mic_monitoring_two:
                        mDeviceManager.getRemoteManager().setVolumeAndChannels(progress, 15, 2);
                        break;
                    case R.id.seekbar_line_in_monitoring_one:
                        mDeviceManager.getRemoteManager().setVolumeAndChannels(progress, 16, 1);
                        break;
                    case R.id.seekbar_line_in_monitoring_two:
                        mDeviceManager.getRemoteManager().setVolumeAndChannels(progress, 16, 2);
                        break;
                    case R.id.seekbar_mic_one:
                        mDeviceManager.getRemoteManager().setVolumeAndChannels(progress, 3, 1);
                        break;
                    case R.id.seekbar_mic_two:
                        mDeviceManager.getRemoteManager().setVolumeAndChannels(progress, 3, 2);
                        break;
                    case R.id.seekbar_line_in_one:
                        mDeviceManager.getRemoteManager().setVolumeAndChannels(progress, 4, 1);
                        break;
                    case R.id.seekbar_line_in_two:
                        mDeviceManager.getRemoteManager().setVolumeAndChannels(progress, 4, 2);
                        break;
                    case R.id.seekbar_what_u_hear_one:
                        mDeviceManager.getRemoteManager().setVolumeAndChannels(progress, 5, 1);
                        break;
                    case R.id.seekbar_what_u_hear_two:
                        mDeviceManager.getRemoteManager().setVolumeAndChannels(progress, 5, 2);
                        break;
                }
            }
        }
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Saved so that a drag started while disconnected can be put back where the thumb was
            // when it was touched.
            lastProgress = seekBar.getProgress();
        }
        // Nothing is sent on release, because onProgressChanged already sent the commands during
        // the drag.
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    };

    /**
     * Headphone processing is on when headphone virtualization is enabled or the active output
     * mask equals 4. Example: mask 1 with virtualization on counts as headphone processing, so the
     * master slider then loads HEADPHONE_LEVEL.
     */
    private boolean isHeadphoneProcessing() {
        return mDevice.HEADPHONE_VIRTUALIZATION || mDevice.ACTIVE_OUTPUT_SOURCE_MASK == 4;
    }

    /**
     * Speaker output means the active output mask is exactly 1; any other value counts as not
     * speakers. The result is returned as a boxed Boolean, which callers unbox.
     */
    private Boolean isSpeakerOutput(){
        if (mDevice.ACTIVE_OUTPUT_SOURCE_MASK == 1){
            return true;
        } else {
            return false;
        }
    }

    /**
     * Builds the header text for Accent devices. Mask 1 without virtualization gives the speakers
     * string. Mask 1 with virtualization gives the speakers string followed by the headphone
     * virtualization string in parentheses. Any other mask, such as 4, gives the headphones string
     * whether or not virtualization is on.
     */
    private String getOutputString(){
        if (isSpeakerOutput()){
            if (mDevice.HEADPHONE_VIRTUALIZATION){
                return (getResources().getString(R.string.speakers) + " ("
                        + getResources().getString(R.string.headphone_virtualization) + ")");
            } else {
                return getResources().getString(R.string.speakers);
            }
        } else {
            return getResources().getString(R.string.headphones);
        }
    }

    private void updateDeviceTypeView() {
        // The three calls share one test, so Accent devices see only the SPDIF output section and
        // other devices see only the two SPDIF input sections.
        mSPDIFView.setVisibility(DeviceUtils.isAccentBLE(mDevice.NAME) ? View.VISIBLE : View.GONE);
        mSPDIFInputView.setVisibility(DeviceUtils.isAccentBLE(mDevice.NAME) ? View.GONE : View.VISIBLE);
        mSPDIFInputMonitoringView.setVisibility(DeviceUtils.isAccentBLE(mDevice.NAME) ? View.GONE : View.VISIBLE);

        // Balance buttons follow the same Accent rule, so the visibility of sections and of
        // balance buttons changes together.
        updateBalanceView();
    }

    /**
     * Copies the cached level fields into each level slider. Accent devices load the SPDIF output
     * slider and other devices load the two SPDIF input sliders, matching the sections
     * updateDeviceTypeView shows. Each (int) cast narrows the device field to the int that SeekBar
     * takes, and SeekBar clamps the value to its own range.
     */
    private void updateMasterVolume()
    {
        if(DeviceUtils.isAccentBLE(mDevice.NAME)){
            mSeekbarSPDIFVol.setProgress((int) mDevice.SPDIF_LEVEL);
        } else {
            mSeekbarSPDIFInputMonitoringVol.setProgress((int) mDevice.SPDIF_INPUT_MONITORING_LEVEL);
            mSeekbarSPDIFInputVol.setProgress((int) mDevice.SPDIF_INPUT_LEVEL);
        }
        // The master slider shows the headphone level under headphone processing and the speaker
        // level otherwise. This is the same test that chooses the master mute type in onClick.
        if(isHeadphoneProcessing())
            mSeekbarMasterVol.setProgress((int)mDevice.HEADPHONE_LEVEL);
        else
            mSeekbarMasterVol.setProgress((int) mDevice.SPEAKER_LEVEL);
        mSeekbarMicMonitoringVol.setProgress((int) mDevice.MIC_INPUT_MONITORING_LEVEL);
        mSeekbarLineInMonitoringVol.setProgress((int) mDevice.LINE_INPUT_MONITORING_LEVEL);
        mSeekbarMicVol.setProgress((int) mDevice.MIC_INPUT_LEVEL);
        mSeekbarLineInVol.setProgress((int) mDevice.LINE_INPUT_LEVEL);
        mSeekbarWhatUHearVol.setProgress((int) mDevice.WHAT_U_HEAR_LEVEL);
    }

    /**
     * Loads the channel sliders; refreshView and the receiver call it only for Accent devices. The
     * eight master channels come from the headphone or the speaker channel fields, chosen by
     * isHeadphoneProcessing.
     */
    private void updateChannelVolume()
    {
        if (isHeadphoneProcessing())
        {
            mSeekbarMasterLeft.setProgress((int) mDevice.HEADPHONE_LEFT_CHANNEL);
            mSeekbarMasterRight.setProgress((int) mDevice.HEADPHONE_RIGHT_CHANNEL);
            mSeekbarMasterCentre.setProgress((int) mDevice.HEADPHONE_CENTRE_CHANNEL);
            mSeekbarMasterSub.setProgress((int) mDevice.HEADPHONE_SUB_CHANNEL);
            mSeekbarMasterRearleft.setProgress((int) mDevice.HEADPHONE_REAR_LEFT_CHANNEL);
            mSeekbarMasterRearRight.setProgress((int) mDevice.HEADPHONE_REAR_RIGHT_CHANNEL);
            mSeekbarMasterSideLeft.setProgress((int) mDevice.HEADPHONE_SIDE_LEFT_CHANNEL);
            mSeekbarMasterSideRight.setProgress((int) mDevice.HEADPHONE_SIDE_RIGHT_CHANNEL);
        }
        else {
            mSeekbarMasterLeft.setProgress((int) mDevice.SPEAKER_LEFT_CHANNEL);
            mSeekbarMasterRight.setProgress((int) mDevice.SPEAKER_RIGHT_CHANNEL);
            mSeekbarMasterCentre.setProgress((int) mDevice.SPEAKER_CENTRE_CHANNEL);
            mSeekbarMasterSub.setProgress((int) mDevice.SPEAKER_SUB_CHANNEL);
            mSeekbarMasterRearleft.setProgress((int) mDevice.SPEAKER_REAR_LEFT_CHANNEL);
            mSeekbarMasterRearRight.setProgress((int) mDevice.SPEAKER_REAR_RIGHT_CHANNEL);
            mSeekbarMasterSideLeft.setProgress((int) mDevice.SPEAKER_SIDE_LEFT_CHANNEL);
            mSeekbarMasterSideRight.setProgress((int) mDevice.SPEAKER_SIDE_RIGHT_CHANNEL);
        }
        // The two-channel sections load their ONE and TWO fields whatever the output mode.
        mSeekbarSPDIFOne.setProgress((int)mDevice.SPDIF_CHANNEL_ONE);
        mSeekbarSPDIFTwo.setProgress((int)mDevice.SPDIF_CHANNEL_TWO);
        mSeekbarMicMonitoringOne.setProgress((int)mDevice.MIC_INPUT_MONITORING_CHANNEL_ONE);
        mSeekbarMicMonitoringTwo.setProgress((int)mDevice.MIC_INPUT_MONITORING_CHANNEL_TWO);
        mSeekbarLineInMonitoringOne.setProgress((int)mDevice.LINE_INPUT_MONITORING_CHANNEL_ONE);
        mSeekbarLineInMonitoringTwo.setProgress((int)mDevice.LINE_INPUT_MONITORING_CHANNEL_TWO);
        mSeekbarMicOne.setProgress((int)mDevice.MIC_INPUT_CHANNEL_ONE);
        mSeekbarMicTwo.setProgress((int)mDevice.MIC_INPUT_CHANNEL_TWO);
        mSeekbarLineInOne.setProgress((int)mDevice.LINE_INPUT_CHANNEL_ONE);
        mSeekbarLineInTwo.setProgress((int)mDevice.LINE_INPUT_CHANNEL_TWO);
        mSeekbarWhatUHearOne.setProgress((int)mDevice.WHAT_U_HEAR_CHANNEL_ONE);
        mSeekbarWhatUHearTwo.setProgress((int)mDevice.WHAT_U_HEAR_CHANNEL_TWO);
    }

    /**
     * Sets each mute button's selected state from the cached flags, so a selected button shows
     * that the flag is true. When mDevice is null, no view is touched. The SPDIF buttons follow
     * the same Accent split as updateDeviceTypeView.
     */
    private void updateMuteState() {
        if(mDevice != null) {
            if (DeviceUtils.isAccentBLE(mDevice.NAME))
                mImgBtnSPDIFMute.setSelected(mDevice.SPDIF_MUTE);
            else {
                mImgBtnSPDIFInputMonitoringMute.setSelected(mDevice.SPDIF_INPUT_MONITORING_MUTE);
                mImgBtnSPDIFInputMute.setSelected(mDevice.SPDIF_INPUT_MUTE);
            }

            mImgBtnMasterMute.setSelected(mDevice.MASTER_MUTE);
            mImgBtnMicMonitoringMute.setSelected(mDevice.MIC_INPUT_MONITORING_MUTE);
            mImgBtnLineInMonitoringMute.setSelected(mDevice.LINE_INPUT_MONITORING_MUTE);
            mImgBtnMicMute.setSelected(mDevice.MIC_INPUT_MUTE);
            mImgBtnLineInMute.setSelected(mDevice.LINE_INPUT_MUTE);
            mImgBtnWhatUHearMute.setSelected(mDevice.WHAT_U_HEAR_MUTE);
            // Inverted: the box is checked when AGC_DISABLE is false, matching the negated value
            // that onClick sends.
            mCheckboxMicBoost.setChecked(!mDevice.AGC_DISABLE);
        }
    }

    /**
     * Sets the header text and ACTIVE_TYPE for the two recognised models; any other device name
     * leaves both unchanged. Accent devices decide by isHeadphoneProcessing and show a composed
     * output string. Auris devices decide by HEADPHONE_VIRTUALIZATION alone and also hide the
     * master balance button. Example: an Accent device with mask 1 and virtualization on shows the
     * speakers-with-virtualization header and gets ACTIVE_TYPE 2.
     */
    private void updatePlaybackMode() {

        // ACTIVE_TYPE: 2 for headphone processing, 1 for speakers
        if(DeviceUtils.isAccentBLE(mDevice.NAME)) {
            mTvMasterOutputHeader.setText(getOutputString());
            ACTIVE_TYPE = isHeadphoneProcessing() ? 2 : 1;
        } else if(DeviceUtils.isAurisBLE(mDevice.NAME)) {
            mImgBtnMasterBalance.setVisibility(View.GONE);
            // setText with a resource id looks the string up itself, so getResources is not needed
            // on this branch.
            mTvMasterOutputHeader.setText(mDevice.HEADPHONE_VIRTUALIZATION ? R.string.headphones : R.string.speakers);

            ACTIVE_TYPE = mDevice.HEADPHONE_VIRTUALIZATION ? 2 : 1;
        }
    }

    /**
     * Balance buttons are visible only for Accent devices; for other models the channel panels
     * cannot be opened, because only these buttons toggle them.
     */
    private void updateBalanceView(){
        if(DeviceUtils.isAccentBLE(mDevice.NAME)) {
            mImgBtnMasterBalance.setVisibility(View.VISIBLE);
            mImgBtnSPDIFBalance.setVisibility(View.VISIBLE);
            mImgBtnMicMonitoringBalance.setVisibility(View.VISIBLE);
            mImgBtnLineInMonitoringBalance.setVisibility(View.VISIBLE);
            mImgBtnMicBalance.setVisibility(View.VISIBLE);
            mImgBtnLineInBalance.setVisibility(View.VISIBLE);
            mImgBtnWhatUHearBalance.setVisibility(View.VISIBLE);
        } else {
            mImgBtnMasterBalance.setVisibility(View.GONE);
            mImgBtnSPDIFBalance.setVisibility(View.GONE);
            mImgBtnMicMonitoringBalance.setVisibility(View.GONE);
            mImgBtnLineInMonitoringBalance.setVisibility(View.GONE);
            mImgBtnMicBalance.setVisibility(View.GONE);
            mImgBtnLineInBalance.setVisibility(View.GONE);
            mImgBtnWhatUHearBalance.setVisibility(View.GONE);
        }
    }

    /**
     * Full reload, used on connect broadcasts and on resume. It applies section visibility first,
     * then header and ACTIVE_TYPE, then levels, then channels for Accent devices only, and finally
     * mute states. Every setProgress here reaches onProgressChanged with fromUser false, so
     * nothing is sent to the device.
     */
    private void refreshView() {
        updateDeviceTypeView();
        updatePlaybackMode();
        updateMasterVolume();
        if(DeviceUtils.isAccentBLE(mDevice.NAME))
            updateChannelVolume();
        updateMuteState();
    }

    /**
     * Only delegates to the base class.
     */
    @Override
    public void onStart(){
        super.onStart();
    }

    /**
     * Registers the receiver again after a pause and reloads every view when a device is
     * connected, because broadcasts sent while the fragment was paused were not received.
     */
    @Override
    public void onResume()
    {
        super.onResume();
        registerMainIntentReceiver();

        if(mDeviceManager.isDeviceConnected()) {
            refreshView();
        }
    }

    /**
     * Stops receiving broadcasts while the fragment is not in the foreground and releases the
     * MixerHelper singleton on every pause.
     */
    @Override
    public void onPause(){
        super.onPause();
        unregisterMainIntentReceiver();
        MixerHelper.getInstance().release();
    }

    /**
     * Only delegates to the base class; receiver cleanup already happened in onPause.
     */
    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Only delegates to the base class.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
