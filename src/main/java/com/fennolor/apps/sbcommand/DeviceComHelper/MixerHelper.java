/*
 * Keeps the current device's mixer settings (headphone and mic input level and mute) in step
 * across the remote device, the in-memory SbxDevice fields and the DeviceRepository. Each setter
 * sends a value through the remote manager, copies it into the matching mDevice field, then writes
 * that one field to the repository. The getters only send a query and return nothing. Refresh
 * broadcasts caught by mIntentActionReceiver make the same repository writes from whatever mDevice
 * then holds. Callers use the single shared instance: init must run before any setter or getter,
 * and release drops the device and unregisters the receiver.
 */
package com.fennolor.apps.sbcommand.DeviceComHelper;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.fennolor.apps.sbcommand.Log;
import com.fennolor.lib.protocolmgr.definitions.AudioControlInformation;
import com.fennolor.libs.database.Converters;
import com.fennolor.libs.database.DeviceRepository;
import com.fennolor.libs.database.Mixer.MixerModel;
import com.fennolor.logic.sbxapplogic.AudioInfoItem;
import com.fennolor.logic.sbxapplogic.SbxDevice;
import com.fennolor.logic.sbxapplogic.SbxDeviceManager;

public class MixerHelper {

    private static final String TAG = "DeviceComHelper.MixerHelper";

    private Context mContext;
    private Application mApplication;
    private SbxDeviceManager mDeviceManager;
    private SbxDevice mDevice;
    private DeviceRepository mRepository;
    /**
     * Guards registration so the receiver is registered at most once; Android throws if an
     * unregistered receiver is unregistered.
     */
    private boolean mIsBroadcastListenerRegistered = false;

    /**
     * Created lazily in getInstance; the synchronized method stops two threads from each creating
     * one.
     */
    private static MixerHelper INSTANCE = null;

    public static synchronized MixerHelper getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new MixerHelper();
            Log.v(TAG, "[MixerHelper] Instantiated.");
        }

        return INSTANCE;
    }

    /**
     * Setters and getters dereference mDeviceManager and mDevice, so they need this first. The
     * device reference returned here is the one kept until init runs again.
     */
    public void init(Application application, DeviceRepository repository) {
        mDeviceManager = SbxDeviceManager.getInstance();
        mDevice = mDeviceManager.getDevice();
        mContext = application.getApplicationContext();
        mRepository = repository;

        // A second init skips registration because the flag is already set.
        registerMainIntentReceiver();
    }

    /**
     * Until init runs again, only setHeadphoneMuted and the update helpers cope with the nulled
     * fields. The other setters and getters need them set.
     */
    public void release() {
        mDeviceManager = null;
        mDevice = null;

        // Still works after the fields above are cleared, because mContext is kept.
        unregisterMainIntentReceiver();
    }

    /**
     * Order matters: mDevice is updated before updateHeadphoneVol, which reads HEADPHONE_LEVEL.
     * Swapping them would store the old level.
     */
    public void setHeadphoneVolume(int value) {
        mDeviceManager.getRemoteManager().setHeadphoneVol(value);
        mDevice.HEADPHONE_LEVEL = value;

        updateHeadphoneVol();
    }

    /**
     * Only sends a query. The VOLUME_LEVEL branch of the receiver later stores whatever level
     * mDevice holds when that broadcast arrives.
     */
    public void getHeadphoneVolume() {
        mDeviceManager.getRemoteManager().getHeadphoneVol();
    }

    /**
     * Same order as setHeadphoneVolume: set the field, then persist it.
     */
    public void setMicInputVolume(int value) {
        mDeviceManager.getRemoteManager().setMicInputVol(value);
        mDevice.MIC_INPUT_LEVEL = value;

        updateMicInputVol();
    }

    public void getMicInputVolume() {
        mDeviceManager.getRemoteManager().getMicInputVol();
    }

    /**
     * Unlike the other setters, it returns quietly before init or after release. It prints and
     * swallows any failure from the remote call or the repository.
     */
    public void setHeadphoneMuted(boolean value){
        try {
            if (mDevice == null || mDeviceManager == null) {
                return;
            }
            mDeviceManager.getRemoteManager().setHeadphoneMute(value);
            mDevice.HEADPHONE_MUTE = value;

            updateHeadphoneMuted();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setMicInputMuted(boolean value){
        mDeviceManager.getRemoteManager().setMicInputMute(value);
        mDevice.MIC_INPUT_MUTE = value;

        updateMicInputMuted();
    }

    /**
     * These three actions are the ones onReceive branches on.
     */
    private void registerMainIntentReceiver() {
        if (mIsBroadcastListenerRegistered == false) {
            IntentFilter filter = new IntentFilter();

            filter.addAction("com.fennolor.logic.sbxapplogic.action.REFRESH_ACKNOWLEDGEMENT");
            filter.addAction("com.fennolor.logic.sbxapplogic.action.REFRESH.VOLUME_LEVEL");
            filter.addAction("com.fennolor.logic.sbxapplogic.action.REFRESH.AUDIO_MUTED");

            mContext.registerReceiver(mIntentActionReceiver, filter);
        }

        mIsBroadcastListenerRegistered = true;
    }

    private void unregisterMainIntentReceiver() {
        if (mIsBroadcastListenerRegistered == true) {
            mContext.unregisterReceiver(mIntentActionReceiver);
        }

        mIsBroadcastListenerRegistered = false;
    }

    private BroadcastReceiver mIntentActionReceiver = new BroadcastReceiver()
    {
        public void onReceive(Context context, Intent intent)
        {
            String action = intent.getAction();
            Bundle extras = intent.getExtras();

            // Acknowledgement broadcasts are received but cause no action.
            if (action.equals("com.fennolor.logic.sbxapplogic.action.REFRESH_ACKNOWLEDGEMENT")){
            }
            else if(action.equals("com.fennolor.logic.sbxapplogic.action.REFRESH.VOLUME_LEVEL")){
                Log.d(TAG, "ACTION_REFRESH_VOLUME_LEVEL");

                // Both levels are rewritten from mDevice whichever one changed; this branch does
                // not read the extras.
                updateHeadphoneVol();
                updateMicInputVol();
            }
            else if(action.equals("com.fennolor.logic.sbxapplogic.action.REFRESH.AUDIO_MUTED")){
                Log.d(TAG, "ACTION_REFRESH_AUDIO_MUTED");

                if(mDevice == null){
                    return;
                }

                if(extras!=null){
                    // A missing extra gives index 0. Every list entry with that index picks a
                    // field by control type. For example, a HEADPHONE_LEVEL entry stores
                    // HEADPHONE_MUTE, and duplicate indices repeat the write.
                    int AUDIO_INDEX = extras.getInt("AUDIO_INDEX", 0);

                    for(AudioInfoItem info : mDevice.AUDIO_CONTROL_INFO_LIST){
                        if(AUDIO_INDEX == info.index){
                            if(info.audioControlType == AudioControlInformation.AUDIO_CTRL_TYPE.SPEAKER_LEVEL.getValue()){
                                // speaker mute state is not stored
                            }
                            else if(info.audioControlType == AudioControlInformation.AUDIO_CTRL_TYPE.HEADPHONE_LEVEL.getValue()){
                                updateHeadphoneMuted();
                            }
                            else if(info.audioControlType == AudioControlInformation.AUDIO_CTRL_TYPE.MIC_INPUT_LEVEL.getValue()){
                                updateMicInputMuted();
                            }
                        }
                    }
                }
            }
        }
    };

    /**
     * DATABASE operations
     */
    private void updateDatabase(){
        try {
            if (mDevice == null || mRepository == null) {
                return;
            }
            // Builds a full row for DeviceRepository.currentDeviceUUID. Two separate clock reads
            // can differ by a millisecond. The constructor takes the mic level before the
            // headphone level, so keep the order matched.
            MixerModel item = new MixerModel(
                    DeviceRepository.currentDeviceUUID,
                    Converters.fromTimestamp(System.currentTimeMillis()),
                    Converters.fromTimestamp(System.currentTimeMillis()),
                    mDevice.HEADPHONE_LEVEL_MIN,
                    mDevice.HEADPHONE_LEVEL_MAX,
                    mDevice.MIC_INPUT_LEVEL_MIN,
                    mDevice.MIC_INPUT_LEVEL_MAX,
                    mDevice.MIC_INPUT_LEVEL,
                    mDevice.HEADPHONE_LEVEL,
                    mDevice.HEADPHONE_MUTE,
                    mDevice.MIC_INPUT_MUTE
            );

            mRepository.insert(item);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each update helper writes one repository column from its mDevice field. It returns if init
     * has not run or release cleared mDevice, and prints storage failures instead of throwing into
     * the setter or receiver.
     */
    private void updateHeadphoneVol(){
        try {
            if (mDevice == null || mRepository == null) {
                return;
            }
            mRepository.updateHeadphoneVol(mDevice.HEADPHONE_LEVEL);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateMicInputVol(){
        try {
            if (mDevice == null || mRepository == null) {
                return;
            }
            mRepository.updateMicInputVol(mDevice.MIC_INPUT_LEVEL);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateHeadphoneMuted(){
        try {
            if (mDevice == null || mRepository == null) {
                return;
            }
            mRepository.updateHeadphoneMuted(mDevice.HEADPHONE_MUTE);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateMicInputMuted(){
        try {
            if (mDevice == null || mRepository == null) {
                return;
            }
            mRepository.updateMicInputMuted(mDevice.MIC_INPUT_MUTE);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
}
