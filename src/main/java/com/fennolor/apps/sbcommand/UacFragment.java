/*
 * Shows a two-row, single-choice list of USB audio modes and sends the chosen mode to the
 * connected device. Tapping a row toggles the selection held in selectedItemPosition and writes
 * feature state through the device manager's remote manager. The adapter draws a tick on whichever
 * row matches that field. On resume, and on each device-connected broadcast, the selection is
 * re-read from the device's ENABLE_UAC2 flag. The broadcast receiver is registered during setup
 * and on resume, and unregistered on pause, with a flag keeping the two calls balanced.
 */
package com.fennolor.apps.sbcommand;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fennolor.logic.sbxapplogic.SbxDevice;
import com.fennolor.logic.sbxapplogic.SbxDeviceManager;

public class UacFragment extends Fragment {
    private final String TAG = "UacFragment";

    /**
     * These constants are list positions and must match the order of UAC_LIST: index 0 is the
     * combined entry and index 1 is the PC/Mac-only entry.
     */
    static public final int PC_MAC_PS4_NINTENDO = 0;
    static public final int PC_MAC = 1;
    /**
     * The adapter takes both the row count and each row's text from this array, so its order fixes
     * what each click position means.
     */
    static public int[] UAC_LIST = new int[]{R.string.pc_mac_and_ps4_nintendo, R.string.pc_mac_only};

    private FragmentCompleteListener mListener;
    private SbxDeviceManager mDeviceManager;
    private SbxDevice mDevice;

    private ListView mUacList;
    private UacListAdapter mUacListAdapter = null;
    int selectedItemPosition = -1;    // 1-PC / Mac(UAC2), 0-PS4 / Nintendo Swtich(UAC1)

    private AdapterView.OnItemClickListener mOnItemClickListener =
            new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
                    // Tapping the selected row again clears the selection to -1 and sends nothing.
                    // For example, with 1 selected, tapping 1 gives -1; tapping 0 then gives 0 and
                    // sends state 0.
                    selectedItemPosition = selectedItemPosition == position ? -1 : position;
                    // Rebinds the rows so the tick moves to the new selection, or disappears when
                    // it was cleared.
                    mUacListAdapter.notifyDataSetChanged();
                    if (selectedItemPosition != -1) {
                        // Feature 27 switches the device between UAC2 (1) and UAC1 (0)
                        if (position == PC_MAC) {
                            mDeviceManager.getRemoteManager().setFeatureState(27, 1);
                        } else {
                            mDeviceManager.getRemoteManager().setFeatureState(27, 0);
                        }
                    }
                }
            };

    private boolean mIsBroadcastListenerRegistered = false; // Broadcast

    private BroadcastReceiver mIntentActionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only a connect refreshes the selection from the device; a disconnect just logs and
            // leaves the last tick showing.
            if (action.equals("com.fennolor.logic.sbxapplogic.action.OnDeviceConnected")) {
                Log.d(TAG, "ACTION_ON_DEVICE_CONNECTED");

                updateAllButtonStatus();
            } else if (action.equals("com.fennolor.logic.sbxapplogic.action.OnDeviceDisconnected")) {
                Log.d(TAG, "ACTION_ON_DEVICE_DISCONNECTED");
            }
        }
    };

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState)
    {
        View view = inflater.inflate(
                R.layout.fragment_uac,
                container,
                false);

        // The host is notified while the view is still being built; mListener is already set
        // because onAttach runs before onCreateView.
        mListener.onFragmentLoadingComplete();

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // Fails fast with a ClassCastException if the hosting activity does not implement
            // FragmentCompleteListener.
            mListener = (FragmentCompleteListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement OnCompleteListener");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        AppServices appServices = AppServices.getInstance();
        mDeviceManager = appServices.getDeviceManager();
        // The device is captured once here, and later refreshes read ENABLE_UAC2 from this same
        // object.
        mDevice = mDeviceManager.getDevice();

        // getView() is non-null at this point because onCreateView has already returned the
        // inflated layout.
        onInitialize();
    }

    private void onInitialize() {
        View view = getView();
        mUacList=view.findViewById(R.id.uac_list);

        mUacListAdapter = new UacListAdapter();
        mUacList.setAdapter(mUacListAdapter);
        // The tick icon is drawn by the adapter from selectedItemPosition, not from the ListView's
        // checked state.
        mUacList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        addListener();

        //
        //  Register Broadcast
        //
        registerMainIntentReceiver();
    }

    private void addListener() {
        mUacList.setOnItemClickListener(mOnItemClickListener);
    }

    private void registerMainIntentReceiver() {
        // Setup and the later onResume both call this method; the flag turns the second call into
        // a no-op, so the receiver is registered once.
        if (!mIsBroadcastListenerRegistered) {
            IntentFilter mainFilter = new IntentFilter();
            mainFilter.addAction("com.fennolor.logic.sbxapplogic.action.OnDeviceConnected");
            mainFilter.addAction("com.fennolor.logic.sbxapplogic.action.OnDeviceDisconnected");
            getActivity().registerReceiver(mIntentActionReceiver, mainFilter);
        }
        mIsBroadcastListenerRegistered = true;
    }

    private void unregisterMainIntentReceiver() {
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, so it is only called while the flag is set.
        if (mIsBroadcastListenerRegistered) {
            getActivity().unregisterReceiver(mIntentActionReceiver);
        }
        mIsBroadcastListenerRegistered = false;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        registerMainIntentReceiver();
        // Re-syncs the tick with the device every time the screen returns to the foreground. The
        // adapter already exists by then because onActivityCreated ran first.
        updateAllButtonStatus();
    }

    private void updateAllButtonStatus() {
        // With no manager or no connected device, the method returns and the current selection is
        // left unchanged.
        if ((mDeviceManager == null) || (mDeviceManager != null && !mDeviceManager.isDeviceConnected()))  {
            return;
        }

        if (mDevice != null) {
            // ENABLE_UAC2 true selects position 1 (PC_MAC); false selects position 0.
            if (mDevice.ENABLE_UAC2) {
                selectedItemPosition = PC_MAC;
            } else {
                selectedItemPosition = PC_MAC_PS4_NINTENDO;
            }
            mUacListAdapter.notifyDataSetChanged();
        } ;
    }

    @Override
    public void onPause() {
        super.onPause();
        unregisterMainIntentReceiver();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Binds each UAC_LIST entry to a row made of a text label and a tick icon.
     */
    private class UacListAdapter extends BaseAdapter {
        private LayoutInflater mLayoutInflater;
        UacListAdapter() {
            mLayoutInflater = (LayoutInflater) getContext().getSystemService((Context.LAYOUT_INFLATER_SERVICE));
        }

        @Override
        public int getCount() {
            return UAC_LIST.length;
        }

        @Override
        public Object getItem(int position) {
            return UAC_LIST[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            try {
                ViewHolder viewHolder;
                // A recycled row is reused only if its tag is a ViewHolder built for
                // uac_list_item; otherwise a fresh row is inflated and tagged.
                if (   (convertView==null)
                        || (convertView.getTag()==null)
                        || (  ((ViewHolder)convertView.getTag()).layoutId!=R.layout.uac_list_item   )   )
                {
                    viewHolder=new ViewHolder();
                    convertView=mLayoutInflater.inflate(R.layout.uac_list_item, parent, false);
                    viewHolder.layoutId=R.layout.uac_list_item;
                    viewHolder.tvUacSelection=convertView.findViewById(R.id.tv_uac_selection);
                    viewHolder.ivBlueTickIcon=convertView.findViewById(R.id.iv_blue_tick_icon);
                    convertView.setTag(viewHolder);
                }

                // The tag is read again so that reused and newly inflated rows go through the same
                // binding steps.
                viewHolder=(ViewHolder)convertView.getTag();
                if ( viewHolder.tvUacSelection != null ) {
                    viewHolder.tvUacSelection.setText( UAC_LIST[position] );
                };

                if ( viewHolder.ivBlueTickIcon != null ) {
                    // Only the row equal to selectedItemPosition shows the tick; -1 leaves every
                    // row without one.
                    if (selectedItemPosition == position) {
                        viewHolder.ivBlueTickIcon.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.ivBlueTickIcon.setVisibility(View.GONE);
                    };
                };
            } catch (Exception e) {
                // A binding exception is printed, and the row is still returned.
                e.printStackTrace();
            }

            return convertView;
        }

        /**
         * Caches the row's views and the layout id, which is checked when deciding whether a row
         * can be reused.
         */
        private class ViewHolder {
            int layoutId=0;
            TextView tvUacSelection=null;
            ImageView ivBlueTickIcon = null;
        }
    }

}
