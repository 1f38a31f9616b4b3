/*
 * Holds shared static state: a readiness flag, an IMusicManager, a BluzManager and one
 * OnMusicManagerReady callback. setupListener replaces any earlier callback, and each constructor
 * call overwrites the static BluzManager, so the instance built last decides what every user sees.
 */
package com.fennolor.logic.sbxapplogic.MusicHistory;

import com.actions.ibluz.manager.BluzManager;
import com.actions.ibluz.manager.IMusicManager;

public class MusicListHelperAvenger 
{
    private static final String TAG = "SbxAppLogic.MusicListHelperAvenger";

	public static boolean mIsMusicManagerReady = false;
    public static IMusicManager mMusicManager = null;
    public static BluzManager mBluzManager = null;

    private static OnMusicManagerReady mOnMusicManagerReady;
    public static void setupListener( OnMusicManagerReady callBack )
    {
        mOnMusicManagerReady = callBack;
    }
    public interface OnMusicManagerReady
    {
        void onMusicManagerIsReady( boolean ready );
    }
    
    public MusicListHelperAvenger( BluzManager manager )
    {
        mBluzManager = manager;
    }
}
