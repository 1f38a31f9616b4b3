/*
 * Stand-in for com.actions.ibluz.factory.IBluzDevice, the device handle of the speaker chipset
 * vendor's Bluetooth SDK (not published anywhere). Here it is a plain link to a bonded speaker over
 * a Bluetooth RFCOMM socket that carries framed messages (see SppBluzDevice for the frames).
 * The app's members, plus send/setOnFrameListener through which the stand-in BluzManager uses the
 * link.
 */
package com.actions.ibluz.factory;

import android.bluetooth.BluetoothDevice;

public interface IBluzDevice {
    /** Connection states reported to OnDiscoveryListener.onConnectionStateChanged. */
    int STATE_CONNECTED = 11;
    int STATE_CONNECTING = 12;
    int STATE_DISCONNECTED = 13;
    int STATE_SPP_ERROR = 14;

    void connect(BluetoothDevice device);

    void disconnect(BluetoothDevice device);

    void release();

    void setOnConnectionListener(OnConnectionListener listener);

    void setOnDiscoveryListener(OnDiscoveryListener listener);

    /** Sends one frame of the given kind; dropped when not connected. */
    void send(int kind, byte[] payload);

    /** Where frames from the speaker go (on the main thread). */
    void setOnFrameListener(OnFrameListener listener);

    interface OnConnectionListener {
        void onConnected(BluetoothDevice device);

        void onDisconnected(BluetoothDevice device);
    }

    interface OnDiscoveryListener {
        void onDiscoveryStarted();

        void onDiscoveryFinished();

        void onFound(BluetoothDevice device);

        void onConnectionStateChanged(BluetoothDevice device, int state);
    }

    interface OnFrameListener {
        void onFrame(int kind, byte[] payload);
    }
}
