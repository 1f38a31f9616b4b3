/*
 * Static helpers for an Android app that check connectivity, convert strings and numbers, scale,
 * blur, rotate and overlay bitmaps, read image bounds, resolve storage paths, read and write
 * files, format times, sizes and dates, and look up locale, country and preference values. The
 * bitmap helpers build on each other: both blur methods and overlayBitmap go through
 * resizeBitmapWithFilter, which steps toward the target size and ends in resizeBitmap, and
 * overlayBitmap sizes its overlay with getFitResolution first. Shared static state ties some calls
 * together: mMetrics must be assigned before DIP or SP, both getImageResolution overloads reuse
 * mOptions under mOptionsMutex, and mSdcardPath or mUsbdiskPath override the default volume paths.
 * Most helpers log failures and fall back to their input or a default value, while the bitmap
 * methods rethrow OutOfMemoryError.
 */
package com.fennolor.apps.sbcommand;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.LocaleList;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.fennolor.apps.restapi.RESTAPI.Users.CountryItem;
import com.fennolor.logic.sbxapplogic.Shared;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.math.RoundingMode;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;
import java.util.zip.CRC32;

import org.junit.Assert;

public class Utils {
	public static float PIXEL_DENSITY;
	public static final int PHOTO_STAGE = 1001;
	/**
	 * Fallback for getInternalStoragePath when the external storage directory yields an empty
	 * absolute path.
	 */
	public static final String DEFAULT_PATH = "/mnt/sdcard/"; // must end with /
	public static final String DEFAULT_PATH_SDCARD2 = "/mnt/sdcard2/"; // must end with /
	/**
	 * Used by getSdcardPath on API 13 and above when mSdcardPath is unset.
	 */
	public static final String DEFAULT_PATH_SDCARD = "/mnt/external/"; // must end with /
	public static final String DEFAULT_PATH_USBDISK = "/mnt/usbdisk/"; // must end with /
	
	/**
	 * When null or empty, getSdcardPath and getUsbdiskPath use their defaults instead; those
	 * getters append a trailing slash, so a value set here may omit it.
	 */
	public static String mSdcardPath = null;
	public static String mUsbdiskPath = null;
	/**
	 * Must be assigned before DIP or SP are called, otherwise they log an error and return their
	 * argument unchanged.
	 */
	public static DisplayMetrics mMetrics;
	public static Context mContext;

	/**
	 * Reused by both getImageResolution overloads; each call mutates and reads its fields while
	 * holding mOptionsMutex.
	 */
	private static BitmapFactory.Options mOptions;
	private static Object mOptionsMutex = new Object();
	
	/**
	 * Plain static flag around System.gc(); a call that arrives while it is set only logs and
	 * returns.
	 */
	private static boolean mIsGarbageCollecting = false;
	private static final String TAG = "SBCommand.BluzUtils";
	
	public static void gc() {
		if( mIsGarbageCollecting ){
			Log.d(TAG, "[GC] garbage collecting...");
		}
		else{
			mIsGarbageCollecting = true;
			System.gc();
			mIsGarbageCollecting = false;
		}		
	}
	
	// need Manifest: android.permission.ACCESS_NETWORK_STATE
	public static boolean isNetworkAvailable(Context context) {
		boolean isNetworkAvailable = false;
	    ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
	    if( activeNetworkInfo != null
	    	&& activeNetworkInfo.isConnected()){
	    	isNetworkAvailable = true;
	    }
	    return isNetworkAvailable;
	}
	
	// See NetworkInfo for more detail
	public static boolean isWifiAvailable(Context context){
		boolean isWifiAvailable = false;
		
		ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);		
		if( networkInfo != null
			&& networkInfo.getState() == NetworkInfo.State.CONNECTED ){
			isWifiAvailable = true;
			Log.d(TAG, "WI-FI available.");
		}
		
		return isWifiAvailable;
	}

	// get network type: 0 for Wi-Fi, 1 for mobile, -1 if neither is connected
    public static int getNetworkType(Context context){
    	int networkType = -1;

    	ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo;
		networkInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if( networkInfo != null
			&& networkInfo.getState() == NetworkInfo.State.CONNECTED ){
			networkType = 0;
		}
		else{
			networkInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			if( networkInfo != null
				&& networkInfo.getState() == NetworkInfo.State.CONNECTED ){
				networkType = 1;
			}
		}
		return networkType;
    }
        
    // convert ASCII string to hex string
    public static String asciiToHex(String ascii) {
        char chars[] = ascii.toCharArray();
        StringBuffer hex = new StringBuffer();
        for (int i = 0; i < chars.length; i++) {
            hex.append(Integer.toHexString((int) chars[i]));
        }
        return hex.toString();
    }
        
    // convert hex string to ASCII string
    public static String hexToASCII(String hex) {
        StringBuilder sb = new StringBuilder("");
        for (int i = 0; i < hex.length(); i += 2) {
            String str = hex.substring(i, i + 2);
            sb.append((char) Integer.parseInt(str, 16));
        }
        return sb.toString();
    }
    
    public static String intToIp(int i) {
        return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "."
                + ((i >> 16) & 0xFF) + "." + (i >> 24 & 0xFF);
    }
    
    /**
     * Only positive values get an explicit "+": 5 gives "+5", 0 gives "0", -3 gives "-3".
     */
    public static String intToSigned(int i) {
    	return i > 0?"+"+String.valueOf(i):String.valueOf(i);
    }
    
    /**
     * Rounds half away from zero through roundUpInt before signing, e.g. 2.5 becomes 3 and then
     * "+3".
     */
    public static String roundUpIntSigned(float f) {
    	int i = roundUpInt(f);
    	return intToSigned(i);    	
    }
    
    /**
     * roundDownInt adds only 0.005 before truncating, so 2.7 becomes 2 and then "+2", while 2.996
     * becomes 3.
     */
    public static String roundDownIntSigned(float f) {
    	int i = roundDownInt(f);
    	return intToSigned(i);   	
    }

    /**
	 * convert given view to a blured bitmap.
	 * 
	 * @param view
	 *            : the view we want to convert.
	 * @return Bitmap : null if error occurred.
	 */
	public static Bitmap blurView(View view) {
		// Records whether the drawing cache was already enabled; the finally block turns it back
		// off only when it was off before this call.
		boolean restoreState = false;
		Bitmap bitmap = null;
		try {
			restoreState = view.isDrawingCacheEnabled();
			view.setDrawingCacheEnabled(true);
			view.buildDrawingCache();
			// If the cache is unavailable this is null and bitmap.getWidth() below throws
			// NullPointerException, which is caught so the method returns null.
			bitmap = view.getDrawingCache();

			// The blur comes from shrinking to a sixteenth and scaling back up with filtering,
			// e.g. a 320x480 view goes to 20x30 and back to 320x480, smoothing away detail.
			bitmap = resizeBitmapWithFilter(bitmap, bitmap.getWidth() / 16, bitmap.getHeight() / 16);
			bitmap = resizeBitmapWithFilter(bitmap, view.getWidth(), view.getHeight());
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (!restoreState) {
				view.setDrawingCacheEnabled(restoreState);
			}
		}
		return bitmap;
	}

	/**
	 * convert given view to a blured bitmap.
	 * 
	 * @param view
	 *            : the view we want to convert.
	 * @return Bitmap : null if error occurred.
	 */
	public static Bitmap blurBitmap(View view) {
		Bitmap bitmap = null;
		try {
			bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			view.draw(canvas);

			bitmap = resizeBitmapWithFilter(bitmap, bitmap.getWidth() / 16, bitmap.getHeight() / 16);
			bitmap = resizeBitmapWithFilter(bitmap, view.getWidth(), view.getHeight());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}
	
    /**
     * resize given bitmap to specific size.
     * @param original: 	the given bitmap.
     * @param targetWidth: 	target width.
     * @param targetHeight:	target height.
     * @return new bitmap			or
     *		   original bitmap 		if new bitmap alloc fail.
     */
	public static Bitmap resizeBitmapWithFilter(Bitmap original, int targetWidth,
			int targetHeight) {
		// A null or empty bitmap is returned as is, so callers can pass the result of a failed
		// decode straight through.
		if (original == null || original.getWidth() <= 0 || original.getHeight() <= 0) {
			return original;
		}
		Bitmap bitmap = original;	
		
		try {
			// Works on a mutable ARGB_8888 copy, so the steps below draw from the copy rather than
			// the caller's bitmap.
			bitmap = original.copy(Bitmap.Config.ARGB_8888, true);
			if( bitmap == null ){
				Log.e(TAG, "createBitmap null.");
				return original;
			}
			
			// Halves both sides per step while both still exceed the target, so no filtered step
			// shrinks by more than half; 1000x800 to 100x100 resizes to 500x400 and 250x200, stops
			// at 125x100 because 100 is not above 100, then the final call below scales to
			// 100x100.
			if( bitmap != null
				&& bitmap.getWidth() > targetWidth && bitmap.getHeight() > targetHeight ){
				int width = bitmap.getWidth() / 2;
				int height = bitmap.getHeight() / 2;
				while( width > targetWidth && height > targetHeight ){
					bitmap = resizeBitmap(bitmap, width, height);
					width = width / 2;
					height = height / 2;
				}
			}
			else if( bitmap != null
				&& bitmap.getWidth() < targetWidth && bitmap.getHeight() < targetHeight ){
				int width = bitmap.getWidth() * 2;
				int height = bitmap.getHeight() * 2;
				while( width < targetWidth && height < targetHeight ){
					bitmap = resizeBitmap(bitmap, width, height);
					width = width * 2;
					height = height * 2;
				}
			}
			
			// Always ends at the exact target size; resizeBitmap centre-crops if the aspect ratio
			// differs.
			bitmap = resizeBitmap(bitmap, targetWidth, targetHeight);
		}
		catch (OutOfMemoryError e) {
			// Memory failures are rethrown as a new OutOfMemoryError so callers can react, while
			// other exceptions are logged and the last bitmap produced is returned.
			throw new OutOfMemoryError();
		} catch (Exception e) {
			Log.e(TAG, "[resizeBitmapWithFilter] exception - " + e.toString());
		}
		
		return bitmap;
	}    

	/**
     * resize given bitmap to specific size.
     * @param original: 	the given bitmap.
     * @param targetWidth: 	target width.
     * @param targetHeight:	target height.
     * @return new bitmap			or
     *		   original bitmap 		if new bitmap alloc fail.
     */
	public static Bitmap resizeBitmap(Bitmap original, int targetWidth, int targetHeight) {
		if (original == null || original.getWidth() <= 0 || original.getHeight() <= 0) {
			return original;
		}
		Bitmap bitmap = original;

		Canvas canvas;
		Matrix transform;
		Paint imagePaint;
		int originalWidth, originalHeight;
		float transformOffsetX, transformOffsetY, transformScale;
		
		try {
			// A zero or negative target makes createBitmap throw IllegalArgumentException; bitmap
			// is still original at that point, so the catch below returns the input unchanged.
			bitmap = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888);
			if( bitmap == null ){
				Log.e(TAG, "createBitmap null.");
				return original;
			}
			canvas = new Canvas(bitmap);
			
			// Setup canvas
			transform = new Matrix();
			imagePaint = new Paint();
			imagePaint.setAntiAlias(true);
			imagePaint.setDither(true);
			imagePaint.setFilterBitmap(true);

			transformOffsetX = 0;
			transformOffsetY = 0;
			originalWidth = original.getWidth();
			originalHeight = original.getHeight();
			// Compares aspect ratios by cross-multiplying and scales so the image covers the whole
			// target; 400x200 into 100x100 gives 40000 > 20000, scale 100/200 = 0.5, scaled width
			// 200, and offsetX 0.5 * (100 - 200) = -50, keeping the centre 100 columns.
			if (originalWidth * targetHeight > targetWidth * originalHeight) {
				// Image is too wide for the available space
				// Crop horizontally
				transformScale = (float) targetHeight / originalHeight;
				transformOffsetX = 0.5f * (targetWidth - (originalWidth * transformScale));
			} else {
				// Image is too tall for the available space
				// Crop vertically
				transformScale = (float) targetWidth / originalWidth;
				transformOffsetY = 0.5f * (targetHeight - (originalHeight * transformScale));
			}
			transform.reset();
			transform.setScale(transformScale, transformScale);
			// Offsets are rounded by adding 0.5 and truncating toward zero, so -50 becomes (int)
			// -49.5 = -49.
			transform.postTranslate((int) (transformOffsetX + 0.5f), (int) (transformOffsetY + 0.5f));

			// Render this bitmap to canvas
			canvas.drawBitmap(original, transform, imagePaint);			
		}
		catch (OutOfMemoryError e) {
			throw new OutOfMemoryError();
		} catch (Exception e) {
			Log.e(TAG, "[resizeBitmap] exception - " + e.toString());
		}
		
		return bitmap;
	}    
    
    /**
     * get rotated bitmap from given bitmap.
     * only 0, 90, 180, 270 are effective.
     * Note: original will recycle for save memory.
     * 
     * @param original	: the given bitmap.
     * @param degree	: rotate degree.
     * @return new bitmap			or
     *		   original bitmap 		if new bitmap alloc fail.
     */
    public static Bitmap rotateBitmap(Bitmap original, float degree) {
		// A degree of exactly 0 returns the same object with nothing recycled; other degrees
		// always produce a new bitmap on success.
		if (original == null || degree == 0) {
			return original;
		}
		Bitmap bitmap = original;		
		int originalWidth, originalHeight;
		float transformOffsetX, transformOffsetY;
		int targetWidth, targetHeight;
		Canvas canvas;
		Matrix transform;
		
		try {
			originalWidth = original.getWidth();
			originalHeight = original.getHeight();			
			// Only exactly 90 or 270 swap width and height; any other angle keeps the original
			// size, and the rotated image is clipped to it.
			targetWidth = (degree == 90 || degree == 270)?original.getHeight():original.getWidth();
			targetHeight = (degree == 90 || degree == 270)?original.getWidth():original.getHeight();

			bitmap = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888);
			if( bitmap == null ){
				Log.e(TAG, "createBitmap null.");
				return original;
			}
			canvas = new Canvas(bitmap);
			transform = new Matrix();
			
			// Setup canvas
			transformOffsetX = (float)originalWidth / 2;
			transformOffsetY = (float)originalHeight / 2;

			// rotate the given bitmap
			transform.preTranslate(-transformOffsetX, -transformOffsetY);
			transform.postRotate(degree);
			transform.postTranslate((float)targetWidth / 2, (float)targetHeight / 2);
			
			// render given bitmap to canvas to generate rotated bitmap
			canvas.drawBitmap(original, transform, null);			
			// The source is recycled only after drawing succeeds, so on success the caller must
			// stop using original; if an exception is thrown earlier it stays usable.
			original.recycle();
		}
		catch (OutOfMemoryError e) {
			throw new OutOfMemoryError();
		} catch (Exception e) {
			Log.e(TAG, "[rotateBitmap] exception - " + e.toString());
		}    	
    	return bitmap;
    }

    /**
     * overlay given bitmap on top of given original bitmap.
     * Note: original may recycle for save memory.
     * @param original: the given bitmap.
     * @param overlay:	the bitmap for top of original.
     * @param large:	true	is to fit the overlay into half of the original.
     * 					false	is to fit the overlay into a fifth of the original
     * 							when the original is larger than the overlay.
     * @return new bitmap			or
     *		   original bitmap 		if new bitmap alloc fail.
     */
	public static Bitmap overlayBitmap(Bitmap original, Bitmap overlay, boolean large) {
		// A null overlay or an empty original returns original untouched and nothing is recycled.
		if (original == null || overlay == null || original.getWidth() <= 0 || original.getHeight() <= 0 ) {
			return original;
		}
		Bitmap bitmap = original;
		
		int transformTargetWidth, transformTargetHeight;
		Bitmap overlayResized;
		int overlayResizedWidth, overlayResizedHeight;
		float overlayTransformScale;
		float overlayTransformOffsetX;
		float overlayTransformOffsetY;
		Canvas canvas;
		Matrix transform;
		Paint imagePaint;
		
		try {
			// --- calculate overlay size
			int renderWidth = 640;// result[0]
			int renderHeight = 360;// result[1]			
			int[] rect = null;
			// A smaller overlay with large false is fitted into a fifth of the original, otherwise
			// into half; a 300x300 overlay on 1000x500 gets the box 200x100, and getFitResolution
			// returns 100x100.
			if( !large
				&& original.getWidth() > overlay.getWidth()
				&& original.getHeight() > overlay.getHeight() ){
				rect = getFitResolution(overlay.getWidth(), overlay.getHeight(), original.getWidth()/5, original.getHeight()/5);
			}
			else{
				rect = getFitResolution(overlay.getWidth(), overlay.getHeight(), original.getWidth()/2, original.getHeight()/2);
			}
			renderWidth = rect[0];
			renderHeight = rect[1];

			// --- resize overlay image
			overlayResized = resizeBitmapWithFilter(overlay, renderWidth, renderHeight);
			if( overlayResized == null
				|| (overlayResized.getWidth() <= 0 && overlayResized.getHeight() <= 0) ){
				Log.e(TAG, "resizeBitmapWithFilter null.");
				return original;
			}			
			overlayResizedWidth = overlayResized.getWidth();
			overlayResizedHeight = overlayResized.getHeight();
			transformTargetWidth = renderWidth;
			transformTargetHeight = renderHeight;
			
			// --- init scale and offset
			overlayTransformOffsetX = 0;
			overlayTransformOffsetY = 0;
			
			// Setup canvas
			if (overlayResizedWidth * transformTargetHeight > transformTargetWidth * overlayResizedHeight) {
				// Image is too wide for the available space
				// Crop horizontally
				overlayTransformScale = (float) transformTargetHeight / overlayResizedHeight;
				overlayTransformOffsetX = 0.5f * (original.getWidth() - (overlayResizedWidth * overlayTransformScale));
				overlayTransformOffsetY = 0.5f * (original.getHeight() - transformTargetHeight);
			} else {
				// Image is too tall for the available space
				// Crop vertically
				overlayTransformScale = (float) transformTargetWidth / overlayResizedWidth;
				overlayTransformOffsetY = 0.5f * (original.getHeight() - (overlayResizedHeight * overlayTransformScale));
				overlayTransformOffsetX = 0.5f * (original.getWidth() - transformTargetWidth);
			}
	
			// --- scale overlay image
			transform = new Matrix();
			transform.reset();
			transform.setScale(overlayTransformScale, overlayTransformScale);
			transform.postTranslate((int) (overlayTransformOffsetX + 0.5f), (int) (overlayTransformOffsetY + 0.5f));

			// --- overlay to original image
			// Create canvas
			bitmap = original.copy(Bitmap.Config.ARGB_8888, true);
			if( bitmap == null ){
				Log.e(TAG, "createBitmap null.");
				return original;
			}
			canvas = new Canvas(bitmap);
	
			// Render this bitmap to canvas
			imagePaint = new Paint();
			imagePaint.setAntiAlias(true);
			imagePaint.setDither(true);
			imagePaint.setFilterBitmap(true);
			canvas.drawBitmap(overlayResized, transform, imagePaint);
			// The original is recycled once the overlay is drawn, so callers must keep only the
			// returned bitmap.
			original.recycle();
		}
		catch (OutOfMemoryError e) {
			throw new OutOfMemoryError();
		} catch (Exception e) {
			Log.e(TAG, "[overlayBitmap] exception - " + e.toString());
		}		
		
		return bitmap;
	}

	/**
	 * generate bitmap for overlay image based on a given bitmap.
     * Note: the original may recycle for save memory.
	 * @param context	: context
	 * @param original	: original bitmap
	 * @param resId		: the resource id for overlay.
	 * @param large		: true	is to fit the overlay into half of the original.
     *					  false	is to fit the overlay into a fifth of the original
     *							when the original is larger than the overlay.
	 * @return generated bitmap if success	or
	 *			the original bitmap if failure.
	 */
	public static Bitmap overlayBitmap(Context context, Bitmap original, int resId, boolean large) {
		if( context == null ){
			return original;
		}
		
		Resources resources = context.getResources();
		BitmapFactory.Options options;
		Bitmap bitmapOverlay;
		
		Bitmap bitmap = original;
		
		options = new BitmapFactory.Options();
		options.inDither = false;
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		try{
			bitmapOverlay = BitmapFactory.decodeResource(resources, resId, options);
			if( bitmapOverlay != null ){
				bitmap = Utils.overlayBitmap(original, bitmapOverlay, large);			
			}
		}
		catch (OutOfMemoryError e) {
			// On a memory failure the context is cast to Activity, so it must be one or a
			// ClassCastException escapes; onLowMemory is called and one retry is made, and a
			// second failure is logged and the original is returned.
			Log.e(TAG, "[overlayBitmap] OutOfMemoryError.");
			Activity activity = (Activity)context;
			activity.onLowMemory();
			try{
				bitmapOverlay = BitmapFactory.decodeResource(resources, resId, options);
				if( bitmapOverlay != null ){
					bitmap = Utils.overlayBitmap(original, bitmapOverlay, large);			
				}						
			}
			catch (OutOfMemoryError ex) {
				Log.e(TAG, "[overlayBitmap] OutOfMemoryError.");
				activity.onLowMemory();
			}
		}
		return bitmap;
	}
    
	/**
	 * get the width and height of specific image file.
	 * @param path: path of an image file
	 * @param degree	: rotate degree.
	 * @return a pair, (image width, image height)
	 */
    public static int[] getImageResolution(String path, float degree) {
		int[] pair;
		pair = new int[2];
		// 800x480 is returned when the decode fails.
		pair[0] = 800;
		pair[1] = 480;		
		
		try{			
			if (mOptions == null) {
				mOptions = new BitmapFactory.Options();
			}
			synchronized (mOptionsMutex) {			
				// With inJustDecodeBounds only outWidth and outHeight are filled and no pixels are
				// allocated.
				mOptions.inJustDecodeBounds = true;
				mOptions.inSampleSize = 1;
				if( mOptions != null ){
					// Reset to -1 so a decode that fails is detected below instead of reusing the
					// previous call's dimensions.
					mOptions.outWidth = -1;
					mOptions.outHeight = -1;
					decodeFile(path, mOptions);					
					if( mOptions.outWidth <= 0 || mOptions.outHeight <= 0 ){
						return pair;
					}

					// For 90 or 270 the pair is swapped to the displayed orientation, e.g. a
					// 4000x3000 image with degree 90 gives {3000, 4000}.
					if( degree == 90 || degree == 270 ){
						pair[0] = mOptions.outHeight;
						pair[1] = mOptions.outWidth;						
					}
					else{
						pair[0] = mOptions.outWidth;
						pair[1] = mOptions.outHeight;						
					}					
				}				
			}
		}
		catch(Exception e){
			Log.e(TAG, "[getImageResolution] decodeFile Exception.");
		}		
		
		return pair;
	}

    /**
	 * get the width and height of specific image file.
	 * @param stream: data stream of an image file
	 * @param degree	: rotate degree.
	 * @return a pair, (image width, image height)
	 */
    public static int[] getImageResolution(InputStream stream, float degree) {
		int[] pair;
		pair = new int[2];		
		pair[0] = 800;
		pair[1] = 480;
		
		try{			
			if (mOptions == null) {
				mOptions = new BitmapFactory.Options();
			}
			synchronized (mOptionsMutex) {			
				mOptions.inJustDecodeBounds = true;
				mOptions.inSampleSize = 1;
				if( mOptions != null ){
					BitmapFactory.decodeStream(stream, null, mOptions);					

					if( degree == 90 || degree == 270 ){
						pair[0] = mOptions.outHeight;
						pair[1] = mOptions.outWidth;						
					}
					else{
						pair[0] = mOptions.outWidth;
						pair[1] = mOptions.outHeight;						
					}					
				}				
			}
		}
		catch(Exception e){
			Log.e(TAG, "[getImageResolution] decodeFile Exception.");
		}		
		
		return pair;
	}
   	
	/**
	 * Decodes through the file descriptor of a FileInputStream; an OutOfMemoryError for a .gif
	 * path is logged and gives null, any other OutOfMemoryError is rethrown, other exceptions give
	 * null, and the stream goes to Shared.closeSilently in every case, including null when opening
	 * failed.
	 */
	public static Bitmap decodeFile(String path,
			BitmapFactory.Options options) {
		Bitmap bitmap = null;
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(path);
			bitmap = BitmapFactory.decodeFileDescriptor(fis.getFD(), null, options);
		} catch (OutOfMemoryError e) {
			if( isGif(path) ){
				Log.e(TAG, "[decodeFile] GIF OutOfMemoryError.", e);
			}
			else{
				throw new OutOfMemoryError();
			}
		} catch (Exception e) {
			Log.e(TAG, "[decodeFile] exception.", e);
		} finally{
			Shared.closeSilently(fis);
		}
		return bitmap;
	}			
	
	//description : get action bar height
	public static int getActionBarHeight(Context context) {
		int actionBarHeight;

		TypedValue tv = new TypedValue();
		int defalutActionBarHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56, context.getResources().getDisplayMetrics());
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB
				&& context.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
			actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, context.getResources().getDisplayMetrics());
		}else{
			actionBarHeight = defalutActionBarHeight;
		}

		return actionBarHeight;
	}	

	/**
	 * Converts dp to pixels with the stored metrics, e.g. DIP(10) is 15 at density 1.5.
	 */
	public static float DIP(float value) {
		if( mMetrics == null ){
			Log.e(TAG, "[DIP] get mDisplayMetrics first before using BluzUtils.DIP().");
    		return value;
		}
		else{
			return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, mMetrics);
		}		
	}
	
	/**
	 * Uses the scaled density, which follows the user's font size setting as well as screen
	 * density.
	 */
	public static float SP(float value) {
		if( mMetrics == null ){
			Log.e(TAG, "[SP] get mDisplayMetrics first before using BluzUtils.SP().");
    		return value;
		}
		else{
			return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, mMetrics);
		}
	}

	/**
	 * Checks only the extension, case-insensitively, so "A.JPEG" is true; file contents are not
	 * read.
	 */
	public static boolean isJpeg(String filename){
    	if( filename != null
    		&& (filename.toLowerCase().endsWith(".jpg")
    		|| filename.toLowerCase().endsWith(".jpeg")) ){
    		return true;
    	}
    	else{
    		return false;
    	}
	}
	
	/**
	 * Extension-only check, case-insensitive; decodeFile uses it to decide whether to swallow an
	 * out-of-memory failure.
	 */
	public static boolean isGif(String filename){
    	if( filename != null
    		&& (filename.toLowerCase().endsWith(".gif")) ){
    		return true;
    	}
    	else{
    		return false;
    	}
	}
    
    /**
     * Returns the first segment under parentPath only when a slash follows it: "/a/b/c.txt" under
     * "/a/" gives "b", a direct child gives null, and a parent without its trailing slash such as
     * "/a" gives "".
     */
    public static String getFolderNameInFolderNonRecursive(String path, String parentPath){
    	String folderName = null;
    	if( path != null
    		&& parentPath != null
    		&& path.length() > parentPath.length()
    		&& path.startsWith(parentPath) ){
    		
    		String folder = path.substring(parentPath.length());
    		int index = folder.indexOf("/");
    		if( index >= 0 ){
    			folderName = folder.substring(0, index);
    		}    		
    	}
    	return folderName;
    }

    /**
     * Returns the remainder only for a direct child: "/a/x.mp3" under "/a/" gives "x.mp3", while
     * "/a/b/x.mp3" gives null.
     */
    public static String getFileNameInFolderNonRecursive(String path, String parentPath){
    	String fileName = null;
    	if( path != null
    		&& parentPath != null ){
    		
    		if( path.length() > parentPath.length()
    			&& path.startsWith(parentPath) ){

        		String folder = path.substring(parentPath.length());
        		int index = folder.indexOf("/");
        		if( index < 0 ){
        			fileName = folder;
        		}
    		}
    	}
    	return fileName;
    }
    
    public static String getDefaultPath(){

    	return Utils.getInternalStoragePath();
    }
    
    /**
     * Checksums the whole array; a null array throws NullPointerException from CRC32.update.
     */
    public static long getCRC32(byte[] data){
    	long checksum = 0;
    	CRC32 crc32 = new CRC32();
    	crc32.update(data);
    	checksum = crc32.getValue();    	
    	Log.d(TAG, "checksum "+checksum);
    	return checksum;
    }
    
    /**
     * Always ends in a slash, e.g. "/storage/emulated/0" becomes "/storage/emulated/0/".
     */
    public static String getInternalStoragePath(){
		String path = DEFAULT_PATH;
		String absolutePath = Environment. getExternalStorageDirectory().getAbsolutePath();
		if( absolutePath != null
			&& absolutePath.length() > 0){
			path = absolutePath;
		}
		if( !path.endsWith("/") ){
			path += "/";
		}
		return path;    	
    }
    
    /**
     * Only builds the File relative to the external storage root; nothing is created or checked on
     * disk.
     */
    public static File getFile(String filename){
    	File file = null;
    	File dirInternal = Environment. getExternalStorageDirectory();
    	file = new File(dirInternal, filename);
    	return file;
    }

	/**
	 * With no stored path, API 13 and above get DEFAULT_PATH_SDCARD and older versions get
	 * "/mnt/sdcard/SD_CARD/".
	 */
	public static String getSdcardPath(){
    	String path = mSdcardPath;
		if( path == null
			|| path.length() <= 0 ){
			if( Build.VERSION.SDK_INT >= 13 ){
				path = DEFAULT_PATH_SDCARD;
			}
			else{
				path = "/mnt/sdcard/SD_CARD/";
			}
		}	
		if( !path.endsWith("/") ){
			path += "/";
		}	
		return path;
	}
	
	public static String getUsbdiskPath(){
    	String path = mUsbdiskPath;
		if( path == null
			|| path.length() <= 0 ){
			path = DEFAULT_PATH_USBDISK;
		}	
		if( !path.endsWith("/") ){
			path += "/";
		}	
		return path;
	}    
    
    /**
     * Parses a text file of decimal numbers separated by exactly ", " in two passes: the first
     * counts tokens to size the array, the second fills it.
     */
    public static byte[] readFileContent(File file){
    	BufferedReader buf;
		int bytecount = 0;
		byte[] bytes;
    	
		try {
			buf = new BufferedReader(new FileReader(file));
		} 
		catch (FileNotFoundException e1) {
			Log.w("SBCommand.BluzUtils", "WARNING! File not found");
			return null;
		}
				
		/*
		 * Read the text file to get the byte size
		 */
		try {
			String readString = buf.readLine();
			while (readString != null) {
			    // A blank line still splits into one empty token, so it is counted here and
			    // parseInt then throws NumberFormatException in the second pass, which the
			    // IOException handler does not catch.
			    String[] strings = readString.split(", ");
			    for (int i = 0; i < strings.length; i++) {
			    	bytecount++;
			    }
			    readString = buf.readLine();
			}
			buf.close();
		} catch (IOException e) {
			Log.w("SBCommand.BluzUtils", "WARNING! Read file failed");
		}
		
		Log.d("SBCommand.BluzUtils", "Byte size required: " + bytecount);
		
		/*
		 * Read the text file again to populate the bytes
		 */
		bytes = new byte[bytecount];
		int index = 0;
		try {
			buf = new BufferedReader(new FileReader(file));
			String readString = buf.readLine();
			while (readString != null) {
			    String[] strings = readString.split(", ");
			    for (int i = 0; i < strings.length; i++) {
			    	// byteValue keeps the low 8 bits, so "255" becomes -1 and "256" becomes 0.
			    	bytes[index++] = Integer.valueOf(Integer.parseInt(strings[i])).byteValue();
			    }
			    readString = buf.readLine();
			}
			buf.close();
		} catch (IOException e) {
			Log.w("SBCommand.BluzUtils", "WARNING! Read file failed");
		}
		
		return bytes;
    }
    
	/**
	 * Writes under the external storage root, replacing any existing file of that name; failures
	 * are only logged.
	 */
	public static void writeDataToFile(String fileName, byte[] buffer) {  
		File file = new File(Environment. getExternalStorageDirectory(), fileName);
	    BufferedOutputStream bufferedOutputStream;
		try {
			bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(file));
	        bufferedOutputStream.write(buffer);  
	        bufferedOutputStream.flush();
		    bufferedOutputStream.close();
		} catch (Exception e) {
			Log.e(TAG, "Write bytes to file " + e.getLocalizedMessage());
		}         
	}  
	
	/**
	 * Returns the last path segment, ignoring one trailing slash: the search starts before the
	 * last char, so "/a/b/" gives "b" and "/a/b.mp3" gives "b.mp3"; a path without a slash before
	 * its last char, including "", gives "".
	 */
	public static String getNameFromPath(String path){
		if( path == null ){
			return null;
		}
		
		String name = "";
		int index = path.lastIndexOf("/", path.length()-2);
		if( index >= 0 ){
			if( path.endsWith("/") ){
				name = path.substring(index+1, path.length()-1);
			}
			else{
				name = path.substring(index+1);
			}
		}
		return name;
	}    

	/**
	 * Like getNameFromPath, but files also lose everything from their last dot: "/a/song.live.mp3"
	 * gives "song.live"; a path ending in a slash keeps its dots.
	 */
	public static String getFriendlyNameFromPath(String path){
		if( path == null ){
			return null;
		}
		
		String name = "";
		int index = path.lastIndexOf("/", path.length()-2);
		if( index >= 0 ){
			if( path.endsWith("/") ){
				name = path.substring(index+1, path.length()-1);
			}
			else{
				name = path.substring(index+1);
				index = name.lastIndexOf('.');
				if( index >= 0 ){
					name = name.substring(0, index);
				}
			}
		}
		return name;
	}		
	
	/**
	 * Cuts at the last dot, so "a.b.mp3" gives "a.b" and ".hidden" gives "".
	 */
	public static String getFriendlyNameFromFilename(String filename){
		if( filename == null ){
			return null;
		}
		
		String name = filename;
		int index = name.lastIndexOf('.');
		if( index >= 0 ){
			name = name.substring(0, index);
		}
		
		return name;
	}
	
	/**
	 * Concatenates the storage File's string form with the app's cache subpath.
	 */
	public static String getCacheDirectory(){
		return Environment.getExternalStorageDirectory()+"/Android/data/com.fennolor.apps.sbcommand/cache/";
	}

	// example:
	// input is /mnt/sdcard/SmartBox, output would be /mnt/sdcard/Android/data/com.fennolor.apps.sbcommand/cache/
	// or input is /mnt/sdcard2/SmartBox, output would be /mnt/sdcard2/Android/data/com.fennolor.apps.sbcommand/cache/
	public static String getLocalCacheDirectory(String path){
		if( path == null ){
			return null;
		}
		
		String cacheDir = null;
		final String phoneRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
		// count the separators of the phone root, plus one for the end of the root
		int separatorCount = 0;
		int indexPhoneRoot = -1;	
		do{
			indexPhoneRoot = phoneRoot.indexOf("/", indexPhoneRoot+1);
			if( indexPhoneRoot >= 0 ){
				separatorCount++;
			}
		} while( indexPhoneRoot >= 0 );
		separatorCount++;
		
		int index = -1;
		for( int i = 0; i < separatorCount; i++ ){
			index = path.indexOf("/", index+1);
			// A path with fewer slashes than that count, such as "/mnt/sdcard" itself, returns
			// null.
			if( index < 0 ){
				// path is not deep enough
				return null;
			}
		}
		
		if( index >= 0 ){
			cacheDir = path.substring(0, index) + "/Android/data/com.fennolor.apps.sbcommand/cache/";
		}
			
		return cacheDir;
	}

	// Return the lower-case language code, with a script suffix for Chinese.
	public static String getLocaleCode(Context context){
		String localeCode;
		if( Build.VERSION.SDK_INT >= 24 ){
			localeCode = LocaleList.getDefault().get(0).getLanguage().toLowerCase();
			if( localeCode.equalsIgnoreCase("zh") ){
				if( LocaleList.getDefault().get(0).getCountry().toLowerCase().equalsIgnoreCase("tw") ){
					//traditional chinese
					localeCode += "-Hant";
				}
				else{
					//simple chinese
					localeCode += "-Hans";
				}
			}
		}
		else{
			localeCode = context.getResources().getConfiguration().locale.getLanguage().toLowerCase();
		}
		return localeCode;
	}
	
	/**
	 * Needs a dot in the version, then reads only its last character as a digit: "1.2.3" gives
	 * true, "1.2.0" false, and a non-digit last char throws NumberFormatException.
	 */
	public static boolean isChinaSKU(Context context, String version){
		boolean isChinaSKU = false;
		if( version == null ) return isChinaSKU;
		if( !version.contains(".") ) return isChinaSKU;

		int extractedVal = Integer.parseInt(version.substring(version.length() - 1));
		if(extractedVal > 0){
			isChinaSKU = true;
		}
		return isChinaSKU;
	}

    /**
     * Returns the second dot-separated field when there are at least three, e.g. "1.12.3" gives
     * 12; "1.2" logs a warning and gives 0, and a non-numeric field throws NumberFormatException.
     */
    public static Integer extractFirmwareVersionMinorValue(String version){
		int i = 0;
		if( version == null ) return i;
		if( !version.contains(".") ) return i;

	    String [] formatedVersion = version.split("\\.");
	    if (formatedVersion.length > 2) {
	        return Integer.parseInt(formatedVersion[1]);
	    } else {
	    	Log.w(TAG, "WARNING! Unexpected version format, version: " + version);
	        return i;
	    }
    }

	/**
	 * Sums per-character advances from Paint.getTextWidths and stops early once the sum exceeds
	 * maxWidth; a width exactly equal to maxWidth is not too long.
	 */
	public static boolean isTextTooLong(String text, int maxWidth, Paint paint) {
		float [] widths = new float[text.length()];
		int actual = paint.getTextWidths(text, widths);
		float width = 0.0f;
		int i = 0;
		for (; i < actual; ++i) {
			width += widths[i];
			if (width > maxWidth) return true;
		}
		if (width > maxWidth) return true;
		return false;
	}

	/**
	 * Returns the first resolved activity whose package name matches exactly and case-sensitively,
	 * in the order the PackageManager lists them, or null.
	 */
	public static ResolveInfo findAppForIntentByPackageName(Context context, Intent intent, String packageName) {
		PackageManager packManager = context.getPackageManager();
        List<ResolveInfo> apps = packManager.queryIntentActivities(intent, 0);
        Log.v(TAG, "ResolveInfo count: " + apps.size());
        for(ResolveInfo ri : apps) { //loop through resolveinfos to find correct one
            if(ri.activityInfo.packageName.compareTo(packageName)==0) {
                Log.v(TAG, "findAppForIntentByPackageName> Found Handler -> packageName: " + ri.activityInfo.packageName);
                Log.v(TAG, "findAppForIntentByPackageName> Found Handler -> name: " + ri.activityInfo.name);
                return ri;
            }
        }
        return null;		
	}
	
    /**
     * Milliseconds are truncated to whole seconds; 3,725,000 gives 1 h 2 min 5 s with the hour
     * format, 125,000 gives 2 min 5 s with the minute format, and hours are not capped at 24.
     */
    public static String formatTimeHMS(Context context, long time){
		//seconds, minutes and hours
		String formatHMS = context.getResources().getString(R.string.time_value_hms);
		String formatMS = context.getResources().getString(R.string.time_value_ms);

		long timeInSeconds = time / 1000;
		long seconds = timeInSeconds % 60;
		long minutes = (timeInSeconds / 60) % 60;
		long hours = timeInSeconds / (60 * 60);
		
		String result = null;
		if( hours == 0 ){
			result = String.format(formatMS, minutes, seconds);
		}
		else{
			result = String.format(formatHMS, hours, minutes, seconds);
		}
		return result;
	}
	
	/**
	 * Seconds are dropped, so 3,725,000 ms passes 1 hour and 2 minutes to the format.
	 */
	public static String formatTimeHM(Context context, long time){
		//minutes and hours
		String formatHM = context.getResources().getString(R.string.time_value_hm);

		long timeInSeconds = time / 1000;
		long minutes = (timeInSeconds / 60) % 60;
		long hours = timeInSeconds / (60 * 60);
		
		String result = null;
		result = String.format(formatHM, hours, minutes);
		return result;
	}

	/**
	 * The unit index is the whole part of log base 1024, capped at GB, and the value is truncated
	 * to two decimals: 1,572,864 bytes gives index 2 and "1.5" MB, and 1023 gives "1,023" bytes.
	 * Zero and negative sizes both show "0".
	 */
	public static String formatSize(Context context, long bytes) {
		String unitByte = context.getResources().getString(R.string.size_unit_byte);
		String unitBytes = context.getResources().getString(R.string.size_unit_bytes);
		String unitKB = context.getResources().getString(R.string.size_unit_kb);
		String unitMB = context.getResources().getString(R.string.size_unit_mb);
		String unitGB = context.getResources().getString(R.string.size_unit_gb);
		String formatValue = context.getResources().getString(R.string.size_value);

		if (bytes <= 0) {
			return String.format(formatValue, "0", unitBytes);
		} else if (bytes == 1) {
			return String.format(formatValue, "1", unitByte);
		} else {
			String[] units = {unitBytes, unitKB, unitMB, unitGB};
			int digitGroups = (int) (Math.log10(bytes) / Math.log10(1024));
			if (digitGroups >= units.length) {
				digitGroups = units.length - 1;
			}
			DecimalFormat decimalFormat = new DecimalFormat("#,##0.##");
			decimalFormat.setRoundingMode(RoundingMode.DOWN);
			return String.format(formatValue, decimalFormat.format(bytes/Math.pow(1024, digitGroups)), units[digitGroups]);
		}
	}

	/* Expects a file name starting with the date (yyyyMMdd)
	   followed by the time (HHmmss, 24-hour format). */
	public static String formatRecordingFileTimestamp(Context context, String filename) {
		if (context == null || filename == null || filename.isEmpty() || filename.length() < 14) {
			return null;
		} else {
			return formatDateTime(context, parseDateTime(filename.substring(0, 8), filename.substring(8)));
		}
	}
	
	/**
	 * Starts from the current moment and overwrites only year, month and day, so the time fields
	 * keep the current time; the month in the string is 1-based and shifted to Calendar's 0-based
	 * value.
	 */
	public static Calendar parseDate(String strDate) {
		Calendar date = null;		
		if( strDate == null ){
			return date;
		}
		//date must be 8 digits (YYYYMMdd), invalid otherwise
		if (strDate.length() < 8) {
			Log.e(TAG, "parseDateTime> invalid date");
			return date;
		}

		try {
			date = Calendar.getInstance();
			date.set(Calendar.YEAR, Integer.parseInt(strDate.substring(0, 4)));
			date.set(Calendar.MONTH, Integer.parseInt(strDate.substring(4, 6)) - 1);
			date.set(Calendar.DAY_OF_MONTH, Integer.parseInt(strDate.substring(6, 8)));
		}
		catch (NumberFormatException e) {
			// do nothing
		}
		
		return date;
	}
	
	/**
	 * Same layout as parseDate plus hour, minute and second from strTime; milliseconds keep their
	 * current value.
	 */
	public static Calendar parseDateTime(String strDate, String strTime) {
		Calendar dateTime = null;		
		if( strDate == null
			|| strTime == null ){
			return dateTime;
		}
		//date must be 8 digits (YYYYMMdd), invalid otherwise
		if (strDate.length() < 8) {
			Log.e(TAG, "parseDateTime> invalid date");
			return dateTime;
		}
		//time must be 6 digits (hhmmss), invalid otherwise
		if (strTime.length() < 6) {
			Log.e(TAG, "parseDateTime> invalid time");
			return dateTime;
		}
		try {
			dateTime = Calendar.getInstance();
			dateTime.set(Calendar.YEAR, Integer.parseInt(strDate.substring(0, 4)));
			dateTime.set(Calendar.MONTH, Integer.parseInt(strDate.substring(4, 6)) - 1);
			dateTime.set(Calendar.DAY_OF_MONTH, Integer.parseInt(strDate.substring(6, 8)));
			dateTime.set(Calendar.HOUR_OF_DAY, Integer.parseInt(strTime.substring(0, 2)));
			dateTime.set(Calendar.MINUTE, Integer.parseInt(strTime.substring(2, 4)));
			dateTime.set(Calendar.SECOND, Integer.parseInt(strTime.substring(4, 6)));			
		}
		catch (NumberFormatException e) {
			// do nothing
		}
		
		return dateTime;
	}
	
	/**
	 * Formats in the default locale's date and time style; context is only checked for null.
	 */
	public static String formatDateTime(Context context, Calendar dateTime) {
		if (context == null || dateTime == null) { return null; }
		return DateFormat.getDateTimeInstance().format(dateTime.getTime());
	}
    
	// strips the 5-character file info header
	public static String formatPlaybackFileInfo(String filename) {
		if (filename.length() > 5) {
			return filename.substring(5);
		} else {
			return filename;
		}		
	}
	
	/**
	 * Appends one NUL char; null input gives a string holding just the NUL.
	 */
	public static String strAddNull(String string){
		String string_null = "\0";
		try {
			if(string != null)
			{
				string_null = string +"\0";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return string_null;
	}
	
	/**
	 * Removes at most one trailing NUL; null gives "".
	 */
	public static String  strRemoveNull(String string){
		String string_null = "";
		try {
			if(string != null)
			{
				string_null =string;
				if(!string .isEmpty() && (string.charAt(string.length()-1) == '\0'))
				{	
					string_null = string .substring(0, (string.length()-1));					
				}							
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return string_null;
	}
	
	/**
	 * ISO-8859-1 maps each char to one byte, and chars above 0xFF become '?'; null gives an empty
	 * array.
	 */
	public static byte[]  str2bytes(String string){
		byte[]string_to_byte= new byte[]{};
		try {
			if(string != null)
			{
				string_to_byte = string.getBytes("ISO-8859-1");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return string_to_byte;
	}
	
	/**
	 * Takes milliseconds; at one hour or more the hours lead unpadded, e.g. 3,725,000 gives
	 * "1:02:05", and below that minutes are unpadded, e.g. 65,000 gives "1:05".
	 */
	public static String showTime(int time)
	{
			String timerString = "";
			int hours = 0;
			int minutes = 0;
			int seconds = 0;
			int milliseconds = time;
			
			seconds = milliseconds / 1000;
		    
		    if (seconds >= 3600) {
		    	hours = seconds / 3600;
		    	minutes = (seconds % 3600) / 60;
		    	seconds = seconds % 60;
		    	timerString = String.format("%01d:%02d:%02d", hours, minutes, seconds);
		    } else {
		    	minutes = seconds / 60;
		    	seconds = seconds % 60;
		    	timerString = String.format("%01d:%02d", minutes, seconds);
		    }

	    return timerString;
	}
	
	public static void playDefaultNotificationSound(Context context) { 
		Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION); 
		Ringtone r = RingtoneManager.getRingtone(context, notification); 
		r.play(); 
	} 
	
	public static void vibratorAlert(int period, Context context){
	}
	
	/**
	 * Plays the default notification sound first, then calls vibratorAlert with 500.
	 */
	public static void alertUser(Context context){
		playDefaultNotificationSound(context);
		vibratorAlert(500, context);		
	}
	
	/**
	 * The parameter named string is the preference key and the one named key is the stored value;
	 * commit() writes synchronously.
	 */
	public static void setSharedPreference(Context context,String string,String key){
		SharedPreferences.Editor settings = PreferenceManager
				.getDefaultSharedPreferences(context).edit();
		settings.putString(string, key);
		settings.commit();
	}
	
	/**
	 * The key is trimmed before lookup, and a missing key yields "".
	 */
	public static String getSharedPreference(Context context,String string){
		SharedPreferences setting = PreferenceManager
				.getDefaultSharedPreferences(context);
		return setting.getString(string.trim(), "");
	}
	
	/**
	 * Treats value as epoch milliseconds, since SimpleDateFormat accepts a Number, and shows
	 * 24-hour time in the default time zone, e.g. 0 in a UTC zone gives "00:00:00".
	 */
	public static String unixToTime(long value) {
		 SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");  
		 return sdf.format(value).toString();
	}
	
	/**
	 * Looks up a string resource by name; an unknown name gives identifier 0 and getString throws
	 * Resources.NotFoundException.
	 */
	public static String getOriginalString(String strName,Context context){    
		return context.getString(context.getResources().getIdentifier(
		strName, "string", context.getPackageName()));
	}
	
	/**
	 * An invalid pattern makes the SimpleDateFormat constructor throw IllegalArgumentException,
	 * which is caught, so the method returns null.
	 */
	public static String getSimpleFormatDate(String pattern,Locale local,long date){
		SimpleDateFormat sdf;
		String time = "";
		try {
			sdf = new SimpleDateFormat(pattern, local);
			time = sdf.format(new Date(date));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		
		return time;
	}	
	
	/**
	 * Returns 0 when no drawable of that name exists; null arguments throw AssertionError.
	 */
	public static int getDrawable(Context context, String resourceName)
	{
		Assert.assertNotNull(context);
		Assert.assertNotNull(resourceName);

        return context.getResources().getIdentifier(resourceName, "drawable", context.getPackageName());
	}

	//Checks whether the device is in China: network country when the SIM is ready, time zone when no SIM is present.
	public static boolean isCurrentDeviceInChina(Context context){
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		if(tm == null){
			return false;
		}
		int simState = tm.getSimState();//sim card state
		if (simState == TelephonyManager.SIM_STATE_ABSENT) {
			TimeZone td = TimeZone.getDefault();
			if (td.getDisplayName(Locale.US).toUpperCase().contains("CHINA")) {
				return true;
			}
		} else if (simState == TelephonyManager.SIM_STATE_READY) {
			if(tm != null){
				String net_operator = tm.getNetworkCountryIso().toUpperCase(Locale.US);//get Country Iso code
				if (net_operator.equals("CN")) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Builds a country-only Locale and returns its name in the default display locale; an
	 * exception such as a null code gives null.
	 */
	public static String getCountryNameBaseOnCountryCode(String countryCode){
		try {
			Locale locale = new Locale("", countryCode);
			return locale.getDisplayCountry();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * currentFocusView must be non-null, since its window token is read directly.
	 */
	public static void hideKeyboard(Context context, View currentFocusView) {
		InputMethodManager inputMethodManager = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);

		inputMethodManager.hideSoftInputFromWindow(
				currentFocusView.getWindowToken(), 0);
	}

	//get all country names
	public static ArrayList<String> getAllCountryNames(){
		ArrayList<String> countryNames = new ArrayList<String>();
		for (String countryCode : Locale.getISOCountries()) {
			Locale locale = new Locale("", countryCode);
			countryNames.add(locale.getDisplayCountry());			
		}
		return countryNames;
	}
	
	/**
	 * Selectors for getCountry's return type.
	 */
	public static final  int COUNTRY_NAME = 0;
	public static final  int COUNTRY_CODE = 1;
	public static final  int COUNTRY_ITEM = 2;
	
	/**
	 * Builds the name, code and item lists on every call and returns the one selected by type; any
	 * other type value returns null.
	 */
	public static ArrayList getCountry(int type){
		try {
			ArrayList<String> countryNames = new ArrayList<String>();
			ArrayList<String> countryCodes = new ArrayList<String>();
			ArrayList<CountryItem> countries = new ArrayList<CountryItem>();
			
			HashMap<String, String> countryMap = new HashMap<String, String>();
			for (String countryCode : Locale.getISOCountries()) {
				CountryItem temp = new CountryItem();
				Locale locale = new Locale("", countryCode);
				countryMap.put(locale.getDisplayCountry(), countryCode);
				Log.d(TAG,"getDisplayCountry " + locale.getDisplayCountry() + " " +locale.getCountry());
				countryNames.add(locale.getDisplayCountry());
				countryCodes.add(locale.getCountry());					
				
				temp.countryCode = locale.getCountry();
				temp.countryName = locale.getDisplayCountry();
				countries.add(temp);
			}
			if (type == COUNTRY_NAME) {
				return countryNames;
			}
			
			if ( type == COUNTRY_CODE) {
				return countryCodes;
			}
			
			if ( type == COUNTRY_ITEM) {
				return countries;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}	
	
	/**
	 * Tries the SIM country first, then the network country except on CDMA phones, and returns the
	 * code upper-cased; null when neither gives two letters or an exception is thrown.
	 */
	public static String getUserCountryBasedOnSimCard(Context ctx) {
		String countryCode = null;
		try {
			TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
	 
			// Query first getSimCountryIso()
			countryCode = tm.getSimCountryIso();
			if (countryCode != null && countryCode.length() == 2) // SIM country code is available
				return countryCode.toUpperCase(Locale.US);
	 
			if (tm.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA) { // network country is not used on CDMA phones
				countryCode = tm.getNetworkCountryIso();
				if (countryCode != null && countryCode.length() == 2) // network country code is available
					return countryCode.toUpperCase(Locale.US);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}	
		return null;
	}
	
	/**
	 * nextInt(99999999) yields 0 to 99,999,998, so the result lies between 99,999,999 and
	 * 199,999,997.
	 */
	public static int getRandom(){
		Random random = new Random();
		return random.nextInt(99999999) + 99999999;
	}
	
	/**
	 * Rounds half away from zero: 2.5 gives 3 and -2.5 gives -3.
	 */
	public static int roundUpInt(float f) {
		return (int)(f < 0.0f ? (f - 0.5f) : (f + 0.5f));
	}
	
	/**
	 * Moves the value only 0.005 away from zero before truncating, so 2.4 gives 2 and -2.999 gives
	 * -3.
	 */
	public static int roundDownInt(float f) {
		return (int)(f < 0.0f ? (f - 0.005f) : (f + 0.005f));
	}
	
	/**
	 * Fits the image inside the box, keeping its aspect ratio: 1920x1080 into 640x640 compares
	 * 0.333 < 0.593, fits the width and gets height 640 / 1.778 = 360, giving {640, 360}; the cast
	 * truncates fractions.
	 */
	public static int[] getFitResolution(int originalWidth, int originalHeight, int targetMaxWidth, int targetMaxHeight) {
		int width = targetMaxWidth;
		int height = targetMaxHeight;
		int pair[] = new int[2];
		
		float imageWidth = originalWidth;
		float imageHeight = originalHeight;		
		float realAspectRatio = imageWidth / imageHeight;
		float targetImageBoxWidth = targetMaxWidth;
		float targetImageBoxHeight = targetMaxHeight;
	
		if (targetImageBoxWidth / imageWidth < targetImageBoxHeight / imageHeight) {
			// Image is too wide for the available space, fit the width
			height = (int) (targetImageBoxWidth / realAspectRatio);
		} else {
			// Image is too tall for the available space, fit the height
			width = (int) (targetImageBoxHeight * realAspectRatio);
		}
		
		pair[0] = width;
		pair[1] = height;
		
		return pair;
	}

	/**
	 * Covers the box, keeping the aspect ratio, so one side may exceed it: 1920x1080 into 640x640
	 * fails 0.333 > 0.593, fills the height and gets width 640 * 1.778, truncated to 1137, giving
	 * {1137, 640}.
	 */
	public static int[] getFillResolution(int originalWidth, int originalHeight, int targetMaxWidth, int targetMaxHeight) {
		int width = targetMaxWidth;
		int height = targetMaxHeight;
		int pair[] = new int[2];
		
		float imageWidth = originalWidth;
		float imageHeight = originalHeight;		
		float realAspectRatio = imageWidth / imageHeight;
		float targetImageBoxWidth = targetMaxWidth;
		float targetImageBoxHeight = targetMaxHeight;
	
		if (targetImageBoxWidth / imageWidth > targetImageBoxHeight / imageHeight) {
			// Image is too tall for the available space, fill the width
			height = (int) (targetImageBoxWidth / realAspectRatio);
		} else {
			// Image is too wide for the available space, fill the height
			width = (int) (targetImageBoxHeight * realAspectRatio);
		}
		
		pair[0] = width;
		pair[1] = height;
		
		return pair;
	}
}
