package com.fennolor.xfial;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Test support for the SXFI library: the library keeps process-wide singletons, which Robolectric
 * does not clear between tests, so each test starts them afresh here (as a new app process
 * would). The cloud stand-in is reached through the sxfi.cloud.url setting.
 */
public final class SxfiTestSupport {

    private static String sPreviousSetting;
    private static boolean sSettingPointed;

    private SxfiTestSupport() {
    }

    /** Points the cloud gateway at url (the sxfi.cloud.url setting) and drops every singleton. */
    public static void newProcess(String cloudUrl) throws Exception {
        if (cloudUrl != null) {
            if (!sSettingPointed) {
                sPreviousSetting = System.getProperty("sxfi.cloud.url");
                sSettingPointed = true;
            }
            System.setProperty("sxfi.cloud.url", cloudUrl);
        } else {
            sSettingPointed = false;
            // back to what the build set (a closed localhost port)
            if (sPreviousSetting == null) {
                System.clearProperty("sxfi.cloud.url");
            } else {
                System.setProperty("sxfi.cloud.url", sPreviousSetting);
            }
        }
        // ApiConfig reads the setting when its class loads; a class loaded by an earlier test
        // in this sandbox is brought to the current value the same way.
        ApiConfig.baseUrl = System.getProperty("sxfi.cloud.url", ApiConfig.baseUrl);
        clear(SXFIUserManager.class, "instance");
        clear(UserManager.class, "instance");
        clear(CloudUrlManager.class, "instance");
        clear(CloudApiClient.class, "instance");
        clear(DeviceDataSyncer.class, "instance");
        clear(DeviceDataManager.class, "instance");
        clear(SXFIAccountManager.class, "sSXFIAccountManager");
        Class<?> wrapper = Class.forName("com.fennolor.apps.superxfimanager.SXFI.Main.SbxSXFIManager");
        clear(wrapper, "INSTANCE");
        ((List<?>) field(wrapper, "listeners").get(null)).clear();
        Class<?> wrapperExt = Class.forName("com.fennolor.apps.superxfimanager.SXFI.Main.SbxSXFIManagerExt");
        clear(wrapperExt, "INSTANCE");
        ((List<?>) field(wrapperExt, "listeners").get(null)).clear();
    }

    /** Runs the main looper (where the AsyncTasks deliver) until the condition holds. */
    public static void until(String what, Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out waiting for " + what);
    }

    private static void clear(Class<?> cls, String name) throws Exception {
        field(cls, name).set(null, null);
    }

    private static Field field(Class<?> cls, String name) throws Exception {
        Field f = cls.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }
}
