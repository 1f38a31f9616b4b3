/*
 * Opens an RFCOMM link to a device on a background ConnectThread, which then reads from the link
 * on that same thread and passes each chunk of received bytes to SbxSppCommandManager. connect
 * replaces any running thread. The thread tries channel 1 first, then a socket keyed by MY_UUID
 * with up to three attempts, and sets mState to STATE_CONNECTED only once a socket connects.
 * Writes go through the thread's socket under its lock, and a read or write failure runs the
 * thread's cancel, which closes the socket and marks the link disconnected.
 */
package com.fennolor.logic.sbxapplogic.vendor.sbx;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Build;
import android.os.Handler;
import android.os.ParcelUuid;

import com.fennolor.logic.sbxapplogic.Log;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.UUID;

/**
 * This class sets up and manages a Bluetooth RFCOMM connection with
 * a device. A connect thread makes the outgoing connection and then
 * keeps reading from it while connected.
 */
public class SbxSocketBluetooth extends SbxSocket {
	private static final String TAG = "SbxAppLogic.SbxSocketBluetooth";
	private static final boolean ENABLE_PROTOCOL_DEBUG = true;
	// Service UUID used when connecting by service record
	private static final UUID MY_UUID = UUID.fromString("00003301-0000-1000-8000-00805F9B34FB");

	// Member fields
	private BluetoothAdapter mBluetoothAdapter = null;
	private ConnectThread mConnectThread = null;

	public SbxSocketBluetooth() {
		// Get the local Bluetooth adapter
		mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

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

	@Override
	public synchronized void connect(String mac, int channel, String uuid) {
		String address = mac;
		// Lower-case addresses fail checkBluetoothAddress and are upper-cased first;
		// getRemoteDevice rejects an address that is still invalid, and that exception is caught
		// below with mState unchanged.
		if (!BluetoothAdapter.checkBluetoothAddress(address)) {
			address = address.toUpperCase();
		}
		try {
			BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);
			// Any earlier thread is cancelled first, so the previous attempt's socket is closed
			// before a new thread starts.
			if( mConnectThread != null) {
				mConnectThread.cancel();
				mConnectThread = null;
			}
			mState = STATE_CONNECTING;
			mConnectThread = new ConnectThread(device);
			mConnectThread.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public synchronized boolean isConnecting() {
		return mState == STATE_CONNECTING;
	}
	
	@Override
	public synchronized String getLastError() {
		return mErrorMessage;
	}
	
	@Override
	public synchronized boolean isConnected() {
		return mState == STATE_CONNECTED;
	}

	@Override
	public synchronized void cancel() {
		if(mConnectThread != null) {
			mConnectThread.cancel();
			mConnectThread = null;
		}
	}

	@Override
	public synchronized void write(byte[] buffer) {
		if(mConnectThread != null) {
			mConnectThread.write(buffer, 0, buffer.length);			
		}
	}
	
	@Override
	public synchronized void write(byte[] buffer, int offset, int length) {
		if(mConnectThread != null) {
			mConnectThread.write(buffer, offset, length);			
		}
	}

	/**
	 * Builds a BluetoothSocket by reflection, through BluetoothSocket's declared seven-argument
	 * constructor and its TYPE_RFCOMM field, with the given port and an optional UUID wrapped in a
	 * ParcelUuid. Reflection errors are rethrown as RuntimeException, but an IOException thrown
	 * inside the constructor is unwrapped and rethrown as it is, so callers see the I/O failure
	 * directly.
	 */
	private static BluetoothSocket createRfcommSocket(BluetoothDevice device, int port, UUID uuid, boolean insecure,
			boolean fallback) throws IOException {
		try {
			Constructor<BluetoothSocket> ctor = BluetoothSocket.class.getDeclaredConstructor(int.class, int.class,
				boolean.class, boolean.class, BluetoothDevice.class, int.class, ParcelUuid.class);
			if (ctor == null)
				throw new RuntimeException("can't find the constructor for socket");
			ctor.setAccessible(true);

			Field fieldType = BluetoothSocket.class.getDeclaredField("TYPE_RFCOMM");
			fieldType.setAccessible(true);
			int type = fieldType.getInt(null);

			BluetoothSocket socket = ctor.newInstance(type, -1, insecure, fallback, device, port,
					uuid != null ? new ParcelUuid(uuid) : null);
			return socket;
		} catch (NoSuchMethodException e) {
			throw new RuntimeException(e);
		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		} catch (InstantiationException e) {
			throw new RuntimeException(e);
		} catch (InvocationTargetException e) {
			if (e.getCause() instanceof IOException) {
				throw (IOException) e.getCause();
			} else {
				throw new RuntimeException(e.getCause());
			}
		}
	}

	/**
	 * This thread makes an outgoing connection with a device and,
	 * once connected, keeps reading from it until the socket closes.
	 */
	private class ConnectThread extends Thread {
		private BluetoothDevice mDevice = null;
		private BluetoothSocket mSocket = null;
		/**
		 * Becomes true once one of the connection attempts below has connected its socket.
		 */
		private boolean mIsConnected = false;
		/**
		 * Guards mSocket, which run shares with cancel and write calls coming from other threads.
		 */
		private Object mLock = new Object();

		public ConnectThread(BluetoothDevice device) {
			this.mDevice = device;
		}

		public void run() {
			mState = STATE_CONNECTING;
			if(mDevice == null) {
				if(mState == STATE_CONNECTING) mState = STATE_DISCONNECTED;
				return;
			}
			
			// Close multiple sockets when we reconnect.
			try {
				synchronized (mLock) {
					if(mSocket != null) {
						mSocket.close();
						mSocket = null;
					}
				}			
			} catch(Exception ex) {
				ex.printStackTrace();
			}

			// Always cancel discovery because it will slow down a connection
			if (mBluetoothAdapter != null)
				mBluetoothAdapter.cancelDiscovery();

			mIsConnected = false;
			mState = STATE_CONNECTING;
			if(!mIsConnected) {
				// First attempt: a reflective socket on RFCOMM channel 1 with no UUID, tried once;
				// on failure the error text is kept in mErrorMessage and the socket is closed.
				int chType = 1;
				try {
					BluetoothSocket socket;
					synchronized (mLock) {
						mSocket = createRfcommSocket(mDevice, chType, null, false, false);
						socket = mSocket;
					}	
					if (ENABLE_PROTOCOL_DEBUG) Log.d(TAG, "[ConnectThread] bluetooth socket connecting - ch" + chType);
					socket.connect();
					if (ENABLE_PROTOCOL_DEBUG) Log.d(TAG, "[ConnectThread] bluetooth socket connected.");
					mIsConnected = true;
				} catch (Throwable e) {
					e.printStackTrace();
					mErrorMessage = e.getMessage();
					Log.d(TAG,"################## mErrorMessage " + mErrorMessage);
					synchronized (mLock) {
						if (mSocket != null) {
							try {
								mSocket.close();
							} catch (IOException ex) {
								ex.printStackTrace();
							}
						}
					}
				}
			}
			// Thread.interrupted() tests and clears this thread's flag, which cancel sets; each
			// such check lets a cancel stop the attempt between steps.
			if (interrupted()) {
				synchronized (SbxSocketBluetooth.this) {
					// The state falls back to DISCONNECTED only while it is still connecting and
					// this thread is the current one or none is set, so a thread replaced by a
					// newer connect does not reset the newer attempt's state.
					if(mState == STATE_CONNECTING && (mConnectThread == this || mConnectThread == null)) mState = STATE_DISCONNECTED;
				}
				return;
			}

			if(!mIsConnected) {
				BluetoothSocket socket;
				synchronized (mLock) {
					try {
						// Second attempt: a socket tied to MY_UUID, made first by reflection, then
						// through the public insecure service-record call on API level 10 and
						// later, or the secure one before that.
						mSocket = createRfcommSocket(mDevice, -1, MY_UUID, false, false);
					} catch (Throwable e) {
						e.printStackTrace();
						try {
							if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD_MR1) {
								mSocket = mDevice.createInsecureRfcommSocketToServiceRecord(MY_UUID);
							} else {
								mSocket = mDevice.createRfcommSocketToServiceRecord(MY_UUID);
							}
						} catch (IOException ex) {
							ex.printStackTrace();
						}
					}
					socket = mSocket;
				}
				
				// Up to three connects, with a 3000 ms sleep after the first and second failures,
				// so at most 6 s of waiting; the third failure, or an interrupt during a sleep,
				// runs cancel and ends the thread.
				for(int retry=0; retry<3; ++retry) {
					if (interrupted()) {
						return;
					}
					try {
						if (ENABLE_PROTOCOL_DEBUG) Log.d(TAG, "[ConnectThread] bluetooth socket connecting - " + retry);
						socket.connect();
						if (ENABLE_PROTOCOL_DEBUG) Log.d(TAG, "[ConnectThread] bluetooth socket connected.");
						mIsConnected = true;
						break;
					} catch (Exception e) {
						e.printStackTrace();
						mErrorMessage = e.getMessage();
						Log.d(TAG,"################## mErrorMessage " + mErrorMessage);
						if (retry < 2) {
							try {
								Thread.sleep(3000);
							} catch (InterruptedException ex) {
								cancel();
								return;
							}
						} else {
							cancel();
							return;
						}
					}
				}
			}
			
			if (interrupted()) {
				if(mState == STATE_CONNECTING) mState = STATE_DISCONNECTED;
				return;
			}
			
			if(!mIsConnected) {
				try {
					BluetoothSocket socket;
					synchronized (mLock) {
						mSocket = createRfcommSocket(mDevice, 1, null, false, false);
						socket = mSocket;
					}	
					if (ENABLE_PROTOCOL_DEBUG) Log.d(TAG, "[ConnectThread] bluetooth socket connecting - ch" + 1);
					socket.connect();
					if (ENABLE_PROTOCOL_DEBUG) Log.d(TAG, "[ConnectThread] bluetooth socket connected.");
					mIsConnected = true;
				} catch (Throwable e) {
					e.printStackTrace();
					mErrorMessage = e.getMessage();
					Log.d(TAG,"################## mErrorMessage " + mErrorMessage);
				}
			}
			
			if(!mIsConnected) {
				if(mState == STATE_CONNECTING) mState = STATE_DISCONNECTED;
				return;
			}
			
			if (interrupted()) {
				if(mState == STATE_CONNECTING) mState = STATE_DISCONNECTED;
				return;
			}
			// This line is reached only with a connected socket and no pending interrupt; write
			// checks this state before sending.
			mState = STATE_CONNECTED;

			// Get the BluetoothSocket input stream
			java.io.InputStream tmpIn = null;
			try {
				synchronized (mLock) {
					// The stream is taken under the lock because cancel may clear mSocket from
					// another thread.
					tmpIn = mSocket.getInputStream();
				}	
			} catch (Exception e) {
				cancel();
				e.printStackTrace();
				return;
			}

			// Keep listening to the InputStream while connected
			byte[] buf = new byte[BUF_SIZE];
			int bytes;
			// The loop ends only through an exception, such as the one read throws once cancel
			// closes the socket.
			while (true) {
				try {
					// Read from the InputStream
					bytes = tmpIn.read(buf);
					if(bytes > 0) {
						// Only reads under 100 bytes are hex-dumped; three bytes 0x01, 0x0A, 0xFF
						// log as "read - 01 0A FF ".
						if (ENABLE_PROTOCOL_DEBUG && bytes < 100) {
							StringBuilder sb = new StringBuilder();
							for(int i=0; i<bytes; ++i) {
								sb.append(String.format("%02X ", buf[i]));
							}
							Log.d(TAG, "read - " +sb);
						}
						// Pass the received bytes to the command manager
						SbxSppCommandManager.recv(buf, bytes);
					}
				} catch (Exception e) {
					cancel();
					if (ENABLE_PROTOCOL_DEBUG) Log.d(TAG, "[ConnectThread] input stream socket closed.");
					return;
				}
			}
		}

		public void cancel() {
			// Close the socket
			try {
				// Interrupts the thread so the interrupted() checks in run stop it, then closes
				// and clears the socket under the lock, which also ends a blocked connect or read;
				// mState becomes DISCONNECTED only when a socket was open.
				interrupt();
				interrupt();
				interrupt();

				synchronized (mLock) {
					if (mSocket != null) {
						mSocket.close();
						mSocket = null;
						mState = STATE_DISCONNECTED;
					}
				}
				
				interrupt();
				interrupt();
				interrupt();
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * Write to the connected OutStream.
		 * 
		 * @param buffer
		 *            The bytes to write
		 */
		public void write(byte[] buffer, int offset, int length) {
			try {
				synchronized (mLock) {
					// Bytes are sent only while a socket exists and mState is CONNECTED; otherwise
					// the call returns silently. A write failure runs cancel, which closes the
					// link.
					if (mSocket != null && mState == STATE_CONNECTED) {
						if (ENABLE_PROTOCOL_DEBUG && length < 100) {
							StringBuilder sb = new StringBuilder();
							for(int i=0; i<length; ++i) {
								sb.append(String.format("%02X ", buffer[i]));
							}
							Log.d(TAG, "write - " +sb);
						}						
						java.io.OutputStream tmpOut = null;
						tmpOut = mSocket.getOutputStream();
						tmpOut.write(buffer, offset, length);
					}
				}
			} catch (Exception e) {
				cancel();
				e.printStackTrace();
				return;
			}
		}
	}
}
