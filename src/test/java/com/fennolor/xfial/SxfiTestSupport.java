package com.fennolor.xfial;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.fennolor.apps.sbcommand.AppStandIns;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Test support for the SXFI library: the library keeps process-wide singletons, which Robolectric
 * does not clear between tests, so a test starts them afresh here (as a new app process would).
 * The cloud stand-in and its setting come from AppStandIns.
 */
public final class SxfiTestSupport {

    private SxfiTestSupport() {
    }

    /**
     * Drops every singleton of the library and of its wrapper, once the requests under way have
     * answered the old ones: a new process hears no answers to the requests of the one before.
     */
    public static void newProcess() throws Exception {
        AppStandIns.awaitRequests();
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
