/*
 * Declares the operations one device-control object offers the app logic: connecting by address,
 * querying status, capabilities and settings, and sending playback, volume, EQ, speaker, Wi-Fi,
 * calibration, LED, alarm, Bluetooth headphone and music-list commands. An implementation receives
 * its Context, SbxDeviceManager and SbxDevice only through init, and release tears it down. Most
 * methods return void, so a query such as queryFirmware or getDolby returns nothing to its caller
 * through this interface. Only the boolean, int, array, List and Calibration returning methods
 * hand a value back directly. Several lists are raw List or ArrayList types, so their element
 * types are not checked at compile time.
 */
package com.fennolor.logic.sbxapplogic;

import android.content.Context;

import com.fennolor.logic.sbxapplogic.CalibrationEngine.Calibration;
import com.fennolor.logic.sbxapplogic.effectdata.SoundProfileEffectData;

import java.util.ArrayList;
import java.util.List;

public interface IRemoteManager {

    /**
     * This is the only method here that takes the Context, device manager and device, and no other
     * signature accepts them again, so everything an implementation needs from them arrives at
     * this call.
     */
    void init(Context context, SbxDeviceManager deviceManager, SbxDevice device);
    void release();
    /**
     * These three hand their answer back as a return value, while the void query methods that
     * follow return nothing to the caller.
     */
    boolean isDeviceConnected();
    boolean isConnecting();
    int getDeviceState();
    /**
     * Takes the address as a String, whereas setConnectionAction takes an address as a byte array,
     * so callers moving between the two must convert.
     */
    void connect(String address);
    /**
     * Takes a device type rather than the address that connect took, so this call does not name a
     * specific address.
     */
    void disconnect(int deviceType);
    void queryDeviceStatus();
    void queryDeviceInfo();
    void queryFirmware();
    void queryFeatureControl();
    void queryHeadsetConnected();
    void queryAudioPromptControl();
    void queryDelayAndLevel(int activeCalibrationSelection);
    void queryHardwareButtons();
    /**
     * Buttons are keyed by an int buttonId, and support, status support and enabled are three
     * separate checks. getButtonState and setButtonState use a boolean state, while
     * setSingleStateButton passes an int state together with an optionId.
     */
    boolean isButtonEnabled(int buttonId);
    boolean isButtonSupported(int buttonId);
    boolean isButtonStatusSupported(int buttonId);
    boolean getButtonState(int buttonId);
    void setButtonState(int buttonId, boolean state);
    void setSingleStateButton(int optionId, int buttonId, int state);
    /**
     * Feature controls are keyed by int id and have four separate boolean checks: enabled,
     * supported, status-only and set-only. setFeatureState then sends an int state, not a boolean.
     */
    boolean isFeatureControlEnabled(int id);
    boolean isFeatureControlSupported(int id);
    boolean isFeatureControlStatusOnly(int id);
    boolean isFeatureControlSetOnly(int id);
    void setFeatureState(int id, int state);
    /**
     * Despite its name this returns void, so the feature-control state is not handed back here.
     */
    void getFeatureCtlState();
    int getCurrentChannel();
    void getLevel(int param, int channel);
    void queryMusicList(int cursor, int mode);
    void queryMusicFolder(int cursor, int mode);
    void prepareMusicList(int cursor);
    /**
     * getSongId maps an int index and getSongPosition maps an int id, each to an int result.
     */
    int getSongId(int index);
    int getSongPosition(int id);
    /**
     * The two playMusic overloads differ in how the track is named: by mime type and path, or by
     * int id and source. Both take isCursor and return a boolean.
     */
    boolean playMusic(String mimetype, String path, boolean isCursor);
    boolean playMusic(int id, String source, boolean isCursor);
    void pause();
    void play();
    void next();
    void toggleTeraBass();
    void setTeraBassState(int state);
    /**
     * Overloaded by setVolumeMute(int type, boolean isMute), which takes the mute value
     * explicitly.
     */
    void setVolumeMute();
    void getVolumeMute();
    void setVolume(int volume);
    void auxMute();
    /**
     * num, bandInfo and gainArray travel separately, and nothing in this signature ties num to
     * either array's length. Gains are bytes, while band info is int.
     */
    void setEQByValue(int deviceType, int num, int id,  int[] bandInfo, byte[] gainArray);
    void queryAdditionalEQFeature(int deviceType, int feature);
    /**
     * Overloaded by setDeviceMode(int id), which takes a single id instead of a channel and type.
     */
    void setDeviceMode(int channel, int type);
    /**
     * The bitmask is a long here, but getOutputTarget takes an int.
     */
    void setOutputTarget(int operation, long bitmask);
    boolean isSpeakerChannelSupported(int channel);
    void getSpeakerConfiguration(int channel);
    void supportSpeakerPreset(int channel);
    void getSpeakerPreset(int channel);
    void setSpeakerPreset(int channel, int preset);
    /**
     * Volume is a float here, whereas setVolume takes an int.
     */
    void setSubwooferVolume(float volume);
    void playSpotifyPreset(int preset, int mType);
    void getSpotifySupport(int value);
    void getSpotifyNumPreset(int value);
    void getSpotifyStreamingState(int value);
    void saveSpotifyPreset(int key, int value);
    void resetSpotifyPreset(int value);
    void deleteSpotifyPreset(int presetIndex, int value);
    void getSpotifyPresetEmptyMask(int value);
    void getDeviceModeCustomName(int value, int deviceType);
    void setDeviceModeCustomName(int value, int id, String customname);
    /**
     * auth and pairing are ints; setWifiStaticIP extends this with an assign flag and address
     * fields.
     */
    void setWifi(String ssid, String password, int auth, int pairing);
    void getWifi();
    void scan();
    void cancelScan();
    void getAdvancedSubFeature();
    void getAdvanceSettingSupport();
    void getOutputTarget(int operation);
    void getDeviceMode();
    void setDolby(int param, int id);
    void getDolby(int param);
    void setVirtualizationMode(int param);
    void getVirtualizationMode();
    void setDynamicRangeControl(boolean flag);
    void getDynamicRangeControl();
    void setDynamicRangecontrolScaleFactor(int factor);
    void getDynamicRangeControlScaleFactor();
    void getDynamicRangeControlScaleFactorSupport();
    void setDialogControlLevel(int level);
    void getDialogControlLevel();
    void getDialogControlLevelSupport();
    void setDialogControl(boolean flag);
    void getDtsDialogControl();
    void setHeadphoneVol(int HeadphoneVol);
    void getHeadphoneVol();
    void setMicInputVol(int integer);
    void getMicInputVol();
    /**
     * ip, mask, ap and sdns are int arrays but gateway is a single int. In setStaticIP, by
     * contrast, gateway is an array and dnsServer is a single int.
     */
    void setWifiStaticIP(String ssid, String password, int auth, int assign,
            int[] ip, int[] mask, int gateway, int[] ap, int[] sdns);
    void getDeviceName(int id);
    /**
     * The name is raw bytes, with its length passed separately as namelen.
     */
    void setDeviceName(int type, int namelen, byte[] name);
    void getDeviceFWVersionV2(int id);
    void getDeviceFWVersionStringV2();
    void getDeviceProductAuthIdV2();
    void getDeviceClassV2();
    void getDeviceSerialNumberV2();
    void getVolumeAndChannels(int type,int id);
    void setVolumeAndChannels(int level, int type, int location);
    void getPeripheralUpgradeState(int notifBitMask);
    void setPeripheralUpgradeState(int id, int state);
    void discoverPeripheral();
    void setAudioPromptControl(int externalIO, int id);
    void getCalibrationSupport(int op, int supportType, int channel);
    void getCalibrationToneSupport(int op, int supportType);
    /**
     * SXFI modes are named by String ids, and getSXFIControlSupportedModeChannel is the only
     * method here using a typed generic list, ArrayList<String>.
     */
    void setSXFIControlActiveMultiModeRR(String modeid);
    void getSXFIControlActiveMultiModeRRChannel();
    void getSXFIControlCapabilities();
    void getSXFIControlMultiModeRREnabled();
    void getSXFIControlSupportedModeChannel(ArrayList<String> channelsID);
    void getLEDGrouping(int type, int group, int id);
    /**
     * LED colour values go in the int array _rgbValue, alongside separate group, slot, value and
     * state ints.
     */
    void setLEDGrouping(int type, int group, int slot, int value, int state, int[] _rgbValue);
    void getLEDSupportedModes(int type);
    void getAudioFilterSupport(int type);
    void setAudioFilter(int type, int fillBT);
    void getAudioFilter(int type);
    void getMaxPayloadSize();
    void getSongElapsedTime();
    void getFirmwareUpdateSupport(int value);
    void getCalibrationMode(int type);
    void setCalibrationMode(int operation, int modeMask, int modeFlag);
    void setCalibrationTone(int mode, int level, int frequency, int id, int gain);
    /**
     * Takes the same five ints as setCalibrationTone, plus toneMode and channel.
     */
    void setCalibrationToneWithMode(int mode, int level, int frequency, int id, int gain, int toneMode, int channel);
    /**
     * Carries a boolean calibration flag alongside mode, level, frequency, channel and gain.
     */
    void startCalibration(int mode, int level, boolean calibration, int frequency, int channel, int gain);
    void stopCalibration();
    void getLEDInfo(int type);
    void copyLEDProfile(int type, int slot, int modeId);
    void getModeCustomization(int type, int currentActiveChannelMode, int channelMode, int id, int subCount, int EqPreset);
    void setModeCustomization(int type, int id, int activeMode, int currentMode, int[] i);
    void getDeviceModeAvailability();

    void getSupportedModeCustomization(int type, int id);

    void getSupportedModeCustomizationParamSupport(int type, int id, int customizarionits);

    void startPing();
    void stopPing();

    void setPingInterval(boolean report);

    void setIndication(int id);

    void indicationSupport();

    /**
     * Returns the Calibration type nested in CalibrationEngine, imported directly at the top of
     * this interface.
     */
    Calibration getCalibrate();

    void swap(int type, int source, int target);

    void restoreWithTarget(int type, int source, int target);

    /**
     * Takes a long flag, so sub-feature masks up to 64 bits fit without truncation.
     */
    boolean isSubFeatureSupported(long flag);

    void getDtsControlSupport();

    void getDolbyControlSupport(int param);

    void getNeuralX();

    void setNeuralX(boolean on);

    void getDolbyAudioProcessModeSupport(int param);

    void getBatteryInfo();

    void setBand(int num);

    void getLEDProfileNameSupport(int type);

    void setVolumeMute(int type, boolean isMute);

    void setChannelMask(int localOp, boolean enabled);

    void setFactoryReset(int id);

    void setEnabled(int id, int enabled);

    void getEnabled(int type);

    void startAppLinking();

    void stopAppLinking();

    /**
     * The mediaController calls, the plain play, pause, next and previous calls, and the usb calls
     * are three separate transport sets with the same no-argument shape.
     */
    void mediaControllerNext();

    void mediaControllerPlay();

    void mediaControllerPause();

    void mediaControllerPrevious();

    void save(int id, int type);

    void restore(int id, int type);

    void setMode(int id, int type, int channel);

    void getMode(int id, int channel);

    void setUpgrade();

    void setFWUpdateState(int id, int value);

    void getLastCheckFW(int platform);

    void getFWUpdateState(int value);

    void setDelay(int id, int channel, int delay);

    void getDelay(int id, int channel);

    void setLevel(int id, int channel, float level);

    void getEnable(int id, int channel);

    void setEnable(int id, int channel, int enabled);

    void setVolumeDown();

    void setVolumeUp();

    void switchMute();

    void setRestart(int id);

    void getAudioControlInfo();

    void recStart();

    void recPause();

    void recStop();

    void previous();

    void usbNext();

    void usbPause();

    void usbPlay();

    void usbPrevious();

    void getVolume();

    void setHeadphoneMute(boolean mute);

    void setMicInputMute(boolean mute);

    void copy(int id, int type, int channel);

    void getFileTransferWithResumeSupportData(int id, int id2);

    /**
     * data and dataLen are passed separately, so as far as this signature goes, dataLen need not
     * match data.length.
     */
    void setFileTransferWithResumeSupportData(int type, byte[] data, int dataLen);

    void getTimeFormat();

    void set24HourFormat();

    void set12HourFormat();

    void getWifiConnectionState();

    boolean isWifiActive(int id);

    boolean isLANActive(int id);

    boolean isSsidSet(int id);

    void getStaticIP(int id);

    void setStaticIP(int id, int dhcp, int[] ip, int[] mask, int dnsServer, int[] gateway, int[] dns);

    void getFeatureCtlAdditionalParam(int id, int label_num);

    void setFeatureCtlAdditionalParam(int id, int label_num, int label_param);

    boolean isSubwooferAdded(int id);

    void send(byte[] packet, boolean fromServer);

    void getGeneralDeviceInformationV2();

    /**
     * The args array is untyped Object[], so element types are not checked at compile time.
     */
    void getRelayCommand(int deviceId, int cmd, Object[] args);

    /**
     * Raw List: callers must cast elements, and a wrong cast surfaces only at run time as a
     * ClassCastException.
     */
    List getList();

    void setConnectionAction(byte[] address, int localOp);

    void enterConnectionMode();

    void exitConnectionMode();

    void getConnectionMode();

    ArrayList getMusicPlayList();

    void getFwCrashInfo();

    void queryBuiltInEQPreset(int modeId, int id);

    void setBuiltInEQPreset(int modeId, int id, int presetId);

    void discoverConnectedDevice();

    void getDataStoreSupport();

    void setDataStore(int formatType, int sectionId, int size, int[] memory);

    void getDataStore(int op);

    void setShuffleMode(int shuffle);

    void setLoopMode(int loopType);

    List getAlarmEntryList();

    void removeAllAlarm();

    void removeAlarm(int index);

    /**
     * Alarms are set from an AlarmEntryItem, while getAlarmEntryList returns a raw List.
     */
    void setAlarm(AlarmEntryItem alarmEntryItem);

    void snooze();

    void offAlarm();

    void setDeviceMode(int id);

    void setSnoozeMessage(int second, int interval, int millisecond);

    void initAlarmManager();

    void resetAlarmManager();

    void setActiveLEDSlot(int type, int slot);

    void getActiveLEDSlot(int type);

    void getLEDProfileSlotState(int type, int slot);

    void setLEDProfileSlotState(int type, int slot, int state);

    void getLEDSlotSupport(int type, int slot);

    void getLEDTransitionCounter(int type);

    void setLEDProfileName(int type, int slot, int len, int format, byte[] name);

    void getLEDProfileName(int type, int id);

    void getMalcolmProfileData(int type, int slot, int offset, int mode);

    /**
     * Profile data goes in three arrays, two int and one float, with nParam, offset and clear as
     * separate ints. Nothing here ties nParam to the array lengths.
     */
    void setMalcolmProfileData(int idx, int slot, int profileId, int nParam,
            int offset, int clear, int padDecalage,
            int[] profileFirstArray, int[] profileSecondArray, float[] profileThirdArray);

    void getMalcolmParam(int slot, int[] offset, int[] mode);

    void setMalcolmParam(int[] offset, int[] count, float[] malcolmParam);

    void getMalcolmProfileInfo(int badProfile, int type, int slot);

    void setMalcolmProfileInfo(int type, int slot, int iOFlags, int gain, int profileId, int padding);

    void getMalcolmProfileName(boolean isDefault, int type, int id);

    void setMalcolmProfileName(boolean isDefault, int type, int slot, int len, byte[] name);

    void getMalcolmSubfeatureSupport();

    void getMalcolmProfileAssociation(int gain, int decoded, int confidence);

    void setMalcolmProfileAssociation(int type, int slot, int decodedGain, int confidence, int channel);

    void getActiveMalcolmProfile(int type, int profileId);

    void setActiveMalcolmProfile(int type, int slot, int iOFlags);

    void saveLEDModeProfile(int type, int slot);

    void restoreLEDProfile(int type, int slot, int modeId);

    void swapLEDProfile(int type, int slot, int modeId);

    boolean isPinkNoiseSupported();
    /**
     * Bluetooth addresses and friendly names are byte arrays here, in contrast with the String
     * address taken by connect.
     */
    void removeBluetoothHeadphoneFromList(int index, byte[] bluetoothAddress);
    void getBluetoothHeadphoneDeviceState();
    void getBluetoothHeadphoneAutoReconnectState();
    void getBluetoothHeadphoneCurrentState();
    void getBluetoothHeadphoneNumberOfPairedDevices();
    void getBluetoothHeadphoneListOfPairedDevices(int startIndex);
    void setBluetoothHeadphoneFriendlyName(byte[] bluetoothAddress, byte[] friendlyName);
    void setBluetoothHeadphoneAutoReconnect(boolean autoReconnect);
    void setBluetoothHeadphoneInquiryMode();

    void resetAllValue(int type);
    void resetModularSystem();
    void getHardwareButtonSupport();

    /**
     * The public modifier is implicit on interface methods, so this method and
     * querySoundProfileEffects have the same access as every other method here.
     */
    public void setSoundProfileEffects(SoundProfileEffectData soundProfileEffects);

    void getDeviceBConnectionState(int deviceType);

    public void querySoundProfileEffects();

    void select(int id);

    void seekTo(int time);

    boolean[] getFeatureFlag();

    List getRingFolderList();

    List getRingList();

    /**
     * openMusicFolder is overloaded: it takes an int index here and a String name below, while
     * openMusicFolderRoot takes an int fromHome.
     */
    void openMusicFolder(int index);

    void openMusicFolderRoot(int fromHome);

    void openMusicFolder(String name);

    int getMusicListSize();

    void getMultipleEQBands(int enabled, int gain, int bandPreset, int[] bandInfo);

    void getHardwareOptionState(int id, int optionId);

    void setHardwareOptionState(int optionId, int id, int optionState);

    boolean isMusicListChanged();

    /**
     * Takes a Context argument of its own, separate from the one passed to init.
     */
    ArrayList searchMusic(Context context, String searchKey);

    /**
     * The six cache methods provide reset, save and restore for the music list and for the music
     * folder, each keyed by an int deviceKey.
     */
    void resetMusicListCache(int deviceKey);

    void resetMusicFolderCache(int deviceKey);

    void saveMusicListToCache(int deviceKey);

    void saveMusicFolderToCache(int deviceKey);

    void restoreMusicListFromCache(int deviceKey);

    void restoreMusicFolderFromCache(int deviceKey);

}
