/*
 * Wraps a native headphone component parser, loaded once when the class initializes, in static
 * Java methods that pass each call straight through. The init and free wrappers log a nonzero
 * status and still return it to the caller.
 */
package com.fennolor.xfial;

import android.util.Log;

class HPParser {
    private static final String logTag  = HPParser.class.getSimpleName();

    static {
        try {
            // A load failure is only logged, so the class still initializes, and each native call
            // made afterwards throws UnsatisfiedLinkError.
            System.loadLibrary("hpcompparser_jni");
        }
        catch (UnsatisfiedLinkError linkError) {
            Log.e(logTag, "HPParser> Failed to load library.");
            linkError.printStackTrace();
        }
    }

    public static String[] enumHeadphoneCompType() {
        return hpParser_enumHPCompType();
    }

    public static byte[] getHeadphoneDataByCompType(String compType, String keySn, int keyMaterial) {
        return hpParser_getHeadphoneDataByCompType(compType, keySn, keyMaterial);
    }

    public static byte[] setEncryptedContentKey(byte[] EncryptedContentKey, String keySn) {
        return hpParser_setEncryptedContentKey(EncryptedContentKey, keySn);
    }

    /**
     * Returns the native status unchanged; 0 means success, and any other value is logged here
     * first.
     */
    public static int initHeadphoneParser(byte[] fileBuff, String compId, String hpId, String fileVer) {
        int sts = hpParser_initHPParser(fileBuff, compId, hpId, fileVer);

        if (sts != 0) {
            Log.e(logTag, "initHeadphoneParser> failed!");
        }

        return sts;
    }

    public static String getHeadphoneFileId() {
        return hpParser_getFileId();
    }

    /**
     * Follows the same status rule as initHeadphoneParser: a nonzero result is logged and then
     * returned.
     */
    public static int freeHeadphoneParser() {
        int sts = hpParser_freeHPParser();

        if (sts != 0) {
            Log.e(logTag, "freeHeadphoneParser> failed!");
        }

        return sts;
    }

    private native static String[] hpParser_enumHPCompType();

    private native static byte[] hpParser_getHeadphoneDataByCompType(String compType, String keySN, int keyMaterial);

    private native static byte[] hpParser_setEncryptedContentKey(byte[] EncryptedContentKey, String keySN);

    private native static int hpParser_initHPParser(byte[] FileBuff, String compId, String hpID, String hpFileVer);

    private native static String hpParser_getFileId();

    private native static int hpParser_freeHPParser();
}
