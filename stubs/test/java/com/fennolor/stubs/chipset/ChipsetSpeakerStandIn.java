/*
 * Stand-in for a speaker built on the chipset whose SDK is stood in by com.actions.ibluz (the app's
 * VENDOR 1 devices), which can't be had here. It speaks the wire format of that SDK stand-in (see
 * SppBluzDevice and BluzManager: frames of kind, 2-byte little-endian length, payload) over the
 * RFCOMM socket that Robolectric's Bluetooth shadows hand the app: bond() makes it a bonded device
 * on the shadow adapter, and the BluetoothDevice shadow below serves sockets to its address.
 * Custom commands carry the speaker protocol's frames (5A command length payload): each one is
 * kept and acknowledged with an answer command (key 0x0588) holding an acknowledgement frame.
 * Requests and custom data are taken and left unanswered.
 */
package com.fennolor.stubs.chipset;

import static com.fennolor.lib.protocolmgr.definitions.CtSoundCoreCommands.SOUNDCORE_COMMAND_ACKNOWLEDGE;
import static com.fennolor.lib.protocolmgr.definitions.CtSoundCoreCommands.SOUNDCORE_PROTOCOL_STARTID;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothSocket;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class ChipsetSpeakerStandIn {

    static final UUID SPP_UUID = UUID.fromString("00003301-0000-1000-8000-00805F9B34FB");
    private static final int KIND_COMMAND = 1;
    private static final int KEY_ANSWER = (0x05 << 8) | 0x88;

    private static final Map<String, ChipsetSpeakerStandIn> SPEAKERS = new ConcurrentHashMap<>();

    private final String mAddress;
    private final List<byte[]> mCommands = new ArrayList<>();
    private volatile BluetoothSocket mSocket;
    private Thread mThread;

    private ChipsetSpeakerStandIn(String address) {
        mAddress = address;
    }

    /**
     * Turns Bluetooth on and makes a speaker with this address and name a bonded device.
     */
    public static ChipsetSpeakerStandIn bond(String address, String name) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice device = adapter.getRemoteDevice(address);
        shadowOf(device).setName(name);
        shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
        Set<BluetoothDevice> bonded = new HashSet<>(adapter.getBondedDevices());
        bonded.add(device);
        shadowOf(adapter).setBondedDevices(bonded);

        ChipsetSpeakerStandIn speaker = new ChipsetSpeakerStandIn(address.toUpperCase());
        SPEAKERS.put(speaker.mAddress, speaker);
        return speaker;
    }

    /** The protocol frames received as custom commands so far, in order. */
    public synchronized List<byte[]> getCommands() {
        return new ArrayList<>(mCommands);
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
     * The app's BluetoothDevice: an RFCOMM socket to a stand-in chipset speaker's address is
     * served by that speaker.
     */
    @Implements(BluetoothDevice.class)
    public static class BluetoothDeviceShadow extends ShadowBluetoothDevice {
        @RealObject
        private BluetoothDevice mRealDevice;

        @Implementation
        protected BluetoothSocket createRfcommSocketToServiceRecord(UUID uuid) throws IOException {
            ChipsetSpeakerStandIn speaker = SPEAKERS.get(mRealDevice.getAddress().toUpperCase());
            if (speaker == null || !SPP_UUID.equals(uuid)) {
                throw new IOException("no service " + uuid + " on " + mRealDevice.getAddress());
            }
            return speaker.open();
        }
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
                serve(shadow.getOutputStreamSink(), shadow.getInputStreamFeeder());
            }
        }, "ChipsetSpeakerStandIn");
        mThread.setDaemon(true);
        mThread.start();
        return socket;
    }

    private void serve(InputStream in, OutputStream out) {
        try {
            while (!Thread.currentThread().isInterrupted()) {
                int kind = readByte(in);
                int length = readByte(in) | (readByte(in) << 8);
                byte[] payload = new byte[length];
                for (int i = 0; i < length; i++) {
                    payload[i] = (byte) readByte(in);
                }
                // A command: key, two params (4 bytes each), then the protocol frame, if any.
                if (kind == KIND_COMMAND && length > 12 && payload[12] == SOUNDCORE_PROTOCOL_STARTID) {
                    byte[] frame = new byte[length - 12];
                    System.arraycopy(payload, 12, frame, 0, frame.length);
                    synchronized (this) {
                        mCommands.add(frame);
                    }
                    answer(out, new byte[]{SOUNDCORE_PROTOCOL_STARTID, SOUNDCORE_COMMAND_ACKNOWLEDGE, 0x02, frame[1], 0x00});
                }
            }
        } catch (IOException | InterruptedException e) {
            // the app closed the socket or the speaker was closed
        }
    }

    private static void answer(OutputStream out, byte[] frame) throws IOException {
        ByteBuffer b = ByteBuffer.allocate(3 + 12 + frame.length).order(ByteOrder.LITTLE_ENDIAN);
        b.put((byte) KIND_COMMAND).putShort((short) (12 + frame.length));
        b.putInt(KEY_ANSWER).putInt(0).putInt(0).put(frame);
        out.write(b.array());
        out.flush();
    }

    private static int readByte(InputStream in) throws IOException, InterruptedException {
        while (true) {
            try {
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
}
