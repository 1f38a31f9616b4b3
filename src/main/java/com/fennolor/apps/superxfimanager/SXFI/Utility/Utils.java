package com.fennolor.apps.superxfimanager.SXFI.Utility;

import android.content.Context;

import java.io.File;

/**
 * Helpers of the SXFI wrapper.
 */
public class Utils {
    private static final String TAG = "SXFIManager.Utils";

    /**
     * Path of the SXFI licence file, kept in the app's private files folder. The path is returned
     * whether or not the file is there; the library reports a missing licence itself.
     */
    public static String retrieveLicenseFilepath(Context context) {
        String path = new File(context.getFilesDir(), "sxfi_license").getAbsolutePath();
        Log.v(TAG, "[retrieveLicenseFilepath] " + path);
        return path;
    }
}
