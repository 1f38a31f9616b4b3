/*
 * Shows and edits the lighting settings of the selected sound experience: a switch that turns
 * lighting on or off, buttons to add, rename, edit or reset lighting profiles, and an embedded
 * color picker. Activity-scoped view models, shared with other screens, carry the selected sound
 * experience, its lighting and its lighting groups. Observers that are attached in onResume and
 * removed in onPause copy those values into the switch, the profile buttons and per-group color
 * calls. User actions go the other way through a fragment-scoped LightingViewModel.
 * onActivityCreated finds the views and view models, so it must run before onResume.
 */
package com.fennolor.apps.sbcommand.SoundExperienceItem;

import android.app.AlertDialog;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;

import com.fennolor.apps.sbcommand.Adapter.SoundExperienceLightingAdapter;
import com.fennolor.apps.sbcommand.AnalyticsUtils;
import com.fennolor.apps.sbcommand.CustomPresetActivity;
import com.fennolor.apps.sbcommand.Log;
import com.fennolor.apps.sbcommand.R;
import com.fennolor.apps.sbcommand.SbxApplication;
import com.fennolor.apps.sbcommand.ViewModel.CustomPresetViewModel.CustomLightingPresetViewModel;
import com.fennolor.apps.sbcommand.ViewModel.SharedViewModel.SelectedLightingViewModel;
import com.fennolor.apps.sbcommand.ViewModel.SharedViewModel.SelectedSoundExperienceViewModel;
import com.fennolor.apps.sbcommand.ViewModel.SoundExperienceItemViewModel.LightingViewModel;
import com.fennolor.apps.sbcommand.widget.ColorPickerViewX;
import com.fennolor.libs.database.Lightning.LightingGroupModel;
import com.fennolor.libs.database.Lightning.LightingModel;
import com.fennolor.libs.database.SoundExperience.SoundExperienceModel;

import java.util.ArrayList;
import java.util.List;

public class LightingView extends SoundExperienceItemFragment
{
    private final String TAG = "LightingView";
    /**
     * Activity-scoped, so the lighting selection is shared with other fragments of the same
     * activity.
     */
    private SelectedLightingViewModel selectedLightingViewModel;
    private SelectedSoundExperienceViewModel selectedSoundExperienceViewModel;
    private LightingViewModel mLightingViewModel;
    private SoundExperienceLightingAdapter adapter;
    private EditText mNameInput;
    private ImageView mAddProfile, mEditProfile, mResetProfile, mRenameProfile;
    private Switch mSwitch;
    /**
     * Lighting id of the last sound experience delivered by the observer; the rename dialog
     * targets this id.
     */
    private Integer mLightingId;
    /**
     * Last switch state this fragment acted on; it starts false, so the first programmatic check
     * of the switch also counts as a change.
     */
    private boolean mIsLightingEnable = false;
    private LinearLayout mLightingControls;

    private List<LightingModel> mLightingModelList = new ArrayList<>();
    /**
     * Seeded in onActivityCreated from the current selection so onResume can set the switch before
     * any observer callback runs.
     */
    private SoundExperienceModel mActiveSoundExperience;
    /**
     * Set only once a lighting matching the active experience has been shown; until then the group
     * observer pushes no colors.
     */
    private LightingModel mSelectedLightingModel;

    /**
     * Keeps the list that checkNameExists searches in step with the device's lightings.
     */
    private Observer<List<LightingModel>> mAllLightingsObserver = new Observer<List<LightingModel>>() {
        @Override
        public void onChanged(List<LightingModel> lightingModels) {
            mLightingModelList = lightingModels;
        }
    };

    private Observer<List<LightingGroupModel>> mSelectedLightingGroupObserver = new Observer<List<LightingGroupModel>>() {
        @Override
        public void onChanged(List<LightingGroupModel> lightingGroupModels) {
            if (lightingGroupModels == null) return;
            try {
                Log.d(TAG, "selectedLightingViewModel onChanged LightingGroup");
                // Group colors are not applied while the active experience has lighting turned
                // off; a null active experience does not block them.
                if (mActiveSoundExperience != null && mActiveSoundExperience.isLightingEnabled() == false) return;

                if (mSelectedLightingModel != null) {
                    // Each group's position in the list is passed as the index. With groups
                    // [lightingId 5, 7, 5] and a selected UUID of 5, colors go out for indexes 0
                    // and 2 only.
                    for (int i = 0; i < lightingGroupModels.size(); i++) {
                        LightingGroupModel lightingGroupModel = lightingGroupModels.get(i);
                        if (mSelectedLightingModel.getUUID() == lightingGroupModel.getLightningId()) {
                            mLightingViewModel.setLightingMalcolmLed(i,
                                    lightingGroupModel.getRed(),
                                    lightingGroupModel.getGreen(),
                                    lightingGroupModel.getBlue(),
                                    lightingGroupModel.getAlpha());
                            Log.d(TAG, "UUID  " + lightingGroupModel.getUUID());
                            Log.d(TAG, "LightningId  " + lightingGroupModel.getLightningId());
                            Log.d(TAG, "Red  " + lightingGroupModel.getRed());
                            Log.d(TAG, "Green  " + lightingGroupModel.getGreen());
                            Log.d(TAG, "Blue  " + lightingGroupModel.getBlue());
                            Log.d(TAG, "Alpha  " + lightingGroupModel.getAlpha());
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private Observer<LightingModel> mSelectedLightingObserver = new Observer<LightingModel>() {
        @Override
        public void onChanged(LightingModel selectedLightingModel) {
            if (selectedLightingModel == null) {
                return;
            }
            try {
                if (adapter == null) return;
                int uuid = selectedLightingModel.getUUID();
                Log.d(TAG, "selectedLightingViewModel onChanged Lighting UUID: " + uuid);
                // Ignores a selected lighting that does not belong to the active experience, so a
                // leftover selection cannot change the buttons or become mSelectedLightingModel.
                if (mActiveSoundExperience.getLightingId() == selectedLightingModel.getUUID()) {
                    adapter.setSelectedItem(uuid);
                    setLightingUIProperty(selectedLightingModel);
                    mSelectedLightingModel = selectedLightingModel;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private Observer<SoundExperienceModel> mSelectedSoundExperienceObserver = new Observer<SoundExperienceModel>() {
        @Override
        public void onChanged(SoundExperienceModel soundExperienceModel) {
            try {
                Log.d(TAG, "soundExperienceModel "+soundExperienceModel.getName()+" isLightingEnabled "+soundExperienceModel.isLightingEnabled()+" lightingId "+soundExperienceModel.lightingId);
                if (selectedLightingViewModel == null || mSwitch == null) return;
                // Passes this experience's lighting id to the shared lighting selection.
                selectedLightingViewModel.select(soundExperienceModel.lightingId);
                mSwitch.setChecked(soundExperienceModel.isLightingEnabled());
                // The controls overlay swallows all touches (see onActivityCreated), so it is
                // shown while lighting is off and hidden while it is on.
                mLightingControls.setVisibility(soundExperienceModel.isLightingEnabled() ? View.GONE : View.VISIBLE);
                mLightingId = soundExperienceModel.lightingId;
                if (!soundExperienceModel.isLightingEnabled()) {
                    try {
                        // Lighting off hides the soft keyboard from both the fragment's window and
                        // the focused view; getCurrentFocus can return null, and any failure here
                        // is only logged.
                        InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputManager.hideSoftInputFromWindow(getView().getWindowToken(), 0);
                        inputManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
                    } catch (Exception e) {
                        Log.e(TAG, "setUserVisibleHint: ", e);
                    }
                }
                mActiveSoundExperience = soundExperienceModel;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private CompoundButton.OnCheckedChangeListener mOnCheckChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (buttonView.getId() == R.id.lighting_switch) {
                Log.d(TAG, "is Lighting Enable: " + isChecked);
                // Programmatic setChecked calls in the observers and onResume also reach this
                // listener, so only a real change of state sends the on/off command and saves it.
                if (mIsLightingEnable != isChecked) {
                    mLightingViewModel.setLightingMalcolmParamOnOff(isChecked);
                    mIsLightingEnable = isChecked;
                    mLightingControls.setVisibility(mIsLightingEnable ? View.GONE : View.VISIBLE);
                    // Changes the shared selected experience object in place and hands it to the
                    // view model to store.
                    SoundExperienceModel soundExperienceModel = selectedSoundExperienceViewModel.getSelected().getValue();
                    Log.d(TAG, "mIsLightingEnable "+mIsLightingEnable);
                    soundExperienceModel.setLightingEnabled(mIsLightingEnable);
                    mLightingViewModel.updateSoundExperience(soundExperienceModel);
                    Log.d(TAG, "" + mActiveSoundExperience.isLightingEnabled());
                    // Reports each actual toggle; onDestroy reports the final state with a
                    // different code.
                    AnalyticsUtils.sendLighting((SbxApplication) getActivity().getApplicationContext(), 0, isChecked);
                }
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.view_lighting, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mAddProfile = getView().findViewById(R.id.add_profile);
        mEditProfile = getView().findViewById(R.id.edit_profile);
        mResetProfile = getView().findViewById(R.id.reset_profile);
        mRenameProfile = getView().findViewById(R.id.rename_profile);
        mSwitch = getView().findViewById(R.id.lighting_switch);

        // Needs mSwitch, so it must come after the findViewById calls above.
        initLightingEnable();

        mEditProfile.setOnClickListener(editProfileListener);
        mAddProfile.setOnClickListener(addProfileListener);
        mResetProfile.setOnClickListener(resetProfileListener);
        mRenameProfile.setOnClickListener(renameProfileListener);
        mLightingControls = (LinearLayout) getView().findViewById(R.id.lighting_controls);
        // Drawn above its siblings and consuming every touch, the overlay blocks the controls
        // beneath it whenever it is visible.
        mLightingControls.bringToFront();
        mLightingControls.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return true; // Indicates that this event has been consumed
            }
        });

        // Scoped to this fragment, unlike the two selection view models below, which are scoped to
        // the activity.
        mLightingViewModel = ViewModelProviders.of(this).get(LightingViewModel.class);
        mLightingViewModel.getAllLightings().observe(this, mAllLightingsObserver);
        selectedSoundExperienceViewModel = ViewModelProviders
                .of(getActivity())
                .get(SelectedSoundExperienceViewModel.class);
        selectedLightingViewModel = ViewModelProviders.of(getActivity()).get(SelectedLightingViewModel.class);
        mActiveSoundExperience = selectedSoundExperienceViewModel.getSelected().getValue();
        // Replaces whatever is in frame_color_picker with a new picker, using the fragment manager
        // this fragment belongs to rather than a child manager.
        initColorPicker();
        queryFromDevice();
    }

    public void initColorPicker() {
        ColorPickerViewX colorPickerViewX = new ColorPickerViewX();
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.frame_color_picker, colorPickerViewX);
        fragmentTransaction.commit();
    }

    /**
     * Observers live only between onResume and onPause. LiveData gives a newly attached observer
     * its latest value, so each resume brings the switch and buttons up to date.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (selectedSoundExperienceViewModel != null) {
            selectedSoundExperienceViewModel.getSelected().observe(this, mSelectedSoundExperienceObserver);
        }

        if (selectedLightingViewModel != null) {
            selectedLightingViewModel.getSelectedLightModel().observe(this, mSelectedLightingObserver);
            selectedLightingViewModel.getSelectedLightGroupModels().observe(this, mSelectedLightingGroupObserver);
            if(mActiveSoundExperience != null) {
                // Sets the switch right away from the cached experience instead of waiting for the
                // observer callback.
                mSwitch.setChecked(mActiveSoundExperience.isLightingEnabled);
                mLightingControls.setVisibility(mActiveSoundExperience.isLightingEnabled ? View.GONE : View.VISIBLE);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (selectedSoundExperienceViewModel != null) {
            selectedSoundExperienceViewModel.getSelected().removeObserver(mSelectedSoundExperienceObserver);
        }

        if (selectedLightingViewModel != null) {
            selectedLightingViewModel.getSelectedLightModel().removeObserver(mSelectedLightingObserver);
            selectedLightingViewModel.getSelectedLightGroupModels().removeObserver(mSelectedLightingGroupObserver);
        }
    }

    /**
     * Sends the last lighting state this fragment acted on when the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        AnalyticsUtils.sendLighting((SbxApplication) getActivity().getApplicationContext(), 1, mIsLightingEnable);
    }

    /**
     * Opens the custom preset screen, telling it by the view model's simple class name to edit
     * lighting presets.
     */
    View.OnClickListener editProfileListener = view -> {
        Intent popupIntent = new Intent(getActivity(), CustomPresetActivity.class);
        popupIntent.putExtra("type", CustomLightingPresetViewModel.class.getSimpleName());
        getActivity().startActivity(popupIntent);
    };

    /**
     * Add a new lighting Configurations
     */
    View.OnClickListener addProfileListener = view -> {
        AlertDialog.Builder alertDialog = generatePopUpWithInput(
                getString(R.string.add_new_lighting_profile),
                getString(R.string.lighting_name));
        alertDialog.setPositiveButton(getString(android.R.string.ok),
                (dialog, which) -> {
                    // mNameInput is the text box built by the generatePopUpWithInput call just
                    // above, so this reads this dialog's field.
                    final String name = mNameInput.getText().toString();
                    // Blank or whitespace-only names close the dialog and do nothing else.
                    if (name.trim().isEmpty()) {
                        return;
                    }

                    // The duplicate check uses the trimmed name, while the text is stored as
                    // typed.
                    if (!checkNameExists(name.trim())) {
                        mLightingViewModel.addNewLighting(name);
                    }

                });
        alertDialog.setNegativeButton(getString(android.R.string.cancel),
                (dialog, which) -> dialog.cancel());
        alertDialog.show();
    };

    View.OnClickListener renameProfileListener = view -> {
        AlertDialog.Builder alertDialog = generatePopUpWithInput(
                getString(R.string.rename),
                getString(R.string.lighting_name));
        alertDialog.setPositiveButton(getString(android.R.string.ok),
                (dialog, which) -> {
                    final String name = mNameInput.getText().toString();
                    if (name.trim().isEmpty()) {
                        return;
                    }

                    // Renames the lighting of the last observed sound experience, not necessarily
                    // the profile highlighted in the list.
                    mLightingViewModel.updateLightingName(String.valueOf(mLightingId), name);
                });
        alertDialog.setNegativeButton(getString(android.R.string.cancel),
                (dialog, which) -> dialog.cancel());
        alertDialog.show();
    };

    View.OnClickListener resetProfileListener = view -> createAlertDialog();

    /**
     * When Reset to Default was pressed, this Alert Dialog box would occur
     * And if it was successfully triggered, it will reset to default
     */
    private void createAlertDialog() {
        final AlertDialog.Builder builder = generatePopUp(getActivity().getString(R.string.revert_profile),
                getActivity().getString(R.string.revert_profile_desc2));
        if (builder != null) {
            builder.setPositiveButton(getActivity().getString(R.string.revert),
                    (dialog, which) -> mLightingViewModel.triggerReset(mActiveSoundExperience));


            builder.setNegativeButton(getActivity().getString(android.R.string.cancel),
                    (dialog, which) -> dialog.cancel());
            builder.show();
        }
    }

    /**
     * Only the switch gets a checked-change listener; the image buttons are wired in
     * onActivityCreated.
     */
    private void initLightingEnable() {
        if (mSwitch != null) {
            mSwitch.setOnCheckedChangeListener(mOnCheckChangeListener);
        }
    }

    /**
     * Init states of the Lighting UI
     */
    void setLightingUIProperty(LightingModel model) {
        mRenameProfile.setVisibility(View.GONE);
        mResetProfile.setVisibility(View.GONE);
        if (model.isFactory) {
            mRenameProfile.setVisibility(View.GONE);
            if (model.resetEnabled()) {
                mResetProfile.setVisibility(View.VISIBLE);
            }
        } else {
            mRenameProfile.setVisibility(View.VISIBLE);
        }
    }

    private void queryFromDevice() {
    }

    /**
     *  When Add New Lighting , this would trigger the Pop Up Dialog Box and also allow user to input texts.
     */
    AlertDialog.Builder generatePopUpWithInput(String title, String message) {
        AlertDialog.Builder builder = (new AlertDialog.Builder(getContext(), R.style.DialogTheme))
                .setCancelable(false);
        builder.setTitle(title);
        builder.setMessage(message);

        mNameInput = new EditText(getContext());
        // Wrapping the EditText in a FrameLayout lets the side margins from text_box_padding apply
        // inside the dialog.
        FrameLayout container = new FrameLayout(getContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);

        params.leftMargin = getResources().getDimensionPixelSize(R.dimen.text_box_padding);
        params.rightMargin = getResources().getDimensionPixelSize(R.dimen.text_box_padding);
        mNameInput.setLayoutParams(params);

        container.addView(mNameInput);
        builder.setView(container);
        return builder;
    }

    /**
     * when pop up to warn user about the revert or error. This is the framework to generate the pop up messages.
     */
    private AlertDialog.Builder generatePopUp(String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(title);
        builder.setMessage(message);
        return builder;
    }

    /**
     * A new lighting name can not be a duplicate, it has to be unique.
     * If the name exists, a duplicate warning pops up.
     */
    private boolean checkNameExists(String name) {
        Log.d(TAG, " Check NAme Exists ; list size = " + mLightingModelList.size());
        for (LightingModel model : mLightingModelList) {
            Log.d(TAG," checkNameExists " + name);
            if (model.getName().equalsIgnoreCase(name)) {
                final AlertDialog.Builder builder = (new AlertDialog.Builder(getActivity(), R.style.DialogTheme))
                        .setCancelable(false);
                builder.setMessage(getString(R.string.duplicate_title));
                builder.setTitle(getString(R.string.duplicate_desc));
                // Both buttons only dismiss the warning; the add dialog is already closed, so the
                // name has to be entered again.
                builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setPositiveButton(getString(R.string.retry), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.show();
                return true;
            }
        }
        return false;
    }

    @Override
    public int getTitle() {
        return R.string.nav_lighting;
    }
}
