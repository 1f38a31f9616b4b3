/*
 * Runs a looper thread on which the protocol manager creates its handlers, and lets other threads
 * block until that looper exists. run prepares the looper, calls createHandlers and publishes the
 * looper under the object's lock, then notifies waiters. It then loops until cancel quits it.
 */
package com.fennolor.lib.protocolmgr;

import android.os.Looper;

import com.fennolor.lib.utility.CtUtilityLogger;

class HandlerThread extends Thread {
    Looper myLooper;
    private static final String TAG = "HandlerThread";
    public Boolean isRunning = true;
    CtProtocolMgr protocolMgr;

    HandlerThread(CtProtocolMgr protocolMgr) {
        super("HandlerThread");
        // This logs the creating thread's name, since the new thread has not started yet.
        CtUtilityLogger.d (TAG, "HandlerThread() - " + Thread.currentThread().getName());
        this.protocolMgr = protocolMgr;
    }

    public void run() {

        Looper.prepare();

        // createHandlers runs on this thread after Looper.prepare, so any Handler created there
        // with the no-argument constructor binds to this thread's looper.
        synchronized (this) {
            protocolMgr.createHandlers();
            myLooper = Looper.myLooper();
            notifyAll();
        }

        Looper.loop();

        CtUtilityLogger.v (TAG, "run() - after Looper.loop()");
    }

    public Looper getLooper() {

    	CtUtilityLogger.i (TAG, "getLooper()");
        synchronized (this) {
            // The loop re-checks after each wakeup; an interrupt is only logged and the wait
            // resumes.
            while((this.myLooper == null)) {
                try {
                	CtUtilityLogger.w (TAG, "waiting for looper not to null");
                    wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        return this.myLooper;
    }

    /**
     * myLooper is null until run has set it, so calling this earlier throws NullPointerException.
     * quit lets Looper.loop return so run can finish.
     */
    public void cancel() {

	 	CtUtilityLogger.v (TAG, "cancel()");
        myLooper.quit();
    }
}
