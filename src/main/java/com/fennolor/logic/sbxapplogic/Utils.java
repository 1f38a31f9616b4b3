/*
 * Static helpers for the app logic: network state checks, bitmap scaling, rotation and overlay,
 * image bound probing, storage path resolution and display-name formatting, string and byte
 * conversions, and a 16-bit fixed-point dB encoding with a seekbar-to-dB table. Shared state lives
 * in static fields: mMetrics must be assigned before DIP and SP give scaled values, mSdcardPath
 * and mUsbdiskPath override the default mount roots, and one BitmapFactory.Options is reused under
 * a lock by getImageResolution. The bitmap helpers chain: overlayBitmap sizes its overlay with
 * getFitResolution, then scales it through resizeBitmapWithFilter, which ends with resizeBitmap.
 * getUserFriendlyPath builds on the three root getters, convertDbValueToInt and getVolumeInDb
 * encode and decode the same bit weights, and dbToProgress searches the table that
 * initProgressToDbMapper builds.
 */
package com.fennolor.logic.sbxapplogic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.fennolor.lib.utility.CtUtilityLogger;

import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;

public class Utils {
	private static final String TAG = "SbxAppLogic.BluzUtils";
	
	public static Context mContext;
	/**
	 * Display metrics read by DIP and SP; until something assigns it, both return their input
	 * unchanged.
	 */
	public static DisplayMetrics mMetrics;
	public static float PIXEL_DENSITY;
	
	public static final int PHOTO_STAGE = 1001;
	/**
	 * Number of seekbar steps; initProgressToDbMapper builds DB_SEEKBAR_RANGE + 1 entries, so
	 * indices run from 0 to 100 inclusive.
	 */
	static final int DB_SEEKBAR_RANGE = 100;	
	
	public static final String DEFAULT_PATH = "/mnt/sdcard/";
	public static final String DEFAULT_PATH_SDCARD = "/mnt/external/";
	public static final String DEFAULT_PATH_SDCARD2 = "/mnt/sdcard2/";
	public static final String DEFAULT_PATH_USBDISK = "/mnt/usbdisk/";
	
	/**
	 * When set to a non-empty path, these replace the built-in mount roots returned by
	 * getSdcardPath and getUsbdiskPath.
	 */
	public static String mSdcardPath = null;
	public static String mUsbdiskPath = null;
	
	/**
	 * Raised only for the duration of System.gc(); a call that finds it set logs and returns
	 * without requesting another collection.
	 */
	private static boolean mIsGarbageCollecting = false;
	public static void gc() {
		if (mIsGarbageCollecting == true) {
			Log.d(TAG, "[GC] garbage collecting...");
			return;
		}
		
		mIsGarbageCollecting = true;
		System.gc();
		mIsGarbageCollecting = false;
	}
	
	/**
	 * True only when an active network exists and reports connected; a null active network yields
	 * false.
	 */
	public static boolean isNetworkAvailable (Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		boolean isConnected = activeNetwork != null && activeNetwork.isConnected();

		return isConnected;
	}
	
	/**
	 * Checks the Wi-Fi network specifically, whichever network is active; null info for that type
	 * gives false.
	 */
	public static boolean isWifiAvailable(Context context) {	
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if(networkInfo != null &&
				networkInfo.getState() == NetworkInfo.State.CONNECTED) {
			Log.d(TAG, "WI-FI available.");
			return true;
		}
		
		return false;		
	}

	/**
	 * Returns network type.
	 * @param context
	 * @return
	 *         -   1 - MOBILE_NETWORK (3G)
	 *         -   0 - WIFI_NETWORK  (W)
	 *         - -1 - NETWORK_UNAVAILABLE
	 */
	public static int getNetworkType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

		// Wi-Fi is tested first, so a device connected on both Wi-Fi and mobile reports 0.
		NetworkInfo ni = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if(ni != null && ni.getState() == NetworkInfo.State.CONNECTED)
			return 0;

		ni = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		if(ni != null && ni.getState() == NetworkInfo.State.CONNECTED)
			return 1;

		return -1;
	}

	/**
	 * Convert ASCII to HEX.
	 * @param arg
	 * @return
	 */
	public static String asciiToHex(String arg) {
		char[] ch = arg.toCharArray();
		StringBuffer temp = new StringBuffer();
		for (int i = 0; i < ch.length; i++) {
			// Integer.toHexString adds no padding: 'A' gives "41", but a char below 0x10 gives a
			// single digit and chars above 0xFF give three or four, so the width per char varies.
			temp.append(Integer.toHexString(ch[i]));
		}

		return temp.toString();
	}

	/**
	 * Convert HEX to ASCII.
	 * @param hex
	 * @return
	 */
	public static String hexToASCII(String hex) {
		StringBuilder sb = new StringBuilder("");
		// Reads two hex digits per char, so the input must have even length; an odd length makes
		// the last substring run past the end and throw, and non-hex digits throw
		// NumberFormatException. Example: "4142" gives "AB".
		for(int i = 0; i < hex.length(); i = i + 2) {
			int t = Integer.parseInt(hex.substring(i, i + 2), 16);
			sb.append((char)t);
		}

		return sb.toString();
	}

	/**
	 * address format: 192.168.1.1
	 * @param intAddress
	 * @return
	 */
	public static String intToIp(int intAddress) {
		return (intAddress & 0xff) + "." + (intAddress >> 8 & 0xff) + "." + (intAddress >> 16 & 0xff) + "." + (intAddress >> 24 & 0xff);
	}

	public static String intToSigned(int arg) {
		String ret;

		// Only strictly positive values get a "+"; 0 prints as "0" and negatives keep their own
		// "-": 5 gives "+5", -3 gives "-3".
		if(arg > 0)
			ret = "+" + String.valueOf(arg);
		else
			ret = String.valueOf(arg);

		return ret;
	}

	public static int roundUpInt(float arg) {
		int ret = -1;

		// Rounds half away from zero by biasing toward the sign before truncation: 2.5 gives 3,
		// 2.4 gives 2, -2.5 gives -3.
		if(arg < 0) {
			ret = (int)(arg - 0.5f);
		} else {
			ret = (int)(arg + 0.5f);
		}

		return ret;
	}

	public static String roundUpIntSigned(float arg) {
		return intToSigned(roundUpInt(arg));
	}

	/**
	 * Scales to exactly width x height by repeated halving or doubling followed by one final
	 * resizeBitmap pass, which center-crops to the target aspect. Returns the input itself when it
	 * is null or empty, or when the working copy cannot be made.
	 */
	public static Bitmap resizeBitmapWithFilter(Bitmap bitmap, int width, int height) {
		Bitmap output = bitmap;
		Bitmap temp;

		if(bitmap == null || (bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0)) {
			return bitmap;
		}

		try {
			// Works on a mutable ARGB_8888 copy, so the input is neither drawn over nor recycled
			// here.
			temp = bitmap.copy(Bitmap.Config.ARGB_8888, true);
			output = temp;

			if(output == null) {
				Log.e(TAG, "createBitmap null.");
				return bitmap;
			}

			// Halving runs only while both sides exceed the target. Example 1600x1200 to 300x200:
			// passes produce 800x600, then 400x300; the next candidate 200x150 is not wider than
			// 300, so the loop stops and the final pass maps 400x300 to 300x200.
			if(output != null && (output.getWidth() > width && output.getHeight() > height)) {
				int newWidth = output.getWidth() / 2;
				int newHeight = output.getHeight() / 2;
				while(true) {
					if(newWidth <= width || newHeight <= height) {
						break;
					}
					temp = resizeBitmap(output, newWidth, newHeight);
					newWidth /= 2;
					newHeight /= 2;
					output = temp;
				}
			} else if(output != null && (output.getWidth() < width && output.getHeight() < height)) {
				int newWidth = output.getWidth() * 2;
				int newHeight = output.getHeight() * 2;
				while(true) {
					if(newWidth >= width || newHeight >= height) {
						break;
					}
					temp = resizeBitmap(output, newWidth, newHeight);
					newWidth *= 2;
					newHeight *= 2;
					output = temp;
				}
			}

			temp = resizeBitmap(output, width, height);
			output = temp;
		} catch (OutOfMemoryError e) {
			throw new OutOfMemoryError();

		} catch (Exception ex) {
			Log.e(TAG, "[resizeBitmapWithFilter] exception - " + ex.toString());
		}

		return output;
	}

	/**
	 * Draws the source into a new width x height ARGB_8888 bitmap, scaled uniformly to cover it
	 * and centered, so the overflow on one axis is cropped. Null or empty input is returned as is.
	 */
	public static Bitmap resizeBitmap(Bitmap bitmap, int width, int height) {
		Bitmap output = bitmap;

		if(bitmap == null || (bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0)) {
			return bitmap;
		}

		try {
			output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			if(output == null) {
				Log.e(TAG, "createBitmap null.");
				return bitmap;
			}

			Canvas canvas = new Canvas(output);
			Matrix m = new Matrix();
			Paint paint = new Paint();

			// Anti-aliasing, dithering and bitmap filtering smooth the scaled draw instead of
			// sampling the nearest pixel.
			paint.setAntiAlias(true);
			paint.setDither(true);
			paint.setFilterBitmap(true);

			int widthTo = width;
			int heightTo = height;

			int bitmapWidth = bitmap.getWidth();
			int bitmapHeight = bitmap.getHeight();

			float scale = 1.0f;
			float dx = 0.0f, dy = 0.0f;

			// A cross-multiplied aspect comparison avoids division. It is true when the source is
			// relatively wider than the target, so height sets the scale and the excess width is
			// split evenly. Example 400x200 into 100x100: scale 0.5, scaled width 200, dx = (100 -
			// 200) / 2 = -50, cropping 50 pixels on each side.
			if(bitmapWidth * heightTo > widthTo * bitmapHeight) {
				scale = (float)heightTo / bitmapHeight;
				dx = (widthTo - (float)(bitmapWidth * scale)) * 0.5f;
			} else {
				scale = (float)widthTo / bitmapWidth;
				dy = (heightTo - (float)(bitmapHeight * scale)) * 0.5f;
			}

			m.reset();
			m.setScale(scale, scale);
			// Offsets get 0.5 added and are then truncated, so 12.5 becomes 13 and -50 becomes
			// -49.
			m.postTranslate((int)(dx + 0.5f), (int)(dy + 0.5f));
			canvas.drawBitmap(bitmap, m, paint);

		} catch (OutOfMemoryError e) {
			throw new OutOfMemoryError();

		} catch (Exception ex) {
			Log.e(TAG, "[resizeBitmap] exception - " + ex.toString());
		}

		return output;
	}

	/**
	 * Returns a new bitmap holding the input rotated by degrees about its center; only 90 and 270
	 * swap the output dimensions, so other angles keep the original size and clip the corners that
	 * fall outside it. A null input or 0 degrees returns the input untouched.
	 */
	public static Bitmap rotateBitmap(Bitmap bitmap, float degrees) {
		Bitmap output = bitmap;

		if(bitmap == null || degrees == 0) {
			return bitmap;
		}

		int w = bitmap.getWidth();
		int h = bitmap.getHeight();

		int dst_w,dst_h;

		if( degrees == 90 || degrees == 270){
			dst_w = bitmap.getHeight();
			dst_h = bitmap.getWidth();

		}else{
			dst_w = bitmap.getWidth();
			dst_h = bitmap.getHeight();
		}

		try {
			output = Bitmap.createBitmap(dst_w, dst_h, Bitmap.Config.ARGB_8888);
			if(output == null) {
				Log.e(TAG, "createBitmap null.");
				return bitmap;
			}

			Canvas canvas = new Canvas(output);
			Matrix matrix = new Matrix();

			// Moves the source center to the origin, rotates there, then moves it to the
			// destination center: for a 400x200 source at 90 degrees, the center (200,100) lands
			// at (100,200) of the 200x400 output.
			matrix.preTranslate(-w/2f, -h/2f);
			matrix.postRotate(degrees);
			matrix.postTranslate(dst_w/2f, dst_h/2f);

			canvas.drawBitmap(bitmap, matrix, null);

			// The input is recycled once drawn, so callers must switch to the returned bitmap;
			// after the early null-output return, or an exception before this line, the input
			// stays usable.
			bitmap.recycle();

		} catch (OutOfMemoryError e) {
			throw new OutOfMemoryError();

		} catch (Exception ex) {
			Log.e(TAG, "[rotateBitmap] exception - " + ex.toString());
		}

		return output;
	}

	/**
	 * Centers a scaled copy of overlayBitmap on a copy of bitmap and recycles bitmap on success;
	 * each early return hands back bitmap unrecycled.
	 */
	public static Bitmap overlayBitmap(Bitmap bitmap, Bitmap overlayBitmap, boolean isAlbumArt) {
		Bitmap output = bitmap;
		Bitmap overlayBitmapScaled;
		int minimum[];

		if(bitmap == null || overlayBitmap == null || (bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0)) {
			return bitmap;
		}

		// The overlay box is a fifth of the base in each dimension when the base is not album art
		// and is larger than the overlay on both axes, otherwise half; getFitResolution then fits
		// the overlay aspect inside that box. Example: base 1000x500 and overlay 200x200 give a
		// 200x100 box and a 100x100 fit.
		if(!isAlbumArt && (bitmap.getWidth() > overlayBitmap.getWidth() && bitmap.getHeight() > overlayBitmap.getHeight())) {
			minimum = Utils.getFitResolution(overlayBitmap.getWidth(), overlayBitmap.getHeight(), bitmap.getWidth() / 5, bitmap.getHeight() / 5);
		} else {
			minimum = Utils.getFitResolution(overlayBitmap.getWidth(), overlayBitmap.getHeight(), bitmap.getWidth() / 2, bitmap.getHeight() / 2);
		}

		overlayBitmapScaled = resizeBitmapWithFilter(overlayBitmap, minimum[0], minimum[1]);
		if(overlayBitmapScaled == null || (overlayBitmapScaled.getWidth() <= 0 && overlayBitmapScaled.getHeight() <= 0)) {
			Log.e(TAG, "resizeBitmapWithFilter null.");
			return bitmap;
		}

		int originalBitmapWidth  = overlayBitmapScaled.getWidth();
		int originalBitmapHeight = overlayBitmapScaled.getHeight();
		int toWidth              = minimum[0];
		int toHeight             = minimum[1];

		float scale = 1.0f;
		float dx = 0.0f, dy = 0.0f;

		// The overlay was already resized to the fitted size, so scale comes out near 1.0 and the
		// offsets center it on the base. Continuing the example: scale 1.0, dx = (1000 - 100) / 2
		// = 450, dy = (500 - 100) / 2 = 200.
		if(originalBitmapWidth * toHeight > toWidth * originalBitmapHeight) {
			scale = (float)toHeight / originalBitmapHeight;
			dx = (bitmap.getWidth() - (float)(originalBitmapWidth * scale)) * 0.5f;
			dy = (bitmap.getHeight() - toHeight) * 0.5f;
		} else {
			scale = (float)toWidth / originalBitmapWidth;
			dx = (bitmap.getWidth() - toWidth) * 0.5f;
			dy = (bitmap.getHeight() - (float)(originalBitmapHeight * scale)) * 0.5f;
		}

		try {
			// Canvas needs a mutable bitmap, so drawing goes onto a mutable ARGB_8888 copy rather
			// than onto the input.
			output = bitmap.copy(Bitmap.Config.ARGB_8888, true);
			if(output == null) {
				Log.e(TAG, "createBitmap null.");
				return bitmap;
			}

			Canvas canvas = new Canvas(output);

			Matrix m = new Matrix();
			m.reset();
			m.setScale(scale, scale);
			m.postTranslate((int)(dx + 0.5f), (int)(dy + 0.5f));

			Paint paint = new Paint();

			paint.setAntiAlias(true);
			paint.setDither(true);
			paint.setFilterBitmap(true);

			canvas.drawBitmap(overlayBitmapScaled, m, paint);

			bitmap.recycle();

		} catch (OutOfMemoryError e) {
			throw new OutOfMemoryError();

		} catch (Exception ex) {
			Log.e(TAG, "[overlayBitmap] exception - " + ex.toString());
		}

		return output;
	}

	/**
	 * Decodes resId as ARGB_8888 and overlays it through the bitmap overload; if decoding yields
	 * null, the input is returned unchanged.
	 */
	public static Bitmap overlayBitmap(Context context, Bitmap bitmap, int resId, boolean isAlbumArt) {
		if(context == null) {
			return bitmap;
		}

		Resources resources = context.getResources();
		Bitmap bitmapTemp;
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inDither = false;
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;

		try {
			bitmapTemp = BitmapFactory.decodeResource(resources, resId, options);
			if(bitmapTemp != null) {
				bitmap = Utils.overlayBitmap(bitmap, bitmapTemp, isAlbumArt);
			}
		} catch (OutOfMemoryError e) {
			Log.e(TAG, "[overlayBitmap] OutOfMemoryError.");
			((Activity)context).onLowMemory();
			try {
				bitmapTemp = BitmapFactory.decodeResource(resources, resId, options);
				if(bitmapTemp != null) {
					bitmap = Utils.overlayBitmap(bitmap, bitmapTemp, isAlbumArt);
				}
			} catch (OutOfMemoryError ex) {
				Log.e(TAG, "[overlayBitmap] OutOfMemoryError.");
				((Activity)context).onLowMemory();
			}
		}
		return bitmap;
	}
	
   /**
    * One Options instance is reused by both getImageResolution overloads; mOptionsMutex serializes
    * the field writes and the decode that reads them.
    */
   private static BitmapFactory.Options mOptions = null;
   private static Object mOptionsMutex = new Object();      
    public static int[] getImageResolution(String path, float Rotation) {
		// 800x480 is returned unchanged whenever the bounds cannot be read.
		int[] resolution = {800, 480};

		try {
            if(mOptions == null) {
                mOptions = new BitmapFactory.Options();
            }            
            
            synchronized (mOptionsMutex) {
                BitmapFactory.Options options = mOptions;
                if(options != null) {
                    // inJustDecodeBounds makes the decode fill only outWidth and outHeight,
                    // without allocating pixels.
                    options.inJustDecodeBounds = true;
                    options.inSampleSize = 1;            

                    // Resetting the outputs stops a failed decode from reporting the previous
                    // call's dimensions through the shared Options.
                    options.outWidth = -1;
                    options.outHeight = -1;
                    Utils.decodeFile(path, options);
                    // A non-positive dimension means the header was unreadable, so the default is
                    // kept; otherwise a rotation of 90 or 270 swaps width and height to give the
                    // displayed size, so a 4000x3000 photo at 90 reports 3000x4000.
                    if(options.outWidth <= 0 || options.outHeight <= 0) {
                        return resolution;
                    }
					/*
					* return display resolution	
					*/
					
					if(Rotation == 90 || Rotation == 270){
	                    resolution[0] = options.outHeight;
		   				resolution[1] = options.outWidth;
						
					}else{
		                resolution[0] = options.outWidth;
		   				resolution[1] = options.outHeight;						
					}
                }
			}
                
		} catch (Exception e) {
			Log.e(TAG, "[getImageResolution] decodeFile Exception.");
		}

		return resolution;
	}
    
    /**
     * Same bounds probe over a stream. The decode reads from the stream, moving its position past
     * the header, and the method does not close it.
     */
    public static int[] getImageResolution(InputStream path, float Rotation) {
		int[] resolution = {800, 480};

		try {
            if(mOptions == null) {
                mOptions = new BitmapFactory.Options();
            }            
            
            synchronized (mOptionsMutex) {
                BitmapFactory.Options options = mOptions;
                if(options != null) {
                    options.inJustDecodeBounds = true;
                    options.inSampleSize = 1;            

                    BitmapFactory.decodeStream(path, null, options);
					/*
					* return display resolution	
					*/
					
					if(Rotation == 90 || Rotation == 270){
	                    resolution[0] = options.outHeight;
		   				resolution[1] = options.outWidth;
						
					}else{
		                resolution[0] = options.outWidth;
		   				resolution[1] = options.outHeight;						
					}
                }
			}
                
		} catch (Exception e) {
			Log.e(TAG, "[getImageResolution] decodeFile Exception.");
		}

		return resolution;
	}    

    /**
     * Decodes through the file descriptor of a stream that is opened here and handed to
     * Shared.closeSilently in finally. Returns null for a missing file or another exception, and
     * for bounds-only options, as BitmapFactory does.
     */
    public static Bitmap decodeFile(String path, BitmapFactory.Options options) {
        Bitmap bitmap = null;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(path);
            bitmap = BitmapFactory.decodeFileDescriptor(fis.getFD(), null, options);
        } catch (OutOfMemoryError e) {
            // Out-of-memory is swallowed only for .gif paths, which return null; for other files
            // it propagates as a new error.
            if(isGif(path)) {
                Log.e(TAG, "[decodeFile] GIF OutOfMemoryError.", e);                
            } else {
                throw new OutOfMemoryError();
            }
        } catch (Exception e) {
            Log.e(TAG, "[decodeFile] exception.", e);
        } finally {
            Shared.closeSilently(fis);
        }
        return bitmap;
    }

	/**
	 * Get action bar height.
	 * @param context
	 * @return
	 */
	public static int getActionBarHeight(Context context) {
		int actionBarHeight = 0;
		TypedValue tv;

		tv = new TypedValue();
		// fallback value used when the theme attribute cannot be resolved
		actionBarHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56, context.getResources().getDisplayMetrics());

		// On API 11 and later, the theme's actionBarSize attribute replaces the 56dp fallback when
		// it resolves; complexToDimensionPixelSize converts that dimension to whole pixels.
		if(Build.VERSION.SDK_INT >= 11) {
			if(context.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
				actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, context.getResources().getDisplayMetrics());
			}
		}

		return actionBarHeight;
	}

	/**
	 * Example: with density 2.0, DIP(10) returns 20; without mMetrics the value comes back
	 * unchanged.
	 */
	public static float DIP(float value) {
		if(mMetrics == null) {
			Log.e(TAG, "[DIP] get mDisplayMetrics first before using BluzUtils.DIP().");
			return value;
		}
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, mMetrics);
	}

	/**
	 * SP scaling also applies the user font scale held in mMetrics.
	 */
	public static float SP(float value) {
		if(mMetrics == null) {
			Log.e(TAG, "[SP] get mDisplayMetrics first before using BluzUtils.SP().");
			return value;
		}
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, mMetrics);
	}

	/**
	 * The extension test is case-insensitive: "A.JPG" and "b.jpeg" match, and null gives false.
	 */
	public static boolean isJpeg(String path) {
		if(path != null && (path.toLowerCase().endsWith(".jpg") || path.toLowerCase().endsWith(".jpeg"))){
			return true;
		}else{
			return false;
		}
	}

	public static boolean isGif(String path) {
		if(path == null) {
			return false;
		}

		if(path.toLowerCase().endsWith(".gif")) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Returns the first path component below parentPath, or null when the file sits directly in
	 * it. parentPath needs its trailing slash: "/a/b/c/d.mp3" under "/a/b/" gives "c", but under
	 * "/a/b" the remainder starts with "/" and the result is the empty string.
	 */
	public static String getFolderNameInFolderNonRecursive(String filePath, String parentPath) {
		String folderName = null;		
		
		if(filePath != null && parentPath != null &&
		   filePath.length() > parentPath.length() && 
		   filePath.startsWith(parentPath)) {
			   
			String temp = filePath.substring(parentPath.length());
			int left = temp.indexOf("/");
			if(left >= 0) {
				folderName = temp.substring(0, left);
			}
			
		}
		
		return folderName;
	}
	
	/**
	 * Returns the remainder only when it holds no further slash, meaning the file lies directly in
	 * folderPath: "/a/b/d.mp3" under "/a/b/" gives "d.mp3", while "/a/b/c/d.mp3" gives null.
	 */
	public static String getFileNameInFolderNonRecursive(String filePath, String folderPath) {
		String fileName = null;		
		
		if(filePath != null && folderPath != null) {
			if(filePath.length() > folderPath.length() && filePath.startsWith(folderPath)) {
				String temp = filePath.substring(folderPath.length());
				int left = temp.indexOf("/");
				if(left < 0) {
					fileName = temp;
				}
			}
		}
		
		return fileName;
	}
	
	public static String getDefaultPath() {
		return getInternalStoragePath();
	}
	
	/**
	 * Uses the platform's primary external storage directory, falls back to DEFAULT_PATH only if
	 * that path is empty, and ends the result with "/".
	 */
	public static String getInternalStoragePath() {
		String defaultpath = DEFAULT_PATH;

		String externalStoragePath = android.os.Environment.getExternalStorageDirectory().getAbsolutePath();
		if(externalStoragePath != null && externalStoragePath.length() > 0) {
			defaultpath = externalStoragePath;
		} else {
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			}
		}
		
		if(!defaultpath.endsWith("/")) {
			defaultpath += "/";
		}
		
		return defaultpath;
	}
	
	/**
	 * Takes mSdcardPath when it is non-empty, otherwise a fixed root chosen by API level; the
	 * trailing slash lets callers test it with startsWith and strip it as a prefix.
	 */
	public static String getSdcardPath() {
		String sdcardpath = mSdcardPath;
		if(sdcardpath == null || sdcardpath.length() <= 0)
		{
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
				sdcardpath = DEFAULT_PATH_SDCARD;
			} else {
				sdcardpath = "/mnt/sdcard/SD_CARD/";
			}
		}
		
		if(!sdcardpath.endsWith("/")) {
			sdcardpath += "/";
		}
		
		return sdcardpath;
	}
	
	/**
	 * Same scheme as getSdcardPath, with a single default root.
	 */
	public static String getUsbdiskPath() {
		String usbdiskpath = mUsbdiskPath;
		if(usbdiskpath == null || usbdiskpath.length() <= 0)
		{
			usbdiskpath = DEFAULT_PATH_USBDISK;
		}
		
		if(!usbdiskpath.endsWith("/")) {
			usbdiskpath += "/";
		}
		
		return usbdiskpath;
	}
	
	public static String getNameFromPath(String fileSource) {
		if (null == fileSource) {
			return null;
		}
		String CurrentName = "";
		// Searching backward from length - 2 skips one trailing slash, so folders and files both
		// work: "/a/b/" gives "b" and "/a/c.mp3" gives "c.mp3". A path with no earlier slash,
		// including the empty string, gives "".
		int last_diagonal = fileSource.lastIndexOf("/",fileSource.length() - 2);
		
		if(last_diagonal >= 0)
		{
			if(fileSource.endsWith("/")) {
				CurrentName = fileSource.substring(last_diagonal + 1,fileSource.length() - 1);	
			} else {
				CurrentName = fileSource.substring(last_diagonal + 1);
			}
		}
		
		return CurrentName;
	}
	
	//Return name without extension
	public static String getFriendlyNameFromPath(String fileSource) {
		if (null == fileSource) {
			return null;
		}
		String friendlyName = "";
		// Uses the same slash search as getNameFromPath; only non-folder names lose the text from
		// their last dot, so "/m/song.live.mp3" gives "song.live" and "/m/.nomedia" gives "".
		int last_diagonal = fileSource.lastIndexOf("/",fileSource.length() - 2);
		
		if(last_diagonal >= 0)
		{
			if(fileSource.endsWith("/")) {
				friendlyName = fileSource.substring(last_diagonal + 1,fileSource.length() - 1);	
			} else {
				friendlyName = fileSource.substring(last_diagonal + 1);
				int lastDotIndex = friendlyName.lastIndexOf('.');
				if(lastDotIndex >= 0) {
					friendlyName = friendlyName.substring(0, lastDotIndex);
				}
			}
		}
		return friendlyName;
	}
	
	//Return name without extension, truncated to 28 characters
	public static String getFriendlyNameFromFilename(String filename) {
		if(filename == null) {
			return null;
		}
		
		String temp	 	   = filename;
		String friendlyName = null;
		int lastDotIndex   = temp.lastIndexOf('.');
		
		// An extension is stripped only when the last dot falls within the final five characters,
		// leaving at most four after it: "song.mp3" gives "song", while "report.backup" stays
		// whole.
		if((lastDotIndex >= 0) && ((temp.length() - lastDotIndex) <= 5)) {
			temp  = temp.substring(0, lastDotIndex);
		}

		// Names of 28 or more characters are cut to 28 and marked with "...", so a name of exactly
		// 28 also gets the suffix.
		if(temp.length() >= 28){
			String tempName  = "";
			tempName = temp.substring(0, 28);
			temp = tempName.concat("...");
		}
				
		friendlyName = temp;	
	
		return friendlyName;
	}

	//Return name without extension, not truncated
	public static String getFriendlyNameFromFilenameV2(String filename) {
		if(filename == null) {
			return null;
		}
		
		String temp		   = filename;
		String friendlyName = null;
		int lastDotIndex   = temp.lastIndexOf('.');
		if((lastDotIndex >= 0) && ((temp.length() - lastDotIndex) <= 5)) {
			friendlyName  = temp.substring(0, lastDotIndex);
		}
		else {
			friendlyName = temp;	
		}
		
		return friendlyName;
	}
	
	/**
	 * Rewrites a path under a known root as a short label plus the remainder, so
	 * "/mnt/usbdisk/music/a.mp3" becomes "usbdisk/music/a.mp3"; a path under no root, or a null
	 * context or path, comes back unchanged.
	 */
	public static String getUserFriendlyPath(Context context, String path)
	{
		if (context == null) {
			return path;
		}
		
		if (path == null) {
			return path;
		}
		
		String str = null;
		
		// Roots are tried in the order sdcard, usbdisk, default, so the first matching prefix
		// decides the label.
		String sdcardPath = Utils.getSdcardPath();
		if(path.startsWith(sdcardPath))
		{
			try {
				str = path.substring(sdcardPath.length());
			} catch (Exception e) {
				str = "";
			}
			
			return "sdcard/" + str;
		}
				
		String usbdiskPath = Utils.getUsbdiskPath();
		if(path.startsWith(usbdiskPath))
		{
			try {
				str = path.substring(usbdiskPath.length());
			} catch (Exception e) {
				str = "";
			}
			
			return "usbdisk/" + str;
		}
		
		String defaultPath = Utils.getDefaultPath();
		if(path.startsWith(defaultPath))
		{
			try {
				 str = path.substring(defaultPath.length());
			} catch (Exception e) {
				str = "";
			}
			
			// The default root is labelled sdcard only when API 9 or later reports the primary
			// external storage as removable; otherwise it is labelled internal.
			boolean isRemovable = false;
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
				isRemovable = Environment.isExternalStorageRemovable();
			}
			
			if(isRemovable) {
				return "sdcard/" + str;
			} else {
				return "internal/" + str;
			}
		}
		
		return path;
	}
	
	public static String getCacheDirectory() {
		return android.os.Environment.getExternalStorageDirectory() + "/Android/data/com.fennolor.logic.sbxapplogic/cache/";
		
	}
	
	/**
	 * Keeps as many leading components of file as the primary storage path has, then appends the
	 * app cache subpath, giving a cache folder on the same volume as file. Example with storage
	 * root "/mnt/sdcard", which has two slashes: the third slash of "/mnt/usbdisk/music/a.mp3" is
	 * at index 12, so the result is
	 * "/mnt/usbdisk/Android/data/com.fennolor.logic.sbxapplogic/cache/". Returns null when file
	 * has too few slashes.
	 */
	public static String getLocalCacheDirectory(String file) {
		if(file == null) {
			return null;
		}

		String defaultpath = android.os.Environment.getExternalStorageDirectory().getAbsolutePath();

		int index1 = -1, index2 = -1, n = 0;
		do {
			index2 = defaultpath.indexOf("/", index2 + 1);

			if(index2 >= 0) {
				n++;
			}
		} while(index2 >= 0);

		for(int i = 0; i < n + 1; i++) {
			index1 = file.indexOf("/", index1 + 1);
			if(index1 < 0) {
				break;
			}
		}

		String s = null;

		if(index1 >= 0) {
			s = file.substring(0, index1);
			s += "/Android/data/com.fennolor.logic.sbxapplogic/cache/";
			return s;
		}

		return null;
	}
	
	public static boolean isSdcardMounted(Context context)
	{
		return true;
	}
	
	public static boolean isUsbdiskMounted(Context context)
	{
		return true;
	}
	
	/**
	 * Adds up the per-character advance widths from paint and returns true as soon as the running
	 * total exceeds status_width; empty text sums to 0 and returns false for any non-negative
	 * width.
	 */
	public static boolean isTextTooLong(String text, int status_width, Paint paint) {
		float[] widths = new float[text.length()];
		int measured_count = paint.getTextWidths(text, widths);
		float sum = 0;
		
		for(int i = 0; i < measured_count; i++) {
			sum = sum + widths[i];
			
			if(sum > status_width) {
				return true;
			}
		}
		
		if(sum > status_width) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Looks for the first ResolveInfo that can match the given intent having the given package name
	 * @param context the context for the package manager query
	 * @param i the intent to query with according to {@link PackageManager#queryIntentActivities(Intent, int)}
	 * @param packageName the package name we are looking for handling the intent given
	 * @return the first found ResolveInfo meeting the given requirements or null if none was found
	 */
	public ResolveInfo findAppForIntentByPackageName(Context context, Intent i, String packageName) {

		PackageManager pm = context.getPackageManager();

		List<ResolveInfo> queryIntentActivities = pm.queryIntentActivities(i, 0);
		Log.v(TAG, "ResolveInfo count: " + queryIntentActivities.size());

		// Returns the first match, in queryIntentActivities order, whose package name equals
		// packageName exactly. This is an instance method, so it needs a Utils object.
		for (ResolveInfo resolveInfo : queryIntentActivities) {
			if (resolveInfo.activityInfo.packageName.compareTo(packageName) == 0) {
				Log.v(TAG, "findAppForIntentByPackageName> Found Handler -> packageName: " + resolveInfo.activityInfo.packageName);
				Log.v(TAG, "findAppForIntentByPackageName> Found Handler -> name: " + resolveInfo.activityInfo.name);
				return resolveInfo;
			}
		}

		return null;
	}
	
	public static String formatSDCardPlaybackFileInfo(String path){
		// Strips the first five characters when the path is longer than five; shorter or equal
		// paths pass through, and null throws.
		if(path.length()>5){
			return path.substring(5);
		}else{
			return path;
		}
	}
	
	public static void formatRecordingFileInfo(String path, String[] strFormattedInfo){

		if(path == null || strFormattedInfo == null || strFormattedInfo.length < 2){
			return; 
		}
		
		String fileSize = null;
		String fileName = null;
		
		// The loop overwrites fileSize at each space, so the split happens at the last space:
		// "1024 my take.wav" gives "1024 my" and "take.wav".
		for(int i = 0; i < path.length(); i++) {
			if(path.charAt(i) == " ".charAt(0)) {
				fileSize = path.substring(0, i);
			}
		}
		
		// The output array is written only when both parts exist; a path with no space, or one
		// whose only space comes first, leaves it untouched.
		if((fileSize != null) && (!fileSize.isEmpty()) && (path.length() - fileSize.length()) > 0){
			fileName = path.substring(fileSize.length() + 1);
		}

		if(fileName != null && fileSize != null){
			strFormattedInfo[0] = fileSize;
			strFormattedInfo[1] = fileName;
		}
		
		return;
	}
	
	public static String unixToTime(long time) {
		String hhmmss = "";
		
		// Formats epoch milliseconds in the device's default time zone; because the formatter is
		// created on each call, no SimpleDateFormat instance is shared between threads.
		SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
		hhmmss = formatter.format(time).toString();
		
		return hhmmss;
	}

	/**
	 * Appends one NUL terminator; null becomes a string holding only NUL.
	 */
	public static String strAddNull(String str) {
		try {
			if (str != null) {
				str += '\0';
			} else {
				str = "\0";
			} 
		}
		catch (Exception e) {
			str = "\0";
			e.printStackTrace();
		}
		return str;
	}	

	public static String strRemoveNull(String str) {
		try {
			if (str == null) {
				str = "";
				return str;
			}
			// Removes at most one trailing NUL, mirroring strAddNull.
			if (!str.isEmpty() && str.charAt(str.length() - 1) == '\0') {
				str = str.substring(0, str.length() - 1);
			}
		} catch (Exception e) {
			str = "";
			e.printStackTrace();
		}
		return str;		
	}		
	
	public static byte[] str2bytes(String str) {
		byte[] b = {};
		try {
			if (str != null) {
				// ISO-8859-1 maps chars 0 to 255 to single bytes of the same value, and other
				// chars become '?'; null gives an empty array.
				b = str.getBytes("ISO-8859-1");
			}				
		}
		catch (Exception e) {
			e.printStackTrace();
		}			
		return b;
	}	
	
	public static String unixToTimeNanoSecond(long time) {
		String hhmmss = "";
		
		// SSS is the millisecond field, from 000 to 999.
		SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss:SSS");
		hhmmss = formatter.format(time).toString();
		
		return hhmmss;
	}	
	
	/**
	 * Needs at least six bytes. Bytes 4 and 5 come first, then bytes 0 to 3, each as two uppercase
	 * hex digits; %02X prints a negative byte as its unsigned value, so (byte)0xAB prints "AB".
	 */
	public static String getBluetoothAddress(byte[] payload){		
        String str5 = String.format("%02X",payload[4]);
        String str4 = String.format("%02X",payload[5]);
        String str3 = String.format("%02X",payload[0]);
        String str2 = String.format("%02X",payload[1]);
        String str1 = String.format("%02X",payload[2]);
        String str0 = String.format("%02X",payload[3]);           
		return str5 + ":" +  str4 + ":" + str3 + ":" + str2 + ":" + str1 + ":" + str0;
	}
	
	public static String showTime (int millis) {
		int mDuration = 0;

		// Integer division drops leftover milliseconds: 65000 gives "1:05" and 3725000 gives
		// "1:02:05"; hours appear only from 3600 seconds up.
		mDuration = millis/1000;

		if (mDuration < 3600) {
			int m_min = mDuration/60;
			int m_sec = mDuration%60;
			return String.format("%01d:%02d", m_min, m_sec);
		} else {
			int m_hour = mDuration/3600;
			int m_mod = mDuration%3600;
			int m_min = m_mod/60;
			int m_sec = m_mod%60;
			return String.format("%01d:%02d:%02d", m_hour, m_min, m_sec);
		}
	}	
	
	/**
	 * Encodes dbValue as a 16-bit two's-complement fixed-point value with 8 fraction bits. dbList
	 * holds the bit weights from the most significant (-128) to the least (1/256), and
	 * getVolumeInDb decodes with the same weights in reverse order.
	 */
	public static int convertDbValueToInt(float dbValue){
		int result = 0;
		ArrayList dbList = new ArrayList();
		
		dbList.add(-128.0f);
		dbList.add(64.0f);
		dbList.add(32.0f);
		dbList.add(16.0f);
		dbList.add(8.0f);
		dbList.add(4.0f);
		dbList.add(2.0f);
		dbList.add(1.0f);
		dbList.add(0.5f);
		dbList.add(0.25f);
		dbList.add(0.125f);
		dbList.add(0.0625f);
		dbList.add(0.03125f);
		dbList.add(0.015625f);
		dbList.add(0.0078125f);
		dbList.add(0.00390625f);	
		
		if(dbValue >= 0)
			result = convertPositiveDBValueToInt(dbValue, dbList);
		else
			result = convertNegativeDBValueToInt(dbValue, dbList);	
		
		return result;
	}

	/**
	 * Greedy binary expansion: a weight that still fits under dbValue sets its bit, otherwise a 0
	 * is shifted in, and the positive test skips the -128 sign weight. Example 3.5: the 2, 1 and
	 * 0.5 weights fit, giving 0x380 = 896 = 3.5 x 256. Remainders below 1/256 are dropped, and
	 * values from 128 up saturate at 0x7FFF.
	 */
	private static int convertPositiveDBValueToInt(float dbValue, ArrayList dbList){
		int result = 0;
		float currentValueDb = 0;
		float compareDbValue = 0;	
		
		for(int i = 0; i < dbList.size(); i++){
			compareDbValue = (Float) dbList.get(i);
			
			if(dbValue == currentValueDb){
				result = result << 1;
				continue;
			}	
			
			if(currentValueDb + compareDbValue <= dbValue && compareDbValue > 0){
				result = result << 1;
				result = result + 1;
				currentValueDb = currentValueDb + compareDbValue;
			}else{
				result = result << 1;
			}
		}
		
		return result;		
	}
	
	/**
	 * Starts with one set bit, then walks all sixteen weights beginning with -128, setting each
	 * bit whose addition keeps the running sum at or below dbValue. The result spans seventeen
	 * bits: for -3.5 the lower sixteen are 0xFC80, the two's complement of 896, with one more set
	 * bit above them, which getVolumeInDb ignores because it reads only sixteen bits.
	 */
	private static int convertNegativeDBValueToInt(float dbValue, ArrayList dbList){
		int result = 0;
		float currentValueDb = 0;
		float compareDbValue = 0;	
		
		result = result << 1;
		result = result + 1;
			
		for(int i = 0; i < dbList.size(); i++){
			compareDbValue = (Float) dbList.get(i);
			
			if(currentValueDb + compareDbValue <= dbValue){
				result = result << 1;
				result = result + 1;	
				currentValueDb = currentValueDb + compareDbValue;				
			}else{
				result = result << 1;
			}
		}
		
		return result;
	}
	
	/**
	 * Builds the seekbar-to-dB table: entry 0 is minValDB, entry 100 is maxValDB, and interior
	 * entries are floored to multiples of stepSizeDB after maxValDB is added.
	 */
	public static float[] initProgressToDbMapper(float minValDB, float maxValDB, float stepSizeDB)
	{
			float [] Map = new float[DB_SEEKBAR_RANGE + 1];
			float tempRawDB = 0;
			int DBlimit = 0;
			float Difference = maxValDB - minValDB;
			float Stepping = 0;
			// For a range under 100 dB, DBlimit is the index where the 10 x log2 curve used above
			// it falls to minValDB, plus 2; Stepping is the slope of a straight line from minValDB
			// at index 0 to that curve's value at DBlimit. Example min -60, max 0, step 1: DBlimit
			// = int(100 x 2^-6) + 2 = 3, the curve at 3 is about -50.6 and Stepping about 3.14, so
			// entries 1 to 3 are -57, -54, -51 and entry 50 is -10.
			if (Difference < 100)	
			{
			    float SquareDB = 2;
				DBlimit = (int) (DB_SEEKBAR_RANGE * Math.pow(10, (minValDB / 10) * Math.log10(SquareDB)));	
				DBlimit += 2;
				float tempSubt = (float)(Math.log10((float)DBlimit / DB_SEEKBAR_RANGE) / Math.log10(SquareDB) * 10);
				Stepping  = (tempSubt - minValDB)/ DBlimit;
			}	
			// A range under 48 dB replaces both values using a 20 x log10 curve: DBlimit = int(100
			// x 10^(minValDB / 20)) + 2. A range of 100 dB or more leaves DBlimit at 0, so every
			// interior entry comes from the log curve.
			if (Difference < 48)	
			{
				float SquareDB = 20;
				DBlimit = (int) (DB_SEEKBAR_RANGE * Math.pow(10, (minValDB / SquareDB)));
				DBlimit += 2;	
				float tempSubt = (float) (Math.log10((float)DBlimit / DB_SEEKBAR_RANGE) * SquareDB);
				Stepping  = (tempSubt - minValDB)/ DBlimit;
			}	
		
			
			for(int i=0;i<=DB_SEEKBAR_RANGE;i++)
			{															
				
				if (i ==0)
					Map[i] = minValDB;
				else if (i ==DB_SEEKBAR_RANGE)
					Map[i] = maxValDB;
				else{	
					if (i < DBlimit)
					{
						float subt = (Stepping *i) + minValDB;
						tempRawDB = subt;								
						CtUtilityLogger.d(TAG,"rawDB " + tempRawDB + " maxValDB " + maxValDB + " stepSizeDB " + stepSizeDB );
						float a = tempRawDB + maxValDB;										
						// Flooring to a multiple of stepSizeDB rounds toward more negative values:
						// -53.73 becomes -54 with a step of 1 or of 0.5.
						float b = (float) (Math.floor(a/stepSizeDB)*stepSizeDB);
						Map[i] = b;				
					}
					else{	 
						float subt = (float)(Math.log10((float)i/ DB_SEEKBAR_RANGE)/Math.log10(2)*10);	
						tempRawDB = subt;								
						
						CtUtilityLogger.d(TAG,"Math.log10(2) rawDB " + tempRawDB + " maxValDB " + maxValDB + " stepSizeDB " + stepSizeDB );
						float a = tempRawDB + maxValDB;										
						float b = (float) (Math.floor(a/stepSizeDB)*stepSizeDB);
						Map[i] = b;								
					}
				}
				CtUtilityLogger.d(TAG, "audioControltype:  Map[" + i + "]:" + Map[i] );
			}	
			
		return Map;
	}

	/**
	 * Scans the whole table and keeps the last index whose entry is at or below desiredDB,
	 * returning 0 when none qualify. With the table above, -54 maps to index 2.
	 */
	public static int dbToProgress(float desiredDB, float [] map)
	{			
		int foundIndex = 0;
		for(int i = 0; i < map.length; i++)
		{
			if(map[i] <= desiredDB)
				foundIndex = i;
		}

		return foundIndex;
	}	
	
	/**
	 * Decodes the low sixteen bits of arg0, least significant first, summing the weight of each
	 * set bit, with bit 15 weighing -128. Example: 0x380 gives 0.5 + 1 + 2 = 3.5, and 0xFC80 gives
	 * -3.5.
	 */
	public static float getVolumeInDb(int arg0){
		ArrayList dbList = new ArrayList();
		float volumeInDb = 0;
		int tempValue = arg0;
		
		dbList.add(0.00390625f);
		dbList.add(0.0078125f);
		dbList.add(0.015625f);
		dbList.add(0.03125f);
		dbList.add(0.0625f);
		dbList.add(0.125f);
		dbList.add(0.25f);
		dbList.add(0.5f);
		dbList.add(1.0f);
		dbList.add(2.0f);
		dbList.add(4.0f);
		dbList.add(8.0f);
		dbList.add(16.0f);
		dbList.add(32.0f);
		dbList.add(64.0f);
		dbList.add(-128.0f);
		
		int bitcount = dbList.size();
		
		for(int i = 0; i < bitcount; i++){			
			int temp3 = ((int)tempValue) & 1;
			if(temp3 != 0){
				volumeInDb = volumeInDb + (Float)dbList.get(i);
			}
			tempValue = tempValue >> 1;
		}
	
		return volumeInDb;
	}	

	/**
	 * Writes all eight bytes of value in the platform's native byte order, so on little-endian
	 * devices the low byte comes first.
	 */
	public static byte[] GetBytesU16(long value) {
		ByteBuffer buf = ByteBuffer.allocate(8).order(ByteOrder.nativeOrder());
		buf.putLong(value);
		
		return buf.array();
	}
	/**
	 * Little-endian pair: bytes[index] is the low byte and bytes[index + 1] the high, each masked
	 * to 8 bits. {0x34, 0x12} gives 0x1234, and results above 0x7FFF wrap negative in the short
	 * cast.
	 */
	public static short toInt16(short[] bytes, int index) {
		return (short)(((bytes[index+1] & 0xFF) << 8) | ((bytes[index] & 0xFF) << 0));
	}
	
	public static double roundTwoDecimals(double d) {
        // US symbols make the formatter emit '.', so Double.valueOf can parse the result whatever
        // the default locale; DecimalFormat rounds half-even by default, so 3.14159 gives 3.14.
        DecimalFormat twoDForm = new DecimalFormat("#.##", new DecimalFormatSymbols(Locale.US));
        return Double.valueOf(twoDForm.format(d));
	}
	
	public static double roundToHalf(double d) {
	  // Doubling, rounding to an integer and halving snaps to the nearest 0.5: 2.3 gives 2.5 and
	  // 2.2 gives 2.0, and since Math.round rounds halves up, 2.25 gives 2.5.
	  return Math.round(d * 2) / 2.0;
	}
	
	public static ArrayList<Integer> intArrayToArrayList(int arg0[]){
    	ArrayList<Integer> result = new ArrayList<Integer>();
    	
    	for(int i = 0; i < arg0.length; i++){
    		result.add(arg0[i]);
    	}
    	return result;
    }
	
	public static String getFirmwareVersionMajor(String arg0){
		String result = "";
		// Tokens are split on dots, so "2.10.3" gives major "2" and minor "10"; a string without
		// enough tokens throws NoSuchElementException.
		StringTokenizer strTok = new StringTokenizer(arg0, ".");
		result = strTok.nextToken();

		return result;
	}
	
	public static String getFirmwareVersionMinor(String arg0){
		String result = "";
		StringTokenizer strTok = new StringTokenizer(arg0, ".");
		strTok.nextToken();
		result = strTok.nextToken();
		
		return result;
	}
		
	public static float ToSingle(double arg0){
		return (float) arg0;
	}	
	
	/**
	 * 
	 * Return minimum resolution for filling up specified size. 
	 * @param width - width of resolution to change
	 * @param height - height of resolution to change
	 * @param minWidth - minimum width
	 * @param minHeight - minimum height
	 * @return
	 *           int[0] - width; 
	 *           int[1] - height.
	 */
	public static int[] getFillResolution(int width, int height, int minWidth, int minHeight) {		
		// Scales width x height by whichever factor is larger, so both minimums are met and the
		// aspect ratio is kept: 400x300 with a 200x200 minimum gives 266x200.
		float ratio = (float)width / height;
		int[] resolution = new int[2];
		int w, h;
		
		if((float)minWidth / width > (float)minHeight / height) {
			w = minWidth;
			h = (int)((float)w / ratio);
		} else {
			h = minHeight;
			w = (int)((float)h * ratio);
		}
		
		resolution[0] = w;
		resolution[1] = h;
		return resolution;
	}
	
	public static int[] getFitResolution(int width, int height, int areaWidth, int areaHeight) {
		// Opposite of getFillResolution: the smaller factor wins, so the result fits inside the
		// area, and 400x300 in 200x200 gives 200x150.
		float ratio = (float)width / height;
		int[] resolution = new int[2];
		int w, h;

		if((float)areaWidth / width < (float)areaHeight / height) {
			w = areaWidth;
			h = (int)((float)w / ratio);
		} else {
			h = areaHeight;
			w = (int)((float)h * ratio);
		}

		resolution[0] = w;
		resolution[1] = h;
		return resolution;
	}

	/**
	 * Halves value, undoing getSecondComplement apart from its truncation: 3 gives 1.5.
	 */
	public static float getReverseSecondComplement(double value) {
		value = value / 2;
		return (float)value;
	}
	
	/**
	 * Doubles and truncates toward zero, so values step in halves: 1.75 gives 3 and -1.75 gives
	 * -3.
	 */
	public static int getSecondComplement(float value) {
		float result = value;
		result = result * 2;
		return (int)result;
	}	
}
