/*
 * Drives classic Bluetooth discovery and pairing and reports every result through one
 * BluetoothDeviceListener. A caller gets the shared instance, calls init with a listener, then
 * calls startScanningClassicBluetoothDevices. That starts adapter discovery, registers a receiver
 * for found devices and at once reports devices that are already bonded. startPairing stops the
 * scan and remembers the device, then either connects profiles right away for a bonded device or
 * starts bonding and reacts to bond-state broadcasts. init must run before scanning or pairing,
 * because the receivers and the paired-device report call the listener directly.
 */
package com.fennolor.logic.sbxapplogic;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.Toast;

import java.util.Set;

public class ClassicBluetoothManager {
    private static final String TAG = "SbxAppLogic.ClassicBluetoothManager";
    
    /**
     * Created on the first getInstance call and kept for the process; once it exists, later
     * context arguments have no effect.
     */
    private static ClassicBluetoothManager INSTANCE;
    /**
     * Application context, so receivers registered and unregistered here are not tied to whichever
     * Activity asked for the instance.
     */
    private final Context mAppContext;    
    /**
     * Device from the latest startPairing call; bond broadcasts whose address differs from this
     * one are ignored.
     */
    private BluetoothDevice mPairingDevice;
    
    private BluetoothDeviceListener bluetoothDeviceListener;
    /**
     * Guards the found-device receiver so it is registered at most once and unregistered only
     * while registered.
     */
    private boolean isBluetoothDiscoveryListnerRegistered = false;    
	/**
	 * Passes on only found devices that have both a name and an address and whose type is classic,
	 * so dual-mode and LE-only results are dropped.
	 */
	private BroadcastReceiver bluetoothDiscoverListener = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
	
			if (BluetoothDevice.ACTION_FOUND.equals(action)) {
				BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				String name = device.getName();
				String address = device.getAddress();
				if (name != null && address != null) {
					if (device.getType() == BluetoothDevice.DEVICE_TYPE_CLASSIC) {
						bluetoothDeviceListener.onClassicDeviceDiscovered(device);
					}
				}
			}
		}
	};
	
    /**
     * Registered by startPairing and unregistered once the bond ends as bonded or none, so it
     * serves a single pairing attempt.
     */
    private BroadcastReceiver mBluetoothA2dpListener = new BroadcastReceiver() {
    	public void onReceive(Context context, Intent intent) {
    		try {
    			String action = intent.getAction();
                if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
                	Log.v(TAG, "[mBluetoothA2dpListener] recv ACTION_BOND_STATE_CHANGED.");
                	BluetoothDevice device = (BluetoothDevice) intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                	
                    // Addresses are compared ignoring case, and broadcasts for any other device
                    // fall through untouched.
                    if (device != null && device.getAddress() != null && 
                            device.getAddress().equalsIgnoreCase(mPairingDevice.getAddress())) {
                    	if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
	                   		// Unregistering first keeps later bond events for this device from
	                   		// running the connect sequence again.
	                   		unregisterBluetoothA2dpListener();
	                    	
	                    	BluetoothUtils.connectA2dp(device);
	                    	BluetoothUtils.connectHeadset(device);
	                    	
	                    	// give the profile connections time to complete
	                    	Thread.sleep(1000);
	                    	
	                    	// Success means the A2DP or headset profile now reports this address;
	                    	// anything else is reported as disconnected.
	                    	if(isConnectedA2dpDevice(device)) {
	                    		bluetoothDeviceListener.onDeviceConnectedToProfile(device);
	                    	} else {
	                    		bluetoothDeviceListener.onDeviceDisconnected(device);
	                    	}
                    	} else if (device.getBondState() == BluetoothDevice.BOND_BONDING) {
                    		bluetoothDeviceListener.onDeviceConnecting(device);
                    	} else if (device.getBondState() == BluetoothDevice.BOND_NONE) {
                    		unregisterBluetoothA2dpListener();
                    		
                    		bluetoothDeviceListener.onDeviceDisconnected(device);
                    	}
                    }
                }
    		} catch (Exception ex) {
    			ex.printStackTrace();
    		}
        }
    };
    
	public interface BluetoothDeviceListener {		
		void onClassicDeviceDiscovered(BluetoothDevice device);
		void onDeviceConnectedToProfile(BluetoothDevice device);
		void onDeviceConnecting(BluetoothDevice device);
		void onDeviceDisconnected(BluetoothDevice device);
	}
	
	private ClassicBluetoothManager(Context context) {
        mAppContext = context.getApplicationContext();        
    }
	
	/**
	 * Returns the single shared instance, built from the first context passed in.
	 */
	public static ClassicBluetoothManager getInstance(Context context) {
		if (INSTANCE == null) {
			INSTANCE = new ClassicBluetoothManager(context);
		}
		
		return INSTANCE;
	}	

	public void init(BluetoothDeviceListener bluetoothDeviceListener) {
		this.bluetoothDeviceListener = bluetoothDeviceListener;
	}
	
	/**
	 * Without a Bluetooth adapter a short toast is shown, and nothing is registered or reported.
	 */
	public void startScanningClassicBluetoothDevices() {		
		// initial BluetoothAdapter
		BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		if (bluetoothAdapter == null) {
			Toast.makeText(mAppContext, "Sorry device doesn't support bluetooth", Toast.LENGTH_SHORT)
					.show();
			return;
		}
		
		bluetoothAdapter.startDiscovery();
		this.registerClassicBluetoothListeners();
		
		// Bonded devices go to the same onClassicDeviceDiscovered callback but skip the
		// classic-type check used for found devices.
		this.getPairedDeviceList();
	}
	
	private void registerClassicBluetoothListeners() {		
		if (!isBluetoothDiscoveryListnerRegistered) {
			// Register a BroadcastReceiver for ACTION_FOUND
			IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
			mAppContext.registerReceiver(bluetoothDiscoverListener, filter); 
			
			isBluetoothDiscoveryListnerRegistered = true;
		}
	}
	
	/**
	 * When not scanning, only the discovery cancel happens, because the flag gates the unregister
	 * call.
	 */
	public void stopScanningClassicBluetoothDevices() {
		// initial BluetoothAdapter
		BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		// check device support bluetooth or not
		if (bluetoothAdapter == null) {					
			return;
		}
		
		bluetoothAdapter.cancelDiscovery();
    	if (isBluetoothDiscoveryListnerRegistered) {
    		mAppContext.unregisterReceiver(bluetoothDiscoverListener);
    	}
    	
    	isBluetoothDiscoveryListnerRegistered = false;
	}	
	
	/**
	 * Each bonded device with a non-null name and address goes to the listener; a failure on one
	 * device is printed and the loop moves to the next.
	 */
	private void getPairedDeviceList() {
		final BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		if (bluetoothAdapter == null) {
			return;
		}
		
		// Get a set of currently paired devices
		Set<BluetoothDevice> pairedDevices = bluetoothAdapter.getBondedDevices();		
		// If there are paired devices, report each one to the listener
		if (pairedDevices != null && pairedDevices.size() > 0) {
		    for (BluetoothDevice device : pairedDevices) {
		        try {
		            String name = device.getName();
		            String address = device.getAddress();
		            if (name != null && address != null) {
		            	bluetoothDeviceListener.onClassicDeviceDiscovered(device);
		            }
		        } catch (Exception e) {
		            e.printStackTrace();
		        }
		    }
		}
	}
	
	public void startPairing(BluetoothDevice device) {
		this.stopScanningClassicBluetoothDevices();
		
		mPairingDevice = device;
		try {
			IntentFilter filter = new IntentFilter();
			filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);			
			
			// The receiver is registered before the bond state is checked, so the already-bonded
			// branch removes it again right away.
			mAppContext.registerReceiver(mBluetoothA2dpListener, filter);
		} catch(Exception ex) {
			ex.printStackTrace();
		}
		
		// For an already bonded device, both profiles are connected and success is reported after
		// a 1.5 s wait, with no profile-state check as in the broadcast path.
		if (device.getBondState() == BluetoothDevice.BOND_BONDED)
		{
			unregisterBluetoothA2dpListener();
			
			BluetoothUtils.connectA2dp(device);
			BluetoothUtils.connectHeadset(device);
			
			try {
				Thread.sleep(1500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			
			bluetoothDeviceListener.onDeviceConnectedToProfile(device);
		}
		else
		{
			// Bonding progress then arrives through mBluetoothA2dpListener.
			BluetoothUtils.createBond(device);
		}
	}
	 
	/**
	 * Exceptions, such as unregistering a receiver that is not registered, are printed and
	 * ignored.
	 */
	private void unregisterBluetoothA2dpListener() {
		try {
			mAppContext.unregisterReceiver(mBluetoothA2dpListener);
	    } catch(Exception ex) {
	    	ex.printStackTrace();
		}
	}
	
	/**
	 * True only when the connected A2DP device, or the connected headset device if there is no
	 * A2DP device, has the same address as device ignoring case; any exception gives false.
	 */
	private boolean isConnectedA2dpDevice(BluetoothDevice device)
    {
		Log.v(TAG, "[isConnectedA2dpDevice]");
    	
    	boolean result = false;

        try
        {
        	BluetoothDevice lastConnectedA2dpDevice = BluetoothUtils.getConnectedA2dpDevice(mAppContext);
        	if (null == lastConnectedA2dpDevice)
        	{
        		lastConnectedA2dpDevice = BluetoothUtils.getConnectedHeadsetDevice(mAppContext);
        	}
        	
        	if (null != lastConnectedA2dpDevice)
        	{
        		if (lastConnectedA2dpDevice.getAddress() != null && lastConnectedA2dpDevice.getAddress().equalsIgnoreCase(device.getAddress()))
        		{
        			result = true;
        		}
        	}
        }
        catch (Exception ex)
        {
        	ex.printStackTrace();
        }
        
        return result;
    }
}
