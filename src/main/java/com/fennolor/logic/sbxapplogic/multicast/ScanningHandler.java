package com.fennolor.logic.sbxapplogic.multicast;

import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Turns LSSDP messages into nodes and keeps the node DB and the per-speaker scenes.
 *
 * A message is a NOTIFY or an "HTTP/1.1 200 OK" answer to the M-SEARCH, with "Key: Value" header
 * lines: DeviceName, State, NetMODE, USN, FirstNotification and gCastVersion (keys case-insensitive).
 */
public class ScanningHandler {
    private static ScanningHandler mInstance = null;

    public final LSSDPNodeDB lssdpNodeDB = LSSDPNodeDB.getInstance();
    private final Map<String, SceneObject> centralSceneObjectRepo = new ConcurrentHashMap<String, SceneObject>();

    public static synchronized ScanningHandler getInstance() {
        if (mInstance == null) {
            mInstance = new ScanningHandler();
        }
        return mInstance;
    }

    /**
     * Returns null for a message that is not an LSSDP notify/answer or has no device name.
     */
    public LSSDPNodes getLSSDPNodeFromMessage(SocketAddress sender, String message) {
        if (message == null || !(sender instanceof InetSocketAddress)) {
            return null;
        }
        String trimmed = message.trim();
        if (!trimmed.startsWith("NOTIFY") && !trimmed.startsWith("HTTP/1.1 200 OK")) {
            return null;
        }
        Map<String, String> headers = new HashMap<String, String>();
        for (String line : trimmed.split("\r?\n")) {
            int colon = line.indexOf(':');
            if (colon > 0) {
                headers.put(line.substring(0, colon).trim().toUpperCase(Locale.ENGLISH), line.substring(colon + 1).trim());
            }
        }
        String name = headers.get("DEVICENAME");
        if (name == null || name.isEmpty()) {
            return null;
        }
        String usn = headers.get("USN");
        return new LSSDPNodes(((InetSocketAddress) sender).getAddress(), name, headers.get("NETMODE"),
                headers.get("STATE"), usn == null ? "" : usn, headers.get("FIRSTNOTIFICATION"),
                headers.get("GCASTVERSION"));
    }

    /**
     * True when the DB already holds a node with this IP and this name.
     */
    public boolean findDupicateNode(LSSDPNodes node) {
        LSSDPNodes stored = lssdpNodeDB.getTheNodeBasedOnTheIpAddress(node.getIP());
        return stored != null && stored.getFriendlyname().equals(node.getFriendlyname());
    }

    public boolean isIpAvailableInCentralSceneRepo(String ip) {
        return centralSceneObjectRepo.containsKey(ip);
    }

    public boolean removeSceneMapFromCentralRepo(String ip) {
        return centralSceneObjectRepo.remove(ip) != null;
    }
}
