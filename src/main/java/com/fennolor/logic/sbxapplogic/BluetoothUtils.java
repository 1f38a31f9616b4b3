/*
 * Wraps the platform Bluetooth adapter and its A2DP, headset and GATT profile proxies in static
 * state that every caller shares. init looks up the default adapter and asks for the profile
 * proxies. mProfileListener stores each proxy as it arrives asynchronously and asks
 * SbxDeviceManager to refresh. release closes the A2DP and headset proxies and clears the state,
 * so a later init starts over. Address lookups try bonded devices first and then fall back to
 * getRemoteDevice, and the last connected device is kept both in memory and through
 * PreferencesUtils. Bond and profile connect calls go through reflection and swallow any failure.
 */
package com.fennolor.logic.sbxapplogic;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattServer;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.nfc.NfcAdapter;

import com.fennolor.logic.sbxapplogic.config.ApplicationConfig;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class BluetoothUtils {


    private static final String TAG = "SbxAppLogic.BluetoothUtils";

    static BluetoothDevice bleDevice;
    private static BluetoothA2dp mBluetoothA2dp = null;
    private static BluetoothHeadset mBluetoothHeadset = null;
    private static BluetoothAdapter mBluetoothAdapter = null;
    private static BluetoothGatt mBluetoothGatt;
    private static BluetoothGattServer mBluetoothGattServer;
    private static SbxDeviceManager mDeviceManager = null;
    private static SbxDevice mDevice = null;
    /**
     * Set by init and cleared as the last step of release; the profile listener reads it under the
     * class lock to decide whether an arriving proxy is kept or closed.
     */
    private static boolean mIsInit = false;
    private static Context mAppContext = null;
    /**
     * Cached copy of the remembered device's name and address; whenever the address is null or
     * empty, the lookup methods reload both from PreferencesUtils first.
     */
    private static String mDeviceName = null;
    private static String mDeviceAddress = null;

    /**
     * Receives the proxies requested in init; callbacks arrive later and outside the callers'
     * locks, so profile fields may still be null for a while after init returns.
     */
    private static BluetoothProfile.ServiceListener mProfileListener = new BluetoothProfile.ServiceListener() {
        @Override
        public void onServiceConnected(int profile, BluetoothProfile proxy) {
            // Taking the class lock makes this check wait for any running init or release; a proxy
            // that arrives after release has finished is handed back at once rather than stored in
            // fields nobody will close.
            synchronized (BluetoothUtils.class) {
                if (!mIsInit) {
                    closeProxy(profile, proxy);
                    return;
                }
            }

            if (profile == BluetoothProfile.A2DP) {
                mBluetoothA2dp = (BluetoothA2dp) proxy;
                Log.d(TAG, "[BluetoothProfile.ServiceListener] A2DP service connected.");
            } else if (profile == BluetoothProfile.HEADSET) {
                mBluetoothHeadset = (BluetoothHeadset) proxy;
                Log.d(TAG, "[BluetoothProfile.ServiceListener] HEADSET service connected.");
            }else if(profile == BluetoothProfile.GATT){
                mBluetoothGatt = (BluetoothGatt) proxy;
            }else if(profile == BluetoothProfile.GATT_SERVER){
                mBluetoothGattServer = (BluetoothGattServer) proxy;
            }

            // Any newly connected profile prompts a device refresh, so callers waiting for a proxy
            // can re-query once it lands.
            if (mDeviceManager != null) {
                mDeviceManager.fireRefreshDevice(0);
            }
        }

        @Override
        public void onServiceDisconnected(int profile) {
            // Only the A2DP and headset fields are reset here; the GATT fields keep whatever they
            // last held.
            if (profile == BluetoothProfile.A2DP) {
                mBluetoothA2dp = null;
                Log.d(TAG, "[BluetoothProfile.ServiceListener] A2DP service disconnected.");
            } else if (profile == BluetoothProfile.HEADSET) {
                mBluetoothHeadset = null;
                Log.d(TAG, "[BluetoothProfile.ServiceListener] HEADSET service disconnected.");
            }
        }
    };

    /**
     * Closes a proxy through a fresh default-adapter lookup, because the cached adapter may
     * already be null after release; any error is printed and ignored.
     */
    private static void closeProxy(int profile, BluetoothProfile proxy) {
        try {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            if (adapter != null) {
                adapter.closeProfileProxy(profile, proxy);
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    /**
     * Idempotent until release: the context, device manager and device are refreshed on every
     * call, but the adapter lookup and proxy requests run only once per init/release cycle.
     */
    public static synchronized void init(Context context) {
        mAppContext = context.getApplicationContext();
        mDeviceManager = SbxDeviceManager.getInstance();
        mDevice = mDeviceManager.getDevice();

        if (mIsInit) {
            return;
        }

        try {
            mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (mBluetoothAdapter == null) {
                // No bluetooth!
                Log.e(TAG, "[init] NO BLUETOOTH.");
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }

        // Set even when there is no adapter, so later calls do not retry the lookup until release
        // is called, and before the proxy requests, whose callbacks may arrive at once.
        mIsInit = true;

        // Four proxy requests share one listener, which tells them apart by the profile argument;
        // failures here leave the matching fields null without undoing the init flag.
        try {
            if (mBluetoothAdapter != null) {
                mBluetoothAdapter.getProfileProxy(mAppContext, mProfileListener, BluetoothProfile.A2DP);
                mBluetoothAdapter.getProfileProxy(mAppContext, mProfileListener, BluetoothProfile.HEADSET);
                mBluetoothAdapter.getProfileProxy(mAppContext, mProfileListener, BluetoothProfile.GATT);
                mBluetoothAdapter.getProfileProxy(mAppContext, mProfileListener, BluetoothProfile.GATT_SERVER);
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }

        Log.d(TAG, "[init]");
    }

    /**
     * Closes only the A2DP and headset proxies, then drops all cached references and clears the
     * init flag, after which getAdapter or init will run the full setup again.
     */
    public static synchronized void release() {
        try {
            if (mBluetoothAdapter != null) {
                if (mBluetoothA2dp != null) {
                    mBluetoothAdapter.closeProfileProxy(BluetoothProfile.A2DP, mBluetoothA2dp);
                    mBluetoothA2dp = null;
                }

                if (mBluetoothHeadset != null) {
                    mBluetoothAdapter.closeProfileProxy(BluetoothProfile.HEADSET, mBluetoothHeadset);
                    mBluetoothHeadset = null;
                }
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }

        // Repeated outside the try so the fields are cleared even when closing a proxy threw
        // part-way.
        mBluetoothA2dp = null;
        mBluetoothHeadset = null;
        mBluetoothAdapter = null;
        mDeviceManager = null;
        mDevice = null;
        mAppContext = null;

        System.gc();

        // Cleared last, so any proxy callback still in flight sees the flag false and closes its
        // proxy.
        mIsInit = false;
        Log.d(TAG, "[release]");
    }

    /**
     * Lazily runs init on first use; still returns null when the device has no Bluetooth.
     */
    public static synchronized BluetoothAdapter getAdapter(Context context) {
        if (!mIsInit) {
            init(context);
        }

        return mBluetoothAdapter;
    }

    public static synchronized boolean isBluetoothAvailable() {
        return (mBluetoothAdapter != null);
    }

    public static synchronized boolean isBluetoothEnabled() {
        return ((mBluetoothAdapter != null) && (mBluetoothAdapter.isEnabled()));
    }

    public static synchronized boolean isNfcAvailable(Context context) {
        return (NfcAdapter.getDefaultAdapter(context) != null);
    }

    public static synchronized boolean isNfcEnabled(Context context) {
        NfcAdapter nfcAdapter = NfcAdapter.getDefaultAdapter(context);
        return ((nfcAdapter != null) && (nfcAdapter.isEnabled()));
    }

    /**
     * Returns the adapter's state constant, or -1 when there is no adapter, a value none of the
     * platform state constants use.
     */
    public static synchronized int getState() {
        if (mBluetoothAdapter != null) {
            return mBluetoothAdapter.getState();
        }

        return -1;
    }

    /**
     * Resolves an address to a device: a bonded device with the same address wins, compared
     * without regard to case; otherwise a device object is built for the address even if it was
     * never paired. Null or empty addresses give null.
     */
    public static synchronized BluetoothDevice getBluetoothDevice(String address) {
        if ((address == null) || (address.isEmpty())) {
            return null;
        }

        // Only paired devices matter.
        // This method is to avoid unpaired device.
        try {
            if (mBluetoothAdapter != null) {
                Set<BluetoothDevice> pairedDevices = mBluetoothAdapter.getBondedDevices();   // get the device list

                // An empty or null bonded set simply falls through to the unpaired lookup below.
                if ((pairedDevices != null) && (pairedDevices.size() > 0)) {
                    for (BluetoothDevice device : pairedDevices) {
                        Log.d(TAG, device.getName() + " - " + device.getAddress());
                        if ( (device != null) && (device.getAddress() != null) && (device.getAddress().equalsIgnoreCase(address)) ) {
                            return device;
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // This method is to get unpaired device. Be careful when using this.
        try {
            String validAddress = address;

            // The platform check accepts only upper-case hex digits, so an address written in
            // lower case is upper-cased before it is passed on; an address that still fails makes
            // getRemoteDevice throw, which is caught.
            if (!BluetoothAdapter.checkBluetoothAddress(validAddress)) {
                validAddress = validAddress.toUpperCase();
            }

            // With no adapter this call throws; the exception is caught and the method returns
            // null.
            return mBluetoothAdapter.getRemoteDevice(validAddress);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }

    /**
     * Tries three sources in turn and stops at the first non-null one: getAliasName by reflection,
     * then getAlias by reflection, then getName. A missing method, a thrown error or a null result
     * each move on to the next; null only if all three give nothing.
     */
    public static synchronized String getBluetoothFriendlyName(BluetoothDevice btDevice) {
        String btFriendlyName = null;

        // getAliasName
        try {
            Class<?> btDeviceClass = Class.forName("android.bluetooth.BluetoothDevice");
            Method getAliasName = btDeviceClass.getMethod("getAliasName");
            btFriendlyName = (String) getAliasName.invoke(btDevice);
            Log.d(TAG, "[getBluetoothFriendlyName] " + "getAliasName() " + btFriendlyName);
        } catch (Throwable th) {
            th.printStackTrace();
        }

        // Reached both when getAliasName does not exist and when it returned null.
        if (btFriendlyName == null) {
            // getAlias
            try {
                Class<?> btDeviceClass = Class.forName("android.bluetooth.BluetoothDevice");
                Method getAlias = btDeviceClass.getMethod("getAlias");
                btFriendlyName = (String) getAlias.invoke(btDevice);
                Log.d(TAG, "[getBluetoothFriendlyName] " + "getAlias() " + btFriendlyName);
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }

        if (btFriendlyName == null) {
            // getName
            try {
                btFriendlyName = btDevice.getName();
                Log.d(TAG, "[getBluetoothFriendlyName] " + "getName() " + btFriendlyName);
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }

        return btFriendlyName;
    }

    /**
     * Remembers the device in memory and persists its name and address; a null device changes
     * nothing.
     */
    public static synchronized void addConnectedDevice(Context ctx, BluetoothDevice device) {
        if (device != null) {
            mDeviceName = device.getName();
            mDeviceAddress = device.getAddress();

            PreferencesUtils.setBluetoothDeviceName(ctx, mDeviceName);
            PreferencesUtils.setBluetoothDeviceAddress(ctx, mDeviceAddress);
        }
    }

    /**
     * Forgets the remembered device only when the given device has the same address, ignoring
     * case, or when the device is null; a different device leaves the stored values as they are.
     */
    public static synchronized void removeConnectedDevice(Context ctx, BluetoothDevice device) {
        // Reload first so the comparison below also works in a fresh process where only
        // preferences hold the address.
        if ((mDeviceAddress == null) || (mDeviceAddress.isEmpty())) {
            mDeviceName = PreferencesUtils.getBluetoothDeviceName(ctx);
            mDeviceAddress = PreferencesUtils.getBluetoothDeviceAddress(ctx);
        }

        if ( (device != null) && (device.getAddress() != null) && (device.getAddress().equalsIgnoreCase(mDeviceAddress)) ) {
            mDeviceName = null;
            mDeviceAddress = null;

            // Writes null values to preferences, so the next getConnectedDevice finds nothing to
            // reload and returns null.
            PreferencesUtils.setBluetoothDeviceName(ctx, mDeviceName);
            PreferencesUtils.setBluetoothDeviceAddress(ctx, mDeviceAddress);
        }else if(device == null){
            mDeviceName = null;
            mDeviceAddress = null;

            PreferencesUtils.setBluetoothDeviceName(ctx, mDeviceName);
            PreferencesUtils.setBluetoothDeviceAddress(ctx, mDeviceAddress);
        }
    }

    /**
     * Looks up the remembered device from memory or preferences, preferring a bonded match and
     * otherwise building one from the address, which is upper-cased when the platform check
     * rejects it. Returns null when nothing is remembered or no lookup succeeds.
     */
    public static synchronized BluetoothDevice getConnectedDevice(Context ctx) {
        if ((mDeviceAddress == null) || (mDeviceAddress.isEmpty())) {
            mDeviceName = PreferencesUtils.getBluetoothDeviceName(ctx);
            mDeviceAddress = PreferencesUtils.getBluetoothDeviceAddress(ctx);
        }

        if ((mDeviceAddress == null) || (mDeviceAddress.isEmpty())) {
            return null;
        }

        // Only paired devices matter.
        // This method is to avoid unpaired device.
        try {
            if (mBluetoothAdapter != null) {
                Set<BluetoothDevice> pairedDevices = mBluetoothAdapter.getBondedDevices();   // get the device list

                if ((pairedDevices != null) && (pairedDevices.size() > 0)) {
                    for (BluetoothDevice device : pairedDevices) {
                        Log.d(TAG, device.getName() + " - " + device.getAddress());
                        if ( (device != null) && (device.getAddress() != null) && (device.getAddress().equalsIgnoreCase(mDeviceAddress)) ) {
                            return device;
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // This method is to get unpaired device. Be careful when using this.
        try {
            String validAddress = mDeviceAddress;

            if (!BluetoothAdapter.checkBluetoothAddress(validAddress)) {
                validAddress = validAddress.toUpperCase();
            }

            BluetoothDevice btDevice = mBluetoothAdapter.getRemoteDevice(validAddress);

            // The returned device is kept only when its address equals the remembered one,
            // ignoring case.
            if ((btDevice != null) && (btDevice.getAddress() != null) && (btDevice.getAddress().equalsIgnoreCase(mDeviceAddress))) {
                return btDevice;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }

    /**
     * Returns the bonded devices whose name and address pass
     * ApplicationConfig.APPCONFIG.isSupportedBluetoothName; the list is empty, never null, when
     * there is no adapter, nothing is bonded or an exception occurs.
     */
    public static synchronized ArrayList<BluetoothDevice> getPairedSbxDevices() {
        ArrayList<BluetoothDevice> sbxDevices = new ArrayList<>();
        try {
            if (mBluetoothAdapter != null) {
                Set<BluetoothDevice> pairedDevices = mBluetoothAdapter.getBondedDevices();   // get the device list

                if ((pairedDevices != null) && (pairedDevices.size() > 0)) {
                    for (BluetoothDevice device : pairedDevices) {
                        String btName = device.getName();
                        String btAddress = device.getAddress();
                        // Devices with a null name are never offered to the config check and are
                        // skipped.
                        if ((btName != null) && (ApplicationConfig.APPCONFIG.isSupportedBluetoothName(btName, btAddress))) {
                            sbxDevices.add(device);
                            Log.d(TAG, "[SBX Bluetooth] " + btName + " - " + btAddress);
                        } else {
                            Log.d(TAG, "[Bluetooth] " + btName + " - " + btAddress);
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return sbxDevices;
    }

    /**
     * Unsynchronized read of a field the listener sets on its own thread; it reports only whether
     * the proxy has arrived yet.
     */
    public static boolean isA2dpProfileServiceReady() {
        return (mBluetoothA2dp != null);
    }

    public static boolean isHeadsetProfileServiceReady() {
        return (mBluetoothHeadset != null);
    }

    /**
     * Returns the first device the A2DP proxy reports as connected whose address is non-null, or
     * null.
     */
    public static synchronized BluetoothDevice getConnectedA2dpDevice(Context ctx) {

        // Without a proxy this only kicks off init and returns null, since the proxy arrives
        // later; callers must ask again once it is ready.
        if (mBluetoothA2dp == null) {
            init(ctx);
            return null;
        }

        try {
            if (mBluetoothA2dp != null) {
                List<BluetoothDevice> connectedDevices = mBluetoothA2dp.getConnectedDevices();

                if ((connectedDevices != null) && (connectedDevices.size() > 0)) {
                    for (BluetoothDevice device : connectedDevices) {
                        Log.d(TAG, device.getName() + " - " + device.getAddress());
                        if ( (device != null) && (device.getAddress() != null)) {
                            return device;
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }

    /**
     * Delegates to checkForConnectedGatt, so it needs init to have set the application context.
     */
    static synchronized BluetoothDevice getConnectedToBLE(Context ctx) {
        return checkForConnectedGatt();
    }

    /**
     * Builds a device for the address through the system BluetoothManager; it relies on init
     * having run, because it reads the stored application context.
     */
    public static BluetoothDevice getBleDevice(String address){
        BluetoothManager btManager = (BluetoothManager) mAppContext.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter btAdapter = btManager.getAdapter();
        return btAdapter.getRemoteDevice(address);
    }

    /**
     * Asks the system BluetoothManager for devices connected over GATT and returns the first one
     * that matches the check below, or null.
     */
    private static BluetoothDevice checkForConnectedGatt(){
        BluetoothManager btManager = (BluetoothManager) mAppContext.getSystemService(Context.BLUETOOTH_SERVICE);
        List<BluetoothDevice> connectedDevices = btManager.getConnectedDevices(BluetoothProfile.GATT);
        for(BluetoothDevice device : connectedDevices){
            // A match must be an LE-only device, not dual-mode, and its name must pass
            // DeviceUtils.isCreativeBLEDevice.
            if(device.getType() == BluetoothDevice.DEVICE_TYPE_LE && DeviceUtils.isCreativeBLEDevice(device.getName())){
                return device;
            }
        }
        return null;
    }

    public static synchronized BluetoothDevice getConnectedHeadsetDevice(Context ctx) {

        if (mBluetoothHeadset == null) {
            init(ctx);
            return null;
        }

        try {
            if (mBluetoothHeadset != null) {
                List<BluetoothDevice> connectedDevices = mBluetoothHeadset.getConnectedDevices();

                if ((connectedDevices != null) && (connectedDevices.size() > 0)) {
                    for (BluetoothDevice device : connectedDevices) {
                        Log.d(TAG, device.getName() + " - " + device.getAddress());
                        if ( (device != null) && (device.getAddress() != null)) {
                            return device;
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }

    /**
     * Starts bonding by looking up createBond by reflection on the device's runtime class; errors
     * are printed and swallowed, and nothing tells the caller whether bonding began.
     */
    public static synchronized void createBond(BluetoothDevice btDevice) {
        try {
            Class<?> btDeviceClass = btDevice.getClass();
            Method createBondMethod = btDeviceClass.getMethod("createBond");
            createBondMethod.invoke(btDevice);
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    /**
     * Same reflective pattern as createBond, calling removeBond; any failure is printed and
     * ignored.
     */
    public static synchronized void removeBond(BluetoothDevice btDevice) {
        try {
            Class<?> btDeviceClass = btDevice.getClass();
            Method removeBondMethod = btDeviceClass.getMethod("removeBond");
            removeBondMethod.invoke(btDevice);
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    /**
     * Asks the A2DP proxy to connect the device through a reflected connect(BluetoothDevice); it
     * does nothing while the proxy has not arrived.
     */
    public static synchronized void connectA2dp(BluetoothDevice btDevice) {
        try {
            if (mBluetoothA2dp != null) {
                Class<?> btA2dpClass = mBluetoothA2dp.getClass();
                // The method is looked up on the proxy's runtime class each call; a missing method
                // or refused call ends in the catch below.
                Method connectMethod = btA2dpClass.getMethod("connect", BluetoothDevice.class);
                connectMethod.invoke(mBluetoothA2dp, btDevice);
            }

        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    public static synchronized void disconnectA2dp(BluetoothDevice btDevice) {
        try {
            if (mBluetoothA2dp != null) {
                Class<?> btA2dpClass = mBluetoothA2dp.getClass();
                Method disconnectMethod = btA2dpClass.getMethod("disconnect", BluetoothDevice.class);
                disconnectMethod.invoke(mBluetoothA2dp, btDevice);
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    /**
     * Headset counterpart of connectA2dp, with the same reflection, the same silent no-op while
     * the proxy is absent, and the same swallowed errors.
     */
    public static synchronized void connectHeadset(BluetoothDevice btDevice) {
        try {
            if (mBluetoothHeadset != null) {
                Class<?> btHeadsetClass = mBluetoothHeadset.getClass();
                Method connectMethod = btHeadsetClass.getMethod("connect", BluetoothDevice.class);
                connectMethod.invoke(mBluetoothHeadset, btDevice);
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    public static synchronized void disconnectHeadset(BluetoothDevice btDevice) {
        try {
            if (mBluetoothHeadset != null) {
                Class<?> btHeadsetClass = mBluetoothHeadset.getClass();
                Method disconnectMethod = btHeadsetClass.getMethod("disconnect", BluetoothDevice.class);
                disconnectMethod.invoke(mBluetoothHeadset, btDevice);
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    /**
     * True when the device is bonding or when either profile proxy reports it connecting; checks
     * run in that order and stop at the first hit. Any exception yields false.
     */
    public static synchronized boolean isDeviceConnecting(BluetoothDevice btDevice) {
        try {
            // A null device skips the bond check but is still passed to the profile queries, whose
            // exceptions are caught.
            if ((btDevice != null) && (btDevice.getBondState() == BluetoothDevice.BOND_BONDING)) {
                return true;
            }

            if ((mBluetoothA2dp != null) && (mBluetoothA2dp.getConnectionState(btDevice) == BluetoothProfile.STATE_CONNECTING)) {
                return true;
            }

            if ((mBluetoothHeadset != null) && (mBluetoothHeadset.getConnectionState(btDevice) == BluetoothProfile.STATE_CONNECTING)) {
                return true;
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }

        return false;
    }

    /**
     * Looks only at profile connection states, not at bond state; an absent proxy counts as not
     * disconnecting.
     */
    public static synchronized boolean isDeviceDisconnecting(BluetoothDevice btDevice) {
        try {
            if ((mBluetoothA2dp != null) && (mBluetoothA2dp.getConnectionState(btDevice) == BluetoothProfile.STATE_DISCONNECTING)) {
                return true;
            }

            if ((mBluetoothHeadset != null) && (mBluetoothHeadset.getConnectionState(btDevice) == BluetoothProfile.STATE_DISCONNECTING)) {
                return true;
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }

        return false;
    }

    /**
     * Maps four fixed advertised controller names to display names, compared ignoring case; any
     * other name, including one that differs only in extra spaces, is returned unchanged. A null
     * name throws.
     */
    public static String setBLEDongleName(String name){
        if(name.equalsIgnoreCase("Control for SB1810")){
            return "Sound Blaster X3";
        }else if(name.equalsIgnoreCase("Control for SB1830")){
            return "Sound Blaster G3";
        }
        else if(name.equalsIgnoreCase("Control for SB1835")){
            return "Sound Blaster G4";
        }
        else if(name.equalsIgnoreCase("Control for GH0380")){
            return "Creative SXFI THEATER";
        }
        else{
            return name;
        }
    }

    /**
     * Uses a fresh default-adapter lookup rather than the cached adapter, so it works without
     * init; it is true only when A2DP is connected and the adapter is enabled.
     */
    public static boolean isBluetoothConnected() {
        boolean connected = false;
        boolean btEnabled = false;
        try {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            // With no adapter this line throws, and the catch turns that into false.
            connected = adapter.getProfileConnectionState(BluetoothProfile.A2DP) == BluetoothProfile.STATE_CONNECTED;
            btEnabled = adapter.isEnabled();
            Log.d(TAG, "isConnected " + connected + " btEnabled " + btEnabled);
            if (!connected || !btEnabled) {
                return false;
            }
        }catch(Exception e)
            {
             e.printStackTrace();
             return false;
            }

        return true;
    }

}
