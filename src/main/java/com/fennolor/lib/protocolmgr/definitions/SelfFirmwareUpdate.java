/*
 * Defines the integer codes of a firmware self-update exchange: the operations, the device's
 * update states, the states of a peripheral upgrade, and the peripheral types. Every enum builds a
 * SparseArray from its values() in a static block when the class initializes. getValue exposes a
 * constant's code, and getEnum decodes a code, returning that enum's UNKNOWN (-1) for any code
 * that is not listed.
 */
package com.fennolor.lib.protocolmgr.definitions;

import android.util.SparseArray;

public class SelfFirmwareUpdate {

    public static final String  FIRMWARE_UPDATE = "FIRMWARE_UPDATE";

    public enum OPERATIONS {
        /**
         * Codes 4 to 16 are not listed, so getEnum on any of them returns UNKNOWN, as it does for
         * any code above 19.
         */
        UNKNOWN                     (-1),
        GET_SUPPORT                 (0),
        GET_LAST_CHECK              (1),
        GET_STATE                   (2),
        SET_STATE                   (3),
        DISCOVER_PERIPHERAL         (17),
        GET_PERIPHERAL_UPGRADE      (18),
        SET_PERIPHERAL_UPGRADE      (19);

        static final SparseArray<OPERATIONS> ENUMS = new SparseArray<>();
        static {
            // The static block must stay after the ENUMS declaration because static initializers
            // run in textual order. SparseArray.put replaces the entry on a repeated key, so if
            // two constants shared one value, only the later one would be kept.
            for (OPERATIONS e : values()) ENUMS.put(e.getValue(), e);
        }

        private final int mValue;

        OPERATIONS(int value) {
            this.mValue = value;
        }

        public static OPERATIONS getEnum(int value) {
            return ENUMS.get(value) == null ? UNKNOWN : ENUMS.get(value);
        }

        public int getValue() {
            return this.mValue;
        }
    }

    public enum STATES {
        /**
         * Only values 0 to 5 are listed besides -1, so a device reporting 6 decodes as UNKNOWN.
         */
        UNKNOWN                             (-1),
        IDLE                                (0),
        CHECKING_UPDATE                     (1),
        UPDATE_AVAILABLE_AWAITING_DOWNLOAD  (2),
        DOWNLOADING_IN_PROGRESS             (3),
        DOWNLOAD_READY_WAITING_INITIATE     (4),
        UPGRADING_IN_PROGRESS               (5);

        static final SparseArray<STATES> ENUMS = new SparseArray<>();
        static {
            for (STATES e : values()) ENUMS.put(e.getValue(), e);
        }

        private final int mValue;

        STATES(int value) {
            this.mValue = value;
        }

        public static STATES getEnum(int value) {
            return ENUMS.get(value) == null ? UNKNOWN : ENUMS.get(value);
        }

        public int getValue() {
            return this.mValue;
        }
    }

    public enum PERIPHERAL_STATES {
        UNKNOWN                           (-1),
        IDLE                              (0),
        CHECKING_UPGRADE_IN_PROGRESS      (1),
        UPGRADE_AVAILABLE                 (2),
        UPGRADE_IN_PROGRESS               (3),
        UPGRADE_FAILED                    (4);

        static final SparseArray<PERIPHERAL_STATES> ENUMS = new SparseArray<>();
        static {
            for (PERIPHERAL_STATES e : values()) ENUMS.put(e.getValue(), e);
        }

        private final int mValue;

        PERIPHERAL_STATES(int value) {
            this.mValue = value;
        }

        public static PERIPHERAL_STATES getEnum(int value) {
            return ENUMS.get(value) == null ? UNKNOWN : ENUMS.get(value);
        }

        public int getValue() {
            return this.mValue;
        }
    }

    public enum PERIPHERAL_TYPE {
        UNKNOWN            (-1),
        /**
         * RESERVED (0) and UNKNOWN (-1) are distinct: getEnum(0) gives RESERVED, while an unlisted
         * code such as 2 gives UNKNOWN.
         */
        RESERVED           (0),
        SUBWOOFER          (1);

        static final SparseArray<PERIPHERAL_TYPE> ENUMS = new SparseArray<>();
        static {
            for (PERIPHERAL_TYPE e : values()) ENUMS.put(e.getValue(), e);
        }

        private final int mValue;

        PERIPHERAL_TYPE(int value) {
            this.mValue = value;
        }

        public static PERIPHERAL_TYPE getEnum(int value) {
            return ENUMS.get(value) == null ? UNKNOWN : ENUMS.get(value);
        }

        public int getValue() {
            return this.mValue;
        }
    }

}
