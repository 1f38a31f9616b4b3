/*
 * Shows one sound-experience profile in a three-tab pager (sound, voice, lighting) and lets the
 * user open sub-screens, toggle voice and lighting options, pick a lighting preset, and delete or
 * reset the profile. onCreateView gets the device; onActivityCreated reads the profile from the
 * arguments, gets the settings manager, and builds the pager and tabs. Each tab is built by a
 * ViewProvider only when the pager creates that page, so the providers read whatever the fields
 * hold at that moment. While the fragment is resumed, a broadcast receiver takes device updates
 * and rebuilds the pages by setting the adapter again. The options menu goes either to the
 * fragment's own menu or to the activity's now-playing toolbar, depending on the sliding panel's
 * state.
 */
package com.fennolor.apps.sbcommand;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennolor.apps.sbcommand.widget.PagerSlidingTabStrip;
import com.fennolor.apps.sbcommand.widget.ScrollableViewPager.CanScrollVerticallyDelegate;
import com.fennolor.apps.sbcommand.widget.ScrollableViewPager.OnFlingOverListener;
import com.fennolor.apps.sbcommand.widget.ScrollableViewPager.OnScrollChangedListener;
import com.fennolor.apps.sbcommand.widget.ScrollableViewPager.SampleHeaderView;
import com.fennolor.apps.sbcommand.widget.ScrollableViewPager.ScrollableLayout;
import com.fennolor.apps.sbcommand.widget.ScrollableViewPager.ViewPagerUtils;
import com.fennolor.apps.sbcommand.widget.ViewPagerChild;
import com.fennolor.lib.protocolmgr.definitions.LEDControl;
import com.fennolor.logic.sbxapplogic.SbxDevice;
import com.fennolor.logic.sbxapplogic.SbxDeviceManager;
import com.fennolor.logic.sbxapplogic.SoundExperience.BassTrebleAvenger;
import com.fennolor.logic.sbxapplogic.SoundExperience.SbxLightingProfile;
import com.fennolor.logic.sbxapplogic.SoundExperience.SbxProfileVoiceSettings;
import com.fennolor.logic.sbxapplogic.SoundExperience.SbxSoundExpProfile;
import com.fennolor.logic.sbxapplogic.SoundExperience.SbxSoundExpProfileManager;
import com.fennolor.logic.sbxapplogic.SoundExperience.SbxSoundExpProfileSettings;
import com.fennolor.logic.sbxapplogic.SoundExperience.SbxSoundExpProfileSettingsManager;
import com.fennolor.logic.sbxapplogic.SoundExperience.SbxSoundExpProfileSettingsMultiMode;
import com.fennolor.logic.sbxapplogic.SoundExperience.SbxSoundProfileEqualizerSettings;
import com.fennolor.logic.sbxapplogic.SoundExperience.StoredInstalledProfileVoiceValues;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Fragment holding the profile detail screen. The managers and the profile are set in
 * onActivityCreated and only when arguments are present. The lighting adapter's constructor and
 * every page provider depend on those fields, so they must run after that setup.
 */
@Deprecated
public class ProfileDetailFragment extends Fragment
        implements Toolbar.OnMenuItemClickListener {

    /**
     * Log tag shared by the app Log calls and the logic-library Log calls.
     */
    private static final String TAG = "SBCommand.ProfileDetailFragment";

    /**
     * Screen width in pixels, filled by updateOrientation and used by initializeDataSource to size
     * the tabs.
     */
    public int mScreenWidth;
    /**
     * Screen height in pixels, filled by updateOrientation next to mScreenWidth.
     */
    public int mScreenHeight;
    /**
     * The three tab descriptors from viewPagerItems. Their order (Sound, Voice, Lighting) is the
     * order of the pager positions stored in mCurrentPosition.
     */
    private List<Item> items;
    private ViewPagerChild viewPager;
    private Adapter adapter;
    private SampleHeaderView mSampleHeaderView;
    /**
     * Device manager taken from AppServices in onCreateView. onOptionsItemSelected also checks its
     * connection state before acting on menu items.
     */
    private SbxDeviceManager mDeviceManager = null;
    /**
     * Current device. Its ACTIVE_OUTPUT_SOURCE_MASK, cast to int, is passed to every settings
     * query, and its MALCOLM_ACTIVE_PROFILE_INDEX is checked by the receiver.
     */
    private SbxDevice mDevice = null;
    /**
     * Bass/treble data from the "profile_basstrebleinfo" argument. The equalizer row only opens
     * its screen when this is non-null.
     */
    private BassTrebleAvenger mBassTrebleInfo;
    /**
     * Tablet layout flags checked by initializeDataSource; when either is true, the computed pager
     * width is cut to three fifths before the tab width is derived. Both start false.
     */
    private boolean LAYOUT_TABLET_LANDSCAPE = false;
    private boolean LAYOUT_TABLET_PORTRAIT = false;
    private static final int ORIENTATION_LANDSCAPE = Configuration.ORIENTATION_LANDSCAPE;
    private static final int ORIENTATION_PORTRAIT = Configuration.ORIENTATION_PORTRAIT;
    /**
     * Last orientation recorded by updateOrientation; -1 until that first runs.
     * initializeDataSource compares it with landscape to pick the pager width.
     */
    private int mOrientation = -1;
    /**
     * Profile shown on this screen. It starts from the "profile_name" argument and is replaced
     * with a fresh copy from the profile manager each time a lighting row binds.
     */
    private SbxSoundExpProfile mSbxSoundExpProfile;
    private SbxSoundExpProfileManager mSbxSoundExpProfileManager;
    private SbxSoundExpProfileSettingsManager mSbxSoundExpProfileSettingsManager;
    /**
     * List field typed for sound-experience profiles; the shown methods never assign it.
     */
    private ArrayList<SbxSoundExpProfile> mSbxSoundExpProfiles;
    private Context mContext;
    private Toolbar mNowPlayingToolbar;
    private Menu mNowPlayingToolbarMenu;
    /**
     * Tracks whether mBroadcastListener is currently registered, so onResume and onPause register
     * and unregister it at most once each.
     */
    private boolean mIsBroadcastListenerRegistered = false;
    /**
     * Lighting preset most recently matched to an LED broadcast; the receiver also writes its name
     * into the profile.
     */
    private SbxLightingProfile mSbxLightingProfile = null;
    private ImageView mLigtingOn;
    private ImageView mLigtingOff;
    /**
     * Voice morph value label of the most recently built voice page; each rebuild of that page
     * points it at the new view.
     */
    private TextView voiceValueTextView = null;
    /**
     * Lighting list adapter created once in onActivityCreated. Each rebuilt lighting page attaches
     * this same instance, so its focus and selection state survive page rebuilds.
     */
    private RecyclerViewAdapter mLightingMotionRecylerAdapter;
    /**
     * Activity's sliding now-playing panel, looked up in onCreate. Its EXPANDED or ANCHORED state
     * makes the menu methods use the toolbar menu instead of the fragment menu.
     */
    private SlidingUpPanelLayout mNowPlayingSlidingLayout = null;
    /**
     * Tab last selected through the tab strip; -1 means none yet. Every refresh path re-selects it
     * after resetting the adapter, because resetting the adapter sends the pager back to its first
     * page.
     */
    private int mCurrentPosition = -1;
    /**
     * Voice presets loaded from the settings manager in onActivityCreated.
     */
    private ArrayList<SbxProfileVoiceSettings> sbxProfileVoiceSettingsArrayList = new ArrayList<SbxProfileVoiceSettings>();
    private RecyclerView mLightingMotionRecyler;
    /**
     * Handles five device actions: LED updates persist the on flag and match a lighting preset;
     * effect, output-target and LED updates rebuild the pages; an active-profile change leaves the
     * screen when the device switched to another slot. Any exception, including a null action or a
     * malformed payload, is printed and the broadcast is dropped.
     */
    private BroadcastReceiver mBroadcastListener = new BroadcastReceiver() {
        @Override
        public void onReceive(Context local_Context, Intent intent) {
            // A broadcast without an action makes ACTION null, so the first equals call throws and
            // the catch at the end absorbs it.
            final String ACTION = intent.getAction();

            try {
                if (ACTION.equals("com.fennolor.logic.sbxapplogic.action.REFRESH_REFRESH_LEDCONTROL")) {
                    com.fennolor.logic.sbxapplogic.Log.d(TAG, "[mBroadcastListener] recv ACTION_REFRESH_LEDCONTROL.");
                    // The LED payload is a serialized list read by fixed position: brightness, on
                    // flag, display protocol, saver mode, customization kind, custom colour ints,
                    // a string and track-art ints. A missing bundle or a value of the wrong type
                    // throws, and the catch below ends handling.
                    Bundle bundle = intent.getBundleExtra("LED_VALUES");
                    ArrayList<Object> data = (ArrayList<Object>) bundle.getSerializable("DATA");
                    int Brightness = (Integer) data.get(0);
                    int isLEDOn = (Integer) data.get(1);
                    int DisProtocol = (Integer) data.get(2);
                    int saverMode = (Integer) data.get(3);
                    int customization = (Integer) data.get(4);
                    int[] customColor = (int[]) data.get(5);
                    String customColor2 = (String) data.get(6);
                    int[] trackAlbumArt = (int[]) data.get(7);

                    if (mSbxSoundExpProfile != null) {

                        // An on flag of -1 leaves the stored lighting flag as it is; the profile
                        // is persisted either way.
                        if (isLEDOn != -1) {
                            mSbxSoundExpProfile.setIsLightingOn(isLEDOn);
                        }
                        mSbxSoundExpProfileManager.updateProfile(mSbxSoundExpProfile);
                    }

                    // Preset matching only runs when colour data is present and the LED was
                    // reported on (flag 1).
                    if (customColor != null && isLEDOn == 1) {
                        // Each colour is masked to its low 24 bits and printed as six uppercase
                        // hex digits with '#'. For example 0xFF12AB34 becomes "#12AB34", so alpha
                        // never takes part in the match.
                        String[] hexColor = new String[customColor.length];
                        for (int color = 0; color < customColor.length; color++) {
                            Log.d(TAG, "customization in hex: " + String.format("#%06X", (0xFFFFFF & customColor[color])));
                            hexColor[color] = String.format("#%06X", (0xFFFFFF & customColor[color]));
                        }
                        // Colours are joined with commas, e.g. "#12AB34,#00FF00". String.matches
                        // then uses this as a regex, but '#', ',' and hex digits are all literal,
                        // so it acts as a whole-string equality test against the preset's stored
                        // colours.
                        String mColor =
                                TextUtils.join(",", hexColor);
                        // Walks every lighting preset known to the settings manager. Each match
                        // overwrites mSbxLightingProfile and persists the profile, so when several
                        // presets match, the last one in list order wins.
                        ArrayList<SbxLightingProfile> allLigtingSettings = new ArrayList<SbxLightingProfile>();
                        allLigtingSettings = mSbxSoundExpProfileSettingsManager.getAllLigtingSettings();
                        for (SbxLightingProfile sbxLightingProfile : allLigtingSettings) {
                            // For AURORA and COLOUR_CYCLE protocols, any preset with the same LED
                            // mode is taken, whatever its colours; the checks below can still
                            // replace it with a later preset.
                            if (DisProtocol == LEDControl.MODES.AURORA.getValue()) {
                                if (sbxLightingProfile.getLEDMode().ordinal() ==
                                        SbxLightingProfile.LEDMode.AURORA.ordinal()) {
                                    mSbxLightingProfile = sbxLightingProfile;
                                    mSbxSoundExpProfile.setLigting(mSbxLightingProfile.getLightingName());
                                    mSbxSoundExpProfileManager.updateProfile(mSbxSoundExpProfile);
                                }
                            } else if (DisProtocol == LEDControl.MODES.COLOUR_CYCLE.getValue()) {
                                if (sbxLightingProfile.getLEDMode().ordinal() ==
                                        SbxLightingProfile.LEDMode.COLOUR_CYCLE.ordinal()) {
                                    mSbxLightingProfile = sbxLightingProfile;
                                    mSbxSoundExpProfile.setLigting(mSbxLightingProfile.getLightingName());
                                    mSbxSoundExpProfileManager.updateProfile(mSbxSoundExpProfile);
                                }
                            }
                            // A preset with stored colours matches only when its colour string is
                            // equal, its LED mode ordinal equals the reported protocol value, and
                            // the customization kind is COLOUR or COLOUR2.
                            if (null != sbxLightingProfile.getCustomColorValues()) {

                                if (sbxLightingProfile.getCustomColorValues().matches(mColor)
                                        && DisProtocol == sbxLightingProfile.getLEDMode().ordinal()
                                        && (customization == LEDControl.CUSTOMIZATION.COLOUR.getValue()
                                        || customization == LEDControl.CUSTOMIZATION.COLOUR2.getValue())) {
                                    mSbxLightingProfile = sbxLightingProfile;
                                    mSbxSoundExpProfile.setLigting(mSbxLightingProfile.getLightingName());
                                    mSbxSoundExpProfileManager.updateProfile(mSbxSoundExpProfile);
                                }
                            } else if (customization == LEDControl.CUSTOMIZATION.SPEED.getValue()) {
                                if (customColor[0] == sbxLightingProfile.getSpeed()) {
                                    mSbxLightingProfile = sbxLightingProfile;
                                    mSbxSoundExpProfile.setLigting(mSbxLightingProfile.getLightingName());
                                    mSbxSoundExpProfileManager.updateProfile(mSbxSoundExpProfile);
                                }
                            } else if (customization == LEDControl.CUSTOMIZATION.DIRECTION.getValue()) {
                                if (customColor[0] == sbxLightingProfile.getLEDDirection().ordinal()) {
                                    if (customColor[0] == sbxLightingProfile.getBouncing()) {
                                        mSbxLightingProfile = sbxLightingProfile;
                                        mSbxSoundExpProfile.setLigting(mSbxLightingProfile.getLightingName());
                                        mSbxSoundExpProfileManager.updateProfile(mSbxSoundExpProfile);
                                    }
                                }
                            }
                        }

                    }

                    // Setting the same adapter again makes ViewPager destroy and re-create its
                    // pages, so each provider re-reads settings; the remembered tab is then
                    // selected again.
                    if (viewPager != null && adapter != null) {
                        viewPager.setAdapter(adapter);
                        if (mCurrentPosition != -1)
                            viewPager.setCurrentItem(mCurrentPosition);
                    }

                    // Rebinding the rows makes onBindViewHolder reload the profile and move the
                    // highlight to the preset just matched.
                    if (mLightingMotionRecylerAdapter != null)
                        mLightingMotionRecylerAdapter.notifyDataSetChanged();
                } else if (ACTION.equals("com.fennolor.logic.sbxapplogic.action.ACTION_MALCOLM_PROFILE_DATA_V2_UPDATED")) {
                    com.fennolor.logic.sbxapplogic.Log.d(TAG, "[mBroadcastListener] recv ACTION_MALCOLM_PROFILE_DATA_V2_UPDATED.");
                    Bundle bundle = intent.getBundleExtra("BUNDLE_EXTRA");
                    ArrayList<Object> data = (ArrayList<Object>) bundle.getSerializable("DATA");
                    int mMode = (Integer) data.get(0);
                    int mCrystalizerMode = (Integer) data.get(1);
                    int mCrystalizerStatus = (Integer) data.get(2);
                    int mSVMPlusMode = (Integer) data.get(3);
                    int mDialogPlusMode = (Integer) data.get(4);
                    int mEqualizerArrSize = (Integer) data.get(5);
                    int[] mEqualizerMode = null;
                    int[] mEqualizerValues = null;
                    float[] mCustomEqualizerValues = null;
                    if (mEqualizerArrSize > 0) {
                        mEqualizerMode = (int[]) data.get(6);
                    }
                    if (mEqualizerArrSize > 0) {
                        mEqualizerValues = (int[]) data.get(7);
                    }
                    if (mEqualizerArrSize > 0) {
                        mCustomEqualizerValues = (float[]) data.get(8);
                    }
                } else if (ACTION.equals("com.fennolor.logic.sbxapplogic.action.REFRESH_EFFECT_DATA")) {
                    // Effect data changed, so pages are rebuilt to show the new values, keeping
                    // the selected tab.
                    com.fennolor.logic.sbxapplogic.Log.d(TAG, "[mBroadcastListener] recv ACTION_REFRESH_EFFECT_DATA.");
                    viewPager.setAdapter(adapter);
                    if (mCurrentPosition != -1)
                        viewPager.setCurrentItem(mCurrentPosition);

                } else if (ACTION.equals("com.fennolor.logic.sbxapplogic.action.REFRESH_OUTPUT_TARGET")) {
                    // A new output target changes ACTIVE_OUTPUT_SOURCE_MASK, which every page
                    // query uses, so the pages are rebuilt.
                    com.fennolor.logic.sbxapplogic.Log.d(TAG, "[mBroadcastListener] recv ACTION_REFRESH_OUTPUT_TARGET.");
                    viewPager.setAdapter(adapter);
                    if (mCurrentPosition != -1)
                        viewPager.setCurrentItem(mCurrentPosition);

                } else if (ACTION.equals("com.fennolor.logic.sbxapplogic.action.REFRESH_MALCOLM_ACTIVE_PROFILE")) {
                    // With no profile there is no slot to compare, so the broadcast is ignored.
                    if (mSbxSoundExpProfile == null)
                        return;

                    // Leaves the screen only when the device reports a real active index that
                    // differs from this profile's slot. For example, showing slot 2 while the
                    // device reports 3 goes back; a report of -1 or 2 keeps the screen.
                    if (mDevice.MALCOLM_ACTIVE_PROFILE_INDEX != -1 && mDevice.MALCOLM_ACTIVE_PROFILE_INDEX != mSbxSoundExpProfile.getSlotIndex()) {
                        MainActivity.goBack(getActivity());
                    }
                }
            } catch (Exception e) {
                // Any parse or view error is only printed, so one bad broadcast does not stop
                // later ones.
                e.printStackTrace();
            }
        }
    };

    /**
     * Empty public constructor, which the framework needs to re-create the fragment; the state
     * comes from the arguments instead.
     */
    public ProfileDetailFragment() {
    }

    /**
     * Inflates the layout and caches the device manager, device and application context. The
     * application context registers the receiver in onResume, so registration is not tied to the
     * activity instance.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(
                R.layout.fragment_profile_detail, container, false);
        mDeviceManager = AppServices.getInstance().getDeviceManager();
        mDevice = mDeviceManager.getDevice();
        mContext = getActivity().getApplicationContext();
        return view;
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The header, tab strip and pager are looked up from the view inflated in onCreateView, so
        // this must run after onCreateView.
        final ScrollableLayout mScrollableLayout = (ScrollableLayout) getView().findViewById(R.id.scrollable_layout);
        final SampleHeaderView header = (SampleHeaderView) getView().findViewById(R.id.header);
        final PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) getView().findViewById(R.id.pager_tab_strip);
        viewPager = (ViewPagerChild) getView().findViewById(R.id.view_pager);
        // Items and adapter are made before the arguments are read; the providers only read the
        // profile and managers later, when the pager builds each page.
        items = viewPagerItems(getActivity());
        adapter = new Adapter(items);
        mSbxSoundExpProfile = new SbxSoundExpProfile();
        // Without arguments, the method stops here: no managers, no pager adapter, no listeners
        // and no options menu.
        if (getArguments() != null) {
            // getParcelable returns null when the key is missing, so the placeholder profile above
            // is then replaced by null, and the null checks below skip the header and settings
            // setup.
            mSbxSoundExpProfile = getArguments().getParcelable("profile_name");
            mBassTrebleInfo = getArguments().getParcelable("profile_basstrebleinfo");
            mSbxSoundExpProfileManager = SbxSoundExpProfileManager.getInstance(mDeviceManager, getActivity());

            mSbxSoundExpProfileSettingsManager = (SbxSoundExpProfileSettingsManager) mSbxSoundExpProfileManager.getAssistantManager(SbxSoundExpProfileManager.ManagerType.SOUND_SETTINGS);
            mSampleHeaderView = new SampleHeaderView(getActivity());
            if (mSbxSoundExpProfile != null) {
                mSampleHeaderView.setTextView(mSbxSoundExpProfile);
            }
            // Asks for the LED state installed for this profile's slot and loads the voice
            // presets, both only when a profile and settings manager exist.
            if (mSbxSoundExpProfileSettingsManager != null && mSbxSoundExpProfile != null) {
                /* Lighting Section */
                mSbxSoundExpProfileSettingsManager.queryInstalledProfileLED(mSbxSoundExpProfile.getSlotIndex());

                sbxProfileVoiceSettingsArrayList = mSbxSoundExpProfileSettingsManager.getAllVoicePreset();
            }

            // The constructor reads all lighting presets from the settings manager set above, and
            // the lighting page reuses this one instance.
            mLightingMotionRecylerAdapter = new RecyclerViewAdapter(mContext);
            Item item = items.get(0);
            // Screen size and orientation must be known before initializeDataSource computes tab
            // widths.
            updateOrientation();
            // Attaching the adapter here is what first calls the providers, now that the profile
            // and managers are set.
            viewPager.setAdapter(adapter);

            // Helper that finds the pager's visible page; both scroll callbacks below ask it on
            // each call rather than caching a view.
            final ViewPagerUtils.CurrentView currentView = ViewPagerUtils.currentView(viewPager);
            // The scrollable layout may scroll the current page in a direction only when a visible
            // page exists and can still scroll that way itself.
            mScrollableLayout.setCanScrollVerticallyDelegate(new CanScrollVerticallyDelegate() {
                @Override
                public boolean canScrollVertically(int direction) {
                    View currentView2 = currentView.currentView();
                    return currentView2 != null && currentView2.canScrollVertically(direction);
                }
            });
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageScrolled(final int position, float v, int i2) {

                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }

                @Override
                public void onPageSelected(final int position) {

                }
            });
            mScrollableLayout.addOnScrollChangedListener(new OnScrollChangedListener() {
                @Override
                public void onScrollChanged(int y, int oldY, int maxY) {

                }
            });

            // Passes leftover fling distance to the visible page. The cast assumes that page's
            // view is a RecyclerView.
            mScrollableLayout.setOnFlingOverListener(new OnFlingOverListener() {
                @Override
                public void onFlingOver(int y, long duration) {
                    View currentView2 = currentView.currentView();
                    if (currentView2 != null) {
                        ((RecyclerView) currentView2).smoothScrollBy(0, y);
                    }
                }
            });
            // Sets the offscreen limit, tab widths and pager margin, and links the tab strip to
            // the pager.
            initializeDataSource(viewPager, tabs, items);

            // Tab strip selections are recorded in mCurrentPosition so refreshes can restore the
            // tab.
            tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    mCurrentPosition = position;

                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

            // The toolbar menu is cached only if onCreate found the now-playing toolbar in the
            // activity.
            if (mNowPlayingToolbar != null) {
                mNowPlayingToolbarMenu = mNowPlayingToolbar.getMenu();
            }
            // Asks the host to call onCreateOptionsMenu and onPrepareOptionsMenu for this
            // fragment.
            setHasOptionsMenu(true);
        }
    }

    /**
     * Stops broadcast handling while not in the foreground and clears this screen's items from the
     * shared toolbar menu.
     */
    @Override
    public void onPause() {
        super.onPause();

        // The flag check keeps the receiver from being unregistered twice, which would throw.
        if (mIsBroadcastListenerRegistered) {
            mContext.unregisterReceiver(mBroadcastListener);
            mIsBroadcastListenerRegistered = false;
        }
        if (mNowPlayingToolbarMenu != null) {
            mNowPlayingToolbarMenu.clear();
        }
    }

    /**
     * Registers the receiver for the five actions it handles, so updates are only processed while
     * resumed; the flag blocks a second registration.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (!mIsBroadcastListenerRegistered) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.fennolor.logic.sbxapplogic.action.REFRESH_REFRESH_LEDCONTROL");
            intentFilter.addAction("com.fennolor.logic.sbxapplogic.action.ACTION_MALCOLM_PROFILE_DATA_V2_UPDATED");
            intentFilter.addAction("com.fennolor.logic.sbxapplogic.action.REFRESH_OUTPUT_TARGET");
            intentFilter.addAction("com.fennolor.logic.sbxapplogic.action.REFRESH_EFFECT_DATA");
            intentFilter.addAction("com.fennolor.logic.sbxapplogic.action.REFRESH_MALCOLM_ACTIVE_PROFILE");
            mContext.registerReceiver(mBroadcastListener, intentFilter);
            mIsBroadcastListenerRegistered = true;
        }
    }

    /**
     * Looks up the activity's now-playing toolbar and sliding panel by id. Either may be null if
     * the activity layout lacks them, and later code checks both.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mNowPlayingToolbar = (Toolbar) getActivity().findViewById(R.id.nowplaying_toolbar);
        mNowPlayingSlidingLayout =
                ((SlidingUpPanelLayout) getActivity().findViewById(R.id.sliding_layout));
    }

    /**
     * Records the orientation and the screen size in pixels. On API 13 and above, when the
     * configuration gives positive dp sizes, it converts those to pixels rounded to nearest; e.g.
     * 411 dp at density 2.625 is 1078.875, plus 0.5 gives 1079.
     */
    private void updateOrientation() {

        Configuration config = getContext().getResources().getConfiguration();

        // An unchanged orientation is only logged; the sizes are still recomputed below.
        if (mOrientation == config.orientation) {
            com.fennolor.logic.sbxapplogic.Log.d(TAG, "[updateOrientation] unchanged.");
        }

        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        int realWidth = metrics.widthPixels;
        int realHeight = metrics.heightPixels;

        // Both branches store the same metrics; only the recorded orientation differs.
        if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            com.fennolor.logic.sbxapplogic.Log.v(TAG, "[updateOrientation] LANDSCAPE.");
            mOrientation = Configuration.ORIENTATION_LANDSCAPE;
            mScreenHeight = realHeight;
            mScreenWidth = realWidth;
        } else {
            com.fennolor.logic.sbxapplogic.Log.v(TAG, "[updateOrientation] PORTRAIT.");
            mOrientation = Configuration.ORIENTATION_PORTRAIT;
            mScreenHeight = realHeight;
            mScreenWidth = realWidth;
        }

        if (Build.VERSION.SDK_INT >= 13) {

            if (config.screenWidthDp > 0 && config.screenHeightDp > 0) {
                mScreenWidth = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        config.screenWidthDp, metrics) + 0.5f);
                mScreenHeight = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        config.screenHeightDp, metrics) + 0.5f);

                com.fennolor.logic.sbxapplogic.Log.d(TAG, "[updateOrientation] sw" + config.smallestScreenWidthDp + " "
                        + config.screenWidthDp + "x" + config.screenHeightDp);
            }
        }
    }

    /**
     * Clears both candidate menus, then inflates the detail menu into the now-playing toolbar when
     * the panel is expanded or anchored, or into the fragment menu otherwise. Toolbar clicks are
     * then routed to onMenuItemClick.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if (mNowPlayingToolbarMenu != null) {
            mNowPlayingToolbarMenu.clear();
        }
        if (menu != null) {
            menu.clear();
        }
        try {
            if ((mNowPlayingSlidingLayout != null)
                    && (mNowPlayingSlidingLayout.getPanelState()
                    == SlidingUpPanelLayout.PanelState.EXPANDED
                    || mNowPlayingSlidingLayout.getPanelState()
                    == SlidingUpPanelLayout.PanelState.ANCHORED)) {
                // Inflating into the toolbar needs the toolbar and its cached menu; if either is
                // missing, no menu is shown while the panel is open.
                if ((mNowPlayingToolbar != null) && (mNowPlayingToolbarMenu != null)) {
                    mNowPlayingToolbar.inflateMenu(R.menu.sbx_profile_detail_menu);
                    setMenuIcon(mNowPlayingToolbarMenu);
                    mNowPlayingToolbar.setOnMenuItemClickListener(this);
                }
            } else {
                if (menu != null) {
                    inflater.inflate(R.menu.sbx_profile_detail_menu, menu);
                    setMenuIcon(menu);
                }
            }
        } catch (Exception e) {
            Log.d(TAG, e.getMessage());
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Uses reflection to call setOptionalIconsVisible(true) on MenuBuilder menus so item icons
     * appear. Other menu classes are left alone; a missing method is logged, and any other
     * reflection failure is rethrown as a RuntimeException.
     */
    private void setMenuIcon(Menu menu) {
        if (menu.getClass().getSimpleName().equals("MenuBuilder")) {
            try {
                Method m = menu.getClass().getDeclaredMethod("setOptionalIconsVisible", Boolean.TYPE);
                m.setAccessible(true);
                m.invoke(menu, true);
            } catch (NoSuchMethodException e) {
                Log.e("TAG", "onMenuOpened", e);
            } catch (Exception exp) {
                throw new RuntimeException(exp);
            }
        }
    }

    /**
     * Finds delete and reset in whichever menu onCreateOptionsMenu filled. Custom profiles show
     * delete only; default profiles show reset only; other types, or a missing item, keep the
     * inflated visibility.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        Log.d(TAG, "[onPrepareOptionsMenu]");
        super.onPrepareOptionsMenu(menu);
        MenuItem delete_menu = null, reset_menu = null;

        try {
            if ((mNowPlayingSlidingLayout != null)
                    && (mNowPlayingSlidingLayout.getPanelState()
                    == SlidingUpPanelLayout.PanelState.EXPANDED
                    || mNowPlayingSlidingLayout.getPanelState()
                    == SlidingUpPanelLayout.PanelState.ANCHORED)) {
                if (mNowPlayingToolbarMenu != null) {
                    delete_menu = mNowPlayingToolbarMenu.findItem(R.id.delete);
                    reset_menu = mNowPlayingToolbarMenu.findItem(R.id.reset);
                }
            } else {
                if (menu != null) {
                    super.onPrepareOptionsMenu(menu);
                    delete_menu = menu.findItem(R.id.delete);
                    reset_menu = menu.findItem(R.id.reset);
                }
            }
        } catch (Exception e) {
            Log.d(TAG, e.getMessage());
        }

        if ((delete_menu != null) && (reset_menu != null)) {
            // This line reads mSbxSoundExpProfile's type, so it needs a profile set by
            // onActivityCreated.
            if (mSbxSoundExpProfile.getType().equals(SbxSoundExpProfile.Type.CUSTOM)) {
                delete_menu.setVisible(true);
                reset_menu.setVisible(false);
            } else if (mSbxSoundExpProfile.getType().equals(SbxSoundExpProfile.Type.DEFAULT)) {
                delete_menu.setVisible(false);
                reset_menu.setVisible(true);
            }
        }
    }

    /**
     * Toolbar menu clicks go straight to onMenuClick, without the device connection check used in
     * onOptionsItemSelected, and are always reported as handled.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        onMenuClick(item);
        return true;
    }

    /**
     * Runs the delete or reset action for a menu item; other ids do nothing.
     */
    private void onMenuClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.delete: {
                // Delete removes the profile by name, removes it from the stored preferences, then
                // leaves the screen. The name is read before goBack, while the profile is still
                // held.
                mSbxSoundExpProfileManager.performOperation(SbxSoundExpProfile.Operation.REMOVE, mSbxSoundExpProfile.getName());
                Log.d(TAG, "profile deleted: " + mSbxSoundExpProfile.getName());
                removeDeletedCustomProfilefromSP(mSbxSoundExpProfile.getName());
                MainActivity.goBack(getActivity());
            }
            break;
            case R.id.reset: {
                // Reset asks for confirmation first. Custom profiles show their short name as is,
                // while default profiles pass it through Utils.getOriginalString.
                AlertDialog.Builder mResetAlertDialog = new AlertDialog.Builder(getActivity(), R.style.DialogTheme);

                if (mSbxSoundExpProfile.getType().equals(SbxSoundExpProfile.Type.CUSTOM)) {
                    mResetAlertDialog.setTitle(getResources().getString(R.string.reset_profile_title, mSbxSoundExpProfile.getShortName()));
                } else {
                    mResetAlertDialog.setTitle(getResources().getString(R.string.reset_profile_title, Utils.getOriginalString(mSbxSoundExpProfile.getShortName(), mContext)));
                }
                mResetAlertDialog.setMessage(getResources().getString(R.string.reset_profile_message));
                mResetAlertDialog.setCancelable(true);
                mResetAlertDialog.setPositiveButton(
                        getResources().getString(android.R.string.ok),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // On confirm, resets the profile, then sets the voice effect back
                                // to the "Neutral" preset and noise reduction to 1. Each failure
                                // is only printed, so the pages are still rebuilt.
                                mSbxSoundExpProfileManager.resetProfile(mSbxSoundExpProfile);
                                try {
                                    mSbxSoundExpProfileSettingsManager.setVoiceFxSettings(mSbxSoundExpProfile.getName(), Utils.getOriginalString("Neutral", mContext));
                                    mSbxSoundExpProfileSettingsManager.setNoiseReduction(1);
                                } catch (SbxSoundExpProfileSettingsManager.SoundSettingsNotSupportedException e) {
                                    e.printStackTrace();
                                } catch (SbxSoundExpProfileSettingsManager.SoundSettingsValueInvalidException e) {
                                    e.printStackTrace();
                                } catch (SbxSoundExpProfileSettingsManager.ProfileNotFoundException e) {
                                    e.printStackTrace();
                                } catch (NullPointerException e) {
                                    e.printStackTrace();
                                }

                                // Rebuilds the pages so they show the reset values, keeping the
                                // selected tab.
                                viewPager.setAdapter(adapter);
                                if (mCurrentPosition != -1)
                                    viewPager.setCurrentItem(mCurrentPosition);

                            }
                        });
                mResetAlertDialog.setNegativeButton(
                        getResources().getString(android.R.string.cancel),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                mResetAlertDialog.show();


            }
            break;
        }
    }


    /**
     * Menu items act only while a device is connected; otherwise MainActivity.blinkBottomBar is
     * called. The superclass result is returned in both cases.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if ((mDeviceManager != null) && (mDeviceManager.isDeviceConnected())) {
            onMenuClick(item);
        } else {
            MainActivity.blinkBottomBar(getActivity());
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Keeps every page alive, sizes the tabs to share the pager width, shows the tab strip and
     * places the pager below a 48 dp top margin. A null pager returns at once.
     */
    private void initializeDataSource(final ViewPager viewPager, final PagerSlidingTabStrip pagerSlidingTabStrip, final List<Item> fytItems) {
        if (viewPager == null) {
            return;
        }
        // With three items the offscreen limit is 3, so no page is destroyed while swiping; pages
        // are only rebuilt when the adapter is set again.
        int offscreenPageLimit = fytItems.size();
        viewPager.setOffscreenPageLimit(offscreenPageLimit);
        if (pagerSlidingTabStrip != null) {
            viewPager.getWidth();
            int pagerWidth;
            // In landscape the pager is taken as two thirds of the screen width. For example, 1920
            // px gives 1280; on a tablet that drops to 768, and with three tabs each tab's minimum
            // width is 256 px, using integer division.
            if (mOrientation == Configuration.ORIENTATION_LANDSCAPE)
                pagerWidth = mScreenWidth * 2 / 3;
            else
                pagerWidth = mScreenWidth;
            // A zero width, when updateOrientation never set it, skips the minimum width and keeps
            // the tab strip's default.
            if (pagerWidth > 0) {
                pagerWidth = (LAYOUT_TABLET_LANDSCAPE || LAYOUT_TABLET_PORTRAIT) ? pagerWidth * 3 / 5 : pagerWidth;//Set tab width for tablet
                int value = pagerWidth * 1 / fytItems.size();
                pagerSlidingTabStrip.setTabMinWidth(value);
            }
            pagerSlidingTabStrip.setViewPager(viewPager);
        }

        if (pagerSlidingTabStrip != null) {
            pagerSlidingTabStrip.setVisibility(View.VISIBLE);
        }
        if (pagerSlidingTabStrip != null) {
            pagerSlidingTabStrip.setVisibility(View.VISIBLE);
        }

        // New FrameLayout parameters replace the pager's own: width wraps content, height fills
        // the parent, top margin 48 dp.
        FrameLayout.LayoutParams params;

            params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT);
            // Utils.mMetrics is filled from the resources when null, ahead of the Utils.DIP
            // conversion.
            if (com.fennolor.logic.sbxapplogic.Utils.mMetrics == null) {
                com.fennolor.logic.sbxapplogic.Utils.mMetrics = getResources().getDisplayMetrics();
            }
            params.topMargin = (int) com.fennolor.logic.sbxapplogic.Utils.DIP(48.0F);

        viewPager.setLayoutParams(params);
    }

    /**
     * Removes a deleted profile from the stored preferences, passing the last selected-profile
     * count read just before.
     */
    private void removeDeletedCustomProfilefromSP(String selectedProfileName) {
        int mSelectedProfileCount = PreferencesUtils.getLastSelectedSbxProfileCount(getActivity());
        PreferencesUtils.removeSbxProfile(getActivity(), selectedProfileName, mSelectedProfileCount);
        Log.d(TAG, "removeSelectedProfilefromSP : " + selectedProfileName);
    }

    /**
     * Builds the three tab descriptors. Each provider inflates its page and reads the current
     * settings only when the adapter asks for it, so a rebuild always shows fresh values.
     */
    private List<Item> viewPagerItems(final Context context) {
        ViewProvider viewProvider = new ViewProvider() {
            final LayoutInflater inflater = LayoutInflater.from(context);

            @Override
            public View provide(ViewGroup container) {
                View view = inflater.inflate(R.layout.view_sound_tab, container, false);
                LinearLayout mEqOption = (LinearLayout) view.findViewById(R.id.profile_detail_eq_option);
                LinearLayout mImmersionOption = (LinearLayout) view.findViewById(R.id.profile_detail_immersion_option);
                LinearLayout mCrystalizerOption = (LinearLayout) view.findViewById(R.id.profile_detail_crystalizer_option);
                LinearLayout mSmartVolOption = (LinearLayout) view.findViewById(R.id.profile_detail_smart_vol_option);
                LinearLayout mDialogPlusOption = (LinearLayout) view.findViewById(R.id.profile_detail_dialog_plus_option);
                LinearLayout mDolbyOption = (LinearLayout) view.findViewById(R.id.profile_detail_dolby_option);

                // Equalizer label: when equalizer settings exist, a disabled effect shows "off"
                // and an enabled one shows the string resource named by the preset. Otherwise the
                // stored value is read as an EQPreset index and its tag is shown.
                try {
                    // eq
                    int mEqValue = 0;
                    TextView mEqValueView = (TextView) view.findViewById(R.id.profile_detail_eq_value);
                    SbxSoundExpProfileSettings mEqSoundSettings = mSbxSoundExpProfileSettingsManager.getSoundSettings(
                            mSbxSoundExpProfile.getName(),
                            SbxSoundExpProfileSettings.SbxSoundSettingType.EQUALIZER,
                            (int) mDevice.ACTIVE_OUTPUT_SOURCE_MASK);
                    SbxSoundProfileEqualizerSettings mSbxSoundProfileEqualizerSettings = mEqSoundSettings.getSbxSoundProfileEqualizerSettings();
                    if (mSbxSoundProfileEqualizerSettings != null) {
                        // getIdentifier returns 0 when no string resource has that name, and
                        // getString(0) then throws Resources.NotFoundException, which the catch
                        // below absorbs, leaving the label as inflated.
                        int resID = getResources().getIdentifier(mEqSoundSettings.getSbxSoundProfileEqualizerSettings().getPresetName(), "string", getActivity().getPackageName());
                        if (!mEqSoundSettings.isEnable()) {
                            mEqValue = 0;
                            mEqValueView.setText(getResources().getString(R.string.off));
                        } else {
                            mEqValue = resID;
                            mEqValueView.setText(getResources().getString(mEqValue));
                        }
                    } else {
                        mEqValue = (int) mEqSoundSettings.getValue();
                        mEqValueView.setText(Utils.getOriginalString((SbxSoundProfileEqualizerSettings.EQPreset.getEnum(mEqValue).getTag()), mContext));

                    }
                } catch (SbxSoundExpProfileSettingsManager.SoundSettingsNotSupportedException e) {
                    e.printStackTrace();
                } catch (SbxSoundExpProfileSettingsManager.ProfileNotFoundException e) {
                    e.printStackTrace();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                }

                try {
                    // surround
                    TextView mSurroundValueView = (TextView) view.findViewById(R.id.profile_detail_immersion_value);
                    SbxSoundExpProfileSettings mSurroundSoundSettings = mSbxSoundExpProfileSettingsManager.getSoundSettings(
                            mSbxSoundExpProfile.getName(),
                            SbxSoundExpProfileSettings.SbxSoundSettingType.IMMERSION_MODE,
                            (int) mDevice.ACTIVE_OUTPUT_SOURCE_MASK);
                    // Shows the description of the first multi-mode option whose value exactly
                    // equals the stored value. With no match the label stays as inflated.
                    for (SbxSoundExpProfileSettingsMultiMode multi : mSurroundSoundSettings.getMultiModeValues()) {
                        if (mSurroundSoundSettings.getValue() == multi.getValue()) {
                            int resID = getResources().getIdentifier(multi.getDescription(), "string", getActivity().getPackageName());
                            mSurroundValueView.setText(getResources().getString(resID));
                            break;
                        }
                    }

                    // crystalizer
                    TextView mCrystalizerValueView = (TextView) view.findViewById(R.id.profile_detail_crystalizer_value);
                    SbxSoundExpProfileSettings mCrystalizerSoundSettings = mSbxSoundExpProfileSettingsManager.getSoundSettings(
                            mSbxSoundExpProfile.getName(),
                            SbxSoundExpProfileSettings.SbxSoundSettingType.CRYSTALIZER,
                            (int) mDevice.ACTIVE_OUTPUT_SOURCE_MASK);
                    if (mCrystalizerSoundSettings != null) {
                        // Crystalizer strength is stored as a fraction and shown as a truncated
                        // percentage, e.g. 0.755 gives 75.
                        float value = mCrystalizerSoundSettings.getValue();
                        int valueInt = (int) (value * 100);

                        SbxSoundExpProfileSettings mCrystalizerEnableSoundSettings = mSbxSoundExpProfileSettingsManager.getSoundSettings(
                                mSbxSoundExpProfile.getName(),
                                SbxSoundExpProfileSettings.SbxSoundSettingType.CRYSTALIZER_ENABLE,
                                (int) mDevice.ACTIVE_OUTPUT_SOURCE_MASK);

                        if (mCrystalizerEnableSoundSettings != null) {
                            // The percentage only shows when the separate enable setting is
                            // exactly 1.0; any other value shows "off", and a missing enable
                            // setting leaves the label untouched.
                            if (mCrystalizerEnableSoundSettings.getValue() == 1.0F) {
                                mCrystalizerValueView.setText(String.valueOf(valueInt));
                            } else {
                                mCrystalizerValueView.setText(getResources().getString(R.string.off));
                            }
                        }
                    }

                    // smart vol
                    TextView mSmartVolValueView = (TextView) view.findViewById(R.id.profile_detail_smart_vol_value);
                    SbxSoundExpProfileSettings mSmartVolSoundSettings = mSbxSoundExpProfileSettingsManager.getSoundSettings(
                            mSbxSoundExpProfile.getName(),
                            SbxSoundExpProfileSettings.SbxSoundSettingType.SVMPLUS_MODE,
                            (int) mDevice.ACTIVE_OUTPUT_SOURCE_MASK);
                    // Smart volume label, chosen by the same first-exact-match rule as surround.
                    for (SbxSoundExpProfileSettingsMultiMode multi : mSmartVolSoundSettings.getMultiModeValues()) {
                        if (mSmartVolSoundSettings.getValue() == multi.getValue()) {
                            int resID = getResources().getIdentifier(multi.getDescription(), "string", getActivity().getPackageName());
                            mSmartVolValueView.setText(getResources().getString(resID));
                            break;
                        }
                    }

                    // dialog plus
                    TextView mDialogPlusValueView = (TextView) view.findViewById(R.id.profile_detail_dialog_plus_value);
                    SbxSoundExpProfileSettings mDialogPlusSoundSettings = mSbxSoundExpProfileSettingsManager.getSoundSettings(
                            mSbxSoundExpProfile.getName(),
                            SbxSoundExpProfileSettings.SbxSoundSettingType.DIALOGPLUS_MODE,
                            (int) mDevice.ACTIVE_OUTPUT_SOURCE_MASK);
                    // Dialog plus label, chosen by the same first-exact-match rule.
                    for (SbxSoundExpProfileSettingsMultiMode multi : mDialogPlusSoundSettings.getMultiModeValues()) {
                        if (mDialogPlusSoundSettings.getValue() == multi.getValue()) {
                            int resID = getResources().getIdentifier(multi.getDescription(), "string", getActivity().getPackageName());
                            mDialogPlusValueView.setText(getResources().getString(resID));
                            break;
                        }
                    }

                    // dolby
                    TextView mDolbyValueView = (TextView) view.findViewById(R.id.profile_detail_dolby_value);
                    // Decoder label, chosen by the same first-exact-match rule.
                    SbxSoundExpProfileSettings mDolbySoundSettings = mSbxSoundExpProfileSettingsManager.getSoundSettings(
                            mSbxSoundExpProfile.getName(),
                            SbxSoundExpProfileSettings.SbxSoundSettingType.DOLBY,
                            (int) mDevice.ACTIVE_OUTPUT_SOURCE_MASK);
                    for (SbxSoundExpProfileSettingsMultiMode multi : mDolbySoundSettings.getMultiModeValues()) {
                        if (mDolbySoundSettings.getValue() == multi.getValue()) {
                            int resID = getResources().getIdentifier(multi.getDescription(), "string", getActivity().getPackageName());
                            mDolbyValueView.setText(getResources().getString(resID));
                            break;
                        }
                    }
                } catch (SbxSoundExpProfileSettingsManager.SoundSettingsNotSupportedException e) {
                    e.printStackTrace();
                } catch (SbxSoundExpProfileSettingsManager.ProfileNotFoundException e) {
                    e.printStackTrace();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                }

                // The equalizer row passes the profile and bass/treble info to a new
                // EqualizerFragment on each click. With no bass/treble info the click does
                // nothing.
                mEqOption.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle2 = new Bundle();
                        bundle2.putParcelable("profile_name", mSbxSoundExpProfile);
                        bundle2.putParcelable("profile_basstrebleinfo", mBassTrebleInfo);
                        if (mBassTrebleInfo != null) {
                            EqualizerFragment EqFragment = new EqualizerFragment();
                            EqFragment.setArguments(bundle2);
                            MainActivity.pushFragment(getActivity(), -1, EqFragment, EqualizerFragment.class.getName(), getString(R.string.eq));
                        }
                    }
                });

                // dolby
                Bundle bundle2 = new Bundle();
                // The decoder screen's bundle holds a copy of the settings taken when this page is
                // built. If the query throws, the bundle has no settings key but the row still
                // opens the fragment.
                bundle2.putParcelable("profile_name", mSbxSoundExpProfile);
                SbxSoundExpProfileSettings mSoundSettings;
                try {
                    mSoundSettings = mSbxSoundExpProfileSettingsManager.getSoundSettings(
                            mSbxSoundExpProfile.getName(),
                            SbxSoundExpProfileSettings.SbxSoundSettingType.DOLBY,
                            (int) mDevice.ACTIVE_OUTPUT_SOURCE_MASK);
                    bundle2.putParcelable("profile_dolby_settings", mSoundSettings);
                } catch (SbxSoundExpProfileSettingsManager.SoundSettingsNotSupportedException e) {
                    e.printStackTrace();
                } catch (SbxSoundExpProfileSettingsManager.ProfileNotFoundException e) {
                    e.printStackTrace();
                }

                // One decoder fragment instance is made per page build and pushed on every click
                // of this row.
                final DolbyDecoderFragment mDolbyFragment = new DolbyDecoderFragment();
                mDolbyFragment.setArguments(bundle2);

                mDolbyOption.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MainActivity.pushFragment(getActivity(), -1, mDolbyFragment, DolbyDecoderFragment.class.getName(), getString(R.string.avenger_dolby));
                    }
                });

                try {
                    // One fragment instance serves four rows, each choosing its tab through
                    // setViewPagerPage before the push. Its bundle holds the five settings as read
                    // when this page was built.
                    final ProStudioV2AvengerFragment mProStudioV2AvengerFragment = new ProStudioV2AvengerFragment();
                    Bundle bundle3 = new Bundle();
                    bundle3.putParcelable("profile_name", mSbxSoundExpProfile);
                    bundle3.putParcelable("profile_setting_surround", mSbxSoundExpProfileSettingsManager.getSoundSettings(
                            mSbxSoundExpProfile.getName(),
                            SbxSoundExpProfileSettings.SbxSoundSettingType.IMMERSION_MODE,
                            (int) mDevice.ACTIVE_OUTPUT_SOURCE_MASK));
                    bundle3.putParcelable("profile_setting_crystalizer", mSbxSoundExpProfileSettingsManager.getSoundSettings(
                            mSbxSoundExpProfile.getName(),
                            SbxSoundExpProfileSettings.SbxSoundSettingType.CRYSTALIZER,
                            (int) mDevice.ACTIVE_OUTPUT_SOURCE_MASK));
                    bundle3.putParcelable("profile_setting_crystalizer_enable", mSbxSoundExpProfileSettingsManager.getSoundSettings(
                            mSbxSoundExpProfile.getName(),
                            SbxSoundExpProfileSettings.SbxSoundSettingType.CRYSTALIZER_ENABLE,
                            (int) mDevice.ACTIVE_OUTPUT_SOURCE_MASK));
                    bundle3.putParcelable("profile_setting_svm", mSbxSoundExpProfileSettingsManager.getSoundSettings(
                            mSbxSoundExpProfile.getName(),
                            SbxSoundExpProfileSettings.SbxSoundSettingType.SVMPLUS_MODE,
                            (int) mDevice.ACTIVE_OUTPUT_SOURCE_MASK));
                    bundle3.putParcelable("profile_setting_dialog_plus", mSbxSoundExpProfileSettingsManager.getSoundSettings(
                            mSbxSoundExpProfile.getName(),
                            SbxSoundExpProfileSettings.SbxSoundSettingType.DIALOGPLUS_MODE,
                            (int) mDevice.ACTIVE_OUTPUT_SOURCE_MASK));
                    mProStudioV2AvengerFragment.setArguments(bundle3);
                    // immersion
                    mImmersionOption.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MainActivity.pushFragment(getActivity(), -1, mProStudioV2AvengerFragment.setViewPagerPage(ProStudioV2AvengerFragment.TAB_SURROUND), ProStudioV2AvengerFragment.class.getName(), getString(R.string.avenger_surround));
                        }
                    });
                    // crystalizer
                    mCrystalizerOption.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MainActivity.pushFragment(getActivity(), -1, mProStudioV2AvengerFragment.setViewPagerPage(ProStudioV2AvengerFragment.TAB_CRYSTALIZER), ProStudioV2AvengerFragment.class.getName(), getString(R.string.avenger_crystalizer));
                        }
                    });
                    // smart vol
                    mSmartVolOption.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MainActivity.pushFragment(getActivity(), -1, mProStudioV2AvengerFragment.setViewPagerPage(ProStudioV2AvengerFragment.TAB_SMART_VOLUME), ProStudioV2AvengerFragment.class.getName(), getString(R.string.avenger_smart_volume));
                        }
                    });
                    // dialog plus
                    mDialogPlusOption.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MainActivity.pushFragment(getActivity(), -1, mProStudioV2AvengerFragment.setViewPagerPage(ProStudioV2AvengerFragment.TAB_DIALOGPLUS), ProStudioV2AvengerFragment.class.getName(), getString(R.string.avenger_dialog_plus));
                        }
                    });

                } catch (SbxSoundExpProfileSettingsManager.SoundSettingsNotSupportedException e) {
                    e.printStackTrace();
                } catch (SbxSoundExpProfileSettingsManager.ProfileNotFoundException e) {
                    e.printStackTrace();
                }

                return view;
            }
        };
        ViewProvider VoiceGoiftProvider = new ViewProvider() {
            final LayoutInflater inflater = LayoutInflater.from(context);

            @Override
            public View provide(ViewGroup container) {
                // Builds the voice tab: voice morph label, noise reduction switch and a row that
                // opens the voice morph screen.
                View view = inflater.inflate(R.layout.view_voice_tab, container, false);
                ImageView mNoiseSwitchOn = (ImageView) view.findViewById(R.id.noise_reduction_switch_on);
                ImageView mNoiseSwitchOff = (ImageView) view.findViewById(R.id.noise_reduction_switch_off);
                SwitchCompat mEchoSwitch = (SwitchCompat) view.findViewById(R.id.echo_cancellation_switch);

                //Voice value
                LinearLayout mVoiceGoiftView = (LinearLayout) view.findViewById(R.id.voice_morph_view);
                voiceValueTextView = (TextView) view.findViewById(R.id.voice_morph_value);
                // Voice values are read once per page build. When null, the label and switch icons
                // stay as inflated, and the click handlers below do nothing.
                final StoredInstalledProfileVoiceValues mProfileVoiceValues = mSbxSoundExpProfileSettingsManager.getVoiceMorph(mSbxSoundExpProfile.getName(), (int) mDevice.ACTIVE_OUTPUT_SOURCE_MASK);
                if (mProfileVoiceValues != null) {
                    // A stored preset with no name is shown as "Neutral".
                    if (mProfileVoiceValues.getVoicePresetName() != null)
                        voiceValueTextView.setText(Utils.getOriginalString(mProfileVoiceValues.getVoicePresetName(), mContext));
                    else
                        voiceValueTextView.setText(Utils.getOriginalString("Neutral", mContext));

                    // Noise reduction 1 shows the on icon and hides the off icon; any other value
                    // shows the off icon.
                    if (mProfileVoiceValues.getNoiseReduction() == 1) {
                        mNoiseSwitchOn.setVisibility(View.VISIBLE);
                        mNoiseSwitchOff.setVisibility(View.GONE);
                    } else {
                        mNoiseSwitchOff.setVisibility(View.VISIBLE);
                    }
                }

                // Tapping the on icon turns noise reduction off: it sets the device value to 0,
                // saves the voice morph with the same preset and 0, then swaps the icons.
                mNoiseSwitchOn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mProfileVoiceValues != null) {
                            mSbxSoundExpProfileSettingsManager.setNoiseReduction(0);
                            mSbxSoundExpProfileSettingsManager.setVoiceMorph(mProfileVoiceValues.getProfileName(), mProfileVoiceValues.getVoicePresetName(), 0);
                            mNoiseSwitchOff.setVisibility(View.VISIBLE);
                            mNoiseSwitchOn.setVisibility(View.GONE);
                        }
                    }
                });

                // Tapping the off icon turns noise reduction on with value 1, mirroring the
                // handler above.
                mNoiseSwitchOff.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mProfileVoiceValues != null) {
                            mSbxSoundExpProfileSettingsManager.setNoiseReduction(1);
                            mSbxSoundExpProfileSettingsManager.setVoiceMorph(mProfileVoiceValues.getProfileName(), mProfileVoiceValues.getVoicePresetName(), 1);
                            mNoiseSwitchOff.setVisibility(View.GONE);
                            mNoiseSwitchOn.setVisibility(View.VISIBLE);
                        }
                    }
                });

                // The voice morph row uses the shared listener that opens VoiceMorphFragment for
                // this profile.
                mVoiceGoiftView.setOnClickListener(mOnVoiceMorphItemClick);

                return view;
            }
        };
        ViewProvider LigtingProvider = new ViewProvider() {
            final LayoutInflater inflater = LayoutInflater.from(context);

            @Override
            public View provide(ViewGroup container) {
                // Builds the lighting tab: a vertical list of lighting presets and an on/off
                // switch. Its fields are overwritten on each rebuild, and the list row clicks use
                // them.
                View view = inflater.inflate(R.layout.view_ligting_tab, container, false);

                mLigtingOn = (ImageView) view.findViewById(R.id.ligting_switch_on);
                mLigtingOff = (ImageView) view.findViewById(R.id.ligting_switch_off);

                mLightingMotionRecyler = (RecyclerView) view.findViewById(R.id.lighting_motion_recycler);
                LinearLayoutManager recylerMenuManager = new LinearLayoutManager(getActivity());
                recylerMenuManager.setOrientation(LinearLayoutManager.VERTICAL);
                mLightingMotionRecyler.setLayoutManager(recylerMenuManager);
                // Reuses the one adapter made in onActivityCreated, so a page rebuild keeps the
                // row selection.
                mLightingMotionRecyler.setAdapter(mLightingMotionRecylerAdapter);

                // A lighting flag of 0 shows the off icon; any other value shows the on icon.
                if (mSbxSoundExpProfile.getIsLightingOn() == 0) {
                    mLigtingOn.setVisibility(View.GONE);
                    mLigtingOff.setVisibility(View.VISIBLE);
                } else {
                    mLigtingOn.setVisibility(View.VISIBLE);
                    mLigtingOff.setVisibility(View.GONE);
                }

                // Turning lighting off sends 0 to the device first, then stores and persists the
                // same flag on the profile, then swaps the icons.
                mLigtingOn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mSbxSoundExpProfileSettingsManager.setLightingEnable(0);
                        mSbxSoundExpProfile.setIsLightingOn(0);
                        mSbxSoundExpProfileManager.updateProfile(mSbxSoundExpProfile);
                        mLigtingOn.setVisibility(View.GONE);
                        mLigtingOff.setVisibility(View.VISIBLE);
                    }
                });

                // Turning lighting on sends 1, stores and persists it, and swaps the icons back.
                mLigtingOff.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mSbxSoundExpProfileSettingsManager.setLightingEnable(1);
                        mSbxSoundExpProfile.setIsLightingOn(1);
                        mSbxSoundExpProfileManager.updateProfile(mSbxSoundExpProfile);
                        mLigtingOn.setVisibility(View.VISIBLE);
                        mLigtingOff.setVisibility(View.GONE);
                    }
                });
                return view;
            }
        };

        // Tab titles are literal strings, and their order fixes each page's pager position.
        final List<Item> list = new ArrayList<Item>();
        list.add(new Item("Sound", viewProvider));
        list.add(new Item("Voice", VoiceGoiftProvider));
        list.add(new Item("Lighting", LigtingProvider));

        return list;
    }

    /**
     * Pager adapter that creates each page from its item's provider. The created view is itself
     * the page key, so the page check is a reference comparison.
     */
    private class Adapter extends PagerAdapter implements PagerSlidingTabStrip.TextTabProvider {
        private final List<Item> mItems;

        private Adapter(final List<Item> items) {
            this.mItems = items;
        }

        @Override
        public int getCount() {
            // A null item list is treated as empty.
            return mItems != null ? mItems.size() : 0;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The provider inflates without attaching, so the view is added to the container here
            // before it is returned as the key.
            final View view = mItems.get(position).viewProvider.provide(container);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only View keys are removed; instantiateItem always returns a View.
            if (object instanceof View) {
                container.removeView((View) object);
            }
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mItems.get(position).title;
        }

        Item getItem(int position) {
            return mItems.get(position);
        }

        /**
         * Tab title colour: the checked tab uses the accent colour, the others white.
         */
        @Override
        public int getPageTitleColor(int position, boolean isChecked) {
            Log.v(TAG, "[ViewPagerAdapter.getPageTitleColor]");
            if (isChecked)
                return getResources().getColor(R.color.colorAccent);
            else
                return Color.WHITE;
        }


    }

    /**
     * Builds one page's view for a container. The view must not be attached yet, because the
     * adapter adds it.
     */
    private interface ViewProvider {
        View provide(ViewGroup container);
    }

    /**
     * Fixed pairing of a tab title with the provider that builds its page.
     */
    private static class Item {

        final String title;

        final ViewProvider viewProvider;

        private Item(final String title, final ViewProvider viewProvider) {
            this.title = title;
            this.viewProvider = viewProvider;
        }

    }

    /**
     * List of lighting presets. The list is read once at construction, so presets added later do
     * not appear. focusedItem tracks D-pad focus and mPosition the last tapped row, and both drive
     * the row highlight.
     */
    public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> {
        private int mPosition = -1;
        private int focusedItem = -1;
        private ArrayList<SbxLightingProfile> mSbxLightingProfiles = null;
        private Context context;

        public RecyclerViewAdapter(Context context) {
            this.context = context;
            mSbxLightingProfiles = mSbxSoundExpProfileSettingsManager.getAllLigtingSettings();
        }

        @Override
        public void onAttachedToRecyclerView(final RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
            // Handles D-pad up and down on key press only; other keys and key releases are left to
            // the default handling.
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
         * Moves focus by one row when the target stays in range. For example, from -1, down moves
         * to 0 if a preset exists; from 0, up would give -1 and returns false. The old and new
         * rows are rebound and the list scrolls to the new one.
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

        @Override
        public RecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.view_motion_lighting_icon, parent, false);

            return new ViewHolder(view);
        }

        /**
         * Reloads the profile by name before each bind, so the highlight follows the latest stored
         * lighting choice. Any exception is printed and leaves the row as it was.
         */
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            try {
                mSbxSoundExpProfile = mSbxSoundExpProfileManager.getProfile(mSbxSoundExpProfile.getName());
                // Binding only proceeds when presets exist.
                if (mSbxLightingProfiles.size() > 0) {
                    SbxLightingProfile sbxLightingProfile = mSbxLightingProfiles.get(position);
                    if (sbxLightingProfile.getLightingName() != null)
                        holder.mMotionName.setText(Utils.getOriginalString(sbxLightingProfile.getLightingName(), mContext));
                    // The row whose name equals the profile's lighting gets the selected
                    // background and clears focusedItem; every other row gets the normal
                    // background.
                    if (mSbxSoundExpProfile.getLigting() != null) {
                        if (mSbxSoundExpProfile.getLigting().equals(sbxLightingProfile.getLightingName())) {
                            holder.itemView.setBackgroundColor(Color.parseColor("#212124"));
                            focusedItem = -1;
                        } else
                            holder.itemView.setBackgroundColor(Color.parseColor("#18171A"));

                    }

                    // While focusedItem is still at least 0, the highlight instead follows
                    // mPosition, the last tapped row. Because a matching row clears focusedItem,
                    // rows bound after it follow the profile again.
                    if (focusedItem > -1) {
                        if (mPosition == position) {
                            holder.itemView.setBackgroundColor(Color.parseColor("#212124"));
                        } else
                            holder.itemView.setBackgroundColor(Color.parseColor("#18171A"));
                    }

                    Drawable drawable = null;
                    Bitmap bitmap = null;
                    // Null or UNKNOWN modes keep the icon as inflated. Static mode with more than
                    // one group uses the mood icon; every other mode indexes LIGHTING_MOTION_ICONS
                    // by its ordinal.
                    if (sbxLightingProfile.getLEDMode() != null && !sbxLightingProfile.getLEDMode().equals(SbxLightingProfile.LEDMode.UNKNOWN)) {
                        if ((sbxLightingProfile.getNoOfGroups() > 1) &&
                                sbxLightingProfile.getLEDMode().equals(SbxLightingProfile.LEDMode.STATIC)) {
                            holder.mMotionIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_mood_svg));
                            drawable = getResources().getDrawable(R.drawable.ic_mood_svg);
                            if (drawable != null)
                                bitmap = drawableToBitmap(drawable);
                        } else {
                            holder.mMotionIcon.setImageDrawable(getResources().getDrawable(SbxLEDManager.LEDModes.LIGHTING_MOTION_ICONS[sbxLightingProfile.getLEDMode().ordinal()]));
                            drawable = getResources().getDrawable(SbxLEDManager.LEDModes.LIGHTING_MOTION_ICONS[sbxLightingProfile.getLEDMode().ordinal()]);
                            if (drawable != null)
                                bitmap = drawableToBitmap(drawable);
                        }

                        // The icon is redrawn into a mutable ARGB_8888 copy and tinted with
                        // addGradient. Running out of memory leaves the untinted icon set above.
                        if (bitmap != null) {
                            try {
                                Bitmap temporaryBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
                                Canvas canvas = new Canvas(temporaryBitmap);
                                drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                                drawable.draw(canvas);

                                Bitmap gradient = addGradient(temporaryBitmap);
                                holder.mMotionIcon.setImageDrawable(new BitmapDrawable(getResources(), gradient));
                            } catch (OutOfMemoryError E) {
                                //Bitmap is too huge;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();

            }
        }

        /**
         * A BitmapDrawable returns its own bitmap. Other drawables are drawn into a new bitmap at
         * their intrinsic size, and createBitmap throws for drawables that report no intrinsic
         * size, e.g. -1.
         */
        public Bitmap drawableToBitmap(Drawable drawable) {
            if (drawable instanceof BitmapDrawable) {
                return ((BitmapDrawable) drawable).getBitmap();
            }

            Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);

            return bitmap;
        }

        /**
         * Draws the icon, then fills it with a vertical two-colour gradient using SRC_IN. The
         * gradient replaces the colour only where the icon has pixels, and transparent areas stay
         * transparent.
         */
        private Bitmap addGradient(Bitmap originalBitmap) {
            int width = originalBitmap.getWidth();
            int height = originalBitmap.getHeight();
            Bitmap updatedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(updatedBitmap);

            canvas.drawBitmap(originalBitmap, 0, 0, null);
            Paint paint = new Paint();
            LinearGradient shader = new LinearGradient(0, 0, 0, height, 0xff01D9B0,
                    0xff01266C, Shader.TileMode.CLAMP);
            paint.setShader(shader);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawRect(0, 0, width, height, paint);

            return updatedBitmap;
        }

        /**
         * Row count is the preset list size, so the list read in the constructor must not be null.
         */
        @Override
        public int getItemCount() {
            return mSbxLightingProfiles.size();
        }

        /**
         * Row holding a preset icon and name; a tap applies that preset.
         */
        public class ViewHolder extends RecyclerView.ViewHolder
                implements View.OnClickListener {
            public ImageView mMotionIcon;
            public TextView mMotionName;

            public ViewHolder(View view) {
                super(view);
                mMotionIcon = (ImageView) view.findViewById(R.id.image_motion);
                mMotionName = (TextView) view.findViewById(R.id.text_motion);
                view.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {

                // Applies the tapped preset to the device with this profile and 1. The
                // "neutral_profile" preset then shows the lighting off icon; any other preset
                // shows the on icon.
                mSbxSoundExpProfileSettingsManager.setLightingSettings(mSbxLightingProfiles.get(getAdapterPosition()), mSbxSoundExpProfile, 1);

                if (mSbxLightingProfiles.get(getAdapterPosition()).getLightingName().equals("neutral_profile")) {
                    mLigtingOn.setVisibility(View.GONE);
                    mLigtingOff.setVisibility(View.VISIBLE);
                } else {
                    mLigtingOn.setVisibility(View.VISIBLE);
                    mLigtingOff.setVisibility(View.GONE);
                }
                // Records the tapped row as both focus and selection, then rebinds every row. The
                // rebind highlights mPosition unless a row matching the stored lighting clears
                // focusedItem first.
                focusedItem = getLayoutPosition();
                mPosition = focusedItem;
                notifyDataSetChanged();

                // The tapped row gets the selected background right away, without waiting for the
                // rebind.
                itemView.setBackgroundColor(Color.parseColor("#212124"));
            }
        }
    }

    /**
     * Public callback type taking a progress value and an index.
     */
    public interface onSegmentClicked {
        void sendIndex(int progressValue, int index);
    }

    /**
     * Shared voice morph row listener. Each click pushes a new VoiceMorphFragment with the profile
     * as the field holds it at click time.
     */
    private final View.OnClickListener mOnVoiceMorphItemClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Bundle bundle2 = new Bundle();
            bundle2.putParcelable("profile_name", mSbxSoundExpProfile);
            VoiceMorphFragment voiceMorphFragment = new VoiceMorphFragment();
            voiceMorphFragment.setArguments(bundle2);
            MainActivity.pushFragment(getActivity(), -1, voiceMorphFragment, VoiceMorphFragment.class.getName(), getString(R.string.voice_morph));
        }
    };
}
