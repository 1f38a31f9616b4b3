/*
 * Turns frames received from a device into observer events, and app requests into frames. decode()
 * copies each received frame and queues it on ProtocolHandler on the library's HandlerThread.
 * handleResponse() runs parse(), which checks the header, cuts out the payload and lays its fields
 * out per command. It then posts the resulting CtProtocolMgrCallbackWrapper to NotificationHandler
 * for the observers. Until init() has run, decode() and handleResponse() drop their work, because
 * their handler fields are null; release() clears those fields and every observer. The request
 * methods only return frames from static Encode* calls and touch no field.
 */
package com.fennolor.lib.protocolmgr;

import android.content.Context;

import com.fennolor.lib.protocolmgr.definitions.ActiveMalcolmProfile;
import com.fennolor.lib.protocolmgr.definitions.AdvancedDeviceFwInfo;
import com.fennolor.lib.protocolmgr.definitions.AudioFilterControl;
import com.fennolor.lib.protocolmgr.definitions.AudioLevel;
import com.fennolor.lib.protocolmgr.definitions.AudioMute;
import com.fennolor.lib.protocolmgr.definitions.AudioPrompt;
import com.fennolor.lib.protocolmgr.definitions.BatteryLevel;
import com.fennolor.lib.protocolmgr.definitions.BatteryStatus;
import com.fennolor.lib.protocolmgr.definitions.CtSoundCoreCommands;
import com.fennolor.lib.protocolmgr.definitions.DeviceInfo;
import com.fennolor.lib.protocolmgr.definitions.DeviceInfoV2;
import com.fennolor.lib.protocolmgr.definitions.DeviceMode;
import com.fennolor.lib.protocolmgr.definitions.DeviceName;
import com.fennolor.lib.protocolmgr.definitions.FeatureControl;
import com.fennolor.lib.protocolmgr.definitions.FileTransferToDevice;
import com.fennolor.lib.protocolmgr.definitions.HardwareButton;
import com.fennolor.lib.protocolmgr.definitions.Indication;
import com.fennolor.lib.protocolmgr.definitions.LEDControl;
import com.fennolor.lib.protocolmgr.definitions.SXFIControl;
import com.fennolor.lib.protocolmgr.definitions.SpeakerConfiguration;
import com.fennolor.lib.protocolmgr.definitions.SpeakerOutputTarget;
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
 * FIRMWARE_VER (operation, index, text) the text and the index; for DEVICE_CLASS (operation,
 * class bitmask) the bitmask; else the text.</li>
 * <li>0x0a firmware info (payload: operation, data): AdvancedDeviceFwInfo.OPERATIONS, then for
 * GET_FW_CRASH_INFO (time in seconds 32-bit, signature 16-bit, both little-endian, crash record)
 * the time, the signature and the record; else the payload bytes.</li>
 * <li>0x11 parameter values (payload: count, per parameter its id, its value type and the four
 * bytes of its float value in the order setParam writes them, low byte first; then a status byte):
 * count, int[] ids, int[] float bits of the values, int[] value types, status.</li>
 * <li>0x1a active sound profile (payload: operation, channel, profile index): ActiveMalcolmProfile
 * OPERATION, channel, index.</li>
 * <li>0x21 audio control information (payload: effect, function, count, count 16-bit words):
 * effect, function, count, int[] of the words.</li>
 * <li>0x22 audio level ranges (payload: count, then per level: index, max, min, step as 16-bit
 * values): count, int[] indexes, short[] max, short[] min, short[] step.</li>
 * <li>0x23 audio level (payload: operation, index, level 16-bit, total): AudioLevel.OPERATIONS,
 * index, level, total.</li>
 * <li>0x24 audio mute (payload: operation, index, value): AudioMute.OPERATIONS, index, value.</li>
 * <li>0x26 hardware button (payload: HW_BTN_GET, button id 16-bit, its state 16-bit, or for id
 * 0xFFFF the state mask 32-bit, little-endian): HardwareButton.OPERATIONS, the id, the state (an
 * int) or the mask (a long); for HW_SUPPORT (count, count 16-bit button words) an int[] of the words
 * and the count; for HW_BTN_GET_ENABLE_STATE (32-bit little-endian mask) the mask (a long); other
 * operations: the operation and the payload bytes.</li>
 * <li>0x27 battery level (payload: operation, data): BatteryLevel.OPERATIONS, then for
 * GET_BATTERY_LEVEL_SUPPORT (max, min, step) each byte; else the level byte.</li>
 * <li>0x28 battery status (payload: operation, status bits): BatteryStatus.OPERATIONS, status.</li>
 * <li>0x29 speaker configuration (payload: operation, 32-bit little-endian value):
 * SpeakerConfiguration.OPERATIONS, then for GET_CONFIGURATION_SUPPORT a char[32] of '0'/'1', one
 * per mask bit from bit 0; else the value.</li>
 * <li>0x2c output target (payload: operation, 32-bit little-endian mask): SpeakerOutputTarget
 * OPERATIONS, then for SUPPORT and STATUS_ONLY_SUPPORT an int[] of the single-bit masks set and
 * their count; else the mask.</li>
 * <li>0x3a LED control (payload: operation, data): LEDControl.OPERATIONS, then for GET_ENABLED the
 * enable byte; for GET_LED_MODE (zone, mode) each byte; else the payload bytes.</li>
 * <li>0x52 indication (payload: operation, count, count indication types): Indication
 * OPERATIONS, count, int[] of the types.</li>
 * <li>0x6c audio filter (payload: operation, data): AudioFilterControl.OPERATIONS, then for
 * GET_AUDIO_FILTER_SUPPORT (count, count 16-bit ids) count and int[] of the ids; else the 16-bit
 * filter id.</li>
 * <li>0x99 audio prompt (payload: operation, data): AudioPrompt.OPERATIONS, then for
 * SUPPORT_AUDIO_PROMPT (count, count modes) count and int[] of the modes; else the setting.</li>
 * <li>0x9c device mode (payload: GET_DEVICE_MODE, mode, mask, index): DeviceMode.OPERATIONS,
 * DeviceMode.MODES, mask, index; other operations: the operation and the payload bytes.</li>
 * <li>0x39 feature control (payload: operation, 32-bit little-endian mask): FeatureControl
 * OPERATIONS, mask; for GET_FEATURE_ADDITIONAL_PARAMETER (payload: operation, feature id, value and
 * countdown, 32-bit little-endian each) the feature id, value and countdown.</li>
 * <li>0x6f SXFI control (payload: operation, data): SXFIControl.OPERATION, then for
 * QUERY_CAPABILITIES six one-byte values; for GET_MULTI_RR_MODE_ENABLE (count, 10-byte names) the
 * ArrayList of names; for GET_SUPPORTED_MULTIMODE_RR_CHANNEL one byte; for
 * GET_ACTIVE_MULTIMODE_RR_CHANNEL the text.</li>
 * <li>0x97 device name (payload: GET_DEVICE_NAME, slot, encoding, length, name): DeviceName
 * OPERATIONS, name, encoding; for GET_DEVICE_NAME_SUPPORT (operation, mask): boolean[8] of the
 * mask bits.</li>
 * <li>0x98 file transfer (payload: stage, data): the stage, then for WITH_RESUME_SUPPORT (bytes
 * already written and their checksum, both 32-bit little-endian, window slots less one, max packet
 * size 16-bit little-endian) each field; for DATA (sent with the long header: stage, status,
 * slot 32-bit, next byte 32-bit) the whole frame; for ADDITIONAL_INFO (file type, flag) each byte;
 * else the payload bytes.</li>
 * <li>any other command: the payload bytes.</li>
 * </ul>
 */
public class CtProtocolMgr extends Observable {
    private static final String TAG = "CtProtocolMgr";

    /**
     * Short header: start byte, command, then a one-byte payload length, so the payload starts at
     * index 3.
     */
    private static final int HEADER_LEN = 3;
    /**
     * Long header: start byte, command, then a 16-bit little-endian payload length at indexes 2-3,
     * so the payload starts at index 4 and may be longer than 255 bytes.
     */
    private static final int HEADER_LEN_LONG = 4;
    /**
     * Start byte of a short-header frame; parse() returns null for any first byte other than this
     * or STARTID_LONG.
     */
    private static final int STARTID = 0x5a;
    private static final int STARTID_LONG = 0x5b;

    /** Message of ProtocolHandler that carries a received frame */
    private static final int MSG_RESPONSE = 1;

    /**
     * Non-null between init() and release(). init() creates a thread only while this is null, so a
     * second init() does nothing, and init() after release() starts a fresh thread.
     */
    private HandlerThread mHandlerThread = null;
    /**
     * Set by createHandlers() on the library thread; while it is null, decode() drops every frame.
     */
    private ProtocolHandler mProtocolHandler = null;
    /**
     * Target of parsed events; handleResponse() drops the event while this is null.
     */
    private NotificationHandler mNotificationHandler = null;

    /** Largest frame the device takes, as reported by the device; 16 until it is known */
    private int mMaxPayloadSize = 16;

    /**
     * Does nothing; the thread and both handlers come from init().
     */
    public CtProtocolMgr() {
    }

    /**
     * Starts the library thread and waits until its handlers exist.
     */
    public synchronized void init(Context context) {
        // The null check lets init() be called again safely while running, because no second
        // thread is started.
        if (mHandlerThread == null) {
            mHandlerThread = new HandlerThread(this);
            mHandlerThread.start();
            // The returned looper is discarded; the call is made for the wait the method comment
            // describes, so handlers are in place when init() returns.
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
        // Cleared once the thread is cancelled, so later decode() and handleResponse() calls
        // return early instead of posting to a stopped handler.
        mProtocolHandler = null;
        mNotificationHandler = null;
        // Removes every observer, so a caller reusing this object after a new init() must register
        // its observers again.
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
        // Read once into a local, so a release() on another thread between the null check and
        // sendMessage cannot null the reference mid-call.
        ProtocolHandler handler = mProtocolHandler;
        if (handler == null || data == null) {
            return;
        }
        // The copy lets the caller reuse its buffer at once. length is clamped to the array, so
        // length 40 with a 32-byte buffer queues 32 bytes.
        byte[] copy = Arrays.copyOf(data, Math.min(length, data.length));
        // arg1 carries the copied length and obj the copy, so nothing on the handler side refers
        // to the caller's buffer.
        handler.sendMessage(handler.obtainMessage(MSG_RESPONSE, copy.length, 0, copy));
    }

    @Override
    public void notifyObservers(Object data) {
        // java.util.Observable notifies only while its changed flag is set and clears the flag on
        // each notification; setting the flag here makes every call deliver data to all observers.
        setChanged();
        super.notifyObservers(data);
    }

    /**
     * Only maxPayloadSize() reads the field back; parse() and the request methods never use it.
     */
    public void setMaxPayloadSize(int maxPayloadSize) {
        mMaxPayloadSize = maxPayloadSize;
    }

    /**
     * Package-private accessor; it returns 16 until setMaxPayloadSize() is called.
     */
    int maxPayloadSize() {
        return mMaxPayloadSize;
    }

    /**
     * Parse one frame and post its event to the observers.
     */
    void handleResponse(byte[] packet, int length) {
        // parse() returns null only for a frame too short for its header or its declared payload,
        // or one with an unknown start byte. A payload too short for its command still yields an
        // event.
        CtProtocolMgrCallbackWrapper wrapper = parse(packet, length);
        if (wrapper == null) {
            CtUtilityLogger.w(TAG, "handleResponse() - frame dropped");
            return;
        }
        // Same single read as in decode(), so a concurrent release() cannot null the handler
        // between the check and sendMessage.
        NotificationHandler handler = mNotificationHandler;
        if (handler != null) {
            // The event is posted rather than delivered here, so observers are reached from
            // NotificationHandler's queue in the order frames were parsed.
            handler.sendMessage(handler.obtainMessage(NotificationHandler.TRIGGER_CALLBACK, wrapper));
        }
    }

    /**
     * Turn one frame into its event, or null if it is not a whole frame.
     */
    static CtProtocolMgrCallbackWrapper parse(byte[] packet, int length) {
        // Three bytes are the least any frame can have; a null, empty, one-byte or two-byte buffer
        // gives null.
        if (packet == null || length < HEADER_LEN) {
            return null;
        }
        // Bytes are widened with unsigned(), so values 0x80-0xFF compare as 128-255 rather than as
        // negatives.
        int start = Utility.unsigned(packet[0]);
        int command = Utility.unsigned(packet[1]);
        int headerLen;
        int payloadLen;
        if (start == STARTID) {
            headerLen = HEADER_LEN;
            payloadLen = Utility.unsigned(packet[2]);
        } else if (start == STARTID_LONG && length >= HEADER_LEN_LONG) {
            headerLen = HEADER_LEN_LONG;
            // Example: bytes 2-3 equal to 2C 01 give payloadLen 0x012C, which is 300.
            payloadLen = Utility.formIntLE(packet[2], packet[3]);
        } else {
            return null;
        }
        // A frame shorter than header plus declared payload is dropped whole, and bytes beyond
        // that end are ignored. Example: 5A 03 02 00 01 has headerLen 3 and payloadLen 2, so it
        // needs 5 bytes.
        if (length < headerLen + payloadLen) {
            return null;
        }
        // p holds only the payload, so every case below indexes from the first payload byte. A
        // zero-length payload gives an empty p, and the first p[0] read falls into the catch.
        byte[] p = Arrays.copyOfRange(packet, headerLen, headerLen + payloadLen);

        Object[] params;
        try {
            switch (command) {
                case CtSoundCoreCommands.SOUNDCORE_COMMAND_ACKNOWLEDGE: {
                    // The bytes after command and reason are kept whole, and their first byte is
                    // repeated as the operation. With a two-byte payload, rest is empty and the
                    // operation slot holds null.
                    byte[] rest = p.length > 2 ? Arrays.copyOfRange(p, 2, p.length) : new byte[0];
                    params = new Object[]{command, Utility.unsigned(p[0]), Utility.unsigned(p[1]), rest,
                            rest.length > 0 ? Utility.unsigned(rest[0]) : null};
                    break;
                }
                case CtSoundCoreCommands.SOUNDCORE_COMMAND_MAXPAYLOAD:
                    // A one-byte payload gives that byte; a longer one uses only its first two
                    // bytes. Example: p = 00 01 gives 256, and p = 40 gives 64.
                    params = new Object[]{command, p.length > 1 ? Utility.formIntLE(p[0], p[1]) : Utility.unsigned(p[0])};
                    break;
                case CtSoundCoreCommands.SOUNDCORE_COMMAND_DEVICEINFO: {
                    // getEnum maps the operation byte, and the inner switch then picks the param
                    // layout from it.
                    DeviceInfo.OPERATIONS op = DeviceInfo.OPERATIONS.getEnum(Utility.unsigned(p[0]));
                    switch (op) {
                        case GENERAL:
                            // Unlike the other cases, this passes the frame from the command byte
                            // through the end of the payload, so the reader sees the header fields
                            // too.
                            params = new Object[]{command, op, Arrays.copyOfRange(packet, 1, headerLen + payloadLen)};
                            break;
                        case FIRMWARE_VER:
                            // The text starts after the operation and index bytes and stops at the
                            // first NUL, so a NUL-padded version string comes back without its
                            // padding.
                            params = new Object[]{command, op, text(p, 2), Utility.unsigned(p[1])};
                            break;
                        case SPECIAL_HANDLING_SUB_FW:
                            // The null at slot 3 puts the target id at slot 4, whereas
                            // FIRMWARE_VER puts its index at slot 3.
                            params = new Object[]{command, op, text(p, 2), null, Utility.unsigned(p[1])};
                            break;
                        default:
                            params = new Object[]{command, op, text(p, 1)};
                            break;
                    }
                    break;
                }
                case CtSoundCoreCommands.SOUNDCORE_COMMAND_DEVICEINFO_V2: {
                    DeviceInfoV2.OPERATIONS op = DeviceInfoV2.OPERATIONS.getEnum(Utility.unsigned(p[0]));
                    switch (op) {
                        case GENERAL:
                            // Fields are read one by one: p[1..2] device id, p[3] class, p[4]
                            // firmware count, p[5..6] vendor id, p[7] reserved. A payload under 8
                            // bytes lands in the catch.
                            params = new Object[]{command, op, Utility.formIntLE(p[1], p[2]), Utility.unsigned(p[3]),
                                    Utility.unsigned(p[4]), Utility.formIntLE(p[5], p[6]), Utility.unsigned(p[7])};
                            break;
                        case FIRMWARE_VER:
                            params = new Object[]{command, op, text(p, 2), Utility.unsigned(p[1])};
                            break;
                        case DEVICE_CLASS:
                            params = new Object[]{command, op, Utility.unsigned(p[1])};
                            break;
                        default:
                            params = new Object[]{command, op, text(p, 1)};
                            break;
                    }
                    break;
                }
                case CtSoundCoreCommands.SOUNDCORE_COMMAND_GETPARAM: {
                    // After the count byte, each parameter takes six bytes: id, type, then four
                    // value bytes.
                    int count = Utility.unsigned(p[0]);
                    int[] ids = new int[count];
                    int[] values = new int[count];
                    int[] types = new int[count];
                    // j walks the six-byte records: with count 2 they sit at 1-6 and 7-12.
                    for (int i = 0, j = 1; i < count; i++, j += 6) {
                        ids[i] = Utility.unsigned(p[j]);
                        types[i] = Utility.unsigned(p[j + 1]);
                        // The four bytes form the float's raw bits; Float.intBitsToFloat turns an
                        // entry back into the value.
                        values[i] = Utility.formIntLE(p[j + 2], p[j + 3], p[j + 4], p[j + 5]);
                    }
                    // The status byte follows the last record: with count 2 it is p[13], and with
                    // count 0 it is p[1].
                    params = new Object[]{command, count, ids, values, types, Utility.unsigned(p[1 + 6 * count])};
                    break;
                }
                case CtSoundCoreCommands.SOUNDCORE_COMMAND_FEATURECONTROL:
                    // The generic layout is built first and reads a 32-bit mask at p[1..4], so
                    // even the additional-parameter reply needs at least five bytes to get past
                    // this line.
                    params = new Object[]{command, FeatureControl.OPERATIONS.getEnum(Utility.unsigned(p[0])), Utility.formIntLE(p, 1)};
                    // Enum constants are singletons, so == compares the parsed operation.
                    if (params[1] == FeatureControl.OPERATIONS.GET_FEATURE_ADDITIONAL_PARAMETER) {
                        // Rebuilt with p[1] as the feature id, p[2..5] as the value and p[6..9] as
                        // the countdown, which needs ten payload bytes.
                        params = new Object[]{command, params[1], Utility.unsigned(p[1]), Utility.formIntLE(p, 2), Utility.formIntLE(p, 6)};
                    }
                    break;
                case CtSoundCoreCommands.SOUNDCORE_COMMAND_GETAUDIOCONTROLINFORMATION: {
                    // The word count follows effect and function, and the words start at p[3];
                    // count 2 reads p[3..4] and p[5..6].
                    int count = Utility.unsigned(p[2]);
                    params = new Object[]{command, Utility.unsigned(p[0]), Utility.unsigned(p[1]), count, wordsLE(p, 3, count)};
                    break;
                }
                case CtSoundCoreCommands.SOUNDCORE_COMMAND_GETAUDIOLEVELRANGES: {
                    // After the count byte, each level record is seven bytes: the index, then max,
                    // min and step as 16-bit values.
                    int count = Utility.unsigned(p[0]);
                    int[] index = new int[count];
                    short[] max = new short[count];
                    short[] min = new short[count];
                    short[] step = new short[count];
                    // j advances by 7, so records start at 1, 8, 15 and so on.
                    for (int i = 0, j = 1; i < count; i++, j += 7) {
                        index[i] = Utility.unsigned(p[j]);
                        // formShortLE keeps the sign, so bytes C4 FF read as -60 and a range bound
                        // can be negative.
                        max[i] = Utility.formShortLE(p, j + 1);
                        min[i] = Utility.formShortLE(p, j + 3);
                        step[i] = Utility.formShortLE(p, j + 5);
                    }
                    params = new Object[]{command, count, index, max, min, step};
                    break;
                }
                case CtSoundCoreCommands.SOUNDCORE_COMMAND_AUDIOLEVEL:
                    params = new Object[]{command, AudioLevel.OPERATIONS.getEnum(Utility.unsigned(p[0])),
                            Utility.unsigned(p[1]), (int) Utility.formShortLE(p[2], p[3]), Utility.unsigned(p[4])};
                    break;
                case CtSoundCoreCommands.SOUNDCORE_COMMAND_AUDIOMUTE:
                    params = new Object[]{command, AudioMute.OPERATIONS.getEnum(Utility.unsigned(p[0])),
                            Utility.unsigned(p[1]), Utility.unsigned(p[2])};
                    break;
                case CtSoundCoreCommands.SOUNDCORE_COMMAND_ACTIVEMALCOLMPROFILE:
                    params = new Object[]{command, ActiveMalcolmProfile.OPERATION.getEnum(Utility.unsigned(p[0])),
                            Utility.unsigned(p[1]), Utility.unsigned(p[2])};
                    break;
                // Command 0x52 is matched by its literal value. The count is p[1], and the types
                // follow from p[2], one byte each.
                case 0x52: {
                    int count = Utility.unsigned(p[1]);
                    int[] types = new int[count];
                    for (int i = 0; i < count; i++) {
                        types[i] = Utility.unsigned(p[2 + i]);
                    }
                    params = new Object[]{command, Indication.OPERATIONS.getEnum(Utility.unsigned(p[0])), count, types};
                    break;
                }
                case CtSoundCoreCommands.SOUNDCORE_COMMAND_BATTERYLEVEL: {
                    BatteryLevel.OPERATIONS op = BatteryLevel.OPERATIONS.getEnum(Utility.unsigned(p[0]));
                    // Only the support reply carries three bytes (max, min, step); every other
                    // operation carries the single level byte.
                    params = op == BatteryLevel.OPERATIONS.GET_BATTERY_LEVEL_SUPPORT
                            ? new Object[]{command, op, Utility.unsigned(p[1]), Utility.unsigned(p[2]), Utility.unsigned(p[3])}
                            : new Object[]{command, op, Utility.unsigned(p[1])};
                    break;
                }
                case CtSoundCoreCommands.SOUNDCORE_COMMAND_BATTERYSTATUS:
                    params = new Object[]{command, BatteryStatus.OPERATIONS.getEnum(Utility.unsigned(p[0])), Utility.unsigned(p[1])};
                    break;
                case CtSoundCoreCommands.SOUNDCORE_COMMAND_SPEAKERCONFIGURATION: {
                    SpeakerConfiguration.OPERATIONS op = SpeakerConfiguration.OPERATIONS.getEnum(Utility.unsigned(p[0]));
                    // This is read before the operation check, so every speaker configuration
                    // reply needs five payload bytes.
                    int value = Utility.formIntLE(p, 1);
                    if (op == SpeakerConfiguration.OPERATIONS.GET_CONFIGURATION_SUPPORT) {
                        char[] flags = new char[32];
                        for (int i = 0; i < 32; i++) {
                            // flags[i] mirrors bit i, lowest first: value 5 gives '1', '0', '1'
                            // followed by 29 '0's.
                            flags[i] = ((value >> i) & 1) != 0 ? '1' : '0';
                        }
                        params = new Object[]{command, op, flags};
                    } else {
                        params = new Object[]{command, op, value};
                    }
                    break;
                }
                case CtSoundCoreCommands.SOUNDCORE_COMMAND_OUTPUT_TARGET_SELECTION_CTRL: {
                    SpeakerOutputTarget.OPERATIONS op = SpeakerOutputTarget.OPERATIONS.getEnum(Utility.unsigned(p[0]));
                    // Read for every operation, as the speaker configuration value is.
                    int mask = Utility.formIntLE(p, 1);
                    if (op == SpeakerOutputTarget.OPERATIONS.SUPPORT || op == SpeakerOutputTarget.OPERATIONS.STATUS_ONLY_SUPPORT) {
                        // The array is sized by the number of set bits, so the loop fills it
                        // exactly.
                        int[] outputs = new int[Integer.bitCount(mask)];
                        for (int i = 0, n = 0; i < 32; i++) {
                            if (((mask >> i) & 1) != 0) {
                                // Each set bit becomes its own mask: 0x0A gives {2, 8} with a
                                // count of 2, and bit 31 gives Integer.MIN_VALUE.
                                outputs[n++] = 1 << i;
                            }
                        }
                        params = new Object[]{command, op, outputs, outputs.length};
                    } else {
                        params = new Object[]{command, op, mask};
                    }
                    break;
                }
                case CtSoundCoreCommands.SOUNDCORE_COMMAND_LEDCONTROL: {
                    LEDControl.OPERATIONS op = LEDControl.OPERATIONS.getEnum(Utility.unsigned(p[0]));
                    if (op == LEDControl.OPERATIONS.GET_ENABLED) {
                        params = new Object[]{command, op, Utility.unsigned(p[1])};
                    } else if (op == LEDControl.OPERATIONS.GET_LED_MODE) {
                        params = new Object[]{command, op, Utility.unsigned(p[1]), Utility.unsigned(p[2])};
                    } else {
                        // Other operations hand over the raw payload, with the operation byte
                        // still at p[0].
                        params = new Object[]{command, op, p};
                    }
                    break;
                }
                case CtSoundCoreCommands.SOUNDCORE_COMMAND_AUDIO_FILTER_CONTROL: {
                    AudioFilterControl.OPERATIONS op = AudioFilterControl.OPERATIONS.getEnum(Utility.unsigned(p[0]));
                    if (op == AudioFilterControl.OPERATIONS.GET_AUDIO_FILTER_SUPPORT) {
                        int count = Utility.unsigned(p[1]);
                        // The support reply has the filter count at p[1] and 16-bit ids from p[2];
                        // every other reply carries one id at p[1..2].
                        params = new Object[]{command, op, count, wordsLE(p, 2, count)};
                    } else {
                        params = new Object[]{command, op, Utility.formIntLE(p[1], p[2])};
                    }
                    break;
                }
                case CtSoundCoreCommands.SOUNDCORE_COMMAND_AUDIOPROMPTCONTROL: {
                    AudioPrompt.OPERATIONS op = AudioPrompt.OPERATIONS.getEnum(Utility.unsigned(p[0]));
                    if (op == AudioPrompt.OPERATIONS.SUPPORT_AUDIO_PROMPT) {
                        // One byte per mode, starting at p[2], with count taken from p[1].
                        int count = Utility.unsigned(p[1]);
                        int[] modes = new int[count];
                        for (int i = 0; i < count; i++) {
                            modes[i] = Utility.unsigned(p[2 + i]);
                        }
                        params = new Object[]{command, op, count, modes};
                    } else {
                        params = new Object[]{command, op, Utility.unsigned(p[1])};
                    }
                    break;
                }
                case CtSoundCoreCommands.SOUNDCORE_COMMAND_DEVICEMODECONTROL: {
                    DeviceMode.OPERATIONS op = DeviceMode.OPERATIONS.getEnum(Utility.unsigned(p[0]));
                    // Only GET_DEVICE_MODE is decoded: its mode byte becomes a DeviceMode.MODES
                    // value, passed next to the raw mask and index bytes.
                    params = op == DeviceMode.OPERATIONS.GET_DEVICE_MODE
                            ? new Object[]{command, op, DeviceMode.MODES.getEnum(Utility.unsigned(p[1])), Utility.unsigned(p[2]), Utility.unsigned(p[3])}
                            : new Object[]{command, op, p};
                    break;
                }
                case CtSoundCoreCommands.SOUNDCORE_COMMAND_SXFI_CONTROL: {
                    SXFIControl.OPERATION op = SXFIControl.OPERATION.getEnum(Utility.unsigned(p[0]));
                    switch (op) {
                        case QUERY_CAPABILITIES:
                            // The six capability bytes p[1..6] are passed as separate ints; a
                            // shorter payload goes to the catch.
                            params = new Object[]{command, op, Utility.unsigned(p[1]), Utility.unsigned(p[2]), Utility.unsigned(p[3]),
                                    Utility.unsigned(p[4]), Utility.unsigned(p[5]), Utility.unsigned(p[6])};
                            break;
                        case GET_MULTI_RR_MODE_ENABLE: {
                            ArrayList<String> names = new ArrayList<String>();
                            // p[1] is the name count, and name i occupies the 10-byte slot from
                            // 2+10i up to 12+10i. copyOfRange pads past the payload end with zero
                            // bytes, so a short last slot is cut at the padding by text(); a slot
                            // starting past the end throws into the catch.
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
                            // The active channel is the text after the operation byte, up to the
                            // first NUL.
                            params = new Object[]{command, op, text(p, 1)};
                            break;
                        default:
                            params = new Object[]{command, op, p};
                            break;
                    }
                    break;
                }
                case CtSoundCoreCommands.SOUNDCORE_COMMAND_HARDWAREBUTTON: {
                    HardwareButton.OPERATIONS op = HardwareButton.OPERATIONS.getEnum(Utility.unsigned(p[0]));
                    if (op == HardwareButton.OPERATIONS.HW_BTN_GET) {
                        // The button id is 16-bit, and the value 0xFFFF selects the mask form.
                        int id = Utility.formIntLE(p[1], p[2]);
                        params = new Object[]{command, op, id, id == 0xFFFF
                                ? (Object) (Utility.formIntLE(p[3], p[4], p[5], p[6]) & 0xFFFFFFFFL) : Utility.formIntLE(p[3], p[4])};
                    } else if (op == HardwareButton.OPERATIONS.HW_SUPPORT) {
                        int count = Utility.unsigned(p[1]);
                        // Here the words come before the count, the reverse of the audio filter
                        // and audio control cases.
                        params = new Object[]{command, op, wordsLE(p, 2, count), count};
                    } else if (op == HardwareButton.OPERATIONS.HW_BTN_GET_ENABLE_STATE) {
                        // Same unsigned widening to long as the 0xFFFF mask above.
                        params = new Object[]{command, op, Utility.formIntLE(p, 1) & 0xFFFFFFFFL};
                    } else {
                        params = new Object[]{command, op, p};
                    }
                    break;
                }
                case CtSoundCoreCommands.SOUNDCORE_COMMAND_DEVICENAME: {
                    DeviceName.OPERATIONS op = DeviceName.OPERATIONS.getEnum(Utility.unsigned(p[0]));
                    if (op == DeviceName.OPERATIONS.GET_DEVICE_NAME_SUPPORT) {
                        boolean[] support = new boolean[8];
                        for (int i = 0; i < 8; i++) {
                            // support[i] mirrors bit i of p[1]: 0x05 gives true, false, true, then
                            // five false.
                            support[i] = ((Utility.unsigned(p[1]) >> i) & 1) != 0;
                        }
                        params = new Object[]{command, op, support};
                    } else {
                        // p[1] is not read; p[2] is the encoding, p[3] the name length, and the
                        // name bytes start at p[4].
                        int nameLen = Utility.unsigned(p[3]);
                        // The name is decoded as UTF-8, and the encoding byte is passed after it.
                        params = new Object[]{command, op, new String(p, 4, nameLen, "UTF-8"), Utility.unsigned(p[2])};
                    }
                    break;
                }
                case CtSoundCoreCommands.SOUNDCORE_COMMAND_ADVANCEDDEVICEFWINFO: {
                    AdvancedDeviceFwInfo.OPERATIONS op = AdvancedDeviceFwInfo.OPERATIONS.getEnum(Utility.unsigned(p[0]));
                    if (op == AdvancedDeviceFwInfo.OPERATIONS.GET_FW_CRASH_INFO) {
                        // p[1..4] is the time and p[5..6] the signature. Arguments are evaluated
                        // left to right, so p[6] is read before copyOfRange: a payload under seven
                        // bytes fails with an index error caught below, and exactly seven bytes
                        // gives an empty record.
                        params = new Object[]{command, op, Utility.formIntLE(p[1], p[2], p[3], p[4]),
                                Utility.formIntLE(p[5], p[6]), Arrays.copyOfRange(p, 7, p.length)};
                    } else {
                        params = new Object[]{command, op, p};
                    }
                    break;
                }
                case CtSoundCoreCommands.SOUNDCORE_COMMAND_FILETRANSFERTODEVICE: {
                    int stage = Utility.unsigned(p[0]);
                    // Stages are compared by their numeric value, so an unknown stage byte falls
                    // to the raw-payload branch.
                    if (stage == FileTransferToDevice.STAGES.WITH_RESUME_SUPPORT.getValue()) {
                        // p[1..4] is the bytes already written, p[5..8] their checksum, p[9] the
                        // window slots less one, and p[10..11] the max packet size, so twelve
                        // payload bytes are needed.
                        params = new Object[]{command, stage, Utility.formIntLE(p[1], p[2], p[3], p[4]),
                                Utility.formIntLE(p[5], p[6], p[7], p[8]), Utility.unsigned(p[9]),
                                Utility.formIntLE(p[10], p[11])};
                    } else if (stage == FileTransferToDevice.STAGES.DATA.getValue()) {
                        // The frame is passed from its start byte through the end of the payload,
                        // so trailing bytes are cut off but the long header stays in.
                        params = new Object[]{command, stage, Arrays.copyOf(packet, headerLen + payloadLen)};
                    } else if (stage == FileTransferToDevice.STAGES.ADDITIONAL_INFO.getValue()) {
                        params = new Object[]{command, stage, Utility.unsigned(p[1]), Utility.unsigned(p[2])};
                    } else {
                        params = new Object[]{command, stage, p};
                    }
                    break;
                }
                default:
                    // Unknown commands get the raw payload, and the command id at slot 0 still
                    // lets observers match them.
                    params = new Object[]{command, p};
                    break;
            }
        } catch (ArrayIndexOutOfBoundsException | StringIndexOutOfBoundsException | UnsupportedEncodingException e) {
            // A payload too short for its command still ends the caller's wait for a reply.
            CtUtilityLogger.w(TAG, "parse() - short payload for command " + command);
            // Same shape as an unknown command, so slot 1 is a byte[] here whatever the command's
            // usual layout.
            params = new Object[]{command, p};
        }
        // Every frame that got past the header checks, the fallback included, becomes a
        // PROTOCOL_INPUTSTREAM event.
        return new CtProtocolMgrCallbackWrapper(CtProtocolMgrEvents.PROTOCOL_INPUTSTREAM, params);
    }

    /** count 16-bit little-endian words of p from offset. */
    private static int[] wordsLE(byte[] p, int offset, int count) {
        int[] words = new int[count];
        for (int i = 0; i < count; i++) {
            // Word i takes p[offset+2i] as the low byte and the next byte as the high byte: offset
            // 2 and count 2 over 01 00 10 00 give {1, 16}.
            words[i] = Utility.formIntLE(p[offset + 2 * i], p[offset + 1 + 2 * i]);
        }
        return words;
    }

    /** The text from offset to the end of p, or to its first NUL byte. */
    private static String text(byte[] p, int offset) throws UnsupportedEncodingException {
        int end = offset;
        // Scans to the first NUL or the array end: p = 01 41 42 00 58 with offset 1 gives "AB".
        while (end < p.length && p[end] != 0) {
            end++;
        }
        // Bytes are decoded as UTF-8; with offset equal to p.length the result is the empty
        // string.
        return new String(p, offset, end - offset, "UTF-8");
    }

    //------------------------------------
    // Requests
    //------------------------------------

    public byte[] getMaxPayloadSize() {
        // Every request method below returns a frame from a static Encode* call and touches no
        // field of this object; the caller writes the frame. The 0x03 reply to this one carries a
        // size that can be passed to setMaxPayloadSize().
        return EncodeMaxPayloadSize.getMaxPayloadSize();
    }

    public byte[] getDeviceInformation(int status) {
        // getDeviceInformation through getDeviceSerialNumber share EncodeDeviceInfo and take a
        // status argument, unlike the V2 requests further down.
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
        // Built by EncodeDeviceMode, as are getDeviceMode, setDeviceMode and the custom-name
        // requests further down.
        return EncodeDeviceMode.getDeviceModeAvailability();
    }

    public byte[] getLastCheckFW(int operation) {
        // EncodeSelfFirmwareUpdate also builds the firmware-update and peripheral requests further
        // down.
        return EncodeSelfFirmwareUpdate.getLastCheckFW(operation);
    }

    public byte[] getConnectionMode() {
        // EncodeConnectionMode also builds enterConnectionMode and exitConnectionMode.
        return EncodeConnectionMode.getConnectionMode();
    }

    public byte[] sendDeviceCallbackTime(int id, long time) {
        // The time is a long and is passed on unchanged along with the id.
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
        // The name arrives as bytes, so the caller encodes it; the 0x97 parse above decodes names
        // as UTF-8.
        return EncodeDeviceName.setDeviceName(slotNumber, encodingType, name);
    }

    public byte[] setParam(int[] ids, int[] types, float[] values) {
        // ids, types and values are parallel arrays; the 0x11 parse returns each value as the raw
        // int bits of its float.
        return EncodeMalcomParameter.setParam(ids, types, values);
    }

    public byte[] getParam(int count, int[] ids, int[] types) {
        // The count is passed separately from the arrays.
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

    public byte[] setAdditionalParameter(int status, int id, int value) {
        return EncodeFeatureControl.setAdditionalParameter(status, id, value);
    }

    public byte[] supportAudioPromptControl(int prompt) {
        // Forwards to EncodeAudioPrompt.setAudioPromptcontrol, spelled with a lower-case c.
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
        // EncodeHardwareButton builds the five button requests here, each taking the instance
        // first.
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
        // EncodeEQ builds every EQ request from here to getMultipleEQBands; group is the only byte
        // argument.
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
        // count is passed separately from the bandID and gain arrays.
        return EncodeEQ.setEQByValue(status, channel, count, bandID, gain);
    }

    public byte[] getMultipleEQBands(int status, int eq, int count, int[] bandID) {
        return EncodeEQ.getMultipleEQBands(status, eq, count, bandID);
    }

    public byte[] getBatteryLevelSupport() {
        return EncodeBatteryLevel.getBatteryLevelSupport();
    }

    public byte[] getBatteryLevel() {
        return EncodeBatteryLevel.getBatteryLevel();
    }

    public byte[] getBatteryStatus() {
        return EncodeBatteryStatus.getBatteryStatus();
    }

    public byte[] getDeviceMode() {
        return EncodeDeviceMode.getDeviceMode();
    }

    public byte[] setDeviceMode(int mode, int slot) {
        return EncodeDeviceMode.setDeviceMode(mode, slot);
    }

    public byte[] getDeviceModeSupport() {
        return EncodeDeviceMode.getDeviceModeSupport();
    }

    public byte[] getDeviceModeCustomNameSupport(int mode, int slot) {
        return EncodeDeviceMode.getDeviceModeCustomNameSupport(mode, slot);
    }

    public byte[] setDeviceModeCustomName(int mode, int slot, String name) {
        return EncodeDeviceMode.setDeviceModeCustomName(mode, slot, name);
    }

    public byte[] getDeviceModeCustomName(int mode, int slot) {
        return EncodeDeviceMode.getDeviceModeCustomName(mode, slot);
    }

    public byte[] getSpeakerOutputTarget(int spkOutputMask) {
        // The 0x2c parse reads its reply's mask as 32-bit little-endian.
        return EncodeSpeakerOutputTargetSelection.getSpeakerOutputTarget(spkOutputMask);
    }

    public byte[] setSpeakerOutputTarget(int spkOutputMask, long u32v) {
        // u32v is a long, so an unsigned 32-bit value above 0x7FFFFFFF can be passed without going
        // negative.
        return EncodeSpeakerOutputTargetSelection.setSpeakerOutputTarget(spkOutputMask, u32v);
    }

    public byte[] getSpeakerConfigurationSupport(int spkConfigEnableMask) {
        return EncodeSpeakerConfiguration.getSpeakerConfigurationSupport(spkConfigEnableMask);
    }

    public byte[] getSpeakerConfiguration(int spkConfigMask) {
        return EncodeSpeakerConfiguration.getSpeakerConfiguration(spkConfigMask);
    }

    public byte[] setSpeakerConfiguration(int spkConfigMask, long u32v) {
        // Same long-typed unsigned value as setSpeakerOutputTarget.
        return EncodeSpeakerConfiguration.setSpeakerConfiguration(spkConfigMask, u32v);
    }

    public byte[] getAudioFilter(int device) {
        return EncodeAudioFilterControl.getAudioFilter(device);
    }

    public byte[] setAudioFilter(int device, int type) {
        return EncodeAudioFilterControl.setAudioFilter(device, type);
    }

    public byte[] getDolbyAudioProcessModeSupport(int status) {
        return EncodeDolbyControl.getDolbyAudioProcessModeSupport(status);
    }

    public byte[] setDolby(int status, int state) {
        return EncodeDolbyControl.setDolby(status, state);
    }

    public byte[] getDolby(int status) {
        return EncodeDolbyControl.getDolby(status);
    }

    public byte[] getKaraokeSupport(int flag) {
        return EncodeKaraokeControl.getKaraokeSupport(flag);
    }

    public byte[] setKaraoke(int instance, int value) {
        return EncodeKaraokeControl.setKaraoke(instance, value);
    }

    public byte[] getKaraoke(int instance) {
        return EncodeKaraokeControl.getKaraoke(instance);
    }

    public byte[] setReverbPreset(int instance, int preset) {
        return EncodeKaraokeControl.setReverbPreset(instance, preset);
    }

    public byte[] getDelayRangeSupport(int device) {
        return EncodeDelayControl.getDelayRangeSupport(device);
    }

    public byte[] setDelayControl(int device, int delay) {
        return EncodeDelayControl.setDelayControl(device, delay);
    }

    public byte[] getDelayControl(int device) {
        return EncodeDelayControl.getDelayControl(device);
    }

    public byte[] getGeneralDeviceInformationV2() {
        // The V2 device-info requests take no status argument; command 0x09 replies are parsed
        // into the V2 layout above.
        return EncodeDeviceInfoV2.getGeneralDeviceInformation();
    }

    public byte[] getDeviceFWVersionV2(int version) {
        return EncodeDeviceInfoV2.getDeviceFWVersion(version);
    }

    public byte[] getDeviceFWVersionStringV2() {
        return EncodeDeviceInfoV2.getDeviceFWVersionString();
    }

    public byte[] getDeviceSerialNumberV2() {
        return EncodeDeviceInfoV2.getDeviceSerialNumber();
    }

    public byte[] getProductAuthIdV2() {
        return EncodeDeviceInfoV2.getProductAuthId();
    }

    public byte[] getDeviceClassV2() {
        // Pairs with DEVICE_CLASS in the 0x09 parse, whose reply is a single class bitmask byte.
        return EncodeDeviceInfoV2.getDeviceClassV2();
    }

    public byte[] getFwCrashInfo() {
        // Pairs with GET_FW_CRASH_INFO in the 0x0a parse.
        return EncodeAdvancedDeviceFwInfo.getFwCrashInfo();
    }

    public byte[] getAdvancedSubFeature() {
        return EncodeAdvancedSubFeature.getAdvancedSubFeature();
    }

    public byte[] getLEDInfo(int instance) {
        // EncodeLEDControl builds every LED request from here to swapLEDProfile, and several
        // public names add an LED prefix to the builder's method name.
        return EncodeLEDControl.getLEDInfo(instance);
    }

    public byte[] getLEDSupportedModes(int instance) {
        return EncodeLEDControl.getSupportedModes(instance);
    }

    public byte[] getLEDSupportedModeCustomization(int instance, int mode) {
        return EncodeLEDControl.getSupportedModeCustomization(instance, mode);
    }

    public byte[] getLEDSupportedModeCustomizationParamSupport(int instance, int mode, int customization) {
        return EncodeLEDControl.getSupportedModeCustomizationParamSupport(instance, mode, customization);
    }

    public byte[] getLEDGrouping(int instance, int ledId, int zone) {
        return EncodeLEDControl.getLEDGrouping(instance, ledId, zone);
    }

    public byte[] setLEDEnabled(int instance, int enable) {
        return EncodeLEDControl.setEnabled(instance, enable);
    }

    public byte[] getLEDEnabled(int instance) {
        return EncodeLEDControl.getEnabled(instance);
    }

    public byte[] setLEDMode(int instance, int zone, int mode) {
        return EncodeLEDControl.setMode(instance, zone, mode);
    }

    public byte[] getLEDMode(int instance, int zone) {
        return EncodeLEDControl.getMode(instance, zone);
    }

    public byte[] setLEDModeCustomization(int instance, int zone, int mode, int customization, int[] param) {
        return EncodeLEDControl.setModeCustomization(instance, zone, mode, customization, param);
    }

    public byte[] getLEDModeCustomization(int instance, int zone, int mode, int customization, int start, int color) {
        return EncodeLEDControl.getModeCustomization(instance, zone, mode, customization, start, color);
    }

    public byte[] setLEDRestart(int instance) {
        return EncodeLEDControl.setRestart(instance);
    }

    public byte[] getLEDTransitionCounter(int instance) {
        return EncodeLEDControl.getLEDTransitionCounter(instance);
    }

    public byte[] getLEDSlotSupport(int instance, int slot) {
        return EncodeLEDControl.getLEDSlotSupport(instance, slot);
    }

    public byte[] setActiveLEDSlot(int instance, int slot) {
        return EncodeLEDControl.setActiveLEDSlot(instance, slot);
    }

    public byte[] getActiveLEDSlot(int instance) {
        return EncodeLEDControl.getActiveLEDSlot(instance);
    }

    public byte[] saveLEDModeProfile(int instance, int profile) {
        return EncodeLEDControl.saveLEDModeProfile(instance, profile);
    }

    public byte[] getLEDProfileNameSupport(int instance) {
        return EncodeLEDControl.getLEDProfileNameSupport(instance);
    }

    public byte[] getLEDProfileName(int instance, int profile) {
        return EncodeLEDControl.getLEDProfileName(instance, profile);
    }

    public byte[] setLEDProfileSlotState(int instance, int slot, int enable) {
        return EncodeLEDControl.setLEDProfileSlotState(instance, slot, enable);
    }

    public byte[] getLEDProfileSlotState(int instance, int slot) {
        return EncodeLEDControl.getLEDProfileSlotState(instance, slot);
    }

    public byte[] setLEDGrouping(int instance, int ledId, int zoneUsed, int zoneMax, int zoneIdHi, int[] zoneId) {
        return EncodeLEDControl.setLEDGrouping(instance, ledId, zoneUsed, zoneMax, zoneIdHi, zoneId);
    }

    public byte[] restoreLEDProfile(int instance, int profile, int slot) {
        return EncodeLEDControl.restoreLEDProfile(instance, profile, slot);
    }

    public byte[] copyLEDProfile(int instance, int zone, int sourceMode) {
        return EncodeLEDControl.copyLEDProfile(instance, zone, sourceMode);
    }

    public byte[] swapLEDProfile(int instance, int zone, int sourceMode) {
        return EncodeLEDControl.swapLEDProfile(instance, zone, sourceMode);
    }

    public byte[] setMalcolmProfileInfo(int profileType, int profileState, int panel, int color, int total, int layer) {
        return EncodeMalcolmProfileInfo.setProfileInfo(profileType, profileState, panel, color, total, layer);
    }

    public byte[] getMalcolmProfileInfo(int profileType, int profileState, int deviceId) {
        return EncodeMalcolmProfileInfo.getProfileInfo(profileType, profileState, deviceId);
    }

    public byte[] getMalcolmSubfeatureSupport() {
        // Built by EncodeMalcomParameter, the same builder as setParam and getParam.
        return EncodeMalcomParameter.getMalcolmSubfeatureSupport();
    }

    public byte[] setMalcolmProfileData(int channel, int chipId, int eqType, int ledId, int pageNext, int pageNumber,
                                        int dataType, int[] subfeature, int[] unitId, float[] data) {
        return EncodeMalcolmProfileData.setProfileData(channel, chipId, eqType, ledId, pageNext, pageNumber, dataType,
                subfeature, unitId, data);
    }

    public byte[] getMalcolmProfileData(int channel, int chipId, int eqType, int ledId) {
        return EncodeMalcolmProfileData.getProfileData(channel, chipId, eqType, ledId);
    }

    public byte[] setActiveMalcolmProfile(int channel, int ledId, int profileType) {
        return EncodeMalcolmActiveProfile.setActiveMalcolmProfile(channel, ledId, profileType);
    }

    public byte[] getActiveMalcolmProfile(int channel, int ledId) {
        return EncodeMalcolmActiveProfile.getActiveMalcolmProfile(channel, ledId);
    }

    public byte[] saveMalcolmProfile(int channel, int profileType) {
        return EncodeMalcolmModifyProfile.save(channel, profileType);
    }

    public byte[] restoreMalcolmProfile(int channel, int profileType) {
        return EncodeMalcolmModifyProfile.restore(channel, profileType);
    }

    public byte[] restoreMalcolmProfileWithTarget(int channel, int profileType, int target) {
        return EncodeMalcolmModifyProfile.restoreWithTarget(channel, profileType, target);
    }

    public byte[] copyMalcolmProfile(int channel, int from, int to) {
        return EncodeMalcolmModifyProfile.copy(channel, from, to);
    }

    public byte[] swapMalcolmProfile(int channel, int from, int to) {
        return EncodeMalcolmModifyProfile.swap(channel, from, to);
    }

    public byte[] setMalcolmProfileEnable(int channel, int profileType, int state) {
        return EncodeMalcolmModifyProfile.setEnable(channel, profileType, state);
    }

    public byte[] getMalcolmProfileEnable(int channel, int profileType) {
        return EncodeMalcolmModifyProfile.getEnable(channel, profileType);
    }

    public byte[] setMalcolmProfileName(boolean shortName, int channel, int profileType, int id, byte[] name) {
        // name is raw bytes and goes to EncodeMalcolmProfileNameData together with the shortName
        // flag.
        return EncodeMalcolmProfileNameData.setProfileName(shortName, channel, profileType, id, name);
    }

    public byte[] getMalcolmProfileName(boolean shortName, int channel, int profileType) {
        return EncodeMalcolmProfileNameData.getProfileName(shortName, channel, profileType);
    }

    public byte[] setAssociatedLEDProfile(int profileType, int ledId, int group, int state, int muteness) {
        return EncodeMalcolmProfileAssociation.setAssociatedLEDProfile(profileType, ledId, group, state, muteness);
    }

    public byte[] getAssociatedLEDProfile(int profileType, int ledId, int deviceId) {
        return EncodeMalcolmProfileAssociation.getAssociatedLEDProfile(profileType, ledId, deviceId);
    }

    public byte[] getSDCardPlaybackFolderName() {
        return EncodeSDCard.getPlaybackFolderName();
    }

    public byte[] getSDCardPlaybackFileInfo() {
        return EncodeSDCard.getPlaybackFileInfo();
    }

    public byte[] getSDCardRecordPlaybackFolderName() {
        return EncodeSDCard.getRecordPlaybackFolderName();
    }

    public byte[] getSDCardRecordPlaybackFileInfo() {
        return EncodeSDCard.getRecordPlaybackFileInfo();
    }

    public byte[] getSDCardPlaybackElapseTime() {
        return EncodeSDCard.getPlaybackElapseTime();
    }

    public byte[] getSDCardRecordElapseTime() {
        return EncodeSDCard.getRecordElapseTime();
    }

    public byte[] getSDCardRecordRemainingTime() {
        return EncodeSDCard.getRecordRemainingTime();
    }

    public byte[] getSDCardPlaybackMode() {
        return EncodeSDCard.getPlaybackMode();
    }

    public byte[] getSDCardMemoryInfo() {
        return EncodeSDCard.getMemoryInfo();
    }

    public byte[] getMegaphoneFirmwareVersion() {
        return EncodeMegaphone.getMegaphoneFirmwareVersion();
    }

    public byte[] getMegaphoneReverbProfile() {
        // Goes through EncodeRelayMsg, not EncodeMegaphone as the firmware version request above
        // does.
        return EncodeRelayMsg.getMegaphoneReverbProfile();
    }

    public byte[] subwooferDeviceStatus() {
        return EncodeSubwooferSetup.deviceStatus();
    }

    public byte[] startAppsLinking() {
        // EncodeSubwooferSetup builds the four subwoofer requests here.
        return EncodeSubwooferSetup.startAppsLinking();
    }

    public byte[] stopAppsLinking() {
        return EncodeSubwooferSetup.stopAppsLinking();
    }

    public byte[] resetSystemConfiguration() {
        return EncodeSubwooferSetup.resetSystemConfiguration();
    }

    public byte[] getDataStoreSupport() {
        return EncodeDatastore.getDataStoreSupport();
    }

    public byte[] getDataStore(int key) {
        return EncodeDatastore.getDataStore(key);
    }

    public byte[] getWifi() {
        return EncodeWifiSetup.getWifi();
    }

    public byte[] getWifiAdvanceSettingSupport() {
        return EncodeWifiSetup.getAdvanceSettingSupport();
    }

    public byte[] getWifiConnectionState() {
        return EncodeWifiSetup.getWifiConnectionState();
    }

    public byte[] enterConnectionMode() {
        // All three connection-mode requests, getConnectionMode near the top included, come from
        // EncodeConnectionMode.
        return EncodeConnectionMode.enterConnectionMode();
    }

    public byte[] exitConnectionMode() {
        return EncodeConnectionMode.exitConnectionMode();
    }

    public byte[] getSpeakerAddonsMemInfo() {
        return EncodeSpeakerAddons.getSpeakerAddonsMemInfo();
    }

    public byte[] getActiveSpeakerAddons() {
        return EncodeSpeakerAddons.getActiveSpeakerAddons();
    }

    public byte[] getSpeakerAddonsStatus() {
        return EncodeSpeakerAddons.getSpeakerAddonsStatus();
    }

    public byte[] getFirmwareUpdateSupport(int operation) {
        return EncodeSelfFirmwareUpdate.getFirmwareUpdateSupport(operation);
    }

    public byte[] getFWUpdateState(int operation) {
        return EncodeSelfFirmwareUpdate.getFWUpdateState(operation);
    }

    public byte[] setFWUpdateState(int operation, int state) {
        return EncodeSelfFirmwareUpdate.setFWUpdateState(operation, state);
    }

    public byte[] discoverPeripheral() {
        return EncodeSelfFirmwareUpdate.discoverPeripheral();
    }

    public byte[] getPeripheralUpgradeState(int peripheralId) {
        return EncodeSelfFirmwareUpdate.getPeripheralUpgradeState(peripheralId);
    }

    public byte[] setPeripheralUpgradeState(int peripheralId, int state) {
        return EncodeSelfFirmwareUpdate.setPeripheralUpgradeState(peripheralId, state);
    }

    public byte[] setUpgrade() {
        return EncodeUpgrade.setUpgrade();
    }

    public byte[] getSpotifySupport(int operation) {
        // Every Spotify request takes the operation first; save, delete and play also take a
        // preset id.
        return EncodeSpotifyControl.getSpotifySupport(operation);
    }

    public byte[] getSpotifyNumPreset(int operation) {
        return EncodeSpotifyControl.getSpotifyNumPreset(operation);
    }

    public byte[] saveSpotifyPreset(int operation, int presetId) {
        return EncodeSpotifyControl.saveSpotifyPreset(operation, presetId);
    }

    public byte[] deleteSpotifyPreset(int operation, int presetId) {
        return EncodeSpotifyControl.deleteSpotifyPreset(operation, presetId);
    }

    public byte[] playSpotifyPreset(int operation, int presetId) {
        return EncodeSpotifyControl.playSpotifyPreset(operation, presetId);
    }

    public byte[] resetSpotifyPreset(int operation) {
        return EncodeSpotifyControl.resetSpotifyPreset(operation);
    }

    public byte[] getSpotifyPresetEmptyMask(int operation) {
        return EncodeSpotifyControl.getSpotifyPresetEmptyMask(operation);
    }

    public byte[] getSpotifyStreamingState(int operation) {
        return EncodeSpotifyControl.getSpotifyStreamingState(operation);
    }

    public byte[] getDtsControl(int operation) {
        return EncodeDtsControl.get(operation);
    }

    public byte[] setDtsControl(int operation, int value) {
        // Forwards to EncodeDtsControl.setEnableState.
        return EncodeDtsControl.setEnableState(operation, value);
    }

    public byte[] getBluetoothHeadphone(int operation) {
        return EncodeBluetoothHeadphoneControl.get(operation);
    }

    public byte[] setBluetoothHeadphone(int operation) {
        return EncodeBluetoothHeadphoneControl.set(operation);
    }

    public byte[] getBluetoothHeadphonePairedDevice(int index) {
        return EncodeBluetoothHeadphoneControl.getPairedDeviceListWithIndex(index);
    }

    public byte[] setBluetoothHeadphoneConnectionAction(int action, byte[] address) {
        // The address is raw bytes, passed on unchanged with the action.
        return EncodeBluetoothHeadphoneControl.setConnectionAction(action, address);
    }

    public byte[] clearBluetoothHeadphonePairedDevice(int option, byte[] address) {
        return EncodeBluetoothHeadphoneControl.clearPairedDeviceList(option, address);
    }

    public byte[] setBluetoothHeadphoneFriendlyName(byte[] address, byte[] name) {
        return EncodeBluetoothHeadphoneControl.setBluetoothHeadphoneFriendlyName(address, name);
    }

    public byte[] getBluetoothHeadphoneAutoReconnect() {
        return EncodeBluetoothHeadphoneControl.getAutoReconnect();
    }

    public byte[] setBluetoothHeadphoneAutoReconnect(boolean on) {
        return EncodeBluetoothHeadphoneControl.setAutoReconnect(on);
    }

    //------------------------------------
    // File transfer with resume support (0x98); the first value is the stage
    //------------------------------------

    public byte[] fileTransferWithResumeSupport(int stage, int size, int type) {
        // Pairs with the WITH_RESUME_SUPPORT reply, which parse() splits into bytes written,
        // checksum, slots and packet size.
        return EncodeFileTransferToDevice.fileTransferWithResumeSupport(stage, size, type);
    }

    /**
     * Setup: data size, bytes already sent and the data's checksum (32-bit each), window slots,
     * flags (0x80 resume) and max packet size (16-bit); no checksum type, so no trailing CRC.
     */
    public byte[] fileTransferSetup(int stage, int size, int offset, int checksum, int slots, int flags, int maxPacketSize) {
        // Every setup frame from this wrapper passes CHECKSUM_TYPE.NOT_USED; callers cannot choose
        // another type here.
        return EncodeFileTransferToDevice.fileTransferSetup(stage, size, offset, checksum, slots, flags,
                FileTransferToDevice.CHECKSUM_TYPE.NOT_USED.getValue(), maxPacketSize, 0);
    }

    public byte[] fileTransferData(int stage, int slot, int length, byte[] data) {
        // DATA replies come back from parse() as the whole frame rather than split into fields.
        return EncodeFileTransferToDevice.fileTransferData(stage, slot, length, data);
    }

    public byte[] fileTransferShiftWindow(int stage, int offset) {
        return EncodeFileTransferToDevice.fileTransferShiftWindow(stage, offset);
    }

    public byte[] fileTransferInfo(int stage, int status, int errorCode) {
        return EncodeFileTransferToDevice.fileTransferInfo(stage, status, errorCode);
    }

    public byte[] fileTransferAdditionalInfo(int stage) {
        // Pairs with ADDITIONAL_INFO, which parse() splits into the file type and flag bytes.
        return EncodeFileTransferToDevice.fileTransferAdditionalInfo(stage);
    }

    public byte[] setCalibrationTone(int device, int frequency, int duration, int fadeIn, int fadeOut) {
        // EncodeCalibration builds every calibration request from here to the end, and each takes
        // the device first.
        return EncodeCalibration.setCalibrationTone(device, frequency, duration, fadeIn, fadeOut);
    }

    public byte[] getCalibrationToneSupport(int device, int channel) {
        return EncodeCalibration.getCalibrationToneSupport(device, channel);
    }

    public byte[] getCalibrationSupport(int device, int channel, int offset) {
        return EncodeCalibration.getCalibrationSupport(device, channel, offset);
    }

    public byte[] setCalibrationLevel(int device, int channel, int level) {
        // setCalibrationLevel and setCalibrationDelay forward to the builder's shorter setLevel
        // and setDelay names.
        return EncodeCalibration.setLevel(device, channel, level);
    }

    public byte[] getCalibrationLevel(int device, int channel) {
        return EncodeCalibration.getLevel(device, channel);
    }

    public byte[] setCalibrationDelay(int device, int channel, int delay) {
        return EncodeCalibration.setDelay(device, channel, delay);
    }

    public byte[] getCalibrationDelay(int device, int channel) {
        return EncodeCalibration.getDelay(device, channel);
    }

    public byte[] setCalibrationMode(int device, int mode, int duration) {
        // Setting the mode takes a duration, while getCalibrationMode takes only the device.
        return EncodeCalibration.setCalibrationMode(device, mode, duration);
    }

    public byte[] getCalibrationMode(int device) {
        return EncodeCalibration.getCalibrationMode(device);
    }
}
