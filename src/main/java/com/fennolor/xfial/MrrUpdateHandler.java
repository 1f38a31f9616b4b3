/*
 * Holds a DeviceDataManager reference under the StateMarker type and declares no methods.
 */
package com.fennolor.xfial;

class MrrUpdateHandler implements StateMarker {
    final DeviceDataManager manager;

    MrrUpdateHandler(DeviceDataManager outer) {
        manager = outer;
    }
}
