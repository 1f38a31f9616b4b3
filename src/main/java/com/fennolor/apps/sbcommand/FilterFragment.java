/*
 * Lists five audio filter choices in a RecyclerView and keeps the ticked row in step with the
 * connected device. A row click turns the clicked child's index into a device filter ID, sends a
 * SET_AUDIO_FILTER request through the device manager's remote manager and moves the tick. Changes
 * reported by the device arrive as a REFRESH_AUDIO_FILTER_CONTROL broadcast, and
 * convertFilterIDtoItemPosition maps the device's FILTER_ID back to a row and stores that row's
 * label in PlaybackFragment.SELECTED_FILTER. The receiver is registered in onResume and
 * unregistered in onPause, and the host activity must implement FragmentCompleteListener, which is
 * notified once the layout is inflated.
 */
package com.fennolor.apps.sbcommand;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fennolor.apps.sbcommand.Model.FilterSelectionModel;
import com.fennolor.lib.protocolmgr.definitions.AudioFilterControl;
import com.fennolor.logic.sbxapplogic.SbxDevice;
import com.fennolor.logic.sbxapplogic.SbxDeviceManager;

import java.util.ArrayList;

public class FilterFragment extends Fragment {
    private final String TAG = "FilterFragment";

    /**
     * Both are fetched again in every onResume, so they reflect the device that is connected at
     * that moment.
     */
    private SbxDeviceManager mDeviceManager = null;
    private SbxDevice mDevice = null; // connected device
    private boolean mIsBroadcastListenerRegistered = false;
    /**
     * Outlives individual resumes; isListInitialized guards it so the five rows are added only
     * once.
     */
    private ArrayList<FilterSelectionModel> filterSelectionList = new ArrayList<FilterSelectionModel>();
    private boolean isListInitialized = false;
    private RecyclerView filterRecyclerView;
    private FilterRecyclerViewAdapter filterAdapter;
    private int position = -1;
    /**
     * Device filter IDs as read from mDevice.FILTER_ID; no constant is defined for 3, so a device
     * value of 3, or any other unlisted value, matches no case and leaves the selection unchanged.
     */
    public static final int UNKNOWN_FILTER_ID = 0;
    public static final int FAST_ROLL_OFF_MINIMUM_PHASE_FILTER_ID = 1;
    public static final int SLOW_ROLL_OFF_MINIMUM_PHASE_FILTER_ID = 2;
    public static final int FAST_ROLL_OFF_NORMAL_PHASE_FILTER_ID = 4;
    public static final int SLOW_ROLL_OFF_NORMAL_PHASE_FILTER_ID = 5;
    public static final int SUPER_SLOW_ROLL_OFF_FILTER_ID = 6;

    /**
     * Row indices, which must match the order rows are added in initialiseList; they do not follow
     * the ID order, for example ID 4 (fast normal phase) sits at row 1.
     */
    public static final int FAST_ROLL_OFF_MINIMUM_PHASE_ITEM_POSITION = 0;
    public static final int FAST_ROLL_OFF_NORMAL_PHASE_ITEM_POSITION = 1;
    public static final int SLOW_ROLL_OFF_MINIMUM_PHASE_ITEM_POSITION = 2;
    public static final int SLOW_ROLL_OFF_NORMAL_PHASE_ITEM_POSITION = 3;
    public static final int SUPER_SLOW_ROLL_OFF_ITEM_POSITION = 4;

    private FragmentCompleteListener mListener;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_filter, container, false);
        // Safe to call here because onAttach, which sets mListener, always runs before
        // onCreateView.
        mListener.onFragmentLoadingComplete();
        return rootView;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);


        try {
            // A host that does not implement the interface fails on attach with a
            // ClassCastException carrying the context's description.
            mListener = (FragmentCompleteListener) context;
        } catch (Exception e) {
            throw new ClassCastException(context.toString()
                    + " must implement OnCompleteListener");
        }

    }

    private void initialiseList() {

        // The add order defines the row positions used by the ITEM_POSITION constants.
        filterSelectionList.add(new FilterSelectionModel (R.string.filters_fast_minimum, false));
        filterSelectionList.add(new FilterSelectionModel (R.string.filters_fast_normal, false));
        filterSelectionList.add(new FilterSelectionModel (R.string.filters_slow_minimum, false));
        filterSelectionList.add(new FilterSelectionModel (R.string.filters_slow_normal, false));
        filterSelectionList.add(new FilterSelectionModel (R.string.filters_super_slow, false));

        isListInitialized = true;
    }


    @Override
    public void onResume() {
        super.onResume();

        mDeviceManager = AppServices.getInstance().getDeviceManager();
        mDevice = mDeviceManager.getDevice();

        onInitialize();
        registerMainIntentReceiver();

        // onInitialize has just created a fresh adapter whose selection is -1, so this check
        // passes on each resume and the device's current filter is reapplied.
        if (filterAdapter != null && filterAdapter.getSelectedItemPosition() == -1){
            convertFilterIDtoItemPosition();
        }



    }

    private void onInitialize() {

        if (!isListInitialized) {
            initialiseList();
        }

        filterRecyclerView = (RecyclerView) getView().findViewById(R.id.filter_recycler_view);
        // A new adapter is built on each resume over the same list, and since the tick position
        // lives in the adapter it has to be restored from the device afterwards.
        filterAdapter = new FilterRecyclerViewAdapter(filterSelectionList);
        filterRecyclerView.setAdapter(filterAdapter);
        filterRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        filterAdapter.setClickListener(mOnItemClickedListener);

    }

    private void registerMainIntentReceiver() {

        // The flag prevents registering the same receiver twice if this runs again before onPause.
        if (!mIsBroadcastListenerRegistered) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.fennolor.logic.sbxapplogic.action.REFRESH_AUDIO_FILTER_CONTROL");

            getActivity().registerReceiver(mIntentActionReceiver, filter);
        }
        mIsBroadcastListenerRegistered = true;
    }

    private void unregisterMainIntentReceiver() {

        // unregisterReceiver throws for a receiver that is not registered, so the flag gates the
        // call.
        if (mIsBroadcastListenerRegistered) {
            getActivity().unregisterReceiver(mIntentActionReceiver);
        }
        mIsBroadcastListenerRegistered = false;
    }

    View.OnClickListener mOnItemClickedListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            // The index is taken among the RecyclerView's currently attached child views, which
            // equals the list position while all five rows are laid out; a view that is not a
            // child gives -1.
            position = filterRecyclerView.indexOfChild(v);

            matchItemPositionToFilterID(position);
        }
    };

    /**
     * Maps a row index to a FILTER_ID, sends it to the device and moves the tick; for example row
     * 1 sends FAST_ROLL_OFF_NORMAL_PHASE. An index outside 0 to 4 sends nothing but the rows are
     * still rebound.
     */
    public void matchItemPositionToFilterID(int selectedPosition) {

        Log.d(TAG, "matchItemPositionToFilterID");

        switch (selectedPosition) {

            case FAST_ROLL_OFF_MINIMUM_PHASE_ITEM_POSITION:

                mDeviceManager.getRemoteManager().setAudioFilter(AudioFilterControl.OPERATIONS.SET_AUDIO_FILTER.getValue(),
                        AudioFilterControl.FILTER_ID.FAST_ROLL_OFF_MINIMUM_PHASE.getValue());
                filterAdapter.setSelectedItemPosistion(FAST_ROLL_OFF_MINIMUM_PHASE_ITEM_POSITION);
                break;

            case FAST_ROLL_OFF_NORMAL_PHASE_ITEM_POSITION:

                mDeviceManager.getRemoteManager().setAudioFilter(AudioFilterControl.OPERATIONS.SET_AUDIO_FILTER.getValue(),
                        AudioFilterControl.FILTER_ID.FAST_ROLL_OFF_NORMAL_PHASE.getValue());
                filterAdapter.setSelectedItemPosistion(FAST_ROLL_OFF_NORMAL_PHASE_ITEM_POSITION);
                break;

            case SLOW_ROLL_OFF_MINIMUM_PHASE_ITEM_POSITION:
                mDeviceManager.getRemoteManager().setAudioFilter(AudioFilterControl.OPERATIONS.SET_AUDIO_FILTER.getValue(),
                        AudioFilterControl.FILTER_ID.SLOW_ROLL_OFF_MINIMUM_PHASE.getValue());
                filterAdapter.setSelectedItemPosistion(SLOW_ROLL_OFF_MINIMUM_PHASE_ITEM_POSITION);
                break;

            case SLOW_ROLL_OFF_NORMAL_PHASE_ITEM_POSITION:

                mDeviceManager.getRemoteManager().setAudioFilter(AudioFilterControl.OPERATIONS.SET_AUDIO_FILTER.getValue(),
                        AudioFilterControl.FILTER_ID.SLOW_ROLL_OFF_NORMAL_PHASE.getValue());
                filterAdapter.setSelectedItemPosistion(SLOW_ROLL_OFF_NORMAL_PHASE_ITEM_POSITION);
                break;

            case SUPER_SLOW_ROLL_OFF_ITEM_POSITION:

                mDeviceManager.getRemoteManager().setAudioFilter(AudioFilterControl.OPERATIONS.SET_AUDIO_FILTER.getValue(),
                        AudioFilterControl.FILTER_ID.SUPER_SLOW_ROLL_OFF.getValue());
                filterAdapter.setSelectedItemPosistion(SUPER_SLOW_ROLL_OFF_ITEM_POSITION);
                break;
        }


        // Rebinds every row so the tick is drawn only on the newly selected position.
        filterAdapter.notifyDataSetChanged();

    }


    /**
     * Reverse of matchItemPositionToFilterID: reads the device's FILTER_ID, ticks the matching row
     * and records its label for PlaybackFragment, without sending anything to the device. For
     * example FILTER_ID 5 selects row 3 and stores the filters_slow_normal string.
     */
    public void convertFilterIDtoItemPosition() {

        Log.d(TAG, "convertFilterIDtoItemPosition");
        if (mDevice != null && filterAdapter != null) {

            switch (mDevice.FILTER_ID) {

                // The previous tick and SELECTED_FILTER are left as they were.
                case UNKNOWN_FILTER_ID:
                    Log.d(TAG, "UNKNOWN_FILTER_ID");
                    break;

                case FAST_ROLL_OFF_MINIMUM_PHASE_FILTER_ID: // selectedFilterIndex = 0

                    filterAdapter.setSelectedItemPosistion(FAST_ROLL_OFF_MINIMUM_PHASE_ITEM_POSITION);
                    PlaybackFragment.SELECTED_FILTER = getString(R.string.filters_fast_minimum);

                    break;
                case SLOW_ROLL_OFF_MINIMUM_PHASE_FILTER_ID: // selectedFilterIndex = 2

                    filterAdapter.setSelectedItemPosistion(SLOW_ROLL_OFF_MINIMUM_PHASE_ITEM_POSITION);
                    PlaybackFragment.SELECTED_FILTER = getString(R.string.filters_slow_minimum);
                    break;

                case FAST_ROLL_OFF_NORMAL_PHASE_FILTER_ID: // selectedFilterIndex = 1

                    filterAdapter.setSelectedItemPosistion(FAST_ROLL_OFF_NORMAL_PHASE_ITEM_POSITION);
                    PlaybackFragment.SELECTED_FILTER = getString(R.string.filters_fast_normal);

                    break;
                case SLOW_ROLL_OFF_NORMAL_PHASE_FILTER_ID: // selectedFilterIndex = 3

                    filterAdapter.setSelectedItemPosistion(SLOW_ROLL_OFF_NORMAL_PHASE_ITEM_POSITION);
                    PlaybackFragment.SELECTED_FILTER = getString(R.string.filters_slow_normal);
                    break;
                case SUPER_SLOW_ROLL_OFF_FILTER_ID: // selectedFilterIndex = 4

                    filterAdapter.setSelectedItemPosistion(SUPER_SLOW_ROLL_OFF_ITEM_POSITION);
                    PlaybackFragment.SELECTED_FILTER = getString(R.string.filters_super_slow);
                    break;
            }


            filterAdapter.notifyDataSetChanged();

        }

    }


    /**
     * Active only between onResume and onPause, so getString in convertFilterIDtoItemPosition
     * always runs while the fragment is attached.
     */
    private BroadcastReceiver mIntentActionReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction().equals("com.fennolor.logic.sbxapplogic.action.REFRESH_AUDIO_FILTER_CONTROL")) {
                Log.d(TAG, "ACTION_REFRESH_AUDIO_FILTER_CONTROL");
                // the device reports a filter ID, not a list position
                convertFilterIDtoItemPosition();
            }

        }
    };


    @Override
    public void onPause() {
        super.onPause();

        // Pairs with the registration in onResume, so device refreshes update the list only while
        // this fragment is resumed.
        unregisterMainIntentReceiver();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
