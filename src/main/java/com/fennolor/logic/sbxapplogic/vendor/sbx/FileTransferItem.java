/*
 * Holds the payload and progress counters for one file transfer with resume support; a new item
 * starts in the WITH_RESUME_SUPPORT stage with TRANSMITTING status.
 */
package com.fennolor.logic.sbxapplogic.vendor.sbx;

import com.fennolor.lib.protocolmgr.definitions.FileTransferToDevice;

import java.util.ArrayList;
import java.util.List;

/**
 * File transfer packet for resume support
 */
public class FileTransferItem {

    /**
     * MAX_PACKET_SIZE is fixed at 1024, while the per-item MaxPacketSize field starts at 0.
     */
    public static final int MAX_PACKET_SIZE = 1024;

    byte Data[];
    int DataTypeID;

    int CheckSum = 0;
    int SlotCount = 0;
    int Slot = 0;
    int AckSlot = 0;
    int MaxPacketSize = 0;
    int Stage = FileTransferToDevice.STAGES.WITH_RESUME_SUPPORT.getValue();
    int TotalPacketCount = 0;
    int PacketTransmitted = 0;
    int LastBatchNumPacketTransmitted = 0;
    int DataSizeTransmitted = 0;
    long StartTime = 0;
    boolean GetOperation = false;
    List<Double> listSendTime = new ArrayList<Double>();
    int Status = FileTransferToDevice.STATUS.TRANSMITTING.getValue();
    int MetaDataSize = 0;
    boolean isAdditionalInfoAvail = false;

    FileTransferItem(int dataTypeID) {
        this.DataTypeID = dataTypeID;
    }

    /**
     * Copies data so that later changes to the caller's array do not reach the transfer; passing
     * null data throws a NullPointerException.
     */
    FileTransferItem(byte data[], int dataTypeID) {
        this.Data = new byte[data.length];
        System.arraycopy(data, 0, this.Data, 0, data.length);
        this.DataTypeID = dataTypeID;
    }

    /**
     * After cleanUp, Data and listSendTime are null, so any later use of them on this item throws
     * a NullPointerException.
     */
    void cleanUp() {
        Data = null;
        listSendTime = null;
    }

    int getTransferWithResumeSupportHeaderSize() {
        return 8;
    }

}
