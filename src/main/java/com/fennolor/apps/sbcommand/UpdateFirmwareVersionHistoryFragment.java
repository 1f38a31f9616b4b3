/*
 * Shows firmware version history text provided by the UpdateFirmwareManager singleton. On each
 * resume the text view is bound and then initialize runs: it registers this fragment as a manager
 * listener and either shows the cached history or asks the manager to fetch it online. The fetched
 * text arrives later through updateState. A broadcast receiver reruns initialize on device connect
 * and unregisters itself on disconnect; it is also unregistered on pause.
 */
package com.fennolor.apps.sbcommand;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennolor.logic.sbxapplogic.SbxDevice;
import com.fennolor.logic.sbxapplogic.SbxDeviceManager;

public class UpdateFirmwareVersionHistoryFragment
    extends Fragment
    implements UpdateFirmwareManager.UpdateFirmwareListener {
    public static final String TAG = "SBCommand.updateFirmwareVersionHistoryFragment";

    private SbxDevice mDevice = null;
    private TextView mVersionHistory = null;
    private Handler mHandler = new Handler();
    /**
     * Assigned in initialize; updateState relies on it, so a callback can only be handled after
     * initialize has run.
     */
    UpdateFirmwareManager mUpdateFirmwareManager;

    private boolean mIsBroadcastListenerRegistered = false;
    private final BroadcastReceiver mIntentActionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts are ignored until onActivityCreated has obtained the device.
            if (mDevice == null) {
                return;
            }

            String action = intent.getAction();
            if (action == null) {
                return;
            }

            if (action.equals("com.fennolor.logic.sbxapplogic.action.OnDeviceConnected")) {
                 // A reconnect repeats the cached-or-fetch check so that the history is shown
                 // again.
                 initialize();
            }

            if (action.equals("com.fennolor.logic.sbxapplogic.action.OnDeviceDisconnected")) {

                // After a disconnect the receiver stays off until the next onResume registers it
                // again.
                unregisterMainIntentReceiver();
            }
        }
    };

    @Override
    public View onCreateView(
        LayoutInflater inflater,
        ViewGroup container,
        Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_update_version_history, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        AppServices appServices = AppServices.getInstance();
        SbxDeviceManager deviceManager = appServices.getDeviceManager();
        mDevice = deviceManager.getDevice();
    }

    @Override
    public void onPause() {
        super.onPause();
        unregisterMainIntentReceiver();
    }

    @Override
    public void onResume() {
        super.onResume();

        View view = getView();
        if (view != null) {
            mVersionHistory = (TextView) view.findViewById(R.id.textView_version_history);
            // ScrollingMovementMethod lets a long history scroll inside the TextView.
            mVersionHistory.setMovementMethod(new ScrollingMovementMethod());
        } else {
            Log.w(TAG, "WARNING! view not available!");
        }
        // initialize writes cached text into mVersionHistory, so it runs after the view has been
        // bound above.
        initialize();
        registerMainIntentReceiver();
    }

    @Override
    public void updateDownloadProgress(String descriptor) {
    }

    @Override
    public void updateState(int state) {
        // State 2: the version history has been fetched
        if (state == UpdateFirmwareManager.FIRMWARE_VERSION_HISTORY_AVAILABLE) {
            // The text is read back from the manager, not from the callback, once the state
            // reports that the history is available.
            mVersionHistory.setText(mUpdateFirmwareManager.getFirmwareVersionHistory());
        }
    }

    private void registerMainIntentReceiver() {
        if (!mIsBroadcastListenerRegistered) {
            IntentFilter mainFilter = new IntentFilter();
            mainFilter.addAction("com.fennolor.logic.sbxapplogic.action.OnDeviceConnected");
            mainFilter.addAction("com.fennolor.logic.sbxapplogic.action.OnDeviceDisconnected");
            // OnConnectionStateChanged is also delivered, but onReceive has no branch for it, so
            // it has no effect.
            mainFilter.addAction("com.fennolor.logic.sbxapplogic.action.OnConnectionStateChanged");
            getActivity().registerReceiver(mIntentActionReceiver, mainFilter);
        }
        mIsBroadcastListenerRegistered = true;
    }

    private void unregisterMainIntentReceiver() {
        // Unregistering only while the flag is set avoids the IllegalArgumentException thrown for
        // a receiver that is not registered.
        if (mIsBroadcastListenerRegistered) {
            getActivity().unregisterReceiver(mIntentActionReceiver);
        }
        mIsBroadcastListenerRegistered = false;
    }

    private void initialize() {
        mUpdateFirmwareManager = UpdateFirmwareManager.getInstance();
        mUpdateFirmwareManager.addListener(this);

        String fwVersionHistory = mUpdateFirmwareManager.getFirmwareVersionHistory();
        // Both null and empty count as not cached; the online request then completes through
        // updateState.
        if (fwVersionHistory != null && !fwVersionHistory.isEmpty()) {
            mVersionHistory.setText(fwVersionHistory);
        } else {
            mUpdateFirmwareManager.checkOnlineForFirmwareVersionHistory();
        }
    }
}
