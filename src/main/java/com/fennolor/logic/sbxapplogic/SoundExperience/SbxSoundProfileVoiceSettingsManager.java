/*
 * Keeps voice settings state for sound profiles: a map of voice settings keyed by string, and two
 * lists of supported voice preset names, one for recording and one for megaphone. The owner calls
 * resume to start listening for device and profile broadcasts and pause to stop. A flag guards
 * both calls, so repeating either does nothing. When a device-connected broadcast arrives, the map
 * and both lists are emptied, so isSoundVoicePresetSupported answers false until they are filled
 * again.
 */
package com.fennolor.logic.sbxapplogic.SoundExperience;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.fennolor.logic.sbxapplogic.Log;
import com.fennolor.logic.sbxapplogic.SbxDevice;
import com.fennolor.logic.sbxapplogic.SbxDeviceManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class SbxSoundProfileVoiceSettingsManager {

    private final String TAG = SbxSoundProfileVoiceSettingsManager.class.getName();

    private SbxDeviceManager    mDeviceManager;
    private SbxDevice           mDevice;
    private Activity            mActivity;

    /**
     * True between resume and pause; it stops the receiver from being registered twice, or
     * unregistered when not registered, which would make unregisterReceiver throw.
     */
    private boolean                     mIsBroadcastListenerRegistered;

    private SbxSoundExpProfileDBHelper mSbxSoundExpProfileDBHelper = null;

    /**
     * Insertion-ordered, so iteration follows the order in which entries were added; reset empties
     * it.
     */
    LinkedHashMap<String, SbxProfileVoiceSettings>  mSbxProfileVoiceSettings;

    private ArrayList<String>    mSupportedVoicePresetRecording;
    private ArrayList<String>    mSupportedVoicePresetMegaphone;

    /**
     * Leaves the collections null; the null checks in reset and isSoundVoicePresetSupported cover
     * an object in this state.
     */
    private SbxSoundProfileVoiceSettingsManager() {
        mDeviceManager = null;
        mDevice = null;
        mActivity = null;
        mIsBroadcastListenerRegistered = false;
    }

    public SbxSoundProfileVoiceSettingsManager(SbxDeviceManager deviceManager, Activity activity, SbxSoundExpProfileDBHelper dbHelper) {
        setup(deviceManager, activity, dbHelper);
    }

    /**
     * deviceManager must not be null, because getDevice is called on it at once; the device is
     * read only here.
     */
    private void setup(SbxDeviceManager deviceManager, Activity activity, SbxSoundExpProfileDBHelper dbHelper) {
        mDeviceManager = deviceManager;
        mDevice = mDeviceManager.getDevice();
        mActivity = activity;

        mSbxSoundExpProfileDBHelper = dbHelper;
        mSbxProfileVoiceSettings = new LinkedHashMap<String, SbxProfileVoiceSettings>();

        mSupportedVoicePresetRecording = new ArrayList<String>();
        mSupportedVoicePresetMegaphone = new ArrayList<String>();
    }

    /**
     * The same receiver is registered twice, once per filter, so it gets all eight actions, though
     * onReceive acts on only two of them.
     */
    public void resume() {
        if (!mIsBroadcastListenerRegistered) {
            // Device connection events
            IntentFilter filter1 = new IntentFilter();
            filter1.addAction("com.fennolor.logic.sbxapplogic.action.OnDeviceConnected");
            filter1.addAction("com.fennolor.logic.sbxapplogic.action.OnDeviceDisconnected");
            filter1.addAction("com.fennolor.logic.sbxapplogic.action.OnConnectionStateChanged");

            mActivity.registerReceiver(mBroadcastListener, filter1);

            IntentFilter filter2 = new IntentFilter();
            filter2.addAction("com.fennolor.logic.sbxapplogic.action.REFRESH_MALCOLM_PROFILE_INFO");
            filter2.addAction("com.fennolor.logic.sbxapplogic.action.ACTION_MALCOLM_PROFILE_DATA_V2_UPDATED");
            filter2.addAction("com.fennolor.logic.sbxapplogic.action.ACTION_MALCOLM_PROFILE_NAME_DATA_UPDATED");
            filter2.addAction("com.fennolor.logic.sbxapplogic.action.REFRESH_MALCOLM_ACTIVE_PROFILE");
            filter2.addAction("com.fennolor.logic.sbxapplogic.action.REFRESH_PRESET_SELECTION_CTRL");
            mActivity.registerReceiver(mBroadcastListener, filter2);

            mIsBroadcastListenerRegistered = true;
        }
    }

    /**
     * One unregisterReceiver call drops both registrations made in resume, since Android removes
     * every filter registered for that receiver.
     */
    public void pause() {
        if (mIsBroadcastListenerRegistered) {
            mActivity.unregisterReceiver(mBroadcastListener);
            mIsBroadcastListenerRegistered = false;
        }
    }

    private BroadcastReceiver mBroadcastListener = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            // A null action would throw on equals here and end in the catch below, as would any
            // failure inside reset.
            try {
                if (action.equals("com.fennolor.logic.sbxapplogic.action.OnDeviceConnected")) {
                    Log.d(TAG, "[mBroadcastListener] recv ACTION_ON_DEVICE_CONNECTED.");
                    // Clear cached data.
                    reset();
                }
                else if (action.equals("com.fennolor.logic.sbxapplogic.action.REFRESH_PRESET_SELECTION_CTRL")) {
                    Log.d(TAG, "[mBroadcastListener] recv ACTION_REFRESH_SPEAKER_PRESET_SELECTION_CTRL.");
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Keeps the collections but empties them, so later lookups return false rather than throwing.
     */
    private void reset() {
        if (mSbxProfileVoiceSettings != null) {
            mSbxProfileVoiceSettings.clear();
        }

        if (mSupportedVoicePresetRecording != null) {
            mSupportedVoicePresetRecording.clear();
        }

        if (mSupportedVoicePresetMegaphone != null) {
            mSupportedVoicePresetMegaphone.clear();
        }
    }

    /**
     * Matching is exact and case-sensitive against the list chosen by presetType, and any other
     * preset type returns false. For example, with "Studio" in the recording list, ("Studio",
     * VOICEFX_RECORDING) gives true, but ("studio", VOICEFX_RECORDING) and ("Studio",
     * VOICEFX_MEGAPHONE) give false.
     */
    private boolean isSoundVoicePresetSupported(String profileName, SbxProfileVoiceSettings.PresetType presetType) {
        if ((mSupportedVoicePresetRecording != null) && presetType.equals(SbxProfileVoiceSettings.PresetType.VOICEFX_RECORDING)) {
            for (String supportedProfileName : mSupportedVoicePresetRecording) {
                if (supportedProfileName.equals(profileName)) {
                    return true;
                }
            }
        } else if ((mSupportedVoicePresetMegaphone != null) && presetType.equals(SbxProfileVoiceSettings.PresetType.VOICEFX_MEGAPHONE)) {
            for (String supportedProfileName : mSupportedVoicePresetMegaphone) {
                if (supportedProfileName.equals(profileName)) {
                    return true;
                }
            }
        }
        return false;
    }
}
