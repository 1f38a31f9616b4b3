/*
 * Lists optional device features, each with a bit index and a matching single-bit mask, and maps a
 * bit index back to its constant through a SparseArray. A lookup for any index not declared,
 * including -1, yields UNKNOWN.
 */
package com.fennolor.lib.protocolmgr.definitions;

import android.util.SparseArray;

public class AdvancedSubFeature {

    /**
     * Each constant pairs its bit index with mask 2 to that power, e.g. DTS_CONTROL is index 18
     * and mask 262144.
     */
    public enum FEATUREMASK
    {
        /**
         * Index -1 is outside every bit position, and its mask of 0 matches no bit.
         */
        UNKNOWN(-1, 0x00),
        /**
         * Math.pow returns a double; these powers of two up to 2^18 are exact, so the long cast
         * loses nothing.
         */
        BLUETOOTH_AUTO_CONNECT(0, (long)Math.pow(2, 0)),
        ROOM_CALIBRATION(1, (long)Math.pow(2, 1)),
        BLUETOOTH_MODULAR_SYSTEM_SETUP(2, (long)Math.pow(2, 2)),
        I2C_PASSTHROUGH(3, (long)Math.pow(2, 3)),
        LED_CONTROL(4, (long)Math.pow(2, 4)),
        JACK_SELECTOR_CONTROL(5, (long)Math.pow(2, 5)),
        DEVICE_DISPLAY_TIME_CONTROL(6, (long)Math.pow(2, 6)),
        WHITE_NOISE(7, (long)Math.pow(2, 7)),
        CUSTOM_EQ_CONTROL(8, (long)Math.pow(2, 8)),
        WIFI_SETUP(9, (long)Math.pow(2, 9)),
        DOLBY_SPEAKER_CALIBRATION(10, (long)Math.pow(2, 10)),
        DOLBY_CONTROL(11, (long)Math.pow(2, 11)),
        KARAOKER_CONTROL(12, (long)Math.pow(2, 12)),
        DELAY_CONTROL(13, (long)Math.pow(2, 13)),
        RESERVED(14, (long)Math.pow(2, 14)),
        SPOTIFY_CONTROL(15, (long)Math.pow(2, 15)),
        HDMI_CONTROL(16, (long)Math.pow(2, 16)),
        PLAYBACK_UI_CONTROL(17, (long)Math.pow(2, 17)),
        DTS_CONTROL(18, (long)Math.pow(2, 18));

        private final int mValue;
        private final long mMask;

        /**
         * Keyed by bit index; a duplicate index would replace the earlier constant, and every
         * index here is distinct.
         */
        static final SparseArray<FEATUREMASK> ENUMS;
        static
        {
            ENUMS = new SparseArray<>();
            for (FEATUREMASK state : FEATUREMASK.values())
            {
                ENUMS.put(state.mValue, state);
            }
        } //reverse value-key map

        /**
         * Return named enum if value exists. Otherwise return a default (Unknown) enum instead.
         *
         * @param value Integer value
         * @return Named Enum
         */
        public static FEATUREMASK getEnum(int value)
        {
            // SparseArray.get returns null for an absent key, which is turned into UNKNOWN so
            // callers never receive null.
            return ENUMS.get(value) == null ? UNKNOWN : ENUMS.get(value);
        }

        FEATUREMASK(int value, long mask)
        {
            mValue = value;
            mMask = mask;
        }

        public int getValue()
        {
            return mValue;
        }

        /**
         * A single-bit value, or 0 for UNKNOWN, to AND against a capability word.
         */
        public long getMask()
        {
            return mMask;
        }
    }
}
