/*
 * Mutable holder for the megaphone effect's on flag and selected effect index.
 */
package com.fennolor.logic.sbxapplogic.effectdata;

public class MegaphoneFxEffectData {
    public boolean mIsMegaphoneFxEnabled = false;
    public int mMegaphoneFxIndex = 0;
}
