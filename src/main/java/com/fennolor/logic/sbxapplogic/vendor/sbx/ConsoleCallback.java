/*
 * Base listener for device events. Every callback method has an empty body, so a subclass
 * overrides only the ones it needs, and calls to the rest do nothing. The int constants give codes
 * for two separate groups: add-on update events numbered 0 to 8, and volume targets numbered 0x00
 * to 0x0E. Because their values overlap, a code means something only together with the callback
 * that carries it. The lone semicolons between methods are empty declarations and have no effect.
 */
package com.fennolor.logic.sbxapplogic.vendor.sbx;

import com.fennolor.lib.protocolmgr.definitions.DataStore;
import com.fennolor.lib.protocolmgr.definitions.DeviceInfoV2;
import com.fennolor.lib.protocolmgr.definitions.DeviceMode;
import com.fennolor.lib.protocolmgr.definitions.DolbyControl;
import com.fennolor.lib.protocolmgr.definitions.HardwareButton;
import com.fennolor.lib.protocolmgr.definitions.SelfFirmwareUpdate;
import com.fennolor.lib.protocolmgr.definitions.SpotifyControl;

import java.util.ArrayList;

public class ConsoleCallback {

    /**
     * Codes 0 to 5 name kinds of add-on update, and 6 to 8 name kinds of error.
     */
    public static final int EVENT_UPDATE_ADDONS_LIST = 0;
    public static final int EVENT_UPDATE_ADDONS_MANIFEST = 1;
    public static final int EVENT_UPDATE_ADDONS_PACKED_FILE = 2;
    public static final int EVENT_UPDATE_ADDONS_MEM_INFO = 3;
    public static final int EVENT_UPDATE_ADDONS_ACTIVE = 4;
    public static final int EVENT_UPDATE_ADDONS_STATUS = 5;
    public static final int EVENT_UPDATE_ADDONS_ERROR_AMX = 6;
    public static final int EVENT_UPDATE_ADDONS_ERROR_MEMORY = 7;
    public static final int EVENT_UPDATE_ADDONS_ERROR_INVALID = 8;

    /**
     * 0x02 here has the same value as EVENT_UPDATE_ADDONS_PACKED_FILE, so codes from the two sets
     * must not share one switch.
     */
    public static final int EVENT_UPDATE_VOLUME_SPEAKER = 0x00;
    public static final int EVENT_UPDATE_VOLUME_MIC = 0x01;
    public static final int EVENT_UPDATE_VOLUME_SUBWOOFER = 0x02;
    public static final int EVENT_UPDATE_VOLUME_HEADPHONE = 0x03;
    public static final int EVENT_UPDATE_VOLUME_LINEIN = 0x04;
    public static final int EVENT_UPDATE_VOLUME_WHAT_U_HEAR = 0x05;
    public static final int EVENT_UPDATE_VOLUME_SPDIF_INPUT = 0x06;
    public static final int EVENT_UPDATE_VOLUME_AUX = 0x07;
    public static final int EVENT_UPDATE_VOLUME_SPDIF = 0x08;
    public static final int EVENT_UPDATE_VOLUME_MIC_INPUT_MONITORING = 0x09;
    public static final int EVENT_UPDATE_VOLUME_LINEIN_MONITORING = 0x0A;
    public static final int EVENT_UPDATE_VOLUME_SPDIF_INPUT_MONITORING = 0x0B;
    public static final int EVENT_UPDATE_VOLUME_CHAT_AUDIO = 0x0C;
    public static final int EVENT_UPDATE_VOLUME_GAME_AUDIO = 0x0D;
    public static final int EVENT_UPDATE_VOLUME_HEADSET = 0x0E;

    public void onDeviceChanged() {
    }

    ;

    public void onDeviceConnected(String data) {
    }

    ;

    public void onDeviceDisconnected(String data) {
    }

    ;

    public void onDeviceConnectionStateChanged(String d, int state) {
    }

    ;

    public void onDeviceCallback(int state) {
    }

    ;

    public void onDataStoreUpdate(DataStore.OPERATIONS operations) {
    }

    ;

    public void onUpdateSelection() {
    }

    ;

    public void onUpdateProfiles() {
    }

    ;

    public void onUpdateHwButton(int type) {
    }

    ;

    public void onUpdateHwButtonEnable(int state) {
    }

    ;

    public void onUpdateHWButtonMultiOption(HardwareButton.OPERATIONS operations, int state) {
    }

    ;

    public void onUpdateSettings() {
    }

    ;

    public void onUpdateFirmwareInfo() {
    }

    ;

    public void onUpdateDeviceInfo(DeviceInfoV2.OPERATIONS operations) {
    }

    ;

    public void onUpdateDeviceModeAvailability() {
    }

    ;

    public void onUpdateDeviceMode(DeviceMode.MODES operations, int mode_type) {
    }

    ;

    public void onUpdateView() {
    }

    ;

    public void onUpdateSpeakerConfiguration() {
    }

    ;

    public void onAcknowledgement(int event, int result) {
    }

    ;

    public void onUpdateOutputTarget() {
    }

    ;

    public void onUpdateSpeakerPresetSelection() {
    }

    ;

    public void onUpdateDolbyControl(DolbyControl.OPERATIONS action) {
    }

    ;

    public void onUpdateDtsControl() {
    }

    ;

    public void onUpdateDeviceModeCustomName(int mode_type, int selection) {
    }

    ;

    public void onUpdateBluetoothHeadphone() {
    }

    ;

    public void onUpdateKaraokeControl() {
    }

    ;

    public void onUpdateDelayControl() {
    }

    ;

    public void onUpdateAudioControlInfo() {
    }

    ;

    public void onUpdateAudioLevelRange() {
    }

    ;

    public void onSpotifyControlUpdate(SpotifyControl.OPERATIONS action) {
    }

    ;

    public void onModifyMalcolmParamUpdate(int operation_id, int index) {
    }

    ;

    public void onAdvanceSubFeatureUpdate() {
    }

    ;

    public void onUpdateProgress(boolean progressing, boolean status, int percent) {
    }

    ;

    public void onUpdateBatteryLevel(int level) {
    }

    ;

    public void onUpdateBatteryStatus(boolean add, boolean bluetooth) {

    }

    ;

    /**
     * Delivers the level both as a float percent and as a raw int value; the EVENT_UPDATE_VOLUME_
     * constants above are the codes defined for type.
     */
    public void onUpdateVolume(int type, float percent, int value) {
    }

    ;

    public void onUpdateMuted(int type) {

    }

    ;

    public void onUpdateMalcolmEffect(int index, int touch_point, int[] see_state, int[] on_state, float[] params) {

    }

    ;

    public void onUpdateMalcolmActiveProfile() {

    }

    ;

    public void onUpdateMalcolmAssociatedProfile(int index, int effect_index, int params_index, int chksum) {

    }

    ;

    public void onUpdateMalcolmProfileInfo() {

    }

    ;

    public void onUpdateMalcolmProfileDataV2(int profile_index, int profile_type, int chksum, int subsequent_chksum, int supported_modes_chksum, int max_pages, int[] hw_label, int[] hw_enable, float[] mode_params) {

    }

    ;

    public void onUpdateMalcolmProfileNameData(int profile_index, int profile_index_offset, int profile_chksum, byte[] data, boolean configured) {

    }

    ;

    public void onUpdateSelfFirmwareUpdate(SelfFirmwareUpdate.OPERATIONS operations) {
    }

    ;

    /**
     * The EVENT_UPDATE_ADDONS_ constants are the codes defined for event; result3 is an untyped
     * Object, so an override must check its class before using it.
     */
    public void onUpdateAddons(int event, int result1, int result2, Object result3) {
    }

    ;

    public void onUpdateAddonsPostData(int total, int offset, int address, int output, byte[] data) {
    }

    ;

    public void onUpdateCalibration(int type, int success) {
    }

    ;

    public void onUpdateSubwooferSetup() {
    }

    ;

    public void onUpdateWifi() {
    }

    ;

    public void onUpdateDeviceName(String name) {
    }

    ;

    /**
     * The nearest ConsoleCallbackMethod constant is onLEDControlUpdate; because the names differ,
     * this method and that constant cannot be paired by string equality.
     */
    public void onUpdateLED(int page, int row, int action_mode, int brightness, int speed, int[] colour, String profile_name, int[] hw_enable) {
    }

    ;

    public void onRelayMsgInformation() {
    }

    ;

    public void onUpdateCrashInfo(int assert_line, int line, byte[] filepath) {
    }

    ;

    /**
     * Each of the three resume-support transfer callbacks reports a type and a pct. The send
     * callback also carries a packet flag and a status, the receive callback carries the bytes
     * received, and the resume callback carries a status.
     */
    public void onFileTransferWithResumeSupportSendStatus(int type, int pct, int packetFlag, int status) {
    }

    ;

    public void onFileTransferWithResumeSupportReceiveStatus(int type, int pct, byte[] data) {
    }

    ;

    public void onFileTransferWithResumeSupportResumeStatus(int type, int pct, int status) {
    }

    ;

    /**
     * The matching ConsoleCallbackMethod constant is spelled onHeadsetConnectionStateChanged,
     * which differs from this method's name.
     */
    public void onHeadsetConnectionChanged(int state) {
    }

    ;

    public void onConnectionModeCallback(int mode) {
    }

    ;

    public void onUpdateIndicationSupportList() {
    }

    ;

    /**
     * The four SXFI callbacks begin with onUpdateSXFIControl, while the matching
     * ConsoleCallbackMethod constants begin with onSXFIControl, so their names differ.
     */
    public void onUpdateSXFIControlCapabilities(int value1, int value2, int value3, int value4, int value5, int value6) {
    }

    ;

    public void onUpdateSXFIControlMultiModeRREnabled(ArrayList<String> enabledList) {
    }

    ;

    public void onUpdateSXFIControlSupportedModeChannel(int channel) {
    }

    ;

    public void onUpdateSXFIControlActiveModeRRChannel(String channel) {
    }

    ;
}
