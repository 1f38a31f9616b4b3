/*
 * Resolves a host, connects a TCP socket on a background thread and passes each received chunk to
 * SbxSppCommandManager.recv; writes go to the same socket. connect cancels any existing worker,
 * then starts a new one only when mState is 2. The worker makes up to two connect attempts and
 * sets mState to 4 on success. On failure it resets the state to 2 only while it is still the
 * current worker. The read loop ends on end of stream, a read error, an interrupt or a closed
 * socket, and in each case the thread finishes.
 */
package com.fennolor.logic.sbxapplogic.vendor.sbx;

import android.os.Handler;

import com.fennolor.logic.sbxapplogic.Log;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;

public class SbxSocketWifi extends SbxSocket {
	private static final String TAG = "SbxAppLogic.SbxSocketWifi";
	private static final boolean ENABLE_PROTOCOL_DEBUG = true;
	
	/**
	 * Applies to each of the two connect attempts, so a host that never answers can keep run
	 * waiting about 24 seconds before it gives up.
	 */
	private static final int TIMEOUT_CONNECT = 12000;
	
	/**
	 * The failure paths in run compare against this field, so an older worker does not reset the
	 * state of a newer one.
	 */
	private ConnectThread mConnectThread = null;

	// mState: 2 = none, 3 = connecting, 4 = connected
	public SbxSocketWifi() {
		mState = 2;
	}
	
	@Override
	public void setLibHandler(Handler hander) {
		mLibHandler = hander;
	}
	
	@Override
	public synchronized void connect(String host,int port, String device) {
		try {
			Log.d(TAG,"connect");
		
			if(mConnectThread != null) {
				mConnectThread.cancel();
				mConnectThread = null;
			}
			
			if (mState == 2) {
				mState = 3;
				mConnectThread = new ConnectThread(host,port,device);
				mConnectThread.start();
			}
		}catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public synchronized boolean isConnecting() {
		return mState == 3;
	}
	
	@Override
	public synchronized boolean isConnected() {
		return mState == 4;
	}
	
	@Override
	public synchronized String getLastError() {
		return mErrorMessage;
	}
	
	@Override
	public synchronized void cancel() {
		if(mConnectThread != null) {
			mConnectThread.cancel();
			mConnectThread = null;
		}
	}
	
	@Override
	public synchronized void write(byte[] data) {
		if(mConnectThread != null) {
			mConnectThread.write(data, 0, data.length);
		}
	}
	
	@Override
	public synchronized void write(byte[] data,int offset, int length) {
		if(mConnectThread != null) {
			mConnectThread.write(data, offset, length);
		}
	}
	
	/**
	 * Owns the Socket. mLock guards creating, closing and writing the socket, while socket.connect
	 * runs outside the lock so cancel can close the socket and make a pending connect throw.
	 */
	private class ConnectThread extends Thread {
		
		private Socket mSocket = null;
		private InetAddress mInetAddress = null;
		private String mHost = null;
		private int mPort = 0;
		private String mDeviceName = null;
		/**
		 * Cleared by cancel as well as set by a successful connect, so it also serves as the read
		 * loop's run condition.
		 */
		private boolean mIsConnected = false;
		private Object mLock = new Object();
		
		public ConnectThread(String host,int port, String device) {
			try {
				Log.d(TAG,"ConnectThread");
				
				mHost = host;
				mPort = port;
				mDeviceName = device;
			}catch(Exception e) {
				e.printStackTrace();
			}
		}
		
		@Override
		public void run() {
			Log.d(TAG,"ConnectThread run");
			
			mState = 3;
			
			InputStream input = null;
			byte[] stream = new byte[2048];
			
			// Resolves the host on this thread. On failure mInetAddress stays null, and a cancel()
			// during the lookup finds no socket to close; either way run() ends in state 2.
			try {
				mInetAddress = InetAddress.getByName(mHost);
			}catch(Exception e) {
				e.printStackTrace();
				mErrorMessage = e.getMessage();
			}
			
			// A null mConnectThread means the outer cancel has already cleared the field, and this
			// thread may still reset the state. Locking the outer object matches its synchronized
			// methods.
			if(mInetAddress == null || Thread.interrupted() == true) {
				synchronized(SbxSocketWifi.this) {
					if(mState == 3 && (mConnectThread == this || mConnectThread == null)) {
						mState = 2;
					}
				}
				return;
			}
			
			// A fresh worker has no socket yet, so this only releases one left over on this
			// instance.
			try {
				synchronized(mLock) {
					if(mSocket != null) {
						mSocket.close();
						mSocket = null;
					}
				}
			}catch(Exception e) {
				e.printStackTrace();
			}
			
			mIsConnected = false;
			mState = 3;
			
			// try to connect socket
			if(mIsConnected == false) {
				try {
					// Local copy so connect keeps using this socket even if cancel clears mSocket
					// meanwhile; closing it aborts the connect with an exception.
					Socket socket;
					synchronized(mLock) {
						mSocket = new Socket();
						mSocket.setReuseAddress(true);
						mSocket.setKeepAlive(true);
						mSocket.setTcpNoDelay(true);
						socket = mSocket;
					}
					
					Log.d(TAG,"[ConnectThread] wifi socket connecting - "+mHost+":"+mPort);
					socket.connect(new InetSocketAddress(mInetAddress,mPort),TIMEOUT_CONNECT);
					// A read timeout of 0 makes reads block until data, end of stream or an error.
					socket.setSoTimeout(0);
					Log.d(TAG,"[ConnectThread] wifi socket connected.");
					mIsConnected = true;
				}catch(Throwable e) {
					e.printStackTrace();
					mErrorMessage = e.getMessage();
					Log.d(TAG,"################## mErrorMessage "+mErrorMessage);
				}
			}
			
			// Check the interrupt flag
			if(Thread.interrupted() == true) {
				// Thread.interrupted() clears the flag. A cancel seen here ends the thread before
				// the retry. The state is reset only if no newer thread has taken over.
				synchronized(SbxSocketWifi.this) {
					if(mState == 3 && (mConnectThread == this || mConnectThread == null)) {
						mState = 2;
					}
				}
				return;
			}
			
			// try to connect
			if(mIsConnected == false) {
				try {
					Socket socket;
					synchronized(mLock) {
						mSocket = new Socket();
						mSocket.setReuseAddress(true);
						mSocket.setKeepAlive(true);
						mSocket.setTcpNoDelay(true);
						socket = mSocket;
					}
					
					Log.d(TAG,"[ConnectThread] wifi socket connecting - "+mHost+":"+mPort);
					socket.connect(new InetSocketAddress(mInetAddress,mPort),TIMEOUT_CONNECT);
					socket.setSoTimeout(0);
					Log.d(TAG,"[ConnectThread] wifi socket connected.");
					mIsConnected = true;
				}catch(Throwable e) {
					e.printStackTrace();
					mErrorMessage = e.getMessage();
					Log.d(TAG,"################## mErrorMessage "+mErrorMessage);
				}
			}
			
			// Both attempts failed or were aborted by cancel.
			if(mIsConnected == false) {
				synchronized(SbxSocketWifi.this) {
					if(mState == 3 && (mConnectThread == this || mConnectThread == null)) {
						mState = 2;
					}
				}
				return;
			}
			
			// Check the interrupt flag again
			if(Thread.interrupted() == true) {
				if(mState == 3) {
					mState = 2;
				}
				return;
			}
			
			// From here isConnected is true and write starts sending.
			mState = 4;
			
			// get inputstream
			try {
				synchronized(mLock) {
					input = mSocket.getInputStream();
				}
			}catch(Exception e) {
				cancel();
				e.printStackTrace();
				return;
			}
			
			int read = 0;
			// isInterrupted leaves the flag set, and cancel clears mIsConnected, so either one
			// stops the loop before the next read.
			while (!Thread.currentThread().isInterrupted() && mIsConnected) {
				try{
					// If cancel has already cleared mSocket, this check is skipped and the read on
					// the closed stream throws into the catch below.
					if(mSocket != null && (!mSocket.isConnected() || mSocket.isClosed())) {
						mIsConnected = false;
						break;
					}
					
					read = input.read(stream);
					
					// end of stream: the peer closed the connection
					if(read < 0) {
						cancel();
						Log.d(TAG, "[ConnectThread] input stream socket closed.");
						break;
					}
					
					if(read > 0) {
						if (ENABLE_PROTOCOL_DEBUG == true) {
							// Only chunks under 100 bytes are dumped, one two-digit hex value per
							// byte.
							if(read < 100) {
								StringBuilder sb = new StringBuilder();
								for(int i=0;i<read;i++) {
									sb.append(String.format("%02X ",stream[i]));
								}
								
								Log.d(TAG,"read - "+sb);
							}
						}
						
						// Only bytes 0 to read-1 are new; the next read overwrites the array.
						SbxSppCommandManager.recv(stream,read);
					}
				}catch(Exception e) {
					// Any read error is final: cancel closes the socket and the thread ends with
					// no reconnect.
					cancel();
					Log.d(TAG, "[ConnectThread] input stream socket closed.");
					break;
				}
			}
		}
		
		/**
		 * Sets the interrupt flag before and after the close so run sees it at whichever check
		 * comes next; clearing mIsConnected also stops the read loop.
		 */
		public void cancel() {
			try {
				this.interrupt();
				this.interrupt();
				this.interrupt();
				this.interrupt();
				this.interrupt();
				
				synchronized(mLock) {
					if(mSocket != null) {
						mSocket.close();
						mSocket = null;
						mState = 2;
						mIsConnected = false;
					}
				}
				
				this.interrupt();
				this.interrupt();
				this.interrupt();
				this.interrupt();
				this.interrupt();
			}catch(Exception e) {
				e.printStackTrace();
			}
		}
		
		public void write(byte[] bytes, int offset, int length) {
			try {
				synchronized(mLock) {
					// mLock keeps cancel from closing the socket during the write; any failure
					// closes it through cancel.
					if(mSocket != null && mState == 4) {
						if (ENABLE_PROTOCOL_DEBUG == true) {
							if(length < 100) {
								StringBuilder sb = new StringBuilder();
								for(int i=0;i<length;i++) {
									sb.append(String.format("%02X ",bytes[offset + i]));
								}
								
								Log.d(TAG,"write - "+sb);
							}
						}
						
						OutputStream out = mSocket.getOutputStream();
						out.write(bytes,offset,length);
					}
				}
			}catch(Exception e) {
				cancel();
				e.printStackTrace();
			}
		}
	}
}
