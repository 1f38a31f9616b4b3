/*
 * Shows an about screen with the app version, a privacy-policy link and, while a matching device
 * is connected, its name, firmware version and grouped serial number. The device manager and
 * current device are fetched when the activity is created and again on each resume, and refreshUI
 * rebuilds every label from them. A broadcast receiver, registered in onResume and removed in
 * onPause, reruns refreshUI on device refresh and disconnect actions. Eight quick taps on the app
 * icon switch the shared update-server path between its staging and production values. On
 * non-official builds, eight taps on a hidden menu button toggle a stored internal-beta flag.
 */
package com.fennolor.apps.sbcommand;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.fennolor.lib.utility.CtUtilityBuildConstants;
import com.fennolor.lib.utility.CtUtilitySystemCheck;
import com.fennolor.lib.utility.CtUtilityTime;
import com.fennolor.logic.sbxapplogic.DeviceUtils;
import com.fennolor.logic.sbxapplogic.JSON.ApplicationUpdateConstant;
import com.fennolor.logic.sbxapplogic.SbxDevice;
import com.fennolor.logic.sbxapplogic.SbxDeviceManager;

import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AboutFragment extends Fragment {
	private static String TAG="SBCommand.AboutFragment";

    /**
     * Set in onAttach from the host context, so onCreateView depends on onAttach having run first.
     */
    private FragmentCompleteListener mListener;
    private SbxDeviceManager mDeviceManager = null;
    private SbxDevice mDevice = null;
    /**
     * Tracks whether mIntentActionReceiver is registered, so repeated onResume/onPause calls
     * neither register it twice nor unregister it when it is not registered.
     */
    private boolean mIsBroadcastListenerRegistered = false;
    private TextView mAppVer = null;
    private TextView mAppBuild = null;
    private View mAboutSpeaker = null;
    private TextView mDeviceName = null;
    private TextView mDeviceVer = null;
    private TextView mDeviceSerialNo = null;

    /**
     * Counts app-icon taps in the current burst; it resets to 0 when two seconds pass without a
     * tap or when it reaches 8.
     */
    private int mUseStagingCounter = 0;
    /**
     * The timer whose pending task clears mUseStagingCounter; each tap replaces it, and the task
     * compares itself against this field to know whether it is still current.
     */
    private Timer mStagingCounterResetTimer = null;
    /**
     * Counts taps on the hidden menu button; unlike the icon counter it has no time limit and only
     * resets after the eighth tap.
     */
    private int mcTaps = 0;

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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	View v = inflater.inflate(R.layout.fragment_about, container, false);

        // Tells the host the layout is inflated, before the fragment returns its view.
        mListener.onFragmentLoadingComplete();

    	return v;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The hidden options-menu button exists only outside official builds.
        if (!CtUtilityBuildConstants.IS_OFFICIAL_BUILD) {
            setHasOptionsMenu(true);
        }
    }

    @Override
    public void onActivityCreated (Bundle savedInstanceState){
        Log.v(TAG, "[onActivityCreated]");
        super.onActivityCreated (savedInstanceState);
        // Runs after onCreateView, so OnInitialize can look up views through getView().
        mDeviceManager = AppServices.getInstance().getDeviceManager();
        mDevice = mDeviceManager.getDevice();
        OnInitialize();
    }

    private void OnInitialize() {
        mAppVer = (TextView) this.getView().findViewById(R.id.app_version);
        mAppBuild = (TextView) this.getView().findViewById(R.id.app_build);
        mAboutSpeaker = this.getView().findViewById(R.id.about_device);
        mDeviceName = (TextView) this.getView().findViewById(R.id.about_device_name);
        mDeviceVer = (TextView) this.getView().findViewById(R.id.about_firmware_version);
        mDeviceSerialNo = (TextView) this.getView().findViewById(R.id.about_serial_no);

        // Starts each new view with an empty tap count.
        mUseStagingCounter = 0;

        View view = this.getView().findViewById(R.id.app_icon);
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Locked on the fragment because the reset task runs on the Timer thread and
                    // also writes mUseStagingCounter.
                    synchronized (AboutFragment.this) {
                    // Cancelling and then restarting the timer makes the two-second window count
                    // from the latest tap, so 8 taps each within 2 seconds of the previous one are
                    // needed.
                    stopStagingCounterResetTimer();
                    startStagingCounterResetTimer();

                    ++mUseStagingCounter;
                    // On the eighth tap the pending reset is cancelled and the counter cleared
                    // before the toggle, so the next burst starts from zero.
                    if (mUseStagingCounter >= 8) {
                        stopStagingCounterResetTimer();
                        mUseStagingCounter = 0;

                        // Toggle between production and staging server
                        if (ApplicationUpdateConstant.IM_SERVER_PATH_FINAL.equalsIgnoreCase(ApplicationUpdateConstant.IM_SERVER_PATH_STAGE)){
                            ApplicationUpdateConstant.IM_SERVER_PATH_FINAL = ApplicationUpdateConstant.IM_SERVER_PATH;
                            Toast.makeText(getActivity(), "Using production server", Toast.LENGTH_LONG).show();
                        } else {
                            ApplicationUpdateConstant.IM_SERVER_PATH_FINAL = ApplicationUpdateConstant.IM_SERVER_PATH_STAGE;
                            Toast.makeText(getActivity(), "Using staging server", Toast.LENGTH_LONG).show();
                        }
                    }
                    }
                }
            });
        }
    }

    private void startStagingCounterResetTimer() {
        // A fresh Timer is needed each time because a cancelled Timer cannot schedule new tasks.
        final Timer timer = new Timer();
        mStagingCounterResetTimer = timer;
        mStagingCounterResetTimer.schedule(
                new TimerTask() {
                    public void run() {
                        Log.d(TAG, "[startStagingCounterResetTimer] reset Staging counter.");
                        synchronized (AboutFragment.this) {
                            // A task that was already running when its timer was cancelled finds a
                            // newer timer in the field and leaves the new burst's count alone.
                            if (mStagingCounterResetTimer == timer) {
                                mUseStagingCounter = 0;
                            }
                        }
                    }
                },
                2000    //2 secs
        );
    }

    private void stopStagingCounterResetTimer() {
        if (mStagingCounterResetTimer != null) {
            Log.d(TAG, "[stopStagingCounterResetTimer] killing timer...");
            // The field keeps pointing at the cancelled timer, which startStagingCounterResetTimer
            // replaces on the next tap.
            mStagingCounterResetTimer.cancel();
            mStagingCounterResetTimer.purge();
        }
    }

    private void refreshUI() {
        Log.v(TAG, "[refreshUI]");

        // Read App Version from AndroidManifest.xml
        if (mAppVer != null) {
            try {
                PackageInfo packageInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
                if (packageInfo != null) {
                    // The version name is formatted into the version_number resource; non-official
                    // builds then get a suffix such as " (Beta)" that onOptionsItemSelected later
                    // strips and rewrites.
                    String str = getResources().getString(R.string.version_number, packageInfo.versionName);
                    if (!CtUtilityBuildConstants.IS_OFFICIAL_BUILD) {
                        if (PreferencesUtils.getInternalBetaMode(getActivity())) {
                            str = str + " (" + getResources().getString(R.string.internal_beta) + ")";
                        } else {
                            str = str + " (" + getResources().getString(R.string.beta) + ")";
                        }
                    }
                    mAppVer.setText(str);

                    //set App Build
                    if (mAppBuild != null) {
                        if (CtUtilityBuildConstants.IS_OFFICIAL_BUILD) {
                            mAppBuild.setVisibility(View.GONE);
                        } else {
                            // Get App Build Time
                            String buildTime = CtUtilityTime.getDateTimeString(CtUtilitySystemCheck.getAppBuildTime(getActivity()), "yyMMdd-HHmmss");
                            String buildStr = getResources().getString(R.string.build_str, buildTime);
                            mAppBuild.setText(buildStr);
                            mAppBuild.setVisibility(View.GONE);
                        }
                    }
                }
            } catch (PackageManager.NameNotFoundException e1) {
                e1.printStackTrace();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        // Read Privacy Policy
        TextView txtView = (TextView) this.getActivity().findViewById(R.id.about_description2);
        if (txtView != null) {
            String str = getResources().getString(R.string.privacy_policy);
            txtView.setText(str);
            // The whole privacy-policy string becomes one link to the given address.
            addLinks(txtView, str, "http://vendor.example/home/privacy");
        }

        // Refresh Device Info when SBX device connected
        if ((mDeviceManager.isSbxSppDeviceType(mDevice.TYPE)) && (mDeviceManager.isDeviceConnected())) {
            try {
                String deviceName = mDevice.NAME;
                if ((deviceName == null) || (deviceName.isEmpty())) {
                    deviceName = "---";
                }

                // Firmware falls back from the descriptive version to the raw version and then to
                // "---" when both are null or empty.
                String deviceVer = mDevice.FIRMWARE_VERSION_DESC;
                if ((deviceVer == null) || (deviceVer.isEmpty())) {
                    deviceVer = mDevice.FIRMWARE_VERSION;
                }
                if ((deviceVer == null) || (deviceVer.isEmpty())) {
                    deviceVer = "---";
                }

                if (mDeviceName != null) {
                	// For type 100 the label comes from a resource picked by FRIENDLY_NAME checks,
                	// and if no check matches the label keeps its earlier text; other types show
                	// NAME or "---".
                	if (mDevice.TYPE == 100) {
                        if (DeviceUtils.isAccentBLE(mDevice.FRIENDLY_NAME)) {
                            mDeviceName.setText(getResources().getString(R.string.sound_blaster_x3));
                        } else if (DeviceUtils.isAuris1BLE(mDevice.FRIENDLY_NAME)) {
                            mDeviceName.setText(getResources().getString(R.string.sound_blaster_g3));
                        }else if (DeviceUtils.isAuris2BLE(mDevice.FRIENDLY_NAME)) {
                            mDeviceName.setText(getResources().getString(R.string.sound_blaster_g4));
                        }   else if (DeviceUtils.isMEGATRONWii(mDevice.FRIENDLY_NAME)) {
                            mDeviceName.setText(getResources().getString(R.string.megatron_wireless_headset));
                        }
                	} else {
                        mDeviceName.setText(deviceName);
                	}
                }
                if (mDeviceVer != null) {
                    mDeviceVer.setText(deviceVer);
                }

                // Serial number prefers the V2 string, then the older string, then "---", before
                // grouping.
                String serialNo = mDevice.SERIAL_NUMBER_STRING_V2;
                if ((serialNo == null) || (serialNo.isEmpty())) {
                    serialNo = mDevice.SERIAL_NUMBER_STRING;
                }
                if ((serialNo == null) || (serialNo.isEmpty())) {
                    serialNo = "---";
                }
                if (mDeviceSerialNo != null) {
                    mDeviceSerialNo.setText(formatSerialNumber(serialNo));
                }

                //set visibility
                if (mAboutSpeaker != null) {
                    mAboutSpeaker.setVisibility(View.VISIBLE);
                }
            }catch (Exception e2) {
                e2.printStackTrace();
            }

        } else {
            if (mAboutSpeaker != null) {
        	    mAboutSpeaker.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Splits the string into groups of four joined by spaces, with any shorter remainder last:
     * "ABCDEFGHIJ" gives "ABCD EFGH IJ", "ABCDEFGH" gives "ABCD EFGH " because the empty remainder
     * follows the last space, and "---" stays "---". Null or empty input returns "---".
     */
    private String formatSerialNumber(String str) {
        String sOrigNo = "---";

        if ((str != null) && (!str.isEmpty())) {
            try {
                sOrigNo = "";

                int nLoopMax = str.length()/4;
                for (int i = 0; i < nLoopMax; i++) {
                    int itemPos = i*4;
                    sOrigNo += str.substring(itemPos, itemPos+4) + " ";
                }

                int intRemaining = str.length()%4;
                sOrigNo += str.substring(str.length()-intRemaining, str.length());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        return sOrigNo;
    }

    public void addLinks(TextView textView, String text, String url) {
        // The text is compiled as a regular expression, so characters with regex meaning in it
        // change what gets matched.
        Pattern pattern = Pattern.compile(text);

        // Every match is accepted and its URL becomes the url argument with an empty string
        // appended, so the link opens url itself rather than the matched text.
        Linkify.addLinks(textView, pattern, url, new Linkify.MatchFilter() {
            @Override
            public boolean acceptMatch(CharSequence s, int start, int end) {
                return true;
            }
        }, new Linkify.TransformFilter() {

            @Override
            public String transformUrl(Matcher match, String url) {
                return "";
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        // Fetched again because the current device may have changed while the fragment was paused.
        mDeviceManager = AppServices.getInstance().getDeviceManager();
        mDevice = mDeviceManager.getDevice();
		// Registering before refreshUI means updates broadcast after this refresh are still
		// received.
		registerMainIntentReceiver();
        refreshUI();
    }

    @Override
    public void onPause() {
        super.onPause();
    	unregisterMainIntentReceiver();
    }

	private void registerMainIntentReceiver() {
		if(!mIsBroadcastListenerRegistered){
			IntentFilter intentFilter = new IntentFilter();

			intentFilter.addAction("com.fennolor.logic.sbxapplogic.action.REFRESH_DEVICE_INFO");
			intentFilter.addAction("com.fennolor.logic.sbxapplogic.action.REFRESH_DEVICE");
			intentFilter.addAction("com.fennolor.logic.sbxapplogic.action.REFRESH_VIEW");
			intentFilter.addAction("com.fennolor.logic.sbxapplogic.action.OnDeviceDisconnected");

			getActivity().registerReceiver(mIntentActionReceiver, intentFilter);
		}
		mIsBroadcastListenerRegistered = true;
	}

	private void unregisterMainIntentReceiver(){
		if(mIsBroadcastListenerRegistered){
			getActivity().unregisterReceiver(mIntentActionReceiver);
		}
		mIsBroadcastListenerRegistered = false;
	}

	private BroadcastReceiver mIntentActionReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			String action=intent.getAction();
			// All four actions run the same full refresh; any other action is ignored.
			if(action.equals("com.fennolor.logic.sbxapplogic.action.REFRESH_DEVICE_INFO")){
                Log.d(TAG, "ACTION_REFRESH_DEVICE_INFO");
                refreshUI();
			}else if(action.equals("com.fennolor.logic.sbxapplogic.action.REFRESH_DEVICE")){
                Log.d(TAG, "ACTION_REFRESH_DEVICE");
                refreshUI();
			}else if(action.equals("com.fennolor.logic.sbxapplogic.action.REFRESH_VIEW")){
                Log.d(TAG, "ACTION_REFRESH_VIEW");
                refreshUI();
            }else if(action.equals("com.fennolor.logic.sbxapplogic.action.OnDeviceDisconnected")){
                Log.d(TAG, "ACTION_ON_DEVICE_DISCONNECTED");
                refreshUI();
            }
		}
	};

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if (!CtUtilityBuildConstants.IS_OFFICIAL_BUILD) {
            inflater.inflate(R.menu.transparent_button, menu);
            super.onCreateOptionsMenu(menu, inflater);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Official builds have no menu, so selections are consumed without doing anything.
        if (CtUtilityBuildConstants.IS_OFFICIAL_BUILD) {
            return true;
        }

        int id = item.getItemId();

        if (id == R.id.transparent_btn) {
            ++mcTaps;

            // The eighth tap flips the stored internal-beta flag and rewrites the version label to
            // match.
            if (mcTaps == 8) {
                boolean enableBetaInternal = !PreferencesUtils.getInternalBetaMode(getActivity());
                PreferencesUtils.setInternalBetaMode(getActivity(), enableBetaInternal);

                String str = mAppVer.getText().toString();
                if (str.contains("(")) {
                    // Cuts at the character before '(' to drop the space ahead of the suffix:
                    // "1.2.3 (Beta)" becomes "1.2.3" and then "1.2.3 (Internal Beta)".
                    str = str.substring(0, str.indexOf('(')-1);
                }
                if (enableBetaInternal) {
                    str = str + " (" + getResources().getString(R.string.internal_beta) + ")";
                } else {
                    str = str + " (" + getResources().getString(R.string.beta) + ")";
                }
                mAppVer.setText(str);

                mcTaps = 0;
            }
        }

        return super.onOptionsItemSelected(item);
    }

}
