package com.fennolor.xfial;

/**
 * Only keeps a reference to the owning DeviceDataManager.
 */
class MrrUpdateHandler implements StateMarker {
    final DeviceDataManager that;

    MrrUpdateHandler(DeviceDataManager var1) {
        that = var1;
    }
}
