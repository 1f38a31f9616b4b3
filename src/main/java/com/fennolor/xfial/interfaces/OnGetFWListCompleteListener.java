/*
 * Callback delivering a response code and a list of firmware info entries.
 */
package com.fennolor.xfial.interfaces;

import com.fennolor.xfial.SXFIFirmwareInfo;

import java.util.List;

public interface OnGetFWListCompleteListener {
    void onGetFWList(int responseCode, List<SXFIFirmwareInfo> firmwareInfoList);
}
