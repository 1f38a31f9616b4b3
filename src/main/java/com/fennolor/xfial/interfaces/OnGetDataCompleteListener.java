/*
 * Callback delivering a response code and a list of SXFIDeviceData entries.
 */
package com.fennolor.xfial.interfaces;

import com.fennolor.xfial.SXFIDeviceData;

import java.util.List;

public interface OnGetDataCompleteListener {
    void onGetData(int responseCode, List<SXFIDeviceData> deviceList);
}
