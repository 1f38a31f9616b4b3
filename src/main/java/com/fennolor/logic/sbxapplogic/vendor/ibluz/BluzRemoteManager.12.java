package com.fennolor.logic.sbxapplogic.vendor.ibluz;

import android.os.Handler;
import android.util.SparseArray;
import com.actions.ibluz.ota.updater.OTAUpdater;
import com.actions.ibluz.ota.updater.OnCheckFirmwareListener;
import com.fennolor.logic.sbxapplogic.CalibrationEngine.Calibration;
import com.fennolor.logic.sbxapplogic.DeviceUtils;
import com.fennolor.logic.sbxapplogic.IRemoteManager;
import com.fennolor.logic.sbxapplogic.Log;
import com.fennolor.logic.sbxapplogic.MusicPlaylistItem;
import com.fennolor.logic.sbxapplogic.SbxDevice;
import java.util.ArrayList;

/**
 * Bluz-side implementation of IRemoteManager. Most overrides are empty or return a fixed false or
 * null, so those requests are dropped and no reply follows. Only the firmware query, the
 * payload-size query and the time-format commands do any work.
 */
public class BluzRemoteManager implements IRemoteManager {
    /**
     * Static, so every instance shares one updater. While it is null, getFirmWareVersion does
     * nothing.
     */
    public static OTAUpdater mOtaUpdater;

    private SbxDevice mDevice = null;

    private static byte mValue = 0;
    /**
     * Requests are posted here as empty messages keyed by a command code. While this is null,
     * those requests are silently dropped.
     */
    private Handler mCustomCommandHandler = null;

    @Override
    public boolean isConnecting() {
        // Always false, so callers never see this manager as mid-connection.
        return false;
    }

    @Override
    public void deleteSpotifyPreset(int deviceId, int presetId) {
    }

    @Override
    public void getLEDSlotSupport(int deviceId, int index) {
    }

    @Override
    public void getActiveLEDSlot(int deviceId) {
    }

    @Override
    public void setActiveLEDSlot(int deviceId, int ledSlot) {
    }

    @Override
    public void getLEDProfileNameSupport(int deviceId) {
    }

    @Override
    public void getLEDProfileName(int deviceId, int ledSlot) {
    }

    @Override
    public void setLEDProfileName(int deviceId, int ledBankId, int ledSlot, int nameLength, byte[] ledName) {
    }

    @Override
    public void getLEDSupportedModes(int deviceId) {
    }

    @Override
    public void getLEDTransitionCounter(int deviceId) {
    }

    @Override
    public void getLEDGrouping(int deviceId, int groupId, int type) {
    }

    @Override
    public void setLEDGrouping(int deviceId, int groupId, int type, int mode, int count, int[] members) {
    }

    @Override
    public void getActiveMalcolmProfile(int deviceId, int id) {
    }

    @Override
    public void setActiveMalcolmProfile(int deviceId, int profileId, int slotId) {
    }

    @Override
    public void resetAllValue(int deviceId) {
    }

    @Override
    public void getDeviceSerialNumberV2() {
    }

    @Override
    public void getDeviceFWVersionStringV2() {
    }

    @Override
    public void getDeviceProductAuthIdV2() {
    }

    @Override
    public void getDeviceClassV2() {
    }

    @Override
    public void getGeneralDeviceInformationV2() {
    }

    @Override
    public void setShuffleMode(int mode) {
    }

    /**
     * Asks the updater for the firmware version and stores it on mDevice when the answer arrives.
     * Nothing is returned here; listeners learn of the new value through the REFRESH_DEVICE_INFO
     * broadcast.
     */
    public void getFirmWareVersion() {
        try {
            if (mOtaUpdater != null) {
                mOtaUpdater.getFirmWareVersion(new OnCheckFirmwareListener() {
                    @Override
                    public void onCheckFWVersionSuccess(String version, String moduleType) {
                        // mDevice is read when the callback runs, not when the query starts. If it
                        // is null at that point, the result is discarded and nothing is broadcast.
                        if (mDevice != null) {
                            Log.d("SbxAppLogic.BluzRemoteManager", "[onCheckFWVersionSuccess] versionName " + version + " moduleNum " + moduleType);
                            if (DeviceUtils.isSKYHAWK(mDevice.NAME)) {
                                // SKYHAWK reports the version without separators, so dots are inserted
                                StringBuilder versionSB = new StringBuilder(version);
                                // The second dot goes at index 3 because the first dot has already
                                // shifted the text: "123" becomes "1.23" and then "1.2.3". A
                                // version shorter than two characters makes insert throw
                                // StringIndexOutOfBoundsException.
                                versionSB.insert(1, '.');
                                versionSB.insert(3, '.');
                                mDevice.FIRMWARE_VERSION_DESC = versionSB.toString();
                                Log.d("SbxAppLogic.BluzRemoteManager", "Firmware version " + versionSB.toString());
                            } else {
                                mDevice.FIRMWARE_VERSION_DESC = version;
                                Log.d("SbxAppLogic.BluzRemoteManager", "Firmware version " + version);
                            }
                            // Sent only on success. On error the stored version is left unchanged.
                            sendBroadcast("com.fennolor.logic.sbxapplogic.action.REFRESH_DEVICE_INFO");
                        }
                    }

                    @Override
                    public void onCheckFWVersionError(int errorCode) {
                        // Errors are only logged, so no refresh is broadcast and callers get no
                        // failure signal.
                        Log.d("SbxAppLogic.BluzRemoteManager", "errorCode " + errorCode);
                    }
                });
            }
        } catch (Exception e) {
            // The try covers only starting the query. A failure there is printed and swallowed,
            // and the caller carries on.
            e.printStackTrace();
        }
    }

    @Override
    public void getMaxPayloadSize() {
        if (mCustomCommandHandler != null) {
            // Removing any still-queued message with the same code first collapses repeated calls
            // into a single pending request.
            mCustomCommandHandler.removeMessages(4);
            mCustomCommandHandler.sendEmptyMessage(4);
        }
    }

    public void getSubwooferVolume() {

    }

    @Override
    public void getSupportedModeCustomization(int eqId, int channel) {
    }

    @Override
    public void getSupportedModeCustomizationParamSupport(int id, int channel, int modeId) {
    }

    @Override
    public void getModeCustomization(int deviceId, int modeId, int channel, int size, int param1, int param2) {
    }

    @Override
    public void setModeCustomization(int deviceId, int modeId, int channel, int size, int[] params) {
    }

    /**
     * Synchronized on this manager, as are set24HourFormat and getTimeFormat.
     */
    @Override
    public synchronized void set12HourFormat() {
        if (mCustomCommandHandler != null) {
            // Only a pending message with this same code is removed. An earlier queued 24-hour
            // request stays in the queue, and both are handled in queue order.
            mCustomCommandHandler.removeMessages(35);
            mCustomCommandHandler.sendEmptyMessage(35);
        }
    }

    @Override
    public synchronized void set24HourFormat() {
        if (mCustomCommandHandler != null) {
            // Does not cancel a queued 12-hour request, so the one posted last is handled last.
            mCustomCommandHandler.removeMessages(36);
            mCustomCommandHandler.sendEmptyMessage(36);
        }
    }

    @Override
    public synchronized void getTimeFormat() {
        if (mCustomCommandHandler != null) {
            mCustomCommandHandler.removeMessages(37);
            mCustomCommandHandler.sendEmptyMessage(37);
        }
    }

    @Override
    public void getVolume() {
    }

    @Override
    public void getVolumeAndChannels(int deviceId, int channelId) {
    }

    @Override
    public void setVolumeAndChannels(int deviceId, int volume, int channelId) {
    }

    @Override
    public void setSpeakerPreset(int presetId, int presetVal) {
    }

    @Override
    public boolean isSubFeatureSupported(long subFeature) {
        // Always false, so every sub-feature reads as unsupported for this device.
        return false;
    }

    @Override
    public void getDeviceMode() {
    }

    @Override
    public void getHeadphoneVol() {
    }

    @Override
    public void getMicInputVol() {
    }

    @Override
    public void getAudioControlInfo() {
    }

    @Override
    public void enterConnectionMode() {
    }

    @Override
    public void exitConnectionMode() {
    }

    @Override
    public void getConnectionMode() {
    }

    @Override
    public void setDeviceName(int profileId, int length, byte[] deviceName) {
    }

    @Override
    public void discoverPeripheral() {
    }

    @Override
    public void discoverConnectedDevice() {
    }

    @Override
    public void setDeviceModeCustomName(int modeId, int length, String name) {
    }

    @Override
    public void getDeviceModeCustomName(int modeId, int length) {
    }

    @Override
    public void getDeviceName(int setting) {
    }

    @Override
    public void getDeviceModeAvailability() {
    }

    @Override
    public void getSpeakerPreset(int type) {

    }

    @Override
    public void getBatteryInfo() {
    }

    @Override
    public void setHeadphoneVol(int volume) {
    }

    @Override
    public void setHeadphoneMute(boolean mute) {
    }

    @Override
    public void setMicInputVol(int volume) {
    }

    @Override
    public void setMicInputMute(boolean mute) {
    }

    @Override
    public void getMode(int eqId, int modeId) {
    }

    @Override
    public void setMode(int eqId, int modeId, int mode) {
    }

    @Override
    public void setChannelMask(int modeId, boolean enabled) {
    }

    @Override
    public void getLevel(int modeId, int channelId) {
    }

    @Override
    public void setLevel(int modeId, int channelId, float size) {
    }

    @Override
    public void getBluetoothHeadphoneListOfPairedDevices(int i) {

    }

    @Override
    public void setConnectionAction(byte[] deviceAddress, int action) {

    }

    @Override
    public void getBluetoothHeadphoneDeviceState() {

    }

    @Override
    public void getBluetoothHeadphoneCurrentState() {

    }

    @Override
    public void getBluetoothHeadphoneNumberOfPairedDevices() {

    }

    @Override
    public void queryDelayAndLevel(int count) {

    }

    @Override
    public void setVolumeMute(int channelMask, boolean enabled) {

    }

    @Override
    public void setPingInterval(boolean isStart) {
    }

    @Override
    public void getDeviceBConnectionState(int linkIndex) {
    }

    @Override
    public void startPing() {

    }

    @Override
    public void stopPing() {
    }

    @Override
    public void setCalibrationToneWithMode(int mode, int tone, int targetChannel, int value, int gain, int duration, int delay) {

    }

    @Override
    public void setCalibrationMode(int adsp, int mode, int enable) {

    }

    @Override
    public void getAudioFilter(int setting) {

    }

    @Override
    public void getAudioFilterSupport(int setting) {

    }

    @Override
    public void setAudioFilter(int filter, int subFilter) {

    }

    @Override
    public void getBluetoothHeadphoneAutoReconnectState() {

    }

    @Override
    public void setBluetoothHeadphoneAutoReconnect(boolean i) {

    }

    @Override
    public void setBluetoothHeadphoneInquiryMode() {

    }

    @Override
    public void restoreLEDProfile(int defaultSetting, int triggerId, int type) {
    }

    @Override
    public void getLEDProfileSlotState(int defaultSetting, int triggerId) {
    }

    @Override
    public void setLEDProfileSlotState(int desiredState, int triggerId, int type) {

    }

    @Override
    public void getCalibrationMode(int mode) {

    }

    @Override
    public void getSpeakerConfiguration(int optionId) {

    }

    @Override
    public void getNeuralX() {

    }

    @Override
    public void setBluetoothHeadphoneFriendlyName(byte[] address, byte[] name) {

    }

    @Override
    public void removeBluetoothHeadphoneFromList(int i, byte[] name) {

    }

    @Override
    public void setUpgrade() {
    }

    @Override
    public void setRestart(int mode) {
    }

    @Override
    public void resetModularSystem() {
    }

    @Override
    public void swapLEDProfile(int defaultSetting, int triggerId, int type) {
    }

    @Override
    public void saveLEDModeProfile(int fromID, int toStorageId) {
    }

    @Override
    public void copyLEDProfile(int fromID, int storageId, int type) {
    }

    @Override
    public void getFWUpdateState(int postIndex) {
    }

    @Override
    public void setFWUpdateState(int postIndex, int updateState) {
    }

    @Override
    public void getFirmwareUpdateSupport(int postIndex) {
    }

    @Override
    public void getFwCrashInfo() {
    }

    @Override
    public void getPeripheralUpgradeState(int postIndex) {
    }

    @Override
    public void setPeripheralUpgradeState(int id, int enable) {
    }

    @Override
    public void startAppLinking() {
    }

    @Override
    public void stopAppLinking() {
    }

    @Override
    public void getLastCheckFW(int device) {
    }

    @Override
    public void setWifi(String ssid, String pwd, int ipStatus, int checkABC) {
    }

    @Override
    public void setWifiStaticIP(String ssid, String pwd, int ipStatus, int checkABC, int[] ip,
                                int[] netMask, int dhcpPort, int[] dhcpBeginAddr, int[] dnsIP) {
    }

    @Override
    public void getLEDInfo(int setting) {
    }

    @Override
    public void setDataStore(int key, int value, int subKey, int[] subTrim) {
    }

    @Override
    public void getRelayCommand(int relayID, int relaySPDIF, Object[] relayData) {
    }

    @Override
    public void openMusicFolderRoot(int select) {
    }

    @Override
    public void openMusicFolder(int select) {
    }

    @Override
    public void openMusicFolder(String folderName) {
    }

    @Override
    public ArrayList getMusicPlayList() {
        // Returns null rather than an empty list, so callers must check before iterating.
        return null;
    }

    public void updateMusicEntry(MusicPlaylistItem item) {
    }

    @Override
    public void resetSpotifyPreset(int presetId) {
    }

    @Override
    public void getWifi() {
    }

    @Override
    public void getStaticIP(int interfaceId) {
    }

    @Override
    public void getAdvanceSettingSupport() {
    }

    @Override
    public void supportSpeakerPreset(int presetId) {
    }

    @Override
    public void getSpotifyNumPreset(int presetId) {
    }

    @Override
    public void getSpotifyPresetEmptyMask(int presetId) {
    }

    @Override
    public void getSpotifySupport(int presetId) {
    }

    @Override
    public void getSpotifyStreamingState(int presetId) {
    }

    @Override
    public void saveSpotifyPreset(int presetId, int modeId) {
    }

    @Override
    public void getEnable(int eqId, int channel) {
    }

    @Override
    public void setEnable(int eqId, int channel, int mode) {
    }

    @Override
    public void getEnabled(int featureId) {
    }

    @Override
    public void setEnabled(int featureId, int enabled) {
    }

    @Override
    public void getDelay(int eqId, int channel) {
    }

    @Override
    public void setDelay(int eqId, int channel, int size) {
    }

    @Override
    public void getWifiConnectionState() {
    }

    @Override
    public void queryHeadsetConnected() {
    }

    @Override
    public void getDialogControlLevel() {
    }

    @Override
    public void setDialogControlLevel(int level) {
    }

    @Override
    public void playSpotifyPreset(int i, int i1) {
    }


    @Override
    public void getCalibrationSupport(int calibrationId, int type, int value) {
    }

    @Override
    public void getDialogControlLevelSupport() {

    }

    @Override
    public void restore(int presetId, int source) {
    }

    @Override
    public void save(int presetId, int source) {
    }

    @Override
    public void send(byte[] honorMode, boolean swap) {

    }

    @Override
    public void getFileTransferWithResumeSupportData(int fileType, int offset) {
    }

    @Override
    public void setFileTransferWithResumeSupportData(int fileType, byte[] data, int length) {
    }

    @Override
    public void queryDeviceStatus() {
    }

    @Override
    public void getCalibrationToneSupport(int mode, int when) {
    }

    @Override
    public void getDolby(int mode) {
    }

    @Override
    public void setDolby(int mode, int what) {
    }

    @Override
    public void getDolbyAudioProcessModeSupport(int mode) {
    }

    @Override
    public void getDolbyControlSupport(int mode) {
    }

    @Override
    public void getOutputTarget(int mode) {
    }

    @Override
    public void setOutputTarget(int mode, long what) {
    }

    @Override
    public void getDataStoreSupport() {
    }

    @Override
    public void getDataStore(int type) {
    }

    @Override
    public void getSXFIControlSupportedModeChannel(ArrayList<String> modes) {

    }

    @Override
    public void getDynamicRangeControlScaleFactorSupport() {

    }

    @Override
    public void getSXFIControlMultiModeRREnabled() {

    }

    @Override
    public void getSXFIControlActiveMultiModeRRChannel() {

    }

    @Override
    public void setSXFIControlActiveMultiModeRR(String channels) {

    }

    @Override
    public void getSXFIControlCapabilities() {

    }

    @Override
    public void getDtsControlSupport() {

    }

    @Override
    public void getDtsDialogControl() {

    }

    @Override
    public void setDialogControl(boolean enabled) {

    }

    @Override
    public void getMalcolmSubfeatureSupport() {

    }

    @Override
    public void getMalcolmProfileInfo(int profileId, int profileType, int operation) {

    }

    @Override
    public void getMalcolmProfileData(int profileId, int deviceNumber, int profileType, int channelType) {

    }

    @Override
    public void setMalcolmProfileInfo(int profileId, int profileType, int operation, int strMaxLength, int deviceNumber, int channelType) {

    }

    @Override
    public void setMalcolmProfileData(int profileId, int deviceNumber, int profileType, int channelType, int strMaxLength, int preamp, int numOfParameters, int[] calibrationId, int[] calibrationValue, float[] calibrationBandValue) {

    }

    @Override
    public void setMalcolmParam(int[] calibrationId, int[] calibrationValue, float[] calibrationBandValue) {

    }

    @Override
    public void setMalcolmProfileAssociation(int profileId, int profileType, int operation, int strMaxLength, int numOfChannels) {

    }

    @Override
    public void getMalcolmProfileAssociation(int profileId, int profileType, int operation) {

    }

    @Override
    public void getMalcolmParam(int calibrationId, int[] calibrationValue, int[] channel) {

    }

    @Override
    public void getMalcolmProfileName(boolean factoryPreset, int profileId, int channel) {

    }

    @Override
    public void setMalcolmProfileName(boolean factoryPreset, int profileId, int calibrationId, int calibrationValue, byte[] channel) {

    }

    @Override
    public Calibration getCalibrate() {
        // Returns null; callers must not dereference the result.
        return null;
    }

    @Override
    public void setCalibrationTone(int calibrationId, int calibrationValue, int targetChannel, int value, int gain) {

    }

    @Override
    public void startCalibration(int calibrationId, int calibrationValue, boolean targetChannel, int value, int gain, int duration) {
    }

    @Override
    public void stopCalibration() {

    }

    @Override
    public void getDeviceFWVersionV2(int postIndex) {

    }

    @Override
    public void setFeatureCtlAdditionalParam(int id, int key, int data) {

    }

    @Override
    public void seekTo(int position) {
    }

    @Override
    public void getFeatureCtlAdditionalParam(int id, int data) {

    }

    @Override
    public void getVirtualizationMode() {

    }

    @Override
    public void setVirtualizationMode(int mode) {

    }

    @Override
    public boolean isSpeakerChannelSupported(int speakSettingIndex) {
        // Always false, whatever the index.
        return false;
    }

    @Override
    public boolean isPinkNoiseSupported() {
        return false;
    }

    @Override
    public boolean isSubwooferAdded(int deviceId) {
        // Always false, so no subwoofer is ever reported for any deviceId.
        return false;
    }

    @Override
    public void getDynamicRangeControlScaleFactor() {

    }

    @Override
    public boolean playMusic(final String url, final String type, boolean start) {
        // Returns false and starts nothing, whatever the url, type or start flag.
        return false;
    }

    @Override
    public void getDynamicRangeControl() {

    }

    @Override
    public void setDynamicRangeControl(boolean enabled) {

    }

    @Override
    public void setDynamicRangecontrolScaleFactor(int scale) {

    }

    @Override
    public void getAdvancedSubFeature() {

    }

    @Override
    public void setNeuralX(boolean enabled) {

    }

    @Override
    public void copy(int datastoreId, int datastoreVersion, int numOfDatastore) {

    }

    @Override
    public void setStaticIP(int ipStatus, int checkABC, int[] ipAddress, int[] configurationMetric, int response, int[] configurationRoute, int[] channelMetric) {

    }

    @Override
    public void swap(int datastoreId, int numOfDatastore, int datastoreVersion) {

    }

    @Override
    public void restoreWithTarget(int datastoreId, int storageId, int source) {

    }

    /**
     * Maps integer codes to named presets. An unmapped code resolves to UNKNOWN, never to null.
     */
    public enum INDEX {
        UNKNOWN(-1),
        NEUTRAL(0),
        WARM(1),
        ENERGETIC(2),
        SUPERWIDE(3);

        /**
         * Filled in by the static block below. That block runs after all constants are
         * constructed, so every constant is present before getEnum is first used.
         */
        static final SparseArray<INDEX> ENUMS = new SparseArray<>();
        private final int mValue;

        static {
            for (INDEX index : values()) {
                ENUMS.put(index.mValue, index);
            }
        }

        INDEX(int mValue) {
            this.mValue = mValue;
        }

        public static INDEX getEnum(int value) {
            // UNKNOWN(-1) is itself stored in the map, so -1 and any code outside 0..3 both give
            // UNKNOWN.
            return ENUMS.get(value) == null ? UNKNOWN : ENUMS.get(value);
        }

        public int getValue() {
            return mValue;
        }
    }
}
