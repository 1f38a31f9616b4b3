/*
 * Stand-in for the Bluetooth speaker, which can't be had here. It plays the device's side of the
 * speaker protocol (frames 5A command length payload; multi packets DD/DE) over the RFCOMM socket
 * that Robolectric's Bluetooth shadows hand the app: bond() makes it a bonded device on the shadow
 * adapter, and the BluetoothDevice shadow below gives SbxSocketBluetooth (service UUID
 * 00003301-...) a shadow socket whose two pipes this speaker reads and writes.
 * It answers device info as one device the app accepts (name "Auris1", id 12872, MAC prefix
 * 00:02:3C, device class speaker with SXFI), its payload size, its audio controls (speaker,
 * headphone, microphone and line-in levels, microphone monitoring, chat and game audio, with
 * their ranges: volume and mixer; and the microphone AGC, the boost, on while not muted),
 * levels (of a control or one of its channels), mutes, names, effect parameters (EQ) by module
 * and parameter, feature controls (settings) and auto sleep's idle minutes, SXFI modes, battery,
 * output target, speaker configuration, audio filter, audio prompt, device mode and LED
 * enable/mode, hardware buttons (master mute and SXFI: their list, states and enable mask; a set is
 * reported back as the whole state mask, as is a press on the speaker, pressButton(), with master
 * mute's 0x24 report); what is set is kept and reported when asked, and a factory reset clears it.
 * Over a GATT link (connectGatt) it serves the identify exchange: its indication types, and the one
 * that is set is kept. While the adapter is off it gives neither a socket nor a link.
 * Sets are acknowledged; a command it does not know gets an acknowledgement with reason 1.
 * It takes a file sent with resume support (0x98: start, setup, data packets in windows of
 * WINDOW_SLOTS, shift window, end information), keeps it (getReceivedFile()) and ends with the
 * additional info that it has the file. An upgrade command (0x53) after a whole firmware file makes
 * it run the version given to setUpdateVersion(), which it then reports (0x09 firmware version).
 * Commands named by setSilent() get no answer at all.
 * Asked for its firmware crash info (0x0A), it reports the crash record given to setCrashLog().
 */
package com.fennolor.stubs.speaker;

import static com.fennolor.lib.protocolmgr.definitions.CtSoundCoreCommands.HEADER_LEN;
import static com.fennolor.lib.protocolmgr.definitions.CtSoundCoreCommands.HEADER_LEN_MULTI_PKT;
import static com.fennolor.lib.protocolmgr.definitions.CtSoundCoreCommands.HEADER_LEN_SXFI;
import static com.fennolor.lib.protocolmgr.definitions.CtSoundCoreCommands.SOUNDCORE_COMMAND_ACKNOWLEDGE;
import static com.fennolor.lib.protocolmgr.definitions.CtSoundCoreCommands.SOUNDCORE_COMMAND_ADVANCEDDEVICEFWINFO;
import static com.fennolor.lib.protocolmgr.definitions.CtSoundCoreCommands.SOUNDCORE_COMMAND_AUDIOLEVEL;
import static com.fennolor.lib.protocolmgr.definitions.CtSoundCoreCommands.SOUNDCORE_COMMAND_AUDIOMUTE;
import static com.fennolor.lib.protocolmgr.definitions.CtSoundCoreCommands.SOUNDCORE_COMMAND_AUDIOPROMPTCONTROL;
import static com.fennolor.lib.protocolmgr.definitions.CtSoundCoreCommands.SOUNDCORE_COMMAND_AUDIO_FILTER_CONTROL;
import static com.fennolor.lib.protocolmgr.definitions.CtSoundCoreCommands.SOUNDCORE_COMMAND_BATTERYLEVEL;
import static com.fennolor.lib.protocolmgr.definitions.CtSoundCoreCommands.SOUNDCORE_COMMAND_BATTERYSTATUS;
import static com.fennolor.lib.protocolmgr.definitions.CtSoundCoreCommands.SOUNDCORE_COMMAND_CONTROLREQ;
import static com.fennolor.lib.protocolmgr.definitions.CtSoundCoreCommands.SOUNDCORE_COMMAND_DEVICEINFO;
import static com.fennolor.lib.protocolmgr.definitions.CtSoundCoreCommands.SOUNDCORE_COMMAND_DEVICEINFO_V2;
import static com.fennolor.lib.protocolmgr.definitions.CtSoundCoreCommands.SOUNDCORE_COMMAND_DEVICEMODECONTROL;
import static com.fennolor.lib.protocolmgr.definitions.CtSoundCoreCommands.SOUNDCORE_COMMAND_DEVICENAME;
import static com.fennolor.lib.protocolmgr.definitions.CtSoundCoreCommands.SOUNDCORE_COMMAND_FACTORYRESET;
import static com.fennolor.lib.protocolmgr.definitions.CtSoundCoreCommands.SOUNDCORE_COMMAND_FEATURECONTROL;
import static com.fennolor.lib.protocolmgr.definitions.CtSoundCoreCommands.SOUNDCORE_COMMAND_FILETRANSFERTODEVICE;
import static com.fennolor.lib.protocolmgr.definitions.CtSoundCoreCommands.SOUNDCORE_COMMAND_GETAUDIOCONTROLINFORMATION;
import static com.fennolor.lib.protocolmgr.definitions.CtSoundCoreCommands.SOUNDCORE_COMMAND_GETAUDIOLEVELRANGES;
import static com.fennolor.lib.protocolmgr.definitions.CtSoundCoreCommands.SOUNDCORE_COMMAND_GETPARAM;
import static com.fennolor.lib.protocolmgr.definitions.CtSoundCoreCommands.SOUNDCORE_COMMAND_HARDWAREBUTTON;
import static com.fennolor.lib.protocolmgr.definitions.CtSoundCoreCommands.SOUNDCORE_COMMAND_LEDCONTROL;
import static com.fennolor.lib.protocolmgr.definitions.CtSoundCoreCommands.SOUNDCORE_COMMAND_MAXPAYLOAD;
import static com.fennolor.lib.protocolmgr.definitions.CtSoundCoreCommands.SOUNDCORE_COMMAND_OUTPUT_TARGET_SELECTION_CTRL;
import static com.fennolor.lib.protocolmgr.definitions.CtSoundCoreCommands.SOUNDCORE_COMMAND_SETPARAM;
import static com.fennolor.lib.protocolmgr.definitions.CtSoundCoreCommands.SOUNDCORE_COMMAND_SPEAKERCONFIGURATION;
import static com.fennolor.lib.protocolmgr.definitions.CtSoundCoreCommands.SOUNDCORE_COMMAND_SXFI_CONTROL;
import static com.fennolor.lib.protocolmgr.definitions.CtSoundCoreCommands.SOUNDCORE_PROTOCOL_STARTID;
import static com.fennolor.lib.protocolmgr.definitions.CtSoundCoreCommands.SOUNDCORE_PROTOCOL_STARTID_MULTI_PKT;
import static com.fennolor.lib.protocolmgr.definitions.CtSoundCoreCommands.SOUNDCORE_PROTOCOL_STARTID_MULTI_PKT_RECV;
import static com.fennolor.lib.protocolmgr.definitions.CtSoundCoreCommands.SOUNDCORE_PROTOCOL_STARTID_SXFI;
import static com.fennolor.lib.protocolmgr.definitions.CtSoundCoreCommands.SOUNDCORE_UPGRADE;
import static com.fennolor.lib.protocolmgr.definitions.CtSoundCoreDefs.SOUNDCORE_HW_BUTTON_ID_MASTER_MUTE;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowBluetoothSocket;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class SpeakerStandIn {

    public static final String NAME = "Auris1";
    public static final int DEVICE_ID = 12872;
    public static final String FIRMWARE_VERSION = "1.0.0";
    public static final String SERIAL_NUMBER = "SN000001";
    /** Largest frame this speaker takes; longer ones must come as multi packets. */
    public static final int MAX_PAYLOAD_SIZE = 64;
    /** Data packets of a file transfer it takes before it answers. */
    static final int WINDOW_SLOTS = 4;

    static final UUID SPP_UUID = UUID.fromString("00003301-0000-1000-8000-00805F9B34FB");

    /**
     * Audio controls: index -> control type (AudioControlInformation), all discrete, step 1:
     * speaker, headphone, microphone, line-in, microphone monitoring, chat and game audio, AGC.
     */
    static final int[] CONTROL_TYPES = {0x01, 0x02, 0x03, 0x04, 0x0F, 0x12, 0x13, 0x3F};
    /** Channels of each: left and right for speaker, headphone, microphone, line-in and monitoring. */
    static final int[] CONTROL_CHANNELS = {2, 2, 2, 2, 2, 1, 1, 1};
    static final int LEVEL_MIN = 0;
    /** SXFI multi-mode room responses it has. */
    static final String[] SXFI_MODES = {"2.0", "7.1"};
    /**
     * Feature controls it has (FeatureControl.FEATURE_ID): headphone high gain, auto sleep, child
     * lock, keeping the headphone high gain, headphone virtualization, audio prompt, stereo
     * microphone, USB audio class 2.
     */
    static final int FEATURE_SUPPORT_MASK = (1 << 0x06) | (1 << 0x0B) | (1 << 0x0C) | (1 << 0x14) | (1 << 0x15)
            | (1 << 0x16) | (1 << 0x17) | (1 << 0x1A);
    static final int LEVEL_MAX = 100;
    /** Level of a control, and of each of its channels, until one is set. */
    static final int LEVEL_START = 50;
    /** Minutes without use after which it turns off (auto sleep's additional parameter). */
    public static final int IDLE_MINUTES = 30;
    /** Battery: level out of BATTERY_MAX, status bits (bit 1 charging). */
    static final int BATTERY_LEVEL = 7;
    static final int BATTERY_MAX = 10;
    static final int BATTERY_STATUS = 0x02;
    /** Speaker configurations (bit per SpeakerConfiguration mask) and outputs (OUTPUTMASK bits) it has. */
    static final int CONFIGURATION_SUPPORT = 0x07;
    static final int OUTPUT_SUPPORT = 0x03;

    private static final Map<String, SpeakerStandIn> SPEAKERS = new ConcurrentHashMap<>();

    private final String mAddress;
    /** Levels, by channel << 8 | control index; channel 0 is the whole control. */
    private final Map<Integer, Integer> mLevels = new HashMap<>();
    private final Map<Integer, Integer> mMutes = new HashMap<>();
    private final Map<Integer, byte[]> mNames = new HashMap<>();
    private final Map<Integer, Integer> mNameEncodings = new HashMap<>();
    /** Effect parameters, by module << 8 | parameter. */
    private final Map<Integer, byte[]> mParams = new HashMap<>();
    private int mFeatureMask = 0;
    private String mSxfiMode = SXFI_MODES[0];
    /** Other settings, by command << 8 | key: output target, speaker configuration, filter, LED... */
    private final Map<Integer, Integer> mSettings = new HashMap<>();
    private final Set<Integer> mSilent = new HashSet<>();
    private final Map<Integer, byte[]> mLastRequests = new HashMap<>();

    private volatile BluetoothSocket mSocket;
    private Thread mThread;
    private final ByteArrayOutputStream mMultiPacket = new ByteArrayOutputStream();
    /** A frame it sends on its own right after its answer, or null. */
    private byte[] mFollowUp;

    private String mFirmwareVersion = FIRMWARE_VERSION;
    private String mUpdateVersion;
    /** File transfer: announced size and type, window slots, packets of this window, the bytes. */
    private int mFileSize;
    private int mFileType;
    private int mWindowSlots = 1;
    private int mWindowPackets;
    private final ByteArrayOutputStream mFile = new ByteArrayOutputStream();
    private byte[] mReceivedFile;
    /** Firmware crash info: the time (seconds) and the crash record, or null. */
    private int mCrashTime;
    private byte[] mCrashRecord;

    private SpeakerStandIn(String address) {
        mAddress = address;
        for (int i = 0; i < CONTROL_TYPES.length; i++) {
            mLevels.put(i, LEVEL_START);
            mMutes.put(i, 0);
        }
        mNames.put(0, NAME.getBytes(StandardCharsets.UTF_8));
        mNameEncodings.put(0, 0);
    }

    /**
     * Turns Bluetooth on and makes a speaker with this address a bonded device.
     */
    public static SpeakerStandIn bond(String address) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice device = adapter.getRemoteDevice(address);
        shadowOf(device).setName(NAME);
        shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
        Set<BluetoothDevice> bonded = new HashSet<>(adapter.getBondedDevices());
        bonded.add(device);
        shadowOf(adapter).setBondedDevices(bonded);

        SpeakerStandIn speaker = new SpeakerStandIn(address.toUpperCase());
        SPEAKERS.put(speaker.mAddress, speaker);
        return speaker;
    }

    /** Leaves requests with these command ids unanswered. */
    public synchronized void setSilent(int... commands) {
        for (int command : commands) {
            mSilent.add(command);
        }
    }

    public synchronized int getLevel(int index) {
        return mLevels.get(index);
    }

    /** The level of one channel (1 and up) of a control, as set (0x23 with the channel in its last byte). */
    public synchronized int getLevel(int index, int channel) {
        return mLevels.getOrDefault(channel << 8 | index, LEVEL_START);
    }

    /** Whether this feature control (FeatureControl.FEATURE_ID) is on. */
    public synchronized boolean isFeatureOn(int feature) {
        return (mFeatureMask & (1 << feature)) != 0;
    }

    public synchronized int getMute(int index) {
        return mMutes.get(index);
    }

    /**
     * A setting kept from a set of this command: key 0 for output target (0x2c), speaker
     * configuration (0x29), audio filter (0x6c), audio prompt (0x99), device mode (0x9c) and LED
     * enable (0x3a); the zone + 1 for an LED zone's mode; the button id for a hardware button's
     * state (0x26). Null if never set.
     */
    public synchronized Integer getSetting(int command, int key) {
        return mSettings.get(command << 8 | key);
    }

    /** The 4 value bytes of an effect parameter (module << 8 | parameter) as set (0x12), or null if never set. */
    public synchronized byte[] getParameter(int key) {
        return mParams.get(key);
    }

    public synchronized void setFirmwareVersion(String version) {
        mFirmwareVersion = version;
    }

    /** The version it runs after an upgrade command that follows a whole firmware file. */
    public synchronized void setUpdateVersion(String version) {
        mUpdateVersion = version;
    }

    /** A firmware crash at this time (seconds), with its record (signature in the first two bytes). */
    public synchronized void setCrashLog(int timestampSec, byte[] record) {
        mCrashTime = timestampSec;
        mCrashRecord = record;
    }

    /** The last file it received whole, or null. */
    public synchronized byte[] getReceivedFile() {
        return mReceivedFile;
    }

    /** The payload of the last request with this command id that reached the speaker, or null. */
    public synchronized byte[] getLastRequest(int command) {
        return mLastRequests.get(command);
    }

    public synchronized String getName(int slot) {
        byte[] name = mNames.get(slot);
        return name == null ? null : new String(name, StandardCharsets.UTF_8);
    }

    /** Stops answering and forgets this speaker. */
    public void close() {
        SPEAKERS.remove(mAddress);
        Thread thread = mThread;
        if (thread != null) {
            thread.interrupt();
        }
        BluetoothSocket socket = mSocket;
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * The app's BluetoothDevice: an RFCOMM socket to a stand-in speaker's address is served by
     * that speaker, and so is a GATT link (see the GATT side below). While Bluetooth is off there
     * is neither, as on a phone: no socket, and no GATT link (null).
     */
    @Implements(BluetoothDevice.class)
    public static class BluetoothDeviceShadow extends ShadowBluetoothDevice {
        @RealObject
        private BluetoothDevice mRealDevice;

        @Implementation
        protected BluetoothSocket createInsecureRfcommSocketToServiceRecord(UUID uuid) throws IOException {
            if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
                throw new IOException("Bluetooth is off");
            }
            SpeakerStandIn speaker = SPEAKERS.get(mRealDevice.getAddress().toUpperCase());
            if (speaker == null || !SPP_UUID.equals(uuid)) {
                throw new IOException("no service " + uuid + " on " + mRealDevice.getAddress());
            }
            return speaker.open();
        }

        @Implementation
        protected BluetoothSocket createRfcommSocketToServiceRecord(UUID uuid) throws IOException {
            return createInsecureRfcommSocketToServiceRecord(uuid);
        }

        /** Served by the stand-in speaker at this address; a link to any other stays pending, as to a device out of reach. */
        @Implementation
        protected BluetoothGatt connectGatt(Context context, boolean autoConnect, BluetoothGattCallback callback) {
            if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
                return null;
            }
            BluetoothGatt gatt = super.connectGatt(context, autoConnect, callback);
            SpeakerStandIn speaker = SPEAKERS.get(mRealDevice.getAddress().toUpperCase());
            if (speaker != null) {
                speaker.serveGatt(gatt, callback);
            }
            return gatt;
        }
    }

    //------------------------------------
    // GATT side: "verify audio" over Bluetooth LE
    //------------------------------------

    /** Its GATT service: requests are written to one characteristic, answers come as notifications of the other. */
    static final UUID GATT_SERVICE_UUID = UUID.fromString("6e0d0001-3c1b-4f5a-9d2e-5b8a7c4f1a00");
    static final UUID GATT_WRITE_UUID = UUID.fromString("6e0d0002-3c1b-4f5a-9d2e-5b8a7c4f1a00");
    static final UUID GATT_READ_UUID = UUID.fromString("6e0d0003-3c1b-4f5a-9d2e-5b8a7c4f1a00");
    /** Client characteristic configuration: notifications are sent once the app writes "enable" here. */
    static final UUID CLIENT_CONFIG_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    /** Indication types it has (Indication.INDICATIONTYPE): voice prompt, RGB LED, LED and voice prompt. */
    static final int[] INDICATION_TYPES = {1, 2, 3};

    /**
     * Answers the app's GATT link a moment after it is asked for, as the radio does, with its
     * service. The radio hands each event to the app's callback a moment later on the main thread;
     * what the app writes reaches gattReply(), whose answer goes back as a notification when the
     * app has turned them on. The link ends when the app disconnects it.
     */
    private void serveGatt(BluetoothGatt gatt, final BluetoothGattCallback app) {
        final Handler radio = new Handler(Looper.getMainLooper());
        BluetoothGattService service = new BluetoothGattService(GATT_SERVICE_UUID, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(GATT_WRITE_UUID,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE);
        final BluetoothGattCharacteristic read = new BluetoothGattCharacteristic(GATT_READ_UUID,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        final BluetoothGattDescriptor config = new BluetoothGattDescriptor(CLIENT_CONFIG_UUID,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE);
        read.addDescriptor(config);
        service.addCharacteristic(write);
        service.addCharacteristic(read);
        final ShadowBluetoothGatt link = Shadow.extract(gatt);
        link.addDiscoverableService(service);
        link.allowCharacteristicNotification(read);
        link.setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                radio.post(() -> app.onConnectionStateChange(g, status, newState));
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                radio.post(() -> app.onServicesDiscovered(g, status));
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
                radio.post(() -> app.onDescriptorWrite(g, descriptor, status));
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
                byte[] answer = GATT_WRITE_UUID.equals(characteristic.getUuid()) ? gattReply(characteristic.getValue()) : null;
                radio.post(() -> app.onCharacteristicWrite(g, characteristic, status));
                if (answer != null && Arrays.equals(config.getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)) {
                    radio.post(() -> {
                        read.setValue(answer);
                        app.onCharacteristicChanged(g, read);
                    });
                }
            }
        });
        radio.post(() -> link.notifyConnection(mAddress));
    }

    /**
     * A request frame (5A command length payload) written over GATT: indication (0x52), operation
     * 2 support -> its types (count, 16-bit each), operation 0 set (16-bit type) -> kept
     * (getSetting(0x52, 0)) and acknowledged. Other commands get an acknowledgement with reason 1.
     */
    private synchronized byte[] gattReply(byte[] frame) {
        if (frame == null || frame.length < 4 || (frame[0] & 0xFF) != SOUNDCORE_PROTOCOL_STARTID) {
            return null;
        }
        int command = frame[1] & 0xFF;
        if (command != 0x52) {
            return ack(command, 1);
        }
        if (frame[3] == 2) {
            return list(0x52, 2, INDICATION_TYPES);
        }
        if (frame[3] == 0 && frame.length >= 6) {
            int type = (frame[4] & 0xFF) | (frame[5] & 0xFF) << 8;
            for (int known : INDICATION_TYPES) {
                if (known == type) {
                    mSettings.put(0x52 << 8, type);
                    return ack(command, 0);
                }
            }
        }
        return ack(command, 1);
    }

    private synchronized BluetoothSocket open() {
        if (mThread != null) {
            mThread.interrupt();
        }
        final BluetoothSocket socket = Shadow.newInstanceOf(BluetoothSocket.class);
        final ShadowBluetoothSocket shadow = Shadow.extract(socket);
        mSocket = socket;
        mThread = new Thread(new Runnable() {
            @Override
            public void run() {
                serve(socket, shadow.getOutputStreamSink(), shadow.getInputStreamFeeder());
            }
        }, "SpeakerStandIn");
        mThread.setDaemon(true);
        mThread.start();
        return socket;
    }

    //------------------------------------
    // Device side of the protocol
    //------------------------------------

    private void serve(BluetoothSocket socket, InputStream in, OutputStream out) {
        try {
            while (!Thread.currentThread().isInterrupted()) {
                int start = readByte(in);
                if (start == SOUNDCORE_PROTOCOL_STARTID) {
                    int command = readByte(in);
                    int length = readByte(in);
                    byte[] frame = new byte[HEADER_LEN + length];
                    frame[0] = SOUNDCORE_PROTOCOL_STARTID;
                    frame[1] = (byte) command;
                    frame[2] = (byte) length;
                    readFully(in, frame, HEADER_LEN, length);
                    answer(socket, out, frame);
                } else if (start == SOUNDCORE_PROTOCOL_STARTID_SXFI) { // long header: 16-bit little-endian length
                    int command = readByte(in);
                    int length = readByte(in) | readByte(in) << 8;
                    byte[] frame = new byte[HEADER_LEN_SXFI + length];
                    frame[0] = SOUNDCORE_PROTOCOL_STARTID_SXFI;
                    frame[1] = (byte) command;
                    frame[2] = (byte) length;
                    frame[3] = (byte) (length >> 8);
                    readFully(in, frame, HEADER_LEN_SXFI, length);
                    answer(socket, out, frame);
                } else if (start == SOUNDCORE_PROTOCOL_STARTID_MULTI_PKT) {
                    int id = readByte(in);
                    int lastAndLength = readByte(in);
                    byte[] data = new byte[lastAndLength & 0x7F];
                    readFully(in, data, 0, data.length);
                    mMultiPacket.write(data, 0, data.length);
                    write(socket, out, new byte[]{(byte) SOUNDCORE_PROTOCOL_STARTID_MULTI_PKT_RECV, (byte) id, (byte) lastAndLength, 0});
                    if ((lastAndLength & 0x80) != 0) {
                        byte[] frame = mMultiPacket.toByteArray();
                        mMultiPacket.reset();
                        answer(socket, out, frame);
                    }
                }
            }
        } catch (IOException | InterruptedException e) {
            // the app closed the socket or the speaker was closed
        }
    }

    /** Answers one request frame; a press (pressButton) waits until the answer and its follow-up are written. */
    private synchronized void answer(BluetoothSocket socket, OutputStream out, byte[] frame) throws IOException, InterruptedException {
        int command = frame[1] & 0xFF;
        if (mSilent.contains(command)) {
            return;
        }
        int header = (frame[0] & 0xFF) == SOUNDCORE_PROTOCOL_STARTID_SXFI ? HEADER_LEN_SXFI : HEADER_LEN;
        byte[] payload = Arrays.copyOfRange(frame, header, frame.length);
        mLastRequests.put(command, payload);
        byte[] reply = reply(command, payload);
        byte[] followUp = mFollowUp;
        mFollowUp = null;
        if (reply == null) {
            return;
        }
        if (reply.length <= MAX_PAYLOAD_SIZE) {
            write(socket, out, reply);
            if (followUp != null) {
                write(socket, out, followUp);
            }
            return;
        }
        // A long answer goes as multi packets, each carrying up to MAX_PAYLOAD_SIZE - 3 bytes.
        int per = MAX_PAYLOAD_SIZE - HEADER_LEN_MULTI_PKT;
        for (int i = 0, offset = 0; offset < reply.length; i++, offset += per) {
            int n = Math.min(per, reply.length - offset);
            boolean last = offset + n >= reply.length;
            byte[] packet = new byte[HEADER_LEN_MULTI_PKT + n];
            packet[0] = (byte) SOUNDCORE_PROTOCOL_STARTID_MULTI_PKT;
            packet[1] = (byte) i;
            packet[2] = (byte) ((last ? 0x80 : 0) | n);
            System.arraycopy(reply, offset, packet, HEADER_LEN_MULTI_PKT, n);
            write(socket, out, packet);
        }
    }

    private byte[] reply(int command, byte[] p) {
        switch (command) {
            case SOUNDCORE_COMMAND_MAXPAYLOAD: // max payload size
                return frame(SOUNDCORE_COMMAND_MAXPAYLOAD, MAX_PAYLOAD_SIZE);
            case SOUNDCORE_COMMAND_DEVICEINFO: // device info
                switch (p[0]) {
                    case 0x10: // general: id, class, number of firmware, vendor id, reserved
                        return frame(SOUNDCORE_COMMAND_DEVICEINFO, 0x10, DEVICE_ID & 0xFF, DEVICE_ID >> 8, 0, 1, 0x01, 0x00, 0);
                    case 0x07: // firmware version of one firmware index
                        return frame(SOUNDCORE_COMMAND_DEVICEINFO, concat(new byte[]{0x07, p[1]}, text(mFirmwareVersion)));
                    case 0x11: // firmware version text
                        return frame(SOUNDCORE_COMMAND_DEVICEINFO, concat(new byte[]{0x11}, text(mFirmwareVersion)));
                    case 0x13: // serial number
                        return frame(SOUNDCORE_COMMAND_DEVICEINFO, concat(new byte[]{0x13}, text(SERIAL_NUMBER)));
                    default:
                        return ack(command, 1);
                }
            case SOUNDCORE_COMMAND_DEVICEINFO_V2: // device info V2: 1 firmware version of one index, 2 firmware version text,
                       // 3 serial number, 4 device class
                switch (p[0]) {
                    case 0x01:
                        return frame(SOUNDCORE_COMMAND_DEVICEINFO_V2, concat(new byte[]{0x01, p[1]}, text(mFirmwareVersion)));
                    case 0x02:
                        return frame(SOUNDCORE_COMMAND_DEVICEINFO_V2, concat(new byte[]{0x02}, text(mFirmwareVersion)));
                    case 0x03:
                        return frame(SOUNDCORE_COMMAND_DEVICEINFO_V2, concat(new byte[]{0x03}, text(SERIAL_NUMBER)));
                    case 0x04: // a speaker (0x04) with SXFI (0x10)
                        return frame(SOUNDCORE_COMMAND_DEVICEINFO_V2, 0x04, 0x14);
                    default:
                        return ack(command, 1);
                }
            case SOUNDCORE_COMMAND_FILETRANSFERTODEVICE:
                return fileTransfer(p);
            case SOUNDCORE_UPGRADE: // upgrade: a whole firmware file becomes the running version, reported after the ack
                if (mReceivedFile != null && mFileType == 1 && mUpdateVersion != null) {
                    mFirmwareVersion = mUpdateVersion;
                    mFollowUp = frame(SOUNDCORE_COMMAND_DEVICEINFO_V2, concat(new byte[]{0x01, 0x00}, text(mFirmwareVersion)));
                    return ack(command, 0);
                }
                return ack(command, 1);
            case SOUNDCORE_COMMAND_CONTROLREQ: // control request
                return ack(command, 0);
            case SOUNDCORE_COMMAND_GETPARAM: { // get parameters: count, then parameter id and module of each
                int count = p[0] & 0xFF;
                ByteArrayOutputStream payload = new ByteArrayOutputStream();
                payload.write(count);
                for (int i = 0; i < count; i++) {
                    int id = p[1 + 2 * i] & 0xFF;
                    int key = (p[2 + 2 * i] & 0xFF) << 8 | id;
                    byte[] value = mParams.containsKey(key) ? mParams.get(key) : new byte[4];
                    payload.write(id);
                    payload.write(p[2 + 2 * i]);
                    payload.write(value, 0, 4);
                }
                payload.write(0); // status
                return frame(SOUNDCORE_COMMAND_GETPARAM, payload.toByteArray());
            }
            case SOUNDCORE_COMMAND_SETPARAM: // set parameters: count, then module, parameter id and 4 value bytes of each
                for (int i = 0, j = 1; i < (p[0] & 0xFF); i++, j += 6) {
                    mParams.put((p[j] & 0xFF) << 8 | (p[j + 1] & 0xFF), Arrays.copyOfRange(p, j + 2, j + 6));
                }
                return ack(command, 0);
            case SOUNDCORE_COMMAND_FEATURECONTROL: // feature control: operation, then id and value for a set, the id for an additional parameter
                switch (p[0]) {
                    case 0x00:
                        if ((FEATURE_SUPPORT_MASK & (1 << p[1])) == 0) {
                            return ack(command, 1);
                        }
                        mFeatureMask = p[2] != 0 ? (mFeatureMask | (1 << p[1])) : (mFeatureMask & ~(1 << p[1]));
                        return ack(command, 0);
                    case 0x01:
                        return frame(SOUNDCORE_COMMAND_FEATURECONTROL, 0x01, mFeatureMask, mFeatureMask >> 8, mFeatureMask >> 16, mFeatureMask >> 24);
                    case 0x02:
                        return frame(SOUNDCORE_COMMAND_FEATURECONTROL, 0x02, FEATURE_SUPPORT_MASK, FEATURE_SUPPORT_MASK >> 8,
                                FEATURE_SUPPORT_MASK >> 16, FEATURE_SUPPORT_MASK >> 24);
                    case 0x06: // auto sleep's: id, its idle minutes, countdown (-1: none running), 32-bit each
                        if (p[1] != 0x0B) {
                            return ack(command, 1);
                        }
                        return frame(SOUNDCORE_COMMAND_FEATURECONTROL, 0x06, 0x0B, IDLE_MINUTES, IDLE_MINUTES >> 8, IDLE_MINUTES >> 16,
                                IDLE_MINUTES >> 24, 0xFF, 0xFF, 0xFF, 0xFF);
                    default:
                        return ack(command, 1);
                }
            case SOUNDCORE_COMMAND_GETAUDIOCONTROLINFORMATION: { // audio control information: effect, function, count, 16-bit words (channels << 12 | type)
                byte[] payload = new byte[3 + 2 * CONTROL_TYPES.length];
                payload[2] = (byte) CONTROL_TYPES.length;
                for (int i = 0; i < CONTROL_TYPES.length; i++) {
                    int word = (CONTROL_CHANNELS[i] << 12) | CONTROL_TYPES[i];
                    payload[3 + 2 * i] = (byte) word;
                    payload[4 + 2 * i] = (byte) (word >> 8);
                }
                return frame(SOUNDCORE_COMMAND_GETAUDIOCONTROLINFORMATION, payload);
            }
            case SOUNDCORE_COMMAND_GETAUDIOLEVELRANGES: { // level ranges: count, then index, max, min, step per level
                int count = p[0] & 0xFF;
                byte[] payload = new byte[1 + 7 * count];
                payload[0] = (byte) count;
                for (int i = 0; i < count; i++) {
                    int j = 1 + 7 * i;
                    payload[j] = p[1 + i];
                    payload[j + 1] = (byte) LEVEL_MAX;
                    payload[j + 3] = (byte) LEVEL_MIN;
                    payload[j + 5] = 1;
                }
                return frame(SOUNDCORE_COMMAND_GETAUDIOLEVELRANGES, payload);
            }
            case SOUNDCORE_COMMAND_AUDIOLEVEL: { // audio level: operation, index, then a set's level (16-bit) and channel, a get's channel
                int index = p[1] & 0xFF;
                if (!mLevels.containsKey(index)) {
                    return ack(command, 1);
                }
                int channel = (p[0] == 0 ? p[4] : p[2]) & 0xFF;
                int level = mLevels.getOrDefault(channel << 8 | index, LEVEL_START);
                if (p[0] == 0) {
                    level = (p[2] & 0xFF) | (p[3] << 8);
                    mLevels.put(channel << 8 | index, level);
                    // and reports its new level, as it does when its own knob turns
                    mFollowUp = frame(SOUNDCORE_COMMAND_AUDIOLEVEL, 1, index, level & 0xFF, (level >> 8) & 0xFF, channel);
                    return ack(command, 0);
                }
                return frame(SOUNDCORE_COMMAND_AUDIOLEVEL, 1, index, level & 0xFF, (level >> 8) & 0xFF, channel);
            }
            case SOUNDCORE_COMMAND_AUDIOMUTE: { // audio mute: operation, index, value
                int index = p[1] & 0xFF;
                if (!mMutes.containsKey(index)) {
                    return ack(command, 1);
                }
                if (p[0] == 0) {
                    mMutes.put(index, p[2] & 0xFF);
                    return ack(command, 0);
                }
                return frame(SOUNDCORE_COMMAND_AUDIOMUTE, 1, index, mMutes.get(index));
            }
            case SOUNDCORE_COMMAND_SXFI_CONTROL: // SXFI control: operation, data
                switch (p[0]) {
                    case 0x00: // capabilities: six one-byte values
                        return frame(SOUNDCORE_COMMAND_SXFI_CONTROL, 0x00, 1, 1, 1, 1, SXFI_MODES.length, 1);
                    case 0x03: { // enabled multi-mode names: count, 10 bytes each
                        byte[] payload = new byte[2 + 10 * SXFI_MODES.length];
                        payload[0] = 0x03;
                        payload[1] = (byte) SXFI_MODES.length;
                        for (int i = 0; i < SXFI_MODES.length; i++) {
                            byte[] name = text(SXFI_MODES[i]);
                            System.arraycopy(name, 0, payload, 2 + 10 * i, name.length);
                        }
                        return frame(SOUNDCORE_COMMAND_SXFI_CONTROL, payload);
                    }
                    case 0x0B: { // which of the asked names (count, 10 bytes each) it has, as bits
                        int mask = 0;
                        for (int i = 0; i < (p[1] & 0xFF); i++) {
                            String asked = new String(p, 2 + 10 * i, 10, StandardCharsets.UTF_8).trim().replace("\0", "");
                            if (Arrays.asList(SXFI_MODES).contains(asked)) {
                                mask |= 1 << i;
                            }
                        }
                        return frame(SOUNDCORE_COMMAND_SXFI_CONTROL, 0x0B, mask);
                    }
                    case 0x0C: { // set the active mode: 4 bytes
                        String mode = new String(p, 1, 4, StandardCharsets.UTF_8).replace("\0", "");
                        if (!Arrays.asList(SXFI_MODES).contains(mode)) {
                            return ack(command, 1);
                        }
                        mSxfiMode = mode;
                        return ack(command, 0);
                    }
                    case 0x0D: // active mode
                        return frame(SOUNDCORE_COMMAND_SXFI_CONTROL, concat(new byte[]{0x0D}, text(mSxfiMode)));
                    default:
                        return ack(command, 1);
                }
            case SOUNDCORE_COMMAND_DEVICENAME: { // device name
                if (p[0] == 0) { // set: slot, encoding, length, name
                    mNames.put(p[1] & 0xFF, Arrays.copyOfRange(p, 4, 4 + (p[3] & 0xFF)));
                    mNameEncodings.put(p[1] & 0xFF, p[2] & 0xFF);
                    return ack(command, 0);
                }
                if (p[0] == 1) { // get: slot
                    byte[] name = mNames.get(p[1] & 0xFF);
                    if (name == null) {
                        return ack(command, 1);
                    }
                    byte[] head = {1, p[1], (byte) (int) mNameEncodings.get(p[1] & 0xFF), (byte) name.length};
                    return frame(SOUNDCORE_COMMAND_DEVICENAME, concat(head, name));
                }
                return frame(SOUNDCORE_COMMAND_DEVICENAME, 2, 0x01); // support: slot 0 only
            }
            case SOUNDCORE_COMMAND_BATTERYLEVEL: // battery level: operation 1 level, 2 support (max, min, step)
                return p[0] == 2 ? frame(SOUNDCORE_COMMAND_BATTERYLEVEL, 2, BATTERY_MAX, 0, 1) : frame(SOUNDCORE_COMMAND_BATTERYLEVEL, 1, BATTERY_LEVEL);
            case SOUNDCORE_COMMAND_BATTERYSTATUS: // battery status: bit 0 low, bit 1 charging
                return frame(SOUNDCORE_COMMAND_BATTERYSTATUS, 1, BATTERY_STATUS);
            case SOUNDCORE_COMMAND_SPEAKERCONFIGURATION: // speaker configuration: 0 set (32-bit value), 1 get, 2 support
            case SOUNDCORE_COMMAND_OUTPUT_TARGET_SELECTION_CTRL: { // output target: 0 set (32-bit mask), 1 get, 2 and 3 support
                if (p[0] == 0) {
                    mSettings.put(command << 8, (p[1] & 0xFF) | (p[2] & 0xFF) << 8 | (p[3] & 0xFF) << 16 | (p[4] & 0xFF) << 24);
                    return ack(command, 0);
                }
                int value = p[0] == 1 ? mSettings.getOrDefault(command << 8, 1) : (command == SOUNDCORE_COMMAND_SPEAKERCONFIGURATION ? CONFIGURATION_SUPPORT : OUTPUT_SUPPORT);
                return frame(command, p[0], value, value >> 8, value >> 16, value >> 24);
            }
            case SOUNDCORE_COMMAND_AUDIO_FILTER_CONTROL: // audio filter: 0 set (16-bit id), 1 get, 2 support
                if (p[0] == 0) {
                    mSettings.put(SOUNDCORE_COMMAND_AUDIO_FILTER_CONTROL << 8, (p[1] & 0xFF) | (p[2] & 0xFF) << 8);
                    return ack(command, 0);
                }
                if (p[0] == 1) {
                    int filter = mSettings.getOrDefault(SOUNDCORE_COMMAND_AUDIO_FILTER_CONTROL << 8, 0);
                    return frame(SOUNDCORE_COMMAND_AUDIO_FILTER_CONTROL, 1, filter, filter >> 8);
                }
                return frame(SOUNDCORE_COMMAND_AUDIO_FILTER_CONTROL, 2, 2, 1, 0, 4, 0);
            case SOUNDCORE_COMMAND_AUDIOPROMPTCONTROL: // audio prompt: 0 set, 1 get, 2 support (count, modes)
                if (p[0] == 0) {
                    mSettings.put(SOUNDCORE_COMMAND_AUDIOPROMPTCONTROL << 8, p[1] & 0xFF);
                    return ack(command, 0);
                }
                return p[0] == 1 ? frame(SOUNDCORE_COMMAND_AUDIOPROMPTCONTROL, 1, mSettings.getOrDefault(SOUNDCORE_COMMAND_AUDIOPROMPTCONTROL << 8, 1)) : frame(SOUNDCORE_COMMAND_AUDIOPROMPTCONTROL, 2, 2, 0, 1);
            case SOUNDCORE_COMMAND_DEVICEMODECONTROL: // device mode: 0 set (mode, slot), 1 get (mode, mask, slot)
                if (p[0] == 0) {
                    mSettings.put(SOUNDCORE_COMMAND_DEVICEMODECONTROL << 8, p[1] & 0xFF);
                    return ack(command, 0);
                }
                return p[0] == 1 ? frame(SOUNDCORE_COMMAND_DEVICEMODECONTROL, 1, mSettings.getOrDefault(SOUNDCORE_COMMAND_DEVICEMODECONTROL << 8, 1), 1, 0) : ack(command, 1);
            case SOUNDCORE_COMMAND_LEDCONTROL: // LED: 6 set enable, 7 get enable, 8 set mode (zone, mode), 9 get mode (zone)
                switch (p[0]) {
                    case 6:
                        mSettings.put(SOUNDCORE_COMMAND_LEDCONTROL << 8, p[1] & 0xFF);
                        return frame(SOUNDCORE_COMMAND_ACKNOWLEDGE, command, 0, 6);
                    case 7:
                        return frame(SOUNDCORE_COMMAND_LEDCONTROL, 7, mSettings.getOrDefault(SOUNDCORE_COMMAND_LEDCONTROL << 8, 1));
                    case 8:
                        mSettings.put(SOUNDCORE_COMMAND_LEDCONTROL << 8 | ((p[1] & 0xFF) + 1), p[2] & 0xFF);
                        return frame(SOUNDCORE_COMMAND_ACKNOWLEDGE, command, 0, 8);
                    case 9:
                        return frame(SOUNDCORE_COMMAND_LEDCONTROL, 9, p[1] & 0xFF, mSettings.getOrDefault(SOUNDCORE_COMMAND_LEDCONTROL << 8 | ((p[1] & 0xFF) + 1), 0));
                    default:
                        return frame(SOUNDCORE_COMMAND_ACKNOWLEDGE, command, 1, p[0] & 0xFF);
                }
            case SOUNDCORE_COMMAND_HARDWAREBUTTON: { // hardware button: operation, then a set's button id and state, a get's button id (16-bit each)
                int id = p.length < 3 ? 0 : (p[1] & 0xFF) | (p[2] & 0xFF) << 8;
                switch (p[0]) {
                    case 5: // its buttons: count, 16-bit ids
                        return list(SOUNDCORE_COMMAND_HARDWAREBUTTON, 5, BUTTONS);
                    case 7:
                        setButtonState(id, (p[3] & 0xFF) | (p[4] & 0xFF) << 8);
                        // and reports its buttons' states, as when one is pressed on the speaker
                        mFollowUp = buttonStates();
                        return ack(command, 0);
                    case 8: // 0xFFFF: the state mask; else that button's state
                        if (id == 0xFFFF) {
                            return buttonStates();
                        }
                        return frame(SOUNDCORE_COMMAND_HARDWAREBUTTON, 8, id, id >> 8, buttonState(id), buttonState(id) >> 8);
                    case 9: { // enable state: all its buttons are enabled, a bit per button as in the state mask
                        int mask = (1 << BUTTONS.length) - 1;
                        return frame(SOUNDCORE_COMMAND_HARDWAREBUTTON, 9, mask, mask >> 8, mask >> 16, mask >> 24);
                    }
                    default:
                        return ack(command, 1);
                }
            }
            case SOUNDCORE_COMMAND_ADVANCEDDEVICEFWINFO: { // firmware crash info: operation 1 -> operation, time (32-bit), signature (16-bit), record
                if (p[0] != 1 || mCrashRecord == null) {
                    return ack(command, 1);
                }
                int[] payload = new int[7 + mCrashRecord.length];
                payload[0] = 1;
                for (int i = 0; i < 4; i++) {
                    payload[1 + i] = mCrashTime >> (8 * i);
                }
                payload[5] = mCrashRecord[0];
                payload[6] = mCrashRecord[1];
                for (int i = 0; i < mCrashRecord.length; i++) {
                    payload[7 + i] = mCrashRecord[i];
                }
                return frameLong(SOUNDCORE_COMMAND_ADVANCEDDEVICEFWINFO, payload);
            }
            case SOUNDCORE_COMMAND_FACTORYRESET: // factory reset: what was set goes back to its default
                mSettings.clear();
                mFeatureMask = 0;
                return ack(command, 0);
            default:
                return ack(command, 1);
        }
    }

    /**
     * Hardware buttons it has (HardwareButton.BUTTONS): master mute, which is the mute of its
     * speaker control (0x24 index 0), and SXFI. A mask of their states or enables has one bit per
     * button, in this order.
     */
    static final int[] BUTTONS = {SOUNDCORE_HW_BUTTON_ID_MASTER_MUTE, 30};

    /**
     * A press of this hardware button on the speaker, as a user presses it: the button's state
     * turns (on to off, off to on) and the speaker reports its buttons' states to the app, after
     * any answer it is giving; master mute also reports its speaker control's mute (0x24).
     */
    public synchronized void pressButton(int id) throws IOException, InterruptedException {
        setButtonState(id, buttonState(id) == 0 ? 1 : 0);
        if (mSocket != null) {
            write(mSocket, Shadow.<ShadowBluetoothSocket>extract(mSocket).getInputStreamFeeder(), buttonStates());
            if (id == SOUNDCORE_HW_BUTTON_ID_MASTER_MUTE) {
                write(mSocket, Shadow.<ShadowBluetoothSocket>extract(mSocket).getInputStreamFeeder(), frame(SOUNDCORE_COMMAND_AUDIOMUTE, 1, 0, mMutes.get(0)));
            }
        }
    }

    private int buttonState(int id) {
        return id == SOUNDCORE_HW_BUTTON_ID_MASTER_MUTE ? mMutes.get(0) : mSettings.getOrDefault(SOUNDCORE_COMMAND_HARDWAREBUTTON << 8 | id, 0);
    }

    private void setButtonState(int id, int state) {
        if (id == SOUNDCORE_HW_BUTTON_ID_MASTER_MUTE) {
            mMutes.put(0, state);
        } else {
            mSettings.put(SOUNDCORE_COMMAND_HARDWAREBUTTON << 8 | id, state);
        }
    }

    /** An answer listing values: the operation, their count, then each as 16 bits. */
    private static byte[] list(int command, int operation, int[] values) {
        int[] payload = new int[2 + 2 * values.length];
        payload[0] = operation;
        payload[1] = values.length;
        for (int i = 0; i < values.length; i++) {
            payload[2 + 2 * i] = values[i];
            payload[3 + 2 * i] = values[i] >> 8;
        }
        return frame(command, payload);
    }

    /** Its buttons' states as it reports them (8 get, id 0xFFFF): the state mask. */
    private byte[] buttonStates() {
        int mask = 0;
        for (int i = 0; i < BUTTONS.length; i++) {
            mask |= buttonState(BUTTONS[i]) != 0 ? 1 << i : 0;
        }
        return frame(SOUNDCORE_COMMAND_HARDWAREBUTTON, 8, 0xFF, 0xFF, mask, mask >> 8, mask >> 16, mask >> 24);
    }

    /**
     * File transfer with resume support; p[0] is the stage. Returns null where it does not answer:
     * a data packet before the window is full, the end information.
     */
    private byte[] fileTransfer(byte[] p) {
        switch (p[0]) {
            case 0x02: // start: size (32-bit), file type -> nothing kept yet, window slots - 1, packet size
                mFileSize = intLE(p, 1);
                mFileType = p[5] & 0xFF;
                mFile.reset();
                mReceivedFile = null;
                return frame(SOUNDCORE_COMMAND_FILETRANSFERTODEVICE, 0x02, 0, 0, 0, 0, 0, 0, 0, 0, WINDOW_SLOTS - 1, MAX_PAYLOAD_SIZE, MAX_PAYLOAD_SIZE >> 8);
            case 0x03: // setup: size, offset, checksum (32-bit), slots, flags, packet size (16-bit), checksum type
                mWindowSlots = p[13] & 0xFF;
                mWindowPackets = 0;
                // accepted (status 0), flag 0: an additional info follows the transfer
                return frame(SOUNDCORE_COMMAND_ACKNOWLEDGE, SOUNDCORE_COMMAND_FILETRANSFERTODEVICE, 0, 0x03, 0);
            case 0x04: { // data: slot, length (16-bit), the bytes
                int length = (p[2] & 0xFF) | (p[3] & 0xFF) << 8;
                mFile.write(p, 4, length);
                if (++mWindowPackets < mWindowSlots && mFile.size() < mFileSize) {
                    return null;
                }
                mWindowPackets = 0;
                int next = mFile.size();
                // window done: stage, status, slot (32-bit), next byte (32-bit), long header
                return frameLong(SOUNDCORE_COMMAND_FILETRANSFERTODEVICE, 0x04, 0, 0, 0, 0, 0, next, next >> 8, next >> 16, next >> 24);
            }
            case 0x05: // shift window to the offset given; at the end of the file it is kept
                if (intLE(p, 1) >= mFileSize && mFile.size() >= mFileSize) {
                    mReceivedFile = mFile.toByteArray();
                    mFollowUp = frame(SOUNDCORE_COMMAND_FILETRANSFERTODEVICE, 0x09, mFileType, 0);
                }
                return frame(SOUNDCORE_COMMAND_ACKNOWLEDGE, SOUNDCORE_COMMAND_FILETRANSFERTODEVICE, 0, 0x05);
            case 0x06: // end information
                return null;
            case 0x09: // additional info asked again: file type, 0 kept or 0x80 not
                return frame(SOUNDCORE_COMMAND_FILETRANSFERTODEVICE, 0x09, mFileType, mReceivedFile != null ? 0 : 0x80);
            default:
                return ack(SOUNDCORE_COMMAND_FILETRANSFERTODEVICE, 1);
        }
    }

    private static int intLE(byte[] p, int offset) {
        return (p[offset] & 0xFF) | (p[offset + 1] & 0xFF) << 8 | (p[offset + 2] & 0xFF) << 16 | (p[offset + 3] & 0xFF) << 24;
    }

    private static byte[] frameLong(int command, int... payload) {
        byte[] frame = new byte[HEADER_LEN_SXFI + payload.length];
        frame[0] = SOUNDCORE_PROTOCOL_STARTID_SXFI;
        frame[1] = (byte) command;
        frame[2] = (byte) payload.length;
        frame[3] = (byte) (payload.length >> 8);
        for (int i = 0; i < payload.length; i++) {
            frame[HEADER_LEN_SXFI + i] = (byte) payload[i];
        }
        return frame;
    }

    private static byte[] ack(int command, int reason) {
        return frame(SOUNDCORE_COMMAND_ACKNOWLEDGE, command, reason);
    }

    private static byte[] frame(int command, int... payload) {
        byte[] bytes = new byte[payload.length];
        for (int i = 0; i < payload.length; i++) {
            bytes[i] = (byte) payload[i];
        }
        return frame(command, bytes);
    }

    private static byte[] frame(int command, byte[] payload) {
        byte[] frame = new byte[HEADER_LEN + payload.length];
        frame[0] = SOUNDCORE_PROTOCOL_STARTID;
        frame[1] = (byte) command;
        frame[2] = (byte) payload.length;
        System.arraycopy(payload, 0, frame, HEADER_LEN, payload.length);
        return frame;
    }

    private static byte[] text(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }

    private static byte[] concat(byte[] a, byte[] b) {
        byte[] c = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, c, a.length, b.length);
        return c;
    }

    /**
     * The app reads whatever has arrived and takes one frame per read, so a frame is written only
     * once the one before it has been read.
     */
    private static void write(BluetoothSocket socket, OutputStream out, byte[] bytes) throws IOException, InterruptedException {
        InputStream appSide = socket.getInputStream();
        for (int i = 0; i < 200 && appSide.available() > 0; i++) {
            Thread.sleep(5);
        }
        out.write(bytes);
        out.flush();
    }

    private static int readByte(InputStream in) throws IOException, InterruptedException {
        while (true) {
            try {
                // the app writes without flush, and a pipe's blocking read sees such bytes only
                // at its 1 s poll
                for (int i = 0; i < 1000 && in.available() == 0; i++) {
                    Thread.sleep(1);
                }
                int b = in.read();
                if (b < 0) {
                    throw new IOException("closed");
                }
                return b;
            } catch (IOException e) {
                // A pipe whose last writer thread has ended reports "broken" until the app writes
                // again from a live thread.
                if (!"Pipe broken".equals(e.getMessage()) && !"Write end dead".equals(e.getMessage())) {
                    throw e;
                }
                Thread.sleep(10);
            }
        }
    }

    private static void readFully(InputStream in, byte[] b, int offset, int length) throws IOException, InterruptedException {
        for (int i = 0; i < length; i++) {
            b[offset + i] = (byte) readByte(in);
        }
    }
}
