/*
 * Defines the codes for karaoke controls, their value formats, the get and set operations on them,
 * and reverb presets. KARAOKECTRL pairs each control's code with a bit mask, so several controls
 * can be flagged in one value. OPERATIONS gives each control its own set, get and support-query
 * codes. Each enum decodes incoming codes through a SparseArray filled once at initialization and
 * returns UNKNOWN for codes it does not list.
 */
package com.fennolor.lib.protocolmgr.definitions;

import android.util.SparseArray;

public class KaraokeControl {
    public enum KARAOKECTRL {
        /**
         * The mask is 1 << value, so REVERB_PRESET 3 gives 8. UNKNOWN's mask of 0 sets no bit.
         */
        UNKNOWN(-1, 0),
        ECHO_LEVEL(0, 1),
        BASS_LEVEL(1, 2),
        TREBLE_LEVEL(2, 4),
        REVERB_PRESET(3, 8),
        REVERB_LEVEL(4, 16),
        PITCH_SHIFT_LEVEL(5, 32);

        private final int mValue;
        private final long mMask;
        static final SparseArray<KARAOKECTRL> ENUMS = new SparseArray<>();

        static {
            for (KARAOKECTRL t : KARAOKECTRL.values())
                ENUMS.put(t.mValue, t);
        }

        KARAOKECTRL (int t, long m) {
            mValue = t;
            mMask = m;
        }

        public static KARAOKECTRL getEnum(int i) {
            return ENUMS.get(i) == null ? UNKNOWN : ENUMS.get(i);
        }

        public int getValue() {
            return mValue;
        }
        public long getMask() {return mMask;}
    };

    public enum KARAOKEFORMAT {
        UNKNOWN(-1),
        UNSIGNED(0),
        SIGNED(1),
        FLOAT(2);

        private final int mValue;
        static final SparseArray<KARAOKEFORMAT> ENUMS = new SparseArray<>();

        static {
            for (KARAOKEFORMAT t : KARAOKEFORMAT.values())
                ENUMS.put(t.mValue, t);
        }

        KARAOKEFORMAT (int t) {
            mValue = t;
        }

        public static KARAOKEFORMAT getEnum(int i) {
            return ENUMS.get(i) == null ? UNKNOWN : ENUMS.get(i);
        }

        public int getValue() {
            return mValue;
        }
    };

    public enum OPERATIONS {
        UNKNOWN(-1),
        /**
         * After the general support query at 0, each control of value k takes three codes in
         * order: set 3k+1, get 3k+2 and support 3k+3. For example, REVERB_LEVEL (k=4) uses 13, 14
         * and 15.
         */
        GET_KARAOKE_SUPPORT(0),
        SET_ECHO_LEVEL(1),
        GET_ECHO_LEVEL(2),
        GET_ECHO_LEVEL_SUPPORT(3),
        SET_BASS_LEVEL(4),
        GET_BASS_LEVEL(5),
        GET_BASS_LEVEL_SUPPORT(6),
        SET_TREBLE_LEVEL(7),
        GET_TREBLE_LEVEL(8),
        GET_TREBLE_LEVEL_SUPPORT(9),
        SET_REVERB_PRESET(10),
        GET_REVERB_PRESET(11),
        GET_REVERB_PRESET_SUPPORT(12),
        SET_REVERB_LEVEL(13),
        GET_REVERB_LEVEL(14),
        GET_REVERB_LEVEL_SUPPORT(15),
        SET_PITCH_SHIFT_LEVEL(16),
        GET_PITCH_SHIFT_LEVEL(17),
        GET_PITCH_SHIFT_LEVEL_SUPPORT(18);

        private final int mValue;
        static final SparseArray<OPERATIONS> ENUMS = new SparseArray<>();

        static {
            for (OPERATIONS t : OPERATIONS.values())
                ENUMS.put(t.mValue, t);
        }

        OPERATIONS (int t) {
            mValue = t;
        }

        public static OPERATIONS getEnum(int i) {
            // Any code above 18, or any negative code other than -1, has no constant and yields
            // UNKNOWN.
            return ENUMS.get(i) == null ? UNKNOWN : ENUMS.get(i);
        }

        public int getValue() {
            return mValue;
        }
    };

    public enum REVERBPRESET {
        UNKNOWN(-1),
        /**
         * Codes 0 to 9 are contiguous, so 10 is the first unlisted code and getEnum(10) returns
         * UNKNOWN.
         */
        NEUTRAL(0),
        ECHO(1),
        HALL(2),
        STADIUM(3),
        CATHERAL(4),
        STAGE(5),
        PHONE(6),
        LIVING_ROOM(7),
        BATH_ROOOM(8),
        SMALL_ROOM(9);

        private final int mValue;
        static final SparseArray<REVERBPRESET> ENUMS = new SparseArray<>();

        static {
            for (REVERBPRESET t : REVERBPRESET.values())
                ENUMS.put(t.mValue, t);
        }

        REVERBPRESET (int t) {
            mValue = t;
        }

        public static REVERBPRESET getEnum(int i) {
            return ENUMS.get(i) == null ? UNKNOWN : ENUMS.get(i);
        }

        public int getValue() {
            return mValue;
        }
    };
}
