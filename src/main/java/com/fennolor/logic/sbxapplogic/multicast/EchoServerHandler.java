/*
 * Netty 3 channel handler for speaker connections that turns each received message into a
 * discovered node and keeps per-IP state in LUCIControl's static maps. A message stores its
 * channel context under the sender's IP and is parsed into an LSSDPNodes by the ScanningHandler
 * singleton. The handler then makes sure a NettyAndroidClient to that IP on port 7777 is in
 * LUCIControl.luciSocketMap, creating or recreating it as needed. Exception, disconnect and close
 * events remove a stored context only when it belongs to the same channel, so a newer channel for
 * that IP survives. Discovered nodes go to a static callback, and new ones also go to the event
 * bus and the node DB.
 */
package com.fennolor.logic.sbxapplogic.multicast;

import android.util.Log;

import java.net.InetAddress;
import java.net.InetSocketAddress;

import org.jboss.netty.buffer.ChannelBuffer;
import org.jboss.netty.channel.ChannelHandlerContext;
import org.jboss.netty.channel.ChannelStateEvent;
import org.jboss.netty.channel.ChildChannelStateEvent;
import org.jboss.netty.channel.ExceptionEvent;
import org.jboss.netty.channel.MessageEvent;
import org.jboss.netty.channel.SimpleChannelHandler;

/**
 * This class define all the callback method of channels
 */

public class EchoServerHandler extends SimpleChannelHandler {
    /**
     * Replaced with a new NettyClientHandler for the remote host each time a channel on this
     * instance connects, so it refers to the latest connection.
     */
    public  NettyClientHandler handler;
    /**
     * Taken from the singleton when the handler is built. It parses message bodies, detects
     * duplicate nodes and owns the node DB that new nodes are added to.
     */
    public ScanningHandler m_scanHandler = ScanningHandler.getInstance();
    private static String TAG = EchoServerHandler.class.getSimpleName();
    /**
     * Static, so one listener is shared by every handler instance. While it is null, discovered
     * nodes are not reported.
     */
    private static nodesCallback mNodesCallback;


    @Override
    public void childChannelClosed(ChannelHandlerContext ctx, ChildChannelStateEvent e) throws Exception {
        super.childChannelClosed(ctx, e);
    }

    /**
     * Drops the stored context for the failing peer only when it belongs to this same channel,
     * closing it first. An exception on an older channel for the IP leaves a newer stored context
     * in place.
     */
    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, ExceptionEvent e) throws Exception {
        System.out.println(" EXCEPTION CaUGHT ++ " +e.getCause().toString());
        InetAddress child = ((InetSocketAddress) e.getChannel().getRemoteAddress()).getAddress();
        LibreLogger.d(this,"Exception  Caught For the Ip "+child.getHostAddress()+"as"+e.getCause().getMessage());
        // The containsKey check must come first because
        // isChannelToBeRemovedFromTheChannelHandlerMap dereferences the stored entry without
        // checking it.
        if (LUCIControl.channelHandlerContextMap.containsKey(child.getHostAddress())) {
            if(isChannelToBeRemovedFromTheChannelHandlerMap(ctx,child.getHostAddress())){
                LUCIControl.channelHandlerContextMap.get(child.getHostAddress()).getChannel().close();
                LUCIControl.channelHandlerContextMap.remove(child.getHostAddress());
            }
        }
    }

    @Override
    public void channelConnected(ChannelHandlerContext ctx, ChannelStateEvent e) throws Exception {

        super.channelConnected(ctx, e);


        // Socket options and the NettyClientHandler are set only for IP socket peers. Any other
        // address kind is just logged, and the previous handler value is kept.
        if (e.getChannel().getRemoteAddress() instanceof InetSocketAddress) {
            Log.d("LSSDP","socket connected successfully");
            InetAddress child = ((InetSocketAddress) e.getChannel().getRemoteAddress()).getAddress();
            LibreLogger.d(this,"Channel Connected For the Ip "+child.getHostAddress()+"for the Channel id is "+ctx.getChannel().getId());
            ctx.getChannel().getConfig().setOption("keepAlive", true);
            ctx.getChannel().getConfig().setOption("reuseAddress", true);
            ctx.getChannel().getConfig().setOption("tcpNoDelay", true);
            ctx.getChannel().getConfig().setOption("tcpNoDelay", true);
            handler = new NettyClientHandler(child.getHostAddress());

        }else
        {
            Log.d("LSSDP","socket NOT connected successfully");
        }
    }

    /**
     * Same guarded removal as exceptionCaught. Only the context stored for this exact channel is
     * closed and removed.
     */
    @Override
    public void channelDisconnected(ChannelHandlerContext ctx, ChannelStateEvent e) throws Exception {
        super.channelDisconnected(ctx, e);
        InetAddress child = ((InetSocketAddress) e.getChannel().getRemoteAddress()).getAddress();
        LibreLogger.d(this,"Channel Disconnected For the Ip "+child.getHostAddress()+"for the Channel id is "+e.getChannel().getId());
        if (LUCIControl.channelHandlerContextMap.containsKey(child.getHostAddress())) {
           if( isChannelToBeRemovedFromTheChannelHandlerMap(ctx,child.getHostAddress())){
               LUCIControl.channelHandlerContextMap.get(child.getHostAddress()).getChannel().close();
               LUCIControl.channelHandlerContextMap.remove(child.getHostAddress());
           }
        }

    }

    @Override
    public void closeRequested(ChannelHandlerContext ctx, ChannelStateEvent e) throws Exception {
        super.closeRequested(ctx, e);
    }

    /**
     * Netty 3 fires this after channelDisconnected. If that event already removed the entry, the
     * containsKey check makes this a no-op.
     */
    @Override
    public void channelClosed(ChannelHandlerContext ctx, ChannelStateEvent e) throws Exception {
        super.channelClosed(ctx, e);
        InetAddress child = ((InetSocketAddress) e.getChannel().getRemoteAddress()).getAddress();
        LibreLogger.d(this,"Channel Closed For the Ip "+child.getHostAddress()+"for the Channel id is "+e.getChannel().getId());
        if (LUCIControl.channelHandlerContextMap.containsKey(child.getHostAddress())) {
            if(isChannelToBeRemovedFromTheChannelHandlerMap(ctx,child.getHostAddress())){
                LUCIControl.channelHandlerContextMap.get(child.getHostAddress()).getChannel().close();
                LUCIControl.channelHandlerContextMap.remove(child.getHostAddress());
            }
        }
    }

    @Override
    public void messageReceived(ChannelHandlerContext ctx, MessageEvent e) throws Exception {

        InetAddress child = ((InetSocketAddress) e.getChannel().getRemoteAddress()).getAddress();
        // Storing the context on every message means the map holds, per IP, the channel that last
        // delivered a message. The removal checks compare event channels against that channel.
        LUCIControl.channelHandlerContextMap.put(""+child.getHostAddress(),ctx);

        LibreLogger.d(this,"Response Message Received ");
        // The pipeline must deliver raw ChannelBuffer messages, or this cast throws.
        ChannelBuffer buf = (ChannelBuffer) e.getMessage();


        LibreLogger.d(this,"Response Message Received  +Successfull");
        // Decodes the buffer's backing array with the platform default charset.
        String responseBody = new String(buf.array());

        LibreLogger.d(this, "Response Received From Speaker " + e.getRemoteAddress() + "From Port Number" + ctx.getChannel().getRemoteAddress() + " and Message is " + responseBody);

        // A body containing NOTIFY anywhere applies the same socket options as channelConnected
        // again and stores the context once more.
        if(responseBody.contains("NOTIFY")){  //for updating the childchannel
            LibreLogger.d(this,"Notify is updating For the IpAddress "+child.getHostAddress()+"for the Channel id is "+ctx.getChannel().getId());
            ctx.getChannel().getConfig().setOption("keepAlive", true);
            ctx.getChannel().getConfig().setOption("reuseAddress", true);
            ctx.getChannel().getConfig().setOption("tcpNoDelay", true);
            LUCIControl.channelHandlerContextMap.put(child.getHostAddress(),ctx);
        }

        // A null result means the body did not yield a node, and nothing more is done for this
        // message.
        LSSDPNodes node = m_scanHandler.getLSSDPNodeFromMessage(e.getRemoteAddress(), responseBody);

        if (node == null) {
            return ;
        }
        CreateOrUpdateMyNewDevice(node);

    }

    /**
     * Follows one of three paths for the node's IP. A known socket is either recreated or has its
     * last-notified time refreshed. An unknown IP gets a new client. After that, the node is
     * reported to the listener and new nodes are stored.
     */
    private void CreateOrUpdateMyNewDevice(LSSDPNodes node){
        if(LUCIControl.luciSocketMap.containsKey(node.getIP())){
            NettyAndroidClient socket=  LUCIControl.luciSocketMap.get(node.getIP());
            // Recreation needs a first notification of exactly "1" and a socket older than 5000
            // ms. For example, a socket created at t=0 is recreated by such a notification at
            // t=7000, but one at t=3000 only refreshes the time.
            if(node.getFirstNotification()!=null && node.getFirstNotification().equals("1") && (System.currentTimeMillis()-socket.getCreationTime())>5*1000) {

                LibreLogger.d(this,"In Create Or Update My New Device for the FirstNotification is 1 and CreationTimeMills's Difference is 5s for Ipaddress --> "+node.getIP()+"And Name of the Device is "+node.getFriendlyname());
                // The old client is closed and unmapped, and the scene map and node DB entry are
                // cleared, before the replacement is built. Nothing stale is left under the IP if
                // construction fails.
                LUCIControl.luciSocketMap.get(node.getIP()).closeSocket();
                LUCIControl.luciSocketMap.remove(node.getIP());
                RemovingTheCorrespondingSceneMapFromCentralDB(node);
                NettyAndroidClient socketNew=null;
                // A construction failure is only printed. The IP then has no luciSocketMap entry,
                // but the LUCIControl command below is still sent.
                try {
                    socketNew=new NettyAndroidClient(node.getNodeAddress(), 7777);
                } catch (Exception exception) {
                    exception.printStackTrace();

                }
                if (socketNew != null) {
                    LUCIControl.luciSocketMap.put(node.getIP(), socketNew);
                }
                new LUCIControl(node.getIP()).sendAsynchronousCommandSpecificPlaces();
                LSSDPNodes nodetmp = LSSDPNodeDB.getInstance().getTheNodeBasedOnTheIpAddress(node.getIP());
                if(nodetmp != null && nodetmp.getgCastVerision()!=null) {
                    try {
                        // Blocks the thread running this handler for 250 ms whenever the stored
                        // node has a gCast version value, delaying the next events on that thread.
                        Thread.sleep(250);
                    } catch (InterruptedException e1) {
                        e1.printStackTrace();
                    }
                }

            }else {
                LibreLogger.d(this,"In Create Or Update My New Device for the FirstNotification is 0 or CreationTimeMills's Difference is less than 5s for Ipaddress --> "+node.getIP()+"And Name of the Device is "+node.getFriendlyname());
                // This puts the same client back under the same key, so only its last-notified
                // time changes.
                NettyAndroidClient androidNode=LUCIControl.luciSocketMap.get(node.getIP());
                androidNode.setLastNotifiedTime(System.currentTimeMillis());
                LUCIControl.luciSocketMap.put(node.getIP(),androidNode);

            }
        } else {
            LibreLogger.d(this,"In Create Or Update My New Device for the LuciSocket is Not availabe for the ipddress --> "+node.getIP()+"And Name of the Device is "+node.getFriendlyname());

            // A dummy client is mapped before the real one is built, so a containsKey check for
            // this IP already succeeds while construction is in progress.
            LUCIControl.luciSocketMap.put(node.getIP(), NettyAndroidClient.getDummyInstance());
            LibreLogger.d(this,"Socket Creating for Ip "+node.getIP()+" as a DummyInstance ");
            try {
                // Same fixed port 7777 as the recreation path. The real client overwrites the
                // dummy only after its construction succeeds.
                NettyAndroidClient socket=new NettyAndroidClient(node.getNodeAddress(), 7777);
                LibreLogger.d(this,"Socket Created for Ip "+node.getIP()+" Printing From NettyAndroidClient Socket  "+socket.getRemotehost());
                socket.setLastNotifiedTime(System.currentTimeMillis());
                LUCIControl.luciSocketMap.put(node.getIP(), socket);

                new LUCIControl(node.getIP()).sendAsynchronousCommandSpecificPlaces();
                LSSDPNodes nodetmp = LSSDPNodeDB.getInstance().getTheNodeBasedOnTheIpAddress(node.getIP());
                if(nodetmp != null && nodetmp.getgCastVerision()!=null) {
                    try {
                        Thread.sleep(250);
                    } catch (InterruptedException e1) {
                        e1.printStackTrace();
                    }
                }
                LibreLogger.d(this,"Socket Created for Ip 2 "+node.getIP()+" Printing From NettyAndroidClient Socket  "+socket.getRemotehost());
            } catch (Exception exception) {
                exception.printStackTrace();
                LibreLogger.d(this,"Socket creation Failed in EchoServerHandler "+node.getIP());
                // Removes the dummy so a later message for this IP goes through this creation
                // branch again.
                LUCIControl.luciSocketMap.remove(node.getIP());
                Log.e("Scan_Netty", "Socket creation not required in  EchoServerHandler" + node.getIP());
            }
        }

        Log.d(TAG, " getIP " + node.getIP() + " friendly name " + node.getFriendlyname() + " network mode "+node.getNetworkMode());
        // Any exception here, such as a null field on the node, is printed and swallowed. That
        // node is then not reported, but processing continues.
        try {
            if (mNodesCallback != null) {
                String mIP  = node.getIP().toString().trim();
                String mFriendlyName = node.getFriendlyname().toString().trim();
                String mNetworkMode = node.getNetworkMode().toString().trim();
                String mState = node.getDeviceState().toString().trim();

                mNodesCallback.onNodeDiscover(mIP,mFriendlyName,mNetworkMode,mState);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Only nodes with an IP and a device state that the scan handler does not already list as
        // duplicates count as new.
        if (node != null && node.getIP() != null && node.getDeviceState() != null && !m_scanHandler.findDupicateNode(node))
        {
            LibreLogger.d(this,"New Node is Found For the ipAddress "+node.getIP());
            // A new node with an empty USN is only logged. It is neither posted nor stored.
            if(!node.getUSN().isEmpty()) {
                //update LSSDP Nodes to lssdpNodeDB
                BusProvider.getInstance().post(node);
                // The node is posted on the event bus first and added to the scan handler's node
                // DB second.
                m_scanHandler.lssdpNodeDB.AddtoDB(node);
            }
            else {
                LibreLogger.d(this,"USN is Empty "+node.getIP());
            }
        }

    }

    /**
     * Precondition: an entry for ipAddress must exist. Returns true only if the event's channel id
     * equals the stored channel's id. For example, with stored id 12, a closing channel with id 9
     * returns false and the entry is kept.
     */
    private boolean isChannelToBeRemovedFromTheChannelHandlerMap(ChannelHandlerContext ctx,String ipAddress){

      if(ctx.getChannel().getId()==LUCIControl.channelHandlerContextMap.get(ipAddress).getChannel().getId()){
          LibreLogger.d(this,"EchoServerHandlerChannel is broken "+ipAddress+"id as "+ctx.getChannel().getId()+"but its  Matched with "+ LUCIControl.channelHandlerContextMap.get(ipAddress).getChannel().getId());
          return true;
      }
      else{
          LibreLogger.d(this,"EchoServerHandlerChannel is broken "+ipAddress+"id as "+ctx.getChannel().getId()+"but its Not Matched with "+ LUCIControl.channelHandlerContextMap.get(ipAddress).getChannel().getId());
          return false;
      }

    }

    /**
     * Removes the IP's scene map if the central repository has one. Any exception from that step
     * is logged and swallowed.
     */
    public void RemovingTheCorrespondingSceneMapFromCentralDB(LSSDPNodes node) {
        String ipaddress=node.getIP();

        LSSDPNodeDB nodeDB = LSSDPNodeDB.getInstance();
        try {

        if(ScanningHandler.getInstance().isIpAvailableInCentralSceneRepo(ipaddress)){

            boolean status=ScanningHandler.getInstance().removeSceneMapFromCentralRepo(ipaddress);
            LibreLogger.d(this,"Removing the Corresponding SceneMap Fro CentralDB status is "+status+" For the ip is "+ipaddress);

        }
        }
        catch (Exception e){
            LibreLogger.d(this,"Removing the Corresponding SceneMap Fro CentralDB statusRemoval Exception ");
        }
        // Runs even when the scene-map step threw, so the IP's node is always cleared from the
        // node DB.
        nodeDB.clearNode(ipaddress);

    }

    /**
     * Static, so the listener applies to all handler instances. Passing null turns discovery
     * notifications off.
     */
    public static void setNodesListener(nodesCallback nodesCallback) {
        mNodesCallback = nodesCallback;
    }

    /**
     * Notifies about discovered LSSDP nodes
     */
    public interface nodesCallback {
        /**
         * Called once per processed node, with the IP, friendly name, network mode and device
         * state, each trimmed.
         */
        public void onNodeDiscover(String iP, String friendlyName, String networkMode ,String mState);
    }



}
