package com.fennolor.lib.utility;

/**
 * This is a logger wrapper class for all the Android application.<p>
 * 
 * It is used to turn-off all the logging message in the
 * <code>Android.util.Log</code> class when the application 
 *  is release. It is easier to maintain compared with the 
 * <code>Android.util.Log</code> class.<br>
 * 
 * The corresponding tag will be forwarded to 
 * <code>Android.util.Log</code> when debug mode is turned ON.<br><br>
 * 
 * To turn off this logging statement in the release stage:
 * <ul>
 * <li>Enable release logger</li>
 * <li>Disable debug logger</li>
 * </ul>
 * 
 * To turn on this logging statement in the
 * debug stage:
 * <ul>
 * <li>Disable release logger</li>
 * <li>Enable debug logger</li>
 * </ul>
 * 
 * <br>
 * The strategy pattern is used in the this class to delegate the 
 * logging of debug feature to corresponding logger.
 * 
 * 
 */
public class CtUtilityLogger {
	
	
	/**
	 * Chosen once in the static block. Changing ENABLE_FULL_LOGGING after this class is loaded has
	 * no effect.
	 */
	private static ReleaseLogger theLogger;
	
	static{
		// DebugLogger when full logging is on, otherwise the plain ReleaseLogger.
		theLogger = (CtUtilityBuildConstants.ENABLE_FULL_LOGGING)
					? new DebugLogger() : new ReleaseLogger();
	}
	
	
	/**
	 * This static method is used to provides the ability to report on attention 
	 * needed about possible eminent problems.<br><br>
	 * 
	 * <p>{@linkplain android.util.Log Log.e} Android Log API used in this static method:</p>
	 * value bridge by this method:
	 *  <ul>
     * <li>Log.e(tag, msg);</li>
     * </ul>
	 * @param tag		the corresponding tag for the log
	 * @param msg		the log message
	 */
	public static void e(String tag, String msg){
    	// A null message is dropped here before it reaches the logger. A null tag is passed on
    	// unchanged.
    	if(msg != null){
            theLogger.e(tag, msg);
            
        }
    }
    
	/**
	 * This static method is used to provides the ability to report on attention 
	 * needed about possible eminent problems.<br>
	 * 
	 * <p>{@linkplain android.util.Log Log.e} Android Log API used in this static method:</p>
	 * value bridge by this method:
	 *  <ul>
     * <li>Log.e(tag, msg, exp);</li>
     * </ul>
	 * @param tag		the corresponding tag for the log
	 * @param msg		the log message
	 * @param exp		Exception
	 */
    public static void e(String tag, String msg, Exception exp){
    	// The Exception overload is picked at compile time for Exception arguments. A null message
    	// drops the whole call, including the exception.
    	if(msg != null){
    		theLogger.e(tag, msg, exp);
    	}
    }
    
    /**
     * This static method is used to provides the ability to report on attention 
	 * needed about possible eminent problems.<br>
	 * 
     * <p>{@linkplain android.util.Log Log.e} Android Log API used in this static method:</p>
     * value bridge by this method:
     *  <ul>
     * <li>Log.e(tag, msg, exp);</li>
     * </ul>
     * @param tag       the corresponding tag for the log
     * @param msg       the log message
     * @param exp       a <code>Throwable</code> object
     */
    public static void e(String tag, String msg, Throwable exp){
        // Handles any Throwable, such as an Error. A null message drops the call.
        if(msg != null){
            theLogger.e(tag, msg, exp);
        }
    }
	
	
    /**
	 * This static method is used to provides the ability to that something may be 
	 * wrong and that this part of the program should be checked.<br>
	 * 
	 * <p>{@linkplain android.util.Log Log.w} Android Log API used in this static method:</p>
	 * value bridge by this method:
	 *  <ul>
     * <li>Log.w(tag, msg);</li>
     * </ul>
	 * @param tag		the corresponding tag for the log
	 * @param msg		the log message
	 */
    public static void w(String tag, String msg){
    	// Warnings with a null message are dropped.
    	if(msg != null){
    		theLogger.w(tag, msg);
    	}
    }
    
    /**
	 * This static method is used to provides the ability to that something may be 
	 * wrong and that this part of the program should be checked.<br>
	 * 
	 * <p>{@linkplain android.util.Log Log.w} Android Log API used in this static method:</p>
	 * value bridge by this method:
	 *  <ul>
     * <li>Log.w(tag, msg, exp);</li>
     * </ul>
	 * @param tag		the corresponding tag for the log
	 * @param msg		the log message
	 * @param exp		Exception
	 */
    public static void w(String tag, String msg, Exception exp){
    	// A null message drops the warning together with its exception.
    	if(msg != null){
    		theLogger.w(tag, msg, exp);
    	}
    }
    
    /**
     * This static method is used to provides the ability to that something may be 
     * wrong and that this part of the program should be checked.<br>
     * 
     * <p>{@linkplain android.util.Log Log.w} Android Log API used in this static method:</p>
     * value bridge by this method:
     *  <ul>
     * <li>Log.w(tag, msg, exp);</li>
     * </ul>
     * @param tag       the corresponding tag for the log
     * @param msg       the log message
     * @param exp       a <code>Throwable</code> object
     */
    public static void w(String tag, String msg, Throwable exp){
        // A null message drops the warning together with its Throwable.
        if(msg != null){
            theLogger.w(tag, msg, exp);
        }
    }
    
	
    /**
     * This static method is used to provides the ability to record 
     * information about normal operating status.<br>
     * 
     * <p>{@linkplain android.util.Log Log.i} Android Log API used in this static method:</p>
     * value bridge by this method:
     *  <ul>
     * <li>Log.i(tag, msg);</li>
     * </ul>
     * @param tag       the corresponding tag for the log
     * @param msg       the log message
     */
    public static void i(String tag, String msg){
    	// Info messages that are null are dropped before delegation.
    	if(msg != null){
    		theLogger.i(tag, msg);
    	}
    }
    
    /**
     * This static method is used to provides the ability to record 
     * information about normal operating status.<br>
     * 
     * <p>{@linkplain android.util.Log Log.i} Android Log API used in this static method:</p>
     * value bridge by this method:
     *  <ul>
     * <li>Log.i(tag, msg, exp);</li>
     * </ul>
     * @param tag       the corresponding tag for the log
     * @param msg       the log message
     * @param exp       Exception
     */
    public static void i(String tag, String msg, Exception exp){
    	// A null message drops the info call and its exception.
    	if(msg != null){
    		theLogger.i(tag, msg, exp);
    	}
    }
    
    /**
     * This static method is used to provides the ability to record 
     * information about normal operating status.<br>
     * 
     * <p>{@linkplain android.util.Log Log.i} Android Log API used in this static method:</p>
     * value bridge by this method:
     *  <ul>
     * <li>Log.i(tag, msg, exp);</li>
     * </ul>
     * @param tag       the corresponding tag for the log
     * @param msg       the log message
     * @param exp       a <code>Throwable</code> object
     */
    public static void i(String tag, String msg, Throwable exp){
        // A null message drops the info call and its Throwable.
        if(msg != null){
            theLogger.i(tag, msg, exp);
        }
    }
    
    
    /**
     * This static method is used to provides the ability to record 
     * detailed information about the flow through the system.<br>
     * 
     * <p>{@linkplain android.util.Log Log.d} Android Log API used in this static method:</p>
     * value bridge by this method:
     *  <ul>
     * <li>Log.d(tag, msg);</li>
     * </ul>
     * @param tag       the corresponding tag for the log
     * @param msg       the log message
     */
    public static void d(String tag, String msg){
    	// Debug messages that are null are dropped.
    	if(msg != null){
    		theLogger.d(tag, msg);
    	}
    }
    
    /**
     * This static method is used to provides the ability to record 
     * detailed information about the flow through the system.<br>
     * 
     * <p>{@linkplain android.util.Log Log.d} Android Log API used in this static method:</p>
     * value bridge by this method:
     *  <ul>
     * <li>Log.d(tag, msg, exp);</li>
     * </ul>
     * @param tag       the corresponding tag for the log
     * @param msg       the log message
     * @param exp       Exception
     */
    public static void d(String tag, String msg, Exception exp){
    	// A null message drops the debug call and its exception.
    	if(msg != null){
    		theLogger.d(tag, msg, exp);
    	}
    }
    
    /**
     * This static method is used to provides the ability to record 
     * detailed information about the flow through the system.<br>
     * 
     * <p>{@linkplain android.util.Log Log.d} Android Log API used in this static method:</p>
     * value bridge by this method:
     *  <ul>
     * <li>Log.d(tag, msg, exp);</li>
     * </ul>
     * @param tag       the corresponding tag for the log
     * @param msg       the log message
     * @param exp       a <code>Throwable</code> object
     */
    public static void d(String tag, String msg, Throwable exp){
        // A null message drops the debug call and its Throwable.
        if(msg != null){
            theLogger.d(tag, msg, exp);
        }
    }
    
    
    /**
     * This static method is used to provides the ability to record 
     * more detailed information about the flow through the system 
     * that <code>Log.d()</code>.<br>
     * 
     * <p>{@linkplain android.util.Log Log.v} Android Log API used in this static method:</p>
     * value bridge by this method:
     *  <ul>
     * <li>Log.v(tag, msg);</li>
     * </ul>
     * @param tag       the corresponding tag for the log
     * @param msg       the log message
     */
    public static void v(String tag, String msg){
    	// Verbose messages that are null are dropped.
    	if(msg != null){
    		theLogger.v(tag, msg);
    	}
    }
    
    /**
     * This static method is used to provides the ability to record 
     * more detailed information about the flow through the system 
     * that <code>Log.d()</code>.<br>
     * 
     * <p>{@linkplain android.util.Log Log.v} Android Log API used in this static method:</p>
     * value bridge by this method:
     *  <ul>
     * <li>Log.v(tag, msg, exp);</li>
     * </ul>
     * @param tag       the corresponding tag for the log
     * @param msg       the log message
     * @param exp       Exception
     */
    public static void v(String tag, String msg, Exception exp){
    	// A null message drops the verbose call and its exception.
    	if(msg != null){
    		theLogger.v(tag, msg, exp);
    	}
    }
    
    /**
     * This static method is used to provides the ability to record 
     * more detailed information about the flow through the system 
     * that <code>Log.d()</code>.<br>
     * 
     * <p>{@linkplain android.util.Log Log.v} Android Log API used in this static method:</p>
     * value bridge by this method:
     *  <ul>
     * <li>Log.v(tag, msg, exp);</li>
     * </ul>
     * @param tag       the corresponding tag for the log
     * @param msg       the log message
     * @param exp       a <code>Throwable</code> object
     */
    public static void v(String tag, String msg, Throwable exp){
        // A null message drops the verbose call and its Throwable.
        if(msg != null){
            theLogger.v(tag, msg, exp);
        }
    }
    
    
    /**
     * This static method is to provides the ability to record 
     * more detailed information about the what a terrible failure has happened. 
     * <code>What a Terrible Failure !!!</code> <p>
     * 
     * <p>{@linkplain android.util.Log Log.wtf} Android Log API used in this static method:</p>
     * value bridge by this method:
     *  <ul>
     * <li>Log.wtf(tag, msg);</li>
     * </ul>
     * @param tag       the corresponding tag for the log
     * @param msg       the log message
     */
    public static void wtf(String tag, String msg){
    	// A null message drops the wtf call.
    	if(msg != null){
    		theLogger.wtf(tag, msg);
    	}
    }
    
    /**
     * This static method is to provides the ability to record 
     * more detailed information about the what a terrible failure has happened. 
     * <code>What a Terrible Failure !!!</code> <p>
     * 
     * <p>{@linkplain android.util.Log Log.wtf} Android Log API used in this static method:</p>
     * value bridge by this method:
     *  <ul>
     * <li>Log.wtf(tag, msg, exp);</li>
     * </ul>
     * @param tag       the corresponding tag for the log
     * @param msg       the log message
     * @param exp       Exception
     */
    public static void wtf(String tag, String msg, Exception exp){
    	// A null message drops the wtf call and its exception.
    	if(msg != null){
    		theLogger.wtf(tag, msg, exp);
    	}
    }
    
    /**
     * This static method is to provides the ability to record 
     * more detailed information about the what a terrible failure has happened. 
     * <code>What a Terrible Failure !!!</code>
     * <p>
     * <p>{@linkplain android.util.Log Log.wtf} Android Log API used in this static method:</p>
     * value bridge by this method:
     *  <ul>
     * <li>Log.wtf(tag, msg, exp);</li>
     * </ul>
     * @param tag       the corresponding tag for the log
     * @param msg       the log message
     * @param exp       a <code>Throwable</code> object
     */
    public static void wtf(String tag, String msg, Throwable exp){
        // A null message drops the wtf call and its Throwable.
        if(msg != null){
            theLogger.wtf(tag, msg, exp);
        }
    }

    
}//close class
