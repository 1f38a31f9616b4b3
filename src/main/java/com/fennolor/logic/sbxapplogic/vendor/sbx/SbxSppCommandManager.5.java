package com.fennolor.logic.sbxapplogic.vendor.sbx;

import android.os.Handler;
import android.os.Message;
import com.fennolor.lib.utility.CtUtilityMath;
import com.fennolor.logic.sbxapplogic.DeviceUtils;
import com.fennolor.logic.sbxapplogic.Log;
import com.fennolor.logic.sbxapplogic.SbxDevice;
import com.fennolor.logic.sbxapplogic.Utils;

/**
 * Holds static per-channel state for the volume commands. Each channel has a control index, a
 * discrete min/max/step range and a flag choosing the dB path. Commands go to mHandler as message
 * 71 carrying an Object[] payload.
 */
public class SbxSppCommandManager {
	
	/**
	 * While this is null, setVolume and setSubwooferVolume do nothing: no message is queued and no
	 * cached level changes.
	 */
	public static Handler mHandler = null;
	private static SbxDevice mDevice = null;
	private static String mHandlerDeviceName = null;
	
	/**
	 * A value of 16 or less makes every volume call request the payload size again.
	 */
	public static int sMaxPayloadSize = 16;
	
	/**
	 * -1 is the starting value of every control index. The message still carries whatever index is
	 * stored when it is sent.
	 */
	public static int sSpeakerLevelIndex = -1;
	public static boolean sSpeakerLevelInDb = false;	
	public static int sSpeakerLevelDiscreteMin = 0; 
	public static int sSpeakerLevelDiscreteMax = 100;
	public static int sSpeakerLevelDiscreteStep = 1;
	
	public static int sHeadphoneLevelIndex = -1;
	public static boolean sHeadphoneInputLevelInDb = false;	
	public static int sHeadphoneLevelDiscreteMin = 0; 
	public static int sHeadphoneLevelDiscreteMax = 100;
	public static int sHeadphoneLevelDiscreteStep = 1;
	
	public static int sMicInputLevelIndex = -1;
	public static int sMicInputLevelDiscreteMin = 0; 
	public static int sMicInputLevelDiscreteMax = 100;
	public static int sMicInputLevelDiscreteStep = 1;
	public static boolean sMicInputLevelInDb = false;
	
	public static int sLineInputLevelIndex = -1;
	public static int sLineInputLevelDiscreteMin = 0; 
	public static int sLineInputLevelDiscreteMax = 100;
	public static int sLineInputLevelDiscreteStep = 1;
	public static boolean sLineInputLevelInDb = false;
	
	public static int sWhatUHearLevelIndex = -1;
	public static int sWhatUHearLevelDiscreteMin = 0; 
	public static int sWhatUHearLevelDiscreteMax = 100;
	public static int sWhatUHearLevelDiscreteStep = 1;
	public static boolean sWhatUHearLevelInDb = false;
	
	public static int sSPDIFInputLevelIndex = -1;
	public static int sSPDIFInputLevelDiscreteMin = 0; 
	public static int sSPDIFInputLevelDiscreteMax = 100;
	public static int sSPDIFInputLevelDiscreteStep = 1;
	public static boolean sSPDIFInputLevelInDb = false;
	
	public static int sSubwooferLevelIndex = -1;		
	
	public static int sSPDIFLevelIndex = -1;
	public static int sSPDIFLevelDiscreteMin = 0; 
	public static int sSPDIFLevelDiscreteMax = 100;
	public static int sSPDIFLevelDiscreteStep = 1;
	public static boolean sSPDIFLevelInDb = false;
	
	public static int sMicInputMonitoringLevelIndex = -1;
	public static int sMicInputMonitoringLevelDiscreteMin = 0; 
	public static int sMicInputMonitoringLevelDiscreteMax = 100;
	public static int sMicInputMonitoringLevelDiscreteStep = 1;
	public static boolean sMicInputMonitoringLevelInDb = false;
	
	public static int sLineInputMonitoringLevelIndex = -1;
	public static int sLineInputMonitoringLevelDiscreteMin = 0; 
	public static int sLineInputMonitoringLevelDiscreteMax = 100;
	public static int sLineInputMonitoringLevelDiscreteStep = 1;
	
	public static int sSPDIFInputMonitoringLevelIndex = -1;
	public static int sSPDIFInputMonitoringLevelDiscreteMin = 0; 
	public static int sSPDIFInputMonitoringLevelDiscreteMax = 100;
	public static int sSPDIFInputMonitoringLevelDiscreteStep = 1;
	public static boolean sSPDIFInputMonitoringLevelInDb = false;
	
	public static int sChatAudioLevelIndex = -1;
	public static int sChatAudioLevelDiscreteMin = 0; 
	public static int sChatAudioLevelDiscreteMax = 100;
	public static int sChatAudioLevelDiscreteStep = 1;
	public static boolean sChatAudioLevelInDb = false;
	
	public static int sGameAudioLevelIndex = -1;
	public static int sGameAudioLevelDiscreteMin = 0; 
	public static int sGameAudioLevelDiscreteMax = 100;
	public static int sGameAudioLevelDiscreteStep = 1;
	public static boolean sGameAudioLevelInDb = false;
	
	public static int sHeadsetLevelIndex = -1;
	public static int sHeadsetLevelDiscreteMin = 0; 
	public static int sHeadsetLevelDiscreteMax = 100;
	public static int sHeadsetLevelDiscreteStep = 1;
	public static boolean sHeadsetLevelInDb = false;
	
	/**
	 * type picks the channel, and unknown types return before the queue is touched. On the dB path
	 * level is used directly as an index into the channel's progress mapper, so it must lie inside
	 * that array. Any exception, including a null mDevice, ends the call before anything is sent.
	 * Being static synchronized, this call and setSubwooferVolume never interleave.
	 */
	public static synchronized void setVolume(int type, int level, int zone){
		try{
			Log.d("SbxAppLogic.SbxSppCommandManager", "setVolume  type : "+ type + " level : "+ level);
			if (mHandler != null) {
				Message msg = null;
				Object[] objects = null;
				switch (type) {
				case 1: // speaker
					if (sSpeakerLevelInDb) {
						// The mapper turns the slider position into a dB value. The device gets
						// that value through convertDbValueToInt, widened to float. The cached
						// level is rebuilt from the dB value with dbToProgress rather than copied
						// from level.
						float dB = mDevice.SPEAKER_PROGRESS_MAPPER[level];
						objects = new Object[]{sSpeakerLevelIndex, (float)Utils.convertDbValueToInt(dB), zone};
						msg = mHandler.obtainMessage(71, objects);
						// MASTER_LEVEL follows the speaker level unconditionally on the dB path.
						// On the discrete path it does so only when the speaker index is 0.
						mDevice.SPEAKER_LEVEL = Utils.dbToProgress(dB, mDevice.SPEAKER_PROGRESS_MAPPER);
						mDevice.MASTER_LEVEL = (int)mDevice.SPEAKER_LEVEL;
					} else {
						int prevLevel = level;							
						if (DeviceUtils.isAVATAR(mHandlerDeviceName)) {
							// Only AVATAR devices rescale the 0..100 position into the channel's
							// discrete min/max/step range. Other devices receive level unchanged.
							prevLevel = CtUtilityMath.getValueInRange(level, 0, 100,
									sSpeakerLevelDiscreteMin, sSpeakerLevelDiscreteMax, sSpeakerLevelDiscreteStep);
						}

						Log.d("SbxAppLogic.SbxSppCommandManager", "[setVolume] - minRange: " + sSpeakerLevelDiscreteMin + " maxRange: " + sSpeakerLevelDiscreteMax + " stepRange: " + sSpeakerLevelDiscreteStep);
						Log.d("SbxAppLogic.SbxSppCommandManager", "[setVolume] - level: " + level + " + volLevel: " + prevLevel);
						objects = new Object[]{0, (float) prevLevel, zone};
						msg = mHandler.obtainMessage(71, objects);
						// The cache keeps the unscaled 0..100 position, not prevLevel, so the UI
						// reads back the slider value it set.
						mDevice.SPEAKER_LEVEL = level;
						
						// Master level mirrors the speaker only when the speaker control index is
						// 0.
						if (sSpeakerLevelIndex == 0) {
							mDevice.MASTER_LEVEL = (int)mDevice.SPEAKER_LEVEL;
						}
					}

					// For these device families mute is derived from the level. Any level of 0 or
					// below sets both the master and the channel mute flag, and a positive level
					// clears them.
					if (DeviceUtils.isMEGATRONBT(mDevice.NAME) || DeviceUtils.isMEGATRONWii(mDevice.NAME)
							|| DeviceUtils.isSBCommandDevice(mDevice.NAME)) {
						mDevice.MASTER_MUTE = (level <= 0) ? true : false;
						mDevice.SPEAKER_MUTE = (level <= 0) ? true : false;
					}
					break;
					
				case 2: // headphone
					if (sHeadphoneInputLevelInDb) {
						// Same rule as the speaker: level must be a valid index into
						// HEADPHONE_PROGRESS_MAPPER.
						float dB = mDevice.HEADPHONE_PROGRESS_MAPPER[level];
						objects = new Object[]{sHeadphoneLevelIndex, (float)Utils.convertDbValueToInt(dB), zone};
						msg = mHandler.obtainMessage(71, objects);
						mDevice.HEADPHONE_LEVEL = Utils.dbToProgress(dB, mDevice.HEADPHONE_PROGRESS_MAPPER);
						mDevice.MASTER_LEVEL = (int)mDevice.HEADPHONE_LEVEL;
					} else {	
						int prevLevel = level;
						if (DeviceUtils.isAVATAR(mHandlerDeviceName)) {
							prevLevel = CtUtilityMath.getValueInRange(level, 0, 100,
									sHeadphoneLevelDiscreteMin, sHeadphoneLevelDiscreteMax, sHeadphoneLevelDiscreteStep);
						}
						
						Log.d("SbxAppLogic.SbxSppCommandManager", "[setVolume] - minRange: " + sHeadphoneLevelDiscreteMin + " maxRange: " + sHeadphoneLevelDiscreteMax + " stepRange: " + sHeadphoneLevelDiscreteStep);
						Log.d("SbxAppLogic.SbxSppCommandManager", "[setVolume] - level: " + level + " + volLevel: " + prevLevel);
						objects = new Object[]{sHeadphoneLevelIndex, (float) prevLevel, zone};
						msg = mHandler.obtainMessage(71, objects);
						mDevice.HEADPHONE_LEVEL = level;
						
						// Master level mirrors the headphone only when the headphone control index
						// is 0.
						if (sHeadphoneLevelIndex == 0) {
							mDevice.MASTER_LEVEL = (int)mDevice.HEADPHONE_LEVEL;
						}
					}	

					// Headphone mute follows the same level <= 0 rule as the speaker.
					if (DeviceUtils.isMEGATRONBT(mDevice.NAME) || DeviceUtils.isMEGATRONWii(mDevice.NAME)
							|| DeviceUtils.isSBCommandDevice(mDevice.NAME)) {
						mDevice.MASTER_MUTE = (level <= 0) ? true : false;
						mDevice.HEADPHONE_MUTE = (level <= 0) ? true : false;
					}		
					break;	
					
				// The input and monitoring channels below never touch MASTER_LEVEL or any mute
				// flag.
				case 3: // mic input
					if (sMicInputLevelInDb) {
						float dB = mDevice.MIC_INPUT_PROGRESS_MAPPER[level];
						objects = new Object[]{sMicInputLevelIndex, (float)Utils.convertDbValueToInt(dB), zone};
						msg = mHandler.obtainMessage(71, objects);
						mDevice.MIC_INPUT_LEVEL = Utils.dbToProgress(dB, mDevice.MIC_INPUT_PROGRESS_MAPPER);
					} else {
						int prevLevel = level;
						if (DeviceUtils.isAVATAR(mHandlerDeviceName)) {
							prevLevel = CtUtilityMath.getValueInRange(level, 0, 100,
									sMicInputLevelDiscreteMin, sMicInputLevelDiscreteMax, sMicInputLevelDiscreteStep);
						}
						objects = new Object[]{sMicInputLevelIndex, (float) prevLevel, zone};
						msg = mHandler.obtainMessage(71, objects);
						mDevice.MIC_INPUT_LEVEL = level;
					}	
					break;
					
				case 4: // line input
					if (sLineInputLevelInDb) {
						float dB = mDevice.LINE_INPUT_PROGRESS_MAPPER[level];
						objects = new Object[]{sLineInputLevelIndex, (float)Utils.convertDbValueToInt(dB), zone};
						msg = mHandler.obtainMessage(71, objects);
						mDevice.LINE_INPUT_LEVEL = Utils.dbToProgress(dB, mDevice.LINE_INPUT_PROGRESS_MAPPER);
					} else {
						int prevLevel = level;
						if (DeviceUtils.isAVATAR(mHandlerDeviceName)) {
							prevLevel = CtUtilityMath.getValueInRange(level, 0, 100,
									sLineInputLevelDiscreteMin, sLineInputLevelDiscreteMax, sLineInputLevelDiscreteStep);
						}
						objects = new Object[]{sLineInputLevelIndex, (float) prevLevel, zone};
						msg = mHandler.obtainMessage(71, objects);
						mDevice.LINE_INPUT_LEVEL = level;
					}	
					break;
					
				case 5: // what u hear
					if (sWhatUHearLevelInDb) {
						float dB = mDevice.WHAT_U_HEAR_PROGRESS_MAPPER[level];
						objects = new Object[]{sWhatUHearLevelIndex, (float)Utils.convertDbValueToInt(dB), zone};
						msg = mHandler.obtainMessage(71, objects);
						mDevice.WHAT_U_HEAR_LEVEL = Utils.dbToProgress(dB, mDevice.WHAT_U_HEAR_PROGRESS_MAPPER);
					} else {
						int prevLevel = level;
						if (DeviceUtils.isAVATAR(mHandlerDeviceName)) {
							prevLevel = CtUtilityMath.getValueInRange(level, 0, 100,
									sWhatUHearLevelDiscreteMin, sWhatUHearLevelDiscreteMax,sWhatUHearLevelDiscreteStep);
						}
						objects = new Object[]{sWhatUHearLevelIndex, (float) prevLevel, zone};
						msg = mHandler.obtainMessage(71, objects);
						mDevice.WHAT_U_HEAR_LEVEL = level;
					}	
					break;
					
				case 9: // SPDIF input
					if (sSPDIFInputLevelInDb) {
						float dB = mDevice.SPDIF_INPUT_PROGRESS_MAPPER[level];
						objects = new Object[]{sSPDIFInputLevelIndex, (float)Utils.convertDbValueToInt(dB), zone};
						msg = mHandler.obtainMessage(71, objects);
						mDevice.SPDIF_INPUT_LEVEL = Utils.dbToProgress(dB, mDevice.SPDIF_INPUT_PROGRESS_MAPPER);
					} else {
						int prevLevel = level;
						if (DeviceUtils.isAVATAR(mHandlerDeviceName)) {
							prevLevel = CtUtilityMath.getValueInRange(level, 0, 100,
									sSPDIFInputLevelDiscreteMin, sSPDIFInputLevelDiscreteMax, sSPDIFInputLevelDiscreteStep);
						}
						objects = new Object[]{sSPDIFInputLevelIndex, (float) prevLevel, zone};
						msg = mHandler.obtainMessage(71, objects);
						mDevice.SPDIF_INPUT_LEVEL = level;
					}	
					break;	
					
				case 14: // SPDIF output
					if (sSPDIFLevelInDb) {
						float dB = mDevice.SPDIF_PROGRESS_MAPPER[level];
						objects = new Object[]{sSPDIFLevelIndex, (float)Utils.convertDbValueToInt(dB), zone};
						msg = mHandler.obtainMessage(71, objects);
						mDevice.SPDIF_LEVEL = Utils.dbToProgress(dB, mDevice.SPDIF_PROGRESS_MAPPER);
					} else {
						int prevLevel = level;
						if (DeviceUtils.isAVATAR(mHandlerDeviceName)) {
							prevLevel = CtUtilityMath.getValueInRange(level, 0, 100,
									sSPDIFLevelDiscreteMin, sSPDIFLevelDiscreteMax, sSPDIFLevelDiscreteStep);
						}
						objects = new Object[]{sSPDIFLevelIndex, (float) prevLevel, zone};
						msg = mHandler.obtainMessage(71, objects);
						mDevice.SPDIF_LEVEL = level;
					}	
					break;	
					
				case 15: // mic input monitoring
					if (sMicInputMonitoringLevelInDb) {
						float dB = mDevice.MIC_INPUT_MONITORING_PROGRESS_MAPPER[level];
						objects = new Object[]{sMicInputMonitoringLevelIndex, (float)Utils.convertDbValueToInt(dB), zone};
						msg = mHandler.obtainMessage(71, objects);
						mDevice.MIC_INPUT_MONITORING_LEVEL = Utils.dbToProgress(dB, mDevice.MIC_INPUT_MONITORING_PROGRESS_MAPPER);
					} else {
						int prevLevel = level;
						if (DeviceUtils.isAVATAR(mHandlerDeviceName)) {
							prevLevel = CtUtilityMath.getValueInRange(level, 0, 100,
									sMicInputMonitoringLevelDiscreteMin, sMicInputMonitoringLevelDiscreteMax, sMicInputMonitoringLevelDiscreteStep);
						}
						objects = new Object[]{sMicInputMonitoringLevelIndex, (float) prevLevel, zone};
						msg = mHandler.obtainMessage(71, objects);
						mDevice.MIC_INPUT_MONITORING_LEVEL = level;
					}	
					break;	
					
				case 16: // line input monitoring
					if (sLineInputLevelInDb) {
						float dB = mDevice.LINE_INPUT_MONITORING_PROGRESS_MAPPER[level];
						objects = new Object[]{sLineInputMonitoringLevelIndex, (float)Utils.convertDbValueToInt(dB), zone};
						msg = mHandler.obtainMessage(71, objects);
						mDevice.LINE_INPUT_MONITORING_LEVEL = Utils.dbToProgress(dB, mDevice.LINE_INPUT_MONITORING_PROGRESS_MAPPER);
					} else {
						int prevLevel = level;
						if (DeviceUtils.isAVATAR(mHandlerDeviceName)) {
							prevLevel = CtUtilityMath.getValueInRange(level, 0, 100,
									sLineInputMonitoringLevelDiscreteMin, sLineInputMonitoringLevelDiscreteMax, sLineInputMonitoringLevelDiscreteStep);
						}
						objects = new Object[]{sLineInputMonitoringLevelIndex, (float) prevLevel, zone};
						msg = mHandler.obtainMessage(71, objects);
						mDevice.LINE_INPUT_MONITORING_LEVEL = level;
					}	
					break;
					
				case 17: // SPDIF input monitoring
					if (sSPDIFInputMonitoringLevelInDb) {
						float dB = mDevice.SPDIF_INPUT_MONITORING_PROGRESS_MAPPER[level];
						objects = new Object[]{sSPDIFInputMonitoringLevelIndex, (float)Utils.convertDbValueToInt(dB), zone};
						msg = mHandler.obtainMessage(71, objects);
						mDevice.SPDIF_INPUT_MONITORING_LEVEL = Utils.dbToProgress(dB, mDevice.SPDIF_INPUT_MONITORING_PROGRESS_MAPPER);
					} else {
						int prevLevel = level;
						if (DeviceUtils.isAVATAR(mHandlerDeviceName)) {
							prevLevel = CtUtilityMath.getValueInRange(level, 0, 100,
									sSPDIFInputMonitoringLevelDiscreteMin, sSPDIFInputMonitoringLevelDiscreteMax, sSPDIFInputMonitoringLevelDiscreteStep);
						}
						objects = new Object[]{sSPDIFInputMonitoringLevelIndex, (float) prevLevel, zone};
						msg = mHandler.obtainMessage(71, objects);
						mDevice.SPDIF_INPUT_MONITORING_LEVEL = level;
					}
					
					break;
					
				case 18: // chat audio
					if (sChatAudioLevelInDb) {
						float dB = mDevice.CHAT_AUDIO_PROGRESS_MAPPER[level];
						objects = new Object[]{sChatAudioLevelIndex, (float)Utils.convertDbValueToInt(dB), zone};
						msg = mHandler.obtainMessage(71, objects);
						mDevice.CHAT_AUDIO_LEVEL = Utils.dbToProgress(dB, mDevice.CHAT_AUDIO_PROGRESS_MAPPER);
					} else {
						int prevLevel = level;
						if (DeviceUtils.isAVATAR(mHandlerDeviceName)) {
							prevLevel = CtUtilityMath.getValueInRange(level, 0, 100,
									sChatAudioLevelDiscreteMin, sChatAudioLevelDiscreteMax, sChatAudioLevelDiscreteStep);
						}
						objects = new Object[]{sChatAudioLevelIndex, (float) prevLevel, zone};
						msg = mHandler.obtainMessage(71, objects);
						mDevice.CHAT_AUDIO_LEVEL = level;
					}
					
					break;
					
				case 19: // game audio
					if (sGameAudioLevelInDb) {
						float dB = mDevice.GAME_AUDIO_PROGRESS_MAPPER[level];
						objects = new Object[]{sGameAudioLevelIndex, (float)Utils.convertDbValueToInt(dB), zone};
						msg = mHandler.obtainMessage(71, objects);
						mDevice.GAME_AUDIO_LEVEL = Utils.dbToProgress(dB, mDevice.GAME_AUDIO_PROGRESS_MAPPER);
					} else {
						int prevLevel = level;
						if (DeviceUtils.isAVATAR(mHandlerDeviceName)) {
							prevLevel = CtUtilityMath.getValueInRange(level, 0, 100,
									sGameAudioLevelDiscreteMin, sGameAudioLevelDiscreteMax, sGameAudioLevelDiscreteStep);
						}
						objects = new Object[]{sGameAudioLevelIndex, (float) prevLevel, zone};
						msg =  mHandler.obtainMessage(71, objects);
						mDevice.GAME_AUDIO_LEVEL = level;
					}
	
					break;
					
				case 20: // headset
					if (sHeadsetLevelInDb) {
						float dB = mDevice.HEADSET_PROGRESS_MAPPER[level];
						objects = new Object[]{sHeadsetLevelIndex, (float)Utils.convertDbValueToInt(dB), zone};
						msg = mHandler.obtainMessage(71, objects);
						mDevice.HEADSET_LEVEL = Utils.dbToProgress(dB, mDevice.HEADSET_PROGRESS_MAPPER);
					} else {
						int prevLevel = level;
						if (DeviceUtils.isAVATAR(mHandlerDeviceName)) {
							prevLevel = CtUtilityMath.getValueInRange(level, 0, 100,
								sHeadsetLevelDiscreteMin, sHeadsetLevelDiscreteMax, sHeadsetLevelDiscreteStep);
						}
						objects = new Object[]{sHeadsetLevelIndex, (float) prevLevel, zone};
						msg = mHandler.obtainMessage(71, objects);
						mDevice.HEADSET_LEVEL = level;
					}
	
					break;
					
				// Any type not listed returns here, so a pending volume message already in the
				// queue is left in place.
				default :
					return;
				}

				// only the latest volume change is kept in the queue
				mHandler.removeMessages(71);
				// Posting at the front makes the newest volume command run before any other queued
				// work. Combined with the removal above, it is the only message 71 pending.
				mHandler.sendMessageAtFrontOfQueue(msg);
				// The payload size is queried again while message 7 is pending, or while the size
				// is still at or below the 16 default.
				if (mHandler.hasMessages(7) || sMaxPayloadSize <= 16) {
					getDeviceMaxPayloadSize();
				}
			} // if handler != null
			
		}catch(Exception e){
			// Errors are only printed. The caller gets no signal, and cached levels set before the
			// failure stay changed.
			e.printStackTrace();
		}
	} 
	
	/**
	 * Sends the subwoofer level as a raw float with no dB mapping, no AVATAR rescaling and no
	 * zone. The payload therefore has two elements, where setVolume sends three. Only type 13 is
	 * accepted; any other type returns without touching the queue.
	 */
	public static synchronized void setSubwooferVolume(int type, float level){
		try{			
			Log.d("SbxAppLogic.SbxSppCommandManager", "setVolume  type : "+ type + " level : "+ level);
			if (mHandler != null) {
				Object[] objects = null;
				Message msg = null;
				switch (type) {
					case 13: // subwoofer
						objects = new Object[]{sSubwooferLevelIndex, level};
						msg = mHandler.obtainMessage(71, objects);
						// Unlike setVolume, a null mDevice here still lets the message be sent;
						// only the cache update is skipped.
						if (mDevice != null) {
							mDevice.SUBWOOFER_LEVEL = level;
						}
						break;
					default:
						return;
				}

				// Subwoofer and other volume commands share message 71. A subwoofer change
				// therefore drops any pending setVolume command, and the reverse also holds.
				mHandler.removeMessages(71);
				mHandler.sendMessageAtFrontOfQueue(msg);
				// The payload size is refreshed under the same condition as in setVolume.
				if (mHandler.hasMessages(7) || sMaxPayloadSize <= 16) {
					getDeviceMaxPayloadSize();
				}	
			} //if handler != null
			
		}catch(Exception e){
			e.printStackTrace();
		}
	}

}
