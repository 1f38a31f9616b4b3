package com.fennolor.logic.sbxapplogic.multicast;

import android.content.Context;

import org.jboss.netty.channel.ChannelHandlerContext;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Sends LUCI commands to one Libre speaker over its socket in luciSocketMap. The maps are shared
 * by the multicast classes: luciSocketMap holds the LUCI socket per speaker IP, and
 * channelHandlerContextMap the channel on which each speaker last notified the app.
 */
public class LUCIControl {
    /** Registers the app for the speaker's asynchronous notifications. */
    public static final short LUCI_REGISTER_ASYNC = 3;

    public static final ConcurrentHashMap<String, NettyAndroidClient> luciSocketMap = new ConcurrentHashMap<String, NettyAndroidClient>();
    public static final ConcurrentHashMap<String, ChannelHandlerContext> channelHandlerContextMap = new ConcurrentHashMap<String, ChannelHandlerContext>();

    private static Context mContext = null;

    private final String ipAddress;

    public LUCIControl(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    /**
     * The application context the received LUCI data is broadcast with.
     */
    public static void setContext(Context context) {
        mContext = context;
    }

    static Context getContext() {
        return mContext;
    }

    public void sendAsynchronousCommandSpecificPlaces() {
        send(new LUCIPacket(new byte[0], (short) 0, LUCI_REGISTER_ASYNC, (byte) LSSDPCONST.LUCI_SET));
    }

    public void SendCommand(int cmd, String data, int cmdType) {
        byte[] bytes = data == null ? new byte[0] : data.getBytes();
        send(new LUCIPacket(bytes, (short) bytes.length, (short) cmd, (byte) cmdType));
    }

    public void SendCommand(ArrayList<LUCIPacket> packets) {
        for (LUCIPacket packet : packets) {
            send(packet);
        }
    }

    /**
     * Without a socket for the speaker the packet is dropped and logged.
     */
    private void send(LUCIPacket packet) {
        NettyAndroidClient socket = ipAddress == null ? null : luciSocketMap.get(ipAddress);
        if (socket == null) {
            LibreLogger.d(this, "no LUCI socket for " + ipAddress + ", command " + packet.getCommand() + " dropped");
            return;
        }
        try {
            socket.write(packet.getBytes());
        } catch (Exception e) {
            LibreLogger.d(this, "LUCI command " + packet.getCommand() + " to " + ipAddress + " failed: " + e.getMessage());
        }
    }
}
