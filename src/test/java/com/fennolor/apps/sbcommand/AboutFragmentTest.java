package com.fennolor.apps.sbcommand;

import static com.fennolor.apps.sbcommand.ConnectedApp.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.fennolor.lib.utility.CtUtilityBuildConstants;
import com.fennolor.logic.sbxapplogic.JSON.ApplicationUpdateConstant;
import com.fennolor.logic.sbxapplogic.SbxDevice;
import com.fennolor.stubs.speaker.SpeakerStandIn;

import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * About: the app's version and the connected speaker's details, and its two hidden 8-tap
 * switches (the firmware server, and in beta builds the internal beta mode).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {SpeakerStandIn.BluetoothDeviceShadow.class})
public class AboutFragmentTest {

    @ClassRule
    @Rule
    public static final AppStandIns APP = new AppStandIns();

    // The cast means the id must name a TextView; any other view fails with ClassCastException.
    private static String text(Activity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheAppVersionAndTheConnectedSpeakersDetails() throws Exception {
        Activity main = APP.launch();
        APP.connectSpeakerAudio();
        SbxDevice device = AppServices.getInstance().getDeviceManager().getDevice();
        APP.runUntil("the speaker's details", () -> SpeakerStandIn.FIRMWARE_VERSION.equals(device.FIRMWARE_VERSION)
                && SpeakerStandIn.SERIAL_NUMBER.equals(device.SERIAL_NUMBER_STRING_V2));

        APP.openDrawerItem(main, R.id.navdrawer_about);

        assertTrue(((AppCompatActivity) main).getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof AboutFragment);
        assertEquals(main.getString(R.string.version_number, "1.0"), text(main, R.id.app_version));
        assertEquals(View.VISIBLE, main.findViewById(R.id.about_device).getVisibility());
        assertEquals(SpeakerStandIn.NAME, text(main, R.id.about_device_name));
        assertEquals(SpeakerStandIn.FIRMWARE_VERSION, text(main, R.id.about_firmware_version));
        // in groups of four
        assertEquals("SN00 0001", text(main, R.id.about_serial_no).trim());
    }

    @Test
    public void eightQuickTapsOnTheIconSwitchTheFirmwareServer() throws Exception {
        Activity main = APP.launch();
        APP.openDrawerItem(main, R.id.navdrawer_about);
        // no speaker connected: its details hide with their container
        assertFalse(main.findViewById(R.id.about_serial_no).isShown());
        View icon = main.findViewById(R.id.app_icon);

        for (int i = 0; i < 8; i++) {
            click(APP, icon);
        }
        // FINAL starts each test equal to IM_SERVER_PATH, because the rule resets it, so the first
        // eight taps switch it to the stage path and the next eight switch it back.
        assertEquals(ApplicationUpdateConstant.IM_SERVER_PATH_STAGE, ApplicationUpdateConstant.IM_SERVER_PATH_FINAL);
        for (int i = 0; i < 8; i++) {
            click(APP, icon);
        }
        assertEquals(ApplicationUpdateConstant.IM_SERVER_PATH, ApplicationUpdateConstant.IM_SERVER_PATH_FINAL);

        // a pause of more than two seconds starts the count again
        for (int i = 0; i < 7; i++) {
            click(APP, icon);
        }
        // Seven taps, this 2.5 s pause, then one more tap give a count of one rather than eight,
        // so the path stays unchanged.
        Thread.sleep(2500);
        click(APP, icon);
        assertEquals(ApplicationUpdateConstant.IM_SERVER_PATH, ApplicationUpdateConstant.IM_SERVER_PATH_FINAL);
    }

    @Test
    public void aBetaBuildHasAHiddenEightTapSwitchForInternalBeta() throws Exception {
        // the compatibility file lets this app version switch to beta
        File json = File.createTempFile("sbcommand_android", ".json");
        Files.write(json.toPath(), ("{\"swComponentName\":\"sbcommand\",\"versionHistory\":"
                + "[{\"swVersion\":\"10231\",\"canSwitchToBeta\":true,\"critical\":false,\"excludeDevices\":[]}]}")
                .getBytes(StandardCharsets.UTF_8));
        // Dropping the file server's base URL from the direct compatibility URL leaves the
        // server-relative path, so the temp file is served at the address the app fetches for this
        // locale.
        String path = ApplicationUpdateConstant.S3_SERVER_SW_COMPATIBILITY_INFO_PATH_DIRECT
                .substring(System.getProperty(AppStandIns.FILES_URL).length())
                + Utils.getLocaleCode(RuntimeEnvironment.getApplication())
                + ApplicationUpdateConstant.S3_SERVER_SW_COMPATIBILITY_INFO_FILENAME;
        APP.files.put(path, json);
        try {
            Activity main = APP.launch();
            // The app clearing IS_OFFICIAL_BUILD marks that it has read the file; the rule sets it
            // back to true after the test.
            APP.runUntil("the compatibility file", () -> !CtUtilityBuildConstants.IS_OFFICIAL_BUILD);
            APP.openDrawerItem(main, R.id.navdrawer_about);
            String version = main.getString(R.string.version_number, "1.0");
            assertEquals(version + " (" + main.getString(R.string.beta) + ")", text(main, R.id.app_version));

            for (int i = 0; i < 8; i++) {
                // The eight taps go to a menu item, not a view, so they are sent as menu clicks.
                shadowOf(main).clickMenuItem(R.id.transparent_btn);
            }
            assertEquals(version + " (" + main.getString(R.string.internal_beta) + ")", text(main, R.id.app_version));
            // The switch is also stored in preferences, not only shown in the label.
            assertTrue(PreferencesUtils.getInternalBetaMode(main));
        } finally {
            // not served any more, for the other tests of this class
            APP.files.put(path, new File(json.getPath() + ".gone"));
            json.delete();
        }
    }
}
