/*
 * Keeps two seek bars, headphone volume and microphone volume, in step with the current device's
 * entry in the MixerViewModel volume list, and sends the user's changes back through the same view
 * model. onActivityCreated first looks up both seek bars in onInitialize and then calls
 * createViewModel, which observes the volume list; that order matters because the observer writes
 * to the seek bar fields. On each update the observer detaches the shared change listener, applies
 * the device's maximum and current values, and then re-attaches the listener. The listener routes
 * each progress change by view id to the matching view model setter.
 */
package com.fennolor.apps.sbcommand;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.SeekBar;

import com.fennolor.apps.sbcommand.ViewModel.MixerViewModel;
import com.fennolor.libs.database.DeviceRepository;
import com.fennolor.libs.database.Mixer.VolumeItem;

import java.util.List;

public class EncoderFragment extends Fragment {
    private final String TAG = EncoderFragment.class.getName();

    private SeekBar mHeadphoneVolSeekbar;
    private SeekBar mMicVolSeekbar;
    private ImageButton mImgBtnMuteMic;
    private ImageButton mImgBtnMuteHP;
    private Button mBtnAddEntry;
    /**
     * Scoped to this fragment by ViewModelProviders.of(this); it is both the source of device
     * volumes and the sink for user changes.
     */
    private MixerViewModel mViewModel;

    public EncoderFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {


        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_encoder, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getView() inside onInitialize is non-null here because onCreateView has already returned
        // the inflated layout.
        onInitialize();
        createViewModel();
    }

    private void createViewModel()
    {
        try
        {
            mViewModel = ViewModelProviders.of(this).get(MixerViewModel.class);
        } catch (ExceptionInInitializerError e)
        {
            e.printStackTrace();
        }

        // Drops any observer this fragment registered earlier, so calling createViewModel again
        // still leaves a single observer on the volume list.
        mViewModel.getVolume().removeObservers(this);
        mViewModel.getVolume().observe(this, new Observer<List<VolumeItem>>() {
            @Override
            public void onChanged(@Nullable List<VolumeItem> volumeItems) {
                // Both listeners are detached while device values are applied, so the
                // setProgress calls below do not send the same value back to the device.
                mHeadphoneVolSeekbar.setOnSeekBarChangeListener(null);
                mMicVolSeekbar.setOnSeekBarChangeListener(null);
                // Only the first item whose device id matches DeviceRepository.currentDeviceUUID,
                // ignoring case, is applied; if none matches, both seek bars keep their previous
                // max and progress.
                for (VolumeItem volumeItem : volumeItems)
                {
                    if (volumeItem.getDeviceId().equalsIgnoreCase(DeviceRepository.currentDeviceUUID))
                    {
                        Log.d(TAG, "DeviceID " + volumeItem.getDeviceId());
                        Log.d(TAG, "Hp Vol " + String.valueOf(volumeItem.getCurrentHeadphoneVol()));
                        Log.d(TAG, "Mic Vol " + String.valueOf(volumeItem.getCurrentMicVol()));
                        Log.d(TAG, "Max HP Vol " + String.valueOf(volumeItem.getMaxHeadphoneVol()));
                        Log.d(TAG, "Min HP Vol " + String.valueOf(volumeItem.getMinHeadphoneVol()));
                        Log.d(TAG, "Max Mic Vol " + String.valueOf(volumeItem.getMaxMicVol()));
                        Log.d(TAG, "Min Mic Vol " + String.valueOf(volumeItem.getMinMicVol()));

                        // The max is set before the progress because a SeekBar clamps progress to
                        // its current max, so a device value of 120 applied against a max of 100
                        // would show as 100.
                        mMicVolSeekbar.setMax((int) volumeItem.getMaxMicVol());
                        mHeadphoneVolSeekbar.setMax((int) volumeItem.getMaxHeadphoneVol());
                        mMicVolSeekbar.setProgress((int) volumeItem.getCurrentMicVol());
                        mHeadphoneVolSeekbar.setProgress((int) volumeItem.getCurrentHeadphoneVol());
                        break;
                    }
                }
                // Re-attached on every update, including one where no item matched, so user drags
                // are always forwarded afterwards.
                mHeadphoneVolSeekbar.setOnSeekBarChangeListener(mOnSeekbarChangeListener);
                mMicVolSeekbar.setOnSeekBarChangeListener(mOnSeekbarChangeListener);
            }
        });
    }


    private void onInitialize() {
        mHeadphoneVolSeekbar = (SeekBar) getView().findViewById(R.id.seekBar_master_volume);
        mMicVolSeekbar = (SeekBar) getView().findViewById(R.id.seekBar_mic_volume);
    }


    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    private View.OnClickListener mOnClickedListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            switch (v.getId()) {
            }
        }
    };

    /**
     * Shared by both seek bars and picks the target by view id; it ignores fromUser and sends on
     * every progress change, which is why the observer detaches it while applying device values.
     */
    private SeekBar.OnSeekBarChangeListener
            mOnSeekbarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            switch (seekBar.getId())
            {
                case R.id.seekBar_master_volume:
                    Log.d(TAG, "setDeviceHeadphoneVolume " + String.valueOf(progress));
                    mViewModel.setDeviceHeadphoneVolume(progress);
                    break;
                case R.id.seekBar_mic_volume:
                    Log.d(TAG, "setDeviceMicInputVolume " + String.valueOf(progress));
                    mViewModel.setDeviceMicInputVolume(progress);
                    break;
            }
        }


        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }

    };
}
