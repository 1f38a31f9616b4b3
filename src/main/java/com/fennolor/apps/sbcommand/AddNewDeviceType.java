/*
 * Shows a list of supported device names and sends every row tap to a Bluetooth connection screen.
 * In onActivityCreated the static SPEAKERS array is sorted in place and published as SPEAKER_LIST,
 * which the inner adapter reads for its row count and row text, so the sort has to run before the
 * list is bound. Two bottom bars open the system Wi-Fi and Bluetooth settings. A receiver
 * registered in onResume and unregistered in onPause keeps the Bluetooth bar visible only while
 * Bluetooth reports disabled. Scroll position is captured on pause and on save, and pending
 * mHandler messages are cleared in onStop and onDestroy.
 */
package com.fennolor.apps.sbcommand;

import android.animation.AnimatorSet;
import android.bluetooth.BluetoothAdapter;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.media.Ringtone;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fennolor.logic.sbxapplogic.BluetoothUtils;
import com.fennolor.logic.sbxapplogic.SbxDevice;
import com.fennolor.logic.sbxapplogic.SbxDeviceManager;

import java.util.Arrays;

public class AddNewDeviceType extends Fragment {
    private static final String TAG = "SBCommand.AddNewDeviceType";

    /**
     * getView compares these names with list entries, ignoring case, to choose each row's icon.
     */
    public static String BLE_ACCENT = "Sound Blaster X3";
    public static String BLE_MEGATRON_WII = "Creative SXFI THEATER";
    public static String MEGATRON_BT = "Creative SXFI AIR";

    /**
     * Holds the entries shown in the list; sortAlphabetically reorders this array in place.
     */
    public static String SPEAKERS[] = {
            BLE_ACCENT,
            BLE_MEGATRON_WII,
    };

    /**
     * Empty until sortAlphabetically replaces it, so an adapter bound earlier reports zero rows.
     */
    public static String SPEAKER_LIST[] = {};

    /**
     * Message codes for mHandler; onStop and onDestroy clear each code from 0 up to MESSAGE_COUNT
     * - 1.
     */
    public static final int MSG_POST = 0;
    public static final int MSG_SHOW_PROGRESS = 1;
    public static final int MSG_HIDE_PROGRESS = 2;

    /**
     * Must stay one more than the highest message code, or the clearing loops skip that code; with
     * 3 they remove 0, 1 and 2.
     */
    public static final int MESSAGE_COUNT = 3;

    private SbxDeviceManager mDeviceManager = null;
    private SbxDevice mDevice = null;
    private boolean mIsBroadcastListenerRegistered = false;
    /**
     * Index of the first visible list row; mScrollPosY is that row's top offset in pixels, usually
     * zero or negative.
     */
    private int mScrollPos = 0;
    private int mScrollPosY = 0;
    private View mBottomBar1View = null;
    private ImageView mBottomBar1Bg = null;
    private TextView mBottomBar1TextView = null;
    private View mBottomBar2View = null;
    private ImageView mBottomBar2Bg = null;
    private TextView mBottomBar2TextView = null;
    private AnimatorSet mBottomBarAnim1 = null;
    private AnimatorSet mBottomBarAnim2 = null;
    private Ringtone mErrorTone = null;

    private ListView mSpeakerListView = null;
    private SpeakerListAdapter mSpeakerListAdapter = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_add_new_speaker, container, false);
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

        // Runs before the adapter is created, so the first getCount already sees the sorted list;
        // sorting an already sorted array again changes nothing.
        sortAlphabetically(SPEAKERS);

        mDeviceManager = AppServices.getInstance().getDeviceManager();
        mDevice = mDeviceManager.getDevice();

        // The bundle is null on first creation, and a missing key falls back to 0.
        if (savedInstanceState != null) {
            mScrollPos = savedInstanceState.getInt("mScrollPos", 0);
            mScrollPosY = savedInstanceState.getInt("mScrollPosY", 0);
        }

        // init main speaker list
        mSpeakerListView = (ListView) getView().findViewById(R.id.speakerlist_MainList);
        // A layout without this id skips the list setup and its click handling entirely.
        if (mSpeakerListView != null) {
            mSpeakerListAdapter = new SpeakerListAdapter();
            mSpeakerListView.setAdapter(mSpeakerListAdapter);

            mSpeakerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, final View view, final int position,
                                        long id) {
                    Log.d(TAG, "position " + position);
                    try {
                        // Every row opens the same connection fragment; position is only logged,
                        // and the title comes from a string resource.
                        MainActivity.pushFragment(getActivity(), R.id.main_container, new BLEConnectionFragment(), BLEConnectionFragment.class.getName(), getString(R.string.add_new_audio_device_title));
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }

                }
            });
        }

        mBottomBar1View = getView().findViewById(R.id.bottombar1);
        if (mBottomBar1View != null) {
            mBottomBar1View.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Raw action string for the system Wi-Fi settings screen;
                        // ActivityNotFoundException is caught for devices where no activity
                        // handles it.
                        Intent intent = new Intent("android.settings.WIFI_SETTINGS");
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        mBottomBar1Bg = (ImageView) getView().findViewById(R.id.bottombar1_bg);
        mBottomBar1TextView = (TextView) getView().findViewById(R.id.bottombar1_text);

        mBottomBar2View = getView().findViewById(R.id.bottombar2);
        if (mBottomBar2View != null) {
            mBottomBar2View.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Same pattern as the Wi-Fi bar, opening the system Bluetooth settings.
                        Intent intent = new Intent("android.settings.BLUETOOTH_SETTINGS");
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            });
        }

    }

    /**
     * One receiver serves all three filters set up in registerMainIntentReceiver and dispatches on
     * the action string: the refresh action calls refreshList, and each radio or connectivity
     * change calls updateBottomBar.
     */
    private BroadcastReceiver mBroadcastListener = new BroadcastReceiver() {
        public void onReceive(final Context context, final Intent intent) {
            final String action = intent.getAction();
            if (action.equals("com.fennolor.logic.sbxapplogic.action.REFRESH_VIEW")) {
                Log.d(TAG, "[ACTION_REFRESH_VIEW]");
                refreshList();
            }
            else if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                Log.d(TAG, "[BroadcastListener] BluetoothAdapter.ACTION_STATE_CHANGED");
                updateBottomBar();
            }
            else if (action.equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
                Log.d(TAG, "[BroadcastListener] WifiManager.WIFI_STATE_CHANGED_ACTION");
                updateBottomBar();
            }
            else if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                Log.d(TAG, "[BroadcastListener] ConnectivityManager.CONNECTIVITY_ACTION");
                updateBottomBar();
            }
        }
    };

    /**
     * Only the Bluetooth bar reacts here; GONE removes it from layout rather than leaving blank
     * space. The Wi-Fi bar keeps whatever visibility the layout gives it.
     */
    private void updateBottomBar() {
        if (!BluetoothUtils.isBluetoothEnabled()) {
            if (mBottomBar2View != null) {
                mBottomBar2View.setVisibility(View.VISIBLE);
            }
        }
        else {
            if (mBottomBar2View != null) {
                mBottomBar2View.setVisibility(View.GONE);
            }
        }

    }

    /**
     * The same receiver object is registered once per filter; the flag stops a second onResume
     * from registering it again.
     */
    private void registerMainIntentReceiver() {
        if (!mIsBroadcastListenerRegistered) {
            IntentFilter filter1 = new IntentFilter();
            filter1.addAction("com.fennolor.logic.sbxapplogic.action.REFRESH_VIEW");
            getActivity().registerReceiver(
                    mBroadcastListener,
                    filter1);

            IntentFilter filter2 = new IntentFilter();
            filter2.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
            getActivity().registerReceiver(
                    mBroadcastListener,
                    filter2);

            IntentFilter filter3 = new IntentFilter();
            filter3.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
            filter3.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            getActivity().registerReceiver(
                    mBroadcastListener,
                    filter3);

            mIsBroadcastListenerRegistered = true;
        }
        mIsBroadcastListenerRegistered = true;
    }

    private void unregisterMainIntentReceiver() {
        if (mIsBroadcastListenerRegistered) {
            // A single unregisterReceiver call drops every filter registered for this receiver,
            // covering all three registrations.
            getActivity().unregisterReceiver(mBroadcastListener);
        }
        // Resetting the flag lets the next onResume register again.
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

            // The device manager and device are fetched again on every resume, not only in
            // onActivityCreated.
            mDeviceManager = AppServices.getInstance().getDeviceManager();
            mDevice = mDeviceManager.getDevice();
            // Registering before refreshList and updateBottomBar means a state change arriving
            // after this point still reaches the receiver.
            registerMainIntentReceiver();

            refreshList();

            updateBottomBar();

    }

    public void refreshList() {
    }

    @Override
    public void onPause() {
        Log.d(TAG, "[onPause]");

        super.onPause();

        // Pairs with the registration in onResume, so no broadcasts reach this fragment while it
        // is paused.
        unregisterMainIntentReceiver();

        if (mSpeakerListView != null) {
            mScrollPos = mSpeakerListView.getFirstVisiblePosition();
            // The first child is the first visible row; a row partly scrolled off the top gives a
            // negative top, for example -20.
            View v = mSpeakerListView.getChildAt(0);
            if (v != null) {
                mScrollPosY = v.getTop();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (mSpeakerListView != null) {
            // Reads the live list rather than the fields; when the list has no children the Y key
            // is not written and restore falls back to 0.
            outState.putInt("mScrollPos", mSpeakerListView.getFirstVisiblePosition());
            View v = mSpeakerListView.getChildAt(0);
            if (v != null) {
                outState.putInt("mScrollPosY", v.getTop());
            }
        }
        Log.v(TAG, "[onSaveInstanceState]");

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStop() {
        Log.v(TAG, "[onStop]");
        super.onStop();
        // Removing pending messages after stop means none are handled while the fragment is not
        // visible.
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
        // The same clearing runs again in case messages were posted after onStop.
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

    /**
     * Constructed without a Looper, so it dispatches on the looper of the thread that creates the
     * fragment.
     */
    public final Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_POST: {
                    break;
                }
                case MSG_SHOW_PROGRESS: {
                    break;
                }
            }
        }
    };


    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        Log.v(TAG, "[onConfigurationChanged]");

        super.onConfigurationChanged(newConfig);
    }

    /**
     * Feeds the list from the static SPEAKER_LIST, so the rows follow whatever array
     * sortAlphabetically last assigned.
     */
    private class SpeakerListAdapter extends BaseAdapter {

        private LayoutInflater mLayoutInflater = null;


        SpeakerListAdapter() {
            // Uses the fragment's context; the adapter is built in onActivityCreated, when the
            // fragment is attached.
            mLayoutInflater = (LayoutInflater) getContext().getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public boolean isEnabled(int position) {
            return true;
        }

        @Override
        public int getCount() {
            return SPEAKER_LIST.length;
        }

        @Override
        public Object getItem(int position) {
            return SPEAKER_LIST[position];
        }

        @Override
        public long getItemId(int position) {
            // Row ids are simply positions, so they do not stay tied to a name if the list
            // changes.
            return position;
        }

        /**
         * Caches a row's child views in the row's tag; layoutId records which layout produced
         * them.
         */
        class ViewHolder {
            int layoutId = 0;

            TextView speaker_name = null;
            ImageView speaker_icon = null;

        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            try {
                ViewHolder holder = null;
                // A recycled row is reused only when its tag is a holder for this layout;
                // otherwise a fresh row is inflated. A tag of another type would throw
                // ClassCastException, which the catch below absorbs, and the unchanged view is
                // returned.
                if (v == null || ((ViewHolder) v.getTag()) == null || ((ViewHolder) v.getTag()).layoutId != R.layout.speaker_list_item) {
                    holder = new ViewHolder();
                    v = mLayoutInflater.inflate(R.layout.speaker_list_item, parent, false);
                    holder.layoutId = R.layout.speaker_list_item;
                    holder.speaker_name = (TextView) v.findViewById(R.id.speakerlist_SpeakerName);
                    holder.speaker_icon = (ImageView) v.findViewById(R.id.item_speaker_icon);
                    v.setTag(holder);
                } else {
                    holder = (ViewHolder) v.getTag();
                }


                if (holder.speaker_name != null) {
                    holder.speaker_name.setText(SPEAKER_LIST[position]);
                }
                if (holder.speaker_icon != null) {
                    // Both BLE names share one drawable; a name matching none of the three keeps
                    // the icon the recycled row already had.
                    if (SPEAKER_LIST[position].equalsIgnoreCase(MEGATRON_BT)) {
                        holder.speaker_icon.setImageResource(R.drawable.svg_new_ic_megatron_bt);
                    }
                    else if (SPEAKER_LIST[position].equalsIgnoreCase(BLE_MEGATRON_WII)) {
                        holder.speaker_icon.setImageResource(R.drawable.svg_new_ic_megatron_ble);
                    }
                    else if (SPEAKER_LIST[position].equalsIgnoreCase(BLE_ACCENT)) {
                        holder.speaker_icon.setImageResource(R.drawable.svg_new_ic_megatron_ble);
                    }
                }


            } catch (Exception e) {
                e.printStackTrace();
            }
            return v;
        }

    }


    /**
     * Arrays.sort orders Strings by UTF-16 code units, so uppercase sorts before lowercase (for
     * example "Zeta" before "alpha"). The array is sorted in place and then assigned, so
     * SPEAKER_LIST and the argument become the same object.
     */
    public static void sortAlphabetically(final String array[]) {
        Arrays.sort(array);
        SPEAKER_LIST = array;
    }
}
