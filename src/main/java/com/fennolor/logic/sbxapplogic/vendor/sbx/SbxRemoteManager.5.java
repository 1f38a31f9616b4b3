package com.fennolor.logic.sbxapplogic.vendor.sbx;

import com.fennolor.lib.protocolmgr.Utility;
import com.fennolor.lib.protocolmgr.definitions.FileTransferToDevice;
import com.fennolor.lib.protocolmgr.definitions.Indication;
import com.fennolor.lib.protocolmgr.definitions.SpeakerCalibration;
import com.fennolor.logic.sbxapplogic.AlarmEntryItem;
import com.fennolor.logic.sbxapplogic.CalibrationEngine.Calibration;
import com.fennolor.logic.sbxapplogic.IRemoteManager;
import com.fennolor.logic.sbxapplogic.MusicFolder.LibreMusicFolderHelper;
import com.fennolor.logic.sbxapplogic.SbxDevice;
import com.fennolor.logic.sbxapplogic.SbxDeviceManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements IRemoteManager for SBX devices by passing most requests straight to the static
 * SbxSppCommandManager and the music-folder requests to LibreMusicFolderHelper. Calibration state
 * is guarded by this instance's lock, and the few cached device values are read from mDevice.
 */
public class SbxRemoteManager implements IRemoteManager {

    /**
     * Selectors for resetAllValue. Any other value makes resetAllValue do nothing.
     */
    public static int CALIBRATION_DELAY_ONLY = 0;
    public static int CALIBRATION_LEVEL_ONLY = 1;
    public static int CALIBRATION_BOTH = 2;

    /**
     * Only resetAllValue reads this field, and only for CALIBRATION_BOTH. The other reset types
     * work without it.
     */
    private SbxDeviceManager mDeviceManager = null;
    /**
     * The calibration mode cache and the bit tests below read this device. Only setCalibrationMode
     * and isSubwooferAdded check it for null first.
     */
    private SbxDevice mDevice = null;

    /**
     * When this is null, startCalibration does nothing and stopCalibration only sends the tone
     * reset.
     */
    private Calibration mCalibrate;

    /**
     * One flag per calibration channel, indices 0 to 9. It is static, so every instance shares it.
     * resetAllValue zeroes only the channels flagged true here.
     */
    public static boolean[] mChannelSupported = new boolean[10];

    /**
     * @see IRemoteManager#setCalibrationMode(int, int, int)
     */
    @Override
    public synchronized void setCalibrationMode(int value, int modeMask, int modeFlag) {
        // The command is sent even without a device. The mask and flag are cached on mDevice only
        // when one is present. Because the method is synchronized, a concurrent reset on this
        // instance cannot interleave with the cache update.
        SbxSppCommandManager.setCalibrationMode(value, modeMask, modeFlag);
        if (mDevice != null) {
            mDevice.CALIBRATION_MODE = modeMask;
            mDevice.CALIBRATION_MODE_FLAG = modeFlag;
        }
    }

    /**
     * @see IRemoteManager#getCalibrationMode(int)
     */
    @Override
    public synchronized void getCalibrationMode(int operation) {
        SbxSppCommandManager.getCalibrationMode(operation);
    }

    /**
     * @see IRemoteManager#resetAllValue(int)
     */
    @Override
    public synchronized void resetAllValue(int type) {
        // Zeroes level, delay or both on every channel flagged in mChannelSupported. Any exception
        // is printed and swallowed, so a failure partway through leaves the channels handled
        // before it already reset. The caller is not told.
        try {
            // Only CALIBRATION_BOTH needs mDeviceManager. With it null, this branch sends nothing.
            // The single-value branches still run.
            if (type == CALIBRATION_BOTH) {
                if (mDeviceManager != null) {
                    // All levels are zeroed before any delay is sent, so the device receives a
                    // level pass followed by a delay pass rather than interleaved pairs.
                    for (int z = 0; z < 10; z++) {
                        // Channels are chosen from the shared static array, not from the device
                        // mask that isSpeakerChannelSupported tests.
                        if (mChannelSupported[z]) {
                            setLevel(SpeakerCalibration.OPERATIONS.SET_LEVEL
                                    .getValue(), z, 0.0F);
                        }
                    }
                    for (int z = 0; z < 10; z++) {
                        if (mChannelSupported[z]) {
                            setDelay(SpeakerCalibration.OPERATIONS.SET_DELAY
                                    .getValue(), z, 0);
                        }
                    }

                }
            } else if (type == CALIBRATION_LEVEL_ONLY) {
                for (int z = 0; z < 10; z++) {
                    if (mChannelSupported[z]) {
                        setLevel(SpeakerCalibration.OPERATIONS.SET_LEVEL
                                .getValue(), z, 0.0F);
                    }
                }
            } else if (type == CALIBRATION_DELAY_ONLY) {
                for (int z = 0; z < 10; z++) {
                    if (mChannelSupported[z]) {
                        setDelay(SpeakerCalibration.OPERATIONS.SET_DELAY
                                .getValue(), z, 0);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @see IRemoteManager#isSpeakerChannelSupported(int)
     */
    @Override
    public synchronized boolean isSpeakerChannelSupported(int channel) {
        // Each channel is one bit of CALIBRATION_CHANNEL_MASK, for example channel 3 tests 0x08.
        // mDevice must be non-null. Java masks the shift count to its low five bits, so channel 32
        // tests the same bit as channel 0.
        return ((1 << channel) & mDevice.CALIBRATION_CHANNEL_MASK) != 0;
    }

    /**
     * @see IRemoteManager#startCalibration(int, int, boolean, int, int, int)
     */
    @Override
    public synchronized void startCalibration(int playback_target,
            int setting_operation, boolean apply_now, int audio_tone,
            int tone_level, int tone_milliseconds) {
        // Without a calibration engine the start request is silently dropped.
        if (mCalibrate != null) {
            mCalibrate.startCalibration(playback_target, setting_operation,
                    apply_now, audio_tone, tone_level, tone_milliseconds);
        }
    }

    /**
     * @see IRemoteManager#stopCalibration()
     */
    @Override
    public synchronized void stopCalibration() {
        if (mCalibrate != null) {
            mCalibrate.stopCalibration();
        }
        // The tone is reset with all-zero arguments even when no calibration engine exists, so
        // stopCalibration always sends at least this command.
        setCalibrationTone(
                SpeakerCalibration.OPERATIONS.SET_CALIBRATION_TONE.getValue(),
                0, 0, 0, 0);
    }

    /**
     * Music-folder requests go through LibreMusicFolderHelper, not the SPP command manager.
     */
    @Override
    public void openMusicFolder(int id) {
        LibreMusicFolderHelper.openMusicFolder(id);
    }

    @Override
    public void openMusicFolder(String path) {
        LibreMusicFolderHelper.openMusicFolder(path);
    }

    @Override
    public void openMusicFolderRoot(int source) {
        LibreMusicFolderHelper.openMusicFolderRoot(source);
    }

    @Override
    public ArrayList getMusicPlayList() {
        return LibreMusicFolderHelper.getMusicPlayList();
    }

    /**
     * @see IRemoteManager#queryDeviceStatus()
     */
    @Override
    public void queryDeviceStatus() {
        SbxSppCommandManager.queryDeviceStatus();
    }

    /**
     * @see IRemoteManager#startAppLinking()
     */
    @Override
    public void startAppLinking() {
        SbxSppCommandManager.startAppLinking();
    }

    /**
     * @see IRemoteManager#stopAppLinking()
     */
    @Override
    public void stopAppLinking() {
        SbxSppCommandManager.stopAppLinking();
    }

    /**
     * @see IRemoteManager#resetModularSystem()
     */
    @Override
    public void resetModularSystem() {
        SbxSppCommandManager.resetModularSystem();
    }

    /**
     * @see IRemoteManager#isSubwooferAdded(int)
     */
    @Override
    public boolean isSubwooferAdded(int subwoofer) {
        // A null device or a subwoofer number outside 1 to 4 gives false.
        if (mDevice != null) {
            switch (subwoofer) {
            case 1:
                // Each subwoofer has one bit of SUBSET_STS_LINK_STATUS. Numbers 1 to 4 map to
                // 0x08, 0x20, 0x40 and 0x80, so bit 0x10 is never tested here.
                return (mDevice.SUBSET_STS_LINK_STATUS & 0x08) != 0;
            case 2:
                return (mDevice.SUBSET_STS_LINK_STATUS & 0x20) != 0;
            case 3:
                return (mDevice.SUBSET_STS_LINK_STATUS & 0x40) != 0;
            case 4:
                return (mDevice.SUBSET_STS_LINK_STATUS & 0x80) != 0;
            }
        }
        return false;
    }

    /**
     * @see IRemoteManager#indicationSupport()
     */
    @Override
    public void indicationSupport() {
        SbxSppCommandManager.indicationSupport(Indication.OPERATIONS.SUPPORT
                .getValue());
    }

    /**
     * @see IRemoteManager#setIndication(int)
     */
    @Override
    public void setIndication(int indication) {
        SbxSppCommandManager.setIndication(Indication.OPERATIONS.SET.getValue(),
                indication);
    }

    /**
     * @see IRemoteManager#setOutputTarget(int, long)
     */
    @Override
    public void setOutputTarget(int output, long bitmask) {
        SbxSppCommandManager.setOutputTarget(output, bitmask);
    }

    /**
     * @see IRemoteManager#getOutputTarget(int)
     */
    @Override
    public void getOutputTarget(int output) {
        SbxSppCommandManager.getOutputTarget(output);
    }

    /**
     * @see IRemoteManager#getSpeakerConfiguration(int)
     */
    @Override
    public void getSpeakerConfiguration(int channel) {
        SbxSppCommandManager.getSpeakerConfiguration(channel);
    }

    /**
     * @see IRemoteManager#getAudioFilterSupport(int)
     */
    @Override
    public void getAudioFilterSupport(int channel) {
        SbxSppCommandManager.getAudioFilterSupport(channel);
    }

    /**
     * @see IRemoteManager#getAudioFilter(int)
     */
    @Override
    public void getAudioFilter(int sub_feature_id) {
        SbxSppCommandManager.getAudioFilter(sub_feature_id);
        // The refresh broadcast follows the request on every call. Nothing here checks a result
        // first.
        sendBroadcast("com.fennolor.logic.sbxapplogic.action.REFRESH_AUDIO_FILTER_CONTROL");
    }

    /**
     * @see IRemoteManager#setAudioFilter(int, int)
     */
    @Override
    public void setAudioFilter(int sub_feature_id, int value) {
        SbxSppCommandManager.setAudioFilter(sub_feature_id, value);
    }

    /**
     * @see IRemoteManager#getAdvancedSubFeature()
     */
    @Override
    public void getAdvancedSubFeature(){
    	SbxSppCommandManager.getAdvancedSubFeature();
    }

    /**
     * @see IRemoteManager#getDolbyControlSupport(int)
     */
    @Override
    public void getDolbyControlSupport(int channel){
    	SbxSppCommandManager.getDolbyControlSupport(channel);
    }
    /**
     * @see IRemoteManager#getDolbyAudioProcessModeSupport(int)
     */
    @Override
    public void getDolbyAudioProcessModeSupport(int channel){
    	SbxSppCommandManager.getDolbyAudioProcessModeSupport(channel);
    }
    /**
     * @see IRemoteManager#setDolby(int, int)
     */
    @Override
    public void setDolby(int mode, int value) {
        SbxSppCommandManager.setDolby(mode, value);
    }
    /**
     * @see IRemoteManager#getDolby(int)
     */
    @Override
    public void getDolby(int mode) {
        SbxSppCommandManager.getDolby(mode);
    }

    /**
     * @see IRemoteManager#setWifi(String, String, int, int)
     */
    @Override
    public void setWifi(String json_string, String password, int transport,
            int reserved) {
        SbxSppCommandManager.setWifi(json_string, password, transport,
                reserved);
    }

    /**
     * @see IRemoteManager#getWifi()
     */
    @Override
    public void getWifi() {
        SbxSppCommandManager.getWifi();
    }

    /**
     * @see IRemoteManager#getAdvanceSettingSupport()
     */
    @Override
    public void getAdvanceSettingSupport() {
        SbxSppCommandManager.getAdvanceSettingSupport();
    }

    /**
     * @see IRemoteManager#getStaticIP(int)
     */
    @Override
    public void getStaticIP(int interface_mask) {
        SbxSppCommandManager.getStaticIP(interface_mask);
    }

    /**
     * @see IRemoteManager#setStaticIP(int, int, int[], int[], int, int[],
     *      int[])
     */
    @Override
    public void setStaticIP(int interface_mask, int mode, int[] ip,
            int[] netmask, int gateway_length, int[] gateway, int[] dns) {
        SbxSppCommandManager.setStaticIP(interface_mask, mode, ip, netmask,
                gateway_length, gateway, dns);
    }

    /**
     * @see IRemoteManager#setWifiStaticIP(java.lang.String,java.lang.String,int,int,int[],int[],int,int[],int[])
     */
    @Override
    public void setWifiStaticIP(String json_string, String password,
            int transport, int reserved, int[] ip, int[] netmask,
            int gateway_length, int[] gateway, int[] dns) {
        SbxSppCommandManager.setWifiStaticIP(json_string, password, transport,
                reserved, ip, netmask, gateway_length, gateway, dns);
    }

    /**
     * @see IRemoteManager#getWifiConnectionState()
     */
    @Override
    public void getWifiConnectionState() {
        SbxSppCommandManager.getWifiConnectionState();
    }

    /**
     * @see IRemoteManager#isSsidSet(int)
     */
    @Override
    public boolean isSsidSet(int interfaceID) {
        // Tests bit interfaceID of WIFI_CONNECTION_STATE, for example 1 tests 0x02. mDevice must
        // be non-null, and the shift count is taken modulo 32.
        return ((mDevice.WIFI_CONNECTION_STATE & (1 << interfaceID)) != 0);
    }

    /**
     * @see IRemoteManager#isWifiActive(int)
     */
    @Override
    public boolean isWifiActive(int wifiStatus) {
        // Reads the same WIFI_CONNECTION_STATE field as isSsidSet and isLANActive. Only the bit
        // index passed in tells them apart.
        return ((mDevice.WIFI_CONNECTION_STATE & (1 << wifiStatus)) != 0);
    }

    /**
     * @see IRemoteManager#isLANActive(int)
     */
    @Override
    public boolean isLANActive(int LANStatus) {
        // Same bit test as isSsidSet. LANStatus is a bit index, not a state value, and mDevice
        // must be non-null.
        return ((mDevice.WIFI_CONNECTION_STATE & (1 << LANStatus)) != 0);
    }

    /**
     * @see IRemoteManager#getFirmwareUpdateSupport(int)
     */
    @Override
    public void getFirmwareUpdateSupport(int target_id) {
        SbxSppCommandManager.getFirmwareUpdateSupport(target_id);
    }

    /**
     * @see IRemoteManager#getLastCheckFW(int)
     */
    @Override
    public void getLastCheckFW(int target_id) {
        SbxSppCommandManager.getLastCheckFW(target_id);
    }

    /**
     * @see IRemoteManager#getFWUpdateState(int)
     */
    @Override
    public void getFWUpdateState(int target_id) {
        SbxSppCommandManager.getFWUpdateState(target_id);
    }

    /**
     * @see IRemoteManager#setFWUpdateState(int, int)
     */
    @Override
    public void setFWUpdateState(int target_id, int save_state) {
        SbxSppCommandManager.setFWUpdateState(target_id, save_state);
    }

    /**
     * @see IRemoteManager#discoverPeripheral()
     */
    @Override
    public void discoverPeripheral() {
        SbxSppCommandManager.discoverPeripheral();
    }

    /**
     * @see IRemoteManager#getPeripheralUpgradeState(int)
     */
    @Override
    public void getPeripheralUpgradeState(int peripheral_id) {
        SbxSppCommandManager.getPeripheralUpgradeState(peripheral_id);
    }

    /**
     * @see IRemoteManager#setPeripheralUpgradeState(int, int)
     */
    @Override
    public void setPeripheralUpgradeState(int peripheral_id, int save_state) {
        SbxSppCommandManager.setPeripheralUpgradeState(peripheral_id,
                save_state);
    }

    /**
     * @see IRemoteManager#supportSpeakerPreset(int)
     */
    @Override
    public void supportSpeakerPreset(int target_id) {
        SbxSppCommandManager.supportSpeakerPreset(target_id);
    }

    /**
     * @see IRemoteManager#getSpeakerPreset(int)
     */
    @Override
    public void getSpeakerPreset(int target_id) {
        SbxSppCommandManager.getSpeakerPreset(target_id);
    }

    /**
     * @see IRemoteManager#setSpeakerPreset(int, int)
     */
    @Override
    public void setSpeakerPreset(int target_id, int preset_id) {
        SbxSppCommandManager.setSpeakerPreset(target_id, preset_id);
    }

    /**
     * @see IRemoteManager#getSpotifySupport(int)
     */
    @Override
    public void getSpotifySupport(int target_id) {
        SbxSppCommandManager.getSpotifySupport(target_id);
    }

    /**
     * @see IRemoteManager#getSpotifyNumPreset(int)
     */
    @Override
    public void getSpotifyNumPreset(int target_id) {
        SbxSppCommandManager.getSpotifyNumPreset(target_id);
    }

    /**
     * @see IRemoteManager#saveSpotifyPreset(int, int)
     */
    @Override
    public void saveSpotifyPreset(int target_id, int preset_index) {
        SbxSppCommandManager.saveSpotifyPreset(target_id, preset_index);
    }

    /**
     * @see IRemoteManager#deleteSpotifyPreset(int, int)
     */
    @Override
    public void deleteSpotifyPreset(int target_id, int preset_index) {
        SbxSppCommandManager.deleteSpotifyPreset(target_id, preset_index);
    }

    /**
     * @see IRemoteManager#playSpotifyPreset(int, int)
     */
    @Override
    public void playSpotifyPreset(int target_id, int preset_index) {
        SbxSppCommandManager.playSpotifyPreset(target_id, preset_index);
    }

    /**
     * @see IRemoteManager#resetSpotifyPreset(int)
     */
    @Override
    public void resetSpotifyPreset(int target_id) {
        SbxSppCommandManager.resetSpotifyPreset(target_id);
    }

    /**
     * @see IRemoteManager#getSpotifyPresetEmptyMask(int)
     */
    @Override
    public void getSpotifyPresetEmptyMask(int target_id) {
        SbxSppCommandManager.getSpotifyPresetEmptyMask(target_id);
    }

    /**
     * @see IRemoteManager#getSpotifyStreamingState(int)
     */
    @Override
    public void getSpotifyStreamingState(int target_id) {
        SbxSppCommandManager.getSpotifyStreamingState(target_id);
    }

    /**
     * @see IRemoteManager#getDataStoreSupport()
     */
    @Override
    public void getDataStoreSupport() {
        SbxSppCommandManager.getDataStoreSupport();
    }

    /**
     * @see IRemoteManager#getDataStore(int)
     */
    @Override
    public void getDataStore(int store_id) {
        SbxSppCommandManager.getDataStore(store_id);
    }

    /**
     * @see IRemoteManager#setDataStore(int, int, int, int[])
     */
    @Override
    public void setDataStore(int store_id, int start_position,
            int data_size, int[] data) {
        SbxSppCommandManager.setDataStore(store_id, start_position, data_size,
                data);
    }

    /**
     * @see IRemoteManager#getDeviceName(int)
     */
    @Override
    public void getDeviceName(int target_id) {
        SbxSppCommandManager.getDeviceName(target_id);
    }

    /**
     * @see IRemoteManager#setDeviceName(int, int, byte[])
     */
    @Override
    public void setDeviceName(int target_id, int length, byte[] name) {
        SbxSppCommandManager.setDeviceName(target_id, length, name);
    }

    /**
     * @see IRemoteManager#getLEDInfo(int)
     */
    @Override
    public void getLEDInfo(int reserved) {
        SbxSppCommandManager.getLEDInfo(reserved);
    }

    /**
     * @see IRemoteManager#getLEDSupportedModes(int)
     */
    @Override
    public void getLEDSupportedModes(int reserved) {
        SbxSppCommandManager.getLEDSupportedModes(reserved);
    }

    /**
     * @see IRemoteManager#getSupportedModeCustomization(int, int)
     */
    @Override
    public void getSupportedModeCustomization(int mode, int reserved) {
        SbxSppCommandManager.getSupportedModeCustomization(mode, reserved);
    }

    /**
     * @see IRemoteManager#getSupportedModeCustomizationParamSupport(int, int,
     *      int)
     */
    @Override
    public void getSupportedModeCustomizationParamSupport(int mode, int param,
            int reserved) {
        SbxSppCommandManager.getSupportedModeCustomizationParamSupport(mode,
                param, reserved);
    }

    /**
     * @see IRemoteManager#setLEDGrouping(int, int, int, int, int, int[])
     */
    @Override
    public void setLEDGrouping(int packet_index, int total_packet,
            int data_offset, int reserved, int data_size, int[] data) {
        SbxSppCommandManager.setLEDGrouping(packet_index, total_packet,
                data_offset, reserved, data_size, data);
    }

    /**
     * @see IRemoteManager#getLEDGrouping(int, int, int)
     */
    @Override
    public void getLEDGrouping(int index, int reserved, int data_size) {
        SbxSppCommandManager.getLEDGrouping(index, reserved, data_size);
    }

    /**
     * @see IRemoteManager#setEnabled(int, int)
     */
    @Override
    public void setEnabled(int byte_enable, int reserved) {
        SbxSppCommandManager.setEnabled(byte_enable, reserved);
    }

    /**
     * @see IRemoteManager#getEnabled(int)
     */
    @Override
    public void getEnabled(int reserved) {
        SbxSppCommandManager.getEnabled(reserved);
    }

    /**
     * @see IRemoteManager#setMode(int, int, int)
     */
    @Override
    public void setMode(int mode, int operation, int fit_flag) {
        SbxSppCommandManager.setMode(mode, operation, fit_flag);
    }

    /**
     * @see IRemoteManager#getMode(int, int)
     */
    @Override
    public void getMode(int reserved1, int reserved2) {
        SbxSppCommandManager.getMode(reserved1, reserved2);
    }

    /**
     * @see IRemoteManager#setModeCustomization(int, int, int, int, int[])
     */
    @Override
    public void setModeCustomization(int mode, int param, int num_segment,
            int segment_offset, int[] led_data) {
        SbxSppCommandManager.setModeCustomization(mode, param, num_segment,
                segment_offset, led_data);
    }

    /**
     * @see IRemoteManager#getModeCustomization(int, int, int, int, int, int)
     */
    @Override
    public void getModeCustomization(int mode, int param, int num_segment_req,
            int segment_offset_req, int packet_index, int reserved) {
        SbxSppCommandManager.getModeCustomization(mode, param, num_segment_req,
                segment_offset_req, packet_index, reserved);
    }

    /**
     * @see IRemoteManager#setRestart(int)
     */
    @Override
    public void setRestart(int reserved) {
        SbxSppCommandManager.setRestart(reserved);
    }

    /**
     * @see IRemoteManager#getLEDTransitionCounter(int)
     */
    @Override
    public void getLEDTransitionCounter(int reserved) {
        SbxSppCommandManager.getLEDTransitionCounter(reserved);
    }

    /**
     * @see IRemoteManager#getLEDSlotSupport(int, int)
     */
    @Override
    public void getLEDSlotSupport(int slot_id, int reserved) {
        SbxSppCommandManager.getLEDSlotSupport(slot_id, reserved);
    }

    /**
     * @see IRemoteManager#setActiveLEDSlot(int, int)
     */
    @Override
    public void setActiveLEDSlot(int operation, int slot_number) {
        SbxSppCommandManager.setActiveLEDSlot(operation, slot_number);
    }

    /**
     * @see IRemoteManager#getActiveLEDSlot(int)
     */
    @Override
    public void getActiveLEDSlot(int reserved) {
        SbxSppCommandManager.getActiveLEDSlot(reserved);
    }

    /**
     * @see IRemoteManager#saveLEDModeProfile(int, int)
     */
    @Override
    public void saveLEDModeProfile(int slot_id, int reserved) {
        SbxSppCommandManager.saveLEDModeProfile(slot_id, reserved);
    }

    /**
     * @see IRemoteManager#getLEDProfileNameSupport(int)
     */
    @Override
    public void getLEDProfileNameSupport(int slot_id) {
        SbxSppCommandManager.getLEDProfileNameSupport(slot_id);
    }

    /**
     * @see IRemoteManager#setLEDProfileName(int, int, int, int, byte[])
     */
    @Override
    public void setLEDProfileName(int slot_id, int reserved1, int reserved2,
            int name_length, byte[] name) {
        SbxSppCommandManager.setLEDProfileName(slot_id, reserved1, reserved2,
                name_length, name);
    }

    /**
     * @see IRemoteManager#getLEDProfileName(int, int)
     */
    @Override
    public void getLEDProfileName(int slot_id, int reserved) {
        SbxSppCommandManager.getLEDProfileName(slot_id, reserved);
    }

    /**
     * @see IRemoteManager#setLEDProfileSlotState(int, int, int)
     */
    @Override
    public void setLEDProfileSlotState(int slot_id, int reserved,
            int enable_flag) {
        SbxSppCommandManager.setLEDProfileSlotState(slot_id, reserved,
                enable_flag);
    }

    /**
     * @see IRemoteManager#getLEDProfileSlotState(int, int)
     */
    @Override
    public void getLEDProfileSlotState(int slot_id, int reserved) {
        SbxSppCommandManager.getLEDProfileSlotState(slot_id, reserved);
    }

    /**
     * @see IRemoteManager#restoreLEDProfile(int, int, int)
     */
    @Override
    public void restoreLEDProfile(int reserved1, int source_slot,
            int target_slot) {
        SbxSppCommandManager.restoreLEDProfile(reserved1, source_slot,
                target_slot);
    }

    /**
     * @see IRemoteManager#copyLEDProfile(int, int, int)
     */
    @Override
    public void copyLEDProfile(int reserved1, int source_slot, int target_slot) {
        SbxSppCommandManager.copyLEDProfile(reserved1, source_slot, target_slot);
    }

    /**
     * @see IRemoteManager#swapLEDProfile(int, int, int)
     */
    @Override
    public void swapLEDProfile(int reserved1, int source_slot, int target_slot) {
        SbxSppCommandManager.swapLEDProfile(reserved1, source_slot, target_slot);
    }

    /**
     * @see IRemoteManager#getDeviceBConnectionState(int)
     */
    @Override
    public void getDeviceBConnectionState(int slot_id) {
        SbxSppCommandManager.getDeviceBConnectionState(slot_id);
    }

    /**
     * @see IRemoteManager#discoverConnectedDevice()
     */
    @Override
    public void discoverConnectedDevice() {
        SbxSppCommandManager.discoverConnectedDevice();
    }

    /**
     * @see IRemoteManager#getRelayCommand(int, int, Object[])
     */
    @Override
    public void getRelayCommand(int opcode, int length, Object[] args) {
        SbxSppCommandManager.getRelayCommand(opcode, length, args);
    }

    /**
     * @see IRemoteManager#set12HourFormat()
     */
    @Override
    public synchronized void set12HourFormat() {
    }

    /**
     * @see IRemoteManager#set24HourFormat()
     */
    @Override
    public synchronized void set24HourFormat() {
    }

    /**
     * @see IRemoteManager#getTimeFormat()
     */
    @Override
    public synchronized void getTimeFormat() {
    }

    /**
     * @see IRemoteManager#getBluetoothHeadphoneNumberOfPairedDevices()
     */
    @Override
    public void getBluetoothHeadphoneNumberOfPairedDevices() {
        SbxSppCommandManager.getBluetoothHeadphoneNumberOfPairedDevices();
    }

    /**
     * @see IRemoteManager#getBluetoothHeadphoneListOfPairedDevices(int)
     */
    @Override
    public void getBluetoothHeadphoneListOfPairedDevices(int bt_headphone) {
        SbxSppCommandManager
                .getBluetoothHeadphoneListOfPairedDevices(bt_headphone);
    }

    /**
     * @see IRemoteManager#getBluetoothHeadphoneDeviceState()
     */
    @Override
    public void getBluetoothHeadphoneDeviceState() {
        SbxSppCommandManager.getBluetoothHeadphoneDeviceState();
    }

    /**
     * @see IRemoteManager#setBluetoothHeadphoneInquiryMode()
     */
    @Override
    public void setBluetoothHeadphoneInquiryMode() {
        SbxSppCommandManager.setBluetoothHeadphoneInquiryMode();
    }

    /**
     * @see IRemoteManager#getBluetoothHeadphoneCurrentState()
     */
    @Override
    public void getBluetoothHeadphoneCurrentState() {
        SbxSppCommandManager.getBluetoothHeadphoneCurrentState();
    }

    /**
     * @see IRemoteManager#setConnectionAction(byte[], int)
     */
    @Override
    public void setConnectionAction(byte[] mac_address, int action) {
        SbxSppCommandManager.setConnectionAction(mac_address, action);
    }

    /**
     * @see IRemoteManager#removeBluetoothHeadphoneFromList(int, byte[])
     */
    @Override
    public void removeBluetoothHeadphoneFromList(int headphone_id,
            byte[] mac_address) {
        SbxSppCommandManager.removeBluetoothHeadphoneFromList(headphone_id,
                mac_address);
    }

    /**
     * @see IRemoteManager#setBluetoothHeadphoneFriendlyName(byte[], byte[])
     */
    @Override
    public void setBluetoothHeadphoneFriendlyName(byte[] mac_address,
            byte[] friendly_name) {
        SbxSppCommandManager.setBluetoothHeadphoneFriendlyName(mac_address,
                friendly_name);
    }

    /**
     * @see IRemoteManager#setBluetoothHeadphoneAutoReconnect(boolean)
     */
    @Override
    public void setBluetoothHeadphoneAutoReconnect(boolean enableAutoReconnect) {
        SbxSppCommandManager
                .setBluetoothHeadphoneAutoReconnect(enableAutoReconnect);
    }

    /**
     * @see IRemoteManager#getBluetoothHeadphoneAutoReconnectState()
     */
    @Override
    public void getBluetoothHeadphoneAutoReconnectState() {
        SbxSppCommandManager.getBluetoothHeadphoneAutoReconnectState();
    }

    /**
     * @see IRemoteManager#queryHeadsetConnected()
     */
    @Override
    public void queryHeadsetConnected() {
        // Forwards to getHeadsetConnectionState. The command manager name differs from this
        // interface name.
        SbxSppCommandManager.getHeadsetConnectionState();
    }

    /**
     * @see IRemoteManager#getGeneralDeviceInformationV2()
     */
    @Override
    public void getGeneralDeviceInformationV2() {
        SbxSppCommandManager.getGeneralDeviceInformationV2();
    }

    /**
     * @see IRemoteManager#getDeviceFWVersionV2(int)
     */
    @Override
    public void getDeviceFWVersionV2(int index) {
        SbxSppCommandManager.getDeviceFWVersionV2(index);
    }

    /**
     * @see IRemoteManager#getDeviceFWVersionStringV2()
     */
    @Override
    public void getDeviceFWVersionStringV2() {
        SbxSppCommandManager.getDeviceFWVersionStringV2();
    }

    /**
     * @see IRemoteManager#getDeviceSerialNumberV2()
     */
    @Override
    public void getDeviceSerialNumberV2() {
        SbxSppCommandManager.getDeviceSerialNumberV2();
    }

    /**
     * Returns whether the bit for the given button is set in the state data.
     */
    public boolean getButtonStateV2(int button, int data) {
        // A pure bit test on the caller's data, with no device state involved. For example, button
        // 2 with data 0b0101 gives true, and button 1 gives false.
        return ((1 << button) & data) != 0;
    }

    /**
     * @see IRemoteManager#getDeviceClassV2()
     */
    @Override
    public void getDeviceClassV2() {
        SbxSppCommandManager.getDeviceClassV2();
    }

    /**
     * @see IRemoteManager#getDeviceProductAuthIdV2()
     */
    @Override
    public void getDeviceProductAuthIdV2() {
        SbxSppCommandManager.getDeviceProductAuthIdV2();
    }

    @Override
    public void enterConnectionMode() {
        SbxSppCommandManager.enterConnectionMode();
    }

    @Override
    public void getConnectionMode() {
        SbxSppCommandManager.getConnectionMode();
    }

    @Override
    public void exitConnectionMode() {
        SbxSppCommandManager.exitConnectionMode();
    }

    /**
     * @see IRemoteManager#getFileTransferWithResumeSupportData(int, int)
     */
    @Override
    public void getFileTransferWithResumeSupportData(int function, int sequence){
        // Forwards to getTransferDataWithResumeSupport. The argument order, function then
        // sequence, is kept.
        SbxSppCommandManager.getTransferDataWithResumeSupport(function, sequence);

    }

    /**
     * @see IRemoteManager#setFileTransferWithResumeSupportData(int, byte[], int)
     */
    @Override
    public void setFileTransferWithResumeSupportData(int function, byte[] data, int transfer_index){
        // Header size is 4 + 32 + (4 + N) + 4, where N is the int read from the 4 bytes at offset
        // 4 of data. For example, N = 10 gives 4 + 32 + 14 + 4 = 54. The read happens before the
        // type check, so data must hold at least 8 bytes even for types that end up using 0.
        int headerSize = 4 + 32 + ((4) + (Utility.BytesToInt(data,4,4))) + 4;
        // USER_PROFILE and FIRMWARE transfers pass a header size of 0. Every other type passes the
        // size computed above.
        SbxSppCommandManager.transferDataWithResumeSupport(data,function,function==FileTransferToDevice.TYPES.USER_PROFILE.getValue() || function==FileTransferToDevice.TYPES.FIRMWARE.getValue() ? 0 : headerSize);
    }


    /**
     * @see IRemoteManager#getSXFIControlCapabilities()
     */
    @Override
    public void getSXFIControlCapabilities(){
        SbxSppCommandManager.getSXFIControlCapabilities();
    }

    /**
     * @see IRemoteManager#getSXFIControlMultiModeRREnabled()
     */
    @Override
    public void getSXFIControlMultiModeRREnabled(){
        SbxSppCommandManager.getSXFIControlMultiModeRREnabled();
    }

    /**
     * @see IRemoteManager#getSXFIControlSupportedModeChannel(java.util.ArrayList)
     */
    @Override
    public void getSXFIControlSupportedModeChannel(ArrayList<String> modeID){
        SbxSppCommandManager.getSXFIControlSupportedModeChannel(modeID);
    }

    /**
     * @see IRemoteManager#setSXFIControlActiveMultiModeRR(String)
     */
    @Override
    public void setSXFIControlActiveMultiModeRR(String mode){
        SbxSppCommandManager.setSXFIControlActiveMultiModeRR(mode);
    }

    /**
     * @see IRemoteManager#getSXFIControlActiveMultiModeRRChannel()
     */
    @Override
    public void getSXFIControlActiveMultiModeRRChannel(){
        SbxSppCommandManager.getSXFIControlActiveMultiModeRRChannel();
    }

	@Override
	public int getCurrentChannel() {
		return 0;
	}

	@Override
	public List getRingList() {
		return null;
	}

	@Override
	public void cancelScan() {
	}

	@Override
	public void switchMute() {
	}

	@Override
	public void getVolume() {
	}

	@Override
	public void setBand(int band) {
	}

	@Override
	public boolean isMusicListChanged() {
		return false;
	}

	@Override
	public List getList() {
		return null;
	}

	@Override
	public int getSongPosition(int folderId) {
		return 0;
	}

	@Override
	public int getSongId(int folderId) {
		return 0;
	}

	@Override
	public void select(int position) {
	}

	@Override
	public void recStop() {
	}

	@Override
	public void recPause() {
	}

	@Override
	public void recStart() {
	}

	@Override
	public void scan() {
	}

	@Override
	public void setSnoozeMessage(int playMode, int interval, int remind) {
	}

	@Override
	public void setAlarm(AlarmEntryItem alarmInfo) {
	}

	@Override
	public void queryFirmware() {
	}

	@Override
	public void offAlarm() {
	}

	@Override
	public void removeAllAlarm() {
	}

	@Override
	public void removeAlarm(int index) {
	}

	@Override
	public List getAlarmEntryList() {
		return null;
	}

	@Override
	public void getMaxPayloadSize() {
	}

	@Override
	public void setEQByValue(int eqPreset, int gain1, int gain2, int[] gains,
			byte[] bands) {
	}

	@Override
	public void setBuiltInEQPreset(int eqPreset, int band1, int band2) {
	}

	@Override
	public void queryAdditionalEQFeature(int feature, int supportBitmap) {
	}

	@Override
	public void resetMusicFolderCache(int id) {
	}

	@Override
	public void queryBuiltInEQPreset(int preset1, int preset2) {
	}

	@Override
	public void queryMusicFolder(int listbyType, int mode) {
	}

	@Override
	public void resetMusicListCache(int systemLanguage) {
	}

	@Override
	public void restoreMusicFolderFromCache(int offset) {
	}

	@Override
	public List getRingFolderList() {
		return null;
	}

	@Override
	public void restoreMusicListFromCache(int mode) {
	}

	@Override
	public void saveMusicFolderToCache(int offset) {
	}

	@Override
	public void saveMusicListToCache(int mode) {
	}

	@Override
	public void resetAlarmManager() {
	}

	@Override
	public void snooze() {
	}

	@Override
	public void setTeraBassState(int state) {
	}

	@Override
	public void setVirtualizationMode(int mode) {
	}

	@Override
	public void getVirtualizationMode() {
	}

	@Override
	public void initAlarmManager() {
	}

	@Override
	public void getMultipleEQBands(int preset1, int preset2, int preset3,
			int[] bass_loudness) {
	}

	@Override
	public void auxMute() {
	}

}
