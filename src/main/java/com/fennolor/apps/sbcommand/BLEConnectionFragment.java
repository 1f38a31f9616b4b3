/*
 * Lists nearby BLE devices in a RecyclerView, lets the user connect to one through
 * SbxDeviceManager, and can also send a test prompt to a device over a temporary GATT link. Scan
 * results from BLEConnectionManager arrive in onBLEScanResult. A row click starts an attempt
 * guarded by mConnectingDevice and a 30 s MSG_CONNECTING_TIME_OUT. Broadcasts handled in
 * mBroadcastListener then either mark the row connected or repeat the connection-mode query behind
 * a pairing dialog, and mHandler rolls back on timeout or cancel. The play button takes a separate
 * path: connect GATT, enable notifications, query the supported indication types, write a SET for
 * the last one, and close after 4 s.
 */
package com.fennolor.apps.sbcommand;

import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.fennolor.apps.sbcommand.Adapter.AdapterBLEDevices;
import com.fennolor.lib.protocolmgr.Utility;
import com.fennolor.lib.protocolmgr.definitions.Indication;
import com.fennolor.logic.sbxapplogic.BluetoothLE.BLEConnectionManager;
import com.fennolor.logic.sbxapplogic.BluetoothUtils;
import com.fennolor.logic.sbxapplogic.DeviceUtils;
import com.fennolor.logic.sbxapplogic.SbxConnectionManager;
import com.fennolor.logic.sbxapplogic.SbxDevice;
import com.fennolor.logic.sbxapplogic.SbxDeviceManager;

import java.util.ArrayList;
import java.util.List;

/***********************************************************
 * A fragment to handle connection related functions
 **********************************************************/
@SuppressWarnings("deprecation")
public class BLEConnectionFragment extends Fragment implements BLEConnectionManager.BLEListener, AdapterBLEDevices.BLEDeviceCallback {

    private static final String TAG = "SBCommand.BLEConnectionFragment";

    /**
     * Message code handled by mHandler. onBLEDeviceClick sends it after 30 s, and the pairing
     * dialog's cancel and onPause send it at once. It is removed when a disconnect arrives or
     * connection mode is confirmed.
     */
    private static final int MSG_CONNECTING_TIME_OUT = 1000;

    /**
     * To check to see if the BroadcastReceiver has been registered.
     */
    private boolean mIsBroadcastListenerRegistered = false;

    /**
     * Shown only while Bluetooth is off; tapping it opens the system Bluetooth settings.
     */
    private View mBottomBar2View;

    private AlertDialog mAlertDetails;  // to display the details dialog

    /**
     * Device of the pending connection attempt. While it is non-null, onBLEDeviceClick ignores
     * further clicks. It is cleared on success or in the timeout rollback, and the delayed retry
     * and timeout paths check it again before acting.
     */
    private SbxConnectionManager.Device mConnectingDevice;
    private SbxConnectionManager mConnectionManager;
    private SbxDeviceManager mDeviceManager;
    private SbxDevice mDevice;
    /**
     * Scanner and listener hub; init(this) in onActivityCreated and onResume routes its scan
     * results to onBLEScanResult.
     */
    BLEConnectionManager bleConnectionManager;

    /**
     * These three are filled in onServicesDiscovered of the temporary GATT link; writeValue looks
     * up its own write characteristic instead of reading this field.
     */
    private BluetoothGattCharacteristic mCharactersticWrite;
    private BluetoothGattCharacteristic mCharactersticRead;
    private BluetoothGattDescriptor mDescriptor;

    // temporary GATT connection used to verify the audio device
    private BluetoothGatt mGatt;

    /**
     * Gates the 2 s connection-mode retries: set false once the pairing dialog closes after
     * confirmation, and set back to true in the timeout rollback.
     */
    private boolean runConnectionMode = true;

    /**
     * Posted 2 s after refreshDeviceList sees a connected device, to leave this page.
     */
    private static final int CLOSE_BLE_FRAGMENT = 5;

    /**
     * Row states stored in Device.mDeviceState and pushed to the adapter through
     * notifyItemChanged.
     */
    public static final String CONNECTED = "ble_state_connected";
    public static final String DISCONNECTED = "ble_state_disconnected";
    public static final String CONNECTING = "ble_state_connecting";



    /**
     * The builder and dialog are created on first use by showVerifyAudioPopup and reused
     * afterwards.
     */
    AlertDialog alertDialogProgress;
    AlertDialog.Builder alertDialogProgressBuilder;

    RecyclerView recycler_btDevices;
    AdapterBLEDevices adapterBLEDevices;
    /**
     * Built lazily by showActivatePairingPopup and set to null on timeout, so the next attempt
     * builds a fresh dialog.
     */
    Dialog pairingDialog;

    /***************************************
     *  implementation of BLEConnectionManager.BLEListener
     *************************************** */

    @Override
    public void onBLEScanResult(BluetoothDevice device, final int rssi){
        // A device is accepted if isCreativeBLEDevice matches its name, or if isAccentBLE matches
        // and its address is not in the remembered list.
        if(DeviceUtils.isCreativeBLEDevice(device.getName()) || (DeviceUtils.isAccentBLE(device.getName()) && !isRememberedDevice(device))){
            SbxConnectionManager.Device result = new SbxConnectionManager.Device();
            result.ADDRESS = device.getAddress();
            result.FRIENDLY_NAME = BluetoothUtils.setBLEDongleName(device.getName());
            result.BLUETOOTHDEVICE = device;
            result.mIsAvailable = true;
            result.NAME = BluetoothUtils.setBLEDongleName(device.getName());
            // 100 is the TYPE value that the OnDeviceConnected handling and refreshDeviceList
            // compare against before acting.
            result.TYPE = 100;
            result.mDeviceState = DISCONNECTED;
            adapterBLEDevices.addItem(result);
        }
    }


    /**
     * The listener callbacks below are required by BLEListener; these events are not acted on in
     * this fragment.
     */
    @Override
    public void onBluetoothStateChange(int newState) {
    }

    @Override
    public void onBLEScanningStart() {
    }

    @Override
    public void onBLEScanningStop() {
    }

    @Override
    public void onDataRead(byte[] data) {

    }

    @Override
    public void onConnectionChanged(BluetoothDevice device, int newState) {

    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        mConnectionManager = SbxConnectionManager.getInstance(getContext());
        mDeviceManager = AppServices.getInstance().getDeviceManager();

        // Registers this fragment as the scan listener. onResume repeats it, so the registration
        // holds after every return to the page.
        bleConnectionManager = BLEConnectionManager.getInstance(getContext());
        bleConnectionManager.init(this);


        mBottomBar2View = getView().findViewById(R.id.bottombar2);
        if (mBottomBar2View != null) {
            mBottomBar2View.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // ActivityNotFoundException is caught in case no activity answers the settings
                    // intent; the tap then does nothing.
                    try {
                        Intent intentBTSetting = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
                        startActivity(intentBTSetting);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            });
        }

    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Managers are fetched again on each resume, and the receiver is registered before
        // scanning starts so state broadcasts during the scan are not missed.
        mDeviceManager = AppServices.getInstance().getDeviceManager();
        mDevice = mDeviceManager.getDevice();

        mConnectionManager = SbxConnectionManager.getInstance(getContext());

        bleConnectionManager = BLEConnectionManager.getInstance(getContext());
        bleConnectionManager.init(this);

        registerMainIntentReceiver();

        // Empties the list before a fresh scan so that rows from an earlier visit are not left
        // behind.
        if(adapterBLEDevices != null){
            adapterBLEDevices.getList().clear();
        }
        bleConnectionManager.startScanningBLEDevices();

        // Devices that are already connected are passed through onBLEScanResult with rssi -1. They
        // get the same name filter and row setup as scanned devices.
        if(bleConnectionManager.getListOfConnectedCreativeDevices().size() > 0){
            List<BluetoothDevice> listOfConnectedCreativeDevices = bleConnectionManager.getListOfConnectedCreativeDevices();
            for(int i = 0; i < listOfConnectedCreativeDevices.size(); i ++){
                onBLEScanResult(listOfConnectedCreativeDevices.get(i), -1);
            }
        }
    }

    /**
     * Registers the BroadcastReceiver of intent-filters of the desired actions.
     */
    private void registerMainIntentReceiver() {
        // The flag stops a second registration on repeated resumes; unregisterMainIntentReceiver
        // clears it.
        if (!mIsBroadcastListenerRegistered) {
            IntentFilter intentFilter = new IntentFilter();
            // The trailing numbers match the case labels in onReceive.
            intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);                                 // 0
            intentFilter.addAction("com.fennolor.logic.sbxapplogic.action.OnDeviceConnected");            // 1
            intentFilter.addAction("com.fennolor.logic.sbxapplogic.action.OnDeviceDisconnected");         // 2
            intentFilter.addAction("com.fennolor.logic.action.ACTION_ON_CONNECTION_MODE_CALLBACK");       // 3
            getActivity().registerReceiver(mBroadcastListener, intentFilter);
            mIsBroadcastListenerRegistered = true;
        }
    }

    private void updateBottomBar() {

        // Visibility follows the adapter state: VISIBLE when Bluetooth is disabled, GONE
        // otherwise.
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

    private void queryForConnectionMode(){
        // The dialog is shown before the request goes out. The answer comes back as the
        // ACTION_ON_CONNECTION_MODE_CALLBACK broadcast, which may call this method again after 2
        // s.
        showActivatePairingPopup();
        mDeviceManager.getRemoteManager().getConnectionMode();
    }

    private void showActivatePairingPopup(){

        // Only the first call builds and shows the dialog; later calls just re-show it if it is
        // hidden.
        if(pairingDialog == null){
            pairingDialog = new Dialog(getActivity(),R.style.CustomAlertDialog);
            pairingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            pairingDialog.setCancelable(false);
            pairingDialog.setContentView(R.layout.dialog_activate_pairing);
            pairingDialog.show();

            ImageView iv = pairingDialog.findViewById(R.id.icon);
            int currentapiVersion = Build.VERSION.SDK_INT;
            // On API 23 and below, the icon is replaced with the group_11 drawable.
            if (currentapiVersion <= 23){
                iv.setImageDrawable(getContext().getResources().getDrawable(R.drawable.group_11));
            }

            TextView txtCancel = pairingDialog.findViewById(R.id.txt_cancel);
            // Cancel sends the timeout message at once, so it rolls back exactly as the 30 s timer
            // would.
            txtCancel.setOnClickListener(view -> mHandler.sendEmptyMessage(MSG_CONNECTING_TIME_OUT));
        }else{
            if(!pairingDialog.isShowing()){
                pairingDialog.show();
            }
        }

    }




    /**
     * The BroadcastReceiver system-wide event listener for the desired intents.
     */
    private BroadcastReceiver mBroadcastListener = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            // A broadcast without an action is ignored.
            if (action == null) {
                return;
            }
            switch (action) {
                case BluetoothAdapter.ACTION_STATE_CHANGED :  // 0
                    Log.d(TAG, "[BroadcastListener] BluetoothAdapter.ACTION_STATE_CHANGED");
                    updateBottomBar();

                    // -1 is returned when the extra is missing. Any state other than STATE_ON,
                    // including STATE_TURNING_ON or -1, takes the disconnect branch. Only STATE_ON
                    // restarts scanning.
                    int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
                    if (state == BluetoothAdapter.STATE_ON){
                        try {
                            bleConnectionManager.startScanningBLEDevices();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }else{
                        try {
                            bleConnectionManager.disconnect();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    break;

                case "com.fennolor.logic.sbxapplogic.action.OnDeviceConnected" :  // 1
                    Log.d(TAG, "[mBroadcastListener] recv ACTION_ON_DEVICE_CONNECTED.");
                    mDevice = mDeviceManager.getDevice();
                    // Acts only when the device manager holds a TYPE 100 device and an attempt is
                    // pending. A MEGATRONWii name goes through the connection-mode check and
                    // pairing dialog. An isSBCommandDevice name is marked connected at once, and
                    // any other name is left alone.
                    if(mDevice != null && mDevice.TYPE == 100 && mHandler != null){
                        if(mConnectingDevice != null && (DeviceUtils.isMEGATRONWii(mConnectingDevice.NAME))){
                            queryForConnectionMode();
                        }else if(mConnectingDevice != null && (DeviceUtils.isSBCommandDevice(mConnectingDevice.NAME))){
                            // The 30 s timeout is not removed here. Because mConnectingDevice is
                            // cleared, a later timeout only closes the pairing dialog and rolls
                            // nothing back.
                            mConnectingDevice = null;
                            refreshDeviceList();
                        }
                    }

                    break;
                case "com.fennolor.logic.sbxapplogic.action.OnDeviceDisconnected" :  // 2
                    Log.d(TAG, "[mBroadcastListener] recv ACTION_ON_DEVICE_DISCONNECTED.");
                    // A disconnect cancels the pending timeout and restarts scanning from an empty
                    // list.
                    if(mHandler != null) mHandler.removeMessages(MSG_CONNECTING_TIME_OUT);
                    if(mHandler != null && adapterBLEDevices != null){
                        adapterBLEDevices.getList().clear();
                        bleConnectionManager.startScanningBLEDevices();
                    }
                    break;
                case "com.fennolor.logic.action.ACTION_ON_CONNECTION_MODE_CALLBACK" :  // 3
                    // Confirmed mode ends the attempt: the pending device is cleared, the timeout
                    // is cancelled, the row is marked connected, and the pairing dialog closes
                    // with retries turned off.
                    if(mDevice.CONNECTION_MODE == true && mDevice.TYPE == 100){
                        mConnectingDevice = null;
                        if(mHandler != null){
                            mHandler.removeMessages(MSG_CONNECTING_TIME_OUT);

                            refreshDeviceList();


                            if(pairingDialog != null && pairingDialog.isShowing()){
                                pairingDialog.dismiss();

                                runConnectionMode = false;
                            }
                        }
                    }else{
                        // Until connection mode is confirmed and while an attempt is pending, the
                        // query is repeated after 2 s, posted to the handler so the thread
                        // delivering this broadcast is not blocked.
                        if(runConnectionMode){
                            if(mConnectingDevice != null){
                                mHandler.postDelayed(() -> {
                                    // mConnectingDevice is checked again because the timeout or
                                    // cancel may have cleared it during the 2 s wait.
                                    if(mConnectingDevice != null) queryForConnectionMode();
                                }, 2000);

                            }

                        }
                    }


                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment.
     * Delayed messages and the 2 s retries therefore run there.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what) {
                case CLOSE_BLE_FRAGMENT:

                    try {
                        if(mConnectionManager != null){
                            // Navigation back to the connection page happens only when isNewDevice
                            // reports false.
                            if(!mConnectionManager.isNewDevice()){
                                MainActivity.goBackConnectionPage(getActivity());
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
                case MSG_CONNECTING_TIME_OUT:
                    // The dialog is dismissed and dropped so that showActivatePairingPopup builds
                    // a new one next time.
                    if(pairingDialog != null && pairingDialog.isShowing()){
                        pairingDialog.dismiss();
                        pairingDialog = null;
                    }
                    if(mConnectingDevice != null){

                        // Rollback order: re-enable retries, forget the remembered device, clear
                        // and disconnect the device manager, then reset the row. If the row is no
                        // longer in the list, the list is cleared and rescanned.
                        runConnectionMode = true;

                        mConnectionManager.removeRememberedDevice(mConnectingDevice);
                        mDeviceManager.setDevice(null,false);
                        mDeviceManager.disconnect(0);

                        int index = searchForDevice(mConnectingDevice.BLUETOOTHDEVICE);
                        if(index >= 0){
                            SbxConnectionManager.Device device = mConnectingDevice;
                            device.mDeviceState = DISCONNECTED;
                            mConnectingDevice = null;
                            adapterBLEDevices.notifyItemChanged(index, device);
                        }else{
                            adapterBLEDevices.getList().clear();
                            bleConnectionManager.startScanningBLEDevices();
                        }

                    }
                    break;
            }
        }
    };

    private void refreshDeviceList() {
        // Runs only when the current device is TYPE 100 and connected. For example, a match at
        // index 2 turns row 2 to CONNECTED. CLOSE_BLE_FRAGMENT is posted 2 s later even when no
        // row matches.
        if(mDeviceManager.getDevice() != null && mDeviceManager.getDevice().TYPE == 100 && mDeviceManager.isDeviceConnected()){
            int index = searchForDevice(mDeviceManager.getDevice().BLUETOOTHDEVICE);
            if(index >= 0){
                SbxConnectionManager.Device connectedDevice = adapterBLEDevices.getList().get(index);
                connectedDevice.mDeviceState = CONNECTED;
                adapterBLEDevices.notifyItemChanged(index, connectedDevice);
            }
            mHandler.sendEmptyMessageDelayed(CLOSE_BLE_FRAGMENT, 2000);
        }
    }


    /****************************************
     *  Overridden methods of Android lifecycle
     *************************************** */

    /**
     * Inflates the layout and sets up the list of BLE devices.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {

        View view = inflater.inflate(R.layout.fragment_ble_connection, container, false);

        // The adapter starts empty with this fragment as its click callback. It exists before
        // onResume begins scanning, so scan results have a list to land in.
        adapterBLEDevices = new AdapterBLEDevices(new ArrayList(), this);


        initViews(view);

        recycler_btDevices.setAdapter(adapterBLEDevices);
        recycler_btDevices.setLayoutManager(new LinearLayoutManager(getActivity()));

        return view;
    }


    private void initViews(View view){

        recycler_btDevices = view.findViewById(R.id.recycler_btDevices);

    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Leaving the page stops the receiver and the scan. A pending attempt is rolled back
        // through the timeout path instead of being left half made.
        unregisterMainIntentReceiver();
        bleConnectionManager.stopScanning();
        if(mHandler != null && mConnectingDevice != null) mHandler.sendEmptyMessage(MSG_CONNECTING_TIME_OUT);
    }


    /**
     * Unregisters the Broadcast Receiver.
     */
    private void unregisterMainIntentReceiver() {
        if (mIsBroadcastListenerRegistered) {
            getActivity().unregisterReceiver(mBroadcastListener);
        }
        // The flag is reset even when nothing was registered.
        mIsBroadcastListenerRegistered = false;
    }


    /**
     * Linear scan of the remembered list by exact, case-sensitive address match. An empty list
     * returns false.
     */
    private boolean isRememberedDevice(BluetoothDevice device) {
        ArrayList<SbxConnectionManager.Device> deviceList = mConnectionManager.getRememberedDeviceList();
        if (deviceList.size() > 0) {
            for (int i = 0; i < deviceList.size(); i++) {
                if (device.getAddress().equals(deviceList.get(i).ADDRESS)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the index of the first row whose address matches while ignoring case, or -1. For
     * example, a list [A, B] searched for B returns 1.
     */
    private int searchForDevice(BluetoothDevice device){
        int index = -1;
        List adapterList = adapterBLEDevices.getList();
        for(int i = 0; i < adapterList.size(); i ++){
            if(device.getAddress().equalsIgnoreCase(((SbxConnectionManager.Device) adapterList.get(i)).ADDRESS)){
                index = i;
                break;
            }
        }

        return index;
    }

    @Override
    public void onBLEDeviceClick(SbxConnectionManager.Device device, int index) {
        // Only one attempt at a time: clicks are ignored while mConnectingDevice is set.
        if(mConnectingDevice == null){
            SbxConnectionManager.Device connectingDevice = adapterBLEDevices.getList().get(index);
            connectingDevice.mDeviceState = CONNECTING;
            adapterBLEDevices.notifyItemChanged(index, connectingDevice);

            SbxDevice sbxDevice = new SbxDevice(device);
            // The device is wrapped in an SbxDevice and handed to the device manager. The outcome
            // arrives later as a connected or disconnected broadcast.
            mDeviceManager.setDevice(sbxDevice, true);
            mConnectingDevice = device;
            // If neither the confirmation path nor a disconnect removes it, this message rolls the
            // attempt back after 30 s.
            mHandler.sendEmptyMessageDelayed(MSG_CONNECTING_TIME_OUT, 30000);
        }

    }

    @Override
    public void onBLEPlayButtonClick(SbxConnectionManager.Device device, int index) {
        // The progress popup is shown and a temporary GATT link is opened. After 4 s the popup is
        // dismissed and the link is closed, whatever stage the exchange has reached.
        showVerifyAudioPopup();
        temporaryConnectToDevice(device.BLUETOOTHDEVICE);

        // connect to BLE bluetooth device and send play sound and disconnect
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            dismissAudioVerifyPopup();
            if(mGatt != null){
                mGatt.disconnect();
                mGatt.close();
            }
        }, 4000);

    }

    @Override
    public void onOverFlowMenuClick(SbxConnectionManager.Device device, int index, View view) {
        //creating a popup menu
        PopupMenu popup = new PopupMenu(getActivity(), view);
        //inflating menu from xml resource
        popup.getMenuInflater().inflate(R.menu.connection_overflow_menu, popup.getMenu());
        // All items are looked up so that every one except details can be hidden; details is the
        // only item given a click action.
        MenuItem disconnect = popup.getMenu().findItem(R.id.disconnect);
        MenuItem forget = popup.getMenu().findItem(R.id.forget);;
        MenuItem calibrate = popup.getMenu().findItem(R.id.calibrate);;
        MenuItem add_subwoofer = popup.getMenu().findItem(R.id.add_subwoofer);;
        MenuItem details = popup.getMenu().findItem(R.id.details);;

        disconnect.setVisible(false);
        forget.setVisible(false);
        calibrate.setVisible(false);
        add_subwoofer.setVisible(false);

        popup.show();


        details.setOnMenuItemClickListener(item -> {
            // The dialog always shows the disconnected status, because false is passed for
            // isConnected.
            String name = BluetoothUtils.setBLEDongleName(device.BLUETOOTHDEVICE.getName());
            popDialogBox(name, false, device.BLUETOOTHDEVICE.getAddress());
            return true;
        });


    }

    private void popDialogBox(String title, boolean isConnected, String address) {
        try {

            // Any exception while building or showing the dialog is caught and printed, so the
            // menu click never throws.
            View alert = View.inflate(getActivity(), R.layout.details_dialog, null);

            TextView statusValue = alert.findViewById(R.id.details_status_value);
            TextView addressValue = alert.findViewById(R.id.details_address_value);

            if (isConnected){
                statusValue.setText(getString(R.string.connected));
            }else{
                statusValue.setText(getString(R.string.disconnected));
            }


            addressValue.setText(address);

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(title);
            builder.setCancelable(true);
            builder.setView(alert);
            builder.setPositiveButton(getResources().getString(android.R.string.ok), (dialog, which) -> dialog.dismiss());
            mAlertDetails = builder.create();
            mAlertDetails.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*********************************************** Verify Audio ***********************************************/

    private void temporaryConnectToDevice(BluetoothDevice bluetoothDevice){
        // mGatt takes the returned object at once, so the 4 s timer in onBLEPlayButtonClick can
        // close it even if the link never connects. Sequence: connected, services discovered,
        // notifications enabled, SUPPORT query sent, reply parsed, SET written.
        mGatt = bluetoothDevice.connectGatt(getActivity(), true, new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
                super.onConnectionStateChange(gatt, status, newState);
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    try {
                        // Service discovery starts 2 s after the connected state is reported; the
                        // wait runs on the GATT callback thread.
                        Thread.sleep(2000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    gatt.discoverServices();

                    // The connected GATT is stored here as well. writeValue and
                    // the 4-second close timer both act on this field.
                    mGatt = gatt;

                } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    // The link is closed when it drops.
                    gatt.close();
                }
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt gatt, int status) {
                super.onServicesDiscovered(gatt, status);
                // A failed discovery ends the flow, and no query is sent.
                if(status != BluetoothGatt.GATT_SUCCESS)
                    return;

                BluetoothGattService mCreativeService = gatt.getService(BLEConnectionManager.SERVICE_UUID);
                if(mCreativeService!=null)
                {
                    mCharactersticWrite = mCreativeService.getCharacteristic((BLEConnectionManager.CREATIVE_WRITE_UUID));
                    mCharactersticRead = mCreativeService.getCharacteristic((BLEConnectionManager.CREATIVE_READ_UUID));

                    // Notifications are enabled only when both characteristics are present.
                    // Writing ENABLE_NOTIFICATION_VALUE to the client configuration descriptor
                    // turns them on at the remote end, and the write's completion arrives in
                    // onDescriptorWrite.
                    if(mCharactersticRead.getUuid().equals(BLEConnectionManager.CREATIVE_READ_UUID) && mCharactersticWrite.getUuid().equals(BLEConnectionManager.CREATIVE_WRITE_UUID)){
                        gatt.setCharacteristicNotification(mCharactersticRead, true);
                        mDescriptor = mCharactersticRead.getDescriptor(BLEConnectionManager.CLIENT_CONFIG);
                        mDescriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                        gatt.writeDescriptor(mDescriptor);
                    }
                }

            }

            @Override
            public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
                super.onDescriptorWrite(gatt, descriptor, status);
                // The SUPPORT query waits for the descriptor write to complete, because Android
                // GATT runs one operation at a time. It is sent whatever the write status.
                checkIndicationType();
            }

            @Override
            public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
                super.onCharacteristicChanged(gatt, characteristic);
                try
                {
                    String btData =  characteristic.getUuid().toString();

                    printByte("MSG_CHARACTERISTIC_CHANGE uuid " + btData, characteristic.getValue());

                    // Only notifications from the read characteristic are examined. A packet with
                    // header 0x5A 0x52 and byte 3 equal to 0x02 is parsed as the supported-types
                    // reply. A shorter packet throws, and the exception is caught below.
                    if(btData.equalsIgnoreCase(BLEConnectionManager.CREATIVE_READ_UUID.toString()))
                    {
                        byte[] readData = characteristic.getValue();

                        if(readData.length >= 0 && readData[0] == 0x5A && readData[1] == 0x52
                                && readData[3] == 0x02) {
                            getSupportedIndicationData(readData);
                        }
                    }
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                }

            }
        });
    }

    private void getSupportedIndicationData(byte[] indicationData) {

        // Byte 4 gives the count, followed by that many two-byte values starting at byte 5. With a
        // count of 2, i=0 reads bytes 5 and 6, and i=1 reads bytes 7 and 8, each pair passed to
        // Utility.formIntLE.
        int length = Utility.unsigned(indicationData[4]);
        int[] indicationTypeValues = new int[length];

        int startIndex = 0;
        for (int i = 0; i < length; i++) {


            indicationTypeValues[i] = Utility.formIntLE(indicationData[startIndex + 5],
                    indicationData[startIndex + 6]);

            startIndex = startIndex + 2;
        }
        promptHeadset(indicationTypeValues);
    }


    private void promptHeadset(int[] indicationTypeValues) {

        // Only the last supported type decides. It is tried against LED_VOICE_PROMPT, RGB_LED and
        // VOICE_PROMPT in that order. An empty array or any other value writes nothing.
        if(indicationTypeValues.length != 0
                && (indicationTypeValues[indicationTypeValues.length - 1]
                == (Indication.INDICATIONTYPE.LED_VOICE_PROMPT.getValue()))) {

            int indication = Indication.INDICATIONTYPE.LED_VOICE_PROMPT.getValue();
            setIndicationType(indication);

        } else if (indicationTypeValues.length != 0
                && (indicationTypeValues[indicationTypeValues.length - 1]
                == (Indication.INDICATIONTYPE.RGB_LED.getValue()))) {

            int indication = Indication.INDICATIONTYPE.RGB_LED.getValue();
            setIndicationType(indication);

        } else if (indicationTypeValues.length != 0
                && (indicationTypeValues[indicationTypeValues.length - 1]
                == (Indication.INDICATIONTYPE.VOICE_PROMPT.getValue()))) {

            int indication = Indication.INDICATIONTYPE.VOICE_PROMPT.getValue();
            setIndicationType(indication);
        }
    }

    private void setIndicationType(int type) {

        // The payload length byte is 3: one operation byte plus two value bytes. For example, a
        // value of 0x0102 is sent as 02 then 01, low byte first.
        int currentValue = type;
        // construct data: header 0x5A 0x52, payload length, operation, value (little endian)
        byte[] indication = {0x5A, 0x52, 0x03, (byte) Indication.OPERATIONS.SET.getValue(),
                (byte) (currentValue & 0xFF), (byte) ((currentValue >> 8) & 0xFF)};
        writeValue(indication);
    }

    private void printByte(String printVal, byte[] readData) {
        try {
            StringBuilder builder = new StringBuilder();

            for (byte by : readData) {
                // %02X prints each byte as two hex digits without sign extension, so {0x0A, (byte)
                // 0xFF} logs "0A FF ".
                builder.append(String.format("%02X ", by));
            }
            Log.d(TAG, printVal + " Value - " + builder);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void checkIndicationType() {

        // The payload length is 1 because only the operation byte follows.
        byte[] indication = {0x5A, 0x52, 0x01, (byte) Indication.OPERATIONS.SUPPORT.getValue()};
        writeValue(indication);
    }

    /**
     * The service and characteristic are looked up on mGatt on each call, and the write is skipped
     * if either is missing. mGatt is set by temporaryConnectToDevice before any callback can reach
     * this method.
     */
    public void writeValue(byte[] data)
    {
        BluetoothGattService mCreativeService = mGatt.getService(BLEConnectionManager.SERVICE_UUID);

        if(mCreativeService != null)
        {
            BluetoothGattCharacteristic mCharactersticWrite = mCreativeService.getCharacteristic(BLEConnectionManager.CREATIVE_WRITE_UUID);
            if(mCharactersticWrite != null)
            {
                mCharactersticWrite.setValue(data);
                mGatt.writeCharacteristic(mCharactersticWrite);
            }
        }
    }

    private void showVerifyAudioPopup()
    {
        // The first call builds and shows the dialog; later calls re-show the same instance.
        if(alertDialogProgressBuilder == null)
        {
            alertDialogProgressBuilder =  new AlertDialog.Builder(getContext(), R.style.DialogTheme);
            alertDialogProgressBuilder.setTitle(getResources().getString(R.string.verifying_audio_device));
            alertDialogProgressBuilder.setCancelable(false);
            alertDialogProgressBuilder.setMessage("");
            alertDialogProgressBuilder.setView(R.layout.progress_indicator_circular);
            alertDialogProgress = alertDialogProgressBuilder.create();
            alertDialogProgress.show();
        }
        else
        {
            alertDialogProgress.show();
        }
    }

    private void dismissAudioVerifyPopup(){
        // The dialog is dismissed only if it exists and is showing, so the 4 s timer may call this
        // even after the dialog has closed.
        if(alertDialogProgress != null && alertDialogProgress.isShowing()){
            alertDialogProgress.dismiss();
        }
    }
}
