/*
 * Shows the music on a connected speaker's SD card or USB drive. On devices whose IS_NEW_FIRMWARE
 * is false it shows one flat song list. Otherwise it shows a folder list, and opening a folder
 * shows that folder's songs. Broadcasts and lifecycle callbacks call refreshList, which starts
 * LoadMusiclistAsyncTask; that task polls the remote manager until a size is ready, then publishes
 * counts into the fields the two adapters read. View changes, delayed progress, go-home and play
 * requests all run through mHandler on the UI thread. OnInitialize must look up the views before
 * addListener and the receiver use them, so onActivityCreated calls them in that order.
 */
package com.fennolor.apps.sbcommand;

import android.app.AlertDialog;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.actions.ibluz.manager.BluzManagerData;
import com.fennolor.libs.database.DeviceRepository;
import com.fennolor.libs.database.MusicHistory.MusicHistory;
import com.fennolor.logic.sbxapplogic.DeviceUtils;
import com.fennolor.logic.sbxapplogic.MusicLibrary.DeviceSourceDefinition;
import com.fennolor.logic.sbxapplogic.MusicPlaylistItem;
import com.fennolor.logic.sbxapplogic.SbxDevice;
import com.fennolor.logic.sbxapplogic.SbxDeviceManager;
import com.fennolor.logic.sbxapplogic.vendor.ibluz.BluzRemoteManager;

import java.util.ArrayList;

//This is a List Fragment for music list
public class MusicFolderListFragment extends Fragment
{
    //Constants
    private static final String TAG = "SBCommand.MusicFolderListFragment";
    /**
     * Milliseconds to wait before leaving this screen after the device switched to another source.
     * Each sender removes the pending message first, so only the most recent mismatch starts the
     * countdown.
     */
    private static final int GOTO_HOME_DELAY = 3000; //Delay time for go-home command
    //Message codes
    public static final int MSG_POST = 0;
    /**
     * Message codes for mHandler. The removal loops in onPause, onStop and onDestroy clear codes 0
     * up to MESSAGE_COUNT minus one, that is 0 through 7.
     */
    public static final int MSG_PLAY_MUSIC_INDEX = 1;
    public static final int MSG_GOTO_HOME = 2;
    public static final int MSG_SET_REFRESHING = 3;
    public static final int MSG_UNSET_REFRESHING = 4;
    public static final int MSG_SHOW_PROGRESS = 5;
    public static final int MSG_HIDE_PROGRESS = 6;
    public static final int MSG_OPEN_FOLDER = 7;
    /**
     * Bound of those removal loops rather than a message that is ever sent.
     */
    public static final int MESSAGE_COUNT = 8;
    /**
     * Sent by handlerPause; the handler pauses the remote device only when the active source
     * reports it is playing.
     */
    public static final int MSG_TRIGGER_PAUSE = 9;


    //Device manager and dev setup data
    private SbxDeviceManager mDeviceManager = null;
    /**
     * Shared device state whose public fields (mode, play states, playlist, folder list, titles)
     * are read everywhere here. This class also writes IS_KATANA_MUSIC and
     * MUSIC_PLAYLIST_LOADPOSITION. Both this and mDeviceManager are fetched again in onResume.
     */
    private SbxDevice mDevice = null;

    //Broadcast listener
    private boolean mIsBroadcastListenerRegistered = false;

    //Load music list async task
    private LoadMusiclistAsyncTask mLoadMusiclistAsyncTask = null;

    //Music list
    private int mSourceMode = 1;
    /**
     * mSourceMode is the source this fragment lists: 1 uses the SD card fields and reports the SD
     * screen, 2 uses the USB fields. It is saved and restored with the instance state.
     * mIsPlaylistMode only removes the bottom padding of the root view in OnInitialize.
     */
    private boolean mIsPlaylistMode = false;
    /**
     * First visible row and its top pixel offset, captured in onPause and saved in
     * onSaveInstanceState. Both are reset to 0 whenever the source is reloaded for the same mode.
     */
    private int mScrollPos = 0;
    private int mScrollPosY = 0;
    /**
     * Songs of the folder last opened by openFolder, picked out of MUSIC_PLAYLIST by id range. The
     * song adapter reads this list instead of the playlist when IS_NEW_FIRMWARE is true.
     */
    private ArrayList<MusicPlaylistItem> songsInFolder = new ArrayList<MusicPlaylistItem>();
    /**
     * musicFolderListAdapter feeds mMusicFolderListView and musicListAdapter feeds mMusicListView;
     * both are created in OnInitialize.
     */
    private MusicFolderListAdapter musicFolderListAdapter = null;
    private MusicListAdapter musicListAdapter = null;
    private TextView mEmptyView = null;
    private ImageView mEmptyImageView = null;
    private ProgressBar mProgressBar = null;
    private SwipeRefreshLayout mMusicListRefreshLayout = null;
    private SwipeRefreshLayout mMusicFolderRefreshLayout = null;
    /**
     * Inflated from music_shuffle_item and added as the folder list's header. It occupies position
     * 0, which shifts every folder row down by one.
     */
    private View    mMusicListHeaderView = null;
    private LinearLayout mShuffleLayout = null;
    private FrameLayout mShuffleFLayout = null;

    private LinearLayout mNavLayout = null;
    private TextView mFolderTxt = null;
    private View    mMusicNavHeaderView = null;
    /**
     * True while a single folder's songs are shown on new firmware (set by showPList), false at
     * folder level. After a load, MSG_HIDE_PROGRESS and onPostExecute use it to choose which list
     * to show.
     */
    public  boolean mIsListLevel = false;
    private TextView mRootTxt = null;
    private TextView mBackTxt = null;
    private TextView mHomeTxt = null;

    /**
     * Song count the list adapter reports on old firmware; it is only set from
     * mMusicRetrievingListSize in onPostExecute, or zeroed. mMusicRetrievingListSize holds what
     * the background task read and is also handed to prepareMusicList on pull-to-refresh.
     */
    private int mMusicListSize = 0;
    private int mMusicRetrievingListSize = 0;

    /**
     * Number of folder rows, copied from MUSIC_FOLDER_NUM after each load and zeroed when the
     * source is gone.
     */
    private int mMusicFolderSize = 0;
    private ListView mMusicListView = null;
    private ListView mMusicFolderListView = null;

    /**
     * Number of songs found by the last openFolder; this is the row count of the song list on new
     * firmware.
     */
    private int mMusicInFolderSize = 0;
    /**
     * Set by the pull-to-refresh listener and cleared by MSG_UNSET_REFRESHING. While it is set,
     * clicks on the root label are ignored.
     */
    private boolean mIsRefreshing = false;

    /**
     * Container activity, cast in onAttach. It is told in onCreateView that the layout is
     * inflated.
     */
    private FragmentCompleteListener mListener;
    private android.app.AlertDialog mAlertDialog;
    /**
     * Constructor
     */
    public MusicFolderListFragment()
    {
        //Intentionally left empty
    }

    /**
     * Handler to handle UI routines
     */
    public final Handler mHandler = new Handler()
    {
        // Runs on the looper of the thread that created the fragment, normally the main thread, so
        // every case may touch views. Senders remove pending messages of the same code before
        // posting, so repeated requests collapse into one.
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case MSG_TRIGGER_PAUSE:
                {
                    Log.d(TAG, "MSG_TRIGGER_PAUSE");
                    // Mode 1 pauses when the SD play state is 1, or in any state on a device
                    // DeviceUtils.isTEXAS accepts. Mode 2 pauses only when the USB play state is
                    // 1. Any other mode sends nothing.
                    if (mDeviceManager != null)
                    {
                        if (mDevice.ACTIVE_DEVICE_MODE == 1)
                        {
                            Log.d(TAG, "mDevice.SDCARD_PLAYSTATE = " + mDevice.SDCARD_PLAYSTATE);
                            if (mDevice.SDCARD_PLAYSTATE == 1)
                            {
                                mDeviceManager.getRemoteManager().pause();
                            }
                            else if(DeviceUtils.isTEXAS(mDevice.NAME))
                            {
                                mDeviceManager.getRemoteManager().pause();
                            }
                        }
                        else if (mDevice.ACTIVE_DEVICE_MODE == 2)
                        {
                            if(mDevice.USB_PLAYSTATE == 1)
                            {
                                mDeviceManager.getRemoteManager().pause();
                            }
                        }
                    }
                }
                break;
                case MSG_PLAY_MUSIC_INDEX:
                {
                    // arg1 is the row index clicked in mMusicListView, passed unchanged by the
                    // item click listener.
                    playMusic(msg.arg1);
                }
                break;

                case MSG_GOTO_HOME:
                {
                    // Only fires if no matching mode-refresh broadcast removed it during
                    // GOTO_HOME_DELAY.
                    MainActivity.goHome(getActivity());
                }
                break;

                case MSG_SET_REFRESHING:
                {
                    // Both spinners are set because the same refresh listener serves both lists.
                    if(mMusicListRefreshLayout != null) mMusicListRefreshLayout.setRefreshing(true);
                    if(mMusicFolderRefreshLayout != null) mMusicFolderRefreshLayout.setRefreshing(true);
                }
                break;

                case MSG_UNSET_REFRESHING:
                {
                    if(mMusicListRefreshLayout != null) mMusicListRefreshLayout.setRefreshing(false);
                    if(mMusicFolderRefreshLayout != null) mMusicFolderRefreshLayout.setRefreshing(false);
                    // Clearing the flag here re-enables the root label. The refresh listener posts
                    // this message one second after every pull, whether or not a reload started.
                    mIsRefreshing = false;
                }
                break;

                case MSG_SHOW_PROGRESS:
                {
                    // Posted 800 ms after a load begins. If the load finishes first, onPostExecute
                    // removes it and the spinner never appears. Hiding both lists and the empty
                    // hint leaves only the progress bar visible.
                    if (mEmptyView != null && mEmptyImageView != null)
                    {
                        mEmptyImageView.setVisibility(View.GONE);
                        mEmptyView.setVisibility(View.GONE);
                    }

                    if (mMusicListView != null) {
                        mMusicListView.setVisibility(View.INVISIBLE);
                    }


                    if (mMusicFolderListView != null) {
                        mMusicFolderListView.setVisibility(View.INVISIBLE);
                    }

                    if (mProgressBar != null)
                    {
                        mProgressBar.setVisibility(View.VISIBLE);
                    }
                }
                break;

                case MSG_HIDE_PROGRESS:
                {

                    // After the bar is hidden, the folder list is shown on new firmware at folder
                    // level and the song list in every other case. updateEmptyView runs last so it
                    // can override those choices when there is nothing to show.
                    if (mProgressBar != null)
                    {
                        mProgressBar.setVisibility(View.GONE);
                    }

                    if(mDevice.IS_NEW_FIRMWARE  && !mIsListLevel) {
                        showRemoteMusicFolders();
                        hidePList();

                    }
                    else {
                        showPList();
                        hideRemoteMusicFolders();
                    }

                    updateEmptyView();
                }
                break;

                case MSG_OPEN_FOLDER:
                {
                    // Position as sent by the folder click listener, which already added 1 to the
                    // clicked row; openFolder relies on that offset.
                    int position = msg.arg1;

                    openFolder(position);
                }
                break;
            }
        }//END of handleMessage(Message msg)
    };//END of mHandler


    /**
     * Custom adapter for music folder list item
     */
    public class MusicFolderListAdapter extends BaseAdapter
    {
        //Objects and variables
        private LayoutInflater mInflater = null;
        private int mPlayingPostion = 0;


        /**
         * Constructor
         */
        MusicFolderListAdapter()
        {
            super();
            // The inflater comes from the fragment's context, so the adapter can only be built
            // while the fragment is attached; OnInitialize builds it.
            mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }


        @Override
        public int getCount()
        {
            // The row count comes from mMusicFolderSize, not from the list object itself. Rows
            // therefore appear only after a load has published a count, and disappear as soon as
            // refreshList or the receiver zeroes it.
            return mMusicFolderSize;
        }

        @Override
        public MusicPlaylistItem getItem(int position)
        {
            return mDevice.MUSIC_PLAYLIST.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            // Ids are not meaningful here; every row reports 0.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            try
            {
                Log.d(TAG, "[MusicFolderListAdapter] getView ");

                    // The holder is created together with a new row and stored in its tag, so
                    // recycled rows skip the findViewById lookups.
                    FolderViewHolder holder = null;

                    if (convertView == null)
                    {
                        holder = new FolderViewHolder();
                        convertView = mInflater.inflate(R.layout.music_folder_list, parent, false);
                        holder.layoutId = R.layout.music_folder_list;
                        holder.textFolderName = (TextView) convertView.findViewById(R.id.text_folder_name);
                        convertView.setTag(holder);
                    }
                    else
                    {
                        holder = (FolderViewHolder) convertView.getTag();
                    }

                    try
                    {
                        // Folder names are shown through getFriendlyNameFromFilename. Any failure
                        // reading MUSIC_FOLDER is caught and printed, and the reused row keeps the
                        // text it already had.
                        if (mDevice.MUSIC_FOLDER.get(position).name != null && holder.textFolderName != null)
                        {
                            holder.textFolderName.setText(com.fennolor.logic.sbxapplogic.Utils.getFriendlyNameFromFilename(mDevice.MUSIC_FOLDER.get(position).name));
                        }
                    }
                    catch (Exception e2)
                    {
                        e2.printStackTrace();
                    }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            return convertView;
        }

        /**
         * Set playing song index
         * @param index the index to set
         */
        void setPlayingPosition(int index)
        {
            mPlayingPostion = index;
        }




        /**
         * Item view holder.
         * This is for performance improvement. There is no need to find views for reused items.
         */
        class FolderViewHolder
        {
            int layoutId = 0;
            public TextView textFolderName = null;
        }
    }




    /**
     * Adapter for Music list items
     */
    public class MusicListAdapter extends BaseAdapter {
        //Constants
        private static final String TAG = "MusicListAdapter";
        public static final int MUSIC_NOT_IN_THE_LIST = -1;
        private int mSelectedPostion;
        //Objects and variables
        private LayoutInflater mInflater = null;
        /**
         * Constructor
         */
        MusicListAdapter() {
            super();
            // Same constraint as the folder adapter: the fragment must be attached when this is
            // built.
            mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            // New firmware counts the songs of the opened folder; otherwise it counts the
            // published list size. For example, a folder spanning ids 10 to 14 whose songs are all
            // loaded gives 5 rows.
            if (mDevice.IS_NEW_FIRMWARE) {
                return mMusicInFolderSize;
            } else {
                return mMusicListSize;
            }
        }

        @Override
        public MusicPlaylistItem getItem(int position)
        {
            MusicPlaylistItem item = null;

            // On new firmware it indexes songsInFolder directly. Otherwise an out-of-range
            // position returns null instead of throwing, and playMusic then asks the device for
            // the song id. The playlist's monitor is held across the size check and the read.
            if(mDevice.IS_NEW_FIRMWARE)
            {
                item = songsInFolder.get(position);
            }
            else
            {
                try
                {
                    synchronized (mDevice.MUSIC_PLAYLIST)
                    {
                        if (position >= 0 && position < mDevice.MUSIC_PLAYLIST.size())
                        {
                            item = mDevice.MUSIC_PLAYLIST.get(position);
                        }
                    }
                }


                catch(Exception e)
                {
                    e.printStackTrace();
                }
            }
            return item;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            try
            {
                Log.d(TAG, "[MusicListAdapter] getView ");

                MusicViewHolder holder = null;

                // Holder pattern as in the folder adapter: views are found once per inflated row
                // and reused through the tag.
                if (convertView == null)
                {
                    holder = new MusicViewHolder();
                    convertView = mInflater.inflate(R.layout.music_list_item, parent, false);
                    holder.layoutId = R.layout.music_list_item;
                    holder.textMusicName = (TextView) convertView.findViewById(R.id.playlist_TrackName);
                    holder.textArtistName = (TextView) convertView.findViewById(R.id.playlist_ArtistName);
                    holder.textAlbumName = (TextView) convertView.findViewById(R.id.playlist_AlbumName);
                    holder.albumArt = (ImageView) convertView.findViewById(R.id.playlist_AlbumArt);
                    convertView.setTag(holder);
                }
                else
                {
                    holder = (MusicViewHolder) convertView.getTag();
                }

                // Both branches render a row the same way but from different sources:
                // songsInFolder on new firmware, getItem on old. A row whose filename is null or
                // empty counts as not loaded yet and shows the loading text.
                if(mDevice.IS_NEW_FIRMWARE)
                {
                    if(songsInFolder != null && songsInFolder.get(position).filename != null && ! songsInFolder.get(position).filename.isEmpty())
                    {
                        //Music name
                        if (holder.textMusicName != null)
                        {
                            String musicTitle = "";

                            // A stored title wins; otherwise a readable name is made from the
                            // filename.
                            if (songsInFolder.get(position).title != null)
                            {
                                musicTitle = songsInFolder.get(position).title;
                            }
                            else if (songsInFolder.get(position).filename != null)
                            {
                                musicTitle = com.fennolor.logic.sbxapplogic.Utils.getFriendlyNameFromFilename(songsInFolder.get(position).filename);
                            }
                            else
                            {
                                musicTitle = getString(R.string.loading);
                            }

                            holder.textMusicName.setText(musicTitle);
                            try
                            {
                                // The row whose title matches this source's current playback
                                // title, ignoring case, gets colorAccent; every other row gets the
                                // normal text color. Both branches are needed because rows are
                                // reused and would otherwise keep an old highlight. Modes other
                                // than 1 and 2 leave the color untouched.
                                if (mDevice != null) {
                                        if(mSourceMode == 1)
                                        {
                                            if(musicTitle.equalsIgnoreCase(mDevice.SDCARD_PLAYBACK_TITLE))
                                            {
                                                holder.textMusicName.setTextColor(MusicFolderListFragment.this.getResources().getColor(R.color.colorAccent));
                                            }
                                            else
                                            {
                                                holder.textMusicName.setTextColor(MusicFolderListFragment.this.getResources().getColor(R.color.sbx_card_text_textcolor));
                                            }
                                        }
                                        else if(mSourceMode == 2)
                                        {
                                            if(musicTitle.equalsIgnoreCase(mDevice.USB_PLAYBACK_TITLE))
                                            {
                                                holder.textMusicName.setTextColor(MusicFolderListFragment.this.getResources().getColor(R.color.colorAccent));
                                            }
                                            else
                                            {
                                                holder.textMusicName.setTextColor(MusicFolderListFragment.this.getResources().getColor(R.color.sbx_card_text_textcolor));
                                            }
                                        }
                                    }
                            }
                            catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        //Album name
                        if (holder.textAlbumName != null)
                        {
                            // Album and artist text are filled in but then hidden with GONE, so
                            // only the title takes space in the row.
                            if (songsInFolder.get(position).album != null)
                            {
                                holder.textAlbumName.setText(songsInFolder.get(position).album);
                            }
                            else
                            {
                                holder.textAlbumName.setText(R.string.unknown_album);
                            }
                            holder.textAlbumName.setVisibility(View.GONE);
                        }

                        //artist name
                        if (holder.textArtistName != null)
                        {
                            if (songsInFolder.get(position).artist != null)
                            {
                                holder.textArtistName.setText(songsInFolder.get(position).artist);
                            }
                            else
                            {
                                holder.textArtistName.setText(R.string.unknown_artist);
                            }
                            holder.textArtistName.setVisibility(View.GONE);
                        }

                        if (holder.albumArt != null)
                        {
                            holder.albumArt.setVisibility(View.GONE);
                        }



                    }
                    else
                    {
                        // Placeholder for a row whose song has not arrived. The text is cleared so
                        // a reused row shows nothing of the song it held before.
                        if (holder.textMusicName != null)
                        {
                            holder.textMusicName.setText(R.string.loading);
                        }

                        if (holder.textAlbumName != null)
                        {
                            holder.textAlbumName.setText(null);
                            holder.textAlbumName.setVisibility(View.GONE);
                        }

                        if (holder.textArtistName != null)
                        {
                            holder.textArtistName.setText(null);
                            holder.textArtistName.setVisibility(View.GONE);
                        }

                        if (holder.albumArt != null)
                        {
                            holder.albumArt.setVisibility(View.GONE);
                        }
                    }
                }
                else
                {
                    // May be null here for positions beyond what the device has loaded; the check
                    // below sends that case to the placeholder branch.
                    MusicPlaylistItem playlistItem = getItem(position);
                    if(playlistItem != null && playlistItem.filename != null && ! playlistItem.filename.isEmpty())
                    {
                        //Music name
                        if (holder.textMusicName != null)
                        {
                            String musicTitle = "";

                            if (playlistItem.title != null)
                            {
                                musicTitle = playlistItem.title;
                            }
                            else if (playlistItem.filename != null)
                            {
                                musicTitle = com.fennolor.logic.sbxapplogic.Utils.getFriendlyNameFromFilename(playlistItem.filename);
                            }
                            else
                            {
                                musicTitle = getString(R.string.loading);
                            }

                            holder.textMusicName.setText(musicTitle);
                            try
                            {
                                if (mDevice != null) {
                                    // Same highlight rule as the new-firmware branch: the playback
                                    // title of the active source is matched case-insensitively and
                                    // every other row is reset.
                                    if(mSourceMode == 1)
                                    {
                                        if(musicTitle.equalsIgnoreCase(mDevice.SDCARD_PLAYBACK_TITLE))
                                        {
                                            holder.textMusicName.setTextColor(MusicFolderListFragment.this.getResources().getColor(R.color.colorAccent));
                                        }
                                        else
                                        {
                                            holder.textMusicName.setTextColor(MusicFolderListFragment.this.getResources().getColor(R.color.sbx_card_text_textcolor));
                                        }
                                    }
                                    else if(mSourceMode == 2)
                                    {
                                        if(musicTitle.equalsIgnoreCase(mDevice.USB_PLAYBACK_TITLE))
                                        {
                                            holder.textMusicName.setTextColor(MusicFolderListFragment.this.getResources().getColor(R.color.colorAccent));
                                        }
                                        else
                                        {
                                            holder.textMusicName.setTextColor(MusicFolderListFragment.this.getResources().getColor(R.color.sbx_card_text_textcolor));
                                        }
                                    }
                                }
                            }
                            catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        //Album name
                        if (holder.textAlbumName != null)
                        {
                            // Filled in for completeness but hidden, as in the other branch.
                            if (playlistItem.album != null)
                            {
                                holder.textAlbumName.setText(playlistItem.album);
                            }
                            else
                            {
                                holder.textAlbumName.setText(R.string.unknown_album);
                            }
                            holder.textAlbumName.setVisibility(View.GONE);
                        }

                        //artist name
                        if (holder.textArtistName != null)
                        {
                            if (playlistItem.artist != null)
                            {
                                holder.textArtistName.setText(playlistItem.artist);
                            }
                            else
                            {
                                holder.textArtistName.setText(R.string.unknown_artist);
                            }
                            holder.textArtistName.setVisibility(View.GONE);
                        }

                        if (holder.albumArt != null)
                        {
                            holder.albumArt.setVisibility(View.GONE);
                        }


                        // Logs every field of each rendered entry; this runs for each getView call
                        // on old firmware.
                        Log.d(TAG, "=== index " + playlistItem.id);
                        Log.d(TAG, "artist " + playlistItem.artist);
                        Log.d(TAG, "album " + playlistItem.album);
                        Log.d(TAG, "filename " + playlistItem.filename);
                        Log.d(TAG, "title " + playlistItem.title);
                        Log.d(TAG, "genre " + playlistItem.genre);


                    }
                    else
                    {
                        if (holder.textMusicName != null)
                        {
                            holder.textMusicName.setText(R.string.loading);
                        }

                        if (holder.textAlbumName != null)
                        {
                            holder.textAlbumName.setText(null);
                            holder.textAlbumName.setVisibility(View.GONE);
                        }

                        if (holder.textArtistName != null)
                        {
                            holder.textArtistName.setText(null);
                            holder.textArtistName.setVisibility(View.GONE);
                        }

                        if (holder.albumArt != null)
                        {
                            holder.albumArt.setVisibility(View.GONE);
                        }
                    }
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            return convertView;
        }


        /**
         * Set selected song index
         * @param index the index to set
         */
        void setSelectedPostion(int index)
        {
            mSelectedPostion = index;
        }



        /**
         * Item view holder.
         * This is for performance improvement. There is no need to find views for reused items.
         */
        private final class MusicViewHolder
        {
            int layoutId = 0;
            public TextView textMusicName = null;
            public TextView textArtistName = null;
            public TextView textAlbumName = null;
            public ImageView albumArt = null;
        }
    }


    /**
     * Broad cast receiver to handle device and music list broadcasts
     */
    private BroadcastReceiver mIntentActionReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // The receiver is registered in onActivityCreated and onResume and removed in onPause,
            // so only a started fragment reacts to these broadcasts.
            final String action = intent.getAction();
            Log.e(TAG," BroadcastReceiver === " + action);

            if (action.equals("com.fennolor.logic.sbxapplogic.action.REFRESH_DEVICE_MODE"))
            {
                Log.d(TAG, "[ACTION_REFRESH_DEVICE_MODE]");
                // If the device now plays another source, a go-home is scheduled after
                // GOTO_HOME_DELAY. If it switched back to this source, any pending go-home is
                // cancelled and the list reloads from the top.
                if (mDevice.ACTIVE_DEVICE_MODE != mSourceMode)
                {
                    if (mHandler != null)
                    {
                        mHandler.removeMessages(MSG_GOTO_HOME);
                        mHandler.sendEmptyMessageDelayed(MSG_GOTO_HOME, GOTO_HOME_DELAY);
                    }
                }//END of if()
                else
                {
                    if (mHandler != null)
                    {
                        mHandler.removeMessages(MSG_GOTO_HOME);
                    }

                    // Scroll is reset because the reload may bring a different list.
                    mScrollPos = 0;
                    mScrollPosY = 0;

                    refreshList();

                }//END of else
            }//END of if()
            else if (action.equals("com.fennolor.logic.sbxapplogic.action.REFRESH_DEVICE"))
            {
                Log.d(TAG, "[ACTION_REFRESH_DEVICE]");
            }
            else if(action.equals("com.fennolor.logic.sbxapplogic.action.REFRESH_HW_BUTTON"))
            {

                Log.d(TAG, "[ACTION_REFRESH_HW_BUTTON]");
                // Java's && binds tighter than ||, so this reads: no task, or a task that is not
                // running, or the source is unavailable. A load in progress is therefore left
                // alone unless the medium was removed.
                if(mDeviceManager.isDeviceConnected())
                {
                    if((mLoadMusiclistAsyncTask == null) ||
                            (mLoadMusiclistAsyncTask != null) && (mLoadMusiclistAsyncTask.getStatus() != AsyncTask.Status.RUNNING) || (isSourceAvailable()==false))

                    {
                        // A different size reported by the device means the content changed, so
                        // the list reloads fully. With the same size, the rows are only redrawn.
                        if (mDeviceManager.getRemoteManager().getMusicListSize() !=  mMusicListSize)
                        {
                            refreshList();
                        }
                        else
                        {
                            // With the medium gone, all counts go to zero, so both adapters report
                            // no rows and updateEmptyView shows the insert hint.
                            if(!isSourceAvailable()) {
                                mMusicListSize = 0;
                                mMusicFolderSize = 0;
                                mMusicInFolderSize = 0;
                                mIsListLevel = false;
                            }

                            if (musicFolderListAdapter != null) {
                                musicFolderListAdapter.notifyDataSetChanged();
                            }

                            if (musicListAdapter != null) {
                                musicListAdapter.notifyDataSetChanged();
                            }
                            updateEmptyView();
                        }
                    }
                }
                else {
                    // While disconnected, refreshList cancels any load and clears the counts.
                    refreshList();
                }
            }
            else if(action.equals("com.fennolor.logic.sbxapplogic.action.REFRESH_VIEW"))
            {

                Log.d(TAG, "[ACTION_REFRESH_VIEW]");
                // Same decision as for the hardware-button broadcast: reload on a size change,
                // otherwise redraw.
                if(mDeviceManager.isDeviceConnected())
                {
                    if((mLoadMusiclistAsyncTask == null) ||
                            (mLoadMusiclistAsyncTask != null) && (mLoadMusiclistAsyncTask.getStatus() != AsyncTask.Status.RUNNING) || (isSourceAvailable()==false))
                    {
                        if (mDeviceManager.getRemoteManager().getMusicListSize() !=  mMusicListSize)
                        {
                            refreshList();
                        }
                        else
                        {
                            if(!isSourceAvailable()) {
                                mMusicListSize = 0;
                                mMusicFolderSize = 0;
                                mMusicInFolderSize = 0;
                                mIsListLevel = false;
                            }

                            if (musicFolderListAdapter != null) {
                                musicFolderListAdapter.notifyDataSetChanged();
                            }

                            if (musicListAdapter != null) {
                                musicListAdapter.notifyDataSetChanged();
                            }
                            updateEmptyView();

                        }
                    }
                }
                else {
                    refreshList();
                }
            }
            else if (action.equals("com.fennolor.logic.sbxapplogic.action.OnDeviceDisconnected"))
            {
                Log.d(TAG, "[ACTION_ON_DEVICE_DISCONNECTED]");
                // Connect and disconnect both go through refreshList, which branches on
                // isDeviceConnected itself.
                refreshList();

            }
            else if (action.equals("com.fennolor.logic.sbxapplogic.action.OnDeviceConnected"))
            {
                    Log.d(TAG, "[ACTION_ON_DEVICE_CONNECTED]");
                refreshList();
            }
            else if(action.equals("com.fennolor.logic.sbxapplogic.action.REFRESH_SONGLIST")) {
                Log.d(TAG, "[ACTION_REFRESH_SONGLIST]");
                    // Redraw only: the counts stay as they are, so entries that arrived since the
                    // last draw replace loading placeholders without changing the number of rows.
                    if (musicFolderListAdapter != null) {
                        musicFolderListAdapter.notifyDataSetChanged();
                    }

                    if (musicListAdapter != null) {
                        musicListAdapter.notifyDataSetChanged();
                    }

                    updateEmptyView();
            }
            else if (action.equals("com.fennolor.logic.sbxapplogic.action.REFRESH_ERROR"))
            {
                Log.d(TAG, "[ACTION_REFRESH_ERROR]");
                if (intent.getExtras() != null)
                {
                    // Bundle.getInt returns 0 for a missing key, so extras without ERROR_MSG also
                    // take this logging branch.
                    if (intent.getExtras().getInt(BluzRemoteManager.ERROR_MSG) == 0)
                    {
                        Log.d(TAG, "[ACTION_REFRESH_ERROR] MSG_ERROR_FILE_NOT_FOUND");
                    }
                }
            }
        }

    };//END of mIntentActionReceiver


    /**
     * Register broadcast receiver
     */
    private void registerMainIntentReceiver()
    {
        // The flag keeps the receiver from being registered twice, since both onActivityCreated
        // and onResume call this.
        if(mIsBroadcastListenerRegistered == false)
        {
            // Register intent receiver for device and music list refresh actions
            IntentFilter intentActionFilter = new IntentFilter();
            intentActionFilter.addAction("com.fennolor.logic.sbxapplogic.action.REFRESH_DEVICE_MODE");
            intentActionFilter.addAction("com.fennolor.logic.sbxapplogic.action.REFRESH_DEVICE");
            intentActionFilter.addAction("com.fennolor.logic.sbxapplogic.action.REFRESH_HW_BUTTON");
            intentActionFilter.addAction("com.fennolor.logic.sbxapplogic.action.REFRESH_VIEW");
            intentActionFilter.addAction("com.fennolor.logic.sbxapplogic.action.OnDeviceDisconnected");
            intentActionFilter.addAction("com.fennolor.logic.sbxapplogic.action.REFRESH_SONGLIST");
            intentActionFilter.addAction("com.fennolor.logic.sbxapplogic.action.OnDeviceConnected");
            intentActionFilter.addAction("com.fennolor.logic.sbxapplogic.action.REFRESH_ERROR");

            getActivity().registerReceiver(mIntentActionReceiver, intentActionFilter);
        }
        mIsBroadcastListenerRegistered = true;
    }//END of registerMainIntentReceiver()


    /**
     * Unregister broadcast receiver
     */
    private void unregisterMainIntentReceiver()
    {
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, so the flag is checked first; afterwards it is cleared unconditionally.
        if(mIsBroadcastListenerRegistered == true)
        {
            getActivity().unregisterReceiver(mIntentActionReceiver);
        }
        mIsBroadcastListenerRegistered = false;
    }

    private void handlerPause(int delayMillis) {

        // Any pending pause is replaced, so several calls in quick succession cause one pause,
        // delayMillis after the last call.
        if (mHandler != null) {
            mHandler.removeMessages(MSG_TRIGGER_PAUSE);
            mHandler.sendEmptyMessageDelayed(MSG_TRIGGER_PAUSE, delayMillis);
        }
    }
    /**
     * Override onAttach to make sure that the container activity has implemented the callback
     * interface. If not, it throws an exception
     */
    @Override
    public void onAttach(Context context) {
        // Fails fast during attach if the host activity does not implement
        // FragmentCompleteListener, rather than later in onCreateView.
        super.onAttach(context);
        try {
            mListener = (FragmentCompleteListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement OnCompleteListener");
        }
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The listener is notified before the view is returned, so the activity is told before the
        // view hierarchy is attached.
        View view = inflater.inflate(R.layout.fragment_music_folder_list, container, false);
        mListener.onFragmentLoadingComplete();
        return view;
    }

    /**
     * Create fragment
     * Note: A Fragment's lifecycle is tied to the lifecycle of the activity that contains it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        Log.v(TAG, "[onCreate]");


        super.onCreate(savedInstanceState);

    }//END of onCreate()


    /**
     * Activity is created
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        Log.v(TAG, "[onActivityCreated]");

        super.onActivityCreated(savedInstanceState);
        try {
            String deviceName = Build.MODEL;
            String deviceMan = Build.MANUFACTURER;
            Log.d(TAG, "deviceName " + deviceName + " deviceMan "+ deviceMan);
        } catch (Exception e) {

            e.printStackTrace();
        }

        // mDevice must be set before OnInitialize, because the adapters and the refresh listener
        // dereference it.
        mDeviceManager = AppServices.getInstance().getDeviceManager();
        mDevice = mDeviceManager.getDevice();
        if(savedInstanceState != null)
        {
            // Restored values override whatever setSourceMode set before recreation. Each key
            // falls back to the same default as its field.
            mSourceMode = savedInstanceState.getInt("mSourceMode", 1);
            mIsPlaylistMode = savedInstanceState.getBoolean("mIsPlaylistMode", false);
            mScrollPos = savedInstanceState.getInt("mScrollPos", 0);
            mScrollPosY = savedInstanceState.getInt("mScrollPosY", 0);
        }
        // Order matters: OnInitialize finds the views and builds the adapters, addListener needs
        // those views, and the receiver may call updateEmptyView, which needs musicListAdapter.
        OnInitialize();
        addListener();
        registerMainIntentReceiver();


    }//END of onActivityCreated(Bundle savedInstanceState)

    /**
     * Initialize variables and services
     */
    public void OnInitialize()
    {
        // Calls getView, so this must run after onCreateView has returned a view.
        mIsListLevel = false;
        mMusicFolderSize = 0;
        mEmptyView = (TextView) getView().findViewById(R.id.musiclist_Empty);
        mEmptyImageView = (ImageView) getView().findViewById(R.id.musiclist_Empty_img);
        mProgressBar = (ProgressBar) getView().findViewById(R.id.musiclist_ProgressBar);
        mMusicListRefreshLayout = (SwipeRefreshLayout) getView().findViewById(R.id.musiclist_MainListRefreshLayout);
        mMusicFolderRefreshLayout = (SwipeRefreshLayout) getView().findViewById(R.id.musicfolder_MainListRefreshLayout);
        android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener onRefreshListener = new android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                // A pull reloads only when everything has been queried. For example, with
                // mMusicListSize 20 and LOADPOSITION 19, lastQueryIndex is 20, which is at least
                // 20, so it reloads. With LOADPOSITION 7 it does nothing beyond stopping the
                // spinner.
                mIsRefreshing = true;
                int lastQueryIndex = mDevice.MUSIC_PLAYLIST_LOADPOSITION + 1;
                int currentSize = mMusicListSize;
                if (currentSize > 0 && lastQueryIndex >= currentSize)
                {
                    mScrollPos = 0;
                    mScrollPosY = 0;
                    mDevice.MUSIC_PLAYLIST_LOADPOSITION = -1;
                    // The load position is reset to -1 and then read again after prepareMusicList.
                    // Whatever value stands at that point decides the first query; if it is still
                    // -1, five items are queried from index 0.
                    mDeviceManager.getRemoteManager().prepareMusicList(mMusicRetrievingListSize);
                    int LOADPOSITION = mDevice.MUSIC_PLAYLIST_LOADPOSITION;
                    int playlistLoadPosition = mDevice.MUSIC_PLAYLIST_LOADPOSITION + 1;
                    if (playlistLoadPosition < mMusicListSize)
                    {
                        mDeviceManager.getRemoteManager().queryMusicList(playlistLoadPosition, 5);
                    }
                    refreshList();
                }

                // This runs even when no reload started, so the spinner stops after one second in
                // every case.
                if (mHandler != null)
                {
                    mHandler.removeMessages(MSG_UNSET_REFRESHING);
                    mHandler.sendEmptyMessageDelayed(MSG_UNSET_REFRESHING, 1000);
                }
            }
        };

        // One listener serves both refresh layouts, so a pull on either list runs the same logic.
        mMusicListRefreshLayout.setOnRefreshListener(onRefreshListener);
        mMusicFolderRefreshLayout.setOnRefreshListener(onRefreshListener);
        mRootTxt  = (TextView) getView().findViewById(R.id.root_text);
        mBackTxt = (TextView) getView().findViewById(R.id.back_text);
        mHomeTxt = (TextView) getView().findViewById(R.id.home_text);
        mFolderTxt = (TextView) getView().findViewById(R.id.folder_text);
        mNavLayout = (LinearLayout) getView().findViewById(R.id.header_layout_nav);
        // Inflated without a parent because the list adds it as a header itself.
        mMusicListHeaderView = getActivity().getLayoutInflater().inflate(R.layout.music_shuffle_item,null);
        mShuffleLayout = (LinearLayout) mMusicListHeaderView.findViewById(R.id.shuffle_layout);
        mShuffleFLayout = (FrameLayout) mMusicListHeaderView.findViewById(R.id.shuffle_flayout);

        mMusicListView = (ListView) getView().findViewById(R.id.musiclist_MainList);

        if (mMusicListView != null)
        {
            // Built with the fragment's context, so it is created here rather than in the field
            // initializers.
            musicListAdapter = new MusicListAdapter();
            mMusicListView.setAdapter(musicListAdapter);



            // Drops only the bottom padding of the root view, keeping its current left, top and
            // right values.
            if (mIsPlaylistMode)
            {
                getView().setPadding(getView().getLeft(), getView().getTop(), getView().getRight(), 0);
            }


            // Kept invisible until a load finishes and showPList makes it visible after a short
            // delay.
            mMusicListView.setVisibility(View.INVISIBLE);

            //Custom recycler listener in order to clear focus when view is going to be recycled
            mMusicListView.setRecyclerListener(new AbsListView.RecyclerListener() {
                @Override
                public void onMovedToScrapHeap(View view) {
                    if (view.hasFocus()) {
                        view.clearFocus();
                    }
                }
            });
            // Row children cannot take focus, so taps reach the list's item click listener.
            mMusicListView.setDescendantFocusability(ListView.FOCUS_BLOCK_DESCENDANTS);
        }

        mMusicFolderListView = (ListView) getView().findViewById(R.id.musicfolder_MainList);
        if (mMusicFolderListView != null)
        {
            // The header is added before setAdapter; older platform versions require that order
            // for addHeaderView.
            mMusicFolderListView.addHeaderView(mMusicListHeaderView);
            musicFolderListAdapter = new MusicFolderListAdapter();
            mMusicFolderListView.setAdapter(musicFolderListAdapter);

            if (mIsPlaylistMode)
            {
                getView().setPadding(getView().getLeft(), getView().getTop(), getView().getRight(), 0);
            }


            mMusicListView.setVisibility(View.INVISIBLE);

            //Custom recycler listener in order to clear focus when view is going to be recycled
            mMusicFolderListView.setRecyclerListener(new AbsListView.RecyclerListener() {
                @Override
                public void onMovedToScrapHeap(View view) {
                    if (view.hasFocus()) {
                        view.clearFocus();
                    }
                }
            });
            mMusicFolderListView.setDescendantFocusability(ListView.FOCUS_BLOCK_DESCENDANTS);
        }




    }//END of OnInitialize()

    /**
     * Add UI listeners
     */
    public void addListener()
    {
        // Both click listeners are only set when the folder list and the root label exist.
        if(mMusicFolderListView != null && mRootTxt != null) {

            mMusicFolderListView.setOnItemClickListener((AdapterView<?> adapterView, final View view, final int i, final long l) ->
            {
                try {
                    if (mDeviceManager.isDeviceConnected()) {
                        Log.d(TAG, "position " + i);
                        if (mHandler != null)
                        {
                            mHandler.removeMessages(MSG_OPEN_FOLDER);
                            // The clicked position is shifted by one before openFolder sees it.
                            // The shuffle header at 0 becomes 1, and the first folder row at 1
                            // becomes 2, which maps to MUSIC_FOLDER index 0.
                            mHandler.sendMessage(mHandler.obtainMessage(MSG_OPEN_FOLDER, i + 1, 0));
                        }
                    } else {
                        MainActivity.blinkBottomBar(getActivity());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });

            mRootTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try {

                        // Ignored while a pull-to-refresh is pending, so the view swap does not
                        // race a reload.
                        if(mIsRefreshing)
                        {
                            return;
                        }

                        // New firmware goes back from a folder to the folder list. Old firmware
                        // has no folders, so this starts playback with loop mode 3 followed by
                        // next.
                        if (mDevice.IS_NEW_FIRMWARE) {
                            Log.d(TAG, "is New Firmware");
                            showRemoteMusicFolders();
                            hidePList();
                        } else {
                            Log.d(TAG, "is not New Firmware");
                            mDeviceManager.getRemoteManager().setLoopMode(3);
                            mDeviceManager.getRemoteManager().next();

                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });

            if (mMusicListView != null) {

                //Open song
                mMusicListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, final View view, final int i, final long l) {
                        try {
                            if (mDeviceManager.isDeviceConnected()) {
                                if (mHandler != null) {
                                    // Sent without delay; removing first drops an earlier click
                                    // that the handler has not processed yet.
                                    mHandler.removeMessages(MSG_PLAY_MUSIC_INDEX);
                                    mHandler.sendMessage(mHandler.obtainMessage(MSG_PLAY_MUSIC_INDEX, i, 0));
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
    }

    public void openFolder(int i)
    {
        try
        {
            if (mDeviceManager.isDeviceConnected())
            {

                // Receives the adjusted position: 0 is ignored, 1 is the shuffle header, and 2 or
                // more opens MUSIC_FOLDER entry i minus 2.
                if (i == 0)
                {
                    // do nothing
                }

                // List all songs (shuffle)
                else if (i == 1)
                {
                    // Same shuffle command the root label sends on old firmware.
                    mDeviceManager.getRemoteManager().setLoopMode(3);
                    mDeviceManager.getRemoteManager().next();
                }

                // Open folder
                else
                {
                    Log.d(TAG, "[openFolder] ");
                    // Songs are picked by id within the folder's inclusive range. A folder with
                    // begin 10 and end 14 gives ids 10 to 14, but only those already present in
                    // MUSIC_PLAYLIST at this moment. Songs loaded later are not added until the
                    // folder is opened again.
                    songsInFolder.clear();
                    BluzManagerData.RemoteMusicFolder item = mDevice.MUSIC_FOLDER.get(i - 2);
                    for (MusicPlaylistItem p : mDevice.MUSIC_PLAYLIST)
                    {
                        if (p.id <= item.musicEndIndex && p.id >= item.musicBeginIndex)
                        {
                            songsInFolder.add(p);

                            Log.d(TAG, "[openFolder] name " + item.name + " filename " + p.filename + " index " + p.id + " folder.musicBeginIndex " + item.musicBeginIndex +
                                    " folder.musicEndIndex " + item.musicEndIndex);

                        }
                    }
                    mMusicInFolderSize = songsInFolder.size();

                    // playMusic writes this name into each history record, so it must be set
                    // before a song of this folder is played.
                    CURRENT_FOLDER_NAME = item.name;

                    setFolderNav(item);

                    // Swapping lists through showPList also sets mIsListLevel, so the next load
                    // stays on the song list.
                    hideRemoteMusicFolders();
                    showPList();

                }//END of else
            }//END of if()
            else
            {
                MainActivity.blinkBottomBar(getActivity());
            }
        }//END of try
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Folder name of the last openFolder call; it starts empty, so songs played before any folder
     * is opened are recorded without a folder.
     */
    private String CURRENT_FOLDER_NAME = "";

    /**
     * Play the selected music/song
     * @param index the selected song
     */
    private void playMusic(int index)
    {
        try
        {
            MusicPlaylistItem item = null;
            int songID = -1;
            Log.d(TAG, "[playMusic] position " + index);
            // While disconnected, nothing is played and the bottom bar is blinked instead.
            if(mDeviceManager.isDeviceConnected())
            {
                if(musicListAdapter != null)
                {
                    item = musicListAdapter.getItem(index);

                    if (item == null)
                    {
                        // With no entry for that position, the device is asked for the song id by
                        // index. A negative result means nothing is played.
                        songID = mDeviceManager.getRemoteManager().getSongId(index);
                    }
                    else
                    {
                        songID = item.id;
                    }

                    Log.d(TAG, " Song ID " + songID + "  : : " + mDevice.SDCARD_PLAYBACK_ID);
                    if (songID >= 0)
                    {
                        if (item != null)
                        {
                        // History is only written when the entry is known, because title, artist
                        // and filename come from it.
                        MusicHistory musicHistory = new MusicHistory();
                        musicHistory.setId(Integer.toString(item.id));
                        musicHistory.setArtist(item.artist);
                        musicHistory.setAlbum(item.album);
                        musicHistory.setTitle(item.title);
                        musicHistory.setMimeType(mDevice != null ? mDevice.SDCARD_PLAYBACK_MIMETYPE : "");
                        musicHistory.setGenre(item.genre);
                        musicHistory.setFavourited(item.favorite == 1 ? true : false);
                        musicHistory.setDuration(mDevice != null ? (int) mDevice.SDCARD_PLAYBACK_DURATION_TIME : 0);
                        musicHistory.setLastPlayedTime(System.currentTimeMillis());
                        // Mode 2 is stored as USB_1 and every other mode as SD_1.
                        musicHistory.setSourceMode((mSourceMode == 2 ? DeviceSourceDefinition.MODES.USB_1 : DeviceSourceDefinition.MODES.SD_1).getValue());
                        musicHistory.setFileName(item.filename);
                        // Entries that are folders get an empty folder name; songs get
                        // CURRENT_FOLDER_NAME.
                        musicHistory.setFolderName(!item.isFolder ? CURRENT_FOLDER_NAME : "");

                        Log.d(TAG, "Opening music (" + Integer.toString(item.id) + ") "  + item.title + " from " + CURRENT_FOLDER_NAME);

                        // The repository is obtained from the application context, so it does not
                        // hold the activity.
                        DeviceRepository deviceRepository = DeviceRepository.getInstance((Application) getActivity().getApplicationContext());
                        deviceRepository.insertOrUpdateCount(musicHistory);
                        }

                        // The filename is passed when known. The now-playing panel is expanded
                        // only when playMusic returns false.
                        if(!mDeviceManager.getRemoteManager().playMusic(songID, item != null ? item.filename : null, false))
                        {
                            MainActivity.expandNowPlaying(getActivity());
                        }
                    }
                }
            }
            else
            {
                MainActivity.blinkBottomBar(getActivity());
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Set source mode
     * @param sourceMode
     */
    public Fragment setSourceMode(int sourceMode)
    {
        // Returns this so it can be chained when the fragment is created. A restored instance
        // state later overrides the value in onActivityCreated.
        mSourceMode = sourceMode;
        return this;
    }

    public boolean isSourceAvailable()
    {
        boolean isAvailable = false;
        // Index 0 of the feature flags is checked for the SD source and index 1 for USB, except on
        // devices that DeviceUtils.isMEGATRONBT accepts.
        boolean txuDeviceAvailability[] = mDeviceManager.getRemoteManager().getFeatureFlag();

        // On those devices only mode 1 can be available, and it is checked against flag index 1.
        // Availability also sets IS_KATANA_MUSIC on the shared device.
        if (DeviceUtils.isMEGATRONBT(mDevice.NAME)) {
            if (mSourceMode == 1 && txuDeviceAvailability[1]) {
                isAvailable = true;
                mDevice.IS_KATANA_MUSIC = true;
                return isAvailable;
            }
        } else {
            // For example, mode 2 with flags {true, false} falls through to the next test, which
            // still reports availability if USB 1 or USB 2 playback is enabled on the device.
            if ((mSourceMode == 1 &&
                    txuDeviceAvailability[0]) ||
                    (mSourceMode == 2 &&
                            txuDeviceAvailability[1])) {
                isAvailable = true;
                return isAvailable;
            } else if (mSourceMode == 2 &&
                    (mDevice.ENABLE_DEVICE_MODE_USB_1_PLAYBACK ||
                            mDevice.ENABLE_DEVICE_MODE_USB_2_PLAYBACK)) {
                isAvailable = true;
                mDevice.IS_KATANA_MUSIC = true;
                return isAvailable;
            }
        }


        return isAvailable;
    }

    /**
     * Activity is started
     */
    @Override
    public void onStart()
    {
        Log.v(TAG, "[onStart]");

        super.onStart();
    }

    /**
     * Fragment is visible. The user can actively interact with the activity.
     *
     */
    @Override
    public void onResume()
    {
        Log.d(TAG, "[onResume]");

        super.onResume();

        //Refresh device manager handler
        mDeviceManager = AppServices.getInstance().getDeviceManager();
        // Fetched again because the shared manager or device may have been replaced while the
        // fragment was paused.
        mDevice = mDeviceManager.getDevice();
        registerMainIntentReceiver();
        // After one second, if the device is on another source that this fragment can use, it is
        // switched to mSourceMode; the resulting mode broadcast then triggers the reload. In every
        // other case the list reloads directly.
        if(mHandler != null)
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(mDeviceManager.isDeviceConnected() &&  isSourceAvailable()==true && (mDevice.ACTIVE_DEVICE_MODE != mSourceMode))
                    {
                        mDeviceManager.getRemoteManager().setDeviceMode(mSourceMode, 0);
                    }
                    else
                    {
                        refreshList();

                    }
                }
            },1000);

        try
        {
            // The analytics screen name follows the source: 2 reports the USB screen, 1 the SD
            // screen.
            if(mSourceMode == 2)
            {
                AnalyticsUtils.sendScreenUsage((SbxApplication) getActivity().getApplicationContext(), "USB Drive");
            }
            else if(mSourceMode == 1)
            {
                AnalyticsUtils.sendScreenUsage((SbxApplication) getActivity().getApplicationContext(), "SD Card");
            }
        }catch (Throwable e)
        {
            e.printStackTrace();
        }



    }

    /**
     * Fragment is paused. The user is about to put the activity behind another activity.
     */
    @Override
    public void onPause()
    {
        Log.d(TAG, "[onPause]");
        super.onPause();
        try
        {
            // Cancelling with interruption wakes the polling sleep. Setting the field to null
            // makes onCancelled hide the progress, since no replacement task exists.
            if (mLoadMusiclistAsyncTask != null)
            {
                mLoadMusiclistAsyncTask.cancel(true);
                mLoadMusiclistAsyncTask = null;
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        //Free objects if necessary
        if(mHandler != null)
        {
            // Pending delayed UI work is dropped so it does not run while the fragment is in the
            // background.
            for (int i = 0; i < MESSAGE_COUNT; i++) {
                mHandler.removeMessages(i);
            }
        }
        // Broadcasts are ignored from here on until onResume registers again.
        unregisterMainIntentReceiver();
        if(mMusicListView != null)
        {
            // Saves the scroll of the song list only, for use after the fragment resumes.
            mScrollPos = mMusicListView.getFirstVisiblePosition();
            View v = mMusicListView.getChildAt(0);
            if (v != null)
            {
                mScrollPosY = v.getTop();
            }
        }

    }//END of onPause()


    /**
     * Save state
     */
    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        // Same keys that onActivityCreated reads back.
        outState.putInt("mSourceMode", mSourceMode);
        outState.putBoolean("mIsPlaylistMode", mIsPlaylistMode);
        if(mMusicListView != null)
        {
            outState.putInt("mScrollPos", mMusicListView.getFirstVisiblePosition());
            View v = mMusicListView.getChildAt(0);
            if (v != null) {
                outState.putInt("mScrollPosY", v.getTop());
            }
        }
        if(mMusicFolderListView != null)
        {
            // Written after the song list values under the same keys, so when the folder list
            // exists its position is the one saved.
            outState.putInt("mScrollPos", mMusicFolderListView.getFirstVisiblePosition());
            View v = mMusicFolderListView.getChildAt(0);
            if (v != null) {
                outState.putInt("mScrollPosY", v.getTop());
            }
        }
        Log.v(TAG, "[onSaveInstanceState]");

        super.onSaveInstanceState(outState);
    }//END of onSaveInstanceState(Bundle outState)

    /**
     * Fragment is not visible anymore.
     * Note: It is guaranteed to be called before onDestroy()
     */
    @Override
    public void onStop()
    {
        Log.v(TAG, "[onStop]");

        super.onStop();

        //Free objects if necessary
        if(mHandler != null)
        {
            // Same removal as in onPause; it covers messages queued after the pause.
            for (int i = 0; i < MESSAGE_COUNT; i++) {
                mHandler.removeMessages(i);
            }
        }

    }//END of onStop()

    @Override
    public void onDestroyView()
    {
        Log.v(TAG, "[onDestroyView]");

        super.onDestroyView();
    }//END of onDestroyView()

    /**
     * Release resources
     */
    @Override
    public void onDestroy()
    {
        //Clear the queues
        if(mHandler != null)
        {
            // Last removal of pending messages before the fragment goes away.
            for (int i = 0; i < MESSAGE_COUNT; i++) {
                mHandler.removeMessages(i);
            }
        }
        Log.v(TAG, "[onDestroy]");

        super.onDestroy();
    }//END of onDestroy()

    /**
     * The fragment is detached from its associated activity.
     * This method is called after onDestroy().
     */
    @Override
    public void onDetach()
    {
        Log.v(TAG, "[onDetach]");

        super.onDetach();
    }//END of onDetach()

    /**
     * Called by the system when the device configuration changes while your activity is running
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        Log.v(TAG, "[onConfigurationChanged]");

        super.onConfigurationChanged(newConfig);
    }//END of onConfigurationChanged(Configuration newConfig)

    private void setFolderNav(BluzManagerData.RemoteMusicFolder item)
    {
        try
        {
            Log.d(TAG, "setFolderNav");
            if(mFolderTxt != null) {
                // The header label shows the folder's readable name; a null name leaves the
                // previous label in place.
                if (item.name != null) {

                   mFolderTxt.setText(com.fennolor.logic.sbxapplogic.Utils.getFriendlyNameFromFilename(item.name));
                }
            }

        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
    public synchronized void showPList()
    {
        Log.d(TAG, "[showPList]");

        // At list level only on new firmware. On old firmware the flat list is the top level, so
        // the flag stays false.
        mIsListLevel = mDevice.IS_NEW_FIRMWARE;


        if (mEmptyView != null)
        {
            mEmptyView.setVisibility(View.GONE);
        }

        if (mEmptyImageView != null)
        {
            mEmptyImageView.setVisibility(View.GONE);
        }

        // Inside a folder: shuffle is hidden, and the navigation bar shows the root and back
        // labels plus the folder name.
        if(mDevice.IS_NEW_FIRMWARE) {
            Log.d(TAG, "[showPList] IS_NEW_FIRMWARE");

            try
            {
                if (mShuffleLayout != null)
                {
                    mShuffleLayout.setVisibility(View.GONE);
                }

                if(mShuffleFLayout != null)
                {
                    mShuffleFLayout.setVisibility(View.GONE);
                }

                if(mNavLayout != null)
                {
                    mNavLayout.setVisibility(View.VISIBLE);
                }

                if (mRootTxt != null)
                {
                    mRootTxt.setVisibility(View.VISIBLE);
                }

                if (mHomeTxt != null)
                {
                    mHomeTxt.setVisibility(View.GONE);
                }

                if (mBackTxt != null)
                {
                    mBackTxt.setVisibility(View.VISIBLE);
                }

                if (mFolderTxt != null)
                {
                    mFolderTxt.setVisibility(View.VISIBLE);
                }

            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        else {
            // The flat list keeps the shuffle entry and hides all folder navigation.
            Log.d(TAG, "[showPList] NOT IS_NEW_FIRMWARE");

            try
            {
                if (mShuffleLayout != null)
                {
                    mShuffleLayout.setVisibility(View.VISIBLE);
                }

                if (mShuffleFLayout != null)
                {
                    mShuffleFLayout.setVisibility(View.VISIBLE);
                }

                if(mNavLayout != null)
                {
                    mNavLayout.setVisibility(View.GONE);
                }

                if (mRootTxt != null)
                {
                    mRootTxt.setVisibility(View.GONE);
                }

                if (mHomeTxt != null)
                {
                    mHomeTxt.setVisibility(View.GONE);
                }

                if (mBackTxt != null)
                {
                    mBackTxt.setVisibility(View.GONE);
                }

                if (mFolderTxt != null)
                {
                    mFolderTxt.setVisibility(View.GONE);
                }

            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        try
        {
            Log.d(TAG, "mMusicListRefreshLayout.setVisibility");
            if (mMusicListRefreshLayout != null)
            {
                mMusicListRefreshLayout.setVisibility(View.VISIBLE);
            }

        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        try
        {
            // The data is refreshed at 10 ms and the list made visible at 150 ms, so rows are
            // rebuilt before the list appears.
            if (mHandler != null)
            {
                //Use postDelayed due to multithreading issues.
                //Otherwise it fails to refresh the list

                mHandler.postDelayed(new Runnable()
                {
                    @Override public void run()
                    {
                        Log.d(TAG, "musicListAdapter.notifyDataSetChanged");
                        if(musicListAdapter != null) musicListAdapter.notifyDataSetChanged();

                    }
                }, 10);
            }

        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        try
        {
            if (mHandler != null)
            {
                //Use postDelayed due to multithreading issues.
                //Otherwise it fails to refresh the list

                mHandler.postDelayed(new Runnable()
                {
                    @Override public void run()
                    {
                        Log.d(TAG, "musicListAdapter.notifyDataSetChanged");
                        Log.d(TAG, "mMusicListView.setVisibility");
                        if(mMusicListView != null)
                        {
                            mMusicListView.setVisibility(View.VISIBLE);
                        }
                    }
                }, 150);
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    public synchronized void hidePList()
    {
        Log.d(TAG, "hidePList");
        try
        {
            // The refresh layout is removed from layout with GONE, while the list is only
            // INVISIBLE. showPList restores both.
            if (mMusicListRefreshLayout != null)
            {
                mMusicListRefreshLayout.setVisibility(View.GONE);
            }
            if(mMusicListView != null)
            {
                mMusicListView.setVisibility(View.INVISIBLE);
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    public synchronized void showRemoteMusicFolders()
    {

        try
        {
            Log.d(TAG, "showRemoteMusicFolders");
            // Leaving list level: the home label replaces back and root, and the shuffle header is
            // shown again.
            mIsListLevel = false;

            if (mEmptyView != null) {
                Log.d(TAG, "showRemoteMusicFolders A");
                mEmptyView.setVisibility(View.GONE);
            }

            if (mEmptyImageView != null) {
                Log.d(TAG, "showRemoteMusicFolders B");
                mEmptyImageView.setVisibility(View.GONE);
            }

            if (mNavLayout != null) {
                Log.d(TAG, "showRemoteMusicFolders C");
                mNavLayout.setVisibility(View.VISIBLE);
            }

            if (mRootTxt != null) {
                Log.d(TAG, "showRemoteMusicFolders D");
                mRootTxt.setVisibility(View.GONE);
            }

            if (mHomeTxt != null) {
                Log.d(TAG, "showRemoteMusicFolders E");
                mHomeTxt.setVisibility(View.VISIBLE);
            }

            if (mBackTxt != null) {
                Log.d(TAG, "showRemoteMusicFolders F");
                mBackTxt.setVisibility(View.GONE);
            }

            if (mFolderTxt != null) {
                Log.d(TAG, "showRemoteMusicFolders G");
                mFolderTxt.setVisibility(View.GONE);
            }

            if (mShuffleLayout != null) {
                Log.d(TAG, "showRemoteMusicFolders H");
                mShuffleLayout.setVisibility(View.VISIBLE);
            }

            if (mShuffleFLayout != null) {
                Log.d(TAG, "showRemoteMusicFolders I");
                mShuffleFLayout.setVisibility(View.VISIBLE);
            }

            if (mMusicFolderRefreshLayout != null) {
                Log.d(TAG, "showRemoteMusicFolders J");
                mMusicFolderRefreshLayout.setVisibility(View.VISIBLE);
            }

            if (mMusicFolderListView != null) {
                Log.d(TAG, "showRemoteMusicFolders K");
                mMusicFolderListView.setVisibility(View.VISIBLE);
            }
        }

        catch(Exception e)
        {
            e.printStackTrace();
        }

    }

    public synchronized void hideRemoteMusicFolders()
    {
        Log.d(TAG, "hideRemoteMusicFolders");
        try
        {
            // Counterpart of showRemoteMusicFolders, used whenever the song list takes over.
            if (mMusicFolderRefreshLayout != null)
            {
                mMusicFolderRefreshLayout.setVisibility(View.GONE);
            }
            if(mMusicFolderListView != null)
            {
                mMusicFolderListView.setVisibility(View.INVISIBLE);
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
    /**
     * Refresh UI state
     */
    public void refreshList()
    {
        Log.d(TAG, "refreshList");
        // Only one load runs at a time: any earlier task is cancelled before a new one starts.
        if(mDeviceManager.isDeviceConnected())
        {
            try
            {
                if (mLoadMusiclistAsyncTask != null)
                {
                    // If a new task starts right after this, the old task's onCancelled sees that
                    // task in the field and leaves progress handling to it.
                    mLoadMusiclistAsyncTask.cancel(true);
                    mLoadMusiclistAsyncTask = null;
                }

                //Check if the active mode and the mode that this list wants to show are
                //the same. If not, then don't refresh
                if(mDevice.ACTIVE_DEVICE_MODE == mSourceMode && isSourceAvailable()==true)
                {
                    // Loads only when the device is on this fragment's source and that source is
                    // available. The argument is not read by doInBackground.
                    mLoadMusiclistAsyncTask = new LoadMusiclistAsyncTask(); //Load music list
                    mLoadMusiclistAsyncTask.execute(mDevice.ACTIVE_DEVICE_MODE);

                }
                else
                {
                    // Otherwise all counts are zeroed, so both lists are empty and updateEmptyView
                    // explains why.
                    mMusicListSize = 0;
                    mMusicFolderSize = 0;
                    mMusicInFolderSize = 0;
                    mIsListLevel = false;
                    if (musicFolderListAdapter != null) {
                        musicFolderListAdapter.notifyDataSetChanged();
                    }

                    if (musicListAdapter != null) {
                        musicListAdapter.notifyDataSetChanged();
                    }
                    updateEmptyView();
                }//END of else
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }
        else
        {
            try
            {
                // Disconnected: same clearing as above, with no reload attempted.
                if (mLoadMusiclistAsyncTask != null)
                {
                    mLoadMusiclistAsyncTask.cancel(true);
                    mLoadMusiclistAsyncTask = null;
                }

                mMusicListSize = 0;
                mMusicFolderSize = 0;
                mMusicInFolderSize = 0;
                mIsListLevel = false;
                if(musicFolderListAdapter != null)
                {
                    musicFolderListAdapter.notifyDataSetChanged();
                }

                if(musicListAdapter != null)
                {
                    musicListAdapter.notifyDataSetChanged();
                }

                updateEmptyView();
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Update playlist empty view
     */
    public void updateEmptyView()
    {
        Log.d(TAG, "updateEmptyView");
        // Runs only once both empty views were found. First the icon and text are chosen, then
        // visibility is decided from the load state and the row counts.
        if (mEmptyView != null && mEmptyImageView != null )
        {
            if (mDeviceManager.isDeviceConnected())
            {
                // Priority of the hints: no SD card, no USB drive, device on another source, then
                // no music. For example, mode 2 with the drive unplugged shows the insert-USB hint
                // even if the device is also on another source.
                if (mSourceMode == 1 && isSourceAvailable() == false)
                {
                    mEmptyImageView.setVisibility(View.VISIBLE);
                    mEmptyImageView.setImageResource(R.drawable.ic_icon_insert_sd_card);
                    mEmptyView.setText(R.string.no_music_insert_sdcard);

                }
                else if (mSourceMode == 2 && isSourceAvailable() == false)
                {
                    mEmptyImageView.setVisibility(View.VISIBLE);
                    mEmptyImageView.setImageResource(R.drawable.ic_icon_insert_usb_drive);
                    mEmptyView.setText(R.string.no_music_insert_usb);

                }
                else if (mDevice.ACTIVE_DEVICE_MODE != mSourceMode)
                {
                    // Text is blanked and the go-home countdown restarts, so the screen closes
                    // unless the source switches back within GOTO_HOME_DELAY.
                    mEmptyImageView.setVisibility(View.GONE);
                    mEmptyView.setText("");


                    if (mHandler != null)
                    {
                        mHandler.removeMessages(MSG_GOTO_HOME);
                        mHandler.sendEmptyMessageDelayed(MSG_GOTO_HOME, GOTO_HOME_DELAY);
                    }
                }
                else if (DeviceUtils.isTEXAS(mDevice.NAME) && mMusicListSize == 0)
                {
                    mEmptyImageView.setVisibility(View.VISIBLE);
                    mEmptyImageView.setImageResource(R.drawable.ic_icon_add_music);
                    mEmptyView.setText(R.string.no_music_mp3);
                }
                else
                {
                    mEmptyImageView.setVisibility(View.VISIBLE);
                    mEmptyImageView.setImageResource(R.drawable.ic_icon_add_music);
                    mEmptyView.setText(R.string.no_music_mp3);


                }
            }
            else
            {
                // Disconnected devices always get the headphones icon and the no-music text.
                mEmptyImageView.setVisibility(View.VISIBLE);
                mEmptyImageView.setImageResource(R.drawable.svg_ic_headphones);
                mEmptyView.setText(R.string.no_music);
            }


            // While a load runs, the hint and headers are hidden whatever was chosen above; the
            // progress message shows the bar.
            if(mLoadMusiclistAsyncTask != null && mLoadMusiclistAsyncTask.getStatus() == AsyncTask.Status.RUNNING)
            {
                mEmptyImageView.setVisibility(View.GONE);
                mEmptyView.setVisibility(View.GONE);
                if (mNavLayout!= null)
                {
                    mNavLayout.setVisibility(View.GONE);
                }

                if (mMusicNavHeaderView != null)
                {
                    mMusicNavHeaderView.setVisibility(View.GONE);
                }

                if (mMusicListHeaderView != null)
                {
                    mMusicListHeaderView.setVisibility(View.GONE);
                }
            }

            else if(musicListAdapter.getCount() <= 0 && mDevice.IS_NEW_FIRMWARE==false)
            {
                // Old firmware with no songs: both lists and all headers are hidden and only the
                // hint remains.
                mEmptyView.setVisibility(View.VISIBLE);
                if (mMusicFolderRefreshLayout != null)
                {
                    mMusicFolderRefreshLayout.setVisibility(View.GONE);
                }

                if (mMusicFolderListView != null)
                {
                    mMusicFolderListView.setVisibility(View.INVISIBLE);
                }

                if (mMusicListRefreshLayout != null)
                {
                    mMusicListRefreshLayout.setVisibility(View.GONE);
                }

                if (mMusicListView != null)
                {
                    mMusicListView.setVisibility(View.INVISIBLE);
                }

                if(mNavLayout != null)
                {
                    mNavLayout.setVisibility(View.GONE);
                }

                if (mMusicNavHeaderView != null)
                {
                    mMusicNavHeaderView.setVisibility(View.GONE);
                }

                if (mMusicListHeaderView != null)
                {
                    mMusicListHeaderView.setVisibility(View.GONE);
                }
            }


            else if(musicFolderListAdapter.getCount() <= 0 && mDevice.IS_NEW_FIRMWARE==true)
            {
                // New firmware with no folders is handled the same way as an empty flat list.
                mEmptyView.setVisibility(View.VISIBLE);
                if (mMusicFolderRefreshLayout != null)
                {
                    mMusicFolderRefreshLayout.setVisibility(View.GONE);
                }

                if (mMusicFolderListView != null)
                {
                    mMusicFolderListView.setVisibility(View.INVISIBLE);
                }

                if (mMusicListRefreshLayout != null)
                {
                    mMusicListRefreshLayout.setVisibility(View.GONE);
                }

                if(mMusicListView != null)
                {
                    mMusicListView.setVisibility(View.INVISIBLE);
                }

                if(mNavLayout != null)
                {
                    mNavLayout.setVisibility(View.GONE);
                }

                if (mMusicNavHeaderView != null)
                {
                    mMusicNavHeaderView.setVisibility(View.GONE);
                }

                if (mMusicListHeaderView != null)
                {
                    mMusicListHeaderView.setVisibility(View.GONE);
                }
            }
            else
            {
                // Content exists: the hint is hidden and the navigation and shuffle headers are
                // shown.
                mEmptyView.setVisibility(View.GONE);
                mEmptyImageView.setVisibility(View.GONE);
                if(mNavLayout != null)
                {
                    mNavLayout.setVisibility(View.VISIBLE);
                }

                if (mMusicNavHeaderView != null)
                {
                    mMusicNavHeaderView.setVisibility(View.VISIBLE);
                }

                if (mMusicListHeaderView != null)
                {
                    mMusicListHeaderView.setVisibility(View.VISIBLE);
                }
            }
        }
    }


    /**
     * This class is to load music list
     */
    private class LoadMusiclistAsyncTask extends AsyncTask<Integer, Integer, Boolean> {
        /**
         * Constructor
         */
        public LoadMusiclistAsyncTask() {
            // One task per load; refreshList creates a fresh instance each time, since an
            // AsyncTask can be executed only once.
            super();
            //Intentionally left empty
        }

        /**
         * Called on the UI thread before the background task runs.
         */
        @Override
        protected void onPreExecute() {
            Log.v(TAG, "[onPreExecute]");

            // Progress is shown only if the load takes longer than 800 ms, which avoids a flash on
            // fast loads.
            if (mHandler != null) {
                mHandler.removeMessages(MSG_HIDE_PROGRESS);
                mHandler.removeMessages(MSG_SHOW_PROGRESS);
                //Show progress bar if it takes too long to load music list
                mHandler.sendEmptyMessageDelayed(MSG_SHOW_PROGRESS, 800);
            }

            if (mEmptyView != null && mEmptyImageView != null) {
                mEmptyView.setVisibility(View.GONE);
                mEmptyImageView.setVisibility(View.GONE);
            }

            if (mMusicListRefreshLayout != null) {
                mMusicListRefreshLayout.setVisibility(View.GONE);
            }

            if (mMusicFolderRefreshLayout != null) {
                mMusicFolderRefreshLayout.setVisibility(View.GONE);
            }

            // Reset so a cancelled load never publishes a stale size.
            mMusicRetrievingListSize = 0;
        }//END of onPreExecute()

        @Override
        protected Boolean doInBackground(Integer... params) {
            Log.v(TAG, "[doInBackground] " + "Mode = " + mDevice.ACTIVE_DEVICE_MODE + " :: ");
            try {
                // Polls every 500 ms for up to 120000 ms, that is at most 240 reads. A negative
                // value means the device has not reported yet.
                long timeout = 120000; //Timeout in milliseconds (2 minutes)
                long time = timeout;
                int ret = -1;
                while (!isCancelled() && ret < 0 && time > 0) {
                    if (mDevice.IS_NEW_FIRMWARE) {
                        // New firmware waits for the folder count; older firmware waits for the
                        // song count.
                        ret = mDevice.MUSIC_FOLDER_NUM;
                    } else {
                        ret = mDeviceManager.getRemoteManager().getMusicListSize();
                    }
                    Log.d(TAG, "[doInBackground] " + mDevice.IS_NEW_FIRMWARE + " getMusicListSize " + ret);
                    if (ret >= 0) {
                        break;
                    }
                    // Sleep is interrupted by cancel(true); the catch below absorbs that.
                    Thread.sleep(500);
                    time -= 500;
                }

                if (ret < 0) {
                    return false;
                }

                // The song count is read again even on new firmware, because the flat count is
                // still used by the old-firmware path and by pull-to-refresh.
                mMusicRetrievingListSize = mDeviceManager.getRemoteManager().getMusicListSize();

                if (isCancelled()) {
                    return false;
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
            // Also returns true after an exception. onPostExecute does not look at the result and
            // always publishes the current sizes.
            return true;
        }//END of doInBackground(Integer... params)

        @Override
        protected void onProgressUpdate(Integer... values) {
            Log.v(TAG, "[onProgressUpdate]");
        }//END of onProgressUpdate(Integer... values)

        /**
         * It is invoked on the UI thread when cancel() is called
         * If you call cancel() you need to programmatically stop the background execution,
         * otherwise it goes on.
         */
        @Override
        protected void onCancelled() {
            Log.v(TAG, "[onCancelled]");

            // The field is null only when nobody started a replacement, as in onPause or
            // refreshList's no-load branches; only then is progress hidden here.
            if (mLoadMusiclistAsyncTask == null) {
                //If it is canceled with SourceMode is not compatible or device is disconnected, hide the progress
                if (mHandler != null) {
                    mHandler.removeMessages(MSG_SHOW_PROGRESS);
                    mHandler.removeMessages(MSG_HIDE_PROGRESS);
                    mHandler.sendEmptyMessage(MSG_HIDE_PROGRESS);
                }
            }
        }//END of onCancelled()

        /**
         * This method is invoked on the UI thread after the background task is completed
         * This method won't be invoked if the task was cancelled.
         */
        @Override
        protected void onPostExecute(Boolean result) {
            Log.v(TAG, "[onPostExecute]");
            try
            {
                // The pending show message is removed so a fast load never flashes the bar. The
                // hide message posted here later repeats the list choice and updateEmptyView.
                if (mHandler != null) {
                    mHandler.removeMessages(MSG_SHOW_PROGRESS);
                    mHandler.removeMessages(MSG_HIDE_PROGRESS);
                    mHandler.sendEmptyMessage(MSG_HIDE_PROGRESS);
                }

                // Values written by doInBackground are visible here because AsyncTask orders its
                // background work before onPostExecute.
                mMusicListSize = mMusicRetrievingListSize;

                mMusicFolderSize = mDevice.MUSIC_FOLDER_NUM;

                if (musicFolderListAdapter != null) {
                    musicFolderListAdapter.notifyDataSetChanged();
                }

                if (musicListAdapter != null) {
                    musicListAdapter.notifyDataSetChanged();
                }

                updateEmptyView();

                // Same list choice as MSG_HIDE_PROGRESS: folders on new firmware at folder level,
                // songs otherwise.
                if(mDevice.IS_NEW_FIRMWARE  && !mIsListLevel) {
                    showRemoteMusicFolders();
                    hidePList();
                }
                else {
                    showPList();
                    hideRemoteMusicFolders();
                }


            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }//END of onPostExecute(Boolean result)
    }//END of private class LoadMusiclistAsyncTask extends AsyncTask<Integer, Integer, Boolean>
}// END of public class MusicFolderListFragment extends Fragment
