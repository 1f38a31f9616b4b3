package com.fennolor.apps.sbcommand;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.graphics.Rect;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import com.fennolor.libs.database.DeviceDatabase;
import com.fennolor.libs.database.DeviceRepository;
import com.fennolor.logic.sbxapplogic.SbxDeviceManager;
import com.fennolor.logic.sbxapplogic.vendor.sbx.SbxSppCommandManager;
import com.fennolor.stubs.speaker.SpeakerStandIn;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/**
 * Test helper for the page tests, on AppStandIns: the app launched from its manifest with the
 * speaker's audio link up (the app connects to it by itself), pages opened from the drawer, and
 * the user's taps and drags. The app sends one command at a time and waits up to 3 s for each
 * answer, so what reaches the speaker is awaited for up to a minute.
 */
public final class ConnectedApp {

    private ConnectedApp() {
    }

    /**
     * MainActivity, not on its first launch (the first one made the database's default rows,
     * which DeviceDatabase fills in the background), connected to the speaker with its levels read.
     */
    static MainActivity launch(AppStandIns app) {
        try {
            MainActivity first = (MainActivity) app.launch();
            await(app, () -> !DeviceDatabase.getInstance(RuntimeEnvironment.getApplication()).soundExperienceDao()
                    .getDefaultSoundExperienceFor(DeviceRepository.currentDeviceUUID).isEmpty());
            first.finish();
            app.run(200);
            MainActivity activity = (MainActivity) app.launch();
            app.connectSpeakerAudio();
            final SbxDeviceManager deviceManager = SbxDeviceManager.getInstance();
            try {
                await(app, () -> deviceManager.isDeviceConnected()
                        && SpeakerStandIn.FIRMWARE_VERSION.equals(deviceManager.getDevice().FIRMWARE_VERSION)
                        && SbxSppCommandManager.sSpeakerLevelIndex >= 0 && SbxSppCommandManager.sHeadphoneLevelIndex >= 0
                        && SbxSppCommandManager.sMicInputLevelIndex >= 0);
            } catch (AssertionError e) {
                throw new AssertionError("not connected with levels: connected " + deviceManager.isDeviceConnected()
                        + ", device " + deviceManager.getDevice() + ", firmware "
                        + (deviceManager.getDevice() == null ? null : deviceManager.getDevice().FIRMWARE_VERSION)
                        + ", level indexes " + SbxSppCommandManager.sSpeakerLevelIndex + " "
                        + SbxSppCommandManager.sHeadphoneLevelIndex + " " + SbxSppCommandManager.sMicInputLevelIndex);
            }
            app.run(500);
            return activity;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The same with the bonded speaker showing another name (the app tells device kinds by name). */
    static MainActivity launch(AppStandIns app, String name) {
        shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(AppStandIns.SPEAKER_ADDRESS)).setName(name);
        return launch(app);
    }

    static Fragment openDrawerPage(AppStandIns app, MainActivity activity, int navId) {
        try {
            app.openDrawerItem(activity, navId);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        return current(activity);
    }

    static Fragment current(MainActivity activity) {
        activity.getSupportFragmentManager().executePendingTransactions();
        return activity.getSupportFragmentManager().findFragmentById(R.id.main_container);
    }

    /**
     * A tap at the view's centre as a finger makes it, on the window as laid out at the screen's
     * size (a page just opened is laid out first): the view's scrolling parents first bring it
     * into sight, as a user would scroll to it.
     * A view with no size, hidden, or off the screen can't be tapped and fails the test.
     */
    public static void click(AppStandIns app, View view) {
        run(app, 100);
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        run(app, 100);
        View window = view.getRootView();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        if (!view.isShown() || view.getWidth() == 0 || view.getHeight() == 0
                || x < 0 || y < 0 || x >= window.getWidth() || y >= window.getHeight()) {
            throw new AssertionError(view + " can't be tapped: "
                    + view.getWidth() + "x" + view.getHeight() + " at " + x + "," + y + " on a "
                    + window.getWidth() + "x" + window.getHeight() + " window");
        }
        long t = android.os.SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        run(app, 200);
    }

    /** A drag of the seek bar's thumb to this progress, as a finger makes it. */
    static void drag(AppStandIns app, SeekBar bar, int progress) {
        if (bar.getWidth() == 0) {
            bar.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
            bar.layout(0, 0, 1000, 100);
        }
        int available = bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight();
        float from = bar.getPaddingLeft() + available * (bar.getProgress() - bar.getMin()) / (float) (bar.getMax() - bar.getMin());
        float to = bar.getPaddingLeft() + available * (progress - bar.getMin()) / (float) (bar.getMax() - bar.getMin());
        long t = android.os.SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, 50, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, to, 50, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, to, 50, 0));
        run(app, 200);
    }

    static void await(AppStandIns app, Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 60000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out");
                }
                app.run(50);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    static void run(AppStandIns app, long millis) {
        try {
            app.run(millis);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
