package com.fennolor.logic.sbxapplogic.SoundExperience;

import android.app.Activity;

/**
 * Holds no state. Both methods ignore their arguments, so null values are accepted.
 */
public class SqliteDatabaseDevice {

    public SqliteDatabaseDevice() {}

    /**
     * Not supported; always returns false.
     */
    public boolean initialize(Activity activity, SbxSoundExpProfileDBHelper dbHelper) {
        return false;
    }

    /**
     * Not supported; always returns false.
     */
    public boolean upgrade(Activity activity, SbxSoundExpProfileDBHelper dbHelper) {
        return false;
    }
}
