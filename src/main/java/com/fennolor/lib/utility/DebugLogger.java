package com.fennolor.lib.utility;

import android.util.Log;

/**
 * This logger wrapper class is used for the debugging purposes.<br>
 *  
 * It will forward the corresponding tag to the <code>Android.util.Log</code>
 * class. It is easier to maintain compared with the 
 * <code>Android.util.Log</code> class.<br>
 * 
 */
class DebugLogger extends ReleaseLogger{
	
	/**
	 * Constructor
	 */
	DebugLogger(){
		//no implementations
	}

	/**
	 * This method forward the logging request to the
	 * corresponding method in the <code>Android.util.Log</code>
	 * 
	 * @see {@link ReleaseLogger#i(String, String)}
	 */
	@Override
	void i(String tag, String msg){
		// Only i, d and v are overridden here. Calls to e, w and wtf use the ReleaseLogger
		// versions even with full logging on.
		Log.i(tag, msg);
	}
	
	/**
	 * This method forward the logging request to the
	 * corresponding method in the <code>Android.util.Log</code>
	 * 
	 * @see {@link ReleaseLogger#i(String, String, Exception)}
	 */
	@Override
	void i(String tag, String msg, Exception exp){
		// Log.i also prints the stack trace of the exception.
		Log.i(tag, msg, exp);
	}
	
	/**
	 * This method forward the logging request to the
	 * corresponding method in the <code>Android.util.Log</code>
	 * 
     * @see {@link ReleaseLogger#i(String, String, Throwable)}
	 */
	@Override
	void i(String tag, String msg, Throwable exp){
	    // Accepts any Throwable and prints its stack trace.
	    Log.i(tag, msg, exp);
    }
	
	
	/**
	 * This method forward the logging request to the
	 * corresponding method in the <code>Android.util.Log</code>
	 * 
	 * @see {@link ReleaseLogger#d(String, String)}
	 */
	@Override
	void d(String tag, String msg){
		// Forwards directly. Whether the line shows depends on the Android log level for the tag.
		Log.d(tag, msg);
	}
	
	/**
	 * This method forward the logging request to the
	 * corresponding method in the <code>Android.util.Log</code>
	 * 
	 * @see {@link ReleaseLogger#d(String, String, Exception)}
	 */
	@Override
	void d(String tag, String msg, Exception exp){
		// Log.d also prints the stack trace of the exception.
		Log.d(tag, msg, exp);
	}
	
	/**
	 * This method forward the logging request to the
     * corresponding method in the <code>Android.util.Log</code>
     * 
     * @see {@link ReleaseLogger#d(String, String, Throwable)}
	 */
	@Override
    void d(String tag, String msg, Throwable exp){
        Log.d(tag, msg, exp);
    }
	
	
	/**
	 * This method forward the logging request to the
	 * corresponding method in the <code>Android.util.Log</code>
	 * 
	 * @see {@link ReleaseLogger#v(String, String)}
	 */
	@Override
	void v(String tag, String msg){
		// Verbose output. It is often filtered by default on devices.
		Log.v(tag, msg);
	}
	
	/**
	 * This method forward the logging request to the
	 * corresponding method in the <code>Android.util.Log</code>
	 * 
	 * @see {@link ReleaseLogger#v(String, String, Exception)}
	 */
	@Override
	void v(String tag, String msg, Exception exp){
		Log.v(tag, msg, exp);
	}
	
	/**
     * This method forward the logging request to the
	 * corresponding method in the <code>Android.util.Log</code>
	 * 
     * @see {@link ReleaseLogger#v(String, String, Throwable)}
     */
    @Override
    void v(String tag, String msg, Throwable exp){
        // Accepts any Throwable and prints its stack trace.
        Log.v(tag, msg, exp);
    }
	
	
	
}//close debugLogger
