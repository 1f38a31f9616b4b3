package com.fennolor.apps.restapi.Photo;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.fennolor.apps.restapi.Log;
import com.fennolor.apps.restapi.Utils;

import java.io.File;
import java.io.IOException;

/**
 * It is a utility class for Photo to 
 * <ul>
 * <li> retrieve Image from Camera or SDCard.</li>
 * <li> resize image to specified size.</li>
 * <li> rotate image to specified degree.</li>
 * <li> delete image and return the file path.</li>
 * </ul>
 */
public class PhotoManager {
	
	private static PhotoManager INSTANCE = null;

	private static final String TAG = "CtRESTAPI.PhotoManager";
	
	private static final int SELECT_PICTURE_ACTIVITY = 0;
	private static final int NEW_PICTURE = 1;

	// Photo Config
	private PhotoListener mPhotoListener = null;

	private Context mContext = null;
	private String mCameraFileName;

	/**
	 * Relative to the external storage root; for user "user1" every path here becomes root +
	 * "Creative/User/user1.jpg".
	 */
	private String mURL = "Creative/User/";
	private String mUserEmail = "";
	/**
	 * Passed to Utils.decodeFile on every decode.
	 */
	private int  mImageSize = 400;
	
	/**
	 * Static, so shared by all instances; createDirectory sets it and takeNewImage reads it.
	 */
	private static File file;

	public PhotoManager(Context context)
	{

		mContext = context;
	}

	/*
	 * Make sure to call {@link #init(String)} by the caller to set the detail info.
	 */
	public static synchronized PhotoManager getInstance(Context context)
	{
		if (INSTANCE == null)
		{
			INSTANCE = new PhotoManager(context);
			Log.v(TAG, "[PhotoManager] Instantiated.");
		}

		return INSTANCE;
	}
	
	/*
	 * This initialization is needed to start to process on photo.
	 */
	public void init(String userEmail) 
	{
		mUserEmail = userEmail;
	}
	
	public void release()
	{
		// Clears only the static reference; the next getInstance builds a new instance, while
		// references held elsewhere keep working.
		INSTANCE = null;
	}

	/* This sets the destination image scaled in pixel size that can avoid memory out of error. */
	public synchronized void setImageSize(int imageSize){

		mImageSize = imageSize;
	}
	
	/* This allows to select existing photo in SD card; the pick intent is handed to mPhotoListener. */
	public synchronized void selectPictureFromLibrary(){
		
		// Creates the empty target file in advance; the result is ignored.
		createDirectory( mUserEmail + ".jpg");
		final Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");

		if(mPhotoListener !=null)
			this.mPhotoListener.onStartActivityResult(intent, SELECT_PICTURE_ACTIVITY);
		
	}
	
	/* This allows to take new photo by camera; the capture intent is handed to mPhotoListener. */
	public synchronized void takeNewImage(){

		try {
			
			final Intent intent = new Intent();
			intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
			// If the card is not mounted, file is not reassigned and may be null; the outer catch
			// then swallows the exception.
			createDirectory(mUserEmail + ".jpg");
			mCameraFileName = file.toString();
			// The camera writes to this path, which the NEW_PICTURE branch later checks.
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
			Log.i(TAG, "Importing New Picture: " + mCameraFileName);
			try {

				if(mPhotoListener !=null)
					this.mPhotoListener.onStartActivityResult(intent, NEW_PICTURE);

			} catch (ActivityNotFoundException e) {
				// no camera activity available; ignored
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	};
	 


	/* This deletes the photo and notifies mPhotoListener when the deletion succeeded. */
	public synchronized void deleteImage()
	{
		File file = new File(android.os.Environment.getExternalStorageDirectory(), mURL + mUserEmail + ".jpg");

		// The listener hears only of a successful delete.
		if(file.delete())
			if(mPhotoListener!=null)
				this.mPhotoListener.onFileDeleted();
	}

	protected boolean createDirectory(final String filename)
	{

		try {
			if (!SDCardISPresent()) return false;

			
			String path = mURL;

			File f = new File(android.os.Environment.getExternalStorageDirectory(), path);
			// Assigned before the directory and file are created, so it is set even when creation
			// fails.
			file = new File(f, filename);
			if (!f.exists()) f.mkdirs();
			
			try {
				// Returns true whether or not the file already existed.
				file.createNewFile();
				return true;
			} catch(IOException e) {
				e.printStackTrace();

			}


		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;


	};

	public static synchronized boolean SDCardISPresent()
	{
		// Only MEDIA_MOUNTED counts; a read-only mount does not.
		return Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
	}
	
	public synchronized Bitmap getBitmapFromFile(File file){
		
		if(file==null)
			return null;
	
		return Utils.decodeFile(file, mImageSize);
	}
	
	/* This rotate the photo with rotation angle and returns the image file with  mPhotoListener. */
	public synchronized void rotateImage(final float rotationDegree)
	{
		try {

			String filePathname = android.os.Environment.getExternalStorageDirectory() + "/"
					+ mURL +  mUserEmail + ".jpg";
			File file = new File(android.os.Environment.getExternalStorageDirectory(), mURL + mUserEmail + ".jpg");

			// Decoded at mImageSize, rotated and saved over the same path, so each rotation starts
			// from the last saved image.
			Bitmap rotatedBitmap = Utils.decodeFile(file, mImageSize);
			Utils.saveImageBitmap(mContext, 
					filePathname,
					Utils.RotateBitmap(rotatedBitmap, rotationDegree));

			String filename = mURL + mUserEmail + ".jpg";
			file = new File(android.os.Environment.getExternalStorageDirectory(), filename);	

			if(file.exists())
			{
				if(mPhotoListener!=null)
					this.mPhotoListener.onFileRotated(file);	
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public synchronized File getFile(){
	
		return new File(android.os.Environment.getExternalStorageDirectory(), 
				mURL + mUserEmail + ".jpg");

	}
	
	public synchronized void onActivityResult(int requestCode, int resultCode, Intent intent) 
	{
		try {
			Log.d(TAG, "onActivityResult requestCode " + requestCode + " result code " + resultCode);

			switch (requestCode) 
			{
			// These codes must match the ones handed to onStartActivityResult and be forwarded
			// here by the host.
			case SELECT_PICTURE_ACTIVITY:
				if (resultCode == Activity.RESULT_OK) 
				{

					Log.d(TAG, "SELECT_PICTURE_ACTIVITY");
					// The intent and cursor are used unchecked; any failure lands in the catch
					// below.
					Uri selectedimage = intent.getData();
					String[] filePathColumn = { MediaStore.Images.Media.DATA };
					Cursor cursor = mContext.getContentResolver().query(selectedimage,filePathColumn, null, null, null);
					String picturePath;
					try {
					cursor.moveToFirst();
					int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
					picturePath = cursor.getString(columnIndex);
					} finally {
					cursor.close();
					}

					// The listener gets the picked source file, not the saved copy; getFile()
					// returns the copy.
					File file = new File(picturePath);
					Utils.saveImageBitmap(mContext, 
							Environment.getExternalStorageDirectory() + "/"
									+ mURL + mUserEmail + ".jpg", 
							Utils.decodeFile(file.getAbsoluteFile(), mImageSize));

					if(file.exists())
					{
						if(mPhotoListener!=null)
							this.mPhotoListener.onImageSeleted(file);			
					}

				} 
				else {
					Log.d(TAG, "result not ok"); 
				}
				break;

			case NEW_PICTURE:
			{
				if (resultCode == Activity.RESULT_OK) 
				{

					Log.d(TAG, "NEW_PICTURE");

					File file = new File(android.os.Environment.getExternalStorageDirectory(), mURL + mUserEmail + ".jpg");
					if(file.exists())
					{
						if(mPhotoListener!=null)
							this.mPhotoListener.onImageCaptured(file);			
					}

				}
				else{

					// On cancel, removes the placeholder file made by takeNewImage.
					deleteImage();

				}
			}
			break;
			}
		} catch (Exception e) {
			// All exceptions are printed and swallowed, and the listener is not called.
			e.printStackTrace();
		}
	}
	
	public void setPhotoListener(PhotoListener listener)
	{
		this.mPhotoListener = listener;
	}

	/**
	 * Create Photo listener.
	 */
	public interface PhotoListener 
	{

		public void onStartActivityResult(Intent intent, int requestCode);

		public void onImageSeleted(File file);

		public void onImageCaptured(File file);

		public void onFileDeleted();

		public void onFileRotated(File file);

	}
}
