/*
 * Shows two lists of BLE speakers: devices the connection manager remembers, and devices found by
 * a live scan. Scan results arrive as broadcasts and go through mHandler, which filters them, adds
 * them to availableDeviceList and sorts by signal strength. A tap calls connect(), which hands an
 * SbxDevice to the device manager after a 1 s delay and arms a 30 s timeout. Later broadcasts
 * either move the connected device into the remembered list or, when another device of the same
 * family is listed, start a 60 s connection-mode poll behind a pairing dialog. mConnectingDevice
 * is the shared marker of the row being connected, and the receiver is registered only between
 * onResume and onPause.
 */
package com.fennolor.apps.sbcommand;

import android.Manifest;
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
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.PermissionChecker;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.fennolor.apps.sbcommand.Adapter.AdapterBLEDevices;
import com.fennolor.apps.sbcommand.Adapter.AdapterRememberedDevices;
import com.fennolor.lib.utility.CtUtilityLogger;
import com.fennolor.logic.sbxapplogic.BluetoothLE.BLEConnectionManager;
import com.fennolor.logic.sbxapplogic.BluetoothLE.BLEUtils;
import com.fennolor.logic.sbxapplogic.BluetoothUtils;
import com.fennolor.logic.sbxapplogic.DeviceUtils;
import com.fennolor.logic.sbxapplogic.SbxConnectionManager;
import com.fennolor.logic.sbxapplogic.SbxDevice;
import com.fennolor.logic.sbxapplogic.SbxDeviceManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Both adapters call back into this fragment for row taps, play buttons and overflow menus, so all
 * list actions end up in connect(), removeDevice() or the temporary GATT check.
 */
public class ConnectionFragment2 extends Fragment implements AdapterBLEDevices.BLEDeviceCallback, AdapterRememberedDevices.RemeberedDeviceCallback {

    private static final String TAG = "SBCommand.BLEConnectionFragment";

    /**
     * Sent with a 30 s delay once a connection starts. The connected, connection-mode,
     * GATT-disconnected and state-changed broadcasts remove it; if it fires, the connecting row is
     * reverted.
     */
    private static final int MSG_CONNECTING_TIME_OUT = 1000;
    /**
     * The message object is an Object[] holding the BluetoothDevice and its boxed rssi, unpacked
     * in handleMessage.
     */
    private static final int MSG_BLE_DEVICE = 1111;
    private static final int CLOSE_BLE_FRAGMENT = 5;

    /**
     * These strings are stored in Device.mDeviceState, compared with equals(), and used as case
     * labels in showOverFlowMenu, so they must stay compile-time constants.
     */
    public static final String DISCONNECTED = "ble_state_disconnected";
    public static final String CONNECTED = "ble_state_connected";
    public static final String CONNECTING = "ble_state_connecting";


    private View mBottomBar2View;

    private FragmentCompleteListener mListener;

    AdapterBLEDevices adapterBLEDevices;
    AdapterRememberedDevices adapterRememberedDevices;


    RecyclerView recycler_remembered_btDevices;
    RecyclerView recycler_btDevices;
    /**
     * Both lists are created in onCreate and handed by reference to the adapters in onCreateView.
     * They are always mutated in place and followed by notifyDataSetChanged, never replaced.
     */
    ArrayList<SbxConnectionManager.Device> rememberedList;
    ArrayList<SbxConnectionManager.Device> availableDeviceList;
    BLEConnectionManager bleConnectionManager;
    private SbxDeviceManager mDeviceManager;
    private SbxDevice mDevice;
    private SbxConnectionManager mConnectionManager;
    SwipeRefreshLayout pullToRefresh;
    LinearLayout linear_connected_devices;
    /**
     * The row currently shown as CONNECTING or CONNECTED. It is usually the element held by one of
     * the two lists, so changing its mDeviceState changes what the adapter draws.
     */
    private SbxConnectionManager.Device mConnectingDevice;

    int position;
    /**
     * Keeps register and unregister paired, because unregisterReceiver throws
     * IllegalArgumentException for a receiver that is not registered.
     */
    private boolean mIsBroadcastListenerRegistered = false;

    /**
     * Non-null only while a connection-mode poll is running. startCheckingStatus relies on this to
     * avoid starting a second timer.
     */
    CountDownTimer waitTimer;
    Dialog pairingDialog;

    AlertDialog alertDialogLocationPermission = null;


    private AlertDialog mAlertDetails;
    /**
     * When true, onPause closes the GATT link opened by a play or identify check.
     */
    private boolean isBlePlayButtonClicked = false;

    AlertDialog.Builder alertDialogProgressBuilder;
    AlertDialog alertDialogProgress;

    //broadcast Listener
    private BroadcastReceiver mBroadcastListener = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();

            // Intents without an action cannot be routed by the switch, so they are logged and
            // dropped.
            if (action == null || action.isEmpty()) {
                CtUtilityLogger.w(TAG, "WARNING! [mBroadcastListener] recv Invalid action...");
                return;
            }

            switch (action) {
                // Every adapter state change refreshes the bottom bar. Only STATE_ON restarts
                // scanning. Any other state, including the -1 default for a missing extra, drops
                // the current connection and empties the available list.
                case BluetoothAdapter.ACTION_STATE_CHANGED: {
                    CtUtilityLogger.d(TAG, "[mBroadcastListener] recv BluetoothAdapter.ACTION_STATE_CHANGED");

                    updateBottomBar();
                    int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
                    if (state == BluetoothAdapter.STATE_ON) {
                        // Scan or list failures are only printed, so a bad state does not crash
                        // the receiver.
                        try {
                            bleConnectionManager.startScanningBLEDevices();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            if (mDeviceManager.isDeviceConnected()) {
                                disconnectDevice();
                            }
                            availableDeviceList.clear();
                            adapterBLEDevices.notifyDataSetChanged();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
                case "com.fennolor.logic.sbxapplogic.action.OnDeviceConnected": {
                    CtUtilityLogger.d(TAG, "[mBroadcastListener] recv ACTION_ON_DEVICE_CONNECTED.");
                    // Re-read here because the device manager may now hold a different device than
                    // the one cached earlier.
                    mDevice = mDeviceManager.getDevice();

                    if (mHandler == null || mDevice == null) {
                        return;
                    }
                    // An already remembered device needs no pairing step; only its row state is
                    // redrawn.
                    if (isRememberedDevice(mDevice.ADDRESS)) {
                        //already in remembered list
                        refreshRememberedList();

                    } else if ((DeviceUtils.isAccentBLE(mDevice.NAME) && accentCount() > 1) || (DeviceUtils.isAurisBLE(mDevice.NAME) && aurisCount() > 1)) {
                        // The counts include the connecting device while it is still in the
                        // available list. With two isAccentBLE devices listed, accentCount()
                        // returns 2 and the user must confirm on the speaker. The commit then
                        // waits for ACTION_ON_CONNECTION_MODE_CALLBACK.
                        queryForConnectionMode();

                    } else {
                        // The commit order matters: polling stops first, removeFromAvailableList
                        // uses mConnectingDevice, and the pending timeout is removed last so it
                        // cannot drop the new connection.
                        stopCheckingStatus();

                        //newly connected device, check if the device is new first before adding
                        MainActivity mainActivity = ((MainActivity) getActivity());
                        // The host must be a MainActivity; any other host makes this cast throw.
                        mainActivity.checkIsNewDevice();
                        addToRememberedList();
                        removeFromAvailableList();
                        mHandler.removeMessages(MSG_CONNECTING_TIME_OUT);
                    }
                    break;
                }
                case "com.fennolor.logic.sbxapplogic.action.OnDeviceDisconnected": {
                    CtUtilityLogger.d(TAG, "[mBroadcastListener] recv ACTION_ON_DEVICE_DISCONNECTED.");
                    // Only the row state changes here. Both lists keep their entries.
                    if (mConnectingDevice != null) {
                        mConnectingDevice.mDeviceState = DISCONNECTED;
                        notifyAdapters();
                    }
                    break;
                }
                case "com.fennolor.logic.sbxapplogic.action.REFRESH_DEVICE": {
                    // refreshList chooses which list to redraw from the manager's current device
                    // state.
                    refreshList();
                    break;
                }
                case "com.fennolor.logic.action.ACTION_ON_CONNECTION_MODE_CALLBACK": {
                    // Callbacks arriving while mDevice.CONNECTION_MODE is false are ignored, so
                    // the timer keeps polling until the device reports the mode or 60 s pass.
                    if (mHandler != null && mDevice != null && mDevice.CONNECTION_MODE) {

                        stopCheckingStatus();
                        MainActivity mainActivity = ((MainActivity) getActivity());
                        mainActivity.checkIsNewDevice();
                        addToRememberedList();
                        removeFromAvailableList();
                        mHandler.removeMessages(MSG_CONNECTING_TIME_OUT);
                        // The dialog is dismissed directly, because dismissPairingDialog keeps it
                        // open while CONNECTION_MODE is true.
                        if (pairingDialog != null && pairingDialog.isShowing()) {
                            pairingDialog.dismiss();
                        }
                    }
                    break;
                }


                case "com.fennolor.logic.action.ACTION_ON_GATT_DISCONNECTED": {
                    CtUtilityLogger.d(TAG, "[mBroadcastListener] recv ACTION_ON_DEVICE_DISCONNECTED.");
                    if (mHandler != null) {
                        // A lost GATT link ends any pending connect attempt, so its timeout is no
                        // longer needed.
                        mHandler.removeMessages(MSG_CONNECTING_TIME_OUT);
                    }
                    if (mHandler != null && adapterBLEDevices != null) {
                        // Empties the adapter's list and scans again, so rows are rebuilt from
                        // fresh results.
                        adapterBLEDevices.getList().clear();
                        bleConnectionManager.startScanningBLEDevices();
                    }
                    break;
                }
                case "com.fennolor.logic.action.ACTION_ON_BLE_DEVICE_FOUND": {
                    // The rssi defaults to 0 when the extra is missing. Work is handed to mHandler
                    // so that list changes happen in handleMessage.
                    BluetoothDevice bleDevice = intent.getParcelableExtra("SEARCHED_DEVICE");
                    int rssi = intent.getIntExtra("RSSI", 0);
                    Object[] finderobj = {bleDevice, rssi};
                    Message msg = mHandler.obtainMessage(MSG_BLE_DEVICE, finderobj);
                    mHandler.sendMessage(msg);

                    break;
                }
                case "com.fennolor.logic.sbxapplogic.action.OnConnectionStateChanged": {
                    // Redraws rows for the new state and cancels the timeout, because the manager
                    // has reported progress.
                    refreshList();
                    if (mHandler != null) {
                        mHandler.removeMessages(MSG_CONNECTING_TIME_OUT);
                    }
                    break;
                }

                default:
                    break;
            }
        }
    };


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            mListener = (FragmentCompleteListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement OnCompleteListener");
        }
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Runs after onCreateView, so the adapters and views exist. It re-reads the managers,
        // restarts scanning from an empty list, schedules the location check, and wires the bottom
        // bar to open system Bluetooth settings.
        super.onActivityCreated(savedInstanceState);

        mListener.onFragmentLoadingComplete();

        mDeviceManager = AppServices.getInstance().getDeviceManager();
        mDevice = mDeviceManager.getDevice();

        mConnectionManager = SbxConnectionManager.getInstance(getContext());
        bleConnectionManager = BLEConnectionManager.getInstance(getContext());


        if (adapterBLEDevices != null) {
            adapterBLEDevices.getList().clear();
        }
        bleConnectionManager.startScanningBLEDevices();

        //delay 2 sec before checking location permission
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                checkForLocationPermission();
            }
        }, 2*1000);


        mBottomBar2View = getView().findViewById(R.id.bottombar2);
        // The layout may not contain bottombar2, in which case no click handler is set and
        // updateBottomBar skips it.
        if (mBottomBar2View != null) {
            mBottomBar2View.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //open Bluetooth settings
                    try {
                        Intent intent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
                        startActivity(intent);

                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }
    /**
     * Works in two stages. Without coarse location permission, a non-cancelable explanation dialog
     * is shown whose OK button requests the permissions. With permission held and an empty scan
     * result, the GPS provider is checked and, if it is off, the user is offered the location
     * settings screen.
     */
    private void checkForLocationPermission() {

        // Called from a delayed runnable, which can run after the fragment has been detached.
        if(getActivity()==null){
            //activity is not created yet
            return;
        }

        int coarsePermission = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION);
        if (coarsePermission != PackageManager.PERMISSION_GRANTED) {
            //lazy initialize AlertDialog
            if (alertDialogLocationPermission == null) {
                // Built once and kept, so repeated checks reuse the same dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.DialogTheme);
                builder.setTitle(getString(R.string.location_access, getString(R.string.app_name)));
                builder.setCancelable(false);
                builder.setMessage(R.string.location_permission_needed);
                builder.setPositiveButton(getResources().getString(android.R.string.ok),
                        (dialog, which) -> {
                            dialog.dismiss();
                            requestRuntimePermissions();
                        });
                alertDialogLocationPermission = builder.create();
            }
            // Prevents stacking a second copy when the check runs again, for example from
            // pull-to-refresh.
            if(alertDialogLocationPermission!=null && !alertDialogLocationPermission.isShowing()) {
                alertDialogLocationPermission.show();
            }
        } else if(availableDeviceList.size()==0){
            //only popup if there is no available device
            boolean gps_enabled = false;
            LocationManager lm = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);

            // Any error from the provider check leaves gps_enabled false, so the settings prompt
            // is shown.
            try{
                gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
            }catch(Exception ex){

            }

            if(!gps_enabled){
                // Unlike the permission dialog, this one is built fresh on each call.
                new AlertDialog.Builder(getActivity(),R.style.DialogTheme)
                        .setTitle(getString(R.string.location_access, getString(R.string.app_name)))
                        .setMessage(R.string.location_enabled_needed)
                        .setPositiveButton(R.string.open_location_settings, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                getActivity().startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                            }
                        }).setNegativeButton(android.R.string.cancel, null).show();
            }
        }
    }
    /**
     * Asks for both fine and coarse location at once if either is missing. Below Android M it does
     * nothing, because install-time grants apply.
     */
    private void requestRuntimePermissions() {
        String[] permission_list = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

        try {
            // Must match the case in onRequestPermissionsResult.
            final int MY_PERMISSION_REQUEST_CODE = 1111;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                boolean permission_needed = false;

                // Stops at the first missing permission, since one missing permission is enough to
                // request the whole list.
                for (String permission : permission_list) {

                    boolean isPermissionGranted = isPermissionGranted(permission);
                    if (!isPermissionGranted) {
                        permission_needed = true;
                        break;
                    }
                }

                if (permission_needed) {
                    ActivityCompat.requestPermissions(getActivity(), permission_list, MY_PERMISSION_REQUEST_CODE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns true below Android M, and also when the lookup throws. For apps targeting M or later
     * it uses ContextCompat; otherwise it uses PermissionChecker, which also covers app-op
     * denials.
     */
    private boolean isPermissionGranted(String permString) //permString - androidManifest.xml permission String
    {
        boolean isPermitted;

        try {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                // Reads this app's targetSdkVersion from its own package info to choose the check.
                if (getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).applicationInfo.targetSdkVersion >= Build.VERSION_CODES.M) {
                    // targetSdkVersion >= Android M, we can
                    // use Context#checkSelfPermission
                    isPermitted = (ContextCompat.checkSelfPermission(getActivity(), permString) == PackageManager.PERMISSION_GRANTED);

                } else {
                    // targetSdkVersion < Android M, we have to use PermissionChecker
                    isPermitted = (PermissionChecker.checkSelfPermission(getActivity(), permString) == PermissionChecker.PERMISSION_GRANTED);
                }

            } else {
                isPermitted = true; //Build version is below SDK MARSHMALLOW(23)
            }

        } catch (Exception e) {
            e.printStackTrace();
            //failed at checking permission string
            isPermitted = true; //if something goes wrong, grant by default
        }

        return isPermitted;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {

        switch (requestCode) {
            case 1111: {
                boolean isPermitted = false;
                // An interrupted request yields empty arrays, so the loop body does not run.
                for (int i = 0; i < grantResults.length; i++) {
                    String permission = permissions[i];

                    //if either permission is granted
                    Log.d(TAG, "[onRequestPermissionsResult] isPermitted " + (grantResults[i] == PackageManager.PERMISSION_GRANTED));
                    Log.d(TAG, "[onRequestPermissionsResult] grantResults " + grantResults[i]);

                    if (permission.equalsIgnoreCase(Manifest.permission.ACCESS_COARSE_LOCATION) || permission.equalsIgnoreCase(Manifest.permission.ACCESS_FINE_LOCATION)) {
                        if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                            isPermitted = true;
                        }
                    }
                }

                break;
            }

            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        registerMainIntentReceiver();
        refreshRememberedList();
        updateBottomBar();


        mDeviceManager = AppServices.getInstance().getDeviceManager();
        mDevice = mDeviceManager.getDevice();
        mConnectionManager = SbxConnectionManager.getInstance(getContext());

        bleConnectionManager = BLEConnectionManager.getInstance(getContext());


        if (adapterBLEDevices != null) {
            adapterBLEDevices.getList().clear();
        }
        bleConnectionManager.startScanningBLEDevices();
    }

    /**
     * Rebuilds the remembered rows from the connection manager. It first makes sure a live
     * connection is stored, hides the header when nothing is remembered, then marks row states.
     * For example, if mDevice matches entry i and getDeviceState() is 11, that entry becomes
     * CONNECTED and mConnectingDevice. If it is 12 the entry becomes CONNECTING; otherwise it
     * becomes DISCONNECTED.
     */
    private void refreshRememberedList() {
        checkIfDeviceConnected();

        // Clearing and refilling keeps the same list object the adapter holds.
        rememberedList.clear();
        rememberedList.addAll(mConnectionManager.getRememberedDeviceList());
        if (rememberedList.size() == 0) {
            linear_connected_devices.setVisibility(View.GONE);
        } else {
            linear_connected_devices.setVisibility(View.VISIBLE);
        }

        if (rememberedList.size() > 0) {
            for (int i = 0; i < rememberedList.size(); i++) {
                // State 11 or an explicit isDeviceConnected() both count as connected.
                if (mDevice != null && mDevice.ADDRESS != null && mDevice.ADDRESS.equals(rememberedList.get(i).ADDRESS) && (mDeviceManager.getDeviceState() == 11 || mDeviceManager.isDeviceConnected())) {
                    SbxConnectionManager.Device device = rememberedList.get(i);
                    device.mDeviceState = CONNECTED;
                    mConnectingDevice = device;


                } else if (mDevice != null && mDevice.ADDRESS != null && mDevice.ADDRESS.equals(rememberedList.get(i).ADDRESS) && mDeviceManager.getDeviceState() == 12) {
                    SbxConnectionManager.Device device = rememberedList.get(i);
                    device.mDeviceState = CONNECTING;
                    mConnectingDevice = device;
                } else {
                    rememberedList.get(i).mDeviceState = DISCONNECTED;
                }
            }
        }


        // The redraw is posted 100 ms later instead of made at once.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                adapterRememberedDevices.notifyDataSetChanged();
            }
        }, 100);
    }

    /**
     * Stores mDevice as remembered when the manager reports a live connection. The duplicate test
     * uses the fragment's rememberedList, not the manager's stored list.
     */
    private void checkIfDeviceConnected() {

        if (mDevice != null && mDeviceManager.isDeviceConnected() && mDevice.ADDRESS != null) {
            if (mConnectionManager.getRememberedDeviceList().size() > 0) {

                if (!isRememberedDevice(mDevice.ADDRESS)) {
                    //not an existing active connected device especially when reconnecting
                    mConnectionManager.addRememberedDevice(mDevice);
                }
            } else {
                mConnectionManager.addRememberedDevice(mDevice);
            }
        }
    }

    /**
     * Each action added here must also have a case in mBroadcastListener, and the reverse holds
     * too, or the event is never delivered or never handled.
     */
    private void registerMainIntentReceiver() {
        if (!mIsBroadcastListenerRegistered) {
            IntentFilter iFilter = new IntentFilter();
            iFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
            iFilter.addAction("com.fennolor.logic.sbxapplogic.action.OnDeviceConnected");
            iFilter.addAction("com.fennolor.logic.sbxapplogic.action.OnDeviceDisconnected");
            iFilter.addAction("com.fennolor.logic.action.ACTION_ON_CONNECTION_MODE_CALLBACK");
            iFilter.addAction("com.fennolor.logic.action.ACTION_ON_GATT_DISCONNECTED");
            iFilter.addAction("com.fennolor.logic.sbxapplogic.action.OnConnectionStateChanged");
            iFilter.addAction("com.fennolor.logic.sbxapplogic.action.REFRESH_DEVICE");
            iFilter.addAction("com.fennolor.logic.action.ACTION_ON_BLE_DEVICE_FOUND");
            getActivity().registerReceiver(mBroadcastListener, iFilter);
            mIsBroadcastListenerRegistered = true;
        }
    }

    /**
     * The bottom bar, which opens Bluetooth settings, is visible only while Bluetooth is off.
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


    //to add device into the list
    public void addToRememberedList() {
        // Stores mDevice, then rebuilds the rows so its state is marked from the manager's view.
        mConnectionManager.addRememberedDevice(mDevice);
        refreshRememberedList();
    }

    /**
     * Counts listed rows whose NAME passes isAurisBLE. Only the available list is searched, not
     * the remembered list.
     */
    public Integer aurisCount() {
        int count = 0;
        for (int i = 0; i < availableDeviceList.size(); i++) {
            if (DeviceUtils.isAurisBLE(availableDeviceList.get(i).NAME)) {
                count++;
            }
        }
        return count;
    }

    /**
     * Same count as aurisCount, but using isAccentBLE. The connected-broadcast branch compares the
     * result against 1.
     */
    public Integer accentCount() {
        int count = 0;
        for (int i = 0; i < availableDeviceList.size(); i++) {
            if (DeviceUtils.isAccentBLE(availableDeviceList.get(i).NAME)) {
                count++;
            }
        }
        return count;
    }

    /**
     * Chooses the list to redraw from getDeviceState(). With 11, mDevice becomes
     * mConnectingDevice. With 12, the list holding mConnectingDevice is redrawn. With 13, an
     * unremembered device is also torn down. Any other state value does nothing.
     */
    private void refreshList() {
        if (mDeviceManager.getDeviceState() == 11) {
            //refresh remembered list
            if (mDevice != null && mDevice.ADDRESS != null) {
                mConnectingDevice = mDevice;
                if (isRememberedDevice(mConnectingDevice.ADDRESS)) {
                    refreshRememberedList();
                }
            }

        } else if (mDeviceManager.getDeviceState() == 12) {
            // A device not yet remembered still lives in the available list, so that list is
            // redrawn instead.
            if (mConnectingDevice != null && isRememberedDevice(mConnectingDevice.ADDRESS)) {
                refreshRememberedList();
            } else {
                refreshAvailableList();
            }

        } else if (mDeviceManager.getDeviceState() == 13) {
            if (mConnectingDevice != null && mConnectingDevice.ADDRESS != null) {

                if (isRememberedDevice(mConnectingDevice.ADDRESS)) {
                    refreshRememberedList();

                } else {
                    refreshAvailableList();
                    // The dialog is closed before polling stops, and only if it is showing.
                    // stopCheckingStatus also sends exitConnectionMode.
                    if (pairingDialog != null && pairingDialog.isShowing()) {
                        pairingDialog.dismiss();
                        stopCheckingStatus();
                    }
                    // A device that reaches state 13 without ever being remembered is fully
                    // dropped from the manager.
                    mDeviceManager.disconnect(0);
                    mDeviceManager.setDevice(null, false);
                }
            }
            // Cleared in every state-13 path, including when no device was connecting.
            mConnectingDevice = null;
        }
    }

    /**
     * ArrayList.remove uses equals(), so this succeeds when mConnectingDevice is the row the user
     * tapped.
     */
    private void removeFromAvailableList() {
        if (mConnectingDevice != null) {
            availableDeviceList.remove(mConnectingDevice);
            mHandler.postDelayed(() -> adapterBLEDevices.notifyDataSetChanged(), 100);
        }
    }

    /**
     * With state 12, only the row matching mDevice becomes CONNECTING. With state 13, every
     * available row becomes DISCONNECTED. With other states, rows keep their current state.
     */
    private void refreshAvailableList() {
        for (int i = 0; i < availableDeviceList.size(); i++) {
            if (mDevice != null && mDevice.ADDRESS != null && availableDeviceList.get(i).ADDRESS.equals(mDevice.ADDRESS) && mDeviceManager.getDeviceState() == 12) {
                availableDeviceList.get(i).mDeviceState = CONNECTING;

            } else if (mDeviceManager.getDeviceState() == 13) {
                // This branch does not test the address, so it resets all rows, not just the
                // connecting one.
                availableDeviceList.get(i).mDeviceState = DISCONNECTED;
            }
        }
        adapterBLEDevices.notifyDataSetChanged();
    }


    /**
     * Starts polling and shows the dialog without first sending enterConnectionMode. That is the
     * only difference from enterConnectionMode().
     */
    private void queryForConnectionMode() {
        startCheckingStatus();
        showActivatePairingPopup();
    }

    private void enterConnectionMode() {
        // Asks the device to enter connection mode before polling for the result.
        mDeviceManager.getRemoteManager().enterConnectionMode(); //enter connection mode
        startCheckingStatus();
        showActivatePairingPopup();
    }

    /**
     * Runs for 60 s and ticks once per second, so up to about 60 getConnectionMode queries are
     * sent. When the time runs out, exitConnectionMode is sent and the pairing dialog is closed
     * unless the device reports the mode.
     */
    private void startCheckingStatus() {
        if (waitTimer == null) {
            waitTimer = new CountDownTimer(60 * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Ticks that run after cancel() has nulled the field send no query.
                    if (waitTimer != null) {
                        mDeviceManager.getRemoteManager().getConnectionMode();//send getConnectionMode query
                    }
                }

                @Override
                public void onFinish() {
                    // Cleared first so that a later startCheckingStatus can create a new timer.
                    waitTimer = null;

                    if (mDeviceManager != null && mDeviceManager.getRemoteManager() != null) {
                        mDeviceManager.getRemoteManager().exitConnectionMode();// send exitConnectionMode query
                    }
                    dismissPairingDialog();
                }
            }.start();
        }
    }

    /**
     * exitConnectionMode is sent even when no timer was running, so it is safe to call from
     * onPause.
     */
    private void stopCheckingStatus() {

        if (waitTimer != null) {
            waitTimer.cancel();
            waitTimer = null;
        }
        if (mDeviceManager != null && mDeviceManager.getRemoteManager() != null) {
            mDeviceManager.getRemoteManager().exitConnectionMode(); // send exitConnectionMode query
        }
    }

    /**
     * The dialog is built once. Its message and picture are set again on every call from
     * mDevice.FRIENDLY_NAME. A name that matches no family keeps the previous content and only
     * logs a warning. Cancel stops polling and goes through dismissPairingDialog.
     */
    private void showActivatePairingPopup() {

        if (pairingDialog == null) {
            pairingDialog = new Dialog(getActivity(), R.style.DialogTheme);
            pairingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            pairingDialog.setCancelable(false);
            pairingDialog.setContentView(R.layout.dialog_activate_pairing);
            ImageView imageview = pairingDialog.findViewById(R.id.icon);
            // On Android M and below, the icon gets a different drawable from the one in the
            // layout.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M){
                imageview.setImageDrawable(getContext().getResources().getDrawable(R.drawable.group_11));
            }

            TextView textViewCancel = pairingDialog.findViewById(R.id.txt_cancel);

            textViewCancel.setOnClickListener(v -> {
                stopCheckingStatus();
                dismissPairingDialog();
            });
        }
        TextView msg = pairingDialog.findViewById(R.id.activate_pairing_message);
        ImageView device = pairingDialog.findViewById(R.id.activate_pairing_device);

        // Needs a non-null mDevice. The connected-broadcast path checks this before calling
        // queryForConnectionMode.
        if (DeviceUtils.isAccentBLE(mDevice.FRIENDLY_NAME)) {
            msg.setText(R.string.activate_pairing_function_x3);
            device.setImageDrawable(getResources().getDrawable(R.drawable.device_x3_connection));

        } else if (DeviceUtils.isAuris1BLE(mDevice.FRIENDLY_NAME)) {
            msg.setText(R.string.activate_pairing_function_g3);
            device.setImageDrawable(getResources().getDrawable(R.drawable.device_g3_connection));

        } else if (DeviceUtils.isAuris2BLE(mDevice.FRIENDLY_NAME)){
            msg.setText(R.string.activate_pairing_function_g4);
            device.setImageDrawable(getResources().getDrawable(R.drawable.device_g4_connection));

        } else {
            CtUtilityLogger.w(TAG, "WARNING! showActivatePairingPopup device not handled "+ mDevice.NAME);
        }


        if (!pairingDialog.isShowing()) {
            pairingDialog.show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mConnectionManager = SbxConnectionManager.getInstance(getContext());

        mDeviceManager = AppServices.getInstance().getDeviceManager();
        mDevice = mDeviceManager.getDevice();

        bleConnectionManager = BLEConnectionManager.getInstance(getContext());

        rememberedList = new ArrayList<>();
        availableDeviceList = new ArrayList<>();

    }

    /**
     * Builds the adapters around the shared lists and wires both recyclers. Pull-to-refresh is
     * refused while a row is CONNECTING; otherwise it reruns the checks and scan and hides the
     * spinner after 1 s.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View view = inflater.inflate(R.layout.fragment_ble_connection, container, false);

        adapterBLEDevices = new AdapterBLEDevices(availableDeviceList, this);
        adapterRememberedDevices = new AdapterRememberedDevices(rememberedList, this);

        initViews(view);

        recycler_btDevices.setAdapter(adapterBLEDevices);
        recycler_btDevices.setLayoutManager(new LinearLayoutManager(getActivity()));
        recycler_btDevices.setNestedScrollingEnabled(false);

        recycler_remembered_btDevices.setAdapter(adapterRememberedDevices);
        recycler_remembered_btDevices.setLayoutManager(new LinearLayoutManager(getActivity()));
        recycler_remembered_btDevices.setNestedScrollingEnabled(false);

        pullToRefresh.setOnRefreshListener(() -> {
            //prevent user pull down when connecting
            if (mConnectingDevice != null && mConnectingDevice.mDeviceState != null && mConnectingDevice.mDeviceState.equals(CONNECTING)) {
                // Ends the spinner at once, so the refused gesture leaves no spinner behind.
                pullToRefresh.setRefreshing(false);
            } else {
                refreshConnectionPage();
                // The spinner is hidden on a fixed 1 s timer, not when the scan finishes.
                mHandler.postDelayed(() -> pullToRefresh.setRefreshing(false), 1000);
            }
        });

        return view;
    }

    /**
     * Rechecks location access, restarts the scan from an empty list and rebuilds the remembered
     * rows.
     */
    private void refreshConnectionPage() {
        checkForLocationPermission();
        if (adapterBLEDevices != null) {
            adapterBLEDevices.getList().clear();
        }
        bleConnectionManager.startScanningBLEDevices();
        refreshRememberedList();
    }

    /**
     * Must run before onCreateView sets adapters on the recyclers and the refresh listener.
     */
    private void initViews(View view) {
        recycler_btDevices = view.findViewById(R.id.recycler_btDevices);
        recycler_remembered_btDevices = view.findViewById(R.id.recycler_remembered_btDevices);
        linear_connected_devices = view.findViewById(R.id.linear_connected_devices);
        pullToRefresh = view.findViewById(R.id.pullToRefresh);
    }

    @Override
    public void onPause() {
        super.onPause();
        unregisterMainIntentReceiver();
        bleConnectionManager.stopScanning();
        dismissAudioVerifyPopup();

        stopCheckingStatus();
        dismissPairingDialog();

        //remove unremembered connecting device
        if (mConnectingDevice != null && mConnectingDevice.mDeviceState.equals(CONNECTING) && !isRememberedDevice(mConnectingDevice.ADDRESS) && mConnectingDevice.ADDRESS != null) {
            // Cleared before disconnecting, so later broadcasts find no connecting row to update.
            mConnectingDevice = null;
            mDeviceManager.disconnect(0);
            mDeviceManager.setDevice(null, false);
        }
        // Both disconnect() and close() are called, so the temporary GATT client is fully
        // released.
        if (isBlePlayButtonClicked && BLEUtils.getGatt() != null) {
            BLEUtils.getGatt().disconnect();
            BLEUtils.getGatt().close();
        }
    }

    /**
     * Acts only while the dialog is showing. If the device reports CONNECTION_MODE and is an
     * isAccentBLE or isAurisBLE device, the dialog stays open. Otherwise the dialog closes, the
     * connecting row reverts, the link is dropped and mDevice is removed from the remembered
     * store. For example, when the 60 s timer ends with CONNECTION_MODE false, the row returns to
     * DISCONNECTED.
     */
    private void dismissPairingDialog() {
        if (pairingDialog != null && pairingDialog.isShowing()) {

            if (DeviceUtils.isAccentBLE(mDevice.DEVICE_NAME) && mDevice.CONNECTION_MODE) {
                return; // keep pairing popup while device is in connection mode

            } else if (DeviceUtils.isAurisBLE(mDevice.DEVICE_NAME) && mDevice.CONNECTION_MODE) {
                return; // keep pairing popup while device is in connection mode
            } else {
                CtUtilityLogger.w(TAG, "WARING! dismissPairingDialog not handled "+mDevice.DEVICE_NAME);
                pairingDialog.dismiss();

                //mark the connecting device disconnected, or refresh the page if it is not in available list
                if (mConnectingDevice != null && mConnectingDevice.ADDRESS != null) {
                    // The connecting device is looked up by address among the available rows, so
                    // the row drawn by the adapter is the one that changes.
                    SbxConnectionManager.Device device = getAvailableDevice(mConnectingDevice.ADDRESS);

                    if (device != null && device.ADDRESS != null) {
                        device.mDeviceState = DISCONNECTED;
                        adapterBLEDevices.notifyDataSetChanged();
                    } else {
                        // A device that is no longer listed cannot be redrawn, so the whole page
                        // is rescanned.
                        refreshConnectionPage();
                    }
                }
                mConnectingDevice = null;
                mDeviceManager.disconnect(0);
                // Must run before setDevice(null, false), while mDevice still refers to the device
                // being dropped.
                mConnectionManager.removeRememberedDevice(mDevice);
                mDeviceManager.setDevice(null, false);
            }
        }
    }

    /**
     * Linear search by address that returns the first match, or null. The address must be non-null
     * because equals() is called on it.
     */
    public SbxConnectionManager.Device getAvailableDevice(String address) {
        for (int i = 0; i < availableDeviceList.size(); i++) {
            if (address.equals(availableDeviceList.get(i).ADDRESS)) {
                return availableDeviceList.get(i);
            }
        }
        return null;
    }

    /**
     * The flag is reset even when nothing was registered, which keeps it consistent with the
     * receiver's state.
     */
    private void unregisterMainIntentReceiver() {
        if (mIsBroadcastListenerRegistered) {
            getActivity().unregisterReceiver(mBroadcastListener);
        }
        mIsBroadcastListenerRegistered = false;
    }

    /**
     * Checks the fragment's rememberedList copy, so the answer is only as current as the last
     * refreshRememberedList. A null address is never remembered.
     */
    private boolean isRememberedDevice(String address) {

        if (address == null) return false;

        if (rememberedList.size() > 0) {
            for (int i = 0; i < rememberedList.size(); i++) {
                if ((address.equals(rememberedList.get(i).ADDRESS))) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onBLEDeviceClick(SbxConnectionManager.Device device, int position) {
        connect(device);

    }
    @Override
    public void onBLEPlayButtonClick(SbxConnectionManager.Device device, int position) {
        isBlePlayButtonClicked = true;
        showVerifyAudioPopup();
        BLEUtils.temporaryConnectToDevice(device.BLUETOOTHDEVICE, getActivity());
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                isBlePlayButtonClicked = true;
                dismissAudioVerifyPopup();
                if (BLEUtils.getGatt() != null) {
                    BLEUtils.getGatt().disconnect();
                    BLEUtils.getGatt().close();
                }
            }
        }, 4 * 1000);
    }
    @Override
    public void onOverFlowMenuClick(SbxConnectionManager.Device device, int position, View view) {
        showOverFlowMenu(device, position, view);
    }

    /**
     * Menu items depend on the row state. CONNECTED offers Disconnect. DISCONNECTED offers
     * Connect, plus Forget only for remembered devices. Any other state, such as CONNECTING, hides
     * every adjusted item, leaving Details. Calibrate and add-subwoofer are hidden in all three
     * cases.
     */
    private void showOverFlowMenu(SbxConnectionManager.Device device, int position, View view) {
        PopupMenu popupMenu = new PopupMenu(getActivity(), view, R.style.AlertDialogTheme);
        popupMenu.getMenuInflater().inflate(R.menu.connection_overflow_menu, popupMenu.getMenu());

        MenuItem identify = popupMenu.getMenu().findItem(R.id.identify);
        MenuItem disconnect = popupMenu.getMenu().findItem(R.id.disconnect);
        MenuItem forget = popupMenu.getMenu().findItem(R.id.forget);
        MenuItem calibrate = popupMenu.getMenu().findItem(R.id.calibrate);
        MenuItem addSubwoofer = popupMenu.getMenu().findItem(R.id.add_subwoofer);
        MenuItem details = popupMenu.getMenu().findItem(R.id.details);

        // mDeviceState must be non-null, because switching on a null String throws
        // NullPointerException.
        switch (device.mDeviceState) {
            case CONNECTED:
                disconnect.setTitle(getString(R.string.disconnect));
                calibrate.setVisible(false);
                addSubwoofer.setVisible(false);
                break;
            case DISCONNECTED:
                disconnect.setTitle(getString(R.string.connect));
                if (isRememberedDevice(device.ADDRESS)) {
                    forget.setVisible(true);
                } else {
                    forget.setVisible(false);
                }
                calibrate.setVisible(false);
                addSubwoofer.setVisible(false);
                break;
            default:
                identify.setVisible(false);
                disconnect.setVisible(false);
                forget.setVisible(false);
                calibrate.setVisible(false);
                addSubwoofer.setVisible(false);
                break;
        }
        popupMenu.show();
        // The listener is set after show(). It still applies, because the menu reads it only when
        // an item is clicked.
        popupMenu.setOnMenuItemClickListener(item -> {
            switch (item.getItemId()) {
                case R.id.identify:
                    onBLEPlayButtonClick(device, position);
                    break;
                case R.id.details: {
                        // A connected row takes its title from the live BluetoothDevice name. A
                        // remembered row uses the stored NAME at position, so position must index
                        // rememberedList.
                        if (device.mDeviceState.equals(CONNECTED)) {
                            popDialogBox(BluetoothUtils.setBLEDongleName(device.BLUETOOTHDEVICE.getName()), true, device.BLUETOOTHDEVICE.getAddress());
                        } else if (isRememberedDevice(device.ADDRESS)) {
                            popDialogBox(BluetoothUtils.setBLEDongleName(rememberedList.get(position).NAME), false, device.BLUETOOTHDEVICE.getAddress());
                        } else if (device.BLUETOOTHDEVICE != null) {
                            popDialogBox(BluetoothUtils.setBLEDongleName(device.BLUETOOTHDEVICE.getName()), false, device.BLUETOOTHDEVICE.getAddress());
                        }
                    }
                    break;
                case R.id.disconnect: {
                    // Checks the manager's connection rather than this row's state. If any device
                    // is connected it is dropped; otherwise this row's device is connected.
                    if (mDeviceManager.isDeviceConnected()) {
                        mDeviceManager.disconnect(0);
                    } else {
                        connect(device);
                    }
                }
                break;
                case R.id.forget: {
                    removeDevice(device);
                }
                break;
            }
            return true;
        });
    }


    /**
     * If the tapped device is already mConnectingDevice, a remembered device outside state 12 is
     * disconnected after 500 ms and all other cases are ignored. A different device is connected
     * only when the state is not 12: any state-11 connection is dropped first, and 1 s later the
     * row is marked CONNECTING and the timeout is armed. Taps made while in state 12 do nothing.
     */
    private void connect(SbxConnectionManager.Device bluetoothDevice) {

        // mConnectingDevice.ADDRESS must be non-null here, because equals() is called on it.
        if (mConnectingDevice != null && mConnectingDevice.ADDRESS.equals(bluetoothDevice.ADDRESS)) {

            if (mDeviceManager.getDeviceState() != 12 && isRememberedDevice(bluetoothDevice.ADDRESS)) {
                mDeviceManager.disconnect(500);
            } else {
                // ignore
            }
        } else {

            if (mDeviceManager.getDeviceState() != 12) {

                if (mDeviceManager.getDeviceState() == 11) {
                    disconnectDevice();
                }

                // The new connection starts 1 s later, after disconnectDevice has already cleared
                // mConnectingDevice and the manager's device.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mConnectingDevice = bluetoothDevice;
                        mConnectingDevice.mDeviceState = CONNECTING;
                        notifyAdapters();

                        mDeviceManager.setDevice(new SbxDevice(bluetoothDevice), true);
                        // Removing before sending keeps at most one timeout pending, so each new
                        // attempt gets a full 30 s.
                        mHandler.removeMessages(MSG_CONNECTING_TIME_OUT);
                        mHandler.sendEmptyMessageDelayed(MSG_CONNECTING_TIME_OUT, 30 * 1000);
                    }
                }, 1000);
            }
        }
    }

    /**
     * Forgets the device in the store, disconnects it if it is the current connected device, and
     * rebuilds the remembered rows. After 1 s it puts the device back into the available list as
     * DISCONNECTED.
     */
    private void removeDevice(SbxConnectionManager.Device bluetoothDevice) {
        mConnectionManager.removeRememberedDevice(bluetoothDevice);
        if (mDevice != null && bluetoothDevice.ADDRESS.equals(mDevice.ADDRESS)) {
            //device is the current device
            if (mDeviceManager.isDeviceConnected()) {
                //disconnect from device
                mDeviceManager.disconnect(0);
                mDeviceManager.setDevice(null, false);
            }
        }
        refreshRememberedList();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                addToAvailableList(bluetoothDevice);
            }
        }, 1000);
    }

    /**
     * Adds the row and re-sorts it by rssi, so the forgotten device appears in signal order.
     */
    private void addToAvailableList(SbxConnectionManager.Device bluetoothDevice) {
        bluetoothDevice.mDeviceState = DISCONNECTED;
        availableDeviceList.add(bluetoothDevice);
        sortAvailableList(availableDeviceList);
        adapterBLEDevices.notifyDataSetChanged();
    }

    /**
     * Drops the manager's link and device, then reverts a CONNECTING or CONNECTED row to
     * DISCONNECTED. mConnectingDevice is cleared even when it was in another state.
     */
    private void disconnectDevice() {

        mDeviceManager.disconnect(0);
        mDeviceManager.setDevice(null, false);
        if (mConnectingDevice != null && (mConnectingDevice.mDeviceState.equals(CONNECTING) || mConnectingDevice.mDeviceState.equals(CONNECTED))) {
            mConnectingDevice.mDeviceState = DISCONNECTED;
            notifyAdapters();
        }
        mConnectingDevice = null;
    }


    /**
     * Redraws only the list that holds mConnectingDevice. Nothing is redrawn when
     * mConnectingDevice is null.
     */
    private void notifyAdapters() {
        if (mConnectingDevice != null && mConnectingDevice.ADDRESS != null) {
            if (isRememberedDevice(mConnectingDevice.ADDRESS)) {
                adapterRememberedDevices.notifyDataSetChanged();
            } else {
                adapterBLEDevices.notifyDataSetChanged();
            }
        }
    }

    /**
     * Builds a new details dialog on every call. The status line shows connected or disconnected
     * from is_connected. Inflation errors are only printed.
     */
    private void popDialogBox(String device_name, boolean is_connected, String address) {
        try {
            View view = View.inflate(getActivity(), R.layout.details_dialog, null);
            TextView connectionStatus = view.findViewById(R.id.details_status_value);
            TextView deviceAddress = view.findViewById(R.id.details_address_value);

            if (is_connected) {
                connectionStatus.setText(getString(R.string.connected));
            } else {
                connectionStatus.setText(getString(R.string.disconnected));
            }
            deviceAddress.setText(address);
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.DialogTheme);
            builder.setTitle(device_name);
            builder.setCancelable(true);
            builder.setView(view);
            builder.setPositiveButton(getResources().getString(android.R.string.ok),
                    (d, which) -> d.dismiss());
            mAlertDetails = builder.create();
            mAlertDetails.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * The builder and dialog are created on the first call and reused afterwards. The Cancel
     * button closes any temporary GATT connection.
     */
    private void showVerifyAudioPopup() {
        if (alertDialogProgressBuilder == null) {
            alertDialogProgressBuilder = new AlertDialog.Builder(getContext(), R.style.DialogTheme);
            alertDialogProgressBuilder.setTitle(getResources().getString(R.string.verifying_audio_device));
            alertDialogProgressBuilder.setCancelable(false);
            alertDialogProgressBuilder.setMessage("");
            alertDialogProgressBuilder.setView(R.layout.progress_indicator_circular);
            alertDialogProgressBuilder.setNegativeButton(android.R.string.cancel,
                    (d, which) -> {
                        d.dismiss();
                        if (BLEUtils.getGatt() != null) {
                            BLEUtils.getGatt().disconnect();
                            BLEUtils.getGatt().close();

                        }
                    });

            alertDialogProgress = alertDialogProgressBuilder.create();
            alertDialogProgress.show();
        } else {
            alertDialogProgress.show();
        }
    }

    /**
     * Only a dialog that exists and is showing is dismissed, so calling this from onPause is
     * harmless.
     */
    private void dismissAudioVerifyPopup() {
        if (alertDialogProgress != null && alertDialogProgress.isShowing()) {
            alertDialogProgress.dismiss();
        }
    }

    /**
     * Created along with the fragment, so it is bound to the looper of that thread.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_BLE_DEVICE:
                    Object[] finderobj = (Object[]) msg.obj;
                    //receive BLE devices
                    BluetoothDevice bluetoothDevice = (BluetoothDevice) finderobj[0];
                    int rssi = (int) finderobj[1];

                    // A device is listed only if isSBCommandDevice accepts its name, it is not
                    // remembered, and its address is not already listed. Repeated scan hits for
                    // one device therefore add one row.
                    if (DeviceUtils.isSBCommandDevice(bluetoothDevice.getName()) && !isRememberedDevice(bluetoothDevice.getAddress()) && !isAlreadyAddedToAvailableList(bluetoothDevice.getAddress())) {
                        SbxConnectionManager.Device device = new SbxConnectionManager.Device();
                        device.ADDRESS = bluetoothDevice.getAddress();
                        device.FRIENDLY_NAME = BluetoothUtils.setBLEDongleName(bluetoothDevice.getName());
                        device.BLUETOOTHDEVICE = bluetoothDevice;
                        device.mIsAvailable = true;
                        device.NAME = BluetoothUtils.setBLEDongleName(bluetoothDevice.getName());
                        device.TYPE = 100;
                        // New scan rows start as DISCONNECTED and are shown as available.
                        device.mDeviceState = DISCONNECTED;
                        device.rssi = rssi;
                        availableDeviceList.add(device);
                        // The list is re-sorted after each addition, so rows keep
                        // strongest-signal-first order.
                        sortAvailableList(availableDeviceList);
                        adapterBLEDevices.notifyDataSetChanged();
                    }
                    break;

                case MSG_CONNECTING_TIME_OUT:
                    // Runs only if the 30 s passed without any broadcast cancelling it. The row
                    // reverts and the manager's link is dropped.
                    if (mConnectingDevice != null) {
                        mConnectingDevice.mDeviceState = DISCONNECTED;
                        mConnectingDevice = null;
                        mDeviceManager.disconnect(0);
                        notifyAdapters();
                    }
                    break;

            }
        }

    };
    /**
     * Address match against listed rows. Each row's ADDRESS must be non-null, because equals() is
     * called on it.
     */
    public boolean isAlreadyAddedToAvailableList(String address) {

        if (availableDeviceList.size() > 0) {
            for (int i = 0; i < availableDeviceList.size(); i++) {
                if ((availableDeviceList.get(i).ADDRESS.equals(address))) {
                    return true;
                }
            }
        }
        return false;
    }
    /**
     * Sorts in place in descending rssi order. For example, with device1 at -70 and device2 at
     * -40, (-40).compareTo(-70) is positive, so the -40 device comes first. Each rssi must be
     * non-null.
     */
    private void sortAvailableList(ArrayList<SbxConnectionManager.Device> availableDeviceList){
        if(availableDeviceList.size()>0){
            Collections.sort(availableDeviceList, new Comparator<SbxConnectionManager.Device>() {
                @Override
                public int compare(SbxConnectionManager.Device device1, SbxConnectionManager.Device device2) {
                    return device2.rssi.compareTo(device1.rssi);
                }
            });
        }
    }
    @Override
    public void onRememberedDeviceClick(SbxConnectionManager.Device device, int position) {
        connect(device);
    }

    @Override
    public void onRememberedPlayButtonClick(SbxConnectionManager.Device device, int position) {
        isBlePlayButtonClicked = true;
        showVerifyAudioPopup();
        BLEUtils.temporaryConnectToDevice(device.BLUETOOTHDEVICE, getActivity());
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                isBlePlayButtonClicked = true;
                dismissAudioVerifyPopup();
                if (BLEUtils.getGatt() != null) {
                    BLEUtils.getGatt().disconnect();
                    BLEUtils.getGatt().close();
                }
            }
        }, 4 * 1000);
    }

    @Override
    public void onRemberedOverFlowMenuClick(SbxConnectionManager.Device device, int position, View view) {
        showOverFlowMenu(device, position, view);

    }

}
