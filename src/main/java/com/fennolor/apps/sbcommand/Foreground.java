/*
 * Counts the activities that have started and not yet stopped, and flips the shared mIsForeground
 * flag when that count leaves or returns to zero. Each flip calls every registered Listener once.
 * init registers the single instance with the application's lifecycle callbacks, so an activity
 * that started before init ran is not counted. Listeners may be added or removed while a
 * notification is looping over them.
 */
package com.fennolor.apps.sbcommand;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells whether the app has a visible activity. SbxApplication listens to start and stop MainService;
 * MainReceiver reads mIsForeground.
 */
public class Foreground implements Application.ActivityLifecycleCallbacks {

    private static final String TAG = "SbxApp.Foreground";

    public interface Listener {
        void onBecameForeground();

        void onBecameBackground();
    }

    /**
     * It is static and public so it can be read without the instance; only the started and stopped
     * callbacks change it.
     */
    public static boolean mIsForeground = false;

    private static Foreground sInstance;

    /**
     * It is copy-on-write, so a listener that removes itself during a notification does not break
     * the loop.
     */
    private final List<Listener> mListeners = new CopyOnWriteArrayList<>();
    private int mStartedActivities = 0;

    public static Foreground init(Application application) {
        if (sInstance == null) {
            sInstance = new Foreground();
            application.registerActivityLifecycleCallbacks(sInstance);
        }
        return sInstance;
    }

    public void addListener(Listener listener) {
        mListeners.add(listener);
    }

    public void removeListener(Listener listener) {
        mListeners.remove(listener);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        mStartedActivities++;
        if (!mIsForeground) {
            mIsForeground = true;
            Log.d(TAG, "became foreground");
            for (Listener listener : mListeners) {
                listener.onBecameForeground();
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The count never goes below zero, so a stop with no matching start leaves it at zero.
        if (mStartedActivities > 0) {
            mStartedActivities--;
        }
        if (mStartedActivities == 0 && mIsForeground) {
            mIsForeground = false;
            Log.d(TAG, "became background");
            for (Listener listener : mListeners) {
                listener.onBecameBackground();
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
