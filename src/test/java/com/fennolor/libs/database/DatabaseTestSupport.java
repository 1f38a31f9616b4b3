package com.fennolor.libs.database;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.Observer;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/**
 * Shared set-up for the Room database tests: waiting for the repository's AsyncTasks and LiveData,
 * and dropping the process-wide database and repository instances after each test.
 */
final class DatabaseTestSupport {
    private DatabaseTestSupport() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Waits until loadData, run on its own thread after creation, has written the mixer row. */
    static void awaitDefaultRows() throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            if (queryInt("SELECT COUNT(*) FROM Mixer") > 0) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("default rows were not written");
    }

    static int queryInt(String sql, Object... args) {
        Cursor c = DeviceDatabase.getInstance(app()).query(sql, args);
        try {
            return c.moveToFirst() ? c.getInt(0) : 0;
        } finally {
            c.close();
        }
    }

    /** Waits for every AsyncTask queued so far: the default executor runs them one at a time. */
    static void awaitTasks() throws Exception {
        FutureTask<Void> marker = new FutureTask<>(() -> null);
        AsyncTask.SERIAL_EXECUTOR.execute(marker);
        marker.get(10, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** First value the LiveData delivers on the main thread (may be null when no row matches). */
    static <T> T value(LiveData<T> live) throws InterruptedException {
        final Object[] box = new Object[1];
        final boolean[] got = new boolean[1];
        Observer<T> observer = new Observer<T>() {
            @Override
            public void onChanged(T t) {
                box[0] = t;
                got[0] = true;
            }
        };
        live.observeForever(observer);
        long end = System.currentTimeMillis() + 10000;
        while (!got[0] && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        live.removeObserver(observer);
        assertTrue("LiveData delivered no value", got[0]);
        @SuppressWarnings("unchecked") T t = (T) box[0];
        return t;
    }

    /** Closes the database and forgets the singletons, so the next test opens its own file. */
    static void reset() throws Exception {
        DeviceDatabase.getInstance(app()).close();
        DeviceDatabase.deleteDatabase();
        for (String name : new String[] {"INSTANCE", "mSelectedSoundExperiences"}) {
            Field field = DeviceRepository.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        DeviceRepository.setDeviceUUID(DeviceRepository.DEVICE_ID_X3);
    }
}
