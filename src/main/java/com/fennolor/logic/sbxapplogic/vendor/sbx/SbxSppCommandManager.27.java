package com.fennolor.logic.sbxapplogic.vendor.sbx;
import com.fennolor.lib.protocolmgr.CtProtocolMgrCallbackWrapper;
import com.fennolor.lib.protocolmgr.Utility;
import com.fennolor.lib.protocolmgr.definitions.FileTransferToDevice;
import com.fennolor.logic.sbxapplogic.DeviceUtils;
import com.fennolor.logic.sbxapplogic.Log;
import com.fennolor.logic.sbxapplogic.SbxDevice;
import com.fennolor.logic.sbxapplogic.Utils;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.zip.CRC32;

/**
 * Holds one transfer at a time in static fields. The handler below is static synchronized, so
 * device callbacks and the timeout task are processed one after another on the class lock.
 */
public class SbxSppCommandManager {
    private static FileTransferItem mDataTransfer = null;
    private static SbxSocket mSocket;
    private static final ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);
    private static ScheduledFuture<?> TransferTimeoutTimerHandler = null;
    private static int threadSleepDelay = 20;
    private static int nextByteNumber = 0;
    private static int numReTries = 0;
    private static SbxDevice mDevice = null;
    public static int sMaxPayloadSize = 16;

    /**
     * Drives the send-with-resume state machine from each device response. The stage is taken from
     * the event code and parameters, and falls back to mDataTransfer.Stage when none of them
     * match. mDataTransfer must be non-null on entry, because it is read before anything else.
     */
    private static synchronized void processTransferWithResumeSupportSend(CtProtocolMgrCallbackWrapper wrapper) {
        // I can handle both protocol level response and file transfer level response.
        int iStage = 0;
        // Status becomes FAILED here, so only the first callback after a timeout takes this path.
        if (mDataTransfer.Status == FileTransferToDevice.STATUS.TIME_OUT.getValue()) {
            //if the tranfer was timed out then simply notify the host.
            Log.d("SbxAppLogic.SbxSppCommandManager", "processTransferWithResumeSupportSend, timeout");
            mDataTransfer.Status = FileTransferToDevice.STATUS.FAILED.getValue();
            notifyDelegateFileTransferStatus(mDataTransfer.DataTypeID, mDataTransfer.Status, false);
            return;
        }
        // Start from the last recorded stage. The checks below override it only for a recognised
        // command or stage code.
        iStage = mDataTransfer.Stage;
        final int evenCode = (int) wrapper.getParam(0);
        if (evenCode == 0x98) {
            final int commandCode = (int) wrapper.getParam(1);
            if(commandCode == FileTransferToDevice.STAGES.WITH_RESUME_SUPPORT.getValue()) {
                iStage = FileTransferToDevice.STAGES.WITH_RESUME_SUPPORT.getValue();
            } else if (commandCode == FileTransferToDevice.STAGES.DATA.getValue()) {
                iStage = FileTransferToDevice.STAGES.DATA.getValue();
            } else if (commandCode == FileTransferToDevice.STAGES.UNKNOWN.getValue()
                    && iStage == FileTransferToDevice.STAGES.ADDITIONAL_INFO.getValue()) {
                //Window Timeout
                fileTransferWithResumeSupportAdditionalInfo();
                return;
            }
        } else if (evenCode == 0x02) {
            final int commandCode = (int) wrapper.getParam(1);
            if(commandCode == 0x98) {
                // For event 0x02 the stage is in param 4. Values other than SETUP or SHIFT_WINDOW
                // leave the recorded stage in place.
                final int stageCode = (int) wrapper.getParam(4);
                if (stageCode == FileTransferToDevice.STAGES.SETUP.getValue()) {
                    iStage = FileTransferToDevice.STAGES.SETUP.getValue();
                } else if(stageCode == FileTransferToDevice.STAGES.SHIFT_WINDOW.getValue()){
                    iStage = FileTransferToDevice.STAGES.SHIFT_WINDOW.getValue();
                }
            }
        } else {
            // Any event code other than 0x98 or 0x02 is treated as the INFORMATION stage.
            iStage = FileTransferToDevice.STAGES.INFORMATION.getValue();
        }

        int ilastDataSizeWritten = 0;
        int ilastChecksum = 0;
        int iNumOfWindowSlots = 1;
        int iMaxPktSize = 256;
        boolean bResumeTransfer = false;
        Log.d("SbxAppLogic.SbxSppCommandManager", "ProcessTransferWithResumeSupportSend Stage=" + iStage);

        if (iStage == FileTransferToDevice.STAGES.WITH_RESUME_SUPPORT.getValue()) {
            ilastDataSizeWritten = (int) wrapper.getParam(2);
            ilastChecksum = (int) wrapper.getParam(3);
            // The device reports one less than the slot count, so param 4 = 3 gives 4 window
            // slots.
            iNumOfWindowSlots = 1 + (int) wrapper.getParam(4);
            iMaxPktSize = (int) wrapper.getParam(5);

            Log.d("SbxAppLogic.SbxSppCommandManager", "Last RR Data size transmitted: " + ilastDataSizeWritten);
            Log.d("SbxAppLogic.SbxSppCommandManager", "Last RR Checksum : " + ilastChecksum);

            // The packet size is the smaller of the device value and sMaxPayloadSize, then capped
            // at 1024. With sMaxPayloadSize at 16, a device value of 256 gives 16. The 1024 cap
            // only applies if sMaxPayloadSize is set above 1024.
            if (iMaxPktSize > sMaxPayloadSize) {
                iMaxPktSize = sMaxPayloadSize;
            }

            if (iMaxPktSize > 1024) {
                mDataTransfer.MaxPacketSize = 1024;
            } else {
                mDataTransfer.MaxPacketSize = iMaxPktSize;
            }

            Log.v("SbxAppLogic.SbxSppCommandManager", "Using packet size " + mDataTransfer.MaxPacketSize);

            // This is the data bytes per packet. MaxPacketSize must exceed the header size, since
            // this value is divided by below. For example, with a 10-byte header a 16-byte packet
            // carries 6 data bytes.
            int dataPacketSize = mDataTransfer.MaxPacketSize - mDataTransfer.getTransferWithResumeSupportHeaderSize();

            if (mDataTransfer.DataTypeID == FileTransferToDevice.TYPES.RR_PROFILE.getValue()
                    || mDataTransfer.DataTypeID == FileTransferToDevice.TYPES.FIRMWARE.getValue()) {
                // CRC32 is taken over the whole buffer. The int cast keeps the low 32 bits, so
                // CRCs above 0x7FFFFFFF become negative ints before being compared with the device
                // value.
                CRC32 objChecksum = new CRC32();
                objChecksum.update(mDataTransfer.Data);
                final int iCSData = (int) objChecksum.getValue();
                Log.d("SbxAppLogic.SbxSppCommandManager", "RR Data Size: " + mDataTransfer.Data.length);
                Log.d("SbxAppLogic.SbxSppCommandManager", "RR Checksum : " + iCSData);

                // For Accent BLE firmware, the major and minor version strings are compared with
                // "1" and "2". A version below 1.2 forces ilastDataSizeWritten to 0, which means a
                // fresh transfer.
                if (DeviceUtils.isAccentBLE(mDevice.NAME) && mDataTransfer.DataTypeID == FileTransferToDevice.TYPES.FIRMWARE.getValue()) { //only for these models for now

                    String major = Utils.getFirmwareVersionMajor(mDevice.FIRMWARE_VERSION);
                    String minor = Utils.getFirmwareVersionMinor(mDevice.FIRMWARE_VERSION);

                    //check major version starting from here
                    int majorResult = major.compareToIgnoreCase("1");
                    if (majorResult > 0) { //if major is higher then check should be passed by default
                        //do nothing
                    } else if (majorResult < 0) { //if major is lower, always do a fresh transfer
                        ilastDataSizeWritten = 0;
                    } else { //if major equals to 1
                        //check minor version
                        int minorResult = minor.compareToIgnoreCase("2");
                        if (minorResult > 0) { //if minor is higher then check should be passed by default
                            //do nothing
                        } else if (minorResult < 0) { //if minor is lower: lower than 1.2
                            ilastDataSizeWritten = 0;
                        }
                    }
                }

                // Resume only if the device reports progress and its checksum matches this data.
                // Otherwise start from zero and send the new CRC. Other data types skip this block
                // and keep the device checksum and their current counters.
                if (ilastDataSizeWritten == 0 || ilastChecksum != iCSData) {
                    Log.d("SbxAppLogic.SbxSppCommandManager", "Fresh transfer...");
                    mDataTransfer.DataSizeTransmitted = 0;
                    mDataTransfer.PacketTransmitted = 0;
                    ilastChecksum = iCSData;
                } else {
                    Log.d("SbxAppLogic.SbxSppCommandManager", "Resume transfer...");
                    bResumeTransfer = true;
                    mDataTransfer.DataSizeTransmitted = ilastDataSizeWritten;
                    // The packet index rounds down. With 100 bytes written and 6 per packet, this
                    // gives packet 16, while DataSizeTransmitted stays 100.
                    mDataTransfer.PacketTransmitted = ilastDataSizeWritten / dataPacketSize;
                    Log.d("SbxAppLogic.SbxSppCommandManager", "NumOfPktTransmitted: " + mDataTransfer.PacketTransmitted);
                }
            }
            mDataTransfer.Stage = FileTransferToDevice.STAGES.SETUP.getValue();
            mDataTransfer.CheckSum = ilastChecksum;
            mDataTransfer.SlotCount = iNumOfWindowSlots;
            // Ceiling division: 100 bytes at 6 per packet gives 17 packets, and empty data gives
            // 0.
            mDataTransfer.TotalPacketCount = (mDataTransfer.Data.length + dataPacketSize - 1) / dataPacketSize;

            // The 0x80 flag tells the device this setup resumes an earlier transfer.
            fileTransferWithResumeSupportSetup(mDataTransfer.Data.length,
                                               mDataTransfer.DataSizeTransmitted,
                                               ilastChecksum,
                                               iNumOfWindowSlots,
                                               bResumeTransfer? 0x80:0,
                                               mDataTransfer.MaxPacketSize);
        } else if (iStage == FileTransferToDevice.STAGES.SETUP.getValue()) {
            int hdrStatus = (int)wrapper.getParam(2);
            byte[] data = (byte[])wrapper.getParam(3);
            // hdrStatus 0 means setup was accepted. data[1] = 0 announces a later additional-info
            // callback and 1 announces none. Any other value leaves isAdditionalInfoAvail
            // unchanged.
            if (hdrStatus == 0) {
                int flag = (int) data[1];
                if (flag == 0) {
                    Log.d("SbxAppLogic.SbxSppCommandManager", "There will be additional info callback for this file");
                    mDataTransfer.isAdditionalInfoAvail = true;
                } else if (flag == 1) {
                    mDataTransfer.isAdditionalInfoAvail = false;
                }
                mDataTransfer.Stage = FileTransferToDevice.STAGES.DATA.getValue();
                // start queueing data packets
                fileTransferWithResumeSupportSendDataSlots(iStage, 0);
            } else {
                //setup status is not ok
                final int flag = (int) data[1];
                if(flag == 0){
                    Log.w("SbxAppLogic.SbxSppCommandManager", "WARNING! Unacceptable packet size");
                }
                //terminate this file transfer process
                mDataTransfer.Status = FileTransferToDevice.STATUS.FAILED.getValue();
                notifyDelegateFileTransferStatus(mDataTransfer.DataTypeID, mDataTransfer.Status, false);
            }
        } else if (iStage == FileTransferToDevice.STAGES.DATA.getValue()) {
            // Any pending timer is cancelled, but the handle is kept.
            if (TransferTimeoutTimerHandler != null) {
                TransferTimeoutTimerHandler.cancel(true);
            }
            final int rxStageId = (int) wrapper.getParam(1);

            Object obj = wrapper.getParam(2);
            if(!(obj instanceof byte[])){
                Log.w("SbxAppLogic.SbxSppCommandManager", "WARNING! obj is not an instance of byte[]");
                return;
            }
            byte[] byData = (byte[])obj;
            // The response needs at least 14 bytes: status at offset 5, slot number little-endian
            // at 6–9, and next byte number little-endian at 10–13. nextByteNumber is kept static
            // so the shift retry below can acknowledge the same offset again.
            final int rxStatus = byData[5];
            final int rxSlotNumber = Utility.formIntLE(byData[6], byData[7], byData[8], byData[9]);
            nextByteNumber = Utility.formIntLE(byData[10], byData[11], byData[12], byData[13]);

            if (rxStageId == FileTransferToDevice.STAGES.DATA.getValue()) {
                Log.d("SbxAppLogic.SbxSppCommandManager", "Transfer Send done");

                if (rxStatus == 0) {
                    Log.d("SbxAppLogic.SbxSppCommandManager", "Last batch send was Ok");

                    // Recomputed from whole packets. After a partial last packet this can exceed
                    // Data.length.
                    mDataTransfer.DataSizeTransmitted = mDataTransfer.PacketTransmitted * (mDataTransfer.MaxPacketSize - mDataTransfer.getTransferWithResumeSupportHeaderSize());

                    Log.d("SbxAppLogic.SbxSppCommandManager", "PacketTransmitted: " + mDataTransfer.PacketTransmitted);
                    Log.d("SbxAppLogic.SbxSppCommandManager", "DataSizeTransmitted: " + mDataTransfer.DataSizeTransmitted);

                    if (mDataTransfer.MetaDataSize > 0 && mDataTransfer.DataSizeTransmitted >= mDataTransfer.MetaDataSize) {
                        if(rxStatus != 0) {
                            Log.w("SbxAppLogic.SbxSppCommandManager", "WARNING! Data is not accepted....halt and end");
                            mDataTransfer.Status = FileTransferToDevice.STATUS.ALREADY_EXIST.getValue();

                            runAppCallback(ConsoleCallbackMethod.onFileTransferWithResumeSupportSendStatus,
                                    new CallbackData().addParam(mDataTransfer.DataTypeID)
                                    .addParam(FileTransferToDevice.STATUS.FAILED.getValue()));

                            //clean up first
                            mDataTransfer.cleanUp();
                            mDataTransfer = null;
                            return;
                        }
                    }

                    // Each accepted batch lowers the pacing delay by one until it reaches zero.
                    // The Bluz library's own delay is lowered the same way when the socket is
                    // SbxSocketBluz.
                    if (threadSleepDelay > 0) {
                        threadSleepDelay--;
                    }

                    if ((mSocket instanceof SbxSocketBluz) && (((SbxSocketBluz) mSocket).getBluzLib().threadSleepDelay > 0)) {
                        ((SbxSocketBluz) mSocket).getBluzLib().threadSleepDelay--;
                    }

                    Log.d("SbxAppLogic.SbxSppCommandManager", "Do next shift");
                    mDataTransfer.Stage = FileTransferToDevice.STAGES.SHIFT_WINDOW.getValue();
                    // The shift is acknowledged with the offset the device reported. The length
                    // check after it only logs.
                    fileTransferWithResumeSupportShiftWindowAck(nextByteNumber);

                    if (mDataTransfer.DataSizeTransmitted < mDataTransfer.Data.length) {
                        Log.d("SbxAppLogic.SbxSppCommandManager", "Still got more to go");
                    } else {
                        Log.d("SbxAppLogic.SbxSppCommandManager", "Finished");
                    }
                } else if (rxStatus == 0x10){
                    Log.d("SbxAppLogic.SbxSppCommandManager", "Device already has this stuff... cancel send");
                    mDataTransfer.Status = FileTransferToDevice.STATUS.ALREADY_EXIST.getValue();
                    if (mDataTransfer.isAdditionalInfoAvail) {
                        Log.d("SbxAppLogic.SbxSppCommandManager", "Need to wait for additional info callback");
                        mDataTransfer.Stage = FileTransferToDevice.STAGES.ADDITIONAL_INFO.getValue();
                    } else {
                        notifyDelegateFileTransferStatus(mDataTransfer.DataTypeID, FileTransferToDevice.STATUS.ALREADY_EXIST.getValue(), false);
                    }
                } else {
                    Log.d("SbxAppLogic.SbxSppCommandManager", "Last batch failed...so resend");
                    mDataTransfer.Stage = FileTransferToDevice.STAGES.SHIFT_WINDOW.getValue();
                    // Any other status resends starting from the slot the device reported.
                    fileTransferWithResumeSupportResendDataSlots(rxStageId, rxSlotNumber);
                }
            } else {
                Log.e("SbxAppLogic.SbxSppCommandManager", "File transfer stage not handled " + rxStageId);
            }
        } else if (iStage == FileTransferToDevice.STAGES.SHIFT_WINDOW.getValue()) {
            // COMPLETED is set only by the INFORMATION stage. The shift response that follows the
            // final shift therefore ends the transfer.
            if (mDataTransfer.Status != FileTransferToDevice.STATUS.COMPLETED.getValue()) {  //some data to be sent
                int shiftIncrementor = (int)wrapper.getParam(2);
                // A zero increment means the shift matched and the next batch goes out. The retry
                // counter resets on every good shift.
                if (shiftIncrementor == 0) {
                    Log.d("SbxAppLogic.SbxSppCommandManager", "Shift send next batch");
                    numReTries = 0;

                    mDataTransfer.Stage = FileTransferToDevice.STAGES.DATA.getValue();
                    // start queueing data packets
                    fileTransferWithResumeSupportSendDataSlots(iStage, 0);
                } else {   //shift more than expected
                    // A non-zero increment after all data is counted as sent is treated as
                    // completion.
                    if (mDataTransfer.DataSizeTransmitted >= mDataTransfer.Data.length) {
                        Log.e("SbxAppLogic.SbxSppCommandManager", "Shift Send is > data length");
                        numReTries = 0;
                        mDataTransfer.Status = FileTransferToDevice.STATUS.COMPLETED.getValue();
                        notifyDelegateFileTransferStatus(mDataTransfer.DataTypeID, mDataTransfer.Status, false);
                    } else {
                        Log.e("SbxAppLogic.SbxSppCommandManager", "Shift fail");
                        // The post-increment allows three re-acknowledgements, at counts 0, 1 and
                        // 2. The fourth mismatch fails the transfer.
                        if (numReTries++ < 3) {
                            mDataTransfer.Stage = FileTransferToDevice.STAGES.SHIFT_WINDOW.getValue();
                            fileTransferWithResumeSupportShiftWindowAck(nextByteNumber);
                        } else {
                            numReTries = 0;
                            mDataTransfer.Status = FileTransferToDevice.STATUS.FAILED.getValue();
                            notifyDelegateFileTransferStatus(mDataTransfer.DataTypeID, mDataTransfer.Status, false);
                        }
                    }
                }
            } else {  //all data has been sent
                Log.d("SbxAppLogic.SbxSppCommandManager", "Shift complete send");
                numReTries = 0;
                if (mDataTransfer.isAdditionalInfoAvail) {
                    Log.d("SbxAppLogic.SbxSppCommandManager", "Need to wait for additional info callback");
                    mDataTransfer.Stage = FileTransferToDevice.STAGES.ADDITIONAL_INFO.getValue();
                    Runnable task = new Runnable() {
                        @Override
                        public void run() {
                            //end with timeout
                            Log.e("SbxAppLogic.SbxSppCommandManager", "Timeout while waiting for additional info");
                            fileTransferWithResumeSupportAdditionalInfo();
                        }
                    };
                    // Only one timer may be pending, so any earlier one is cancelled first.
                    if (TransferTimeoutTimerHandler != null) {
                        TransferTimeoutTimerHandler.cancel(true);
                    }
                    // If additional info does not arrive within 10 s, the same path runs as for a
                    // window timeout.
                    TransferTimeoutTimerHandler = scheduler.schedule(task, 10000, TimeUnit.MILLISECONDS);
                } else {
                    notifyDelegateFileTransferStatus(mDataTransfer.DataTypeID, FileTransferToDevice.STATUS.COMPLETED.getValue(), false);
                }
            }
        } else if (iStage == FileTransferToDevice.STAGES.INFORMATION.getValue()) {
            final int infoCode = (int)wrapper.getParam(0);
            final int infoStatus = (int)wrapper.getParam(1);

            Log.d("SbxAppLogic.SbxSppCommandManager", "Send is complete ...do a last shift and we are done status=" + infoStatus);

            mDataTransfer.Stage = FileTransferToDevice.STAGES.SHIFT_WINDOW.getValue();
            // The final shift acknowledges the full data length. COMPLETED is set afterwards, so
            // the shift response lands in the all-sent branch.
            fileTransferWithResumeSupportShiftWindowAck(mDataTransfer.Data.length);

            mDataTransfer.Status = FileTransferToDevice.STATUS.COMPLETED.getValue();
        } else if (iStage == FileTransferToDevice.STAGES.ADDITIONAL_INFO.getValue()) {
            final int stg = (int)wrapper.getParam(1);
            // A response carrying any other stage is ignored, and the timer stays armed.
            if (stg != FileTransferToDevice.STAGES.ADDITIONAL_INFO.getValue()) {
                Log.e("SbxAppLogic.SbxSppCommandManager", "Expecting ADDITIONAL_INFO 0x09, but received 0x" + stg + " instead.");
                return;
            }
            if (TransferTimeoutTimerHandler != null) {
                TransferTimeoutTimerHandler.cancel(true);
                // The handle is cleared so later cancels do not touch a finished task.
                TransferTimeoutTimerHandler = null;
            }
            final int fileType = (int)wrapper.getParam(2);
            final int flag = (int)wrapper.getParam(3);
            Log.d("SbxAppLogic.SbxSppCommandManager", "Additional info callback for " + fileType + " received. Status: " + flag);
            if (fileType == FileTransferToDevice.TYPES.USER_PROFILE.getValue() ||
                    fileType == FileTransferToDevice.TYPES.RR_PROFILE.getValue() ||
                    fileType == FileTransferToDevice.TYPES.RR_PROFILE_STORE.getValue() ||
                    fileType == FileTransferToDevice.TYPES.FIRMWARE.getValue()) {
                // Only flag 0 completes the transfer. 0x80, 0x81 or any other flag fails it, as
                // does a file type outside these four.
                if (flag == 0) {
                    mDataTransfer.Status = FileTransferToDevice.STATUS.COMPLETED.getValue();
                } else if (flag == 0x80 || flag == 0x81) {
                    mDataTransfer.Status = FileTransferToDevice.STATUS.FAILED.getValue();
                } else {
                    Log.e("SbxAppLogic.SbxSppCommandManager", "Flag not handled:" + flag);
                    mDataTransfer.Status = FileTransferToDevice.STATUS.FAILED.getValue();
                }
            } else {
                Log.e("SbxAppLogic.SbxSppCommandManager", "fileType not handled: " + fileType);
                mDataTransfer.Status = FileTransferToDevice.STATUS.FAILED.getValue();
            }
            notifyDelegateFileTransferStatus(mDataTransfer.DataTypeID, mDataTransfer.Status, false);
        }
    }
}
