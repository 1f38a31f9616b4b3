/*
 * Singleton that lists speakers from two discoveries and stores the remembered ones. Bluetooth
 * entries come from paired devices and the ACTION_FOUND receiver, and Wi-Fi entries come from the
 * multicast node callback. Each entry goes into its own list, replacing any entry with the same
 * address, and then a package-only refresh broadcast tells listeners to read getAllDeviceList
 * again. Each result list is locked on itself, while start, stop and remembered-list methods lock
 * the manager. The multicast scan is shared and runs while at least one owner holds it.
 */
package com.fennolor.logic.sbxapplogic;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.fennolor.logic.sbxapplogic.config.ApplicationConfig;
import com.fennolor.logic.sbxapplogic.multicast.EchoServerHandler;
import com.fennolor.logic.sbxapplogic.multicast.LSSDPNodeDB;
import com.fennolor.logic.sbxapplogic.multicast.LSSDPNodes;
import com.fennolor.logic.sbxapplogic.multicast.LUCIControl;
import com.fennolor.logic.sbxapplogic.multicast.LUCIPacket;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * Keeps the remembered devices (stored through PreferencesUtils) and runs the discoveries that
 * fill the list of available devices: classic Bluetooth, and Wi-Fi through the Libre multicast
 * scan. Device TYPE values: 0 none, 1 on-board, 2 Bluetooth, 3 Wi-Fi, 5 UART, 100 BLE.
 */
public class SbxConnectionManager {
	private static final String TAG = "SbxAppLogic.SbxConnectionManager";

	/**
	 * The broadcast carries no extras, so receivers read the lists again; setting the package
	 * limits delivery to this app.
	 */
	private static final String ACTION_REFRESH_DEVICELIST = "com.fennolor.logic.sbxapplogic.action.REFRESH_DEVICELIST";

	/**
	 * One device as the connection pages list it. SbxDevice extends it with the device's state.
	 */
	public static class Device {
		public int TYPE;
		public String NAME;
		public String FRIENDLY_NAME;
		public String ADDRESS;
		public BluetoothDevice BLUETOOTHDEVICE;
		public boolean mIsAutoConnect = true;
		public boolean mIsAvailable;
		public String mDeviceState;
		/**
		 * This stays 0 for entries built here, because neither discovery path sets it.
		 */
		public Integer rssi = 0;

		/**
		 * Two entries are the same device when they have the same address (case ignored).
		 */
		@Override
		public boolean equals(Object obj) {
			if (this == obj) {
				return true;
			}
			if (!(obj instanceof Device)) {
				return false;
			}
			Device other = (Device) obj;
			// Two entries with a null address are never equal unless they are the same object.
			return ADDRESS != null && other.ADDRESS != null && ADDRESS.equalsIgnoreCase(other.ADDRESS);
		}

		@Override
		public int hashCode() {
			// Upper-casing keeps the hash consistent with the case-ignoring equals, so the same
			// address in either case hashes alike in hash-based collections.
			return ADDRESS == null ? 0 : ADDRESS.toUpperCase().hashCode();
		}
	}

	private static SbxConnectionManager mInstance = null;

	private final Context mAppContext;
	private final ArrayList<Device> mBluetoothDeviceList = new ArrayList<Device>();
	private final ArrayList<Device> mWifiDeviceList = new ArrayList<Device>();
	/**
	 * Holds the objects that keep the multicast scan running; because it is a set, an owner that
	 * starts twice still counts once.
	 */
	private final Set<Object> mLibreOwners = new HashSet<Object>();
	/**
	 * This is true from the first start until the last owner leaves, and it is guarded by the
	 * manager lock.
	 */
	private boolean mIsLibreMulticastStarted = false;
	/**
	 * Keeps registration and unregistration paired, since Android throws when unregistering a
	 * receiver that is not registered.
	 */
	private boolean mIsBluetoothReceiverRegistered = false;

	private final BroadcastReceiver mBluetoothReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (BluetoothDevice.ACTION_FOUND.equals(intent.getAction())) {
				BluetoothDevice btDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				// A found device whose name has not been resolved yet is skipped, and a later
				// ACTION_FOUND for that device can still add it.
				if (btDevice != null && btDevice.getName() != null && btDevice.getAddress() != null) {
					addBluetoothDevice(btDevice);
				}
			}
		}
	};

	/**
	 * Each node the multicast scan reports becomes a Wi-Fi entry keyed by its IP. Both name fields
	 * get the friendly name, and the network mode and state are not kept.
	 */
	private final EchoServerHandler.nodesCallback mNodesCallback = new EchoServerHandler.nodesCallback() {
		@Override
		public void onNodeDiscover(String iP, String friendlyName, String networkMode, String mState) {
			Device device = new Device();
			device.TYPE = 3;
			device.NAME = friendlyName;
			device.FRIENDLY_NAME = friendlyName;
			device.ADDRESS = iP;
			device.mIsAvailable = true;
			synchronized (mWifiDeviceList) {
				// Removing by address before adding replaces an older entry for the same IP and
				// moves it to the end of the list.
				mWifiDeviceList.remove(device);
				mWifiDeviceList.add(device);
			}
			sendBroadcast(ACTION_REFRESH_DEVICELIST);
		}
	};

	private SbxConnectionManager(Context context) {
		// The application context is kept when there is one, so the singleton does not hold on to
		// the activity of its first caller; LUCIControl gets the same context.
		mAppContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		LUCIControl.setContext(mAppContext);
	}

	/**
	 * Only the first call's context is used; later calls return the existing instance and ignore
	 * their own context.
	 */
	public static synchronized SbxConnectionManager getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new SbxConnectionManager(context);
		}
		return mInstance;
	}

	// remembered devices

	public ArrayList<Device> getRememberedDeviceList() {
		return PreferencesUtils.getRememberedDeviceList(mAppContext);
	}

	public void setRememberedDeviceList(ArrayList<Device> rememberedDeviceList) {
		PreferencesUtils.setRememberedDeviceList(mAppContext, rememberedDeviceList);
	}

	/**
	 * A device already remembered (same address) is updated in place, any other one is appended.
	 */
	public synchronized void addRememberedDevice(Device device) {
		// A device without an address is ignored, because remembered entries are matched by
		// address.
		if (device == null || device.ADDRESS == null) {
			return;
		}
		// The stored copy keeps only identity, the Bluetooth device and auto-connect;
		// availability, state and rssi start at their defaults of false, null and 0.
		Device entry = new Device();
		entry.TYPE = device.TYPE;
		entry.NAME = device.NAME;
		entry.FRIENDLY_NAME = device.FRIENDLY_NAME;
		entry.ADDRESS = device.ADDRESS;
		entry.BLUETOOTHDEVICE = device.BLUETOOTHDEVICE;
		entry.mIsAutoConnect = device.mIsAutoConnect;

		ArrayList<Device> list = getRememberedDeviceList();
		// indexOf relies on Device.equals, so the same address written in another case still finds
		// the stored entry.
		int index = list.indexOf(entry);
		if (index >= 0) {
			list.set(index, entry);
		} else {
			list.add(entry);
		}
		setRememberedDeviceList(list);
		Log.d(TAG, "[addRememberedDevice] " + entry.NAME + " " + entry.ADDRESS);
	}

	public synchronized void removeRememberedDevice(Device device) {
		if (device == null) {
			return;
		}
		// Removes the entry with the same address, and the store is rewritten only when something
		// was actually removed.
		ArrayList<Device> list = getRememberedDeviceList();
		if (list.remove(device)) {
			setRememberedDeviceList(list);
		}
	}

	public void removeLastUsedDevice() {
		PreferencesUtils.clearLastUsedDevice(mAppContext);
	}

	public boolean isNewDevice() {
		return PreferencesUtils.getIsNewDevice(mAppContext);
	}

	public void setIsNewDevice(boolean isNewDevice) {
		PreferencesUtils.setIsNewDevice(mAppContext, isNewDevice);
	}

	public void setIsNewDevice2(boolean isNewDevice2) {
		PreferencesUtils.setIsNewDevice2(mAppContext, isNewDevice2);
	}

	/**
	 * A new list holding the devices found so far by the Bluetooth and Wi-Fi discoveries.
	 */
	public ArrayList<Device> getAllDeviceList() {
		// Returns a new list with the Bluetooth entries first and then the Wi-Fi entries. Each
		// source list is copied under its own lock, so later additions do not appear in the
		// returned list.
		ArrayList<Device> list = new ArrayList<Device>();
		synchronized (mBluetoothDeviceList) {
			list.addAll(mBluetoothDeviceList);
		}
		synchronized (mWifiDeviceList) {
			list.addAll(mWifiDeviceList);
		}
		return list;
	}

	// Bluetooth

	public synchronized void startBluetoothDiscovery() {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		// With no adapter, or with Bluetooth off, nothing happens and the previous results stay as
		// they were.
		if (adapter == null || !adapter.isEnabled()) {
			return;
		}
		synchronized (mBluetoothDeviceList) {
			// Each run starts from an empty Bluetooth list, while the Wi-Fi results are kept.
			mBluetoothDeviceList.clear();
		}
		// paired speakers are listed at once, the others as the discovery finds them
		for (BluetoothDevice btDevice : BluetoothUtils.getPairedSbxDevices()) {
			addBluetoothDevice(btDevice);
		}
		// A repeated start keeps the single registration and only starts the discovery again.
		if (!mIsBluetoothReceiverRegistered) {
			mAppContext.registerReceiver(mBluetoothReceiver, new IntentFilter(BluetoothDevice.ACTION_FOUND));
			mIsBluetoothReceiverRegistered = true;
		}
		try {
			// A missing permission is only logged, and the paired devices added above stay listed.
			adapter.startDiscovery();
		} catch (SecurityException e) {
			e.printStackTrace();
		}
	}

	public synchronized void stopBluetoothDiscovery() {
		if (mIsBluetoothReceiverRegistered) {
			// Unregistering first means that devices found after stop are no longer added, even
			// before the cancel takes effect.
			mAppContext.unregisterReceiver(mBluetoothReceiver);
			mIsBluetoothReceiverRegistered = false;
		}
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		try {
			// The discovery is cancelled only while it is running, and the found list is kept for
			// getAllDeviceList.
			if (adapter != null && adapter.isDiscovering()) {
				adapter.cancelDiscovery();
			}
		} catch (SecurityException e) {
			e.printStackTrace();
		}
	}

	private void addBluetoothDevice(BluetoothDevice btDevice) {
		// Devices whose name and address the application config rejects never reach the list.
		if (!ApplicationConfig.APPCONFIG.isSupportedBluetoothName(btDevice.getName(), btDevice.getAddress())) {
			return;
		}
		Device device = new Device();
		device.TYPE = 2;
		device.NAME = btDevice.getName();
		device.FRIENDLY_NAME = BluetoothUtils.getBluetoothFriendlyName(btDevice);
		device.ADDRESS = btDevice.getAddress();
		device.BLUETOOTHDEVICE = btDevice;
		device.mIsAvailable = true;
		// A device in BOND_NONE leaves mDeviceState null.
		if (btDevice.getBondState() == BluetoothDevice.BOND_BONDED) {
			device.mDeviceState = "classic_device_bonded";
		} else if (btDevice.getBondState() == BluetoothDevice.BOND_BONDING) {
			device.mDeviceState = "classic_device_bonding";
		}
		synchronized (mBluetoothDeviceList) {
			// This is the same replace-and-move-to-end step as the Wi-Fi list, so a paired device
			// that the discovery finds again is rebuilt with its current bond state.
			mBluetoothDeviceList.remove(device);
			mBluetoothDeviceList.add(device);
		}
		sendBroadcast(ACTION_REFRESH_DEVICELIST);
	}

	public void connectA2dp(BluetoothDevice btDevice) {
		BluetoothUtils.connectA2dp(btDevice);
	}

	public void disconnectA2dp(BluetoothDevice btDevice) {
		BluetoothUtils.disconnectA2dp(btDevice);
	}

	public boolean isConnectedA2dpDevice(BluetoothDevice btDevice) {
		BluetoothDevice connected = BluetoothUtils.getConnectedA2dpDevice(mAppContext);
		// Returns false when either device is missing, and compares the addresses ignoring case.
		return btDevice != null && connected != null && connected.getAddress() != null
				&& connected.getAddress().equalsIgnoreCase(btDevice.getAddress());
	}

	// Wi-Fi (Libre multicast)

	public void startWifiDiscovery() {
		synchronized (mWifiDeviceList) {
			// The Wi-Fi results are cleared even when the scan is already running and this call
			// only adds the manager as an owner again. In that case, earlier nodes reappear only
			// when the scan reports them again.
			mWifiDeviceList.clear();
		}
		startLibreDiscovery(this, false);
	}

	public void stopWifiDiscovery() {
		// Only the manager is removed as an owner, and the scan keeps running while other owners
		// hold it.
		stopLibreDiscovery(this);
	}

	/**
	 * Each caller is one owner of the multicast scan: the scan starts with the first owner and
	 * stops when the last one leaves. restart runs a fresh scan even if one is running.
	 */
	public synchronized void startLibreDiscovery(Object owner, boolean restart) {
		// Example: the manager starts the Wi-Fi scan, then a page calls this with itself and
		// restart false, which leaves the scan untouched. After stopWifiDiscovery the page is
		// still an owner, so the scan runs until the page stops it too.
		mLibreOwners.add(owner);
		if (mIsLibreMulticastStarted && !restart) {
			return;
		}
		if (mIsLibreMulticastStarted) {
			WifiUtils.stopLibreMulticastDiscovery();
		}
		// The listener is set before the scan starts, so nodes reported right away still reach
		// mNodesCallback.
		EchoServerHandler.setNodesListener(mNodesCallback);
		WifiUtils.startLibreMulticastDiscovery(this);
		mIsLibreMulticastStarted = true;
	}

	public synchronized void stopLibreDiscovery(Object owner) {
		mLibreOwners.remove(owner);
		if (mLibreOwners.isEmpty() && mIsLibreMulticastStarted) {
			// The listener is cleared along with the scan, and a later start sets it again.
			WifiUtils.stopLibreMulticastDiscovery();
			EchoServerHandler.setNodesListener(null);
			mIsLibreMulticastStarted = false;
		}
	}

	public synchronized boolean isLibreMulticastStarted() {
		return mIsLibreMulticastStarted;
	}

	/**
	 * The IP address of the scanned node with this friendly name, or null if none was found.
	 */
	public String getScannedDeviceAddress(String deviceName) {
		// The lookup uses the node database rather than the Wi-Fi list; the name match ignores
		// case and the first matching node wins.
		if (deviceName == null) {
			return null;
		}
		LSSDPNodes node = LSSDPNodeDB.getInstance().getTheNodeBasedOnTheFriendlyName(deviceName);
		return node != null ? node.getIP() : null;
	}

	public void sendLUCICommand(String address, int cmd, String data, int cmdType) {
		// A new controller, addressed by the node's IP, is created for each command.
		new LUCIControl(address).SendCommand(cmd, data, cmdType);
	}

	public void sendLUCIMultiCommand(String address, ArrayList<LUCIPacket> packets) {
		new LUCIControl(address).SendCommand(packets);
	}

	private void sendBroadcast(String action) {
		Intent intent = new Intent(action);
		intent.setPackage(mAppContext.getPackageName());
		mAppContext.sendBroadcast(intent);
	}
}
