/*
 * Shows a device settings screen whose rows (audio prompts, auto standby, USB audio connectivity,
 * factory reset, firmware update, backup and restore, tutorial) mirror and change the connected
 * device's feature state. Each onResume binds views in OnInitialize, wires click listeners, asks
 * the remote manager to query feature and audio prompt control, then runs refreshUI. refreshUI
 * reads supported and enabled flags from the remote manager and the shared SbxDevice fields to
 * show, hide and fill the rows. A broadcast receiver, live only between onResume and onPause,
 * reruns refreshUI on refresh or disconnect. A main-thread Handler closes the reboot wait dialog
 * after a reset, and firmware manager callbacks toggle the update badge.
 */
package com.fennolor.apps.sbcommand;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.fennolor.apps.sbcommand.DeviceComHelper.MalcolmHelper;
import com.fennolor.apps.superxfimanager.SXFI.Main.SbxSXFIManager;
import com.fennolor.apps.superxfimanager.SXFI.Main.SbxSXFIManagerExt;
import com.fennolor.libs.database.DeviceDatabase;
import com.fennolor.logic.sbxapplogic.DeviceUtils;
import com.fennolor.logic.sbxapplogic.SbxDevice;
import com.fennolor.logic.sbxapplogic.SbxDeviceManager;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The host context must implement FragmentCompleteListener, which onAttach enforces. The fragment
 * receives UpdateFirmwareListener callbacks from onActivityCreated until onDestroyView removes it.
 */
public class SpeakerSettingsFragment extends Fragment implements UpdateFirmwareManager.UpdateFirmwareListener {

	private static final String TAG = "SBCommand." + SpeakerSettingsFragment.class.getSimpleName();

	/**
	 * UNKNOWN is the container id passed to pushFragment for the UAC screen and the start value of
	 * mProgressAction.
	 */
	public static final int UNKNOWN                 = -1;
    /**
     * Values passed to setFeatureState for auto sleep; FEATURE_DISABLE is also the first argument
     * of every setAudioPromptControl call below.
     */
    public static final int FEATURE_DISABLE         = 0x00;
    public static final int FEATURE_ENABLE          = 0x01;

	/**
	 * Only MSG_DISMISS_PROGRESSDIALOG does work in mHandler. The refresh, settings, indicator and
	 * button-profile codes only log, and the other codes fall through the switch.
	 */
	public static final int MSG_POST                      = 0x00;
	public static final int MSG_REFRESH_DEVICE            = 0x01;
	public static final int MSG_UPDATE_SETTINGS           = 0x02;
	public static final int MSG_UPDATE_INDICATOR          = 0x03;
    public static final int MSG_SYNC_BUTTON_PROFILE       = 0x04;
    public static final int MSG_SHOW_VERSION              = 0x05;
	public static final int MSG_DISMISS_PROGRESSDIALOG    = 0x06;
	public static final int MSG_SHOW_PROGRESS             = 0x07;
	public static final int MSG_HIDE_PROGRESS             = 0x08;

    /**
     * Equals the number of message codes above, 0x00 through 0x08.
     */
    public static final int MESSAGE_COUNT           = 0x09;

    // Feature control supported list
    public static final int DIRECT_MODE_SUPPORT					= 0x06;
    public static final int HEADPHONE_HIGH_GAIN_SUPPORT			= 0x07;
    public static final int AUTO_SLEEP							= 0x0C;
    public static final int SAVING_HEADPHONE_HIGH_GAIN_SUPPORT  = 0x15;
    public static final int HEADPHONE_VIRTUALIZATION_SUPPORT    = 0x16;
    public static final int AUDIO_PROMPT_SUPPORT                = 0x17;
    public static final int ENABLE_UAC2_SUPPORT                 = 0x1B;

	private static final int[] AUDIOPROMPT_VALUES_STRID = new int[]{R.string.no_prompts, R.string.tone_voice_prompts, R.string.tone_prompts};
    private static final int[] AUDIOPROMPT_STATES = new int[]{};
	/**
	 * Maps prompt modes 0, 1 and 2 to themselves. The spinner listener sends these values with
	 * setAudioPromptControl and stores them in mDevice.VOICE_PROMPT.
	 */
	private static final int[] AUDIOPROMPT_STATES_TO_POS = new int[]{0,1,2};
	/**
	 * Static, so it outlives fragment instances. The first onItemSelected callback in the process
	 * is not sent to analytics; later ones are.
	 */
	private static boolean mIsAudioPromptReady = false;

	private FragmentCompleteListener mListener;

	private SbxDeviceManager mDeviceManager = null;
	private SbxDevice mDevice = null;
	private boolean mIsBroadcastListenerRegistered = false;

	private Spinner mAudioPromptSpinner = null;
	private ImageView mAudioPromptSwitch = null;
	private ArrayAdapter<String> mAudioPromptSpinnerAdapter = null;
	private AdapterView.OnItemSelectedListener mAudioPromptSpinnerItemSelectedListener = null;
	/**
	 * Backing list of the spinner adapter. It is cleared and refilled in place so the adapter,
	 * built over this same list instance, sees new labels after notifyDataSetChanged.
	 */
	private ArrayList<String> AUDIOPROMPT_VALUES_SUPPORTED = new ArrayList<>();
	private boolean LAYOUT_TABLET_LANDSCAPE = false;
	private boolean LAYOUT_TABLET_PORTRAIT = false;
	/**
	 * Chooses 14 versus 18 text size in the spinner's closed and drop-down rows.
	 */
	private boolean LAYOUT_PHONE_PORTRAIT = true;

	private View mLaunchTutorialView = null;

	boolean mIsUSBAudioConnectivitySupported = false;
	private View mUsbAudioConnectivityView = null;
	private View mUacSelection;
	private TextView mUacSelectionText;
	private ImageButton mImageButtonUacSelection;
	private View mPcMacPs4NintendoRadio = null;
	private View mPcMacOnlyRadio = null;

	private View mSpeakerResetDefaultView = null;
	private View mSpeakerFirmwareUpdateView = null;
	private TextView mSpeakerFirmwareUpdateText = null;
	private TextView mSpeakerFirmwareUpdateDesc = null;
	private TextView mSpeakerFirmwareUpdateNum = null;
	private AlertDialog mAlertDialog = null;
	private ProgressDialog mProgressDialog = null;
	private int mProgressAction = UNKNOWN;
	private String mUserName = "username";

	boolean mIsAutoSleepSupported = false;
	private View mSpeakerAutoShutDownView = null;
	private TextView autoSleepDesc;
	private CheckBox cbAutoshut;
	ImageView imgFirmwareUpdateDetect;
	/**
	 * Works like mIsAudioPromptReady for the auto standby checkbox: the first checked change in
	 * the process is not reported to analytics.
	 */
	private static boolean mIsAutoStandbyReady = false;
	private UpdateFirmwareManager updateFirmwareManager;
	private View mSpeakerBackRestoreView;

	boolean mIsAudioPromptSupported = false;
	private LinearLayout mVoicePromptView;

	/**
	 * Actions other than the three filtered ones are ignored, and so is a null action.
	 */
	private BroadcastReceiver mIntentActionReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action == null)
				return;

			switch (action) {
				case "com.fennolor.logic.sbxapplogic.action.OnDeviceConnected":
					Log.d(TAG, "ACTION_ON_DEVICE_CONNECTED");
					break;
				case "com.fennolor.logic.sbxapplogic.action.OnDeviceDisconnected":
					Log.d(TAG, "ACTION_ON_DEVICE_DISCONNECTED");
                    // With the mode count at zero, updateVoicePromptSettings rebuilds the spinner
                    // with no entries.
                    mDevice.VOICE_PROMPT = -1;
					mDevice.VOICE_PROMPT_MODE_COUNT = 0;
                    // mIsAutoSleepSupported is only recomputed while connected, so clearing it
                    // here is what hides the auto standby row after a disconnect.
                    mIsAutoSleepSupported = false;
                    // Replaces any pending dismissal. A reboot wait therefore ends 3 s after the
                    // device drops, rather than at the 50 s timer set in waitForReboot.
                    mHandler.removeMessages(MSG_DISMISS_PROGRESSDIALOG);
                    mHandler.sendEmptyMessageDelayed(MSG_DISMISS_PROGRESSDIALOG, 3000);
					refreshUI();
					break;
				case "com.fennolor.logic.sbxapplogic.action.REFRESH_SETTINGS":
					Log.d(TAG, "ACTION_REFRESH_SETTINGS");
					// voicePrompt rebuilds the adapter with the listener detached, then refreshUI
					// sets the selection and reattaches the listener.
					voicePrompt();
			        refreshUI();
					break;
				default:
					break;
			}
		}
	};
	/**
	 * Shared by the audio prompt switch and both UAC selection views. Clicks do nothing while no
	 * device is connected.
	 */
	private View.OnClickListener mOnClickedListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			if(mDeviceManager.isDeviceConnected()) {
				switch (view.getId()) {
					case R.id.switch_audio_prompts:
						// Sends the inverse of the cached AUDIO_PROMPT flag; the switch is then
						// redrawn from mDevice.AUDIO_PROMPT.
						MalcolmHelper.getInstance().setAudioPromptSupportOnOff(!mDevice.AUDIO_PROMPT);
						mAudioPromptSwitch.setSelected(mDevice.AUDIO_PROMPT);
						break;
					case R.id.image_button_uac_selection:
					case R.id.ll_uac_selection:
						MainActivity.pushFragment(getActivity(), UNKNOWN, new UacFragment(), UacFragment.class.getName(), getString(R.string.usb_audio_connectivity));
						break;
				}
			}
		}
	};
	/**
	 * The no-argument Handler binds to the looper of the thread that creates the fragment. That
	 * lets the Timer thread in waitForReboot post a dismissal that runs on the UI thread.
	 */
	public final Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case MSG_REFRESH_DEVICE:
					Log.d(TAG, "[MSG_REFRESH_DEVICE]");
					break;
				case MSG_UPDATE_SETTINGS:
					Log.d(TAG, "[MSG_UPDATE_SETTINGS]");
					break;
				case MSG_UPDATE_INDICATOR:
					Log.d(TAG, "[MSG_UPDATE_INDICATOR]");
					break;
				case MSG_SYNC_BUTTON_PROFILE:
					Log.d(TAG, "[MSG_SYNC_BUTTON_PROFILE]");
					break;
				case MSG_DISMISS_PROGRESSDIALOG:
					Log.d(TAG, "[MSG_DISMISS_PROGRESSDIALOG]");
					if (mProgressDialog != null) {
						mProgressDialog.dismiss();
						mProgressDialog = null;
						// The shared default flag in SbxDeviceManager is cleared only when a wait
						// dialog was actually open.
						SbxDeviceManager.IS_SXFI_DEFAULT = false;
					}
                    // Runs even when no dialog was open, so a disconnect always refreshes the
                    // rows.
                    refreshUI();
					break;
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		View view = inflater.inflate(R.layout.fragment_speaker_settings, container, false);
		// The host is told loading is complete as soon as the layout is inflated; view fields are
		// only bound later, by OnInitialize in onResume.
		mListener.onFragmentLoadingComplete();
		return view;
	}

	@Override
	public void onCreate(Bundle savaedInstanceState){
		super.onCreate(savaedInstanceState);
	}

	@Override
	public void onAttach(Context context){
		super.onAttach(context);
		// A host that does not implement the listener fails at attach time with a descriptive
		// ClassCastException.
		try {
			mListener = (FragmentCompleteListener) context;
		} catch (final ClassCastException e) {
			throw new ClassCastException(context.toString() + " must implement OnCompleteListener");
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState){
		super.onActivityCreated(savedInstanceState);

		Log.d(TAG, "onActivityCreated");
		// The firmware manager is a singleton; init takes the activity, and this fragment
		// subscribes for badge updates. The online firmware check only runs while a device is
		// connected.
		mDeviceManager = AppServices.getInstance().getDeviceManager();
		mDevice = mDeviceManager.getDevice();
		updateFirmwareManager = UpdateFirmwareManager.getInstance();
		updateFirmwareManager.init(getActivity());
		updateFirmwareManager.addListener(this);
		if (mDeviceManager.isDeviceConnected()) {
			updateFirmwareManager.checkOnlineForFirmware();
		}
		registerMainIntentReceiver();
	}

	private void registerMainIntentReceiver() {
		// Both onActivityCreated and onResume call this method. The flag stops the same receiver
		// from being registered twice.
		if (!mIsBroadcastListenerRegistered) {
			IntentFilter iFilter = new IntentFilter();
			iFilter.addAction("com.fennolor.logic.sbxapplogic.action.REFRESH_SETTINGS");
			iFilter.addAction("com.fennolor.logic.sbxapplogic.action.OnDeviceDisconnected");
			iFilter.addAction("com.fennolor.logic.sbxapplogic.action.OnDeviceConnected");
			getActivity().registerReceiver(mIntentActionReceiver, iFilter);
		}
		mIsBroadcastListenerRegistered = true;
	}

	private void unregisterMainIntentReceiver() {
		// unregisterReceiver throws IllegalArgumentException for a receiver that is not
		// registered; the flag guards against that.
		if (mIsBroadcastListenerRegistered) {
			getActivity().unregisterReceiver(mIntentActionReceiver);
		}
		mIsBroadcastListenerRegistered = false;
	}

	/**
	 * Each step reads flags from the remote manager and writes bound views directly, so
	 * OnInitialize must already have run.
	 */
	public void refreshUI(){
        updateAllButtonStatus();
        updateVoicePromptSettings();
        updateAutoStandBySettings();
        updateUsbAudioConnectivity();
    }

	@Override
	public void onResume() {
		super.onResume();
		Log.d(TAG, "onResume");
		// Fetched again on each resume so that a device swapped while paused is picked up.
		mDeviceManager = AppServices.getInstance().getDeviceManager();
		mDevice = mDeviceManager.getDevice();
		// Must run before the binders below, because they check the view fields for null before
		// adding listeners.
		OnInitialize();
		registerMainIntentReceiver();

		initLaunchTutorial();
		// voicePrompt leaves the spinner disabled with no listener; the refreshUI call below sets
		// the selection and re-enables it.
		voicePrompt();
		usbAudioConnectivity();
		factoryReset();
		autoStandby();
		firmwareUpdate();
		backupAndRestore();

		if (mDeviceManager != null) {
			// The queries are only requested here. refreshUI reads whatever the remote manager
			// currently holds, and the REFRESH_SETTINGS broadcast reruns refreshUI.
			mDeviceManager.getRemoteManager().queryFeatureControl();
			mDeviceManager.getRemoteManager().queryAudioPromptControl();
		}
		if (mDeviceManager.isDeviceConnected()){
			updateFirmwareManager.checkOnlineForFirmware();
		}

        refreshUI();
		// Any failure in analytics, even an Error, is caught and logged so the screen still shows.
		try{
			AnalyticsUtils.sendScreenUsage(((SbxApplication) getActivity().getApplicationContext()), "Settings");
		}catch (Throwable e){
			e.printStackTrace();
		}
	}

	private void backupAndRestore(){
		if (mSpeakerBackRestoreView != null){
			mSpeakerBackRestoreView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Only acts while disconnected, by blinking the bottom bar; a connected click
					// does nothing here.
					if (!mDeviceManager.isDeviceConnected()){
						MainActivity.blinkBottomBar(getActivity());
					}
				}
			});
		}
	}

	private void updateAllButtonStatus() {
		// While disconnected the audio prompt row keeps its last visibility and switch state.
		if (mDeviceManager != null && mDeviceManager.isDeviceConnected() && mDevice != null) {
			updateAudioPromptSettings();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Broadcasts that arrive while paused are missed; onResume refreshes everything anyway.
		unregisterMainIntentReceiver();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Stops updateState from touching the badge view after the view is gone.
		updateFirmwareManager.removeListener(this);
	}

	// Populate views
	public void OnInitialize() {
		// getView is null before onCreateView or after the view is destroyed; the fields then keep
		// their previous values.
		if (getView() != null) {
			mLaunchTutorialView = getView().findViewById(R.id.tutorial_view);
			mAudioPromptSpinner = (Spinner) getView().findViewById(R.id.audio_prompts_spinner);
			mAudioPromptSwitch = (ImageView) getView().findViewById(R.id.switch_audio_prompts);
			mUsbAudioConnectivityView = getView().findViewById(R.id.usb_audio_connectivity_view);
			mUacSelection = getView().findViewById(R.id.ll_uac_selection);
			mUacSelectionText = (TextView) getView().findViewById(R.id.tv_uac_selection);
			mImageButtonUacSelection = (ImageButton) getView().findViewById(R.id.image_button_uac_selection);
			mSpeakerResetDefaultView = getView().findViewById(R.id.speaker_reset_default_view);
			mSpeakerAutoShutDownView = getView().findViewById(R.id.speaker_idle_view);
			mSpeakerBackRestoreView = getView().findViewById(R.id.speaker_back_restore_view);
			mSpeakerFirmwareUpdateView = getView().findViewById(R.id.speaker_firmware_update);
			cbAutoshut = (CheckBox) getView().findViewById(R.id.cb_enable_autoshut);
			mVoicePromptView = (LinearLayout) getView().findViewById(R.id.audio_prompts_view);
			autoSleepDesc = (TextView) getView().findViewById(R.id.speaker_idle_description);
			mLaunchTutorialView.setVisibility(MainActivity.IS_SHOW_TUTORIAL ? View.VISIBLE : View.GONE);
			imgFirmwareUpdateDetect = (ImageView) getView().findViewById(R.id.imgFirmwareUpdateDetect);

			// Only the audio prompt switch is wired here; usbAudioConnectivity attaches the same
			// listener to the UAC views.
			mAudioPromptSwitch.setOnClickListener(mOnClickedListener);
		}
	}

	private void initLaunchTutorial() {
		if (mLaunchTutorialView != null) {
			mLaunchTutorialView.setOnClickListener(view -> startActivity(new Intent(getContext(), Tutorial.class)));
		}
	}


	/**
	 * Detaching the listener keeps the selection changes made during a refresh from sending
	 * commands to the device. The spinner stays disabled until updateVoicePromptSettings
	 * reattaches the listener.
	 */
	private void voicePrompt() {

		spinnerAdapter();
		mAudioPromptSpinner.setOnItemSelectedListener(null);
		mAudioPromptSpinner.setEnabled(false);

    }

	/**
	 * Maps each mode code in VOICE_PROMPT_LIST to a label and skips unknown codes, then selects
	 * the index of VOICE_PROMPT in that list. Example: list [0, 2] with VOICE_PROMPT 2 gives
	 * labels [off, tone prompts] and selection 1.
	 */
	private void updateVoicePromptSettings() {
		if (mAudioPromptSpinner != null) {
			AUDIOPROMPT_VALUES_SUPPORTED.clear();
			if(mDevice.VOICE_PROMPT_MODE_COUNT > 0){
				for(int count = 0; count < mDevice.VOICE_PROMPT_MODE_COUNT; count++){
					int item = mDevice.VOICE_PROMPT_LIST.get(count);
					switch (item){
						case 0:
							AUDIOPROMPT_VALUES_SUPPORTED.add(getResources().getString(R.string.off));
							break;
						case 1:
							AUDIOPROMPT_VALUES_SUPPORTED.add(getResources().getString(R.string.tone_voice_prompts));
							break;
						case 2:
							AUDIOPROMPT_VALUES_SUPPORTED.add(getResources().getString(R.string.tone_prompts));
							break;
						default:
							break;
					}
				}
			}
			if (mAudioPromptSpinnerAdapter != null) {
				mAudioPromptSpinnerAdapter.notifyDataSetChanged();
			}
			// An exception from the selection step is logged so that the spinner still gets
			// re-enabled below.
			try {
				if (mDevice.VOICE_PROMPT_LIST != null) {
					Log.d(TAG, "index " + mDevice.VOICE_PROMPT_LIST.indexOf(mDevice.VOICE_PROMPT));
					mAudioPromptSpinner.setSelection(mDevice.VOICE_PROMPT_LIST.indexOf(mDevice.VOICE_PROMPT));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Reattached only after the selection is set, which pairs with the detach in
			// voicePrompt.
			mAudioPromptSpinner.setOnItemSelectedListener(mAudioPromptSpinnerItemSelectedListener);
			mAudioPromptSpinner.setEnabled(true);
		}
		if (mVoicePromptView != null) {
			boolean on = mDevice.VOICE_PROMPT_MODE_COUNT > 0;
		}
	}

	private void updateAudioPromptSettings(){
		// The supported flag is refreshed only while connected; otherwise the last value decides
		// the row's visibility.
		if(mDeviceManager.isDeviceConnected()){
			if (mDeviceManager != null) {
				mIsAudioPromptSupported = mDeviceManager.getRemoteManager().isFeatureControlSupported(AUDIO_PROMPT_SUPPORT);
				Log.d(TAG, "mIsAudioPromptSupported " + mIsAudioPromptSupported);
			}
		}
		if(mIsAudioPromptSupported) {
			mVoicePromptView.setVisibility(View.VISIBLE);
		}else {
			mVoicePromptView.setVisibility(View.GONE);
		}
		if(mDeviceManager != null && mDeviceManager.isDeviceConnected() && mDevice != null) {
			// Cached in mDevice.AUDIO_PROMPT so the switch click handler can send its inverse.
			mDevice.AUDIO_PROMPT = mDeviceManager.getRemoteManager().isFeatureControlEnabled(AUDIO_PROMPT_SUPPORT);
			mAudioPromptSwitch.setSelected(mDevice.AUDIO_PROMPT);
		}
	}

	/**
	 * Fills the label list the same way as updateVoicePromptSettings and builds a new styled
	 * adapter over it on every call. It also creates the selection listener, but only
	 * updateVoicePromptSettings attaches that listener.
	 */
	public void spinnerAdapter() {
		Log.d(TAG, "mDevice.VOICE_PROMPT_MODE_COUNT " + mDevice.VOICE_PROMPT_MODE_COUNT);
		AUDIOPROMPT_VALUES_SUPPORTED.clear();
		if (mDevice.VOICE_PROMPT_MODE_COUNT > 0) {
			for (int count = 0; count < mDevice.VOICE_PROMPT_MODE_COUNT; count++) {
				int item = mDevice.VOICE_PROMPT_LIST.get(count);
				switch (item) {
					case 0:
						AUDIOPROMPT_VALUES_SUPPORTED.add(getResources().getString(R.string.off));
						break;
					case 1:
						AUDIOPROMPT_VALUES_SUPPORTED.add(getResources().getString(R.string.tone_voice_prompts));
						break;
					case 2:
						AUDIOPROMPT_VALUES_SUPPORTED.add(getResources().getString(R.string.tone_prompts));
						break;
					default:
						break;
				}
			}
		}

		mAudioPromptSpinnerAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item,
				AUDIOPROMPT_VALUES_SUPPORTED){

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View v = super.getView(position, convertView, parent);
				TextView tv = ((TextView) v);
				tv.setGravity(Gravity.CENTER);
				tv.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
				if(LAYOUT_PHONE_PORTRAIT == true){
					tv.setTextSize(14.0f);
				}else{
					tv.setTextSize(18.0f);
				}
				// A shadow with radius 2, offset 2 downward, in half-transparent black (alpha
				// 0x80).
				tv.setShadowLayer(2.0f, 0, 2.0f, 0x80000000);
				return v;
			}

			@Override
			public View getDropDownView(int position, View convertView, ViewGroup parent) {
				View v = super.getDropDownView(position, convertView, parent);
				TextView tv = ((TextView) v);
				tv.setGravity(Gravity.CENTER);
				tv.setBackgroundResource(R.drawable.list_item_highlight);
				tv.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
				if(LAYOUT_PHONE_PORTRAIT == true){
					tv.setTextSize(14.0f);
				}else{
					tv.setTextSize(18.0f);
				}
				tv.setShadowLayer(2.0f, 0, 2.0f, 0x80000000);
				return v;
			}

		};

		if (mAudioPromptSpinnerAdapter != null) {
			mAudioPromptSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		}

		if (mAudioPromptSpinner != null) {
			mAudioPromptSpinner.setAdapter(mAudioPromptSpinnerAdapter);
		}

		// The mode is chosen by comparing the selected label's text with the resource strings, not
		// by position. Example: in [off, tone prompts], position 1 matches tone_prompts, so mode 2
		// is sent and stored.
		mAudioPromptSpinnerItemSelectedListener = new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Negative positions return before any command is sent or the ready flag is set.
				if(position<0){
					return;
				}else{
					try {
						Log.d(TAG, "pos :" + position);
						// Save the selected value
						String selectedItem = AUDIOPROMPT_VALUES_SUPPORTED.get(position);
						if (selectedItem.equalsIgnoreCase(getResources().getString(R.string.off))) {
							if (mDeviceManager != null) {
								mDeviceManager.getRemoteManager().setAudioPromptControl(FEATURE_DISABLE, AUDIOPROMPT_STATES_TO_POS[0]);
								mDevice.VOICE_PROMPT = AUDIOPROMPT_STATES_TO_POS[0];
							}
						} else if (selectedItem.equalsIgnoreCase(getResources().getString(R.string.tone_voice_prompts))) {
							if (mDeviceManager != null) {
								mDeviceManager.getRemoteManager().setAudioPromptControl(FEATURE_DISABLE, AUDIOPROMPT_STATES_TO_POS[1]);
								mDevice.VOICE_PROMPT = AUDIOPROMPT_STATES_TO_POS[1];
							}
						} else if (selectedItem.equalsIgnoreCase(getResources().getString(R.string.tone_prompts))) {
							if (mDeviceManager != null) {
								mDeviceManager.getRemoteManager().setAudioPromptControl(FEATURE_DISABLE, AUDIOPROMPT_STATES_TO_POS[2]);
								mDevice.VOICE_PROMPT = AUDIOPROMPT_STATES_TO_POS[2];
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Skipped on the first callback, which can come from the spinner's own initial
					// selection rather than from the user.
					try{
						if(mIsAudioPromptReady)
							AnalyticsUtils.sendAudioPromptSettings(((SbxApplication) getActivity().getApplicationContext()), AUDIOPROMPT_STATES_TO_POS[mDevice.VOICE_PROMPT]);
					}catch (Throwable e){
						e.printStackTrace();
					}
					mIsAudioPromptReady = true;
				}

			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		};
	}

	public void updateAutoStandBySettings() {
		// Same pattern as the audio prompt row: support is cached while connected and decides the
		// row's visibility.
		if(mDeviceManager.isDeviceConnected()){
			if (mDeviceManager != null) {
                mIsAutoSleepSupported = mDeviceManager.getRemoteManager().isFeatureControlSupported(AUTO_SLEEP);
				Log.d(TAG, "mIsAutoSleepSupported " + mIsAutoSleepSupported);
			}
		}
		if(mIsAutoSleepSupported) {
			mSpeakerAutoShutDownView.setVisibility(View.VISIBLE);
		}else {
			mSpeakerAutoShutDownView.setVisibility(View.GONE);
		}

		if(mDeviceManager.isDeviceConnected()){
			if (mDeviceManager != null) {
				boolean isAutoSleepEnable = mDeviceManager.getRemoteManager().isFeatureControlEnabled(AUTO_SLEEP);
				Log.d(TAG, "isAutoSleepEnable " + isAutoSleepEnable);
				// setChecked calls the listener set in autoStandby only when the state changes. In
				// that case the listener writes the same value back to the device through
				// updateCheckbox.
				cbAutoshut.setChecked(isAutoSleepEnable);
				mDevice.AUTO_SHUTDOWN = isAutoSleepEnable;
			}
		}

		if(mDevice != null && getActivity() != null){
			// Fills the description with the idle time formatted by getHourAndMinute.
			autoSleepDesc.setText(getResources().getString(R.string.speaker_idle_desc, getHourAndMinute()));
		}

		// Reverses the disabling done in autoStandby; in onResume, refreshUI runs right after it.
		cbAutoshut.setEnabled(true);
        mSpeakerAutoShutDownView.setEnabled(true);
	}

	/**
	 * Treats the detail value as minutes and prefers the AVENGER field when it is positive.
	 * Examples: 30 gives "30 minutes", 90 gives "1 hours 30 minutes", 120 gives "2 hours", 1500
	 * gives "1 day" with the remainder dropped. A null device or an exception gives an empty
	 * string.
	 */
	private String getHourAndMinute(){
		try{
			if(mDevice != null){
				int day = 0;
				int hours = 0;
				int minute = 0;
				double temp = mDevice.FEATURE_CTRL_AUTOSLEEP_DETAIL_AVENGER > 0 ? mDevice.FEATURE_CTRL_AUTOSLEEP_DETAIL_AVENGER : mDevice.FEATURE_CTRL_AUTOSLEEP_DETAIL;
				if(temp >= 1440){
					day = (int) Math.floor(temp / 1440);
				} else if (temp < 60){
					minute = (int) temp;
				} else {
					hours = (int) Math.floor(temp / 60);
					minute = ((int) temp) % 60;
				}
				Log.d(TAG, " day : " + day + " hours : " + hours + " minute : " + minute);
				return day > 0 ? (String.valueOf(day) + " " + getResources().getString(R.string.day)) : hours == 0 ? (String.valueOf(minute) + " " + getResources().getString(R.string.minutes)) : hours > 0 && hours <= 24 ? minute > 0 ? (String.valueOf(hours) + " " + getResources().getString(R.string.hours) + " " + String.valueOf(minute) + " " + getResources().getString(R.string.minutes)) : (String.valueOf(hours) + " " + getResources().getString(R.string.hours)): (String.valueOf(hours) + " " + getResources().getString(R.string.hours) + " " + String.valueOf(minute) + " " + getResources().getString(R.string.minutes));
			}
		}catch(Exception e){
			e.printStackTrace();
		}

		return "";
	}

	private void updateUsbAudioConnectivity(){
		// Support is cached while connected. The label shows "PC/Mac only" when ENABLE_UAC2 is set
		// and the wider option otherwise.
		if(mDeviceManager.isDeviceConnected()){
			if (mDeviceManager != null) {
				mIsUSBAudioConnectivitySupported = mDeviceManager.getRemoteManager().isFeatureControlSupported(ENABLE_UAC2_SUPPORT);
				Log.d(TAG, "mIsUSBAudioConnectivitySupported " + mIsUSBAudioConnectivitySupported);
			}
		}
		if(mIsUSBAudioConnectivitySupported) {
			mUsbAudioConnectivityView.setVisibility(View.VISIBLE);
		}else {
			mUsbAudioConnectivityView.setVisibility(View.GONE);
		}

		if(mDeviceManager != null && mDeviceManager.isDeviceConnected() && mDevice != null){
			if(mDevice.ENABLE_UAC2){
				mUacSelectionText.setText(getString(R.string.pc_mac_only));
			}else{
				mUacSelectionText.setText(getString(R.string.pc_mac_and_ps4_nintendo));
			}
		}
	}

	private void usbAudioConnectivity() {
		// Assumes the selection row and button are bound whenever the connectivity row is, since
		// all three come from the same layout.
		if (mUsbAudioConnectivityView != null) {
			mUacSelection.setOnClickListener(mOnClickedListener);
			mImageButtonUacSelection.setOnClickListener(mOnClickedListener);
		}
	}

	private void factoryReset() {
		if (mSpeakerResetDefaultView != null){
			// When connected, a click asks for confirmation; otherwise it blinks the bottom bar.
			mSpeakerResetDefaultView.setOnClickListener(view -> {
				if (mDeviceManager.isDeviceConnected()) {
					resetFactoryDefault();
				}else {
					MainActivity.blinkBottomBar(getActivity());
				}
			});

		}
	}

	/**
	 * The dialog cannot be dismissed by back or outside taps. The reset only proceeds if the
	 * device is still connected when confirmed.
	 */
	private void resetFactoryDefault() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.DialogTheme);
		builder.setTitle(null)
		.setMessage(getResources().getString(R.string.speaker_reset_default_text))
		.setCancelable(false)
		.setPositiveButton(getResources().getString(R.string.reset), new DialogInterface.OnClickListener() {
			@Override                       
            public void onClick(DialogInterface dialog, int which) {
				if (mDeviceManager != null && mDeviceManager.isDeviceConnected()) {
					SbxDeviceManager.IS_RESET_CLICKED = true;
					// After the reset command, it clears the preferences keyed by device name and
					// the second preference store. For SBCommand devices it also wipes the
					// database off the main thread, then signs out any logged-in account and
					// clears its cached data.
					mDeviceManager.getRemoteManager().setFactoryReset(1);
					PreferencesUtils.clearPreferences(getContext(), mDevice.NAME);
					com.fennolor.apps.superxfimanager.SXFI.Utility.PreferencesUtils.clearPreferences(getContext());
					if(DeviceUtils.isSBCommandDevice(mDevice.NAME))
						new deleteAllAsyncTask().execute();
					if (SbxSXFIManager.getInstance().isLoggedIn()) {
						SbxSXFIManager.getInstance().logout();
						SbxSXFIManagerExt.getInstance().clearCacheRRData();
					}
					// Blocks the screen with the wait dialog until the disconnect broadcast or the
					// 50 s timer dismisses it.
					waitForReboot(R.string.speaker_reset_default_title, R.string.reset_device_complete_text, 5000); 
				}
			}
		})
		.setNegativeButton(getResources().getString(android.R.string.cancel), new DialogInterface.OnClickListener(){
			@Override                       
            public void onClick(DialogInterface dialog, int which) {
				//Do nothing
			}
		});
		builder.show();
	}

	private void firmwareUpdate() {

		if (mSpeakerFirmwareUpdateView != null){
			mSpeakerFirmwareUpdateView.setOnClickListener(view -> {
				try {
					if (mDeviceManager.isDeviceConnected()){
						MainActivity.pushFragment(getActivity(), R.id.main_container, new UpdateFirmwareFragment(), UpdateFirmwareFragment.class.getName(), getString(R.string.update_firmware_new));
					}else {
						MainActivity.blinkBottomBar(getActivity());
					}

				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
				}
			});
		}
	}

	@Override
	public void updateState(int state) {
		// Any other state leaves the badge as it is.
		if (state == UpdateFirmwareManager.FIRMWARE_NEW_AVAILABLE){
			imgFirmwareUpdateDetect.setVisibility(View.VISIBLE);
		}else if (state == UpdateFirmwareManager.FIRMWARE_ALREADY_LATEST){
			imgFirmwareUpdateDetect.setVisibility(View.GONE);
		}
	}

	@Override
	public void updateDownloadProgress(String progress) {}

	/**
	 * Replaces any open dialog with an indeterminate one the user cannot cancel, and marks
	 * SbxEffectsManager as waiting for reboot. Whichever dismissal arrives first closes the
	 * dialog; a later one finds mProgressDialog null and only refreshes the UI.
	 */
	private void waitForReboot(int title, int desc, int max) {
		if (mProgressDialog != null) {
			mProgressDialog.cancel();
			mProgressDialog = null;
		}
		mProgressDialog = new ProgressDialog(getActivity(), R.style.DialogTheme);
		mProgressDialog.setTitle(title);
		mProgressDialog.setMessage(getResources().getString(desc));
		mProgressDialog.setIndeterminate(true);
		mProgressDialog.setCancelable(false);
		mProgressDialog.setCanceledOnTouchOutside(false);
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		mProgressDialog.setProgressNumberFormat(null);
		mProgressDialog.setProgressPercentFormat(null);
		mProgressDialog.show();
		SbxEffectsManager.mIsWaitingForReboot = true;
		if (mHandler != null) {
			Timer timer = new Timer();
			// The Timer thread must not touch views, so it only posts to mHandler. It cancels
			// itself after one run so the thread ends.
			timer.schedule(new TimerTask() {
				public void run() {
					mHandler.removeMessages(MSG_DISMISS_PROGRESSDIALOG);
					mHandler.sendEmptyMessage(MSG_DISMISS_PROGRESSDIALOG);
					timer.cancel();
				}
			}, 50000L);
		}
	}

	private void autoStandby() {
		// The row click is wired only if connected at resume. It flips the checkbox from the
		// cached AUTO_SHUTDOWN value, which in turn triggers the checkbox listener.
		if (mSpeakerAutoShutDownView != null && mDeviceManager.isDeviceConnected()) {
			mSpeakerAutoShutDownView.setOnClickListener(view -> {
				if (mDeviceManager.isDeviceConnected()) {
					Log.d(TAG, "View auto ShutDown ");
					if(mDevice.AUTO_SHUTDOWN){
						cbAutoshut.setChecked(false);
					}else{
						cbAutoshut.setChecked(true);
					}
				}

			});
		}
		if(cbAutoshut != null){
			// Caches the new state, sends it to the device while connected, and reports it to
			// analytics after the first change.
			cbAutoshut.setOnCheckedChangeListener((buttonView, isChecked) -> {
				Log.d(TAG, "CheckBox auto ShutDown "+isChecked);
				mDevice.AUTO_SHUTDOWN = isChecked;
				if(mDeviceManager != null && mDeviceManager.isDeviceConnected())
					updateCheckbox();
				try{
					if(mIsAutoStandbyReady){
						if(mDevice.AUTO_SHUTDOWN)
							AnalyticsUtils.sendAutoStandby(((SbxApplication) getActivity().getApplicationContext()), 1);
						else
							AnalyticsUtils.sendAutoStandby(((SbxApplication) getActivity().getApplicationContext()), 0);
					}
				}catch (Throwable e){
					e.printStackTrace();
				}
				mIsAutoStandbyReady = true;
			});
			// Both controls start disabled; updateAutoStandBySettings enables them during
			// refreshUI.
			cbAutoshut.setEnabled(false);
		}

		if(mSpeakerAutoShutDownView != null){
			mSpeakerAutoShutDownView.setEnabled(false);
		}
	}

	/**
	 * Sends FEATURE_ENABLE or FEATURE_DISABLE for AUTO_SLEEP according to the cached flag.
	 */
	private void updateCheckbox(){
		if(cbAutoshut != null){
			if (mDevice.AUTO_SHUTDOWN){
				mDeviceManager.getRemoteManager().setFeatureState(AUTO_SLEEP, FEATURE_ENABLE);
				mDevice.AUTO_SHUTDOWN = true;
			}
			else{
				mDeviceManager.getRemoteManager().setFeatureState(AUTO_SLEEP, FEATURE_DISABLE);
				mDevice.AUTO_SHUTDOWN = false;
			}

			Log.d(TAG, "mDevice.AUTO_SHUTDOWN "+ mDevice.AUTO_SHUTDOWN);
		}
	}

	/**
	 * Runs off the main thread so that deleting the database and calling getInstance do not block
	 * the UI.
	 */
	private class deleteAllAsyncTask extends AsyncTask<String, Void, Void> {

		@Override
		protected Void doInBackground(String... deviceName) {

			DeviceDatabase.deleteDatabase();
			DeviceDatabase.getInstance(getContext());

			return null;
		}
	}
}
