package com.fennolor.apps.sbcommand;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import com.fennolor.apps.restapi.Photo.PhotoManager;
import com.fennolor.apps.restapi.RESTAPI.Users.Users;
import com.fennolor.apps.restapi.RESTAPI.Users.UsersManager;
import com.fennolor.apps.sbcommand.CreativeLogin.UserAccountInfoFragment;
import com.fennolor.apps.sbcommand.CreativeLogin.UserLoginMainFragment;
import com.fennolor.apps.sbcommand.DeviceComHelper.MalcolmHelper;
import com.fennolor.apps.sbcommand.DeviceComHelper.MixerHelper;
import com.fennolor.apps.sbcommand.widget.FragmentLayout;
import com.fennolor.apps.sbcommand.widget.ScrollableViewPager.SampleHeaderView;
import com.fennolor.apps.superxfimanager.SXFI.Main.SbxSXFIManager;
import com.fennolor.libs.database.DeviceRepository;
import com.fennolor.logic.sbxapplogic.BluetoothUtils;
import com.fennolor.logic.sbxapplogic.MusicLibrary.DeviceSourceDefinition;
import com.fennolor.logic.sbxapplogic.MusicPlaylistItem;
import com.fennolor.logic.sbxapplogic.SbxDevice;
import com.fennolor.logic.sbxapplogic.SbxDeviceManager;
import com.fennolor.logic.sbxapplogic.SoundExperience.SbxSoundExpProfileManager;
import com.fennolor.logic.sbxapplogic.WifiUtils;
import com.fennolor.logic.sbxapplogic.vendor.sbx.SbxSppCommandManager;
import com.quinny898.library.persistentsearch.SearchBox;
import com.quinny898.library.persistentsearch.SearchResult;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import java.util.ArrayList;

/**
 * Main screen that hosts the content fragments in R.id.main_container. It manages the drawer, the
 * now-playing sliding panel, the search box and firmware update listening, and ties device manager
 * registration to the resume/pause cycle.
 */
public class MainActivity extends AppCompatActivity implements
        NavigationView.OnNavigationItemSelectedListener,
        AudioManager.OnAudioFocusChangeListener,
        LightingSettingsFragment.onSegmentClicked,
        SampleHeaderView.ProfileDetailInfo,
        UsersManager.UserManagerListener,
        PhotoManager.PhotoListener,
        FragmentCompleteListener,
        UpdateFirmwareManager.UpdateFirmwareListener {

    FragmentLayout main_container;
    private SbxDeviceManager mDeviceManager = null;
    private SbxDevice mDevice = null;
    private ActionBarDrawerToggle mDrawerToggle = null;
    private DrawerListAdapter mDrawerListAdapter = null;
    private int mDrawerItemCount = SbxDrawerManager.NavDrawer.getCount();
    private int mPrevNavId = -1;
    private Toolbar mToolbar;
    private int mNavigationLevel = 0;
    private SearchBox mSearch;
    private boolean mIsSearch = false;
    private Context mContext = null;
    private View mViewMinibar = null;
    private View mViewMinibarVertical = null;
    private SlidingUpPanelLayout mNowPlayingSlidingLayout = null;
    private int mNowPlayingNavigationLevel = 0;
    private SlidingUpPanelLayout.PanelState mNowPlayingPanelState = SlidingUpPanelLayout.PanelState.HIDDEN;
    private Menu mActionMenu = null;
    SbxSoundExpProfileManager mSoundExpProfileManager = null;
    private UsersManager mUsersManager = null;

    private Users mUser = null;

    private UpdateFirmwareManager mUpdateFirmwareManager;
    public static boolean IS_SHOWN_FW_UPDATE = false;
    public static boolean IS_SHOWN_FW_UPDATE_AVENGER = false;

    private DeviceRepository mRepository;

    /**
     * If now-playing screens are stacked, they are popped first so the connection page opens from
     * the base level. A pageID of R.id.main_container replaces the content; any other value pushes
     * the page on top.
     */
    public void gotoConnectionPage(int pageID) {
        if (mNowPlayingNavigationLevel > 0) {
            // Inclusive pop removes the named entry together with everything added after it, so
            // the level counter can be reset to 0.
            getSupportFragmentManager().popBackStackImmediate("21312969371", FragmentManager.POP_BACK_STACK_INCLUSIVE);
            mNowPlayingNavigationLevel = 0;
            updateActionBar();
        }

        if (pageID == R.id.main_container)
            openFragment(R.id.main_container, new ConnectionFragment2(), ConnectionFragment2.class.getName(), getString(R.string.nav_connection));
        else
            pushFragment(R.id.main_container, new ConnectionFragment2(), ConnectionFragment2.class.getName(), getString(R.string.nav_connection));
        // The panel is hidden from a posted runnable, so it runs on a later pass of the handler
        // queue rather than during the fragment change above.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mNowPlayingSlidingLayout != null) {
                    mNowPlayingSlidingLayout.setPanelStateFast(SlidingUpPanelLayout.PanelState.HIDDEN);
                }
            }
        });
    }

    /**
     * Pops one navigation level per pass until ConnectionFragment2 is on top. It also stops when
     * the level is already 0 or no entry with the expected name exists, so it never loops forever.
     */
    public void goBackConnectionPage() {
        Log.v("SBCommand.MainActivity", "[goBackConnectionPage]");
        try {
            Fragment f = getSupportFragmentManager().findFragmentById(R.id.main_container);
            while (!(f instanceof ConnectionFragment2)) {
                if (mNavigationLevel <= 0) {
                    break;
                }

                // Back stack entries are named with a fixed prefix followed by the level they were
                // pushed at, so level 3 pops the entry named prefix + "3" and everything above it.
                if (getSupportFragmentManager().popBackStackImmediate(("2131296840" + mNavigationLevel), FragmentManager.POP_BACK_STACK_INCLUSIVE)) {
                    mNavigationLevel--;
                    // Keeps the counter from going negative if it ever drifts from the real back
                    // stack.
                    if (mNavigationLevel < 0) {
                        mNavigationLevel = 0;
                    }
                } else {
                    break;
                }

                f = getSupportFragmentManager().findFragmentById(R.id.main_container);
            }
            updateActionBar();
            updateAppTitle();

            // The saved panel state is restored only at the root level.
            if (mNowPlayingSlidingLayout != null)
                if (mNavigationLevel == 0)
                    mNowPlayingSlidingLayout.setPanelStateFast(mNowPlayingPanelState);

            if (mViewMinibar != null) {
                mViewMinibar.setVisibility(View.GONE);
                mViewMinibarVertical.setVisibility(View.GONE);
            }

            if (mHandler != null) {
                // Any pending message 1 is removed first, so only one is ever queued.
                mHandler.removeMessages(1);
                mHandler.sendEmptyMessage(1);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void goToAccountOrSignInPage() {
        Log.v("SBCommand.MainActivity", "[goToAccountOrSignInPage]");
        // mPrevNavId changes only when the drawer page was actually opened.
        if (gotoDrawerPage(R.id.navdrawer_sign_in)) {
            mPrevNavId = R.id.navdrawer_sign_in;
        }
        mUser = mUsersManager.getCurrentActiveUser();
    }

    /**
     * Same unwinding as goBackConnectionPage, but it stops at UserLoginMainFragment and leaves the
     * minibars untouched.
     */
    public void goBackUserSignInPage() {
        Log.v("SBCommand.MainActivity", "[goBackUserSignInPage]");
        try {
            Fragment f = getSupportFragmentManager().findFragmentById(R.id.main_container);
            while (!(f instanceof UserLoginMainFragment)) {
                if (mNavigationLevel <= 0) {
                    break;
                }

                if (getSupportFragmentManager().popBackStackImmediate(("2131296840" + mNavigationLevel), FragmentManager.POP_BACK_STACK_INCLUSIVE)) {
                    mNavigationLevel--;
                    if (mNavigationLevel < 0) {
                        mNavigationLevel = 0;
                    }
                } else {
                    break;
                }

                f = getSupportFragmentManager().findFragmentById(R.id.main_container);
            }
            updateActionBar();
            updateAppTitle();

            if (mNowPlayingSlidingLayout != null)
                if (mNavigationLevel == 0)
                    mNowPlayingSlidingLayout.setPanelStateFast(mNowPlayingPanelState);

            if (mHandler != null) {
                mHandler.removeMessages(1);
                mHandler.sendEmptyMessage(1);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Log.v("SBCommand.MainActivity", "[onConfigurationChanged]");
        super.onConfigurationChanged(newConfig);
        if (mDrawerToggle != null) {
            mDrawerToggle.onConfigurationChanged(newConfig);
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (mDrawerToggle != null) {
            mDrawerToggle.syncState();
            mDrawerToggle.setHomeAsUpIndicator(R.drawable.svg_new_ic_back_arrow);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onResume() {
        Log.v("SBCommand.MainActivity", "[onResume]");
        super.onResume();

        // The device is fetched again on each resume. The same class-name key is used to
        // unregister in onPause, so the two calls must stay paired.
        mDeviceManager = AppServices.getInstance().getDeviceManager();
        mDevice = mDeviceManager.getDevice();
        mDeviceManager.registerClient(getClass().getName(), true);
        mDeviceManager.mIsAppRunning = true;

        if (mSoundExpProfileManager != null)
            mSoundExpProfileManager.resume();

        BluetoothUtils.init(this);
        SbxEffectsManager.init(this);
        SbxCardsManager.init(this);

        SbxDrawerManager.NavDrawer.loadItems(this, mDeviceManager, mDevice);
        // The count is re-read after loadItems so the adapter sees the new item set before it is
        // notified.
        mDrawerItemCount = SbxDrawerManager.NavDrawer.getCount();
        if (mDrawerListAdapter != null) {
            mDrawerListAdapter.notifyDataSetChanged();
        }
        SbxLEDManager.init(this);

        mUpdateFirmwareManager = UpdateFirmwareManager.getInstance();
        mUpdateFirmwareManager.init(this);
        // The listener added here is removed in onPause; adding it without that removal would
        // leave this activity registered after it pauses.
        mUpdateFirmwareManager.addListener(this);

        registerMainIntentReceiver();

        updateActionBar();
        updateAppTitle();
        updateVolumeRange();
        updateVolume();
        updateMuteStatus();
        mNowPlayingSlidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);

        // Maps the device manager state to a bottom bar state. For state 14 with TYPE 1, no bottom
        // bar state is set here at all.
        if (mDeviceManager.getDeviceState() == 11) {
            setBottomBarState(0);
        } else if (mDeviceManager.getDeviceState() == 12) {
            setBottomBarState(1);
        } else if (mDeviceManager.getDeviceState() == 14) {
            if (mDevice.TYPE == 0) {
                setBottomBarState(2);
            } else if (mDevice.TYPE != 1) {
                // TYPE 3 checks Wi-Fi and TYPE 2 checks Bluetooth; each shows its own state when
                // that radio is off.
                if (mDevice.TYPE == 3 && !WifiUtils.isWifiEnabled(mContext)) {
                    setBottomBarState(3);
                } else if (mDevice.TYPE == 2 && !BluetoothUtils.isBluetoothEnabled()) {
                    setBottomBarState(4);
                } else {
                    setBottomBarState(5);
                }
            }
        } else {
            setBottomBarState(2);
        }

        if (mHandler != null) {
            mHandler.removeMessages(1);
            // Delayed by 800 ms, with any earlier queued message 1 removed first.
            mHandler.sendEmptyMessageDelayed(1, 800);
        }

        if (mDeviceManager.isDeviceConnected()) {
            // -1 marks a level index that has not been read yet, so the basic info query runs only
            // while either one is still unknown.
            if (SbxSppCommandManager.sHeadphoneLevelIndex == -1 || SbxSppCommandManager.sSpeakerLevelIndex == -1) {
                queryBasicInfoFromDevice();
            }
        } else {
            Log.d("SBCommand.MainActivity", "Disconnected");
        }
        final Intent serviceIntent = new Intent(MainActivity.this, MainService.class);
        serviceIntent.putExtra("notify", true);
        startService(serviceIntent);

        mSearch = (SearchBox) findViewById(R.id.searchbox);
        if (mSearch != null) {
            mSearch.enableVoiceRecognition(MainActivity.this);
        }

        if (mSearch != null) {
            Fragment f = getSupportFragmentManager().findFragmentById(R.id.main_container);
        }

        // Helpers are initialised only when a repository is set; they are released unconditionally
        // in onPause.
        if (mRepository != null) {
            MixerHelper.getInstance().init(getApplication(), mRepository);
            MalcolmHelper.getInstance().init(getApplication(), mRepository);
        }

        checkIsNewDevice();
    }


    public void openSearch() {
        if (mToolbar != null) {
            mToolbar.setTitle("");
        }

        if (mSearch != null) {
            mSearch.revealFromMenuItem(R.id.action_search, this);
            // The menu button clears suggestions. On the results page it also leaves that page.
            mSearch.setMenuListener(new SearchBox.MenuListener() {
                @Override
                public void onMenuClick() {

                    mSearch.clearResults();
                    mSearch.clearSearchable();

                    Fragment f = getSupportFragmentManager().findFragmentById(R.id.main_container);

                    if (f instanceof DashboardFragment) {
                        Log.d("SBCommand.MainActivity", "Recent Fragment ");
                        mSearch.setSearchString("");
                    } else if (f instanceof MusicAllTracksFragment) {
                        Log.d("SBCommand.MainActivity", "MusicAllTracksFragment ");
                    } else if (f instanceof SearchResultFragment) {
                        Log.d("SBCommand.MainActivity", "SearchResultFragment ");
                        goBack();
                    }
                }
            });

            mSearch.setSearchListener(new SearchBox.SearchListener() {

                @Override
                public void onSearchOpened() {
                    Log.d("SBCommand.MainActivity", "onSearchOpened");
                    mSearch.setHint(getString(R.string.search_hint));
                }

                @Override
                public void onSearchClosed() {
                    Log.d("SBCommand.MainActivity", "onSearchClosed");
                    closeSearch();
                }

                @Override
                public void onSearchTermChanged(String searchTerm) {
                    Log.d("SBCommand.MainActivity", "onSearchTermChanged " + searchTerm);
                    if (mSearchResult != null) {
                        mSearchResult.clear();
                    }

                    // An empty term clears the shared result list and refreshes the results page;
                    // no query is run.
                    if (searchTerm.length() == 0) {
                        if (mSearchResult != null) {
                            mSearchResult.clear();
                            SearchResultFragment.notifyDataChange();
                        }
                    }

                    try {
                        if (searchTerm.length() != 0) {
                            searchMusic(searchTerm); // search for anything that contains the searchTerm
                            ArrayList<SearchResult> results = new ArrayList<SearchResult>();

                            // Each title gets an icon from its source, USB or SD. A title already
                            // present in the list is not added again.
                            if (mSearchResult != null && mSearchResult.size() != 0) {
                                for (int i = 0; i < mSearchResult.size(); i++) {
                                    if (mSearchResult.get(i).source.equalsIgnoreCase(String.valueOf(DeviceSourceDefinition.MODES.USB_1.getValue()))) {
                                        mSearchSource = R.drawable.svg_ic_flashdrive_normal;
                                    } else if (mSearchResult.get(i).source.equalsIgnoreCase(String.valueOf(DeviceSourceDefinition.MODES.SD_1.getValue()))) {
                                        mSearchSource = R.drawable.svg_ic_sd_card_normal;
                                    }
                                    SearchResult result = new SearchResult(mSearchResult.get(i).title, getResources().getDrawable(mSearchSource));

                                    if (!results.contains(result)) {
                                        results.add(result);
                                    }
                                }
                            }

                            Fragment f = getSupportFragmentManager().findFragmentById(R.id.main_container);
                            // While the results page is showing, it refreshes from the shared
                            // static list and the dropdown suggestions stay empty.
                            if (f instanceof SearchResultFragment) {

                                SearchResultFragment.notifyDataChange();
                                mSearch.clearSearchable();

                            } else {
                                mSearch.clearSearchable();

                                mSearch.addAllSearchables(results);
                                mSearch.updateResults();
                                mSearch.setSearchables(results);
                            }

                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                @Override
                public void onSearch(String searchTerm) {
                    Log.d("SBCommand.MainActivity", "onSearch");
                    promptSearchFragment(searchTerm.toString());
                }

                @Override
                public void onResultClick(SearchResult result) {
                    Log.d("SBCommand.MainActivity", "onResultClick " + result);
                    promptSearchFragment(result.toString());
                }

                @Override
                public void onSearchCleared() {
                    Log.d("SBCommand.MainActivity", "onSearchCleared");
                    if (mSearchResult != null) {
                        mSearchResult.clear();
                        SearchResultFragment.notifyDataChange();
                        mSearch.setSearchString("");
                    }
                }

            });
        }

        if (mActionMenu != null) {
            updateSearchIcon(mActionMenu, false);
        }
    }


    /**
     * Static so SearchResultFragment can read the latest results and term without a reference to
     * this activity.
     */
    public static ArrayList<MusicPlaylistItem> mSearchResult;
    public static String mSearchTerm = "";

    public void searchMusic(String MatchString) {
        if (mDeviceManager != null) {
            // Single quotes are doubled so the term stays inside the quoted LIKE pattern. For
            // example, rock 'n' roll becomes '%rock ''n'' roll%'.
            MatchString = MatchString.replace("'", "''");
            mSearchResult = mDeviceManager.getRemoteManager().searchMusic(this, "'%" + MatchString + "%'");
        }
    }

    /**
     * Setting mIsSearch tells closeSearch that the box closed because a term was submitted, so the
     * results page must stay. If that page is already on top, only the stored term changes.
     */
    public void promptSearchFragment(String searchTerm) {
        try {
            mSearchTerm = searchTerm;
            mIsSearch = true;
            Fragment f = getSupportFragmentManager().findFragmentById(R.id.main_container);

            if (f instanceof SearchResultFragment) {

            } else {
                pushFragment(R.id.main_container, new SearchResultFragment(), SearchResultFragment.class.getName(), getString(R.string.app_name));
                if (mNowPlayingSlidingLayout != null) {
                    mNowPlayingSlidingLayout.setPanelStateFast(SlidingUpPanelLayout.PanelState.COLLAPSED);
                }

                SearchResultFragment.notifyDataChange();
            }

            mSearch.toggleSearch(false);
            mSearch.clearSearchable();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private int mSearchSource;

    protected void closeSearch() {

        // When the box is closed without a submitted term, the results page is left as well.
        if (!mIsSearch) {
            Fragment f = getSupportFragmentManager().findFragmentById(R.id.main_container);

            if (f instanceof SearchResultFragment) {

                mSearch.hideCircularly(MainActivity.this);
                goBack();

            } else {
                mSearch.hideCircularly(MainActivity.this);
            }
        }

        if (mSearch.getSearchText().isEmpty()) {
            mToolbar.setTitle("");
        }

        // Reset here so the next close is treated as a plain dismissal again.
        mIsSearch = false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1000) {
            Log.d("SBCommand.MainActivity", "onActivityResult START_USER_LOGIN");
            // The result is handed to SbxSXFIManager whatever the resultCode is.
            SbxSXFIManager.getInstance().setLoginAndHeadMappingResultData(data);

            // forward the result to the fragment currently shown, if it handles it
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.main_container);
            // Only these three fragment types receive the login result; any other fragment on top
            // does not.
            if (fragment instanceof UserLoginMainFragment
                    || fragment instanceof UserAccountInfoFragment
                    || fragment instanceof SoundExperienceSettingFragment) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }

        // Recognizer results are ordered most likely first; only the first match is placed in the
        // search box.
        if (requestCode == 1234 && resultCode == RESULT_OK) {
            ArrayList<String> matches = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            mSearch.setSearchString(matches.get(0));
            Log.d("SBCommand.MainActivity", "matches.get(0) " + matches.get(0));
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onPause() {
        Log.v("SBCommand.MainActivity", "[onPause]");
        super.onPause();
        unregisterMainIntentReceiver();

        if (mUpdateFirmwareManager != null) {
            mUpdateFirmwareManager.removeListener(this);
        }

        // Mirrors the registration in onResume using the same class-name key.
        mDeviceManager.mIsAppRunning = false;
        mDeviceManager.unregisterClient(getClass().getName());
        if (mSoundExpProfileManager != null)
            mSoundExpProfileManager.pause();

        try {
            AnalyticsUtils.sendAllPreset((SbxApplication) getApplicationContext(), 1);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

        MixerHelper.getInstance().release();
        MalcolmHelper.getInstance().release();

        // Both flags are cleared on every pause, so the next resume starts with them unset.
        IS_SHOWN_FW_UPDATE = false;
        IS_SHOWN_FW_UPDATE_AVENGER = false;
    }

}
