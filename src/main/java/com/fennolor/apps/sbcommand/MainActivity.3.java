package com.fennolor.apps.sbcommand;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.media.AudioManager;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import com.fennolor.apps.restapi.Photo.PhotoManager;
import com.fennolor.apps.restapi.RESTAPI.Users.UsersManager;
import com.fennolor.apps.sbcommand.DeviceComHelper.MalcolmHelper;
import com.fennolor.apps.sbcommand.widget.ScrollableViewPager.SampleHeaderView;
import com.fennolor.lib.protocolmgr.definitions.AudioFilterControl;
import com.fennolor.lib.protocolmgr.definitions.DeviceMode;
import com.fennolor.lib.protocolmgr.definitions.MalcolmProfileInformation;
import com.fennolor.lib.protocolmgr.definitions.SpeakerOutputTarget;
import com.fennolor.logic.sbxapplogic.SbxDevice;
import com.fennolor.logic.sbxapplogic.SbxDeviceManager;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Main screen that hosts the navigation drawer, the bottom minibar with master and mic controls,
 * and the firmware dialogs. Static helpers let fragments drive it through their FragmentActivity.
 */
public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener,
        AudioManager.OnAudioFocusChangeListener,
        LightingSettingsFragment.onSegmentClicked,
        SampleHeaderView.ProfileDetailInfo,
        UsersManager.UserManagerListener,
        PhotoManager.PhotoListener,
        FragmentCompleteListener,
        UpdateFirmwareManager.UpdateFirmwareListener {

    private SbxDeviceManager mDeviceManager = null;
    private SbxDevice mDevice = null;

    private Context mContext = null;

    private View mViewMinibarVertical = null;

    private ImageButton mImgBtnMuteMaster;

    private RelativeLayout mllMicController = null;
    private ImageButton mImgBtnMuteMic;
    ImageView mMicControl = null;


    /**
     * Holds -1 until a drawer item id is stored.
     */
    private int mCurNavId = -1;

    public View.OnClickListener mOnclickListener = view -> {
        Log.d("SBCommand.MainActivity", "onClick");
        // A tap outside the vertical mic controller closes it
        if (view.getId() != R.id.minibar_vertical_controller
                && view.getId() != R.id.imageButton_mic_mute_vertical
                && mMicControl.isSelected()) {
            mMicControl.setSelected(false);
            mViewMinibarVertical.setVisibility(View.GONE);
            mllMicController.setVisibility(View.GONE);
            return;
        }

        switch (view.getId()) {

            case R.id.imageButton_master_mute:
                if (!mDeviceManager.isDeviceConnected()) {
                    blinkBottomBar();
                } else if (isHeadphoneProcessing()) {
                    mDeviceManager.getRemoteManager().setVolumeMute(2, !mDevice.MASTER_MUTE);
                } else {
                    mDeviceManager.getRemoteManager().setVolumeMute(1, !mDevice.MASTER_MUTE);
                }
                break;

            case R.id.imageButton_mic_control:
                if (!mDeviceManager.isDeviceConnected()) {
                    blinkBottomBar();
                } else if (!mMicControl.isSelected()) {
                    mMicControl.setSelected(true);
                    mViewMinibarVertical.setVisibility(View.VISIBLE);
                    mllMicController.setVisibility(View.VISIBLE);
                } else {
                    mMicControl.setSelected(false);
                    mViewMinibarVertical.setVisibility(View.GONE);
                    mllMicController.setVisibility(View.GONE);
                }
                break;

            case R.id.imageButton_mic_mute_vertical:
                if (!mDeviceManager.isDeviceConnected()) {
                    blinkBottomBar();
                } else {
                    // Channel 3 is the mic input. The same 3 is passed to setVolumeAndChannels for
                    // the mic level.
                    mDeviceManager.getRemoteManager().setVolumeMute(3, !mDevice.MIC_INPUT_MUTE);
                }
                break;

            default:
                break;
        }
    };

    /**
     * The static helpers below act only when the given activity is a MainActivity. For null or any
     * other activity they do nothing, and exceptions are printed, not rethrown.
     */
    public static void blinkBottomBar(FragmentActivity fra) {
        try {
            if (fra != null && fra instanceof MainActivity) {
                ((MainActivity) fra).blinkBottomBar();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    public static void openFragment(
            FragmentActivity fra,
            int nActiveNavId,
            Fragment fragment,
            String tag,
            String sAppTitle) {
        try {
            if (fra != null && fra instanceof MainActivity) {
                ((MainActivity) fra).openFragment(nActiveNavId, fragment, tag, sAppTitle);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void pushFragment(
            FragmentActivity fra,
            int nActiveNavId,
            Fragment fragment,
            String tag,
            String sAppTitle) {
        try {
            if (fra != null && fra instanceof MainActivity) {
                ((MainActivity) fra).pushFragment(nActiveNavId, fragment, tag, sAppTitle);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void gotoSbxProfilePage(FragmentActivity fra, int id) {
        try {
            if (fra != null && fra instanceof MainActivity) {
                ((MainActivity) fra).gotoSbxProfilePage(
                        id,
                        (((MainActivity) fra).mCurNavId == R.id.navdrawer_sbxeffects_modifiable));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void goHome(FragmentActivity fra) {
        try {
            if (fra != null && fra instanceof MainActivity) {
                ((MainActivity) fra).goHome();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void goBack(FragmentActivity fra) {
        try {
            if (fra != null && fra instanceof MainActivity) {
                ((MainActivity) fra).goBack();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void goBackConnectionPage(FragmentActivity fra) {
        try {
            if (fra != null && fra instanceof MainActivity) {
                ((MainActivity) fra).goBackConnectionPage();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void goToAccountOrSignInPage(FragmentActivity fra) {
        try {
            if (fra != null && fra instanceof MainActivity) {
                ((MainActivity) fra).goToAccountOrSignInPage();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void expandNowPlaying(FragmentActivity fra) {
        try {
            if (fra != null && fra instanceof MainActivity) {
                ((MainActivity) fra).expandNowPlaying();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void collapseNowPlaying(FragmentActivity fra) {
        try {
            if (fra != null && fra instanceof MainActivity) {
                ((MainActivity) fra).collapseNowPlaying();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void hideNowPlaying(FragmentActivity fra) {
        try {
            if (fra != null && fra instanceof MainActivity) {
                ((MainActivity) fra).hideNowPlaying();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setAppTitle(FragmentActivity fra, String sTitle) {
        try {
            if (fra != null && fra instanceof MainActivity) {
                ((MainActivity) fra).setAppTitle(-1, sTitle);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Headphone processing counts as active when HEADPHONE_VIRTUALIZATION is set, or when
     * ACTIVE_OUTPUT_SOURCE_MASK equals exactly 4. This is an equality test, not a bit test, so a
     * mask with other bits set alongside 4 is false. The result picks which level and mute fields
     * drive the master volume bar.
     */
    private boolean isHeadphoneProcessing() {
        return mDevice.HEADPHONE_VIRTUALIZATION ||
                (mDevice.ACTIVE_OUTPUT_SOURCE_MASK == 4L);
    }

    SeekBar micSeekBar;
    SeekBar volumeSeekBar;

    public SeekBar.OnSeekBarChangeListener mOnSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Analytics runs only once a device object exists. Any Throwable is caught so a failed
            // report cannot break the volume bar.
            try {
                if (null != mDevice) {
                    AnalyticsUtils.sendVolume((SbxApplication) getApplicationContext(), seekBar.getProgress());
                }
            } catch (Throwable ex) {
                ex.printStackTrace();
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onProgressChanged(
                SeekBar seekBar,
                int progress,
                boolean fromUser) {
            // When disconnected, only user drags blink the bottom bar. Programmatic setProgress
            // calls from updateVolume arrive with fromUser false and stay silent.
            if (!mDeviceManager.isDeviceConnected()) {
                if (fromUser) {
                    blinkBottomBar();
                }
            } else {
                Log.d("SBCommand.MainActivity", "fromUser : " + fromUser);
                // While the mic panel is open, only the mic bar is applied. A change on any other
                // bar just closes the panel, so the master level is not sent.
                if ((seekBar.getId() == R.id.seekBar_mic_volume_vertical)
                        || !mMicControl.isSelected()) {
                    if (fromUser) {
                        switch (seekBar.getId()) {

                            case R.id.seekBar_master_volume:
                                // seekBar may be volumeSeekBar itself, so this line only matters
                                // when another bar forwards to the master bar.
                                volumeSeekBar.setProgress(progress);
                                setMasterVolume();
                                Log.d("SBCommand.MainActivity", "setMasterVolume :" + String.valueOf(progress));
                                break;

                            case R.id.seekBar_mic_volume_vertical:
                                micSeekBar.setProgress(progress);
                                mDeviceManager.getRemoteManager().setVolumeAndChannels(progress, 3, 0);
                                Log.d("SBCommand.MainActivity", "setDeviceMicInputVolume " + String.valueOf(progress));
                                break;

                            default:
                                break;
                        }
                    } else {
                        // Non-user changes resync both bars from the cached device levels.
                        // setProgress calls inside updateVolume come back through this listener
                        // with fromUser false.
                        updateVolume();
                    }
                } else {
                    mMicControl.setSelected(false);
                    mViewMinibarVertical.setVisibility(View.GONE);
                    mllMicController.setVisibility(View.GONE);
                }
            }
        }
    };

    private void updateVolume() {
        if (isHeadphoneProcessing()) {
            // Levels are cast to int, so any fraction is dropped before setting the bar.
            volumeSeekBar.setProgress((int) mDevice.HEADPHONE_LEVEL);
            // The mute button state is refreshed only when the level is zero or below. Above zero,
            // its selected state is left as it was.
            if (mDevice.HEADPHONE_LEVEL <= 0) {
                mImgBtnMuteMaster.setSelected(mDevice.HEADPHONE_MUTE);
            }
        } else {
            volumeSeekBar.setProgress((int) mDevice.SPEAKER_LEVEL);
            if (mDevice.SPEAKER_LEVEL <= 0) {
                mImgBtnMuteMaster.setSelected(mDevice.SPEAKER_MUTE);
            }
        }

        micSeekBar.setProgress((int) mDevice.MIC_INPUT_LEVEL);
        if (mDevice.MIC_INPUT_LEVEL <= 0) {
            mImgBtnMuteMic.setSelected(mDevice.MIC_INPUT_MUTE);
        }
    }

    AlertDialog firmwareInstallingDialog;
    /**
     * Each call builds and shows a new dialog and overwrites the field. It cannot be dismissed by
     * back or an outside tap, so the OK button is the only exit shown here.
     */
    public void showInstallingDialog(String title, String message, boolean isComplete) {
        AlertDialog.Builder builder =
                new AlertDialog.Builder(this, R.style.DialogTheme);
        View view = View.inflate(this, R.layout.custom_dialog_firmware_update, null);
        builder.setView(view);
        firmwareInstallingDialog = builder.create();
        firmwareInstallingDialog.setCancelable(false);
        firmwareInstallingDialog.show();
        ((TextView) firmwareInstallingDialog.findViewById(R.id.title)).setText(title);
        ((TextView) firmwareInstallingDialog.findViewById(R.id.message)).setText(message);
        firmwareInstallingDialog.findViewById(R.id.message).setVisibility(View.VISIBLE);
        // The spinner shows while in progress and the OK button shows only when complete. The two
        // are never visible together.
        firmwareInstallingDialog.findViewById(R.id.spinner).setVisibility(isComplete ? View.GONE : View.VISIBLE);
        firmwareInstallingDialog.findViewById(R.id.linear_buttons).setVisibility(View.GONE);
        firmwareInstallingDialog.findViewById(R.id.button_ok).setVisibility(isComplete ? View.VISIBLE : View.GONE);
        firmwareInstallingDialog.findViewById(R.id.button_ok).setOnClickListener(v->{
            // Clearing the field after cancel lets callers test for null to see whether the dialog
            // is still up.
            firmwareInstallingDialog.cancel();
            firmwareInstallingDialog = null;
        });
    }

    /**
     * Queries the basic capabilities and settings of the connected device.
     */
    public void queryBasicInfoFromDevice() {
        Log.d("SBCommand.MainActivity", "queryBasicInfoFromDevice");

        // Does nothing when mDeviceManager is null. mDevice is not read here.
        if (mDeviceManager != null) {
            mDeviceManager.getRemoteManager().queryFeatureControl();
            mDeviceManager.getRemoteManager().getHardwareButtonSupport();
            mDeviceManager.getRemoteManager().queryHardwareButtons();
            mDeviceManager.getRemoteManager().indicationSupport();
            mDeviceManager.getRemoteManager().getAudioControlInfo();

            mDeviceManager.getRemoteManager().getOutputTarget(SpeakerOutputTarget.OPERATIONS.GET_OUTPUT.getValue());

            mDeviceManager.getRemoteManager().getAudioFilterSupport(AudioFilterControl.OPERATIONS.GET_AUDIO_FILTER_SUPPORT.getValue());
            mDeviceManager.getRemoteManager().getAudioFilter(AudioFilterControl.OPERATIONS.GET_AUDIO_FILTER.getValue());

            mDeviceManager.getRemoteManager().getDeviceClassV2();
            mDeviceManager.getRemoteManager().getActiveMalcolmProfile(MalcolmProfileInformation.OPERATION.GET.getValue(), MalcolmProfileInformation.PROFILE_TYPE.DEVICE.getValue());

            // Fetch the on/off state of the EQ parameters
            MalcolmHelper.getInstance().getEQMalcolmParamOnOff();
        }
    }

    /**
     * Logs a Base64 digest of each signing certificate of this package.
     */
    public void printHashKey(Context pContext) {
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures)
            {
                // "SHA" in MessageDigest names SHA-1, so each digest is 20 bytes and 28 Base64
                // characters.
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                // Flag 0 is Base64.DEFAULT, which ends the output with a newline. That newline
                // becomes part of the logged string.
                String hashKey = new String(Base64.encode(md.digest(), 0));
                Log.i("SBCommand.MainActivity", "printHashKey() Hash Key: " + hashKey);
            }
        } catch (NoSuchAlgorithmException e) {
            Log.e("SBCommand.MainActivity", "printHashKey()", e);
        } catch (Exception e) {
            Log.e("SBCommand.MainActivity", "printHashKey()", e);
        }
    }

    /**
     * Copies the device's custom name for one input mode into preferences under a fixed key.
     * Changing a key string changes which preference entry is written.
     */
    private void storeDeviceModeCustomName(int id, int nInstance) {
        // Single-instance modes ignore nInstance. An id matching none of the listed modes stores
        // nothing.
        if(id == DeviceMode.MODES.BLUETOOTH.getValue()) {
            PreferencesUtils.setCustomDeviceModeName(mContext,
                    "card_Bluetooth",
                    mDevice.DEVICE_MODE_CUSTOM_NAME_BLUETOOTH.toString());
        }
        else if(id == DeviceMode.MODES.SD_PLAYBACK.getValue()) {
            // SD playback accepts instances 0 to 3. Any other instance stores nothing.
            switch(nInstance) {
                case 0:
                    PreferencesUtils.setCustomDeviceModeName(mContext,
                            "card_sdcard_1",
                            mDevice.DEVICE_MODE_CUSTOM_NAME_SDCARD_1_PLAYBACK.toString());
                    break;
                case 1:
                    PreferencesUtils.setCustomDeviceModeName(mContext,
                            "card_sdcard_2",
                            mDevice.DEVICE_MODE_CUSTOM_NAME_SDCARD_2_PLAYBACK.toString());
                    break;
                case 2:
                    PreferencesUtils.setCustomDeviceModeName(mContext,
                            "card_sdcard_3",
                            mDevice.DEVICE_MODE_CUSTOM_NAME_SDCARD_3_PLAYBACK.toString());
                    break;
                case 3:
                    PreferencesUtils.setCustomDeviceModeName(mContext,
                            "card_sdcard_4",
                            mDevice.DEVICE_MODE_CUSTOM_NAME_SDCARD_4_PLAYBACK.toString());
                    break;
            }
        }
        else if(id == DeviceMode.MODES.AUX_PLAYBACK.getValue()) {
            PreferencesUtils.setCustomDeviceModeName(mContext,
                    "card_AUX_1",
                    mDevice.DEVICE_MODE_CUSTOM_NAME_AUX_PLAYBACK.toString());
        }
        else if(id == DeviceMode.MODES.HDMI_PLAYBACK.getValue()) {
            // HDMI playback accepts instances 0 to 3. Any other instance stores nothing.
            switch(nInstance) {
                case 0:
                    PreferencesUtils.setCustomDeviceModeName(mContext,
                            "card_HDMI_1",
                            mDevice.DEVICE_MODE_CUSTOM_NAME_HDMI_1_PLAYBACK.toString());
                    break;
                case 1:
                    PreferencesUtils.setCustomDeviceModeName(mContext,
                            "card_HDMI_2",
                            mDevice.DEVICE_MODE_CUSTOM_NAME_HDMI_2_PLAYBACK.toString());
                    break;
                case 2:
                    PreferencesUtils.setCustomDeviceModeName(mContext,
                            "card_HDMI_3",
                            mDevice.DEVICE_MODE_CUSTOM_NAME_HDMI_3_PLAYBACK.toString());
                    break;
                case 3:
                    PreferencesUtils.setCustomDeviceModeName(mContext,
                            "card_HDMI_4",
                            mDevice.DEVICE_MODE_CUSTOM_NAME_HDMI_4_PLAYBACK.toString());
                    break;
            }
        }
        else if(id == DeviceMode.MODES.RCA_PLAYBACK.getValue()) {
            PreferencesUtils.setCustomDeviceModeName(mContext,
                    "card_RCA",
                    mDevice.DEVICE_MODE_CUSTOM_NAME_RCA_PLAYBACK.toString());
        }
        else if(id == DeviceMode.MODES.OPTICAL_PLAYBACK.getValue()) {
            // Optical accepts only instances 0 and 1.
            switch(nInstance) {
                case 0:
                    PreferencesUtils.setCustomDeviceModeName(mContext,
                            "card_OPTICAL_1",
                            mDevice.DEVICE_MODE_CUSTOM_NAME_OPTICAL_1_PLAYBACK.toString());
                    break;
                case 1:
                    PreferencesUtils.setCustomDeviceModeName(mContext,
                            "card_OPTICAL_2",
                            mDevice.DEVICE_MODE_CUSTOM_NAME_OPTICAL_2_PLAYBACK.toString());
                    break;
            }
        }
        else if(id == DeviceMode.MODES.OTT_PLAYBACK.getValue()) {
            PreferencesUtils.setCustomDeviceModeName(mContext,
                    "card_ANDROID_TV",
                    mDevice.DEVICE_MODE_CUSTOM_NAME_OTT_PLAYBACK.toString());
        }
        else if(id == DeviceMode.MODES.USB_FLASH_DRIVE_PLAYBACK.getValue()) {
            // USB flash drive accepts only instances 0 and 1.
            switch(nInstance) {
                case 0:
                    PreferencesUtils.setCustomDeviceModeName(mContext,
                            "card_usb_1",
                            mDevice.DEVICE_MODE_CUSTOM_NAME_USB_1_PLAYBACK.toString());
                    break;
                case 1:
                    PreferencesUtils.setCustomDeviceModeName(mContext,
                            "card_usb_2",
                            mDevice.DEVICE_MODE_CUSTOM_NAME_USB_2_PLAYBACK.toString());
                    break;
            }
        }
        else if(id == DeviceMode.MODES.HDMI_ARC_PLAYBACK.getValue()) {
            PreferencesUtils.setCustomDeviceModeName(mContext,
                    "card_HDMI_ARC",
                    mDevice.DEVICE_MODE_CUSTOM_NAME_HDMI_ARC_PLAYBACK.toString());
        }
        else if(id == DeviceMode.MODES.WIFI_PLAYBACK.getValue()) {
            PreferencesUtils.setCustomDeviceModeName(mContext,
                    "card_WIFI_AUDIO",
                    mDevice.DEVICE_MODE_CUSTOM_NAME_WIFI_PLAYBACK.toString());
        }
    }

    /**
     * Does the same digest as printHashKey, but looks up the package by its literal name. If that
     * name does not match the installed package, nothing is logged.
     */
    private void generateHashKey() {
        // Print out the key hash of each app signature
        try
        {
            PackageInfo info = getPackageManager().getPackageInfo("com.fennolor.apps.sbcommand", PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures)
            {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.d("SBCommand.MainActivity", "KeyHash : " + Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        }
        catch (PackageManager.NameNotFoundException e) { }
        catch (NoSuchAlgorithmException e) { }
    }
}
