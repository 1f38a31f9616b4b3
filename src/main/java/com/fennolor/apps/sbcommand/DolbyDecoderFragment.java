/*
 * Shows a dial slider for the Dolby decoder setting of one sound experience profile and writes the
 * chosen mode back through the sound settings manager. The profile and its settings come in as
 * parcelables in the arguments; without both, the slider gets no listener and no styling. While
 * dragging, onProgressChanged turns the progress into a mode value of 1, 2 or 3 on the settings
 * object. On release, onStopTrackingTouch snaps the dial to 0, 50 or 100 and writes the value,
 * falling back to the last written value if the manager rejects it. A description of 70 or more
 * characters is cut to 70, with a clickable read-more label that restores the full text.
 */
package com.fennolor.apps.sbcommand;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennolor.apps.sbcommand.widget.DialSeekBarView;
import com.fennolor.logic.sbxapplogic.SoundExperience.SbxSoundExpProfile;
import com.fennolor.logic.sbxapplogic.SoundExperience.SbxSoundExpProfileManager;
import com.fennolor.logic.sbxapplogic.SoundExperience.SbxSoundExpProfileSettings;
import com.fennolor.logic.sbxapplogic.SoundExperience.SbxSoundExpProfileSettingsManager;

public class DolbyDecoderFragment extends Fragment{
    private static final String TAG = DolbyDecoderFragment.class.getName();

    private DialSeekBarView mDolbySlider = null;
    private TextView mDolbyDescription = null;
    private SbxSoundExpProfile mSbxSoundExpProfile;
    private SbxSoundExpProfileSettings mSbxSoundExpProfileSettings;
    private SbxSoundExpProfileManager mSoundExpProfileManager;
    private SbxSoundExpProfileSettingsManager mSoundExpProfileSettingsManager;

    public DolbyDecoderFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.v(TAG, "[onCreateView]");
        return inflater.inflate(R.layout.fragment_dolby_decoder, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // May be null if the layout lacks this view; every later use checks for that.
        mDolbySlider = (DialSeekBarView) getView().findViewById(R.id.prostudio_dolby);
        mSoundExpProfileManager = SbxSoundExpProfileManager.getInstance(AppServices.getInstance().getDeviceManager(), getActivity());

        mSoundExpProfileSettingsManager = (SbxSoundExpProfileSettingsManager) mSoundExpProfileManager.getAssistantManager(SbxSoundExpProfileManager.ManagerType.SOUND_SETTINGS);
        // Reads the keys "profile_name" and "profile_dolby_settings". Both must be present for the
        // slider to be wired.
        mSbxSoundExpProfile = (SbxSoundExpProfile) getArguments().getParcelable("profile_name");
        mSbxSoundExpProfileSettings = (SbxSoundExpProfileSettings) getArguments().getParcelable("profile_dolby_settings");
        mDolbyDescription = (TextView) getView().findViewById(R.id.tv_dolby_desc);

        if (mSbxSoundExpProfile != null && mSbxSoundExpProfileSettings != null) {
            setDolbyValues(mSbxSoundExpProfileSettings);
            if(mDolbySlider != null){
                mDolbySlider.setOnSeekBarChangeListener(new DialSeekBarView.OnSeekBarChangeListener() {
                    // numModes and STEPS are rebuilt on each progress event.
                    private int numModes = 0;
                    private int STEPS[] = null;
                    private int STEPS2[] = null;
                    // Starts as the value present when the listener is created. It moves only
                    // after the manager accepts a write.
                    private float lastWrittenValue = mSbxSoundExpProfileSettings.getValue();

                    // Puts the earlier value back on the settings object and redraws the dial
                    // through setDolbyValues, so the object and the dial match again.
                    private void revertToLastWritten() {
                        mSbxSoundExpProfileSettings.setValue(lastWrittenValue);
                        setDolbyValues(mSbxSoundExpProfileSettings);
                    }

                    @Override
                    public void onStartTrackingTouch(View v) {
                        // onProgressChanged rebuilds STEPS before reading it, so these breakpoints
                        // last only until the first progress event of the drag.
                        float curValue = mSbxSoundExpProfileSettings.getValue();
                        if(curValue == 1.0f){
                            STEPS = new int[]{0,16,58};
                        }else if(curValue == 2.0f){
                            STEPS = new int[]{0,42,58};
                        }else{
                            STEPS = new int[]{0,42,84};
                        }
                    }

                    @Override
                    public void onStopTrackingTouch(View v) {
                        if(mDolbySlider != null) {
                            // Holds the mode stored by the last onProgressChanged of this drag.
                            float curValue = mSbxSoundExpProfileSettings.getValue();
                            float value = mSbxSoundExpProfileSettings.getValue();
                            float maxvalue = 0f;
                            // Snaps the dial to the mode picked during the drag: value 1 maps to
                            // 0, value 2 to 50, and any other value to 100. The value is then
                            // written to the profile. On failure the dial returns to the last
                            // written mode.
                            if (curValue == 1.0f) {
                                maxvalue = 0f;
                                value = 0f;
                            } else if (curValue == 2.0f) {
                                maxvalue = 50f;
                                value = 50f;
                            } else {
                                maxvalue = 100f;
                                value = 100f;
                            }
                            float value2 = value;
                            Log.d(TAG, "curValue : " + curValue + " value : " + value2);
                            mDolbySlider.setProgress((int) value2, (int) maxvalue, true);
                            try {
                                // The settings object already holds the new value, so a rejected
                                // write must restore both the object and the dial, which
                                // revertToLastWritten does.
                                mSoundExpProfileSettingsManager.setSoundSettings(mSbxSoundExpProfile.getName(), mSbxSoundExpProfileSettings.getSoundEffectType(), mSbxSoundExpProfileSettings.getValue());
                                lastWrittenValue = mSbxSoundExpProfileSettings.getValue();
                            } catch (SbxSoundExpProfileSettingsManager.SoundSettingsNotSupportedException e) {
                                e.printStackTrace();
                                revertToLastWritten();
                            } catch (SbxSoundExpProfileSettingsManager.SoundSettingsValueInvalidException e) {
                                e.printStackTrace();
                                revertToLastWritten();
                            } catch (SbxSoundExpProfileSettingsManager.ProfileNotFoundException e) {
                                e.printStackTrace();
                                revertToLastWritten();
                            }
                        }
                    }

                    @Override
                    public void onProgressChanged(View v, int progress,
                                                  boolean fromUser, boolean write) {
                        final float EQ_GAIN = 1.0f;

                        float mSliderPos = 0.0f;

                        // getMultiModeValues must return at least three entries, because STEPS[1]
                        // and STEPS[2] are read below.
                        numModes = mSbxSoundExpProfileSettings.getMultiModeValues().length;
                        int steptag2 = 0;
                        mDolbySlider.setColor(-14816842);
                        STEPS  = new int[numModes];
                        STEPS2 = new int[numModes];
                        // Integer division. With three modes, gap is 33 and both arrays become {0,
                        // 33, 66}.
                        int gap = 100 / numModes;
                        for (int i = 0; i < numModes; i++) {
                            if(i == 0){
                                STEPS[i] = i;
                                STEPS2[i] = i;
                            }else{
                                STEPS[i] = STEPS[i-1] + gap;
                                STEPS2[i] = STEPS2[i-1] + gap;
                            }
                        }

                        // Only changes with fromUser true touch the settings.
                        if (fromUser) {
                            // STEPS and STEPS2 are built the same way, so when write is false the
                            // swap gives identical breakpoints.
                            if (!write)
                                STEPS = STEPS2;
                            // Clamps progress to 0 to 100 before comparing it with the
                            // breakpoints.
                            if (progress > 100)
                                progress = 100;
                            if (progress < 0)
                                progress = 0;

                            // Map the slider position to one of the three decoder modes
                            if (progress < STEPS[1]) {
                                steptag2 = 0;
                                mSliderPos = 0f * EQ_GAIN;
                            } else if (progress < STEPS[2]) {
                                steptag2 = 1;
                                mSliderPos = 0.67f * EQ_GAIN;
                            }  else {
                                steptag2 = 2;
                                mSliderPos = 1.f * EQ_GAIN;
                            }
                            // Stores 1.0, 2.0 or 3.0. Enable is false only for the first mode,
                            // where mSliderPos is 0.
                            mSbxSoundExpProfileSettings.setValue(steptag2 + 1.0f);
                            mSbxSoundExpProfileSettings.setEnable(mSliderPos > 0.0f ? true : false);
                        }

                    }

                    @Override
                    public void onTouchDown(View v) {

                    }

                    @Override
                    public void onTouchUp(View v) {

                    }
                });
                // The 0 to 100 range matches the 0, 50 and 100 positions used when snapping.
                mDolbySlider.setMaxValue(100);
                mDolbySlider.setColor(-14816842);
                mDolbySlider.setCtrlPointResource(R.drawable.zii_sbxc_dial_control_point_hud);
                mDolbySlider.setStartLineResource(R.drawable.zii_sbxc_dial_a_value_0_hud);

            }
        }

        if (mDolbyDescription != null) {
            // A description of 70 or more characters is shortened. The 70-character cut in
            // getShortDolbyDescription relies on this check.
            if (getResources().getString(R.string.dolby_description).length() >= 70)
                mDolbyDescription.setText(getShortDolbyDescription());
            else
                mDolbyDescription.setText(getResources().getString(R.string.dolby_description));
            // The movement method lets taps reach the ClickableSpan. The transparent highlight
            // hides the press highlight.
            mDolbyDescription.setMovementMethod(LinkMovementMethod.getInstance());
            mDolbyDescription.setHighlightColor(Color.TRANSPARENT);
        }
    }

    /**
     * Uses the same mapping as onStopTrackingTouch, 1 to 0, 2 to 50 and anything else to 100, but
     * writes nothing. For example, value 2.0 gives setProgress(50, 50, false).
     */
    private void setDolbyValues(SbxSoundExpProfileSettings setting) {
        if (mDolbySlider != null) {
            mDolbySlider.setColor(-14816842);
            //Update Slider to correct Position

            float curValue = setting.getValue();
            float value = setting.getValue();
            float maxvalue = 0f;
            if(curValue == 1.0f){
                maxvalue = 0f;
                value = 0f;
            }else if(curValue == 2.0f){
                maxvalue = 50f;
                value = 50f;
            }else{
                maxvalue = 100f;
                value = 100f;
            }
            mDolbySlider.setProgress((int) value,(int) maxvalue, false);

        }
    }

    private SpannableString getShortDolbyDescription() {
        SpannableString originalhod = new SpannableString(getResources().getString(R.string.dolby_description));
        // The result is the first 70 characters, a space, then the read-more label.
        String expcontent = originalhod.subSequence(0, 70) + " " + getResources().getString(R.string.read_more_expandable);
        SpannableString sstring1 = new SpannableString(expcontent);

        ClickableSpan cs1 = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                // Replaces the text with the full plain string, so the read-more link goes away
                // after one tap.
                mDolbyDescription.setText(getResources().getString(R.string.dolby_description));
            }
        };

        if (originalhod.subSequence(0, 70).length() >= 70) {
            // The span starts at 71, just past the 70 characters and the space, and covers exactly
            // the label.
            sstring1.setSpan(cs1, 70 + 1, 70 + 1 + getResources().getString(R.string.read_more_expandable).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        }

        return sstring1;
    }
}
