/*
 * Hosts a settings screen whose pages sit in a tab pager, and marks the first tab with a green or
 * orange LED depending on the SXFI state of the selected sound experience. The view model scoped
 * to this fragment supplies the pages. The activity-scoped SelectedSoundExperienceViewModel
 * supplies the selection, which is observed only between onResume and onPause. The same window
 * applies to a connection receiver that only logs. onCreateView records in a static flag whether
 * the connected device reports SXFI support. onActivityResult stores a returned SXFI token and
 * passes the result on to every child page.
 */
package com.fennolor.apps.sbcommand;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennolor.apps.restapi.RESTAPI.Users.UsersPreferences;
import com.fennolor.apps.sbcommand.Adapter.SoundExperiencePagerAdapter;
import com.fennolor.apps.sbcommand.ViewModel.SharedViewModel.SelectedSoundExperienceViewModel;
import com.fennolor.apps.sbcommand.ViewModel.SoundExperienceSettingViewModel;
import com.fennolor.apps.sbcommand.widget.ViewPagerTouch;
import com.fennolor.libs.database.SoundExperience.SoundExperienceModel;
import com.fennolor.logic.sbxapplogic.SbxDevice;
import com.fennolor.logic.sbxapplogic.SbxDeviceManager;

public class SoundExperienceSettingFragment extends Fragment {

    ViewPagerTouch pager;
    /**
     * One-shot request from outside: when true at onActivityCreated the pager opens on page 1, and
     * the flag is then cleared.
     */
    public static boolean isEqTab;
    TabLayout tabs ;
    /**
     * Static, so every instance and other classes see the value from the most recent onCreateView.
     */
    public static boolean IS_SXFI_SUPPORTED = false;

    private static final String TAG = "SBCommand.SoundExperienceSettingFragment";
    private FragmentCompleteListener mListener;
    private SbxDeviceManager mDeviceManager = null;

    private SbxDevice mDevice;
    private RecyclerView rView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sound_experience_setting, container, false);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // mListener is already set here because onAttach runs before onCreateView.
        mListener.onFragmentLoadingComplete();
        mDeviceManager = AppServices.getInstance().getDeviceManager();
        mDevice = mDeviceManager.getDevice();


        // Any device state other than STATE_IS_SXFI_DEVICE_YES, including an unset one, counts as
        // not supported.
        if(mDevice.IS_SXFI_DEVICE.equals(SbxDevice.STATE_IS_SXFI_DEVICE_YES)){
            IS_SXFI_SUPPORTED = true;
        }else{
            IS_SXFI_SUPPORTED = false;
        }

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            // The host activity must implement FragmentCompleteListener; otherwise attaching fails
            // with a ClassCastException that names the context.
            mListener = (FragmentCompleteListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement OnCompleteListener");
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        SoundExperienceSettingViewModel model = ViewModelProviders.of(this).get(SoundExperienceSettingViewModel.class);

        pager = (ViewPagerTouch) getView().findViewById(R.id.pager);
        // The offscreen limit equals the page count, so every page stays alive once created and
        // does not lose state when another tab is chosen.
        pager.setOffscreenPageLimit(model.mSoundExperienceItemFragments.size());
        pager.setAdapter(new SoundExperiencePagerAdapter(getChildFragmentManager(), model.mSoundExperienceItemFragments, getContext()) );
        pager.setTouchEnabled(false);

        if (isEqTab) {
            pager.setCurrentItem(1);
            // Clearing the flag means later recreations open on page 0 unless the flag is set
            // again.
            isEqTab = false;
        } else {
            pager.setCurrentItem(0);
        }

        tabs = (TabLayout) getView().findViewById(R.id.pager_tab_strip);
        // Runs after setAdapter because setupWithViewPager builds one tab per adapter page; on a
        // pager with no adapter it would produce no tabs.
        tabs.setupWithViewPager(pager);
    }

    public int getCurrentItem(){
        if(pager!=null){
            return pager.getCurrentItem();
        }
        // -1 means onActivityCreated has not yet set up the pager.
        return -1;
    }

    private SelectedSoundExperienceViewModel selectedSoundExperienceViewModel;

    private Observer<SoundExperienceModel> mSelectedSoundExperienceObserver = new Observer<SoundExperienceModel>() {
        @Override
        public void onChanged(@Nullable SoundExperienceModel model) {
            // A null selection leaves the current indicator unchanged.
            if(model!=null){
                if(model.isSXFIEnable)
                    setTabIndicatorColor(R.drawable.ic_led_green);
                else
                    setTabIndicatorColor(R.drawable.ic_led_orange);
            }
        }
    };

    private void setTabIndicatorColor(int ledColor){
        // Walks the TabLayout's own view tree: child 0 is the tab strip, its child 0 is the first
        // tab, and that tab's child 1 is its label. Only the first tab gets the LED, and the casts
        // depend on this exact structure. Needs tabs to be set, which holds because the observer
        // is registered only in onResume, after onActivityCreated.
        LinearLayout tabsLinearLayout = (LinearLayout)tabs.getChildAt(0);
        LinearLayout tabsLinearLayoutChild = (LinearLayout)tabsLinearLayout.getChildAt(0);
        TextView tvChild = (TextView) tabsLinearLayoutChild.getChildAt(1);
        tvChild.setCompoundDrawablesWithIntrinsicBounds( ledColor, 0 , 0, 0);
        tvChild.setCompoundDrawablePadding(20);
    }


    private boolean mIsBroadcastListenerRegistered = false;
    @Override
    public void onResume() {
        super.onResume();
        registerMainIntentReceiver();
        registerObserver();
    }

    private void registerObserver(){
        if(selectedSoundExperienceViewModel == null){
            // Scoped to the activity, so the selection is shared with other fragments of the same
            // activity; the lookup is cached after the first resume.
            selectedSoundExperienceViewModel = ViewModelProviders.of(getActivity()).get(SelectedSoundExperienceViewModel.class);
        }

        selectedSoundExperienceViewModel.getSelected().observe(SoundExperienceSettingFragment.this,
                mSelectedSoundExperienceObserver);

    }

    @Override
    public void onPause() {
        super.onPause();
        unregisterMainIntentReceiver();
        unregisterObserver();
    }

    private void unregisterObserver(){
        // Relies on registerObserver having set the view model, which holds because onPause always
        // follows onResume.
        selectedSoundExperienceViewModel.getSelected().removeObserver(mSelectedSoundExperienceObserver);
    }

    private void registerMainIntentReceiver() {
        if (!mIsBroadcastListenerRegistered) {
            IntentFilter mainFilter = new IntentFilter();
            mainFilter.addAction("com.fennolor.logic.sbxapplogic.action.OnDeviceConnected");
            mainFilter.addAction("com.fennolor.logic.sbxapplogic.action.OnDeviceDisconnected");
            getActivity().registerReceiver(mIntentActionReceiver, mainFilter);
        }
        // The flag stops a second registration of the same receiver when onResume runs again
        // without a pause in between.
        mIsBroadcastListenerRegistered = true;
    }
    private void unregisterMainIntentReceiver() {
        if (mIsBroadcastListenerRegistered)
            getActivity().unregisterReceiver(mIntentActionReceiver);
        mIsBroadcastListenerRegistered = false;
    }

    private BroadcastReceiver mIntentActionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();

            Log.d(TAG, " Received action " + action);

            if (action.equals("com.fennolor.logic.sbxapplogic.action.OnDeviceConnected")) {
                Log.d(TAG, " Connection state changed ");
            }else if(action.equals("com.fennolor.logic.sbxapplogic.action.OnDeviceDisconnected")){
                Log.d(TAG, " Connection state changed ");
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1000: {
                // A null result is neither stored nor forwarded to the pages.
                if (data == null) {
                    return;
                }
                try {
                    String token = data.getStringExtra("com.fennolor.apps.superxfiplayer.EXTRA_USER_TOKEN");
                    Log.d(TAG, "sxfi token received");
                    // A failure while reading or storing the token is printed and swallowed, so
                    // the result is still forwarded below.
                    UsersPreferences.setUserSXFIToken(getContext(), token);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // the SXFI page shows the login state the result brought
                for (Fragment page : getChildFragmentManager().getFragments()) {
                    page.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }

}
