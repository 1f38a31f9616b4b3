package com.fennolor.logic.sbxapplogic.vendor.ibluz;

import android.content.Context;
import com.actions.ibluz.manager.BluzManagerData;
import com.actions.ibluz.manager.IAlarmManager;
import com.actions.ibluz.manager.IRadioManager;
import com.actions.ibluz.manager.IRecordManager;
import com.actions.ibluz.manager.IUSoundManager;
import com.fennolor.logic.sbxapplogic.AlarmEntryItem;
import com.fennolor.logic.sbxapplogic.FolderEntryItem;
import com.fennolor.logic.sbxapplogic.IRemoteManager;
import com.fennolor.logic.sbxapplogic.LocalMusicManager;
import com.fennolor.logic.sbxapplogic.Log;
import com.fennolor.logic.sbxapplogic.MusicPlaylistItem;
import com.fennolor.logic.sbxapplogic.RingEntryItem;
import com.fennolor.logic.sbxapplogic.SbxDevice;
import java.util.ArrayList;
import java.util.List;

/**
 * Bridges IRemoteManager calls to the radio, alarm, USB sound and record managers and to the local
 * music manager. Each call does nothing when its manager is null. Content source codes used here
 * are 1 for SD card, 2 for USB host, 9 for USB record and 10 for current record. Any other code
 * reads, writes or removes no per-source cache keys.
 */
public class BluzRemoteManager implements IRemoteManager {
	
	private Context mAppContext = null;
	private LocalMusicManager mLocalMusicManager = null;
	private SbxDevice mDevice = null;

	private IRadioManager mRadioManager = null;
	private IAlarmManager mAlarmManager = null;
	private IUSoundManager mUsbSpkManager = null;
	private IRecordManager mRecordManager = null;

	private int contentChangeId = 0;

	@Override
	public void saveMusicFolderToCache(int contentSource) {
		// There are separate key, value pairs for SD card and USB host
		try {
			// This method locks only MUSIC_FOLDER, not this object, unlike the restore and reset
			// methods. The list and its size go under separate keys, and both are written inside
			// the lock.
			synchronized(this.mDevice.MUSIC_FOLDER) {
				if (contentSource == 1) {
					BluzPreferences.storeComplexDataInPreference(
							this.mAppContext, 
							"sdcard_music_folder_list", 
							this.mDevice.MUSIC_FOLDER
							);
					BluzPreferences.setPreferences(
							this.mAppContext, 
							"sdcard_music_folder_size", 
							this.mDevice.MUSIC_FOLDER.size()
							);
				} else if (contentSource == 2) {
					BluzPreferences.storeComplexDataInPreference(
							this.mAppContext,
							"uhost_music_folder_list",
							this.mDevice.MUSIC_FOLDER
							);
					BluzPreferences.setPreferences(
							this.mAppContext,
							"uhost_music_folder_size",
							this.mDevice.MUSIC_FOLDER.size()
							);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.d("SbxAppLogic.BluzRemoteManager", "[saveMusicFolderToCache]");
	}

	@Override
	public synchronized void restoreMusicListFromCache(int contentSource) {
		try {
			// There are separate key, value pairs for each content source (SD card, USB host, etc.)
			List<MusicPlaylistItem> storedMusicPlaylist = new ArrayList<MusicPlaylistItem>();
			// With an unknown content source, the playlist is cleared and the load position ends
			// at -1.
			int currentMusicPlaylistLoadPosition = -1;
			synchronized(this.mDevice.MUSIC_PLAYLIST) {
				// SD card music
				if (contentSource == 1) {
					storedMusicPlaylist = (ArrayList<MusicPlaylistItem>)BluzPreferences.getComplexDataInPreference(
							this.mAppContext, "music_plist");
					currentMusicPlaylistLoadPosition = (Integer)BluzPreferences.getPreferences(
							this.mAppContext, "music_plist_loadpos", Integer.valueOf(-1));	
				}
				// USB host music
				else if (contentSource == 2) {
					storedMusicPlaylist = (ArrayList<MusicPlaylistItem>)BluzPreferences.getComplexDataInPreference(
							this.mAppContext, "uhost_plist");
					currentMusicPlaylistLoadPosition = (Integer)BluzPreferences.getPreferences(
							this.mAppContext, "uhost_plist_loadpos", Integer.valueOf(-1));
				}
				// Current record
				else if (contentSource == 10) {
					storedMusicPlaylist = (ArrayList<MusicPlaylistItem>)BluzPreferences.getComplexDataInPreference(
							this.mAppContext, "crecord_plist");
					currentMusicPlaylistLoadPosition = (Integer)BluzPreferences.getPreferences(
							this.mAppContext, "crecord_plist_loadpos", Integer.valueOf(-1));
				}
				// USB record
				else if (contentSource == 9) {
					storedMusicPlaylist = (ArrayList<MusicPlaylistItem>)BluzPreferences.getComplexDataInPreference(
							this.mAppContext, "urecord_plist");
					currentMusicPlaylistLoadPosition = (Integer)BluzPreferences.getPreferences(
							this.mAppContext, "urecord_plist_loadpos", Integer.valueOf(-1));
				}
				// If the stored list comes back null, size() throws here, before the clear. The
				// caught exception then leaves the current playlist and load position unchanged.
				final int storedMusicPlaylistSize = storedMusicPlaylist.size();
				/* Clear the playlists before adding any music */
				this.mDevice.MUSIC_PLAYLIST_LOADPOSITION = -1;
				this.mDevice.MUSIC_PLAYLIST.clear();
				// This reserves room for the whole stored list, so the adds below do not grow the
				// array step by step.
				this.mDevice.MUSIC_PLAYLIST.ensureCapacity(storedMusicPlaylistSize);
				/* Add the music into the playlists */
				for (MusicPlaylistItem musicPlaylistItem : storedMusicPlaylist) {
					this.mDevice.MUSIC_PLAYLIST.add(musicPlaylistItem);
				}
				// The load position is set only after every item is added, and the whole refill
				// runs under the MUSIC_PLAYLIST lock. Code that takes the same lock never sees the
				// new list paired with a stale position.
				this.mDevice.MUSIC_PLAYLIST_LOADPOSITION = currentMusicPlaylistLoadPosition;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.d("SbxAppLogic.BluzRemoteManager", "[restoreMusicListFromCache]");
		Log.d("SbxAppLogic.BluzRemoteManager", "[restoreMusicListFromCache] MUSIC_PLAYLIST.size " + this.mDevice.MUSIC_PLAYLIST.size());
		Log.d("SbxAppLogic.BluzRemoteManager", "[restoreMusicListFromCache] MUSIC_PLAYLIST_LOADPOSITION " + this.mDevice.MUSIC_PLAYLIST_LOADPOSITION);
	}

	@Override
	public synchronized void restoreMusicFolderFromCache(final int contentSource) {
		try {
			// The lock order is this object, then MUSIC_FOLDER. Other methods that hold both keep
			// the same order.
			synchronized(this.mDevice.MUSIC_FOLDER) {
				List<BluzManagerData.RemoteMusicFolder> storedMusicFolderList = new ArrayList<BluzManagerData.RemoteMusicFolder>();
				// There are separate key, value pairs for SD card and USB host music
				if (contentSource == 1) {
					storedMusicFolderList = (List)BluzPreferences.getComplexDataInPreference(
							this.mAppContext,
							"sdcard_music_folder_list"
							);
				} else if (contentSource == 2) {
					storedMusicFolderList = (List)BluzPreferences.getComplexDataInPreference(
							this.mAppContext,
							"uhost_music_folder_list"
							);
				}
				this.mDevice.MUSIC_FOLDER.clear();
				// If the stored list is null, addAll throws after the clear. The caught exception
				// leaves MUSIC_FOLDER empty while MUSIC_FOLDER_NUM keeps its old value.
				this.mDevice.MUSIC_FOLDER.addAll(storedMusicFolderList);	
				// MUSIC_FOLDER_NUM mirrors the list size, so both must be updated together.
				this.mDevice.MUSIC_FOLDER_NUM = storedMusicFolderList.size();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.d("SbxAppLogic.BluzRemoteManager", "[restoreMusicFolderFromCache]");
	}

	@Override
	public synchronized void resetMusicListCache(int contentSource) {
		try {
			// Only the stored preferences are removed. The in-memory MUSIC_PLAYLIST and its load
			// position stay as they are, which the logs below show.
			synchronized (this.mDevice.MUSIC_PLAYLIST) {
				if (contentSource == 1) {
					BluzPreferences.removePreferences(this.mAppContext, "music_plist");
					BluzPreferences.removePreferences(this.mAppContext, "music_plist_loadpos");
				} else if (contentSource == 2) {
					BluzPreferences.removePreferences(this.mAppContext, "uhost_plist");
					BluzPreferences.removePreferences(this.mAppContext, "uhost_plist_loadpos");
				} else if (contentSource == 10) {
					BluzPreferences.removePreferences(this.mAppContext, "crecord_plist");
					BluzPreferences.removePreferences(this.mAppContext, "crecord_plist_loadpos");
				} else if (contentSource == 9) {
					BluzPreferences.removePreferences(this.mAppContext, "urecord_plist");
					BluzPreferences.removePreferences(this.mAppContext, "urecord_plist_loadpos");	
				}
			}
			// content_change_id is written for every content source, including codes that remove
			// nothing. It is written outside the playlist lock.
			BluzPreferences.setPreferences(
					this.mAppContext,
					"content_change_id",
					this.contentChangeId
					);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.d("SbxAppLogic.BluzRemoteManager", "[resetMusicListCache]");
		Log.d("SbxAppLogic.BluzRemoteManager", "[resetMusicListCache] MUSIC_PLAYLIST.size " + this.mDevice.MUSIC_PLAYLIST.size());
		Log.d("SbxAppLogic.BluzRemoteManager", "[resetMusicListCache] MUSIC_PLAYLIST_LOADPOSITION " + this.mDevice.MUSIC_PLAYLIST_LOADPOSITION);
	}

	@Override
	public synchronized void resetMusicFolderCache(int contentSource) {
		try {
			synchronized (this.mDevice.MUSIC_FOLDER) {
				if (contentSource == 1) {
					BluzPreferences.removePreferences(this.mAppContext, "sdcard_music_folder_list");
					BluzPreferences.removePreferences(this.mAppContext, "sdcard_music_folder_size");
				} else if (contentSource == 2) {
					BluzPreferences.removePreferences(this.mAppContext, "uhost_music_folder_list");
					BluzPreferences.removePreferences(this.mAppContext, "uhost_music_folder_size");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.d("SbxAppLogic.BluzRemoteManager", "[resetMusicFolderCache]");
		Log.d("SbxAppLogic.BluzRemoteManager", "[resetMusicFolderCache] MUSIC_FOLDER.size " + this.mDevice.MUSIC_FOLDER.size());
	}

	@Override
	public synchronized void scan() {
		if (this.mRadioManager != null) {
			this.mRadioManager.scan();
		}
		Log.d("SbxAppLogic.BluzRemoteManager", "[mRadioManager] scan");
	}

	@Override
	public synchronized void cancelScan() {
		if (this.mRadioManager != null) {
			this.mRadioManager.cancelScan();
			// The scanned channel list is rebuilt from the radio manager's list with duplicate
			// channels dropped. The cancel broadcast is sent only when a radio manager exists.
			List<BluzManagerData.RadioEntry> tempRadioEntryList = this.mRadioManager.getList();
			this.mDevice.RADIO_SCANNED_CHANNEL_LIST.clear();
			for (BluzManagerData.RadioEntry radioEntry : tempRadioEntryList) {
				if (this.mDevice != null && !this.mDevice.RADIO_SCANNED_CHANNEL_LIST.contains(radioEntry.channel)) {
					this.mDevice.RADIO_SCANNED_CHANNEL_LIST.add(Integer.valueOf(radioEntry.channel));
				}
			}
			// Notify listeners that the radio scan was cancelled
			this.sendBroadcast("com.fennolor.logic.sbxapplogic.action.ACTION_REFRESH_RADIO_SCAN_CANCELLED");
		}
		Log.d("SbxAppLogic.BluzRemoteManager", "[mRadioManager] cancelScan");
	}

	@Override
	public synchronized int getCurrentChannel() {
		int currentChannel = 0;
		if (this.mRadioManager != null) {
			// Returns 0 when there is no radio manager.
			currentChannel = this.mRadioManager.getCurrentChannel();
			Log.d("SbxAppLogic.BluzRemoteManager", "[mRadioManager] getCurrentChannel " + currentChannel);
			return this.mRadioManager.getCurrentChannel();
		}
		return currentChannel;
	}

	@Override
	public synchronized List getList() {
		// Returns an empty list when there is no radio manager. Channels keep the manager's order,
		// and duplicates are kept.
		final List<Integer> radioChannelList = new ArrayList<Integer>();
		if (this.mRadioManager != null) {
			Log.d("SbxAppLogic.BluzRemoteManager", "[mRadioManager] getList");
			List<BluzManagerData.RadioEntry> tempRadioEntryList = this.mRadioManager.getList();
			for (BluzManagerData.RadioEntry radioEntry : tempRadioEntryList) {
				radioChannelList.add(radioEntry.channel);
			}
		}
		return radioChannelList;
	}

	@Override
	public synchronized void select(int channel) {
		if (this.mRadioManager != null) {
			this.mRadioManager.select(channel);
			Log.d("SbxAppLogic.BluzRemoteManager", "[mRadioManager] select " + channel);
		}
	}

	@Override
	public synchronized void setBand(final int regionId) {
		if (this.mRadioManager != null) {
			this.mRadioManager.setBand(regionId);
			Log.d("SbxAppLogic.BluzRemoteManager", "[mRadioManager] setBand " + regionId);
		}
	}

	@Override
	public synchronized void switchMute() {
		if (this.mRadioManager != null) {
			this.mRadioManager.switchMute();
		}
		/* Toggle the alarm radio mute state */
		if (this.mDevice.ALARM_RADIO_MUTE) {
			this.mDevice.ALARM_RADIO_MUTE = false;
		} else {
			this.mDevice.ALARM_RADIO_MUTE = true;
		}
	}

	@Override
	public synchronized List getAlarmEntryList() {
		Log.d("SbxAppLogic.BluzRemoteManager", "[getAlarmEntryList]");
		final List<AlarmEntryItem> alarmEntryItemList = new ArrayList<AlarmEntryItem>();
		if (this.mAlarmManager != null) {
			if (this.mAlarmManager.getList() != null) {
				try {
					Log.d("SbxAppLogic.BluzRemoteManager", "[getAlarmEntryList] mAlarmManager.getList().toString() = " + this.mAlarmManager.getList().toString());
					final List<BluzManagerData.AlarmEntry> alarmEntryList = this.mAlarmManager.getList();
					Log.d("SbxAppLogic.BluzRemoteManager", "[getAlarmEntryList] mAlarmManager.getList().getSize() = " + this.mAlarmManager.getList().size());
					for (int i = 0; i < alarmEntryList.size(); i++) {
						BluzManagerData.AlarmEntry alarmEntry = alarmEntryList.get(i);
						final int hour = alarmEntry.hour;
						final int min = alarmEntry.minute;
						final int index = alarmEntry.index;
						final boolean[] repeat = alarmEntry.repeat;
						final int ringId = alarmEntry.ringId;
						final int ringType = alarmEntry.ringType;
						final boolean state = alarmEntry.state;
						final String title = alarmEntry.title;
						AlarmEntryItem alarmEntryItem = new AlarmEntryItem(
								hour, min, index, repeat, ringId, ringType, state, title);
						Log.d("SbxAppLogic.BluzRemoteManager", "[getAlarmEntryList] alarmEntryItem.toString() = " + alarmEntryItem.toString());
						alarmEntryItemList.add(alarmEntryItem);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return alarmEntryItemList;
		} else {
			initAlarmManager();
			Log.d("SbxAppLogic.BluzRemoteManager", "[getAlarmEntryList] returning an empty list");
			return alarmEntryItemList;
		}
	}

	@Override
	public synchronized List getRingFolderList() {
		Log.d("SbxAppLogic.BluzRemoteManager", "[getRingFolderList]");
		final List<FolderEntryItem> folderEntryItemList = new ArrayList<FolderEntryItem>();
		if (this.mAlarmManager != null) {
			if (this.mAlarmManager.getRingFolderList() != null) {
				try {
					final List<BluzManagerData.FolderEntry> folderEntryList = this.mAlarmManager.getRingFolderList();
					final int folderEntryListSize = folderEntryList.size();
					Log.d("SbxAppLogic.BluzRemoteManager", "[getRingFolderList] tempFolderEntryListSize = " + folderEntryListSize);
					for (int i = 0; i < folderEntryListSize; i++) {
						BluzManagerData.FolderEntry folderEntry = folderEntryList.get(i);
						final int value = folderEntry.value;
						final int modeCommand = folderEntry.modeCommand;
						final String name = folderEntry.name;
						FolderEntryItem folderEntryItem = new FolderEntryItem(value, modeCommand, name);
						Log.d("SbxAppLogic.BluzRemoteManager", "[getRingFolderList] folderEntryItem.toString() = " + folderEntryItem.toString());
						Log.d("SbxAppLogic.BluzRemoteManager", "[getRingFolderList] folderEntryItemList.size() BEFORE adding = " + folderEntryItemList.size());
						folderEntryItemList.add(folderEntryItem);
						Log.d("SbxAppLogic.BluzRemoteManager", "[getRingFolderList] folderEntryItemList.size() AFTER adding = " + folderEntryItemList.size());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return folderEntryItemList;
		} else {
			Log.d("SbxAppLogic.BluzRemoteManager", "[getRingFolderList] returning null");
			return null;
		}
	}

	@Override
	public synchronized List getRingList() {
		Log.d("SbxAppLogic.BluzRemoteManager", "[getRingList]");
		final List<RingEntryItem> ringEntryItemList = new ArrayList<RingEntryItem>();
		if (this.mAlarmManager != null) {
			if (this.mAlarmManager.getRingList() != null) {
				try {
					final List<BluzManagerData.RingEntry> ringEntryList = this.mAlarmManager.getRingList();
					final int ringEntryListSize = ringEntryList.size();
					Log.d("SbxAppLogic.BluzRemoteManager", "[getRingList] tempRingEntryListSize = " + ringEntryListSize);
					for (int i = 0; i < ringEntryListSize; i++) {
						BluzManagerData.RingEntry ringEntry = ringEntryList.get(i);
						final int source = ringEntry.source;
						final int id = ringEntry.id;
						final String name = ringEntry.name;
						RingEntryItem ringEntryItem = new RingEntryItem(source, id, name);
						Log.d("SbxAppLogic.BluzRemoteManager", "[getRingList] ringEntryItem.toString() = " + ringEntryItem.toString());
						Log.d("SbxAppLogic.BluzRemoteManager", "[getRingList] ringEntryItemList.size() BEFORE adding = " + ringEntryItemList.size());
						ringEntryItemList.add(ringEntryItem);
						Log.d("SbxAppLogic.BluzRemoteManager", "[getRingList] ringEntryItemList.size() AFTER adding = " + ringEntryItemList.size());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return ringEntryItemList;
		} else {
			return null;
		}
	}

	@Override
	public synchronized void offAlarm() {
		Log.d("SbxAppLogic.BluzRemoteManager", "[offAlarm]");
		if (this.mAlarmManager != null) {
			this.mAlarmManager.off();
		}
	}

	@Override
	public synchronized void setAlarm(AlarmEntryItem alarmEntryItem) {
		Log.d("SbxAppLogic.BluzRemoteManager", "[setAlarm]");
		if (this.mAlarmManager != null) {
			BluzManagerData.AlarmEntry newAlarmEntry = new BluzManagerData.AlarmEntry();
			if (this.mAlarmManager.getList().size() > 0) {
				newAlarmEntry = (BluzManagerData.AlarmEntry) this.mAlarmManager.getList().get(0);
				Log.d("SbxAppLogic.BluzRemoteManager", "[setAlarm] 1. BEFORE editing: newAlarmEntry.toString() = " + newAlarmEntry.toString());
			} else {
				Log.d("SbxAppLogic.BluzRemoteManager", "[setAlarm] 2. mAlarmManager.getList().size() = " + mAlarmManager.getList().size());
			}
			newAlarmEntry.hour = alarmEntryItem.getHour();
			newAlarmEntry.minute = alarmEntryItem.getMin();
			newAlarmEntry.index = alarmEntryItem.getIndex();
			newAlarmEntry.repeat = alarmEntryItem.getRepeat();
			newAlarmEntry.ringId = alarmEntryItem.getRingId();
			newAlarmEntry.ringType = alarmEntryItem.getRingType();
			newAlarmEntry.state = alarmEntryItem.getState();
			newAlarmEntry.title = alarmEntryItem.getTitle();
			Log.d("SbxAppLogic.BluzRemoteManager", "[setAlarm] AFTER editing: newAlarmEntry.toString() = " + newAlarmEntry.toString());
			this.mAlarmManager.set(newAlarmEntry);
			Log.d("SbxAppLogic.BluzRemoteManager", "[setAlarm] alarm has been set.");
			for (int i = 0; i < mAlarmManager.getList().size(); i++) {
				Log.d("SbxAppLogic.BluzRemoteManager", "[setAlarm] mAlarmManager.getList().get(" + i + ") = " + this.mAlarmManager.getList().get(i).toString());	
			}
		} else {
			Log.d("SbxAppLogic.BluzRemoteManager", "[setAlarm] mAlarmManager is NULL");
		}
	}

	@Override
	public synchronized void removeAlarm(int index) {
		Log.d("SbxAppLogic.BluzRemoteManager", "[removeAlarm]");
		if (this.mAlarmManager != null) {
			// index is a position in the manager's current list, not AlarmEntry.index. An
			// out-of-range value throws here, and nothing catches it.
			final BluzManagerData.AlarmEntry alarmEntry = (BluzManagerData.AlarmEntry) this.mAlarmManager.getList().get(index);
			this.mAlarmManager.remove(alarmEntry);
		}
	}

	@Override
	public synchronized void removeAllAlarm() {
		Log.d("SbxAppLogic.BluzRemoteManager", "[removeAllAlarm]");
		if (this.mAlarmManager != null) {
			this.mAlarmManager.removeAll();
		}
	}

	@Override
	public synchronized void setSnoozeMessage(
			int snoozeTime, int snoozeType, int wakeupType) {
		Log.d("SbxAppLogic.BluzRemoteManager", "[setSnoozeMessage]");
		if (this.mAlarmManager != null) {
			this.mAlarmManager.setSnoozeMessage(snoozeTime, snoozeType, wakeupType);
		}
	}

	@Override
	public synchronized void snooze() {
		// To snooze alarm	
		Log.d("SbxAppLogic.BluzRemoteManager", "[snooze]");
		if (this.mAlarmManager != null) {
			this.mAlarmManager.snooze();
		}
	}

	@Override
	public synchronized void usbPlay() {
		if (this.mUsbSpkManager != null) {
			this.mUsbSpkManager.play();
			Log.d("SbxAppLogic.BluzRemoteManager", "mUsbSpkManager Play");
		}
	}

	@Override
	public synchronized void usbPause() {
		if (this.mUsbSpkManager != null) {
			this.mUsbSpkManager.pause();
			Log.d("SbxAppLogic.BluzRemoteManager", "mUsbSpkManager Pause");
		}
	}

	@Override
	public synchronized void usbNext() {
		if (this.mUsbSpkManager != null) {
			this.mUsbSpkManager.next();
		}
	}

	@Override
	public synchronized void usbPrevious() {
		if (this.mUsbSpkManager != null) {
			this.mUsbSpkManager.previous();
		}
	}

	@Override
	public void mediaControllerNext() {
		if (this.mLocalMusicManager != null) {
			this.mLocalMusicManager.skipToNext();
		}
	}

	@Override
	public void mediaControllerPrevious() {
		if (this.mLocalMusicManager != null) {
			this.mLocalMusicManager.skipToPrevious();
		}
	}

	@Override
	public void mediaControllerPause() {
		if (this.mLocalMusicManager != null) {
			this.mLocalMusicManager.mediaControllerPause();
		}
	}

	@Override
	public void mediaControllerPlay() { 
		if (this.mLocalMusicManager != null) {
			this.mLocalMusicManager.mediaControllerPlay();
		}	
	}

	@Override
	public synchronized void recStart() {
		if (this.mRecordManager != null) {
			// recStart is sent only when SDCARD_RECORD_STATE is not 0.
			if (this.mDevice.SDCARD_RECORD_STATE != 0) {
				this.mRecordManager.recStart();
			}
		}
	}

	@Override
	public synchronized void recPause() {
		if (this.mRecordManager != null) {
			// recPause is sent only when SDCARD_RECORD_STATE is not 1.
			if (this.mDevice.SDCARD_RECORD_STATE != 1) {
				this.mRecordManager.recPause();
			}
		}
	}

}
