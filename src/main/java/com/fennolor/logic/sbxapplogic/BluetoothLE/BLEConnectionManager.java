/*
 * Keeps one process-wide Bluetooth LE link to a speaker. getInstance creates the single instance
 * on its first call, and creating it registers a receiver for adapter state changes. Scan results
 * pass through onDeviceFound to the listeners. connect opens a GATT link, and the GATT callback
 * discovers services and turns on notifications once connected. writeValue sends bytes over that
 * same link. mGatt and mIsScanning are the state shared by the public methods and the callbacks.
 */
package com.fennolor.logic.sbxapplogic.BluetoothLE;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.fennolor.logic.sbxapplogic.DeviceUtils;
import com.fennolor.logic.sbxapplogic.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The BLE link to a speaker: scans for advertisers, holds one GATT connection, writes commands to
 * the write characteristic and hands the read characteristic's notifications to the listeners.
 * Every scan result also goes out as the ACTION_ON_BLE_DEVICE_FOUND broadcast (extras
 * SEARCHED_DEVICE and RSSI).
 */
public class BLEConnectionManager {
    private static final String TAG = "SbxAppLogic.BLEConnectionManager";

    public static final String ACTION_ON_BLE_DEVICE_FOUND = "com.fennolor.logic.action.ACTION_ON_BLE_DEVICE_FOUND";

    public static final UUID SERVICE_UUID = BLEConstant.SERVICE_UUID.getUuid();
    public static final UUID CREATIVE_WRITE_UUID = BLEConstant.CREATIVE_WRITE_UUID;
    public static final UUID CREATIVE_READ_UUID = BLEConstant.CREATIVE_READ_UUID;
    /** Client characteristic configuration descriptor, written to turn notifications on. */
    public static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    public interface BLEListener {
        void onBLEScanResult(BluetoothDevice device, int rssi);

        void onBluetoothStateChange(int state);

        void onBLEScanningStart();

        void onBLEScanningStop();

        void onConnectionChanged(BluetoothDevice device, int newState);

        void onDataRead(byte[] data);
    }

    /**
     * Created by getInstance and never replaced, so the context passed on the first call decides
     * which context is held.
     */
    private static BLEConnectionManager mInstance = null;

    /**
     * This is the application context when one exists, and the given context only when it does
     * not. The receiver registration and the broadcasts both use it.
     */
    private final Context mAppContext;
    private final BluetoothManager mBluetoothManager;
    /**
     * Copy-on-write, so callbacks on Bluetooth threads can iterate the list while init adds
     * listeners, without a ConcurrentModificationException.
     */
    private final List<BLEListener> mListeners = new CopyOnWriteArrayList<BLEListener>();
    /**
     * The current link. connect sets it, and the callback clears it when that same link
     * disconnects.
     */
    private BluetoothGatt mGatt = null;
    /**
     * Set by startScanningBLEDevices and cleared by stopScanning, by a scan failure and by any
     * adapter state other than STATE_ON.
     */
    private boolean mIsScanning = false;

    private final ScanCallback mScanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            onDeviceFound(result);
        }

        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            // Batched results are handled one at a time, exactly like single results.
            for (ScanResult result : results) {
                onDeviceFound(result);
            }
        }

        @Override
        public void onScanFailed(int errorCode) {
            Log.e(TAG, "[onScanFailed] " + errorCode);
            // A failed scan is not running, so the flag is cleared and the listeners see a stop,
            // just as after stopScanning.
            mIsScanning = false;
            for (BLEListener listener : mListeners) {
                listener.onBLEScanningStop();
            }
        }
    };

    private final BroadcastReceiver mStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
            // Any state other than STATE_ON, e.g. STATE_TURNING_OFF, clears the scanning flag.
            // Listeners are told of every state, including ERROR when the extra is missing.
            if (state != BluetoothAdapter.STATE_ON) {
                mIsScanning = false;
            }
            for (BLEListener listener : mListeners) {
                listener.onBluetoothStateChange(state);
            }
        }
    };

    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            Log.d(TAG, "[onConnectionStateChange] status " + status + " newState " + newState);
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                // getService can find the speaker's characteristics only after service discovery,
                // so discovery starts as soon as the link is up.
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                gatt.close();
                // The closed GATT is dropped only if it is still the current one. A late
                // disconnect from an older link therefore does not clear a newer link that connect
                // has set.
                if (mGatt == gatt) {
                    mGatt = null;
                }
            }
            for (BLEListener listener : mListeners) {
                listener.onConnectionChanged(gatt.getDevice(), newState);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            // If discovery fails, notifications are never turned on, so no onDataRead follows for
            // this link.
            if (status != BluetoothGatt.GATT_SUCCESS) {
                return;
            }
            BluetoothGattService service = gatt.getService(SERVICE_UUID);
            if (service == null) {
                Log.e(TAG, "[onServicesDiscovered] service not found");
                return;
            }
            BluetoothGattCharacteristic read = service.getCharacteristic(CREATIVE_READ_UUID);
            if (read != null) {
                // Turning notification on locally only routes changes to this callback. Writing
                // the descriptor with ENABLE_NOTIFICATION_VALUE is what asks the speaker to send
                // them.
                gatt.setCharacteristicNotification(read, true);
                BluetoothGattDescriptor descriptor = read.getDescriptor(CLIENT_CONFIG);
                if (descriptor != null) {
                    descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                    gatt.writeDescriptor(descriptor);
                }
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            // Changes on any other characteristic are ignored.
            if (CREATIVE_READ_UUID.equals(characteristic.getUuid())) {
                byte[] data = characteristic.getValue();
                if (data != null) {
                    for (BLEListener listener : mListeners) {
                        listener.onDataRead(data);
                    }
                }
            }
        }
    };

    private BLEConnectionManager(Context context) {
        mAppContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mBluetoothManager = (BluetoothManager) mAppContext.getSystemService(Context.BLUETOOTH_SERVICE);
        mAppContext.registerReceiver(mStateReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
    }

    public static synchronized BLEConnectionManager getInstance(Context context) {
        // Synchronized on the class, so concurrent first calls still create only one instance.
        if (mInstance == null) {
            mInstance = new BLEConnectionManager(context);
        }
        return mInstance;
    }

    /**
     * Adds a listener; every listener added gets every callback.
     */
    public void init(BLEListener listener) {
        // A null listener or one already added is ignored, so calling init twice with the same
        // listener does not double its callbacks.
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    private BluetoothAdapter getAdapter() {
        // Null when the system has no Bluetooth service; callers treat that the same as Bluetooth
        // being off.
        return mBluetoothManager != null ? mBluetoothManager.getAdapter() : null;
    }

    public synchronized void startScanningBLEDevices() {
        BluetoothAdapter adapter = getAdapter();
        if (adapter == null || !adapter.isEnabled()) {
            Log.d(TAG, "[startScanningBLEDevices] bluetooth is off");
            return;
        }
        BluetoothLeScanner scanner = adapter.getBluetoothLeScanner();
        if (scanner == null) {
            return;
        }
        // An active scan is stopped first, so that starting again with the same callback is not
        // rejected as already started.
        if (mIsScanning) {
            scanner.stopScan(mScanCallback);
        }
        scanner.startScan(mScanCallback);
        mIsScanning = true;
        for (BLEListener listener : mListeners) {
            listener.onBLEScanningStart();
        }
    }

    public synchronized void stopScanning() {
        // When no scan is running it returns at once, and the listeners get no stop callback.
        if (!mIsScanning) {
            return;
        }
        BluetoothAdapter adapter = getAdapter();
        if (adapter != null && adapter.getBluetoothLeScanner() != null) {
            adapter.getBluetoothLeScanner().stopScan(mScanCallback);
        }
        mIsScanning = false;
        for (BLEListener listener : mListeners) {
            listener.onBLEScanningStop();
        }
    }

    private void onDeviceFound(ScanResult result) {
        BluetoothDevice device = result.getDevice();
        if (device == null) {
            return;
        }
        int rssi = result.getRssi();
        for (BLEListener listener : mListeners) {
            listener.onBLEScanResult(device, rssi);
        }
        Intent intent = new Intent(ACTION_ON_BLE_DEVICE_FOUND);
        // setPackage limits the broadcast to receivers in this app.
        intent.setPackage(mAppContext.getPackageName());
        intent.putExtra("SEARCHED_DEVICE", device);
        intent.putExtra("RSSI", rssi);
        mAppContext.sendBroadcast(intent);
    }

    /**
     * The connected BLE devices whose names are this maker's BLE devices.
     */
    public List<BluetoothDevice> getListOfConnectedCreativeDevices() {
        List<BluetoothDevice> result = new ArrayList<BluetoothDevice>();
        if (mBluetoothManager == null) {
            return result;
        }
        for (BluetoothDevice device : mBluetoothManager.getConnectedDevices(BluetoothProfile.GATT)) {
            String name = device.getName();
            // A device is included when either name check accepts its name.
            if (DeviceUtils.isCreativeBLEDevice(name) || DeviceUtils.isAccentBLE(name)) {
                result.add(device);
            }
        }
        return result;
    }

    /**
     * Drops any earlier link and connects to the device; the outcome arrives through
     * onConnectionChanged.
     */
    public synchronized void connect(BluetoothDevice device) {
        if (device == null) {
            return;
        }
        // The old link is disconnected and closed before connectGatt, so at most one GATT held
        // here is open at a time.
        if (mGatt != null) {
            mGatt.disconnect();
            mGatt.close();
        }
        // With autoConnect false, a direct connection attempt is made now rather than waiting for
        // the device to come into range.
        mGatt = device.connectGatt(mAppContext, false, mGattCallback);
    }

    public synchronized void disconnect() {
        if (mGatt != null) {
            // This only starts the disconnect. The GATT is closed and mGatt is cleared when
            // onConnectionStateChange reports STATE_DISCONNECTED.
            mGatt.disconnect();
        }
    }

    /**
     * Returns false when there is no link or the speaker's write characteristic is missing.
     */
    public synchronized boolean writeValue(byte[] buffer) {
        if (mGatt == null) {
            return false;
        }
        // getService returns null until discovery has completed on this link, so a write made
        // right after connect returns false.
        BluetoothGattService service = mGatt.getService(SERVICE_UUID);
        if (service == null) {
            return false;
        }
        BluetoothGattCharacteristic write = service.getCharacteristic(CREATIVE_WRITE_UUID);
        if (write == null) {
            return false;
        }
        write.setValue(buffer);
        // true means the write was started, not that the speaker has received it.
        return mGatt.writeCharacteristic(write);
    }
}
