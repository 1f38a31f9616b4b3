/*
 * Measures room noise and speaker output through the phone microphone, then sends per-channel
 * level and delay settings to a connected speaker or hands them to a listener. startCalibration
 * resets state and posts the ambient stage on the main looper. Each stage starts a recorder and a
 * fixed-rate Timer whose CalibrateTask reads the peak amplitude, converts it to dB and advances a
 * stage machine held in mCurrentStage: ambient, then loudness, then latency. A five-second
 * CountDownTimer judges the ambient level, and a 500 ms watchdog reports a lost tone.
 * setCalibrateListener must be called before startCalibration, because stage and sampling code
 * call the listener directly.
 */
package com.fennolor.logic.sbxapplogic.CalibrationEngine;

import android.content.Context;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;

import com.fennolor.lib.protocolmgr.definitions.SpeakerCalibration;
import com.fennolor.logic.sbxapplogic.Log;
import com.fennolor.logic.sbxapplogic.SbxDevice;
import com.fennolor.logic.sbxapplogic.SbxDeviceManager;
import com.fennolor.logic.sbxapplogic.Utils;
import com.fennolor.logic.sbxapplogic.vendor.sbx.SbxRemoteManager;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Timer;
import java.util.TimerTask;

/**
 * One instance holds the state of a single run. The ambient dB, threshold buffer, result texts and
 * maximum latency are static, so every instance shares them, and the static getters return
 * whatever the most recent run wrote.
 */
public class Calibration {
    /**
     * Static, so the body of CalibrateTask runs one tick at a time across all Calibration
     * instances, not only within one.
     */
    private static final Object threadLock = new Object();
    private static final Object threadPlayBackLock = new Object();
    private static String TAG = "SbxAppLogic.Calibration";

    /**
     * Selects the recorder backend. When true, CustomMediaRecorder supplies the samples and
     * startCalibration sets a 1 ms sampling period. Otherwise a MediaRecorder writing to /dev/null
     * is used only for its peak amplitude, sampled every 2 ms.
     */
    private static boolean IS_USING_CUSTOM_MEDIA_RECORD = false;
    /**
     * Ambient level in dB taken from the most recent nonzero sample of the ambient stage. Each
     * tick overwrites it, so it is the last value, not an average. Later stages compare every
     * sample against it.
     */
    private static double mAverageDb = 0;
    /**
     * Rounded mean of the captured per-channel dB, written by calculateMeanStandardDeviation and
     * cleared by resetValue.
     */
    private static double mMeanDb = 0;
    private static int SAMPLESIZE = 10;
    /**
     * Margin in dB added to mAverageDb. A sample counts as a captured tone only at or above
     * mAverageDb + mThresholdBuffer.
     */
    private static double mThresholdBuffer = 0;
    private static int THRESHOLD_COUNT = 100;
    /**
     * Text logs that gain one line per capture: mResult1 holds raw amplitudes, mResult2
     * timestamps, mResult3 dB values and mResult4 lags in ms. A blank line ends each completed
     * round.
     */
    private static String mResult1 = "";
    private static String mResult2 = "";
    private static String mResult3 = "";
    private static String mResult4 = "";
    private static float SPEED_OF_SOUND = 343.2f;
    /**
     * Largest per-channel latency in ms from the last calculateLatency call. Each channel's delay
     * is measured against it.
     */
    private static int maxValueLatency = 0;
    /**
     * Number of loudness rounds averaged in the level-only modes. It is also the divisor in
     * setAccumulateValueToChannel, so it must stay positive.
     */
    public static int NO_OF_LOOP_COUNT = 3;

    /**
     * First argument of onCalibrationError. ERROR_TOO_NOISY is sent with a tone count of -1.
     * ERROR_TONE_LOST is sent with the captures made so far, or with 0 when the watchdog fires.
     */
    public final static int ERROR_TOO_NOISY= 1;
    public final static int ERROR_TONE_LOST = 2;

    public static int SINE_TONE = 0;
    public static int WHITE_NOISE = 1;
    private static long TIME_OUT = 5000;
    /**
     * Values taken by mCurrentStage, which starts at -1. Until startCalibration sets a stage, no
     * branch of CalibrateTask does stage work.
     */
    private static final int STAGE_AMBIENT = 0;
    private static final int STAGE_LOUDNESS = 1;
    private static final int STAGE_LATENCY = 2;
    /**
     * Sampling period in ms, copied into mScheduleRate. It is static and rewritten on every
     * startCalibration.
     */
    private static long SCHEDULE_RATE = 2;
    private CalibrateListener mListener;
    CountDownTimer mCountDownTimer;
    /**
     * dB of the last nonzero sample, rounded to int. It keeps its previous value when a tick reads
     * an amplitude of 0.
     */
    private int mNumericDesible;
    private int[][] mMultiDimensionDesibel;
    private AudioTrack audioTrack;
    private MediaRecorder mRecorder;
    /**
     * Per-channel dB captured in the current loudness round, in capture order. The round ends when
     * its size reaches noOfChannel.
     */
    private ArrayList mArrayDesible;
    /**
     * Capture-order copy of mArrayLatency, taken just before calculateLatency so each delay lines
     * up with its channel.
     */
    private ArrayList mLatencyUnsort;
    private ArrayList mLatencySort;
    /**
     * Per-channel delay, equal to maxValueLatency minus that channel's latency, kept in capture
     * order.
     */
    private ArrayList<Integer> mDelay;
    /**
     * Per-capture lag in ms. The first entry of a stage is always 0, because mPrevNano is 0 at
     * that capture.
     */
    private ArrayList mArrayLatency;
    /**
     * Clamped level offsets, appended one round after another with noOfChannel entries per round.
     */
    private ArrayList mArrayAccumulateDesibel;
    /**
     * Unclamped level offsets built in manual mode and passed to onCalibrationCompleted.
     */
    private ArrayList mArrayLevelAdjustment;
    /**
     * mPrevNano is the System.nanoTime of the last capture, with 0 meaning no capture yet in this
     * stage. mCurrNano is the time of the current tick, and mNanoDelta is the lag derived from the
     * two.
     */
    private long mNanoDelta = 0, mPrevNano = 0, mCurrNano = 0;
    /**
     * mCountLevel and mCountDelay are insertion indices into mArrayDesible and mArrayLatency.
     * mNumberOfToneCaptured counts captures across stages and is reported to the listener.
     */
    private int mThresholdCount = 0, mCountDelay = 0, mCountLevel = 0, mCounter = 0, mTotalAmp = 0, mAverageAmp = 0,
            mNumberOfToneCaptured = 0;
    /**
     * mIsValueCapture is cleared at the start of every loudness or latency tick. mIsTonePlayed
     * becomes true once the tone command has been sent for the current stage.
     */
    private boolean mCaliStarted = false, mIsValueCapture = false , mIsStartPressed = false,mIsStartPlayback = false;
    private int mInterval = 0, mDuration = 0;
    private long mScheduleRate = 0;
    private int noOfChannel = 0;
    /**
     * The stage-complete flags turn off the tone-lost check once a stage has finished. mIsAutoMode
     * chooses between the auto and manual stage logic in CalibrateTask.
     */
    private boolean mIsLoudnessStageComplete = false,mIsLatencyStageComplete = false, mIsManualMode = false,mIsTonePlayed = false,mIsAutoMode = false;
    /**
     * mAmbientThreshold is the highest ambient dB still accepted. mCountOfLoop counts finished
     * loudness rounds in the level-only modes.
     */
    private int mAmbientThreshold = 0,mCurrentStage = -1,mCountOfLoop;
    private boolean mStatus = false;
    private boolean mIsMeasuringAmbient = false;
    private final int sampleRate = 44100;
    private boolean play = false;
    private final double freqOfTone = 440; // hz
    private final int duration = 1; // seconds
    private final int numSamples = duration * sampleRate;
    private final double sample[] = new double[numSamples];
    private final byte[] generatedSnd = new byte[2 * numSamples];
    /**
     * Main-looper handler created by startCalibration. stageProcessor posts only while it is
     * non-null, so nulling it in stopCalibration blocks any later stage start.
     */
    Handler handler = null;
    private CustomMediaRecorder mCustomMediaRecorder;
    private SbxDeviceManager mDeviceManager = null;
    private SbxDevice mDevice = null;
    Context mContext;
    /**
     * mPlaybackTimer is cancelled by stopTone and stopRecorder. mTimerTimeOut runs the watchdog,
     * and mTimer drives CalibrateTask sampling.
     */
    Timer mPlaybackTimer;
    private Timer mTimerTimeOut;
    Timer mTimer;
    private myTimerTask mTimerTask;
    int minSize;
    DecimalFormat df;
    /**
     * Unrounded dB of the last nonzero sample, 20·log10(amp).
     */
    double mAmplitudeDb;

    /**
     * Only stores the context and devices. Nothing is recorded or sent until startCalibration.
     */
    public Calibration(Context context,SbxDeviceManager mDeviceManager,SbxDevice mDevice){
        mContext = context;
        init(mDeviceManager,mDevice);
    }
    /**
     * Replaces the manager and device and creates a new CustomMediaRecorder. That object exists
     * even with the MediaRecorder backend, which lets CalibrateTask's null check pass in both
     * modes.
     */
    public synchronized  void init(SbxDeviceManager deviceManager,SbxDevice device){
        this.mDeviceManager = deviceManager;
        this.mDevice = device;
        mCustomMediaRecorder = new CustomMediaRecorder();
    }

    /**
     * Asks the speaker, through SET_CALIBRATION_TONE, to play the tone on the device's channel
     * mask with the run's interval and duration. CalibrateTask then times the captures of that
     * tone. Nothing is sent when no manager is set.
     */
    private synchronized void playToneToSupportedChannel()
    {
        if(mDeviceManager!=null) {
            mDeviceManager.getRemoteManager().setCalibrationTone(SpeakerCalibration.OPERATIONS.SET_CALIBRATION_TONE.getValue(), mDevice.CALIBRATION_CHANNEL_MASK, mInterval, mDuration, 0x00);
        }
    }

    /**
     * Cancels any playback timer and sends SET_CALIBRATION_TONE with mask, interval and duration
     * all zero. stopCalibration does not call this, so callers ending a run mid-tone call both.
     */
    public synchronized void stopTone()
    {
        Log.d(TAG, "[Calibration.stopTone]");
        if (mPlaybackTimer != null)
        {
            mPlaybackTimer.cancel();
            mPlaybackTimer.purge();
            mPlaybackTimer = null;
        }
        if (mDeviceManager != null)
        {
            mDeviceManager.getRemoteManager().setCalibrationTone(SpeakerCalibration.OPERATIONS.SET_CALIBRATION_TONE.getValue(), 0x00, 0x00, 0x00, 0x00);
        }
    }

    /**
     * interval is the tone spacing in ms, and captures must be more than two intervals apart.
     * channel is the number of captures per round. ambientThreshold is the highest accepted
     * ambient dB, and thresholdBuffer is the margin above ambient that a sample must reach.
     */
    public synchronized void startCalibration(int interval, int channel, boolean isAutoMode, int duration, int ambientThreshold, int thresholdBuffer)
    {
        try
        {
                    if (IS_USING_CUSTOM_MEDIA_RECORD)
                    {
                        SCHEDULE_RATE = 1;
                    } else
                    {
                        SCHEDULE_RATE = 2;
                    }
                    Log.d(TAG, "[Calibration.startCalibration]");
                    handler = new Handler(Looper.getMainLooper());
                    // resetValue must run before the assignments below. It zeroes mInterval and
                    // mScheduleRate and clears mIsAutoMode, so reversing the order would give a
                    // zero Timer period, which Timer rejects.
                    resetValue();
                    df = new DecimalFormat("00.00");
                    mInterval = interval;
                    mScheduleRate = SCHEDULE_RATE;
                    mThresholdBuffer = thresholdBuffer;
                    mAmbientThreshold = ambientThreshold;
                    noOfChannel = channel;
                    mIsAutoMode = isAutoMode;
                    mDuration = duration;
                    // A run begins only when the chosen backend is available: the custom recorder
                    // exists, or no MediaRecorder is currently held. stopRecorder nulls mRecorder.
                    // Otherwise the settings are stored but no stage is posted and no callback
                    // fires.
                    if (IS_USING_CUSTOM_MEDIA_RECORD)
                    {
                        if (mCustomMediaRecorder != null)
                        {
                            mArrayLatency = new ArrayList();
                            mArrayDesible = new ArrayList();
                            mArrayAccumulateDesibel = new ArrayList();
                            // The ambient stage starts after 1000 ms on the main looper.
                            mCurrentStage = STAGE_AMBIENT;
                            stageProcessor(mCurrentStage, 1000);
                        }
                    } else if (mRecorder == null)
                    {
                        mArrayLatency = new ArrayList();
                        mArrayDesible = new ArrayList();
                        mArrayAccumulateDesibel = new ArrayList();
                        mCurrentStage = STAGE_AMBIENT;
                        stageProcessor(mCurrentStage, 1000);
                    }
                    Log.d(TAG, "***[startCalibration] start***********************************************************************");
                    Log.d(TAG, "SCHEDULE_RATE : " + SCHEDULE_RATE);
                    Log.d(TAG, "mInterval : " + mInterval);
                    Log.d(TAG, "mInterval : " + mInterval);
                    Log.d(TAG, "mThresholdBuffer : " + mThresholdBuffer);
                    Log.d(TAG, "mAmbientThreshold : " + mAmbientThreshold);
                    Log.d(TAG, "noOfChannel : " + noOfChannel);
                    Log.d(TAG, "mDuration : " + mDuration);
                    Log.d(TAG, "mIsAutoMode : " + mIsAutoMode);
                    Log.d(TAG, "IS_USING_CUSTOM_MEDIA_RECORD : " + IS_USING_CUSTOM_MEDIA_RECORD);
                    Log.d(TAG, "***[startCalibration] end ***********************************************************************");


        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * stopRecorder cancels the sampling Timer before releasing the recorder, and then the watchdog
     * and countdown are cancelled. Removing the handler callbacks drops any queued stage runnable,
     * so no stage can restart afterwards.
     */
    public synchronized void stopCalibration()
    {
        stopRecorder();
        stopTimer();
        if (mCountDownTimer != null)
        {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
        resetValue();
        if (handler != null)
        {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    /**
     * Runs a stage on the main looper after duration ms. onBeforeCalibration, onCalibrationStarted
     * and the ambient CountDownTimer therefore run on the main thread. Does nothing when handler
     * is null.
     */
    private void stageProcessor(final int stage, int duration)
    {
        if(handler!=null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    switch (stage) {
                        case STAGE_AMBIENT:
                            Log.d(TAG, "[stageProcessor] STAGE_AMBIENT");
                            mListener.onBeforeCalibration();
                            // While the countdown runs, each sampling tick overwrites mAverageDb.
                            startRecorder();
                            ambientNoiseChecking();
                            break;
                        case STAGE_LOUDNESS:
                            Log.d(TAG, "[stageProcessor] STAGE_LOUDNESS");
                            mListener.onCalibrationStarted();
                            // Only sampling starts here. CalibrateTask sends the tone command
                            // itself once mAverageDb holds a usable value.
                            startRecorder();
                            break;
                        case STAGE_LATENCY:
                            Log.d(TAG, "[stageProcessor] STAGE_LATENCY");
                            startRecorder();
                            break;
                    }

                }
            }, duration);
        }
    }

    /**
     * Five seconds with one-second ticks. Only onFinish acts.
     */
    private void ambientNoiseChecking()
    {
        startNewTimer(5000, 1000);
    }

    private void startNewTimer(long startTime, long interval)
    {
        mCountDownTimer = new CountDownTimer(startTime, interval)
        {

            @Override
            public void onTick(long millisUntilFinished)
            {
            }

            @Override
            public void onFinish()
            {
                // Rejects the ambient reading when the last value is above the threshold,
                // infinite, or at most 0. Zero covers both no nonzero sample and amp 1, since
                // 20·log10(1) = 0. Example: amp 1000 gives 60 dB, which passes a threshold of 65
                // and fails one of 55.
                if ((mAverageDb > (mAmbientThreshold)) || Double.isInfinite(mAverageDb) || mAverageDb <= 0)
                {
                    Log.d(TAG, "ERROR_TOO_NOISY " + mAverageDb);
                    // Stopping the recorder cancels sampling before the listener is told, so no
                    // tick runs during the error callbacks.
                    stopRecorder();
                    mListener.onCalibrationError(Calibration.ERROR_TOO_NOISY,-1);
                    mListener.onCalibrationStopped();

                } else
                {
                    Log.d(TAG, "Environment ambient is OK ! " + mAverageDb);
                    stopRecorder();
                    // The loudness stage follows after one second. It starts a new recorder and
                    // Timer because stopRecorder released the old ones.
                    mCurrentStage = STAGE_LOUDNESS;
                    stageProcessor(mCurrentStage, 1000);
                }
                // Clearing the field keeps stopCalibration from cancelling a countdown that has
                // already finished.
                if(mCountDownTimer!=null)
                {
                    mCountDownTimer.cancel();
                    mCountDownTimer = null;
                }
                mIsMeasuringAmbient = false;
            }
        };
        mCountDownTimer.start();
    }

    /**
     * Each call creates a new Timer that runs CalibrateTask at time 0 and then every mScheduleRate
     * ms. mTimer is overwritten, so the previous Timer must have been stopped by stopRecorder
     * first.
     */
    private synchronized void startRecorder()
    {
        Log.d(TAG, "startRecorder");
        if (IS_USING_CUSTOM_MEDIA_RECORD)
        {
            try
            {
                mCustomMediaRecorder.start();
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        } else
        {
            try
            {
                // The recording is discarded to /dev/null; only getMaxAmplitude is read.
                // MediaRecorder requires the source to be set before the output format, and the
                // format before the encoder.
                mRecorder = new MediaRecorder();
                mRecorder.setAudioSamplingRate(44100);
                mRecorder.setAudioEncodingBitRate(96000);
                mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
                mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
                mRecorder.setOutputFile("/dev/null");
                mRecorder.prepare();
            } catch (IOException e)
            {
                e.printStackTrace();
            } catch (SecurityException e)
            {
                e.printStackTrace();
            }

            try
            {
                // start is attempted even if prepare failed. Any exception is printed, and the
                // sampling Timer below is still scheduled.
                mRecorder.start();
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        try
        {
            mTimer = new Timer();
            // A delay of 0 makes the first tick run at once.
            mTimer.scheduleAtFixedRate(new CalibrateTask(), 0, mScheduleRate);

        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * The sampling Timer is cancelled first, so no tick reads amplitude from a recorder that is
     * being released.
     */
    private synchronized void stopRecorder()
    {
        try
        {

            Log.d(TAG, "[Calibration.stopRecorder]");
            if (mTimer != null)
            {
                mTimer.cancel();
                mTimer.purge();
                mTimer = null;
            }
            if (IS_USING_CUSTOM_MEDIA_RECORD)
            {
                try
                {
                    mCustomMediaRecorder.stop();
                    mCustomMediaRecorder.release();
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            } else
            {
                if (mRecorder != null)
                {
                    try
                    {
                        // MediaRecorder.stop throws RuntimeException when no audio was captured.
                        // Catching it lets reset and release still run, and nulling mRecorder lets
                        // startCalibration start again.
                        mRecorder.stop();
                    } catch (RuntimeException e)
                    {
                        e.printStackTrace();
                    }
                    mRecorder.reset();
                    mRecorder.release();
                    mRecorder = null;
                }
            }
            if (mPlaybackTimer != null)
            {
                mPlaybackTimer.cancel();
                mPlaybackTimer.purge();
                mPlaybackTimer = null;
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * The text returned by each getter is built by CalibrateTask and cleared by resetValue.
     */
    public static String getAmpl()
    {
        return mResult1;
    }

    public static String getDesible()
    {
        return mResult3;
    }

    public static String getTimeStamp()
    {
        return mResult2;
    }

    public static String getLatency()
    {
        return mResult4;
    }

    public static double getAverageDb()
    {
        return Calibration.mAverageDb;
    }

    /**
     * The level a sample must reach to count as a tone. Example: ambient 42.0 with buffer 8 gives
     * 50.0.
     */
    public static double getThreshold()
    {
        return Calibration.mAverageDb+mThresholdBuffer;
    }

    public static double getMaxDelay()
    {
        return maxValueLatency;
    }
    public static double getMeanDb()
    {
        return Calibration.mMeanDb;
    }

    /**
     * Integer division truncates, so 2,999,999 ns becomes 2 ms. Negative values truncate toward
     * zero.
     */
    private long getMiliSecondFromNano(long nanoSecond)
    {
        return (nanoSecond / 1000000);
    }

    /**
     * Watchdog run by startTimer every 500 ms. If more than 2×mInterval ms pass after startTimer
     * with no capture, it stops the tone and the calibration and reports ERROR_TONE_LOST. Each
     * capture calls stopTimer, and startTimer is called only when a tone command is sent, so the
     * watchdog covers only the first capture after each tone start. Example: mInterval 1000 fires
     * on the first tick after 2000 ms.
     */
    private class myTimerTask extends TimerTask
    {
        @Override
        public void run()
        {
            if ((System.currentTimeMillis() - mStartingTime) > mInterval*2)
            {
                Log.d(TAG, "[TIME OUT] no tone recorded for the first time after interval");
                stopTone();
                stopCalibration();
                mListener.onCalibrationError(ERROR_TONE_LOST, 0);
                mListener.onCalibrationStopped();
                stopTimer();
            }
        }
    };
    /**
     * For each captured dB, the offset is (int)mean minus dB, clamped to the device's supported
     * level range. Example: mean 70 and dB 65 give +5. With dB 52 the offset is 18, which becomes
     * the device maximum if that is lower.
     */
    private synchronized void accumulateValue(ArrayList desibel,double mean,int count){
        try {
            float temp = 0;
            for (int i = 0; i < desibel.size(); i++)
            {
                temp = (int)mean - ((Integer)desibel.get(i));
                if(temp>=mDevice.CALIBRATION_MAX_LEVEL_SUPPORTED)
                {
                    temp = mDevice.CALIBRATION_MAX_LEVEL_SUPPORTED;
                }
                if(temp<=mDevice.CALIBRATION_MIN_LEVEL_SUPPORTED)
                {
                    temp = mDevice.CALIBRATION_MIN_LEVEL_SUPPORTED;
                }
                mArrayAccumulateDesibel.add(temp);
            }

        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * The sorted copy is used only to find the maximum. Delays are computed from mLatencyUnsort,
     * which callers set to a copy of the same list just before this call, so they keep capture
     * order. Example: latencies [0,18,7] give max 18 and delays [18,0,11]. With an empty list,
     * get(-1) throws; the exception is caught and mDelay stays empty.
     */
    private synchronized void calculateLatency(ArrayList arrayLatency)
    {
        try {
            mDelay = new ArrayList();
            if(arrayLatency!=null)
            {
                mLatencySort = new ArrayList(arrayLatency);
                Collections.sort(mLatencySort);
                // Entries are boxed Integers, added by CalibrateTask.
                maxValueLatency = (int) mLatencySort.get(mLatencySort.size() - 1);
                //calculate offset
                for (int i = 0; i < mLatencyUnsort.size(); i++)
                {
                    int temp = (maxValueLatency) - ((Integer) mLatencyUnsort.get(i));
                    mDelay.add(temp);

                    Log.d(TAG, "[calculateLatency] latency " + i + " : " + mLatencyUnsort.get(i) + "   Delay : " + temp + "ms");
                }
                Log.d(TAG, "[calculateLatency] maxValueLatency " + maxValueLatency + " ms");
            }

        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Manual-mode offsets, mean minus each captured dB, with no clamping. Example: mean 64 and dB
     * [60,64,67] give [4,0,-3]. The loop runs to the size of CALIBRATION_LEVEL. If mArrayDesible
     * is shorter, the index exception is caught and the list is left partly filled.
     */
    private synchronized void calculateLevel(double mean)
    {
        try {
            mArrayLevelAdjustment = new ArrayList();
            if (mDeviceManager != null)
            {
                int temp = 0;
                for (int i = 0; i < mDevice.CALIBRATION_LEVEL.size(); i++)
                {
                    temp = (int) mean - (int) mArrayDesible.get(i);
                    mArrayLevelAdjustment.add(temp);
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * The mean is rounded with Math.round and also stored in mMeanDb. The standard deviation
     * divides by n and uses the unrounded mean. Example: [61,64,66] gives 191/3 = 63.67, so mean
     * 64; the squared deviations 7.11 + 0.11 + 5.44 = 12.67, divided by 3 is 4.22, so SD ≈ 2.05.
     * An empty list gives NaN, and Math.round turns that into 0.
     */
    private  synchronized double[] calculateMeanStandardDeviation(ArrayList values){
        double temp = 0;
        double all;
        double[] meanSD = new double[2];
        for( int i=0; i<values.size(); i++){
            int s=(int)values.get(i);
            temp += s;
        }
        all = (double)temp/(double)values.size();
        Log.d(TAG, "[calculateMeanStandardDeviation] average " + all);
        meanSD[0] = Math.round(all);
        mMeanDb = meanSD[0];
        temp=0d;
        for( int i = 0; i < values.size(); i++){
            int s = (int) values.get(i);
            temp+= (s-all)*(s-all);
        }
        all = temp/values.size();
        all = Math.sqrt(all);
        Log.d(TAG, "[calculateMeanStandardDeviation] StandardDeviation " + all);
        meanSD[1]= all;

        return meanSD;
    }

    /**
     * Computes the same clamped offset as accumulateValue but sends it at once via SET_LEVEL.
     * Offset i goes to the i-th supported channel ID, for as many entries as CALIBRATION_LEVEL
     * has. Used in CALIBRATION_BOTH mode after a single round.
     */
    private synchronized void setLevelToChannel(double mean)
    {
        try {
            int currentDesible = 0;
            float level = 0;
            float temp = 0;
            if (mDeviceManager != null)
            {
                for (int i = 0; i < mDevice.CALIBRATION_LEVEL.size(); i++)
                {
                    Log.d(TAG, " mArrayDesible.get(i) " + mArrayDesible.get(i));
                    Log.d(TAG, " mDevice.CALIBRATION_MAX_LEVEL_SUPPORTED " + mDevice.CALIBRATION_MAX_LEVEL_SUPPORTED);
                    Log.d(TAG, " mDevice.CALIBRATION_MIN_LEVEL_SUPPORTED " + mDevice.CALIBRATION_MIN_LEVEL_SUPPORTED);
                    currentDesible = (int) mArrayDesible.get(i);
                    temp = (int) mean - (int) mArrayDesible.get(i);
                    Log.d(TAG, " before temp " + temp);
                    if(temp>=mDevice.CALIBRATION_MAX_LEVEL_SUPPORTED)
                    {
                        temp = mDevice.CALIBRATION_MAX_LEVEL_SUPPORTED;
                    }
                    if(temp<=mDevice.CALIBRATION_MIN_LEVEL_SUPPORTED)
                    {
                        temp = mDevice.CALIBRATION_MIN_LEVEL_SUPPORTED;
                    }
                    level = temp;
                    mDeviceManager.getRemoteManager().setLevel(SpeakerCalibration.OPERATIONS.SET_LEVEL.getValue(), (int) mDevice.CALIBRATION_LIST_OF_SUPPORTED_ID.get(i), level);
                    Log.d(TAG, "currentDesible : " + currentDesible + "   mean : " + mean + "    level need to set :" + level);
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Rounds are stored back to back, so channel i's values sit at i, i+n, i+2n and so on, where n
     * is noOfChannel. They are averaged with integer division. Example: with n = 2 and rounds
     * [5,-3], [4,-2], [6,-5], channel 0 gets 15/3 = 5 and channel 1 gets -10/3 = -3, truncated
     * toward zero. If entries are missing, the index exception stops the loop; channels already
     * sent keep their new level.
     */
    private synchronized void setAccumulateValueToChannel(){
        int m;
        try{
            int[] arrayConvert = new int[noOfChannel];
            if (mDeviceManager != null)
            {
                m = mArrayAccumulateDesibel.size();
                for(int i=0; i<noOfChannel; i++)
                {
                    int j=0;
                    int eachChannelValue = 0;
                    int value;
                    for(int c=0; c< NO_OF_LOOP_COUNT; c++)
                    {
                        // accumulated entries are stored as Float by accumulateValue
                        eachChannelValue += ((Number) mArrayAccumulateDesibel.get(i+j)).intValue();
                        Log.d(TAG, "[setAccumulateValueToChannel] eachChannelValue : " + eachChannelValue);
                        j += noOfChannel;
                    }
                    value = eachChannelValue / NO_OF_LOOP_COUNT;
                    arrayConvert[i] = value;
                    Log.d(TAG, "[setAccumulateValueToChannel] value : " + arrayConvert[i]);
                    mDeviceManager.getRemoteManager().setLevel(SpeakerCalibration.OPERATIONS.SET_LEVEL.getValue(), (int) mDevice.CALIBRATION_LIST_OF_SUPPORTED_ID.get(i), arrayConvert[i]);

                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Channels whose delay is 0 are skipped, so the channel holding maxValueLatency, and any tied
     * with it, gets no command. The others are clamped to the device's delay range before being
     * sent.
     */
    private synchronized void setDelayToChannel()
    {
        int temp = 0;
        if (mDeviceManager != null)
        {
            for (int i = 0; i < mDevice.CALIBRATION_DELAY.size(); i++)
            {
                if (mDelay.get(i) != 0)
                {
                    temp = mDelay.get(i);
                    if (temp >= mDevice.CALIBRATION_MAX_DELAY_SUPPORTED)
                    {
                        temp = mDevice.CALIBRATION_MAX_DELAY_SUPPORTED;
                    }
                    if (temp <= mDevice.CALIBRATION_MIN_DELAY_SUPPORTED)
                    {
                        temp = mDevice.CALIBRATION_MIN_DELAY_SUPPORTED;
                    }
                    mDeviceManager.getRemoteManager().setDelay(SpeakerCalibration.OPERATIONS.SET_DELAY.getValue(), (int) mDevice.CALIBRATION_LIST_OF_SUPPORTED_ID.get(i), temp);
                    Log.d(TAG, "temp delay " + i + " " + temp);
                }
            }
        }
    }
    /**
     * Resets per-run counters, flags and indices, and empties the static result texts and mMeanDb.
     * mAverageDb and mThresholdBuffer keep their values until the next run writes them.
     */
    private void resetValue()
    {
        mCounter = 0;
        mNumberOfToneCaptured = 0;
        mTotalAmp = 0;
        mAverageAmp = 0;
        mCaliStarted = false;
        mPrevNano = 0; mCurrNano = 0; mNanoDelta = 0;
        mInterval = 0;
        mScheduleRate = 0;

        mThresholdCount = 0;
        mCountDelay = 0; mCountLevel = 0;
        mIsLatencyStageComplete = false; mIsLoudnessStageComplete = false;
        mIsTonePlayed = false; mIsAutoMode = false;
        mResult1 = ""; mResult2 = ""; mResult3 = ""; mResult4 = "";
        mCountOfLoop = 0;
        mMeanDb = 0;
        mArrayAccumulateDesibel = new ArrayList();
    }
    private boolean mIsTimeOutTimerStarted = false;
    private long mStartingTime = 0;
    /**
     * The flag keeps a repeated call from moving mStartingTime while the watchdog is armed.
     * stopTimer clears it, so the next tone start arms a new one.
     */
    private synchronized void startTimer(int delay, int period)
    {
        if (mIsTimeOutTimerStarted == false)
        {
            mTimerTimeOut = new Timer();
            mTimerTask = new myTimerTask();
            mStartingTime = System.currentTimeMillis();
            mTimerTimeOut.scheduleAtFixedRate(mTimerTask, delay, period);
            mIsTimeOutTimerStarted = true;
        }
    }

    /**
     * Cancels the task as well as the Timer, and clears the flag so startTimer can arm again.
     */
    private synchronized void stopTimer()
    {
        if (mTimerTimeOut != null)
        {
            mTimerTimeOut.cancel();
            mTimerTimeOut.purge();
            mTimerTimeOut = null;
        }
        if (mTimerTask != null)
        {
            mTimerTask.cancel();
        }
        mIsTimeOutTimerStarted = false;
    }
    /**
     * Returns the field itself, which later captures add to and the next startCalibration
     * replaces.
     */
    public ArrayList getLatencyResult(){
        return mArrayLatency;
    }

    /**
     * Sampling tick, run on mTimer's thread every mScheduleRate ms. It reads the peak amplitude,
     * updates the dB values and runs the logic of the current stage.
     */
    private class CalibrateTask extends TimerTask
    {
        @Override
        public void run()
        {
            synchronized (threadLock)
            {
                try {

            if (mCustomMediaRecorder != null)
            {
                int amp = 0;

                if (IS_USING_CUSTOM_MEDIA_RECORD)
                {
                    // MediaRecorder.getMaxAmplitude returns the peak since the previous call, so
                    // each tick sees the loudest point of the last sampling period.
                    amp = mCustomMediaRecorder.getMaxAmplitude();
                } else
                {
                    amp = mRecorder.getMaxAmplitude();
                }
                // An amplitude of 0 is skipped because log10(0) is negative infinity, and the
                // previous dB is kept. Example: amp 3162 gives 20·log10(3162) ≈ 70.0 dB, so
                // mNumericDesible is 70.
                if (amp != 0)
                {
                    mAmplitudeDb = 20 * Math.log10(amp); // Calculates the db
                    mNumericDesible = (int) Math.round(mAmplitudeDb);
                }
                // Auto mode runs three stages and sends results to the speaker. Manual mode
                // records level and lag together in one loudness pass and passes them to the
                // listener.
                if (mIsAutoMode)
                {
                    switch (mCurrentStage)
                    {
                        case STAGE_AMBIENT:
                            // Every nonzero tick overwrites mAverageDb, so the countdown's
                            // onFinish sees the last sample.
                            if (amp > 0)
                            {
                                mAverageDb = 20. * Math.log10(amp); //Calculates the db
                            }
                            break;
                        case STAGE_LOUDNESS:
                            // Cleared on every tick. The spacing between captures comes from the
                            // interval test, not from this flag.
                            mIsValueCapture = false;
                            mCurrNano = System.nanoTime();
                            double amplitudeDbB = mAmplitudeDb;
                            long currNanoB = mCurrNano;
                            long prevNanoB = mPrevNano;
                            // The actual interval is the time since the last capture, and the
                            // ideal interval is mInterval in ns. Before the first capture
                            // mPrevNano is 0, so the actual interval is the whole nanoTime value
                            // and the two-interval test passes.
                            long actualIntervalNanoB = currNanoB - prevNanoB;
                            long idealIntervalNanoB = (mInterval * 1000000);
                            mNanoDelta = actualIntervalNanoB - idealIntervalNanoB;
                            long nanoDeltaB = mNanoDelta;
                            // delay beyond the ideal interval, counted against the interval once more
                            long extraDelayNanoB = nanoDeltaB - idealIntervalNanoB;
                            // Reports a lost tone when extraDelay > ideal, which means more than
                            // three intervals have passed since the last capture. This needs a
                            // prior capture and the tone playing. Example: with a 500 ms interval,
                            // a gap of 1600 ms gives an extra 600 ms, which exceeds 500, so the
                            // error fires; a gap of 1400 ms does not.
                            if ((extraDelayNanoB > idealIntervalNanoB) && (mIsTonePlayed == true) && (mIsLoudnessStageComplete == false) && prevNanoB != 0)
                            {
                                Log.d(TAG, "ERROR_TONE_LOST getMiliSecondFromNano(mNanoDelta) " + getMiliSecondFromNano(mNanoDelta));
                                Log.d(TAG, "ERROR_TONE_LOST nanoDelta " + nanoDeltaB);
                                Log.d(TAG, "ERROR_TONE_LOST idealIntervalNano " + idealIntervalNanoB);
                                Log.d(TAG, "ERROR_TONE_LOST mIsTonePlayed " + mIsTonePlayed);
                                Log.d(TAG, "ERROR_TONE_LOST mIsLoudnessStageComplete " + mIsLoudnessStageComplete);
                                Log.d(TAG, "ERROR_TONE_LOST prevNano " + prevNanoB);
                                stopTone();
                                stopRecorder();
                                mListener.onCalibrationError(Calibration.ERROR_TONE_LOST,mNumberOfToneCaptured);
                                mListener.onCalibrationStopped();
                                stopTimer();
                            }
                            // The tone command is sent once per stage, and only after the ambient
                            // stage left a usable mAverageDb. It also arms the watchdog.
                            if ((mAverageDb != 0) && (!Double.isInfinite(mAverageDb)) && mIsTonePlayed == false)
                            {
                                Log.d(TAG, "start play white noise");
                                playToneToSupportedChannel();
                                mIsTonePlayed = true;
                                startTimer(0, 500);
                            }
                            // A sample is captured when its dB reaches ambient plus buffer, more
                            // than two intervals have passed since the last capture, the tone is
                            // playing and amp is nonzero. Example: ambient 45, buffer 10 and
                            // interval 500 ms. A 57 dB sample 1100 ms after the previous capture
                            // is taken; the same sample 900 ms after is ignored.
                            if (((amplitudeDbB >= mAverageDb + mThresholdBuffer) && (mAverageDb != 0) && (!Double.isInfinite(mAverageDb)) &&  actualIntervalNanoB > (idealIntervalNanoB*2)) && (mIsValueCapture == false) && mIsTonePlayed == true && amp != 0)
                            {
                                stopTimer();
                                mIsValueCapture = true;
                                mNumberOfToneCaptured++;
                                Log.d(TAG, "start to get result***STAGE LOUDNESS*************************************************");
                                Log.d(TAG, "start to get result amp " + amp);
                                Log.d(TAG, "start to get result amplitudeDB " + amplitudeDbB);
                                Log.d(TAG, "start to get result mAverageDb " + mAverageDb);
                                Log.d(TAG, "start to get result currNano " + currNanoB);
                                Log.d(TAG, "start to get result prevNano " + prevNanoB);
                                Log.d(TAG, "start to get result actualIntervalNano " + actualIntervalNanoB);
                                Log.d(TAG, "start to get result idealIntervalNano " + idealIntervalNanoB);

                                mCaliStarted = true;

                                // The first capture of a stage has lag 0. Later captures have lag
                                // equal to the actual interval minus two ideal intervals. Example:
                                // with a 500 ms interval, a capture 1030 ms after the previous one
                                // has a 30 ms lag.
                                if (mPrevNano == 0)
                                {
                                    mNanoDelta = 0;
                                } else
                                {
                                    mNanoDelta = extraDelayNanoB;
                                }
                                mResult1 = mResult1 + amp + "\n";
                                mResult3 = mResult3 + String.valueOf(mNumericDesible) + " dB \n";
                                mResult2 = mResult2 + Utils.unixToTimeNanoSecond(System.currentTimeMillis()) + "\n";
                                mResult4 = mResult4 + String.valueOf(getMiliSecondFromNano(mNanoDelta)) + " ms \n";
                                // The sample is inserted at mCountLevel, which stays equal to the
                                // list size within a round.
                                mArrayDesible.add(mCountLevel, mNumericDesible);

                                // The next capture's interval is measured from this one.
                                mPrevNano = currNanoB;
                                if (mArrayDesible.size() == noOfChannel)
                                {
                                    stopRecorder();
                                    double[] meanSD = calculateMeanStandardDeviation(mArrayDesible);
                                    double mean = meanSD[0];
                                    double SD = meanSD[1];

                                    // CALIBRATION_BOTH: after one loudness round the levels are
                                    // sent at once, and the latency stage starts 3 s later.
                                    // Resetting mPrevNano and mIsTonePlayed makes that stage send
                                    // the tone again and record 0 for its first lag.
                                    if (SbxRemoteManager.CALIBRATION_ACTIVE_SELECTION == SbxRemoteManager.CALIBRATION_BOTH)
                                    {
                                        Log.d(TAG, "result less than 1, start next stage");
                                        mIsLoudnessStageComplete = true;
                                        mPrevNano = 0;
                                        mIsTonePlayed = false;
                                        mResult1 = mResult1 + "\n\n";
                                        mResult2 = mResult2 + "\n\n";
                                        mResult3 = mResult3 + "\n\n";
                                        mResult4 = mResult4 + "\n\n";
                                        setLevelToChannel(mean);
                                        mCurrentStage = STAGE_LATENCY;
                                        stageProcessor(mCurrentStage, 3000);
                                    } else if (SbxRemoteManager.CALIBRATION_ACTIVE_SELECTION == SbxRemoteManager.CALIBRATION_LEVEL_ONLY || SbxRemoteManager.CALIBRATION_ACTIVE_SELECTION == SbxRemoteManager.CALIBRATION_ALL_LEVEL_AND_SUB_DELAY)
                                    {
                                        // Level-only modes: the clamped offsets are stored and the
                                        // round list is cleared. The loudness stage reruns after 3
                                        // s until NO_OF_LOOP_COUNT rounds are done. Then the
                                        // averaged levels are sent and the listener is told, with
                                        // null lists.
                                        accumulateValue(mArrayDesible, mean,mCountOfLoop);
                                        mArrayDesible.clear();
                                        mIsLoudnessStageComplete = false;
                                        mPrevNano = 0;
                                        mIsTonePlayed = false;
                                        mResult1 = mResult1 + "\n\n";
                                        mResult2 = mResult2 + "\n\n";
                                        mResult3 = mResult3 + "\n\n";
                                        mResult4 = mResult4 + "\n\n";
                                        mCountOfLoop++;
                                        Log.d(TAG, "mCountOfLoop " + mCountOfLoop);
                                        // With the default of 3, the third finished round triggers
                                        // the send.
                                        if (mCountOfLoop == NO_OF_LOOP_COUNT)
                                        {
                                            setAccumulateValueToChannel();
                                            Log.d(TAG, "mArrayAccumulateDesibel : " + String.valueOf(mArrayAccumulateDesibel));
                                            mListener.onCalibrationCompleted(mIsAutoMode, null, null);
                                            mIsLoudnessStageComplete = true;
                                            stopRecorder();
                                        } else
                                        {
                                            mCaliStarted = false;
                                            mCurrentStage = STAGE_LOUDNESS;
                                            stageProcessor(mCurrentStage, 3000);
                                            // Set to -1 because the increment below brings it to 0
                                            // for the first insert of the next round.
                                            mCountLevel = -1;
                                        }
                                    }
                                }
                                mCountLevel++;
                            }
                            break;
                        case STAGE_LATENCY:
                            // Uses the same detection as the loudness stage, but each capture
                            // records only its lag.
                            mIsValueCapture = false;
                            mCurrNano = System.nanoTime();
                            amplitudeDbB = mAmplitudeDb;
                            currNanoB = mCurrNano;
                            prevNanoB = mPrevNano;
                            actualIntervalNanoB = currNanoB - prevNanoB;
                            idealIntervalNanoB = (mInterval * 1000000);
                            mNanoDelta = actualIntervalNanoB - idealIntervalNanoB;
                            nanoDeltaB = mNanoDelta;
                            extraDelayNanoB = nanoDeltaB - idealIntervalNanoB;
                            // The lost-tone test matches the loudness stage: more than three
                            // intervals since the last capture. It also marks the latency stage
                            // complete.
                            if ((extraDelayNanoB > idealIntervalNanoB) && (mIsTonePlayed == true) && (mIsLatencyStageComplete == false) && prevNanoB != 0)
                            {
                                Log.d(TAG, "ERROR_TONE_LOST getMiliSecondFromNano(mNanoDelta) " + getMiliSecondFromNano(mNanoDelta));
                                Log.d(TAG, "ERROR_TONE_LOST nanoDeltaB " + nanoDeltaB);
                                Log.d(TAG, "ERROR_TONE_LOST idealIntervalNanoB " + idealIntervalNanoB);
                                Log.d(TAG, "ERROR_TONE_LOST mIsTonePlayed " + mIsTonePlayed);
                                Log.d(TAG, "ERROR_TONE_LOST mIsLoudnessStageComplete " + mIsLoudnessStageComplete);
                                Log.d(TAG, "ERROR_TONE_LOST prevNanoB " + prevNanoB);
                                stopTone();
                                stopRecorder();
                                mIsLatencyStageComplete = true;
                                mListener.onCalibrationError(Calibration.ERROR_TONE_LOST,mNumberOfToneCaptured);
                                mListener.onCalibrationStopped();
                                stopTimer();
                            }
                            if ((mAverageDb != 0) && (!Double.isInfinite(mAverageDb)) && mIsTonePlayed == false)
                            {
                                Log.d(TAG, "start play sine tone");
                                playToneToSupportedChannel();
                                mIsTonePlayed = true;
                                startTimer(0, 500);
                            }
                            if (((amplitudeDbB >= mAverageDb + mThresholdBuffer) && (mAverageDb != 0) && (!Double.isInfinite(mAverageDb)) && actualIntervalNanoB > (idealIntervalNanoB*2)) && (mIsValueCapture == false) && mIsTonePlayed == true && amp != 0)
                            {
                                stopTimer();
                                Log.d(TAG, "start to get result***STAGE LATENCY*************************************************");
                                Log.d(TAG, "start to get result amp " + amp);
                                Log.d(TAG, "start to get result amplitudeDbB " + amplitudeDbB);
                                Log.d(TAG, "start to get result mAverageDb " + mAverageDb);
                                Log.d(TAG, "start to get result currNanoB" + currNanoB);
                                Log.d(TAG, "start to get result prevNanoB " + prevNanoB);
                                Log.d(TAG, "start to get result actualIntervalNanoB " + actualIntervalNanoB);
                                Log.d(TAG, "start to get result idealIntervalNanoB " + idealIntervalNanoB);
                                mIsValueCapture = true;
                                mNumberOfToneCaptured++;
                                mCaliStarted = true;

                                if (mPrevNano == 0)
                                {
                                    mNanoDelta = 0;
                                } else
                                {
                                    mNanoDelta = extraDelayNanoB;
                                }

                                mResult1 = mResult1 + amp + "\n";
                                mResult3 = mResult3 + String.valueOf(mNumericDesible) + " dB \n";
                                mResult2 = mResult2 + Utils.unixToTimeNanoSecond(System.currentTimeMillis()) + "\n";
                                mResult4 = mResult4 + String.valueOf(getMiliSecondFromNano(mNanoDelta)) + " ms \n";
                                // Stores the lag in ms at mCountDelay. The first entry is 0
                                // because the loudness stage reset mPrevNano.
                                mArrayLatency.add(mCountDelay, (int) getMiliSecondFromNano(mNanoDelta));
                                mPrevNano = currNanoB;
                                // Only CALIBRATION_BOTH completes the latency stage here. The
                                // capture-order copy is taken before calculateLatency, then the
                                // delays are sent and the listener is told, with null lists.
                                if (SbxRemoteManager.CALIBRATION_ACTIVE_SELECTION == SbxRemoteManager.CALIBRATION_BOTH)
                                {
                                    if (mArrayLatency.size() == noOfChannel)
                                    {
                                        stopRecorder();
                                        mLatencyUnsort = new ArrayList(mArrayLatency);
                                        calculateLatency(mArrayLatency);
                                        mIsLatencyStageComplete = true;
                                        setDelayToChannel();
                                        mListener.onCalibrationCompleted(mIsAutoMode, null, null);
                                    }
                                } else if (SbxRemoteManager.CALIBRATION_ACTIVE_SELECTION == SbxRemoteManager.CALIBRATION_DELAY_ONLY)
                                {

                                }
                                mCountDelay++;
                            }
                            break;
                    }
                } else
                {
                    // Manual mode has ambient and loudness stages only, with no latency stage.
                    switch (mCurrentStage)
                    {
                        case STAGE_AMBIENT:
                            if (amp > 0)
                            {
                                mAverageDb = 20. * Math.log10(amp); //Calculates the db
                            }
                            break;
                        case STAGE_LOUDNESS:
                            mIsValueCapture = false;
                            mCurrNano = System.nanoTime();
                            double amplitudeDbB = mAmplitudeDb;
                            long currNanoB = mCurrNano;
                            long prevNanoB = mPrevNano;
                            long actualIntervalNanoB = currNanoB - prevNanoB;
                            long idealIntervalNanoB = (mInterval * 1000000);
                            mNanoDelta = actualIntervalNanoB - idealIntervalNanoB;
                            long nanoDeltaB = mNanoDelta;
                            long extraDelayNanoB = nanoDeltaB - idealIntervalNanoB;
                            if ((extraDelayNanoB > idealIntervalNanoB) && (mIsTonePlayed == true) && (mIsLoudnessStageComplete == false) && prevNanoB != 0)
                            {
                                Log.d(TAG, "ERROR_TONE_LOST getMiliSecondFromNano(mNanoDelta) " + getMiliSecondFromNano(mNanoDelta));
                                Log.d(TAG, "ERROR_TONE_LOST nanoDeltaB " + nanoDeltaB);
                                Log.d(TAG, "ERROR_TONE_LOST idealIntervalNanoB " + idealIntervalNanoB);
                                Log.d(TAG, "ERROR_TONE_LOST actualIntervalNanoB " + actualIntervalNanoB);
                                Log.d(TAG, "ERROR_TONE_LOST mIsTonePlayed " + mIsTonePlayed);
                                Log.d(TAG, "ERROR_TONE_LOST mIsLoudnessStageComplete " + mIsLoudnessStageComplete);
                                Log.d(TAG, "ERROR_TONE_LOST prevNanoB " + prevNanoB);
                                stopTone();
                                stopRecorder();
                                mListener.onCalibrationError(Calibration.ERROR_TONE_LOST,mNumberOfToneCaptured);
                                mListener.onCalibrationStopped();
                                stopTimer();
                            }
                            if ((mAverageDb != 0) && (!Double.isInfinite(mAverageDb)) && mIsTonePlayed == false)
                            {
                                Log.d(TAG, "start play tone");
                                playToneToSupportedChannel();
                                mIsTonePlayed = true;
                                startTimer(0, 500);
                            }
                            // Uses the same capture conditions as the auto loudness stage.
                            if (((amplitudeDbB >= mAverageDb + mThresholdBuffer) && (mAverageDb != 0) && amp != 0 && (!Double.isInfinite(mAverageDb)) && actualIntervalNanoB > (idealIntervalNanoB*2)) && (mIsValueCapture == false) && mIsTonePlayed == true && amp != 0)
                            {
                                stopTimer();
                                mIsValueCapture = true;
                                mNumberOfToneCaptured++;
                                Log.d(TAG, "start to get result****************************************************");
                                Log.d(TAG, "start to get result amplitudeDbB " + amplitudeDbB);
                                Log.d(TAG, "start to get result mAverageDb " + mAverageDb);
                                Log.d(TAG, "start to get result currNanoB " + currNanoB);
                                Log.d(TAG, "start to get result prevNanoB " + prevNanoB);
                                Log.d(TAG, "start to get result actualIntervalNanoB " + actualIntervalNanoB);
                                Log.d(TAG, "start to get result idealIntervalNanoB " + idealIntervalNanoB);

                                mCaliStarted = true;

                                if (mPrevNano == 0)
                                {
                                    mNanoDelta = 0;
                                } else
                                {
                                    mNanoDelta = extraDelayNanoB;
                                }
                                mResult1 = mResult1 + amp + "\n";
                                mResult3 = mResult3 + String.valueOf(mNumericDesible) + " dB \n";
                                mResult2 = mResult2 + Utils.unixToTimeNanoSecond(System.currentTimeMillis()) + "\n";
                                mResult4 = mResult4 + String.valueOf(getMiliSecondFromNano(mNanoDelta)) + " ms \n";
                                // dB and lag are stored at the same index, so the level and delay
                                // lists stay aligned per channel.
                                mArrayDesible.add(mCountLevel, mNumericDesible);
                                mArrayLatency.add(mCountLevel, (int) getMiliSecondFromNano(mNanoDelta));
                                // Once every channel is captured, delays and unclamped levels are
                                // computed and passed to onCalibrationCompleted; nothing is sent
                                // to the speaker.
                                if (mArrayDesible.size() == noOfChannel)
                                {
                                    mLatencyUnsort = new ArrayList(mArrayLatency);
                                    stopRecorder();
                                    double[] meanSD = calculateMeanStandardDeviation(mArrayDesible);
                                    double mean = meanSD[0];
                                    double SD = meanSD[1];
                                    calculateLatency(mArrayLatency);
                                    calculateLevel(mean);
                                    stopRecorder();
                                    mIsLoudnessStageComplete = true;
                                    mPrevNano = 0;
                                    mIsTonePlayed = false;
                                    mListener.onCalibrationCompleted(mIsAutoMode, mDelay, mArrayLevelAdjustment);
                                }
                                mCountLevel++;
                                mPrevNano = currNanoB;
                            }
                            break;
                    }
                }
                // Called on every tick from the Timer thread with the running capture count, so
                // the listener runs off the main thread here.
                mListener.onCalibrating(mNumberOfToneCaptured);
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
            }

        }
    }

    /**
     * Must be set before startCalibration, because stage runnables and sampling ticks call the
     * listener without checking it.
     */
    public void setCalibrateListener(CalibrateListener listener){
        mListener = listener;
    }

    /**
     * onBeforeCalibration, onCalibrationStarted and the too-noisy error arrive on the main looper.
     * onCalibrating, tone-lost errors and onCalibrationCompleted arrive on Timer threads.
     * onCalibrationCompleted carries delay and level lists only in manual mode; auto mode passes
     * null for both.
     */
    public interface CalibrateListener
    {
        void onCalibrationStopped();
        void onCalibrationStarted();
        void onCalibrating(int noOfToneCaptured);
        void onBeforeCalibration();
        void onCalibrationError(int error, int noOfToneCaptured);
        void onCalibrationCompleted(boolean isAutoCalibration,ArrayList delay, ArrayList leveladjustment);
    }
}
