/*
 * Hands received responses back to the protocol manager on this handler's looper thread. It
 * reaches the manager through a weak reference, so once the manager is collected the message is
 * dropped.
 */
package com.fennolor.lib.protocolmgr;

import android.os.Handler;
import android.os.Message;

import com.fennolor.lib.utility.CtUtilityLogger;

import java.lang.ref.WeakReference;

// This handler implementation is safe from MemoryLeak
class ProtocolHandler extends Handler {

    private final WeakReference<CtProtocolMgr> mTarget;
    private static final String TAG = "ProtocolHandler";

    ProtocolHandler(CtProtocolMgr protocolMgr) {

    	CtUtilityLogger.i (TAG, "ProtocolHandler()");
        CtUtilityLogger.i (TAG, "ProtocolHandler Thread: " + Thread.currentThread().getName());
        mTarget = new WeakReference<CtProtocolMgr>(protocolMgr);
    }

    @Override
    public void handleMessage(Message msg) {
   	 
        CtProtocolMgr protocolMgr = mTarget.get();

        if (protocolMgr != null) {

            switch (msg.what) {

	            // Code 1 requires obj to be a byte array, or the cast throws ClassCastException;
	            // arg1 is passed through unchanged as the second argument.
	            case 1:
	            	
	                protocolMgr.handleResponse(((byte[]) msg.obj), msg.arg1);
	                break;

        	default:
        		break;
            }
        }
    }
}
