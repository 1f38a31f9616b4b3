/*
 * Passes every logging call (v, d, i, w, e, wtf, each with and without a Throwable) straight to
 * CtUtilityLogger with the same arguments. Because it lives in this package, it is the Log that
 * same-package code such as MusicDurationHelper resolves to without an import.
 */
package com.fennolor.logic.sbxapplogic;

import com.fennolor.lib.utility.CtUtilityLogger;

/**
 * All methods are static, and the class is final so it cannot be subclassed.
 */
public final class Log {

    public static void v(String tag, String msg) {
        CtUtilityLogger.v(tag, msg);
    }

    public static void v(String tag, String msg, Throwable tr) {
        CtUtilityLogger.v(tag, msg, tr);
    }

    public static void d(String tag, String msg) {
        CtUtilityLogger.d(tag, msg);
    }

    public static void d(String tag, String msg, Throwable tr) {
        CtUtilityLogger.d(tag, msg, tr);
    }

    public static void i(String tag, String msg) {
        CtUtilityLogger.i(tag, msg);
    }

    public static void i(String tag, String msg, Throwable tr) {
        CtUtilityLogger.i(tag, msg, tr);
    }

    public static void w(String tag, String msg) {
        CtUtilityLogger.w(tag, msg);
    }

    public static void w(String tag, String msg, Throwable tr) {
        CtUtilityLogger.w(tag, msg, tr);
    }

    public static void e(String tag, String msg) {
        CtUtilityLogger.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        CtUtilityLogger.e(tag, msg, tr);
    }

    public static void wtf(String tag, String msg) {
        CtUtilityLogger.wtf(tag, msg);
    }

    public static void wtf(String tag, String msg, Throwable tr) {
        CtUtilityLogger.wtf(tag, msg, tr);
    }

}
