/*
 * Drives speaker discovery. run binds a Netty server on NOTIFY_PORT whose connections
 * EchoServerHandler handles, then multicasts an M-SEARCH naming that port every SEARCH_INTERVAL ms
 * while mIsRunning holds. close stops the loop and frees both sockets. shutdown also releases the
 * bootstrap's executors and drops the singleton, so the next getInstance builds a fresh scan.
 * Setup and close lock the same instance, so a close that comes before setup makes run return
 * without opening anything.
 */
package com.fennolor.logic.sbxapplogic.multicast;

import org.jboss.netty.bootstrap.ServerBootstrap;
import org.jboss.netty.channel.Channel;
import org.jboss.netty.channel.ChannelPipeline;
import org.jboss.netty.channel.ChannelPipelineFactory;
import org.jboss.netty.channel.Channels;
import org.jboss.netty.channel.socket.nio.NioServerSocketChannelFactory;

import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MulticastSocket;
import java.util.concurrent.Executors;

/**
 * The Libre multicast scan, run on its own thread: it listens on NOTIFY_PORT for the speakers' TCP
 * notifications (handled by EchoServerHandler) and sends an M-SEARCH to the LSSDP group every
 * SEARCH_INTERVAL ms until it is closed. The M-SEARCH gives the port the speakers answer to.
 */
public class ScanThread implements Runnable {
    public static String MULTICAST_GROUP = "239.255.255.250";
    public static int MULTICAST_PORT = 1800;
    public static int NOTIFY_PORT = 3333;
    private static final int SEARCH_INTERVAL = 5000;

    private static ScanThread mInstance = null;

    /**
     * Starts true so that run proceeds; once close clears it, this instance never scans again,
     * which is why shutdown drops the singleton.
     */
    private volatile boolean mIsRunning = true;
    private ServerBootstrap mServerBootstrap = null;
    private Channel mServerChannel = null;
    private MulticastSocket mMulticastSocket = null;

    /**
     * The running scan, or a new one once the last was shut down.
     */
    public static synchronized ScanThread getInstance() {
        if (mInstance == null) {
            mInstance = new ScanThread();
        }
        return mInstance;
    }

    @Override
    public void run() {
        try {
            synchronized (this) {
                if (!mIsRunning) {
                    return;
                }
                mServerBootstrap = new ServerBootstrap(new NioServerSocketChannelFactory(
                        Executors.newCachedThreadPool(), Executors.newCachedThreadPool()));
                mServerBootstrap.setOption("child.tcpNoDelay", true);
                mServerBootstrap.setOption("child.keepAlive", true);
                mServerBootstrap.setOption("reuseAddress", true);
                mServerBootstrap.setPipelineFactory(new ChannelPipelineFactory() {
                    @Override
                    public ChannelPipeline getPipeline() {
                        return Channels.pipeline(new EchoServerHandler());
                    }
                });
                // bind blocks until the port is bound and throws if NOTIFY_PORT is taken; the
                // catch below takes it and close runs.
                mServerChannel = mServerBootstrap.bind(new InetSocketAddress(NOTIFY_PORT));
                // Used only to send; the speakers answer over TCP on NOTIFY_PORT.
                mMulticastSocket = new MulticastSocket();
            }
            byte[] search = ("M-SEARCH * HTTP/1.1\r\n"
                    + "HOST: " + MULTICAST_GROUP + ":" + MULTICAST_PORT + "\r\n"
                    + "MAN: \"ssdp:discover\"\r\n"
                    + "PORT: " + NOTIFY_PORT + "\r\n\r\n").getBytes("UTF-8");
            InetAddress group = InetAddress.getByName(MULTICAST_GROUP);
            // A close during the sleep ends the loop within SEARCH_INTERVAL ms. A close during
            // send makes send throw, and because close clears mIsRunning first, the catch logs
            // nothing.
            while (mIsRunning) {
                mMulticastSocket.send(new DatagramPacket(search, search.length, group, MULTICAST_PORT));
                LibreLogger.d(this, "M-SEARCH sent");
                Thread.sleep(SEARCH_INTERVAL);
            }
        } catch (InterruptedException e) {
            LibreLogger.d(this, "scan interrupted");
        } catch (Exception e) {
            if (mIsRunning) {
                LibreLogger.d(this, "scan failed: " + e);
            }
        } finally {
            // Also runs when run returned early or failed; close checks each field for null, so
            // calling it again does nothing.
            close();
        }
    }

    public void clearNodes() {
        LSSDPNodeDB.getInstance().clearDB();
    }

    /**
     * Stops sending M-SEARCH and closes the multicast socket and the notification server.
     */
    public synchronized void close() {
        mIsRunning = false;
        if (mMulticastSocket != null) {
            mMulticastSocket.close();
            mMulticastSocket = null;
        }
        if (mServerChannel != null) {
            mServerChannel.close().awaitUninterruptibly();
            mServerChannel = null;
        }
    }

    public void shutdown() {
        close();
        synchronized (this) {
            if (mServerBootstrap != null) {
                mServerBootstrap.releaseExternalResources();
                mServerBootstrap = null;
            }
        }
        synchronized (ScanThread.class) {
            // The identity check keeps an old instance that is shut down late from dropping a
            // newer scan that getInstance has already handed out.
            if (mInstance == this) {
                mInstance = null;
            }
        }
    }
}
