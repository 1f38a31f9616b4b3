/*
 * A static helper that drives a music device's folder browser and playback by sending LUCI text
 * commands through SbxConnectionManager, and that turns the device's JSON window replies back into
 * playlist items and playback fields. The constructor stores the context, device manager and
 * device in static fields, so every static call acts on the most recently constructed device.
 * openMusicFolderRoot and openMusicFolder send SELECTITEM or BACK and keep a stack of selected
 * positions. The device's replies go to parseJsonMessage, which rebuilds MUSIC_PLAYLIST, sends
 * SCROLLDOWN to fetch further 50-item pages while the user is navigating, and broadcasts refresh
 * intents. Play-view replies update USB, SD or WIFI playback state, and mHandler runs the delayed
 * commands, the duration timer and the readiness retry loop.
 */
package com.fennolor.logic.sbxapplogic.MusicFolder;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.fennolor.logic.sbxapplogic.Log;
import com.fennolor.logic.sbxapplogic.MusicDurationHelper;
import com.fennolor.logic.sbxapplogic.MusicHistory.MusicHistoryManager;
import com.fennolor.logic.sbxapplogic.MusicPlaylistItem;
import com.fennolor.logic.sbxapplogic.SbxConnectionManager;
import com.fennolor.logic.sbxapplogic.SbxDevice;
import com.fennolor.logic.sbxapplogic.SbxDeviceManager;
import com.fennolor.logic.sbxapplogic.Utils;
import com.fennolor.logic.sbxapplogic.multicast.LSSDPCONST;
import com.fennolor.logic.sbxapplogic.multicast.LUCIPacket;
import com.fennolor.logic.sbxapplogic.multicast.SceneObject;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class LibreMusicFolderHelper {

	private static String TAG = "SbxAppLogic.LibreMusicFolderHelper";
	/**
	 * Set by the constructor and init and read by the static methods, so constructing a second
	 * helper retargets every later command to the new device.
	 */
	private static SbxDeviceManager mDeviceManager;
	private static SbxDevice mDevice;
	private static Context mContext;
	private static SbxConnectionManager mConnectionManager;
	private static MusicDurationHelper mMusicDurationHelper;
	public static final String LUCI_MSG_ACK = "LUCI_MSG_ACK";
	/**
	 * Stack of the positions selected through openMusicFolder. It is pushed 500 ms after a select,
	 * popped on BACK and cleared by openMusicFolderRoot. In a play view it is joined into a slash
	 * path that is only logged.
	 */
	private static ArrayList musicFolderArray = new ArrayList();
	/**
	 * These values match the folderNo cases in openMusicFolderRoot: 0 sends GETUI:HOME, while 3
	 * and 4 send SELECTITEM with that number.
	 */
	public static final int ROOT_DIRECTORY = 0;
	public static final int USB_DIRECTORY 	= 3;
	public static final int SD_DIRECTORY 	= 4;
	
	/**
	 * Compared against the "CMD ID" of each reply to choose the play, browse or scan branch of
	 * parseJsonMessage.
	 */
	public static int LIBRE_PLAY_VIEW = 3;
	public static int LIBRE_BROWSE_VIEW = 1;
	public static int LIBRE_SCAN_VIEW = 5;
	
	private static final String TAG_WINDOW_CONTENT = "Window CONTENTS";
	private static final String TAG_ITEM_LIST = "ItemList";
	private static final String TAG_ITEM_ID = "Item ID";
	private static final String TAG_ITEM_NAME = "Name";
	private static final String TAG_ITEM_FAVORITE = "Favorite";
	private static final String TAG_CMD_ID = "CMD ID";
	private static final String TAG_ITEM_COUNT = "Item Count";
	private static final String TAG_CUR_INDEX = "Index";
	private static final String TAG_BROWSER = "Browser";
	/**
	 * When set, the next USB or SD play-view reply writes a history entry. That reply then clears
	 * the flag, so only the first play view after a selection is recorded.
	 */
	public static boolean IS_SELECTING_MUSIC = false;
	public static boolean IS_SELECTING_FOLDER = false;
	/**
	 * True after a play-view reply and false after a browse reply. While it is true,
	 * openMusicFolder sends a BACK before its SELECTITEM.
	 */
	public static boolean IS_PLAYING_VIEW = false;
	private static final String TAG_ITEM_TRACKNAME = "TrackName";
	private static final String TAG_ITEM_ALBUM = "Album";
	private static final String TAG_ITEM_ARTIST = "Artist";
	private static final String TAG_ITEM_CURRENT_SOURCE = "Current Source";
	private static final String TAG_ITEM_CURRENT_TIME = "Current_time";
	private static final String TAG_ITEM_PLAYSTATE = "PlayState";
	private static final String TAG_ITEM_TOTAL_TIME = "TotalTime";
	private static final String TAG_ITEM_REPEAT = "Repeat";
	private static final String TAG_ITEM_SHUFFLE = "Shuffle";
	private static final String TAG_ITEM_TYPE = "ItemType";
	private static final String TAG_ITEM_PLAYURL = "PlayUrl";
	private static final String TAG_ITEM_COVERART_URL = "CoverArtUrl";
	/**
	 * The last USB or SD playback URL, passed to MusicHistoryManager as the entry's location.
	 */
	private static String urlPath;
	private static final String TAG_TITLE = "Title";
	/**
	 * While set, the next browse-view reply is discarded and the flag is reset. USB and SD
	 * play-view replies also reset it when a selection is recorded.
	 */
	public static boolean IS_PLAY_DIRECT_URL = false;
	private static String mBrowser = "";
	
	
	/**
	 * Selectors for getUI; each maps to one GETUI command text.
	 */
	public static int HOME 		= 0;
	public static int PLAY 		= 1;
	public static int BROWSE 	= 2;
	public static int UI 		= 3;
	
	private static SceneObject mSceneObject = null;
	
	//scroll
	public static int SCROLL_DOWN = 0;
	public static int SCROLL_UP = 1;
	
	/**
	 * Set once a full page of 50 items has triggered a SCROLLDOWN. The following browse reply is
	 * then appended to MUSIC_PLAYLIST_BACKUP instead of replacing MUSIC_PLAYLIST. Browse replies
	 * are dropped entirely while mIsSendingScrollUp is true.
	 */
	public static boolean mIsSendingScrollDown = false;
	public static boolean mIsSendingScrollUp = false;
	
	/**
	 * Takes the third argument of scroll and is cleared when a short page ends the automatic
	 * paging.
	 */
	public static boolean mIsScrolling = false;
	public static boolean mIsScrollingUp = false;

	/**
	 * The position that MSG_GET_MUSIC_ROOT opens through openMusicFolder.
	 */
	public static int USB_FOLDER_INDEX = 3;
	/**
	 * True when a fresh browse reply reports an Item Count of 0. In that case REFRESH_ERROR is
	 * broadcast instead of REFRESH_SONGLIST.
	 */
	public static boolean mIsEmptyJSON = false;
	public static boolean mIsRequestRoot = false;

	/**
	 * Sentinel filenames for the synthetic items that parseJsonMessage inserts: the back entry
	 * with id -1 and the root entry with id 999.
	 */
	public static String IS_BACK_ITEM = "IS_BACK_ITEM";
	public static String IS_LS9_MUSIC_ROOT = "IS_LS9_MUSIC_ROOT";

	/**
	 * Number of items in the first page of the current folder. Later pages add SCROLL_COUNTER *
	 * mIDCounter to their ids so they do not collide; for example, with a first page of 50, item
	 * id 3 on the next page (counter 1) becomes 53.
	 */
	private static int mIDCounter = 0;

	/**
	 * Fifty items per page, the same size at which parseJsonMessage asks the device for another
	 * page.
	 */
	public static int LS9_FOLDER_LIMIT = 50;
	
	/**
	 * Blanks the WIFI title, album, artist, URLs and play state set by the play-view branch.
	 * Repeat, shuffle and duration keep their last values.
	 */
	public static void resetWifiAudioMetadata() {
		WIFI_PLAYSTATE = 0;
		WIFI_TITLE 		= "";
		WIFI_ALBUM 		= "";
		WIFI_ARTIST 	= "";
		WIFI_ALBUM_URL  = "";
		WIFI_PLAY_URL  	= "";
	}
		
	
	/**
	 * The Context, manager and device land in static fields shared with all static methods; init
	 * then fetches the connection and duration singletons.
	 */
	public LibreMusicFolderHelper(Context ctx,SbxDeviceManager deviceManager,SbxDevice dev){
		mDeviceManager = deviceManager;
		mDevice = dev;
		mContext = ctx;
		
		init();
	
	}
	
	public void init(){
		mConnectionManager = SbxConnectionManager.getInstance(mContext);
		mMusicDurationHelper = MusicDurationHelper.getInstance();
	}
	
	/**
	 * Raw text of the last reply, forwarded as the extra of REFRESH_SONGLIST broadcasts.
	 */
	private static String mJsonString = "";
	
	/**
	 * Parses one device reply under the class lock, which is the same monitor as the static
	 * synchronized command methods, so parsing and sending never interleave. A play view updates
	 * device playback fields and returns the device's MUSIC_PLAYLIST unchanged. A browse view
	 * returns either the rebuilt MUSIC_PLAYLIST or the appended backup page. A scan view, an
	 * ignored reply or any parse exception yields null.
	 */
	public static ArrayList parseJsonMessage(String jsonString) {
		synchronized (LibreMusicFolderHelper.class){
			try {
				if(jsonString==null) {
					Log.d(TAG,"parseJsonMessage JSON String is NULL");
					return null;
				}
				
				// Stored before parsing so that the broadcasts sent later in this call carry the
				// same text.
				mJsonString = jsonString;
				
				JSONObject mObject = new JSONObject(jsonString);		
				
				//common
				int cmd_id = mObject.getInt(TAG_CMD_ID);
				JSONObject obj = mObject.getJSONObject(TAG_WINDOW_CONTENT);
				
				
				if(cmd_id == LIBRE_PLAY_VIEW) {
					IS_PLAYING_VIEW = true;
					Log.d(TAG,"[LIBRE_PLAY_VIEW]");
					String album_name = obj.getString(TAG_ITEM_ALBUM);
					String artist = obj.getString(TAG_ITEM_ARTIST);
					String track_name = obj.getString(TAG_ITEM_TRACKNAME);
					
					String current_source = obj.getString(TAG_ITEM_CURRENT_SOURCE);
					String current_time = obj.getString(TAG_ITEM_CURRENT_TIME);
					String playstate = obj.getString(TAG_ITEM_PLAYSTATE);
					String total_time = obj.getString(TAG_ITEM_TOTAL_TIME);
					String play_url = obj.getString(TAG_ITEM_PLAYURL);
					// Derived from the play URL rather than the track name. It becomes the title
					// and file name for USB and SD playback.
					String file_name = Utils.getFriendlyNameFromPath(play_url);
					String repeat = obj.getString(TAG_ITEM_REPEAT);
					String shuffle = obj.getString(TAG_ITEM_SHUFFLE);
					String cover_art_utl = obj.getString(TAG_ITEM_COVERART_URL);
					
					
					Log.d(TAG,"[album]      :"+album_name);
					Log.d(TAG,"[artist]     :"+artist);
					Log.d(TAG,"[track_name] :"+track_name);
					Log.d(TAG,"[source]     :"+current_source);
					Log.d(TAG,"[curr_time]  :"+current_time);
					Log.d(TAG,"[playstate]  :"+playstate);
					Log.d(TAG,"[total_time] :"+total_time);
					Log.d(TAG,"[playurl]    :"+play_url);
					Log.d(TAG,"[fileName]   :"+Utils.getFriendlyNameFromPath(play_url));
					Log.d(TAG,"[repeat]     :"+repeat);
					Log.d(TAG,"[shuffle]    :"+shuffle);
					Log.d(TAG,"[coverArtUrl]    :"+cover_art_utl);
					
				
					
					// Joins the selection stack into a path, so positions [3, 0, 5] become
					// "/3/0/5". The result is only logged.
					synchronized (musicFolderArray) {
						Log.d(TAG, "musicFolderArray size : "+musicFolderArray.size());
						String temp = "";
						String urlIndex = "";
						for(int i=0;i<musicFolderArray.size();i++) {
							temp = musicFolderArray.get(i).toString();
							Log.d(TAG, "temp : "+temp);
							urlIndex += "/" + temp;
							
						}
						Log.d(TAG, "urlIndex : "+urlIndex);
					}
					
					Log.d(TAG, "musicFolderArray : "+musicFolderArray);

					if (mDevice != null) {
						//update mode(UI mode)
						mDevice.ACTIVE_LIBRE_MODE = Integer.valueOf(current_source);
						Log.d(TAG," mDevice.ACTIVE_LIBRE_MODE " + mDevice.ACTIVE_LIBRE_MODE);
					
						// Branches on the active device mode; the logged labels mark 2 as USB
						// host, 1 as SD card and 28 as WIFI playback. The USB and SD branches only
						// act for source codes "5", "17" and "25".
						if (mDevice.ACTIVE_DEVICE_MODE == 2) {
							Log.d(TAG,"USBHOST");
							if(current_source.equalsIgnoreCase("5") || current_source.equals("17") || current_source.equals("25")) {
								mDevice.USB_PLAYBACK_FILE_NAME = file_name;
								mDevice.USB_PLAYBACK_TITLE = file_name;
								mDevice.USB_PLAYBACK_DURATION_TIME = Integer.parseInt(total_time);
								// A reported playstate of "0" maps to USB_PLAYSTATE 1, which the
								// delayed task below treats as running. Any other value maps to 2,
								// which stops the timer.
								if(playstate.equalsIgnoreCase("0")) {
									mDevice.USB_PLAYSTATE  = 1;
								} else {
									mDevice.USB_PLAYSTATE  = 2;
								}
								
								// The device can send the literal text "null", so it is treated
								// like an empty album.
								if (album_name != null && !album_name.equalsIgnoreCase("null") && ! album_name.isEmpty()) {
									mDevice.USB_PLAYBACK_ALBUM = album_name;
								} else {
									mDevice.USB_PLAYBACK_ALBUM = "";
								}
								
								if (artist != null && !artist.equalsIgnoreCase("null") && ! artist.isEmpty()) {
									mDevice.USB_PLAYBACK_ARTIST = artist;
								} else {
									mDevice.USB_PLAYBACK_ARTIST = "";
								}
								
								
								mDevice.USB_PLAYBACK_URL = play_url;
								urlPath = mDevice.USB_PLAYBACK_URL;
								
								//use song length for now, the unique id
								mDevice.USB_PLAYBACK_ID = Utils.getNameFromPath(play_url).length();
								int playId = mDevice.USB_PLAYBACK_ID;
								mDevice.USB_PLAYBACK_MODE = Integer.parseInt(repeat);
								mDevice.USB_SHUFFLE_MODE = Integer.parseInt(shuffle);
								
								
								if(IS_SELECTING_MUSIC) {
									Log.d(TAG,"[IS_SELECTING_MUSIC] track_name "+track_name );
									MusicHistoryManager.storeMusicEntry(mContext, track_name, artist, playId,
											mDevice.ACTIVE_DEVICE_MODE, file_name, mDevice.NAME, 
											"",album_name,mDevice.ACTIVE_DEVICE_MODE_INDEX,
											urlPath);
									boolean isSelectMusic = IS_PLAY_DIRECT_URL;
									IS_PLAY_DIRECT_URL = false;
								}
								IS_SELECTING_MUSIC = false;

								
								// Runs 500 ms later and reads the device fields at that time, so a
								// newer reply arriving within the delay decides whether the timer
								// starts or stops.
								mHandler.postDelayed(new Runnable() {
									@Override
									public void run() {
										if(mDevice.USB_PLAYSTATE == 1) {
											if (mMusicDurationHelper != null)
											mMusicDurationHelper.startTimer(mDevice.USB_PLAYBACK_DURATION_TIME,
													mDevice.USB_PLAYBACK_ELAPSE_TIME);
										} else if (mDevice.USB_PLAYSTATE == 2) {
											if (mMusicDurationHelper != null) {
												mMusicDurationHelper.stopTimer();
											}
										}
									}
								},500);
							  }
						  } else if (mDevice.ACTIVE_DEVICE_MODE == 1){
							 Log.d(TAG,"SDCARD");
							 // Same handling as the USB branch, but into the SDCARD fields. Here
							 // the local album and artist are also blanked, so the history entry
							 // stores "" rather than "null".
							 if(current_source.equalsIgnoreCase("5") || current_source.equals("17") || current_source.equals("25")) {
								 mDevice.SDCARD_PLAYBACK_FILE_NAME = file_name;
								 mDevice.SDCARD_PLAYBACK_TITLE = file_name;
							     mDevice.SDCARD_PLAYBACK_DURATION_TIME = Integer.parseInt(total_time);
							     if(playstate.equalsIgnoreCase("0")) {
									  mDevice.SDCARD_PLAYSTATE  = 1;
									
								  } else {
									  mDevice.SDCARD_PLAYSTATE  = 2;
								  }
							     
							     if (album_name != null && !album_name.equalsIgnoreCase("null") && ! album_name.isEmpty()) {
										mDevice.SDCARD_PLAYBACK_ALBUM = album_name;
									} else {
										mDevice.SDCARD_PLAYBACK_ALBUM = "";
										album_name = "";
									}
									
									if (artist != null && !artist.equalsIgnoreCase("null") && ! artist.isEmpty()) {
										mDevice.SDCARD_PLAYBACK_ARTIST = artist;
									} else {
										mDevice.SDCARD_PLAYBACK_ARTIST = "";
										artist = "";
									}
								
								mDevice.SDCARD_PLAYBACK_URL = play_url;
								 urlPath = mDevice.SDCARD_PLAYBACK_URL;
								
								//use song length for now, the unique id
								mDevice.SDCARD_PLAYBACK_ID = Utils.getNameFromPath(play_url).length();
								int playId = mDevice.SDCARD_PLAYBACK_ID;
								mDevice.SDCARD_PLAYBACK_MODE = Integer.parseInt(repeat);
								mDevice.SDCARD_SHUFFLE_MODE = Integer.parseInt(shuffle);
								
								Log.d(TAG," mDevice.SDCARD_PLAYBACK_ID : " + mDevice.SDCARD_PLAYBACK_ID);
								
								if(IS_SELECTING_MUSIC) {
									MusicHistoryManager.storeMusicEntry(mContext, track_name, artist, playId,
											mDevice.ACTIVE_DEVICE_MODE, file_name, mDevice.NAME, 
											"",album_name,mDevice.ACTIVE_DEVICE_MODE_INDEX,
											urlPath);
									boolean isSelectMusic = IS_PLAY_DIRECT_URL;
									IS_PLAY_DIRECT_URL = false;
								}
								IS_SELECTING_MUSIC = false;
								
								mHandler.postDelayed(new Runnable() {
									
									@Override
									public void run() {
										if(mDevice.SDCARD_PLAYSTATE == 1) {
											if (mMusicDurationHelper != null)
												
											mMusicDurationHelper.startTimer(mDevice.SDCARD_PLAYBACK_DURATION_TIME,
													mDevice.SDCARD_PLAYBACK_ELAPSE_TIME);
										} else {
											if (mMusicDurationHelper != null)
											mMusicDurationHelper.stopTimer();
										}
									}
								},500);
							 }
						  } else if (mDevice.ACTIVE_DEVICE_MODE == 28){
							  Log.d(TAG,"WIFI_PLAYBACK");
							  // In WIFI mode, a current source of "5" leaves every field
							  // untouched.
							  if(current_source.equalsIgnoreCase("5")) {
								  
							  } else {
								  if(playstate.equalsIgnoreCase("0")) {
									  WIFI_PLAYSTATE  = 1;
									  
								  } else {
									  WIFI_PLAYSTATE = 2;
								  }
								  
								  WIFI_TITLE		= track_name;
								  WIFI_ALBUM 		= album_name;
								  WIFI_ARTIST     	= artist;
								  WIFI_ALBUM_URL  	= cover_art_utl;
								  WIFI_PLAY_URL  	= play_url;
								  WIFI_PLAYBACK_MODE = Integer.parseInt(repeat);
								  WIFI_SHUFFLE_MODE = Integer.parseInt(shuffle);
								  WIFI_FILE_DURATION = Integer.parseInt(total_time);
								  
								  // The Spotify flag follows the play URL of each WIFI reply, so a
								  // later non-Spotify track clears it.
								  if(play_url.contains("spotify:track")) {
									  mDevice.SPOTIFY_PLAYBACK = true;
								  } else {
									  mDevice.SPOTIFY_PLAYBACK = false;
								  }
								  
							  }
						  }
					 }
					
					if(mDeviceManager!= null) {
						mDeviceManager.sendBroadcast("com.fennolor.logic.sbxapplogic.action.REFRESH_VIEW");
					}
					// A play view ends user-driven navigation, so later full pages no longer
					// trigger automatic SCROLLDOWN requests.
					mIsUserOnControl = false;
					return mDevice.MUSIC_PLAYLIST;
					
				} else if(cmd_id == LIBRE_BROWSE_VIEW) {
					Log.d(TAG,"[LIBRE_BROWSE_VIEW]");
					if(mDevice == null) {
						return null;
					}
					IS_PLAYING_VIEW = false;
					
					// A reply to a direct-URL play is swallowed once without touching the
					// playlist.
					if(IS_PLAY_DIRECT_URL) {
						Log.d(TAG," is Direct Play URL browseview. return null");
						IS_PLAY_DIRECT_URL = false;
						return null;
					} 
					
					
					if(mIsSendingScrollUp) {
						return null;
					} 
					
				
					
					// Holds the playlist lock so readers that synchronize on MUSIC_PLAYLIST never
					// see a half-built list.
					synchronized (mDevice.MUSIC_PLAYLIST) {

						if(mIsSendingScrollDown) {
							//extra parse
							synchronized (mDevice.MUSIC_PLAYLIST_BACKUP) {
								// A counter of 1 means this is the first continuation page of the
								// folder, so leftovers from an earlier folder are dropped. Later
								// pages keep appending.
								if (mDevice.MUSIC_FOLDER_SCROLL_COUNTER == 1) {
									mDevice.MUSIC_PLAYLIST_BACKUP.clear();
								}
							}

							JSONArray item_list = obj.getJSONArray(TAG_ITEM_LIST);

							for (int i = 0; i < item_list.length(); i++) {
								JSONObject item = (JSONObject) item_list.getJSONObject(i);
								MusicPlaylistItem playListItem = new MusicPlaylistItem();

								playListItem.id = item.getInt(TAG_ITEM_ID) + (mDevice.MUSIC_FOLDER_SCROLL_COUNTER * mIDCounter);
								String fileType = item.getString(TAG_ITEM_TYPE);
								if (fileType.contains("Folder")) {
									playListItem.isFolder = true;
								} else {
									playListItem.isFolder = false;
								}
								playListItem.filename = item.getString(TAG_ITEM_NAME);
								playListItem.favorite = item.getInt(TAG_ITEM_FAVORITE);

								mDevice.MUSIC_PLAYLIST_BACKUP.add(playListItem);
								Log.d(TAG, "[LIBRE_BROWSE_VIEW] extra playListItem.filename : " + playListItem.filename + " id " + playListItem.id + " fileType " + fileType);

							}


							// A continuation page of exactly 50 requests the next one, but only
							// while the user is still in control. A shorter page ends paging and
							// broadcasts. When the backup is empty, nothing is broadcast and the
							// flags stay set.
							if (!mDevice.MUSIC_PLAYLIST_BACKUP.isEmpty()) {
								if (item_list.length() == 50) {
									Log.d(TAG, " another more than 50 ");
									if (mIsUserOnControl) {
										mIsSendingScrollDown = true;

										scroll(mIsUserOnControl, SCROLL_DOWN, false);
										mDevice.MUSIC_FOLDER_SCROLL_COUNTER++;
										mDevice.MUSIC_FOLDER_CURRENT_SCROLL_LVL++;
									}
								} else {
									mIsSendingScrollDown = false;
									mIsScrolling = false;
									mIsUserOnControl = false;
									sendBroadcast("com.fennolor.logic.sbxapplogic.action.REFRESH_SONGLIST", LUCI_MSG_ACK, mJsonString);
								}
							}


							// Only the continuation items are returned here; the first page stays
							// in MUSIC_PLAYLIST.
							return mDevice.MUSIC_PLAYLIST_BACKUP;
						}

					//clean up before next get
					mDevice.MUSIC_PLAYLIST.clear();
					synchronized (mDevice.MUSIC_PLAYLIST_BACKUP) {
						mDevice.MUSIC_PLAYLIST_BACKUP.clear();
					}
					
					mBrowser = obj.getString(TAG_BROWSER);
					int cur_index = obj.getInt(TAG_CUR_INDEX);
					int item_count = obj.getInt(TAG_ITEM_COUNT);

					Log.d(TAG,"[LIBRE_BROWSE_VIEW] cur_index " + cur_index);
					
					if(item_count == 0) {
						mIsEmptyJSON = true;
					} else {
						mIsEmptyJSON = false;
					}

					
					
					JSONArray item_list = obj.getJSONArray(TAG_ITEM_LIST);
					
					Log.d(TAG,"JSON PARSER item_count = "+item_count+" Array SIZE = "+item_list.length());

					//add first the back track button
					MusicPlaylistItem playListItem = new MusicPlaylistItem();

					playListItem.id = -1;//back item

					playListItem.isFolder = true;

					playListItem.filename = IS_BACK_ITEM;

					playListItem.favorite = 0;

					mDevice.MUSIC_PLAYLIST.add(playListItem);

					// Reset before counting this page, so continuation ids are offset by the size
					// of the current folder's first page.
					mIDCounter = 0;

					
					for (int i = 0; i < item_list.length(); i++) {
						JSONObject item = (JSONObject) item_list.getJSONObject(i);
						playListItem = new MusicPlaylistItem();

						playListItem.id = item.getInt(TAG_ITEM_ID);

						String fileType = item.getString(TAG_ITEM_TYPE);

						mIDCounter++;
						if (fileType.contains("Folder")) {
							playListItem.isFolder = true;
						} else {
							playListItem.isFolder = false;
						}
						
						playListItem.filename = item.getString(TAG_ITEM_NAME);
						
						playListItem.favorite = item.getInt(TAG_ITEM_FAVORITE);

						mDevice.MUSIC_PLAYLIST.add(playListItem);
						Log.d(TAG,"[LIBRE_BROWSE_VIEW] playListItem.filename : "+playListItem.filename + " id "+playListItem.id + " fileType " + fileType);
					}
					// Matches only a list of exactly 9 entries (the back item plus these eight
					// names in this order, ignoring case). That list is then replaced by the back
					// item and a single IS_LS9_MUSIC_ROOT entry with id 999.
					boolean isRootLevel = (mDevice.MUSIC_PLAYLIST.size() == 9 &&
							mDevice.MUSIC_PLAYLIST.get(1).filename.equalsIgnoreCase("MEDIA SERVERS") &&
							mDevice.MUSIC_PLAYLIST.get(2).filename.equalsIgnoreCase("VTUNER") &&
							mDevice.MUSIC_PLAYLIST.get(3).filename.equalsIgnoreCase("TUNEIN") &&
							mDevice.MUSIC_PLAYLIST.get(4).filename.equalsIgnoreCase("USB") &&
							mDevice.MUSIC_PLAYLIST.get(5).filename.equalsIgnoreCase("SDCARD") &&
							mDevice.MUSIC_PLAYLIST.get(6).filename.equalsIgnoreCase("DEEZER") &&

							mDevice.MUSIC_PLAYLIST.get(7).filename.equalsIgnoreCase("TIDAL") &&
							mDevice.MUSIC_PLAYLIST.get(8).filename.equalsIgnoreCase("FAVORITES"));

					if(isRootLevel) {
						Log.d(TAG," Root level !!! ");
						synchronized (mDevice.MUSIC_PLAYLIST) {
							mDevice.MUSIC_PLAYLIST.clear();
						}

						//add first the back track button
						playListItem = new MusicPlaylistItem();
						playListItem.id = -1;//back item
						playListItem.isFolder = true;
						playListItem.filename = IS_BACK_ITEM;
						playListItem.favorite = 0;
						mDevice.MUSIC_PLAYLIST.add(playListItem);

						//add LS9 Music Root Browse
						playListItem = new MusicPlaylistItem();
						playListItem.id = 999;
						playListItem.isFolder = true;
						playListItem.filename = IS_LS9_MUSIC_ROOT;
						playListItem.favorite = 0;
						mDevice.MUSIC_PLAYLIST.add(playListItem);

						Log.d(TAG, "[ACTION_REFRESH_SONGLIST] "+LUCI_MSG_ACK);
						sendBroadcast("com.fennolor.logic.sbxapplogic.action.REFRESH_SONGLIST", LUCI_MSG_ACK, mJsonString);
					}
					else if(!mIsEmptyJSON) {
						Log.d(TAG, "[ACTION_REFRESH_SONGLIST] "+LUCI_MSG_ACK);
						sendBroadcast("com.fennolor.logic.sbxapplogic.action.REFRESH_SONGLIST", LUCI_MSG_ACK, mJsonString);
					} else {
						if(mDeviceManager !=null) {
							Log.d(TAG, "[ACTION_REFRESH_ERROR] LIBRE_BROWSE_VIEW");
							mDeviceManager.sendBroadcast("com.fennolor.logic.sbxapplogic.action.REFRESH_ERROR", "FOLDER_IS_EMPTY",0);
						}
					}

					// Uses the reported Item Count, not the array length. When the count is 50 and
					// the user is navigating, a SCROLLDOWN is sent and the next reply takes the
					// continuation path. Any other count resets the scroll counters and ends user
					// control.
					if(item_count == 50) {
						Log.d(TAG, " item more than 50 ");

						if(mIsUserOnControl) {
							scroll(mIsUserOnControl,SCROLL_DOWN, false);
							mIsSendingScrollDown = true;

							mDevice.MUSIC_FOLDER_SCROLL_COUNTER++;
							mDevice.MUSIC_FOLDER_CURRENT_SCROLL_LVL++;
						}

					} else {
						mIsSendingScrollDown = false;
						mDevice.MUSIC_FOLDER_SCROLL_COUNTER = 0;
						mDevice.MUSIC_FOLDER_CURRENT_SCROLL_LVL = 0;
						mIsUserOnControl = false;
					}


						return mDevice.MUSIC_PLAYLIST;
					}

				} else if(cmd_id == LIBRE_SCAN_VIEW) {
					Log.d(TAG,"[LIBRE_SCAN_VIEW]");
				}
				
				return null;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
	}
	
	/**
	 * Restricting the intent to this app's package keeps it inside the app. The extra uses
	 * filename as the key and type as the value; callers pass LUCI_MSG_ACK and the reply JSON, and
	 * a null key sends no extra.
	 */
	private static void sendBroadcast(String action, String filename ,String type) {
		Intent intent = new Intent();
		intent.setPackage(mContext.getPackageName());
		intent.setAction(action);
		if(filename != null) {
			intent.putExtra(filename, type);
		}
		mContext.sendBroadcast(intent);
	}
	
	//common cmd
	public static synchronized ArrayList<MusicPlaylistItem> getMusicPlayList() {
		return mDevice.MUSIC_PLAYLIST;
    }

	/**
	 * Set by openMusicFolder. It is passed as the force flag to scroll, so automatic paging only
	 * happens after a user navigation, and it is cleared when paging ends or a play view arrives.
	 */
	public static boolean mIsUserOnControl 		= false;
	
	/**
	 * Resets the selection stack, the device folder list and the level before sending. Values of
	 * folderNo other than 0, 3 and 4 leave cmd as the empty string when sending.
	 */
	public static synchronized void openMusicFolderRoot(int folderNo) {
		try {
			musicFolderArray.clear();
			if(mDevice !=null) {
				mDevice.MUSIC_FOLDER_LIST.clear();
				mDevice.MUSIC_FOLDER_LEVEL = 0;
			}

			Log.d(TAG,"[openMusicFolderRoot]");
            String cmd = "";
            if(mConnectionManager!=null){
				switch (folderNo) {
					case 3: {
						cmd = "SELECTITEM:" + 3;
					}
					break;
					case 4: {
						cmd = "SELECTITEM:" + 4;
					}
					break;
					case 0: {
						cmd = "GETUI:HOME";
					}
					break;
				}
                // Type 41 carries the navigation commands in this class: BACK, SELECTITEM, GETUI,
                // SCROLLUP, SCROLLDOWN and direct play.
                mConnectionManager.sendLUCICommand(mDevice.ADDRESS, 41, cmd, LSSDPCONST.LUCI_SET);
                Log.d(TAG, "[openMusicFolderRoot]"+ " Sending this command -- >  " + cmd);
            }
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
	
	public static synchronized void openMusicFolder(String folderName) {
		
	}
	 
	/**
	 * Position -1 (the back entry) sends BACK, lowers the level with a floor of 0 and pops both
	 * stacks. Any other position first backs out of a play view if one is showing, then sends
	 * SELECTITEM:pos 500 ms later on mHandler, outside this method's lock, raises the level and
	 * pushes pos. For example, with stack [3] at level 1, opening 2 gives [3, 2] at level 2, and a
	 * back returns to [3] at level 1.
	 */
	public static synchronized void openMusicFolder(final int pos) {
		
		mIsUserOnControl = true;
		
		if(pos == -1) {//back
			try {
				Log.d(TAG,"[openMusicFolder]");
	            if(mConnectionManager!=null){
	                String cmd = "BACK";
	                mConnectionManager.sendLUCICommand(mDevice.ADDRESS, 41, cmd, LSSDPCONST.LUCI_SET);
	                Log.d(TAG, "[openMusicFolder]"+ " Sending this command -- >  " + cmd);

					if(mDevice !=null) {
						mDevice.MUSIC_FOLDER_LEVEL -=1;

						if(mDevice.MUSIC_FOLDER_LEVEL < 0) {
							mDevice.MUSIC_FOLDER_LEVEL = 0;
						}
						Log.d(TAG,"[MUSIC_FOLDER_LEVEL] -- " + mDevice.MUSIC_FOLDER_LEVEL);
					}
				}
				
				int size = musicFolderArray.size();
				if(size > 0) {
					musicFolderArray.remove(size-1);
					musicFolderArray.trimToSize();
				}

				if(mDevice !=null) {
					int ssize = mDevice.MUSIC_FOLDER_LIST.size();
					if(ssize > 0) {
						mDevice.MUSIC_FOLDER_LIST.remove(ssize -1);
						mDevice.MUSIC_FOLDER_LIST.trimToSize();
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			try {
				Log.d(TAG,"[openMusicFolder] "+pos);

				if(mDevice !=null) {
					if (IS_PLAYING_VIEW) {
						if (mConnectionManager != null) {
							String gotoBack = "BACK";
							mConnectionManager.sendLUCICommand(mDevice.ADDRESS, 41, gotoBack, LSSDPCONST.LUCI_SET);
							Log.d(TAG, "[openMusicFolder]" + " Sending this command -- >  " + gotoBack);

							if (mDevice != null) {
								mDevice.MUSIC_FOLDER_LEVEL -= 1;

								if (mDevice.MUSIC_FOLDER_LEVEL < 0) {
									mDevice.MUSIC_FOLDER_LEVEL = 0;
								}
								Log.d(TAG, "[MUSIC_FOLDER_LEVEL] -- " + mDevice.MUSIC_FOLDER_LEVEL);
							}
						}

						int size = musicFolderArray.size();
						if (size > 0) {
							musicFolderArray.remove(size - 1);
							musicFolderArray.trimToSize();
						}

						if (mDevice != null) {
							int ssize = mDevice.MUSIC_FOLDER_LIST.size();
							if (ssize > 0) {
								mDevice.MUSIC_FOLDER_LIST.remove(ssize - 1);
								mDevice.MUSIC_FOLDER_LIST.trimToSize();
							}
						}
					}

					if(mHandler!=null) {
						mHandler.postDelayed(new Runnable() {
							@Override
							public void run() {
								if (mConnectionManager != null) {
									String cmd = "SELECTITEM:" + pos;
									mConnectionManager.sendLUCICommand(mDevice.ADDRESS, 41, cmd, LSSDPCONST.LUCI_SET);
									Log.d(TAG, "[openMusicFolder]" + " Sending this command -- >  " + cmd);

									if (mDevice != null) {
										mDevice.MUSIC_FOLDER_LEVEL += 1;
										Log.d(TAG, "[MUSIC_FOLDER_LEVEL] ++ " + mDevice.MUSIC_FOLDER_LEVEL);
									}
								}
								musicFolderArray.add(pos);

								mDevice.MUSIC_FOLDER_LIST.add(pos);
								Log.d(TAG, "musicFolderArray : " + musicFolderArray.toString() + " mDevice.MUSIC_FOLDER_LIST " + mDevice.MUSIC_FOLDER_LIST);
							}
						},500);
					}

				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * The three favourite commands use type 70. The id appears only in the log, not in the command
	 * text.
	 */
	public static synchronized void setMusicFavourite(int id) {
		Log.d(TAG,"[setMusicFavourite] "+id);
		if(mConnectionManager!=null){
			String cmd = "FAV_SAVE";
			mConnectionManager.sendLUCICommand(mDevice.ADDRESS, 70, cmd, LSSDPCONST.LUCI_SET);
			Log.d(TAG, "Sending this command -- >  " + cmd);
		}
	}
	
	public static synchronized void playMusicFavourite(int id) {
		Log.d(TAG,"[removeMusicFavourite] "+id);
		if(mConnectionManager!=null){
			String cmd = "FAV_PLAY";
			mConnectionManager.sendLUCICommand(mDevice.ADDRESS, 70, cmd, LSSDPCONST.LUCI_SET);
			Log.d(TAG, "Sending this command -- >  " + cmd);
		}
	}
	
	public static synchronized void removeMusicFavourite(int id) {
		Log.d(TAG,"[removeMusicFavourite] "+id);
		if(mConnectionManager!=null){
			String cmd = "FAV_DELETE";
			mConnectionManager.sendLUCICommand(mDevice.ADDRESS, 70, cmd, LSSDPCONST.LUCI_SET);
			Log.d(TAG, "Sending this command -- >  " + cmd);
		}
	}
	
	/**
	 * Each element's toString bytes become one packet payload with type 41. The length is the byte
	 * count, so non-ASCII names count more than one byte per character; all packets go in a single
	 * multi-command send.
	 */
	public static synchronized void sendMultipleLuciCommand(ArrayList favList) {
		try {
			ArrayList<LUCIPacket> cmdStrings = new ArrayList<LUCIPacket>();

			if(mConnectionManager!=null){
				
				for(int i=0;i<favList.size();i++) {
					cmdStrings.add(new LUCIPacket(favList.get(i).toString().getBytes(), 
							(short) favList.get(i).toString().getBytes().length, (short) 41, 
							(byte) LSSDPCONST.LUCI_SET));
				}
				mConnectionManager.sendLUCIMultiCommand(mDevice.ADDRESS, cmdStrings);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds "params:(id)", so params "PLAY" with id 2 sends "PLAY:(2)" with type 75.
	 */
	public static synchronized void SpotifyPresetAction(String params, int id) {
		Log.d(TAG, "[SpotifyPresetAction] "+params+" "+id);
		if(mConnectionManager!=null){
			String cmd =params+":(" + id+")";
			mConnectionManager.sendLUCICommand(mDevice.ADDRESS, 75, cmd, LSSDPCONST.LUCI_SET);
			Log.d(TAG, "Sending this command -- >  " + cmd);
		}
	}


	/**
	 * Sent immediately with type 40. playControlCommand sends the same text with type 41, posted 5
	 * ms later on mHandler.
	 */
	public static synchronized void playItemControl(String url) {
		Log.d(TAG,"[playItemControl] "+url);
		if(mConnectionManager!=null){
			String cmd = "PLAYITEM:DIRECT:" + url;
			mConnectionManager.sendLUCICommand(mDevice.ADDRESS, 40, cmd, LSSDPCONST.LUCI_SET);
			Log.d(TAG, "Sending this command -- >  " + cmd);
		}
	}
	
	public static synchronized void playControlCommand(final String url) {
		Log.d(TAG,"[playControlCommand] "+url);
		if(mConnectionManager!=null && mHandler!= null){
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					String cmd = 
							"PLAYITEM:DIRECT:"
							+ url;
					
					mConnectionManager.sendLUCICommand(mDevice.ADDRESS, 41, cmd, LSSDPCONST.LUCI_SET);
					Log.d(TAG, "Sending this command -- > " + cmd);
				}
			},5);
		}
	}
	
	public static synchronized String toUnicode(char ch) {
        return String.format("\\u%04x", (int) ch);
    }


	/**
	 * The argument is sent unchanged as the command text with type 52.
	 */
	public static synchronized void playListCommand(String url) {
		Log.d(TAG,"[playListCommand] "+url);
		if(mConnectionManager!=null){
			String cmd = url;
			mConnectionManager.sendLUCICommand(mDevice.ADDRESS, 52, cmd, LSSDPCONST.LUCI_SET);
			Log.d(TAG, "Sending this command -- >  " + cmd);
		}
	}
	
	public static synchronized void createPlayList(String url) {
		Log.d(TAG,"[createPlayList] "+url);
		if(mConnectionManager!=null){
			String cmd = "CREATE:"+url;
			mConnectionManager.sendLUCICommand(mDevice.ADDRESS, 53, cmd, LSSDPCONST.LUCI_SET);
			Log.d(TAG, "Sending this command -- >  " + cmd);
		}
	}
	
	public static synchronized void showAllPlaylist() {
		Log.d(TAG,"[showAllPlaylist] ");
		if(mConnectionManager!=null){
			String cmd = "LISTALL";
			mConnectionManager.sendLUCICommand(mDevice.ADDRESS, 52, cmd, LSSDPCONST.LUCI_SET);
			Log.d(TAG, "Sending this command -- >  " + cmd);
		}
	}
	
	/**
	 * Joins the name and URL with '#', so "Road" and "/usb/a.mp3" give "ADDTRACK:Road#/usb/a.mp3".
	 */
	public static synchronized void addTrackToPlaylist(String playListName, String url) {
		Log.d(TAG,"[addTrackToPlaylist] playlistName : "+playListName + " url : "+ url);
		if(mConnectionManager!=null){
			String cmd = "ADDTRACK:"+playListName+"#"+url;
			mConnectionManager.sendLUCICommand(mDevice.ADDRESS, 52, cmd, LSSDPCONST.LUCI_SET);
			Log.d(TAG, "Sending this command -- >  " + cmd);
		}
	}
	
	
	public static synchronized void removeTrackFromPlaylist(String playListName, String url) {
		Log.d(TAG,"[removeTrackFromPlaylist] ");
		if(mConnectionManager!=null){
			String cmd = "RMVTRACK:"+playListName+"#"+url;
			mConnectionManager.sendLUCICommand(mDevice.ADDRESS, 52, cmd, LSSDPCONST.LUCI_SET);
			Log.d(TAG, "Sending this command -- >  " + cmd);
		}
	}
	
	public static synchronized void getPlayListContent(String playListName) {
		Log.d(TAG,"[getPlayListContent] playlistName "+playListName);
		if(mConnectionManager!=null){
			String cmd = "GETCONTENT:"+playListName;
			mConnectionManager.sendLUCICommand(mDevice.ADDRESS, 53, cmd, LSSDPCONST.LUCI_SET);
			Log.d(TAG, "Sending this command -- >  " + cmd);
		}
	}
	
	/**
	 * The value is sent in decimal exactly as given, so 90000 sends "SEEK:90000".
	 */
	public static synchronized void seekTo(int msec) {
		Log.d(TAG,"[seekTo] "+msec);
		if(mConnectionManager!=null){
			String cmd = "SEEK:"+String.valueOf(msec);
			mConnectionManager.sendLUCICommand(mDevice.ADDRESS, 40, cmd, LSSDPCONST.LUCI_SET);
			Log.d(TAG, "Sending this command -- >  " + cmd);
		}
	}
	
	/**
	 * Only 1 turns shuffle on; any other value sends SHUFFLE:OFF.
	 */
	public static synchronized void setShuffleMode(int value) {
		Log.d(TAG,"[shuffle] "+value);
		if(mConnectionManager!=null){
			String cmd = (value==1)?"SHUFFLE:ON":"SHUFFLE:OFF";
			mConnectionManager.sendLUCICommand(mDevice.ADDRESS, 40, cmd, LSSDPCONST.LUCI_SET);
			Log.d(TAG, "Sending this command -- >  " + cmd);
		}
	}
	
	/**
	 * Mode 2 sends REPEAT:ALL and 1 sends REPEAT:ONE; every other value sends REPEAT:OFF.
	 */
	public static synchronized void setPlayBackMode(int mode) {
		Log.d(TAG,"[setPlayBackMode] "+mode);
		if(mConnectionManager!=null){
			String cmd = mode==2?"REPEAT:ALL":mode==1?"REPEAT:ONE":"REPEAT:OFF";
			mConnectionManager.sendLUCICommand(mDevice.ADDRESS, 40, cmd, LSSDPCONST.LUCI_SET);
			Log.d(TAG, "Sending this command -- >  " + cmd);
		}
	}
	
	public static synchronized void toggleFav() {
		Log.d(TAG,"[toggleFav] ");
		if(mConnectionManager!=null){
			String cmd = "TOGGLEFAV";
			mConnectionManager.sendLUCICommand(mDevice.ADDRESS, 40, cmd, LSSDPCONST.LUCI_SET);
			Log.d(TAG, "DATA : "+cmd);
		}
	}

	/**
	 * A cmd that matches none of the four selectors sends an empty data string.
	 */
	public static synchronized void getUI(int cmd) {
		Log.d(TAG,"[getUI] ");
		if(mConnectionManager!=null){
			String data = "";
			
			if(cmd == PLAY) {
				data = "GETUI:PLAY";
			} else if(cmd == HOME) {
				data = "GETUI:HOME";
			} else if(cmd == UI) {
				data = "GETUI";
			} else if(cmd == BROWSE) {
				data = "GETUI:BROWSE";
			} 
							
			mConnectionManager.sendLUCICommand(mDevice.ADDRESS, 41, data, LSSDPCONST.LUCI_SET);
			Log.d(TAG, "Sending this command -- >  " + data);
		}
	}

	/**
	 * Forwards caller-built text unchanged with type 70.
	 */
	public static synchronized void appControl(String data) {

		Log.d(TAG,"[appControl] ");
		if(mConnectionManager!=null){
			mConnectionManager.sendLUCICommand(mDevice.ADDRESS, 
					70, data, LSSDPCONST.LUCI_SET);
			Log.d(TAG, "Sending this command -- >  " + data);
		}
	}
	

	/**
	 * Without force nothing is sent and mIsScrolling is left unchanged. parseJsonMessage passes
	 * mIsUserOnControl here, so automatic paging depends on a prior user navigation.
	 */
	public static synchronized void scroll(boolean force, int way, boolean scroll) {
		Log.d(TAG, "[scroll] : "+way);

		if (!force) {
			return;
		}

		mIsScrolling = scroll;

		if(mConnectionManager!=null){
			if(way == SCROLL_UP) {
				mConnectionManager.sendLUCICommand(mDevice.ADDRESS, 41,"SCROLLUP", LSSDPCONST.LUCI_SET);
			} else if(way == SCROLL_DOWN) {
				mConnectionManager.sendLUCICommand(mDevice.ADDRESS, 41,"SCROLLDOWN", LSSDPCONST.LUCI_SET);
			}
		}
    }


	/**
	 * Type 70 carries SCANSD and PLAYUSB, type 75 carries the Spotify preset SAVE, PLAY, DELETE
	 * and RESET commands, and type 91 carries the MACid query.
	 */
	public static synchronized void scanSD() {
		Log.d(TAG,"[scanSD] ");
		if(mConnectionManager!=null){
			String data = "SCANSD";
			mConnectionManager.sendLUCICommand(mDevice.ADDRESS, 70,data , LSSDPCONST.LUCI_SET);
			Log.d(TAG, "DATA : "+data);
		}
	}
	
	public static synchronized void playUSB() {
		Log.d(TAG,"[playUSB] ");
		if(mConnectionManager!=null){
			String data = "PLAYUSB";
			mConnectionManager.sendLUCICommand(mDevice.ADDRESS, 70, data, LSSDPCONST.LUCI_SET);
			Log.d(TAG, "DATA : "+data);
		}
	}

	public static synchronized void saveSpotifyPreset(int id) {
		Log.d(TAG,"[saveSpotifyPreset] ");
		if(mConnectionManager!=null){
			String data = "SAVE:" + id;
			mConnectionManager.sendLUCICommand(mDevice.ADDRESS, 75, data, LSSDPCONST.LUCI_SET);
			Log.d(TAG, "DATA : "+data);
		}
	}

	public static synchronized void playSpotifyPreset(int id) {
		Log.d(TAG,"[playSpotifyPreset] ");
		if(mConnectionManager!=null){
			String data = "PLAY:" + id;
			mConnectionManager.sendLUCICommand(mDevice.ADDRESS, 75, data, LSSDPCONST.LUCI_SET);
			Log.d(TAG, "DATA : "+data);
		}
	}

	public static synchronized void deleteSpotifyPreset(int id) {
		Log.d(TAG,"[deleteSpotifyPreset] ");
		if(mConnectionManager!=null){
			String data = "DELETE:" + id;
			mConnectionManager.sendLUCICommand(mDevice.ADDRESS, 75, data, LSSDPCONST.LUCI_SET);
			Log.d(TAG, "DATA : "+data);
		}
	}

	public static synchronized void resetSpotifyPreset() {
		Log.d(TAG,"[resetSpotifyPreset] ");
		if(mConnectionManager!=null){
			String data = "RESET";
			mConnectionManager.sendLUCICommand(mDevice.ADDRESS, 75, data, LSSDPCONST.LUCI_SET);
			Log.d(TAG, "DATA : "+data);
		}
	}

	public static synchronized void getDeviceMacID() {
		Log.d(TAG,"[getMacID] ");
		if(mConnectionManager!=null){
			String data = "MACid";
			mConnectionManager.sendLUCICommand(mDevice.ADDRESS, 91, data, LSSDPCONST.LUCI_SET);
			Log.d(TAG, "DATA : "+data);
		}
	}
	
	/**
	 * Message codes for mHandler. Only MSG_GET_MUSIC_ROOT and MSG_VERIFY_DEVICE_READY do work; the
	 * other two are only logged.
	 */
	public static final int MSG_GET_MUSIC_ROOT = 0;
	public static final int MSG_SEND_BROADCAST = 1;
	public static final int MSG_SELECT_SONG_SPECIAL_HANDLE = 2;
	public static final int MSG_VERIFY_DEVICE_READY = 3;


	//wifi
	public static Bitmap WIFI_ALBUM_ART;
	public static int WIFI_PLAYSTATE;
	public static String WIFI_ALBUM = "";
	public static String WIFI_ALBUM_URL = "";
	public static String WIFI_TITLE = "";
	public static String WIFI_ARTIST = "";
	public static String WIFI_MIMETYPE = "";
	public static String WIFI_PLAY_URL = "";
	public static String WIFI_GENRE = "";
	public static long WIFI_FILE_ELAPSED;
	public static long WIFI_FILE_DURATION = 0;
	public static long WIFI_PREV_ELAPSED = 0;
	public static String WIFI_PLAYER_ID;
	public static int WIFI_PLAYBACK_MODE = 0;
	public static int WIFI_SHUFFLE_MODE = 0;
	
	/**
	 * Created during static initialisation with the no-argument Handler constructor, which binds
	 * to the Looper of the thread that loads this class and throws if that thread has none. It
	 * runs the delayed selects, the timer task and the readiness retries on that thread.
	 */
	public static final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case MSG_GET_MUSIC_ROOT: {
					Log.d(TAG, "[MSG_GET_MUSIC_ROOT]");
					try {
						// Goes through openMusicFolder, so it also marks the user as in control
						// and enables automatic paging for the reply.
						openMusicFolder(USB_FOLDER_INDEX);

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
				case MSG_SEND_BROADCAST: {
					Log.d(TAG, "[MSG_SEND_BROADCAST]");
				}
				break;
				case MSG_SELECT_SONG_SPECIAL_HANDLE: {
					Log.d(TAG, "[MSG_SELECT_SONG_SPECIAL_HANDLE]");
				}
				break;
				// Polls DEVICE_MODE_READY every 2 s and then broadcasts the stored reply. Counter
				// values 0 through 6 reschedule, so after seven retries (about 14 s) the refresh
				// is sent anyway. removeMessages keeps at most one retry pending.
				case MSG_VERIFY_DEVICE_READY: {
					Log.d(TAG, "[MSG_VERIFY_DEVICE_READY]");

					try {
						if(mDevice != null) {
							String data = (String) msg.obj;
							if(mDevice.DEVICE_MODE_READY) {
								Log.d(TAG, "DEVICE_MODE_READY !!!");
								mHandler.removeMessages(MSG_VERIFY_DEVICE_READY);

								sendBroadcast("com.fennolor.logic.sbxapplogic.action.REFRESH_SONGLIST", LUCI_MSG_ACK, data);
								mCounter = 0;
							}
							else {
								Log.d(TAG, "DEVICE_MODE not READY !!!");
								//retry a few times, then refresh anyway

								if(mCounter <= 6) {
									Log.d(TAG, "DEVICE_MODE not READY !!! less than 6 , counter "+mCounter);
									mHandler.removeMessages(MSG_VERIFY_DEVICE_READY);
									mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_VERIFY_DEVICE_READY, data), 2000);
									mCounter++;
								} else  {
									Log.d(TAG, "DEVICE_MODE not READY !!! more than 6  TIME OUT , counter "+mCounter);
									mHandler.removeMessages(MSG_VERIFY_DEVICE_READY);
									sendBroadcast("com.fennolor.logic.sbxapplogic.action.REFRESH_SONGLIST", LUCI_MSG_ACK, data);
									mCounter = 0;
								}
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;

			}
		}
	};

	/**
	 * Retry count for MSG_VERIFY_DEVICE_READY, shared by all retry sequences and reset to 0
	 * whenever the broadcast is sent.
	 */
	private static int mCounter = 0;


}
