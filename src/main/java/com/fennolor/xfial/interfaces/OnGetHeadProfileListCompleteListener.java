/*
 * Callback delivering a response code and a list of head profile info objects.
 */
package com.fennolor.xfial.interfaces;

import com.fennolor.xfial.SXFIHeadProfileInfo;

import java.util.List;

public interface OnGetHeadProfileListCompleteListener {
    void onGetHeadProfileList(int responseCode, List<SXFIHeadProfileInfo> headProfileList);
}
