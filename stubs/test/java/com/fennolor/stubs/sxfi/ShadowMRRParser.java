/*
 * Stand-in for the native MRR parser library (mrrparser_jni) behind com.fennolor.xfial.MRRParser,
 * which can't be had here; a Robolectric shadow of its native methods, for tests that send head
 * profiles to a device (DeviceDataManager.getHeadProfileData reads the master cluster through it).
 * It decodes nothing: every cluster file reads as holding no head profile (count 0, error code 0),
 * so the request completes with no profile data.
 */
package com.fennolor.stubs.sxfi;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.fennolor.xfial.MRRParser")
public class ShadowMRRParser {

    @Implementation
    protected static int mRRParser_getNumOfMRRIDs(String mrrPath, int[] errcodeList) {
        errcodeList[0] = 0;
        return 0;
    }

    @Implementation
    protected static int mRRParser_enumMRRID(String mrrPath, String[] mrrList, String[] friendlyNameList,
                                             String[] keyList, int[] sizeList, int[] errcodeList) {
        errcodeList[0] = 0;
        return 0;
    }
}
