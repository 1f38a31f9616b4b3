/*
 * Process-wide singleton list of multicast nodes, with every access synchronized on the instance.
 * Adding a node replaces any node with the same IP, and lookups scan in insertion order and return
 * the first match or null.
 */
package com.fennolor.logic.sbxapplogic.multicast;

import java.util.ArrayList;

/**
 * The Libre speakers found by the multicast scan, at most one per IP address.
 */
public class LSSDPNodeDB {
    private static LSSDPNodeDB mInstance = null;

    private final ArrayList<LSSDPNodes> mNodes = new ArrayList<LSSDPNodes>();

    public static synchronized LSSDPNodeDB getInstance() {
        if (mInstance == null) {
            mInstance = new LSSDPNodeDB();
        }
        return mInstance;
    }

    /**
     * A node with the same IP replaces the stored one.
     */
    public synchronized void AddtoDB(LSSDPNodes node) {
        // Removing the old node first keeps one entry per IP, and the new node goes to the end of
        // the list.
        clearNode(node.getIP());
        mNodes.add(node);
    }

    public synchronized void clearNode(String ip) {
        // Walking backwards keeps the remaining indexes valid while entries are removed.
        for (int i = mNodes.size() - 1; i >= 0; i--) {
            if (mNodes.get(i).getIP().equals(ip)) {
                mNodes.remove(i);
            }
        }
    }

    public synchronized void clearDB() {
        mNodes.clear();
    }

    public synchronized LSSDPNodes getTheNodeBasedOnTheIpAddress(String ip) {
        for (LSSDPNodes node : mNodes) {
            if (node.getIP().equals(ip)) {
                return node;
            }
        }
        return null;
    }

    public synchronized LSSDPNodes getTheNodeBasedOnTheFriendlyName(String friendlyName) {
        for (LSSDPNodes node : mNodes) {
            // The name must not be null, and the match ignores case.
            if (friendlyName.equalsIgnoreCase(node.getFriendlyname())) {
                return node;
            }
        }
        return null;
    }
}
