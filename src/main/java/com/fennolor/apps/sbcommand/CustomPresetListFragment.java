/*
 * Shows the custom presets of one kind, lets the user select and delete them, and reports any
 * deletion to the caller when the screen closes. The "type" argument picks one of three preset
 * view models and the message shown when the list is empty. The view model's edit items reach the
 * adapter through a LiveData observer. That observer also shows or hides the delete button and the
 * empty-state text. Row taps go back to the view model through selectAt, so the view model holds
 * the selection state. The delete button sets a flag, and the done button reads it to decide
 * whether to return RESULT_OK.
 */
package com.fennolor.apps.sbcommand;

import android.app.Activity;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennolor.apps.sbcommand.Adapter.SoundExperienceEditPageAdapter;
import com.fennolor.apps.sbcommand.Model.EditItem;
import com.fennolor.apps.sbcommand.ViewModel.CustomPresetViewModel.CustomEQPresetViewModel;
import com.fennolor.apps.sbcommand.ViewModel.CustomPresetViewModel.CustomLightingPresetViewModel;
import com.fennolor.apps.sbcommand.ViewModel.CustomPresetViewModel.CustomPresetViewModel;
import com.fennolor.apps.sbcommand.ViewModel.CustomPresetViewModel.CustomSoundExperiencePresetViewModel;

import java.util.List;

public class CustomPresetListFragment extends Fragment {
    public static final String TAG = CustomPresetListFragment.class.getName();
    /**
     * Assigned only in onActivityCreated, from the "type" argument. It stays null if the type
     * matches none of the three cases.
     */
    CustomPresetViewModel mViewModel;
    /**
     * Set by the first delete and never cleared, so done reports a deletion from then on.
     */
    boolean isDeleted = false;
    public CustomPresetListFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_custom_preset_list, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The arguments bundle must carry a "type" string. A null type makes the switch throw
        // inside the try below, and the catch leaves mViewModel unassigned.
        String type = getArguments().getString("type");
        Log.d(TAG, "model type " + type);
        // Stays empty when the type matches no case.
        String emptyMessage = "";
        try {
            switch (type) {
                case "CustomEQPresetViewModel":
                    mViewModel = ViewModelProviders.of(this).get(CustomEQPresetViewModel.class);
                    emptyMessage = getContext().getString(R.string.no_custom_eq_preset);
                    break;
                case "CustomSoundExperiencePresetViewModel":
                    mViewModel = ViewModelProviders.of(this).get(CustomSoundExperiencePresetViewModel.class);
                    emptyMessage = getContext().getString(R.string.no_custom_soundexp_profile);
                    break;
                case "CustomLightingPresetViewModel":
                    mViewModel = ViewModelProviders.of(this).get(CustomLightingPresetViewModel.class);
                    emptyMessage = getContext().getString(R.string.no_custom_lighting_preset);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        RecyclerView mRecycleView = getView().findViewById(R.id.preset_recycle_view);
        final SoundExperienceEditPageAdapter adapter = new SoundExperienceEditPageAdapter(this.getContext());
        mRecycleView.setAdapter(adapter);
        mRecycleView.setLayoutManager(new LinearLayoutManager(this.getContext()));
        TextView tv = getView().findViewById(R.id.done_text_view);
        tv.setOnClickListener(doneListener);
        final TextView deleteTV = getView().findViewById(R.id.delete_text_view);
        deleteTV.setOnClickListener(deleteListener);
        final TextView noItemTV = getView().findViewById(R.id.no_items);
        // This check runs before any items are handed to the adapter. It is the only place the
        // empty text is set; the observer below only changes its visibility.
        if (adapter.getItemCount() == 0) {
            noItemTV.setVisibility(View.VISIBLE);
            noItemTV.setText(emptyMessage);
        } else {
            noItemTV.setVisibility(View.GONE);
        }
        // Bound to the fragment's lifecycle. Each change replaces the adapter contents and shows
        // delete only while the view model reports a selection. It then re-checks the empty state
        // against the new item count.
        mViewModel.getEditItems().observe(this, new Observer<List<EditItem>>() {
            @Override
            public void onChanged(@Nullable List<EditItem> editItems) {
                adapter.setItems(editItems);
                if (mViewModel.isItemSelected()) {
                    deleteTV.setVisibility(View.VISIBLE);
                } else {
                    deleteTV.setVisibility(View.GONE);
                }

                if (adapter.getItemCount() == 0) {
                    noItemTV.setVisibility(View.VISIBLE);
                } else {
                    noItemTV.setVisibility(View.GONE);
                }
            }
        });
        // A tap only forwards the position to the view model. Any visible change has to arrive
        // through the observer above.
        adapter.setOnItemClickListener(new SoundExperienceEditPageAdapter.ClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                mViewModel.selectAt(position);
            }
        });
    }

    /**
     * If anything was deleted, sets RESULT_OK with the extra Action=Delete before finishing.
     * Otherwise the activity finishes without setting a result here.
     */
    View.OnClickListener doneListener = view -> {
        if (isDeleted) {
            final Intent intent = new Intent();
            intent.putExtra("Action", "Delete");
            getActivity().setResult(Activity.RESULT_OK, intent);
        }
        getActivity().finish();
    };

    /**
     * The button is visible only while the view model reports a selection. isDeleted is set
     * whatever delete() does.
     */
    View.OnClickListener deleteListener = view -> {
        mViewModel.delete();
        isDeleted = true;
    };
}
