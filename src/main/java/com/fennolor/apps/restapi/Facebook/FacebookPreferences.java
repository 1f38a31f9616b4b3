/*
 * Static helpers that keep the Facebook token, email and date of birth in one private
 * SharedPreferences file, plus a second "sync" file that is only cleared and timestamped. Every
 * setter and remover also writes the current format number under "version", and every getter
 * checks that number first, wiping the whole file on a mismatch. All public methods are static
 * synchronized, so calls from different threads run one at a time on the class lock.
 */
package com.fennolor.apps.restapi.Facebook;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.fennolor.apps.restapi.Log;

public class FacebookPreferences {
	public static final String PREFERENCES = "Facebook_share_preferences";
	public static final String PREFERENCES_SYNC = "Facebook_share_preferences_SYNC";
	public static final int PREFERENCES_VERSION = 100;
	private static final String TAG = "CtRESTAPI.FacebookPreferences";
	/**
	 * Because this is true, every write on API 9 or later goes through apply(), which updates the
	 * in-memory values at once and saves to disk in the background; commit() runs only on older
	 * releases.
	 */
	private static final boolean USE_APPLY = true;

	/**
	 * Returned by the token and email getters when the key is absent; the date-of-birth getter
	 * uses null instead.
	 */
	public static final String DEFAULT_VALUE = "";

	public static final String FACEBOOK_TOKEN = "Facebook_token";
	public static final String FACEBOOK_EMAIL = "facebook_email";
	public static final String FACEBOOK_DOB = "facebook_dob";


	/* clear Preferences */
	public static synchronized void clearPreferences(Context context) {
		SharedPreferences sp =
				context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
		clearPreferencesImpl(sp);
		return;
	}
	/**
	 * Shared by the clear, reset and version-mismatch paths; it removes every key, including
	 * "version".
	 */
	private static void clearPreferencesImpl(SharedPreferences sp) {
		Log.v(TAG, "[clearPreferencesImpl]");
		SharedPreferences.Editor spEditor = sp.edit();
		spEditor.clear();
		if (USE_APPLY && Build.VERSION.SDK_INT >= 9)
			spEditor.apply();
		else
			spEditor.commit();
	}
	public static synchronized void resetFactoryDefault(Context context) {
		clearPreferencesImpl(context.getSharedPreferences(
				PREFERENCES, Context.MODE_PRIVATE));
		SharedPreferences syncSp = context.getSharedPreferences(
				PREFERENCES_SYNC, Context.MODE_PRIVATE);
		clearPreferencesImpl(syncSp);
		// The timestamp is written after the clear, so it is the only key left in the sync file,
		// and commit() saves it before the method returns.
		SharedPreferences.Editor syncEd = syncSp.edit();
		syncEd.putString("sync_timestamp", String.valueOf(System.currentTimeMillis()));
		syncEd.commit();
	}
	/* Facebook Token */
	public static synchronized void setFacebookToken(Context context, String value) {
		SharedPreferences sp =
				context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
		SharedPreferences.Editor spe = sp.edit();
		// Stamping the version with each value lets the getters tell data in the current format
		// from older data.
		spe.putInt("version", PREFERENCES_VERSION);
		spe.putString(FACEBOOK_TOKEN, value);
		if (USE_APPLY && Build.VERSION.SDK_INT >= 9)
			spe.apply();
		else
			spe.commit();
		return;
	}
	public static synchronized String getFacebookToken(Context context) {
		SharedPreferences sharedPreferences =
				context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
		// A missing "version" defaults to the current number, so an empty file passes; a stored 99
		// would differ from 100, wipe token, email and birth date together, and return "".
		int version = sharedPreferences.getInt("version", PREFERENCES_VERSION);
		if (version != PREFERENCES_VERSION) {
			Log.e(TAG, "version mismatch " + version + " " + PREFERENCES_VERSION);
			clearPreferencesImpl(sharedPreferences);
			return "";
		}
		return sharedPreferences.getString(FACEBOOK_TOKEN, DEFAULT_VALUE);
	}
	public static synchronized void removeFacebookToken(Context context) {
		SharedPreferences sp =
				context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
		SharedPreferences.Editor spe = sp.edit();
		// The version is kept even when the token is removed, so the file still passes the
		// getters' check.
		spe.putInt("version", PREFERENCES_VERSION);
		spe.remove(FacebookPreferences.FACEBOOK_TOKEN);
		if (USE_APPLY && Build.VERSION.SDK_INT >= 9)
			spe.apply();
		else
			spe.commit();
		return;
	}
	
	
	
	/* Facebook E-mail ID */
	public static synchronized void setFacebookEmail(Context context, String value) {
		SharedPreferences sp =
				context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
		SharedPreferences.Editor spe = sp.edit();
		spe.putInt("version", PREFERENCES_VERSION);
		spe.putString(FACEBOOK_EMAIL, value);
		if (USE_APPLY && Build.VERSION.SDK_INT >= 9)
			spe.apply();
		else
			spe.commit();
		return;
	}
	public static synchronized String getFacebookEmail(Context context) {
		SharedPreferences sharedPreferences =
				context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
		int version = sharedPreferences.getInt("version", PREFERENCES_VERSION);
		if (version != PREFERENCES_VERSION) {
			Log.e(TAG, "version mismatch " + version + " " + PREFERENCES_VERSION);
			clearPreferencesImpl(sharedPreferences);
			return "";
		}
		return sharedPreferences.getString(FACEBOOK_EMAIL, DEFAULT_VALUE);
	}
	public static synchronized void removeFacebookEmail(Context context) {
		SharedPreferences sp =
				context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
		SharedPreferences.Editor spe = sp.edit();
		spe.putInt("version", PREFERENCES_VERSION);
		spe.remove(FacebookPreferences.FACEBOOK_EMAIL);
		if (USE_APPLY && Build.VERSION.SDK_INT >= 9)
			spe.apply();
		else
			spe.commit();
		return;
	}
	
	/* Facebook Date of birth */
	public static synchronized void setFacebookDOB(Context context, String value) {
		SharedPreferences sp =
				context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
		SharedPreferences.Editor spe = sp.edit();
		spe.putInt("version", PREFERENCES_VERSION);
		spe.putString(FACEBOOK_DOB, value);
		if (USE_APPLY && Build.VERSION.SDK_INT >= 9)
			spe.apply();
		else
			spe.commit();
		return;
	}
	public static synchronized String getFacebookDOB(Context context) {
		SharedPreferences sharedPreferences =
				context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
		int version = sharedPreferences.getInt("version", PREFERENCES_VERSION);
		if (version != PREFERENCES_VERSION) {
			Log.e(TAG, "version mismatch " + version + " " + PREFERENCES_VERSION);
			clearPreferencesImpl(sharedPreferences);
			return "";
		}
		// Unlike the other getters, an absent birth date yields null, while a version mismatch
		// still yields "".
		return sharedPreferences.getString(FACEBOOK_DOB, null);
	}
	public static synchronized void removeFacebookDOB(Context context) {
		SharedPreferences sp =
				context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
		SharedPreferences.Editor spe = sp.edit();
		spe.putInt("version", PREFERENCES_VERSION);
		spe.remove(FacebookPreferences.FACEBOOK_DOB);
		if (USE_APPLY && Build.VERSION.SDK_INT >= 9)
			spe.apply();
		else
			spe.commit();
		return;
	}
}
