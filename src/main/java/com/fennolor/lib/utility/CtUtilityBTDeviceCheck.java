/*
 * Classifies a device name by testing whether its lowercase form starts with one of a fixed set of
 * prefixes, with one static predicate per device family. Each predicate returns false for a null
 * name and shares no state with the others. Lowercasing with Locale.ENGLISH keeps matches the same
 * under any default locale.
 */
package com.fennolor.lib.utility;

import java.util.Locale;

/**
 * This class used for detecting various Bluetooth devices.
 */

public class CtUtilityBTDeviceCheck {

    private static final String TAG = "CtUtilityBTDeviceCheck";

    /**
     * Matching is by prefix and ignores case, so "SB AXX Pro" lowercases to "sb axx pro" and
     * returns true.
     */
    public static boolean isSoundBlasterAxx(String deviceName){
        if (deviceName != null) {
            if (deviceName.toLowerCase(Locale.ENGLISH).startsWith("sound blasteraxx")
                    || deviceName.toLowerCase(Locale.ENGLISH).startsWith("sb axx")) {
                return true;
            }
        }

        return false;
    }

    public static boolean isCreativeDXxm(String deviceName){
        if (deviceName != null) {
            if (deviceName.toLowerCase(Locale.ENGLISH).startsWith("creative d3xm")
                    || deviceName.toLowerCase(Locale.ENGLISH).startsWith("creative d5xm")) {
                return true;
            }
        }

        return false;
    }

    public static boolean isSBEvo(String deviceName){
        if (deviceName != null) {
            // Only one prefix is checked here, so the name must begin with "sb evo zx" after
            // lowercasing.
            if (deviceName.toLowerCase(Locale.ENGLISH).startsWith("sb evo zx")) {
                return true;
            }
        }

        return false;
    }

    public static boolean isSoundBlasterE(String deviceName){
        if (deviceName != null) {
            // Any of the four prefixes gives true; "SB E3" matches none of them and returns false.
            if (deviceName.toLowerCase(Locale.ENGLISH).startsWith("sound blaster e7")
                    || deviceName.toLowerCase(Locale.ENGLISH).startsWith("sb e7")
                    || deviceName.toLowerCase(Locale.ENGLISH).startsWith("sound blaster e5")
                    || deviceName.toLowerCase(Locale.ENGLISH).startsWith("sb e5")) {
                return true;
            }
        }

        return false;
    }

    public static boolean isSoundBlasterR(String deviceName){
        if (deviceName != null) {
            if (deviceName.toLowerCase(Locale.ENGLISH).startsWith("sound blaster r5")
                    || deviceName.toLowerCase(Locale.ENGLISH).startsWith("sb r5")) {
                return true;
            }
        }

        return false;
    }

    public static boolean isSoundBlasterX(String deviceName){
        if (deviceName != null) {
            // The prefix must start the name, so "My SB X7" returns false even though it contains
            // "sb x7".
            if (deviceName.toLowerCase(Locale.ENGLISH).startsWith("sound blaster x7")
                    || deviceName.toLowerCase(Locale.ENGLISH).startsWith("sb x7")) {
                return true;
            }
        }

        return false;
    }
}
