/*
 * Shows a folder browser for music on a connected device's SD card and USB sources. A parallax
 * header holds a horizontal picker of the swappable sources the device has enabled, and the body
 * lists the entries of the current folder. Lifecycle callbacks fetch the device manager and
 * device, start discovery, register a broadcast receiver and schedule work on mHandler. The
 * receiver parses device replies into arrayListItemUI, and refreshUI copies their names into
 * mContent for the list adapter. Row taps send folder-open requests and track depth in the static
 * AllFolderEntry and mFolderLevelCount. Picker taps set the device mode and save the chosen tag in
 * preferences.
 */
package com.fennolor.apps.sbcommand;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennolor.apps.sbcommand.widget.ParallaxRecyclerview.ParallaxRecyclerAdapter;
import com.fennolor.lib.protocolmgr.definitions.DeviceMode;
import com.fennolor.logic.sbxapplogic.DeviceUtils;
import com.fennolor.logic.sbxapplogic.MusicFolder.LibreMusicFolderHelper;
import com.fennolor.logic.sbxapplogic.MusicPlaylistItem;
import com.fennolor.logic.sbxapplogic.SbxConnectionManager;
import com.fennolor.logic.sbxapplogic.SbxDevice;
import com.fennolor.logic.sbxapplogic.SbxDeviceManager;

import java.util.ArrayList;

/**
 * The host context must implement FragmentCompleteListener: onAttach casts it, and onCreateView
 * calls it as soon as the layout is inflated, before any view lookups or device requests have run.
 */
public class MusicFolderFragment extends Fragment {
    private static final String TAG = "SBCommand.MusicFolderFragment";

    private static final String TESTING_TAG_2 = "{\"CMD ID\":1,\"Title\":\"BrowseView\",\"Window CONTENTS\":{\"Browser\":\"USB\",\"Index\":0,\"Item Count\":1,\"ItemList\":[{\"Favorite\":0,\"Item ID\":4,\"ItemType\":\" Folder\",\"Name\":\"\u5468\u6770\u502b - \u5341\u4e8c\u65b0\u4f5c - 320K\"}]}}";
    private static final String TESTING_TAG_3 = "{\"CMD ID\":1,\"Title\":\"BrowseView\",\"Window CONTENTS\":{\"Browser\":\"USB\",\"Index\":0,\"Item Count\":12,\"ItemList\":[{\"Favorite\":0,\"Item ID\":0,\"ItemType\":\" File \",\"Name\":\"01 - \u56db\u5b63\u5217\u8eca.mp3\"},{\"Favorite\":0,\"Item ID\":1,\"ItemType\":\" File \",\"Name\":\"02 - \u624b\u8a9e.mp3\"},{\"Favorite\":0,\"Item ID\":2,\"ItemType\":\" File \",\"Name\":\"03 - \u516c\u516c\u504f\u982d\u75db.mp3\"},{\"Favorite\":0,\"Item ID\":3,\"ItemType\":\" File \",\"Name\":\"04 - \u660e\u660e\u5c31.mp3\"},{\"Favorite\":0,\"Item ID\":4,\"ItemType\":\" File \",\"Name\":\"05 - \u50bb\u7b11.mp3\"},{\"Favorite\":0,\"Item ID\":5,\"ItemType\":\" File \",\"Name\":\"06 - \u6bd4\u8f03\u5927\u7684\u5927\u63d0\u7434.mp3\"},{\"Favorite\":0,\"Item ID\":6,\"ItemType\":\" File \",\"Name\":\"07 - \u611b\u4f60\u6c92\u5dee.mp3\"},{\"Favorite\":0,\"Item ID\":7,\"ItemType\":\" File \",\"Name\":\"08 - \u7d05\u5875\u5ba2\u68e7.mp3\"},{\"Favorite\":0,\"Item ID\":8,\"ItemType\":\" File \",\"Name\":\"09 - \u5922\u60f3\u555f\u52d5.mp3\"},{\"Favorite\":0,\"Item ID\":9,\"ItemType\":\" File \",\"Name\":\"10 - \u5927\u7b28\u9418.mp3\"},{\"Favorite\":0,\"Item ID\":10,\"ItemType\":\" File \",\"Name\":\"11 - \u54ea\u91cc\u90fd\u662f\u4f60.mp3\"},{\"Favorite\":0,\"Item ID\":11,\"ItemType\":\" File \",\"Name\":\"12 - \u70cf\u514b\u9e97\u9e97.mp3\"}]}}";
    /**
     * Names of the folders entered, in order from the root. The last element is the current folder
     * and the one before it is the parent, which row 0 shows as a breadcrumb. Because it is static
     * it outlives one instance; onDestroy and a picker source change clear it.
     */
    public static ArrayList AllFolderEntry = new ArrayList();// record what ever is clicked
    /**
     * Kept in step with AllFolderEntry: a folder-row tap adds one, and a row 0 tap subtracts one
     * only while it is above zero, so the count does not drop below zero.
     */
    public static int mFolderLevelCount = 0;    // Record how many folder we enter
    private static final String TESTING_TAG_1 = "{\"CMD ID\":1,\"Title\":\"BrowseView\",\"Window CONTENTS\":{\"Browser\":\"USB\",\"Index\":0,\"Item Count\":1,\"ItemList\":[{\"Favorite\":0,\"Item ID\":0,\"ItemType\":\" Folder\",\"Name\":\"Song\"}]}}";
    public static final int MSG_SHOW_PROGRESSBAR = 1;
    public static final int MSG_HIDE_PROGRESSBAR = 2;
    public static final int MSG_HIDE_HEADERMSG = 3;
    public static final int MSG_SMOOTH_SCROLL_TO = 4;
    public static final int MSG_HARD_SCROLL_TO = 5;
    public static final int MSG_SET_SOURCE_MODE = 6;
    public static final int MSG_GO_HOME = 7;
    /**
     * Message code for the root-folder request; with the codes 1 to 7 above it, the handler's
     * codes run from 0 to 7 with no gaps.
     */
    public final static int MSG_GET_ROOT = 0;
    /**
     * onDestroy removes codes 0 up to MESSAGE_COUNT - 1 in one loop, so any new code must stay
     * below this value or this value must grow with it; with 8, codes 0 through 7 are all
     * cancelled.
     */
    public static final int MESSAGE_COUNT = 8;

    private AlertDialog mAlertDialog;

    private int mSourceMode=1;
    private GridLayoutManager mGridLayoutManager;
    private ArrayList<String> mContent;

    private LinearLayoutManager mLayoutManager;
    private View mHeader;
    private TextView mTvHeader;
    private RecyclerView mRecyclerSource;

    private static int LISTVIEW_TYPE = 1;
    private static int GRIDVIEW_TYPE = 0;
    /**
     * Selectors for refreshUI: HEADER (0) redraws only the source picker, BODY (1) rebuilds the
     * folder list, and any other value, such as BOTH (2), does both.
     */
    private static int HEADER = 0;
    private static int BODY = 1;
    private static int BOTH = 2;

    private ParallaxRecyclerAdapter<String> mParallaxAdapter;

    private RecyclerView mRecyclerView;

    private SourceAdapter mSourceAdapter;

    public ProgressBar mProgressBar;

    private static final String COLON = ":";

    private SbxDeviceManager mDeviceManager = null;
    private SbxDevice mDevice = null;

    /**
     * Makes register and unregister idempotent; Context.unregisterReceiver throws
     * IllegalArgumentException for a receiver that is not registered, so unregistering is skipped
     * unless this is true.
     */
    private boolean mIsBroadcastListenerRegistered = false;
    /**
     * Parsed entries of the current folder, in the order the device sent them; list row i reads
     * element i for its folder flag and click handling. onPause sets it to null and onResume puts
     * a new list in its place.
     */
    private ArrayList<MusicPlaylistItem> arrayListItemUI = null;
    /**
     * Copy of the last non-null parse result; the receiver restores the list from it when a parse
     * returns null, and the lifecycle methods check only whether it exists before hiding the
     * progress bar.
     */
    private ArrayList<MusicPlaylistItem> copyArrayListItemUI = null;

    private Menu mActionMenu = null;

    private Toolbar toolbar = null;

    private boolean mIsFolderView = false;

    private int mNoOfCardEachRow = 4;

    private SbxConnectionManager mConnectionManager = null;
    private Context mContext;

    private boolean mIsMulticastDiscoveryStarted = false;

    private TextView mEmptyView=null;

    /**
     * Picker position of the active source, used to highlight one card. getCurrentMode sets it
     * from the tag list and can store -1 when the active source is not listed, which highlights no
     * card.
     */
    private int mSelecteItemSource=0;

    private static LibreMusicFolderHelper mLibreMusicFolderHelper;
    private View mMusicListHeaderView = null;
    /**
     * True from MSG_SHOW_PROGRESSBAR until MSG_HIDE_PROGRESSBAR; list taps are ignored while it is
     * set, so no second open request goes out before the device's reply hides the bar.
     */
    private boolean isWaitingLuciReply = false;

    private boolean mIsScrollingDown = false;

    /**
     * Copies of the device's ACTIVE_DEVICE_MODE and ACTIVE_DEVICE_MODE_INDEX; the mode chooses
     * between SD card (1) and USB (2) handling, and the index chooses which card or drive.
     */
    private int mCurrentMode = -1;
    private int mCurrentModeIndex = -1;

    /**
     * showPopUpMenu treats any non-zero favorite as liked and stores 1, not ALREADY_LIKED, when
     * liking, so only the zero test decides the menu title.
     */
    private static final int NOT_YET_LIKE = 0;
    private static final int ALREADY_LIKED = 2;

    /**
     * Last fraction reported by the parallax scroll callback. The scroll-to-top messages rebuild
     * the adapter when it lies strictly between 0 and 1, and scroll otherwise.
     */
    private float mPercentage=0;
    private MusicPlaylistItem mPlayListItem = null;
    private MenuItem mMenuItem;

    /**
     * Parallel lists built by createFlexibleSourceList: element i of the tag list is a key such as
     * "card_usb_1", and element i of mHotSwapAbleSource is its display string, so one picker
     * position indexes both.
     */
    private ArrayList mHotSwapAbleSourceTAG;
    private ArrayList mHotSwapAbleSource;
    private TextView mMusicHeaderIndicator;
    FragmentCompleteListener mListener;

    // flag to check if there are Only one source include in mixer pannel
    private boolean mIsOnlyOneSource = false;

    private View mBackAndShuffle;

    /**
     * Only inflates and notifies the listener; views are looked up later in onInitialize through
     * getView(), which returns the view this method returns.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View v = inflater
                .inflate(R.layout.fragment_music_folder, container, false);
        mListener.onFragmentLoadingComplete();
        return v;
    }

    /**
     * Returns this fragment so the call can be chained right after construction.
     */
    public Fragment setSourceMode(int mode){
        mSourceMode=mode;
        return this;
    }

    /**
     * Rethrows a failed cast with a message naming the context, so a host that does not implement
     * the listener fails at attach time rather than later in onCreateView.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            mListener = (FragmentCompleteListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement OnCompleteListener");
        }
    }

    /**
     * Order matters here: onInitialize assigns the view fields that createAdapter and the header
     * click listener use, and createFlexibleSourceList must fill the source lists before
     * createAdapter decides whether to attach the parallax header.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.d(TAG, "onActivityCreated");

        onInitialize();
        mContext = getActivity();

        // Only logs on restore; the static folder state still holds its values within the same
        // process, so nothing is read back from the bundle here.
        if (savedInstanceState != null) {
            Log.d(TAG, "mFolderLevelCount : " + mFolderLevelCount);
            Log.d(TAG, "AllFolderEntry : " + AllFolderEntry);
        }

        mDeviceManager = AppServices.getInstance().getDeviceManager();
        mDevice = mDeviceManager.getDevice();
        mConnectionManager = SbxConnectionManager.getInstance(getContext());

        // For a device whose NAME DeviceUtils.isAVATAR rejects, MSG_GO_HOME is put at the front of
        // the queue so it runs before any other pending message; removing it first leaves at most
        // one queued.
        if ((mDeviceManager != null)
                && (!DeviceUtils.isAVATAR(mDevice.NAME))) {
            if (mHandler != null) {
                mHandler.removeMessages(MSG_GO_HOME);
                mHandler.sendMessageAtFrontOfQueue(mHandler.obtainMessage(
                        MSG_GO_HOME, 0, 0));
                Log.d(TAG, "Connected device Not avatar, Go Home");
            }
        }

        // Discovery starts only when Wi-Fi is available; an exception is printed, and the started
        // flag then stays false.
        if (Utils.isWifiAvailable(getContext())) {
            try {
                mConnectionManager.startLibreDiscovery(this, false);
                mIsMulticastDiscoveryStarted = true;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        // A new helper is built for the current manager and device on every create and resume, so
        // it never refers to a device from an earlier session.
        mLibreMusicFolderHelper = new LibreMusicFolderHelper(getActivity(),
                mDeviceManager, mDevice);
        // When connected, the progress bar is shown at once, which also blocks list taps until a
        // reply hides it. The root request goes out immediately if multicast is already running;
        // otherwise MSG_GET_ROOT waits 2000 ms.
        if (mDeviceManager.isDeviceConnected()) {
            if (mConnectionManager != null) {
                showProgress(0);
                if (mConnectionManager.isLibreMulticastStarted()) {
                    getRoot(0);
                } else {
                    getRoot(2000);
                }
            }

            if (mEmptyView != null) {
                mEmptyView.setVisibility(View.INVISIBLE);
            }
        } else {
            if (mEmptyView != null) {
                mEmptyView.setVisibility(View.VISIBLE);
            }
        }

        setHasOptionsMenu(true);

        // first create a list of soource that are flexible selectable by user from mixer pannel
        createFlexibleSourceList();


        // Starts with an empty list so later adapter code has a non-null list; if an earlier parse
        // exists, the remote manager's music playlist is used in its place and the progress bar is
        // hidden.
        arrayListItemUI = new ArrayList<MusicPlaylistItem>();

        // copyArrayListItemUI is for avoiding null list
        if (copyArrayListItemUI != null) {

            if (mDevice != null) {
                arrayListItemUI = mDeviceManager.getRemoteManager()
                        .getMusicPlayList();
            }
            hideProgress(0);
        }

        // Builds both adapters from the list and source state prepared above; a later
        // REFRESH_DEVICE_MODE broadcast may rebuild them again through createFlexibleSourceList.
        createAdapter(mRecyclerView);

        // A tap on the source indicator posts MSG_SMOOTH_SCROLL_TO with no delay; the handler then
        // either scrolls or rebuilds, depending on mPercentage.
        mMusicHeaderIndicator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Log.d(TAG,
                        "mMusicHeaderIndicator clicked");

               smoothScrollTop(0);
            }
        });
    }

    /**
     * For each entry of the device's SWAPABLE_DEVICE_MODE_LIST, the first tag the entry's string
     * contains whose ENABLE flag is on adds a display string and a tag at the same index. Example:
     * entries containing "card_sdcard_1" and "card_usb_1" with both flags on give tags
     * [card_sdcard_1, card_usb_1]. That makes two sources, so mIsOnlyOneSource becomes false and
     * the header is shown.
     */
    private synchronized void createFlexibleSourceList() {
        // create flexible source list

        Log.d(TAG, "ENABLE_DEVICE_MODE_SDCARD_1_PLAYBACK : "
                + mDevice.ENABLE_DEVICE_MODE_SDCARD_1_PLAYBACK);
        Log.d(TAG, "ENABLE_DEVICE_MODE_SDCARD_2_PLAYBACK : "
                + mDevice.ENABLE_DEVICE_MODE_SDCARD_2_PLAYBACK);
        Log.d(TAG, "ENABLE_DEVICE_MODE_SDCARD_3_PLAYBACK : "
                + mDevice.ENABLE_DEVICE_MODE_SDCARD_3_PLAYBACK);
        Log.d(TAG, "ENABLE_DEVICE_MODE_SDCARD_4_PLAYBACK : "
                + mDevice.ENABLE_DEVICE_MODE_SDCARD_4_PLAYBACK);

        Log.d(TAG, "ENABLE_DEVICE_MODE_USB_1_PLAYBACK : "
                + mDevice.ENABLE_DEVICE_MODE_USB_1_PLAYBACK);
        Log.d(TAG, "ENABLE_DEVICE_MODE_USB_2_PLAYBACK : "
                + mDevice.ENABLE_DEVICE_MODE_USB_2_PLAYBACK);

        Log.d(TAG, "mDevice.SWAPABLE_DEVICE_MODE_LIST: "
                + mDevice.SWAPABLE_DEVICE_MODE_LIST.size());

        // New list objects are created on each call; SourceAdapter reads the fields at bind time,
        // so after a rebuild it sees the new lists once notified.
        mHotSwapAbleSource = new ArrayList();
        mHotSwapAbleSourceTAG = new ArrayList();

        if (mDeviceManager != null) {
            mHotSwapAbleSource.clear();
            mHotSwapAbleSourceTAG.clear();

            // Entries whose tag is disabled, or that match no tag, are skipped, so the picker can
            // list fewer sources than the device reports.
            for (int x = 0; x < mDevice.SWAPABLE_DEVICE_MODE_LIST.size(); x++) {
                if ((mDevice.SWAPABLE_DEVICE_MODE_LIST.get(x).toString()
                        .contains("card_sdcard_1"))
                        && (mDevice.ENABLE_DEVICE_MODE_SDCARD_1_PLAYBACK)) {
                    mHotSwapAbleSource.add(getResources().getString(
                            R.string.sd_card_1));
                    mHotSwapAbleSourceTAG.add("card_sdcard_1");
                    Log.d(TAG, "mHotSwapAbleSourceTAG add card_sdcard_1");
                } else if ((mDevice.SWAPABLE_DEVICE_MODE_LIST.get(x).toString()
                        .contains("card_sdcard_2"))
                        && (mDevice.ENABLE_DEVICE_MODE_SDCARD_2_PLAYBACK)) {
                    mHotSwapAbleSource.add(getResources().getString(
                            R.string.sd_card_2));
                    mHotSwapAbleSourceTAG.add("card_sdcard_2");
                    Log.d(TAG, "mHotSwapAbleSourceTAG add card_sdcard_2");
                } else if ((mDevice.SWAPABLE_DEVICE_MODE_LIST.get(x).toString()
                        .contains("card_sdcard_3"))
                        && (mDevice.ENABLE_DEVICE_MODE_SDCARD_3_PLAYBACK)) {
                    mHotSwapAbleSource.add(getResources().getString(
                            R.string.sd_card_3));
                    mHotSwapAbleSourceTAG.add("card_sdcard_3");
                    Log.d(TAG, "mHotSwapAbleSourceTAG add card_sdcard_3");
                } else if ((mDevice.SWAPABLE_DEVICE_MODE_LIST.get(x).toString()
                        .contains("card_sdcard_4"))
                        && (mDevice.ENABLE_DEVICE_MODE_SDCARD_4_PLAYBACK)) {
                    mHotSwapAbleSource.add(getResources().getString(
                            R.string.sd_card_4));
                    mHotSwapAbleSourceTAG.add("card_sdcard_4");
                    Log.d(TAG, "mHotSwapAbleSourceTAG add card_sdcard_4");
                } else if ((mDevice.SWAPABLE_DEVICE_MODE_LIST.get(x).toString()
                        .contains("card_usb_1"))
                        && (mDevice.ENABLE_DEVICE_MODE_USB_1_PLAYBACK)) {
                    mHotSwapAbleSource.add(getResources().getString(
                            R.string.USB_1));
                    mHotSwapAbleSourceTAG.add("card_usb_1");
                    Log.d(TAG, "mHotSwapAbleSourceTAG add card_usb_1");
                } else if ((mDevice.SWAPABLE_DEVICE_MODE_LIST.get(x).toString()
                        .contains("card_usb_2"))
                        && (mDevice.ENABLE_DEVICE_MODE_USB_2_PLAYBACK)) {
                    mHotSwapAbleSource.add(getResources().getString(
                            R.string.USB_2));
                    mHotSwapAbleSourceTAG.add("card_usb_2");
                    Log.d(TAG, "mHotSwapAbleSourceTAG add card_usb_2");
                }
            }
        }

        if (mHotSwapAbleSource.isEmpty() && mHotSwapAbleSourceTAG.isEmpty()) {
            Log.d(TAG, "mHotSwapAbleSource.isEmpty");
        }

        Log.d(TAG, "mHotSwapAbleSourceTAG.size " + mHotSwapAbleSourceTAG.size());

        // Zero or one source counts as one: createAdapter then attaches no parallax header, so the
        // picker is not shown, and the indicator below is hidden. Example: only USB 1 enabled
        // gives size 1, so the flag is true.
        if (mHotSwapAbleSourceTAG.size() <= 1 ) {
            Log.d(TAG, "mHotSwapAbleSourceTAG is less than <= 1"+" source ");

            mIsOnlyOneSource = true;
        } else {
            mIsOnlyOneSource = false;
        }

        // Rebuilds the adapters so the picker and header match the new lists. On the first call
        // from onActivityCreated, arrayListItemUI is still null, so the later createAdapter call
        // there does the build.
        if (arrayListItemUI != null && mRecyclerView != null) {
            createAdapter(mRecyclerView);
        }

        // The indicator is shown only when there is a choice of sources.
        if (mMusicHeaderIndicator != null ) {
            if(mIsOnlyOneSource){
                mMusicHeaderIndicator.setVisibility(View.GONE);
            }else {
                mMusicHeaderIndicator.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Assigns the view fields from the inflated layout; it needs getView() to be non-null, so it
     * can only run after onCreateView has returned.
     */
    private void onInitialize() {

        mRecyclerView = (RecyclerView) getView().findViewById(
                R.id.recycler_view_musicFolder);
        mProgressBar = (ProgressBar) getView().findViewById(
                R.id.musicFolder_ProgressBar);
        mProgressBar.setVisibility(View.INVISIBLE);

        mEmptyView=(TextView)getView().findViewById(R.id.musiclist_Empty);
        mMusicHeaderIndicator=(TextView)getView().findViewById(R.id.music_source_header);
        // The indicator starts fully transparent; the parallax scroll callback sets its alpha to
        // the scrolled fraction afterwards.
        mMusicHeaderIndicator.setAlpha(0f);


    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.d(TAG, "onCreate");
    }

    /**
     * Undoes what onResume set up: the receiver is unregistered, discovery is stopped (failures
     * printed), and the item list is dropped until onResume assigns a new one.
     */
    @Override
    public void onPause() {
        super.onPause();
        Log.d(TAG, "onPause");
        unregisterMainIntentReceiver();

        try {
            mConnectionManager.stopLibreDiscovery(this);
            mIsMulticastDiscoveryStarted = false;
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // While this is null, refreshUI with BODY and list taps cannot read items, so any code
        // added between pause and resume must not use it.
        arrayListItemUI = null;

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Repeats the device setup of onActivityCreated, then registers the receiver, schedules the
     * saved-source restore, reads the active mode and refreshes both parts. For a device isAVATAR
     * accepts with multicast running, it also asks the helper for the PLAY UI.
     */
    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume");

        mDeviceManager = AppServices.getInstance().getDeviceManager();
        mDevice = mDeviceManager.getDevice();
        mConnectionManager = SbxConnectionManager.getInstance(getContext());

        mLibreMusicFolderHelper = new LibreMusicFolderHelper(getActivity(),
                mDeviceManager, mDevice);

        if ((mDeviceManager != null)
                && (!DeviceUtils.isAVATAR(mDevice.NAME))) {
            if (mHandler != null) {
                mHandler.removeMessages(MSG_GO_HOME);
                mHandler.sendMessageAtFrontOfQueue(mHandler.obtainMessage(
                        MSG_GO_HOME, 0, 0));
                Log.d(TAG, "Connected device Not avatar, Go Home");
            }
        }

        if (Utils.isWifiAvailable(getContext())) {
            try {
                mConnectionManager.startLibreDiscovery(this, false);
                mIsMulticastDiscoveryStarted = true;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        // Registered here and unregistered in onPause, so broadcasts are handled only while the
        // fragment is resumed.
        registerMainIntentReceiver();

        arrayListItemUI = new ArrayList<MusicPlaylistItem>();

        if (copyArrayListItemUI != null) {
            if (mDevice != null) {
                arrayListItemUI = mDeviceManager.getRemoteManager()
                        .getMusicPlayList();
            }
            hideProgress(0);
        }
        // setLastUsedMusicMode runs 3000 ms later on the handler; a quick pause and resume
        // reschedules it, so only one restore stays pending.
        changeMode(3000);
        getCurrentMode();
        refreshUI(BOTH);

        // PLAY is requested only when multicast has already started; otherwise no request is sent
        // on this resume.
        if (DeviceUtils.isAVATAR(mDevice.NAME)) {
            if (mConnectionManager.isLibreMulticastStarted()) {
                mLibreMusicFolderHelper.getUI(LibreMusicFolderHelper.PLAY);
            }
        }

        if (mDeviceManager.isDeviceConnected()) {
            if (mEmptyView != null) {
                mEmptyView.setVisibility(View.INVISIBLE);
            }
        } else {
            if (mEmptyView != null) {
                mEmptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Cancels every handler code so no queued message touches views after destruction. It also
     * resets the static breadcrumb and depth, so the next instance starts at the root.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        Log.v(TAG, "[onDestroy]");

        if (mHandler != null) {
            for (int i = 0; i < MESSAGE_COUNT; ++i)
                mHandler.removeMessages(i);
        }
        AllFolderEntry.clear();
        mFolderLevelCount = 0;

    }

    @Override
    public void onDestroyView() {

        Log.v(TAG, "[onDestroyView]");
        super.onDestroyView();
    }

    // ------------------------------------------------------------------------
    // Intent Broadcast Receiver
    // ------------------------------------------------------------------------

    private void registerMainIntentReceiver() {
        // The guard keeps one registration; registering the same receiver again would deliver each
        // broadcast twice.
        if (!mIsBroadcastListenerRegistered) {
            IntentFilter intentFilter = new IntentFilter();

            intentFilter
                    .addAction("com.fennolor.logic.sbxapplogic.action.REFRESH_DEVICE_MODE");
            intentFilter.addAction("com.fennolor.logic.sbxapplogic.action.REFRESH_SONGLIST");

            intentFilter.addAction("com.fennolor.logic.sbxapplogic.action.REFRESH_ERROR");
            intentFilter.addAction("com.fennolor.logic.sbxapplogic.action.REFRESH_DEVICE");
            intentFilter
                    .addAction("com.fennolor.logic.sbxapplogic.action.REFRESH_HW_BUTTON");
            intentFilter.addAction("com.fennolor.logic.sbxapplogic.action.REFRESH_VIEW");
            intentFilter
                    .addAction("com.fennolor.logic.sbxapplogic.action.OnDeviceDisconnected");

            // The filter lists seven actions, and onReceive compares against the same strings, so
            // a new action must be added in both places.
            getActivity().registerReceiver(mIntentActionReceiver, intentFilter);
        }
        mIsBroadcastListenerRegistered = true;
    }

    /**
     * Unregisters only after a matching register, since unregistering an unknown receiver throws.
     */
    private void unregisterMainIntentReceiver() {
        if (mIsBroadcastListenerRegistered)
            getActivity().unregisterReceiver(mIntentActionReceiver);
        mIsBroadcastListenerRegistered = false;
    }

    /**
     * Dispatches on the action string inside one try block, so an exception from any branch is
     * printed instead of escaping to the system. A disconnection broadcast is only logged.
     */
    private BroadcastReceiver mIntentActionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, Intent intent) {
            String action = null;
            try {
                action = intent.getAction();
                if (action
                        .equals("com.fennolor.logic.sbxapplogic.action.REFRESH_HW_BUTTON")) {
                    Log.d(TAG, "ACTION_REFRESH_HW_BUTTON");

                    // A hardware-button change can switch the active source, so the picker
                    // selection and indicator text are read again before redrawing.
                    getCurrentMode();

                    refreshUI(BOTH);
                } else if (action
                        .equals("com.fennolor.logic.sbxapplogic.action.REFRESH_DEVICE_MODE")) {
                    Log.d(TAG, "ACTION_REFRESH_DEVICE_MODE");
                    // create flexible source list
                    createFlexibleSourceList();

                    // After the source list is rebuilt, the root of the newly active source is
                    // requested, with the same 0 or 2000 ms choice used at creation.
                    if (mConnectionManager != null) {
                        if (mConnectionManager.isLibreMulticastStarted()) {
                            getRoot(0);
                        } else {
                            getRoot(2000);
                        }
                    }

                    getCurrentMode();

                    refreshUI(BOTH);
                } else if (action
                        .equals("com.fennolor.logic.sbxapplogic.action.REFRESH_SONGLIST")) {
                    Log.d(TAG, "ACTION_REFRESH_SONGLIST");
                    if (intent != null) {

                        // The LUCI_MSG_ACK extra carries the device reply that the helper turns
                        // into a list of items; a null result takes the fallback branch below.
                        String message = intent
                                .getStringExtra("LUCI_MSG_ACK");

                        if (mDevice != null) {
                            // The parse result replaces the list outright; the empty view is
                            // hidden only when the result is non-null.
                            arrayListItemUI = mLibreMusicFolderHelper
                                    .parseJsonMessage(message);

                            if (arrayListItemUI != null) {
                                if (mEmptyView != null) {
                                    mEmptyView.setVisibility(View.INVISIBLE);
                                }

                                // A snapshot copy, so later changes to arrayListItemUI, such as
                                // favorite updates, do not change the fallback list.
                                copyArrayListItemUI = new ArrayList<MusicPlaylistItem>(
                                        arrayListItemUI);
                                refreshUI(BODY);
                            } else {
                                // fall back to the last received list so it is never empty
                                if (copyArrayListItemUI != null) {
                                    arrayListItemUI = new ArrayList<MusicPlaylistItem>(
                                            copyArrayListItemUI);
                                    refreshUI(BODY);
                                }
                            }
                            // Hidden whether or not the parse succeeded; this clears
                            // isWaitingLuciReply and lets list taps through again.
                            hideProgress(0);
                        }
                    }
                } else if (action
                        .equals("com.fennolor.logic.sbxapplogic.action.REFRESH_ERROR")) {
                    Log.d(TAG, "ACTION_REFRESH_ERROR");

                    if (intent != null) {

                        // LUCI_MSG_CALLBACK is matched by substring: "error_playfail" shows a
                        // dialog and redraws the list, "success" only redraws, "error_deviceBusy"
                        // only shows a dialog, and any other text is ignored.
                        String callbackError = intent
                                .getStringExtra("LUCI_MSG_CALLBACK");

                        if (callbackError != null) {
                            if (mDevice != null) {

                                if (callbackError
                                        .contains("error_playfail")) {
                                    popErrorDialogBox("error_playfail");
                                    refreshUI(BODY);
                                } else if (callbackError
                                        .contains("success")) {
                                    refreshUI(BODY);
                                } else if (callbackError
                                        .contains("error_deviceBusy")) {
                                    // - Device busy
                                    popErrorDialogBox("error_deviceBusy");
                                }
                            }
                        } else {
                            // Without a callback extra, only a FOLDER_IS_EMPTY value of 0 acts;
                            // the default of -1 for a missing extra, and any other value, change
                            // nothing.
                            int isFlder = intent.getIntExtra(
                                    "FOLDER_IS_EMPTY", -1);

                            // An empty folder shows the empty view, jumps to the top at once and
                            // hides the source indicator.
                            if (isFlder == 0) {
                                if (mEmptyView != null) {
                                    mEmptyView.setVisibility(View.VISIBLE);
                                }

                                hardScrollTop(0);
                                hideHeaderMsg(0);
                            }
                        }

                    }
                } else if (action
                        .equals("com.fennolor.logic.sbxapplogic.action.REFRESH_DEVICE")) {
                    Log.d(TAG, "ACTION_REFRESH_DEVICE");

                    refreshUI(BOTH);
                } else if (action
                        .equals("com.fennolor.logic.sbxapplogic.action.REFRESH_VIEW")) {
                    Log.d(TAG, "ACTION_REFRESH_VIEW");
                    refreshUI(BOTH);
                } else if (action
                        .equals("com.fennolor.logic.sbxapplogic.action.OnDeviceDisconnected")) {
                    Log.d(TAG, "ACTION_ON_DEVICE_DISCONNECTED");

                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    };

    /**
     * Built with the no-argument constructor, so it runs on the Looper of the thread that
     * constructs the fragment; the view work in every case relies on that being the main thread.
     */
    public final Handler mHandler = new Handler() {

        public void handleMessage(Message msg) {
            switch (msg.what) {
                // The root request is sent only for modes 1 and 2, so for any other mode no list
                // arrives until a mode broadcast schedules this message again.
                case MSG_GET_ROOT:
                    if ((mDevice != null) && (mDeviceManager != null)) {
                        // mode 2 is USB playback, mode 1 is SD card playback
                        if (mDevice.ACTIVE_DEVICE_MODE == 2) {
                            mDeviceManager.getRemoteManager().openMusicFolderRoot(0);
                        } else if (mDevice.ACTIVE_DEVICE_MODE == 1) {
                            mDeviceManager.getRemoteManager().openMusicFolderRoot(0);
                        }
                    }
                    break;
                // Setting the waiting flag here, and not where showProgress is called, means taps
                // stay allowed during the delay (for example 50 ms after a row tap) before this
                // message runs.
                case MSG_SHOW_PROGRESSBAR:
                    if (mProgressBar != null) {
                        mProgressBar.setVisibility(View.VISIBLE);
                    }
                    isWaitingLuciReply = true;
                    break;
                // Clears the waiting flag, so the list accepts taps again.
                case MSG_HIDE_PROGRESSBAR:
                    if (mProgressBar != null) {
                        mProgressBar.setVisibility(View.GONE);
                    }
                    isWaitingLuciReply = false;
                    break;
                case MSG_HIDE_HEADERMSG:
                  if(mMusicHeaderIndicator!=null){
                      Log.d(TAG," mMusicHeaderIndicator is set gone");
                     mMusicHeaderIndicator.setVisibility(View.GONE);
                  }
                    break;
                // When the header is partly scrolled, for example mPercentage 0.4, the adapter is
                // rebuilt instead of scrolling; at 0 or 1 the list animates to position 0.
                case MSG_SMOOTH_SCROLL_TO:
                    if(mRecyclerView != null){
                        if (mPercentage < 1.0 && mPercentage > 0) {
                            Log.d(TAG," mPercentage < 1.0");
                           createAdapter(mRecyclerView);
                    }else {
                            mRecyclerView.smoothScrollToPosition(0);
                        }
                    }
                    break;
                // Same percentage rule as the smooth case, but position 0 is reached at once
                // without animation.
                case MSG_HARD_SCROLL_TO:
                    if ((mPercentage < 1.0 && mPercentage > 0)
                            ) {
                        Log.d(TAG," mPercentage < 1.0");
                        createAdapter(mRecyclerView);
                    }else{
                        mRecyclerView.scrollToPosition(0);
                    }
                    break;
                 // Restores the saved source only if the device is not already in SD or USB
                 // playback.
                 case MSG_SET_SOURCE_MODE:
                    setLastUsedMusicMode();
                    break;
                 // Leaves this screen for the home screen of MainActivity.
                 case MSG_GO_HOME:
                   MainActivity.goHome(getActivity());
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * HEADER only notifies the picker. BODY and BOTH clear mContent and refill it in place with
     * the filename of each item, then notify the list. createAdapter passes this same list object
     * to the parallax adapter, so it must have run first. BODY also needs a non-null
     * arrayListItemUI, which BOTH checks for.
     */
    public synchronized void refreshUI(int type) {
        if (type == HEADER) {
            if (mSourceAdapter != null) {
                mSourceAdapter.notifyDataSetChanged();
            }
        } else if (type == BODY) {
            // Cleared and refilled in place rather than replaced, so the list object created in
            // createAdapter keeps its new contents.
            mContent.clear();
            // Locks on the list object while copying names, so other code that locks the same list
            // cannot change it partway through.
            synchronized (arrayListItemUI) {
                for (int i = 0; i < arrayListItemUI.size(); i++) {
                    mContent.add(arrayListItemUI.get(i).filename);
                }
            }

            if (mParallaxAdapter != null) {
                mParallaxAdapter.notifyDataSetChanged();
            }
        } else {
            if (mSourceAdapter != null) {
                mSourceAdapter.notifyDataSetChanged();
            }

            // Unlike BODY, this path tolerates a null list and then leaves mContent empty.
            mContent.clear();

            if (arrayListItemUI != null) {
                synchronized (arrayListItemUI) {
                    for (int i = 0; i < arrayListItemUI.size(); i++) {
                        mContent.add(arrayListItemUI.get(i).filename);
                    }
                }
            }
           /*for recycler view*/
            if (mParallaxAdapter != null) {
                mParallaxAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * When the active mode is neither 1 nor 2, reads the saved source tag from preferences and
     * sends the matching mode, provided that tag's ENABLE flag is on. Example: saved
     * "card_sdcard_3" with its flag on sends SD_PLAYBACK with index 2. Any exception is printed
     * and not rethrown.
     */
    private void setLastUsedMusicMode() {
        Log.d(TAG, "[setLastUsedMusicMode]");
        try {
            if (mDeviceManager != null) {

                // keep track current active mode
                mCurrentMode = mDevice.ACTIVE_DEVICE_MODE;
                mCurrentModeIndex = mDevice.ACTIVE_DEVICE_MODE_INDEX;

                // only change mode when not already in SD card (1) or USB (2) playback
                 if ((mCurrentMode != 1)
                         && (mCurrentMode != 2)){
                     Log.d(TAG, "[setLastUsedMusicMode] need to change mode");
                  // get last used mode SP data and set mode
                  String sourceTAG = PreferencesUtils
                          .getLastMusicSourceMode(getActivity());
                  // Tags are compared ignoring case; SD card tags 1 to 4 map to indexes 0 to 3,
                  // and USB tags 1 and 2 map to indexes 0 and 1.
                  if (sourceTAG.equalsIgnoreCase("card_sdcard_1")
                          && (mDevice.ENABLE_DEVICE_MODE_SDCARD_1_PLAYBACK)) {
                      mDeviceManager.getRemoteManager().setDeviceMode(
                              DeviceMode.MODES.SD_PLAYBACK.getValue(), 0);
                  } else if (sourceTAG.equalsIgnoreCase("card_sdcard_2")
                          && (mDevice.ENABLE_DEVICE_MODE_SDCARD_2_PLAYBACK)) {
                      mDeviceManager.getRemoteManager().setDeviceMode(
                              DeviceMode.MODES.SD_PLAYBACK.getValue(), 1);
                  } else if (sourceTAG.equalsIgnoreCase("card_sdcard_3")
                          && (mDevice.ENABLE_DEVICE_MODE_SDCARD_3_PLAYBACK)) {
                      mDeviceManager.getRemoteManager().setDeviceMode(
                              DeviceMode.MODES.SD_PLAYBACK.getValue(), 2);
                  } else if (sourceTAG.equalsIgnoreCase("card_sdcard_4")
                          && (mDevice.ENABLE_DEVICE_MODE_SDCARD_4_PLAYBACK)) {
                      mDeviceManager.getRemoteManager().setDeviceMode(
                              DeviceMode.MODES.SD_PLAYBACK.getValue(), 3);
                  } else if (sourceTAG.equalsIgnoreCase("card_usb_1")
                          && (mDevice.ENABLE_DEVICE_MODE_USB_1_PLAYBACK)) {
                      mDeviceManager
                              .getRemoteManager()
                              .setDeviceMode(
                                      DeviceMode.MODES.USB_FLASH_DRIVE_PLAYBACK
                                              .getValue(), 0);
                  } else if (sourceTAG.equalsIgnoreCase("card_usb_2")
                          && (mDevice.ENABLE_DEVICE_MODE_USB_2_PLAYBACK)) {
                      mDeviceManager
                              .getRemoteManager()
                              .setDeviceMode(
                                      DeviceMode.MODES.USB_FLASH_DRIVE_PLAYBACK
                                              .getValue(), 1);
                  } else if (mDevice.ENABLE_DEVICE_MODE_USB_2_PLAYBACK) {
                      // An unknown saved tag, or one whose flag is off, falls back to USB index 1
                      // only when ENABLE_DEVICE_MODE_USB_2_PLAYBACK is on.
                      mDeviceManager
                              .getRemoteManager()
                              .setDeviceMode(
                                      DeviceMode.MODES.USB_FLASH_DRIVE_PLAYBACK
                                              .getValue(), 1);
                  }
              }else {
                 Log.d(TAG, "[setLastUsedMusicMode] No need to change mode");
             }

        }
             }catch(Exception ex)
            {
        ex.printStackTrace();
       }
    }

    /**
     * Maps the device's mode and index to a tag and stores its position in the tag list as the
     * picker selection. Example: mode 2 with index 1 looks up "card_usb_2"; with tags
     * [card_sdcard_1, card_usb_2] the selection becomes 1 and the indicator shows element 1 of
     * mHotSwapAbleSource. A mode or index with no case leaves the selection unchanged.
     */
    public void getCurrentMode() {
        // Get current mode
        if (mDeviceManager != null) {
            try {
                // record the current mode
                mCurrentMode = mDevice.ACTIVE_DEVICE_MODE;
                mCurrentModeIndex = mDevice.ACTIVE_DEVICE_MODE_INDEX;

                // Selection and indicator are updated only when isACE2C rejects the name and
                // isAVATAR accepts it; for other devices only the mode fields above change.
                if (!DeviceUtils.isACE2C(mDevice.NAME)) {
                    if (DeviceUtils.isAVATAR(mDevice.NAME)) {
                        // SD1 SD2 USB1 USB2 source here need to adjust by flexible drivces
                        switch (mCurrentMode) {
                            case 1:
                                // SD card playback
                                switch (mCurrentModeIndex) {
                                    case 0:
                                        // indexOf gives -1 when the active source is not in the
                                        // picker list. The header text is then cleared.
                                        mSelecteItemSource = mHotSwapAbleSourceTAG
                                                .indexOf("card_sdcard_1");
                                        break;
                                    case 1:
                                        mSelecteItemSource = mHotSwapAbleSourceTAG
                                                .indexOf("card_sdcard_2");
                                        break;
                                    case 2:
                                        mSelecteItemSource = mHotSwapAbleSourceTAG
                                                .indexOf("card_sdcard_3");
                                        break;
                                    case 3:
                                        mSelecteItemSource = mHotSwapAbleSourceTAG
                                                .indexOf("card_sdcard_4");
                                        break;
                                }

                                break;
                            case 2:
                                // USB playback
                                switch (mCurrentModeIndex) {
                                    case 0:
                                        mSelecteItemSource = mHotSwapAbleSourceTAG
                                                .indexOf("card_usb_1");
                                        break;
                                    case 1:
                                        mSelecteItemSource = mHotSwapAbleSourceTAG
                                                .indexOf("card_usb_2");
                                        break;
                                }
                                break;
                            default:
                                break;
                        }

                        // notify adapter to change backgoung for the selected item
                        if (mSourceAdapter != null) {
                            // Redraws the cards so the highlight moves to the new selection.
                            mSourceAdapter.notifyDataSetChanged();
                        }

                        // fill the source text view according to mCurrentMode
                        if (mMusicHeaderIndicator != null && mHotSwapAbleSource.size()!=0 && mHotSwapAbleSource!=null
                                && mSelecteItemSource >= 0) {
                            // Only a non-negative selection indexes the display list; a negative
                            // one clears the indicator text instead.
                            mMusicHeaderIndicator
                                    .setText(mHotSwapAbleSource.get(
                                            mSelecteItemSource).toString());
                            Log.d(TAG,"source "+mHotSwapAbleSource.get(
                                    mSelecteItemSource).toString());
                        } else if (mMusicHeaderIndicator != null && mSelecteItemSource < 0) {
                            mMusicHeaderIndicator.setText("");
                        }
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Saves the static folder depth and breadcrumb in the bundle before the superclass call.
     */
    public void onSaveInstanceState(Bundle outState) {

        outState.putInt("mFolderLevelCount", mFolderLevelCount);
        outState.putStringArrayList("AllFolderEntry", AllFolderEntry);

        Log.v(TAG, "[onSaveInstanceState]");
        super.onSaveInstanceState(outState);
    }

    /**
     * The type is matched ignoring case; a type other than the two listed produces a dialog with
     * an empty message.
     */
    private void popErrorDialogBox(String type) {
        try {
            String errorMsg = "";

            AlertDialog.Builder alertDialog = new AlertDialog.Builder(
                    getActivity(), R.style.DialogTheme);

            if (type
                    .equalsIgnoreCase("error_deviceBusy")) {
                errorMsg = getResources().getString(R.string.device_busy);
            } else if (type
                    .equalsIgnoreCase("error_playfail")) {
                errorMsg = getResources().getString(R.string.play_fail);
            }

            // The dialog can be cancelled and has one OK button whose listener does nothing, so a
            // click only dismisses it.
            alertDialog.setMessage(errorMsg);
            alertDialog.setCancelable(true);
            alertDialog.setPositiveButton(getResources().getString(
                    android.R.string.ok),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });

            // Kept in a field so the last dialog built stays reachable from the fragment.
            mAlertDialog = alertDialog.create();
            mAlertDialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Rebuilds the whole list: a new mContent from the item filenames, a vertical layout manager,
     * a freshly inflated header with a horizontal source picker and new SourceAdapter, and a new
     * parallax adapter with bind, click and scroll callbacks. It then attaches the header only
     * when there is more than one source. Every call also adds a scroll listener to mRecyclerView.
     */
    private synchronized void createAdapter(RecyclerView recyclerView) {

        // A new list object each time; refreshUI then refills this one in place until the next
        // rebuild.
        mContent = new ArrayList<String>();

        if (arrayListItemUI != null) {
            synchronized (arrayListItemUI) {
                for (int i = 0; i < arrayListItemUI.size(); i++) {
                    mContent.add(arrayListItemUI.get(i).filename);
                }
            }
        }

        // The header and picker views are inflated again each time, so any state held in the
        // previous header views is dropped.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // RecyclerView set parallax scrolling header
        mHeader = getActivity().getLayoutInflater().inflate(
                R.layout.musicfolder_header, recyclerView, false);

        mRecyclerSource = (RecyclerView) mHeader
                .findViewById(R.id.recycler_view_musicSource);

        // If the header layout lacks the picker, mSourceAdapter keeps its earlier value, and the
        // notify call near the end relies on it being non-null.
        if (mRecyclerSource != null) {
            Log.d(TAG, "mRecyclerSource not Null");

            mLayoutManager = new LinearLayoutManager(getActivity());
            mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            mRecyclerSource.setLayoutManager(mLayoutManager);
            mSourceAdapter = new SourceAdapter();
            mRecyclerSource.setAdapter(mSourceAdapter);

        } else {
            Log.d(TAG, "mRecyclerSource is Null");
        }

        // Row i shows mContent element i but reads arrayListItemUI element i for its folder flag
        // and file name, so both lists must stay the same length and order.
        mParallaxAdapter = new ParallaxRecyclerAdapter<String>(mContent) {
            @Override
            public void onBindViewHolderImpl(RecyclerView.ViewHolder viewHolder,
                    ParallaxRecyclerAdapter<String> adapter, int i) {
                try {
                    // Row 0 is a breadcrumb, not an item, and ignores its own data entry. Example:
                    // entries ["Music", "Rock"] show "Music > Rock", ["Music"] shows the home
                    // string followed by " > Music", and an empty list shows the home string
                    // alone.
                    if (i == 0) {
                        String home = getString(R.string.home);

                        // for folder entered before
                        if (AllFolderEntry != null && AllFolderEntry.size() > 1) {
                            // set the text label to the last folder before the current folder
                            int allSize = AllFolderEntry.size();
                            // With more than one entry, only the last two are shown, so deeper
                            // paths lose their earlier names.
                            String parentFolder = AllFolderEntry.get(allSize - 2).toString();
                            String currentFolder = AllFolderEntry.get(allSize - 1).toString();
                            ((ViewHolder) viewHolder).itemTitle.setText(parentFolder
                                    + " > " + currentFolder);
                        } else if (AllFolderEntry.size() == 1) {
                            // for entering folder 1
                            String currentFolder = AllFolderEntry.get(0).toString();
                            ((ViewHolder) viewHolder).itemTitle.setText(home
                                    + " > " + currentFolder);

                        } else {
                            // for home folder
                            ((ViewHolder) viewHolder).itemTitle.setText(getString(R.string.home));
                        }

                        ((ViewHolder) viewHolder).mMusicOverFlowMenu
                                .setVisibility(View.GONE);
                        ((ViewHolder) viewHolder).itemIcon
                                .setVisibility(View.GONE);

                        ((ViewHolder) viewHolder).mLine
                                .setVisibility(View.VISIBLE);

                    } else {
                    ((ViewHolder) viewHolder).itemTitle.setText(adapter.getData().get(i));

                    // Folders get the folder icon; files get a drawable chosen by
                    // SbxCardsManager.assignAlbumArt from the file name's length, so "a.mp3"
                    // passes 5. The overflow button is hidden in both cases.
                    if (arrayListItemUI.get(i).isFolder) {
                        // set folderart
                        ((ViewHolder) viewHolder).itemIcon
                                .setImageResource(R.drawable.svg_ic_folder);
                        ((ViewHolder) viewHolder).mMusicOverFlowMenu
                                .setVisibility(View.GONE);

                    } else {
                        // set is not a folder
                        ((ViewHolder) viewHolder).itemIcon
                                .setImageResource(SbxCardsManager
                                        .assignAlbumArt(arrayListItemUI.get(i)
                                                .filename.length()));

                        ((ViewHolder) viewHolder).mMusicOverFlowMenu
                                .setVisibility(View.GONE);
                    }

                    ((ViewHolder) viewHolder).mLine
                            .setVisibility(View.INVISIBLE);
                    ((ViewHolder) viewHolder).itemIcon
                            .setVisibility(View.VISIBLE);
                }
                }catch(Exception ex)
                {
                  ex.printStackTrace();
                }
            }

            // Every row, including the breadcrumb row, uses the same list-item layout; row 0
            // differs only through the visibility changes made in bind.
            @Override
            public RecyclerView.ViewHolder onCreateViewHolderImpl(ViewGroup viewGroup,
                    ParallaxRecyclerAdapter<String> adapter, int i) {
                return new ViewHolder(getActivity().getLayoutInflater().inflate(
                        R.layout.musicfolder_item_listview, viewGroup, false));

            }

            @Override
            public int getItemCountImpl(ParallaxRecyclerAdapter<String> adapter) {
                // Counts mContent, so the breadcrumb row is counted as part of the data, not
                // separately.
                return mContent.size();
            }

            @Override
            public int getItemViewType(int position) {
                return super.getItemViewType(position);
            }
        };

        // A tap counts only when the manager exists, the device is connected and no reply is
        // pending; when disconnected, the bottom bar blinks instead. The pending check relies on
        // isWaitingLuciReply, which the handler sets and clears.
        mParallaxAdapter.setOnClickEvent(new ParallaxRecyclerAdapter.OnClickEvent() {
            @Override
            public void onClick(View view, int pos) {
                try {
                    if (mDeviceManager != null) {
                        if (mDeviceManager.isDeviceConnected()) {
                            if (!isWaitingLuciReply) {
                                boolean isFolder = arrayListItemUI.get(pos).isFolder;
                                String name = arrayListItemUI.get(pos).filename;

                                Log.d(TAG, "[onclick] Position " + pos
                                        + " isFolder = " + isFolder + " name = "
                                        + name);

                            /*first row is the parent folder entry*/
                                if (pos == 0) {
                                    // Row 0 goes up a level: the parent request (-1) is sent only
                                    // while the depth is above zero, file selection is cleared,
                                    // and the last breadcrumb entry is dropped.
                                    if (mDevice != null) {
                                    /*Go back to parent folder*/
                                        if (mFolderLevelCount > 0) {
                                            mDeviceManager.getRemoteManager()
                                                    .openMusicFolder(-1);
                                            mFolderLevelCount--;

                                            Log.d(TAG, "[mFolderLevelCount ] "
                                                    + mFolderLevelCount);
                                        }
                                        LibreMusicFolderHelper.IS_SELECTING_MUSIC = false;

                                        // An exception raised here, such as removing from an empty
                                        // list, is caught by the outer catch and printed.
                                        int listSize = AllFolderEntry.size();
                                    /*remove last entry from the aallfoilderEntry*/
                                        AllFolderEntry.remove(listSize - 1);
                                        AllFolderEntry.trimToSize();

                                    }
                                } else {
                             /*skip the parent folder row*/
                                    int position = pos - 1;
                                    if (mDevice != null) {
                                        // The device's item indexes do not count the breadcrumb
                                        // row, so row 3 sends openMusicFolder(2). The same call is
                                        // used for folders and files.
                                        mDeviceManager.getRemoteManager().openMusicFolder(position);

                                        // Only a folder deepens the path; opening a file sets
                                        // IS_SELECTING_MUSIC instead and leaves the breadcrumb as
                                        // it is.
                                        if (isFolder) {
                                            mFolderLevelCount++;

                                            Log.d(TAG, "[mFolderLevelCount ] " + mFolderLevelCount);
                                            AllFolderEntry.add(name);

                                        } else {
                                            LibreMusicFolderHelper.IS_SELECTING_MUSIC = true;
                                        }
                                    }
                                }
                                mParallaxAdapter.notifyDataSetChanged();

                                // Both cases show progress after 50 ms, which blocks further taps
                                // until the reply arrives. A folder tap also jumps to the top and
                                // hides the indicator after 100 ms.
                                if (isFolder) {
                                    showProgress(50);
                                    hardScrollTop(0);
                                    hideHeaderMsg(100);
                                } else {
                                    showProgress(50);
                                }

                            } else {
                                Log.d(TAG, "is Waiting LUCI reply");
                            }
                        } else {
		    /*blinking info and device area*/
                            MainActivity.blinkBottomBar(getActivity());
                        }
                    }

                }catch(Exception ex)
                {
                    ex.printStackTrace();
                }
            }
        });

        // Stores the scrolled fraction for the scroll-to-top messages and uses it as the
        // indicator's alpha, so at 0.5 the indicator is half transparent.
        mParallaxAdapter
                .setOnParallaxScroll(new ParallaxRecyclerAdapter.OnParallaxScroll() {
                    @Override
                    public void onParallaxScroll(float percentage, float offset,
                                                 View parallax) {
                        mPercentage = percentage;
                        if (mMusicHeaderIndicator != null) {
                            mMusicHeaderIndicator.setAlpha(percentage);
                            if(mIsOnlyOneSource)
                            {
                                mMusicHeaderIndicator.setVisibility(View.GONE);
                            }else if (percentage == 0) {
                                mMusicHeaderIndicator.setVisibility(View.GONE);
                            } else {
                                mMusicHeaderIndicator.setVisibility(View.GONE);
                            }
                        }
                    }
                });

        // The listener only tracks direction: a negative dy clears mIsScrollingDown, a positive dy
        // sets it, and zero leaves it as it was.
        if (mRecyclerView != null) {
            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);

                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    if (dy < 0) {
                        mIsScrollingDown = false;

                    } else if (dy > 0) {
                        mIsScrollingDown = true;
                    }
                }
            });
        }

        // Lets a picker that already exists draw the current source list and selection.
        mSourceAdapter.notifyDataSetChanged();
        mParallaxAdapter.setShouldClipView(true);
        // With zero or one source, no parallax header is attached, so the picker is not shown and
        // the list starts directly with the breadcrumb row.
        if(!mIsOnlyOneSource)
        {
            mParallaxAdapter.setParallaxHeader(mHeader, recyclerView);
        }

        // The adapter is attached after the header and data are set, so it is never attached
        // without its header.
        mParallaxAdapter.setData(mContent);
        recyclerView.setAdapter(mParallaxAdapter);
        mParallaxAdapter.notifyDataSetChanged();

    }

    /**
     * pos is the item index passed by the row's overflow button, which subtracts one from the
     * adapter position. The popup reflects and toggles the item's favorite state, and the other
     * menu entries forward requests with fixed arguments to the helper.
     */
    private void showPopUpMenu(final int pos, View view) {
        try {
            if (arrayListItemUI != null) {
                Log.d(TAG, " [arrayListItemUI.GETpOST]");
                mPlayListItem = arrayListItemUI.get(pos);
            }
            // Uses the mContext set in onActivityCreated.
            PopupMenu popup = new PopupMenu(mContext, view);
            popup.getMenuInflater().inflate(R.menu.music_folder_overflow_menu,
                    popup.getMenu());

            // The favorite entry's title is switched between like and unlike both here and after a
            // toggle, so the open menu matches the item's state.
            mMenuItem = popup.getMenu().findItem(R.id.favourite);

            // Any non-zero favorite value counts as liked, so the entry reads unlike.
            if (mPlayListItem.favorite != NOT_YET_LIKE) {
                Log.d(TAG, " [ALREADY_LIKE]");
                mMenuItem.setTitle(R.string.unlike);
            } else {
                Log.d(TAG, " [NOT_YET_LIKE]");
                mMenuItem.setTitle(R.string.like);

            }

            // The listener is set right after show on the same thread, before any menu click can
            // be delivered.
            popup.show();

            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    switch (item.getItemId()) {
                        case R.id.favourite:
                            // Sends the remove or set request for pos, then updates the local item
                            // and writes it back at the same index so the list matches without
                            // waiting for a new reply.
                            if (mPlayListItem.favorite != NOT_YET_LIKE) {
                                // allready liked so press to unlike the item
                                mLibreMusicFolderHelper.removeMusicFavourite(pos);
                                Log.d(TAG, " Music at position : "
                                        + pos
                                        + " unliked "
                                );
                                mPlayListItem.favorite = NOT_YET_LIKE;
                                arrayListItemUI.set(pos, mPlayListItem);
                                mMenuItem.setTitle(R.string.like);

                            } else {
                                mLibreMusicFolderHelper.setMusicFavourite(pos);
                                Log.d(TAG, " Music at position : "
                                        + pos + " liked ");
                                mPlayListItem.favorite = 1;
                                arrayListItemUI.set(pos, mPlayListItem);
                                mMenuItem.setTitle(R.string.unlike);

                            }

                            if(mParallaxAdapter != null) {
                                mParallaxAdapter.notifyDataSetChanged();
                            }

                            break;

                        // These entries send helper requests and do not change the list here; any
                        // result comes back through the broadcast receiver.
                        case R.id.getUI_home:
                            Log.d(TAG,
                                    "getUI_home clicked");
                            mLibreMusicFolderHelper.getUI(LibreMusicFolderHelper.HOME);
                            break;

                        case R.id.getUI_play:
                            Log.d(TAG,
                                    "getUI_play clicked");
                            mLibreMusicFolderHelper.getUI(LibreMusicFolderHelper.PLAY);
                            break;
                        case R.id.toggle_fav:
                            Log.d(TAG,
                                    "toogle clicked");
                            mLibreMusicFolderHelper.toggleFav();
                            break;

                        case R.id.seek_to:
                            Log.d(TAG,
                                    "seek_to clicked");
                            mLibreMusicFolderHelper.seekTo(5000);
                            break;

                        case R.id.list_playlist:
                            Log.d(TAG,
                                    "list_playlist clicked");
                            mLibreMusicFolderHelper.showAllPlaylist();
                            break;
                        case R.id.get_playlist_content:
                            Log.d(TAG,
                                    "get_playlist_content clicked");
                            mLibreMusicFolderHelper.getPlayListContent("Libre");
                            break;

                        case R.id.add_to_playlist:
                            Log.d(TAG,
                                    "add_to_playlist clicked");
                            mLibreMusicFolderHelper.createPlayList("Libre");
                            break;

                        case R.id.add_track_to_playlist:
                            Log.d(TAG,
                                    "add_track_to_playlist clicked");
                            mLibreMusicFolderHelper.addTrackToPlaylist("Libre", "/media/usb/Song/Jason Mraz-i melt with you.wma");
                            break;
                    }

                    return true;
                }
            });

        }catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Maps the tag at a picker position to a device mode: SD card tags 1 to 4 send SD_PLAYBACK
     * with indexes 0 to 3, and USB tags 1 and 2 send USB_FLASH_DRIVE_PLAYBACK with indexes 0 and
     * 1. Unlike setLastUsedMusicMode, there is no ENABLE check, because tags enter this list only
     * when their flag is on.
     */
    private void setDeviceMode(int position) {

        // An empty or null tag list sends nothing; position must be a valid index, since get is
        // called without a bounds check.
        if (mHotSwapAbleSourceTAG != null && !mHotSwapAbleSourceTAG.isEmpty()) {
            if (mHotSwapAbleSourceTAG.get(position).toString().contains("card_sdcard_1")) {
                mDeviceManager.getRemoteManager().setDeviceMode(DeviceMode.MODES.SD_PLAYBACK.getValue(), 0);

            } else if (mHotSwapAbleSourceTAG.get(position).toString().contains("card_sdcard_2")) {
                mDeviceManager.getRemoteManager().setDeviceMode(DeviceMode.MODES.SD_PLAYBACK.getValue(), 1);

            } else if (mHotSwapAbleSourceTAG.get(position).toString().contains("card_sdcard_3")) {
                mDeviceManager.getRemoteManager().setDeviceMode(DeviceMode.MODES.SD_PLAYBACK.getValue(), 2);

            } else if (mHotSwapAbleSourceTAG.get(position).toString().contains("card_sdcard_4")) {
                mDeviceManager.getRemoteManager().setDeviceMode(DeviceMode.MODES.SD_PLAYBACK.getValue(), 3);

            } else if (mHotSwapAbleSourceTAG.get(position).toString().contains("card_usb_1")) {
                mDeviceManager.getRemoteManager().setDeviceMode(DeviceMode.MODES.USB_FLASH_DRIVE_PLAYBACK.getValue(), 0);

            } else if (mHotSwapAbleSourceTAG.get(position).toString().contains("card_usb_2")) {
                mDeviceManager.getRemoteManager().setDeviceMode(DeviceMode.MODES.USB_FLASH_DRIVE_PLAYBACK.getValue(), 1);

            }
        }
        }

    /**
     * One card per entry of mHotSwapAbleSource. It reads the fields at bind time, so a rebuilt
     * list appears after the next notify.
     */
    private class SourceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private LayoutInflater mLayoutInflater;

        /**
         * The inflater is fetched once, from the activity present at construction.
         */
        SourceAdapter() {
            mLayoutInflater = (LayoutInflater) getActivity()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            Log.v(TAG, "[onCreateViewHolder]");
            View view = null;

            view = mLayoutInflater.inflate(R.layout.musicsource_item, parent,
                    false);

            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            Log.v(TAG, "[onBindViewHolder]");
            ViewHolder itemHolder = (ViewHolder) holder;
            // The whole item is marked selected only when its position equals mSelecteItemSource;
            // -1 marks none.
            holder.itemView.setSelected(mSelecteItemSource == position);

            if (itemHolder == null) {
                Log.d(TAG, "holder is null");
            }
            if (itemHolder.card == null) {
                Log.d(TAG, "holder card is null");
            }
            if (itemHolder.image == null) {
                Log.d(TAG, "holder image is null");
            }
            if (itemHolder.text == null) {
                Log.d(TAG, "holder text is null");
            }
            if ((itemHolder != null)
                    && (itemHolder.card != null)) {
                // A tap makes this card the selection. If connected, it sends the mode, restarts
                // the breadcrumb and depth at the root for the new source, redraws the cards and
                // saves the tag that setLastUsedMusicMode reads on a later resume.
                itemHolder.card.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        Log.d(TAG, "[onClick] " + position
                                + " SOURCE : "
                                + mHotSwapAbleSource.get(position).toString());

                        // Set before the connection check, so the highlight moves even when the
                        // tap is refused for a lost connection.
                        mSelecteItemSource=position;

                        if (mDeviceManager != null) {
                            if (mDeviceManager.isDeviceConnected()) {
                                /*Force to set source/mode*/
                                setDeviceMode(position);
                                if (holder != null && itemHolder.image != null) {
                                    if (mSelecteItemSource == position) {
                                        itemHolder.image.setSelected(true);
                                    } else {
                                        itemHolder.image.setSelected(false);
                                    }
                                }
                                // The folder path is reset locally only; the new folder list
                                // arrives later through the mode and song-list broadcasts.
                                AllFolderEntry.clear();
                                mFolderLevelCount=0;
                                mSourceAdapter.notifyDataSetChanged();
                                // The saved value is the tag, not the display string, because
                                // setLastUsedMusicMode compares it against the tag names.
                                PreferencesUtils.setLastMusicSourceMode(
                                        getActivity(),
                                        mHotSwapAbleSourceTAG.get(position)
                                                .toString());

                            } else {
                                MainActivity.blinkBottomBar(getActivity());
                            }

                        }
                    }
                });
            }

            // Sets the icon's selected state on every bind, because recycled holders keep the
            // state from their previous position.
            if ((holder != null) && (itemHolder.image != null)) {
                if (mSelecteItemSource== position) {
                    itemHolder.image.setSelected(true);
                } else {
                    itemHolder.image.setSelected(false);
                }
            }

            if ((holder != null) && (itemHolder.image != null)) {
                try
                {
                    synchronized (mHotSwapAbleSourceTAG )
                    {
                        // The icon is chosen by tag substring: "card_sdcard_" gives the SD icon
                        // and "card_usb_" the USB icon; a lookup failure is printed.
                        if (mHotSwapAbleSourceTAG.get(position).toString()
                                .contains("card_sdcard_")) {
                            itemHolder.image.setImageDrawable(getResources()
                                    .getDrawable(R.drawable.btn_ic_sd_circular));
                        } else if (mHotSwapAbleSourceTAG.get(position).toString()
                                .contains("card_usb_")) {
                            itemHolder.image.setImageDrawable(getResources()
                                    .getDrawable(R.drawable.btn_ic_usb_circular));
                        }
                    }
                }
                catch(Exception ex)
                {
                    ex.printStackTrace();
                }
            }

            if ((holder != null) && (itemHolder.text != null)) {

                // The display list shares its indexes with the tag list, so this text belongs to
                // the tag used for the icon above.
                itemHolder.text.setText(mHotSwapAbleSource.get(position).toString());
            }

        }

        @Override
        public int getItemCount() {
            // The count comes from the display list; the tag list is built alongside it, so both
            // have the same size.
            return mHotSwapAbleSource.size();
        }

        @Override
        public long getItemId(int position){
            // The item id is the position, so ids change whenever the source list is rebuilt.
            return position;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public View card = null;
            public ImageView image = null;
            public TextView text = null;

            public ViewHolder(View view) {
                super(view);

                card = (View) view.findViewById(R.id.card_view_sources);
                image = (ImageView) view.findViewById(R.id.item_icon_grid);
                text = (TextView) view.findViewById(R.id.item_source);
            }
        }
    }

    /**
     * Holds the views of one folder-list row; the overflow button's click opens the favorite and
     * helper menu for that row.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout mRowLayout;

        public TextView itemTitle;
        public ImageView itemIcon;
        public View mLine;
        public ImageView mMusicOverFlowMenu;

        public ViewHolder(View itemView) {
            super(itemView);
            itemTitle = (TextView) itemView.findViewById(R.id.item_title);
            itemIcon = (ImageView) itemView.findViewById(R.id.item_icon);
            mLine = itemView
                    .findViewById(R.id.separation_line);
            mMusicOverFlowMenu = (ImageView) itemView
                    .findViewById(R.id.imageButton_music_overflow_menu);

            // Clicks are handled only for an ImageView, and the popup is given the button itself
            // as its anchor.
            mMusicOverFlowMenu.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (v instanceof ImageView) {
                        Log.d(TAG,"getPosition : "+String.valueOf(getPosition()));
                        // The adapter position minus one is passed as the item index to
                        // showPopUpMenu.
                        showPopUpMenu(getPosition()-1, v);
                    }
                }
            });
        }
    }

    // request the root folder after the given delay
    private void getRoot(int time) {
        if (mHandler != null) {
            // Removing before posting leaves a single pending root request, and the most recent
            // delay wins.
            mHandler.removeMessages(MSG_GET_ROOT);
            mHandler.sendEmptyMessageDelayed(MSG_GET_ROOT, time);
        }
    }

    /**
     * Cancels any pending show so only the latest delay applies; an earlier hide that is still
     * queued is left alone.
     */
    private void showProgress(int time) {
        if (mHandler != null) {
            mHandler.removeMessages(MSG_SHOW_PROGRESSBAR);
            mHandler.sendEmptyMessageDelayed(MSG_SHOW_PROGRESSBAR, time);
        }
    }

    /**
     * Also cancels a pending show, so a reply arriving within the 50 ms of a delayed show does not
     * leave the bar visible and taps blocked afterwards.
     */
    private void hideProgress(int time) {
        if (mHandler != null) {
            mHandler.removeMessages(MSG_SHOW_PROGRESSBAR);
            mHandler.removeMessages(MSG_HIDE_PROGRESSBAR);
            mHandler.sendEmptyMessageDelayed(MSG_HIDE_PROGRESSBAR, time);
        }
    }

    /**
     * Removing first keeps one pending hide; a folder tap passes 100 ms and an empty-folder
     * broadcast passes 0.
     */
    private void hideHeaderMsg(int time) {
        if (mHandler != null) {
            mHandler.removeMessages(MSG_HIDE_HEADERMSG);
            mHandler.sendEmptyMessageDelayed(MSG_HIDE_HEADERMSG, time);
        }
    }
    /**
     * One pending smooth scroll at most; the handler still decides between scrolling and
     * rebuilding when it runs.
     */
    private void smoothScrollTop(int time) {
        if (mHandler != null) {
            mHandler.removeMessages(MSG_SMOOTH_SCROLL_TO);
            mHandler.sendEmptyMessageDelayed(MSG_SMOOTH_SCROLL_TO, time);
        }
    }

    /**
     * One pending jump at most; a folder tap and an empty-folder broadcast both use a 0 ms delay.
     */
    private void hardScrollTop(int time) {
        if (mHandler != null) {
            mHandler.removeMessages(MSG_HARD_SCROLL_TO);
            mHandler.sendEmptyMessageDelayed(MSG_HARD_SCROLL_TO,
                    time);
        }
    }

    /**
     * One pending source restore at most; onResume passes 3000 ms.
     */
    private void changeMode(int time) {
        if (mHandler != null) {
            mHandler.removeMessages(MSG_SET_SOURCE_MODE);
            mHandler.sendEmptyMessageDelayed(MSG_SET_SOURCE_MODE,
                    time);
        }
    }
}
