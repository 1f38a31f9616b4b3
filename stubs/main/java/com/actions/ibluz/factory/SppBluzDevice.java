/*
 * Part of the stand-in for the speaker chipset vendor's SDK (see IBluzDevice): the device handle
 * over an RFCOMM socket to a bonded speaker. connect() opens the socket on a worker thread
 * (reporting CONNECTING, then CONNECTED and onConnected, or SPP_ERROR); a reader thread then takes
 * frames off the socket. Every callback runs on the main thread.
 * A frame is: kind (1 byte), payload length (2 bytes, little-endian), payload. Kinds are defined by
 * the stand-in BluzManager (custom commands, custom data, requests, events, lists).
 */
package com.actions.ibluz.factory;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.UUID;

class SppBluzDevice implements IBluzDevice {
    private static final String TAG = "BluzDevice";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final UUID uuid;
    private volatile OnConnectionListener connectionListener;
    private volatile OnDiscoveryListener discoveryListener;
    private volatile OnFrameListener frameListener;
    private BluetoothDevice device;
    private BluetoothSocket socket;
    private OutputStream out;
    private Thread reader;

    SppBluzDevice(Context context, UUID uuid) {
        this.uuid = uuid;
    }

    @Override
    public synchronized void connect(final BluetoothDevice target) {
        if (socket != null) {
            closeSocket(false);
        }
        device = target;
        reportState(target, STATE_CONNECTING);
        new Thread(new Runnable() {
            @Override
            public void run() {
                open(target);
            }
        }, "BluzDevice-connect").start();
    }

    private void open(final BluetoothDevice target) {
        BluetoothSocket s = null;
        try {
            s = target.createRfcommSocketToServiceRecord(uuid);
            s.connect();
            synchronized (this) {
                if (device != target) {
                    s.close();
                    return;
                }
                socket = s;
                out = s.getOutputStream();
                final BluetoothSocket opened = s;
                final DataInputStream in = new DataInputStream(s.getInputStream());
                reader = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        read(target, opened, in);
                    }
                }, "BluzDevice-read");
                reader.start();
            }
            reportState(target, STATE_CONNECTED);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    OnConnectionListener l = connectionListener;
                    if (l != null) {
                        l.onConnected(target);
                    }
                }
            });
        } catch (IOException e) {
            Log.e(TAG, "connect failed: " + e.getMessage());
            if (s != null) {
                try {
                    s.close();
                } catch (IOException ignored) {
                }
            }
            reportState(target, STATE_SPP_ERROR);
        }
    }

    private void read(BluetoothDevice target, BluetoothSocket opened, DataInputStream in) {
        try {
            while (true) {
                final int kind = in.readUnsignedByte();
                int length = in.readUnsignedByte() | (in.readUnsignedByte() << 8);
                final byte[] payload = new byte[length];
                in.readFully(payload);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        OnFrameListener l = frameListener;
                        if (l != null) {
                            l.onFrame(kind, payload);
                        }
                    }
                });
            }
        } catch (IOException e) {
            boolean lost;
            synchronized (this) {
                // Only a socket still in use counts as lost; one closed on purpose does not.
                lost = socket == opened;
                if (lost) {
                    closeSocket(false);
                }
            }
            if (lost) {
                Log.d(TAG, "link closed: " + e.getMessage());
                reportDisconnected(target);
            }
        }
    }

    @Override
    public synchronized void send(int kind, byte[] payload) {
        if (out == null) {
            Log.w(TAG, "send: not connected");
            return;
        }
        byte[] frame = new byte[3 + payload.length];
        frame[0] = (byte) kind;
        frame[1] = (byte) payload.length;
        frame[2] = (byte) (payload.length >> 8);
        System.arraycopy(payload, 0, frame, 3, payload.length);
        try {
            out.write(frame);
            out.flush();
        } catch (IOException e) {
            Log.e(TAG, "send failed: " + e.getMessage());
        }
    }

    @Override
    public void disconnect(BluetoothDevice target) {
        BluetoothDevice was;
        synchronized (this) {
            was = device;
            if (socket == null) {
                return;
            }
            closeSocket(true);
        }
        reportDisconnected(was);
    }

    @Override
    public synchronized void release() {
        closeSocket(true);
        connectionListener = null;
        discoveryListener = null;
        frameListener = null;
    }

    private void closeSocket(boolean forget) {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
        socket = null;
        out = null;
        reader = null;
        if (forget) {
            device = null;
        }
    }

    private void reportDisconnected(final BluetoothDevice target) {
        reportState(target, STATE_DISCONNECTED);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                OnConnectionListener l = connectionListener;
                if (l != null) {
                    l.onDisconnected(target);
                }
            }
        });
    }

    private void reportState(final BluetoothDevice target, final int state) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                OnDiscoveryListener l = discoveryListener;
                if (l != null) {
                    l.onConnectionStateChanged(target, state);
                }
            }
        });
    }

    @Override
    public void setOnConnectionListener(OnConnectionListener listener) {
        connectionListener = listener;
    }

    @Override
    public void setOnDiscoveryListener(OnDiscoveryListener listener) {
        discoveryListener = listener;
    }

    @Override
    public void setOnFrameListener(OnFrameListener listener) {
        frameListener = listener;
    }
}
