package com.fennolor.logic.sbxapplogic.vendor.sbx;

import android.content.Context;
import com.fennolor.lib.protocolmgr.definitions.AudioControlInformation;
import com.fennolor.lib.protocolmgr.definitions.AudioMute;
import com.fennolor.lib.protocolmgr.definitions.FeatureControl;
import com.fennolor.lib.protocolmgr.definitions.HardwareButton;
import com.fennolor.logic.sbxapplogic.AudioInfoItem;
import com.fennolor.logic.sbxapplogic.DeviceUtils;
import com.fennolor.logic.sbxapplogic.IRemoteManager;
import com.fennolor.logic.sbxapplogic.Log;
import com.fennolor.logic.sbxapplogic.MusicFolder.LibreMusicFolderHelper;
import com.fennolor.logic.sbxapplogic.MusicLibrary.MusicLibraryDatabase;
import com.fennolor.logic.sbxapplogic.MusicPlaylistItem;
import com.fennolor.logic.sbxapplogic.SbxDevice;

import java.util.ArrayList;

/**
 * Implements IRemoteManager by forwarding to static SbxSppCommandManager commands and to mBluzLib,
 * while keeping cached state on mDevice in step with what was sent.
 */
public class SbxRemoteManager implements IRemoteManager {
    private SbxDevice mDevice = null;
    private BluzLib mBluzLib = null;
    MusicLibraryDatabase mMusicDBHandler = null;
    private int mVolumeLevel;

    @Override
    public void setVolumeUp() {
        // A headphone level index of 0 selects the headphone control (type 2); any other value
        // selects the speaker control (type 1).
        if (SbxSppCommandManager.sHeadphoneLevelIndex == 0) {
            // mVolumeLevel is logged before it is overwritten, so this shows the level from the
            // previous call.
            Log.d("SbxAppLogic.SbxRemoteManager", "[SbxRemoteManager] setVolumeUp " + mVolumeLevel + " mDevice.HEADPHONE_LEVEL " +
                    mDevice.HEADPHONE_LEVEL);

            // The level is re-read from the device cache on every call, so the step starts from
            // the last reported level rather than from this field.
            mVolumeLevel = (int) mDevice.HEADPHONE_LEVEL;

            SbxSppCommandManager.increaseVolume(2, mVolumeLevel);
        } else {
            Log.d("SbxAppLogic.SbxRemoteManager", "[SbxRemoteManager] setVolumeUp " + mVolumeLevel + " mDevice.SPEAKER_LEVEL " +
                    mDevice.SPEAKER_LEVEL);

            mVolumeLevel = (int) mDevice.SPEAKER_LEVEL;

            SbxSppCommandManager.increaseVolume(1, mVolumeLevel);
        }
    }

    @Override
    public void setVolumeDown() {
        // Same branch rule as setVolumeUp: index 0 means headphone (type 2), otherwise speaker
        // (type 1).
        if(SbxSppCommandManager.sHeadphoneLevelIndex == 0) {
            Log.d("SbxAppLogic.SbxRemoteManager", "[SbxRemoteManager] setVolumeDown " + mVolumeLevel + " mDevice.HEADPHONE_LEVEL " +
                    mDevice.HEADPHONE_LEVEL);

            mVolumeLevel = (int) mDevice.HEADPHONE_LEVEL;

            SbxSppCommandManager.decreaseVolume(2, mVolumeLevel);
        } else {
            Log.d("SbxAppLogic.SbxRemoteManager", "[SbxRemoteManager] setVolumeDown " + mVolumeLevel + " mDevice.SPEAKER_LEVEL " +
                    mDevice.SPEAKER_LEVEL);

            mVolumeLevel = (int) mDevice.SPEAKER_LEVEL;

            SbxSppCommandManager.decreaseVolume(1, mVolumeLevel);
        }
    }

    @Override
    public void setHeadphoneMute(boolean mode) {
        // Sends one mute command per HEADPHONE_LEVEL entry; if the list holds none, nothing is
        // sent.
        for (AudioInfoItem infoItem : mDevice.AUDIO_CONTROL_INFO_LIST) {
            if (infoItem.getAudioControlType() == AudioControlInformation.AUDIO_CTRL_TYPE.HEADPHONE_LEVEL.getValue()) {
                SbxSppCommandManager.setAudioMute(AudioMute.OPERATIONS.SET_AUDIO_MUTE.getValue(),
                        infoItem.getIndex(), mode);
            }
        }
    }

    @Override
    public void setMicInputMute(boolean mode) {
        // Sends one mute command per MIC_INPUT_LEVEL entry; if the list holds none, nothing is
        // sent.
        for (AudioInfoItem infoItem : mDevice.AUDIO_CONTROL_INFO_LIST) {
            if (infoItem.getAudioControlType() == AudioControlInformation.AUDIO_CTRL_TYPE.MIC_INPUT_LEVEL.getValue()) {

                SbxSppCommandManager.setAudioMute(AudioMute.OPERATIONS.SET_AUDIO_MUTE.getValue(),
                        infoItem.getIndex(), mode);
            }
        }
    }

    /**
     * Toggles mute on control index 0. The exception is MEGATRONBT and MEGATRONWii devices, where
     * the volume is set to 0 instead.
     */
    @Override
    public void setVolumeMute() {
        Log.d("SbxAppLogic.SbxRemoteManager", "[setVolumeMute] mDevice.SPEAKER_MUTE " + mDevice.SPEAKER_MUTE);
        if(DeviceUtils.isMEGATRONBT(mDevice.NAME) || DeviceUtils.isMEGATRONWii(mDevice.NAME)) {
            // Megatron devices: the volume is set to 0 instead of muting
            setVolume(0);
        } else {
            // Sends the opposite of the cached MASTER_MUTE. This method does not change the cached
            // flag itself.
            SbxSppCommandManager.setAudioMute(AudioMute.OPERATIONS.SET_AUDIO_MUTE.getValue(), 0,
                    !mDevice.MASTER_MUTE);
            sendBroadcast("com.fennolor.logic.sbxapplogic.action.REFRESH.AUDIO_MUTED", "AUDIO_INDEX", 0);
        }
    }
    
    @Override
    public void getVolumeMute() {
        SbxSppCommandManager.getAudioMute(AudioMute.OPERATIONS.GET_AUDIO_MUTE.getValue(), 0);
    }

    /**
     * audioCtrlIndex is matched against AUDIO_CTRL_TYPE values, so it is a control type. The index
     * actually sent is the per-type static index kept by SbxSppCommandManager.
     */
    @Override
    public void setVolumeMute(int audioCtrlIndex, boolean muteState) {
        Log.d("SbxAppLogic.SbxRemoteManager", "setVolumeMute");
        if (audioCtrlIndex == AudioControlInformation.AUDIO_CTRL_TYPE.SPEAKER_LEVEL.getValue()) {
            SbxSppCommandManager
                    .setAudioMute(AudioMute.OPERATIONS.SET_AUDIO_MUTE.getValue(), SbxSppCommandManager.sSpeakerLevelIndex,
                            muteState);
            mDevice.SPEAKER_MUTE = muteState;
            // Only the speaker and headphone branches also update MASTER_MUTE.
            mDevice.MASTER_MUTE = muteState;
        }

        else if (audioCtrlIndex == AudioControlInformation.AUDIO_CTRL_TYPE.HEADPHONE_LEVEL.getValue()) {
            SbxSppCommandManager.setAudioMute(AudioMute.OPERATIONS.SET_AUDIO_MUTE.getValue(),
                    SbxSppCommandManager.sHeadphoneLevelIndex, muteState);
            mDevice.HEADPHONE_MUTE = muteState;
            mDevice.MASTER_MUTE = muteState;
        }

        else if (audioCtrlIndex == AudioControlInformation.AUDIO_CTRL_TYPE.MIC_INPUT_LEVEL.getValue()) {
            SbxSppCommandManager
                    .setAudioMute(AudioMute.OPERATIONS.SET_AUDIO_MUTE.getValue(), SbxSppCommandManager.sMicInputLevelIndex,
                            muteState);
            mDevice.MIC_INPUT_MUTE = muteState;
        }

        else if (audioCtrlIndex == AudioControlInformation.AUDIO_CTRL_TYPE.LINE_INPUT_LEVEL.getValue()) {
            SbxSppCommandManager
                    .setAudioMute(AudioMute.OPERATIONS.SET_AUDIO_MUTE.getValue(), SbxSppCommandManager.sLineInputLevelIndex,
                            muteState);
            mDevice.LINE_INPUT_MUTE = muteState;
        }

        else if (audioCtrlIndex == AudioControlInformation.AUDIO_CTRL_TYPE.WHAT_U_HEAR_LEVEL
                .getValue()) {
            SbxSppCommandManager.setAudioMute(AudioMute.OPERATIONS.SET_AUDIO_MUTE.getValue(),
                    SbxSppCommandManager.sWhatUHearLevelIndex, muteState);
            mDevice.WHAT_U_HEAR_MUTE = muteState;
        }

        else if (audioCtrlIndex == AudioControlInformation.AUDIO_CTRL_TYPE.SPDIF_INPUT_LEVEL
                .getValue()) {
            SbxSppCommandManager.setAudioMute(AudioMute.OPERATIONS.SET_AUDIO_MUTE.getValue(),
                    SbxSppCommandManager.sSPDIFInputLevelIndex, muteState);
            mDevice.SPDIF_INPUT_MUTE = muteState;
        }

        else if (audioCtrlIndex == AudioControlInformation.AUDIO_CTRL_TYPE.SPDIF_LEVEL.getValue()) {
            SbxSppCommandManager.setAudioMute(AudioMute.OPERATIONS.SET_AUDIO_MUTE.getValue(),
                    SbxSppCommandManager.sSPDIFLevelIndex, muteState);
            mDevice.SPDIF_MUTE = muteState;
        }

        else if (audioCtrlIndex == AudioControlInformation.AUDIO_CTRL_TYPE.MIC_INPUT_MONITORING_LEVEL
                .getValue()) {
            SbxSppCommandManager.setAudioMute(AudioMute.OPERATIONS.SET_AUDIO_MUTE.getValue(),
                    SbxSppCommandManager.sMicInputMonitoringLevelIndex, muteState);
            mDevice.MIC_INPUT_MONITORING_MUTE = muteState;
        }

        else if (audioCtrlIndex == AudioControlInformation.AUDIO_CTRL_TYPE.LINE_INPUT_MONITORING_LEVEL
                .getValue()) {
            SbxSppCommandManager.setAudioMute(AudioMute.OPERATIONS.SET_AUDIO_MUTE.getValue(),
                    SbxSppCommandManager.sLineInputMonitoringLevelIndex, muteState);
            mDevice.LINE_INPUT_MONITORING_MUTE = muteState;
        }

        else if (audioCtrlIndex == AudioControlInformation.AUDIO_CTRL_TYPE.SPDIF_INPUT_MONITORING_LEVEL
                .getValue()) {
            SbxSppCommandManager.setAudioMute(AudioMute.OPERATIONS.SET_AUDIO_MUTE.getValue(),
                    SbxSppCommandManager.sSPDIFInputMonitoringLevelIndex, muteState);
            mDevice.SPDIF_INPUT_MONITORING_MUTE = muteState;
        }

        else if (audioCtrlIndex == AudioControlInformation.AUDIO_CTRL_TYPE.CHAT_AUDIO_LEVEL
                .getValue()) {
            SbxSppCommandManager.setAudioMute(AudioMute.OPERATIONS.SET_AUDIO_MUTE.getValue(),
                    SbxSppCommandManager.sChatAudioLevelIndex, muteState);
            mDevice.CHAT_AUDIO_MUTE = muteState;
        }

        else if (audioCtrlIndex == AudioControlInformation.AUDIO_CTRL_TYPE.GAME_AUDIO_LEVEL
                .getValue()) {
            SbxSppCommandManager.setAudioMute(AudioMute.OPERATIONS.SET_AUDIO_MUTE.getValue(),
                    SbxSppCommandManager.sGameAudioLevelIndex, muteState);
            mDevice.GAME_AUDIO_MUTE = muteState;
        }

        else if (audioCtrlIndex == AudioControlInformation.AUDIO_CTRL_TYPE.HEADSET_LEVEL.getValue()) {
            SbxSppCommandManager.setAudioMute(AudioMute.OPERATIONS.SET_AUDIO_MUTE.getValue(),
                    SbxSppCommandManager.sHeadsetLevelIndex, muteState);
            mDevice.HEADSET_MUTE = muteState;
        }

        else if (audioCtrlIndex == AudioControlInformation.AUDIO_CTRL_TYPE.AGC_CONTROL.getValue()) {
            // For AGC the mute flag is stored as AGC_DISABLE, so muteState true means AGC is
            // disabled.
            SbxSppCommandManager.setAudioMute(AudioMute.OPERATIONS.SET_AUDIO_MUTE.getValue(),
                    SbxSppCommandManager.sAGCIndex, muteState);
            mDevice.AGC_DISABLE = muteState;
        }

        // Sent even when no branch matched, in which case no command went out and no cached flag
        // changed.
        sendBroadcast("com.fennolor.logic.sbxapplogic.action.REFRESH.AUDIO_MUTED");
    }

    @Override
    public void getSongElapsedTime() {
        // Elapsed time is only requested for MEGATRONBT or AVENGER devices that have a BluzLib;
        // otherwise the call does nothing.
        if(mDevice != null && (DeviceUtils.isMEGATRONBT(mDevice.NAME) || DeviceUtils.isAVENGER(mDevice.NAME))) {
            if(mBluzLib != null) {
                mBluzLib.getSongElapsedTime();
            }
        }
    }

    @Override
    public boolean playMusic(int index, String filePath, boolean forfeitFocus) {
        return mBluzLib.playMusic(index, filePath, forfeitFocus);
    }

    /**
     * Any exception from the folder helper yields false; otherwise the result is true once the
     * command was issued.
     */
    @Override
    public boolean playMusic(String filePath, String folder, boolean forfeitFocus) {
        try {
            LibreMusicFolderHelper.playControlCommand(filePath);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    @Override
    public int getMusicListSize() {
        return mBluzLib.getMusicListSize();
    }

    @Override
    public void prepareMusicList(final int sortOrder) {
        // Without a BluzLib this is a silent no-op and no list is prepared.
        if(mBluzLib != null) {
            mBluzLib.prepareMusicList(sortOrder);
        }
    }

    @Override
    public void queryMusicList(final int startIndex, final int queryAmount) {
        if(mBluzLib != null) {
            mBluzLib.queryMusicList(startIndex, queryAmount);
        }
    }

    /**
     * Play and pause share the MP3_PLAY_PAUSE button: true means play, false means pause.
     */
    @Override
    public void usbPlay() {
        setButtonState(
                HardwareButton.BUTTONS.MP3_PLAY_PAUSE.getValue(), true);
    }

    @Override
    public void usbPause() {
        setButtonState(
                HardwareButton.BUTTONS.MP3_PLAY_PAUSE.getValue(), false);
    }

    /**
     * Next and previous are always sent with state true.
     */
    @Override
    public void usbNext() {
        setButtonState(
                HardwareButton.BUTTONS.MP3_NEXT_TRACK.getValue(), true);
    }

    @Override
    public void usbPrevious() {
        setButtonState(
                HardwareButton.BUTTONS.MP3_PREVIOUS_TRACK.getValue(), true);
    }

    @Override
    public ArrayList searchMusic(Context context, String searchStr) {
        // Each call replaces mMusicDBHandler with a new helper bound to the given context.
        mMusicDBHandler = new MusicLibraryDatabase(context);
        ArrayList musicItems = null;
        if (mMusicDBHandler != null) {
            try {
                mMusicDBHandler.open();
                musicItems = mMusicDBHandler.searchMusic(searchStr);
                mMusicDBHandler.close();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                for (int i = 0; i < musicItems.size(); i++) {
                    Log.d("SbxAppLogic.SbxRemoteManager", "************************************");
                    // Items are cast to MusicPlaylistItem, so the list must hold only that type.
                    Log.d("SbxAppLogic.SbxRemoteManager", "title " + ((MusicPlaylistItem)musicItems.get(i)).title);
                    Log.d("SbxAppLogic.SbxRemoteManager", "album " + ((MusicPlaylistItem)musicItems.get(i)).album);
                    Log.d("SbxAppLogic.SbxRemoteManager", "artist " + ((MusicPlaylistItem)musicItems.get(i)).artist);
                    Log.d("SbxAppLogic.SbxRemoteManager", "filename " + ((MusicPlaylistItem)musicItems.get(i)).filename);
                    Log.d("SbxAppLogic.SbxRemoteManager", "source " + ((MusicPlaylistItem)musicItems.get(i)).source);
                }

                Log.d("SbxAppLogic.SbxRemoteManager", "size :" + String.valueOf(musicItems.size()));
            }

            return musicItems;
        }
        return null;
    }

    /**
     * Masks are 1-based: "buttonId - 1" binds before "<<", so buttonId 3 tests bit 2 (0x4). Java
     * masks int shift counts to 5 bits, so ids above 32 wrap; for example, 33 tests bit 0.
     */
    @Override
    public boolean isButtonSupported(int buttonId) {
        // check if the button's bit (button id starts at 1) is set in support mask
        return (mDevice.BUTTON_SUPPORT_MASK & (1 << buttonId - 1)) != 0;
    }

    @Override
    public boolean isButtonStatusSupported(int buttonId) {
        // true when the button's bit (button id starts at 1) is clear in status support mask
        return (mDevice.BUTTON_STATUS_SUPPORT_MASK & (1 << buttonId - 1)) == 0;
    }

    @Override
    public boolean isButtonEnabled(int buttonId) {
        // check if the button's bit (button id starts at 1) is set in enabled mask
        return (mDevice.BUTTON_ENABLE_MASK & (1 << buttonId - 1)) != 0;
    }

    @Override
    public boolean getButtonState(int buttonId) {
        // check if the button's bit (button id starts at 1) is set in state mask
        return (mDevice.BUTTON_STATE_MASK & (1 << buttonId - 1)) != 0;
    }

    @Override
    public void setButtonState(int buttonId, boolean isEnabled) {
        if (isEnabled) {
            // The local mask is updated before the command is sent, so getButtonState returns the
            // requested state at once, whatever the device answers.
            mDevice.BUTTON_STATE_MASK |= (1 << buttonId - 1);
        } else {
            mDevice.BUTTON_STATE_MASK &= ~(1 << buttonId - 1);
        }
        SbxSppCommandManager.setButtonState(buttonId, isEnabled);
    }

    @Override
    public void setHardwareOptionState(int instanceIndex, int buttonId, int isEnabled) {
        SbxSppCommandManager.setEnabledStateOptions(instanceIndex, buttonId, isEnabled);
    }

    @Override
    public void getHardwareOptionState(int instanceIndex, int buttonId) {
        SbxSppCommandManager.getEnabledStateOptions(instanceIndex, buttonId);
    }

    @Override
    public void getHardwareButtonSupport() {
        SbxSppCommandManager.getHardwareButtonSupport();
    }
    
    /**
     * ROAR value 4 counts as on; any other value counts as off, and the toggle turns it on and
     * stores 4.
     */
    @Override
    public void toggleTeraBass() {
        if (mDevice.ROAR == 4) {
            setButtonState(HardwareButton.BUTTONS.ROAR.getValue(), false);
            mDevice.ROAR = 0;
        } else {
            setButtonState(HardwareButton.BUTTONS.ROAR.getValue(), true);
            mDevice.ROAR = 4;
        }
    }

    @Override
    public void setSingleStateButton(int value, int buttonId, int isEnabled) {
        // Any nonzero isEnabled counts as on.
        if (isEnabled == 0) {
            setButtonState(buttonId, false);
        } else {
            setButtonState(buttonId, true);
        }
    }

    @Override
    public boolean isFeatureControlSupported(int featureId) {
        // check if the feature's bit (feature id starts at 1) is set in supported mask
        return ((mDevice.FEATURE_CTRL_SUPPORTED_MASK & (1 << featureId - 1)) != 0);
    }

    /**
     * Uses the same 1-based bit layout as isFeatureControlSupported; featureId 1 tests bit 0.
     */
    @Override
    public boolean isFeatureControlStatusOnly(int featureId) {
        return ((mDevice.FEATURE_CTRL_STATUS_MASK & (1 << featureId - 1)) != 0);
    }

    /**
     * Uses the same 1-based bit layout; featureId 1 tests bit 0.
     */
    @Override
    public boolean isFeatureControlSetOnly(int featureId) {
        return ((mDevice.FEATURE_CTRL_SET_MASK & (1 << featureId - 1)) != 0);
    }

    @Override
    public boolean isFeatureControlEnabled(int featureId) {
        // check if the feature's bit (feature id starts at 1) is set in enabled mask
        Log.d("SbxAppLogic.SbxRemoteManager", "isFeatureControlEnabled");
        return ((mDevice.FEATURE_CTRL_ENABLE_MASK & (1 << featureId - 1)) != 0);
    }

    /**
     * Feature ids are 1-based here but sent 0-based, so featureId 3 is sent as 2.
     */
    @Override
    public void setFeatureState(int featureId, int featureValue) {
        SbxSppCommandManager
                .setFeatureControl(FeatureControl.OPERATIONS.SET_FEATURE_CTL.getValue(),
                        featureId - 1, featureValue);
    }

    @Override
    public void getFeatureCtlState() {
        // Feature control state is only queried for AVENGER or SBCommand devices; for others the
        // call does nothing.
        if(DeviceUtils.isAVENGER(mDevice.NAME) || DeviceUtils.isSBCommandDevice(mDevice.NAME)) {
            SbxSppCommandManager.getFeatureControl();
        }
    }

    /**
     * subFeatureId is a mask rather than a bit number; any bit shared with the support mask
     * returns true.
     */
    @Override
    public boolean isSubFeatureSupported(long subFeatureId) {
        return (subFeatureId & mDevice.ADVANCED_SUBFEATURE_SUPPORT_MASK) != 0;
    }

    /**
     * Pink noise needs firmware 1.6 or later: "1.6" and "2.0" give true, while "1.5.3" and "0.9"
     * give false.
     */
    @Override
    public boolean isPinkNoiseSupported() {
        try {
            // firmware version expected to start with <major firmware version>.<minor firmware version>
            if (mDevice != null) {
                // split takes a regex, so the dot is escaped; an unescaped "." would match every
                // character and leave no parts.
                String[] fwValues = mDevice.FIRMWARE_VERSION.split("\\.");
                
                for(int i = 0; i < fwValues.length; i++) {
                    Log.d("SbxAppLogic.SbxRemoteManager", "[isPinkNoiseSupported] value : " + fwValues[i]);
                }

                // A version with fewer than two parts, or a non-numeric part, throws here. The
                // exception is caught below and the result is false.
                String majorFWValue = fwValues[0];
                String minorFWValue = fwValues[1];
                
                int majorFWVer = Integer.valueOf(majorFWValue);
                int minorFWVer = Integer.valueOf(minorFWValue);
                
                Log.d("SbxAppLogic.SbxRemoteManager", "majorFWVer " + majorFWValue + " minorFWVer " + minorFWValue);
                
                if (majorFWVer == 1) {
                    if (minorFWVer >= 6 ) {
                        return true;
                    }
                } else if (majorFWVer >= 2) {
                    return true;
                }
            }
            
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        // Also reached when mDevice is null.
        return false;
    }

    @Override
    public void getDtsControlSupport() {
        SbxSppCommandManager.getDtsControlSupport();
    }

    @Override
    public void getNeuralX() {
        SbxSppCommandManager.getNeuralX();
    }

    @Override
    public void getDtsDialogControl() {
        SbxSppCommandManager.getDtsDialogControl();
    }

    @Override
    public void getDialogControlLevel() {
        SbxSppCommandManager.getDialogControlLevel();
    }

    @Override
    public void getDialogControlLevelSupport() {
        SbxSppCommandManager.getDialogControlLevelSupport();
    }

    @Override
    public void getDynamicRangeControl() {
        SbxSppCommandManager.getDynamicRangeControl();
    }

    @Override
    public void getDynamicRangeControlScaleFactor() {
        SbxSppCommandManager.getDynamicRangeControlScaleFactor();
    }

    @Override
    public void getDynamicRangeControlScaleFactorSupport() {
        SbxSppCommandManager.getDynamicRangeControlScaleFactorSupport();
    }

    /**
     * set dts dialog control
     *
     * @param isEnabled
     */
    @Override
    public void setDialogControl(boolean isEnabled) {
        SbxSppCommandManager.setDialogControl(isEnabled);
    }

    @Override
    public void setDialogControlLevel(int dialogPlusLevel) {
        SbxSppCommandManager.setDialogControlLevel(dialogPlusLevel);
    }

    @Override
    public void setDynamicRangeControl(boolean isEnabled) {
        SbxSppCommandManager.setDynamicRangeControl(isEnabled);
    }

    @Override
    public void setDynamicRangecontrolScaleFactor(int scaleFactor) {
        SbxSppCommandManager.setDynamicRangecontrolScaleFactor(scaleFactor);
    }

    /**
     * set neural-X
     *
     * @param isEnabled
     */
    @Override
    public void setNeuralX(boolean isEnabled) {
        SbxSppCommandManager.setNeuralX(isEnabled);
    }

    @Override
    public void queryDeviceInfo() {
        SbxSppCommandManager.getDeviceInfo(1000);
    }

    @Override
    public void queryHardwareButtons() {
        SbxSppCommandManager.getButtonStates();
    }

    @Override
    public void queryAudioPromptControl()
    {
        SbxSppCommandManager.getVoicePromptSupport();
    }

    @Override
    public void setAudioPromptControl(int optionType, int optionValue) {
        SbxSppCommandManager.setAudioPromptControl(optionType, optionValue);
    }

}
