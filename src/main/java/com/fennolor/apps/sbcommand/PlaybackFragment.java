/*
 * Shows and changes a connected device's playback output settings: speaker or headphone output,
 * direct mode, the selected filter, headphone gain and headphone virtualization. onAttach stores
 * the host as a completion listener, and onActivityCreated runs onInitialize, which binds views,
 * wires the listeners and registers a broadcast receiver. onResume re-registers that receiver,
 * asks a connected device for its feature controls, and redraws through refreshView; onPause
 * unregisters it. Taps send commands through MalcolmHelper or the remote manager, then redraw from
 * fields of the shared SbxDevice. Broadcasts from the device logic trigger the same redraw
 * methods.
 */
package com.fennolor.apps.sbcommand;

import android.arch.lifecycle.ViewModelProviders;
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
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennolor.apps.sbcommand.DeviceComHelper.MalcolmHelper;
import com.fennolor.apps.sbcommand.ViewModel.SoundExperienceViewModel;
import com.fennolor.lib.protocolmgr.definitions.FeatureControl;
import com.fennolor.lib.protocolmgr.definitions.SpeakerOutputTarget;
import com.fennolor.logic.sbxapplogic.DeviceUtils;
import com.fennolor.logic.sbxapplogic.SbxDevice;
import com.fennolor.logic.sbxapplogic.SbxDeviceManager;

public class PlaybackFragment extends Fragment
{
    private final String TAG = "PlaybackFragment";
    /**
     * Static, so it is shared by all instances; convertFilterIDtoItemPosition writes it and keeps
     * the old value when FILTER_ID matches no named filter.
     */
    public static String SELECTED_FILTER;
    /**
     * Compared with mDevice.FILTER_ID in convertFilterIDtoItemPosition; 3 has no constant here and
     * lands in the default branch.
     */
    public static final int UNKNOWN_FILTER_ID = 0;
    public static final int FAST_ROLL_OFF_MINIMUM_PHASE_FILTER_ID = 1;
    public static final int SLOW_ROLL_OFF_MINIMUM_PHASE_FILTER_ID = 2;
    public static final int FAST_ROLL_OFF_NORMAL_PHASE_FILTER_ID = 4;
    public static final int SLOW_ROLL_OFF_NORMAL_PHASE_FILTER_ID = 5;
    public static final int SUPER_SLOW_ROLL_OFF_FILTER_ID = 6;

    private FragmentCompleteListener mListener;
    private LinearLayout mSpeakerOutput;
    private TextView mTvOutputSpeaker;
    private TextView mTvPlaybackDesc;
    private ImageButton mSpeakerSetting;
    private LinearLayout mHeadphoneOutput;
    private ImageButton mHeadphoneSetting;
    private ImageButton mFilter;
    private LinearLayout mllFilter;
    private SoundExperienceViewModel soundExpViewModel;
    private TextView mTvOutputHeadphone;

    private TextView mTvHeadphoneGain;
    private TextView mTvFilter;
    private ImageView mIvHeadphoneIcon;
    private ImageView mIvSpeakerIcon;
    private ImageView mSwitchDirectModel;

    private SbxDeviceManager mDeviceManager;
    private SbxDevice mDevice;

    private View mViewFilter;
    private View mViewDirectMode;
    private boolean isDirectModeSupported = false;

    private CheckBox mHeadphoneVirtualization;
    private TextView textViewHeadphoneVirtualizationInfo;

    private boolean mIsBroadcastListenerRegistered = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View root = inflater.inflate(R.layout.fragment_playback, container, false);
        // mListener was set in onAttach, which the fragment lifecycle runs before onCreateView;
        // the host is told loading is complete before the view is returned.
        mListener.onFragmentLoadingComplete();
        return root;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A host that does not implement FragmentCompleteListener fails here, at attach time,
            // instead of later in onCreateView.
            mListener = (FragmentCompleteListener) context;
        }
        catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement OnCompleteListener");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onInitialize calls getView(), which is only non-null once onCreateView has returned a
        // view, as it has by this callback.
        onInitialize();
    }

    private void onInitialize()
    {
        // mDevice is fetched once here and not reassigned elsewhere in this class; every later
        // read of device state goes through this reference.
        mDeviceManager = AppServices.getInstance().getDeviceManager();
        mDevice = mDeviceManager.getDevice();
        // Keeps an already obtained view model when onInitialize runs again for a recreated view.
        if(soundExpViewModel == null) {
            soundExpViewModel = ViewModelProviders.of(this).get(SoundExperienceViewModel.class);
        }
        mSpeakerSetting = getView().findViewById(R.id.iv_speaker_setting);
        mHeadphoneSetting = getView().findViewById(R.id.iv_headphone_setting);
        mSwitchDirectModel = getView().findViewById(R.id.direct_mode_switch);
        mSpeakerOutput = getView().findViewById(R.id.ll_speaker_output);
        mHeadphoneOutput = getView().findViewById(R.id.ll_headphone_output);
        mFilter = getView().findViewById(R.id.imageButton_filter);
        mllFilter = getView().findViewById(R.id.ll_filter);
        mHeadphoneVirtualization = getView().findViewById(R.id.checkBox_headphone_virtualization);
        textViewHeadphoneVirtualizationInfo = getView().findViewById(R.id.textView_headphone_virtualization_info);
        mTvHeadphoneGain = getView().findViewById(R.id.tv_headphone_gain);
        mTvFilter = getView().findViewById(R.id.tv_filter);
        mIvHeadphoneIcon = getView().findViewById(R.id.ic_headphones);
        mIvSpeakerIcon = getView().findViewById(R.id.ic_speakers);
        mTvOutputHeadphone = getView().findViewById(R.id.tv_output_headphones);
        mTvOutputSpeaker = getView().findViewById(R.id.tv_output_speakers);
        mTvPlaybackDesc = getView().findViewById(R.id.tv_output_config);
        mViewFilter = getView().findViewById(R.id.view_filter);
        mViewDirectMode = getView().findViewById(R.id.view_direct_mode);

        addListener();
        // First registration; the flag it sets makes the registerMainIntentReceiver call in the
        // first onResume a no-op.
        registerMainIntentReceiver();
    }

    private void addListener()
    {
        mSpeakerSetting.setOnClickListener(mOnClickedListener);
        mHeadphoneSetting.setOnClickListener(mOnClickedListener);
        mSpeakerOutput.setOnClickListener(mOnClickedListener);
        mHeadphoneOutput.setOnClickListener(mOnClickedListener);
        mSwitchDirectModel.setOnClickListener(mOnClickedListener);
        mFilter.setOnClickListener(mOnClickedListener);
        mllFilter.setOnClickListener(mOnClickedListener);
        mHeadphoneVirtualization.setOnCheckedChangeListener(mOnCheckedChangeListener);
    }

    private View.OnClickListener mOnClickedListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // All clicks do nothing when no device is connected except blink the bottom bar, so no
            // command is sent to an absent device.
            if(mDeviceManager.isDeviceConnected()) {
                int btnID = v.getId();
                switch (btnID) {
                    case R.id.iv_speaker_setting:
                        MainActivity.pushFragment(getActivity(), -1, new SpeakerFragment(), SpeakerFragment.class.getName(), getString(R.string.speakers));
                        break;
                    case R.id.iv_headphone_setting:
                        MainActivity.pushFragment(getActivity(), -1, new HeadphonesFragment(), HeadphonesFragment.class.getName(), getString(R.string.headphones));
                        break;
                    case R.id.direct_mode_switch:
                        // Sends the inverse of the cached DIRECT_MODE, but the switch is then
                        // drawn from mDevice.DIRECT_MODE, not from the value sent; the
                        // REFRESH_SETTINGS broadcast redraws it again through
                        // updateDirectModeSettings.
                        MalcolmHelper.getInstance().setDirectModeOnOff(!mDevice.DIRECT_MODE);
                        mSwitchDirectModel.setSelected(mDevice.DIRECT_MODE);
                        break;
                    case R.id.ll_speaker_output:
                        if (mDeviceManager != null) {
                            // Accent devices pick the output with a SET_OUTPUT operation and an
                            // output mask; other devices express speaker versus headphone as
                            // virtualization off or on.
                            if(DeviceUtils.isAccentBLE(mDevice.NAME)) {
                                mDeviceManager.getRemoteManager().setOutputTarget(SpeakerOutputTarget.OPERATIONS.SET_OUTPUT.getValue(),
                                        SpeakerOutputTarget.OUTPUTMASK.LINE_OUT.getMask());
                            } else {
                                MalcolmHelper.getInstance().setHeadphoneVirtualizationOnOff(false);
                            }
                        }
                        // Redraws from the device fields, which may not yet reflect the command;
                        // REFRESH_OUTPUT_TARGET triggers another redraw.
                        updateOutputSelectionUI();
                        break;
                    case R.id.ll_headphone_output:
                        if (mDeviceManager != null) {
                            if(DeviceUtils.isAccentBLE(mDevice.NAME)) {
                                mDeviceManager.getRemoteManager().setOutputTarget(SpeakerOutputTarget.OPERATIONS.SET_OUTPUT.getValue(),
                                        SpeakerOutputTarget.OUTPUTMASK.HEADPHONE.getMask());
                            } else {
                                MalcolmHelper.getInstance().setHeadphoneVirtualizationOnOff(true);
                            }
                        }
                        updateOutputSelectionUI();
                        break;
                    // The filter row and its button fall through to the same navigation.
                    case R.id.ll_filter:
                    case R.id.imageButton_filter:
                        MainActivity.pushFragment(getActivity(), -1, new FilterFragment(), FilterFragment.class.getName(), getString(R.string.filters));
                        break;
                }
            } else {
                MainActivity.blinkBottomBar(getActivity());
            }
        }
    };

    /**
     * Public because the receiver calls it for REFRESH_SETTINGS as well as updateAllButtonStatus.
     */
    public void updateDirectModeSettings() {
        mSwitchDirectModel.setSelected(mDevice.DIRECT_MODE);
    }

    /* Control Checkbox for virtualization */
    private CheckBox.OnCheckedChangeListener mOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Forwards the user's choice straight to the device; updateAllButtonStatus detaches
            // this listener while it syncs the box.
            if(isChecked) {
                MalcolmHelper.getInstance().setHeadphoneVirtualizationOnOff(true);
            } else {
                MalcolmHelper.getInstance().setHeadphoneVirtualizationOnOff(false);
            }
        }
    };

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Needed because onPause unregisters the receiver; on the first resume the flag is already
        // true from onInitialize, so nothing is registered twice.
        registerMainIntentReceiver();
        if(mDeviceManager!=null){
            if(mDeviceManager.isDeviceConnected()){
                // refreshView below draws from the currently cached device state and does not wait
                // for this query.
                mDeviceManager.getRemoteManager().queryFeatureControl();
            }
        }
        refreshView();
    }

    private void refreshView()
    {
        // Visibility by device type first, then selection states, then the filter label.
        updateDeviceTypeUI();
        updateAllButtonStatus();
        convertFilterIDtoItemPosition();
    }

    private void updateDeviceTypeUI()
    {
        // Accent shows headphone gain, headphone settings and the virtualization controls; Auris
        // hides them; any other name is only logged and the views keep their previous visibility.
        if( DeviceUtils.isAccentBLE(mDevice.NAME) ) {
            mTvPlaybackDesc.setText(R.string.dashboard_playback_desc);
            mTvOutputSpeaker.setText(R.string.speakers_line_out);
            mTvHeadphoneGain.setVisibility(View.VISIBLE);
            mHeadphoneSetting.setVisibility(View.VISIBLE);
            mHeadphoneVirtualization.setVisibility(View.VISIBLE);
            textViewHeadphoneVirtualizationInfo.setVisibility(View.VISIBLE);
        } else if(DeviceUtils.isAurisBLE(mDevice.NAME)) {
            mTvPlaybackDesc.setText(R.string.dashboard_playback_connect_to);
            mTvOutputSpeaker.setText(R.string.speakers);
            mTvHeadphoneGain.setVisibility(View.GONE);
            mHeadphoneSetting.setVisibility(View.GONE);
            mHeadphoneVirtualization.setVisibility(View.GONE);
            textViewHeadphoneVirtualizationInfo.setVisibility(View.GONE);
        } else {
            Log.w(TAG, "WARNING! updateDeviceTypeUI Device " + mDevice.NAME + " not handled!");
        }
        // The filter row is hidden for devices flagged as not supporting filters.
        mViewFilter.setVisibility(mDevice.IS_UNSUPPORTED_FILTER ? View.GONE : View.VISIBLE);

        // Handle Direct Mode Visibility
        int visibility = View.GONE;
        isDirectModeSupported = mDeviceManager.getRemoteManager().isFeatureControlSupported(FeatureControl.FEATURE_ID.DIRECT_MODE_SUPPORT.getValue() + 1);
        // Direct mode is shown only when the device is Accent or Auris2 and reports the feature as
        // supported; for example, a plain Auris device hides it even if supported.
        visibility = ( (DeviceUtils.isAccentBLE(mDevice.NAME) || DeviceUtils.isAuris2BLE(mDevice.NAME) ) && isDirectModeSupported == true )? View.VISIBLE : View.GONE;
        mViewDirectMode.setVisibility(visibility);
    }

    private void updateAllButtonStatus()
    {
        // Returns without touching the views when there is no manager, no connection or no device,
        // so a disconnect leaves the last drawn state on screen.
        if(mDeviceManager==null || (mDeviceManager!=null && !mDeviceManager.isDeviceConnected()) || mDevice==null){
            return;
        }
        updateDirectModeSettings();
        updateOutputSelectionUI();
        // Only Accent devices get the gain label updated here, matching updateDeviceTypeUI, which
        // shows that label only for Accent.
        if( DeviceUtils.isAccentBLE(mDevice.NAME) )
            updateHeadphoneGain();
        // The listener is detached while the box follows the device, so a state read back before
        // the user's last choice arrived is not sent back to the device.
        mHeadphoneVirtualization.setOnCheckedChangeListener(null);
        mHeadphoneVirtualization.setChecked(mDevice.HEADPHONE_VIRTUALIZATION);
        mHeadphoneVirtualization.setOnCheckedChangeListener(mOnCheckedChangeListener);
    }

    public void convertFilterIDtoItemPosition(){
        Log.d(TAG,"convertFilterIDtoItemPosition");
        if(mDevice == null) {
            return;
        }
        // Example: FILTER_ID 4 sets the fast normal filter label. 0 logs and falls through to
        // default; 3 or any other value leaves SELECTED_FILTER as it was, which is null until a
        // known filter is first seen.
        switch (mDevice.FILTER_ID){
            case  FAST_ROLL_OFF_MINIMUM_PHASE_FILTER_ID:
                SELECTED_FILTER = getString(R.string.filters_fast_minimum);
                break;
            case  SLOW_ROLL_OFF_MINIMUM_PHASE_FILTER_ID:
                SELECTED_FILTER = getString(R.string.filters_slow_minimum);
                break;
            case  FAST_ROLL_OFF_NORMAL_PHASE_FILTER_ID:
                SELECTED_FILTER = getString(R.string.filters_fast_normal);
                break;
            case  SLOW_ROLL_OFF_NORMAL_PHASE_FILTER_ID:
                SELECTED_FILTER = getString(R.string.filters_slow_normal);
                break;
            case  SUPER_SLOW_ROLL_OFF_FILTER_ID:
                SELECTED_FILTER = getString(R.string.filters_super_slow);
                break;
            case  UNKNOWN_FILTER_ID:
                Log.d(TAG,"UNKNOWN_FILTER_ID");
            default:
                break;
        }
        mTvFilter.setText(SELECTED_FILTER);
    }


    //Register Listener for supported interested Intents based on action.
    private void registerMainIntentReceiver() {
        // The flag is set after this block either way, so repeated calls register the receiver
        // once.
        if(!mIsBroadcastListenerRegistered) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.fennolor.logic.sbxapplogic.action.OnDeviceConnected");
            filter.addAction("com.fennolor.logic.sbxapplogic.action.OnDeviceDisconnected");
            filter.addAction("com.fennolor.logic.sbxapplogic.action.REFRESH_SETTINGS");
            filter.addAction("com.fennolor.logic.sbxapplogic.action.REFRESH_OUTPUT_TARGET");
            getActivity().registerReceiver(mIntentActionReceiver, filter);
        }
        mIsBroadcastListenerRegistered = true;
    }

    private void unregisterMainIntentReceiver() {
        if(mIsBroadcastListenerRegistered) {
            // Skipped when not registered because Context.unregisterReceiver throws
            // IllegalArgumentException for a receiver that is not registered.
            getActivity().unregisterReceiver(mIntentActionReceiver);
        }
        mIsBroadcastListenerRegistered = false;
    }

    private BroadcastReceiver mIntentActionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only the four actions added in registerMainIntentReceiver reach here; a disconnect
            // is only logged, and the views keep their last state.
            switch (action){
                case "com.fennolor.logic.sbxapplogic.action.OnDeviceConnected":
                    Log.d(TAG,"ACTION_ON_DEVICE_CONNECTED");
                    refreshView();
                    break;
                case "com.fennolor.logic.sbxapplogic.action.OnDeviceDisconnected":
                    Log.d(TAG,"ACTION_ON_DEVICE_DISCONNECTED");
                    break;
                case "com.fennolor.logic.sbxapplogic.action.REFRESH_SETTINGS":
                    Log.d(TAG,"ACTION_REFRESH_SETTINGS");
                    // updateDirectModeSettings runs even when disconnected, while
                    // updateAllButtonStatus returns early in that case.
                    updateDirectModeSettings();
                    updateAllButtonStatus();
                    break;
                case "com.fennolor.logic.sbxapplogic.action.REFRESH_OUTPUT_TARGET":
                    Log.d(TAG,"ACTION_REFRESH_OUTPUT_TARGET");
                    updateOutputSelectionUI();
                    break;
            }
        }
    };

    private void updateOutputSelectionUI()
    {
        // For Accent, both the selection highlight and which settings button is clickable follow
        // isHeadphoneProcessing, so only the active output's settings button responds; the two
        // branches cover both results. Other devices set only the highlight, from the
        // virtualization flag.
        if( DeviceUtils.isAccentBLE(mDevice.NAME) ) {
            if(!isHeadphoneProcessing()) {
                mSpeakerOutput.setSelected(true);
                mHeadphoneOutput.setSelected(false);
                mSpeakerSetting.setSelected(true);
                mHeadphoneSetting.setSelected(false);
                mSpeakerSetting.setClickable(true);
                mHeadphoneSetting.setClickable(false);
            } else if(isHeadphoneProcessing()) {
                mSpeakerOutput.setSelected(false);
                mHeadphoneOutput.setSelected(true);
                mSpeakerSetting.setSelected(false);
                mHeadphoneSetting.setSelected(true);
                mSpeakerSetting.setClickable(false);
                mHeadphoneSetting.setClickable(true);
            }
        } else {
             mSpeakerOutput.setSelected(!mDevice.HEADPHONE_VIRTUALIZATION);
             mHeadphoneOutput.setSelected(mDevice.HEADPHONE_VIRTUALIZATION);
        }
    }

    private void updateHeadphoneGain()
    {
        // Made visible here because the caller runs it only for Accent devices, where the gain
        // label applies.
        mTvHeadphoneGain.setVisibility(View.VISIBLE);

        if(mDevice!=null) {
            String modeText = "";
            // The gain word, high or normal, is inserted into the headphones_mode template with
            // String.format.
            if (mDevice.HEADPHONE_HIGH_GAIN)
                modeText = String.format(getResources().getString(R.string.headphones_mode), getResources().getString(R.string.headphone_gain_high));
            else
               modeText = String.format(getResources().getString(R.string.headphones_mode), getResources().getString(R.string.headphone_gain_normal));
            mTvHeadphoneGain.setText(modeText);
        }
    }

    private boolean isHeadphoneProcessing()
    {
        boolean status = false;
        // True when virtualization is on or the mask equals 0x4 exactly; for example, a mask of
        // 0x5 with virtualization off gives false.
        if(mDevice.HEADPHONE_VIRTUALIZATION || mDevice.ACTIVE_OUTPUT_SOURCE_MASK == 0x4) {
            status = true;
        }
        return status;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The receiver is registered from onActivityCreated and onResume, and removed here.
        unregisterMainIntentReceiver();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
