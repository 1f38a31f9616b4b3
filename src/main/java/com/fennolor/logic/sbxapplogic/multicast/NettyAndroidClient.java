/*
 * Opens and owns the LUCI TCP connection to one speaker. The constructor connects synchronously
 * through a Netty 3 client bootstrap whose pipeline cuts the byte stream into LUCI messages by
 * their header length and passes each one to NettyClientHandler, and write sends packet bytes that
 * LUCIControl builds. The instance from getDummyInstance has no bootstrap, channel or host, so
 * write on it always throws and closeSocket does nothing. closeSocket closes the channel and
 * releases the bootstrap's executors.
 */
package com.fennolor.logic.sbxapplogic.multicast;

import org.jboss.netty.bootstrap.ClientBootstrap;
import org.jboss.netty.buffer.ChannelBuffers;
import org.jboss.netty.channel.Channel;
import org.jboss.netty.channel.ChannelFuture;
import org.jboss.netty.channel.ChannelPipeline;
import org.jboss.netty.channel.ChannelPipelineFactory;
import org.jboss.netty.channel.Channels;
import org.jboss.netty.channel.socket.nio.NioClientSocketChannelFactory;
import org.jboss.netty.handler.codec.frame.LengthFieldBasedFrameDecoder;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.Executors;

/**
 * The LUCI TCP socket to one Libre speaker. The dummy instance has no connection; it only marks an
 * IP whose socket is being opened.
 */
public class NettyAndroidClient {
    /**
     * Milliseconds the constructor waits for the connect before giving up.
     */
    private static final int CONNECT_TIMEOUT = 5000;

    private final ClientBootstrap bootstrap;
    private final Channel channel;
    private final String remotehost;
    private final long creationTime;
    private long lastNotifiedTime;

    private NettyAndroidClient() {
        bootstrap = null;
        channel = null;
        remotehost = null;
        creationTime = System.currentTimeMillis();
    }

    /**
     * Connects at once; throws IOException when the speaker can't be reached.
     */
    public NettyAndroidClient(InetAddress host, int port) throws IOException {
        remotehost = host.getHostAddress();
        bootstrap = new ClientBootstrap(new NioClientSocketChannelFactory(
                Executors.newCachedThreadPool(), Executors.newCachedThreadPool()));
        bootstrap.setOption("tcpNoDelay", true);
        bootstrap.setOption("keepAlive", true);
        bootstrap.setPipelineFactory(new ChannelPipelineFactory() {
            @Override
            public ChannelPipeline getPipeline() {
                // TCP splits and joins packets: cut the stream at each header's data length (bytes 8-9)
                return Channels.pipeline(new LengthFieldBasedFrameDecoder(LUCIPacket.HEADER_SIZE + 0xFFFF, 8, 2),
                        new NettyClientHandler(remotehost));
            }
        });
        ChannelFuture future = bootstrap.connect(new InetSocketAddress(host, port));
        // A timeout and a refused connect are handled alike: the pending connect is cancelled and
        // the bootstrap's thread pools are released before the IOException, so a failed attempt
        // keeps no threads.
        if (!future.awaitUninterruptibly(CONNECT_TIMEOUT) || !future.isSuccess()) {
            future.cancel();
            bootstrap.releaseExternalResources();
            throw new IOException("can't connect to " + remotehost + ":" + port);
        }
        channel = future.getChannel();
        creationTime = System.currentTimeMillis();
    }

    public static NettyAndroidClient getDummyInstance() {
        return new NettyAndroidClient();
    }

    public void write(byte[] data) throws IOException {
        if (channel == null || !channel.isConnected()) {
            throw new IOException("LUCI socket of " + remotehost + " is not connected");
        }
        // Netty 3 queues the write and returns at once; this call does not wait for the bytes to
        // go out.
        channel.write(ChannelBuffers.wrappedBuffer(data));
    }

    public void closeSocket() {
        if (channel != null) {
            // Waits for the close to finish before the executors that the channel's I/O runs on
            // are released.
            channel.close().awaitUninterruptibly();
        }
        if (bootstrap != null) {
            bootstrap.releaseExternalResources();
        }
    }

    public long getCreationTime() {
        return creationTime;
    }

    public String getRemotehost() {
        return remotehost;
    }

    public void setLastNotifiedTime(long lastNotifiedTime) {
        this.lastNotifiedTime = lastNotifiedTime;
    }
}
