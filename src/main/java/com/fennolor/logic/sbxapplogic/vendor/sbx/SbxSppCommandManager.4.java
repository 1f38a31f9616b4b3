package com.fennolor.logic.sbxapplogic.vendor.sbx;
import android.os.Handler;
import com.fennolor.logic.sbxapplogic.DeviceUtils;
import com.fennolor.logic.sbxapplogic.Log;

/**
 * Static front end that turns each device request into a message on mHandler. The message's what
 * code selects the command, and the Object[] order is what the receiver reads. Every call does
 * nothing while mHandler is null.
 */
public class SbxSppCommandManager {
	public static Handler mHandler = null;
	/**
	 * Starts at 16. While it stays at or below 16, the commands that check it also call
	 * getDeviceMaxPayloadSize.
	 */
	public static int sMaxPayloadSize = 16;
	/**
	 * Only read here, to pick AVENGER-specific queueing in setMalcolmProfileData and setEnable.
	 */
	private static String mHandlerDeviceName = null;

	/*
	 * For Malcolm Profile
	 */
	public static synchronized void getMalcolmProfileData(int profile,
			int category, int index, int parameter) {
		if (null != mHandler) {
			Object[] obj = { Integer.valueOf(profile),
					Integer.valueOf(category), Integer.valueOf(index),
					Integer.valueOf(parameter) };

			mHandler.sendMessage(mHandler.obtainMessage(125,
					obj));
		}
	}

	public static synchronized void setMalcolmProfileName(boolean allowed,
			int gid, int oid, int length, byte[] value) {

		if (null != mHandler) {
			// The Boolean and the byte array are queued as they are, not copied. Changes made to
			// value before the handler runs will be seen.
			Object[] obj = { Boolean.valueOf(allowed), Integer.valueOf(gid),
					Integer.valueOf(oid), Integer.valueOf(length), value };

			mHandler.sendMessage(mHandler.obtainMessage(193,
					obj));

		}
	}

	public static synchronized void getMalcolmProfileName(boolean allowed,
			int gid, int oid) {
		if (null != mHandler) {
			Object[] obj = { Boolean.valueOf(allowed), Integer.valueOf(gid),
					Integer.valueOf(oid) };
			mHandler.sendMessage(mHandler.obtainMessage(192,
					obj));
		}
	}

	public static synchronized void setMalcolmProfileData(int profile,
			int category, int index, int parameter, int idx, int section,
			int num, int[] input, int[] output, float[] gain) {
		// On AVENGER devices every profile-data update is appended in order, and earlier pending
		// 124 messages are kept. Other devices drop any queued 124 and put only the newest one at
		// the front of the queue.
		if (DeviceUtils.isAVENGER(mHandlerDeviceName)) {
			if (null != mHandler) {
				// The input, output and gain arrays go into the message by reference, not copied.
				Object[] obj = { Integer.valueOf(profile),
						Integer.valueOf(category), Integer.valueOf(index),
						Integer.valueOf(parameter), Integer.valueOf(idx),
						Integer.valueOf(section), Integer.valueOf(num), input,
						output, gain };
				mHandler.sendMessage(mHandler.obtainMessage(124,
						obj));
				// A size request follows while message 7 is still pending or while sMaxPayloadSize
				// has not risen above its starting value of 16.
				if (mHandler
						.hasMessages(7)
						|| sMaxPayloadSize <= 16) {
					getDeviceMaxPayloadSize();
				}
			}
		} else {
			if (null != mHandler) {
				Object[] obj = { Integer.valueOf(profile),
						Integer.valueOf(category), Integer.valueOf(index),
						Integer.valueOf(parameter), Integer.valueOf(idx),
						Integer.valueOf(section), Integer.valueOf(num), input,
						output, gain };
				mHandler.removeMessages(124);
				mHandler.sendMessageAtFrontOfQueue(mHandler.obtainMessage(124,
						obj));
				if (mHandler
						.hasMessages(7)
						|| sMaxPayloadSize <= 16) {
					getDeviceMaxPayloadSize();
				}
			}
		}
	}

	public static synchronized void getMalcolmSubfeatureSupport() {
		if (null != mHandler) {
			mHandler.removeMessages(123);
			mHandler.sendEmptyMessage(123);
		}
	}

	public static synchronized void setActiveMalcolmProfile(int profile,
			int category, int index) {
		if (null != mHandler) {
			Object[] obj = { Integer.valueOf(profile),
					Integer.valueOf(category), Integer.valueOf(index) };

			mHandler.removeMessages(126);
			mHandler.sendMessageAtFrontOfQueue(mHandler.obtainMessage(
					126, obj));
			if (mHandler
					.hasMessages(7)
					|| sMaxPayloadSize <= 16) {
				getDeviceMaxPayloadSize();
			}
		}
	}

	public static synchronized void getActiveMalcolmProfile(int profile,
			int category) {
		if (null != mHandler) {
			Object[] obj = { Integer.valueOf(profile),
					Integer.valueOf(category) };
			// Any earlier pending 127 is discarded, so only the most recent profile and category
			// pair is requested.
			mHandler.removeMessages(127);
			mHandler.sendMessage(mHandler.obtainMessage(
					127, obj));

		}
	}

	public static synchronized void getMalcolmProfileAssociation(int profile,
			int idx, int type) {
		if (null != mHandler) {
			Object[] obj = { Integer.valueOf(profile), Integer.valueOf(idx),
					Integer.valueOf(type) };
			mHandler.sendMessage(mHandler.obtainMessage(215,
					obj));
			if (mHandler
					.hasMessages(7)
					|| sMaxPayloadSize <= 16) {
				getDeviceMaxPayloadSize();
			}
		}
	}

	public static synchronized void setMalcolmProfileAssociation(int profile,
			int idx, int type, int category, int index) {
		if (null != mHandler) {
			Object[] obj = { Integer.valueOf(profile), Integer.valueOf(idx),
					Integer.valueOf(type), Integer.valueOf(category),
					Integer.valueOf(index) };
			mHandler.sendMessage(mHandler.obtainMessage(216,
					obj));

			if (mHandler
					.hasMessages(7)
					|| sMaxPayloadSize <= 16) {
				getDeviceMaxPayloadSize();
			}
		}
	}

	public static synchronized void save(int profile, int category) {
		if (null != mHandler) {
			Object[] obj = { Integer.valueOf(profile), Integer.valueOf(category) };
			// Repeated saves before the handler runs collapse into one, using the last arguments.
			mHandler.removeMessages(128);
			mHandler.sendMessage(mHandler.obtainMessage(128,
					obj));
		}
	}

	public static synchronized void restore(int profile, int category) {
		if (null != mHandler) {
			Object[] obj = { Integer.valueOf(profile), Integer.valueOf(category) };
			mHandler.removeMessages(129);
			mHandler.sendMessage(mHandler.obtainMessage(129,
					obj));
		}
	}

	public static synchronized void restoreWithTarget(int profile, int index,
			int category) {
		if (null != mHandler) {
			Object[] obj = { Integer.valueOf(profile), Integer.valueOf(index),
					Integer.valueOf(category) };
			mHandler.removeMessages(130);
			mHandler.sendMessage(mHandler.obtainMessage(
					130, obj));
		}
	}

	public static synchronized void copy(int profile, int from, int to) {
		if (null != mHandler) {
			Object[] obj = { Integer.valueOf(profile), Integer.valueOf(from),
					Integer.valueOf(to) };
			mHandler.removeMessages(131);
			mHandler.sendMessage(mHandler.obtainMessage(131,
					obj));
		}
	}

	public static synchronized void swap(int profile, int first, int second) {

		if (null != mHandler) {
			Object[] obj = { Integer.valueOf(profile), Integer.valueOf(first),
					Integer.valueOf(second) };

			mHandler.removeMessages(132);
			mHandler.sendMessage(mHandler.obtainMessage(132,
					obj));

		}
	}

	public static synchronized void setEnable(int group, int index, int value) {

		if (null != mHandler) {
			Object[] obj = { Integer.valueOf(group), Integer.valueOf(index),
					Integer.valueOf(value) };
			// AVENGER devices keep every queued 133 request in order. Other devices keep only the
			// latest one, because removeMessages clears every pending 133 whatever its object.
			if (!DeviceUtils.isAVENGER(mHandlerDeviceName))
				mHandler.removeMessages(133);
			mHandler.sendMessage(mHandler.obtainMessage(
					133, obj));
		}
	}

	public static synchronized void getEnable(int category, int setting) {
		if (null != mHandler) {
			Object[] obj = { Integer.valueOf(category), Integer.valueOf(setting) };
			mHandler.sendMessage(mHandler.obtainMessage(134,
					obj));
		}
	}

	public static synchronized void setButtonState(int id, boolean enabled) {
		if (null != mHandler) {
			// Front-of-queue sends without a prior removeMessages stack up. If this is called
			// twice before the handler runs, the second call is handled first.
			mHandler.sendMessageAtFrontOfQueue(mHandler
					.obtainMessage(25,
							id,
							enabled ? 1
									: 0));
			// Sent through arg1 and arg2 rather than obj. The id goes in arg1, and enabled goes in
			// arg2 as 1 or 0.
			if (mHandler
					.hasMessages(7)
					|| sMaxPayloadSize <= 16) {
				getDeviceMaxPayloadSize();
			}
		}
	}

	public static synchronized void getHardwareButtonSupport() {
		if (null != mHandler) {
			mHandler.removeMessages(21);
			mHandler.sendEmptyMessage(21);
		}
	}

	public static synchronized void getButtonStates() {
		if (null != mHandler) {
			mHandler.removeMessages(23);
			mHandler.sendMessageAtFrontOfQueue(mHandler
					.obtainMessage(23));
			if (mHandler
					.hasMessages(7)
					|| sMaxPayloadSize <= 16) {
				getDeviceMaxPayloadSize();
			}
		}
	}

	public static synchronized void getHardwareButtonSupportedOptions(int id, int option) {
		if (null != mHandler) {
			Object[] obj = { Integer.valueOf(id), Integer.valueOf(option) };
			mHandler.sendMessageAtFrontOfQueue(mHandler.obtainMessage(
					141, obj));
			if (mHandler
					.hasMessages(7)
					|| sMaxPayloadSize <= 16) {
				getDeviceMaxPayloadSize();
			}
		}
	}

	public static synchronized void setEnabledStateOptions(int id, int option,
			int setting) {
		if (null != mHandler) {
			Object[] obj = { Integer.valueOf(id), Integer.valueOf(option),
					Integer.valueOf(setting) };
			mHandler.sendMessageAtFrontOfQueue(mHandler.obtainMessage(
					143, obj));
			if (mHandler
					.hasMessages(7)
					|| sMaxPayloadSize <= 16) {
				getDeviceMaxPayloadSize();
			}
		}
	}

	public static synchronized void getEnabledStateOptions(int id, int setting) {
		if (null != mHandler) {
			Object[] obj = { Integer.valueOf(id), Integer.valueOf(setting) };
			mHandler.sendMessageAtFrontOfQueue(mHandler.obtainMessage(
					142, obj));
			if (mHandler
					.hasMessages(7)
					|| sMaxPayloadSize <= 16) {
				getDeviceMaxPayloadSize();
			}
		}
	}

	public static synchronized void setAudioMute(int num, int value, boolean on) {
		if (null != mHandler) {
			mHandler.removeMessages(106);
			// The mute flag is boxed as the Integer 1 or 0, not a Boolean, so the receiver must
			// cast it to Integer.
			Object[] obj = { Integer.valueOf(num), Integer.valueOf(value),
					(on ? 1 : 0) };

			mHandler.sendMessage(mHandler.obtainMessage(106,
					obj));
		}
	}

	public static synchronized void getAudioMute(int num, int param1) {
		if (null != mHandler) {
			Object[] obj = { Integer.valueOf(num), Integer.valueOf(param1) };
			mHandler.sendMessage(mHandler.obtainMessage(107,
					obj));
		}
	}

	public static synchronized void getAudioControlInfo() {
		if (null != mHandler) {
			mHandler.removeMessages(68);
			mHandler.sendEmptyMessage(68);
			Log.d("SbxAppLogic.SbxSppCommandManager", "[MSG_GET_AUDIO_CTRL_INFO]");
		}
	}

}
