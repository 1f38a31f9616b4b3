/*
 * Maps the parameter identifiers carried in messages to named MALCOLMCOMMANDID constants in two
 * ways, by a sequential int value and by a long mask. Each constant holds both numbers. A static
 * block runs once when the enum class is initialized and loads every constant into a SparseArray
 * keyed by value and a HashMap keyed by mask. The two lookup methods read those tables and return
 * UNKNOWN instead of null, so callers get a constant for any input.
 */
package com.fennolor.lib.protocolmgr.definitions;

import android.util.SparseArray;

import java.util.HashMap;

public class MalcolmParam {
    public enum MALCOLMCOMMANDID {
        /**
         * UNKNOWN holds value -1, so getEnum(-1) finds it in the table. Its mask 0 is shared with
         * CMSS_3D_ENABLE, and because CMSS_3D_ENABLE is stored later, getEnumByMappingMask(0)
         * returns CMSS_3D_ENABLE and not UNKNOWN.
         */
        UNKNOWN(-1, 0x0000L),
        
        /**
         * For values 0 through 62 the mask equals the value, so both lookups agree on this range;
         * for example, GRAPHIC_EQ_PREAMP_GAIN is both 10 and 0x000A.
         */
        CMSS_3D_ENABLE(0, 0x0000L),
        CMSS_3D_IMMERSION(1, 0x0001L),
        DIALOG_PLUS_ENABLE(2, 0x0002L),
        DIALOG_PLUS_STRENGTH(3, 0x0003L),
        SVM_ENABLE(4, 0x0004L),
        SVM_STRENGTH(5, 0x0005L),
        SVM_MODE(6, 0x0006L),
        CRYSTALIZER_ENABLE(7, 0x0007L),
        CRYSTALIZER_LEVEL(8, 0x0008L),
        GRAPHIC_EQ_ENABLE(9, 0x0009L),
        GRAPHIC_EQ_PREAMP_GAIN(10, 0x000AL),
        GRAPHIC_EQ_GAIN_0(11, 0x000BL),
        GRAPHIC_EQ_GAIN_1(12, 0x000CL),
        GRAPHIC_EQ_GAIN_2(13, 0x000DL),
        GRAPHIC_EQ_GAIN_3(14, 0x000EL),
        GRAPHIC_EQ_GAIN_4(15, 0x000FL),
        GRAPHIC_EQ_GAIN_5(16, 0x0010L),
        GRAPHIC_EQ_GAIN_6(17, 0x0011L),
        GRAPHIC_EQ_GAIN_7(18, 0x0012L),
        GRAPHIC_EQ_GAIN_8(19, 0x0013L),
        GRAPHIC_EQ_GAIN_9(20, 0x0014L),
        BASS_MANAGMENT_ENABLE(21, 0x0015L),
        BASS_MANAGMENT_CROSSOVER_FREQ(22, 0x0016L),
        XBASS_CROSSOVER_FREQ(23, 0x0017L),
        XBASS_ENABLE(24, 0x0018L),
        XBASS_STRENGTH(25, 0x0019L),
        BASS_MANAGEMENT_SPK_SIZE_FL_FR(26, 0x001AL),
        BASS_MANAGEMENT_SPK_SIZE_FC_LFE(27, 0x001BL),
        BASS_MANAGEMENT_SPK_SIZE_RL_RR(28, 0x001CL),
        BASS_MANAGEMENT_SPK_SIZE_SL_SR(29, 0x001DL),
        SUBWOOFER_BOOST(30, 0x001EL),
        SPEAKER_EQ_ENABLE(31, 0x001FL),
        CALIBRATOR_CENTER_EQ_ENABLE(32, 0x0020L),
        CALIBRATION_CHANNEL_LEVEL_LEFT(33, 0x0021L),
        CALIBRATION_CHANNEL_LEVEL_RIGHT(34, 0x0022L),
        CALIBRATION_CHANNEL_LEVEL_CENTER(35, 0x0023L),
        CALIBRATION_CHANNEL_LEVEL_SUBWOOFER(36, 0x0024L),
        CALIBRATION_CHANNEL_LEVEL_REAR_LEFT(37, 0x0025L),
        CALIBRATION_CHANNEL_LEVEL_REAR_RIGHT(38, 0x0026L),
        CALIBRATION_CHANNEL_LEVEL_SIDE_LEFT(39, 0x0027L),
        CALIBRATION_CHANNEL_LEVEL_SIDE_RIGHT(40, 0x0028L),
        CALIBRATION_CHANNEL_INVERSE_LEFT(41, 0x0029L),
        CALIBRATION_CHANNEL_INVERSE_RIGHT(42, 0x002AL),
        CALIBRATION_CHANNEL_INVERSE_CENTER(43, 0x002BL),
        CALIBRATION_CHANNEL_INVERSE_SUBWOOFER(44, 0x002CL),
        CALIBRATION_CHANNEL_INVERSE_REAR_LEFT(45, 0x002DL),
        CALIBRATION_CHANNEL_INVERSE_REAR_RIGHT(46, 0x002EL),
        CALIBRATION_CHANNEL_INVERSE_SIDE_LEFT(47, 0x002FL),
        CALIBRATION_CHANNEL_INVERSE_SIDE_RIGHT(48, 0x0030L),
        CALIBRATION_CHANNEL_DELAY_LEFT(49, 0x0031L),
        CALIBRATION_CHANNEL_DELAY_RIGHT(50, 0x0032L),
        CALIBRATION_CHANNEL_DELAY_CENTER(51, 0x0033L),
        CALIBRATION_CHANNEL_DELAY_SUBWOOFER(52, 0x0034L),
        CALIBRATION_CHANNEL_DELAY_REAR_LEFT(53, 0x0035L),
        CALIBRATION_CHANNEL_DELAY_REAR_RIGHT(54, 0x0036L),
        CALIBRATION_CHANNEL_DELAY_SIDE_LEFT(55, 0x0037L),
        CALIBRATION_CHANNEL_DELAY_SIDE_RIGHT(56, 0x0038L),
        MASTER_VOLUME(57, 0x0039L),
        MASTER_MUTE(58, 0x003AL),
        SPEAKER_EQ_BYPASS_GAIN(59, 0x003BL),
        CALIBRATOR_HEADROOM(60, 0x003CL),
        SPEAKER_CONFIGURATION(61, 0x003DL),
        LINE_NOISE_REDUCTION_ENABLE(62, 0x003EL),
        /**
         * From here the mask leaves the value sequence: value 63 carries mask 0x70 (112). Both
         * getEnum(63) and getEnumByMappingMask(0x70) return SVM_PLUS_MODE, but
         * getEnumByMappingMask(0x3F) finds no entry and returns UNKNOWN.
         */
        SVM_PLUS_MODE(63, 0x0070L),
        CMSS_3D_MODE(64, 0x0071L),
	DIALOG_PLUS_MODE(65, 0x0072L);
	
        private final int mValue;
        private final long mMask;

        MALCOLMCOMMANDID(int value, long mask) {
            this.mValue = value;
            this.mMask = mask;
        }

        /**
         * Both tables are assigned in the static block, which Java runs only after every constant
         * has been constructed. The constructor must not read them, because they are still null
         * while the constants are being built.
         */
        static final SparseArray<MALCOLMCOMMANDID> ENUMS;
        static final HashMap<Long, MALCOLMCOMMANDID> ENUMS_MAPPED_WITH_MASK;

        public static MALCOLMCOMMANDID getEnum(int value) {
            MALCOLMCOMMANDID malcolmcommandId = ENUMS.get(value);
            if (malcolmcommandId == null) {
                malcolmcommandId = UNKNOWN;
            }
            return malcolmcommandId;
        }

        /**
         * The long is boxed to a Long key and must equal a stored mask exactly. For example,
         * 0x0003 | 0x0004 = 0x0007 returns CRYSTALIZER_ENABLE and not two separate entries.
         */
        public static MALCOLMCOMMANDID getEnumByMappingMask(long value) {
            MALCOLMCOMMANDID malcolmcommandId = ENUMS_MAPPED_WITH_MASK.get(value);
            if (malcolmcommandId == null) {
                malcolmcommandId = UNKNOWN;
            }
            return malcolmcommandId;
        }

        public int getValue() {
            return this.mValue;
        }

        public long getMask() {
            return this.mMask;
        }

        static {
            ENUMS = new SparseArray<>();
            ENUMS_MAPPED_WITH_MASK = new HashMap<>();
            // Constants are visited in declaration order and a put with an existing key overwrites
            // it, so for a duplicated value or mask the last constant declared wins.
            for (MALCOLMCOMMANDID enum1 : values()) {
                ENUMS.put(enum1.mValue, enum1);
                ENUMS_MAPPED_WITH_MASK.put(enum1.mMask, enum1);
            }
        }
    }
}
