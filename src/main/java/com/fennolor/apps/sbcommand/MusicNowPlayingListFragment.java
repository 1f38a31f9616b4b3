/*
 * Shows the connected device's current playlist as a scrolling list, and starts playback of the
 * row the user taps. A background task polls the device's remote manager for the playlist length
 * and stores it in mMusicListSize. The adapter reports that count and reads each row from the
 * device's shared MUSIC_PLAYLIST, so rows not yet filled show a loading label. Device broadcasts,
 * swipe-to-refresh and resume all call refreshList. A single Handler delays and coalesces work
 * such as progress display, refresh-indicator reset and song selection. onActivityCreated must
 * bind views before onResume registers the receiver, starts a load and builds the toolbar menu;
 * onPause undoes these.
 */
package com.fennolor.apps.sbcommand;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.fennolor.logic.sbxapplogic.MusicPlaylistItem;
import com.fennolor.logic.sbxapplogic.SbxDevice;
import com.fennolor.logic.sbxapplogic.SbxDeviceManager;

import java.io.InputStream;
import java.net.URL;

public class MusicNowPlayingListFragment extends Fragment {
    private static final String TAG = "SBCommand.MusicNowPlayingListFragment";
    /**
     * Both are fetched again in onActivityCreated and onResume, so every later callback uses the
     * manager and device current at the last resume.
     */
    private SbxDeviceManager mDeviceManager = null;
    private SbxDevice mDevice = null;
    /**
     * Set by registerMainIntentReceiver and cleared by unregisterMainIntentReceiver, so a second
     * register or unregister call does nothing.
     */
    private boolean mIsBroadcastListenerRegistered = false;
    /**
     * Holds the load in progress, or null when none; refreshList and onPause cancel it and null it
     * before any replacement starts.
     */
    private LoadMusiclistAsyncTask mLoadMusiclistAsyncTask = null;
    /**
     * First visible row index and its top pixel offset, captured in onPause and read back from the
     * saved Bundle.
     */
    private int mScrollPos = 0;
    private int mScrollPosY = 0;
    private TextView mEmptyView = null;
    private ProgressBar mProgressBar = null;
    private SwipeRefreshLayout mMusicListRefreshLayout = null;
    private ListView mMusicListView = null;
    private MusicListAdapter mMusicListAdapter = null;
    /**
     * Row count the adapter reports; written only on the UI thread, by onPostExecute or by
     * refreshList setting it to 0.
     */
    private int mMusicListSize = 0;
    /**
     * Written by the background thread and copied into mMusicListSize in onPostExecute, so the
     * adapter never sees a half-finished count.
     */
    private int mMusicRetrievingListSize = 0;
    private Menu mActionMenu = null;

    /**
     * Stays null when the toolbar lookup in onActivityCreated fails, which turns the toolbar menu
     * methods into no-ops.
     */
    private Toolbar mNowPlayingToolbar = null;

    private static final boolean ENABLE_QUERY_MUSICLIST = false;

    /**
     * Message codes for mHandler; they run 0 to 6, so MESSAGE_COUNT (7) lets onStop and onDestroy
     * clear every code with one loop.
     */
    public static final int MSG_POST = 0;
    public static final int MSG_PLAY_MUSIC_INDEX = 1;
    public static final int MSG_GOTO_HOME = 2;
    public static final int MSG_SET_REFRESHING = 3;
    public static final int MSG_UNSET_REFRESHING = 4;
    public static final int MSG_SHOW_PROGRESS = 5;
    public static final int MSG_HIDE_PROGRESS = 6;
    public static final int MESSAGE_COUNT = 7;

    /*
     *  Message Handler
     */
    public final Handler mHandler = new Handler() {
        // A Handler built with no Looper argument uses the Looper of the thread that constructs
        // the fragment, so these cases run there in order.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_PLAY_MUSIC_INDEX:
                    // arg1 is the 1-based position the click handler sent; playMusic treats 0 as
                    // play-all.
                    playMusic(msg.arg1);
                    break;
                case MSG_GOTO_HOME:
                    MainActivity.goHome(getActivity());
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
                case MSG_SHOW_PROGRESS:
                    // Hides the empty message, the refresh layout and the list while the spinner
                    // shows, so only one of the three states is visible.
                    if (mEmptyView != null) {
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

                    // Reads resources, so it needs the fragment attached; onStop and onDestroy
                    // remove pending messages to keep this from running late.
                    showToast(getResources().getString(R.string.communicating), Toast.LENGTH_SHORT);
                    break;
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

                    // Reveals the list again, then lets updateEmptyView swap it for the empty
                    // message when there are no rows.
                    updateEmptyView();
                    break;
            }
        }
    };

    /**
     * Fetches one image URL off the UI thread, then sets the decoded bitmap on the given view; any
     * failure leaves the result null, which clears the image.
     */
    private class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
        ImageView bmImage;

        public DownloadImageTask(ImageView _bmImage) {
            bmImage = _bmImage;
        }

        protected Bitmap doInBackground(String... urls) {
            // Only the first URL passed to execute is used.
            String urldisplay = urls[0];
            Bitmap mIcon11 = null;

            try {
                InputStream in = new URL(urldisplay).openStream();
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

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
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

        // Must run before OnInitialize, because the refresh listener it installs dereferences
        // mDevice.
        mDeviceManager = AppServices.getInstance().getDeviceManager();
        mDevice = mDeviceManager.getDevice();

        // Defaults of 0 mean the top of the list when a key is absent.
        if (savedInstanceState != null) {
            mScrollPos = savedInstanceState.getInt("mScrollPos", 0);
            mScrollPosY = savedInstanceState.getInt("mScrollPosY", 0);
        }

        /*
         * Initialize
         */
        OnInitialize();

        /*
         * Add Listener
         */
        addListener();

        // onResume calls this again; the registration flag makes that second call a no-op.
        registerMainIntentReceiver();

        /*
        *   Toolbar Menu
        */
        try {
            // Find the toolbar view inside the activity layout
            View parentView = (View) getView().getParent().getParent();

            // The toolbar sits outside this fragment's layout, two parents up from the root view;
            // if either getParent returns null the dereference throws, the catch absorbs it and
            // the toolbar stays null.
            if (parentView != null) {
                mNowPlayingToolbar = (Toolbar) parentView.findViewById(R.id.nowplaying_toolbar);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     * Initialize
     */
    public void OnInitialize() {
        /*
         * Empty View
         */
        mEmptyView = (TextView) getView().findViewById(R.id.musiclist_Empty);

        /*
         * Progress Bar
         */
        mProgressBar = (ProgressBar) getView().findViewById(R.id.musiclist_ProgressBar);

        /*
         * Music List View with Refresh Layout
         */
        mMusicListRefreshLayout = (SwipeRefreshLayout) getView().findViewById(R.id.musiclist_MainListRefreshLayout);
        // Swiping reloads only once the device has loaded the whole playlist, then always stops
        // the indicator after one second.
        if (mMusicListRefreshLayout != null) {
            mMusicListRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // Example: a 10-song list with load position 9 gives 10 >= 10, so the position
                    // resets to -1 and the list reloads; with position 4 the result is 5 < 10 and
                    // nothing reloads. An empty list never reloads by swipe.
                    int currLoadPos = mDevice.MUSIC_PLAYLIST_LOADPOSITION + 1;
                    int listSize = mMusicListSize;

                    // trigger reloading songlist
                    if (listSize > 0) {
                        if (currLoadPos >= listSize) {
                            mDevice.MUSIC_PLAYLIST_LOADPOSITION = -1;
                            refreshList();
                        }
                    }
                    /*
                     * stop the refresh indicator after a short delay
                     */
                    if (mHandler != null) {
                        // Clears any earlier pending reset so repeated swipes keep a single reset
                        // one second after the last swipe.
                        mHandler.removeMessages(MSG_UNSET_REFRESHING);
                        mHandler.sendEmptyMessageDelayed(MSG_UNSET_REFRESHING, 1000);
                    }
                }
            });

            // Kept hidden until a load or updateEmptyView decides what to show.
            mMusicListRefreshLayout.setVisibility(View.INVISIBLE);
        }

        mMusicListView = (ListView) getView().findViewById(R.id.musiclist_MainList);
        if (mMusicListView != null) {
            // The adapter is created after the device has been fetched, because getItem and
            // getView read mDevice.
            mMusicListAdapter = new MusicListAdapter();
            mMusicListView.setAdapter(mMusicListAdapter);

            // remove bottom padding
            getView().setPadding(getView().getLeft(), getView().getTop(), getView().getRight(), 0);

            // Hidden until the first load ends, so stale rows never flash on screen.
            mMusicListView.setVisibility(View.INVISIBLE);
        }
    }

    /*
     * Add Listener
     */
    public void addListener() {
        /*
         * Listener
         */
        if (mMusicListView != null) {
            // Taps go through the delayed MSG_PLAY_MUSIC_INDEX message instead of playing at once.
            mMusicListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                /*
                 * OnItemClickListener
                 */
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Log.d(TAG, "clicked position " + position);
                    // Shifts the 0-based row to 1-based because playMusic reserves 0 for play-all;
                    // tapping the first row sends 1, which playMusic turns back into offset 0.
                    position += 1;
                    Log.d(TAG, "song position " + position);

                    try {
                        if (!mDeviceManager.isDeviceConnected()) {
                            // When disconnected, the bottom bar blinks and no play message is
                            // queued.
                            MainActivity.blinkBottomBar(getActivity());

                            return;
                        }

                        /*
                         * OnMusicSelected
                         */
                        if (mHandler != null) {
                            // Dropping the pending message and waiting 1000 ms means a burst of
                            // taps plays only the last row tapped.
                            mHandler.removeMessages(MSG_PLAY_MUSIC_INDEX);
                            mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_PLAY_MUSIC_INDEX,
                                position, 0), 1000);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Runs one second after the tap, so it checks the connection again before sending any command.
     */
    private void playMusic(int index) {

        try {
            if (!mDeviceManager.isDeviceConnected()) {
                MainActivity.blinkBottomBar(getActivity());
                return;
            }

            // The click handler always sends at least 1, so this branch runs only for a message
            // sent elsewhere with arg1 0; it sets loop mode 3 and skips to the next track.
            if (index == 0) {
                /*
                 * play all
                 */
                mDeviceManager.getRemoteManager().setLoopMode(3);
                mDeviceManager.getRemoteManager().next();
            } else {

                if (mMusicListAdapter != null) {
                    /*
                     * Music Selected from playlist
                     */
                    int songOffset = index - 1;
                    MusicPlaylistItem selItem =
                        (MusicPlaylistItem) mMusicListAdapter.getItem(songOffset);

                    // A row whose item is not loaded yet falls back to the id the remote manager
                    // reports for that offset; the filename passed on is then null.
                    int songId =
                        (selItem != null) ? selItem.id : mDeviceManager.getRemoteManager()
                            .getSongId(songOffset);

                    // A negative id means no song is known for that row, so nothing is played.
                    if (songId >= 0) {
                        // When playMusic returns false, the now-playing screen is expanded
                        // instead.
                        if (!mDeviceManager.getRemoteManager().playMusic(songId,
                            (selItem != null) ? selItem.filename : null, false)) {
                            /*
                             * display now playing screen only
                             */
                            MainActivity.expandNowPlaying(getActivity());
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Matches actions by exact string, so each action must also be added to the filter in
     * registerMainIntentReceiver.
     */
    private BroadcastReceiver mIntentActionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();

            // A mode change shows a different list, so the saved scroll is reset before reloading.
            if (action.equals("com.fennolor.logic.sbxapplogic.action.REFRESH_DEVICE_MODE")) {
                Log.d(TAG, "[ACTION_REFRESH_DEVICE_MODE]");

                mScrollPos = 0;
                mScrollPosY = 0;
                refreshList();

            } else if (action.equals("com.fennolor.logic.sbxapplogic.action.REFRESH_DEVICE")) {
                // Logged only; this action changes nothing here.
                Log.d(TAG, "[ACTION_REFRESH_DEVICE]");
            } else if (action.equals("com.fennolor.logic.sbxapplogic.action.REFRESH_HW_BUTTON")) {
                Log.d(TAG, "[ACTION_REFRESH_HW_BUTTON]");

                // While a load is running the broadcast is ignored. Otherwise a length change
                // reloads (e.g. 12 shown, device now reports 13) and an equal length only redraws
                // rows; disconnected, refreshList clears the list.
                if (mDeviceManager.isDeviceConnected()) {
                    if ((mLoadMusiclistAsyncTask == null)
                        || (mLoadMusiclistAsyncTask.getStatus() != AsyncTask.Status.RUNNING)) {
                        if (mDeviceManager.getRemoteManager().getMusicListSize() != mMusicListSize) {
                            refreshList();
                        } else {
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

                // Same decision as for the hardware-button action.
                if (mDeviceManager.isDeviceConnected()) {
                    if ((mLoadMusiclistAsyncTask == null)
                            || (mLoadMusiclistAsyncTask.getStatus() != AsyncTask.Status.RUNNING)) {
                        if (mDeviceManager.getRemoteManager().getMusicListSize() != mMusicListSize) {
                            refreshList();
                        } else {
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
                // refreshList takes its disconnected branch here, cancelling any load and emptying
                // the list.
                refreshList();

            } else if (action.equals("com.fennolor.logic.sbxapplogic.action.REFRESH_SONGLIST")) {
                Log.d(TAG, "[ACTION_REFRESH_SONGLIST]");

                // Item contents changed but the count did not, so rows are redrawn without a
                // reload.
                if (mMusicListAdapter != null) {
                    mMusicListAdapter.notifyDataSetChanged();
                    updateEmptyView();
                }
            }
        }
    };

    /**
     * The same filter actions are matched by mIntentActionReceiver; the flag keeps the receiver
     * from being added twice.
     */
    private void registerMainIntentReceiver() {
        if (mIsBroadcastListenerRegistered == false) {
            IntentFilter intentFilters = new IntentFilter();
            intentFilters.addAction("com.fennolor.logic.sbxapplogic.action.REFRESH_DEVICE_MODE");
            intentFilters.addAction("com.fennolor.logic.sbxapplogic.action.REFRESH_DEVICE");
            intentFilters.addAction("com.fennolor.logic.sbxapplogic.action.REFRESH_HW_BUTTON");
            intentFilters.addAction("com.fennolor.logic.sbxapplogic.action.REFRESH_VIEW");
            intentFilters.addAction("com.fennolor.logic.sbxapplogic.action.OnDeviceDisconnected");
            intentFilters.addAction("com.fennolor.logic.sbxapplogic.action.REFRESH_SONGLIST");
            getActivity().registerReceiver(mIntentActionReceiver, intentFilters);
        }
        mIsBroadcastListenerRegistered = true;
    }

    /**
     * Must run while the activity is still attached, since it calls getActivity().
     */
    private void unregisterMainIntentReceiver() {
        if (mIsBroadcastListenerRegistered == true) {
            getActivity().unregisterReceiver(mIntentActionReceiver);
        }
        mIsBroadcastListenerRegistered = false;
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

        // Re-read so a device swapped while paused is used by the reload below.
        mDeviceManager = AppServices.getInstance().getDeviceManager();
        mDevice = mDeviceManager.getDevice();

        registerMainIntentReceiver();

        /*
         * buildMusicList
         */
        refreshList();

        /*
         * Toolbar Menu
         */
        createToolbarMenu();
    }

    @Override
    public void onPause() {
        Log.d(TAG, "[onPause]");
        super.onPause();

        /*
         * Stop the current running thread
         */
        try {
            // cancel(true) interrupts the polling thread; nulling the field before onCancelled
            // runs makes that callback post MSG_HIDE_PROGRESS.
            if (mLoadMusiclistAsyncTask != null) {
                /*
                 * cancel the thread
                 */
                mLoadMusiclistAsyncTask.cancel(true);
                mLoadMusiclistAsyncTask = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        unregisterMainIntentReceiver();

        if (mMusicListView != null) {
            // Saved here so the row and pixel offset survive the pause; onSaveInstanceState reads
            // the list directly instead.
            mScrollPos = mMusicListView.getFirstVisiblePosition();
            View v = mMusicListView.getChildAt(0);
            if (v != null) {
                mScrollPosY = v.getTop();
            }
        }

        /*
         * Toolbar Menu
         */
        destroyToolbarMenu();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        /*
         * Save the current scroll position of the ListView
         */
        if (mMusicListView != null) {
            // Reads the live list rather than mScrollPos; mScrollPosY is written only when a child
            // view exists, and restore falls back to 0.
            savedInstanceState
                    .putInt("mScrollPos", mMusicListView.getFirstVisiblePosition());
            View v = mMusicListView.getChildAt(0);
            if (v != null) {
                savedInstanceState.putInt("mScrollPosY", v.getTop());
            }
        }

        Log.v(TAG, "[onSaveInstanceState]");
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onStop() {
        Log.v(TAG, "[onStop]");
        super.onStop();

        /*
         * Clear Handler message
         */
        if (mHandler != null) {
            // Also drops a play message queued less than one second before stopping, so that tap
            // is lost.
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
        /*
         * Clear Handler message
         */
        if (mHandler != null) {
            // Repeats the onStop clearing in case messages were posted after onStop.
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
     * getCount can exceed the entries present in MUSIC_PLAYLIST; such rows get a null item and
     * show the loading label. The inflater is taken from getContext when OnInitialize builds the
     * adapter, so the fragment must be attached then.
     */
    private class MusicListAdapter extends BaseAdapter {
        // Local Declaration
        private LayoutInflater mLayoutInflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        @Override
        public int getCount() {
            return mMusicListSize;
        }

        @Override
        public Object getItem(int position) {
            try {
                MusicPlaylistItem item = null;

                // Locks the playlist object, so code that locks the same list cannot change it
                // between the bounds check and get.
                synchronized (mDevice.MUSIC_PLAYLIST) {
                    if ((position >= 0) && (position < mDevice.MUSIC_PLAYLIST.size())) {
                        item = mDevice.MUSIC_PLAYLIST.get(position);
                    }

                    // A position outside the list returns null, and the catch also maps any
                    // exception to null; callers treat null as not yet loaded.
                    return item;
                }
            } catch(Exception ex) {
                ex.printStackTrace();
                return null;
            }
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            try {
                /*
                 * ViewHolder Design pattern for better presentation
                 */
                ViewHolder holder;

                // Reuses a recycled row only when its tag is a ViewHolder made for
                // music_list_item; otherwise a new row is inflated and tagged.
                if ((convertView == null || convertView.getTag() == null)
                        || (((ViewHolder) convertView.getTag()).layoutId != R.layout.music_list_item)) {
                    holder = new ViewHolder();
                    convertView = mLayoutInflater.inflate(R.layout.music_list_item, parent, false);
                    holder.layoutId = R.layout.music_list_item;

                    holder.track_name =
                            (TextView) convertView.findViewById(R.id.playlist_TrackName);
                    holder.album_name =
                            (TextView) convertView.findViewById(R.id.playlist_AlbumName);
                    holder.artist_name =
                            (TextView) convertView.findViewById(R.id.playlist_ArtistName);
                    holder.album_art = (ImageView) convertView.findViewById(R.id.playlist_AlbumArt);

                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }

                // The row at this position is drawn in the accent color.
                int currSongPos = mDevice.MUSIC_PLAYLIST_PLAYPOSITION;

                if (convertView != null) {
                    // Padding is reapplied on every bind, so reused rows keep the same spacing.
                    convertView
                            .setPadding((int) Utils.DIP(15), (int) Utils.DIP(15), (int) Utils.DIP(15),
                                    (int) Utils.DIP(15));
                }

                // Only the track name is shown; GONE frees the album row's space, while INVISIBLE
                // keeps the artist row's space.
                if (holder.track_name != null) {
                    holder.track_name.setVisibility(View.VISIBLE);
                }

                if (holder.album_name != null) {
                    holder.album_name.setVisibility(View.GONE);
                }

                if (holder.artist_name != null) {
                    holder.artist_name.setVisibility(View.INVISIBLE);
                }

                if (holder.album_art != null) {
                    holder.album_art.setVisibility(View.GONE);
                }

                MusicPlaylistItem item = (MusicPlaylistItem) getItem(position);

                // An item counts as loaded only when its filename is non-empty; otherwise the row
                // shows the loading text.
                if ((item != null) && (item.filename != null) && (!item.filename.isEmpty())) {
                    // Track Title
                    if (holder.track_name != null) {
                        // Prefers the title and falls back to the filename when the title is null.
                        if (item.title != null) {
                            holder.track_name.setText(item.title);
                        } else if (item.filename != null) {
                            holder.track_name.setText(item.filename);
                        } else {
                            holder.track_name.setText(R.string.loading);
                        }

                        // Both branches set the color, because a recycled row may still carry the
                        // highlight from another position.
                        if (position == currSongPos) {
                            holder.track_name.setTextColor(getResources()
                                .getColor(R.color.colorAccent));
                        } else {
                            holder.track_name.setTextColor(getResources().getColor(
                                R.color.sbx_card_text_textcolor));
                        }
                    }

                    // Logs every field of each loaded row as it is bound.
                    Log.d(TAG, "=== index " + item.id);
                    Log.d(TAG, "artist " + item.artist);
                    Log.d(TAG, "album " + item.album);
                    Log.d(TAG, "filename " + item.filename);
                    Log.d(TAG, "title " + item.title);
                    Log.d(TAG, "genre " + item.genre);

                } else {

                    if (holder.track_name != null) {

                        holder.track_name.setText(R.string.loading);

                        if (position == currSongPos) {
                            holder.track_name.setTextColor(getResources()
                                .getColor(R.color.colorAccent));
                        } else {
                            holder.track_name.setTextColor(getResources().getColor(
                                R.color.sbx_card_text_textcolor));
                        }
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            return convertView;
        }

        /**
         * layoutId lets getView tell its own holders apart from tags set on views built for
         * another layout.
         */
        class ViewHolder {
            int layoutId = 0;
            // Playlist Items
            TextView track_name = null;
            TextView album_name = null;
            TextView artist_name = null;
            ImageView album_art = null;
        }

        @Override
        public boolean isEnabled(int position) {
            // Every row stays clickable, including rows still showing the loading label.
            return true;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, null);

        // Inflate the menu; this adds items to the action bar if it is present.
        inflater.inflate(R.menu.nowplaying_playlist, menu);
        // The menu is kept and prepared at once, so the playlist item is hidden as soon as it is
        // inflated.
        mActionMenu = menu;

        if (mActionMenu != null) {
            onPrepareOptionsMenu(mActionMenu);
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        // The playlist item is hidden in both branches; only when there is no toolbar is its icon
        // also set.
        if (menu != null) {
            if (mNowPlayingToolbar == null) {
                MenuItem playlistItem = menu.findItem(R.id.nowplaying_playlistItem);

                if (playlistItem != null) {
                    playlistItem.setVisible(false);
                    playlistItem.setIcon(R.drawable.svg_btn_listview);
                }
            } else {
                MenuItem playlistItem = menu.findItem(R.id.nowplaying_playlistItem);

                if (playlistItem != null) {
                    playlistItem.setVisible(false);
                }
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The playlist item leaves this screen through goBack, and the event counts as handled.
        if (id == R.id.nowplaying_playlistItem) {
            MainActivity.goBack(getActivity());

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /*
     * Local Function
     */
    //==================================================================================================
    public void createToolbarMenu() {
        // Inflated on each resume and cleared by destroyToolbarMenu on each pause, so the items
        // never accumulate.
        if (mNowPlayingToolbar != null) {
            mNowPlayingToolbar.inflateMenu(R.menu.nowplaying_playlist);
            mNowPlayingToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    // Toolbar clicks share the options-menu handling, so both paths behave the
                    // same.
                    return onOptionsItemSelected(item);
                }
            });

            prepareToolbarMenu();
        }
    }

    /*
    *   When Menu is shown
    */
    public void prepareToolbarMenu() {
        // Hides the playlist item on the toolbar menu, the same way onPrepareOptionsMenu does when
        // there is no toolbar.
        if (mNowPlayingToolbar != null) {
            Menu toolbarMenu = mNowPlayingToolbar.getMenu();

            if (toolbarMenu != null) {
                MenuItem playlistItem = toolbarMenu.findItem(R.id.nowplaying_playlistItem);

                if (playlistItem != null) {
                    playlistItem.setVisible(false);
                    playlistItem.setIcon(R.drawable.svg_btn_listview);
                }
            }
        }
    }

    public void destroyToolbarMenu() {
        if (mNowPlayingToolbar != null) {
            // Detaches the listener before clearing, so no click reaches the fragment while it is
            // paused.
            mNowPlayingToolbar.setOnMenuItemClickListener(null);

            /*
             * Menu Items
             */
            Menu toolbarMenu = mNowPlayingToolbar.getMenu();
            if (toolbarMenu != null) {
                toolbarMenu.clear();
            }
        }
    }
    //==================================================================================================

    // Method to refresh the list
    public void refreshList() {
        // Any running load is cancelled first, so at most one load task exists at a time.
        if (mDeviceManager.isDeviceConnected()) {
            try {
                if (mLoadMusiclistAsyncTask != null) {
                    mLoadMusiclistAsyncTask.cancel(true);
                    mLoadMusiclistAsyncTask = null;
                }

                // Only modes 1 and 2 start a load, and the mode is passed to execute. Any other
                // mode, or no connection, sets the count to 0 and shows the empty message.
                if ((mDevice.ACTIVE_DEVICE_MODE == 1)
                    || (mDevice.ACTIVE_DEVICE_MODE == 2)) {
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

                // Zeroing the count hides every row even though MUSIC_PLAYLIST itself is left
                // unchanged.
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

    /**
     * Picks among three states: a running load hides the empty text, a positive count shows the
     * list, and a zero count shows the empty text in the list's place.
     */
    public void updateEmptyView() {
        if (mEmptyView != null) {
            mEmptyView.setText(R.string.no_playlist);

            if ((mLoadMusiclistAsyncTask != null)
                    && (mLoadMusiclistAsyncTask.getStatus() == AsyncTask.Status.RUNNING)) {
                mEmptyView.setVisibility(View.GONE);
            } else {
                if (mMusicListAdapter.getCount() > 0) {
                    /*
                     * display ListView
                     */
                    mEmptyView.setVisibility(View.GONE);

                    if (mMusicListRefreshLayout != null) {
                        mMusicListRefreshLayout.setVisibility(View.VISIBLE);
                    }

                    if (mMusicListView != null) {
                        mMusicListView.setVisibility(View.VISIBLE);
                    }
                } else {
                    /*
                     * display Empty message
                     */
                    mEmptyView.setVisibility(View.VISIBLE);

                    if (mMusicListRefreshLayout != null) {
                        mMusicListRefreshLayout.setVisibility(View.INVISIBLE);
                    }

                    if (mMusicListView != null) {
                        mMusicListView.setVisibility(View.INVISIBLE);
                    }
                }
            }
        }
    }

    /*
     *  Load the music list size from the device
     *  param: active device mode
     */
    private class LoadMusiclistAsyncTask extends AsyncTask<Integer, Integer, Boolean> {
        /**
         * Hides all three views at once but delays the spinner 1800 ms, so a load that finishes
         * sooner never shows the spinner or its toast.
         */
        @Override
        protected void onPreExecute() {
            Log.v(TAG, "[onPreExecute]");

            if (mHandler != null) {
                // postpone showing the progress bar by 1.8 seconds
                mHandler.removeMessages(MSG_HIDE_PROGRESS);
                mHandler.removeMessages(MSG_SHOW_PROGRESS);
                mHandler.sendEmptyMessageDelayed(MSG_SHOW_PROGRESS, 1800);
            }

            if (mEmptyView != null) {
                mEmptyView.setVisibility(View.GONE);
            }

            if (mMusicListRefreshLayout != null) {
                mMusicListRefreshLayout.setVisibility(View.INVISIBLE);
            }

            if (mMusicListView != null) {
                mMusicListView.setVisibility(View.INVISIBLE);
            }

            // Reset so that a load which never gets a length leaves 0 for onPostExecute to copy.
            mMusicRetrievingListSize = 0;
        }

        @Override
        protected Boolean doInBackground(Integer... arg0) {
            Log.v(TAG, "[doInBackground]");
            // A budget in milliseconds: each failed poll waits 500 ms and takes 500 off, giving at
            // most 120 polls, about one minute.
            int retryCount = 60000;
            boolean bRet = true;
            int musicListSize = -1;

            try {
                // The loop stops on cancellation, on a non-negative length or when the budget runs
                // out.
                while ((!isCancelled()) && (musicListSize < 0) && (retryCount > 0)) {
                    musicListSize = mDeviceManager.getRemoteManager().getMusicListSize();

                    Log.d(TAG, "[doInBackground] getMusicListSize " + musicListSize);

                    if (musicListSize >= 0) {
                        break;
                    } else {
                        Thread.sleep(500);
                        retryCount -= 500;
                    }
                }

                // Returning false leaves mMusicRetrievingListSize at 0, so the list comes up
                // empty.
                if (musicListSize < 0) {
                    return false;
                } else {
                    mMusicRetrievingListSize = musicListSize;
                }

                if (isCancelled()) {
                    return false;
                }
            } catch (Throwable ex) {
                // An interrupt from cancel(true) during the sleep lands here; the result is then
                // true, but a cancelled task gets onCancelled instead of onPostExecute.
                ex.printStackTrace();
            }

            return bRet;
        }

        /**
         * Nothing calls publishProgress here, so this only logs if it is ever called.
         */
        @Override
        protected void onProgressUpdate(Integer... values) {
            Log.v(TAG, "[onProgressUpdate]");
        }

        @Override
        protected void onPostExecute(Boolean bRet) {
            Log.v(TAG, "[onPostExecute]");

            // The pending spinner is cancelled and the hide runs right away, so a fast load never
            // shows the spinner.
            if (mHandler != null) {
                mHandler.removeMessages(MSG_SHOW_PROGRESS);
                mHandler.removeMessages(MSG_HIDE_PROGRESS);
                mHandler.sendEmptyMessage(MSG_HIDE_PROGRESS);
            }

            // Copied on the UI thread just before notifyDataSetChanged, keeping getCount in step
            // with the redraw.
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

                // Scrolls so the playing song sits Utils.DIP(30) below the top of the list.
                int currPlaySongPos = mDevice.MUSIC_PLAYLIST_PLAYPOSITION;
                mMusicListView.setSelectionFromTop(currPlaySongPos, (int) Utils.DIP(30));
            }
        }

        // onCancelled runs on UI thread
        @Override
        protected void onCancelled() {
            Log.v(TAG, "[onCancelled]");

            // A null field means the task was stopped by onPause or refreshList with nothing
            // started after it, so the spinner is hidden. If a newer task already took the field,
            // its own spinner timing is left alone.
            if ((mLoadMusiclistAsyncTask == null) && (mHandler != null)) {
                mHandler.removeMessages(MSG_SHOW_PROGRESS);
                mHandler.removeMessages(MSG_HIDE_PROGRESS);
                mHandler.sendEmptyMessage(MSG_HIDE_PROGRESS);
            }
        }
    }


    /**
     * The toast is built inside a Runnable posted to mHandler, so it is shown on the Handler's
     * thread even when called elsewhere.
     */
    public void showToast(final String text, final int duration) {
        Resources r = getContext().getResources();
        final int shift = 105;
        // Converts 105 dp to pixels for the top offset; at a density of 2.0 that gives 210 px.
        final int shiftpx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, shift, r.getDisplayMetrics());

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    Toast toast = Toast.makeText(getContext(), text, duration);
                    // Gives the toast the toast_bg background; any exception while building or
                    // showing it is caught and the toast is skipped.
                    toast.getView().setBackgroundResource(R.drawable.toast_bg);
                    toast.setGravity(Gravity.TOP, 0, shiftpx);
                    toast.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
