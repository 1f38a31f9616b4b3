/*
 * Callback delivering a response code and an ArrayList of SXFIHeadphoneInfo objects.
 */
package com.fennolor.xfial.interfaces;

import com.fennolor.xfial.SXFIHeadphoneInfo;

import java.util.ArrayList;

public interface QuerySupportedHeadphonesListener {
    void onQuerySupportedHeadphones(int responseCode, ArrayList<SXFIHeadphoneInfo> headphoneInfoList);
}
