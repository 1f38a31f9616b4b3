package com.fennolor.apps.superxfimanager.SXFI.Utility;

import com.fennolor.lib.utility.CtUtilityLogger;

/**
 * Log sub class is for us to control the debug output
 */
public final class Log {

    // android Log.v
    public static void v(String tag, String message) {
        // Every overload only forwards to CtUtilityLogger, so whether a level is printed or
        // filtered is decided there, not in this class.
        CtUtilityLogger.v(tag, message);
    }

    // android Log.v, but accept exception input
    public static void v(String tag, String message, Throwable throwable) {
        CtUtilityLogger.v(tag, message, throwable);
    }

    // android Log.d
    public static void d(String tag, String message) {
        CtUtilityLogger.d(tag, message);
    }

    // android Log.d, but accept exception input
    public static void d(String tag, String message, Throwable throwable) {
        CtUtilityLogger.d(tag, message, throwable);
    }

    // android Log.i
    public static void i(String tag, String message) {
        CtUtilityLogger.i(tag, message);
    }

    // android Log.i, but accept exception input
    public static void i(String tag, String message, Throwable throwable) {
        CtUtilityLogger.i(tag, message, throwable);
    }

    // android Log.w
    public static void w(String tag, String message) {
        CtUtilityLogger.w(tag, message);
    }

    // android Log.w, but accept exception input
    public static void w(String tag, String message, Throwable throwable) {
        CtUtilityLogger.w(tag, message, throwable);
    }

    // android Log.e
    public static void e(String tag, String message) {
        CtUtilityLogger.e(tag, message);
    }



    // android Log.e, but accept exception input
    public static void e(String tag, String message, Throwable throwable) {
        // The Throwable is passed on as given; this class adds no tag, prefix or null check of its
        // own.
        CtUtilityLogger.e(tag, message, throwable);
    }

    // android Log.wtf
    public static void wtf(String tag, String message) {
        CtUtilityLogger.wtf(tag, message);
    }

    // android Log.wtf, but accept exception input
    public static void wtf(String tag, String message, Throwable throwable) {
        CtUtilityLogger.wtf(tag, message, throwable);
    }

}
