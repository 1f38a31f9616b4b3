/*
 * Shows the tracks of one device storage source (mode 1 or mode 2) in a list with a shuffle header
 * row, and starts playback of the tapped row. onActivityCreated finds the views, sets the click
 * listener and registers a broadcast receiver. onResume then either asks the device to switch to
 * this fragment's mode or calls refreshList. refreshList runs LoadMusiclistAsyncTask, which polls
 * the remote manager for the list size and then asks it for the first batch of items. The adapter
 * reports the committed size and reads rows from the shared mDevice.MUSIC_PLAYLIST, so rows not
 * yet received show a loading placeholder until a broadcast redraws them. Delayed UI actions go
 * through mHandler messages, which onStop and onDestroy clear.
 */
package com.fennolor.apps.sbcommand;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.fennolor.libs.database.DeviceRepository;
import com.fennolor.libs.database.MusicHistory.MusicHistory;
import com.fennolor.logic.sbxapplogic.MusicLibrary.DeviceSourceDefinition;
import com.fennolor.logic.sbxapplogic.MusicPlaylistItem;
import com.fennolor.logic.sbxapplogic.SbxDevice;
import com.fennolor.logic.sbxapplogic.SbxDeviceManager;

import java.io.InputStream;
import java.net.URL;

public class MusicAllTracksFragment extends Fragment {

	/* constant */
	private static final String TAG = "SBCommand.MusicAllTracksFragment";
	private static final boolean ENABLE_QUERY_MUSICLIST = false;


	/* variable */
	private SbxDeviceManager mDeviceManager         = null;
	/**
	 * Shared device state whose public fields (active mode, playlist, load and play positions) are
	 * read and written directly here; fetched again in both onActivityCreated and onResume.
	 */
	private SbxDevice        mDevice                = null;
	/**
	 * Lets onActivityCreated and onResume both call registerMainIntentReceiver without registering
	 * the receiver twice, and keeps onPause from unregistering one that is not registered.
	 */
	private boolean          mIsBroadcastListenerRegistered = false;
	/**
	 * The list load in flight, or null. refreshList and onPause cancel it and set it to null, and
	 * its RUNNING status tells the receiver and updateEmptyView whether a load is still under way.
	 */
	private LoadMusiclistAsyncTask mLoadMusiclistAsyncTask = null;
	/**
	 * Filled only by getFeatureFlag, and only while a device is connected.
	 */
	boolean[] mFeatureFlag;
	/**
	 * Which source this fragment lists: 1 uses feature flag index 0, 2 uses index 1 and is
	 * recorded as USB_1 in history. Saved state overrides the value given to setSourceMode.
	 */
	private int mSourceMode      = 1;
	/**
	 * In playlist mode the root view loses its bottom padding, and after a load the list scrolls
	 * to the playing track instead of the saved position.
	 */
	private boolean               mIsPlaylistMode     = false;
	/**
	 * First visible row and its top offset, saved in onPause and reapplied after each load; both
	 * are reset to 0 when the device mode refreshes or a full pull-to-refresh reload starts.
	 */
	private int                   mScrollPos          = 0;
	private int                   mScrollPosY         = 0;
	
	/* UI variable */
	private TextView            mEmptyView            = null;
	private ImageView           mEmptyImageView       = null;
	private ProgressBar         mProgressBar          = null;
	private SwipeRefreshLayout  mMusicListRefreshLayout = null;
	private View                mMusicListHeaderView  = null;
	private ListView            mMusicListView        = null;
	private MusicListAdapter    mMusicListAdapter     = null;
	/**
	 * The row count the adapter reports. It changes only on the main thread, in onPostExecute or
	 * when refreshList clears the list, so it can be larger than the number of playlist items
	 * received so far.
	 */
	private int                 mMusicListSize        = 0;
	/**
	 * Written by the background thread in doInBackground, reset to 0 in onPreExecute and copied
	 * into mMusicListSize in onPostExecute.
	 */
	private int                 mMusicRetrievingListSize= 0;

	
	/* Handler message */
	public static final int MESSAGE_COUNT                = 7;
	public static final int MSG_POST                     = 0;
	public static final int MSG_PLAY_MUSIC_INDEX         = 1;
	public static final int MSG_GOTO_HOME                = 2;
	public static final int MSG_SET_REFRESHING           = 3;
	public static final int MSG_UNSET_REFRESHING         = 4;
	public static final int MSG_SHOW_PROGRESS            = 5;
	public static final int MSG_HIDE_PROGRESS            = 6;
	
	/**
	 * Delay in ms before leaving the screen when the device's mode no longer matches this source.
	 * Each new schedule first removes the pending one, so only one goHome fires.
	 */
	private static final int GOTO_HOME_DELAY             = 3000;
	public final Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_GOTO_HOME:
				MainActivity.goHome(getActivity());
				break;
			case MSG_PLAY_MUSIC_INDEX:
				// arg1 is the ListView position, where 0 is the shuffle header.
				playMusic(msg.arg1);
				break;
			case MSG_SET_REFRESHING:
				if (mMusicListRefreshLayout != null) {
					mMusicListRefreshLayout.setRefreshing(true);
				}
				break;
			case MSG_UNSET_REFRESHING:
				if (mMusicListRefreshLayout != null) {
					mMusicListRefreshLayout.setRefreshing(false);
				}
				break;
			// Hides the empty view and list and shows the spinner. onPreExecute sends this after
			// 800 ms, so a load that ends sooner never shows the spinner.
			case MSG_SHOW_PROGRESS:
				if (mEmptyView != null && mEmptyImageView != null) {
					mEmptyImageView.setVisibility(View.GONE);
					mEmptyView.setVisibility(View.GONE);
				}
				if (mMusicListRefreshLayout != null) {
					mMusicListRefreshLayout.setVisibility(View.INVISIBLE);
				}
				if (mMusicListView != null) {
					mMusicListView.setVisibility(View.INVISIBLE);
				}
				if (mProgressBar != null) {
					mProgressBar.setVisibility(View.VISIBLE);
				}
				break;
			// Shows the list again and lets updateEmptyView decide whether the empty message or
			// the list stays visible.
			case MSG_HIDE_PROGRESS:
				if (mProgressBar != null) {
					mProgressBar.setVisibility(View.GONE);
				}
				if (mMusicListRefreshLayout != null) {
					mMusicListRefreshLayout.setVisibility(View.VISIBLE);
				}
				if (mMusicListView != null) {
					mMusicListView.setVisibility(View.VISIBLE);
				}
				updateEmptyView();
				break;
			}
		}
	};
	
	/* Registered Listeners */
	private BroadcastReceiver mIntentActionReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			
			if (action.equals("com.fennolor.logic.sbxapplogic.action.REFRESH_DEVICE_MODE")) {
				Log.d(TAG, "[ACTION_REFRESH_DEVICE_MODE]");

				// A mode that differs from this source schedules a return home after 3 s. A
				// matching mode cancels that return and reloads the list from the top.
				if (mDevice.ACTIVE_DEVICE_MODE != mSourceMode) {
					if (mHandler != null) {
						mHandler.removeMessages(MSG_GOTO_HOME);
						mHandler.sendEmptyMessageDelayed(MSG_GOTO_HOME, GOTO_HOME_DELAY);
					}
				} else {
					if (mHandler != null) {
						mHandler.removeMessages(MSG_GOTO_HOME);
					}
					mScrollPos = 0;
					mScrollPosY = 0;
					
					refreshList();
				}
			} else if (action.equals("com.fennolor.logic.sbxapplogic.action.REFRESH_DEVICE")) {
				Log.d(TAG, "[ACTION_REFRESH_DEVICE]");
			} else if (action.equals("com.fennolor.logic.sbxapplogic.action.REFRESH_HW_BUTTON")) {
				Log.d(TAG, "[ACTION_REFRESH_HW_BUTTON]");
				// While connected and no load is running, the list reloads only when the remote
				// size differs from the committed one; otherwise only the rows redraw, to pick up
				// newly received items. When disconnected, refreshList clears the list.
				if (mDeviceManager.isDeviceConnected()) {
					if (mLoadMusiclistAsyncTask == null || mLoadMusiclistAsyncTask.getStatus() != AsyncTask.Status.RUNNING) {
						if (mDeviceManager.getRemoteManager().getMusicListSize() != mMusicListSize)
							refreshList();
						else {
							if (mMusicListAdapter != null) {
								mMusicListAdapter.notifyDataSetChanged();
								updateEmptyView();
							}
						}
					}
				} else {
					refreshList();
				}
			} else if (action.equals("com.fennolor.logic.sbxapplogic.action.REFRESH_VIEW")) {
				Log.d(TAG, "[ACTION_REFRESH_VIEW]");
				// Same handling as REFRESH_HW_BUTTON: reload on a size change, otherwise just
				// redraw rows.
				if (mDeviceManager.isDeviceConnected()) {
					if (mLoadMusiclistAsyncTask == null || mLoadMusiclistAsyncTask.getStatus() != AsyncTask.Status.RUNNING) {
						if (mDeviceManager.getRemoteManager().getMusicListSize() != mMusicListSize)
							refreshList();
						else {
							if (mMusicListAdapter != null) {
								mMusicListAdapter.notifyDataSetChanged();
								updateEmptyView();
							}
						}
					}
				} else {
					refreshList();
				}
			} else if (action.equals("com.fennolor.logic.sbxapplogic.action.OnDeviceDisconnected")) {
				Log.d(TAG, "[ACTION_ON_DEVICE_DISCONNECTED]");
				refreshList();
			} else if (action.equals("com.fennolor.logic.sbxapplogic.action.REFRESH_SONGLIST")) {
				Log.d(TAG, "[ACTION_REFRESH_SONGLIST]");
				// New playlist items have arrived in the shared list, so the rows redraw while the
				// count stays the same.
				if (mMusicListAdapter != null) {
					mMusicListAdapter.notifyDataSetChanged();
					updateEmptyView();
				}
			} 
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		return inflater.inflate(R.layout.fragment_music_list, container, false);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.v(TAG, "[onCreate]");
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		Log.v(TAG, "[onActivityCreated]");
		super.onActivityCreated(savedInstanceState);
		// The refresh listener, click listener and receiver set up below all use mDeviceManager
		// and mDevice, so they are fetched before those calls.
		mDeviceManager = AppServices.getInstance().getDeviceManager();
		mDevice = mDeviceManager.getDevice();
		
		// The defaults here match the field initialisers, so a missing key behaves like a fresh
		// fragment.
		if (savedInstanceState != null) {
			mSourceMode      = savedInstanceState.getInt (   "mSourceMode",     1);
			mIsPlaylistMode  = savedInstanceState.getBoolean("mIsPlaylistMode", false);
			mScrollPos       = savedInstanceState.getInt (   "mScrollPos",      0);
			mScrollPosY      = savedInstanceState.getInt (   "mScrollPosY",     0);
		}		

		// Views must exist before addListener attaches to the ListView and before a broadcast can
		// reach updateEmptyView.
		OnInitialize();	
		addListener();
		registerMainIntentReceiver();
	}
	
	/* Initialize layout. */
	public void OnInitialize() {
		// getView() is non-null here because onActivityCreated runs after onCreateView.
		mEmptyView               = (TextView) getView().findViewById(R.id.musiclist_Empty);
		mEmptyImageView          = (ImageView) getView().findViewById(R.id.musiclist_Empty_img);
		mProgressBar             = (ProgressBar) getView().findViewById(R.id.musiclist_ProgressBar);
		mMusicListRefreshLayout  = (SwipeRefreshLayout)getView().findViewById(R.id.musiclist_MainListRefreshLayout);
		if (mMusicListRefreshLayout != null) {
			mMusicListRefreshLayout.setOnRefreshListener
				(
					new SwipeRefreshLayout.OnRefreshListener() {
						@Override
						public void onRefresh() {
							// A pull reloads only when every item has been loaded. For example,
							// with size 20 and load position 19, currPos is 20, so the load
							// position goes back to -1 and onPostExecute queries from index 0
							// again. In every case the spinner is cleared after 1 s.
							int currPos = mDevice.MUSIC_PLAYLIST_LOADPOSITION + 1;
							if (mMusicListSize > 0 && currPos >= mMusicListSize) {
								mScrollPos  = 0;
								mScrollPosY = 0;
								mDevice.MUSIC_PLAYLIST_LOADPOSITION = -1;
								refreshList();
							}
							if (mHandler != null) {
								mHandler.removeMessages(MSG_UNSET_REFRESHING);
								mHandler.sendEmptyMessageDelayed(MSG_UNSET_REFRESHING, 1000);
							}
						}
					}
				);
			
			mMusicListRefreshLayout.setVisibility(View.INVISIBLE);
		}
		// The header takes ListView position 0, so each adapter index is one less than its list
		// position.
		mMusicListHeaderView   = getActivity().getLayoutInflater().inflate(R.layout.music_shuffle_item, null);
		mMusicListView         = (ListView) getView().findViewById(R.id.musiclist_MainList);
		if (mMusicListView != null) {
			mMusicListView.addHeaderView(mMusicListHeaderView);
			mMusicListAdapter      = new MusicListAdapter();
			mMusicListView.setAdapter(mMusicListAdapter);
			if (mIsPlaylistMode) {
				getView().setPadding(getView().getLeft(), getView().getTop(), getView().getRight(), 0);
			}
			mMusicListView.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * Mime type and duration come from the device's current playback fields, not from the item,
	 * and fall back to "" and 0 when there is no device. Any mode other than 2 is recorded as
	 * SD_1.
	 */
	private void addToMusicHistory(MusicPlaylistItem item) {
		MusicHistory musicHistory = new MusicHistory();
		String songId = String.valueOf(item.id);
		musicHistory.setId(songId);
		musicHistory.setArtist(item.artist);
		musicHistory.setAlbum(item.album);
		musicHistory.setTitle(item.title);
		musicHistory.setMimeType(mDevice != null ? mDevice.SDCARD_PLAYBACK_MIMETYPE : "");
		musicHistory.setGenre(item.genre);
		// Only a favorite value of exactly 1 counts as favourited.
		musicHistory.setFavourited(item.favorite == 1);
		musicHistory.setDuration(mDevice != null ? (int) mDevice.SDCARD_PLAYBACK_DURATION_TIME : 0);
		musicHistory.setLastPlayedTime(System.currentTimeMillis());
		musicHistory.setSourceMode((mSourceMode == 2 ? DeviceSourceDefinition.MODES.USB_1 : DeviceSourceDefinition.MODES.SD_1).getValue());
		musicHistory.setFileName(item.filename);

		Log.d(TAG, "Opening music (" + songId + ") " + item.title);
		DeviceRepository.getInstance((Application)getActivity().getApplicationContext()).insertOrUpdateCount(musicHistory);
	}

	public void addListener() {
		if (mMusicListView != null) {
			mMusicListView.setOnItemClickListener
				(
					new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							Log.d(TAG, "position " + position);
							try {
								if (mDeviceManager.isDeviceConnected()) {
									if (mHandler != null) {
										mHandler.removeMessages(MSG_PLAY_MUSIC_INDEX);
										mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_PLAY_MUSIC_INDEX, position, 0), 1000);
									}
								} else {
									// A tap while no device is connected only blinks the bottom
									// bar.
									MainActivity.blinkBottomBar(getActivity());
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				);
		}
	}
	
	private void playMusic(int position) {
		try {
			if (mDeviceManager.isDeviceConnected()) {
				// Position 0 sets loop mode 3 and skips to the next track. Other rows use adapter
				// index position - 1; for example, the third track row is position 3 and index 2.
				if (position == 0) {
					// first item is the shuffle header
					mDeviceManager.getRemoteManager().setLoopMode(3);
					mDeviceManager.getRemoteManager().next();
				} else {
					if (mMusicListAdapter != null) {
						int songId = -1;
						MusicPlaylistItem item = (MusicPlaylistItem) mMusicListAdapter.getItem(position - 1);
						if (item != null) {
							songId = item.id;
						} else {
							// If the item has not been received yet, the song id comes from the
							// remote manager. A negative id means nothing is played.
							songId = mDeviceManager.getRemoteManager().getSongId(position - 1);
						}
						if (songId >=0) {
							if (item != null) {
								// History is written before the play request and whatever that
								// request returns.
								addToMusicHistory(item);
							}
							// When playMusic returns false, the now-playing panel is expanded.
							if (!mDeviceManager.getRemoteManager().playMusic(songId, item != null ? item.filename : null, false)) {
								MainActivity.expandNowPlaying(getActivity());
							}
						}
					}
				}
			} else {
				MainActivity.blinkBottomBar(getActivity());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void registerMainIntentReceiver() {
		if (!mIsBroadcastListenerRegistered) {
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("com.fennolor.logic.sbxapplogic.action.REFRESH_DEVICE_MODE");
			intentFilter.addAction("com.fennolor.logic.sbxapplogic.action.REFRESH_DEVICE");			
			intentFilter.addAction("com.fennolor.logic.sbxapplogic.action.REFRESH_HW_BUTTON");			
			intentFilter.addAction("com.fennolor.logic.sbxapplogic.action.REFRESH_VIEW");
			intentFilter.addAction("com.fennolor.logic.sbxapplogic.action.OnDeviceDisconnected");
			intentFilter.addAction("com.fennolor.logic.sbxapplogic.action.REFRESH_SONGLIST");
			
			getActivity().registerReceiver(mIntentActionReceiver, intentFilter);
		}
		
		mIsBroadcastListenerRegistered = true;
	}
	
	private void unregisterMainIntentReceiver() {
		if (mIsBroadcastListenerRegistered) {
			getActivity().unregisterReceiver(mIntentActionReceiver);
		}
		
		mIsBroadcastListenerRegistered = false;
	}

	/**
	 * Returns this so calls can be chained. The value must be set before onResume uses it.
	 */
	public Fragment setSourceMode(int sourceMode) {
		mSourceMode = sourceMode;
		return this;
	}
	
	public Fragment setPlaylistMode(boolean isPlaylistMode) {
		mIsPlaylistMode = isPlaylistMode;
		return this;
	}

	/**
	 * Mode 1 checks flag index 0 and mode 2 checks index 1. Any other mode is never available. The
	 * flag array needs at least two entries.
	 */
	public boolean isSourceAvailable() {
		boolean[] featureFlag = mDeviceManager.getRemoteManager().getFeatureFlag();

		return (mSourceMode == 1 && featureFlag[0])
				|| (mSourceMode == 2 && featureFlag[1]);
	}
	
	@Override
	public void onStart() {
		Log.v(TAG, "[onStart]");
		super.onStart();
	}
	
	@Override
	public void onResume() {
		Log.d(TAG, "[onResume]");
		super.onResume();

		//Get device manager instance.
		mDeviceManager = AppServices.getInstance().getDeviceManager();
		mDevice = mDeviceManager.getDevice();
		// register receivers
		registerMainIntentReceiver();

		// When the device is in another mode, only a mode switch is requested here; the receiver's
		// REFRESH_DEVICE_MODE branch loads the list once the modes match.
		if (mDeviceManager.isDeviceConnected() && isSourceAvailable()) {
			if (mDevice.ACTIVE_DEVICE_MODE != mSourceMode) {
				mDeviceManager.getRemoteManager().setDeviceMode(mSourceMode);
			}
			else {
				refreshList();
			}
		} else {
			// Disconnected, or source unavailable: refreshList clears the list or loads it,
			// depending on the device state.
			refreshList();
		}

		// Analytics errors are caught as Throwable so they cannot stop the resume.
		try {
			if (mSourceMode == 2) {
				AnalyticsUtils.sendScreenUsage((SbxApplication) getActivity().getApplicationContext(), "USB Drive");
			}
			else if (mSourceMode == 1) {
				AnalyticsUtils.sendScreenUsage((SbxApplication) getActivity().getApplicationContext(), "SD Card");
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onPause() {
		Log.d(TAG, "[onPause]");
		super.onPause();
		try {
			// The task field is set to null before the task's onCancelled runs, so onCancelled
			// sends MSG_HIDE_PROGRESS.
			if (mLoadMusiclistAsyncTask != null) {
				mLoadMusiclistAsyncTask.cancel(true);
				mLoadMusiclistAsyncTask = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}		

		unregisterMainIntentReceiver();
		
		if (mMusicListView != null) {
			// getTop of the first child is the pixel offset of the partly scrolled row and can be
			// negative.
			mScrollPos  = mMusicListView.getFirstVisiblePosition();
			View view   = mMusicListView.getChildAt(0);
			if (view != null) {
				mScrollPosY = view.getTop();
			}
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putInt(   "mSourceMode",     mSourceMode);
		outState.putBoolean("mIsPlaylistMode", mIsPlaylistMode);
		if (mMusicListView != null) {
			// Reads the live list rather than the fields. If the list has no child, mScrollPosY is
			// not stored and restores as 0.
			outState.putInt(   "mScrollPos",      mMusicListView.getFirstVisiblePosition());
			View view   = mMusicListView.getChildAt(0);
			if (view != null) {
				outState.putInt(   "mScrollPosY",     view.getTop());
			}
		}
		Log.v(TAG, "[onSaveInstanceState]");
		super.onSaveInstanceState(outState);
	}
	
	@Override
	public void onStop() {
		Log.v(TAG, "[onStop]");
		super.onStop();
		
		// Clears pending goHome, play and refresh messages so they cannot act on a stopped
		// fragment.
		if (mHandler != null) {
			for (int i = 0; i < MESSAGE_COUNT; i++) {
				mHandler.removeMessages(i);
			}
		}
	}
	
	@Override
	public void onDestroyView() {
		Log.v(TAG, "[onDestroyView]");
		super.onDestroyView();
	}
	
	@Override
	public void onDestroy() {
		if (mHandler != null) {
			for (int i = 0; i < MESSAGE_COUNT; i++) {
				mHandler.removeMessages(i);
			}
		}
		Log.v(TAG, "[onDestroy]");
		super.onDestroy();
	}
	
	@Override
	public void onDetach() {
		Log.v(TAG, "[onDetach]");
		super.onDetach();
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		Log.v(TAG, "[onConfigurationChanged]");
		super.onConfigurationChanged(newConfig);
	}
	
	/**
	 * Always cancels a running load first. A new load starts only while connected and with the
	 * device's active mode equal to mSourceMode; otherwise the count becomes 0 and the empty state
	 * is shown.
	 */
	public void refreshList() {
		if (mDeviceManager.isDeviceConnected()) {
			try {
				if (mLoadMusiclistAsyncTask != null) {
					mLoadMusiclistAsyncTask.cancel(true);
					mLoadMusiclistAsyncTask = null;
				}
				if (mDevice.ACTIVE_DEVICE_MODE == mSourceMode) {
					mLoadMusiclistAsyncTask = new LoadMusiclistAsyncTask();
					mLoadMusiclistAsyncTask.execute(mDevice.ACTIVE_DEVICE_MODE);
				} else {
					mMusicListSize = 0;
					if (mMusicListAdapter != null) {
						mMusicListAdapter.notifyDataSetChanged();
						updateEmptyView();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			try {
				if (mLoadMusiclistAsyncTask != null) {
					mLoadMusiclistAsyncTask.cancel(true);
					mLoadMusiclistAsyncTask = null;
				}
				mMusicListSize = 0;
				if (mMusicListAdapter != null) {
					mMusicListAdapter.notifyDataSetChanged();
					updateEmptyView();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void updateEmptyView() {
		if (mEmptyView != null && mEmptyImageView != null) {
			// Picks the icon and text in this order: disconnected shows the speaker, an
			// unavailable source shows the insert prompt for its type, a mode mismatch shows
			// nothing and schedules a return home, and a matching mode shows the no-music prompt.
			if (mDeviceManager.isDeviceConnected()) {
				if (mSourceMode == 1 && !isSourceAvailable()) {
					mEmptyImageView.setVisibility(View.VISIBLE);
					mEmptyImageView.setImageResource(R.drawable.ic_icon_insert_sd_card);
					mEmptyView.setText(R.string.no_music_insert_sdcard);
				} else if (mSourceMode == 2 && !isSourceAvailable()) {
					mEmptyImageView.setVisibility(View.VISIBLE);
					mEmptyImageView.setImageResource(R.drawable.ic_icon_insert_usb_drive);
					mEmptyView.setText(R.string.no_music_insert_usb);
				} else {
					if (mDevice.ACTIVE_DEVICE_MODE != mSourceMode) {
						mEmptyImageView.setVisibility(View.GONE);
						mEmptyView.setText("");
						if (mHandler != null) {
							mHandler.removeMessages(MSG_GOTO_HOME);
							mHandler.sendEmptyMessageDelayed(MSG_GOTO_HOME, GOTO_HOME_DELAY);
						}
					} else {
						mEmptyImageView.setVisibility(View.VISIBLE);
						mEmptyImageView.setImageResource(R.drawable.ic_icon_add_music);
						mEmptyView.setText(R.string.no_music_mp3);
					}
				}
			} else {
				mEmptyImageView.setVisibility(View.VISIBLE);
				mEmptyImageView.setImageResource(R.drawable.svg_ic_speaker);
				mEmptyView.setText(R.string.no_music);
			}
			// While a load runs, both empty widgets stay hidden. Afterwards, a count of 0 shows
			// the empty text over a hidden list, and any other count shows the list.
			if (mLoadMusiclistAsyncTask != null && mLoadMusiclistAsyncTask.getStatus() == AsyncTask.Status.RUNNING) {
				mEmptyImageView.setVisibility(View.GONE);
				mEmptyView.setVisibility(View.GONE);
			} else {
				if (mMusicListAdapter.getCount() <= 0) {
					mEmptyView.setVisibility(View.VISIBLE);
					if (mMusicListRefreshLayout != null) {
						mMusicListRefreshLayout.setVisibility(View.INVISIBLE);
					}
					if (mMusicListView != null) {
						mMusicListView.setVisibility(View.INVISIBLE);
					}
				} else {
					mEmptyImageView.setVisibility(View.GONE);
					mEmptyView.setVisibility(View.GONE);
					if (mMusicListRefreshLayout != null) {
						mMusicListRefreshLayout.setVisibility(View.VISIBLE);
					}
					if (mMusicListView != null) {
						mMusicListView.setVisibility(View.VISIBLE);
					}
				}
			}
		}
	}

	/***** Inner Class *****/
	// Download image AsyncTask
	private class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
		ImageView bmImage;

		public DownloadImageTask(ImageView bmImage) {
			this.bmImage = bmImage;
		}

		protected Bitmap doInBackground(String... urls) {
			String urlDisplay = urls[0];
			Bitmap mIcon11 = null;
			try {
				InputStream in = new URL(urlDisplay).openStream();
				mIcon11 = BitmapFactory.decodeStream(in);
			} catch (Exception e) {
				Log.e("Error", e.getMessage());
				e.printStackTrace();
			}
			return mIcon11;
		}

		protected void onPostExecute(Bitmap result) {
			bmImage.setImageBitmap(result);
		}
	}

	// music list adapter
	private class MusicListAdapter extends BaseAdapter {
		/**
		 * layoutId records which layout a recycled view was built from, so getView only reuses
		 * views from music_list_item.
		 */
		class ViewHolder{
			int               layoutId    = 0;
			TextView          track_name  = null;
			TextView          album_name  = null;
			TextView          artist_name = null;
			ImageView         album_art   = null;
		}
		
		/**
		 * The inflater is taken when the adapter is built in OnInitialize, while the fragment is
		 * attached.
		 */
		private LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		public boolean isEnabled(int position) {
			return true;
		}

		@Override
		public int getCount() {
			// Uses the committed size rather than the playlist size, so rows past the received
			// items still appear, as loading rows.
			return mMusicListSize;
		}

		@Override
		public Object getItem(int position) {
			MusicPlaylistItem item = null;

			try {
				// Locks the shared playlist while reading it. An index outside the list returns
				// null rather than throwing.
				synchronized (mDevice.MUSIC_PLAYLIST) {
					if (position >= 0 && position < mDevice.MUSIC_PLAYLIST.size()) {
						item = mDevice.MUSIC_PLAYLIST.get(position);
					}
				}
			} catch(Exception e) {
				e.printStackTrace();
			}
			return item;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			try {
				ViewHolder viewHolder = null;
				if (convertView != null
					&& convertView.getTag() != null
					&& ((ViewHolder)convertView.getTag()).layoutId == R.layout.music_list_item) {
					viewHolder = (ViewHolder)convertView.getTag();
				}
				else {
	                viewHolder = new ViewHolder();
	    			convertView = mInflater.inflate(R.layout.music_list_item, parent, false);
	    			viewHolder.layoutId = R.layout.music_list_item;
	    			viewHolder.track_name = (TextView) convertView.findViewById(R.id.playlist_TrackName);
	    			viewHolder.album_name = (TextView) convertView.findViewById(R.id.playlist_AlbumName);
	    			viewHolder.artist_name = (TextView) convertView.findViewById(R.id.playlist_ArtistName);
	    			viewHolder.album_art = (ImageView) convertView.findViewById(R.id.playlist_AlbumArt);
    				convertView.setTag(viewHolder);
				}
				MusicPlaylistItem item = (MusicPlaylistItem) getItem(position);
				// An item that is missing or has no filename is treated as not loaded yet and
				// shows the loading text.
				if (item == null || (item.filename == null) || item.filename.isEmpty()) {
					if (viewHolder.track_name != null)  viewHolder.track_name.setText(R.string.loading);
					if (viewHolder.album_name != null) {
						viewHolder.album_name.setText(null);
						viewHolder.album_name.setVisibility(View.GONE);
					}
					if (viewHolder.artist_name != null) {
						viewHolder.artist_name.setText(null);
						viewHolder.artist_name.setVisibility(View.GONE);
					}
					if (viewHolder.album_art != null) {
                        viewHolder.album_art.setVisibility(View.GONE);
                    }
				}
				else {
					// The title falls back to the filename. Album, artist and art text is set, but
					// those views are hidden in both branches.
					if (viewHolder.track_name != null) {
						if (item.title != null) {
							viewHolder.track_name.setText(item.title);
						} else if (item.filename != null) {
							viewHolder.track_name.setText(item.filename);
						} else {
							viewHolder.track_name.setText(R.string.loading);
						}
					}
					if (viewHolder.album_name != null) {
						if (item.album != null) {
							viewHolder.album_name.setText(item.album);
						} else {
							viewHolder.album_name.setText(R.string.unknown_album);
						}
						viewHolder.album_name.setVisibility(View.GONE);
					}
					if (viewHolder.artist_name != null) {
						if (item.artist != null) {
							viewHolder.artist_name.setText(item.artist);
						} else {
							viewHolder.artist_name.setText(R.string.unknown_artist);
						}
						viewHolder.artist_name.setVisibility(View.GONE);
					}
					if (viewHolder.album_art != null) viewHolder.album_art.setVisibility(View.GONE);
					Log.d(TAG, "=== index " + item.id);
					Log.d(TAG, "artist " + item.artist);
					Log.d(TAG, "album " + item.album);
					Log.d(TAG, "filename " + item.filename);
					Log.d(TAG, "title " + item.title);
					Log.d(TAG, "genre " + item.genre);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return convertView;
		}
	}

	private class LoadMusiclistAsyncTask extends AsyncTask<Integer, Integer, Boolean> {
		@Override
		protected void onPreExecute() {
			Log.v(TAG, "[onPreExecute]");

			if (mHandler != null) {
				mHandler.removeMessages(MSG_HIDE_PROGRESS);

				mHandler.removeMessages(MSG_SHOW_PROGRESS);
				// Any pending show or hide is dropped, so only this load's spinner schedule stays
				// in effect.
				mHandler.sendEmptyMessageDelayed(MSG_SHOW_PROGRESS, 800);
			}
			if (mEmptyView != null && mEmptyImageView != null) {
				mEmptyImageView.setVisibility(View.GONE);
				mEmptyView.setVisibility(View.GONE);
			}
			if (mMusicListRefreshLayout != null) {
				mMusicListRefreshLayout.setVisibility(View.INVISIBLE);
			}
			if (mMusicListView != null) {
				mMusicListView.setVisibility(View.INVISIBLE);
			}
			// Reset so that a timeout or failure commits a count of 0.
			mMusicRetrievingListSize = 0;
		}

		@Override
		protected Boolean doInBackground(Integer... params) {
			Log.v(TAG, "[doInBackground]");

			// A negative size means the remote does not know it yet. The 60000 ms budget in 500 ms
			// steps allows at most 120 polls before the method returns false.
			int maxWait  = 60 * 1000;
			int msWait   = 500;
			int listSize = -1;
			try
			{
				// poll the remote device until it reports the list size or the wait times out
				while (!isCancelled() && listSize < 0 && maxWait > 0) {
					listSize = mDeviceManager.getRemoteManager().getMusicListSize();
					Log.d(TAG, "[doInBackground] getMusicListSize " + listSize);
					if (listSize >= 0)
						break;
					Thread.sleep(msWait);
					maxWait -= msWait;
				}
				if (listSize < 0)
					return new Boolean(false);
				mMusicRetrievingListSize = listSize;
	
				// Errors, including the interrupt from cancel(true), are caught here; a cancelled
				// task then runs onCancelled instead of onPostExecute.
				if (isCancelled())
					return new Boolean(false);
			} catch (Throwable e) {
				e.printStackTrace();
			}

			return new Boolean(true);
		}

		@Override
		protected void onProgressUpdate(Integer... progress) {
			Log.v(TAG, "[onProgressUpdate]");
		}

		@Override
		protected void onPostExecute(Boolean result) {
			Log.v(TAG, "[onPostExecute]");

			if (mHandler != null) {
				mHandler.removeMessages(MSG_SHOW_PROGRESS);

				mHandler.removeMessages(MSG_HIDE_PROGRESS);
				mHandler.sendEmptyMessage(MSG_HIDE_PROGRESS);
			}
			// The result flag is not checked, so a timeout commits the size 0 set in onPreExecute.
			mMusicListSize = mMusicRetrievingListSize;

			if (mMusicListAdapter != null) {
				mMusicListAdapter.notifyDataSetChanged();
				updateEmptyView();
			}
			if (mMusicListRefreshLayout != null) {
				mMusicListRefreshLayout.setVisibility(View.VISIBLE);
			}
			if (mMusicListView != null) {
				mMusicListView.setVisibility(View.VISIBLE);
				
				// Adds 1 for the header row and offsets the playing row by 30 dp from the top.
				if (mIsPlaylistMode)
					mMusicListView.setSelectionFromTop(mDevice.MUSIC_PLAYLIST_PLAYPOSITION + 1, (int)Utils.DIP(30));
				else
					mMusicListView.setSelectionFromTop(mScrollPos, mScrollPosY);
			}

			// Load 1st batch upon received 'List Size' from remote device
			if (mDevice.MUSIC_PLAYLIST_LOADPOSITION < 0 ||
					mDeviceManager.getRemoteManager().isMusicListChanged())  {
				// Asks for 5 items starting after the load position. With the load position at -1,
				// that is indices 0 to 4. The query is skipped once the next position reaches the
				// size.
				mDeviceManager.getRemoteManager().prepareMusicList(mMusicRetrievingListSize);
				
				int currPos = mDevice.MUSIC_PLAYLIST_LOADPOSITION;
				int nextPos = mDevice.MUSIC_PLAYLIST_LOADPOSITION + 1;
				if (nextPos < mMusicListSize)
					mDeviceManager.getRemoteManager().queryMusicList(nextPos, 5);
			}
		}

		@Override
		protected void onCancelled() {
			Log.v(TAG, "[onCancelled]");

			// Hides the spinner only if no new task has taken this one's place, because a new
			// task's onPreExecute handles the spinner itself.
			if (mLoadMusiclistAsyncTask == null && mHandler != null) {
				mHandler.removeMessages(MSG_SHOW_PROGRESS);

				mHandler.removeMessages(MSG_HIDE_PROGRESS);
				mHandler.sendEmptyMessage(MSG_HIDE_PROGRESS);
			}
		}
	}

	public void showToast(final String text, final int duration){
		final int offsetY;
		// Places the toast 105 dp below the top of the screen. Posting to mHandler runs it on the
		// handler's thread, whichever thread calls showToast.
		offsetY = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, ((95+10)), getContext().getResources().getDisplayMetrics());
		mHandler.post(new Runnable() {
			public void run() {
				try {
					Toast toast = Toast.makeText(getContext(), text, duration);
					toast.getView().setBackgroundResource(R.drawable.toast_bg);
					toast.setGravity(Gravity.TOP, 0, offsetY);
					toast.show();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * When disconnected, the earlier flag array is kept.
	 */
	public void getFeatureFlag() {
		if (mDeviceManager.isDeviceConnected()) {
			mFeatureFlag = mDeviceManager.getRemoteManager().getFeatureFlag();
		}
	}
}
