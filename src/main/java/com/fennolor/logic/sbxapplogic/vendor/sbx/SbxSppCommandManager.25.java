package com.fennolor.logic.sbxapplogic.vendor.sbx;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import com.fennolor.lib.protocolmgr.CtProtocolMgrCallbackWrapper;
import com.fennolor.lib.protocolmgr.definitions.AdvancedDeviceFwInfo;
import com.fennolor.lib.protocolmgr.definitions.DataStore;
import com.fennolor.lib.protocolmgr.definitions.DtsControl;
import com.fennolor.lib.protocolmgr.definitions.FileTransferToDevice;
import com.fennolor.lib.protocolmgr.definitions.GetRelayMessageInfo;
import com.fennolor.lib.protocolmgr.definitions.MalcolmModifyProfile;
import com.fennolor.lib.protocolmgr.definitions.RelayDevComm;
import com.fennolor.lib.protocolmgr.definitions.RelayMsg;
import com.fennolor.logic.sbxapplogic.ConnectedItem;
import com.fennolor.logic.sbxapplogic.Log;
import com.fennolor.logic.sbxapplogic.SbxDevice;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Holds static state for a single device. The transfer methods lock on the class, post their work
 * to mHandler, and do nothing while mHandler is null.
 */
public class SbxSppCommandManager {

	
	private static SbxDevice mDevice = null;
	private static Context mAppContext;
	public static Handler mHandler = null;
	private static FileTransferItem mDataTransfer = null;
	private static String mHandlerDeviceName = null;
	private static String mHandlerDeviceVer = null;
	private static final ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);
	private static ScheduledFuture<?> TransferTimeoutTimerHandler = null;
	
	private static void DataStoreCallback(CtProtocolMgrCallbackWrapper paramArrayOfObjects)	{
		try {		
			Log.d("SbxAppLogic.SbxSppCommandManager", "DataStoreCallback");
			
			DataStore.OPERATIONS OP = ((DataStore.OPERATIONS)paramArrayOfObjects.getParam(1));
			int dataIndex, status;
			switch(OP) {
			case GET: {
				Log.d("SbxAppLogic.SbxSppCommandManager", "DataStoreCallback GET");
				dataIndex = (Integer)paramArrayOfObjects.getParam(2);
				status = (Integer)paramArrayOfObjects.getParam(3);
				int value = (Integer)paramArrayOfObjects.getParam(4);
				if (mDevice != null) {
	                if (dataIndex == DataStore.DATA_INDEX_TABLE.DIST_FROM_MAIN.getValue()) {
	                	mDevice.DATASTORE_DISTANCE_MAIN = value;
	                	Log.d("SbxAppLogic.SbxSppCommandManager", " mDevice.DATASTORE_DISTANCE_MAIN " + mDevice.DATASTORE_DISTANCE_MAIN);
	                } else if (dataIndex == DataStore.DATA_INDEX_TABLE.DIST_FROM_SUB.getValue()) {
	                	mDevice.DATASTORE_DISTANCE_SUB = value;
	                	Log.d("SbxAppLogic.SbxSppCommandManager", " mDevice.DATASTORE_DISTANCE_SUB " + mDevice.DATASTORE_DISTANCE_SUB);
	                } else if (dataIndex == DataStore.DATA_INDEX_TABLE.DIST_UNIT.getValue()) {
	                	mDevice.DATASTORE_DISTANCE_UNIT = value;
	                	Log.d("SbxAppLogic.SbxSppCommandManager", " mDevice.DATASTORE_DISTANCE_UNIT " + mDevice.DATASTORE_DISTANCE_UNIT);
	                }
				}
			} break;
			case SUPPORT: {
				Log.d("SbxAppLogic.SbxSppCommandManager", "DataStoreCallback SUPPORT");
				int count = (Integer)paramArrayOfObjects.getParam(2);
				int[] index = (int[])paramArrayOfObjects.getParam(3);
				if (mDevice != null) {
					synchronized (mDevice.DATASTORE_SUPPORTED_ID) {
						mDevice.DATASTORE_SUPPORTED_ID.clear();						
					}				
					// The array length, not count, decides how many IDs are stored.
					for (int i = 0; i < index.length; i++) {
						mDevice.DATASTORE_SUPPORTED_ID.add(index[i]);
					}
				}
			} break;
			default:
				break;
			}
			// This fires for every operation, including unknown ones and when no device is set.
			runAppCallback(ConsoleCallbackMethod.onDataStoreUpdate, 
					(new CallbackData().addParam(OP)));
		}
		catch(Exception ex) {
			// Exceptions are printed, not rethrown, so a bad parameter only skips the update.
			ex.printStackTrace();
		}
	}
	private static void advancedDeviceFwInfoCallback(CtProtocolMgrCallbackWrapper paramArrayOfObjects) {
		Log.d("SbxAppLogic.SbxSppCommandManager", "[advancedDeviceFwInfoCallback]");
		// Unlike the other callbacks, this one has no exception handler, so a parameter of the
		// wrong type reaches the caller.
		if(!isValidConnection()){ return; }
		int type, status;
		byte[] data;
		Bundle bundle = new Bundle();
		
		AdvancedDeviceFwInfo.OPERATIONS OP = ((AdvancedDeviceFwInfo.OPERATIONS)paramArrayOfObjects.getParam(1));
		switch(OP) {
		case GET_FW_CRASH_INFO: {
			Log.d("SbxAppLogic.SbxSppCommandManager", "GET_FW_CRASH_INFO");
			type = (Integer)paramArrayOfObjects.getParam(2);
			status = (Integer)paramArrayOfObjects.getParam(3);
			
			data = (byte[])paramArrayOfObjects.getParam(4);
			
			runAppCallback(ConsoleCallbackMethod.onUpdateCrashInfo, 
					(new CallbackData())
					.addParam(type)
					.addParam(status)
					.addParam(data));

		}
		break;
		default: Log.e("SbxAppLogic.SbxSppCommandManager", "[advancedDeviceFwInfoCallback] - Unknown Operation in callback: " + OP.name());
		}
	}
	
	private static void modifyMalcolmParamCallback(CtProtocolMgrCallbackWrapper paramArrayOfObjects)	{
		try {		
			Log.d("SbxAppLogic.SbxSppCommandManager", "modifyMalcolmParamCallback");
			
			MalcolmModifyProfile.OPERATION OP = ((MalcolmModifyProfile.OPERATION)paramArrayOfObjects.getParam(1));
			int profileIndex, enable;
			CallbackData cData = null;
			switch(OP) {
			case GET_ENABLE: {
				profileIndex = (Integer)paramArrayOfObjects.getParam(3);
				enable = (Integer)paramArrayOfObjects.getParam(4);
				// Enable goes first and the profile index second, the reverse of the order they
				// arrive in.
				cData = new CallbackData();
				cData.addParam(enable);
				cData.addParam(profileIndex);
				runAppCallback(ConsoleCallbackMethod.onModifyMalcolmParamUpdate, cData);
				
			} break;
			default:
				break;
			}
			
		}
		catch(Exception ex) {
			ex.printStackTrace();
		}
	}	
	private static void getRelayMessageInfoCallback(CtProtocolMgrCallbackWrapper paramArrayOfObjects)	{
		try {		
			Log.d("SbxAppLogic.SbxSppCommandManager", "getRelayMessageInfoCallback");
			
			GetRelayMessageInfo.OPERATIONS OP = ((GetRelayMessageInfo.OPERATIONS)paramArrayOfObjects.getParam(1));
			int deviceBType;
			switch(OP) {
			case GET_DEVICE_B_CONNECTION_STATE: {
				int deviceB = (Integer)paramArrayOfObjects.getParam(2);
				deviceBType = (Integer)paramArrayOfObjects.getParam(3);
				// Items in the subwoofer list are the same objects as in the main list, so a
				// subwoofer can have its state set twice with the same value.
				if (mDevice.DISCOVERED_CONNECTED_DEVICE_LIST != null) {
	                for (int i = 0; i < mDevice.DISCOVERED_CONNECTED_DEVICE_LIST.size(); i++) {
	                    if (mDevice.DISCOVERED_CONNECTED_DEVICE_LIST.get(i).id == deviceB) {
	                        mDevice.DISCOVERED_CONNECTED_DEVICE_LIST.get(i).setState(deviceBType);                        
	                    }
	                }
				}
				
				for(int i = 0; i < mDevice.DISCOVERED_SUB_CONNECTED_DEVICE_LIST.size(); i++) { 
					Log.d("SbxAppLogic.SbxSppCommandManager", " type " +mDevice.DISCOVERED_SUB_CONNECTED_DEVICE_LIST.get(i).id);
					if (mDevice.DISCOVERED_SUB_CONNECTED_DEVICE_LIST.get(i).id == deviceB) {
						mDevice.DISCOVERED_SUB_CONNECTED_DEVICE_LIST.get(i).setState(deviceBType);                        
					}
				} 
			} break;
			case DISCOVER_CONNECTED_DEVICE: {
				mDevice.DISCOVERED_CONNECTED_DEVICE_LIST.clear();
				mDevice.DISCOVERED_SUB_CONNECTED_DEVICE_LIST.clear();
				
				int count = (Integer)paramArrayOfObjects.getParam(2);
				int[] ids = (int[])paramArrayOfObjects.getParam(3);
				int[] types = (int[])paramArrayOfObjects.getParam(4);
				// count, not the array lengths, bounds this loop. Shorter arrays throw, and the
				// exception is caught below.
				for(int i = 0; i < count; i++) {
					ConnectedItem bsi = new ConnectedItem();
					bsi.id = ids[i];
					bsi.type = types[i];
					mDevice.DISCOVERED_CONNECTED_DEVICE_LIST.add(bsi);
				}
				
				// This count ends equal to the size of the subwoofer list.
				mDevice.SUBWOOFER_CONNECTED_COUNT = 0;
				for(int i = 0; i < mDevice.DISCOVERED_CONNECTED_DEVICE_LIST.size(); i++) { 
					Log.d("SbxAppLogic.SbxSppCommandManager", " type " +mDevice.DISCOVERED_CONNECTED_DEVICE_LIST.get(i).type);
					
					if (mDevice.DISCOVERED_CONNECTED_DEVICE_LIST.get(i).type == 
							RelayMsg.RELAY_DEVICES_TYPE.SUBWOOFER.getValue()) {
						mDevice.DISCOVERED_SUB_CONNECTED_DEVICE_LIST.add(mDevice.DISCOVERED_CONNECTED_DEVICE_LIST.get(i));
						mDevice.SUBWOOFER_CONNECTED_COUNT += 1;
					}
				}

			} break;
			default:
				break;
			}
			// This fires with no data for every operation, including unknown ones.
			runAppCallback(ConsoleCallbackMethod.onRelayMsgInformation, null);
			
			
		}
		catch(Exception ex) {
			ex.printStackTrace();
		}
	}
	private static void getRelayDevCommCallback(CtProtocolMgrCallbackWrapper paramArrayOfObjects)	{
		try {		
			Log.d("SbxAppLogic.SbxSppCommandManager", "getRelayMessageInfoCallback");
			RelayDevComm.OPERATIONS OP = ((RelayDevComm.OPERATIONS)paramArrayOfObjects.getParam(1));
			switch(OP) {
			default:
				break;
			}
		}
		catch(Exception ex) {
			ex.printStackTrace();
		}
	}
	//dts control
	private static void processDtsControlSupport(CtProtocolMgrCallbackWrapper paramArrayOfObjects) {
		mDevice.DTS_CONTROL_SUPPORT_MASK = (Integer) paramArrayOfObjects.getParam(2);
		// The mask is cached under the current device name and version.
		BtProtocolCacheUtils.setDtsSupport(mAppContext, mHandlerDeviceName, mHandlerDeviceVer, mDevice.DTS_CONTROL_SUPPORT_MASK);
	}
	private static void processDialogControl(CtProtocolMgrCallbackWrapper paramArrayOfObjects) {
		int mask = (Integer) paramArrayOfObjects.getParam(2);
		// A set 0x80 bit means dialog normalization is unavailable, and bit 0 means it is on. A
		// mask of 0x81 therefore reads as unavailable but enabled.
		mDevice.DTS_DIALOG_NORMALIZATION_AVAILABLE = (mask & (0x80)) > 0 ? false : true;
		mDevice.DTS_DIALOG_NORMALIZATION_ENABLE = (mask & (0x01)) > 0 ? true : false;
		
		Log.d("SbxAppLogic.SbxSppCommandManager", "DTS_DIALOG_NORMALIZATION_AVAILABLE is " + mDevice.DTS_DIALOG_NORMALIZATION_AVAILABLE + " DTS_DIALOG_NORMALIZATION_ENABLE is " + mDevice.DTS_DIALOG_NORMALIZATION_ENABLE);
	}
	private static void processDialogControlLevel(CtProtocolMgrCallbackWrapper paramArrayOfObjects) {
		mDevice.DTS_DIALOG_NORMALIZATION_LEVEL = (Integer) paramArrayOfObjects.getParam(2);
	}
	private static void processDialogControlLevelSupport(CtProtocolMgrCallbackWrapper paramArrayOfObjects) {
		mDevice.DTS_DIALOG_NORMALIZATION_LEVEL_MAX = (Integer) paramArrayOfObjects.getParam(2);
		mDevice.DTS_DIALOG_NORMALIZATION_LEVEL_MIN = (Integer) paramArrayOfObjects.getParam(3);
		mDevice.DTS_DIALOG_NORMALIZATION_LEVEL_STEP = (Integer) paramArrayOfObjects.getParam(4);
		BtProtocolCacheUtils.setDtsDialogControlLevelMaxSupport(mAppContext, mHandlerDeviceName, mHandlerDeviceVer, mDevice.DTS_DIALOG_NORMALIZATION_LEVEL_MAX);
		BtProtocolCacheUtils.setDtsDialogControlLevelMinSupport(mAppContext, mHandlerDeviceName, mHandlerDeviceVer, mDevice.DTS_DIALOG_NORMALIZATION_LEVEL_MIN);
		BtProtocolCacheUtils.setDtsDialogControlLevelStepSupport(mAppContext, mHandlerDeviceName, mHandlerDeviceVer, mDevice.DTS_DIALOG_NORMALIZATION_LEVEL_STEP);
	}
	private static void processDynamicRangeControl(CtProtocolMgrCallbackWrapper paramArrayOfObjects) {
		// Any nonzero value counts as enabled.
		mDevice.DTS_DYNAMIC_RANGE_COMPRESSION_ENABLE = ((int)paramArrayOfObjects.getParam(2)) == 0 ? false : true;
	}
	private static void processDynamicRangeControlScaleFactor(CtProtocolMgrCallbackWrapper paramArrayOfObjects) {
		mDevice.DTS_DYNAMIC_RANGE_CONTROL_SCALE_FACTOR_LEVEL = (Integer) paramArrayOfObjects.getParam(2);
	}
	private static void processDynamicRangeControlScaleFactorSupport(CtProtocolMgrCallbackWrapper paramArrayOfObjects) {
		mDevice.DTS_DYNAMIC_RANGE_CONTROL_SCALE_FACTOR_LEVEL_STEP = (Integer) paramArrayOfObjects.getParam(2);
	}
	private static void processNeuralX(CtProtocolMgrCallbackWrapper paramArrayOfObjects) {
		mDevice.DTS_NEURAL_X_ENABLE = ((int)paramArrayOfObjects.getParam(2)) == 0 ? false : true;
	}
	private static void processVirtualizationMode(CtProtocolMgrCallbackWrapper paramArrayOfObjects) {
		mDevice.DTS_SUPER_WIDE = ((int)paramArrayOfObjects.getParam(2)) == 0 ? false : true;
	}

	private static void getDtsDevCommCallback(CtProtocolMgrCallbackWrapper paramArrayOfObjects)	{
		try {
			DtsControl.OPERATIONS OP = ((DtsControl.OPERATIONS)paramArrayOfObjects.getParam(1));
			switch(OP) {
			case GET_DTS_CONTROL_SUPPORT:
				processDtsControlSupport(paramArrayOfObjects);
				break;
			case GET_VIRTUALIZATION_MODE:
				processVirtualizationMode(paramArrayOfObjects);
				break;
			case GET_DIALOG_CONTROL:
				processDialogControl(paramArrayOfObjects);
				break;
			case GET_DIALOG_CONTROL_LEVEL:
				processDialogControlLevel(paramArrayOfObjects);
				break;
			case GET_DIALOG_CONTROL_LEVEL_SUPPORT:
				processDialogControlLevelSupport(paramArrayOfObjects);
				break;
			case GET_DYNAMIC_RANGE_CONTROL:
				processDynamicRangeControl(paramArrayOfObjects);
				break;
			case GET_DYNAMIC_RANGE_CONTROL_SCALE_FACTOR:
				processDynamicRangeControlScaleFactor(paramArrayOfObjects);
				break;
			case GET_DYNAMIC_RANGE_CONTROL_SCALE_FACTOR_SUPPORT:
				processDynamicRangeControlScaleFactorSupport(paramArrayOfObjects);
				break;
			case GET_NEURAL_X:
				processNeuralX(paramArrayOfObjects);
				break;
			default:
				break;
			}

			// This fires after every operation with one null parameter, even when nothing was
			// updated.
			runAppCallback(ConsoleCallbackMethod.onUpdateDtsControl, (new CallbackData().addParam(null)));

		}
		catch(Exception ex) {
			ex.printStackTrace();
		}
	}
	
	//data transfer
	public static synchronized void transferDataWithResumeSupport(byte[] data, int dataTypeID, int metaDataSize) {
		Log.d("SbxAppLogic.SbxSppCommandManager", "transferDataWithResumeSupport");
		// A transfer marked RETRY is restarted from its stored data, length and type, and the
		// arguments are ignored. An empty call while a transfer is transmitting leaves that
		// transfer untouched.
		if(mDataTransfer != null && mDataTransfer.Status == FileTransferToDevice.STATUS.RETRY.getValue()) {						
			if(mHandler != null) {
				Log.d("SbxAppLogic.SbxSppCommandManager", "Error handling, re-send MSG_FILE_TRANSFER_WITH_RESUME_SUPPORT command");
				mDataTransfer.Status = FileTransferToDevice.STATUS.TRANSMITTING.getValue();
				// Pending messages 5 and 6 are dropped before each new command so they cannot run
				// after it. Every sender here does the same.
				mHandler.removeMessages(6);
				mHandler.removeMessages(5);
				// Only the low seven bits of the type ID are sent, so 0x85 goes out as 0x05.
				mHandler.sendMessage(mHandler.obtainMessage(258,
						new Object[] {
						FileTransferToDevice.STAGES.WITH_RESUME_SUPPORT.getValue(),
						mDataTransfer.Data.length,
						(mDataTransfer.DataTypeID&0x7F)}));
			}
		}
		else if(mDataTransfer != null && 
				mDataTransfer.Status == FileTransferToDevice.STATUS.TRANSMITTING.getValue() &&
				data.length <= 0) {
			//do nothing
		}
		else {
			// Any other call replaces the current transfer, and its progress is lost.
			mDataTransfer = new FileTransferItem(data, dataTypeID);
			mDataTransfer.GetOperation = false;
			mDataTransfer.Stage = FileTransferToDevice.STAGES.WITH_RESUME_SUPPORT.getValue();
			mDataTransfer.MetaDataSize = metaDataSize;
			mDataTransfer.StartTime = System.currentTimeMillis();
			if(mHandler != null) {
				mHandler.removeMessages(6);
				mHandler.removeMessages(5);
				// The same seven-bit mask applies to a new transfer.
				mHandler.sendMessage(mHandler.obtainMessage(258,
						new Object[] {
						FileTransferToDevice.STAGES.WITH_RESUME_SUPPORT.getValue(),
						data.length,
						(dataTypeID&0x7F)}));
			}
		}
	}
	
	public static synchronized void fileTransferWithResumeSupportSetup(int optional, int command, int dataSize, int maxPacketSize, int slotCount, int CompressionType) {
		Log.d("SbxAppLogic.SbxSppCommandManager", "fileTransferWithResumeSupportSetup");
		if(mHandler != null) {
			mHandler.removeMessages(6);
			mHandler.removeMessages(5);
			mHandler.sendMessage(mHandler.obtainMessage(259,
					new Object[] {
					FileTransferToDevice.STAGES.SETUP.getValue(),
					optional,
					command,
					dataSize,
					maxPacketSize,
					slotCount,
					CompressionType}));
		}
	}
	
	public static synchronized void fileTransferWithResumeSupportData(int slot, byte[] value, int start, int len) {
		if(mHandler != null) {
			// The range is copied because the message is handled later and the caller may reuse
			// the array. start plus len must not pass the end of value, or arraycopy throws.
			byte[] data = new byte[len];
			System.arraycopy(value, start, data, 0, len);
			mHandler.removeMessages(6);
			mHandler.removeMessages(5);
			mHandler.sendMessage(mHandler.obtainMessage(260, 
					new Object[] {
					FileTransferToDevice.STAGES.DATA.getValue(),
					slot,
					len,
					data}));
		}
	}
	
	public static synchronized void fileTransferWithResumeSupportShiftWindowAck(int delta) {
		Log.d("SbxAppLogic.SbxSppCommandManager", "fileTransferWithResumeSupportShiftWindowAck");
		if(mHandler != null) {
			mHandler.removeMessages(6);
			mHandler.removeMessages(5);
			mHandler.sendMessage(mHandler.obtainMessage(262, 
					new Object[] {
					FileTransferToDevice.STAGES.SHIFT_WINDOW.getValue(),
					delta}));
		}
	}
	
	public static synchronized void fileTransferWithResumeSupportInfo(int serialNum, int windowDelta) {
		Log.d("SbxAppLogic.SbxSppCommandManager", "fileTransferWithResumeSupportInfo");
		if(mHandler != null) {
			mHandler.removeMessages(6);
			mHandler.removeMessages(5);
			mHandler.sendMessage(mHandler.obtainMessage(263,
					new Object[] {
					FileTransferToDevice.STAGES.INFORMATION.getValue(),
					serialNum,
					windowDelta}));
		}
	}
	
	/**
	 * mDataTransfer is read without a null check, so a transfer must already have been started by
	 * transferDataWithResumeSupport. Each call resets the batch count and restarts the timeout.
	 */
	public static synchronized void fileTransferWithResumeSupportSendDataSlots(int optional, int slots) {
		Log.d("SbxAppLogic.SbxSppCommandManager", "fileTransferWithResumeSupportSendDataSlots");
		mDataTransfer.LastBatchNumPacketTransmitted = 0; //reset
		// Each packet carries its header inside MaxPacketSize, so the payload is smaller. If
		// MaxPacketSize is 512 and the header takes 12 bytes, each packet holds 500 bytes, and
		// after 4 packets the offset is 2000.
		int packetSize = mDataTransfer.MaxPacketSize - mDataTransfer.getTransferWithResumeSupportHeaderSize();
		int offset = mDataTransfer.PacketTransmitted * packetSize;
        // One batch sends at most SlotCount packets, or fewer when fewer packets remain.
        int ctr = mDataTransfer.TotalPacketCount - mDataTransfer.PacketTransmitted;
        if (ctr > mDataTransfer.SlotCount) {
            ctr = mDataTransfer.SlotCount;
        }
        
        Log.d("SbxAppLogic.SbxSppCommandManager", "Offset: " + offset);
        
        //set transfer timeout
		int timeout = mDataTransfer.SlotCount * 1000;
		Runnable transferTimeOut = new Runnable() {
			@Override
			public void run() {
				Log.e("SbxAppLogic.SbxSppCommandManager", "fileTransferWithResumeSupportSendDataSlots - Timeout!");
				notifyDelegateFileTransferStatus(SbxSppCommandManager.mDataTransfer.DataTypeID, FileTransferToDevice.STATUS.TIME_OUT.getValue(), false);
			}
		};
		// Cancelling the old timer first keeps only one timeout pending. The timer fires on the
		// scheduler thread, outside this class's lock.
		if(TransferTimeoutTimerHandler != null) {
			TransferTimeoutTimerHandler.cancel(true);
		}
		TransferTimeoutTimerHandler = scheduler.schedule(transferTimeOut, timeout, TimeUnit.MILLISECONDS);
		
		boolean lastPacket = false;
        int bit = 1;
        // Bit i of slots belongs to slot i of this window, and bit doubles on each pass, so slot 3
        // is tested against 8. Offset and the packet counters move only when a slot is actually
        // sent.
        for(mDataTransfer.Slot = 0; mDataTransfer.Slot < ctr; mDataTransfer.Slot++) {
        	// The packet that reaches the end of Data is trimmed to what remains and marks the
        	// batch as last. With 2300 bytes at offset 2000, the last packet is 300 bytes.
        	if((offset+packetSize) >= mDataTransfer.Data.length) {
        		packetSize = mDataTransfer.Data.length - offset;
        		lastPacket = true;
        	}
        	
        	// a set bit in slots marks a slot that needs no sending
        	if((slots & bit) != bit) {
        		SbxSppCommandManager.fileTransferWithResumeSupportData(mDataTransfer.Slot, mDataTransfer.Data, offset, packetSize);
	        	mDataTransfer.PacketTransmitted++;
	        	mDataTransfer.LastBatchNumPacketTransmitted++;
	        	offset += packetSize;
        	}        	
        	bit *= 2;
        }
        runAppCallback(ConsoleCallbackMethod.onFileTransferWithResumeSupportSendStatus, 
        		(new CallbackData())
        		.addParam(mDataTransfer.DataTypeID)
        		.addParam(FileTransferToDevice.STATUS.TRANSMITTING.getValue())
        		.addParam(mDataTransfer.DataSizeTransmitted)
        		.addParam(mDataTransfer.Data.length));
        
        if(lastPacket) {
        	Log.d("SbxAppLogic.SbxSppCommandManager", "Sending Last Info to end transfer");
        	mDataTransfer.Stage = FileTransferToDevice.STAGES.INFORMATION.getValue();
        	mDataTransfer.Status = FileTransferToDevice.STATUS.COMPLETED.getValue();
        	// ctr is narrowed to a byte, so counts above 127 arrive negative.
        	SbxSppCommandManager.fileTransferWithResumeSupportInfo(-128, (byte) ctr);
        }
        
	}
}
