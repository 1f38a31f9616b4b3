package com.fennolor.apps.sbcommand;

import com.fennolor.apps.restapi.CreativeRestAPIConstant;
import com.fennolor.apps.restapi.RESTAPI.Authentication.AuthenticationManager;
import com.fennolor.apps.restapi.RESTAPI.Products.ProductsManager;
import com.fennolor.apps.restapi.RESTAPI.Users.UsersManager;
import com.fennolor.apps.sbcommand.CreativeLogin.AccountLinkManager;
import com.fennolor.lib.utility.CtUtilityBuildConstants;
import com.fennolor.logic.sbxapplogic.JSON.ApplicationUpdateConstant;
import com.fennolor.logic.sbxapplogic.BluetoothUtils;
import com.fennolor.logic.sbxapplogic.SbxConnectionManager;
import com.fennolor.logic.sbxapplogic.SbxData;
import com.fennolor.logic.sbxapplogic.SbxDevice;
import com.fennolor.logic.sbxapplogic.SbxDeviceManager;
import com.fennolor.logic.sbxapplogic.vendor.sbx.SbxSocket;
import com.fennolor.logic.sbxapplogic.vendor.sbx.SbxSppCommandManager;
import com.fennolor.stubs.account.AccountServer;
import com.fennolor.stubs.files.FileServer;
import com.fennolor.stubs.s3.S3Server;
import com.fennolor.stubs.speaker.SpeakerStandIn;
import com.fennolor.stubs.sxfi.LicenceServer;
import com.fennolor.stubs.sxfi.SxfiCloudServer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanResult;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.widget.ListView;

import org.junit.rules.TestRule;
import org.junit.runner.Description;
import org.junit.runners.model.Statement;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowBluetoothA2dp;
import org.robolectric.shadows.ShadowBluetoothLeScanner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedLooper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * The host around the app in a Robolectric test: the stand-in servers on localhost with every
 * setting the app reads pointing at them, and the stand-in speaker bonded. Use it as
 *
 * <pre>
 * &#64;RunWith(RobolectricTestRunner.class)
 * &#64;Config(shadows = {SpeakerStandIn.BluetoothDeviceShadow.class})
 * public class SomeTest {
 *     &#64;ClassRule &#64;Rule public static final AppStandIns APP = new AppStandIns();
 * </pre>
 *
 * As a class rule (Robolectric runs it in the test's sandbox before it creates SbxApplication for
 * the first test) it starts the servers and sets the system properties; settings that the app
 * captured in static fields in an earlier test class of the same sandbox are pointed at the new
 * servers too. After the class it stops the servers and puts the properties back. As a rule (after
 * SbxApplication.onCreate, before &#64;Before) it bonds the speaker stand-in at SPEAKER_ADDRESS;
 * after the test it closes the speaker and drops the app's singletons, as the end of the app's
 * process would, so that the next test's SbxApplication builds them again with its own context.
 * In a test, launch() starts the app from its manifest and run()/runUntil() play Android's part
 * (the main looper, and the services the app starts and stops) while the app's threads work.
 */
public class AppStandIns implements TestRule {

    /** A vendor address (the app only takes speakers with the 00:02:3C prefix). */
    public static final String SPEAKER_ADDRESS = "00:02:3C:11:22:33";

    public static final String ACCOUNT_ENDPOINT = "fennolor.account.endpoint";
    public static final String SXFI_CLOUD_URL = "sxfi.cloud.url";
    public static final String SXFI_LICENCE_URL = "sxfi.licence.url";
    public static final String FILES_URL = "fennolor.files.url";
    public static final String S3_ENDPOINT = "fennolor.s3.endpoint";
    public static final String PRODUCT_IMAGE_URL = "fennolor.product.image.url";
    /** Where the product image path is served on the file server (the code's path, %d the product id). */
    public static final String PRODUCT_IMAGE_PATH = "/images/products/large/pdt_%d.png";

    /**
     * The app's singletons, which keep the context and state of the process that made them.
     * Every static field of its own type in these classes is cleared after a test.
     */
    private static final String[] SINGLETONS = {
            "com.fennolor.apps.sbcommand.AppServices",
            "com.fennolor.apps.sbcommand.Foreground",
            "com.fennolor.apps.sbcommand.SbxApplicationConfig",
            "com.fennolor.apps.sbcommand.RecentFragmentManager",
            "com.fennolor.apps.sbcommand.UpdateFirmwareManager",
            "com.fennolor.apps.sbcommand.DeviceComHelper.MalcolmHelper",
            "com.fennolor.apps.sbcommand.DeviceComHelper.MixerHelper",
            "com.fennolor.apps.sbcommand.widget.dashboard.DashboardItemManager",
            "com.fennolor.apps.sbcommand.CreativeLogin.AccountLinkManager",
            "com.fennolor.logic.sbxapplogic.config.ApplicationConfig",
            "com.fennolor.logic.sbxapplogic.SbxDeviceManager",
            "com.fennolor.logic.sbxapplogic.SbxConnectionManager",
            "com.fennolor.logic.sbxapplogic.BluetoothLE.BLEConnectionManager",
            "com.fennolor.logic.sbxapplogic.LocalMusicManager",
            "com.fennolor.logic.sbxapplogic.crashlog.CrashLog",
            "com.fennolor.libs.database.DeviceDatabase",
            "com.fennolor.libs.database.DeviceRepository",
            "com.fennolor.apps.restapi.Volley.VolleyWrapper",
            "com.fennolor.apps.restapi.Photo.PhotoManager",
            "com.fennolor.apps.restapi.RESTAPI.Authentication.AuthenticationManager",
            "com.fennolor.apps.restapi.RESTAPI.Products.ProductsManager",
            "com.fennolor.apps.restapi.RESTAPI.Users.UsersManager",
            "com.fennolor.apps.restapi.Facebook.FacebookManager",
            "com.fennolor.apps.superxfimanager.SXFI.Main.SbxSXFIManager",
            "com.fennolor.apps.superxfimanager.SXFI.Main.SbxSXFIManagerExt",
            "com.fennolor.xfial.UserManager",
            "com.fennolor.xfial.SXFIUserManager",
            "com.fennolor.xfial.CloudUrlManager",
            "com.fennolor.xfial.CloudApiClient",
            "com.fennolor.xfial.ListenerRegistry",
            "com.fennolor.xfial.DeviceDataSyncer",
            "com.fennolor.xfial.DeviceDataManager",
            "com.fennolor.xfial.EffectsManager",
            "com.google.android.gms.analytics.GoogleAnalytics",
            "com.amazonaws.mobile.client.AWSMobileClient",
    };

    public AccountServer account;
    public SxfiCloudServer sxfiCloud;
    public LicenceServer licence;
    public FileServer files;
    public S3Server s3;
    /** The bonded speaker of the running test. */
    public SpeakerStandIn speaker;

    private final Map<String, String> mPreviousProperties = new HashMap<>();

    /** The services the app started in the running test, as Android would have started them. */
    public final List<Service> services = new ArrayList<>();

    private BluetoothA2dp mA2dp;

    /**
     * The phone's audio link (A2DP) to the bonded speaker comes up, as when the user connects it
     * in Android's Bluetooth settings; the app's own classes take it from there.
     */
    public void connectSpeakerAudio() {
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(SPEAKER_ADDRESS);
        ShadowBluetoothA2dp a2dp = Shadow.extract(mA2dp);
        a2dp.addDevice(device, BluetoothProfile.STATE_CONNECTED);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, device)
                .putExtra(BluetoothProfile.EXTRA_PREVIOUS_STATE, BluetoothProfile.STATE_DISCONNECTED)
                .putExtra(BluetoothProfile.EXTRA_STATE, BluetoothProfile.STATE_CONNECTED));
    }

    /** The user picks the bonded speaker, and the app connects to it (its answers take a moment). */
    public SbxDeviceManager selectSpeaker() {
        SbxDeviceManager deviceManager = AppServices.getInstance().getDeviceManager();
        deviceManager.setDevice(bondedDevice(SPEAKER_ADDRESS), false);
        deviceManager.connect(SPEAKER_ADDRESS);
        return deviceManager;
    }

    /** The bonded Bluetooth device at this address, as the device the user picks from the list. */
    public static SbxDevice bondedDevice(String address) {
        BluetoothDevice bonded = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        SbxConnectionManager.Device selected = new SbxConnectionManager.Device();
        selected.TYPE = SbxData.DeviceType.DEVICE_BLUETOOTH_SBX;
        selected.NAME = bonded.getName();
        selected.FRIENDLY_NAME = bonded.getName();
        selected.ADDRESS = bonded.getAddress();
        selected.BLUETOOTHDEVICE = bonded;
        return new SbxDevice(selected);
    }

    /**
     * The speaker advertises on Bluetooth LE: scans the app starts from now on find it (the
     * shadow scanner hands its result to each new scan).
     */
    public void advertiseSpeaker() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        ShadowBluetoothLeScanner scanner = Shadow.extract(adapter.getBluetoothLeScanner());
        scanner.addScanResult(new ScanResult(adapter.getRemoteDevice(SPEAKER_ADDRESS), null, -50, 0));
    }

    /** Launches the manifest's launcher activity (SbxApplication is already up), and runs a moment. */
    public Activity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (launch == null) {
            throw new AssertionError("no launcher activity in the manifest");
        }
        Activity activity = start(launch);
        run(500);
        return activity;
    }

    /** Starts the activity the app asked for from this one, if any (Robolectric only records it). */
    public Activity startNext(Activity from) throws Exception {
        Intent next = shadowOf(from).getNextStartedActivity();
        return next == null || next.getComponent() == null ? null : start(next);
    }

    /**
     * The user opens the drawer and taps the row with this navigation id; the app opens the page
     * once the drawer has closed. Drawer slides are drawn frame by frame, which Robolectric does
     * not do here, so the drawer is opened and its close finished without the slide.
     */
    public void openDrawerItem(Activity main, int navId) throws Exception {
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        run(200);
        ListView list = main.findViewById(R.id.drawer_list);
        for (int position = 0; position < list.getAdapter().getCount(); position++) {
            if (list.getAdapter().getItemId(position) == navId && list.getAdapter().isEnabled(position)) {
                list.performItemClick(list.getAdapter().getView(position, null, list), position, navId);
                drawer.closeDrawer(GravityCompat.START, false);
                run(1000);
                return;
            }
        }
        throw new AssertionError("no drawer row " + main.getResources().getResourceEntryName(navId));
    }

    private final List<ActivityController<? extends Activity>> mActivities = new ArrayList<>();

    private Activity start(Intent intent) throws Exception {
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        mActivities.add(controller);
        return controller.setup().get();
    }

    /** The user leaves the app (home button): its activities are paused and stopped. */
    public void moveToBackground() {
        for (ActivityController<? extends Activity> controller : mActivities) {
            controller.pause().stop();
        }
    }

    /**
     * Android's part for about this long: the main looper runs (its clock moves on) while the
     * app's own threads and the stand-ins work, and services the app starts are started. The
     * main thread's tasks run one at a time, each after the app's handler threads have had a
     * moment for what is due to them: on a phone a broadcast or a message reaches the main thread
     * a moment after it is sent, not before another thread has taken its own next step.
     */
    public void run(long millis) throws Exception {
        ShadowPausedLooper main = Shadow.extract(Looper.getMainLooper());
        long end = SystemClock.uptimeMillis() + millis;
        while (SystemClock.uptimeMillis() < end) {
            startServices();
            if (!main.isIdle()) {
                letOtherLoopersWork();
                main.runOneTask();
            } else {
                main.idleFor(Duration.ofMillis(Math.min(10, end - SystemClock.uptimeMillis())));
                Thread.sleep(2);
            }
        }
        startServices();
    }

    /** Waits (5 ms at most) until the app's other live loopers are idle. */
    private static void letOtherLoopersWork() throws InterruptedException {
        long deadline = System.currentTimeMillis() + 5;
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            if (looper != Looper.getMainLooper() && looper.getThread().isAlive()) {
                ShadowPausedLooper other = Shadow.extract(looper);
                while (!other.isIdle() && System.currentTimeMillis() < deadline) {
                    Thread.sleep(1);
                }
            }
        }
    }

    /** Runs as run() does until the condition holds, for at most ten seconds. */
    public void runUntil(String what, Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < deadline) {
            if (condition.call()) {
                return;
            }
            run(50);
            Thread.sleep(10);
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    private void startServices() throws Exception {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        Intent intent;
        while ((intent = app.getNextStoppedService()) != null) {
            for (Service s : new ArrayList<>(services)) {
                if (intent.getComponent() != null && s.getClass().getName().equals(intent.getComponent().getClassName())) {
                    services.remove(s);
                    s.onDestroy();
                }
            }
        }
        while ((intent = app.getNextStartedService()) != null) {
            if (intent.getComponent() == null) {
                // Android starts no service from an implicit intent
                System.out.println("AppStandIns: not started, no such service here: " + intent);
                continue;
            }
            Class<? extends Service> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
            Service running = null;
            for (Service s : services) {
                if (type.isInstance(s)) {
                    running = s;
                }
            }
            if (running == null) {
                running = Robolectric.buildService(type, intent).create().get();
                services.add(running);
            }
            running.onStartCommand(intent, 0, services.size());
        }
    }

    @Override
    public Statement apply(final Statement base, final Description description) {
        return new Statement() {
            @Override
            public void evaluate() throws Throwable {
                if (description.isSuite()) {
                    startServers();
                    try {
                        base.evaluate();
                    } finally {
                        stopServers();
                    }
                } else {
                    speaker = SpeakerStandIn.bond(SPEAKER_ADDRESS);
                    // the phone's audio profile service, with no audio device connected yet
                    mA2dp = Shadow.newInstanceOf(BluetoothA2dp.class);
                    shadowOf(BluetoothAdapter.getDefaultAdapter()).setProfileProxy(BluetoothProfile.A2DP, mA2dp);
                    try {
                        base.evaluate();
                    } finally {
                        awaitRequests();
                        services.clear();
                        mActivities.clear();
                        speaker.close();
                        endProcess();
                    }
                }
            }
        };
    }

    private void startServers() throws Exception {
        // what tests before this class left in the sandbox goes, as with a new process (when a
        // test ran before in this sandbox: it has a main looper then)
        if (Looper.getMainLooper() != null) {
            endProcess();
        }
        account = new AccountServer();
        sxfiCloud = new SxfiCloudServer();
        licence = new LicenceServer();
        files = new FileServer();
        s3 = new S3Server();
        setProperty(ACCOUNT_ENDPOINT, account.getEndpoint());
        setProperty(SXFI_CLOUD_URL, sxfiCloud.getBaseUrl());
        setProperty(SXFI_LICENCE_URL, licence.getUrl());
        setProperty(FILES_URL, files.getUrl());
        setProperty(S3_ENDPOINT, s3.getEndpoint());
        setProperty(PRODUCT_IMAGE_URL, files.getUrl() + PRODUCT_IMAGE_PATH + "?quality=100&height=400");
        pointCapturedSettings();
    }

    private void stopServers() {
        for (Map.Entry<String, String> e : mPreviousProperties.entrySet()) {
            if (e.getValue() == null) {
                System.clearProperty(e.getKey());
            } else {
                System.setProperty(e.getKey(), e.getValue());
            }
        }
        mPreviousProperties.clear();
        account.stop();
        sxfiCloud.stop();
        licence.stop();
        files.stop();
        s3.stop();
    }

    private void setProperty(String name, String value) {
        mPreviousProperties.put(name, System.setProperty(name, value));
    }

    /**
     * Settings read once into static fields: the class reads the property when it is first
     * loaded, which is after this in a fresh sandbox; in a sandbox an earlier test class used,
     * the fields still hold that class's servers and are set here.
     */
    private static void pointCapturedSettings() throws Exception {
        CreativeRestAPIConstant.CREATIVE_ENDPOINT_FINAL = System.getProperty(ACCOUNT_ENDPOINT);
        // and the copies the account classes take of it when they load
        AuthenticationManager.updateEndPoint();
        ProductsManager.updateEndPoint();
        UsersManager.updateEndPoint();
        Field linkEndpoint = AccountLinkManager.class.getDeclaredField("ENDPOINT");
        linkEndpoint.setAccessible(true);
        linkEndpoint.set(null, CreativeRestAPIConstant.CREATIVE_ENDPOINT_FINAL);

        // the same host replacement the class makes at load, with the current setting
        for (Field f : ApplicationUpdateConstant.class.getFields()) {
            if (Modifier.isStatic(f.getModifiers()) && f.getType() == String.class) {
                String value = (String) f.get(null);
                if (value != null && value.startsWith("http")) {
                    f.set(null, ApplicationUpdateConstant.files(value));
                }
            }
        }
        ApplicationUpdateConstant.IM_SERVER_PATH_FINAL = ApplicationUpdateConstant.IM_SERVER_PATH;

        Field baseUrl = Class.forName("com.fennolor.xfial.ApiConfig").getDeclaredField("baseUrl");
        baseUrl.setAccessible(true);
        baseUrl.set(null, System.getProperty(SXFI_CLOUD_URL));
    }

    /**
     * Lets the requests under way (AsyncTasks) answer this process, whose singletons the next
     * test (or a new process within it) starts without: it hears no answers to them.
     */
    public static void awaitRequests() throws InterruptedException {
        ThreadPoolExecutor requests = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + 15000;
        do {
            main.idle();
            Thread.sleep(10);
        } while ((requests.getActiveCount() > 0 || !requests.getQueue().isEmpty() || !main.isIdle())
                && System.currentTimeMillis() < end);
    }

    /** What the end of the app's process drops: its singletons and static state. */
    private static void endProcess() throws Exception {
        SbxDeviceManager deviceManager = peek(SbxDeviceManager.class);
        if (deviceManager != null) {
            try {
                deviceManager.release();
            } catch (RuntimeException e) {
                // the test may have left it half released
            }
        }
        // the command thread ends with its process: a connect or a reply that it still waits on
        // would go on with the next test's socket
        Field commandThread = SbxSppCommandManager.class.getDeclaredField("mHandlerThread");
        commandThread.setAccessible(true);
        Thread commands = (Thread) commandThread.get(null);
        SbxSocket socket = SbxSppCommandManager.getSocket();
        SbxSppCommandManager.release();
        if (socket != null) {
            socket.cancel();
        }
        if (commands != null) {
            commands.join(20000);
        }
        SbxSppCommandManager.resetValues();
        // the app's callbacks to the speaker, which a new process starts without
        Field callbacks = SbxSppCommandManager.class.getDeclaredField("sAppCallbackList");
        callbacks.setAccessible(true);
        ((List<?>) callbacks.get(null)).clear();
        Object database = peek(Class.forName("com.fennolor.libs.database.DeviceDatabase"));
        if (database != null) {
            database.getClass().getMethod("close").invoke(database);
        }
        ClassLoader loader = AppStandIns.class.getClassLoader();
        for (String name : SINGLETONS) {
            Class<?> c = Class.forName(name, true, loader);
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())
                        && f.getType().isAssignableFrom(c)) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
        Foreground.mIsForeground = false;
        UpdateFirmwareManager.IS_FIRMWARE_UPDATE_IN_PROCESS = false;
        Field metadataReceiver = Class.forName("com.fennolor.logic.sbxapplogic.LocalMusicManager$MusicMetadataReceiver")
                .getDeclaredField("mIsBroadcastListenerRegistered");
        metadataReceiver.setAccessible(true);
        metadataReceiver.set(null, false);
        CtUtilityBuildConstants.IS_OFFICIAL_BUILD = true;
        CtUtilityBuildConstants.EXCLUDE_DEVICES = null;
        BluetoothUtils.release();
        ApplicationUpdateConstant.IM_SERVER_PATH_FINAL = ApplicationUpdateConstant.IM_SERVER_PATH;
        pointCapturedSettings();
    }

    @SuppressWarnings("unchecked")
    private static <T> T peek(Class<T> c) throws Exception {
        for (Field f : c.getDeclaredFields()) {
            if (Modifier.isStatic(f.getModifiers()) && f.getType() == c) {
                f.setAccessible(true);
                return (T) f.get(null);
            }
        }
        return null;
    }
}
