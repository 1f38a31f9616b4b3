/*
 * Shows and edits the equalizer for the connected device, using two profile slots: mode1 at index
 * 0 and SXFI at index 1. The spinner lists custom preset names and then factory names. Choosing a
 * preset looks up its EQModel, stores that model's UUID on the shared selected sound experience,
 * and saves the preset's tag per device and slot in preferences. It then posts the gains plus the
 * preamp to a Handler, which hands them to the view model after 300 ms. Broadcasts from the device
 * logic refresh the on/off switch, the slot buttons and the active profile. The graph and the
 * sliders share mTempGain as the working gain list. onResume registers the receiver and the
 * observers, and onPause removes them again.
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

@Deprecated
public class EqualizerView_Auris2 extends SoundExperienceItemFragment implements Toolbar.OnMenuItemClickListener {

  /**
   * Log tag for every Log.d call in this class. It is an instance field, not a static one.
   */
  private final String TAG = "SoundExperienceItem.EqualizerView";

  /**
   * Slot indices. They also index DEFAULT_EQ_AURIS2, and they are passed as the profile argument
   * to setActiveMalcolmProfile and to PreferencesUtils.get/setEQLastSelected.
   */
  public static final int       EQ_PROFILE_MODE1        = 0;
  public static final int       EQ_PROFILE_SXFI         = 1;

  //Order of the preference list is important mode1(earlier) -> SXFI (later)
  public static final ArrayList<String> DEFAULT_EQ_AURIS2  = new ArrayList<String>() {
    {
      // Default tags per slot: index 0 (mode1) gets "FootstepEnhancer" and index 1 (SXFI) gets
      // "Flat". These are tags, not display names, so they go through getEqNameFromTag before they
      // reach a label or the spinner.
      add("FootstepEnhancer");
      add("Flat");
    }
  };

  /**
   * Set in onActivityCreated. Most click and touch handlers call isDeviceConnected on it without a
   * null check, so they depend on that setup having run first.
   */
  private SbxDeviceManager deviceManager;
  /**
   * Device snapshot taken in onActivityCreated. NAME is the preference key for last-selected
   * presets. The DIRECT_MODE, EQ_ENABLED, SUPER_XFI and profile-index flags drive the UI.
   */
  private SbxDevice mDevice;

  // Viewmodel to be used by Equalizer only
  private EqualizerViewModel eqViewModel;
  /**
   * Obtained with ViewModelProviders.of(getActivity()), so it is scoped to the activity and shared
   * with other fragments. eqViewModel is scoped to this fragment alone.
   */
  private SelectedSoundExperienceViewModel selectedSoundExperienceViewModel;

  private ImageView switchEqOnoff;
  private ImageView buttonEqPresetLocking;
  private ImageView buttonEqPresetLockingInfo;
  private ImageView buttonEqDelete;
  ImageView buttonEqRename;
  private ImageView buttonEqRevert;
  private ImageView buttonEqMatch;
  ImageView buttonEqNew, buttonEqDuplicate;
  /**
   * Cover view brought to front over the EQ controls. It is VISIBLE while EQ is off and GONE while
   * EQ is on. Its touch listener returns true, so it swallows touches meant for the controls
   * underneath.
   */
  private View eqControls;
  private View controlsEqSlots;
  private View buttonEqSxfi;
  private TextView textviewEqSxfi;
  private View buttonEqSlot1;
  private TextView textviewEqSlot1;
  private TextView textviewHpVirtualization;

  private Spinner eqSpinner = null;

  private ImageView eqSpinnerIcon;

  /**
   * Holds display names in the same order as eqNameList. That order lets onItemSelected map
   * spinner position i straight to eqNameList.get(i).
   */
  ArrayAdapter<String> eqSpinnerAdapter;
  private EQGraphView eqGraphSpeaker = null;
  private EQGraphView eqGraphHeadphones = null;
  private View graphLegendEqSpeaker, graphLegendEqHeadphone;
  private View legendEqSpeaker, legendEqHeadphone;

  /**
   * Slider maximum of 9, used for both bass and preamp. MAX_TREBLE is the treble slider's maximum.
   */
  private int MAX_BASS = 9;
  private int MAX_TREBLE = 9;

  private SlideSeekBarView sliderPreamp = null;
  private SlideSeekBarView sliderBass = null;
  private SlideSeekBarView sliderTreble = null;

  // Dialogue
  private EditText edittextPresetName;

  // * flag indicates the status of binding if adequately been used to listen
  // from data changes
  private boolean isBroadcastListenerRegistered = false;

  // * indicate the Equalizer Profile now being in focus, 0 for profile1, 1 for
  // profile2, and so on...
  private int activeEqProfile = EQ_PROFILE_MODE1;
  /**
   * Latest EQ list. It is set synchronously from getEQList in onActivityCreated and replaced on
   * each LiveData change. setActiveEqPreset and onResume search it by usage and name.
   */
  private List<EQModel> allEqModels;
  /**
   * Factory name lists, filled once by initFactoryEqList. They are appended after the sorted
   * custom names in this order: special, normal, GMM, game titles.
   */
  private List<String> factoryEqSpecialList;
  private List<String> factoryEqNormalList;
  private List<String> factoryEqGMMList;
  private List<String> factoryEqGameTitleList;
  /**
   * Name typed in the add or rename dialog. When isAdded is true, the next list change selects
   * this name and then clears isAdded.
   */
  private String newEqName;
  private String lastSelectedEqName;
  /**
   * Display name of the preset currently shown, set by mSelectedEQObserver. Spinner selection and
   * the delete dialog read it. It starts empty so that onResume's isEmpty check holds.
   */
  private String activeEqName = "";
  boolean isAdded = false;
  /**
   * Working gains for the ten bands. onActivityCreated seeds them with 0..9 so that set(1) and
   * set(8) from the sliders are valid. Graph edits, slider sync, preset selection and revert then
   * replace them. Index 1 is bass and index 8 (size minus 2) is treble.
   */
  private ArrayList<Float> mTempGain = new ArrayList<>();
  /**
   * Last gains and preamp posted to the Handler. A send with identical values is skipped.
   */
  private ArrayList<Float> mPrevGain = new ArrayList<>();
  private float prevPreamp = 0;
  List<String> eqNameList = new ArrayList<>();
  private boolean isEqEnabled = false;

  /**
   * Set to 0 wherever it is written in this class. Graph edits are forwarded only while it is 0.
   */
  private int activeEqUsage = 0;
  /**
   * EQ on/off as last read from the selected sound experience. A switch click sends !lastState and
   * then shows the refreshed value.
   */
  private boolean lastState = false;

  /**************************************************
   =================== Listeners BEGIN =======================
   **************************************************/
  Observer<List<EQModel>> mObserverAllEQModels = new Observer<List<EQModel>>() {
    // Rebuilds the spinner from a new EQ list. Custom names (non-factory, usage 0) come first,
    // sorted case-insensitively, followed by the factory lists. For example, custom "rock mix" and
    // "Bass" give "Bass", "rock mix", then the special list's three localized names, and so on.
    @Override
    public void onChanged(List<EQModel> eqModels) {
      Log.d(TAG, "eqViewModel onChanged ");
      allEqModels = eqModels;
      eqNameList.clear();
      eqSpinnerAdapter.clear();
      List<String> temp = new ArrayList<>();
      // Factory models and any usage other than 0 are left out of the custom part. Factory entries
      // come only from the prebuilt lists.
      for (int i = 0; i < eqModels.size(); i++) {
        if (!eqModels.get(i).isFactory()
            && eqModels.get(i).getUsage() == 0) {
          temp.add(eqModels.get(i).getName());
        }
      }
      // ArrayList.addAll throws NullPointerException on a null list. If a factory list is not
      // built yet, the error is printed and the names appended so far are kept.
      try {
        Collections.sort(temp, String.CASE_INSENSITIVE_ORDER);
        eqNameList.addAll(temp);
        eqNameList.addAll(factoryEqSpecialList);
        eqNameList.addAll(factoryEqNormalList);
        eqNameList.addAll(factoryEqGMMList);
        eqNameList.addAll(factoryEqGameTitleList);
      } catch (Exception ex) {
        ex.printStackTrace();
      }
      eqSpinnerAdapter.addAll(eqNameList);
      // After an add or rename, selects the new name as soon as it appears. If nothing matches,
      // isAdded is still cleared.
      if (isAdded) {
        for (int i = 0; i < eqNameList.size(); i++) {
          if (eqNameList.get(i).equalsIgnoreCase(newEqName)) {
            setActiveEqPreset(eqNameList.get(i));
            break;
          }
        }
        isAdded = false;
      }
      eqSpinnerAdapter.notifyDataSetChanged();
      // clear() drops the spinner's selection, so the active name is reselected without firing the
      // item listener.
      setActiveEqSpinner(activeEqName);
    }

  };

  AdapterView.OnItemSelectedListener mOnItemSelectedListener = new AdapterView.OnItemSelectedListener() {

    // Runs only for user picks while connected. setActiveEqSpinner detaches this listener for
    // programmatic selections, which keeps them from sending presets back to the device.
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
      if (deviceManager.isDeviceConnected()) {
        Log.d(TAG, "mOnItemSelectedListener onItemSelected i " + String.valueOf(i));
        setActiveEqPreset(eqNameList.get(i));
      }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
  };

  private BroadcastReceiver mIntentActionReceiver = new BroadcastReceiver() {
    // Dispatches on the action string. Only actions added in registerMainIntentReceiver arrive
    // here.
    public void onReceive(final Context context, Intent intent) {
      final String action = intent.getAction();
      Log.d(TAG, " Received action " + action);
      // On an output-target change, usage goes back to 0, the slot buttons are re-evaluated and
      // the headphone colors are reapplied.
      if (action.equals("com.fennolor.logic.sbxapplogic.action.REFRESH_OUTPUT_TARGET")) {
        Log.d(TAG, "ACTION_REFRESH_OUTPUT_TARGET");
        if (deviceManager != null && deviceManager.isDeviceConnected()) {
          activeEqUsage = 0;
          updateSlotButtons();
          setActiveEqGraph();
        }
      } else if (action.equals("com.fennolor.logic.sbxapplogic.action.REFRESH_HW_BUTTON")) {
        Log.d(TAG, "[ACTION_REFRESH_HW_BUTTON]");
        updateSlotButtons();
        updateEqPresetSpinner();

      } else if (action.equals("com.fennolor.logic.sbxapplogic.action.REFRESH_MALCOLM_ACTIVE_PROFILE")) {
        /* Update UI based on malcolm variables */
        switchEqOnoff.setSelected(mDevice.EQ_ENABLED);
        isEqEnabled = mDevice.EQ_ENABLED;
        eqControls.setVisibility((isEqEnabled) ? View.GONE : View.VISIBLE);

        SoundExperienceModel se = selectedSoundExperienceViewModel.getSelected().getValue();
        resetButtons();
        // The profile index comes from the device, and the following switch relies on it being 0
        // or 1.
        activeEqProfile = mDevice.MALCOLM_ACTIVE_PROFILE_INDEX;
        if (DeviceUtils.isAuris2BLE(mDevice.NAME)) {
          String activePresetTag = null;
          switch (activeEqProfile) {
            case EQ_PROFILE_MODE1:
              buttonEqSlot1.setSelected(true);
              // For profile 0 with nothing saved, the tag is "FootstepEnhancer". It is shown as
              // the R.string.footstep_enhancer text.
              activePresetTag = PreferencesUtils.getEQLastSelected(getActivity(), mDevice.NAME, 0, activeEqProfile,
                      DEFAULT_EQ_AURIS2.get(EQ_PROFILE_MODE1));
              break;

            case EQ_PROFILE_SXFI:
              buttonEqSxfi.setSelected(true);
              activePresetTag = PreferencesUtils.getEQLastSelected(getActivity(), mDevice.NAME, 0, activeEqProfile,
                      DEFAULT_EQ_AURIS2.get(EQ_PROFILE_SXFI));
              break;
            default:
              activePresetTag = "Flat";
              break;
          }
          // Moves the spinner without firing onItemSelected, so nothing is sent back to the device
          // here.
          setActiveEqSpinner(getEqNameFromTag(activePresetTag));
        }

        // This runs for every device, not only inside the isAuris2BLE branch.
        // A profile index from the device other than 0 or 1 falls back to "Flat".
        String activePresetTag = PreferencesUtils.getEQLastSelected(getActivity(), mDevice.NAME, 0, activeEqProfile,
                (activeEqProfile == EQ_PROFILE_MODE1 || activeEqProfile == EQ_PROFILE_SXFI)
                        ? DEFAULT_EQ_AURIS2.get(activeEqProfile) : "Flat");
        // Loads the usage-0 model for the slot's tag, then stores its UUID as the EQ of the
        // selected sound experience and saves that.
        EQModel eqModel = eqViewModel.getEQByTag(0, activePresetTag);
        se.setEqId(eqModel.getUUID());
        eqViewModel.update(se);

        // Reads channels 0..9 into the graph, so the model needs at least ten channels or get(i)
        // throws.
        float[] gains = new float[10];
        for (int i = 0; i < gains.length; i++) {
          gains[i] = eqModel.getChannels().get(i);
        }
        setEqGraphGainFor(0, gains);
        sliderPreamp.setProgress(Math.round(eqModel.getPreamp()));
        // Sliders take bass from channel 1 and treble from channel 8, rounded. For example, 3.6
        // shows as 4.
        sliderBass.setProgress(Math.round(eqModel.getChannels().get(1)));
        sliderTreble.setProgress(Math.round(eqModel.getChannels().get(8)));
        // Updating the selected-EQ LiveData triggers mSelectedEQObserver, which refreshes labels,
        // buttons and the icon.
        eqViewModel.querySelectedEQ(eqModel.getUUID());
      } else if (action.equals("com.fennolor.logic.sbxapplogic.action.REFRESH_EFFECT_DATA")) {
        // Refreshes only the switch and the cover from EQ_ENABLED. Presets are untouched.
        switchEqOnoff.setSelected(mDevice.EQ_ENABLED);
        isEqEnabled = mDevice.EQ_ENABLED;
        eqControls.setVisibility((isEqEnabled) ? View.GONE : View.VISIBLE);

      } else if (action.equals("com.fennolor.logic.sbxapplogic.action.ACTION_MALCOLM_PROFILE_DATA_V2_UPDATED")) {
        // The payload is a serialized list under "BUNDLE_EXTRA"/"DATA". Entries 0..5 are ints, and
        // entries 6..8 are arrays present only when channelLen > 0. A wrong type or size throws a
        // ClassCastException or an index error, which the catch prints.
        try {
          if (intent.getExtras() != null) {
            Bundle extrasBundle = intent.getBundleExtra("BUNDLE_EXTRA");
            ArrayList<Object> data = (ArrayList<Object>) extrasBundle.getSerializable("DATA");
            int index = (int) data.get(0);
            int profile = (int) data.get(1);
            int profileType = (int) data.get(2);
            int targetDevice = (int) data.get(3);
            int preamp = (int) data.get(4);
            int channelLen = (int) data.get(5);
            int[] isEqParamUpdated = null, isConvParamUpdated = null;
            float[] isResetProfile = null;
            if (channelLen > 0) {
              isEqParamUpdated = ((int[]) data.get(6));
            }

            if (channelLen > 0) {
              isConvParamUpdated = ((int[]) data.get(7));
            }

            if (channelLen > 0) {
              isResetProfile = ((float[]) data.get(8));
            }

            if (isResetProfile != null && isResetProfile != null) {
              ArrayList<Float> gains = new ArrayList<>();
              for (int i = 0; i < isResetProfile.length; i++) {
                gains.add(isResetProfile[i]);
              }
            }
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      } else if (action.equals("com.fennolor.logic.sbxapplogic.action.REFRESH_SETTINGS")) {
        // Re-reads the on/off state from the selected sound experience.
        Log.d(TAG, "[ACTION_REFRESH_SETTINGS]");
        refreshEqSwitchView();
      }
    }
  };

  private View.OnClickListener mOnClickedListener = new View.OnClickListener() {
    @Override
    public void onClick(View view) {
      Log.d(TAG, "onclick");
      // The click is handled only for the EQ switch. While disconnected, the switch is restored to
      // lastState and the bottom bar blinks.
      if (deviceManager.isDeviceConnected()) {
        int id = view.getId();
        if (id == R.id.switch_equalizer) {
          // In direct mode, EQ cannot be toggled, and a dialog explains why. The dialog is kept in
          // alertEqOffInDirectMode so other code can dismiss it.
          if(mDevice.DIRECT_MODE) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.DialogTheme)
                    .setTitle(R.string.direct_mode_eq_disabled_title)
                    .setMessage(R.string.direct_mode_eq_disabled_desc)
                    .setCancelable(true)
                    .setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                      @Override
                      public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                      }
                    });
            alertEqOffInDirectMode = builder.create();
            alertEqOffInDirectMode.show();
          }else {
            // Leaving direct mode closes any explanation dialog still on screen before toggling.
            if( alertEqOffInDirectMode != null && alertEqOffInDirectMode.isShowing()) {
              alertEqOffInDirectMode.dismiss();
            }
            // setEqEnable writes the persisted model first and then re-reads lastState, so the
            // next line shows the saved state.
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

  // === for Eq Preset Slots ===
  View.OnClickListener onClickEQSlotsListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      // A slot click acts only if that slot is not already selected, which avoids resending the
      // same profile.
      if (deviceManager.isDeviceConnected()) {
        int id = v.getId();
        if (id == R.id.btn_eq_sxfi_Auris2) {
          if (!buttonEqSxfi.isSelected()) {
            resetButtons();
            buttonEqSxfi.setSelected(true);
            // Tells the device to switch to the SXFI profile with the DEVICE profile type, then
            // loads that slot's last preset.
            deviceManager.getRemoteManager().setActiveMalcolmProfile(0, MalcolmProfileInformation.PROFILE_TYPE.DEVICE.getValue(), EQ_PROFILE_SXFI);
            activeEqProfile = EQ_PROFILE_SXFI;
            // Example: SXFI with no saved tag gives "Flat", which maps to the R.string.flat name,
            // which is then applied by name.
            setActiveEqPreset(getEqNameFromTag(PreferencesUtils.getEQLastSelected(getActivity(), mDevice.NAME, 0, activeEqProfile, DEFAULT_EQ_AURIS2.get(activeEqProfile))));
          }
        } else if (id == R.id.btn_eq_slot1_Auris2) {
          if (!buttonEqSlot1.isSelected()) {
            resetButtons();
            buttonEqSlot1.setSelected(true);
            // Same steps for the mode1 slot, using profile index 0.
            deviceManager.getRemoteManager().setActiveMalcolmProfile(0, MalcolmProfileInformation.PROFILE_TYPE.DEVICE.getValue(), EQ_PROFILE_MODE1);
            activeEqProfile = EQ_PROFILE_MODE1;
            setActiveEqPreset(getEqNameFromTag(PreferencesUtils.getEQLastSelected(getActivity(), mDevice.NAME, 0, activeEqProfile, DEFAULT_EQ_AURIS2.get(activeEqProfile))));
          }
        }
      } else {
        MainActivity.blinkBottomBar(getActivity());
      }
    }
  };

  Observer<SoundExperienceModel> mSelectedSoundExperienceViewModel = new Observer<SoundExperienceModel>() {
    @Override
    public void onChanged(SoundExperienceModel soundExperienceModel) {

      if (mDevice != null && !mDevice.DIRECT_MODE) {
        if (soundExperienceModel.eqId != null) {
          Log.d(TAG, "registerSelectedSoundProfileObserver onChanged " + soundExperienceModel.eqId);
          // Asks the view model to load this EQ. The resulting selected-EQ change lands in
          // mSelectedEQObserver.
          eqViewModel.querySelectedEQ(soundExperienceModel.eqId);
        } else {
          Log.d(TAG, "registerSelectedSoundProfileObserver onChanged setDefaultEQ");
        }
      }
    }
  };

  Observer<EQModel> mSelectedEQObserver = new Observer<EQModel>() {
    @Override
    public void onChanged(EQModel currentSelectedEQ) {
      Log.d(TAG, "registerSelectedEqObserver onChanged");
      if (currentSelectedEQ != null) {
        String activePresetTag = "Flat";
        // A profile index other than 0 or 1 keeps "Flat".
        switch(activeEqProfile) {
          case EQ_PROFILE_MODE1:
            activePresetTag = PreferencesUtils.getEQLastSelected(getActivity(), mDevice.NAME, 0, 0, DEFAULT_EQ_AURIS2.get(0));
            break;

          case EQ_PROFILE_SXFI:
            activePresetTag = PreferencesUtils.getEQLastSelected(getActivity(), mDevice.NAME, 0, 1, DEFAULT_EQ_AURIS2.get(1));
            break;
        }
        activeEqName = getEqNameFromTag(activePresetTag);
        EQModel eqModel = eqViewModel.getEQByTag(0, activePresetTag);
        Log.d(TAG, " eqModel UUID " + currentSelectedEQ.getUUID() + " name " + currentSelectedEQ.getName());
        lastSelectedEqName = eqModel.getName();
        if (lastSelectedEqName == "") {
          lastSelectedEqName = currentSelectedEQ.getName();
        }
        // Delete, rename and revert visibility follow the tag's model: its factory flag and
        // whether reset is enabled.
        setEqUIProperty(eqModel);
        if(mDevice != null) {
          // Publishes the display name on the device object for other readers.
          mDevice.LAST_SELECTED_EQ = activeEqName;
        }
        // Passing false for syncGains draws the channels as they are, without bass or treble sync.
        updateEQGain(eqModel.channels, false, false);

        sliderPreamp.setProgress(Math.round(eqModel.getPreamp()));
        sliderBass.setProgress(Math.round(eqModel.getChannels().get(1)));
        sliderTreble.setProgress(Math.round(eqModel.getChannels().get(8)));
        setActiveEqSpinner(activeEqName);
        setSlotText(activeEqProfile, activeEqName);
        // Looks up the icon by localized display name. Unknown names get the custom icon.
        eqSpinnerIcon.setImageDrawable(getResources().getDrawable(getEqIconId(activeEqName)));
      }
    }
  };

  /**
   * Delete asks for confirmation only while connected. Otherwise the bottom bar blinks.
   */
  View.OnClickListener listenerEqDelete = v -> {
    if (deviceManager.isDeviceConnected()) {
      showConfirmDeleteDialog();
    } else {
      MainActivity.blinkBottomBar(getActivity());
    }
  };

  /**
   * Opens a rename dialog prefilled with the selected EQ's name, fully selected. A focus change
   * posts showSoftInput so the keyboard opens after the dialog's view is attached.
   */
  View.OnClickListener listenerEqRename = v -> {
    if (deviceManager.isDeviceConnected()) {
      AlertDialog.Builder builder = generatePopUpWithInput(getString(R.string.rename_eq), "");
      String originalName = eqViewModel.getSelectedEQ().getValue().getName();
      edittextPresetName.setText(originalName);
      edittextPresetName.setSelection(0, edittextPresetName.length());
      edittextPresetName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
          edittextPresetName.post(new Runnable() {
            @Override
            public void run() {
              InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
              imm.showSoftInput(edittextPresetName, InputMethodManager.SHOW_IMPLICIT);
            }
          });
        }
      });

      builder.setPositiveButton(getString(android.R.string.ok), (dialogInterface, i) -> {
        String newName = edittextPresetName.getText().toString();
        // A rename happens only if the name differs ignoring case and is not blank. For example,
        // "Bass" to "bass" is ignored. A name already in the spinner, ignoring case, leads to the
        // duplicate dialog.
        if (!originalName.equalsIgnoreCase(newName) && !newName.trim().isEmpty()) {
          if (!isExisting(newName.trim())) {
            // Name and tag are both set to the new text, which is how getEqNameFromTag later
            // passes custom names through unchanged.
            EQModel currentEQ = eqViewModel.getSelectedEQ().getValue();
            currentEQ.setName(newName);
            currentEQ.setTag(newName);
            newEqName = newName;
            isAdded = true;
            eqViewModel.update(currentEQ);
            // Every model whose name equals the original name, ignoring case and across all
            // usages, is renamed too, so the paired copies stay linked by name.
            List<EQModel> allEqModels = eqViewModel.getAllEQs().getValue();
            for (int index = 0; index < allEqModels.size(); index++) {
              if (allEqModels.get(index).getName().equalsIgnoreCase(originalName)) {
                allEqModels.get(index).setTag(newName);
                allEqModels.get(index).setName(newName);
                eqViewModel.update(allEqModels.get(index));
              }
            }
            // Slots that stored the old name now store the new one, and both labels are redrawn.
            renameSlotButtons(originalName, newName);
          } else {
            AlertDialog.Builder duplicateBuider = new AlertDialog.Builder(getActivity(), R.style.DialogTheme).setCancelable(false);
            duplicateBuider.setMessage(getString(R.string.duplicate_title));
            duplicateBuider.setTitle(getString(R.string.duplicate_desc));
            duplicateBuider.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
              }
            }).setPositiveButton(getString(R.string.retry),
                new DialogInterface.OnClickListener() {
                  @Override
                  public void onClick(DialogInterface dialogInterface, int i) {
                    // Retry reopens the rename dialog by clicking the rename button again.
                    getView().findViewById(R.id.btn_eq_rename).callOnClick();
                  }
                });
            duplicateBuider.show();
          }
        }
      });
      builder.setNegativeButton(getString(android.R.string.cancel), (dialogInterface, i) -> {
        dialogInterface.cancel();
      });

      builder.show();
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
   * A single listener serves both New and Duplicate, and the view id decides which. While
   * disconnected, only the bottom bar blinks.
   */
  View.OnClickListener listenerEqAdd = v -> {
    if (deviceManager.isDeviceConnected()) {
      boolean isNew = false;
      if (v.getId() == R.id.btn_eq_new) {
        isNew = true;
      }
      AlertDialog.Builder builder = generatePopUpWithInput(getString(isNew ? R.string.add_new_eq : R.string.duplicate_eq), "");

      Log.d(TAG, "Add Preset");
      String newNameSeed = getString(R.string.new_preset);
      // If the seed S is taken, together with "S 1", findFirstIdxForNewPreset returns 2 and the
      // field shows "S 2". If S is free, the field shows S.
      int firstIdx = findFirstIdxForNewPreset(newNameSeed);
      String newName = newNameSeed;
      if (firstIdx != 0) {
        newName += " " + firstIdx;
      }
      edittextPresetName.setText(newName);
      edittextPresetName.setSelection(0, edittextPresetName.length());
      edittextPresetName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
          edittextPresetName.post(new Runnable() {
            @Override
            public void run() {
              InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
              imm.showSoftInput(edittextPresetName, InputMethodManager.SHOW_IMPLICIT);
            }
          });
        }
      });

      boolean finalIsNew = isNew;
      builder.setPositiveButton(getString(android.R.string.ok), (dialogInterface, i) -> {
        String name = edittextPresetName.getText().toString();
        // A blank name creates nothing, and the dialog still closes.
        if (name.trim().isEmpty()) {
          return;
        }
        // Duplicate names, compared ignoring case against the spinner, go to the retry dialog
        // instead.
        if (!isExisting(name.trim()) && eqViewModel != null) {
          newEqName = name;
          if (finalIsNew) {
            eqViewModel.newEQ(name);
          } else {
            EQModel selectedModel = eqViewModel.getSelectedEQ().getValue();
            // Duplicate creates two copies under the same name. One copies the selected model's
            // tag at usage 0. The other copies the slot's usage-1 last-selected tag at usage 1.
            eqViewModel.duplicateEQ(name, selectedModel.tag, 0);
            String activePresetTag = PreferencesUtils.getEQLastSelected(getActivity(), mDevice.NAME, 1, activeEqProfile, DEFAULT_EQ_AURIS2.get(activeEqProfile));
            eqViewModel.duplicateEQ(name, activePresetTag, 1);
          }
          isAdded = true;
          // isAdded makes the next list delivery select newEqName. Here this is the fragment,
          // because a lambda shares the enclosing this.
          eqViewModel.getAllEQs().observe(this, mObserverAllEQModels);
        } else {
          AlertDialog.Builder duplicateBuider = new AlertDialog.Builder(getActivity(), R.style.DialogTheme).setCancelable(false);
          duplicateBuider.setMessage(getString(R.string.duplicate_title));
          duplicateBuider.setTitle(getString(R.string.duplicate_desc));
          duplicateBuider.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
              dialogInterface.dismiss();
            }
          }).setPositiveButton(getString(R.string.retry),
              new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                  // Both branches reopen the same dialog by clicking the original button again.
                  if (finalIsNew) {
                    v.callOnClick();
                  } else {
                    v.callOnClick();
                  }
                }
              });
          duplicateBuider.show();
        }
      });

      builder.setNegativeButton(getString(android.R.string.cancel), (dialogInterface, i) -> {
        dialogInterface.cancel();
      });

      builder.show();
      edittextPresetName.requestFocus();
    } else {
      MainActivity.blinkBottomBar(getActivity());
    }
  };
  /****************************************************/

  /**************************************************
   =================== Override Methods =============
   **************************************************/

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The layout is inflated here, but views are looked up in onActivityCreated through getView().
    return inflater.inflate(R.layout.view_equalizer, container, false);
  }

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    // Hides any open keyboard when this page becomes visible, which only works once the fragment
    // is attached to an activity.
    super.setUserVisibleHint(isVisibleToUser);
    if (isVisibleToUser && getActivity() != null) {
      hideKeyboard();
    }
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    // Wires the screen in a fixed order. Services and view models come first, then views, then the
    // list observer and factory lists, then the graph, sliders and listeners, and finally the slot
    // state and receiver. Later steps use fields set by earlier ones.
    super.onActivityCreated(savedInstanceState);

    /* Get Device Manager */
    deviceManager = AppServices.getInstance().getDeviceManager();

    /* Get Current Device */
    mDevice = deviceManager.getDevice();

    // Ten placeholder gains, 0 to 9, keep the bass and treble index writes valid before a preset
    // is loaded.
    mTempGain.clear();
    for( int i = 0; i<10; i++) {
      mTempGain.add(new Float(i));
    }
    selectedSoundExperienceViewModel = ViewModelProviders.of(getActivity()).get(SelectedSoundExperienceViewModel.class);
    eqViewModel = ViewModelProviders.of(this).get(EqualizerViewModel.class);
    switchEqOnoff = (ImageView) getView().findViewById(R.id.switch_equalizer);
    buttonEqPresetLocking = (ImageView) getView().findViewById(R.id.btn_eq_lock_unlock);
    buttonEqPresetLockingInfo = (ImageView) getView().findViewById(R.id.btn_eq_info);
    eqControls = (View) getView().findViewById(R.id.equalizer_controls_cover);

    // Keeps the cover above the controls so its touch listener gets touches first.
    eqControls.bringToFront();
    eqControls.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        // In direct mode the explanation dialog is shown, and never twice at once. In every case
        // the touch is consumed.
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
                    public void onClick(DialogInterface dialogInterface, int i) {
                      dialogInterface.dismiss();
                    }
                  });
          alertEqOffInDirectMode = builder.create();
          alertEqOffInDirectMode.show();
        }
        return true;
      }
    });
    
    controlsEqSlots = (View) getView().findViewById(R.id.llEQSlots_Auris2);
    buttonEqSxfi = (View) getView().findViewById(R.id.btn_eq_sxfi_Auris2);
    textviewEqSxfi = (TextView) getView().findViewById(R.id.tvEQSXFI_Auris2);
    buttonEqSlot1 = (View) getView().findViewById(R.id.btn_eq_slot1_Auris2);
    textviewEqSlot1 = (TextView) getView().findViewById(R.id.tvEQ1_Auris2);
    buttonEqSxfi.setOnClickListener(onClickEQSlotsListener);
    buttonEqSlot1.setOnClickListener(onClickEQSlotsListener);
    eqSpinner = getView().findViewById(R.id.eq_spinner);
    // The adapter must exist before setAdapter and before the list observer can fire, because the
    // observer clears and fills it.
    initSpinnerAdapter();
    eqSpinner.setAdapter(eqSpinnerAdapter);
    eqSpinnerIcon = getView().findViewById(R.id.spinner_icon);
    buttonEqDelete = getView().findViewById(R.id.btn_eq_delete);
    buttonEqRename = getView().findViewById(R.id.btn_eq_rename);
    buttonEqRevert = getView().findViewById(R.id.btn_eq_revert);
    buttonEqMatch = getView().findViewById(R.id.btn_eq_match);
    buttonEqDuplicate = getView().findViewById(R.id.btn_eq_duplicate);
    buttonEqNew = getView().findViewById(R.id.btn_eq_new);
    /*
     *  EQ Graph View
     *  Only the headphone graph is used here; the speaker graph is hidden.
     */

    eqGraphSpeaker = (EQGraphView) getView().findViewById(R.id.eq_graph);
    eqGraphHeadphones = (EQGraphView) getView().findViewById(R.id.eq_graph_hp);
    graphLegendEqSpeaker = getView().findViewById(R.id.eq_graph_line_speakers);
    legendEqSpeaker = getView().findViewById(R.id.eq_legend_speakers);
    legendEqHeadphone = getView().findViewById(R.id.eq_legend_headphone);
    graphLegendEqHeadphone = getView().findViewById(R.id.eq_graph_line_headphones);
    textviewHpVirtualization = (TextView) getView().findViewById(R.id.textView_hp_virtualization);

    /* Hide the speaker graph, legends and unused controls */
    eqGraphSpeaker.setVisibility(View.GONE);
    buttonEqPresetLocking.setVisibility(View.GONE);
    buttonEqPresetLockingInfo.setVisibility(View.GONE);
    buttonEqMatch.setVisibility(View.GONE);
    graphLegendEqSpeaker.setVisibility(View.GONE);
    legendEqSpeaker.setVisibility(View.GONE);
    textviewHpVirtualization.setVisibility(View.GONE);

    graphLegendEqHeadphone.setVisibility(View.GONE);
    legendEqHeadphone.setVisibility(View.GONE);
    textviewHpVirtualization.setVisibility(View.GONE);

    sliderPreamp = (SlideSeekBarView) getView().findViewById(R.id.seekbar_preamp);
    sliderBass = (SlideSeekBarView) getView().findViewById(R.id.bass);
    sliderTreble = (SlideSeekBarView) getView().findViewById(R.id.treble);

    /* Observe all eq models */
    eqViewModel.getAllEQs().observe(this, mObserverAllEQModels);
    allEqModels = eqViewModel.getEQList();
    initFactoryEqList(allEqModels);

    // The headphone graph gets its BassTrebleMegatron before any gains are drawn or slider sync
    // runs.
    BassTrebleMegatron btm = new BassTrebleMegatron();
    eqGraphHeadphones.setup(btm);

    // Sets slider colors, indicator and maximum before the listeners attach.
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
    buttonEqDuplicate.setOnClickListener(listenerEqAdd);
    buttonEqNew.setOnClickListener(listenerEqAdd);

    eqSpinner.setOnItemSelectedListener(mOnItemSelectedListener);
    // While disconnected, ACTION_DOWN is consumed so the drop-down does not open, and the bottom
    // bar blinks. Returning false otherwise lets the spinner handle the touch as usual.
    eqSpinner.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
          if (!deviceManager.isDeviceConnected()) {
            eqSpinner.setEnabled(false);
            MainActivity.blinkBottomBar(getActivity());
            eqSpinner.setEnabled(true);
            return true;
          } else {
            eqSpinner.setEnabled(true);
            eqSpinner.setClickable(true);
          }
        }
        return false;
      }
    });

    activeEqUsage = 0;
    // The slot row is shown only for names accepted by isAuris2BLE. The SXFI button appears only
    // when IS_SXFI_DEVICE is STATE_IS_SXFI_DEVICE_YES.
    if (DeviceUtils.isAuris2BLE(mDevice.NAME)) {
      controlsEqSlots.setVisibility(View.VISIBLE);
      if(mDevice.IS_SXFI_DEVICE.equals(SbxDevice.STATE_IS_SXFI_DEVICE_YES)){
        buttonEqSxfi.setVisibility(View.VISIBLE);
      }
    } else {
      controlsEqSlots.setVisibility(View.GONE);
    }
    updateSlotButtons();
    // Also called from onResume. The isBroadcastListenerRegistered flag stops a second
    // registration.
    registerMainIntentReceiver();

    /* Apply the headphone colors to the graph and sliders */
    setActiveEqGraph();

  }

  @Override
  public void onResume() {
    // Refills the adapter from eqNameList, because onPause does not keep it in sync. It then
    // re-registers the receiver and observers and refreshes the switch.
    super.onResume();
    Log.d(TAG, " Adding back EQList " + eqNameList.size() + " :  " + activeEqName);
    eqSpinnerAdapter.clear();
    eqSpinnerAdapter.addAll(eqNameList);
    if(!activeEqName.isEmpty()) {
      eqSpinnerAdapter.getPosition(activeEqName);
    }
    registerMainIntentReceiver();
    registerSelectedSoundProfileObserver();
    registerSelectedEqObserver();
    refreshEqSwitchView();

    int usage =0;
    float[] tempStanadAloneEq = new float[10];
    int i = 0;
    // The saved tag for the current slot at usage 0 is looked up, with the slot's default as the
    // fallback.
    String selectedTag = DEFAULT_EQ_AURIS2.get(activeEqProfile);
    selectedTag = PreferencesUtils.getEQLastSelected(getActivity(), mDevice.NAME, usage, activeEqProfile, selectedTag);
    String presetName = getEqNameFromTag(selectedTag);
    // Matches by exact display name and usage 0, unlike setActiveEqPreset, which ignores case.
    // Null channels become NaN.
    for (int j = 0; j < allEqModels.size(); j++) {
      if(allEqModels.get(j).getName().equals(presetName) && allEqModels.get(j).getUsage() == usage) {
        List<Float> tempEq = allEqModels.get(j).getChannels();
        for ( Float channel: tempEq) {
          tempStanadAloneEq[i++] = (channel != null) ? channel : Float.NaN;
        }
        break;
      }
    }

    // Requests the device's active profile using the GET operation and the DEVICE profile type.
    deviceManager.getRemoteManager().getActiveMalcolmProfile(MalcolmProfileInformation.OPERATION.GET.getValue(),
            MalcolmProfileInformation.PROFILE_TYPE.DEVICE.getValue());

  }

  private boolean isHeadphoneProcessing()
  {
    // Headphone processing counts as on when virtualization is set or the output mask equals 4.
    return mDevice.HEADPHONE_VIRTUALIZATION || mDevice.ACTIVE_OUTPUT_SOURCE_MASK == 4L;
  }

  @Override
  public void onPause() {
    // Cancels pending Handler messages whose what is below MSG_COUNT, which is 1, so only
    // MSG_SET_MALCOLM_PARAM is removed.
    super.onPause();
    if (mHandler != null) {
      for (int i = 0; i < MSG_COUNT; i++)
        mHandler.removeMessages(i);
    }
    // Observers and the receiver are removed so that no broadcast or LiveData update touches the
    // UI while paused.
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
    super.onDestroy();
    // Sends an EQ-state analytics event with 1. setEqEnable sends 0.
    AnalyticsUtils.sendEQState((SbxApplication) getActivity().getApplicationContext(), 1);
  }

  public void hideKeyboard() {
    // Acts only when the focused view is an EditText. It clears focus and hides the soft input for
    // that window.
    View view = getActivity().getCurrentFocus();
    if (view instanceof EditText) {
      Log.d(TAG, "[HideKeyboard]");
      view.clearFocus();
      InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
      imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
  }

  /**************************************************
   =================== Override Methods End ===================
   **************************************************/

  /**************************************************
   =================== Private Methods =============
   **************************************************/

  private void setActiveEqGraph() {
    // Headphone Graph
    eqGraphHeadphones.setGraphColor(R.color.h_p);
    eqGraphHeadphones.setActive(true);
    //Preamp Slider
    sliderPreamp.setColor(getResources().getColor(R.color.h_p));
    sliderPreamp.setSecondaryColor(getResources().getColor(R.color.h_p));

    // Bass Slider
    sliderBass.setColor(getResources().getColor(R.color.h_p));
    sliderBass.setSecondaryColor(getResources().getColor(R.color.h_p));

    // Treble Slider
    sliderTreble.setColor(getResources().getColor(R.color.h_p));
    sliderTreble.setSecondaryColor(getResources().getColor(R.color.h_p));
  }

  private void registerMainIntentReceiver() {
    // If it already registered with BoardCastReceiver, do not register again
    if (!isBroadcastListenerRegistered) {
      final IntentFilter intentFilter = new IntentFilter();
      intentFilter.addAction("com.fennolor.logic.sbxapplogic.action.REFRESH_OUTPUT_TARGET");
      intentFilter.addAction("com.fennolor.logic.sbxapplogic.action.REFRESH_HW_BUTTON");
      intentFilter.addAction("com.fennolor.logic.sbxapplogic.action.REFRESH_MALCOLM_ACTIVE_PROFILE");
      intentFilter.addAction("com.fennolor.logic.sbxapplogic.action.ACTION_MALCOLM_PROFILE_DATA_V2_UPDATED");
      intentFilter.addAction("com.fennolor.logic.sbxapplogic.action.REFRESH_EFFECT_DATA");
      intentFilter.addAction("com.fennolor.logic.sbxapplogic.action.REFRESH_SETTINGS");
      getActivity().registerReceiver(mIntentActionReceiver, intentFilter);
    }

    /*
     * At this point the receiver is registered.
     */
    isBroadcastListenerRegistered = true;
  }

  private void unregisterMainIntentReceiver() {
    // unregisterReceiver throws IllegalArgumentException for a receiver that is not registered,
    // and the flag prevents that.
    if (isBroadcastListenerRegistered) {
      getActivity().unregisterReceiver(mIntentActionReceiver);
    }
    isBroadcastListenerRegistered = false;
  }

  private void refreshEqSwitchView() {
    // lastState comes from the selected sound experience when it and its value exist. Otherwise
    // the previous value stays.
    if (selectedSoundExperienceViewModel != null) {
      LiveData<SoundExperienceModel> selectedSoundExperienceModel = selectedSoundExperienceViewModel.getSelected();
      if (selectedSoundExperienceModel != null) {
        SoundExperienceModel model = selectedSoundExperienceModel.getValue();
        if (model != null) {
          lastState = model.isEQEnabled();
        }
      }
    }
    // Direct mode always shows EQ off. Otherwise the saved state is shown and any direct-mode
    // dialog is closed. The cover follows the resulting isEqEnabled.
    if(mDevice != null && mDevice.DIRECT_MODE) {
      switchEqOnoff.setSelected(false);
      isEqEnabled = false;
    } else {
      if( alertEqOffInDirectMode != null && alertEqOffInDirectMode.isShowing()) {
        alertEqOffInDirectMode.dismiss();
      }
      switchEqOnoff.setSelected(lastState);
      isEqEnabled = lastState;
    }
    eqControls.setVisibility((isEqEnabled) ? View.GONE : View.VISIBLE);
  }

  private void updateEqPresetSpinner(){
    if( eqViewModel != null) {
      // A re-added observer receives the current list value again, which forces the spinner to
      // rebuild.
      eqViewModel.getAllEQs().removeObserver(mObserverAllEQModels);
      eqViewModel.getAllEQs().observe(this, mObserverAllEQModels);
    }
  }

  private void updateSlotButtons() {
    String eqTag;
    /* On an SXFI device with SXFI active, select the SXFI slot */
    if (mDevice.IS_SXFI_DEVICE.equals(SbxDevice.STATE_IS_SXFI_DEVICE_YES) && mDevice.SUPER_XFI) {
      buttonEqSxfi.setEnabled(true);
      buttonEqSlot1.setEnabled(false);
      buttonEqSxfi.callOnClick();
    } else {
      buttonEqSxfi.setEnabled(false);
      buttonEqSlot1.setEnabled(true);
      // Otherwise mode1 is enabled and the device is asked for its active profile.
      deviceManager.getRemoteManager().getActiveMalcolmProfile(MalcolmProfileInformation.OPERATION.GET.getValue(),
              MalcolmProfileInformation.PROFILE_TYPE.DEVICE.getValue());
    }

    // Both slot labels show their saved preset, whichever slot is active.
    eqTag = PreferencesUtils.getEQLastSelected(getActivity(), mDevice.NAME, 0, EQ_PROFILE_SXFI, DEFAULT_EQ_AURIS2.get(EQ_PROFILE_SXFI));
    setSlotText(EQ_PROFILE_SXFI, getEqNameFromTag(eqTag));

    eqTag = PreferencesUtils.getEQLastSelected(getActivity(), mDevice.NAME, 0, EQ_PROFILE_MODE1, DEFAULT_EQ_AURIS2.get(EQ_PROFILE_MODE1));
    setSlotText(EQ_PROFILE_MODE1, getEqNameFromTag(eqTag));
  }

  private void setSlotText(int slot, String name) {
    // Any slot other than SXFI writes the mode1 label. For example, slot 0 with "Flat" gives the
    // eq_mode text followed by " (Flat)".
    if (slot == EQ_PROFILE_SXFI) {
      textviewEqSxfi.setText(getString(R.string.sxfi_eq) + " ("+name+")");
    } else {
      textviewEqSlot1.setText(getString(R.string.eq_mode) + " ("+name+")");
    }
  }

  private void queryFromDevice() {
    // Requests the on/off state and then the parameters from the device through the view model.
    eqViewModel.getEQMalcolmParamOnOff();
    eqViewModel.getEQMalcolParam(10);
  }

  private void initEqEnableListener() {
    if (switchEqOnoff != null) {
      // Attached only when the switch view was found.
      switchEqOnoff.setOnClickListener(mOnClickedListener);
    }
  }

  private void resetButtons() {
    // Clears both slot highlights, so callers then select exactly one.
    buttonEqSxfi.setSelected(false);
    buttonEqSlot1.setSelected(false);
  }

  private void setEqEnable(boolean enable) {
    // The device is told first. Then the cover, the persisted sound experience and lastState
    // follow.
    eqViewModel.setEQMalcolmParamOnOff(enable);
    isEqEnabled = enable;
    eqControls.setVisibility((isEqEnabled) ? View.GONE : View.VISIBLE);
    SoundExperienceModel se = selectedSoundExperienceViewModel.getSelected().getValue();
    if (se != null) {
      se.setEQEnabled(isEqEnabled);
      eqViewModel.update(se);
      Log.d(TAG, "mOnClickedListener " + se.getName() + " " + se.getEqId() + " " + se.getUUID());
    }
    // Re-reads lastState from the model just updated, so it matches the value sent.
    lastState = selectedSoundExperienceViewModel.getSelected().getValue().isEQEnabled();
    AnalyticsUtils.sendEQState((SbxApplication) getActivity().getApplicationContext(), 0);
  }

  private void initFactoryEqList(List<EQModel> listEqModels) {
    // The special list holds three fixed localized names. The other lists come from three
    // getEQList queries with first argument 1 and second argument 1, 2 or 4. Each tag is mapped to
    // a display name.
    factoryEqSpecialList = new ArrayList<>();
    factoryEqNormalList = new ArrayList<>();
    factoryEqGMMList = new ArrayList<>();
    factoryEqGameTitleList= new ArrayList<>();
    factoryEqSpecialList.add(getString(R.string.music));
    factoryEqSpecialList.add(getString(R.string.movies));
    factoryEqSpecialList.add(getString(R.string.footstep_enhancer));
    List<EQModel> normalList = eqViewModel.getEQList(1, 1);
    List<EQModel> GMMList = eqViewModel.getEQList(1, 2);
    List<EQModel> GameTitlesList = eqViewModel.getEQList(1, 4);
    for (EQModel eqModel : normalList) {
      String tag = eqModel.getTag();
      tag = getEqNameFromTag(tag);
      factoryEqNormalList.add(tag);
    }
    for (EQModel eqModel : GMMList) {
      String tag = eqModel.getTag();
      tag = getEqNameFromTag(tag);
      factoryEqGMMList.add(tag);
    }
    for (EQModel eqModel : GameTitlesList) {
      String tag = eqModel.getTag();
      tag = getEqNameFromTag(tag);
      factoryEqGameTitleList.add(tag);
    }
    // These lists are sorted in natural, case-sensitive order, unlike the custom names, which are
    // sorted ignoring case.
    Collections.sort(factoryEqNormalList);
    Collections.sort(factoryEqGMMList);
    Collections.sort(factoryEqGameTitleList);
  }

  public String getEqNameFromTag(String tag) {
    // Maps a tag and its "_spk" twin to one localized name. Any other tag is returned unchanged,
    // which is how custom presets whose tag equals their name display. A null tag throws
    // NullPointerException in a string switch.
    String result = tag;
    Log.d(TAG, "getEqNameFromTag " + tag);
    // Example: "Rock_spk" and "Rock" both give R.string.rock, while "My Mix" stays "My Mix".
    switch (tag) {
      case "Movie":
      case "Movie_spk":
        result = getResources().getString(R.string.movies);
        break;

      case "Music":
      case "Music_spk":
        result = getResources().getString(R.string.music);
        break;

      case "FootstepEnhancer":
      case "FootstepEnhancer_spk":
        result = getResources().getString(R.string.footstep_enhancer);
        break;

      case "Acoustic":
      case "Acoustic_spk":
        result = getResources().getString(R.string.acoustic);
        break;

      case "Classical":
      case "Classical_spk":
        result = getResources().getString(R.string.classical);
        break;

      case "Country":
      case "Country_spk":
        result = getResources().getString(R.string.country);
        break;

      case "Dance":
      case "Dance_spk":
        result = getResources().getString(R.string.dance);
        break;

      case "Flat":
      case "Flat_spk":
        result = getResources().getString(R.string.flat);
        break;

      case "HipHop":
      case "HipHop_spk":
        result = getResources().getString(R.string.hip_hop);
        break;

      case "Jazz":
      case "Jazz_spk":
        result = getResources().getString(R.string.jazz);
        break;

      case "Pop":
      case "Pop_spk":
        result = getResources().getString(R.string.pop);
        break;

      case "RNB":
      case "RNB_spk":
        result = getResources().getString(R.string.rnb);
        break;

      case "Rock":
      case "Rock_spk":
        result = getResources().getString(R.string.rock);
        break;

      case "Vocal":
      case "Vocal_spk":
        result = getResources().getString(R.string.vocal);
        break;

      case "Gaming":
      case "Gaming_spk":
        result = getResources().getString(R.string.gaming);
        break;

      case "AdventureAndAction":
      case "AdventureAndAction_spk":
        result = getResources().getString(R.string.adventure_and_action);
        break;

      case "ArenaOfValor":
      case "ArenaOfValor_spk":
        result = getResources().getString(R.string.arena_of_valor);
        break;

      case "ApexLegends":
      case "ApexLegends_spk":
        result = getResources().getString(R.string.apex_legends);
        break;

      case "CallOfDuty":
      case "CallOfDuty_spk":
        result = getResources().getString(R.string.call_of_duty);
        break;

      case "CounterStrike":
      case "CounterStrike_spk":
        result = getResources().getString(R.string.counterstrike);
        break;

      case "Dota2":
      case "Dota2_spk":
        result = getResources().getString(R.string.dota2);
        break;

      case "DrivingSimulation":
      case "DrivingSimulation_spk":
        result = getResources().getString(R.string.driving_simulation);
        break;

      case "Fortnite":
      case "Fortnite_spk":
        result = getResources().getString(R.string.fortnite);
        break;

      case "FPS":
      case "FPS_spk":
        result = getResources().getString(R.string.fps);
        break;

      case "LeagueOfLegends":
      case "LeagueOfLegends_spk":
        result = getResources().getString(R.string.league_of_legends);
        break;

      case "MetalGearSolidV":
      case "MetalGearSolidV_spk":
        result = getResources().getString(R.string.metal_gear_solid_v);
        break;

      case "Overwatch":
      case "Overwatch_spk":
        result = getResources().getString(R.string.overwatch);
        break;

      case "PUBG":
      case "PUBG_spk":
        result = getResources().getString(R.string.pubg);
        break;

      case "ProjectCars":
      case "ProjectCars_spk":
        result = getResources().getString(R.string.project_cars);
        break;

      case "RealTimeStrategy":
      case "RealTimeStrategy_spk":
        result = getResources().getString(R.string.real_time_strategy);
        break;

      case "RocketLeague":
      case "RocketLeague_spk":
        result = getResources().getString(R.string.rocket_league);
        break;

      case "RPG":
      case "RPG_spk":
        result = getResources().getString(R.string.rpg);
        break;

      case "Stadium":
      case "Stadium_spk":
        result = getResources().getString(R.string.stadium);
        break;

      case "TheWitcher3":
      case "TheWitcher3_spk":
        result = getResources().getString(R.string.the_witcher_3);
        break;
    }
    return result;
  }

  /* Drop-down rows use 12sp text, a highlight background and vertical centering */
  void initSpinnerAdapter() {
    // Closed-view rows use eq_spinner_view's text1. Drop-down rows are restyled in
    // getDropDownView.
    eqSpinnerAdapter = new ArrayAdapter<String>(getContext(), R.layout.eq_spinner_view, android.R.id.text1) {
      @Override
      public View getView(int position, View convertView, ViewGroup parent) {
        return super.getView(position, convertView, parent);
      }

      @Override
      public View getDropDownView(int position, View view, ViewGroup parent) {
        view = super.getDropDownView(position, view, parent);
        if (view instanceof TextView) {
          TextView tv = (TextView) view;
          tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
          view.setBackgroundResource(R.drawable.list_item_highlight);
          tv.setGravity(Gravity.CENTER_VERTICAL);
        }
        return view;
      }
    };
    eqSpinnerAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
  }

  void initEqGraphListener() {
    // Graph drags feed the view model's bass and treble LiveData and mTempGain, then schedule a
    // send. Releasing the drag saves mTempGain on the selected EQ.
    eqGraphHeadphones.setValueChangedListener(new EQGraphView.ValueChangedListener(){
      @Override
      public void onStartTrackingTouch(View v) {

      }

      @Override
      public void onTouchUp(View v) {

      }

      @Override
      public void onTouchDown(View v) {

      }

      @Override
      public void onEQValueChanged(View view, float[] bands, float[] gains, boolean isBassControlling, boolean isTrebleControlling) {
        if (deviceManager.isDeviceConnected()) {
          if(eqViewModel == null) {
            return;
          }
          // Only usage 0 is forwarded, and bass and treble are taken from bands 1 and length-2, so
          // 8 for ten bands. The LiveData observers move the sliders.
          if(activeEqUsage == 0) {
            eqViewModel.bass.setValue(gains[1]);
            eqViewModel.treble.setValue(gains[gains.length-2]);
            mTempGain.clear();
            for ( Float channel: gains) {
              mTempGain.add(channel);
            }
            for( int i=0; i<bands.length; i++ ) {
              Log.d(TAG, "bands " + bands[i] + " gains " + gains[i] + " isBassCtrl " + isBassControlling
                      + " isTrebleCtrl " + isTrebleControlling);
            }
            // Debounced send, with every ninth call also saving the model.
            setMalcolmHandler();
          }
        } else {
          MainActivity.blinkBottomBar(getActivity());
        }
      }

      @Override
      public void onStopTrackingTouch(View v) {
        try {
          Log.d(TAG, "onStopTrackingTouch");
          // Releasing the drag saves the full gain list and resets mCounter, so the next
          // ninth-call save counts from zero.
          EQModel currentEQ = eqViewModel.getSelectedEQ().getValue();
          if(currentEQ != null) {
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

  private void initPreampListener() {
    // Mirrors the view model's preamp onto the slider, rounded. Null values are ignored.
    eqViewModel.preamp.observe(this, new Observer<Float>() {
      @Override
      public void onChanged(Float aFloat) {
        if (aFloat != null) {
          Log.d(TAG, "initPreampListener onChanged  aFloat " + aFloat);
          sliderPreamp.setProgress(Math.round(aFloat));
        }
      }
    });
  }

  void initBassListener() {
    // Writes the bass value into graph band 1, redraws, and moves the bass slider. Graph drags
    // reach here too, through bass.setValue.
    eqViewModel.bass.observe(this, new Observer<Float>() {
      @Override
      public void onChanged(Float aFloat) {
        if (aFloat != null) {
          Log.d(TAG, "initBassListener onChanged  aFloat " + aFloat);
          float[] gains = eqGraphHeadphones.getEQGains();
          gains[1] = aFloat;
          eqGraphHeadphones.setEQGains(gains, true);
          sliderBass.setProgress(Math.round(aFloat));
        }
      }
    });
  }

  void initTrebleListener() {
    // Writes the treble value into band length-2 of the graph, which is 8 for ten bands, and moves
    // the treble slider.
    eqViewModel.treble.observe(this, new Observer<Float>() {
      @Override
      public void onChanged(Float aFloat) {
        if (aFloat != null) {
          Log.d(TAG, "initTrebleListener onChanged  aFloat " + aFloat);
          float[] gains = eqGraphHeadphones.getEQGains();
          gains[gains.length - 2] = aFloat;
          eqGraphHeadphones.setEQGains(gains, true);
          sliderTreble.setProgress(Math.round(aFloat));
        }
      }
    });
  }

  private void initPreamp() {
    sliderPreamp.setColor(getResources().getColor(R.color.h_p));
    sliderPreamp.setSecondaryColor(getResources().getColor(R.color.h_p));
    sliderPreamp.setCtrlPointResource(R.drawable.ic_eq_slider_indicator);
    // The preamp slider reuses MAX_BASS, which is 9, as its maximum.
    sliderPreamp.setMaxValue(MAX_BASS, true);
    sliderPreamp.setOnSeekBarChangeListener(new SlideSeekBarView.OnSeekBarChangeListener() {
      @Override
      public void onStartTrackingTouch(View v) {
      }

      @Override
      public void onStopTrackingTouch(View v) {
        // On release the selected EQ is saved. It already holds the preamp set during dragging.
        EQModel currentEQ = eqViewModel.getSelectedEQ().getValue();
        eqViewModel.update(currentEQ);
      }

      @Override
      public void onTouchDown(View v) {
      }

      @Override
      public void onTouchUp(View v) {
      }

      @Override
      public void onProgressChanged(View v, int i, boolean fromUser) {
        if (deviceManager.isDeviceConnected()) {
          // User drags while connected set the preamp on the selected model and send it at once,
          // without the Handler delay.
          if (fromUser) {
            Log.d(TAG, "setOnSeekBarChangeListener " + i);
            EQModel currentEQ = eqViewModel.getSelectedEQ().getValue();
            currentEQ.setPreamp((float) i);
            eqViewModel.setEQPreamp((float) i);
          }
        } else {
          MainActivity.blinkBottomBar(getActivity());
        }
      }
    });

  }

  void initBass() {
    sliderBass.setColor(getResources().getColor(R.color.h_p));
    sliderBass.setSecondaryColor(getResources().getColor(R.color.h_p));
    sliderBass.setCtrlPointResource(R.drawable.ic_eq_slider_indicator);
    sliderBass.setMaxValue(MAX_BASS, true);
    sliderBass.setOnSeekBarChangeListener(new SlideSeekBarView.OnSeekBarChangeListener() {
      @Override
      public void onStartTrackingTouch(View v) {
        // Starting a bass drag fixes the graph's reference curve and hides the shadow. Bass sync
        // then shapes the curve from the slider value.
        eqGraphHeadphones.setBassTrebleRef();
        eqGraphHeadphones.setShadow(false, true);
        eqGraphHeadphones.setBassSync(true, true);
      }

      @Override
      public void onStopTrackingTouch(View v) {
        // On release, the shadow and sync are restored, the synced gains are saved, and a
        // debounced send is scheduled.
        eqGraphHeadphones.setShadow(true, true);
        eqGraphHeadphones.setBassSync(false, true);
        EQModel currentEQ = eqViewModel.getSelectedEQ().getValue();
        currentEQ.setChannels(mTempGain);
        eqViewModel.update(currentEQ);
        setMalcolmHandler();
      }

      @Override
      public void onTouchDown(View v) {
        eqGraphHeadphones.setShowTooltip(true, true);
      }

      @Override
      public void onTouchUp(View v) {
        eqGraphHeadphones.setShowTooltip(false, true);
      }

      @Override
      public void onProgressChanged(View v, int i, boolean fromUser) {
        if (deviceManager.isDeviceConnected()) {
          if (fromUser) {
            Log.d(TAG, "setOnSeekBarChangeListener " + i);
            // Band 1 takes the slider value. updateEQGain in sync mode lets the graph reshape the
            // curve and copies every band back into mTempGain.
            mTempGain.set(1, (float) i);
            updateEQGain(mTempGain, true, true);
          }
        } else {
          MainActivity.blinkBottomBar(getActivity());
        }
      }
    });
  }

  void initTreble() {
    sliderTreble.setColor(getResources().getColor(R.color.h_p));
    sliderTreble.setSecondaryColor(getResources().getColor(R.color.h_p));
    sliderTreble.setCtrlPointResource(R.drawable.ic_eq_slider_indicator);
    sliderTreble.setMaxValue(MAX_TREBLE, true);
    sliderTreble.setOnSeekBarChangeListener(new SlideSeekBarView.OnSeekBarChangeListener() {
      @Override
      public void onStartTrackingTouch(View v) {
        // Same as bass, but syncing treble.
        eqGraphHeadphones.setBassTrebleRef();
        eqGraphHeadphones.setShadow(false, true);
        eqGraphHeadphones.setTrebleSync(true, true);
      }

      @Override
      public void onStopTrackingTouch(View v) {
        eqGraphHeadphones.setShadow(true, true);
        eqGraphHeadphones.setTrebleSync(false, true);
        EQModel currentEQ = eqViewModel.getSelectedEQ().getValue();
        currentEQ.setChannels(mTempGain);
        eqViewModel.update(currentEQ);
        setMalcolmHandler();
      }

      @Override
      public void onTouchDown(View v) {
        eqGraphHeadphones.setShowTooltip(true, false);
      }

      @Override
      public void onTouchUp(View v) {
        eqGraphHeadphones.setShowTooltip(false, false);
      }

      @Override
      public void onProgressChanged(View v, int i, boolean fromUser) {
        if (deviceManager.isDeviceConnected()) {
          if (fromUser) {
            Log.d(TAG, "setOnSeekBarChangeListener " + i);
            // Band 8 takes the slider value. Passing false as isBassControl selects treble sync in
            // updateEQGain.
            mTempGain.set(8, (float) i);
            updateEQGain(mTempGain, true, false);
          }
        } else {
          MainActivity.blinkBottomBar(getActivity());
        }
      }

    });
  }


  void registerSelectedSoundProfileObserver() {
    // Observers are tied to this fragment's lifecycle and are also removed explicitly in onPause.
    selectedSoundExperienceViewModel.getSelected().observe(this, mSelectedSoundExperienceViewModel);
  }

  void unregisterSelectedSoundProfileObserver() {
    selectedSoundExperienceViewModel.getSelected().removeObserver(mSelectedSoundExperienceViewModel);
  }

  void registerSelectedEqObserver() {
    // Selected-EQ observer changes are skipped while the view model has no selected-EQ LiveData.
    if (eqViewModel.getSelectedEQ() != null) {
      eqViewModel.getSelectedEQ().observe(this, mSelectedEQObserver);
    }
  }

  void unregisterSelectedEqObserver() {
    if (eqViewModel.getSelectedEQ() != null) {
      eqViewModel.getSelectedEQ().removeObserver(mSelectedEQObserver);
    }
  }


  void updateEQGain(ArrayList<Float> gains, boolean syncGains, boolean isBassControl) {
    // Null gains do nothing. With syncGains false the list is drawn as is.
    Log.d(TAG, " updateEQGain" + (gains == null?"NULL ":(gains.size())) );
    if (gains != null) {
      if (!syncGains) {
        float[] yAxis = new float[gains.size()];
        for (int i = 0; i < gains.size(); i++) {
          yAxis[i] = gains.get(i);
        }
        eqGraphHeadphones.setEQGains(yAxis, true);
      } else {
        // In sync mode, only band 1 (bass) or band size-2 (treble) is handed to the graph. The
        // graph's resulting full curve then replaces mTempGain. For example, bass 5 may move
        // neighbouring bands too.
        if(isBassControl) {
          eqGraphHeadphones.setBassSyncGain(gains.get(1), true);
        } else {
          eqGraphHeadphones.setTrebleSyncGain(gains.get(gains.size()-2), true);
        }
        float[] temp = eqGraphHeadphones.getEQGains();
        mTempGain.clear();
        for ( Float channel: temp) {
          mTempGain.add(channel);
        }
      }
    }
  }

  private void setEqGraphGainFor(int usage, float[] gains) {
    // Draws the given gains on the headphone graph.
    eqGraphHeadphones.setEQGains(gains, true);

  }

  private int getEqIconId(String eqName) {

    // Compares exact localized names and falls through to the custom icon. The driving-simulation
    // and racing names share one icon.
    if (eqName.equals(getResources().getString(R.string.music)))
      return R.drawable.ic_eq_music;
    else if (eqName.equals(getResources().getString(R.string.movies)))
      return R.drawable.ic_eq_movie;
    else if (eqName.equals(getResources().getString(R.string.footstep_enhancer)))
      return R.drawable.ic_eq_footstep_enhancer;
    else if (eqName.equals(getResources().getString(R.string.acoustic)))
      return R.drawable.ic_eq_acoustics;
    else if (eqName.equals(getResources().getString(R.string.classical)))
      return R.drawable.ic_eq_classical;
    else if (eqName.equals(getResources().getString(R.string.country)))
      return R.drawable.ic_eq_country;
    else if (eqName.equals(getResources().getString(R.string.dance)))
      return R.drawable.ic_eq_dance;
    else if (eqName.equals(getResources().getString(R.string.flat)))
      return R.drawable.ic_eq_flat;
    else if (eqName.equals(getResources().getString(R.string.hip_hop)))
      return R.drawable.ic_eq_hiphop;
    else if (eqName.equals(getResources().getString(R.string.jazz)))
      return R.drawable.ic_eq_jazz;
    else if (eqName.equals(getResources().getString(R.string.pop)))
      return R.drawable.ic_eq_pop;
    else if (eqName.equals(getResources().getString(R.string.rnb)))
      return R.drawable.ic_eq_rnb;
    else if (eqName.equals(getResources().getString(R.string.rock)))
      return R.drawable.ic_eq_rock;
    else if (eqName.equals(getResources().getString(R.string.vocal)))
      return R.drawable.ic_eq_vocal;
    else if (eqName.equals(getResources().getString(R.string.gaming)))
      return R.drawable.ic_eq_gaming;
    else if (eqName.equals(getResources().getString(R.string.night)))
      return R.drawable.ic_eq_night;
    else if (eqName.equals(getResources().getString(R.string.adventure_and_action)))
      return R.drawable.ic_eq_adventureandaction;
    else if (eqName.equals(getResources().getString(R.string.arena_of_valor)))
      return R.drawable.ic_eq_arena_of_valor;
    else if (eqName.equals(getResources().getString(R.string.battlefield1)))
      return R.drawable.ic_eq_battlefield;
    else if (eqName.equals(getResources().getString(R.string.call_of_duty)))
      return R.drawable.ic_eq_call_of_duty;
    else if (eqName.equals(getResources().getString(R.string.counterstrike)))
      return R.drawable.ic_eq_counterstrike;
    else if (eqName.equals(getResources().getString(R.string.dota2)))
      return R.drawable.ic_eq_dota_2;
    else if (eqName.equals(getResources().getString(R.string.driving_simulation)))
      return R.drawable.ic_eq_racing;
    else if (eqName.equals(getResources().getString(R.string.fortnite)))
      return R.drawable.ic_eq_fortnite;
    else if (eqName.equals(getResources().getString(R.string.fps)))
      return R.drawable.ic_eq_fps;
    else if (eqName.equals(getResources().getString(R.string.league_of_legends)))
      return R.drawable.ic_eq_leagueoflegends;
    else if (eqName.equals(getResources().getString(R.string.metal_gear_solid_v)))
      return R.drawable.ic_eq_metalgearsolidvthephantompain;
    else if (eqName.equals(getResources().getString(R.string.overwatch)))
      return R.drawable.ic_eq_overwatch;
    else if (eqName.equals(getResources().getString(R.string.pubg)))
      return R.drawable.ic_eq_playerunknown;
    else if (eqName.equals(getResources().getString(R.string.project_cars)))
      return R.drawable.ic_eq_projectcars;
    else if (eqName.equals(getResources().getString(R.string.racing)))
      return R.drawable.ic_eq_racing;
    else if (eqName.equals(getResources().getString(R.string.real_time_strategy)))
      return R.drawable.ic_eq_realtimestrategy;
    else if (eqName.equals(getResources().getString(R.string.rocket_league)))
      return R.drawable.ic_eq_rocketleague;
    else if (eqName.equals(getResources().getString(R.string.rpg)))
      return R.drawable.ic_eq_rpg;
    else if (eqName.equals(getResources().getString(R.string.stadium)))
      return R.drawable.ic_eq_stadium;
    else if (eqName.equals(getResources().getString(R.string.the_witcher_3)))
      return R.drawable.ic_eq_thewitcher3wildhunt;
    else if (eqName.equals(getResources().getString(R.string.apex_legends)))
      return R.drawable.ic_eq_apex_legends;
    else
      return R.drawable.ic_eq_custom;
  }

  /**
   * Handler message codes. MSG_COUNT bounds the removal loop in onPause.
   */
  private static final int MSG_SET_MALCOLM_PARAM = 0;
  private static final int MSG_SET_MALCOLM_PARAM_V2 = 1;
  private static final int MSG_COUNT = 1;


  void setActiveEqPreset(String presetName) {
    // Walks usage-0 models and compares each display name with presetName ignoring case. The
    // display name comes from the tag, or from the model name when that is empty. The first match
    // becomes the selected sound experience's EQ.
    try {
      Log.d(TAG, "setActiveEqPreset");
      String newEqPresetTag = "";
      SoundExperienceModel currentSoundExperience = selectedSoundExperienceViewModel.getSelected().getValue();
      boolean matched = false;
      float preamp = 0.f;
      List<Float> eqGains = null;

      for (int i = 0; i < allEqModels.size(); i++) {
        if ((allEqModels.get(i).getUsage() == 0)
        ) {
          String tag = getEqNameFromTag(allEqModels.get(i).getTag());
          if (tag.isEmpty()) {
            tag = allEqModels.get(i).getName();
          }
          if (tag.equalsIgnoreCase(presetName)) {
            currentSoundExperience.setEqId(allEqModels.get(i).getUUID());
            matched = true;
            eqGains = new ArrayList<>(allEqModels.get(i).getChannels());
            preamp = allEqModels.get(i).getPreamp();
            eqViewModel.update(currentSoundExperience);
            // Saves the tag without "_spk" for this device and slot. For example, "Rock_spk" is
            // stored as "Rock".
            newEqPresetTag = allEqModels.get(i).getTag().replace("_spk", "");
            PreferencesUtils.setEQLastSelected(getActivity(), mDevice.NAME, 0, activeEqProfile, newEqPresetTag);
            break;
          }
        }
      }
      Log.d(TAG, "currentSoundExperience setActiveEqPreset " + currentSoundExperience.getCreatedAt() + " name " + currentSoundExperience.getName() + " " + currentSoundExperience.getUUID() + " " + currentSoundExperience.getEqId());
      // The icon follows presetName even when no model matched.
      eqSpinnerIcon.setImageDrawable(getResources().getDrawable(getEqIconId(presetName)));
      if (matched && eqGains != null) {
        try {
          mTempGain.clear();
          for ( int i=0; i< eqGains.size();i++) {
            mTempGain.add(eqGains.get(i));
            Log.d(TAG, "registerSelectedEqObserver onChanged " + eqGains.get(i));
          }
          // The send is skipped when the gains and preamp equal the last values posted.
          if( mTempGain.equals(mPrevGain) && prevPreamp == preamp) {
            return;
          }
          mPrevGain = new ArrayList<>(mTempGain);
          prevPreamp = preamp;

          // Payload is the gains followed by the preamp, so ten bands make eleven entries.
          ArrayList<Float> temp = new ArrayList<>(mTempGain);
          temp.add(preamp);

          if (mHandler != null) {
            Object[] parameter = new Object[1];
            parameter[0] = temp;
            // Any pending send is replaced, so quick preset changes reach the device once, 300 ms
            // after the last one.
            mHandler.removeMessages(MSG_SET_MALCOLM_PARAM);
            mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_MALCOLM_PARAM, parameter), 300);
          }
        } catch ( Exception e) {
          e.printStackTrace();
        }
      }
    } catch (Exception e ) {
      e.printStackTrace();
    }
  }

  void setActivePresetByTag(String tag) {
    // Converts a tag to its display name before matching. For example, "Flat" becomes the
    // R.string.flat text.
    String filteredPresetTag = getEqNameFromTag(tag);
    setActiveEqPreset(filteredPresetTag);
  }

  void setActiveEqSpinner(String eqname) {
    // getPosition returns -1 for a name not in the adapter.
    Log.d(TAG, "setActiveEqSpinner name " + eqname + " getPosition " + eqSpinnerAdapter.getPosition(eqname));
    // The listener is detached around setSelection so a programmatic change is not treated as a
    // user pick.
    eqSpinner.setOnItemSelectedListener(null);
    eqSpinner.setSelection(eqSpinnerAdapter.getPosition(eqname), false);
    eqSpinner.setOnItemSelectedListener(mOnItemSelectedListener);
  }

  void setSoundExperienceUIProperty(SoundExperienceModel model) {
    // The click listener is detached while the switch state is set, then reattached, and the cover
    // follows the model's flag.
    switchEqOnoff.setOnClickListener(null);
    switchEqOnoff.setSelected(model.isEQEnabled());
    isEqEnabled = model.isEQEnabled();
    switchEqOnoff.setOnClickListener(mOnClickedListener);
    eqControls.setVisibility((isEqEnabled) ? View.GONE : View.VISIBLE);
  }

  void setEqUIProperty(EQModel model) {
    // Revert appears only for factory presets with reset enabled. Delete and rename appear only
    // for custom ones.
    buttonEqRevert.setVisibility(View.GONE);
    if (model.isFactory()) {
      buttonEqDelete.setVisibility(View.GONE);
      buttonEqRename.setVisibility(View.GONE);
      if (model.resetEnabled()) {
        buttonEqRevert.setVisibility(View.VISIBLE);
      }

    } else {
      buttonEqDelete.setVisibility(View.VISIBLE);
      buttonEqRename.setVisibility(View.VISIBLE);
    }
  }

  private void showConfirmDeleteDialog() {
    // Deletes the preset named by activeEqName, resets any slot that used it, then applies the
    // current slot's default.
    AlertDialog.Builder deleteBuilder = generatePopUp(getActivity().getString(R.string.delete_eq), getActivity().getString(R.string.delete_eq_confirmation));
    if (deleteBuilder != null) {
      deleteBuilder.setPositiveButton(getActivity().getString(R.string.delete), (dialogInterface, i) -> {
        if (eqViewModel != null) {
          String toDelEqname = activeEqName;
          eqViewModel.deleteCustomEQbyName(toDelEqname);
          removePresetFromSlots(toDelEqname);
          // The default is a tag, so it goes through getEqNameFromTag before being matched by
          // name.
          setActivePresetByTag(DEFAULT_EQ_AURIS2.get(activeEqProfile));
        }
      });
      deleteBuilder.setNegativeButton(getActivity().getString(android.R.string.cancel), (dialogInterface, i) -> {
        dialogInterface.cancel();
      });
      deleteBuilder.show();
    }
  }

  private void removePresetFromSlots(String toDelete) {
    // For each slot whose saved preset shows as the deleted name, ignoring case, the default tag
    // is saved and the label is redrawn. For example, deleting "My Mix" from mode1 stores
    // "FootstepEnhancer".
    String defaultPreset;
    defaultPreset = DEFAULT_EQ_AURIS2.get(EQ_PROFILE_MODE1);
    if (toDelete.equalsIgnoreCase(getEqNameFromTag(PreferencesUtils.getEQLastSelected(getActivity(), mDevice.NAME, 0, EQ_PROFILE_MODE1, defaultPreset)))) {
      setSlotText(EQ_PROFILE_MODE1, getEqNameFromTag(defaultPreset));
      PreferencesUtils.setEQLastSelected(getActivity(), mDevice.NAME, 0, EQ_PROFILE_MODE1, defaultPreset);
    }
    defaultPreset = DEFAULT_EQ_AURIS2.get(EQ_PROFILE_SXFI);
    if (toDelete.equalsIgnoreCase(getEqNameFromTag(PreferencesUtils.getEQLastSelected(getActivity(), mDevice.NAME, 0, EQ_PROFILE_SXFI, defaultPreset)))) {
      setSlotText(EQ_PROFILE_SXFI, getEqNameFromTag(defaultPreset));
      PreferencesUtils.setEQLastSelected(getActivity(), mDevice.NAME, 0, EQ_PROFILE_SXFI, defaultPreset);
    }
  }

  private void renameSlotButtons(String source, String target) {
    // Loops over slots 0 and 1. The fallback "None" keeps unsaved slots from matching. The
    // comparison with source is exact and case-sensitive.
    for (int i = 0; i <= EQ_PROFILE_SXFI; i++) {
      if (PreferencesUtils.getEQLastSelected(getActivity(), mDevice.NAME, 0, i,
              "None").equals(source)) {
        PreferencesUtils.setEQLastSelected(getActivity(), mDevice.NAME, 0, i, target);
      }
    }
    setSlotText(EQ_PROFILE_SXFI, getEqNameFromTag(PreferencesUtils.getEQLastSelected(getActivity(), mDevice.NAME, 0, EQ_PROFILE_SXFI, DEFAULT_EQ_AURIS2.get(EQ_PROFILE_SXFI))));
    setSlotText(EQ_PROFILE_MODE1, getEqNameFromTag(PreferencesUtils.getEQLastSelected(getActivity(), mDevice.NAME, 0, EQ_PROFILE_MODE1, DEFAULT_EQ_AURIS2.get(EQ_PROFILE_MODE1))));
  }

  private void showConfirmRevertDialog() {
    // Revert calls triggerReset, then rebuilds mTempGain from DefaultEQValues by the tag's
    // position. Usage 0 takes the first occurrence of the tag, and other usages take the last.
    AlertDialog.Builder revertBuilder = generatePopUp(getActivity().getString(R.string.revert_eq), getActivity().getString(R.string.revert_eq_message));
    if (revertBuilder != null) {
      revertBuilder.setPositiveButton(getActivity().getString(R.string.revert), (dialogInterface, i) -> {
        if (eqViewModel != null) {
          eqViewModel.triggerReset();
          EQModel current = eqViewModel.getSelectedEQ().getValue();
          try {
            // mPrevGain keeps the old gains, so the later send is not skipped as a duplicate.
            mPrevGain = new ArrayList<>(mTempGain);
            prevPreamp = current.getPreamp();
            mTempGain.clear();
            float[][] defaultValues = DefaultEQValues.getStandAloneEq();
            String[]  defaultTags = DefaultEQValues.getStandAloneEqTag();
            String currentTag = current.getTag();
            int currentUsage = current.getUsage();
            // A tag missing from the defaults gives index -1. The resulting exception is caught
            // and nothing is sent.
            float[] properDefault = defaultValues[(currentUsage == 0 ? Arrays.asList(defaultTags).indexOf(currentTag) :
                    Arrays.asList(defaultTags).lastIndexOf(currentTag))];
            for ( Float channel: properDefault) {
              mTempGain.add(channel);
            }
            ArrayList<Float> temp = new ArrayList<>(mTempGain);
            // Revert sends preamp 0 after the gains, 300 ms later, replacing any pending send.
            temp.add((float) 0);
            if (mHandler != null) {
              Object[] parameter = new Object[1];
              parameter[0] = temp;
              mHandler.removeMessages(MSG_SET_MALCOLM_PARAM);
              mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_MALCOLM_PARAM, parameter), 300);
            }

          } catch (Exception e) {
            e.printStackTrace();
          }
        }
      });
      revertBuilder.setNegativeButton(getActivity().getString(android.R.string.cancel), (dialogInterface, i) -> {
        dialogInterface.cancel();
      });
      revertBuilder.show();
    }

  }

  private AlertDialog.Builder generatePopUp(String title, String message) {
    // Returns a builder with only title and message. Callers add the buttons.
    AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.DialogTheme);
    builder.setTitle(title);
    builder.setMessage(message);
    return builder;
  }

  AlertDialog.Builder generatePopUpWithInput(String title, String defaultText) {
    // The dialog cannot be cancelled by tapping outside. A new EditText is created each time and
    // stored in edittextPresetName, which the calling listener then fills and reads.
    AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.DialogTheme).setCancelable(false);
    builder.setTitle(title);
    edittextPresetName = new EditText(getContext());
    FrameLayout container = new FrameLayout(getContext());
    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
    params.topMargin = getResources().getDimensionPixelSize(R.dimen.text_box_padding);
    params.leftMargin = getResources().getDimensionPixelSize(R.dimen.text_box_padding);
    params.rightMargin = getResources().getDimensionPixelSize(R.dimen.text_box_padding);
    edittextPresetName.setLayoutParams(params);
    edittextPresetName.setTextColor(getResources().getColor(R.color.main_text));
    container.addView(edittextPresetName);
    builder.setView(container);
    return builder;
  }

  private int findFirstIdxForNewPreset(String preset) {
    // Gathers spinner names containing the seed. If the seed itself is free, it returns 0.
    // Otherwise it counts up from 1 until "seed n" is free.
    List<String> sameSeedNames = new ArrayList<>();
    for (int index = 0; index < eqSpinnerAdapter.getCount(); ++index) {
      if (eqSpinnerAdapter.getItem(index).contains(preset)) {
        sameSeedNames.add(eqSpinnerAdapter.getItem(index));
      }
    }
    if (!sameSeedNames.contains(preset)) {
      return 0;
    }
    int firstindex = 1;
    while (sameSeedNames.contains((preset + " " + firstindex))) {
      ++firstindex;
    }
    return firstindex;
  }

  private boolean isExisting(String newName) {
    // Case-insensitive match against spinner items, which include both custom and factory names.
    Log.d(TAG, " Check Name Exists ; list size = " + eqSpinnerAdapter.getCount());
    Log.d(TAG, " checkNameExists " + newName);
    for (int index = 0; index < eqSpinnerAdapter.getCount(); ++index) {
      if (eqSpinnerAdapter.getItem(index).equalsIgnoreCase(newName)) {
        return true;
      }
    }
    return false;
  }

  /**
   * Counts setMalcolmHandler calls since the last graph release. Every ninth call also saves the
   * gains.
   */
  private long mCounter = 0;
  /**
   * Shared by the switch, the cover and refreshEqSwitchView, so any of them can dismiss or reuse
   * the direct-mode dialog.
   */
  private AlertDialog alertEqOffInDirectMode;

  /* Sends the current gains to the device after a short delay, and saves them every 9th call */
  private synchronized void setMalcolmHandler() {
    try {
      Log.d(TAG, "[setMalcolmHandler]");
      // Nothing happens before the view model exists.
      if (eqViewModel == null || mTempGain == null) {
        return;
      }
      ++mCounter;
      EQModel currentEQ = eqViewModel.getSelectedEQ().getValue();
      // Calls 9, 18, 27 and so on save mTempGain to the selected EQ. The others only send.
      if (mCounter % 9 == 0) {
        currentEQ.setChannels(mTempGain);
        eqViewModel.update(currentEQ);
      }
      try {
        // The send is skipped when the gains and preamp match the last ones posted.
        if( mTempGain.equals(mPrevGain) && prevPreamp == currentEQ.getPreamp()) {
          return;
        }
        mPrevGain = new ArrayList<>(mTempGain);
        prevPreamp = currentEQ.getPreamp();
        ArrayList<Float> temp = new ArrayList<>(mTempGain);
        temp.add((float) currentEQ.getPreamp());
        if (mHandler != null) {
          Object[] parameter = new Object[1];
          parameter[0] = temp;
          // Only the newest payload survives, delivered 300 ms after the last call.
          mHandler.removeMessages(MSG_SET_MALCOLM_PARAM);
          mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_MALCOLM_PARAM, parameter), 300);
        }

      } catch ( Exception e) {
        e.printStackTrace();
      }

    } catch ( Exception e) {
      e.printStackTrace();
    }
  }


  /**************************************************
   =================== Private Methods End =========
   **************************************************/

  private Handler mHandler = new Handler() {
    // Created without a Looper argument, so the Handler uses the looper of the thread that builds
    // the fragment.
    @Override
    public void handleMessage(Message msg) {
      switch (msg.what) {
        // Payload is an Object[] holding the gains-plus-preamp list, which is passed to
        // setEQMalcolParam.
        case MSG_SET_MALCOLM_PARAM: {
          if (eqViewModel != null) {
            try {
              Object[] parameter = (Object[]) msg.obj;
              ArrayList<Float> channels = (ArrayList<Float>) parameter[0];
              eqViewModel.setEQMalcolParam(channels, null);
              Log.d(TAG, "MSG_SET_MALCOLM_PARAM");
            } catch (Exception e) {
              e.printStackTrace();
            }
          }
          break;
        }
        // Payload holds an int flag at index 0 (1 selects the speaker output type, anything else
        // the headphone one), a preamp at index 2 and float gains at index 3.
        case MSG_SET_MALCOLM_PARAM_V2: {
          if (eqViewModel != null) {
            try {
              Object[] parameter = (Object[]) msg.obj;
              int flag = (int) parameter[0];

              int profile;
              if (flag == 1) {
                profile = MalcolmProfileInformation.GENRE_OUTPUT_TYPE.CURRENT_SPEAKER.getValue();
              } else {
                profile = MalcolmProfileInformation.GENRE_OUTPUT_TYPE.CURRENT_HEADPHONE.getValue();
              }

              int malcolmFlag = 0x0000;
              float preamp = (float) parameter[2];
              float[] eqData = (float[])parameter[3];
              // The profile value is shifted left by one and ORed with flag 0, so a profile value
              // p becomes 2p.
              eqViewModel.setEQMalcolParamV2(profile << 1 | malcolmFlag, 0, preamp, eqData);

            } catch (Exception e) {
              e.printStackTrace();
            }
          }
          break;
        }
      }
    }
  };

  @Override
  public int getTitle() {
    // String resource used as this item's title.
    return R.string.equalizer;
  }

  @Override
  public boolean onMenuItemClick(MenuItem item) {
    // Returning false marks every menu click as not handled here.
    return false;
  }

}
