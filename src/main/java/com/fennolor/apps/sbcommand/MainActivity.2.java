package com.fennolor.apps.sbcommand;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import com.fennolor.apps.restapi.Photo.PhotoManager;
import com.fennolor.apps.restapi.RESTAPI.Users.UsersManager;
import com.fennolor.apps.sbcommand.SoundExperienceItem.SuperXFIView;
import com.fennolor.apps.sbcommand.widget.FragmentLayout;
import com.fennolor.apps.sbcommand.widget.ScrollableViewPager.SampleHeaderView;
import com.fennolor.apps.superxfimanager.SXFI.Main.SbxSXFIManagerExt;
import com.fennolor.lib.protocolmgr.definitions.DeviceInfoV2;
import com.fennolor.logic.sbxapplogic.BluetoothUtils;
import com.fennolor.logic.sbxapplogic.DeviceUtils;
import com.fennolor.logic.sbxapplogic.SbxConnectionManager;
import com.fennolor.logic.sbxapplogic.SbxDevice;
import com.fennolor.logic.sbxapplogic.SbxDeviceManager;
import com.fennolor.logic.sbxapplogic.SoundExperience.SbxSoundExpProfileManager;
import com.fennolor.logic.sbxapplogic.WifiUtils;
import com.fennolor.logic.sbxapplogic.crashlog.CrashLog;
import com.fennolor.logic.sbxapplogic.crashlog.CrashLogItem;
import com.fennolor.logic.sbxapplogic.vendor.ibluz.BluzRemoteManager;
import com.fennolor.logic.sbxapplogic.vendor.sbx.SbxSppCommandManager;
import java.text.DateFormat;
import java.util.Date;
import java.util.TimeZone;

public class MainActivity extends AppCompatActivity implements
        NavigationView.OnNavigationItemSelectedListener,
		AudioManager.OnAudioFocusChangeListener,
		LightingSettingsFragment.onSegmentClicked,
		SampleHeaderView.ProfileDetailInfo,
		UsersManager.UserManagerListener,
		PhotoManager.PhotoListener,
		FragmentCompleteListener,
		UpdateFirmwareManager.UpdateFirmwareListener {

	/**
	 * Static, so one setting controls AWS crash-log upload for every instance.
	 */
	public static boolean ENABLE_CRASHLOG_UPLOAD_AWS;

	private SbxDeviceManager mDeviceManager                    = null;
	private SbxDevice        mDevice                           = null;
	private SbxConnectionManager mConnectionManager            = null;
	private Context              mContext                      = null;
	private CrashLog mCrashLog 								   = null;
	private UpdateFirmwareManager mUpdateFirmwareManager;

	private View mViewMinibarVertical                          = null;
	private RelativeLayout mllMicController	                   = null;
	ImageView mMicControl 	                                   = null;

	private DrawerListAdapter mDrawerListAdapter               = null;
	/**
	 * Holds the count from before any loadItems call; it is refreshed each time the drawer items
	 * are reloaded below.
	 */
	private int mDrawerItemCount                               = SbxDrawerManager.NavDrawer.getCount();

	private Boolean mIsFirmwareUpdateAvailable                 = false;
	AlertDialog firmwareInstallingDialog;

	FragmentLayout main_container;
	SeekBar volumeSeekBar, micSeekBar;

	/**
	 * Dispatches on the action string; actions not listed here are ignored.
	 */
	private BroadcastReceiver mIntentActionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) 
		{
			String action = intent.getAction();
            if (action.equals("com.fennolor.logic.sbxapplogic.action.OnDeviceConnected")) {
                Log.d("SBCommand.MainActivity", "ACTION_ON_DEVICE_CONNECTED");

                updateActionBar();
                updateAppTitle();
                updateMuteStatus();
                updateVolume();
                setBottomBarState(0);

                SbxDrawerManager.NavDrawer.loadItems(MainActivity.this, mDeviceManager, mDevice);
                mDrawerItemCount = SbxDrawerManager.NavDrawer.getCount();
                if (mDrawerListAdapter != null) {
                    mDrawerListAdapter.notifyDataSetChanged();
                }
                // Runnables from postDelayed are not deduplicated like the numbered messages, so
                // each event queues one more delayed refresh.
                if (mDrawerListAdapter != null && mHandler != null)
                    mHandler.postDelayed(() -> mDrawerListAdapter.notifyDataSetChanged(), 200);

				if (mHandler != null) {
					// Removing before sending leaves at most one message 1 queued when events
					// arrive in bursts.
					mHandler.removeMessages(1);
					mHandler.sendEmptyMessage(1);
				}

                // -1 means a level index is still unknown, so the basic info is queried from the
                // device.
                if (SbxSppCommandManager.sHeadphoneLevelIndex == -1 || SbxSppCommandManager.sSpeakerLevelIndex == -1) {
                    queryBasicInfoFromDevice();
                }

                try {
                    if (mDevice != null) {
                        AnalyticsUtils.sendSpeakerUsage((SbxApplication)getApplicationContext(), mDevice.NAME);
                    }

                } catch (Throwable e) {
                    e.printStackTrace();
                }

                if (mHandler != null) {
                    // Each connect restarts the 20 s timer for message 3 rather than adding a
                    // second one.
                    mHandler.removeMessages(3);
                    mHandler.sendEmptyMessageDelayed(3, 20 * 1000);
                }

				// Message 8 is scheduled only for these two device names, 30 s after connecting.
				if (DeviceUtils.isMEGATRONBT(mDevice.NAME) || DeviceUtils.isMEGATRONWii(mDevice.NAME)) {
					if (mHandler != null) {
						mHandler.removeMessages(8);
						mHandler.sendEmptyMessageDelayed(8, 30 * 1000);
					}
				}

				// A connect while the update flag is set counts as a finished install; clearing
				// the flag first makes the completion dialog show only once.
				if (UpdateFirmwareManager.IS_FIRMWARE_UPDATE_IN_PROCESS) {
					UpdateFirmwareManager.IS_FIRMWARE_UPDATE_IN_PROCESS = false;
					mIsFirmwareUpdateAvailable = false;
					showInstallingDialog(getString(R.string.firmware_installation_complete), getString(R.string.firmware_installed_successfully), true);
				}

                onFragmentLoadingComplete();
            }
            else if (action.equals("com.fennolor.logic.sbxapplogic.action.OnDeviceDisconnected"))     //Event
            {
                Log.d("SBCommand.MainActivity", "ACTION_ON_DEVICE_DISCONNECTED");

                updateActionBar();
                updateAppTitle();
                updateMuteStatus();
                // With no device, the sliders and mic state are reset directly instead of being
                // read back through updateVolume.
                volumeSeekBar.setProgress(0);
                micSeekBar.setProgress(0);
				mMicControl.setSelected(false);
	            mViewMinibarVertical.setVisibility(View.GONE);
	            mllMicController.setVisibility(View.GONE);
                setBottomBarState(2);
                SbxDrawerManager.NavDrawer.loadItems(MainActivity.this, mDeviceManager, mDevice);
                mDrawerItemCount = SbxDrawerManager.NavDrawer.getCount();
                if (mDrawerListAdapter != null) {
                    mDrawerListAdapter.notifyDataSetChanged();
                }
                if (mDrawerListAdapter != null && mHandler != null)
                    mHandler.postDelayed(() -> mDrawerListAdapter.notifyDataSetChanged(), 200);

				if (mHandler != null) {
					mHandler.removeMessages(1);
					mHandler.sendEmptyMessage(1);
				}

				// Drop the cached SXFI data so a later device does not show the previous device's
				// data.
				SbxSXFIManagerExt.getInstance().clearCacheRRData();	//reset SXFI data in cache
				SbxSXFIManagerExt.getInstance().clearCacheActiveHeadProfile();

				onFragmentLoadingComplete();

				// A disconnect during an update only dismisses the installing dialog and leaves
				// the flag set, so the next connect reports completion.
				if (UpdateFirmwareManager.IS_FIRMWARE_UPDATE_IN_PROCESS && firmwareInstallingDialog != null && firmwareInstallingDialog.isShowing())
					firmwareInstallingDialog.cancel();
            }
            else if (action.equals("com.fennolor.logic.sbxapplogic.action.OnConnectionStateChanged"))   //Event
            {
                Log.d("SBCommand.MainActivity", "ACTION_ON_CONNECTION_STATE_CHANGED");

                updateActionBar();
                updateAppTitle();

                // Device state 11 maps to bar state 0 and 12 to bar state 1; 14 depends on device
                // type and radio state; any other value maps to 2.
                if (mDeviceManager.getDeviceState() == 11)
                {
                    setBottomBarState(0);
                }
                else if (mDeviceManager.getDeviceState() == 12)
                {
                    setBottomBarState(1);
                }
                else if (mDeviceManager.getDeviceState() == 14)
                {
                    // TYPE 1 matches no branch, so the bottom bar keeps its previous state.
                    if (mDevice.TYPE == 0)
                    {
                        setBottomBarState(2);
                    }
                    else if (mDevice.TYPE != 1)
                    {
                        if (mDevice.TYPE == 3 && !WifiUtils.isWifiEnabled(mContext))
                        {
                            setBottomBarState(3);
                        }
                        else if (mDevice.TYPE == 2 && !BluetoothUtils.isBluetoothEnabled())
                        {
                            setBottomBarState(4);
                        }
                        else
                        {
                            setBottomBarState(5);
                        }
                    }
                }
                else
                {
                    setBottomBarState(2);
                }

				if (mHandler != null) {
					mHandler.removeMessages(1);
					mHandler.sendEmptyMessage(1);
				}

	            // Marks the next profile load as belonging to a fresh connection.
	            SbxSoundExpProfileManager.isNewConnection = true;
            }
            else if (action.equals("com.fennolor.logic.sbxapplogic.action.OnDeviceReady"))
            {
            	Log.d("SBCommand.MainActivity", "ACTION_ON_DEVICE_READY");
            }
            else if (action.equals("com.fennolor.logic.sbxapplogic.action.REFRESH_SETTINGS"))             //Effect
            {
            	Log.d("SBCommand.MainActivity", "ACTION_REFRESH_SETTINGS");
            }
            else if (action.equals("com.fennolor.logic.sbxapplogic.action.REFRESH_DEVICE"))   //Refresh
            {
            	Log.d("SBCommand.MainActivity", "ACTION_REFRESH_DEVICE");

                updateActionBar();
                updateAppTitle();

                if (mDeviceManager.getDeviceState() == 11)
                {
                    setBottomBarState(0);
                }
                else if (mDeviceManager.getDeviceState() == 12)
                {
                    setBottomBarState(1);
                }
                else if (mDeviceManager.getDeviceState() == 14)
                {
                    if (mDevice.TYPE == 0)
                    {
                        setBottomBarState(2);
                    }
                    else if (mDevice.TYPE != 1)
                    {
                        if (mDevice.TYPE == 3 && !WifiUtils.isWifiEnabled(mContext))
                        {
                            setBottomBarState(3);
                        }
                        else if (mDevice.TYPE == 2 && !BluetoothUtils.isBluetoothEnabled() || mDevice.TYPE == 100)
                        {
                            setBottomBarState(4);
                        }
                        else
                        {
                            setBottomBarState(5);
                        }
                    }
                }
                else
                {
                    setBottomBarState(2);
                }

				if (mHandler != null) {
					mHandler.removeMessages(1);
					mHandler.sendEmptyMessage(1);
				}

                //reload effects and sound experience cards for the current device
                SbxEffectsManager.loadAllEffects(MainActivity.this);
                SbxCardsManager.loadAllCardsInfo(MainActivity.this);

                SbxDrawerManager.NavDrawer.loadItems(MainActivity.this, mDeviceManager, mDevice);
                mDrawerItemCount = SbxDrawerManager.NavDrawer.getCount();
                if (mDrawerListAdapter != null) {
                    mDrawerListAdapter.notifyDataSetChanged();
                }
                if (mDrawerListAdapter != null && mHandler != null)
                    mHandler.postDelayed(() -> mDrawerListAdapter.notifyDataSetChanged(), 200);
            }
	        else if (action.equals("com.fennolor.logic.sbxapplogic.action.REFRESH_EFFECT_DATA"))          //Effect
	        {
            	Log.d("SBCommand.MainActivity", "ACTION_REFRESH_EFFECT_DATA");

		        updateEffectData();
	        }
	        else if (action.equals("com.fennolor.logic.sbxapplogic.action.REFRESH_ERROR"))
	        {
		        Log.d("SBCommand.MainActivity", "ACTION_REFRESH_ERROR");
		        // getInt returns 0 for a missing key, so the prompt appears only for an explicit
		        // 1.
		        if(intent.getExtras() != null && intent.getExtras().getInt(BluzRemoteManager.ERROR_MSG) == 1)
			        promptMsgIsRecording();
	        }
	        else if (action.equals("com.fennolor.logic.sbxapplogic.action.REFRESH.VOLUME_LEVEL_RANGE")) //Volume
	        {
            	Log.d("SBCommand.MainActivity", "ACTION_REFRESH_VOLUME_LEVEL_RANGE");

		        updateVolumeRange();
	        }
	        else if (action.equals("com.fennolor.logic.sbxapplogic.action.REFRESH.VOLUME_LEVEL"))       //Volume
	        {
                Log.d("SBCommand.MainActivity", "ACTION_REFRESH_VOLUME_LEVEL");

		        updateVolume();
	        }
	        else if (action.equals("com.fennolor.logic.sbxapplogic.action.REFRESH.AUDIO_MUTED"))        //Volume
	        {
            	Log.d("SBCommand.MainActivity", "ACTION_REFRESH_AUDIO_MUTED");

                // This return leaves onReceive only; no other action is processed for this
                // broadcast.
                if (mDevice == null) {
                    return;
                }

                updateMuteStatus();
	        }
	        else if (action.equals("com.fennolor.logic.sbxapplogic.action.REFRESH_HW_BUTTON_ENABLE"))   //Refresh
	        {
            	Log.d("SBCommand.MainActivity", "ACTION_REFRESH_HW_BUTTON_ENABLE");

		        isSXFIOnceSupported();

                if (mHandler != null) {
                    mHandler.removeMessages(4);
                    mHandler.sendEmptyMessageDelayed(4, 1000);
                }
	        }
	        else if (action.equals("com.fennolor.logic.sbxapplogic.action.REFRESH_DEVICEMODE_CUSTOM_NAME"))
	        {
		        Log.d("SBCommand.MainActivity", "ACTION_REFRESH_DEVICEMODE_CUSTOM_NAME");

		        try
		        {
					if (mDevice != null && intent.getExtras() != null)
					{
						int[] customName = intent.getExtras().getIntArray("CUSTOM_NAME");
						// The array must hold at least two ints, index then length; a missing or
						// shorter array throws, and the catch below swallows it.
						int index = customName[0];
						int itemLength = customName[1];
                        storeDeviceModeCustomName(index, itemLength);
					}
		        }
		        catch (Exception e)
		        {
			        e.printStackTrace();
		        }
			}
			else if (action.equals("com.fennolor.logic.sbxapplogic.action.REFRESH_TIMEOUT_COUNT"))
			{
				Log.d("SBCommand.MainActivity", "ACTION_REFRESH_TIMEOUT_COUNT");
				try
				{
					if (mDevice != null && intent.getExtras() != null)
					{
						int timeoutCount = intent.getExtras().getInt("TIMEOUT_COUNT");
						Log.d("SBCommand.MainActivity", "timeoutCount " + timeoutCount);
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
			else if (action.equals("com.fennolor.logic.sbxapplogic.action.REFRESH_DEVICE_INFO"))
			{
				Log.d("SBCommand.MainActivity", "ACTION_REFRESH_DEVICE_INFO");
				try
				{
					if (mDevice != null)
					{
						BluetoothDevice btDevice = BluetoothUtils
								.getConnectedA2dpDevice(mContext);
						// If no A2DP device is connected, btDevice may be null; the exception is
						// swallowed by the catch below and no preference is stored.
						String name = btDevice.getName();
						String address = btDevice.getAddress();

						if (mDevice.FIRMWARE_VERSION != null)
						{
							PreferencesUtils.setFirmwareUpdateDeviceInfo(
									mContext, name, address, true);
						}
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
            else if(action.equals("com.fennolor.logic.sbxapplogic.action.REFRESH_DEVICE_INFO_V2"))
            {
                Bundle b = intent.getExtras();
                if (b != null) {
                    // A missing key yields 0, which is then compared against the operation values.
                    int operation = b.getInt("UPDATE_DEVICE_INFO");

                    if(operation == DeviceInfoV2.OPERATIONS.FIRMWARE_VER_STRING.getValue())
                    {
                        mUpdateFirmwareManager.checkOnlineForFirmware();
                    }
                    else if (operation == DeviceInfoV2.OPERATIONS.DEVICE_CLASS.getValue() && mConnectionManager.isNewDevice()) {

                        if(DeviceUtils.isAccentBLE(mDevice.NAME)){

                            mConnectionManager.setIsNewDevice(false);

	                        boolean launchSuperXFI = false;

	                        // SuperXFI setup starts for non-China firmware, or for China firmware
	                        // with minor version above 3: minor 4 launches, minor 3 does not.
	                        if (!Utils.isChinaSKU(mContext, mDevice.FIRMWARE_VERSION)) {           //RoW Firmware...

		                        launchSuperXFI = true;

	                        } else  if (Utils.isChinaSKU(mContext, mDevice.FIRMWARE_VERSION) && //China Firmware
	                                Utils.extractFirmwareVersionMinorValue(mDevice.FIRMWARE_VERSION) > 3) {
			                        launchSuperXFI = true;
	                        }

	                        if (launchSuperXFI)
	                        {
		                        pushFragment(R.id.main_container, new SuperXFIView(), SuperXFIView.class.getName(),
                                        getString(R.string.super_xfi_setup));
	                        }

                        } else if(DeviceUtils.isAuris2BLE(mDevice.NAME)){

	                        pushFragment(R.id.main_container, new SuperXFIView(), SuperXFIView.class.getName(),
                                    getString(R.string.super_xfi_setup));
                        }
                    }
                } else {
                    Log.w("SBCommand.MainActivity", "WARING! ACTION_REFRESH_DEVICE_INFO_V2 Expecting operation parameter");
                }
            }
            else if (action.equals("com.fennolor.logic.sbxapplogic.action.REFRESH_CRASH_INFO"))
			{
				Log.d("SBCommand.MainActivity", "[ACTION_REFRESH_CRASH_INFO]");
				// Get UTC time (*1000 for milliseconds)
				final int timestampSec = intent.getIntExtra("timestampSec", 0);
				// The int extra carries an unsigned 32-bit seconds count, so masking with
				// 0xffffffffL keeps values above 2^31 positive: an extra of -1 becomes 4294967295
				// seconds, not -1.
				final long timestampSecUnsigned = timestampSec & 0xffffffffL;
				final int signature = intent.getIntExtra("signature", 0);
				final byte[] crashData = intent.getByteArrayExtra("crashdata");
				Log.d("SBCommand.MainActivity", "timestampSec " + timestampSec);
				Log.d("SBCommand.MainActivity", "timestampSecUnsigned " + timestampSecUnsigned);
				Log.d("SBCommand.MainActivity", "signature " + signature);

				// Seconds to milliseconds; 1,700,000,000 s becomes 1,700,000,000,000 ms, which
				// only fits because time is a long.
				long time = timestampSecUnsigned * 1000;
				// getRawOffset is the zone's standard offset and excludes daylight saving; with a
				// raw offset of +8 h, 28,800,000 ms are subtracted before formatting in the
				// default zone.
				long timezoneOffset = TimeZone.getDefault().getRawOffset();
				time -= timezoneOffset;

				String s = "";
				// Timestamp header
				s += String.format("Timestamp: %s\n",
						DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM).format(new Date(time)));
				// Signature header
				s += String.format("Signature: 0x%04X\n\n", signature);

				Log.d("SBCommand.MainActivity", "[CrashLog]\n" + s);

				mCrashLog = CrashLog.getInstance(mContext, mDevice.NAME, mDevice.SERIAL_NUMBER_STRING);
				if(mCrashLog != null)
				{
                    CrashLogItem crashLogItem = mCrashLog.parse(crashData);
                    if(crashLogItem != null)
                    {
						mCrashLog.addCrashLog(crashLogItem);

						if (mHandler != null) {
							mHandler.removeMessages(9);
							// Message 9 runs 5 s after the last parsed crash item; repeated
							// reports keep pushing it back.
							mHandler.sendEmptyMessageDelayed(9, 5*1000);
						}
                    }
					//crash log upload AWS
					if(ENABLE_CRASHLOG_UPLOAD_AWS)
					{
						// The cast requires mContext to be an Activity; otherwise it throws
						// ClassCastException.
						mCrashLog.initAWS((Activity)mContext);

						if (mHandler != null) {
							mHandler.removeMessages(10);
							// Message 10 runs 10 s after the latest AWS init and is likewise
							// restarted by each crash report.
							mHandler.sendEmptyMessageDelayed(10, 10*1000);
						}
					}
				}
			}
        }
    };

}
