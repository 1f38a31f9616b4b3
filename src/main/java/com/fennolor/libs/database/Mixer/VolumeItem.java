/*
 * Carries one device's channel ranges, current levels and mute flags as a Serializable value. It
 * covers the same seven channels as a TMixer row, but has no created or updated dates. Every field
 * is a String, float or boolean, so Java's default serialization writes and restores all of them.
 * One constructor fills only headphone and mic, and the other fills every channel. The remaining
 * members are plain accessors, and no conversion to or from MixerModel is defined here.
 */
package com.fennolor.libs.database.Mixer;

import java.io.Serializable;

/**
 * Implementing Serializable lets a whole instance be put into an Android Bundle or Intent extra as
 * a single value.
 */
public class VolumeItem implements Serializable {
    /**
     * Unlike MixerModel's key, deviceId here has no NonNull mark, so null is accepted and kept as
     * given.
     */
    private String deviceId;

    /**
     * These headphone and mic fields are the only ones the short constructor sets.
     */
    private float minHeadphoneVol;
    private float maxHeadphoneVol;
    private float minMicVol;
    private float maxMicVol;
    private float currentMicVol;
    private float currentHeadphoneVol;
    private boolean headphoneMuted;
    private boolean micInputMuted;

    /**
     * Each group from here on holds one channel as min, max, current level and mute flag, in the
     * order the long constructor takes them.
     */
    private float minSpeakerVol;
    private float maxSpeakerVol;
    private float currentSpeakerVol;
    private boolean speakerMuted;

    private float minWhatUHearVol;
    private float maxWhatUHearVol;
    private float currentWhatUHearVol;
    private boolean whatUHearMuted;

    private float minAuxVol;
    private float maxAuxVol;
    private float currentAuxVol;
    private boolean auxMuted;

    private float minSPDIFVol;
    private float maxSPDIFVol;
    private float currentSPDIFVol;
    /**
     * The m prefix on the two SPDIF flags matches MixerModel's field names, while the accessors
     * drop it.
     */
    private boolean mSPDIFMuted;

    private float minSPDIFInputVol;
    private float maxSPDIFInputVol;
    private float currentSPDIFInputVol;
    private boolean mSPDIFInputMuted;


    /**
     * The other five channels keep Java defaults here: 0 for each level and false for each flag.
     * As in MixerModel's short constructor, current mic comes before current headphone.
     */
    public VolumeItem(String deviceId, float minHeadphoneVol, float maxHeadphoneVol, float minMicVol, float maxMicVol, float currentMicVol, float currentHeadphoneVol, boolean headphoneMuted, boolean micInputMuted) {
        this.deviceId = deviceId;
        this.minHeadphoneVol = minHeadphoneVol;
        this.maxHeadphoneVol = maxHeadphoneVol;
        this.minMicVol = minMicVol;
        this.maxMicVol = maxMicVol;
        this.currentMicVol = currentMicVol;
        this.currentHeadphoneVol = currentHeadphoneVol;
        this.headphoneMuted = headphoneMuted;
        this.micInputMuted = micInputMuted;
    }

    public VolumeItem(String deviceId, float minHeadphoneVol, float maxHeadphoneVol,
                      float currentHeadphoneVol,boolean headphoneMuted,
                      float minSpeakerVol, float maxSpeakerVol,
                      float currentSpeakerVol, boolean speakerMuted,
                      float minMicVol, float maxMicVol, float currentMicVol, boolean micInputMuted,
                      float minWhatUHearVol, float maxWhatUHearVol,
                      float currentWhatUHearVol, boolean whatUHearMuted,
                      float minAuxVol, float maxAuxVol,
                      float currentAuxVol, boolean mAuxMuted,
                      float minSPDIFVol, float maxSPDIFVol,
                      float currentSPDIFVol, boolean mSPDIFMuted,
                      float minSPDIFInputVol, float maxSPDIFInputVol,
                      float currentSPDIFInputVol, boolean mSPDIFInputMuted) {
        // Arguments come per channel as min, max, current, muted, in the order headphone, speaker,
        // mic, what-u-hear, aux, SPDIF, SPDIF input. MixerModel's long constructor instead groups
        // all ranges, then all currents, then all flags, so values must be matched by name when
        // copying between the two. For example, current speaker is the 8th argument here but the
        // 20th there.
        this.deviceId = deviceId;
        this.minHeadphoneVol = minHeadphoneVol;
        this.maxHeadphoneVol = maxHeadphoneVol;
        this.currentHeadphoneVol = currentHeadphoneVol;
        this.headphoneMuted = headphoneMuted;
        this.minSpeakerVol = minSpeakerVol;
        this.maxSpeakerVol = maxSpeakerVol;
        this.currentSpeakerVol = currentSpeakerVol;
        this.speakerMuted = speakerMuted;
        this.minMicVol = minMicVol;
        this.maxMicVol = maxMicVol;
        this.currentMicVol = currentMicVol;
        this.micInputMuted = micInputMuted;
        this.minWhatUHearVol = minWhatUHearVol;
        this.maxWhatUHearVol = maxWhatUHearVol;
        this.currentWhatUHearVol = currentWhatUHearVol;
        this.whatUHearMuted = whatUHearMuted;
        this.minAuxVol = minAuxVol;
        this.maxAuxVol = maxAuxVol;
        this.currentAuxVol = currentAuxVol;
        // The aux flag arrives as mAuxMuted but is stored in the unprefixed auxMuted field, which
        // isAuxMuted returns.
        this.auxMuted = mAuxMuted;
        this.minSPDIFVol = minSPDIFVol;
        this.maxSPDIFVol = maxSPDIFVol;
        this.currentSPDIFVol = currentSPDIFVol;
        this.mSPDIFMuted = mSPDIFMuted;
        this.minSPDIFInputVol = minSPDIFInputVol;
        this.maxSPDIFInputVol = maxSPDIFInputVol;
        this.currentSPDIFInputVol = currentSPDIFInputVol;
        this.mSPDIFInputMuted = mSPDIFInputMuted;
    }

    /**
     * Accessors from here on read or write one field each. There are no range checks, so a current
     * level set outside its min and max is kept as given.
     */
    public float getMinHeadphoneVol() {
        return minHeadphoneVol;
    }

    public void setMinHeadphoneVol(float minHeadphoneVol) {
        this.minHeadphoneVol = minHeadphoneVol;
    }

    public float getMaxHeadphoneVol() {
        return maxHeadphoneVol;
    }

    public void setMaxHeadphoneVol(float maxHeadphoneVol) {
        this.maxHeadphoneVol = maxHeadphoneVol;
    }

    public float getMinMicVol() {
        return minMicVol;
    }

    public void setMinMicVol(float minMicVol) {
        this.minMicVol = minMicVol;
    }

    public float getMaxMicVol() {
        return maxMicVol;
    }

    public void setMaxMicVol(float maxMicVol) {
        this.maxMicVol = maxMicVol;
    }

    public float getCurrentMicVol() {
        return currentMicVol;
    }

    public void setCurrentMicVol(float currentMicVol) {
        this.currentMicVol = currentMicVol;
    }

    public float getCurrentHeadphoneVol() {
        return currentHeadphoneVol;
    }

    public void setCurrentHeadphoneVol(float currentHeadphoneVol) {
        this.currentHeadphoneVol = currentHeadphoneVol;
    }

    /**
     * Changing deviceId alters only this object. No table row is tied to it here.
     */
    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public boolean isMicInputMuted() {
        return micInputMuted;
    }

    public void setMicInputMuted(boolean micInputMuted) {
        this.micInputMuted = micInputMuted;
    }

    public boolean isHeadphoneMuted() {
        return headphoneMuted;
    }

    public void setHeadphoneMuted(boolean headphoneMuted) {
        this.headphoneMuted = headphoneMuted;
    }

    public float getMinSpeakerVol() {
        return minSpeakerVol;
    }

    public void setMinSpeakerVol(float minSpeakerVol) {
        this.minSpeakerVol = minSpeakerVol;
    }

    public float getMaxSpeakerVol() {
        return maxSpeakerVol;
    }

    public void setMaxSpeakerVol(float maxSpeakerVol) {
        this.maxSpeakerVol = maxSpeakerVol;
    }

    public float getMinWhatUHearVol() {
        return minWhatUHearVol;
    }

    public void setMinWhatUHearVol(float minWhatUHearVol) {
        this.minWhatUHearVol = minWhatUHearVol;
    }

    public float getMaxWhatUHearVol() {
        return maxWhatUHearVol;
    }

    public void setMaxWhatUHearVol(float maxWhatUHearVol) {
        this.maxWhatUHearVol = maxWhatUHearVol;
    }

    public float getMinAuxVol() {
        return minAuxVol;
    }

    public void setMinAuxVol(float minAuxVol) {
        this.minAuxVol = minAuxVol;
    }

    public float getMaxAuxVol() {
        return maxAuxVol;
    }

    public void setMaxAuxVol(float maxAuxVol) {
        this.maxAuxVol = maxAuxVol;
    }

    public float getMinSPDIFVol() {
        return minSPDIFVol;
    }

    public void setMinSPDIFVol(float minSPDIFVol) {
        this.minSPDIFVol = minSPDIFVol;
    }

    public float getMaxSPDIFVol() {
        return maxSPDIFVol;
    }

    public void setMaxSPDIFVol(float maxSPDIFVol) {
        this.maxSPDIFVol = maxSPDIFVol;
    }

    public float getMinSPDIFInputVol() {
        return minSPDIFInputVol;
    }

    public void setMinSPDIFInputVol(float minSPDIFInputVol) {
        this.minSPDIFInputVol = minSPDIFInputVol;
    }

    public float getMaxSPDIFInputVol() {
        return maxSPDIFInputVol;
    }

    public void setMaxSPDIFInputVol(float maxSPDIFInputVol) {
        this.maxSPDIFInputVol = maxSPDIFInputVol;
    }

    /**
     * Current levels can be set independently of the mute flags below, so a muted channel still
     * reports the level it was given.
     */
    public float getCurrentSpeakerVol() {
        return currentSpeakerVol;
    }

    public void setCurrentSpeakerVol(float currentSpeakerVol) {
        this.currentSpeakerVol = currentSpeakerVol;
    }

    public float getCurrentWhatUHearVol() {
        return currentWhatUHearVol;
    }

    public void setCurrentWhatUHearVol(float currentWhatUHearVol) {
        this.currentWhatUHearVol = currentWhatUHearVol;
    }

    public float getCurrentAuxVol() {
        return currentAuxVol;
    }

    public void setCurrentAuxVol(float currentAuxVol) {
        this.currentAuxVol = currentAuxVol;
    }

    public float getCurrentSPDIFVol() {
        return currentSPDIFVol;
    }

    public void setCurrentSPDIFVol(float currentSPDIFVol) {
        this.currentSPDIFVol = currentSPDIFVol;
    }

    public float getCurrentSPDIFInputVol() {
        return currentSPDIFInputVol;
    }

    public void setCurrentSPDIFInputVol(float currentSPDIFInputVol) {
        this.currentSPDIFInputVol = currentSPDIFInputVol;
    }

    public boolean isSpeakerMuted() {
        return speakerMuted;
    }

    public void setSpeakerMuted(boolean speakerMuted) {
        this.speakerMuted = speakerMuted;
    }

    public boolean isWhatUHearMuted() {
        return whatUHearMuted;
    }

    public void setWhatUHearMuted(boolean whatUHearMuted) {
        this.whatUHearMuted = whatUHearMuted;
    }

    public boolean isAuxMuted() {
        return auxMuted;
    }

    public void setAuxMuted(boolean auxMuted) {
        this.auxMuted = auxMuted;
    }

    /**
     * These two read the m-prefixed SPDIF fields, which are set only through their setters or the
     * long constructor; the short one leaves them false.
     */
    public boolean isSPDIFMuted() {
        return mSPDIFMuted;
    }

    public void setSPDIFMuted(boolean mSPDIFMuted) {
        this.mSPDIFMuted = mSPDIFMuted;
    }

    public boolean isSPDIFInputMuted() {
        return mSPDIFInputMuted;
    }

    public void setSPDIFInputMuted(boolean mSPDIFInputMuted) {
        this.mSPDIFInputMuted = mSPDIFInputMuted;
    }
}
