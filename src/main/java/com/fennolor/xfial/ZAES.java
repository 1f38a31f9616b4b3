/*
 * Wraps two native decryption routines from the zaes_jni library. Each public method creates a
 * temporary file in the app's cache directory and passes its path to the native call along with
 * the source path and key inputs. It deletes the file once the call returns and hands back the
 * native result. An IOException while creating the temporary file yields null.
 */
package com.fennolor.xfial;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.IOException;

/**
 * A decryption helper backed by the native zaes_jni library
 */
class ZAES {
    private static final String logTag = "ZAES";

    static {
        try {
            // Runs once when the class is initialized. A load failure is only logged, so any later
            // native call throws UnsatisfiedLinkError.
            System.loadLibrary("zaes_jni");
        } catch (final UnsatisfiedLinkError ule) {
            Log.e(logTag, "ZAES> Failed to load library.");
            ule.printStackTrace();
        }
    }

    /**
     *
     * @param encSourceFileName path to the encrypted file
     * @param tmpFilePath path to a temporary file in the cache folder
     * @return array of decrypted RR HP(s) raw bytes
     */
    private static native byte[] decRRHPData(String encSourceFileName,
                                             String tmpFilePath,
                                             String cKey, String prodKey, String prodId);

    private static native byte[] decJSONData(String encSource, String tmpFilePath, String key);

    public static byte[] getJSONData(final Context context,
                                            final String encSourceFileName, final String key) {
        final File cacheFolder = context.getCacheDir();
        try {
            // createTempFile gives each call a unique name with the tmp prefix, so concurrent
            // calls use separate files.
            final File tmpFile = File.createTempFile("tmp", ".tmp", cacheFolder);

            final byte[] decrypted = decJSONData(encSourceFileName, tmpFile.getPath(), key);
            if (tmpFile.exists())
                tmpFile.delete();
            return decrypted;
        }
        catch (IOException ioe) {
            ioe.printStackTrace();
            return null;
        }
    }

    /**
     *
     * @param context application context
     * @param encSourceFileName path to the encrypted file
     * @return array of decrypted RR HP(s) raw bytes
     */
    public static byte[] getRRHPData(final Context context, final String encSourceFileName,
                                     final String cKey, final String prodKey, final String prodId) {
        // The inputs are checked in order, and the first failing one is logged and returns null.
        // The path must also be non-empty, whereas getJSONData checks none of its arguments.
        if (context == null) {
            Log.e(logTag, "getRRHPData> context cannot be null!");
            return null;
        }
        if (encSourceFileName == null || encSourceFileName.isEmpty()) {
            Log.e(logTag, "getRRHPData> inFilepath cannot be null!");
            return null;
        }
        if (cKey == null) {
            Log.e(logTag, "getRRHPData> cKey cannot be null!");
            return null;
        }
        if (prodKey == null) {
            Log.e(logTag, "getRRHPData> prodKey cannot be null!");
            return null;
        }
        if (prodId == null) {
            Log.e(logTag, "getRRHPData> prodID cannot be null!");
            return null;
        }

        final File cacheFolder = context.getCacheDir();

        try {
            final File tmpFile = File.createTempFile("tmp", ".tmp", cacheFolder);

            final byte[] decrypted = decRRHPData(encSourceFileName, tmpFile.getPath(), cKey, prodKey, prodId);

            // The temporary file is removed after the native call returns, leaving the returned
            // array as the only result.
            if (tmpFile.exists())
                tmpFile.delete();

            return decrypted;
        }
        catch (IOException ioe) {
            ioe.printStackTrace();
            return null;
        }
    }
}
