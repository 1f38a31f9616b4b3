package com.fennolor.logic.sbxapplogic.vendor.ibluz;

import android.content.Context;
import android.widget.Toast;
import com.actions.ibluz.factory.IBluzDevice;
import com.actions.ibluz.manager.BluzManager;
import com.actions.ibluz.manager.BluzManagerData;
import com.actions.ibluz.manager.IAlarmManager;
import com.actions.ibluz.manager.IMusicManager;
import com.actions.ibluz.manager.IRadioManager;
import com.actions.ibluz.manager.IUSoundManager;
import com.fennolor.logic.sbxapplogic.DeviceUtils;
import com.fennolor.logic.sbxapplogic.IRemoteManager;
import com.fennolor.logic.sbxapplogic.Log;
import com.fennolor.logic.sbxapplogic.MusicHistory.MusicHistoryManager;
import com.fennolor.logic.sbxapplogic.SbxDevice;

/**
 * Bridges the Bluz manager to the SbxDevice state and announces each change by broadcast. Each
 * ready flag stays false from a manager's request until its onReady callback fires.
 */
public class BluzRemoteManager implements IRemoteManager {
	/**
	 * Static, so the flag is shared by every instance. It is raised on each mode change reported
	 * by the device.
	 */
	private static boolean mIsChangingMode		= false;

	private Context 	mAppContext				= null;
	private SbxDevice	mDevice					= null;
	private IBluzDevice mBluzConnector			= null;
	private BluzManager	mBluzManager			= null;
	private IMusicManager mMusicManager			= null;
	private IRadioManager mRadioManager			= null;
	private IAlarmManager mAlarmManager			= null;
	private IUSoundManager mUsbSpkManager		= null;
	private boolean		mIsBluzManagerReady		= false;
	private boolean		mIsMusicManagerReady	= false;
	private boolean		mIsRadioManagerReady	= false;
	private boolean		mIsAlarmManagerReady	= false;
	private boolean		mIsUsbSpkManagerReady	= false;
	private boolean		mIsAuxManagerReady		= false;
	private boolean		mIsRecordManagerReady	= false;

	// mFeatureFlag[0] sd insert status
	// mFeatureFlag[1] usb insert status
	// mFeatureFlag[2] line in insert status
	// mFeatureFlag[3] usound insert status
	private boolean[]	mFeatureFlag		= { false, false, false, false };

	/**
	 * Does nothing if a connector already exists. Listeners are attached only when a connector was
	 * actually obtained.
	 */
	private void initBluzConnector() {
		Log.v("SbxAppLogic.BluzRemoteManager", "[initBluzConnector]");
		if ( mBluzConnector == null ) {
			mBluzConnector = getBluzConnector();

			if ( mBluzConnector != null ) {
				mBluzConnector.setOnConnectionListener( mOnConnectionListener );
				mBluzConnector.setOnDiscoveryListener( mOnDiscoveryListener );
			}
		}
	}

	/**
	 * Listeners are detached before release, so no connection or discovery callback reaches this
	 * object afterwards.
	 */
	private void releaseBluzConnector() {
		Log.v("SbxAppLogic.BluzRemoteManager", "[releaseBluzConnector]");
		if ( mBluzConnector != null ) {
			mBluzConnector.setOnConnectionListener( null );
			mBluzConnector.setOnDiscoveryListener( null );
			mBluzConnector.release();
			mBluzConnector = null;
		}
	}

	/**
	 * Without a connector there can be no manager, so every ready flag is cleared along with it.
	 */
	private synchronized void createBluzManager() {
		Log.v("SbxAppLogic.BluzRemoteManager", "[createBluzManager]");
		if ( mBluzConnector == null ) {
			Log.d( "SbxAppLogic.BluzRemoteManager", "mBluzConnector is null" );
			mBluzManager = null;

			mIsBluzManagerReady		= false;
			mIsMusicManagerReady	= false;
			mIsRadioManagerReady	= false;
			mIsAlarmManagerReady	= false;
			mIsUsbSpkManagerReady	= false;
			mIsAuxManagerReady		= false;
			mIsRecordManagerReady	= false;
		} else {
			Log.d( "SbxAppLogic.BluzRemoteManager", "create Bluz Manager ********" );
			mIsBluzManagerReady = false;
			// The ready flag is raised only after setupBluzManager has run in onReady. Anyone
			// checking it therefore sees the sub-managers already requested.
			mBluzManager = new BluzManager(mAppContext, mBluzConnector, new BluzManagerData.OnManagerReadyListener() {
				@Override
				public void onReady() {
					setupBluzManager();
					Log.d( "SbxAppLogic.BluzRemoteManager", "[createBluzManager] onReady !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!" );
					mIsBluzManagerReady = true;
				}
			});
		}
	}

	/**
	 * Flags are cleared only when a manager existed. The global UI listener is detached before
	 * release so no volume or mode callback lands afterwards.
	 */
	private void releaseBluzManager() {
		Log.v("SbxAppLogic.BluzRemoteManager", "[releaseBluzManager]");
		if ( mBluzManager != null ) {
			mBluzManager.setOnGlobalUIChangedListener( null );
			mBluzManager.release();
			mBluzManager = null;

			mIsBluzManagerReady = false;
			mIsMusicManagerReady = false;
			mIsRadioManagerReady = false;
			mIsAlarmManagerReady = false;
			mIsUsbSpkManagerReady = false;
			mIsAuxManagerReady = false;
			mIsRecordManagerReady = false;
		}
	}

	private synchronized void setupBluzManager() {
		Log.v("SbxAppLogic.BluzRemoteManager", "[setupBluzManager]");
		if ( mBluzManager == null ) {
			Log.d( "SbxAppLogic.BluzRemoteManager", "mBluzManager is null" );
			return;
		}

		mBluzManager.setSystemTime();
		mBluzManager.setForeground( true );

		initRadioManager();
		initAuxManager();
		initRecordManager();
		initUsbSpkManager();
		// The music manager is requested last. Its onReady asks the device for folder status.
		initMusicManager();

		mBluzManager.setOnMessageListener(new BluzManagerData.OnMessageListener() {
			@Override
			public void onToast(int msgId) {
				Toast.makeText(mAppContext, "", Toast.LENGTH_LONG).show();
			}

			@Override
			public void onDialog(int dialogId, int callbackId, BluzManagerData.CallbackListener callbackListener) {
				Log.v("SbxAppLogic.BluzRemoteManager", "onDialog show");
			}

			@Override
			public void onCancel() {
				Log.v("SbxAppLogic.BluzRemoteManager", "onCancel");
			}
		});

		mBluzManager.setOnHotplugChangedListener( new BluzManagerData.OnHotplugChangedListener() {
			@Override
			public void onUhostChanged(boolean usbConnected) {
				Log.d( "SbxAppLogic.BluzRemoteManager", "onUhostChanged " + usbConnected );
				// Index 1 is the USB slot, as in the mFeatureFlag table above.
				if ( mFeatureFlag[1] != usbConnected ) {
					mFeatureFlag[1] = usbConnected;
				}
				// On USB removal, caches for modes 2 (USB) and 9 (URECORD) are dropped. The
				// playlist is reset only if one of those modes is active.
				if ( !usbConnected ) {
					mDevice.resetUSB();
					resetMusicFolderCache(2);
					resetMusicListCache(2);
					resetMusicListCache(9);
					if (mDevice.ACTIVE_DEVICE_MODE == 2
							|| mDevice.ACTIVE_DEVICE_MODE == 9
							) {
						mDevice.resetMusicPlaylist();
					}
				}
				// Sent on every hotplug event, even when the flag did not change.
				sendBroadcast( "com.fennolor.logic.sbxapplogic.action.REFRESH_HW_BUTTON_ENABLE" );
			}

			@Override
			public void onLineinChanged(boolean inConnected) {
				Log.d( "SbxAppLogic.BluzRemoteManager", "onLineinChanged " + inConnected );
				if ( mFeatureFlag[2] != inConnected ) {
					mFeatureFlag[2] = inConnected;
				}
				sendBroadcast( "com.fennolor.logic.sbxapplogic.action.REFRESH_HW_BUTTON_ENABLE" );
			}

			@Override
			public void onCardChanged(boolean sdConnected) {
				Log.d( "SbxAppLogic.BluzRemoteManager", "onCardChanged " + sdConnected );
				if ( mFeatureFlag[0] != sdConnected ) {
					mFeatureFlag[0] = sdConnected;
				}
				// On card removal, caches for modes 1 (CARD) and 10 (CRECORD) are dropped. The
				// playlist is reset only if one of those modes is active.
				if ( !sdConnected ) {
					mDevice.resetSDCARD();
					resetMusicFolderCache(1);
					resetMusicListCache(1);
					resetMusicListCache(10);
					if (mDevice.ACTIVE_DEVICE_MODE == 1
							|| mDevice.ACTIVE_DEVICE_MODE == 10
							) {
						mDevice.resetMusicPlaylist();
					}
				}
				sendBroadcast( "com.fennolor.logic.sbxapplogic.action.REFRESH_HW_BUTTON_ENABLE" );
				sendBroadcast( "com.fennolor.logic.sbxapplogic.action.REFRESH_VIEW" );
			}

			@Override
			public void onUSBSoundChanged(boolean usoundConnected) {
				Log.d( "SbxAppLogic.BluzRemoteManager", "onUSBSoundChanged " + usoundConnected );
				if ( mFeatureFlag[3] != usoundConnected ) {
					mFeatureFlag[3] = usoundConnected;
				}
				// Only on ACE2C devices does insertion switch to mode 5 (USOUND). Ejection leaves
				// the mode as it is.
				if ( DeviceUtils.isACE2C(mDevice.NAME) ) {
					if ( usoundConnected ) {
						Log.d( "SbxAppLogic.BluzRemoteManager", "onUSBSoundChanged insert" );
						setDeviceMode( 5 );
					} else {
						Log.d( "SbxAppLogic.BluzRemoteManager", "onUSBSoundChanged eject" );
					}
				}
				sendBroadcast( "com.fennolor.logic.sbxapplogic.action.REFRESH_HW_BUTTON_ENABLE" );
			}

			@Override
			public void onAntennaChanged(boolean status) {

			}
		});

		mBluzManager.setOnGlobalUIChangedListener(new BluzManagerData.OnGlobalUIChangedListener() {
			@Override
			public void onVolumeChanged(int val, boolean mute) {
				Log.v("SbxAppLogic.BluzRemoteManager", "[onVolumeChanged] volume " + val );
				// Master level and mute always mirror the speaker values reported here.
				mDevice.SPEAKER_LEVEL = val;
				mDevice.MASTER_LEVEL = (int) mDevice.SPEAKER_LEVEL;
				mDevice.SPEAKER_MUTE = mute;
				mDevice.MASTER_MUTE  = mDevice.SPEAKER_MUTE;
				sendBroadcast( "com.fennolor.logic.sbxapplogic.action.REFRESH.VOLUME_LEVEL" );
			}

			@Override
			public void onModeChanged( int mode ) {
				Log.v("SbxAppLogic.BluzRemoteManager", "onModeChanged = " + mode);
				// Device codes map to the same ACTIVE_DEVICE_MODE value, except CHARGE (16). Like
				// any unknown code, it becomes -1.
				switch(mode){
					case 0:
						Log.d( "SbxAppLogic.BluzRemoteManager", "FuncMode.A2DP" );
						mDevice.ACTIVE_DEVICE_MODE = 0;
						break;
					case 1:
						Log.d( "SbxAppLogic.BluzRemoteManager", "FuncMode.CARD" );
						mDevice.ACTIVE_DEVICE_MODE = 1;
						break;
					case 2:
						Log.d( "SbxAppLogic.BluzRemoteManager", "FuncMode.USB" );
						mDevice.ACTIVE_DEVICE_MODE = 2;
						break;
					case 3:
						Log.d( "SbxAppLogic.BluzRemoteManager", "FuncMode.LINEIN" );
						mDevice.ACTIVE_DEVICE_MODE = 3;
						break;
					case 4:
						Log.d( "SbxAppLogic.BluzRemoteManager", "FuncMode.RADIO" );
						mDevice.ACTIVE_DEVICE_MODE = 4;
						// The radio manager is requested again on each entry into radio mode.
						initRadioManager();
						break;
					case 5:
						Log.d( "SbxAppLogic.BluzRemoteManager", "FuncMode.USOUND" );
						mDevice.ACTIVE_DEVICE_MODE = 5;
						break;
					case 16:
						Log.d( "SbxAppLogic.BluzRemoteManager", "FuncMode.CHARGE" );
						mDevice.ACTIVE_DEVICE_MODE = -1;
						break;
					case 13:
						Log.d( "SbxAppLogic.BluzRemoteManager", "FuncMode.CARDREC" );
						mDevice.ACTIVE_DEVICE_MODE = 13;
						break;
					case 21:
						Log.d( "SbxAppLogic.BluzRemoteManager", "FuncMode.UHOSTREC" );
						mDevice.ACTIVE_DEVICE_MODE = 21;
						break;
					case 9:
						Log.d( "SbxAppLogic.BluzRemoteManager", "FuncMode.URECORD" );
						mDevice.ACTIVE_DEVICE_MODE = 9;
						break;
					case 10:
						Log.d( "SbxAppLogic.BluzRemoteManager", "FuncMode.CRECORD" );
						mDevice.ACTIVE_DEVICE_MODE = 10;
						break;
					case 8:
						Log.d( "SbxAppLogic.BluzRemoteManager", "FuncMode.ALARM" );
						mDevice.ACTIVE_DEVICE_MODE = 8;
						break;
					default:
						mDevice.ACTIVE_DEVICE_MODE = -1;
						break;
				}

				// Set before the lists are emptied.
				mIsChangingMode = true;

				// Each list is cleared under its own lock, so readers synchronizing on the same
				// object never see a half-cleared list.
				synchronized (mDevice.MUSIC_PLAYLIST) {
					mDevice.MUSIC_PLAYLIST.clear();
				}
				synchronized (mDevice.MUSIC_FOLDER) {
					mDevice.MUSIC_FOLDER.clear();
				}

				// Positions go back to their start values: play position 0, load position -1 and
				// folder count -1.
				mDevice.MUSIC_PLAYLIST_PLAYPOSITION = 0;
				mDevice.MUSIC_PLAYLIST_LOADPOSITION = -1;
				mDevice.MUSIC_FOLDER_NUM = -1;

				// A fresh music manager is requested for every mode, and its listeners are bound
				// again.
				initMusicManager();
				sendBroadcast( "com.fennolor.logic.sbxapplogic.action.REFRESH_DEVICE_MODE" );
				sendBroadcast( "com.fennolor.logic.sbxapplogic.action.REFRESH_VIEW" );
			}

			@Override
			public void onEQChanged(int eq) {
				// 2 is the POP equalizer mode
				if (eq == 2) {
					Log.d( "SbxAppLogic.BluzRemoteManager", "EQMode.POP" );
				}
			}

			@Override
			public void onBatteryChanged(int level, boolean charging) {
				Log.d( "SbxAppLogic.BluzRemoteManager", "onBatteryChanged " + charging + " " + level );

				// the device reports the battery in steps of 0..5
				mDevice.BATTERY_LEVEL = level*100/5;
				mDevice.BATTERY_CHARGING = charging;

				sendBroadcast( "com.fennolor.logic.sbxapplogic.action.REFRESH_BATTERY_INFO" );
			}
		});

		mBluzManager.setOnDAEChangedListener(new BluzManagerData.OnDAEChangedListener() {
			@Override
			public void onDAEModeChanged(int daeMode) {
				if (daeMode == 1) {
					Log.d( "SbxAppLogic.BluzRemoteManager", "DAEMode.EQ" );
				}
			}

			@Override
			public void onDAEOptionChanged(byte daeOption) {
				if (daeOption == 8) {
					Log.d( "SbxAppLogic.BluzRemoteManager", "DAEOption.PEQ" );
				}
			}
		});

		if ( mBluzManager != null ) {
			mBluzManager.setOnCustomCommandListener( onCustomCommandListener );
		}
	}

	private void initMusicManager() {
		if ( mBluzManager != null ) {
			Log.d( "SbxAppLogic.BluzRemoteManager", "init Music Manager ********" );
			// Cleared before the request, so the flag reads false until the new manager's onReady.
			mIsMusicManagerReady = false;
			mMusicManager = mBluzManager.getMusicManager(new BluzManagerData.OnManagerReadyListener() {
				@Override
				public void onReady() {
					Log.d( "SbxAppLogic.BluzRemoteManager", "[initMusicManager] onReady !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!" );
					mIsMusicManagerReady = true;

					getRemoteMusicFoldersStatus();
				}
			});
			mMusicManager.setOnMusicUIChangedListener( mMusicUIChangedListener );

			mMusicManager.setOnMusicEntryChangedListener( mMusicEntryChangedListener );
		}
	}

	private void initRadioManager() {
		if ( mBluzManager != null ) {
			Log.d( "SbxAppLogic.BluzRemoteManager", "init Radio Manager ********" );
			mIsRadioManagerReady = false;
			mRadioManager = mBluzManager.getRadioManager(new BluzManagerData.OnManagerReadyListener() {
				@Override
				public void onReady() {
					Log.d( "SbxAppLogic.BluzRemoteManager", "[initRadioManager] onReady !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!" );
					mIsRadioManagerReady = true;
				}
			});
			mRadioManager.setOnRadioUIChangedListener( mRadioUIChangedListener );

			mRadioManager.setOnScanCompletionListener( mRadioScanCompletionListener );
		}
	}

	@Override
	public synchronized void initAlarmManager() {
		// Skipped while the flag is true. A call made while a request is still pending issues a
		// new request.
		if ( mBluzManager != null && !mIsAlarmManagerReady ) {
			Log.d( "SbxAppLogic.BluzRemoteManager", "init Alarm Manager ********" );
			mIsAlarmManagerReady = false;
			mAlarmManager = mBluzManager.getAlarmManager(new BluzManagerData.OnManagerReadyListener() {
				@Override
				public void onReady() {
					Log.d( "SbxAppLogic.BluzRemoteManager", "[initAlarmManager] onReady !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!" );
					mIsAlarmManagerReady = true;
					sendBroadcast( "com.fennolor.logic.sbxapplogic.action.REFRESH_ALARM_MANAGER_READY" );
				}
			});
			mAlarmManager.setOnAlarmUIChangedListener( mAlarmUIChangedListener );
		}
	}

	@Override
	public synchronized void resetAlarmManager() {
		Log.d( "SbxAppLogic.BluzRemoteManager", "[resetAlarmManager]" );
		Log.d( "SbxAppLogic.BluzRemoteManager", "[resetAlarmManager] mDevice.ACTIVE_DEVICE_MODE = " + mDevice.ACTIVE_DEVICE_MODE );
		// Only the flag is cleared; mAlarmManager is kept. The next initAlarmManager call will
		// request a new one.
		mIsAlarmManagerReady = false;
	}

	/**
	 * Removes the music history for source deviceMode. Any Throwable, including one from the log
	 * lines before the delete, is caught and printed and never reaches the caller.
	 */
	private void clearDatabase(int deviceMode) {
		try {
			Log.d( "SbxAppLogic.BluzRemoteManager", "mDevice.MUSIC_PLAYLIST.size() " + mDevice.MUSIC_PLAYLIST.size() );
			Log.d( "SbxAppLogic.BluzRemoteManager", "mMusicManager.getPListSize() " + mMusicManager.getPListSize() );
			Log.d( "SbxAppLogic.BluzRemoteManager", "mDevice.ACTIVE_DEVICE_MODE " + mDevice.ACTIVE_DEVICE_MODE );
			MusicHistoryManager.deleteWholeSource(mAppContext,deviceMode,0);
			Log.d( "SbxAppLogic.BluzRemoteManager", "MUSICHISTORY_DATABASE deleted for source " + deviceMode );
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same pattern as the other managers: the flag is false until onReady, and the UI listener is
	 * bound right after the request.
	 */
	private void initUsbSpkManager() {
		if ( mBluzManager != null ) {
			Log.d( "SbxAppLogic.BluzRemoteManager", "init USB Spk Manager ********" );
			mIsUsbSpkManagerReady = false;
			mUsbSpkManager = mBluzManager.getUSoundManager(new BluzManagerData.OnManagerReadyListener() {
				@Override
				public void onReady() {
					Log.d( "SbxAppLogic.BluzRemoteManager", "[initUsbSpkManager] onReady !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!" );
					mIsUsbSpkManagerReady = true;
				}
			});
			mUsbSpkManager.setOnUSoundUIChangedListener( mOnUSoundUIChangedListener );
		}
	}

}
