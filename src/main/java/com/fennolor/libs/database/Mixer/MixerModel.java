/*
 * Holds one TMixer row per device: the minimum, maximum and current level of seven channels
 * (headphone, speaker, mic, what-u-hear, aux, SPDIF and SPDIF input), a mute flag for each, and
 * created and updated dates. MixerDao inserts, updates and deletes whole instances of this class
 * and returns them in LiveData lists. Its single-column UPDATE queries write the same columns
 * straight in the table, without an instance. Of the two public constructors, one covers a
 * headphone-and-mic device and the other a full device. The empty constructor is hidden from Room
 * and leaves every field to the setters.
 */
package com.fennolor.libs.database.Mixer;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Ignore;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.NonNull;

import java.util.Date;

/**
 * Every query in MixerDao names the table TMixer, so changing this name means changing those
 * queries too.
 */
@Entity(tableName = "TMixer")
public class MixerModel {

    /**
     * deviceId is the only key, so there is at most one row per device, and REPLACE inserts
     * overwrite by it. The NonNull annotation with PrimaryKey makes the column NOT NULL, so saving
     * a model without an id fails.
     */
    @NonNull
    @PrimaryKey
    @ColumnInfo(name = "deviceId")
    private String deviceId;

    /**
     * Room cannot store Date directly, so these two columns need a Room TypeConverter for Date.
     * createdAt is also the sort key of the DAO's list of all mixers.
     */
    @ColumnInfo(name = "createdAt")
    private Date createdAt;

    @ColumnInfo(name = "updatedAt")
    private Date updatedAt;

    /**
     * Each min and max pair holds a channel's range. Nothing in this class checks that min is at
     * most max or that the current level lies between them.
     */
    @ColumnInfo(name = "minHeadphoneVol")
    private float minHeadphoneVol;

    @ColumnInfo(name = "maxHeadphoneVol")
    private float maxHeadphoneVol;

    @ColumnInfo(name = "minSpeakerVol")
    private float minSpeakerVol;

    @ColumnInfo(name = "maxSpeakerVol")
    private float maxSpeakerVol;

    @ColumnInfo(name = "minMicVol")
    private float minMicVol;

    @ColumnInfo(name = "maxMicVol")
    private float maxMicVol;

    @ColumnInfo(name = "minWhatUHearVol")
    private float minWhatUHearVol;

    @ColumnInfo(name = "maxWhatUHearVol")
    private float maxWhatUHearVol;

    @ColumnInfo(name = "minAuxVol")
    private float minAuxVol;

    @ColumnInfo(name = "maxAuxVol")
    private float maxAuxVol;

    @ColumnInfo(name = "minSPDIFVol")
    private float minSPDIFVol;

    @ColumnInfo(name = "maxSPDIFVol")
    private float maxSPDIFVol;

    @ColumnInfo(name = "minSPDIFInputVol")
    private float minSPDIFInputVol;

    @ColumnInfo(name = "maxSPDIFInputVol")
    private float maxSPDIFInputVol;

    /**
     * These current levels are the columns that the DAO's per-channel volume UPDATE queries write.
     */
    @ColumnInfo(name = "currentHeadphoneVol")
    private float currentHeadphoneVol;

    @ColumnInfo(name = "currentSpeakerVol")
    private float currentSpeakerVol;

    @ColumnInfo(name = "currentMicVol")
    private float currentMicVol;

    @ColumnInfo(name = "currentWhatUHearVol")
    private float currentWhatUHearVol;

    @ColumnInfo(name = "currentAuxVol")
    private float currentAuxVol;

    @ColumnInfo(name = "currentSPDIFVol")
    private float currentSPDIFVol;

    @ColumnInfo(name = "currentSPDIFInputVol")
    private float currentSPDIFInputVol;

    /**
     * Mute flags are stored apart from the current levels, so muting a channel through the DAO
     * leaves its stored level as it was.
     */
    @ColumnInfo(name = "headphoneMuted")
    private boolean headphoneMuted;

    @ColumnInfo(name = "speakerMuted")
    private boolean speakerMuted;

    @ColumnInfo(name = "micInputMuted")
    private boolean micInputMuted;

    @ColumnInfo(name = "whatUHearMuted")
    private boolean whatUHearMuted;

    @ColumnInfo(name = "auxMuted")
    private boolean auxMuted;

    /**
     * The two SPDIF flags keep an m prefix in both the field and the column name, while their
     * accessors drop it (isSPDIFMuted, setSPDIFMuted).
     */
    @ColumnInfo(name = "mSPDIFMuted")
    private boolean mSPDIFMuted;

    @ColumnInfo(name = "mSPDIFInputMuted")
    private boolean mSPDIFInputMuted;

    /**
     * Used for a device with headphone and mic only. Speaker, what-u-hear, aux and both SPDIF
     * channels keep Java defaults: 0 for each level and false for each mute flag. Note that
     * current mic comes before current headphone in the argument list.
     */
    public MixerModel(@NonNull String deviceId,
                      Date createdAt,
                      Date updatedAt,
                      float minHeadphoneVol,
                      float maxHeadphoneVol,
                      float minMicVol,
                      float maxMicVol,
                      float currentMicVol,
                      float currentHeadphoneVol,
                      boolean headphoneMuted,
                      boolean micInputMuted) {
        this.deviceId = deviceId;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
        this.minHeadphoneVol = minHeadphoneVol;
        this.maxHeadphoneVol = maxHeadphoneVol;
        this.minMicVol = minMicVol;
        this.maxMicVol = maxMicVol;
        this.currentMicVol = currentMicVol;
        this.currentHeadphoneVol = currentHeadphoneVol;
        this.headphoneMuted = headphoneMuted;
        this.micInputMuted = micInputMuted;
    }

    // maxExtraVol, minExtraVol, currentExtraVol and extraMuted are accepted but not stored
    public MixerModel(@NonNull String deviceId,
                      Date createdAt,
                      Date updatedAt,
                      float minHeadphoneVol,
                      float maxHeadphoneVol,
                      float maxSpeakerVol,
                      float minSpeakerVol,
                      float minMicVol,
                      float maxMicVol,
                      float maxWhatUHearVol,
                      float minWhatUHearVol,
                      float maxAuxVol,
                      float minAuxVol,
                      float maxSPDIFVol,
                      float minSPDIFVol,
                      float maxSPDIFInputVol,
                      float minSPDIFInputVol,
                      float maxExtraVol,
                      float minExtraVol,
                      float currentHeadphoneVol,
                      float currentSpeakerVol,
                      float currentMicVol,
                      float currentWhatUHearVol,
                      float currentAuxVol,
                      float currentSPDIFVol,
                      float currentSPDIFInputVol,
                      float currentExtraVol,
                      boolean headphoneMuted,
                      boolean speakerMuted,
                      boolean micInputMuted,
                      boolean whatUHearMuted,
                      boolean auxMuted,
                      boolean mSPDIFMuted,
                      boolean mSPDIFInputMuted,
                      boolean extraMuted) {
        // Argument order differs by channel. Headphone and mic come min then max, while speaker,
        // what-u-hear, aux, SPDIF and SPDIF input come max then min. Each value is stored under
        // its own name, so a caller who passes a range in min-then-max order gets it reversed. For
        // example, passing 0f then 100f for the speaker pair gives maxSpeakerVol 0 and
        // minSpeakerVol 100.
        this.deviceId = deviceId;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
        this.minHeadphoneVol = minHeadphoneVol;
        this.maxHeadphoneVol = maxHeadphoneVol;
        this.minSpeakerVol = minSpeakerVol;
        this.maxSpeakerVol = maxSpeakerVol;
        this.minMicVol = minMicVol;
        this.maxMicVol = maxMicVol;
        this.minWhatUHearVol = minWhatUHearVol;
        this.maxWhatUHearVol = maxWhatUHearVol;
        this.minAuxVol = minAuxVol;
        this.maxAuxVol = maxAuxVol;
        this.minSPDIFVol = minSPDIFVol;
        this.maxSPDIFVol = maxSPDIFVol;
        this.minSPDIFInputVol = minSPDIFInputVol;
        this.maxSPDIFInputVol = maxSPDIFInputVol;
        this.currentHeadphoneVol = currentHeadphoneVol;
        this.currentSpeakerVol = currentSpeakerVol;
        this.currentMicVol = currentMicVol;
        this.currentWhatUHearVol = currentWhatUHearVol;
        this.currentAuxVol = currentAuxVol;
        this.currentSPDIFVol = currentSPDIFVol;
        this.currentSPDIFInputVol = currentSPDIFInputVol;
        this.headphoneMuted = headphoneMuted;
        this.speakerMuted = speakerMuted;
        this.micInputMuted = micInputMuted;
        this.whatUHearMuted = whatUHearMuted;
        this.auxMuted = auxMuted;
        this.mSPDIFMuted = mSPDIFMuted;
        this.mSPDIFInputMuted = mSPDIFInputMuted;
    }

    /**
     * Ignore keeps Room from choosing this empty constructor. An object built with it starts with
     * a null deviceId, null dates, zero levels and false flags, so setDeviceId must be called
     * before the object goes to the DAO.
     */
    @Ignore
    public MixerModel() {
    }

    /**
     * Update and delete find the row by this key. Changing the id on a loaded model therefore
     * makes update act on the row with the new id, not the row the model was read from.
     */
    public void setDeviceId(@NonNull String deviceId) {
        this.deviceId = deviceId;
    }

    @NonNull
    public String getDeviceId() {
        return deviceId;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    public Date getUpdatedAt() {
        return updatedAt;
    }

    /**
     * updatedAt changes only through this setter or a constructor. Nothing here stamps it on
     * change, and the DAO's single-column queries do not touch it either.
     */
    public void setUpdatedAt(Date updatedAt) {
        this.updatedAt = updatedAt;
    }

    /**
     * The accessors from here on read or write one field each. None of them clamps a level into
     * its min to max range.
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
     * Reading these from a LiveData result gives the level as last written, whether it came from a
     * whole-row update or from a per-channel UPDATE query.
     */
    public float getCurrentHeadphoneVol() {
        return currentHeadphoneVol;
    }

    public void setCurrentHeadphoneVol(float currentHeadphoneVol) {
        this.currentHeadphoneVol = currentHeadphoneVol;
    }

    public float getCurrentSpeakerVol() {
        return currentSpeakerVol;
    }

    public void setCurrentSpeakerVol(float currentSpeakerVol) {
        this.currentSpeakerVol = currentSpeakerVol;
    }

    public float getCurrentMicVol() {
        return currentMicVol;
    }

    public void setCurrentMicVol(float currentMicVol) {
        this.currentMicVol = currentMicVol;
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

    /**
     * A mute flag read here is independent of the current level above it. A muted channel can
     * still report a nonzero level.
     */
    public boolean isHeadphoneMuted() {
        return headphoneMuted;
    }

    public void setHeadphoneMuted(boolean headphoneMuted) {
        this.headphoneMuted = headphoneMuted;
    }

    public boolean isSpeakerMuted() {
        return speakerMuted;
    }

    public void setSpeakerMuted(boolean speakerMuted) {
        this.speakerMuted = speakerMuted;
    }

    public boolean isMicInputMuted() {
        return micInputMuted;
    }

    public void setMicInputMuted(boolean micInputMuted) {
        this.micInputMuted = micInputMuted;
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
     * This reads the m-prefixed mSPDIFMuted field, and the matching setter writes it. The DAO
     * writes the same column by its m-prefixed name.
     */
    public boolean isSPDIFMuted() {
        return mSPDIFMuted;
    }

    public void setSPDIFMuted(boolean mSPDIFMuted) {
        this.mSPDIFMuted = mSPDIFMuted;
    }

    /**
     * This and the setter below map to the mSPDIFInputMuted column, which the DAO's SPDIF input
     * mute query updates.
     */
    public boolean isSPDIFInputMuted() {
        return mSPDIFInputMuted;
    }

    public void setSPDIFInputMuted(boolean mSPDIFInputMuted) {
        this.mSPDIFInputMuted = mSPDIFInputMuted;
    }

}
