package com.fennolor.logic.sbxapplogic.vendor.sbx;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import com.fennolor.lib.protocolmgr.definitions.DeviceMode;
import com.fennolor.lib.protocolmgr.definitions.HardwareButton;
import com.fennolor.logic.sbxapplogic.CalibrationEngine.Calibration;
import com.fennolor.logic.sbxapplogic.DeviceUtils;
import com.fennolor.logic.sbxapplogic.IRemoteManager;
import com.fennolor.logic.sbxapplogic.LocalMusicManager;
import com.fennolor.logic.sbxapplogic.Log;
import com.fennolor.logic.sbxapplogic.MusicDurationHelper;
import com.fennolor.logic.sbxapplogic.MusicFolder.LibreMusicFolderHelper;
import com.fennolor.logic.sbxapplogic.MusicHistory.MusicListHelperAvenger;
import com.fennolor.logic.sbxapplogic.SbxDevice;
import com.fennolor.logic.sbxapplogic.SbxDeviceManager;

import java.util.ArrayList;

/**
 * Manages remote control of a Sbx device: connection, playback, modes and volume.
 */
public class SbxRemoteManager implements IRemoteManager {
    /**
     * Public and mutable. Setting it false sends every MEGATRONBT transport command through the
     * hardware button path.
     */
    public static boolean ENABLE_MEGATRONBT_PLAY_WORKAROUND = true;

    MusicDurationHelper mMusicDurationHelper;
    public static boolean mIsMusicManagerInit;

    private Context mAppContext = null;
    private boolean mIsInit = false;
    private SbxDeviceManager mDeviceManager = null;
    private SbxDevice mDevice = null;
    private Calibration mCalibrate;
    private BluzLib mBluzLib = null;

    private LocalMusicManager mLocalMusicManager = null;

    /**
     * Initial state is 13. getDeviceState() remaps only the value 11.
     */
    private int mDeviceState = 13;
    private boolean[] mFeatureFlag = {
            false, false, false, false, false, false, false, false, false,
            false, false, false, false, false, false, false, false, false, false, false
    };

    public SbxRemoteManager() {
        Log.v("SbxAppLogic.SbxRemoteManager", "[SbxRemoteManager] Instantiated.");
    }


    @Override
    public synchronized void init(Context ctx, SbxDeviceManager mgr, SbxDevice device) {
        Log.v("SbxAppLogic.SbxRemoteManager", "[init]");

        mAppContext = ctx;
        mDeviceManager = mgr;
        mDevice = device;
        // The fields are rebound on every call, even when already initialised. The command
        // manager, console callback, helpers and listener below are set up only once until
        // release() clears mIsInit.
        if (mIsInit) {
            return;
        }
        SbxSppCommandManager.init(mAppContext, mDeviceManager, mDevice);
        SbxSppCommandManager.registerConsoleCallback(mConsoleCallback);
        mIsInit = true;
        Log.d("SbxAppLogic.SbxRemoteManager", "[init] init done.");

        mMusicDurationHelper = MusicDurationHelper.getInstance();

        // release() clears this field, so a later init() fetches the singleton again.
        if (mLocalMusicManager == null) {
            mLocalMusicManager = LocalMusicManager.getInstance();
        }

        mBluzLib = BluzLib.getInstance(mAppContext, SbxSppCommandManager.getProtocolMgr());

        MusicListHelperAvenger.setupListener(new MusicListHelperAvenger.OnMusicManagerReady() {
            @Override
            public void onMusicManagerIsReady(boolean isMusicManagerReady) {
                // Only a true report is recorded. A later false leaves mIsMusicManagerInit and the
                // BluzLib state as they were. The flag is static, so it is shared by every
                // instance.
                if (isMusicManagerReady) {
                    mIsMusicManagerInit = isMusicManagerReady;
                    // mBluzLib is read when the callback fires, so it uses whatever instance the
                    // field holds at that moment.
                    mBluzLib.setIsMusicManagerReady(MusicListHelperAvenger.mMusicManager,
                            MusicListHelperAvenger.mIsMusicManagerReady, MusicListHelperAvenger.mBluzManager);
                }
            }
        });
    }


    @Override
    public synchronized void release() {
        Log.v("SbxAppLogic.SbxRemoteManager", "[release]");

        // mBluzLib, mDevice and mDeviceManager are kept after release. A later init() rebinds them
        // and asks BluzLib for its instance again.
        mIsInit = false;
        SbxSppCommandManager.unregisterConsoleCallback(mConsoleCallback);
        SbxSppCommandManager.release();

        // clean up calibration module
        mCalibrate = null;

        // clear objects
        mAppContext = null;

        // Drops only this reference. The LocalMusicManager singleton itself is left running.
        if (mLocalMusicManager != null) {
            mLocalMusicManager = null;
        }
    }

    public void sendBroadcast(String action) {
        Intent intent = new Intent();
        // Restricts delivery to this app's own receivers. Needs mAppContext, so call only between
        // init() and release().
        intent.setPackage(mAppContext.getPackageName());
        intent.setAction(action);
        mAppContext.sendBroadcast(intent);
    }

    public void sendBroadcast(String action, String extra, int values) {
        Intent intent = new Intent();
        intent.setPackage(mAppContext.getPackageName());
        intent.setAction(action);
        // A null extra name still sends the broadcast, just without a payload.
        if (extra != null) {
            intent.putExtra(extra, values);
        }
        mAppContext.sendBroadcast(intent);
    }

    public void sendBroadcast(String action, String extra, int[] values) {
        Intent intent = new Intent();
        intent.setPackage(mAppContext.getPackageName());
        intent.setAction(action);
        if (extra != null) {
            intent.putExtra(extra, values);
        }
        mAppContext.sendBroadcast(intent);
    }

    public void sendBroadcast(String action, String extra, String extra2, ArrayList<Object> list) {
        Intent intent = new Intent();
        intent.setPackage(mAppContext.getPackageName());
        intent.setAction(action);
        if (extra != null) {
            Bundle infoBundle = new Bundle();
            // When extra2 is null, an empty Bundle is still attached under extra.
            if (extra2 != null) {
                infoBundle.putSerializable(extra2, list);
            }
            intent.putExtra(extra, infoBundle);
        }
        mAppContext.sendBroadcast(intent);
    }

    @Override
    public void connect(String macAddress) {
        SbxSppCommandManager.connect(macAddress);
    }

    @Override
    public void disconnect(int id) {
        SbxSppCommandManager.disconnect(id);
    }

    @Override
    public boolean isDeviceConnected() {
        return SbxSppCommandManager.isConnected();
    }

    @Override
    public boolean isConnecting() {
        return SbxSppCommandManager.isConnecting();
    }

    @Override
    public int getDeviceState() {
        // State 11 is reported only while the SPP link is up; once the link drops, callers get 12
        // instead of the stored value.
        if (mDeviceState == 11 && !isDeviceConnected()) {
            return 12;
        } else {
            return mDeviceState;
        }
    }

    @Override
    public void send(byte[] packet, boolean highPriority) {
        // A null packet is ignored. Otherwise the whole array is sent, since its length is passed
        // as the count.
        if (packet != null) {
            SbxSppCommandManager.send(packet, packet.length, highPriority);
        }
    }

    @Override
    public void setPingInterval(boolean fastInterval) {
        SbxSppCommandManager.setPingInterval(fastInterval);
    }

    @Override
    public void startPing() {
        SbxSppCommandManager.ping();
    }

    @Override
    public void stopPing() {
        SbxSppCommandManager.stopPing();
    }

    @Override
    public void setDeviceMode(int mode) {
        // Same as setDeviceMode(mode, 0).
        setDeviceMode(mode, 0);
    }

    @Override
    public void setDeviceMode(int mode, int optional) {
        // Map the app's device mode id to the protocol's mode value
        switch (mode) {
            case 0:
                mode = DeviceMode.MODES.BLUETOOTH.getValue();
                break;

            case 1:
                mode = DeviceMode.MODES.SD_PLAYBACK.getValue();
                break;

            case 2:
                mode = DeviceMode.MODES.USB_FLASH_DRIVE_PLAYBACK.getValue();
                break;

            case 3:
                mode = DeviceMode.MODES.AUX_PLAYBACK.getValue();
                break;

            case 24:
                mode = DeviceMode.MODES.RCA_PLAYBACK.getValue();
                break;

            case 25:
                mode = DeviceMode.MODES.OPTICAL_PLAYBACK.getValue();
                break;

            case 23:
                mode = DeviceMode.MODES.HDMI_PLAYBACK.getValue();
                break;

            case 27:
                mode = DeviceMode.MODES.HDMI_ARC_PLAYBACK.getValue();
                break;

            case 5:
                mode = DeviceMode.MODES.COMPUTER_PLAYBACK.getValue();
                break;

            case 26:
                mode = DeviceMode.MODES.OTT_PLAYBACK.getValue();
                break;

            case 28:
                mode = DeviceMode.MODES.WIFI_PLAYBACK.getValue();
                break;

            case 29:
                mode = DeviceMode.MODES.USB_MASS_STORAGE.getValue();
                break;
            // Ids not listed here, such as 4 or 6, are sent as Bluetooth mode and not rejected.
            default:
                mode = DeviceMode.MODES.BLUETOOTH.getValue();
                break;
        }

        SbxSppCommandManager.setDeviceMode(mode, optional);
    }

    @Override
    public void setDeviceModeCustomName(int mode, int option, String customName) {
        SbxSppCommandManager.setDeviceModeCustomName(mode, option, customName);
    }

    @Override
    public void getDeviceModeCustomName(int mode, int count) {
        SbxSppCommandManager.getDeviceModeCustomName(mode, count);
    }

    @Override
    public void getDeviceModeAvailability() {
        SbxSppCommandManager.getDeviceModeAvailability();
    }


    @Override
    public void getDeviceMode() {
        SbxSppCommandManager.getDeviceMode();
    }

    /**
     * Returns the same internal 20-entry array on every call, not a copy, so a caller's reference
     * sees later refreshes. If mDevice is null, the previous values come back, all false on the
     * first call.
     */
    @Override
    public boolean[] getFeatureFlag() {
        if (mDevice != null) {
            mFeatureFlag[ 0] = mDevice.ENABLE_DEVICE_MODE_BLUETOOTH;
            mFeatureFlag[ 1] = mDevice.ENABLE_DEVICE_MODE_SDCARD_1_PLAYBACK;
            mFeatureFlag[ 2] = mDevice.ENABLE_DEVICE_MODE_SDCARD_2_PLAYBACK;
            mFeatureFlag[ 3] = mDevice.ENABLE_DEVICE_MODE_SDCARD_3_PLAYBACK;
            mFeatureFlag[ 4] = mDevice.ENABLE_DEVICE_MODE_SDCARD_4_PLAYBACK;
            mFeatureFlag[ 5] = mDevice.ENABLE_DEVICE_MODE_AUX_PLAYBACK;
            mFeatureFlag[ 6] = mDevice.ENABLE_DEVICE_MODE_HDMI_1_PLAYBACK;
            mFeatureFlag[ 7] = mDevice.ENABLE_DEVICE_MODE_HDMI_2_PLAYBACK;
            mFeatureFlag[ 8] = mDevice.ENABLE_DEVICE_MODE_HDMI_3_PLAYBACK;
            mFeatureFlag[ 9] = mDevice.ENABLE_DEVICE_MODE_HDMI_4_PLAYBACK;
            mFeatureFlag[10] = mDevice.ENABLE_DEVICE_MODE_RCA_PLAYBACK;
            mFeatureFlag[11] = mDevice.ENABLE_DEVICE_MODE_OPTICAL_1_PLAYBACK;
            mFeatureFlag[12] = mDevice.ENABLE_DEVICE_MODE_OPTICAL_2_PLAYBACK;
            mFeatureFlag[13] = mDevice.ENABLE_DEVICE_MODE_OTT_PLAYBACK;
            mFeatureFlag[14] = mDevice.ENABLE_DEVICE_MODE_USB_1_PLAYBACK;
            mFeatureFlag[15] = mDevice.ENABLE_DEVICE_MODE_USB_2_PLAYBACK;
            mFeatureFlag[16] = mDevice.ENABLE_DEVICE_MODE_HDMI_ARC_PLAYBACK;
            mFeatureFlag[17] = mDevice.ENABLE_DEVICE_MODE_WIFI_PLAYBACK;
            mFeatureFlag[18] = mDevice.ENABLE_DEVICE_MODE_SDCARD_RECORD_PLAYBACK;
            mFeatureFlag[19] = mDevice.ENABLE_DEVICE_MODE_COMPUTER_PLAYBACK;
        }

        // On MEGATRONBT the BluzLib view replaces slot 1 with its own slot 0. This runs even when
        // mDevice gave no values, so slot 1 may be the only fresh entry.
        if (mDevice != null && DeviceUtils.isMEGATRONBT(mDevice.NAME) && mBluzLib != null) {
            boolean[] bluzLibFeatureFlag = mBluzLib.getFeatureFlag();
            mFeatureFlag[1] = bluzLibFeatureFlag[0];
        }
        return mFeatureFlag;
    }

    @Override
    public void play() {
        if (mDevice != null) {
            if (DeviceUtils.isMEGATRONBT(mDevice.NAME)) {
                // MEGATRONBT routing: active mode 1 goes through BluzLib and mode 0 through the
                // phone's media controller. Any other mode, or the flag turned off, falls back to
                // the hardware button command. In mode 1 with no BluzLib, nothing is sent.
                if (ENABLE_MEGATRONBT_PLAY_WORKAROUND && mDevice.ACTIVE_DEVICE_MODE == 1) {
                    if (mBluzLib != null) {
                        mBluzLib.play();
                        Log.d("SbxAppLogic.SbxRemoteManager", "[mBluzLib.play()]");
                    }
                } else if (ENABLE_MEGATRONBT_PLAY_WORKAROUND && mDevice.ACTIVE_DEVICE_MODE == 0) {
                    mediaControllerPlay();
                } else {
                    setButtonState(HardwareButton.BUTTONS.MP3_PLAY_PAUSE.getValue(), true);
                }
            } else {
                setButtonState(HardwareButton.BUTTONS.MP3_PLAY_PAUSE.getValue(), true);
            }
        }
    }

    @Override
    public void pause() {
        if (mDevice != null) {
            if (DeviceUtils.isMEGATRONBT(mDevice.NAME)) {
                if (ENABLE_MEGATRONBT_PLAY_WORKAROUND && mDevice.ACTIVE_DEVICE_MODE == 1) {
                    if (mBluzLib != null) {
                        mBluzLib.pause();
                        Log.d("SbxAppLogic.SbxRemoteManager", "[mBluzLib.pause()]");
                    }
                } else if (ENABLE_MEGATRONBT_PLAY_WORKAROUND && mDevice.ACTIVE_DEVICE_MODE == 0) {
                    mediaControllerPause();
                } else {
                    // Pause sends the same play/pause button as play(), with false in place of
                    // true.
                    setButtonState(HardwareButton.BUTTONS.MP3_PLAY_PAUSE.getValue(), false);
                }
            } else {
                setButtonState(HardwareButton.BUTTONS.MP3_PLAY_PAUSE.getValue(), false);
            }
        }
    }

    @Override
    public void next() {
        if (mDevice != null) {
            if (DeviceUtils.isMEGATRONBT(mDevice.NAME)) {
                if (ENABLE_MEGATRONBT_PLAY_WORKAROUND && mDevice.ACTIVE_DEVICE_MODE == 1) {
                    if (mBluzLib != null) {
                        mBluzLib.next();
                        Log.d("SbxAppLogic.SbxRemoteManager", "[mBluzLib.next()]");
                    }
                } else if (ENABLE_MEGATRONBT_PLAY_WORKAROUND && mDevice.ACTIVE_DEVICE_MODE == 0) {
                    mediaControllerNext();
                } else {
                    setButtonState(HardwareButton.BUTTONS.MP3_NEXT_TRACK.getValue(), true);
                }
            } else {
                setButtonState(HardwareButton.BUTTONS.MP3_NEXT_TRACK.getValue(), true);
            }
        }
    }

    @Override
    public void previous() {
        if (mDevice != null) {
            if (DeviceUtils.isMEGATRONBT(mDevice.NAME)) {
                if (ENABLE_MEGATRONBT_PLAY_WORKAROUND && mDevice.ACTIVE_DEVICE_MODE == 1) {
                    if (mBluzLib != null) {
                        mBluzLib.previous();
                        Log.d("SbxAppLogic.SbxRemoteManager", "[mBluzLib.previous()]");
                    }
                } else if (ENABLE_MEGATRONBT_PLAY_WORKAROUND && mDevice.ACTIVE_DEVICE_MODE == 0) {
                    mediaControllerPrevious();
                } else {
                    setButtonState(HardwareButton.BUTTONS.MP3_PREVIOUS_TRACK.getValue(), true);
                }
            } else {
                setButtonState(HardwareButton.BUTTONS.MP3_PREVIOUS_TRACK.getValue(), true);
            }
        }
    }

    @Override
    public void setLoopMode(int values) {
        if (mDevice != null) {
            // Loop mode reaches only MEGATRONBT/AVENGER (via BluzLib) and AVATAR (via the Libre
            // helper). Other devices ignore it.
            if (DeviceUtils.isMEGATRONBT(mDevice.NAME) || DeviceUtils.isAVENGER(mDevice.NAME)) {
                if (mBluzLib != null) {
                    mBluzLib.setLoopMode(values);
                    Log.d("SbxAppLogic.SbxRemoteManager", "[mBluzLib.setLoopMode()] " + values);
                }
            } else if (DeviceUtils.isAVATAR(mDevice.NAME)) {
                LibreMusicFolderHelper.setPlayBackMode(values);
            }
        }
    }

    @Override
    public void setShuffleMode(int values) {
        Log.d("SbxAppLogic.SbxRemoteManager", "[setShuffleMode] " + values);
        if (mDevice != null) {
            if (DeviceUtils.isMEGATRONBT(mDevice.NAME) || DeviceUtils.isAVENGER(mDevice.NAME)) {
                // MEGATRONBT and AVENGER have no separate shuffle command. Shuffle 1 becomes loop
                // mode 3 and any other value becomes loop mode 2, so this replaces whatever loop
                // mode was set before.
                if (values == 1) {
                    setLoopMode(3);
                } else {
                    setLoopMode(2);
                }
            } else if (DeviceUtils.isAVATAR(mDevice.NAME)) {
                LibreMusicFolderHelper.setShuffleMode(values);
            }
        }
    }

    @Override
    public void seekTo(int position) {
        // Reads mDevice without a null check, so init() must have supplied a device. Only AVATAR
        // devices act on a seek.
        if (DeviceUtils.isAVATAR(mDevice.NAME)) {
            LibreMusicFolderHelper.seekTo(position);
        }
    }

    @Override
    public void mediaControllerNext() {
        if (mLocalMusicManager != null) {
            mLocalMusicManager.skipToNext();
        }
    }

    @Override
    public void mediaControllerPrevious() {
        if (mLocalMusicManager != null) {
            mLocalMusicManager.skipToPrevious();
        }
    }

    @Override
    public void mediaControllerPause() {
        if (mLocalMusicManager != null) {
            mLocalMusicManager.mediaControllerPause();
        }
    }

    @Override
    public void mediaControllerPlay() {
        if (mLocalMusicManager != null) {
            mLocalMusicManager.mediaControllerPlay();
        }
    }

    @Override
    public void getAudioControlInfo() {
        SbxSppCommandManager.getAudioControlInfo();
    }

    @Override
    public void setVolume(int vol) {
        // The channel depends on the command manager's headphone level index: 0 selects volume
        // type 2, and anything else selects type 1. setHeadphoneVol() always uses type 2.
        if (SbxSppCommandManager.sHeadphoneLevelIndex == 0) {
            SbxSppCommandManager.setVolume(2, vol, 0);
        } else {
            SbxSppCommandManager.setVolume(1, vol, 0);
        }
    }

    @Override
    public void setVolumeAndChannels(int channels, int type, int location) {
        Log.d("SbxAppLogic.SbxRemoteManager", "[SbxRemoteManager] setVolume " + channels);

        // SB Command devices forward the type unchanged. Other devices ignore type and pick the
        // channel from the headphone level index, as setVolume() does.
        if (DeviceUtils.isSBCommandDevice(mDevice.NAME)) {
            // Only these volume types are forwarded; any other type is ignored
            switch (type) {
                case 1:
                    SbxSppCommandManager.setVolume(1, channels, location);
                    break;

                case 2:
                    SbxSppCommandManager.setVolume(2, channels, location);
                    break;

                case 3:
                    SbxSppCommandManager.setVolume(3, channels, location);
                    break;

                case 4:
                    SbxSppCommandManager.setVolume(4, channels, location);
                    break;

                case 5:
                    SbxSppCommandManager.setVolume(5, channels, location);
                    break;

                case 9:
                    SbxSppCommandManager.setVolume(9, channels, location);
                    break;

                case 14:
                    SbxSppCommandManager.setVolume(14, channels, location);
                    break;

                case 15:
                    SbxSppCommandManager.setVolume(15, channels, location);
                    break;

                case 16:
                    SbxSppCommandManager.setVolume(16, channels, location);
                    break;

                case 17:
                    SbxSppCommandManager.setVolume(17, channels, location);
                    break;

                case 18:
                    SbxSppCommandManager.setVolume(18, channels, location);
                    break;

                case 19:
                    SbxSppCommandManager.setVolume(19, channels, location);
                    break;

                case 20:
                    SbxSppCommandManager.setVolume(20, channels, location);
                    break;

                // Unlisted types, including 6 to 8 and 10 to 13, are dropped without sending
                // anything.
                default:
                    break;
            }
        } else {
            if (SbxSppCommandManager.sHeadphoneLevelIndex == 0) {
                SbxSppCommandManager.setVolume(2, channels, location);
            } else {
                SbxSppCommandManager.setVolume(1, channels, location);
            }
        }
    }

    @Override
    public void getVolumeAndChannels(int channels, int type) {
        SbxSppCommandManager.getVolume(channels, type);
    }

    @Override
    public void setUpgrade() {
        SbxSppCommandManager.setUpgrade();
    }

    @Override
    public void setSubwooferVolume(float value) {
        Log.d("SbxAppLogic.SbxRemoteManager", "[SbxRemoteManager] setSubwooferVolume " + value);
        // The subwoofer uses volume type 13 with a float value. getSubwooferVolume() reads the
        // same type.
        SbxSppCommandManager.setSubwooferVolume(13, value);
    }

    public void getSubwooferVolume() {
        Log.d("SbxAppLogic.SbxRemoteManager", "[SbxRemoteManager] getSubwooferVolume ");
        SbxSppCommandManager.getVolume(13, 0);
    }

    @Override
    public void setHeadphoneVol(int value) {
        Log.d("SbxAppLogic.SbxRemoteManager", "[SbxRemoteManager] setHeadphoneVol " + value);
        SbxSppCommandManager.setVolume(2, value, 0);
    }

    @Override
    public void getHeadphoneVol() {
        Log.d("SbxAppLogic.SbxRemoteManager", "[SbxRemoteManager] getHeadphoneVol VOLUME_HEADPHONE");
        SbxSppCommandManager.getVolume(2, 0);
    }

    @Override
    public void setMicInputVol(int value) {
        Log.d("SbxAppLogic.SbxRemoteManager", "[SbxRemoteManager] setMicInputVol " + value);
        SbxSppCommandManager.setVolume(3, value, 0);
    }

    @Override
    public void getMicInputVol() {
        Log.d("SbxAppLogic.SbxRemoteManager", "[SbxRemoteManager] getMicInputVol VOLUME_MIC");
        SbxSppCommandManager.getVolume(3, 0);
    }

}
