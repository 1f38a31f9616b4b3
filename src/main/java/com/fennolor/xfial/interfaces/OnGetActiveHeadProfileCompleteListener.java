/*
 * Callback delivering a response code and the active head profile info object.
 */
package com.fennolor.xfial.interfaces;

import com.fennolor.xfial.SXFIHeadProfileInfo;

public interface OnGetActiveHeadProfileCompleteListener {
    void onGetHeadProfile(int responseCode, SXFIHeadProfileInfo activeHeadProfileInfo);
}
