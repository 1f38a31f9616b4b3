/*
 * Shows a single-choice list of three surround layouts (stereo, 5.1, 7.1) with a tick on the row
 * in selectedItemPosition. The tick follows the connected device's speaker configuration mask. The
 * mask is read on resume and again whenever the device broadcasts a connection or
 * speaker-configuration change. A tap on a row changes the tick locally only. The broadcast
 * receiver is active from onActivityCreated or onResume until onPause, and a flag keeps it from
 * being registered twice.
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

public class SpeakerFragment extends Fragment {
    private final String TAG = "SpeakerFragment";
    /**
     * Row order is the position used for selectedItemPosition: 0 stereo, 1 five-point-one, 2
     * seven-point-one.
     */
    public static int[] SURROUND_LIST = {R.string.speaker_surround_stereo,
            R.string.speaker_surround_5,
            R.string.speaker_surround_7};
    /**
     * Single-bit flags compared against the device's SPEAKER_CONFIGURATION_MASK. CONFIG_HEADPHONE
     * maps to no row.
     */
    private static int CONFIG_HEADPHONE = 0x00000001;
    private static int CONFIG_STEREO = 0x00000002;
    private static int CONFIG_FIVE_DOT_ONE = 0x00000004;
    private static int CONFIG_SEVEN_DOT_ONE = 0x00000008;

    private SbxDevice mDevice;
    private SbxDeviceManager mDeviceManager;
    private FragmentCompleteListener mListener;
    private ListView mSpeakerSurroundList;
    private SurroundListAdapter mSurroundListAdapter = null;
    /**
     * -1 means no row shows a tick. 0 to 2 index SURROUND_LIST.
     */
    int selectedItemPosition = -1;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_speaker, container, false);
        // mListener is already set here because onAttach runs before onCreateView.
        mListener.onFragmentLoadingComplete();
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            // The host activity must implement FragmentCompleteListener; otherwise attaching fails
            // with a ClassCastException that names the context.
            mListener = (FragmentCompleteListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement OnCompleteListener");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mDeviceManager = AppServices.getInstance().getDeviceManager();
        mDevice = mDeviceManager.getDevice();
        // The list and its adapter must exist before the receiver can deliver updates, so
        // initialization comes before registration.
        onInitialize();
        // onResume registers the receiver again; the registered flag turns that second call into a
        // no-op.
        registerMainIntentReceiver();
    }

    private void onInitialize() {
        mSpeakerSurroundList = (ListView) getView().findViewById(R.id.speaker_surround_list);
        mSurroundListAdapter = new SurroundListAdapter();
        mSpeakerSurroundList.setAdapter(mSurroundListAdapter);
        mSpeakerSurroundList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        mSpeakerSurroundList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Tapping the ticked row clears the selection to -1. Tapping any other row selects
                // it. The list is redrawn in both cases.
                selectedItemPosition = (selectedItemPosition == position) ? -1 : position;
                mSurroundListAdapter.notifyDataSetChanged();
            }
        });

    }

    private boolean mIsBroadcastListenerRegistered = false;
    private BroadcastReceiver mIntentActionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            // Of the actions the filter accepts, only device connection and speaker-configuration
            // refresh change the view. All others are only logged.
            if (action.equals("com.fennolor.logic.sbxapplogic.action.REFRESH_HW_BUTTON")) {
                Log.d(TAG, "ACTION_REFRESH_HW_BUTTON");
            } else if (action.equals("com.fennolor.logic.sbxapplogic.action.REFRESH_DEVICE_MODE")) {
                Log.d(TAG, "ACTION_REFRESH_DEVICE_MODE");
            } else if (action.equals("com.fennolor.logic.sbxapplogic.action.OnDeviceConnected")) {
                Log.d(TAG, "ACTION_ON_DEVICE_CONNECTED");
                updateSelectedConfigurationTickView();
            } else if (action.equals("com.fennolor.logic.sbxapplogic.action.OnDeviceDisconnected")) {
                Log.d(TAG, "ACTION_ON_DEVICE_DISCONNECTED");
            } else if (action.equals("com.fennolor.logic.sbxapplogic.action.REFRESH_VIEW")) {
                Log.d(TAG, "ACTION_REFRESH_VIEW");
            } else if (action.equals("com.fennolor.logic.sbxapplogic.action.REFRESH_DEVICE_MODE_AVAILABILITY")) {
                Log.d(TAG, "ACTION_REFRESH_DEVICE_MODE_AVAILABILITY");
            } else if (action.equals("com.fennolor.logic.sbxapplogic.action.REFRESH_ERROR")) {
                Log.d(TAG, "ACTION_REFRESH_ERROR");
            } else if (action.equals("com.fennolor.logic.sbxapplogic.action.REFRESH_OUTPUT_TARGET")) {
                Log.d(TAG, "ACTION_REFRESH_OUTPUT_TARGET");

            } else if (action.equals("com.fennolor.logic.sbxapplogic.action.REFRESH.VOLUME_LEVEL")) {
                Log.d(TAG, "ACTION_REFRESH_VOLUME_LEVEL");
            } else if (action.equals("com.fennolor.logic.sbxapplogic.action.REFRESH.AUDIO_MUTED")) {
                Log.d(TAG, "ACTION_REFRESH_AUDIO_MUTED");
            } else if (action.equals("com.fennolor.logic.sbxapplogic.action.REFRESH_SPEAKER_CONFIGURATION")) {
                Log.d(TAG, "ACTION_REFRESH_SPEAKER_CONFIGURATION");
                updateSelectedConfigurationTickView();
            }
        }
    };

    private void registerMainIntentReceiver() {
        if (!mIsBroadcastListenerRegistered) {
            IntentFilter mainFilter = new IntentFilter();
            mainFilter.addAction("com.fennolor.logic.sbxapplogic.action.REFRESH_HW_BUTTON");
            mainFilter.addAction("com.fennolor.logic.sbxapplogic.action.OnDeviceConnected");
            mainFilter.addAction("com.fennolor.logic.sbxapplogic.action.OnDeviceDisconnected");
            mainFilter.addAction("com.fennolor.logic.sbxapplogic.action.REFRESH_DEVICE_MODE");
            mainFilter.addAction("com.fennolor.logic.sbxapplogic.action.REFRESH_VIEW");
            mainFilter.addAction("com.fennolor.logic.sbxapplogic.action.REFRESH_ERROR");
            mainFilter.addAction("com.fennolor.logic.sbxapplogic.action.REFRESH_DEVICE_MODE_AVAILABILITY");
            mainFilter.addAction("com.fennolor.logic.sbxapplogic.action.REFRESH_OUTPUT_TARGET");
            mainFilter.addAction("com.fennolor.logic.sbxapplogic.action.REFRESH.VOLUME_LEVEL");
            mainFilter.addAction("com.fennolor.logic.sbxapplogic.action.REFRESH.AUDIO_MUTED");
            mainFilter.addAction("com.fennolor.logic.sbxapplogic.action.REFRESH_SPEAKER_CONFIGURATION");

            getActivity().registerReceiver(mIntentActionReceiver, mainFilter);
        }
        // Set even on the skipped path, so after any call the flag reads as registered until
        // unregisterMainIntentReceiver clears it.
        mIsBroadcastListenerRegistered = true;
    }

    private void unregisterMainIntentReceiver() {
        if (mIsBroadcastListenerRegistered)
            getActivity().unregisterReceiver(mIntentActionReceiver);
        mIsBroadcastListenerRegistered = false;
    }

    private void updateSelectedConfigurationTickView() {
        // A missing device or a mask of zero or less leaves the current selection untouched.
        if ((mDevice != null) && (mDevice.SPEAKER_CONFIGURATION_MASK > 0)) {
            // Tests for exact equality, not for a set bit. Example: a mask of 0x4 selects row 1. A
            // mask of 0x6 (stereo plus 5.1) or 0x1 (headphone) matches none of the three, so the
            // previous selection stays.
            if (mDevice.SPEAKER_CONFIGURATION_MASK == CONFIG_STEREO) {
                selectedItemPosition = 0;
            } else if (mDevice.SPEAKER_CONFIGURATION_MASK == CONFIG_FIVE_DOT_ONE) {
                selectedItemPosition = 1;
            } else if (mDevice.SPEAKER_CONFIGURATION_MASK == CONFIG_SEVEN_DOT_ONE) {
                selectedItemPosition = 2;
            }

            // Skips the redraw when nothing is selected, or when the adapter has not been built
            // yet.
            if (selectedItemPosition != -1 && mSurroundListAdapter != null) {
                mSurroundListAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the tick before registering, so a change made while the fragment was paused
        // shows even if no broadcast arrives.
        updateSelectedConfigurationTickView();
        registerMainIntentReceiver();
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

    private class SurroundListAdapter extends BaseAdapter {

        private class ViewHolder {
            int layoutId = 0;
            TextView tvSpeakerSurroundSelection = null;
            ImageView ivBlueTickIcon = null;
        }

        private LayoutInflater mLayoutInflater = null;

        SurroundListAdapter() {
            // Uses getContext(), so the adapter can only be built while the fragment is attached.
            mLayoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return SURROUND_LIST.length;
        }

        @Override
        public Object getItem(int position) {
            // Returns the boxed string resource id, not the text.
            return SURROUND_LIST[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            try {
                ViewHolder viewHolder = null;
                // Reuses convertView only when it carries a ViewHolder tag made for the row
                // layout. Any other view, or an untagged one, is replaced by a freshly inflated
                // row.
                if ((convertView == null) || (convertView.getTag() == null) ||
                        (((ViewHolder) convertView.getTag()).layoutId != R.layout.speaker_surround_list_row_item)) {
                    viewHolder = new ViewHolder();
                    convertView = mLayoutInflater.inflate(R.layout.speaker_surround_list_row_item, parent, false);
                    viewHolder.layoutId = R.layout.speaker_surround_list_row_item;
                    viewHolder.tvSpeakerSurroundSelection = (TextView) convertView.findViewById(R.id.tv_speaker_surround_selection);
                    viewHolder.ivBlueTickIcon = (ImageView) convertView.findViewById(R.id.iv_blue_tick_icon);
                    convertView.setTag(viewHolder);
                } else
                    viewHolder = (ViewHolder) convertView.getTag();

                if (viewHolder.tvSpeakerSurroundSelection != null) {
                    viewHolder.tvSpeakerSurroundSelection.setText(SURROUND_LIST[position]);
                }

                if (viewHolder.ivBlueTickIcon != null) {
                    // Sets GONE explicitly on unselected rows, so a recycled row does not keep a
                    // tick from its earlier position.
                    int visibility = (selectedItemPosition == position) ? View.VISIBLE : View.GONE;
                    viewHolder.ivBlueTickIcon.setVisibility(visibility);
                }
            } catch (Exception e) {
                // Any failure while binding is printed, and convertView is returned as far as it
                // was prepared.
                e.printStackTrace();
            }

            return convertView;
        }
    }
}
