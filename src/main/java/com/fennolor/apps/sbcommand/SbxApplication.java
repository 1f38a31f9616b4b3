/*
 * Sets up process-wide services at app start and ties the lifetime of MainService to whether the
 * app is in the foreground. onCreate stores the application context for getAppContext, initializes
 * AppServices with the config singleton, registers a foreground listener, then initializes the two
 * SXFI managers. The listener starts MainService on entering the foreground; on leaving it, the
 * listener posts a delayed MSG_STOP_SERVICE to mHandler, which stops the service unless a return
 * to the foreground cancels the message first. Analytics trackers are created lazily and cached
 * per name, and the ga methods send screen views and events through the app tracker.
 */
package com.fennolor.apps.sbcommand;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.multidex.MultiDexApplication;

import com.crashlytics.android.Crashlytics;
import com.fennolor.apps.superxfimanager.SXFI.Main.SbxSXFIManager;
import com.fennolor.apps.superxfimanager.SXFI.Main.SbxSXFIManagerExt;
import com.fennolor.libs.database.DeviceRepository;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import io.fabric.sdk.android.Fabric;

import java.util.HashMap;

public class SbxApplication extends MultiDexApplication {

    public static final int MESSAGE_COUNT = 1;
    private static final String TAG = "SBCommand.SbxApplication";

    public static final String APP_NAME = "Sound Blaster Command";
    public static final String TRACKER_ID = "UA-00000000-0";
    public static final String TEST_TRACKER_ID = "UA-00000000-0";
    public static final String DASHBOARD_VIEW = "Dashboard";
    public static final int APP_TITLE = R.string.app_name;

    public static final int LINEOUT_SPEAKER_OUTPUT = 1;
    public static final int HEADPHONE_OUTPUT = 4;

    public static final int APPDATA_SYNC_INTERVAL = 86400; // 24 * 60 * 60;

    public static final boolean ENABLE_GOOGLE_ANALYTICS = true;
    public static final boolean ENABLE_TEST_GOOGLE_ANALYTICS = false;
    public static final boolean ENABLE_GOOGLE_SYNC = false;
    public static final boolean ENABLE_DRAWER_INDICATOR = false;

    public static final boolean ENABLE_OFFLINE_BROWSING = true;
    public static final boolean ENABLE_SUPER_XFI_SUPPORT = true;

    public static final boolean MEGAPHONE_ALWAYS_ON = false;
    public static final boolean USE_MEGAPHONE_OFF_BOTTOMBAR = true;

    public static final boolean ENABLE_CHECK_FIRMWARE = false;
    public static final boolean ENABLE_SPP_WITHOUT_A2DP = false;

    // Handler message that stops the main service
    public static final int MSG_STOP_SERVICE = 0;


    public static int sMegaphoneForceOnCount = 0;
    public static int GENERAL_TRACKER;
    private static Context mAppContext;

    /**
     * Returns null until onCreate has run.
     */
    public static Context getAppContext() {
        return mAppContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Crash reporting is set up before any other initialization that could throw.
        Fabric.with(new Fabric.Builder(this).kits(new Crashlytics()).debuggable(true).build());

        mAppContext = getApplicationContext();
        // AppServices receives the config singleton, and SbxApplicationConfig.getInstance also
        // publishes it as APPCONFIG.
        AppServices.getInstance().init(mAppContext , SbxApplicationConfig.getInstance());
        // Registers mListener, which reads mAppContext, so this call must come after that field is
        // set.
        initForeground(mAppContext);

        // A failure in either manager is printed and swallowed so startup continues; a manager
        // whose getInstance threw stays null, and the null checks in onTerminate allow for that.
        try {
            mSbxXFIManager = SbxSXFIManager.getInstance();
            mSbxXFIManager.init(getApplicationContext());
            mSbxXFIManagerExt = SbxSXFIManagerExt.getInstance();
            mSbxXFIManagerExt.init(getApplicationContext());
            mSbxXFIManagerExt.setServerConnection(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        Log.d(TAG, "onTerminate");
        // Either manager may be null if its setup threw in onCreate.
        if (mSbxXFIManager != null) {
            mSbxXFIManager.release();
        }
        if (mSbxXFIManagerExt != null) {
            mSbxXFIManagerExt.release();
        }
        releaseForeground();
    }

    //DeviceRepo
    private DeviceRepository mRepository;
    private Intent mServiceIntent;

    //Foreground
    private boolean isInit = false;
    private Foreground mForeground;
    private boolean mIsForeground = false;
    private final boolean IS_SUPPORT_FOREGROUND_ON_OFF = true;
    /**
     * Delay in milliseconds between backgrounding and the service stop, which is 20 seconds.
     */
    private final int BACKGROUND_CUT_OFF_DURATION = 20000;
    /**
     * When true, backgrounding schedules no stop; setting it does not cancel a stop that is
     * already posted.
     */
    public boolean BLE_ALWAYS_ON = false;

    // Super XFi SDK
    private SbxSXFIManager mSbxXFIManager;
    private SbxSXFIManagerExt mSbxXFIManagerExt;

    public enum TestTrackerName {
        APP_TRACKER,
    }

    public enum TrackerName {
        APP_TRACKER,
    }

    HashMap<TestTrackerName, Tracker> mTestTrackers = new HashMap<>();
    HashMap<TrackerName, Tracker> mTrackers = new HashMap<>();

    /**
     * Synchronized so concurrent callers share one tracker per name; the first call builds the
     * tracker and later calls return the cached one.
     */
    synchronized public Tracker getTestTracker(TestTrackerName trackerId) {
        if (!mTestTrackers.containsKey(trackerId)) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            Tracker t;
            if (trackerId == TestTrackerName.APP_TRACKER) {
                t = analytics.newTracker(R.xml.app_tracker_test);
            }else {
                t = analytics.newTracker(TEST_TRACKER_ID);
            }

            mTestTrackers.put(trackerId, t);
            t.setAppName(APP_NAME);
        }
        return mTestTrackers.get(trackerId);
    }

    synchronized public Tracker getTracker(TrackerName trackerId) {
        if (!mTrackers.containsKey(trackerId)) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            Tracker t;
            if (trackerId == TrackerName.APP_TRACKER) {
                t = analytics.newTracker(R.xml.app_tracker);
            }else {
                t = analytics.newTracker(TEST_TRACKER_ID);
            }

            mTrackers.put(trackerId, t);
            t.setAppName(APP_NAME);
        }
        return mTrackers.get(trackerId);
    }

    /**
     * The screen name is cleared after sending so later hits from the shared tracker are not
     * tagged with it.
     */
    public void gaSendAppView(String name){
        Tracker tracker = getTracker(TrackerName.APP_TRACKER);
        tracker.setScreenName(name);
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
        tracker.setScreenName(null);
    }

    public void gaSendEvent(String category, String action, String label, long value){
        Tracker tracker = getTracker(TrackerName.APP_TRACKER);

        tracker.send(new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(action)
                .setLabel(label)
                .setValue(value)
                .build());
    }

    /**
     * Asks GoogleAnalytics to send queued hits now instead of on its own schedule.
     */
    public void gaDispatch(){
        GoogleAnalytics.getInstance(getBaseContext()).dispatchLocalHits();
    }

    // Foreground Listener
    private Foreground.Listener mListener = new Foreground.Listener(){
        @Override
        public void onBecameForeground() {
            Log.d(TAG, "[initForeground] onBecameForeground startRightService" );
            // A new intent is built on each foreground entry and kept in mServiceIntent, so the
            // stop message targets the same service; the three extras are passed to MainService.
            mServiceIntent = new Intent(mAppContext, MainService.class);
            mServiceIntent.putExtra("notify",true);
            mServiceIntent.putExtra("refresh_device",true);
            mServiceIntent.putExtra("bluetooth",true);
            // From Android O the service is started with startForegroundService, which requires
            // the service to call startForeground soon after; earlier versions use startService.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                mAppContext.startForegroundService(mServiceIntent);
            }else{
                mAppContext.startService(mServiceIntent);
            }

            // Cancels a stop scheduled by a recent backgrounding, so leaving the app and returning
            // within 20 seconds keeps the service running throughout.
            if (mHandler != null) {
                mHandler.removeMessages(MSG_STOP_SERVICE);
            }
        }

        @Override
        public void onBecameBackground() {
            Log.d(TAG, "onBecameBackground stopService" );
            Log.d(TAG, "onBecameBackground BLE_ALWAYS_ON " + BLE_ALWAYS_ON);
            if (!BLE_ALWAYS_ON) {
                if (mHandler != null) {
                    // Removing first keeps at most one stop pending, timed from the latest
                    // backgrounding.
                    mHandler.removeMessages(MSG_STOP_SERVICE);
                    mHandler.sendEmptyMessageDelayed(MSG_STOP_SERVICE, BACKGROUND_CUT_OFF_DURATION);
                }

            }
        }
    };

    private void initForeground(Context context) {
        // The isInit flag makes repeated calls add the listener only once.
        if(!isInit){
            mForeground = Foreground.init((Application) context.getApplicationContext());
            mForeground.addListener(mListener);
            isInit = true;
        }
    }

    private void releaseForeground() {
        if (isInit) {
            if (mForeground != null) {
                mForeground.removeListener(mListener);
            }
        }
    }

    /**
     * Built with the no-argument constructor, so the handler runs on the looper of the thread that
     * creates the application object.
     */
    public final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case MSG_STOP_SERVICE:
                        // Does nothing if the app never reached the foreground, because
                        // mServiceIntent is set only there.
                        if ((mServiceIntent != null)&&(mAppContext != null)){
                            mAppContext.getApplicationContext().stopService(mServiceIntent);
                        }
                        break;
                }
            }catch (Exception e){
                e.printStackTrace();
            }


        }
    };
}
