/*
 * Holds the integer codes used when sending a file to a device: the kind of file, the stage of the
 * transfer, the transfer status and the checksum kind. Each nested enum stores its code and fills
 * a static SparseArray from code to constant once, when the enum initializes. Incoming codes are
 * decoded through getEnum, which yields UNKNOWN for any code not listed, and getValue turns a
 * constant back into its code.
 */
package com.fennolor.lib.protocolmgr.definitions;

import android.util.SparseArray;

public class FileTransferToDevice {
    public enum TYPES {
        UNKNOWN(-1),
        FIRMWARE(1),
        RR_PROFILE(17),
        RR_PROFILE_STORE(18),
        RR_METADATA(19),
        HP_COMP(20),
        HP_COMP_METADATA(21),
        USER_PROFILE(22);

        /**
         * Wire code of the constant. It differs from ordinal(), so encode with getValue and never
         * with the declaration position.
         */
        private final int mValue;
        static final SparseArray<TYPES> ENUMS = new SparseArray<>();

        static {
            for (TYPES t : TYPES.values())
                ENUMS.put(t.mValue, t);
        }

        TYPES (int t) {
            mValue = t;
        }

        public static TYPES getEnum(int i) {
            // Codes 2 to 16 have no constant, so getEnum(5), for example, returns UNKNOWN.
            // getEnum(-1) also gives UNKNOWN, found directly in the map.
            return ENUMS.get(i) == null ? UNKNOWN : ENUMS.get(i);
        }

        public int getValue() {
            return mValue;
        }
    };

    public enum STAGES {
        UNKNOWN(-1),
        WITHOUT_ACK(1),
        WITH_RESUME_SUPPORT(2),
        SETUP(3),
        DATA(4),
        SHIFT_WINDOW(5),
        INFORMATION(6),
        TRIGGER(7),
        ADDITIONAL_INFO(9);

        private final int mValue;
        static final SparseArray<STAGES> ENUMS = new SparseArray<>();

        static {
            for (STAGES t : STAGES.values())
                ENUMS.put(t.mValue, t);
        }

        STAGES (int t) {
            mValue = t;
        }

        public static STAGES getEnum(int i) {
            return ENUMS.get(i) == null ? UNKNOWN : ENUMS.get(i);
        }

        public int getValue() {
            return mValue;
        }
    };

    public enum STATUS {
        UNKNOWN(-1),
        TRANSMITTING(1),
        COMPLETED(2),
        FAILED(3),
        ALREADY_EXIST(4),
        TIME_OUT(5),
        RETRY(6);

        private final int mValue;
        static final SparseArray<STATUS> ENUMS = new SparseArray<>();

        static {
            for (STATUS t : STATUS.values())
                ENUMS.put(t.mValue, t);
        }

        STATUS (int t) {
            mValue = t;
        }

        public static STATUS getEnum(int i) {
            return ENUMS.get(i) == null ? UNKNOWN : ENUMS.get(i);
        }

        public int getValue() {
            return mValue;
        }
    };

    public enum CHECKSUM_TYPE {
        UNKNOWN(-1),
        NOT_USED(0),
        CRC32(1);

        private final int mValue;
        static final SparseArray<CHECKSUM_TYPE> ENUMS = new SparseArray<>();

        static {
            for (CHECKSUM_TYPE t : CHECKSUM_TYPE.values())
                ENUMS.put(t.mValue, t);
        }

        CHECKSUM_TYPE (int t) {
            mValue = t;
        }

        public static CHECKSUM_TYPE getEnum(int i) {
            // NOT_USED (0) is a real listed code, distinct from UNKNOWN, which marks a code
            // outside this list.
            return ENUMS.get(i) == null ? UNKNOWN : ENUMS.get(i);
        }

        public int getValue() {
            return mValue;
        }
    };
}
