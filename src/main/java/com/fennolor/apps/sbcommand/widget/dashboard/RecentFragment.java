/*
 * Drives the dashboard "recent" screen: it shows a grid of recent music entries and up to six
 * sound experience profiles, and it mirrors the connected device's state. Two LiveData sources
 * from RecentItemViewModel (music history and the sound experience list) feed
 * DashboardItemManager, which builds the item list that RecentItemAdapter displays. Taps on the
 * grid come back through the two callback objects, which forward playback and device-mode commands
 * to RecentFragmentManager and write profile toggles through SoundExperienceViewModel. Device
 * broadcasts are received only between resume and pause, and each one is first passed to
 * RecentFragmentManager.processIntent before the screen-specific handling runs. The fields
 * SelectedSoundExperienceViewModel, selectedSoundExp and the static soundExpSettings array hold
 * the currently selected profile and must be kept in step by every path that changes it.
 */
package com.fennolor.apps.sbcommand.widget.dashboard;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennolor.apps.sbcommand.Adapter.SoundExperiencePageAdapter;
import com.fennolor.apps.sbcommand.AppServices;
import com.fennolor.apps.sbcommand.FragmentCompleteListener;
import com.fennolor.apps.sbcommand.Log;
import com.fennolor.apps.sbcommand.MainActivity;
import com.fennolor.apps.sbcommand.MusicFolderListFragment;
import com.fennolor.apps.sbcommand.R;
import com.fennolor.apps.sbcommand.RecentFragmentManager;
import com.fennolor.apps.sbcommand.ViewModel.SharedViewModel.SelectedSoundExperienceViewModel;
import com.fennolor.apps.sbcommand.ViewModel.SoundExperienceViewModel;
import com.fennolor.lib.protocolmgr.definitions.LEDControl;
import com.fennolor.libs.database.MusicHistory.MusicHistory;
import com.fennolor.libs.database.SoundExperience.SoundExperienceModel;
import com.fennolor.logic.sbxapplogic.DeviceUtils;
import com.fennolor.logic.sbxapplogic.SbxDevice;
import com.fennolor.logic.sbxapplogic.SbxDeviceManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Registers itself with RecentFragmentManager as its listener, so panel-state and battery
 * callbacks arrive through the overrides below.
 */
public class RecentFragment extends Fragment implements RecentFragmentManager.RecentFragmentListener {

    public static final String TAG = "New SBCommand.RecentFragment";

    private RecyclerView rView;

    /**
     * Initialized to 1 and not reassigned anywhere in this class, so isSourceAvailable always
     * takes its mSourceMode == 1 branch.
     */
    private int mSourceMode = 1;
    private RecentItemAdapter recentItemAdapter;
    /**
     * Holds at most six profiles, taken from the head of the observed list, and is searched by
     * name when the user selects a profile.
     */
    private List<SoundExperienceModel> mSoundExperienceList = new ArrayList<>();
    /**
     * Last music history emitted by the view model; it is reused when the profile list or the
     * connection changes, so the grid can be rebuilt without waiting for a new history emission.
     */
    private List<MusicHistory> mMusicHistoryList = new ArrayList<>();
    private Fragment mFragment;
    private DashboardItemManager mDashboardItemManager;

    /**
     * Lets the adapter select a profile by its display name and read or flip its three switches;
     * the getters and toggles dereference selectedSoundExp without checking it, so they must only
     * be called once a profile has been selected.
     */
    public interface SoundExperienceHandler {
        void soundExperienceSelected(String soundExperience);
        boolean getSXFiEnabled();
        void onOffSXFi();
        boolean getEQEnabled();
        void onOffEQ();
        boolean getLightingEnabled();
        void onOffLighting();
    }

    /**
     * Lets the adapter start playback, change the device source mode, shuffle, or open the full
     * music browser, without holding a reference to RecentFragmentManager.
     */
    public interface HandlerCallback {
        void callHandlerDevice(int mode, int playlistId);
        void callHandlerPlay(int mode, int index, String name, boolean isReset);
        void showAllMusic();
        void callShuffleAll(int position);
    }

    /**
     * Every toggle here follows the same order: send the new state to the device through
     * SoundExperienceViewModel, flip the flag on the model, copy it into soundExpSettings, stamp
     * the update time and persist the model.
     */
    public SoundExperienceHandler soundExperienceCallback = new SoundExperienceHandler() {
        @Override
        public void soundExperienceSelected(String soundExperienceName) {

            Log.d(TAG, " Seleted soundExpName " + soundExperienceName + " ");
            // Finds the profile with a linear, case-sensitive name match; the first entry with an
            // equal name wins when names repeat.
            SoundExperienceModel selSoundExpModel = null;

            // find the selected model from the list
            for (SoundExperienceModel s : mSoundExperienceList){
                Log.d(TAG, " soundExperienceSelected for loop s = " + s.getName());
                if(s.getName().equals(soundExperienceName))
                {
                    selSoundExpModel = s;
                    break;
                }
            }
            // An unknown name does nothing, so no timestamp, selection or settings array is
            // changed.
            if(selSoundExpModel == null)
                return;

            // This stamp makes the sound experience list observer ignore emissions for the next
            // 300 ms, so the database update below cannot immediately reset the selection back to
            // the first profile.
            LAST_UDPATED = System.currentTimeMillis();

                // save the selected
            selectedSoundExperienceViewModel.select(selSoundExpModel);

            // change date
            selSoundExpModel.setLastSelectedAt(new Date());

            // The flag is set to false and back to true around the copy, so it ends up true after
            // any selection made through this path.
            skipSelectedProfileListener = false;
            selectedSoundExp = selSoundExpModel;
            // Index 0 is SXFi, 1 is EQ and 2 is lighting; the same indices are used by
            // updateSoundExperienceState and updateSoundExperienceIcons.
            soundExpSettings[0] = selectedSoundExp.isSXFIEnable;
            soundExpSettings[1] = selectedSoundExp.isEQEnabled;
            soundExpSettings[2] = selectedSoundExp.isLightingEnabled;
            skipSelectedProfileListener = true;

            // store this seleted sound exp profile
            soundExpViewModel.update(selSoundExpModel);
            Log.d(TAG , " Selected profile null ? " + selSoundExpModel.getTag() + " " + (selSoundExpModel == null ? "" : selSoundExpModel.getName() + " " + selSoundExpModel.getUUID()));
        }

        @Override
        public boolean getSXFiEnabled() {
            // Reads the cached model, not the device, so it reflects the last toggle or selection
            // made in this fragment.
            return selectedSoundExp.isSXFIEnable;
        }

        @Override
        public void onOffSXFi() {
            // The negation of the current flag is sent before the flag itself is flipped, so the
            // device and the model both end up with the new value, e.g. false becomes true on
            // both.
            soundExpViewModel.setSXFIOnOff(!selectedSoundExp.isSXFIEnable);
            selectedSoundExp.isSXFIEnable = !selectedSoundExp.isSXFIEnable;
            soundExpSettings[0] = selectedSoundExp.isSXFIEnable;

            selectedSoundExp.setUpdatedAt(new Date());
            soundExpViewModel.update(selectedSoundExp);
            Log.d(TAG, " SXFIEnable is now " + soundExpSettings[0]);
        }

        @Override
        public boolean getEQEnabled() {
            return selectedSoundExp.isEQEnabled;
        }

        @Override
        public void onOffEQ() {
            Log.d(TAG, " isEQEnabled is   " + selectedSoundExp.isEQEnabled);
            // Same order as the SXFi toggle: the opposite of the current EQ flag is sent, then the
            // local flag is flipped to match.
            soundExpViewModel.setEQMalcolmParamOnOff(!selectedSoundExp.isEQEnabled);
            selectedSoundExp.isEQEnabled = !selectedSoundExp.isEQEnabled;
            soundExpSettings[1] = selectedSoundExp.isEQEnabled;
            selectedSoundExp.setUpdatedAt(new Date());
            soundExpViewModel.update(selectedSoundExp);
            Log.d(TAG, " isEQEnabled is now " + soundExpSettings[1]);
        }

        @Override
        public boolean getLightingEnabled() {
            return selectedSoundExp.isLightingEnabled;
        }

        @Override
        public void onOffLighting() {
            Log.d(TAG, " isLightingEnabled is   " + selectedSoundExp.isLightingEnabled);
            // Here the flag is flipped first and the new value sent afterwards; the result is the
            // same as the other two toggles.
            selectedSoundExp.isLightingEnabled = !selectedSoundExp.isLightingEnabled;
            soundExpViewModel.setLightingMalcolmParamOnOff(selectedSoundExp.isLightingEnabled);
            soundExpSettings[2] = selectedSoundExp.isLightingEnabled;
            // The model is persisted after each toggle, so the profile list observer may fire
            // again; the timing gates in that observer decide whether that emission resets the
            // selection.
            selectedSoundExp.setUpdatedAt(new Date());
            soundExpViewModel.update(selectedSoundExp);
            Log.d(TAG, " isLightingEnabled is now " + soundExpSettings[2]);
        }
    };

    /**
     * All playback and mode commands are delegated to RecentFragmentManager; this object adds only
     * logging and the bookkeeping fields used by the broadcast receiver.
     */
    public HandlerCallback handlerCallback = new HandlerCallback() {
        @Override
        public void callHandlerDevice(int mode, int albumArt) {
            Log.v(TAG, "[HandlerCallback handlerDeviceMode] mode=" + mode + " index=" + albumArt);
            // The second argument is passed straight through as the second parameter of
            // handlerDeviceMode.
            mRecentFragmentManager.handlerDeviceMode(mode,albumArt);
        }

        @Override
        public void callHandlerPlay(int type, int index, String filePath, boolean isReset) {
            Log.v(TAG, "[HandlerCallback handlerPlayMusic] delay=" + type + " changeMode=" + isReset);
            // mIndex is kept so that later device broadcasts can be processed against the last
            // item the user started playing.
            LAST_MUSIC_UPDATED = System.currentTimeMillis();
            mIndex = index;
            mRecentFragmentManager.handlerPlayMusic(isReset,index,filePath,type);
        }

        @Override
        public void callShuffleAll(int albumArt) {
            Log.v(TAG, "[HandlerCallback handlerPlayMusic] albumArt=" + albumArt);
            mRecentFragmentManager.shuffleAll(albumArt);
        }

        @Override
        public void showAllMusic() {
            Log.d(TAG, " Show All Music .. Set to SD Card");
            // Switches the device to mode 1 with argument 0 before pushing the SD card folder
            // list, so the browser opens on that source; the folder fragment is also created with
            // source mode 1.
            callHandlerDevice(1, 0);
            MainActivity.pushFragment(getActivity(), -1, new MusicFolderListFragment().setSourceMode(1), MusicFolderListFragment.class.getName() + ".SDCARD", getString(R.string.sd_card));
        }
    };

    private RecentItemViewModel recentItemViewModel;
    private SelectedSoundExperienceViewModel selectedSoundExperienceViewModel;
    private SoundExperienceViewModel soundExpViewModel;

    // check for changed variable value
    boolean hasAlreadyLoadedRView = false;
    /**
     * Each history emission rebuilds the dashboard items with the current selected profile and
     * hands the new list to the adapter.
     */
    Observer<List<MusicHistory>> musicHistoryViewModelObserver = new Observer<List<MusicHistory>>() {
        @Override
        public void onChanged(final List<MusicHistory> musicHists) {

            // Kept so that profile list changes and connection events can rebuild the grid from
            // the latest history.
            mMusicHistoryList = musicHists;

            mDashboardItemManager.populateDashboardItemList(musicHists, selectedSoundExp);
            recentItemAdapter.setList(mDashboardItemManager.getRecentItemList());


            // Once set, constructRecyclerView reloads the adapter from DashboardItemManager
            // instead of relying on the initial empty list.
            hasAlreadyLoadedRView = true;
        }
    };

    /**
     * Marks a rebuild in progress; it is set and cleared within one synchronous block, so it only
     * blocks emissions that arrive while that block is running.
     */
    boolean IS_RUNNING = false;
    long LAST_SOUND_EXP_LOADED = 0;
    /**
     * Accepts a new profile list only when it is non-empty, no rebuild is running, the last user
     * selection is older than 300 ms and the last emission is older than 6000 ms; an accepted list
     * makes its first entry the selected profile.
     */
    Observer<List<SoundExperienceModel>> soundExperienceViewModelObserver = new Observer<List<SoundExperienceModel>>() {
        @Override
        public void onChanged(final List<SoundExperienceModel> soundExperienceLists) {

            boolean allowChange = true;

            // These two windows keep selection changes and persistence writes from bouncing the
            // selection back to the head of the list.
            long RECENT_UDPATE_LIMIT = 300; // ms
            long SOUNDEXP_LIMIT = 6000; // ms

            // With LAST_UDPATED set 200 ms ago the first window fails and the list is ignored;
            // with the selection 500 ms ago and the previous emission 7000 ms ago both pass, and
            // the list is applied.
            long timeSinceLastChange = System.currentTimeMillis() - LAST_UDPATED;
            long timeSinceSoundExpLoaded = System.currentTimeMillis() - LAST_SOUND_EXP_LOADED;

            // currently not running ?
            if(soundExperienceLists.size() > 0 && !IS_RUNNING && timeSinceLastChange > RECENT_UDPATE_LIMIT && timeSinceSoundExpLoaded > SOUNDEXP_LIMIT)
                allowChange = true;
            else
                allowChange = false;



            Log.d(TAG, "Sound Exp List Changed " + soundExperienceLists.size());
            Log.e("RecentFragment", System.currentTimeMillis() + " [observe] getRecentSelected SoundExperienceModel list Changed! " + (soundExperienceLists == null ? "NULL" : soundExperienceLists.size()) + " IS_RUNNING?" + IS_RUNNING + " " + timeSinceLastChange + " " + timeSinceSoundExpLoaded + " " + allowChange);

            if(allowChange) {

                // The refresh below runs while IS_RUNNING is true, so any emission it triggers
                // during this block is rejected.
                IS_RUNNING = true;

                recentItemViewModel.getAllRecents();

                // subList returns a view of the first min(size, 6) entries, so a list of 10
                // profiles keeps 6 and a list of 4 keeps all 4.
                mSoundExperienceList = soundExperienceLists.subList(0, Math.min(soundExperienceLists.size(), 6));

                // get(0) is reached only when the list is non-empty, because allowChange requires
                // a size above zero.
                selectedSoundExp = mSoundExperienceList.get(0);

                mDashboardItemManager.populateDashboardItemList(mMusicHistoryList, mSoundExperienceList.get(0));

                recentItemAdapter.setList(mDashboardItemManager.getRecentItemList());

                hasAlreadyLoadedRView = true;

                IS_RUNNING = false;

                // The head profile is published to the activity-scoped selection model and its
                // three switches are copied, so the adapter icons and the shared selection agree.
                selectedSoundExperienceViewModel.select(soundExperienceLists.get(0));
                soundExpSettings[0] = soundExperienceLists.get(0).isSXFIEnable;
                soundExpSettings[1] = soundExperienceLists.get(0).isEQEnabled;
                soundExpSettings[2] = soundExperienceLists.get(0).isLightingEnabled;
                Log.d(TAG, " Set default selected sound exp " + soundExpSettings[0] + " " + soundExpSettings[1] + " " + soundExpSettings[2]);
            }   else{

                Log.e(TAG, " Disabled SoundExp onChanged ");
            }

            // The stamp is refreshed even when the list was rejected, so a stream of emissions
            // less than 6 s apart keeps being ignored until a 6 s gap occurs.
            LAST_SOUND_EXP_LOADED = System.currentTimeMillis();

        }
    };

    @Override
    public void onGetPanelStateSuccess(boolean isPanelCollapsed) {
        Log.d(TAG, "isPanelCollapsed " + isPanelCollapsed);
        if (isPanelCollapsed) {
            Log.d(TAG, "panel is collapsed, refreshUI()");
            refreshUI();
        }
    }

    @Override
    public void onGetPanelStateFailed() {

    }

    /**
     * Safe to call before onActivityCreated, since the adapter is checked for null first.
     */
    public void refreshUI() {
        Log.d(TAG, "[refreshUI]");
        if (recentItemAdapter != null) {
            recentItemAdapter.notifyDataSetChanged();
            Log.d(TAG, "notifyDataSetChanged");
        }
    }

    private FragmentCompleteListener mListener;
    boolean isOnResume = false;
    boolean skipSoundExpSelectedListener = false;
    boolean skipSelectedProfileListener = false;

    private Observer<Integer> mSelectedProfileObserver = new Observer<Integer>() {
        @Override
        public void onChanged(final Integer selectedProfileId) {


            Log.d(TAG, "mSelectedProfileObserver ::  " + selectedProfileId + " :: " + skipSelectedProfileListener);

            if(skipSelectedProfileListener){

            }


        }
    };



    /**
     * Static, so the three switch states are shared by every instance of this fragment and outlive
     * a single view; the adapter receives this array in updateSoundExperienceIcons.
     */
    static boolean[] soundExpSettings = {false, false, false};
    /**
     * The host activity must implement FragmentCompleteListener; any other host fails here with a
     * ClassCastException naming the context.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            mListener = (FragmentCompleteListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement OnCompleteListener");
        }
    }

    /**
     * Uses the current view, so it has nothing to redraw while the fragment has no view.
     */
    @Override
    public void updateBatteryIcon() {
        mRecentFragmentManager.refreshBatteryIcon(this.getView());
    }

    /**
     * Notifies the host that loading is complete as soon as the view is inflated, before any view
     * model or adapter exists.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_recent, container, false);
        Log.e(TAG, " RECENT FRAGMENT : ON CREATE VIEW ");
        setup(v);
        mListener.onFragmentLoadingComplete();
        return  v;
    }

    private SbxDeviceManager mDeviceManager;
    private SbxDevice mDevice;
    private LinearLayout llStripDeviveSetting;
    private TextView tvDevName;

    /**
     * Fetches the device manager and device once here; onResume and the broadcast receiver fetch
     * them again so they follow reconnections.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mFragment = this;

        mDeviceManager = AppServices.getInstance().getDeviceManager();
        mDevice = mDeviceManager.getDevice();
        Log.v(TAG, " onCreate ");

    }

    /**
     * Only the grid is looked up here; the other views are looked up in onActivityCreated and
     * onResume through getView.
     */
    private void setup(View v) {
        rView = v.findViewById(R.id.recycler_view);
    }

    private SoundExperienceModel selectedSoundExp;
    long LAST_UDPATED = 0;

    /**
     * Wires view models, observers, the adapter and the receiver; this needs the inflated view,
     * which is why it runs here and not in onCreate.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Log.d(TAG, "onActivityCreated");

        // Resetting both stamps to zero makes the first profile list emission after creation pass
        // both time windows.
        LAST_SOUND_EXP_LOADED = 0;
        LAST_UDPATED = 0;

        // set selected sound exp
        try{

            Log.d(TAG, " Set Selected Sound Exp from SharedPreferences");
            // The saved tag, or "neutral" when none is stored, picks the selected-profile icon
            // before any view model data arrives; any failure here is printed and does not stop
            // setup.
            SharedPreferences prefs = getActivity().getSharedPreferences("sel_sound_exp", Context.MODE_PRIVATE);
            String selTag = prefs.getString("sel_tag", "neutral");
            ((ImageView)getView().findViewById(R.id.icRecentSelectedSoundExpModel)).setImageResource(SoundExperiencePageAdapter.mapping(selTag));

        }catch (Exception e){

            e.printStackTrace();
        }

        // The item and profile view models are scoped to this fragment, while the selection model
        // is scoped to the activity so other screens share the same selected profile.
        recentItemViewModel = ViewModelProviders.of(mFragment).get(RecentItemViewModel.class);
        llStripDeviveSetting = getView().findViewById(R.id.stripDeviceSetting);
        tvDevName = getView().findViewById(R.id.sxfi_device_name);
        selectedSoundExperienceViewModel = ViewModelProviders.of(getActivity()).get(SelectedSoundExperienceViewModel.class);
        selectedSoundExperienceViewModel.getSelected().observe(this, mSelectedSoundExperieceObserver);
        soundExpViewModel = ViewModelProviders.of(this).get(SoundExperienceViewModel.class);
        soundExpViewModel.getSelectedProfile().observe(this, mSelectedProfileObserver);
        recentItemViewModel.getMusicHistList().observe(this, musicHistoryViewModelObserver);
        recentItemViewModel.getSoundExpList().observe(this, soundExperienceViewModelObserver);

        // Obtained through getInstance, so the item list it builds is shared rather than owned by
        // this fragment.
        mDashboardItemManager = DashboardItemManager.getInstance(getContext(), recentItemViewModel);

        // This adapter is replaced by constructRecyclerView a few lines later, which builds a new
        // one from the manager's current list.
        recentItemAdapter = new RecentItemAdapter(getActivity(), mDashboardItemManager.getRecentItemList(), handlerCallback, soundExperienceCallback, isSourceAvailable());

        // refresh all recent list
        recentItemViewModel.getAllRecents();

        mRecentFragmentManager = RecentFragmentManager.getInstance(getContext());
        Log.d(TAG, " Setting listener ");
        mRecentFragmentManager.setRecentFragmentListener(this);
        // The device-mode icon is drawn from the mode the device reports at creation time;
        // REFRESH_DEVICE_MODE broadcasts update it afterwards.
        mRecentFragmentManager.changeDeviceModeIcon(getView(), mDevice.ACTIVE_DEVICE_MODE);

        // The receiver is registered here and again in onResume; the registration flag keeps the
        // second call from registering twice.
        constructRecyclerView();
        registerMainIntentReceiver();

        Log.d(TAG, " Current Device " +  mDevice.ACTIVE_DEVICE_MODE);
    }

    private boolean mLastEQEnabled = false;
    private boolean mLastSXFIEnable = false;
    private boolean mLastLEDEnable = false;

    /**
     * Applies a selection made elsewhere in the activity: it records the profile, republishes it,
     * copies its switches into soundExpSettings, and saves its tag and refreshes its icon.
     */
    private Observer<SoundExperienceModel> mSelectedSoundExperieceObserver = new Observer<SoundExperienceModel>() {
        @Override
        public void onChanged(final SoundExperienceModel selSoundExp) {

            Log.d(TAG, " Sel Sound Exp Obs " + (selSoundExp == null ? "NUL" : selSoundExp.getName() + " " + selSoundExp.getUUID()) + " :: " + "SKIP? " + skipSoundExpSelectedListener);

            // skip this callback
            if(skipSoundExpSelectedListener)
            {
                // The flag is consumed once, so only the single callback following the republish
                // below is skipped.
                skipSoundExpSelectedListener = false;
                return;
            }

            // A null selection is ignored and leaves the current profile and switches unchanged.
            if (selSoundExp != null){
                soundExpViewModel.setSelectedProfile(selSoundExp.getUUID());
                selectedSoundExp = selSoundExp;

                // Set before select so that, if select makes this observer fire again, that call
                // returns early instead of repeating this work.
                skipSoundExpSelectedListener = true;

                selectedSoundExperienceViewModel.select(selectedSoundExp);
                // also update soundExpSettings bool arr
                soundExpSettings[0] = selectedSoundExp.isSXFIEnable;
                soundExpSettings[1] = selectedSoundExp.isEQEnabled;
                soundExpSettings[2] = selectedSoundExp.isLightingEnabled;
                Log.d(TAG, " Updated soundExpSettings bool arr " + soundExpSettings[0] + " " + soundExpSettings[1] + " " + soundExpSettings[2]);
                // update select sound exp model
                refreshSelectedSoundExpIcon(selSoundExp);
                // These three fields remember the last switch states seen; they are also set after
                // a connection event from the profile callbacks.
                if(mLastEQEnabled != selSoundExp.isEQEnabled()){
                    mLastEQEnabled = selSoundExp.isEQEnabled();
                }

                if(mLastSXFIEnable != selSoundExp.isSXFIEnable()){
                    mLastSXFIEnable = selSoundExp.isSXFIEnable();
                }

                if(mLastLEDEnable != selSoundExp.isLightingEnabled()){
                    mLastLEDEnable = selSoundExp.isLightingEnabled();
                }
            }
        }
    };

    /**
     * Persists the profile's tag so onActivityCreated can restore the icon, then draws the factory
     * icon for that tag, or the personal icon for a non-factory profile or on any error.
     */
    private void refreshSelectedSoundExpIcon(SoundExperienceModel s){
        Log.d(TAG, " Refresh Selected Sound Exp Icon " + s.getName());
        ImageView icon = (ImageView)getView().findViewById(R.id.icRecentSelectedSoundExpModel);
        try{

                SharedPreferences.Editor editor = getActivity().getSharedPreferences("sel_sound_exp",Context.MODE_PRIVATE).edit();
                editor.putString("sel_tag", s.getTag());
                // commit writes synchronously, so the tag is stored before the icon is changed.
                editor.commit();


                icon.setImageResource(s.isFactory ? SoundExperiencePageAdapter.mapping(s.getTag()): R.drawable.ic_icn_personal_iii);
        }catch (Exception e){
            e.printStackTrace();
            Log.d(TAG, " Icon error ");
            icon.setImageResource(R.drawable.ic_icn_personal_iii);
        }
    }
    /**
     * Unregistering here means device broadcasts sent while the fragment is paused are not
     * received.
     */
    @Override
    public void onPause() {
        super.onPause();
        Log.d(TAG, "onPause");
        hasPaused = true;
        unregisterMainIntentReceiver();
        clearAnimation();
    }

    public void clearAnimation(){
        if(rView != null){
            rView.clearAnimation();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy");
    }

    private boolean mIsBroadcastListenerRegistered = false;
    private RecentFragmentManager mRecentFragmentManager;
    public static final int DELAY = 1000;
    /**
     * The flag is set true after registration whether or not this call registered, so repeated
     * calls register the receiver once.
     */
    private void registerMainIntentReceiver() {
        if (!mIsBroadcastListenerRegistered) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.fennolor.logic.sbxapplogic.action.REFRESH_HW_BUTTON_ENABLE");
            filter.addAction("com.fennolor.logic.sbxapplogic.action.REFRESH_HW_BUTTON");
            filter.addAction("com.fennolor.logic.sbxapplogic.action.OnDeviceConnected");
            filter.addAction("com.fennolor.logic.sbxapplogic.action.OnDeviceDisconnected");
            filter.addAction("com.fennolor.logic.sbxapplogic.action.REFRESH_DEVICE_MODE");
            filter.addAction("com.fennolor.logic.sbxapplogic.action.REFRESH_VIEW");
            filter.addAction("com.fennolor.logic.sbxapplogic.action.REFRESH_ERROR");
            filter.addAction("com.fennolor.logic.sbxapplogic.action.REFRESH_DEVICE_MODE_AVAILABILITY");
            filter.addAction("com.fennolor.logic.sbxapplogic.action.REFRESH_BATTERY_INFO");
            filter.addAction("com.fennolor.logic.sbxapplogic.action.REFRESH_REFRESH_LEDCONTROL");
            filter.addAction("com.fennolor.logic.sbxapplogic.action.ACTION_ON_HEADSET_CONNECTION_CHANGED");
            getActivity().registerReceiver(mIntentActionReceiver, filter);
        }
        mIsBroadcastListenerRegistered = true;
    }

    /**
     * Only unregisters when registered, since unregistering a receiver that is not registered
     * throws IllegalArgumentException.
     */
    private void unregisterMainIntentReceiver() {
        if (mIsBroadcastListenerRegistered) {
            getActivity().unregisterReceiver(mIntentActionReceiver);
        }
        mIsBroadcastListenerRegistered = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "  ===========           onResume              ==============" + isOnResume + " " + hasPaused);
        isOnResume = true;

        mDeviceManager = AppServices.getInstance().getDeviceManager();
        mDevice = mDeviceManager.getDevice();

        mRecentFragmentManager = RecentFragmentManager.getInstance(getActivity());
        Log.d(TAG, " Setting listener ");
        mRecentFragmentManager.setRecentFragmentListener(this);
        registerMainIntentReceiver();

        mRecentFragmentManager.startTrackingAndWifiDiscovery(this);

        // Fragment scope for the item model and activity scope for the selection model, matching
        // the scopes used in onActivityCreated.
        if(recentItemViewModel == null)
            recentItemViewModel = ViewModelProviders.of(mFragment).get(RecentItemViewModel.class);

        if(selectedSoundExperienceViewModel == null)
            selectedSoundExperienceViewModel = ViewModelProviders.of(getActivity()).get(SelectedSoundExperienceViewModel.class);

        if(soundExpViewModel == null)
            soundExpViewModel = ViewModelProviders.of(this).get(SoundExperienceViewModel.class);

        // Falls back to the activity's current selection, which may itself be null if nothing has
        // been selected yet.
        if(selectedSoundExp == null)
            selectedSoundExp = ViewModelProviders.of(getActivity()).get(SelectedSoundExperienceViewModel.class).getSelected().getValue();

        Log.d(TAG, " Sel Sound Exp == " + (selectedSoundExp == null ? "NULL" : " NOT NuLl"));

        recentItemViewModel.getAllRecents();
        selectedSoundExperienceViewModel.getSelected().observe(this, mSelectedSoundExperieceObserver);

        soundExpViewModel.getSelectedProfile().observe(this, mSelectedProfileObserver);
        recentItemViewModel.getMusicHistList().observe(this, musicHistoryViewModelObserver);
        recentItemViewModel.getSoundExpList().observe(this, soundExperienceViewModelObserver);

        // This fallback builds a new manager instead of using getInstance, so it does not share
        // the list held by the singleton.
        if (mDashboardItemManager == null)
            mDashboardItemManager = new DashboardItemManager(getActivity(), recentItemViewModel);

        mRecentFragmentManager.refreshBatteryIcon(this.getView());

        //if device not connected
        if (!mDeviceManager.isDeviceConnected()) {
            // The device strip is hidden when no device is connected; otherwise its name shows a
            // fixed wireless headset label for MEGATRONWii devices and the friendly name for
            // others.
            llStripDeviveSetting.setVisibility(View.GONE);
        } else {
            llStripDeviveSetting.setVisibility(View.VISIBLE);
            if (DeviceUtils.isMEGATRONWii(mDevice.NAME)) {
                String wirelessHeadsetText = getResources().getString(R.string.megatron_wireless_headset);
                tvDevName.setText(wirelessHeadsetText);
                ImageView ic_device_mode = getView().findViewById(R.id.ic_device_mode);
                ic_device_mode.setVisibility(View.GONE);
            } else {
                tvDevName.setText(mDevice.FRIENDLY_NAME);
                ImageView ic_device_mode = getView().findViewById(R.id.ic_device_mode);
                ic_device_mode.setVisibility(View.VISIBLE);
            }
            if(getActivity() != null){
                ((MainActivity)getActivity()).queryBasicInfoFromDevice();
            }
            updateSoundExperienceIcons();

        }

        // Only sends a query for MEGATRONWii devices that are connected; otherwise it does
        // nothing.
        queryHeadsetConnected();

        // MEGATRONWii devices show the volume bar and hide the now-playing panel; other devices,
        // and the disconnected state, hide the volume bar and collapse the panel.
        if (mDeviceManager.isDeviceConnected()) {
            if(getActivity() != null){
                if (DeviceUtils.isMEGATRONWii(mDevice.NAME)) {
                    ((MainActivity)getActivity()).setVolumeBarVisible(true);
                    ((MainActivity)getActivity()).hideNowPlaying();
                } else {
                    ((MainActivity)getActivity()).setVolumeBarVisible(false);
                    ((MainActivity)getActivity()).collapseNowPlaying();
                }
            }
        } else {

            if(getActivity() != null){
                ((MainActivity)getActivity()).setVolumeBarVisible(false);
                ((MainActivity)getActivity()).collapseNowPlaying();
            }

        }

        // Rebuilt on every resume so the grid picks up orientation changes and the latest item
        // list.
        constructRecyclerView();

    }

    /**
     * With a selected profile, the lighting flag is written to the model and slot 2 of the adapter
     * is updated; without one, the device is asked for its LED enabled state instead.
     */
    private void enableLighting(boolean isEnabled) {
        if (selectedSoundExperienceViewModel.getSelected().getValue() != null) {
            selectedSoundExperienceViewModel.getSelected().getValue().setLightingEnabled(isEnabled);
            recentItemAdapter.updateSoundExperienceState(2,isEnabled);
        } else {
            mDeviceManager.getRemoteManager().getEnabled(LEDControl.OPERATIONS.GET_ENABLED.getValue());
        }
    }

    /**
     * Passes the shared switch array to the adapter; the music list is read only to log its size.
     */
    private void updateSoundExperienceIcons() {
        List list = new ArrayList<>();
        if(mDashboardItemManager != null) {
            list = DashboardItemManager.mRecentMusicList;
        }

        Log.d(TAG, " updateSoundExperienceIcons List=" + list.size());
        for(boolean b : soundExpSettings) {
            Log.d(TAG, " B = " + b);
        }
        recentItemAdapter.updateSoundExperienceIcons(soundExpSettings);
    }

    /**
     * Builds a fresh adapter and grid layout each time it runs, so any adapter reference taken
     * before a call is stale afterwards.
     */
    private void constructRecyclerView() {

        Log.v(TAG, " Construct Recycler view ; loaded? = " + hasAlreadyLoadedRView);

            // The column counts come from the current orientation and are passed to
            // RecentFragmentManager to build the grid layout.
            int[] LIST_COUNT = mDashboardItemManager.checkOrientation();

        if(hasAlreadyLoadedRView) {
            Log.e(TAG, " Reload list and repopulate");
            Log.v(TAG, "[constructRecyclerView] check has obs");
            if (recentItemAdapter != null) {
                recentItemAdapter.setList(mDashboardItemManager.getRecentItemList());
            }
         }

        // If the view has not been set up, the grid is left unchanged and an error is logged.
        if (rView != null) {
            GridLayoutManager gridLayoutManagerList = mRecentFragmentManager.getRecyclerViewLayout(getContext(),LIST_COUNT);

            List list = new ArrayList<>();

            if(mDashboardItemManager != null)
                list = mDashboardItemManager.getRecentItemList();

            Log.v(TAG, "[constructRecyclerView] setting up rView ; list = " + list.size());
            rView.setHasFixedSize(true);
            rView.setLayoutManager(gridLayoutManagerList);
            // The source availability flag is evaluated at construction, so the grid must be
            // rebuilt when that availability changes.
            recentItemAdapter = new RecentItemAdapter(getContext(), list, handlerCallback, soundExperienceCallback, isSourceAvailable());
            rView.setAdapter(recentItemAdapter);
        } else {
            Log.e(TAG, "rView should not be null at this point");
        }
    }

    static boolean hasPaused = false;
    /**
     * Every received action is first handed to RecentFragmentManager together with the last played
     * index, then the screen-specific branches below run for the same action.
     */
    private BroadcastReceiver mIntentActionReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            Bundle extras = intent.getExtras();

            mDevice = mDeviceManager.getDevice();

            // The two callbacks let the manager request either a simple redraw or a full grid
            // rebuild.
            mRecentFragmentManager.processIntent(action, extras, mIndex, new RecentFragmentManager.UpdateAdapter() {
                @Override
                public void doUpdate() {
                    if (recentItemAdapter != null)
                        recentItemAdapter.notifyDataSetChanged();

                }

                @Override
                public void refreshConstructorView() {
                    constructRecyclerView();
                }
            });

            Log.d(TAG, " Received action " + action);

            // Each action is matched exactly against the strings registered in
            // registerMainIntentReceiver; an action with no branch here is handled only by
            // processIntent.
            if (action.equals("com.fennolor.logic.sbxapplogic.action.REFRESH_BATTERY_INFO")) {
                mRecentFragmentManager.refreshBatteryIcon(RecentFragment.this.getView());
            } else if (action.equals("com.fennolor.logic.sbxapplogic.action.OnDeviceConnected") || action.equals("com.fennolor.logic.sbxapplogic.action.OnDeviceDisconnected")) {
                Log.d(TAG, " Connection state changed ");
                if (!mDeviceManager.isDeviceConnected()) {
                    llStripDeviveSetting.setVisibility(View.GONE);
                    constructRecyclerView();
                } else {
                    llStripDeviveSetting.setVisibility(View.VISIBLE);
                    if (DeviceUtils.isMEGATRONWii(mDevice.NAME)) {
                        String wirelessHeadsetText = getResources().getString(R.string.megatron_wireless_headset);
                        tvDevName.setText(wirelessHeadsetText);
                        ImageView ic_device_mode = getView().findViewById(R.id.ic_device_mode);
                        ic_device_mode.setVisibility(View.GONE);
                    } else {
                        tvDevName.setText(mDevice.FRIENDLY_NAME);
                        ImageView ic_device_mode = getView().findViewById(R.id.ic_device_mode);
                        ic_device_mode.setVisibility(View.VISIBLE);
                    }
                    // On connect the profile named exactly "Neutral" is selected, if present in
                    // the six-entry list, and its switch states are cached.
                    soundExperienceCallback.soundExperienceSelected("Neutral");
                    if (selectedSoundExp != null) {
                        mLastSXFIEnable = soundExperienceCallback.getSXFiEnabled();
                        mLastEQEnabled = soundExperienceCallback.getEQEnabled();
                        mLastLEDEnable = soundExperienceCallback.getLightingEnabled();
                    }
                    mDeviceManager.getRemoteManager().getBatteryInfo();
                    // The battery icon shows empty until a later battery refresh redraws it.
                    ImageView ic_battery = getView().findViewById(R.id.battery_icon);
                    ic_battery.setImageResource(R.drawable.svg_ic_battery_empty);
                    queryHeadsetConnected();
                    updateSoundExperienceIcons();
                }

                // if device is connected (either connect or disconnected) then refresh list
                mDashboardItemManager.populateDashboardItemList(mMusicHistoryList, selectedSoundExp);

            } else if (action.equals("com.fennolor.logic.sbxapplogic.action.REFRESH_DEVICE_MODE")) {

                Log.d(TAG, "ACTION_REFRESH_DEVICE_MODE current mode " + mDevice.ACTIVE_DEVICE_MODE);
                if (recentItemAdapter != null)
                    recentItemAdapter.notifyDataSetChanged();
                mRecentFragmentManager.changeDeviceModeIcon(RecentFragment.this.getView(), mDevice.ACTIVE_DEVICE_MODE);

            } else if (action.equals("com.fennolor.logic.sbxapplogic.action.REFRESH_VIEW")) {
                constructRecyclerView();
            } else if (action.equals("com.fennolor.logic.sbxapplogic.action.REFRESH_HW_BUTTON")) {
                Log.d(TAG, "[ACTION_REFRESH_HW_BUTTON]");

                // The grid is rebuilt in every branch of this check, whatever the connection or
                // source state.
                if (mDeviceManager.isDeviceConnected()) {
                    if (!isSourceAvailable()) {
                        constructRecyclerView();
                    } else {
                        constructRecyclerView();
                    }
                } else {
                    constructRecyclerView();
                }

                // The SXFi flag is taken from the device's hardware button state into the selected
                // profile and adapter slot 0; without a selected profile the device is queried
                // instead.
                if (selectedSoundExperienceViewModel.getSelected().getValue() != null) {
                    selectedSoundExperienceViewModel.getSelected().getValue().setSXFIEnable(mDevice.SUPER_XFI);
                    recentItemAdapter.updateSoundExperienceState(0,mDevice.SUPER_XFI);

                } else {

                    mDeviceManager.getRemoteManager().queryHardwareButtons();
                }

            } else if (action.equals("com.fennolor.logic.sbxapplogic.action.REFRESH_REFRESH_LEDCONTROL")) {


                // Only the GET_ENABLED operation is handled; an LED_ENABLE value of 1 enables
                // lighting and any other value disables it.
                if (extras.get("OPERATION") != null) {
                    int opcode = (int) extras.get("OPERATION");

                    if (opcode == LEDControl.OPERATIONS.GET_ENABLED.getValue()) {
                        if (mDevice.LED_ENABLE == 1) {
                            enableLighting(true);
                        } else {
                            enableLighting(false);
                        }
                    }
                }
            } else if (action.equals("com.fennolor.logic.sbxapplogic.action.ACTION_ON_HEADSET_CONNECTION_CHANGED")) {
                // A connected headset redraws the battery level; a disconnected one shows the
                // not-available icon.
                ImageView ic_battery = getView().findViewById(R.id.battery_icon);
                if (mDevice.HEADSET_STATE) {
                    mRecentFragmentManager.refreshBatteryIcon(RecentFragment.this.getView());
                } else {
                    ic_battery.setImageResource(R.drawable.ic_battery_not_available);
                }
            }
        }
    };

    /**
     * Called on resume and after a connection event so the headset state, and with it the battery
     * icon, is brought up to date.
     */
    public void queryHeadsetConnected() {
        if (DeviceUtils.isMEGATRONWii(mDevice.NAME) && mDeviceManager.isDeviceConnected()) {
            mDeviceManager.getRemoteManager().queryHeadsetConnected();
        }
    }

    /**
     * Reads feature flag index 1 for MEGATRONBT devices and index 0 for all others; for MEGATRONBT
     * a true flag also sets IS_KATANA_MUSIC on the device.
     */
    public boolean isSourceAvailable() {
        boolean[] flag = mDeviceManager.getRemoteManager().getFeatureFlag();
        if (DeviceUtils.isMEGATRONBT(mDevice.NAME)) {
            if (mSourceMode == 1) {
                if (flag[1]) {
                    mDevice.IS_KATANA_MUSIC = true;
                    return true;
                }
            }
        } else {
            if (mSourceMode == 1) {
                if (flag[0]) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Set when playback starts from the grid; mIndex holds the index of that item for the
     * broadcast receiver.
     */
    long LAST_MUSIC_UPDATED = 0;
    private int mIndex;
}
