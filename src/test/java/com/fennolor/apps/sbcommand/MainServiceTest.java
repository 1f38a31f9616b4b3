/*
 * Exercises MainService through the AppStandIns rule. It finds the running service among
 * APP.services and reads the last notification the service put in the foreground through
 * Robolectric's shadow. The tests check four things. The notification text moves from disconnected
 * to connected, with the speaker's name as title. In the background the service lives past 19 s
 * but is gone by 21 s, and its restart broadcast starts nothing. A Bluetooth bond broadcast starts
 * the service only once an activity is shown. A media button broadcast ends in a service start
 * carrying the key event.
 */
package com.fennolor.apps.sbcommand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;

import com.fennolor.logic.sbxapplogic.LocalMusicManager;
import com.fennolor.stubs.speaker.SpeakerStandIn;

import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;

/**
 * MainService's connection notification and its stop in the background, MainReceiver
 * starting the service on a Bluetooth event only while the app is in the foreground, and a media
 * button reaching the service through the media button receiver.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {SpeakerStandIn.BluetoothDeviceShadow.class})
public class MainServiceTest {

    @ClassRule
    @Rule
    public static final AppStandIns APP = new AppStandIns();

    // Returns the first MainService among the running services, or null. The tests read null as
    // the service being stopped.
    private static MainService service() {
        for (Service s : APP.services) {
            if (s instanceof MainService) {
                return (MainService) s;
            }
        }
        return null;
    }

    // Reads one extra of the service's last foreground notification, or null when there is none
    // yet. It needs the service to be running, since service() is used without a check.
    private static CharSequence notified(String key) {
        Notification n = shadowOf(service()).getLastForegroundNotification();
        return n == null ? null : n.extras.getCharSequence(key);
    }

    @Test
    public void itsNotificationFollowsTheSpeakersConnection() throws Exception {
        Activity main = APP.launch();
        assertNotNull("started as the app came to the foreground", service());
        // Waits until any text is shown, then checks that the text is the disconnected string.
        APP.runUntil("the disconnected notification", () -> notified(Notification.EXTRA_TEXT) != null);
        assertEquals(main.getString(R.string.disconnected), notified(Notification.EXTRA_TEXT).toString());

        APP.connectSpeakerAudio();
        // String.valueOf turns a missing text into "null", so the condition stays false instead of
        // throwing while no notification text exists.
        APP.runUntil("the connected notification",
                () -> main.getString(R.string.connected).equals(String.valueOf(notified(Notification.EXTRA_TEXT))));
        assertEquals(SpeakerStandIn.NAME, notified(Notification.EXTRA_TITLE).toString());
        // The connected notification must carry the ongoing flag bit.
        assertTrue((shadowOf(service()).getLastForegroundNotification().flags & Notification.FLAG_ONGOING_EVENT) != 0);
    }

    @Test
    public void inTheBackgroundTheAppStopsItAfterTwentySecondsForGood() throws Exception {
        APP.launch();
        assertNotNull(service());
        APP.moveToBackground();
        // 19000 ms and then 2000 ms more adds up to 21 s, so the 20-second stop must fall between
        // the two checks.
        APP.run(19000);
        assertNotNull("still running", service());

        APP.run(2000);
        assertNull("stopped", service());
        // its restart request reaches MainReceiver, which starts nothing while in the background
        Application app = RuntimeEnvironment.getApplication();
        boolean restartAsked = false;
        // Any one broadcast with ACTION_START_SERVICE is enough; |= keeps a match once found.
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            restartAsked |= MainService.ACTION_START_SERVICE.equals(sent.getAction());
        }
        assertTrue(restartAsked);
        // Gives the receiver half a second to handle the restart request, after which the service
        // must still be absent.
        APP.run(500);
        assertNull(service());
    }

    @Test
    public void aBluetoothEventStartsTheServiceOnlyWhileTheAppIsInTheForeground() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowApplication shadowApp = shadowOf(app);
        BluetoothDevice speaker = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(AppStandIns.SPEAKER_ADDRESS);
        Intent bonded = new Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, speaker)
                .putExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_BONDED);

        // no activity shown: nothing is started
        app.sendBroadcast(bonded);
        // Idling the main looper delivers the broadcast before the check. peek does not consume
        // the started service, while getNextStartedService below does.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowApp.peekNextStartedService());

        Activity main = APP.launch();
        app.sendBroadcast(bonded);
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowApp.getNextStartedService();
        assertEquals(MainService.class.getName(), started.getComponent().getClassName());
        // The service is started with both the refresh_device and bluetooth extras set true.
        assertTrue(started.getBooleanExtra("refresh_device", false));
        assertTrue(started.getBooleanExtra("bluetooth", false));
        assertNotNull(main);
    }

    @Test
    public void aMediaButtonReachesTheServiceAndItsMediaSession() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the user has given the app notification access, which its media session needs
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners", app.getPackageName()
                + "/com.fennolor.logic.sbxapplogic.LocalMusicRemoteControllerService");
        APP.launch();
        KeyEvent play = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        // setPackage keeps the broadcast to the app's own receivers. Only the key-down event is
        // sent.
        app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_BUTTON).setPackage(app.getPackageName())
                .putExtra(Intent.EXTRA_KEY_EVENT, play));
        shadowOf(Looper.getMainLooper()).idle();

        // The service start must carry the same key code that was sent.
        Intent started = shadowOf(app).peekNextStartedService();
        assertNotNull("the media button receiver found the service", started);
        assertEquals(MainService.class.getName(), started.getComponent().getClassName());
        assertEquals(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE,
                ((KeyEvent) started.getParcelableExtra(Intent.EXTRA_KEY_EVENT)).getKeyCode());
        // the service hands it to the app's media session
        assertNotNull(LocalMusicManager.getInstance().getMediaSessionCompat());
        APP.run(200);
    }
}
