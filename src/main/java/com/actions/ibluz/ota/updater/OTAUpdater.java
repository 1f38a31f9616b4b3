/*
 * Runs a firmware update over a packet link: outgoing packets are built by PacketBuilder and
 * handed to the send listener, and incoming bytes arrive through onReceive and are parsed, then
 * routed by key to dispatchAnswer. The update goes part by part. startUpdate builds a PartManager
 * and shakes the first part; a ready shake answer starts polling the machine state, and each
 * status answer sends the next package, resends the same one, moves to the next part or finishes.
 * currentPartId, ready, partManager and updateListener are shared between these callbacks, and
 * ready gates whether status answers are acted on.
 */
package com.actions.ibluz.ota.updater;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import part.PartInfo;
import part.PartManager;

import merge.ByteUtils;
import merge.PacketBuilder;

import java.util.List;

public class OTAUpdater implements OnReceiveOtaDataListener{
    public static final int PER_PACKAGE_SIZE = 512;

    /**
     * Shake state 3 is reported as ERROR_FW_TOO_LARGE and shake state 4 as ERROR_FW_MISMATCH
     * through onUpdateError.
     */
    public static final int ERROR_FW_TOO_LARGE = 1;
    public static final int ERROR_FW_MISMATCH=2;

    public static final int ERROR_VERSION_NAME_ILLEGAL=3;
    /**
     * Package state 3 of a status answer is reported as ERROR_PART_CHEKSUM_FAIL, and shake state 6
     * is reported as ERROR_PART_VERIFY_FAIL.
     */
    public static final int ERROR_PART_CHEKSUM_FAIL=4;
    public static final int ERROR_PART_VERIFY_FAIL=5;

    public static final int ERROR_UNKNOWN=153;//0x99
    private final Context context;




    OnSendOtaDataListener sendListener;

    private OnCheckFirmwareListener checkFirmwareListener;
    /**
     * Keys are built with first value 3 for body-less queries, 4 for commands that may carry a
     * body and 5 for answers; each answer key shares its second value with its query (0x70
     * version, 0x72 shake, 0x71 state).
     */
    private int fwVersionCmd=PacketBuilder.buildKey(3,0x70);
    private int fwVersionAnsCmd=PacketBuilder.buildKey(5,0x70);
    private int shakeCmd=PacketBuilder.buildKey(4, 0x70);
    private int verifyCmd=PacketBuilder.buildKey(4, 0x76);
    private int shakeStatusCmd=PacketBuilder.buildKey(3, 0x72);
    private int shakeAnsCmd=PacketBuilder.buildKey(5,0x72);
    private int dataCmd=PacketBuilder.buildKey(4,0x71);
    private int machineStateCmd=PacketBuilder.buildKey(3,0x71);
    private int statusAnsCmd=PacketBuilder.buildKey(5,0x71);
    private int finishCmd=PacketBuilder.buildKey(4,0x74);
    private int rebootCmd=PacketBuilder.buildKey(4,0x72);
    private int resetCmd=PacketBuilder.buildKey(4,0x73);
    private int vramCmd=PacketBuilder.buildKey(4,0x75);

    private PartManager partManager;
    /**
     * Part being shaken; it advances only after the device acknowledges that part's last package.
     */
    private byte currentPartId;
    private char[] machineVersion;
    private char[] moduleNum;
    private short machinePid, machineVid;
    private OnUpdateListener updateListener;
    /**
     * Set by the first ready or resume shake answer so that repeated shake answers cannot start a
     * second polling loop; status answers are dropped while it is false.
     */
    private boolean ready;
    private Handler handler;
    /**
     * Fires 2 s after a state query that got no answer; queryMachineState posts it again, so it
     * keeps retrying until a status answer cancels it.
     */
    Runnable checkStateTask= new Runnable() {
        @Override
        public void run() {
            queryMachineState();
        }
    };

    /**
     * Used as the module name when the version answer ends after its first 8 bytes.
     */
    private String defaultModuleName ="UNKNOWN";
    /**
     * A verify packet is sent with each shake only when this flag is set and verifyData is
     * non-null.
     */
    private boolean verifyMagic;
    private byte[] verifyData;

    public OTAUpdater(Context context, OnSendOtaDataListener listener) {
        Log.i("OTAUpdater", "ibluz version: 1.2.4-SNAPSHOT");
        this.context = context;
        sendListener = listener;
        // The no-argument Handler binds to the calling thread's Looper, so the constructor must
        // run on a thread that has one, and the retry task runs there.
        handler=new Handler();
    }

    /**
     * query device firmware version and module name,then callback onCheckFWVersionSuccess(String fwVersion, String moduleName)
     */
    public void getFirmWareVersion(OnCheckFirmwareListener listener) {
        // The version answer is delivered to whichever listener was stored last, so it must be
        // stored before the query goes out.
        checkFirmwareListener = listener;
        sendFwVersionQuery();
    }

    public void startUpdate(Update update) {
        Log.d("OTAUpdater", "startUpdate() called with: " + " listener = [" + update.getListener() + "]");
        // partManager must exist before the first part id is read and before the shake, and the
        // listener and verify settings must be set before sendShakeForPart reads them or answers
        // arrive.
        createPartManager(update.getPartManagers());
        currentPartId = partManager.getFirstPartId();
        updateListener = update.getListener();
        verifyMagic=update.isVerifyMagic();
        verifyData=update.getVerifyData();
        sendShakeForPart(currentPartId);
    }

    public void suspendUpdate() {
        Log.d("OTAUpdater", "suspendUpdate() called with: ");
        // A poll that is already pending still fires once; its answer cancels the retry and is
        // then dropped, which ends the loop.
        ready = false;
    }

    public void confirmUpdateAndReboot(){
        sendReboot();
    }

    public void resetMachineData(){
        sendResetMachine();
    }

    public void updateVram(byte[]vramData){
        sendVram(vramData);
    }

    /**
     * Routes an answer body by key; keys other than the three answer keys are ignored.
     */
    private void dispatchAnswer(int key, int length, int checkSum, byte[] remainBytes) {
        if (key == fwVersionAnsCmd) {
            Log.i("OTAUpdater", "keyAnsVersion length" + remainBytes.length);
            Log.i("OTAUpdater", "keyAnsVersion " + ByteUtils.toHexString(remainBytes,remainBytes.length));
            // The version body holds a PID (2 bytes LE), a VID (2 bytes LE), a 4-char version and
            // an optional 8-char module name; an 8-byte body leaves off at 8, which is not below
            // 8, so "UNKNOWN" is used.
            int off=0;
            machinePid = ByteUtils.LittleEndianWriter.readShort(remainBytes,off);
            off+=2;
            machineVid = ByteUtils.LittleEndianWriter.readShort(remainBytes, off);
            off+=2;
            machineVersion = ByteUtils.AsciiWriter.readChars(remainBytes, off,4);
            off+=4;
            if (off < remainBytes.length) {
                moduleNum = ByteUtils.AsciiWriter.readChars(remainBytes, off,8);
            } else {
                moduleNum = defaultModuleName.toCharArray();
            }
            Log.i("OTAUpdater", "keyAnsVersion machinePID :" + machinePid + "machineVID :" + machineVid + "machineVersion :" + String.valueOf(machineVersion).trim() + "moduleNum :" + String.valueOf(moduleNum).trim());

            checkFirmwareListener.onCheckFWVersionSuccess(String.valueOf(machineVersion).trim(), String.valueOf(moduleNum).trim());
        } else if (key == shakeAnsCmd) {
            Log.i("OTAUpdater", "keyAnsShake length " + remainBytes.length);
            Log.i("OTAUpdater", "keyAnsShake " + ByteUtils.toHexString(remainBytes,remainBytes.length));
            // Only the state byte at 0 is acted on; the fields read at 2, 4, 8 and 9 go unused,
            // and a body shorter than 10 bytes throws, which parsePacket reports as ERROR_UNKNOWN.
            byte shakeStateData=remainBytes[0];
            int off=2;
            ByteUtils.LittleEndianWriter.readShort(remainBytes,off);
            off+=2;
            int otaPid=ByteUtils.LittleEndianWriter.readInt(remainBytes,off);
            off+=4;
            byte ramOffset=remainBytes[off];
            off+=1;
            byte reserve3=remainBytes[off];
            Log.i("OTAUpdater","keyAnsShake shakeStateData :"+shakeStateData);
            switch (shakeStateData) {
                case 0:
                    // States 0 and 1 repeat the whole shake, including verify and the status
                    // query, so the exchange loops until another state comes back.
                    sendShakeForPart(currentPartId);
                    break;
                case 1:
                    sendShakeForPart(currentPartId);
                    break;
                case 2:
                    Log.i("OTAUpdater", "keyAnsShake :SHAKE_STATE_READY");
                    // Only the first ready answer starts polling; later duplicates leave the
                    // single polling loop as it is.
                    if (!ready) {
                        queryMachineState();
                        ready = true;
                    }
                    break;
                case 3:
                    updateListener.onUpdateError(ERROR_FW_TOO_LARGE);
                    break;
                case 4:
                    updateListener.onUpdateError(ERROR_FW_MISMATCH);
                    break;
                case 5:
                    Log.i("OTAUpdater", "keyAnsShake :SHAKE_STATE_RESUME_BROKEN");
                    if (!ready) {
                        queryMachineState();
                        ready = true;
                    }
                    break;
                case 6:        //for verify
                    Log.i("OTAUpdater", "keyAnsShake :SHAKE_STATE_VERIFY_FAILED");
                    updateListener.onUpdateError(ERROR_PART_VERIFY_FAIL);
                    break;
                default:
                    break;
            }
        } else if (key == statusAnsCmd) {
            // The retry is cancelled before the ready check, so an answer that arrives after
            // suspend still stops the polling loop.
            handler.removeCallbacks(checkStateTask);
            if (!ready) {
                return;
            }
            Log.i("OTAUpdater", "keyAnsStatus length " + remainBytes.length);
            Log.i("OTAUpdater", "keyAnsStatus " + ByteUtils.toHexString(remainBytes,remainBytes.length));
            // The status body holds PID, VID, a 4-char version, a package number (short at 8), a
            // part id (byte 10) and a state (byte 11), 12 bytes in all.
            int off = 0;
            short pid = ByteUtils.LittleEndianWriter.readShort(remainBytes,off);
            off += 2;
            short vid = ByteUtils.LittleEndianWriter.readShort(remainBytes, off);
            off += 2;
            char[] version = ByteUtils.AsciiWriter.readChars(remainBytes, off, 4);
            off += 4;
            short dataPackageNum = ByteUtils.LittleEndianWriter.readShort(remainBytes,off);
            off += 2;
            byte partId = remainBytes[off];
            off += 1;
            byte  dataPackageState = remainBytes[off];
            Log.i("OTAUpdater", "keyAnsStatus " + "PID :" + pid + " VID :" + vid + " Version :" + String.valueOf(version) + " dataPackageNum :" + dataPackageNum + " of " + partManager.getPackageCount(partId) + " partId: " + partId + " dataPackageState: " + dataPackageState);
            switch (dataPackageState) {
                case 1:
                    updateListener.onUpdateProgress(dataPackageNum, partManager.getPackageCount(partId), partId);
                    // Package numbers count from zero within a part; with 10 packages, an
                    // acknowledgement of 8 sends package 9, and an acknowledgement of 9 fails 9 <
                    // 9, so the part is complete.
                    if (dataPackageNum < partManager.getPackageCount(partId) - 1) {// if send all package of a part ,this part complete
                        Log.i("OTAUpdater", "correct " + dataPackageNum + "send next");
                        sendData(partManager.getPackageData(partId, (short) (dataPackageNum + 1)));
                        // Querying right after sending means the device's verdict on that package
                        // comes back as the next status answer.
                        queryMachineState();
                    } else {
                        if (partManager.isLastPart(partId)) {
                            Log.i("OTAUpdater", "last part ,send finish ");
                            sendFinish();
                            queryMachineState();
                        } else {
                            // ready is cleared before the next shake so that the next part's ready
                            // answer can start polling again.
                            ready = false;
                            Log.i("OTAUpdater", "not last part,shake next part  ");
                            currentPartId = partManager.getNextPartId(partId);
                            sendShakeForPart(currentPartId);
                        }
                    }
                    break;
                case 0:
                    Log.i("OTAUpdater", "wrong " + dataPackageNum + "resend");
                    // State 0 sends the same package number again.
                    sendData(partManager.getPackageData(partId, dataPackageNum));
                    queryMachineState();

                    break;
                case 2:
                    Log.i("OTAUpdater", "PACKAGE_STATE_COMPLETE_AND_REBOOT ");
                    ready = false;
                    // The part manager is finished before the listener is told that the update is
                    // complete.
                    partManager.finish();
                    updateListener.onUpdateComplete();
                    break;
                case 3:
                    Log.i("OTAUpdater", "PACKAGE_STATE_ERROR_AND_RESET ");
                    ready = false;
                    updateListener.onUpdateError(ERROR_PART_CHEKSUM_FAIL);
                    break;
            }


        }
    }

    @Override
    public void onReceive(byte[] data) {
        parsePacket(data);
    }

    public void release(){
        handler.removeCallbacks(checkStateTask);
    }

    /**
     * Header layout: head, version and key (2 bytes each, read through AsciiWriter), a
     * little-endian length at 6, a reserve field at 8 and a checksum at 12, with the body starting
     * at 16.
     */
    private void parsePacket(byte[] data) {

        byte[] remainBytes = new byte[0];

        int off = 0;
        short head = ByteUtils.AsciiWriter.readShort(data,off);
        off += 2;


        if (!PacketBuilder.isValidHead(head)) {
            Log.i("OTAUpdater", "not ValidHead head" + head);
            return;
        }

        short version = ByteUtils.AsciiWriter.readShort(data,off);
        off += 2;

        short key = ByteUtils.AsciiWriter.readShort(data,off);
        off += 2;

        if (!PacketBuilder.isValidKey(key)) {
            Log.i("OTAUpdater", "not ValidKey key" + key);
            return;
        }

        short length = ByteUtils.LittleEndianWriter.readShort(data,off);
        off += 2;

        short reserve = ByteUtils.LittleEndianWriter.readShort(data,off);
        off += 4;

        short checkSum = ByteUtils.LittleEndianWriter.readShort(data,off);
        off += 4;

        // length counts the whole packet, including the 16-byte header; length 28 copies
        // data[16..27] as a 12-byte body, and a length of 16 or less leaves the body empty.
        short bodyLength = (short) (length - 16);
        if (bodyLength > 0) {
            remainBytes = new byte[bodyLength];
            for (int i = 0; i < remainBytes.length; i++) {
                remainBytes[i] = data[i+off];
            }
        }
        // Any exception in dispatch, such as a body that is too short or no part manager, stops
        // the update by clearing ready and reporting ERROR_UNKNOWN.
        try {
            dispatchAnswer(key, reserve, checkSum, remainBytes);
        }catch (Exception e){
            e.printStackTrace();
            ready=false;
            updateListener.onUpdateError(ERROR_UNKNOWN);
        }
    }

    private void createPartManager(List<PartInfo>partInfos){
        partManager=new PartManager(partInfos);
    }

    private void sendData(byte[] data) {
        Log.i("OTAUpdater", "sendData " + ByteUtils.toHexString(data,data.length));
        sendListener.onSend(PacketBuilder.buildPacket(dataCmd,0,0,data));
    }

    /**
     * The shake, the optional verify and the shake status query go out as three separate packets,
     * in that order.
     */
    private void sendShakeForPart(byte partId){
        sendShake(partManager.getShakeData(partId));
        sendVerify(verifyData);
        sendShakeStatusQuery();//send shakeStatusQuery separate
    }
    private void sendShake(byte[] partInfo) {
        Log.i("OTAUpdater", "shake "+ByteUtils.toHexString(partInfo,partInfo.length));
        Log.i("OTAUpdater", "shake all" + ByteUtils.toHexString(PacketBuilder.buildPacket(shakeCmd,0,0,partInfo),PacketBuilder.buildPacket(shakeCmd,0,0,partInfo).length));

        sendListener.onSend(PacketBuilder.buildPacket(shakeCmd, 0, 0, partInfo));
    }
    private void sendVerify(byte[]data){
        Log.i("OTAUpdater","isVerify: "+ verifyMagic+" isVerify data null: "+(data==null?"true":"false"));
        if(verifyMagic&&data!=null){
            Log.i("OTAUpdater", "verify "+ByteUtils.toHexString(data,data.length));
            Log.i("OTAUpdater", "verify all" + ByteUtils.toHexString(PacketBuilder.buildPacket(verifyCmd,0,0,data),PacketBuilder.buildPacket(verifyCmd,0,0,data).length));
            sendListener.onSend(PacketBuilder.buildPacket(verifyCmd,0,0,data));
        }
    }

    private void sendFwVersionQuery(){
        Log.i("OTAUpdater", "checkFWVersion");
        sendListener.onSend(PacketBuilder.buildPacket(fwVersionCmd,0,0,null));
    }
    private void sendShakeStatusQuery() {
        Log.i("OTAUpdater", "checkShakeStatus");
        sendListener.onSend(PacketBuilder.buildPacket(shakeStatusCmd,0,0,null));
    }

    /**
     * The retry is posted before the query is sent; removeCallbacks drops every pending copy, so
     * each status answer cancels all of them.
     */
    private void queryMachineState(){
        Log.i("OTAUpdater", "checkMachineState");
        handler.postDelayed(checkStateTask,2000);
        sendListener.onSend(PacketBuilder.buildPacket(machineStateCmd,0,0,null));
    }

    private void sendFinish(){
        Log.i("OTAUpdater", "finishUpdate");
        sendListener.onSend(PacketBuilder.buildPacket(finishCmd,0,0,null));
    }

    private void sendReboot() {
        sendListener.onSend(PacketBuilder.buildPacket(rebootCmd,0,0,null));
    }
    private void sendResetMachine() {
        sendListener.onSend(PacketBuilder.buildPacket(resetCmd,0,0,null));
    }
    private void sendVram(byte[]vramData){
        sendListener.onSend(PacketBuilder.buildPacket(vramCmd,0,0,vramData));
    }

}
