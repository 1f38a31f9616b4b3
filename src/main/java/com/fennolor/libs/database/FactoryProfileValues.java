/*
 * Holds the factory sound-experience tables as static parallel arrays, filled once through init.
 * It turns them into items, either all of them or one found by tag, and looks up EQ gains by a
 * 1-based id. Entry i of NAMES, DESC, ICON, TAGS, EQGAIN and the other per-profile arrays
 * describes the same profile.
 */
package com.fennolor.libs.database;

import android.util.Log;

import java.util.ArrayList;

public class FactoryProfileValues {
    private static String TAG = "FactoryProfileValues";

    private static FactoryProfileValues INSTANCE;


    /**
     * Static and public, so every instance and any caller share these arrays. init must run before
     * any method below, or they are still null.
     */
    public static String[] NAMES;
    public static String[] DESC;
    public static String[] TAGS;
    public static float[][] EQGAIN;
    public static int[] ICON;
    public static int[] EQ_ID;
    public static boolean[] EQ_ENABLE;
    public static boolean[] SXFI_ENABLE;
    public static boolean[] LIGHTING_ENABLE;
    public static int[] CATEGORY;
    public static int[] LIGHTING_ID;
    public static float[][] STAND_ALONE_EQGAIN;

    public static FactoryProfileValues getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new FactoryProfileValues();
        }
        return INSTANCE;
    }


    public void init(String[] NAMES, String[] DESC, String[] TAGS,
                     float[][] EQGAIN, int[] ICON,int [] EQ_ID, int[] LIGHTING_ID, boolean[] EQ_ENABLE,
                     boolean[] SXFI_ENABLE,boolean[] LIGHTING_ENABLE,int[] CATEGORY, float[][] STAND_ALONE_EQGAIN ){
        // Each array is stored by reference, not copied.
        this.NAMES = NAMES;
        this.DESC = DESC;
        this.TAGS = TAGS;
        this.EQGAIN = EQGAIN;
        this.ICON = ICON;
        this.EQ_ID = EQ_ID;
        this.LIGHTING_ID = LIGHTING_ID;
        this.EQ_ENABLE = EQ_ENABLE;
        this.SXFI_ENABLE = SXFI_ENABLE;
        this.LIGHTING_ENABLE = LIGHTING_ENABLE;
        this.CATEGORY = CATEGORY;
        this.STAND_ALONE_EQGAIN = STAND_ALONE_EQGAIN;
    }

    /**
     * Builds the whole item list on every call and returns the first item whose tag matches,
     * ignoring case, or null if none matches.
     */
    public FactorySoundExperienceItem getFactoryProfileWithTag(String tag){
        ArrayList<FactorySoundExperienceItem> items = createFactorySoundExperienceItem();
        for (int i = 0;i < items.size() ;i++){
            if (items.get(i).tag.equalsIgnoreCase(tag)){
                return items.get(i);
            }
        }
        return null;
    }

    public ArrayList<FactorySoundExperienceItem> createFactorySoundExperienceItem(){
        ArrayList<FactorySoundExperienceItem> items = new ArrayList<>();
        // NAMES sets the count, so each other per-profile array needs at least NAMES.length
        // entries. The id and isFactory fields are left at their defaults.
        for (int i = 0; i< NAMES.length ;i++){
            FactorySoundExperienceItem items2 = new FactorySoundExperienceItem();
            items2.name = NAMES[i];
            items2.desc = DESC[i];
            items2.icon = ICON[i];
            items2.tag = TAGS[i];
            items2.eqGain = EQGAIN[i];
            items2.eqOnOff = EQ_ENABLE[i];
            items2.SXFIOnOff = SXFI_ENABLE[i];
            items2.lightingOnOff = LIGHTING_ENABLE[i];
            items2.lightingId = LIGHTING_ID[i];
            items2.eqId = EQ_ID[i];
            items2.category = CATEGORY[i];
            items.add(items2);
        }
        return items;
    }

    public float [] getEQGainWithUUID(int uuid) {
        Log.d(TAG, "uuid " + uuid);
        Log.d(TAG, "EQGAIN length " + EQGAIN.length);
        Log.d(TAG, "STAND_ALONE_EQGAIN length " + STAND_ALONE_EQGAIN.length);
        // Ids 1 to EQGAIN.length map to EQGAIN[id-1]. Higher ids map into STAND_ALONE_EQGAIN at id
        // minus EQGAIN.length. For example, with 5 profiles, id 3 gives EQGAIN[2] and id 7 gives
        // STAND_ALONE_EQGAIN[2]. An id of 0 gives index -1 and throws.
        if ((uuid-1) < EQGAIN.length){
            return EQGAIN[(uuid - 1)];
        } else {
            return STAND_ALONE_EQGAIN[uuid - EQGAIN.length];
        }
    }
}
