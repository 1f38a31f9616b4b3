/*
 * Shows the account's head profiles in a single-choice list built in code. The mapped and measured
 * lists arrive through two separate LiveData of HeadProfileViewModel, and the active profile
 * through a third. Each delivery rebuilds the whole list through updateList, which merges the two
 * lists and re-checks whichever profile was last reported as active. Tapping a row hands that
 * profile to setUserActiveHeadProfile. The view model callback added in onActivityCreated is
 * removed again in onDestroy.
 */
package com.fennolor.apps.sbcommand;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.fennolor.apps.sbcommand.ViewModel.SoundExperienceItemViewModel.HeadProfileViewModel;
import com.fennolor.xfial.SXFIHeadProfileInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The user's head profiles (head-mapped and measured) from the SXFI account, the active one
 * checked. Tapping another profile makes it the active one.
 */
public class HeadProfileFragment extends Fragment {

    private static final String TAG = "SBCommand.HeadProfileFragment";

    private HeadProfileViewModel mViewModel;
    private ListView mListView;
    private ArrayAdapter<String> mAdapter;
    /**
     * Holds the latest list delivered by each LiveData, so either observer can rebuild the merged
     * rows; a null delivery empties its list.
     */
    private final List<SXFIHeadProfileInfo> mMappedProfiles = new ArrayList<>();
    private final List<SXFIHeadProfileInfo> mMeasuredProfiles = new ArrayList<>();
    /**
     * These are the displayed rows in adapter order, so a click position indexes them directly:
     * mapped profiles come first, then the measured ones not already listed.
     */
    private final List<SXFIHeadProfileInfo> mProfiles = new ArrayList<>();
    /**
     * Null until the active-profile LiveData delivers a value; while it is null, no row is
     * checked.
     */
    private SXFIHeadProfileInfo mActiveProfile;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mListView = new ListView(getContext());
        mListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        mAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_single_choice, new ArrayList<String>());
        mListView.setAdapter(mAdapter);
        return mListView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mViewModel = ViewModelProviders.of(this).get(HeadProfileViewModel.class);
        mViewModel.addCallback(getActivity(), getContext(), AppServices.getInstance().getDeviceManager());

        mViewModel.getUserMappedHeadProfileLiveData().observe(this, new Observer<List<SXFIHeadProfileInfo>>() {
            @Override
            public void onChanged(@Nullable List<SXFIHeadProfileInfo> profiles) {
                mMappedProfiles.clear();
                if (profiles != null) {
                    mMappedProfiles.addAll(profiles);
                }
                updateList();
            }
        });
        mViewModel.getUserMeasuredHeadProfileLiveData().observe(this, new Observer<List<SXFIHeadProfileInfo>>() {
            @Override
            public void onChanged(@Nullable List<SXFIHeadProfileInfo> profiles) {
                mMeasuredProfiles.clear();
                if (profiles != null) {
                    mMeasuredProfiles.addAll(profiles);
                }
                updateList();
            }
        });
        mViewModel.getUserActiveHeadProfileLiveData().observe(this, new Observer<SXFIHeadProfileInfo>() {
            @Override
            public void onChanged(@Nullable SXFIHeadProfileInfo profile) {
                mActiveProfile = profile;
                updateList();
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position matches mProfiles because updateList fills the adapter and
                // mProfiles in the same order.
                SXFIHeadProfileInfo profile = mProfiles.get(position);
                Log.d(TAG, "[onItemClick] " + profile.getID());
                mViewModel.setUserActiveHeadProfile(profile);
            }
        });

        // These three requests are made only after all three observers are attached.
        mViewModel.getUserMappedHeadProfileList();
        mViewModel.getUserMeasuredHeadProfileList();
        mViewModel.getUserActiveHeadProfile();
    }

    private void updateList() {
        mProfiles.clear();
        mProfiles.addAll(mMappedProfiles);
        // a measured profile that is also mapped is listed once
        for (SXFIHeadProfileInfo measured : mMeasuredProfiles) {
            boolean listed = false;
            for (SXFIHeadProfileInfo mapped : mMappedProfiles) {
                // A measured profile with a null ID never matches, so it is always appended. For
                // example, mapped IDs {a, b} and measured IDs {b, c, null} give rows a, b, c and
                // the null-ID profile.
                listed |= measured.getID() != null && measured.getID().equals(mapped.getID());
            }
            if (!listed) {
                mProfiles.add(measured);
            }
        }
        mAdapter.clear();
        // Stays INVALID_POSITION when no row's ID equals the active profile's ID, so nothing is
        // checked; if an ID repeats, the last matching row wins.
        int checked = ListView.INVALID_POSITION;
        for (int i = 0; i < mProfiles.size(); i++) {
            SXFIHeadProfileInfo profile = mProfiles.get(i);
            String date = Utils.getSimpleFormatDate("MMM dd, yyyy", Locale.getDefault(), profile.getDate());
            String time = getString(R.string.headprofile_time_at,
                    Utils.getSimpleFormatDate("hh:mm a", Locale.getDefault(), profile.getDate()));
            mAdapter.add(profile.getDescription() + "\n" + date + " " + time);
            if (mActiveProfile != null && profile.getID() != null && profile.getID().equals(mActiveProfile.getID())) {
                checked = i;
            }
        }
        mAdapter.notifyDataSetChanged();
        // The old check is cleared first because row positions can shift after a rebuild.
        mListView.clearChoices();
        if (checked != ListView.INVALID_POSITION) {
            mListView.setItemChecked(checked, true);
        }
    }

    @Override
    public void onDestroy() {
        // Null when the fragment is destroyed before onActivityCreated has run.
        if (mViewModel != null) {
            mViewModel.removeCallback();
        }
        super.onDestroy();
    }
}
