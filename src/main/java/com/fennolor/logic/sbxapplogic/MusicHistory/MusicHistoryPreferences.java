/*
 * Keeps music history values in one private SharedPreferences file: per-item strings and ints
 * under keys built as what + "_" + entry, plus one count under "music_count". Every setter also
 * writes a "version" int equal to PREFERENCES_VERSION. Every getter, and clearLastPlayedMusic,
 * reads that version first and, if it differs, wipes the whole file and falls back to the default.
 * All public methods are static synchronized, so calls from different threads run one at a time on
 * the class lock, and setters persist with apply where the platform has it, otherwise commit.
 */
package com.fennolor.logic.sbxapplogic.MusicHistory;

import android.content.Context;
import android.content.SharedPreferences;

import com.fennolor.logic.sbxapplogic.Log;

public class MusicHistoryPreferences
{
    private static final String TAG = "SbxAppLogic.MusicHistoryPreferences";

    private static final boolean USE_APPLY = true;

    /**
     * Returned by getLastPlayedMusicEntry when the key is absent or the file was just reset, so
     * callers must handle null.
     */
    public static final String DEFAULT_VALUE = null;
    
    // increment preference version to software reset
    public static final int PREFERENCES_VERSION = 100;
    
    public static final String PREFERENCES = "MusicHistoryPreferences";
    
    /**
     * Removes every key, including "version"; the next getter then reads the version default and
     * passes the check.
     */
    public synchronized static void clearPreferences( Context context )
    {
        SharedPreferences preferences = context.getSharedPreferences( PREFERENCES, Context.MODE_PRIVATE );
        MusicHistoryPreferences.clearPreferencesImpl( preferences );
    }

    private static void clearPreferencesImpl( SharedPreferences sharedPreferences )
    {
        Log.v( TAG, "[clearPreferencesImpl]");
        
        // commit is synchronous, so the wipe reaches disk before the caller goes on; its boolean
        // result is ignored.
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.clear();
        editor.commit();
    }
    
    public synchronized static String getLastPlayedMusicEntry( Context context, int entry, String what ) 
    {
        SharedPreferences preferences = context.getSharedPreferences( PREFERENCES, Context.MODE_PRIVATE );

        // A missing "version" defaults to the current version, so an empty or new file is not
        // treated as stale.
        int version = preferences.getInt( "version", PREFERENCES_VERSION );
        if ( version != PREFERENCES_VERSION ) 
        {
            Log.e( TAG, "version mismatch " + version + " " + PREFERENCES_VERSION );
            MusicHistoryPreferences.clearPreferencesImpl( preferences );
            return DEFAULT_VALUE;
        } 
        
        // Example: what = "title", entry = 3 gives key "title_3".
        final String key = what + "_" + entry;

        return preferences.getString( key, DEFAULT_VALUE );
    }
    
    public synchronized static void setLastPlayedMusicEntry( Context context, String output, int entry, String what ) 
    {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();

        // The version is rewritten on every set so that data saved by this code passes the check
        // in the getters.
        editor.putInt( "version", PREFERENCES_VERSION );

    
        final String key = what + "_" + entry;

        editor.putString( key, output );
        
        // apply updates memory at once and writes to disk in the background; commit blocks and
        // reports success. apply exists only from Gingerbread on, hence the branch.
        if ( android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD )
        {
            editor.apply();
        }
        else
        {
            editor.commit();
        }
    }
    
    public synchronized static int getLastPlayedMusicInteger( Context context, int entry, String what ) 
    {
        SharedPreferences preferences = context.getSharedPreferences( PREFERENCES, Context.MODE_PRIVATE );

        int version = preferences.getInt( "version", PREFERENCES_VERSION );
        if ( version != PREFERENCES_VERSION ) 
        {
            Log.e( TAG, "version mismatch " + version + " " + PREFERENCES_VERSION );
            MusicHistoryPreferences.clearPreferencesImpl( preferences );
            return 0;
        } 

        final String key = what + "_" + entry;

        // A missing key yields 0, which callers cannot tell apart from a stored 0.
        return preferences.getInt( key, 0 );
    }
    public synchronized static void setLastPlayedMusicInteger( Context context, int integer, int entry, String what ) 
    {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();

        editor.putInt( "version", PREFERENCES_VERSION );

        final String key = what + "_" + entry;

        editor.putInt( key, integer );
        
        if ( android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD )
        {
            editor.apply();
        }
        else
        {
            editor.commit();
        }
    }
    
    public synchronized static int getLastPlayedMusicCount( Context context ) 
    {
        SharedPreferences preferences = context.getSharedPreferences( PREFERENCES, Context.MODE_PRIVATE );

        int version = preferences.getInt( "version", PREFERENCES_VERSION );
        if ( version != PREFERENCES_VERSION ) 
        {
            Log.e( TAG, "version mismatch " + version + " " + PREFERENCES_VERSION );
            MusicHistoryPreferences.clearPreferencesImpl( preferences );
            return 0;
        } 
        
        // A fixed key shared by the count getter and setter; no what_entry key can equal it
        // because entry is always an int.
        final String key = "music_count";

        return preferences.getInt( key, 0 );
    }
    public synchronized static void setLastPlayedMusicCount( Context context, int musicCount ) 
    {
        SharedPreferences preferences = context.getSharedPreferences( PREFERENCES, Context.MODE_PRIVATE );
        SharedPreferences.Editor editor = preferences.edit();

        editor.putInt( "version", PREFERENCES_VERSION );

        final String key = "music_count";

        editor.putInt( key, musicCount );
        
        if ( android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD )
        {
            editor.apply();
        }
        else
        {
            editor.commit();
        }
    }

    /**
     * Parameter order here is (what, entry), the reverse of the getters and setters. On a version
     * mismatch the whole file is wiped instead of one key being removed.
     */
    public synchronized static void clearLastPlayedMusic( Context context, String what, int entry )
    {
        SharedPreferences preferences = context.getSharedPreferences( PREFERENCES, Context.MODE_PRIVATE );

        SharedPreferences.Editor editor = preferences.edit();

        int version = preferences.getInt( "version", PREFERENCES_VERSION );
        if ( version != PREFERENCES_VERSION ) 
        {
            Log.e( TAG, "version mismatch " + version + " " + PREFERENCES_VERSION );
            MusicHistoryPreferences.clearPreferencesImpl( preferences );
        } 
        else
        {
            if ( android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD )
            {
                preferences.edit().remove( what + "_" + entry ).apply();
            }
            else
            {
                preferences.edit().remove( what + "_" + entry ).commit();
            }
        }
    }
}
