/*
 * Runs one licence activation through LicenseManager with AppStandIns in place, and checks that a
 * refused code makes exactly one request, reaches the callback as 2 with no licence, and stores no
 * key.
 */
package com.fennolor.xfial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.fennolor.apps.sbcommand.AppStandIns;

import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // the library alone, without the app's start
public class LicenseManagerTest {
    @ClassRule @Rule public static final AppStandIns APP = new AppStandIns();

    @Test
    public void activationIsRefusedAndNoKeyIsKept() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // -100 marks "no answer yet" for the wait below, and hadStoredKey starts true so that
        // assertFalse proves the callback cleared it.
        final int[] result = {-100};
        final boolean[] hadStoredKey = {true};
        LicenseManager.scheduleActivation(context, "product", "activation-code", "user@example.com", (code, isLicensed) -> {
            result[0] = code;
            hadStoredKey[0] = isLicensed;
        });
        // the activation is posted 100 ms after the call
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // until idles the main looper every 10 ms until result changes, and fails the test after
        // 15 seconds.
        SxfiTestSupport.until("licence answer", () -> result[0] != -100);

        assertEquals(1, APP.licence.getActivationCount());
        assertEquals(2, result[0]); // ERR_LIC_INVALID_ACTIVATION, from the server's <err>
        assertFalse(hadStoredKey[0]);
        // Reads the preference file directly, so a key written despite the refusal would fail
        // here.
        assertNull(context.getSharedPreferences("LibXFiPrefFile", Context.MODE_PRIVATE).getString("LibXFiPref_LKey", null));
    }
}
