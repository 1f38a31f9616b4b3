/*
 * Keeps a per-device list of crash records, persists it through PreferencesUtils and uploads
 * pending records to an S3 bucket. getInstance keeps one instance keyed by PID and SN and rebuilds
 * it, reloading the stored list, when either key changes. parse turns a raw 624-byte record into a
 * CrashLogItem; addCrashLog drops duplicates, trims to the newest MAX_CRASHLOG entries and marks
 * the list dirty so saveCrashLogList writes it back. uploadCrashLogList writes every record not
 * yet uploaded into one temp file and hands it to the bucket manager set up by initAWS; on
 * COMPLETED the listener marks those records uploaded, deletes the file and saves.
 */
package com.fennolor.logic.sbxapplogic.crashlog;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.fennolor.apps.amazon.AWS.AmazonS3BucketManager;
import com.fennolor.lib.protocolmgr.Utility;
import com.fennolor.logic.sbxapplogic.Log;
import com.fennolor.logic.sbxapplogic.PreferencesUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class CrashLog 
{
	/**
	 * Name of the file under the external cache "crashlog" folder that collects records for
	 * upload; it is deleted before each upload and again after a completed one.
	 */
	public final static String TEMP_FILENAME = "crashlog0";
	/**
	 * addCrashLog trims the list to this many entries, removing from the front.
	 */
	public final static int MAX_CRASHLOG = 30;
	
	private static final String TAG = "SbxAppLogic.CrashLog";
	
	private static CrashLog INSTANCE = null;
	
	private Context mAppContext = null;
	private String mPID = "", mSN = ""; 
	private ArrayList<CrashLogItem> mCrashLogList = null;
	/**
	 * Set by every change to the list and cleared by saveCrashLogList, which writes to preferences
	 * only while it is set.
	 */
	private boolean mIsCrashLogListDirty = false;
	/**
	 * Guards mCrashLogList and mUploadingList; uploadCrashLogList and the upload listener are not
	 * synchronized methods, so they rely on this lock instead of the instance monitor.
	 */
	private final Object mLock = new Object();

	private AmazonS3BucketManager mAmazonS3BucketManager = null;
	/**
	 * Records written into the current temp file; the completion callback marks them uploaded and
	 * empties this list.
	 */
	private final ArrayList<CrashLogItem> mUploadingList = new ArrayList<CrashLogItem>();
	
	/**
	 * Returns the current instance unless PID or SN differs from the key it was built with;
	 * TextUtils.equals treats two nulls as equal.
	 */
	public static synchronized CrashLog getInstance(Context context, String PID, String SN) { 
		if(INSTANCE == null || !TextUtils.equals(CrashLog.PID, PID) || !TextUtils.equals(CrashLog.SN, SN)) {
			CrashLog.PID = PID; 
			CrashLog.SN = SN; 
			INSTANCE = new CrashLog(context, CrashLog.PID, CrashLog.SN); 
		}
		
		return INSTANCE;
	}
	
	/**
	 * Static copies of the key the current INSTANCE was created for, compared by getInstance.
	 */
	private static String PID = "", SN = ""; 

	private CrashLog(Context context, String PID, String SN) {
		// The application context is stored rather than the one passed in, so the long-lived
		// singleton keeps no reference to an Activity.
		this.mAppContext = context.getApplicationContext();
		this.mPID = PID;
		this.mSN = SN;
		// Loading here leaves mCrashLogList non-null before any add, remove or upload call, none
		// of which check it for null.
		this.retrieveCrashLogList();
	}
	
	/**
	 * Little-endian layout: bytes 0-1 signature, 2-3 size, 4-5 pid, 6-9 version, 10-13 timestamp,
	 * 14-15 counter, 16-51 serial, then 15 and 128 four-byte words. Returns null on a wrong
	 * signature, a wrong size, or any exception such as a buffer that is too short.
	 */
	public synchronized CrashLogItem parse(byte[] data) {
		CrashLogItem crashLog = null; 
		int signature, size, pid, counter, i, j;
	    long version, timestamp;
	    String SN, str = ""; 
		
		try {
			// Masking with 0xffff reads the signed short as unsigned, so 0xFFFF becomes 65535
			// rather than -1.
			signature = (Utility.formShortLE(data[0], data[1]) & 0xffff);
			
			if(signature == 0x0001) { // Correct signature => 0x0001.
				str += "Data:\n";
				
				signature = (Utility.formShortLE(data[0], data[1]) & 0xffff);
				str += String.format("Signature: 0x%04X\n", signature);
				
				size = (Utility.formShortLE(data[2], data[3]) & 0xFFFF);
				str += String.format("Size: %d\n", size);
				
				// 624 = 16 header bytes + 36 serial bytes + 15×4 + 128×4, which is exactly what
				// the reads below consume.
				if(size == 624) {
					pid = (Utility.formShortLE(data[4], data[5]) & 0xFFFF);
					str += String.format("PID: 0x%04X\n", pid);
					
					version = (Utility.formIntLE(data[6], data[7], data[8], data[9]) & 0xFFFFFFFFL);
					str += String.format("Version: 0x%08X\n", version);
					
					timestamp = (Utility.formIntLE(data[10], data[11], data[12], data[13]) & 0xFFFFFFFFL);  
					str += String.format("Timestamp: %d\n", timestamp);
					
					counter = (Utility.formShortLE(data[14], data[15]) & 0xFFFF);
					str += String.format("Counter: %d\n", counter);
					
					// Copies bytes 16 to 51, leaving j at 52, where the word sections start.
					byte[] b = new byte[36];
					for(i = 0, j = 16; i < b.length; i++, j++) {
						b[i] = data[j];
					}
					
					try {
						// All 36 bytes are decoded, so any padding bytes stay inside the resulting
						// string.
						SN = new String(b, "UTF-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
						SN = "";
					} catch (Exception e) {
						e.printStackTrace();
						SN = "";
					}

					str += String.format("SN: %s\n", SN);
					
					// The word sections are only logged; the item keeps them through its cloned
					// copy of data.
					long[] section1 = new long[15]; 

					for(i = 0; i < section1.length; i++) {
						section1[i] = (Utility.formIntLE(data[j++], data[j++], data[j++], data[j++]) & 0xFFFFFFFFL);
						str += String.format("%08X ", section1[i]);
					}
					
					str += "\n";
					
					long[] section2 = new long[128]; 

					for(i = 0; i < section2.length; i++) {
						section2[i] = (Utility.formIntLE(data[j++], data[j++], data[j++], data[j++]) & 0xFFFFFFFFL);
						str += String.format("%08X ", section2[i]);
					}					
					
					str += "\n";
					
					Log.d(TAG, "[CrashLog]"+ "\n" + str);
					
					crashLog = new CrashLogItem();
					crashLog.signature = signature; 
					crashLog.size = size; 
					crashLog.pid = pid;
					crashLog.version = version;
					crashLog.timestamp = timestamp; 
					crashLog.counter = counter; 
					crashLog.serialNumber = SN; 
					// Cloning means later reuse of the caller's buffer cannot change the stored
					// record.
					crashLog.data = data.clone(); 
				}
				else {
					Log.d(TAG, "[CrashLog]"+ "\n" + str);
		    		Log.e(TAG, "[CrashLog] CrashData size mismatch!!!");
				}
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
		
	    return crashLog;
	}
	
	public synchronized ArrayList<CrashLogItem> retrieveCrashLogList() {
		Log.v(TAG, "[retrieveCrashLogList]");
		
		if(mCrashLogList == null) {
			mCrashLogList = PreferencesUtils.getCrashLogList(mAppContext, mPID, mSN);
		}
		
		Log.d(TAG, "[retrieveCrashLogList] list size " + mCrashLogList.size());
		for(int i=0; i<mCrashLogList.size(); i++)
			Log.d(TAG, i + ":" + mCrashLogList.get(i).toString());

		// The shallow copy stops callers from changing the list itself, but the items inside are
		// shared.
		return (ArrayList<CrashLogItem>) mCrashLogList.clone(); 
	}
	
	public synchronized void saveCrashLogList() {
		Log.v(TAG, "[saveCrashLogList]");

		if(mIsCrashLogListDirty) {
			mIsCrashLogListDirty = false; 
			
			// A copy of the list is handed to PreferencesUtils.
			PreferencesUtils.setCrashLogList(mAppContext, mPID, mSN, (ArrayList<CrashLogItem>) mCrashLogList.clone());

			Log.d(TAG, "[saveCrashLogList] list size " + mCrashLogList.size());
			for(int i=0; i<mCrashLogList.size(); i++)
				Log.d(TAG, i + ":" + mCrashLogList.get(i).toString());
		}
	}		
	
	public synchronized void addCrashLog(CrashLogItem crashLog) {
		Log.v(TAG, "[addCrashLog]");
		
		try {
			synchronized(mLock) {
				// Duplicates are detected with CrashLogItem.equals, which compares header fields
				// and serial but not data; a duplicate returns early without marking the list
				// dirty.
				for(int i=mCrashLogList.size()-1; i>=0; i--) {
					if(mCrashLogList.get(i).equals(crashLog))	{
						return;
					}
				}
				
				mCrashLogList.add(crashLog);
				mIsCrashLogListDirty = true;
				
				Log.d(TAG, "[addCrashLog] list size " + mCrashLogList.size());
			
				// keep MAX_CRASHLOG most recently crashlog, the rest to remove.  
				try {
					// Removes size − 30 entries from the front: at 31 entries, i is 30 and j is
					// 30, so one pass drops index 0, the oldest entry. At 30 or fewer entries, j
					// starts below i and nothing is removed.
					for(int i=Math.min(mCrashLogList.size(), MAX_CRASHLOG), j=mCrashLogList.size()-1; j>=i; j--) 
						mCrashLogList.remove(0);
				} catch(Throwable t) {
					t.printStackTrace();
				}
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	public synchronized void removeCrashLog(CrashLogItem crashLog) {
		Log.v(TAG, "[removeCrashLog]");
		
		try {
			synchronized(mLock) {
				// Removes every equal entry; the flag is set only if at least one entry was
				// removed.
				while(mCrashLogList.remove(crashLog)) {
					mIsCrashLogListDirty = true;
				}
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	public synchronized void removeCrashLog(int pos) {
		Log.v(TAG, "[removeCrashLog]");
		
		try {
			synchronized(mLock) {
				// An out-of-range pos throws inside the try, so the list and the dirty flag stay
				// unchanged.
				mCrashLogList.remove(pos);
				mIsCrashLogListDirty = true;
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	public synchronized void clearCrashLog() {
		Log.v(TAG, "[clearCrashLog]");
		
		try {
			synchronized(mLock) {
				mCrashLogList.clear();
				mIsCrashLogListDirty = true;
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	public void initAWS(Activity activity)	{
		Log.v(TAG, "[initAWS]");
		
		try	{
			// Once a manager is set, later calls return here; if getInstance returned null, the
			// next call tries again.
			if(mAmazonS3BucketManager != null)	{
				return; 
			}
			
			mAmazonS3BucketManager 	= AmazonS3BucketManager.getInstance(activity);
			
	        if(mAmazonS3BucketManager != null)	{
	        	mAmazonS3BucketManager.setAmazonS3Listener(new AmazonS3BucketManager.AmazonS3Listener() {
					
					@Override
					public void onUploadStarted() {
						Log.d(TAG, "[onUploadStarted]");
						
					}
					
					@Override
					public void onUploadStateChanged(int folder, TransferState state) {
						Log.d(TAG, "[onUploadStateChanged]");
						
						// Only COMPLETED is acted on; other states and errors just log, so
						// mUploadingList keeps its records.
						if(state == TransferState.COMPLETED) {
							Log.d(TAG, "[onUploadStateChanged] COMPLETED!!!");
							
							try	{
								deleteTempFile(TEMP_FILENAME);
								
								synchronized(mLock) {
									for(CrashLogItem crashLog : mUploadingList) {
										crashLog.isUploaded = true; 
									}
									mUploadingList.clear();
									mIsCrashLogListDirty = true;
								}
								
								// The dirty flag was set just above, so this call writes the
								// uploaded marks to preferences.
								saveCrashLogList();
							} catch(Exception e)	{
								e.printStackTrace();
							}
						}
					}
					
					@Override
					public void onUploadProgressChanged(int folder, long bytesCurrent, long bytesTotal) {
						Log.d(TAG, "[onUploadProgressChanged]");
						
					}
					
					@Override
					public void onUploadError(int folder, Exception e) {
						Log.d(TAG, "[onUploadError]");
						
					}
					
					@Override
					public void onDownloadStarted() {
						Log.d(TAG, "[onDownloadStarted]");
						
					}
					
					@Override
					public void onDownloadStateChanged(int folder, TransferState state) {
						Log.d(TAG, "[onDownloadStateChanged]");
						
					}
					
					@Override
					public void onDownloadProgressChanged(int folder, long bytesCurrent, long bytesTotal) {
						Log.d(TAG, "[onDownloadProgressChanged]");
						
					}
					
					@Override
					public void onDownloadError(int folder, Exception e) {
						Log.d(TAG, "[onDownloadError]");
						
					}
				});
	        }
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Appends to the file, creating the folder when needed, and returns null if any step throws.
	 */
	private File appendTempFile(String filename, byte[] data) {
		File file = null;
		
		try	{
			File dir = new File(mAppContext.getExternalCacheDir(), "crashlog");
			
			if(!dir.exists()) {
				dir.mkdirs();
			}
			
			file = new File(dir, filename);
			
			FileOutputStream stream = new FileOutputStream(file, true);
			try {
				stream.write(data);
				stream.flush();
			} finally {
				stream.close();
			}
			
			Log.d(TAG, "[appendTempFile] temp file created.");
		}
		catch(Exception e) { 
			e.printStackTrace();
			return null;
		}
		
		return file;
	}
	
	/**
	 * Same as the byte overload, but writes characters through FileWriter in the platform default
	 * charset.
	 */
	private File appendTempFile(String filename, String data) {
		File file = null;
		
		try	{
			File dir = new File(mAppContext.getExternalCacheDir(), "crashlog");
			
			if(!dir.exists()) {
				dir.mkdirs();
			}
			
			file = new File(dir, filename);
			
			FileWriter stream = new FileWriter(file, true);
			try {
				stream.write(data);
				stream.flush();
			} finally {
				stream.close();
			}
			
			Log.d(TAG, "[appendTempFile] temp file created.");
		}
		catch(Exception e) { 
			e.printStackTrace();
			return null;
		}
		
		return file;
	}
	
	private void deleteTempFile(String filename) {
		File file = null;
		
		try	{
			// The "crashlog/" prefix matches the folder that appendTempFile writes into.
			file = new File(mAppContext.getExternalCacheDir(), "crashlog/" + filename);
			
			if(file.exists()) {
				if(file.delete()) {
					Log.d(TAG, "[deleteTempFile] temp file deleted.");
				}
			}
		}
		catch(Exception e) { 
			e.printStackTrace();
		}
	}
	
	public void uploadCrashLogList() {
		Log.v(TAG, "[uploadCrashLogList]");
		
		try {
			// Deleting first makes the appends below start an empty file instead of adding to an
			// older one.
			deleteTempFile(TEMP_FILENAME);
			
			File file = null;
			
    		synchronized(mLock) {
    			for(CrashLogItem crashLog : mCrashLogList) {
    				if(!crashLog.isUploaded) {
    					// file ends up holding the result of the last append made in this loop.
    					file = appendTempFile(TEMP_FILENAME, crashLog.data);
    					if(!mUploadingList.contains(crashLog)) {
    						mUploadingList.add(crashLog);
    					}
    				}
    			}
    		}
    		
    		// Nothing is sent when initAWS has not set a manager or when no pending record was
    		// written, yet the records stay in mUploadingList.
    		if(mAmazonS3BucketManager != null && file != null) {
				mAmazonS3BucketManager.uploadWithTransferUtility(AmazonS3BucketManager.CRASH_LOG, mPID, mSN, file); 
    		}
    		
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
}
