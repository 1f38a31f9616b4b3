/*
 * Shows the lighting motions the connected device supports in a three-column grid and subscribes
 * to the selected lighting model. onActivityCreated must fetch both view models before
 * initRecycleView runs, because that method reads both fields. The motion view model is scoped to
 * this fragment, while the selection view model is shared through the activity.
 */
package com.fennolor.apps.sbcommand.SoundExperienceItem.LightingSettingItem;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fennolor.apps.sbcommand.Adapter.LightingMotionAdapter;
import com.fennolor.apps.sbcommand.R;
import com.fennolor.apps.sbcommand.SoundExperienceItem.SoundExperienceItemFragment;
import com.fennolor.apps.sbcommand.ViewModel.LightingMotionViewModel;
import com.fennolor.apps.sbcommand.ViewModel.SharedViewModel.SelectedLightingViewModel;
import com.fennolor.libs.database.Lightning.LightingModel;

public class MotionView extends SoundExperienceItemFragment {

    /**
     * Both fields are set in onActivityCreated and stay null until then.
     */
    LightingMotionViewModel mMotionViewModel;
    SelectedLightingViewModel mSelectedLightingViewModel;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_lighting_motion, container, false);
    }

    /**
     * Needs getView(), so it may run only after onCreateView has returned the layout. The motion
     * list is read once here, so the grid reflects the device's supported modes only as they were
     * at that moment.
     */
    void initRecycleView() {
        GridLayoutManager manager = new GridLayoutManager(getContext(), 3);
        RecyclerView recyclerView = getView().findViewById(R.id.lighting_motion_recycler);
        recyclerView.setLayoutManager(manager);
        LightingMotionAdapter adapter = new LightingMotionAdapter(getContext());
        recyclerView.setAdapter(adapter);
        adapter.setItems(mMotionViewModel.getMotionList());
        adapter.setOnItemClickListener(new LightingMotionAdapter.ClickListener() {
            @Override
            public void onItemClick(View v, int position) {

            }
        });
        // Registered below with getViewLifecycleOwner, so the subscription ends when the view is
        // destroyed, even if the fragment instance lives on.
        final Observer<LightingModel> observer = new Observer<LightingModel>() {
            @Override
            public void onChanged(@Nullable final LightingModel model) {


            }
        };

        // Add the observer to the LiveData in the ViewModel.
        mSelectedLightingViewModel.getSelectedLightModel().observe(getViewLifecycleOwner(), observer);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Scoped to this fragment, whereas the selection on the next line comes from the activity
        // and is shared with the other lighting pages.
        mMotionViewModel = ViewModelProviders.of(this).get(LightingMotionViewModel.class);
        mSelectedLightingViewModel = ViewModelProviders.of(getActivity()).get(SelectedLightingViewModel.class);
        initRecycleView();

    }

    @Override
    public int getTitle() {
        return R.string.lighting_motion;
    }
}
