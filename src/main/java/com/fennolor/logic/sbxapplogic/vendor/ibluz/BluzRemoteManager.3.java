package com.fennolor.logic.sbxapplogic.vendor.ibluz;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import com.actions.ibluz.factory.BluzDeviceFactory;
import com.actions.ibluz.factory.IBluzDevice;
import com.actions.ibluz.manager.BluzManager;
import com.actions.ibluz.manager.BluzManagerData;
import com.actions.ibluz.manager.IMusicManager;
import com.fennolor.lib.protocolmgr.CtProtocolMgr;
import com.fennolor.lib.protocolmgr.CtProtocolMgrCallbackWrapper;
import com.fennolor.lib.protocolmgr.CtProtocolMgrEvents;
import com.fennolor.logic.sbxapplogic.IRemoteManager;
import com.fennolor.logic.sbxapplogic.LocalMusicManager;
import com.fennolor.logic.sbxapplogic.Log;
import com.fennolor.logic.sbxapplogic.MusicLibrary.MusicLibraryDatabase;
import com.fennolor.logic.sbxapplogic.MusicPlaylistItem;
import com.fennolor.logic.sbxapplogic.SbxDevice;
import com.fennolor.logic.sbxapplogic.SbxDeviceManager;
import com.fennolor.logic.sbxapplogic.Utils;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

/**
 * BluzRemoteManager
 *
 * Manages the core music control functions based on the ibluz library.
 */
public class BluzRemoteManager implements IRemoteManager
{
	/**
	 * Passed to BluzDeviceFactory.setUUID only while the connector is still null, so changing it
	 * has no effect on a connector that already exists.
	 */
	private static final UUID MY_UUID = UUID.fromString("00003301-0000-1000-8000-00805F9B34FB");

	private Context mAppContext = null;
	private boolean mIsInit = false;

	private LocalMusicManager mLocalMusicManager = null;
	private SbxDeviceManager mDeviceManager = null;
	private SbxDevice mDevice = null;
	private CtProtocolMgr mProtocolMgr = null;

	/**
	 * Starts at 13. isDeviceConnected treats only 11 as connected, so a fresh instance always
	 * reports disconnected.
	 */
	private int mDeviceState = 13;

	private IBluzDevice mBluzConnector = null;
	private IMusicManager mMusicManager = null;

	private int contentChangeId = 0;
	private int totalFolderNum = 0;
	private int mMusicListSize = 0;
	private int mMusicListSourceMode = -1;
	MusicLibraryDatabase mMusicDBHandler = null;

	/**
	 * BluzRemoteManager constructor
	 */
	public BluzRemoteManager( )
	{
		Log.v("SbxAppLogic.BluzRemoteManager", "[BluzRemoteManager] Instantiated.");
	}

    // Custom Command Thread Handler
	private HandlerThread mCustomCommandHandlerThread = null;
	private Handler mCustomCommandHandler = null;

	// Private custom command constants
	private final int KEY_SEND       			   = BluzManager.buildKey(0x04, 0x88);
	/**
	 * Built from the same group 0x04 and command 0x88 as KEY_SEND, so the two constants hold the
	 * same key value.
	 */
	private final int KEY_SEND_TOMCAT_TIME_FORMAT  = BluzManager.buildKey(0x04, 0x88);
	private final int KEY_GET_TOMCAT_TIME_FORMAT   = BluzManager.buildKey(0x03, 0x87);
	/**
	 * Pairs reply group 0x05 with command 0x87, the same command used by
	 * KEY_GET_TOMCAT_TIME_FORMAT.
	 */
	private final int KEY_GET_TOMCAT_TIME_FORMAT_ANSWER = BluzManager.buildKey(0x05,  0x87);
	private final int KEY_ANSWER     			   = BluzManager.buildKey(0x05, 0x88);

	// For TOMCAT time format
	private int  mWaitTimeout  = 0;
	/**
	 * Cleared by onCustomCommandListener as soon as any custom command reply arrives, before that
	 * reply is handled.
	 */
	private boolean mIsWaitingForReply = false;

	private boolean mIsWaitingForReplyHandled = false;
	/**
	 * Cleared when the protocol manager reports command 2 (acknowledge).
	 */
	private boolean mIsWaitingForAck = false;

	private long mUnixTime;

	// --------------------------------------------------------------------------------------------
	// - INTERNAL FUNCTIONS.
	// --------------------------------------------------------------------------------------------

	/**
	 * Processes the valid protocol event and dispatches it to the matching callback.
	 *
	 * @param pWrapper
	 */
	private void handleProtocolEvent( CtProtocolMgrCallbackWrapper pWrapper )
	{
		try
		{
			if( pWrapper.getEvent() == CtProtocolMgrEvents.PROTOCOL_INPUTSTREAM )
			{
				// The first parameter must be an Integer. A null or another type throws here, and
				// the catch below drops the event.
				int commandID = (Integer) pWrapper.getParam( 0 );

				switch( commandID )
				{
				case 3: // SOUNDCORE_COMMAND_MAXPAYLOAD
					Log.d("SbxAppLogic.BluzRemoteManager", "handleProtocolEvent " + "SOUNDCORE_COMMAND_MAXPAYLOAD " + ", commandID : " + commandID);

					// MAX payload size received.
					this.maxPayloadSizeCallback(pWrapper);

					break;

				case 2: // SOUNDCORE_COMMAND_ACKNOWLEDGE
					Log.d("SbxAppLogic.BluzRemoteManager", "handleProtocolEvent " + "SOUNDCORE_COMMAND_ACKNOWLEDGE " + ", commandID : " + commandID);

					mIsWaitingForAck = false;

					break;

				case 7: // SOUNDCORE_COMMAND_DEVICEINFO
					Log.d("SbxAppLogic.BluzRemoteManager", "handleProtocolEvent " + "SOUNDCORE_COMMAND_DEVICEINFO " + ", commandID : " + commandID);

					// Device information callback.
					this.deviceInformationCallback(pWrapper);

					break;

				case 38: // SOUNDCORE_COMMAND_HARDWAREBUTTON
					Log.d("SbxAppLogic.BluzRemoteManager", "handleProtocolEvent " + "SOUNDCORE_COMMAND_HARDWAREBUTTON " + ", commandID : " + commandID);

					// Hardware button callback.
					this.hardwareButtonCallback(pWrapper);

					break;

				case 57: // SOUNDCORE_COMMAND_FEATURECONTROL
					Log.d("SbxAppLogic.BluzRemoteManager", "handleProtocolEvent " + "SOUNDCORE_COMMAND_FEATURECONTROL " + ", commandID : " + commandID);

					// Feature control callback.
					this.featureControl(pWrapper);

					break;

				case 62: // SOUNDCORE_COMMAND_CUSTOMEQCONTROL
					Log.d("SbxAppLogic.BluzRemoteManager", "handleProtocolEvent " + "SOUNDCORE_COMMAND_CUSTOMEQCONTROL " + ", commandID : " + commandID);

					// Custom EQ control callback.
					this.customEQControlCallBack(pWrapper);

					break;

				case 153: // SOUNDCORE_COMMAND_AUDIOPROMPTCONTROL
					Log.d("SbxAppLogic.BluzRemoteManager", "handleProtocolEvent " + "SOUNDCORE_COMMAND_AUDIOPROMPTCONTROL " + ", commandID : " + commandID);

					// Audio prompt control callback.
					this.audioPromptControlCallback(pWrapper);

					break;

				case 82: // SOUNDCORE_COMMAND_INDICATION
					Log.d("SbxAppLogic.BluzRemoteManager", "handleProtocolEvent " + "SOUNDCORE_COMMAND_INDICATION " + ", commandID : " + commandID);

					// Indication callback.
					this.indicationCallback(pWrapper);

					break;

				default:
					Log.d("SbxAppLogic.BluzRemoteManager", "handleProtocolEvent " + "UNKNOWN CMD " + ", commandID : " + commandID);

					// Unexpected events are ignored.
					break;
				}
			}
		}
		catch( Exception e )
		{
			// Exceptions thrown by any dispatched callback end up here, so one bad event does not
			// stop later events from being handled.
			e.printStackTrace();
		}
	}

	// --------------------------------------------------------------------------------------------
	// - INTERFACE IRemoteManager.
	// --------------------------------------------------------------------------------------------

	@Override
	public synchronized void init( Context context, SbxDeviceManager deviceManager, SbxDevice pDevice )
	{
		Log.v("SbxAppLogic.BluzRemoteManager", "[init]");

		// The context, device manager and device are replaced on every call, even when already
		// initialised. Only the setup below the guard runs once.
		this.mAppContext = context;

		this.mDeviceManager = deviceManager;
		this.mDevice = pDevice;

		if( this.mIsInit )
			return;

		// CtProtocolMgr
		this.mProtocolMgr = new CtProtocolMgr();
		if( this.mProtocolMgr != null )
		{
			this.mProtocolMgr.init(mAppContext);
			this.mProtocolMgr.addObserver( this.mObserver );
		}

		// Init custom command thread.
		try
		{
			// A failure to start the command thread is caught, so init still completes and sets
			// mIsInit.
			this.startCustomCommandHandlerThread();
		}
		catch (Throwable e)
		{
			e.printStackTrace();
		}

		// Obtain the shared Music Manager instance only once.
		if( this.mLocalMusicManager == null )
			this.mLocalMusicManager = LocalMusicManager.getInstance();

		this.mIsInit = true;
		Log.d("SbxAppLogic.BluzRemoteManager", "[init] init done.");
	}


	@Override
	public synchronized void release()
	{
		Log.v("SbxAppLogic.BluzRemoteManager", "[release]");

		// Reset mIsInit first.
		this.mIsInit = false;

		// Release custom command thread.
		try
		{
			this.stopCustomCommandHandlerThread();
		}
		catch (Throwable e)
		{
			e.printStackTrace();
		}

		// The music manager is released before the connector, and both are released before the
		// protocol manager.
		this.releaseBluzManager();
		this.releaseBluzConnector();

		if( this.mProtocolMgr != null ) // removeObserver
		{
			// The observer is detached before release. The field is nulled so the next init builds
			// a new protocol manager.
			this.mProtocolMgr.deleteObserver(this.mObserver);
			this.mProtocolMgr.release();
			this.mProtocolMgr = null;
		}

		this.mMusicDBHandler = null;

		if( this.mLocalMusicManager != null )
			this.mLocalMusicManager = null;

		// getBluzConnector reads the context only when it creates a connector, so it must not
		// create one after release.
		this.mAppContext = null;
	}

	/**
	 * Checks whether the BLUZ device is connected.
	 */
	@Override
	public boolean isDeviceConnected()
	{
		return this.mDeviceState == 11;
	}

	@Override
	public int getDeviceState()
	{
		return this.mDeviceState;
	}

	// --------------------------------------------------------------------------------------------
	// - BLUZ CONNECTOR
	// --------------------------------------------------------------------------------------------

	/**
	 * Returns the BLUZ connector, creating it on first use.
	 *
	 * @return the BLUZ connector
	 */
	private IBluzDevice getBluzConnector()
	{
		Log.v("SbxAppLogic.BluzRemoteManager", "[getBluzConnector]");

		// Creates the BLUZ connector for communication (once, here for globally accessing bluz connector object)
		if( this.mBluzConnector == null )
		{
			BluzDeviceFactory.setUUID( MY_UUID );	// APP UUID
			// Requests an SPP-only connection type from the factory.
			this.mBluzConnector = BluzDeviceFactory.getDevice( this.mAppContext, "SPP_ONLY" );
		}

		return this.mBluzConnector;
	}

	// --------------------------------------------------------------------------------------------
	// - LISTENERS.
	// --------------------------------------------------------------------------------------------

	// OnMusicListReadyListener
	private BluzManagerData.OnPListEntryReadyListener mOnPListEntryReadyListener = new BluzManagerData.OnPListEntryReadyListener() {

		@Override
		public void onReady(List<BluzManagerData.PListEntry> pEntryList)
		{
			Log.d("SbxAppLogic.BluzRemoteManager", "OnPListEntryReadyListener onReady"  );
			try
			{
				if( pEntryList != null )
				{
					Iterator<BluzManagerData.PListEntry> s = pEntryList.iterator();
					while( s.hasNext() )
					{
						BluzManagerData.PListEntry entry = s.next();
						// Entries with an index below 1 are skipped by the check that follows.
						int songPosition = getSongPosition(entry.index);
						if( entry.index >= 1 )
						{
							// Held for the whole read-modify-write, because other code can use the
							// same list.
							synchronized ( mDevice.MUSIC_PLAYLIST )
							{
								// set() replaces and never appends, so MUSIC_PLAYLIST must already
								// hold a slot at songPosition. Out-of-range entries are dropped.
								if( (songPosition >= 0) && (songPosition < mDevice.MUSIC_PLAYLIST.size()) )
								{
									MusicPlaylistItem item = mDevice.MUSIC_PLAYLIST.get(songPosition);
									// When the id matches, the item is updated in place. A null
									// name keeps the old filename, but the title is still derived
									// from the null name.
									if( (item != null) && (item.id == entry.index) ) // Only overwrite if the retrieved item matches with current mPlaylist.
									{
										if( entry.name != null )
											item.filename = entry.name;
										item.title = Utils.getFriendlyNameFromFilename( entry.name );

										Log.d("SbxAppLogic.BluzRemoteManager", "[OnPListEntryReadyListener] existing item ====================" );
										Log.d("SbxAppLogic.BluzRemoteManager", "id " + item.id );
										Log.d("SbxAppLogic.BluzRemoteManager", "filename " + item.filename );
										Log.d("SbxAppLogic.BluzRemoteManager", "title " + item.title );
									}
									else // fresh load, need to write the item into MUSIC_PLAYLIST.
									{
										MusicPlaylistItem item1 = new MusicPlaylistItem();
										item1.id = entry.index;
										item1.filename = entry.name;
										item1.title = Utils.getFriendlyNameFromFilename( entry.name );

										mDevice.MUSIC_PLAYLIST.set( songPosition, item1 );

										Log.d("SbxAppLogic.BluzRemoteManager", "[OnPListEntryReadyListener] new item ====================" );
										Log.d("SbxAppLogic.BluzRemoteManager", "id " + item1.id );
										Log.d("SbxAppLogic.BluzRemoteManager", "filename " + item1.filename );
										Log.d("SbxAppLogic.BluzRemoteManager", "title " + item1.title );

										// Keep the song ID at least 1.
										if( item1.id < 1 )
											item1.id = 1;
									}

									// Update load position index if needed.
									mDevice.MUSIC_PLAYLIST_LOADPOSITION = Math.max(mDevice.MUSIC_PLAYLIST_LOADPOSITION, songPosition);
								}
							}
						}
					}
				}
			}
			catch( Exception e )
			{
				e.printStackTrace();
			}

			// Sent even when the list is null or processing threw, so the UI refreshes in every
			// case.
			sendBroadcast("com.fennolor.logic.sbxapplogic.action.REFRESH_SONGLIST");

			// Continue to load following songs if still in the same music source mode.
			if( mMusicManager != null )
			{
				// Paging continues only while the source mode is unchanged since the query and is
				// 1 or 2. Otherwise loading stops silently.
				if( (mMusicListSourceMode == mDevice.ACTIVE_DEVICE_MODE) && ((mMusicListSourceMode == 1) || (mMusicListSourceMode == 2)) )
				{
					int currentLoadPosition = mDevice.MUSIC_PLAYLIST_LOADPOSITION;
					int loadPosition = mDevice.MUSIC_PLAYLIST_LOADPOSITION + 1;
					// Loads in batches of 5. With mMusicListSize 12 and load position 9, the next
					// query starts at 10. Once position 11 is loaded, 12 equals the size and the
					// list is saved. A position beyond the size does nothing.
					if( loadPosition < mMusicListSize )
						BluzRemoteManager.this.queryMusicList( loadPosition, 5 );
					else if( loadPosition == mMusicListSize ) // No more to load, SAVE to local cache.
					{
						// Save the song list to DB.
						BluzRemoteManager.this.saveMusicListToCache(mMusicListSourceMode);

						// Wait until the whole music list load is done, then load folder.
						if( mDevice.IS_NEW_FIRMWARE )
							BluzRemoteManager.this.loadAllMusicFolder();
					}
				}
			}
		}
	};

	private BluzManagerData.OnRemoteMusicFoldersReadyListener mOnRemoteMusicFoldersReadyListener = new BluzManagerData.OnRemoteMusicFoldersReadyListener() {

		@Override
		public void onReady( List<BluzManagerData.RemoteMusicFolder> pFolders )
		{
			Log.d("SbxAppLogic.BluzRemoteManager", "OnRemoteMusicFolderReadyListener onReady");
			try
			{
				// A null list throws here and is caught. The refresh below still runs.
				mDevice.MUSIC_FOLDER.addAll( pFolders );
			}
			catch( Exception e )
			{
				e.printStackTrace();
			}

			sendBroadcast("com.fennolor.logic.sbxapplogic.action.REFRESH_SONGLIST");

			// Continue to load following folders if still in the same music source mode.
			if( mMusicManager != null )
			{
				if( (mMusicListSourceMode == mDevice.ACTIVE_DEVICE_MODE) && ((mMusicListSourceMode == 1) || (mMusicListSourceMode == 2)) )
				{
					// Always use the array size as the load position.
					int folderLoadPosition = mDevice.MUSIC_FOLDER.size();
					if( folderLoadPosition < totalFolderNum)
						BluzRemoteManager.this.queryMusicFolder( folderLoadPosition, 5 );

					else if( folderLoadPosition == totalFolderNum) // No more to load, SAVE to local cache.
					{
						mDevice.MUSIC_FOLDER_NUM = totalFolderNum;

						// Save the folder list to DB.
						BluzRemoteManager.this.saveMusicFolderToCache(mMusicListSourceMode);

						// The change id and device address are stored only after the folder list
						// has been saved to the cache.
						BluzPreferences.setPreferences( mAppContext, "content_change_id", contentChangeId);
						BluzPreferences.setPreferences( mAppContext, "key_device_address", mDevice.ADDRESS );
					}
				}
			}
		}
	};

	private BluzManagerData.OnUSoundUIChangedListener mOnUSoundUIChangedListener = new BluzManagerData.OnUSoundUIChangedListener()
	{
		// Usound call back here
		@Override
		public void onStateChanged(int state)
		{
			Log.d("SbxAppLogic.BluzRemoteManager", "mOnUSoundUIChangedListener onStateChanged " + state );

			switch( state )
			{
			// Any state other than 0 or 1 is recorded as -1.
			case 0: // Paused
				Log.d("SbxAppLogic.BluzRemoteManager", "SbxData.UsbSpkPlayState.PAUSED"  );
				mDevice.USB_PLAYSTATE = 0;
				break;
			case 1: // Playing
				Log.d("SbxAppLogic.BluzRemoteManager", "SbxData.UsbSpkPlayState.PLAYING"  );
				mDevice.USB_PLAYSTATE = 1;
				break;
			default: // Unknown
				mDevice.USB_PLAYSTATE = -1;
				break;
			}

			// Notify UI thread to refresh the hardware buttons.
			sendBroadcast("com.fennolor.logic.sbxapplogic.action.REFRESH_HW_BUTTON");
		}
	};

	private BluzManagerData.OnAuxUIChangedListener mOnAUXUIChangedListener = new BluzManagerData.OnAuxUIChangedListener()
	{

		@Override
		public void onStateChanged(int state)
		{
			Log.d("SbxAppLogic.BluzRemoteManager", "OnAuxUIChangedListener onStateChanged " + state );

			switch(state)
			{
			// States outside 1 to 3 are recorded as -1.
			case 1: // Playing
				Log.d("SbxAppLogic.BluzRemoteManager", "PlayState.PLAYING"  );
				mDevice.AUX_PLAYSTATE = 1;
				break;
			case 2: // Paused
				Log.d("SbxAppLogic.BluzRemoteManager", "PlayState.PAUSED"  );
				mDevice.AUX_PLAYSTATE = 2;
				break;
			case 3: // Waiting
				Log.d("SbxAppLogic.BluzRemoteManager", "PlayState.WAITING"  );
				mDevice.AUX_PLAYSTATE = 3;
				break;
			default: // Unknown
				mDevice.AUX_PLAYSTATE = -1;
				break;
			}

			// Notify UI thread to refresh the hardware buttons.
			sendBroadcast("com.fennolor.logic.sbxapplogic.action.REFRESH_HW_BUTTON");
		}
	};

	private BluzManagerData.OnRecordUIChangedListener mOnRecordUIChangedListner = new BluzManagerData.OnRecordUIChangedListener()
	{
		@Override
		public void onRecordTimeChanged(int h, int m, int s)
		{	// duration
			Log.d("SbxAppLogic.BluzRemoteManager", "hour " + h + " minute " + m + " second " + s  );
			new DecimalFormat("00");

			// Uses today's date with the reported h:m:s. Milliseconds keep the current clock
			// value, so the result is not a pure duration.
			Calendar calendar = Calendar.getInstance();
			calendar.set(Calendar.HOUR_OF_DAY, h);
			 calendar.set(Calendar.MINUTE, m);
			  calendar.set(Calendar.SECOND, s);

			mUnixTime = calendar.getTimeInMillis();

			Log.d("SbxAppLogic.BluzRemoteManager", "mOnRecordUIChangedListner onRecordTimeChanged " + Utils.unixToTime(mUnixTime) + " " + mUnixTime);
			// Whole minutes only, seconds dropped. For example, 1 h 25 m 40 s gives 85.
			int duration = (60*h) + m;

			try
			{
				mDevice.SDCARD_RECORD_DURATION_TIME = duration;
			}
			catch( Exception e )
			{
				e.printStackTrace();
			}

			// The elapsed time is stored only in modes 13 and 21. Other modes ignore it.
			if( mDevice.ACTIVE_DEVICE_MODE == 13 )
			{
				mDevice.SDCARD_RECORD_ELAPSE_TIME = mUnixTime;
			}
			else if( mDevice.ACTIVE_DEVICE_MODE == 21 )
			{
				mDevice.USB_RECORD_ELAPSE_TIME = mUnixTime;
			}
		}

		@Override
		public void onStateChanged(int state)
		{
			Log.d("SbxAppLogic.BluzRemoteManager", "OnRecordUIChangedListener onStateChanged " + state );

			switch(state)
			{
			case 0: // Play
				Log.d("SbxAppLogic.BluzRemoteManager", "RECStatus.PLAY"  );
				mDevice.SDCARD_RECORD_STATE = 0;
				mDevice.USB_RECORD_STATE = 0;
				break;

			case 1: // Pause
				Log.d("SbxAppLogic.BluzRemoteManager", "RECStatus.PAUSE"  );
				mDevice.SDCARD_RECORD_STATE = 1;
				mDevice.USB_RECORD_STATE = 1;
				break;

			case 2: // Stop
				Log.d("SbxAppLogic.BluzRemoteManager", "RECStatus.STOP"  );
				mDevice.SDCARD_RECORD_STATE = 2;
				mDevice.USB_RECORD_STATE = 2;
				break;

			case -1: // Unknown
				Log.d("SbxAppLogic.BluzRemoteManager", "RECStatus.UNKNOWN"  );
				mDevice.SDCARD_RECORD_STATE = -1;
				mDevice.USB_RECORD_STATE = -1;
				break;

			// Unlisted states are treated as pause (1), not as unknown.
			default:
				mDevice.SDCARD_RECORD_STATE = 1;
				mDevice.USB_RECORD_STATE = 1;
				break;
			}

			// Notify UI thread to refresh the hardware buttons and the view.
			sendBroadcast("com.fennolor.logic.sbxapplogic.action.REFRESH_HW_BUTTON");
			sendBroadcast("com.fennolor.logic.sbxapplogic.action.REFRESH_VIEW");
		}

	};


	///////////////////////////////////////////////////////////////////////////////
	private BluzManagerData.OnCustomCommandListener onCustomCommandListener = new BluzManagerData.OnCustomCommandListener()
	{
		@Override
		public void onReady( int pGroup, int pCommand, int pIndex, byte[] pData )
		{
			Log.v("SbxAppLogic.BluzRemoteManager", "[OnCustomCommandListener] reply received.");

			// Cleared first, so the wait ends even if the handling below throws.
			mIsWaitingForReply = false;

			StringBuilder builder = new StringBuilder();
			for( byte b : pData )
				builder.append( String.format("%02X ", b) );
			Log.d("SbxAppLogic.BluzRemoteManager", "######## recv - " + builder);

			// Key-based handling runs before the payload is parsed.
			customCommandHandlingByKey( pGroup, pCommand );

			customCommandHandling( pData );
		}
	};

	///////////////////////////////////////////////////////////////////////////////

}
