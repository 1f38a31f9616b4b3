/*
 * Converts a drawable into JPEG bytes and decodes bytes back into a bitmap, for storing images as
 * byte arrays.
 */
package com.fennolor.logic.sbxapplogic.SoundExperience;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.fennolor.logic.sbxapplogic.Log;

import java.io.ByteArrayOutputStream;

public class BlobUtil {
	private static final String TAG = "SBConnect.BlobUtil";

	public static byte[] fromDrawableToByte(Drawable drawable) {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();

		try {
			// A drawable that is not a BitmapDrawable, or a null one, throws inside the try, and
			// the method then returns whatever bytes were written, possibly none.
			Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
		} catch (Exception e) {
			e.printStackTrace();
			Log.d(TAG, e.getMessage());
		}

		return bos.toByteArray();
	}

	public static Bitmap fromByteToBitmap(byte[] data) {
		// BitmapFactory returns null when the bytes are not a decodable image; null data throws at
		// data.length.
		return BitmapFactory.decodeByteArray(data, 0, data.length);
	}

}
