/*
 * Gives the integer codes of the Spotify control operations, 0x00 to 0x09 with no gaps, plus a
 * string tag constant. OPERATIONS decodes a code via a SparseArray built at class initialization,
 * returning UNKNOWN for anything outside that range, e.g. 0x0A.
 */
package com.fennolor.lib.protocolmgr.definitions;

import android.util.SparseArray;

/**
 * This class defines the protocol's Spotify control feature.
 */
public class SpotifyControl{
    /**
     * Its value is the same text as the constant's name.
     */
    public static final String SPOTIFY_PRESET_TAG = "SPOTIFY_PRESET";

    public enum OPERATIONS {
        UNKNOWN(-1),
        GET_SUPPORT(0x00),
        GET_NUM_PRESET(0x01),
        SAVE_PRESET(0x02),
        DELETE_PRESET(0x03),
        PLAY_PRESET(0x04),
        RESET_PRESET(0x05),
        GET_PRESET_EMPTY_MASK(0x06),
        GET_STREAMING_STATE(0x07),
        SET_SPOTIFY_NAME(0x08),
        GET_SPOTIFY_NAME(0x09);

        static final SparseArray<OPERATIONS> ENUMS = new SparseArray<>();

        static {
            for (OPERATIONS en : values()) {
                ENUMS.put(en.getValue(), en);
            }
        }

        private final int mValue;

        OPERATIONS(int value) {
            mValue = value;
        }

        public static OPERATIONS getEnum(int value) {
            return ENUMS.get(value) == null ? UNKNOWN : ENUMS.get(value);
        }

        public int getValue() {
            return mValue;
        }
    }


}
