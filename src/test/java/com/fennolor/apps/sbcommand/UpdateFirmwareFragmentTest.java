package com.fennolor.apps.sbcommand;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.WindowManager;
import android.widget.TextView;

import com.fennolor.lib.utility.CtUtilityBuildConstants;
import com.fennolor.logic.sbxapplogic.SbxDeviceManager;
import com.fennolor.stubs.speaker.SpeakerStandIn;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.zip.CRC32;

/**
 * The Dashboard's update offer and notification, the firmware update screen and its release-notes
 * page against the file server stand-in, with the speaker stand-in (an Auris1 reporting firmware 1.0.0) connected.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SpeakerStandIn.BluetoothDeviceShadow.class)
public class UpdateFirmwareFragmentTest {
    /**
     * JUnit applies a static field marked both ClassRule and Rule once around the class and again
     * around each test.
     */
    @ClassRule @Rule public static final AppStandIns APP = new AppStandIns();

    /** Where the app looks for an Auris1's (g3) releases and release notes, official build. */
    private static final String RELEASES = "/vendor/bin/firmware/fwureleases/g3/";
    private static final String NOTES = "/vendor/res/firmware/releasenotes/g3/en/releasenotes.json";
    /** MainActivity asks for the compatibility JSON on the direct (path-style) link first. */
    private static final String COMPATIBILITY =
            "/files.vendor.example/vendor/res/apps/swfwcompatibility/android/sbcommand/en/sbcommand_android.json";

    /**
     * Gives each test a fresh folder that is removed afterwards, so files served in one test never
     * reach the next.
     */
    @Rule
    public TemporaryFolder mTmp = new TemporaryFolder();

    private SbxDeviceManager mDeviceManager;
    private ActivityController<MainActivity> mController;
    /**
     * Set only by connect() or by a test that rebuilds the activity itself. The helpers
     * openUpdateScreen, offer, found and answerPermissionDialog use it, so they need one of those
     * first.
     */
    private MainActivity mActivity;
    /** Long enough to go to the speaker in several packets and windows. */
    private final byte[] mFirmware = new String(new char[20]).replace("\0", "firmware image 1.0.5;")
            .getBytes(StandardCharsets.UTF_8);

    @Before
    public void setUp() throws Exception {
        // Every test starts with a release newer than the speaker's version on the server. Tests
        // that need no update serve the same path again.
        serve(RELEASES + "SB1830_release.json", "{\"latestVersion\":\"1.0.5\",\"minReqVer\":\"1.0.0\"}");
        // In the Java source "\\\\" becomes "\\" in the JSON text, which JSON decodes to one
        // backslash between the two notes. releaseNotesPage_listsTheVersions expects it shown as a
        // new line starting "- ".
        serve(NOTES, "{\"versionHistory\":["
                + "{\"version\":\"1.0.5\",\"releaseNotes\":\"Louder bass\\\\Fixes pairing\"},"
                + "{\"version\":\"1.0.0\",\"releaseNotes\":\"First release\"}]}");

        // Storage is granted up front so downloads start without a permission dialog.
        // storagePermissionGrantedOnUpdateNow_startsTheDownload denies it again before connecting.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** The app started, and the user picks the bonded speaker and the app connects to it. */
    private void connect() throws Exception {
        // The controller is kept so backFromTheBackground_keepsTheScreenOnAgain can drive the
        // activity's lifecycle.
        mController = Robolectric.buildActivity(MainActivity.class).setup();
        mActivity = mController.get();
        mDeviceManager = APP.selectSpeaker();
        // Waits for the connection and also for the reported firmware version, since the update
        // checks compare against that version.
        until("speaker connected", () -> mDeviceManager.isDeviceConnected()
                && SpeakerStandIn.FIRMWARE_VERSION.equals(mDeviceManager.getDevice().FIRMWARE_VERSION));
        // the Dashboard checks online 3 s after the firmware version comes; its answer must not
        // land on the update screen in the middle of a test's steps
        idleFor(4000);
    }

    @Test
    public void olderFirmwareOnTheSpeaker_dashboardOffersTheUpdate() throws Exception {
        // The metadata and image must be served before launch, because the Dashboard's check runs
        // on its own after the speaker connects.
        serveMetadata(crcOf(mFirmware));
        // connect() is not used here, so mActivity stays null; this test and the next work only
        // through the local activity and the static offerShown.
        MainActivity activity = (MainActivity) APP.launch();
        APP.connectSpeakerAudio();
        // the Dashboard's own dialog, with the notes of the server's newer version
        ConnectedApp.await(APP, () -> offerShown() != null && offerShown().getText().toString()
                .startsWith(activity.getString(R.string.firmware_update_version, "1.0.5") + "\nLouder bass"));
        // and MainService's update notification
        NotificationManager notifications = activity.getSystemService(NotificationManager.class);
        // The notification is looked up by MainService's fixed id, so any update notification
        // posted under that id passes.
        ConnectedApp.await(APP, () -> shadowOf(notifications).getNotification(MainService.NEW_FIRMWARE_UPDATE_NOTIFICATION_ID) != null);
        // the release notes scroll above the buttons, which stay on the screen: Later closes the offer
        ConnectedApp.click(APP, offerShown().getRootView().findViewById(R.id.txt_update_later));
        // offerShown looks only at showing dialogs, so null here means the offer dialog was
        // dismissed.
        assertTrue(offerShown() == null);
    }

    @Test
    public void dashboardOffer_updateNow_opensTheUpdateScreen() throws Exception {
        serveMetadata(crcOf(mFirmware));
        MainActivity activity = (MainActivity) APP.launch();
        APP.connectSpeakerAudio();
        ConnectedApp.await(APP, () -> offerShown() != null && offerShown().getText().toString().contains("Louder bass"));
        ConnectedApp.click(APP, offerShown().getRootView().findViewById(R.id.txt_update_now));
        // Update now must both close the offer and leave the update screen as the activity's
        // current fragment.
        assertTrue(offerShown() == null && ConnectedApp.current(activity) instanceof UpdateFirmwareFragment);
    }

    @Test
    public void newerFirmware_isOffered_downloaded_andInstalledOnTheSpeaker() throws Exception {
        // Connecting first lets the connect() wait pass the Dashboard's own delayed check before
        // metadata is served and the screen opens.
        connect();
        serveMetadata(crcOf(mFirmware));
        Fragment screen = openUpdateScreen();
        TextView action = offer(screen);
        TextView latest = screen.getView().findViewById(R.id.firmware_version_text2);
        assertEquals(mActivity.getString(R.string.firmware_update_version, "1.0.5"), latest.getText().toString());

        // The request count is taken here so only requests made by the download are checked, not
        // those from start-up.
        int asked = APP.files.getRequested().size();
        download(action);
        List<String> requested = APP.files.getRequested();
        // The image is fetched from RELEASES + "zifs/" + module id + "/" + file name, as set up in
        // serveMetadata.
        assertTrue(requested.subList(asked, requested.size()).contains(RELEASES + "zifs/SB1830_FW/fw_1.0.5.bin"));

        APP.speaker.setUpdateVersion("1.0.5");
        ConnectedApp.click(APP, action);
        // the transfer's requests queue on the app's command thread behind the screens' own ones
        until("the file on the speaker", 90000, () -> APP.speaker.getReceivedFile() != null);
        // The speaker must receive exactly the served image, all 420 bytes (20 copies of the
        // 21-character text).
        assertArrayEquals(mFirmware, APP.speaker.getReceivedFile());
        TextView current = screen.getView().findViewById(R.id.firmware_version_text);
        until("the new version", () -> current.getText().toString().equals(
                mActivity.getString(R.string.firmware_update_version, "1.0.5")));
    }

    @Test
    public void checkNowFindingAnUpdate_keepsOfferingIt() throws Exception {
        connect();
        // Serving a latest version of 1.0.0 makes the screen's first check find nothing newer, so
        // the button reads Check now.
        serve(RELEASES + "SB1830_release.json", "{\"latestVersion\":\"1.0.0\",\"minReqVer\":\"1.0.0\"}");
        int asked = APP.files.getRequested().size();
        Fragment screen = openUpdateScreen();
        // Waits for the request and then 500 ms more, so the answer has been handled before the
        // button text is read.
        until("the screen's update check", () -> APP.files.getRequested().size() > asked);
        idleFor(500);
        TextView action = screen.getView().findViewById(R.id.update_now_button);
        assertEquals(mActivity.getString(R.string.firmware_update_check_now), action.getText().toString());

        // a newer release comes out, and the user checks again
        serve(RELEASES + "SB1830_release.json", "{\"latestVersion\":\"1.0.5\",\"minReqVer\":\"1.0.0\"}");
        serveMetadata(crcOf(mFirmware));
        ConnectedApp.click(APP, action);
        until("the offer", () -> action.getText().toString().equals(mActivity.getString(R.string.update_now)));
        // past the check's 10 s no-answer limit
        idleFor(11000);
        assertEquals(mActivity.getString(R.string.update_now), action.getText().toString());
    }

    @Test
    public void leavingTheScreenJustAfterTheTransfer_closesItWithoutACrash() throws Exception {
        connect();
        serveMetadata(crcOf(mFirmware));
        Fragment screen = openUpdateScreen();
        TextView action = offer(screen);
        download(action);

        ConnectedApp.click(APP, action);
        until("the file on the speaker", 90000, () -> APP.speaker.getReceivedFile() != null);
        // the transfer's end closes the progress dialog; the upgrade step follows after a delay
        String installing = mActivity.getString(R.string.installing_firmware_upgrade);
        // Waits until no dialog titled with the installing text is showing. The progress dialog is
        // checked with the same lookup, and this marks the transfer's end.
        until("the transfer's end", () -> ShadowDialog.getShownDialogs().stream().noneMatch(dialog -> dialog.isShowing()
                && dialog.findViewById(R.id.title) != null
                && ((TextView) dialog.findViewById(R.id.title)).getText().toString().equals(installing)));
        // back before that delay is over, then past it
        mActivity.onBackPressed();
        // 4 s passes the delayed upgrade step. The screen must already be removed, and no
        // exception may surface while idling.
        idleFor(4000);
        assertFalse(screen.isAdded());
    }

    @Test
    public void downloadedFileUnreadableOnInstall_endsAsAFailedUpdate() throws Exception {
        connect();
        serveMetadata(crcOf(mFirmware));
        Fragment screen = openUpdateScreen();
        TextView action = offer(screen);
        download(action);

        // the download cannot be read any more: a folder has taken its name
        File downloaded = new File(Environment.getExternalStorageDirectory(), "Creative/fw_1.0.5.bin");
        // Both steps must succeed. Deleting the file and putting a directory at its path leaves a
        // name the install step cannot read as a file.
        assertTrue(downloaded.delete() && downloaded.mkdir());
        ConnectedApp.click(APP, action);
        // 500 ms lets the install attempt fail and its dialog show.
        idleFor(500);
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(dialog -> dialog.isShowing()
                && messageOf(dialog).equals(mActivity.getString(R.string.firmware_try_again))));
        assertEquals(mActivity.getString(R.string.update_now), action.getText().toString());
        // The static in-process flag must be cleared, or later update attempts would count as
        // already running.
        assertFalse(UpdateFirmwareManager.IS_FIRMWARE_UPDATE_IN_PROCESS);
    }

    @Test
    public void backFromTheBackground_keepsTheScreenOnAgain() throws Exception {
        connect();
        Fragment screen = openUpdateScreen();
        // Pause and stop, then restart and resume, act like leaving the app for the background and
        // coming back.
        mController.pause().stop();
        mController.restart().resume();
        until("the update screen again", () -> screen.isResumed());
        int flags = mActivity.getWindow().getAttributes().flags;
        // Only the keep-screen-on bit of the window flags is tested; other flags are ignored.
        assertTrue((flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
    }

    @Test
    public void storagePermissionGrantedOnUpdateNow_startsTheDownload() throws Exception {
        // Denied before connect() so the app's start-up permission request includes storage and
        // can be declined.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        connect();
        // the app's start asks for storage among others, and the user declines it there
        answerPermissionDialog();
        serveMetadata(crcOf(mFirmware));
        Fragment screen = openUpdateScreen();
        TextView action = offer(screen);

        ConnectedApp.click(APP, action);
        // Allows only storage in the dialog that Update now opens; other permissions not yet
        // granted are declined.
        answerPermissionDialog(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        until("the download", () -> action.getText().toString().equals(mActivity.getString(R.string.firmware_update_install_now)));
    }

    @Test
    public void firmwareWithWrongChecksum_isRefusedWithTheScreensMessage() throws Exception {
        connect();
        // Serves a fixed checksum in place of the image's CRC, so the downloaded file's check must
        // refuse it.
        serveMetadata("deadbeef");
        Fragment screen = openUpdateScreen();
        TextView action = offer(screen);

        ConnectedApp.click(APP, action);
        // (the Dashboard's own update offer may show over it)
        until("the refusal", () -> ShadowDialog.getShownDialogs().stream().anyMatch(dialog -> dialog.isShowing()
                && messageOf(dialog).equals(mActivity.getString(R.string.firmware_invalid_checksum))));
        // After the refusal the button offers the update again instead of Install now.
        assertEquals(mActivity.getString(R.string.update_now), action.getText().toString());
    }

    @Test
    public void releaseNotesPage_listsTheVersions() throws Exception {
        connect();
        serveMetadata(crcOf(mFirmware));
        Fragment screen = openUpdateScreen();
        offer(screen);

        ConnectedApp.click(APP, screen.getView().findViewById(R.id.version_history_button));
        until("the release notes page", () -> found(UpdateFirmwareVersionHistoryFragment.class) != null
                && found(UpdateFirmwareVersionHistoryFragment.class).getView() != null);
        TextView notes = found(UpdateFirmwareVersionHistoryFragment.class).getView().findViewById(R.id.textView_version_history);
        until("the versions", () -> notes.getText().toString().contains("1.0.0"));
        String text = notes.getText().toString();
        // Each version becomes the firmware-version label, a space, the version, a new line and
        // its notes. Here "Louder bass\Fixes pairing" shows as "Louder bass\n- Fixes pairing".
        assertTrue(text, text.contains(mActivity.getString(R.string.firmware_version) + " 1.0.5\nLouder bass\n- Fixes pairing"));
        assertTrue(text, text.contains(mActivity.getString(R.string.firmware_version) + " 1.0.0\nFirst release"));

        // back on the update screen, it listens to the firmware states once
        mActivity.onBackPressed();
        until("the update screen again", () -> screen.isResumed());
        // Coming back must not register the screen as a firmware-state listener a second time;
        // exactly one entry is allowed.
        assertEquals(1, Collections.frequency(DashboardFragmentTest.firmwareListeners(), screen));
    }

    @Test
    public void compatibilityJsonExcludingTheDevice_isHonoured() throws Exception {
        connect();
        serve(COMPATIBILITY, "{\"swComponentName\":\"sbcommand\",\"versionHistory\":[{\"swVersion\":\"10231\","
                + "\"canSwitchToBeta\":false,\"excludeDevices\":[\"" + SpeakerStandIn.NAME + "\"]}]}");
        serveMetadata(crcOf(mFirmware));

        // Rebuilding MainActivity makes its start fetch the compatibility JSON. mController still
        // refers to the activity from connect().
        mActivity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // EXCLUDE_DEVICES is a static that stays null until the compatibility answer is parsed, so
        // its being set shows the JSON was read.
        until("the compatibility JSON", () -> CtUtilityBuildConstants.EXCLUDE_DEVICES != null);
        int asked = APP.files.getRequested().size();
        Fragment screen = openUpdateScreen();
        until("the screen's update check", () -> APP.files.getRequested().size() > asked);
        idleFor(500);

        assertTrue(CtUtilityBuildConstants.IS_OFFICIAL_BUILD);
        List<String> requested = APP.files.getRequested();
        // For an excluded device the screen must not ask for the release JSON at all, and the
        // button stays at Check now.
        assertFalse(requested.subList(asked, requested.size()).contains(RELEASES + "SB1830_release.json"));
        TextView action = screen.getView().findViewById(R.id.update_now_button);
        assertEquals(mActivity.getString(R.string.firmware_update_check_now), action.getText().toString());
    }

    /** Opens the firmware update screen, as the Dashboard's offer does. */
    private Fragment openUpdateScreen() throws Exception {
        // The tag is the class name, which is what found() looks up.
        MainActivity.pushFragment(mActivity, R.id.main_container, new UpdateFirmwareFragment(),
                UpdateFirmwareFragment.class.getName(), mActivity.getString(R.string.update_firmware_new));
        until("the update screen", () -> found(UpdateFirmwareFragment.class) != null
                && found(UpdateFirmwareFragment.class).isResumed());
        return found(UpdateFirmwareFragment.class);
    }

    /** Waits for the screen to offer the newer firmware, and gives the button that takes it. */
    private TextView offer(Fragment screen) throws Exception {
        TextView action = screen.getView().findViewById(R.id.update_now_button);
        // The button's text changing to Update now is the sign that the screen found the newer
        // release.
        until("the offer", () -> action.getText().toString().equals(mActivity.getString(R.string.update_now)));
        return action;
    }

    /** The user takes the offer, and the firmware downloads. */
    private void download(TextView action) throws Exception {
        ConnectedApp.click(APP, action);
        // Install now on the same button marks a finished download.
        until("the download", () -> action.getText().toString().equals(mActivity.getString(R.string.firmware_update_install_now)));
    }

    /** The user answers the open system permission dialog: allows those given, declines the others not yet granted. */
    private void answerPermissionDialog(String... allowed) {
        // Skips other activities started for result, such as the app's own screens, until the
        // system permission request. The assertion fails if none is left.
        ShadowActivity.IntentForResult dialog;
        do {
            dialog = shadowOf(mActivity).getNextStartedActivityForResult();
            assertTrue("a permission dialog", dialog != null);
        } while (!"android.content.pm.action.REQUEST_PERMISSIONS".equals(dialog.intent.getAction()));
        // These are the permissions the app asked for, in the order of the request.
        String[] names = dialog.intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        // With no arguments nothing is granted, so every permission not already held is declined.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(allowed);
        // Each result is the permission's state after the grant, so ones granted earlier also
        // count as allowed. For example, names [storage, X] with storage allowed give [GRANTED,
        // X's current state].
        int[] results = new int[names.length];
        for (int i = 0; i < names.length; i++) {
            results[i] = mActivity.checkSelfPermission(names[i]);
        }
        // Hands the answer back through onActivityResult in the intent form the system's
        // permission dialog uses.
        shadowOf(mActivity).receiveResult(dialog.intent, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
    }

    private Fragment found(Class<? extends Fragment> screen) {
        // Returns null when no fragment with that tag has been added.
        return mActivity.getSupportFragmentManager().findFragmentByTag(screen.getName());
    }

    /** The version line of the Dashboard's update offer while it shows, or null. */
    private static TextView offerShown() {
        // Scans every dialog shown so far and returns the version line of the first one still
        // showing that has it.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(R.id.firmware_version_available) != null) {
                return dialog.findViewById(R.id.firmware_version_available);
            }
        }
        return null;
    }

    private static String messageOf(Dialog dialog) {
        TextView message = dialog.findViewById(R.id.message);
        // A dialog without a message view yields "", so the callers' equals checks just fail for
        // it.
        return message == null ? "" : message.getText().toString();
    }

    private void serveMetadata(String checksum) throws Exception {
        // The fixed name means serveMetadata can run only once per test, because
        // TemporaryFolder.newFile throws if the file already exists.
        File fw = mTmp.newFile("fw_1.0.5.bin");
        Files.write(fw.toPath(), mFirmware);
        APP.files.put(RELEASES + "zifs/SB1830_FW/fw_1.0.5.bin", fw);
        // fileSize is the image length, here 420. The version string is "105" while the file name
        // uses 1.0.5.
        serve(RELEASES + "1.0.5/SB1830_metadata.json", "{\"structVersion\":1,\"metadata\":[{"
                + "\"moduleId\":\"SB1830_FW\",\"fileName\":\"fw_1.0.5.bin\",\"version\":\"105\","
                + "\"fileSize\":\"" + mFirmware.length + "\",\"checksum\":\"" + checksum + "\"}]}");
    }

    private void serve(String path, String json) throws Exception {
        // The unnamed newFile picks a fresh name each time, so serve can be called any number of
        // times in a test.
        File file = mTmp.newFile();
        Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
        APP.files.put(path, file);
    }

    private static String crcOf(byte[] data) {
        CRC32 crc = new CRC32();
        crc.update(data);
        // The hex text is lower case without leading zeros, so the app's comparison must accept
        // that form.
        return Long.toHexString(crc.getValue());
    }

    private static void idleFor(long ms) throws Exception {
        // Real time bounds the loop. Each round advances the test clock by 10 ms and sleeps 10 ms,
        // so the test clock moves no faster than real time.
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }

    private static void until(String what, Callable<Boolean> condition) throws Exception {
        // Waits up to 20 s unless a longer limit is given.
        until(what, 20000, condition);
    }

    private static void until(String what, long ms, Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < deadline) {
            // delayed messages go by the test clock: keep it in step with real time
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            // The condition is checked right after each looper step, so the wait ends as soon as
            // the main thread's work makes it true.
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        // The message names what was awaited, so a timeout shows which step stalled.
        fail("timed out waiting for " + what);
    }
}
