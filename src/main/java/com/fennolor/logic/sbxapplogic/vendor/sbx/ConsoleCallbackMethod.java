/*
 * Names the device callbacks as enum constants, grouped by feature. Most constants spell a
 * ConsoleCallback method name exactly, but some do not, so pairing a constant with a method by
 * name holds only for the exact matches.
 */
package com.fennolor.logic.sbxapplogic.vendor.sbx;

public enum ConsoleCallbackMethod {
    /**
     * Common Callbacks
     */
    onAcknowledgement, onDeviceChanged,
    onDeviceConnected,
    /**
     * No ConsoleCallback method has this name.
     */
    onBLEDongleConnected,
    onDeviceDisconnected,
    onDeviceConnectionStateChanged,
    onDeviceCallback,
    onUpdateSelection,
    onUpdateProfiles,
    /**
     * HardwareButton
     */
    onUpdateHwButton, onUpdateHwButtonEnable, onUpdateHWButtonMultiOption,
    onUpdateSettings,
    onUpdateFirmwareInfo,
    onUpdateDeviceInfo,
    onUpdateDeviceMode,
    onUpdateDeviceModeCustomName,
    onUpdateDeviceModeAvailability,
    onUpdateView,
    onUpdateSpeakerPresetSelection,
    onUpdateOutputTarget,

    onUpdateSpeakerConfiguration,
    onUpdateDolbyControl, onUpdateDtsControl,

    onUpdateBluetoothHeadphone,
    onUpdateKaraokeControl,
    onUpdateDelayControl,

    onUpdateMalcolmEffect,
    onUpdateMalcolmActiveProfile,
    onUpdateMalcolmAssociatedProfile,
    onUpdateMalcolmProfileInfo,
    onUpdateMalcolmProfileDataV2,
    onUpdateMalcolmProfileNameData,
    onUpdateSelfFirmwareUpdate,
    onUpdateAudioControlInfo,
    onUpdateAudioLevelRange,
    onSpotifyControlUpdate,
    onDataStoreUpdate,

    /**
     * Advance feature
     */
    onModifyMalcolmParamUpdate,
    onAdvanceSubFeatureUpdate,

    onUpdateProgress,

    onUpdateBatteryLevel,
    onUpdateBatteryStatus,

    // Volume and mute status
    onUpdateVolume, onUpdateMuted,

    onUpdateAddons, onUpdateAddonsPostData,

    onUpdateCalibration,
    onUpdateSubwooferSetup,
    onUpdateWifi,
    onUpdateDeviceName,

    /**
     * onLEDControlUpdate differs from the ConsoleCallback method name onUpdateLED.
     */
    onLEDControlUpdate, onRelayMsgInformation, onUpdateCrashInfo,

    onFileTransferWithResumeSupportSendStatus,
    onFileTransferWithResumeSupportReceiveStatus,
    onFileTransferWithResumeSupportResumeStatus,

    /**
     * Differs from the ConsoleCallback method name onHeadsetConnectionChanged.
     */
    onHeadsetConnectionStateChanged,

    onConnectionModeCallback,

    onUpdateIndicationSupportList,

    /**
     * No ConsoleCallback method is named onUpdate.
     */
    onUpdate,

    /**
     * These four start with onSXFIControl, while the ConsoleCallback methods start with
     * onUpdateSXFIControl; the last one also says Multimode where its method says Mode.
     */
    onSXFIControlCapabilitiesUpdate,
    onSXFIControlMultiModeRREnabled,
    onSXFIControlSupportedModeChannel,
    onSXFIControlActiveMultimodeRRChannel
}
