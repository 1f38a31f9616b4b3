/*
 * Sorts Bluetooth devices into the app's device families by their names, comparing against fixed
 * name lists case-insensitively with English upper-casing. Many checks switch on
 * CtUtilityBuildConstants.IS_OFFICIAL_BUILD: official builds use stricter tests such as exact
 * names or suffixes, while other builds also accept prefixes or extra names. isAccentBLE,
 * isAuris1BLE and isAuris2BLE first reject any name listed in
 * CtUtilityBuildConstants.EXCLUDE_DEVICES. Each name check returns false for a null name, and
 * isAvatarTV looks at the phone's own Build fields instead.
 */
package com.fennolor.logic.sbxapplogic;

import android.os.Build;

import com.fennolor.lib.utility.CtUtilityBuildConstants;

import java.util.Locale;

public final class DeviceUtils {
	private static final String TAG = "SbxAppLogic.DeviceUtils";

    /**
     * True for names accepted by isAccentBLE or isAuris1BLE; names matched only by isAuris2BLE are
     * not included.
     */
    public static boolean isSBCommandDevice(String name) {
        return isAccentBLE(name) || isAuris1BLE(name) ;
    }

    /**
     * Official builds accept the first string as an exact name or as a suffix, and other builds
     * also accept it as a prefix. For example, the first string followed by extra text fails in an
     * official build but passes in others.
     */
    public static boolean isAccentBLE(String name) {
    	boolean result = false;
        if (name != null) {
            result = (!excludeSupportForThisDevice(name) && (CtUtilityBuildConstants.IS_OFFICIAL_BUILD ?
        			(name.equalsIgnoreCase("SOUND BLASTER X3")
        					|| name.toUpperCase(Locale.ENGLISH).endsWith("SOUND BLASTER X3")
        					|| name.equalsIgnoreCase("Ble for Sound Blaster X3")
        					|| name.equalsIgnoreCase("Control for SB1810"))
        			: (name.toUpperCase(Locale.ENGLISH).startsWith("SOUND BLASTER X3") 
						|| name.toUpperCase(Locale.ENGLISH).endsWith("SOUND BLASTER X3") 
						|| name.equalsIgnoreCase("Ble for Sound Blaster X3")
						|| name.equalsIgnoreCase("Control for SB1810"))));
        }
        return result;
    }
    
    public static boolean isAurisBLE(String name) {
    	return isAuris1BLE(name) || isAuris2BLE(name);
    }
    
    /**
     * The contains test runs on the upper-cased name, so the first string in any casing anywhere
     * in the name matches, whatever the build type.
     */
    public static boolean isAuris1BLE(String name) {
    	boolean result = false;
        if (name != null) {
            result = (!excludeSupportForThisDevice(name) && (name.equalsIgnoreCase("Sound Blaster G3") 
        	|| name.toUpperCase(Locale.ENGLISH).contains("SOUND BLASTER G3") 
        	|| name.equalsIgnoreCase("Control for SB1830")
        	|| name.equalsIgnoreCase("Auris1")));
        }
        return result;
    }
    
    /**
     * Follows the same rules as isAuris1BLE with its own list of names.
     */
    public static boolean isAuris2BLE(String name) {
    	boolean result = false;
        if (name != null) {
            result = (!excludeSupportForThisDevice(name) && (name.equalsIgnoreCase("Sound Blaster G4") 
        	|| name.toUpperCase(Locale.ENGLISH).contains("SOUND BLASTER G4") 
        	|| name.equalsIgnoreCase("Control for SB1835")
        	|| name.equalsIgnoreCase("Auris2")));
        }
        return result;
    }
    
    /**
     * True when the name equals any configured exclusion ignoring case; a null or empty exclusion
     * list excludes nothing.
     */
    private static boolean excludeSupportForThisDevice(String currentAppDevice) {
    	if (CtUtilityBuildConstants.EXCLUDE_DEVICES != null && !CtUtilityBuildConstants.EXCLUDE_DEVICES.isEmpty())
    	{
	        for (String excludedDevice : CtUtilityBuildConstants.EXCLUDE_DEVICES) {
	            if (excludedDevice.equalsIgnoreCase(currentAppDevice)) {
	                return true;
	            }
	        }
        }
        return false;
    }

    /**
     * Official builds accept the exact first name or any name containing the short string; other
     * builds accept any name containing it, since its prefix test is already covered by contains.
     */
    public static boolean isMEGATRONBT(String name) {
    	boolean result = false;

    	if(null == name)
    		return false;

		result = CtUtilityBuildConstants.IS_OFFICIAL_BUILD?name.equalsIgnoreCase("Creative SXFI AIR")
				|| name.toUpperCase(Locale.ENGLISH).contains("SXFI AIR"):
				name.toUpperCase(Locale.ENGLISH).startsWith("SXFI AIR") || name.toUpperCase(Locale.ENGLISH)
						.contains("SXFI AIR");
        return result;
    }

    /**
     * Ignores the build flag and the exclusion list. The contains test already accepts what the
     * first, third and fourth tests accept, so only the TX name adds a distinct match.
     */
    public static boolean isMEGATRONWii(String name)
    {
    	boolean result = false;
    	
    	if(null == name)
    		return false;
    	
	    result = (name.equalsIgnoreCase("Creative SXFI THEATER")
	    		|| name.equalsIgnoreCase("Creative SXFI TX") 
				|| name.toUpperCase(Locale.ENGLISH).endsWith("CREATIVE SXFI THEATER")
				||name.equalsIgnoreCase("Ble for sxfi theater")
				|| name.toUpperCase(Locale.ENGLISH).contains("SXFI THEATER"));
    	
        return result;
    }
    
    public static boolean isCreativeBLEDevice(String name)
    {
    	//Creative BLE devices such as the GH0380 headset and the SXFI Theater / TX
    	boolean result = false;
    	
    	if(null == name)
    		return false;

		// Upper-casing before equalsIgnoreCase changes nothing, so these are plain
		// case-insensitive equalities plus one suffix test for any name ending in the theater
		// string.
		result = name.toUpperCase(Locale.ENGLISH).equalsIgnoreCase("Creative SXFI THEATER")
				|| name.toUpperCase(Locale.ENGLISH).equalsIgnoreCase("Ble for sxfi theater")
				|| name.toUpperCase(Locale.ENGLISH).endsWith("SXFI THEATER")
				|| name.toUpperCase(Locale.ENGLISH).equalsIgnoreCase("Control for GH0380")
				|| name.toUpperCase(Locale.ENGLISH).equalsIgnoreCase("Creative SXFI TX");
    	
        return result;
    }
    
    public static boolean isWOLF(String name)
    {
    	boolean result = false;
    	
    	if(null == name)
    		return false;

		// An official build needs the name to end in the string, exact equality being one such
		// case; other builds also accept it as a prefix.
		result = CtUtilityBuildConstants.IS_OFFICIAL_BUILD ?
				name.toUpperCase(Locale.ENGLISH).equalsIgnoreCase("IROAR") || name.toUpperCase(Locale.ENGLISH).endsWith("IROAR"):
				(name.toUpperCase(Locale.ENGLISH).startsWith("IROAR") || name.toUpperCase(Locale.ENGLISH).endsWith("IROAR"));
    	
        return result;
    }
    
    public static boolean isACE2C(String name)
    {
    	boolean result = false;
    	
    	if(null == name)
    		return false;

		// Official builds accept the first name exactly or the second as a prefix; other builds
		// treat both as prefixes and add a third prefix.
		result = CtUtilityBuildConstants.IS_OFFICIAL_BUILD ?
				name.toUpperCase(Locale.ENGLISH).equalsIgnoreCase("CREATIVE IROAR GO")
				|| name.toUpperCase(Locale.ENGLISH).startsWith("SB ROAR 3") :
				name.toUpperCase(Locale.ENGLISH).startsWith("CREATIVE IROAR GO")
						|| name.toUpperCase(Locale.ENGLISH).startsWith("SB ROAR 3")
						|| name.toUpperCase(Locale.ENGLISH).startsWith("ACE2C");
    	
        return result;
    }

    public static boolean isSKYHAWK(String name)
    {
    	boolean result = false;
    	
    	if(null == name)
    		return false;

		// Every build accepts the first two prefixes, the second of which already starts with the
		// first; non-official builds add two more prefixes.
		result = CtUtilityBuildConstants.IS_OFFICIAL_BUILD ?
				name.toUpperCase(Locale.ENGLISH).startsWith("CREATIVE MUVO 2")
						|| name.toUpperCase(Locale.ENGLISH).startsWith("CREATIVE MUVO 2C"):
				name.toUpperCase(Locale.ENGLISH).startsWith("CREATIVE MUVO 2")
						|| name.toUpperCase(Locale.ENGLISH).startsWith("CREATIVE MUVO 2C")
						|| name.toUpperCase(Locale.ENGLISH).startsWith("SKY HAWK")
						|| name.toUpperCase(Locale.ENGLISH).startsWith("US282A_BTBOX");
    	
        return result;
    }

    public static boolean isCHRONOS(String name) {
		if (name == null)
			return false;
		// The same prefix test applies whatever the build flag.
		return CtUtilityBuildConstants.IS_OFFICIAL_BUILD ?
				name.toUpperCase(Locale.ENGLISH).startsWith("CREATIVE CHRONO"):
				name.toUpperCase(Locale.ENGLISH).startsWith("CREATIVE CHRONO");

    }
    
    public static boolean isAVENGER(String name)
    {
    	boolean result = false;
    	
    	if(null == name)
    		return false;

		// The same two prefixes apply in either build type.
		result = CtUtilityBuildConstants.IS_OFFICIAL_BUILD ?
				name.toUpperCase(Locale.ENGLISH).startsWith("SOUND BLASTERX KATANA") ||
						name.toUpperCase(Locale.ENGLISH).startsWith("SOUND BLASTER EDGE"):
				name.toUpperCase(Locale.ENGLISH).startsWith("SOUND BLASTERX KATANA")
						|| name.toUpperCase(Locale.ENGLISH).startsWith("SOUND BLASTER EDGE");
    	
        return result;    	
    }
    
    public static boolean isAVATAR(String name)
    {
    	boolean result = false;
    	
    	if(null == name)
    		return false;

		// Official builds require the first name exactly while other builds take it as a prefix;
		// the other four prefixes are the same in both.
		result = CtUtilityBuildConstants.IS_OFFICIAL_BUILD ?
				name.toUpperCase(Locale.ENGLISH).equalsIgnoreCase("X-FI SONIC CARRIER")
						|| name.toUpperCase(Locale.ENGLISH).startsWith("X-FI_SONIC_CARRIER")
						|| name.toUpperCase(Locale.ENGLISH).startsWith("SONICCARRIER")
						|| name.toUpperCase(Locale.ENGLISH).startsWith("LIBRE") || name.toUpperCase(Locale.ENGLISH)
						.startsWith("AVATAR") :
				name.toUpperCase(Locale.ENGLISH).startsWith("X-FI SONIC CARRIER")
						|| name.toUpperCase(Locale.ENGLISH).startsWith("X-FI_SONIC_CARRIER")
						|| name.toUpperCase(Locale.ENGLISH).startsWith("SONICCARRIER")
						|| name.toUpperCase(Locale.ENGLISH).startsWith("LIBRE")
						|| name.toUpperCase(Locale.ENGLISH).startsWith("AVATAR");
    	
        return result;
    }

    public static boolean isTEXAS(String name)
    {    	
    	boolean result = false;

		if(null == name)
    		return false;

		// The same two prefixes apply in either build type.
		result = CtUtilityBuildConstants.IS_OFFICIAL_BUILD ?
				name.toUpperCase(Locale.ENGLISH).startsWith("EBT_M1")
						|| name.toUpperCase(Locale.ENGLISH).startsWith("OUTLIER ONE PLUS") :
				name.toUpperCase(Locale.ENGLISH).startsWith("EBT_M1")
						|| name.toUpperCase(Locale.ENGLISH).startsWith("OUTLIER ONE PLUS");
    	
        return result;
    }

    /**
     * Logs the phone's Build fields, then returns true only when both manufacturer and model equal
     * fixed values ignoring case; any exception, such as a null field, gives false.
     */
    public static boolean isAvatarTV() {
    	boolean result = false;
    	
		try
		{
			Log.d(TAG, "######## PRODUCT " + Build.PRODUCT);
			Log.d(TAG, "######## DEVICE " + Build.DEVICE);
			Log.d(TAG, "######## BOARD " + Build.BOARD);
			Log.d(TAG, "######## MANUFACTURER " + Build.MANUFACTURER);
			Log.d(TAG, "######## BRAND " + Build.BRAND);
			Log.d(TAG, "######## MODEL " + Build.MODEL);
			
			if(Build.MANUFACTURER.equalsIgnoreCase("Hisilicon"))
			{
				if(Build.MODEL.equalsIgnoreCase("Hi3798CV200"))
				{
					result = true;
					Log.d(TAG, "[isAvatarTV] " + true);
				}
			}
		}
		catch(Exception ex)
    	{
    		ex.printStackTrace();
    	}
		
        return result;
    }
}
