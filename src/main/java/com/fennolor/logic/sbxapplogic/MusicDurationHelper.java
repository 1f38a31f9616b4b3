/*
 * Drives a one-second tick that reports playback position to a single ElapseListener. startTimer
 * records the duration and starting elapse, cancels any running timer, then counts up over the
 * remaining milliseconds. Each tick reports the starting elapse plus the time counted so far.
 * Elapse, duration and the last reported position are static, so the static accessors and the
 * getInstance singleton share them. When IS_USE_MUSIC_DURATION_HELPER is false, starting and
 * stopping do nothing and getFinalElapse reports 0.
 */
package com.fennolor.logic.sbxapplogic;

import android.content.Context;
import android.os.CountDownTimer;

public class MusicDurationHelper {

    public static boolean IS_USE_MUSIC_DURATION_HELPER = true;
    private static String TAG = "SbxAppLogic.MusicDurationHelper";

    private static MusicDurationHelper INSTANCE = null;

    private SbxDeviceManager mDeviceManager = null;
    private SbxDevice mDevice = null;
    CountUpTimer mTimer;
    private ElapseListener mListener;
    Context mContext;

    private static long mElapsed;
    private static long mDuration;
    /**
     * Updated only on ticks while a listener is set, so it keeps its last value while no listener
     * is attached.
     */
    private static int mFinalElapse;

    /**
     * Get single instance of MusicDurationHelper
     *
     * @return single instance of MusicDurationHelper
     */
    public static synchronized MusicDurationHelper getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new MusicDurationHelper();
            Log.v(TAG, "[SbxDeviceManager] Instantiated.");
        }
        return INSTANCE;
    }

    public static void setElapseTime(long afterDrag) {
        mElapsed = afterDrag;
    }

    public static long getElapseTime() {
        return mElapsed;
    }

    public static void setDurationTime(int duration) {
        mDuration = duration;
    }

    public static long getdurationTime() {
        return mDuration;
    }

    public static int getFinalElapse() {
        if (MusicDurationHelper.IS_USE_MUSIC_DURATION_HELPER) {
            return mFinalElapse;
        } else {
            return 0;
        }
    }

    /**
     * Scales max by a 0 to 100 percent: max 240000 with progress 25 gives 240000 * 25 / 100 =
     * 60000, and a max of zero returns 0. The multiply happens in long before the divide, so the
     * fraction is not lost to integer division.
     */
    public long getMusicElapseTimeBaseOnProgress(int progress, long max) {
        long temp = 0;
        if (max != 0) {
            try {
                temp = max * progress / 100;
                Log.d(TAG, "duration " + max + " temp " + temp + " progress "
                        + progress);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return temp;
    }

    public void startTimer(long duration, long currentElapse) {
        if (MusicDurationHelper.IS_USE_MUSIC_DURATION_HELPER) {
            mDuration = duration;
            mElapsed = currentElapse;
            // CountDownTimer counts in milliseconds, so duration and currentElapse must be
            // milliseconds too; for example, 200000 and 50000 give a 150000 ms countdown.
            long rem = mDuration - mElapsed;

            Log.d(TAG, "duration : " + duration);
            Log.d(TAG, "currentElapse : " + currentElapse);
            Log.d(TAG, "remaining : " + rem);

            // Stopping first cancels any earlier timer and also fires onStopPlaySong and isReset,
            // so the listener sees stop and reset before onStartPlaySong.
            stopTimer();

            if (mListener != null) {
                mListener.onStartPlaySong();
            }
            // If rem is zero or negative, CountDownTimer finishes at once without ticking. The
            // listener then gets only the final tick of mElapsed + rem, which equals mDuration,
            // followed by onCompleted.
            mTimer = new CountUpTimer(rem) {

                @Override
                public void onTick(int second) {
                    if (mListener != null) {
                        // second is the milliseconds counted since start. With mElapsed 50000 and
                        // a tick at 149000 ms remaining of 150000, second is 1000, giving 51000.
                        mFinalElapse = (int) mElapsed + second;
                        mListener.isPlaying(mFinalElapse);
                        Log.d(TAG, "second : " + second + " mFinalElapse : " + mFinalElapse);
                    }
                }

                @Override
                public void onFinish() {
                    // super.onFinish reports a last tick covering the whole rem, so the final
                    // position is mElapsed + rem before onCompleted fires.
                    super.onFinish();
                    if (mListener != null) {
                        mListener.onCompleted();
                    }
                }
            };
            mTimer.start();

        }
    }

    public void stopTimer() {
        if (MusicDurationHelper.IS_USE_MUSIC_DURATION_HELPER) {
            if (mTimer != null) {
                mTimer.cancel();
                mTimer = null;
            }
            if (mListener != null) {
                mListener.onStopPlaySong();
            }
            if (mListener != null) {
                mListener.isReset();
            }
        }
    }

    public void setElapseListener(ElapseListener listener) {
        mListener = listener;
    }

    /**
     * Turns CountDownTimer's time-remaining ticks into time-elapsed ticks at a fixed 1000 ms
     * interval. It is an inner class, so it needs an enclosing MusicDurationHelper instance.
     */
    public abstract class CountUpTimer extends CountDownTimer {

        private static final long INTERNAL_MS = 1000;
        private long durationInMilis = 0;

        public CountUpTimer(long durationInMilis) {
            super(durationInMilis, INTERNAL_MS);
            this.durationInMilis = durationInMilis;
        }

        @Override
        public void onTick(long msUntilFinished) {
            try {
                // Elapsed time is durationInMilis minus the remaining time, cast to int, so values
                // stay exact only up to Integer.MAX_VALUE milliseconds.
                onTick((int) (durationInMilis - msUntilFinished));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public abstract void onTick(int second);

        @Override
        public void onFinish() {
            onTick((int) durationInMilis);
        }

    }

    public interface ElapseListener {
        void isPlaying(int currentTime);

        void isReset();

        void onStartPlaySong();

        void onStopPlaySong();

        void onPausePlaySong();

        void onError(int errorFromPlayer);

        void onCompleted();
    }

    public void setDurationAndElapse(long duration, long elapse) {

    }

}
