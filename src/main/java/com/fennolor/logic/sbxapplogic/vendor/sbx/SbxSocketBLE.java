/*
 * Adapts the BLE connection manager to the SbxSocket contract. The constructor registers this
 * object as the manager's listener, so the manager's connection callbacks later move mState to
 * connected or disconnected. Incoming data goes straight to SbxSppCommandManager. Writes hand
 * whole buffers to the manager.
 */
package com.fennolor.logic.sbxapplogic.vendor.sbx;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Handler;

import com.fennolor.logic.sbxapplogic.BluetoothLE.BLEConnectionManager;
import com.fennolor.logic.sbxapplogic.BluetoothUtils;
import com.fennolor.logic.sbxapplogic.Log;

public class SbxSocketBLE extends SbxSocket implements  BLEConnectionManager.BLEListener {
	private static final String TAG = "SbxAppLogic.SbxSocketBLE";
	private static final boolean ENABLE_PROTOCOL_DEBUG = true;
	private static final int TIMEOUT_CONNECT = 12000;

	private BLEConnectionManager mBleConnectionManager = null;
	private Context mContext = null;
    private BluetoothManager bluetoothManager;
    private BluetoothAdapter mBluetoothAdapter = null;
    public boolean isConnected = false;
    
	public SbxSocketBLE(Context context) {
		mContext = context;
		// The manager comes from getInstance and is then given this object through init, which is
		// how the connection and data callbacks below reach this socket.
		mBleConnectionManager = BLEConnectionManager.getInstance(mContext);
		mBleConnectionManager.init(this);

		bluetoothManager = (BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE);
		mBluetoothAdapter = bluetoothManager.getAdapter();
	    // The initial state follows the adapter: none gives STATE_NOT_SUPPORTED, a turned-off
	    // adapter gives STATE_DISABLED, and otherwise STATE_DISCONNECTED.
	    if (mBluetoothAdapter == null) {
			mState = STATE_NOT_SUPPORTED;
			return;
		}
		if (!mBluetoothAdapter.isEnabled()) {
			mState = STATE_DISABLED;
			return;
		}
		mState = STATE_DISCONNECTED;
	}
	
	public void setLibHandler(Handler libHandler){
		mLibHandler = libHandler;
	}

	public synchronized void connect(String mac, int channel, String uuid) {
		// A connect starts only from NOT_SUPPORTED or DISCONNECTED; a call while disabled,
		// connecting or connected returns with no effect.
		if (mState != STATE_NOT_SUPPORTED &&
			mState != STATE_DISCONNECTED) {
			return;
		}
		
		String address = mac;
		// checkBluetoothAddress accepts only upper-case hex, so "aa:bb:cc:dd:ee:ff" fails the
		// check and is upper-cased to "AA:BB:CC:DD:EE:FF" before use.
		if (!BluetoothAdapter.checkBluetoothAddress(address)) {
			address = address.toUpperCase();
		}
		try {
			// CONNECTING is set before the call so onConnectionChanged can later replace it; if
			// the call throws, the state goes back to DISCONNECTED.
			mState = STATE_CONNECTING;
			mBleConnectionManager.connect(BluetoothUtils.getBleDevice(address));
		} catch (Exception e) {
			e.printStackTrace();
			mState = STATE_DISCONNECTED;
		}
	}
	
	public synchronized boolean isConnecting() {
		return mState == STATE_CONNECTING;
	}
	
	public synchronized boolean isConnected() {
		return mState == STATE_CONNECTED;
	}
	
	public synchronized String getLastError() {
		return mErrorMessage;
	}
	
	public synchronized void cancel() {
		if (mBleConnectionManager != null) {
			mBleConnectionManager.disconnect();
			// The state is set at once, without waiting for a disconnect callback.
			mState = STATE_DISCONNECTED;
		}
	}

	public synchronized void write(byte[] buffer) {
		if (mBleConnectionManager != null) {
			mBleConnectionManager.writeValue(buffer);
		}
	}
	
	// Offset and length are ignored; the whole buffer is written.
	public synchronized void write(byte[] buffer, int offset, int length) {
		if (mBleConnectionManager != null) {
			mBleConnectionManager.writeValue(buffer);
		}
	}

	public synchronized void writeIgnoreReply(byte[] buffer) {
		if (mBleConnectionManager != null) {
			mBleConnectionManager.writeValue(buffer);
		}
	}

	@Override
	public void onBluetoothStateChange(int state) {
	}

	@Override
	public void onBLEScanningStart() {
	}

	@Override
	public void onBLEScanningStop() {
	}

	@Override
	public void onBLEScanResult(BluetoothDevice device, int sbxModel) {
	}

	@Override
	public synchronized void onConnectionChanged(BluetoothDevice device, int status) {
		// Only the GATT connected and disconnected values change mState; any other status leaves
		// it as it is.
		if (status == BluetoothGatt.STATE_CONNECTED) {
            mState = STATE_CONNECTED;
        }
         if (status == BluetoothGatt.STATE_DISCONNECTED) {
            mState = STATE_DISCONNECTED;
		}
		Log.d(TAG, "Connection Changed");
	}

	@Override
	public void onDataRead(byte[] bytes) {
		// Received bytes go to the same command manager as the RFCOMM read loop, with the full
		// array length as the count.
		SbxSppCommandManager.recv(bytes, bytes.length);
	}
	
}
