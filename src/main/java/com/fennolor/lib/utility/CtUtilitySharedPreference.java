package com.fennolor.lib.utility;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * This class implements utility methods for shared preferences.
 */
public class CtUtilitySharedPreference {
    /**
     * Store an int value in the given preference file.
     *
     * @param context   the context used to open the preference file
     * @param prefName  the name of the preference file
     * @param key       the key of the value
     * @param value     the value to store
     */
    public static void setPreference(Context context, String prefName, String key, int value) {
        if (context == null) {
            return;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences(prefName, Context.MODE_PRIVATE).edit();
        editor.putInt(key, value);
        editor.apply();
    }
}
