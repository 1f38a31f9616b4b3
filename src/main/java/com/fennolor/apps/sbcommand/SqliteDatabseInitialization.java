/*
 * Keeps the connection device type given to the constructor. initializeDatabase branches on the
 * name of the device passed to it and runs the AVATAR initialization only for matching names.
 */
package com.fennolor.apps.sbcommand;

import com.fennolor.logic.sbxapplogic.DeviceUtils;
import com.fennolor.logic.sbxapplogic.SbxConnectionManager;

/**
 * Handles SQLite database initialization for different devices
 */

public class SqliteDatabseInitialization {
    private SbxConnectionManager.Device mDeviceType;
    public SqliteDatabseInitialization(SbxConnectionManager.Device type){
        mDeviceType=type;
    }

    private void initializeDatabase(SbxConnectionManager.Device deviceType){
        // DeviceUtils.isAVATAR tests the device's NAME field; devices that do not match get no
        // initialization.
        if (DeviceUtils.isAVATAR(deviceType.NAME)) {
            initializeAvenger();
        }
    }


    private void initializeAvenger(){

    }
}
