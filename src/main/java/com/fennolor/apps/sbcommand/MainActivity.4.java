package com.fennolor.apps.sbcommand;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.design.widget.NavigationView;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import com.fennolor.apps.restapi.Photo.PhotoManager;
import com.fennolor.apps.restapi.RESTAPI.Users.Users;
import com.fennolor.apps.restapi.RESTAPI.Users.UsersManager;
import com.fennolor.apps.sbcommand.widget.CircleImageView;
import com.fennolor.apps.sbcommand.widget.FragmentLayout;
import com.fennolor.apps.sbcommand.widget.ScrollableViewPager.SampleHeaderView;
import com.fennolor.lib.utility.CtUtilityBuildConstants;
import com.fennolor.libs.database.DeviceRepository;
import com.fennolor.libs.database.User.UserModel;
import com.fennolor.logic.sbxapplogic.BluetoothUtils;
import com.fennolor.logic.sbxapplogic.SbxConnectionManager;
import com.fennolor.logic.sbxapplogic.SbxDevice;
import com.fennolor.logic.sbxapplogic.SbxDeviceManager;
import com.fennolor.logic.sbxapplogic.vendor.ibluz.EQDatabaseHelper;
import com.quinny898.library.persistentsearch.SearchBox;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import java.util.Collections;

public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener, AudioManager.OnAudioFocusChangeListener, LightingSettingsFragment.onSegmentClicked, SampleHeaderView.ProfileDetailInfo,
        UsersManager.UserManagerListener, PhotoManager.PhotoListener, FragmentCompleteListener, UpdateFirmwareManager.UpdateFirmwareListener{

    /**
     * These flags are static, so they are shared by every instance of this activity in the
     * process.
     */
    public static boolean IS_PROMPTED_FW_UPDATE;

    private SbxDeviceManager mDeviceManager = null;
    private SbxDevice mDevice = null;
    private SbxConnectionManager mConnectionManager = null;

    private Context mContext = null;

    // for Now Playing Fragment
    private View mNowPlayingMinibar = null;
    private View mViewMinibar = null;
    private View mViewMinibarVertical = null;
    private ImageButton mImgBtnMuteMaster;
    private ImageButton mImgBtnMuteMic;
    private RelativeLayout mllMicController = null;
    SeekBar micSeekBar;
    SeekBar volumeSeekBar;

    private Toolbar mNowPlayingToolbar = null;
    private SlidingUpPanelLayout mNowPlayingSlidingLayout = null;

    // for MIC Control
    ImageView mMicControl = null;

    // for bottom bar
    private View mBottomBarView = null;
    private ImageView mBottomBarBg = null;
    private TextView mBottomBarTextView = null;
    private int mBottomBarState = 2;

    // fragment manager
    private RecentFragmentManager mRecentFragmentMgr = null;

    public static boolean IS_SHOW_TUTORIAL;
    private boolean isFirstLaunch;

    // content view
    FragmentLayout main_container;

    // default screen is mobile
    public static int mScreenLayout = 320;

    public static boolean IS_USER_LOGIN_SUPPORTED = true;
    private DeviceRepository mRepository;
    private SearchBox mSearch;

    // titles
    private String[] mTitle;
    private String[] mNowPlayingTitle;
    private Toolbar mToolbar;

    // navigation drawer
    private DrawerLayout mDrawerLayout = null;
    private ActionBarDrawerToggle mDrawerToggle = null;
    private TextView mDrawerHeaderText1 = null;
    private CircleImageView mCircleImage = null;
    private ListView mDrawerListView = null;
    private DrawerListAdapter mDrawerListAdapter = null;
    private int mDrawerHeaderCount = 0;
    private int mDrawerItemCount = SbxDrawerManager.NavDrawer.getCount();
    /**
     * A value of -1 means no drawer page has been selected yet.
     */
    private int mPrevNavId = -1;
    private int mCurNavId = -1;
    private int mNavigationLevel = 0;
    private int mNowPlayingNavigationLevel = 0;
    private SlidingUpPanelLayout.PanelState mNowPlayingPanelState = SlidingUpPanelLayout.PanelState.HIDDEN;
    private String mSpeakerName = null;
    private int mCurrentMode = -99;

    // user profile
    private UsersManager mUsersManager = null;
    private Users mUser = null;
    private PhotoManager mPhotoManager;

    /**
     * This background task fills the EQ tables. Its result is always null, and its pre and post
     * hooks do nothing.
     */
    private class LongOperation extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            // Do some long running operation in background
            if (IS_STORING_EQ_TO_DATABASE) {
                EQDatabaseHelper.addPEQHexValue(mContext);
            }
            if (IS_STORING_VOICING_TO_DATABASE) {
                EQDatabaseHelper.addVoicingValue(mContext);
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            Log.d("SBCommand.MainActivity", String.valueOf(values));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.v("SBCommand.MainActivity", "[onCreate]");

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        mContext = this;

        printHashKey(getApplicationContext());

        checkOnlineSwitchToBetaIsAllowed(true);

        // init mTitle and mNowPlayingTitle
        mTitle = Collections.nCopies(20, getString(R.string.app_name)).toArray(new String[20]);
        mNowPlayingTitle = Collections.nCopies(20, getString(R.string.now_playing)).toArray(new String[20]);

        if (!CtUtilityBuildConstants.IS_OFFICIAL_BUILD) {
            generateHashKey();
        }

        // request the runtime permissions from the user
        mHandler.post(() -> requestRuntimePermissions());

        // show tutorial page if needed
        if( IS_SHOW_TUTORIAL) {
            // Preferences are read off the main thread. The first-launch flag is cleared only
            // after the tutorial start is requested, and apply() writes it asynchronously.
            new Thread(() -> {
                SharedPreferences wmbPreference = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
                // first time task
                isFirstLaunch = wmbPreference.getBoolean("firstLaunch", true);
                if (isFirstLaunch) {
                    startActivity(new Intent(MainActivity.this, Tutorial.class));
                    // record the fact that the App has been started at least once
                    SharedPreferences.Editor editor = wmbPreference.edit();
                    editor.putBoolean("firstLaunch", false);
                    editor.apply();
                }
            }).start();
        }

        // The static flag is reset on every create, so each new activity instance can prompt for a
        // firmware update again.
        IS_PROMPTED_FW_UPDATE = false;
        DataInitializer.initSoundExperienceModelStrings(this);
        mRepository = DeviceRepository.getInstance(getApplication());
        mRepository.insert(new UserModel("dummy"));
        mRepository.getCurrentUser("guest");
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        // init the instances
        mDeviceManager = AppServices.getInstance().getDeviceManager();
        mDevice = mDeviceManager.getDevice();
        mConnectionManager = SbxConnectionManager.getInstance(mContext);

        // The photo manager is set up only when a current active user exists, because it is keyed
        // by that user's email.
        if (IS_USER_LOGIN_SUPPORTED) {
            mUsersManager = UsersManager.getInstance(this);
            if(null != mUsersManager) {
                mUsersManager.setUserManagerListener(this);
                mUser = mUsersManager.getCurrentActiveUser();
            }

            mPhotoManager = PhotoManager.getInstance(this);

            // mUser stays null when the users manager is null or has no active user, and then
            // photo init is skipped.
            if(null != mPhotoManager && null != mUser) {
                mPhotoManager.init(mUser.email);
                mPhotoManager.setImageSize(100);
                mPhotoManager.setPhotoListener(this);
            }
        }

        // app services
        BluetoothUtils.init(this);
        SbxEffectsManager.init(this);
        SbxCardsManager.init(this);

        // nav drawer services
        SbxDrawerManager.NavDrawer.loadItems(this, mDeviceManager, mDevice);

        // fragment manager
        mRecentFragmentMgr = RecentFragmentManager.getInstance(mContext);

        // restore previous saved state
        if (savedInstanceState != null) {
            // Each read defaults to the field's current value, so a missing key keeps the initial
            // value.
            mPrevNavId = savedInstanceState.getInt("mPrevNavId", mPrevNavId);
            mCurNavId = savedInstanceState.getInt("mCurNavId", mCurNavId);
            mNavigationLevel = savedInstanceState.getInt("mNavigationLevel", mNavigationLevel);
            mNowPlayingNavigationLevel = savedInstanceState.getInt("mNowPlayingNavigationLevel", mNowPlayingNavigationLevel);
            // The panel state is saved as an enum ordinal and mapped back through values(). A
            // missing key falls back to HIDDEN, but an ordinal outside the enum's range throws.
            mNowPlayingPanelState = SlidingUpPanelLayout.PanelState.values() [ savedInstanceState.getInt("mNowPlayingPanelState", SlidingUpPanelLayout.PanelState.HIDDEN.ordinal()) ];
            mSpeakerName = savedInstanceState.getString("mSpeakerName", mSpeakerName);
            // These replace the 20-slot defaults with whatever arrays were saved.
            mTitle = savedInstanceState.getStringArray("mTitle");
            mNowPlayingTitle = savedInstanceState.getStringArray("mNowPlayingTitle");
            mCurrentMode = savedInstanceState.getInt("mCurrentMode", mCurrentMode);
            mBottomBarState = savedInstanceState.getInt("mBottomBarState", mBottomBarState);
        }

        // get display metrics
        if (Utils.mMetrics == null) {
            Utils.mMetrics = getResources().getDisplayMetrics();
        }

        // set the screen layout and orientation mode
        Configuration config = getResources().getConfiguration();
        // Bucket by smallest width in dp. A width of 720 or more is locked to sensor landscape,
        // 600 to 719 and anything smaller are locked to sensor portrait. For example, 600 dp gives
        // mScreenLayout 600.
        if (config.smallestScreenWidthDp >= 720) {
            mScreenLayout = 720;
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else if (config.smallestScreenWidthDp >= 600) {
            mScreenLayout = 600;
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        } else {
            mScreenLayout = 320;
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }

        // init view
        // get the container view
        main_container = (FragmentLayout) findViewById(R.id.main_container);

        // get the sliding up layout for nowplaying
        mNowPlayingSlidingLayout = (SlidingUpPanelLayout) findViewById(R.id.sliding_layout);
        if(null != mNowPlayingSlidingLayout) {
            mNowPlayingSlidingLayout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
                @Override
                public void onPanelSlide(View panel, float slideOffset) {
                    Log.v("SBCommand.MainActivity", "[onPanelSlide] offset " + slideOffset);
                    final float mPanelSlideoffsetThreshold = 0.0f;
                    // Map slide offset to minibar opacity, clamped to 0..1. An offset of 0.25
                    // gives alpha 0.75, and an offset above 1 would give a negative alpha, so it
                    // becomes 0.
                    float alpha = 1.0f - slideOffset;

                    if (alpha < mPanelSlideoffsetThreshold) {
                        alpha = 0;
                    } else if (alpha > 1.0f) {
                        alpha = 1.0f;
                    }

                    // The minibar is looked up only after this listener is registered, so a
                    // callback fired before that sees null.
                    if(null != mNowPlayingMinibar) {
                        mNowPlayingMinibar.setAlpha(alpha);
                        mNowPlayingMinibar.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onPanelExpanded(View panel) {
                    Log.v("SBCommand.MainActivity", "[onPanelExpanded]");
                    updateActionBar();
                    updateAppTitle();

                    if(null != mRecentFragmentMgr) {
                        mRecentFragmentMgr.isPanelCollapsed(false);
                    }

                    if(null != mNowPlayingMinibar) {
                        mNowPlayingMinibar.setAlpha(0.0f);
                        mNowPlayingMinibar.setVisibility(View.GONE);
                    }

                    // send screen usage analytics
                    try {
                        // Throwable is caught so that an analytics failure, including a failed
                        // cast of the application, never breaks the panel callback.
                        AnalyticsUtils.sendScreenUsage((SbxApplication) getApplicationContext(), "Now Playing");
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onPanelCollapsed(View panel) {
                    Log.v("SBCommand.MainActivity", "[onPanelCollapsed]");
                    updateActionBar();
                    updateAppTitle();

                    if(null != mRecentFragmentMgr) {
                        mRecentFragmentMgr.isPanelCollapsed(true);
                    }

                    if(null != mNowPlayingMinibar) {
                        mNowPlayingMinibar.setAlpha(1.0f);
                        mNowPlayingMinibar.setVisibility(View.GONE);
                    }

                    // pop the tagged back stack entry and everything above it
                    try {
                        // This pops the tagged entry and everything above it. Only a successful
                        // pop resets the now-playing level and refreshes the bar; if there was
                        // nothing to pop, the state stays as it is.
                        if (getSupportFragmentManager().popBackStackImmediate("21312969371", FragmentManager.POP_BACK_STACK_INCLUSIVE)) {
                            mNowPlayingNavigationLevel = 0;
                            updateActionBar();
                            updateAppTitle();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onPanelAnchored(View panel) {
                    Log.v("SBCommand.MainActivity", "[onPanelAnchored]");
                    updateActionBar();
                    updateAppTitle();
                }

                @Override
                public void onPanelHidden(View panel) {
                    Log.v("SBCommand.MainActivity", "[onPanelHidden]");
                    updateActionBar();
                    updateAppTitle();

                    if(null != mNowPlayingMinibar) {
                        mNowPlayingMinibar.setAlpha(1.0f);
                        mNowPlayingMinibar.setVisibility(View.GONE);
                    }

                    // pop the tagged back stack entry and everything above it
                    try {
                        // This is the same inclusive pop as on collapse, so hiding the panel also
                        // discards any pages pushed inside now-playing.
                        if (getSupportFragmentManager().popBackStackImmediate("21312969371", FragmentManager.POP_BACK_STACK_INCLUSIVE)) {
                            mNowPlayingNavigationLevel = 0;
                            updateActionBar();
                            updateAppTitle();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        mNowPlayingMinibar = findViewById(R.id.nowplaying_minibar);

        mViewMinibar = findViewById(R.id.minibar_controller);
        mViewMinibarVertical = findViewById(R.id.minibar_vertical_controller);

        mImgBtnMuteMaster = (ImageButton) findViewById(R.id.imageButton_master_mute);
        mImgBtnMuteMic = (ImageButton) findViewById(R.id.imageButton_mic_mute_vertical);

        volumeSeekBar = (SeekBar) findViewById(R.id.seekBar_master_volume);
        micSeekBar = (SeekBar) findViewById(R.id.seekBar_mic_volume_vertical);

        // get mic control
        mMicControl = (ImageView) findViewById(R.id.imageButton_mic_control);
        mllMicController = (RelativeLayout) findViewById(R.id.llMicController);

        // These views are used without null checks, so activity_main must contain every one of
        // these ids.
        mViewMinibar.setOnClickListener(mOnclickListener);
        mImgBtnMuteMaster.setOnClickListener(mOnclickListener);
        mImgBtnMuteMic.setOnClickListener(mOnclickListener);
        mMicControl.setOnClickListener(mOnclickListener);
        mllMicController.setOnClickListener(mOnclickListener);

        volumeSeekBar.setOnSeekBarChangeListener(mOnSeekBarChangeListener);
        micSeekBar.setOnSeekBarChangeListener(mOnSeekBarChangeListener);

        if(null != mNowPlayingMinibar) {
            mNowPlayingMinibar.setOnClickListener(v -> {
                if(null != mNowPlayingSlidingLayout && mNowPlayingSlidingLayout.isEnabled() && mNowPlayingSlidingLayout.isTouchEnabled()) {
                    // A tap toggles the panel. Expanded or anchored hides it. Otherwise it opens
                    // to the anchor when the anchor point is below 1, or fully expands. Nothing
                    // happens while the layout or its touch handling is disabled.
                    if ((mNowPlayingSlidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) || (mNowPlayingSlidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.ANCHORED)) {
                        mNowPlayingSlidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
                    }  else {
                        if (mNowPlayingSlidingLayout.getAnchorPoint() < 1.0f) {
                            mNowPlayingSlidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.ANCHORED);
                        } else {
                            mNowPlayingSlidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
                        }
                    }
                }
            });
        }

        mNowPlayingToolbar = (Toolbar) findViewById(R.id.nowplaying_toolbar);
        if(null != mNowPlayingToolbar) {
            mNowPlayingToolbar.setNavigationIcon(R.drawable.ic_collapse);
            mNowPlayingToolbar.setOnClickListener(v -> {
                if (null != mNowPlayingSlidingLayout && mNowPlayingSlidingLayout.isEnabled() && mNowPlayingSlidingLayout.isTouchEnabled()) {
                    // When pages are stacked inside now-playing, the toolbar steps back one level
                    // before it closes the panel.
                    if (mNowPlayingNavigationLevel > 0) {
                        goBack();
                    } else {
                        if ((mNowPlayingSlidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) || (mNowPlayingSlidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.ANCHORED)) {
                            mNowPlayingSlidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
                        } else {
                            if (mNowPlayingSlidingLayout.getAnchorPoint() < 1.0f) {
                                mNowPlayingSlidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.ANCHORED);
                            } else {
                                mNowPlayingSlidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
                            }
                        }
                    }
                }
            });
        }

        // get the bottom bar
        mBottomBarView = findViewById(R.id.bottombar);
        if (null != mBottomBarView) {
            mBottomBarView.setOnClickListener(v -> {
                try {
                    // This catch covers devices that have no Bluetooth settings screen to open.
                    startActivity(new Intent(Settings.ACTION_BLUETOOTH_SETTINGS));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            });
        }
        mBottomBarBg = (ImageView) findViewById(R.id.bottombar_bg);
        mBottomBarTextView = (TextView) findViewById(R.id.bottombar_text);
        // The restored or default bottom bar state is applied only after both the background and
        // text views are found.
        setBottomBarState(mBottomBarState);

        // set the tool bar
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        // This must run before getSupportActionBar() below, which would otherwise return null.
        setSupportActionBar(mToolbar);

        // init the navigation drawer layout
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        if(null != mDrawerLayout) {
            mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow_holo_dark, GravityCompat.START);
            // The scrim alpha byte is 0x4C, that is 76 of 255, which is about 30% opacity over the
            // content.
            mDrawerLayout.setScrimColor(0x4C111111);
            // The drawer callbacks defer page navigation until the drawer has fully closed.
            mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
                @Override
                public void onDrawerSlide(View drawerView, float slideOffset) {
                    super.onDrawerSlide(drawerView, slideOffset);
                }

                @Override
                public void onDrawerStateChanged(int newState) {
                    super.onDrawerStateChanged(newState);
                }

                @Override
                public void onDrawerOpened(View drawerView) {
                    // call super method
                    super.onDrawerOpened(drawerView);

                    // close the mSearch
                    if (null != mSearch) {
                        mSearch.closeSearch(false);
                    }

                    // The following method will trigger onCreateOptionsMenu()
                    invalidateOptionsMenu();
                }

                @Override
                public void onDrawerClosed(View drawerView) {
                    // call super method
                    super.onDrawerClosed(drawerView);

                    // The following method will trigger onCreateOptionsMenu()
                    invalidateOptionsMenu();

                    // Capture the pending selection and clear it first, so a later close with no
                    // new tap does not navigate again.
                    final int navigationId = mCurNavId;
                    mCurNavId = -1;
                    // go to the selected drawer page
                    if (navigationId >= 0 && navigationId != mPrevNavId) {
                        if (gotoDrawerPage(navigationId)) {
                            mPrevNavId = navigationId;
                        }
                    }
                }
            };

            // set the color of DrawerArrow
            mDrawerToggle.getDrawerArrowDrawable().setColor(getResources().getColor(R.color.accent));

            // set the custom listener
            mDrawerLayout.setDrawerListener(mDrawerToggle);
        }

        // init navigation drawer header view
        View mDrawerHeaderView = null;
        // The header is inflated without a parent because the list view adopts it as a header row
        // below.
        mDrawerHeaderView = getLayoutInflater().inflate(R.layout.nav_header_main, null);
        View mllDisplayInfo = mDrawerHeaderView.findViewById(R.id.layout_DisplayInfo);
        // The display-info block is hidden whether or not login is supported.
        if (mllDisplayInfo != null) {
            if (IS_USER_LOGIN_SUPPORTED) {
                mllDisplayInfo.setVisibility(View.GONE);
            } else {
                mllDisplayInfo.setVisibility(View.GONE);
            }
        }
        mDrawerHeaderText1 = (TextView) mDrawerHeaderView.findViewById(R.id.navheader_text1);
        mCircleImage = (CircleImageView) mDrawerHeaderView.findViewById(R.id.image_profile_pic);

        if (null != mDrawerHeaderView) {
            mDrawerHeaderView.setOnClickListener(v -> {
                    Log.d("SBCommand.MainActivity", "mDrawerHeaderView clicked");
                    // close the menu
                    try {
                        if (null != mDrawerLayout) {
                            mDrawerLayout.closeDrawer(GravityCompat.START);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
            });
        }

        // init navigation drawer list view
        mDrawerListView = (ListView) findViewById(R.id.drawer_list);
        if (null != mDrawerListView) {

            // add the header view
            mDrawerListView.addHeaderView(mDrawerHeaderView);
            mDrawerHeaderCount = mDrawerListView.getHeaderViewsCount();
            // Re-read the count. The field initializer ran when the activity was constructed,
            // before loadItems filled the drawer.
            mDrawerItemCount = SbxDrawerManager.NavDrawer.getCount();

            mDrawerListAdapter = new DrawerListAdapter();
            mDrawerListView.setAdapter(mDrawerListAdapter);
            mDrawerListView.setOnItemClickListener((parent, view, position, id) -> {
                try {
                    if(null != mDrawerListAdapter) {
                        // List positions count the header rows, so subtract them to get the
                        // adapter index. With one header, tapping position 3 selects adapter item
                        // 2.
                        onNavigationItemSelected((int) mDrawerListAdapter.getItemId(position - mDrawerHeaderCount));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        }

        // use the custom origin action bar
        final ActionBar actionBar = getSupportActionBar();
        if (null != actionBar) {
            // enable ActionBar app icon to behave as action to toggle nav drawer
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            if(null != mDrawerToggle) {
                mDrawerToggle.setDrawerIndicatorEnabled(true);
            }

            // set the custom display view
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM, ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setCustomView(R.layout.actionbar_customview);
            View actionBarTitle = actionBar.getCustomView().findViewById(R.id.actionbar_title);
            if (actionBarTitle != null) {
                actionBarTitle.setClickable(true);
                actionBarTitle.setOnLongClickListener(v -> {
                    // While the hide-UI flag is set, the long press is not consumed and nothing
                    // opens.
                    if (SbxCardsManager.SbxProfileMainCards.sIsProStudioHideUI) {
                        return false;
                    }

                    try {
                        startActivity(new Intent(Settings.ACTION_BLUETOOTH_SETTINGS));
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                    return true;
                });
            }
        }

        // Only a fresh start navigates home. On recreation the existing fragments and restored
        // titles are kept.
        if (savedInstanceState != null) {
            Log.d("SBCommand.MainActivity", "[onCreate] savedInstanceState resume.");
        } else {
            // set the default title
            mTitle[0] = getString(R.string.app_name);

            // goto the home page
            goHome();
        }

        // store the EQ data in the database if not done yet
        SharedPreferences appPrefs = PreferenceManager.getDefaultSharedPreferences(mContext);
        // The EQ data is written on a background task only while this preference is false. Which
        // tables get filled depends on the IS_STORING flags.
        if (!appPrefs.getBoolean("PEQData_v1.1", false)) {
            new LongOperation().execute("");
        }

        // send usage analytics
        try {
            // The same applies here: an analytics failure must not abort onCreate.
            AnalyticsUtils.sendAppUsage((SbxApplication) getApplicationContext());
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // read the firmware update reminder preference
        PreferencesUtils.getFirmwareUpdateReminder(mContext);

        // set up the loading dialog
        setupProgressSpinnerDialog();
    }

}
