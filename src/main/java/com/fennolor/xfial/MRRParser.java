package com.fennolor.xfial;

import android.util.Log;

/**
 * MRRParser, responsible for interfacing with native library
 */
class MRRParser {
    /**
     * Set inside the static block so it is ready before the library-load failure is logged.
     */
    private static final String logTag;

    /* this is used to load the 'mrrparser_jni' library */
    static {
        logTag = "MRRParser";
        try {
            // A load failure is only logged. Each native method below then throws
            // UnsatisfiedLinkError when called.
            System.loadLibrary("mrrparser_jni");
        } catch (UnsatisfiedLinkError e) {
            Log.e(logTag, "MRRParser> Failed to load library.");
            e.printStackTrace();
        }
    }

    /**
     * Enumerates the head profile ids of an MRR file; the native side fills out the given arrays.
     *
     * @param mrrPath : path to the mrr file
     * @param mrrList : output array of MRR id
     * @param friendlyNameList : output array of friendly name
     * @param keyList : output array of key of the MRR
     * @param sizeList : output array of sizes
     * @param errcodeList : error code from the native side
     */
    public static int enumHeadProfileIds(String mrrPath, String[] mrrList, String[] friendlyNameList, String[] keyList, int[] sizeList, int[] errcodeList) {
        // The caller allocates all the output arrays. The native side fills them, and the error
        // code is reported through errcodeList[0]-style out-arrays.
        return mRRParser_enumMRRID(mrrPath, mrrList, friendlyNameList, keyList, sizeList, errcodeList);
    }

    public static int getNumOfMHeadProfileIds(String mrrPath, int[] errcodeList) {
        return mRRParser_getNumOfMRRIDs(mrrPath, errcodeList);
    }

    public static String getRRIDFromMRR(String path, int index, int identifier, int[] errcodeList) {
        return mRRParser_getRRID(path, index, identifier, errcodeList);
    }
    
    // below is the bridge to native side

    private static native int mRRParser_enumMRRID(String mrrPath, String[] mrrList, String[] friendlyNameList, String[] keyList, int[] sizeList, int[] errcodeList);

    private static native int mRRParser_getNumOfMRRIDs (String mrrPath, int[] errcodeList);

    private static native String mRRParser_getRRID (String mrrPath, int index, int identifier, int[] errcode);
}
