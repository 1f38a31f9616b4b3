/*
 * Maps integer source-mode codes to MODES constants. A static block fills a SparseArray from
 * values() once, when the enum class loads. getEnum looks codes up in that table and falls back to
 * UNKNOWN for any code with no constant, so getEnum(29) and getEnum(-1) both return UNKNOWN.
 * getValue gives the code back.
 */
package com.fennolor.logic.sbxapplogic.MusicLibrary;

import android.util.SparseArray;

public class DeviceSourceDefinition 
{
	public enum MODES
	{
		UNKNOWN(0),
		BLUETOOTH(1),
		SD_1(2),
		SD_2(3),
		SD_3(4),
		SD_4(5),
		SD_5(6),
		USB_1(7),
		USB_2(8),
		USB_3(9),
		USB_4(10),
		USB_5(11),
		HDMI_1(12),
		HDMI_2(13),
		HDMI_3(14),
		HDMI_4(15),
		HDMI_5(16),
		OPTICAL_IN_1(17),
		OPTICAL_IN_2(18),
		OPTICAL_IN_3(19),
		OPTICAL_IN_4(20),
		OPTICAL_IN_5(21),
		WIFI_AUDIO_1(22),
		ANDROID_TV(23),
		USB_PC(24),
		AUX_IN(25),
		HDMI_RCA(26),
		RCA_IN(27),
		RADIO(28);
		
		/**
		 * Keyed by each constant's code; if two constants ever shared a code, the one declared
		 * later would win in getEnum.
		 */
		static final SparseArray<MODES> ENUMS = new SparseArray<MODES> ();
		
		static
		{
			for (MODES device: MODES.values())
			{
				ENUMS.put(device.getValue(), device);
			}
		}
		
		private final int mValue;
		
		private MODES (int value) 
		{
			mValue = value;
		}
		
	    /**
	     * Looks the code up twice; getEnum(7) gives USB_1, and code 0 reaches UNKNOWN through the
	     * table itself.
	     */
	    public static MODES getEnum(int value) 
	    {
	        return ENUMS.get(value) == null ? UNKNOWN : ENUMS.get(value);
	    }
	    
	    public int getValue() 
	    {
	        return mValue;
	    }
	}
}
