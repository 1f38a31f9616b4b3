package com.fennolor.logic.sbxapplogic.crashlog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;

import com.fennolor.apps.sbcommand.AppStandIns;
import com.fennolor.apps.sbcommand.MainActivity;
import com.fennolor.logic.sbxapplogic.PreferencesUtils;
import com.fennolor.logic.sbxapplogic.SbxDeviceManager;
import com.fennolor.stubs.speaker.SpeakerStandIn;

import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * A firmware crash log on its way as the app takes it: MainActivity asks a connected SXFI AIR
 * headset (the speaker stand-in under that name) for its crash info, CrashLog keeps the record
 * and, with crash-log upload switched on, AmazonS3BucketManager uploads it to the bucket (the S3
 * stand-in).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {SpeakerStandIn.BluetoothDeviceShadow.class})
public class CrashLogTest {

    @ClassRule
    @Rule
    public static final AppStandIns APP = new AppStandIns();

    /** A headset of the kind the app asks for crash info. */
    private static final String HEADSET = "SXFI AIR";

    @Test
    public void theConnectedHeadsetsCrashRecordIsUploaded() throws Exception {
        // a crash record: signature 0x0001, size 624, the serial number at 16, a word at 112
        byte[] record = new byte[624];
        record[0] = 0x01;
        record[2] = (byte) 624;
        record[3] = (byte) (624 >> 8);
        byte[] serial = SpeakerStandIn.SERIAL_NUMBER.getBytes(StandardCharsets.UTF_8);
        System.arraycopy(serial, 0, record, 16, serial.length);
        record[112] = (byte) 0xF2;
        APP.speaker.setCrashLog(1700000000, record);
        shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(AppStandIns.SPEAKER_ADDRESS)).setName(HEADSET);
        boolean upload = MainActivity.ENABLE_CRASHLOG_UPLOAD_AWS;
        // the app's switch for crash-log upload (off unless a build turns it on)
        MainActivity.ENABLE_CRASHLOG_UPLOAD_AWS = true;
        try {
            APP.launch();
            APP.connectSpeakerAudio();
            APP.runUntil("the headset connected", () -> SbxDeviceManager.getInstance().isDeviceConnected());
            // the app asks 30 s after the connection, once its commands before reach the headset
            // (one at a time), and uploads 10 s after the answer
            APP.run(30000);
            long end = System.currentTimeMillis() + 120000;
            while (APP.s3.getObjects().isEmpty() && System.currentTimeMillis() < end) {
                APP.run(100);
            }
        } finally {
            MainActivity.ENABLE_CRASHLOG_UPLOAD_AWS = upload;
        }

        Map<String, byte[]> objects = APP.s3.getObjects();
        assertEquals(1, objects.size());
        String key = objects.keySet().iterator().next();
        // under the headset's name and serial number
        assertTrue(key, key.startsWith("example-bucket/FirmwareCrashLog/" + HEADSET + "/" + SpeakerStandIn.SERIAL_NUMBER + "_"));
        assertArrayEquals(record, objects.get(key));
        // and kept as sent, so a later start does not send it again
        APP.runUntil("the record stored as uploaded", () ->
                PreferencesUtils.getCrashLogList(RuntimeEnvironment.getApplication(), HEADSET, SpeakerStandIn.SERIAL_NUMBER).get(0).isUploaded);
    }
}
