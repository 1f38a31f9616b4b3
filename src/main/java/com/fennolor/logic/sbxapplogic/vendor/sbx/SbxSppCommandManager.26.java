package com.fennolor.logic.sbxapplogic.vendor.sbx;
import android.os.Handler;
import com.fennolor.lib.protocolmgr.CtProtocolMgrCallbackWrapper;
import com.fennolor.lib.protocolmgr.definitions.FileTransferToDevice;
import com.fennolor.logic.sbxapplogic.Log;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * @brief Command Manager used for SPP Connection Handling
 */
public class SbxSppCommandManager {
    private static SbxSocket mSocket; /* @brief Associated SbxSocket which will be handling the packet sending */

    /* Sleep interval of the detect thread, in ms */
    private static int threadSleepDelay = 20;

    public static Handler mHandler = null;

    private static FileTransferItem mDataTransfer = null;

	/* Time Out Handler that is set up for commands sent to the device.
	 * If no response arrives for the command, the Timer Task reports a timeout */

    private static final ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);
    private static ScheduledFuture<?> TransferTimeoutTimerHandler = null;
	  
	/* ...................................................................
	 * .                                                                 .
	 * .                          Public APIs                            .
	 * .                                                                 .
	 * ................................................................... */

    public static synchronized void fileTransferWithResumeSupportAdditionalInfo() {
        Log.d("SbxAppLogic.SbxSppCommandManager", "fileTransferWithResumeSupportAdditionalInfo");
        // The task reads mDataTransfer when it fires, so it reports the DataTypeID of whatever
        // transfer is current at that moment.
        Runnable TransferTimeoutTimerTask = new Runnable() { // only executed if no response arrives
            @Override
            public void run() {
                Log.e("SbxAppLogic.SbxSppCommandManager", "fileTransferWithResumeSupportAdditionalInfo - Timeout!");
                notifyDelegateFileTransferStatus(
                        mDataTransfer.DataTypeID,
                        FileTransferToDevice.STATUS.TIME_OUT.getValue(), false);
            }
        };

        // Only one timeout is kept at a time. Cancelling the previous one stops a stale timer from
        // reporting TIME_OUT after a newer command.
        if (TransferTimeoutTimerHandler != null)
            TransferTimeoutTimerHandler.cancel(true);
        TransferTimeoutTimerHandler = scheduler.schedule(TransferTimeoutTimerTask, 5000, TimeUnit.MILLISECONDS);

        if (mHandler != null) {
            mHandler.removeMessages(6);
            mHandler.removeMessages(5);
            Object[] obj = new Object[1];
            obj[0] = FileTransferToDevice.STAGES.ADDITIONAL_INFO.getValue();
            mHandler.sendMessage(mHandler.obtainMessage(264, obj));
        }
    }

    /**
     * Requires mDataTransfer to be set. Resends the slots of the last batch whose bits are set in
     * bitmask.
     */
    public static synchronized void fileTransferWithResumeSupportResendDataSlots(int slot, int bitmask) {
        Log.d("SbxAppLogic.SbxSppCommandManager", "fileTransferWithResumeSupportResendDataSlots");
        int payloadSize = mDataTransfer.MaxPacketSize - mDataTransfer.getTransferWithResumeSupportHeaderSize();
        // The batch starts at the first packet of the last batch. For example, with MaxPacketSize
        // 100 and a 10-byte header, payload is 90; with 12 packets sent and 4 in the last batch,
        // the offset is 8 * 90 = 720.
        int offset = (mDataTransfer.PacketTransmitted - mDataTransfer.LastBatchNumPacketTransmitted) * payloadSize;
        // Counts the packets left from the batch start, capped at SlotCount.
        int nCount = mDataTransfer.TotalPacketCount - (mDataTransfer.PacketTransmitted - mDataTransfer.LastBatchNumPacketTransmitted);
        if (nCount > mDataTransfer.SlotCount)
            nCount = mDataTransfer.SlotCount;

        Log.d("SbxAppLogic.SbxSppCommandManager", "Offset: " + offset);

        // Allows one second per slot, so 8 slots give 8000 ms.
        int timeout = mDataTransfer.SlotCount * 1000;

        Runnable TransferTimeoutTimerTask = new Runnable() { // only executed if no response arrives
            @Override
            public void run() {
                Log.e("SbxAppLogic.SbxSppCommandManager", "fileTransferWithResumeSupportResendDataSlots - Timeout!");
                notifyDelegateFileTransferStatus(
                        mDataTransfer.DataTypeID,
                        FileTransferToDevice.STATUS.TIME_OUT.getValue(), false);
            }
        };

        if (TransferTimeoutTimerHandler != null)
            TransferTimeoutTimerHandler.cancel(true);
        TransferTimeoutTimerHandler = scheduler.schedule(TransferTimeoutTimerTask, timeout, TimeUnit.MILLISECONDS);


        // Each resend adds another 5 ms to the sleep interval, and to the Bluz library's own delay
        // when that socket is used. These increases add up across resends.
        threadSleepDelay += 5;

        if (mSocket instanceof SbxSocketBluz)
        {
            ((SbxSocketBluz)mSocket).getBluzLib().threadSleepDelay += 5;
        }

        int nMask;
        nMask = 1;
        mDataTransfer.Slot = 0;

        while(mDataTransfer.Slot < nCount)
        {
            // The last slot only carries the remaining bytes
            if((offset + payloadSize) >= mDataTransfer.Data.length)
            {
                payloadSize = mDataTransfer.Data.length - offset;
            }

            // Bit n of bitmask selects slot n. For example, 0b101 resends slots 0 and 2.
            if ((bitmask & nMask) == nMask)
            {
                Log.d("SbxAppLogic.SbxSppCommandManager", "Resend Slot " + mDataTransfer.Slot);
                fileTransferWithResumeSupportData(mDataTransfer.Slot, mDataTransfer.Data, offset, payloadSize);
            }

            // The offset also advances past slots that are not resent, so every slot keeps its own
            // position in Data.
            offset += payloadSize;
            nMask *= 2;
            mDataTransfer.Slot++;
        }
    }

    /* This function will tell Java Layer to know that there is a new get transfer request coming */
    public static synchronized void getTransferDataWithResumeSupport(int dataType, int totalSize) {
        // A new get transfer starts only when none is transmitting. A request that arrives during
        // a transmission is ignored.
        if((mDataTransfer == null) || (mDataTransfer.Status != FileTransferToDevice.STATUS.TRANSMITTING.getValue())) {
            mDataTransfer = new FileTransferItem(dataType);
            mDataTransfer.GetOperation = true;
            mDataTransfer.Stage = FileTransferToDevice.STAGES.WITH_RESUME_SUPPORT.getValue();
            mDataTransfer.MetaDataSize = totalSize;
            mDataTransfer.StartTime = System.currentTimeMillis();
            if (mHandler != null) {
                mHandler.removeMessages(6);
                mHandler.removeMessages(5);
                Object[] obj = new Object[3];
                obj[0] = FileTransferToDevice.STAGES.WITH_RESUME_SUPPORT.getValue();
                obj[1] = 0;
                // Keeps the low 7 bits of dataType and sets the top bit, so both 0x05 and 0x85
                // become 0x85.
                obj[2] = (dataType & 0x7F) | 0x80;
                mHandler.sendMessage(mHandler.obtainMessage(258, obj));
            }
        }
    }

    /* Notifies the Java layer of the setup parameters */
    public static synchronized void getFileTransferWithResumeSupportSetup(int bridgeID, int  baud, int charSize, int parity) {
        // Like the other callbacks, this drops pending messages 5 and 6 before posting, and puts
        // the stage in obj[0].
        if (mHandler != null) {
            mHandler.removeMessages(6);
            mHandler.removeMessages(5);
            Object[] obj = new Object[5];
            obj[0] = FileTransferToDevice.STAGES.WITH_RESUME_SUPPORT.getValue();
            obj[1] = bridgeID;
            obj[2] = baud;
            obj[3] = charSize;
            obj[4] = parity;
            mHandler.sendMessage(mHandler.obtainMessage(265,obj));
        }
    }

    public static synchronized void getFileTransferWithResumeSupportSetupAck(int status) {
        if (mHandler != null) {
            mHandler.removeMessages(6);
            mHandler.removeMessages(5);
            Object[] obj = new Object[2];
            obj[0] = FileTransferToDevice.STAGES.SETUP.getValue();
            obj[1] = status;
            mHandler.sendMessage(mHandler.obtainMessage(266,obj));
        }
    }

    public static synchronized void getFileTransferWithResumeSupportDataAck(int status, int receivingSlot, int slotStatus) {
        if (mHandler != null) {
            mHandler.removeMessages(6);
            mHandler.removeMessages(5);
            Object[] obj = new Object[4];
            obj[0] = FileTransferToDevice.STAGES.DATA.getValue();
            obj[1] = status;
            obj[2] = receivingSlot;
            obj[3] = slotStatus;
            mHandler.sendMessage(mHandler.obtainMessage(267, obj));
        }
    }

    public static synchronized void getFileTransferWithResumeSupportShiftWindowAck(int status) {
        if (mHandler != null) {
            mHandler.removeMessages(6);
            mHandler.removeMessages(5);
            Object[] obj = new Object[2];
            obj[0] = FileTransferToDevice.STAGES.SHIFT_WINDOW.getValue();
            obj[1] = status;
            mHandler.sendMessage(mHandler.obtainMessage(268,obj));
        }
    }
    /**
     * Routes by direction and does nothing when no transfer exists.
     */
    private static synchronized void processTransferWithResumeSupport(CtProtocolMgrCallbackWrapper param) {
        if (mDataTransfer != null) {
            if (mDataTransfer.GetOperation)
                processTransferWithResumeSupportReceive(param);
            else
                processTransferWithResumeSupportSend(param);
        }
    }
}
