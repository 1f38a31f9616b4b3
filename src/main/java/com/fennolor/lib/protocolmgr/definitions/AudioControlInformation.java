/*
 * Names the audio control types by their one-byte protocol code and converts a received code back
 * to its constant through a SparseArray built once when the enum is loaded. Codes without a
 * constant resolve to UNKNOWN instead of null.
 */
package com.fennolor.lib.protocolmgr.definitions;

import android.util.SparseArray;

public class AudioControlInformation {

    public enum AUDIO_CTRL_TYPE {
        /**
         * -1 lies outside the byte range, so no received code maps here except through the
         * fallback.
         */
        UNKNOWN(-1),
        /**
         * Distinct from UNKNOWN: getEnum(0) returns UNDEFINED, while getEnum(0x15) returns
         * UNKNOWN.
         */
        UNDEFINED(0x00),
        SPEAKER_LEVEL(0x01),
        HEADPHONE_LEVEL(0x02),
        MIC_INPUT_LEVEL(0x03),
        LINE_INPUT_LEVEL(0x04),
        WHAT_U_HEAR_LEVEL(0x05),
        USB_INPUT_LEVEL(0x06),
        BLUETOOTH_INPUT_LEVEL(0x07),
        ROOM_CALIBRATION_LEVEL(0x08),
        SPDIF_INPUT_LEVEL(0x09),
        AUX_INPUT_LEVEL(0x0A),
        SMART_DEVICE_INPUT_LEVEL(0x0B),
        EXTERNAL_MIC_INPUT_LEVEL(0x0C),
        SUBWOOFER_LEVEL(0x0D),
        SPDIF_LEVEL(0x0E),
        MIC_INPUT_MONITORING_LEVEL(0x0F),
        LINE_INPUT_MONITORING_LEVEL(0x10),
        SPDIF_INPUT_MONITORING_LEVEL(0x11),
        CHAT_AUDIO_LEVEL(0x12),
        GAME_AUDIO_LEVEL(0x13),
        HEADSET_LEVEL(0x14),
        /**
         * Codes run 0x00 to 0x14 without gaps, then jump to 0x3F, so any code from 0x15 to 0x3E
         * resolves to UNKNOWN.
         */
        AGC_CONTROL(0x3f);

        private final int mValue;

        static final SparseArray<AUDIO_CTRL_TYPE> ENUMS;
        static
        {
            ENUMS = new SparseArray<>();
            for (AUDIO_CTRL_TYPE state : AUDIO_CTRL_TYPE.values())
            {
                // Each code is unique, so no constant overwrites another in the map.
                ENUMS.put(state.mValue, state);
            }
        } //reverse value-key map

        /**
         * Return named enum if value exists. Otherwise return a default (Unknown) enum instead.
         *
         * @param value Integer value
         * @return Named Enum
         */
        public static AUDIO_CTRL_TYPE getEnum(int value)
        {
            // Example: 0x0D gives SUBWOOFER_LEVEL and 0x40 gives UNKNOWN.
            return ENUMS.get(value) == null ? UNKNOWN : ENUMS.get(value);
        }

        AUDIO_CTRL_TYPE(int value)
        {
            mValue = value;
        }

        public int getValue()
        {
            return mValue;
        }
    }
}
