/*
 * Shows the user's remembered speakers and the speakers found nearby in a list with two sections,
 * and connects, disconnects or forgets a speaker when the user taps its row or its overflow menu.
 * Broadcasts from the connection layer and from the Bluetooth and Wi-Fi radios are routed into
 * mHandler, which merges them into a single MSG_REFRESH. Each refresh reloads the active device,
 * rebuilds both device lists and hands new cursors to ConnectionListAdapter, whose bindView reads
 * the same lists by index to draw icons, spinners and status text. A connect or disconnect request
 * stores the device in mConnectingDevice or mDisconnectingDevice and arms a timeout message. That
 * marker is cleared by the matching broadcast, by the timeout or when the fragment stops.
 * Receivers and discovery start in onResume and stop in onPause, and the bottom bars link to radio
 * settings and blink with an error tone when a tapped device needs a radio that is off.
 */
package com.fennolor.apps.sbcommand;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.fennolor.apps.sbcommand.widget.pinnedheaderlistview.PinnedHeaderListAdapter;
import com.fennolor.apps.sbcommand.widget.pinnedheaderlistview.PinnedHeaderListView;
import com.fennolor.lib.protocolmgr.definitions.Indication;
import com.fennolor.logic.sbxapplogic.BluetoothLE.BLEConnectionManager;
import com.fennolor.logic.sbxapplogic.BluetoothUtils;
import com.fennolor.logic.sbxapplogic.DeviceUtils;
import com.fennolor.logic.sbxapplogic.SbxConnectionManager;
import com.fennolor.logic.sbxapplogic.SbxDevice;
import com.fennolor.logic.sbxapplogic.SbxDeviceManager;
import com.fennolor.logic.sbxapplogic.WifiUtils;

import java.util.ArrayList;
import java.util.Locale;

/**
 * The host must implement FragmentCompleteListener, which onAttach checks, and must be a
 * MainActivity, because every refresh casts getActivity() to it and navigation and the firmware
 * check use its static members.
 */
@Deprecated
public class ConnectionFragment extends Fragment implements AdapterView.OnItemClickListener {
    private static final String TAG = "SBCommand.ConnectionFragment";

    // landscape, portrait layout
    private static final int ORIENTATION_PORTRAIT = 1;
    /**
     * mOrientation holds these codes, and updateOrientation compares mOrientation directly with
     * config.orientation; that comparison works because the values equal the platform's
     * Configuration orientation values 1 and 2.
     */
    private static final int ORIENTATION_LANDSCAPE = 2;

    /**
     * Assigned in onAttach and called unconditionally in onCreateView, so it must be set before
     * the view is created.
     */
    private FragmentCompleteListener mListener;

    /**
     * Header string ids indexed by partition number. The order must match
     * PARTITION_REMEMBERED_DEVICES (0), PARTITION_AVAILABLE_DEVICES (1) and the order of the
     * addPartition calls in onActivityCreated, or rows appear under the wrong title.
     */
    private static final int[] HEADERS = new int[]
            {
              R.string.my_speakers,
              R.string.available_speakers
            };

    // header, items
    private static final int PARTITION_REMEMBERED_DEVICES = 0;
    /**
     * Partition numbers returned by getPartitionForPosition and passed to changeCursor; each one
     * also chooses which of the two lists onItemClick and bindView index into.
     */
    private static final int PARTITION_AVAILABLE_DEVICES = 1;

    private BLEConnectionManager mBleConnectionManager;
    /**
     * onActivityCreated sets these. On API 13 and later exactly one becomes true, based on
     * smallestScreenWidthDp and orientation; on older versions the defaults leave only
     * LAYOUT_PHONE_PORTRAIT true.
     */
    private boolean LAYOUT_TABLET_LANDSCAPE = false;
    private boolean LAYOUT_TABLET_PORTRAIT = false;
    private boolean LAYOUT_PHONE_PORTRAIT = true;

    /**
     * Window size in pixels. updateOrientation recomputes it, preferring the dp sizes in the
     * configuration when they are present.
     */
    public int mScreenWidth;
    public int mScreenHeight;

    /**
     * Shared manager taken from AppServices and fetched again in onActivityCreated and onResume.
     * mDevice is its current device and is read again on every refresh, because row drawing and
     * connect decisions compare rows against it.
     */
    private SbxDeviceManager mDeviceManager = null;
    private SbxDevice mDevice = null;

    /**
     * Guards registration in onResume and unregistration in onPause, so the receiver is registered
     * at most once and is unregistered only while registered.
     */
    private boolean mIsBroadcastListenerRegistered = false;

    // connection
    private SbxConnectionManager mConnectionManager = null;
    /**
     * Backing lists for partitions 0 and 1. Each refresh replaces them rather than clearing them.
     * onItemClick, bindView and showPopUpMenu index them with the offset of a row inside its
     * partition, so their order must stay the same as the cursors built from them by makeCursor.
     */
    private ArrayList<SbxConnectionManager.Device> mRememberedDeviceList = new ArrayList<SbxConnectionManager.Device>();
    /**
     * After a refresh this list holds only devices that are not in the remembered list, with the
     * add-speaker entry placed at index 0.
     */
    private ArrayList<SbxConnectionManager.Device> mAvailableDeviceList = new ArrayList<SbxConnectionManager.Device>();

    // discovery device
    private boolean mIsLibreDiscoveryStarted = false;

    private boolean mIsInit = false;
    private int mPosition = 0;
    private int mScrollPos = 0;
    private int mScrollPosY = 0;
    private boolean mIsFirstStart = true;
    private boolean mIsChangingOrientation = false;

    private boolean mIsAutoRefreshRunning = false;

    /**
     * Starts at -1, which matches no configuration orientation, so the first call to
     * updateOrientation never logs "unchanged".
     */
    private int mOrientation = -1;

    private Menu mActionMenu = null;

    /**
     * Tapping bar 1 opens Wi-Fi settings and tapping bar 2 opens Bluetooth settings. Each bar's
     * background image is the target of its own blink animation, which mBottomBarAnim1 or
     * mBottomBarAnim2 holds until the animation ends.
     */
    private View mBottomBar1View = null;
    private ImageView mBottomBar1Bg = null;
    private TextView mBottomBar1TextView = null;
    private View mBottomBar2View = null;
    private ImageView mBottomBar2Bg = null;
    private TextView mBottomBar2TextView = null;
    private AnimatorSet mBottomBarAnim1 = null;
    private AnimatorSet mBottomBarAnim2 = null;
    /**
     * Loaded by the first blink of either bar and then shared by both; onDestroy stops it and
     * drops it.
     */
    private Ringtone mErrorTone = null;

    // connection list
    private PinnedHeaderListView mConnectionList = null;
    /**
     * onDestroy sets this to null, so the refresh methods check it before calling changeCursor.
     */
    private ConnectionListAdapter mConnectionListAdapter = null;

    // progress
    private static final int CONNECT_TIMEOUT = 30*1000; // 30 sec
   
    /**
     * The device a connect was requested for, with MSG_CONNECTING_TIMEOUT armed 30 s after the
     * request. It is cleared by OnDeviceConnected, by the disconnected state 14, by a refresh once
     * the device manager's matching device leaves state 12, by the timeout, and by onStop or
     * onDestroy.
     */
    private SbxConnectionManager.Device mConnectingDevice = null;
    private static final int DISCONNECT_TIMEOUT = 8*1000; // 8 sec
    /**
     * While set, bindView shows a spinner on the Bluetooth row whose address (case ignored) and
     * type match it. It is cleared by OnDeviceDisconnected, by state 14, by any Bluetooth adapter
     * state change, by the 8000 ms timeout, and by onStop or onDestroy.
     */
    private SbxConnectionManager.Device mDisconnectingDevice = null;
    /**
     * Only dismissed in onDestroy and set to null by the forget action; none of the code here
     * assigns a dialog to it.
     */
    private AlertDialog mConnectionDialog = null ;
    
    private boolean mIsSppConnected = false;    

    // Handler message
    public static final int MSG_POST = 0;
    public static final int MSG_REFRESH = 1;
    public static final int MSG_CONNECTING_TIMEOUT = 2;
    public static final int MSG_DISCONNECTING_TIMEOUT = 3;
    public static final int MSG_START_BLUETOOTH_DISCOVERY = 4;
    public static final int MSG_START_WIFI_DISCOVERY = 5;
    public static final int MSG_START_LIBRE_DISCOVERY = 6;
    public static final int MSG_SHOW_PROGRESS = 7;
    public static final int MSG_HIDE_PROGRESS = 8;
    /**
     * onStop and onDestroy remove codes 0 to MESSAGE_COUNT - 1, that is 0 through 8. A new code
     * must stay below this count, or the count must be raised, or its pending messages survive
     * those callbacks.
     */
    public static final int MESSAGE_COUNT = 9;

    /**
     * The remembered device whose overflow menu was opened most recently. The menu's click handler
     * reads this field when the item is clicked, not a copy taken when the menu opened.
     */
    private SbxConnectionManager.Device mSelectedDevice = null;
    /**
     * Copied from mSelectedDevice when the menu opens. The values 2, 100 and 3 (A2DP, BLE, Wi-Fi)
     * choose how the menu items are set up; any other type leaves the menu as inflated.
     */
    private int mConnectionType;
    /**
     * Holds the details dialog from popDialogBox so that onDestroy can dismiss it.
     */
    private AlertDialog mAlertDetails = null;

    /**
     * One receiver serves all three filters registered in onResume. Device-list and device
     * broadcasts only queue a refresh. Connection broadcasts also clear the matching marker and
     * its timeout before the refresh, so the row redraws without waiting for the timeout. Radio
     * broadcasts clear both markers or only update the bottom bar.
     */
    private BroadcastReceiver mBroadcastListener = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // A null action makes action.equals throw. The outer catch logs it and the intent is
            // ignored.
            String action = intent.getAction();

            try
            {
                if (action.equals("com.fennolor.logic.sbxapplogic.action.REFRESH_DEVICELIST"))
                {
                    Log.d(TAG, "[mBroadcastListener] recv ACTION_REFRESH_DEVICELIST.");

                    if (mHandler != null)
                    {
                        // Removing before sending leaves at most one MSG_REFRESH in the queue, so
                        // a burst of broadcasts causes a single rebuild of the lists. Every
                        // refresh request in this class follows the same pattern.
                        mHandler.removeMessages(MSG_REFRESH);
                        mHandler.sendEmptyMessage(MSG_REFRESH);
                    }
                }
                else if (action.equals("com.fennolor.logic.sbxapplogic.action.REFRESH_DEVICE"))
                {
                    Log.d(TAG, "[mBroadcastListener] recv ACTION_REFRESH_DEVICE.");

                    if (mHandler != null)
                    {
                        mHandler.removeMessages(MSG_REFRESH);
                        mHandler.sendEmptyMessage(MSG_REFRESH);
                    }
                }
                else if (action.equals("com.fennolor.logic.sbxapplogic.action.OnDeviceConnected"))
                {
                    Log.d(TAG, "[mBroadcastListener] recv ACTION_ON_DEVICE_CONNECTED.");
                    // The connect has finished, so the marker and its pending 30 s timeout are
                    // dropped before the refresh redraws the rows.
                    mConnectingDevice = null;

                    if (mHandler != null)
                        mHandler.removeMessages(MSG_CONNECTING_TIMEOUT);

                    if (mHandler != null)
                    {
                        mHandler.removeMessages(MSG_REFRESH);
                        mHandler.sendEmptyMessage(MSG_REFRESH);
                    }
                }
                else if (action.equals("com.fennolor.logic.sbxapplogic.action.OnDeviceDisconnected"))
                {
                    Log.d(TAG, "[mBroadcastListener] recv ACTION_ON_DEVICE_DISCONNECTED.");
                    // Same as the connected case, for the disconnect marker and its 8000 ms
                    // timeout.
                    mDisconnectingDevice = null;

                    if (mHandler != null)
                        mHandler.removeMessages(MSG_DISCONNECTING_TIMEOUT);

                    if (mHandler != null)
                    {
                        mHandler.removeMessages(MSG_REFRESH);
                        mHandler.sendEmptyMessage(MSG_REFRESH);
                    }
                }
                else if (action.equals("com.fennolor.logic.sbxapplogic.action.OnConnectionStateChanged"))
                {
                    Log.d(TAG, "[mBroadcastListener] recv ACTION_ON_CONNECTION_STATE_CHANGED.");

                    // disconnected
                    if (mDeviceManager.getDeviceState() == 14)
                    {
                        // Only the disconnected state 14 clears both markers and both timeouts;
                        // any other state only triggers a refresh.
                        mConnectingDevice = null;
                        mDisconnectingDevice = null;

                        if (mHandler != null)
                        {
                            mHandler.removeMessages(MSG_CONNECTING_TIMEOUT);
                            mHandler.removeMessages(MSG_DISCONNECTING_TIMEOUT);
                        }
                    }

                    if (mHandler != null)
                    {
                        mHandler.removeMessages(MSG_REFRESH);
                        mHandler.sendEmptyMessage(MSG_REFRESH);
                    }
                }
                else if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED))
                {
                    Log.d(TAG, "[BroadcastListener] BluetoothAdapter.ACTION_STATE_CHANGED");
                    // Both extras default to -1 when missing, which never equals STATE_ON, so a
                    // missing state stops discovery.
                    int prevState = intent.getIntExtra(BluetoothAdapter.EXTRA_PREVIOUS_STATE, -1);
                    int newState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);

                    // Turning the adapter on or off abandons any connect or disconnect in
                    // progress, so both markers and both timeouts are cleared before the Bluetooth
                    // bar is updated.
                    mConnectingDevice = null;
                    mDisconnectingDevice = null;

                    if (mHandler != null)
                    {
                        mHandler.removeMessages(MSG_CONNECTING_TIMEOUT);
                        mHandler.removeMessages(MSG_DISCONNECTING_TIMEOUT);
                    }

                    updateBottomBar();

                    // Discovery runs only once the adapter is fully on; STATE_TURNING_ON,
                    // STATE_TURNING_OFF and STATE_OFF all stop it. A failure in the connection
                    // manager is logged here and does not reach the outer catch.
                    if (newState == BluetoothAdapter.STATE_ON)
                    {
                        try
                        {
                            mConnectionManager.startBluetoothDiscovery();
                        }
                        catch (Exception ex)
                        {
                            ex.printStackTrace();
                        }
                    }
                    else
                    {
                        try
                        {
                            mConnectionManager.stopBluetoothDiscovery();
                        }
                        catch (Exception ex)
                        {
                            ex.printStackTrace();
                        }
                    }
                }
                else if (action.equals(WifiManager.WIFI_STATE_CHANGED_ACTION))
                {
                    Log.d(TAG, "[BroadcastListener] WifiManager.WIFI_STATE_CHANGED_ACTION");
                    // Wi-Fi state and connectivity changes go only through updateBottomBar and
                    // queue no refresh of the lists.
                    updateBottomBar();
                }
                else if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION))
                {
                    Log.d(TAG, "[BroadcastListener] ConnectivityManager.CONNECTIVITY_ACTION");
                    updateBottomBar();
                }
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }
    };

    /**
     * Built with the no-argument Handler constructor, so it uses the looper of the thread that
     * constructs the fragment. Refreshes, timeouts, delayed discovery starts, toasts and dialogs
     * all run through it. showToast and showDialog use it without a null check, while the other
     * callers check for null.
     */
    public final Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
            case MSG_REFRESH:
            {
                Log.d(TAG, "[MSG_REFRESH]");

                try
                {
                    // The active device is read first because the connect check below and bindView
                    // both compare rows against mDevice.
                    mDevice = mDeviceManager.getDevice();

                    if (mConnectingDevice != null)
                    {
                        // The pending connect matches the active device by address (case ignored)
                        // and by type. A null address on the marker never matches. A null mDevice
                        // throws here and the catch skips the marker check, but both lists are
                        // still rebuilt below.
                        if ((mConnectingDevice.ADDRESS != null) && (mConnectingDevice.ADDRESS.equalsIgnoreCase(mDevice.ADDRESS)) && (mConnectingDevice.TYPE == mDevice.TYPE))
                        {
                            // no longer connecting
                            if (mDeviceManager.getDeviceState() != 12)
                            {
                                // Any state other than 12, the connecting state, means the attempt
                                // has ended one way or the other. The marker and its timeout are
                                // therefore dropped without waiting for a broadcast.
                                mConnectingDevice = null;

                                if (mHandler != null)
                                    mHandler.removeMessages(MSG_CONNECTING_TIMEOUT);
                            }
                        }
                    }
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                }

                // Order matters here. updateAvailableDeviceList merges live data into the
                // remembered list loaded by the first call and removes matched devices from the
                // available list; run in the other order, it would merge into the previous
                // remembered list.
                updateRememberedDeviceList();
                updateAvailableDeviceList();
                ((MainActivity) getActivity()).checkIsNewDevice();

            }
            break;

            case MSG_CONNECTING_TIMEOUT:
            {
                // No connected broadcast arrived within CONNECT_TIMEOUT (30 * 1000 = 30000 ms).
                // The marker is dropped and the list is redrawn from the device manager's current
                // state.
                mConnectingDevice = null;

                if (mHandler != null)
                {
                    mHandler.removeMessages(MSG_REFRESH);
                    mHandler.sendEmptyMessage(MSG_REFRESH);
                }
            }
            break;

            case MSG_DISCONNECTING_TIMEOUT:
            {
                // No disconnected broadcast arrived within DISCONNECT_TIMEOUT (8000 ms). Clearing
                // the marker stops bindView from showing a spinner for that row on the refresh
                // queued next.
                mDisconnectingDevice = null;

                if (mHandler != null)
                {
                    mHandler.removeMessages(MSG_REFRESH);
                    mHandler.sendEmptyMessage(MSG_REFRESH);
                }
            }
            break;

            case MSG_START_BLUETOOTH_DISCOVERY:
            {
                try
                {
                    // Starts discovery only while Bluetooth is on; otherwise the message is
                    // consumed. Discovery then resumes either on the next adapter STATE_ON
                    // broadcast or on the next onResume.
                    if (BluetoothUtils.isBluetoothEnabled())
                        mConnectionManager.startBluetoothDiscovery();
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                }
            }
            break;

            case MSG_START_WIFI_DISCOVERY:
            {
                try
                {
                    // Checked only once per onResume, 8 s after it. If Wi-Fi is off at that
                    // moment, Wi-Fi discovery is not started again until the fragment resumes
                    // again.
                    if (WifiUtils.isWifiEnabled(getContext()))
                        mConnectionManager.startWifiDiscovery();
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                }
            }
            break;

            case MSG_START_LIBRE_DISCOVERY:
            {
                try
                {
                    // Gated on isWifiAvailable rather than isWifiEnabled. The fragment itself is
                    // passed to startLibreDiscovery, and mIsLibreDiscoveryStarted records that a
                    // start call succeeded.
                    if (WifiUtils.isWifiAvailable(getContext()))
                    {
                        mConnectionManager.startLibreDiscovery(ConnectionFragment.this, true);

                        mIsLibreDiscoveryStarted = true;
                    }
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                }
            }
            break;
            }
        }
    };
    
    
    /**
     * Fails at attach time with a ClassCastException that names the context if the host does not
     * implement FragmentCompleteListener, since onCreateView calls the listener without checking.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            mListener = (FragmentCompleteListener) context;
        } catch (ClassCastException ex) {
            // The context doesn't implement the interface, throw exception
            throw new ClassCastException(context.toString()
                    + " must implement OnCompleteListener");
        }
    }
    

    /**
     * Resets mIsInit and computes orientation and screen size before any view exists; getResources
     * works here because onAttach has already run.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        Log.v(TAG, "[onCreate]");
        super.onCreate(savedInstanceState);

        mIsInit = false;

        updateOrientation();

        Log.d(TAG, "[onCreate] Window screensize " + mScreenWidth + "x" + mScreenHeight);
    }

    /**
     * Tells the host that loading is complete before the layout is inflated. The view is returned
     * without attaching it to the container, and all lookups into it happen in onActivityCreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        Log.v(TAG, "[onCreateView]");

        mListener.onFragmentLoadingComplete();

        return inflater.inflate(R.layout.fragment_connection, container, false);
    }

    /**
     * Connects the list, adapter and bottom bars to the inflated view, then runs the firmware
     * check. It relies on getView being non-null, which holds because onCreateView returned a
     * view. Both sections stay empty until the first MSG_REFRESH, which onResume sends.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        Log.v(TAG, "[onActivityCreated]");
        super.onActivityCreated(savedInstanceState);

        mDeviceManager = AppServices.getInstance().getDeviceManager();
        mDevice = mDeviceManager.getDevice();
        Log.d(TAG, "mDevice = " + mDeviceManager.getDevice());

        mConnectionManager = SbxConnectionManager.getInstance(getContext());
        mBleConnectionManager = BLEConnectionManager.getInstance(getContext());

        // Utils.mMetrics is a shared static value; only a caller that finds it null fills it in.
        if (Utils.mMetrics == null)
            Utils.mMetrics = getResources().getDisplayMetrics();

        // Layout for Tablet
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2)
        {
            LAYOUT_TABLET_LANDSCAPE = false;
            LAYOUT_TABLET_PORTRAIT = false;
            LAYOUT_PHONE_PORTRAIT = false;

            Configuration config = getResources().getConfiguration();

            // The 600dp test uses the smallest width, so it does not change with rotation. A
            // 411dp-wide phone counts as a phone in both orientations, while an 800dp tablet picks
            // portrait or landscape from config.orientation.
            if (config.smallestScreenWidthDp >= 600)
            {
                // TABLET
                if (config.orientation == Configuration.ORIENTATION_PORTRAIT)
                    LAYOUT_TABLET_PORTRAIT = true;
                else
                    LAYOUT_TABLET_LANDSCAPE = true;
            }
            else
            {
                // PHONE
                LAYOUT_PHONE_PORTRAIT = true;
            }
        }

        // Values written by onSaveInstanceState; each defaults to 0 when its key is absent.
        if (savedInstanceState != null)
        {
            mScrollPos = savedInstanceState.getInt("mScrollPos", 0);
            mScrollPosY = savedInstanceState.getInt("mScrollPosY", 0);
        }

        // connection list
        mConnectionList = (PinnedHeaderListView) getView().findViewById(R.id.connection_list);
        
        if (mConnectionList != null)
        {
            mConnectionList.enablePinnedHeader(false);    

            mConnectionListAdapter = new ConnectionListAdapter(getContext());
            // mHeaders must be set before any header is bound or counted, because bindHeaderView
            // and getPinnedHeaderCount read it without a null check.
            mConnectionListAdapter.setHeaders(HEADERS);
            // Partitions are added in the order 0 then 1, matching PARTITION_REMEMBERED_DEVICES
            // and PARTITION_AVAILABLE_DEVICES and the order of HEADERS.
            mConnectionListAdapter.addPartition(false, true);
            mConnectionListAdapter.addPartition(true, true);
            mConnectionList.setAdapter(mConnectionListAdapter);

            // Row taps go to onItemClick; the overflow icon and the headset icon in each row get
            // their own listeners in bindView.
            mConnectionList.setOnItemClickListener(this);
        }
               
        // bottom bars
        mBottomBar1View = getView().findViewById(R.id.bottombar1);

        // Opens the system Wi-Fi settings. If no activity handles that intent, the exception is
        // only logged and nothing is shown.
        if (mBottomBar1View != null)
            mBottomBar1View.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    try
                    {
                        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                        startActivity(intent);
                    }
                    catch (ActivityNotFoundException ex)
                    {
                        ex.printStackTrace();
                    }
                }
            });

        mBottomBar1Bg = (ImageView) getView().findViewById(R.id.bottombar1_bg);
        mBottomBar1TextView = (TextView) getView().findViewById(R.id.bottombar1_text);

        mBottomBar2View = getView().findViewById(R.id.bottombar2);

        // Same as bar 1, but opens the system Bluetooth settings.
        if (mBottomBar2View != null)
            mBottomBar2View.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    try
                    {
                        Intent intent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
                        startActivity(intent);
                    }
                    catch (ActivityNotFoundException ex)
                    {
                        ex.printStackTrace();
                    }
                }
            });

        mBottomBar2Bg = (ImageView) getView().findViewById(R.id.bottombar2_bg);
        mBottomBar2TextView = (TextView) getView().findViewById(R.id.bottombar2_text);

        mIsInit = true;
        mIsFirstStart = false;
        mIsChangingOrientation = false;

        // firmware checking
        firmwareChecking();
    }

    /**
     * Shows bar 2 only while Bluetooth is off and hides it otherwise; bar 1's visibility is never
     * changed here. Both views may be null before onActivityCreated, so each call is guarded.
     */
    private void updateBottomBar()
    {
        if (!BluetoothUtils.isBluetoothEnabled())
        {
            if (mBottomBar2View != null)
                mBottomBar2View.setVisibility(View.VISIBLE);
        }
        else
        {
            if (mBottomBar2View != null)
                mBottomBar2View.setVisibility(View.GONE);
        }
    }

    /**
     * Replays the blink animation on bar 1's background and plays the error tone.
     * performConnectDevice calls it when a Wi-Fi device is tapped while Wi-Fi is off.
     */
    private void blinkBottomBar1()
    {
        // blink text
        if (mBottomBar1Bg != null)
        {
            // isStarted exists only from API 14, so older versions check isRunning. Either way, an
            // animation set still in progress is ended before it is replaced.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
            {
                if ((mBottomBarAnim1 != null) && (mBottomBarAnim1.isStarted()))
                {
                    // end() runs the old set's onAnimationEnd right away, and that callback sets
                    // the field to null. Doing this before assigning the new set keeps the old
                    // callback from clearing the new one.
                    mBottomBarAnim1.end();
                }
            }
            else
            {
                if ((mBottomBarAnim1 != null) && (mBottomBarAnim1.isRunning()))
                {
                    mBottomBarAnim1.end();
                }
            }

            // A new set is inflated for every blink, because the field is set to null when each
            // run ends.
            mBottomBarAnim1 = (AnimatorSet) AnimatorInflater.loadAnimator(getContext(), R.animator.bottombar_blink);
            mBottomBarAnim1.setStartDelay(0);
            mBottomBarAnim1.setTarget(mBottomBar1Bg);
            mBottomBarAnim1.addListener(new AnimatorListenerAdapter()
            {
                @Override
                public void onAnimationStart(Animator animation)
                {
                }

                @Override
                public void onAnimationEnd(Animator animation)
                {
                    // Clears the field so the next blink finds no animation to end.
                    mBottomBarAnim1 = null;
                }
            });
            mBottomBarAnim1.start();

            // play error sound
            try
            {
                // The tone is a raw resource in the app's own package, reached through an
                // android.resource URI. It is loaded once and kept in mErrorTone; if getRingtone
                // returns null, loading is tried again on the next blink.
                if (mErrorTone == null)
                {
                    Uri uri = Uri.parse("android.resource://" + getActivity().getPackageName() + "/raw/tethys");
                    mErrorTone = RingtoneManager.getRingtone(getContext(), uri);
                }

                if (mErrorTone != null)
                {
                    // Stopping first restarts the tone from the start when taps arrive faster than
                    // the sound lasts.
                    if (mErrorTone.isPlaying())
                        mErrorTone.stop();

                    mErrorTone.play();
                }
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Same as blinkBottomBar1, but for bar 2's background and mBottomBarAnim2.
     * performConnectDevice calls it for A2DP and BLE devices while Bluetooth is off. Both bars
     * share mErrorTone, so blinking one bar restarts a tone the other bar started.
     */
    private void blinkBottomBar2()
    {
        // blink text
        if (mBottomBar2Bg != null)
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
            {
                if ((mBottomBarAnim2 != null) && (mBottomBarAnim2.isStarted()))
                {
                    mBottomBarAnim2.end();
                }
            }
            else
            {
                if ((mBottomBarAnim2 != null) && (mBottomBarAnim2.isRunning()))
                {
                    mBottomBarAnim2.end();
                }
            }

            mBottomBarAnim2 = (AnimatorSet) AnimatorInflater.loadAnimator(getContext(), R.animator.bottombar_blink);
            mBottomBarAnim2.setStartDelay(0);
            mBottomBarAnim2.setTarget(mBottomBar2Bg);
            mBottomBarAnim2.addListener(new AnimatorListenerAdapter()
            {
                @Override
                public void onAnimationStart(Animator animation)
                {
                }

                @Override
                public void onAnimationEnd(Animator animation)
                {
                    mBottomBarAnim2 = null;
                }
            });
            mBottomBarAnim2.start();

            // play error sound
            try
            {
                if (mErrorTone == null)
                {
                    Uri uri = Uri.parse("android.resource://" + getActivity().getPackageName() + "/raw/tethys");
                    mErrorTone = RingtoneManager.getRingtone(getContext(), uri);
                }

                if (mErrorTone != null)
                {
                    if (mErrorTone.isPlaying())
                        mErrorTone.stop();

                    mErrorTone.play();
                }
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Replaces mRememberedDeviceList with the connection manager's current list and builds
     * partition 0's cursor from it. If the manager throws, the previous list and cursor stay in
     * place and the exception is logged.
     */
    private void updateRememberedDeviceList()
    {
        try
        {
            ArrayList<SbxConnectionManager.Device> newDeviceList = mConnectionManager.getRememberedDeviceList();

            mRememberedDeviceList = newDeviceList;

            // A null result becomes an empty list, so the section shows no rows instead of stale
            // ones, and later code can index and merge without null checks.
            if (mRememberedDeviceList == null)
                mRememberedDeviceList = new ArrayList<SbxConnectionManager.Device>();

            Cursor cursor = makeCursor(mRememberedDeviceList);

            if (mConnectionListAdapter != null)
                mConnectionListAdapter.changeCursor(PARTITION_REMEMBERED_DEVICES, cursor);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Builds partition 1 from all discovered devices minus those already remembered, with the
     * add-speaker entry first. Example: all devices [A, B, C] and remembered [B]. At i = 2, C is
     * kept. At i = 1, B's fields are copied into the remembered B and B is removed. At i = 0, A is
     * kept. The result is [A, C], and then [add-speaker, A, C] with cursor ids 0, 1 and 2.
     */
    private void updateAvailableDeviceList()
    {
        try
        {
            mAvailableDeviceList = mConnectionManager.getAllDeviceList();

            if (mAvailableDeviceList == null)
                mAvailableDeviceList = new ArrayList<SbxConnectionManager.Device>();

            // modify rememberedDevice list
            try
            {
                boolean needSave = false;

                // Walking backwards means remove(i) only shifts entries that have already been
                // visited, so no device is skipped.
                for (int i = mAvailableDeviceList.size() - 1; i >= 0; i--)
                {
                    SbxConnectionManager.Device availableDevice = mAvailableDeviceList.get(i);

                    for (int j = 0; j < mRememberedDeviceList.size(); j++)
                    {
                        SbxConnectionManager.Device tmpDevice = mRememberedDeviceList.get(j);

                        // Matching uses Device.equals. The first remembered match wins, and the
                        // inner loop stops once the device is removed.
                        if (availableDevice.equals(tmpDevice))
                        {
                            // A save is needed only when the name, friendly name or address
                            // differs, ignoring case. A null in one of these fields on the
                            // remembered entry throws and is logged; that pair then does not set
                            // needSave, but its fields are still copied below.
                            try
                            {
                                // update
                                if ((tmpDevice.NAME.equalsIgnoreCase(availableDevice.NAME) == false)
                                        || (tmpDevice.FRIENDLY_NAME.equalsIgnoreCase(availableDevice.FRIENDLY_NAME) == false)
                                        || (tmpDevice.ADDRESS.equalsIgnoreCase(availableDevice.ADDRESS) == false))
                                    needSave = true;
                            }
                            catch (Exception ex)
                            {
                                ex.printStackTrace();
                            }

                            // Copies every field that row drawing and the connect logic read,
                            // including state and availability, so the remembered row shows the
                            // live device even when nothing is saved.
                            tmpDevice.TYPE = availableDevice.TYPE;
                            tmpDevice.NAME = availableDevice.NAME;
                            tmpDevice.FRIENDLY_NAME = availableDevice.FRIENDLY_NAME;
                            tmpDevice.ADDRESS = availableDevice.ADDRESS;
                            tmpDevice.BLUETOOTHDEVICE = availableDevice.BLUETOOTHDEVICE;
                            tmpDevice.mDeviceState = availableDevice.mDeviceState;
                            tmpDevice.mIsAvailable = availableDevice.mIsAvailable;

                            mAvailableDeviceList.remove(i);
                            break;
                        }
                    }
                }

                // The list is saved only when a name or address changed, not on every state or
                // availability update.
                if (needSave == true)
                {
                    mConnectionManager.setRememberedDeviceList(mRememberedDeviceList);
                }
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }

            {
                // A placeholder row with TYPE 0, no address and no Bluetooth device.
                // performConnectDevice recognises it by this exact NAME and a null
                // BLUETOOTHDEVICE, and bindView gives it the add icon and hides its description
                // because ADDRESS is null.
                SbxConnectionManager.Device addNewDevice = new SbxConnectionManager.Device();
                addNewDevice.TYPE = 0;
                addNewDevice.NAME = ".AddSpeaker"; // fixed value for display turn <- don't change
                addNewDevice.FRIENDLY_NAME = getString(R.string.add_new_audio_device_title);
                addNewDevice.ADDRESS = null;

                // Inserted at index 0, so it becomes the first row of partition 1 and a tap at
                // offset 0 of that section reaches it.
                synchronized (mAvailableDeviceList)
                {
                    mAvailableDeviceList.add(0, addNewDevice);
                }
            }

            // The cursor is built after the insertion, so its row count includes the add-speaker
            // row.
            Cursor cursor = makeCursor(mAvailableDeviceList);

            if (mConnectionListAdapter != null)
                mConnectionListAdapter.changeCursor(PARTITION_AVAILABLE_DEVICES, cursor);
        }

        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Wraps a device list in a three-column MatrixCursor whose _id is the list index, so cursor
     * row n and list entry n are the same device. For [X, Y] the rows are (0, X.FRIENDLY_NAME,
     * X.ADDRESS) and (1, Y.FRIENDLY_NAME, Y.ADDRESS). A null list throws in the loop; the
     * exception is logged and an empty cursor is returned.
     */
    private Cursor makeCursor(ArrayList<SbxConnectionManager.Device> deviceList)
    {
        final String[] items = new String[] {"_id", "DeviceName", "DeviceAddress"};
        MatrixCursor matrixcursor = new MatrixCursor(items);

        try
        {
            int count = 0;

            for (SbxConnectionManager.Device device : deviceList)
            {
                Object[] row = new Object[items.length];

                // android.provider.BaseColumns._ID
                // "DeviceName"
                // "DeviceAddress"

                row[0] = count++;
                // bindView reads device data from the lists, not from these columns.
                row[1] = device.FRIENDLY_NAME;
                row[2] = device.ADDRESS;

                matrixcursor.addRow(row);
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

        return matrixcursor;
    }

    /**
     * Turns the flat position into a partition and an offset inside it, and uses the offset as the
     * index into that partition's list. A remembered row is connected or disconnected, except that
     * the connected active device in the first row sends an indication instead. An available row
     * is connected, or runs its built-in action.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        if (mConnectionListAdapter == null)
            return;

        // An offset outside the list makes get throw; the exception is caught below and the tap is
        // ignored.
        final int partition = mConnectionListAdapter.getPartitionForPosition(position);
        final int pos = mConnectionListAdapter.getOffsetInPartition(position);

        Log.d(TAG, "[onItemClick] partition " + partition);
        Log.d(TAG, "[onItemClick] pos " + pos);

        try
        {
            if (partition == PARTITION_REMEMBERED_DEVICES)
            {
                SbxConnectionManager.Device item = mRememberedDeviceList.get(pos);

                boolean isActiveDevice = false;
                boolean isConnected = false;

                // The row counts as active when Device.equals matches the device manager's current
                // device; only then is the connection state checked.
                if (item.equals(mDevice))
                {
                    isActiveDevice = true;

                    if (mDeviceManager.isDeviceConnected())
                        isConnected = true;
                }

                // All three conditions must hold: the row is the active device, it is the first
                // remembered row and it is connected. Any other case goes to performConnectDevice,
                // which disconnects an active connected device found at a later row.
                if (isActiveDevice && pos == 0 && isConnected)
                {
                    // set tone
                    if ((mDeviceManager != null) && mDeviceManager.isDeviceConnected())
                    {
                        // Devices matched by DeviceUtils.isACE2C get the voice prompt indication.
                        // Devices matched by isAVENGER get the indication named by the last entry
                        // of INDICATION_SUPPORTED_LIST. Other devices get none.
                        if (DeviceUtils.isACE2C(mDevice.NAME))
                        {
                            // ACE LED+VoicePrompt
                            mDeviceManager.getRemoteManager().setIndication(Indication.INDICATIONTYPE.VOICE_PROMPT.getValue());
                        }
                        else if (DeviceUtils.isAVENGER(mDevice.NAME))
                        {
                            try
                            {
                                // use the last entry of INDICATION_SUPPORTED_LIST
                                int voicePromptType = mDevice.INDICATION_SUPPORTED_LIST.size();

                                // An empty list skips the call; with three entries, the value at
                                // index 2 is read. Only the RGB LED and voice prompt values lead
                                // to a call.
                                if (voicePromptType != 0)
                                {
                                    int value = (Integer) mDevice.INDICATION_SUPPORTED_LIST.get(voicePromptType - 1);

                                    if (value == Indication.INDICATIONTYPE.RGB_LED.getValue())
                                        mDeviceManager.getRemoteManager().setIndication(Indication.INDICATIONTYPE.RGB_LED.getValue());
                                    else if (value == Indication.INDICATIONTYPE.VOICE_PROMPT.getValue())
                                        mDeviceManager.getRemoteManager().setIndication(Indication.INDICATIONTYPE.VOICE_PROMPT.getValue());
                                }
                            }
                            catch (Exception ex)
                            {
                                ex.printStackTrace();
                            }
                        }
                    }

                    Log.d(TAG, "Set tone");
                }
                else
                {
                    if (item != null)
                        performConnectDevice(item);
                }
            }
            else if (partition == PARTITION_AVAILABLE_DEVICES)
            {
                // Offset 0 of this section is the add-speaker entry inserted by
                // updateAvailableDeviceList.
                SbxConnectionManager.Device item = mAvailableDeviceList.get(pos);

                Log.d(TAG, "[onItemClick] NAME " + item.NAME);
                Log.d(TAG, "[onItemClick] FRIENDLY_NAME " + item.FRIENDLY_NAME);
                Log.d(TAG, "[onItemClick] mDeviceState " + item.mDeviceState);
                Log.d(TAG, "[onItemClick] ADDRESS " + item.ADDRESS);

                if (item != null)
                    performConnectDevice(item);
            } 
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }     
    }

    /**
     * Acts on the device according to TYPE. Types 2 (A2DP) and 100 (BLE) need Bluetooth on and
     * type 3 (Wi-Fi) needs Wi-Fi on; if the radio is off, the matching bottom bar blinks instead.
     * The active device is disconnected if connected and reconnected if not. Any other device gets
     * a 30 s connect timeout and becomes the new device. All other types are treated as built-in
     * actions chosen by NAME.
     */
    private void performConnectDevice(SbxConnectionManager.Device item)
    {
        Log.d(TAG, "performConnectDevice");

        if (item == null)
        {
            return;
        }

        try
        {
            boolean isActiveDevice = false;
            boolean isConnected = false;

            // As in onItemClick, the row counts as active by Device.equals against mDevice, and
            // only then is the connection state checked.
            if (item.equals(mDevice))
            {
                isActiveDevice = true;

                if (mDeviceManager.isDeviceConnected())
                    isConnected = true;
            }

            // A2DP
            if (item.TYPE == 2)
            {
                if (BluetoothUtils.isBluetoothEnabled())
                {
                    if (isActiveDevice)
                    {
                        if (isConnected)
                        {
                            // disconnecting
                            mDisconnectingDevice = item;

                            // The disconnect marker is set and its 8000 ms timeout armed before
                            // the disconnect call, so the refresh that follows already shows the
                            // spinner on this row.
                            if (mHandler != null)
                            {
                                mHandler.removeMessages(MSG_DISCONNECTING_TIMEOUT);
                                mHandler.sendEmptyMessageDelayed(MSG_DISCONNECTING_TIMEOUT, DISCONNECT_TIMEOUT);
                            }

                            {
                                // A2DP is disconnected through the connection manager using the
                                // system Bluetooth device, and the device manager is cleared after
                                // that.
                                mConnectionManager.disconnectA2dp(item.BLUETOOTHDEVICE);
                            }

                            // set device manager with null
                            mDeviceManager.setDevice(null, false);
                        }
                        else
                        {
                            // just re-connect it again
                            mDeviceManager.connect(mDevice.ADDRESS);
                        }

                        if (mHandler != null)
                        {
                            mHandler.removeMessages(MSG_REFRESH);
                            mHandler.sendEmptyMessage(MSG_REFRESH);
                        }
                    }
                    else
                    {
                        // The marker is set and its 30 s timeout armed before any connect call.
                        // Either the connected broadcast or a refresh that sees the device
                        // manager's matching device leave state 12 clears it again.
                        mConnectingDevice = item;

                        if (mHandler != null)
                        {
                            mHandler.removeMessages(MSG_CONNECTING_TIMEOUT);
                            mHandler.sendEmptyMessageDelayed(MSG_CONNECTING_TIMEOUT, CONNECT_TIMEOUT);
                        }

                        // current device is BLE
                        if (mDevice.TYPE == 100)
                        {
                            // A BLE link held by the device manager is dropped before an A2DP
                            // connect starts.
                            mDeviceManager.disconnect(0);
                        }

                        // If the system already has an A2DP link to this device, no connect is
                        // started and the device manager is only cleared with true. Otherwise
                        // connectA2dp starts and the manager is cleared with false.
                        if (mConnectionManager.isConnectedA2dpDevice(item.BLUETOOTHDEVICE) == true)
                        {
                            mDeviceManager.setDevice(null, true);
                        }
                        else
                        {
                            mConnectionManager.connectA2dp(item.BLUETOOTHDEVICE);

                            // set device manager with null
                            mDeviceManager.setDevice(null, false);
                        }

                        if (mHandler != null)
                        {
                            mHandler.removeMessages(MSG_REFRESH);
                            mHandler.sendEmptyMessage(MSG_REFRESH);
                        }
                    }
                }
                else
                {
                    // Bluetooth devices blink bar 2, the bar that opens Bluetooth settings, and
                    // play the error tone; Wi-Fi devices use bar 1.
                    blinkBottomBar2();
                }
            }
            // BLE
            else if (item.TYPE == 100)
            {
                if (BluetoothUtils.isBluetoothEnabled())
                {
                    if (isActiveDevice)
                    {
                        if (isConnected)
                        {
                            // disconnecting
                            mDisconnectingDevice = item;

                            if (mHandler != null)
                            {
                                mHandler.removeMessages(MSG_DISCONNECTING_TIMEOUT);
                                mHandler.sendEmptyMessageDelayed(MSG_DISCONNECTING_TIMEOUT, DISCONNECT_TIMEOUT);
                            }

                            {
                                mDeviceManager.disconnect(0);
                            }

                            // set device manager with null
                            mDeviceManager.setDevice(null, false);
                        }
                        else
                        {
                            // just re-connect it again
                            mDeviceManager.connect(mDevice.ADDRESS);
                        }

                        if (mHandler != null)
                        {
                            mHandler.removeMessages(MSG_REFRESH);
                            mHandler.sendEmptyMessage(MSG_REFRESH);
                        }
                    }
                    else
                    {
                        mConnectingDevice = item;

                        if (mHandler != null)
                        {
                            mHandler.removeMessages(MSG_CONNECTING_TIMEOUT);
                            mHandler.sendEmptyMessageDelayed(MSG_CONNECTING_TIMEOUT, CONNECT_TIMEOUT);
                        }

                        {
                            // BLE and Wi-Fi devices are connected by giving the device manager a
                            // new SbxDevice built from the row; the connection manager is not
                            // called for them.
                            mDeviceManager.setDevice(new SbxDevice(item), true);
                        }

                        if (mHandler != null)
                        {
                            mHandler.removeMessages(MSG_REFRESH);
                            mHandler.sendEmptyMessage(MSG_REFRESH);
                        }
                    }
                }
                else
                {
                    blinkBottomBar2();
                }
            }
            // WIFI
            else if (item.TYPE == 3)
            {
                if (WifiUtils.isWifiEnabled(getContext()))
                {
                    if (isActiveDevice)
                    {
                        if (isConnected)
                        {
                            // disconnecting
                            mDisconnectingDevice = item;

                            if (mHandler != null)
                            {
                                mHandler.removeMessages(MSG_DISCONNECTING_TIMEOUT);
                                mHandler.sendEmptyMessageDelayed(MSG_DISCONNECTING_TIMEOUT, DISCONNECT_TIMEOUT);
                            }

                            {
                                mDeviceManager.disconnect(0);
                            }

                            // set device manager with null
                            mDeviceManager.setDevice(null, true);
                        }
                        else
                        {
                            // just re-connect it again
                            mDeviceManager.connect(mDevice.ADDRESS);
                        }

                        if (mHandler != null)
                        {
                            mHandler.removeMessages(MSG_REFRESH);
                            mHandler.sendEmptyMessage(MSG_REFRESH);
                        }
                    }
                    else
                    {
                        mConnectingDevice = item;

                        if (mHandler != null)
                        {
                            mHandler.removeMessages(MSG_CONNECTING_TIMEOUT);
                            mHandler.sendEmptyMessageDelayed(MSG_CONNECTING_TIMEOUT, CONNECT_TIMEOUT);
                        }

                        {
                            mDeviceManager.setDevice(new SbxDevice(item), true);
                        }

                        if (mHandler != null)
                        {
                            mHandler.removeMessages(MSG_REFRESH);
                            mHandler.sendEmptyMessage(MSG_REFRESH);
                        }
                    }
                }
                else
                {
                    // Wi-Fi is off, so bar 1, which links to Wi-Fi settings, blinks with the error
                    // tone.
                    blinkBottomBar1();
                }
            }
            // ADD SPEAKER, AVATAR WIFI SETUP, BT&WIFI SETTINGS
            else
            {
                // Built-in rows are matched by exact NAME together with a null BLUETOOTHDEVICE.
                // The add-speaker row pushes AddNewDeviceType onto the main container under the
                // add-device title, and the two settings rows open the system Bluetooth or Wi-Fi
                // settings.
                if (".AddSpeaker".equals(item.NAME) && (item.BLUETOOTHDEVICE == null))
                {
                    try
                    {
                        MainActivity.pushFragment(getActivity(), R.id.main_container, new AddNewDeviceType(), AddNewDeviceType.class.getName(), getString(R.string.add_new_audio_device_title));
                    }
                    catch (ActivityNotFoundException ex)
                    {
                        ex.printStackTrace();
                    }
                }
                else if (".BluetoothSettings".equals(item.NAME) && (item.BLUETOOTHDEVICE == null))
                {
                    try
                    {
                        Intent intent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
                        startActivity(intent);
                    }
                    catch (ActivityNotFoundException ex)
                    {
                        ex.printStackTrace();
                    }
                }
                else if (".WifiSettings".equals(item.NAME) && (item.BLUETOOTHDEVICE == null))
                {
                    try
                    {
                        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                        startActivity(intent);
                    }
                    catch (ActivityNotFoundException ex)
                    {
                        ex.printStackTrace();
                    }
                }
                else if (".AvatarWifiSetup".equals(item.NAME))
                {
                    BluetoothDevice device = item.BLUETOOTHDEVICE;
                }
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

    }

    @Override
    public void onStart()
    {
        Log.v(TAG, "[onStart]");
        super.onStart();
    }

    /**
     * Fetches the shared managers again, registers the receiver once, schedules the discovery
     * starts and an immediate refresh, and updates the Bluetooth bar. Each message is removed
     * before it is sent, so repeated resumes leave one pending message per code.
     */
    @Override
    public void onResume()
    {
        Log.v(TAG, "[onResume]");
        super.onResume();

        mDeviceManager = AppServices.getInstance().getDeviceManager();
        mDevice = mDeviceManager.getDevice();

        mConnectionManager = SbxConnectionManager.getInstance(getContext());
        mBleConnectionManager = BLEConnectionManager.getInstance(getContext());

        if (mIsBroadcastListenerRegistered == false)
        {
            // register intent filters for device and connectivity changes
            IntentFilter filter = new IntentFilter();

            // The same receiver is registered with three filters; the single unregisterReceiver
            // call in onPause removes all three registrations.
            filter.addAction("com.fennolor.logic.sbxapplogic.action.REFRESH_DEVICELIST");
            filter.addAction("com.fennolor.logic.sbxapplogic.action.REFRESH_DEVICE");
            filter.addAction("com.fennolor.logic.sbxapplogic.action.OnDeviceConnected");
            filter.addAction("com.fennolor.logic.sbxapplogic.action.OnDeviceDisconnected");
            filter.addAction("com.fennolor.logic.sbxapplogic.action.OnConnectionStateChanged");
            getActivity().registerReceiver(mBroadcastListener, filter);

            IntentFilter filter2 = new IntentFilter();
            filter2.addAction(BluetoothAdapter.ACTION_STATE_CHANGED); // disable/enable bluetooth
            getActivity().registerReceiver(mBroadcastListener, filter2);
            
            IntentFilter filter3 = new IntentFilter();
            filter3.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
            filter3.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            getActivity().registerReceiver(mBroadcastListener, filter3);

            mIsBroadcastListenerRegistered = true;
        }

        // start Bluetooth
        if (mHandler != null)
        {
            mHandler.removeMessages(MSG_START_BLUETOOTH_DISCOVERY);
            mHandler.sendEmptyMessageDelayed(MSG_START_BLUETOOTH_DISCOVERY, 200);
        }

        // start Wifi
        if (mHandler != null)
        {
            mHandler.removeMessages(MSG_START_WIFI_DISCOVERY);
            // 8 * 1000 = 8000 ms, so Wi-Fi discovery starts well after the 200 ms Bluetooth and
            // MSG_START_LIBRE_DISCOVERY starts; pausing within that window cancels it.
            mHandler.sendEmptyMessageDelayed(MSG_START_WIFI_DISCOVERY, 8*1000);
        }
        // start Libre
        if (mHandler != null)
        {
            mHandler.removeMessages(MSG_START_LIBRE_DISCOVERY);
            mHandler.sendEmptyMessageDelayed(MSG_START_LIBRE_DISCOVERY, 200);
        }

        if (mHandler != null)
        {
            mHandler.removeMessages(MSG_REFRESH);
            mHandler.sendEmptyMessage(MSG_REFRESH);
        }

        updateBottomBar();
                
    }

    /**
     * Reverses onResume: unregisters the receiver, stores the scroll position, cancels queued
     * discovery starts and stops Bluetooth and Wi-Fi discovery. Queued refreshes and timeouts are
     * left for onStop to remove.
     */
    @Override
    public void onPause()
    {
        Log.v(TAG, "[onPause]");
        super.onPause();

        if (mIsBroadcastListenerRegistered == true)
        {
            getActivity().unregisterReceiver(mBroadcastListener);
            mIsBroadcastListenerRegistered = false;
        }

        if (mConnectionList != null)
        {
            // The first visible row and its top offset in pixels describe the scroll position; the
            // offset is zero or negative when that row is partly scrolled off. mScrollPosY keeps
            // its old value when the list has no children.
            mScrollPos = mConnectionList.getFirstVisiblePosition();
            View view = mConnectionList.getChildAt(0);

            if (view != null)
                mScrollPosY = view.getTop();
        }

        // into background, stop discovery
        if (mHandler != null)
        {
            // Only discovery starts are cancelled here. A refresh or timeout still queued can run
            // while paused and updates the lists without receiving new broadcasts.
            mHandler.removeMessages(MSG_START_BLUETOOTH_DISCOVERY);
            mHandler.removeMessages(MSG_START_WIFI_DISCOVERY);
            mHandler.removeMessages(MSG_START_LIBRE_DISCOVERY);
        }

        try
        {
            mConnectionManager.stopBluetoothDiscovery();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

        try
        {
            mConnectionManager.stopWifiDiscovery();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        
    }

    /**
     * Writes the two values that onActivityCreated reads back. mScrollPosY is left out when the
     * list has no children, and it then restores as 0.
     */
    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        if (mConnectionList != null)
        {
            outState.putInt("mScrollPos", mConnectionList.getFirstVisiblePosition());

            View view = mConnectionList.getChildAt(0);
            if (view != null)
            {
                outState.putInt("mScrollPosY", view.getTop());
            }
        }

        Log.v(TAG, "[onSaveInstanceState]");

        super.onSaveInstanceState(outState);
    }

    /**
     * Removes every queued message with codes 0 to MESSAGE_COUNT - 1 and clears both markers, so
     * the next onResume starts with no stale timeouts or spinners.
     */
    @Override
    public void onStop()
    {
        Log.v(TAG, "[onStop]");
        super.onStop();

        // clear all messages in handler
        if (mHandler != null)
        {
            for (int i = 0; i < MESSAGE_COUNT; i++)
                mHandler.removeMessages(i);
        }

        mConnectingDevice = null;
        mDisconnectingDevice = null;
    
    }

    @Override
    public void onDestroyView()
    {
        Log.v(TAG, "[onDestroyView]");
        super.onDestroyView();
    }

    @Override
    public void onDestroy()
    {
        // clear all messages in handler
        if (mHandler != null)
        {
            for (int i = 0; i < MESSAGE_COUNT; i++)
                mHandler.removeMessages(i);
        }

        mConnectingDevice = null;
        mDisconnectingDevice = null;

        // The dialogs, the adapter and the tone are released here so they do not outlive the
        // fragment.
        if (mConnectionDialog != null)
        {
            mConnectionDialog.dismiss();
            mConnectionDialog = null;
        }

        if (mAlertDetails != null)
        {
            mAlertDetails.dismiss();
            mAlertDetails = null;
        }

        // The adapter is detached from the list before the field is dropped, so the list view
        // holds no adapter that reads the device lists after destruction.
        if (mConnectionList != null)
            mConnectionList.setAdapter(null);

        mConnectionListAdapter = null;

        try
        {
            // Any exception from stopping the tone is logged, so the rest of onDestroy and
            // super.onDestroy still run.
            if (mErrorTone != null)
            {
                mErrorTone.stop();
                mErrorTone = null;
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

        Log.v(TAG, "[onDestroy]");
        super.onDestroy();
    }

    @Override
    public void onDetach()
    {
        Log.v(TAG, "[onDetach]");
        super.onDetach();
    }

    /**
     * Only recomputes orientation and screen size. It runs when the host handles the configuration
     * change itself; otherwise the fragment is recreated and onCreate does the same work.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        Log.v(TAG, "[onConfigurationChanged]");
        super.onConfigurationChanged(newConfig);

        updateOrientation();
    }

    /**
     * Stores the orientation as ORIENTATION_PORTRAIT or ORIENTATION_LANDSCAPE and the window size
     * in pixels. It starts from DisplayMetrics, then on API 13 and later replaces both sizes with
     * the configuration's dp sizes converted to pixels, but only when both are positive.
     */
    private void updateOrientation()
    {
        Configuration config = getResources().getConfiguration();

        // check orientation changed
        if (mOrientation == config.orientation)
        {
            Log.d(TAG, "[updateOrientation] unchanged.");
        }

        // Sizes are recomputed whether or not the orientation changed; the "unchanged" case above
        // is only logged.
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;

        // Any orientation other than landscape, including undefined, counts as portrait.
        if (config.orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
            Log.v(TAG, "[updateOrientation] LANDSCAPE.");
            mOrientation = ORIENTATION_LANDSCAPE;

            mScreenWidth = width;
            mScreenHeight = height;
        }
        else
        {
            Log.v(TAG, "[updateOrientation] PORTRAIT.");
            mOrientation = ORIENTATION_PORTRAIT;

            mScreenWidth = width;
            mScreenHeight = height;
        }

        // Tablet
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2)
        {
            // android 3.2
            if ((config.screenWidthDp > 0) && (config.screenHeightDp > 0))
            {
                // Adding 0.5 before the int cast rounds to the nearest pixel. 360dp at density 3.0
                // gives 1080.5, truncated to 1080; 411dp at density 2.625 gives 1078.875 + 0.5 =
                // 1079.375, truncated to 1079.
                mScreenWidth = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, config.screenWidthDp, metrics) + 0.5f);
                mScreenHeight = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, config.screenHeightDp, metrics) + 0.5f);

                Log.d(TAG, "[updateOrientation] sw" + config.smallestScreenWidthDp + " " + config.screenWidthDp + "x" + config.screenHeightDp);
            }
        }
    }

    /**
     * Keeps the menu and calls onPrepareOptionsMenu on it at once; this fragment adds no menu
     * items of its own.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        super.onCreateOptionsMenu(menu, null);

        mActionMenu = menu;

        if (mActionMenu != null)
            onPrepareOptionsMenu(mActionMenu);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu)
    {
        super.onPrepareOptionsMenu(menu);
    }

    /**
     * No item is handled here; every selection goes to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }
   
    /**
     * Posts the toast through mHandler, so callers on any thread can use it. The toast sits at the
     * top with a 105dp offset converted to pixels and truncated: at density 2.625 that is 275.625,
     * so 275 px. Errors while building or showing it are logged.
     */
    public void showToast(final String text, final int duration)
    {
        final int yOffset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 105, getResources().getDisplayMetrics());

        mHandler.post(new Runnable()
        {
            public void run()
            {
                try
                {
                    Toast toast = Toast.makeText(getActivity(), text, duration);

                    toast.getView().setBackgroundResource(R.drawable.toast_bg);

                    toast.setGravity(Gravity.TOP, 0, yOffset);
                    toast.show();
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                }
            }
        });
    }
    
    /**
     * Builds and shows a cancelable alert in DialogTheme on mHandler's thread, with the given
     * title, icon and message. The OK listener is empty because a positive button already closes
     * the dialog by default.
     */
    public void showDialog(final int titleId, final Drawable icon, final String message)
    {
        mHandler.post(new Runnable()
        {
            public void run()
            {
                int theme = R.style.DialogTheme;

                AlertDialog.Builder alert = new AlertDialog.Builder(getActivity(), theme);
                alert.setTitle(titleId)
                        .setIcon(icon)
                        .setMessage(message)
                        .setCancelable(true)
                        .setPositiveButton(getResources().getString(android.R.string.ok), new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialog, int id)
                            {
                            }
                        });

                alert.show();
            }
        });
    }

    /**
     * Sends an indication to the active device, mDevice, when a row's headset icon is tapped. The
     * last entry of INDICATION_SUPPORTED_LIST decides the type: with entries [a, b, c], c is used.
     * An empty list, or a last value other than the three handled ones, sends nothing.
     */
    private void promptHeadset()
    {
        int type = mDevice.INDICATION_SUPPORTED_LIST.size();

        if (type != 0)
        {
            type = (Integer) mDevice.INDICATION_SUPPORTED_LIST.get(type - 1);

            if (type == Indication.INDICATIONTYPE.LED_VOICE_PROMPT.getValue() )
            {
                mDeviceManager.getRemoteManager().setIndication(Indication.INDICATIONTYPE.LED_VOICE_PROMPT.getValue());
            }
            else if (type == Indication.INDICATIONTYPE.RGB_LED.getValue() )
            {
                mDeviceManager.getRemoteManager().setIndication(Indication.INDICATIONTYPE.RGB_LED.getValue());
            }
            else if (type == Indication.INDICATIONTYPE.VOICE_PROMPT.getValue() )
            {
                mDeviceManager.getRemoteManager().setIndication(Indication.INDICATIONTYPE.VOICE_PROMPT.getValue());
            }
        }
    }

    /**
     * Opens the overflow menu for the remembered row at position and sets it up by type and state.
     * A connected device shows Disconnect. An idle device shows the same item titled Connect. A
     * device that is connecting shows only Details. Calibrate and the subwoofer item appear only
     * for a connected Wi-Fi device.
     */
    private void showPopUpMenu(int position, View v)
    {
        View anchor = v;

        try
        {
            mSelectedDevice = mRememberedDeviceList.get(position);

            boolean isActiveDevice;
            boolean isConnected;
            boolean isConnecting;
            boolean isDeviceConnecting;

            isActiveDevice = false;
            isConnected = false;
            isConnecting = false;
            isDeviceConnecting = false;

            {
                // isConnecting comes from the device manager's state 12 and applies only to the
                // active device. isDeviceConnecting asks the Bluetooth layer about this row's
                // device, whether or not it is active.
                if (mSelectedDevice.equals(mDevice))
                {
                    isActiveDevice = true;

                    if (mDeviceManager.isDeviceConnected())
                        isConnected = true;
                }

                if (isActiveDevice)
                {
                    // connecting
                    if (mDeviceManager.getDeviceState() == 12)
                        isConnecting = true;
                }

                if (BluetoothUtils.isDeviceConnecting(mSelectedDevice.BLUETOOTHDEVICE))
                    isDeviceConnecting = true;
            }


            mConnectionType = mSelectedDevice.TYPE;
            ContextThemeWrapper wrapper = new ContextThemeWrapper(getContext(), R.style.PopupMenu);

            final PopupMenu popup = new PopupMenu(wrapper, anchor);

            MenuInflater inflater = popup.getMenuInflater();

            inflater.inflate(R.menu.connection_overflow_menu, popup.getMenu());

            MenuItem Disconnect = popup.getMenu().findItem(R.id.disconnect);
            MenuItem Forget = popup.getMenu().findItem(R.id.forget);
            MenuItem Calibrate = popup.getMenu().findItem(R.id.calibrate);
            MenuItem Subwoofer = popup.getMenu().findItem(R.id.add_subwoofer);
            MenuItem Details = popup.getMenu().findItem(R.id.details);

            // A2DP
            if (mConnectionType == 2)
            {
                if (isConnected)
                {
                    Disconnect.setTitle(getString(R.string.disconnect));
                    Calibrate.setVisible(false);
                    Subwoofer.setVisible(false);
                }
                else
                {
                    // While a connect is in progress, every item except Details is hidden.
                    if ((isConnecting==true) || (isDeviceConnecting==true))
                    {
                        Disconnect.setVisible(false);
                        Forget.setVisible(false);
                        Calibrate.setVisible(false);
                        Subwoofer.setVisible(false);
                        Details.setVisible(true);
                    }
                    else
                    {
                        Disconnect.setTitle(getString(R.string.connect));
                        Calibrate.setVisible(false);
                        Subwoofer.setVisible(false);
                    }
                }
            }
            // BLE
            else if (mConnectionType == 100)
            {
                if (isConnected)
                {
                    Disconnect.setTitle(getString(R.string.disconnect));
                    Calibrate.setVisible(false);
                    Subwoofer.setVisible(false);
                }
                else
                {
                    // The BLE case checks only the device manager's connecting state, not
                    // isDeviceConnecting.
                    if ((isConnecting==true))
                    {
                        Disconnect.setVisible(false);
                        Forget.setVisible(false);
                        Calibrate.setVisible(false);
                        Subwoofer.setVisible(false);
                        Details.setVisible(true);
                    }
                    else
                    {
                        Disconnect.setTitle(getString(R.string.connect));
                        Calibrate.setVisible(false);
                        Subwoofer.setVisible(false);
                    }
                }
            }
            // WIFI
            else if (mConnectionType == 3)
            {
                // A connected Wi-Fi device is the only case that makes Calibrate and the subwoofer
                // item visible.
                if (isConnected)
                {
                    Disconnect.setTitle(getString(R.string.disconnect));
                    Calibrate.setVisible(true);
                    Subwoofer.setVisible(true);
                }
                else
                {
                    if ((isConnecting==true) || (isDeviceConnecting==true))
                    {
                        Disconnect.setVisible(false);
                        Forget.setVisible(false);
                        Calibrate.setVisible(false);
                        Subwoofer.setVisible(false);
                        Details.setVisible(true);
                    }
                    else
                    {
                        Disconnect.setTitle(getString(R.string.connect));
                        Calibrate.setVisible(false);
                        Subwoofer.setVisible(false);
                    }
                }
            }

            popup.show();
            // The connection state is captured in final copies when the menu opens, so forget and
            // details act on that state even if it changes while the menu is open.
            final boolean isConnectedFinal = isConnected;
            final boolean isActiveDeviceFinal = isActiveDevice;

            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener()
            {
                // Menu item click
                @Override
                public boolean onMenuItemClick(MenuItem item)
                {
                    switch (item.getItemId())
                    {
                        case R.id.disconnect:
                        {
                            // This item also serves as Connect; performConnectDevice decides which
                            // action to take from the device's current state.
                            performConnectDevice(mSelectedDevice);
                            break;
                        }

                        case R.id.forget:
                        {
                            Log.d(TAG, "forget clicked");

                            // Forget disconnects first only if the device was connected when the
                            // menu opened. It removes the last-used record only if the device was
                            // active, then removes the device from the remembered list and queues
                            // a refresh.
                            SbxConnectionManager.Device activeDevice = mSelectedDevice;

                            if (isConnectedFinal)
                                performConnectDevice(activeDevice);

                            if (isActiveDeviceFinal)
                                mConnectionManager.removeLastUsedDevice();

                            mConnectionManager.removeRememberedDevice(mSelectedDevice);

                            if (mHandler != null)
                            {
                                mHandler.removeMessages(MSG_REFRESH);
                                mHandler.sendEmptyMessage(MSG_REFRESH);
                            }

                            mConnectionDialog = null;

                            break;
                        }
                        
                        case R.id.details:
                        {
                            if (mSelectedDevice != null)
                            {
                            	// Shows the address, and the connected state as it was when the
                            	// menu opened.
                            	String addrs = mSelectedDevice.ADDRESS;
                            	String nameDialog = mSelectedDevice.FRIENDLY_NAME;
                            	popDialogBox(nameDialog,isConnectedFinal,addrs);
                            }
                            break;
                        }
                    }
                    return true;
                }

            });
        }

        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Shows a cancelable dialog in DialogTheme, titled with the device name and showing its status
     * text and address. It is kept in mAlertDetails so onDestroy can dismiss it. Any failure while
     * building it is logged and no dialog is shown.
     */
    private void popDialogBox(String name,boolean status,String addrs)
    {
    try
    {
        View view = View.inflate(getActivity(), R.layout.details_dialog, null);
        TextView status_details = (TextView) view.findViewById(R.id.details_status_value);
        TextView addrs_details = (TextView) view.findViewById(R.id.details_address_value);

        if (status)
            status_details.setText(getString(R.string.connected));
        else
            status_details.setText(getString(R.string.disconnected));

        addrs_details.setText(addrs);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.DialogTheme);
        builder.setTitle(name);
        builder.setCancelable(true);
        builder.setView(view);
        builder.setPositiveButton(getResources().getString(android.R.string.ok), new DialogInterface.OnClickListener()
        {

            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
            }
        });

        mAlertDetails = builder.create();
        mAlertDetails.show();
    }
    catch (Exception e)
        {
            e.printStackTrace();
        }
    }



    /**
     * Draws the two sections. Header titles come from mHeaders, and each row comes from
     * mRememberedDeviceList or mAvailableDeviceList, indexed by its offset in the section.
     * bindView sets the icon, spinner, name, description, opacity and click listeners each time a
     * recycled row view is bound.
     */
    private class ConnectionListAdapter extends PinnedHeaderListAdapter
    {
        private int[] mHeaders;
        private LayoutInflater mLayoutInflater;

        public ConnectionListAdapter(Context context)
        {
            super(context);
            setPinnedPartitionHeadersEnabled(true);

            mLayoutInflater = LayoutInflater.from(context);
        }

        public void setHeaders(int[] headers)
        {
            mHeaders = headers;
        }

        @Override
        protected View newHeaderView(Context context, int partition, Cursor cursor, ViewGroup parent)
        {
            return mLayoutInflater.inflate(R.layout.connection_title_item, null);
        }

        /**
         * Sets the header text from mHeaders by partition. The subtext is shown only when that
         * text equals the available-speakers string, so the test uses the displayed title, not the
         * partition number.
         */
        @Override
        protected void bindHeaderView(View view, int partition, Cursor cursor)
        {
            try
            {
                final TextView titleView = (TextView) view.findViewById(R.id.connection_title);

                if (titleView != null)
                {
                    // partition must be 0 or 1; a larger value throws and is logged, which leaves
                    // the header blank.
                    titleView.setText(mHeaders[partition]);

                    // check if Available Speakers
                    if (titleView.getText().toString().equalsIgnoreCase(getString(R.string.available_speakers)))
                    {
                        // Show subtext
                        view.findViewById(R.id.connection_subtext).setVisibility(View.VISIBLE);
                    }
                }
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }

        @Override
        protected View newView(Context context, int partition, Cursor cursor, int position, ViewGroup parent)
        {
            return mLayoutInflater.inflate(R.layout.connection_item, null);
        }

        /**
         * A row's look depends on four flags: active and connected; connecting (state 12 on the
         * active device); connecting at the Bluetooth level; and a pending disconnect. Connected
         * rows get the connected icon, medium font and headset button. Bluetooth rows with any of
         * the last three flags show the spinner instead of the icon. Idle rows get a grey or off
         * icon, and are drawn at 0.3 opacity when unavailable.
         */
        @Override
        protected void bindView(View view, int partition, Cursor cursor, final int pos)
        {
            try
            {
                ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.connection_progressbar);

                ImageView icon = (ImageView) view.findViewById(R.id.connection_icon);
                ImageView overflow = (ImageView) view.findViewById(R.id.imageButton_connection_overflow_menu);
                ImageView headset =  (ImageView) view.findViewById(R.id.imgDetectHeadset);
                TextView nameview = (TextView) view.findViewById(R.id.connection_speakername);
                final TextView descView = (TextView) view.findViewById(R.id.connection_speakerdescription);

                Log.d(TAG, "[bindView] partition " + partition);
                Log.d(TAG, "[bindView] pos " + pos);

                SbxConnectionManager.Device item = null;

                if (partition == PARTITION_REMEMBERED_DEVICES)
                {
                    item = mRememberedDeviceList.get(pos);

                    if (overflow != null)
                        overflow.setVisibility(View.VISIBLE);
                }
                else if (partition == PARTITION_AVAILABLE_DEVICES)
                {
                    item = mAvailableDeviceList.get(pos);

                    if (overflow != null)
                        overflow.setVisibility(View.INVISIBLE);
                }

                if (item != null)
                {
                    boolean isActiveDevice = false;
                    boolean isConnected = false;
                    boolean isConnecting = false;
                    boolean isDisconnecting = false;

                    // Here a row counts as active by address (case ignored) and type, not by
                    // Device.equals as in onItemClick. A null row address never matches.
                    if (item.ADDRESS != null && item.ADDRESS.equalsIgnoreCase(mDevice.ADDRESS) && (item.TYPE == mDevice.TYPE))
                    {
                        isActiveDevice = true;

                        if (mDeviceManager.isDeviceConnected())
                            isConnected = true;
                    }

                    // check state of current device
                    if (item.ADDRESS != null && item.ADDRESS.equalsIgnoreCase(mDevice.ADDRESS) && (item.TYPE == mDevice.TYPE))
                    {
                        // connecting
                        if (mDeviceManager.getDeviceState() == 12)
                            isConnecting = true;
                    }

                    // Asked for every row, including the add-speaker row whose BLUETOOTHDEVICE is
                    // null; only the A2DP and BLE branches use the answer.
                    boolean isDeviceConnecting = BluetoothUtils.isDeviceConnecting(item.BLUETOOTHDEVICE);

                    // check state of disconnecting device
                    if (mDisconnectingDevice != null)
                    {
                        // A pending disconnect marks the row with the same address (case ignored)
                        // and type as the marker.
                        if (item.ADDRESS != null && item.ADDRESS.equalsIgnoreCase(mDisconnectingDevice.ADDRESS) && (item.TYPE == mDisconnectingDevice.TYPE))
                            isDisconnecting = true;
                    }


                    if (item.TYPE == 0 && item.NAME == ".AddSpeaker") {
                        nameview.setTextColor(getResources().getColor(R.color.colorAccent));
                    }

                    // A2DP
                    if (item.TYPE == 2)
                    {

                        if (icon != null)
                        {
                            if (isConnected)
                            {
                                headset.setVisibility(View.VISIBLE);

                                Log.d(TAG, "mDevice.NAME = " + mDevice.NAME);
                                // The icon for the connected device is picked by DeviceUtils name
                                // checks on mDevice.NAME, which describes this row because the row
                                // is the active device.
                                if (DeviceUtils.isSKYHAWK(mDevice.NAME) || DeviceUtils.isCHRONOS(mDevice.NAME) || DeviceUtils.isTEXAS(mDevice.NAME))
                                    icon.setImageResource(R.drawable.svg_ic_bluetoothspk_white);
                                else
                                    icon.setImageResource(R.drawable.svg_ic_speaker_connected);

                                if (progressBar != null)
                                {
                                    progressBar.setVisibility(View.INVISIBLE);
                                    icon.setVisibility(View.VISIBLE);
                                }

                                if (nameview != null)
                                {
                                    Log.d(TAG, "friendly name = " + item.FRIENDLY_NAME);
                                    nameview.setText(item.FRIENDLY_NAME);
                                    nameview.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
                                    nameview.setTextColor(getResources().getColor(R.color.main_text));
                                }

                                if (view != null)
                                    view.setAlpha(1.0f);
                               
                            }
                            else
                            {
                                // Any of connecting, Bluetooth-level connecting or pending
                                // disconnect shows the spinner in place of a grey icon, at full
                                // opacity.
                                if ((isConnecting == true) || (isDeviceConnecting == true) || (isDisconnecting == true))
                                {
                                    icon.setImageResource(R.drawable.svg_ic_bluetoothspk_grey);

                                    if (progressBar != null)
                                    {
                                        progressBar.setVisibility(View.VISIBLE);
                                        icon.setVisibility(View.INVISIBLE);
                                    }

                                    if (nameview != null)
                                    {
                                        nameview.setText(item.FRIENDLY_NAME);
                                        nameview.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
                                        nameview.setTextColor(getResources().getColor(R.color.main_text));
                                    }

                                    if (view != null)
                                        view.setAlpha(1.0f);
                                   
                                }
                                else
                                {
                                    headset.setVisibility(View.GONE);
                                    // mIsAvailable chooses between the grey and off icons and
                                    // between full and 0.3 opacity; the name is drawn the same way
                                    // in both cases.
                                    if (item.mIsAvailable)
                                        icon.setImageResource(R.drawable.svg_ic_bluetoothspk_grey);
                                    else
                                        icon.setImageResource(R.drawable.svg_ic_bluetoothspk_off);

                                    if (progressBar != null)
                                    {
                                        progressBar.setVisibility(View.INVISIBLE);
                                        icon.setVisibility(View.VISIBLE);
                                    }

                                    if (item.mIsAvailable)
                                    {
                                        if (nameview != null)
                                        {
                                            nameview.setText(item.FRIENDLY_NAME);
                                            nameview.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
                                            nameview.setTextColor(getResources().getColor(R.color.main_text));
                                        }

                                        if (view != null)
                                            view.setAlpha(1.0f);
                                        
                                    }
                                    else
                                    {
                                        if (nameview != null)
                                        {
                                            nameview.setText(item.FRIENDLY_NAME);
                                            nameview.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
                                            nameview.setTextColor(getResources().getColor(R.color.main_text));
                                        }

                                        if (view != null)
                                            view.setAlpha(0.3f);
                                        
                                    }
                                }
                            }
                        }

                        // The description is the connected or disconnected string; getString does
                        // not return null here, so the description is always visible.
                        if (descView != null)
                        {
                            String desc = item.ADDRESS;
                            String text = null;

                            if (isConnected)
                            {
                                text = getString(R.string.connected);
                            }
                            else
                            {
                                text =getString(R.string.disconnected);
                            }

                            if (text != null)
                            {
                                descView.setText(text);
                                descView.setVisibility(View.VISIBLE);
                            }
                            else
                            {
                                descView.setText(text);
                                descView.setVisibility(View.GONE);
                            }
                        }
                    }
                    // BLE
                    else if (item.TYPE == 100)
                    {
                        // Same rules as the A2DP branch above, for TYPE 100.
                        if (icon != null)
                        {
                            if (isConnected)
                            {
                                headset.setVisibility(View.VISIBLE);

                                Log.d(TAG, "mDevice.NAME = " + mDevice.NAME);
                                if (DeviceUtils.isSKYHAWK(mDevice.NAME) || DeviceUtils.isCHRONOS(mDevice.NAME) || DeviceUtils.isTEXAS(mDevice.NAME))
                                    icon.setImageResource(R.drawable.svg_ic_bluetoothspk_white);
                                else
                                    icon.setImageResource(R.drawable.svg_ic_speaker_connected);

                                if (progressBar != null)
                                {
                                    progressBar.setVisibility(View.INVISIBLE);
                                    icon.setVisibility(View.VISIBLE);
                                }

                                if (nameview != null)
                                {
                                    Log.d(TAG, "friendly name = " + item.FRIENDLY_NAME);
                                    nameview.setText(item.FRIENDLY_NAME);
                                    nameview.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
                                    nameview.setTextColor(getResources().getColor(R.color.main_text));
                                }

                                if (view != null)
                                    view.setAlpha(1.0f);
                                
                            }
                            else
                            {
                                if ((isConnecting == true) || (isDeviceConnecting == true) || (isDisconnecting == true))
                                {
                                    icon.setImageResource(R.drawable.svg_ic_bluetoothspk_grey);

                                    if (progressBar != null)
                                    {
                                        progressBar.setVisibility(View.VISIBLE);
                                        icon.setVisibility(View.INVISIBLE);
                                    }

                                    if (nameview != null)
                                    {
                                        nameview.setText(item.FRIENDLY_NAME);
                                        nameview.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
                                        nameview.setTextColor(getResources().getColor(R.color.main_text));
                                    }

                                    if (view != null)
                                        view.setAlpha(1.0f);
                                   
                                }
                                else
                                {
                                    headset.setVisibility(View.GONE);
                                    if (item.mIsAvailable)
                                        icon.setImageResource(R.drawable.svg_ic_bluetoothspk_grey);
                                    else
                                        icon.setImageResource(R.drawable.svg_ic_bluetoothspk_off);

                                    if (progressBar != null)
                                    {
                                        progressBar.setVisibility(View.INVISIBLE);
                                        icon.setVisibility(View.VISIBLE);
                                    }

                                    if (item.mIsAvailable)
                                    {
                                        if (nameview != null)
                                        {
                                            nameview.setText(item.FRIENDLY_NAME);
                                            nameview.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
                                            nameview.setTextColor(getResources().getColor(R.color.main_text));
                                        }

                                        if (view != null)
                                            view.setAlpha(1.0f);
                                        
                                    }
                                    else
                                    {
                                        if (nameview != null)
                                        {
                                            nameview.setText(item.FRIENDLY_NAME);
                                            nameview.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
                                            nameview.setTextColor(getResources().getColor(R.color.main_text));
                                        }

                                        if (view != null)
                                            view.setAlpha(0.3f);
                                        
                                    }
                                }
                            }
                        }

                        if (descView != null)
                        {
                            String desc = item.ADDRESS;
                            String text = null;

                            if (isConnected)
                            {
                                text = getString(R.string.connected);
                            }
                            else
                            {
                                text =getString(R.string.disconnected);
                            }

                            if (text != null)
                            {
                                descView.setText(text);
                                descView.setVisibility(View.VISIBLE);
                            }
                            else
                            {
                                descView.setText(text);
                                descView.setVisibility(View.GONE);
                            }
                        }
                    }
                    // WIFI
                    else if (item.TYPE == 3)
                    {
                        // Wi-Fi rows show the spinner only for the device manager's connecting
                        // state, not for Bluetooth-level connecting or a pending disconnect, and
                        // this branch leaves the headset button untouched.
                        if (icon != null)
                        {
                            if (isConnected)
                            {
                                icon.setImageResource(R.drawable.svg_ic_speaker_connected);

                                if (progressBar != null)
                                {
                                    progressBar.setVisibility(View.INVISIBLE);
                                    icon.setVisibility(View.VISIBLE);
                                }

                                if (nameview != null)
                                {
                                    nameview.setText(item.FRIENDLY_NAME);
                                    nameview.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
                                    nameview.setTextColor(getResources().getColor(R.color.main_text));
                                }

                                if (view != null)
                                    view.setAlpha(1.0f);
                            }
                            else
                            {
                                // A Wi-Fi device that is connecting keeps the Wi-Fi icon in its
                                // image view, but the spinner hides it.
                                if (isConnecting == true)
                                {
                                    icon.setImageResource(R.drawable.ic_wifi_device);

                                    if (progressBar != null)
                                    {
                                        progressBar.setVisibility(View.VISIBLE);
                                        icon.setVisibility(View.INVISIBLE);
                                    }

                                    if (nameview != null)
                                    {
                                        nameview.setText(item.FRIENDLY_NAME);
                                        nameview.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
                                        nameview.setTextColor(getResources().getColor(R.color.main_text));
                                    }

                                    if (view != null)
                                        view.setAlpha(1.0f);
                                    
                                }
                                else
                                {
                                    if (item.mIsAvailable)
                                    {
                                        icon.setImageResource(R.drawable.ic_wifi_device);
                                    }
                                    else
                                    {
                                        icon.setImageResource(R.drawable.ic_wifi_device_off);
                                    }

                                    if (progressBar != null)
                                    {
                                        progressBar.setVisibility(View.INVISIBLE);
                                        icon.setVisibility(View.VISIBLE);
                                    }

                                    if (item.mIsAvailable)
                                    {
                                        if (nameview != null)
                                        {
                                            nameview.setText(item.FRIENDLY_NAME);
                                            nameview.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
                                            nameview.setTextColor(getResources().getColor(R.color.main_text));
                                        }

                                        if (view != null)
                                            view.setAlpha(1.0f);
                                       
                                    }
                                    else
                                    {
                                        if (nameview != null)
                                        {
                                            nameview.setText(item.FRIENDLY_NAME);
                                            nameview.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
                                            nameview.setTextColor(getResources().getColor(R.color.main_text));
                                        }

                                        if (view != null)
                                            view.setAlpha(0.3f);
                                       
                                    }
                                }
                            }
                        }

                        if (nameview != null)
                            nameview.setText(item.FRIENDLY_NAME);

                        if (descView != null)
                        {
                            String desc = item.ADDRESS;
                            String text = null;

                            if (isConnected)
                            {
                                text = getString(R.string.connected);
                            }
                            else
                            {
                                text =getString(R.string.disconnected);
                            }

                            if (text != null)
                            {
                                descView.setText(text);
                                descView.setVisibility(View.VISIBLE);
                            }
                            else
                            {
                                descView.setText(text);
                                descView.setVisibility(View.GONE);
                            }
                        }
                    }
                    // ADD SPEAKER
                    else
                    {
                        // The row with this exact NAME and no Bluetooth device has the setup title
                        // written into its ADDRESS, so the description below shows that title.
                        if (".AvatarWifiSetup".equals(item.NAME) && (item.BLUETOOTHDEVICE == null))
                        {
                            item.ADDRESS = getString(R.string.avatar_setup_title);
                        }

                        if (icon != null)
                        {
                            // add
                            icon.setImageResource(R.drawable.ic_add);

                            if (progressBar != null)
                            {
                                progressBar.setVisibility(View.INVISIBLE);
                                icon.setVisibility(View.VISIBLE);
                            }
                        }

                        if (nameview != null)
                            nameview.setText(item.FRIENDLY_NAME);

                        // For the add-speaker row ADDRESS is null, so the description is hidden;
                        // setText(null) empties it first.
                        if (descView != null)
                        {
                            String text = item.ADDRESS;

                            if (text != null)
                            {
                                descView.setText(text);
                                descView.setVisibility(View.VISIBLE);
                            }
                            else
                            {
                                descView.setText(text);
                                descView.setVisibility(View.GONE);
                            }
                        }
                    }
                }

                // Set on every bind with this row's offset captured, so a recycled view opens the
                // menu for its current row. The icon is visible only in partition 0, and
                // showPopUpMenu uses the offset as an index into the remembered list.
                if (overflow != null)
                {
                    overflow.setOnClickListener(new View.OnClickListener()
                    {
                        public void onClick(View v)
                        {
                            Log.d(TAG, " overflow item : " + pos);
                            ConnectionFragment.this.showPopUpMenu(pos,v);
                        }
                    });
                }

                // The headset button sends the indication for mDevice, the active device,
                // whichever row it is in. Because headset is used without a null check, a layout
                // without it makes bindView throw here and log the error.
                headset.setOnClickListener(new View.OnClickListener()
                {
                    public void onClick(View v)
                    {
                        promptHeadset();
                    }
                });
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }

        /**
         * Inflates a new header each time and binds it with no cursor. It is disabled and not
         * focusable, so it neither reacts to touch nor takes focus.
         */
        @Override
        public View getPinnedHeaderView(int partition, View view, ViewGroup parent)
        {
            View headerView = null;
            headerView = mLayoutInflater.inflate(R.layout.connection_title_item, parent, false);

            headerView.setFocusable(false);
            headerView.setEnabled(false);

            bindHeaderView(headerView, partition, null);

            return headerView;
        }

        /**
         * Returns 2 with HEADERS; setHeaders must have been called first.
         */
        @Override
        public int getPinnedHeaderCount()
        {
            return mHeaders.length;
        }

        /**
         * All rows use one layout, so they all report view type 1 and any recycled row view fits
         * any row.
         */
        @Override
        protected int getItemViewType(int partition, int position)
        {
            return 1;
        }
    }

    /**
     * Runs only while MainActivity.IS_SHOWN_FW_UPDATE is false and the firmware-reminder
     * preference is on. It reads the system's connected A2DP device. If DeviceUtils.isSKYHAWK
     * matches its name and its address does not start with the fixed prefix,
     * UpdateFirmwareReusableFragment is pushed for that device name.
     */
    private void firmwareChecking()
    {
        try
        {
            Log.d(TAG,"firmwareChecking " + MainActivity.IS_SHOWN_FW_UPDATE);
            // A device with no A2DP connection, or one that reports a null name or address, skips
            // the update screen but still sets the flag below.
            if(!MainActivity.IS_SHOWN_FW_UPDATE && PreferencesUtils.getFirmwareUpdateReusableReminder(getActivity()))
            {
                BluetoothDevice btdevice = BluetoothUtils.getConnectedA2dpDevice(getActivity());

                if (btdevice != null)
                {
                    String deviceName = btdevice.getName();
                    String address = btdevice.getAddress();

                    Log.d(TAG, "deviceName " + deviceName);
                    Log.d(TAG, "address " + address);

                    if ((deviceName != null) && (address != null))
                    {

                        // The address is upper-cased with Locale.ENGLISH, so the prefix test does
                        // not depend on the device locale and accepts either letter case.
                        if (DeviceUtils.isSKYHAWK(deviceName)) {

                            // Check Connected Device Name and OUI of Address with Muvo 2/2c device
                                if (address.toUpperCase(Locale.ENGLISH).startsWith("00:02:3C")) {
                                    Log.d(TAG, "[firmwareChecking] Is Acme Muvo 2/2c with updated Firmware ");
                                } else {

                                    MainActivity.IS_SHOWN_FW_UPDATE = true;
                                    Log.d(TAG, "[firmwareChecking] Is Acme Muvo 2/2c with old firmware - address : " +address);

                                    MainActivity.pushFragment(getActivity(), R.id.main_container, new UpdateFirmwareReusableFragment().setDevice(deviceName), UpdateFirmwareReusableFragment.class.getName(), getString(R.string.update_firmware_new));
                                }

                        }
                    }
                }

            }

            // Set at the end of the check whatever the result, so later calls skip the check while
            // the flag stays true. An exception thrown earlier in the method jumps past this line
            // and leaves the flag unchanged.
            MainActivity.IS_SHOWN_FW_UPDATE = true;

        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

}
