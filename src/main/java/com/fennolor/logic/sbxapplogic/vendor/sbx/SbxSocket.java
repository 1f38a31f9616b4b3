/*
 * Sets out the shared contract for a byte link to a device: callers connect, poll isConnecting or
 * isConnected, write bytes and cancel, and each subclass decides how these work. mState holds one
 * of the STATE_ constants and starts at STATE_NOT_SUPPORTED until a subclass constructor sets it.
 * The status methods lock the instance monitor.
 */
package com.fennolor.logic.sbxapplogic.vendor.sbx;

import android.os.Handler;

abstract public class SbxSocket {
	private static final String TAG = "SbxAppLogic.SbxSocket";
	private static final boolean ENABLE_PROTOCOL_DEBUG = true;

	protected static final int BUF_SIZE = 2048;
	
	protected static final int STATE_NOT_SUPPORTED = 0;
	protected static final int STATE_DISABLED = 1;
	protected static final int STATE_DISCONNECTED = 2;
	protected static final int STATE_CONNECTING = 3;
	protected static final int STATE_CONNECTED = 4;

	protected int mState = STATE_NOT_SUPPORTED;
	protected String mErrorMessage = null;
	protected Handler mLibHandler = null;

	public void setLibHandler(Handler libHandler){
		mLibHandler = libHandler;
	}
	
	/**
	 * Does nothing here; each subclass supplies the real connection.
	 */
	public synchronized void connect(String address, int port, String password) {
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
	}

	public synchronized void write(byte[] buffer) {
	}

	public synchronized void write(byte[] buffer, int offset, int length) {
	}

	public synchronized void writeIgnoreReply(byte[] buffer){
	}
}
