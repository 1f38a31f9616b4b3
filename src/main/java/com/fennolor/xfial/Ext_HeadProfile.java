package com.fennolor.xfial;

import android.content.Context;
import android.support.annotation.Keep;
import android.util.Log;

/**
 * Head Profile class.
 *
 */
@Keep
public class Ext_HeadProfile {
	/** Tag **/
	private static final String TAG = "Ext_HeadProfile";

	/** Head Profile ID created by user **/
	private String mID;

	/** Description from head profile file meta data. **/
	private String mDesc;

	/** HeadProfile date **/
	private long mDate;

	/** Time of last updated **/
	private long mLastUpdatedAt;

	/** 
	 * Constructor
	 * @param id head profile id created by user.
	 * @param desc Description from head profile file meta data.
	 */
	Ext_HeadProfile(String id, String desc, long date, long lastUpdatedAt) {
		mID = id;
		mDesc = desc;
		mDate = date;
		mLastUpdatedAt = lastUpdatedAt;
	}
	
	/**
	 * Create head profile object.
	 * Method is reserved only for Super X-Fi player.
	 * 
	 * @param profileID Your Head Profile ID.
	 * @param desc Description such as user name or description to represent head profile file.
	 * @param date Date for this head profile file.
	 * @param lastUpdateAt time of last updated.
	 * @return {@link Ext_HeadProfile} object, or null if the calling app is not allowed.
	 */
	public static Ext_HeadProfile createHeadProfile(String profileID, String desc, long date, long lastUpdateAt) {
		Ext_HeadProfile result = null;
		Context context = SXFIManager.getInstance().getContext();
		
		// Only the package named here receives an object; every other caller gets null and an
		// error log, so callers must check the result.
		if (context.getPackageName().equals("com.fennolor.apps.superxfiplayer")) {
			result = new Ext_HeadProfile(profileID, desc, date, lastUpdateAt);
		} else {
			Log.e(TAG, "createHeadProfile> unable to create head profile, restricted access.");
		}
		
		return result;
	}
	
	@Override
	public boolean equals(Object obj) {
		if(obj instanceof Ext_HeadProfile) {
			Ext_HeadProfile another = (Ext_HeadProfile)obj;
			
			// Profiles match on ID ignoring case plus date; description and last-update time are
			// ignored, and mID must be non-null or this throws.
			return mID.equalsIgnoreCase(another.getID()) &&  mDate == another.getDate();
		}
		
		return false;
	}
	
	@Override
	public int hashCode() {
		int h = 0;
		if (mID != null) {
			for (int i = 0; i < mID.length(); i++) {
				h = 31 * h + Character.toLowerCase(Character.toUpperCase(mID.charAt(i)));
			}
		}
		return 31 * h + (int) (mDate ^ (mDate >>> 32));
	}
	
	/** 
	 * Method to get head profile date.
	 * @return date of head profile file as <code>long</code>.
	 */
	public long getDate() {
		return mDate;
	}
	
	/**
	 * Method to get description.
	 * @return description of head profile file as <code>String</code>.
	 */
	public String getDescription() {
		return mDesc;
	}	

	/**
	 * Method to get head profile ID.
	 * 
	 * @return hash of the head profile id, date and time of last update as String.
	 */
	public String getHeadProfileID() {
		// The hash input is the plain concatenation, so ID "abc", date 5 and last update 7 hash
		// "abc57"; a new last-update time yields a different ID even while equals still holds.
		return FileUtils.hash(mID + mDate + mLastUpdatedAt);
	}
	
	/**
	 * Method to get Plain Head Profile ID
	 * @return head profile ID
	 */
	protected String getID() {
		return mID;
	}
	
	public long getLastUpdatedAt() {
		return mLastUpdatedAt;
	}
	
	@Override
	public String toString() {
		return "HeadProfile Desc: " + mDesc + " Date: " + mDate;
	}
}
