/*
 * Shows a screen that walks the user through pairing a Bluetooth speaker and then, when asked,
 * routes them on by checking the connected audio device's firmware. onActivityCreated fills the
 * instruction rows and wires the two buttons. The first button turns Bluetooth on and opens the
 * system Bluetooth settings. It also raises mIsClicked, which firmwareChecking later reads and
 * clears when the handler receives MSG_SHOW_FW_UPDATE. onResume and onPause register and
 * unregister a refresh broadcast receiver as a pair, so it is only listened to while the fragment
 * is in the foreground.
 */
package com.fennolor.apps.sbcommand;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fennolor.logic.sbxapplogic.BluetoothUtils;
import com.fennolor.logic.sbxapplogic.DeviceUtils;
import com.fennolor.logic.sbxapplogic.SbxDevice;
import com.fennolor.logic.sbxapplogic.SbxDeviceManager;

import java.util.Locale;

/**
 * Fragment hosting the pairing instructions; the speaker name can be injected through
 * setSpeakerName before the view is built.
 */
public class AddBluetoothSpeakerFragment extends Fragment
{	
	private static final String TAG = "SBCommand.AddBluetoothSpeakerFragment";
	

	private SbxDeviceManager mDeviceManager = null;
    private SbxDevice mDevice = null;
	/**
	 * Tracks whether mBroadcastListener is currently registered, so register and unregister each
	 * run at most once per resume and pause cycle.
	 */
	private boolean mIsBroadcastListenerRegistered = false;
	private ImageView mIcon = null;
	
    private View mRow0 = null;
    private TextView mRow0Text = null;
    
    private View mRow1 = null;
    private TextView mRow1Text = null;
    
    private View mRow2 = null;
    private TextView mRow2Text = null;
    
    private View mRow3 = null;
    private TextView mRow3Text = null;
    
    /**
     * Defaults to the MEGATRON_BT type, which also decides whether the pairing icon is swapped in
     * onActivityCreated.
     */
    private String mSpeakerName = AddNewDeviceType.MEGATRON_BT;
    /**
     * Set only by the first button and cleared at the end of every firmwareChecking call, so one
     * settings visit allows at most one firmware redirect.
     */
    private boolean mIsClicked = false;
    
    private Button mButton1View = null;
    private Button mButton2View = null;
	
    /**
     * Message codes for mHandler; only MSG_NAVIGATE_BACK and MSG_SHOW_FW_UPDATE are acted on, and
     * other codes fall through the switch without effect.
     */
    public static final int MSG_POST                 	= 0;
    public static final int MSG_SHOW_PROGRESS           = 1;
    public static final int MSG_HIDE_PROGRESS           = 2;
    public static final int MSG_NAVIGATE_BACK           = 3;
    public static final int MSG_SHOW_FW_UPDATE          = 4;
    
    /**
     * Equals the number of message codes above, 0 through 4.
     */
    public static final int MESSAGE_COUNT				= 5;
    
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment, so
     * handleMessage and posted runnables run there.
     */
    public final Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case MSG_NAVIGATE_BACK:
                {
                	MainActivity.goBackConnectionPage(AddBluetoothSpeakerFragment.this.getActivity());
                    break;
                }
                
                case MSG_SHOW_FW_UPDATE:
                {
                	firmwareChecking();
                    break;
                }
            }
        }
    };
    
    
    public AddBluetoothSpeakerFragment()
    {
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_add_bluetooth_speaker, container, false);
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
    	Log.v(TAG, "[onCreate]");
        super.onCreate(savedInstanceState);
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
    	Log.v(TAG, "[onActivityCreated]");
        super.onActivityCreated(savedInstanceState);
        
        // The device manager and device are fetched here and fetched again in onResume, so both
        // hold the latest values after returning from the settings screen.
        mDeviceManager = AppServices.getInstance().getDeviceManager();
        mDevice = mDeviceManager.getDevice();
        
    	mIcon = (ImageView)getView().findViewById(R.id.icon);
    	
    	// The match ignores case, so "megatron_bt" also matches; with any other name, the icon
    	// from the layout stays.
    	if (mSpeakerName.equalsIgnoreCase(AddNewDeviceType.MEGATRON_BT))
    	{
    		mIcon.setImageDrawable(getContext().getResources().getDrawable(R.drawable.svg_icn_device_pairing));
    	}
    	
    	mRow0 = getView().findViewById(R.id.row0);
        mRow0Text = (TextView) getView().findViewById(R.id.activate_pairing_message);
        // Each row lookup is null-checked so the code still works with layouts that leave out a
        // row.
        if (mRow0Text != null)
        {
        	mRow0Text.setText(getString(R.string.turn_on_bluetooth));
        }
    	mRow1 = getView().findViewById(R.id.row1);
    	
    	mRow1Text = (TextView)getView().findViewById(R.id.row1_text);
    	if (mRow1Text != null)
    	{
    		String bluetooth = getString(R.string.bluetooth_btn);
    		// The localized Bluetooth button label is inserted into the row text as its format
    		// argument.
    		mRow1Text.setText(getString(R.string.addbluetooth_text1, bluetooth));
    	}
    	
    	mRow2 = getView().findViewById(R.id.row2);
    	mRow2Text = (TextView)getView().findViewById(R.id.row2_text);
    	if (mRow2Text != null)
    	{
    		// Uses whatever name setSpeakerName supplied, so that call must happen before this
    		// method runs to take effect.
    		mRow2Text.setText(getString(R.string.addbluetooth_text2, mSpeakerName));
    	}
    	
    	mRow3 = getView().findViewById(R.id.row3);
    	mRow3Text = (TextView)getView().findViewById(R.id.row3_text);
    	
    	mButton1View = (Button)getView().findViewById(R.id.button1);
        if(mButton1View != null)
        {
            mButton1View.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                	try 
                	{
                		mIsClicked = true;
                		
	                	BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
	                    if (mBluetoothAdapter != null)
						{
			    			// enable() is only requested when the adapter is off, and the settings
			    			// screen opens either way; on devices with no adapter, only the
			    			// settings screen opens.
			    			if (!mBluetoothAdapter.isEnabled())
			    			{
			    				mBluetoothAdapter.enable();
			    			}
		    			}
						
		    			Intent btSettingIntent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
		            	startActivity(btSettingIntent);
                	} 
                	catch (Exception e)
                	{
                		// Any failure while enabling Bluetooth or starting the settings activity
                		// is printed and swallowed, leaving the fragment as it was except for
                		// mIsClicked.
                		e.printStackTrace();
                	}
                }
            });
        }
        
        mButton2View = (Button)getView().findViewById(R.id.button2);
        if(mButton2View != null)
        {
        	mButton2View.setOnClickListener
            (
            	new View.OnClickListener()
		        {
		            @Override
		            public void onClick(View v)
		            {
		            	MainActivity.goBackConnectionPage(AddBluetoothSpeakerFragment.this.getActivity());
		            }
		        }
            );
        }
    }
    
    /**
     * Returns this so the call can be chained while creating the fragment.
     */
    public Fragment setSpeakerName(String name)
    {
    	mSpeakerName = name;
    	return this;
    }
 
    
    private void registerMainIntentReceiver()
    { 
        // The flag is set to true even when the filter was already registered, keeping the state
        // consistent across repeated onResume calls.
        if (mIsBroadcastListenerRegistered == false)
        {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.fennolor.logic.sbxapplogic.action.REFRESH_VIEW");
            getActivity().registerReceiver(mBroadcastListener, intentFilter);
        }
        mIsBroadcastListenerRegistered = true;
    }

    private void unregisterMainIntentReceiver()
    {
        // Unregistering a receiver that was never registered throws, so the flag guards the call.
        if (mIsBroadcastListenerRegistered)
        {
            getActivity().unregisterReceiver(mBroadcastListener);
        }    
        mIsBroadcastListenerRegistered = false;
    }
    
    private BroadcastReceiver mBroadcastListener = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {  
            String action = intent.getAction();
            // Reacts only to the refresh-view action; refreshList currently has no body, so the
            // broadcast only produces a log entry.
            if(action.equals("com.fennolor.logic.sbxapplogic.action.REFRESH_VIEW"))
            {
                Log.d(TAG, "[ACTION_REFRESH_VIEW]");

                refreshList();
            }
        }
    };
    
    @Override
    public void onStart()
    {
        Log.v(TAG, "[onStart]");
        super.onStart();
    }
        
    @Override
    public void onResume()
    {
        Log.d(TAG, "[onResume]");
        super.onResume();
        
        mDeviceManager = AppServices.getInstance().getDeviceManager();
        mDevice = mDeviceManager.getDevice();
        
        registerMainIntentReceiver();
        
        refreshList();
    }
    
    @Override
    public void onPause()
    {
        Log.d(TAG, "[onPause]");
        super.onPause();
        
        unregisterMainIntentReceiver();
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        Log.v(TAG, "[onSaveInstanceState]");
        super.onSaveInstanceState(outState);
    }
    
    @Override
    public void onStop()
    {
        Log.v(TAG, "[onStop]");
        super.onStop();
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
        Log.v(TAG, "[onDestroy]");
        super.onDestroy();
    }
    
    @Override
    public void onDetach()
    {
        Log.v(TAG, "[onDetach]");
        super.onDetach();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        Log.v(TAG, "[onConfigurationChanged]");
        super.onConfigurationChanged(newConfig);
    }
    
    public void refreshList()
    {
    }
    
    /**
     * To show the toast
     * @param toastText text to show
     * @param duration toast duration
     */
    public void showToast(final String toastText, final int duration)
    {
		// Converts 105 dp to pixels for the current screen density; at density 2.0 this gives 210,
		// and the float result is truncated toward zero by the cast.
		final int verticalPosition = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 105, getContext().getResources().getDisplayMetrics());
    	
		// Posting through mHandler lets showToast be called from any thread while the Toast is
		// built on the handler's thread.
		mHandler.post(new Runnable()
    	{
			@Override
			public void run()
			{
				try 
				{
					Toast toast = Toast.makeText(getContext(), toastText, duration);
					View v = toast.getView();
			    	// Replaces the default toast background and places it near the top, shifted
			    	// down by the computed offset; a failure is printed instead of crashing.
			    	v.setBackgroundResource(R.drawable.toast_bg);			    	
			    	toast.setGravity(Gravity.TOP, 0, verticalPosition);
			    	toast.show();
				} 
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
    	});
    }
    
    private void firmwareChecking()
    {
    	try 
    	{
			//---- Only for Skyhawk devices ----
			if (mIsClicked && PreferencesUtils.getFirmwareUpdateReusableReminder(getActivity()))
			{
				// Looks up the device currently connected over A2DP; if there is none, nothing is
				// pushed and the click flag is still cleared.
				BluetoothDevice connectedBT = BluetoothUtils.getConnectedA2dpDevice(getActivity());
				if (connectedBT != null)
				{
					String deviceName = connectedBT.getName();
					String address = connectedBT.getAddress();
					Log.d(TAG, "deviceName " + deviceName);
					Log.d(TAG, "address " + address);
					
					// Both name and address are null-checked before use, and only names that
					// DeviceUtils.isSKYHAWK accepts go any further.
					if (deviceName != null && address != null && DeviceUtils.isSKYHAWK(deviceName))
					{
						//---- For Updated Firmware ----
						if (address.toUpperCase(Locale.ENGLISH).startsWith("00:02:3C"))
						{
							Log.d(TAG, "[firmwareChecking] Is Creative Muvo 2/2c with updated Firmware ");
							MainActivity.goBackConnectionPage(getActivity());
						}
						else
						{
							Log.d(TAG, "[firmwareChecking] Is Creative Muvo 2/2c with old firmware - address : " + address);
							// Any other address pushes the firmware update screen for this device
							// name into main_container, with the update title string.
							MainActivity.pushFragment(getActivity(), R.id.main_container, new UpdateFirmwareReusableFragment().setDevice(deviceName), UpdateFirmwareReusableFragment.class.getName(), getString(R.string.update_firmware_new));
						}
					}
				}
			}
			
			// Cleared whether or not a redirect happened, but an exception thrown earlier in the
			// try skips this reset.
			mIsClicked = false;
		}
    	catch (Exception e)
    	{
			e.printStackTrace();
		}
    }
}
