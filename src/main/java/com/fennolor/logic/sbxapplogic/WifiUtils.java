/*
 * Answers questions about the phone's network from Android's WifiManager and ConnectivityManager:
 * whether Wi-Fi, Ethernet or any network is up, which Wi-Fi network is active, and its
 * configuration, scan entry, id, IPv4 address and security kind. The active-network lookups share
 * one rule: Wi-Fi must be enabled, connection info must exist, and the supplicant state must map
 * to CONNECTED or OBTAINING_IPADDR; otherwise they return null, -1 or 0. Multicast discovery uses
 * static state shared between two calls. startLibreMulticastDiscovery registers a listener on the
 * bus and runs the ScanThread singleton on a new Thread. stopLibreMulticastDiscovery undoes that
 * and then closes and clears every socket and channel held in LUCIControl's maps.
 */
package com.fennolor.logic.sbxapplogic;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.net.wifi.p2p.WifiP2pManager;
import android.os.Build;

import com.fennolor.logic.sbxapplogic.multicast.BusProvider;
import com.fennolor.logic.sbxapplogic.multicast.LUCIControl;
import com.fennolor.logic.sbxapplogic.multicast.ScanThread;

import java.util.List;
import java.util.Locale;

public class WifiUtils {

    private static final String TAG = "SbxAppLogic.WifiUtils";

    public static String AVATAR_NAME = "X-Fi\u00ae Sonic Carrier\u2122";
    /**
     * isWifiDeviceAvailable matches the upper-cased active SSID against these prefixes with
     * startsWith, so the matching is case-insensitive as long as the prefixes stay upper case.
     * They are public and not final, so reassigning them changes which networks match.
     */
    public static String WIFI_SSID_1 = "CLPL";
    public static String WIFI_SSID_2 = "LIBRE";
    public static String WIFI_SSID_3 = "AVATAR";

    public static String WIFI_IP_1 = "192.168.100.3";


    /**
     * The codes are chained at class initialisation in declaration order: NONE 0, WEP 1, PSK 2,
     * EAP 3, with UNKNOWN -1. The getWifiSecurity overloads return only the first four.
     */
    public static int SECURITY_NONE = 0;
    public static int SECURITY_WEP = SECURITY_NONE + 1;
    public static int SECURITY_PSK = SECURITY_WEP + 1;
    public static int SECURITY_EAP = SECURITY_PSK + 1;
    public static int SECURITY_UNKNOWN = -1;

    private static boolean mIsInit = false;
    private static Context mAppContext = null;

    /**
     * Kept between start and stop so that stop can unregister the same object that start
     * registered.
     */
    private static Object mBusEventListener = null;

    /**
     * Set by startLibreMulticastDiscovery and cleared by stopLibreMulticastDiscovery. Null means
     * discovery is not running.
     */
    private static ScanThread mScanRunnable = null;
    private static Thread mScanThread = null;



    public static boolean isWifiEnabled(Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // A null WifiManager gives false instead of an exception.
        return wifiManager != null && wifiManager.isWifiEnabled();
    }



    public static boolean isWifiAvailable(Context context) {
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Only the CONNECTED state counts. A Wi-Fi network that is still connecting or
        // authenticating gives false.
        NetworkInfo wifiInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (wifiInfo != null && wifiInfo.getState() == NetworkInfo.State.CONNECTED) {
            Log.d(TAG, "WI-FI available.");
           return true;
        } else {
           return false;
        }
    }

    public static boolean isEthernetAvailable(Context context) {
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ethernetInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_ETHERNET);
        if (ethernetInfo != null && ethernetInfo.getState() == NetworkInfo.State.CONNECTED) {
            Log.d(TAG, "Ethernet available.");
            return true;
        } else {
            return false;
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Covers the active network of any type, unlike the Wi-Fi and Ethernet checks above.
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null &&
                activeNetwork.isConnected();
    }



    public static int getNetworkType(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // Returns 0 for Wi-Fi, 1 for mobile and -1 otherwise. Wi-Fi is checked first, so it wins
        // when both are connected, and Ethernet alone gives -1.
        if(wifiNetworkInfo != null && wifiNetworkInfo.getState() == NetworkInfo.State.CONNECTED) {
            //Connected to Wifi
            return 0;
        } else {
            NetworkInfo mobileNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if(mobileNetworkInfo != null && mobileNetworkInfo.getState() == NetworkInfo.State.CONNECTED) {
                //Connected to Mobile
                return 1;
            } else {
                //Neither Wifi nor Mobile connected
                return -1;
            }
        }
    }

    public static boolean isWifiDirectSupported(Context context) {
        try {
            //check SDK because WifiP2pManager present only API Level 14+
            if(Build.VERSION.SDK_INT >= 14) {
                WifiP2pManager manager = (WifiP2pManager)context.getSystemService(Context.WIFI_P2P_SERVICE);
                if(manager != null){
                    return true;
                }else{
                    return false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return false;
    }

    public static String getWifiInfo(Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // Only writes the configured networks and the scan results to the log. Every path that
        // completes returns null.
        List<WifiConfiguration> configs = wifiManager.getConfiguredNetworks();
        if (configs != null) {
            for (WifiConfiguration config : configs) {
                if (config.status == WifiConfiguration.Status.CURRENT) {
                    Log.d(TAG, "########## CURRENT");
                }
                Log.d(TAG, "################## " + config.toString());
            }
        }

        // Get available wifi networks.
        List<ScanResult> wifiScanList = wifiManager.getScanResults();
        if (wifiScanList != null) {

            for (int i = 0; i < wifiScanList.size(); i++) {
                String ssid = wifiScanList.get(i).SSID;
                String capabilities = wifiScanList.get(i).capabilities;

                Log.d(TAG, "" + ssid + " capabilities : " + capabilities);
            }
        }

        return null;

    }

    // Only call this after WIFI has been established (obtained IP).
    public static WifiConfiguration getActiveWifiConfiguration(Context context) {

        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

        // Matches in two passes. The first takes the config whose status is CURRENT. If none is
        // found, the second takes the config whose networkId equals the active Wi-Fi network id.
        // The result is null when the list is null, the id is -1 or nothing matches.
        List<WifiConfiguration> configs = wifiManager.getConfiguredNetworks();
        if (configs != null) {
            for (WifiConfiguration config : configs) {
                if (config.status == WifiConfiguration.Status.CURRENT) {
                    return config;
                }
            }

            int wifiNetworkId = getActiveWifiNetworkId(context);
            if (wifiNetworkId != -1) {
                for (WifiConfiguration config : configs) {
                    if (config.networkId == wifiNetworkId) {
                        return config;
                    }
                }
            }

        }

        return null;
    }

    public static ScanResult getActiveWifiScanResult(Context context) {

        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

        List<ScanResult> scanResults = wifiManager.getScanResults();
        if (scanResults != null) {
            // The active SSID and each scanned SSID go through trimWifiName, so a quoted name from
            // WifiInfo matches the unquoted name in the scan list. The first match wins, so of
            // several access points sharing one SSID, the one earliest in the list is returned.
            // trimWifiName passes null through, so no active network gives null.
            String activeWifiName = trimWifiName(getActiveWifiName(context));
            if (activeWifiName != null) {
                for (ScanResult scanResult : scanResults) {
                    if (scanResult.SSID != null) {
                        if (trimWifiName(scanResult.SSID).equals(activeWifiName)) {
                            return scanResult;
                        }

                    }
                }

            }
        }

        return null;
    }

    public static String getWifiName(Context context) {
        return getActiveWifiName(context);
    }



    public static String getActiveWifiName(Context context) {

        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null || !wifiManager.isWifiEnabled()) {
            return null;
        }

        // getSSID may wrap the name in double quotes, which is why callers pass the result through
        // trimWifiName before comparing.
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        if (wifiInfo == null) {
            return null;
        }

        NetworkInfo.DetailedState state = WifiInfo.getDetailedStateOf(wifiInfo.getSupplicantState());
        // OBTAINING_IPADDR is accepted alongside CONNECTED, so a name is returned before an IP
        // address has been assigned.
        if (state == NetworkInfo.DetailedState.CONNECTED ||
                state == NetworkInfo.DetailedState.OBTAINING_IPADDR) {
            Log.d(TAG, "wifiInfo - " + wifiInfo.toString());
            Log.d(TAG, "SSID - " + wifiInfo.getSSID());
            return wifiInfo.getSSID();
        } else {
            // Not connected yet.
            return null;
        }
    }



    public static String trimWifiName(String ssid) {
        if (ssid != null && ssid.startsWith("\"")) {
            // A string starting with a quote loses its first and last character: "\"Home\""
            // becomes "Home". A null or unquoted name is returned unchanged.
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }


    // Only call this after WIFI has been established.
    public static int getWifiSecurity(WifiConfiguration wifiConfig) {

        // The order of the checks decides mixed cases. A config allowing both WPA_PSK and WPA_EAP
        // yields SECURITY_PSK. WEP is judged only by whether the first key slot is set, and is
        // checked after PSK and EAP.
        if (wifiConfig.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_PSK)) {
            return SECURITY_PSK;
        } else if (wifiConfig.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_EAP)
                || wifiConfig.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.IEEE8021X)) {
            return SECURITY_EAP;
        }
        else if (wifiConfig.wepKeys[0] != null) {
            return SECURITY_WEP;
        }

        return SECURITY_NONE;
    }


    public static int getWifiSecurity(ScanResult scanResult) {
        // Matches by substring on the upper-cased capabilities. "[WPA2-PSK-CCMP][ESS]" contains
        // PSK and gives SECURITY_PSK, "[WPA2-EAP-CCMP][ESS]" gives SECURITY_EAP, and "[ESS]" gives
        // SECURITY_NONE. WEP is tested first.
        if (scanResult.capabilities.toUpperCase().contains("WEP")) {
            return SECURITY_WEP;
        } else if (scanResult.capabilities.toUpperCase().contains("PSK")) {
            return SECURITY_PSK;
        }  else if (scanResult.capabilities.toUpperCase().contains("EAP")) {
            return SECURITY_EAP;
        }

        return SECURITY_NONE;
    }

    public static int getWifiSecurity(String capabilities) {
        // Same tests as the ScanResult overload, applied to a raw capabilities string. A null
        // string throws NullPointerException.
        if (capabilities.toUpperCase().contains("WEP")) {
            return SECURITY_WEP;
        } else if (capabilities.toUpperCase().contains("PSK")) {
            return SECURITY_PSK;
        }  else if (capabilities.toUpperCase().contains("EAP")) {
            return SECURITY_EAP;
        }

        return SECURITY_NONE;
    }

    // Only call this after WIFI has been established (obtained IP).
    public static int getActiveWifiNetworkId(Context context) {

        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

        // Returns -1 when Wi-Fi is off, there is no connection info, or the state is not CONNECTED
        // or OBTAINING_IPADDR. getActiveWifiConfiguration relies on -1 to skip its id match.
        if (wifiManager == null || !wifiManager.isWifiEnabled()) {
            return -1;
        }

        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        if (wifiInfo == null) {
            return -1;
        }

        NetworkInfo.DetailedState state = WifiInfo.getDetailedStateOf(wifiInfo.getSupplicantState());
        if (state == NetworkInfo.DetailedState.CONNECTED ||
                state == NetworkInfo.DetailedState.OBTAINING_IPADDR) {
            Log.d(TAG, "wifiInfo - " + wifiInfo.toString());
            Log.d(TAG, "SSID - " + wifiInfo.getSSID());
            Log.d(TAG, "NetworkId - " + wifiInfo.getNetworkId());
            return wifiInfo.getNetworkId();
        } else {
            // Not connected yet.
            return -1;
        }
    }


    public static int getActiveWifiIpAddress(Context context) {

        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

        // Returns 0 in the same not-connected cases. Otherwise it returns the address exactly as
        // WifiInfo reports it, to be formatted with intToIp.
        if (wifiManager == null || !wifiManager.isWifiEnabled()) {
            return 0;
        }

        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        if (wifiInfo == null) {
            return 0;
        }

        NetworkInfo.DetailedState state = WifiInfo.getDetailedStateOf(wifiInfo.getSupplicantState());
        if (state == NetworkInfo.DetailedState.CONNECTED ||
                state == NetworkInfo.DetailedState.OBTAINING_IPADDR) {
            Log.d(TAG, "wifiInfo - " + wifiInfo.toString());
            Log.d(TAG, "SSID - " + wifiInfo.getSSID());
            Log.d(TAG, "IpAddress - " + wifiInfo.getIpAddress());
            return wifiInfo.getIpAddress();
        } else {
            // Not connected yet.
            return 0;
        }
    }

    public static String intToIp(int ipAddress) {
        return ( ipAddress & 0xFF) + "." +
                ((ipAddress >> 8 ) & 0xFF) + "." +
                ((ipAddress >> 16 ) & 0xFF) + "." +
                (ipAddress >> 24 & 0xFF );
    }

    public static boolean isWifiDeviceAvailable(Context context) {

        try {
            String activeWifiName = WifiUtils.trimWifiName(WifiUtils.getActiveWifiName(context));
            if (activeWifiName != null) {
                // Locale.ENGLISH keeps upper-casing independent of the device language, so an "i"
                // always becomes "I" before the prefix test. Any exception during the lookup gives
                // false.
                if (activeWifiName.toUpperCase(Locale.ENGLISH).startsWith(WIFI_SSID_1)) {
                    return true;
                }
                else if (activeWifiName.toUpperCase(Locale.ENGLISH).startsWith(WIFI_SSID_2)) {
                    return true;
                }
                else if (activeWifiName.toUpperCase(Locale.ENGLISH).startsWith(WIFI_SSID_3)) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    public static void startLibreMulticastDiscovery(Object busEventListener) {

        Log.v(TAG, "[startLibreMulticastDiscovery]");

        try
        {
            // Each call overwrites the stored listener and starts a new Thread around the same
            // ScanThread instance, so stop unregisters only the most recent listener. The listener
            // is registered before the thread starts, so it is in place before the scan thread
            // runs.
            mBusEventListener = busEventListener;
            BusProvider.getInstance().register(mBusEventListener);

            mScanRunnable = ScanThread.getInstance();
            mScanThread = new Thread(mScanRunnable);
            mScanThread.start();

        } catch (Exception ex)
        {
            ex.printStackTrace();
        }

    }



    public static void stopLibreMulticastDiscovery()
    {
        Log.v(TAG, "[stopLibreMulticastDiscovery]");

        try
        {
            // If start was never called, null is passed to unregister. Because this block has its
            // own try, a failure here skips the scan-thread shutdown below but still lets the
            // socket cleanup in the second block run.
            BusProvider.getInstance().unregister(mBusEventListener);
            mBusEventListener = null;

            if (mScanThread != null)
            {
                if(mScanRunnable != null)
                {
                    // The runnable is cleared, closed and shut down in that order. The Thread
                    // itself is neither joined nor interrupted here; only its reference is
                    // dropped.
                    mScanRunnable.clearNodes();
                    mScanRunnable.close();
                    mScanRunnable.shutdown();
                    mScanRunnable = null;
                }

                mScanThread = null;
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

        try
        {
            // Each close has its own try, so one failing socket does not stop the others from
            // closing. The map is cleared after the loop in either case.
            for (String nodeKey : LUCIControl.luciSocketMap.keySet())
            {
                try{
                    LUCIControl.luciSocketMap.get(nodeKey).closeSocket();

                }catch (Exception e) {
                    e.printStackTrace();
                }
            }

            LUCIControl.luciSocketMap.clear();

            for (String nodeKey : LUCIControl.channelHandlerContextMap.keySet())
            {
                try{
                    // Each channel is closed through its stored context, again with a try per
                    // entry, and the map is then cleared so the next discovery starts with no
                    // entries.
                    LUCIControl.channelHandlerContextMap.get(nodeKey).getChannel().close();

                }catch (Exception e) {
                    e.printStackTrace();

                }
            }

            LUCIControl.channelHandlerContextMap.clear();

        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

    }

}
