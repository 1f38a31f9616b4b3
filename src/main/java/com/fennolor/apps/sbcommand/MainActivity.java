package com.fennolor.apps.sbcommand;

import android.animation.AnimatorSet;
import android.app.AlertDialog;
import android.content.Context;
import android.media.AudioManager;
import android.media.Ringtone;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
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
import com.fennolor.libs.database.DeviceRepository;
import com.fennolor.logic.sbxapplogic.JSON.SoftwareFirmwareCompatibilityModel;
import com.fennolor.logic.sbxapplogic.MusicPlaylistItem;
import com.fennolor.logic.sbxapplogic.SbxConnectionManager;
import com.fennolor.logic.sbxapplogic.SbxDevice;
import com.fennolor.logic.sbxapplogic.SbxDeviceManager;
import com.fennolor.logic.sbxapplogic.SoundExperience.SbxSoundExpProfileManager;
import com.fennolor.logic.sbxapplogic.crashlog.CrashLog;
import com.quinny898.library.persistentsearch.SearchBox;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.squareup.picasso.Picasso;
import java.util.ArrayList;
import java.util.Timer;
import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Bundle;
import com.fennolor.apps.sbcommand.SoundExperienceItem.SuperXFIView;
import com.fennolor.apps.superxfimanager.SXFI.Main.SbxSXFIManagerExt;
import com.fennolor.lib.protocolmgr.definitions.DeviceInfoV2;
import com.fennolor.logic.sbxapplogic.BluetoothUtils;
import com.fennolor.logic.sbxapplogic.DeviceUtils;
import com.fennolor.logic.sbxapplogic.WifiUtils;
import com.fennolor.logic.sbxapplogic.crashlog.CrashLogItem;
import com.fennolor.logic.sbxapplogic.vendor.ibluz.BluzRemoteManager;
import com.fennolor.logic.sbxapplogic.vendor.sbx.SbxSppCommandManager;
import java.text.DateFormat;
import java.util.Date;
import java.util.TimeZone;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Base64;
import com.fennolor.apps.sbcommand.DeviceComHelper.MalcolmHelper;
import com.fennolor.lib.protocolmgr.definitions.AudioFilterControl;
import com.fennolor.lib.protocolmgr.definitions.DeviceMode;
import com.fennolor.lib.protocolmgr.definitions.MalcolmProfileInformation;
import com.fennolor.lib.protocolmgr.definitions.SpeakerOutputTarget;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import android.content.ActivityNotFoundException;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.GravityCompat;
import android.support.v7.app.ActionBar;
import android.view.WindowManager;
import com.fennolor.lib.utility.CtUtilityBuildConstants;
import com.fennolor.libs.database.User.UserModel;
import com.fennolor.logic.sbxapplogic.vendor.ibluz.EQDatabaseHelper;
import java.util.Collections;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuInflater;
import com.fennolor.apps.sbcommand.CreativeLogin.UserAccountInfoFragment;
import com.fennolor.apps.sbcommand.CreativeLogin.UserLoginMainFragment;
import com.fennolor.apps.sbcommand.CreativeLogin.UserSignUpEmailFragment;
import com.fennolor.apps.sbcommand.widget.dashboard.RecentFragment;
import android.net.Uri;
import android.view.MenuItem;
import com.fennolor.apps.sbcommand.CreativeLogin.UserAccountMainFragment;
import com.fennolor.apps.superxfimanager.SXFI.View.FragmentSXFITesting;
import android.speech.RecognizerIntent;
import com.fennolor.apps.sbcommand.DeviceComHelper.MixerHelper;
import com.fennolor.apps.superxfimanager.SXFI.Main.SbxSXFIManager;
import com.fennolor.logic.sbxapplogic.MusicLibrary.DeviceSourceDefinition;
import com.quinny898.library.persistentsearch.SearchResult;
import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.content.IntentFilter;
import android.os.Build;
import android.view.Gravity;
import com.fennolor.apps.sbcommand.CreativeLogin.ProductInfoFragment;
import com.fennolor.apps.sbcommand.CreativeLogin.ProductRegistrationFragment;
import com.fennolor.apps.sbcommand.CreativeLogin.ProductsListFragment;
import com.fennolor.apps.sbcommand.CreativeLogin.UserAccountInfoUpdateFragment;
import com.fennolor.apps.sbcommand.CreativeLogin.UserChangePasswordFragment;
import com.fennolor.apps.sbcommand.CreativeLogin.UserForgotPasswordFragment;
import com.fennolor.apps.sbcommand.CreativeLogin.UserForgotPasswordOTPFragment;
import com.fennolor.apps.sbcommand.CreativeLogin.UserSXFILoginFragment;
import com.fennolor.apps.sbcommand.CreativeLogin.UserSignUpDetailFragment;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.media.RingtoneManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.PermissionChecker;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import com.fennolor.apps.sbcommand.widget.EQView;
import com.fennolor.logic.sbxapplogic.SoundExperience.SbxSoundExpProfile;
import com.fennolor.logic.sbxapplogic.effectdata.SoundProfileEffectData;
import java.io.File;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Toast;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.fennolor.lib.utility.CtUtilityLogger;
import com.fennolor.logic.sbxapplogic.JSON.ApplicationUpdateConstant;
import com.fennolor.logic.sbxapplogic.JSON.SoftwareFirmwareCompatibilityVersionHistory;
import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import java.io.StringReader;
import java.util.Iterator;
import java.util.List;
import java.util.TimerTask;

public class MainActivity extends AppCompatActivity implements
        NavigationView.OnNavigationItemSelectedListener,
        AudioManager.OnAudioFocusChangeListener,
        LightingSettingsFragment.onSegmentClicked,
        SampleHeaderView.ProfileDetailInfo,
        UsersManager.UserManagerListener,
        PhotoManager.PhotoListener,
        FragmentCompleteListener,UpdateFirmwareManager.UpdateFirmwareListener {

    /**
     * Same value as the local request code used in requestRuntimePermissions, so a
     * permission-result handler can compare the returned code against this public constant.
     */
    public static final int PERMISSION_REQUEST_CODE = 1111;
    /**
     * Passed to PhotoManager.setImageSize each time the photo manager is set up for the current
     * user, which happens in onCreate, goBack and goHome.
     */
    public static final int IMAGE_SIZE = 100;

    private static final String TAG = "SBCommand.MainActivity";

    // Master volume mute button
    private ImageButton mImgBtnMuteMaster;

    // Microphone volume mute button
    private ImageButton mImgBtnMuteMic;

    /**
     * Written by the tutorial background thread in onCreate from the "firstLaunch" preference,
     * which reads as true until that thread has stored false once.
     */
    private boolean isFirstLaunch;

    // titles
    private String[] mTitle;
    /**
     * Both title arrays get 20 slots in onCreate, one per navigation level. mTitle is indexed by
     * mNavigationLevel and mNowPlayingTitle by mNowPlayingNavigationLevel, so levels 0 to 19 each
     * keep their own title, and going back shows again the title stored for the level returned to.
     */
    private String[] mNowPlayingTitle;

    public static final String ACTION_ANIMATE_BOTTOMBAR = "com.fennolor.apps.sbcommand.action.ANIMATE_BOTTOMBAR";

    public static final String CREATIVE_MAC_ADDRESS = "00:02:3C";

    /**
     * Argument keys for ColorPickerFragment; sendIndex writes the same literal strings instead of
     * these constants, so both spellings must stay equal for the fragment to find its values.
     */
    public static final String DIAL_SEGMENT_INDEX = "DialSegmentIndex";
    public static final String DIAL_SEGMENT_COLOR = "DialSegmentColor";

    /**
     * Read by LongOperation on its background thread: with these defaults, PEQ values are written
     * to the EQ database and voicing values are not.
     */
    private boolean IS_STORING_EQ_TO_DATABASE = true;

    private boolean IS_STORING_VOICING_TO_DATABASE = false;

    /**
     * Static and mutable. While true, onCreate, goBack, goHome and onDestroy set up or release the
     * users and photo managers; while false, mUsersManager stays null and the sign-in drawer page
     * opens no fragment.
     */
    public static boolean IS_USER_LOGIN_SUPPORTED = true;
    /**
     * Starts false and is never assigned in this class, so the first-launch tutorial thread in
     * onCreate runs only if other code sets this to true before the activity is created.
     */
    public static boolean IS_SHOW_TUTORIAL;

    /**
     * Fetched again from AppServices in both onCreate and onResume, and mDevice is taken from it
     * each time. Most methods here dereference both without checks, so they assume onCreate has
     * already run.
     */
    private SbxDeviceManager mDeviceManager = null;
    private SbxDevice mDevice = null;
    private SbxConnectionManager mConnectionManager = null;
    /**
     * Guards registerMainIntentReceiver and unregisterMainIntentReceiver, so a second register or
     * unregister in a row is skipped instead of reaching the platform twice.
     */
    private boolean mIsBroadcastListenerRegistered = false;

    /**
     * Set to this activity in onCreate and cleared in onDestroy. The crash-log branch casts it to
     * Activity, and preference helpers receive it, so they rely on it still being set.
     */
    private Context mContext = null;
    /**
     * Replaced on each crash report broadcast and read later by the delayed save and upload
     * messages, which skip their work while it is null.
     */
    private CrashLog mCrashLog = null;

    // for Now Playing Fragment
    private View mNowPlayingMinibar = null;
    // Bottom Bar LAYOUT
    private View mViewMinibar = null;
    /**
     * The vertical minibar and mllMicController are shown and hidden together with the selected
     * state of mMicControl; every path that closes the mic controller clears all three.
     */
    private View mViewMinibarVertical = null;
    private RelativeLayout mllMicController = null;
    private Toolbar mNowPlayingToolbar = null;
    /**
     * The sliding now-playing panel. Its state decides which container a negative container id
     * resolves to, whether the drawer is locked, and which back stack goBack pops.
     */
    private SlidingUpPanelLayout mNowPlayingSlidingLayout = null;
    // for MIC Control
    ImageView mMicControl = null;
    // content view
    FragmentLayout main_container;

    /**
     * This refers ahead to LAYOUT_PHONE_PORTRAIT, which is declared below. It gets 320 only
     * because that field is a compile-time constant; a non-constant initializer would make this
     * read 0.
     */
    // default screen is mobile
    public static int mScreenLayout = MainActivity.LAYOUT_PHONE_PORTRAIT;
    public static final int LAYOUT_PHONE_PORTRAIT = 320;
    /**
     * onCreate stores 720, 600 or 320 into mScreenLayout as literals chosen from the
     * configuration's smallest screen width; these constants carry the same three values.
     */
    public static final int LAYOUT_TABLET_PORTRAIT = 600;
    public static final int LAYOUT_TABLET_LANDSCAPE = 720;
    /**
     * Container ids used across the class. Methods that take a container id treat any negative
     * value as a request to pick one of these two from the panel state.
     */
    public static final int LAYOUT_MAIN_ID = R.id.main_container;
    public static final int LAYOUT_NOWPLAYING_ID = R.id.nowplaying_container;

    // for bottom bar
    private View mBottomBarView = null;

    /**
     * The bottom bar's background image, which is the target of the blink animation;
     * blinkBottomBar does nothing while it is null.
     */
    private ImageView mBottomBarBg = null;
    private TextView mBottomBarTextView = null;

    /**
     * setBottomBarState has branches for the values 0, 1 and 5 only. Every other value, including
     * NO_WIFI, NO_BLUETOOTH and both NO_PAIRED_DEVICE values, is stored as BOTTOMBAR_NO_SPEAKER
     * and shows the no-speaker text and click action.
     */
    private static final int BOTTOMBAR_CONNECTED = 0;
    private static final int BOTTOMBAR_CONNECTING = 1;
    private static final int BOTTOMBAR_NO_SPEAKER = 2;
    private static final int BOTTOMBAR_NO_WIFI = 3;
    private static final int BOTTOMBAR_NO_BLUETOOTH = 4;
    private static final int BOTTOMBAR_SPEAKER_IN_USE = 5;
    private static final int BOTTOMBAR_NO_PAIRED_DEVICE_NFC = 6;
    private static final int BOTTOMBAR_NO_PAIRED_DEVICE = 7;

    /**
     * The bar starts in the no-speaker state, value 2, until a connection state replaces it.
     */
    // 0: connecting, 1: connected, 2: no speaker, 5: in use
    private int mBottomBarState = BOTTOMBAR_NO_SPEAKER;

    // fragment manager
    private RecentFragmentManager mRecentFragmentMgr = null;

    /**
     * The activity toolbar installed as the support action bar; openSearch and closeSearch blank
     * its title while the search box is in use.
     */
    private Toolbar mToolbar;
    // navigation drawer
    private DrawerLayout mDrawerLayout = null;
    /**
     * Stays null when the layout has no drawer, and updateActionBar, onOptionsItemSelected,
     * onPostCreate and onConfigurationChanged each check for that before use.
     */
    private ActionBarDrawerToggle mDrawerToggle = null;
    // Drawer Layout
    private TextView mDrawerHeaderText1 = null;
    private CircleImageView mCircleImage = null;
    private ListView mDrawerListView = null;
    private DrawerListAdapter mDrawerListAdapter = null;
    /**
     * Number of header views added to the drawer list. Click positions count the header rows, so
     * the item handler subtracts this; with one header, a tap on list position 3 asks the adapter
     * for item 2.
     */
    private int mDrawerHeaderCount = 0;
    /**
     * Read once when the activity is constructed, not when the drawer is built.
	 * Holds the count from before any loadItems call; it is refreshed each time the drawer items
	 * are reloaded below.
     */
    private int mDrawerItemCount = SbxDrawerManager.NavDrawer.getCount();
    /**
     * Both start at -1 before any navigation item has been chosen.
     * A value of -1 means no drawer page has been selected yet.
     */
    private int mPrevNavId = -1;
    /**
     * mCurNavId is set when the user taps a drawer item and is read, then reset to -1, in
     * onDrawerClosed. mPrevNavId changes only when gotoDrawerPage reports that the page became the
     * drawer's selected item.
     */
    private int mCurNavId = -1;
    /**
     * Created on the first blinkBottomBar call and reused afterwards; onDestroy stops and clears
     * it.
     */
    private Ringtone mErrorTone = null;

    /**
     * Count of pages pushed onto the main container. pushFragment raises it, openFragment resets
     * it to 0, goBack and the goBack helpers lower it, and it serves as the suffix of each main
     * back-stack entry name.
     */
    private int mNavigationLevel = 0;
    private int mNowPlayingNavigationLevel = 0;
    /**
     * The panel state to restore when the main level returns to 0 in goBack and the goBack
     * helpers. gotoDrawerPage sets it per page, and it is saved by ordinal across recreation.
     */
    private SlidingUpPanelLayout.PanelState mNowPlayingPanelState = SlidingUpPanelLayout.PanelState.HIDDEN;

    /**
     * Set by updateAppTitle from the device's friendly name, or the app name when that is empty,
     * and kept across recreation through the saved instance state.
     */
    private String mSpeakerName = null;
    /**
     * Always saved as -99 in onSaveInstanceState, whatever it holds, so a restored activity reads
     * -99 here.
     */
    private int mCurrentMode = -99;

    // For actionbar animation
    private AnimatorSet mMenuAnim1 = null;
    /**
     * mMenuAnim1 is the bottom bar's show animation and mMenuAnim2 its blink. Each is ended before
     * it is replaced and set to null by its own end listener, so a non-null value means one may
     * still be running.
     */
    private AnimatorSet mMenuAnim2 = null;

    /**
     * Set by promptSearchFragment and cleared at the end of closeSearch. While set, closeSearch
     * leaves the search box and the result page alone instead of hiding the box or going back.
     */
    private boolean mIsSearch = false;
    /**
     * The menu from onCreateOptionsMenu, kept so that goBack, updateActionBar and gotoDrawerPage
     * can refresh the search item outside the menu callbacks.
     */
    private Menu mActionMenu = null;

    /**
     * The master and mic volume bars. Both share mOnSeekBarChangeListener, which tells them apart
     * by view id.
     */
    SeekBar volumeSeekBar, micSeekBar;

    /**
     * Equals the number of message codes 0 to 10. onStop and onDestroy clear exactly those codes,
     * through loops written with the literal 11.
     */
    public static final int MESSAGE_COUNT = 11;

    /**
     * Base code for the messages below; no case in mHandler handles 0 itself.
     */
    public static final int MSG_POST = 0;
    public static final int MSG_UPDATE_BOTTOMBAR = MSG_POST + 1;
    public static final int MSG_BLINK_BOTTOMBAR = MSG_POST + 2;
    public static final int MSG_SEND_ANALYTIC = MSG_POST + 3;
    public static final int MSG_UPDATE_SEARCH_LIST = MSG_POST + 4;
    public static final int MSG_STOP_REC = MSG_POST + 5;
    public static final int MSG_DOWNLOAD_IMAGE = MSG_POST + 6;
    public static final int MSG_CHECK_FW = MSG_POST + 7;
    public static final int MSG_GET_FW_CRASH_INFO = MSG_POST + 8;
    public static final int MSG_SAVE_FW_CRASH_INFO = MSG_POST + 9; // Save latest crashlog list
    public static final int MSG_UPLOAD_FW_CRASH_INFO = MSG_POST + 10; // Upload latest crashlog list

    /**
     * MSG_SHOW_BOTTOMBAR is 11 and MSG_HIDE_BOTTOMBAR is 23, both outside 0 to 10, so the clearing
     * loops in onStop and onDestroy leave these two queued.
     */
    public static final int MSG_SHOW_BOTTOMBAR = MSG_POST + 11;
    public static final int MSG_HIDE_BOTTOMBAR = MSG_POST + 23;

    /**
     * The no-argument Handler constructor binds to the looper of the thread that builds the
     * activity, the main thread, so every case runs on the UI thread. Callers usually remove a
     * code before sending it, which keeps only one copy of that message pending.
     */
    public final Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_UPDATE_BOTTOMBAR:
                    updateBottomBar(false);
                    break;

                case MSG_BLINK_BOTTOMBAR:
                    blinkBottomBar();
                    break;

                case MSG_SHOW_BOTTOMBAR:
                    showBottomBar(true);
                    break;
                case MSG_HIDE_BOTTOMBAR:
                    showBottomBar(false);
                    break;

                // Sent 20 s after each connect. The Throwable catch also covers a null mDevice and
                // an application object that is not an SbxApplication.
                case MSG_SEND_ANALYTIC:
                    try {
                        if (mDevice.FIRMWARE_VERSION_DESC != null) {
                            SbxApplication myApp = (SbxApplication) getApplicationContext();
                            AnalyticsUtils.sendCurrentFirmwareVer(myApp, mDevice.FIRMWARE_VERSION_DESC);
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    break;

                // Runs the search again with the current box text, then broadcasts a refresh so
                // that views showing search results rebuild after the device's button support has
                // changed.
                case MSG_UPDATE_SEARCH_LIST:
                    if (mSearch != null) {
                        searchMusic(mSearch.getSearchText());
                        if (mDeviceManager != null) {
                            mDeviceManager.sendBroadcast("com.fennolor.logic.sbxapplogic.action.REFRESH_SEARCHLIST");
                        }
                    }
                    break;

                // Sent 500 ms after the user confirms the recording prompt, so the device gets a
                // pause request first and the stop request after it.
                case MSG_STOP_REC:
                    if (mDeviceManager != null) {
                        mDeviceManager.getRemoteManager().recStop();
                    }
                    break;

                // Loads mPhotoUrl into the drawer header's round image, with the avatar drawable
                // shown until Picasso finishes; a null image view or a bad URL ends in the catch.
                case MSG_DOWNLOAD_IMAGE:
                    Log.d(TAG, "MSG_DOWNLOAD_IMAGE");
                    try {
                        Picasso.with(MainActivity.this)
                                .load(mPhotoUrl)
                                .placeholder(R.drawable.svg_icn_user_avatar)
                                .into(mCircleImage);
                    }catch (Exception e){e.printStackTrace();}
                    break;

                // Scheduled 30 s after a connect, and only for the two device names checked in the
                // connected branch; the device is asked for its firmware crash record.
                case MSG_GET_FW_CRASH_INFO:
                    Log.d(TAG, "[MSG_GET_FW_CRASH_INFO]");
                    mDeviceManager.getRemoteManager().getFwCrashInfo();
                    break;

                // Runs 5 s after the last parsed crash item, so a burst of crash reports is
                // written to storage only once.
                case MSG_SAVE_FW_CRASH_INFO:
                    Log.d(TAG, "[MSG_SAVE_FW_CRASH_INFO]");
                    if (mCrashLog != null) {
                        mCrashLog.saveCrashLogList();
                    }
                    break;

                // Runs 10 s after the last crash report that had uploading enabled, sending the
                // crash list that CrashLog holds at that time.
                case MSG_UPLOAD_FW_CRASH_INFO:
                    Log.d(TAG, "[MSG_UPLOAD_FW_CRASH_INFO]");
                    if (mCrashLog != null) {
                        mCrashLog.uploadCrashLogList();
                    }
                    break;

                default:
                    break;
            }
        }
    };

    /* Search & Suggestion related */

    public static String mSearchTerm = "";
    /**
     * Looked up in onResume rather than onCreate, so it is null until the first resume; every use
     * outside the search callbacks checks for that.
     */
    private SearchBox mSearch;
    /**
     * Static and replaced wholesale by each searchMusic call. The search listener clears it in
     * place when the search term changes or is cleared.
     */
    public static ArrayList<MusicPlaylistItem> mSearchResult;
    /**
     * The drawable id for the last result whose source matched USB_1 or SD_1. A result from any
     * other source reuses the previous row's value, and the field starts at 0.
     */
    private int mSearchSource;


    /**
     * Static like the dialog it closes. Each showProgressSpinnerDialog call cancels the previous
     * timer before starting a new one.
     */
    private static Timer mProgressSpinnerTimer;
    SbxSoundExpProfileManager mSoundExpProfileManager = null;

    /**
     * Static and rebuilt by setupProgressSpinnerDialog on each onCreate; the static show and
     * dismiss methods dereference it, so it must be built before they are called.
     */
    private static AlertDialog mProgressSpinner;

    /**
     * Public static, starting at -1; it is not read or written in the methods shown.
     */
    public static int mLastMode = -1;


    // User management
    // user profile
    private UsersManager mUsersManager = null;
    /**
     * The logged-in user, refreshed from UsersManager in goHome, on the sign-in page and while
     * drawing the sign-in row; it stays null when nobody is logged in, which makes the sign-in
     * page open the login screen.
     */
    private Users mUser = null;

    private PhotoManager mPhotoManager;
    /**
     * Image location used by MSG_DOWNLOAD_IMAGE; Picasso receives whatever it holds at that
     * moment.
     */
    private String mPhotoUrl = null;

    private DeviceRepository mRepository;

    // Firmware update variable
    private Boolean mIsFirmwareUpdateAvailable = false;
    /**
     * Parsed compatibility document from the last successful fetch in
     * handleResponseForSwFwCompatibilityJSON.
     */
    private SoftwareFirmwareCompatibilityModel mSwFwCompatModel;
    /**
     * Set by showInstallingDialog and cleared by that dialog's OK button. Disconnect and firmware
     * state callbacks cancel it only while it is showing.
     */
    AlertDialog firmwareInstallingDialog;

    /**
     * Static and false unless other code sets it; when true, each crash report also prepares the
     * upload and schedules MSG_UPLOAD_FW_CRASH_INFO.
     */
    public static boolean ENABLE_CRASHLOG_UPLOAD_AWS;
    /**
     * IS_PROMPTED_FW_UPDATE is reset in every onCreate; IS_SHOWN_FW_UPDATE and
     * IS_SHOWN_FW_UPDATE_AVENGER are reset in onPause and onDestroy, while
     * IS_SHOWN_FW_UPDATE_CHRONO is not reset in this class.
     */
    public static boolean IS_PROMPTED_FW_UPDATE = false;
    public static boolean IS_SHOWN_FW_UPDATE = false;

    public static boolean IS_SHOWN_FW_UPDATE_AVENGER = false;
    public static boolean IS_SHOWN_FW_UPDATE_CHRONO = false;

    /**
     * Taken from UpdateFirmwareManager in onResume, where this activity becomes a listener;
     * onPause removes the listener, so updateState calls arrive only while the activity is
     * resumed.
     */
    private UpdateFirmwareManager mUpdateFirmwareManager;

	/**
	 * Registered without a handler, so onReceive runs on the main thread, and only between
	 * onResume and onPause. Each branch compares the action string and refreshes the parts of the
	 * screen that the event affects.
	 */
	private BroadcastReceiver mIntentActionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) 
		{
			String action = intent.getAction();
            // Connect event: refreshes the bars, volume and mute state, reloads the drawer, then
            // schedules the follow-up queries, analytics and crash-record reads for the newly
            // connected device.
            if (action.equals("com.fennolor.logic.sbxapplogic.action.OnDeviceConnected")) {
                Log.d("SBCommand.MainActivity", "ACTION_ON_DEVICE_CONNECTED");

                updateActionBar();
                updateAppTitle();
                updateMuteStatus();
                updateVolume();
                // Value 0 shows the please-wait text with the bar text disabled until a later
                // state change replaces it.
                setBottomBarState(0);

                // The drawer items depend on the device, so they are reloaded and mDrawerItemCount
                // is taken again before notifying; the adapter's getCount returns that field.
                SbxDrawerManager.NavDrawer.loadItems(MainActivity.this, mDeviceManager, mDevice);
                mDrawerItemCount = SbxDrawerManager.NavDrawer.getCount();
                if (mDrawerListAdapter != null) {
                    mDrawerListAdapter.notifyDataSetChanged();
                }
                // A second refresh 200 ms after the first redraws the drawer again once the item
                // reload and the current frame have completed.
                if (mDrawerListAdapter != null && mHandler != null)
                    mHandler.postDelayed(() -> mDrawerListAdapter.notifyDataSetChanged(), 200);

				if (mHandler != null) {
					// Removing before sending leaves at most one MSG_UPDATE_BOTTOMBAR queued when events
					// arrive in bursts.
					mHandler.removeMessages(MSG_UPDATE_BOTTOMBAR);
					mHandler.sendEmptyMessage(MSG_UPDATE_BOTTOMBAR);
				}

                // A level index of -1 means it has not been learned from the device yet, so the
                // capability queries are sent only until both indexes are known.
                if (SbxSppCommandManager.sHeadphoneLevelIndex == -1 || SbxSppCommandManager.sSpeakerLevelIndex == -1) {
                    queryBasicInfoFromDevice();
                }

                // Usage analytics are sent on every connect. Any failure, including a missing
                // device or an application object of another type, is printed and ignored.
                try {
                    if (mDevice != null) {
                        AnalyticsUtils.sendSpeakerUsage((SbxApplication)getApplicationContext(), mDevice.NAME);
                    }

                } catch (Throwable e) {
                    e.printStackTrace();
                }

                if (mHandler != null) {
                    // Each connect restarts the 20 s timer for MSG_SEND_ANALYTIC rather than adding a
                    // second one.
                    mHandler.removeMessages(MSG_SEND_ANALYTIC);
                    mHandler.sendEmptyMessageDelayed(MSG_SEND_ANALYTIC, 20 * 1000);
                }

				// MSG_GET_FW_CRASH_INFO is scheduled only for these two device names, 30 s after connecting.
				if (DeviceUtils.isMEGATRONBT(mDevice.NAME) || DeviceUtils.isMEGATRONWii(mDevice.NAME)) {
					if (mHandler != null) {
						mHandler.removeMessages(MSG_GET_FW_CRASH_INFO);
						mHandler.sendEmptyMessageDelayed(MSG_GET_FW_CRASH_INFO, 30 * 1000);
					}
				}

				// A connect while the update-in-process flag is set is taken as the end of a
				// firmware install: the flag and the drawer badge state are cleared and a
				// completion dialog with an OK button is shown.
				if (UpdateFirmwareManager.IS_FIRMWARE_UPDATE_IN_PROCESS) {
					UpdateFirmwareManager.IS_FIRMWARE_UPDATE_IN_PROCESS = false;
					mIsFirmwareUpdateAvailable = false;
					showInstallingDialog(getString(R.string.firmware_installation_complete), getString(R.string.firmware_installed_successfully), true);
				}

                // Puts the minibar and the panel back into the state the current main fragment
                // wants for this connection state.
                onFragmentLoadingComplete();
            }
            else if (action.equals("com.fennolor.logic.sbxapplogic.action.OnDeviceDisconnected"))     //Event
            {
                // Disconnect event: the screen is reset to an offline look and cached SuperXFI
                // data is discarded.
                Log.d("SBCommand.MainActivity", "ACTION_ON_DEVICE_DISCONNECTED");

                updateActionBar();
                updateAppTitle();
                updateMuteStatus();
                // Both bars are zeroed and the mic controller closed so that no level from the
                // lost device stays on screen.
                volumeSeekBar.setProgress(0);
                micSeekBar.setProgress(0);
				mMicControl.setSelected(false);
	            mViewMinibarVertical.setVisibility(View.GONE);
	            mllMicController.setVisibility(View.GONE);
                setBottomBarState(BOTTOMBAR_NO_SPEAKER);
                SbxDrawerManager.NavDrawer.loadItems(MainActivity.this, mDeviceManager, mDevice);
                mDrawerItemCount = SbxDrawerManager.NavDrawer.getCount();
                if (mDrawerListAdapter != null) {
                    mDrawerListAdapter.notifyDataSetChanged();
                }
                if (mDrawerListAdapter != null && mHandler != null)
                    mHandler.postDelayed(() -> mDrawerListAdapter.notifyDataSetChanged(), 200);

				if (mHandler != null) {
					mHandler.removeMessages(MSG_UPDATE_BOTTOMBAR);
					mHandler.sendEmptyMessage(MSG_UPDATE_BOTTOMBAR);
				}

				// Clears cached SXFI data and the active head profile, so a later connection
				// starts from values read from that device.
				SbxSXFIManagerExt.getInstance().clearCacheRRData();	//reset SXFI data in cache
				SbxSXFIManagerExt.getInstance().clearCacheActiveHeadProfile();

				onFragmentLoadingComplete();

				// A disconnect during a firmware install closes the installing dialog; the connect
				// branch shows the completion dialog when the device returns.
				if (UpdateFirmwareManager.IS_FIRMWARE_UPDATE_IN_PROCESS && firmwareInstallingDialog != null && firmwareInstallingDialog.isShowing())
					firmwareInstallingDialog.cancel();
            }
            else if (action.equals("com.fennolor.logic.sbxapplogic.action.OnConnectionStateChanged"))   //Event
            {
                // Connection state change: maps the device manager's numeric state onto the bottom
                // bar, then schedules a bar update.
                Log.d("SBCommand.MainActivity", "ACTION_ON_CONNECTION_STATE_CHANGED");

                updateActionBar();
                updateAppTitle();

                // Device state 11 gives bar value 0 (please-wait text, disabled) and 12 gives 1
                // (communicating text, taps open the connection page). State 14 is refined by
                // device TYPE, and any other state shows no speaker.
                if (mDeviceManager.getDeviceState() == 11)
                {
                    setBottomBarState(0);
                }
                else if (mDeviceManager.getDeviceState() == 12)
                {
                    setBottomBarState(1);
                }
                else if (mDeviceManager.getDeviceState() == 14)
                {
                    // TYPE 0 shows no speaker and TYPE 1 leaves the bar as it was. Type 3 without
                    // Wi-Fi and type 2 without Bluetooth pass values that setBottomBarState stores
                    // as no speaker; any other type shows the in-use text, whose tap starts a
                    // reconnect.
                    if (mDevice.TYPE == 0)
                    {
                        setBottomBarState(BOTTOMBAR_NO_SPEAKER);
                    }
                    else if (mDevice.TYPE != 1)
                    {
                        if (mDevice.TYPE == 3 && !WifiUtils.isWifiEnabled(mContext))
                        {
                            setBottomBarState(BOTTOMBAR_NO_WIFI);
                        }
                        else if (mDevice.TYPE == 2 && !BluetoothUtils.isBluetoothEnabled())
                        {
                            setBottomBarState(BOTTOMBAR_NO_BLUETOOTH);
                        }
                        else
                        {
                            setBottomBarState(BOTTOMBAR_SPEAKER_IN_USE);
                        }
                    }
                }
                else
                {
                    setBottomBarState(BOTTOMBAR_NO_SPEAKER);
                }

				if (mHandler != null) {
					mHandler.removeMessages(MSG_UPDATE_BOTTOMBAR);
					mHandler.sendEmptyMessage(MSG_UPDATE_BOTTOMBAR);
				}

	            // Marked on every state change, whatever the new state is.
	            SbxSoundExpProfileManager.isNewConnection = true;
            }
            else if (action.equals("com.fennolor.logic.sbxapplogic.action.OnDeviceReady"))
            {
            	// Device-ready and settings-refresh events are only logged here.
            	Log.d("SBCommand.MainActivity", "ACTION_ON_DEVICE_READY");
            }
            else if (action.equals("com.fennolor.logic.sbxapplogic.action.REFRESH_SETTINGS"))             //Effect
            {
            	Log.d("SBCommand.MainActivity", "ACTION_REFRESH_SETTINGS");
            }
            else if (action.equals("com.fennolor.logic.sbxapplogic.action.REFRESH_DEVICE"))   //Refresh
            {
            	// Full device refresh: the same bottom-bar mapping as the state-change branch,
            	// followed by a reload of effects, sound cards and drawer items for the current
            	// device.
            	Log.d("SBCommand.MainActivity", "ACTION_REFRESH_DEVICE");

                updateActionBar();
                updateAppTitle();

                if (mDeviceManager.getDeviceState() == 11)
                {
                    setBottomBarState(0);
                }
                else if (mDeviceManager.getDeviceState() == 12)
                {
                    setBottomBarState(1);
                }
                else if (mDeviceManager.getDeviceState() == 14)
                {
                    if (mDevice.TYPE == 0)
                    {
                        setBottomBarState(BOTTOMBAR_NO_SPEAKER);
                    }
                    else if (mDevice.TYPE != 1)
                    {
                        if (mDevice.TYPE == 3 && !WifiUtils.isWifiEnabled(mContext))
                        {
                            setBottomBarState(BOTTOMBAR_NO_WIFI);
                        }
                        else if (mDevice.TYPE == 2 && !BluetoothUtils.isBluetoothEnabled() || mDevice.TYPE == 100)
                        {
                            setBottomBarState(BOTTOMBAR_NO_BLUETOOTH);
                        }
                        else
                        {
                            setBottomBarState(BOTTOMBAR_SPEAKER_IN_USE);
                        }
                    }
                }
                else
                {
                    setBottomBarState(BOTTOMBAR_NO_SPEAKER);
                }

				if (mHandler != null) {
					mHandler.removeMessages(MSG_UPDATE_BOTTOMBAR);
					mHandler.sendEmptyMessage(MSG_UPDATE_BOTTOMBAR);
				}

                //reload effects and sound experience cards for the current device
                SbxEffectsManager.loadAllEffects(MainActivity.this);
                SbxCardsManager.loadAllCardsInfo(MainActivity.this);

                SbxDrawerManager.NavDrawer.loadItems(MainActivity.this, mDeviceManager, mDevice);
                mDrawerItemCount = SbxDrawerManager.NavDrawer.getCount();
                if (mDrawerListAdapter != null) {
                    mDrawerListAdapter.notifyDataSetChanged();
                }
                if (mDrawerListAdapter != null && mHandler != null)
                    mHandler.postDelayed(() -> mDrawerListAdapter.notifyDataSetChanged(), 200);
            }
	        else if (action.equals("com.fennolor.logic.sbxapplogic.action.REFRESH_EFFECT_DATA"))          //Effect
	        {
            	Log.d("SBCommand.MainActivity", "ACTION_REFRESH_EFFECT_DATA");

		        // Takes the device's current EQ values into the selected profile and may switch
		        // the selection, as updateEffectData does.
		        updateEffectData();
	        }
	        else if (action.equals("com.fennolor.logic.sbxapplogic.action.REFRESH_ERROR"))
	        {
		        Log.d("SBCommand.MainActivity", "ACTION_REFRESH_ERROR");
		        // Only error code 1 leads to the recording prompt. Bundle.getInt returns 0 for a
		        // missing key, so an absent code is ignored like any other value.
		        if(intent.getExtras() != null && intent.getExtras().getInt(BluzRemoteManager.ERROR_MSG) == 1)
			        promptMsgIsRecording();
	        }
	        else if (action.equals("com.fennolor.logic.sbxapplogic.action.REFRESH.VOLUME_LEVEL_RANGE")) //Volume
	        {
            	Log.d("SBCommand.MainActivity", "ACTION_REFRESH_VOLUME_LEVEL_RANGE");

		        // Sets the master bar's maximum for the connected device's name.
		        updateVolumeRange();
	        }
	        else if (action.equals("com.fennolor.logic.sbxapplogic.action.REFRESH.VOLUME_LEVEL"))       //Volume
	        {
                Log.d("SBCommand.MainActivity", "ACTION_REFRESH_VOLUME_LEVEL");

		        updateVolume();
	        }
	        else if (action.equals("com.fennolor.logic.sbxapplogic.action.REFRESH.AUDIO_MUTED"))        //Volume
	        {
            	Log.d("SBCommand.MainActivity", "ACTION_REFRESH_AUDIO_MUTED");

                // Without a device object there are no mute flags to show, so nothing is updated.
                if (mDevice == null) {
                    return;
                }

                updateMuteStatus();
	        }
	        else if (action.equals("com.fennolor.logic.sbxapplogic.action.REFRESH_HW_BUTTON_ENABLE"))   //Refresh
	        {
            	Log.d("SBCommand.MainActivity", "ACTION_REFRESH_HW_BUTTON_ENABLE");

		        // Stores the SXFI-supported flag, then schedules a search refresh 1 s later;
		        // removing the pending message first means a burst of these events produces one
		        // refresh, 1 s after the last.
		        isSXFIOnceSupported();

                if (mHandler != null) {
                    mHandler.removeMessages(MSG_UPDATE_SEARCH_LIST);
                    mHandler.sendEmptyMessageDelayed(MSG_UPDATE_SEARCH_LIST, 1000);
                }
	        }
	        else if (action.equals("com.fennolor.logic.sbxapplogic.action.REFRESH_DEVICEMODE_CUSTOM_NAME"))
	        {
		        Log.d("SBCommand.MainActivity", "ACTION_REFRESH_DEVICEMODE_CUSTOM_NAME");

		        try
		        {
					if (mDevice != null && intent.getExtras() != null)
					{
						// The extra holds at least two ints: element 0 is the device mode id and
						// element 1 is passed on as the instance number. A shorter array, or no
						// array at all, throws inside the try and is printed.
						int[] customName = intent.getExtras().getIntArray("CUSTOM_NAME");
						int index = customName[0];
						int itemLength = customName[1];
                        storeDeviceModeCustomName(index, itemLength);
					}
		        }
		        catch (Exception e)
		        {
			        e.printStackTrace();
		        }
			}
			else if (action.equals("com.fennolor.logic.sbxapplogic.action.REFRESH_TIMEOUT_COUNT"))
			{
				Log.d("SBCommand.MainActivity", "ACTION_REFRESH_TIMEOUT_COUNT");
				try
				{
					if (mDevice != null && intent.getExtras() != null)
					{
						// The count is only logged; getInt returns 0 when the extra is missing.
						int timeoutCount = intent.getExtras().getInt("TIMEOUT_COUNT");
						Log.d("SBCommand.MainActivity", "timeoutCount " + timeoutCount);
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
			else if (action.equals("com.fennolor.logic.sbxapplogic.action.REFRESH_DEVICE_INFO"))
			{
				Log.d("SBCommand.MainActivity", "ACTION_REFRESH_DEVICE_INFO");
				try
				{
					// Saves the name and address of the connected A2DP device with the flag true,
					// but only once the firmware version is known. When no A2DP device is
					// connected, getName throws inside the try and nothing is saved.
					if (mDevice != null)
					{
						BluetoothDevice btDevice = BluetoothUtils
								.getConnectedA2dpDevice(mContext);
						String name = btDevice.getName();
						String address = btDevice.getAddress();

						if (mDevice.FIRMWARE_VERSION != null)
						{
							PreferencesUtils.setFirmwareUpdateDeviceInfo(
									mContext, name, address, true);
						}
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
            else if(action.equals("com.fennolor.logic.sbxapplogic.action.REFRESH_DEVICE_INFO_V2"))
            {
                // Version-2 device info: the "UPDATE_DEVICE_INFO" extra says which field the
                // device has just reported.
                Bundle b = intent.getExtras();
                if (b != null) {
                    // Bundle.getInt returns 0 when the key is missing, so an intent without it is
                    // compared as operation 0.
                    int operation = b.getInt("UPDATE_DEVICE_INFO");

                    if(operation == DeviceInfoV2.OPERATIONS.FIRMWARE_VER_STRING.getValue())
                    {
                        // The firmware version string has arrived, so an online firmware check can
                        // compare against it; its result comes back later through updateState.
                        mUpdateFirmwareManager.checkOnlineForFirmware();
                    }
                    else if (operation == DeviceInfoV2.OPERATIONS.DEVICE_CLASS.getValue() && mConnectionManager.isNewDevice()) {

                        // For this name the new-device flag is cleared first, so later class
                        // reports for the same device do not open the setup page again.
                        if(DeviceUtils.isAccentBLE(mDevice.NAME)){

                            mConnectionManager.setIsNewDevice(false);

	                        boolean launchSuperXFI = false;

	                        // Firmware that Utils.isChinaSKU does not flag always opens setup;
	                        // flagged firmware opens it only when the minor version is above 3, so
	                        // minor 4 launches setup and minor 3 does not.
	                        if (!Utils.isChinaSKU(mContext, mDevice.FIRMWARE_VERSION)) {           //RoW Firmware...

		                        launchSuperXFI = true;

	                        } else  if (Utils.isChinaSKU(mContext, mDevice.FIRMWARE_VERSION) && //China Firmware
	                                Utils.extractFirmwareVersionMinorValue(mDevice.FIRMWARE_VERSION) > 3) {
			                        launchSuperXFI = true;
	                        }

	                        if (launchSuperXFI)
	                        {
		                        pushFragment(R.id.main_container, new SuperXFIView(), SuperXFIView.class.getName(),
                                        getString(R.string.super_xfi_setup));
	                        }

                        } else if(DeviceUtils.isAuris2BLE(mDevice.NAME)){

	                        // This branch does not clear the new-device flag, so each device-class
	                        // report for this name opens the setup page while the flag stays set.
	                        pushFragment(R.id.main_container, new SuperXFIView(), SuperXFIView.class.getName(),
                                    getString(R.string.super_xfi_setup));
                        }
                    }
                } else {
                    // Without extras no operation is known, so the event is logged and dropped.
                    Log.w("SBCommand.MainActivity", "WARING! ACTION_REFRESH_DEVICE_INFO_V2 Expecting operation parameter");
                }
            }
            else if (action.equals("com.fennolor.logic.sbxapplogic.action.REFRESH_CRASH_INFO"))
			{
				// Crash record event: formats a header for the log, parses the raw crash bytes,
				// and schedules saving and optional uploading.
				Log.d("SBCommand.MainActivity", "[ACTION_REFRESH_CRASH_INFO]");
				// Get UTC time (*1000 for milliseconds)
				final int timestampSec = intent.getIntExtra("timestampSec", 0);
				// The device sends seconds as a 32-bit value that is read here as unsigned, so an
				// int of -1 becomes 4294967295 rather than a negative time.
				final long timestampSecUnsigned = timestampSec & 0xffffffffL;
				final int signature = intent.getIntExtra("signature", 0);
				final byte[] crashData = intent.getByteArrayExtra("crashdata");
				Log.d("SBCommand.MainActivity", "timestampSec " + timestampSec);
				Log.d("SBCommand.MainActivity", "timestampSecUnsigned " + timestampSecUnsigned);
				Log.d("SBCommand.MainActivity", "signature " + signature);

				// Seconds become milliseconds and the default time zone's raw offset, which leaves
				// out daylight saving, is subtracted; 1,000 s with a +1 h zone gives 1,000,000 -
				// 3,600,000 = -2,600,000 ms.
				long time = timestampSecUnsigned * 1000;
				long timezoneOffset = TimeZone.getDefault().getRawOffset();
				time -= timezoneOffset;

				// The header only feeds the log line below. %04X pads the signature to at least
				// four upper-case hex digits, so 255 prints as 0x00FF.
				String s = "";
				// Timestamp header
				s += String.format("Timestamp: %s\n",
						DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM).format(new Date(time)));
				// Signature header
				s += String.format("Signature: 0x%04X\n\n", signature);

				Log.d("SBCommand.MainActivity", "[CrashLog]\n" + s);

				mCrashLog = CrashLog.getInstance(mContext, mDevice.NAME, mDevice.SERIAL_NUMBER_STRING);
				if(mCrashLog != null)
				{
                    // A record that parses to null is not added, yet the upload step below still
                    // runs when it is enabled.
                    CrashLogItem crashLogItem = mCrashLog.parse(crashData);
                    if(crashLogItem != null)
                    {
						mCrashLog.addCrashLog(crashLogItem);

						if (mHandler != null) {
							mHandler.removeMessages(MSG_SAVE_FW_CRASH_INFO);
							// MSG_SAVE_FW_CRASH_INFO runs 5 s after the last parsed crash item; repeated
							// reports keep pushing it back.
							mHandler.sendEmptyMessageDelayed(MSG_SAVE_FW_CRASH_INFO, 5*1000);
						}
                    }
					//crash log upload AWS
					if(ENABLE_CRASHLOG_UPLOAD_AWS)
					{
						// The upload is prepared on every report and then delayed, so only the
						// last report in a burst triggers the upload.
						mCrashLog.initAWS((Activity)mContext);

						if (mHandler != null) {
							mHandler.removeMessages(MSG_UPLOAD_FW_CRASH_INFO);
							// MSG_UPLOAD_FW_CRASH_INFO runs 10 s after the latest AWS init and is likewise
							// restarted by each crash report.
							mHandler.sendEmptyMessageDelayed(MSG_UPLOAD_FW_CRASH_INFO, 10*1000);
						}
					}
				}
			}
        }
    };

    /**
     * Shared click handler for the minibar, both mute buttons, the mic control and the mic
     * controller layout.
     */
    public View.OnClickListener mOnclickListener = view -> {
        Log.d("SBCommand.MainActivity", "onClick");
        // A tap outside the vertical mic controller closes it
        if (view.getId() != R.id.minibar_vertical_controller
                && view.getId() != R.id.imageButton_mic_mute_vertical
                && mMicControl.isSelected()) {
            mMicControl.setSelected(false);
            mViewMinibarVertical.setVisibility(View.GONE);
            mllMicController.setVisibility(View.GONE);
            return;
        }

        // Reached only when the mic controller was closed, or when the tap came from the
        // controller itself or its mute button.
        switch (view.getId()) {

            case R.id.imageButton_master_mute:
                // Offline taps blink the bar. Online, the mute request uses channel code 2 while
                // headphone processing is active and 1 otherwise, and asks for the opposite of
                // MASTER_MUTE; the button's look is not changed here and follows the device flag
                // in updateMuteStatus.
                if (!mDeviceManager.isDeviceConnected()) {
                    blinkBottomBar();
                } else if (isHeadphoneProcessing()) {
                    mDeviceManager.getRemoteManager().setVolumeMute(2, !mDevice.MASTER_MUTE);
                } else {
                    mDeviceManager.getRemoteManager().setVolumeMute(1, !mDevice.MASTER_MUTE);
                }
                break;

            // Opens the mic controller when closed and closes it when open, keeping the selection,
            // the vertical minibar and the controller layout in step.
            case R.id.imageButton_mic_control:
                if (!mDeviceManager.isDeviceConnected()) {
                    blinkBottomBar();
                } else if (!mMicControl.isSelected()) {
                    mMicControl.setSelected(true);
                    mViewMinibarVertical.setVisibility(View.VISIBLE);
                    mllMicController.setVisibility(View.VISIBLE);
                } else {
                    mMicControl.setSelected(false);
                    mViewMinibarVertical.setVisibility(View.GONE);
                    mllMicController.setVisibility(View.GONE);
                }
                break;

            // Requests the opposite of MIC_INPUT_MUTE with channel code 3; like master mute, the
            // button's look is left to updateMuteStatus.
            case R.id.imageButton_mic_mute_vertical:
                if (!mDeviceManager.isDeviceConnected()) {
                    blinkBottomBar();
                } else {
                    mDeviceManager.getRemoteManager().setVolumeMute(3, !mDevice.MIC_INPUT_MUTE);
                }
                break;

            default:
                break;
        }
    };

    /**
     * These static wrappers let fragments reach the activity's methods through the
     * FragmentActivity they hold. Each forwards only when the host is a MainActivity, does nothing
     * for null or any other activity, and prints exceptions instead of throwing them.
     */
    public static void blinkBottomBar(FragmentActivity fra) {
        try {
            if (fra != null && fra instanceof MainActivity) {
                ((MainActivity) fra).blinkBottomBar();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * nActiveNavId is passed on as the container id, so a negative value lets the instance method
     * pick the main or the now-playing container from the panel state.
     */
    public static void openFragment(
            FragmentActivity fra,
            int nActiveNavId,
            Fragment fragment,
            String tag,
            String sAppTitle) {
        try {
            if (fra != null && fra instanceof MainActivity) {
                ((MainActivity) fra).openFragment(nActiveNavId, fragment, tag, sAppTitle);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same routing as openFragment, but the page is added to the back stack of the chosen
     * container.
     */
    public static void pushFragment(
            FragmentActivity fra,
            int nActiveNavId,
            Fragment fragment,
            String tag,
            String sAppTitle) {
        try {
            if (fra != null && fra instanceof MainActivity) {
                ((MainActivity) fra).pushFragment(nActiveNavId, fragment, tag, sAppTitle);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Slider mode is true only when the drawer's recorded current page is the modifiable effects
     * page.
     */
    public static void gotoSbxProfilePage(FragmentActivity fra, int id) {
        try {
            if (fra != null && fra instanceof MainActivity) {
                ((MainActivity) fra).gotoSbxProfilePage(
                        id,
                        (((MainActivity) fra).mCurNavId == R.id.navdrawer_sbxeffects_modifiable));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void goHome(FragmentActivity fra) {
        try {
            if (fra != null && fra instanceof MainActivity) {
                ((MainActivity) fra).goHome();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The instance goBack's boolean result is dropped, so the caller cannot tell whether anything
     * was popped.
     */
    public static void goBack(FragmentActivity fra) {
        try {
            if (fra != null && fra instanceof MainActivity) {
                ((MainActivity) fra).goBack();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void goBackConnectionPage(FragmentActivity fra) {
        try {
            if (fra != null && fra instanceof MainActivity) {
                ((MainActivity) fra).goBackConnectionPage();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void goToAccountOrSignInPage(FragmentActivity fra) {
        try {
            if (fra != null && fra instanceof MainActivity) {
                ((MainActivity) fra).goToAccountOrSignInPage();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void expandNowPlaying(FragmentActivity fra) {
        try {
            if (fra != null && fra instanceof MainActivity) {
                ((MainActivity) fra).expandNowPlaying();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The panel is hidden 1 s after this call, not at once.
     */
    public static void collapseNowPlaying(FragmentActivity fra) {
        try {
            if (fra != null && fra instanceof MainActivity) {
                ((MainActivity) fra).collapseNowPlaying();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void hideNowPlaying(FragmentActivity fra) {
        try {
            if (fra != null && fra instanceof MainActivity) {
                ((MainActivity) fra).hideNowPlaying();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes -1, so the title is stored for whichever container the panel state points at.
     */
    public static void setAppTitle(FragmentActivity fra, String sTitle) {
        try {
            if (fra != null && fra instanceof MainActivity) {
                ((MainActivity) fra).setAppTitle(-1, sTitle);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True when headphone virtualization is on or when the output source mask equals exactly 4; a
     * mask with bit value 4 plus other bits set does not count.
     */
    private boolean isHeadphoneProcessing() {
        return mDevice.HEADPHONE_VIRTUALIZATION ||
                (mDevice.ACTIVE_OUTPUT_SOURCE_MASK == 4L);
    }

    /**
     * Shared by the master and mic bars; it sends user changes to the device and closes the mic
     * controller when the master bar is touched while it is open.
     */
    public SeekBar.OnSeekBarChangeListener mOnSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Analytics get the final bar position once the drag ends, rather than every step; any
            // failure is printed.
            try {
                if (null != mDevice) {
                    AnalyticsUtils.sendVolume((SbxApplication) getApplicationContext(), seekBar.getProgress());
                }
            } catch (Throwable ex) {
                ex.printStackTrace();
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onProgressChanged(
                SeekBar seekBar,
                int progress,
                boolean fromUser) {
            // Offline, a user drag only blinks the bottom bar, and nothing is sent to the device.
            if (!mDeviceManager.isDeviceConnected()) {
                if (fromUser) {
                    blinkBottomBar();
                }
            } else {
                Log.d("SBCommand.MainActivity", "fromUser : " + fromUser);
                // A user change is sent only from the mic bar, or from the master bar while the
                // mic controller is closed.
                if ((seekBar.getId() == R.id.seekBar_mic_volume_vertical)
                        || !mMicControl.isSelected()) {
                    if (fromUser) {
                        switch (seekBar.getId()) {

                            case R.id.seekBar_master_volume:
                                volumeSeekBar.setProgress(progress);
                                // setMasterVolume reads the value back from volumeSeekBar and
                                // picks the headphone or speaker channel itself.
                                setMasterVolume();
                                Log.d("SBCommand.MainActivity", "setMasterVolume :" + String.valueOf(progress));
                                break;

                            case R.id.seekBar_mic_volume_vertical:
                                micSeekBar.setProgress(progress);
                                // Sends the mic level with channel code 3.
                                mDeviceManager.getRemoteManager().setVolumeAndChannels(progress, 3, 0);
                                Log.d("SBCommand.MainActivity", "setDeviceMicInputVolume " + String.valueOf(progress));
                                break;

                            default:
                                break;
                        }
                    } else {
                        // Changes made by code while connected pull both bars back to the levels
                        // stored on the device object.
                        updateVolume();
                    }
                } else {
                    // The master bar moved while the mic controller was open, so the controller is
                    // closed and no volume is sent.
                    mMicControl.setSelected(false);
                    mViewMinibarVertical.setVisibility(View.GONE);
                    mllMicController.setVisibility(View.GONE);
                }
            }
        }
    };

    /**
     * Copies the device's stored levels into the bars, picking the headphone or speaker level by
     * isHeadphoneProcessing; mDevice must be non-null here.
     */
    private void updateVolume() {
        if (isHeadphoneProcessing()) {
            volumeSeekBar.setProgress((int) mDevice.HEADPHONE_LEVEL);
            // The mute look is updated only when the level is zero or below: level 0 with
            // HEADPHONE_MUTE true selects the button, while level 25 leaves the button as it was.
            if (mDevice.HEADPHONE_LEVEL <= 0) {
                mImgBtnMuteMaster.setSelected(mDevice.HEADPHONE_MUTE);
            }
        } else {
            volumeSeekBar.setProgress((int) mDevice.SPEAKER_LEVEL);
            if (mDevice.SPEAKER_LEVEL <= 0) {
                mImgBtnMuteMaster.setSelected(mDevice.SPEAKER_MUTE);
            }
        }

        micSeekBar.setProgress((int) mDevice.MIC_INPUT_LEVEL);
        if (mDevice.MIC_INPUT_LEVEL <= 0) {
            mImgBtnMuteMic.setSelected(mDevice.MIC_INPUT_MUTE);
        }
    }
    /**
     * Builds a dialog the user cannot cancel. With isComplete false it shows a spinner and no
     * button; with isComplete true it hides the spinner and shows OK. The field is overwritten, so
     * only the last dialog built stays reachable.
     */
    public void showInstallingDialog(String title, String message, boolean isComplete) {
        AlertDialog.Builder builder =
                new AlertDialog.Builder(this, R.style.DialogTheme);
        View view = View.inflate(this, R.layout.custom_dialog_firmware_update, null);
        builder.setView(view);
        firmwareInstallingDialog = builder.create();
        firmwareInstallingDialog.setCancelable(false);
        // The lookups come after show(), once the custom layout is attached to the dialog window,
        // so findViewById can find the title, message and buttons.
        firmwareInstallingDialog.show();
        ((TextView) firmwareInstallingDialog.findViewById(R.id.title)).setText(title);
        ((TextView) firmwareInstallingDialog.findViewById(R.id.message)).setText(message);
        firmwareInstallingDialog.findViewById(R.id.message).setVisibility(View.VISIBLE);
        firmwareInstallingDialog.findViewById(R.id.spinner).setVisibility(isComplete ? View.GONE : View.VISIBLE);
        firmwareInstallingDialog.findViewById(R.id.linear_buttons).setVisibility(View.GONE);
        firmwareInstallingDialog.findViewById(R.id.button_ok).setVisibility(isComplete ? View.VISIBLE : View.GONE);
        // Cancels the dialog and clears the field, so later checks of firmwareInstallingDialog see
        // null.
        firmwareInstallingDialog.findViewById(R.id.button_ok).setOnClickListener(v->{
            firmwareInstallingDialog.cancel();
            firmwareInstallingDialog = null;
        });
    }

    /**
     * Queries the basic capabilities and settings of the connected device.
     */
    public void queryBasicInfoFromDevice() {
        Log.d("SBCommand.MainActivity", "queryBasicInfoFromDevice");

        // Every request is sent in one pass without waiting on replies; nothing is sent without a
        // device manager.
        if (mDeviceManager != null) {
            mDeviceManager.getRemoteManager().queryFeatureControl();
            mDeviceManager.getRemoteManager().getHardwareButtonSupport();
            mDeviceManager.getRemoteManager().queryHardwareButtons();
            mDeviceManager.getRemoteManager().indicationSupport();
            mDeviceManager.getRemoteManager().getAudioControlInfo();

            mDeviceManager.getRemoteManager().getOutputTarget(SpeakerOutputTarget.OPERATIONS.GET_OUTPUT.getValue());

            mDeviceManager.getRemoteManager().getAudioFilterSupport(AudioFilterControl.OPERATIONS.GET_AUDIO_FILTER_SUPPORT.getValue());
            mDeviceManager.getRemoteManager().getAudioFilter(AudioFilterControl.OPERATIONS.GET_AUDIO_FILTER.getValue());

            mDeviceManager.getRemoteManager().getDeviceFWVersionStringV2();
            mDeviceManager.getRemoteManager().getDeviceSerialNumberV2();
            mDeviceManager.getRemoteManager().getDeviceClassV2();
            // Asks for the active profile of the device profile type, using the GET operation
            // codes from MalcolmProfileInformation.
            mDeviceManager.getRemoteManager().getActiveMalcolmProfile(MalcolmProfileInformation.OPERATION.GET.getValue(), MalcolmProfileInformation.PROFILE_TYPE.DEVICE.getValue());

            // Fetch the on/off state of the EQ parameters
            MalcolmHelper.getInstance().getEQMalcolmParamOnOff();
        }
    }

    /**
     * Logs a Base64 digest of each signing certificate of this package at info level on every
     * launch. "SHA" is the standard Java alias for SHA-1, and flag 0 is Base64.DEFAULT, which ends
     * the text with a line break.
     */
    public void printHashKey(Context pContext) {
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures)
            {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                String hashKey = new String(Base64.encode(md.digest(), 0));
                Log.i("SBCommand.MainActivity", "printHashKey() Hash Key: " + hashKey);
            }
        } catch (NoSuchAlgorithmException e) {
            Log.e("SBCommand.MainActivity", "printHashKey()", e);
        } catch (Exception e) {
            Log.e("SBCommand.MainActivity", "printHashKey()", e);
        }
    }

    /**
     * Stores the device's custom name for one input under a fixed preference key chosen by mode
     * and instance; SD_PLAYBACK with instance 2 stores DEVICE_MODE_CUSTOM_NAME_SDCARD_3_PLAYBACK
     * under "card_sdcard_3". Instances outside the listed cases and modes not listed store
     * nothing.
     */
    private void storeDeviceModeCustomName(int id, int nInstance) {
        if(id == DeviceMode.MODES.BLUETOOTH.getValue()) {
            PreferencesUtils.setCustomDeviceModeName(mContext,
                    "card_Bluetooth",
                    mDevice.DEVICE_MODE_CUSTOM_NAME_BLUETOOTH.toString());
        }
        else if(id == DeviceMode.MODES.SD_PLAYBACK.getValue()) {
            switch(nInstance) {
                case 0:
                    PreferencesUtils.setCustomDeviceModeName(mContext,
                            "card_sdcard_1",
                            mDevice.DEVICE_MODE_CUSTOM_NAME_SDCARD_1_PLAYBACK.toString());
                    break;
                case 1:
                    PreferencesUtils.setCustomDeviceModeName(mContext,
                            "card_sdcard_2",
                            mDevice.DEVICE_MODE_CUSTOM_NAME_SDCARD_2_PLAYBACK.toString());
                    break;
                case 2:
                    PreferencesUtils.setCustomDeviceModeName(mContext,
                            "card_sdcard_3",
                            mDevice.DEVICE_MODE_CUSTOM_NAME_SDCARD_3_PLAYBACK.toString());
                    break;
                case 3:
                    PreferencesUtils.setCustomDeviceModeName(mContext,
                            "card_sdcard_4",
                            mDevice.DEVICE_MODE_CUSTOM_NAME_SDCARD_4_PLAYBACK.toString());
                    break;
            }
        }
        else if(id == DeviceMode.MODES.AUX_PLAYBACK.getValue()) {
            PreferencesUtils.setCustomDeviceModeName(mContext,
                    "card_AUX_1",
                    mDevice.DEVICE_MODE_CUSTOM_NAME_AUX_PLAYBACK.toString());
        }
        else if(id == DeviceMode.MODES.HDMI_PLAYBACK.getValue()) {
            switch(nInstance) {
                case 0:
                    PreferencesUtils.setCustomDeviceModeName(mContext,
                            "card_HDMI_1",
                            mDevice.DEVICE_MODE_CUSTOM_NAME_HDMI_1_PLAYBACK.toString());
                    break;
                case 1:
                    PreferencesUtils.setCustomDeviceModeName(mContext,
                            "card_HDMI_2",
                            mDevice.DEVICE_MODE_CUSTOM_NAME_HDMI_2_PLAYBACK.toString());
                    break;
                case 2:
                    PreferencesUtils.setCustomDeviceModeName(mContext,
                            "card_HDMI_3",
                            mDevice.DEVICE_MODE_CUSTOM_NAME_HDMI_3_PLAYBACK.toString());
                    break;
                case 3:
                    PreferencesUtils.setCustomDeviceModeName(mContext,
                            "card_HDMI_4",
                            mDevice.DEVICE_MODE_CUSTOM_NAME_HDMI_4_PLAYBACK.toString());
                    break;
            }
        }
        else if(id == DeviceMode.MODES.RCA_PLAYBACK.getValue()) {
            PreferencesUtils.setCustomDeviceModeName(mContext,
                    "card_RCA",
                    mDevice.DEVICE_MODE_CUSTOM_NAME_RCA_PLAYBACK.toString());
        }
        else if(id == DeviceMode.MODES.OPTICAL_PLAYBACK.getValue()) {
            switch(nInstance) {
                case 0:
                    PreferencesUtils.setCustomDeviceModeName(mContext,
                            "card_OPTICAL_1",
                            mDevice.DEVICE_MODE_CUSTOM_NAME_OPTICAL_1_PLAYBACK.toString());
                    break;
                case 1:
                    PreferencesUtils.setCustomDeviceModeName(mContext,
                            "card_OPTICAL_2",
                            mDevice.DEVICE_MODE_CUSTOM_NAME_OPTICAL_2_PLAYBACK.toString());
                    break;
            }
        }
        else if(id == DeviceMode.MODES.OTT_PLAYBACK.getValue()) {
            PreferencesUtils.setCustomDeviceModeName(mContext,
                    "card_ANDROID_TV",
                    mDevice.DEVICE_MODE_CUSTOM_NAME_OTT_PLAYBACK.toString());
        }
        else if(id == DeviceMode.MODES.USB_FLASH_DRIVE_PLAYBACK.getValue()) {
            switch(nInstance) {
                case 0:
                    PreferencesUtils.setCustomDeviceModeName(mContext,
                            "card_usb_1",
                            mDevice.DEVICE_MODE_CUSTOM_NAME_USB_1_PLAYBACK.toString());
                    break;
                case 1:
                    PreferencesUtils.setCustomDeviceModeName(mContext,
                            "card_usb_2",
                            mDevice.DEVICE_MODE_CUSTOM_NAME_USB_2_PLAYBACK.toString());
                    break;
            }
        }
        else if(id == DeviceMode.MODES.HDMI_ARC_PLAYBACK.getValue()) {
            PreferencesUtils.setCustomDeviceModeName(mContext,
                    "card_HDMI_ARC",
                    mDevice.DEVICE_MODE_CUSTOM_NAME_HDMI_ARC_PLAYBACK.toString());
        }
        else if(id == DeviceMode.MODES.WIFI_PLAYBACK.getValue()) {
            PreferencesUtils.setCustomDeviceModeName(mContext,
                    "card_WIFI_AUDIO",
                    mDevice.DEVICE_MODE_CUSTOM_NAME_WIFI_PLAYBACK.toString());
        }
    }

    /**
     * Logs the same digest as printHashKey, but looks the package up by a fixed name and uses
     * debug level; a missing package or algorithm is ignored silently.
     */
    private void generateHashKey() {
        // Print out the key hash of each app signature
        try
        {
            PackageInfo info = getPackageManager().getPackageInfo("com.fennolor.apps.sbcommand", PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures)
            {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.d("SBCommand.MainActivity", "KeyHash : " + Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        }
        catch (PackageManager.NameNotFoundException e) { }
        catch (NoSuchAlgorithmException e) { }
    }

  /**
   * **********************************************************************************************
   * *
   * EQ/Voicing Database
   * *
   * **********************************************************************************************
   */
    private class LongOperation extends AsyncTask<String, Void, String> {

        /**
         * Runs the database writes on a background thread, so the activity keeps going while the
         * EQ tables are filled.
         */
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

    /**
     * Startup order matters: the content view and mContext come first, device and service
     * singletons next, then saved-state restore and view wiring; goHome runs only on a fresh
     * start, and the static progress dialog is built last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.v("SBCommand.MainActivity", "[onCreate]");

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        mContext = this;

        // Logs the signing digest on every launch, whatever the build flag says.
        printHashKey(getApplicationContext());

        // Starts an asynchronous fetch. Volley delivers results on the main thread, which is busy
        // running onCreate, so the IS_OFFICIAL_BUILD check below still reads the value held before
        // this fetch answers.
        checkOnlineSwitchToBetaIsAllowed(true);

        // init mTitle and mNowPlayingTitle
        mTitle = Collections.nCopies(20, getString(R.string.app_name)).toArray(new String[20]);
        // Both title arrays start with 20 copies of their default title, one per navigation level.
        mNowPlayingTitle = Collections.nCopies(20, getString(R.string.now_playing)).toArray(new String[20]);

        if (!CtUtilityBuildConstants.IS_OFFICIAL_BUILD) {
            generateHashKey();
        }

        // request the runtime permissions from the user
        mHandler.post(() -> requestRuntimePermissions());

        // show tutorial page if needed
        if( IS_SHOW_TUTORIAL) {
            // Reads the first-launch preference off the main thread, and on a first launch starts
            // the tutorial and stores false so it does not appear again.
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

        // Reset on each creation, so the firmware prompt flag starts false for every new instance
        // of the activity.
        IS_PROMPTED_FW_UPDATE = false;
        DataInitializer.initSoundExperienceModelStrings(this);
        // The repository is kept for MixerHelper and MalcolmHelper, which receive it in onResume.
        mRepository = DeviceRepository.getInstance(getApplication());
        mRepository.insert(new UserModel("dummy"));
        mRepository.getCurrentUser("guest");
        // The window pans instead of resizing when the soft keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        // init the instances
        mDeviceManager = AppServices.getInstance().getDeviceManager();
        // The device object comes from the manager and is taken again in onResume.
        mDevice = mDeviceManager.getDevice();
        mConnectionManager = SbxConnectionManager.getInstance(mContext);

        // When login is supported, the users manager reports to this activity and the current user
        // is read once; the photo manager is set up only when a user exists.
        if (IS_USER_LOGIN_SUPPORTED) {
            mUsersManager = UsersManager.getInstance(this);
            if(null != mUsersManager) {
                mUsersManager.setUserManagerListener(this);
                mUser = mUsersManager.getCurrentActiveUser();
            }

            mPhotoManager = PhotoManager.getInstance(this);

            if(null != mPhotoManager && null != mUser) {
                mPhotoManager.init(mUser.email);
                mPhotoManager.setImageSize(IMAGE_SIZE);
                mPhotoManager.setPhotoListener(this);
            }
        }

        // app services
        BluetoothUtils.init(this);
        // Effects and card data are set up before the drawer is loaded, and set up again on every
        // resume.
        SbxEffectsManager.init(this);
        SbxCardsManager.init(this);

        // nav drawer services
        SbxDrawerManager.NavDrawer.loadItems(this, mDeviceManager, mDevice);

        // fragment manager
        mRecentFragmentMgr = RecentFragmentManager.getInstance(mContext);

        // restore previous saved state
        if (savedInstanceState != null) {
            // Each value falls back to its current field value when the key is missing from the
            // bundle.
            mPrevNavId = savedInstanceState.getInt("mPrevNavId", mPrevNavId);
            mCurNavId = savedInstanceState.getInt("mCurNavId", mCurNavId);
            mNavigationLevel = savedInstanceState.getInt("mNavigationLevel", mNavigationLevel);
            mNowPlayingNavigationLevel = savedInstanceState.getInt("mNowPlayingNavigationLevel", mNowPlayingNavigationLevel);
            // The panel state is stored as an ordinal and mapped back through values(), with
            // HIDDEN as the default.
            mNowPlayingPanelState = SlidingUpPanelLayout.PanelState.values() [ savedInstanceState.getInt("mNowPlayingPanelState", SlidingUpPanelLayout.PanelState.HIDDEN.ordinal()) ];
            mSpeakerName = savedInstanceState.getString("mSpeakerName", mSpeakerName);
            mTitle = savedInstanceState.getStringArray("mTitle");
            mNowPlayingTitle = savedInstanceState.getStringArray("mNowPlayingTitle");
            mCurrentMode = savedInstanceState.getInt("mCurrentMode", mCurrentMode);
            mBottomBarState = savedInstanceState.getInt("mBottomBarState", mBottomBarState);
        }

        // get display metrics
        if (Utils.mMetrics == null) {
            // Shared display metrics are filled only once, by the first activity that finds them
            // unset.
            Utils.mMetrics = getResources().getDisplayMetrics();
        }

        // set the screen layout and orientation mode
        Configuration config = getResources().getConfiguration();
        // A 720 dp smallest width selects the landscape tablet layout, 600 to 719 dp the portrait
        // tablet layout, and anything smaller, such as 411 dp, the 320 phone layout.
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
            // Each state handler refreshes the action bar, because updateActionBar locks the
            // drawer and swaps the panel's drag view while the panel is expanded or anchored.
            mNowPlayingSlidingLayout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
                // The library reports state changes through onPanelStateChanged only.
                @Override
                public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
                    if (newState == SlidingUpPanelLayout.PanelState.EXPANDED) onPanelExpanded(panel);
                    else if (newState == SlidingUpPanelLayout.PanelState.COLLAPSED) onPanelCollapsed(panel);
                    else if (newState == SlidingUpPanelLayout.PanelState.ANCHORED) onPanelAnchored(panel);
                    else if (newState == SlidingUpPanelLayout.PanelState.HIDDEN) onPanelHidden(panel);
                }

                @Override
                public void onPanelSlide(View panel, float slideOffset) {
                    Log.v("SBCommand.MainActivity", "[onPanelSlide] offset " + slideOffset);
                    // Minibar alpha is 1 minus the slide offset, clamped to 0..1; an offset of
                    // 0.25 gives 0.75.
                    final float mPanelSlideoffsetThreshold = 0.0f;
                    float alpha = 1.0f - slideOffset;

                    if (alpha < mPanelSlideoffsetThreshold) {
                        alpha = 0;
                    } else if (alpha > 1.0f) {
                        alpha = 1.0f;
                    }

                    if(null != mNowPlayingMinibar) {
                        mNowPlayingMinibar.setAlpha(alpha);
                        mNowPlayingMinibar.setVisibility(View.GONE);
                    }
                }

                // The panel is fully open: recent-fragment code is told it is no longer collapsed,
                // and screen usage analytics are sent.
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
                        AnalyticsUtils.sendScreenUsage((SbxApplication) getApplicationContext(), "Now Playing");
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }

                // Collapsing tells the recent-fragment manager, then drops every page pushed
                // inside the now-playing panel.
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
                        // The name is the now-playing prefix followed by level 1; popping it
                        // inclusive removes the first pushed now-playing page and everything above
                        // it, after which the level count restarts at 0.
                        if (getSupportFragmentManager().popBackStackImmediate("21312969371", FragmentManager.POP_BACK_STACK_INCLUSIVE)) {
                            mNowPlayingNavigationLevel = 0;
                            updateActionBar();
                            updateAppTitle();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                public void onPanelAnchored(View panel) {
                    Log.v("SBCommand.MainActivity", "[onPanelAnchored]");
                    updateActionBar();
                    updateAppTitle();
                }

                // Hiding does the same clean-up as collapsing, so the panel reopens at its root
                // page.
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

        // All five views send clicks to mOnclickListener, which tells them apart by id.
        mViewMinibar.setOnClickListener(mOnclickListener);
        mImgBtnMuteMaster.setOnClickListener(mOnclickListener);
        mImgBtnMuteMic.setOnClickListener(mOnclickListener);
        mMicControl.setOnClickListener(mOnclickListener);
        mllMicController.setOnClickListener(mOnclickListener);

        // Both bars share one listener, which tells them apart by id.
        volumeSeekBar.setOnSeekBarChangeListener(mOnSeekBarChangeListener);
        micSeekBar.setOnSeekBarChangeListener(mOnSeekBarChangeListener);

        if(null != mNowPlayingMinibar) {
            // A tap on the minibar hides an open panel, or else opens it to the anchor point when
            // that is below 1 and fully otherwise; nothing happens while the panel is disabled or
            // not touchable.
            mNowPlayingMinibar.setOnClickListener(v -> {
                if(null != mNowPlayingSlidingLayout && mNowPlayingSlidingLayout.isEnabled() && mNowPlayingSlidingLayout.isTouchEnabled()) {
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
            // At now-playing level 1 or deeper the toolbar goes back a page; at the root it
            // toggles the panel like the minibar. updateActionBar later installs an equivalent
            // listener.
            mNowPlayingToolbar.setOnClickListener(v -> {
                if (null != mNowPlayingSlidingLayout && mNowPlayingSlidingLayout.isEnabled() && mNowPlayingSlidingLayout.isTouchEnabled()) {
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
            // The bar's own click opens the system Bluetooth settings; a device without that
            // settings screen only prints the exception. The bar's text view gets its own listener
            // in setBottomBarState.
            mBottomBarView.setOnClickListener(v -> {
                try {
                    startActivity(new Intent(Settings.ACTION_BLUETOOTH_SETTINGS));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            });
        }
        mBottomBarBg = (ImageView) findViewById(R.id.bottombar_bg);
        mBottomBarTextView = (TextView) findViewById(R.id.bottombar_text);
        // Applies the restored or initial bar state now that the bar views have been found.
        setBottomBarState(mBottomBarState);

        // set the tool bar
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);

        // init the navigation drawer layout
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        if(null != mDrawerLayout) {
            mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow_holo_dark, GravityCompat.START);
            mDrawerLayout.setScrimColor(0x4C111111);
            // The toggle follows the drawer; opening closes the search box and refreshes the menu,
            // and closing carries out the page chosen while it was open.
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

                    // The choice is consumed and reset to -1, so it is acted on once. Ids of -1
                    // and a repeat of the previous page are skipped, and mPrevNavId moves only
                    // when gotoDrawerPage reports that the page became the selection.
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
        // The header is inflated without a parent and then added to the drawer list as its header
        // row.
        mDrawerHeaderView = getLayoutInflater().inflate(R.layout.nav_header_main, null);
        View mllDisplayInfo = mDrawerHeaderView.findViewById(R.id.layout_DisplayInfo);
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
            // Tapping the header only closes the drawer.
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
            // Header and item counts are taken after the header is added, so click positions can
            // be converted to item indexes.
            mDrawerHeaderCount = mDrawerListView.getHeaderViewsCount();
            mDrawerItemCount = SbxDrawerManager.NavDrawer.getCount();

            mDrawerListAdapter = new DrawerListAdapter();
            mDrawerListView.setAdapter(mDrawerListAdapter);
            mDrawerListView.setOnItemClickListener((parent, view, position, id) -> {
                try {
                    if(null != mDrawerListAdapter) {
                        // List positions include the header rows, so the header count is
                        // subtracted before the adapter is asked for the item's navigation id.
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
            // The app's own title view replaces the default action bar title.
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM, ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setCustomView(R.layout.actionbar_customview);
            View actionBarTitle = actionBar.getCustomView().findViewById(R.id.actionbar_title);
            if (actionBarTitle != null) {
                actionBarTitle.setClickable(true);
                // A long press on the title opens Bluetooth settings unless the pro-studio flag
                // hides that UI, in which case the press is not consumed.
                actionBarTitle.setOnLongClickListener(v -> {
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

        // On recreation the fragment manager restores the fragments by itself, so goHome runs only
        // on a fresh start.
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
        // The EQ database fill runs whenever the "PEQData_v1.1" preference is still false.
        if (!appPrefs.getBoolean("PEQData_v1.1", false)) {
            new LongOperation().execute("");
        }

        // send usage analytics
        try {
            AnalyticsUtils.sendAppUsage((SbxApplication) getApplicationContext());
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // read the firmware update reminder preference
        PreferencesUtils.getFirmwareUpdateReminder(mContext);

        // set up the loading dialog
        setupProgressSpinnerDialog();
    }

    /**
     * Both branches close the vertical mic controls; the argument only decides whether the
     * horizontal minibar is visible.
     */
    public void setVolumeBarVisible(boolean visible) {
        if (mViewMinibar != null) {
            if (visible) {
                mViewMinibar.setVisibility(View.VISIBLE);
                mViewMinibarVertical.setVisibility(View.GONE);
                mMicControl.setSelected(false);
            } else {
                mViewMinibar.setVisibility(View.GONE);
                mViewMinibarVertical.setVisibility(View.GONE);
                mMicControl.setSelected(false);
            }
        }
    }

    /**
     * Offline, both mute buttons are cleared whatever the device object still holds.
     */
    private void updateMuteStatus() {
        if (mDeviceManager.isDeviceConnected()) {
            if (mDevice != null) {
                mImgBtnMuteMaster.setSelected(mDevice.MASTER_MUTE);
                mImgBtnMuteMic.setSelected(mDevice.MIC_INPUT_MUTE);
            }
        } else {
            mImgBtnMuteMaster.setSelected(false);
            mImgBtnMuteMic.setSelected(false);
        }
    }

    /**
     * The two name checks at the top give a 3000-step bar and the third gives 100; other devices
     * keep the bar's current maximum.
     */
    public void updateVolumeRange() {
        if (DeviceUtils.isMEGATRONBT(mDevice.NAME)) {
            volumeSeekBar.setMax(3000);
        } else if (DeviceUtils.isMEGATRONWii(mDevice.NAME)) {
            volumeSeekBar.setMax(3000);
        } else if (DeviceUtils.isSBCommandDevice(mDevice.NAME)) {
            volumeSeekBar.setMax(100);
        }
    }

    /**
     * Records which level index is active on the device object, then sends the bar's value on
     * channel 2 for headphone processing or 1 otherwise; nothing is sent while disconnected.
     */
    public void setMasterVolume() {
        int volume = volumeSeekBar.getProgress();
        if (mDeviceManager.isDeviceConnected()) {
            if (isHeadphoneProcessing()) {
                mDevice.CURRENT_AUDIO_TYPE_INDEX = SbxSppCommandManager.sHeadphoneLevelIndex;
                mDeviceManager.getRemoteManager().setVolumeAndChannels(volume, 2, 0);
            } else {
                mDevice.CURRENT_AUDIO_TYPE_INDEX = SbxSppCommandManager.sSpeakerLevelIndex;
                mDeviceManager.getRemoteManager().setVolumeAndChannels(volume, 1, 0);
            }
        }
    }

    /**
     * A negative id picks the container from the panel state. The title is stored in the slot for
     * that container's current level, so pushFragment raises the level before calling this.
     */
    public void setAppTitle(int containerId, String title) {
        if (containerId < 0) {
            if (mNowPlayingSlidingLayout != null
                    && (mNowPlayingSlidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED
                    || mNowPlayingSlidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.ANCHORED)) {
                containerId = R.id.nowplaying_container;
            } else {
                containerId = R.id.main_container;
            }
        }

        if (containerId == R.id.nowplaying_container) {
            mNowPlayingTitle[mNowPlayingNavigationLevel] = title;
        } else {
            mTitle[mNavigationLevel] = title;
        }

        updateActionBar();
        updateAppTitle();
    }

    @Override
    public void onBackPressed() {
        Log.v("SBCommand.MainActivity", "[onBackPressed]");

        // The activity's default back behavior, which can close the activity, runs only when
        // goBack handled nothing.
        if (goBack()) {
            return;
        }

        super.onBackPressed();
    }

    /**
     * Steps run in priority order and each returns as soon as it handles the press: close the
     * drawer, then the now-playing back stack, then the main back stack, then folder browsing,
     * then the recording prompt. False lets the activity handle back.
     */
    public boolean goBack() {
        Log.v("SBCommand.MainActivity", "[goBack]");

        hideKeyboard(this);

        try {
            if(mActionMenu != null) {
                updateSearchIcon(mActionMenu, true);
                Log.d("SBCommand.MainActivity", "[goBack] updateSearchIcon");
            }

            // An open drawer takes the press first, and nothing else is undone.
            if (mDrawerLayout != null && mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
                mDrawerLayout.closeDrawer(GravityCompat.START);
                return true;
            }

            if (mNowPlayingSlidingLayout != null
                    && (mNowPlayingSlidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED
                    || mNowPlayingSlidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.ANCHORED)) {
                // While the panel is open, back pops the current now-playing level by name. The
                // method returns true even when nothing was popped, so back at the panel's root
                // leaves the panel as it is.
                if (getSupportFragmentManager().popBackStackImmediate("2131296937" + mNowPlayingNavigationLevel, 1)) {
                    mNowPlayingNavigationLevel--;
                    if (mNowPlayingNavigationLevel < 0) {
                        mNowPlayingNavigationLevel = 0;
                    }

                    updateActionBar();
                    updateAppTitle();

                    if (mHandler != null) {
                        mHandler.removeMessages(MSG_UPDATE_BOTTOMBAR);
                        mHandler.sendEmptyMessage(MSG_UPDATE_BOTTOMBAR);
                    }
                }

                return true;
            }
			
			try {

				// On login pages, backing out of the email sign-up removes stored user data, and
				// backing out of the account or login page re-validates the token and reloads the
				// photo.
				if (MainActivity.IS_USER_LOGIN_SUPPORTED) {
					Fragment mainFragment = getSupportFragmentManager().findFragmentById(R.id.main_container);

					if (mainFragment instanceof UserSignUpEmailFragment) {
						Log.d("SBCommand.MainActivity", "current fragment is UserSignUpEmailFragment - remove user information");
						PreferencesUtils.removeUserInformation(MainActivity.this);
					}

					if ((mainFragment instanceof UserAccountInfoFragment)
							|| (mainFragment instanceof UserLoginMainFragment)) {
						Log.d("SBCommand.MainActivity", "goBack() UserInformationFragment or UserLoginMainFragment");
						// get users info
						if (mUsersManager != null) {
							mUsersManager.setUserManagerListener(this);
							mUsersManager.validateUsersToken();
						}

						// get users photo
						if (mPhotoManager != null && mUser != null) {
							mPhotoManager.init(mUser.email);
							mPhotoManager.setImageSize(IMAGE_SIZE);
							mPhotoManager.setPhotoListener(this);
						}
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
            // Pops the entry named for the current main level. At level 2 it pops the prefix plus
            // "2" inclusive, leaving level 1; when level 0 is reached, the saved panel state is
            // applied again.
            if (getSupportFragmentManager().popBackStackImmediate("2131296840" + mNavigationLevel, 1)) {
                mNavigationLevel--;
                if (mNavigationLevel < 0) {
                    mNavigationLevel = 0;
                }
                updateActionBar();
                updateAppTitle();

                if (mNowPlayingSlidingLayout != null && mNavigationLevel == 0) {
                    mNowPlayingSlidingLayout.setPanelState(mNowPlayingPanelState);
                }

                if (mHandler != null) {
                    mHandler.removeMessages(MSG_UPDATE_BOTTOMBAR);
                    mHandler.sendEmptyMessage(MSG_UPDATE_BOTTOMBAR);
                }

                return true;
            }

            // Fallback for back-stack entries whose names do not match the level, for example
            // after counts drift; the pop is asynchronous, unlike the named pop above.
            if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                getSupportFragmentManager().popBackStack();
                mNavigationLevel--;
                if (mNavigationLevel < 0) {
                    mNavigationLevel = 0;
                }
                updateActionBar();
                updateAppTitle();

                if (mNowPlayingSlidingLayout != null && mNavigationLevel == 0) {
                    mNowPlayingSlidingLayout.setPanelState(mNowPlayingPanelState);
                }

                if (mHandler != null) {
                    mHandler.removeMessages(MSG_UPDATE_BOTTOMBAR);
                    mHandler.sendEmptyMessage(MSG_UPDATE_BOTTOMBAR);
                }

                return true;
            }
            try {
                // Reached only when the back stack is empty. Inside a device folder, back goes up
                // one level: folder depth 2 becomes 1 and the last saved folder entry is removed.
                if (getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof MusicFolderFragment) {
                    if (MusicFolderFragment.mFolderLevelCount > 0) {
                        if (mDevice != null) {

                            mDeviceManager.getRemoteManager().openMusicFolder(-1);
                        }

                        MusicFolderFragment.mFolderLevelCount--;
                        int ary_size = MusicFolderFragment.AllFolderEntry.size();
                        MusicFolderFragment.AllFolderEntry.remove(ary_size - 1);
                        MusicFolderFragment.AllFolderEntry.trimToSize();
                        Log.d("SBCommand.MainActivity", "[onBackPress] mFolderLevelCount : " + MusicFolderFragment.mFolderLevelCount);
                    } else {
                        // At the folder root the press is not handled, so the activity's default
                        // back behavior runs.
                        return false;
                    }

                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                Fragment mainFrag = getSupportFragmentManager().findFragmentById(R.id.main_container);
                // In the folder list, back from a playlist view returns to the folder view;
                // otherwise the press is left to the activity.
                if (mainFrag instanceof MusicFolderListFragment) {
                    MusicFolderListFragment mfFrag = (MusicFolderListFragment) mainFrag;
                    if (mfFrag.mIsListLevel) {
                        mfFrag.showRemoteMusicFolders();
                        mfFrag.hidePList();
                    } else {
                        return false;
                    }
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // recording modes
            if (mDevice.ACTIVE_DEVICE_MODE == 13
                    || mDevice.ACTIVE_DEVICE_MODE == 21) {
                // While the device is in either recording mode the activity is not left; the user
                // is asked whether to stop recording.
                promptMsgIsRecording();
                return true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Opens the dashboard as the root of the main container; that page reports it became the
     * selection, so it is stored as the previous drawer page. The user token and photo are then
     * refreshed.
     */
    public void goHome() {
        Log.v("SBCommand.MainActivity", "[goHome]");
		
        if (gotoDrawerPage(R.id.navdrawer_home)) {
            mPrevNavId = R.id.navdrawer_home;
        }
		
		if (MainActivity.IS_USER_LOGIN_SUPPORTED) {
			// set user manager
			try {
				// get users info
				if (mUsersManager != null) {
					Log.d("SBCommand.MainActivity", "goHome setUserManagerListener validateUsersToken");
					mUsersManager.setUserManagerListener(this);
					mUsersManager.validateUsersToken();
					
					mUser = mUsersManager.getCurrentActiveUser();
				}
		
				// get users photo
				if (mPhotoManager != null && mUser != null) {
					mPhotoManager.init(mUser.email);
					mPhotoManager.setImageSize(IMAGE_SIZE);
					mPhotoManager.setPhotoListener(this);
				}
		
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
    }

    public void expandNowPlaying() {
        Log.v("SBCommand.MainActivity", "[expandNowPlaying]");

        if (mNowPlayingSlidingLayout != null) {
			mNowPlayingSlidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
        }
    }

    public void collapseNowPlaying() {
        // The Handler is bound to the calling thread's looper, so this must be called on a thread
        // that has one; the panel is hidden 1 s later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.v("SBCommand.MainActivity", "[collapseNowPlaying]");

                if (mNowPlayingSlidingLayout != null) {
                    mNowPlayingSlidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
                }
            }
        }, 1000);		
    }

    public void hideNowPlaying() {
        Log.v("SBCommand.MainActivity", "[hideNowPlaying]");
		
        if (mNowPlayingSlidingLayout != null) {
            mNowPlayingSlidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
        }
    }

    /**
     * The menu is kept for later search-item updates and prepared right away, without waiting for
     * the framework's prepare call.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.main, menu);

        mActionMenu = menu;
        if (mActionMenu != null) {
            onPrepareOptionsMenu(mActionMenu);
        }
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        Log.d("SBCommand.MainActivity", "[onPrepareOptionsMenu]");

        super.onPrepareOptionsMenu(menu);

        updateSearchIcon(menu, false);

        return true;
    }
	
	/**
	 * Opens the colour picker for the tapped dial segment, passing the segment index and its
	 * previous state as arguments.
	 */
	@Override
	public void sendIndex(int index, int priorState) {
		ColorPickerFragment frag = new ColorPickerFragment();
		
		Bundle args = new Bundle();
		
		args.putInt("DialSegmentIndex", index);
		args.putInt("DialSegmentColor", priorState);
		
		frag.setArguments(args);
		
		pushFragment(this, R.id.main_container, frag, ColorPickerFragment.class.getName(),
            getString(R.string.sbx_lighting_color_dial));
	}
	
    /**
     * Every fragment starts with the panel and minibar hidden; among the fragment types checked
     * here, only DashboardFragment turns the minibar on, whether or not a device is connected.
     */
    @Override
    public void onFragmentLoadingComplete() {
        hideNowPlaying();
        setVolumeBarVisible(false);
		
		Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.main_container);
		
		try {
            if (mDeviceManager.isDeviceConnected()) {
				if (fragment instanceof RecentFragment) {
                    if (DeviceUtils.isMEGATRONWii(mDevice.NAME)) {
                        setVolumeBarVisible(false);
                        hideNowPlaying();
                    } else {
                        setVolumeBarVisible(false);
                        hideNowPlaying();
                    }
				}

                if (fragment instanceof SDPlaybackFragment) {
                    if (DeviceUtils.isMEGATRONBT(mDevice.NAME)) {
                        setVolumeBarVisible(false);
                        hideNowPlaying();
                    }
                }
				
				if (fragment instanceof DashboardFragment) {
                    setVolumeBarVisible(true);
					hideNowPlaying();
				}
            } else {
				if (fragment instanceof RecentFragment) {
                    setVolumeBarVisible(false);
					hideNowPlaying();
                }

                if (fragment instanceof SDPlaybackFragment) {
                    setVolumeBarVisible(false);
                    hideNowPlaying();
                }

				if (fragment instanceof DashboardFragment) {
                    setVolumeBarVisible(true);
					hideNowPlaying();
				}
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void updateState(int state) {
        // A new firmware is recorded only when no install is running and the drawer adapter
        // exists: the settings row shows its badge, the device is marked as having new firmware,
        // and MainService is asked to post a notification.
        if (state == UpdateFirmwareManager.FIRMWARE_NEW_AVAILABLE) {
            // Handle firmware update
            if (!UpdateFirmwareManager.IS_FIRMWARE_UPDATE_IN_PROCESS && mDrawerListAdapter != null) {
                mIsFirmwareUpdateAvailable = true;
                mDrawerListAdapter.notifyDataSetChanged();
                // MainService posts its update notification while FIRMWARE_NEW is above 0
                mDevice.FIRMWARE_NEW = 1;
                startService(new Intent(this, MainService.class).putExtra("fire_notification", true));
            }
        } else if (state == UpdateFirmwareManager.FIRMWARE_UPDATE_COMPLETED) {
            // Both completion and retry close the installing dialog if it is on screen.
            if (firmwareInstallingDialog != null && firmwareInstallingDialog.isShowing()) {
                firmwareInstallingDialog.cancel();
            }
        } else if (state == UpdateFirmwareManager.FIRMWARE_UPDATE_RETRY) {
            if (firmwareInstallingDialog != null && firmwareInstallingDialog.isShowing()) {
                firmwareInstallingDialog.cancel();
            }
        } else if (state == UpdateFirmwareManager.FIRMWARE_ALREADY_LATEST) {
            // Clears the badge state; unlike the first branch, this assumes the drawer adapter
            // exists.
            mIsFirmwareUpdateAvailable = false;
            mDrawerListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Replaces the container's page as a new root: the container's level is reset to 0 and no
     * back-stack entry is added. The commit is asynchronous, so the title is stored before the
     * fragment is attached.
     */
    public void openFragment(int containerId, Fragment fragment, String tag, String title) {
        try {
            if (containerId < 0) {
                if (mNowPlayingSlidingLayout != null
                        && (mNowPlayingSlidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED
                        || mNowPlayingSlidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.ANCHORED)) {
                    containerId = R.id.nowplaying_container;
                } else {
                    containerId = R.id.main_container;
                }
            }

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            if (containerId == R.id.nowplaying_container) {
                mNowPlayingNavigationLevel = 0;
                transaction.setCustomAnimations(R.anim.window_fadein, R.anim.window_fadeout, R.anim.window_fadein,
                        R.anim.window_fadeout);
                transaction.replace(containerId, fragment, tag);
            } else {
                mNavigationLevel = 0;
                transaction.setCustomAnimations(R.anim.window_fadein, R.anim.window_fadeout, R.anim.window_fadein,
                        R.anim.window_fadeout);
                transaction.replace(containerId, fragment, tag);
            }
            transaction.commit();
            setAppTitle(containerId, title);

            if (mHandler != null) {
                // The bottom-bar check is sent as a message so it runs after the transaction just
                // committed, when findFragmentById returns the new page.
                mHandler.removeMessages(MSG_UPDATE_BOTTOMBAR);
                mHandler.sendEmptyMessage(MSG_UPDATE_BOTTOMBAR);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }		
    }

    /**
     * Replaces the container's page and records an entry named by the container's prefix and new
     * level, which goBack pops by the same name.
     */
    public void pushFragment(int containerId, Fragment fragment, String tag, String title) {
        try {
            if (containerId < 0) {
                if (mNowPlayingSlidingLayout != null
                        && (mNowPlayingSlidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED
                        || mNowPlayingSlidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.ANCHORED)) {
                    containerId = R.id.nowplaying_container;
                } else {
                    containerId = R.id.main_container;
                }
            }

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            if (containerId == R.id.nowplaying_container) {
                mNowPlayingNavigationLevel++;
                // The first now-playing page uses window-open animations and deeper pages slide
                // sideways; the pop animations run in reverse on back.
                if (mNowPlayingNavigationLevel <= 1) {
                    transaction.setCustomAnimations(R.anim.window_open_enter, R.anim.window_open_exit,
                            R.anim.window_close_enter, R.anim.window_close_exit);
                } else {
                    transaction.setCustomAnimations(R.anim.window_slideleft_enter, R.anim.window_slideleft_exit,
                            R.anim.window_slideright_enter, R.anim.window_slideright_exit);
                }
                transaction.replace(containerId, fragment, tag);
                transaction.addToBackStack("2131296937" + mNowPlayingNavigationLevel);
            } else {
                mNavigationLevel++;

                // The connection page always uses the activity-open animation; other pages use it
                // only at level 1 and slide at deeper levels.
                if (tag != null && tag.equalsIgnoreCase(ConnectionFragment2.class.getName())) {
                    transaction.setCustomAnimations(R.anim.activity_open_enter, R.anim.activity_open_exit,
                            R.anim.activity_close_enter, R.anim.activity_close_exit);
                } else {
                    if (mNavigationLevel <= 1) {
                        transaction.setCustomAnimations(R.anim.activity_open_enter, R.anim.activity_open_exit,
                                R.anim.activity_close_enter, R.anim.activity_close_exit);
                    } else {
                        transaction.setCustomAnimations(R.anim.window_slideleft_enter, R.anim.window_slideleft_exit,
                                R.anim.window_slideright_enter, R.anim.window_slideright_exit);
                    }
                }
                transaction.replace(containerId, fragment, tag);
                // With the level raised from 1 to 2, the entry name is the main prefix followed by
                // "2".
                transaction.addToBackStack("2131296840" + mNavigationLevel);
            }
			
            transaction.commit();
			Log.d("SBCommand.MainActivity", "title firmware");
            // Called after the level has been raised, so the title goes into the new level's slot.
            setAppTitle(containerId, title);

            if (mHandler != null) {
                mHandler.removeMessages(MSG_UPDATE_BOTTOMBAR);
                mHandler.sendEmptyMessage(MSG_UPDATE_BOTTOMBAR);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }		
    }

    private void updateSearchIcon(Menu menu, boolean visibleForMenuSearch) {
        try {
            MenuItem itemForSearchIcon = menu.findItem(R.id.action_search);
            menu.findItem(R.id.action_scan);
            if ( menu == null ) {
                itemForSearchIcon.setVisible(false);
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        Log.d("SBCommand.MainActivity", "[onOptionsItemSelected]");

        boolean nResult = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                // The drawer toggle handles home first when its indicator is on; otherwise home
                // acts as back.
                if (mDrawerToggle != null && mDrawerToggle.onOptionsItemSelected(item))
                {
                } else  if(goBack())
                {
                }
                break;

            // Search opens only while a device is connected, because results come from the device;
            // offline, the bar blinks.
            case R.id.action_search:
                if (mSearch != null) {
                    if( mDeviceManager.isDeviceConnected() ){
                        openSearch();
                    } else {
                        blinkBottomBar();
                    }
                }
                break;

            case R.id.action_settings:
                break;

            default:
                Log.d("SBCommand.MainActivity", "case default");
                nResult = super.onOptionsItemSelected(item);
                break;
        }

        return nResult;
    }

    @Override
    public boolean onNavigationItemSelected(final MenuItem item)
    {
        return onNavigationItemSelected(item.getItemId());
    }
    /**
     * Records the drawer choice for onDrawerClosed rather than navigating now; true means the
     * choice was accepted.
     */
    public boolean onNavigationItemSelected(final int navigationItemId)
    {
        // Choosing the page already shown just closes the drawer.
        if( navigationItemId == mPrevNavId )
        {
            if ( mDrawerLayout!=null ) mDrawerLayout.closeDrawer(GravityCompat.START);
            return false;
        }

        boolean nResult = true;
        switch (navigationItemId) {
            case R.id.navdrawer_about:
            case R.id.navdrawer_alarm:
            case R.id.navdrawer_bass:
            case R.id.navdrawer_connection:
            case R.id.navdrawer_encoder:
            case R.id.navdrawer_gamevoice_mix:
            case R.id.navdrawer_home:
            case R.id.navdrawer_microphone:
            case R.id.navdrawer_mixer:
            case R.id.navdrawer_music_folder:
            case R.id.navdrawer_need_help:
            case R.id.navdrawer_playback:
            case R.id.navdrawer_quickplay:
            case R.id.navdrawer_radio:
            case R.id.navdrawer_sbxeffects:
            case R.id.navdrawer_sbxeffects_modifiable:
            case R.id.navdrawer_sbxlighting:
            case R.id.navdrawer_sdcard:
            case R.id.navdrawer_settings:
            case R.id.navdrawer_setup_calibration:
            case R.id.navdrawer_sign_in:
            case R.id.navdrawer_source:
            case R.id.navdrawer_testing:
            case R.id.navdrawer_usbdrive:
                // Locking the drawer closed also shuts it, which runs onDrawerClosed and performs
                // the navigation there. Ids not listed, such as R.id.nav_home, go to the default
                // case.
                mCurNavId = navigationItemId;
                if ( mDrawerLayout!=null ) mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, GravityCompat.START);
                break;
            default:
                nResult = false;
                break;
        }

        // A rejected choice still closes the drawer.
        if(nResult == false)
        {
            if ( mDrawerLayout!=null ) mDrawerLayout.closeDrawer(GravityCompat.START);
        }

        return nResult;
    }

    // Returns true when the page should become the drawer's selected item.
    public boolean gotoDrawerPage(final int navID)
    {
        // True means the page becomes the drawer's selected row. Pushed pages and pages that open
        // outside the app return false, so the previous selection stays highlighted and they can
        // be chosen again.
        boolean nResult = true;
        switch ( navID )
        {
            // Pushed over the current page and panel hidden; false keeps the drawer's selection
            // unchanged.
            case R.id.navdrawer_testing:
                pushFragment( R.id.main_container, new FragmentSXFITesting(), FragmentSXFITesting.class.getName(),
                        MainActivity.this.getString(R.string.nav_testing ));
                if ( mNowPlayingSlidingLayout!=null ) mNowPlayingSlidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
                nResult = false;
                break;

            case R.id.navdrawer_need_help:
                // Opens the help page in a browser activity; the app's navigation is not changed.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://support.example/help/"));
                startActivity(intent);
                nResult = false;
                break;

            // The nav_ ids here are not accepted by onNavigationItemSelected, so they arrive only
            // through direct calls to this method.
            case R.id.nav_about:
            case R.id.navdrawer_about:
                pushFragment( R.id.main_container, new AboutFragment(), AboutFragment.class.getName(),
                        MainActivity.this.getString(R.string.nav_about));
                if ( mNowPlayingSlidingLayout!=null ) mNowPlayingSlidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
                nResult = false;
                break;

            case R.id.nav_lighting:
            case R.id.navdrawer_sbxlighting:
                Log.d("SBCommand.MainActivity", "[navdrawer_sbxlighting]");

                // Lighting is refused during either recording mode, and the recording prompt is
                // shown instead.
                if(mDevice.ACTIVE_DEVICE_MODE == 13 || mDevice.ACTIVE_DEVICE_MODE == 21) {
                    promptMsgIsRecording();
                } else {
                    pushFragment(R.id.main_container, new LightingSettingsFragment(), LightingSettingsFragment.class.getName(),
                            MainActivity.this.getString(R.string.sbx_lighting));
                    if ( mNowPlayingSlidingLayout!=null ) mNowPlayingSlidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
                }
                nResult = false;
                break;

            case R.id.nav_favorites:
            case R.id.navdrawer_home:
                openFragment(R.id.main_container, new DashboardFragment(), DashboardFragment.class.getName(),
                                MainActivity.this.getString(R.string.nav_dashboard));
                // The home case records COLLAPSED but leaves the panel where it is. Every other
                // openFragment case also applies its state with setPanelState.
                mNowPlayingPanelState = SlidingUpPanelLayout.PanelState.COLLAPSED;
                break;

            // Effects open as a new root in the main container through gotoSbxProfilePage; during
            // recording the prompt is shown and false is returned.
            case R.id.nav_effects:
            case R.id.navdrawer_sbxeffects:
            case R.id.navdrawer_sbxeffects_modifiable:
                if(mDevice.ACTIVE_DEVICE_MODE == 13 || mDevice.ACTIVE_DEVICE_MODE == 21) {
                    promptMsgIsRecording();
                    nResult = false;
                } else {
                    gotoSbxProfilePage(R.id.main_container, navID == R.id.navdrawer_sbxeffects_modifiable);
                    mNowPlayingPanelState = SlidingUpPanelLayout.PanelState.HIDDEN;
                    if ( mNowPlayingSlidingLayout!=null ) mNowPlayingSlidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
                }
                break;

            case R.id.nav_settings:
            case R.id.navdrawer_settings:
                pushFragment( R.id.main_container, new SpeakerSettingsFragment(), SpeakerSettingsFragment.class.getName(),
                        MainActivity.this.getString(R.string.nav_settings));
                if ( mNowPlayingSlidingLayout!=null ) mNowPlayingSlidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
                nResult = false;
                break;

            case R.id.nav_usbhost:
            case R.id.navdrawer_usbdrive: // USB Drive
                if(mDevice.ACTIVE_DEVICE_MODE == 13 || mDevice.ACTIVE_DEVICE_MODE == 21) {
                    promptMsgIsRecording();
                    nResult = false;
                } else {
                    // Source mode 2 with a ".USBHOST" tag suffix, so the USB and SD instances of
                    // the same fragment class carry different tags.
                    openFragment( R.id.main_container, new MusicFolderListFragment().setSourceMode( 2 ), MusicFolderListFragment.class.getName()+".USBHOST",
                            MainActivity.this.getString(R.string.usb_drive));
                    mNowPlayingPanelState = SlidingUpPanelLayout.PanelState.COLLAPSED;
                    if ( mNowPlayingSlidingLayout!=null ) mNowPlayingSlidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                }
                break;

            case R.id.nav_source:
            case R.id.navdrawer_source: // source
                openFragment( R.id.main_container, new SourceFragment(), SourceFragment.class.getName(),
                        MainActivity.this.getString( R.string.nav_source ) );
                mNowPlayingPanelState = SlidingUpPanelLayout.PanelState.HIDDEN;
                if ( mNowPlayingSlidingLayout!=null ) mNowPlayingSlidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN );
                break;

            // The connection page opens as root, with any now-playing pages cleared first in
            // gotoConnectionPage.
            case R.id.navdrawer_connection:
                gotoConnectionPage(R.id.main_container);
                mNowPlayingPanelState = SlidingUpPanelLayout.PanelState.HIDDEN;
                if ( mNowPlayingSlidingLayout!=null ) mNowPlayingSlidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
                break;

            case R.id.navdrawer_playback:
                openFragment( R.id.main_container, new PlaybackFragment(), PlaybackFragment.class.getName(),
                        MainActivity.this.getString(R.string.nav_playback));
                mNowPlayingPanelState = SlidingUpPanelLayout.PanelState.HIDDEN;
                if ( mNowPlayingSlidingLayout!=null ) mNowPlayingSlidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
                break;

            case R.id.navdrawer_sign_in: // MY ACCOUNT
            {
                if(mUsersManager != null) {

                    // The logged-in user is refreshed first; the header shows "last first", and
                    // the page is the account page for a user or the login page otherwise.
                    if (mUsersManager.getCurrentActiveUser() != null) {
                        mUser = mUsersManager.getCurrentActiveUser();
                    }

                    if (mUser != null) {
                        String user_account = mUser.lastName + " " + mUser.firstName;
                        if (mDrawerHeaderText1 != null) {
                            mDrawerHeaderText1.setText(user_account);
                        }
                        openFragment(MainActivity.this, R.id.main_container, new UserAccountMainFragment(), UserAccountMainFragment.class.getName(), user_account);
                    } else {
                        if (mDrawerHeaderText1 != null) {
                            mDrawerHeaderText1.setText(MainActivity.this.getString(R.string.sign_in));
                        }
                        openFragment(MainActivity.this, R.id.main_container, new UserLoginMainFragment(), UserLoginMainFragment.class.getName(), MainActivity.this.getString(R.string.sign_in));
                    }
                }

                mNowPlayingPanelState = SlidingUpPanelLayout.PanelState.HIDDEN;
                if ( mNowPlayingSlidingLayout!=null ) mNowPlayingSlidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
                // The account pages also hide the minibar, which other drawer pages leave to
                // onFragmentLoadingComplete.
                if (mViewMinibar != null) {
                    mViewMinibar.setVisibility(View.GONE);
                    mViewMinibarVertical.setVisibility(View.GONE);
                }
            }
            break;

            case R.id.nav_sdcard:
            case R.id.navdrawer_sdcard: // SD card
                Log.d("SBCommand.MainActivity", "nav_sdcard selected");
                // Source mode 1 with an ".SDCARD" tag suffix, shown with the panel collapsed like
                // the other music pages.
                openFragment( R.id.main_container, new MusicFolderListFragment().setSourceMode( 1 ), MusicFolderListFragment.class.getName()+".SDCARD",
                        MainActivity.this.getString(R.string.sd_card));
                mNowPlayingPanelState = SlidingUpPanelLayout.PanelState.COLLAPSED;
                if ( mNowPlayingSlidingLayout!=null ) mNowPlayingSlidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                break;

            case R.id.navdrawer_music_folder:
                openFragment( R.id.main_container, new MusicFolderFragment(), MusicFolderFragment.class.getName(),
                        MainActivity.this.getString(R.string.nav_music));
                mNowPlayingPanelState = SlidingUpPanelLayout.PanelState.COLLAPSED;
                if ( mNowPlayingSlidingLayout!=null ) mNowPlayingSlidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                break;

            // The encoder, microphone, game-voice and mixer pages each open as a root in the main
            // container with the panel hidden.
            case R.id.navdrawer_encoder:
                openFragment( R.id.main_container, new EncoderFragment(), EncoderFragment.class.getName(),
                        MainActivity.this.getString(R.string.nav_encoder));
                mNowPlayingPanelState = SlidingUpPanelLayout.PanelState.HIDDEN;
                if ( mNowPlayingSlidingLayout!=null ) mNowPlayingSlidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
                break;

            case R.id.navdrawer_microphone:
                openFragment( R.id.main_container, new MicrophoneFragment(), MicrophoneFragment.class.getName(),
                        MainActivity.this.getString(R.string.nav_microphone));
                mNowPlayingPanelState = SlidingUpPanelLayout.PanelState.HIDDEN;
                if ( mNowPlayingSlidingLayout!=null ) mNowPlayingSlidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
                break;

            case R.id.navdrawer_gamevoice_mix:
                openFragment( R.id.main_container, new GameVoiceMixFragment(), GameVoiceMixFragment.class.getName(),
                        MainActivity.this.getString(R.string.nav_gamevoice_mix));
                mNowPlayingPanelState = SlidingUpPanelLayout.PanelState.HIDDEN;
                if ( mNowPlayingSlidingLayout!=null ) mNowPlayingSlidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
                break;

            case R.id.navdrawer_mixer:
                openFragment( R.id.main_container, new MixerFragment(), MixerFragment.class.getName(),
                        MainActivity.this.getString(R.string.nav_mixer));
                mNowPlayingPanelState = SlidingUpPanelLayout.PanelState.HIDDEN;
                if ( mNowPlayingSlidingLayout!=null ) mNowPlayingSlidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
                break;

            // Unknown ids, including drawer entries accepted earlier but not handled here, only
            // refresh the bars and keep the selection.
            default:
                updateActionBar();
                updateAppTitle();
                nResult = false;
                break;
        }

        if (mActionMenu!=null) updateSearchIcon( mActionMenu,false );

        // On success the drawer's selected tag is stored; either way the list re-checks the
        // selected row, shifted by the header count.
        if ( nResult )
        {
            SbxDrawerManager.NavDrawer.setSelectedItem(MainActivity.this, SbxDrawerManager.NavDrawer.getTag(MainActivity.this, navID));
            if(mDrawerListView != null) {
                mDrawerListView.setItemChecked( SbxDrawerManager.NavDrawer.getSelectedPosition(MainActivity.this, 0) + mDrawerHeaderCount, true );
            }
        } else {
            if(mDrawerListView != null) {
                mDrawerListView.setItemChecked( SbxDrawerManager.NavDrawer.getSelectedPosition(MainActivity.this, 0) + mDrawerHeaderCount, true );
            }
        }

        if(mDrawerListAdapter != null) {
            mDrawerListAdapter.notifyDataSetChanged();
        }

        return nResult;
    }

    /**
     * The main container opens the effects page as root, the now-playing id routes through the
     * drawer page for the modifiable effects, and any other id pushes the page.
     */
    public void gotoSbxProfilePage(int fragmentContainerId, boolean sliderMode) {

        if(fragmentContainerId == R.id.main_container) {

            openFragment( fragmentContainerId, new SoundExperienceSettingFragment(), SoundExperienceSettingFragment.class.getName(),
                    MainActivity.this.getString(R.string.nav_sound_experience));
        } else if(fragmentContainerId == R.id.nowplaying_container) {

            if(gotoDrawerPage(R.id.navdrawer_sbxeffects_modifiable)) {
                mPrevNavId = R.id.navdrawer_sbxeffects_modifiable;
            }
        } else {
            pushFragment( fragmentContainerId, new SoundExperienceSettingFragment(), SoundExperienceSettingFragment.class.getName(),
                    MainActivity.this.getString(R.string.nav_sound_experience));
        }
    }

    /**
     * Clears all now-playing pages first, then opens the connection page as root for the main
     * container or pushes it for any other id, such as the -1 the bottom bar passes.
     */
    public void gotoConnectionPage(int pageID) {
        if (mNowPlayingNavigationLevel > 0) {
            getSupportFragmentManager().popBackStackImmediate("21312969371", FragmentManager.POP_BACK_STACK_INCLUSIVE);
            mNowPlayingNavigationLevel = 0;
            updateActionBar();
        }

        if (pageID == R.id.main_container)
            openFragment(R.id.main_container, new ConnectionFragment2(), ConnectionFragment2.class.getName(), getString(R.string.nav_connection));
        else
            pushFragment(R.id.main_container, new ConnectionFragment2(), ConnectionFragment2.class.getName(), getString(R.string.nav_connection));
        // Posted, so the panel is hidden after the current main-thread work, including the
        // navigation just started.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mNowPlayingSlidingLayout != null) {
                    mNowPlayingSlidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
                }
            }
        });
    }

    /**
     * Pops main levels one at a time until the connection page is on top, level 0 is reached, or a
     * named pop fails; from level 3 with the connection page at level 1, it pops levels 3 and 2
     * and stops.
     */
    public void goBackConnectionPage() {
        Log.v("SBCommand.MainActivity", "[goBackConnectionPage]");
        try {
            Fragment f = getSupportFragmentManager().findFragmentById(R.id.main_container);
            while (!(f instanceof ConnectionFragment2)) {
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
                    mNowPlayingSlidingLayout.setPanelState(mNowPlayingPanelState);

            if (mViewMinibar != null) {
                mViewMinibar.setVisibility(View.GONE);
                mViewMinibarVertical.setVisibility(View.GONE);
            }

            if (mHandler != null) {
                mHandler.removeMessages(MSG_UPDATE_BOTTOMBAR);
                mHandler.sendEmptyMessage(MSG_UPDATE_BOTTOMBAR);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the account or login page and records it as the previous drawer page, then refreshes
     * the user; this reads mUsersManager without a null check.
     */
    public void goToAccountOrSignInPage() {
        Log.v("SBCommand.MainActivity", "[goToAccountOrSignInPage]");
        if (gotoDrawerPage(R.id.navdrawer_sign_in)) {
            mPrevNavId = R.id.navdrawer_sign_in;
        }
        mUser = mUsersManager.getCurrentActiveUser();
    }

    /**
     * Same loop as goBackConnectionPage, stopping at the login page; unlike that method it leaves
     * the minibar visibility alone.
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
                    mNowPlayingSlidingLayout.setPanelState(mNowPlayingPanelState);

            if (mHandler != null) {
                mHandler.removeMessages(MSG_UPDATE_BOTTOMBAR);
                mHandler.sendEmptyMessage(MSG_UPDATE_BOTTOMBAR);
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
            // Keeps the drawer toggle's indicator in step with the new configuration.
            mDrawerToggle.onConfigurationChanged(newConfig);
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (mDrawerToggle != null) {
            // The toggle's state is synced after onCreate, then the custom back arrow is set as
            // the up indicator.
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

        // The device objects are fetched again and this activity registers as a client, since
        // onPause unregistered it.
        mDeviceManager = AppServices.getInstance().getDeviceManager();
        mDevice = mDeviceManager.getDevice();
        mDeviceManager.registerClient(getClass().getName(), true);
        mDeviceManager.mIsAppRunning = true;

        if (mSoundExpProfileManager != null)
            mSoundExpProfileManager.resume();

        BluetoothUtils.init(this);
        SbxEffectsManager.init(this);
        SbxCardsManager.init(this);

        // Drawer items are reloaded and counted again, because the device may have changed while
        // the activity was paused.
        SbxDrawerManager.NavDrawer.loadItems(this, mDeviceManager, mDevice);
        mDrawerItemCount = SbxDrawerManager.NavDrawer.getCount();
        if (mDrawerListAdapter != null) {
            mDrawerListAdapter.notifyDataSetChanged();
        }
        SbxLEDManager.init(this);

        // The firmware listener is added here and removed in onPause, so updateState arrives only
        // while the activity is resumed.
        mUpdateFirmwareManager = UpdateFirmwareManager.getInstance();
        mUpdateFirmwareManager.init(this);
        mUpdateFirmwareManager.addListener(this);

        // Device broadcasts are received only from here until onPause.
        registerMainIntentReceiver();

        updateActionBar();
        updateAppTitle();
        updateVolumeRange();
        updateVolume();
        updateMuteStatus();
        // Every resume starts with the panel hidden.
        mNowPlayingSlidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);

        // Same state-to-bar mapping as the broadcast branches, applied once at resume.
        if (mDeviceManager.getDeviceState() == 11) {
            setBottomBarState(0);
        } else if (mDeviceManager.getDeviceState() == 12) {
            setBottomBarState(1);
        } else if (mDeviceManager.getDeviceState() == 14) {
            if (mDevice.TYPE == 0) {
                setBottomBarState(BOTTOMBAR_NO_SPEAKER);
            } else if (mDevice.TYPE != 1) {
                if (mDevice.TYPE == 3 && !WifiUtils.isWifiEnabled(mContext)) {
                    setBottomBarState(BOTTOMBAR_NO_WIFI);
                } else if (mDevice.TYPE == 2 && !BluetoothUtils.isBluetoothEnabled()) {
                    setBottomBarState(BOTTOMBAR_NO_BLUETOOTH);
                } else {
                    setBottomBarState(BOTTOMBAR_SPEAKER_IN_USE);
                }
            }
        } else {
            setBottomBarState(BOTTOMBAR_NO_SPEAKER);
        }

        if (mHandler != null) {
            mHandler.removeMessages(MSG_UPDATE_BOTTOMBAR);
            // Delayed by 800 ms, with any earlier queued MSG_UPDATE_BOTTOMBAR removed first.
            mHandler.sendEmptyMessageDelayed(MSG_UPDATE_BOTTOMBAR, 800);
        }

        // Capability queries are sent only while connected and while a level index is still
        // unknown.
        if (mDeviceManager.isDeviceConnected()) {
            if (SbxSppCommandManager.sHeadphoneLevelIndex == -1 || SbxSppCommandManager.sSpeakerLevelIndex == -1) {
                queryBasicInfoFromDevice();
            }
        } else {
            Log.d("SBCommand.MainActivity", "Disconnected");
        }
        // Asks MainService to post its notification each time the activity resumes.
        final Intent serviceIntent = new Intent(MainActivity.this, MainService.class);
        serviceIntent.putExtra("notify", true);
        startService(serviceIntent);

        // The search box is found here and voice input enabled on each resume.
        mSearch = (SearchBox) findViewById(R.id.searchbox);
        if (mSearch != null) {
            mSearch.enableVoiceRecognition(MainActivity.this);
        }

        if (mSearch != null) {
            Fragment f = getSupportFragmentManager().findFragmentById(R.id.main_container);
        }

        if (mRepository != null) {
            // The mixer and profile helpers get the repository on resume and are released in
            // onPause.
            MixerHelper.getInstance().init(getApplication(), mRepository);
            MalcolmHelper.getInstance().init(getApplication(), mRepository);
        }

        // Runs after the views and device are ready, since it may hide the panel and minibar.
        checkIsNewDevice();
    }


    /**
     * Reveals the search box from the search item and installs fresh listeners each time search
     * opens.
     */
    public void openSearch() {
        if (mToolbar != null) {
            mToolbar.setTitle("");
        }

        if (mSearch != null) {
            mSearch.revealFromMenuItem(R.id.action_search, this);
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

                            // Results keep their device order; a result equal to one already
                            // listed is skipped.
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
                            // On the result page the list itself is refreshed and suggestions are
                            // cleared; elsewhere the suggestions are replaced with the new
                            // results.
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
                    // Submitting a term, or tapping a suggestion, opens the result page for that
                    // text.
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
     * Doubles each single quote and wraps the term in quotes and percent signs, so don't becomes
     * '%don''t%'; nothing is searched without a device manager.
     */
    public void searchMusic(String MatchString) {
        if (mDeviceManager != null) {
            MatchString = MatchString.replace("'", "''");
            mSearchResult = mDeviceManager.getRemoteManager().searchMusic(this, "'%" + MatchString + "%'");
        }
    }

    /**
     * Stores the term and marks the search as submitted, pushes the result page unless it is
     * already on top, then closes the box and clears its suggestions.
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
                    mNowPlayingSlidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                }

                SearchResultFragment.notifyDataChange();
            }

            mSearch.toggleSearch(false);
            mSearch.clearSearchable();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    protected void closeSearch() {

        // A close without a submitted search hides the box; on the result page it also goes back.
        if (!mIsSearch) {
            Fragment f = getSupportFragmentManager().findFragmentById(R.id.main_container);

            if (f instanceof SearchResultFragment) {

                mSearch.hideCircularly(MainActivity.this);
                goBack();

            } else {
                mSearch.hideCircularly(MainActivity.this);
            }
        }

        // The toolbar title is blanked when the box ends up empty.
        if (mSearch.getSearchText().isEmpty()) {
            mToolbar.setTitle("");
        }

        mIsSearch = false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1000 carries the login and head-mapping result; it is passed to the SXFI
        // manager and to the current page when that page handles it.
        if (requestCode == 1000) {
            Log.d("SBCommand.MainActivity", "onActivityResult START_USER_LOGIN");
            SbxSXFIManager.getInstance().setLoginAndHeadMappingResultData(data);

            // forward the result to the fragment currently shown, if it handles it
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.main_container);
            if (fragment instanceof UserLoginMainFragment
                    || fragment instanceof UserAccountInfoFragment
                    || fragment instanceof SoundExperienceSettingFragment) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }

        // Request code 1234 is the voice recognizer; its first match is put into the search box.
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
        // Device broadcasts stop first, then the firmware listener, the client registration and
        // the helpers are released, mirroring onResume.
        unregisterMainIntentReceiver();

        if (mUpdateFirmwareManager != null) {
            mUpdateFirmwareManager.removeListener(this);
        }

        mDeviceManager.mIsAppRunning = false;
        mDeviceManager.unregisterClient(getClass().getName());
        if (mSoundExpProfileManager != null)
            mSoundExpProfileManager.pause();

        try {
            // Preset analytics are sent on every pause.
            AnalyticsUtils.sendAllPreset((SbxApplication) getApplicationContext(), 1);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

        MixerHelper.getInstance().release();
        MalcolmHelper.getInstance().release();

        IS_SHOWN_FW_UPDATE = false;
        IS_SHOWN_FW_UPDATE_AVENGER = false;
    }
	
    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
    	// Keys match the reads in onCreate; mCurrentMode is always saved as -99, whatever it
    	// holds.
    	savedInstanceState.putInt("mPrevNavId", mPrevNavId);
    	
    	savedInstanceState.putInt("mCurNavId", mCurNavId);

    	savedInstanceState.putInt("mNavigationLevel", mNavigationLevel);

    	savedInstanceState.putInt("mNowPlayingNavigationLevel", mNowPlayingNavigationLevel);
    	
    	// The panel state is saved by ordinal, and onCreate maps it back through values().
    	savedInstanceState.putInt("mNowPlayingPanelState", mNowPlayingPanelState.ordinal());
    	
    	savedInstanceState.putString("mSpeakerName", mSpeakerName);

    	savedInstanceState.putStringArray("mTitle", mTitle);

    	savedInstanceState.putStringArray("mNowPlayingTitle", mNowPlayingTitle);
    	
    	savedInstanceState.putInt("mCurrentMode", -99);
        
    	savedInstanceState.putInt("mBottomBarState", mBottomBarState);
        
        Log.v("SBCommand.MainActivity", "[onSaveInstanceState]");
        
    	super.onSaveInstanceState(savedInstanceState);
    }
	
	@Override
	protected void onStop() {
        Log.v("SBCommand.MainActivity", "[onStop]");
        super.onStop();

		if (mHandler != null) {
			// Clears the queued messages for codes 0 to 10; codes 11 and 23 stay queued.
			for (int i = 0; i < 11; i++) {
				mHandler.removeMessages(i);
			}
		}
        //Always set IS_FIRMWARE_UPDATE_IN_PROCESS to false in onStop() 
        if(UpdateFirmwareManager.IS_FIRMWARE_UPDATE_IN_PROCESS) {
			// Stopping the activity ends any recorded firmware install, so a later connect does
			// not show the completion dialog.
			UpdateFirmwareManager.IS_FIRMWARE_UPDATE_IN_PROCESS = false;
		}
	}
	
    @Override
    protected void onDestroy() {
    	// Same clearing as onStop, followed by stopping the error tone, closing the keyboard and
    	// releasing the photo manager.
    	if (mHandler != null){
			for(int i=0; i<11; i++){
				mHandler.removeMessages(i);
			}
		}
    	try {
			if(mErrorTone != null){
				mErrorTone.stop();
				mErrorTone = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		if(mSearch != null) {
			mSearch.toggleSoftKeyboard(false);
		}
        //User login Feature
		if(IS_USER_LOGIN_SUPPORTED) {
			if (mPhotoManager != null) {
				mPhotoManager.release();
			}
		}
        // The context is dropped last among the resources, after the helpers that use it are done.
        mContext = null;

		IS_SHOWN_FW_UPDATE = false;
		IS_SHOWN_FW_UPDATE_AVENGER = false;
		
        mRecentFragmentMgr = null;
        
        Log.v("SBCommand.MainActivity", "[onDestroy]");

        super.onDestroy();
    }
	
    private void registerMainIntentReceiver() {
        // Registered once until unregistered; REFRESH_DEVICE_MODE is in the filter but no branch
        // of the receiver matches it.
        if (mIsBroadcastListenerRegistered == false) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.fennolor.logic.sbxapplogic.action.OnDeviceConnected");
            filter.addAction("com.fennolor.logic.sbxapplogic.action.OnDeviceDisconnected");
            filter.addAction("com.fennolor.logic.sbxapplogic.action.OnConnectionStateChanged");
            filter.addAction("com.fennolor.logic.sbxapplogic.action.OnDeviceReady");
            filter.addAction("com.fennolor.logic.sbxapplogic.action.REFRESH_DEVICE");
            filter.addAction("com.fennolor.logic.sbxapplogic.action.REFRESH_DEVICE_MODE");
            filter.addAction("com.fennolor.logic.sbxapplogic.action.REFRESH_EFFECT_DATA");
            filter.addAction("com.fennolor.logic.sbxapplogic.action.REFRESH_ERROR");
            filter.addAction("com.fennolor.logic.sbxapplogic.action.REFRESH_HW_BUTTON_ENABLE");
            filter.addAction("com.fennolor.logic.sbxapplogic.action.REFRESH_DEVICEMODE_CUSTOM_NAME");
            filter.addAction("com.fennolor.logic.sbxapplogic.action.REFRESH_TIMEOUT_COUNT");
            filter.addAction("com.fennolor.logic.sbxapplogic.action.REFRESH_DEVICE_INFO");
            filter.addAction("com.fennolor.logic.sbxapplogic.action.REFRESH_CRASH_INFO");
			filter.addAction("com.fennolor.logic.sbxapplogic.action.REFRESH_SETTINGS");
			filter.addAction("com.fennolor.logic.sbxapplogic.action.REFRESH.VOLUME_LEVEL");
			filter.addAction("com.fennolor.logic.sbxapplogic.action.REFRESH.VOLUME_LEVEL_RANGE");
			filter.addAction("com.fennolor.logic.sbxapplogic.action.REFRESH.AUDIO_MUTED");
			filter.addAction("com.fennolor.logic.sbxapplogic.action.REFRESH_DEVICE_INFO_V2");
			
            this.registerReceiver(mIntentActionReceiver, filter);
        }
        
        mIsBroadcastListenerRegistered = true;
    }
    
    private void unregisterMainIntentReceiver() {
    	// Only a registered receiver is removed; the flag then allows the next onResume to
    	// register again.
    	if (mIsBroadcastListenerRegistered == true) {
    		this.unregisterReceiver(mIntentActionReceiver);
        }
    	
    	mIsBroadcastListenerRegistered = false;
    }
    
    /**
     * Shows the main title for the current level in the custom action bar view; a missing custom
     * view throws inside the try.
     */
    public void updateActionBarTitle() {
    	try {
            ActionBar bar = getSupportActionBar();
            
            if (bar != null) {
            	bar.getCustomView().findViewById(R.id.actionbar_title);
            	TextView subTitleView1 = (TextView)bar.getCustomView().findViewById(R.id.apptitle1);
            	subTitleView1.setTextColor(getResources().getColor(R.color.main_text));
            	
            	if(mNavigationLevel > 0) {
            		if(subTitleView1 != null) {
	                	subTitleView1.setText(mTitle[mNavigationLevel]);
	            		subTitleView1.setVisibility(View.VISIBLE);
	            		subTitleView1.setSelected(true);
	            	}
            	} else {
            		if(subTitleView1!= null) {
	                	subTitleView1.setText(mTitle[mNavigationLevel]);
	            		subTitleView1.setVisibility(View.VISIBLE);
	            		subTitleView1.setSelected(true);
	            	}
            	}
            }
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    }
    
    /**
     * Shows the now-playing title for the current now-playing level with the toolbar text style
     * and colour.
     */
    public void updateNowPlayingTitle() {
    	try {
            if (mNowPlayingToolbar != null) {
	        	mNowPlayingToolbar.setTitle(mNowPlayingTitle[mNowPlayingNavigationLevel]);
	        	mNowPlayingToolbar.setTitleTextAppearance(this, R.style.toolbar_text);
	        	mNowPlayingToolbar.setTitleTextColor(getResources().getColor(R.color.main_text));
            }
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    }
    
    /**
     * Stores the device's friendly name, or the app name when it is empty, then redraws both
     * titles; mDevice must be non-null.
     */
    public void updateAppTitle() {	
		String deviceName = mDevice.FRIENDLY_NAME;
		if (deviceName != null && !deviceName.isEmpty()) {
			mSpeakerName = deviceName;
		} else {
			mSpeakerName = getResources().getString(R.string.app_name);
		}
    	updateActionBarTitle();
    	updateNowPlayingTitle();
    }
    /**
     * Works out from the panel state and both levels whether the drawer may open, which up
     * indicator to show, which view drags the panel and what the now-playing toolbar's button
     * does.
     */
    public void updateActionBar() {
    	boolean isNavBarEnabled = true;
    	boolean isNavIconShowHide = false;
    	// the drag view handle is replaced by the toolbar only while a sub page of the expanded player is shown
    	boolean useDragView = true;

        if (mActionMenu != null) updateSearchIcon(mActionMenu, false);
    	
    	// An open panel locks the drawer, and once a now-playing page is pushed the toolbar
    	// becomes the drag handle instead of the handle view.
    	if(mNowPlayingSlidingLayout != null){
    		if(mNowPlayingSlidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED
    		|| mNowPlayingSlidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.ANCHORED) {
    			isNavBarEnabled = false;
	        	if(mNowPlayingNavigationLevel > 0){
	        		useDragView = false;
	        	}
    		} else {
    			isNavBarEnabled = true;
    		}
    	}
    	
    	// Any pushed main page also locks the drawer and swaps the hamburger for an up arrow.
    	isNavIconShowHide = (mNavigationLevel > 0);
    	if(isNavIconShowHide) {
    		isNavBarEnabled = false;
    	}
    	
    	ActionBar supportActionBar = this.getSupportActionBar();
    	if (supportActionBar != null) {
    		if(isNavIconShowHide) {
        		if(mDrawerToggle != null) {
    				mDrawerToggle.setDrawerIndicatorEnabled(false);
    			}
    			supportActionBar.setDisplayHomeAsUpEnabled(true);
        	} else {
        		if(mDrawerToggle != null) {
    				mDrawerToggle.setDrawerIndicatorEnabled(true);
    				supportActionBar.setDisplayHomeAsUpEnabled(true);
        		} else {
        			supportActionBar.setDisplayHomeAsUpEnabled(false);
        		}
        	}
		}
    	
    	// The lock mode is applied and the toggle synced so the indicator matches.
    	if(mDrawerLayout != null){
    		if(isNavBarEnabled) {
    			mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, Gravity.START);
    		} else {
    			mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.START);
    		}
    		if (mDrawerToggle != null){
    			mDrawerToggle.syncState();
    		}
    	}
    	
    	if (mNowPlayingSlidingLayout != null){
    		if(useDragView) {
        		mNowPlayingSlidingLayout.setDragView(R.id.drag_view);
        	} else {
        		mNowPlayingSlidingLayout.setDragView(R.id.toolbar);
        	}

        	if (mNowPlayingToolbar != null){
            	// Pushed now-playing pages show a back icon and the root shows a collapse icon;
            	// the listener below acts to match.
            	if(mNowPlayingNavigationLevel > 0) {
    				mNowPlayingToolbar.setNavigationIcon(R.drawable.ic_back);
    			} else {
    				mNowPlayingToolbar.setNavigationIcon(R.drawable.ic_collapse);
    			}
            	mNowPlayingToolbar.setOnClickListener(new View.OnClickListener() {
    	       		@Override
    	       		public void onClick(View v) {
    	       			if(mNowPlayingSlidingLayout != null && mNowPlayingSlidingLayout.isEnabled() && mNowPlayingSlidingLayout.isTouchEnabled()){
    		       			if(mNowPlayingNavigationLevel > 0) {
    	    					goBack();
    	    				} else {
    	    					if(mNowPlayingSlidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED
    	    					|| mNowPlayingSlidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.ANCHORED) {
    	    						mNowPlayingSlidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
    	    					} else {
    	    						if(mNowPlayingSlidingLayout.getAnchorPoint() < 1) {
    	    							mNowPlayingSlidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.ANCHORED);
    	    						} else {
    	    							mNowPlayingSlidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
    	    						}
    	    					}
    	    				}
    	       			}
    	       		}
    	       	});
            }
    	}
    }

	/**
	 * Shows the bottom bar only when offline on a listed page. Offline on any other page it goes
	 * home, and when connected or on a connection page it hides the bar, so forceshow true
	 * actually hides the bar.
	 */
	public void updateBottomBar(boolean forceshow) {
		// connection and firmware pages hide the bottom bar while the player panel is collapsed
		if ((mNowPlayingSlidingLayout == null)
				|| (mNowPlayingSlidingLayout.getPanelState()
				!= SlidingUpPanelLayout.PanelState.EXPANDED &&
				mNowPlayingSlidingLayout.getPanelState() != SlidingUpPanelLayout.PanelState.ANCHORED)) {
			// While the panel is closed, these connection and firmware pages set forceshow, which
			// sends them to the hiding branch.
			if ((getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof ConnectionFragment2)
					|| (getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof AddNewDeviceType)
					|| (getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof AddBluetoothSpeakerFragment)
					|| (getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof UpdateFirmwareReusableFragment)
					|| (getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof ClassicBluetoothConnectionFragment)
					|| (getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof BLEConnectionFragment)) {
				forceshow = true;
			}
		}

		if (!mDeviceManager.isDeviceConnected() && !forceshow) {
			// Offline on the dashboard, connection, about, account or product pages, the bar
			// slides in; offline on any other page the user is sent home.
			if ((getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof DashboardFragment)
					|| (getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof ConnectionFragment2)
					|| (getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof AboutFragment)
					|| (getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof UserLoginMainFragment)
					|| (getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof UserAccountInfoFragment)
					|| (getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof UserAccountInfoUpdateFragment)
					|| (getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof UserAccountMainFragment)
					|| (getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof UserChangePasswordFragment)
					|| (getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof UserForgotPasswordFragment)
					|| (getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof UserForgotPasswordOTPFragment)
					|| (getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof UserSignUpEmailFragment)
					|| (getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof UserSignUpDetailFragment)
					|| (getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof UserSXFILoginFragment)
					|| (getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof ProductsListFragment)
					|| (getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof ProductInfoFragment)
					|| (getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof ProductRegistrationFragment)) {
				if(mBottomBarView != null) {
			    	if(mBottomBarView.getVisibility() != View.VISIBLE){
						if(Build.VERSION.SDK_INT >= 14) {
							if(mMenuAnim1 != null && mMenuAnim1.isStarted()) {
								mMenuAnim1.end();
							}
						} else {
							if(mMenuAnim1 != null && mMenuAnim1.isRunning()) {
								mMenuAnim1.end();
							}
						}
			    		// The show animation starts fresh after ending any earlier one; on end, an
			    		// offline state makes the bar visible and pads the minibar above it.
			    		mMenuAnim1 = (AnimatorSet)AnimatorInflater.loadAnimator(mContext, R.animator.bottombar_show);
			    		mMenuAnim1.setStartDelay(0);
						mMenuAnim1.setTarget(mBottomBarView);
						mMenuAnim1.addListener(new AnimatorListenerAdapter() {
							@Override
					    	public void onAnimationEnd(Animator animation) {
								if(!mDeviceManager.isDeviceConnected() && mBottomBarView != null) {
					    			mBottomBarView.setVisibility(View.VISIBLE);
									if (mViewMinibar != null) {

										int leftPadding =  mViewMinibar.getPaddingLeft();
										int topPadding =  mViewMinibar.getPaddingTop();
										int rightPadding =  mViewMinibar.getPaddingRight();
										int botPadding = mBottomBarView.getHeight();
										// The minibar's bottom padding becomes the bar's height
										// plus 25 px, so a 120 px bar gives 145.
										mViewMinibar.setPadding(leftPadding, topPadding, rightPadding, botPadding + 25);
									}
					    		}
								mMenuAnim1 = null;
							}
							@Override
					    	public void onAnimationStart(Animator animation) {
								if(!mDeviceManager.isDeviceConnected() && mBottomBarView != null) {
					    			mBottomBarView.setVisibility(View.VISIBLE);
					    		}
					    	}
					 	});
						mMenuAnim1.start();
						
					}
				}
			} else {
				// Offline on a page that needs a device, the user is returned to the dashboard.
				goHome();
			}
		} else {
			if(mBottomBarView != null) {
		    	if(mBottomBarView.getVisibility() != View.GONE){
					if(Build.VERSION.SDK_INT >= 14) {
						if(mMenuAnim1 != null && mMenuAnim1.isStarted()) {
							mMenuAnim1.end();
						}
					} else {
						if(mMenuAnim1 != null && mMenuAnim1.isRunning()) {
							mMenuAnim1.end();
						}
					}
					// Hiding stops any show animation and resets the minibar's bottom padding to
					// its top padding.
					if (mBottomBarView != null) {
						mBottomBarView.setVisibility(View.GONE);
						if (mViewMinibar != null) {

							int leftPadding = mViewMinibar.getPaddingLeft();
							int topPadding = mViewMinibar.getPaddingTop();
							int rightPadding = mViewMinibar.getPaddingRight();
							int botPadding = topPadding;
							mViewMinibar.setPadding(leftPadding, topPadding, rightPadding, botPadding);
						}
					}
				}
			}
		}
	}
    /**
     * Restarts the blink on the bar's background and plays the error tone, stopping it first if it
     * is still playing; nothing happens while the background view is missing.
     */
    public void blinkBottomBar() {
        if (mBottomBarBg != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                if (mMenuAnim2 != null) {
                    if (mMenuAnim2.isStarted()) {
                        mMenuAnim2.end();
                    }
                }
            } else {
                if (mMenuAnim2 != null) {
                    if (mMenuAnim2.isRunning()) {
                        mMenuAnim2.end();
                    }
                }
            }

            // A new blink set is loaded each call, and the previous one was ended above so two
            // never overlap.
            mMenuAnim2 = (AnimatorSet) AnimatorInflater.loadAnimator(mContext, R.animator.bottombar_blink);
            mMenuAnim2.setStartDelay(0);
            mMenuAnim2.setTarget(mBottomBarBg);
            mMenuAnim2.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    mMenuAnim2 = null;
                }

                @Override
                public void onAnimationStart(Animator animation) {
                }
            });

            mMenuAnim2.start();


            try {
                // The tone is loaded once from the app's raw resource named in the Uri and reused
                // afterwards; onDestroy stops it.
                if (mErrorTone == null) {
                    Uri notification = Uri.parse("android.resource://" + this.getPackageName() + "/raw/tethys");
                    mErrorTone = RingtoneManager.getRingtone(mContext, notification);
                }
                if (mErrorTone != null) {
                    if (mErrorTone.isPlaying() == true) {
                        mErrorTone.stop();
                    }
                    mErrorTone.play();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows or hides the bar directly, outside the connection logic of updateBottomBar; showing is
     * allowed only on four pages, and any other page goes home instead.
     */
    public void showBottomBar(boolean show) {
        if (mBottomBarView == null) return;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            if (mMenuAnim1 != null) {
                if (mMenuAnim1.isStarted()) {
                    mMenuAnim1.end();
                }
            }
        } else {
            if (mMenuAnim1 != null) {
                if (mMenuAnim1.isRunning()) {
                    mMenuAnim1.end();
                }
            }
        }

        if (show == true) {
            // only allow Dashboard/Connection/About/UserLogin fragments
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.main_container);
            if (fragment instanceof DashboardFragment
                    || fragment instanceof ConnectionFragment2
                    || fragment instanceof AboutFragment
                    || fragment instanceof UserLoginMainFragment) {
                // double check the status
                if (mBottomBarView.getVisibility() == View.VISIBLE) return;

                mMenuAnim1 = (AnimatorSet) AnimatorInflater.loadAnimator(mContext, R.animator.bottombar_show);
                mMenuAnim1.setStartDelay(0);
                mMenuAnim1.setTarget(mBottomBarView);
                mMenuAnim1.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        mBottomBarView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        mBottomBarView.setVisibility(View.VISIBLE);
                        mMenuAnim1 = null;
                    }
                });

                mMenuAnim1.start();
            } else {
                // by default, goto Home-Screen dashboard
                goHome();
            }
        } else {
            mBottomBarView.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the stored state, the bar text, its enabled state and its click action; values 0, 1 and
     * 5 have branches and every other value is treated as no speaker.
     */
    private void setBottomBarState(int state) {
        if (state == 0) {
            // connecting
            mBottomBarState = 0;

            // update TextView and click listener
            if (mBottomBarTextView != null) {
                // setBackgroundResource can replace the view's padding with the drawable's, so the
                // four padding values are read first and put back after it.
                int paddingLeft = mBottomBarTextView.getPaddingLeft();
                int paddingRight = mBottomBarTextView.getPaddingRight();
                int paddingTop = mBottomBarTextView.getPaddingTop();
                int paddingBottom = mBottomBarTextView.getPaddingBottom();
                mBottomBarTextView.setText(R.string.please_wait);
                mBottomBarTextView.setBackgroundResource(R.drawable.item_selector_holo);
                mBottomBarTextView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
                // Value 0 disables the text and gives it an empty click action.
                mBottomBarTextView.setEnabled(false);
                mBottomBarTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // do nothing...
                    }
                });
            }

        } else if (state == 1) {
            // connected
            mBottomBarState = 1;

            // update TextView and click listener
            if (mBottomBarTextView != null) {
                int paddingLeft = mBottomBarTextView.getPaddingLeft();
                int paddingRight = mBottomBarTextView.getPaddingRight();
                int paddingTop = mBottomBarTextView.getPaddingTop();
                int paddingBottom = mBottomBarTextView.getPaddingBottom();
                mBottomBarTextView.setText(R.string.communicating);
                mBottomBarTextView.setBackgroundResource(R.drawable.item_selector_holo);
                mBottomBarTextView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
                mBottomBarTextView.setEnabled(true);
                mBottomBarTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // In state 1 a tap pushes the connection page, since -1 is not the main
                        // container id.
                        gotoConnectionPage(-1); // goto selected tab
                    }
                });
            }

        } else if (state == BOTTOMBAR_SPEAKER_IN_USE) {
            // in use
            mBottomBarState = BOTTOMBAR_SPEAKER_IN_USE;

            // update TextView and click listener
            if (mBottomBarTextView != null) {
                int paddingLeft = mBottomBarTextView.getPaddingLeft();
                int paddingRight = mBottomBarTextView.getPaddingRight();
                int paddingTop = mBottomBarTextView.getPaddingTop();
                int paddingBottom = mBottomBarTextView.getPaddingBottom();
                mBottomBarTextView.setText(R.string.offline_in_use);
                mBottomBarTextView.setBackgroundResource(R.drawable.item_selector_holo);
                mBottomBarTextView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
                mBottomBarTextView.setEnabled(true);
                mBottomBarTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // auto re-connect
                        mDeviceManager.connect(mDevice.ADDRESS);
                    }
                });
            }

        } else {
            // no speaker
            mBottomBarState = BOTTOMBAR_NO_SPEAKER;

            // update TextView and click listener
            if (mBottomBarTextView != null) {
                int paddingLeft = mBottomBarTextView.getPaddingLeft();
                int paddingRight = mBottomBarTextView.getPaddingRight();
                int paddingTop = mBottomBarTextView.getPaddingTop();
                int paddingBottom = mBottomBarTextView.getPaddingBottom();
                mBottomBarTextView.setText(R.string.offline_no_speaker);
                mBottomBarTextView.setBackgroundResource(R.drawable.item_selector_holo);
                mBottomBarTextView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
                mBottomBarTextView.setEnabled(true);
                mBottomBarTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // In the no-speaker state a tap pushes the connection page, hides the
                        // panel and minibar, then calls updateBottomBar(true), which hides the
                        // bar.
                        gotoConnectionPage(-1); // goto selected tab
                        // Hide SlidingPanel for minibar
                        if (mNowPlayingSlidingLayout != null) {
                            // Hide Now Playing
                            mNowPlayingSlidingLayout.setPanelState(
                                    SlidingUpPanelLayout.PanelState.HIDDEN
                            );
                        }
                        // Hide Minibar
                        if (mViewMinibar != null) {
                            mViewMinibar.setVisibility(View.GONE);
                            mViewMinibarVertical.setVisibility(View.GONE);
                        }
                        // Show Bottom Bar
                        if (mHandler != null) {
                            // Drops any pending MSG_UPDATE_BOTTOMBAR before showing the bar directly, so
                            // a queued update cannot act after this one.
                            mHandler.removeMessages(MSG_UPDATE_BOTTOMBAR);
                            updateBottomBar(true);
                        }
                    }
                });
            }
        }
    }

    // Copies the device's current EQ state into the selected profile's effect data and,
    // if it differs, switches the selection to the personal sound profile
    private synchronized void updateEffectData() {
        Log.v("SBCommand.MainActivity", "[updateEffectData]");

        // Both copies start from the selected profile's stored data; oldEffect stays as stored and
        // newEffect takes the device's values.
        SoundProfileEffectData currentEffect = SbxCardsManager.SbxProfileMainCards.getEffectData(
                SbxCardsManager.SbxProfileMainCards.getSelectedValue(mContext));
        SoundProfileEffectData oldEffect = SbxCardsManager.SbxProfileMainCards.copyEffectData(currentEffect);
        SoundProfileEffectData newEffect = SbxCardsManager.SbxProfileMainCards.copyEffectData(currentEffect);

        // show the current effect's changes from mDevice
        newEffect.mEqPresetIndex = mDevice.EQPRESETINDEX;
        newEffect.mEqEnable = mDevice.EQ_ENABLED;
        newEffect.mRoar = mDevice.ROAR;

        int eqPresetIndex = mDevice.EQPRESETINDEX;
        Log.d("SBCommand.MainActivity", "eqPresetIndex " + eqPresetIndex);
        // Only custom presets from 64 to 191 copy gains, names and bass or treble from the device;
        // for 0 to 63 the other fields keep the profile's stored values.
        if (eqPresetIndex >= 0 && eqPresetIndex <= 63) {
            // predefined
            Log.d("SBCommand.MainActivity", "DO NOT store EQ values. Speaker will return all 0");
        } else if (eqPresetIndex >= 64 && eqPresetIndex <= 191) {
            // user custom
            // Update mGraphEqName & mGraphEqGains & bass/treble from mDevice directly
            newEffect.mGraphEqGains = mDevice.EQGAINS.clone();
            newEffect.mGraphEqName = SbxEffectsManager.SbxEqualizer.getTagFromIndex(mContext, newEffect.mEqPresetIndex);
            newEffect.mBassGain = mDevice.EQGAINS[EQView.BASS_INDEX];
            newEffect.mTrebleGain = mDevice.EQGAINS[EQView.TREBLE_INDEX];

            // bass/treble as a percentage of the maximum gain
            newEffect.mBass = (mDevice.EQGAINS[EQView.BASS_INDEX] * 100.0f / EQView.MAXGAIN);
            // Bass and treble become percentages of EQView.MAXGAIN, so a gain of half MAXGAIN
            // gives 50.0.
            newEffect.mTreble = (mDevice.EQGAINS[EQView.TREBLE_INDEX] * 100.0f / EQView.MAXGAIN);

            Log.d("SBCommand.MainActivity", "newEffect.mGraphEqName " + newEffect.mGraphEqName);
            Log.d("SBCommand.MainActivity", "newEffect.mEqPresetIndex  " + newEffect.mEqPresetIndex);
            for (int i = 0; i < newEffect.mGraphEqGains.length; i++) {
                Log.d("SBCommand.MainActivity", "[updateEffectData] " + newEffect.mGraphEqGains[i] + " mDevice.EQGAINS " + mDevice.EQGAINS[i]);
            }
        }

        // When the device matches the stored profile nothing changes; otherwise the selection
        // switches to the personal profile and views are told to refresh.
        if (isSameEffect(oldEffect, newEffect)) {
            Log.d("SBCommand.MainActivity", "isSameEffect");
        } else {
            Log.d("SBCommand.MainActivity", "isNotSameEffect");
            // Only the name is set on newEffect; the reloaded card values decide what the personal
            // profile holds.
            newEffect.mName = "PersonalSound";

            SbxEffectsManager.SpeakerSoundProfileEffects.loadEffects(mContext);
            SbxCardsManager.SbxProfileMainCards.loadValues(mContext); // reload latest data
            SbxCardsManager.SbxProfileMainCards.setSelectedValue(mContext, newEffect.mName);

            // ask the UI to refresh the profile view
            mDeviceManager.sendBroadcast("com.fennolor.logic.sbxapplogic.action.REFRESH_VIEW",
                    "UPDATE", 1);

        }
    }

    /**
     * The comparison and its rules live in SbxProfileMainCards.equalsToEffectData.
     */
    private boolean isSameEffect(SoundProfileEffectData oldEffect, SoundProfileEffectData newEffect) {
        return SbxCardsManager.SbxProfileMainCards.equalsToEffectData(newEffect, oldEffect);
    }

    /**
     * Asks whether to stop recording. Yes pauses the device, sends recording analytics and
     * schedules the stop; Cancel only closes the dialog.
     */
    private void promptMsgIsRecording() {
        try {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MainActivity.this);

            String title = getResources().getString(R.string.recording_interrupt_title);
            String message = getResources().getString(R.string.recording_interrupt_message);
            //set the alert dialog attributes
            alertDialogBuilder.setTitle(title);
            alertDialogBuilder.setMessage(message);
            alertDialogBuilder.setCancelable(true);
            alertDialogBuilder.setPositiveButton(getResources()
                    .getString(android.R.string.yes), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    if (mDeviceManager != null) {
                        mDeviceManager.getRemoteManager().recPause();
                    }
                    try {
                        Log.d("SBCommand.MainActivity", "Recording Duration : " + mDevice.SDCARD_RECORD_DURATION_TIME);
                        // Analytics report the recording duration, with a fixed mode value of 13.
                        AnalyticsUtils.sendRecording(
                                (SbxApplication)MainActivity.this.getApplicationContext(),
                                13,
                                mDevice.SDCARD_RECORD_DURATION_TIME);
                    } catch (Throwable err) {
                        err.printStackTrace();
                    }
                    if (mHandler != null) {
                        // Remove-then-send keeps only one MSG_STOP_REC queued, firing 500 ms
                        // after the latest confirmation.
                        mHandler.removeMessages(MSG_STOP_REC);
                        mHandler.sendEmptyMessageDelayed(MSG_STOP_REC, 500);
                    }
                    dialog.dismiss();
                }
            });
            alertDialogBuilder.setNegativeButton(getResources().getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            //create alert dialog
            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The dialog is built on the main thread through the handler, so callers on any thread can use
     * this.
     */
    public void showDialog(final int stringId, final Drawable drawable, final String message) {
        mHandler.post(() -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder
                    .setTitle(stringId)
                    .setIcon(drawable)
                    .setMessage(message)
                    .setCancelable(true)
                    .setPositiveButton(
                            getResources().getString(android.R.string.ok),
                            (dialog, id) -> {
                            });
            builder.show();
        });
    }

    /**
     * Pushes the details page with the profile as a parcelable argument; -1 picks the container
     * from the panel state.
     */
    @Override
    public void openProfileDetailInfo(SbxSoundExpProfile profileName) {
        Fragment fragment = new ProfileDetailInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("profile_name", profileName);
        fragment.setArguments(bundle);
        MainActivity.pushFragment(MainActivity.this, -1, fragment, ProfileDetailInfoFragment.class.getName(), getString(R.string.details));

    }

    /**
     * Before Android M every permission counts as granted. Apps targeting M or later ask
     * ContextCompat; older targets ask PermissionChecker. Errors leave the answer true.
     */
    private boolean isPermissionGranted(String permission) {
        boolean bGranted = true;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                PackageInfo pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                if (pinfo.applicationInfo.targetSdkVersion >= Build.VERSION_CODES.M) {
                    // check if it is an "ungranted" runtime permission
                    bGranted = ContextCompat.checkSelfPermission(this, permission)
                            == PackageManager.PERMISSION_GRANTED;
                } else {
                    // check if it is an "ungranted" install permission
                    bGranted = PermissionChecker.checkSelfPermission(this, permission)
                            == PermissionChecker.PERMISSION_GRANTED;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bGranted;
    }

    /**
     * Asks for all three permissions together as soon as any one is missing; before Android M
     * nothing is asked.
     */
    private void requestRuntimePermissions() {
        boolean bRequestPermissions = false;
        final int REQUEST_PERMISSION_CODE = 1111;
        final String[] permissions = {
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION
        };

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                for (String permission : permissions) {
                    if (isPermissionGranted(permission) == false) {
                        bRequestPermissions = true;
                        break;
                    }
                }

                if (bRequestPermissions == true) {
                    ActivityCompat.requestPermissions(this, permissions, REQUEST_PERMISSION_CODE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //Login
    @Override
    public void OnRegistrationSuccess(String email, String password) {
        Log.d("SBCommand.MainActivity", "OnRegistrationSuccess");
    }

    @Override
    public void OnRegistrationFailed(String error) {
        Log.d("SBCommand.MainActivity", "OnRegistrationFailed");
    }

    /**
     * Shows "last first" in the drawer header, stores the user, and refreshes the drawer so the
     * sign-in row shows the first name.
     */
    @Override
    public void OnRetrieveUserSuccess(Users user) {
        Log.d("SBCommand.MainActivity", "OnRetrieveUserSuccess");
        try {

            if (mDrawerHeaderText1 != null) {
                String name = user.lastName.toString() + " " + user.firstName.toString();
                mDrawerHeaderText1.setText(name);
            }

            PreferencesUtils.setActiveUserInformation(this, user);

            if (mDrawerListAdapter != null) {
                mDrawerListAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void OnRetrieveUserFailed(String error) {
        Log.d("SBCommand.MainActivity", "OnRetrieveUserFailed");
        try {
            // Shows the sign-in label when the user could not be fetched.
            if (mDrawerHeaderText1 != null) {
                mDrawerHeaderText1.setText(R.string.sign_in);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void OnUpdateUserInfoSuccess(String firstName) {
        Log.d("SBCommand.MainActivity", "OnUpdateUserInfoSuccess");
    }

    @Override
    public void OnUpdateUserInfoFailed(String error) {
        Log.d("SBCommand.MainActivity", "OnUpdateUserInfoFailed");
    }

    @Override
    public void OnHttpsError(int errorCode) {
        Log.d("SBCommand.MainActivity", "OnHttpsError");
    }

    @Override
    public void onLogoutSuccessful() {
        Log.d("SBCommand.MainActivity", "onLogoutSuccessful");
        // Clears the stored active user when logout succeeds.
        PreferencesUtils.removeActiveUserInformation(this);
    }

    @Override
    public void onLogoutFailed(int errorCode) {
        Log.d("SBCommand.MainActivity", "onLogoutFailed");
    }

    @Override
    public void onFileDeleted() {
        Log.d("SBCommand.MainActivity", "onFileDeleted");
    }

    @Override
    public void onFileRotated(File file) {
        Log.d("SBCommand.MainActivity", "onFileRotated");
    }

    @Override
    public void onImageCaptured(File file) {
        Log.d("SBCommand.MainActivity", "onImageCaptured");
    }

    @Override
    public void onImageSeleted(File file) {
        Log.d("SBCommand.MainActivity", "onImageSeleted");
    }

    @Override
    public void onValidateFBTokenSuccess() {
        Log.d("SBCommand.MainActivity", "onValidateFBTokenSuccess");
    }

    @Override
    public void onValidateFBTokenFailed(String error) {
        Log.d("SBCommand.MainActivity", "onValidateFBTokenFailed "+ error);
    }

    /**
     * Only an EditText with focus loses it and closes the keyboard; other focused views are left
     * alone.
     */
    public void hideKeyboard(Activity activity) {
        View v = activity.getCurrentFocus();
        if (v instanceof EditText) {
            Log.d("SBCommand.MainActivity","[HideKeyboard]");
            v.clearFocus();
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

  public void checkIsNewDevice() {
    // On the SuperXFI page the panel and minibar are hidden first, whatever the device state.
    if ((getSupportFragmentManager() != null)
            && (getSupportFragmentManager().findFragmentById(R.id.main_container) != null)
            && (getSupportFragmentManager().findFragmentById(
            R.id.main_container) instanceof SuperXFIView)) {
      if (mNowPlayingSlidingLayout != null) {
        mNowPlayingSlidingLayout.setPanelState(
                SlidingUpPanelLayout.PanelState.HIDDEN);
        mNowPlayingSlidingLayout.invalidate();
      }
      if (mViewMinibar != null) {
        mViewMinibar.setVisibility(View.GONE);
        mViewMinibarVertical.setVisibility(View.GONE);
      }
    }
    if (!mDeviceManager.isDeviceConnected()) {
      CtUtilityLogger.w("SBCommand.MainActivity", "WARNING! checkIsNewDevice Device is not connected");
      return;
    }
    if (mDevice.ADDRESS == null) {
      CtUtilityLogger.w("SBCommand.MainActivity", "WARNING! checkIsNewDevice Invalid device address");
      return;
    }
    // The stored addresses act as a most-recent list: the current address is removed if present
    // and appended, so it is always last after this call.
    ArrayList<String> list = mDeviceManager.getNewDeviceAddress(mContext);
    if (list.size() > 0) {
      boolean isFound = false;
      CtUtilityLogger.d("SBCommand.MainActivity", "checkIsNewDevice list size before remove=" + list.size());
      try {
        // Matching ignores case, and only the first match is removed.
        for (int i = 0; i < list.size(); i++) {
          if (list.get(i).equalsIgnoreCase(mDevice.ADDRESS)) {
            list.remove(i);
            CtUtilityLogger.d("SBCommand.MainActivity", "checkIsNewDevice list size after remove=" + list.size());
            isFound = true;
            break;
          }
        }
        list.add(mDevice.ADDRESS);
        CtUtilityLogger.d("SBCommand.MainActivity", "checkIsNewDevice list size after add=" + list.size());
        mDeviceManager.setNewDeviceAddress(mContext, list);
        // An address not seen before marks the device as new in both flags, then hides the panel
        // and minibar after 500 ms.
        if (!isFound) {
          CtUtilityLogger.d("SBCommand.MainActivity", "checkIsNewDevice isNewBTDevice");
          mConnectionManager.setIsNewDevice(true);
          mConnectionManager.setIsNewDevice2(true);
          if (mHandler != null) {
            mHandler.postDelayed(new Runnable() {
              @Override
              public void run() {
                if (mNowPlayingSlidingLayout != null) {
                  mNowPlayingSlidingLayout.setPanelState(
                          SlidingUpPanelLayout.PanelState.HIDDEN);
                }
                if (mViewMinibar != null) {
                  mViewMinibar.setVisibility(View.GONE);
                  mViewMinibarVertical.setVisibility(View.GONE);
                }
              }
            }, 500);
          }
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    } else {
      // An empty list means no device was ever seen, so the current one is always new.
      Log.d("SBCommand.MainActivity", "checkIsNewDevice isNewBTDevice");
      list.add(mDevice.ADDRESS);
      Log.d("SBCommand.MainActivity", "checkIsNewDevice list size after add=" + list.size());
      mDeviceManager.setNewDeviceAddress(mContext, list);
      mConnectionManager.setIsNewDevice(true);
      mConnectionManager.setIsNewDevice2(true);
      if (mHandler != null) {
        mHandler.postDelayed(new Runnable() {
          @Override
          public void run() {
            if (mNowPlayingSlidingLayout != null) {
              mNowPlayingSlidingLayout.setPanelState(
                      SlidingUpPanelLayout.PanelState.HIDDEN);
            }
            if (mViewMinibar != null) {
              mViewMinibar.setVisibility(View.GONE);
              mViewMinibarVertical.setVisibility(View.GONE);
            }
          }
        }, 500);
      }
    }
  }

  /**
   * Marks SuperX-Fi as supported once a normal version device is seen.
   */
  private void isSXFIOnceSupported() {
    // The preference is only ever set to true here; once a normal-version device has been seen, it
    // stays set.
    if (!mDevice.IS_NORMAL_VERSION) {
      return;
    }
    if (!PreferencesUtils.getSXFISupported(MainActivity.this)) {
      PreferencesUtils.setSXFISupported(MainActivity.this, true);
    }
  }

  /**
   * **********************************************************************************************
   * *
   * Progress Spinner Dialog
   * *
   * **********************************************************************************************
   */


  private void setupProgressSpinnerDialog() {
    // Built on each onCreate and bound to this activity; the user cannot cancel it, and a cancel
    // by code, such as the timer below, shows the no-internet toast.
    View view = View.inflate(this, R.layout.custom_dialog_progress_spinner, null);
    mProgressSpinner = new AlertDialog.Builder(this)
            .setCancelable(false)
            .setView(view)
            .setOnCancelListener(dialog -> {
              Toast.makeText(this, R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
            })
            .create();
    // A transparent window background, so only the spinner layout is drawn.
    mProgressSpinner.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
  }

  /**
   * Each call restarts the 8 s timeout: a call at 0 s and another at 5 s leaves the dialog open
   * until 13 s unless it is dismissed first.
   */
  public static void showProgressSpinnerDialog() {
    if (!mProgressSpinner.isShowing()) {
      mProgressSpinner.show();
    }

    if (mProgressSpinnerTimer != null) {
      mProgressSpinnerTimer.cancel();
    }
    mProgressSpinnerTimer = new Timer();
    mProgressSpinnerTimer.schedule(new TimerTask() {
      @Override
      public void run() {
        // Runs on the Timer's background thread and cancels the dialog, which fires the toast
        // listener.
        mProgressSpinner.cancel();
      }
    }, 8000);
  }

  /**
   * The timer is cancelled only when the dialog was showing, and that assumes a timer was started.
   */
  public static void dismissProgressSpinnerDialog() {
    if (mProgressSpinner.isShowing()) {
      mProgressSpinner.dismiss();
      mProgressSpinnerTimer.cancel();
    }
  }

  /**
   * **********************************************************************************************
   * *
   * Utility/Helper
   * *
   * **********************************************************************************************
   */

  private void checkOnlineSwitchToBetaIsAllowed(boolean useDirectPath_first) {
    // Tries the direct path first; any error retries once with the alternate path, and a second
    // error is only logged.
    CtUtilityLogger.d("SBCommand.MainActivity", "checkOnlineSwitchToBetaIsAllowed useDirectPath " + useDirectPath_first);
    // A new queue is created per call and stopped inside its own callback after the single request
    // completes.
    RequestQueue queue = Volley.newRequestQueue(this);

    // The address is the chosen base path, then the locale code, then the fixed file name.
    String swFwCompatibility_url =
            (useDirectPath_first ? ApplicationUpdateConstant.S3_SERVER_SW_COMPATIBILITY_INFO_PATH_DIRECT
                    : ApplicationUpdateConstant.S3_SERVER_SW_COMPATIBILITY_INFO_PATH)
                    + Utils.getLocaleCode(mContext)
                    + ApplicationUpdateConstant.S3_SERVER_SW_COMPATIBILITY_INFO_FILENAME;
    StringRequest stringRequest = new StringRequest(Request.Method.GET, swFwCompatibility_url,
            response -> {
              queue.stop();
              handleResponseForSwFwCompatibilityJSON(response);
            },
            error -> {
              queue.stop();
              if (useDirectPath_first) {
                CtUtilityLogger.w("SBCommand.MainActivity", "WARNING! handleResponseForSwFwCompatibilityJSON Fail to GET json, try alternate link" + error);
                // Retry with the alternate path
                checkOnlineSwitchToBetaIsAllowed(false);
              } else {
                CtUtilityLogger.w("SBCommand.MainActivity", "WARNING! handleResponseForSwFwCompatibilityJSON Fail to GET json using direct link too" + error);
              }
            });
    // Add the request to the RequestQueue.
    queue.add(stringRequest);
  }

  private void handleResponseForSwFwCompatibilityJSON(String response) {
    CtUtilityLogger.d("SBCommand.MainActivity", "handleResponseForSwFwCompatibilityJSON response" + response);
    // A null or empty body leaves the flags unchanged.
    if (response == null || response.isEmpty()) {
      CtUtilityLogger.w("SBCommand.MainActivity", "WARNING! JSON file does not have content");
      return;
    }
    //Parse data
    Gson gson = new Gson();
    JsonReader reader = new JsonReader(new StringReader(response));
    // Lenient reading accepts JSON that strict parsing would reject, such as unquoted names.
    reader.setLenient(true);
    mSwFwCompatModel = gson.fromJson(reader, SoftwareFirmwareCompatibilityModel.class);
    List<SoftwareFirmwareCompatibilityVersionHistory> versionHistory = mSwFwCompatModel.getVersionHistory();
    // A document without history leaves the model stored but the build flags unchanged.
    if (versionHistory == null || versionHistory.isEmpty()) {
      return;
    }
    // The first entry whose version equals the number in the check sets the flags and ends the
    // loop. A version string that is not a number makes parseInt throw, which is not caught here.
    for (Iterator<SoftwareFirmwareCompatibilityVersionHistory> it = versionHistory.iterator(); it.hasNext(); ) {
      SoftwareFirmwareCompatibilityVersionHistory currentModel = it.next();
      // Matched purely on SW version.
      if (Integer.parseInt(currentModel.getSwVersion()) == 10231) {
        // canSwitchToBeta true makes IS_OFFICIAL_BUILD false, and the excluded device list is
        // copied over too.
        CtUtilityBuildConstants.IS_OFFICIAL_BUILD = !currentModel.getCanSwitchToBeta();
        CtUtilityBuildConstants.EXCLUDE_DEVICES = currentModel.getExcludeDevices();
        break;
      }
    }
  }

  @Override
  public void onAudioFocusChange(int i) {

  }

  /**
   * These listener callbacks do nothing in this activity.
   */
  @Override
  public void onValidateUserEmailSuccess() {

  }

  @Override
  public void onValidateUserEmailFailed() {

  }

  @Override
  public void onRequestResetCodeSuccess() {

  }

  @Override
  public void onRequestResetCodeFailed(String s) {

  }

  @Override
  public void onResetPasswordSuccess() {

  }

  @Override
  public void onResetPasswordFailed(String s) {

  }

  @Override
  public void onValidateGOOGLETokenSuccess() {

  }

  @Override
  public void onValidateGOOGLETokenFailed(String s) {

  }

  @Override
  public void onValidateSXFITokenSuccess() {

  }

  @Override
  public void onValidateSXFITokenFailed(String s) {

  }

  @Override
  public void onStartActivityResult(Intent intent, int requestCode) {

  }

  @Override
  public void updateDownloadProgress(String percentage) {

  }

  /**
   * Draws the drawer rows from SbxDrawerManager.NavDrawer's parallel lists, indexed by position;
   * title rows are not selectable, and the selected row gets the accent colours.
   */
  private class DrawerListAdapter extends BaseAdapter {
    private LayoutInflater mLayoutInflater;
    private final boolean USE_TINT_COLOR = false;

    DrawerListAdapter() {
      mLayoutInflater = getLayoutInflater();
    }

    @Override
    public int getCount() {
      // The count is mDrawerItemCount, which callers refresh after each loadItems before
      // notifying.
      return mDrawerItemCount;
    }

    @Override
    public String getItem(int position) {
      try {
        // A position outside the tag list falls back to "home".
        return SbxDrawerManager.NavDrawer.ITEMS_TAG.get(position);
      } catch (Exception e) {
        e.printStackTrace();
        return "home"; // Default tag.
      }
    }

    @Override
    public long getItemId(int position) {
      try {
        // Falls back to nav_home, which onNavigationItemSelected does not list, so such a click
        // just closes the drawer.
        return SbxDrawerManager.NavDrawer.ITEMS_ID.get(position);
      } catch (Exception e) {
        e.printStackTrace();
        return R.id.nav_home; // Default id.
      }
    }

    @Override
    public boolean isEnabled(int position) {
      // Title rows cannot be clicked or selected.
      return !SbxDrawerManager.NavDrawer.isTitle(position);
    }

    @Override
    public View getView(int position, View itemView, ViewGroup parent) {
      // Positions outside the count return the recycled view unchanged.
      if (position < 0 || position >= getCount()) {
        return itemView;
      }
      try {
        if (SbxDrawerManager.NavDrawer.isTitle(position)) {
          ViewHolder holder = null;
          // A view is reused only when its holder has the same position and layout, so a recycled
          // row from another position is always inflated again.
          boolean isViewReusable = itemView != null
                  && itemView.getTag() != null
                  && ((ViewHolder) itemView.getTag()).position == position
                  && ((ViewHolder) itemView.getTag()).layoutId == R.layout.drawer_list_title;

          if (isViewReusable) {
            holder = (ViewHolder) itemView.getTag();

          } else {
            itemView = mLayoutInflater.inflate(R.layout.drawer_list_title, parent, false);
            holder = new ViewHolder();
            holder.position = position;
            holder.layoutId = R.layout.drawer_list_title;

            holder.line = itemView.findViewById(R.id.drawerlist_item_line);
            holder.icon = itemView.findViewById(R.id.drawerlist_item_icon);
            holder.text = itemView.findViewById(R.id.drawerlist_item_text);

            itemView.setTag(holder);
          }

          String tag = SbxDrawerManager.NavDrawer.ITEMS_TAG.get(position);
          int strId = SbxDrawerManager.NavDrawer.ITEMS_STRID.get(position);

          if (holder != null) {
            if (holder.text != null) {
              if (strId > 0) {
                holder.text.setText(strId);
              } else {
                holder.text.setText(null);
              }
            }
            // The "title_NULL" tag draws a divider line with no text; other titles show their
            // text.
            if (tag.equalsIgnoreCase("title_NULL")) {
              if (holder.line != null) {
                holder.line.setVisibility(View.VISIBLE);
              }
              if (holder.text != null) {
                holder.text.setVisibility(View.GONE);
              }
            } else {
              if (holder.line != null) {
                holder.line.setVisibility(View.GONE);
              }
              if (holder.text != null) {
                holder.text.setVisibility(View.VISIBLE);
              }
            }
          }

        } else {

          ViewHolder holder = null;

          // Same reuse rule for item rows, with the item layout id.
          boolean isViewReusable = itemView != null
                  && itemView.getTag() != null
                  && ((ViewHolder) itemView.getTag()).position == position
                  && ((ViewHolder) itemView.getTag()).layoutId == R.layout.drawer_list_item;
          if (isViewReusable) {
            holder = (ViewHolder) itemView.getTag();

          } else {
            itemView = mLayoutInflater.inflate(R.layout.drawer_list_item, parent, false);
            holder = new ViewHolder();
            holder.position = position;
            holder.layoutId = R.layout.drawer_list_item;

            holder.icon = itemView.findViewById(R.id.drawerlist_item_icon);
            holder.text = itemView.findViewById(R.id.drawerlist_item_text);
            holder.number = itemView.findViewById(R.id.drawerlist_item_number);
            holder.imgFirmwareUpdateDetect = itemView.findViewById(R.id.drawerlist_item_imgFirmwareUpdateDetect);

            itemView.setTag(holder);
          }

          String tag = SbxDrawerManager.NavDrawer.ITEMS_TAG.get(position);
          int strId = SbxDrawerManager.NavDrawer.ITEMS_STRID.get(position);
          int iconId = SbxDrawerManager.NavDrawer.ICONS.get(position);
          int selectedIconId = SbxDrawerManager.NavDrawer.SELECTED_ICONS.get(position);
          if (holder != null) {
            if (holder.text != null) {
              if (strId > 0) {
                // The sign-in row shows the logged-in user's first name and stores that user in
                // mUser as a side effect.
                if (tag.equalsIgnoreCase("sign_in")) {
                  if (mUsersManager.getCurrentActiveUser() != null) {
                    mUser = mUsersManager.getCurrentActiveUser();
                    holder.text.setText(mUser.firstName);
                  } else {
                    holder.text.setText(strId);
                  }
                } else {
                  holder.text.setText(strId);
                }
              } else {
                holder.text.setText(null);
              }
            }
            // The badge is matched by label text: the row whose label equals the settings label
            // shows it while a firmware update is available. A row with no string id throws here
            // and stays half-bound.
            if (getString(strId).compareTo(getString(R.string.nav_settings)) == 0) {
              holder.imgFirmwareUpdateDetect.setVisibility(mIsFirmwareUpdateAvailable ? View.VISIBLE : View.GONE);
            }
            if (holder.icon != null) {
              if (iconId > 0) {
                if (holder.icon != null) {
                  // The selected position comes from the drawer manager; the selected row gets the
                  // selected icon, white text and the accent background.
                  if (position == SbxDrawerManager.NavDrawer.getSelectedPosition(
                          MainActivity.this, -1)) {
                    holder.icon.setImageResource(selectedIconId);
                  } else {
                    holder.icon.setImageResource(iconId);
                  }
                }
                if (holder.text != null) {
                  if (position == SbxDrawerManager.NavDrawer.getSelectedPosition(
                          MainActivity.this, -1)) {
                    holder.text.setTextColor(getResources().getColor(R.color.white));
                  } else {
                    holder.text.setTextColor(getResources().getColor(R.color.sbx_card_text_textcolor));
                  }
                }
                if (itemView != null) {
                  if (position == SbxDrawerManager.NavDrawer.getSelectedPosition(
                          MainActivity.this, -1)) {
                    itemView.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                  } else {
                    itemView.setBackgroundColor(getResources().getColor(R.color.transparent));
                  }
                }
                holder.icon.setVisibility(View.VISIBLE);
              } else {
                // Rows without an icon hide the icon view but still get the selected or normal
                // colours.
                holder.icon.setImageDrawable(null);
                holder.icon.setVisibility(View.GONE);
                if (holder.text != null) {
                  if (position == SbxDrawerManager.NavDrawer.getSelectedPosition(
                          MainActivity.this, -1)) {
                    // Item is selected
                    holder.text.setTextColor(getResources().getColor(R.color.white));
                  } else {
                    // Item is not selected
                    holder.text.setTextColor(getResources().getColor(R.color.sbx_card_text_textcolor));
                  }
                }
                if (itemView != null) {
                  if (position == SbxDrawerManager.NavDrawer.getSelectedPosition(
                          MainActivity.this, -1)) {
                    itemView.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                  } else {
                    itemView.setBackgroundColor(getResources().getColor(R.color.transparent));
                  }
                }
              }
            }
          }
        }
      } catch (Exception e) {
        Log.e("SBCommand.MainActivity", "[getView] Exception - " + e);
        e.printStackTrace();
      }
      return itemView;
    }

    /**
     * Caches the row's views plus the position and layout it was inflated for, which the reuse
     * check compares.
     */
    class ViewHolder {
      int position = -1;
      int layoutId = -1;
      View line = null;
      ImageView icon = null;
      TextView text = null;
      TextView number = null;
      ImageView imgFirmwareUpdateDetect = null;
    }
  }
}
