/*
 * Drives a settings page for a headphone spatial-audio feature. It mirrors the connected device's
 * on/off state in a switch, shows whether the user is signed in, shows the active head profile's
 * sync time, and runs dialogs for head-mapping download and transfer. onActivityCreated binds the
 * views. onResume gets the ViewModel, schedules a delayed refresh, and registers the LiveData
 * observers and the broadcast receiver; onPause undoes all of these. Delayed Handler messages feed
 * queryValue, which polls until the device is ready and then asks the ViewModel for the switch
 * state and supported data format. Results come back through the observers built in the instance
 * initializer, which redraw the panels and dialogs.
 */
package com.fennolor.apps.sbcommand.SoundExperienceItem;

import android.app.Activity;
import android.app.AlertDialog;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.util.Linkify;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennolor.apps.sbcommand.AnalyticsUtils;
import com.fennolor.apps.sbcommand.AppServices;
import com.fennolor.apps.sbcommand.FragmentCompleteListener;
import com.fennolor.apps.sbcommand.HeadProfileFragment;
import com.fennolor.apps.sbcommand.HeadphoneSelectionFragment2;
import com.fennolor.apps.sbcommand.MainActivity;
import com.fennolor.apps.sbcommand.PreferencesUtils;
import com.fennolor.apps.sbcommand.R;
import com.fennolor.apps.sbcommand.SXFIEnumConstant;
import com.fennolor.apps.sbcommand.SbxApplication;
import com.fennolor.apps.sbcommand.Utils;
import com.fennolor.apps.sbcommand.ViewModel.SharedViewModel.SelectedSoundExperienceViewModel;
import com.fennolor.apps.sbcommand.ViewModel.SoundExperienceItemViewModel.SuperXFIViewModel;
import com.fennolor.apps.superxfimanager.SXFI.Main.SbxSXFIManagerExt;
import com.fennolor.libs.database.SoundExperience.SoundExperienceModel;
import com.fennolor.logic.sbxapplogic.DeviceUtils;
import com.fennolor.logic.sbxapplogic.SbxConnectionManager;
import com.fennolor.logic.sbxapplogic.SbxDevice;
import com.fennolor.logic.sbxapplogic.SbxDeviceManager;
import com.fennolor.xfial.SXFIHeadProfileInfo;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One onClick serves every view wired in addListener and branches on the view id; the class also
 * supplies the page title through getTitle.
 */
public class SuperXFIView extends SoundExperienceItemFragment implements View.OnClickListener{

    private static final String TAG = "View.FragmentSuperXFI";

    /**
     * These views are found in onInitialize and stay null until onActivityCreated has run, so
     * nothing may touch them earlier.
     */
    private TextView mTvSkip;
    private Button mBtnSignIn;
    private TextView mTvUserEmail;
    private TextView mTvOpenSXFIApp;
    private TextView mTvMessageHeadMapping;

    private View mViewPersonalization;
    private TextView mTvDateStamps;
    private TextView mTvTimeStamps;
    private ImageView mIvGeneration;
    private TextView mTvHeadphoneSelection;

    private View mViewSwitch;
    private ImageView mSXFIInfoBtn;
    /**
     * An ImageView used as a toggle: its selected state is the on/off value shown to the user, and
     * code changes it with setSelected.
     */
    private ImageView mSXFISwitch = null;
    /**
     * Holds the account dialog returned by builder.show so that both of its buttons can dismiss
     * it.
     */
    private AlertDialog mSwitchAlertDialog;

    private View mViewButton;
    private Button mBtnDone;

    private View mViewHeadMapping;
    private View mViewHeadMappingInfo;
    /**
     * The send-failure dialog is built once on first use and then reused, so repeated failures
     * never stack copies.
     */
    private AlertDialog alertDialogFailure;
    private AlertDialog.Builder alertDialogFailureBuilder;

    private TextView mTvTitle;
    private TextView mTvMessage;
    private TextView mTvHiddenEmail;
    /**
     * Static, so the masked-email text lasts beyond this fragment instance and onInitialize can
     * put it back into a freshly inflated view.
     */
    private static String mHiddenEmail;

    /**
     * The download and progress dialogs are created lazily by their show methods and reused
     * afterwards; dismissAllAlertDialog closes them.
     */
    private AlertDialog alertDialogDownload;
    private AlertDialog.Builder alertDialogDownloadBuilder;
    private AlertDialog alertDialogProgress;
    private AlertDialog.Builder alertDialogProgressBuilder;

    /**
     * mDevice is read again from the device manager in onActivityCreated and at the start of every
     * broadcast, so its flags reflect the latest device state.
     */
    private SbxDevice mDevice = null;
    private SbxDeviceManager mDeviceManager = null;
    private SbxConnectionManager mConnectionManager = null;

    /**
     * -1 means no transfer is being timed. The progress dialog stores the start time when it first
     * appears, and the success observer reports the time taken and puts this value back.
     */
    private final long RR_TRANSFER_DURATION_RESET = -1;
    private long mRRStartTransferTime = RR_TRANSFER_DURATION_RESET;

    // MESSAGE
    public static final int MSG_REFRESH = 0;
    /**
     * Message codes for mHandler. Refresh and the two readiness codes all go to queryValue, which
     * tells them apart by value.
     */
    public static final int MSG_SIGN_IN = 1;
    public static final int MSG_WAIT_FOR_DEVICE_TO_BE_READY = 2;
    public static final int MSG_DEVICE_IS_READY = 3;

    /**
     * Equals the number of message codes defined above, 0 to 3.
     */
    public static final int MESSAGE_COUNT = 4;

    /**
     * Last on/off value known to match the device. onClick compares the switch's new selection
     * with it so that an unchanged value is never sent.
     */
    private boolean mSXFIEnable = false;
    /**
     * Makes sure the ViewModel callback is added once per resume; onPause removes the callback and
     * clears this flag.
     */
    private boolean mIsListenerAdded = false;

    /**
     * One-shot guard so that setUserVisibleHint schedules only one refresh between pauses; onPause
     * resets it.
     */
    private boolean isUserVisibleHintHandlerRegistered = false;
    /**
     * Guard for the receiver: unregistering one that was never registered throws, so
     * unregisterMainIntentReceiver checks this flag first.
     */
    private boolean mIsBroadcastListenerRegistered = false;

    private SuperXFIViewModel mViewModel;

    private FragmentCompleteListener mListener;



    /**
     * The observers are kept in fields so that the same instances passed to observe can later be
     * given to removeObserver.
     */
    private Observer<SoundExperienceModel> mSoundExperienceObserver;
    private Observer<Integer> mRRProfileStatusObserver;
    private Observer<Boolean> mIsHPMappingAvailableObserver;
    private Observer<SXFIEnumConstant.SXFI_CASE> mSXFIUserStateObserver;
    private Observer<String> mUserEmailObserver;
    private Observer<Boolean> mIsLoggedInObserver;
    private Observer<SXFIHeadProfileInfo> mUserActiveHeadProfileObserver;
    private Observer<Long> mUserActiveHeadProfileFromDeviceObserver;
    private Observer<Integer> mSendRRDataProgressObserver;
    private Observer<Boolean> mIsSendRRDataSuccessObserver;

    /**
     * Listens for the four device actions registered in registerMainIntentReceiver and reloads
     * mDevice before handling each one.
     */
    private BroadcastReceiver mIntentActionReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            mDevice = mDeviceManager.getDevice();

            if (action != null) {
                if (action.equals("com.fennolor.logic.sbxapplogic.action.REFRESH_HW_BUTTON")) {
                    // The switch follows the hardware button only while the headphone processing
                    // path is active; otherwise it is left as it is.
                    if (isHeadphoneProcessing()) {
                        mSXFISwitch.setSelected(mDevice.SUPER_XFI);
                        mSXFIEnable = mDevice.SUPER_XFI;
                    }
                } else if (action.equals("com.fennolor.logic.sbxapplogic.action.OnDeviceDisconnected")) {
                    // A disconnect closes the reusable progress, failure and download dialogs,
                    // since their transfers can no longer finish.
                    dismissAllAlertDialog();
                } else if (action.equals("com.fennolor.logic.sbxapplogic.action.REFRESH_OUTPUT_TARGET")) {
                    Log.d(TAG, "ACTION_REFRESH_OUTPUT_TARGET");

                    // Output-target changes are applied only while a device is connected, because
                    // updateSelectionOutputStatus reads the flags of mDevice.
                    if (mDeviceManager != null && mDeviceManager.isDeviceConnected()) {
                        updateSelectionOutputStatus();
                    }
                } else if (action.equals("com.fennolor.logic.sbxapplogic.action.REFRESH_SETTINGS")) {
                    Log.d(TAG, "[ACTION_REFRESH_SETTINGS]");
                    refreshSXFISwitchViewState();
                }
            }
        }
    };

    /**
     * Created with no arguments, so it runs messages on the looper of the thread that builds the
     * fragment. Its messages are the steps of the device-readiness polling in queryValue.
     */
    public final Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_REFRESH:
                    Log.d(TAG, "[MSG_REFRESH]");
                    queryValue(msg.what);

                    break;

                case MSG_SIGN_IN:
                    Log.d(TAG, "[MSG_SIGN_IN]");
                    // Sign-in is handed to the ViewModel with the activity as context.
                    mViewModel.signIn(getActivity());
                    break;

                case MSG_WAIT_FOR_DEVICE_TO_BE_READY:
                    Log.d(TAG, "[MSG_WAIT_FOR_DEVICE_TO_BE_READY]");
                    queryValue(msg.what);
                    break;

                case MSG_DEVICE_IS_READY:
                    Log.d(TAG, "[MSG_DEVICE_IS_READY]");
                    queryValue(msg.what);
                    break;

            }

        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        Log.d(TAG, "onCreate");
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the image is set here; the other views are bound in onInitialize, which runs after
        // this view has been returned and getView works.
        View view = inflater.inflate(R.layout.fragment_super_xfi, container, false);

        ImageView imageViewSuperXFI = view.findViewById(R.id.image_view_superxfi);
        imageViewSuperXFI.setImageResource(R.drawable.sb_svg_ic_superxfi);

        // mListener was set in onAttach, which runs before onCreateView, so the host hears about
        // it as soon as the layout is inflated.
        mListener.onFragmentLoadingComplete();

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            // The host activity must implement the completion listener; otherwise a
            // ClassCastException with a clear message stops the attach.
            mListener = (FragmentCompleteListener) context;
        } catch (final ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement OnCompleteListener");
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        Log.d(TAG, "setUserVisibleHint");
        super.setUserVisibleHint(isVisibleToUser);

        // On the first time the page becomes visible since the last pause, the keyboard is hidden
        // and a refresh is posted one second later. Removing pending refreshes first stops two
        // from queuing up.
        if (isVisibleToUser) {
            if (!isUserVisibleHintHandlerRegistered) {
                hideKeyboard();
                mHandler.removeMessages(MSG_REFRESH);
                mHandler.sendEmptyMessageDelayed(MSG_REFRESH, 1000);
                isUserVisibleHintHandlerRegistered = true;
            }
        }
    }

    /**
     * Acts only when the focused view is an EditText: it clears the focus and then asks the input
     * method manager to close the keyboard for that view's window.
     */
    public void hideKeyboard() {
        Activity activity = getActivity();
        if (activity != null) {
            View focusView = activity.getCurrentFocus();
            if (focusView instanceof EditText) {
                Log.d(TAG, "[HideKeyboard]");
                focusView.clearFocus();
                InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputMethodManager != null) {
                    inputMethodManager.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
                }
            }
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Log.d(TAG, "onActivityCreated");

        // Scoped to the activity, so the selected sound experience is the same object other
        // fragments of the activity see and change.
        selectedSoundExperienceViewModel = ViewModelProviders.of(getActivity()).get(SelectedSoundExperienceViewModel.class);

        mDeviceManager = AppServices.getInstance().getDeviceManager();
        // onInitialize reads mDevice.NAME, so the device must be fetched before the views are set
        // up.
        mDevice = mDeviceManager.getDevice();

        mConnectionManager = SbxConnectionManager.getInstance(getContext());
        // Set-up view
        onInitialize();

        // Create options menu
        setHasOptionsMenu(true);
    }

    /**
     * Needs getView to be non-null, which is why it is called from onActivityCreated and not from
     * onCreate.
     */
    private void onInitialize() {
        // Set-up view
        mSXFISwitch = getView().findViewById(R.id.switch_super_xfi);

        mTvTitle = getView().findViewById(R.id.sxfi_tv_title);
        mTvMessage = getView().findViewById(R.id.sxfi_tv_message);
        mTvMessageHeadMapping = getView().findViewById(R.id.sxfi_tv_message_headmapping);
        mTvHiddenEmail = getView().findViewById(R.id.sxfi_tv_hidden_email);

        // Restores the masked email saved by the email observer, so a recreated view shows it
        // before new LiveData arrives.
        if (mHiddenEmail != null) {
            mTvHiddenEmail.setText(mHiddenEmail);
        }

        mSXFIInfoBtn = getView().findViewById(R.id.btn_info_super_xfi);
        mTvUserEmail = getView().findViewById(R.id.tv_user_email);
        mViewPersonalization = getView().findViewById(R.id.view_personalization);
        mTvDateStamps = getView().findViewById(R.id.tv_datestamps);
        mTvTimeStamps = getView().findViewById(R.id.tv_timestamps);
        mIvGeneration = getView().findViewById(R.id.gen_icon);
        mTvHeadphoneSelection = getView().findViewById(R.id.tv_headphone_selection);

        mTvOpenSXFIApp = getView().findViewById(R.id.tv_open_sxfi_app);
        mTvSkip = getView().findViewById(R.id.sxfi_tv_skip);

        mBtnDone = getView().findViewById(R.id.sxfi_btn_done);
        mBtnSignIn = getView().findViewById(R.id.sxfi_btn_signin);

        mViewSwitch = getView().findViewById(R.id.view_switch);
        mViewHeadMapping = getView().findViewById(R.id.view_head_mapping);
        mViewHeadMappingInfo = getView().findViewById(R.id.view_head_mapping_info);
        mViewButton = getView().findViewById(R.id.view_btn);

        // Listeners are attached only after every view has been found, because addListener uses
        // several of these fields.
        addListener();

        // The whole text, from 0 to its length, becomes one clickable span; tapping it starts head
        // mapping through the ViewModel.
        setHighlightText(mTvOpenSXFIApp, 0, mTvOpenSXFIApp.getText().length(), mTvOpenSXFIApp.getText().toString());

        // The switch panel is hidden for the device type this helper checks for, or while the
        // connection manager flags the device as newly connected.
        if (DeviceUtils.isAuris2BLE(mDevice.NAME)
                || (mConnectionManager != null && mConnectionManager.isNewDevice())) {
            mViewSwitch.setVisibility(View.GONE);
        }
    }

    /**
     * Sends every tappable view to this fragment's onClick; the sound-experience observer also
     * detaches and re-attaches the switch's listener here.
     */
    private void addListener() {
        mSXFISwitch.setOnClickListener(this);
        mTvUserEmail.setOnClickListener(this);
        mViewPersonalization.setOnClickListener(this);
        mTvHeadphoneSelection.setOnClickListener(this);
        mTvSkip.setOnClickListener(this);
        mBtnDone.setOnClickListener(this);
        mBtnSignIn.setOnClickListener(this);
        mSXFIInfoBtn.setOnClickListener(this);
    }

    /**
     * Public and static, so other classes can read the latest head-map key; it is written only
     * while the user is signed in.
     */
    public static String userHeadMap;

    /**
     * Looks up the stored headphone choice by user email and head-map key. One trailing 0 or 1 is
     * removed, so a stored "Studio1" shows as "Studio". If nothing is stored, the default device
     * name string is shown. Nothing happens when the user is signed out or the email is null.
     */
    private void updateHeadphoneSelectionPreferenceGlobalVariable(String headMap) {
        boolean checkSignIn = mViewModel.getLoginState();
        if (checkSignIn) {
            userHeadMap = headMap;
            if (mViewModel.getUserEmail() != null && userHeadMap != null) {
                String updatedHeadphoneSelection = PreferencesUtils.getHeadphoneSelection(getContext(), mViewModel.getUserEmail(), userHeadMap);
                if (updatedHeadphoneSelection != null) {
                    String lastChar = updatedHeadphoneSelection.substring(updatedHeadphoneSelection.length() - 1);
                    if (lastChar.equals("0") || lastChar.equals("1")) {
                        updatedHeadphoneSelection = updatedHeadphoneSelection.substring(0, updatedHeadphoneSelection.length() - 1);
                    }
                } else {
                    updatedHeadphoneSelection = getString(R.string.dashboard_device_name);
                }

                mTvHeadphoneSelection.setText(updatedHeadphoneSelection);
            }

        }
    }

    /**
     * With no device connected, every tap on this page only makes the bottom bar blink; none of
     * the cases below run.
     */
    @Override
    public void onClick(View view) {

        if (!mDeviceManager.isDeviceConnected()) {
            MainActivity.blinkBottomBar(getActivity());
        } else {
            switch (view.getId()) {
                case R.id.btn_info_super_xfi:
                    showSXFIappDialog();
                    break;
                case R.id.switch_super_xfi:
                    // When the processing path is inactive or the device is in direct mode, the
                    // switch is not changed; a dialog explains why.
                    if (!isHeadphoneProcessing() || mDevice.DIRECT_MODE) {
                        // Kept in the shared alert field so that updateSelectionOutputStatus can
                        // close this explanation once the device state changes.
                        alert = new AlertDialog.Builder(getContext(), R.style.DialogTheme)
                                .setTitle(R.string.direct_mode_sxfi_disabled_title)
                                .setMessage(R.string.direct_mode_sxfi_disabled_desc)
                                .setCancelable(true)
                                .setPositiveButton(getString(android.R.string.ok),
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        })
                                .create();

                        alert.show();
                    } else {
                        if (isHeadphoneProcessing()) {
                            // The switch flips first and the new selection is read back. The
                            // change reaches the ViewModel only if it differs from mSXFIEnable, a
                            // device is connected, and it is not a newly connected device.
                            mSXFISwitch.setSelected(!mSXFISwitch.isSelected());
                            boolean isSelected = mSXFISwitch.isSelected();
                            if (mDeviceManager != null && mDeviceManager.isDeviceConnected() && mSXFIEnable != isSelected
                                    &&  mConnectionManager != null && !mConnectionManager.isNewDevice()) {
                                if (mViewModel != null) {
                                    mViewModel.setSXFIOnOff(isSelected);
                                    mSXFIEnable = isSelected;
                                    // Writes the new flag into the currently selected sound
                                    // experience and saves it through the ViewModel, so the stored
                                    // preset matches the device.
                                    SoundExperienceModel selectedSoundExp = selectedSoundExperienceViewModel.getSelected().getValue();
                                    Log.d(TAG, "mSXFIEnable " + mSXFIEnable);

                                    if (selectedSoundExp != null) {
                                        selectedSoundExp.setSXFIEnable(mSXFIEnable);
                                        mViewModel.update(selectedSoundExp);
                                    }
                                }

                                // Reports the switch state to analytics with code 0; onDestroyView
                                // uses code 1 for the same call.
                                AnalyticsUtils.sendSuperXFIState((SbxApplication) getActivity().getApplicationContext(), 0);
                            }

                        }
                    }
                    break;
                case R.id.tv_user_email:
                    // The account dialog shows the plain email the ViewModel holds, not the masked
                    // copy.
                    String email = mViewModel.getUserEmail();
                    alertDialogSwitchAccount(email);
                    break;
                case R.id.view_personalization:
                    // Both routes push a new fragment into the main container with a title string
                    // for the toolbar.
                    MainActivity.pushFragment(getActivity(), R.id.main_container, new HeadProfileFragment(), HeadProfileFragment.class.getName(), getString(R.string.headprofile_title));
                    break;
                case R.id.tv_headphone_selection:
                    MainActivity.pushFragment(getActivity(), R.id.main_container, new HeadphoneSelectionFragment2(), HeadphoneSelectionFragment2.class.getName(), getString(R.string.headphone_selection));
                    break;
                // Skip and Done lead to the same place: the home screen.
                case R.id.sxfi_tv_skip:
                case R.id.sxfi_btn_done:
                    MainActivity.goHome(getActivity());
                    break;
                case R.id.sxfi_btn_signin:
                    // The same button signs out when logged in and otherwise starts the sign-in
                    // prompt; it does nothing without a connected device or a ViewModel.
                    if (mDeviceManager != null && mDeviceManager.isDeviceConnected() && mViewModel != null) {
                        Log.d(TAG, "mBtnLogin clicked");
                        boolean checkSignIn = mViewModel.getLoginState();
                        if (checkSignIn) {
                            mViewModel.logout();
                        } else {
                            alertDialogPromptOpenSXFIApp();
                        }
                    }
                    break;

            }
        }
    }

    /**
     * True if the headphone virtualization flag is set or the active output mask equals 4 exactly.
     * This is an equality check, not a bit test, so a mask with other bits set alongside fails it.
     */
    private boolean isHeadphoneProcessing() {
        return (mDevice.HEADPHONE_VIRTUALIZATION || mDevice.ACTIVE_OUTPUT_SOURCE_MASK == 4L);
    }

    /**
     * The dialog cannot be cancelled by tapping outside or going back; only its OK button closes
     * it. The link text and its target both come from string resources.
     */
    private void showSXFIappDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity(), R.style.DialogTheme);
        alertDialogBuilder.setCancelable(false);

        View controlView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_superxfi_profile, null);
        TextView mTvDownloadSXFIApp = controlView.findViewById(R.id.textView_download_sxfi_app);

        String textToLink = getResources().getString(R.string.download_sxfi_app);
        String hyperlink = getResources().getString(R.string.hyperlink_sxfi_app_download);
        addLinks(mTvDownloadSXFIApp, textToLink, hyperlink);

        alertDialogBuilder.setPositiveButton(getString(android.R.string.ok), (dialog, which) -> {
            dialog.cancel();
        });

        alertDialogBuilder.setView(controlView);
        alertDialogBuilder.show();
    }

    /**
     * The span covers firstIndex up to but not including lastIndex. LinkMovementMethod is what
     * lets a ClickableSpan receive taps, and the transparent highlight hides the colour flash on
     * touch. Any exception is only printed.
     */
    private void setHighlightText(final TextView textView, int firstIndex, int lastIndex, String stringTotal) {
        try {
            SpannableString ss = new SpannableString(stringTotal);
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View textView) {
                    mViewModel.startHeadMapping();
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);// set to false to remove underline behaviour
                }

            };
            ss.setSpan(clickableSpan, firstIndex, lastIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(ss);
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            textView.setHighlightColor(Color.TRANSPARENT);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * textToLink is compiled as a regular expression, so characters such as a dot match any
     * character. Every match is accepted, and because the transform returns an empty string,
     * Linkify builds each link from the scheme argument alone, so every match opens textUrl.
     */
    public void addLinks(TextView view, String textToLink, String textUrl) {
        Linkify.addLinks(view, Pattern.compile(textToLink),
                textUrl, new Linkify.MatchFilter() {
                    @Override
                    public boolean acceptMatch(CharSequence s, int start, int end) {
                        return true;
                    }
                }, new Linkify.TransformFilter() {
                    @Override
                    public String transformUrl(Matcher match, String url) {
                        return "";
                    }
                });
    }

    /**
     * Registers for four device actions on the host activity; the flag stops a second registration
     * of the same receiver.
     */
    private void registerMainIntentReceiver() {
        if (!mIsBroadcastListenerRegistered) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.fennolor.logic.sbxapplogic.action.REFRESH_HW_BUTTON");
            intentFilter.addAction("com.fennolor.logic.sbxapplogic.action.OnDeviceDisconnected");
            intentFilter.addAction("com.fennolor.logic.sbxapplogic.action.REFRESH_OUTPUT_TARGET");
            intentFilter.addAction("com.fennolor.logic.sbxapplogic.action.REFRESH_SETTINGS");

            getActivity().registerReceiver(mIntentActionReceiver, intentFilter);
        }

        mIsBroadcastListenerRegistered = true;
    }

    /**
     * Unregisters only if the flag says the receiver is registered, then clears the flag so the
     * next resume registers it again.
     */
    private void unregisterMainIntentReceiver() {
        if (mIsBroadcastListenerRegistered)
            getActivity().unregisterReceiver(mIntentActionReceiver);

        mIsBroadcastListenerRegistered = false;
    }

    /**
     * In direct mode the switch is simply shown off. Otherwise any open explanation dialog is
     * closed and the switch is synced with the device.
     */
    private void refreshSXFISwitchViewState() {
        if (mDevice != null && mDevice.DIRECT_MODE) {
            mSXFISwitch.setSelected(false);
        } else {
            if (alert != null && alert.isShowing()) {
                alert.dismiss();
            }
            updateSelectionOutputStatus();
        }
    }

    /**
     * Package-private and shared by onClick and the two refresh methods; it holds the most recent
     * direct-mode explanation dialog.
     */
    AlertDialog alert;

    /**
     * The explanation dialog is closed before the connection check, so it goes away even when the
     * device has disconnected.
     */
    private void updateSelectionOutputStatus() {
        if (alert != null && alert.isShowing()) {
            alert.dismiss();
        }
        if (mDeviceManager == null || !mDeviceManager.isDeviceConnected()) {
            return;
        }

        // With processing active, both the switch and mSXFIEnable take the device flag, which
        // keeps later onClick comparisons correct. With processing inactive, the switch is shown
        // off and mSXFIEnable is left as it is.
        if (isHeadphoneProcessing()) {
            // Reflect the device's SXFI on/off state
            mSXFIEnable = mDevice.SUPER_XFI;
            if (mDevice.SUPER_XFI) {
                mSXFISwitch.setSelected(true);
            } else {
                mSXFISwitch.setSelected(false);
            }
        } else {
            mSXFISwitch.setSelected(false);
        }
    }

    /**
     * The order matters: initializeViewModel must run before registerSelectedSoundProfileObserver,
     * which reads mViewModel's LiveData.
     */
    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume");
        initializeViewModel();

        // Covers a page that is already visible when it resumes, when setUserVisibleHint may not
        // be called again to schedule the refresh.
        if (!isUserVisibleHintHandlerRegistered && getUserVisibleHint()) {
            mHandler.removeMessages(MSG_REFRESH);
            mHandler.sendEmptyMessageDelayed(MSG_REFRESH, 1000);
        }

        refreshSXFISwitchViewState();
        registerSelectedSoundProfileObserver();
        registerMainIntentReceiver();
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d(TAG, "onPause");
        // Collapses the host's now-playing panel whenever this page pauses.
        MainActivity.collapseNowPlaying(getActivity());
        // Removes the ViewModel callback and clears the flag so the next onResume adds it exactly
        // once again.
        if (mViewModel != null && mIsListenerAdded) {
            mViewModel.removeCallback();
            mIsListenerAdded = false;
        }

        // Clears the new-device flag, so later checks of isNewDevice return false, hiding the skip
        // link and leaving the switch panel shown on the next view creation.
        mConnectionManager.setIsNewDevice(false);
        // The null token removes every pending message, which stops the readiness polling;
        // onResume or setUserVisibleHint starts it again.
        isUserVisibleHintHandlerRegistered = false;
        mHandler.removeCallbacksAndMessages(null);
        // Observers and the receiver are released here and registered again in onResume, so each
        // resume has exactly one of each.
        unregisterSelectedSoundProfileObserver();
        unregisterMainIntentReceiver();
        dismissAllAlertDialog();
    }

    @Override
    public void onDestroyView() {
        Log.d(TAG, "onDestroyView");
        super.onDestroyView();

        // Clears the new-device flag again on view teardown and reports the switch state to
        // analytics with code 1.
        mConnectionManager.setIsNewDevice(false);
        AnalyticsUtils.sendSuperXFIState((SbxApplication) getActivity().getApplicationContext(), 1);
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy");
        super.onDestroy();
    }

    /** The player app's login result, handed on by the Sound Experience page. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request and result codes are ignored. The current login state is posted again so
        // that the logged-in observer updates the sign-in button on the main thread.
        if (mViewModel != null) {
            mViewModel.getIsLoggedInLiveData().postValue(mViewModel.getLoginState());
        }
    }

    /**
     * Scoped to this fragment. If creating it throws ExceptionInInitializerError, mViewModel keeps
     * its old value, null on first resume, and the callback step below is skipped.
     */
    private void initializeViewModel() {
        try {
            mViewModel = ViewModelProviders.of(this).get(SuperXFIViewModel.class);
        } catch (ExceptionInInitializerError e) {
            e.printStackTrace();
        }

        if (mViewModel != null && !mIsListenerAdded) {
            // Adds the ViewModel's device callback, using the activity, the application context
            // and the shared device manager.
            mViewModel.addCallback(getActivity(), getActivity().getApplicationContext(), mDeviceManager);
            mIsListenerAdded = true;
        }
    }

    /**
     * Example: a refresh at 1 s finds device state 12, so a wait message is posted every second
     * until the state changes. The wait message then shows the download dialog and posts
     * device-ready 5 s later, which finally queries the on/off state and supported format. With no
     * device connected, only an error is logged.
     */
    private void queryValue(int msg) {
        if (mDeviceManager.isDeviceConnected()) {
            Log.d(TAG, "queryValue() Waiting for device to be ready...");

            if (mDeviceManager.getDeviceState() == 12) {
                Log.d(TAG, "queryValue() Not ready yet...");
                // Removes any pending message with the incoming code before posting the wait
                // message, so only one polling chain runs.
                mHandler.removeMessages(msg);
                mHandler.sendEmptyMessageDelayed(MSG_WAIT_FOR_DEVICE_TO_BE_READY, 1000);
            } else {
                if (mViewModel != null) {

                    // Wait a few seconds after the device is ready before querying
                    if (msg == MSG_WAIT_FOR_DEVICE_TO_BE_READY) {
                        Log.d(TAG, "queryValue() device is ready...");
                        // Shows the download dialog, but only while signed in; the calibrated
                        // observer closes it later.
                        alertDialogDownloadHeadMapping(false);
                        mHandler.removeMessages(msg);
                        mHandler.sendEmptyMessageDelayed(MSG_DEVICE_IS_READY, 5000);
                    } else {
                        Log.d(TAG, "queryValue() starts...");

                        // The answers come back through the ViewModel's LiveData, not as return
                        // values.
                        mViewModel.getSXFIOnOff();
                        mViewModel.getSupportedRRFormatFromDevice();
                    }
                }
            }
        } else {
            Log.e(TAG, "queryValue() Device is not connected");
        }
    }

    /**
     * Redraws the title, message, head-mapping panels and bottom buttons for one of five user
     * states; the default branch draws the same layout as NO_SIGN_IN_NO_SETUP.
     */
    private void showView(SXFIEnumConstant.SXFI_CASE sxfiState) {
        // The first-time prompt appears only when the page is visible, nested in a parent fragment
        // and the stored flag is set; clearing the flag makes it appear once.
        if (getUserVisibleHint() && getParentFragment() != null && (PreferencesUtils.getSXFIAccountPrompt(getActivity()) == true)) {
            showSXFIappDialog();
            PreferencesUtils.setSXFIAccountPrompt(getActivity(), false);
        }

        switch (sxfiState) {
            case NO_SIGN_IN_NO_SETUP:
                Log.d(TAG, "NO_SIGN_IN_NO_SETUP");
                // Top Panel Section
                mTvTitle.setText(R.string.sign_in_title_3);
                mTvHiddenEmail.setVisibility(View.GONE);
                mTvMessage.setText(R.string.sign_in_message_7);
                mTvMessageHeadMapping.setVisibility(View.GONE);
                if (mTvMessage != null) {
                    // addLinks runs only when the localized message contains the site text,
                    // turning that text into a tappable link.
                    if (mTvMessage.getText().toString().contains("sxfi.com")) {
                        addLinks(mTvMessage, "sxfi.com", "http://sxfi.com");
                    }
                }
                mTvMessage.setVisibility(View.VISIBLE);

                // Personalization Section
                mViewHeadMapping.setVisibility(View.GONE);
                mViewHeadMappingInfo.setVisibility(View.GONE);
                // Bottom Panel Section
                mViewButton.setVisibility(View.VISIBLE);
                mBtnSignIn.setVisibility(View.VISIBLE);
                mBtnDone.setVisibility(View.GONE);

                // A newly connected device shows the skip link. Otherwise it is INVISIBLE, not
                // GONE, so the layout keeps its space.
                if (mConnectionManager != null && mConnectionManager.isNewDevice()) {
                    mTvSkip.setVisibility(View.VISIBLE);
                } else {
                    mTvSkip.setVisibility(View.INVISIBLE);
                }

                break;
            case NO_SIGN_IN_SETUP_DY:
                Log.d(TAG, "NO_SIGN_IN_SETUP_DY");
                // Top Panel Section
                mTvTitle.setText(R.string.sign_in_title_4);
                // Signed out but already set up: the masked email and the last head-mapping
                // message take the place of the general message.
                mTvHiddenEmail.setVisibility(View.VISIBLE);
                mTvMessageHeadMapping.setVisibility(View.VISIBLE);
                mTvMessage.setVisibility(View.GONE);

                // Personalization Section
                mViewHeadMapping.setVisibility(View.GONE);
                mViewHeadMappingInfo.setVisibility(View.GONE);
                // Bottom Panel Section
                mViewButton.setVisibility(View.VISIBLE);
                mBtnSignIn.setVisibility(View.VISIBLE);
                mBtnDone.setVisibility(View.GONE);

                if (mConnectionManager != null && mConnectionManager.isNewDevice()) {
                    mTvSkip.setVisibility(View.VISIBLE);
                } else {
                    mTvSkip.setVisibility(View.INVISIBLE);
                }

                break;
            case SIGN_IN_NO_SETUP:
                Log.d(TAG, "SIGN_IN_NO_SETUP");
                // Top Panel Section
                mTvTitle.setText(R.string.sign_in_title_5);
                mTvHiddenEmail.setVisibility(View.GONE);
                mTvMessage.setVisibility(View.GONE);
                mTvMessageHeadMapping.setVisibility(View.GONE);

                // Personalization Section
                mViewHeadMapping.setVisibility(View.VISIBLE);
                // Signed in without setup: only the head-mapping panel shows, its info part is
                // hidden, and the whole bottom button row is gone.
                mViewHeadMappingInfo.setVisibility(View.GONE);
                // Bottom Panel Section
                mViewButton.setVisibility(View.GONE);
                mBtnSignIn.setVisibility(View.GONE);
                mBtnDone.setVisibility(View.GONE);

                break;
            case SIGN_IN_SETUP_DY:
                Log.d(TAG, "SIGN_IN_SETUP_DY");
                // Top Panel Section
                mTvTitle.setText(R.string.sign_in_title_4);
                // Signed in and set up: both head-mapping panels are visible and every top message
                // and bottom button is hidden.
                mTvHiddenEmail.setVisibility(View.GONE);
                mTvMessage.setVisibility(View.GONE);
                mTvMessageHeadMapping.setVisibility(View.GONE);

                // Personalization Section
                mViewHeadMapping.setVisibility(View.VISIBLE);
                mViewHeadMappingInfo.setVisibility(View.VISIBLE);


                // Bottom Panel Section
                mViewButton.setVisibility(View.GONE);
                mBtnSignIn.setVisibility(View.GONE);
                mBtnDone.setVisibility(View.GONE);

                break;
            // First launch after sign-in: Done replaces the sign-in button, the skip link is GONE,
            // and the first-time prompt flag is cleared so it will not reappear.
            case SIGN_IN_FIRST_LAUNCH:
                Log.d(TAG, "SIGN_IN_FIRST_LAUNCH");

                // Top Panel Section
                mTvTitle.setText(R.string.sign_in_title_6);
                mTvHiddenEmail.setVisibility(View.GONE);
                mTvMessage.setText(R.string.sign_in_message_7);
                mTvMessageHeadMapping.setVisibility(View.GONE);
                if (mTvMessage != null) {
                    if (mTvMessage.getText().toString().contains("sxfi.com")) {
                        addLinks(mTvMessage, "sxfi.com", "http://sxfi.com");
                    }
                }
                mTvMessage.setVisibility(View.VISIBLE);

                // Personalization Section
                mViewHeadMapping.setVisibility(View.GONE);
                mViewHeadMappingInfo.setVisibility(View.GONE);
                // Bottom Panel Section
                mViewButton.setVisibility(View.VISIBLE);
                mBtnSignIn.setVisibility(View.GONE);
                mBtnDone.setVisibility(View.VISIBLE);
                mTvSkip.setVisibility(View.GONE);

                PreferencesUtils.setSXFIAccountPrompt(getActivity(), false);
                break;
            default:
                // The log reuses the NO_SIGN_IN_NO_SETUP label because this branch draws that same
                // layout for any other state.
                Log.d(TAG, "NO_SIGN_IN_NO_SETUP");
                mTvTitle.setText(R.string.sign_in_title_3);
                mTvHiddenEmail.setVisibility(View.GONE);
                mTvMessageHeadMapping.setVisibility(View.GONE);
                mTvMessage.setText(R.string.sign_in_message_7);
                if (mTvMessage != null) {
                    if (mTvMessage.getText().toString().contains("sxfi.com")) {
                        addLinks(mTvMessage, "sxfi.com", "http://sxfi.com");
                    }
                }
                mTvMessage.setVisibility(View.VISIBLE);

                // Personalization Section
                mViewHeadMapping.setVisibility(View.GONE);
                mViewHeadMappingInfo.setVisibility(View.GONE);
                // Bottom Panel Section
                mViewButton.setVisibility(View.VISIBLE);
                mBtnSignIn.setVisibility(View.VISIBLE);
                mBtnDone.setVisibility(View.GONE);

                if (mConnectionManager != null && mConnectionManager.isNewDevice()) {
                    mTvSkip.setVisibility(View.VISIBLE);
                } else {
                    mTvSkip.setVisibility(View.INVISIBLE);
                }

                break;
        }
    }

    /**
     * Signing out logs out through the ViewModel and posts a refresh 500 ms later, replacing any
     * pending one, so the page redraws for the signed-out state.
     */
    private void alertDialogSwitchAccount(String email) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.DialogTheme);
        String title = getString(R.string.super_xfi_account);
        String message = email;
        String positiveText = getString(R.string.sign_out);
        String negativeText = getString(android.R.string.cancel);

        builder.setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(positiveText, (dialog, which) -> {
                    mViewModel.logout();
                    mSwitchAlertDialog.dismiss();
                    mHandler.removeMessages(MSG_REFRESH);
                    mHandler.sendEmptyMessageDelayed(MSG_REFRESH, 500);

                })
                .setNegativeButton(negativeText, (dialog, which) -> {
                    mSwitchAlertDialog.dismiss();

                })
                .setOnCancelListener(dialog -> {

                });
        mSwitchAlertDialog = builder.show();

    }

    /**
     * Built once on first use. With forceToDismiss true an open dialog is closed; with false a
     * closed one is shown. Both do nothing unless the user is logged in.
     */
    private void alertDialogDownloadHeadMapping(boolean forceToDismiss) {
        if (alertDialogDownloadBuilder == null) {
            alertDialogDownloadBuilder = new AlertDialog.Builder(getContext(), R.style.DialogTheme);
            alertDialogDownloadBuilder.setTitle(getResources().getString(R.string.update_head_mapping_progress_title));
            alertDialogDownloadBuilder.setMessage(getResources().getString(R.string.download_head_mapping_desc));
            alertDialogDownloadBuilder.setCancelable(true);
            alertDialogDownloadBuilder.setView(R.layout.progress_indicator_circular);

            alertDialogDownload = alertDialogDownloadBuilder.create();
        }
        boolean checkSignIn = mViewModel.getLoginState();
        if (checkSignIn) {
            if (forceToDismiss) {
                if (alertDialogDownload.isShowing()) {
                    alertDialogDownload.dismiss();
                }
            } else {
                if (!alertDialogDownload.isShowing()) {
                    alertDialogDownload.show();
                }
            }
        }
    }

    /**
     * Unlike the other failure dialog, this one is built fresh each time. Retry asks the ViewModel
     * to fetch the head-mapping data from the cloud again.
     */
    private void alertDialogUpdateHeadMappingFailed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.DialogTheme);
        String title = getResources().getString(R.string.update_head_mapping_failed_title);
        String message = getResources().getString(R.string.update_head_mapping_failed_desc);
        String positiveText = getResources().getString(R.string.retry);
        String negativeText = getResources().getString(android.R.string.cancel);
        builder.setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(positiveText, (dialog, which) -> {
                    mViewModel.getRRDataFromCloud();
                })
                .setNegativeButton(negativeText, (dialog, which) -> {
                });
        builder.show();
    }

    /**
     * The first call that finds the dialog closed records the start time and keeps the screen on.
     * Every call rewrites the percentage, so progress 42 gives the description plus "(42%)". At
     * 100 the dialog is closed.
     */
    private void alertDialogUpdateHeadMappingProgress(int progress) {
        if (alertDialogProgressBuilder == null) {
            alertDialogProgressBuilder = new AlertDialog.Builder(getContext(), R.style.DialogTheme);
            alertDialogProgressBuilder.setTitle(getResources().getString(R.string.update_head_mapping_progress_title));
            alertDialogProgressBuilder.setCancelable(false);
            alertDialogProgressBuilder.setMessage("");
            alertDialogProgressBuilder.setView(R.layout.progress_indicator_circular);

            alertDialogProgress = alertDialogProgressBuilder.create();
        }

        if (alertDialogProgress != null && !alertDialogProgress.isShowing()) {
            mRRStartTransferTime = System.currentTimeMillis();

            // Keep the screen on during the transfer
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

            alertDialogProgress.show();
        }
        alertDialogProgress.setMessage(getString(R.string.update_head_mapping_progress_desc) + String.format("(%d%%)", progress));

        if (progress == 100) {
            alertDialogProgress.dismiss();
        }
    }

    /**
     * Built once and reused; Retry asks the ViewModel to send the data to the device again, and
     * Cancel only closes the dialog.
     */
    private void alertDialogSendHeadMappingToDeviceFailed() {
        if (alertDialogFailureBuilder == null) {
            alertDialogFailureBuilder = new AlertDialog.Builder(getContext(), R.style.DialogTheme);
            alertDialogFailureBuilder.setTitle(getResources().getString(R.string.update_head_mapping_failed_title));
            alertDialogFailureBuilder.setCancelable(false);
            alertDialogFailureBuilder.setMessage(getResources().getString(R.string.update_head_mapping_failed_desc));
            alertDialogFailureBuilder.setPositiveButton(getResources().getString(R.string.retry), (dialog, which) -> {
                mViewModel.resetRRDataToDevice();
            });
            alertDialogFailureBuilder.setNegativeButton(getResources().getString(android.R.string.cancel), (dialog, which) -> {
            });

            alertDialogFailure = alertDialogFailureBuilder.create();
        }

        if (alertDialogFailure != null && !alertDialogFailure.isShowing()) {
            alertDialogFailure.show();
        }
    }

    /**
     * The positive button and message depend on whether any installed activity handles the login
     * action: if none does, the text switches to a download prompt.
     */
    private void alertDialogPromptOpenSXFIApp() {
        String title;
        String message;
        String positiveText;
        String negativeText;
        String modelName;

        String appName = getResources().getString(R.string.app_name);
        String packageName;
        Intent intent;

        positiveText = getResources().getString(android.R.string.ok);
        message = getResources().getString(R.string.prompt_open_app_desc, "SXFI App", appName);
        modelName = "SXFI App";
        negativeText = getResources().getString(R.string.button_do_not_allow);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext(), R.style.DialogTheme);

        packageName = "com.fennolor.apps.superxfiplayer.ACTION_LOGIN";
        intent = new Intent(packageName);

        // A size of zero means no installed app can handle the login intent.
        if (getActivity().getPackageManager().queryIntentActivities(intent, 0).size() == 0) {
            message = getResources().getString(R.string.prompt_download_app_desc, modelName);
            positiveText = getResources().getString(R.string.button_download);
        }

        title = getResources().getString(R.string.prompt_open_app_title, appName, modelName);

        alertDialogBuilder.setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(positiveText, (dialog, which) -> {
                    // The positive button runs the same steps either way: it sets up the manager
                    // with this context, turns on its server connection and starts sign-in.
                    SbxSXFIManagerExt sxfiManager = SbxSXFIManagerExt.getInstance();
                    sxfiManager.init(getContext());
                    sxfiManager.setServerConnection(true);
                    mViewModel.signIn(getActivity());
                })
                .setNegativeButton(negativeText, (dialog, which) -> {
                    // Refusing is reported to analytics with code 0 and true.
                    AnalyticsUtils.sendSuperXFISignIn((SbxApplication) getActivity().getApplicationContext(), 0, true);
                });

        alertDialogBuilder.show();
    }

    /**
     * Closes only the three reusable dialogs; the cloud-failure and account dialogs are not
     * tracked here.
     */
    private void dismissAllAlertDialog() {
        if (alertDialogProgress != null && alertDialogProgress.isShowing()) {
            alertDialogProgress.dismiss();
        }

        if (alertDialogFailure != null && alertDialogFailure.isShowing()) {
            alertDialogFailure.dismiss();
        }

        if (alertDialogDownload != null && alertDialogDownload.isShowing()) {
            alertDialogDownload.dismiss();
        }
    }

    private String hideFullEmail(String email) {
        StringBuilder stringBuilder = new StringBuilder(email);
        int indexOfAt = email.indexOf('@');
        for (int i = 1; i < indexOfAt - 1; i++) {
            stringBuilder.setCharAt(i, '*');
        }

        return stringBuilder.toString();
    }

    /**
     * Uses this fragment as lifecycle owner and needs mViewModel to be set already, which onResume
     * ensures by calling initializeViewModel first.
     */
    void registerSelectedSoundProfileObserver() {
        selectedSoundExperienceViewModel.getSelected().observe(this, mSoundExperienceObserver);

        mViewModel.getUserEmailLiveData().observe(this, mUserEmailObserver);
        mViewModel.getIsLoggedInLiveData().observe(this, mIsLoggedInObserver);
        mViewModel.getUserActiveHeadProfileLiveData().observe(this, mUserActiveHeadProfileObserver);
        mViewModel.getUserActiveHeadProfileFromDeviceLiveData().observe(this, mUserActiveHeadProfileFromDeviceObserver);
        mViewModel.getSendRRDataProgressLiveData().observe(this, mSendRRDataProgressObserver);
        mViewModel.getIsSendRRDataSuccessLiveData().observe(this, mIsSendRRDataSuccessObserver);
        mViewModel.getUserCalibratedLiveData().observe(this, mIsHPMappingAvailableObserver);
        mViewModel.getSXFIUserState().observe(this, mSXFIUserStateObserver);
        mViewModel.getRRProfileStatus().observe(this, mRRProfileStatusObserver);

    }

    /**
     * Removes the same observer instances that were registered, pairing with onPause so that a
     * resume never adds duplicates.
     */
    void unregisterSelectedSoundProfileObserver() {
        selectedSoundExperienceViewModel.getSelected().removeObserver(mSoundExperienceObserver);

        mViewModel.getUserEmailLiveData().removeObserver(mUserEmailObserver);
        mViewModel.getIsLoggedInLiveData().removeObserver(mIsLoggedInObserver);
        mViewModel.getUserActiveHeadProfileLiveData().removeObserver(mUserActiveHeadProfileObserver);
        mViewModel.getUserActiveHeadProfileFromDeviceLiveData().removeObserver(mUserActiveHeadProfileFromDeviceObserver);
        mViewModel.getSendRRDataProgressLiveData().removeObserver(mSendRRDataProgressObserver);
        mViewModel.getIsSendRRDataSuccessLiveData().removeObserver(mIsSendRRDataSuccessObserver);
        mViewModel.getUserCalibratedLiveData().removeObserver(mIsHPMappingAvailableObserver);
        mViewModel.getSXFIUserState().removeObserver(mSXFIUserStateObserver);
        mViewModel.getRRProfileStatus().removeObserver(mRRProfileStatusObserver);
    }

    /**
     * Supplies the string resource that the parent container shows as this item's title.
     */
    @Override
    public int getTitle() {
        return R.string.super_xfi;
    }

    /**
     * Set in onActivityCreated; the sound-experience observer and onClick both use it.
     */
    private SelectedSoundExperienceViewModel selectedSoundExperienceViewModel;

    {
        // Built in the instance initializer, which runs when the fragment is constructed. The
        // model's own flag is only logged: the switch and mSXFIEnable take the device's value,
        // with the click listener detached while it changes.
        mSoundExperienceObserver = soundExperienceModel -> {
            if (mDevice == null || mDevice.DIRECT_MODE) {
                return;
            }

            if (mSXFISwitch != null && isHeadphoneProcessing()) {
                mSXFISwitch.setOnClickListener(null);
                Log.d(TAG, "soundExperienceModel.isSXFIEnable() " + soundExperienceModel.isSXFIEnable());
                mSXFISwitch.setSelected(mDevice.SUPER_XFI);
                mSXFIEnable = mDevice.SUPER_XFI;
                mSXFISwitch.setOnClickListener(this);
            }

        };
        // Status codes 101 and 102 close the open dialogs and offer a retry from the cloud; every
        // other value is ignored.
        mRRProfileStatusObserver = rrProfile -> {
            switch (rrProfile) {
                case 101:
                case 102:
                    dismissAllAlertDialog();
                    alertDialogUpdateHeadMappingFailed();
                    break;
                default:
                    break;
            }
        };
        // Only true values act, and true tells alertDialogDownloadHeadMapping to close the
        // download dialog.
        mIsHPMappingAvailableObserver = isUserCalibrated -> {
            if (!isUserCalibrated)
                return;
            alertDialogDownloadHeadMapping(isUserCalibrated);
        };
        // A null state is skipped; any other state redraws the page through showView.
        mSXFIUserStateObserver = sxfiState -> {
            if (sxfiState != null) {
                Log.d(TAG, "mSXFIUserStateObserver onChanged " + sxfiState.getValue());
                showView(sxfiState);
            }
        };
        // Works only once the views are bound. The plain email goes into the account field, and a
        // masked copy is put into a string resource and kept in the static field.
        mUserEmailObserver = new Observer<String>() {
            @Override
            public void onChanged(@Nullable final String email) {
                Log.d(TAG, "mUserEmailObserver onChanged " + email);

                if (mTvHiddenEmail != null) {
                    mTvUserEmail.setText(email);
                    mHiddenEmail = getString(R.string.sign_in_submessage_1, hideFullEmail(email));
                    mTvHiddenEmail.setText(mHiddenEmail);
                }

            }
        };
        // Every change is reported to analytics and sets the button label. On login the ViewModel
        // is asked for the email and active head profile, which come back through their own
        // observers.
        mIsLoggedInObserver = new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable final Boolean loginState) {
                Log.d(TAG, "mIsLoggedInObserver onChanged " + loginState);
                AnalyticsUtils.sendSuperXFISignIn((SbxApplication) getActivity().getApplicationContext(), 1, false);
                if (mBtnSignIn != null) {
                    if (loginState) {
                        mBtnSignIn.setText(getString(R.string.log_out));
                    } else {
                        mBtnSignIn.setText(getString(R.string.sign_in_sxfi));

                    }
                }

                if (loginState) {
                    mViewModel.getUserEmail();
                    mViewModel.getUserActiveHeadProfile();
                }
            }
        };
        // The sync time is shown as "MMM dd, yyyy" and "hh:mm a" in the default locale. A profile
        // generation of "2" shows the generation icon. The date text also becomes the key for the
        // stored headphone choice, so changing the locale changes that key.
        mUserActiveHeadProfileObserver = new Observer<SXFIHeadProfileInfo>() {
            @Override
            public void onChanged(@Nullable final SXFIHeadProfileInfo headProfileInfo) {
                if (headProfileInfo != null) {
                    long lastSyncDate = headProfileInfo.getDate();

                    // Header Section
                    String dateFormat = "MMM dd, yyyy";
                    String simpleDateFormat = Utils.getSimpleFormatDate(dateFormat, Locale.getDefault(), lastSyncDate);
                    mTvDateStamps.setText(simpleDateFormat);

                    dateFormat = "hh:mm a";
                    String simpleTimeFormat = Utils.getSimpleFormatDate(dateFormat, Locale.getDefault(), lastSyncDate);
                    String atSimpleTime = getString(R.string.headprofile_time_at, simpleTimeFormat);
                    mTvTimeStamps.setText(atSimpleTime);

                    if (headProfileInfo.getProfileGen().equals("2")) {
                        mIvGeneration.setImageDrawable(getResources().getDrawable(R.drawable.ic_gen2));
                        mIvGeneration.setVisibility(View.VISIBLE);
                    } else {
                        mIvGeneration.setVisibility(View.GONE);
                    }

                    // Main Panel msg section
                    simpleDateFormat = Utils.getSimpleFormatDate("MMM dd, yyyy", Locale.getDefault(), lastSyncDate);
                    simpleTimeFormat = Utils.getSimpleFormatDate("hh:mm a", Locale.getDefault(), lastSyncDate);
                    mTvMessageHeadMapping.setText(getString(R.string.sign_in_submessage_5, simpleDateFormat, simpleTimeFormat));

                    updateHeadphoneSelectionPreferenceGlobalVariable(simpleDateFormat);
                    AnalyticsUtils.sendSuperXFIHeadMappingSelection((SbxApplication) getActivity().getApplicationContext(), mViewModel.getLoginState(), true);
                }
            }
        };
        // The device reports only a time value, and 0 means none is available. Otherwise it is
        // drawn like the cloud profile, except the generation icon is always shown.
        mUserActiveHeadProfileFromDeviceObserver = lastSyncDate -> {
            if (lastSyncDate == 0)
                return;

            // Header Section
            String dateFormat;
            dateFormat = "MMM dd, yyyy";
            String simpleDateFormat = Utils.getSimpleFormatDate(dateFormat, Locale.getDefault(), lastSyncDate);
            mTvDateStamps.setText(simpleDateFormat);

            dateFormat = "hh:mm a";
            String simpleTimeFormat = Utils.getSimpleFormatDate(dateFormat, Locale.getDefault(), lastSyncDate);
            String atSimpleTime = getString(R.string.headprofile_time_at, simpleTimeFormat);
            mTvTimeStamps.setText(atSimpleTime);

            mIvGeneration.setImageDrawable(getResources().getDrawable(R.drawable.ic_gen2));
            mIvGeneration.setVisibility(View.VISIBLE);

            // Main Panel msg section
            simpleDateFormat = Utils.getSimpleFormatDate("MMM dd, yyyy", Locale.getDefault(), lastSyncDate);
            simpleTimeFormat = Utils.getSimpleFormatDate("hh:mm a", Locale.getDefault(), lastSyncDate);
            mTvMessageHeadMapping.setText(getString(R.string.sign_in_submessage_5, simpleDateFormat, simpleTimeFormat));

            updateHeadphoneSelectionPreferenceGlobalVariable(simpleDateFormat);
            AnalyticsUtils.sendSuperXFIHeadMappingSelection((SbxApplication) getActivity().getApplicationContext(), mViewModel.getLoginState(), true);
        };
        // Each progress value updates the progress dialog, which closes itself at 100.
        mSendRRDataProgressObserver = rrProgress -> alertDialogUpdateHeadMappingProgress(rrProgress.intValue());
        // The time taken is reported in whole seconds: a transfer of 12,500 ms gives 12, since
        // integer division drops the rest. Afterwards the screen may turn off again, and a failure
        // opens the dialog that retries the send.
        mIsSendRRDataSuccessObserver = isSuccess -> {
            dismissAllAlertDialog();

            // Report the transfer duration and reset it
            if (mRRStartTransferTime != RR_TRANSFER_DURATION_RESET) {
                int duration = (int) ((System.currentTimeMillis() - mRRStartTransferTime) / 1000);
                Log.d(TAG, "RR Transfer Duration " + duration);
                AnalyticsUtils.sendSuperXFIHeadMappingLoading((SbxApplication) getActivity().getApplicationContext(), isSuccess, duration);
                mRRStartTransferTime = RR_TRANSFER_DURATION_RESET;
            }

            // Allow the screen to turn off again
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

            if (!isSuccess)
                alertDialogSendHeadMappingToDeviceFailed();
        };
    }
}
