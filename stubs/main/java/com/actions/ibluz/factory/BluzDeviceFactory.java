/*
 * Stand-in for com.actions.ibluz.factory.BluzDeviceFactory of the speaker chipset vendor's SDK
 * (not published anywhere): hands out the stand-in RFCOMM device handle, which opens its socket
 * with the service UUID last set here. Only what the app calls.
 */
package com.actions.ibluz.factory;

import android.content.Context;

import java.util.UUID;

public class BluzDeviceFactory {
    /** Serial Port Profile, used until the app sets its own service UUID. */
    private static UUID sUuid = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    public static void setUUID(UUID uuid) {
        sUuid = uuid;
    }

    /** type names the link; the stand-in has only the RFCOMM one ("SPP_ONLY"). */
    public static IBluzDevice getDevice(Context context, String type) {
        return new SppBluzDevice(context, sUuid);
    }
}
