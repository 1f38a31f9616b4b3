/*
 * Uploads a crash log through AmazonS3BucketManager and checks, through the objects APP.s3
 * records, that exactly one object arrived with the file's bytes under a key built from the log
 * type, product id and serial number. The listener turns state changes and upload errors into a
 * list of TransferState values that the test polls.
 */
package com.fennolor.apps.amazon.AWS;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.fennolor.apps.restapi.MainLooperWait;
import com.fennolor.apps.sbcommand.AppStandIns;

import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AmazonS3BucketManagerTest {

    /**
     * Being both a class rule and a rule, the one static APP wraps the whole class and each test.
     */
    @ClassRule
    @Rule
    public static final AppStandIns APP = new AppStandIns();

    @Test
    public void crashLogIsUploadedUnderItsProductAndSerialNumber() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        byte[] log = "firmware crash: watchdog reset at 0x0040A1F2\n".getBytes("UTF-8");
        File file = new File(context.getCacheDir(), "crash.log");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(log);
        }

        final List<TransferState> states = new ArrayList<>();
        AmazonS3BucketManager manager = new AmazonS3BucketManager(context);
        manager.setAmazonS3Listener(new AmazonS3BucketManager.AmazonS3Listener() {
            @Override public void onUploadStarted() { }
            @Override public void onUploadStateChanged(int id, TransferState newState) { states.add(newState); }
            @Override public void onUploadProgressChanged(int id, long current, long total) { }
            // An error is stored as FAILED so the wait below ends at once instead of running to
            // its timeout.
            @Override public void onUploadError(int id, Exception ex) { states.add(TransferState.FAILED); }
            @Override public void onDownloadStarted() { }
            @Override public void onDownloadStateChanged(int id, TransferState newState) { }
            @Override public void onDownloadProgressChanged(int id, long current, long total) { }
            @Override public void onDownloadError(int id, Exception ex) { }
        });

        int id = manager.uploadWithTransferUtility(AmazonS3BucketManager.CRASH_LOG, "0x3215", "SN42", file);
        assertTrue(id != -1);
        // Waiting for either end state lets a failure reach the next assertion, whose message
        // prints every state seen.
        MainLooperWait.until("upload completed", () -> states.contains(TransferState.COMPLETED) || states.contains(TransferState.FAILED));
        assertTrue(states.toString(), states.contains(TransferState.COMPLETED));

        Map<String, byte[]> objects = APP.s3.getObjects();
        assertEquals(1, objects.size());
        String key = objects.keySet().iterator().next();
        // The key is the bucket, FirmwareCrashLog, the product id, then the serial number and a
        // timestamp of one four-digit and five two-digit fields joined by dots, ending in .log.
        assertTrue(key, key.matches("example-bucket/FirmwareCrashLog/0x3215/SN42_\\d{4}\\.\\d{2}\\.\\d{2}\\.\\d{2}\\.\\d{2}\\.\\d{2}\\.log"));
        assertArrayEquals(log, objects.get(key));
    }
}
