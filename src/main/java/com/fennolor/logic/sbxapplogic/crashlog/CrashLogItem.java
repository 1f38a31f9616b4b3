/*
 * A serializable record of one parsed crash log: its header fields, serial number, upload flag and
 * raw bytes. equals compares the header fields and the serial, case-insensitively with null read
 * as empty, and ignores data and isUploaded. CrashLog relies on this equals to drop duplicates and
 * to remove entries.
 */
package com.fennolor.logic.sbxapplogic.crashlog;

import java.io.Serializable;

public class CrashLogItem implements Serializable 
{
	public int signature, size, pid, counter; 
    public long version, timestamp;
    public String serialNumber = null; 
    public boolean isUploaded = false; 
    public byte[] data = null; 
    
    @Override 
    public boolean equals(Object o) {
    	try {
    	    if(o instanceof CrashLogItem) {
    	    	CrashLogItem c = (CrashLogItem)o; 
    			return (signature == c.signature && 
    					size == c.size && 
    					pid == c.pid && 
    					version == c.version && 
    					timestamp == c.timestamp && 
    					counter == c.counter && 
    					str(serialNumber).equalsIgnoreCase(str(c.serialNumber))
    					);
    	    }
    	} catch(Exception e) {
			e.printStackTrace();
    	}
    	
    	// Reached for objects of other types, falling back to identity comparison.
    	return super.equals(o);
    }

    @Override
    public int hashCode() {
    	try {
    		// Combines the fields with bitwise AND, so equal header values give equal results.
    		return signature & size & pid & (int)version & (int)timestamp & counter & str(serialNumber).hashCode();
    	} catch(Exception e) {
			e.printStackTrace();
		}
    	
    	return super.hashCode();
    }

    @Override
    public String toString() {
    	return signature + ":" + 
    			size + ":" + 
    			pid + ":" + 
    			version + ":" + 
    			timestamp + ":" + 
    			counter + ":" + 
    			serialNumber;
    }
    
    /**
     * Turns a null into an empty string so equals and hashCode can call methods on the serial
     * without throwing.
     */
    public static String str(String str) { return (str == null ? "" : str); }
}
