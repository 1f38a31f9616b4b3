/*
 * Runs one Bluetooth LE central connection: it scans for peripherals that advertise
 * BLEConstant.SERVICE_UUID, connects to a device the caller picks, discovers services, subscribes
 * to notifications on CREATIVE_READ_UUID, and reads from CREATIVE_READ_UUID and writes to
 * CREATIVE_WRITE_UUID. Scan and GATT callbacks are turned into Messages on mHandler, and
 * handleMessage does the work and calls the BluetoothLEListener, so most state changes happen on
 * the handler's thread. init must run before anything else and release undoes it. A session runs:
 * startscanning, then onScanResult and MSG_GET_ADVERTISE_DATA, which fill the scan lists. Next
 * come connect, the connected callback and MSG_DISCOVER_SERVICES, then onServicesDiscovered and
 * MSG_SERVICES_DISCOVERED, which set mActiveServiceUUID and subscribe. readValue and writeValue
 * work only after that.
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
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.ParcelUuid;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

public class BLEManager {
    /**
     * The single shared instance, created lazily by getInstance and never cleared, so release
     * followed by init reuses the same object.
     */
    private static BLEManager INSTANCE = null;
    /**
     * Receives every event this class reports; each call site checks for null, so events that
     * arrive while no listener is set are dropped.
     */
    private BluetoothLEListener mListener = null;

    /**
     * Application context taken in init; it registers the state receiver and is passed to
     * connectGatt, so init must run before connect or registerReceiver.
     */
    private static Context mAppContext = null;

    private BluetoothManager mBluetoothManager = null;
    private BluetoothAdapter mBluetoothAdapter;
    /**
     * Current connection: assigned by connect's delayed runnable and again by
     * MSG_DISCOVER_SERVICES, and cleared by closeGatt and MSG_DISCONNECTED. readValue, writeValue
     * and updateMTU do nothing and return false while it is null.
     */
    private BluetoothGatt mGatt;
    private BluetoothLeScanner mLeScanner;
    private BLEPeripheralScanner mBlePeripheralScanner;
    private BLECentralGattCallBack mBLECentralGattCallBack;
    private static String TAG = "SbxAppLogic.BLEManager";
    /**
     * Descriptor that subscribeNotification writes with ENABLE_NOTIFICATION_VALUE;
     * MSG_ON_DESCRIPTOR_WRITE reports to the listener only for writes to this descriptor.
     */
    private static final UUID CLIENT_CHARACTERISTIC_CONFIG_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static int SCAN_ERROR;
    /**
     * Guards startScanning and stopScan so a second start or stop returns false without touching
     * the scanner; it is set only after startScan has been called.
     */
    private boolean mIsScanning = false;
    private boolean mNotificationSubscribed = false;

    /**
     * Items from the latest non-empty onBatchScanResults call; each such batch clears and refills
     * it.
     */
    private ArrayList<BLEItem> mArrayListBLEBatchResult = null;

    private UUID[] mServiceUUID = null;
    /**
     * Service looked up by readValue, writeValue and subscribeNotification. It stays null until
     * MSG_SERVICES_DISCOVERED sets it, so reads and writes before discovery find no service and
     * return false.
     */
    private UUID mActiveServiceUUID = null;
    /**
     * Device of the last scan result handled by getAdvertiseData, stored before its service UUIDs
     * are checked, so it can be a device that was not added to the lists.
     */
    private BluetoothDevice mDevice = null;
    /**
     * Scan results shown to the listener; getAdvertiseData appends one item per new address, and
     * startScanning clears it at the start of each scan.
     */
    private ArrayList<BLEItem> mArrayListBLEScanResult = null;
    /**
     * Devices appended alongside the items in getAdvertiseData, so the caller can pass one of them
     * to connect.
     */
    private ArrayList<BluetoothDevice> mArrayListBTDeviceScanResult = null;

    private IntentFilter mBluetoothStatusChangeFilter;
    /**
     * Forwards adapter power changes to the listener. Only STATE_OFF and STATE_ON are reported;
     * the turning-on and turning-off states fall through both branches.
     */
    private final BroadcastReceiver bluetoothStatusChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (!intent.getAction().equals(BluetoothAdapter.ACTION_STATE_CHANGED))
                return;

            // A missing EXTRA_STATE yields -1, which matches neither branch, so the intent is
            // ignored.
            if (intent
                    .getIntExtra(BluetoothAdapter.EXTRA_STATE, -1) == BluetoothAdapter.STATE_OFF) {
                Log.d("bluetoothStatusCR", "mBtAdapter.enable()");
                if (mListener != null) {
                    mListener.onBluetoothStateChanged(BluetoothAdapter.STATE_OFF);
                }
            } else if (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1) == BluetoothAdapter.STATE_ON) {
                Log.d("bluetoothStatusCR", "manageDeviceScan");
                // Re-reads the adapter from the manager when Bluetooth comes back on, so later
                // isEnabled checks use the current adapter object.
                mBluetoothAdapter = mBluetoothManager.getAdapter();
                if (mListener != null) {
                    mListener.onBluetoothStateChanged(BluetoothAdapter.STATE_ON);
                }
            }
        }
    };


    /**
     * Message codes for mHandler run from 0 to 10; release removes pending messages by looping up
     * to MESSAGE_COUNT, so a new code must stay below that bound or the bound must grow.
     */
    public static final int MSG_START_SCAN = 0;
    public static final int MSG_STOP_SCAN = 1;
    public static final int MSG_GET_ADVERTISE_DATA = 2;
    public static final int MSG_DISCOVER_SERVICES = 3;
    public static final int MSG_DISCONNECTED = 4;
    public static final int MSG_CHARACTERISTIC_CHANGE = 5;
    public static final int MSG_SERVICES_DISCOVERED = 6;
    public static final int MSG_ON_DESCRIPTOR_WRITE = 7;
    public static final int MSG_ON_DESCRIPTOR_READ = 8;
    public static final int MSG_ON_CHAR_WRITE = 9;
    public static final int MSG_ON_CHAR_READ = 10;

    /**
     * The no-argument Handler binds to the Looper of the thread that first calls getInstance, so
     * every message below runs on that one thread, one at a time and in queue order. The outer try
     * catches anything a case throws, so one bad message does not stop later ones.
     */
    public final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            try {
                switch (msg.what) {
                    case MSG_START_SCAN:
                        // Reached from startscanning, which sends this code with no delay.
                        startScanning();
                        break;
                    case MSG_STOP_SCAN:
                        stopScan();
                        break;

                    case MSG_GET_ADVERTISE_DATA:
                        ScanResult scanResult = (ScanResult) msg.obj;
                        getAdvertiseData(scanResult);
                        break;

                    case MSG_DISCOVER_SERVICES:
                        Log.d(TAG, "MSG_DISCOVER_SERVICES");
                        // Stores the connection passed by the connected callback, so the
                        // connection the stack opened is the one readValue and writeValue use. The
                        // discovery result comes back through onServicesDiscovered.
                        BluetoothGatt gatt = (BluetoothGatt) msg.obj;
                        mGatt = gatt;
                        if (mGatt != null) {
                            mGatt.discoverServices();
                        }
                        break;

                    case MSG_DISCONNECTED:
                        BluetoothGatt gattDisconnect = (BluetoothGatt) msg.obj;
                        // mGatt is cleared before the passed connection is closed, and the
                        // subscription flag is reset, so a later connect starts from no
                        // connection.
                        mGatt = null;
                        if (gattDisconnect != null) {
                            gattDisconnect.disconnect();
                            gattDisconnect.close();
                        }
                        mNotificationSubscribed = false;
                        break;

                    case MSG_CHARACTERISTIC_CHANGE:
                        try {
                            // Payloads are built by the handler* methods: [gatt, characteristic,
                            // value] for changes, [gatt, status] for discovery, and [gatt, descriptor or
                            // characteristic, Integer status] for reads and writes.
                            Object[] objectArrayListCharacteristicChanged = (Object[]) msg.obj;
                            BluetoothGatt bluetoothGattCharChanged = (BluetoothGatt) objectArrayListCharacteristicChanged[0];
                            BluetoothGattCharacteristic characteristicChanged = (BluetoothGattCharacteristic) objectArrayListCharacteristicChanged[1];
                            // UUID.toString gives lowercase hex, and the match ignores case, so a
                            // differently cased but equal UUID still matches.
                            String uuid = characteristicChanged.getUuid().toString();
                            byte[] changedValue = (byte[]) objectArrayListCharacteristicChanged[2];

                            // The value is the copy taken when the notification arrived, so later
                            // notifications do not change it.
                            printByte("MSG_CHARACTERISTIC_CHANGE uuid " + uuid, changedValue);

                            if (uuid.equalsIgnoreCase(BLEConstant.CREATIVE_READ_UUID.toString())) {
                                byte[] buffer = changedValue;
                                Log.d(TAG, "bufffer length " + (buffer != null ? buffer.length : 0));
                                if (buffer != null) {
                                    if (buffer.length >= 0) {
                                        // The & 0xFF mask turns each signed byte into 0 to 255, so
                                        // the compare with 0x5A works. Example: {0x5A, 0x02, 0x00,
                                        // 0x10} triggers readValue and is not given to the
                                        // listener, while {0x5A, 0x02} is too short and goes to
                                        // onDataRead.
                                        if (buffer.length >= 3 && (buffer[0] & 0xFF) == 0x5A && (buffer[1] & 0xFF) == 0x02 && (buffer[2] & 0xFF) == 0x00) {
                                            // 5A 02 00: read the characteristic again
                                            readValue();
                                        } else if (mListener != null) {
                                            mListener.onDataRead(buffer);
                                        }
                                    }
                                }
                            } else {
                                // Notifications from any other characteristic are only logged.
                                Log.d(TAG, "not match read UUID");

                            }
                            Log.d(TAG, "end");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;

                    case MSG_SERVICES_DISCOVERED:
                        try {
                            Object[] objectServicesDiscovered = (Object[]) msg.obj;
                            BluetoothGatt bluetoothGattServicesDiscovered = (BluetoothGatt) objectServicesDiscovered[0];
                            // The status is always GATT_SUCCESS here, because onServicesDiscovered
                            // drops every other status before queuing this message.
                            int statusServicesDiscovered = (Integer) objectServicesDiscovered[1];

                            // This loop and the device block below only log what was discovered;
                            // nothing they read is stored.
                            for (BluetoothGattService service : bluetoothGattServicesDiscovered.getServices()) {

                                Log.d(TAG, "**************************************************************");
                                Log.d(TAG, "Found Services " + service.getUuid().toString());
                                for (BluetoothGattCharacteristic characteristic : service.getCharacteristics()) {
                                    int prop = characteristic.getProperties();
                                    int perm = characteristic.getPermissions();
                                    Log.d(TAG, "Discovered UUID: " + characteristic.getUuid() + " properties : " + prop + " permissiion : " + perm);
                                }

                            }
                            BluetoothDevice device = bluetoothGattServicesDiscovered.getDevice();
                            if (device != null) {
                                int bondState = device.getBondState();
                                int type = device.getType();
                                String address = device.getAddress();
                                String name = device.getName();
                                ParcelUuid[] parcelUuids = device.getUuids();
                                Log.d(TAG, "[MSG_SERVICES_DISCOVERED] status " + statusServicesDiscovered);
                                Log.d(TAG, "[MSG_SERVICES_DISCOVERED] bondstate " + bondState);
                                Log.d(TAG, "[MSG_SERVICES_DISCOVERED] type " + type);
                                Log.d(TAG, "[MSG_SERVICES_DISCOVERED] address " + address);
                                Log.d(TAG, "[MSG_SERVICES_DISCOVERED] name " + name);

                                if (parcelUuids != null) {
                                    for (int i = 0; i < parcelUuids.length; i++) {
                                        Log.d(TAG, "parcelUuids " + parcelUuids[i]);
                                    }
                                }

                            }

                            // Converts the advertised service UUID to a plain UUID and uses it as
                            // the active service whether or not the peer listed it. If it is
                            // absent, subscribeNotification throws and the catch below handles it.
                            mActiveServiceUUID = UUID.fromString(BLEConstant.SERVICE_UUID.toString());
                            Log.d(TAG, "mActiveServiceUUID " + mActiveServiceUUID.toString());

                            subscribeNotification(bluetoothGattServicesDiscovered);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;

                    case MSG_ON_DESCRIPTOR_WRITE:
                        try {
                            Object[] objectArrayListDescriptorWrite = (Object[]) msg.obj;
                            BluetoothGatt bluetoothGattDesWrite = (BluetoothGatt) objectArrayListDescriptorWrite[0];
                            BluetoothGattDescriptor bFloatGattDesWrite = (BluetoothGattDescriptor) objectArrayListDescriptorWrite[1];
                            int status = (Integer) objectArrayListDescriptorWrite[2];
                            // The logged value is the descriptor value set before the write, as in
                            // subscribeNotification.
                            byte[] buffer = bFloatGattDesWrite.getValue();
                            printByte("MSG_ON_DESCRIPTOR_WRITE", bFloatGattDesWrite.getValue());
                            // Only a write to the client configuration descriptor reaches the
                            // listener: true when the status is GATT_SUCCESS, false for any other
                            // status.
                            if (mListener != null && CLIENT_CHARACTERISTIC_CONFIG_UUID.equals(bFloatGattDesWrite.getUuid())) {
                                mListener.onNotificationSubscribe(status == BluetoothGatt.GATT_SUCCESS);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;

                    case MSG_ON_DESCRIPTOR_READ:
                        try {
                            Object[] objectArrayListDescriptorRead = (Object[]) msg.obj;
                            BluetoothGatt bluetoothGattDesRead = (BluetoothGatt) objectArrayListDescriptorRead[0];
                            BluetoothGattDescriptor bFloatGattDesRead = (BluetoothGattDescriptor) objectArrayListDescriptorRead[1];
                            int status = (Integer) objectArrayListDescriptorRead[2];
                            // Descriptor reads are only logged and the status is not checked.
                            printByte("MSG_ON_DESCRIPTOR_READ", bFloatGattDesRead.getValue());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;

                    case MSG_ON_CHAR_WRITE:
                        try {
                            Object[] objectArrayListCharWrite = (Object[]) msg.obj;
                            BluetoothGatt bluetoothGattCharWrite = (BluetoothGatt) objectArrayListCharWrite[0];
                            BluetoothGattCharacteristic bFloatGattCharWrite = (BluetoothGattCharacteristic) objectArrayListCharWrite[1];
                            int status = (Integer) objectArrayListCharWrite[2];
                            // A write completion is only logged; the listener is not told, and
                            // writeValue's return value only shows whether the write was queued.
                            printByte("MSG_ON_CHAR_WRITE", bFloatGattCharWrite.getValue());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;

                    case MSG_ON_CHAR_READ:
                        try {
                            Object[] objectArrayListCharRead = (Object[]) msg.obj;
                            BluetoothGatt bluetoothGattCharRead = (BluetoothGatt) objectArrayListCharRead[0];
                            BluetoothGattCharacteristic bFloatGattCharRead = (BluetoothGattCharacteristic) objectArrayListCharRead[1];
                            int status = (Integer) objectArrayListCharRead[2];
                            // Unlike MSG_CHARACTERISTIC_CHANGE, no copy is taken when the read
                            // completes; the value comes from the characteristic object when this
                            // message is handled.
                            printByte("MSG_ON_CHAR_READ", bFloatGattCharRead.getValue());
                            if (mListener != null) {
                                // Read results reach the same onDataRead as notifications,
                                // whatever the status, so the listener cannot tell the two sources
                                // apart.
                                mListener.onDataRead(bFloatGattCharRead.getValue());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Count of message codes 0 to 10, used only by release to clear the queue.
     */
    public static final int MESSAGE_COUNT = 11;


    protected BLEManager() {
        // Exists only to defeat instantiation.
    }

    /**
     * Synchronized so two threads calling it at the same time get one instance, whose handler is
     * bound to the first caller's thread.
     */
    public static synchronized BLEManager getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new BLEManager();
            Log.v(TAG, "[BLEManager] Instantiated.");
        }
        return INSTANCE;
    }

    /**
     * Must run before other calls: it gets the adapter, registers the state receiver, creates the
     * scan and GATT callbacks, and makes new, empty result lists.
     */
    public void init(Context context) {
        mAppContext = context.getApplicationContext();
        mBluetoothManager = (BluetoothManager) mAppContext.getSystemService(Context.BLUETOOTH_SERVICE);
        mBluetoothAdapter = mBluetoothManager.getAdapter();

        registerReceiver();

        mBlePeripheralScanner = new BLEPeripheralScanner();
        mBLECentralGattCallBack = new BLECentralGattCallBack();

        mArrayListBLEBatchResult = new ArrayList<BLEItem>();
        mArrayListBLEScanResult = new ArrayList<BLEItem>();
        mArrayListBTDeviceScanResult = new ArrayList<BluetoothDevice>();
    }

    /**
     * The receiver is unregistered first, so a late STATE_ON broadcast cannot reach
     * mBluetoothManager after it is set to null. Scanning stops before the connection closes.
     * After this, the scan lists read as null and init must run again before any other call.
     */
    public void release() {
        unregisterReceiver();

        stopScan();
        closeGatt();

        if (mArrayListBLEBatchResult != null) {
            mArrayListBLEBatchResult.clear();
        }

        if (mArrayListBLEScanResult != null) {
            mArrayListBLEScanResult.clear();
            mArrayListBLEScanResult = null;
        }

        if (mArrayListBTDeviceScanResult != null) {
            mArrayListBTDeviceScanResult.clear();
            mArrayListBTDeviceScanResult = null;
        }

        mBlePeripheralScanner = null;
        mBLECentralGattCallBack = null;

        mBluetoothAdapter = null;
        mBluetoothManager = null;

        // Drops queued work for every message code 0 to 10, so callbacks queued before release are
        // not handled afterwards.
        if (mHandler != null) {
            for (int i = 0; i < MESSAGE_COUNT; i++) {
                mHandler.removeMessages(i);
            }
        }
    }

    /**
     * Only ACTION_STATE_CHANGED is registered, and the receiver's onReceive runs on the main
     * thread by default.
     */
    private void registerReceiver() {
        mBluetoothStatusChangeFilter = new IntentFilter();
        mBluetoothStatusChangeFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        mAppContext.registerReceiver(bluetoothStatusChangeReceiver, mBluetoothStatusChangeFilter);
    }

    private void unregisterReceiver() {
        // Android throws IllegalArgumentException when the receiver is not registered, so this
        // depends on init having run.
        mAppContext.unregisterReceiver(bluetoothStatusChangeReceiver);
    }

    /**
     * Removes any pending start first, so several calls within the delay lead to one start. The
     * period is in milliseconds.
     */
    private void handlerStartScanning(int period) {
        if (mHandler != null) {
            mHandler.removeMessages(MSG_START_SCAN);
            mHandler.sendEmptyMessageDelayed(MSG_START_SCAN, period);
        }
    }

    private void handlerStopScanning(int period) {
        if (mHandler != null) {
            mHandler.removeMessages(MSG_STOP_SCAN);
            mHandler.sendEmptyMessageDelayed(MSG_STOP_SCAN, period);
        }
    }

    /**
     * A pending advertise message is replaced, not queued twice. With period 0, if two scan
     * results arrive before the handler runs, only the second is handled.
     */
    private void handlerGetAdvertiseData(ScanResult scanResult, int period) {
        if (mHandler != null) {
            mHandler.removeMessages(MSG_GET_ADVERTISE_DATA);
            mHandler.sendMessageDelayed(
                    mHandler.obtainMessage(MSG_GET_ADVERTISE_DATA, scanResult), period);
        }
    }

    private void handlerDiscoverServices(BluetoothGatt gatt, int period) {
        if (mHandler != null) {
            mHandler.removeMessages(MSG_DISCOVER_SERVICES);
            mHandler.sendMessageDelayed(
                    mHandler.obtainMessage(MSG_DISCOVER_SERVICES, gatt), period);
        }
    }

    /**
     * Change messages are never removed before sending, unlike the other handler* methods, so
     * every notification reaches MSG_CHARACTERISTIC_CHANGE in order.
     */
    private void handlerCharacteristicChanged(BluetoothGatt bluetoothGatt, BluetoothGattCharacteristic bluetoothGattCharacteristic, int period) {
        if (mHandler != null) {
            Object[] objectArrayListCharacteristicChanged;
            // Read on the callback thread when the notification arrives; a null value stays null
            // in the payload.
            byte[] value = bluetoothGattCharacteristic.getValue();
            Object[] array = {bluetoothGatt, bluetoothGattCharacteristic, value != null ? value.clone() : null};
            objectArrayListCharacteristicChanged = array;

            // Each change is queued with its own copy of the value, so every notification is
            // handled in order.
            mHandler.sendMessageDelayed(
                    mHandler.obtainMessage(MSG_CHARACTERISTIC_CHANGE, objectArrayListCharacteristicChanged), period);
        }
    }

    private void handlerServicesDiscovered(BluetoothGatt bluetoothGattServicesDiscovered, int statusServicesDiscovered, int period) {
        if (mHandler != null) {
            Object[] objectArrayListServicesDiscovered;
            // The int status is autoboxed to Integer, which is what the handler's (Integer) cast
            // expects.
            Object[] array = {bluetoothGattServicesDiscovered, statusServicesDiscovered};
            objectArrayListServicesDiscovered = array;

            // Only the latest discovery result is kept if several arrive before the handler runs.
            mHandler.removeMessages(MSG_SERVICES_DISCOVERED);
            mHandler.sendMessageDelayed(
                    mHandler.obtainMessage(MSG_SERVICES_DISCOVERED, objectArrayListServicesDiscovered), period);
        }
    }

    /**
     * Like the read and write helpers below, this removes any pending message of the same code
     * before queuing, so only the newest completion of each kind is handled if they arrive faster
     * than the handler drains them.
     */
    private void handlerDescriptorWrite(BluetoothGatt bluetoothGattDesWrite, BluetoothGattDescriptor bFloatGattDesWrite, int status, int period) {
        if (mHandler != null) {
            Object[] objectArrayListDescriptorWrite;
            Object[] array = {bluetoothGattDesWrite, bFloatGattDesWrite, status};
            objectArrayListDescriptorWrite = array;

            mHandler.removeMessages(MSG_ON_DESCRIPTOR_WRITE);
            mHandler.sendMessageDelayed(
                    mHandler.obtainMessage(MSG_ON_DESCRIPTOR_WRITE, objectArrayListDescriptorWrite), period);
        }
    }

    private void handlerDescriptorRead(BluetoothGatt bluetoothGattDesRead, BluetoothGattDescriptor bFloatGattDesRead, int status, int period) {
        if (mHandler != null) {
            Object[] objectArrayListDescriptorRead;
            Object[] array = {bluetoothGattDesRead, bFloatGattDesRead, status};
            objectArrayListDescriptorRead = array;

            mHandler.removeMessages(MSG_ON_DESCRIPTOR_READ);
            mHandler.sendMessageDelayed(
                    mHandler.obtainMessage(MSG_ON_DESCRIPTOR_READ, objectArrayListDescriptorRead), period);
        }
    }

    private void handlerCharacteristicRead(BluetoothGatt bluetoothGattCharRead, BluetoothGattCharacteristic bFloatGattCharRead, int status, int period) {
        if (mHandler != null) {
            Object[] objectArrayListCharRead;
            Object[] array = {bluetoothGattCharRead, bFloatGattCharRead, status};
            objectArrayListCharRead = array;

            mHandler.removeMessages(MSG_ON_CHAR_READ);
            mHandler.sendMessageDelayed(
                    mHandler.obtainMessage(MSG_ON_CHAR_READ, objectArrayListCharRead), period);
        }
    }

    private void handlerCharacteristicWrite(BluetoothGatt bluetoothGattCharWrite, BluetoothGattCharacteristic bFloatGattCharWrite, int status, int period) {
        if (mHandler != null) {
            Object[] objectArrayListCharWrite;
            Object[] array = {bluetoothGattCharWrite, bFloatGattCharWrite, status};
            objectArrayListCharWrite = array;

            mHandler.removeMessages(MSG_ON_CHAR_WRITE);
            mHandler.sendMessageDelayed(
                    mHandler.obtainMessage(MSG_ON_CHAR_WRITE, objectArrayListCharWrite), period);
        }
    }

    /**
     * Runs on the handler thread. It returns false only when a scan is already running or an
     * exception occurs; a disabled adapter or missing scanner still returns true, with mIsScanning
     * left false.
     */
    private boolean startScanning() {
        try {
            if (mIsScanning) {
                return false;
            }

            if (mArrayListBLEScanResult != null) {
                // Only the item list is cleared here; the device list is not touched.
                mArrayListBLEScanResult.clear();
            }

            if (mBluetoothAdapter != null && mBluetoothAdapter.isEnabled()) {
                ScanSettings.Builder scanSettingsBuilder = new ScanSettings.Builder();
                // A report delay of 0 delivers each match at once through onScanResult instead of
                // in batches.
                scanSettingsBuilder.setReportDelay(0);
                scanSettingsBuilder.setScanMode(ScanSettings.SCAN_MODE_LOW_POWER);

                ScanSettings scanSettings = scanSettingsBuilder.build();

                ScanFilter.Builder scanFilterBuilder = new ScanFilter.Builder();
                // The scan filter makes the stack report only advertisers of SERVICE_UUID, and
                // getAdvertiseData checks the UUID again.
                scanFilterBuilder.setServiceUuid(BLEConstant.SERVICE_UUID);
                ScanFilter scanFilter = scanFilterBuilder.build();

                List<ScanFilter> filters = new LinkedList<ScanFilter>();
                filters.add(scanFilter);
                BluetoothLeScanner bluetoothLeScanner = mBluetoothAdapter.getBluetoothLeScanner();
                if (bluetoothLeScanner != null) {
                    bluetoothLeScanner.startScan(filters, scanSettings, mBlePeripheralScanner);
                    mIsScanning = true;
                    Log.d(TAG, "startScan currentState BLE_CENTRAL_STATE_SCANNING");
                }

                // Called whenever the adapter is enabled, even if no scanner was available and no
                // scan began.
                if (mListener != null) {
                    mListener.onBLEScanningStart();
                }

            } else {
                Log.d(TAG, "bluetooth adapter is disabled");
            }

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Returns false when no scan is running. mIsScanning is cleared only after the scanner is
     * stopped and the listener is told, so an exception leaves it true and the next stop tries
     * again.
     */
    private boolean stopScan() {
        try {

            if (!mIsScanning) {
                return false;
            }
            Log.d(TAG, "stopScan");

            // The scanner is fetched again from the adapter instead of reusing one saved at start;
            // it is null when the adapter is off.
            mLeScanner = mBluetoothAdapter.getBluetoothLeScanner();
            if (mLeScanner != null)
                mLeScanner.stopScan(mBlePeripheralScanner);

            if (mListener != null) {
                mListener.onBLEScanningStop();
            }

            mIsScanning = false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Adds the advertiser to the scan lists if one of its advertised service UUIDs equals
     * SERVICE_UUID as a string. Returns false for a null result or when something throws, such as
     * a record with no service UUID list, for which getServiceUuids returns null.
     */
    private boolean getAdvertiseData(ScanResult result) {
        if (result == null) {
            return false;
        }
        try {
            Log.d(TAG, "getAdvertiseData");

            mDevice = result.getDevice();

            List<ParcelUuid> serviceUuids = result.getScanRecord().getServiceUuids();
            for (int i = 0; i < serviceUuids.size(); i++) {
                String uuidString = serviceUuids.get(i).toString();
                Log.d(TAG, " uuidString " + uuidString);
                if (uuidString.equals(BLEConstant.SERVICE_UUID.toString())) {
                    Log.d(TAG, "add BLE item");
                    BLEItem item = new BLEItem();
                    BluetoothDevice device = result.getDevice();
                    item.address = device.getAddress();
                    item.name = device.getName();
                    item.type = device.getType();
                    item.bondState = device.getBondState();
                    item.serviceUuid = uuidString;
                    item.rssi = result.getRssi();

                    if (mArrayListBLEScanResult != null && mArrayListBTDeviceScanResult != null) {
                        // A known address only has its stored RSSI updated, and the listener is
                        // not called. Example: a device seen at -70 and then at -60 is added and
                        // reported once, and its item then holds -60 until the next new device
                        // triggers a report.
                        if (!isDuplicated(item)) {
                            mArrayListBLEScanResult.add(item);
                            mArrayListBTDeviceScanResult.add(device);

                            if (mListener != null) {
                                // The listener gets the live lists, not copies, and they keep
                                // changing on the handler thread.
                                mListener.onBLEScanResult(mArrayListBLEScanResult, mArrayListBTDeviceScanResult);
                            }
                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Linear search of the item list by address, ignoring case. A match also overwrites that
     * entry's RSSI with the new item's, so this is a check with a side effect.
     */
    private boolean isDuplicated(BLEItem item){
        try {
            if (mArrayListBLEScanResult != null) {
                for(int i = 0; i < mArrayListBLEScanResult.size(); i++) {
                    if(mArrayListBLEScanResult.get(i).getAddress().toString().equalsIgnoreCase(item.address)){
                        //update rssi
                        mArrayListBLEScanResult.get(i).setRssi(item.rssi);
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return false;
    }

    /**
     * Enables notifications for CREATIVE_READ_UUID on the Android side and writes the client
     * configuration descriptor. The listener is told the write result from MSG_ON_DESCRIPTOR_WRITE,
     * or false at once when the write cannot start, and the method always returns false, so
     * callers rely on onNotificationSubscribe. A missing
     * service or characteristic throws, the MSG_SERVICES_DISCOVERED case catches it, and the
     * listener is then not called.
     */
    private boolean subscribeNotification(BluetoothGatt gatt) {
        Log.d(TAG, "subscribeNotification");

        // While the adapter is off, nothing is written and the listener is not told.
        if (mBluetoothAdapter.isEnabled()) {
            BluetoothGattService service = gatt.getService(mActiveServiceUUID);
            BluetoothGattCharacteristic characteristic = service.getCharacteristic(BLEConstant.CREATIVE_READ_UUID);
            characteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
            // This only makes the local stack deliver onCharacteristicChanged; the peer starts
            // sending only after the descriptor write below succeeds.
            gatt.setCharacteristicNotification(characteristic, true);
            BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG_UUID);
            if (descriptor != null) {
                descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            }
            if (descriptor == null || !gatt.writeDescriptor(descriptor)) {
                if (mListener != null) {
                    mListener.onNotificationSubscribe(false);
                }
            }

        }
        return false;
    }


    //public functions
    public BluetoothAdapter getBluetoothAdapter() {
        // Null before init and after release.
        return mBluetoothAdapter;
    }

    public boolean isBLEScanning() {
        // Set and cleared on the handler thread, so right after startscanning returns it may still
        // be false.
        return mIsScanning;
    }

    public void startscanning() {
        // Queues MSG_START_SCAN with no delay; the scan starts on the handler thread, and success
        // shows up as onBLEScanningStart.
        handlerStartScanning(0);
    }

    public void stopScanning() {
        // Queues MSG_STOP_SCAN; the listener hears onBLEScanningStop only if a scan was running.
        handlerStopScanning(0);
    }

    /**
     * requestMtu only queues the request, and onMTUUpdated is called once the peer agrees in
     * onMtuChanged. The result of requestMtu is returned. False also comes when there is no
     * connection object or an exception occurs.
     */
    public boolean updateMTU(int mtu){
        try{
            if(mGatt != null){
                // Needs a live connection; a second MTU request while one is pending is up to the
                // stack to accept or refuse.
                return mGatt.requestMtu(mtu);
            }else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

    }

    /**
     * Needs init, a connection and completed discovery, so that mActiveServiceUUID is set. It
     * returns the result of writeCharacteristic, which only says whether the stack queued the
     * write; the stack can refuse it, for example while another GATT operation is still pending.
     */
    public boolean writeValue(byte[] buffer) {
        Log.d(TAG, "writeValue mBluetoothAdapter isEnable " + mBluetoothAdapter.isEnabled());
        if (mBluetoothAdapter.isEnabled()) {
            if (mGatt != null) {
                Log.d(TAG, "mGatt not null");
                BluetoothGattService service = mGatt.getService(mActiveServiceUUID);
                if (service != null) {
                    Log.d(TAG, "service not null");
                    BluetoothGattCharacteristic characteristic = service.getCharacteristic(BLEConstant.CREATIVE_WRITE_UUID);
                    if (characteristic != null) {
                        Log.d(TAG, "characteristic not null");
                        // The buffer is stored on the shared characteristic object, so it must not
                        // be changed before the write is sent.
                        characteristic.setValue(buffer);
                        printByte("writeValue dataToWrite ", buffer);
                        return mGatt.writeCharacteristic(characteristic);
                    }
                }

            }
        }
        return false;
    }


    /**
     * Same preconditions as writeValue. A true result only means the read was queued; the data
     * arrives through onCharacteristicRead, MSG_ON_CHAR_READ and onDataRead. The handler also
     * calls this when a notification starts with 5A 02 00.
     */
    public boolean readValue() {
        Log.d(TAG, "readValue");
        if (mBluetoothAdapter.isEnabled()) {
            if (mGatt != null) {
                BluetoothGattService gattService = mGatt.getService(mActiveServiceUUID);
                if (gattService != null) {
                    BluetoothGattCharacteristic characteristic = gattService.getCharacteristic(BLEConstant.CREATIVE_READ_UUID);
                    if (characteristic != null) {
                        return mGatt.readCharacteristic(characteristic);
                    }
                }
            }
        }
        return false;
    }

    /**
     * Returns true once the attempt is scheduled, not when connected; the result arrives through
     * onConnectionStateChange. A null device returns false. Any old connection is closed now and
     * again when the runnable runs, so two calls within the delay end with only the second
     * connection open.
     */
    public boolean connect(final BluetoothDevice device) {
        try {
            Log.d(TAG, "connect");

            if(device == null){
                return false;
            }

            if(mGatt != null) {
                Log.d(TAG, "disconnect previous");
                closeGatt();
            }

            Log.d(TAG, "connect address " + device.getAddress().toString());
            Log.d(TAG, "connect name " + device.getName());

            if(mHandler != null){
                // The connect runs 1000 ms later on the handler thread, after the earlier
                // connection has been closed.
                mHandler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        Log.d(TAG, "connect new");
                        closeGatt();
                        // From API 21 the four-argument connectGatt is called through reflection
                        // with TRANSPORT_LE and autoConnect false, so a direct connection is
                        // attempted once. Older versions use the three-argument form with
                        // autoConnect true, which waits for the device to appear.
                        if (Build.VERSION.SDK_INT >= 21) {
                            Method m = null;

                            // connectGatt with a transport argument, looked up by reflection
                            try {
                                m = device.getClass().getMethod("connectGatt", new Class[] { Context.class, boolean.class,BluetoothGattCallback.class, int.class });
                            } catch (NoSuchMethodException e) {
                                e.printStackTrace();
                            }

                            try {
                                // An exception from invoke is printed, and mGatt stays null
                                // because closeGatt cleared it above.
                                mGatt = (BluetoothGatt) m.invoke(device, mAppContext, false, mBLECentralGattCallBack, BluetoothDevice.TRANSPORT_LE);
                            } catch (IllegalAccessException e) {
                                e.printStackTrace();
                            } catch (IllegalArgumentException e) {
                                e.printStackTrace();
                            } catch (InvocationTargetException e) {
                                e.printStackTrace();
                            }
                        } else {
                            mGatt = device.connectGatt(mAppContext, true, mBLECentralGattCallBack);
                        }
                    }
                }, 1000);

            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /** Disconnects and closes the current connection, if any, and forgets it. */
    private void closeGatt() {
        if (mGatt != null) {
            mGatt.disconnect();
            mGatt.close();
            mGatt = null;
        }
    }

    public boolean disconnect() {
        try {
            Log.d(TAG, "disconnect");
            if(mGatt != null) {
                // Only disconnects; mGatt is kept and not closed, so the object stays until
                // closeGatt runs from connect or release, and readValue and writeValue still see a
                // non-null connection.
                mGatt.disconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public ArrayList<BLEItem> getBLEScanList(){
        // Returns the live list, not a copy; it is changed on the handler thread and is null after
        // release.
        return mArrayListBLEScanResult;
    }

    public ArrayList<BluetoothDevice> getBTDeviceScanList(){
        return mArrayListBTDeviceScanResult;
    }

    /**
     * Turns the default adapter off, then on again 500 ms later on the handler thread; the
     * receiver reports both state changes. It returns true unless something throws, including when
     * the adapter or manager is null and nothing is done.
     */
    public boolean resetBluetooth(){
        try {
            if (mBluetoothAdapter != null) {
                if(mBluetoothManager != null){
                    mBluetoothAdapter = mBluetoothManager.getAdapter();
                    BluetoothAdapter.getDefaultAdapter().disable();

                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Log.d(TAG, "bluetooth adapter try to enable");
                            BluetoothAdapter.getDefaultAdapter().enable();
                        }
                    }, 500);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }


    /**
     * Logs each byte as two uppercase hex digits and a space, for example {0x5A, 0x02} gives "5A
     * 02 ". A null array throws in the loop and the catch prints it, so nothing is logged.
     */
    private void printByte(String string, byte[] sData) {
        try {
            StringBuilder byteString = new StringBuilder();
            for (byte dt : sData) {
                byteString.append(String.format("%02X ", dt));
            }

            Log.d(TAG, (string + " Value" + " - " + byteString));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Most callbacks run on the handler thread. onBLEConnectionChanged comes straight from the
     * GATT callback, onError from the scan callback, onBluetoothStateChanged from the receiver,
     * and onBLEScanningStop runs on the caller's thread when release stops a scan.
     */
    public interface BluetoothLEListener {
        public abstract void onBLEScanResult(ArrayList<BLEItem> list, ArrayList<BluetoothDevice> btDeviceList);

        public abstract void onDataRead(byte[] buffer);

        public abstract void onBLEConnectionChanged(BluetoothDevice device, int connectionState);

        public abstract void onBLEScanningStart();

        public abstract void onBLEScanningStop();

        public abstract void onNotificationSubscribe(boolean result);

        public abstract void onMTUUpdated();

        public abstract void onError(int errorCode);

        public abstract void onBluetoothStateChanged(int state);

    }

    public void setBLEListener(final BluetoothLEListener listener) {
        // Replaces any earlier listener; passing null stops all events.
        mListener = listener;
    }


    /**
     * Every callback that needs work forwards its arguments to a handler* method with delay 0, so
     * the work is done on the handler thread.
     */
    class BLECentralGattCallBack extends BluetoothGattCallback {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {

            Log.d(TAG, "onConnectionStateChange status " + status + " newstate " + newState);

            // Only the connected state starts discovery. A disconnect is logged but does not clear
            // mGatt, and the listener hears every new state whatever the status.
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                Log.d(TAG, "onConnectionStateChange STATE_CONNECTED");
                handlerDiscoverServices(gatt, 0);

            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                Log.d(TAG, "onConnectionStateChange STATE_DISCONNECTED");

            } else if (newState == BluetoothProfile.STATE_CONNECTING) {
                Log.d(TAG, "onConnectionStateChange STATE_CONNECTING");
            }

            if (mListener != null)
                mListener.onBLEConnectionChanged(gatt.getDevice(), newState);
        }


        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            Log.d(TAG, "onCharacteristicChanged");
            handlerCharacteristicChanged(gatt, characteristic, 0);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            Log.d(TAG, "onServicesDiscovered");
            // A failed discovery is only logged: no message is queued, so no subscription happens
            // and the listener is not told.
            if (status != BluetoothGatt.GATT_SUCCESS) {
                Log.d(TAG, "onServicesDiscovered not GATT_SUCCESS");
                return;
            }
            handlerServicesDiscovered(gatt, status, 0);

        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            Log.d(TAG, "onDescriptorWrite");
            handlerDescriptorWrite(gatt, descriptor, status, 0);
        }


        @Override
        public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            super.onDescriptorRead(gatt, descriptor, status);
            // Logs the value on the callback thread before the read is queued for the handler.
            printByte("onDescriptorRead ", descriptor.getValue());
            handlerDescriptorRead(gatt, descriptor, status, 0);

        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicRead(gatt, characteristic, status);
            // Logs the value here, at callback time; the handler later reads it again from the
            // same characteristic object.
            printByte("onCharacteristicRead ", characteristic.getValue());
            handlerCharacteristicRead(gatt, characteristic, status, 0);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicWrite(gatt, characteristic, status);
            // Completion is queued only for logging in MSG_ON_CHAR_WRITE.
            handlerCharacteristicWrite(gatt, characteristic, status, 0);
        }

        @Override
        public void onReliableWriteCompleted(BluetoothGatt gatt, int status) {
            super.onReliableWriteCompleted(gatt, status);
            Log.d(TAG, "onReliableWriteCompleted status " + status);
        }


        @Override
        public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
            super.onReadRemoteRssi(gatt, rssi, status);
            Log.d(TAG, "onReadRemoteRssi");

        }

        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            super.onMtuChanged(gatt, mtu, status);
            Log.d(TAG, "onMtuChanged");
            // Only a successful change is reported, and the new mtu value is not passed on, so the
            // listener must remember what it asked for.
            if (status == BluetoothGatt.GATT_SUCCESS && mHandler != null) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mListener != null) {
                            mListener.onMTUUpdated();
                        }
                    }
                });
            }
        }
    }

    /**
     * Receives scan results. Single results go to the handler, batches are stored here, and
     * failures go to the listener.
     */
    private class BLEPeripheralScanner extends ScanCallback {
        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            Log.d(TAG, "onBatchScanResults");
            try {
                // An empty batch leaves the previous batch list as it was.
                if (!results.isEmpty()) {

                    if (mArrayListBLEBatchResult == null) {
                        mArrayListBLEBatchResult = new ArrayList<BLEItem>();
                    } else {
                        mArrayListBLEBatchResult.clear();
                    }

                    BluetoothDevice device;
                    for (ScanResult result : results) {
                        device = result.getDevice();
                        Log.d(TAG, "device uuid" + device.getUuids());
                        Log.d(TAG, "device type" + device.getType());
                        Log.d(TAG, "device name" + device.getName());
                        Log.d(TAG, "device address" + device.getAddress());
                        Log.d(TAG, "device bondState" + device.getBondState());

                        BLEItem item = new BLEItem();
                        item.type = device.getType();
                        item.name = device.getName();
                        item.address = device.getAddress();
                        item.bondState = device.getBondState();
                        mArrayListBLEBatchResult.add(item);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onScanFailed(int errorCode) {
            Log.d(TAG, "onScanFailed");

            // For a registration failure it turns the adapter off and on again, as resetBluetooth
            // does, and then reports the error; every other error code is only reported.
            if(errorCode == ScanCallback.SCAN_FAILED_APPLICATION_REGISTRATION_FAILED) {
                if (mBluetoothAdapter != null) {
                    if (mBluetoothManager != null) {
                        mBluetoothAdapter = mBluetoothManager.getAdapter();
                        BluetoothAdapter.getDefaultAdapter().disable();

                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Log.d(TAG, "bluetooth adapter try to enable");
                                BluetoothAdapter.getDefaultAdapter().enable();
                            }
                        }, 500);
                    }
                }
            }

            if (mListener != null) {
                mListener.onError(errorCode);
            }

        }

        @Override
        public void onScanResult(int callbackType, ScanResult scanResult) {

            Log.d(TAG, "onScanResult callbackType " + callbackType + " result " + scanResult.toString());
            // Each match is queued with delay 0. A result still pending when the next arrives is
            // replaced, as handlerGetAdvertiseData explains.
            handlerGetAdvertiseData(scanResult, 0);
        }
    }
}
