package com.fennolor.logic.sbxapplogic.vendor.ibluz;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import com.actions.ibluz.manager.BluzManager;
import com.actions.ibluz.manager.IAuxManager;
import com.actions.ibluz.manager.IRecordManager;
import com.fennolor.lib.protocolmgr.CtProtocolMgr;
import com.fennolor.lib.protocolmgr.Utility;
import com.fennolor.logic.sbxapplogic.DeviceUtils;
import com.fennolor.logic.sbxapplogic.IRemoteManager;
import com.fennolor.logic.sbxapplogic.Log;
import com.fennolor.logic.sbxapplogic.SbxDevice;
import com.fennolor.logic.sbxapplogic.SbxDeviceManager;
import com.fennolor.logic.sbxapplogic.effectdata.SoundProfileEffectData;

public class BluzRemoteManager implements IRemoteManager {

	/**
	 * Member Variables
	 */

	/**
	 * Application Context
	 */
	private Context mAppContext = null;

	/**
	 * Device Manager
	 */
	private SbxDeviceManager mDeviceManager = null;

	/**
	 * Device
	 */
	private SbxDevice mDevice = null;

	/**
	 * Protocol Manager
	 */
	private CtProtocolMgr mProtocolMgr = null;

	/**
	 * Bluz Manager
	 */
	private BluzManager mBluzManager = null;

	/**
	 * Aux Manager
	 */
	private IAuxManager mAuxManager = null;

	/**
	 * Record Manager
	 */
	private IRecordManager mRecordManager = null;

	/**
	 * Bluz Manager Status
	 */
	private boolean mIsBluzManagerReady = false;

	/**
	 * HandlerThread for Custom Command
	 */
	private HandlerThread mCustomCommandHandlerThread = null;

	/**
	 * Handler
	 */
	private Handler mCustomCommandHandler = null;

	/**
	 * KEY
	 */
	private final int KEY_SEND = BluzManager.buildKey(4, 0x88);
	/**
	 * Same key value as KEY_SEND; the time format messages tell the two settings apart by the
	 * first int argument, 1 for 12-hour and 0 for 24-hour.
	 */
	private final int KEY_SEND_TOMCAT_TIME_FORMAT = BluzManager.buildKey(4, 0x88);
	private final int KEY_GET_TOMCAT_TIME_FORMAT = BluzManager.buildKey(3, 0x87);
	private final int KEY_GET_TOMCAT_TIME_FORMAT_ANSWER = BluzManager.buildKey(5, 0x87);

	/**
	 * Wait Timeout
	 */
	private int mWaitTimeout = 0;

	/**
	 * Reply Flag
	 */
	private boolean mIsWaitingForReply = false;
	private boolean mIsWaitingForReplyHandled = false;
	private boolean mIsWaitingForAck = false;

	/**
	 * STOP RECORDING
	 */
	@Override
	public synchronized void recStop() {
		if (null != mRecordManager) {
			// Recording is not stopped while SDCARD_RECORD_STATE is 2.
			if (2 != mDevice.SDCARD_RECORD_STATE) {
				/* stop recording */
				Log.d("SbxAppLogic.BluzRemoteManager", "stopRecord");
				mRecordManager.recStop();

				// Which record state is reset depends on the active mode; other modes stop
				// recording without a reset.
				if (13 == mDevice.ACTIVE_DEVICE_MODE) {
					Log.d("SbxAppLogic.BluzRemoteManager", "resetSDRecord");
					mDevice.resetSDRecord();
				} else if (21 == mDevice.ACTIVE_DEVICE_MODE) {
					Log.d("SbxAppLogic.BluzRemoteManager", "resetUSBRecord");
					mDevice.resetUSBRecord();
				}
			}
		}
	}

	/**
	 * Mute aux sound
	 */
	@Override
	public synchronized void auxMute() {
		if (null != mAuxManager) {
			mAuxManager.mute();
		}
	}

	/**
	 * sendBroadcast
	 */
	public void sendBroadcast(String action) {
		Intent intent = new Intent();
		// Limiting the intent to this app's package keeps the broadcast from reaching receivers in
		// other apps.
		intent.setPackage(mAppContext.getPackageName());
		intent.setAction(action);
		mAppContext.sendBroadcast(intent);
	}

	/**
	 * sendBroadcast
	 */
	public void sendBroadcast(String action, String key, int val) {
		Intent intent = new Intent();
		intent.setPackage(mAppContext.getPackageName());
		intent.setAction(action);
		// With a null key the broadcast carries no extra and val is ignored.
		if (null != key) {
			intent.putExtra(key, val);
		}
		mAppContext.sendBroadcast(intent);
	}

	/**
	 * Start Custom Command Handler Thread
	 */
	private synchronized void startCustomCommandHandlerThread() {
		// Only one handler thread exists at a time; a second call does nothing until the stop
		// method clears this field.
		if (null != mCustomCommandHandlerThread) {
			return;
		}

		mCustomCommandHandlerThread = new HandlerThread("SbxAppLogic.BluzRemoteManager");
		mCustomCommandHandlerThread.start();
		Looper looper = mCustomCommandHandlerThread.getLooper();
		mCustomCommandHandler = new Handler(looper) {

			@Override
			public void handleMessage(Message msg) {

				// Each case blocks this handler thread for up to 5000 ms waiting for readiness
				// plus 3000 ms for a reply, so later messages queue behind it.
				try {

					// SKYHAWK and TEXAS devices ignore every message on this handler.
					if (DeviceUtils.isSKYHAWK(mDevice.NAME)) {
						return;
					}

					if (DeviceUtils.isTEXAS(mDevice.NAME)) {
						return;
					}

					// CHRONOS devices handle only messages 35 to 37; all other devices handle only
					// 1 to 7.
					if (DeviceUtils.isCHRONOS(mDevice.NAME)) {
						switch (msg.what) {

							case 35:
								Log.d("SbxAppLogic.BluzRemoteManager", "[MSG_SET_12_HOUR_FORMAT]");
								try {
									if (isDeviceConnected()) {
										if (waitForDeviceReady(5000)) {
											if (null != mBluzManager) {
												mBluzManager.sendCustomCommand(KEY_SEND_TOMCAT_TIME_FORMAT, 1, 0, null);
											}
										}
									}
								} catch (Throwable t) {
									t.printStackTrace();
								}
								break;

							case 36:
								Log.d("SbxAppLogic.BluzRemoteManager", "[MSG_SET_24_HOUR_FORMAT]");
								try {
									if (isDeviceConnected()) {
										if (waitForDeviceReady(5000)) {
											if (null != mBluzManager) {
												mBluzManager.sendCustomCommand(KEY_SEND_TOMCAT_TIME_FORMAT, 0, 0, null);
											}
										}
									}
								} catch (Throwable t) {
									t.printStackTrace();
								}
								break;

							case 37:
								Log.d("SbxAppLogic.BluzRemoteManager", "[MSG_GET_TIME_FORMAT]");
								try {
									if (isDeviceConnected()) {
										if (waitForDeviceReady(5000)) {
											if (null != mBluzManager) {
												mBluzManager.sendCustomCommand(KEY_GET_TOMCAT_TIME_FORMAT, 0, 0, null);
												/* wait for ANSWER */
												waitForReply(3000);
											}
										}
									}
								} catch (Throwable t) {
									t.printStackTrace();
								}
								break;

							default:
								break;
						}

					} else {

						switch (msg.what) {

							case 1:
								Log.d("SbxAppLogic.BluzRemoteManager", "[MSG_SEND_CUSTOMCOMMAND]");
								try {
									if (isDeviceConnected()) {
										if (waitForDeviceReady(5000)) {
											byte[] cmd = (byte[]) msg.obj;
											if (null != cmd) {
												StringBuilder sb = new StringBuilder();
												for (byte b : cmd) {
													// For a byte, %X formats the low eight bits, so -1
													// logs as "FF" rather than a sign-extended value.
													sb.append(String.format("%02X ", b));
												}
												Log.d("SbxAppLogic.BluzRemoteManager", "[MSG_SEND_CUSTOMCOMMAND] ######## send - " + sb);
											}
											if (null != cmd && cmd.length > 0) {
												if (null != mBluzManager) {
													mBluzManager.sendCustomCommand(KEY_SEND, 0, 0, cmd);
													/* wait for ACK */
													waitForReply(3000);
												}
											}
										}
									}
								} catch (Throwable t) {
									t.printStackTrace();
								}
								break;

							case 2:
								Log.d("SbxAppLogic.BluzRemoteManager", "[MSG_DEVICE_INFO]");
								try {
									if (isDeviceConnected()) {
										if (waitForDeviceReady(5000)) {
											// Removing any earlier message 3 first keeps only one
											// pending, due 5000 ms after the latest request.
											removeMessages(3);
											sendEmptyMessageDelayed(3, 5000);
											byte[] cmd = mProtocolMgr.getDeviceInformation(0);
											if (null != cmd) {
												StringBuilder sb = new StringBuilder();
												for (byte b : cmd) {
													sb.append(String.format("%02X ", b));
												}
												Log.d("SbxAppLogic.BluzRemoteManager", "[MSG_DEVICE_INFO] ######## send - " + sb);
											}
											if (null != cmd && cmd.length > 0) {
												if (null != mBluzManager) {
													mBluzManager.sendCustomCommand(KEY_SEND, 0, 0, cmd);
													/* wait for ANSWER */
													waitForReply(3000);
												}
											}
										}
									}
								} catch (Throwable t) {
									t.printStackTrace();
								}
								break;

							case 3:
								Log.d("SbxAppLogic.BluzRemoteManager", "[MSG_CHECK_DEVICE_INFO_TIMEOUT]");
								break;

							case 4:
								Log.d("SbxAppLogic.BluzRemoteManager", "[MSG_MAX_PAYLOAD_SIZE]");
								try {
									if (isDeviceConnected()) {
										if (waitForDeviceReady(5000)) {
											byte[] cmd = mProtocolMgr.getMaxPayloadSize();
											if (null != cmd) {
												StringBuilder sb = new StringBuilder();
												for (byte b : cmd) {
													sb.append(String.format("%02X ", b));
												}
												Log.d("SbxAppLogic.BluzRemoteManager", "[MSG_MAX_PAYLOAD_SIZE] ######## send - " + sb);
											}
											if (null != cmd && cmd.length > 0) {
												if (null != mBluzManager) {
													mBluzManager.sendCustomCommand(KEY_SEND, 0, 0, cmd);
													/* wait for ANSWER */
													waitForReply(3000);
												}
											}
										}
									}
								} catch (Throwable t) {
									t.printStackTrace();
								}
								break;

							case 5:
								Log.d("SbxAppLogic.BluzRemoteManager", "[MSG_GET_SOUND_PROFILE]");
								try {
									if (isDeviceConnected()) {
										if (waitForDeviceReady(5000)) {
											/* handle */
											handleGetSoundProfile();
										}
									}
								} catch (Throwable t) {
									t.printStackTrace();
								}
								break;

							case 6:
								Log.d("SbxAppLogic.BluzRemoteManager", "[MSG_SET_SOUND_PROFILE]");
								try {
									if (isDeviceConnected()) {
										if (waitForDeviceReady(5000)) {
											if (null != msg.obj && msg.obj instanceof SoundProfileEffectData) {
												SoundProfileEffectData data = (SoundProfileEffectData) msg.obj;
												/* handle */
												handleSetSoundProfile(data);
											}
										}
									}
								} catch (Throwable t) {
									t.printStackTrace();
								}
								break;

							case 7:
								Log.d("SbxAppLogic.BluzRemoteManager", "[MSG_SET_MUSIC_ENTRY]");
								try {
									if (isDeviceConnected()) {
										waitForDeviceReady(5000);
									}
								} catch (Throwable t) {
									t.printStackTrace();
								}
								break;

							default:
								break;
						}
					}

				} catch (Throwable t) {
					t.printStackTrace();
					Log.e("SbxAppLogic.BluzRemoteManager", "[mCustomCommandHandler] error.");
				}

			} // handleMessage
		}; // mCustomCommandHandler
	}

	/**
	 * Stop Custom Command Handler Thread
	 */
	private synchronized void stopCustomCommandHandlerThread() {
		if (null != mCustomCommandHandlerThread) {
			if (null != mCustomCommandHandler) {
				for (int message = 0; message < 34; message++) {
					mCustomCommandHandler.removeMessages(message);
				}
			}
			// Clearing both fields after quit lets the start method create a fresh thread later.
			mCustomCommandHandlerThread.quit();
			mCustomCommandHandlerThread = null;
			mCustomCommandHandler = null;
		}
	}

	/**
	 * Send Custom Command
	 */
	private synchronized void sendCustomCommand(byte[] cmd) {
		// Commands are queued only for SPP device types, and are dropped silently while the
		// handler thread is not running.
		if (mDeviceManager.isSbxSppDeviceType(mDevice.TYPE)) {
			if (null != mCustomCommandHandler) {
				// Message 1 carries the raw command bytes in obj; the handler sends nothing if
				// they are null or empty.
				mCustomCommandHandler.sendMessage(mCustomCommandHandler.obtainMessage(1, 0, 0, cmd));
			}
		}
	}

	/**
	 * Wait for Device Ready
	 */
	private boolean waitForDeviceReady(final int timeout) {
		// mWaitTimeout is one field shared by all four wait methods, counted down in 10 ms steps,
		// so 5000 gives at most 500 polls.
		mWaitTimeout = timeout;
		// Leaves the loop at once if the device disconnects, and then returns the readiness flag
		// unchanged.
		while ((isDeviceConnected()) && (!mIsBluzManagerReady) && (mWaitTimeout > 0)) {
			mWaitTimeout -= 10;
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				break;
			}
		}
		if ((isDeviceConnected()) && (!mIsBluzManagerReady)) {
			Log.e("SbxAppLogic.BluzRemoteManager", "[waitForDeviceReady] - Timed Out!!");
		}
		return (mIsBluzManagerReady);
	}

	/**
	 * Wait for Reply
	 */
	private boolean waitForReply(final int timeout) {
		mIsWaitingForReply = true;
		mWaitTimeout = timeout;
		// Returns early only when another thread clears mIsWaitingForReply; nothing in this method
		// clears it, so without that the loop always runs the full timeout (3000 ms is 300 polls
		// of 10 ms).
		while ((mIsWaitingForReply) && (mWaitTimeout > 0)) {
			mWaitTimeout -= 10;
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				break;
			}
		}
		if (mIsWaitingForReply) {
			Log.e("SbxAppLogic.BluzRemoteManager", "[waitForReply] - Timed Out!!");
		}
		boolean result = false;
		try {
			Thread.sleep(1);
		} catch (InterruptedException e) {
			// Do nothing
		}
		// True means the reply flag was cleared before the timeout; the flag is reset either way
		// so the next wait starts clean.
		result = !(mIsWaitingForReply);
		mIsWaitingForReply = false;
		return (result);
	}

	/**
	 * Wait for Reply Handled
	 */
	private boolean waitForReplyHandled(final int timeout) {
		mIsWaitingForReplyHandled = true;
		mWaitTimeout = timeout;
		while ((mIsWaitingForReplyHandled) && (mWaitTimeout > 0)) {
			mWaitTimeout -= 10;
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				break;
			}
		}
		if (mIsWaitingForReplyHandled) {
			Log.e("SbxAppLogic.BluzRemoteManager", "[waitForReplyHandled] - Timed Out!!");
		}
		boolean result = false;
		result = !(mIsWaitingForReplyHandled);
		mIsWaitingForReplyHandled = false;
		return (result);
	}

	/**
	 * Wait for Ack
	 */
	private boolean waitForAck(final int timeout) {
		mIsWaitingForAck = true;
		mWaitTimeout = timeout;
		while ((mIsWaitingForAck) && (mWaitTimeout > 0)) {
			mWaitTimeout -= 10;
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				break;
			}
		}
		if (mIsWaitingForAck) {
			Log.e("SbxAppLogic.BluzRemoteManager", "[waitForAck] - Timed Out!!");
		}
		boolean result = false;
		result = !(mIsWaitingForAck);
		mIsWaitingForAck = false;
		return (result);
	}

	/**
	 * Handle Custom Command by KEY
	 */
	private void customCommandHandlingByKey(int key, int status) {

		Log.d("SbxAppLogic.BluzRemoteManager", "[customCommandHandlingByKey]");

		try {
			if ((key == KEY_GET_TOMCAT_TIME_FORMAT_ANSWER) && (null != mDevice)) {
				// A status of 0 means 24-hour format; any other value means 12-hour.
				if (status == 0) {
					mDevice.ALARM_12_HR_TIME_FORMAT = false;
				} else {
					mDevice.ALARM_12_HR_TIME_FORMAT = true;
				}
				/* inform UI */
				sendBroadcast("com.fennolor.logic.sbxapplogic.action.REFRESH_ALARM_TIME_FORMAT_READY");
			}
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	/**
	 * Handle Custom Command
	 */
	private void customCommandHandling(byte[] data) {

		Log.d("SbxAppLogic.BluzRemoteManager", "[customCommandHandling]");

		try {
			/* header */
			final int HEADER = 3;
			/* total = header + payload length taken from byte 2 */
			final int total = HEADER + Utility.unsigned(data[2]);
			byte[] cmd = new byte[total];
			/* copy message to decode */
			System.arraycopy(data, 0, cmd, 0, total);
			mProtocolMgr.decode(cmd, cmd.length);
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}
}
