/*
 * Mutable holder for the smart volume flag plus its mode, strength and plus-mode values.
 */
package com.fennolor.logic.sbxapplogic.effectdata;

public class SmartVolumeEffectData {
    public boolean mIsSvmEnabled = false;
    public float mSvmMode = 0.0f;
    public float mSvmStrength = 0.0f;
    public float mSvmPlusMode = 0.0f;
}
