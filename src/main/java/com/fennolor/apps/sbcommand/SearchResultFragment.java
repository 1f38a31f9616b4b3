/*
 * Lists the current music search results and, when a row is tapped, plays that track on the
 * connected device, first switching the device to SD or USB mode if needed. Results are not
 * fetched here. onResume and notifyDataChange copy MainActivity.mSearchResult into a static list
 * that the adapter reads, and a REFRESH_SEARCHLIST broadcast triggers notifyDataChange. A tap
 * becomes Handler messages: a mode change is sent at once and a play request follows with a delay.
 * playMusic then resolves a song id through the adapter or the remote manager. The views, results
 * and adapter are static, so every instance and the static notifyDataChange share them.
 */
package com.fennolor.apps.sbcommand;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fennolor.logic.sbxapplogic.MusicLibrary.DeviceSourceDefinition;
import com.fennolor.logic.sbxapplogic.MusicPlaylistItem;
import com.fennolor.logic.sbxapplogic.SbxDevice;
import com.fennolor.logic.sbxapplogic.SbxDeviceManager;

import java.util.ArrayList;

public class SearchResultFragment extends Fragment {

    private final static String TAG = "SBCommand.SearchResultFragment";
    public final static int MESSAGE_COUNT = 7;
    public static final int MSG_POST = 0;
    public static final int MSG_PLAY_MUSIC_INDEX = 1;
    public static final int MSG_UPDATE_DEVICE_MODE = 2;

    private SbxDeviceManager mDeviceManager = null;
    private SbxDevice mDevice = null;

    /**
     * Static so that the static notifyDataChange can reach them without an instance; they keep
     * pointing at whatever onInitialize and onResume last bound.
     */
    private static ListView mResultListView = null;
    private static TextView mEmptyView = null;
    private static ArrayList<MusicPlaylistItem> mSearchResult = null;
    private boolean mIsBroadcastListenerRegistered = false;

    private String mSearchString = "";
    private static MusicListAdapter mMusicListAdapter = null;
    /**
     * Set when a tap queued a mode switch ahead of playback. It is passed to the remote manager's
     * playMusic and reset once a play attempt is made with a valid id.
     */
    private boolean isChangingModeAndPlay = false;

    /**
     * Rebuilds the list when a REFRESH_SEARCHLIST broadcast arrives. It is registered in
     * onActivityCreated and onResume, and unregistered in onPause.
     */
    private BroadcastReceiver mIntentActionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("com.fennolor.logic.sbxapplogic.action.REFRESH_SEARCHLIST")) {
                Log.d(TAG, "[ACTION_REFRESH_SEARCHLIST]");
                notifyDataChange();
            }
        }
    };

    public final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {

                // arg1 carries the list position of the tapped row, not a song id.
                case MSG_PLAY_MUSIC_INDEX:
                    int index = msg.arg1;
                    playMusic(index);
                    break;

                // arg1 carries the device mode number, 1 or 2 as sent by the tap handler.
                case MSG_UPDATE_DEVICE_MODE:
                    int mode = msg.arg1;
                    if (mDeviceManager != null) {
                        mDeviceManager.getRemoteManager().setDeviceMode(mode);
                    }
                    break;

            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_search_result, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The term comes from MainActivity rather than from a saved bundle; it is only logged and
        // saved here.
        mSearchString = MainActivity.mSearchTerm;
        Log.d(TAG, "mSearchString " + mSearchString);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Assumes AppServices already holds a device manager, since getDevice is called on it with
        // no null check.
        mDeviceManager = AppServices.getInstance().getDeviceManager();
        mDevice = mDeviceManager.getDevice();

        registerMainIntentReceiver();
    }

    /**
     * Must run after onCreateView, because getView() is dereferenced. onResume calls it before
     * addListener, which needs mResultListView.
     */
    public void onInitialize() {
        mResultListView = (ListView) getView().findViewById(R.id.search_MainList);
        mEmptyView = (TextView) getView().findViewById(R.id.musiclist_Empty);

    }

    private void registerMainIntentReceiver() {
        // The flag stops onActivityCreated and the following onResume from registering the
        // receiver twice.
        if (!mIsBroadcastListenerRegistered) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.fennolor.logic.sbxapplogic.action.REFRESH_SEARCHLIST");

            getActivity().registerReceiver(mIntentActionReceiver, filter);
        }
        mIsBroadcastListenerRegistered = true;
    }

    private void unregisterMainIntentReceiver() {
        // The flag guards against unregistering a receiver that is not registered, which
        // Context.unregisterReceiver rejects with an IllegalArgumentException.
        if (mIsBroadcastListenerRegistered) {
            getActivity().unregisterReceiver(mIntentActionReceiver);
        }
        mIsBroadcastListenerRegistered = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the manager and device on each resume, so the tap handler checks the mode of
        // the device held at that moment.
        mDeviceManager = AppServices.getInstance().getDeviceManager();
        mDevice = mDeviceManager.getDevice();
        onInitialize();
        addListener();
        registerMainIntentReceiver();
        // Shares MainActivity's list reference rather than copying it. It must be non-null,
        // because size() is called on it right away.
        mSearchResult = MainActivity.mSearchResult;
        for (int i = 0; i < mSearchResult.size(); i++) {
            Log.d(TAG, "onResume mSearchResult.get(i).title " + mSearchResult.get(i).title);
        }
        // A fresh adapter is built on each resume. Its constructor uses getContext(), so this must
        // run while the fragment is attached.
        mMusicListAdapter = new MusicListAdapter();
        mResultListView.setAdapter(mMusicListAdapter);
        mResultListView.setVisibility(ListView.VISIBLE);
        // The empty message shows only for a zero-size result, while the list itself stays
        // visible.
        if (mEmptyView != null) {
            if (mSearchResult.size() == 0) {
                mEmptyView.setVisibility(View.VISIBLE);
            } else {
                mEmptyView.setVisibility(View.GONE);
            }
        }
    }

    private void getSearchResult(String s) {
        if (mDeviceManager != null) {
            // The term is wrapped in quotes and percent signs; for example, abc becomes '%abc%'.
            mSearchResult = mDeviceManager.getRemoteManager().searchMusic(getActivity(), "'%" + s + "%'");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        unregisterMainIntentReceiver();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("mSearchString", mSearchString);
        Log.v(TAG, "[onSaveInstanceState]");
        super.onSaveInstanceState(outState);
    }

    /**
     * Re-points the shared list at MainActivity's current results, then refreshes the adapter and
     * sets it on the list again so the rows are rebuilt. Null checks let it run before any view or
     * adapter exists. MainActivity.mSearchResult must not be null.
     */
    public static void notifyDataChange() {
        mSearchResult = MainActivity.mSearchResult;
        for (int i = 0; i < mSearchResult.size(); i++) {
            Log.d(TAG, " mSearchResult.get(i).title " + mSearchResult.get(i).title);
        }
        if (mMusicListAdapter != null) {
            mMusicListAdapter.notifyDataSetChanged();
        }
        if (mResultListView != null) {
            mResultListView.setAdapter(mMusicListAdapter);
        }
        if (mEmptyView != null) {
            if (mSearchResult.size() == 0) {
                mEmptyView.setVisibility(View.VISIBLE);
            } else {
                mEmptyView.setVisibility(View.GONE);
            }
        }
    }

    public void addListener() {
        if (mResultListView != null) {
            mResultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                    Log.d(TAG, "position " + position);
                    try {
                        // With no connected device, nothing is queued and the bottom bar blinks
                        // instead.
                        if (mDeviceManager.isDeviceConnected()) {
                            if (mSearchResult != null) {
                                // An SD item needs device mode 1. If the device is in another
                                // mode, mode 1 is sent now, playback is queued 1000 ms later and
                                // isChangingModeAndPlay is set. Otherwise playback is queued with
                                // no delay. Items whose source is neither SD nor USB do nothing.
                                if (mSearchResult.get(position).source.equalsIgnoreCase(String.valueOf(DeviceSourceDefinition.MODES.SD_1.getValue()))) {
                                    if (mDevice.ACTIVE_DEVICE_MODE != 1) {
                                        handlerDeviceMode(1);
                                        handlerPlayMusic(position, 1000);
                                        isChangingModeAndPlay = true;
                                    } else {
                                        handlerPlayMusic(position, 0);
                                    }
                                } else if (mSearchResult.get(position).source.equalsIgnoreCase(String.valueOf(DeviceSourceDefinition.MODES.USB_1.getValue()))) {
                                    if (mDevice.ACTIVE_DEVICE_MODE != 2) {
                                        handlerDeviceMode(2);
                                        handlerPlayMusic(position, 1000);
                                        isChangingModeAndPlay = true;
                                    } else {
                                        handlerPlayMusic(position, 0);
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

            });
        }
    }

    private void playMusic(int arg1) {
        try {
            if (mDeviceManager.isDeviceConnected()) {
                if (mMusicListAdapter != null) {
                    // getItem returns null for a position out of range. The id then comes from the
                    // remote manager's getSongId for the same index, and the filename is passed as
                    // null.
                    MusicPlaylistItem item = (MusicPlaylistItem) mMusicListAdapter.getItem(arg1);
                    int SongId = -1;
                    if (item != null) {
                        SongId = item.id;
                    } else {

                        int song_id = mDeviceManager.getRemoteManager().getSongId(arg1);
                        SongId = song_id;

                    }
                    // A negative id skips playback and leaves isChangingModeAndPlay as it was. The
                    // now-playing panel expands only when playMusic returns false.
                    if (SongId >= 0) {
                        if (!mDeviceManager.getRemoteManager().playMusic(SongId, item != null ? item.filename : null, isChangingModeAndPlay)) {
                            MainActivity.expandNowPlaying(getActivity());
                        }
                        isChangingModeAndPlay = false;

                    }
                }
            } else {
                MainActivity.blinkBottomBar(getActivity());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handlerDeviceMode(int mode) {
        if (mHandler != null) {
            // Removing pending messages first means only the latest tap takes effect. For example,
            // two taps within 1000 ms play only the second row.
            mHandler.removeMessages(MSG_UPDATE_DEVICE_MODE);
            mHandler.sendMessage(mHandler.obtainMessage(MSG_UPDATE_DEVICE_MODE, mode, 0));
        }
    }

    private void handlerPlayMusic(int arg1, int delay) {
        if (mHandler != null) {
            mHandler.removeMessages(MSG_PLAY_MUSIC_INDEX);
            // The delay gives the mode change sent just before it time to take effect; it is 0
            // when no switch is needed.
            mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_PLAY_MUSIC_INDEX, arg1, 0), delay);
        }
    }

    /**
     * Reads the shared static mSearchResult directly, so replacing that list shows up only after
     * notifyDataSetChanged or a new setAdapter.
     */
    private class MusicListAdapter extends BaseAdapter {

        private LayoutInflater mLayoutInflater = null;

        MusicListAdapter() {
            mLayoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return mSearchResult.size();
        }

        @Override
        public Object getItem(int position) {
            MusicPlaylistItem item = null;
            // Returns null for a negative position or one past the end, rather than throwing.
            // playMusic and getView both rely on this.
            if (position >= 0) {
                try {
                    if (position < mSearchResult.size()) {
                        item = mSearchResult.get(position);
                        Log.d(TAG, "mSearchResult.get(position) ");

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            return item;
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0; click handling works from the position instead.
            return 0;
        }


        @Override
        public View getView(int position, View view, ViewGroup parent) {
            try {
                ViewHolder holder = null;
                // A recycled row is reused only if its tag is a ViewHolder built from
                // music_list_item; otherwise a new row is inflated and tagged.
                if (view == null || view.getTag() == null || ((ViewHolder) view.getTag()).layoutId != R.layout.music_list_item) {
                    holder = new ViewHolder();
                    view = mLayoutInflater.inflate(R.layout.music_list_item, parent, false);
                    holder.layoutId = R.layout.music_list_item;
                    holder.track_name = (TextView) view.findViewById(R.id.playlist_TrackName);
                    holder.album_name = (TextView) view.findViewById(R.id.playlist_AlbumName);
                    holder.artist_name = (TextView) view.findViewById(R.id.playlist_ArtistName);
                    holder.album_art = (ImageView) view.findViewById(R.id.playlist_AlbumArt);
                    view.setTag(holder);
                } else {
                    holder = (ViewHolder) view.getTag();
                }

                final MusicPlaylistItem item = (MusicPlaylistItem) getItem(position);
                // Rows without a filename are treated as still loading and shown as the
                // placeholder in the else branch.
                if (item != null && item.filename != null && !item.filename.isEmpty()) {
                    if (holder.track_name != null) {
                        // The title is preferred, with the filename as fallback.
                        if (item.title != null) {
                            holder.track_name.setText(item.title);
                        } else if (item.filename != null) {
                            holder.track_name.setText(item.filename);
                        } else {
                            holder.track_name.setText(R.string.loading);
                        }
                    }
                    if (holder.album_name != null) {
                        if (item != null && item.album != null) {
                            holder.album_name.setText(item.album);
                        } else {
                            holder.album_name.setText(R.string.unknown_album);
                        }
                        // Album and artist text are filled in but hidden, so a row shows only the
                        // track name and the source icon.
                        holder.album_name.setVisibility(View.GONE);
                    }
                    if (holder.artist_name != null) {
                        if (item != null && item.artist != null) {
                            holder.artist_name.setText(item.artist);
                        } else {
                            holder.artist_name.setText(R.string.unknown_artist);
                        }
                        holder.artist_name.setVisibility(View.GONE);
                    }
                    if (holder.album_art != null) {
                        // The icon follows the item's source: a flash-drive icon for USB and an SD
                        // card icon for SD.
                        if (item.source.equalsIgnoreCase(String.valueOf(DeviceSourceDefinition.MODES.USB_1.getValue()))) {
                            holder.album_art.setImageDrawable(getResources().getDrawable(R.drawable.svg_ic_flashdrive_normal));
                        } else if(item.source.equalsIgnoreCase(String.valueOf(DeviceSourceDefinition.MODES.SD_1.getValue()))){
                            holder.album_art.setImageDrawable(getResources().getDrawable(R.drawable.svg_ic_sd_card_normal));
                        }
                        holder.album_art.setVisibility(View.VISIBLE);
                    }
                    Log.d(TAG, "=== index " + item.id);
                    Log.d(TAG, "artist " + item.artist);
                    Log.d(TAG, "album " + item.album);
                    Log.d(TAG, "filename " + item.filename);
                    Log.d(TAG, "title " + item.title);
                    Log.d(TAG, "genre " + item.genre);

                } else {
                    // In the placeholder state, the loading text shows and every other view in the
                    // row is cleared or hidden.
                    if (holder.track_name != null) {
                        holder.track_name.setText(R.string.loading);
                    }
                    if (holder.album_name != null) {
                        holder.album_name.setText(null);
                        holder.album_name.setVisibility(View.GONE);
                    }
                    if (holder.artist_name != null) {
                        holder.artist_name.setText(null);
                        holder.artist_name.setVisibility(View.GONE);
                    }
                    if (holder.album_art != null) {
                        holder.album_art.setVisibility(View.GONE);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return view;
        }

        @Override
        public boolean isEnabled(int position) {
            // Every row is clickable, including placeholders; the tap handler then resolves the
            // row through mSearchResult.
            return true;
        }

        /**
         * layoutId records which layout built the row, so getView can tell whether a recycled view
         * is safe to reuse.
         */
        class ViewHolder {
            int layoutId = 0;
            TextView track_name = null;
            TextView album_name = null;
            TextView artist_name = null;
            ImageView album_art = null;
        }

    }

}
