/*
 * Debug, info and verbose calls do nothing, while error, warning and wtf calls pass the tag,
 * message and optional exception or throwable straight to android.util.Log.
 */
package com.fennolor.lib.utility;

import android.util.Log;

class ReleaseLogger {

    /**
     * The debug, info and verbose overloads have empty bodies. The caller still builds the message
     * string, but nothing is written.
     */
    void d(String tag, String msg) {
    }

    void d(String tag, String msg, Exception e) {
    }

    void d(String tag, String msg, Throwable t) {
    }

    void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    /**
     * An Exception argument binds to this more specific overload rather than the Throwable one.
     * Both forward the argument unchanged, so the output is the same.
     */
    void e(String tag, String msg, Exception e) {
        Log.e(tag, msg, e);
    }

    void e(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }

    void i(String tag, String msg){
    }

    void i(String tag, String msg, Exception e){
    }

    void i(String tag, String msg, Throwable t){
    }

    void v(String tag, String msg){
    }

    void v(String tag, String msg, Exception e){
    }

    void v(String tag, String msg, Throwable t){
    }

    void w(String tag, String msg){
        Log.w(tag, msg);
    }

    void w(String tag, String msg, Exception e){
        Log.w(tag, msg, e);
    }

    void w(String tag, String msg, Throwable t){
        Log.w(tag, msg, t);
    }
    
    void wtf(String tag, String msg){
        Log.wtf(tag, msg);
    }

    void wtf(String tag, String msg, Exception e){
        Log.wtf(tag, msg, e);
    }

    void wtf(String tag, String msg, Throwable t){
        Log.wtf(tag, msg, t);
    }
}
