package com.fennolor.lib.utility;

import android.os.Handler;
import android.util.Log;

import java.util.Calendar;

/**
 * This implements a simple timer utility.
 *
 */
public class CtUtilityTimer {
    private Handler                 m_Handler;
    private Runnable                m_RunMethod;
    // Ensure that this m_Interval must be greater than 0.
    private int                     m_Interval;
    private boolean                 m_Enabled   = false;
    private boolean                 m_Repeat    = false;
    private Calendar                m_Cal       = null;
    
    /**
     * The tick posts the callback rather than running it directly. When repeating, it reschedules
     * itself after each interval.
     */
    private Runnable                m_TimerTick = new Runnable(){
                                        @Override
                                        public void run(){
                                            // A tick that is already queued when stop() runs finds
                                            // m_Enabled false and does nothing.
                                            if(m_Enabled) {
                                                m_Handler.post(m_RunMethod);
                                                if (m_Repeat) {
                                                    m_Handler.postDelayed(m_TimerTick, m_Interval);
                                                }
                                                else {
                                                    // A one-shot timer disables itself after firing, so
                                                    // start() can arm it again.
                                                    m_Enabled = false;
                                                }
                                            } 
                                        }
                                    };
    
    /**
     * Constructor.
     * 
     * Creates a timer only to be executed once. To repeat call start again.
     * 
     * @param handler       the handler to process the runnable.
     * @param runMethod     the runnable instance to be executed.
     * @param interval      the delay before the runnable is executed.
     */
    public CtUtilityTimer(Handler handler, Runnable runMethod, int interval){
        m_Handler       = handler;
        m_RunMethod     = runMethod;
        m_Interval      = interval;
    }
    
    /**
     * Constructor.
     * 
     * @param handler       the handler to process the runnable.
     * @param runMethod     the runnable instance to be executed.
     * @param interval      the delay before the runnable is executed.
     * @param repeat        repeat the timer infinite times.
     */
    public CtUtilityTimer(Handler handler, Runnable runMethod, int interval, boolean repeat){
        this(handler, runMethod, interval);
        m_Repeat        = repeat;
    }
    
    /** Start the timer */
    public void start(){
        // Calling start() while running is ignored. It neither restarts nor resets the elapsed
        // time.
        if(!m_Enabled){
            // A zero or negative interval is rejected and logged, and the timer stays disabled.
            if(m_Interval > 0){
                m_Cal       = Calendar.getInstance();
                m_Enabled   = true;
                m_Handler.postDelayed(m_TimerTick, m_Interval);
            }else{
                Log.e("CtUtilityTimer", "Start() - Invalid interval: "+m_Interval);
            }
        }
    }
    
    /** Stop the timer */
    public void stop(){
        if(m_Enabled){
            m_Cal       = null;
            m_Enabled   = false;
            // Also removes a callback that was posted but has not run yet. This only happens if
            // the timer is still enabled.
            m_Handler.removeCallbacks(m_RunMethod);
            m_Handler.removeCallbacks(m_TimerTick);
        }
    }
    
    /**
     * @return the number of millisecond elapsed since the timer was started
     */
    public long elapseTimeInMillis(){
        Calendar now;
        long     elapseTime;
        now = Calendar.getInstance();
        // m_Cal is null before start() and after stop(), and then 0 is returned.
        if(m_Cal != null) {
            elapseTime = now.getTimeInMillis() - m_Cal.getTimeInMillis();                   
        }else {
            elapseTime = 0;
            Log.e("CtUtilityTimer", "elapseTimeInMillis() - Timer not started");
        }
        return elapseTime;
    }
    
    public boolean isEnabled() {
        return m_Enabled;
    }
}
