package com.fennolor.logic.sbxapplogic.vendor.ibluz;

import com.actions.ibluz.manager.BluzManagerData;
import com.actions.ibluz.manager.IMusicManager;
import com.fennolor.logic.sbxapplogic.IRemoteManager;
import com.fennolor.logic.sbxapplogic.Log;
import com.fennolor.logic.sbxapplogic.MusicPlaylistItem;
import com.fennolor.logic.sbxapplogic.SbxDevice;
import com.fennolor.logic.sbxapplogic.SbxDeviceManager;
import com.fennolor.logic.sbxapplogic.Utils;
import java.util.ArrayList;
import java.util.List;

public class BluzRemoteManager implements IRemoteManager {
	/**
	 * Static, so the scanned-channel list and both mode-change flags are shared by every instance
	 * of this manager.
	 */
	private static List<Integer> mChannelSearchedList = new ArrayList<Integer>();
	/**
	 * Set before a source switch and cleared on the next music entry change, so track info is not
	 * pushed for the entry that the switch itself produces.
	 */
	private static boolean mIsChangingMode = false;
	private static boolean mIsChangingModeAndTriggerPlay = false;

	public static String ERROR_MSG = "error_msg";

	private SbxDeviceManager mDeviceManager = null;
	private SbxDevice mDevice = null;
	private IMusicManager mMusicManager = null;
	private BluzManagerData.MusicEntry mCurrentMusicEntry = null;
	private boolean mIsTappedSong = false;
	private int mPlayedIndex = 0;
	private int listSize = 0;
	
    private BluzManagerData.OnRadioUIChangedListener mRadioUIChangedListener = new BluzManagerData.OnRadioUIChangedListener() {
		
		@Override
		public void onStateChanged(int state) {
			Log.d("SbxAppLogic.BluzRemoteManager", "[mRadioUIChangedListener] onStateChanged " + state);
			switch (state) {
			case -1:
			case 1:
			case 2:
				break;
			case 3: {
				sendBroadcast("com.fennolor.logic.sbxapplogic.action.REFRESH_RADIO_STATE_WAITING");
				break;
			}			
			}
		}
		
		@Override
		public void onChannelChanged(int channel) {
			Log.d("SbxAppLogic.BluzRemoteManager", "[mRadioUIChangedListener] onChannelChanged " + channel);
			mDevice.RADIO_CURRENT_CHANNEL = channel;				
			sendBroadcast("com.fennolor.logic.sbxapplogic.action.REFRESH_RADIO_CHANNEL_CHANGED");
		}
		
		@Override
		public void onBandChanged(int band) {
			Log.d("SbxAppLogic.BluzRemoteManager", "[mRadioUIChangedListener] onBandChanged band " + band);
			if (mDevice != null) {
				// Profile entries: 0 = min frequency, 1 = max frequency, 2 = step
				switch (band) {					
					case 0:
					{
						Log.d("SbxAppLogic.BluzRemoteManager", "RadioBand = CHINA_USA");
						// add(index, value) inserts at that slot and shifts later entries right
						// rather than overwriting them.
						mDevice.RADIO_CURRENT_BAND_PROFILE.add(0, 87500);
						mDevice.RADIO_CURRENT_BAND_PROFILE.add(1, 108000);
						mDevice.RADIO_CURRENT_BAND_PROFILE.add(2, 100);
						break;
					}
					case 1:
					{
						Log.d("SbxAppLogic.BluzRemoteManager", "RadioBand = JAPAN");
						// The range runs from 76000 to 90000 in steps of 100, which gives 14000 /
						// 100 + 1 = 141 positions.
						mDevice.RADIO_CURRENT_BAND_PROFILE.add(0, 76000);
						mDevice.RADIO_CURRENT_BAND_PROFILE.add(1, 90000);
						mDevice.RADIO_CURRENT_BAND_PROFILE.add(2, 100);
						break;
					}
					case 2:
					{
						Log.d("SbxAppLogic.BluzRemoteManager", "RadioBand = EUROPE");
						mDevice.RADIO_CURRENT_BAND_PROFILE.add(0, 87500);
						mDevice.RADIO_CURRENT_BAND_PROFILE.add(1, 108000);
						// Same range as case 0 but with a step of 50 instead of 100.
						mDevice.RADIO_CURRENT_BAND_PROFILE.add(2, 50);
						break;
					}
				}			
				sendBroadcast("com.fennolor.logic.sbxapplogic.action.REFRESH_RADIO_BAND_CHANGED");			
			}
		}
	};

    private BluzManagerData.OnScanCompletionListener mRadioScanCompletionListener = new BluzManagerData.OnScanCompletionListener() {

        @Override
        public void onCompletion(List<BluzManagerData.RadioEntry> entryList) {
            // Both lists are emptied first so a new scan replaces the old result instead of adding
            // to it.
            mChannelSearchedList.clear();
            mDevice.RADIO_SCANNED_CHANNEL_LIST.clear();
            Log.d("SbxAppLogic.BluzRemoteManager", "[onCompletion]");
            for (BluzManagerData.RadioEntry entry: entryList) {
                // Duplicate channels are skipped, and the first-seen order of the scan is kept.
                if (!mChannelSearchedList.contains(entry.channel))
                    mChannelSearchedList.add(entry.channel);
                if(mDevice != null){
                    if(!mDevice.RADIO_SCANNED_CHANNEL_LIST.contains(entry.channel)){
                    	mDevice.RADIO_SCANNED_CHANNEL_LIST.add(entry.channel);
                    }
                }
            }
            sendBroadcast("com.fennolor.logic.sbxapplogic.action.REFRESH_RADIO_CONTROL");
        }
    };
    
    private BluzManagerData.OnAlarmUIChangedListener mAlarmUIChangedListener = new BluzManagerData.OnAlarmUIChangedListener() {
		
		@Override
		public void onStateChanged(int state) {
			Log.d("SbxAppLogic.BluzRemoteManager", "[onStateChanged]");
			Log.d("SbxAppLogic.BluzRemoteManager", "[onStateChanged] i = " + state);
			if (state == 0) {	
				if (mDevice != null) {
					mDevice.ALARM_IS_RINGING = false;
			        // The length check keeps an empty repeat array from being indexed; the
			        // broadcast depends only on element 0.
			        if (mDevice.ALARM_DAYS_ON_REPEAT.length > 0) {
			        	if (mDevice.ALARM_DAYS_ON_REPEAT[0]) {
			        		sendBroadcast("com.fennolor.logic.sbxapplogic.action.REFRESH_ALARM_STATE_OFF");
			        	}
			        }
				}				
			} 
			else if (state ==1) {
				if (mDevice != null) {
					mDevice.ALARM_IS_RINGING = true;
				}				
			}
		}
	};
	
	private BluzManagerData.OnMusicUIChangedListener mMusicUIChangedListener = new BluzManagerData.OnMusicUIChangedListener() {
        @Override
        public void onLoopChanged(int loopMode) {
            Log.d("SbxAppLogic.BluzRemoteManager", "mMusicUIChangedListener  onLoopChanged " + loopMode);
			// Maps device loop codes to the app's playback mode: 0 gives 2, 1 gives 1 and 3 gives
			// 3. Any other code, including 2, gives -1.
			switch (loopMode) {
                case 0: {
                    Log.d("SbxAppLogic.BluzRemoteManager", "LoopMode.ALL");
                    mDevice.SDCARD_PLAYBACK_MODE = 2;
					mDevice.USB_PLAYBACK_MODE = 2;					
                    break;
                }
                case 1: {
                    Log.d("SbxAppLogic.BluzRemoteManager", "LoopMode.SINGLE");
                    mDevice.SDCARD_PLAYBACK_MODE = 1;
					mDevice.USB_PLAYBACK_MODE = 1;					
                    break;
                }
                case 3: {
                    Log.d("SbxAppLogic.BluzRemoteManager", "LoopMode.SHUFFLE");
                    mDevice.SDCARD_PLAYBACK_MODE = 3;
					mDevice.USB_PLAYBACK_MODE = 3;					
                    break;
                }
                default: {
                	mDevice.SDCARD_PLAYBACK_MODE = -1;
                	mDevice.USB_PLAYBACK_MODE = -1;				
                	break;
                }
			}
            sendBroadcast("com.fennolor.logic.sbxapplogic.action.REFRESH_VIEW");
        }

        @Override
        public void onStateChanged(int state) {
        	Log.d("SbxAppLogic.BluzRemoteManager", "mMusicUIChangedListener onStateChanged " + state);
			// The state is written to both the SD and USB fields, whichever source is active;
			// unknown codes give -1.
			switch (state) {
                case 1: {
                    Log.d("SbxAppLogic.BluzRemoteManager", "PlayState.PLAYING");
                    mDevice.SDCARD_PLAYSTATE = 1;
					mDevice.USB_PLAYSTATE = 1;			
                    break;
                }
                case 2: {
                    Log.d("SbxAppLogic.BluzRemoteManager", "PlayState.PAUSED");
                    mDevice.SDCARD_PLAYSTATE = 2;
					mDevice.USB_PLAYSTATE = 2;					
                    break;
                }
                case 3: {
                    Log.d("SbxAppLogic.BluzRemoteManager", "PlayState.WAITING");
                    mDevice.SDCARD_PLAYSTATE = 3;
					mDevice.USB_PLAYSTATE = 3;					
                    break;
                }
                default: {
                    mDevice.SDCARD_PLAYSTATE = -1;
                    mDevice.USB_PLAYSTATE = -1;                   
                    break;
                }
			}
			// Elapsed time is refreshed before the broadcast so listeners read a current position.
			getSongElapsedTime();
            sendBroadcast("com.fennolor.logic.sbxapplogic.action.REFRESH_HW_BUTTON");
        }
    };

    private BluzManagerData.OnMusicEntryChangedListener mMusicEntryChangedListener = new BluzManagerData.OnMusicEntryChangedListener(){
        @Override
        public void onChanged(BluzManagerData.MusicEntry entry) {
            Log.d("SbxAppLogic.BluzRemoteManager", "mMusicEntryChangedListener onChanged");
            // Stored first; the final log line reads it back.
            mCurrentMusicEntry = entry;
            // Active mode: 1 = SD card, 2 = USB host
            if (mDevice.ACTIVE_DEVICE_MODE == 1) {
            	mDevice.SDCARD_PLAYBACK_ALBUM = entry.album;
            	mDevice.SDCARD_PLAYBACK_ARTIST = entry.artist;
            	mDevice.SDCARD_PLAYBACK_GENRE = entry.genre;
            	mDevice.SDCARD_PLAYBACK_MIMETYPE = entry.mimeType;
            	mDevice.SDCARD_PLAYBACK_ID = (int)entry.index;
            	mDevice.SDCARD_PLAYBACK_FILE_NAME = entry.name;
            	mDevice.SDCARD_PLAYBACK_TITLE = Utils.getFriendlyNameFromFilename(entry.name);
            } else if (mDevice.ACTIVE_DEVICE_MODE == 2) {
            	mDevice.USB_PLAYBACK_ALBUM = entry.album;
            	mDevice.USB_PLAYBACK_ARTIST = entry.artist;
            	mDevice.USB_PLAYBACK_GENRE = entry.genre;
            	mDevice.USB_PLAYBACK_MIMETYPE = entry.mimeType;
            	mDevice.USB_PLAYBACK_ID = (int)entry.index;
            	mDevice.USB_PLAYBACK_FILE_NAME = entry.name;
            	mDevice.USB_PLAYBACK_TITLE = Utils.getFriendlyNameFromFilename(entry.name);
            }
           
            Log.d("SbxAppLogic.BluzRemoteManager", "mIsTappedSong "+mIsTappedSong);
            Log.d("SbxAppLogic.BluzRemoteManager", "mIsChangingMode "+mIsChangingMode);
            // Track info is pushed only for a user-tapped song outside a mode change. Both flags
            // are then cleared, so each applies to one callback only.
            if(mIsTappedSong && !mIsChangingMode){
                updateTrackInfo(entry);
                Log.d("SbxAppLogic.BluzRemoteManager", "mMusicEntryChangedListener mIsTappedSong && (!mIsChangingMode)");
            }
            mIsTappedSong = false;
            mIsChangingMode = false;

            // A size of -1 skips the bounds check below, and select and play run anyway.
            listSize = mDeviceManager.getRemoteManager().getMusicListSize();
            if(mIsChangingModeAndTriggerPlay){
                switch (mDevice.ACTIVE_DEVICE_MODE) {
                    case 1:
                        // Select and play are sent only when the source is not already playing.
                        if(mDevice.SDCARD_PLAYSTATE != 1){
                            if( getSongPosition(mPlayedIndex) > listSize && listSize != -1){
                                sendBroadcast("com.fennolor.logic.sbxapplogic.action.REFRESH_ERROR", ERROR_MSG, 0);
                                Log.d("SbxAppLogic.BluzRemoteManager"," is changing mode and index out of bound error SDCARD");
                                // This early return leaves mIsChangingModeAndTriggerPlay set. It
                                // also skips the playlist update and the refresh broadcasts for
                                // this entry.
                                return;
                            }
                        	mMusicManager.select(mPlayedIndex);
                        	mMusicManager.play();
                        }
                        break;
                    
                    case 2:
                        if(mDevice.USB_PLAYSTATE != 1){
                            if( getSongPosition(mPlayedIndex) > listSize && listSize != -1){
                                sendBroadcast("com.fennolor.logic.sbxapplogic.action.REFRESH_ERROR", ERROR_MSG, 0);
                                Log.d("SbxAppLogic.BluzRemoteManager"," is changing mode and index out of bound error USBHOST");
                                return;
                            }
                        	mMusicManager.select(mPlayedIndex);
                        	mMusicManager.play();
                        }
                        break;
                }
                Log.d("SbxAppLogic.BluzRemoteManager","mIsChangingModeAndTriggerPlay "+ mPlayedIndex);
           }
            // Cleared after one attempt, so play is triggered at most once per mode change.
            mIsChangingModeAndTriggerPlay = false;

            // Worked out before the check below, so an entry index under 1 still sets the play
            // position but never touches the playlist.
            int index = getSongPosition((int)entry.index);
            if(entry.index >= 1){

                //Update playlist
                try {
					// Locks on the list itself, so other code that locks the same list cannot see
					// it half-updated.
					synchronized (mDevice.MUSIC_PLAYLIST) {
						if((index >= 0) && (index < mDevice.MUSIC_PLAYLIST.size())){
							MusicPlaylistItem item = mDevice.MUSIC_PLAYLIST.get(index);
							// A slot is replaced only when it is empty or holds a different id;
							// matching items are only logged.
							if(item == null || item.id != entry.index){
								MusicPlaylistItem newItem = new MusicPlaylistItem();
								newItem.id = (int)entry.index;
								newItem.filename = entry.name;
								newItem.title = Utils.getFriendlyNameFromFilename(newItem.filename);
								mDevice.MUSIC_PLAYLIST.set(index, newItem);
								
								Log.d("SbxAppLogic.BluzRemoteManager", "[OnMusicEntryChangedListener] new item ====================");
								Log.d("SbxAppLogic.BluzRemoteManager", "id " + newItem.id);
								Log.d("SbxAppLogic.BluzRemoteManager", "filename " + newItem.filename);
								Log.d("SbxAppLogic.BluzRemoteManager", "title " + newItem.title);
								
								// newItem is already in the list, so raising its id to 1 here also
								// changes the stored item.
								if(newItem.id < 1){
								    newItem.id = 1;
								}
							}
							else {
								Log.d("SbxAppLogic.BluzRemoteManager", "[OnMusicEntryChangedListener] existing item ====================");
								Log.d("SbxAppLogic.BluzRemoteManager", "id " + item.id);
								Log.d("SbxAppLogic.BluzRemoteManager", "filename " + item.filename);
								Log.d("SbxAppLogic.BluzRemoteManager", "title " + item.title);
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
            }

            // Stored even when the index fell outside the playlist bounds checked above.
            mDevice.MUSIC_PLAYLIST_PLAYPOSITION = index;
            getSongElapsedTime();
            sendBroadcast("com.fennolor.logic.sbxapplogic.action.REFRESH_HW_BUTTON");
            sendBroadcast("com.fennolor.logic.sbxapplogic.action.REFRESH_VIEW");
            Log.d("SbxAppLogic.BluzRemoteManager", "mMusicEntryChangedListener mCurrentMusicEntry "+ mCurrentMusicEntry.index);
        }
    };
    
}
