/*
 * Lists the sound-experience profiles of the connected device twice. InstalledProfileAdapter draws
 * a horizontal strip of four slots, and ProfileListAdapter draws a vertical list of every custom
 * and default profile. Both read mSbxSoundExpProfiles, which refreshProfileData rebuilds from
 * SbxSoundExpProfileManager. Taps become manager operations (ACTIVATE, INSTALL, ADD, REMOVE),
 * followed by redraws of both lists. Broadcasts registered in onResume and the manager's ready
 * callback trigger redraws and control a progress overlay that blocks touches while a new
 * connection loads. The edit and done views switch an edit mode that shows only custom profiles
 * and queues them for removal.
 */
package com.fennolor.apps.sbcommand;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fennolor.logic.sbxapplogic.DeviceUtils;
import com.fennolor.logic.sbxapplogic.SbxDevice;
import com.fennolor.logic.sbxapplogic.SbxDeviceManager;
import com.fennolor.logic.sbxapplogic.SoundExperience.BassTrebleAvenger;
import com.fennolor.logic.sbxapplogic.SoundExperience.SbxSoundExpProfile;
import com.fennolor.logic.sbxapplogic.SoundExperience.SbxSoundExpProfileDBHelper;
import com.fennolor.logic.sbxapplogic.SoundExperience.SbxSoundExpProfileManager;
import com.fennolor.logic.sbxapplogic.SoundExperience.SqliteDatabaseAvenger;

import java.util.ArrayList;

/**
 * The lifecycle fixes the call order. onCreate measures the screen, and onCreateView inflates the
 * layout and finds the overlay. onActivityCreated needs both before it fetches the manager, builds
 * the profile list and creates the two adapters. onResume and onPause pair the broadcast
 * registration, and onDestroyView drops the manager listener.
 */
@Deprecated
public class SbxModifiableProfileMainFragment extends Fragment {

    private final String TAG = SbxModifiableProfileMainFragment.class.getName();
    private Context mContext = null;
    /**
     * Only one of the three layout flags ends up true. onActivityCreated recomputes them from API
     * 13 on, while older devices keep the phone-portrait default.
     */
    private boolean LAYOUT_TABLET_LANDSCAPE = false;
    private boolean LAYOUT_TABLET_PORTRAIT = false;
    private boolean LAYOUT_PHONE_PORTRAIT = true;

    private SbxDeviceManager mDeviceManager = null;
    private SbxDevice mDevice = null;
    private boolean mIsBroadcastListenerRegistered = false;

    /**
     * False from onCreate until onActivityCreated has wired every view and listener.
     */
    private boolean mIsInit = false;
    private int mCardCount = 0;
    private int mDataSetId = 0;
    /**
     * Row of the vertical list that holds the activated profile, or -1 before any is known. Row
     * binding, row taps and updateSelectedPosition write it, and onSaveInstanceState stores it
     * under "position". The row whose index equals it is drawn with the detail arrow instead of
     * the install button.
     */
    private int mPosition = -1;
    private boolean mIsOn = true;
    /**
     * Both start-up flags are set from savedInstanceState at the start of onActivityCreated and
     * reset to false when it ends.
     */
    private boolean mIsFirstStart = true;
    private boolean mIsChangingOrientation = false;
    private boolean mIsAutoRefreshRunning = false;
    /**
     * These match Configuration.ORIENTATION_LANDSCAPE and ORIENTATION_PORTRAIT, so mOrientation
     * can be compared with config.orientation directly; mOrientation starts at -1, so the first
     * check never matches.
     */
    private static final int ORIENTATION_LANDSCAPE = 2;
    private static final int ORIENTATION_PORTRAIT = 1;
    private int mOrientation = -1;
    /**
     * Current window size in pixels, written by updateOrientation in onCreate and on every
     * configuration change.
     */
    public int mScreenWidth;
    public int mScreenHeight;
    private Toolbar mNowPlayingToolbar;
    /**
     * The horizontal slot strip and the vertical profile list; createAdapter tells them apart by
     * comparing references.
     */
    private RecyclerView mInstalledProfilesRecyclerView;
    private RecyclerView mNotInstalledProfilesRecyclerView;
    /**
     * Overlay shown over the lists while the profile manager loads after a new connection. Showing
     * it goes together with setting FLAG_NOT_TOUCHABLE on the window, and hiding it with clearing
     * that flag.
     */
    FrameLayout mProgressBarHolder;
    private ProgressBar mProgressBar;
    /**
     * Fade-in and fade-out for the overlay. Each is created where it is first needed, so
     * outAnimation stays null until onManagerReady(true) or onPause has run.
     */
    AlphaAnimation inAnimation;
    AlphaAnimation outAnimation;
    private SbxSoundExpProfileManager mSoundExpProfileManager;
    /**
     * The fragment-wide profile list. The same object is handed to InstalledProfileAdapter and, at
     * first, to ProfileListAdapter, so refreshProfileData changes what both adapters show without
     * a setItems call.
     */
    private ArrayList<SbxSoundExpProfile> mSbxSoundExpProfiles;
    private SqliteDatabaseAvenger mSqliteDatabaseAvenger;
    private SbxSoundExpProfileManager.OnSbxSoundExpProfileUpdateListener onSbxSoundExpProfileUpdateListener;
    private ImageView mAddProfile;
    private ImageView mEditProfile;
    private TextView mDoneEdit;
    private InstalledProfileAdapter mInstalledProfileAdapter;
    private ProfileListAdapter mNotInstalledProfileAdapter;
    /**
     * Opened in onActivityCreated and read to confirm that a profile name exists before it is
     * recorded as last selected.
     */
    private SbxSoundExpProfileDBHelper mSbxSoundExpProfileDBHelper;
    private Menu mActionMenu = null;
    /**
     * True while edit mode is on. The vertical list then shows delete marks and hides install
     * buttons, and taps on slots and rows do nothing.
     */
    private boolean mIsDelete = false;
    /**
     * Profiles marked for removal in edit mode. The delete marks add and remove entries, and the
     * done view removes each one from the device before clearing the queue.
     */
    private ArrayList<SbxSoundExpProfile> mSbxSoundExpProfilesToDelete = new ArrayList<SbxSoundExpProfile>();

    /**
     * Refreshes the lists when the profile logic broadcasts a change. Every action in the filter
     * built in onResume has a branch here, and most only redraw one or both adapters. Any
     * exception is logged instead of propagating, including the one thrown for a broadcast that
     * carries no action.
     */
    private BroadcastReceiver mBroadcastListener = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String action = intent.getAction();

                if (action.equals("com.fennolor.logic.sbxapplogic.action.REFRESH_VIEW")) {
                    Log.d(TAG, "[mBroadcastListener] SbxProfileMainFragment recv ACTION_REFRESH_VIEW.");

                    if (null != mInstalledProfileAdapter)
                        mInstalledProfileAdapter.notifyDataSetChanged();
                    if (null != mNotInstalledProfileAdapter)
                        mNotInstalledProfileAdapter.notifyDataSetChanged();

                } else if (action.equals("com.fennolor.logic.sbxapplogic.action.OnDeviceConnected")) {
                    Log.d(TAG, "[mBroadcastListener] SbxProfileMainFragment recv ACTION_ON_DEVICE_CONNECTED");
                    // On a reconnect, MainActivity.goBack leaves this screen when the connected
                    // device's name fails DeviceUtils.isAVENGER; mDevice was read once in
                    // onActivityCreated.
                    if (mDeviceManager.isDeviceConnected()) {
                        if (!DeviceUtils.isAVENGER(mDevice.NAME)) {
                            MainActivity.goBack(getActivity());
                        }
                    }
                } else if (action.equals("com.fennolor.logic.sbxapplogic.action.REFRESH_EFFECT_DATA")) {
                    Log.d(TAG, "[mBroadcastListener] SbxProfileMainFragment recv ACTION_REFRESH_EFFECT_DATA.");

                    if (null != mInstalledProfileAdapter)
                        mInstalledProfileAdapter.notifyDataSetChanged();

                    if (null != mNotInstalledProfileAdapter)
                        mNotInstalledProfileAdapter.notifyDataSetChanged();

                } else if (action.equals("com.fennolor.logic.sbxapplogic.action.REFRESH_MALCOLM_PROFILE_INFO")) {
                    // The profile-info actions from here on redraw only the slot strip, so the
                    // vertical list keeps its rows until another action or a tap redraws it.
                    Log.d(TAG,
                            "[mBroadcastListener] SbxProfileMainFragment recv ACTION_REFRESH_MALCOLM_PROFILE_INFO.");

                    if (null != mInstalledProfileAdapter)
                        mInstalledProfileAdapter.notifyDataSetChanged();

                } else if (action.equals("com.fennolor.logic.sbxapplogic.action.ACTION_MALCOLM_PROFILE_DATA_V2_UPDATED")) {
                    Log.d(TAG, "[mBroadcastListener] SbxProfileMainFragment recv ACTION_MALCOLM_PROFILE_DATA_V2_UPDATED.");

                    if (null != mInstalledProfileAdapter)
                        mInstalledProfileAdapter.notifyDataSetChanged();

                } else if (action.equals("com.fennolor.logic.sbxapplogic.action.ACTION_MALCOLM_PROFILE_NAME_DATA_UPDATED")) {
                    Log.d(TAG,
                            "[mBroadcastListener] SbxProfileMainFragment recv ACTION_MALCOLM_PROFILE_NAME_DATA_UPDATED.");
                    if (null != mInstalledProfileAdapter)
                        mInstalledProfileAdapter.notifyDataSetChanged();

                }
                else if (action.equals("com.fennolor.logic.sbxapplogic.action.ACTION_MODIFY_MALCOLM_PROFILE_DATA")) {
                    Log.d(TAG, "[mBroadcastListener] SbxProfileMainFragment recv ACTION_MODIFY_MALCOLM_PROFILE_DATA.");

                    if (null != mInstalledProfileAdapter)
                        mInstalledProfileAdapter.notifyDataSetChanged();

                } else if (action.equals("com.fennolor.logic.sbxapplogic.action.REFRESH_MALCOLM_ACTIVE_PROFILE")) {
                    Log.d(TAG, "[mBroadcastListener] SbxProfileMainFragment recv ACTION_REFRESH_MALCOLM_ACTIVE_PROFILE.");
                    if (null != mInstalledProfileAdapter)
                        mInstalledProfileAdapter.notifyDataSetChanged();
                    // The active-profile action is the only one that reloads data before
                    // redrawing. refreshProfileData fetches the manager's lists, and setItems
                    // points the vertical adapter back at the full shared list, which also
                    // replaces a custom-only list set by edit mode.
                    if (null != mNotInstalledProfileAdapter) {
                        if (null != mSbxSoundExpProfiles) {
                            refreshProfileData();
                            mNotInstalledProfileAdapter.setItems(mSbxSoundExpProfiles);
                            mNotInstalledProfileAdapter.notifyDataSetChanged();
                        }
                    }
                }

            } catch (Exception e) {
                // Catching every exception keeps a failed redraw from escaping onReceive.
                Log.e(TAG, "[mBroadcastListener] error handling broadcast", e);
            }
        }
    };

    @Override
    public void onAttach(Activity activity) {
        Log.v(TAG, "[onAttach]");
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.v(TAG, "[onCreate]");
        super.onCreate(savedInstanceState);
        // Reset on each creation; onActivityCreated sets it to true once wiring is complete.
        mIsInit = false;
        // updateOrientation reads resources, which works here because the fragment is already
        // attached.
        updateOrientation();
        Log.d(TAG, "[onCreate] Window screensize " + mScreenWidth + "x" + mScreenHeight);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.v(TAG, "[onCreateView]");
        // Asks the host activity to route options-menu callbacks to this fragment.
        setHasOptionsMenu(true);
        final View view = inflater.inflate(R.layout.fragment_sbxmodifiedprofile_main, container, false);
        // The overlay views are looked up here, before onActivityCreated and the manager listener
        // use them.
        mProgressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        mProgressBarHolder = (FrameLayout) view.findViewById(R.id.progressBarHolder);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        Log.v(TAG, "[onActivityCreated]");
        super.onActivityCreated(savedInstanceState);
        // Resource and package lookups in the adapters, and the dialog's input field, use this
        // application context rather than the activity.
        mContext = SbxApplication.getAppContext();
        mNowPlayingToolbar = (Toolbar) getActivity().findViewById(R.id.nowplaying_toolbar);

        // When the device manager is null, mDevice and mSoundExpProfileManager stay null, yet the
        // rest of this method calls mSoundExpProfileManager through
        // initializeSoundExpProfileUpdateListener and refreshProfileData.
        mDeviceManager = AppServices.getInstance().getDeviceManager();
        if (null != mDeviceManager) {
            mDevice = mDeviceManager.getDevice();
            // Get the profile manager instance
            SbxSoundExpProfileManager.getInstance(mDeviceManager, mContext);
            mSoundExpProfileManager = SbxSoundExpProfileManager.getInstance(mDeviceManager, mContext);;

        }
        // A fresh list for each activity creation; refreshProfileData fills it below, and
        // createAdapter hands this same object to both adapters.
        mSbxSoundExpProfiles = new ArrayList<>();
        mSqliteDatabaseAvenger = SqliteDatabaseAvenger.getInstance();
        mSbxSoundExpProfileDBHelper = new SbxSoundExpProfileDBHelper(getActivity(), mSqliteDatabaseAvenger);
        mSbxSoundExpProfileDBHelper.open();

        // Must follow the manager lookup, because it registers on mSoundExpProfileManager; its
        // onManagerReady callback hides or shows the overlay.
        initializeSoundExpProfileUpdateListener();

        // The shared metrics are filled only if nothing has set them yet.
        if (Utils.mMetrics == null) {
            Utils.mMetrics = this.getResources().getDisplayMetrics();
        }

        // Detect layout type (phone portrait or tablet landscape / portrait)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            LAYOUT_TABLET_LANDSCAPE = false;
            LAYOUT_TABLET_PORTRAIT = false;
            LAYOUT_PHONE_PORTRAIT = false;
            Configuration cfg = this.getResources().getConfiguration();
            if (cfg.smallestScreenWidthDp >= 600) {
                if (cfg.orientation == Configuration.ORIENTATION_PORTRAIT) {
                    LAYOUT_TABLET_PORTRAIT = true;
                } else {
                    LAYOUT_TABLET_LANDSCAPE = true;
                }
            } else {
                LAYOUT_PHONE_PORTRAIT = true;
            }
        }

        // A saved bundle marks a recreation rather than a first start, which decides both start-up
        // flags.
        if (savedInstanceState != null) {
            mIsFirstStart = false;
            mIsChangingOrientation = true;
            @SuppressWarnings("unused")
            int _index = savedInstanceState.getInt("position", 0);
            @SuppressWarnings("unused")
            int _firstVisibleItem = savedInstanceState.getInt("top", 0);
            @SuppressWarnings("unused")
            int _y = savedInstanceState.getInt("itemtop", 0);
        } else {
            mIsFirstStart = true;
            mIsChangingOrientation = false;
            SbxCardsManager.SbxProfileMainCards.getSelectedPosition(getActivity(), 0);
        }
        // getView is non-null here because onCreateView has already returned the inflated layout.
        mInstalledProfilesRecyclerView = (RecyclerView) getView().findViewById(R.id.installed_profile_recycler_view);
        mNotInstalledProfilesRecyclerView = (RecyclerView) getView().findViewById(R.id.not_installed_profile_recycler_view);
        mAddProfile = (ImageView) getView().findViewById(R.id.add_profile);
        mEditProfile= (ImageView) getView().findViewById(R.id.edit_profile);
        mDoneEdit=(TextView) getView().findViewById(R.id.edit_profile_done);

        // After a new connection, the overlay fades in and the window stops taking touches until
        // onManagerReady(true) hides it. The static flag is cleared here, so another instance
        // created later skips this branch unless the flag is set again.
        if (SbxSoundExpProfileManager.isNewConnection) {
            inAnimation = new AlphaAnimation(0f, 1f);
            inAnimation.setDuration(200);
            mProgressBarHolder.setAnimation(inAnimation);
            mProgressBarHolder.setVisibility(View.VISIBLE);
            if (getActivity() != null) {
                getActivity()
                        .getWindow()
                        .setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            }
            // Reset the new connection flag
            SbxSoundExpProfileManager.isNewConnection = false;

            refreshProfileData();

        } else {
            refreshProfileData();
        }

        // With a known device that is not connected, the overlay is hidden again and touches are
        // re-enabled before the lists are filled.
        if (null != mDevice) {

            if (!mDeviceManager.isDeviceConnected()) {
                mProgressBarHolder.setAnimation(outAnimation);
                mProgressBarHolder.setVisibility(View.GONE);
                if (getActivity() != null) {
                    getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                }
            }
            refreshProfileData();
        }
        // The installed strip must be created first, because the vertical branch of createAdapter
        // calls notifyDataSetChanged on mInstalledProfileAdapter, which would still be null the
        // other way round.
        createAdapter(mInstalledProfilesRecyclerView);
        createAdapter(mNotInstalledProfilesRecyclerView);

        //Add profile
        mAddProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each of the three buttons only blinks the bottom bar while no device is
                // connected.
                if(mDeviceManager.isDeviceConnected()){
                    // Add Dialog to ask for user input
                    showDialog(R.string.add_new, getResources().getString(R.string.add_new_blasterx_profile));
                }
                else{
                    MainActivity.blinkBottomBar(getActivity());
                }
            }
        });


        // Edit Profile
        mEditProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mDeviceManager.isDeviceConnected()){
                    try {
                        // This local list shadows the field, so only the vertical adapter switches
                        // to custom profiles, while mSbxSoundExpProfiles and the slot strip keep
                        // the full list. If the manager throws, edit mode is not entered and the
                        // buttons stay as they were.
                        ArrayList<SbxSoundExpProfile> mSbxSoundExpProfiles = mSoundExpProfileManager.getProfileList(SbxSoundExpProfile.Type.CUSTOM);
                        mIsDelete=true;
                        if (null != mNotInstalledProfileAdapter) {
                            mNotInstalledProfileAdapter.setItems(mSbxSoundExpProfiles);
                            mNotInstalledProfileAdapter.notifyDataSetChanged();
                        }
                        // Hiding both add and edit leaves the done view as the only control, so
                        // edit mode can only be left through it.
                        mAddProfile.setVisibility(View.GONE);
                        mEditProfile.setVisibility(View.GONE);
                        mDoneEdit.setVisibility(View.VISIBLE);

                    } catch (SbxSoundExpProfileManager.ProfileNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                else{
                    MainActivity.blinkBottomBar(getActivity());
                }
            }
        });

        //Done Edit

        mDoneEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mDeviceManager.isDeviceConnected()){
                    mIsDelete=false;
                    // Each queued profile is removed on the device, dropped from the last-selected
                    // history in shared preferences, and taken out of the shared list. The queue
                    // is then cleared so the next edit session starts empty.
                    if (mSbxSoundExpProfilesToDelete != null && mSbxSoundExpProfilesToDelete.size() > 0) {
                        for (SbxSoundExpProfile p : mSbxSoundExpProfilesToDelete) {
                            Log.d(TAG, "profiles deleted: " + p.getName());

                            mSoundExpProfileManager.performOperation(SbxSoundExpProfile.Operation.REMOVE,p.getName());
                            removeDeletedCustomProfilefromSP(p.getName());
                            mSbxSoundExpProfiles.remove(p);
                        }
                        mSbxSoundExpProfilesToDelete.clear();
                    }
                    // refreshProfileData reloads from the manager and shows or hides the edit view
                    // according to whether custom profiles remain, which is why this handler only
                    // restores add and hides done.
                    refreshProfileData();
                    if (null != mNotInstalledProfileAdapter) {
                        // Points the vertical adapter back at the full shared list that edit mode
                        // replaced.
                        mNotInstalledProfileAdapter.setItems(mSbxSoundExpProfiles);
                        mNotInstalledProfileAdapter.notifyDataSetChanged();
                    }
                    if (null != mInstalledProfileAdapter)
                        mInstalledProfileAdapter.notifyDataSetChanged();
                    mAddProfile.setVisibility(View.VISIBLE);
                    mDoneEdit.setVisibility(View.GONE);
                }
                else{
                    MainActivity.blinkBottomBar(getActivity());
                }
            }
        });

        // All three flags are settled only here, after every view and listener is in place.
        mIsInit = true;
        mIsFirstStart = false;
        mIsChangingOrientation = false;
    }


    /**
     * Appends a profile name to the last-selected history in shared preferences. The count is
     * read, increased by one, used as the key for the new entry, then saved. For example, a stored
     * count of 3 writes the name under 4 and saves 4 as the new count.
     */
    private void storeLastSelectedProfile(String selectedProfile){
        //Get last profile Count from Shared Preferences
        int prefCount=PreferencesUtils.getLastSelectedSbxProfileCount(getActivity());
        prefCount=prefCount+1;

        //Add current selected profile in Shared Preferences
        PreferencesUtils.setLastSelectedSbxProfile(getActivity(),selectedProfile,prefCount);
        PreferencesUtils.setLastSelectedSbxProfileCount(getActivity(),prefCount);
        Log.d(TAG, "setLastSelectedSbxProfile : "+selectedProfile+" prefCount : "+prefCount);
    }



    /**
     * Removes a deleted profile's name from the last-selected history, passing the current count
     * along with the name; the count itself is not changed here.
     */
    private void removeDeletedCustomProfilefromSP(String deletedCustomProfile){
        //Get last profile Count from Shared Preferences
        int prefCount=PreferencesUtils.getLastSelectedSbxProfileCount(getActivity());

        PreferencesUtils.removeSbxProfile(getActivity(),deletedCustomProfile,prefCount);
        Log.d(TAG, "renameSelectedProfilefromSP : "+deletedCustomProfile);

    }

    /**
     * Rebuilds mSbxSoundExpProfiles in place from the manager, custom batch first and default
     * batch second. Each batch is removed with removeAll before it is appended, so entries equal
     * to the fetched ones are replaced rather than doubled. On a second call, the customs briefly
     * move behind the defaults; the default batch is then removed and re-appended, which restores
     * the custom-then-default order. Because the list object is kept, both adapters see the
     * change.
     */
    private void refreshProfileData() {
        Log.d(TAG, "[refreshProfileData]");
        try{
            // The edit view is shown only when at least one custom profile exists, and hidden when
            // the manager has none or throws.
            if (mSoundExpProfileManager.getProfileList(SbxSoundExpProfile.Type.CUSTOM).size() <= 0){
                mEditProfile.setVisibility(View.GONE);
            }
            else{
                mEditProfile.setVisibility(View.VISIBLE);
            }
            mSbxSoundExpProfiles.removeAll(mSoundExpProfileManager.getProfileList(SbxSoundExpProfile.Type.CUSTOM));
            mSbxSoundExpProfiles.addAll(mSoundExpProfileManager.getProfileList(SbxSoundExpProfile.Type.CUSTOM));

        } catch (SbxSoundExpProfileManager.ProfileNotFoundException e) {
            e.printStackTrace();
            mEditProfile.setVisibility(View.GONE);
        }

        try {
            // The default block also catches NullPointerException, so a missing default list
            // leaves the custom entries loaded above in place.
            mSbxSoundExpProfiles.removeAll(mSoundExpProfileManager.getProfileList(SbxSoundExpProfile.Type.DEFAULT));
            mSbxSoundExpProfiles.addAll(mSoundExpProfileManager.getProfileList(SbxSoundExpProfile.Type.DEFAULT));

        } catch (SbxSoundExpProfileManager.ProfileNotFoundException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Registers the manager callback that controls the overlay. Only onManagerReady acts, and the
     * two update callbacks are empty, so this screen picks up data changes from the broadcasts
     * handled above.
     */
    private void initializeSoundExpProfileUpdateListener() {
        Log.d(TAG, "[initializeSoundExpProfileUpdateListener");

        SbxSoundExpProfileManager.OnSbxSoundExpProfileUpdateListener onSbxSoundExpProfileUpdateListener
                = new SbxSoundExpProfileManager.OnSbxSoundExpProfileUpdateListener() {
            @Override
            public void onManagerReady(boolean isReady) {
                Log.d(TAG, "[onManagerReady]");
                if (isReady) {
                    Log.d(TAG, "[onManagerReady] attempting to STOP progress bar and unfreeze windows");

                    // Ready: fade out the overlay and make the window touchable again. The
                    // new-connection flag is cleared only while the fragment is still attached to
                    // an activity.
                    outAnimation = new AlphaAnimation(1f, 0f);
                    outAnimation.setDuration(200);
                    mProgressBarHolder.setAnimation(outAnimation);
                    mProgressBarHolder.setVisibility(View.GONE);
                    if (getActivity() != null) {
                        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                        SbxSoundExpProfileManager.isNewConnection = false;
                    }

                } else {
                    Log.d(TAG, "[onManagerReady] attempting to START progress bar and freeze windows");
                    // Not ready: the overlay is shown and touches are blocked only during a new
                    // connection, and the list is refreshed with whatever the manager already
                    // holds.
                    if (SbxSoundExpProfileManager.isNewConnection) {
                        inAnimation = new AlphaAnimation(0f, 1f);
                        inAnimation.setDuration(200);
                        mProgressBarHolder.setAnimation(inAnimation);
                        mProgressBarHolder.setVisibility(View.VISIBLE);
                        if (getActivity() != null) {
                            getActivity()
                                    .getWindow()
                                    .setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                                            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                        }
                        refreshProfileData();
                    }
                }

            }

            @Override
            public void onSoundExpProfileListUpdated(ArrayList<SbxSoundExpProfile> list,
                                                     SbxSoundExpProfile.Type type, SbxSoundExpProfile.Storage storage) {
            }

            @Override
            public void onSoundExpProfileUpdated(SbxSoundExpProfile profile,
                                                 SbxSoundExpProfile.State state, SbxSoundExpProfile.Storage storage) {
            }
        };
        // Replaces any listener set before; onDestroyView sets it back to null.
        mSoundExpProfileManager.setProfileListener(onSbxSoundExpProfileUpdateListener);
    }

    @Override
    public void onStart() {
        Log.v(TAG, "[onStart]");
        super.onStart();
    }

    @Override
    public void onResume() {
        Log.v(TAG, "[onResume]");
        super.onResume();
        // The flag stops the receiver from being registered twice and lets onPause unregister it
        // only when it is registered.
        if (mIsBroadcastListenerRegistered == false) {
            IntentFilter intFilter = new IntentFilter();
            intFilter.addAction("com.fennolor.logic.sbxapplogic.action.REFRESH_VIEW");
            intFilter.addAction("com.fennolor.logic.sbxapplogic.action.REFRESH_EFFECT_DATA");
            intFilter.addAction("com.fennolor.logic.sbxapplogic.action.REFRESH_MALCOLM_PROFILE_INFO");
            intFilter.addAction("com.fennolor.logic.sbxapplogic.action.ACTION_MALCOLM_PROFILE_DATA_V2_UPDATED");
            intFilter.addAction("com.fennolor.logic.sbxapplogic.action.ACTION_MODIFY_MALCOLM_PROFILE_DATA");
            intFilter.addAction("com.fennolor.logic.sbxapplogic.action.ACTION_MALCOLM_PROFILE_NAME_DATA_UPDATED");
            intFilter.addAction("com.fennolor.logic.sbxapplogic.action.REFRESH_MALCOLM_ACTIVE_PROFILE");

            intFilter.addAction("com.fennolor.logic.sbxapplogic.action.OnDeviceConnected");

            // Registered on the activity, so the receiver is live only between this onResume and
            // the matching onPause.
            getActivity().registerReceiver(mBroadcastListener, intFilter);
            mIsBroadcastListenerRegistered = true;
        }

        mHandler.post(new Runnable() {

            @Override
            public void run() {
            }
        });
    }

    @Override
    public void onPause() {
        Log.v(TAG, "[onPause]");
        super.onPause();
        if (mIsBroadcastListenerRegistered == true) {
            getActivity().unregisterReceiver(mBroadcastListener);
            mIsBroadcastListenerRegistered = false;
        }
        // Pausing always hides the overlay and clears FLAG_NOT_TOUCHABLE, so the window is not
        // left blocking touches when another screen comes to the front.
        outAnimation = new AlphaAnimation(1f, 0f);
        outAnimation.setDuration(200);
        mProgressBarHolder.setAnimation(outAnimation);
        mProgressBarHolder.setVisibility(View.GONE);
        if (getActivity() != null){
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only mPosition is written to the bundle; onActivityCreated also reads "top" and
        // "itemtop", which fall back to 0.
        outState.putInt("position", mPosition);
        Log.v(TAG, "[onSaveInstanceState]");
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStop() {
        Log.v(TAG, "[onStop]");
        super.onStop();
        if (mHandler != null) {
            // MESSAGE_COUNT is one past the highest MSG_ constant, so this loop removes every
            // message code the handler defines.
            for (int i = 0; i < MESSAGE_COUNT; i++) {
                mHandler.removeMessages(i);
            }
        }
    }

    @Override
    public void onDestroyView() {
        Log.v(TAG, "[onDestroyView]");
        // Detaching the listener stops onManagerReady from touching mProgressBarHolder after the
        // views are gone.
        mSoundExpProfileManager.setProfileListener(null);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        if (mHandler != null) {
            for (int i = 0; i < MESSAGE_COUNT; i++) {
                mHandler.removeMessages(i);
            }
        }
        Log.v(TAG, "[onDestroy]");
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        Log.v(TAG, "[onDetach]");
        super.onDetach();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Log.v(TAG, "[onConfigurationChanged]");
        super.onConfigurationChanged(newConfig);
        // A configuration change only re-measures the screen; the lists and layout flags are not
        // rebuilt here.
        updateOrientation();
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        Log.v(TAG, "[onCreateContextMenu]");
        try {
            // A menuInfo that is not an AdapterContextMenuInfo is logged and ends the method
            // early.
            AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        } catch (ClassCastException e) {
            Log.e(TAG, "bad menuInfo", e);
            return;
        }
        if (v == null) {
            Log.e(TAG, "[onCreateContextMenu] invalid item.");
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        Log.v(TAG, "[onContextItemSelected]");
        // Returns false on every path, so a context item selection is never reported as consumed
        // here.
        if (item == null)
            return false;
        if (null == mNowPlayingToolbar.getMenu()) {
            return false;
        }
        @SuppressWarnings("unused")
        int id = item.getItemId();
        return false;
    }

    /**
     * Sets up one of the two lists, chosen by reference against mInstalledProfilesRecyclerView.
     * That one becomes a horizontal strip of slots, and any other list becomes a vertical profile
     * list. Both adapters receive mSbxSoundExpProfiles itself, so they share the data that
     * refreshProfileData maintains.
     */
    private synchronized void createAdapter(RecyclerView recyclerView) {
        if (recyclerView == mInstalledProfilesRecyclerView) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(linearLayoutManager);
            // The InstalledProfileAdapter constructor also assigns its argument back to the
            // fragment's mSbxSoundExpProfiles.
            mInstalledProfileAdapter = new InstalledProfileAdapter(mSbxSoundExpProfiles);
            recyclerView.setAdapter(mInstalledProfileAdapter);
            if (null != mInstalledProfilesRecyclerView) {
                // The scroll listener only forwards to the default implementation.
                mInstalledProfilesRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                    }

                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                    }
                });
            }
        } else {

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(linearLayoutManager);
            mNotInstalledProfileAdapter = new ProfileListAdapter(mSbxSoundExpProfiles);
            recyclerView.setAdapter(mNotInstalledProfileAdapter);
            // Redraws the slot strip once the vertical adapter exists; this needs the installed
            // branch to have run first.
            mInstalledProfileAdapter.notifyDataSetChanged();
        }


    }

    /**
     * Records the orientation and window size. Pixel sizes come first from DisplayMetrics. On API
     * 13 and above, they are replaced by the configuration's available dp size converted back to
     * pixels with +0.5 rounding. For example, 411dp at density 2.625 gives 1078.875, plus 0.5 is
     * 1079.375, stored as 1079.
     */
    private void updateOrientation() {
        Configuration config = getResources().getConfiguration();
        // An unchanged orientation is only logged; the sizes below are still recomputed.
        if (mOrientation == config.orientation) {
            Log.d(TAG, "[updateOrientation] unchanged.");
        }

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Log.v(TAG, "[updateOrientation] LANDSCAPE.");
            mOrientation = ORIENTATION_LANDSCAPE;
            mScreenWidth = width;
            mScreenHeight = height;
        } else {
            Log.v(TAG, "[updateOrientation] PORTRAIT.");
            mOrientation = ORIENTATION_PORTRAIT;
            mScreenWidth = width;
            mScreenHeight = height;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            // Both dp sizes must be positive, because Configuration uses 0 for an undefined screen
            // size.
            if (config.screenWidthDp > 0) {
                if (config.screenHeightDp > 0) {
                    mScreenWidth = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                            config.screenWidthDp, metrics) + 0.5f);
                    mScreenHeight = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                            config.screenHeightDp, metrics) + 0.5f);
                    Log.d(TAG, "[updateOrientation] sw" + config.smallestScreenWidthDp + " " + config.screenWidthDp + "x"
                            + config.screenHeightDp);
                }
            }
        }
    }

    /**
     * Derives mPosition from the manager's activated profile without binding any rows. The
     * activated-and-installed list is tried first, and the activated-not-installed list only when
     * the first call returns null. The first profile's index is shifted by the number of custom
     * profiles, matching refreshProfileData's custom-first order. For example, index 2 with 3
     * custom profiles gives position 5. mPosition stays unchanged when no activated profile is
     * found.
     */
    private void updateSelectedPosition() {
        if (null != mSoundExpProfileManager) {
            int selectedPosition = -1;
            int customProfileCount = 0;
            ArrayList<SbxSoundExpProfile> sbxSoundExpProfiles = null;
            try {
                sbxSoundExpProfiles = mSoundExpProfileManager
                        .getProfileList(SbxSoundExpProfile.State.ACTIVATED_AND_INSTALLED);
                if (sbxSoundExpProfiles == null) {
                    sbxSoundExpProfiles = mSoundExpProfileManager
                            .getProfileList(SbxSoundExpProfile.State.ACTIVATED_NOT_INSTALLED);
                }
                if (null != sbxSoundExpProfiles && sbxSoundExpProfiles.size() > 0) {
                    if (mSoundExpProfileManager.getProfileList(SbxSoundExpProfile.Type.CUSTOM) != null) {
                        customProfileCount = mSoundExpProfileManager.getProfileList(SbxSoundExpProfile.Type.CUSTOM)
                                .size();
                    } else {
                        customProfileCount = 0;
                    }
                    if (customProfileCount > 0)
                        selectedPosition = sbxSoundExpProfiles.get(0).getIndex() + customProfileCount;
                    else
                        selectedPosition = sbxSoundExpProfiles.get(0).getIndex();

                    mPosition = selectedPosition;
                }
            } catch (SbxSoundExpProfileManager.ProfileNotFoundException e) {
                e.printStackTrace();
                if (null != sbxSoundExpProfiles) {
                    // A non-null list here means the custom lookup threw, so customProfileCount is
                    // still 0 and the position is the first profile's own index.
                    selectedPosition = sbxSoundExpProfiles.get(0).getIndex() + customProfileCount;
                    mPosition = selectedPosition;
                }
            }
        }
    }

    /**
     * Shows a toast with the toast_bg background, 105dp below the top of the screen. The offset is
     * converted to pixels before posting; for example, 105dp at density 3.0 is 315 pixels. The
     * toast is built inside the runnable on mHandler's looper, and any exception there is printed
     * rather than thrown.
     */
    public void showToast(final String msg, final int toastDuration) {

        int offset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 105, getResources()
                .getDisplayMetrics());

        final int yOffset = offset;

        this.mHandler.post(new Runnable() {

            public void run() {
                try {
                    Toast toast = Toast.makeText(getActivity(), msg, toastDuration);
                    toast.getView().setBackgroundResource(R.drawable.toast_bg);
                    toast.setGravity(Gravity.TOP, 0, yOffset);
                    toast.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * A block of code to popup up the window after pressing on ADD PROFILE.
     */
    public void showDialog(final int title, final String message) {

        // Posting through mHandler builds and shows the dialog on the handler's looper rather than
        // inside the caller's click handler.
        this.mHandler.post(new Runnable() {

            public void run() {
                final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.DialogTheme);
                builder.setTitle(title);
                builder.setMessage(message);
                // A bare EditText is the dialog's only input, and the positive button reads its
                // text.
                final EditText input = new EditText(mContext);
                builder.setView(input, 50, 0, 50, 0);
                builder.setCancelable(true);
                builder.setPositiveButton(getResources().getString(android.R.string.ok),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {


                                //Check if length of string is less than the desired size
                                if(input.getText().toString().length()>0 && input.getText().toString().length()<32) {
                                    // Accepted names have 1 to 31 characters. For example,
                                    // "Gaming" (6 characters) goes to the manager as an ADD
                                    // operation, while an empty name or one of 32 or more
                                    // characters gets the length error dialog below.
                                    SbxSoundExpProfile.OperationError operationError = mSoundExpProfileManager.performOperation(SbxSoundExpProfile.Operation.ADD, input.getText().toString());
                                    //Check if new profile was created successfully
                                    if (operationError == SbxSoundExpProfile.OperationError.NO_ERROR) {


                                        //Refresh new Profile Data
                                        refreshProfileData();

                                        // The vertical adapter may still point at another list, so
                                        // it is pointed at the refreshed shared list before
                                        // redrawing.
                                        mNotInstalledProfileAdapter.setItems(mSbxSoundExpProfiles);

                                        mNotInstalledProfileAdapter.notifyDataSetChanged();

                                        // A successful add means at least one custom profile
                                        // exists, so the edit view is shown.
                                        mEditProfile.setVisibility(View.VISIBLE);

                                        //Check profile is actually created and then store in SharedPreferences
                                        for (SbxSoundExpProfile p : mSbxSoundExpProfiles) {
                                            // Matching is case-insensitive. The name is stored as
                                            // last selected only when the DB helper also lists it,
                                            // using the DB's spelling, and each matching pair
                                            // stores it once more.
                                            if(p.getName().equalsIgnoreCase(input.getText().toString())){
                                                Log.d(TAG, "profile clicked = " + p.getName());

                                                //Get all the profiles in DB
                                                ArrayList<SbxSoundExpProfile> sbxsoundExpProfileslist = mSbxSoundExpProfileDBHelper.getProfileList();

                                                //Check if profile is available in the DB
                                                for (SbxSoundExpProfile profile : sbxsoundExpProfileslist) {
                                                    if (p.getName().equalsIgnoreCase(profile.getName())) {
                                                        String selectedProfile = profile.getName();
                                                        storeLastSelectedProfile(selectedProfile);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    else if(operationError == SbxSoundExpProfile.OperationError.PROFILE_IS_ALREADY_CREATED) {
                                        // Each known error opens its own one-button dialog; any
                                        // other error code only closes the input dialog, with no
                                        // message.
                                        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity(), R.style.DialogTheme);
                                        dialogBuilder.setTitle(getString(R.string.add_sound_profile_error));
                                        dialogBuilder.setMessage(getString(R.string.add_sound_profile_already_exist));
                                        dialogBuilder.setCancelable(true);
                                        dialogBuilder.setPositiveButton(getResources().getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.cancel();
                                            }
                                        });
                                        dialogBuilder.show();
                                    }
                                    else if(operationError == SbxSoundExpProfile.OperationError.DEVICE_ERROR){
                                        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity(), R.style.DialogTheme);
                                        dialogBuilder.setTitle(getString(R.string.add_sound_profile_error));
                                        dialogBuilder.setMessage(getString(R.string.add_sound_profile_limit));
                                        dialogBuilder.setCancelable(true);
                                        dialogBuilder.setPositiveButton(getResources().getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.cancel();
                                            }
                                        });
                                        dialogBuilder.show();
                                    }
                                }

                                // Name is empty or too long
                                else {
                                    // Empty or overlong names get this dialog, and nothing is sent
                                    // to the manager.
                                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity(), R.style.DialogTheme);
                                    dialogBuilder.setTitle(getString(R.string.add_sound_profile_error));
                                    dialogBuilder.setMessage(getString(R.string.add_sound_profile_name_length_error));
                                    dialogBuilder.setCancelable(true);
                                    dialogBuilder.setPositiveButton(getResources().getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.cancel();
                                        }
                                    });
                                    dialogBuilder.show();
                                }
                            }

                        });
                builder.setNegativeButton(getResources().getString(android.R.string.cancel),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                builder.show();
            }
        });
    }

    /**
     * Message codes for mHandler. Only MSG_REFRESH has a case, and onStop and onDestroy clear
     * codes 0 to MESSAGE_COUNT - 1.
     */
    public static final int MSG_POST = 0;

    public static final int MSG_REFRESH = 1;

    public static final int MSG_SHOW_PROGRESS = 2;

    public static final int MSG_HIDE_PROGRESS = 3;

    public static final int MESSAGE_COUNT = 4;

    /**
     * Built with the no-argument constructor, so it is bound to the looper of the thread that
     * constructs the fragment. It carries the toast and dialog runnables as well as messages.
     */
    public final Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case MSG_REFRESH: {
                    Log.d(TAG, "[MSG_REFRESH]");

                    break;
                }

            }
        }
    };

    /**
     * Draws the four device slots of the horizontal strip. Each bind starts from an empty slot,
     * refreshes the shared list, then overwrites the slot with an enabled profile whose slot index
     * is the position plus one. Tapping an empty slot opens SbxInstallProfileListFragment for it.
     * Tapping a filled slot opens the detail screen or activates the profile.
     */
    private class InstalledProfileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private LayoutInflater mLayoutInflater = null;

        int iconWidth = 0;
        int iconHeight = 0;
        int titleWidth = 0;
        int titleHeight = 0;

        InstalledProfileAdapter(ArrayList<SbxSoundExpProfile> list) {
            mSbxSoundExpProfiles = list;
            // The inflater is fetched once here, which needs the fragment to be attached to an
            // activity when createAdapter runs.
            mLayoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        }

        // Create new views (invoked by the layout manager)
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            Log.v(TAG, "[onCreateViewHolder]");
            View v = mLayoutInflater.inflate(R.layout.sbx_installledprofile_item, parent, false);
            return new ViewHolder(v);
        }

        // Replace the contents of a view (invoked by the layout manager)
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder listItemHolder, final int position) {
            Log.v(TAG, "[onBindViewHolder]");

            // Every holder this adapter creates is its own inner ViewHolder, so the cast holds.
            final ViewHolder holder = (ViewHolder) listItemHolder;

            // for installed profiles icons
            holder.title.setText(getResources().getString(R.string.slot_number, (position + 1)));
            // These defaults mark the slot as empty; the click handlers below recognise an empty
            // slot by finding the slot_number text still in the title.
            holder.icon.setImageDrawable(getResources().getDrawable(R.drawable.ic_btn_add_normal_svg));
            holder.iconShadow.setVisibility(View.GONE);

            // Each bind reloads the shared list from the manager so the slot reflects the latest
            // data; this also updates the edit view's visibility.
            refreshProfileData();

            for (SbxSoundExpProfile profile : mSbxSoundExpProfiles) {
                // A profile is drawn when it is enabled and either sits in slots 1 to 4 or is in
                // an installed state. Only slot indexes 1 to 4 reach a case below, so an installed
                // profile with another slot index is passed over. When several profiles share a
                // slot, the last one in the list is drawn.
                if (((profile.getSlotIndex() >= 1 && profile.getSlotIndex() <= 4) || profile.getState().equals(
                        SbxSoundExpProfile.State.INSTALLED) || profile.getState().equals(
                        SbxSoundExpProfile.State.ACTIVATED_AND_INSTALLED)) && profile.getEnable() != 0) {

                    // Slot k appears at position k - 1; for example, a profile in slot 3 is drawn
                    // only when position is 2.
                    switch (profile.getSlotIndex()) {
                        case 1:
                            if (position == 0) {
                                // Default profiles keep their short name as a string resource
                                // name, which getIdentifier resolves. Custom profiles show the
                                // short name text directly, and a null short name keeps the slot
                                // number.
                                if (profile.getType().equals(SbxSoundExpProfile.Type.DEFAULT)
                                        && profile.getShortName() != null) {
                                    Resources resources = getResources();
                                    int resourceId = resources.getIdentifier(profile.getShortName(), "string", mContext
                                            .getPackageName());
                                    holder.title.setText(resourceId);
                                } else if (profile.getShortName() != null) {
                                    holder.title.setText(profile.getShortName());
                                }
                                Resources resources = mContext.getResources();
                                // The small image name is looked up as a drawable in the app
                                // package.
                                final int resourceId = resources.getIdentifier(profile.getImageSmall(), "drawable",
                                        mContext.getPackageName());
                                holder.icon.setImageDrawable(resources.getDrawable(resourceId));

                                // Sets the slot's highlight and scrolls the vertical list to the
                                // activated profile.
                                highlightActivatedProfile(holder, profile);
                            }
                            break;
                        case 2:
                            if (position == 1) {
                                if (profile.getType().equals(SbxSoundExpProfile.Type.DEFAULT)
                                        && profile.getShortName() != null) {
                                    Resources resources = getResources();
                                    int resourceId = resources.getIdentifier(profile.getShortName(), "string", mContext
                                            .getPackageName());
                                    holder.title.setText(resourceId);
                                } else if (profile.getShortName() != null) {
                                    holder.title.setText(profile.getShortName());
                                }
                                Resources resources = mContext.getResources();
                                final int resourceId = resources.getIdentifier(profile.getImageSmall(), "drawable",
                                        mContext.getPackageName());
                                holder.icon.setImageDrawable(resources.getDrawable(resourceId));

                                highlightActivatedProfile(holder, profile);
                            }
                            break;
                        case 3:
                            if (position == 2) {
                                if (profile.getType().equals(SbxSoundExpProfile.Type.DEFAULT)
                                        && profile.getShortName() != null) {
                                    Resources resources = getResources();
                                    int resourceId = resources.getIdentifier(profile.getShortName(), "string", mContext
                                            .getPackageName());
                                    holder.title.setText(resourceId);

                                } else if (profile.getShortName() != null) {
                                    holder.title.setText(profile.getShortName());
                                }
                                Resources resources = mContext.getResources();
                                final int resourceId = resources.getIdentifier(profile.getImageSmall(), "drawable",
                                        mContext.getPackageName());
                                holder.icon.setImageDrawable(resources.getDrawable(resourceId));

                                highlightActivatedProfile(holder, profile);
                            }
                            break;
                        case 4:
                            if (position == 3) {
                                if (profile.getType().equals(SbxSoundExpProfile.Type.DEFAULT)
                                        && profile.getShortName() != null) {
                                    Resources resources = getResources();
                                    int resourceId = resources.getIdentifier(profile.getShortName(), "string", mContext
                                            .getPackageName());
                                    holder.title.setText(resourceId);
                                } else if (profile.getShortName() != null) {
                                    holder.title.setText(profile.getShortName());
                                }

                                Resources resources = mContext.getResources();
                                final int resourceId = resources.getIdentifier(profile.getImageSmall(), "drawable",
                                        mContext.getPackageName());
                                holder.icon.setImageDrawable(resources.getDrawable(resourceId));

                                highlightActivatedProfile(holder, profile);
                            }
                            break;
                        default:
                            break;
                    }

                }
            }

            holder.title.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // In edit mode the whole click is ignored, including the redraw at its end.
                    if (!mIsDelete) {
                        if (mDeviceManager.isDeviceConnected()) {
                            // Finding the default slot_number text still in the title means no
                            // profile was drawn in this slot, so the tap opens the install list
                            // for it.
                            if (holder.title.getText().toString().contains(
                                    getResources().getString(R.string.slot_number, (position + 1)))) {
                                // navigate to list
                                SbxInstallProfileListFragment selectFragment = new SbxInstallProfileListFragment();
                                Bundle args = new Bundle();
                                // slot_index is one-based: position 0 passes 1.
                                args.putInt("slot_index", (position + 1));
                                selectFragment.setArguments(args);

                                MainActivity.pushFragment(getActivity(), -1, selectFragment, SbxInstallProfileListFragment.class.getName(),
                                        getString(R.string.blasterx_experience));

                            } else {
                                // pos counts the profiles before the match that sit in other
                                // slots. With a single match, it equals that profile's index in
                                // the shared list, which is the vertical list's row order when
                                // that list shows the shared list. For example, with profiles in
                                // slots 2, 1 and -1, tapping position 0 skips the first (pos
                                // becomes 1) and scrolls to row 1.
                                int pos = 0;
                                for (SbxSoundExpProfile p : mSbxSoundExpProfiles) {
                                    if (p.getSlotIndex() == (position + 1)) {
                                        // The activated profile opens its detail screen. Any other
                                        // profile in the slot is activated, recorded as last
                                        // selected if the DB helper knows its name, and scrolled
                                        // into view.
                                        if (p.getState().equals(SbxSoundExpProfile.State.ACTIVATED_AND_INSTALLED)) {
                                            // Navigate to Detail Fragment Profile
                                            ProfileDetailFragment detailFragment = new ProfileDetailFragment();
                                            Bundle args = new Bundle();
                                            // Every path in this file that opens
                                            // ProfileDetailFragment passes the profile and a new
                                            // BassTrebleAvenger under these two keys.
                                            args.putParcelable("profile_name", p);
                                            args.putParcelable("profile_basstrebleinfo", new BassTrebleAvenger());
                                            detailFragment.setArguments(args);

                                            MainActivity.pushFragment(getActivity(), -1, detailFragment, ProfileDetailFragment.class.getName(),
                                                    getString(R.string.blasterx_experience));

                                        } else if (p.getState().equals(SbxSoundExpProfile.State.INSTALLED)
                                                || (p.getSlotIndex() >= 1 && p.getSlotIndex() <= 4)) {
                                            Log.d(TAG, "profile clicked = " + p.getName());
                                            mSoundExpProfileManager.performOperation(SbxSoundExpProfile.Operation.ACTIVATE,
                                                    p.getName());


                                            //Get all the profiles in DB
                                            ArrayList<SbxSoundExpProfile> sbxsoundExpProfileslist = mSbxSoundExpProfileDBHelper.getProfileList();

                                            //Check if profile is available in the DB
                                            for (SbxSoundExpProfile profile : sbxsoundExpProfileslist) {
                                                if (p.getName().equalsIgnoreCase(profile.getName())) {
                                                    String selectedProfile = profile.getName();
                                                    storeLastSelectedProfile(selectedProfile);
                                                }
                                            }

                                            mNotInstalledProfilesRecyclerView.smoothScrollToPosition(pos);
                                        }
                                        // continue skips pos++ for every profile in the tapped
                                        // slot.
                                        continue;
                                    }
                                    pos++;
                                }

                            }
                        } else {
                            MainActivity.blinkBottomBar(getActivity());
                        }
                        // Both lists are redrawn after any tap outside edit mode, including a tap
                        // while disconnected.
                        mInstalledProfileAdapter.notifyDataSetChanged();
                        mNotInstalledProfileAdapter.notifyDataSetChanged();
                    }
                }
            });

            // Same behaviour as the title listener, so a tap on the icon acts like a tap on the
            // title.
            holder.icon.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (!mIsDelete) {

                        if (mDeviceManager.isDeviceConnected()) {
                            if (holder.title.getText().toString().contains(
                                    getResources().getString(R.string.slot_number, (position + 1)))) {
                                // navigate to list
                                SbxInstallProfileListFragment selectFragment = new SbxInstallProfileListFragment();
                                Bundle args = new Bundle();
                                args.putInt("slot_index", (position + 1));
                                selectFragment.setArguments(args);

                                MainActivity.pushFragment(getActivity(), -1, selectFragment, SbxInstallProfileListFragment.class.getName(),
                                        getString(R.string.blasterx_experience));

                            } else {
                                int pos = 0;
                                for (SbxSoundExpProfile p : mSbxSoundExpProfiles) {
                                    if (p.getSlotIndex() == (position + 1)) {
                                        if (p.getState().equals(SbxSoundExpProfile.State.ACTIVATED_AND_INSTALLED)) {
                                            // Navigate to Detail Fragment Profile
                                            ProfileDetailFragment detailFragment = new ProfileDetailFragment();
                                            Bundle args = new Bundle();
                                            args.putParcelable("profile_name", p);
                                            args.putParcelable("profile_basstrebleinfo", new BassTrebleAvenger());
                                            detailFragment.setArguments(args);

                                            MainActivity.pushFragment(getActivity(), -1, detailFragment, ProfileDetailFragment.class.getName(),
                                                    getString(R.string.blasterx_experience));
                                        } else if (p.getState().equals(SbxSoundExpProfile.State.INSTALLED)
                                                || (p.getSlotIndex() >= 1 && p.getSlotIndex() <= 4)) {
                                            Log.d(TAG, "profile clicked = " + p.getName());
                                            mSoundExpProfileManager.performOperation(SbxSoundExpProfile.Operation.ACTIVATE,
                                                    p.getName());


                                            //Get all the profiles in DB
                                            ArrayList<SbxSoundExpProfile> sbxsoundExpProfileslist = mSbxSoundExpProfileDBHelper.getProfileList();

                                            //Check if profile is available in the DB
                                            for (SbxSoundExpProfile profile : sbxsoundExpProfileslist) {
                                                if (p.getName().equalsIgnoreCase(profile.getName())) {
                                                    String selectedProfile = profile.getName();
                                                    storeLastSelectedProfile(selectedProfile);
                                                }
                                            }

                                            mNotInstalledProfilesRecyclerView.smoothScrollToPosition(pos);
                                        }
                                        continue;
                                    }
                                    pos++;
                                }
                            }

                        } else {
                            MainActivity.blinkBottomBar(getActivity());
                        }
                        mInstalledProfileAdapter.notifyDataSetChanged();
                        mNotInstalledProfileAdapter.notifyDataSetChanged();
                    }
                }
            });

            // Same behaviour again for the highlight image that overlays the icon.
            holder.iconShadow.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (!mIsDelete) {
                        if (mDeviceManager.isDeviceConnected()) {
                            if (holder.title.getText().toString().contains(
                                    getResources().getString(R.string.slot_number, (position + 1)))) {
                                // navigate to list
                                SbxInstallProfileListFragment selectFragment = new SbxInstallProfileListFragment();
                                Bundle args = new Bundle();
                                args.putInt("slot_index", (position + 1));
                                selectFragment.setArguments(args);

                                MainActivity.pushFragment(getActivity(), -1, selectFragment, SbxInstallProfileListFragment.class.getName(),
                                        getString(R.string.blasterx_experience));
                            } else {
                                int pos = 0;
                                for (SbxSoundExpProfile p : mSbxSoundExpProfiles) {
                                    if (p.getSlotIndex() == (position + 1)) {
                                        if (p.getState().equals(SbxSoundExpProfile.State.ACTIVATED_AND_INSTALLED)) {
                                            // Navigate to Detail Fragment Profile
                                            ProfileDetailFragment detailFragment = new ProfileDetailFragment();
                                            Bundle args = new Bundle();
                                            args.putParcelable("profile_name", p);
                                            args.putParcelable("profile_basstrebleinfo", new BassTrebleAvenger());
                                            detailFragment.setArguments(args);

                                            MainActivity.pushFragment(getActivity(), -1, detailFragment, ProfileDetailFragment.class.getName(),
                                                    getString(R.string.blasterx_experience));

                                        } else if (p.getState().equals(SbxSoundExpProfile.State.INSTALLED)
                                                || (p.getSlotIndex() >= 1 && p.getSlotIndex() <= 4)) {
                                            Log.d(TAG, "profile clicked = " + p.getName());
                                            mSoundExpProfileManager.performOperation(SbxSoundExpProfile.Operation.ACTIVATE,
                                                    p.getName());


                                            //Get all the profiles in DB
                                            ArrayList<SbxSoundExpProfile> sbxsoundExpProfileslist = mSbxSoundExpProfileDBHelper.getProfileList();

                                            //Check if profile is available in the DB
                                            for (SbxSoundExpProfile profile : sbxsoundExpProfileslist) {
                                                if (p.getName().equalsIgnoreCase(profile.getName())) {
                                                    String selectedProfile = profile.getName();
                                                    storeLastSelectedProfile(selectedProfile);
                                                }
                                            }

                                            mNotInstalledProfilesRecyclerView.smoothScrollToPosition(pos);
                                        }
                                        continue;
                                    }
                                    pos++;
                                }
                            }
                        } else {
                            MainActivity.blinkBottomBar(getActivity());
                        }
                        mInstalledProfileAdapter.notifyDataSetChanged();
                        mNotInstalledProfileAdapter.notifyDataSetChanged();
                    }
                }
            });
        }

        /**
         * Highlight the selected profile to indicate the current profile
         */
        private void highlightActivatedProfile(ViewHolder holder, SbxSoundExpProfile profile) {
            // Only the activated-and-installed state shows the highlight and a white title; every
            // other state hides the highlight and uses the sub-title colour.
            if (profile.getState().equals(SbxSoundExpProfile.State.ACTIVATED_AND_INSTALLED)) {
                holder.iconShadow.setVisibility(View.VISIBLE);
                holder.title.setTextColor(Color.WHITE);

            } else {
                holder.iconShadow.setVisibility(View.GONE);
                holder.title.setTextColor(getResources().getColor(R.color.radio_sub_title_color));
            }
            // Scrolls to the first activated profile. pos is not advanced for activated entries,
            // so for the first one it equals that entry's index in the shared list. This runs for
            // every slot bind that finds a profile.
            int pos = 0;

            for (SbxSoundExpProfile s : mSbxSoundExpProfiles) {
                if (s.getState().equals(SbxSoundExpProfile.State.ACTIVATED_AND_INSTALLED)) {
                    mNotInstalledProfilesRecyclerView.smoothScrollToPosition(pos);
                    continue;
                }
                pos++;

            }

        }

        @Override
        public int getItemCount() {
            // The strip always has four slots, whether or not a device is connected.
            if (mDeviceManager.isDeviceConnected())
                return 4;
            else
                return 4;
        }

        @Override
        public long getItemId(int position) {
            // Positions double as stable ids.
            return position;
        }

        /**
         * Holds the title, icon and highlight image of one slot; all three get the same click
         * behaviour in onBindViewHolder.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            private ArrayList<SbxSoundExpProfile> mSbxSoundExpProfiles;

            public TextView title = null;
            public ImageView icon = null;
            public ImageView iconShadow = null;
            public RelativeLayout mInstalledProfileLayout;

            public ViewHolder(View view) {
                super(view);
                icon = (ImageView) view.findViewById(R.id.sbxProfile_icon);
                iconShadow = (ImageView) view.findViewById(R.id.sbxProfile_icon_select);
                title = (TextView) view.findViewById(R.id.sbxProfile_title);
                mInstalledProfileLayout = (RelativeLayout) view.findViewById(R.id.grid_layout_installed_profile);
            }
        }
    }

    /**
     * Draws the vertical list of profiles and, in edit mode, the delete marks. Its own list field
     * starts as the shared list and is replaced through setItems, for example with the custom-only
     * list in edit mode. Each row shows an install button, a slot number or a detail arrow
     * depending on the profile's state. Row taps activate a profile or open its details.
     */
    private class ProfileListAdapter extends RecyclerView.Adapter<ProfileListAdapter.ViewHolder> {

        private LayoutInflater mLayoutInflater = null;
        private ArrayList<SbxSoundExpProfile> mSbxSoundExpProfiles;
        /**
         * Row with D-pad focus, starting at row 4; tryMoveSelection and row taps move it.
         */
        private int focusedItem = 4;


        public ProfileListAdapter(ArrayList<SbxSoundExpProfile> list) {
            mSbxSoundExpProfiles = list;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            Log.v(TAG, "[onCreateViewHolder]");
            // The inflater is fetched on every call, from the activity attached at that moment.
            mLayoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View v = mLayoutInflater.inflate(R.layout.sbx_profile_list_view, parent, false);
            return new ViewHolder(v);
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);

            // D-pad up and down move the focused row by one; other keys and key-up events are not
            // consumed.
            recyclerView.setOnKeyListener(new View.OnKeyListener() {

                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {

                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        switch (keyCode) {
                            case KeyEvent.KEYCODE_DPAD_DOWN:
                                return tryMoveSelection(layoutManager, 1);
                            case KeyEvent.KEYCODE_DPAD_UP:
                                return tryMoveSelection(layoutManager, -1);
                        }
                    }

                    return false;
                }
            });
        }

        /**
         * Moves focus only when the target row exists, redrawing the old and new rows and
         * scrolling to the new one. For example, with 6 rows and focus at 5, moving down tries 6,
         * which is out of range, so nothing changes and the key is not consumed.
         */
        private boolean tryMoveSelection(RecyclerView.LayoutManager lm, int direction) {
            int tryFocusItem = focusedItem + direction;
            // If still within valid bounds, move the selection, notify to redraw, and scroll
            if (tryFocusItem >= 0 && tryFocusItem < getItemCount()) {
                notifyItemChanged(focusedItem);
                focusedItem = tryFocusItem;
                notifyItemChanged(focusedItem);
                lm.scrollToPosition(focusedItem);
                return true;
            }
            return false;
        }

        /**
         * Replaces the list reference without redrawing; each caller in this file follows it with
         * notifyDataSetChanged.
         */
        public void setItems(ArrayList<SbxSoundExpProfile> list) {
            mSbxSoundExpProfiles = list;

        }


        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {


            // In delete mode every row shows the selected delete mark if its profile is queued,
            // and the unselected mark otherwise. Outside delete mode both marks are hidden.
            if (mIsDelete) {
                // Marks are recomputed from the queue on every bind, so a recycled row never keeps
                // another profile's mark.
                boolean queued = mSbxSoundExpProfilesToDelete.contains(mSbxSoundExpProfiles.get(position));
                holder.mDeleteUnSelected.setVisibility(queued ? View.GONE : View.VISIBLE);
                holder.mDeleteSelected.setVisibility(queued ? View.VISIBLE : View.GONE);
            } else {
                holder.mDeleteUnSelected.setVisibility(View.GONE);
                holder.mDeleteSelected.setVisibility(View.GONE);
            }
            // Only the focused row draws in the selected state.
            holder.itemView.setSelected(focusedItem == position);


            // Rows bind from the adapter's own list, which after setItems may differ from the
            // fragment's shared list.
            final SbxSoundExpProfile sbxSoundExpProfile = mSbxSoundExpProfiles.get(position);
            if (sbxSoundExpProfile != null && sbxSoundExpProfile.getName() != null) {
                if (sbxSoundExpProfile.getType().equals(SbxSoundExpProfile.Type.DEFAULT)) {
                    // A default profile's short name is passed through Utils.getOriginalString
                    // with the context before display, while a custom short name is shown as it
                    // is.
                    holder.nProfileName.setText(Utils.getOriginalString(sbxSoundExpProfile.getShortName(), mContext));
                } else {
                    holder.nProfileName.setText(sbxSoundExpProfile.getShortName());
                }
                // The description is set when it is non-null and non-empty, and cleared otherwise.
                if (null != sbxSoundExpProfile.getDescriptionShort()
                        && !sbxSoundExpProfile.getDescriptionShort().equals("")) {
                    holder.nProfileLongDescription.setText(Utils.getOriginalString(sbxSoundExpProfile
                            .getDescriptionShort(), mContext));
                } else {
                    holder.nProfileLongDescription.setText("");
                }

                // Utils.getDrawable maps the small image name to a drawable id.
                Drawable d = getResources().getDrawable(Utils.getDrawable(mContext, sbxSoundExpProfile.getImageSmall()));
                holder.nProfileImage.setImageDrawable(d);

                // An activated profile claims mPosition as soon as its row is bound, so the check
                // below draws that row with the arrow.
                if (sbxSoundExpProfile.getState().equals(SbxSoundExpProfile.State.ACTIVATED_NOT_INSTALLED)
                        || sbxSoundExpProfile.getState().equals(SbxSoundExpProfile.State.ACTIVATED_AND_INSTALLED)) {
                    mPosition = position;
                }

                // Four row styles. The mPosition row shows only the arrow. An installed profile
                // that is the neutral profile or has slot -1 shows the install button. An
                // installed profile in another slot shows its slot number, except slot 5, which
                // gets the arrow and the mPosition row's background. Any other profile shows the
                // install button. Install buttons are hidden in edit mode.
                if (position == mPosition) {
                    holder.nInstallButton.setVisibility(View.GONE);
                    holder.nSlotIndex.setVisibility(View.GONE);
                    holder.nArrowButton.setVisibility(View.VISIBLE);
                    holder.itemView.setBackgroundColor(Color.parseColor("#212124"));
                } else if (sbxSoundExpProfile.getState().equals(SbxSoundExpProfile.State.INSTALLED)
                        || sbxSoundExpProfile.getState().equals(SbxSoundExpProfile.State.ACTIVATED_AND_INSTALLED)) {
                    // The neutral profile is recognised by comparing the profile name with the
                    // upper-cased neutral_profile string.
                    if (sbxSoundExpProfile.getName().equals(getResources().getString(R.string.neutral_profile).toUpperCase())
                            || sbxSoundExpProfile.getSlotIndex() == -1) {
                        holder.nSlotIndex.setVisibility(View.GONE);
                        holder.nArrowButton.setVisibility(View.GONE);
                        holder.itemView.setBackgroundColor(Color.parseColor("#18171A"));
                        if (mIsDelete) {
                            holder.nInstallButton.setVisibility(View.GONE);
                        } else {
                            holder.nInstallButton.setVisibility(View.VISIBLE);
                        }
                    } else {
                        holder.nInstallButton.setVisibility(View.GONE);
                        if (sbxSoundExpProfile.getSlotIndex() != 5) {
                            holder.nSlotIndex.setVisibility(View.VISIBLE);
                            holder.nArrowButton.setVisibility(View.GONE);
                            holder.itemView.setBackgroundColor(Color.parseColor("#18171A"));
                            holder.nSlotIndex.setText(getResources().getString(R.string.slot_number,
                                    sbxSoundExpProfile.getSlotIndex()));
                        } else {
                            holder.nSlotIndex.setVisibility(View.GONE);
                            holder.nArrowButton.setVisibility(View.VISIBLE);
                            holder.itemView.setBackgroundColor(Color.parseColor("#212124"));
                        }
                    }
                } else {
                    holder.nSlotIndex.setVisibility(View.GONE);
                    holder.nArrowButton.setVisibility(View.GONE);
                    holder.itemView.setBackgroundColor(Color.parseColor("#18171A"));
                    if (mIsDelete) {
                        holder.nInstallButton.setVisibility(View.GONE);
                    } else {
                        holder.nInstallButton.setVisibility(View.VISIBLE);
                    }
                }


                if (null != holder.nArrowButton) {
                    // The arrow opens the detail screen for the profile captured when this row was
                    // bound.
                    holder.nArrowButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mDeviceManager.isDeviceConnected()) {
                                final ProfileDetailFragment localFramgent = new ProfileDetailFragment();
                                Bundle b = new Bundle();
                                b.putParcelable("profile_name", sbxSoundExpProfile);
                                b.putParcelable("profile_basstrebleinfo", new BassTrebleAvenger());
                                localFramgent.setArguments(b);
                                MainActivity.pushFragment(getActivity(), -1, localFramgent, ProfileDetailFragment.class.getName(),
                                        getString(R.string.blasterx_experience));
                            } else {
                                MainActivity.blinkBottomBar(getActivity());
                            }

                        }
                    });
                }

                if (null != holder.nInstallButton) {
                    holder.nInstallButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // Builds the slot menu from profile_install_slots_menu. Items 1 to 4
                            // are retitled with the slot number and the name of the profile now in
                            // that slot, so the menu needs at least five items.
                            if (mDeviceManager.isDeviceConnected()) {
                                // creating popup menu
                                PopupMenu popup = new PopupMenu(mContext, holder.nInstallButton);

                                // Inflating popup menu
                                popup.inflate(R.menu.profile_install_slots_menu);

                                // menu item with name including custom profile name
                                for (int i = 1; i <= 4; i++) {
                                    popup.getMenu().getItem(i).setTitle(
                                            getString(R.string.slot_index_with_name, i, getProfileName(i)));
                                }

                                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

                                    @Override
                                    public boolean onMenuItemClick(MenuItem menuItem) {

                                        // Each slot item installs this row's profile into slots 1
                                        // to 4; the method returns false, reporting the click as
                                        // not consumed.
                                        switch (menuItem.getItemId()) {

                                            case R.id.slot1:
                                                handleMenuClick(position, 1);
                                                break;
                                            case R.id.slot2:
                                                handleMenuClick(position, 2);
                                                break;
                                            case R.id.slot3:
                                                handleMenuClick(position, 3);
                                                break;
                                            case R.id.slot4:
                                                handleMenuClick(position, 4);
                                                break;

                                        }

                                        return false;
                                    }
                                });

                                // showing popup menu
                                popup.show();
                            } else {
                                MainActivity.blinkBottomBar(getActivity());
                            }

                        }
                    });
                }
                // Tapping a mark swaps the two marks and updates the delete queue at once, without
                // rebinding the row.
                if (holder.mDeleteSelected != null) {
                    holder.mDeleteSelected.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            holder.mDeleteUnSelected.setVisibility(View.VISIBLE);
                            holder.mDeleteSelected.setVisibility(View.GONE);
                            mSbxSoundExpProfilesToDelete.remove(sbxSoundExpProfile);
                        }
                    });
                }
                if (holder.mDeleteUnSelected != null) {
                    holder.mDeleteUnSelected.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            holder.mDeleteUnSelected.setVisibility(View.GONE);
                            holder.mDeleteSelected.setVisibility(View.VISIBLE);
                            mSbxSoundExpProfilesToDelete.add(sbxSoundExpProfile);
                        }
                    });
                }
            }
        }


        @Override
        public int getItemCount() {
            // Counts the adapter's own list, which may be the custom-only list in edit mode.
            return mSbxSoundExpProfiles.size();
        }

        /**
         * Installs the profile at a row into a slot. replaceName is the name of the last profile
         * in the list holding that slot, or null when none does. INSTALL_AND_REPLACE is tried
         * first, and INSTALL with the slot number as text is tried when the first does not return
         * NO_ERROR. On success the shared list is reloaded and both lists are redrawn; if both
         * fail, nothing is redrawn.
         */
        private void handleMenuClick(int position, int slot) {

            String installName = mSbxSoundExpProfiles.get(position).getName();
            String replaceName = null;

            for (SbxSoundExpProfile profile : mSbxSoundExpProfiles) {
                if (profile.getSlotIndex() == slot) {
                    replaceName = profile.getName();
                }
            }

            if (mSoundExpProfileManager.performOperation(SbxSoundExpProfile.Operation.INSTALL_AND_REPLACE, installName, replaceName).equals(SbxSoundExpProfile.OperationError.NO_ERROR)) {
                refreshProfileData();
                notifyDataSetChanged();
                mInstalledProfileAdapter.notifyDataSetChanged();
            } else if (mSoundExpProfileManager.performOperation(SbxSoundExpProfile.Operation.INSTALL, installName, String.valueOf(slot)).equals(SbxSoundExpProfile.OperationError.NO_ERROR)) {
                refreshProfileData();
                notifyDataSetChanged();
                mInstalledProfileAdapter.notifyDataSetChanged();
            }

        }

        /**
         * Returns the display name of the last profile in the list that holds the slot, or an
         * empty string when no profile does or its short name is null.
         */
        private String getProfileName(int slot) {
            String name = "";
            for (SbxSoundExpProfile profile : mSbxSoundExpProfiles) {
                if (profile.getSlotIndex() == slot) {
                    if (profile.getShortName() != null) {
                        name = profile.getType().equals(SbxSoundExpProfile.Type.DEFAULT) ? Utils.getOriginalString(profile.getShortName(), mContext) :
                                profile.getShortName();
                    }
                }
            }
            return name;
        }

        /**
         * Holds one row's views; the whole row is the click target, handled by onClick below.
         */
        public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            public TextView nProfileName;
            public TextView nProfileLongDescription;
            public ImageView nProfileImage;
            public ImageView nArrowButton;
            public ImageView nInstallButton;
            public TextView nSlotIndex;
            private ImageView mDeleteSelected;
            private ImageView mDeleteUnSelected;

            public ViewHolder(View itemview) {
                super(itemview);
                nProfileName = (TextView) itemview.findViewById(R.id.profile_name);
                nProfileLongDescription = (TextView) itemview.findViewById(R.id.profile_description_long);
                nProfileImage = (ImageView) itemview.findViewById(R.id.profile_image);
                nArrowButton = (ImageView) itemview.findViewById(R.id.arrow_button);
                nInstallButton = (ImageView) itemview.findViewById(R.id.install_button);
                nSlotIndex = (TextView) itemview.findViewById(R.id.text_slot_number);
                mDeleteSelected = (ImageView) itemview.findViewById(R.id.delete_profile_main_page_selected);
                mDeleteUnSelected = (ImageView) itemview.findViewById(R.id.delete_profile_main_page_unselected);
                itemview.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                // Outside edit mode, a tap on the activated row opens its detail screen. A tap on
                // any other row activates that profile, makes it mPosition, and records it as last
                // selected if the DB helper has the name.
                if (mDeviceManager.isDeviceConnected()) {
                    if (!mIsDelete) {
                        // The old focused row is redrawn first so its selected state clears.
                        ProfileListAdapter.this.notifyItemChanged(focusedItem);

                        focusedItem = getLayoutPosition();
                        if (focusedItem == mPosition) {
                            final ProfileDetailFragment localFramgent = new ProfileDetailFragment();
                            Bundle b = new Bundle();
                            // mPosition equals focusedItem here, so this is the tapped row's
                            // profile.
                            b.putParcelable("profile_name", mSbxSoundExpProfiles.get(mPosition));
                            b.putParcelable("profile_basstrebleinfo", new BassTrebleAvenger());
                            localFramgent.setArguments(b);
                            MainActivity.pushFragment(getActivity(), -1, localFramgent, ProfileDetailFragment.class.getName(),
                                    getString(R.string.blasterx_experience));
                        } else {
                            // mPosition moves before the manager call, so the redraw at the end
                            // draws this row as active straight away.
                            mPosition = focusedItem;
                            SbxSoundExpProfile profile = mSbxSoundExpProfiles.get(mPosition);
                            Log.d(TAG, "profile clicked and activated= " + profile.getName());

                            mSoundExpProfileManager.performOperation(SbxSoundExpProfile.Operation.ACTIVATE, profile.getName());

                            //Get all the profiles in DB
                            ArrayList<SbxSoundExpProfile> sbxsoundExpProfileslist = mSbxSoundExpProfileDBHelper.getProfileList();

                            //Check if profile is available in the DB
                            for (SbxSoundExpProfile p : sbxsoundExpProfileslist) {
                                // The DB's spelling of the name is stored, matched
                                // case-insensitively.
                                if (profile.getName().equalsIgnoreCase(p.getName())) {
                                    String selectedProfile = p.getName();
                                    Log.d(TAG, "getName from database= " + p.getName());
                                    storeLastSelectedProfile(selectedProfile);
                                }
                            }
                        }
                        // Redraws the newly focused row; in the activation path this shows its
                        // arrow.
                        ProfileListAdapter.this.notifyItemChanged(focusedItem);
                    }
                } else {
                    MainActivity.blinkBottomBar(getActivity());
                }
            }
        }
    }
}
