/*
 * Holds a built device buffer with its kind (head profile or headphone), a format or mode label
 * and, for head profiles, a date and description, and offers no setters. DeviceDataFactory creates
 * instances through the package-private constructors, and callers read them back through the
 * getters. It also defines the mode and channel strings used as labels.
 */
package com.fennolor.xfial;

public class SXFIDeviceData {

    /**
     * Indicates the data for head mapping profile data.
     */
    public static final int DATA_TYPE_HEAD_PROFILE = 1;
    /**
     * Indicates the data for headphone correction file data.
     */
    public static final int DATA_TYPE_HEADPHONE = 2;

    /**
     * Each mode name is padded with spaces to four characters, so mode plus channel makes exactly
     * ten, the width of the mode field in the HCP3 buffer.
     */
    public static final String FPS_MODE = "FPS ";
    public static final String PCG_MODE = "PCG ";
    public static final String MUSIC_MODE = "MSC ";
    public static final String MOVIE_MODE = "MV  ";
    public static final String HP_FORMAT_HCP0 = "eqGainEx";
    public static final String HP_FORMAT_HCP1 = "hcp1";
    public static final String HP_FORMAT_HCP3 = "hcp3";

    /**
     * These refer to CHANNEL_* declared further down. That works because all are compile-time
     * constant strings, so CHANNEL_TYPE_PCG_2C is "PCG 0002.0".
     */
    public static final String CHANNEL_TYPE_PCG_2C = PCG_MODE + SXFIDeviceData.CHANNEL_2C;
    public static final String CHANNEL_TYPE_PCG_7D1 = PCG_MODE + SXFIDeviceData.CHANNEL_7D1;
    public static final String CHANNEL_TYPE_PCG_7D1D2 = PCG_MODE + SXFIDeviceData.CHANNEL_7D1D2;
    public static final String CHANNEL_TYPE_PCG_5D1D2 = PCG_MODE + SXFIDeviceData.CHANNEL_5D1D2;

    public static final String CHANNEL_TYPE_FPS_2C = FPS_MODE + SXFIDeviceData.CHANNEL_2C;
    public static final String CHANNEL_TYPE_FPS_7D1 = FPS_MODE + SXFIDeviceData.CHANNEL_7D1;
    public static final String CHANNEL_TYPE_FPS_7D1D2 = FPS_MODE + SXFIDeviceData.CHANNEL_7D1D2;
    public static final String CHANNEL_TYPE_FPS_5D1D2 = FPS_MODE + SXFIDeviceData.CHANNEL_5D1D2;

    public static final String CHANNEL_TYPE_MSC_2C = MUSIC_MODE + SXFIDeviceData.CHANNEL_2C;
    public static final String CHANNEL_TYPE_MSC_7D1 = MUSIC_MODE + SXFIDeviceData.CHANNEL_7D1;
    public static final String CHANNEL_TYPE_MSC_7D1D2 = MUSIC_MODE + SXFIDeviceData.CHANNEL_7D1D2;
    public static final String CHANNEL_TYPE_MSC_5D1D2 = MUSIC_MODE + SXFIDeviceData.CHANNEL_5D1D2;

    public static final String CHANNEL_TYPE_MV_2C = MOVIE_MODE + SXFIDeviceData.CHANNEL_2C;
    public static final String CHANNEL_TYPE_MV_7D1 = MOVIE_MODE + SXFIDeviceData.CHANNEL_7D1;
    public static final String CHANNEL_TYPE_MV_7D1D2 = MOVIE_MODE + SXFIDeviceData.CHANNEL_7D1D2;
    public static final String CHANNEL_TYPE_MV_5D1D2 = MOVIE_MODE + SXFIDeviceData.CHANNEL_5D1D2;
    /**
     * Each channel string is six characters wide, padded with leading zeros where needed.
     */
    public static final String CHANNEL_2C = "0002.0";
    public static final String CHANNEL_7D1 = "0007.1";
    public static final String CHANNEL_7D1D2 = "07.1.2";
    public static final String CHANNEL_5D1D2 = "05.1.2";

    private int mType;
    private byte[] mData;
    private String mDataType;
    private long mDate;
    private String mDescription;

    /**
     * Headphone data uses this form, which leaves the date at 0 and the description null.
     */
    SXFIDeviceData(int type, byte[] data, String dataType) {
        this(type, data, dataType, 0, null);
    }

    SXFIDeviceData(int type, byte[] data, String dataType, long date, String description) {
        mType = type;
        mData = data;
        mDataType = dataType;
        mDate = date;
        mDescription = description;
    }

    /**
     * Get the data array to the .hce/.hpc/.hcp3 data file
     */
    public byte[] getData() {
        // Returns the stored array itself, so changes made by the caller show up in this object.
        return mData;
    }

    public String getDataType() {
        return mDataType;
    }

    public long getDate() {
        return mDate;
    }

    public String getDescription() {
        return mDescription;
    }
}
