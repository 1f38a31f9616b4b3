package com.fennolor.logic.sbxapplogic.multicast;

import android.content.Context;
import android.content.Intent;

import org.jboss.netty.buffer.ChannelBuffer;
import org.jboss.netty.channel.ChannelHandlerContext;
import org.jboss.netty.channel.ExceptionEvent;
import org.jboss.netty.channel.MessageEvent;
import org.jboss.netty.channel.SimpleChannelHandler;

/**
 * Reads the LUCI packets a speaker sends on its LUCI socket. A packet whose data is a JSON object
 * (browse and play views) goes to the music folder page as the REFRESH_SONGLIST broadcast, with the
 * JSON text in the LUCI_MSG_ACK extra.
 */
public class NettyClientHandler extends SimpleChannelHandler {
    private static final String ACTION_REFRESH_SONGLIST = "com.fennolor.logic.sbxapplogic.action.REFRESH_SONGLIST";
    private static final String EXTRA_LUCI_MSG_ACK = "LUCI_MSG_ACK";

    private final String remoteIp;

    public NettyClientHandler(String remoteIp) {
        this.remoteIp = remoteIp;
    }

    @Override
    public void messageReceived(ChannelHandlerContext ctx, MessageEvent e) throws Exception {
        ChannelBuffer buf = (ChannelBuffer) e.getMessage();
        byte[] bytes = new byte[buf.readableBytes()];
        buf.readBytes(bytes);
        LUCIPacket packet = LUCIPacket.parse(bytes);
        if (packet == null) {
            LibreLogger.d(this, "short LUCI packet from " + remoteIp);
            return;
        }
        String data = new String(packet.getPayload(), "UTF-8");
        LibreLogger.d(this, "LUCI " + packet.getCommand() + " from " + remoteIp + ": " + data);
        Context context = LUCIControl.getContext();
        if (context != null && data.trim().startsWith("{")) {
            Intent intent = new Intent(ACTION_REFRESH_SONGLIST);
            intent.setPackage(context.getPackageName());
            intent.putExtra(EXTRA_LUCI_MSG_ACK, data);
            context.sendBroadcast(intent);
        }
    }

    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, ExceptionEvent e) throws Exception {
        LibreLogger.d(this, "LUCI socket of " + remoteIp + " failed: " + e.getCause());
        e.getChannel().close();
    }
}
