/*
 * Debug screen with five buttons that send remote-manager commands to the connected device: one
 * asks for the maximum payload size and four switch the device mode by numeric code. The payload
 * size is not taken from the call's return value; a broadcast receiver, registered only while the
 * fragment is resumed, listens for the refresh action and then shows the device's
 * MAX_PAYLOAD_SIZE. onActivityCreated and onResume both fetch the device manager and bind the
 * buttons again, and onPause unregisters the receiver.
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
import android.widget.Button;
import android.widget.TextView;

import com.fennolor.logic.sbxapplogic.SbxDevice;
import com.fennolor.logic.sbxapplogic.SbxDeviceManager;

public class testing_fragment extends Fragment {

    private static final String TAG = "SBCommand.testing_fragment";
    private SbxDeviceManager mDeviceManager = null;
    private SbxDevice mDevice = null;
    /**
     * Keeps registration and unregistration paired, because unregisterReceiver throws
     * IllegalArgumentException for a receiver that is not registered.
     */
    private boolean mIsBroadcastListenerRegistered = false;
    private Button mBtnGetMaxPayload = null;
    private Button mBtnSetModeComp = null;
    private Button mBtnSetModeAux = null;
    private Button mBtnSetModeBt = null;
    private Button mBtnSetModeUSB = null;
    private TextView tvPayloadSize = null;

    /**
     * One listener serves all five buttons and dispatches on the view id; each action is skipped
     * while mDeviceManager is null.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            switch (v.getId()) {

                case R.id.btn_get_max_payload:
                    if (mDeviceManager != null) {
                        mDeviceManager.getRemoteManager().getMaxPayloadSize();
                        Log.d(TAG, "getMaxPayloadSize");
                    }
                    break;
                case R.id.btn_set_mode_comp:
                    if (mDeviceManager != null) {
                        // Modes are sent as plain integers; the logs name them: 5 is USBSPK, 3
                        // AUX, 0 BLUETOOTH and 2 USBHOST.
                        mDeviceManager.getRemoteManager().setDeviceMode(5);
                        Log.d(TAG, "setDeviceMode USBSPK");
                    }
                    break;
                case R.id.btn_set_mode_aux:
                    if (mDeviceManager != null) {
                        mDeviceManager.getRemoteManager().setDeviceMode(3);
                        Log.d(TAG, "setDeviceMode AUX");
                    }
                    break;
                case R.id.btn_set_mode_bt:
                    if (mDeviceManager != null) {
                        mDeviceManager.getRemoteManager().setDeviceMode(0);
                        Log.d(TAG, "setDeviceMode BLUETOOTH");
                    }
                    break;
                case R.id.btn_set_mode_usb:
                    if (mDeviceManager != null) {
                        mDeviceManager.getRemoteManager().setDeviceMode(2);
                        Log.d(TAG, "setDeviceMode USBHOST");
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_testing, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        mDeviceManager = AppServices.getInstance().getDeviceManager();
        // The device is read here and read again in onResume, and the receiver uses whichever was
        // read last.
        mDevice = mDeviceManager.getDevice();

        onInitialize();
    }

    @Override
    public void onResume() {

        super.onResume();
        mDeviceManager = AppServices.getInstance().getDeviceManager();
        mDevice = mDeviceManager.getDevice();
        // Registered on resume and unregistered on pause, so payload broadcasts update the text
        // only while the fragment is resumed.
        registerMainIntentReceiver();
        // onInitialize runs after both onActivityCreated and onResume, so on first display it runs
        // twice; setting the same listener again changes nothing.
        onInitialize();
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
     * Handle initialize job.
     */
    public void onInitialize() {

        // Calls getView, so it works only after onCreateView has returned a view.
        Log.d(TAG, "onInitialize");

        // Initialize buttons and payload size text
        mBtnGetMaxPayload = (Button) getView().findViewById(R.id.btn_get_max_payload);
        mBtnSetModeComp = (Button) getView().findViewById(R.id.btn_set_mode_comp);
        mBtnSetModeAux = (Button) getView().findViewById(R.id.btn_set_mode_aux);
        mBtnSetModeBt = (Button) getView().findViewById(R.id.btn_set_mode_bt);
        mBtnSetModeUSB = (Button) getView().findViewById(R.id.btn_set_mode_usb);
        tvPayloadSize = (TextView) getView().findViewById(R.id.payload_size);

        // Setup OnClickListener
        mBtnGetMaxPayload.setOnClickListener(mOnClickListener);
        mBtnSetModeComp.setOnClickListener(mOnClickListener);
        mBtnSetModeAux.setOnClickListener(mOnClickListener);
        mBtnSetModeBt.setOnClickListener(mOnClickListener);
        mBtnSetModeUSB.setOnClickListener(mOnClickListener);
    }

    private BroadcastReceiver mIntentActionReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            // Action Refresh Max Payload Size
            if (intent.getAction().equals("com.fennolor.logic.sbxapplogic.action.REFRESH_MAX_PAYLOAD_SIZE")) {
                // Do Refresh
                Log.d(TAG, "ACTION_REFRESH_MAX_PAYLOAD_SIZE");
                // The update is skipped when either the device or the text view is still null.
                if (mDevice != null && tvPayloadSize != null) {
                    // The size is read from the device object when the broadcast arrives, not from
                    // the intent's extras.
                    tvPayloadSize.setText("Max Payload size : " + String.valueOf(mDevice.MAX_PAYLOAD_SIZE));
                }
            }
        }
    };

    /**
     * Register the intent receiver with the activity.
     */
    private void registerMainIntentReceiver() {

        // The flag is set after the check, so a second call while registered does not register the
        // receiver twice.
        if (! mIsBroadcastListenerRegistered) {

            IntentFilter filter = new IntentFilter();
            filter.addAction("com.fennolor.logic.sbxapplogic.action.REFRESH_MAX_PAYLOAD_SIZE");

            // The receiver is registered on the host activity, which is why onPause removes it
            // from that same activity.
            getActivity().registerReceiver(mIntentActionReceiver, filter);
        }
        mIsBroadcastListenerRegistered = true;
    }

    /**
     * Unregister the intent receiver from the activity.
     */
    private void unregisterMainIntentReceiver() {

        if (mIsBroadcastListenerRegistered) {
            // Unregisters only when the flag shows a registration, then clears the flag so the
            // next onResume registers again.
            getActivity().unregisterReceiver(mIntentActionReceiver);
        }
        mIsBroadcastListenerRegistered = false;
    }
}
