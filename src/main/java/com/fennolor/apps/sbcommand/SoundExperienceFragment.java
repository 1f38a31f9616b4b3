/*
 * Shows the device's sound experience profiles in a list and lets the user select, add, rename,
 * reset or edit them, then sends the selected profile's EQ gains, on/off switches and lighting
 * colour through SoundExperienceViewModel. onActivityCreated gets the fragment-scoped model and
 * the activity-scoped SelectedSoundExperienceViewModel, builds the list, wires the buttons and
 * queries the device. onResume attaches the LiveData observers, and onPause detaches them. A
 * selection in the shared model reaches mSelectedSoundExperieceObserver, which sets the selected
 * profile ID. mSelectedProfileObserver then queries that profile's EQ and lighting, and their
 * observers push the results to the device.
 */
package com.fennolor.apps.sbcommand;

import android.app.AlertDialog;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.fennolor.apps.sbcommand.Adapter.SoundExperiencePageAdapter;
import com.fennolor.apps.sbcommand.ViewModel.CustomPresetViewModel.CustomSoundExperiencePresetViewModel;
import com.fennolor.apps.sbcommand.ViewModel.SharedViewModel.SelectedSoundExperienceViewModel;
import com.fennolor.apps.sbcommand.ViewModel.SoundExperienceViewModel;
import com.fennolor.libs.database.Device.DeviceModel;
import com.fennolor.libs.database.Lightning.LightingGroupModel;
import com.fennolor.libs.database.Lightning.LightingModel;
import com.fennolor.libs.database.SoundExperience.EQModel;
import com.fennolor.libs.database.SoundExperience.SoundExperienceComparator;
import com.fennolor.libs.database.SoundExperience.SoundExperienceModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class SoundExperienceFragment extends Fragment {
    private final String TAG = "SoundExperienceFragment";
    private SoundExperiencePageAdapter mAdapter;
    /**
     * Sorted copy of the last list delivered. The click handler only checks it for null, so
     * lastSelectedAt is stamped only after a list has arrived.
     */
    private List<SoundExperienceModel> mSoundExperienceModels;
    /**
     * Separate sorted copy used for the duplicate-name check. It stays empty until the first list
     * arrives, so checkNameExists reports no duplicates before then.
     */
    List<SoundExperienceModel> mSoundExpList = new ArrayList<>();
    private SoundExperienceViewModel model;
    private SelectedSoundExperienceViewModel selectedSoundExperienceViewModel;
    /**
     * Set to true on the first non-null EQ delivery, which is skipped. Nothing resets it, so only
     * one delivery per fragment instance is ignored.
     */
    private boolean mIsInitialize = false;
    private ImageView mAddProfile;
    private ImageView mEditProfile;
    private ImageView mResetProfile;
    private ImageView mRenameProfile;
    private EditText mNameInput;
    int SELECTED_UUID = -1;

    /**
     * Gains last sent to the device, so an identical EQ delivery is not resent. The reset dialog
     * clears it so the next delivery after a reset is always sent.
     */
    private ArrayList<Float> mLastSelectedGain = new ArrayList<>();
    /**
     * Last EQ, SXFI and LED on/off states sent. They start false, so a first profile with a
     * feature off sends no command for that feature.
     */
    private boolean mLastEQEnabled = false;
    private boolean mLastSXFIEnable = false;

    private boolean mLastLEDEnable = false;

    /**
     * Set only by the selection observer and read by the profile and lighting-group observers, so
     * those observers rely on a selection having been delivered first.
     */
    private SoundExperienceModel mActiveSoundExperience;

    /**
     * Needs the view to exist and model to be assigned, because it calls getView() and observes
     * model.getActiveDevice(). onActivityCreated calls it after both are ready.
     */
    void initRecycleView() {
        RecyclerView recyclerView = (RecyclerView) getView().findViewById(R.id.sound_experience_recycle_view);
        mAdapter = new SoundExperiencePageAdapter(getContext());
        recyclerView.setAdapter(mAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // A first tap on a profile selects it, and a second tap on the already-selected profile
        // opens the settings screen. For example, if the selected profile is 3 and the user taps
        // row UUID 5, it selects 5; tapping 5 again pushes SoundExperienceSettingFragment.
        mAdapter.setOnItemClickListener((itemView, position) -> {
            Log.d(TAG, "Sound Profile setOnItemClickListener");
            if (model == null) {
                return;
            }

            if (selectedSoundExperienceViewModel == null) {
                return;
            }

            Log.d(TAG, "Sound Profile Clicked");

            if (model.getSelectedProfile().getValue() != null) {
                // The LiveData holds a boxed value that is unboxed here and compared with the
                // tapped row's UUID.
                if ((int) model.getSelectedProfile().getValue() == mAdapter.getItemAtPosition(position).getUUID()) {
                    Log.d(TAG, "Sound Profile equal to selected item");
                    MainActivity.pushFragment(
                            getActivity(),
                            -1,
                            new SoundExperienceSettingFragment(),
                            SoundExperienceSettingFragment.class.getName(),
                            getString(R.string.nav_sound_experience));
                } else {
                    Log.d(TAG, "Sound Profile not equal to selected item");
                    // Publishing to the shared model fires mSelectedSoundExperieceObserver while
                    // the fragment is resumed. That observer calls setSelectedProfile, so this
                    // branch does not call it.
                    selectedSoundExperienceViewModel.select(mAdapter.getItemAtPosition(position));
                    Log.d(TAG, "[getSelectedProfile] update lastSelectedAt");
                    if (mSoundExperienceModels != null) {
                        SoundExperienceModel currentSoundExperience = mAdapter.getItemAtPosition(position);

                        // Stamps the time the profile was chosen and saves it through
                        // model.update. This lets a comparator that uses this field reorder the
                        // list on the next delivery.
                        currentSoundExperience.setLastSelectedAt(new Date());


                        model.update(currentSoundExperience);
                        Log.d(TAG, "currentSoundExperience setOnItemClickListener " + currentSoundExperience.getCreatedAt());

                    }
                }
            } else {
                // With no selected profile yet, the shared selection and the profile ID are both
                // set directly.
                Log.d(TAG, "setOnItemClickListener is null");
                if (selectedSoundExperienceViewModel != null) {
                    selectedSoundExperienceViewModel.select(mAdapter.getItemAtPosition(position));
                }

                if (model != null) {
                    if (mAdapter != null) {
                        model.setSelectedProfile(mAdapter.getItemAtPosition(position).getUUID());

                    }

                }
            }
        });

        // The device's own selected profile drives which row is highlighted, independently of
        // taps.
        model.getActiveDevice()
                .observe(this, new Observer<DeviceModel>() {
                    @Override
                    public void onChanged(@Nullable DeviceModel deviceModel) {
                        Log.d(TAG, "deviceMode " + deviceModel.getUUID() + " " + deviceModel.getSelectedProfile());
                        mAdapter.setSelectedItem(deviceModel.getSelectedProfile());
                    }
                });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.v(TAG, "[onCreate]");
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        Log.v(TAG, "[onCreateView]");
        return inflater.inflate(R.layout.fragment_sound_experience, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        Log.v(TAG, "[onActivityCreated]");
        super.onActivityCreated(savedInstanceState);

        // Scoped to this fragment, whereas the selection model is scoped to the activity, so the
        // selection outlives this fragment and is shared with anything using the same activity.
        model = ViewModelProviders.of(this)
                .get(SoundExperienceViewModel.class);

        selectedSoundExperienceViewModel = ViewModelProviders.of(getActivity())
                .get(SelectedSoundExperienceViewModel.class);

        // Must follow both ViewModel lookups because initRecycleView observes model.
        initRecycleView();

        mAddProfile = getView().findViewById(R.id.add_profile);
        mEditProfile = getView().findViewById(R.id.edit_profile);
        mResetProfile = getView().findViewById(R.id.reset_profile);
        mRenameProfile = getView().findViewById(R.id.rename_profile);

        mAddProfile.setOnClickListener(addProfileListener);
        mEditProfile.setOnClickListener(editProfileListener);
        mResetProfile.setOnClickListener(resetProfileListener);
        mRenameProfile.setOnClickListener(renameProfileListener);

        // Asks the device for its EQ on/off state and EQ parameters. The answers are expected to
        // arrive through the model's LiveData.
        queryFromDevice();
    }

    private void queryFromDevice() {
        model.getEQMalcolmParamOnOff();
        model.getEQMalcolParam(10);
    }

    View.OnClickListener addProfileListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Log.d(TAG, "on add profile clicked");

            // generatePopUp replaces mNameInput on every call, so the OK handler reads the text
            // box of this dialog.
            AlertDialog.Builder builder = generatePopUp(getString(R.string.add_new_sound_experience));

            builder.setPositiveButton(getString(android.R.string.ok), (dialog, which) -> {

                String name = mNameInput.getText().toString();
                // A blank or whitespace-only name closes the dialog without doing anything.
                if (name.trim().isEmpty()) {
                    return;
                }

                Log.d(TAG, " Name = " + name);

                // On a duplicate, checkNameExists shows its own dialog and nothing is added.
                // Otherwise the profile is added and the full list is re-queried so the observer
                // refreshes the adapter.
                if (!checkNameExists(name)) {
                    model.addSoundProfile(getActivity(), name);
                    model.getAllSoundExperience();
                }
            });
            builder.setNegativeButton(getString(android.R.string.cancel), (dialog, which) -> dialog.cancel());
            builder.show();
        }
    };

    /**
     * Compares names case-insensitively against mSoundExpList and stops at the first match. For
     * example, "Movie" matches an existing "movie": a dialog is shown and true is returned. An
     * empty list always gives false.
     */
    private boolean checkNameExists(String newName) {
        Log.d(TAG, " Check Name Exists ; list size = " + mSoundExpList.size());
        for (SoundExperienceModel items : mSoundExpList) {
            Log.d(TAG, " checkNameExists " + newName);
            if (items.getName().equalsIgnoreCase(newName)) {

                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.DialogTheme);
                builder.setMessage(getString(R.string.duplicate_title));
                builder.setTitle(getString(R.string.duplicate_desc));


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

    View.OnClickListener renameProfileListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Log.d(TAG, "on edit profile clicked");

            AlertDialog.Builder builder = generatePopUp(getString(R.string.rename));

            builder.setPositiveButton(getString(android.R.string.ok), (dialog, which) -> {
                // Renames whichever profile is currently selected in the shared model.
                SoundExperienceModel item = selectedSoundExperienceViewModel.getSelected().getValue();
                String name = mNameInput.getText().toString();
                if (name.trim().isEmpty()) {
                    return;
                }
                // The check includes the profile's own name, so renaming "Game" to "GAME" is
                // reported as a duplicate.
                if (!checkNameExists(name)) {
                    item.setName(name);
                    model.update(item);
                }
            });
            builder.setNegativeButton(getString(android.R.string.cancel), (dialog, which) -> dialog.cancel());
            builder.show();
        }
    };
    View.OnClickListener editProfileListener = v -> {
        Log.d(TAG, "on edit profile clicked");

        // Opens CustomPresetActivity and passes the simple class name of
        // CustomSoundExperiencePresetViewModel under "type".
        Intent intent = new Intent(getActivity(), CustomPresetActivity.class);
        intent.putExtra("type", CustomSoundExperiencePresetViewModel.class.getSimpleName());
        getActivity().startActivity(intent);
    };

    public View.OnClickListener resetProfileListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Log.d(TAG, "on reset profile clicked");

            createAlertDialog();
        }
    };

    /**
     * Hides both buttons first, then shows only what applies. Factory profiles never show rename
     * and show reset only when resetEnabled() is true, and custom profiles show rename but never
     * reset. It is called on each selection and in onResume.
     */
    void setSoundExperienceIProperty(SoundExperienceModel activeSoundExperience) {
        mRenameProfile.setVisibility(View.GONE);
        mResetProfile.setVisibility(View.GONE);

        if (activeSoundExperience.isFactory()) {
            mRenameProfile.setVisibility(View.GONE);
            if (activeSoundExperience.resetEnabled()) {
                mResetProfile.setVisibility(View.VISIBLE);
            }
        } else {
            mRenameProfile.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Builds a name-entry dialog with a fresh EditText wrapped in a FrameLayout. The wrapper is
     * needed so that the padding margins on its layout params take effect inside the dialog.
     */
    AlertDialog.Builder generatePopUp(String title) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.DialogTheme);

        builder.setTitle(title);
        builder.setMessage(getString(R.string.profile_name));

        mNameInput = new EditText(getContext());
        FrameLayout container = new FrameLayout(getContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = getResources().getDimensionPixelSize(R.dimen.text_box_padding);
        params.rightMargin = getResources().getDimensionPixelSize(R.dimen.text_box_padding);
        mNameInput.setLayoutParams(params);
        mNameInput.setTextColor(getResources().getColor(R.color.main_text));
        container.addView(mNameInput);
        builder.setView(container);

        return builder;
    }

    /**
     * Sorts each delivered list with SoundExperienceComparator, hands it to the adapter and keeps
     * two independent copies. Any exception is printed and swallowed, so a bad list leaves the
     * previous copies in place.
     */
    private Observer<List<SoundExperienceModel>> mAllSoundExperienceObserver = new Observer<List<SoundExperienceModel>>() {
        @Override
        public void onChanged(@Nullable List<SoundExperienceModel> soundExperienceModels) {
            Log.d(TAG, "getAllSoundExperience ");
            if (soundExperienceModels == null) {
                return;
            }
            try {
                for (int i = 0; i < soundExperienceModels.size(); i++) {
                    Log.d(TAG, "soundExperienceModels getName " + soundExperienceModels.get(i).getName() + " UUID " + soundExperienceModels.get(i).getUUID() + " EQUID " + soundExperienceModels.get(i).getEqId() + " lightingID " + soundExperienceModels.get(i).getLightingId());
                }


                // Sorts in place, so the list object held by the LiveData is reordered as well.
                Collections.sort(soundExperienceModels, new SoundExperienceComparator());

                if (mAdapter != null) {
                    mAdapter.setItems(soundExperienceModels);
                }
                // Keep copies of the sorted list.
                mSoundExperienceModels = new ArrayList<>(soundExperienceModels);

                mSoundExpList = new ArrayList<>(soundExperienceModels);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };


    private Observer<EQModel> mSelectedEQObserver = new Observer<EQModel>() {

        @Override
        public void onChanged(@Nullable EQModel eqModel) {
            Log.d(TAG, "[getSelectedEQ] onChanged ");

            if (eqModel == null) {
                Log.d(TAG, "eqModel is null");
                return;
            }

            if (!mIsInitialize) {
                mIsInitialize = true;
                return;
            }

            // The gains are copied into a new list so they can be compared by value with the last
            // gains sent.
            ArrayList<Float> mTempGain = new ArrayList<>(eqModel.getChannels());
            // Skips sending when the gains equal those last sent. For example, with [0,1,2] sent
            // and [0,1,2] delivered again, no command goes out.
            if (mTempGain.equals(mLastSelectedGain)) {
                return;
            }
            Log.d(TAG, "eqModel getUUID " + eqModel.getUUID());
            for (int i = 0; i < mTempGain.size(); i++) {
                Log.d(TAG, "mTempGain " + mTempGain.get(i));
            }

            ArrayList<Float> mLowGain = new ArrayList<>();
            ArrayList<Float> mHighGain = new ArrayList<>();

            for (int i = 0; i < mTempGain.size(); i++) {
                if (i < 5) {
                    mLowGain.add(mTempGain.get(i));
                } else {
                    mHighGain.add(mTempGain.get(i));
                }
            }
            {
                Log.d(TAG, "setEQMalcolmParam");
                // Sends the full gain list in one call and then remembers a copy of it for the
                // next comparison.
                model.setEQMalcolmParam(mTempGain, null);

                mLastSelectedGain = new ArrayList<>(mTempGain);
            }
        }
    };

    /**
     * Only logs the lighting model. Lighting colours are sent from the lighting-group observer.
     */
    private Observer<LightingModel> mSelectedLightingObserver = new Observer<LightingModel>() {
        @Override
        public void onChanged(@Nullable LightingModel lightingModel) {
            try {
                Log.d(TAG, "mSelectedLightingObserver");

                if (lightingModel == null) {
                    return;
                }

                if (model == null) {
                    return;
                }

                Log.d(TAG, "mSelectedLightingObserver] lightingModel name " + lightingModel.getName());

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private Observer<LightingGroupModel> mSelectedLightingGroupObserver = new Observer<LightingGroupModel>() {
        @Override
        public void onChanged(@Nullable LightingGroupModel lightingModel) {
            if (lightingModel == null) {
                return;
            }

            if (model == null) {
                return;
            }

            Log.d(TAG, "[mSelectedLightingGroupObserver] lightingModel " + lightingModel.getUUID() + " " + lightingModel.getBlue() + " " +
                    lightingModel.getGreen() + " " + lightingModel.getRed());

            // Sends the colour only when this group belongs to the active profile and that profile
            // has lighting enabled. It reads mActiveSoundExperience, which the selection observer
            // sets.
            if (mActiveSoundExperience.getLightingId() == lightingModel.getUUID()) {
                if (mActiveSoundExperience.isLightingEnabled()) {
                    model.setModeRGBA(lightingModel.getIndex(), lightingModel.getRed(), lightingModel.getGreen(), lightingModel.getBlue(), lightingModel.getAlpha());
                }
            }
        }
    };

    /**
     * Highlights the selected row, then queries the EQ and lighting for the active profile. The
     * results come back through mSelectedEQObserver and the two lighting observers.
     */
    private Observer<Integer> mSelectedProfileObserver = new Observer<Integer>() {
        @Override
        public void onChanged(Integer integer) {
            Log.d(TAG, "getSelectedProfile " + integer);

            mAdapter.setSelectedItem(integer);

            if (mActiveSoundExperience != null) {
                // Skipped until the selection observer has set mActiveSoundExperience, so no
                // queries are made before a profile is known.
                model.querySelectedEQ(mActiveSoundExperience.getEqId());

                int lightingID = mActiveSoundExperience.getLightingId();

                Log.d(TAG, "selected lighting ID " + lightingID);

                model.querySelectedLighting(lightingID);
                model.querySelectedLightingGroup(lightingID);
            }

        }
    };

    boolean RAN_ONCE = false;

    /**
     * Records the active profile and publishes its UUID as the selected profile, which triggers
     * mSelectedProfileObserver. It then syncs the on/off switches and button visibility.
     */
    private Observer<SoundExperienceModel> mSelectedSoundExperieceObserver = new Observer<SoundExperienceModel>() {
        @Override
        public void onChanged(@Nullable SoundExperienceModel soundExperienceModel) {
            Log.d(TAG, "selectedSoundExperienceViewModel onChanged uuid " + soundExperienceModel.getUUID());

            mActiveSoundExperience = soundExperienceModel;

            model.setSelectedProfile(soundExperienceModel.getUUID());

            Integer eqID = soundExperienceModel.eqId;

            if (soundExperienceModel.lightingId != null) {
                Log.d(TAG, "soundExperienceModel.lightingId " + soundExperienceModel.lightingId);
            }

            {

                // Each switch is sent only when it differs from the last value sent. For example,
                // if EQ was last sent off and the new profile has EQ on, "on" is sent and
                // remembered; selecting another EQ-on profile then sends nothing.
                if (mLastEQEnabled != soundExperienceModel.isEQEnabled()) {
                    mLastEQEnabled = soundExperienceModel.isEQEnabled();
                    model.setEQMalcolmParamOnOff(
                            soundExperienceModel.isEQEnabled());
                }
                if (mLastSXFIEnable != soundExperienceModel.isSXFIEnable()) {
                    mLastSXFIEnable = soundExperienceModel.isSXFIEnable();
                    model.setSXFIOnOff(soundExperienceModel.isSXFIEnable());
                }

                if (mLastLEDEnable != soundExperienceModel.isLightingEnabled()) {
                    mLastLEDEnable = soundExperienceModel.isLightingEnabled();
                    model.setLightingMalcolmParamOnOff(soundExperienceModel.isLightingEnabled());
                }
            }

            // Updates rename and reset visibility for the newly selected profile.
            setSoundExperienceIProperty(soundExperienceModel);


        }
    };

    /**
     * Registers all observers each time the fragment resumes, and onPause removes them. Each
     * observer is removed before being added so it has only one registration. Everything sits in
     * one try block, so an exception stops the remaining registrations and is only printed.
     */
    @Override
    public void onResume() {
        super.onResume();

        Log.d(TAG, "onResume");

        try {
            model.getAllSoundExperience().observe(this, mAllSoundExperienceObserver);

            selectedSoundExperienceViewModel.getSelected().removeObserver(mSelectedSoundExperieceObserver);

            Log.d(TAG, "onResume 1");

            model.getSelectedEQ().removeObserver(mSelectedEQObserver);

            Log.d(TAG, "onResume 2");
            // The selection observer is registered before the profile observer. Its first delivery
            // sets mActiveSoundExperience so the profile observer can query EQ and lighting.
            selectedSoundExperienceViewModel.getSelected().observe(this, mSelectedSoundExperieceObserver);

            Log.d(TAG, "onResume 3");

            model.getSelectedEQ().observe(this, mSelectedEQObserver);

            Log.d(TAG, "onResume 4");

            model.getSelectedProfile().observe(this, mSelectedProfileObserver);

            Log.d(TAG, "onResume 5");

            model.getSelectedLighting().removeObserver(mSelectedLightingObserver);

            Log.d(TAG, "onResume 6");

            model.getSelectedLighting().observe(this, mSelectedLightingObserver);

            Log.d(TAG, "onResume 7");

            model.getSelectedLightingGroup().removeObserver(mSelectedLightingGroupObserver);

            Log.d(TAG, "onResume 8");
            model.getSelectedLightingGroup().observe(this, mSelectedLightingGroupObserver);
            Log.d(TAG, "onResume 9");
            // Applies button visibility for the selection that already exists, without waiting for
            // a new delivery.
            setSoundExperienceIProperty(selectedSoundExperienceViewModel.getSelected().getValue());
            Log.d(TAG, "onResume 10");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Detaches every observer registered in onResume, so no device commands are sent while paused.
     */
    @Override
    public void onPause() {
        super.onPause();

        Log.d(TAG, "onPause");
        try {
            model.getAllSoundExperience().removeObserver(mAllSoundExperienceObserver);
            model.getSelectedProfile().removeObserver(mSelectedProfileObserver);
            selectedSoundExperienceViewModel.getSelected().removeObserver(mSelectedSoundExperieceObserver);
            model.getSelectedEQ().removeObserver(mSelectedEQObserver);
            model.getSelectedLighting().removeObserver(mSelectedLightingObserver);
            model.getSelectedLightingGroup().removeObserver(mSelectedLightingGroupObserver);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy");
    }

    /**
     * Asks for confirmation and, on revert, triggers the model's reset.
     */
    private void createAlertDialog() {
        AlertDialog.Builder builder = generatePopUp(getActivity().getString(R.string.revert_profile),
                getActivity().getString(R.string.revert_profile_desc));

        if (builder != null) {
            builder.setPositiveButton(getActivity().getString(R.string.revert), (dialog, which) -> {

                // Clearing the remembered gains forces the EQ after the reset to be sent. For
                // example, if the reset restores gains equal to those last sent, the equality
                // check would otherwise skip them.
                if (mLastSelectedGain != null) {
                    mLastSelectedGain.clear();
                }

                if (model != null) {
                    model.triggerReset();
                }
            });
            builder.setNegativeButton(getActivity().getString(android.R.string.cancel), (dialog, which) -> dialog.cancel());
            builder.show();
        }
    }

    /**
     * A plain title-and-message dialog with the default theme and no text input, unlike the
     * one-argument overload.
     */
    private AlertDialog.Builder generatePopUp(String title, String content) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle(title);
        builder.setMessage(content);

        return builder;
    }
}
