/*
 * Persists connection and app state in one private SharedPreferences store: Wi-Fi and Bluetooth
 * addresses, last-used and last-connected devices, a remembered device list, new-device flags and
 * address lists, per-source music sizes, and serialized crash logs. Every getter first compares
 * the stored "version" int with PREFERENCES_VERSION; on a mismatch it wipes the whole store and
 * returns a default. Every setter stamps the current version alongside its keys, so a value
 * written here always passes the next read's check. Lists are flattened into a length key plus
 * index-suffixed keys, except crash logs, which are stored as one Base64 string. All public
 * methods are static synchronized on the class, so calls from different threads in this process
 * run one at a time.
 */
package com.fennolor.logic.sbxapplogic;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Base64;

import com.fennolor.logic.sbxapplogic.SbxConnectionManager.Device;
import com.fennolor.logic.sbxapplogic.crashlog.CrashLogItem;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

/**
 * Stateless holder of static accessors; each call reopens the store by name, so no instance or
 * cached editor is kept between calls.
 */
public class PreferencesUtils
{
	/**
	 * Tag passed to every Log call in this class.
	 */
	private static final String TAG = "SbxAppLogic.PreferencesUtils";

	/**
	 * Name of the single store that every method here opens with MODE_PRIVATE.
	 */
	public static final String PREFERENCES = "SbxAppLogic";
	/**
	 * Written under "version" by every setter; a different stored value makes any getter clear all
	 * keys.
	 */
	public static final int PREFERENCES_VERSION = 100;

	/**
	 * Null; returned for string keys with no stored value and by the string getters after a
	 * version mismatch wipe.
	 */
	public static final String DEFAULT_VALUE = null;
	/**
	 * Fallback for device name fields when nothing is stored; it is a non-final static, so other
	 * code can change it at runtime.
	 */
	public static String DEFAULT_DEVICENAME = "Sound_Blaster_X3";
	private static final boolean USE_APPLY = true;

	/**
	 * Removes every key, including "version"; the next getter then finds no version, defaults it
	 * to the current one and passes the check.
	 */
	public static synchronized void clearPreferences(Context context){
		SharedPreferences sharedPreferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
		PreferencesUtils.clearPreferencesImpl(sharedPreferences);
	}

	/**
	 * Uses commit, not apply, so the wipe has completed by the time a getter returns its default.
	 */
	private static void clearPreferencesImpl(SharedPreferences sharedPreferences){
		Log.v(TAG, "[clearPreferencesImpl]");
		SharedPreferences.Editor sharedPreferencesEditor = sharedPreferences.edit();
		sharedPreferencesEditor.clear();
		sharedPreferencesEditor.commit();
	}

	/**
	 * Falls back to WifiUtils.WIFI_IP_1 when no address is stored, but returns null rather than
	 * that fallback after a version mismatch.
	 */
	public static synchronized String getWifiDeviceAddress(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
		// The default is the current version, so a fresh store with no "version" key passes; only
		// a stored, different number triggers the wipe.
		int version = sharedPreferences.getInt("version", PREFERENCES_VERSION);
		if(version != PREFERENCES_VERSION){
			Log.e(TAG, "version mismatch " + version + " " + PREFERENCES_VERSION);
			PreferencesUtils.clearPreferencesImpl(sharedPreferences);
			return DEFAULT_VALUE;
		}
		return sharedPreferences.getString("wifi_deviceaddress", WifiUtils.WIFI_IP_1);
	}

	public static synchronized void setWifiDeviceAddress(Context context, String wifiDeviceAddress) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
		SharedPreferences.Editor sharedPreferencesEditor = sharedPreferences.edit();
		sharedPreferencesEditor.putInt("version", PREFERENCES_VERSION);
		sharedPreferencesEditor.putString("wifi_deviceaddress", wifiDeviceAddress);
		// apply updates memory at once and writes to disk in the background, and is used from API
		// level 9 on; older levels block on commit.
		if(android.os.Build.VERSION.SDK_INT >= 9){
			sharedPreferencesEditor.apply();
		} else {
			sharedPreferencesEditor.commit();
		}
	}

	public static synchronized String getBluetoothDeviceName(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
		int version = sharedPreferences.getInt("version", PREFERENCES_VERSION);
		if(version != PREFERENCES_VERSION){
			Log.e(TAG, "version mismatch " + version + " " + PREFERENCES_VERSION);
			PreferencesUtils.clearPreferencesImpl(sharedPreferences);
			return DEFAULT_VALUE;
		}
		// Stays null until setBluetoothDeviceName has stored a name.
		return sharedPreferences.getString("bluetooth_devicename", DEFAULT_VALUE);

	}

	public static synchronized void setBluetoothDeviceName(Context context, String bluetoothDeviceName) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
		SharedPreferences.Editor sharedPreferencesEditor = sharedPreferences.edit();
		sharedPreferencesEditor.putInt("version", PREFERENCES_VERSION);
		sharedPreferencesEditor.putString("bluetooth_devicename", bluetoothDeviceName);
		if(android.os.Build.VERSION.SDK_INT >= 9){
			sharedPreferencesEditor.apply();
		} else {
			sharedPreferencesEditor.commit();
		}
	}

	/**
	 * Same version gate as the other getters; null means either nothing was stored or the store
	 * was just wiped.
	 */
	public static synchronized String getBluetoothDeviceAddress(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
		int version = sharedPreferences.getInt("version", PREFERENCES_VERSION);
		if(version != PREFERENCES_VERSION){
			Log.e(TAG, "version mismatch " + version + " " + PREFERENCES_VERSION);
			PreferencesUtils.clearPreferencesImpl(sharedPreferences);
            return DEFAULT_VALUE;
		}
		return sharedPreferences.getString("bluetooth_deviceaddress", DEFAULT_VALUE);
	}

	public static synchronized void setBluetoothDeviceAddress(Context context, String bluetoothDeviceAddress) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
		SharedPreferences.Editor sharedPreferencesEditor = sharedPreferences.edit();
		sharedPreferencesEditor.putInt("version", PREFERENCES_VERSION);
		sharedPreferencesEditor.putString("bluetooth_deviceaddress", bluetoothDeviceAddress);
		if(android.os.Build.VERSION.SDK_INT >= 9){
			sharedPreferencesEditor.apply();
		} else {
			sharedPreferencesEditor.commit();
		}
	}

	/**
	 * Unlike the Bluetooth getters, a missing key yields DEFAULT_DEVICENAME; a version mismatch
	 * still yields null.
	 */
	public static synchronized String getLastUsedOfflineDeviceName(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
		int version = sharedPreferences.getInt("version", PREFERENCES_VERSION);
		if(version != PREFERENCES_VERSION){
			Log.e(TAG, "version mismatch " + version + " " + PREFERENCES_VERSION);
			PreferencesUtils.clearPreferencesImpl(sharedPreferences);
			return DEFAULT_VALUE;
		}
		// Reads the key a second time only for the log line; the class lock keeps both reads from
		// seeing different values through these methods.
		Log.d(TAG, "[getLastUsedOfflineDeviceName] " + sharedPreferences.getString("lastused_offline_devicename", DEFAULT_DEVICENAME));
		return sharedPreferences.getString("lastused_offline_devicename", DEFAULT_DEVICENAME);
	}

	public static synchronized void setLastUsedOfflineDeviceName(Context context, String lastUsedOfflineDeviceName) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
		SharedPreferences.Editor sharedPreferencesEditor = sharedPreferences.edit();
		sharedPreferencesEditor.putInt("version", PREFERENCES_VERSION);
		sharedPreferencesEditor.putString("lastused_offline_devicename", lastUsedOfflineDeviceName);
		Log.d(TAG, "[setLastUsedOfflineDeviceName] " + lastUsedOfflineDeviceName);
		if(android.os.Build.VERSION.SDK_INT >= 9){
			sharedPreferencesEditor.apply();
		} else {
			sharedPreferencesEditor.commit();
		}
	}

	/**
	 * Always returns a Device, never null; for a null context, a version mismatch or a read error
	 * it is a fresh Device with whatever its constructor set.
	 */
	public static synchronized Device getLastUsedDevice(Context context) {
		Device device = new Device();
		// Only this getter guards against a null context; every other method dereferences it
		// directly.
		if(context == null){
			Log.w(TAG, "WARNING! getLastUsedDevice context NULL");
			return device;
		}
		SharedPreferences sharedPreferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
		int version = sharedPreferences.getInt("version", PREFERENCES_VERSION);
		if(version != PREFERENCES_VERSION){
			Log.e(TAG, "version mismatch " + version + " " + PREFERENCES_VERSION);
			PreferencesUtils.clearPreferencesImpl(sharedPreferences);
			return device;
		}

		// On an empty store the result is TYPE 0, both names DEFAULT_DEVICENAME, ADDRESS null and
		// mIsAutoConnect true.
		try {
			device.TYPE = sharedPreferences.getInt("lastUsedDevice_TYPE", 0);
			device.NAME = sharedPreferences.getString("lastUsedDevice_NAME", DEFAULT_DEVICENAME);
			device.FRIENDLY_NAME = sharedPreferences.getString("lastUsedDevice_FRIENDLY_NAME", DEFAULT_DEVICENAME);
			device.ADDRESS = sharedPreferences.getString("lastUsedDevice_ADDRESS", DEFAULT_VALUE);
			device.mIsAutoConnect = sharedPreferences.getBoolean("lastUsedDevice_mIsAutoConnect", true);

			// Only TYPE 2 gets BLUETOOTHDEVICE, looked up from the stored address; it is never
			// stored, so it is rebuilt on each read.
			if(device.TYPE == 2){
				device.BLUETOOTHDEVICE = BluetoothUtils.getBluetoothDevice(device.ADDRESS);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return device;
	}

	/**
	 * Writes the five scalar fields under the lastUsedDevice_ prefix; a null device throws inside
	 * the try, so only the version stamp is saved.
	 */
	public static synchronized void setLastUsedDevice(Context context, Device device) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
		SharedPreferences.Editor sharedPreferencesEditor = sharedPreferences.edit();
		sharedPreferencesEditor.putInt("version", PREFERENCES_VERSION);
		try {
			sharedPreferencesEditor.putInt("lastUsedDevice_TYPE", device.TYPE);
			sharedPreferencesEditor.putString("lastUsedDevice_NAME", device.NAME);
			sharedPreferencesEditor.putString("lastUsedDevice_FRIENDLY_NAME", device.FRIENDLY_NAME);
			sharedPreferencesEditor.putString("lastUsedDevice_ADDRESS", device.ADDRESS);
			sharedPreferencesEditor.putBoolean("lastUsedDevice_mIsAutoConnect", device.mIsAutoConnect);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(android.os.Build.VERSION.SDK_INT >= 9){
			sharedPreferencesEditor.apply();
		} else {
			sharedPreferencesEditor.commit();
		}
	}

	/**
	 * Removes the five fields so the next getLastUsedDevice returns the defaults, while the
	 * version stamp stays current.
	 */
	public static synchronized void clearLastUsedDevice(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
		SharedPreferences.Editor sharedPreferencesEditor = sharedPreferences.edit();
		sharedPreferencesEditor.putInt("version", PREFERENCES_VERSION);
		sharedPreferencesEditor.remove("lastUsedDevice_TYPE");
		sharedPreferencesEditor.remove("lastUsedDevice_NAME");
		sharedPreferencesEditor.remove("lastUsedDevice_FRIENDLY_NAME");
		sharedPreferencesEditor.remove("lastUsedDevice_ADDRESS");
		sharedPreferencesEditor.remove("lastUsedDevice_mIsAutoConnect");
		if(android.os.Build.VERSION.SDK_INT >= 9){
			sharedPreferencesEditor.apply();
		} else {
			sharedPreferencesEditor.commit();
		}
	}

	/**
	 * Same layout and defaults as getLastUsedDevice, under the lastConnectedDevice_ prefix; the
	 * caller must pass a non-null context.
	 */
	public static synchronized Device getLastConnectedDevice(Context context) {
		Device device = new Device();
		SharedPreferences sharedPreferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
		int version = sharedPreferences.getInt("version", PREFERENCES_VERSION);
		if(version != PREFERENCES_VERSION){
			Log.e(TAG, "version mismatch " + version + " " + PREFERENCES_VERSION);
			PreferencesUtils.clearPreferencesImpl(sharedPreferences);
			return device;
		}

		try {
			device.TYPE = sharedPreferences.getInt("lastConnectedDevice_TYPE", 0);
			device.NAME = sharedPreferences.getString("lastConnectedDevice_NAME", DEFAULT_DEVICENAME);
			device.FRIENDLY_NAME = sharedPreferences.getString("lastConnectedDevice_FRIENDLY_NAME", DEFAULT_DEVICENAME);
			device.ADDRESS = sharedPreferences.getString("lastConnectedDevice_ADDRESS", DEFAULT_VALUE);
			device.mIsAutoConnect = sharedPreferences.getBoolean("lastConnectedDevice_mIsAutoConnect", true);

			// As with the last-used device, only TYPE 2 resolves a classic Bluetooth device from
			// ADDRESS.
			if(device.TYPE == 2){
				device.BLUETOOTHDEVICE = BluetoothUtils.getBluetoothDevice(device.ADDRESS);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return device;
	}

	/**
	 * Mirror of setLastUsedDevice for the lastConnectedDevice_ keys; BLUETOOTHDEVICE is not
	 * persisted.
	 */
	public static synchronized void setLastConnectedDevice(Context context, Device device) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
		SharedPreferences.Editor sharedPreferencesEditor = sharedPreferences.edit();
		sharedPreferencesEditor.putInt("version", PREFERENCES_VERSION);
		try {
			sharedPreferencesEditor.putInt("lastConnectedDevice_TYPE", device.TYPE);
			sharedPreferencesEditor.putString("lastConnectedDevice_NAME", device.NAME);
			sharedPreferencesEditor.putString("lastConnectedDevice_FRIENDLY_NAME", device.FRIENDLY_NAME);
			sharedPreferencesEditor.putString("lastConnectedDevice_ADDRESS", device.ADDRESS);
			sharedPreferencesEditor.putBoolean("lastConnectedDevice_mIsAutoConnect", device.mIsAutoConnect);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(android.os.Build.VERSION.SDK_INT >= 9){
			sharedPreferencesEditor.apply();
		} else {
			sharedPreferencesEditor.commit();
		}
	}

	/**
	 * Leaves the lastUsedDevice_ keys untouched; the two slots are cleared independently.
	 */
	public static synchronized void clearLastConnectedDevice(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
		SharedPreferences.Editor sharedPreferencesEditor = sharedPreferences.edit();
		sharedPreferencesEditor.putInt("version", PREFERENCES_VERSION);
		sharedPreferencesEditor.remove("lastConnectedDevice_TYPE");
		sharedPreferencesEditor.remove("lastConnectedDevice_NAME");
		sharedPreferencesEditor.remove("lastConnectedDevice_FRIENDLY_NAME");
		sharedPreferencesEditor.remove("lastConnectedDevice_ADDRESS");
		sharedPreferencesEditor.remove("lastConnectedDevice_mIsAutoConnect");
		if(android.os.Build.VERSION.SDK_INT >= 9){
			sharedPreferencesEditor.apply();
		} else {
			sharedPreferencesEditor.commit();
		}
	}

	/**
	 * Rebuilds the list from rememberedDeviceList_length and keys suffixed with the index, so item
	 * 2's address lives under "rememberedDeviceList_ADDRESS2".
	 */
	public static synchronized ArrayList<Device> getRememberedDeviceList(Context context) {
		ArrayList<Device> rememberedDeviceList = new ArrayList<Device>();
		SharedPreferences sharedPreferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
		int version = sharedPreferences.getInt("version", PREFERENCES_VERSION);
		if(version != PREFERENCES_VERSION){
			Log.e(TAG, "version mismatch " + version + " " + PREFERENCES_VERSION);
			PreferencesUtils.clearPreferencesImpl(sharedPreferences);
			return rememberedDeviceList;
		}

		// A missing or zero length returns an empty list without reading any indexed keys.
		int deviceLength = sharedPreferences.getInt("rememberedDeviceList_length", 0);
		if(deviceLength > 0){
			try {
				// With a length of 3 it reads suffixes 0, 1 and 2; an index with no stored keys
				// still yields a Device built from the defaults.
				for(int i=0; i < deviceLength; i++){
					Device device = new Device();
					device.TYPE = sharedPreferences.getInt("rememberedDeviceList_TYPE" + i, 0);
					device.NAME = sharedPreferences.getString("rememberedDeviceList_NAME" + i, DEFAULT_DEVICENAME);
					device.FRIENDLY_NAME = sharedPreferences.getString("rememberedDeviceList_FRIENDLY_NAME" + i, DEFAULT_DEVICENAME);
					device.ADDRESS = sharedPreferences.getString("rememberedDeviceList_ADDRESS" + i, DEFAULT_VALUE);
					device.mIsAutoConnect = sharedPreferences.getBoolean("rememberedDeviceList_mIsAutoConnect" + i, true);

					// TYPE 2 resolves through getBluetoothDevice and TYPE 100 through
					// getBleDevice; other types keep the constructor's BLUETOOTHDEVICE.
					if(device.TYPE == 2){
						device.BLUETOOTHDEVICE = BluetoothUtils.getBluetoothDevice(device.ADDRESS);
					}
					else if(device.TYPE == 100){
						device.BLUETOOTHDEVICE = BluetoothUtils.getBleDevice(device.ADDRESS);
					}

					rememberedDeviceList.add(device);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return rememberedDeviceList;
	}

	/**
	 * Overwrites indices 0 to size-1; keys left from a longer earlier list stay in the store but
	 * are never read, since the getter stops at the stored length.
	 */
	public static synchronized void setRememberedDeviceList(Context context, ArrayList<Device> rememberedDeviceList) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
		SharedPreferences.Editor sharedPreferencesEditor = sharedPreferences.edit();
		sharedPreferencesEditor.putInt("version", PREFERENCES_VERSION);
		// The length is the full list size even when an item below fails and is skipped, so the
		// getter fills that index with defaults.
		sharedPreferencesEditor.putInt("rememberedDeviceList_length", rememberedDeviceList.size());
		for(int i=0; i < rememberedDeviceList.size(); i++){
			// The catch is per item, so one failing entry, such as a null element, does not stop
			// the rest from being written.
			try {
				Device device = rememberedDeviceList.get(i);
				sharedPreferencesEditor.putInt("rememberedDeviceList_TYPE" + i, device.TYPE);
				sharedPreferencesEditor.putString("rememberedDeviceList_NAME" + i, device.NAME);
				sharedPreferencesEditor.putString("rememberedDeviceList_FRIENDLY_NAME" + i, device.FRIENDLY_NAME);
				sharedPreferencesEditor.putString("rememberedDeviceList_ADDRESS" + i, device.ADDRESS);
				sharedPreferencesEditor.putBoolean("rememberedDeviceList_mIsAutoConnect" + i, device.mIsAutoConnect);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if(android.os.Build.VERSION.SDK_INT >= 9){
			sharedPreferencesEditor.apply();
		} else {
			sharedPreferencesEditor.commit();
		}
	}

	public static synchronized int getSourceMusicSize(Context context, String sourceUniqueId) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
		int version = sharedPreferences.getInt("version", PREFERENCES_VERSION);
		if(version != PREFERENCES_VERSION){
			Log.e(TAG, "version mismatch " + version + " " + PREFERENCES_VERSION);
			PreferencesUtils.clearPreferencesImpl(sharedPreferences);
			return 0;
		}
		// The key is the prefix joined directly to the id, so id "abc" reads
		// "music_size_sourceabc"; a null id becomes "music_size_sourcenull".
		return sharedPreferences.getInt("music_size_source" + sourceUniqueId, 0);
	}

	public static synchronized void setSourceMusicSize(Context context, String sourceUniqueId, int size) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
		SharedPreferences.Editor sharedPreferencesEditor = sharedPreferences.edit();
		sharedPreferencesEditor.putInt("version", PREFERENCES_VERSION);
		sharedPreferencesEditor.putInt("music_size_source" + sourceUniqueId, size);
		if(android.os.Build.VERSION.SDK_INT >= 9){
			sharedPreferencesEditor.apply();
		} else {
			sharedPreferencesEditor.commit();
		}
	}

	public static synchronized boolean getIsNewDevice(Context context){
		SharedPreferences sharedPreferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
		int version = sharedPreferences.getInt("version", PREFERENCES_VERSION);
		if(version != PREFERENCES_VERSION){
			Log.e(TAG, "version mismatch " + version + " " + PREFERENCES_VERSION);
			PreferencesUtils.clearPreferencesImpl(sharedPreferences);
			return false;
		}
		// Defaults to false when unset or after a wipe, so callers cannot tell "never set" from
		// "set to false".
		return sharedPreferences.getBoolean("is_new_device", false);
	}

	public static synchronized void setIsNewDevice(Context context, boolean isNewDevice){
		SharedPreferences sharedPreferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
		SharedPreferences.Editor sharedPreferencesEditor = sharedPreferences.edit();
		sharedPreferencesEditor.putInt("version", PREFERENCES_VERSION);
		sharedPreferencesEditor.putBoolean("is_new_device", isNewDevice);
		if(android.os.Build.VERSION.SDK_INT >= 9){
			sharedPreferencesEditor.apply();
		} else {
			sharedPreferencesEditor.commit();
		}
	}

	public static synchronized boolean getIsNewDevice2(Context context){
		SharedPreferences sharedPreferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
		int version = sharedPreferences.getInt("version", PREFERENCES_VERSION);
		if(version != PREFERENCES_VERSION){
			Log.e(TAG, "version mismatch " + version + " " + PREFERENCES_VERSION);
			PreferencesUtils.clearPreferencesImpl(sharedPreferences);
			return false;
		}
		// Independent of is_new_device; the two flags share no key.
		return sharedPreferences.getBoolean("is_new_device2", false);
	}

	public static synchronized void setIsNewDevice2(Context context, boolean isNewDevice2){
		SharedPreferences sharedPreferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
		SharedPreferences.Editor sharedPreferencesEditor = sharedPreferences.edit();
		sharedPreferencesEditor.putInt("version", PREFERENCES_VERSION);
		sharedPreferencesEditor.putBoolean("is_new_device2", isNewDevice2);
		if(android.os.Build.VERSION.SDK_INT >= 9){
			sharedPreferencesEditor.apply();
		} else {
			sharedPreferencesEditor.commit();
		}
	}

	/**
	 * Reads its own counter, which is set only through setRememberedDeviceListSize and is not
	 * derived from rememberedDeviceList_length.
	 */
	public static synchronized int getRememberedDeviceListSize(Context context){
		SharedPreferences sharedPreferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
		int version = sharedPreferences.getInt("version", PREFERENCES_VERSION);
		if(version != PREFERENCES_VERSION){
			Log.e(TAG, "version mismatch " + version + " " + PREFERENCES_VERSION);
			PreferencesUtils.clearPreferencesImpl(sharedPreferences);
			return 0;
		}
		return sharedPreferences.getInt("remembered_device_list_size", 0);
	}

	public static synchronized void setRememberedDeviceListSize(Context context, int size){
		SharedPreferences sharedPreferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
		SharedPreferences.Editor sharedPreferencesEditor = sharedPreferences.edit();
		sharedPreferencesEditor.putInt("version", PREFERENCES_VERSION);
		sharedPreferencesEditor.putInt("remembered_device_list_size", size);
		if(android.os.Build.VERSION.SDK_INT >= 9){
			sharedPreferencesEditor.apply();
		} else {
			sharedPreferencesEditor.commit();
		}
	}

	/**
	 * Same flattening scheme as the remembered device list, with keys addressList_length and
	 * addressList0, addressList1, and so on.
	 */
	public static synchronized ArrayList<String> getNewDeviceAddress(Context context)
	{
		ArrayList<String> addressList = new ArrayList<String>();

		SharedPreferences sharedPreferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
		int version = sharedPreferences.getInt("version", PREFERENCES_VERSION);
		if(version != PREFERENCES_VERSION){
			Log.e(TAG, "version mismatch " + version + " " + PREFERENCES_VERSION);
			PreferencesUtils.clearPreferencesImpl(sharedPreferences);
			return addressList;
		}

		int addressLength = sharedPreferences.getInt("addressList_length", 0);
		if(addressLength > 0)
		{
			try {
				// An index with no stored string adds null, so the result can hold null entries up
				// to the stored length.
				for(int i=0;i<addressLength;i++)
					addressList.add(sharedPreferences.getString("addressList" + i, DEFAULT_VALUE));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return addressList;
	}

	public static synchronized void setNewDeviceAddress(Context context, ArrayList<String> addressList)
	{
		SharedPreferences sharedPreferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
		SharedPreferences.Editor sharedPreferencesEditor = sharedPreferences.edit();
		sharedPreferencesEditor.putInt("version", PREFERENCES_VERSION);
		// Stored before the loop, so the length always equals the list size even if an element
		// write fails.
		sharedPreferencesEditor.putInt("addressList_length", addressList.size());

		for(int i=0; i < addressList.size(); i++){
			try {
				sharedPreferencesEditor.putString("addressList" + i, addressList.get(i));
				// Logs each address and its index as it is staged for the batched apply or commit
				// below.
				Log.d(TAG, "address" + i + "=" + addressList.get(i));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if(android.os.Build.VERSION.SDK_INT >= 9){
			sharedPreferencesEditor.apply();
		} else {
			sharedPreferencesEditor.commit();
		}
	}

	/**
	 * Removes the indexed entries and leaves addressList_length at zero, so getNewDeviceAddress
	 * returns an empty list.
	 */
	public static synchronized void clearNewDeviceAddressList(Context context)
	{
		SharedPreferences sharedPreferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
		SharedPreferences.Editor sharedPreferencesEditor = sharedPreferences.edit();
		sharedPreferencesEditor.putInt("version", PREFERENCES_VERSION);
		// Reads the length from the saved store, not from this editor's pending edits, so it sees
		// the count written by the last setNewDeviceAddress.
		int addressLength = sharedPreferences.getInt("addressList_length", 0);
		if(addressLength > 0)
		{
			// With a stored length of 3 it removes indices 0, 1 and 2 and puts 2, 1 and then 0; in
			// one editor the last put wins, so 0 is saved.
			for(int i=0;i<addressLength;i++)
			{
				try {
					sharedPreferencesEditor.remove("addressList" + i);
					// remaining count after removing this entry
					sharedPreferencesEditor.putInt("addressList_length", addressLength - i - 1);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		if(android.os.Build.VERSION.SDK_INT >= 9){
			sharedPreferencesEditor.apply();
		} else {
			sharedPreferencesEditor.commit();
		}
	}

	/**
	 * Each package and class pair has its own crash log key, so logs for different screens never
	 * mix.
	 */
	public static synchronized ArrayList<CrashLogItem> getCrashLogList(Context context, String uipackage, String uiclass) {
		ArrayList<CrashLogItem> crashLogList = new ArrayList<CrashLogItem>();
		SharedPreferences sharedPreferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
		int version = sharedPreferences.getInt("version", PREFERENCES_VERSION);
		if(version != PREFERENCES_VERSION){
			Log.e(TAG, "version mismatch " + version + " " + PREFERENCES_VERSION);
			PreferencesUtils.clearPreferencesImpl(sharedPreferences);
			return crashLogList;
		}
		String data = sharedPreferences.getString("crashlog_list." + uipackage + "." + uiclass, DEFAULT_VALUE);
		// Both null and an empty string skip decoding and return the empty list.
		if(data != null && data.length() > 0){
			try {
				// The stored string is Base64 text of a Java-serialized list, built by
				// setCrashLogList.
				byte[] mybytearray = Base64.decode(data.getBytes(), Base64.DEFAULT);

				ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(mybytearray);
				ObjectInputStream objectInputSteam = new ObjectInputStream(byteArrayInputStream);
				Object object = objectInputSteam.readObject();
				objectInputSteam.close();
				if(object != null) {
					// Unchecked cast: the stream gives only an Object, and a payload of another
					// type makes this line throw into the catch.
					crashLogList = (ArrayList<CrashLogItem>) object;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return crashLogList;
	}

	/**
	 * Replaces the whole list for this package and class pair; nothing is merged with what was
	 * stored before.
	 */
	public static synchronized void setCrashLogList(Context context, String uipackage, String uiclass, ArrayList<CrashLogItem> crashLogList) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
		SharedPreferences.Editor sharedPreferencesEditor = sharedPreferences.edit();
		sharedPreferencesEditor.putInt("version", PREFERENCES_VERSION);
		try {

			ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
			ObjectOutputStream objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
			// Items must be serializable; if writing throws, the crash log key is left unchanged
			// and only the version stamp is saved.
			objectOutputStream.writeObject(crashLogList);

			// Base64 turns the binary stream into text, since this store holds strings rather than
			// raw bytes.
			byte[] mybytearray = Base64.encode(byteArrayOutputStream.toByteArray(), Base64.DEFAULT);
			String value=new String(mybytearray);

			// Uses the same key format as getCrashLogList, so the reader finds it only with the
			// same package and class strings.
			sharedPreferencesEditor.putString("crashlog_list." + uipackage + "." + uiclass, value);
			byteArrayOutputStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(android.os.Build.VERSION.SDK_INT >= 9){
			sharedPreferencesEditor.apply();
		} else {
			sharedPreferencesEditor.commit();
		}
	}

}
