/*
 * Drives the firmware update screen for a connected speaker: it checks online for newer firmware,
 * downloads it, uploads it to the device and shows progress and outcome. One int,
 * firmwareUpdateState, holds where the update stands; the action button dispatches on it and
 * updateUI renders it. Three sources change it: UpdateFirmwareManager callbacks (updateState,
 * updateDownloadProgress), device broadcasts about transfer status and connection, and a one-shot
 * java.util.Timer that acts as a 10-second no-answer watchdog. One reused AlertDialog shows the
 * checking, installing, failure and confirmation modes. onResume wires views, receiver and manager
 * listener and starts a check, and onPause takes the receiver, listener, download and dialog down
 * again.
 */
package com.fennolor.apps.sbcommand;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.fennolor.lib.protocolmgr.definitions.FileTransferToDevice;
import com.fennolor.lib.utility.CtUtilityBuildConstants;
import com.fennolor.logic.sbxapplogic.JSON.FirmwareUpdateModel;
import com.fennolor.logic.sbxapplogic.SbxDevice;
import com.fennolor.logic.sbxapplogic.SbxDeviceManager;

import java.io.IOException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements the manager's listener so the singleton UpdateFirmwareManager can push check results
 * and download progress into this screen; the fragment adds itself in onResume and removes itself
 * in onPause.
 */
public class UpdateFirmwareFragment extends Fragment implements UpdateFirmwareManager.UpdateFirmwareListener {

    public static final String TAG = "SBCommand.updateFirmwareFragment";
    /**
     * Matched in onRequestPermissionsResult; results for any other request code are ignored there.
     */
    private static final int WRITE_STORAGE_REQUEST_CODE = 1234;
    /**
     * Ten seconds in milliseconds, the delay of every watchdog task that startTimerTask schedules;
     * a check or download that stays silent this long gets the task's fallback state.
     */
    private static final int NETWORK_NO_RESPONSE_TIME_OUT_DURATION = 10 * 1000;
    /**
     * Belongs to the firmwareUpdateState numbering next to FIRMWARE_UP_TO_DATE 0,
     * FIRMWARE_AVAILABLE 1, FIRMWARE_DOWNLOADED 3 and FIRMWARE_INSTALLING 5; in this state the
     * action button runs a fresh check.
     */
    private final int UPDATED = 2;

    private SbxDeviceManager mDeviceManager = null;
    private SbxDevice mDevice = null;

    private TextView mLastCheckOn = null;
    private TextView mActionButton = null;
    private TextView mVersionHistoryButton = null;
    private ProgressBar mProgressBar = null;
    private TextView mDownloadStatus = null;
    private TextView mDeviceName = null;
    private TextView mFirmwareVersionText = null;
    private TextView mFirmwareVersionText2 = null;
    private ImageView mToggleBruteForceButton = null;

    /**
     * Starts at 0, FIRMWARE_UP_TO_DATE, so the first updateUI in onResume shows the check-now look
     * before any online answer arrives.
     */
    private int firmwareUpdateState = 0;
    /**
     * Built lazily by showFirmwareUpdateStatusDialog and reused for every mode;
     * cancelFirmwareUpdateStatusDialog sets it back to null so the next show builds a new one.
     */
    private AlertDialog mAlertFirmwareUpdate = null;
    /**
     * Both flags are reloaded from preferences on each updateUI and decide the suffix that
     * updateActionBtnText appends in non-official builds.
     */
    private boolean mIsInternalBeta = false;
    private boolean mIsBruteForceMode = false;
    /**
     * Set only when the user taps the check button in the up-to-date state, and cleared once the
     * confirmation is shown, so the automatic check made in onResume never pops the up-to-date
     * dialog.
     */
    private boolean mIsShowingFirmwareIsLatestDialog = false;

    /**
     * Bound to the looper of the thread that constructs the fragment; the receiver's delayed steps
     * run on it.
     */
    private Handler mHandler = new Handler();
    /**
     * Keeps register and unregister paired, since Android throws IllegalArgumentException when a
     * receiver that is not registered is unregistered.
     */
    private boolean mIsBroadcastListenerRegistered = false;
    private FragmentCompleteListener mListener;
    /**
     * Counts taps on the brute-force toggle image in non-official builds; the eighth tap flips the
     * mode and resets it to 0.
     */
    private int mcTaps_2 = 0;

    UpdateFirmwareManager mUpdateFirmwareManager;
    TextView message;
    /**
     * Replaced by a new instance on every startTimerTask, so it never holds more than the one
     * pending watchdog task.
     */
    Timer timer;
    TimerTask timerTask;
    FirmwareUpdateModel firmwareUpdateModel;

    public UpdateFirmwareFragment() {
    }

    @Override
    public void onCreate (Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Created here so the first timer.cancel() in startTimerTask, updateState or
        // updateDownloadProgress has an object to act on.
        timer = new Timer();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_update_firmware, container, false);
        // onAttach has already run, so mListener is set; the host learns the layout is inflated
        // before the fragment returns its view.
        mListener.onFragmentLoadingComplete();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Fetched before onResume, where setupUI reads mDevice.NAME and the receiver starts to
        // rely on mDevice.
        mDeviceManager = AppServices.getInstance().getDeviceManager();
        mDevice = mDeviceManager.getDevice();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The host activity must implement FragmentCompleteListener; otherwise attaching fails
            // with a ClassCastException naming the context.
            mListener = (FragmentCompleteListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement OnCompleteListener");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Keeps the display awake while the screen is visible so it does not sleep during a
        // download or upload; onStop clears the flag again.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onResume() {
        Log.d(TAG, "[onResume]");

        super.onResume();

        // Order matters: OnInitialize looks views up through getView(), which exists only after
        // onCreateView, and setupUI and updateUI then write to those views.
        OnInitialize();
        setupUI();
        updateUI();

        registerMainIntentReceiver();

        // The manager is a singleton shared across screens; init gets the current activity, the
        // listener pairs with removeListener in onPause, and checkOnlineForFirmware starts a check
        // whose answer comes back through updateState.
        mUpdateFirmwareManager = UpdateFirmwareManager.getInstance();
        mUpdateFirmwareManager.init(getActivity());
        mUpdateFirmwareManager.addListener(this);
        mUpdateFirmwareManager.checkOnlineForFirmware();
    }

    @Override
    public void onPause() {
        Log.d(TAG, "[onPause]");

        super.onPause();

        unregisterMainIntentReceiver();
        // Leaving the screen stops any download, stops listening and throws the dialog away. The
        // next resume rebuilds all three.
        mUpdateFirmwareManager.removeListener(this);
        mUpdateFirmwareManager.cancelDownloadOperation();
        cancelFirmwareUpdateStatusDialog();
    }

    @Override
    public void onStop() {
        super.onStop();
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver's delayed steps need this fragment attached, so they go with it.
        mHandler.removeCallbacksAndMessages(null);
    }

    // #region MainIntentReceiver

    private void registerMainIntentReceiver() {
        // Repeated calls register only once, because the flag stays true until
        // unregisterMainIntentReceiver clears it.
        if (!mIsBroadcastListenerRegistered) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.fennolor.logic.sbxapplogic.action.FILE_TRANSFER_WITH_RESUME_SUPPORT_SEND_STATUS");
            intentFilter.addAction("com.fennolor.logic.sbxapplogic.action.FILE_TRANSFER_WITH_RESUME_SUPPORT_RECEIVE_STATUS");
            intentFilter.addAction("com.fennolor.logic.sbxapplogic.action.OnDeviceConnected");
            intentFilter.addAction("com.fennolor.logic.sbxapplogic.action.REFRESH_DEVICE_INFO_V2");
            intentFilter.addAction("com.fennolor.logic.sbxapplogic.action.OnDeviceDisconnected");
            intentFilter.addAction("com.fennolor.logic.sbxapplogic.action.OnConnectionStateChanged");
            getActivity().registerReceiver(mIntentActionReceiver, intentFilter);
        }

        mIsBroadcastListenerRegistered = true;
    }

    private void unregisterMainIntentReceiver() {
        if (mIsBroadcastListenerRegistered) {
            getActivity().unregisterReceiver(mIntentActionReceiver);
        }

        mIsBroadcastListenerRegistered = false;
    }

    private final BroadcastReceiver mIntentActionReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            // Every action is ignored until onActivityCreated has fetched the device.
            if (mDevice == null)
                return;

            String intentAction = intent.getAction();

            if (intentAction.equals("com.fennolor.logic.sbxapplogic.action.FILE_TRANSFER_WITH_RESUME_SUPPORT_SEND_STATUS")) {
                Log.d(TAG, "ACTION_FILE_TRANSFER_WITH_RESUME_SUPPORT_RECEIVE_STATUS");

                // data - type, status, sizeTransferred, total
                Bundle bundle = intent.getBundleExtra("BUNDLE_EXTRA");
                // List positions are 0 type, 1 status, 2 bytes sent and 3 total; positions 2 and 3
                // are read only in the transmitting branch.
                ArrayList data = (ArrayList) bundle.getSerializable("DATA");

                FileTransferToDevice.TYPES type = FileTransferToDevice.TYPES.getEnum((int) data.get(0));
                int status = (int) data.get(1);

                // Only FIRMWARE transfers change this screen; other transfer types pass through
                // untouched.
                switch (type) {
                    case FIRMWARE:

                        if (status == FileTransferToDevice.STATUS.TRANSMITTING.getValue()) {
                            Log.d(TAG, "TRANSMITTING");
                            int sizeTransferred = (int) data.get(2);
                            Log.d(TAG, "PROGRESS : " + sizeTransferred);
                            int total = (int) data.get(3);
                            Log.d(TAG, "TOTAL : " + total);
                            // Percent done is computed from the bytes still to send, with integer
                            // division. Example: total 1000, sizeTransferred 250 gives (750 * 100)
                            // / 1000 = 75, so 100 - 75 = 25. With total 3 and 1 sent, 200 / 3 = 66
                            // and the result is 34.
                            int percentage = 100 - ((total - sizeTransferred) * 100 / total);

                            // The first progress broadcast, or one arriving after the dialog was
                            // closed, opens the installing mode at 0% and changes the button text;
                            // later broadcasts only rewrite the message.
                            if (mAlertFirmwareUpdate == null || !mAlertFirmwareUpdate.isShowing()) {
                                showFirmwareUpdateStatusDialog(FIRMWARE_INSTALLING_PROGRESS);
                                mActionButton.setText(R.string.firmware_update_installing);
                            }

                            // mAlertFirmwareUpdate was set by showFirmwareUpdateStatusDialog,
                            // either just above or on an earlier broadcast.
                            TextView message = ((TextView) mAlertFirmwareUpdate.findViewById(R.id.message));
                            message.setText(getActivity().getString(R.string.installing_your_firmware, percentage));

                            // When the last byte is reported, the steps wait 3 seconds, then close
                            // the progress dialog, show the activity's non-cancelable installing
                            // dialog and call setUpgrade on the remote manager.
                            if (sizeTransferred == total) {
                                mHandler.postDelayed(() -> {
                                    dismissFirmwareUpdateStatusDialog();
                                    ((MainActivity) getActivity()).showInstallingDialog(getString(R.string.firmware_updating), getString(R.string.firmware_device_restart), false);
                                    mDeviceManager.getRemoteManager().setUpgrade();
                                }, 3 * 1000);
                            }

                        } else if (status == FileTransferToDevice.STATUS.COMPLETED.getValue()) {
                            Log.d(TAG, "COMPLETED");
                            // The progress dialog closes at once; the activity's installing dialog
                            // and setUpgrade follow 2 seconds later.
                            dismissFirmwareUpdateStatusDialog();

                            //after 2 seconds, show installing dialog and set upgrade
                            mHandler.postDelayed(() -> {
                                ((MainActivity) getActivity()).showInstallingDialog(getString(R.string.firmware_updating), getString(R.string.firmware_device_restart), false);
                                mDeviceManager.getRemoteManager().setUpgrade();
                            }, 2 * 1000);
                        } else if (status == FileTransferToDevice.STATUS.FAILED.getValue()) {
                            Log.d(TAG, "FAILED");
                            dismissFirmwareUpdateStatusDialog();
                            // Back to the available state, so the action button offers the
                            // download again, then the failure mode of the dialog is shown.
                            firmwareUpdateState = FIRMWARE_AVAILABLE;
                            updateUI();
                            showFirmwareUpdateStatusDialog(FIRMWARE_AS_FAILED);
                        } else if (status == FileTransferToDevice.STATUS.TIME_OUT.getValue()) {
                            // A time-out resets the state as a failure does, but shows no dialog.
                            dismissFirmwareUpdateStatusDialog();
                            firmwareUpdateState = FIRMWARE_AVAILABLE;
                            updateUI();
                        }
                        break;
                }
            }

            if (intentAction.equals("com.fennolor.logic.sbxapplogic.action.OnDeviceConnected")) {
                // A new connection resets the screen to up to date, clears the stored model and
                // asks the manager to delete previously stored files.
                firmwareUpdateState = FIRMWARE_UP_TO_DATE;
                firmwareUpdateModel = null;
                updateUI();

                mUpdateFirmwareManager.deletePreviousFiles();
            }

            if (intentAction.equals("com.fennolor.logic.sbxapplogic.action.REFRESH_DEVICE_INFO_V2")) {
                // After a device info refresh the version line is rewritten from the device
                // object.
                mFirmwareVersionText.setText(getString(R.string.firmware_update_version, mDevice.FIRMWARE_VERSION));
            }

            if (intentAction.equals("com.fennolor.logic.sbxapplogic.action.OnDeviceDisconnected")) {
                Log.d(TAG, "[mBroadcastListener] recv ACTION_ON_DEVICE_DISCONNECTED.");
                // After 200 ms the dialog is dropped entirely (cancelled and set to null) and the
                // state returns to available.
                mHandler.postDelayed(() -> {
                    cancelFirmwareUpdateStatusDialog();
                    firmwareUpdateState = FIRMWARE_AVAILABLE;
                    updateUI();
                }, 200);
            }

            if (intentAction.equals("com.fennolor.logic.sbxapplogic.action.OnConnectionStateChanged")) {
                // Only device-manager state 13 is acted on; after 200 ms the dialog is dismissed
                // but kept for reuse, unlike the disconnect branch, and the state returns to
                // available.
                if (mDeviceManager.getDeviceState() == 13) {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dismissFirmwareUpdateStatusDialog();
                            firmwareUpdateState = FIRMWARE_AVAILABLE;
                            updateUI();
                        }
                    }, 200);
                }
            }
        }
    };

    // #endregion

    public void OnInitialize() {
        // Runs on every resume, so each view field is rebound to the current view hierarchy before
        // setupUI uses it.
        mLastCheckOn = getView().findViewById(R.id.last_checked_on);
        mActionButton = getView().findViewById(R.id.update_now_button);
        mVersionHistoryButton = getView().findViewById(R.id.version_history_button);
        mProgressBar = getView().findViewById(R.id.firmware_download_progress_bar);
        mDownloadStatus = getView().findViewById(R.id.firmware_download_status);
        mDeviceName = getView().findViewById(R.id.current_device_text);
        mFirmwareVersionText = getView().findViewById(R.id.firmware_version_text);
        mFirmwareVersionText2 = getView().findViewById(R.id.firmware_version_text2);
        mToggleBruteForceButton = getView().findViewById(R.id.toggle_bruteforce_button);
        addListener();
    }

    public void addListener() {
        // Only the toggle image uses mOnClickedListener; the action and history buttons get their
        // own listeners in setupUI.
        mToggleBruteForceButton.setOnClickListener(mOnClickedListener);
    }

    private View.OnClickListener mOnClickedListener = v -> {
        if (mDeviceManager != null) {
            if (mDeviceManager.isDeviceConnected()) {
                if (v.getId() == R.id.toggle_bruteforce_button) {
                    // Official builds return here, so the tap counter never moves and brute-force
                    // mode cannot be toggled.
                    if (CtUtilityBuildConstants.IS_OFFICIAL_BUILD) {
                        return;
                    }
                    mcTaps_2++;
                    if (mcTaps_2 == 8) {
                        // The new mode is the inverse of the stored preference, not of the field,
                        // and is saved before the button text is rebuilt.
                        mIsBruteForceMode = !PreferencesUtils.getBruteForceMode(getActivity());
                        PreferencesUtils.setBruteForceMode(getActivity(), mIsBruteForceMode);

                        String current_action_button_text = mActionButton.getText().toString();
                        // Removes the suffix updateActionBtnText added, together with the space
                        // before it. Example: for "Update now (X)" indexOf('(') is 11, so
                        // substring(0, 10) gives "Update now", which is then re-suffixed for the
                        // new mode.
                        if (current_action_button_text.contains("(")) {
                            String text = current_action_button_text.substring(0, current_action_button_text.indexOf('(') - 1);
                            updateActionBtnText(text);
                        } else {
                            String text = current_action_button_text;
                            updateActionBtnText(text);
                        }

                        mcTaps_2 = 0;
                        // Re-runs both online checks so the offered firmware and history match the
                        // new mode.
                        mUpdateFirmwareManager.checkOnlineForFirmware();
                        mUpdateFirmwareManager.checkOnlineForFirmwareVersionHistory();
                    }
                }
            }
            else{
                // With no device connected, taps only blink the bottom bar.
                MainActivity.blinkBottomBar(getActivity());
            }
        }
    };

    private void setupUI() {
        //set last checked on in description
        DateFormat df = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT, Locale.getDefault());
        Date date = new Date();
        String currentDate = df.format(date);
        mLastCheckOn.setText(getString(R.string.speaker_firmware_update_description, currentDate));

        //get device name
        mDeviceName.setText(mDevice.NAME);

        //get firmware version
        mFirmwareVersionText.setText(getString(R.string.firmware_update_version, mDevice.FIRMWARE_VERSION));

        Log.d(TAG, "[setupUI]");

        //action button behaviour depends on firmware update state
        mActionButton.setOnClickListener(v -> {

            if (mDeviceManager.isDeviceConnected()) {
                if (Utils.isNetworkAvailable(getActivity())) {
                    switch (firmwareUpdateState) {
                        case UPDATED:
                            verifyFirmwareVersion();
                            break;
                        case FIRMWARE_AVAILABLE:
                            updateFirmwareNow();
                            break;
                        case FIRMWARE_DOWNLOADED:
                            //install downloaded firmware
                            try {
                                installFirmwareUpdate();
                            } catch (IOException e) {
                                e.printStackTrace();
                                // The upload never started: end it as a failed transfer does.
                                UpdateFirmwareManager.IS_FIRMWARE_UPDATE_IN_PROCESS = false;
                                firmwareUpdateState = FIRMWARE_AVAILABLE;
                                updateUI();
                                showFirmwareUpdateStatusDialog(FIRMWARE_AS_FAILED);
                            }
                            break;
                        case FIRMWARE_UP_TO_DATE:
                            //double check if speaker is up-to-date
                            mIsShowingFirmwareIsLatestDialog = true;
                            // If no answer comes within 10 seconds, the watchdog sets the
                            // up-to-date state and dismisses the dialog; FIRMWARE_NEW_AVAILABLE
                            // and FIRMWARE_ALREADY_LATEST cancel it first.
                            startTimerTask(FIRMWARE_UP_TO_DATE);
                            verifyFirmwareVersion();

                            Date now = new Date();
                            String checkedOn = df.format(now);
                            mLastCheckOn.setText(getString(R.string.speaker_firmware_update_description, checkedOn));
                            break;
                        default:
                            // FIRMWARE_INSTALLING (5), set while the manager reports downloading,
                            // lands here, so taps are ignored until another state arrives.
                            Log.d("TAG", "action button ineffective");
                            break;
                    }
                } else {
                    // The toast text is centred when its default message view can be found;
                    // otherwise it shows as is.
                    Toast toast = Toast.makeText(getActivity(), R.string.update_error_no_network, Toast.LENGTH_SHORT);
                    TextView tv = toast.getView().findViewById(android.R.id.message);
                    if (tv != null) tv.setGravity(Gravity.CENTER);
                    toast.show();
                }
            }
            else{
                MainActivity.blinkBottomBar(getActivity());
            }
        });

        mVersionHistoryButton.setOnClickListener(v -> {
            if (mDeviceManager.isDeviceConnected()) {
                if (Utils.isNetworkAvailable(getActivity())) {
                    // The history screen is pushed only with a device connected and network
                    // available, the same two conditions as the action button.
                    MainActivity.pushFragment((MainActivity) getActivity(), R.id.main_container, new UpdateFirmwareVersionHistoryFragment(), UpdateFirmwareVersionHistoryFragment.class.getName(), getString(R.string.version_history));
                } else {
                    Toast toast = Toast.makeText(getActivity(), R.string.update_error_no_network, Toast.LENGTH_SHORT);
                    TextView tv = toast.getView().findViewById(android.R.id.message);
                    if (tv != null) tv.setGravity(Gravity.CENTER);
                    toast.show();

                }
            }
            else{
                MainActivity.blinkBottomBar(getActivity());
            }
        });
    }

    private void updateUI() {
        try {
            // Preference reads are guarded so a failure leaves the previous flag values in place
            // instead of aborting the refresh.
            mIsInternalBeta = PreferencesUtils.getInternalBetaMode(getActivity());
            mIsBruteForceMode = PreferencesUtils.getBruteForceMode(getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Returns when detached, after the preference reads, because getString and
        // ContextCompat.getColor below need an attached fragment.
        if (getActivity() == null) return;

        switch (firmwareUpdateState) {
            case FIRMWARE_UP_TO_DATE:
                updateActionBtnText(getString(R.string.firmware_update_check_now));

                mActionButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.normal_text));
                mProgressBar.setVisibility(View.INVISIBLE);
                mDownloadStatus.setVisibility(View.INVISIBLE);
                mFirmwareVersionText2.setVisibility(View.INVISIBLE);
                break;
            case FIRMWARE_AVAILABLE:
                updateActionBtnText(getString(R.string.update_now));

                mActionButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.accent_text));
                mProgressBar.setVisibility(View.INVISIBLE);
                mDownloadStatus.setVisibility(View.VISIBLE);
                mDownloadStatus.setText(R.string.firmware_update_tobe_downloaded);
                // The second version line shows the latest version the manager knows of, as
                // offered for download.
                mFirmwareVersionText2.setText(getString(R.string.firmware_update_version, String.valueOf(mUpdateFirmwareManager.getLatestUpdateVersion())));
                mFirmwareVersionText2.setVisibility(View.VISIBLE);

                break;
            case FIRMWARE_DOWNLOADED:
                // The downloaded state changes only text, colour and progress bar; the status line
                // and second version line stay as the available state left them.
                mDownloadStatus.setText(R.string.firmware_update_downloaded);
                updateActionBtnText(getString(R.string.firmware_update_install_now));
                mActionButton.setTextColor(ContextCompat.getColor(getContext(), R.color.accent_text));
                mProgressBar.setVisibility(View.GONE);
                break;
            case UPDATED:
                updateActionBtnText(getString(R.string.firmware_update_check_now));

                mActionButton.setTextColor(ContextCompat.getColor(getContext(), R.color.normal_text));
                mProgressBar.setVisibility(View.INVISIBLE);
                mDownloadStatus.setVisibility(View.INVISIBLE);
                mFirmwareVersionText2.setVisibility(View.INVISIBLE);
                // The latest version is copied into the main version line, which the up-to-date
                // state leaves as read from the device.
                mFirmwareVersionText.setText(getString(R.string.firmware_update_version, String.valueOf(mUpdateFirmwareManager.getLatestUpdateVersion())));
                break;
            default:
                Log.d("TAG", "unable to update UI");
                break;
        }
    }

    private void verifyFirmwareVersion() {
        //hide the status dialog and check online for available updates
        showFirmwareUpdateStatusDialog(FIRMWARE_UP_TO_DATE);

        // The online check runs on a new background thread, and only if the state is still
        // FIRMWARE_UP_TO_DATE when that thread runs.
        new Thread(() -> {
            if (firmwareUpdateState == FIRMWARE_UP_TO_DATE)
                mUpdateFirmwareManager.checkOnlineForFirmware();
        }).start();
    }

    private void updateFirmwareNow() {
        // The downloading look is shown before the permission check, so it also stays up while the
        // permission prompt is open.
        mActionButton.setText(R.string.firmware_update_downloading);
        mActionButton.setTextColor(ContextCompat.getColor(getContext(), R.color.element_2));
        mProgressBar.setVisibility(View.VISIBLE);
        mDownloadStatus.setVisibility(View.VISIBLE);

        //permission to write to storage for downloading the file
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // The download then starts from onRequestPermissionsResult once the user grants the
            // permission.
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, WRITE_STORAGE_REQUEST_CODE);
        } else {
            //start timer task
            startTimerTask(FIRMWARE_AVAILABLE);

            //download firmware file
            mUpdateFirmwareManager.downloadFirmware();
        }
    }

    /**
     * UPDATE_FW_STATE is the state applied if the task fires; the task fires once, after
     * NETWORK_NO_RESPONSE_TIME_OUT_DURATION, unless a cancel comes first.
     */
    private void startTimerTask(final int UPDATE_FW_STATE) {
        //always cancel previous timer
        timer.cancel();
        // A cancelled java.util.Timer rejects new tasks, so a fresh Timer is needed after every
        // cancel, including those in updateDownloadProgress and updateState.
        timer = new Timer();

        timerTask = new TimerTask() {
            public void run() {
                try {
                    // The task runs on the Timer's own thread; a null activity means the fragment
                    // is detached and nothing happens, otherwise all view work is posted to the UI
                    // thread.
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> {
                            firmwareUpdateState = UPDATE_FW_STATE;
                            updateUI();

                            if (UPDATE_FW_STATE == FIRMWARE_UP_TO_DATE)
                                dismissFirmwareUpdateStatusDialog();
                            else if (UPDATE_FW_STATE == FIRMWARE_AVAILABLE) {
                                // For a stalled download the progress bar is reset to 0 and the
                                // failure dialog is shown.
                                if (mProgressBar != null)
                                    mProgressBar.setProgress(0);

                                Log.d(TAG, "TIMER_AVAILABLE");
                                showFirmwareUpdateStatusDialog(FIRMWARE_AS_FAILED);
                            }
                        });
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        timer.schedule(timerTask, NETWORK_NO_RESPONSE_TIME_OUT_DURATION);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == WRITE_STORAGE_REQUEST_CODE) {
            // Only the first result is checked; a grant starts the download the action button
            // asked for.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.v(TAG, "Permission: " + permissions[0] + "was " + grantResults[0]);
                mUpdateFirmwareManager.downloadFirmware();
            }
        }
    }

    private void showFirmwareUpToDateDialog() {
        // Shows the confirmation only for a check the user started; clearing the flag keeps later
        // automatic answers silent.
        if (mIsShowingFirmwareIsLatestDialog) {
            showFirmwareUpdateStatusDialog(FIRMWARE_UP_TO_DATE_CONFIRMED);
            mIsShowingFirmwareIsLatestDialog = false;
        }
    }

    private void installFirmwareUpdate() throws IOException {
        mActionButton.setText(R.string.firmware_update_installing);
        showFirmwareUpdateStatusDialog(FIRMWARE_INSTALLING_PROGRESS);

        // The shared flag is set before the upload call, so an IOException from that call reaches
        // the action button handler, which clears it again.
        UpdateFirmwareManager.IS_FIRMWARE_UPDATE_IN_PROCESS = true;
        mUpdateFirmwareManager.uploadFirmwareFileToDevice();
    }

    // For updating firmware download progress
    @Override
    public void updateDownloadProgress(String progress) {
        try {
            // The manager reports progress as a decimal string. Example: "45" sets the bar to 45,
            // writes the status text and restarts the 10 s watchdog; "100" cancels it; a
            // non-numeric string throws NumberFormatException, which is caught and logged, and
            // leaves the timer unchanged.
            int generateProgress = Integer.parseInt(progress);
            mProgressBar.setProgress(Integer.parseInt(progress));
            mDownloadStatus.setText(getString(R.string.firmware_update_downloading_firmware, generateProgress));
            // The watchdog is restarted on each report below 100, so a download only fails after
            // 10 seconds with no report at all.
            if (generateProgress == 100) {
                //cancel timer
                timer.cancel();
            } else {
                //update timer for showing network error in case of timeout
                startTimerTask(FIRMWARE_AVAILABLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void updateState(int updateState) {
        Log.d(TAG, "updateState " + updateState);
        // Manager states not listed here are ignored and leave the screen unchanged.
        switch (updateState) {
            case UpdateFirmwareManager.FIRMWARE_NEW_AVAILABLE:
                // An answer to the check: its no-answer timer must not reset the state.
                timer.cancel();
                firmwareUpdateState = FIRMWARE_AVAILABLE;
                updateUI();
                break;
            case UpdateFirmwareManager.FIRMWARE_DOWNLOADED:
                // With the file downloaded, the action button now offers installation.
                firmwareUpdateState = FIRMWARE_DOWNLOADED;
                updateUI();
                break;
            case UpdateFirmwareManager.FIRMWARE_ALREADY_LATEST:
                // The answer arrived, so the no-answer watchdog is stopped before the state is set
                // and the confirmation, if the user asked, is shown.
                timer.cancel();
                firmwareUpdateState = FIRMWARE_UP_TO_DATE;
                updateUI();
                showFirmwareUpToDateDialog();
                break;
            case UpdateFirmwareManager.FIRMWARE_DOWNLOADING:
                // No UI refresh here; the action button falls to its default branch while this
                // state lasts.
                firmwareUpdateState = FIRMWARE_INSTALLING;
                break;
            case UpdateFirmwareManager.FIRMWARE_INVALID_CHECKSUM:
                // A bad checksum returns to the available state so the download can be started
                // again, with a dialog naming the checksum error.
                firmwareUpdateState = FIRMWARE_AVAILABLE;
                updateUI();
                showFirmwareUpdateStatusDialog(FIRMWARE_INVALID_CHECKSUM);
                break;
        }
    }

    /**
     * Two separate numberings share these constants: firmwareUpdateState values (0, 1, 3, 5 and
     * UPDATED 2) and dialog modes for showFirmwareUpdateStatusDialog (0, 3, 4, 7, 8, 9, 10).
     * FIRMWARE_DOWNLOADED and FIRMWARE_INSTALLING_PROGRESS are both 3 and must stay in their own
     * switch.
     */
    private final static int FIRMWARE_AVAILABLE = 1;
    private final static int FIRMWARE_DOWNLOADED = 3;
    private final static int FIRMWARE_INSTALLING = 5;
    private final static int FIRMWARE_INSTALLING_PROGRESS = 3;
    private final static int FIRMWARE_INSTALLATION_FAILED = 7;
    private final static int FIRMWARE_INSTALLED = 8;
    private final static int FIRMWARE_AS_FAILED = 9;
    private final static int FIRMWARE_INVALID_CHECKSUM = 10;
    private final static int FIRMWARE_UP_TO_DATE_CONFIRMED = 4;
    private final static int FIRMWARE_UP_TO_DATE = 0;

    private void updateActionBtnText(String text) {
        // Official builds show the plain text; other builds always append a suffix starting with "
        // (", which the toggle handler relies on when stripping it.
        if (CtUtilityBuildConstants.IS_OFFICIAL_BUILD) {
            mActionButton.setText(text);
        } else {
            // The four branches cover every combination of the two flags: beta or internal beta
            // alone, or brute force followed by beta or internal beta.
            if (!mIsBruteForceMode && mIsInternalBeta) {
                mActionButton.setText(text + " (" + getString(R.string.internal_beta) + ")");
            } else if (!mIsBruteForceMode && !mIsInternalBeta) {
                mActionButton.setText(text + " (" + getString(R.string.beta) + ")");
            } else if (mIsBruteForceMode && mIsInternalBeta) {
                mActionButton.setText(text + " (" + getString(R.string.bruteforce) + ")" + "(" + getString(R.string.internal_beta) + ")");
            } else if (mIsBruteForceMode && !mIsInternalBeta) {
                mActionButton.setText(text + " (" + getString(R.string.bruteforce) + ")" + "(" + getString(R.string.beta) + ")");
            }
        }
    }

    // #region FirmwareUpdateDialog

    private void showFirmwareUpdateStatusDialog(int state) {
        // Built once and made non-cancelable, so back presses cannot close it; each mode closes
        // through its own button or through code.
        if (mAlertFirmwareUpdate == null) {
            try {
                AlertDialog.Builder alertBuilder = new AlertDialog.Builder(getActivity(), R.style.DialogTheme);
                View promptsView = View.inflate(getActivity(), R.layout.custom_dialog_firmware_update, null);
                alertBuilder.setView(promptsView);

                mAlertFirmwareUpdate = alertBuilder.create();
                mAlertFirmwareUpdate.setCancelable(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        switch (state) {
            case FIRMWARE_UP_TO_DATE: {
                // hide keeps the dialog window, so a later show reuses it with its views intact.
                mAlertFirmwareUpdate.hide();

                break;
            }
            case FIRMWARE_UP_TO_DATE_CONFIRMED: {
                try {
                    // show comes before the lookups so that findViewById finds the views of the
                    // inflated layout.
                    mAlertFirmwareUpdate.show();
                    ((TextView) mAlertFirmwareUpdate.findViewById(R.id.title)).setText(R.string.firmware_up_to_date);
                    ((TextView) mAlertFirmwareUpdate.findViewById(R.id.message)).setText(R.string.firmware_up_to_date_message);
                    mAlertFirmwareUpdate.findViewById(R.id.message).setVisibility(View.VISIBLE);
                    mAlertFirmwareUpdate.findViewById(R.id.spinner).setVisibility(View.GONE);
                    mAlertFirmwareUpdate.findViewById(R.id.linear_buttons).setVisibility(View.VISIBLE);
                    // The retry button is hidden because the same dialog may still carry it from
                    // another mode; only the affirm button stays visible.
                    mAlertFirmwareUpdate.findViewById(R.id.txt_retry).setVisibility(View.GONE);
                    ((TextView) mAlertFirmwareUpdate.findViewById(R.id.txt_cancel)).setText(R.string.radio_overwrite_scan_dialog_affirm);
                    ((TextView) mAlertFirmwareUpdate.findViewById(R.id.txt_cancel)).setOnClickListener(v -> dismissFirmwareUpdateStatusDialog());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            }
            case FIRMWARE_INSTALLING_PROGRESS: {
                try {
                    // Resets the message to 0% and hides all buttons, so the user cannot close the
                    // dialog while the upload runs.
                    mAlertFirmwareUpdate.show();
                    ((TextView) mAlertFirmwareUpdate.findViewById(R.id.title)).setText(R.string.installing_firmware_upgrade);
                    ((TextView) mAlertFirmwareUpdate.findViewById(R.id.message)).setText(getActivity().getString(R.string.installing_your_firmware, 0));
                    mAlertFirmwareUpdate.findViewById(R.id.spinner).setVisibility(View.VISIBLE);
                    mAlertFirmwareUpdate.findViewById(R.id.title).setVisibility(View.VISIBLE);
                    mAlertFirmwareUpdate.findViewById(R.id.message).setVisibility(View.VISIBLE);
                    mAlertFirmwareUpdate.findViewById(R.id.linear_buttons).setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            }
            case FIRMWARE_INSTALLATION_FAILED: {
                try {
                    mAlertFirmwareUpdate.show();
                    ((TextView) mAlertFirmwareUpdate.findViewById(R.id.title)).setText(R.string.firmware_update_failed);
                    ((TextView) mAlertFirmwareUpdate.findViewById(R.id.message)).setText(R.string.firmware_try_again);
                    mAlertFirmwareUpdate.findViewById(R.id.message).setVisibility(View.VISIBLE);
                    mAlertFirmwareUpdate.findViewById(R.id.spinner).setVisibility(View.GONE);
                    mAlertFirmwareUpdate.findViewById(R.id.linear_buttons).setVisibility(View.VISIBLE);
                    ((TextView) mAlertFirmwareUpdate.findViewById(R.id.txt_cancel)).setText(R.string.cancel);
                    ((TextView) mAlertFirmwareUpdate.findViewById(R.id.txt_retry)).setText(R.string.retry);
                    ((TextView) mAlertFirmwareUpdate.findViewById(R.id.txt_cancel)).setOnClickListener(v -> dismissFirmwareUpdateStatusDialog());
                    ((TextView) mAlertFirmwareUpdate.findViewById(R.id.txt_retry)).setOnClickListener(v -> {
                        try {
                            // Retry closes the dialog and, with a device connected, pushes a fresh
                            // copy of this fragment; without one it blinks the bottom bar.
                            dismissFirmwareUpdateStatusDialog();
                            if (mDeviceManager.isDeviceConnected()) {
                                MainActivity.pushFragment(getActivity(), R.id.main_container, new UpdateFirmwareFragment(), UpdateFirmwareFragment.class.getName(), getActivity().getString(R.string.update_firmware_new));
                            }
                            else{
                                MainActivity.blinkBottomBar(getActivity());
                            }
                        } catch (ActivityNotFoundException a) {
                            a.printStackTrace();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            }
            case FIRMWARE_INSTALLED: {
                try {
                    mAlertFirmwareUpdate.show();
                    ((TextView) mAlertFirmwareUpdate.findViewById(R.id.title)).setText(R.string.firmware_installation_complete);
                    ((TextView) mAlertFirmwareUpdate.findViewById(R.id.message)).setText(R.string.firmware_installed_successfully);
                    mAlertFirmwareUpdate.findViewById(R.id.message).setVisibility(View.VISIBLE);
                    mAlertFirmwareUpdate.findViewById(R.id.spinner).setVisibility(View.GONE);
                    mAlertFirmwareUpdate.findViewById(R.id.linear_buttons).setVisibility(View.VISIBLE);
                    mAlertFirmwareUpdate.findViewById(R.id.txt_retry).setVisibility(View.GONE);
                    ((TextView) mAlertFirmwareUpdate.findViewById(R.id.txt_cancel)).setText(R.string.radio_overwrite_scan_dialog_affirm);
                    ((TextView) mAlertFirmwareUpdate.findViewById(R.id.txt_retry)).setText(R.string.retry);
                    ((TextView) mAlertFirmwareUpdate.findViewById(R.id.txt_cancel)).setOnClickListener(v -> dismissFirmwareUpdateStatusDialog());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            }
            case FIRMWARE_AS_FAILED: {
                try {
                    // This failure mode serves the download watchdog, a failed transfer and an
                    // upload that could not start.
                    mAlertFirmwareUpdate.show();
                    ((TextView) mAlertFirmwareUpdate.findViewById(R.id.title)).setText(R.string.firmware_update_failed);
                    ((TextView) mAlertFirmwareUpdate.findViewById(R.id.message)).setText(R.string.firmware_try_again);
                    mAlertFirmwareUpdate.findViewById(R.id.message).setVisibility(View.VISIBLE);
                    mAlertFirmwareUpdate.findViewById(R.id.spinner).setVisibility(View.GONE);
                    mAlertFirmwareUpdate.findViewById(R.id.linear_buttons).setVisibility(View.VISIBLE);
                    mAlertFirmwareUpdate.findViewById(R.id.txt_retry).setVisibility(View.GONE);
                    ((TextView) mAlertFirmwareUpdate.findViewById(R.id.txt_cancel)).setText(R.string.radio_overwrite_scan_dialog_affirm);
                    ((TextView) mAlertFirmwareUpdate.findViewById(R.id.txt_cancel)).setOnClickListener(v -> dismissFirmwareUpdateStatusDialog());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            }
            case FIRMWARE_INVALID_CHECKSUM: {
                try {
                    // Same layout as the failure mode but with the checksum message, shown from
                    // updateState for FIRMWARE_INVALID_CHECKSUM.
                    mAlertFirmwareUpdate.show();
                    ((TextView) mAlertFirmwareUpdate.findViewById(R.id.title)).setText(R.string.firmware_update_failed);
                    ((TextView) mAlertFirmwareUpdate.findViewById(R.id.message)).setText(R.string.firmware_invalid_checksum);
                    mAlertFirmwareUpdate.findViewById(R.id.message).setVisibility(View.VISIBLE);
                    mAlertFirmwareUpdate.findViewById(R.id.spinner).setVisibility(View.GONE);
                    mAlertFirmwareUpdate.findViewById(R.id.linear_buttons).setVisibility(View.VISIBLE);
                    mAlertFirmwareUpdate.findViewById(R.id.txt_retry).setVisibility(View.GONE);
                    ((TextView) mAlertFirmwareUpdate.findViewById(R.id.txt_cancel)).setText(R.string.radio_overwrite_scan_dialog_affirm);
                    ((TextView) mAlertFirmwareUpdate.findViewById(R.id.txt_cancel)).setOnClickListener(v -> dismissFirmwareUpdateStatusDialog());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            }
        }
    }

    private void dismissFirmwareUpdateStatusDialog() {
        // Dismiss keeps the instance in the field, so the next show reuses the built dialog.
        if (mAlertFirmwareUpdate != null) {
            mAlertFirmwareUpdate.dismiss();
        }
    }

    private void cancelFirmwareUpdateStatusDialog() {
        if (mAlertFirmwareUpdate != null) {
            // Cancelling also clears the field, so the next show builds a new dialog from the
            // layout.
            mAlertFirmwareUpdate.cancel();
            mAlertFirmwareUpdate = null;
        }
    }

    // #endregion
}
