/*
 * Drives a dashboard screen that mirrors a connected audio device: its output target, the SXFI and
 * EQ switches, the EQ preset name and icon, the signed-in account, and prompts for app and
 * firmware updates. On each resume it gets the view models, LiveData observers and a broadcast
 * receiver, then redraws everything from the SbxDevice fields; onPause undoes the same
 * registrations, so the two must stay in step. Device events arrive as broadcasts, and each one
 * calls a focused update method. Taps go through one click listener, which either shows a
 * feature-disabled alert or toggles a setting through soundExperienceCallback; that callback
 * writes the selected SoundExperienceModel back through the view model. A main-thread Handler
 * carries delayed refreshes, output-target commands and a repeating 3-second poll that waits for
 * firmware and SXFI info before asking UpdateFirmwareManager to check online; the manager reports
 * back through updateState.
 */
package com.fennolor.apps.sbcommand;

import android.app.AlertDialog;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennolor.apps.sbcommand.DeviceComHelper.MalcolmHelper;
import com.fennolor.apps.sbcommand.SoundExperienceItem.EqualizerView;
import com.fennolor.apps.sbcommand.SoundExperienceItem.SuperXFIView;
import com.fennolor.apps.sbcommand.ViewModel.SharedViewModel.SelectedSoundExperienceViewModel;
import com.fennolor.apps.sbcommand.ViewModel.SoundExperienceItemViewModel.EqualizerViewModel;
import com.fennolor.apps.sbcommand.ViewModel.SoundExperienceItemViewModel.SuperXFIViewModel;
import com.fennolor.apps.sbcommand.ViewModel.SoundExperienceViewModel;
import com.fennolor.lib.protocolmgr.definitions.DeviceInfoV2;
import com.fennolor.lib.protocolmgr.definitions.SpeakerOutputTarget;
import com.fennolor.lib.utility.CtUtilityLogger;
import com.fennolor.libs.database.SoundExperience.EQModel;
import com.fennolor.libs.database.SoundExperience.SoundExperienceModel;
import com.fennolor.logic.sbxapplogic.DeviceUtils;
import com.fennolor.logic.sbxapplogic.SbxDevice;
import com.fennolor.logic.sbxapplogic.SbxDeviceManager;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.UpdateAvailability;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Registers itself as an UpdateFirmwareManager listener only between onResume and onPause, so
 * firmware states that arrive while the fragment is paused are not shown here.
 */
public class DashboardFragment extends Fragment implements UpdateFirmwareManager.UpdateFirmwareListener {
    private final String TAG = "DashboardFragment";
    /**
     * Feature selectors passed to promptDisableAlert to pick the SXFI or the EQ title and
     * description. They are not device values.
     */
    public final static int DIRECT_MODE_SXFI = 1;
    public final static int DIRECT_MODE_EQ = 2;
    /**
     * Shared static mirror of the selected sound experience: index 0 holds its SXFI flag and index
     * 1 its EQ flag. Every selection or toggle path below rewrites both slots, and because the
     * array is static all instances of the fragment share it.
     */
    static boolean[] soundExpSettings = new boolean[] { false, false };

    /**
     * Handler message codes. MSG_REFRESH triggers queryValue and MSG_SIGN_IN starts the SXFI
     * sign-in; the output codes below use different values, so the switch in mHandler can tell all
     * four apart.
     */
    public final static int     MSG_REFRESH         = 0;
    public final static int     MSG_SIGN_IN         = 1;
    /**
     * Private message codes that make mHandler send a set-output command. Each maps to the output
     * mask of the same name: 1000 sends LINE_MASK_OUTPUT and 4000 sends HEADPHONE_MASK_OUTPUT.
     */
    private static final int     MSG_LINE_MASK_OUTPUT               = 1000;
    private static final int     MSG_HEADPHONE_MASK_OUTPUT          = 4000;

    /**
     * Output masks compared with mDevice.ACTIVE_OUTPUT_SOURCE_MASK and sent with setOutputTarget.
     * Both comparisons below test exact equality, so a mask holding both bits (5) counts as
     * neither speaker output nor headphone output.
     */
    public static final long LINE_MASK_OUTPUT = 1;
    public static final long HEADPHONE_MASK_OUTPUT = 4;

    private View mViewUserInfo;
    private TextView mTvUserEmail;
    private TextView mTvEqName;
    private TextView mTvDevName;
    private TextView mTvPlaybackDesc;
    private TextView mTvSpeaker;
    private TextView mTvHeadphone;
    private TextView mTvHeadphoneVirtualization;
    private TextView mTvHeadphoneSelection;
    private TextView mTvHeadphoneGain;
    private ImageView mIvHeadphoneSelectionIcon;
    private LinearLayout mPlayback_view;
    private LinearLayout llStripDeviveSetting;
    private RelativeLayout mMorePlayback;
    private RelativeLayout mMoreSoundExperience;
    private View mViewSetup;
    private View mViewSxfi;
    private View mViewEqualizer;
    private View mViewEqDetails;

    /**
     * The SXFI mode popup and its content view are built lazily on the first long press of
     * sxfi_icon2 and then reused; until then they, and the three popup buttons and arrow below,
     * are null.
     */
    private View mViewPopupSxfi = null;
    private ImageView mSwitchEqualizer;
    private ImageView mSwitchSxfi;
    private ImageView mSxfiIcon;
    private ImageView mSxfiIcon2;

    private View mBtnSxfiOn;
    private View mBtnSxfiBattle;
    private View mBtnSxfiOff;
    private View mSxfiDownArrow;

    private ImageView mIvSpeakerIcon;
    private ImageView mIvHeadphoneIcon;
    private ImageView mDeviceMode;
    private ImageView mEQPresetIcon;
    private View mViewHeadphones;
    private View mViewSpeakers;
    private PopupWindow mPopupSxfi = null;

    private SbxDevice mDevice;
    private SbxDeviceManager mDeviceManager;
    /**
     * Cached from mSxfiViewModel.getLoginState() by updateUserLoginStatus. It decides whether the
     * setup card or the user-info card is shown.
     */
    private boolean mIsLoggedIn;

    /**
     * Host activity callback, cast in onAttach. onCreateView calls it once the layout has been
     * inflated and wired.
     */
    private FragmentCompleteListener mListener;
    /**
     * The last feature-disabled alert that was shown. Device broadcasts and refreshViewStatus
     * close it through dismissAlert, so a stale alert does not stay up after the device state
     * changes.
     */
    private AlertDialog alertDlgFeatureDisabled;
    private AlertDialog alertSoftwareUpdateOff;
    /**
     * Working copy of the selected sound experience. The callback methods read it and toggle its
     * SXFI and EQ flags, and the list observer, the selection observer and soundExperienceSelected
     * all replace it.
     */
    private SoundExperienceModel selectedSoundExp;
    private SuperXFIViewModel mSxfiViewModel;
    private EqualizerViewModel mEqViewModel;
    private DashboardViewModel dashboardViewModel;
    private SoundExperienceViewModel soundExpViewModel;
    /**
     * Selected EQ LiveData. It is taken from the same EqualizerViewModel instance as mEqViewModel,
     * because the provider returns one cached instance per class and owner.
     */
    private LiveData<EQModel> selectedEQModel;
    private SelectedSoundExperienceViewModel selectedSoundExperienceViewModel;
    /**
     * At most the first six models of the latest accepted list. soundExperienceSelected searches
     * only these, so a name beyond the sixth entry is not found.
     */
    private List<SoundExperienceModel> mSoundExperienceList = new ArrayList<>();

    /**
     * Non-null while a firmware/SXFI-info poll is pending or was interrupted by onPause. onResume
     * reposts the poll when it finds this field set; the runnable clears it when it runs.
     */
    private IsDeviceSXFIAndFirmwareInfoAvailableRunnable isDeviceSXFIAndFirmwareInfoAvailableRunnable;

    UpdateFirmwareManager mUpdateFirmwareManager;
    /**
     * Set when showOfflineView has hidden the settings strip and the switches. refreshViewStatus
     * then calls setViewVisible once on reconnect to bring them back.
     */
    private boolean IS_OFFLINE_HIDED = false;
    private AlertDialog alertFirmwareUpdate = null;
    private AlertDialog alertFirmwareAvailable = null;
    /**
     * Cleared after the user taps update-now in the firmware prompt. For the rest of this fragment
     * instance's life the new-firmware dialog is then cancelled instead of shown.
     */
    private boolean promptNewFirmwareAvailableForThisSession = true;

    /**
     * Time of the last soundExperienceSelected call. The list observer ignores changes that come
     * within 300 ms of it, so the list refresh caused by its own update does not reselect item 0.
     */
    long LAST_UDPATED = 0;

    /**
     * Number of days the app-update prompt stays quiet after the user chooses update-later.
     */
    private static final int MAX_SOFTWARE_CHECK_FOR_UPDATE_PERIOD_DAY_VALUE = 7;

    /**
     * Operations implemented by soundExperienceCallback. They select a sound experience by name,
     * read the SXFI and EQ flags of the selected one, and toggle or set those flags, writing each
     * change through soundExpViewModel.
     */
    public interface SoundExperienceHandler {
        void soundExperienceSelected(String soundExperienceId);
        boolean getSXFiEnabled();
        void onOffSXFi();
        void setSXFiOnOff(boolean OnOff);
        boolean getEQEnabled();
        void onOffEQ();
    }

    /**
     * Fails fast when the host activity does not implement FragmentCompleteListener. The
     * ClassCastException is rethrown with the context's name so the misconfigured host is easy to
     * identify.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try
        {
            mListener = (FragmentCompleteListener) context;
        }
        catch (ClassCastException e)
        {
            throw new ClassCastException(context.toString() + " must implement OnCompleteListener");
        }
    }

    /**
     * Inflates the dashboard layout, binds the views and attaches click listeners, then notifies
     * the host. Device state is not drawn here; that waits for onResume, after the device manager
     * has been fetched.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView");
        View view = inflater.inflate(R.layout.fragment_dashboard, container, false);
        initializeView(view);
        mListener.onFragmentLoadingComplete();
        return view;
    }

    /**
     * Guards onInitialize so that one resume registers the receiver and observers only once.
     * onPause resets it, so every resume registers them again.
     */
    private boolean isAllInitialized = false;
    /**
     * Delay in milliseconds between polls that wait for the device to report its SXFI support and
     * firmware version.
     */
    private final Integer CHECK_IS_DEVICE_SXFI_AND_FIRMWARE_INFO_AVAIL_MAX_DELAY_START_MS = 3000;

    /**
     * The order here matters. onInitialize must run before refreshViewStatus because it assigns
     * mDeviceManager and mDevice, which refreshViewStatus reads. The firmware listener is added
     * before any poll can call checkOnlineForFirmware.
     */
    @Override
    public void onResume() {
        Log.d(TAG, "onResume");
        super.onResume();
        mUpdateFirmwareManager = UpdateFirmwareManager.getInstance();
        mUpdateFirmwareManager.init(getActivity());
        mUpdateFirmwareManager.addListener(this);
        checkForSoftwareUpdate();
        onInitialize();
        refreshViewStatus();
        // Asks the remote manager for the active SXFI multimode channel on each resume. The
        // receiver's multimode branch below is where a reported mode is saved and drawn.
        mDeviceManager.getRemoteManager().getSXFIControlActiveMultiModeRRChannel();
        // onPause cancels a pending poll but leaves this field set. A poll that was interrupted by
        // a pause is therefore restarted here with a fresh 3000 ms delay.
        if (isDeviceSXFIAndFirmwareInfoAvailableRunnable != null) {
            isDeviceSXFIAndFirmwareInfoAvailable();
        }
    }

    /**
     * Asks the Play Core app-update manager for update info asynchronously. Only the success path
     * is handled, so a failed query changes nothing on screen.
     */
    private void checkForSoftwareUpdate() {
        AppUpdateManager appUpdateManager = AppUpdateManagerFactory.create(getContext());
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(
                appUpdateInfo -> {
                    // When an update is available the prompt logic runs, subject to its 7-day
                    // suppression. Otherwise any app-update dialog that is still open is
                    // dismissed, since it no longer applies.
                    if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                        showSoftwareUpdateAvailable();
                    } else {
                        if (alertSoftwareUpdateOff != null && alertSoftwareUpdateOff.isShowing()) {
                            alertSoftwareUpdateOff.dismiss();
                        }
                    }
                });

    }

    /**
     * Runs the one-time setup for each resume: it fetches the shared device manager and current
     * device, gets the view models, then registers the receiver and observers. The view models
     * must exist before registerObserver reads their LiveData.
     */
    private void onInitialize() {
        if (!isAllInitialized) {
            mDeviceManager = AppServices.getInstance().getDeviceManager();
            mDevice = mDeviceManager.getDevice();
            initializeViewModel();
            registerMainIntentReceiver();
            registerObserver();
            isAllInitialized = true;
        }
    }

    /**
     * Shows the store-update dialog unless it was postponed in the last 7 days or is already
     * showing. Only the update-later button stores the check date, so after update-now the prompt
     * can appear again on a later resume.
     */
    private void showSoftwareUpdateAvailable(){
        Log.d(TAG, "[showSoftwareUpdateAvailable]");
        Date nowDate = new Date(System.currentTimeMillis());
        Date lastUpdateCheck = PreferencesUtils.getAppUpdateLastCheckedDate(getContext());
        // Whole days since the stored check, with integer division. Example: 6 days 20 hours is
        // 590,400,000 ms, and dividing by 86,400,000 gives 6, which is below 7, so the prompt
        // stays suppressed. At exactly 7 days the prompt shows.
        if(Math.abs(nowDate.getTime() - lastUpdateCheck.getTime()) / (1000 * 60 * 60 * 24) < MAX_SOFTWARE_CHECK_FOR_UPDATE_PERIOD_DAY_VALUE) {
            Log.d(TAG, "[showSoftwareUpdateAvailable] Do not prompt update available");
            return;
        }
        // Prevents a second dialog from stacking when onResume runs again while the first one is
        // still open.
        if (alertSoftwareUpdateOff != null && alertSoftwareUpdateOff.isShowing()) return;
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.DialogTheme);
        builder.setTitle(getString(R.string.app_update_available));
        builder.setMessage(getString(R.string.app_update_message));
        // Opens the app's store page through ACTION_VIEW and closes the dialog. The postponement
        // date is not recorded on this path.
        builder.setPositiveButton(getString(R.string.update_now), (dialog, which) -> {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.fennolor.apps.sbcommand")));
            alertSoftwareUpdateOff.dismiss();
        });
        // Update-later cancels the dialog and stores the current date, which starts the 7-day
        // quiet period checked above.
        builder.setNegativeButton(getString(R.string.update_later), (dialog, which) -> {
            dialog.cancel();
            PreferencesUtils.setAppUpdateLastCheckedDate(getContext());
        });
        alertSoftwareUpdateOff = builder.create();
        alertSoftwareUpdateOff.show();
    }

    /**
     * Binds every view reference from the inflated layout and sets the fixed icons and labels. All
     * later update methods assume these fields are non-null, so it must run before any refresh.
     */
    private void initializeView(View view) {
        mTvPlaybackDesc = view.findViewById(R.id.tv_playback_desc);
        mIvHeadphoneIcon = view.findViewById(R.id.ic_headphones);
        mIvSpeakerIcon = view.findViewById(R.id.ic_speakers);
        mTvHeadphone = view.findViewById(R.id.tv_headphones);
        mTvSpeaker = view.findViewById(R.id.tv_speakers);
        mTvHeadphoneVirtualization = view.findViewById(R.id.tv_headphone_virtualization);

        mPlayback_view = view.findViewById(R.id.playback_view);
        llStripDeviveSetting = view.findViewById(R.id.stripDeviceSetting);
        mTvDevName = view.findViewById(R.id.device_name);
        mTvEqName = view.findViewById(R.id.eq_name);
        mDeviceMode = view.findViewById(R.id.ic_device_mode);
        mTvUserEmail = view.findViewById(R.id.tv_user_email);
        mIvHeadphoneSelectionIcon = view.findViewById(R.id.iv_headphone_selection_icon);

        mMoreSoundExperience = view.findViewById(R.id.sound_experience_more_arrow);
        mMorePlayback = view.findViewById(R.id.playback_more_arrow);
        mTvHeadphoneSelection = view.findViewById(R.id.tv_headphone_selection);

        mSwitchSxfi = view.findViewById(R.id.switch_super_xfi);
        mSxfiIcon = view.findViewById(R.id.sxfi_icon);
        mSxfiIcon2 = view.findViewById(R.id.sxfi_icon2);

        mSwitchEqualizer = view.findViewById(R.id.switch_equalizer);
        mEQPresetIcon =  view.findViewById(R.id.ic_eq_preset);

        mViewSxfi = view.findViewById(R.id.view_sxfi);
        mViewEqualizer = view.findViewById(R.id.view_equalizer);
        mViewHeadphones = view.findViewById(R.id.view_headphones);
        mViewSpeakers = view.findViewById(R.id.view_speakers);

        mViewSetup = view.findViewById(R.id.view_setup);
        mViewUserInfo = view.findViewById(R.id.view_user_info);
        mViewEqDetails = view.findViewById(R.id.view_eq_details);
        mTvHeadphoneGain = view.findViewById(R.id.tv_headphone_gain);

        // Static icons and captions for the headphone and speaker cards. updatePlayback changes
        // only their selection state and backgrounds, never these images.
        mIvHeadphoneIcon.setImageResource(R.drawable.svg_ic_headphones);
        mTvHeadphone.setText(R.string.headphones);
        mIvSpeakerIcon.setImageResource(R.drawable.svg_ic_speaker);
        mTvSpeaker.setText(R.string.speakers);
        // Wraps the localized virtualization label in parentheses. updatePlayback shows or hides
        // it from mDevice.HEADPHONE_VIRTUALIZATION.
        mTvHeadphoneVirtualization.setText("("+getResources().getString(R.string.headphone_virtualization)+")");

        addListener();

    }

    /**
     * Routes every tappable dashboard view to the single mOnClickedListener, which switches on the
     * view id. sxfi_icon2 also gets a long-press listener that opens the SXFI mode popup.
     */
    public void addListener() {
        mMoreSoundExperience.setOnClickListener(mOnClickedListener);
        mMorePlayback.setOnClickListener(mOnClickedListener);
        mSwitchSxfi.setOnClickListener(mOnClickedListener);
        mSwitchEqualizer.setOnClickListener(mOnClickedListener);
        mViewHeadphones.setOnClickListener(mOnClickedListener);
        mViewSpeakers.setOnClickListener(mOnClickedListener);
        mViewSetup.setOnClickListener(mOnClickedListener);
        mViewUserInfo.setOnClickListener(mOnClickedListener);
        mViewEqDetails.setOnClickListener(mOnClickedListener);
        mViewEqualizer.setOnClickListener(mOnClickedListener);
        mViewSxfi.setOnClickListener(mOnClickedListener);
        mSxfiIcon2.setOnClickListener(mOnClickedListener);
        // Because the long-press handler returns true, a long press on sxfi_icon2 is consumed and
        // does not also fire the short-click toggle.
        mSxfiIcon2.setOnLongClickListener(mOnLongClickedListenerSxfi);
    }

    /**
     * Gets each view model only when its field is still null, so the fragment keeps the same
     * instances across pause and resume. It then hooks the SXFI view model to the activity and
     * device manager, and schedules a refresh.
     */
    private void initializeViewModel() {
        try {
            if (mSxfiViewModel == null)
                mSxfiViewModel = ViewModelProviders.of(this).get(SuperXFIViewModel.class);
            if (dashboardViewModel == null)
                dashboardViewModel = ViewModelProviders.of(this).get(DashboardViewModel.class);
            // Scoped to the activity instead of the fragment, so the selected sound experience is
            // the same object that other fragments of this activity see.
            if (selectedSoundExperienceViewModel == null)
                selectedSoundExperienceViewModel = ViewModelProviders.of(getActivity()).get(SelectedSoundExperienceViewModel.class);
            if (soundExpViewModel == null)
                soundExpViewModel = ViewModelProviders.of(this).get(SoundExperienceViewModel.class);
            if (mEqViewModel == null)
                mEqViewModel = ViewModelProviders.of(this).get(EqualizerViewModel.class);
                // Calling get() again for EqualizerViewModel returns the already-created instance
                // for this fragment, so this LiveData belongs to mEqViewModel.
                if (selectedEQModel == null)
            selectedEQModel = ViewModelProviders.of(this).get(EqualizerViewModel.class).getSelectedEQ();
        } catch (ExceptionInInitializerError e) {
            e.printStackTrace();
        }

        // The callback is registered on each resume and removed in onPause through removeCallback.
        if (mSxfiViewModel != null) {
            mSxfiViewModel.addCallback(getActivity(), getActivity().getApplicationContext(), mDeviceManager);
        }
        // Removing pending MSG_REFRESH first keeps only one queued refresh. The 500 ms delay lets
        // the SXFI view model settle before queryValue reads its login state.
        if (mHandler != null) {
            mHandler.removeMessages(MSG_REFRESH);
            mHandler.sendEmptyMessageDelayed(MSG_REFRESH, 500);
        }
    }

    /**
     * Listens for device connection, output, settings, profile, effect, device-info and SXFI
     * multimode broadcasts. The receiver is registered on the activity, so it must be unregistered
     * in onPause to avoid leaking it.
     */
    private void registerMainIntentReceiver() {
        final IntentFilter theFilter = new IntentFilter();
        theFilter.addAction("com.fennolor.logic.sbxapplogic.action.OnDeviceConnected");
        theFilter.addAction("com.fennolor.logic.sbxapplogic.action.OnDeviceDisconnected");
        theFilter.addAction("com.fennolor.logic.sbxapplogic.action.REFRESH_OUTPUT_TARGET");
        theFilter.addAction("com.fennolor.logic.sbxapplogic.action.REFRESH_HW_BUTTON");
        theFilter.addAction("com.fennolor.logic.sbxapplogic.action.REFRESH_SETTINGS");
        theFilter.addAction("com.fennolor.logic.sbxapplogic.action.REFRESH_MALCOLM_ACTIVE_PROFILE");
        theFilter.addAction("com.fennolor.logic.sbxapplogic.action.REFRESH_EFFECT_DATA");
        theFilter.addAction("com.fennolor.logic.sbxapplogic.action.REFRESH_DEVICE_INFO_V2");
        theFilter.addAction("com.fennolor.logic.action.ACTION_REFRESH_SXFI_CONTROL_ACTIVE_MULTIMODE_CHANNEL");
        // Registered on each resume, because isAllInitialized is reset on pause. This matches the
        // unregister call in onPause one for one.
        this.getActivity().registerReceiver(mIntentActionReceiver, theFilter);
    }

    /**
     * Must be called only after a matching registerMainIntentReceiver; onPause relies on onResume
     * having registered the receiver.
     */
    private void unregisterMainIntentReceiver() {
        this.getActivity().unregisterReceiver(mIntentActionReceiver);
    }

    /**
     * Observes with the fragment as lifecycle owner. unregisterObserver removes the same observer
     * objects in onPause, so each resume starts with a single registration of each.
     */
    private void registerObserver() {
        dashboardViewModel.getSoundExpList().observe(this, soundExperienceViewModelObserver);
        selectedSoundExperienceViewModel.getSelected().observe(this, mSelectedSoundExperienceObserver);
        soundExpViewModel.getSelectedProfile().observe(this, mSelectedProfileObserver);
        mSxfiViewModel.getUserEmailLiveData().observe(this, mUserEmailObserver);
    }

    /**
     * Removes the observers added by registerObserver, using the same LiveData getters and
     * observer instances.
     */
    private void unregisterObserver() {
        dashboardViewModel.getSoundExpList().removeObserver(soundExperienceViewModelObserver);
        selectedSoundExperienceViewModel.getSelected().removeObserver(mSelectedSoundExperienceObserver);
        soundExpViewModel.getSelectedProfile().removeObserver(mSelectedProfileObserver);
        mSxfiViewModel.getUserEmailLiveData().removeObserver(mUserEmailObserver);
    }

    /**
     * Builds a new popup on each call and anchors it to sxfi_icon2 with fixed offsets. Outside
     * touches and focus let the user dismiss it by tapping elsewhere; the empty BitmapDrawable
     * background is what makes that outside-touch dismissal take effect.
     */
    private void showSxfiPopupMessage() {
        PopupWindow popupMessage = new PopupWindow(getContext());
        popupMessage.setContentView(getLayoutInflater().inflate(R.layout.popup_message, null));
        popupMessage.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        popupMessage.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        popupMessage.setOutsideTouchable(true);
        popupMessage.setFocusable(true);
        popupMessage.setBackgroundDrawable(new BitmapDrawable());
        popupMessage.showAsDropDown(getView().findViewById(R.id.sxfi_icon2), -400, -290);
    }

    /**
     * Redraws the whole dashboard from the device fields. The order matters: hideShowSXFI and
     * showDirectMode set the base look, then updateSxfiOnOff and updateEqOnOff return early in
     * direct mode, so the greyed direct-mode state is not overwritten.
     */
    private void refreshViewStatus(){
        if (!mDeviceManager.isDeviceConnected()) {
            showOfflineView();
        } else {
            if (mDevice != null) {
                dismissAlert();

                // Restores the strip and switches that showOfflineView hid, and only after an
                // offline period.
                if (IS_OFFLINE_HIDED) {
                    setViewVisible();
                }
                mTvDevName.setText(mDevice.NAME);

                // Decides SXFI card visibility and the switch-or-icon layout before the on/off
                // state is drawn further down.
                hideShowSXFI();

                showDirectMode();

                updatePlayback();

                if (DeviceUtils.isAccentBLE(mDevice.NAME)) {
                    mTvHeadphoneGain.setVisibility(View.VISIBLE);
                    updateHeadphoneGain();
                }

                // Reads the last SXFI mode from preferences to choose the icon for the Auris2
                // layout.
                updateSxfiOnOff();

                updateEqOnOff();

                updateEQPreset();
           }
        }
    }

    /**
     * Closes the feature-disabled alert if it is showing. It is called before redraws so an alert
     * about the old state does not linger.
     */
    private void dismissAlert() {
        if (alertDlgFeatureDisabled != null && alertDlgFeatureDisabled.isShowing())
            alertDlgFeatureDisabled.dismiss();
    }

    /**
     * Dims the dashboard for a disconnected device: it hides the settings strip, the switches, the
     * EQ details and the gain label, and sets plain backgrounds. It marks IS_OFFLINE_HIDED so that
     * a later refresh restores them.
     */
    private void showOfflineView() {
        llStripDeviveSetting.setVisibility(View.GONE);

        // The SXFI card disappears only when neither the device nor the stored preference says
        // SXFI is supported. A device seen once as SXFI-capable keeps a static SXFI card while
        // offline.
        if (!mDevice.IS_SXFI_DEVICE.equals(SbxDevice.STATE_IS_SXFI_DEVICE_YES) 
            && !PreferencesUtils.getSXFISupported(getActivity())){
            mViewSxfi.setVisibility(View.GONE);
        }else {
            // Offline SXFI card: the switch, icon and account rows are hidden, and the card gets
            // its normal background at full alpha.
            mSwitchSxfi.setVisibility(View.INVISIBLE);
            mSxfiIcon2.setVisibility(View.INVISIBLE);
            mViewSetup.setVisibility(View.GONE);
            mViewUserInfo.setVisibility(View.GONE);
            mViewSxfi.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.bg_round_corner_sxfi));
            mViewSxfi.setAlpha(1);
        }

        mSwitchEqualizer.setVisibility(View.INVISIBLE);
        mViewEqDetails.setVisibility(View.GONE);
        mViewEqualizer.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.bg_round_corner_eq));
        mViewEqualizer.setAlpha(1);

        mViewSpeakers.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.bg_round_corner_speaker));
        mViewHeadphones.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.bg_round_corner_headphone));

        mTvHeadphoneGain.setVisibility(View.GONE);

        // Must stay last so that refreshViewStatus knows to call setViewVisible on the next
        // connected redraw.
        IS_OFFLINE_HIDED = true;
    }

    /**
     * Undoes only the hiding done by showOfflineView for the strip, the switches and the EQ
     * details. The account rows and sxfi_icon2 are set again by hideShowSXFI and
     * updateUserLoginStatus.
     */
    private void setViewVisible() {
        llStripDeviveSetting.setVisibility(View.VISIBLE);
        mSwitchSxfi.setVisibility(View.VISIBLE);
        mSwitchEqualizer.setVisibility(View.VISIBLE);
        mViewEqDetails.setVisibility(View.VISIBLE);
        IS_OFFLINE_HIDED = false;
    }

    /**
     * Draws the headphone and speaker cards and the mode icon. Which field drives them depends on
     * the device family: for Accent it is the output mask, and for Auris it is the virtualization
     * flag.
     */
    private void updatePlayback() {
        if ((mDeviceManager != null) && (mDeviceManager.isDeviceConnected())) {
            // Accent: headphones are selected whenever the output mask is not exactly 1. Example:
            // a mask of 4 selects headphones with the headphone background; a mask of 1 selects
            // speakers and shows the speaker icon.
            if (DeviceUtils.isAccentBLE(mDevice.NAME)) {
                mMorePlayback.setVisibility(View.VISIBLE);
                mPlayback_view.setVisibility(View.VISIBLE);
                mTvPlaybackDesc.setText(R.string.dashboard_playback_desc);
                mTvHeadphoneGain.setVisibility(View.VISIBLE);

                // The two cards are always set to opposite selection states. The click listener
                // reads isSelected to skip sending a command when the tapped card is already
                // active.
                mViewHeadphones.setSelected(!isSpeakerOutput());
                mViewHeadphones.setBackground(ContextCompat.getDrawable(getActivity(),
                        isSpeakerOutput() ? R.drawable.bg_rounded_corners_grey : R.drawable.bg_round_corner_headphone));

                mViewSpeakers.setSelected(isSpeakerOutput());
                mViewSpeakers.setBackground(ContextCompat.getDrawable(getActivity(),
                        isSpeakerOutput() ? R.drawable.bg_round_corner_speaker : R.drawable.bg_rounded_corners_grey));

                mDeviceMode.setImageResource(isSpeakerOutput() ? R.drawable.svg_ic_speaker : R.drawable.svg_ic_headphones);

                mTvHeadphoneVirtualization.setVisibility(mDevice.HEADPHONE_VIRTUALIZATION ? View.VISIBLE : View.GONE);
                // On speaker output outside direct mode the SXFI card is greyed but left
                // clickable, so a tap reaches the click listener and shows the SXFI-disabled
                // alert.
                if (isSpeakerOutput()) {
                    if(!mDevice.DIRECT_MODE) {
                        disableSpeakerSxfiView();
                    }
                }
            } else if (DeviceUtils.isAurisBLE(mDevice.NAME)) {
                // Auris devices have no output mask switch here: the virtualization flag chooses
                // between the headphone and speaker cards, and the gain label is hidden.
                mMorePlayback.setVisibility(View.VISIBLE);
                mPlayback_view.setVisibility(View.VISIBLE);
                mTvPlaybackDesc.setText(R.string.dashboard_playback_connect_to);
                mTvHeadphoneGain.setVisibility(View.GONE);

                mViewHeadphones.setSelected(mDevice.HEADPHONE_VIRTUALIZATION);
                mViewHeadphones.setBackground(ContextCompat.getDrawable(getActivity(),
                        mDevice.HEADPHONE_VIRTUALIZATION ? R.drawable.bg_round_corner_headphone : R.drawable.bg_rounded_corners_grey));

                mViewSpeakers.setSelected(!mDevice.HEADPHONE_VIRTUALIZATION);
                mViewSpeakers.setBackground(ContextCompat.getDrawable(getActivity(),
                        mDevice.HEADPHONE_VIRTUALIZATION ? R.drawable.bg_rounded_corners_grey : R.drawable.bg_round_corner_speaker));

                mDeviceMode.setImageResource(mDevice.HEADPHONE_VIRTUALIZATION ? R.drawable.svg_ic_headphones : R.drawable.svg_ic_speaker);

                // Only Auris2 greys the SXFI card when headphone processing is off; other Auris
                // devices leave it as it is.
                if (DeviceUtils.isAuris2BLE(mDevice.NAME)) {
                    if (!isHeadphoneProcessing()) {
                        if(!mDevice.DIRECT_MODE) {
                            disableSpeakerSxfiView();
                        }
                    }
                }
            } else {
                // Any other device name draws nothing here; only a warning is logged.
                CtUtilityLogger.w(TAG, "WARNING! updatePlayback not handled " + mDevice.NAME);
            }
        }
    }

    /**
     * Fills the gain label by inserting the localized high or normal word into the headphones_mode
     * format string.
     */
    private void updateHeadphoneGain() {
        String msg;

        if (mDevice.HEADPHONE_HIGH_GAIN) {
            msg = String.format(getResources().getString(R.string.headphones_mode), getResources().getString(R.string.dashboard_headphone_gain_high));
        } else {
            msg = String.format(getResources().getString(R.string.headphones_mode), getResources().getString(R.string.dashboard_headphone_gain_normal));
        }
        mTvHeadphoneGain.setText(msg);
    }

    /**
     * Sets up the SXFI card for the device type. It also remembers in preferences that SXFI is
     * supported, which showOfflineView later uses to keep the card while disconnected.
     */
    private void hideShowSXFI() {
        if (mDevice != null && mDevice.IS_SXFI_DEVICE.equals(SbxDevice.STATE_IS_SXFI_DEVICE_YES)) {
            // The flag is written only when it is not already set, and only ever to true, so
            // disconnecting later does not clear it.
            if (!PreferencesUtils.getSXFISupported(getActivity())) {
                PreferencesUtils.setSXFISupported(getActivity(), true);
            }
            // Direct mode: the card is greyed, not clickable and unselected. Auris2 shows the
            // plain SXFI icon; other devices show the switch.
            if(mDevice.DIRECT_MODE){
                Log.d(TAG, "SXFI off");
                mViewSxfi.setClickable(false);
                mViewSetup.setClickable(false);
                mSwitchSxfi.setSelected(false);
                mViewSxfi.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.bg_rounded_corners_grey));
                // Auris2 uses a tappable icon (sxfi_icon2) with a mode popup instead of the
                // switch, so only one of the two controls is visible.
                if (DeviceUtils.isAuris2BLE(mDevice.NAME)) {
                    // set sxfi off icon
                    mSwitchSxfi.setVisibility(View.GONE);
                    mSxfiIcon.setVisibility(View.GONE);
                    mSxfiIcon2.setVisibility(View.VISIBLE);
                    mSxfiIcon2.setImageDrawable(getResources().getDrawable(R.drawable.ic_sxfi));
                } else {
                    // set switch off
                    mSxfiIcon2.setVisibility(View.GONE);
                    mSxfiIcon.setVisibility(View.VISIBLE);
                    mSwitchSxfi.setVisibility(View.VISIBLE);
                }
                updateUserLoginStatus();
                mViewSxfi.setVisibility(View.VISIBLE);
            } else {
                // Normal mode, Auris2 layout: the icon is visible and the card is selected with
                // the battle-mode background. updateSxfiOnOff then refines the background and icon
                // from SUPER_XFI.
                if (DeviceUtils.isAuris2BLE(mDevice.NAME)) {
                    // set sxfi icon; hide switch
                    mSwitchSxfi.setVisibility(View.GONE);
                    mSxfiIcon.setVisibility(View.GONE);
                    mSxfiIcon2.setVisibility(View.VISIBLE);
                    mViewSxfi.setSelected(true);
                    mViewSxfi.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.bg_round_corner_sxfi_battle_mode));
                } else {
                    // set switch; hide sxfi icon
                    mSxfiIcon2.setVisibility(View.GONE);
                    mSwitchSxfi.setVisibility(View.VISIBLE);
                    mSxfiIcon.setVisibility(View.VISIBLE);
                    mViewSxfi.setSelected(false);
                    mViewSxfi.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.bg_round_corner_sxfi));
                }
                mViewSxfi.setVisibility(View.VISIBLE);
                updateUserLoginStatus();
            }
         } else {
            // For a device that is not SXFI-capable the card is hidden. If the device still
            // reports SXFI on, onOffSXFi runs, and for a non-SXFI device it forces the stored flag
            // to false.
            mViewSxfi.setVisibility(View.GONE);
            if (mDevice.SUPER_XFI) {
                soundExperienceCallback.onOffSXFi();
            }
        }
    }

    /**
     * Refreshes the cached login state and swaps between the setup card and the account card.
     * Visibility is changed only while connected, so the offline view keeps both hidden.
     */
    private void updateUserLoginStatus() {
        mIsLoggedIn = mSxfiViewModel.getLoginState();
        if (mDeviceManager != null && mDeviceManager.isDeviceConnected()) {
            mViewSetup.setVisibility(!mIsLoggedIn ? View.VISIBLE : View.GONE);
            mViewUserInfo.setVisibility(mIsLoggedIn ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Shows the headphone profile chosen for this account. The head-map string is cached in the
     * static SuperXFIView.userHeadMap and loaded from the last stored mapping when that cache is
     * empty.
     */
    private void updateHeadphoneSelectionInfo(String mUserEmailStr) {
        if (mUserEmailStr != null) {
            String headMapName = null;
            // The cached head map is used when present; otherwise the last stored mapping for this
            // email is loaded and cached first.
            if (SuperXFIView.userHeadMap != null) {
                headMapName = PreferencesUtils.getHeadphoneSelection(getContext(), mUserEmailStr, SuperXFIView.userHeadMap);
            } else {
                SuperXFIView.userHeadMap = PreferencesUtils.getLastHeadMappingString(getContext(), mUserEmailStr);
                if (SuperXFIView.userHeadMap != null) {
                    headMapName = PreferencesUtils.getHeadphoneSelection(getContext(), mUserEmailStr, SuperXFIView.userHeadMap);
                } else {
                    // With no mapping stored, the device-name resource is shown as the label, and
                    // it goes through the same suffix check below.
                    headMapName = getString(R.string.dashboard_device_name);
                }
            }
            if (headMapName != null) {
                // A trailing 0 or 1 in the stored name marks the headphone type and is stripped
                // before display. Example: a name ending in 1 shows without that digit and with
                // the earphones icon; ending in 0 gives the headset icon; any other last character
                // leaves the name and icon unchanged.
                String type = headMapName.substring(headMapName.length() - 1);
                if (type != null && (type.equals("0") || type.equals("1"))) {
                    headMapName = headMapName.substring(0, headMapName.length() - 1);
                    if (type.equals("1")) {
                        mIvHeadphoneSelectionIcon.setImageResource(R.drawable.ic_earphones_white);
                    } else {
                        mIvHeadphoneSelectionIcon.setImageResource(R.drawable.ic_headset_white);
                    }
                }
            }
            mTvHeadphoneSelection.setText(headMapName);
        }
    }

    /**
     * In direct mode the EQ card is greyed to half alpha and unselected but stays clickable. The
     * click listener then sees DIRECT_MODE and shows the EQ-disabled alert instead of opening
     * settings.
     */
    private void  showDirectMode() {
        Log.d(TAG, "showDirectMode");
        if(mDevice.DIRECT_MODE){
            mViewEqualizer.setClickable(true);
            mViewEqDetails.setClickable(true);
            mSwitchEqualizer.setClickable(true);
            mSwitchEqualizer.setSelected(false);
            mViewEqualizer.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.bg_rounded_corners_grey));
            mViewEqualizer.setAlpha(0.5f);
            // SXFI-capable devices also get their SXFI card greyed in direct mode.
            if (mDevice.IS_SXFI_DEVICE.equals(SbxDevice.STATE_IS_SXFI_DEVICE_YES)) {
                disableSpeakerSxfiView();
            }
        }
    }

    /**
     * Greys the SXFI card at half alpha but makes it and its rows clickable, so taps reach
     * mOnClickedListener, which shows the SXFI-disabled alert. updateSxfiOnOff restores alpha 1
     * when SXFI becomes usable again.
     */
    private void disableSpeakerSxfiView() {
        mViewSxfi.setClickable(true);
        mViewSetup.setClickable(true);
        mViewUserInfo.setClickable(true);
        mSwitchSxfi.setClickable(true);
        mSwitchSxfi.setSelected(false);
        mViewSxfi.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.bg_rounded_corners_grey));
        mViewSxfi.setAlpha(0.5f);
    }

    /**
     * Uses the SXFI mode saved in preferences. The broadcast handler calls the overload directly
     * with the mode it has just received.
     */
    private void updateSxfiOnOff(){
    	int  sxfiMode = PreferencesUtils.getLastSxfiMode(getContext());
	    updateSxfiOnOff(sxfiMode);
    }
    /**
     * Draws the SXFI on/off state, with the mode choosing the Auris2 icon. It does nothing for
     * non-SXFI devices, in direct mode, or without headphone processing, so the greyed state from
     * disableSpeakerSxfiView stays in place.
     */
    private void updateSxfiOnOff(int sxfiMode) {

    	// Only an explicit NO returns here; an UNKNOWN device state still falls through to the
    	// other checks.
    	if (mDevice.IS_SXFI_DEVICE.equals(SbxDevice.STATE_IS_SXFI_DEVICE_NO)) {
    	    return;
        }

        // Both of these cases are drawn by showDirectMode or updatePlayback, which grey the card,
        // so redrawing it here would undo that.
        if ((mDevice.DIRECT_MODE) || (!isHeadphoneProcessing())) {
            return;
        }

    	// SXFI on: the card and setup row become clickable and the switch is selected.
    	if (mDevice.SUPER_XFI) {
            Log.d(TAG, "SXFI on");
            mViewSxfi.setClickable(true);
            mViewSetup.setClickable(true);
            mSwitchSxfi.setSelected(true);
            if (DeviceUtils.isAuris2BLE(mDevice.NAME)) {
                mViewSxfi.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.bg_round_corner_sxfi_battle_mode));
	            // The battle icon is used for the PCG mode and the plain on icon for every other
	            // mode value.
	            if(sxfiMode == SbxDevice.SXFI_MODE_PCG)
		            mSxfiIcon2.setImageDrawable(getResources().getDrawable(R.drawable.ic_sxfi_battle));
	            else
		            mSxfiIcon2.setImageDrawable(getResources().getDrawable(R.drawable.ic_sxfi_on));
            } else {
                mViewSxfi.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.bg_round_corner_sxfi));
            }
        } else {
            Log.d(TAG, "SXFI off");
            mViewSxfi.setClickable(false);
            mViewSetup.setClickable(false);
            mSwitchSxfi.setSelected(false);
            mViewSxfi.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.bg_rounded_corners_grey));
            if (DeviceUtils.isAuris2BLE(mDevice.NAME)) {
                mSxfiIcon2.setImageDrawable(getResources().getDrawable(R.drawable.ic_sxfi));
            }
        }
        // Restores full opacity after a possible 0.5 alpha from the direct-mode or speaker
        // greying.
        mViewSxfi.setAlpha(1);
    }

    /**
     * Draws the EQ switch and card from mDevice.EQ_ENABLED. It returns early in direct mode so the
     * greyed, clickable state from showDirectMode is kept.
     */
    private void updateEqOnOff() {

        // Without this early return a settings refresh would restore the EQ card's alpha to 1 and
        // hide the direct-mode state.
        if (mDevice.DIRECT_MODE) {
            return;
        }

        if (mDevice.EQ_ENABLED) {
            mViewEqualizer.setClickable(true);
            mViewEqDetails.setClickable(true);
            mSwitchEqualizer.setSelected(true);
            mViewEqualizer.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.bg_round_corner_eq));
        } else {
            mViewEqualizer.setClickable(false);
            mViewEqDetails.setClickable(false);
            mSwitchEqualizer.setSelected(false);
            mViewEqualizer.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.bg_rounded_corners_grey));
        }
        // Undoes the 0.5 alpha that showDirectMode may have set.
        mViewEqualizer.setAlpha(1);
    }

    /**
     * Looks up the last EQ preset tag saved for this device, output (0 for headphone processing, 1
     * otherwise) and profile slot, converts it to a display name and sets the matching icon. The
     * localized flat name is the fallback when no slot applies.
     */
    private void updateEQPreset() {
        Log.d(TAG, "updateEQPreset");
        String mEqName = getResources().getString(R.string.flat);

        // Auris1 has one profile, so the active index is forced to 0. The default preset it passes
        // is DEFAULT_EQ entry 2, not entry 0.
        if (DeviceUtils.isAuris1BLE(mDevice.NAME)){
            mDevice.MALCOLM_ACTIVE_PROFILE_INDEX = 0;
            mEqName = getEqNameFromTag(PreferencesUtils.getEQLastSelected(
                    getActivity(),
                    mDevice.NAME,
                    isHeadphoneProcessing() ? 0 : 1,
                    0,
                    EqualizerView.DEFAULT_EQ.get(2)));
        } else if (DeviceUtils.isAuris2BLE(mDevice.NAME)) {
            // Auris2 uses its own defaults list indexed by the active profile. An index of -1
            // means no active profile, and the flat name is kept.
            if (mDevice.MALCOLM_ACTIVE_PROFILE_INDEX != -1) {
                mEqName = getEqNameFromTag(PreferencesUtils.getEQLastSelected(
                        getActivity(),
                        mDevice.NAME,
                        isHeadphoneProcessing() ? 0 : 1,
                        mDevice.MALCOLM_ACTIVE_PROFILE_INDEX,
                        EqualizerView.DEFAULT_EQ_AURIS2.get(mDevice.MALCOLM_ACTIVE_PROFILE_INDEX)));
            }
        } else {
        // Other devices map profile slots 0 to 3 to the same-numbered DEFAULT_EQ entry. Any other
        // index leaves the flat name.
        switch(mDevice.MALCOLM_ACTIVE_PROFILE_INDEX) {
        case 0 :
            mEqName = getEqNameFromTag(PreferencesUtils.getEQLastSelected(
                    getActivity(),
                    mDevice.NAME,
                    isHeadphoneProcessing() ? 0 : 1,
                    0,
                    EqualizerView.DEFAULT_EQ.get(0)));
             break;
         case 1 :
            mEqName = getEqNameFromTag(PreferencesUtils.getEQLastSelected(
                    getActivity(),
                    mDevice.NAME,
                     isHeadphoneProcessing() ? 0 : 1,
                    1,
                    EqualizerView.DEFAULT_EQ.get(1)));
             break;
         case 2 :
            mEqName = getEqNameFromTag(PreferencesUtils.getEQLastSelected(
                    getActivity(),
                    mDevice.NAME,
                    isHeadphoneProcessing() ? 0 : 1,
                    2,
                    EqualizerView.DEFAULT_EQ.get(2)));
             break;
         // Slot 3 always reads the headphone (0) output setting, whatever the current processing
         // state.
         case 3 :
            mEqName = getEqNameFromTag(PreferencesUtils.getEQLastSelected(
                    getActivity(),
                    mDevice.NAME,
                    0,
                    3,
                    EqualizerView.DEFAULT_EQ.get(3)));
             break;
         default:
             break;
        }
        }

        // The icon is chosen from the localized display name, not from the tag. A custom tag shown
        // as-is gets the custom icon.
        mTvEqName.setText(mEqName);
        mEQPresetIcon.setImageDrawable(getResources().getDrawable(getEQIconID(mEqName)));
    }

    /**
     * True when virtualization is on or the output mask is exactly 4. Example: mask 1 with
     * virtualization off gives false, so SXFI taps show the disabled alert; virtualization on
     * gives true whatever the mask.
     */
    private boolean isHeadphoneProcessing(){
    	 return (mDevice.HEADPHONE_VIRTUALIZATION || mDevice.ACTIVE_OUTPUT_SOURCE_MASK == HEADPHONE_MASK_OUTPUT);
    }

    /**
     * True only for an exact mask of 1; a mask of 0 or 5 counts as not speaker output.
     */
    private Boolean isSpeakerOutput(){
        return mDevice.ACTIVE_OUTPUT_SOURCE_MASK == LINE_MASK_OUTPUT;
    }

    /**
     * Maps a stored preset tag to its localized name. A tag with the _spk suffix gives the same
     * name as the plain tag, and unknown tags are returned unchanged so custom presets show under
     * their own names.
     */
    public String getEqNameFromTag(String presetTag) {
        Log.d(TAG, "getEqNameFromTag "+presetTag);
        // A switch on a String calls hashCode on it, so presetTag must be non-null.
        switch (presetTag) {
            case "Music":
            case "Music_spk":
                return getResources().getString(R.string.music);
            case "Movie":
            case "Movie_spk":
                return getResources().getString(R.string.movies);
            case "FootstepEnhancer":
            case "FootstepEnhancer_spk":
                return getResources().getString(R.string.footstep_enhancer);
            case "Acoustic":
            case "Acoustic_spk":
                return getResources().getString(R.string.acoustic);
            case "Classical":
            case "Classical_spk":
                return getResources().getString(R.string.classical);
            case "Country":
            case "Country_spk":
                return getResources().getString(R.string.country);
            case "Dance":
            case "Dance_spk":
                return getResources().getString(R.string.dance);
            case "Flat":
            case "Flat_spk":
                return getResources().getString(R.string.flat);
            case "HipHop":
            case "HipHop_spk":
                return getResources().getString(R.string.hip_hop);
            case "Jazz":
            case "Jazz_spk":
                return getResources().getString(R.string.jazz);
            case "Pop":
            case "Pop_spk":
                return getResources().getString(R.string.pop);
            case "RNB":
            case "RNB_spk":
                return getResources().getString(R.string.rnb);
            case "Rock":
            case "Rock_spk":
                return getResources().getString(R.string.rock);
            case "Vocal":
            case "Vocal_spk":
                return getResources().getString(R.string.vocal);
            case "Gaming":
            case "Gaming_spk":
                return getResources().getString(R.string.gaming);
            case "AdventureAndAction":
            case "AdventureAndAction_spk":
                return getResources().getString(R.string.adventure_and_action);
            case "ArenaOfValor":
            case "ArenaOfValor_spk":
                return getResources().getString(R.string.arena_of_valor);
            case "CallOfDuty":
            case "CallOfDuty_spk":
                return getResources().getString(R.string.call_of_duty);
            case "CounterStrike":
            case "CounterStrike_spk":
                return getResources().getString(R.string.counterstrike);
            case "Dota2":
            case "Dota2_spk":
                return getResources().getString(R.string.dota2);
            case "DrivingSimulation":
            case "DrivingSimulation_spk":
                return getResources().getString(R.string.driving_simulation);
            case "Fortnite":
            case "Fortnite_spk":
                return getResources().getString(R.string.fortnite);
            case "FPS":
            case "FPS_spk":
                return getResources().getString(R.string.fps);
            case "LeagueOfLegends":
            case "LeagueOfLegends_spk":
                return getResources().getString(R.string.league_of_legends);
            case "MetalGearSolidV":
            case "MetalGearSolidV_spk":
                return getResources().getString(R.string.metal_gear_solid_v);
            case "Overwatch":
            case "Overwatch_spk":
                return getResources().getString(R.string.overwatch);
            case "PUBG":
            case "PUBG_spk":
                return getResources().getString(R.string.pubg);
            case "ProjectCars":
            case "ProjectCars_spk":
                return getResources().getString(R.string.project_cars);
            case "RealTimeStrategy":
            case "RealTimeStrategy_spk":
                return getResources().getString(R.string.real_time_strategy);
            case "RocketLeague":
            case "RocketLeague_spk":
                return getResources().getString(R.string.rocket_league);
            case "RPG":
            case "RPG_spk":
                return getResources().getString(R.string.rpg);
            case "Stadium":
            case "Stadium_spk":
                return getResources().getString(R.string.stadium);
            case "TheWitcher3":
            case "TheWitcher3_spk":
                return getResources().getString(R.string.the_witcher_3);
            case "ApexLegends":
            case "ApexLegends_spk":
                return getResources().getString(R.string.apex_legends);
            // Custom or unrecognised tags pass through unchanged, which later makes getEQIconID
            // fall back to the custom icon.
            default:
                return presetTag;
        }
    }

    /**
     * Picks the preset icon by comparing the name with each localized preset string in turn; the
     * first match wins. Because the comparison uses localized text, a custom preset named exactly
     * like a built-in one gets that built-in icon.
     */
    private int getEQIconID(String eqName){
        if(eqName.equals(getResources().getString(R.string.music))){
            return R.drawable.ic_eq_white_music;
        }else if(eqName.equals(getResources().getString(R.string.movies))){
            return R.drawable.ic_eq_white_movie;
        }else if(eqName.equals(getResources().getString(R.string.footstep_enhancer))){
            return R.drawable.ic_eq_white_footstep_enhancer;
        }else if(eqName.equals(getResources().getString(R.string.acoustic))){
            return R.drawable.ic_eq_white_acoustics;
        }else if(eqName.equals(getResources().getString(R.string.classical))){
            return R.drawable.ic_eq_white_classical;
        }else if(eqName.equals(getResources().getString(R.string.country))){
            return R.drawable.ic_eq_white_country;
        }else if(eqName.equals(getResources().getString(R.string.dance))){
            return R.drawable.ic_eq_white_dance;
        }else if(eqName.equals(getResources().getString(R.string.flat))){
            return R.drawable.ic_eq_white_flat;
        }else if(eqName.equals(getResources().getString(R.string.hip_hop))){
            return R.drawable.ic_eq_white_hiphop;
        }else if(eqName.equals(getResources().getString(R.string.jazz))){
            return R.drawable.ic_eq_white_jazz;
        }else if(eqName.equals(getResources().getString(R.string.pop))){
            return R.drawable.ic_eq_white_pop;
        }else if(eqName.equals(getResources().getString(R.string.rnb))){
            return R.drawable.ic_eq_white_rnb;
        }else if(eqName.equals(getResources().getString(R.string.rock))){
            return R.drawable.ic_eq_white_rock;
        }else if(eqName.equals(getResources().getString(R.string.vocal))){
            return R.drawable.ic_eq_white_vocal;
        }else if(eqName.equals(getResources().getString(R.string.gaming))){
            return R.drawable.ic_eq_white_gaming;
        }else if(eqName.equals(getResources().getString(R.string.night))){
            return R.drawable.ic_eq_white_night;
        }else if(eqName.equals(getResources().getString(R.string.adventure_and_action))){
            return R.drawable.ic_eq_white_adventureandaction;
        }else if(eqName.equals(getResources().getString(R.string.arena_of_valor))){
            return R.drawable.ic_eq_white_arena_of_valor;
        }else if(eqName.equals(getResources().getString(R.string.battlefield1))){
            return R.drawable.ic_eq_white_battlefield;
        }else if(eqName.equals(getResources().getString(R.string.call_of_duty))){
            return R.drawable.ic_eq_white_call_of_duty;
        }else if(eqName.equals(getResources().getString(R.string.counterstrike))){
            return R.drawable.ic_eq_white_counterstrike;
        }else if(eqName.equals(getResources().getString(R.string.dota2))){
            return R.drawable.ic_eq_white_dota_2;
        }else if(eqName.equals(getResources().getString(R.string.driving_simulation))){
            // The driving-simulation and racing names share one icon.
            return R.drawable.ic_eq_white_racing;
        }else if(eqName.equals(getResources().getString(R.string.fortnite))){
            return R.drawable.ic_eq_white_fortnite;
        }else if(eqName.equals(getResources().getString(R.string.fps))){
            return R.drawable.ic_eq_white_fps;
        }else if(eqName.equals(getResources().getString(R.string.league_of_legends))){
            return R.drawable.ic_eq_white_leagueoflegends;
        }else if(eqName.equals(getResources().getString(R.string.metal_gear_solid_v))){
            return R.drawable.ic_eq_white_metalgearsolidvthephantompain;
        }else if(eqName.equals(getResources().getString(R.string.overwatch))){
            return R.drawable.ic_eq_white_overwatch;
        }else if(eqName.equals(getResources().getString(R.string.pubg))){
            return R.drawable.ic_eq_white_playerunknown;
        }else if(eqName.equals(getResources().getString(R.string.project_cars))){
            return R.drawable.ic_eq_white_projectcars;
        }else if(eqName.equals(getResources().getString(R.string.racing))){
            return R.drawable.ic_eq_white_racing;
        }else if(eqName.equals(getResources().getString(R.string.real_time_strategy))){
            return R.drawable.ic_eq_white_realtimestrategy;
        }else if(eqName.equals(getResources().getString(R.string.rocket_league))){
            return R.drawable.ic_eq_white_rocketleague;
        }else if(eqName.equals(getResources().getString(R.string.rpg))){
            return R.drawable.ic_eq_white_rpg;
        }else if(eqName.equals(getResources().getString(R.string.stadium))){
            return R.drawable.ic_eq_white_stadium;
        }else if(eqName.equals(getResources().getString(R.string.the_witcher_3))){
            return R.drawable.ic_eq_white_thewitcher3wildhunt;
        }else if(eqName.equals(getResources().getString(R.string.apex_legends))){
            return R.drawable.ic_eq_white_apex_legends;
        }else{
            // Any name that matches no built-in preset gets the custom EQ icon.
            return R.drawable.ic_eq_white_custom;
        }
    }

    /**
     * Toggles and selections funnel through this object. Each one updates the in-memory
     * selectedSoundExp, mirrors its flags into soundExpSettings and persists the model through
     * soundExpViewModel.update.
     */
    public SoundExperienceHandler soundExperienceCallback = new SoundExperienceHandler() {
        @Override
        public void soundExperienceSelected(String soundExperienceId){

            // The parameter is compared with each model's name, not its UUID. The search stops at
            // the first match in mSoundExperienceList, which holds at most six entries.
            Log.d(TAG, " Seleted soundExpName " + soundExperienceId + " ");
            SoundExperienceModel newSoundExp = null;
            for(SoundExperienceModel s : mSoundExperienceList ) {
                Log.d(TAG, " soundExperienceSelected for loop s = " + s.getName() );
                if ( s.getName().equals(soundExperienceId) ) {
                    newSoundExp = s;
                    break;
                }
            }

            // An unknown name changes nothing, including the selection and the timestamps.
            if (newSoundExp == null) {
                return;
            }

            // Stamped before update() so that the list change it triggers lands within 300 ms and
            // is ignored by soundExperienceViewModelObserver. Otherwise item 0 would be reselected
            // over this choice.
            LAST_UDPATED = System.currentTimeMillis();
            // Publishes the choice to the activity-scoped selection LiveData, which
            // mSelectedSoundExperienceObserver and other observers receive.
            selectedSoundExperienceViewModel.select(newSoundExp);
            newSoundExp.setLastSelectedAt(new Date());
            selectedSoundExp = newSoundExp;
            // Copies the chosen model's SXFI and EQ flags into the shared array, slot 0 and slot
            // 1.
            soundExpSettings[0] = selectedSoundExp.isSXFIEnable;
            soundExpSettings[1] = selectedSoundExp.isEQEnabled;
            soundExpViewModel.update(newSoundExp);

            Log.d(TAG, " Selected profile null ? " + (newSoundExp == null ? "" : (newSoundExp.getTag()) + " " + (newSoundExp == null ? "" : (newSoundExp.getName() + " " + newSoundExp.getUUID())))) ;
        }
        // Returns false when no sound experience has been selected yet.
        @Override
        public boolean getSXFiEnabled(){
            if (selectedSoundExp != null)
                return selectedSoundExp.isSXFIEnable;
            return false;
        }
        // Flips SXFI for the selected model on an SXFI-capable device; any other device is forced
        // off. It does nothing until a sound experience is selected.
        @Override
        public void onOffSXFi(){
            if (soundExpViewModel != null && selectedSoundExp != null) {
                soundExpViewModel.getSelectedProfile();
                // The view model command is issued before the local flag changes, so it receives
                // the new value (the negation of the old flag).
                if (mDevice != null && mDevice.IS_SXFI_DEVICE.equals(SbxDevice.STATE_IS_SXFI_DEVICE_YES)) {
                    soundExpViewModel.setSXFIOnOff(!selectedSoundExp.isSXFIEnable);
                    selectedSoundExp.isSXFIEnable = !selectedSoundExp.isSXFIEnable;
                } else {
                    // Devices not reporting SXFI support get SXFI turned off, not toggled.
                    soundExpViewModel.setSXFIOnOff(false);
                    selectedSoundExp.isSXFIEnable = false;
                }
                soundExpSettings[0] = selectedSoundExp.isSXFIEnable;
                selectedSoundExp.setUpdatedAt(new Date());
                soundExpViewModel.update(selectedSoundExp);
                Log.d(TAG, " SXFIEnable is now " + soundExpSettings[0] );
            }
        }

        // Sets SXFI to an explicit value. When a selection exists and its flag already equals the
        // request, it returns without writing, which avoids a redundant device command and
        // database update.
        @Override
        public void setSXFiOnOff(boolean OnOff){
            if (selectedSoundExp != null && OnOff == selectedSoundExp.isSXFIEnable) {
                return;
            }
            if (soundExpViewModel != null && selectedSoundExp != null) {
                soundExpViewModel.getSelectedProfile();
                // The requested value is applied only on SXFI-capable devices; other devices
                // always end up with false.
                if (mDevice != null && mDevice.IS_SXFI_DEVICE.equals(SbxDevice.STATE_IS_SXFI_DEVICE_YES)) {
                    soundExpViewModel.setSXFIOnOff(OnOff);
                    selectedSoundExp.isSXFIEnable = OnOff;
                } else {
                    soundExpViewModel.setSXFIOnOff(false);
                    selectedSoundExp.isSXFIEnable = false;
                }
                soundExpSettings[0] = selectedSoundExp.isSXFIEnable;
                selectedSoundExp.setUpdatedAt(new Date());
                soundExpViewModel.update(selectedSoundExp);
                Log.d(TAG, " SXFIEnable is now " + soundExpSettings[0] );
            }
        }

        // Returns false when no sound experience has been selected yet.
        @Override
        public boolean getEQEnabled(){
            if (selectedSoundExp != null)
                return selectedSoundExp.isEQEnabled;
            return false;
        }
        // Flips EQ for the selected model with no device capability check. It sends the new state
        // through the EQ parameter command, then persists it.
        @Override
        public void onOffEQ(){
            if (soundExpViewModel == null || selectedSoundExp == null) {
                return;
            }
            // Sent before the local toggle, so the command carries the new value.
            soundExpViewModel.setEQMalcolmParamOnOff(!selectedSoundExp.isEQEnabled);
            selectedSoundExp.isEQEnabled = !selectedSoundExp.isEQEnabled;
            soundExpSettings[1] = selectedSoundExp.isEQEnabled;
            selectedSoundExp.setUpdatedAt(new Date());
            soundExpViewModel.update(selectedSoundExp);
            Log.d(TAG, " isEQEnabled is now " + soundExpSettings[1] );
        }
    };

    /**
     * When set, the next delivery to mSelectedSoundExperienceObserver clears it and returns,
     * absorbing the re-selection that the observer issues itself.
     */
    boolean skipSoundExpSelectedListener = false;
    boolean skipSelectedProfileListener = false;

    private Observer<Integer> mSelectedProfileObserver = (newSelectedProfileId) -> {
        Log.d(TAG, "mSelectedProfileObserver :: " + " " + newSelectedProfileId + " :: "+skipSelectedProfileListener);
        if (skipSelectedProfileListener) {
            return;
        }
    };

    /**
     * Single click handler for the dashboard. While disconnected every tap only blinks the bottom
     * bar. When connected, SXFI controls need headphone processing and no direct mode, and EQ
     * controls need no direct mode; otherwise the matching disabled alert is shown.
     */
    private View.OnClickListener mOnClickedListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Log.d(TAG, "onclick");
            // A null device manager, which can occur before the first resume, makes every tap a
            // no-op.
            if(mDeviceManager != null){
                if(!mDeviceManager.isDeviceConnected()){
                    Log.v(TAG, " Item OnClick ;  Device NOT Connected");
                    MainActivity.blinkBottomBar(getActivity());
                    return;
                }
                switch (v.getId()){
                    case R.id.playback_more_arrow:
                        MainActivity.pushFragment(getActivity(), -1, new PlaybackFragment(),
                                PlaybackFragment.class.getName(), getString(R.string.playback));
                    break;
                    case R.id.sound_experience_more_arrow:
                        MainActivity.pushFragment(getActivity(), R.id.main_container, new SoundExperienceSettingFragment(),
                                SoundExperienceSettingFragment.class.getName(), getString(R.string.nav_sound_experience));
                    break;
                    // The switch and the Auris2 icon toggle SXFI only when it is usable. Tapping
                    // them in speaker output or direct mode explains why instead.
                    case R.id.switch_super_xfi:
                        if(!isHeadphoneProcessing() || mDevice.DIRECT_MODE){
                            promptDisableAlert(DIRECT_MODE_SXFI);
                        }else{
                            soundExperienceCallback.onOffSXFi();
                        }
                        break;
                    case R.id.sxfi_icon2:
                        if(!isHeadphoneProcessing() || mDevice.DIRECT_MODE){
                            promptDisableAlert(DIRECT_MODE_SXFI);
                        }else{
                            soundExperienceCallback.onOffSXFi();
                        }
                        break;
                    // Both account rows open sound experience settings, behind the same SXFI
                    // usability check.
                    case R.id.view_setup:
                    case R.id.view_user_info:
                        if(!isHeadphoneProcessing() || mDevice.DIRECT_MODE){
                            promptDisableAlert(DIRECT_MODE_SXFI);
                        }else{
                            MainActivity.pushFragment(getActivity(), R.id.main_container, new SoundExperienceSettingFragment(),
                                    SoundExperienceSettingFragment.class.getName(), getString(R.string.nav_sound_experience));
                        }
                        break;
                    // Opens sound experience settings and sets the static isEqTab flag after
                    // pushing the fragment, so that the EQ tab is opened.
                    case R.id.view_eq_details:
                        if(mDevice.DIRECT_MODE){
                            promptDisableAlert(DIRECT_MODE_EQ);
                        }else{
                            MainActivity.pushFragment(getActivity(), R.id.main_container, new SoundExperienceSettingFragment(),
                                    SoundExperienceSettingFragment.class.getName(), getString(R.string.nav_sound_experience));
                            SoundExperienceSettingFragment.isEqTab = true;
                        }
                        break;
                    // The card bodies only explain a disabled feature; in normal mode a tap on
                    // them does nothing, and the switches do the toggling.
                    case R.id.view_sxfi:
                        if(!isHeadphoneProcessing() || mDevice.DIRECT_MODE){
                            promptDisableAlert(DIRECT_MODE_SXFI);
                        }
                        break;
                    case R.id.view_equalizer:
                        if(mDevice.DIRECT_MODE){
                            promptDisableAlert(DIRECT_MODE_EQ);
                        }
                        break;
                    case R.id.switch_equalizer:
                        if(mDevice.DIRECT_MODE){
                            promptDisableAlert(DIRECT_MODE_EQ);
                        }else{
                            soundExperienceCallback.onOffEQ();
                        }
                        break;
                    // A tap on an already-selected card sends nothing. Accent switches output
                    // through mHandler with the headphone mask of 4; Auris turns headphone
                    // virtualization on through MalcolmHelper.
                    case R.id.view_headphones:
                        if(!mViewHeadphones.isSelected()){
                            if (DeviceUtils.isAccentBLE(mDevice.NAME)) {
                                mHandler.sendEmptyMessage(MSG_HEADPHONE_MASK_OUTPUT);
                            } else if (DeviceUtils.isAurisBLE(mDevice.NAME)) {
                                MalcolmHelper.getInstance().setHeadphoneVirtualizationOnOff(true);
                            }
                        }
                        // Redraws from the device fields as they currently stand. The
                        // REFRESH_OUTPUT_TARGET branch of the receiver calls updatePlayback again
                        // when the output change is reported.
                        updatePlayback();
                        break;
                    // Mirror of the headphone case: Accent sends the line mask of 1, and Auris
                    // turns virtualization off.
                    case R.id.view_speakers:
                        if(!mViewSpeakers.isSelected()){
                            if (DeviceUtils.isAccentBLE(mDevice.NAME)) {
                                mHandler.sendEmptyMessage(MSG_LINE_MASK_OUTPUT);
                            } else if (DeviceUtils.isAurisBLE(mDevice.NAME)) {
                                MalcolmHelper.getInstance().setHeadphoneVirtualizationOnOff(false);
                            }
                        }
                        updatePlayback();
                        break;
                    
                }
            }
        }
    };

    /**
     * Handles the three buttons of the SXFI mode popup. Only one button stays selected, the choice
     * goes to the device and the stored preference, and the popup is dismissed.
     */
    private View.OnClickListener mOnClickListenerSxfiSelection = (v) -> {
        // All three are cleared first so the button set below is the only selected one.
        mBtnSxfiOn.setSelected(false);
        mBtnSxfiBattle.setSelected(false);
        mBtnSxfiOff.setSelected(false);
        if (v.getId() == R.id.btn_sxfi_on) {
            // Sends the four-character mode string (including its trailing spaces) to the device,
            // then turns SXFI on and stores the movie mode so that later redraws pick the on icon.
            mDeviceManager.getRemoteManager().setSXFIControlActiveMultiModeRR("MV  ");
	        soundExperienceCallback.setSXFiOnOff(true);
            mBtnSxfiOn.setSelected(true);
            PreferencesUtils.setLastSxfiMode(getContext(), SbxDevice.SXFI_MODE_MOVIE);
            mSxfiDownArrow.setBackground(getResources().getDrawable(R.drawable.bg_popup_down_arrow));
            mSxfiIcon2.setImageDrawable(getResources().getDrawable(R.drawable.ic_sxfi_on));
        } else if (v.getId() == R.id.btn_sxfi_battle) {
            // The same string with its trailing space is what the multimode broadcast branch looks
            // for to recognise PCG mode.
            mDeviceManager.getRemoteManager().setSXFIControlActiveMultiModeRR("PCG ");
            soundExperienceCallback.setSXFiOnOff(true);
            mBtnSxfiBattle.setSelected(true);
            PreferencesUtils.setLastSxfiMode(getContext(), SbxDevice.SXFI_MODE_PCG);
            mSxfiDownArrow.setBackground(getResources().getDrawable(R.drawable.bg_popup_down_arrow));
            mSxfiIcon2.setImageDrawable(getResources().getDrawable(R.drawable.ic_sxfi_battle));
        } else {
	        // Off turns SXFI off but leaves the stored mode unchanged, so turning SXFI back on
	        // restores the last mode's icon.
	        soundExperienceCallback.setSXFiOnOff(false);
            mBtnSxfiOff.setSelected(true);
            mSxfiIcon2.setImageDrawable(getResources().getDrawable(R.drawable.ic_sxfi));
            mSxfiDownArrow.setBackground(getResources().getDrawable(R.drawable.bg_popup_down_arrow_selected));
        }
        // mPopupSxfi is non-null here because these buttons exist only inside the popup built by
        // the long-press handler.
        mPopupSxfi.dismiss();
    };

    /**
     * Long-press on sxfi_icon2 opens the SXFI mode popup with the current state preselected. It
     * returns true in every case so that the short-click toggle does not also run.
     */
    private View.OnLongClickListener mOnLongClickedListenerSxfi = (v) -> {
        // When SXFI is unusable, the disabled alert is shown in place of the popup.
        if(!isHeadphoneProcessing() || mDevice.DIRECT_MODE){
            promptDisableAlert(DIRECT_MODE_SXFI);
            return true;
        }

        if (v.getId() == R.id.sxfi_icon2) {
            // The popup and its button listeners are created once and reused on later long
            // presses.
            if (mPopupSxfi == null) {
                mPopupSxfi = new PopupWindow(getContext());
                mViewPopupSxfi = getLayoutInflater().inflate(R.layout.popup_window_sxfi, null);

                mPopupSxfi.setContentView(mViewPopupSxfi);
                mPopupSxfi.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
                mPopupSxfi.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
                mPopupSxfi.setOutsideTouchable(true);
                mPopupSxfi.setFocusable(true);
                mPopupSxfi.setBackgroundDrawable(new BitmapDrawable());

                mBtnSxfiOn = mViewPopupSxfi.findViewById(R.id.btn_sxfi_on);
                mBtnSxfiBattle = mViewPopupSxfi.findViewById(R.id.btn_sxfi_battle);
                mBtnSxfiOff = mViewPopupSxfi.findViewById(R.id.btn_sxfi_off);
                mSxfiDownArrow = mViewPopupSxfi.findViewById(R.id.popup_sxfi_down_arrow);

                mBtnSxfiOn.setOnClickListener(mOnClickListenerSxfiSelection);
                mBtnSxfiBattle.setOnClickListener(mOnClickListenerSxfiSelection);
                mBtnSxfiOff.setOnClickListener(mOnClickListenerSxfiSelection);
            }
            // Preselection: with SUPER_XFI off the Off button is selected; otherwise the stored
            // mode picks Battle for PCG and On for any other value.
            mBtnSxfiOn.setSelected(false);
            mBtnSxfiBattle.setSelected(false);
            mBtnSxfiOff.setSelected(false);
            if (mDevice.SUPER_XFI) {
	            if(PreferencesUtils.getLastSxfiMode(getContext()) == SbxDevice.SXFI_MODE_PCG)
                    mBtnSxfiBattle.setSelected(true);
	            else
		            mBtnSxfiOn.setSelected(true);
            } else {
                mBtnSxfiOff.setSelected(true);
            }
            // The arrow under the popup uses its selected background exactly when Off is the
            // selected button, matching what the selection handler sets.
            mSxfiDownArrow.setBackground(getResources().getDrawable(mBtnSxfiOff.isSelected() ? R.drawable.bg_popup_down_arrow_selected : R.drawable.bg_popup_down_arrow));

            // Fixed offsets place the popup relative to the long-pressed icon.
            mPopupSxfi.showAsDropDown(v, -400, -340);
        }
        return true;
    };

    /**
     * Each device broadcast action triggers only the redraw it needs. Most branches first close
     * any open feature-disabled alert so that it does not describe stale state.
     */
    private BroadcastReceiver mIntentActionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.d(TAG, " Received action " + action);
            // On connect the neutral profile is selected by its localized name, then the SXFI and
            // EQ views and the whole dashboard are redrawn. If that name is not among the first
            // six loaded experiences, the selection is left unchanged.
            if (action.equals("com.fennolor.logic.sbxapplogic.action.OnDeviceConnected")) {
                Log.d(TAG, "ACTION_ON_DEVICE_CONNECTED");
                if (mDeviceManager != null && mDeviceManager.isDeviceConnected()) {
                    soundExperienceCallback.soundExperienceSelected(getResources().getString(R.string.neutral_profile));
                    mLastSXFIEnable = soundExperienceCallback.getSXFiEnabled();
                    mLastEQEnabled = soundExperienceCallback.getEQEnabled();
                    updateSxfiOnOff();
                    refreshViewStatus();
                }
            } else if (action.equals("com.fennolor.logic.sbxapplogic.action.OnDeviceDisconnected")) {
                // Disconnect switches straight to the offline look; no device field is read here.
                Log.d(TAG, "ACTION_ON_DEVICE_DISCONNECTED");
                dismissAlert();
                showOfflineView();
            } else if (action.equals("com.fennolor.logic.sbxapplogic.action.REFRESH_OUTPUT_TARGET")) {
                Log.d(TAG, "ACTION_REFRESH_OUTPUT_TARGET");
                dismissAlert();
                if (mDeviceManager != null && mDeviceManager.isDeviceConnected()) {
                    updatePlayback();
                }
            } else if (action.equals("com.fennolor.logic.sbxapplogic.action.REFRESH_DEVICE_INFO_V2")) {
                // Acts only when the extra says the firmware version string was updated. While the
                // SXFI state is unknown or the version is empty it schedules the 3-second poll and
                // returns; otherwise it starts the online firmware check at once.
                Log.d(TAG, "ACTION_REFRESH_DEVICE_INFO_V2");
                Bundle bundle = intent.getExtras();
                if (bundle != null && bundle.getInt("UPDATE_DEVICE_INFO") == DeviceInfoV2.OPERATIONS.FIRMWARE_VER_STRING.getValue()) {
                    if (mDevice == null) {
                        CtUtilityLogger.w(TAG, "WARNING! device is not connected...");
                        return;
                    }
                    if (mDevice.IS_SXFI_DEVICE.equals(SbxDevice.STATE_IS_SXFI_DEVICE_UNKNOWN) ||
                        mDevice.FIRMWARE_VERSION == null || mDevice.FIRMWARE_VERSION.isEmpty() ) {
                        //firmware has not been picked up yet
                        isDeviceSXFIAndFirmwareInfoAvailable();
                        return;
                    } else {
                        mUpdateFirmwareManager.checkOnlineForFirmware();
                    }
                }
                // Once the device reports a nonzero class bitmask, the SXFI card layout is
                // recomputed, because the SXFI capability may now be known.
                if (mDevice.DEVICE_CLASS_BITMASK != 0) {
                    hideShowSXFI();
                }
            } else if (action.equals("com.fennolor.logic.sbxapplogic.action.REFRESH_HW_BUTTON")) {
                // A hardware button event: non-SXFI devices are ignored. With headphone processing
                // the SXFI state is redrawn and copied into the selected model. In speaker output
                // the event is only logged.
                Log.d(TAG, "[ACTION_REFRESH_HW_BUTTON] " + mDevice.SUPER_XFI);
                dismissAlert();
                if (mDevice.IS_SXFI_DEVICE.equals(SbxDevice.STATE_IS_SXFI_DEVICE_NO)) {
                    Log.d(TAG, "[ACTION_REFRESH_HW_BUTTON] IS_SXFI_DEVICE_NO");
                    return;
                }
                if (isHeadphoneProcessing()) {
                    // When the static IS_SXFI_DEFAULT flag is set, the device's SXFI flag is
                    // forced on before the redraw.
                    if (SbxDeviceManager.IS_SXFI_DEFAULT) {
                        Log.d(TAG, "[ACTION_REFRESH_HW_BUTTON] Default to TRUE");
                        mDevice.SUPER_XFI = true;
                    }
                    updateSxfiOnOff();
                    // The selected model's SXFI flag follows the device. updateEQPreset then
                    // redraws the preset name and icon for the same state.
                    if (selectedSoundExperienceViewModel.getSelected().getValue() != null) {
                        selectedSoundExperienceViewModel.getSelected().getValue().setSXFIEnable(mDevice.SUPER_XFI);
                        updateEQPreset();
                    }
                } else {
                    Log.d(TAG, "[ACTION_REFRESH_HW_BUTTON] OutputSourceMask "+mDevice.ACTIVE_OUTPUT_SOURCE_MASK );
                }


            } else if (action.equals("com.fennolor.logic.sbxapplogic.action.REFRESH_SETTINGS")) {
                // A settings refresh redraws the gain label for Accent. In direct mode it redraws
                // only the greyed direct-mode look; otherwise it redraws the SXFI and EQ states,
                // and it redraws playback in both cases.
                Log.d(TAG, "ACTION_REFRESH_SETTINGS] " + mDevice.SUPER_XFI);
                dismissAlert();
                if (DeviceUtils.isAccentBLE(mDevice.NAME)) {
                    updateHeadphoneGain();
                }
                if (mDevice != null && mDevice.DIRECT_MODE) {
                    showDirectMode();
                } else {
                    updateSxfiOnOff();
                    updateEqOnOff();
                }


                updatePlayback();
            } else if (action.equals("com.fennolor.logic.sbxapplogic.action.REFRESH_MALCOLM_ACTIVE_PROFILE")) {
                // A profile change redraws the preset name and icon, only while connected.
                Log.d(TAG, "[ACTION_REFRESH_MALCOLM_ACTIVE_PROFILE]");
                if (mDeviceManager != null && mDeviceManager.isDeviceConnected()) {
                    updateEQPreset();
                }
            } else if (action.equals("com.fennolor.logic.sbxapplogic.action.REFRESH_EFFECT_DATA")) {
                // An effect data change redraws only the EQ switch state, only while connected.
                Log.d(TAG, "[ACTION_REFRESH_EFFECT_DATA] - mDevice.EQ_ENABLED = " + mDevice.EQ_ENABLED);
                dismissAlert();
                if (mDeviceManager != null && mDeviceManager.isDeviceConnected()) {
                    updateEqOnOff();
                }
            } else if (action.equals("com.fennolor.logic.action.ACTION_REFRESH_SXFI_CONTROL_ACTIVE_MULTIMODE_CHANNEL")) {
                // The first entry of the serialized DATA list holds the active mode. If it
                // contains the PCG string, the PCG mode is stored and drawn; any other value is
                // stored and drawn as movie mode. The mode is passed directly so the redraw does
                // not re-read the preference.
                Bundle bundle = intent.getBundleExtra("BUNDLE_EXTRA");
                List<String> strMode = (ArrayList<String>)bundle.getSerializable("DATA");
                if (strMode.get(0).contains("PCG ")) {
                    PreferencesUtils.setLastSxfiMode(context, SbxDevice.SXFI_MODE_PCG);
                    updateSxfiOnOff(SbxDevice.SXFI_MODE_PCG);
                } else {
                    PreferencesUtils.setLastSxfiMode(context, SbxDevice.SXFI_MODE_MOVIE);
                    updateSxfiOnOff(SbxDevice.SXFI_MODE_MOVIE);
                }
            }
        }
    };

    /**
     * Record the EQ and SXFI flags of the last model seen by the selection observer and by the
     * connect branch.
     */
    private boolean mLastEQEnabled = false;
    private boolean mLastSXFIEnable = false;

    /**
     * Adopts a selection published on the shared LiveData while connected. It redraws the SXFI and
     * EQ states and asks the EQ view model to load the model's EQ by eqId.
     */
    private Observer<SoundExperienceModel> mSelectedSoundExperienceObserver = new Observer<SoundExperienceModel>() {
        @Override
        public void onChanged(SoundExperienceModel soundExperienceModel) {
            Log.d(TAG, " Sel Sound Exp Obs " + (soundExperienceModel == null ? "NUL" : (soundExperienceModel.getName() + " " + soundExperienceModel.getUUID())) + " :: SKIP? " + skipSoundExpSelectedListener);
            // Selections that arrive while disconnected are ignored, and the flag below is not
            // consumed.
            if (!mDeviceManager.isDeviceConnected()) {
                return;
            }
            // Consumes the one-shot skip set by this observer's own re-select, so that its echo is
            // not processed a second time.
            if (skipSoundExpSelectedListener) {
                skipSoundExpSelectedListener = false;
                return;
            }

            if (soundExperienceModel != null) {
                selectedSoundExp = soundExperienceModel;
                // The flag is set before select() so that, if select delivers back to this
                // observer, the delivery is absorbed by the check above.
                skipSoundExpSelectedListener = true;
                selectedSoundExperienceViewModel.select(selectedSoundExp);
                soundExpSettings[0] = selectedSoundExp.isSXFIEnable;
                soundExpSettings[1] = selectedSoundExp.isEQEnabled;

                if (mLastEQEnabled != soundExperienceModel.isEQEnabled()) {
                    mLastEQEnabled = soundExperienceModel.isEQEnabled();
                }
                if (mLastSXFIEnable != soundExperienceModel.isSXFIEnable()) {
                    mLastSXFIEnable = soundExperienceModel.isSXFIEnable();
                }

                // The SXFI redraw runs only for Accent and Auris2 devices.
                if (mSwitchSxfi != null && (DeviceUtils.isAccentBLE(mDevice.NAME) || DeviceUtils.isAuris2BLE(mDevice.NAME))) {
                    Log.d(TAG, "soundExperienceModel.isSXFIEnable() " + soundExperienceModel.isSXFIEnable());
                    updateSxfiOnOff();
                }

                if (mSwitchEqualizer != null) {
                    updateEqOnOff();
                }

                // Loads the EQ for the selection's eqId.
                if (mEqViewModel != null) {
                    mEqViewModel.querySelectedEQ(soundExperienceModel.eqId);
                    mEqViewModel.getSelectedEQ();
                }
            }
        }
    };
    /**
     * IS_RUNNING is set and cleared within one synchronous block below; LAST_SOUND_EXP_LOADED is
     * the time the last list change arrived, whether or not it was accepted.
     */
    boolean IS_RUNNING = false;
    long LAST_SOUND_EXP_LOADED = 0;
    /**
     * Accepts a sound experience list only when it is non-empty, more than 300 ms after a user
     * selection and more than 6 s after the previous change. It then keeps the first six and
     * selects item 0.
     */
    Observer<List<SoundExperienceModel>> soundExperienceViewModelObserver = new Observer<List<SoundExperienceModel>>() {
        @Override
        public void onChanged(List<SoundExperienceModel> soundExperienceModels) {
            // LAST_SOUND_EXP_LOADED is refreshed on every change, rejected ones included. Example:
            // changes at 0 s, 4 s and 8 s are each less than 6 s from the one before, so only the
            // first can be accepted.
            boolean IS_ENABLED = (soundExperienceModels.size() > 0) && ! IS_RUNNING
                                    && (System.currentTimeMillis() - LAST_UDPATED > 300)
                                    && (System.currentTimeMillis() - LAST_SOUND_EXP_LOADED > 6000);
            Log.d(TAG, "Sound Exp List Changed " + soundExperienceModels.size());
            if (IS_ENABLED) {
                IS_RUNNING = true;
                // subList returns a view of the first min(size, 6) models. Example: 10 models give
                // indices 0 to 5, and 3 models give all three.
                mSoundExperienceList = soundExperienceModels.subList(0,  Math.min(soundExperienceModels.size(), 6));
                selectedSoundExp = mSoundExperienceList.get(0);
                IS_RUNNING = false;
                // Item 0 becomes the selection, and its flags fill soundExpSettings.
                selectedSoundExperienceViewModel.select(soundExperienceModels.get(0));
                soundExpSettings[0] = soundExperienceModels.get(0).isSXFIEnable;
                soundExpSettings[1] = soundExperienceModels.get(0).isEQEnabled;
            } else {
                Log.e(TAG, " Disabled SoundExp onChanged ");
            }
            // Stamped after the accept decision so that the next change is measured from this one.
            LAST_SOUND_EXP_LOADED = System.currentTimeMillis();
        }
    };

    /**
     * Created when the fragment is constructed and bound to that thread's looper. Refresh and
     * sign-in cases return, while the output cases send setOutputTarget with the mask for their
     * message code.
     */
    public final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Refresh only loads the user email, and only when signed in; the email observer
                // then updates the labels.
                case MSG_REFRESH:
                    Log.d(TAG, "[MSG_REFRESH]");
                    queryValue();
                    return;
                case MSG_SIGN_IN:
                    Log.d(TAG, "[MSG_SIGN_IN]");
                    mSxfiViewModel.signIn(getActivity());
                    return;
                // Message 1000 sends output mask 1 and message 4000 sends output mask 4, each with
                // the SET_OUTPUT operation.
                case MSG_LINE_MASK_OUTPUT:
                    mDeviceManager.getRemoteManager().setOutputTarget(SpeakerOutputTarget.OPERATIONS.SET_OUTPUT.getValue(), LINE_MASK_OUTPUT);
                    break;
                case MSG_HEADPHONE_MASK_OUTPUT:
                    mDeviceManager.getRemoteManager().setOutputTarget(SpeakerOutputTarget.OPERATIONS.SET_OUTPUT.getValue(), HEADPHONE_MASK_OUTPUT);
                    break;
                default:;
            }
        }
    };

    /**
     * Updates the email label and the headphone selection when a non-empty email arrives. Null or
     * empty values leave the previous text on screen.
     */
    private Observer<String> mUserEmailObserver = new Observer<String>() {
        @Override
        public void onChanged(String UserEmailStr) {
            Log.d(TAG, "getUserEmailLiveData onChanged email " + UserEmailStr);
            if (UserEmailStr == null || UserEmailStr.length() == 0) return;
            mTvUserEmail.setText(UserEmailStr);
            updateHeadphoneSelectionInfo(UserEmailStr);
        }
    };

    /**
     * Asks the SXFI view model to fetch the user email, only when signed in; the result arrives
     * through mUserEmailObserver.
     */
    private void queryValue() {
        Log.d(TAG, "queryValue()");

        if (mSxfiViewModel != null && mSxfiViewModel.getLoginState()) {
            mSxfiViewModel.getUserEmail();
        }
    }

    /**
     * Builds and shows a fresh disabled-feature alert for SXFI or EQ, replacing the stored
     * reference so that dismissAlert closes the newest one. Any other feature value leaves the
     * title and message null.
     */
    private void promptDisableAlert(int Feature) {
        String title = null;
        String desc = null;
        switch (Feature){
            case DIRECT_MODE_SXFI:
                title = getString(R.string.direct_mode_sxfi_disabled_title);
                desc = getString(R.string.direct_mode_sxfi_disabled_desc);
                break;
            case DIRECT_MODE_EQ:
                title = getString(R.string.direct_mode_eq_disabled_title);
                desc = getString(R.string.direct_mode_eq_disabled_desc);
                break;
        }
        // Cancelable, with an OK button that only dismisses it.
        alertDlgFeatureDisabled = new AlertDialog.Builder(getContext(), R.style.DialogTheme)
               .setTitle(title)
               .setMessage(desc)
               .setCancelable(true)
               .setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                   public void onClick(DialogInterface dialog, int which) {
                       dialog.dismiss();
                   }
               })
               .create();

        alertDlgFeatureDisabled.show();
    }

    /**
     * Reverses what onResume set up: firmware listener, SXFI callback, receiver and observers. It
     * resets isAllInitialized so the next resume registers everything again, and it drops the
     * firmware status dialog.
     */
    @Override
    public void onPause() {
        Log.d(TAG, "onPause");
        super.onPause();
        mUpdateFirmwareManager.removeListener(this);

        if (mSxfiViewModel != null) {
            mSxfiViewModel.removeCallback();
        }

        unregisterMainIntentReceiver();
        unregisterObserver();

        // Without this reset the next onResume would skip registration, leaving the receiver and
        // observers detached after the removals above.
        isAllInitialized = false;

        cancelFirmwareUpdateStatusDialog();

        // Stops the pending poll but keeps the runnable field, so onResume knows to restart it.
        if (isDeviceSXFIAndFirmwareInfoAvailableRunnable != null) {
            mHandler.removeCallbacks(isDeviceSXFIAndFirmwareInfoAvailableRunnable);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * One poll step. It clears the pending marker, then either schedules another step while the
     * SXFI state is unknown or the firmware version is empty, or starts the online firmware check
     * once both are known.
     */
    class IsDeviceSXFIAndFirmwareInfoAvailableRunnable implements Runnable {
        @Override
        public void run() {
            CtUtilityLogger.d(TAG, "IsDeviceSXFIAndFirmwareInfoAvailableRunnable");
            // Cleared first so that onResume does not repost a poll that has already run.
            // isDeviceSXFIAndFirmwareInfoAvailable creates a fresh runnable if another step is
            // needed.
            isDeviceSXFIAndFirmwareInfoAvailableRunnable = null;
            if (mDevice == null) {
                CtUtilityLogger.w(TAG, "WARNING! device is not connected...");
                return;
            }
            // The same readiness test as the device-info broadcast branch: an UNKNOWN SXFI state
            // or a null or empty firmware version means the info is not ready.
            if (mDevice.IS_SXFI_DEVICE.equals(SbxDevice.STATE_IS_SXFI_DEVICE_UNKNOWN) ||
                mDevice.FIRMWARE_VERSION == null || mDevice.FIRMWARE_VERSION.isEmpty() ) {
                //firmware has not been picked up yet
                CtUtilityLogger.d(TAG, "IsDeviceSXFIAndFirmwareInfoAvailableRunnable status not ready yet. Check again later");
                isDeviceSXFIAndFirmwareInfoAvailable();
            } else {
                Log.d(TAG, "IsDeviceSXFIAndFirmwareInfoAvailableRunnable status is ready. IS_SXFI_DEVICE "+mDevice.IS_SXFI_DEVICE+", FW "+mDevice.FIRMWARE_VERSION);
                //SXFI info is available
                mUpdateFirmwareManager.checkOnlineForFirmware();
            }
        }
    }

    /**
     * Each call replaces any pending post of the runnable with one 3000 ms ahead on mHandler.
     * The runnable calls back here until the info is ready or mDevice is null, so there is
     * no retry limit.
     */
    private void isDeviceSXFIAndFirmwareInfoAvailable() {
        CtUtilityLogger.d(TAG, "isDeviceSXFIAndFirmwareInfoAvailable");

        // A new runnable is created only when none exists; the poll step clears the field when it
        // runs, so each round after the first gets a fresh instance.
        if (isDeviceSXFIAndFirmwareInfoAvailableRunnable == null) {
            isDeviceSXFIAndFirmwareInfoAvailableRunnable = new IsDeviceSXFIAndFirmwareInfoAvailableRunnable();
        }
        mHandler.removeCallbacks(isDeviceSXFIAndFirmwareInfoAvailableRunnable);
        mHandler.postDelayed(isDeviceSXFIAndFirmwareInfoAvailableRunnable, CHECK_IS_DEVICE_SXFI_AND_FIRMWARE_INFO_AVAIL_MAX_DELAY_START_MS);
    }

    /**
     * Shows the firmware result dialog for state 8 (installed) or 7 (failed) and hides it for 0.
     * The dialog is built once, is not cancelable, and its texts and buttons are reset on every
     * call.
     */
    private void showFirmwareUpdateStatusDialog(int state) {
        final int STATE_UPLOAD_FIRMWARE_PROGRESS      =    8;
        final int STATE_UPLOAD_FIRMWARE_FAILED        =    7;

        // If building fails, the field stays null and the show calls below throw inside their try
        // blocks, which only print the stack trace.
        if (alertFirmwareUpdate == null) {
            try {
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity(), R.style.DialogTheme);
                View layout = View.inflate(getActivity(), R.layout.custom_dialog_firmware_update, null);
                dialogBuilder.setView(layout);

                alertFirmwareUpdate = dialogBuilder.create();
                alertFirmwareUpdate.setCancelable(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        switch (state) {
        // Success layout: the spinner is hidden and only a confirm button, which dismisses the
        // dialog, remains.
        case STATE_UPLOAD_FIRMWARE_PROGRESS:
            try {
                alertFirmwareUpdate.show();
                ((TextView)alertFirmwareUpdate.findViewById(R.id.title)).setText(R.string.firmware_installation_complete);
                ((TextView)alertFirmwareUpdate.findViewById(R.id.message)).setText(R.string.firmware_installed_successfully);
                alertFirmwareUpdate.findViewById(R.id.message).setVisibility(View.VISIBLE);
                alertFirmwareUpdate.findViewById(R.id.spinner).setVisibility(View.GONE);
                alertFirmwareUpdate.findViewById(R.id.linear_buttons).setVisibility(View.VISIBLE);
                // Retry is hidden on success but still gets its text, so the failure layout can
                // reuse the same view.
                alertFirmwareUpdate.findViewById(R.id.txt_retry).setVisibility(View.GONE); // hide txt_retry button
                ((TextView)alertFirmwareUpdate.findViewById(R.id.txt_cancel)).setText(R.string.radio_overwrite_scan_dialog_affirm);
                ((TextView)alertFirmwareUpdate.findViewById(R.id.txt_retry)).setText(R.string.retry);
                alertFirmwareUpdate.findViewById(R.id.txt_cancel).setOnClickListener(v -> {
                    dismissFirmwareUpdateStatusDialog();
                });

            } catch (Exception e) {
                e.printStackTrace();
            }
            break;
        // Failure layout: Cancel dismisses the dialog and Retry dismisses it, then opens the
        // firmware update screen if the device is still connected, or otherwise blinks the bottom
        // bar.
        case STATE_UPLOAD_FIRMWARE_FAILED:
            try {
                alertFirmwareUpdate.show();
                ((TextView)alertFirmwareUpdate.findViewById(R.id.title)).setText(R.string.firmware_update_failed);
                ((TextView)alertFirmwareUpdate.findViewById(R.id.message)).setText(R.string.firmware_try_again);
                alertFirmwareUpdate.findViewById(R.id.message).setVisibility(View.VISIBLE);
                alertFirmwareUpdate.findViewById(R.id.spinner).setVisibility(View.GONE);
                alertFirmwareUpdate.findViewById(R.id.linear_buttons).setVisibility(View.VISIBLE);
                ((TextView)alertFirmwareUpdate.findViewById(R.id.txt_cancel)).setText(R.string.cancel);
                ((TextView)alertFirmwareUpdate.findViewById(R.id.txt_retry)).setText(R.string.retry);
                alertFirmwareUpdate.findViewById(R.id.txt_cancel).setOnClickListener(v -> {
                    dismissFirmwareUpdateStatusDialog();
                });
                // ActivityNotFoundException from starting the update screen is caught and printed.
                alertFirmwareUpdate.findViewById(R.id.txt_retry).setOnClickListener(v -> {
                    // open update again
                    try {
                        dismissFirmwareUpdateStatusDialog();
                        if(mDeviceManager.isDeviceConnected()){
                            MainActivity.pushFragment(getActivity(), R.id.main_container, new UpdateFirmwareFragment(),
                                    UpdateFirmwareFragment.class.getName(), getActivity().getString(R.string.update_firmware_new));
                        }else{
                            MainActivity.blinkBottomBar(getActivity());
                        }
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            break;
        // Hides the dialog without dismissing it, so the same instance can be shown again.
        case 0:
            alertFirmwareUpdate.hide();
            break;
        default:
            break;
        }
    }

    /**
     * Dismisses but keeps the instance for reuse. cancelFirmwareUpdateStatusDialog also drops the
     * reference, so the next status call builds a new dialog.
     */
    private void dismissFirmwareUpdateStatusDialog() {
        if (alertFirmwareUpdate != null) {
            alertFirmwareUpdate.dismiss();
        }
    }

    private void cancelFirmwareUpdateStatusDialog() {
        if (alertFirmwareUpdate != null) {
            alertFirmwareUpdate.cancel();
            alertFirmwareUpdate = null;
        }
    }

    /**
     * Dispatches firmware manager states. A new-firmware prompt is skipped while an update is in
     * progress; completion and retry show the result dialog and clear the static in-progress flag;
     * version history fills the open prompt.
     */
    @Override
    public void updateState(int state) {
        // The in-progress flag is shared through UpdateFirmwareManager, so an update started
        // elsewhere also suppresses this prompt.
        if (state == UpdateFirmwareManager.FIRMWARE_NEW_AVAILABLE) {
            if ( ! UpdateFirmwareManager.IS_FIRMWARE_UPDATE_IN_PROCESS)
                showFirmwareUpdateAvailableDialog();
        } else if (state == UpdateFirmwareManager.FIRMWARE_UPDATE_COMPLETED) {
            // 8 and 7 match the local progress and failed constants in
            // showFirmwareUpdateStatusDialog.
            showFirmwareUpdateStatusDialog(8);
            UpdateFirmwareManager.IS_FIRMWARE_UPDATE_IN_PROCESS = false;
        } else if (state == UpdateFirmwareManager.FIRMWARE_UPDATE_RETRY) {
            showFirmwareUpdateStatusDialog(7);
            UpdateFirmwareManager.IS_FIRMWARE_UPDATE_IN_PROCESS = false;
        } else if (state == UpdateFirmwareManager.FIRMWARE_VERSION_HISTORY_AVAILABLE) {
            showFirmwareRevisionHistoryInDialog();
        }
    }

    /**
     * Prompts about new firmware unless it was dismissed for this session or postponed within 7
     * days for this device name. It builds the dialog once, then shows the file size and attaches
     * the update-later and update-now handlers.
     */
    private void showFirmwareUpdateAvailableDialog() {
        NumberFormat decimalFormat = null;

        // After update-now in this fragment instance, any open prompt is cancelled and no new one
        // is shown.
        if (promptNewFirmwareAvailableForThisSession == false) {
            cancelFirmwareUpdateAvailableDialog();
            return;
        }

        Date nowDate = new Date(System.currentTimeMillis());
        Date lastUpdateCheck = PreferencesUtils.getFwUpdateLastCheckedDate(getActivity(), mDevice.DEVICE_NAME);
        // Whole days since the per-device stored date, as in the app-update check: 6.9 days
        // truncates to 6, which is below 7, so the prompt is skipped.
        if (Math.abs(nowDate.getTime() - lastUpdateCheck.getTime()) / (1000 * 60 * 60 * 24) < 7) {
            Log.d(TAG, "[showFirmwareUpdateAvailable] Do not prompt update available");
            cancelFirmwareUpdateAvailableDialog();
            return;
        }

        // Built once and not cancelable, so the user must press one of the two buttons.
        if (alertFirmwareAvailable == null) {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity(), R.style.DialogTheme);
            View args = View.inflate(getActivity(), R.layout.custom_update_available, null);
            dialogBuilder.setView(args);
            dialogBuilder.setCancelable(false);
            alertFirmwareAvailable = dialogBuilder.create();
        }
        alertFirmwareAvailable.show();
        // The size string is taken as a byte count and divided by 1024 twice to get MB. Example:
        // 1234567 bytes gives 1.17737, which is shown as 1.18 with at most two fraction digits;
        // 3145728 gives 3.0, which is shown as 3. An empty string skips the label.
        String firmwareFileSize = mUpdateFirmwareManager.getFirmwareFileSize();
        if ( ! firmwareFileSize.isEmpty()) {
            float firmwareFileSizeFloat = Float. parseFloat(firmwareFileSize) / 1024 / 1024; // bytes to MB
            // A locale number format, so the decimal separator follows the user's locale.
            decimalFormat = NumberFormat.getNumberInstance();
            decimalFormat.setMinimumFractionDigits(0);
            decimalFormat.setMaximumFractionDigits(2);
            ((TextView)alertFirmwareAvailable.findViewById(R.id.deviceName_and_firmware_filesize)).setText(getActivity().getString(R.string.device_name_and_file_size, mDevice.NAME, decimalFormat.format(firmwareFileSizeFloat)));
        }


        ((TextView)alertFirmwareAvailable.findViewById(R.id.txt_update_later)).setOnClickListener(v -> {
            // Update-later closes the prompt and stores today's date for this device name, which
            // starts its 7-day quiet period.
            alertFirmwareAvailable.dismiss();
            PreferencesUtils.setFwUpdateLastCheckedDate(getActivity(), mDevice.DEVICE_NAME);
        });

        ((TextView)alertFirmwareAvailable.findViewById(R.id.txt_update_now)).setOnClickListener(v -> {
            try {
                alertFirmwareAvailable.dismiss();
                if(mDeviceManager.isDeviceConnected()){
                    // Update-now ends prompting for this session only when the device is
                    // connected; otherwise it blinks the bottom bar and the prompt may return.
                    promptNewFirmwareAvailableForThisSession = false;
                    MainActivity.pushFragment(getActivity(), R.id.main_container, new UpdateFirmwareFragment(),
                            UpdateFirmwareFragment.class.getName(), getActivity().getString(R.string.update_firmware_new));
                }else{
                    MainActivity.blinkBottomBar(getActivity());
                }
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Cancels and drops the prompt, so the next show builds a fresh dialog.
     */
    private void cancelFirmwareUpdateAvailableDialog() {
        if (alertFirmwareAvailable != null) {
            alertFirmwareAvailable.cancel();
            alertFirmwareAvailable = null;
        }
    }

    /**
     * Fills the version line of the open new-firmware prompt and does nothing when the prompt is
     * absent. With USE_QUERY_JSON_S3 set it replaces that line with the filtered version history
     * and makes it scroll.
     */
    private void showFirmwareRevisionHistoryInDialog() {
        if (alertFirmwareAvailable == null) return;

        String version = mUpdateFirmwareManager.getLatestUpdateVersion();
        TextView versionView = (TextView) alertFirmwareAvailable.findViewById(R.id.firmware_version_available);
        versionView.setText(getActivity().getString(R.string.firmware_update_version, version));

        // The history text replaces the single version line set just above.
        if (UpdateFirmwareManager.USE_QUERY_JSON_S3) {
            versionView
                    .setText(mUpdateFirmwareManager.getFirmwareVersionHistoryFilterOutOlderVersion());
            versionView.setMovementMethod(new ScrollingMovementMethod());

            ViewGroup.LayoutParams params = versionView.getLayoutParams();
            // Layout heights are in pixels, so the 800 here is 800 px; the scrolling movement
            // method lets longer history scroll within that box.
            params.height = 800;
            versionView.setLayoutParams(params);
        }
    }

    @Override
    public void updateDownloadProgress(String percentage) {

    }
}
