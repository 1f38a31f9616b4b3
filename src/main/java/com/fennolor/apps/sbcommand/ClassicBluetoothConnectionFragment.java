/*
 * Shows nearby classic Bluetooth speakers found by ClassicBluetoothManager, lets the user start an
 * A2DP connection by tapping one, and returns to the connection page once the device manager
 * reports a connected classic device. Discovery callbacks add rows to AdapterBluetoothDevices.
 * Each later state change finds its row by address through searchForDevice and rewrites
 * mDeviceState to one of the three DEVICE_ strings. A Handler runs the delayed work: starting
 * discovery after resume, a 20-second connect timeout and the delayed exit. Broadcasts registered
 * in onResume and dropped in onPause react to Bluetooth being switched on or off and to the
 * connected event.
 */
package com.fennolor.apps.sbcommand;

import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.fennolor.apps.sbcommand.Adapter.AdapterBluetoothDevices;
import com.fennolor.logic.sbxapplogic.BluetoothLE.BLEConnectionManager;
import com.fennolor.logic.sbxapplogic.BluetoothUtils;
import com.fennolor.logic.sbxapplogic.ClassicBluetoothManager;
import com.fennolor.logic.sbxapplogic.DeviceUtils;
import com.fennolor.logic.sbxapplogic.SbxConnectionManager;
import com.fennolor.logic.sbxapplogic.SbxDevice;
import com.fennolor.logic.sbxapplogic.SbxDeviceManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts both as the manager's listener for discovery and connection events and as the adapter's
 * listener for row taps and overflow menu clicks.
 */
public class ClassicBluetoothConnectionFragment extends Fragment implements ClassicBluetoothManager.BluetoothDeviceListener, AdapterBluetoothDevices.OnClassicDeviceClickListener {
    private static final String TAG = "SBCommand.ClassicBluetoothConnectionFragment";
    private SbxDeviceManager mDeviceManager = null;
    private SbxDevice mDevice = null;
    /**
     * The three values stored in a row's mDeviceState; each callback below picks one and then
     * notifies the adapter of that row's position.
     */
    public static final String DEVICE_NOT_CONNECTED = "classic_device_none";
    public static final String DEVICE_CONNECTED = "classic_device_bonded";
    public static final String DEVICE_IS_CONNECTING = "classic_device_bonding";
    private BluetoothDevice mBluetoothDevice;
    AdapterBluetoothDevices adapterBluetoothDevices;
    private RecyclerView recycler_btDevices;
    private SbxConnectionManager mConnectionManager;
    private AlertDialog mAlertDetails;
    private boolean mIsBroadcastListenerRegistered = false;
    private View mBottomBar2View = null;

    private ClassicBluetoothManager classicBluetoothManager;
    private BLEConnectionManager bleConnectionManager;
    /**
     * Message codes for mHandler; they must stay distinct because the handler switches on msg.what
     * and removeMessages cancels by code.
     */
    public static final int CLOSE_ADD_CLASSIC_DEVICE_FRAGMENT = 5;
    public static final int MSG_START_BLUETOOTH_DISCOVERY = 4;
    /**
     * Only a message code; the timeout length itself is the 20 * 1000 ms delay posted in
     * onClassicDeviceClick.
     */
    private static final int MSG_CONNECTING_TIME_OUT = 1000;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mDeviceManager = AppServices.getInstance().getDeviceManager();
        mDevice = mDeviceManager.getDevice();
        classicBluetoothManager = ClassicBluetoothManager.getInstance(getContext());
        classicBluetoothManager.init(this);
        showPairingHeadsetPopup();
        mBottomBar2View = getView().findViewById(R.id.bottombar2);
        if (mBottomBar2View != null) {
            mBottomBar2View.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Intent i = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
                        startActivity(i);
                    } catch (ActivityNotFoundException ex) {
                        ex.printStackTrace();
                    }
                }
            });
        }
    }

    // show a popup of pairing steps to inform the user.
    private void showPairingHeadsetPopup() {
        final Dialog dialog = new Dialog(getActivity(), R.style.CustomAlertDialog);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Set back key and touch screen on inactive areas disabled
        dialog.setCancelable(false);

        dialog.setContentView(R.layout.dialog_connect_headset);

        TextView line1 = (TextView) dialog.findViewById(R.id.row1_text);
        if (line1 != null) {
            // The first instruction line inserts the Bluetooth button's text as the format
            // argument of its string.
            line1.setText(getString(R.string.addbluetooth_text1, getString(R.string.bluetooth_btn)));
        }

        // Because the dialog cannot be cancelled by back or by touching outside, this Continue
        // text is the only way to close it.
        TextView txtContinue = (TextView) dialog.findViewById(R.id.txt_continue);
        txtContinue.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * The flag stops repeated onResume calls from registering again; onReceive acts only on
     * ACTION_STATE_CHANGED and OnDeviceConnected, so the refresh, disconnect and state-change
     * actions of the second filter arrive without effect.
     */
    private void registerMainIntentReceiver() {
        if (!mIsBroadcastListenerRegistered) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
            // OnDeviceConnected is in this filter only, so it reaches mBroadcastListener once.
            intentFilter.addAction("com.fennolor.logic.sbxapplogic.action.OnDeviceConnected"); // listen to connection for exit self
            getActivity().registerReceiver(mBroadcastListener, intentFilter);

            intentFilter = new IntentFilter();
            intentFilter.addAction("com.fennolor.logic.sbxapplogic.action.REFRESH_DEVICELIST");
            intentFilter.addAction("com.fennolor.logic.sbxapplogic.action.REFRESH_DEVICE");
            intentFilter.addAction("com.fennolor.logic.sbxapplogic.action.OnDeviceDisconnected");
            intentFilter.addAction("com.fennolor.logic.sbxapplogic.action.OnConnectionStateChanged");
            getActivity().registerReceiver(mBroadcastListener, intentFilter);

            mIsBroadcastListenerRegistered = true;
        }
    }

    // if a classic device is connected, mark it as connected in the list and go back to the connection page.
    private void refreshDeviceList() {
        // TYPE 2 is the value onClassicDeviceDiscovered gives classic rows, so only a classic
        // current device counts; if it is connected but has no row, the exit is still scheduled.
        if (mDeviceManager.getDevice() != null && mDeviceManager.getDevice().TYPE == 2) {
            if (mDeviceManager.isDeviceConnected()) {
                int newPosition = searchForDevice(mDeviceManager.getDevice().BLUETOOTHDEVICE);
                if (newPosition >= 0) {
                    SbxConnectionManager.Device upDateableDevice = adapterBluetoothDevices.getList().get(newPosition);
                    upDateableDevice.mDeviceState = DEVICE_CONNECTED;
                    adapterBluetoothDevices.notifyItemChanged(newPosition, upDateableDevice);
                }
                // The exit fires 2000 ms later so the connected row can be seen; the handler then
                // leaves only if the connection manager does not report a new device.
                mHandler.sendEmptyMessageDelayed(CLOSE_ADD_CLASSIC_DEVICE_FRAGMENT, 2 * 1000);
            }
        }
    }

    /**
     * Shows the bottom bar only while Bluetooth is off; called on resume and on each adapter state
     * change.
     */
    private void updateBottomBar() {
        if (!BluetoothUtils.isBluetoothEnabled()) {
            if (mBottomBar2View != null) {
                mBottomBar2View.setVisibility(View.VISIBLE);
            }
        } else {
            if (mBottomBar2View != null) {
                mBottomBar2View.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Managers are fetched again on every resume, and mConnectionManager and
        // bleConnectionManager are set only here, so the click and close paths rely on onResume
        // having run.
        mDeviceManager = AppServices.getInstance().getDeviceManager();
        mDevice = mDeviceManager.getDevice();
        mConnectionManager = SbxConnectionManager.getInstance(getContext());
        classicBluetoothManager = ClassicBluetoothManager.getInstance(getContext());
        classicBluetoothManager.init(this);
        bleConnectionManager = BLEConnectionManager.getInstance(getContext());

        registerMainIntentReceiver();
        updateBottomBar();
        // start discovery for classic devices.
        if (mHandler != null) {
            // Removing first keeps a single pending discovery start; the 200 ms delayed message
            // runs on the handler, which skips the scan if Bluetooth is off.
            mHandler.removeMessages(MSG_START_BLUETOOTH_DISCOVERY);
            mHandler.sendEmptyMessageDelayed(MSG_START_BLUETOOTH_DISCOVERY, 200);
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing drops the broadcasts, cancels a pending discovery start and stops a running
        // scan; pending timeout or exit messages are left queued.
        unregisterMainIntentReceiver();
        if (mHandler != null) {
            mHandler.removeMessages(MSG_START_BLUETOOTH_DISCOVERY);
        }
        classicBluetoothManager.stopScanningClassicBluetoothDevices();
    }

    private void unregisterMainIntentReceiver() {
        if (mIsBroadcastListenerRegistered) {
            getActivity().unregisterReceiver(mBroadcastListener);
        }

        // The flag is cleared even when nothing was registered, so the next onResume registers
        // afresh.
        mIsBroadcastListenerRegistered = false;
    }

    private BroadcastReceiver mBroadcastListener = new BroadcastReceiver() {

        @Override
        public void onReceive(final Context context, final Intent intent) {
            final String action = intent.getAction();
            if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                Log.d(TAG, "[BroadcastListener] BluetoothAdapter.ACTION_STATE_CHANGED");
                updateBottomBar();
                // A missing extra gives -1, which, like STATE_TURNING_ON, STATE_TURNING_OFF and
                // STATE_OFF, takes the else branch and stops scanning; only STATE_ON starts it.
                final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);

                if (state == BluetoothAdapter.STATE_ON)
                    try {
                        classicBluetoothManager.startScanningClassicBluetoothDevices();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                else {
                    try {
                        classicBluetoothManager.stopScanningClassicBluetoothDevices();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (action.equals("com.fennolor.logic.sbxapplogic.action.OnDeviceConnected")) {
                Log.d(TAG, "[mBroadcastListener] recv ACTION_ON_DEVICE_CONNECTED.");
                // Clearing the connecting device lets a new row tap through and makes a later
                // timeout message do nothing; the pending timeout is removed before
                // refreshDeviceList decides whether to leave the page.
                mConnectingDevice = null;
                if (mHandler != null) {
                    mHandler.removeMessages(MSG_CONNECTING_TIME_OUT);
                }
                if (mHandler != null) {
                    refreshDeviceList();
                }
                mHandler.removeMessages(MSG_CONNECTING_TIME_OUT);
            }
        }
    };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The adapter starts empty and is filled only through onClassicDeviceDiscovered; the
        // RecyclerView must be found in initViews before the adapter is attached to it.
        View v_root = inflater.inflate(R.layout.fragment_classic_bluetooth_connection, container, false);
        initViews(v_root);
        adapterBluetoothDevices = new AdapterBluetoothDevices(new ArrayList<>(), this);
        recycler_btDevices.setAdapter(adapterBluetoothDevices);
        recycler_btDevices.setLayoutManager(new LinearLayoutManager(getActivity()));
        return v_root;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void initViews(View v_root) {
        recycler_btDevices = (RecyclerView) v_root.findViewById(R.id.recycler_btDevices);
    }


    @Override
    public void onClassicDeviceDiscovered(BluetoothDevice device) {
        // name null crash check
        if (device.getName() != null && device.getAddress() != null && DeviceUtils.isMEGATRONBT(device.getName()) && !device.getName().toUpperCase().contains("BLE")) {
            // Accepted devices have a non-null name and address, pass the DeviceUtils name check
            // and have no BLE in the upper-cased name, so a name containing "ble" is skipped; rows
            // get TYPE 2 and start as not connected.
            SbxConnectionManager.Device myDevice = new SbxConnectionManager.Device();
            myDevice.ADDRESS = device.getAddress();
            myDevice.FRIENDLY_NAME = BluetoothUtils.getBluetoothFriendlyName(device);
            myDevice.BLUETOOTHDEVICE = device;
            myDevice.mIsAvailable = true;
            myDevice.NAME = BluetoothUtils.getBluetoothFriendlyName(device);
            myDevice.TYPE = 2;
            myDevice.mDeviceState = DEVICE_NOT_CONNECTED;
            // Only the remembered list from PreferencesUtils is checked here, not the rows already
            // in the adapter.
            if (!isDevicePreviouslyAdded(myDevice))
                adapterBluetoothDevices.addItem(myDevice);
        }
    }

    /**
     * Method to check whether the device has been already added once and is in the remebered list or not
     *
     * @param device classic device
     * @return true or false based on whether it is present in the remebered device list.
     */
    private boolean isDevicePreviouslyAdded(SbxConnectionManager.Device device) {
        // Compares addresses exactly, unlike searchForDevice, which ignores case; an empty
        // remembered list gives false.
        ArrayList<SbxConnectionManager.Device> rememberedDevices = com.fennolor.logic.sbxapplogic.PreferencesUtils.getRememberedDeviceList(getContext());
        boolean isPreviouslyConnected = false;
        for (int counter = 0; counter < rememberedDevices.size(); counter++) {
            if (device.ADDRESS.equals(rememberedDevices.get(counter).ADDRESS)) {
                isPreviouslyConnected = true;
                break;
            }
        }
        return isPreviouslyConnected;
    }

    /**
     * Row index last found by onDeviceConnectedToProfile; the other callbacks use their own local
     * position.
     */
    int position;

    @Override
    public void onDeviceConnectedToProfile(BluetoothDevice device) {
        position = searchForDevice(device);
        SbxConnectionManager.Device deviceToRefresh;

        if (position >= 0) {
            deviceToRefresh = adapterBluetoothDevices.getList().get(position);
            deviceToRefresh.mDeviceState = DEVICE_IS_CONNECTING;
            adapterBluetoothDevices.notifyItemChanged(position, deviceToRefresh);
        }
        mDeviceManager.fireRefreshDevice(3 * 1000);
    }

    @Override
    public void onDeviceDisconnected(BluetoothDevice device) {
        int position = searchForDevice(device);
        if (position < 0) {
            return;
        }
        SbxConnectionManager.Device deviceToRefresh = adapterBluetoothDevices.getList().get(position);
        deviceToRefresh.mDeviceState = DEVICE_NOT_CONNECTED;
        adapterBluetoothDevices.notifyItemChanged(position, deviceToRefresh);
    }

    /**
     * The device the user tapped and is waiting on; while it is set, further taps are ignored. It
     * is cleared by the OnDeviceConnected broadcast, or by the timeout message when its row is
     * found.
     */
    private BluetoothDevice mConnectingDevice;

    @Override
    public void onDeviceConnecting(BluetoothDevice device) {
        int position = searchForDevice(device);
        if (position < 0) {
            return;
        }
        SbxConnectionManager.Device deviceToRefresh = adapterBluetoothDevices.getList().get(position);
        deviceToRefresh.mDeviceState = DEVICE_IS_CONNECTING;
        adapterBluetoothDevices.notifyItemChanged(position, deviceToRefresh);

    }

    @Override
    public void onClassicDeviceClick(BluetoothDevice device, int position) {
        //to avoid double pairing issue
        if (mConnectingDevice != null) {
            return;
        }
        SbxConnectionManager.Device deviceToRefresh = adapterBluetoothDevices.getList().get(position);

        deviceToRefresh.mDeviceState = DEVICE_IS_CONNECTING;
        // update the list to show dialog icon
        adapterBluetoothDevices.notifyItemChanged(position, deviceToRefresh);

        if (mConnectionManager.isConnectedA2dpDevice(deviceToRefresh.BLUETOOTHDEVICE)) {
            mDeviceManager.setDevice(null, true);
        } else {
            mConnectionManager.connectA2dp(deviceToRefresh.BLUETOOTHDEVICE);
            mDeviceManager.setDevice(null, false);
        }
        mConnectingDevice = device;
        mHandler.sendEmptyMessageDelayed(MSG_CONNECTING_TIME_OUT, 20 * 1000);
    }

    @Override
    public void onOverFlowMenuClick(BluetoothDevice bluetoothDevice, int adapterPosition, View view) {
        PopupMenu popup = new PopupMenu(getActivity(), view);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.connection_overflow_menu, popup.getMenu());
        MenuItem disconnect = popup.getMenu().findItem(R.id.disconnect);
        MenuItem forget = popup.getMenu().findItem(R.id.forget);
        MenuItem calibration = popup.getMenu().findItem(R.id.calibrate);
        MenuItem addSubwoofer = popup.getMenu().findItem(R.id.add_subwoofer);
        MenuItem details = popup.getMenu().findItem(R.id.details);
        disconnect.setVisible(false);
        forget.setVisible(false);
        calibration.setVisible(false);
        addSubwoofer.setVisible(false);
        popup.show();

        details.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                // The details dialog always gets false for the connection flag, so it shows the
                // disconnected text, and the device address is passed as the value named
                // deviceUUID.
                String deviceName = bluetoothDevice.getName();
                boolean isConnected = false;
                String deviceUUID = bluetoothDevice.getAddress();
                popDialogBox(deviceName, isConnected, deviceUUID);

                return true;
            }
        });
    }

    /**
     * Builds a details dialog whose status line follows isConnected and whose address line shows
     * deviceUUID; any exception while inflating or showing is caught and printed.
     */
    private void popDialogBox(String deviceName, boolean isConnected, String deviceUUID) {
        try {
            View popupWindowView = View.inflate(getActivity(), R.layout.details_dialog, null);
            TextView deviceConnectionStatus = (TextView) popupWindowView.findViewById(R.id.details_status_value);
            TextView mCurrentDeviceNameTextView = (TextView) popupWindowView.findViewById(R.id.details_address_value);
            if (isConnected)
                deviceConnectionStatus.setText(getString(R.string.connected));
            else
                deviceConnectionStatus.setText(getString(R.string.disconnected));
            mCurrentDeviceNameTextView.setText(deviceUUID);

            AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());
            builder1.setTitle(deviceName);
            builder1.setCancelable(true);
            builder1.setView(popupWindowView);
            builder1.setPositiveButton(getResources().getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            });
            mAlertDetails = builder1.create();
            mAlertDetails.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Bound to the looper of the thread that creates the fragment, so its cases run there one at a
     * time in posting order and can update the adapter directly.
     */
    Handler mHandler = new Handler() {

        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CLOSE_ADD_CLASSIC_DEVICE_FRAGMENT:
                    try {
                        // A true isNewDevice keeps the user on this page after connecting; a null
                        // manager, possible before the first onResume, also suppresses the exit.
                        if (mConnectionManager != null && !mConnectionManager.isNewDevice()) {
                            MainActivity.goBackConnectionPage(getActivity());
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
                case MSG_START_BLUETOOTH_DISCOVERY:
                    try {
                        if (BluetoothUtils.isBluetoothEnabled()) {
                            classicBluetoothManager.startScanningClassicBluetoothDevices();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
                case MSG_CONNECTING_TIME_OUT:
                    // The row reverts to not connected only if the device still has a row;
                    // otherwise mConnectingDevice stays set and later taps remain ignored.
                    if (mConnectingDevice != null) {
                        int position = searchForDevice(mConnectingDevice);
                        if (position >= 0) {
                            SbxConnectionManager.Device disconnectedDevice = adapterBluetoothDevices.getList().get(position);
                            disconnectedDevice.mDeviceState = DEVICE_NOT_CONNECTED;
                            mConnectingDevice = null;
                            adapterBluetoothDevices.notifyItemChanged(position, disconnectedDevice);
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Linear scan returning the index of the first row whose address matches ignoring case, for
     * example "aa:bb" matches "AA:BB", or -1 when none matches or the list is empty.
     */
    private int searchForDevice(BluetoothDevice dev) {
        List<SbxConnectionManager.Device> list = adapterBluetoothDevices.getList();
        for (int counter = 0; counter < list.size(); counter++) {
            if (dev.getAddress().equalsIgnoreCase(list.get(counter).ADDRESS)) {
                return counter;
            }
        }
        return -1;
    }
}
