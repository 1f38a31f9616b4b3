package com.fennolor.logic.sbxapplogic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;

import com.fennolor.apps.sbcommand.AppStandIns;
import com.fennolor.apps.sbcommand.SbxApplicationConfig;
import com.fennolor.logic.sbxapplogic.multicast.LSSDPCONST;
import com.fennolor.logic.sbxapplogic.multicast.LUCIPacket;
import com.fennolor.logic.sbxapplogic.multicast.NettyAndroidClient;
import com.fennolor.stubs.speaker.SpeakerStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, // the library alone, without the app's start
        shadows = SpeakerStandIn.BluetoothDeviceShadow.class)
public class SbxConnectionManagerTest {

    private static final String ADDRESS = "00:02:3C:11:22:33";

    private Application app;
    private SpeakerStandIn speaker;
    private SbxDeviceManager deviceManager;

    @Before
    public void startWithBondedSpeaker() throws Exception {
        // Runs before any getInstance call, so this test never reuses managers left by an earlier
        // one.
        forgetInstances();
        // what SbxApplication sets up at start
        SbxApplicationConfig.getInstance();
        app = RuntimeEnvironment.getApplication();
        speaker = SpeakerStandIn.bond(ADDRESS);
        deviceManager = SbxDeviceManager.getInstance();
        deviceManager.init(app);
    }

    @After
    public void stop() {
        deviceManager.release();
        speaker.close();
    }

    /** The app process ends: the next getInstance calls build new managers from what was stored. */
    private static void forgetInstances() throws Exception {
        // Nulling the static fields makes the next getInstance build a new object, as a restarted
        // process would.
        Field connectionManager = SbxConnectionManager.class.getDeclaredField("mInstance");
        connectionManager.setAccessible(true);
        connectionManager.set(null, null);
        Field deviceManager = SbxDeviceManager.class.getDeclaredField("INSTANCE");
        deviceManager.setAccessible(true);
        deviceManager.set(null, null);
    }

    @Test
    public void connectedBondedSpeakerIsRememberedAcrossRestart() throws Exception {
        BluetoothDevice bonded = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(ADDRESS);
        deviceManager.setDevice(AppStandIns.bondedDevice(ADDRESS), false);
        deviceManager.connect(ADDRESS);
        // Up to 100 rounds, stopping as soon as the device reports connected: each round moves the
        // main looper's clock ahead 100 ms and sleeps 20 ms of real time so work off the main
        // thread can progress, which is at most 10 s of looper time and 2 s of sleep.
        for (int i = 0; i < 100 && !deviceManager.isDeviceConnected(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertTrue(deviceManager.isDeviceConnected());

        // Releasing and clearing before rebuilding means the list read below can only come from
        // what was persisted, not from the old manager's memory.
        deviceManager.release();
        forgetInstances();
        deviceManager = SbxDeviceManager.getInstance();
        deviceManager.init(app);

        ArrayList<SbxConnectionManager.Device> remembered = SbxConnectionManager.getInstance(app).getRememberedDeviceList();
        assertEquals(1, remembered.size());
        assertEquals(SbxData.DeviceType.DEVICE_BLUETOOTH_SBX, remembered.get(0).TYPE);
        assertEquals(SpeakerStandIn.NAME, remembered.get(0).NAME);
        // The restored entry must hold the same BluetoothDevice that the adapter returns for
        // ADDRESS.
        assertEquals(bonded, remembered.get(0).BLUETOOTHDEVICE);
    }

    @Test
    public void luciRepliesSplitOrJoinedByTcpEachReachTheMusicPages() throws Exception {
        // Creates the connection manager for this application before any reply arrives.
        SbxConnectionManager.getInstance(app);
        StringBuilder rows = new StringBuilder("{\"Window CONTENTS\":{\"Rows\":[");
        for (int i = 0; i < 100; i++) {
            rows.append("{\"Name\":\"Track ").append(i).append("\"},");
        }
        // 100 rows of 18 or 19 ASCII chars plus 33 framing chars give 1923 chars; because all are
        // ASCII, length() equals the UTF-8 byte count and fits in the short length argument.
        String browse = rows.append("{}]}}").toString(); // over 1024 bytes: more than one read
        String play = "{\"Title\":\"Track 7\"}";
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Both frames go into one buffer, so the client has to tell them apart by their headers
        // rather than by separate reads.
        out.write(new LUCIPacket(browse.getBytes("UTF-8"), (short) browse.length(), (short) 42, (byte) LSSDPCONST.LUCI_SET).getBytes());
        out.write(new LUCIPacket(play.getBytes("UTF-8"), (short) play.length(), (short) 42, (byte) LSSDPCONST.LUCI_SET).getBytes());

        ArrayList<String> received = new ArrayList<>();
        // Port 0 lets the OS pick a free loopback port, and a backlog of 1 is enough for the
        // single client; the accepted socket plays the speaker side.
        try (ServerSocket port = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            NettyAndroidClient client = new NettyAndroidClient(port.getInetAddress(), port.getLocalPort());
            try (Socket speaker = port.accept()) {
                speaker.getOutputStream().write(out.toByteArray()); // both replies in one write
                // Polls every 50 ms for about 5 s at most, rebuilding the list from all broadcasts
                // each time so that it holds exactly the replies seen so far, in order.
                for (int i = 0; i < 100 && received.size() < 2; i++) {
                    Thread.sleep(50);
                    received.clear();
                    for (Intent intent : shadowOf(app).getBroadcastIntents()) {
                        if ("com.fennolor.logic.sbxapplogic.action.REFRESH_SONGLIST".equals(intent.getAction())) {
                            received.add(intent.getStringExtra("LUCI_MSG_ACK"));
                        }
                    }
                }
            } finally {
                // Runs in finally, so the client's socket is closed even when the wait or a write
                // fails, and before the server socket closes.
                client.closeSocket();
            }
        }
        // The order counts: the long reply, which spans several reads, must be reassembled and
        // delivered before the short one that follows it.
        assertEquals(Arrays.asList(browse, play), received);
    }

    @Test
    public void sameAddressIsOneRememberedEntry() {
        SbxConnectionManager manager = SbxConnectionManager.getInstance(app);
        SbxConnectionManager.Device first = new SbxConnectionManager.Device();
        first.TYPE = SbxData.DeviceType.DEVICE_BLUETOOTH_SBX;
        first.NAME = "old name";
        first.ADDRESS = "00:11:22:33:AA:BB";
        manager.addRememberedDevice(first);

        SbxConnectionManager.Device renamed = new SbxConnectionManager.Device();
        renamed.TYPE = SbxData.DeviceType.DEVICE_BLUETOOTH_SBX;
        renamed.NAME = "new name";
        // Same address in lower case: the test expects it to replace the first entry and take the
        // newer name.
        renamed.ADDRESS = "00:11:22:33:aa:bb";
        manager.addRememberedDevice(renamed);

        ArrayList<SbxConnectionManager.Device> remembered = manager.getRememberedDeviceList();
        assertEquals(1, remembered.size());
        assertEquals("new name", remembered.get(0).NAME);

        // Removing with the upper-case entry clears the stored lower-case one, so address matching
        // ignores case here too.
        manager.removeRememberedDevice(first);
        assertTrue(manager.getRememberedDeviceList().isEmpty());
    }
}
