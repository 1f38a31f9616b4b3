/*
 * Drives the equalizer screen. It shows a speaker curve and a headphone curve, preamp, bass and
 * treble sliders, a preset spinner and slot buttons that depend on the device type, and it sends
 * edits both to the EQ store through EqualizerViewModel and to the connected device.
 * onActivityCreated binds the views, builds the factory name lists and wires the listeners;
 * onResume and onPause attach and detach the broadcast receiver and the LiveData observers as a
 * pair. Broadcasts from the device layer refresh the slots, graphs and switch. Gain edits collect
 * in mTempGain, are compared against mPrevGain and prevPreamp, and reach the device through
 * mHandler after a 300 ms delay that merges a burst of edits into one send.
 */
package com.fennolor.apps.sbcommand.SoundExperienceItem;

import android.app.AlertDialog;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.fennolor.apps.sbcommand.AnalyticsUtils;
import com.fennolor.apps.sbcommand.AppServices;
import com.fennolor.apps.sbcommand.Log;
import com.fennolor.apps.sbcommand.MainActivity;
import com.fennolor.apps.sbcommand.PreferencesUtils;
import com.fennolor.apps.sbcommand.R;
import com.fennolor.apps.sbcommand.SbxApplication;
import com.fennolor.apps.sbcommand.ViewModel.SharedViewModel.SelectedSoundExperienceViewModel;
import com.fennolor.apps.sbcommand.ViewModel.SoundExperienceItemViewModel.EqualizerViewModel;
import com.fennolor.apps.sbcommand.widget.EQGraphView;
import com.fennolor.apps.sbcommand.widget.SlideSeekBarView;
import com.fennolor.lib.protocolmgr.definitions.MalcolmProfileInformation;
import com.fennolor.libs.database.DefaultEQValues;
import com.fennolor.libs.database.SoundExperience.EQModel;
import com.fennolor.libs.database.SoundExperience.SoundExperienceModel;
import com.fennolor.logic.sbxapplogic.DeviceUtils;
import com.fennolor.logic.sbxapplogic.SbxDevice;
import com.fennolor.logic.sbxapplogic.SbxDeviceManager;
import com.fennolor.logic.sbxapplogic.SoundExperience.BassTrebleMegatron;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class EqualizerView extends SoundExperienceItemFragment implements Toolbar.OnMenuItemClickListener {
    private final String TAG = "SoundExperienceItem.EqualizerView";
    private Spinner eqSpinner = null;
    ImageView buttonEqNew;
    ImageView buttonEqDuplicate;
    ImageView buttonEqRename;
    private ImageView buttonEqDelete;
    private ImageView buttonEqMatch;
    private ImageView buttonEqRevert;
    ArrayAdapter<String> eqSpinnerAdapter;
    private EQGraphView eqGraphSpeaker = null;
    private EQGraphView eqGraphHeadphones = null;
    /**
     * MAX_BASS sets the upper bound of both the preamp slider and the bass slider in initPreamp
     * and initBass; MAX_TREBLE bounds only the treble slider.
     */
    private int MAX_BASS = 9;
    private int MAX_TREBLE = 9;
    private SlideSeekBarView sliderPreamp;
    private SlideSeekBarView sliderBass;
    private SlideSeekBarView sliderTreble;
    private View eqControlsCover;
    private ImageView switchEqOnoff;
    private ImageView buttonEqPresetLocking;
    private ImageView buttonEqPresetLockingInfo;
    private View controlsEqSlots;
    private View controlsEqSlots_Auris2;
    /**
     * Mirrors the stored preset lock for this device name. While true, setActiveEqPreset writes
     * the chosen tag for both headphone and speaker usage of the slot; while false it writes only
     * activeEqUsage. updateEqLockState reloads it and the lock button toggles it.
     */
    private boolean isEqPresetLocked = true;
    private TextView textviewEqSlot1;
    private TextView textviewEqSlot2;
    private TextView textviewEqSlot3;
    private TextView textviewEqSxfi;
    private View buttonEqSlot1;
    private View buttonEqSlot2;
    private View buttonEqSlot3;
    private View buttonEqSxfi;
    private View buttonEqSlot1_Auris2;
    private View buttonEqSxfi_Auris2;
    private TextView textviewEqSlot1_Auris2;
    private TextView textviewEqSxfi_Auris2;
    private View graphLegendEqSpeaker;
    private View graphLegendEqHeadphone;
    private View legendEqSpeaker;
    private TextView textviewHpVirtualization;
    private boolean isBroadcastListenerRegistered = false;
    /**
     * Message codes for mHandler. MSG_COUNT bounds the removal loop in onPause, and with a value
     * of 1 that loop clears only code 0. A pending code 1 (V2) message therefore survives onPause
     * and is removed in onDestroy instead.
     */
    private static final int MSG_SET_MALCOLM_PARAM = 0;
    private static final int MSG_SET_MALCOLM_PARAM_V2 = 1;
    private static final int MSG_COUNT = 1;
    /**
     * setMalcolmHandler takes mCounter modulo this value, so every ninth queued update (counts 9,
     * 18, 27 and so on) also writes the gains to the stored EQ during a drag, not only when the
     * drag ends.
     */
    private static final long EQ_CLOUD_UPDATE_PERIOD = 9;
    /**
     * Index of the device's active profile slot, compared with the EQ_PROFILE_* values and used to
     * index DEFAULT_EQ or DEFAULT_EQ_AURIS2 for a fallback tag. The profile broadcast sets it from
     * MALCOLM_ACTIVE_PROFILE_INDEX, and the slot clicks set it directly.
     */
    private int activeEqProfile= 0;
    /**
     * Slot indexes for the four-slot layout, plus EQ_PROFILE_SXFI_AURIS2 for the second slot of
     * the two-slot layout. EQ_PROFILE_SXFI_AURIS2 has the same value 1 as EQ_PROFILE_MODE2, so
     * every comparison with either value sits inside a device-type check.
     */
    public static final int EQ_PROFILE_MODE1 = 0;
    public static final int EQ_PROFILE_MODE2 = 1;
    public static final int EQ_PROFILE_MODE3 = 2;
    public static final int EQ_PROFILE_SXFI = 3;
    public static final int EQ_PROFILE_SXFI_AURIS2 = 1;
    /**
     * Working copy of the active curve's band gains. The graph listeners, the bass and treble
     * sliders, setActiveEqPreset and revert all write it; setMalcolmHandler sends it, and the end
     * of a drag stores it. onActivityCreated fills it with ten entries, so indexes 1 and 8 exist
     * before any preset loads.
     */
    private ArrayList<Float> mTempGain = new ArrayList<Float>();
    /**
     * Gains and preamp of the last update queued for the device. A new update whose gains and
     * preamp both equal these is dropped, so repeated identical curves do not reach the device
     * twice.
     */
    private ArrayList<Float> mPrevGain = new ArrayList<Float>();
    private float prevPreamp = 0f;
    private EqualizerViewModel eqViewModel;
    private SelectedSoundExperienceViewModel selectedSoundExperienceViewModel;

    private boolean isEqEnabled = false;
    //initially set to speaker
    private int activeEqUsage = 1; //0 -> headphone 1 -> speaker
    /**
     * Latest EQ list, replaced on each delivery to mObserverAllEQModels. onResume and
     * setActiveEqPreset search it by name and usage.
     */
    private List<EQModel> allEqModels;
    private SbxDeviceManager deviceManager;
    private SbxDevice mDevice;
    private boolean isEQSelectedListenerAdded = false;
    /**
     * Number of setMalcolmHandler calls since the gains were last stored. Ending a drag on either
     * graph stores the gains and resets it to 0.
     */
    private long mCounter = 0;

    /**
     * Display name of the preset currently shown, set by mSelectedEQObserver. The spinner is
     * restored to it after each rebuild, and the delete dialog deletes the custom EQ with this
     * name.
     */
    private String activeEqName = "";
    /**
     * Name entered in the add or rename dialog. On the next list rebuild, mObserverAllEQModels
     * selects the entry equal to it ignoring case, but only while isAdded is set.
     */
    private String newEqName;
    boolean isAdded = false; //flag for used by the spinner. Check if a duplication or new EQ has been added in order to pre-select
    private EditText edittextPresetName;
    /**
     * Spinner names in display order. onResume refills the adapter from it, and onItemSelected
     * maps a spinner position back to a name through it.
     */
    List<String> eqNameList = new ArrayList<>();
    /**
     * Direct-mode explanation dialog. It is kept so a further touch does not stack a second copy
     * while one is showing, and so refreshEqSwitchView can close it once direct mode ends.
     */
    private AlertDialog alertEqOffInDirectMode;
    /**
     * EQ on/off value last read from the selected sound experience. The switch click toggles from
     * this value, not from the view's selected flag.
     */
    private boolean lastState = false;
    private List<String> currentEqSlotsPresetList;

    @Override
    public int getTitle() {
        return R.string.equalizer;
    }

    /**
     * Returns false for every item, so no menu click is consumed here.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.view_equalizer, container,false);
    }

    /**
     * When this page becomes visible, a keyboard left open for an edit field elsewhere in the
     * activity is closed.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && getActivity() != null) {
            hideKeyboard();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Runs once the host activity exists. It looks up the device, binds every view, loads the
        // EQ data and the factory names, sets up the graphs and sliders, attaches the listeners
        // and then applies the layout for the device type. SelectedSoundExperienceViewModel is
        // scoped to the activity, so other fragments of that activity get the same instance;
        // EqualizerViewModel is scoped to this fragment.
        super.onActivityCreated(savedInstanceState);

        deviceManager = AppServices.getInstance().getDeviceManager();
        mDevice = deviceManager.getDevice();
        mTempGain.clear();

        // Ten entries match the ten bands used everywhere else, so the bass slider (index 1) and
        // the treble slider (index 8) can write into mTempGain before any preset has been applied.
        for (int i = 0; i < 10; i++) {
            mTempGain.add((float) i );
        }
        selectedSoundExperienceViewModel = ViewModelProviders.of(getActivity()).get(SelectedSoundExperienceViewModel.class);
        eqViewModel = ViewModelProviders.of(this).get(EqualizerViewModel.class);

        switchEqOnoff = getView().findViewById(R.id.switch_equalizer);
        buttonEqPresetLocking = getView().findViewById(R.id.btn_eq_lock_unlock);
        buttonEqPresetLockingInfo = getView().findViewById(R.id.btn_eq_info);
        controlsEqSlots = getView().findViewById(R.id.llEQSlots);
        buttonEqSxfi = getView().findViewById(R.id.btn_eq_sxfi);
        textviewEqSxfi = getView().findViewById(R.id.tvEQSXFI);
        buttonEqSlot1 = getView().findViewById(R.id.btn_eq_slot1);
        textviewEqSlot1 = getView().findViewById(R.id.tvEQ1);
        buttonEqSlot2 = getView().findViewById(R.id.btn_eq_slot2);
        textviewEqSlot2 = getView().findViewById(R.id.tvEQ2);
        buttonEqSlot3 = getView().findViewById(R.id.btn_eq_slot3);
        textviewEqSlot3 = getView().findViewById(R.id.tvEQ3);
        controlsEqSlots_Auris2 = getView().findViewById(R.id.llEQSlots_Auris2);
        buttonEqSxfi_Auris2 = getView().findViewById(R.id.btn_eq_sxfi_Auris2);
        buttonEqSlot1_Auris2 = getView().findViewById(R.id.btn_eq_slot1_Auris2);
        textviewEqSxfi_Auris2 = getView().findViewById(R.id.tvEQSXFI_Auris2);
        textviewEqSlot1_Auris2 = getView().findViewById(R.id.tvEQ1_Auris2);
        eqSpinner = getView().findViewById(R.id.eq_spinner);
        initSpinnerAdapter();
        eqSpinner.setAdapter(eqSpinnerAdapter);
        eqSpinnerIcon = getView().findViewById(R.id.spinner_icon);
        buttonEqDelete = getView().findViewById(R.id.btn_eq_delete);
        buttonEqRename = getView().findViewById(R.id.btn_eq_rename);
        buttonEqRevert = getView().findViewById(R.id.btn_eq_revert);
        buttonEqMatch = getView().findViewById(R.id.btn_eq_match);
        buttonEqDuplicate = getView().findViewById(R.id.btn_eq_duplicate);
        buttonEqNew = getView().findViewById(R.id.btn_eq_new);

        eqGraphSpeaker = (EQGraphView) getView().findViewById(R.id.eq_graph);
        eqGraphHeadphones = (EQGraphView) getView().findViewById(R.id.eq_graph_hp);
        graphLegendEqSpeaker = getView().findViewById(R.id.eq_graph_line_speakers);
        legendEqSpeaker = getView().findViewById(R.id.eq_legend_speakers);
        graphLegendEqHeadphone = getView().findViewById(R.id.eq_graph_line_headphones);
        textviewHpVirtualization = getView().findViewById(R.id.textView_hp_virtualization);

        sliderPreamp = (SlideSeekBarView) getView().findViewById(R.id.seekbar_preamp);
        sliderBass = (SlideSeekBarView) getView().findViewById(R.id.bass);
        sliderTreble = (SlideSeekBarView) getView().findViewById(R.id.treble);

        // The list observer is registered before initFactoryEqList runs. LiveData delivers only
        // once the owner is at least started, which comes after onActivityCreated, so the factory
        // name lists already exist when the first delivery arrives.
        eqViewModel.getAllEQs().observe(this, mObserverAllEQModels);
        // Takes a list from the view model right away for the setup steps below; each later
        // delivery to mObserverAllEQModels replaces it.
        allEqModels = eqViewModel.getEQList();

        //get factory presets
        initFactoryEqList(allEqModels);

        BassTrebleMegatron mBass = new BassTrebleMegatron();
        BassTrebleMegatron mTreb = new BassTrebleMegatron();
        eqGraphSpeaker.setup(mBass);
        eqGraphHeadphones.setup(mTreb);

        // initPreamp, initBass and initTreble choose their colour from activeEqUsage, which still
        // holds its field default at this point. The value is recomputed further down, and
        // setActiveEqGraph then recolours all three sliders to match.
        initPreamp();
        initBass();
        initTreble();

        initPreampListener();
        initBassListener();
        initTrebleListener();
        initEqGraphListener();

        initEqEnableListener();

        buttonEqDelete.setOnClickListener(listenerEqDelete);
        buttonEqRename.setOnClickListener(listenerEqRename);
        buttonEqRevert.setOnClickListener(listenerEqRevert);
        buttonEqMatch.setOnClickListener(listenerEQMatch);
        buttonEqDuplicate.setOnClickListener(listenerEqAdd);
        buttonEqNew.setOnClickListener(listenerEqAdd);


        eqSpinner.setOnItemSelectedListener(mOnItemSelectedListener);

        // Touch filter for the spinner. With no device connected it consumes the touch and blinks
        // the bottom bar, so the dropdown never opens. With a device connected, ACTION_DOWN falls
        // through to the ACTION_UP break and the method returns false, so the spinner handles the
        // touch normally.
        eqSpinner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (deviceManager.isDeviceConnected()) {
                            eqSpinner.setEnabled(true);
                            eqSpinner.setClickable(true);
                        } else {
                            eqSpinner.setEnabled(false);
                            MainActivity.blinkBottomBar(getActivity());
                            eqSpinner.setEnabled(true);
                            return true;
                        }
                    case MotionEvent.ACTION_UP:
                        break;
                }
                return false;
            }
        });

        // Speaker usage 1 unless isHeadphoneProcessing reports headphone processing, in which case
        // headphone usage 0.
        activeEqUsage = !isHeadphoneProcessing() ? 1 : 0;
        // Chooses the slot row by device type: the four-slot row for isAccentBLE, the two-slot row
        // for isAuris2BLE, and no row otherwise. Only the four-slot buttons are wired to
        // onClickEQSlotsListener here. With headphone virtualization on, the four-slot layout
        // shows the virtualization message in place of the speaker legend.
        if (DeviceUtils.isAccentBLE(mDevice.NAME)) {
            controlsEqSlots_Auris2.setVisibility(View.GONE);
            controlsEqSlots.setVisibility(View.VISIBLE);
            // The SXFI slot is shown and clickable only when the device reports
            // STATE_IS_SXFI_DEVICE_YES; otherwise it keeps its layout visibility and gets no
            // listener.
            if (mDevice.IS_SXFI_DEVICE.equals(SbxDevice.STATE_IS_SXFI_DEVICE_YES)) {
                buttonEqSxfi.setVisibility(View.VISIBLE);
                buttonEqSxfi.setOnClickListener(onClickEQSlotsListener);
            }
            buttonEqSlot1.setOnClickListener(onClickEQSlotsListener);
            buttonEqSlot2.setOnClickListener(onClickEQSlotsListener);
            buttonEqSlot3.setOnClickListener(onClickEQSlotsListener);

            if (mDevice.HEADPHONE_VIRTUALIZATION) {
                graphLegendEqSpeaker.setVisibility(View.GONE);
                legendEqSpeaker.setVisibility(View.GONE);
                textviewHpVirtualization.setVisibility(View.VISIBLE);
            } else {
                textviewHpVirtualization.setVisibility(View.GONE);
                graphLegendEqSpeaker.setVisibility(View.VISIBLE);
                legendEqSpeaker.setVisibility(View.VISIBLE);
            }
        } else if (DeviceUtils.isAuris2BLE(mDevice.NAME)) {
            controlsEqSlots.setVisibility(View.GONE);
            controlsEqSlots_Auris2.setVisibility(View.VISIBLE);
        } else {
            controlsEqSlots.setVisibility(View.GONE);
            controlsEqSlots_Auris2.setVisibility(View.GONE);
        }

        buttonEqPresetLocking.setOnClickListener(onClickEQLockListener);
        buttonEqPresetLockingInfo.setOnClickListener(onClickEQLockListener);

        // The order matters here. The slot labels need activeEqUsage from above. updateSlotButtons
        // may call buttonEqSxfi.callOnClick, which only reaches onClickEQSlotsListener because
        // that listener has already been attached.
        updateSlotButtons();
        updateEqLockState();
        // Registers the receiver now; the second call from onResume does nothing because
        // isBroadcastListenerRegistered is already set.
        registerMainIntentReceiver();
        setActiveEqGraph();

        // The cover sits above the controls and is visible while EQ is off or direct mode is on
        // (see refreshEqSwitchView). It consumes every touch, so the sliders and graphs beneath
        // cannot change. In direct mode a touch also opens the explanation dialog, and never a
        // second one while the first is showing.
        eqControlsCover = getView().findViewById(R.id.equalizer_controls_cover);
        eqControlsCover.bringToFront();
        eqControlsCover.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mDevice.DIRECT_MODE) {
                    if (alertEqOffInDirectMode != null && alertEqOffInDirectMode.isShowing()) {
                        return true;
                    }
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.DialogTheme)
                            .setTitle(R.string.direct_mode_eq_disabled_title)
                            .setMessage(R.string.direct_mode_eq_disabled_desc)
                            .setCancelable(true)
                            .setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    alertEqOffInDirectMode = builder.create();
                    alertEqOffInDirectMode.show();
                }
                return true;
            }
        });
    }

    /**
     * True when headphone virtualization is on or the active output mask equals 4.
     * onActivityCreated and the output-target broadcast turn true into usage 0 and false into
     * usage 1.
     */
    private boolean isHeadphoneProcessing() {
        return mDevice.HEADPHONE_VIRTUALIZATION || mDevice.ACTIVE_OUTPUT_SOURCE_MASK == 4;
    }

    @Override
    public void onResume() {
        // Refills the spinner from eqNameList and re-attaches the receiver and observers that
        // onPause removed. It then refreshes the switch, preloads the graph for the inactive usage
        // from stored tags, and finally asks the device for its active profile.
        super.onResume();

        Log.d(TAG, " Adding back EQList " + eqNameList.size() + " :  " + activeEqName);
        eqSpinnerAdapter.clear();
        eqSpinnerAdapter.addAll(eqNameList);
        if (!activeEqName.isEmpty()) {
            int index = eqSpinnerAdapter.getPosition(activeEqName);

        }

        registerMainIntentReceiver();

        registerSelectedSoundProfileObserver();

        registerSelectedEqObserver();

        refreshEqSwitchView();

        // isAuris1BLE devices always work on slot index 0.
        if (DeviceUtils.isAuris1BLE(mDevice.NAME)) {
            activeEqProfile = 0;
        }

        // Fallback tag for the stored lookup: FootstepEnhancer on isAuris1BLE devices, otherwise
        // the entry for activeEqProfile in the list for the device type. For example,
        // activeEqProfile 1 gives Movie on a four-slot device and Flat on a two-slot device.
        String selected_EQ = "Flat";
        if (DeviceUtils.isAuris1BLE(mDevice.NAME)) {
            selected_EQ = DEFAULT_EQ.get(2);
        } else if (DeviceUtils.isAuris2BLE(mDevice.NAME)) {
            selected_EQ = DEFAULT_EQ_AURIS2.get(activeEqProfile);
        } else {
            selected_EQ = DEFAULT_EQ.get(activeEqProfile);
        }
        // Fills the graph for the usage that is not active. With speaker active (1), the headphone
        // graph gets the stored usage-0 preset; otherwise the speaker graph gets the usage-1
        // preset. Null gains become NaN. If no model matches, the array stays all zero and that
        // flat curve is drawn.
        if (activeEqUsage == 1) {
            float[] eqGains = new float[10];
            int i = 0;
            String eq_tag = getEqNameFromTag(PreferencesUtils.getEQLastSelected(getActivity(), mDevice.NAME, 0, activeEqProfile, selected_EQ));
            for (int k = 0; k < allEqModels.size(); k++) {
                // Compares the display name from getEqNameFromTag with each model's name and
                // requires the wanted usage; the first match wins.
                if (allEqModels.get(k).getName().equals(eq_tag) && allEqModels.get(k).getUsage() == 0) {
                    List<Float> gains = allEqModels.get(k).getChannels();
                    for (Float gain : gains) {
                        eqGains[i++] = gain != null ? gain : Float.NaN;
                    }

                    break;
                }
            }
            eqGraphHeadphones.setEQGains(eqGains, true);
        } else {
            float[] eqGains = new float[10];
            int i = 0;
            String eq_tag = getEqNameFromTag(PreferencesUtils.getEQLastSelected(getActivity(), mDevice.NAME, 1, activeEqProfile, selected_EQ));
            for (int k = 0; k < allEqModels.size(); k++) {
                if (allEqModels.get(k).getName().equals(eq_tag) && allEqModels.get(k).getUsage() == 1) {
                    List<Float> gains = allEqModels.get(k).getChannels();
                    for (Float gain : gains) {
                        eqGains[i++] = gain != null ? gain : Float.NaN;
                    }

                    break;
                }
            }
            eqGraphSpeaker.setEQGains(eqGains, true);
        }

        deviceManager.getRemoteManager().getActiveMalcolmProfile(MalcolmProfileInformation.OPERATION.GET.getValue(), MalcolmProfileInformation.PROFILE_TYPE.DEVICE.getValue());
    }

    @Override
    public void onPause() {
        // Undoes onResume. It drops a pending code 0 send (see MSG_COUNT) and then detaches both
        // LiveData observers and the broadcast receiver, so the registrations made in onResume
        // stay balanced.
        super.onPause();
        if (mHandler != null) {
            for (int i = 0; i < MSG_COUNT; ++i) {
                mHandler.removeMessages(i);
            }
        }
        unregisterSelectedEqObserver();
        unregisterSelectedSoundProfileObserver();
        unregisterMainIntentReceiver();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Removes a pending V2 send, which onPause leaves queued, and reports EQ state code 1 to
        // analytics; setEqEnable reports code 0.
        super.onDestroy();
        if (mHandler != null) {
            mHandler.removeMessages(MSG_SET_MALCOLM_PARAM_V2);
        }
        AnalyticsUtils.sendEQState((SbxApplication) getActivity().getApplicationContext(), 1);
    }

    public void hideKeyboard() {
        // Acts only when the focused view is an EditText. It clears that view's focus and asks
        // InputMethodManager to hide the keyboard for its window.
        View view = getActivity().getCurrentFocus();
        if (view instanceof EditText) {
            Log.d(TAG, "[HideKeyboard]");
            view.clearFocus();
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    private void setActiveEqGraph() {
        // Gives the active usage's graph, its legend line and all three sliders the active colour,
        // and greys the other graph. For isAccentBLE in headphone usage it also disables the
        // speaker graph under virtualization. When output mask 1 and virtualization are both on,
        // it shows the message in place of the speaker legend.
        if (activeEqUsage == 1) {
            eqGraphSpeaker.setGraphColor(R.color.s_p);
            eqGraphHeadphones.setGraphColor(R.color.h_p_inactive);
            eqGraphSpeaker.setActive(true);
            eqGraphHeadphones.setActive(false);
            graphLegendEqSpeaker.setBackgroundColor(getResources().getColor(R.color.s_p));
            graphLegendEqHeadphone.setBackgroundColor(getResources().getColor(R.color.h_p_inactive));
            sliderPreamp.setColor(getResources().getColor(R.color.s_p));
            sliderPreamp.setSecondaryColor(getResources().getColor(R.color.s_p));
            sliderBass.setColor(getResources().getColor(R.color.s_p));
            sliderBass.setSecondaryColor(getResources().getColor(R.color.s_p));
            sliderTreble.setColor(getResources().getColor(R.color.s_p));
            sliderTreble.setSecondaryColor(getResources().getColor(R.color.s_p));
        } else {
            if (DeviceUtils.isAccentBLE(mDevice.NAME)) {
                eqGraphSpeaker.setEnabled(!mDevice.HEADPHONE_VIRTUALIZATION);
                textviewHpVirtualization.setVisibility(((mDevice.ACTIVE_OUTPUT_SOURCE_MASK == 1) && mDevice.HEADPHONE_VIRTUALIZATION) ? View.VISIBLE : View.GONE);
                graphLegendEqSpeaker.setVisibility((mDevice.ACTIVE_OUTPUT_SOURCE_MASK == 1) && mDevice.HEADPHONE_VIRTUALIZATION ? View.GONE : View.VISIBLE);
                legendEqSpeaker.setVisibility((mDevice.ACTIVE_OUTPUT_SOURCE_MASK != 1) || !mDevice.HEADPHONE_VIRTUALIZATION ? View.VISIBLE : View.GONE);
            }
            eqGraphHeadphones.setGraphColor(R.color.h_p);
            eqGraphSpeaker.setGraphColor(R.color.s_p_inactive);
            eqGraphHeadphones.setActive(true);
            eqGraphSpeaker.setActive(false);
            graphLegendEqHeadphone.setBackgroundColor(getResources().getColor(R.color.h_p));
            graphLegendEqSpeaker.setBackgroundColor(getResources().getColor(R.color.s_p_inactive));
            sliderPreamp.setColor(getResources().getColor(R.color.h_p));
            sliderPreamp.setSecondaryColor(getResources().getColor(R.color.h_p));
            sliderBass.setColor(getResources().getColor(R.color.h_p));
            sliderBass.setSecondaryColor(getResources().getColor(R.color.h_p));
            sliderTreble.setColor(getResources().getColor(R.color.h_p));
            sliderTreble.setSecondaryColor(getResources().getColor(R.color.h_p));
        }
    }

    /**
     * One receiver for the six actions listed in registerMainIntentReceiver; each branch refreshes
     * the part of the screen that its action concerns. registerReceiver was called without a
     * Handler, so onReceive runs on the main thread and may touch views directly.
     */
    private BroadcastReceiver mIntentActionReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            Log.d(TAG, " Received action " + action);

            if (action.equals("com.fennolor.logic.sbxapplogic.action.REFRESH_OUTPUT_TARGET")) {
                Log.d(TAG, "ACTION_REFRESH_OUTPUT_TARGET");
                // A change of output target can switch between speaker and headphone processing,
                // so usage, slot labels and graph colours are recomputed. Nothing happens while
                // the device is disconnected.
                if (deviceManager != null && deviceManager.isDeviceConnected()) {
                    activeEqUsage = !isHeadphoneProcessing() ? 1 : 0;
                    updateSlotButtons();
                    setActiveEqGraph();
                }
            } else if (action.equals("com.fennolor.logic.sbxapplogic.action.REFRESH_HW_BUTTON")) {
                Log.d(TAG, "[ACTION_REFRESH_HW_BUTTON]");
                // Slot labels are refreshed only under headphone processing or on isAuris2BLE
                // devices. The preset list observer is re-attached in every case, so the spinner
                // is rebuilt for the current usage.
                if (isHeadphoneProcessing() || DeviceUtils.isAuris2BLE(mDevice.NAME)) {
                    updateSlotButtons();
                }
                updateEqPresetSpinner();

            } else if (action.equals("com.fennolor.logic.sbxapplogic.action.REFRESH_MALCOLM_ACTIVE_PROFILE")) {
                // Applies a new active profile. It syncs the switch and the cover, clears the slot
                // selection, reads MALCOLM_ACTIVE_PROFILE_INDEX and selects the matching slot and
                // spinner entry. It then links the selected sound experience to the stored preset
                // for the active usage and redraws the graphs and sliders. EQ counts as on only
                // when the device reports it on and direct mode is off.
                isEqEnabled = mDevice.EQ_ENABLED && !mDevice.DIRECT_MODE;
                switchEqOnoff.setSelected(isEqEnabled);
                eqControlsCover.setVisibility(isEqEnabled ? View.GONE : View.VISIBLE);
                SoundExperienceModel currentSoundExperience = selectedSoundExperienceViewModel.getSelected().getValue();
                resetButtons();
                activeEqProfile = mDevice.MALCOLM_ACTIVE_PROFILE_INDEX;
                String selected_EQ;

                // Picks the slot button and stored tag by device type. Example on a four-slot
                // device: index 1 selects buttonEqSlot2 and reads the stored tag for activeEqUsage
                // and slot 1, with Movie as the default. The SXFI slots always read usage 0.
                if (DeviceUtils.isAuris1BLE(mDevice.NAME)) {
                    activeEqProfile = 0;  //for auris1, enforce profile index to be zero.
                    selected_EQ = "Flat";
                    setActiveEqSpinner(getEqNameFromTag(PreferencesUtils.getEQLastSelected(getActivity(), mDevice.NAME, activeEqUsage, activeEqProfile, DEFAULT_EQ.get(2))));
                } else if (DeviceUtils.isAuris2BLE(mDevice.NAME)) {
                    selected_EQ = "Flat";
                    // Only index 0 and index 1 have buttons on the two-slot layout. Any other
                    // index leaves selected_EQ at Flat and selects no button, because resetButtons
                    // has just disabled and deselected both.
                    switch (activeEqProfile) {
                        case EQ_PROFILE_MODE1: {
                            buttonEqSlot1_Auris2.setEnabled(true);
                            buttonEqSlot1_Auris2.setSelected(true);
                            selected_EQ = PreferencesUtils.getEQLastSelected(getActivity(), mDevice.NAME, activeEqUsage, activeEqProfile,
                                    DEFAULT_EQ_AURIS2.get(EQ_PROFILE_MODE1));
                            break;
                        }
                        case EQ_PROFILE_SXFI_AURIS2: {
                            buttonEqSxfi_Auris2.setEnabled(true);
                            buttonEqSxfi_Auris2.setSelected(true);
                            selected_EQ = PreferencesUtils.getEQLastSelected(getActivity(), mDevice.NAME, 0, activeEqProfile,
                                    DEFAULT_EQ_AURIS2.get(EQ_PROFILE_SXFI_AURIS2));
                            break;
                        }
                        default:
                    }
                    setActiveEqSpinner(getEqNameFromTag(selected_EQ));
                } else {
                    switch (activeEqProfile) {
                        case EQ_PROFILE_MODE1: {
                            buttonEqSlot1.setSelected(true);
                            selected_EQ = PreferencesUtils.getEQLastSelected(getActivity(), mDevice.NAME, activeEqUsage, activeEqProfile, DEFAULT_EQ.get(0));
                            break;
                        }
                        case EQ_PROFILE_MODE2: {
                            buttonEqSlot2.setSelected(true);
                            selected_EQ = PreferencesUtils.getEQLastSelected(getActivity(), mDevice.NAME, activeEqUsage, activeEqProfile, DEFAULT_EQ.get(1));
                            break;
                        }
                        case EQ_PROFILE_MODE3: {
                            buttonEqSlot3.setSelected(true);
                            selected_EQ = PreferencesUtils.getEQLastSelected(getActivity(), mDevice.NAME, activeEqUsage, activeEqProfile, DEFAULT_EQ.get(2));
                            break;
                        }
                        case EQ_PROFILE_SXFI: {
                            buttonEqSxfi.setSelected(true);
                            selected_EQ = PreferencesUtils.getEQLastSelected(getActivity(), mDevice.NAME, 0, activeEqProfile, DEFAULT_EQ.get(3));
                            break;
                        }
                        default:
                            selected_EQ = "Flat";
                    }
                    setActiveEqSpinner(getEqNameFromTag(selected_EQ));
                }

                // The speaker graph is disabled and match and duplicate are hidden for headphone
                // usage on an SXFI slot, and for isAccentBLE with virtualization on and output
                // mask 1. In every other case all three are enabled again.
                if ((DeviceUtils.isAccentBLE(mDevice.NAME) && activeEqUsage == 0 && activeEqProfile == EQ_PROFILE_SXFI)
                        || (DeviceUtils.isAccentBLE(mDevice.NAME) && mDevice.HEADPHONE_VIRTUALIZATION && mDevice.ACTIVE_OUTPUT_SOURCE_MASK == 1)
                        || (DeviceUtils.isAuris2BLE(mDevice.NAME) && activeEqUsage == 0 && activeEqProfile == EQ_PROFILE_SXFI_AURIS2)) {
                    eqGraphSpeaker.setEnabled(false);
                    buttonEqMatch.setVisibility(View.GONE);
                    buttonEqDuplicate.setVisibility(View.GONE);
                } else {
                    eqGraphSpeaker.setEnabled(true);
                    buttonEqMatch.setVisibility(View.VISIBLE);
                    buttonEqDuplicate.setVisibility(View.VISIBLE);
                }

                // Stored tags for both usages in the current slot, each with the default for the
                // device type. They feed the active graph and sliders and, where the checks below
                // allow it, the other graph.
                String eq_name_spk, eq_name_hp;
                if (DeviceUtils.isAuris1BLE(mDevice.NAME)){
                    eq_name_spk = PreferencesUtils.getEQLastSelected(getActivity(), mDevice.NAME, 1, activeEqProfile, DEFAULT_EQ.get(2));
                    eq_name_hp = PreferencesUtils.getEQLastSelected(getActivity(), mDevice.NAME, 0, activeEqProfile, DEFAULT_EQ.get(2));
                } else if (DeviceUtils.isAuris2BLE(mDevice.NAME)) {
                    eq_name_spk = PreferencesUtils.getEQLastSelected(getActivity(), mDevice.NAME, 1, activeEqProfile, DEFAULT_EQ_AURIS2.get(activeEqProfile));
                    eq_name_hp = PreferencesUtils.getEQLastSelected(getActivity(), mDevice.NAME, 0, activeEqProfile, DEFAULT_EQ_AURIS2.get(activeEqProfile));
                } else {
                    eq_name_spk = PreferencesUtils.getEQLastSelected(getActivity(), mDevice.NAME, 1, activeEqProfile, DEFAULT_EQ.get(activeEqProfile));
                    eq_name_hp = PreferencesUtils.getEQLastSelected(getActivity(), mDevice.NAME, 0, activeEqProfile, DEFAULT_EQ.get(activeEqProfile));
                }

                // Speaker active. The sound experience's eqId is set to the speaker preset. Its
                // ten gains fill the speaker graph; its preamp, band 1 and band 8 set the preamp,
                // bass and treble sliders. querySelectedEQ makes it the selected EQ, and the
                // headphone graph shows its own stored preset.
                if (activeEqUsage == 1) {
                    EQModel eqModel_spk = eqViewModel.getEQByTag(1, eq_name_spk);

                    currentSoundExperience.setEqId(eqModel_spk.UUID);
                    eqViewModel.update(currentSoundExperience);

                    float[] eqGains = new float[10];
                    for (int i = 0; i < eqGains.length; ++i) {
                        eqGains[i] = eqModel_spk.channels.get(i);
                    }
                    setEqGraphGainFor(1, eqGains);

                    sliderPreamp.setProgress(Math.round(eqModel_spk.preamp));
                    sliderBass.setProgress(Math.round(eqModel_spk.channels.get(1)));
                    sliderTreble.setProgress(Math.round(eqModel_spk.channels.get(8)));
                    eqViewModel.querySelectedEQ(eqModel_spk.UUID);

                    EQModel eqModel_hp = eqViewModel.getEQByTag(0, eq_name_hp);
                    float[] eqGains_hp = new float[10];
                    for (int i = 0; i < eqGains_hp.length; ++i) {
                        eqGains_hp[i] = eqModel_hp.channels.get(i);
                    }
                    setEqGraphGainFor(0, eqGains_hp);
                } else {
                    // Headphone active, the mirror of the speaker branch. The speaker graph is
                    // refreshed only on isAccentBLE or isAuris2BLE devices outside their SXFI
                    // slot, the same case in which it stays enabled above.
                    EQModel eqModel_hp = eqViewModel.getEQByTag(0, eq_name_hp);
                    currentSoundExperience.setEqId(eqModel_hp.UUID);
                    eqViewModel.update(currentSoundExperience);

                    float[] eqGains = new float[10];
                    for (int i = 0; i < eqGains.length; ++i) {
                        eqGains[i] = eqModel_hp.channels.get(i);
                    }
                    setEqGraphGainFor(0, eqGains);

                    sliderPreamp.setProgress(Math.round(eqModel_hp.preamp));
                    sliderBass.setProgress(Math.round(eqModel_hp.channels.get(1)));
                    sliderTreble.setProgress(Math.round(eqModel_hp.channels.get(8)));
                    eqViewModel.querySelectedEQ(eqModel_hp.UUID);

                    if ((DeviceUtils.isAccentBLE(mDevice.NAME) && activeEqProfile != EQ_PROFILE_SXFI)
                            || (DeviceUtils.isAuris2BLE(mDevice.NAME) && activeEqProfile != EQ_PROFILE_SXFI_AURIS2)) {
                        EQModel eqModel_spk = eqViewModel.getEQByTag(1, eq_name_spk);

                        float[] eqGains_spk = new float[10];
                        for (int i = 0; i < eqGains_spk.length; ++i) {
                            eqGains_spk[i] = eqModel_spk.channels.get(i);
                        }

                        setEqGraphGainFor(1, eqGains_spk);
                    }
                }

            } else if (action.equals("com.fennolor.logic.sbxapplogic.action.REFRESH_EFFECT_DATA")) {
                // Effect data only re-reads the on/off switch and the cover from the device flags.
                isEqEnabled = mDevice.EQ_ENABLED && !mDevice.DIRECT_MODE;
                switchEqOnoff.setSelected(isEqEnabled);
                eqControlsCover.setVisibility(isEqEnabled ? View.GONE : View.VISIBLE);
            } else if (action.equals("com.fennolor.logic.sbxapplogic.action.ACTION_MALCOLM_PROFILE_DATA_V2_UPDATED")) {
                try {
                    // Reads the profile data bundle. Entries 0 to 4 are cast to Integer, and entry
                    // 5 gives the advanced-virtual count. Entries 6, 7 and 8 (index array, value
                    // array and gains) are read only when that count is positive. A failing cast
                    // or index goes to the catch and is printed.
                    Bundle b = intent.getExtras();
                    if (b != null) {
                        b = intent.getBundleExtra("BUNDLE_EXTRA");
                        ArrayList<Object> dataList = (ArrayList<Object>) b.getSerializable("DATA");
                        ((Integer) dataList.get(0)).intValue();
                        ((Integer) dataList.get(1)).intValue();
                        ((Integer) dataList.get(2)).intValue();
                        ((Integer) dataList.get(3)).intValue();
                        ((Integer) dataList.get(4)).intValue();
                        //length of(optional) index/value for advanced virtual
                        int advVirtualSize = (Integer) dataList.get(5);
                        //(optional) index for advanced virtual
                        int[] advancedVirtualIndex = null;
                        if (advVirtualSize > 0) {
                            advancedVirtualIndex = (int[]) dataList.get(6);
                        }

                        int[] advancedVirtualvalue = null;
                        if (advVirtualSize > 0) {
                            advancedVirtualvalue = (int[]) dataList.get(7);
                        }

                        float[] gains = null;
                        if (advVirtualSize > 0) {
                            gains = (float[])dataList.get(8);
                        }
                        if (gains != null) {
                            ArrayList<Float> arrayList = new ArrayList<>();
                            for (int i = 0; i < gains.length; i++) {
                                arrayList.add(gains[i]);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (action.equals("com.fennolor.logic.sbxapplogic.action.REFRESH_SETTINGS")) {
                // A settings refresh re-reads the switch state from the selected sound experience.
                Log.d(TAG, "[ACTION_REFRESH_SETTINGS]");
                refreshEqSwitchView();
            }
        }
    };

    /**
     * Click handler for the on/off switch. In direct mode it shows the explanation dialog.
     * Otherwise it closes any open dialog, toggles from lastState through setEqEnable (which
     * updates lastState) and shows the new value. While disconnected it resets the switch to
     * lastState and blinks the bottom bar.
     */
    private View.OnClickListener mOnClickedListener = new View.OnClickListener() {
        @Override
        public void onClick(View view){
            Log.d(TAG, "onclick");
            if (deviceManager.isDeviceConnected()) {
                if (view.getId() == R.id.switch_equalizer) {
                    if (mDevice.DIRECT_MODE) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.DialogTheme)
                                .setTitle(R.string.direct_mode_eq_disabled_title)
                                .setMessage(R.string.direct_mode_eq_disabled_desc)
                                .setCancelable(true)
                                .setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                        alertEqOffInDirectMode = builder.create();
                        alertEqOffInDirectMode.show();
                    } else {
                        if (alertEqOffInDirectMode != null && alertEqOffInDirectMode.isShowing()) {
                            alertEqOffInDirectMode.dismiss();
                        }
                        setEqEnable(!lastState);
                        switchEqOnoff.setSelected(lastState);
                    }
                }
            } else {
                switchEqOnoff.setSelected(lastState);
                MainActivity.blinkBottomBar(getActivity());
            }
        }

    };

    /**
     * Registers at most once. The flag is set even when registration is skipped, and
     * unregisterMainIntentReceiver clears it, so onActivityCreated, onResume and onPause can call
     * the pair in any order without double registration.
     */
    private void registerMainIntentReceiver() {

        if (isBroadcastListenerRegistered == false) {
            IntentFilter filters = new IntentFilter();
            filters.addAction("com.fennolor.logic.sbxapplogic.action.REFRESH_OUTPUT_TARGET");
            filters.addAction("com.fennolor.logic.sbxapplogic.action.REFRESH_HW_BUTTON");
            filters.addAction("com.fennolor.logic.sbxapplogic.action.REFRESH_MALCOLM_ACTIVE_PROFILE");
            filters.addAction("com.fennolor.logic.sbxapplogic.action.ACTION_MALCOLM_PROFILE_DATA_V2_UPDATED");
            filters.addAction("com.fennolor.logic.sbxapplogic.action.REFRESH_EFFECT_DATA");
            filters.addAction("com.fennolor.logic.sbxapplogic.action.REFRESH_SETTINGS");
            getActivity().registerReceiver(mIntentActionReceiver, filters);
        }
        isBroadcastListenerRegistered = true;
    }

    private void unregisterMainIntentReceiver() {
        if (isBroadcastListenerRegistered) {
            getActivity().unregisterReceiver(mIntentActionReceiver);
        }
        isBroadcastListenerRegistered = false;
    }

    private void refreshEqSwitchView() {
        // Takes lastState from the selected sound experience when one is available; otherwise the
        // previous value stays. EQ counts as on only outside direct mode. Once direct mode is off,
        // an explanation dialog that is still open is closed.
        if (selectedSoundExperienceViewModel != null) {
            LiveData<SoundExperienceModel> selectedExperienceData = selectedSoundExperienceViewModel.getSelected();
            if (selectedExperienceData != null) {
                SoundExperienceModel selectedExperienceModel = selectedExperienceData.getValue();
                if (selectedExperienceModel != null) {
                    lastState = selectedExperienceModel.isEQEnabled();
                }
            }
        }
        if (!mDevice.DIRECT_MODE && alertEqOffInDirectMode != null && alertEqOffInDirectMode.isShowing()) {
            alertEqOffInDirectMode.dismiss();
        }
        isEqEnabled = lastState && !mDevice.DIRECT_MODE;
        switchEqOnoff.setSelected(isEqEnabled);
        eqControlsCover.setVisibility(isEqEnabled ? View.GONE : View.VISIBLE);
    }

    /**
     * Removing the observer and adding it again makes LiveData deliver the current list afresh, so
     * mObserverAllEQModels rebuilds the spinner for the current activeEqUsage.
     */
    private void updateEqPresetSpinner() {
        if (eqViewModel != null) {
            eqViewModel.getAllEQs().removeObserver(mObserverAllEQModels);
            eqViewModel.getAllEQs().observe(this, mObserverAllEQModels);
        }
    }

    private void updateSlotButtons() {

        if (DeviceUtils.isAuris1BLE(mDevice.NAME)) {
            return;
        }

        String eqName;
        if (DeviceUtils.isAuris2BLE(mDevice.NAME)) {
            if ((mDevice.IS_SXFI_DEVICE.equals(SbxDevice.STATE_IS_SXFI_DEVICE_YES)) && mDevice.SUPER_XFI) {
                buttonEqSlot1_Auris2.setEnabled(false);
                buttonEqSlot1_Auris2.setSelected(false);
                buttonEqSxfi_Auris2.setEnabled(true);
                buttonEqSxfi_Auris2.setSelected(true);
            } else {
                buttonEqSxfi_Auris2.setEnabled(false);
                buttonEqSxfi_Auris2.setSelected(false);
                buttonEqSlot1_Auris2.setEnabled(true);
                buttonEqSlot1_Auris2.setSelected(true);
                deviceManager.getRemoteManager().getActiveMalcolmProfile(MalcolmProfileInformation.OPERATION.GET.getValue(), MalcolmProfileInformation.PROFILE_TYPE.DEVICE.getValue());
            }

            eqName = PreferencesUtils.getEQLastSelected(getActivity(), mDevice.NAME, 0, 1, DEFAULT_EQ_AURIS2.get(1));
            setSlotTextForAuris2(1, getEqNameFromTag(eqName));

            eqName = PreferencesUtils.getEQLastSelected(getActivity(), mDevice.NAME, activeEqUsage, 0, DEFAULT_EQ_AURIS2.get(0));
            setSlotTextForAuris2(0, getEqNameFromTag(eqName));
            return;
        }

        // On the four-slot layout, SXFI mode means an SXFI device, output mask 4 and SUPER_XFI on.
        // It leaves only the SXFI slot enabled and clicks it, which switches the profile only if
        // that slot was not already selected. Outside SXFI mode the three normal slots are enabled
        // and the active profile is requested from the device.
        if ((mDevice.IS_SXFI_DEVICE.equals(SbxDevice.STATE_IS_SXFI_DEVICE_YES)) && (mDevice.ACTIVE_OUTPUT_SOURCE_MASK == 4) && mDevice.SUPER_XFI) {
            buttonEqSxfi.setEnabled(true);
            buttonEqSlot1.setEnabled(false);
            buttonEqSlot2.setEnabled(false);
            buttonEqSlot3.setEnabled(false);
            buttonEqSxfi.callOnClick();
        } else {
            buttonEqSxfi.setEnabled(false);
            buttonEqSlot1.setEnabled(true);
            buttonEqSlot2.setEnabled(true);
            buttonEqSlot3.setEnabled(true);
            deviceManager.getRemoteManager().getActiveMalcolmProfile(MalcolmProfileInformation.OPERATION.GET.getValue(), MalcolmProfileInformation.PROFILE_TYPE.DEVICE.getValue());
        }

        // The SXFI label reads usage 0, slot 3. Slot labels 1 to 3 read activeEqUsage with
        // DEFAULT_EQ entries 0 to 2 as their defaults.
        eqName = PreferencesUtils.getEQLastSelected(getActivity(), mDevice.NAME, 0, 3, DEFAULT_EQ.get(3));
        textviewEqSxfi.setText(getEqNameFromTag(eqName));

        eqName = PreferencesUtils.getEQLastSelected(getActivity(), mDevice.NAME, activeEqUsage, 0, DEFAULT_EQ.get(0));
        textviewEqSlot1.setText(getEqNameFromTag(eqName));

        eqName = PreferencesUtils.getEQLastSelected(getActivity(), mDevice.NAME, activeEqUsage, 1, DEFAULT_EQ.get(1));
        textviewEqSlot2.setText(getEqNameFromTag(eqName));

        eqName = PreferencesUtils.getEQLastSelected(getActivity(), mDevice.NAME, activeEqUsage, 2,DEFAULT_EQ.get(2));
        textviewEqSlot3.setText(getEqNameFromTag(eqName));
    }

    private void setSlotTextForAuris2(int index, String eqName){
        // Index 1 sets the SXFI label and any other index sets the first slot's label; the preset
        // name goes in parentheses after the localized slot title.
        if (index == 1) {
            textviewEqSxfi_Auris2.setText(getString(R.string.sxfi_eq) + " (" + eqName + ")");
        } else {
            textviewEqSlot1_Auris2.setText(getString(R.string.eq_mode) + " (" + eqName + ")");
        }
    }

    private void updateEqLockState() {
        // Reads the stored lock for this device name and shows it as the lock button's selected
        // state.
        isEqPresetLocked = PreferencesUtils.getEQPresetLock(getActivity(), mDevice.NAME);
        buttonEqPresetLocking.setSelected(isEqPresetLocked);
    }

    private void queryFromDevice() {
        eqViewModel.getEQMalcolmParamOnOff();
        eqViewModel.getEQMalcolParam(10);
    }

    private void initEqEnableListener() {
        if (switchEqOnoff != null) {
            switchEqOnoff.setOnClickListener(mOnClickedListener);
        }
    }

    /**
     * Clears the slot selection before another slot is marked. Four-slot buttons only lose their
     * selected state. Two-slot buttons are also disabled, and the profile broadcast then
     * re-enables the one slot that applies. isAuris1BLE devices have no slots to clear.
     */
    private void resetButtons() {
        if (DeviceUtils.isAuris1BLE(mDevice.NAME)) {
            return;
        }
        if (DeviceUtils.isAccentBLE(mDevice.NAME)) {
            buttonEqSxfi.setSelected(false);
            buttonEqSlot1.setSelected(false);
            buttonEqSlot2.setSelected(false);
            buttonEqSlot3.setSelected(false);
        } else if (DeviceUtils.isAuris2BLE(mDevice.NAME)) {
            buttonEqSxfi_Auris2.setSelected(false);
            buttonEqSxfi_Auris2.setEnabled(false);
            buttonEqSlot1_Auris2.setSelected(false);
            buttonEqSlot1_Auris2.setEnabled(false);
        }
    }

    private void setEqEnable(boolean bEnabled) {
        // Sends the on/off state to the device, updates the cover and stores the flag on the
        // selected sound experience. lastState is then read back from that sound experience, so
        // the switch shows the stored value.
        eqViewModel.setEQMalcolmParamOnOff(bEnabled);
        isEqEnabled = bEnabled;
        eqControlsCover.setVisibility((isEqEnabled && !mDevice.DIRECT_MODE) ? View.GONE : View.VISIBLE);
        SoundExperienceModel currentSoundExperience = selectedSoundExperienceViewModel.getSelected().getValue();

        if (currentSoundExperience != null) {
            currentSoundExperience.setEQEnabled(isEqEnabled);
            eqViewModel.update(currentSoundExperience);
            Log.d(TAG, "mOnClickedListener " + currentSoundExperience.getName() + " " + currentSoundExperience.getEqId() + " " + currentSoundExperience.getUUID());
        }
        lastState = selectedSoundExperienceViewModel.getSelected().getValue().isEQEnabled();
        AnalyticsUtils.sendEQState((SbxApplication) getActivity().getApplicationContext(), 0);
    }

    //Factory EQ names
    public static final ArrayList<String> DEFAULT_EQ = new ArrayList<String>() {
        {
            // Default tags indexed by slot: EQ_PROFILE_MODE1 to EQ_PROFILE_SXFI map to entries 0
            // to 3. isAuris1BLE devices always fall back to entry 2.
            add("Music");
            add("Movie");
            add("FootstepEnhancer");
            add("Flat");
        }
    };

    //Factory EQ names
    public static final ArrayList<String> DEFAULT_EQ_AURIS2 = new ArrayList<String>() {
        {
            // Two-slot defaults: entry 0 for EQ_PROFILE_MODE1 and entry 1 for
            // EQ_PROFILE_SXFI_AURIS2.
            add("FootstepEnhancer");
            add("Flat");
        }
    };

    /**
     * Groups of factory display names that follow the custom names in the spinner, in the order
     * declared here; initFactoryEqList builds them.
     */
    private List<String> factoryEqSpecialList;
    private List<String> factoryEqNormalList;
    private List<String> factoryEqGMMList;
    private List<String> factoryEqGameTitleList;
    private String lastSelectedEqName;

    private void initFactoryEqList(List<EQModel> eqModelList) {
        // Builds the factory name groups. The special group holds three fixed localized names. The
        // other three come from getEQList(1, 1), getEQList(1, 2) and getEQList(1, 4); each tag is
        // converted with getEqNameFromTag and each group is sorted alphabetically.
        factoryEqSpecialList = new ArrayList<>();
        factoryEqNormalList = new ArrayList<>();
        factoryEqGMMList = new ArrayList<>();
        factoryEqGameTitleList = new ArrayList<>();

        factoryEqSpecialList.add(getString(R.string.music));
        factoryEqSpecialList.add(getString(R.string.movies));
        factoryEqSpecialList.add(getString(R.string.footstep_enhancer));

        List<EQModel> factoryEqNormalModels = eqViewModel.getEQList(1, 1);
        List<EQModel> factoryEqGMMModels = eqViewModel.getEQList(1, 2);
        List<EQModel> tempList = eqViewModel.getEQList(1, 4);

        for (EQModel m: factoryEqNormalModels) {
            String name = getEqNameFromTag(m.getTag());
            factoryEqNormalList.add(name);
        }

        for (EQModel m: factoryEqGMMModels) {
            String name = getEqNameFromTag(m.getTag());
            factoryEqGMMList.add(name);
        }

        for (EQModel m: tempList) {
            String name = getEqNameFromTag(m.getTag());
            factoryEqGameTitleList.add(name);
        }

        Collections.sort(factoryEqNormalList);
        Collections.sort(factoryEqGMMList);
        Collections.sort(factoryEqGameTitleList);
    }

    public String getEqNameFromTag(String tag) {
        // Maps a stored tag to its localized display name; a tag with or without the _spk suffix
        // gives the same name, so Rock and Rock_spk both give the rock string. Any tag not listed,
        // such as a custom preset name, comes back unchanged. That is why callers may pass either
        // tags or custom names.
        Log.d(TAG, "getEqNameFromTag " + tag);
        switch (tag) {

            //factory eq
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
            default:
                return tag;
        }
    }


    private ImageView eqSpinnerIcon;

    /**
     * Adapter for the preset spinner. The closed view uses eq_spinner_view; dropdown rows get 12
     * sp text, a highlight background and vertical centring.
     */
    void initSpinnerAdapter() {
        eqSpinnerAdapter = new ArrayAdapter<String>(getContext(), R.layout.eq_spinner_view, android.R.id.text1) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return super.getView(position, convertView, parent);
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View pView = super.getDropDownView(position, convertView, parent);
                if (pView instanceof TextView) {
                    TextView pTextView = (TextView) pView;
                    pTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0f);
                    pView.setBackgroundResource(R.drawable.list_item_highlight);
                    pTextView.setGravity(Gravity.CENTER_VERTICAL);
                }
                return pView;
            }
        };

        eqSpinnerAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
    }


    void initEqGraphListener() {
        // Both graph listeners follow one pattern. During a drag, the active graph's bands go into
        // mTempGain and the bass and treble LiveData, and setMalcolmHandler queues a device send.
        // When the drag ends, mTempGain is stored on the selected EQ and mCounter restarts.
        // Dragging the inactive graph changes nothing.
        eqGraphSpeaker.setValueChangedListener(new EQGraphView.ValueChangedListener() {

            @Override
            public void onEQValueChanged(View p_View, float[] bandsIn, float[] bandsOut, boolean isBassControlled, boolean isTrebleControlled) {
                if (!deviceManager.isDeviceConnected()) {
                    MainActivity.blinkBottomBar(getActivity());
                    return;
                }
                if (eqViewModel == null) {
                    return;
                }

                if (activeEqUsage == 1) {
                    // Bass is band 1 and treble is the second-to-last band; with ten bands that is
                    // index 8, the same band the treble slider writes. These LiveData writes move
                    // the sliders through the observers set up in initBassListener and
                    // initTrebleListener.
                    eqViewModel.bass.setValue(bandsOut[1]);
                    eqViewModel.treble.setValue(bandsOut[bandsOut.length - 2]);

                    mTempGain.clear();
                    for (float value : bandsOut) {
                        mTempGain.add(value);
                    }

                    for (int i = 0; i < bandsIn.length; i++) {
                        Log.d(TAG, "bands " + bandsIn[i] + " gains " + bandsOut[i] + " isBassCtrl " + isBassControlled + " isTrebleCtrl " + isTrebleControlled);
                    }

                    setMalcolmHandler();
                }
            }

            @Override
            public void onTouchDown(View v) {

            }

            @Override
            public void onTouchUp(View v) {

            }

            @Override
            public void onStartTrackingTouch(View v) {

            }

            @Override
            public void onStopTrackingTouch(View v) {
                // Storing here rather than on every move keeps database writes to one per drag,
                // plus the periodic ones in setMalcolmHandler. An exception, such as a null
                // selected EQ LiveData, is only printed.
                try {
                    Log.d(TAG, "onStopTrackingTouch");
                    EQModel currentEQ = eqViewModel.getSelectedEQ().getValue();
                    if (currentEQ != null) {
                        Log.d(TAG, "currentEQ " + currentEQ.getUUID());
                        Log.d(TAG, "currentEQ " + currentEQ.getName());

                        currentEQ.setChannels(mTempGain);

                        eqViewModel.update(currentEQ);
                        mCounter = 0;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Headphone graph, the same flow as the speaker graph but gated on usage 0.
        eqGraphHeadphones.setValueChangedListener(new EQGraphView.ValueChangedListener() {

            @Override
            public void onEQValueChanged(View p_View, float[] bandsIn, float[] bandsOut, boolean isBassControlled, boolean isTrebleControlled) {
                if (!deviceManager.isDeviceConnected()) {
                    MainActivity.blinkBottomBar(getActivity());
                    return;
                }
                if (eqViewModel == null) {
                    return;
                }

                if (activeEqUsage == 0) {
                    eqViewModel.bass.setValue(bandsOut[1]);
                    eqViewModel.treble.setValue(bandsOut[bandsOut.length - 2]);

                    mTempGain.clear();
                    for (float value : bandsOut) {
                        mTempGain.add(value);
                    }

                    for (int i = 0; i < bandsIn.length; i++) {
                        Log.d(TAG, "bands " + bandsIn[i] + " gains " + bandsOut[i] + " isBassCtrl " + isBassControlled + " isTrebleCtrl " + isTrebleControlled);
                    }

                    setMalcolmHandler();

                }
            }

            @Override
            public void onTouchDown(View v) {

            }

            @Override
            public void onTouchUp(View v) {

            }

            @Override
            public void onStartTrackingTouch(View v) {

            }

            @Override
            public void onStopTrackingTouch(View v) {
                try {
                    Log.d(TAG, "onStopTrackingTouch");
                    EQModel currentEQ = eqViewModel.getSelectedEQ().getValue();
                    if (currentEQ != null) {
                        Log.d(TAG, "currentEQ " + currentEQ.getUUID());
                        Log.d(TAG, "currentEQ " + currentEQ.getName());

                        currentEQ.setChannels(mTempGain);

                        eqViewModel.update(currentEQ);
                        mCounter = 0;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Moves the preamp slider whenever the view model's preamp changes; null values are ignored.
     */
    private void initPreampListener() {
        Observer<Float> aFloatObserver = new Observer<Float>() {
            @Override
            public void onChanged(Float aFloat) {
                if (aFloat != null) {
                    Log.d(TAG, "initPreampListener onChanged  aFloat " + aFloat);
                    sliderPreamp.setProgress(Math.round(aFloat));
                }
            }
        };
        eqViewModel.preamp.observe(this, aFloatObserver);
    }

    /**
     * A bass value rewrites band 1 of the active graph and moves the bass slider. The graph
     * listener sets this value during a drag, so the curve and the slider stay in step.
     */
    void initBassListener() {
        Observer<Float> aFloatObserver = new Observer<Float>() {
            @Override
            public void onChanged(Float aFloat) {
                if (aFloat != null) {
                    Log.d(TAG, "initBassListener onChanged  aFloat " + aFloat);
                    // update slider UI
                    if (activeEqUsage == 1) {
                        float[] gains = eqGraphSpeaker.getEQGains();
                        gains[1] = aFloat.floatValue();
                        eqGraphSpeaker.setEQGains(gains, true);
                    } else {
                        float[] gains = eqGraphHeadphones.getEQGains();
                        gains[1] = aFloat.floatValue();
                        eqGraphHeadphones.setEQGains(gains, true);
                    }
                    sliderBass.setProgress(Math.round(aFloat));
                }
            }
        };
        eqViewModel.bass.observe(this, aFloatObserver);
    }

    /**
     * A treble value rewrites the second-to-last band of the active graph, index 8 for ten bands,
     * and moves the treble slider.
     */
    void initTrebleListener() {
        Observer<Float> aFloatObserver = new Observer<Float>() {
            @Override
            public void onChanged(Float aFloat) {
                if (aFloat != null) {
                    Log.d(TAG, "initTrebleListener onChanged  aFloat " + aFloat);
                    // update slider UI
                    if (activeEqUsage == 1) {
                        float[] gains = eqGraphSpeaker.getEQGains();
                        gains[gains.length - 2] = aFloat.floatValue();
                        eqGraphSpeaker.setEQGains(gains, true);
                    } else {
                        float[] gains = eqGraphHeadphones.getEQGains();
                        gains[gains.length - 2] = aFloat.floatValue();
                        eqGraphHeadphones.setEQGains(gains, true);
                    }
                    sliderTreble.setProgress(Math.round(aFloat));
                }
            }
        };
        eqViewModel.treble.observe(this, aFloatObserver);
    }

    /**
     * Preamp slider, whose range uses MAX_BASS. A user move sets the selected EQ's preamp and
     * sends it through setEQPreamp at once; the database write waits for onStopTrackingTouch.
     * While disconnected a move only blinks the bottom bar.
     */
    private void initPreamp() {
        int color = activeEqUsage == 1 ? R.color.s_p: R.color.h_p;

        sliderPreamp.setColor(getResources().getColor(color));
        sliderPreamp.setSecondaryColor(getResources().getColor(color));
        sliderPreamp.setCtrlPointResource(R.drawable.ic_eq_slider_indicator);
        sliderPreamp.setMaxValue(MAX_BASS, true);
        sliderPreamp.setOnSeekBarChangeListener(new SlideSeekBarView.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(View p_View, int p_iProgress, boolean p_bFromUser) {
                boolean isConn = deviceManager.isDeviceConnected();

                if (!isConn) {
                    MainActivity.blinkBottomBar(getActivity());
                    return;
                }
                if (p_bFromUser) {
                    Log.d(TAG, "setOnSeekBarChangeListener " + p_iProgress);
                    EQModel currentEQ = eqViewModel.getSelectedEQ().getValue();
                    currentEQ.setPreamp(p_iProgress);
                    eqViewModel.setEQPreamp((float) p_iProgress);
                }

            }

            @Override
            public void onTouchDown(View v) {

            }

            @Override
            public void onTouchUp(View v) {

            }

            @Override
            public void onStartTrackingTouch(View v) {

            }

            @Override
            public void onStopTrackingTouch(View v) {
                EQModel currentEQ = eqViewModel.getSelectedEQ().getValue();
                eqViewModel.update(currentEQ);
            }
        });
    }

    void initBass() {
        // Bass slider. The touch handlers show and hide the bass tooltip on the active graph.
        // Tracking start sets the graph's bass/treble reference, hides the shadow and turns on
        // bass sync; tracking end undoes that, stores mTempGain on the selected EQ and queues the
        // device send.
        int color = activeEqUsage == 1 ? R.color.s_p: R.color.h_p;

        sliderBass.setColor(getResources().getColor(color));
        sliderBass.setSecondaryColor(getResources().getColor(color));
        sliderBass.setCtrlPointResource(R.drawable.ic_eq_slider_indicator);
        sliderBass.setMaxValue(MAX_BASS, true);
        sliderBass.setOnSeekBarChangeListener(new SlideSeekBarView.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(View p_View, int p_iProgress, boolean p_bFromUser) {
                boolean isConn = deviceManager.isDeviceConnected();

                if (!isConn) {
                    MainActivity.blinkBottomBar(getActivity());
                    return;
                }
                if (p_bFromUser) {
                    Log.d(TAG, "setOnSeekBarChangeListener " + p_iProgress);
                    // mTempGain is both written here and passed to updateEQGain, which reads band
                    // 1 before clearing the list and refilling it from the graph. For example, a
                    // slider value of 4 moves band 1 to 4, and mTempGain then holds the graph's
                    // full resulting curve.
                    mTempGain.set(1, (float)p_iProgress);
                    updateEQGain(mTempGain, true, true);
                }

            }

            @Override
            public void onTouchDown(View v) {
                if (activeEqUsage == 1)
                    eqGraphSpeaker.setShowTooltip(true, true);
                else
                    eqGraphHeadphones.setShowTooltip(true, true);
            }

            @Override
            public void onTouchUp(View v) {
                if (activeEqUsage == 1)
                    eqGraphSpeaker.setShowTooltip(false, true);
                else
                    eqGraphHeadphones.setShowTooltip(false, true);
            }

            @Override
            public void onStartTrackingTouch(View v) {
                if (activeEqUsage == 1 && eqGraphSpeaker != null) {
                    eqGraphSpeaker.setBassTrebleRef();
                    eqGraphSpeaker.setShadow(false, true);
                    eqGraphSpeaker.setBassSync(true, true);
                } else if (eqGraphHeadphones != null) {
                    eqGraphHeadphones.setBassTrebleRef();
                    eqGraphHeadphones.setShadow(false, true);
                    eqGraphHeadphones.setBassSync(true, true);
                }
            }

            @Override
            public void onStopTrackingTouch(View v) {
                if (activeEqUsage == 1 && eqGraphSpeaker != null) {
                    eqGraphSpeaker.setShadow(true, true);
                    eqGraphSpeaker.setBassSync(false, true);
                } else if (eqGraphHeadphones != null) {
                    eqGraphHeadphones.setShadow(true, true);
                    eqGraphHeadphones.setBassSync(false, true);
                }
                EQModel currentEQ = eqViewModel.getSelectedEQ().getValue();
                currentEQ.setChannels(mTempGain);
                eqViewModel.update(currentEQ);
                setMalcolmHandler();
            }
        });
    }


    void initTreble() {
        // Treble slider, the same flow as bass but with band 8, treble sync and the treble
        // tooltip.
        int color = activeEqUsage == 1 ? R.color.s_p: R.color.h_p;

        sliderTreble.setColor(getResources().getColor(color));
        sliderTreble.setSecondaryColor(getResources().getColor(color));
        sliderTreble.setCtrlPointResource(R.drawable.ic_eq_slider_indicator);
        sliderTreble.setMaxValue(MAX_TREBLE, true);
        sliderTreble.setOnSeekBarChangeListener(new SlideSeekBarView.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(View p_View, int p_iProgress, boolean p_bFromUser) {
                boolean isConn = deviceManager.isDeviceConnected();

                if (!isConn) {
                    MainActivity.blinkBottomBar(getActivity());
                    return;
                }
                if (p_bFromUser) {
                    Log.d(TAG, "setOnSeekBarChangeListener " + p_iProgress);
                    // With ten bands, updateEQGain reads index size minus 2, which is 8, the same
                    // index written here.
                    mTempGain.set(8, (float)p_iProgress);
                    updateEQGain(mTempGain, true, false);
                }

            }

            @Override
            public void onTouchDown(View v) {
                if (activeEqUsage == 1)
                    eqGraphSpeaker.setShowTooltip(true, false);
                else
                    eqGraphHeadphones.setShowTooltip(true, false);
            }

            @Override
            public void onTouchUp(View v) {
                if (activeEqUsage == 1)
                    eqGraphSpeaker.setShowTooltip(false, false);
                else
                    eqGraphHeadphones.setShowTooltip(false, false);
            }

            @Override
            public void onStartTrackingTouch(View v) {
                if (activeEqUsage == 1 && eqGraphSpeaker != null) {
                    eqGraphSpeaker.setBassTrebleRef();
                    eqGraphSpeaker.setShadow(false, true);
                    eqGraphSpeaker.setTrebleSync(true, true);
                } else if (eqGraphHeadphones != null) {
                    eqGraphHeadphones.setBassTrebleRef();
                    eqGraphHeadphones.setShadow(false, true);
                    eqGraphHeadphones.setTrebleSync(true, true);
                }
            }

            @Override
            public void onStopTrackingTouch(View v) {
                if (activeEqUsage == 1 && eqGraphSpeaker != null) {
                    eqGraphSpeaker.setShadow(true, true);
                    eqGraphSpeaker.setTrebleSync(false, true);
                } else if (eqGraphHeadphones != null) {
                    eqGraphHeadphones.setShadow(true, true);
                    eqGraphHeadphones.setTrebleSync(false, true);
                }
                EQModel currentEQ = eqViewModel.getSelectedEQ().getValue();
                currentEQ.setChannels(mTempGain);
                eqViewModel.update(currentEQ);
                setMalcolmHandler();
            }
        });
    }

    /**
     * This register/unregister pair is called from onResume and onPause.
     */
    void registerSelectedSoundProfileObserver() {
        selectedSoundExperienceViewModel.getSelected().observe(this, mSelectedSoundExperienceViewModel);
    }

    void unregisterSelectedSoundProfileObserver() {
        selectedSoundExperienceViewModel.getSelected().removeObserver(mSelectedSoundExperienceViewModel);
    }

    /**
     * Skipped when getSelectedEQ returns null; the unregister below applies the same check.
     */
    void registerSelectedEqObserver() {
        if (null != eqViewModel.getSelectedEQ()) {
            eqViewModel.getSelectedEQ().observe(this, mSelectedEQObserver);
        }
    }

    void unregisterSelectedEqObserver() {
        if (null != eqViewModel.getSelectedEQ()) {
            eqViewModel.getSelectedEQ().removeObserver(mSelectedEQObserver);
        }
    }

    /**
     * Rebuilds eqNameList and the adapter on every EQ list change. Custom presets of the active
     * usage come first, sorted ignoring case, then the four factory groups. After an add or rename
     * it selects the entry that matches newEqName, then restores the spinner to activeEqName.
     */
    Observer<List<EQModel>> mObserverAllEQModels = new Observer<List<EQModel>>() {
        @Override
        public void onChanged(List<EQModel> eqList) {
            Log.d(TAG, "eqViewModel onChanged ");

            allEqModels = eqList;
            eqNameList.clear();
            eqSpinnerAdapter.clear();
            List<String> additionalCustomNames = new ArrayList<>();
            for (int i = 0; i < eqList.size(); i++) {
                if (!eqList.get(i).isFactory() && eqList.get(i).getUsage() == activeEqUsage) {
                    additionalCustomNames.add(eqList.get(i).getName());
                }
            }
            // A failure while appending, for example a factory list that is still null, is
            // printed, and the names gathered so far are still put into the adapter.
            try {
                Collections.sort(additionalCustomNames, String.CASE_INSENSITIVE_ORDER);
                eqNameList.addAll(additionalCustomNames);
                eqNameList.addAll(factoryEqSpecialList);
                eqNameList.addAll(factoryEqNormalList);
                eqNameList.addAll(factoryEqGMMList);
                eqNameList.addAll(factoryEqGameTitleList);
            } catch (Exception e) {
                e.printStackTrace();
            }

            eqSpinnerAdapter.addAll(eqNameList);

            // isAdded is cleared after one rebuild, so later list changes do not select the new
            // preset again.
            if (isAdded == true) {
                for (int i = 0; i < eqNameList.size(); i++) {
                    if (eqNameList.get(i).equalsIgnoreCase(newEqName)) {
                        setActiveEqPreset(eqNameList.get(i));
                        break;
                    }
                }
                isAdded = false;
            }

            eqSpinnerAdapter.notifyDataSetChanged();
            setActiveEqSpinner(activeEqName);
        }
    };

    /**
     * A user pick in the spinner applies the preset named at that position; it is ignored while
     * disconnected. setActiveEqSpinner detaches this listener, so programmatic selections never
     * reach it.
     */
    AdapterView.OnItemSelectedListener mOnItemSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, final View view, int i, long id) {
            if ((!deviceManager.isDeviceConnected())) {
                return;
            }
            Log.d(TAG, "mOnItemSelectedListener onItemSelected i " + String.valueOf(i));
            setActiveEqPreset(eqNameList.get(i));
        }
        @Override
        public void onNothingSelected(AdapterView<?> parent) {
            // do nothing
        }
    };

    Observer<SoundExperienceModel> mSelectedSoundExperienceViewModel = new Observer<SoundExperienceModel>() {
        // When the selected sound experience changes outside direct mode, asks the view model to
        // select the EQ with its eqId. A null eqId is only logged.
        @Override
        public void onChanged(SoundExperienceModel selectedSoundProfileModel) {
            if (mDevice != null & !mDevice.DIRECT_MODE) {
                if (selectedSoundProfileModel.eqId != null) {
                    Log.d(TAG, "registerSelectedSoundProfileObserver onChanged " + selectedSoundProfileModel.eqId);
                    eqViewModel.querySelectedEQ(selectedSoundProfileModel.eqId);
                } else {
                    Log.d(TAG, "registerSelectedSoundProfileObserver onChanged " + "setDefaultEQ");
                }
            }

        }
    };
    /**
     * Applies a newly selected EQ to the screen. The preset shown is not the delivered model but
     * the one found by the stored tag for the current slot and usage; the delivered model is used
     * for the buttons only when that lookup returns an empty name. The observer then fills the
     * sliders and graphs and updates the spinner, slot label, icon and mDevice.LAST_SELECTED_EQ.
     */
    Observer<EQModel> mSelectedEQObserver = new Observer<EQModel>() {
        @Override
        public void onChanged(EQModel eqModel) {
            Log.d(TAG, "registerSelectedEqObserver onChanged");
            if (null != eqModel) {
                String eqName = "NULL";
                String eq_tag = "Flat";

                if (DeviceUtils.isAuris2BLE(mDevice.NAME)) {
                    if (activeEqProfile == EQ_PROFILE_SXFI_AURIS2) {
                        eq_tag = PreferencesUtils.getEQLastSelected(getActivity(), mDevice.NAME, 0, 1, DEFAULT_EQ_AURIS2.get(1));
                    } else if (activeEqProfile == EQ_PROFILE_MODE1) {
                        eq_tag = PreferencesUtils.getEQLastSelected(getActivity(), mDevice.NAME, activeEqUsage, 0, DEFAULT_EQ_AURIS2.get(0));
                    }
                } else {
                    switch (activeEqProfile) {
                        case EQ_PROFILE_MODE1: {
                            // For EQ_PROFILE_MODE1, devices for which DeviceUtils.isAurisBLE is
                            // true default to FootstepEnhancer instead of Music.
                            eq_tag = PreferencesUtils.getEQLastSelected(getActivity(), mDevice.NAME, activeEqUsage, 0, DeviceUtils.isAurisBLE(mDevice.NAME) ? DEFAULT_EQ.get(2) : DEFAULT_EQ.get(0));
                            break;
                        }
                        case EQ_PROFILE_MODE2: {
                            eq_tag = PreferencesUtils.getEQLastSelected(getActivity(), mDevice.NAME, activeEqUsage, 1, DEFAULT_EQ.get(1));
                            break;
                        }
                        case EQ_PROFILE_MODE3: {
                            eq_tag = PreferencesUtils.getEQLastSelected(getActivity(), mDevice.NAME, activeEqUsage, 2, DEFAULT_EQ.get(2));
                            break;
                        }
                        case EQ_PROFILE_SXFI: {
                            eq_tag = PreferencesUtils.getEQLastSelected(getActivity(), mDevice.NAME, 0, EQ_PROFILE_SXFI, DEFAULT_EQ.get(EQ_PROFILE_SXFI));
                            break;
                        }
                        default: eq_tag = "Flat";
                    }
                }
                eqName = getEqNameFromTag(eq_tag);
                activeEqName = eqName;

                EQModel selectEQ = eqViewModel.getEQByTag(activeEqUsage, eq_tag);

                Log.d(TAG, " eqModel UUID " + eqModel.UUID + " name " + eqModel.name);
                lastSelectedEqName = selectEQ.getName();
                if ("".equals(lastSelectedEqName)) {
                    lastSelectedEqName = eqModel.name;
                    setEqUIProperty(eqModel);
                } else {
                    setEqUIProperty(selectEQ);
                }
                if (mDevice != null) {
                    mDevice.LAST_SELECTED_EQ = activeEqName;
                }

                // With isSync false, updateEQGain copies every band of the looked-up preset
                // straight into the active graph.
                updateEQGain(selectEQ.channels, false, false);

                sliderPreamp.setProgress(Math.round(selectEQ.preamp));
                sliderBass.setProgress(Math.round(selectEQ.channels.get(1)));
                sliderTreble.setProgress(Math.round(selectEQ.channels.get(8)));

                // The other usage's graph is redrawn from its own stored preset for this slot. In
                // headphone usage, the speaker graph is left as it is on SXFI slots.
                if (activeEqUsage == 1) {
                    if (DeviceUtils.isAuris1BLE(mDevice.NAME)) {
                        eq_tag = PreferencesUtils.getEQLastSelected(getActivity(), mDevice.NAME, 0, activeEqProfile, DEFAULT_EQ.get(2));
                    } else if (DeviceUtils.isAuris2BLE(mDevice.NAME)) {
                        eq_tag = PreferencesUtils.getEQLastSelected(getActivity(), mDevice.NAME, 0, activeEqProfile, DEFAULT_EQ_AURIS2.get(activeEqProfile));
                    } else {
                        eq_tag = PreferencesUtils.getEQLastSelected(getActivity(), mDevice.NAME, 0, activeEqProfile, DEFAULT_EQ.get(activeEqProfile));
                    }
                    EQModel eqModel_hp = eqViewModel.getEQByTag(0, eq_tag);

                    float[] eqGains = new float[10];
                    for (int i = 0; i < eqGains.length; ++i) {
                        eqGains[i] = eqModel_hp.channels.get(i);
                    }

                    setEqGraphGainFor(0, eqGains);
                } else {
                    if (DeviceUtils.isAuris1BLE(mDevice.NAME)
                            || (DeviceUtils.isAccentBLE(mDevice.NAME) && (activeEqProfile != EQ_PROFILE_SXFI))
                            || (DeviceUtils.isAuris2BLE(mDevice.NAME) && (activeEqProfile != EQ_PROFILE_SXFI_AURIS2))) {
                        if (DeviceUtils.isAuris1BLE(mDevice.NAME)) {
                            eq_tag = PreferencesUtils.getEQLastSelected(getActivity(), mDevice.NAME, 1, activeEqProfile, DEFAULT_EQ.get(2));
                        } else if (DeviceUtils.isAuris2BLE(mDevice.NAME)) {
                            eq_tag = PreferencesUtils.getEQLastSelected(getActivity(), mDevice.NAME, 1, activeEqProfile, DEFAULT_EQ_AURIS2.get(activeEqProfile));
                        } else {
                            eq_tag = PreferencesUtils.getEQLastSelected(getActivity(), mDevice.NAME, 1, activeEqProfile, DEFAULT_EQ.get(activeEqProfile));
                        }
                        EQModel eqModel_spk = eqViewModel.getEQByTag(1, eq_tag);

                        float[] eqGains = new float[10];
                        for (int i = 0; i < eqGains.length; ++i) {
                            eqGains[i] = eqModel_spk.channels.get(i);
                        }
                        setEqGraphGainFor(1, eqGains);
                    }
                }

                setActiveEqSpinner(eqName);

                // Label for the current slot. Two-slot devices go through setSlotTextForAuris2.
                // Four-slot devices write the SXFI label or slot 1, 2 or 3, and any index other
                // than 0, 1 or 3 lands on slot 3.
                if (DeviceUtils.isAuris2BLE(mDevice.NAME)) {
                    setSlotTextForAuris2(activeEqProfile, activeEqName);
                } else if (DeviceUtils.isAccentBLE(mDevice.NAME)) {
                    if (activeEqProfile == EQ_PROFILE_SXFI) {
                        textviewEqSxfi.setText(activeEqName);
                    } else if (activeEqProfile == EQ_PROFILE_MODE1) {
                        textviewEqSlot1.setText(activeEqName);
                    } else if (activeEqProfile == EQ_PROFILE_MODE2) {
                        textviewEqSlot2.setText(activeEqName);
                    } else {
                        textviewEqSlot3.setText(activeEqName);
                    }
                }

                int eqIconId = getEqIconId(activeEqName);
                eqSpinnerIcon.setImageDrawable(getResources().getDrawable(eqIconId));

            }
        }
    };

    /**
     * Usage 0 draws on the headphone graph and any other value on the speaker graph.
     */
    private void setEqGraphGainFor(int usage, float[] gains){
        if (usage == 0)
            eqGraphHeadphones.setEQGains(gains, true);
        else
            eqGraphSpeaker.setEQGains(gains, true);
    }

    /**
     * A null list returns at once. Non-sync mode replaces the active graph's bands with gains.
     * Sync mode moves only the bass band (index 1) or the treble band (second-to-last) through the
     * graph's sync call, then copies the graph's whole curve back into mTempGain, so later sends
     * carry the graph's shape.
     */
    void updateEQGain(ArrayList<Float> gains, boolean isSync, boolean isBass) {
        Log.d(TAG, " updateEQGain" + (gains == null ? "NULL " : gains.size()));
        if (gains == null) {
            return;
        }

        if (!isSync) {
            float[] eqGains = new float[gains.size()];
            for (int i = 0; i < gains.size(); ++i) {
                eqGains[i] = gains.get(i);
            }
            if (activeEqUsage == 1) {
                eqGraphSpeaker.setEQGains(eqGains, true);
            } else {
                eqGraphHeadphones.setEQGains(eqGains, true);
            }
        } else {
            if (activeEqUsage == 1) {
                if (isBass) {
                    eqGraphSpeaker.setBassSyncGain(gains.get(1), true);
                } else {
                    eqGraphSpeaker.setTrebleSyncGain(gains.get(gains.size() - 2), true);
                }
                float[] eqGains = eqGraphSpeaker.getEQGains();
                mTempGain.clear();
                for (float value : eqGains) {
                    mTempGain.add(value);
                }
            } else {
                if (isBass) {
                    eqGraphHeadphones.setBassSyncGain(gains.get(1), true);
                } else {
                    eqGraphHeadphones.setTrebleSyncGain(gains.get(gains.size() - 2), true);
                }
                float[] eqGains = eqGraphHeadphones.getEQGains();
                mTempGain.clear();
                for (float value : eqGains) {
                    mTempGain.add(value);
                }
            }
        }
    }

    /**
     * Chooses the spinner icon by comparing the display name with localized strings.
     * driving_simulation and racing share one icon, and any name that matches none of them,
     * including every custom preset, gets the custom icon.
     */
    private int getEqIconId(String eqName) {
        if (eqName.equals(getResources().getString(R.string.music))) {
            return R.drawable.ic_eq_music;
        } else if (eqName.equals(getResources().getString(R.string.movies))) {
            return  R.drawable.ic_eq_movie;
        } else if (eqName.equals(getResources().getString(R.string.footstep_enhancer))) {
            return  R.drawable.ic_eq_footstep_enhancer;
        } else if (eqName.equals(getResources().getString(R.string.acoustic))) {
            return  R.drawable.ic_eq_acoustics;
        } else if (eqName.equals(getResources().getString(R.string.classical))) {
            return  R.drawable.ic_eq_classical;
        } else if (eqName.equals(getResources().getString(R.string.country))) {
            return  R.drawable.ic_eq_country;
        } else if (eqName.equals(getResources().getString(R.string.dance))) {
            return  R.drawable.ic_eq_dance;
        } else if (eqName.equals(getResources().getString(R.string.flat))) {
            return  R.drawable.ic_eq_flat;
        } else if (eqName.equals(getResources().getString(R.string.hip_hop))) {
            return  R.drawable.ic_eq_hiphop;
        } else if (eqName.equals(getResources().getString(R.string.jazz))) {
            return  R.drawable.ic_eq_jazz;
        } else if (eqName.equals(getResources().getString(R.string.pop))) {
            return  R.drawable.ic_eq_pop;
        } else if (eqName.equals(getResources().getString(R.string.rnb))) {
            return  R.drawable.ic_eq_rnb;
        } else if (eqName.equals(getResources().getString(R.string.rock))) {
            return  R.drawable.ic_eq_rock;
        } else if (eqName.equals(getResources().getString(R.string.vocal))) {
            return  R.drawable.ic_eq_vocal;
        } else if (eqName.equals(getResources().getString(R.string.gaming))) {
            return  R.drawable.ic_eq_gaming;
        } else if (eqName.equals(getResources().getString(R.string.night))) {
            return  R.drawable.ic_eq_night;

        } else if (eqName.equals(getResources().getString(R.string.adventure_and_action))) {
            return  R.drawable.ic_eq_adventureandaction;
        } else if (eqName.equals(getResources().getString(R.string.arena_of_valor))) {
            return  R.drawable.ic_eq_arena_of_valor;
        } else if (eqName.equals(getResources().getString(R.string.battlefield1))) {
            return  R.drawable.ic_eq_battlefield;
        } else if (eqName.equals(getResources().getString(R.string.call_of_duty))) {
            return  R.drawable.ic_eq_call_of_duty;
        } else if (eqName.equals(getResources().getString(R.string.counterstrike))) {
            return  R.drawable.ic_eq_counterstrike;
        } else if (eqName.equals(getResources().getString(R.string.dota2))) {
            return  R.drawable.ic_eq_dota_2;
        } else if (eqName.equals(getResources().getString(R.string.driving_simulation))) {
            return  R.drawable.ic_eq_racing;
        } else if (eqName.equals(getResources().getString(R.string.fortnite))) {
            return  R.drawable.ic_eq_fortnite;
        } else if (eqName.equals(getResources().getString(R.string.fps))) {
            return  R.drawable.ic_eq_fps;
        } else if (eqName.equals(getResources().getString(R.string.league_of_legends))) {
            return  R.drawable.ic_eq_leagueoflegends;
        } else if (eqName.equals(getResources().getString(R.string.metal_gear_solid_v))) {
            return  R.drawable.ic_eq_metalgearsolidvthephantompain;
        } else if (eqName.equals(getResources().getString(R.string.overwatch))) {
            return  R.drawable.ic_eq_overwatch;
        } else if (eqName.equals(getResources().getString(R.string.pubg))) {
            return  R.drawable.ic_eq_playerunknown;
        } else if (eqName.equals(getResources().getString(R.string.project_cars))) {
            return  R.drawable.ic_eq_projectcars;
        } else if (eqName.equals(getResources().getString(R.string.racing))) {
            return  R.drawable.ic_eq_racing;
        } else if (eqName.equals(getResources().getString(R.string.real_time_strategy))) {
            return  R.drawable.ic_eq_realtimestrategy;
        } else if (eqName.equals(getResources().getString(R.string.rocket_league))) {
            return  R.drawable.ic_eq_rocketleague;
        } else if (eqName.equals(getResources().getString(R.string.rpg))) {
            return  R.drawable.ic_eq_rpg;
        } else if (eqName.equals(getResources().getString(R.string.stadium))) {
            return  R.drawable.ic_eq_stadium;
        } else if (eqName.equals(getResources().getString(R.string.the_witcher_3))) {
            return  R.drawable.ic_eq_thewitcher3wildhunt;
        } else if (eqName.equals(getResources().getString(R.string.apex_legends))) {
            return  R.drawable.ic_eq_apex_legends;
        }

        else {
            return  R.drawable.ic_eq_custom; // default cases custom
        }
    }

    /**
     * Applies a preset by display name for the active usage. It finds the first model whose tag
     * maps to that name, or whose own name matches when the mapped name is empty. It links that
     * model to the selected sound experience, stores its tag without _spk as the slot's last
     * selection and updates the icon. Finally it queues the gains plus preamp for the device.
     */
    void setActiveEqPreset(String activeEqPresetName) {
        try {
            Log.d(TAG, "setActiveEqPreset");

            SoundExperienceModel currentSoundExperience = selectedSoundExperienceViewModel.getSelected().getValue();
            List<Float> eqGains = null;
            float eqPreamp = 0;
            for (int i = 0; i < allEqModels.size(); ++i) {
                if (allEqModels.get(i).getUsage() == activeEqUsage) { //match current headphone or speaker usage
                    String name = getEqNameFromTag(allEqModels.get(i).getTag());
                    if (name.isEmpty()) {
                        name = allEqModels.get(i).getName();
                    }
                    if (name.equalsIgnoreCase(activeEqPresetName)) {
                        //need to update - preamp and gains
                        currentSoundExperience.setEqId(allEqModels.get(i).UUID);
                        eqGains = new ArrayList<>(allEqModels.get(i).getChannels());
                        eqPreamp = allEqModels.get(i).getPreamp();
                        eqViewModel.update(currentSoundExperience);

                        // Choosing Rock in speaker usage stores Rock, not Rock_spk. With the lock
                        // on, the tag is stored for both usages of the slot.
                        String tag = allEqModels.get(i).getTag().replace("_spk","");
                        if (isEqPresetLocked) {
                            PreferencesUtils.setEQLastSelected(getActivity(), mDevice.NAME, 0, activeEqProfile, tag);
                            PreferencesUtils.setEQLastSelected(getActivity(), mDevice.NAME, 1, activeEqProfile, tag);
                        } else {
                            PreferencesUtils.setEQLastSelected(getActivity(), mDevice.NAME, activeEqUsage, activeEqProfile, tag);
                        }


                        break;
                    }
                }
            }
            Log.d(TAG, "currentSoundExperience setActiveEqPreset " + currentSoundExperience.getCreatedAt() +" name " + currentSoundExperience.getName() + " " + currentSoundExperience.getUUID() + " " + currentSoundExperience.getEqId() );

            int eqIconId = getEqIconId(activeEqPresetName);
            eqSpinnerIcon.setImageDrawable(getResources().getDrawable(eqIconId));

            // Without a match eqGains stays null, so only the icon changes and nothing is sent.
            if (eqGains != null) {
                try {
                    mTempGain.clear();
                    for (int i = 0; i < eqGains.size(); i++) {
                        mTempGain.add(eqGains.get(i));
                        Log.d(TAG, "registerSelectedEqObserver onChanged " + eqGains.get(i));
                    }

                    // The payload is the ten gains with the preamp added as an eleventh value. An
                    // unchanged curve with an unchanged preamp is not sent again, and
                    // removeMessages plus the 300 ms delay mean that only the last of several
                    // quick picks is sent.
                    if (mTempGain.equals(mPrevGain) && prevPreamp == eqPreamp) return;
                    mPrevGain = new ArrayList<Float>(mTempGain);
                    prevPreamp = eqPreamp;

                    ArrayList<Float> gains = new ArrayList<Float>(mTempGain);
                    gains.add(eqPreamp);

                    if (null != mHandler) {
                        Object[] objParams = new Object[1];
                        objParams[0] = (Object) gains;
                        mHandler.removeMessages(MSG_SET_MALCOLM_PARAM);
                        mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_MALCOLM_PARAM, objParams), 300);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Converts a tag to its display name and applies that preset.
     */
    void setActivePresetByTag(String activeEqPresetTag) {
        String name = getEqNameFromTag(activeEqPresetTag);
        setActiveEqPreset(name);
    }

    void setActiveEqSpinner(String eqName) {
        Log.d(TAG, "setActiveEqSpinner name " + eqName + " getPosition " + eqSpinnerAdapter.getPosition(eqName));
        eqSpinner.setOnItemSelectedListener(null); //detached so the programmatic selection does not trigger onItemSelected
        eqSpinner.setSelection(eqSpinnerAdapter.getPosition(eqName), false);
        eqSpinner.setOnItemSelectedListener(mOnItemSelectedListener);
    }

    /**
     * Detaches the switch's click listener around the update and attaches it again. The cover
     * stays visible unless EQ is on and direct mode is off.
     */
    void setSoundExperienceUIProperty(SoundExperienceModel currentSoundExprienceModel) {
        //set the switch
        switchEqOnoff.setOnClickListener(null);
        switchEqOnoff.setSelected(currentSoundExprienceModel.isEQEnabled());
        isEqEnabled = currentSoundExprienceModel.isEQEnabled();
        switchEqOnoff.setOnClickListener(mOnClickedListener);
        eqControlsCover.setVisibility((isEqEnabled && !mDevice.DIRECT_MODE) ? View.GONE : View.VISIBLE);
    }

    /**
     * Factory presets hide delete and rename and show revert only when resetEnabled() is true.
     * Custom presets show delete and rename and never show revert.
     */
    void setEqUIProperty(EQModel currentEQModel) {
        buttonEqRevert.setVisibility(View.GONE);
        if (currentEQModel.isFactory()) {
            buttonEqDelete.setVisibility(View.GONE);
            buttonEqRename.setVisibility(View.GONE);
            if (currentEQModel.resetEnabled()) {
                buttonEqRevert.setVisibility(View.VISIBLE);
            }
        } else {
            buttonEqDelete.setVisibility(View.VISIBLE);
            buttonEqRename.setVisibility(View.VISIBLE);
        }

    }


    View.OnClickListener listenerEqDelete = v -> {
        if (deviceManager.isDeviceConnected()) {
            showConfirmDeleteDialog();
        } else {
            MainActivity.blinkBottomBar(getActivity());
        }
    };

    /**
     * The lock button toggles the preset lock and stores it for this device name; the info button
     * explains locking. In direct mode both only show the explanation dialog, and never a second
     * copy. While disconnected both blink the bottom bar.
     */
    View.OnClickListener onClickEQLockListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (deviceManager.isDeviceConnected()) {
                if (mDevice.DIRECT_MODE) {
                    if (alertEqOffInDirectMode != null && alertEqOffInDirectMode.isShowing()) {
                        return;
                    }
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.DialogTheme)
                            .setTitle(R.string.direct_mode_eq_disabled_title)
                            .setMessage(R.string.direct_mode_eq_disabled_desc)
                            .setCancelable(true)
                            .setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    alertEqOffInDirectMode = builder.create();
                    alertEqOffInDirectMode.show();
                    return;
                }

                switch (v.getId()) {
                    case R.id.btn_eq_lock_unlock:
                        if (!buttonEqPresetLocking.isSelected()) {
                            buttonEqPresetLocking.setSelected(true);
                            isEqPresetLocked = true;
                        } else {
                            buttonEqPresetLocking.setSelected(false);
                            isEqPresetLocked = false;
                        }
                        PreferencesUtils.setEQPresetLock(getActivity(), mDevice.NAME, isEqPresetLocked);
                        break;
                    case R.id.btn_eq_info: {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.DialogTheme)
                                .setTitle(R.string.locking_selection)
                                .setMessage(R.string.locking_description)
                                .setCancelable(true)
                                .setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                        builder.create();
                        builder.show();
                        break;
                    }
                    default:
                        break;
                }
            } else {
                MainActivity.blinkBottomBar(getActivity());
            }
        }
    };

    /**
     * Slot click on the four-slot layout. An already selected slot is ignored. Otherwise the other
     * slots are cleared and this one selected, the device is told to switch to that profile, and
     * the slot's stored preset is applied, with DEFAULT_EQ entries by slot as defaults. The SXFI
     * slot always reads the usage-0 preset.
     */
    View.OnClickListener onClickEQSlotsListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (deviceManager.isDeviceConnected()) {
                switch (v.getId()) {
                    case R.id.btn_eq_slot1: {
                        if (!buttonEqSlot1.isSelected()) {
                            resetButtons();
                            buttonEqSlot1.setSelected(true);
                            deviceManager.getRemoteManager().setActiveMalcolmProfile(0, MalcolmProfileInformation.PROFILE_TYPE.DEVICE.getValue(), EQ_PROFILE_MODE1);
                            activeEqProfile = EQ_PROFILE_MODE1;
                            setActiveEqPreset(getEqNameFromTag(PreferencesUtils.getEQLastSelected(getActivity(), mDevice.NAME,
                                    activeEqUsage, activeEqProfile, DEFAULT_EQ.get(EQ_PROFILE_MODE1))));
                        }
                        break;
                    }
                    case R.id.btn_eq_slot2: {
                        if (!buttonEqSlot2.isSelected()) {
                            resetButtons();
                            buttonEqSlot2.setSelected(true);
                            deviceManager.getRemoteManager().setActiveMalcolmProfile(0, MalcolmProfileInformation.PROFILE_TYPE.DEVICE.getValue(), EQ_PROFILE_MODE2);
                            activeEqProfile = EQ_PROFILE_MODE2;
                            setActiveEqPreset(getEqNameFromTag(PreferencesUtils.getEQLastSelected(getActivity(), mDevice.NAME,
                                    activeEqUsage, activeEqProfile, DEFAULT_EQ.get(EQ_PROFILE_MODE2))));
                        }
                        break;
                    }
                    case R.id.btn_eq_slot3: {
                        if (!buttonEqSlot3.isSelected()) {
                            resetButtons();
                            buttonEqSlot3.setSelected(true);
                            deviceManager.getRemoteManager().setActiveMalcolmProfile(0, MalcolmProfileInformation.PROFILE_TYPE.DEVICE.getValue(), EQ_PROFILE_MODE3);
                            activeEqProfile = EQ_PROFILE_MODE3;
                            setActiveEqPreset(getEqNameFromTag(PreferencesUtils.getEQLastSelected(getActivity(), mDevice.NAME,
                                    activeEqUsage, activeEqProfile, DEFAULT_EQ.get(EQ_PROFILE_MODE3))));
                        }
                        break;
                    }
                    case R.id.btn_eq_sxfi: {
                        if (!buttonEqSxfi.isSelected()) {
                            resetButtons();
                            buttonEqSxfi.setSelected(true);
                            deviceManager.getRemoteManager().setActiveMalcolmProfile(0, MalcolmProfileInformation.PROFILE_TYPE.DEVICE.getValue(), EQ_PROFILE_SXFI);
                            activeEqProfile = EQ_PROFILE_SXFI;
                            setActiveEqPreset(getEqNameFromTag(PreferencesUtils.getEQLastSelected(getActivity(), mDevice.NAME,
                                    0, activeEqProfile, DEFAULT_EQ.get(EQ_PROFILE_SXFI))));
                        }
                        break;
                    }
                    default:
                }
            } else {
                MainActivity.blinkBottomBar(getActivity());
            }
        }
    };

    /**
     * After a delete, resets every slot whose stored tag shows the deleted name back to its
     * default tag and label. Normal slots are checked for activeEqUsage and again for the usage
     * from isHeadphoneProcessing, where true maps to 1 here. SXFI slots are checked only for usage
     * 0.
     */
    private void removePresetFromSlots(String activeEqPresetName) {
        if (DeviceUtils.isAuris1BLE(mDevice.NAME)) {
            String tag = DEFAULT_EQ.get(2);
            if (activeEqPresetName.equalsIgnoreCase(getEqNameFromTag(PreferencesUtils.getEQLastSelected(getActivity(), mDevice.NAME, activeEqUsage, 0, tag)))) {
                textviewEqSlot1.setText(getEqNameFromTag(tag));
                PreferencesUtils.setEQLastSelected(getActivity(), mDevice.NAME, activeEqUsage, 0, tag);
            }

            if (activeEqPresetName.equalsIgnoreCase(getEqNameFromTag(PreferencesUtils.getEQLastSelected(getActivity(), mDevice.NAME, isHeadphoneProcessing() ? 1 : 0, 0, tag)))) {
                PreferencesUtils.setEQLastSelected(getActivity(), mDevice.NAME, isHeadphoneProcessing() ? 1 : 0, 0, tag);
            }

        } else if (DeviceUtils.isAuris2BLE(mDevice.NAME)) {
            String tag = DEFAULT_EQ_AURIS2.get(0);
            if (activeEqPresetName.equalsIgnoreCase(getEqNameFromTag(PreferencesUtils.getEQLastSelected(getActivity(), mDevice.NAME, activeEqUsage, 0, tag)))) {
                setSlotTextForAuris2(0, getEqNameFromTag(tag));
                PreferencesUtils.setEQLastSelected(getActivity(), mDevice.NAME, activeEqUsage, 0, tag);
            }

            if (activeEqPresetName.equalsIgnoreCase(getEqNameFromTag(PreferencesUtils.getEQLastSelected(getActivity(), mDevice.NAME, isHeadphoneProcessing() ? 1 : 0, 0, tag)))) {
                PreferencesUtils.setEQLastSelected(getActivity(), mDevice.NAME, isHeadphoneProcessing() ? 1 : 0, 0, tag);
            }

            tag = DEFAULT_EQ_AURIS2.get(1);
            if (activeEqPresetName.equalsIgnoreCase(getEqNameFromTag(PreferencesUtils.getEQLastSelected(getActivity(), mDevice.NAME, 0, 1, tag)))) {
                setSlotTextForAuris2(1, getEqNameFromTag(tag));
                PreferencesUtils.setEQLastSelected(getActivity(), mDevice.NAME, 0, 1, tag);
            }
        } else {
            String tag = DEFAULT_EQ.get(0);
            if (activeEqPresetName.equalsIgnoreCase(getEqNameFromTag(PreferencesUtils.getEQLastSelected(getActivity(), mDevice.NAME, activeEqUsage, 0, tag)))) {
                textviewEqSlot1.setText(getEqNameFromTag(tag));
                PreferencesUtils.setEQLastSelected(getActivity(), mDevice.NAME, activeEqUsage, 0, tag);
            }

            if (activeEqPresetName.equalsIgnoreCase(getEqNameFromTag(PreferencesUtils.getEQLastSelected(getActivity(), mDevice.NAME, isHeadphoneProcessing() ? 1 : 0, 0, tag)))) {
                PreferencesUtils.setEQLastSelected(getActivity(), mDevice.NAME, isHeadphoneProcessing() ? 1 : 0, 0, tag);
            }

            tag = DEFAULT_EQ.get(1);
            if (activeEqPresetName.equalsIgnoreCase(getEqNameFromTag(PreferencesUtils.getEQLastSelected(getActivity(), mDevice.NAME, activeEqUsage, 1, tag)))) {
                textviewEqSlot2.setText(getEqNameFromTag(tag));
                PreferencesUtils.setEQLastSelected(getActivity(), mDevice.NAME, activeEqUsage, 1, tag);
            }

            if (activeEqPresetName.equalsIgnoreCase(getEqNameFromTag(PreferencesUtils.getEQLastSelected(getActivity(), mDevice.NAME, isHeadphoneProcessing() ? 1 : 0, 1, tag)))) {
                PreferencesUtils.setEQLastSelected(getActivity(), mDevice.NAME, isHeadphoneProcessing() ? 1 : 0, 1, tag);
            }

            tag = DEFAULT_EQ.get(2);
            if (activeEqPresetName.equalsIgnoreCase(getEqNameFromTag(PreferencesUtils.getEQLastSelected(getActivity(), mDevice.NAME, activeEqUsage, 2, tag)))) {
                textviewEqSlot3.setText(getEqNameFromTag(tag));
                PreferencesUtils.setEQLastSelected(getActivity(), mDevice.NAME, activeEqUsage, 2, tag);
            }

            if (activeEqPresetName.equalsIgnoreCase(getEqNameFromTag(PreferencesUtils.getEQLastSelected(getActivity(), mDevice.NAME, isHeadphoneProcessing() ? 1 : 0, 2, tag)))) {
                PreferencesUtils.setEQLastSelected(getActivity(), mDevice.NAME, isHeadphoneProcessing() ? 1 : 0, 2, tag);
            }

            tag = DEFAULT_EQ.get(3);
            if (activeEqPresetName.equalsIgnoreCase(getEqNameFromTag(PreferencesUtils.getEQLastSelected(getActivity(), mDevice.NAME, 0, 3, tag)))) {
                textviewEqSxfi.setText(getEqNameFromTag(tag));
                PreferencesUtils.setEQLastSelected(getActivity(), mDevice.NAME, 0, 3, tag);
            }
        }
    }

    /**
     * After a rename, every stored tag equal to the old name is replaced by the new one across the
     * slots of the device type, and the labels are refreshed. Reads default to None, so a slot
     * with no stored value is never rewritten. isAccentBLE covers speaker slots 0 to 2 and
     * headphone slots 0 to 3; isAuris2BLE covers speaker slot 0 and headphone slots 0 and 1.
     */
    private void renameSlotButtons(String oldName, String newName) {
        if (DeviceUtils.isAuris1BLE(mDevice.NAME)) {
            String tag = PreferencesUtils.getEQLastSelected(getActivity(), mDevice.NAME, 1, 0, "None");
            if (tag.equals(oldName)) {
                PreferencesUtils.setEQLastSelected(getActivity(), mDevice.NAME, 1, 0, newName);
            }
            tag = PreferencesUtils.getEQLastSelected(getActivity(), mDevice.NAME, 0, 0, "None");
            if (tag.equals(oldName)) {
                PreferencesUtils.setEQLastSelected(getActivity(), mDevice.NAME, 0, 0, newName);
            }
        } else if (DeviceUtils.isAuris2BLE(mDevice.NAME)) {
            String tag = PreferencesUtils.getEQLastSelected(getActivity(), mDevice.NAME, 1, 0, "None");
            if (tag.equals(oldName)) {
                PreferencesUtils.setEQLastSelected(getActivity(), mDevice.NAME, 1, 0, newName);
            }
            for (int i = 0; i <= 1; i++) {
                tag = PreferencesUtils.getEQLastSelected(getActivity(), mDevice.NAME, 0, i, "None");
                if (tag.equals(oldName)) {
                    PreferencesUtils.setEQLastSelected(getActivity(), mDevice.NAME, 0, i, newName);
                }
            }
            setSlotTextForAuris2(1, getEqNameFromTag(PreferencesUtils.getEQLastSelected(getActivity(), mDevice.NAME, 0, 1, DEFAULT_EQ_AURIS2.get(1))));
            setSlotTextForAuris2(0, getEqNameFromTag(PreferencesUtils.getEQLastSelected(getActivity(), mDevice.NAME, activeEqUsage, 0, DEFAULT_EQ_AURIS2.get(0))));
        } else if (DeviceUtils.isAccentBLE(mDevice.NAME)) {
            for (int i = 0; i <= 2; i++) {
                String tag = PreferencesUtils.getEQLastSelected(getActivity(), mDevice.NAME, 1, i, "None");
                if (tag.equals(oldName)) {
                    PreferencesUtils.setEQLastSelected(getActivity(), mDevice.NAME, 1, i, newName);
                }
            }
            for (int i = 0; i <= 3; i++) {
                String tag = PreferencesUtils.getEQLastSelected(getActivity(), mDevice.NAME, 0, i, "None");
                if (tag.equals(oldName)) {
                    PreferencesUtils.setEQLastSelected(getActivity(), mDevice.NAME, 0, i, newName);
                }
            }
            textviewEqSxfi.setText(getEqNameFromTag(PreferencesUtils.getEQLastSelected(getActivity(), mDevice.NAME, 0, 3, DEFAULT_EQ.get(3))));
            textviewEqSlot1.setText(getEqNameFromTag(PreferencesUtils.getEQLastSelected(getActivity(), mDevice.NAME, activeEqUsage, 0, DEFAULT_EQ.get(0))));
            textviewEqSlot2.setText(getEqNameFromTag(PreferencesUtils.getEQLastSelected(getActivity(), mDevice.NAME, activeEqUsage, 1, DEFAULT_EQ.get(1))));
            textviewEqSlot3.setText(getEqNameFromTag(PreferencesUtils.getEQLastSelected(getActivity(), mDevice.NAME, activeEqUsage, 2, DEFAULT_EQ.get(2))));
        }
    }

    /**
     * Delete confirmation. It deletes the custom EQ named activeEqName, clears that name from the
     * slots and then applies the slot's default preset; for example, slot index 1 on a four-slot
     * device gets Movie.
     */
    private void showConfirmDeleteDialog() {

        AlertDialog.Builder builder1 = generatePopUp(getActivity().getString(R.string.delete_eq), getActivity().getString(R.string.delete_eq_confirmation));
        if (builder1 != null) {
            builder1.setPositiveButton(getActivity().getString(R.string.delete), (dialog, id) -> {
                //delete this
                if (eqViewModel != null) {
                    String eqName = activeEqName;
                    eqViewModel.deleteCustomEQbyName(eqName);
                    removePresetFromSlots(eqName);

                    if (DeviceUtils.isAuris1BLE(mDevice.NAME)) {
                        setActivePresetByTag(DEFAULT_EQ.get(2));
                    } else if (DeviceUtils.isAuris2BLE(mDevice.NAME)) {
                        setActivePresetByTag(DEFAULT_EQ_AURIS2.get(activeEqProfile));
                    } else {
                        setActivePresetByTag(DEFAULT_EQ.get(activeEqProfile));
                    }
                }
            });
            builder1.setNegativeButton(getActivity().getString(android.R.string.cancel), (dialog, id) -> dialog.cancel());
            AlertDialog alertConfirmDelete = builder1.create();
            alertConfirmDelete.show();
        }
    }

    /**
     * Revert confirmation. It triggers the view model reset and saves the current gains and preamp
     * as the last send. mTempGain is then rebuilt from DefaultEQValues and queued with a preamp of
     * 0, without the duplicate check that setMalcolmHandler applies.
     */
    private void showConfirmRevertDialog() {
        AlertDialog.Builder builder = generatePopUp(getActivity().getString(R.string.revert_eq), getActivity().getString(R.string.revert_eq_message));
        if (builder != null) {
            builder.setPositiveButton(getActivity().getString(R.string.revert), (dialog, id) -> {
                //do the revert
                if (eqViewModel != null) {
                    eqViewModel.triggerReset();
                    //replace with factory setting for screen

                    EQModel currentEQ = eqViewModel.getSelectedEQ().getValue();
                    try {
                        mPrevGain = new ArrayList<Float>(mTempGain);
                        prevPreamp = currentEQ.preamp;
                        mTempGain.clear();
                        float[][] factoryEQs = DefaultEQValues.getStandAloneEq();
                        String[] factoryEQTags = DefaultEQValues.getStandAloneEqTag();
                        String tag = currentEQ.getTag();
                        // The current tag is looked up in the stand-alone tag array, taking the
                        // first occurrence for headphone usage and the last for speaker usage; a
                        // tag listed once gives the same index either way. A tag that is missing
                        // gives index -1, the array access throws, the catch prints it and nothing
                        // is sent.
                        float[] gains = factoryEQs[currentEQ.getUsage() == 0 ? Arrays.asList(factoryEQTags).indexOf(tag) : Arrays.asList(factoryEQTags).lastIndexOf(tag)];
                        for (Float value: gains) {
                            mTempGain.add(value);
                        }

                        ArrayList<Float> gainList = new ArrayList<Float>(mTempGain);
                        gainList.add((float)0.0);

                        if (null != mHandler) {
                            Object[] objParams = new Object[1];
                            objParams[0] = (Object) gainList;
                            mHandler.removeMessages(MSG_SET_MALCOLM_PARAM);
                            mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_MALCOLM_PARAM, objParams), 300);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            builder.setNegativeButton(getActivity().getString(android.R.string.cancel), (dialog, id) -> dialog.cancel());
            AlertDialog alertConfirmRevert = builder.create();
            alertConfirmRevert.show();
        }

    }

    /**
     * Rename. The dialog is prefilled with the selected EQ's name. A new name that is not blank,
     * differs ignoring case and is not already in the spinner becomes both name and tag on the
     * selected EQ and on every listed EQ with the old name, so both usages follow. Slot tags are
     * updated, and isAdded makes the next rebuild select the new name. A name already taken offers
     * a retry that opens the dialog again.
     */
    View.OnClickListener listenerEqRename = v -> {
        if (deviceManager.isDeviceConnected()) {
            AlertDialog.Builder builder = generatePopUpWithInput(getString(R.string.rename_eq), "");
            EQModel eqModel = eqViewModel.getSelectedEQ().getValue();
            String name = eqModel.name;
            edittextPresetName.setText(name);
            edittextPresetName.setSelection(0, edittextPresetName.length());
            edittextPresetName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    // Posting the request lets the keyboard appear once focus has actually settled
                    // on the field.
                    edittextPresetName.post(new Runnable() {
                        @Override
                        public void run() {
                            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.showSoftInput(edittextPresetName, InputMethodManager.SHOW_IMPLICIT);
                        }
                    });

                }
            });

            builder.setPositiveButton(getString(android.R.string.ok), (dialog, id) -> {
                String newEqName = edittextPresetName.getText().toString();
                if (!name.equalsIgnoreCase(newEqName) && !newEqName.trim().isEmpty()) {
                    boolean isExisting = isExisting(newEqName.trim());
                    if (!isExisting) {
                        EQModel currentEQ = eqViewModel.getSelectedEQ().getValue();

                        currentEQ.name = newEqName;
                        currentEQ.tag = newEqName;
                        this.newEqName = newEqName;
                        isAdded = true;
                        eqViewModel.update(currentEQ);
                        List<EQModel> list = eqViewModel.getAllEQs().getValue();
                        for (int i = 0; i < list.size(); i++) {
                            if (list.get(i).getName().equalsIgnoreCase(name)) {
                                list.get(i).setTag(newEqName);
                                list.get(i).setName(newEqName);
                                eqViewModel.update(list.get(i));
                            }
                        }
                        renameSlotButtons(name, newEqName);
                    } else {
                        //handle_duplicate
                        AlertDialog.Builder builder2 = new AlertDialog.Builder(getActivity(), R.style.DialogTheme).setCancelable(false);
                        builder2.setMessage(getString(R.string.duplicate_title));
                        builder2.setTitle(getString(R.string.duplicate_desc));
                        builder2.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        }).setPositiveButton(getString(R.string.retry), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                                buttonEqRename.callOnClick();
                            }
                        });
                        builder2.show();
                    }
                }});
            builder.setNegativeButton(getString(android.R.string.cancel), (dialog, id) -> dialog.cancel());
            AlertDialog alertAddEq = builder.create();
            alertAddEq.show();
            edittextPresetName.requestFocus();
        } else {
            MainActivity.blinkBottomBar(getActivity());
        }
    };

    public View.OnClickListener listenerEqRevert = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (deviceManager.isDeviceConnected()) {
                showConfirmRevertDialog();
            } else {
                MainActivity.blinkBottomBar(getActivity());
            }
        }
    };

    /**
     * Match copies the active curve onto the stored preset of the other usage for the same slot:
     * its preamp and gains are stored, the other graph is redrawn, and a V2 send for that target
     * usage (0 headphone, 1 speaker) is queued. A missing target preset skips all of these steps.
     */
    private void showEqMatchingDialog() {
        try {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity(), R.style.DialogTheme);
            View dialogView = View.inflate(getActivity(), R.layout.custom_dialog_eq_matching, null);
            dialogBuilder.setView(dialogView);
            AlertDialog alertEqMatching = dialogBuilder.create();
            alertEqMatching.setCancelable(false);
            alertEqMatching.show();

            final TextView buttonApply = dialogView.findViewById(R.id.btn_apply);
            final TextView buttonCancel = dialogView.findViewById(R.id.btn_cancel);

            buttonApply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertEqMatching.dismiss();
                    ArrayList<Float> currentGains = new ArrayList<>();
                    EQModel currentEQ = eqViewModel.getSelectedEQ().getValue();
                    if (activeEqUsage == 1) {
                        float[] channels = eqGraphSpeaker.getEQGains();
                        for (float value : channels) {
                            currentGains.add(value);
                        }
                        String eqName = PreferencesUtils.getEQLastSelected(getActivity(), mDevice.NAME, 0, activeEqProfile,
                                DeviceUtils.isAuris2BLE(mDevice.NAME) ? DEFAULT_EQ_AURIS2.get(activeEqProfile) : DEFAULT_EQ.get(activeEqProfile));

                        EQModel selectEQ = eqViewModel.getEQByTag(0, eqName);
                        //sync headphones as well
                        if (selectEQ != null) {
                            selectEQ.setPreamp(currentEQ.preamp);
                            selectEQ.setChannels(currentGains);
                            eqViewModel.update(selectEQ);

                            setEqGraphGainFor(0, eqGraphSpeaker.getEQGains());

                            try {
                                if (null != mHandler) {
                                    Object[] objParams = new Object[4];
                                    objParams[0] = 0;
                                    objParams[1] = activeEqProfile;
                                    objParams[2] = (Object) currentEQ.preamp;
                                    objParams[3] = (Object) eqGraphSpeaker.getEQGains();
                                    mHandler.removeMessages(MSG_SET_MALCOLM_PARAM_V2);
                                    mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_MALCOLM_PARAM_V2, objParams), 300);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }

                    } else {
                        float[] channels = eqGraphHeadphones.getEQGains();
                        for (float value : channels) {
                            currentGains.add(value);
                        }
                        String eqName = PreferencesUtils.getEQLastSelected(getActivity(), mDevice.NAME, 1, activeEqProfile,
                                DeviceUtils.isAuris2BLE(mDevice.NAME) ? DEFAULT_EQ_AURIS2.get(activeEqProfile) : DEFAULT_EQ.get(activeEqProfile));

                        EQModel selectEQ = eqViewModel.getEQByTag(1, eqName);
                        //sync speaker as well
                        if (selectEQ != null) {
                            selectEQ.setPreamp(currentEQ.preamp);
                            selectEQ.setChannels(currentGains);
                            eqViewModel.update(selectEQ);

                            setEqGraphGainFor(1, eqGraphHeadphones.getEQGains());

                            try {
                                if (null != mHandler) {
                                    Object[] objParams = new Object[4];
                                    objParams[0] = 1;
                                    objParams[1] = activeEqProfile;
                                    objParams[2] = (Object) currentEQ.preamp;
                                    objParams[3] = (Object) eqGraphHeadphones.getEQGains();
                                    mHandler.removeMessages(MSG_SET_MALCOLM_PARAM_V2);
                                    mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_MALCOLM_PARAM_V2, objParams), 300);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });
            buttonCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertEqMatching.dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public View.OnClickListener listenerEQMatch = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (deviceManager.isDeviceConnected()) {
                showEqMatchingDialog();
            } else {
                MainActivity.blinkBottomBar(getActivity());
            }
        }
    };

    /**
     * Shared by New and Duplicate. The field is prefilled with the first free numbered form of the
     * new_preset string. On OK a unique name that is not blank either creates a new EQ, or
     * duplicates the selected EQ for the active usage and the slot's stored preset for the other
     * usage under the same name. A blank name closes the dialog with no effect, and a name already
     * taken offers a retry.
     */
    View.OnClickListener listenerEqAdd = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (deviceManager.isDeviceConnected()) {

                boolean isCreateNew = view.getId() == R.id.btn_eq_new ? true : false;

                AlertDialog.Builder builder = generatePopUpWithInput((isCreateNew ? getString(R.string.add_new_eq) : getString(R.string.duplicate_eq)), "");
                Log.d(TAG, "Add Preset");

                String duplicate = getString(R.string.new_preset);
                int idx = findFirstIdxForNewPreset(duplicate);
                String newName = duplicate;
                if (idx != 0) {
                    newName = newName + " " + idx;
                }


                edittextPresetName.setText(newName);
                edittextPresetName.setSelection(0, edittextPresetName.length());
                edittextPresetName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View view, boolean hasFocus) {
                        edittextPresetName.post(new Runnable() {
                            @Override
                            public void run() {
                                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.showSoftInput(edittextPresetName, InputMethodManager.SHOW_IMPLICIT);
                            }
                        });

                    }
                });

                builder.setPositiveButton(getString(android.R.string.ok), (dialog, id) -> {
                    String newName1 = edittextPresetName.getText().toString();
                    if (newName1.trim().isEmpty())
                        return;
                    boolean isExisting = isExisting(newName1.trim());
                    if (!isExisting) {
                        if (eqViewModel != null) {
                            //adding a new preset will flip the focus - so passing to the util so it does not have to get the value from the view.
                            newEqName = newName1;
                            if (isCreateNew) {
                                eqViewModel.newEQ(newName1);
                            } else {
                                EQModel currentEQ = eqViewModel.getSelectedEQ().getValue();
                                // Duplicate creates two EQs with the same name, one per usage, so
                                // the new preset exists for both speaker and headphone. The other
                                // usage's copy starts from that usage's stored preset for the
                                // current slot.
                                eqViewModel.duplicateEQ(newName1, currentEQ.tag, activeEqUsage);
                                int newUsage = activeEqUsage == 1 ? 0 : 1;
                                String selected_EQ = PreferencesUtils.getEQLastSelected(getActivity(), mDevice.NAME, newUsage, activeEqProfile,
                                        DeviceUtils.isAuris2BLE(mDevice.NAME) ? DEFAULT_EQ_AURIS2.get(activeEqProfile) : DEFAULT_EQ.get(activeEqProfile));
                                eqViewModel.duplicateEQ(newName1, selected_EQ, newUsage);
                            }
                            // Setting isAdded makes the next list rebuild select the entry named
                            // newEqName.
                            isAdded = true;
                            eqViewModel.getAllEQs().observe(EqualizerView.this, mObserverAllEQModels);
                            return;
                        }
                    }
                    //handle_duplicate
                    AlertDialog.Builder builder2 = new AlertDialog.Builder(getActivity(), R.style.DialogTheme).setCancelable(false);
                    builder2.setMessage(getString(R.string.duplicate_title));
                    builder2.setTitle(getString(R.string.duplicate_desc));
                    builder2.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    }).setPositiveButton(getString(R.string.retry), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                            view.callOnClick();
                        }
                    });
                    builder2.show();
                });
                builder.setNegativeButton(getString(android.R.string.cancel), (dialog, id) -> dialog.cancel());
                AlertDialog alertAddEq = builder.create();
                alertAddEq.show();
                edittextPresetName.requestFocus();

            } else {
                MainActivity.blinkBottomBar(getActivity());
            }
        }
    };

    /**
     * Returns 0 when the spinner lacks the exact base name, and the caller then uses the base name
     * alone. Otherwise it returns the smallest n from 1 up whose "base n" form is absent; for
     * example, with base and base 1 present it returns 2.
     */
    private int findFirstIdxForNewPreset(String des) {
        List<String> items = new ArrayList<String>();
        for (int i =0; i<eqSpinnerAdapter.getCount(); i++) {
            String name = eqSpinnerAdapter.getItem(i);
            if (name.contains(des)) {
                items.add(name);
            }
        }

        if (!items.contains(des)) {
            return 0;
        }

        int idx = 1;
        while(items.contains(des+" "+idx)) {
            idx++;
        }

        return idx;
    }

    /**
     * Plain title and message builder; callers add the buttons.
     */
    private AlertDialog.Builder generatePopUp(String dialogTitle, String desc) {
            AlertDialog.Builder dialog  = new AlertDialog.Builder(getContext(), R.style.DialogTheme);
            dialog.setTitle(dialogTitle);
            dialog.setMessage(desc);
            return dialog;
    }

    /**
     * Builds a dialog that cannot be cancelled, holding a new EditText with margins. Each call
     * replaces edittextPresetName, which the caller then fills and reads.
     */
    AlertDialog.Builder generatePopUpWithInput(String dialogTitle, String okButtonLabel) {
        AlertDialog.Builder dialog  = new AlertDialog.Builder(getContext(), R.style.DialogTheme).setCancelable(false);
        dialog.setTitle(dialogTitle);
        edittextPresetName = new EditText(getContext());

        FrameLayout container = new FrameLayout(getContext());

        FrameLayout.LayoutParams params = new  FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = getResources().getDimensionPixelSize(R.dimen.text_box_padding);
        params.leftMargin = getResources().getDimensionPixelSize(R.dimen.text_box_padding);
        params.rightMargin = getResources().getDimensionPixelSize(R.dimen.text_box_padding);

        edittextPresetName.setLayoutParams(params);
        edittextPresetName.setTextColor(getResources().getColor(R.color.main_text));
        container.addView(edittextPresetName);

        dialog.setView(container);
        return dialog;
}


/**
 * Case-insensitive check against every spinner entry, custom and factory names alike.
 */
private boolean isExisting(String newName) {
    Log.d(TAG, " Check Name Exists ; list size = " + eqSpinnerAdapter.getCount());
    Log.d(TAG, " checkNameExists " + newName);
    int i;
    for (i = 0; i<eqSpinnerAdapter.getCount(); i++) {
        String name = eqSpinnerAdapter.getItem(i);
        if (name.equalsIgnoreCase(newName)) {
            return true;
        }
    }

    return false;
}




    /**
     * A Handler created without a Looper argument uses the Looper of the thread that created it,
     * here the thread that built the fragment. Code 0 sends an ArrayList of gains followed by the
     * preamp. Code 1 sends a float array with a preamp for the speaker or headphone genre given by
     * the type.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SET_MALCOLM_PARAM: {
                    try {
                        if (null != eqViewModel) {
                            Object objParams[] = (Object[]) msg.obj;
                            ArrayList<Float> gains = (ArrayList<Float>) objParams[0];
                            eqViewModel.setEQMalcolParam(gains, null);
                            Log.d(TAG, "MSG_SET_MALCOLM_PARAM");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
                case MSG_SET_MALCOLM_PARAM_V2: {
                    try {
                        if(null!=eqViewModel) {
                            Object objParams[] = (Object[]) msg.obj;
                            int type = (int) objParams[0];
                            int mode = (int) objParams[1];
                            float preamp = (float) objParams[2];
                            float[] gains = (float[]) objParams[3];

                            // Type 1 selects the current-speaker genre and anything else the
                            // current-headphone genre. The first argument is the genre shifted
                            // left one bit with virt in bit 0; virt is 0, so a genre value g goes
                            // out as 2g, for example 3 becomes 6.
                            int genre = type == 1 ? MalcolmProfileInformation.GENRE_OUTPUT_TYPE.CURRENT_SPEAKER.getValue() :
                                    MalcolmProfileInformation.GENRE_OUTPUT_TYPE.CURRENT_HEADPHONE.getValue();

                            int modenum = 0;
                            int virt = 0;
                           eqViewModel.setEQMalcolParamV2(genre << 1 | virt, modenum, preamp, gains);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
                default: break;
            }
        }
    };

    /**
     * Queues the current mTempGain for the device. Each call increases mCounter, and every ninth
     * call also stores the gains. An unchanged curve and preamp are then skipped. Otherwise the
     * ten gains plus preamp replace any pending code 0 message and are sent 300 ms later, so a
     * fast drag reaches the device only when updates pause.
     */
    private synchronized void setMalcolmHandler() {
        try {
            Log.d(TAG, "[setMalcolmHandler]");
            if (eqViewModel == null || mTempGain == null) {
                return;
            }

            mCounter++;

            EQModel currentEQ = eqViewModel.getSelectedEQ().getValue();
            if ((mCounter % EQ_CLOUD_UPDATE_PERIOD) == 0) {
                currentEQ.setChannels(mTempGain);
                eqViewModel.update(currentEQ);
            }

            try {
                if (mTempGain.equals(mPrevGain) && prevPreamp == currentEQ.preamp) return;
                mPrevGain = new ArrayList<Float>(mTempGain);
                prevPreamp = currentEQ.preamp;

                ArrayList<Float> gains = new ArrayList<Float>(mTempGain);
                gains.add(currentEQ.preamp);

                if (null != mHandler) {
                    Object[] objParams = new Object[1];
                    objParams[0] = (Object) gains;
                    mHandler.removeMessages(MSG_SET_MALCOLM_PARAM);
                    mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_MALCOLM_PARAM, objParams), 300);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
