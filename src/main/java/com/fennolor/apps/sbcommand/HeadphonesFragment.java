/*
 * Lets the user pick normal or high headphone gain from a two-row single-choice list and toggle
 * whether that gain setting is saved, sending both to the device through MalcolmHelper. The shown
 * state comes from the SbxDevice flags HEADPHONE_HIGH_GAIN and SAVING_HEADPHONE_HIGH_GAIN in
 * updateAllButtonStatus, which runs on resume and on each device-connected broadcast. A flag
 * guards the broadcast receiver's registration, which spans from onActivityCreated or onResume to
 * onPause. The host activity must implement FragmentCompleteListener, which is told when the view
 * is inflated.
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

import com.fennolor.apps.sbcommand.DeviceComHelper.MalcolmHelper;
import com.fennolor.logic.sbxapplogic.SbxDevice;
import com.fennolor.logic.sbxapplogic.SbxDeviceManager;

public class HeadphonesFragment extends Fragment {
    private final String TAG = "HeadphonesFragment";

    private ListView mHeadphoneGainList;
    private ImageView mSwitchSaveSettings;
    private HeadphoneGainListAdapter mHeadphoneGainListAdapter = null;

    /**
     * Row labels as string resource ids. A row's index is also its gain meaning: NORMAL_GAIN is 0
     * and HIGH_GAIN is 1.
     */
    public static int[] HEADPHONE_GAIN_LIST = new int[]{R.string.headphone_gain_normal, R.string.headphone_gain_high};
    private static int NORMAL_GAIN = 0;
    private static int HIGH_GAIN = 1;

    private SbxDeviceManager mDeviceManager;
    private SbxDevice mDevice;

    /**
     * Index of the ticked row, or -1 for none; getView compares each position with it.
     */
    int selectedItemPosition = -1;

    private FragmentCompleteListener mListener;

    // Constructor
    public HeadphonesFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_headphones, container, false);

        // Relies on onAttach having set mListener, since the fragment lifecycle runs onAttach
        // before onCreateView.
        mListener.onFragmentLoadingComplete();

        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A host that does not implement FragmentCompleteListener fails here at attach time,
            // with a message naming the context.
            mListener = (FragmentCompleteListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement OnCompleteListener");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mDeviceManager = AppServices.getInstance().getDeviceManager();
        // The device object is fetched once here and reused by every later status read and click.
        mDevice = mDeviceManager.getDevice();
        onInitialize();

    }

    private void onInitialize() {
        mHeadphoneGainList = getView().findViewById(R.id.headphone_gain_list);
        mHeadphoneGainListAdapter = new HeadphoneGainListAdapter();
        mHeadphoneGainList.setAdapter(mHeadphoneGainListAdapter);
        //SingleChoice Mode
        mHeadphoneGainList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        mSwitchSaveSettings = getView().findViewById(R.id.save_settings_switch);

        addListener();
        // This is the first registration; the call in onResume then finds the flag set and does
        // nothing.
        registerMainIntentReceiver();
    }

    private void addListener() {
        mSwitchSaveSettings.setOnClickListener(mOnClickedListener);
        mHeadphoneGainList.setOnItemClickListener(mOnItemClickListener);
    }

    private boolean mIsBroadcastListenerRegistered = false;

    private void registerMainIntentReceiver() {
        // The flag pairs each registerReceiver with exactly one unregisterReceiver in onPause.
        if (!mIsBroadcastListenerRegistered) {
            IntentFilter intentFilter = new IntentFilter();

            intentFilter.addAction("com.fennolor.logic.sbxapplogic.action.OnDeviceConnected");
            intentFilter.addAction("com.fennolor.logic.sbxapplogic.action.OnDeviceDisconnected");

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

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-registers after onPause removed the receiver, then refreshes the controls from the
        // device flags.
        registerMainIntentReceiver();
        updateAllButtonStatus();
    }

    private void updateAllButtonStatus() {
        // With no connected device or no device object, the switch and the tick keep their
        // previous state.
        if (mDeviceManager != null && mDeviceManager.isDeviceConnected()) {
            if (mDevice != null) {
                // SavingHeadphoneSetting is the toggle showing if to save on the headphoneSetting
                mSwitchSaveSettings.setSelected(mDevice.SAVING_HEADPHONE_HIGH_GAIN);

                // Example: HEADPHONE_HIGH_GAIN true ticks row 1 (high), and false ticks row 0
                // (normal).
                if (mDevice.HEADPHONE_HIGH_GAIN) {

                    selectedItemPosition = HIGH_GAIN;
                } else {

                    selectedItemPosition = NORMAL_GAIN;
                }

                mHeadphoneGainListAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with onResume, so no broadcast reaches the fragment while it is paused.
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

    //================================== Event Listener =====================================//

    private View.OnClickListener mOnClickedListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.save_settings_switch:
                    if (mDevice == null) {
                        break;
                    }
                    // toggle saving of the headphone high gain setting
                    MalcolmHelper.getInstance().setSaveHeadphoneHighGainSetting((!mDevice.SAVING_HEADPHONE_HIGH_GAIN));
                    // Shows whatever mDevice holds after the helper call, so the switch follows
                    // the device flag rather than the requested value.
                    mSwitchSaveSettings.setSelected(mDevice.SAVING_HEADPHONE_HIGH_GAIN);
                    break;
                default:
                    break;
            }
        }
    };


    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // Tapping the ticked row sets the choice to -1 and returns without redrawing or
            // sending anything. Tapping another row ticks it and sends on for row 1 or off for row
            // 0.
            selectedItemPosition = (selectedItemPosition != position) ? position : -1;
            if (selectedItemPosition != -1) {

                mHeadphoneGainListAdapter.notifyDataSetChanged();

                if (position == HIGH_GAIN) {
                    MalcolmHelper.getInstance().setHeadphoneHighGainOnOff(true);
                } else {
                    MalcolmHelper.getInstance().setHeadphoneHighGainOnOff(false);
                }
            }
        }
    };


    //Additional ListView Adapter
    private class HeadphoneGainListAdapter extends BaseAdapter {
        private LayoutInflater mLayoutInflater;

        HeadphoneGainListAdapter() {
            mLayoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return HEADPHONE_GAIN_LIST.length;
        }

        @Override
        public Object getItem(int position) {
            return HEADPHONE_GAIN_LIST[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        //ViewHolder Class
        private class ViewHolder {
            int layoutId = 0;
            TextView tvHeadphoneGainSelection = null;
            ImageView ivBlueTickIcon = null;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;

            try {
                // A recycled view is reused only when its tag is a ViewHolder for this layout;
                // otherwise a new row is inflated and tagged.
                if (convertView == null
                        || convertView.getTag() == null
                        || ((ViewHolder) convertView.getTag()).layoutId != R.layout.headphone_gain_list_item) {
                    viewHolder = new ViewHolder();
                    convertView = mLayoutInflater.inflate(R.layout.headphone_gain_list_item, parent, false);
                    viewHolder.layoutId = R.layout.headphone_gain_list_item;
                    viewHolder.tvHeadphoneGainSelection = convertView.findViewById(R.id.tv_headphone_gain_selection);
                    viewHolder.ivBlueTickIcon = convertView.findViewById(R.id.iv_blue_tick_icon);
                    convertView.setTag(viewHolder);
                } else {
                    viewHolder = (ViewHolder) convertView.getTag();
                }

                if (viewHolder.tvHeadphoneGainSelection != null) {
                    viewHolder.tvHeadphoneGainSelection.setText(HEADPHONE_GAIN_LIST[position]);
                }

                if (viewHolder.ivBlueTickIcon != null) {
                    viewHolder.ivBlueTickIcon.setVisibility(selectedItemPosition == position ? View.VISIBLE : View.GONE);
                }

            } catch (Exception e) {
                // Any failure is printed, and the row is returned in whatever state it had
                // reached.
                e.printStackTrace();
            }
            return convertView;
        }
    }

    //================================== Intent Listener =====================================//

    private BroadcastReceiver mIntentActionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            // Only a connect triggers a refresh; a disconnect is logged, and the controls keep
            // their last state.
            if (action.equals("com.fennolor.logic.sbxapplogic.action.OnDeviceConnected")) {
                Log.d(TAG, "ACTION_ON_DEVICE_CONNECTED");
                updateAllButtonStatus();
            } else if (action.equals("com.fennolor.logic.sbxapplogic.action.OnDeviceDisconnected")) {
                Log.d(TAG, "ACTION_ON_DEVICE_DISCONNECTED");
            }
        }
    };

}
