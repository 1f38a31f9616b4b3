/*
 * Mutable holder for a megaphone reverb flag, three attenuation values and a Bluetooth profile
 * identifier.
 */
package com.fennolor.logic.sbxapplogic.effectdata;

public class MegaphoneProfileEffectData {
    public boolean mIsReverbEnabled = false;
    public int mDirectPathAttenuation = 4;
    public int mDelayAttenuation = 30;
    public int mFeedbackAttenuation = 25;
    public int mBluetoothProfileUuid = 4382;
}
