/*
 * Checks, under Robolectric, how BLEConnectionManager reports a Bluetooth LE scan to its listener
 * and to the rest of the app. The anonymous listener below counts scan starts and records each
 * result's device and RSSI. Each test sets the shadowed adapter on or off, and may preload a scan
 * result, before asking the manager to scan. The @Before step clears the manager's static
 * singleton, so getInstance binds a new manager to the current test's application. The listener's
 * fields belong to the test instance, which JUnit creates anew for each test, so counts start at
 * zero.
 */
package com.fennolor.logic.sbxapplogic.BluetoothLE;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // the library alone, without the app's start
public class BLEConnectionManagerTest {

    /**
     * Each entry is {device, rssi} in arrival order; the rssi is boxed, so the assertions compare
     * it as an Integer against -57.
     */
    private final List<Object[]> scanResults = new ArrayList<>();
    /**
     * Counts onBLEScanningStart calls; the Bluetooth-off test expects it to stay at 0.
     */
    private int scanningStarted;

    private final BLEConnectionManager.BLEListener listener = new BLEConnectionManager.BLEListener() {
        @Override
        public void onBLEScanResult(BluetoothDevice device, int rssi) {
            scanResults.add(new Object[]{device, rssi});
        }

        @Override
        public void onBluetoothStateChange(int state) {
        }

        @Override
        public void onBLEScanningStart() {
            scanningStarted++;
        }

        @Override
        public void onBLEScanningStop() {
        }

        @Override
        public void onConnectionChanged(BluetoothDevice device, int newState) {
        }

        @Override
        public void onDataRead(byte[] data) {
        }
    };

    @Before
    public void newManagerForThisApplication() throws Exception {
        // the manager is a process-wide singleton; each test gets one bound to its own application
        Field instance = BLEConnectionManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        // Passing null as the target works because the field is static; without this, a manager
        // made for an earlier test's application could be handed back.
        instance.set(null, null);
    }

    @Test
    public void scanResultReachesListenerAndIsBroadcast() {
        Application app = RuntimeEnvironment.getApplication();
        BluetoothAdapter adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice speaker = adapter.getRemoteDevice("00:11:22:33:AA:BB");
        // The shadow scanner holds this result (no scan record, RSSI -57, timestamp 0) and hands
        // it over once a scan starts, which is why exactly one result is expected after
        // startScanningBLEDevices.
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(new ScanResult(speaker, null, -57, 0L));

        BLEConnectionManager manager = BLEConnectionManager.getInstance(app);
        manager.init(listener);
        manager.startScanningBLEDevices();

        assertEquals(1, scanningStarted);
        assertEquals(1, scanResults.size());
        assertEquals(speaker, scanResults.get(0)[0]);
        assertEquals(-57, scanResults.get(0)[1]);

        Intent found = null;
        // Looks through every broadcast the application has sent and keeps the last one with the
        // device-found action; the extra keys read below must match the ones the manager writes.
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if (BLEConnectionManager.ACTION_ON_BLE_DEVICE_FOUND.equals(intent.getAction())) {
                found = intent;
            }
        }
        assertNotNull(found);
        assertEquals(speaker, found.getParcelableExtra("SEARCHED_DEVICE"));
        assertEquals(-57, found.getIntExtra("RSSI", 0));
    }

    @Test
    public void noScanWhileBluetoothIsOff() {
        Application app = RuntimeEnvironment.getApplication();
        BluetoothAdapter adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        // With the adapter off, the test expects the manager to skip scanning entirely: no start
        // callback and no result.
        shadowOf(adapter).setEnabled(false);

        BLEConnectionManager manager = BLEConnectionManager.getInstance(app);
        manager.init(listener);
        manager.startScanningBLEDevices();

        assertEquals(0, scanningStarted);
        assertEquals(0, scanResults.size());
    }
}
