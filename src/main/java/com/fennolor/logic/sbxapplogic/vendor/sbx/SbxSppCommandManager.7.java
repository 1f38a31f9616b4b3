package com.fennolor.logic.sbxapplogic.vendor.sbx;

import android.content.Context;
import android.os.Handler;
import com.fennolor.lib.protocolmgr.definitions.AudioPrompt;
import com.fennolor.lib.protocolmgr.definitions.FeatureControl;
import com.fennolor.lib.protocolmgr.definitions.SpeakerCalibration;
import com.fennolor.logic.sbxapplogic.DeviceUtils;
import com.fennolor.logic.sbxapplogic.Log;
import com.fennolor.logic.sbxapplogic.SbxDevice;
import com.fennolor.logic.sbxapplogic.Utils;

/**
 * Static helpers that queue SPP commands for the device handler, covering calibration,
 * levels, delays, output targets, speaker configuration and audio filters, and the
 * routines that restore cached calibration capabilities into the device object.
 */
public class SbxSppCommandManager
{
	/**
	 * While this is null, every sender returns without queuing anything.
	 * queryAllCalibrationSupport and queryCalibrationSupport still read the cache and write cached
	 * values into mDevice.
	 */
	public static Handler mHandler = null;

	private static Context mAppContext = null;

	/**
	 * This must be set before setOutputTarget or the calibration restore routines run, since they
	 * dereference it directly.
	 */
	private static SbxDevice mDevice = null;

	/**
	 * Together with mHandlerDeviceName, value 3 with an AVATAR name selects the delayed path in
	 * setLevel and setDelay.
	 */
	private static int mHandlerDeviceType = 0;
	
	private static String mHandlerDeviceName = null;
	
	private static String mHandlerDeviceVer = null;
	
	public static synchronized void setMegaphoneReverbProfile(boolean enable,
			int reverbType, int roomSize, int decay, int damping) {
		if (mHandler != null) {
			// Removing pending messages with the same code first leaves only the newest request of
			// this kind waiting. All methods here are static synchronized, so callers on different
			// threads queue one at a time.
			mHandler.removeMessages(83);
			Object[] object = { enable, reverbType, roomSize, decay, damping };
			mHandler.sendMessage(mHandler.obtainMessage(
					83, object));
		}
	}

	public static synchronized void sendCommitSettings()
	{
		if( mHandler != null )
		{
			mHandler.removeMessages(15);
			mHandler.sendEmptyMessage(15);
		}
	}
			
	public static synchronized void sendResetFactoryDefault()
	{
		if( mHandler != null )
		{
			mHandler.removeMessages(55);
			mHandler.sendEmptyMessage(55);
		}
	}
	//Feature Control enable/disable	
	public static synchronized void setFeatureControl(int featureControlOperation, int feature , int enable)
	{
		if( mHandler != null )
		{
			Object [] object = {featureControlOperation,feature,enable};
			mHandler.removeMessages(92);
			mHandler.sendMessage(mHandler.obtainMessage(92, object));
		}
	}
	
	public static synchronized void getFeatureControl()
	{
		if( null != mHandler )
		{
			Object [] object = {FeatureControl.OPERATIONS.GET_FEATURE_CTL.getValue()};
			// Nothing is removed here, so each call queues another feature-control query.
			mHandler.sendMessage(mHandler.obtainMessage(93, object));
		}
	}
	
	public static synchronized void setAudioPromptControl(int audioPromptOperation , int enable)
	{
		if( mHandler != null )
		{
			Object [] object = {audioPromptOperation,enable};
			mHandler.removeMessages(54);
			mHandler.sendMessage(mHandler.obtainMessage(54, object));
		}
	}
	
	public static synchronized void getVoicePromptSupport()
	{
		if( null != mHandler )
		{
			Object [] object = {AudioPrompt.OPERATIONS.SUPPORT_AUDIO_PROMPT.getValue()};
			mHandler.removeMessages(94);
			mHandler.sendMessage(mHandler.obtainMessage(94, object));
		}
	}
	
	/**
	 * To query the device latest status (regardless any state) with a message at the 
	 * front of the message queue of Sbx device handler.
	 */
	public static synchronized void queryDeviceStatus()
	{
		if( null != mHandler )
		{
			mHandler.removeMessages(100);
			mHandler.sendMessageAtFrontOfQueue(mHandler.obtainMessage(100));
			
		}
	}
	
	/**
	 * To start an operation of app linking with a message at the front of the message queue 
	 * of the handler. 
	 */
	public static synchronized void startAppLinking()
	{
		if( null != mHandler )
		{
			mHandler.removeMessages(101);
			mHandler.sendMessageAtFrontOfQueue(mHandler.obtainMessage(101));
		}
	}
	
	/**
	 * To stop an operation of app linking.
	 */
	public static synchronized void stopAppLinking()
	{
		if( null != mHandler )
		{
			mHandler.removeMessages(102);
			// Unlike startAppLinking, the stop request is appended, so commands already waiting
			// run before it.
			mHandler.sendEmptyMessage(102);
		}
	}
	
	public static synchronized void resetModularSystem()
	{
		if( null != mHandler )
		{
			mHandler.removeMessages(103);
			mHandler.sendEmptyMessage(103);
		}
	}
	
	public static synchronized void setCalibrationTone(int channelmask , int freq , int amp , int time , int interval)
	{
		if( null != mHandler )
		{
			Object [] object = {channelmask,freq,amp,time,interval};
			mHandler.removeMessages(86);
			mHandler.sendMessageAtFrontOfQueue(mHandler.obtainMessage(86, object));
		}
	}
	
	/**
	 * This is raised by queryAllCalibrationSupport when the calibration channel mask had to be
	 * requested from the device instead of read from the cache.
	 */
	public static boolean sQueryChannelMask = false;
	public static synchronized void setCalibrationToneWithMode(int channelMask , int freq , int amp , int time , int interval,
			int fullRangeSpeaker ,int isPinkNoise)
	{
		if( null != mHandler )
		{
			// The mode command jumps ahead of everything already queued.
			Object [] object1 = {SpeakerCalibration.OPERATIONS.SET_MODE.getValue(),fullRangeSpeaker ,isPinkNoise};
			mHandler.removeMessages(152);
			mHandler.sendMessageAtFrontOfQueue(mHandler.obtainMessage(152, object1));
			
			Object [] object = {SpeakerCalibration.OPERATIONS.SET_CALIBRATION_TONE.getValue(),freq,amp,time,interval};
			mHandler.removeMessages(86);
			// The tone is queued behind the mode message, which went to the front of the queue,
			// and is delayed so the mode change is handled first. Tones shorter than 5000 wait
			// 3800 ms and longer ones wait 2000 ms. Removing pending 86 messages above also
			// cancels a tone still waiting from an earlier call.
			if(time < 5000){
				mHandler.sendMessageDelayed(mHandler.obtainMessage(86, object), 3800);
			}else{
				mHandler.sendMessageDelayed(mHandler.obtainMessage(86, object), 2000);
			}
		}
	}
	
	public static synchronized void getCalibrationToneSupport(int calibrationOperation , int supportType)
	{
		if( null != mHandler )
		{
			Object [] object = {calibrationOperation , supportType};
			mHandler.removeMessages(85);
			mHandler.sendMessage(mHandler.obtainMessage(85, object));
		}
	}
	public static synchronized void getCalibrationSupport(int calibrationOperation , int supportType,int channel)
	{
		if( null != mHandler )
		{
			Object [] object = {calibrationOperation , supportType ,channel};
			// Pending 84 messages are not removed. queryAllCalibrationSupport and
			// queryCalibrationSupport queue several of these in a row with different support types
			// and channels, and each one must survive.
			mHandler.sendMessage(mHandler.obtainMessage(84, object));
		}
	}
	
	public static synchronized void setLevel(int channel , int speaker , float valuefloat)
	{
		if( null != mHandler )
		{
			// The float is sent as converted by Utils.getSecondComplement. The level ranges
			// restored in queryCalibrationSupport go through Utils.getReverseSecondComplement
			// before they are stored.
			int value = Utils.getSecondComplement(valuefloat);
			Object [] object = {channel,speaker,value};
			// There are three queuing paths. For device type 3 with an AVATAR name, every call is
			// delayed 500 ms and nothing is removed, so successive set-level messages all reach
			// the handler in order. If a set-level is already pending, this one is appended behind
			// it rather than replacing it. A get-level is also appended when one is waiting, so
			// the readback comes after the newest value. Otherwise the set goes to the front of
			// the queue.
			if( (mHandlerDeviceType == 3) 
					&& (DeviceUtils.isAVATAR(mHandlerDeviceName)) )
			{
				mHandler.sendMessageDelayed(mHandler.obtainMessage(87, object), 500);
			}
			else if(mHandler.hasMessages(87))
			{
				mHandler.sendMessage(mHandler.obtainMessage(87, object));
				if(mHandler.hasMessages(88))
				{
				    // This query carries the GET_LEVEL operation and the speaker, not the channel
				    // passed to setLevel.
				    Object [] objectLevel = {SpeakerCalibration.OPERATIONS.GET_LEVEL.getValue(),speaker};
				    mHandler.sendMessage(mHandler.obtainMessage(88, objectLevel));
				}
			}
			else
			{
				mHandler.sendMessageAtFrontOfQueue(mHandler.obtainMessage(87, object));
			}
		}
	}
	
	public static synchronized void getLevel(int channel , int speaker)
	{
		if( null != mHandler )
		{
			Object [] object = {channel,speaker};
			// Each speaker has its own level query message
			switch (speaker) 
			{
				case 0:
					{
						mHandler.removeMessages(204);
						mHandler.sendMessage(mHandler.obtainMessage(204, object));
					}
					break;
				case 1:
					{
						mHandler.removeMessages(205);
						mHandler.sendMessage(mHandler.obtainMessage(205, object));
					}
					break;
				case 2:
					{
						mHandler.removeMessages(206);
						mHandler.sendMessage(mHandler.obtainMessage(206, object));
					}
					break;
				case 3:
					{
						mHandler.removeMessages(207);
						mHandler.sendMessage(mHandler.obtainMessage(207, object));
					}
					break;
				case 4:
				case 5: 
					break;
				case 6:
						{
							mHandler.removeMessages(208);
							mHandler.sendMessage(mHandler.obtainMessage(208, object));
						}
						break;
				case 7:
						{
							mHandler.removeMessages(209);
							mHandler.sendMessage(mHandler.obtainMessage(209, object));
						}
						break;
				case 8:
						{
							mHandler.removeMessages(210);
							mHandler.sendMessage(mHandler.obtainMessage(210, object));
						}
						break;
				case 9:
						{
							mHandler.removeMessages(211);
							mHandler.sendMessage(mHandler.obtainMessage(211, object));
						}
						break;					
					
				default:
					{
						mHandler.sendMessage(mHandler.obtainMessage(88, object));
					}
					break;
			}
		}
	}
	
	public static synchronized void setDelay(int channel , int speaker , int valueInt)
	{
		if( null != mHandler )
		{
			Object [] object = {channel,speaker,valueInt};
			// This follows the same three paths as setLevel, using set-delay (89) and get-delay
			// (90). Delay values are sent without conversion.
			if( (mHandlerDeviceType == 3) 
					&& (DeviceUtils.isAVATAR(mHandlerDeviceName)) )
			{
				mHandler.sendMessageDelayed(mHandler.obtainMessage(89, object), 500);
			}
			else if(mHandler.hasMessages(89))
			{
				mHandler.sendMessage(mHandler.obtainMessage(89, object));
				
				if(mHandler.hasMessages(90))
				{
				    Object [] objectDelay = {SpeakerCalibration.OPERATIONS.GET_DELAY.getValue(),speaker};
				    mHandler.sendMessage(mHandler.obtainMessage(90, objectDelay));
				}
			}
			else
			{
				mHandler.sendMessageAtFrontOfQueue(mHandler.obtainMessage(89, object));
			}
		}
	}
	
	public static synchronized void getDelay(int channel , int speaker)
	{
		if( null != mHandler )
		{
			Object [] object = {channel,speaker};
			// Pending get-delay messages are not removed, so each call adds one more query.
			mHandler.sendMessage(mHandler.obtainMessage(90, object));
		}
	}
	
	public static synchronized void setCalibrationMode( int operation,int fullRangeSpeaker ,int isPinkNoise)
	{
		if( null != mHandler )
		{
			Object [] object = {operation,fullRangeSpeaker ,isPinkNoise};
			mHandler.removeMessages(152);
			mHandler.sendMessageAtFrontOfQueue(mHandler.obtainMessage(152, object));
		}
	}
	
	public static synchronized void getCalibrationMode( int operation)
	{
		if( null != mHandler )
		{
			Object [] object = {operation};
			mHandler.removeMessages(153);
			mHandler.sendMessage(mHandler.obtainMessage(153, object));
		}
	}

	public static synchronized void indicationSupport(int type) 
	{
		if(null != mHandler) 
		{
			Object [] object = { type };
			mHandler.removeMessages(104);
			mHandler.sendMessage(mHandler.obtainMessage(104,	object));
		}
	}
	
	public static synchronized void setIndication(int type,int level)
	{
		if(null != mHandler) 
		{
			Object [] object = { type,level };
			mHandler.removeMessages(105);
			mHandler.sendMessage(mHandler.obtainMessage(105,	object));
		}
	}
	
	public static synchronized void setOutputTarget(int outputSource, long outputSourceMask)
	{
		if( null != mHandler )
		{
			Object [] object = {outputSource,outputSourceMask};
			// The mask is recorded on the device object when the command is queued, not when the
			// device answers. mDevice must already be set whenever mHandler is, because it is used
			// here without a check.
			mDevice.ACTIVE_OUTPUT_SOURCE_MASK = outputSourceMask;
			mHandler.removeMessages(108);
			mHandler.sendMessage(mHandler.obtainMessage(108, object));
		}
	}
	
	public static synchronized void getOutputTarget(int operation)
	{
		if( null != mHandler )
		{
			Object [] object = {operation};
			mHandler.removeMessages(109);
			mHandler.sendMessage(mHandler.obtainMessage(109, object));
		}
	}
	public static synchronized void getOutputTargetSupport(int operation)
	{
		if( null != mHandler )
		{
			Object [] object = {operation};
			mHandler.removeMessages(110);
			mHandler.sendMessage(mHandler.obtainMessage(110, object));
		}
	}
	public static synchronized void getOutputTargetSupportStatus(int operation)
	{
		if( null != mHandler )
		{
			Object [] object = {operation};
			mHandler.removeMessages(111);
			mHandler.sendMessage(mHandler.obtainMessage(111, object));
		}
	}
	
	public static synchronized void setSpeakerConfiguration(int operation,long value)
	{
		if( null != mHandler )
		{
			Object [] object = { operation, value};
			mHandler.removeMessages(273);
			mHandler.sendMessage(mHandler.obtainMessage(273, object));
		}
	}
	
	public static synchronized void getSpeakerConfigurationSupport(int operation)
	{
		Log.d("SbxAppLogic.SbxSppCommandManager", "getSpeakerConfigurationSupport");

		if (null != mHandler)
		{
			Object[] object = { operation };
			mHandler.removeMessages(275);
			mHandler.sendMessage(mHandler.obtainMessage(275, object));
		}
	}	
	
	public static synchronized void getSpeakerConfiguration(int operation)
	{
		Log.d("SbxAppLogic.SbxSppCommandManager", "getSpeakerConfiguration");
		
		if( null != mHandler )
		{
			Object [] object = {operation};
			mHandler.removeMessages(274);
			mHandler.sendMessage(mHandler.obtainMessage(274, object));
		}
	}
	
	public static synchronized void getAudioFilterSupport(int operation)
	{
		Log.d("SbxAppLogic.SbxSppCommandManager", "getAudioFilterSupport");

		if (null != mHandler)
		{
			Object[] object = { operation };
			mHandler.removeMessages(278);
			mHandler.sendMessage(mHandler.obtainMessage(278, object));
		}
	}
	
	public static synchronized void getAudioFilter(int operation)
	{
		Log.d("SbxAppLogic.SbxSppCommandManager", "getAudioFilter");

		if (null != mHandler)
		{
			Object[] object = { operation };
			mHandler.removeMessages(279);
			mHandler.sendMessage(mHandler.obtainMessage(279, object));
		}
	}
	
	public static synchronized void setAudioFilter(int operation ,int audioFilterType)
	{
		Log.d("SbxAppLogic.SbxSppCommandManager", "setAudioFilter");

		if (null != mHandler)
		{
			Object[] object = { operation, audioFilterType };
			mHandler.removeMessages(280);
			mHandler.sendMessage(mHandler.obtainMessage(280, object));
		}
	}

	public static synchronized void queryAllCalibrationSupport() {
		int channelMask = BtProtocolCacheUtils.getCalibrationSupport(
				mAppContext, mHandlerDeviceName, mHandlerDeviceVer,
				"calibrationSupportedMask");
		// -1 means the value is not cached for this device name and version. In that case only the
		// channel query is queued and sQueryChannelMask is raised, and the other ranges are not
		// restored here. When the mask is cached, it is applied and queryCalibrationSupport runs
		// at once.
		if (channelMask == -1) {
			sQueryChannelMask = true;
			getCalibrationSupport(
					SpeakerCalibration.OPERATIONS.GET_CALIBRATION_SUPPORT
							.getValue(),
					SpeakerCalibration.SUPPORTTYPE.CHANNELS.getValue(), 0);
		} else {
			mDevice.CALIBRATION_CHANNEL_MASK = channelMask;
			Log.d("SbxAppLogic.SbxSppCommandManager", "[get From preference ] channelMask : " + channelMask);
			queryCalibrationSupport();
		}
	}
	
	/**
	 * This restores calibration ranges cached for the current device name and version into
	 * mDevice. The tone support query is always sent to the device, whatever the cache holds.
	 */
	public static synchronized void queryCalibrationSupport() {
		int max_delay = BtProtocolCacheUtils.getCalibrationSupport(mAppContext,
				mHandlerDeviceName, mHandlerDeviceVer,
				"calibrationMaxDelay");
		int min_delay = BtProtocolCacheUtils.getCalibrationSupport(mAppContext,
				mHandlerDeviceName, mHandlerDeviceVer,
				"calibrationMinDelay");

		int max_level = BtProtocolCacheUtils.getCalibrationSupport(mAppContext,
				mHandlerDeviceName, mHandlerDeviceVer,
				"calibrationMaxLevel");
		int min_level = BtProtocolCacheUtils.getCalibrationSupport(mAppContext,
				mHandlerDeviceName, mHandlerDeviceVer,
				"calibrationMinLevel");

		int sub_max_delay = BtProtocolCacheUtils.getCalibrationSupport(
				mAppContext, mHandlerDeviceName, mHandlerDeviceVer,
				"calibrationSubMaxDelay");
		int sub_min_delay = BtProtocolCacheUtils.getCalibrationSupport(
				mAppContext, mHandlerDeviceName, mHandlerDeviceVer,
				"calibrationSubMinDelay");

		int sub_max_level = BtProtocolCacheUtils.getCalibrationSupport(
				mAppContext, mHandlerDeviceName, mHandlerDeviceVer,
				"calibrationsubMaxLevel");
		int sub_min_level = BtProtocolCacheUtils.getCalibrationSupport(
				mAppContext, mHandlerDeviceName, mHandlerDeviceVer,
				"calibrationsubMinLevel");
		
		int max_total_duration = BtProtocolCacheUtils.getCalibrationSupport(mAppContext,
				mHandlerDeviceName, mHandlerDeviceVer,
				"calibrationMaxToneDuration");
		int min_total_duration = BtProtocolCacheUtils.getCalibrationSupport(mAppContext,
				mHandlerDeviceName, mHandlerDeviceVer,
				"calibrationMinToneDuration");
		
		int max_duration_interval = BtProtocolCacheUtils.getCalibrationSupport(mAppContext,
				mHandlerDeviceName, mHandlerDeviceVer,
				"calibrationMaxToneInterval");
		int min_duration_interval = BtProtocolCacheUtils.getCalibrationSupport(mAppContext,
				mHandlerDeviceName, mHandlerDeviceVer,
				"calibrationMinToneInterval");
		
		int level_step = BtProtocolCacheUtils.getCalibrationSupport(mAppContext,
				mHandlerDeviceName, mHandlerDeviceVer,
				"calibrationLevelStepSize");
		int delay_step = BtProtocolCacheUtils.getCalibrationSupport(mAppContext,
				mHandlerDeviceName, mHandlerDeviceVer,
				"calibrationDelayStepSize");
		
		int channelMask = mDevice.CALIBRATION_CHANNEL_MASK;
		
		// Each pair of bounds is applied only when both are cached, meaning neither is -1.
		// Otherwise the matching support type is requested from the device instead.
		if(max_total_duration != -1 && min_total_duration != -1){
			mDevice.CALIBRATION_MIN_DURATION_SUPPORTED = min_total_duration;
			mDevice.CALIBRATION_MAX_DURATION_SUPPORTED = max_total_duration;
			Log.d("SbxAppLogic.SbxSppCommandManager", "[get From preference ] min_duration : "	+ min_total_duration);
			Log.d("SbxAppLogic.SbxSppCommandManager", "[get From preference ] max_duration : "	+ max_total_duration);
		}else{
			getCalibrationSupport(
					SpeakerCalibration.OPERATIONS.GET_CALIBRATION_SUPPORT
							.getValue(),
			        SpeakerCalibration.SUPPORTTYPE.DURATION.getValue(), 0);
		}
		
		if(max_duration_interval != -1 && min_duration_interval != -1){
			mDevice.CALIBRATION_MIN_INTERVAL_SUPPORTED = min_duration_interval;
			mDevice.CALIBRATION_MAX_INTERVAL_SUPPORTED = max_duration_interval;
			Log.d("SbxAppLogic.SbxSppCommandManager", "[get From preference ] min_interval : "	+ min_duration_interval);
			Log.d("SbxAppLogic.SbxSppCommandManager", "[get From preference ] max_interval : "	+ max_duration_interval);
		}else{
			getCalibrationSupport(
					SpeakerCalibration.OPERATIONS.GET_CALIBRATION_SUPPORT
							.getValue(),
			        SpeakerCalibration.SUPPORTTYPE.INTERVAL.getValue(), 0);
		}
		
		//always queue this
		getCalibrationSupport(
				SpeakerCalibration.OPERATIONS.GET_CALIBRATION_SUPPORT
						.getValue(),
				SpeakerCalibration.SUPPORTTYPE.TONE.getValue(), 0);

		// The front delay and level ranges are queried with the FRONT_LEFT mask, and the subwoofer
		// ranges below use the SUBWOOFER mask. Delays are stored as cached, while levels pass
		// through getReverseSecondComplement. The logs print the cached values before conversion.
		if (max_delay != -1 && min_delay != -1) {
			mDevice.CALIBRATION_MAX_DELAY_SUPPORTED = max_delay;
			mDevice.CALIBRATION_MIN_DELAY_SUPPORTED = min_delay;
			// The front and subwoofer ranges share one delay step field and one level step field.
			// The subwoofer branches below write the same cached step again.
			mDevice.CALIBRATION_DELAY_STEP_SIZE = delay_step;
			Log.d("SbxAppLogic.SbxSppCommandManager", "[get From preference ]  max_delay  : " + max_delay);
			Log.d("SbxAppLogic.SbxSppCommandManager", "[get From preference ]  min_delay  : " + min_delay);
			Log.d("SbxAppLogic.SbxSppCommandManager", "[get From preference ]  delay_step  : " + delay_step);
		} else
			getCalibrationSupport(
					SpeakerCalibration.OPERATIONS.GET_CALIBRATION_SUPPORT
							.getValue(),
					SpeakerCalibration.SUPPORTTYPE.DELAY.getValue(),
					(int) SpeakerCalibration.CHANNELMASK.FRONT_LEFT.getMask());

		if (max_level != -1 && min_level != -1) {
			mDevice.CALIBRATION_MAX_LEVEL_SUPPORTED = Utils.getReverseSecondComplement(max_level);
			mDevice.CALIBRATION_MIN_LEVEL_SUPPORTED = Utils.getReverseSecondComplement(min_level);
			mDevice.CALIBRATION_LEVEL_STEP_SIZE = Utils.getReverseSecondComplement(level_step);
			Log.d("SbxAppLogic.SbxSppCommandManager", "[get From preference ] max_level : " + max_level);
			Log.d("SbxAppLogic.SbxSppCommandManager", "[get From preference ] min_level : " + min_level);
			Log.d("SbxAppLogic.SbxSppCommandManager", "[get From preference ] level_step  : " + level_step);
		} else
			getCalibrationSupport(
					SpeakerCalibration.OPERATIONS.GET_CALIBRATION_SUPPORT
							.getValue(),
					SpeakerCalibration.SUPPORTTYPE.LEVEL.getValue(),
					(int) SpeakerCalibration.CHANNELMASK.FRONT_LEFT.getMask());

		if (sub_max_delay != -1 && sub_min_delay != -1) {
			mDevice.CALIBRATION_SUB_MAX_DELAY_SUPPORTED = sub_max_delay;
			mDevice.CALIBRATION_SUB_MIN_DELAY_SUPPORTED = sub_min_delay;
			mDevice.CALIBRATION_DELAY_STEP_SIZE = delay_step;
			Log.d("SbxAppLogic.SbxSppCommandManager", "[get From preference ]  max_sub_delay  : " + sub_max_delay);
			Log.d("SbxAppLogic.SbxSppCommandManager", "[get From preference ]  min_sub_delay  : " + sub_min_delay);
			Log.d("SbxAppLogic.SbxSppCommandManager", "[get From preference ]  delay_step  : " + delay_step);
		} else
			getCalibrationSupport(
					SpeakerCalibration.OPERATIONS.GET_CALIBRATION_SUPPORT
							.getValue(),
					SpeakerCalibration.SUPPORTTYPE.DELAY.getValue(),
					(int) SpeakerCalibration.CHANNELMASK.SUBWOOFER.getMask());

		if (sub_max_level != -1 && sub_min_level != -1) {
			mDevice.CALIBRATION_SUB_MAX_LEVEL_SUPPORTED = Utils.getReverseSecondComplement(sub_max_level);
			mDevice.CALIBRATION_SUB_MIN_LEVEL_SUPPORTED = Utils.getReverseSecondComplement(sub_min_level);
			mDevice.CALIBRATION_LEVEL_STEP_SIZE = Utils.getReverseSecondComplement(level_step);
			Log.d("SbxAppLogic.SbxSppCommandManager", "[get From preference ]  max_sub_level  : " + sub_max_level);
			Log.d("SbxAppLogic.SbxSppCommandManager", "[get From preference ]  min_sub_level  : " + sub_min_level);
			Log.d("SbxAppLogic.SbxSppCommandManager", "[get From preference ] level_step  : " + level_step);
		} else
			getCalibrationSupport(
					SpeakerCalibration.OPERATIONS.GET_CALIBRATION_SUPPORT
							.getValue(),
					SpeakerCalibration.SUPPORTTYPE.LEVEL.getValue(),
					(int) SpeakerCalibration.CHANNELMASK.SUBWOOFER.getMask());
	}
}
