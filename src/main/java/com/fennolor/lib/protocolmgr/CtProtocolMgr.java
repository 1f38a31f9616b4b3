package com.fennolor.lib.protocolmgr;

import android.content.Context;

import com.fennolor.lib.protocolmgr.definitions.AudioLevel;
import com.fennolor.lib.protocolmgr.definitions.AudioMute;
import com.fennolor.lib.protocolmgr.definitions.DeviceInfo;
import com.fennolor.lib.protocolmgr.definitions.DeviceInfoV2;
import com.fennolor.lib.protocolmgr.definitions.DeviceName;
import com.fennolor.lib.protocolmgr.definitions.FeatureControl;
import com.fennolor.lib.protocolmgr.definitions.SXFIControl;
import com.fennolor.lib.utility.CtUtilityLogger;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Observable;

/**
 * Public face of the protocol library. Requests are built by the package-private Encode* classes
 * and returned as frames for the caller to write. Frames read from the device go in through
 * decode(); they are parsed on the library's own HandlerThread (ProtocolHandler) and each result
 * is handed to the observers as a CtProtocolMgrCallbackWrapper through NotificationHandler.
 *
 * A decoded frame gives a PROTOCOL_INPUTSTREAM event whose param 0 is the command id; the params
 * after it are laid out per command as the app's handlers read them:
 * <ul>
 * <li>0x02 acknowledge (payload: command, reason, [operation...]): command, reason, the bytes after
 * the reason, the first of them as the operation.</li>
 * <li>0x03 max payload size (payload: size, 1 or 2 bytes little-endian): size.</li>
 * <li>0x07 device info (payload: operation, data): DeviceInfo.OPERATIONS, then for GENERAL the frame
 * without its start byte (device id at 3-4, class 5, number of firmware 6, vendor id 7-8, reserved
 * 9); for FIRMWARE_VER (operation, index, text) the text and the index; for SPECIAL_HANDLING_SUB_FW
 * (operation, target id, text) the text, null and the target id; else the text.</li>
 * <li>0x09 device info V2 (payload: operation, data): DeviceInfoV2.OPERATIONS, then for GENERAL
 * (device id 2 bytes, class, number of firmware, vendor id 2 bytes, reserved) each field; for
 * FIRMWARE_VER (operation, index, text) the text and the index; else the text.</li>
 * <li>0x11 parameter values (payload: count, per parameter its id, its value type and the four
 * bytes of its float value in the order setParam writes them, low byte first; then a status byte):
 * count, int[] ids, int[] float bits of the values, int[] value types, status.</li>
 * <li>0x21 audio control information (payload: effect, function, count, count 16-bit words):
 * effect, function, count, int[] of the words.</li>
 * <li>0x22 audio level ranges (payload: count, then per level: index, max, min, step as 16-bit
 * values): count, int[] indexes, short[] max, short[] min, short[] step.</li>
 * <li>0x23 audio level (payload: operation, index, level 16-bit, total): AudioLevel.OPERATIONS,
 * index, level, total.</li>
 * <li>0x24 audio mute (payload: operation, index, value): AudioMute.OPERATIONS, index, value.</li>
 * <li>0x39 feature control (payload: operation, 32-bit little-endian mask): FeatureControl
 * OPERATIONS, mask.</li>
 * <li>0x6f SXFI control (payload: operation, data): SXFIControl.OPERATION, then for
 * QUERY_CAPABILITIES six one-byte values; for GET_MULTI_RR_MODE_ENABLE (count, 10-byte names) the
 * ArrayList of names; for GET_SUPPORTED_MULTIMODE_RR_CHANNEL one byte; for
 * GET_ACTIVE_MULTIMODE_RR_CHANNEL the text.</li>
 * <li>0x97 device name (payload: GET_DEVICE_NAME, slot, encoding, length, name): DeviceName
 * OPERATIONS, name, encoding; for GET_DEVICE_NAME_SUPPORT (operation, mask): boolean[8] of the
 * mask bits.</li>
 * <li>any other command: the payload bytes.</li>
 * </ul>
 */
public class CtProtocolMgr extends Observable {
    private static final String TAG = "CtProtocolMgr";

    private static final int HEADER_LEN = 3;
    private static final int HEADER_LEN_LONG = 4;
    private static final int STARTID = 0x5a;
    private static final int STARTID_LONG = 0x5b;

    /** Message of ProtocolHandler that carries a received frame */
    private static final int MSG_RESPONSE = 1;

    private HandlerThread mHandlerThread = null;
    private ProtocolHandler mProtocolHandler = null;
    private NotificationHandler mNotificationHandler = null;

    /** Largest frame the device takes, as reported by the device; 16 until it is known */
    private int mMaxPayloadSize = 16;

    public CtProtocolMgr() {
    }

    /**
     * Starts the library thread and waits until its handlers exist.
     */
    public synchronized void init(Context context) {
        if (mHandlerThread == null) {
            mHandlerThread = new HandlerThread(this);
            mHandlerThread.start();
            mHandlerThread.getLooper();
        }
    }

    /**
     * Stops the library thread. Frames still queued are dropped.
     */
    public synchronized void release() {
        if (mHandlerThread != null) {
            mHandlerThread.getLooper();
            mHandlerThread.cancel();
            mHandlerThread = null;
        }
        mProtocolHandler = null;
        mNotificationHandler = null;
        deleteObservers();
    }

    /**
     * Called by HandlerThread on its own thread, so both handlers run there.
     */
    void createHandlers() {
        mProtocolHandler = new ProtocolHandler(this);
        mNotificationHandler = new NotificationHandler(this);
    }

    /**
     * Queue one received frame for parsing on the library thread.
     *
     * @param data      the frame, starting with its start byte
     * @param length    the number of valid bytes in data
     */
    public void decode(byte[] data, int length) {
        ProtocolHandler handler = mProtocolHandler;
        if (handler == null || data == null) {
            return;
        }
        byte[] copy = Arrays.copyOf(data, Math.min(length, data.length));
        handler.sendMessage(handler.obtainMessage(MSG_RESPONSE, copy.length, 0, copy));
    }

    @Override
    public void notifyObservers(Object data) {
        setChanged();
        super.notifyObservers(data);
    }

    public void setMaxPayloadSize(int maxPayloadSize) {
        mMaxPayloadSize = maxPayloadSize;
    }

    int maxPayloadSize() {
        return mMaxPayloadSize;
    }

    /**
     * Parse one frame and post its event to the observers.
     */
    void handleResponse(byte[] packet, int length) {
        CtProtocolMgrCallbackWrapper wrapper = parse(packet, length);
        if (wrapper == null) {
            CtUtilityLogger.w(TAG, "handleResponse() - frame dropped");
            return;
        }
        NotificationHandler handler = mNotificationHandler;
        if (handler != null) {
            handler.sendMessage(handler.obtainMessage(NotificationHandler.TRIGGER_CALLBACK, wrapper));
        }
    }

    /**
     * Turn one frame into its event, or null if it is not a whole frame.
     */
    static CtProtocolMgrCallbackWrapper parse(byte[] packet, int length) {
        if (packet == null || length < HEADER_LEN) {
            return null;
        }
        int start = Utility.unsigned(packet[0]);
        int command = Utility.unsigned(packet[1]);
        int headerLen;
        int payloadLen;
        if (start == STARTID) {
            headerLen = HEADER_LEN;
            payloadLen = Utility.unsigned(packet[2]);
        } else if (start == STARTID_LONG && length >= HEADER_LEN_LONG) {
            headerLen = HEADER_LEN_LONG;
            payloadLen = Utility.formIntLE(packet[2], packet[3]);
        } else {
            return null;
        }
        if (length < headerLen + payloadLen) {
            return null;
        }
        byte[] p = Arrays.copyOfRange(packet, headerLen, headerLen + payloadLen);

        Object[] params;
        try {
            switch (command) {
                case 0x02: {
                    byte[] rest = p.length > 2 ? Arrays.copyOfRange(p, 2, p.length) : new byte[0];
                    params = new Object[]{command, Utility.unsigned(p[0]), Utility.unsigned(p[1]), rest,
                            rest.length > 0 ? Utility.unsigned(rest[0]) : null};
                    break;
                }
                case 0x03:
                    params = new Object[]{command, p.length > 1 ? Utility.formIntLE(p[0], p[1]) : Utility.unsigned(p[0])};
                    break;
                case 0x07: {
                    DeviceInfo.OPERATIONS op = DeviceInfo.OPERATIONS.getEnum(Utility.unsigned(p[0]));
                    switch (op) {
                        case GENERAL:
                            params = new Object[]{command, op, Arrays.copyOfRange(packet, 1, headerLen + payloadLen)};
                            break;
                        case FIRMWARE_VER:
                            params = new Object[]{command, op, text(p, 2), Utility.unsigned(p[1])};
                            break;
                        case SPECIAL_HANDLING_SUB_FW:
                            params = new Object[]{command, op, text(p, 2), null, Utility.unsigned(p[1])};
                            break;
                        default:
                            params = new Object[]{command, op, text(p, 1)};
                            break;
                    }
                    break;
                }
                case 0x09: {
                    DeviceInfoV2.OPERATIONS op = DeviceInfoV2.OPERATIONS.getEnum(Utility.unsigned(p[0]));
                    switch (op) {
                        case GENERAL:
                            params = new Object[]{command, op, Utility.formIntLE(p[1], p[2]), Utility.unsigned(p[3]),
                                    Utility.unsigned(p[4]), Utility.formIntLE(p[5], p[6]), Utility.unsigned(p[7])};
                            break;
                        case FIRMWARE_VER:
                            params = new Object[]{command, op, text(p, 2), Utility.unsigned(p[1])};
                            break;
                        default:
                            params = new Object[]{command, op, text(p, 1)};
                            break;
                    }
                    break;
                }
                case 0x11: {
                    int count = Utility.unsigned(p[0]);
                    int[] ids = new int[count];
                    int[] values = new int[count];
                    int[] types = new int[count];
                    for (int i = 0, j = 1; i < count; i++, j += 6) {
                        ids[i] = Utility.unsigned(p[j]);
                        types[i] = Utility.unsigned(p[j + 1]);
                        values[i] = Utility.formIntLE(p[j + 2], p[j + 3], p[j + 4], p[j + 5]);
                    }
                    params = new Object[]{command, count, ids, values, types, Utility.unsigned(p[1 + 6 * count])};
                    break;
                }
                case 0x39:
                    params = new Object[]{command, FeatureControl.OPERATIONS.getEnum(Utility.unsigned(p[0])), Utility.formIntLE(p, 1)};
                    break;
                case 0x21: {
                    int count = Utility.unsigned(p[2]);
                    int[] info = new int[count];
                    for (int i = 0; i < count; i++) {
                        info[i] = Utility.formIntLE(p[3 + 2 * i], p[4 + 2 * i]);
                    }
                    params = new Object[]{command, Utility.unsigned(p[0]), Utility.unsigned(p[1]), count, info};
                    break;
                }
                case 0x22: {
                    int count = Utility.unsigned(p[0]);
                    int[] index = new int[count];
                    short[] max = new short[count];
                    short[] min = new short[count];
                    short[] step = new short[count];
                    for (int i = 0, j = 1; i < count; i++, j += 7) {
                        index[i] = Utility.unsigned(p[j]);
                        max[i] = Utility.formShortLE(p, j + 1);
                        min[i] = Utility.formShortLE(p, j + 3);
                        step[i] = Utility.formShortLE(p, j + 5);
                    }
                    params = new Object[]{command, count, index, max, min, step};
                    break;
                }
                case 0x23:
                    params = new Object[]{command, AudioLevel.OPERATIONS.getEnum(Utility.unsigned(p[0])),
                            Utility.unsigned(p[1]), (int) Utility.formShortLE(p[2], p[3]), Utility.unsigned(p[4])};
                    break;
                case 0x24:
                    params = new Object[]{command, AudioMute.OPERATIONS.getEnum(Utility.unsigned(p[0])),
                            Utility.unsigned(p[1]), Utility.unsigned(p[2])};
                    break;
                case 0x6f: {
                    SXFIControl.OPERATION op = SXFIControl.OPERATION.getEnum(Utility.unsigned(p[0]));
                    switch (op) {
                        case QUERY_CAPABILITIES:
                            params = new Object[]{command, op, Utility.unsigned(p[1]), Utility.unsigned(p[2]), Utility.unsigned(p[3]),
                                    Utility.unsigned(p[4]), Utility.unsigned(p[5]), Utility.unsigned(p[6])};
                            break;
                        case GET_MULTI_RR_MODE_ENABLE: {
                            ArrayList<String> names = new ArrayList<String>();
                            for (int i = 0; i < Utility.unsigned(p[1]); i++) {
                                names.add(text(Arrays.copyOfRange(p, 2 + 10 * i, 12 + 10 * i), 0));
                            }
                            params = new Object[]{command, op, names};
                            break;
                        }
                        case GET_SUPPORTED_MULTIMODE_RR_CHANNEL:
                            params = new Object[]{command, op, Utility.unsigned(p[1])};
                            break;
                        case GET_ACTIVE_MULTIMODE_RR_CHANNEL:
                            params = new Object[]{command, op, text(p, 1)};
                            break;
                        default:
                            params = new Object[]{command, op, p};
                            break;
                    }
                    break;
                }
                case 0x97: {
                    DeviceName.OPERATIONS op = DeviceName.OPERATIONS.getEnum(Utility.unsigned(p[0]));
                    if (op == DeviceName.OPERATIONS.GET_DEVICE_NAME_SUPPORT) {
                        boolean[] support = new boolean[8];
                        for (int i = 0; i < 8; i++) {
                            support[i] = ((Utility.unsigned(p[1]) >> i) & 1) != 0;
                        }
                        params = new Object[]{command, op, support};
                    } else {
                        int nameLen = Utility.unsigned(p[3]);
                        params = new Object[]{command, op, new String(p, 4, nameLen, "UTF-8"), Utility.unsigned(p[2])};
                    }
                    break;
                }
                default:
                    params = new Object[]{command, p};
                    break;
            }
        } catch (ArrayIndexOutOfBoundsException | StringIndexOutOfBoundsException | UnsupportedEncodingException e) {
            // A payload too short for its command still ends the caller's wait for a reply.
            CtUtilityLogger.w(TAG, "parse() - short payload for command " + command);
            params = new Object[]{command, p};
        }
        return new CtProtocolMgrCallbackWrapper(CtProtocolMgrEvents.PROTOCOL_INPUTSTREAM, params);
    }

    /** The text from offset to the end of p, or to its first NUL byte. */
    private static String text(byte[] p, int offset) throws UnsupportedEncodingException {
        int end = offset;
        while (end < p.length && p[end] != 0) {
            end++;
        }
        return new String(p, offset, end - offset, "UTF-8");
    }

    //------------------------------------
    // Requests
    //------------------------------------

    public byte[] getMaxPayloadSize() {
        return EncodeMaxPayloadSize.getMaxPayloadSize();
    }

    public byte[] getDeviceInformation(int status) {
        return EncodeDeviceInfo.getDeviceInformation(status);
    }

    public byte[] getDeviceFWVersion(int status, int version) {
        return EncodeDeviceInfo.getDeviceFWVersion(status, version);
    }

    public byte[] getDeviceFWVersionString(int status) {
        return EncodeDeviceInfo.getDeviceFWVersionString(status);
    }

    public byte[] getDeviceSerialNumber(int status) {
        return EncodeDeviceInfo.getDeviceSerialNumber(status);
    }

    public byte[] getDeviceModeAvailability() {
        return EncodeDeviceMode.getDeviceModeAvailability();
    }

    public byte[] getLastCheckFW(int operation) {
        return EncodeSelfFirmwareUpdate.getLastCheckFW(operation);
    }

    public byte[] getConnectionMode() {
        return EncodeConnectionMode.getConnectionMode();
    }

    public byte[] sendDeviceCallbackTime(int id, long time) {
        return EncodeDeviceCallback.sendTime(id, time);
    }

    public byte[] getAudioCtrlInfo() {
        return EncodeAudioControlInfo.getAudioCtrlInfo();
    }

    public byte[] getAudioLevelRanges(int[] level) {
        return EncodeAudioLevelRanges.getAudioLevelRanges(level);
    }

    public byte[] getAudioLevel(int device, int channel, int offset) {
        return EncodeAudioLevel.getAudioLevel(device, channel, offset);
    }

    public byte[] setAudioLevel(int device, int channel, int level, int duration) {
        return EncodeAudioLevel.setAudioLevel(device, channel, level, duration);
    }

    public byte[] getAudioMute(int device, int channel) {
        return EncodeAudioMute.getAudioMute(device, channel);
    }

    public byte[] setAudioMute(int device, int channel, int option) {
        return EncodeAudioMute.setAudioMute(device, channel, option);
    }

    public byte[] getDeviceNameSupport() {
        return EncodeDeviceName.getDeviceNameSupport();
    }

    public byte[] getDeviceName(int slotNumber) {
        return EncodeDeviceName.getDeviceName(slotNumber);
    }

    public byte[] setDeviceName(int slotNumber, int encodingType, byte[] name) {
        return EncodeDeviceName.setDeviceName(slotNumber, encodingType, name);
    }

    public byte[] setParam(int[] ids, int[] types, float[] values) {
        return EncodeMalcomParameter.setParam(ids, types, values);
    }

    public byte[] getParam(int count, int[] ids, int[] types) {
        return EncodeMalcomParameter.getParam(count, ids, types);
    }

    public byte[] queryCapabilities() {
        return EncodeSXFIControl.queryCapabilities();
    }

    public byte[] queryMultiModeRREnabled() {
        return EncodeSXFIControl.queryMultiModeRREnabled();
    }

    public byte[] querySupportedModeChannel(ArrayList<String> channelList) {
        return EncodeSXFIControl.querySupportedModeChannel(channelList);
    }

    public byte[] setActiveMultiModeRR(String mode) {
        return EncodeSXFIControl.setActiveMultiModeRR(mode);
    }

    public byte[] getActiveMultiModeRRChannel() {
        return EncodeSXFIControl.getActiveMultiModeRRChannel();
    }

    public byte[] generalFactoryReset(int status) {
        return EncodeFactoryReset.generalFactoryReset(status);
    }

    public byte[] getFeatureControlSupport(int status) {
        return EncodeFeatureControl.getFeatureControlSupport(status);
    }

    public byte[] getFeatureControlStatusOnly(int status) {
        return EncodeFeatureControl.getFeatureControlStatusOnly(status);
    }

    public byte[] getFeatureControlSetOnly(int status) {
        return EncodeFeatureControl.getFeatureControlSetOnly(status);
    }

    public byte[] getFeatureControl(int status) {
        return EncodeFeatureControl.getFeatureControl(status);
    }

    public byte[] setFeatureControl(int status, int id, int value) {
        return EncodeFeatureControl.setFeatureControl(status, id, value);
    }

    public byte[] queryfeatureControlInfo(int status) {
        return EncodeFeatureControl.queryfeatureControlInfo(status);
    }

    public byte[] getAdditionalParameter(int status, int id) {
        return EncodeFeatureControl.getAdditionalParameter(status, id);
    }

    public byte[] supportAudioPromptControl(int prompt) {
        return EncodeAudioPrompt.supportAudioPromptControl(prompt);
    }

    public byte[] getAudioPromptControl(int prompt) {
        return EncodeAudioPrompt.getAudioPromptControl(prompt);
    }

    public byte[] setAudioPromptControl(int prompt, int control) {
        return EncodeAudioPrompt.setAudioPromptcontrol(prompt, control);
    }

    public byte[] indicationSupport(int flag) {
        return EncodeIndication.indicationSupport(flag);
    }

    public byte[] setIndication(int flag, int levelmask) {
        return EncodeIndication.setIndication(flag, levelmask);
    }

    public byte[] getSupportHardwareButton(int instance) {
        return EncodeHardwareButton.getSupportHardwareButton(instance);
    }

    public byte[] getHardwareButtonSupportedState(int instance, int idEnable) {
        return EncodeHardwareButton.getHardwareButtonSupportedState(instance, idEnable);
    }

    public byte[] setHardwareButton(int instance, int idEnable, int idOption) {
        return EncodeHardwareButton.setHardwareButton(instance, idEnable, idOption);
    }

    public byte[] getHardwareButton(int instance, int idEnable) {
        return EncodeHardwareButton.getHardwareButton(instance, idEnable);
    }

    public byte[] getEnableHardwareButtonState(int instance) {
        return EncodeHardwareButton.getEnableHardwareButtonState(instance);
    }

    public byte[] setCustomEqualizer(int status, int channel, int id, byte group, int l, int m, int h, String array) {
        return EncodeEQ.setCustomEqualizer(status, channel, id, group, l, m, h, array);
    }

    public byte[] getCustomEqualizer(int status, int channel, int eqAuto) {
        return EncodeEQ.getCustomEqualizer(status, channel, eqAuto);
    }

    public byte[] setPresetIndex(int status, int channel, int preset) {
        return EncodeEQ.setPresetIndex(status, channel, preset);
    }

    public byte[] getPresetIndex(int status, int channel) {
        return EncodeEQ.getPresetIndex(status, channel);
    }

    public byte[] setEQState(int status, int eqFlag) {
        return EncodeEQ.setEQState(status, eqFlag);
    }

    public byte[] getEQState(int status) {
        return EncodeEQ.getEQState(status);
    }

    public byte[] resetEQ(int status) {
        return EncodeEQ.resetEQ(status);
    }

    public byte[] queryAdditionalEQFeature(int status, int eqFeature) {
        return EncodeEQ.queryAdditionalEQFeature(status, eqFeature);
    }

    public byte[] setBuiltInEQPreset(int status, int subId, int builtin) {
        return EncodeEQ.setBuiltInEQPreset(status, subId, builtin);
    }

    public byte[] queryBuiltInEQPreset(int status, int subId) {
        return EncodeEQ.queryBuiltInEQPreset(status, subId);
    }

    public byte[] setEQByValue(int status, int channel, int count, int[] bandID, byte[] gain) {
        return EncodeEQ.setEQByValue(status, channel, count, bandID, gain);
    }

    public byte[] getMultipleEQBands(int status, int eq, int count, int[] bandID) {
        return EncodeEQ.getMultipleEQBands(status, eq, count, bandID);
    }
}
