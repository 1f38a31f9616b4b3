package com.fennolor.xfial;

import android.support.annotation.Keep;

/**
 * Definition of data based on raw bytes that is used for sending and get from
 * SXFIManager instance.
 * 
 * @see SXFIManager
 */
@Keep
public class Ext_SXFIDeviceData {
	
	/** Head Physical Profile(HPP, or Known as Head Profile). */
	public static final int DATA_TYPE_HEAD_PROFILE = 1;

	/** Headphone data. */
	public static final int DATA_TYPE_HEADPHONE = 2;
	
	/**
	 * Headphone data format (eqGainEx)
	 */
	public static final String HP_FORMAT_HCP0 = "eqGainEx";
	
	/**
	 * Headphone data format (hcp1)
	 */
	public static final String HP_FORMAT_HCP1 = "hcp1";

	/**
	 * Channel Type: Stereo 2.0
	 */
	public static final String CHANNEL_TYPE_2C = "000002.0";

	/**
	 * Channel Type: 5.1.2
	 */
	public static final String CHANNEL_TYPE_5D1D2 = "0005.1.2";

	/**
	 * Channel Type: 7.1
	 */
	public static final String CHANNEL_TYPE_7D1 = "000007.1";

	/**
	 * Channel Type: 7.1G
	 */
	public static final String CHANNEL_TYPE_7D1G = "00007.1g";
	
	// Type of data structure
	private int mType;
	
	// The actual data
	private byte[] mData;
	
	// Data type
	private String mDataType;
    
    // Date of data; 0 when created without a date.
    private long mDate;
    
    // Description of data; null when created without a description.
    private String mDescription;
    
    /**
     * Constructor.
     * @param type Type of data structure. Shall be either {@link #DATA_TYPE_HEADPHONE} or {@link #DATA_TYPE_HEAD_PROFILE}.
     * @param data The actual data.
     * @param dataType Data type	
     */
    Ext_SXFIDeviceData(int type, byte[] data, String dataType) {
    	// Delegates so every field is assigned in one place.
    	this(type, data, dataType, 0, null);
    }
    
    Ext_SXFIDeviceData(int type, byte[] data, String dataType, long date, String description) {
    	// Type is stored as given, with no check against the two DATA_TYPE constants.
    	mType = type;
    	// The array is kept by reference without copying, so later writes by the creator show
    	// through getData.
    	mData = data;
    	mDataType = dataType;
        mDate = date;
        mDescription = description;
    }
	
	/**
	 * Method to obtain data from this class
	 * 
	 * @return {@link #mData}
	 */
	public byte[] getData() {
		// Returns the stored array itself; changing it changes this object's data.
		return mData;
	}
	
	/**
	 * Method to get the type of data.
	 * @return Data Type
	 */
	public String getDataType() {
		// Returns the dataType string, which is separate from the integer type passed first to the
		// constructor.
		return mDataType;
	}
	
    public long getDate() {
    	return mDate;
    }

    public String getDescription() {
    	return mDescription;
    }
}
