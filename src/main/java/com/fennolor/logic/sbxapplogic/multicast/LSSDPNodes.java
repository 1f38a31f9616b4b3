/*
 * Holds, unchanged after construction, the fields that one speaker's NOTIFY or M-SEARCH answer
 * carried. ScanningHandler.getLSSDPNodeFromMessage builds it from the message's header lines and
 * the sender's address, and findDupicateNode matches a new node to a stored one by getIP and
 * getFriendlyname.
 */
package com.fennolor.logic.sbxapplogic.multicast;

import java.net.InetAddress;

/**
 * One Libre speaker as its LSSDP (multicast discovery) message describes it.
 */
public class LSSDPNodes {
    private final InetAddress nodeAddress;
    private final String friendlyname;
    private final String networkMode;
    private final String deviceState;
    private final String usn;
    private final String firstNotification;
    private final String gCastVerision;

    /**
     * A header missing from the message arrives here as null, except usn, which ScanningHandler
     * passes as an empty string.
     */
    public LSSDPNodes(InetAddress nodeAddress, String friendlyname, String networkMode, String deviceState,
                      String usn, String firstNotification, String gCastVerision) {
        this.nodeAddress = nodeAddress;
        this.friendlyname = friendlyname;
        this.networkMode = networkMode;
        this.deviceState = deviceState;
        this.usn = usn;
        this.firstNotification = firstNotification;
        this.gCastVerision = gCastVerision;
    }

    public InetAddress getNodeAddress() {
        return nodeAddress;
    }

    /**
     * This text form of the address is the key that findDupicateNode looks stored nodes up by.
     */
    public String getIP() {
        return nodeAddress.getHostAddress();
    }

    public String getFriendlyname() {
        return friendlyname;
    }

    public String getNetworkMode() {
        return networkMode;
    }

    public String getDeviceState() {
        return deviceState;
    }

    public String getUSN() {
        return usn;
    }

    public String getFirstNotification() {
        return firstNotification;
    }

    public String getgCastVerision() {
        return gCastVerision;
    }
}
