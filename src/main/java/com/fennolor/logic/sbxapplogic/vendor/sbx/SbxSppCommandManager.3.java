package com.fennolor.logic.sbxapplogic.vendor.sbx;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import com.fennolor.lib.protocolmgr.definitions.DataStore;
import com.fennolor.lib.protocolmgr.definitions.DeviceInfoV2;
import com.fennolor.lib.protocolmgr.definitions.DeviceMode;
import com.fennolor.lib.protocolmgr.definitions.DolbyControl;
import com.fennolor.lib.protocolmgr.definitions.HardwareButton;
import com.fennolor.lib.protocolmgr.definitions.SelfFirmwareUpdate;
import com.fennolor.lib.protocolmgr.definitions.SpotifyControl;
import com.fennolor.logic.sbxapplogic.Log;
import com.fennolor.logic.sbxapplogic.SbxDevice;
import com.fennolor.logic.sbxapplogic.SbxDeviceManager;
import java.util.ArrayList;

/**
 * All state is static and shared process-wide. Requests are posted to mHandler as message codes,
 * and callers use the synchronized methods.
 */
public class SbxSppCommandManager
{
    private static Context mAppContext = null;
    private static SbxSocket mSocket = null;

    private static SbxDeviceManager mDeviceManager = null;
    private static SbxDevice mDevice = null;

    private static HandlerThread mHandlerThread = null;
    public static Handler mHandler = null;

    private static int mHandlerDeviceType = 0;
    private static String mHandlerDeviceAddress = null;
    private static String mHandlerDeviceName = null;
    private static String mHandlerDeviceVer = null;
    /**
     * -1 means the id has not been queried yet for the current address.
     */
    private static int mHandlerDeviceId = -1;

    public static boolean sIsControlGranted = false;

    /**
     * 16 is the starting size. Any value at or below it makes a parameter write ask for the real
     * maximum first.
     */
    public static int sMaxPayloadSize = 16;

    public static boolean sIsRunningAppCallback = false;

    private static boolean mIsBlockCache = false;

    private static boolean mIsConnectSilently = false;
    public static boolean mIsShowingProgress = false;


    public static synchronized void stopSppCommandHandlerThread ()
    {
        Log.d("SbxAppLogic.SbxSppCommandManager", "stopSppCommandHandlerThread");

        // The socket is detached from the handler first, so nothing from the socket is routed to a
        // thread that is shutting down.
        if (mSocket != null)
        {
            mSocket.setLibHandler(null);
        }

        if (mHandlerThread != null) {
            if (mHandler != null) {
                // Only message codes 0 to 269 are removed here; codes above that range are not
                // touched by this loop.
                for (int i = 0 ; i <= 269 ; i++) {
                    mHandler.removeMessages(i);
                }
            }
            mHandlerThread.quit();
            mHandlerThread = null;
            // With mHandler null, every request method below becomes a no-op until a new thread
            // and handler are set up.
            mHandler = null;
        }
    }

    private static ArrayList<ConsoleCallback> sAppCallbackList = new ArrayList<>();

    public static synchronized void registerConsoleCallback (ConsoleCallback appCallback)
    {
        if (appCallback == null)
        {
            return;
        }

        try
        {
            if (sAppCallbackList != null)
            {
                synchronized (sAppCallbackList)
                {
                    // Duplicates are ignored, so each callback receives every event at most once.
                    if (!sAppCallbackList.contains(appCallback))
                    {
                        sAppCallbackList.add (appCallback);

                        // A new callback immediately gets the current progress state, the same
                        // values showProgress and hideProgress send, so it does not wait for the
                        // next change. It stays registered even if this call throws.
                        if (mIsShowingProgress)
                        {
                            appCallback.onUpdateProgress(true, true, 50);
                        }
                        else
                        {
                            appCallback.onUpdateProgress(true, false, 100);
                        }
                    }
                }
            }
        }
        catch (Throwable e)
        {
            e.printStackTrace ();
        }
    }

    public static synchronized void unregisterConsoleCallback (ConsoleCallback appCallback)
    {
        if (appCallback == null)
        {
            return;
        }

        try
        {
            if (sAppCallbackList != null)
            {
                synchronized (sAppCallbackList)
                {
                    // Iterating backwards keeps remove(i) from shifting entries not yet visited.
                    // Matching uses equals(), not identity.
                    for (int i = sAppCallbackList.size() - 1; i >= 0; i--)
                    {
                        try
                        {
                            if (sAppCallbackList.get(i).equals(appCallback))
                            {
                                sAppCallbackList.remove(i);
                            }
                        }
                        catch (Throwable e)
                        {
                            e.printStackTrace ();
                        }
                    }
                }
            }
        }
        catch (Throwable e)
        {
            e.printStackTrace ();
        }
    }

    public static synchronized void runAppCallback (ConsoleCallbackMethod method, CallbackData data)
    {
        try
        {
            if (sAppCallbackList != null)
            {
                synchronized (sAppCallbackList)
                {
                    // Raised for the whole dispatch loop. Every exception from a callback is
                    // caught inside the loop, so the flag is always lowered again at the end.
                    sIsRunningAppCallback = true;

                    // Dispatch runs from the newest registration to the oldest. Both locks are
                    // reentrant, so a callback may unregister itself on this thread without
                    // skipping the rest. A callback registered during dispatch is appended past
                    // the current index and misses this event.
                    for (int i = sAppCallbackList.size() - 1; i >= 0; i--)
                    {
                        // Each callback has its own try. A bad cast or unboxing of a null
                        // parameter only drops the event for that callback, and the others still
                        // receive it. A method value with no case is silently ignored.
                        try
                        {
                            ConsoleCallback appCallback = sAppCallbackList.get (i);
                            if (appCallback != null)
                            {
                                switch (method)
                                {
                                    case onConnectionModeCallback:
                                        appCallback.onConnectionModeCallback((Integer) data.getParam(0));
                                        break;

                                    case onDeviceConnected:
                                        appCallback.onDeviceConnected((String) data.getParam(0));
                                        break;

                                    case onDeviceChanged:
                                        appCallback.onDeviceChanged();
                                        break;

                                    case onDeviceDisconnected:
                                        appCallback.onDeviceDisconnected((String) data.getParam(0));
                                        break;

                                    case onDeviceConnectionStateChanged:
                                        appCallback.onDeviceConnectionStateChanged((String) data.getParam(0), (Integer) data.getParam(1));
                                        break;

                                    case onDeviceCallback:
                                        appCallback.onDeviceCallback((Integer) data.getParam(0));
                                        break;

                                    case onAcknowledgement:
                                        appCallback.onAcknowledgement((Integer) data.getParam(0), (Integer) data.getParam(1));
                                        break;

                                    case onUpdateProfiles:
                                        appCallback.onUpdateProfiles ();
                                        break;

                                    case onUpdateSelection:
                                        appCallback.onUpdateSelection ();
                                        break;

                                    case onUpdateHwButton:
                                        appCallback.onUpdateHwButton ((Integer) data.getParam(0));
                                        break;

                                    case onUpdateHwButtonEnable:
                                        appCallback.onUpdateHwButtonEnable ((Integer) data.getParam(0));
                                        break;

                                    case onUpdateHWButtonMultiOption:
                                        appCallback.onUpdateHWButtonMultiOption ((HardwareButton.OPERATIONS) data.getParam(0), (Integer) data.getParam(1));
                                        break;

                                    case onUpdateSettings:
                                        appCallback.onUpdateSettings();
                                        break;

                                    case onUpdateFirmwareInfo:
                                        appCallback.onUpdateFirmwareInfo();
                                        break;

                                    case onUpdateDeviceInfo:
                                        appCallback.onUpdateDeviceInfo((DeviceInfoV2.OPERATIONS) data.getParam(0));
                                        break;

                                    case onUpdateDeviceMode:
                                        appCallback.onUpdateDeviceMode((DeviceMode.MODES) data.getParam(0), (Integer) data.getParam(1));
                                        break;

                                    case onUpdateDeviceModeCustomName:
                                        appCallback.onUpdateDeviceModeCustomName((Integer) data.getParam(0), (Integer) data.getParam(1));
                                        break;

                                    case onUpdateDeviceModeAvailability:
                                        appCallback.onUpdateDeviceModeAvailability();
                                        break;

                                    case onUpdateView:
                                        appCallback.onUpdateView();
                                        break;

                                    case onUpdateSpeakerPresetSelection:
                                        appCallback.onUpdateSpeakerPresetSelection();
                                        break;

                                    case onUpdateOutputTarget:
                                        appCallback.onUpdateOutputTarget();
                                        break;

                                    case onUpdateSpeakerConfiguration:
                                        appCallback.onUpdateSpeakerConfiguration();
                                        break;

                                    case onUpdateDolbyControl:
                                        appCallback.onUpdateDolbyControl ((DolbyControl.OPERATIONS) data.getParam(0));
                                        break;

                                    case onUpdateDtsControl:
                                        appCallback.onUpdateDtsControl();
                                        break;

                                    case onUpdateKaraokeControl:
                                        appCallback.onUpdateKaraokeControl();
                                        break;

                                    case onUpdateAudioControlInfo:
                                        appCallback.onUpdateAudioControlInfo();
                                        break;

                                    case onUpdateAudioLevelRange:
                                        appCallback.onUpdateAudioLevelRange();
                                        break;

                                    case onUpdateDelayControl:
                                        appCallback.onUpdateDelayControl();
                                        break;

                                    case onUpdateMalcolmEffect:
                                        // Parameters 2 to 4 are read only when parameter 0 is
                                        // above 0. With 0 or less, callbacks get nulls and the
                                        // sender need not supply them.
                                        appCallback.onUpdateMalcolmEffect((int) data.getParam(0),
                                                                          (int) data.getParam(1),
                                                                          (int) data.getParam(0) > 0 ?
                                                                                (int[]) data.getParam(2) : null,
                                                                          (int) data.getParam(0) > 0 ?
                                                                                (int[]) data.getParam(3) : null,
                                                                          (int) data.getParam(0) > 0 ?
                                                                                (float[]) data.getParam(4) : null);
                                        break;

                                    case onUpdateMalcolmActiveProfile:
                                        appCallback.onUpdateMalcolmActiveProfile();
                                        break;

                                    case onUpdateMalcolmAssociatedProfile:
                                        appCallback.onUpdateMalcolmAssociatedProfile((int) data.getParam(0),
                                                                                     (int) data.getParam(1),
                                                                                     (int) data.getParam(2),
                                                                                     (int) data.getParam(3));
                                        break;

                                    case onUpdateMalcolmProfileInfo:
                                        appCallback.onUpdateMalcolmProfileInfo();
                                        break;

                                    case onUpdateMalcolmProfileDataV2:
                                        // Parameter 5 gates parameters 6 to 8 the same way: at 0
                                        // or less, nulls are passed instead of the arrays.
                                        appCallback.onUpdateMalcolmProfileDataV2((int) data.getParam(0), (int) data.getParam(1),
                                                (int) data.getParam(2), (int) data.getParam(3), (int) data.getParam(4),
                                                (int) data.getParam(5), (int) data.getParam(5) > 0 ? (int[]) data.getParam(6) : null,
                                                (int) data.getParam(5) > 0 ? (int[]) data.getParam(7) : null,
                                                (int) data.getParam(5) > 0 ? (float[]) data.getParam(8) : null);
                                        break;

                                    case onUpdateMalcolmProfileNameData:
                                        appCallback.onUpdateMalcolmProfileNameData((int) data.getParam(0), (int) data.getParam(1),
                                                (int) data.getParam(2), (byte[]) data.getParam(3), (boolean)data.getParam(4));
                                        break;

                                    case onUpdateSelfFirmwareUpdate:
                                        appCallback.onUpdateSelfFirmwareUpdate((SelfFirmwareUpdate.OPERATIONS) data.getParam(0));
                                        break;

                                    case onUpdateAddons:
                                        // Parameter 3 is passed through uncast as an Object.
                                        appCallback.onUpdateAddons((int) data.getParam(0), (int) data.getParam(1), (int) data.getParam(2),
                                                                    data.getParam(3));
                                        break;

                                    case onUpdateAddonsPostData:
                                        appCallback.onUpdateAddonsPostData((int) data.getParam(0), (int) data.getParam(1),
                                                                           (int) data.getParam(2), (int) data.getParam(3),
                                                                           (byte[]) data.getParam(4));
                                        break;

                                    case onUpdateSubwooferSetup:
                                        appCallback.onUpdateSubwooferSetup();
                                        break;

                                    case onUpdateCalibration:
                                        appCallback.onUpdateCalibration((int) data.getParam(0), (int) data.getParam(1));
                                        break;

                                    case onUpdateWifi:
                                        appCallback.onUpdateWifi();
                                        break;

                                    case onUpdateDeviceName:
                                        appCallback.onUpdateDeviceName((String) data.getParam(0));
                                        break;

                                    case onUpdateLED:
                                        appCallback.onUpdateLED((int) data.getParam(0), (int) data.getParam(1),
                                                                (int) data.getParam(2), (int) data.getParam(3),
                                                                (int) data.getParam(4), (int[]) data.getParam(5),
                                                                (String) data.getParam(6),(int [])data.getParam(7));
                                        break;

                                    case onUpdateDataStore:
                                        appCallback.onDataStoreUpdate ((DataStore.OPERATIONS) data.getParam(0));
                                        break;

                                    case onUpdateSpotifyControl:
                                        appCallback.onSpotifyControlUpdate((SpotifyControl.OPERATIONS) data.getParam(0));
                                        break;

                                    case onUpdateModifyMalcolmParam:
                                        appCallback.onModifyMalcolmParamUpdate((int) data.getParam(0), (int) data.getParam(1));
                                        break;

                                    case onUpdateAdvanceSubFeature:
                                        appCallback.onAdvanceSubFeatureUpdate();
                                        break;

                                    case onRelayMsgInformation:
                                        appCallback.onRelayMsgInformation();
                                        break;

                                    case onUpdateBluetoothHeadphone:
                                        appCallback.onUpdateBluetoothHeadphone();
                                        break;

                                    case onUpdateCrashInfo:
                                        appCallback.onUpdateCrashInfo((int) data.getParam(0), (int) data.getParam(1), (byte[]) data.getParam(2));
                                        break;

                                    case onUpdateProgress:
                                        appCallback.onUpdateProgress((boolean) data.getParam(0), (boolean) data.getParam(1), (int) data.getParam(2));
                                        break;

                                    case onUpdateBatteryLevel:
                                        appCallback.onUpdateBatteryLevel ((int) data.getParam(0));
                                        break;

                                    case onUpdateBatteryStatus:
                                        appCallback.onUpdateBatteryStatus ((boolean) data.getParam(0), (boolean) data.getParam(1));
                                        break;

                                    case onUpdateVolume:
                                        appCallback.onUpdateVolume ((int) data.getParam(0), (float) data.getParam(1), (int) data.getParam(2));
                                        break;

                                    case onUpdateMuted:
                                        appCallback.onUpdateMuted ((int) data.getParam(0));
                                        break;

                                    case onHeadsetConnectionChanged:
                                        appCallback.onHeadsetConnectionChanged((int) data.getParam(0));
                                        break;

                                    case onFileTransferWithResumeSupportSendStatus:
                                        // A null parameter 2 means no position data. Callbacks
                                        // then get 0, 0 for the last two arguments, and parameter
                                        // 3 is never read.
                                        if (data.getParam(2) == null)
                                        {
                                            appCallback.onFileTransferWithResumeSupportSendStatus(((int) data.getParam(0)),
                                                                                                  ((int) data.getParam(1)),
                                                                                                  0, 0);
                                        }
                                        else
                                        {
                                            appCallback.onFileTransferWithResumeSupportSendStatus(((int) data.getParam(0)),
                                                                                                  ((int) data.getParam(1)),
                                                                                                  (int) data.getParam(2),
                                                                                                  (int) data.getParam(3));
                                        }
                                        break;

                                    case onFileTransferWithResumeSupportReceiveStatus:
                                        appCallback.onFileTransferWithResumeSupportReceiveStatus((int) data.getParam(0),
                                                                                                 (int) data.getParam(1),
                                                                                                 (byte[]) data.getParam(2));
                                        break;

                                    case onFileTransferWithResumeSupportResumeStatus:
                                        appCallback.onFileTransferWithResumeSupportResumeStatus((int) data.getParam(0),
                                                                                                 (int) data.getParam(1),
                                                                                                 (int) data.getParam(2));
                                        break;

                                    case onUpdateIndicationSupportList:
                                        appCallback.onUpdateIndicationSupportList();
                                        break;

                                    case onUpdateSXFIControlCapabilities:
                                        appCallback.onUpdateSXFIControlCapabilities((int) data.getParam(0),
                                                                                    (int) data.getParam(1),
                                                                                    (int) data.getParam(2),
                                                                                    (int) data.getParam(3),
                                                                                    (int) data.getParam(4),
                                                                                    (int) data.getParam(5));
                                        break;

                                    case onUpdateSXFIControlMultiModeRREnabled:
                                        appCallback.onUpdateSXFIControlMultiModeRREnabled((ArrayList) data.getParam(0));
                                        break;

                                    case onUpdateSXFIControlSupportedModeChannel:
                                        appCallback.onUpdateSXFIControlSupportedModeChannel((int) data.getParam(0));
                                        break;

                                    case onUpdateSXFIControlActiveModeRRChannel:
                                        appCallback.onUpdateSXFIControlActiveModeRRChannel((String) data.getParam(0));
                                        break;
                                }
                            }
                        }
                        catch (Throwable e)
                        {
                            e.printStackTrace ();
                        }
                    }

                    sIsRunningAppCallback = false;
                }
            }
        }
        catch (Throwable e)
        {
            e.printStackTrace ();
        }
    }

    /**
     * The flag is set before dispatch, so a callback registering during dispatch gets the same
     * state.
     */
    private static void showProgress ()
    {
        mIsShowingProgress = true;

        runAppCallback (ConsoleCallbackMethod.onUpdateProgress,
                new CallbackData().addParam(true).addParam(true).addParam(50));
    }

    private static void hideProgress ()
    {
        mIsShowingProgress = false;

        runAppCallback (ConsoleCallbackMethod.onUpdateProgress,
                new CallbackData().addParam(true).addParam(false).addParam(100));
    }

    public static synchronized boolean isControlGranted ()
    {
        return sIsControlGranted;
    }


    public static boolean isValidConnection ()
    {
        // The address comparison ignores case. On a mismatch the device is marked for a full
        // first-time refresh of device and profile data on the next connection.
        if (mDevice == null || mDevice.ADDRESS == null || !mDevice.ADDRESS.equalsIgnoreCase(mHandlerDeviceAddress))
        {
            Log.d("SbxAppLogic.SbxSppCommandManager", "[checkConnectionValid] sbx device disconnected. D");
            if (mDevice != null)
            {
                mDevice.sIsFirstTimeConnect = true;
                mDevice.sIsDeviceDirty = true;
                mDevice.sIsProfileDirty = true;
            }
            return false;
        }

        return true;
    }


    public static synchronized boolean isConnected ()
    {
        // Callers must have mDevice and mHandler set, since neither is null-checked here. A queued
        // disconnect (message 2) with no connect (message 1) behind it counts as disconnected,
        // even while the socket is still open.
        if (mDevice.ADDRESS != null && mDevice.ADDRESS.equalsIgnoreCase(mHandlerDeviceAddress) &&
                !(mHandler.hasMessages(2) && !mHandler.hasMessages(1)))
        {
            if (mSocket != null && mSocket.isConnected ())
            {
                return true;
            }
        }

        return false;
    }

    public static void connect (String aAddress)
    {
        Log.d("SbxAppLogic.SbxSppCommandManager", "[connect] address " + aAddress);
        // Delegates as a non-silent connect.
        connect(aAddress, false);
    }

    public static synchronized void connect (String aAddress, boolean isConnectSilently)
    {
        // Types 2 and 100 are checked against Bluetooth names and type 3 against Wi-Fi names. Any
        // other type passes without a name check. The check uses mDevice, not aAddress.
        if (mDevice.TYPE == 2)
        {
            if (mDevice.NAME == null || !isSbxBluetoothName(mDevice.NAME, mDevice.ADDRESS))
            {
                // This only takes effect while the id is still -1; a known id is kept.
                setDeviceId(0);

                Log.d("SbxAppLogic.SbxSppCommandManager", "[connect] bluetooth name is not sbx.");
                return;
            }
        }

        if (mDevice.TYPE == 3)
        {
            if (mDevice.NAME == null || !isSbxWifiName (mDevice.NAME))
            {
                setDeviceId(0);

                Log.d("SbxAppLogic.SbxSppCommandManager", "[connect] wifi name is not sbx.");
                return;
            }
        }

        if (mDevice.TYPE == 100)
        {
            if (mDevice.NAME == null || !isSbxBluetoothName (mDevice.NAME, mDevice.ADDRESS))
            {
                setDeviceId(0);

                Log.d("SbxAppLogic.SbxSppCommandManager", "[connect] bluetooth name is not sbx.");
                return;
            }
        }

        if (mHandler != null)
        {
            // Pending disconnects and earlier connects are dropped, so a delayed disconnect cannot
            // tear down this new connection after it is made.
            mHandler.removeMessages(6);
            mHandler.removeMessages(2);
            mHandler.removeMessages(1);

            // a different device: its id has to be queried again
            if (aAddress != null && !aAddress.equalsIgnoreCase(mHandlerDeviceAddress))
            {
                mHandlerDeviceId = -1;
            }

            // Stored before the message is posted, so the handler reads the value for this
            // request.
            mIsConnectSilently = isConnectSilently;

            mHandler.sendMessage(mHandler.obtainMessage(1, aAddress));
        }
    }

    /**
     * Nothing happens while any callback is registered.
     */
    public static void disconnectOnIdle (int aDelay)
    {
        if (isConnectionIdle ())
        {
            disconnect (aDelay);
        }
    }

    public static synchronized void disconnect (int aDelay)
    {
        if (mHandler != null)
        {
            // Clearing pending disconnects and message 6 first keeps repeated calls from stacking.
            // A later connect() removes message 2, which cancels a delayed disconnect.
            mHandler.removeMessages(6);
            mHandler.removeMessages(2);

            if (aDelay > 0)
            {
                // aDelay is in milliseconds; 0 or less disconnects right away.
                mHandler.sendEmptyMessageDelayed(2, aDelay);
            }
            else
            {
                // Codes 0 to 269 are cleared before the disconnect is posted, so no queued command
                // runs after the disconnect is requested.
                for (int i = 0; i <= 269; i++)
                    mHandler.removeMessages(i);

                if (mHandlerDeviceType == 3)
                {
                    if (mHandler != null)
                    {
                        mHandler.removeMessages (23);
                        mHandler.removeMessages (21);
                        mHandler.removeMessages (24);
                        mHandler.removeMessages (42);
                        mHandler.removeMessages (45);
                        mHandler.removeMessages (49);
                        mHandler.removeMessages (51);
                        mHandler.removeMessages (47);
                        mHandler.removeMessages (82);
                        mHandler.removeMessages (53);
                        mHandler.removeMessages (68);
                        mHandler.removeMessages (69);
                        mHandler.removeMessages (70);
                        mHandler.removeMessages (17);
                        mHandler.removeMessages (18);
                        mHandler.removeMessages (19);
                        mHandler.removeMessages (20);
                        mHandler.removeMessages (32);
                        mHandler.removeMessages (84);
                        mHandler.removeMessages (16);
                        mHandler.removeMessages (6);
                        mHandler.removeMessages (85);
                        mHandler.removeMessages (88);
                        mHandler.removeMessages (90);
                        mHandler.removeMessages (93);
                        mHandler.removeMessages (94);
                    }
                }

                // Posted after the queue is cleared, so it is the only command left.
                mHandler.sendEmptyMessage(2);
            }
        }
    }

    /**
     * Lock order is the class lock, then sAppCallbackList, the same order as register, unregister
     * and runAppCallback. Keep that order in any new code to avoid deadlock.
     */
    private static synchronized boolean isConnectionActive ()
    {
        synchronized (sAppCallbackList)
        {
            if (!sAppCallbackList.isEmpty()){
                return true;
            }
        }

        return false;
    }

    /**
     * Idle means only that no callback is registered; the socket state is not looked at.
     */
    private static synchronized boolean isConnectionIdle ()
    {
        synchronized (sAppCallbackList)
        {
            if (sAppCallbackList.isEmpty()){
                return true;
            }
        }

        return false;
    }


    public static synchronized void getDeviceMaxPayloadSize ()
    {
        int maxPlSize = BtProtocolCacheUtils.getMaxPayloadSize(mAppContext, mHandlerDeviceName, mHandlerDeviceVer);
        // A cached value below 16 is treated as unusable.
        if (maxPlSize >= 16)
        {
            // The flag is raised only around the maxPlsCallback call and lowered right after it.
            mIsBlockCache = true;
            maxPlsCallback(maxPlSize);
            mIsBlockCache = false;
        }
        else
        {
            // no usable cached value: ask the device
            if (mHandler != null)
            {
                // Any pending query is replaced, so at most one message 7 is queued, and it goes
                // to the front.
                mHandler.removeMessages(7);
                mHandler.sendMessageAtFrontOfQueue(mHandler.obtainMessage(7, null));
            }
        }
    }


    public static synchronized void getDeviceInfo (int aDelay)
    {
        if (mHandler != null)
        {
            mHandler.removeMessages(6);
            // A pending message 5 is replaced, so repeated calls leave a single device info
            // request.
            mHandler.removeMessages(5);

            if (aDelay > 0)
            {
                mHandler.sendEmptyMessageDelayed(5, aDelay);
            }
            else
            {
                mHandler.sendEmptyMessage(5);
            }
        }
    }

    public static synchronized int getDeviceId ()
    {
        return mHandlerDeviceId;
    }

    public static synchronized void setDeviceId (int deviceId)
    {
        // 0 can only replace -1. Once an id is known, a later 0 is ignored. From -1,
        // setDeviceId(0) stores 0; from a known id, setDeviceId(0) leaves it unchanged.
        if (deviceId == 0 && mHandlerDeviceId != -1)
        {
            Log.d("SbxAppLogic.SbxSppCommandManager", "[setDeviceId] " + deviceId + ", this is an unknown speaker.");
            return;
        }

        mHandlerDeviceId = deviceId;

        Log.d("SbxAppLogic.SbxSppCommandManager", "[setDeviceId] deviceId " + deviceId);
    }

    public static synchronized boolean isOldSbxDevice ()
    {
        // Only ids 1 to 12857 count as old; -1 (unknown) and 0 never do.
        return (mHandlerDeviceId > 0 && mHandlerDeviceId < 12858);
    }

    /**
     * These three name and id checks go to the app config of mDeviceManager, which must already be
     * set.
     */
    public static boolean isSbxDeviceId (int deviceId)
    {
        return mDeviceManager.getAppConfig().isSupportedDeviceId(deviceId);
    }

    public static boolean isSbxBluetoothName (String deviceName, String deviceAddr)
    {
        return mDeviceManager.getAppConfig().isSupportedBluetoothName(deviceName, deviceAddr);
    }

    public static boolean isSbxWifiName (String deviceName)
    {
        return mDeviceManager.getAppConfig().isSupportedWifiName(deviceName);
    }


    public static synchronized void setMalcolmParam (int paramId, Object val)
    {
        if (mHandler != null)
        {
            mHandler.removeMessages(paramId);
            // paramId doubles as the message code. The pending message with the same code is
            // replaced first, so only the latest value is sent, and it jumps ahead of already
            // queued requests.
            mHandler.sendMessageAtFrontOfQueue(mHandler.obtainMessage(paramId, val));

            // getDeviceMaxPayloadSize may put message 7 at the front of the queue, ahead of the
            // parameter just posted, so the payload size is known before the parameter is sent. It
            // runs while a query is pending or while sMaxPayloadSize is still 16 or below.
            if (mHandler.hasMessages(7) ||
                sMaxPayloadSize <= 16)
            {
                getDeviceMaxPayloadSize ();
            }
        }
    }

    public static synchronized void setMalcolmParam (int[] paramIds, int[] paramCodeIds, float[] paramVals)
    {
        if (mHandler != null)
        {
            // The arrays are stored by reference, so changing them after this call changes what is
            // sent. This batch is queued at the back and never replaces an earlier one.
            Object[] data = new Object[3];
            data[0] = paramIds;
            data[1] = paramCodeIds;
            data[2] = paramVals;

            mHandler.sendMessage(mHandler.obtainMessage(194, data));
        }
    }

    public static synchronized void getMalcolmParam (int paramId, int paramDId, int[] paramIds, int[] getBy)
    {
        if (mHandler != null)
        {
            Object[] data = new Object[3];
            data[0] = paramDId;
            data[1] = paramIds;
            data[2] = getBy;

            // paramId is the message code here too. A pending request with the same code is
            // replaced.
            mHandler.removeMessages(paramId);
            mHandler.sendMessage(mHandler.obtainMessage(paramId, data));
        }
    }

    public static synchronized void getMalcolmProfileInfo (int profileLength, int profileIdMinimum, int profileIdMaximum)
    {
        if (mHandler != null)
        {
            Object[] data = new Object[3];
            data[0] = profileLength;
            data[1] = profileIdMinimum;
            data[2] = profileIdMaximum;

            // A pending profile info request is replaced, so only the latest range is queued.
            mHandler.removeMessages(122);
            mHandler.sendMessage(mHandler.obtainMessage(122, data));
        }
    }

    public static synchronized void setMalcolmProfileInfo (int profileLength, int profileIdMinimum, int profileIdMaximum,
                                                           int profileIdToApply, int paramDefaultOffset, int paramDataOffset)
    {
        if (mHandler != null)
        {
            Object[] data = new Object[6];
            data[0] = profileLength;
            data[1] = profileIdMinimum;
            data[2] = profileIdMaximum;
            data[3] = profileIdToApply;
            data[4] = paramDefaultOffset;
            data[5] = paramDataOffset;

            mHandler.removeMessages(121);
            // The profile write goes to the front and replaces a pending one. The payload check
            // below can then put the size query ahead of it.
            mHandler.sendMessageAtFrontOfQueue(mHandler.obtainMessage(121, data));

            if (mHandler.hasMessages(7) ||
                    sMaxPayloadSize <= 16)
            {
                getDeviceMaxPayloadSize ();
            }
        }
    }
}
