/*
 * Static logging facade: each level method, verbose, debug, info, warn, error and wtf, has a
 * two-argument form and a form that also takes a Throwable, and every one forwards its arguments
 * unchanged to the method of the same name on CtUtilityLogger. It keeps no state and does no
 * filtering of its own.
 */
package com.fennolor.apps.restapi;

import com.fennolor.lib.utility.CtUtilityLogger;

/**
 * Logging facade that forwards every call to {@link CtUtilityLogger}.
 */
public final class Log {

	public static void v(String tag, String msg) {
		CtUtilityLogger.v(tag, msg);
	}

	/**
	 * The Throwable is passed through as given, so any stack-trace output is left to
	 * CtUtilityLogger.
	 */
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
