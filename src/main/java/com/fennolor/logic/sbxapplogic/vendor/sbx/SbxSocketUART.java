/*
 * Opens a serial port on a background thread and hands each received chunk to
 * SbxSppCommandManager.recv, while writes go out through the same port. connect cancels any
 * previous worker, sets mState to 3 and starts a ConnectThread, which moves mState to 4 once the
 * port opens, or back to 2 on failure or interrupt. mState and mErrorMessage are inherited fields
 * shared by callers and the worker: the outer methods synchronize on this object, and port access
 * inside the worker is guarded by its own mLock. After a read failure the port is reopened while
 * SbxSppCommandManager reports a connection; otherwise the worker closes the port and stops.
 */
package com.fennolor.logic.sbxapplogic.vendor.sbx;

import android.os.Handler;

import com.fennolor.logic.sbxapplogic.Log;
import com.fennolor.serialport.SerialPort;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;

public class SbxSocketUART extends SbxSocket {
	private static final String TAG = "SbxAppLogic.SbxSocketUART";
	/**
	 * Gates the hex dump of outgoing data in ConnectThread.write.
	 */
	private static final boolean ENABLE_PROTOCOL_DEBUG = true;
	
	private static final int TIMEOUT_CONNECT = 12000;
	
	/**
	 * Replaced on each connect and cleared by cancel; writes made while it is null are dropped.
	 */
	private ConnectThread mConnectThread = null;
	
	// mState: 2 = none, 3 = connecting, 4 = connected
	public SbxSocketUART() {
		// Starting at 2 makes isConnecting and isConnected both false until connect runs.
		mState = 2;
	}
	
	@Override
	public void setLibHandler(Handler hander) {
		mLibHandler = hander;
	}
	
	@Override
	public synchronized void connect(String host,int baudrate, String device) {
		try {
		
			if(mConnectThread != null) {
				mConnectThread.cancel();
				mConnectThread = null;
			}
			
			mState = 3;
			mConnectThread = new ConnectThread(host,baudrate,device);
			mConnectThread.start();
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
	 * One worker per connect call. It owns the SerialPort, makes up to two open attempts and then
	 * runs a blocking read loop; mLock serializes open, close and write between this thread and
	 * callers.
	 */
	private class ConnectThread extends Thread {
		
		private SerialPort mSerialPort = null;
		/**
		 * These defaults are overwritten by the constructor, so a null host from connect ends run
		 * at once.
		 */
		private String mHost = "/dev/ttyAMA1";
		private int mBaudrate = 115200;
		private String mDeviceName = null;
		/**
		 * Set when an open succeeds; the second open attempt runs only while it is still false.
		 */
		private boolean mIsConnected = false;
		private Object mLock = new Object();
		
		public ConnectThread(String host,int baudrate,String device) {
			try {
				mHost = host;
				mBaudrate = baudrate;
				mDeviceName = device;
			}catch(Exception e) {
				e.printStackTrace();
			}
		}
		
		@Override
		public void run() {
			
			mState = 3;
			
			InputStream input = null;
			byte[] stream = new byte[2048];
			
			// With no path there is nothing to open; the state drops to 2 only if it is still
			// connecting.
			if(mHost == null) {
				if(mState == 3) {
					mState = 2;
				}
				return;
			}
			
			try {
				synchronized(mLock) {
					if(mSerialPort != null) {
						mSerialPort.close();
						mSerialPort = null;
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
					synchronized(mLock) {
						Log.d(TAG,"[ConnectThread] serial port connecting - "+mHost+":"+mBaudrate);
						mSerialPort = new SerialPort(new File(mHost),mBaudrate);
					}
					Log.d(TAG,"[ConnectThread] serial port connected.");
					mIsConnected = true;
				}catch(Throwable e) {
					e.printStackTrace();
					mErrorMessage = e.getMessage();
					Log.d(TAG,"################## mErrorMessage "+mErrorMessage);
				}
			}
			
			// Check the interrupt flag
			if(Thread.interrupted() == true) {
				cancel();
				if(mState == 3) {
					mState = 2;
				}
				return;
			}
			
			// try to connect
			if(mIsConnected == false) {
				try {
					synchronized(mLock) {
						Log.d(TAG,"[ConnectThread] serial port connecting - "+mHost+":"+mBaudrate);
						mSerialPort = new SerialPort(new File(mHost),mBaudrate);
					}
					Log.d(TAG,"[ConnectThread] serial port connected.");
					mIsConnected = true;
				}catch(Throwable e) {
					e.printStackTrace();
					mErrorMessage = e.getMessage();
					Log.d(TAG,"################## mErrorMessage "+mErrorMessage);
				}
			}
			
			if(mIsConnected == false) {
				if(mState == 3) {
					mState = 2;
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
			
			// From here isConnected reports true and write starts sending.
			mState = 4;
			
			// get inputstream
			try {
				synchronized(mLock) {
					input = mSerialPort.getInputStream();
				}
			}catch(Exception e) {
				// Closes the port and, through the worker's cancel, returns the state to 2.
				cancel();
				e.printStackTrace();
				return;
			}
			
			int read = 0;
			// The loop has no condition; it ends only by a break in the catch block. Each read
			// fills at most 2048 bytes.
			while(true) {
				try {
					read = input.read(stream);
					
					if(read > 0) {
						// Only chunks under 100 bytes are dumped; a 5-byte read logs five
						// two-digit hex values, each followed by a space.
						if(read < 100) {
							StringBuilder sb = new StringBuilder();
							for(int i=0;i<read;i++) {
								sb.append(String.format("%02X ",stream[i]));
							}
							
							Log.d(TAG,"read - "+sb);
						}
						
						// Only bytes 0 to read-1 belong to this chunk, and the same array is
						// overwritten by the next read.
						SbxSppCommandManager.recv(stream,read);
					}
				}catch(Exception e) {
					
					// Any read exception is treated as a disconnect. While the command layer still
					// reports a connection, the port is closed and reopened and the loop keeps
					// reading from the new stream.
					Log.d(TAG,"\n\n\n!!!!!!!!!! UART DISCONNECTED !!!!!!!!!!\n\n\n");
					if(SbxSppCommandManager.isConnected()){
						e.printStackTrace();
						try{
							synchronized(mLock){
								if(mSerialPort != null) {
									mSerialPort.close();
									mSerialPort = null;
								}
								Log.d(TAG, "[ConnectThread] serial port reconnecting - "+mHost + ":" + mBaudrate);
								mSerialPort = new SerialPort(new File(mHost), mBaudrate);
								input = mSerialPort.getInputStream();
							}
							Log.d(TAG, "[ConnectThread] serial port reconnected.");
							mIsConnected = true;
						}catch(Throwable th){
							th.printStackTrace();
							mErrorMessage = th.getMessage();
							Log.d(TAG,"################## mErrorMessage "+mErrorMessage);
							// Reopen failed: close everything, force state 2 and leave the loop.
							cancel();
							mState = 2;
							Log.d(TAG, "[ConnectThread] input stream socket closed.");
							break;
						}
					}else{
						// With no active command-layer connection the port is closed and the
						// thread ends.
						cancel();
						Log.d(TAG, "[ConnectThread] input stream socket closed.");
						break;
					}
				}
			}
		}
		
		/**
		 * Sets the interrupt flag both before and after closing the port, so whichever interrupt
		 * check run reaches next sees it. mState drops to 2 only when a port was actually open.
		 */
		public void cancel() {
			try {
				this.interrupt();
				this.interrupt();
				this.interrupt();
				
				synchronized(mLock) {
					if(mSerialPort != null) {
						mSerialPort.close();
						mSerialPort = null;
						mState = 2;
					}
				}
				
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
					// Holding mLock keeps cancel from closing the port in the middle of a write;
					// any exception closes the port through cancel.
					if(mSerialPort != null && mState == 4) {
						if (ENABLE_PROTOCOL_DEBUG == true) {
							// Bytes are taken from offset on: with offset 4 and length 3, bytes 4,
							// 5 and 6 are logged.
							if(length < 100) {
								StringBuilder sb = new StringBuilder();
								for(int i=0;i<length;i++) {
									sb.append(String.format("%02X ",bytes[offset + i]));
								}
								
								Log.d(TAG,"write - "+sb);
							}
						}

						OutputStream out = mSerialPort.getOutputStream();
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
