package com.fennolor.libs.database.Device;

import android.arch.lifecycle.LiveData;

import java.util.List;

/**
 * Storage access for devices.
 */
public interface DeviceDao {

    /**
     * A device whose UUID is already stored is left as it is; use update to change it.
     */
    void insert(DeviceModel device);

    void update(DeviceModel device);

    LiveData<DeviceModel> getDeviceFor(String UUID);

    LiveData<List<DeviceModel>> getAllDevices();

    void deleteAll();
}
