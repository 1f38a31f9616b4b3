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

/**
 * Registers as the receiver for the navigation, audio focus, lighting segment, profile header,
 * user, photo, fragment completion and firmware update callbacks. It also posts UI work to itself
 * through mHandler.
 */
public class MainActivity extends AppCompatActivity implements
        NavigationView.OnNavigationItemSelectedListener,
        AudioManager.OnAudioFocusChangeListener,
        LightingSettingsFragment.onSegmentClicked,
        SampleHeaderView.ProfileDetailInfo,
        UsersManager.UserManagerListener,
        PhotoManager.PhotoListener,
        FragmentCompleteListener,UpdateFirmwareManager.UpdateFirmwareListener {

    public static final int PERMISSION_REQUEST_CODE = 1111;
    public static final int IMAGE_SIZE = 100;

    private static final String TAG = "SBCommand.MainActivity";

    // Master volume mute button
    private ImageButton mImgBtnMuteMaster;

    // Microphone volume mute button
    private ImageButton mImgBtnMuteMic;

    private boolean isFirstLaunch;

    private String[] mTitle;
    private String[] mNowPlayingTitle;

    public static final String ACTION_ANIMATE_BOTTOMBAR = "com.fennolor.apps.sbcommand.action.ANIMATE_BOTTOMBAR";

    public static final String CREATIVE_MAC_ADDRESS = "00:02:3C";

    public static final String DIAL_SEGMENT_INDEX = "DialSegmentIndex";
    public static final String DIAL_SEGMENT_COLOR = "DialSegmentColor";

    private boolean IS_STORING_EQ_TO_DATABASE = true;

    private boolean IS_STORING_VOICING_TO_DATABASE = false;

    public static boolean IS_USER_LOGIN_SUPPORTED = true;
    public static boolean IS_SHOW_TUTORIAL;

    private SbxDeviceManager mDeviceManager = null;
    private SbxDevice mDevice = null;
    private SbxConnectionManager mConnectionManager = null;
    private boolean mIsBroadcastListenerRegistered = false;

    private Context mContext = null;
    private CrashLog mCrashLog = null;

    private View mNowPlayingMinibar = null;
    private View mViewMinibar = null;
    private View mViewMinibarVertical = null;
    private RelativeLayout mllMicController = null;
    private Toolbar mNowPlayingToolbar = null;
    private SlidingUpPanelLayout mNowPlayingSlidingLayout = null;
    ImageView mMicControl = null;
    FragmentLayout main_container;

    /**
     * This refers ahead to LAYOUT_PHONE_PORTRAIT, which is declared below. It gets 320 only
     * because that field is a compile-time constant; a non-constant initializer would make this
     * read 0.
     */
    public static int mScreenLayout = MainActivity.LAYOUT_PHONE_PORTRAIT;
    public static final int LAYOUT_PHONE_PORTRAIT = 320;
    public static final int LAYOUT_TABLET_PORTRAIT = 600;
    public static final int LAYOUT_TABLET_LANDSCAPE = 720;
    public static final int LAYOUT_MAIN_ID = R.id.main_container;
    public static final int LAYOUT_NOWPLAYING_ID = R.id.nowplaying_container;

    private View mBottomBarView = null;

    private ImageView mBottomBarBg = null;
    private TextView mBottomBarTextView = null;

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
    private int mBottomBarState = BOTTOMBAR_NO_SPEAKER;

    private RecentFragmentManager mRecentFragmentMgr = null;

    private Toolbar mToolbar;
    private DrawerLayout mDrawerLayout = null;
    private ActionBarDrawerToggle mDrawerToggle = null;
    private TextView mDrawerHeaderText1 = null;
    private CircleImageView mCircleImage = null;
    private ListView mDrawerListView = null;
    private DrawerListAdapter mDrawerListAdapter = null;
    private int mDrawerHeaderCount = 0;
    /**
     * Read once when the activity is constructed, not when the drawer is built.
     */
    private int mDrawerItemCount = SbxDrawerManager.NavDrawer.getCount();
    /**
     * Both start at -1 before any navigation item has been chosen.
     */
    private int mPrevNavId = -1;
    private int mCurNavId = -1;
    private Ringtone mErrorTone = null;

    private int mNavigationLevel = 0;
    private int mNowPlayingNavigationLevel = 0;
    private SlidingUpPanelLayout.PanelState mNowPlayingPanelState = SlidingUpPanelLayout.PanelState.HIDDEN;

    private String mSpeakerName = null;
    private int mCurrentMode = -99;

    // For actionbar animation
    private AnimatorSet mMenuAnim1 = null;
    private AnimatorSet mMenuAnim2 = null;

    private boolean mIsSearch = false;
    private Menu mActionMenu = null;

    SeekBar volumeSeekBar, micSeekBar;

    /**
     * Counts the codes MSG_POST through MSG_UPLOAD_FW_CRASH_INFO, that is 0 to 10.
     * MSG_SHOW_BOTTOMBAR and MSG_HIDE_BOTTOMBAR are not included.
     */
    public static final int MESSAGE_COUNT = 11;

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
     * Show and hide lie outside the 0 to 10 range that MESSAGE_COUNT covers: show equals 0 + 11 =
     * 11 and hide is 0 + 23 = 23. Any new code must avoid both values as well as 0 to 10.
     */
    public static final int MSG_SHOW_BOTTOMBAR = MSG_POST + 11;
    public static final int MSG_HIDE_BOTTOMBAR = MSG_POST + 23;

    /**
     * Built with no Looper argument, so it is bound to the thread that creates the activity and
     * every case runs there. MSG_POST and any code without a case fall to default and are dropped.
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

                case MSG_SEND_ANALYTIC:
                    try {
                        // A null mDevice throws here, and the Throwable catch below absorbs it, so
                        // no analytic is sent.
                        if (mDevice.FIRMWARE_VERSION_DESC != null) {
                            SbxApplication myApp = (SbxApplication) getApplicationContext();
                            AnalyticsUtils.sendCurrentFirmwareVer(myApp, mDevice.FIRMWARE_VERSION_DESC);
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    break;

                case MSG_UPDATE_SEARCH_LIST:
                    // The search runs only while a search box exists. The refresh broadcast is
                    // sent only after the search, and only when a device manager is set.
                    if (mSearch != null) {
                        searchMusic(mSearch.getSearchText());
                        if (mDeviceManager != null) {
                            mDeviceManager.sendBroadcast("com.fennolor.logic.sbxapplogic.action.REFRESH_SEARCHLIST");
                        }
                    }
                    break;

                case MSG_STOP_REC:
                    if (mDeviceManager != null) {
                        mDeviceManager.getRemoteManager().recStop();
                    }
                    break;

                case MSG_DOWNLOAD_IMAGE:
                    Log.d(TAG, "MSG_DOWNLOAD_IMAGE");
                    try {
                        // mCircleImage keeps the avatar placeholder until the load finishes. Load
                        // failures thrown here are only printed.
                        Picasso.with(MainActivity.this)
                                .load(mPhotoUrl)
                                .placeholder(R.drawable.svg_icn_user_avatar)
                                .into(mCircleImage);
                    }catch (Exception e){e.printStackTrace();}
                    break;

                case MSG_GET_FW_CRASH_INFO:
                    Log.d(TAG, "[MSG_GET_FW_CRASH_INFO]");
                    mDeviceManager.getRemoteManager().getFwCrashInfo();
                    break;

                case MSG_SAVE_FW_CRASH_INFO:
                    Log.d(TAG, "[MSG_SAVE_FW_CRASH_INFO]");
                    // Save and upload do nothing until a CrashLog instance has been assigned.
                    if (mCrashLog != null) {
                        mCrashLog.saveCrashLogList();
                    }
                    break;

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
    private SearchBox mSearch;
    public static ArrayList<MusicPlaylistItem> mSearchResult;
    private int mSearchSource;


    /**
     * Also static, so the spinner and its timer are shared across instances.
     */
    private static Timer mProgressSpinnerTimer;
    SbxSoundExpProfileManager mSoundExpProfileManager = null;

    private static AlertDialog mProgressSpinner;

    /**
     * Starts at -1, while mCurrentMode starts at -99, so the two begin with different values.
     */
    public static int mLastMode = -1;


    // User management
    private UsersManager mUsersManager = null;
    private Users mUser = null;

    private PhotoManager mPhotoManager;
    private String mPhotoUrl = null;

    private DeviceRepository mRepository;

    // Firmware update variable
    private Boolean mIsFirmwareUpdateAvailable = false;
    private SoftwareFirmwareCompatibilityModel mSwFwCompatModel;
    AlertDialog firmwareInstallingDialog;

    public static boolean ENABLE_CRASHLOG_UPLOAD_AWS;
    public static boolean IS_PROMPTED_FW_UPDATE = false;
    public static boolean IS_SHOWN_FW_UPDATE = false;

    public static boolean IS_SHOWN_FW_UPDATE_AVENGER = false;
    public static boolean IS_SHOWN_FW_UPDATE_CHRONO = false;

    private UpdateFirmwareManager mUpdateFirmwareManager;
}
