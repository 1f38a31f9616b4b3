/*
 * Runs a seven-segment dial color picker and keeps it in step with the LED settings of the
 * connected device. On activity creation it queries and sets the LED mode through the device
 * manager's remote manager. It then builds a color payload from the stored segment colors and
 * writes it to the device. Segment taps go to the host activity, which must implement
 * onSegmentClicked, together with that segment's stored color. A broadcast receiver is registered
 * in onResume and removed in onPause; a flag keeps it from being registered twice.
 */
package com.fennolor.apps.sbcommand;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fennolor.apps.sbcommand.widget.colorpicker.DialColorChooserView;
import com.fennolor.lib.protocolmgr.definitions.LEDControl;
import com.fennolor.logic.sbxapplogic.SbxDevice;
import com.fennolor.logic.sbxapplogic.SbxDeviceManager;

import java.util.ArrayList;

public class DialColorChooserFragment extends Fragment {

    private static final String TAG = "DialColorChooserFragment";

    private DialColorChooserView dialIndicatorView;
    /**
     * Public and non-final. It sets both the segment count given to the view and the length of the
     * payload.
     */
    public static int DIAL_SEGMENTS_NUMBER = 7;

    private onSegmentClicked mOnSegmentClicked;

    private SbxDeviceManager mDeviceManager = null;
    private SbxDevice mDevice = null;
    private ArrayList<Integer> mDialCustomizationValue;
    /**
     * Flat payload: a leading 1, then two stored colors per segment, so 1 + 2 × 7 = 15 ints.
     */
    private int[] mCustomizationValue;
    private boolean mIsBroadcastListenerRegistered = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_color_selection_dial, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        onInitialize();
        createDialView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The same receiver is registered under two filters. The single unregisterReceiver call in
        // onPause removes both registrations.
        if (!mIsBroadcastListenerRegistered) {
            IntentFilter filterRef = new IntentFilter();
            filterRef.addAction("com.fennolor.logic.sbxapplogic.action.REFRESH_REFRESH_LEDCONTROL");
            getActivity().registerReceiver(mBroadcastListener, filterRef);

            IntentFilter filter = new IntentFilter();
            filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
            getActivity().registerReceiver(mBroadcastListener, filter);
            mIsBroadcastListenerRegistered = true;
        }
        // Runs on every resume, including the first one straight after onActivityCreated has
        // already refreshed the dial.
        dialIndicatorView.refreshDialChooser();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Fails at attach time if the host activity does not implement onSegmentClicked. The
            // rethrown exception carries only the activity's toString.
            mOnSegmentClicked = (onSegmentClicked) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mIsBroadcastListenerRegistered) {
            getActivity().unregisterReceiver(mBroadcastListener);
            mIsBroadcastListenerRegistered = false;
        }
    }

    private void onInitialize(){
        // Needs the inflated view, so this must run after onCreateView.
        dialIndicatorView = ((DialColorChooserView)getView().findViewById(R.id.dial_color_chooser));
        mDeviceManager = AppServices.getInstance().getDeviceManager();
        mDevice = mDeviceManager.getDevice();
        mDialCustomizationValue = new ArrayList<>();
        if (mDeviceManager != null && mDevice != null) {
            // Runs only when both the manager and the device are present. The order is: read the
            // mode, set it to BLINK, read it again, then request the supported customizations, the
            // grouping and the color customization for mDevice.LED_CURRENT_MODE.
            mDeviceManager.getRemoteManager().getMode(LEDControl.OPERATIONS.GET_LED_MODE.getValue(), 3);
            mDeviceManager.getRemoteManager().setMode(LEDControl.OPERATIONS.SET_LED_MODE.getValue(), 3, LEDControl.MODES.BLINK.getValue());
            mDeviceManager.getRemoteManager().getMode(LEDControl.OPERATIONS.GET_LED_MODE.getValue(), 3);
            mDeviceManager.getRemoteManager().getSupportedModeCustomization(LEDControl.OPERATIONS.GET_SUPPORTED_MODE_CUSTOMIZATION.getValue(), mDevice.LED_CURRENT_MODE);
            mDeviceManager.getRemoteManager().getLEDGrouping(LEDControl.OPERATIONS.GET_LED_GROUPING.getValue(), 0, mDevice.LED_CURRENT_MODE);
            mDeviceManager.getRemoteManager().getModeCustomization(LEDControl.OPERATIONS.GET_LED_MODE_CUSTOMIZATION.getValue(), LEDControl.TARGET_TYPE.MODE.getValue(), mDevice.LED_CURRENT_MODE, LEDControl.CUSTOMIZATION.COLOUR.getValue(), 1, 7);
            dialIndicatorView.refreshDialChooser();
            Log.d(TAG, "LED Command called");
        }

    }

    /**
     * Builds the payload in a fixed order. For i = 0 the list gets 1, then the color under key
     * 200, then the color under key 100. For i = 1 it adds the colors under 201 and 101, and so on
     * up to 206 and 106.
     */
    private void createDialView(){
        for (int i = 0; i < DIAL_SEGMENTS_NUMBER; i++) {
            if (i == 0) {
                mDialCustomizationValue.add(1);
            }
            // Each segment contributes the colors stored under keys i + 200 and i + 100
            mDialCustomizationValue.add(PreferencesUtils.getSegmentColor(getActivity(), i + 200));
            mDialCustomizationValue.add(PreferencesUtils.getSegmentColor(getActivity(), i + 100));
        }
        // Unboxes the list into the int array that setModeCustomization takes.
        mCustomizationValue = new int[mDialCustomizationValue.size()];
        for (int i = 0; i < mCustomizationValue.length; i++) {
            mCustomizationValue[i] = mDialCustomizationValue.get(i);
        }

        dialIndicatorView.setNumberOfSegments(DIAL_SEGMENTS_NUMBER);
        // A tap acts only while DialColorChooserView.IS_PATH_FOUND is set. It sends the color
        // stored under i + 100, the second of that segment's pair in the payload.
        dialIndicatorView.setOnClickListener(new DialColorChooserView.setOnClickListener() {
            @Override
            public void onClick(View v, int i) {
                if (DialColorChooserView.IS_PATH_FOUND) {
                    //Called when user taps on a segment of the Dial
                    int color = PreferencesUtils.getSegmentColor(getActivity(), i + 100);
                    mOnSegmentClicked.sendIndex(i, color);
                }
            }


        });
        //Write the color data to the Dial
        if (mDeviceManager != null && mDevice != null) {
            // Sends the payload to the same LED mode that the query calls above asked about.
            mDeviceManager.getRemoteManager().setModeCustomization(LEDControl.OPERATIONS.SET_LED_MODE_CUSTOMIZATION.getValue(), LEDControl.TARGET_TYPE.MODE.getValue(), mDevice.LED_CURRENT_MODE, LEDControl.CUSTOMIZATION.COLOUR.getValue(), mCustomizationValue);
        }

    }

    public interface onSegmentClicked {
        void sendIndex(int index, int color);
    }

    /**
     * The device-list action drops any pending MSG_REFRESH and posts one, so repeated broadcasts
     * leave only one refresh queued. The LED refresh action is only logged. Any exception,
     * including one from a null action, is caught and printed.
     */
    private BroadcastReceiver mBroadcastListener = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            try {
                if (action.equals("com.fennolor.logic.sbxapplogic.action.REFRESH_DEVICELIST")) {
                    Log.d(TAG, "[mBroadcastListener] recv ACTION_REFRESH_DEVICELIST.");
                    if (mHandler != null) {
                        mHandler.removeMessages(MSG_REFRESH);
                        mHandler.sendEmptyMessage(MSG_REFRESH);
                    }
                } else if (action.equals("com.fennolor.logic.sbxapplogic.action.REFRESH_REFRESH_LEDCONTROL")) {
                    Log.d(TAG, "[mBroadcastListener] recv ACTION_REFRESH_LEDCONTROL.");
                }
            } catch(Exception e){
                e.printStackTrace();
            }
        }
    };

    public static final int MESSAGE_COUNT =2;
    public static final int MSG_POST = 0;
    public static final int MSG_REFRESH = 1;
    /**
     * Uses the no-argument constructor, so it is bound to the Looper of the thread that creates
     * the fragment.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        }
    };

}
