/*
 * Holds the app's sound-effect catalogue in static state: lookup tables for equalizer presets and
 * for crystalizer, surround and dialog-plus levels, plus ready-made smart-volume and sound-profile
 * objects. init stores the application context, the device manager singleton and its current
 * device, then loadAllEffects fills every table and profile. That order matters: the profile
 * loader reads the device name, and it also reads the EQView scale values that the equalizer
 * loader writes. The nested lookup classes keep parallel lists where position i in every list
 * describes one entry. Most lookups reload those lists when they are empty and return a fixed
 * default on a miss or a bad position. Profiles reach the device through
 * SpeakerSoundProfileEffects.setEffect, which needs init to have run.
 */
package com.fennolor.apps.sbcommand;

import android.content.Context;

import com.fennolor.apps.sbcommand.widget.EQView;
import com.fennolor.logic.sbxapplogic.SbxDevice;
import com.fennolor.logic.sbxapplogic.SbxDeviceManager;
import com.fennolor.logic.sbxapplogic.effectdata.SmartVolumeEffectData;
import com.fennolor.logic.sbxapplogic.effectdata.SoundProfileEffectData;

import java.util.ArrayList;

/**
 * Apart from finalize, every member is static, so every caller shares one set of tables and
 * profile objects for the whole process.
 */
public class SbxEffectsManager {

    private static final String TAG = "SBCommand.SbxEffectsManager";

    /**
     * Process-wide flags exposed for other classes; within this class only their initial values
     * are set.
     */
    public static boolean mIsWaitingForReboot = false;
    public static boolean mIsMiniAppRunning = false;
    public static boolean mIsAppRunning = false;
    public static boolean mIsSplashScreenShown = true;

    /**
     * Set by init and cleared by release; the loaders here use the context passed to them rather
     * than this field.
     */
    private static Context mContext;
    /**
     * Set by init from SbxDeviceManager.getInstance(). setEffect reaches the device through it, so
     * it must be non-null when setEffect is called.
     */
    private static SbxDeviceManager mDeviceManager;
    /**
     * The device whose NAME keys the stored custom profile in loadEffects; it is null before init
     * and after release, and reading NAME then throws NullPointerException.
     */
    private static SbxDevice mDevice;
    
    /**
     * Turns true at the end of init, once loading has returned, and false in release.
     */
    private static boolean mIsInit = false;
    private static boolean mIsZiiDevice = false;
    private static boolean mIsAudioFxAvailable = false;
    private static boolean mIsEffectsEnabled = true;

    /**
     * One entry per equalizer band, eight in all to match the eight FREQ bands, running from 32 in
     * steps of 12. Every preset built in loadEffects stores this same array object as
     * mGraphEqBands, so writing into one preset's band array changes it for all of them and for
     * this constant.
     */
    public final static int[] EQ_PRESET_BANDS_SBX_INDEX = new int[]{32,44,56,68,80,92,104,116};
    /**
     * Equalizer preset catalogue. The PREDEFINED_* arrays are 15 parallel columns with one row per
     * preset in the same order and CustomEQ last. loadValues copies them into the public lists,
     * and the lookups translate between a tag, a list position, a device preset index, icons,
     * localized names and band gains, falling back to the CustomEQ row on a miss.
     */
    public static class SbxEqualizer {

        /**
         * Largest gain magnitude on the EQ scale: every value in PREDEFINED_EQ_GAINS lies within
         * -3..3, and the Y axis below spans the same range. loadValues passes it to EQView.MAXGAIN
         * and BassTreble.init, and the profiles divide by it to turn a band gain into a
         * percentage.
         */
        private static final float MAX_GAIN = 3.0f;
        /**
         * Large icons by preset row; the HipHop, RnB and SonicBass rows reuse the acoustic
         * drawable, so an icon alone does not identify a preset.
         */
        private final static int[] PREDEFINED_ICONS = {
                R.drawable.ic_zii_sbxc_eq_acoustic,
                R.drawable.ic_zii_sbxc_eq_cinemania,
                R.drawable.ic_zii_sbxc_eq_classical,
                R.drawable.ic_zii_sbxc_eq_country,
                R.drawable.ic_zii_sbxc_eq_dance,
                R.drawable.ic_zii_sbxc_eq_flat,
                R.drawable.ic_zii_sbxc_eq_game_on,
                R.drawable.ic_zii_sbxc_eq_acoustic,
                R.drawable.ic_zii_sbxc_eq_jazz,
                R.drawable.ic_zii_sbxc_eq_pop,
                R.drawable.ic_zii_sbxc_eq_acoustic,
                R.drawable.ic_zii_sbxc_eq_rock,
                R.drawable.ic_zii_sbxc_eq_acoustic,
                R.drawable.ic_zii_sbxc_eq_vocal,
                R.drawable.ic_zii_sbxc_eq_custom
        };
        /**
         * Spinner icons in the same row order, with the same acoustic drawable reused for the
         * HipHop, RnB and SonicBass rows.
         */
        private final static int[] PREDEFINED_SPINNER_ICONS = {
                R.drawable.zii_sbxc_icon_preset_eq_acoustic,
                R.drawable.zii_sbxc_icon_preset_eq_cinemania,
                R.drawable.zii_sbxc_icon_preset_eq_classical,
                R.drawable.zii_sbxc_icon_preset_eq_country,
                R.drawable.zii_sbxc_icon_preset_eq_dance,
                R.drawable.zii_sbxc_icon_preset_eq_flat,
                R.drawable.zii_sbxc_icon_preset_eq_game_on,
                R.drawable.zii_sbxc_icon_preset_eq_acoustic,
                R.drawable.zii_sbxc_icon_preset_eq_jazz,
                R.drawable.zii_sbxc_icon_preset_eq_pop,
                R.drawable.zii_sbxc_icon_preset_eq_acoustic,
                R.drawable.zii_sbxc_icon_preset_eq_rock,
                R.drawable.zii_sbxc_icon_preset_eq_acoustic,
                R.drawable.zii_sbxc_icon_preset_eq_vocal,
                R.drawable.zii_sbxc_icon_preset_eq_custom
        };
        /**
         * String resource ids for the localized names, in the same row order as the tags; the
         * Cinemania row uses the movie_dialogplus string.
         */
        private final static int[] PREDEFINED_VALUES_STRID = {
                R.string.acoustic,
                R.string.movie_dialogplus,
                R.string.classical,
                R.string.country,
                R.string.dance,
                R.string.flat,
                R.string.game_on,
                R.string.hip_hop,
                R.string.jazz,
                R.string.pop,
                R.string.rnb,
                R.string.rock,
                R.string.sonic_bass,
                R.string.vocal,
                R.string.custom_eq
        };
        /**
         * The keys every tag lookup matches with equalsIgnoreCase, so "pop" and "POP" both find
         * row 9.
         */
        private final static String[] PREDEFINED_VALUES_TAG = {
                "Acoustic",
                "Cinemania",
                "Classical",
                "Country",
                "Dance",
                "Flat",
                "GameOn",
                "HipHop",
                "Jazz",
                "Pop",
                "RnB",
                "Rock",
                "SonicBass",
                "Vocal",
                "CustomEQ"
        };
        /**
         * Device preset indices: rows 0 to 13 map to 64 + row, for example row 9 (Pop) is 73 and
         * row 5 (Flat) is 69. The last row uses SoundProfileEffectData.CUSTOM_EQ_PRESET_ID. The
         * mEqPresetIndex values in the profiles below are taken from this column.
         */
        private final static int[] PREDEFINED_VALUES_INDEX = {
                64,
                65,
                66,
                67,
                68,
                69,
                70,
                71,
                72,
                73,
                74,
                75,
                76,
                77,
                SoundProfileEffectData.CUSTOM_EQ_PRESET_ID
        };
        /**
         * Eight gains per row, one per FREQ band from 125 Hz to 16 kHz, on the same -3..3 scale as
         * the Y axis. The Flat and CustomEQ rows are both all zero. loadValues stores these row
         * arrays themselves in EQ_GAINS, not copies.
         */
        private final static float[][] PREDEFINED_EQ_GAINS = {
                {2.0f, 0.0f,  0.0f,  2.5f, 2.0f, 2.0f, 2.0f, 3.0f},
                {0.0f, 0.0f,  2.0f,  3.0f, 0.0f, 0.0f, 1.0f, 1.0f},
                {1.5f, 2.0f,  1.0f,  3.0f, 1.0f, 0.0f, 3.0f, 3.0f},
                {0.0f, 0.0f,  2.0f,  2.5f, 2.5f, 2.0f, 3.0f, 3.0f},
                {1.0f, 1.5f,  0.5f,  1.5f, 2.0f, 1.0f, 2.5f, 2.5f},
                {0.0f, 0.0f,  0.0f,  0.0f, 0.0f, 0.0f, 0.0f, 0.0f},
                {3.0f, -2.0f, 0.0f,  3.0f, 0.0f, 0.0f, 3.0f, 2.0f},
                {2.0f, 2.5f,  1.5f,  2.5f, 0.0f, -2.5f,-1.0f,-1.5f},
                {0.0f, 2.5f,  2.5f,  3.0f, 1.0f, 1.0f, 3.0f, 3.0f},
                {1.0f, 1.0f,  0.0f,  2.5f, 0.5f, 0.5f, 3.0f, 3.0f},
                {0.0f, -1.5f, 2.5f,  1.5f, 2.0f, 0.0f, 2.0f, 1.0f},
                {2.0f, 1.0f,  0.0f,  3.0f, 1.0f, -1.0f,3.0f, 3.0f},
                {3.0f, 1.0f,  0.0f,  0.0f, 0.0f, 0.0f, 0.0f, 0.0f},
                {-1.5f,-0.5f, 3.0f,  3.0f, 3.0f, 0.0f, 0.0f, 1.0f},
                {0.0f, 0.0f,  0.0f,  0.0f, 0.0f, 0.0f, 0.0f, 0.0f}
        };
        /**
         * Display-style names kept parallel to the tags in ANALYTICS_STR; unlike the tags they
         * contain spaces and symbols such as "R&B".
         */
        private final static String[] PREDEFINED_ANALYTICS_STR = {
                "Acoustic",
                "Cinemania",
                "Classical",
                "Country",
                "Dance",
                "Flat",
                "Game On",
                "Hip Hop",
                "Jazz",
                "Pop",
                "R&B",
                "Rock",
                "Sonic Bass",
                "Vocal",
                "Custom EQ"
        };
        /**
         * Band frequencies in Hz, low to high; TEXT_X holds the matching axis labels.
         */
        private static final float[] FREQ = {
                125F, 250F, 500F,
                1000F, 2500F, 5000F,
                10000F,16000F
        };
        /**
         * Derived from FREQ, so it is 8. The gain rows, the axis and reset arrays and
         * EQ_PRESET_BANDS_SBX_INDEX are all sized for eight bands and must change together with
         * FREQ.
         */
        private static final int NUM_OF_BANDS = FREQ.length;

        // for EQView
        private static final String[] TEXT_X = {
                "125", "250", "500",
                "1k", "2.5k", "5k",
                "10k",  "16k"
        };
        /**
         * X positions for the band labels: band i sits at i, so the axis spans 0 to 7, the same
         * value loadValues writes to EQView.MAXFREQ as NUM_OF_BANDS - 1.
         */
        private static final float[] STEP_X = {
                0.0f, 1.0f, 2.0f,
                3.0f, 4.0f, 5.0f,
                6.0f, 7.0f
        };
        /**
         * Gain axis labels, one per whole step from -3 to 3, paired by position with STEP_Y and
         * bounded by MAX_GAIN.
         */
        private static final String[] TEXT_Y = {
                "-3", "-2", "-1",
                "0", "1", "2",
                "3"
        };
        private static final float[] STEP_Y = {
                -3.0f, -2.0f, -1.0f,
                0.0f, 1.0f, 2.0f,
                3.0f
        };
        /**
         * A reset curve with one point per band at x = 0..7; RESET_Y is all zero, so it is a flat
         * line at 0 gain.
         */
        private static final float[] RESET_X = {
                0.0f, 1.0f, 2.0f,
                3.0f, 4.0f, 5.0f,
                6.0f, 7.0f
        };
        private static final float[] RESET_Y = {
                0.0f, 0.0f, 0.0f,
                0.0f, 0.0f, 0.0f,
                0.0f, 0.0f
        };

        /**
         * Public parallel lists filled by loadValues. The lookups find a position in one list and
         * read another list at that position, so any edit must keep every list aligned row by row.
         */
        public static ArrayList<Integer> ICONS = new ArrayList<Integer>();
        public static ArrayList<Integer> SPINNER_ICONS = new ArrayList<Integer>();
        public static ArrayList<String>  VALUES_STR = new ArrayList<String>();
        public static ArrayList<String>  VALUES_TAG = new ArrayList<String>();
        public static ArrayList<Integer> VALUES_INDEX = new ArrayList<Integer>();
        /**
         * Holds float[] rows typed as Object, so readers such as getEqGains must cast.
         */
        public static ArrayList<Object> EQ_GAINS = new ArrayList<Object>();
        public static ArrayList<String> ANALYTICS_STR = new ArrayList<String>();

        /**
         * Rebuilds all seven lists from the PREDEFINED_* arrays, then publishes the band layout to
         * BassTreble, SoundProfileEffectData and EQView. It locks VALUES_STR and then VALUES_TAG.
         * The lookups take the class lock and then VALUES_TAG, and when they call this method from
         * inside the class lock the order becomes class lock, VALUES_STR, VALUES_TAG.
         */
        public static void loadValues(Context context){
            synchronized (VALUES_STR) {
                synchronized (VALUES_TAG) {
                    // Clearing first makes a repeated call replace the rows instead of appending a
                    // second copy of each preset, which would change getCount and every getCount()
                    // - 1 fallback.
                    ICONS.clear();
                    SPINNER_ICONS.clear();
                    VALUES_STR.clear();
                    VALUES_TAG.clear();
                    VALUES_INDEX.clear();
                    EQ_GAINS.clear();
                    ANALYTICS_STR.clear();
                    // The tag array fixes the row count at 15; a shorter companion array would
                    // throw ArrayIndexOutOfBoundsException, which the per-row catch prints before
                    // the loop moves to the next row.
                    for (int i = 0; i < PREDEFINED_VALUES_TAG.length; i++) {
                        try {
                            ICONS.add(PREDEFINED_ICONS[i]);
                            SPINNER_ICONS.add(PREDEFINED_SPINNER_ICONS[i]);
                            // Resolved through the caller's context, so the names follow that
                            // context's locale at the time of loading.
                            VALUES_STR.add(context.getResources().getString(PREDEFINED_VALUES_STRID[i]));
                            VALUES_TAG.add(PREDEFINED_VALUES_TAG[i]);
                            VALUES_INDEX.add(PREDEFINED_VALUES_INDEX[i]);
                            // Adds the row array itself, so getEqGains later returns this same
                            // object.
                            EQ_GAINS.add(PREDEFINED_EQ_GAINS[i]);
                            ANALYTICS_STR.add(PREDEFINED_ANALYTICS_STR[i]);
                        }catch(Exception e){
                            e.printStackTrace();
                        }
                    }
                    // Runs after the rows are loaded, on every call.
                    // SpeakerSoundProfileEffects.loadEffects reads EQView.MAXGAIN,
                    // EQView.BASS_INDEX, EQView.TREBLE_INDEX and BassTreble.MAXGAIN, so this
                    // method has to run before it, as loadAllEffects arranges.
                    BassTreble.init(MAX_GAIN, FREQ);
                    SoundProfileEffectData.NUM_OF_BANDS = NUM_OF_BANDS;
                    EQView.NUM_OF_BANDS = NUM_OF_BANDS;
                    EQView.MAXFREQ = NUM_OF_BANDS-1f;
                    EQView.MAXGAIN = MAX_GAIN;
                    // Bass and treble come from band 1 (250 Hz) and band NUM_OF_BANDS - 2 = 6 (10
                    // kHz), not from the outermost bands.
                    EQView.BASS_INDEX = 1;
                    EQView.TREBLE_INDEX = NUM_OF_BANDS-2;
                    // The clones give EQView its own arrays, so changes made through EQView do not
                    // alter the constants here.
                    EQView.TEXT_X = TEXT_X.clone();
                    EQView.STEP_X = STEP_X.clone();
                    EQView.TEXT_Y = TEXT_Y.clone();
                    EQView.STEP_Y = STEP_Y.clone();
                    EQView.RESET_X = RESET_X.clone();
                    EQView.RESET_Y = RESET_Y.clone();
                    EQView.FREQ = FREQ.clone();
                }
            }
        }
        /**
         * Number of loaded presets: 15 after loadValues and 0 before. It does not load on its own,
         * so the getCount() - 1 fallbacks depend on the load check the lookups run first.
         */
        public static int getCount(){
            synchronized (VALUES_TAG) {
                return VALUES_TAG.size();
            }
        }
        /**
         * Maps a tag to a device preset index by scanning VALUES_TAG case-insensitively, after
         * loading the lists if they are empty. "pop" matches row 9 and returns 73. A null or
         * unknown tag, for which equalsIgnoreCase returns false, falls through to the last row and
         * returns CUSTOM_EQ_PRESET_ID.
         */
        public static synchronized int getIndex(Context context, String TAG){
            if(VALUES_STR.isEmpty()||VALUES_TAG.isEmpty()){
                loadValues(context);
            }
            synchronized (VALUES_TAG) {
                for(int i = 0; i < VALUES_TAG.size(); i++){
                    try {
                        if (VALUES_TAG.get(i)
                                .equalsIgnoreCase(TAG)) {
                            return VALUES_INDEX.get(i);
                        }
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }
            }
            // Runs outside the VALUES_TAG lock; with 15 rows it reads VALUES_INDEX.get(14).
            return VALUES_INDEX.get(getCount()-1);
        }
        /**
         * Runs the same scan as getIndex but returns the list position: "Flat" gives 5, and a null
         * or unknown tag gives getCount() - 1, which is 14.
         */
        public static synchronized int getPosition(Context context, String TAG){
            if(VALUES_STR.isEmpty()||VALUES_TAG.isEmpty()){
                loadValues(context);
            }
            synchronized (VALUES_TAG) {
                for(int i = 0; i < VALUES_TAG.size(); i++){
                    try {
                        if (VALUES_TAG.get(i)
                                .equalsIgnoreCase(TAG)) {
                            return i;
                        }
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }
            }
            return getCount()-1;
        }

        /**
         * Reverse of getPosition. A negative or too-large position makes ArrayList.get throw
         * IndexOutOfBoundsException; that is printed and answered with "CustomEQ", the tag of the
         * last row.
         */
        public static synchronized String getTagFromPosition(Context context,int position){
            if(VALUES_STR.isEmpty()||VALUES_TAG.isEmpty()){
                loadValues(context);
            }
            synchronized (VALUES_TAG) {
                try {
                    return VALUES_TAG.get(position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return "CustomEQ";
        }
        /**
         * Finds the tag for a device preset index. VALUES_INDEX.get(i) is unboxed, so == compares
         * values rather than references. 65 returns "Cinemania", so every profile below that
         * stores 65 resolves to that tag. An index in no row returns "CustomEQ".
         */
        public static synchronized String getTagFromIndex(Context context,int index){
            if(VALUES_STR.isEmpty()||VALUES_TAG.isEmpty()){
                loadValues(context);
            }
            synchronized (VALUES_TAG) {
                for(int i = 0; i < VALUES_TAG.size(); i++){
                    try {
                        if (VALUES_INDEX.get(i) == index) {
                            return VALUES_TAG.get(i);
                        }
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }
            }
            return "CustomEQ";
        }

        /**
         * Icon for a tag matched case-insensitively; a miss returns the same drawable the CustomEQ
         * row holds.
         */
        public static synchronized int getEqIcon(Context context,String TAG){
            if(VALUES_STR.isEmpty()||VALUES_TAG.isEmpty()){
                loadValues(context);
            }
            synchronized (VALUES_TAG) {
                for(int i = 0; i < VALUES_TAG.size(); i++){
                    try {
                        if (VALUES_TAG.get(i)
                                .equalsIgnoreCase(TAG)) {
                            return ICONS.get(i);
                        }
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }
            }
            return R.drawable.ic_zii_sbxc_eq_custom;
        }
        /**
         * Spinner icon for a tag, found the same way; a miss returns the CustomEQ row's spinner
         * drawable.
         */
        public static synchronized int getEqSpinnerIcon(Context context,String TAG){
            if(VALUES_STR.isEmpty()||VALUES_TAG.isEmpty()){
                loadValues(context);
            }
            synchronized (VALUES_TAG) {
                for(int i = 0; i < VALUES_TAG.size(); i++){
                    try {
                        if (VALUES_TAG.get(i)
                                .equalsIgnoreCase(TAG)) {
                            return SPINNER_ICONS.get(i);
                        }
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }
            }
            return R.drawable.zii_sbxc_icon_preset_eq_custom;
        }
        /**
         * Localized name as it was loaded. A miss reads custom_eq from the passed context, so
         * profile EQ names that are not tags here, such as "AuroraNights", show the custom name.
         */
        public static synchronized String getEqName(Context context,String TAG){
            if(VALUES_STR.isEmpty()||VALUES_TAG.isEmpty()){
                loadValues(context);
            }
            synchronized (VALUES_TAG) {
                for(int i = 0; i < VALUES_TAG.size(); i++){
                    try {
                        if (VALUES_TAG.get(i)
                                .equalsIgnoreCase(TAG)) {
                            return VALUES_STR.get(i);
                        }
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }
            }
            return context.getResources().getString(R.string.custom_eq);
        }
        /**
         * Returns the stored row array, not a copy, so a caller that writes into it changes that
         * preset for every later reader. Position 11 gives the Rock row {2, 1, 0, 3, 1, -1, 3, 3},
         * and an out-of-range position falls back to the last row, all zeros.
         */
        public static synchronized float[] getEqGains(Context context, int position){
            if(VALUES_STR.isEmpty()||VALUES_TAG.isEmpty()){
                loadValues(context);
            }

            synchronized (EQ_GAINS) {
                try {
                    return (float[]) EQ_GAINS.get(position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return (float[])EQ_GAINS.get(getCount()-1);
        }
        /**
         * Returns 1.0 only for the tag "BlasterX" in any letter case, the mName of SBX_DEFAULT,
         * whose mGraphEqMode is also 1.0. Null and every other tag give 0.0. It reads no list, so
         * it never triggers loadValues.
         */
        public static synchronized float getEqMode(Context context,String TAG){
            if(null!=TAG&&TAG.equalsIgnoreCase("BlasterX")){
                return 1.0f;
            }
            return 0.0f;
        }
    }
    /**
     * Three crystalizer levels held as parallel columns: tag, localized name, level value, mode
     * and analytics name. Lookups convert between a position and a tag, a level value or a mode.
     * Misses return position 0, "Normal", level 0 or mode 0. Positions and modes coincide here, 0
     * to 2.
     */
    public static class SbxCrystalizer {

        private final static int[] PREDEFINED_VALUES_STRID = {
                R.string.crystalizer_0,
                R.string.crystalizer_1,
                R.string.crystalizer_2
        };
        private final static String[] PREDEFINED_VALUES_TAG = {
                "Normal",
                "Balanced",
                "High"
        };
        /**
         * Level values that getPosition(Context, float) compares exactly. The profiles' 0.65f maps
         * to position 1, and the custom template's 0.8f maps to position 2, because 0.8f and 0.80f
         * are the same float.
         */
        private final static float[] PREDEFINED_VALUES = {
                0.0f, 0.65f, 0.80f
        };
        private final static int[] PREDEFINED_MODES = {
                0,    1,    2
        };
        private final static String[] PREDEFINED_ANALYTICS_STR = {
                "Normal",
                "Balanced",
                "High"
        };
        public static ArrayList<String>  VALUES_STR = new ArrayList<String>();
        public static ArrayList<String>  VALUES_TAG = new ArrayList<String>();
        public static ArrayList<Float>   VALUES = new ArrayList<Float>();
        public static ArrayList<Integer>   MODES = new ArrayList<Integer>();
        public static ArrayList<String> ANALYTICS_STR = new ArrayList<String>();

        /**
         * Clears and refills the five lists in row order, holding VALUES_STR and then VALUES_TAG.
         * A row whose string lookup throws is printed and adds nothing, because VALUES_STR is the
         * first list filled in each row.
         */
        public static void loadValues(Context context){
            synchronized (VALUES_STR) {
                synchronized (VALUES_TAG) {
                    VALUES_STR.clear();
                    VALUES_TAG.clear();
                    VALUES.clear();
                    MODES.clear();
                    ANALYTICS_STR.clear();
                    for (int i = 0; i < PREDEFINED_VALUES_TAG.length; i++) {
                        try {
                            VALUES_STR.add(context.getResources().getString(PREDEFINED_VALUES_STRID[i]));
                            VALUES_TAG.add(PREDEFINED_VALUES_TAG[i]);
                            VALUES.add(PREDEFINED_VALUES[i]);
                            MODES.add(PREDEFINED_MODES[i]);
                            ANALYTICS_STR.add(PREDEFINED_ANALYTICS_STR[i]);
                        }catch(Exception e){
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        /**
         * Returns 3 after loading and 0 before; it does not reload.
         */
        public static int getCount(){
            synchronized (VALUES_TAG) {
                return VALUES_TAG.size();
            }
        }
        /**
         * Case-insensitive tag search: "high" returns 2, while null or an unknown tag returns 0,
         * the Normal level.
         */
        public static synchronized int getPosition(Context context,String TAG){
            if(VALUES_STR.isEmpty()||VALUES_TAG.isEmpty()){
                loadValues(context);
            }

            synchronized (VALUES_TAG) {
                for(int i = 0; i < VALUES_TAG.size(); i++){
                    try {
                        if (VALUES_TAG.get(i).equalsIgnoreCase(TAG)) {
                            return i;
                        }
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }
            }
            return 0;
        }
        /**
         * Converts a position to a tag. ArrayList.get throws for anything outside 0..2; that is
         * printed and answered with "Normal".
         */
        public static synchronized String getTag(Context context,int position){
            if(VALUES_STR.isEmpty()||VALUES_TAG.isEmpty()){
                loadValues(context);
            }

            synchronized (VALUES_TAG) {
                try {
                    return VALUES_TAG.get(position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            return "Normal";
        }
        /**
         * Finds a level by exact float equality after unboxing. 0.65f returns 1, but a computed
         * value such as 0.7f matches nothing and returns 0. Overload choice matters: an int
         * argument such as 1 selects getPosition(Context, int), the mode search, not this method.
         */
        public static synchronized int getPosition(Context context,float val){
            // Checks VALUES instead of VALUES_TAG because VALUES is the list this overload reads.
            if(VALUES_STR.isEmpty()||VALUES.isEmpty()){
                loadValues(context);
            }

            synchronized (VALUES) {
                for(int i = 0; i < VALUES.size(); i++){
                    try {
                        if (VALUES.get(i)==val) {
                            return i;
                        }
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }
            }
            return 0;
        }
        /**
         * Level at a position; a position outside the list returns 0.0, the Normal level.
         */
        public static synchronized float getValue(Context context,int position){
            if(VALUES_STR.isEmpty()||VALUES.isEmpty()){
                loadValues(context);
            }

            synchronized (VALUES) {
                try {
                    return VALUES.get(position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return 0.0f;
        }
        /**
         * Mode search. MODES holds 0, 1 and 2 at positions 0, 1 and 2, so a valid mode returns
         * itself and any other mode returns 0.
         */
        public static synchronized int getPosition(Context context,int mode){
            if(VALUES_STR.isEmpty()||MODES.isEmpty()){
                loadValues(context);
            }

            synchronized (MODES) {
                for(int i = 0; i < MODES.size(); i++){
                    try {
                        if (MODES.get(i)==mode) {
                            return i;
                        }
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }
            }
            return 0;
        }
        /**
         * Mode at a position; returns 0 when the position is outside the list.
         */
        public static synchronized int getMode(Context context,int position){
            if(VALUES_STR.isEmpty()||MODES.isEmpty()){
                loadValues(context);
            }

            synchronized (MODES) {
                try {
                    return MODES.get(position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return 0;
        }
    }
    /**
     * Same layout, locking and fallbacks as SbxCrystalizer, for three surround widths: Normal,
     * Wide and UltraWide, with strengths 0, .33 and .66 and modes 0 to 2.
     */
    public static class SbxSurround {

        private final static int[] PREDEFINED_VALUES_STRID = {
                R.string.surround_0,
                R.string.surround_1,
                R.string.surround_2
        };
        private final static String[] PREDEFINED_VALUES_TAG = {
                "Normal",
                "Wide",
                "UltraWide"
        };
        /**
         * .33f and .66f are the same floats as the 0.33000001f and 0.66000003f stored in the
         * profiles, so the exact compare in getPosition(Context, float) finds positions 1 and 2
         * for them. The profiles pair those strengths with surround modes 1 and 2, matching
         * PREDEFINED_MODES.
         */
        private final static float[] PREDEFINED_VALUES = {
                0.0f, .33f, .66f
        };
        private final static int[] PREDEFINED_MODES = {
                0,    1,    2
        };
        private final static String[] PREDEFINED_ANALYTICS_STR = {
                "Normal",
                "Wide",
                "Ultra Wide"
        };
        public static ArrayList<String>  VALUES_STR = new ArrayList<String>();
        public static ArrayList<String>  VALUES_TAG = new ArrayList<String>();
        public static ArrayList<Float>   VALUES = new ArrayList<Float>();
        public static ArrayList<Integer>   MODES = new ArrayList<Integer>();
        public static ArrayList<String> ANALYTICS_STR = new ArrayList<String>();

        /**
         * Rebuilds the five lists in row order under the VALUES_STR then VALUES_TAG lock order.
         */
        public static void loadValues(Context context){
            synchronized (VALUES_STR) {
                synchronized (VALUES_TAG) {
                    VALUES_STR.clear();
                    VALUES_TAG.clear();
                    VALUES.clear();
                    MODES.clear();
                    ANALYTICS_STR.clear();
                    for (int i = 0; i < PREDEFINED_VALUES_TAG.length; i++) {
                        try {
                            VALUES_STR.add(context.getResources().getString(PREDEFINED_VALUES_STRID[i]));
                            VALUES_TAG.add(PREDEFINED_VALUES_TAG[i]);
                            VALUES.add(PREDEFINED_VALUES[i]);
                            MODES.add(PREDEFINED_MODES[i]);
                            ANALYTICS_STR.add(PREDEFINED_ANALYTICS_STR[i]);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        public static int getCount(){
            synchronized (VALUES_TAG) {
                return VALUES_TAG.size();
            }
        }
        /**
         * Case-insensitive tag search: "ultrawide" returns 2, and a null or unknown tag returns 0.
         */
        public static synchronized int getPosition(Context context,String TAG){
            if(VALUES_STR.isEmpty()||VALUES_TAG.isEmpty()){
                loadValues(context);
            }

            synchronized (VALUES_TAG) {
                for(int i = 0; i < VALUES_TAG.size(); i++){
                    try {
                        if (VALUES_TAG.get(i).equalsIgnoreCase(TAG)) {
                            return i;
                        }
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }
            }
            return 0;
        }
        /**
         * Converts a position to a tag; an out-of-range position is printed and answered with
         * "Normal".
         */
        public static synchronized String getTag(Context context,int position){
            if(VALUES_STR.isEmpty()||VALUES_TAG.isEmpty()){
                loadValues(context);
            }

            synchronized (VALUES_TAG) {
                try {
                    return VALUES_TAG.get(position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            return "Normal";
        }
        /**
         * Finds a strength by exact match after unboxing: GAME_ON's 0.66000003f gives 2. Pass a
         * float, because an int argument selects the mode overload.
         */
        public static synchronized int getPosition(Context context,float val){
            if(VALUES_STR.isEmpty()||VALUES.isEmpty()){
                loadValues(context);
            }

            synchronized (VALUES) {
                for(int i = 0; i < VALUES.size(); i++){
                    try {
                        if (VALUES.get(i)==val) {
                            return i;
                        }
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }
            }
            return 0;
        }
        /**
         * Strength at a position; an out-of-range position returns 0.0.
         */
        public static synchronized float getValue(Context context,int position){
            if(VALUES_STR.isEmpty()||VALUES.isEmpty()){
                loadValues(context);
            }

            synchronized (VALUES) {
                try {
                    return VALUES.get(position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return 0.0f;
        }
        /**
         * Mode search; because positions equal modes, a valid mode returns itself and any other
         * returns 0.
         */
        public static synchronized int getPosition(Context context,int mode){
            if(VALUES_STR.isEmpty()||MODES.isEmpty()){
                loadValues(context);
            }

            synchronized (MODES) {
                for(int i = 0; i < MODES.size(); i++){
                    try {
                        if (MODES.get(i)==mode) {
                            return i;
                        }
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }
            }
            return 0;
        }
        /**
         * Mode at a position; returns 0 when the position is outside the list.
         */
        public static synchronized int getMode(Context context,int position){
            if(VALUES_STR.isEmpty()||MODES.isEmpty()){
                loadValues(context);
            }

            synchronized (MODES) {
                try {
                    return MODES.get(position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return 0;
        }
    }
    /**
     * Dialog-plus levels Normal, Balanced and DialogFocus, with strengths 0, 0.5 and 1.0. The
     * lookup pattern is the same as SbxCrystalizer but with no mode column, so getPosition has
     * only the tag and float overloads.
     */
    public static class SbxDialogPlus {

        private final static int[] PREDEFINED_VALUES_STRID = {
                R.string.dialogplus_0,
                R.string.dialogplus_1,
                R.string.dialogplus_2
        };
        private final static String[] PREDEFINED_VALUES_TAG = {
                "Normal",
                "Balanced",
                "DialogFocus"
        };
        /**
         * CINEMANIA and the profiles that repeat its values store 0.5f, which is position 1,
         * Balanced.
         */
        private final static float[] PREDEFINED_VALUES = {
                0.0f, 0.5f, 1.0f
        };
        private final static String[] PREDEFINED_ANALYTICS_STR = {
                "Normal",
                "Balanced",
                "Dialog Focus"
        };
        public static ArrayList<String>  VALUES_STR = new ArrayList<String>();
        public static ArrayList<String>  VALUES_TAG = new ArrayList<String>();
        public static ArrayList<Float>   VALUES = new ArrayList<Float>();
        public static ArrayList<String> ANALYTICS_STR = new ArrayList<String>();

        /**
         * Rebuilds the four lists in row order, holding VALUES_STR and then VALUES_TAG.
         */
        public static void loadValues(Context context){
            synchronized (VALUES_STR) {
                synchronized (VALUES_TAG) {
                    VALUES_STR.clear();
                    VALUES_TAG.clear();
                    VALUES.clear();
                    ANALYTICS_STR.clear();
                    for (int i = 0; i < PREDEFINED_VALUES_TAG.length; i++) {
                        try {
                            VALUES_STR.add(context.getResources().getString(PREDEFINED_VALUES_STRID[i]));
                            VALUES_TAG.add(PREDEFINED_VALUES_TAG[i]);
                            VALUES.add(PREDEFINED_VALUES[i]);
                            ANALYTICS_STR.add(PREDEFINED_ANALYTICS_STR[i]);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        public static int getCount(){
            synchronized (VALUES_TAG) {
                return VALUES_TAG.size();
            }
        }
        /**
         * Case-insensitive tag search: "dialogfocus" returns 2, and a miss returns 0.
         */
        public static synchronized int getPosition(Context context,String TAG){
            if(VALUES_STR.isEmpty()||VALUES_TAG.isEmpty()){
                loadValues(context);
            }
            synchronized (VALUES_TAG) {
                for(int i = 0; i < VALUES_TAG.size(); i++){
                    try {
                        if (VALUES_TAG.get(i).equalsIgnoreCase(TAG)) {
                            return i;
                        }
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }
            }
            return 0;
        }
        /**
         * Converts a position to a tag; an out-of-range position is printed and answered with
         * "Normal".
         */
        public static synchronized String getTag(Context context,int position){
            if(VALUES_STR.isEmpty()||VALUES_TAG.isEmpty()){
                loadValues(context);
            }

            synchronized (VALUES_TAG) {
                try {
                    return VALUES_TAG.get(position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            return "Normal";
        }
        /**
         * 1.0f returns 2. Because this class has no int overload, an int argument such as 1 widens
         * to float and also lands here.
         */
        public static synchronized int getPosition(Context context,float val){
            if(VALUES_STR.isEmpty()||VALUES.isEmpty()){
                loadValues(context);
            }

            synchronized (VALUES) {
                for(int i = 0; i < VALUES.size(); i++){
                    try {
                        if (VALUES.get(i)==val) {
                            return i;
                        }
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }
            }
            return 0;
        }
        /**
         * Strength at a position; an out-of-range position returns 0.0.
         */
        public static synchronized float getValue(Context context,int position){
            if(VALUES_STR.isEmpty()||VALUES.isEmpty()){
                loadValues(context);
            }

            synchronized (VALUES) {
                try {
                    return VALUES.get(position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return 0.0f;
        }
    }

    /**
     * Four fixed smart-volume settings. The objects exist from class load, but their fields are
     * written only by loadEffects, so until it runs they hold whatever the SmartVolumeEffectData
     * constructor sets.
     */
    public static class SpeakerSmartVolumeEffects {
        public static SmartVolumeEffectData OFF = new SmartVolumeEffectData();
        public static SmartVolumeEffectData NORMAL = new SmartVolumeEffectData();
        public static SmartVolumeEffectData LOUD   = new SmartVolumeEffectData();
        public static SmartVolumeEffectData NIGHT  = new SmartVolumeEffectData();

        /**
         * OFF disables the feature. NORMAL, LOUD and NIGHT enable it with modes 0, 1 and 2; NORMAL
         * also sets strength 0.5, and NIGHT sets mSvmPlusMode 1. Each object is locked while its
         * four fields change, so a reader that locks the same object sees a whole setting. The
         * context is not read.
         */
        public static void loadEffects(Context context){
            synchronized (OFF) {
                OFF.mIsSvmEnabled = false;
                OFF.mSvmMode = 0.0f;
                OFF.mSvmStrength = 0.0f;
                OFF.mSvmPlusMode = 0.0f;
            }
            synchronized (NORMAL) {
                NORMAL.mIsSvmEnabled = true;
                NORMAL.mSvmMode = 0.0f;
                NORMAL.mSvmStrength = 0.5f;
                NORMAL.mSvmPlusMode = 0.0f;
            }
            synchronized (LOUD) {
                LOUD.mIsSvmEnabled = true;
                LOUD.mSvmMode = 1.0f;
                LOUD.mSvmStrength = 0.0f;
                LOUD.mSvmPlusMode = 0.0f;
            }
            synchronized (NIGHT) {
                NIGHT.mIsSvmEnabled = true;
                NIGHT.mSvmMode = 2.0f;
                NIGHT.mSvmStrength = 0.0f;
                NIGHT.mSvmPlusMode = 1.0f;
            }
        }

        public synchronized static void setEffect(Context context, SmartVolumeEffectData svmEffect){
        }
    }
    /**
     * Named sound profiles, each a full SoundProfileEffectData covering surround, crystalizer,
     * dialog-plus, HD speaker, graphic EQ, bass and treble, Dolby and smart volume. CUSTOM0 is
     * restored from preferences, and CUSTOMS is rebuilt with default custom settings. The objects
     * are created at class load, filled by loadEffects and sent to the device by setEffect.
     */
    public static class SpeakerSoundProfileEffects {
        public static SoundProfileEffectData SBX_DEFAULT = new SoundProfileEffectData();
        public static SoundProfileEffectData LIVE_CONCERT = new SoundProfileEffectData();
        public static SoundProfileEffectData AUDIOPHILE = new SoundProfileEffectData();
        public static SoundProfileEffectData GAME_ON = new SoundProfileEffectData();
        public static SoundProfileEffectData SONIC_BASS = new SoundProfileEffectData();
        public static SoundProfileEffectData CINEMANIA = new SoundProfileEffectData();
        public static SoundProfileEffectData CUSTOM0 = new SoundProfileEffectData();

        public static SoundProfileEffectData SUPER_STEREO = new SoundProfileEffectData();
        public static SoundProfileEffectData EASY_LISTENING = new SoundProfileEffectData();
        public static SoundProfileEffectData AURORANIGHTS = new SoundProfileEffectData();
        public static SoundProfileEffectData ATMOS = new SoundProfileEffectData();
        public static ArrayList<SoundProfileEffectData> CUSTOMS = new ArrayList<SoundProfileEffectData>();

        /**
         * Fills every profile field by field, each under its own object lock. It reads
         * EQView.BASS_INDEX, EQView.TREBLE_INDEX and EQView.MAXGAIN, so SbxEqualizer.loadValues
         * must run first. It also reads mDevice.NAME, so init must already have set mDevice.
         */
        public static void loadEffects(Context context){
            synchronized (SBX_DEFAULT) {
                SBX_DEFAULT.mName = "BlasterX";
                SBX_DEFAULT.mIsSurroundEnabled = false;
                SBX_DEFAULT.mSurroundStrength = 0.0f;
                SBX_DEFAULT.mSurroundMode = 0.0f;
                SBX_DEFAULT.mIsCrystalizerEnabled = true;
                SBX_DEFAULT.mCrystalizerLevel = 0.65f;
                SBX_DEFAULT.mIsDialogPlusEnabled = false;
                SBX_DEFAULT.mDialogPlusStrength = 0.0f;
                SBX_DEFAULT.mDialogPlusMode = 0.0f;
                SBX_DEFAULT.mIsHdSpeakerEnabled = true;
                SBX_DEFAULT.mHdsXbassEnabled = 1;
                SBX_DEFAULT.mHdsLevel = 30;
                SBX_DEFAULT.mHdsXOverFreq  = 150;
                SBX_DEFAULT.mGraphEqMode = 1.0f;
                SBX_DEFAULT.mGraphEqEnabled = 1;
                SBX_DEFAULT.mGraphEqPreampGain = 0.0f;
                // Shares the EQ_PRESET_BANDS_SBX_INDEX array itself rather than a copy.
                SBX_DEFAULT.mGraphEqBands  = SbxEffectsManager.EQ_PRESET_BANDS_SBX_INDEX;
                // With all-zero gains, both the bass and treble values derived below come out 0.
                SBX_DEFAULT.mGraphEqGains  = new float[]{0.0f,0.0f,0.0f,0.0f,0.0f,0.0f,0.0f,0.0f};
                SBX_DEFAULT.mGraphEqName = "Flat";
                // Percent = gain / MAXGAIN * 100, taken from band 1. The arithmetic is float, so a
                // gain of 2 with MAXGAIN 3 gives about 66.67 rather than 0.
                SBX_DEFAULT.mBass    = SBX_DEFAULT.mGraphEqGains[EQView.BASS_INDEX]/
                        EQView.MAXGAIN*100.0f;
                SBX_DEFAULT.mTreble  = SBX_DEFAULT.mGraphEqGains[EQView.TREBLE_INDEX]/
                        EQView.MAXGAIN*100.0f;
                SBX_DEFAULT.mBassGain = SBX_DEFAULT.mGraphEqGains[EQView.BASS_INDEX];
                SBX_DEFAULT.mTrebleGain = SBX_DEFAULT.mGraphEqGains[EQView.TREBLE_INDEX];
                // The index column in SbxEqualizer starts at 64, so getTagFromIndex(0) yields
                // "CustomEQ", either through the last row or through the fallback.
                SBX_DEFAULT.mEqPresetIndex = 0;
                SBX_DEFAULT.mEqEnable = false;
                SBX_DEFAULT.mRoar = 0;
                SBX_DEFAULT.mDolbyEnabled = false;
                SBX_DEFAULT.mDolbyProcessStrength = 0.0f;
                SBX_DEFAULT.mIsSvmEnabled = false;
                SBX_DEFAULT.mSvmPlusMode = 0.0f;
                SBX_DEFAULT.mSvmStrength = 0.0f;
            }
            synchronized (LIVE_CONCERT) {
                LIVE_CONCERT.mName = "LiveConcert";
                LIVE_CONCERT.mIsSurroundEnabled = true;
                // Same float as SbxSurround's .33f, so its position lookup returns 1 (Wide), which
                // agrees with mSurroundMode 1.
                LIVE_CONCERT.mSurroundStrength = 0.33000001f;
                LIVE_CONCERT.mSurroundMode = 1.0f;
                LIVE_CONCERT.mIsCrystalizerEnabled = true;
                LIVE_CONCERT.mCrystalizerLevel = 0.65f;
                LIVE_CONCERT.mIsDialogPlusEnabled = false;
                LIVE_CONCERT.mDialogPlusStrength = 0.0f;
                LIVE_CONCERT.mDialogPlusMode = 0.0f;
                LIVE_CONCERT.mIsHdSpeakerEnabled = true;
                LIVE_CONCERT.mHdsXbassEnabled = 1;
                LIVE_CONCERT.mHdsLevel = 30;
                LIVE_CONCERT.mHdsXOverFreq = 150;
                LIVE_CONCERT.mGraphEqMode = 0.0f;
                LIVE_CONCERT.mGraphEqEnabled = 1;
                LIVE_CONCERT.mGraphEqPreampGain = 0.0f;
                LIVE_CONCERT.mGraphEqBands  = SbxEffectsManager.EQ_PRESET_BANDS_SBX_INDEX;
                // Bass reads band 1 and treble reads band 6. With MAXGAIN 3 as loadValues sets it,
                // mBass = 2 / 3 * 100, about 66.67, and mTreble = 3 / 3 * 100 = 100, while
                // mBassGain is 2 and mTrebleGain is 3.
                LIVE_CONCERT.mGraphEqGains  = new float[]{3,2,0,-1,0,1,3,3};
                LIVE_CONCERT.mGraphEqName = "Pop";
                LIVE_CONCERT.mBass = LIVE_CONCERT.mGraphEqGains[EQView.BASS_INDEX]/
                        EQView.MAXGAIN*100.0f;
                LIVE_CONCERT.mTreble = LIVE_CONCERT.mGraphEqGains[EQView.TREBLE_INDEX]/
                        EQView.MAXGAIN*100.0f;
                LIVE_CONCERT.mBassGain = LIVE_CONCERT.mGraphEqGains[EQView.BASS_INDEX];
                LIVE_CONCERT.mTrebleGain = LIVE_CONCERT.mGraphEqGains[EQView.TREBLE_INDEX];
                // 73 is the Pop row of SbxEqualizer, the same preset named in mGraphEqName.
                LIVE_CONCERT.mEqPresetIndex = 73;
                LIVE_CONCERT.mEqEnable = true;
                LIVE_CONCERT.mRoar = 0;
                LIVE_CONCERT.mDolbyEnabled = false;
                LIVE_CONCERT.mDolbyProcessStrength = 0.0f;
                LIVE_CONCERT.mIsSvmEnabled    = false;
                LIVE_CONCERT.mSvmPlusMode  = 0.0f;
                LIVE_CONCERT.mSvmStrength  = 0.0f;
            }
            synchronized (AUDIOPHILE) {
                AUDIOPHILE.mName = "AudiophileBliss";
                AUDIOPHILE.mIsSurroundEnabled = false;
                AUDIOPHILE.mSurroundStrength = 0.0f;
                AUDIOPHILE.mSurroundMode = 0.0f;
                AUDIOPHILE.mIsCrystalizerEnabled = true;
                AUDIOPHILE.mCrystalizerLevel = 0.65f;
                AUDIOPHILE.mIsDialogPlusEnabled = false;
                AUDIOPHILE.mDialogPlusStrength = 0.0f;
                AUDIOPHILE.mDialogPlusMode = 0.0f;
                AUDIOPHILE.mIsHdSpeakerEnabled        = true;
                AUDIOPHILE.mHdsXbassEnabled           = 1;
                AUDIOPHILE.mHdsLevel                  = 30;
                AUDIOPHILE.mHdsXOverFreq              = 150;
                AUDIOPHILE.mGraphEqMode               = 0.0f;
                AUDIOPHILE.mGraphEqEnabled            = 1;
                AUDIOPHILE.mGraphEqPreampGain         = 0.0f;
                AUDIOPHILE.mGraphEqBands              = SbxEffectsManager.EQ_PRESET_BANDS_SBX_INDEX;
                AUDIOPHILE.mGraphEqGains              = new float[]{0.0f,0.0f,0.0f,0.0f,0.0f,0.0f,0.0f,0.0f};
                AUDIOPHILE.mGraphEqName               = "Flat";
                AUDIOPHILE.mBass                      = AUDIOPHILE.mGraphEqGains[EQView.BASS_INDEX]/
                        EQView.MAXGAIN*100.0f;
                AUDIOPHILE.mTreble                    = AUDIOPHILE.mGraphEqGains[EQView.TREBLE_INDEX]/
                        EQView.MAXGAIN*100.0f;
                AUDIOPHILE.mBassGain                  = AUDIOPHILE.mGraphEqGains[EQView.BASS_INDEX];
                AUDIOPHILE.mTrebleGain                = AUDIOPHILE.mGraphEqGains[EQView.TREBLE_INDEX];
                // 69 is the Flat row, consistent with the all-zero gains and the name "Flat".
                AUDIOPHILE.mEqPresetIndex             = 69;
                AUDIOPHILE.mEqEnable                  = true;
                AUDIOPHILE.mRoar                      = 0;
                AUDIOPHILE.mDolbyEnabled              = false;
                AUDIOPHILE.mDolbyProcessStrength      = 0.0f;
                AUDIOPHILE.mIsSvmEnabled              = false;
                AUDIOPHILE.mSvmPlusMode            = 0.0f;
                AUDIOPHILE.mSvmStrength            = 0.0f;
            }
            synchronized (GAME_ON) {
                GAME_ON.mName = "GameOn";
                GAME_ON.mIsSurroundEnabled = true;
                GAME_ON.mSurroundStrength = 0.66000003f;
                GAME_ON.mSurroundMode = 2.0f;
                GAME_ON.mIsCrystalizerEnabled = true;
                GAME_ON.mCrystalizerLevel = 0.65f;
                GAME_ON.mIsDialogPlusEnabled = false;
                GAME_ON.mDialogPlusStrength = 0.0f;
                GAME_ON.mDialogPlusMode = 0.0f;
                GAME_ON.mIsHdSpeakerEnabled = true;
                GAME_ON.mHdsXbassEnabled = 1;
                // GAME_ON sets mHdsLevel to 50, while the other built-in profiles use 30 or 35.
                GAME_ON.mHdsLevel = 50;
                GAME_ON.mHdsXOverFreq = 150;
                GAME_ON.mGraphEqMode = 0.0f;
                GAME_ON.mGraphEqEnabled = 1;
                GAME_ON.mGraphEqPreampGain = 0.0f;
                GAME_ON.mGraphEqBands  = SbxEffectsManager.EQ_PRESET_BANDS_SBX_INDEX;
                // Band 1 is -2 and band 6 is 3, so mBass is about -66.67 and mTreble is 100. A cut
                // in band 1 therefore yields a negative percentage.
                GAME_ON.mGraphEqGains  = new float[]{3f,-2f,-2f,0f,2f,-3f,3f,0f};
                GAME_ON.mGraphEqName = "GameOn";
                GAME_ON.mBass = GAME_ON.mGraphEqGains[EQView.BASS_INDEX]/
                        EQView.MAXGAIN*100.0f;
                GAME_ON.mTreble = GAME_ON.mGraphEqGains[EQView.TREBLE_INDEX]/
                        EQView.MAXGAIN*100.0f;
                GAME_ON.mBassGain = GAME_ON.mGraphEqGains[EQView.BASS_INDEX];
                GAME_ON.mTrebleGain = GAME_ON.mGraphEqGains[EQView.TREBLE_INDEX];
                // 70 is the GameOn row of SbxEqualizer.
                GAME_ON.mEqPresetIndex = 70;
                GAME_ON.mEqEnable = true;
                GAME_ON.mRoar = 0;
                GAME_ON.mDolbyEnabled = false;
                GAME_ON.mDolbyProcessStrength = 0.0f;
                GAME_ON.mIsSvmEnabled = false;
                GAME_ON.mSvmPlusMode = 0.0f;
                GAME_ON.mSvmStrength = 0.0f;
            }


            synchronized (SONIC_BASS) {
                SONIC_BASS.mName = "SonicBass";
                SONIC_BASS.mIsSurroundEnabled = true;
                SONIC_BASS.mSurroundStrength = 0.33000001f;
                SONIC_BASS.mSurroundMode = 1.0f;
                SONIC_BASS.mIsCrystalizerEnabled = true;
                SONIC_BASS.mCrystalizerLevel = 0.65f;
                SONIC_BASS.mIsDialogPlusEnabled = false;
                SONIC_BASS.mDialogPlusStrength = 0.0f;
                SONIC_BASS.mDialogPlusMode = 0.0f;
                SONIC_BASS.mIsHdSpeakerEnabled = true;
                SONIC_BASS.mHdsXbassEnabled = 1;
                SONIC_BASS.mHdsLevel = 30;
                SONIC_BASS.mHdsXOverFreq = 150;
                SONIC_BASS.mGraphEqMode = 0.0f;
                SONIC_BASS.mGraphEqEnabled = 1;
                SONIC_BASS.mGraphEqPreampGain = 0.0f;
                SONIC_BASS.mGraphEqBands  = SbxEffectsManager.EQ_PRESET_BANDS_SBX_INDEX;
                // Only bands 0 and 1 are raised. mBass = 1 / 3 * 100, about 33.33, and mTreble =
                // 0; band 0's gain of 3 does not enter either value, because bass reads band 1.
                SONIC_BASS.mGraphEqGains  = new float[]{3f,1f,0f,0f,0f,0f,0f,0f};
                SONIC_BASS.mGraphEqName = "SonicBass";
                SONIC_BASS.mBass      = SONIC_BASS.mGraphEqGains[EQView.BASS_INDEX]/
                        EQView.MAXGAIN*100.0f;
                SONIC_BASS.mTreble    = SONIC_BASS.mGraphEqGains[EQView.TREBLE_INDEX]/
                        EQView.MAXGAIN*100.0f;
                SONIC_BASS.mBassGain  = SONIC_BASS.mGraphEqGains[EQView.BASS_INDEX];
                SONIC_BASS.mTrebleGain= SONIC_BASS.mGraphEqGains[EQView.TREBLE_INDEX];
                // 76 is the SonicBass row of SbxEqualizer.
                SONIC_BASS.mEqPresetIndex = 76;
                SONIC_BASS.mEqEnable = true;
                SONIC_BASS.mRoar = 0;
                SONIC_BASS.mDolbyEnabled = false;
                SONIC_BASS.mDolbyProcessStrength = 0.0f;
                SONIC_BASS.mIsSvmEnabled = false;
                SONIC_BASS.mSvmPlusMode  = 0.0f;
                SONIC_BASS.mSvmStrength  = 0.0f;
            }
            synchronized (CINEMANIA) {
                CINEMANIA.mName = "Cinemania";
                CINEMANIA.mIsSurroundEnabled = true;
                CINEMANIA.mSurroundStrength = 0.33000001f;
                CINEMANIA.mSurroundMode = 1.0f;
                CINEMANIA.mIsCrystalizerEnabled = true;
                CINEMANIA.mCrystalizerLevel = 0.65f;
                // Dialog-plus is on at 0.5, which is position 1 (Balanced) in SbxDialogPlus.
                CINEMANIA.mIsDialogPlusEnabled = true;
                CINEMANIA.mDialogPlusStrength = 0.5f;
                CINEMANIA.mDialogPlusMode = 0.0f;
                CINEMANIA.mIsHdSpeakerEnabled = true;
                CINEMANIA.mHdsXbassEnabled = 1;
                CINEMANIA.mHdsLevel = 35;
                CINEMANIA.mHdsXOverFreq = 150;
                CINEMANIA.mGraphEqMode = 0.0f;
                CINEMANIA.mGraphEqEnabled = 1;
                CINEMANIA.mGraphEqPreampGain = 0.0f;
                CINEMANIA.mGraphEqBands  = SbxEffectsManager.EQ_PRESET_BANDS_SBX_INDEX;
                // Band 1 is 0 and band 6 is 1, so mBass = 0 and mTreble is about 33.33.
                CINEMANIA.mGraphEqGains  = new float[]{3f,0f,2f,2f,0f,0f,1f,0f};
                CINEMANIA.mGraphEqName = "Cinemania";
                CINEMANIA.mBass = CINEMANIA.mGraphEqGains[EQView.BASS_INDEX]/
                        EQView.MAXGAIN*100.0f;
                CINEMANIA.mTreble = CINEMANIA.mGraphEqGains[EQView.TREBLE_INDEX]/
                        EQView.MAXGAIN*100.0f;
                CINEMANIA.mBassGain = CINEMANIA.mGraphEqGains[EQView.BASS_INDEX];
                CINEMANIA.mTrebleGain = CINEMANIA.mGraphEqGains[EQView.TREBLE_INDEX];
                // 65 is the Cinemania row of SbxEqualizer.
                CINEMANIA.mEqPresetIndex = 65;
                CINEMANIA.mEqEnable = true;
                CINEMANIA.mRoar = 0;
                CINEMANIA.mDolbyEnabled = false;
                CINEMANIA.mDolbyProcessStrength = 0.0f;
                CINEMANIA.mIsSvmEnabled = false;
                CINEMANIA.mSvmPlusMode  =  0.0f;
                CINEMANIA.mSvmStrength  = 0.0f;
            }

            // Same values as CINEMANIA apart from mName and mGraphEqName. "AuroraNights" is not an
            // SbxEqualizer tag, so name and icon lookups by mGraphEqName return the custom
            // entries, while mEqPresetIndex 65 still maps to "Cinemania".
            synchronized (AURORANIGHTS) {
                AURORANIGHTS.mName = "AuroraNights";
                AURORANIGHTS.mIsSurroundEnabled = true;
                AURORANIGHTS.mSurroundStrength = 0.33000001f;
                AURORANIGHTS.mSurroundMode = 1.0f;
                AURORANIGHTS.mIsCrystalizerEnabled = true;
                AURORANIGHTS.mCrystalizerLevel = 0.65f;
                AURORANIGHTS.mIsDialogPlusEnabled = true;
                AURORANIGHTS.mDialogPlusStrength = 0.5f;
                AURORANIGHTS.mDialogPlusMode = 0.0f;
                AURORANIGHTS.mIsHdSpeakerEnabled = true;
                AURORANIGHTS.mHdsXbassEnabled = 1;
                AURORANIGHTS.mHdsLevel = 35;
                AURORANIGHTS.mHdsXOverFreq = 150;
                AURORANIGHTS.mGraphEqMode = 0.0f;
                AURORANIGHTS.mGraphEqEnabled = 1;
                AURORANIGHTS.mGraphEqPreampGain = 0.0f;
                AURORANIGHTS.mGraphEqBands  = SbxEffectsManager.EQ_PRESET_BANDS_SBX_INDEX;
                AURORANIGHTS.mGraphEqGains  = new float[]{3f,0f,2f,2f,0f,0f  ,1f,0f};
                AURORANIGHTS.mGraphEqName = "AuroraNights";
                AURORANIGHTS.mBass = AURORANIGHTS.mGraphEqGains[EQView.BASS_INDEX]/
                        EQView.MAXGAIN*100.0f;
                AURORANIGHTS.mTreble = AURORANIGHTS.mGraphEqGains[EQView.TREBLE_INDEX]/
                        EQView.MAXGAIN*100.0f;
                AURORANIGHTS.mBassGain = AURORANIGHTS.mGraphEqGains[EQView.BASS_INDEX];
                AURORANIGHTS.mTrebleGain = AURORANIGHTS.mGraphEqGains[EQView.TREBLE_INDEX];
                AURORANIGHTS.mEqPresetIndex = 65;
                AURORANIGHTS.mEqEnable = true;
                AURORANIGHTS.mRoar = 0;
                AURORANIGHTS.mDolbyEnabled = false;
                AURORANIGHTS.mDolbyProcessStrength = 0.0f;
                AURORANIGHTS.mIsSvmEnabled = false;
                AURORANIGHTS.mSvmPlusMode = 0.0f;
                AURORANIGHTS.mSvmStrength = 0.0f;
            }

            // Another copy of the CINEMANIA values under the name Atmos; a change meant for all of
            // these profiles has to be repeated in each block.
            synchronized (ATMOS) {
                ATMOS.mName = "Atmos";
                ATMOS.mIsSurroundEnabled = true;
                ATMOS.mSurroundStrength = 0.33000001f;
                ATMOS.mSurroundMode = 1.0f;
                ATMOS.mIsCrystalizerEnabled = true;
                ATMOS.mCrystalizerLevel = 0.65f;
                ATMOS.mIsDialogPlusEnabled = true;
                ATMOS.mDialogPlusStrength = 0.5f;
                ATMOS.mDialogPlusMode = 0.0f;
                ATMOS.mIsHdSpeakerEnabled = true;
                ATMOS.mHdsXbassEnabled = 1;
                ATMOS.mHdsLevel = 35;
                ATMOS.mHdsXOverFreq = 150;
                ATMOS.mGraphEqMode = 0.0f;
                ATMOS.mGraphEqEnabled = 1;
                ATMOS.mGraphEqPreampGain = 0.0f;
                ATMOS.mGraphEqBands  = SbxEffectsManager.EQ_PRESET_BANDS_SBX_INDEX;
                ATMOS.mGraphEqGains  = new float[]{3f,0f,2f,2f,0f,0f  ,1f,0f};
                ATMOS.mGraphEqName = "Atmos";
                ATMOS.mBass = ATMOS.mGraphEqGains[EQView.BASS_INDEX]/
                        EQView.MAXGAIN*100.0f;
                ATMOS.mTreble = ATMOS.mGraphEqGains[EQView.TREBLE_INDEX]/
                        EQView.MAXGAIN*100.0f;
                ATMOS.mBassGain = ATMOS.mGraphEqGains[EQView.BASS_INDEX];
                ATMOS.mTrebleGain = ATMOS.mGraphEqGains[EQView.TREBLE_INDEX];
                ATMOS.mEqPresetIndex = 65;
                ATMOS.mEqEnable = true;
                ATMOS.mRoar = 0;
                ATMOS.mDolbyEnabled = false;
                ATMOS.mDolbyProcessStrength = 0.0f;
                ATMOS.mIsSvmEnabled = false;
                ATMOS.mSvmPlusMode = 0.0f;
                ATMOS.mSvmStrength = 0.0f;
            }

            // Same values as CINEMANIA under the name SuperStereo; that name is also absent from
            // SbxEqualizer's tags.
            synchronized (SUPER_STEREO) {
                SUPER_STEREO.mName = "SuperStereo";
                SUPER_STEREO.mIsSurroundEnabled = true;
                SUPER_STEREO.mSurroundStrength = 0.33000001f;
                SUPER_STEREO.mSurroundMode = 1.0f;
                SUPER_STEREO.mIsCrystalizerEnabled = true;
                SUPER_STEREO.mCrystalizerLevel = 0.65f;
                SUPER_STEREO.mIsDialogPlusEnabled = true;
                SUPER_STEREO.mDialogPlusStrength = 0.5f;
                SUPER_STEREO.mDialogPlusMode = 0.0f;
                SUPER_STEREO.mIsHdSpeakerEnabled = true;
                SUPER_STEREO.mHdsXbassEnabled = 1;
                SUPER_STEREO.mHdsLevel = 35;
                SUPER_STEREO.mHdsXOverFreq = 150;
                SUPER_STEREO.mGraphEqMode = 0.0f;
                SUPER_STEREO.mGraphEqEnabled = 1;
                SUPER_STEREO.mGraphEqPreampGain = 0.0f;
                SUPER_STEREO.mGraphEqBands  = SbxEffectsManager.EQ_PRESET_BANDS_SBX_INDEX;
                SUPER_STEREO.mGraphEqGains  = new float[]{3f,0f,2f,2f,0f,0f  ,1f,0f};
                SUPER_STEREO.mGraphEqName = "SuperStereo";
                SUPER_STEREO.mBass = SUPER_STEREO.mGraphEqGains[EQView.BASS_INDEX]/
                        EQView.MAXGAIN*100.0f;
                SUPER_STEREO.mTreble = SUPER_STEREO.mGraphEqGains[EQView.TREBLE_INDEX]/
                        EQView.MAXGAIN*100.0f;
                SUPER_STEREO.mBassGain = SUPER_STEREO.mGraphEqGains[EQView.BASS_INDEX];
                SUPER_STEREO.mTrebleGain = SUPER_STEREO.mGraphEqGains[EQView.TREBLE_INDEX];
                SUPER_STEREO.mEqPresetIndex = 65;
                SUPER_STEREO.mEqEnable = true;
                SUPER_STEREO.mRoar = 0;
                SUPER_STEREO.mDolbyEnabled = false;
                SUPER_STEREO.mDolbyProcessStrength = 0.0f;
                SUPER_STEREO.mIsSvmEnabled = false;
                SUPER_STEREO.mSvmPlusMode = 0.0f;
                SUPER_STEREO.mSvmStrength = 0.0f;
            }
            // Same values as CINEMANIA under the name EasyListening, with the same fallbacks for
            // lookups by mGraphEqName.
            synchronized (EASY_LISTENING) {
                EASY_LISTENING.mName = "EasyListening";
                EASY_LISTENING.mIsSurroundEnabled = true;
                EASY_LISTENING.mSurroundStrength = 0.33000001f;
                EASY_LISTENING.mSurroundMode = 1.0f;
                EASY_LISTENING.mIsCrystalizerEnabled = true;
                EASY_LISTENING.mCrystalizerLevel = 0.65f;
                EASY_LISTENING.mIsDialogPlusEnabled = true;
                EASY_LISTENING.mDialogPlusStrength = 0.5f;
                EASY_LISTENING.mDialogPlusMode = 0.0f;
                EASY_LISTENING.mIsHdSpeakerEnabled = true;
                EASY_LISTENING.mHdsXbassEnabled = 1;
                EASY_LISTENING.mHdsLevel = 35;
                EASY_LISTENING.mHdsXOverFreq = 150;
                EASY_LISTENING.mGraphEqMode = 0.0f;
                EASY_LISTENING.mGraphEqEnabled = 1;
                EASY_LISTENING.mGraphEqPreampGain = 0.0f;
                EASY_LISTENING.mGraphEqBands  = SbxEffectsManager.EQ_PRESET_BANDS_SBX_INDEX;
                EASY_LISTENING.mGraphEqGains  = new float[]{3f,0f,2f,2f,0f,0f  ,1f,0f};
                EASY_LISTENING.mGraphEqName = "EasyListening";
                EASY_LISTENING.mBass = EASY_LISTENING.mGraphEqGains[EQView.BASS_INDEX]/
                        EQView.MAXGAIN*100.0f;
                EASY_LISTENING.mTreble = EASY_LISTENING.mGraphEqGains[EQView.TREBLE_INDEX]/
                        EQView.MAXGAIN*100.0f;
                EASY_LISTENING.mBassGain = EASY_LISTENING.mGraphEqGains[EQView.BASS_INDEX];
                EASY_LISTENING.mTrebleGain = EASY_LISTENING.mGraphEqGains[EQView.TREBLE_INDEX];
                EASY_LISTENING.mEqPresetIndex = 65;
                EASY_LISTENING.mEqEnable = true;
                EASY_LISTENING.mRoar = 0;
                EASY_LISTENING.mDolbyEnabled = false;
                EASY_LISTENING.mDolbyProcessStrength = 0.0f;
                EASY_LISTENING.mIsSvmEnabled = false;
                EASY_LISTENING.mSvmPlusMode = 0.0f;
                EASY_LISTENING.mSvmStrength = 0.0f;
            }


            // Reads stored custom profile 0 for the current device name. When nothing is returned,
            // CUSTOM0 keeps its earlier fields, and the CUSTOMS entry keeps constructor values for
            // the fields taken from this object.
            SoundProfileEffectData effect = PreferencesUtils.getCustom(context,0,mDevice.NAME);
            if (null!=effect) {
                synchronized (CUSTOM0) {
                    Log.d(TAG, "[max loadEffects] effect.mName " + effect.mName + " mDevice.Name " + mDevice.NAME);
                    CUSTOM0.mName = effect.mName;
                    CUSTOM0.mIsSurroundEnabled = effect.mIsSurroundEnabled;
                    CUSTOM0.mSurroundStrength = effect.mSurroundStrength;
                    CUSTOM0.mSurroundMode = effect.mSurroundMode;
                    CUSTOM0.mIsCrystalizerEnabled = effect.mIsCrystalizerEnabled;
                    CUSTOM0.mCrystalizerLevel = effect.mCrystalizerLevel;
                    CUSTOM0.mIsDialogPlusEnabled = effect.mIsDialogPlusEnabled;
                    CUSTOM0.mDialogPlusStrength = effect.mDialogPlusStrength;
                    CUSTOM0.mDialogPlusMode = effect.mDialogPlusMode;
                    CUSTOM0.mIsHdSpeakerEnabled = effect.mIsHdSpeakerEnabled;
                    CUSTOM0.mHdsXbassEnabled = effect.mHdsXbassEnabled;
                    CUSTOM0.mHdsLevel = effect.mHdsLevel;
                    CUSTOM0.mHdsXOverFreq = effect.mHdsXOverFreq;
                    CUSTOM0.mGraphEqMode = effect.mGraphEqMode;
                    CUSTOM0.mGraphEqEnabled = effect.mGraphEqEnabled;
                    CUSTOM0.mGraphEqPreampGain = effect.mGraphEqPreampGain;
                    // The arrays are cloned, so later edits to CUSTOM0's bands or gains do not
                    // reach the loaded object, and the reverse.
                    CUSTOM0.mGraphEqBands = effect.mGraphEqBands.clone();
                    CUSTOM0.mGraphEqGains = effect.mGraphEqGains.clone();
                    CUSTOM0.mGraphEqName = effect.mGraphEqName;
                    CUSTOM0.mBass = effect.mBass;
                    CUSTOM0.mTreble = effect.mTreble;
                    CUSTOM0.mBassGain = effect.mBassGain;
                    CUSTOM0.mTrebleGain = effect.mTrebleGain;
                    // derive the gains from the stored percentages when only those are set
                    if(CUSTOM0.mBassGain==0&&CUSTOM0.mBass!=0){
                        // Example: a stored mBass of 66.67 with mBassGain 0 gives 3 * 66.67 / 100,
                        // about 2.0.
                        CUSTOM0.mBassGain  = EQView.MAXGAIN*CUSTOM0.mBass  /100.0f;
                    }
                    if(CUSTOM0.mTrebleGain==0&&CUSTOM0.mTreble!=0){
                        // Example: a stored mTreble of 100 with mTrebleGain 0 gives 3 * 100 / 100
                        // = 3.0.
                        CUSTOM0.mTrebleGain= EQView.MAXGAIN*CUSTOM0.mTreble/100.0f;
                    }
                    CUSTOM0.mEqPresetIndex = effect.mEqPresetIndex;
                    CUSTOM0.mEqEnable = effect.mEqEnable;
                    CUSTOM0.mRoar = effect.mRoar;
                    CUSTOM0.mDolbyEnabled = effect.mDolbyEnabled;
                    CUSTOM0.mDolbyProcessStrength = effect.mDolbyProcessStrength;
                    CUSTOM0.mIsSvmEnabled = effect.mIsSvmEnabled;
                    CUSTOM0.mSvmPlusMode = effect.mSvmPlusMode;
                    CUSTOM0.mSvmStrength = effect.mSvmStrength;
                }
            }

            // Cleared and rebuilt on every call, so repeated loads do not grow the list.
            synchronized (CUSTOMS) {
                CUSTOMS.clear();

                // Fixes the list at one entry, so CUSTOMS.get(0) is the only element after
                // loading.
                int customs_count = 1;
                for(int i = 0; i < customs_count; i++) {
                    SoundProfileEffectData custom = new SoundProfileEffectData();
                    custom.mName = "custom";
                    custom.mIsSurroundEnabled = true;
                    custom.mSurroundStrength = 0.33000001f;
                    custom.mSurroundMode = 1.0f;
                    custom.mIsCrystalizerEnabled = true;
                    // 0.8f is SbxCrystalizer's High level, position 2.
                    custom.mCrystalizerLevel = 0.8f;
                    custom.mIsDialogPlusEnabled = false;
                    custom.mDialogPlusStrength = 0.0f;
                    custom.mDialogPlusMode = 0.0f;
                    custom.mIsHdSpeakerEnabled = true;
                    custom.mHdsXbassEnabled = 1;
                    custom.mHdsLevel = 20;
                    custom.mHdsXOverFreq = 150;
                    custom.mGraphEqMode = 0.0f;
                    custom.mGraphEqEnabled = 1;
                    custom.mGraphEqPreampGain = 0.0f;
                    custom.mGraphEqBands  = SbxEffectsManager.EQ_PRESET_BANDS_SBX_INDEX;
                    // With these gains, mBassGain is 1 from band 1 and mTrebleGain is 0 from band
                    // 6.
                    custom.mGraphEqGains  = new float[]{2f, 1f,  2f,  2f, 1f, 0f, 0f, 1f};
                    custom.mGraphEqName = "CustomEQ";
                    // These percentages divide by BassTreble.MAXGAIN rather than EQView.MAXGAIN;
                    // SbxEqualizer.loadValues calls BassTreble.init with MAX_GAIN before this
                    // runs.
                    custom.mBass   = custom.mGraphEqGains[EQView.BASS_INDEX]/
                            BassTreble.MAXGAIN*100.0f;
                    custom.mTreble = custom.mGraphEqGains[EQView.TREBLE_INDEX]/
                            BassTreble.MAXGAIN*100.0f;
                    custom.mBassGain = custom.mGraphEqGains[EQView.BASS_INDEX];
                    custom.mTrebleGain = custom.mGraphEqGains[EQView.TREBLE_INDEX];
                    // Takes only the preset index, EQ switch, roar, Dolby and smart-volume fields
                    // from the stored profile; surround, crystalizer, HD speaker and the EQ curve
                    // stay at the defaults set above.
                    if (null!=effect) {
                        custom.mEqPresetIndex = effect.mEqPresetIndex;
                        custom.mEqEnable = effect.mEqEnable;
                        custom.mRoar = effect.mRoar;
                        custom.mDolbyEnabled = effect.mDolbyEnabled;
                        custom.mDolbyProcessStrength = effect.mDolbyProcessStrength;
                        custom.mIsSvmEnabled = effect.mIsSvmEnabled;
                        custom.mSvmPlusMode = effect.mSvmPlusMode;
                        custom.mSvmStrength = effect.mSvmStrength;
                    }
                    CUSTOMS.add(custom);
                }
            }
        }

        /**
         * Sends a profile to the device through the remote manager of mDeviceManager, so init must
         * have run. Being static synchronized, it keeps calls into setSoundProfileEffects from
         * this method from overlapping. The context is not read.
         */
        public static synchronized void setEffect(Context context,
                                                  final SoundProfileEffectData newEffect){
            mDeviceManager.getRemoteManager().setSoundProfileEffects(newEffect);
        }
    }

    /**
     * Binds the manager to the application context and to the device manager's current device,
     * then loads every table and profile. mDevice must be assigned before loadAllEffects, because
     * SpeakerSoundProfileEffects.loadEffects reads mDevice.NAME. mIsInit turns true only after
     * loading returns without throwing.
     */
    public static void init(Context context) {
        // The application context outlives any Activity, so keeping it in a static field does not
        // hold the caller's screen in memory.
        mContext = context.getApplicationContext();
        mDeviceManager = SbxDeviceManager.getInstance();
        mDevice        = mDeviceManager.getDevice();
        // Passes the caller's context, not mContext; string resources are resolved through it.
        loadAllEffects(context);
        mIsInit = true;
        Log.d(TAG, "[init]");
    }
    /**
     * Drops the device references and the context. Afterwards setEffect and loadAllEffects need
     * init again, because both reach through mDeviceManager or mDevice.
     */
    public static synchronized void release() {
        mDeviceManager= null;
        mDevice = null;
        mContext = null;
        // Only requests a collection; the JVM may ignore the request.
        System.gc();
        mIsInit = false;
        Log.d(TAG, "[release]");
    }
    /**
     * Only logs when an instance is finalized; the shared state is static and is not touched here.
     */
    @Override
    protected void finalize(){
        Log.v(TAG, "[finalize]");
    }
    /**
     * The order matters. SbxEqualizer.loadValues sets the EQView and BassTreble values that
     * SpeakerSoundProfileEffects.loadEffects reads, so the equalizer loads first and the profiles
     * last. The crystalizer, surround and dialog-plus loads do not depend on each other. The class
     * lock keeps two reloads from interleaving.
     */
    public static synchronized void loadAllEffects(Context context){
        Log.v(TAG, "[loadAllEffects]");
        SbxEqualizer.loadValues(context);
        SbxCrystalizer.loadValues(context);
        SbxSurround.loadValues(context);
        SbxDialogPlus.loadValues(context);
        SpeakerSoundProfileEffects.loadEffects(context);
    }
}
