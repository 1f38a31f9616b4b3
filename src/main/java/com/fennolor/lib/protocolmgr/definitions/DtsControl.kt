/*
 * Groups the integer codes for DTS control operations, speaker modes, headphone modes and
 * control-support flags into enums. Each enum stores its code in value and fills a SparseArray
 * from code to constant in its companion init. getEnum then turns a raw code back into a constant
 * and yields UNKNOWN for any code that isn't listed.
 */
package com.fennolor.lib.protocolmgr.definitions

import android.util.SparseArray

class DtsControl {
    /**
     * The DTS control operations
     */
    enum class OPERATIONS(val value: Int) {
        UNKNOWN(-1),
        GET_DTS_CONTROL_SUPPORT(0),
        SET_DIALOG_CONTROL(1),
        GET_DIALOG_CONTROL(2),
        SET_DIALOG_CONTROL_LEVEL(3),
        GET_DIALOG_CONTROL_LEVEL(4),
        GET_DIALOG_CONTROL_LEVEL_SUPPORT(5),
        SET_DYNAMIC_RANGE_CONTROL(6),
        GET_DYNAMIC_RANGE_CONTROL(7),
        SET_DYNAMIC_RANGE_CONTROL_SCALE_FACTOR(8),
        GET_DYNAMIC_RANGE_CONTROL_SCALE_FACTOR(9),
        GET_DYNAMIC_RANGE_CONTROL_SCALE_FACTOR_SUPPORT(10),
        SET_NEURAL_X(11),
        GET_NEURAL_X(12),
        /**
         * Operation codes jump from 12 to 26, so getEnum returns UNKNOWN for 13 through 25.
         */
        SET_VIRTUALIZATION_MODE(26),
        GET_VIRTUALIZATION_MODE(27),
        GET_VIRTUALIZATION_MODE_SUPPORT(28);

        companion object {
            /**
             * Filled once from values() when the companion object initialises; UNKNOWN is stored
             * under -1 as well, so getEnum(-1) also returns UNKNOWN.
             */
            internal val ENUMS = SparseArray<OPERATIONS>()

            init {
                for (`val` in OPERATIONS.values()) {
                    ENUMS.put(`val`.value, `val`)
                }
            }

            fun getEnum(v: Int): OPERATIONS {
                return ENUMS.get(v, UNKNOWN)
            }
        }
    }

    enum class speakerMode(val value: Int) {
        UNKNOWN(-1),
        none(0),
        sigma(1),
        twoUpMix(2),
        fourUpMix(3);

        companion object {
            internal val ENUMS = SparseArray<speakerMode>()

            init {
                for (`val` in speakerMode.values()) {
                    ENUMS.put(`val`.value, `val`)
                }
            }

            fun getEnum(v: Int): speakerMode {
                // For example, getEnum(2) returns twoUpMix, and getEnum(4) returns UNKNOWN because
                // the codes stop at 3.
                return ENUMS.get(v, UNKNOWN)
            }
        }
    }

    enum class headphoneMode(val value: Int) {
        UNKNOWN(-1),
        twoDTS(0),
        fiveDTS(1),
        twoDTSXfi(2),
        fiveDTSXfi(3);

        companion object {
            internal val ENUMS = SparseArray<headphoneMode>()

            init {
                for (`val` in headphoneMode.values()) {
                    ENUMS.put(`val`.value, `val`)
                }
            }

            fun getEnum(v: Int): headphoneMode {
                // getEnum(3) gives fiveDTSXfi, and any code above 3 gives UNKNOWN.
                return ENUMS.get(v, UNKNOWN)
            }
        }
    }

    enum class CONTROLSUPPORT(val value: Int) {
        UNKNOWN(-1),
        /**
         * Support codes start at 1, so getEnum(0) returns UNKNOWN.
         */
        DIALOG_NORMALIZATION(1),
        DIALOG_NORMALIZATION_LEVEL(2),
        DYNAMIC_RANGE_COMPRESSION(3),
        DYNAMIC_RANGE_COMPRESSION_SCALE_FACTOR(4),
        NEURAL_X(5);

        companion object {
            internal val ENUMS = SparseArray<CONTROLSUPPORT>()

            init {
                for (`val` in CONTROLSUPPORT.values()) {
                    ENUMS.put(`val`.value, `val`)
                }
            }

            fun getEnum(v: Int): CONTROLSUPPORT {
                return ENUMS.get(v, UNKNOWN)
            }
        }
    }
}
