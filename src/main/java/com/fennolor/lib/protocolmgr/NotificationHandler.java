/*
 * Delivers observer notifications on the thread whose looper this handler is bound to. A message
 * whose what is TRIGGER_CALLBACK passes its obj to the manager's notifyObservers. The manager is
 * held only through a weak reference, so after it is garbage-collected, incoming messages are
 * dropped.
 */
package com.fennolor.lib.protocolmgr;

import android.os.Handler;
import android.os.Message;

import com.fennolor.lib.utility.CtUtilityLogger;

import java.lang.ref.WeakReference;

// This handler implementation is safe from MemoryLeak
class NotificationHandler extends Handler {

    /**
     * Callers must set this as msg.what for notifyObservers to run; any other code is ignored.
     */
    static final int TRIGGER_CALLBACK = 1;

    private final WeakReference<CtProtocolMgr> mTarget;
    private static final String TAG = "NotificationHandler";

    /**
     * Uses the default Handler constructor, so the handler binds to the looper of the thread that
     * constructs it.
     */
    NotificationHandler(CtProtocolMgr protocolMgr) {

        CtUtilityLogger.v (TAG, "NotificationHandler()");
        CtUtilityLogger.d (TAG, "NotificationHandler Thread: " + Thread.currentThread().getName());
        mTarget = new WeakReference<CtProtocolMgr>(protocolMgr);
    }

    @Override
    public void handleMessage(Message msg) {
    	
    	CtUtilityLogger.d (TAG, "handleMessage() - message: " + msg.what);
    	CtProtocolMgr protocolMgr = mTarget.get();
   	 
        if (protocolMgr != null) {

            switch (msg.what) {

	            case TRIGGER_CALLBACK: 
	            	
	            	CtUtilityLogger.d (TAG, "handleMessage, TRIGGER_CALLBACK");
	            	protocolMgr.notifyObservers(msg.obj);
	            	break;
	             
	        	default:
	        		break;
            }
        }
    }
}
