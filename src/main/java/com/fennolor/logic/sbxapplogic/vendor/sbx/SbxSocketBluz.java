/*
 * Implements SbxSocket by handing every connect, status query, write and cancel to a BluzLib
 * instance obtained with the context and protocol manager, so isConnecting and isConnected report
 * BluzLib's state rather than mState.
 */
package com.fennolor.logic.sbxapplogic.vendor.sbx;

import android.content.Context;
import android.os.Handler;

import com.fennolor.lib.protocolmgr.CtProtocolMgr;

public class SbxSocketBluz extends SbxSocket {
	private static final String TAG = "SbxAppLogic.SbxSocketBluz";
	
	private BluzLib mBluzLib = null;

	public SbxSocketBluz(Context context, CtProtocolMgr protocolMgr) {
		mBluzLib = BluzLib.getInstance(context, protocolMgr);
	}

	@Override
	public void setLibHandler(Handler libHandler){
		super.setLibHandler(libHandler);
	}

	@Override
	public synchronized void connect(String macaddress, int channelIndex, String baudRate) {
		// The arguments are forwarded unchanged, so their meaning is set by BluzLib.connect rather
		// than by the base parameter names.
		mBluzLib.connect(macaddress, channelIndex, baudRate);
	}

	@Override
	public synchronized boolean isConnecting() {
		return mBluzLib.isConnecting();
	}

	@Override
	public synchronized boolean isConnected() {
		return mBluzLib.isConnected();
	}
	
	@Override
	public synchronized String getLastError() {
		// The error text comes from the base field, not from BluzLib.
		return super.getLastError();
	}
	
	@Override
	public synchronized void cancel() {
		mBluzLib.cancel();
	}

	@Override
	public synchronized void write(byte[] buffer) {
		mBluzLib.write(buffer);
	}
	
	@Override
	public synchronized void write(byte[] buffer, int offset, int length) {
		mBluzLib.write(buffer, offset, length);
	}

	@Override
	public synchronized void writeIgnoreReply(byte[] buffer) {
		mBluzLib.writeIgnoreReply(buffer);
	}
	
	public BluzLib getBluzLib() {
		return mBluzLib;
	}

}
