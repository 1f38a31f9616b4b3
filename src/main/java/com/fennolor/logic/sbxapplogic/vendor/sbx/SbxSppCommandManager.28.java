package com.fennolor.logic.sbxapplogic.vendor.sbx;
import com.fennolor.lib.protocolmgr.CtProtocolMgrCallbackWrapper;
import com.fennolor.lib.protocolmgr.Utility;
import com.fennolor.lib.protocolmgr.definitions.FileTransferToDevice;
import com.fennolor.logic.sbxapplogic.Log;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Vector;

public class SbxSppCommandManager {

    /**
     * Holds the only transfer in progress. It is set to null when the transfer completes, fails or
     * is reported through notifyDelegateFileTransferStatus.
     */
    private static FileTransferItem mDataTransfer = null;

    /**
     * Shared by FileSender.open() and PackMalcolmParam.end(). A change only takes effect on the
     * next call to either.
     */
    public static int sMaxPayloadSize = 16;

    //----------------------//
    //  Inner Classes       //
    //----------------------//
    public static class FileSender {
        public static File sFile = null;
        private static int sFileSize = 0;
        private static int sMaxData = 16;
        private static FileInputStream sInputStream = null;
        private static byte[] sData = null;
        private static int sNext = 0;

        /**
         * Open I/O
         */
        public static boolean open(File file) throws FileNotFoundException {
            if (file != null && file.length() > 0) {
                sMaxData = getFileTransferMaxDataSize();
                Log.d("SbxAppLogic.SbxSppCommandManager", "[FileSender] getFileTransferMaxDataSize() " + sMaxData);
                // -1 means no block size is available. The call fails before any stream is opened,
                // and the earlier state is left as it was.
                if (sMaxData == -1)
                    return false;

                // At most sMaxPayloadSize - 2 bytes of file data go into each block, leaving two
                // bytes of each payload free. With the default of 16 that is 14 bytes.
                if (sMaxData > sMaxPayloadSize - 2)
                    sMaxData = sMaxPayloadSize - 2;

                // Reopening closes the previous stream first, so only one file is open at a time.
                if (sInputStream != null)
                    close();
                sInputStream = new FileInputStream(file);
                sFile = file;
                sFileSize = (int) sFile.length();
                sData = new byte[sMaxData];
                // sNext is reset here so hasData() counts from the start of the new file.
                sNext = 0;

                return true;
            }

            return false;
        }

        /**
         * Close I/O
         */
        public static void close() {
            try {
                // The fields are cleared before the stream is closed. After close(), sFileSize is
                // 0, so hasData() returns false whatever sNext holds.
                sFile = null;
                sFileSize = 0;
                sData = null;
                if (sInputStream != null) {
                    sInputStream.close();
                    sInputStream = null;
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }

        public static boolean hasData() {
            if (sNext < sFileSize)
                return true;
            else
                return false;
        }

        /**
         * Returns null when nothing is open, when the file is exhausted, or when the stream
         * reports end of file. Otherwise it returns the next encoded block.
         */
        public static byte[] getData() throws IOException {
            byte[] bytes = null;

            if (sFile != null && sFileSize > 0 &&
                    sData != null && sInputStream != null) {
                if (hasData() == false)
                    return bytes;
                else {
                    int read = sInputStream.read(sData);
                    if (read != -1) {
                        sNext += read;
                        // isLast is true on the read that brings sNext up to the file size. For
                        // example, a 30-byte file in 14-byte blocks reads 14, 14 and 2 bytes, and
                        // only the third block is flagged. Only the first `read` bytes of the
                        // reused sData buffer are passed.
                        bytes = getFileDataBlk(sData, read, !hasData());
                    }
                }

            }

            return bytes;
        }
    }

    /**
     * Builds one batch of parameter writes in three parallel lists, where index i of each list
     * forms one entry. All state is static, so only one batch can be built at a time across the
     * process. Command ids are scoped by module id, which is why AEC_ENABLE and CMSS_3D_ENABLE
     * share 0, and SVM_ENABLE and NOISE_REDUCTION_ENABLE share 4.
     */
    public static class PackMalcolmParam {
        public static final int PLAYBACK_MANAGER = 150;
        public static final int CMSS_3D_ENABLE = 0;
        public static final int CMSS_3D_IMMERSION = 1;
        public static final int DIALOG_PLUS_ENABLE = 2;
        public static final int DIALOG_PLUS_STRENGTH = 3;
        public static final int SVM_ENABLE = 4;
        public static final int NOISE_REDUCTION_ENABLE = 4;
        public static final int SVM_STRENGTH = 5;
        public static final int SVM_MODE = 6;
        public static final int CRYSTALIZER_ENABLE = 7;
        public static final int CRYSTALIZER_LEVEL = 8;
        public static final int GRAPHIC_EQ_ENABLE = 9;
        public static final int GRAPHIC_EQ_PREAMP_GAIN = 10;
        public static final int GRAPHIC_EQ_BAND_0_GAIN = 11;
        public static final int GRAPHIC_EQ_BAND_1_GAIN = 12;
        public static final int GRAPHIC_EQ_BAND_2_GAIN = 13;
        public static final int GRAPHIC_EQ_BAND_3_GAIN = 14;
        public static final int GRAPHIC_EQ_BAND_4_GAIN = 15;
        public static final int GRAPHIC_EQ_BAND_5_GAIN = 16;
        public static final int GRAPHIC_EQ_BAND_6_GAIN = 17;
        public static final int GRAPHIC_EQ_BAND_7_GAIN = 18;
        public static final int GRAPHIC_EQ_BAND_8_GAIN = 19;
        public static final int GRAPHIC_EQ_BAND_9_GAIN = 20;
        public static final int XBASS_ENABLE = 24;
        public static final int XBASS_STRENGTH = 25;
        public static final int XBASS_CROSSOVER_FREQ = 23;
        public static final int SPEAKER_EQ_ENABLE = 31;
        public static final int DIALOG_PLUS_MODE = 114;
        public static final int SVM_PLUS_MODE = 112;
        public static final int CMSS_3D_MODE = 113;
        public static final int VOICE_INPUT_MANAGER = 149;

        public static final int AEC_ENABLE = 0;
        public static final int MIC_SVM_ENABLE = 44;
        public static final int MIC_SVM_STRENGTH = 45;
        public static final int VOICE_FOCUS_ENABLE = 6;
        public static final int VOICE_FOCUS_MIC_DISTANCE = 7;
        public static final int VOICE_FOCUS_WEDGE_ANGLE = 8;
        public static final int VOICE_FX_ENABLE = 10;


        private static Vector<Integer> sModuleIds = new Vector<Integer>();
        private static Vector<Integer> sCmdIds = new Vector<Integer>();
        private static Vector<Float> sValues = new Vector<Float>();
        private static boolean sError = false;
        private static int[] sHints = new int[2];

        /**
         * Must be called before each batch. end() leaves the lists intact, so a second end()
         * encodes the same entries again.
         */
        public static void start() {
            sModuleIds.clear();
            sCmdIds.clear();
            sValues.clear();

            sError = false;
        }

        public static byte[] end() {
            byte[] bytes = null;

            // After any error the whole batch is dropped and an empty array is returned, not null.
            // sHints keeps the values from the previous batch.
            if (sError)
                return new byte[0];

            int[] moduleIds = new int[sModuleIds.size()];
            for (int i = 0; i < moduleIds.length; i++) {
                moduleIds[i] = sModuleIds.get(i);
            }

            int[] cmdIds = new int[sCmdIds.size()];
            for (int i = 0; i < cmdIds.length; i++) {
                cmdIds[i] = sCmdIds.get(i);
            }

            float[] values = new float[sValues.size()];
            for (int i = 0; i < values.length; i++) {
                values[i] = sValues.get(i);
            }

            // The native call fills sHints through splitHints. getLastPktSize() and getNumPkt()
            // read from it and are meaningful only after a successful end().
            bytes = setMalcolmParam(moduleIds, cmdIds, values, sMaxPayloadSize, sHints);

            return bytes;
        }

        public static int getLastPktSize() {
            return sHints[0];
        }

        public static int getNumPkt() {
            return sHints[1];
        }

        public static void enableCMSS3D(boolean enable) {
            sModuleIds.add(PLAYBACK_MANAGER);
            sCmdIds.add(CMSS_3D_ENABLE);
            // On/off settings are sent as 1.0f or 0.0f.
            sValues.add(enable ? 1.0f : 0.0f);
        }

        public static void setCMSS3DImmersion(float value) {
            sModuleIds.add(PLAYBACK_MANAGER);
            sCmdIds.add(CMSS_3D_IMMERSION);
            sValues.add(value);
        }

        public static void enableDialogPlus(boolean enable) {
            sModuleIds.add(PLAYBACK_MANAGER);
            sCmdIds.add(DIALOG_PLUS_ENABLE);
            sValues.add(enable ? 1.0f : 0.0f);
        }

        public static void setDialogPlusStrength(float value) {
            sModuleIds.add(PLAYBACK_MANAGER);
            sCmdIds.add(DIALOG_PLUS_STRENGTH);
            sValues.add(value);
        }

        public static void enableSvm(boolean enable) {
            sModuleIds.add(PLAYBACK_MANAGER);
            sCmdIds.add(SVM_ENABLE);
            sValues.add(enable ? 1.0f : 0.0f);
        }

        public static void setSvmStrength(float value) {
            sModuleIds.add(PLAYBACK_MANAGER);
            sCmdIds.add(SVM_STRENGTH);
            sValues.add(value);
        }

        public static void setSvmMode(float value) {
            sModuleIds.add(PLAYBACK_MANAGER);
            sCmdIds.add(SVM_MODE);
            sValues.add(value);
        }

        public static void enableCrystalizer(boolean enable) {
            sModuleIds.add(PLAYBACK_MANAGER);
            sCmdIds.add(CRYSTALIZER_ENABLE);
            sValues.add(enable ? 1.0f : 0.0f);
        }

        public static void setCrystalizerLevel(float value) {
            sModuleIds.add(PLAYBACK_MANAGER);
            sCmdIds.add(CRYSTALIZER_LEVEL);
            sValues.add(value);
        }

        public static void enableXBass(boolean enable) {
            sModuleIds.add(PLAYBACK_MANAGER);
            sCmdIds.add(XBASS_ENABLE);
            sValues.add(enable ? 1.0f : 0.0f);
        }

        public static void setXBassStrength(float value) {
            sModuleIds.add(PLAYBACK_MANAGER);
            sCmdIds.add(XBASS_STRENGTH);
            sValues.add(value);
        }

        public static void setXBassXoverFreq(float value) {
            sModuleIds.add(PLAYBACK_MANAGER);
            sCmdIds.add(XBASS_CROSSOVER_FREQ);
            sValues.add(value);
        }

        public static void enableSpeakerEQ(boolean enable) {
            sModuleIds.add(PLAYBACK_MANAGER);
            sCmdIds.add(SPEAKER_EQ_ENABLE);
            sValues.add(enable ? 1.0f : 0.0f);
        }

        public static void enableGraphicEQ(boolean enable) {
            sModuleIds.add(PLAYBACK_MANAGER);
            sCmdIds.add(GRAPHIC_EQ_ENABLE);
            sValues.add(enable ? 1.0f : 0.0f);
        }

        public static void setGraphicEQPreampGain(float value) {
            sModuleIds.add(PLAYBACK_MANAGER);
            sCmdIds.add(GRAPHIC_EQ_PREAMP_GAIN);
            sValues.add(value);
        }

        /**
         * Bands 0-9 map to command ids 11-20. Mismatched array lengths or any other band set
         * sError, and entries already appended by this call are then discarded by end().
         */
        public static void setGraphicEQ(int[] bands, float[] values) {
            if (bands.length != values.length) {
                sError = true;
                return;
            }

            for (int i = 0; i < bands.length; i++) {
                // The module id is appended before the band is checked. The lists only fall out of
                // step when sError is set, and end() then ignores them.
                sModuleIds.add(PLAYBACK_MANAGER);
                switch (bands[i]) {
                    case 0: {
                        sCmdIds.add(GRAPHIC_EQ_BAND_0_GAIN);
                        break;
                    }

                    case 1: {
                        sCmdIds.add(GRAPHIC_EQ_BAND_1_GAIN);
                        break;
                    }

                    case 2: {
                        sCmdIds.add(GRAPHIC_EQ_BAND_2_GAIN);
                        break;
                    }

                    case 3: {
                        sCmdIds.add(GRAPHIC_EQ_BAND_3_GAIN);
                        break;
                    }

                    case 4: {
                        sCmdIds.add(GRAPHIC_EQ_BAND_4_GAIN);
                        break;
                    }

                    case 5: {
                        sCmdIds.add(GRAPHIC_EQ_BAND_5_GAIN);
                        break;
                    }

                    case 6: {
                        sCmdIds.add(GRAPHIC_EQ_BAND_6_GAIN);
                        break;
                    }

                    case 7: {
                        sCmdIds.add(GRAPHIC_EQ_BAND_7_GAIN);
                        break;
                    }

                    case 8: {
                        sCmdIds.add(GRAPHIC_EQ_BAND_8_GAIN);
                        break;
                    }

                    case 9: {
                        sCmdIds.add(GRAPHIC_EQ_BAND_9_GAIN);
                        break;
                    }

                    default: {
                        sError = true;
                        return;
                    }
                }

                sValues.add(values[i]);
            }
        }


        public static void setDialogPlusMode(float value) {
            sModuleIds.add(PLAYBACK_MANAGER);
            sCmdIds.add(DIALOG_PLUS_MODE);
            sValues.add(value);
        }

        public static void setSvmPlusMode(float value) {
            sModuleIds.add(PLAYBACK_MANAGER);
            sCmdIds.add(SVM_PLUS_MODE);
            sValues.add(value);
        }

        public static void setCMSS3DMode(float value) {
            sModuleIds.add(PLAYBACK_MANAGER);
            sCmdIds.add(CMSS_3D_MODE);
            sValues.add(value);
        }

        public static void enableAEC(boolean enable) {
            sModuleIds.add(VOICE_INPUT_MANAGER);
            sCmdIds.add(AEC_ENABLE);
            sValues.add(enable ? 1.0f : 0.0f);
        }

        public static void enableMicSVM(boolean enable) {
            sModuleIds.add(VOICE_INPUT_MANAGER);
            sCmdIds.add(MIC_SVM_ENABLE);
            sValues.add(enable ? 1.0f : 0.0f);
        }

        public static void setMicSVMStrength(float value) {
            sModuleIds.add(VOICE_INPUT_MANAGER);
            sCmdIds.add(MIC_SVM_STRENGTH);
            sValues.add(value);
        }

        public static void enableNoiseReduction(boolean enable) {
            sModuleIds.add(VOICE_INPUT_MANAGER);
            sCmdIds.add(NOISE_REDUCTION_ENABLE);
            sValues.add(enable ? 1.0f : 0.0f);
        }

        public static void enableVoiceFocus(boolean enable) {
            sModuleIds.add(VOICE_INPUT_MANAGER);
            sCmdIds.add(VOICE_FOCUS_ENABLE);
            sValues.add(enable ? 1.0f : 0.0f);
        }

        public static void setVoiceFocusMicDist(float value) {
            sModuleIds.add(VOICE_INPUT_MANAGER);
            sCmdIds.add(VOICE_FOCUS_MIC_DISTANCE);
            sValues.add(value);
        }

        public static void setVoiceFocusWedgeAngle(float value) {
            sModuleIds.add(VOICE_INPUT_MANAGER);
            sCmdIds.add(VOICE_FOCUS_WEDGE_ANGLE);
            sValues.add(value);
        }

        public static void enableVoiceFx(boolean enable) {
            sModuleIds.add(VOICE_INPUT_MANAGER);
            sCmdIds.add(VOICE_FX_ENABLE);
            sValues.add(enable ? 1.0f : 0.0f);
        }
    }


    //----------------------//
    //  Native Interfaces   //
    //----------------------//
    private static native byte[] cancelFileTransfer();

    private static native byte[] commitSettings();

    private static native byte[] getActiveProfileMega();

    private static native byte[] getActiveProfileRec();

    private static native byte[] getAudioCtrlInfo();

    private static native byte[] getAudioLvl(int type);

    private static native byte[] getAudioLvlRange(int type);

    private static native byte[] getBatteryLevel();

    private static native byte[] getBatteryLevelSupport();

    private static native byte[] getBatteryStatus();

    private static native byte[] getBatteryStatusSupport();

    private static native byte[] getBtAutoConnect();

    private static native byte[] getDeviceFwString();

    private static native byte[] getFileDataBlk(byte[] rawData, int len, boolean isLast);

    private static native int getFileTransferMaxDataSize();

    private static native byte[] getFwInfo(int type);

    private static native byte[] getGeneralInfo();

    private static native byte[] getHwBtn();

    private static native byte[] getHwBtnStatusSupport();

    private static native byte[] getHwBtnSupport();

    private static native byte[] getMalcolmParam(int[] modules, int[] cmds);

    private static native byte[] getMaxPayloadSize();

    private static native byte[] getProfileInfoRec();

    private static native byte[] getSBAxxProfileData(int profile);

    private static native byte[] getSBAxxProfileInfo();

    private static native byte[] getVoicePromptCtrl();

    private static native byte[] hwBtnEnabled();

    private static native byte[] releaseControl();

    private static native byte[] resetFactoryDefault();

    private static native byte[] setActiveProfileMega(int profile);

    private static native byte[] setActiveProfileMegaVoicePreview(int profile);

    private static native byte[] setActiveProfileRec(int profile);

    private static native byte[] setActiveProfileRecVoicePreview(int profile);

    private static native byte[] setAudioLvl(int type, short level);

    private static native byte[] setBtAutoConnect(int value);

    private static native byte[] setFileSize(int type, int size);

    private static native byte[] setHwBtn(int button, int value);

    private static native byte[] setMalcolmParam(int[] modules, int[] cmds, float[] values, int maxPayloadSize, int[] splitHints);

    private static native byte[] setTime(int time);

    private static native byte[] setVoicePromptCtrl(int value);


    //-----------------------------------------------------------------------------------------//
    // Process Bluetooth Headphone Set Connection                                              //
    //-----------------------------------------------------------------------------------------//
    private static void processBluetoothHeadphoneSetConnection(CtProtocolMgrCallbackWrapper cbWrapper) {

    }


    //-----------------------------------------------------------------------------------------//
    // Send request Ctrl to SBAxx MCU                                                          //
    //-----------------------------------------------------------------------------------------//
    private static boolean sendRequestCtrl() {
        return true;
    }


    //-----------------------------------------------------------------------------------------//
    // Process File Transfer With Resume Support Receive from SBAxx MCU                        //
    //-----------------------------------------------------------------------------------------//
    private static synchronized void processTransferWithResumeSupportReceive(CtProtocolMgrCallbackWrapper cbWrapper) {

        if (mDataTransfer.Stage == FileTransferToDevice.STAGES.WITH_RESUME_SUPPORT.getValue()) {
            int result = (int) cbWrapper.getParam(2);

            Object obj = cbWrapper.getParam(3);
            if (!(obj instanceof byte[])) {
                Log.w("SbxAppLogic.SbxSppCommandManager", "WARNING! obj is not an instance of byte[]");
                return;
            }

            byte[] data = (byte[]) obj;

            if (result == 0 && data.length < 5) {
                Log.w("SbxAppLogic.SbxSppCommandManager", "WARNING! data length " + data.length + " is too short");
                return;
            }

            if (result == 0) {			//STATUS_SUCCESS
                int size = Utility.formIntLE(data[1], data[2], data[3], data[4]);

                // The number of data slots (or number of windows), with a window size of 59
                getFileTransferWithResumeSupportSetup(size, 0, (size / 59), 59);

                mDataTransfer.Stage = FileTransferToDevice.STAGES.SETUP.getValue();

                // Assume that length of data is 5 as [0] = version, [1-4] = data size
            } else {
                // Failure is reported with null data and the transfer is dropped, so a new
                // transfer must be set up before further replies can be handled.
                mDataTransfer.Status = FileTransferToDevice.STATUS.FAILED.getValue();

                runAppCallback(ConsoleCallbackMethod.onFileTransferWithResumeSupportReceiveStatus,
                        new CallbackData().addParam(mDataTransfer.DataTypeID)
                                .addParam(mDataTransfer.Status)
                                .addParam(null));

                mDataTransfer.cleanUp();
                mDataTransfer = null;
            }

        } else if (mDataTransfer.Stage == FileTransferToDevice.STAGES.SETUP.getValue()) {
            int dataLength = (int) cbWrapper.getParam(2);

            // A negative length is ignored and the stage stays SETUP.
            if (dataLength < 0) {
                Log.w("SbxAppLogic.SbxSppCommandManager", "WARNING! invalid data length " + dataLength);
                return;
            }

            mDataTransfer.Data = new byte[dataLength];

            //Setup local parameter for tracking
            mDataTransfer.PacketTransmitted = 0; //Number of block transferred
            mDataTransfer.SlotCount = (int) cbWrapper.getParam(5); //The number of window
            mDataTransfer.Slot = 0; //Window index ranges from 0 to count - 1
            mDataTransfer.AckSlot = 0x00000000; //32 bit value for tracking the successful transfer blocks in window

            getFileTransferWithResumeSupportSetupAck(0);

            mDataTransfer.Stage = FileTransferToDevice.STAGES.DATA.getValue();
            mDataTransfer.Status = FileTransferToDevice.STATUS.TRANSMITTING.getValue();
        } else if (mDataTransfer.Stage == FileTransferToDevice.STAGES.DATA.getValue()) {
            mDataTransfer.Status = FileTransferToDevice.STATUS.TRANSMITTING.getValue();

            byte[] data = (byte[]) cbWrapper.getParam(2);
            int Offset = 5;
            // Block layout from offset 5: one byte of block index, a two-byte little-endian size,
            // then the payload starting at offset 8. Anything shorter than 8 bytes is ignored.
            if (data == null || data.length < Offset + 3) {
                Log.w("SbxAppLogic.SbxSppCommandManager", "WARNING! data block is too short");
                return;
            }
            int BlockIndex = data[Offset] & 0x000FFFFF;
            Offset++;
            int size = Utility.formIntLE(data[Offset], data[Offset + 1]);
            Offset += 2;
            if (size < 0 || size > data.length - Offset) {
                Log.w("SbxAppLogic.SbxSppCommandManager", "WARNING! block size " + size + " exceeds data length " + data.length);
                return;
            }
            byte[] rawdata = new byte[size];
            System.arraycopy(data, Offset, rawdata, 0, size);

            // The copy is clamped to the space left in Data, so an oversized block cannot overrun
            // the buffer. DataSizeTransmitted still grows by the full block size, so it can pass
            // Data.length and then no longer equal the shift offset.
            int remaining = mDataTransfer.Data.length - mDataTransfer.DataSizeTransmitted;
            if (size <= remaining)
                System.arraycopy(rawdata, 0, mDataTransfer.Data, mDataTransfer.DataSizeTransmitted, size);
            else if (remaining > 0)
                System.arraycopy(rawdata, 0, mDataTransfer.Data, mDataTransfer.DataSizeTransmitted, remaining);
            mDataTransfer.PacketTransmitted++;
            mDataTransfer.DataSizeTransmitted += size;
            mDataTransfer.Slot++;
            mDataTransfer.AckSlot |= Utility.math2Power(BlockIndex + 1);

            if (mDataTransfer.Slot >= mDataTransfer.SlotCount) {
                // This builds a mask with the low Slot bits set, e.g. Slot = 3 gives 0b111 = 7.
                // The window is acked with 0 only when AckSlot equals that mask exactly; otherwise
                // it is acked with 129.
                int value = 0;
                for (int i = 0; i < mDataTransfer.Slot; i++) {
                    value = (value << 1) | 1;
                }
                getFileTransferWithResumeSupportDataAck((mDataTransfer.AckSlot == value) ? 0 : 129, 0, mDataTransfer.DataSizeTransmitted);
                mDataTransfer.Stage = FileTransferToDevice.STAGES.SHIFT_WINDOW.getValue();
            }
        } else if (mDataTransfer.Stage == FileTransferToDevice.STAGES.SHIFT_WINDOW.getValue()) {
            int shift = (int) cbWrapper.getParam(2);

            Log.d("SbxAppLogic.SbxSppCommandManager", "DataReceived=" + mDataTransfer.DataSizeTransmitted + ", shift=" + shift + ", status=" + mDataTransfer.Status);

            // The shift is acked with the current Status before the completion check, so it is
            // sent on both the completing and the continuing path.
            getFileTransferWithResumeSupportShiftWindowAck(mDataTransfer.Status);

            // The transfer completes only when the offset reported by the device matches the byte
            // count received. Any other value returns to DATA for the next window.
            if (mDataTransfer.DataSizeTransmitted == shift) {
                runAppCallback(ConsoleCallbackMethod.onFileTransferWithResumeSupportReceiveStatus,
                        new CallbackData().addParam(mDataTransfer.DataTypeID)
                                .addParam(FileTransferToDevice.STATUS.COMPLETED.getValue())
                                .addParam(mDataTransfer.Data));

                mDataTransfer.cleanUp();
                mDataTransfer = null;
            } else {
                mDataTransfer.Stage = FileTransferToDevice.STAGES.DATA.getValue();
            }
        }
    }


    //-----------------------------------------------------------------------------------------//
    // Loop through callbacks registered and pass the File Transfer status to those callbacks  //
    //-----------------------------------------------------------------------------------------//
    private static void notifyDelegateFileTransferStatus(int dataType, int status, boolean isReceived) {
        // An unknown type is only logged; the status is still reported.
        if (dataType == FileTransferToDevice.TYPES.UNKNOWN.getValue())
            Log.w("SbxAppLogic.SbxSppCommandManager", "notifyDelegateFileTransferStatus, Unknown dataType " + dataType);

        CallbackData param = new CallbackData().addParam(dataType).addParam(status);
        if (isReceived)
            runAppCallback(ConsoleCallbackMethod.onFileTransferWithResumeSupportReceiveStatus, param);
        else
            runAppCallback(ConsoleCallbackMethod.onFileTransferWithResumeSupportSendStatus, param);

        // The transfer is discarded after every notification, whatever the status.
        if (mDataTransfer != null) {
            mDataTransfer.cleanUp();
            mDataTransfer = null;
        }
    }
}
