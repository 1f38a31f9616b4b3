/*
 * Turns the stored mixer records for the current device into VolumeItem lists for the UI and
 * forwards volume and mute changes to MixerHelper. The constructor subscribes a forever-observer
 * to the repository's mixer LiveData, and onCleared removes it. Between those two calls, each
 * database emission rebuilds the VolumeItem list and posts it to mVolumeItem. The setters reach
 * the device through the MixerHelper singleton, so mVolumeItem changes only when the stored mixer
 * records emit again.
 */
package com.fennolor.apps.sbcommand.ViewModel;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Observer;

import com.fennolor.apps.sbcommand.DeviceComHelper.MixerHelper;
import com.fennolor.apps.sbcommand.Log;
import com.fennolor.libs.database.DeviceRepository;
import com.fennolor.libs.database.Mixer.MixerModel;
import com.fennolor.libs.database.Mixer.VolumeItem;

import java.util.ArrayList;
import java.util.List;

public class MixerViewModel extends AndroidViewModel {
    private static final String TAG = "ViewModel.MixerViewModel";

    private DeviceRepository mRepository;
    private LiveData<List<MixerModel>> mMixers;
    private LiveData<Integer> mMixerCount;
    private MutableLiveData<List<VolumeItem>> mVolumeItem;

    public MixerViewModel(Application app) {
        super(app);
        // Uses the shared repository from getInstance, whereas LightingColorViewModel constructs
        // its own.
        mRepository = DeviceRepository.getInstance(app);
        mMixers = mRepository.getLiveDataMixer(DeviceRepository.currentDeviceUUID);
        mVolumeItem = new MutableLiveData<>();

        // observeForever has no lifecycle owner, so this subscription lasts until onCleared
        // removes it.
        mMixers.observeForever(mixerObserver);
    }



    @Override
    protected void onCleared() {
        super.onCleared();
        Log.d(TAG, "onCleared");
        mMixers.removeObserver(mixerObserver);
        mRepository = null;
    }

    public LiveData<List<VolumeItem>> getVolume(){
        return mVolumeItem;
    }

    /**
     * Call only after a list has reached mVolumeItem. The value starts unset, and postValue
     * delivers it later on the main thread.
     */
    public int getVolumeItemCount(){
        return mVolumeItem.getValue().size();
    }

    /**
     * Rows whose device id differs from currentDeviceUUID, compared ignoring case, are dropped. A
     * fresh list is built on every emission, so earlier posted lists are never changed by later
     * ones.
     */
    Observer<List<MixerModel>> mixerObserver = new Observer<List<MixerModel>>() {
        @Override
        public void onChanged(List<MixerModel> mixers) {
            Log.d(TAG, "MixerModelObserve");
            ArrayList<VolumeItem> mixerModelList = new ArrayList<>();
            for (MixerModel mixer : mixers) {
                if (mixer.getDeviceId().equalsIgnoreCase(DeviceRepository.currentDeviceUUID)) {
                    // The constructor takes the channels in this order: headphone, speaker, mic,
                    // what-u-hear, aux, SPDIF output and SPDIF input. Each channel is given as
                    // min, max, current and muted.
                    VolumeItem volumeItem =
                            new VolumeItem(
                                    mixer.getDeviceId(),
                                    mixer.getMinHeadphoneVol(),
                                    mixer.getMaxHeadphoneVol(),
                                    mixer.getCurrentHeadphoneVol(),
                                    mixer.isHeadphoneMuted(),

                                    mixer.getMinSpeakerVol(),
                                    mixer.getMaxSpeakerVol(),
                                    mixer.getCurrentSpeakerVol(),
                                    mixer.isSpeakerMuted(),

                                    mixer.getMinMicVol(),
                                    mixer.getMaxMicVol(),
                                    mixer.getCurrentMicVol(),
                                    mixer.isMicInputMuted(),

                                    mixer.getMinWhatUHearVol(),
                                    mixer.getMaxWhatUHearVol(),
                                    mixer.getCurrentWhatUHearVol(),
                                    mixer.isWhatUHearMuted(),

                                    mixer.getMinAuxVol(),
                                    mixer.getMaxAuxVol(),
                                    mixer.getCurrentAuxVol(),
                                    mixer.isAuxMuted(),

                                    mixer.getMinSPDIFVol(),
                                    mixer.getMaxSPDIFVol(),
                                    mixer.getCurrentSPDIFVol(),
                                    mixer.isSPDIFMuted(),

                                    mixer.getMinSPDIFInputVol(),
                                    mixer.getMaxSPDIFInputVol(),
                                    mixer.getCurrentSPDIFInputVol(),
                                    mixer.isSPDIFInputMuted()

                            );

                    mixerModelList.add(volumeItem);
                    // postValue works from any thread and hands the value to the main thread. The
                    // same growing list object is posted after each matching row, and when posts
                    // come close together, only the latest is delivered.
                    mVolumeItem.postValue(mixerModelList);
                }
            }

        }
    };

    /**
     * Sends the value straight to the device; getVolume reflects it only after the stored mixer
     * record changes and the observer runs.
     */
    public void setDeviceHeadphoneVolume(int value){
        MixerHelper.getInstance().setHeadphoneVolume(value);
    }

    public void getDeviceHeadphoneVolume(int deviceId){
        MixerHelper.getInstance().getHeadphoneVolume();
    }

    public void setDeviceMicInputVolume(int value){
        MixerHelper.getInstance().setMicInputVolume(value);
    }

    public void getDeviceMicInputVolume(int deviceId){
        MixerHelper.getInstance().getMicInputVolume();
    }

    public void setDeviceHeadphoneMute(boolean mute){
        MixerHelper.getInstance().setHeadphoneMuted(mute);
    }

    public void setDeviceMicInputMute(boolean mute){
        MixerHelper.getInstance().setMicInputMuted(mute);
    }
}
