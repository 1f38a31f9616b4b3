package com.fennolor.logic.sbxapplogic.multicast;

import com.fennolor.logic.sbxapplogic.Log;

/**
 * Debug log of the Libre multicast classes, tagged with the simple class name of the caller.
 */
public class LibreLogger {

    public static void d(Object caller, String msg) {
        String tag = caller == null ? "Libre" : "Libre." + caller.getClass().getSimpleName();
        Log.d(tag, msg);
    }
}
