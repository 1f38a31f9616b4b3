package com.fennolor.logic.sbxapplogic.vendor.sbx;

import android.content.Context;
import com.fennolor.lib.protocolmgr.definitions.DolbyControl;
import com.fennolor.lib.protocolmgr.definitions.SpeakerCalibration;
import com.fennolor.logic.sbxapplogic.CalibrationEngine.Calibration;
import com.fennolor.logic.sbxapplogic.IRemoteManager;
import com.fennolor.logic.sbxapplogic.Log;
import com.fennolor.logic.sbxapplogic.SbxDevice;
import com.fennolor.logic.sbxapplogic.SbxDeviceManager;
import com.fennolor.logic.sbxapplogic.effectdata.SoundProfileEffectData;

/**
 * Adapts IRemoteManager calls into static SbxSppCommandManager commands. Most methods read mDevice
 * without a null check, so mDevice must be set before they are called. Many commands go out only
 * when isSbxSppDeviceType accepts mDevice.TYPE; for any other type they do nothing and report no
 * error.
 */
public class SbxRemoteManager implements IRemoteManager {
	private Context mAppContext = null;
	private SbxDeviceManager mDeviceManager = null;
	private SbxDevice mDevice = null;

	// Calibration
	public static boolean[] mChannelSupported = new boolean[10];
	/**
	 * Replaced by a new Calibration on every getCalibrate call.
	 */
	private Calibration mCalibrate;
	/**
	 * The selection values 0 to 4 below are matched in queryDelayAndLevel. Any other value stores
	 * the selection but sends no level or delay requests. The default of 0 equals
	 * CALIBRATION_DELAY_ONLY.
	 */
	public static int CALIBRATION_ACTIVE_SELECTION = 0;
	public static int CALIBRATION_DELAY_ONLY = 0;
	public static int CALIBRATION_LEVEL_ONLY = 1;
	public static int CALIBRATION_BOTH = 2;
	public static int CALIBRATION_ALL_LEVEL_AND_SUB_DELAY = 3;
	public static int CALIBRATION_SUB_DELAY = 4;

	@Override
    public void queryFeatureControl() {
		SbxSppCommandManager.queryFeatureControl();
	}

	@Override
    public void getFeatureCtlAdditionalParam(int featureId, int subfeature) {
	    SbxSppCommandManager.getFeatureCtlAdditionalParam(featureId, subfeature);
	}

	@Override
    public void setFeatureCtlAdditionalParam(int featureId, int subfeature, int param) {
	    SbxSppCommandManager.setFeatureCtlAdditionalParam(featureId, subfeature, param);
	}

	@Override
    public void setFactoryReset(int resetType) {
	    SbxSppCommandManager.sendResetFactoryDefault();
	}

	@Override
    public void getFwCrashInfo() {
	    SbxSppCommandManager.getFwCrashInfo();
	}

	@Override
    public void getBatteryInfo() {
		SbxSppCommandManager.getBatteryInfo(false);
	}

	@Override
    public void getMalcolmSubfeatureSupport() {
		// Exceptions are printed and swallowed, so the caller cannot tell whether the command was
		// sent.
		try {
			SbxSppCommandManager.getMalcolmSubfeatureSupport();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
    public void setMalcolmParam(int[] paramIDs, int[] valueTypes,
	        float[] values) {
		try {
			SbxSppCommandManager.setMalcolmParam(paramIDs, valueTypes, values);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
    public void getMalcolmParam(int paramNum, int[] valueTypes,
	        int[] paramIDs) {
		// Uses the same fixed leading argument, 120, as querySoundProfileEffects.
		SbxSppCommandManager.getMalcolmParam(120, paramNum, valueTypes, paramIDs);
	}

	@Override
    public void querySoundProfileEffects() {
		try {
			if (mDeviceManager.isSbxSppDeviceType(mDevice.TYPE)) {
				// Arrays are sized from the command ID list. An empty list still sends a request,
				// with a count of 0.
				int paramNum = mDevice.MALCOLM_COMMANDID_LIST.size();
				int[] valueTypesArray = new int[mDevice.MALCOLM_COMMANDID_LIST.size()];
				int[] commandIdsArray = new int[mDevice.MALCOLM_COMMANDID_LIST.size()];
				for (int i = 0; i < mDevice.MALCOLM_COMMANDID_LIST.size(); i++) {
					// Every parameter is requested with the same value type, 150.
					valueTypesArray[i] = 150;
					commandIdsArray[i] = mDevice.MALCOLM_COMMANDID_LIST.get(i);
					Log.d("SbxAppLogic.SbxRemoteManager", "commandID " + commandIdsArray[i]);
				}

				SbxSppCommandManager.getMalcolmParam(120, paramNum, valueTypesArray, commandIdsArray);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
    public void setSoundProfileEffects(SoundProfileEffectData settings) {
		try {
			if (mDeviceManager.isSbxSppDeviceType(mDevice.TYPE)) {
				// The profile parameters are sent first, then the Dolby and DTS settings as their
				// own commands, in that order. An exception in the first call skips both of the
				// others.
				SbxSppCommandManager.setMalcolmParam(8, settings);

				// Set Dolby features separately
				setDolbyEffect(settings);

				// Set DTS features separately
				setDtsEffect(settings);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends only the DTS values that differ from the cached state in mDevice, then records the new
	 * values as the cache.
	 */
	private synchronized void setDtsEffect(SoundProfileEffectData settings) {
		try {
			int prevDialog = mDevice.DTS_DIALOG_NORMALIZATION_LEVEL;
			int prevDynamic = mDevice.DTS_DYNAMIC_RANGE_CONTROL_SCALE_FACTOR_LEVEL;
			Boolean prevNeural = mDevice.DTS_NEURAL_X_ENABLE;
			Boolean prevSuperWide = mDevice.DTS_SUPER_WIDE;

			int currentDialog = (int) settings.mDtsDialogControl;
			int currentDynamic = (int) settings.mDynamicRangeCompression;
			Boolean currentNeual = settings.mNeuralX;
			Boolean currentSuperWide = settings.mDtsSuperWide;
			Log.d("SbxAppLogic.SbxRemoteManager",
			        "***********************************************************************************************************************");
			Log.d("SbxAppLogic.SbxRemoteManager", "prevDialogControl                 : " + prevDialog
			        + " newDialogControl : " + currentDialog);
			Log.d("SbxAppLogic.SbxRemoteManager", "prevDynamicRange      : " + prevDynamic
			        + " newDynamicRange : " + currentDynamic);
			Log.d("SbxAppLogic.SbxRemoteManager", "prevNeural       : "
			        + prevNeural + " newNeural : " + currentNeual);
			Log.d("SbxAppLogic.SbxRemoteManager", "prevDtsSuperWide       : "
			        + prevSuperWide + " newSuperWide : " + currentSuperWide);

			// Changing the level also enables the feature when the cached enable flag is off. This
			// method never updates that flag, so the enable command is sent again with each level
			// change until other code sets the flag.
			if (prevDialog != currentDialog) {
				SbxSppCommandManager.setDialogControlLevel(currentDialog);
				if (!mDevice.DTS_DIALOG_NORMALIZATION_ENABLE) {
					SbxSppCommandManager.setDialogControl(true);
				}
			}

			if (prevDynamic != currentDynamic) {
				SbxSppCommandManager.setDynamicRangecontrolScaleFactor(currentDynamic);
				if (!mDevice.DTS_DYNAMIC_RANGE_COMPRESSION_ENABLE) {
					SbxSppCommandManager.setDynamicRangeControl(true);
				}
			}

			if (prevNeural != currentNeual) {
				SbxSppCommandManager.setNeuralX(currentNeual);
			}

			if (prevSuperWide != currentSuperWide) {
				// The super-wide boolean is sent as virtualization mode 1 (on) or 0 (off).
				SbxSppCommandManager.setVirutalizationMode((currentSuperWide) ? 1 : 0);
			}

			// The cache is written only after every command has been sent. If one throws, the
			// catch skips this step, and the next call compares against the old values and resends
			// the changes.
			mDevice.DTS_DIALOG_NORMALIZATION_LEVEL = currentDialog;
			mDevice.DTS_DYNAMIC_RANGE_CONTROL_SCALE_FACTOR_LEVEL = currentDynamic;
			mDevice.DTS_NEURAL_X_ENABLE = currentNeual;
			mDevice.DTS_SUPER_WIDE = currentSuperWide;

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same diff-and-cache scheme as setDtsEffect. Each changed Dolby setting goes out as a
	 * separate setDolby call with its own operation code.
	 */
	private synchronized void setDolbyEffect(SoundProfileEffectData settings) {
		try {
			if (mDevice != null) {
				int prevDolbySurroundUpMixing = mDevice.DOLBY_SURROUND_UPMIXING_STATE;
				int prevDolbySurroundVirtualizer = mDevice.DOLBY_SURROUND_VIRTUALIZER_STATE;
				int prevDolbyContentPostProcess = mDevice.DOLBY_CONTENT_POSTPROCESSING_STATE;
				int prevDolbyAudioProcessMode = mDevice.DOLBY_AUDIO_PROCESSING_MODE_STATE;
				int prevDolbyDynamicRangeControl = mDevice.DOLBY_DYNAMIC_RANGE_CONTROL_STATE;
				int prevDolbyDynamicRangeControlScale = mDevice.DOLBY_DYNAMIC_RANGE_CONTROL_SCALE_FACTOR_STATE;
				int prevDolbyLegacyDecoding = mDevice.DOLBY_LEGACY_DECODING_STATE;
				int prevDolbyLoudnessManagement = mDevice.DOLBY_LOUDNESS_MANAGEMENT_STATE;

				// Booleans are mapped to 1 or 0 so that they compare against the int state fields
				// in mDevice.
				int currentDolbySurroundUpMixing = (settings.mDolbySurroundUpMix) ? 1 : 0;
				int currentSurroundVirtualizer = (settings.mDolbySurroundVirtualizer) ? 1 : 0;
				int currentContentPostProcess = (settings.mDolbyContentPostProcess) ? 1 : 0;
				int currentAudioProcessMode = (int) settings.mDolbyProcessingMode;
				int currentDynamicRangeControl = (int) settings.mDolbyDynamicRangeCtl;
				int currentDynamicRangeControlScaleFactor = (int) settings.mDolbyDynamicRangeScale;
				int currentLegacyDecoding = (settings.mDolbyLegacyDecode) ? 1 : 0;
				int currentLoudnessManagement = (settings.mDolbyLoudnessManagement) ? 1 : 0;

				Log.d("SbxAppLogic.SbxRemoteManager",
				        "***********************************************************************************************************************");
				Log.d("SbxAppLogic.SbxRemoteManager", "prevUpMixing                 : " + prevDolbySurroundUpMixing
				        + " newUpMixing : " + currentDolbySurroundUpMixing);
				Log.d("SbxAppLogic.SbxRemoteManager", "prevSurroundVirtualizer      : " + prevDolbySurroundVirtualizer
				        + " newSurroundVirtualizer : " + currentSurroundVirtualizer);
				Log.d("SbxAppLogic.SbxRemoteManager", "prevContentPostProcess       : " + prevDolbyContentPostProcess
				        + " newContentPostProcess : " + currentContentPostProcess);
				Log.d("SbxAppLogic.SbxRemoteManager", "prevAudioProcessMode         : " + prevDolbyAudioProcessMode
				        + " newAudioProcessMode : " + currentAudioProcessMode);
				Log.d("SbxAppLogic.SbxRemoteManager", "prevDynamicRangeControl      : " + prevDolbyDynamicRangeControl
				        + " pnewDynamicRangeControl : " + currentDynamicRangeControl);
				Log.d("SbxAppLogic.SbxRemoteManager", "prevDynamicRangeControlScale : " + prevDolbyDynamicRangeControlScale
				        + " newDynamicRangeControlScale : " + currentDynamicRangeControlScaleFactor);
				Log.d("SbxAppLogic.SbxRemoteManager", "prevLegacyDecoding           : " + prevDolbyLegacyDecoding
				        + " newLegacyDecoding : " + currentLegacyDecoding);
				Log.d("SbxAppLogic.SbxRemoteManager", "prevLoudnessManagement       : " + prevDolbyLoudnessManagement
				        + " newLoudnessManagement : " + currentLoudnessManagement);

				if (currentDolbySurroundUpMixing != prevDolbySurroundUpMixing) {
					SbxSppCommandManager.setDolby(DolbyControl.OPERATIONS.SET_DOLBY_SURROUND_UPMIXING.getValue(),
					        currentDolbySurroundUpMixing);
				}
				if (currentSurroundVirtualizer != prevDolbySurroundVirtualizer) {
					SbxSppCommandManager.setDolby(DolbyControl.OPERATIONS.SET_SURROUND_VIRTUALIZER.getValue(),
					        currentSurroundVirtualizer);
				}
				if (currentContentPostProcess != prevDolbyContentPostProcess) {
					SbxSppCommandManager.setDolby(DolbyControl.OPERATIONS.SET_CONTENT_POSTPROCESSING.getValue(),
					        currentContentPostProcess);
				}
				if (currentAudioProcessMode != prevDolbyAudioProcessMode) {
					SbxSppCommandManager.setDolby(DolbyControl.OPERATIONS.SET_AUDIO_PROCESS_MODE.getValue(),
					        currentAudioProcessMode);
				}
				if (currentDynamicRangeControl != prevDolbyDynamicRangeControl) {
					SbxSppCommandManager.setDolby(DolbyControl.OPERATIONS.SET_DYNAMIC_RANGE_CONTROL.getValue(),
					        currentDynamicRangeControl);
				}
				if (currentDynamicRangeControlScaleFactor != prevDolbyDynamicRangeControlScale) {
					SbxSppCommandManager.setDolby(DolbyControl.OPERATIONS.SET_DYNAMIC_RANGE_CONTROL_SCALE_FACTOR.getValue(),
					        currentDynamicRangeControlScaleFactor);
				}
				if (currentLegacyDecoding != prevDolbyLegacyDecoding) {
					SbxSppCommandManager.setDolby(DolbyControl.OPERATIONS.SET_LEGACY_DECODING.getValue(),
					        currentLegacyDecoding);
				}
				if (currentLoudnessManagement != prevDolbyLoudnessManagement) {
					SbxSppCommandManager.setDolby(DolbyControl.OPERATIONS.SET_LOUDNESS_MANAGEMENT.getValue(),
					        currentLoudnessManagement);
				}

				// Cache update happens only if all changed settings were sent without an
				// exception.
				mDevice.DOLBY_SURROUND_UPMIXING_STATE = currentDolbySurroundUpMixing;
				mDevice.DOLBY_SURROUND_VIRTUALIZER_STATE = currentSurroundVirtualizer;
				mDevice.DOLBY_CONTENT_POSTPROCESSING_STATE = currentContentPostProcess;
				mDevice.DOLBY_AUDIO_PROCESSING_MODE_STATE = currentAudioProcessMode;
				mDevice.DOLBY_DYNAMIC_RANGE_CONTROL_STATE = currentDynamicRangeControl;
				mDevice.DOLBY_DYNAMIC_RANGE_CONTROL_SCALE_FACTOR_STATE = currentDynamicRangeControlScaleFactor;
				mDevice.DOLBY_LEGACY_DECODING_STATE = currentLegacyDecoding;
				mDevice.DOLBY_LOUDNESS_MANAGEMENT_STATE = currentLoudnessManagement;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void getMalcolmProfileData(int group, int slot, int bank,
			int numProfiles) {
		if (mDeviceManager.isSbxSppDeviceType(mDevice.TYPE)) {
			SbxSppCommandManager.getMalcolmProfileData(group, slot, bank, numProfiles);
		}
	}

	@Override
	public void setMalcolmProfileData(int group, int slot, int bank,
			int numProfiles, int profileIndex, int numParams, int unknown, int[] paramIds,
			int[] valueTypes, float[] values) {
		if (mDeviceManager.isSbxSppDeviceType(mDevice.TYPE)) {
			SbxSppCommandManager.setMalcolmProfileData(group, slot, bank, numProfiles, profileIndex, numParams,
					unknown, paramIds, valueTypes, values);
		}
	}

	@Override
	public void setMalcolmProfileName(boolean isFactory, int group, int slot,
			int adjustSize, byte[] name) {
		if (mDeviceManager.isSbxSppDeviceType(mDevice.TYPE)) {
			SbxSppCommandManager.setMalcolmProfileName(isFactory, group, slot, adjustSize, name);
		}
	}

	@Override
	public void getMalcolmProfileName(boolean isFactory, int group, int slot) {
		if (mDeviceManager.isSbxSppDeviceType(mDevice.TYPE)) {
			SbxSppCommandManager.getMalcolmProfileName(isFactory, group, slot);
		}
	}

	@Override
	public void getMalcolmProfileInfo(int group, int startProfile, int maxProfiles) {
		if (mDeviceManager.isSbxSppDeviceType(mDevice.TYPE)) {
			SbxSppCommandManager.getMalcolmProfileInfo(group, startProfile, maxProfiles);
		}
	}

	@Override
	public void setMalcolmProfileInfo(int group, int currentSlot, int numSlots,
			int sessionID, int flags, int profileIndex) {
		if (mDeviceManager.isSbxSppDeviceType(mDevice.TYPE)) {
			SbxSppCommandManager.setMalcolmProfileInfo(group, currentSlot, numSlots, sessionID, flags, profileIndex);
		}
	}

	@Override
	public void setActiveMalcolmProfile(int group, int module, int indexSession) {
		if (mDeviceManager.isSbxSppDeviceType(mDevice.TYPE)) {
			SbxSppCommandManager.setActiveMalcolmProfile(group, module, indexSession);

			// The active index is cached as soon as the send call returns, without waiting for any
			// reply from the device.
			mDevice.MALCOLM_ACTIVE_PROFILE_INDEX = indexSession;
			Log.d("SbxAppLogic.SbxRemoteManager", "[setActiveMalcolmProfile] profileIndex " + indexSession);
		}
	}

	@Override
	public void getActiveMalcolmProfile(int group, int module) {
		if (mDeviceManager.isSbxSppDeviceType(mDevice.TYPE)) {
			SbxSppCommandManager.getActiveMalcolmProfile(group, module);
		}
	}

	@Override
	public void setMalcolmProfileAssociation(int group, int currentSlot,
			int numSlots, int unknownVal, int unknownFlag) {
		if (mDeviceManager.isSbxSppDeviceType(mDevice.TYPE)) {
			SbxSppCommandManager.setMalcolmProfileAssociation(group, currentSlot, numSlots, unknownVal, unknownFlag);
		}
	}

	@Override
	public void getMalcolmProfileAssociation(int group, int currentSlot,
			int numSlots) {
		if (mDeviceManager.isSbxSppDeviceType(mDevice.TYPE)) {
			SbxSppCommandManager.getMalcolmProfileAssociation(group, currentSlot, numSlots);
		}
	}

	@Override
	public void save(int group, int indexSession) {
		if (mDeviceManager.isSbxSppDeviceType(mDevice.TYPE)) {
			SbxSppCommandManager.save(group, indexSession);
		}
	}

	@Override
	public void restore(int group, int indexSession) {
		if (mDeviceManager.isSbxSppDeviceType(mDevice.TYPE)) {
			SbxSppCommandManager.restore(group, indexSession);
		}
	}

	@Override
	public void restoreWithTarget(int group, int indexSession, int target) {
		if (mDeviceManager.isSbxSppDeviceType(mDevice.TYPE)) {
			SbxSppCommandManager.restoreWithTarget(group, indexSession, target);
		}

	}

	@Override
	public void copy(int group, int indexSession1, int indexSession2) {
		if (mDeviceManager.isSbxSppDeviceType(mDevice.TYPE)) {
			SbxSppCommandManager.copy(group, indexSession1, indexSession2);
		}

	}

	@Override
	public void swap(int group, int indexSession1, int indexSession2) {
		if (mDeviceManager.isSbxSppDeviceType(mDevice.TYPE)) {
			SbxSppCommandManager.swap(group, indexSession1, indexSession2);
		}

	}

	@Override
    public void setEnable(int group, int module, int enable) {
		if (mDeviceManager.isSbxSppDeviceType(mDevice.TYPE)) {
			SbxSppCommandManager.setEnable(group, module, enable);
		}
	}

	@Override
	public void getEnable(int group, int module) {
		if (mDeviceManager.isSbxSppDeviceType(mDevice.TYPE)) {
			SbxSppCommandManager.getEnable(group, module);
		}

	}

	@Override
	public synchronized void queryDelayAndLevel(int activeCalibrationSelection) {

		// Reset the count and the ID list so that repeated queries rebuild them rather than append
		// to them.
		CALIBRATION_ACTIVE_SELECTION = activeCalibrationSelection;
		mDevice.CALIBRATION_NO_OF_SUPPORTED_CHANNEL = 0;
		mDevice.CALIBRATION_LIST_OF_SUPPORTED_ID.clear();

		//GET INDIVIDUAL CHANNEL WHETHER IT IS SUPPORTED OR NOT. IF SUPPORTED DO NEW LIST.
		for (int channelExist = 0; channelExist < 10; channelExist++) {
			boolean isSupported = isSpeakerChannelSupported(channelExist);
			Log.d("SbxAppLogic.SbxRemoteManager", "isChannelSupported " + channelExist + " " +isSupported);
			if(isSupported) {
				mChannelSupported[channelExist] = true;
				mDevice.CALIBRATION_NO_OF_SUPPORTED_CHANNEL++;
				mDevice.CALIBRATION_LIST_OF_SUPPORTED_ID.add(channelExist);

			}else{
				mChannelSupported[channelExist] = false;
			}
			Log.d("SbxAppLogic.SbxRemoteManager", " mDevice.CALIBRATION_NO_OF_SUPPORTED_CHANNEL "
								+ mDevice.CALIBRATION_NO_OF_SUPPORTED_CHANNEL);
		}

		// For CALIBRATION_BOTH, all level requests go out before any delay request.
		if(activeCalibrationSelection == CALIBRATION_BOTH) {
			for (int channel = 0; channel < 10; channel++) {
				if(mChannelSupported[channel]) {
					Log.d("SbxAppLogic.SbxRemoteManager", "isChannelSupported GET_LEVEL" + channel);
					// The GET_LEVEL code is passed first and the channel index second. getLevel
					// and getDelay forward their arguments in that order, whatever their parameter
					// names say.
					getLevel(SpeakerCalibration.OPERATIONS.GET_LEVEL.getValue(), channel);
				}
			}
			for (int channel = 0; channel < 10; channel++) {
				if(mChannelSupported[channel]) {
					Log.d("SbxAppLogic.SbxRemoteManager", "isChannelSupported GET_DELAY"+ channel);
					getDelay(SpeakerCalibration.OPERATIONS.GET_DELAY.getValue(), channel);
				}
			}
		} else if (activeCalibrationSelection == CALIBRATION_DELAY_ONLY) {
			for (int channel = 0; channel < 10; channel++) {
				if(mChannelSupported[channel]) {
					Log.d("SbxAppLogic.SbxRemoteManager", "isChannelSupported GET_DELAY"+ channel);
					getDelay(SpeakerCalibration.OPERATIONS.GET_DELAY.getValue(), channel);
				}
			}
		} else if (activeCalibrationSelection == CALIBRATION_LEVEL_ONLY) {
			for (int channel = 0; channel < 10; channel++) {
				if(mChannelSupported[channel]) {
					Log.d("SbxAppLogic.SbxRemoteManager", "isChannelSupported GET_LEVEL"+ channel);
					getLevel(SpeakerCalibration.OPERATIONS.GET_LEVEL.getValue(), channel);
				}
			}
		}else if (activeCalibrationSelection == CALIBRATION_ALL_LEVEL_AND_SUB_DELAY) {
			for (int channel = 0; channel < 10; channel++) {
				if(mChannelSupported[channel]) {
					Log.d("SbxAppLogic.SbxRemoteManager", "isChannelSupported GET_LEVEL"+ channel);
					getLevel(SpeakerCalibration.OPERATIONS.GET_LEVEL.getValue(), channel);
				}
			}
			for (int channel = 0; channel < 10; channel++) {
				if(mChannelSupported[channel] && channel == SpeakerCalibration.CHANNELMASK.SUBWOOFER.getValue()) {
					Log.d("SbxAppLogic.SbxRemoteManager", "isChannelSupported GET_DELAY"+ channel);
					getDelay(SpeakerCalibration.OPERATIONS.GET_DELAY.getValue(), channel);
				}
			}
		} else if (activeCalibrationSelection == CALIBRATION_SUB_DELAY) {
			for (int channel = 0; channel < 10; channel++) {
				if(mChannelSupported[channel] && channel == SpeakerCalibration.CHANNELMASK.SUBWOOFER.getValue()) {
					Log.d("SbxAppLogic.SbxRemoteManager", "isChannelSupported GET_DELAY"+ channel);
					getDelay(SpeakerCalibration.OPERATIONS.GET_DELAY.getValue(), channel);

				}
			}
		}
	}

	/**
	 * Sets or clears one bit per channel. For example, channel 3 set on mask 0b0001 gives 0b1001.
	 * Java uses only the low 5 bits of a shift count, so channel must be 0 to 31; channel 32 would
	 * act on bit 0.
	 */
	@Override
	public synchronized void setChannelMask(int channel, boolean value) {
		if (value) {
			mDevice.CALIBRATION_CHANNEL_MASK = mDevice.CALIBRATION_CHANNEL_MASK | (1 << channel);
		} else {
			mDevice.CALIBRATION_CHANNEL_MASK = mDevice.CALIBRATION_CHANNEL_MASK & ~(1 << channel);
		}
	}

	@Override
	public Calibration getCalibrate() {
		// Each call builds a fresh Calibration from the current context, manager and device.
		mCalibrate = new Calibration(mAppContext, mDeviceManager, mDevice);
		return mCalibrate;
	}

	@Override
	public synchronized void setCalibrationTone(int tone, int freq, int level,
			int mask, int duration) {
		SbxSppCommandManager.setCalibrationTone(tone, freq, level, mask, duration);
    }

	@Override
    public synchronized void setCalibrationToneWithMode(int tone, int freq, int level,
			int mask, int duration, int mode, int flag) {
		if (mDevice != null) {
			// The full mode command is sent only when the mode or flag differs from the cached
			// values; otherwise the plain tone command is used. The cache is updated afterwards,
			// so the next call with the same mode sends only the tone. With a null mDevice nothing
			// is sent.
			if (mDevice.CALIBRATION_MODE != mode || mDevice.CALIBRATION_MODE_FLAG != flag) {
				SbxSppCommandManager.setCalibrationToneWithMode(tone, freq, level, mask, duration, mode, flag);
			} else {
				SbxSppCommandManager.setCalibrationTone(tone, freq, level, mask, duration);
			}

			mDevice.CALIBRATION_MODE = mode;
			mDevice.CALIBRATION_MODE_FLAG = flag;
		}
	}

	@Override
    public synchronized void getCalibrationToneSupport(int level, int delay) {
		SbxSppCommandManager.getCalibrationToneSupport(level, delay);
    }

	@Override
    public synchronized void getCalibrationSupport(int level, int delay, int mask) {
		SbxSppCommandManager.getCalibrationSupport(level, delay, mask);
    }

	/**
	 * Forwards its arguments unchanged and in order.
	 */
	@Override
    public synchronized void getLevel(int mask, int operation) {
		SbxSppCommandManager.getLevel(mask, operation);
	}

	@Override
    public synchronized void setLevel(int mask, int delay, float level) {
		SbxSppCommandManager.setLevel(mask, delay, level);
	}

	@Override
	public synchronized void getDelay(int mask, int delay) {
		SbxSppCommandManager.getDelay(mask, delay);
	}

	@Override
    public synchronized void setDelay(int mask, int delay, int value) {
		SbxSppCommandManager.setDelay(mask, delay, value);
	}
}
