/*
 * Turns a shared list of recent dashboard entries (section headers, a no-music placeholder, music,
 * source, shuffle and sound-experience cards) into RecyclerView rows and handles taps on them. Row
 * count, row type and binding all read the static DashboardItemManager.mRecentMusicList while
 * holding a lock on it. getItemViewType also points the adapter's own list field at that shared
 * list, and the lookup and icon-update methods use that field. onCreateViewHolder picks one of
 * five holder classes from the row's type, and onBindViewHolder fills each holder by its class,
 * using connection state and isSourceAvailable to show or collapse item cards. Taps on item cards
 * go through RecentViewHolderItem.onClick, which only acts while a device is connected, and then
 * changes device modes, starts playback or shuffle through HandlerCallback, or toggles
 * sound-experience features through SoundExperienceHandler and refreshes the card icon.
 */
package com.fennolor.apps.sbcommand.widget.dashboard;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennolor.apps.sbcommand.Log;
import com.fennolor.apps.sbcommand.MainActivity;
import com.fennolor.apps.sbcommand.PreferencesUtils;
import com.fennolor.apps.sbcommand.R;
import com.fennolor.apps.sbcommand.SourceFragment;
import com.fennolor.libs.database.DeviceRepository;
import com.fennolor.libs.database.RecentItem.RecentItemObject;
import com.fennolor.logic.sbxapplogic.DeviceUtils;
import com.fennolor.logic.sbxapplogic.SbxDevice;
import com.fennolor.logic.sbxapplogic.SbxDeviceManager;
import com.fennolor.logic.sbxapplogic.vendor.ibluz.BluzRemoteManager;

import java.util.ArrayList;
import java.util.List;

/**
 * A row's view type is its item's getType() value: 0 is the music header, 2 the sources header, 4
 * the no-music placeholder, 6 the BlasterX header, and 1, 3, 5 and 7 are item cards that share the
 * RecentViewHolderItem layout.
 */
public class RecentItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    final String TAG = "RecentItemAdapter";

    /**
     * Starts as the list given to the constructor or setList, but getItemViewType replaces it with
     * DashboardItemManager.mRecentMusicList, so after the first layout pass both names refer to
     * the same list object.
     */
    List<RecentItemObject> list = new ArrayList<>();
    /**
     * Receives show-all-music, shuffle, playback and device-mode requests from the header link and
     * from every item holder this adapter creates.
     */
    RecentFragment.HandlerCallback callback;

    /**
     * Click handlers cast this to FragmentActivity for MainActivity navigation, and cast its
     * application context to Application for DeviceRepository, so it must be an activity of that
     * kind.
     */
    Context mContext;
    /**
     * When false while a device is connected, the music header is collapsed and the item at
     * position 1 and every type-1 item are hidden during binding.
     */
    boolean isSourceAvailable;
    boolean[] SHOW_MORE = {false, false};

    /**
     * Taken once from the manager in the constructor and never fetched again; the device name and
     * mode checks below all read this reference.
     */
    SbxDevice mDevice;
    SbxDeviceManager mDeviceManager;

    /**
     * Index n controls the card n places after the first type-7 item, using icon pair 2n and 2n+1.
     * These are the same pairs the SXFi, EQ and Lighting icon updaters use, in that order.
     */
    boolean[] soundExpSettings = {false, false, false};
    RecentFragment.SoundExperienceHandler soundExpCallback;

    /**
     * Stores the collaborators and device reference. The loop counts entries of header types 0, 2
     * and 6 and clears a SHOW_MORE flag when the count reaches two and again at three.
     */
    public RecentItemAdapter(Context context, List<RecentItemObject> objects, RecentFragment.HandlerCallback callback, RecentFragment.SoundExperienceHandler expCallback, boolean enable){
        mContext = context;
        list = objects;
        mDeviceManager = SbxDeviceManager.getInstance();
        mDevice = mDeviceManager.getDevice();
        this.callback = callback;
        isSourceAvailable = enable;

        setSoundExpCallback(expCallback);

        int num_music = 0;

        for (int i = 0; i < list.size() ; i++) {
            RecentItemObject star = list.get(i);

            switch (star.getType()) {
                case 0:
                case 2:
                case 6:
                    num_music++;

                    switch (num_music) {
                        case 2: SHOW_MORE[0]    = false; break;
                        case 3: SHOW_MORE[1]    = false; break;
                        default: break;
                    }
                    break;
                default:
                    break;
            }

            star.getTitle().equals(mContext.getResources().getText(R.string.recent_music_header));
        }

        Log.v(TAG, " Instantiating ; list = "+list.size());
    }

    /**
     * Cuts the string to maxLength characters and appends an ellipsis only when the input is
     * longer. For example, ("Playlist", 4) gives "Play...", while ("Play", 4) is returned
     * unchanged.
     */
    public String truncate(String input, int maxLength) {
        if (input.length() > maxLength)  return input.substring(0, maxLength) + "...";
        else return input;
    }

    /**
     * Rebinds every row. Count and binding read DashboardItemManager.mRecentMusicList, so the list
     * passed here is what getFirstIndex, getIndexFromTag and the icon updaters see until the next
     * getItemViewType call repoints the field.
     */
    public void setList(List<RecentItemObject> object){
        this.list = object;
        Log.v(TAG, " setList ; list size = "+object.size());
        notifyDataSetChanged();
    }

    public void setSoundExpCallback(RecentFragment.SoundExperienceHandler callback){
        Log.d(TAG, " SoundExperienceCallback set");
        this.soundExpCallback = callback;
    }

    /**
     * Reads the type straight from the shared list under its lock. An empty list or a null entry
     * yields 0, the music-header type.
     */
    @Override
    public int getItemViewType(int position) {
        // Repointing the field here keeps the index-based helpers working on the same list that
        // RecyclerView is counting and binding.
        synchronized (DashboardItemManager.mRecentMusicList) {
            list = DashboardItemManager.mRecentMusicList;
            if(list != null && list.size() > 0) {
                RecentItemObject checkfor = list.get(position);
                if (checkfor != null)
                    return checkfor.getType();
                else
                    return 0;
            }
            else
                return 0;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = null;
        // Based on type of view, inflate the view with appropriate view
        switch (viewType) {

            case 0 :
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.recent_card_header_music, parent, false);

                // Besides GONE, a zero-size layout is set so that the header row takes no space in
                // the list when music sources are unavailable on a connected device.
                if ((!isSourceAvailable) && mDeviceManager.isDeviceConnected())
                {
                    v.setVisibility(View.GONE);
                    v.setLayoutParams(new RecyclerView.LayoutParams(0,0));
                }
                return new RecentViewHolderHeaderMusic(v);

            case 1:
            case 3:
            case 5:
            case 7:

                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.recent_card_item, parent, false);
                return new RecentViewHolderItem(v, callback, soundExpCallback);

            case 2:

                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.recent_card_header_source, parent, false);
                return new RecentViewHolderHeaderSources(v);

            case 4:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.recent_music_not_available, parent, false);
                return new RecentViewHolderHeaderMusicDummy(v);

            case 6:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.recent_card_header_blasterx, parent, false);
                return new RecentViewHolderHeaderBlasterX(v);

            default: v = null;

        }

        return null;
    }

    /**
     * Fills each holder by its class rather than by view type. Any exception, such as a position
     * past the end of the shared list, is caught and printed, which leaves the holder as it was.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {
            synchronized (DashboardItemManager.mRecentMusicList) {

                Resources res = mContext.getResources();
                // Fetched before the class checks because every branch except the music header
                // reads fields of this item.
                RecentItemObject singleItem = DashboardItemManager.mRecentMusicList.get(position);

                // Check if Card is RecentViewHolderHeaderMusic
                if (holder instanceof RecentViewHolderHeaderMusic) {
                    RecentViewHolderHeaderMusic headerMusic = (RecentViewHolderHeaderMusic) holder;
                    Log.v(TAG, position + " is RecentViewHolderHeaderMusic ");
                    headerMusic.txtTitle.setText(res.getText(R.string.recent_music_header));
                    headerMusic.txtSub.setText(res.getText(R.string.recent_music_subtitle));

                    // The "more" link on the music header calls showAllMusic on the fragment
                    // callback rather than navigating from here.
                    headerMusic.tvMore.setVisibility(View.VISIBLE);
                    headerMusic.tvMore.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            callback.showAllMusic();
                        }
                    });


                } else if (holder instanceof RecentViewHolderItem) {
                    // Check if Card is RecentViewHolderItem

                    Log.d(TAG, " Item - " + singleItem.getTitle() + " : " +
                            singleItem.getSubtitle() + " " + singleItem.getType() + " " + singleItem.getItemIcon());

                    // While no device is connected every item card is shown in full. While
                    // connected, cards are hidden only if music sources are unavailable.
                    if (!mDeviceManager.isDeviceConnected()) {
                        // Device disconnected, display all items
                        setRecentViewHolderItem(res, singleItem, holder);
                    } else {
                        if (!isSourceAvailable) {

                            // With sources unavailable, position 1 is always collapsed, and so is
                            // any type-1 item elsewhere. Other item cards still bind normally.
                            if (position==1) {
                                hideRecentMusicHolderItem(holder);
                            }
                            else {
                                if (singleItem.getType() == 1) {
                                    Log.v(TAG, "position=" + position);
                                    hideRecentMusicHolderItem(holder);
                                } else {
                                    setRecentViewHolderItem(res, singleItem, holder);
                                }
                            }
                        } else {
                            setRecentViewHolderItem(res, singleItem, holder);
                        }
                    }
                }

                // Check if Card is RecentViewHolderHeaderSources
                else if (holder instanceof RecentViewHolderHeaderSources) {
                    RecentViewHolderHeaderSources headerSource = (RecentViewHolderHeaderSources) holder;
                    headerSource.txtSources.setText(res.getText(R.string.recent_sources_header));
                    headerSource.txtSourcesSub.setText(res.getText(R.string.recent_sources_subtitle));

                    // AVATAR devices size the "more" link check by the item count. Because this
                    // holder is created for view type 2, the item here normally has type 2, which
                    // makes the threshold 6.
                    if (DeviceUtils.isAVATAR(mDevice.NAME)) {
                        int minSourcesForMore = 5;
                        if (singleItem.getType() == 1) {
                            minSourcesForMore = 5;
                        } else {
                            minSourcesForMore = 6;
                        }

                        // Category 2 never stops early in getCountRecentSource, so this counts
                        // every row after the header. For example, with the header at 3 in a
                        // 10-row list, the count is 6.
                        if (getCountRecentSource(position, 2) < minSourcesForMore) {
                            headerSource.txtMoreSources.setVisibility(View.INVISIBLE);
                        } else {
                            headerSource.txtMoreSources.setVisibility(View.VISIBLE);
                        }

                        headerSource.txtMoreSources.setVisibility(View.INVISIBLE);
                        headerSource.txtMoreSources.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Log.d(TAG, " more source clicked ");
                                if (mDeviceManager.isDeviceConnected()) {
                                    MainActivity.pushFragment((FragmentActivity) mContext, R.id.main_container,
                                            new SourceFragment(), SourceFragment.class.getName(), mContext.getString(R.string.nav_source));
                                    MainActivity.hideNowPlaying((FragmentActivity) mContext);
                                } else
                                    MainActivity.blinkBottomBar((FragmentActivity) mContext);

                            }
                        });
                    } else {
                        // On other devices the "more sources" link is always visible.
                        headerSource.txtMoreSources.setVisibility(View.VISIBLE);
                    }
                    // Set after the device branch, so this is the listener in effect for every
                    // device. It pushes SourceFragment into the main container and hides the
                    // now-playing bar.
                    headerSource.txtMoreSources.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Log.d(TAG, " more source clicked ");
                            MainActivity.pushFragment((FragmentActivity) mContext, R.id.main_container,
                                    new SourceFragment(), SourceFragment.class.getName(), mContext.getString(R.string.nav_source));
                            MainActivity.hideNowPlaying((FragmentActivity) mContext);

                        }
                    });

                } else if (holder instanceof RecentViewHolderHeaderBlasterX) {
                    RecentViewHolderHeaderBlasterX headerBlasterX = (RecentViewHolderHeaderBlasterX) holder;
                    headerBlasterX.txtBlasterX.setText(res.getText(R.string.nav_sound_experience));
                    headerBlasterX.txtBlasterXSub.setText(res.getText(R.string.blasterx_subtitle));

                    headerBlasterX.txtSeeAll.setVisibility(View.VISIBLE);
                    headerBlasterX.txtSeeAll.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Log.d(TAG, " more blasterx clicked ");
                            // The -1 is passed to gotoSbxProfilePage as the profile argument when
                            // opening the sound-experience page from its header.
                            MainActivity.gotoSbxProfilePage((FragmentActivity) mContext, -1);
                            MainActivity.hideNowPlaying((FragmentActivity) mContext);
                        }
                    });

                } else if (holder instanceof RecentViewHolderHeaderMusicDummy) {
                    RecentViewHolderHeaderMusicDummy dummyMusic = (RecentViewHolderHeaderMusicDummy) holder;

                    // The placeholder's message is chosen by the item's title marker. Any other
                    // title leaves the text the recycled holder or layout already had.
                    if (singleItem.getTitle().equalsIgnoreCase("OFFLINE"))
                        dummyMusic.tvEmptyMsg.setText(res.getText(R.string.connect_to_speaker));
                    else if (singleItem.getTitle().equalsIgnoreCase("NOSOURCE"))
                        dummyMusic.tvEmptyMsg.setText(res.getText(R.string.no_music_insert_usb_or_sd));
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The adapter's own list size is only a fallback, used when reading the shared list's size
     * throws.
     */
    @Override
    public int getItemCount() {
        int sizeList = list.size();
        synchronized (DashboardItemManager.mRecentMusicList) {
            try {
                sizeList = DashboardItemManager.mRecentMusicList.size();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return sizeList;
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }

    // Counts the items following position until the category's stop condition is met
    private int getCountRecentSource (int position, int category){
        try {
            boolean category_cond = false;
            int itemCount = 0;

            // Find with type
            Log.d(TAG, "getCountRecentSource : num category items for " + position + " ");
            // The scan starts just after position. An item that meets the stop condition is not
            // counted, and the loop ends once the flag is set or the list runs out.
            int i = position + 1;
            for (; !category_cond && i < list.size(); i++) {

                // Category 0 stops at the first non-type-1 item, category 1 stops at the first
                // type-2 item, and category 2 and any other value never stop, counting to the end
                // of the list.
                switch (category) {
                    case 0:
                        // For category 0, index 1 is skipped. From position 0 in a two-item list,
                        // i jumps to 2, get throws, and the catch returns 0.
                        if (i==1) i++;
                        category_cond = (list.get(i).getType() == 1) ? false : true;
                        break;
                    case 1:
                        category_cond = (list.get(i).getType() == 2) ? true : false;
                        break;
                    case 2:
                        category_cond = false;
                        break;
                    default:
                        break;
                }

                if (!category_cond) itemCount++;
            }
            Log.d(TAG, "getCountRecentSource : end num category items for " + i + "  : " + itemCount);
            return itemCount;
        } catch (Exception e){
            e.printStackTrace();
        }
        return 0;
    }


    /**
     * Linear scan of the adapter's list. Returns the first index whose type equals category, or -1
     * if none matches.
     */
    public int getFirstIndex (int category){
        // Find with type
        int i;
        for ( i = 0; i < list.size(); i++ ) {

            Log.d(TAG, " getFirstIndex " + list.get(i).getType() + " " + list.get(i).getTitle());
            if (list.get(i).getType() == category) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Only the stored URL path is trimmed before comparing, so the tag must already be exact.
     * Returns -1 when no item matches.
     */
    public int getIndexFromTag (String tag){
        // Find with tag
        int i;
        for ( i = 0; i < list.size(); i++ ) {
            if ( ( list.get(i).getUrlPath().trim()).equals(tag) ) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The settings array is stored by reference, so later updateSoundExperienceState calls write
     * into the caller's array. It must hold at least three values.
     */
    public void updateSoundExperienceIcons(boolean[] settings){
        try{
            soundExpSettings = settings;

            // starting point
            int i = getFirstIndex(7);
            if (i >= 0) {
                RecentItemObject single = list.get(i);
                // Each card gets the first icon of its pair when its setting is on and the second
                // when off: pair 0/1 for the first card, 2/3 for the next, 4/5 for the third.
                single.setItemIcon(settings[0]? MusicConstants.PREDEFINED_SOUNDXPRIENCE_ICONS[0] : MusicConstants.PREDEFINED_SOUNDXPRIENCE_ICONS[1]);
                list.set(i,single);
                notifyItemChanged(i);

                single = list.get(i+1);
                single.setItemIcon(settings[1]? MusicConstants.PREDEFINED_SOUNDXPRIENCE_ICONS[2] : MusicConstants.PREDEFINED_SOUNDXPRIENCE_ICONS[3]);
                list.set(i+1,single);
                notifyItemChanged(i+1);

                single = list.get(i+2);
                single.setItemIcon(settings[2]? MusicConstants.PREDEFINED_SOUNDXPRIENCE_ICONS[4] : MusicConstants.PREDEFINED_SOUNDXPRIENCE_ICONS[5]);
                list.set(i+2,single);
                notifyItemChanged(i+2);
            }

        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * num must be 0, 1 or 2, or the array write throws and is caught. The stored setting changes
     * even when no type-7 card exists, because first is then -1 and the icon step is skipped.
     */
    public void updateSoundExperienceState(int num, boolean value){
        try{
            soundExpSettings[num] = value;

            // starting point
            int first = getFirstIndex(7);
            int i = first + num;
            if (first >= 0) {
                RecentItemObject single = list.get(i);
                // Picks icon num*2 when on and num*2+1 when off. For example, num 1 with value
                // false sets the card at first+1 to icon 3.
                single.setItemIcon(soundExpSettings[num]? MusicConstants.PREDEFINED_SOUNDXPRIENCE_ICONS[num*2] : MusicConstants.PREDEFINED_SOUNDXPRIENCE_ICONS[(num*2)+1]);
                list.set(i,single);
                notifyItemChanged(i);
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Replaces the item and makes the shared dashboard list reference point to this adapter's
     * list, so counting and binding read the changed item.
     */
    private void updateObjInList(int pos, RecentItemObject obj){
        Log.d(TAG, " update object - item icon :   " + obj.getItemIcon());
        list.set(pos, obj);
        DashboardItemManager.mRecentMusicList = list;
    }

    /**
     * The three toggles only forward to the sound-experience handler. The icon updaters below then
     * read the resulting state back from that handler.
     */
    private void toggleSXFi(){
        soundExpCallback.onOffSXFi();
    }

    private void toggleEQ(){
        soundExpCallback.onOffEQ();
    }

    private void toggleLighting(){
        soundExpCallback.onOffLighting();
    }

    /**
     * Called right after toggleSXFi in onClick, so the icon follows whatever getSXFiEnabled
     * reports after the toggle: icon 0 when enabled, 1 when not.
     */
    private void updateSXFiIcon(int item){
        RecentItemObject obj = list.get(item);
        Log.d(TAG, " Update Icon " + item + " : " + obj.getItemIcon() + " " + soundExpCallback.getSXFiEnabled());
        obj.setItemIcon(soundExpCallback.getSXFiEnabled() ?
                MusicConstants.PREDEFINED_SOUNDXPRIENCE_ICONS[0] : MusicConstants.PREDEFINED_SOUNDXPRIENCE_ICONS[1]);
        updateObjInList(item, obj);
    }

    /**
     * Uses the EQ pair: icon 2 when getEQEnabled reports true, 3 otherwise.
     */
    private void updateEQIcon(int item){
        RecentItemObject obj = list.get(item);
        Log.d(TAG, " Update Icon " + item + " : " + obj.getItemIcon());
        obj.setItemIcon(soundExpCallback.getEQEnabled() ?
                MusicConstants.PREDEFINED_SOUNDXPRIENCE_ICONS[2] : MusicConstants.PREDEFINED_SOUNDXPRIENCE_ICONS[3]);
        updateObjInList(item, obj);
    }

    /**
     * Uses the Lighting pair: icon 4 when getLightingEnabled reports true, 5 otherwise.
     */
    private void updateLightingIcon(int item){
        RecentItemObject obj = list.get(item);
        Log.d(TAG, " Update Icon " + item + " : " + obj.getItemIcon() + soundExpCallback.getLightingEnabled());
        obj.setItemIcon(soundExpCallback.getLightingEnabled() ?
                MusicConstants.PREDEFINED_SOUNDXPRIENCE_ICONS[4] : MusicConstants.PREDEFINED_SOUNDXPRIENCE_ICONS[5]);
        updateObjInList(item, obj);
    }



    /** Different view holders **/

    public class RecentViewHolderHeaderMusic extends RecyclerView.ViewHolder {
        /**
         * Holds the music header's title, subtitle and "more" link, looked up once when the holder
         * is created.
         */
        TextView txtTitle, txtSub, tvMore;
        public RecentViewHolderHeaderMusic(View itemView) {
            super(itemView);

            txtTitle = (TextView) itemView.findViewById(R.id.tvMusicHeader);
            txtSub = (TextView) itemView.findViewById(R.id.tvMusicsub);
            tvMore = (TextView) itemView.findViewById(R.id.tvMore);
        }
    }

    /**
     * Holds the sources header's title, subtitle and "more sources" link.
     */
    public class RecentViewHolderHeaderSources extends RecyclerView.ViewHolder {
        TextView txtSources, txtSourcesSub, txtMoreSources;
        public RecentViewHolderHeaderSources(View itemView) {
            super(itemView);

            txtSources = (TextView) itemView.findViewById(R.id.tvSources);
            txtSourcesSub = (TextView) itemView.findViewById(R.id.tvSourcesSub);
            txtMoreSources = (TextView) itemView.findViewById(R.id.tvMoreSource);
        }
    }

    /**
     * Holds the single message view of the placeholder shown in place of music items.
     */
    public class RecentViewHolderHeaderMusicDummy extends RecyclerView.ViewHolder {
        TextView tvEmptyMsg;

        public RecentViewHolderHeaderMusicDummy(View itemView) {
            super(itemView);

            tvEmptyMsg = (TextView) itemView.findViewById(R.id.musicSource_Empty);
        }
    }

    /**
     * Holds the sound-experience header's title, subtitle and "see all" link.
     */
    public class RecentViewHolderHeaderBlasterX extends RecyclerView.ViewHolder {
        TextView txtBlasterX, txtBlasterXSub, txtSeeAll;
        public RecentViewHolderHeaderBlasterX(View itemView) {
            super(itemView);

            txtBlasterX = (TextView) itemView.findViewById(R.id.tvBlasterxHeader);
            txtBlasterXSub = (TextView) itemView.findViewById(R.id.tvBlasterxsub);
            txtSeeAll = (TextView) itemView.findViewById(R.id.tvBlasterxMore);
        }
    }

    /**
     * Shared holder for item types 1, 3, 5 and 7; the whole row is the click target.
     * mRecentMusicList is captured on each click and read later by findMode and
     * playLastPlayedMusic.
     */
    public class RecentViewHolderItem extends RecyclerView.ViewHolder implements View.OnClickListener {

        private RecentFragment.HandlerCallback callback;
        private RecentFragment.SoundExperienceHandler soundExpCallback;

        public TextView musicName, subtitle, musicAlphabet;
        public ImageView musicAlbumArt, sourceIcon, shuffleIcon;
        public View cardView;

        private List<RecentItemObject> mRecentMusicList;
        private boolean isChangingMode;

        public RecentViewHolderItem(View itemView, RecentFragment.HandlerCallback callback, RecentFragment.SoundExperienceHandler soundExperienceHandler) {
            super(itemView);

            itemView.setOnClickListener(this);

            musicName = (TextView) itemView.findViewById(R.id.music_name);
            subtitle = (TextView) itemView.findViewById(R.id.music_artist);
            musicAlphabet = (TextView) itemView.findViewById(R.id.music_alphabet);

            musicAlbumArt = (ImageView) itemView.findViewById(R.id.music_album_art);
            sourceIcon = (ImageView) itemView.findViewById(R.id.music_source_icon);
            shuffleIcon = (ImageView) itemView.findViewById(R.id.music_shuffle_icon);
            cardView = (View) itemView.findViewById(R.id.card_view_recent);

            isChangingMode = false;
            this.callback = callback;
            this.soundExpCallback = soundExperienceHandler;
        }

        /**
         * Runs under the shared list's lock. Nothing happens unless a device is connected; without
         * one, the bottom bar blinks instead.
         */
        @Override
        public void onClick(View view) {

            synchronized (DashboardItemManager.mRecentMusicList) {

                // The layout position indexes the shared list directly, so it assumes the rows on
                // screen match that list.
                int position = this.getLayoutPosition();
                mRecentMusicList = DashboardItemManager.mRecentMusicList;
                Log.d(TAG, "findMode: Device name" + mDevice.NAME +
                        " DeviceMgr " + (mDeviceManager == null? "NULL":"OK") +
                        " Connected=" + mDeviceManager.isDeviceConnected()
                );

                Log.v(TAG, " Item " + this.getLayoutPosition() + "  OnClick ; size=" + mRecentMusicList.size());

                try {
                    if (mDeviceManager != null) {
                        if (mDeviceManager.isDeviceConnected()) {
                            Log.v(TAG, " Item OnClick ; isDeviceConnected");
                            // In device modes 13 and 21, a tap broadcasts the REFRESH_ERROR action
                            // with BluzRemoteManager.ERROR_MSG and 1 instead of acting on the
                            // item.
                            if ((mDevice.ACTIVE_DEVICE_MODE == 13) ||
                                    (mDevice.ACTIVE_DEVICE_MODE == 21)) {

                                mDeviceManager.sendBroadcast("com.fennolor.logic.sbxapplogic.action.REFRESH_ERROR", BluzRemoteManager.ERROR_MSG,  1);

                            } else {
                                int viewCardType = DashboardItemManager.mRecentMusicList.get(position).getType();    // Check what category of recent item
                                switch (viewCardType) {

                                    // Types 6 and 0 are header types and do nothing here; types 2
                                    // and 4 are not handled either.
                                    case 6:
                                        break;
                                    case 0:
                                        break;
                                    case 3:
                                        Log.d(TAG, " Source tapped ");
                                        // findMode reads mRecentMusicList, which was assigned a
                                        // few lines above, so this call has to come after that
                                        // assignment.
                                        findMode(this.getLayoutPosition());
                                        break;
                                    case 5:
                                        // A shuffle card passes its own icon id to callShuffleAll.
                                        int shuffle_icon_id = DashboardItemManager.mRecentMusicList.get(position).getItemIcon();
                                        callback.callShuffleAll(shuffle_icon_id);
                                        break;
                                    case 1:
                                        Log.d(TAG, "VIEW_CARD_MUSIC title = "+ DashboardItemManager.mRecentMusicList.get(position).getTitle());

                                        String pl_title = DashboardItemManager.mRecentMusicList.get(position).getTitle();


                                        // A music item titled with the shuffle-all string behaves
                                        // like a shuffle card. Any other title first records the
                                        // item as last played in DeviceRepository, then starts
                                        // playback of it.
                                        if (pl_title.equalsIgnoreCase(mContext.getResources().getString(R.string.recent_shuffle_all))) {
                                            int shuffle_icon = DashboardItemManager.mRecentMusicList.get(position).getItemIcon();
                                            callback.callShuffleAll(shuffle_icon);
                                        } else {
                                            RecentItemObject item = DashboardItemManager.mRecentMusicList.get(position);
                                            DeviceRepository dr = DeviceRepository.getInstance((Application) mContext.getApplicationContext());
                                            dr.updateLastPlayed(item.getId());

                                            playLastPlayedMusic(position);
                                        }
                                        break;
                                    case 7:

                                        // Reads the tag from the adapter's list field, which
                                        // getItemViewType has pointed at the shared list. Each
                                        // known tag toggles its feature and refreshes that card's
                                        // icon; unknown tags only trigger the redraw.
                                        String cardTag = list.get(position).getUrlPath().trim();
                                        Log.d(TAG, " Tag = " + cardTag);
                                        switch (cardTag) {
                                            case "card_SXFi":
                                                toggleSXFi();
                                                updateSXFiIcon(position);
                                                break;
                                            case "card_EQ":
                                                toggleEQ();
                                                updateEQIcon(position);
                                                break;
                                            case "card_Lighting":
                                                toggleLighting();
                                                updateLightingIcon(position);
                                                break;
                                            default:
                                                break;
                                        }

                                        // Redraws the tapped card so that the icon set by the
                                        // update method is shown.
                                        notifyItemChanged(position);
                                        break;
                                }
                            }
                        } else {
                            Log.v(TAG, " Item OnClick ;  Device NOT Connected");
                            MainActivity.blinkBottomBar((FragmentActivity) mContext);
                        }
                    }
                } catch(Exception e){
                    e.printStackTrace();
                }

            }

        }

        /**
         * Find mode based on source and change device mode accordingly
         */
        private void findMode(int position)
        {
            synchronized (DashboardItemManager.mRecentMusicList) {
                try {
                    Log.d(TAG, "findMode: Device name" + mDevice.NAME);
                    {
                        // Only MEGATRONBT devices switch mode from a source card, and only when
                        // the list captured by onClick is non-empty.
                        if (DeviceUtils.isMEGATRONBT(mDevice.NAME) && mRecentMusicList != null && mRecentMusicList.size() > 0) {

                            String source = mRecentMusicList.get(position).getUrlPath().trim();
                            Log.d(TAG, "findMode source :" + source + ":");

                            int device_mode = -1;
                            // Source tags map to device modes as follows: SD playback 1, Bluetooth
                            // 0, USB speaker 5. Any other tag leaves -1, which is still passed to
                            // callHandlerDevice.
                            switch (source) {
                                case "card_SDPlayback":
                                    device_mode = 1;
                                    break;  // SD Playback
                                case "card_Bluetooth":
                                    device_mode = 0;
                                    break;  // Bluetooth
                                case "card_USBSpeaker":
                                    device_mode = 5;
                                    break;  // USB Speaker
                                default:
                                    break;
                            }

                            callback.callHandlerDevice(device_mode, 0);
                        }
                    }
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
        }

        // Playback from last played
        private void playLastPlayedMusic(final int position){
            // Acts only while connected and, further down, only for MEGATRONBT devices with a
            // non-negative stored index. Otherwise the tap does nothing. The stored source value
            // is read but only logged.
            if (mDeviceManager.isDeviceConnected()) {
                synchronized (DashboardItemManager.mRecentMusicList) {
                    try {
                        mRecentMusicList = DashboardItemManager.mRecentMusicList;
                        int music_index = mRecentMusicList.get(position).getIndex();
                        String file_path = mRecentMusicList.get(position).getUrlPath();
                        int playback_source = mRecentMusicList.get(position).getSource();

                        Log.d(TAG, "urlPath : " + file_path);
                        Log.d(TAG, mDevice.NAME + " isMegatron " + DeviceUtils.isMEGATRONBT(mDevice.NAME) +
                                " mIndex : " + music_index + ";  Source: " + playback_source + " Curr Mode" + mDevice.ACTIVE_DEVICE_MODE);

                        if (music_index >= 0 && DeviceUtils.isMEGATRONBT(mDevice.NAME)) {

                            // If the device is already in mode 1 with mode index 0, playback is
                            // requested directly with 1000 and isChangingMode false.
                            if (mDevice.ACTIVE_DEVICE_MODE == 1) {
                                if (mDevice.ACTIVE_DEVICE_MODE_INDEX == 0) {
                                    isChangingMode = false;
                                    callback.callHandlerPlay(1000, music_index, file_path, isChangingMode);
                                    Log.d(TAG, "handlerPlayMusic(1000) :");
                                } else {
                                    // Otherwise mode 1 is requested first and playback is queued
                                    // with 3000 and isChangingMode true. The log text treats that
                                    // first argument as a delay, leaving time for the mode change.
                                    isChangingMode = true;
                                    callback.callHandlerDevice(1, 0);
                                    callback.callHandlerPlay(3000, music_index, file_path, isChangingMode);
                                    Log.d(TAG, "handlerPlayMusic(DELAY * 3) : inside USBHOST");
                                }
                            } else {
                                isChangingMode = true;
                                callback.callHandlerDevice(1, 0);
                                callback.callHandlerPlay(3000, music_index, file_path, isChangingMode);
                                Log.d(TAG, "TAG RECENT ERROR: RecentFragment outside else MusicListHelperAvenger.initMusicManager();");
                                Log.d(TAG, "handlerPlayMusic(DELAY * 3) : outside USBHOST");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * The holder must be a RecentViewHolderItem or the cast throws; onBindViewHolder only calls
     * this for that class.
     */
    public void setRecentViewHolderItem(Resources res, RecentItemObject singleItem, RecyclerView.ViewHolder holder){
        RecentViewHolderItem viewHolder = (RecentViewHolderItem) holder;
        // These four views are restored to VISIBLE because hideRecentMusicHolderItem may have set
        // them GONE on a recycled holder. The card's own visibility is reset by the view-state
        // switch below.
        viewHolder.musicName.setVisibility(View.VISIBLE);
        viewHolder.subtitle.setVisibility(View.VISIBLE);
        viewHolder.musicAlphabet.setVisibility(View.VISIBLE);
        viewHolder.musicAlbumArt.setVisibility(View.VISIBLE);

        if (singleItem.getType() == 1) {
            String subtitle = singleItem.getSubtitle();

            viewHolder.musicName.setText(singleItem.getTitle());

            // An empty subtitle, or one containing "null" anywhere, shows the unknown-artist text.
            // For example, "Annulled" contains "null" and so is replaced.
            if ((subtitle != null) && (subtitle.equalsIgnoreCase("") || subtitle.isEmpty() || subtitle.contains("null")))
            {
                viewHolder.subtitle.setText(R.string.unknown_artist);
            }
            else{
                viewHolder.subtitle.setText(subtitle);
            }
        }
        else {

            // Items whose URL path contains "card_" show only their title. Tagged sound-experience
            // cards such as card_EQ go through this branch, not the type-7 one below.
            if (singleItem.getUrlPath().contains("card_")) {
                viewHolder.musicName.setText(singleItem.getTitle());
                viewHolder.subtitle.setVisibility(View.INVISIBLE);
            }
            else {

                String subtitle = singleItem.getSubtitle();
                viewHolder.subtitle.setVisibility(View.VISIBLE);

                // For Sound Experience Card
                if (singleItem.getType() == 7){
                    viewHolder.musicName.setText(singleItem.getTitle());
                    viewHolder.subtitle.setText(singleItem.getSubtitle());
                    viewHolder.subtitle.setVisibility(singleItem.getSubtitle().equals("") ? View.INVISIBLE : View.VISIBLE);
                }
                else if ((subtitle != null) && (subtitle.equalsIgnoreCase("") || subtitle.isEmpty() || subtitle.contains("null"))) {
                    // Type 6 items keep their own empty or "null" subtitle; other types show
                    // unknown artist instead.
                    viewHolder.subtitle.setText((singleItem.getType() == 6)?
                            singleItem.getSubtitle() : mContext.getString(R.string.unknown_artist));
                }
                else{
                    viewHolder.subtitle.setText(subtitle);
                }
            }
        }

        viewHolder.musicAlbumArt.setImageResource(singleItem.getItemIcon());
        viewHolder.musicAlphabet.setText(singleItem.getAlphabet());

        // View state 1 shows the card at full opacity, 2 keeps its space but hides it, 3 shows it
        // dimmed to 0.2 alpha, and 4 removes it. Other values leave the card as the recycled
        // holder had it.
        switch(singleItem.getViewState()){
            case 1:
                viewHolder.cardView.setVisibility(View.VISIBLE);
                viewHolder.cardView.setAlpha(1.0f);
                break;
            case 2:
                viewHolder.cardView.setVisibility(View.INVISIBLE);
                break;
            case 3:
                viewHolder.cardView.setVisibility(View.VISIBLE);
                viewHolder.cardView.setAlpha(0.2f);
                break;
            case 4:
                viewHolder.cardView.setVisibility(View.GONE);
                break;
        }

        // 0 is not a valid Android resource id, so it means no source icon; the slot is hidden but
        // keeps its space.
        if (singleItem.getSourceIcon() == 0)
        {
            viewHolder.sourceIcon.setVisibility(View.INVISIBLE);
        }
        else {
            viewHolder.sourceIcon.setImageResource(singleItem.getSourceIcon());
            viewHolder.sourceIcon.setVisibility(View.VISIBLE);
        }


        // Shuffle cards always show the shuffle button and the shuffle-all title, with the
        // subtitle hidden and the source icon removed.
        if ((singleItem.getType() == 5)) {
            viewHolder.shuffleIcon.setVisibility(View.VISIBLE);
            viewHolder.shuffleIcon.setImageResource(R.drawable.btn_shuffle_all);
            viewHolder.subtitle.setVisibility(View.INVISIBLE);

            viewHolder.sourceIcon.setVisibility(View.GONE);

            viewHolder.musicName.setText(R.string.recent_shuffle_all);

            // Read for the MEGATRONBT branch further down, where neither outcome of the comparison
            // sets anything.
            String lastModeFragment = PreferencesUtils.getLastMode(mContext);
            if (mDevice != null) {
                if (DeviceUtils.isMEGATRONBT(mDevice.DEVICE_NAME)) {
                } else {


                    // For other devices, mode 1 labels the card as MP3 storage on TEXAS devices
                    // and SD card otherwise, and mode 2 labels it USB playback, each with its
                    // matching source icon.
                    if (mDevice.ACTIVE_DEVICE_MODE == 1) {
                        if (DeviceUtils.isTEXAS(mDevice.NAME)) {
                            viewHolder.subtitle.setText(res.getString(R.string.storage_mp3));
                            viewHolder.sourceIcon.setImageResource(MusicConstants.PREDEFINED_SOURCE_ICONS[15]);
                        } else {
                            viewHolder.subtitle.setText(res.getString(R.string.sd_card));
                            viewHolder.sourceIcon.setImageResource(MusicConstants.PREDEFINED_SOURCE_ICONS[0]);
                        }
                    } else if (mDevice.ACTIVE_DEVICE_MODE == 2) {
                        viewHolder.subtitle.setText(res.getString(R.string.usb_playback));
                        viewHolder.sourceIcon.setImageResource(MusicConstants.PREDEFINED_SOURCE_ICONS[1]);
                    } else {
                        if (DeviceUtils.isMEGATRONBT(mDevice.NAME)) {
                            if (lastModeFragment.equalsIgnoreCase("SBCommand.USBPlaybackFragment")) {

                            } else {

                            }
                        }
                    }
                }
            }
            else
                Log.d(TAG, " Device is null");

        } else {
            // Non-shuffle cards keep the shuffle icon's space but hide it.
            viewHolder.shuffleIcon.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Collapses every view of an item card, the card included. setRecentViewHolderItem restores
     * them when the holder is rebound as a visible item.
     */
    public void hideRecentMusicHolderItem(RecyclerView.ViewHolder holder){
        RecentViewHolderItem viewHolder = (RecentViewHolderItem) holder;
        viewHolder.musicName.setVisibility(View.GONE);
        viewHolder.subtitle.setVisibility(View.GONE);
        viewHolder.musicAlphabet.setVisibility(View.GONE);
        viewHolder.musicAlbumArt.setVisibility(View.GONE);
        viewHolder.sourceIcon.setVisibility(View.GONE);
        viewHolder.shuffleIcon.setVisibility(View.GONE);
        viewHolder.cardView.setVisibility(View.GONE);
    }
}
