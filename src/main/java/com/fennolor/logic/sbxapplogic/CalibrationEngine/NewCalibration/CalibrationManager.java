package com.fennolor.logic.sbxapplogic.CalibrationEngine.NewCalibration;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;

import com.fennolor.lib.protocolmgr.definitions.SpeakerCalibration;
import com.fennolor.logic.sbxapplogic.Log;
import com.fennolor.logic.sbxapplogic.SbxDevice;
import com.fennolor.logic.sbxapplogic.SbxDeviceManager;
import com.fennolor.logic.sbxapplogic.Utils;
import com.fennolor.logic.sbxapplogic.vendor.sbx.SbxRemoteManager;

import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.Timer;

public class CalibrationManager {
    private static final int NUMBER_OF_CHANNEL = 10;
    private static String TAG = "SbxAppLogic.CalibrationManager";
    /**
     * Number of recorded buffers validateCalibration accepts per channel before it reports an
     * error; when the ambient read filled all 176000 shorts, each buffer is 44000 shorts, so ten
     * buffers span roughly ten seconds at 44100 Hz.
     */
    private static final int NO_OF_TRY = 10;
    /**
     * Shared by every AudioRecord here; at 44100 Hz the 176000-short ambient buffer holds just
     * under four seconds of mono audio.
     */
    private static final int SAMPLING_RATE = 44100;
    /**
     * Largest number of shorts getMaxAmplitude reads after its first call, about one millisecond
     * of audio at 44100 Hz.
     */
    private static final int DATA_BLOCK_SIZE = 44;
    private static final int NUMBER_OF_PROCESS = 1;
    private static final boolean IS_SKIP_SUBWOOFER = false;
    private static final Object threadLock = new Object();
    /**
     * Peak level in dB that counts as hearing the tone. It is static and not final: the ambient
     * check overwrites it with the ambient peak plus 10, so -38 becomes -28, and the value carries
     * over into later runs.
     */
    private static double THRESHOLD = -25;
    /**
     * Ambient peak, on the same dB scale as the recording threads use, above which the run aborts
     * with AMBIENT_NOISE_TOO_HIGH before any tone plays.
     */
    private static double AMBIENT_THRESHOLD = -20;
    /**
     * Scenario code passed to onCalibrationError when the ambient check fails.
     */
    public static final int AMBIENT_NOISE_TOO_HIGH = 1;
    /**
     * Any recorded buffer whose peak falls below this many dB ends the channel with a
     * CALIBRATION_TONE_LOW error, whether or not the tone has been detected yet.
     */
    private static int MIN_DB_VALUE = -50;
    /**
     * Scenario code for a too-quiet buffer; validateCalibration's timeout also reports scenario 0,
     * so listeners see the same code for both cases.
     */
    public static final int CALIBRATION_TONE_LOW = 0;
    /**
     * MSG_ codes serve both as Handler what values and as the steps of the channel sequence; the
     * negative ones mark the phases before and after the channel steps.
     */
    public static final int MSG_STARTING = -1;
    public static final int MSG_PRE_CALIBRATION = -2;
    public static final int MSG_ENDING = -999;
    /**
     * Channel step codes 0 through 9, each posted in turn by processHandlerForSerialization and
     * turned into a tone plus a recording by the handler.
     */
    public static final int MSG_FL = 0;
    public static final int MSG_FR = 1;
    public static final int MSG_FC = 2;
    public static final int MSG_SUB = 3;
    public static final int MSG_RL = 4;
    public static final int MSG_RR = 5;
    public static final int MSG_SL = 6;
    public static final int MSG_SR = 7;
    public static final int MSG_TFL = 8;
    public static final int MSG_TFR = 9;
    /**
     * Exclusive upper bound of the channel step codes; stopCalibrationProcess and release loop up
     * to it to drop every pending channel message.
     */
    public static final int MSG_COUNT = 10;
    private CalibrateListener mListener;
    /**
     * Shorts read by the last ambient check; recordContinousAudio sizes its per-channel buffer
     * from this count.
     */
    private long mNumberOfShortRead = 0;
    /**
     * Set once the top-right level reply has been stored; while it is false the receiver keeps
     * collecting previous levels, and both init and release set it back to false.
     */
    private boolean mIsReadyToCalibrate;

    /**
     * Returns 20·log10(amplitude), e.g. 1000 gives 60 and 32767 about 90.3. Zero returns 0 instead
     * of negative infinity. Math.log10 does not throw, so a negative amplitude yields NaN rather
     * than reaching the catch.
     */
    public synchronized double getSoundPressureInDB(int amplitude) {

        if (amplitude == 0)
            return 0;

        double soundPressure = 0;
        try {
            soundPressure = 20 * Math.log10(amplitude);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return soundPressure;
    }

    /**
     * Pause between one channel finishing and the next channel's message being handled.
     */
    private static final int DELAY = 1000; // milisecond
    private static final int INTERVAL = 1000;
    /**
     * Tone duration sent to the device with each tone command; half of it, 5000 ms, is the wait
     * before the first channel of each cycle.
     */
    private static final int DURATION = 10000;
    private SbxDeviceManager mDeviceManager = null;
    private SbxDevice mDevice = null;
    private boolean mIsBroadcastListenerRegistered = false;
    private final int mSampleRate = 44100;
    private final int mBitrate = 96000;
    private AudioRecord mAudioRecord;
    private short[] mBuffer;
    private int mBufferSize;
    private MediaRecorder mMediaRecorder;
    private short[] mAudioBuffer;
    private AudioRecord mAudioRecorder;
    /**
     * True until getMaxAmplitude has discarded the first full buffer read after startAudioRecord.
     */
    private boolean mFirstGet = true;
    /**
     * Running mean of per-buffer RMS values for the current channel, with mRecDataBufferCount as
     * its sample count; processRecData zeroes both when the tone is first heard so the mean covers
     * only buffers after detection.
     */
    private float mAverageRMSvalue = 0;
    private int mRecDataBufferCount = 0;
    /**
     * Corrections of the non-subwoofer positions collected by calculateLevelForEachChannel; a new
     * list is built each cycle.
     */
    private ArrayList mAverageList;
    private double mAmbientNoise = 0;
    /**
     * Turns true on the first buffer whose peak exceeds THRESHOLD; from the next buffer on,
     * processRecData records the channel result.
     */
    private boolean mTimerMeasureLevelPlaytime = false;
    /**
     * Loop condition of the channel recording thread; stopContinousRecord and release clear it to
     * end the loop.
     */
    private boolean mIsMeasuringLevel = false;
    /**
     * Loop condition of the live meter thread started by recordAudio; stopRecord clears it.
     */
    private boolean mIsRecordingSnore = false;
    /**
     * True while the ambient check runs; if it is cleared before the check finishes, the thread
     * neither starts the sequence nor releases the recorder itself.
     */
    private boolean mIsRecordingAmbient = false;
    private boolean mShouldContinue = true;
    private long mScheduleRate = 0;
    private short[] buffer;
    private boolean isRecording;
    /**
     * Application context stored by init and used to register and unregister the receiver; it is
     * static, so it is shared by the single instance.
     */
    private static Context mAppContext;
    /**
     * One AudioBufferItem per measured channel, in the order the sequence visits them;
     * calculateLevelForEachChannel reads positions in it and clears it at the end of each cycle.
     */
    private ArrayList<AudioBufferItem> mArrayAverageRMS = null;
    private byte[] mAudioBufferByte;
    private DataOutputStream output;
    /**
     * Number of result buffers recorded for the current channel; the recording loop stops once it
     * reaches 1.
     */
    private int count = 0;
    /**
     * Buffers processed for the current channel, compared against NO_OF_TRY by
     * validateCalibration.
     */
    private int mValidCount = 0;
    /**
     * MSG_ code of the step in progress, not a CHANNELMASK value; processRecData hands it to
     * processHandlerForSerialization to choose the next step, and -1 means no step is active.
     */
    private int mCurrentChannelID = -1;
    /**
     * Requested cycles and the cycle counter; the counter is incremented when a cycle starts, so
     * it equals the requested count during the final cycle.
     */
    private int mNoOfCalibrationCycle = 1;
    private int mNoOfCurrentCycle = 0;
    private boolean mIsCalibrating = false;
    private Thread mLoop = null;
    private Thread mLoopAmbient = null;
    private Thread mLoopAudio = null;
    /**
     * Levels the device reported before calibrating, in arrival order; revertAllValue sends them
     * back.
     */
    private ArrayList<CalibrationItem> mArrayListPrevLevel = null;
    /**
     * Peak dB of the last subwoofer buffer, converted into the subwoofer correction after the
     * cycle.
     */
    private double mSubwooferValue = 0;
    private static CalibrationManager INSTANCE = null;
    /**
     * Margin in dB around the range of the other channels' corrections within which the measured
     * subwoofer correction is accepted.
     */
    private double RANGE = 4;
    private Timer mTimer;

    /**
     * Collects the current level of each supported channel from GET_LEVEL result broadcasts so
     * revertAllValue can restore them. Only the REFRESH_CALIBRATION_RESULT action is handled,
     * though registerMainIntentReceiver subscribes to three more. The extras carry an int array of
     * operation then channel. Before readiness, a repeated reply for a channel is appended again;
     * after it, nothing more is collected.
     */
    private BroadcastReceiver mIntentActionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            try {
                if (intent.getAction().equals("com.fennolor.logic.sbxapplogic.action.REFRESH_CALIBRATION_RESULT")) {
                    Log.d(TAG, "ACTION_REFRESH_CALIBRATION_RESULT");
                    if (intent.getExtras() != null) {
                        // A missing array, or one shorter than two ints, throws here and is
                        // swallowed by the catch at the end.
                        final int[] selectedIndex = intent.getExtras().getIntArray("UPDATE_CALIBRATION");

                        int mOperationExecuted = selectedIndex[0];
                        int channelID = selectedIndex[1];

                        Log.d(TAG, "[ACTION_REFRESH_CALIBRATION_RESULT] Operation " + mOperationExecuted);
                        Log.d(TAG, "[ACTION_REFRESH_CALIBRATION_RESULT] Channel " + channelID);

                        if (mOperationExecuted == SpeakerCalibration.OPERATIONS.GET_LEVEL.getValue()) {
                            if (channelID == SpeakerCalibration.CHANNELMASK.FRONT_LEFT.getValue()) {
                                if (isSupportedChannel(SpeakerCalibration.CHANNELMASK.FRONT_LEFT.getValue()))
                                {
                                    if (mIsReadyToCalibrate == false)
                                    {
                                        CalibrationItem item = new CalibrationItem();
                                        item.channelID = SpeakerCalibration.CHANNELMASK.FRONT_LEFT.getValue();
                                        // The level comes from the device object as it stands when
                                        // the broadcast arrives; the broadcast itself carries only
                                        // the operation and channel.
                                        item.levelDb = mDevice.CALIBRATION_LEVEL_FRONT_LEFT;
                                        mArrayListPrevLevel.add(item);
                                    }
                                }
                            } else if (channelID == SpeakerCalibration.CHANNELMASK.FRONT_RIGHT.getValue()) {
                                if (isSupportedChannel(SpeakerCalibration.CHANNELMASK.FRONT_RIGHT.getValue()))
                                {
                                    if (mIsReadyToCalibrate == false)
                                    {
                                        CalibrationItem item = new CalibrationItem();
                                        item.channelID = SpeakerCalibration.CHANNELMASK.FRONT_RIGHT.getValue();
                                        item.levelDb = mDevice.CALIBRATION_LEVEL_FRONT_RIGHT;
                                        mArrayListPrevLevel.add(item);
                                    }

                                }
                            } else if (channelID == SpeakerCalibration.CHANNELMASK.FRONT_CENTER.getValue()) {
                                if (isSupportedChannel(SpeakerCalibration.CHANNELMASK.FRONT_CENTER.getValue()))
                                {
                                    if (mIsReadyToCalibrate == false)
                                    {
                                        CalibrationItem item = new CalibrationItem();
                                        item.channelID = SpeakerCalibration.CHANNELMASK.FRONT_CENTER.getValue();
                                        item.levelDb = mDevice.CALIBRATION_LEVEL_FRONT_CENTER;
                                        mArrayListPrevLevel.add(item);
                                    }
                                }
                            } else if (channelID == SpeakerCalibration.CHANNELMASK.SUBWOOFER.getValue()) {
                                if (isSupportedChannel(SpeakerCalibration.CHANNELMASK.SUBWOOFER.getValue()))
                                {
                                    if (mIsReadyToCalibrate == false)
                                    {
                                        CalibrationItem item = new CalibrationItem();
                                        item.channelID = SpeakerCalibration.CHANNELMASK.SUBWOOFER.getValue();
                                        item.levelDb = mDevice.CALIBRATION_LEVEL_SUBWOOFER;
                                        mArrayListPrevLevel.add(item);
                                    }
                                }
                            } else if (channelID == SpeakerCalibration.CHANNELMASK.REAR_LEFT.getValue()) {
                                if (isSupportedChannel(SpeakerCalibration.CHANNELMASK.REAR_LEFT.getValue()))
                                {
                                    if (mIsReadyToCalibrate == false)
                                    {
                                        CalibrationItem item = new CalibrationItem();
                                        item.channelID = SpeakerCalibration.CHANNELMASK.REAR_LEFT.getValue();
                                        item.levelDb = mDevice.CALIBRATION_LEVEL_REAR_LEFT;
                                        mArrayListPrevLevel.add(item);
                                    }
                                }
                            } else if (channelID == SpeakerCalibration.CHANNELMASK.REAR_RIGHT.getValue()) {
                                if (isSupportedChannel(SpeakerCalibration.CHANNELMASK.REAR_RIGHT.getValue()))
                                {
                                    if (mIsReadyToCalibrate == false)
                                    {
                                        CalibrationItem item = new CalibrationItem();
                                        item.channelID = SpeakerCalibration.CHANNELMASK.REAR_RIGHT.getValue();
                                        item.levelDb = mDevice.CALIBRATION_LEVEL_REAR_RIGHT;
                                        mArrayListPrevLevel.add(item);
                                    }
                                }
                            } else if (channelID == SpeakerCalibration.CHANNELMASK.SIDE_LEFT.getValue()) {
                                if (isSupportedChannel(SpeakerCalibration.CHANNELMASK.SIDE_LEFT.getValue()))
                                {
                                    if (mIsReadyToCalibrate == false)
                                    {
                                        CalibrationItem item = new CalibrationItem();
                                        item.channelID = SpeakerCalibration.CHANNELMASK.SIDE_LEFT.getValue();
                                        item.levelDb = mDevice.CALIBRATION_LEVEL_SIDE_LEFT;
                                        mArrayListPrevLevel.add(item);
                                    }
                                }
                            } else if (channelID == SpeakerCalibration.CHANNELMASK.SIDE_RIGHT.getValue()) {
                                if (isSupportedChannel(SpeakerCalibration.CHANNELMASK.SIDE_RIGHT.getValue()))
                                {
                                    if (mIsReadyToCalibrate == false)
                                    {
                                        CalibrationItem item = new CalibrationItem();
                                        item.channelID = SpeakerCalibration.CHANNELMASK.SIDE_RIGHT.getValue();
                                        item.levelDb = mDevice.CALIBRATION_LEVEL_SIDE_RIGHT;
                                        mArrayListPrevLevel.add(item);
                                    }
                                }
                            } else if (channelID == SpeakerCalibration.CHANNELMASK.TOP_LEFT.getValue()) {
                                if (isSupportedChannel(SpeakerCalibration.CHANNELMASK.TOP_LEFT.getValue()))
                                {
                                    if (mIsReadyToCalibrate == false)
                                    {
                                        CalibrationItem item = new CalibrationItem();
                                        item.channelID = SpeakerCalibration.CHANNELMASK.TOP_LEFT.getValue();
                                        item.levelDb = mDevice.CALIBRATION_LEVEL_TOP_LEFT;
                                        mArrayListPrevLevel.add(item);
                                    }
                                }
                            } else if (channelID == SpeakerCalibration.CHANNELMASK.TOP_RIGHT.getValue()) {
                                // Top right is the last reply expected: only its arrival marks
                                // collection complete and notifies the listener, so readiness
                                // depends on top right being a supported channel.
                                if (isSupportedChannel(SpeakerCalibration.CHANNELMASK.TOP_RIGHT.getValue()))
                                {
                                    if (mIsReadyToCalibrate == false)
                                    {
                                        CalibrationItem item = new CalibrationItem();
                                        item.channelID = SpeakerCalibration.CHANNELMASK.TOP_RIGHT.getValue();
                                        item.levelDb = mDevice.CALIBRATION_LEVEL_TOP_RIGHT;
                                        mArrayListPrevLevel.add(item);
                                        mIsReadyToCalibrate = true;

                                        if (mListener != null)
                                        {
                                            mListener.isReadyToCalibrate(true);
                                        }
                                    }
                                }

                                for (int i = 0; i < mArrayListPrevLevel.size(); i++) {
                                    Log.d(TAG, "mArrayListPrevLevel db " + mArrayListPrevLevel.get(i).levelDb + " channel " + mArrayListPrevLevel.get(i).channelID);
                                }
                            }
                        }

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };

    /**
     * Builds the mono 16-bit microphone recorder that getMaxAmplitude reads. getMinBufferSize
     * returns bytes, and the same number is used as the short count of mBuffer, so mBuffer holds
     * twice as many bytes as the recorder's buffer. A negative error code makes the array
     * allocation throw, which returns false.
     */
    private synchronized boolean createAudioRecorder() {
        try {
            mBufferSize = AudioRecord.getMinBufferSize(SAMPLING_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
            Log.d(TAG, "BufferSize " + mBufferSize);
            mBuffer = new short[mBufferSize];
            mAudioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLING_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, mBufferSize);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Stops and frees the recorder and nulls the field so later calls skip it; stop throws
     * IllegalStateException on an uninitialised recorder, and then the method returns false with
     * the field still set.
     */
    private synchronized boolean releaseAudioRecorder() {
        try {
            if (mAudioRecord != null) {
                mAudioRecord.stop();
                mAudioRecord.release();
                mAudioRecord = null;
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Re-arms the first-read flush so the next getMaxAmplitude discards data buffered before this
     * restart; with no recorder it still returns true.
     */
    public synchronized boolean startAudioRecord() {
        try {
            Log.i(TAG, "startAudioRecord");
            if (mAudioRecord != null) {

                mFirstGet = true;
                mAudioRecord.startRecording();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Stops capture without releasing, so startAudioRecord can restart the same recorder.
     */
    public synchronized void stopAudioRecord() {
        Log.i(TAG, "stopRecording");
        if (mAudioRecord != null) {
            mAudioRecord.stop();
        }
    }

    /**
     * The first call after startAudioRecord reads one whole buffer, drops it and returns 0; later
     * calls read up to DATA_BLOCK_SIZE shorts and return the largest absolute sample. Math.abs on
     * the promoted int lets -32768 count as 32768, and a negative error code from read skips the
     * loop and gives 0. mAudioRecord must be non-null.
     */
    public synchronized int getMaxAmplitude() {
        if (mFirstGet) {
            // Returns 0 when this flush reads nothing, leaving the flag set so the next call tries
            // the flush again.
            int numberOfShort = mAudioRecord.read(mBuffer, 0, mBufferSize);
            Log.d(TAG, "First flush size " + numberOfShort);
            if (numberOfShort <= 0)
                return 0;
            else
                mFirstGet = false;
        } else {
            int numberOfShort = mAudioRecord.read(mBuffer, 0, DATA_BLOCK_SIZE);
            // Return maximum absolute amplitude that was sampled since the last call to this method.
            int maxAmplitude = 0;
            for (int i = 0; i < numberOfShort; i++) {
                maxAmplitude = Math.max(maxAmplitude, Math.abs(mBuffer[i]));
            }
            return maxAmplitude;
        }
        return 0;
    }

    /**
     * Starts a run of the given number of cycles. Only the pre-calibration message is posted here;
     * the level reset, ambient check and channel steps all follow from its handler. Old
     * measurements are dropped first so calculateLevelForEachChannel sees only this run's items,
     * and removing a pending MSG_PRE_CALIBRATION before posting keeps repeated calls from queuing
     * two starts.
     */
    public synchronized void startCalibrationProcess(int noOfCalibrationCycle) {
        Log.d(TAG, "startCalibrationProcess");
        mNoOfCalibrationCycle = noOfCalibrationCycle;
        mNoOfCurrentCycle = 0;

        if (mArrayAverageRMS != null)
            mArrayAverageRMS.clear();

        if (mHandler != null) {
            mHandler.removeMessages(MSG_PRE_CALIBRATION);
            mHandler.sendEmptyMessage(MSG_PRE_CALIBRATION);
        }

        if (mListener != null) mListener.onBeforeCalibration();
    }

    /**
     * Aborts a run in any phase: it ends the ambient check if running, stops the recording loop
     * and the tone, drops measurements and removes every pending sequence message so no later step
     * fires. mIsCalibrating is cleared only when a listener is set.
     */
    public synchronized void stopCalibrationProcess() {
        Log.d(TAG, "stopCalibrationProcess");
        if (mIsRecordingAmbient) {
            stopAmbientNoiseChecking();
        }

        stopContinousRecord();

        if (mArrayAverageRMS != null)
            mArrayAverageRMS.clear();

        mCurrentChannelID = -1;

        if (mListener != null) {
            mIsCalibrating = false;
            mListener.onCalibrationStopped();
        }

        mNoOfCurrentCycle = 0;
        if (mHandler != null) {
            mHandler.removeMessages(MSG_PRE_CALIBRATION);
            mHandler.removeMessages(MSG_STARTING);
            mHandler.removeMessages(MSG_ENDING);
            for (int i = 0; i < MSG_COUNT; i++) {
                mHandler.removeMessages(i);
            }
        }
    }

    /**
     * Lazily creates the single instance under the class lock. The first call also creates
     * mHandler, and a no-argument Handler binds to the calling thread's Looper and throws without
     * one, so that call must come from a thread with a Looper.
     */
    public static synchronized CalibrationManager getInstance() {

        if (INSTANCE == null) {
            INSTANCE = new CalibrationManager();
            Log.v(TAG, "[CalibrationManager] Instantiated.");
        }
        return INSTANCE;
    }

    protected CalibrationManager() {
    }

    /**
     * Must run before calibrating: it resolves the device, stores the context
     * registerMainIntentReceiver needs and builds both lists. The lists exist before the receiver
     * is registered because its handler appends to mArrayListPrevLevel. It then sends level
     * calibration mode with the mute flag and sets readiness to false so the next GET_LEVEL
     * replies are collected.
     */
    public void init(Context context) {
        Log.d(TAG, "init");
        mDeviceManager = SbxDeviceManager.getInstance();
        mDevice = mDeviceManager.getDevice();
        mAppContext = context.getApplicationContext();
        createAudioRecorder();

        mArrayAverageRMS = new ArrayList<>();
        mArrayListPrevLevel = new ArrayList<>();
        registerMainIntentReceiver();

        setCalibrationMode(SpeakerCalibration.CALIBRATIONMODE.CALIBRATION_LEVEL_MODE.getValue(), SpeakerCalibration.CALIBRATIONFLAG.MUTE_ACTIVE_AUDIO.getValue()); // mute sound
        mIsReadyToCalibrate = false;

    }

    /**
     * Sends SET_MODE with the given mode and flag; does nothing before init because mDeviceManager
     * is still null.
     */
    public void setCalibrationMode(int mode, int flag)
    {
        if (mDeviceManager != null ){
            mDeviceManager.getRemoteManager().setCalibrationMode(SpeakerCalibration.OPERATIONS.SET_MODE.getValue(), mode,flag);
        }
    }

    /**
     * Undoes init: drops both lists, cancels every pending sequence message and clears the loop
     * flags so the recording threads leave their loops. It then frees the recorder, unregisters
     * the receiver, takes the device out of calibration mode, stops the tone and resets readiness.
     */
    public void release() {
        Log.d(TAG, "release");

        if (mArrayAverageRMS != null) {
            mArrayAverageRMS.clear();
            mArrayAverageRMS = null;
        }

        if (mArrayListPrevLevel != null)
        {
            mArrayListPrevLevel.clear();
            mArrayListPrevLevel = null;
        }

        if (mHandler != null) {
            mHandler.removeMessages(MSG_PRE_CALIBRATION);
            mHandler.removeMessages(MSG_STARTING);
            mHandler.removeMessages(MSG_ENDING);
            for (int i = 0; i < MSG_COUNT; i++) {
                mHandler.removeMessages(i);
            }
        }

        mIsMeasuringLevel = false;
        mIsRecordingSnore = false;
        mIsRecordingAmbient = false;

        // Thread.isInterrupted only reads the interrupt flag; the threads end through the flags
        // cleared above.
        try {
            if (mLoopAmbient != null)
                mLoopAmbient.isInterrupted();

            if (mLoop != null)
                mLoop.isInterrupted();

            if (mLoopAudio != null)
                mLoopAudio.isInterrupted();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        releaseAudioRecorder();
        unregisterMainIntentReceiver();

        setCalibrationMode(SpeakerCalibration.CALIBRATIONMODE.NOT_CALIBRATION_MODE.getValue(), 0);
        stopCalibrationTone(CALIBRATION_TONE_LOW);

        mIsReadyToCalibrate = false;
    }

    /**
     * Logged read of the flag the handler sets and that stop, error and completion paths clear.
     */
    public boolean isCalibrating()
    {
        Log.d(TAG, "isCalibrating " + mIsCalibrating);
        return mIsCalibrating;
    }

    /**
     * The flag keeps the receiver from being registered twice; registration uses mAppContext, so
     * init must have stored it first.
     */
    private void registerMainIntentReceiver() {
        if (!mIsBroadcastListenerRegistered) {
            IntentFilter appLogicIntentFilter = new IntentFilter();
            appLogicIntentFilter.addAction("com.fennolor.logic.sbxapplogic.action.REFRESH_CALIBRATION_RESULT");
            appLogicIntentFilter.addAction("com.fennolor.logic.sbxapplogic.action.REFRESH_SUBWOOFER_SETUP");
            appLogicIntentFilter.addAction("com.fennolor.logic.sbxapplogic.action.REFRESH_DATASTORE");
            appLogicIntentFilter.addAction("com.fennolor.logic.sbxapplogic.action.REFRESH_DEVICE_MODE");

            mAppContext.registerReceiver(mIntentActionReceiver, appLogicIntentFilter);
        }
        mIsBroadcastListenerRegistered = true;
    }

    /**
     * The flag check avoids calling unregisterReceiver on a receiver that is not registered, which
     * throws IllegalArgumentException.
     */
    private void unregisterMainIntentReceiver() {
        if (mIsBroadcastListenerRegistered) {
            mAppContext.unregisterReceiver(mIntentActionReceiver);
        }
        mIsBroadcastListenerRegistered = false;
    }

    /**
     * Zeroes the delay or the level of each channel the device lists as supported, one setLevel
     * call per channel; any other mode value does nothing, and an exception skips the remaining
     * calls. The handler calls it in level mode at the start of each run, so the first cycle
     * starts from zeroed levels.
     */
    public synchronized void resetCalibrationValue(int mode) {
        try {
            Log.d(TAG, "resetCalibrationValue");

            if (mDeviceManager != null) {
                if (mode == SpeakerCalibration.CALIBRATIONMODE.CALIBRATION_DELAY_MODE.getValue()) {
                    if (isSupportedChannel(SpeakerCalibration.CHANNELMASK.FRONT_LEFT.getValue())) {
                        mDeviceManager.getRemoteManager().setLevel(SpeakerCalibration.OPERATIONS.SET_DELAY.getValue(), SpeakerCalibration.CHANNELMASK.FRONT_LEFT.getValue(), 0);
                    }

                    if (isSupportedChannel(SpeakerCalibration.CHANNELMASK.FRONT_RIGHT.getValue())) {
                        mDeviceManager.getRemoteManager().setLevel(SpeakerCalibration.OPERATIONS.SET_DELAY.getValue(), SpeakerCalibration.CHANNELMASK.FRONT_RIGHT.getValue(), 0);
                    }

                    if (isSupportedChannel(SpeakerCalibration.CHANNELMASK.FRONT_CENTER.getValue())) {
                        mDeviceManager.getRemoteManager().setLevel(SpeakerCalibration.OPERATIONS.SET_DELAY.getValue(), SpeakerCalibration.CHANNELMASK.FRONT_CENTER.getValue(), 0);
                    }

                    if (isSupportedChannel(SpeakerCalibration.CHANNELMASK.SUBWOOFER.getValue())) {
                        mDeviceManager.getRemoteManager().setLevel(SpeakerCalibration.OPERATIONS.SET_DELAY.getValue(), SpeakerCalibration.CHANNELMASK.SUBWOOFER.getValue(), 0);
                    }

                    if (isSupportedChannel(SpeakerCalibration.CHANNELMASK.SIDE_LEFT.getValue())) {
                        mDeviceManager.getRemoteManager().setLevel(SpeakerCalibration.OPERATIONS.SET_DELAY.getValue(), SpeakerCalibration.CHANNELMASK.SIDE_LEFT.getValue(), 0);
                    }

                    if (isSupportedChannel(SpeakerCalibration.CHANNELMASK.SIDE_RIGHT.getValue())) {
                        mDeviceManager.getRemoteManager().setLevel(SpeakerCalibration.OPERATIONS.SET_DELAY.getValue(), SpeakerCalibration.CHANNELMASK.SIDE_RIGHT.getValue(), 0);
                    }

                    if (isSupportedChannel(SpeakerCalibration.CHANNELMASK.REAR_LEFT.getValue())) {
                        mDeviceManager.getRemoteManager().setLevel(SpeakerCalibration.OPERATIONS.SET_DELAY.getValue(), SpeakerCalibration.CHANNELMASK.REAR_LEFT.getValue(), 0);
                    }

                    if (isSupportedChannel(SpeakerCalibration.CHANNELMASK.REAR_RIGHT.getValue())) {
                        mDeviceManager.getRemoteManager().setLevel(SpeakerCalibration.OPERATIONS.SET_DELAY.getValue(), SpeakerCalibration.CHANNELMASK.REAR_RIGHT.getValue(), 0);
                    }

                    if (isSupportedChannel(SpeakerCalibration.CHANNELMASK.TOP_LEFT.getValue())) {
                        mDeviceManager.getRemoteManager().setLevel(SpeakerCalibration.OPERATIONS.SET_DELAY.getValue(), SpeakerCalibration.CHANNELMASK.TOP_LEFT.getValue(), 0);
                    }

                    if (isSupportedChannel(SpeakerCalibration.CHANNELMASK.TOP_RIGHT.getValue())) {
                        mDeviceManager.getRemoteManager().setLevel(SpeakerCalibration.OPERATIONS.SET_DELAY.getValue(), SpeakerCalibration.CHANNELMASK.TOP_RIGHT.getValue(), 0);
                    }
                } else if (mode == SpeakerCalibration.CALIBRATIONMODE.CALIBRATION_LEVEL_MODE.getValue()) {
                    if (isSupportedChannel(SpeakerCalibration.CHANNELMASK.FRONT_LEFT.getValue())) {
                        mDeviceManager.getRemoteManager().setLevel(SpeakerCalibration.OPERATIONS.SET_LEVEL.getValue(), SpeakerCalibration.CHANNELMASK.FRONT_LEFT.getValue(), 0);
                    }

                    if (isSupportedChannel(SpeakerCalibration.CHANNELMASK.FRONT_RIGHT.getValue())) {
                        mDeviceManager.getRemoteManager().setLevel(SpeakerCalibration.OPERATIONS.SET_LEVEL.getValue(), SpeakerCalibration.CHANNELMASK.FRONT_RIGHT.getValue(), 0);
                    }

                    if (isSupportedChannel(SpeakerCalibration.CHANNELMASK.FRONT_CENTER.getValue())) {
                        mDeviceManager.getRemoteManager().setLevel(SpeakerCalibration.OPERATIONS.SET_LEVEL.getValue(), SpeakerCalibration.CHANNELMASK.FRONT_CENTER.getValue(), 0);
                    }

                    if (isSupportedChannel(SpeakerCalibration.CHANNELMASK.SUBWOOFER.getValue())) {
                        mDeviceManager.getRemoteManager().setLevel(SpeakerCalibration.OPERATIONS.SET_LEVEL.getValue(), SpeakerCalibration.CHANNELMASK.SUBWOOFER.getValue(), 0);
                    }

                    if (isSupportedChannel(SpeakerCalibration.CHANNELMASK.SIDE_LEFT.getValue())) {
                        mDeviceManager.getRemoteManager().setLevel(SpeakerCalibration.OPERATIONS.SET_LEVEL.getValue(), SpeakerCalibration.CHANNELMASK.SIDE_LEFT.getValue(), 0);
                    }

                    if (isSupportedChannel(SpeakerCalibration.CHANNELMASK.SIDE_RIGHT.getValue())) {
                        mDeviceManager.getRemoteManager().setLevel(SpeakerCalibration.OPERATIONS.SET_LEVEL.getValue(), SpeakerCalibration.CHANNELMASK.SIDE_RIGHT.getValue(), 0);
                    }

                    if (isSupportedChannel(SpeakerCalibration.CHANNELMASK.REAR_LEFT.getValue())) {
                        mDeviceManager.getRemoteManager().setLevel(SpeakerCalibration.OPERATIONS.SET_LEVEL.getValue(), SpeakerCalibration.CHANNELMASK.REAR_LEFT.getValue(), 0);
                    }

                    if (isSupportedChannel(SpeakerCalibration.CHANNELMASK.REAR_RIGHT.getValue())) {
                        mDeviceManager.getRemoteManager().setLevel(SpeakerCalibration.OPERATIONS.SET_LEVEL.getValue(), SpeakerCalibration.CHANNELMASK.REAR_RIGHT.getValue(), 0);
                    }

                    if (isSupportedChannel(SpeakerCalibration.CHANNELMASK.TOP_LEFT.getValue())) {
                        mDeviceManager.getRemoteManager().setLevel(SpeakerCalibration.OPERATIONS.SET_LEVEL.getValue(), SpeakerCalibration.CHANNELMASK.TOP_LEFT.getValue(), 0);
                    }

                    if (isSupportedChannel(SpeakerCalibration.CHANNELMASK.TOP_RIGHT.getValue())) {
                        mDeviceManager.getRemoteManager().setLevel(SpeakerCalibration.OPERATIONS.SET_LEVEL.getValue(), SpeakerCalibration.CHANNELMASK.TOP_RIGHT.getValue(), 0);
                    }
                }

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Linear search of the device's supported-ID list, unboxing each entry for the comparison;
     * false when there is no device, and any exception, such as a null entry, also gives false.
     */
    private boolean isSupportedChannel(int channelID) {
        boolean result = false;
        try {
            if (mDevice != null) {
                for (int i = 0; i < mDevice.CALIBRATION_LIST_OF_SUPPORTED_ID.size(); i++) {
                    if (channelID == (Integer) mDevice.CALIBRATION_LIST_OF_SUPPORTED_ID.get(i)) {
                        result = true;
                        break;
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * Empties the cached list for the requested kind under that list's own lock, then asks the
     * device to report it again, so the cache refills from the new replies. Any mode other than
     * level or delay clears both lists and queries all levels plus the subwoofer delay. Does
     * nothing before init, since mDevice is null then.
     */
    public synchronized void queryAllCalibrationValue(int mode) {
        try {
            if (mDevice != null) {
                if (mode == SpeakerCalibration.CALIBRATIONMODE.CALIBRATION_LEVEL_MODE.getValue()) {
                    synchronized (mDevice.CALIBRATION_LEVEL) {
                        mDevice.CALIBRATION_LEVEL.clear();
                    }
                    mDeviceManager.getRemoteManager().queryDelayAndLevel(SbxRemoteManager.CALIBRATION_LEVEL_ONLY);
                } else if (mode == SpeakerCalibration.CALIBRATIONMODE.CALIBRATION_DELAY_MODE.getValue()) {
                    synchronized (mDevice.CALIBRATION_DELAY) {
                        mDevice.CALIBRATION_DELAY.clear();
                    }
                    mDeviceManager.getRemoteManager().queryDelayAndLevel(SbxRemoteManager.CALIBRATION_DELAY_ONLY);
                } else {
                    synchronized (mDevice.CALIBRATION_LEVEL) {
                        mDevice.CALIBRATION_LEVEL.clear();
                    }
                    synchronized (mDevice.CALIBRATION_DELAY) {
                        mDevice.CALIBRATION_DELAY.clear();
                    }

                    mDeviceManager.getRemoteManager().queryDelayAndLevel(SbxRemoteManager.CALIBRATION_ALL_LEVEL_AND_SUB_DELAY);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Advances the sequence, given the MSG_ code of the step that just finished: it stops that
     * step's tone, stores the next step in mCurrentChannelID and posts it after DELAY. The chain
     * runs FL, FR, FC, SUB, SL, SR, TFL, TFR; RL leads to RR and RR to SL. It is called from the
     * ambient and recording threads, and being synchronized it is serialised with the handler's
     * synchronized calls.
     */
    private synchronized void processHandlerForSerialization(int previousDoneChannelID) {
        try {
            if (mHandler != null) {
                switch (previousDoneChannelID) {
                    // Starts a cycle: the first channel waits DURATION/2, i.e. 5000 ms, and the
                    // cycle counter is incremented here, so with two cycles it reads 1 during the
                    // first and 2 during the second.
                    case MSG_STARTING:
                        Log.d(TAG, "MSG_STARTING ********************************");
                        mHandler.removeMessages(MSG_FL);
                        mHandler.sendEmptyMessageDelayed(MSG_FL, DURATION / 2);
                        mCurrentChannelID = MSG_FL;
                        if (mListener != null) {
                            mIsCalibrating = true;
                            mListener.onCalibrationStarted();
                        }
                        mNoOfCurrentCycle++;
                        break;
                    case MSG_FL:
                        Log.d(TAG, "MSG_FL done ,Going to MSG_FR ********************************");
                        stopCalibrationTone(previousDoneChannelID);
                        mHandler.removeMessages(MSG_FR);
                        mHandler.sendEmptyMessageDelayed(MSG_FR, DELAY);
                        mCurrentChannelID = MSG_FR;
                        break;
                    case MSG_FR:
                        Log.d(TAG, "MSG_FR done ,Going to MSG_FC ********************************");
                        stopCalibrationTone(previousDoneChannelID);
                        mHandler.removeMessages(MSG_FC);
                        mHandler.sendEmptyMessageDelayed(MSG_FC, DELAY);
                        mCurrentChannelID = MSG_FC;
                        break;
                    case MSG_FC:
                        Log.d(TAG, "MSG_FC done ,Going to MSG_SUB ********************************");
                        stopCalibrationTone(previousDoneChannelID);
                        mHandler.removeMessages(MSG_SUB);
                        mHandler.sendEmptyMessageDelayed(MSG_SUB, DELAY);
                        mCurrentChannelID = MSG_SUB;
                        break;
                    case MSG_SUB:
                        Log.d(TAG, "MSG_SUB done ,Going to MSG_SL ********************************");
                        stopCalibrationTone(previousDoneChannelID);
                        mHandler.removeMessages(MSG_SL);
                        mHandler.sendEmptyMessageDelayed(MSG_SL, DELAY);
                        mCurrentChannelID = MSG_SL;
                        break;
                    case MSG_RL:
                        Log.d(TAG, "MSG_RL done ,Going to MSG_RR ********************************");
                        stopCalibrationTone(previousDoneChannelID);
                        mHandler.removeMessages(MSG_RR);
                        mHandler.sendEmptyMessageDelayed(MSG_RR, DELAY);
                        mCurrentChannelID = MSG_RR;
                        break;
                    case MSG_RR:
                        Log.d(TAG, "MSG_RR done ,Going to MSG_SL ********************************");
                        stopCalibrationTone(previousDoneChannelID);
                        mHandler.removeMessages(MSG_SL);
                        mHandler.sendEmptyMessageDelayed(MSG_SL, DELAY);
                        mCurrentChannelID = MSG_SL;
                        break;
                    case MSG_SL:
                        Log.d(TAG, "MSG_SL done ,Going to MSG_SR ********************************");
                        stopCalibrationTone(previousDoneChannelID);
                        mHandler.removeMessages(MSG_SR);
                        mHandler.sendEmptyMessageDelayed(MSG_SR, DELAY);
                        mCurrentChannelID = MSG_SR;
                        break;
                    case MSG_SR:
                        Log.d(TAG, "MSG_SR done ,Going to MSG_TFL ********************************");
                        stopCalibrationTone(previousDoneChannelID);
                        mHandler.removeMessages(MSG_TFL);
                        mHandler.sendEmptyMessageDelayed(MSG_TFL, DELAY);
                        mCurrentChannelID = MSG_TFL;
                        break;
                    case MSG_TFL:
                        Log.d(TAG, "MSG_TFL done ,Going to MSG_TFR ********************************");
                        stopCalibrationTone(previousDoneChannelID);
                        mHandler.removeMessages(MSG_TFR);
                        mHandler.sendEmptyMessageDelayed(MSG_TFR, DELAY);
                        mCurrentChannelID = MSG_TFR;
                        break;
                    case MSG_TFR:
                        Log.d(TAG, "MSG_TFR done ,Going to MSG_ENDING ********************************");
                        stopCalibrationTone(previousDoneChannelID);
                        // The copy is needed because calculateLevelForEachChannel clears
                        // mArrayAverageRMS when done; without it the completion callback would
                        // receive an empty list.
                        ArrayList<AudioBufferItem> completedItems = mArrayAverageRMS != null ? new ArrayList<>(mArrayAverageRMS) : null;
                        calculateLevelForEachChannel();
                        // With two cycles the first TFR sees 1 < 2 and starts over at once; the
                        // second sees 2 < 2 false and reports completion with only the last
                        // cycle's items.
                        if (mNoOfCurrentCycle < mNoOfCalibrationCycle)
                        {
                            mCurrentChannelID = MSG_STARTING;
                            processHandlerForSerialization(MSG_STARTING);
                        }
                        else
                        {
                            mCurrentChannelID = MSG_ENDING;
                            if (mListener != null) {
                                mIsCalibrating = false;
                                mListener.onCalibrationCompleted(completedItems);
                            }
                            mIsCalibrating = false;
                            mNoOfCurrentCycle = 0;
                        }
                        break;
                    default:
                        break;

                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Runs each sequence step on the Looper of the thread that created the instance.
     * MSG_PRE_CALIBRATION resets levels and starts the ambient check; each channel code plays that
     * channel's tone and starts a recording thread for it. Any other what code matches no case and
     * leaves channelID 0. onCalibrating is reported after every message, with -1 for the
     * pre-calibration step.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            int channelID = 0;

            switch (msg.what) {
                case MSG_PRE_CALIBRATION:
                {
                    mIsCalibrating = true;
                    resetCalibrationValue(SpeakerCalibration.CALIBRATIONMODE.CALIBRATION_LEVEL_MODE.getValue());
                    channelID = -1;
                    StartAmbientNoiseChecking();
                }
                break;
                case MSG_FL:
                { // start at FL
                    // The tone is sent before recording starts, so the first buffers may already
                    // hold it; the recording thread stores a result only on the buffer after one
                    // that passes THRESHOLD.
                    mIsCalibrating = true;
                    channelID = SpeakerCalibration.CHANNELMASK.FRONT_LEFT.getValue();
                    setCalibrationTone(channelID);
                    recordContinousAudio(channelID);
                }
                break;
                case MSG_FR:
                {
                    mIsCalibrating = true;
                    channelID = SpeakerCalibration.CHANNELMASK.FRONT_RIGHT.getValue();
                    setCalibrationTone(channelID);
                    recordContinousAudio(channelID);
                }
                break;
                case MSG_FC:
                {
                    mIsCalibrating = true;
                    channelID = SpeakerCalibration.CHANNELMASK.FRONT_CENTER.getValue();
                    setCalibrationTone(channelID);
                    recordContinousAudio(channelID);
                }
                break;
                case MSG_SUB:
                {
                    mIsCalibrating = true;
                    channelID = SpeakerCalibration.CHANNELMASK.SUBWOOFER.getValue();
                    setCalibrationTone(channelID);
                    recordContinousAudio(channelID);
                }
                break;
                case MSG_RL:
                {
                    mIsCalibrating = true;
                    channelID = SpeakerCalibration.CHANNELMASK.REAR_LEFT.getValue();
                    setCalibrationTone(channelID);
                    recordContinousAudio(channelID);

                }
                break;

                case MSG_RR:
                {
                    mIsCalibrating = true;
                    channelID = SpeakerCalibration.CHANNELMASK.REAR_RIGHT.getValue();
                    setCalibrationTone(channelID);
                    recordContinousAudio(channelID);
                }
                break;
                case MSG_SL:
                {
                    mIsCalibrating = true;
                    channelID = SpeakerCalibration.CHANNELMASK.SIDE_LEFT.getValue();
                    setCalibrationTone(channelID);
                    recordContinousAudio(channelID);
                }
                break;
                case MSG_SR:
                {
                    mIsCalibrating = true;
                    channelID = SpeakerCalibration.CHANNELMASK.SIDE_RIGHT.getValue();
                    setCalibrationTone(channelID);
                    recordContinousAudio(channelID);
                }
                break;
                case MSG_TFL:
                {
                    mIsCalibrating = true;
                    channelID = SpeakerCalibration.CHANNELMASK.TOP_LEFT.getValue();
                    setCalibrationTone(channelID);
                    recordContinousAudio(channelID);
                }
                break;
                case MSG_TFR:
                {
                    mIsCalibrating = true;
                    channelID = SpeakerCalibration.CHANNELMASK.TOP_RIGHT.getValue();
                    setCalibrationTone(channelID);
                    recordContinousAudio(channelID);
                }
                break;
            }

            if (mListener != null) {
                mListener.onCalibrating(channelID,mNoOfCurrentCycle);
            }
        }
    };

    /**
     * Turns one cycle of measurements into level corrections. Each delta is front left's averaged
     * dB minus the item's own, so a channel at -23 dB against front left at -20 dB gets +3. Each
     * delta is rounded, added to the device object's level, clamped to the supported range and
     * sent; the subwoofer is handled afterwards from its peak dB. With a device manager present,
     * the list is cleared at the end even if the subwoofer step fails.
     */
    private synchronized void calculateLevelForEachChannel() {
        try {
            Log.d(TAG, "calculateLevelForEachChannel");

            double FLValue = 0;
            double minAmp = 0;
            double maxAmp = 0;

            // FLValue is updated when the loop reaches the front-left item, and items placed
            // before it are compared against 0; in chain order front left comes first, so its own
            // delta is 0.
            for (int i = 0; i < mArrayAverageRMS.size(); i++) {
                if (mArrayAverageRMS.get(i).channelID == SpeakerCalibration.CHANNELMASK.FRONT_LEFT.getValue()) {
                    FLValue = mArrayAverageRMS.get(i).averageDB;
                }
                double delta = normalizeDeltaCalculation(FLValue, mArrayAverageRMS.get(i).averageDB);
                mArrayAverageRMS.get(i).setDeltaDb(delta);
            }

            if (mDeviceManager != null) {
                Log.d(TAG, "Result**********************************************************");
                mAverageList = new ArrayList();

                for (int i=0; i<mArrayAverageRMS.size(); i++) {
                    int channelID = mArrayAverageRMS.get(i).channelID;
                    double roundingDelta = Utils.roundTwoDecimals(mArrayAverageRMS.get(i).deltaDb);

                    float LevelAdjustment = roundingValue(roundingDelta);

                    // Compares the list position, not channelID, with the subwoofer value; with
                    // one item per step in chain order the subwoofer item is at position 3. minAmp
                    // and maxAmp start at 0, so their range always includes 0.
                    if (i != SpeakerCalibration.CHANNELMASK.SUBWOOFER.getValue()) {
                        maxAmp = Math.max(maxAmp, LevelAdjustment);
                        minAmp = Math.min(minAmp, LevelAdjustment);
                        mAverageList.add(LevelAdjustment);
                    }

                    float finalLevelValue = 0;

                    if (channelID == SpeakerCalibration.CHANNELMASK.FRONT_LEFT.getValue()) {
                        // The device field takes the unclamped sum; only the value sent further
                        // down is clamped to the supported range.
                        finalLevelValue = mDevice.CALIBRATION_LEVEL_FRONT_LEFT + LevelAdjustment;
                        mDevice.CALIBRATION_LEVEL_FRONT_LEFT = finalLevelValue;
                    } else if (channelID == SpeakerCalibration.CHANNELMASK.FRONT_RIGHT.getValue()) {
                        finalLevelValue = mDevice.CALIBRATION_LEVEL_FRONT_RIGHT + LevelAdjustment;
                        mDevice.CALIBRATION_LEVEL_FRONT_RIGHT = finalLevelValue;
                    } else if (channelID == SpeakerCalibration.CHANNELMASK.FRONT_CENTER.getValue()) {
                        finalLevelValue = mDevice.CALIBRATION_LEVEL_FRONT_CENTER + LevelAdjustment;
                        mDevice.CALIBRATION_LEVEL_FRONT_CENTER = finalLevelValue;
                    } else if (channelID == SpeakerCalibration.CHANNELMASK.SUBWOOFER.getValue()) {
                        finalLevelValue = 0;
                    } else if (channelID == SpeakerCalibration.CHANNELMASK.SIDE_LEFT.getValue()) {
                        finalLevelValue = mDevice.CALIBRATION_LEVEL_SIDE_LEFT + LevelAdjustment;
                        mDevice.CALIBRATION_LEVEL_SIDE_LEFT = finalLevelValue;
                    } else if (channelID == SpeakerCalibration.CHANNELMASK.SIDE_RIGHT.getValue()) {
                        finalLevelValue = mDevice.CALIBRATION_LEVEL_SIDE_RIGHT + LevelAdjustment;
                        mDevice.CALIBRATION_LEVEL_SIDE_RIGHT = finalLevelValue;
                    } else if (channelID == SpeakerCalibration.CHANNELMASK.REAR_LEFT.getValue()) {
                        finalLevelValue = mDevice.CALIBRATION_LEVEL_REAR_LEFT + LevelAdjustment;
                        mDevice.CALIBRATION_LEVEL_REAR_LEFT = finalLevelValue;
                    } else if (channelID == SpeakerCalibration.CHANNELMASK.REAR_RIGHT.getValue()) {
                        finalLevelValue = mDevice.CALIBRATION_LEVEL_REAR_RIGHT + LevelAdjustment;
                        mDevice.CALIBRATION_LEVEL_REAR_RIGHT = finalLevelValue;
                    } else if (channelID == SpeakerCalibration.CHANNELMASK.TOP_LEFT.getValue()) {
                        finalLevelValue = mDevice.CALIBRATION_LEVEL_TOP_LEFT + LevelAdjustment;
                        mDevice.CALIBRATION_LEVEL_TOP_LEFT = finalLevelValue;
                    } else if (channelID == SpeakerCalibration.CHANNELMASK.TOP_RIGHT.getValue()) {
                        finalLevelValue = mDevice.CALIBRATION_LEVEL_TOP_RIGHT + LevelAdjustment;
                        mDevice.CALIBRATION_LEVEL_TOP_RIGHT = finalLevelValue;
                    }

                    if (finalLevelValue > mDevice.CALIBRATION_MAX_LEVEL_SUPPORTED)
                        finalLevelValue = mDevice.CALIBRATION_MAX_LEVEL_SUPPORTED;
                    if (finalLevelValue < mDevice.CALIBRATION_MIN_LEVEL_SUPPORTED)
                        finalLevelValue = mDevice.CALIBRATION_MIN_LEVEL_SUPPORTED;

                    // The subwoofer gets no level here and reports 0 for both values; its level is
                    // computed after the loop.
                    if (channelID != SpeakerCalibration.CHANNELMASK.SUBWOOFER.getValue())
                    {
                        mDeviceManager.getRemoteManager().setLevel(SpeakerCalibration.OPERATIONS.SET_LEVEL.getValue(), channelID,finalLevelValue);
                    }
                    else
                    {
                        // subwoofer level is set separately below
                        LevelAdjustment = 0;
                        finalLevelValue = 0;
                    }


                    Log.d(TAG,"[channel ID] " + mArrayAverageRMS.get(i).channelID 
                            + " [RMS Db] " + mArrayAverageRMS.get(i).averageDB 
                            + " [deltaDB] " + mArrayAverageRMS.get(i).deltaDb
                            + " [roundingDelta] " + roundingDelta 
                            + " [LevelAdjustment] " + LevelAdjustment
                            + " [finalLevelValue] " + finalLevelValue);

                    if (mListener != null) {
                        mListener.onSetCalibrationValue(channelID, LevelAdjustment,finalLevelValue);
                    }

                }

                try {
                    // The fallback subwoofer value is the mean of seven stored levels, the front,
                    // side and top channels; the rear and subwoofer levels are not part of it.
                    double totalDevicePerLevelValue = mDevice.CALIBRATION_LEVEL_FRONT_LEFT
                            + mDevice.CALIBRATION_LEVEL_FRONT_RIGHT
                            + mDevice.CALIBRATION_LEVEL_FRONT_CENTER
                            + mDevice.CALIBRATION_LEVEL_SIDE_LEFT
                            + mDevice.CALIBRATION_LEVEL_SIDE_RIGHT
                            + mDevice.CALIBRATION_LEVEL_TOP_LEFT
                            + mDevice.CALIBRATION_LEVEL_TOP_RIGHT;

                    double averageList = totalDevicePerLevelValue / 7;

                    Log.d(TAG, "sum " + totalDevicePerLevelValue);
                    Log.d(TAG, "average " + averageList);
                    Log.d(TAG, "minAmp " + minAmp);
                    Log.d(TAG, "maxAmp " + maxAmp);

                    Log.d(TAG, "before mSubwooferValue " + mSubwooferValue);
                    // Turns the subwoofer's peak dB into a correction against front left's
                    // averaged dB; front left at -20 and a subwoofer peak of -18 give -2.
                    mSubwooferValue = normalizeDeltaCalculation(FLValue, mSubwooferValue);
                    Log.d(TAG, "after mSubwooferValue " + mSubwooferValue);

                    // With corrections between -1.5 and 2.0 the open window is -5.5 to 6.0; a
                    // subwoofer correction of -2 is inside and is used, while -7 falls back to the
                    // seven-channel average.
                    if (mSubwooferValue > (minAmp - RANGE) && mSubwooferValue < (maxAmp + RANGE) )
                    {
                        Log.d(TAG, "setLevel for subwoofer before mSubwooferValue " + mSubwooferValue);

                        if (mSubwooferValue > mDevice.CALIBRATION_MAX_LEVEL_SUPPORTED)
                            mSubwooferValue = mDevice.CALIBRATION_MAX_LEVEL_SUPPORTED;
                        if (mSubwooferValue < mDevice.CALIBRATION_MIN_LEVEL_SUPPORTED)
                            mSubwooferValue = mDevice.CALIBRATION_MIN_LEVEL_SUPPORTED;

                        mSubwooferValue = Utils.roundTwoDecimals(mSubwooferValue);
                        mSubwooferValue = roundingValue(mSubwooferValue);
                        mDevice.CALIBRATION_LEVEL_SUBWOOFER = (float) mSubwooferValue;
                        // The subwoofer channel is looked up by list position, as in the loop
                        // above.
                        mDeviceManager.getRemoteManager().setLevel(SpeakerCalibration.OPERATIONS.SET_LEVEL.getValue(), mArrayAverageRMS.get(SpeakerCalibration.CHANNELMASK.SUBWOOFER.getValue()).channelID,(float) mSubwooferValue);
                        Log.d(TAG, "setLevel for subwoofer mSubwooferValue " + mSubwooferValue);
                    }
                    else
                    {
                        Log.d(TAG, "setLevel for subwoofer before average " + averageList);


                        if (averageList > mDevice.CALIBRATION_MAX_LEVEL_SUPPORTED)
                            averageList = mDevice.CALIBRATION_MAX_LEVEL_SUPPORTED;
                        if (averageList < mDevice.CALIBRATION_MIN_LEVEL_SUPPORTED)
                            averageList = mDevice.CALIBRATION_MIN_LEVEL_SUPPORTED;

                        averageList = Utils.roundTwoDecimals(averageList);
                        averageList = roundingValue(averageList);
                        mDevice.CALIBRATION_LEVEL_SUBWOOFER = (float) averageList;
                        mDeviceManager.getRemoteManager().setLevel(SpeakerCalibration.OPERATIONS.SET_LEVEL.getValue(), mArrayAverageRMS.get(SpeakerCalibration.CHANNELMASK.SUBWOOFER.getValue()).channelID, (float) averageList);
                        Log.d(TAG, "setLevel for subwoofer average " + averageList);
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                if (mArrayAverageRMS != null)
                    mArrayAverageRMS.clear();

            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Replays the levels collected by the receiver before calibration, in arrival order, so for a
     * channel reported twice the later value is sent last. After release the list is null, and the
     * resulting exception lands in the catch.
     */
    public synchronized  void revertAllValue()
    {
        try
        {
            Log.d(TAG,"revertAllValue");
            if (mDeviceManager != null) {
                for (int i = 0; i < mArrayListPrevLevel.size(); i++) {
                    int channelID = mArrayListPrevLevel.get(i).channelID;
                    float levelDb = mArrayListPrevLevel.get(i).levelDb;
                    mDeviceManager.getRemoteManager().setLevel(SpeakerCalibration.OPERATIONS.SET_LEVEL.getValue(), channelID, levelDb);
                }
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Returns FLValue minus target: a positive result means the target measured quieter than front
     * left by that many dB, and that amount is the correction to add.
     */
    private double normalizeDeltaCalculation(double FLValue, double target) {
        double normalizeTarget = 0 - FLValue + target;
        double delta = 0 - normalizeTarget;

        try {
            Log.d(TAG, "**********************************************");
            Log.d(TAG, "frontLeft " + FLValue);
            Log.d(TAG, "target " + target);
            Log.d(TAG, "normalizeTarget " + normalizeTarget);
            Log.d(TAG, "delta " + delta);
            return delta;
        } catch (Exception ex) {
            ex.printStackTrace();
            return 0;
        }
    }

    /**
     * Rounds through Utils.roundToHalf and narrows to float; an exception there yields 0.
     */
    private float roundingValue(double delta) {
        float result = 0;
        try {
            double val = Utils.roundToHalf (delta);
            result = (float) val;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Counts buffers for the current channel; on the tenth it reports error scenario 0 with
     * channel 0 and dB 0, then stops recording and the tone. Every buffer counts, including those
     * after the tone was detected, and mValidCount is reset only when recordContinousAudio starts
     * a channel.
     */
    private synchronized void validateCalibration()
    {
        try
        {
            mValidCount++;

            if (mValidCount >= NO_OF_TRY)
            {
                if (mListener != null)
                {
                    mIsCalibrating = false;
                    mListener.onCalibrationError(0,0,0);
                }
                stopContinousRecord();
            }

        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Handles one recorded buffer on the recording thread. It folds the buffer's RMS into the
     * running mean, counts it against NO_OF_TRY and, if an earlier buffer armed detection, stores
     * the channel result and advances the sequence. It then arms detection when the peak exceeds
     * THRESHOLD and aborts on a peak below MIN_DB_VALUE. The returned count is what the caller's
     * loop tests; a null or empty buffer returns 0 without touching state.
     */
    private synchronized int processRecData(short[] audioBuffer, int numberOfShort, double decibel, int maxAmplitude, int channelID) {
        if (audioBuffer == null || numberOfShort == 0)
            return 0;

        // RMS covers the whole array, not just numberOfShort, so slots a short read left untouched
        // count as they stand.
        float currentRMSValue = CalculateRMS(audioBuffer, audioBuffer.length);
        // Incremental mean: two buffers averaging 0.1 and a new RMS of 0.4 give (2·0.1 + 0.4)/3 =
        // 0.2.
        mAverageRMSvalue = (mRecDataBufferCount * mAverageRMSvalue + currentRMSValue) / (mRecDataBufferCount + 1);
        mRecDataBufferCount++;

        validateCalibration();

        // Detection was armed on a previous buffer, which also zeroed the mean, so the stored
        // result is the RMS of the single buffer right after the one that passed THRESHOLD.
        if (mTimerMeasureLevelPlaytime) {
            count++;

            float averageAmp = mAverageRMSvalue;
            Log.d(TAG, "averageAmp " + averageAmp + " mAverageRMSvalue " + mAverageRMSvalue);
            // RMS is on a 0 to 1 scale, so 0.1 gives -20 dB and a mean of 0 gives negative
            // infinity.
            double averageDecibel = 20 * Math.log10(averageAmp);

            if (mArrayAverageRMS != null) {
                AudioBufferItem item = new AudioBufferItem();
                item.channelID = channelID;
                item.averageRMS = mAverageRMSvalue;
                item.amplitude = maxAmplitude;
                item.DB = decibel;
                item.averageDB = averageDecibel;
                mArrayAverageRMS.add(item);
                Log.d(TAG, "item added channelID " + channelID);

                if (mListener != null) {
                    mListener.onAverageDB(channelID,averageDecibel);
                    mListener.onAverageRMS(channelID,mAverageRMSvalue);
                }
                // Advancing here stops the tone and posts the next step; count is now 1, so the
                // caller's loop ends after this buffer.
                processHandlerForSerialization(mCurrentChannelID);
            }
        }

        // The subwoofer's peak dB is kept for calculateLevelForEachChannel and decibel is set to
        // 0, which exceeds THRESHOLD (at most -10 once the ambient check passed) and MIN_DB_VALUE.
        // So subwoofer buffers always arm detection and never trip the too-quiet error; the kept
        // peak is the last buffer's.
        if (channelID == SpeakerCalibration.CHANNELMASK.SUBWOOFER.getValue())
        {
            Log.d(TAG, "is subwoofer , store value first !!");
            mSubwooferValue = decibel;
            decibel = 0;
        }

        Log.d(TAG, "dbValue " + decibel + " THRESHOLD " + THRESHOLD);
        // Arming resets the mean and count so pre-tone buffers do not dilute the result. With
        // THRESHOLD at -28, a peak of 3277 gives about -26 dB and arms, while 1638 gives about -32
        // dB and does not.
        if (decibel > THRESHOLD && mTimerMeasureLevelPlaytime == false) {

            Log.d(TAG, "mTimerMeasureLevelPlaytime");
            mTimerMeasureLevelPlaytime = true;
            mAverageRMSvalue = 0;
            mRecDataBufferCount = 0;
            count = 0;
        }

        double averageDecibel = 20 * Math.log10(mAverageRMSvalue);
        Log.d(TAG, "currentRMSValue " + currentRMSValue + " mAverageRMSvalue " + mAverageRMSvalue + " averageDecibel " + averageDecibel
                + " dbValue " + decibel
                + " amp " + maxAmplitude
        );

        // Checked on every buffer, including those before detection, so a silent buffer at
        // negative infinity also ends the channel.
        if (decibel < MIN_DB_VALUE) {

            if (mListener != null)
            {
                mIsCalibrating = false;
                mListener.onCalibrationError(CALIBRATION_TONE_LOW,channelID,decibel);
            }

            stopContinousRecord();
        }

        Log.d(TAG, " count " + count);
        return count;
    }

    /**
     * Takes every second short starting at index 0, scales each to the -1 to 1 range by dividing
     * by 32768, and returns the square root of their summed squares divided by samplesRead/2. All
     * samples at 16384 give 0.5. Null or zero input returns 0, as does any exception.
     */
    public synchronized float CalculateRMS(short[] samples, int samplesRead) {
        if (samples == null || samplesRead == 0)
            return 0;

        float result = 0;

        try {
            for (int i = 0; i < samplesRead; i += 2) {
                float amplitude = Utils.ToSingle(samples[i] / 32768.0);

                result += amplitude * amplitude;
            }

            float value = Utils.ToSingle(Math.sqrt(result / (samplesRead / 2)));
            result = value;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }

        return result;
    }

    /**
     * Measures the ambient peak once on a new audio-priority thread, then either aborts the run or
     * starts the channel sequence. The thread releases the old recorder, builds a new one and
     * reads one 176000-short buffer, just under four seconds, storing the count in
     * mNumberOfShortRead for recordContinousAudio. The returned array is whatever mAudioBuffer
     * holds when this method returns, which may predate the thread's own allocation.
     */
    public synchronized short[] StartAmbientNoiseChecking() {
        try {
            mIsRecordingAmbient = true;

            mAmbientNoise = 0;

            mLoopAmbient = new Thread( new Runnable() {
                public void run() {
                    try
                    {
                        if (Thread.interrupted())
                            return;

                        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_AUDIO);
                        // getMinBufferSize error codes fall back to one second of 16-bit mono,
                        // 44100 · 2 = 88200 bytes.
                        int N = AudioRecord.getMinBufferSize(SAMPLING_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);

                        Log.d(TAG," min buffer size " + N);
                        if (N == AudioRecord.ERROR || N == AudioRecord.ERROR_BAD_VALUE) {
                            N = SAMPLING_RATE * (16 / 8) * 1;
                        }

                        mAudioBuffer = new short[176000];

                        if (mAudioRecord != null) {
                            mAudioRecord.release();
                        }
                        mAudioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLING_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, N);

                        if (mAudioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
                            Log.d(TAG, "Audio Record can't initialize!");
                            return;
                        }
                        mAudioRecord.startRecording();
                        Log.d(TAG,"[StartAmbientNoiseChecking] Start recording");

                        long shortsRead = 0;
                        Log.d(TAG,"mAudioBuffer.length " + mAudioBuffer.length);
                        // A single pass, not a loop: the first read asks for the whole buffer and,
                        // if it comes up short, the inner loop keeps reading at the current
                        // offset.
                        if (mIsRecordingAmbient) {
                            int numberOfShort = mAudioRecord.read(mAudioBuffer, 0, mAudioBuffer.length);
                            shortsRead += numberOfShort;

                            // trying to read data read until once buffer size
                            if (shortsRead < mAudioBuffer.length) {
                                Log.d(TAG,"checkpoint A shortsRead " + shortsRead + " mAudioBuffer.length " + mAudioBuffer.length);

                                while (numberOfShort > 0 && shortsRead > 0 && shortsRead < mAudioBuffer.length) {
                                    numberOfShort = mAudioRecord.read(mAudioBuffer, (int) shortsRead, numberOfShort);
                                    shortsRead += numberOfShort;
                                    Log.d(TAG,"checkpoint B shortsRead " + shortsRead + " numberOfShort " +numberOfShort);
                                }
                            }

                            Log.d(TAG,"numberOfShort " + numberOfShort + " shortsRead " + shortsRead);
                            mNumberOfShortRead = shortsRead;

                            // The peak scans the whole array; slots a short read never filled stay
                            // 0 and do not raise it.
                            int max = 0;
                            for (int i = 0; i < mAudioBuffer.length; i++) {
                                max = Math.max(max, Math.abs(mAudioBuffer[i]));
                            }

                            Log.d(TAG,"max = " + max);
                            double amplitude = max;
                            double db =0;

                            if (amplitude == 0.0) {
                                db = Double.NEGATIVE_INFINITY;
                            } else {
                                // Full scale is taken as 65535, so a peak of 32767 reads about -6
                                // dB, and a peak near 6554 sits right at the -20 dB ambient limit.
                                db = 20 * Math.log10(amplitude / 65535);  // 16 bit
                            }

                            mAmbientNoise = db;
                            Log.d(TAG,"mAmbientNoise " + mAmbientNoise);
                            // The error reports MSG_FC as channel and 0 as dB; mIsRecordingAmbient
                            // is still true on this path, so the recorder is stopped and released
                            // below.
                            if (mAmbientNoise > AMBIENT_THRESHOLD)
                            {
                                if (mListener != null)
                                {
                                    mIsCalibrating = false;
                                    mListener.onCalibrationError(CalibrationManager.AMBIENT_NOISE_TOO_HIGH,MSG_FC,0);
                                }
                            }
                            else
                            {
                                // Re-checked because stopAmbientNoiseChecking may have cleared the
                                // flag during the read; in that case no threshold is set and no
                                // sequence starts. An ambient peak of -38 dB sets THRESHOLD to
                                // -28.
                                if (mIsRecordingAmbient == true) {
                                    THRESHOLD = mAmbientNoise + 10;
                                    Log.d(TAG,"THRESHOLD updated " + THRESHOLD);
                                    mCurrentChannelID = MSG_STARTING;
                                    processHandlerForSerialization(mCurrentChannelID);
                                }
                            }
                        }

                        // When the flag was cleared, stopAmbientNoiseChecking has already stopped
                        // and released this recorder.
                        if (mAudioRecord != null && mIsRecordingAmbient == true) {
                            mAudioRecord.stop();
                            mAudioRecord.release();
                        }

                        mIsRecordingAmbient = false;
                        Log.v(TAG, String.format("Recording stopped. Samples read: %d", shortsRead));

                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            });
            mLoopAmbient.start();
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }

        return mAudioBuffer;
    }

    /**
     * Clearing the flag keeps the ambient thread from starting the sequence; the recorder is
     * stopped and released, but the field keeps its reference.
     */
    public synchronized void stopAmbientNoiseChecking() {
        try {
            Log.d(TAG, "stopAmbientNoiseChecking");
            mAmbientNoise = 0;
            mIsRecordingAmbient = false;
            if (mAudioRecord != null) {
                mAudioRecord.stop();
                mAudioRecord.release();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Starts a separate live meter: an audio-priority thread reads 44000-short blocks, about one
     * second each, and reports each block's peak dB to onDBMeasure until stopRecord clears
     * mIsRecordingSnore. It assigns the same mAudioRecord and mAudioBuffer fields the calibration
     * paths use. Unlike the other readers, its peak covers only the shorts actually read.
     */
    public synchronized short[] recordAudio() {
        try {
            mIsRecordingSnore = true;

            mLoopAudio = new Thread( new Runnable() {
                public void run() {
                    try
                    {
                        if (Thread.interrupted())
                            return;

                        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_AUDIO);
                        int N = AudioRecord.getMinBufferSize(SAMPLING_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
                        if (N == AudioRecord.ERROR || N == AudioRecord.ERROR_BAD_VALUE) {
                            N = SAMPLING_RATE * (16 / 8) * 1;
                        }

                        mAudioBuffer = new short[44000];

                        mAudioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLING_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, N);

                        if (mAudioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
                            Log.d(TAG, "Audio Record can't initialize!");
                            return;
                        }
                        mAudioRecord.startRecording();
                        Log.d(TAG,"[recordAudio] Start recording");

                        long shortsRead = 0;
                        Log.d(TAG,"mAudioBuffer.length " + mAudioBuffer.length);
                        while (mIsRecordingSnore) {
                            int numberOfShort = mAudioRecord.read(mAudioBuffer, 0, mAudioBuffer.length);
                            shortsRead += numberOfShort;
                            Log.d(TAG,"numberOfShort " + numberOfShort + " shortsRead " + shortsRead);

                            int max = 0;
                            for (int i = 0; i < numberOfShort; i++) {
                                max = Math.max(max, Math.abs(mAudioBuffer[i]));
                            }

                            double amplitude = max;
                            double db = 0;

                            // Same scale as the other readers: peak over 65535 in dB, and an
                            // all-zero block gives negative infinity.
                            if (amplitude == 0.0) {
                                db = Double.NEGATIVE_INFINITY;
                            } else {
                                db = 20 * Math.log10(amplitude / 65535);  // 16 bit
                            }

                            if (mListener != null)
                            {
                                mListener.onDBMeasure(db);
                            }

                        }

                        if (mAudioRecord != null) {
                            mAudioRecord.stop();
                            mAudioRecord.release();
                        }

                        Log.v(TAG, String.format("Recording stopped. Samples read: %d", shortsRead));
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            });
            mLoopAudio.start();
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }

        return mAudioBuffer;
    }

    /**
     * Clears the loop flag first so the meter thread leaves its loop after its current read, then
     * stops and releases the recorder.
     */
    public synchronized void stopRecord() {
        try {
            mIsRecordingSnore = false;
            if (mAudioRecord != null) {
                mAudioRecord.stop();
                mAudioRecord.release();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Measures one channel. Per-channel state is reset on the calling thread before the worker
     * starts, so processRecData begins with an empty mean, a zero try count and detection
     * disarmed. The worker builds a new recorder and buffer, then repeatedly reads a buffer,
     * computes its peak dB and passes it to processRecData until count reaches 1 or
     * stopContinousRecord clears mIsMeasuringLevel.
     */
    public synchronized short[] recordContinousAudio(final int channelID) {
        try {

            mValidCount = 0;
            mIsMeasuringLevel = true;
            mRecDataBufferCount = 0;
            mAverageRMSvalue = 0;
            mTimerMeasureLevelPlaytime = false;

            count = 0;

            mLoop = new Thread( new Runnable() {
                public void run() {
                    try
                    {
                        if (Thread.interrupted())
                            return;

                        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_AUDIO);
                        int N = AudioRecord.getMinBufferSize(SAMPLING_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);

                        if (N == AudioRecord.ERROR || N == AudioRecord.ERROR_BAD_VALUE) {
                            N = SAMPLING_RATE * (16 / 8) * 1;
                        }

                        // The buffer length follows the ambient read: a full 176000-short read
                        // gives 44000 shorts, about one second, and a shorter read count is used
                        // as it is.
                        int length = mNumberOfShortRead >= 176000 ?  (int)mNumberOfShortRead/4 : (int)mNumberOfShortRead;
                        mAudioBuffer = new short[length];

                        mAudioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLING_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, N);

                        if (mAudioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
                            Log.d(TAG, "Audio Record can't initialize!");
                            return;
                        }
                        mAudioRecord.startRecording();
                        Log.d(TAG,"[recordContinousAudio] Start recording");

                        long shortsRead = 0;
                        Log.d(TAG,"mAudioBuffer.length " + mAudioBuffer.length);

                        // shortsRead accumulates over all passes, so the top-up branch below
                        // applies only while the total is under one buffer, in practice the first
                        // pass, and the top-up stops at a quarter of the buffer.
                        while (count < 1 && mIsMeasuringLevel) {
                            int numberOfShort = mAudioRecord.read(mAudioBuffer, 0, mAudioBuffer.length);
                            shortsRead += numberOfShort;

                            // trying to read data read until once buffer size
                            if (shortsRead < mAudioBuffer.length) {
                                Log.d(TAG,"checkpoint A shortsRead " + shortsRead + " mAudioBuffer.length " + mAudioBuffer.length);

                                while (numberOfShort > 0 && shortsRead > 0 && shortsRead < mAudioBuffer.length/4) {
                                    numberOfShort = mAudioRecord.read(mAudioBuffer, (int) shortsRead, numberOfShort);
                                    shortsRead += numberOfShort;
                                    Log.d(TAG,"checkpoint B shortsRead " + shortsRead + " numberOfShort " +numberOfShort);
                                }
                            }

                            Log.d(TAG,"[recordContinousAudio] numberOfShort " + numberOfShort + " shortsRead " + shortsRead);

                            // The peak scans the whole array, so shorts left from an earlier pass
                            // still count.
                            int max = 0;
                            for (int i = 0; i < mAudioBuffer.length; i++) {
                                max = Math.max(max, Math.abs(mAudioBuffer[i]));
                            }

                            double amplitude = max;
                            double db = 0;

                            if (amplitude == 0.0) {
                                db = Double.NEGATIVE_INFINITY;
                            } else {
                                db = 20 * Math.log10(amplitude / 65535);  // 16 bit
                            }

                            Log.d(TAG,"decibel " +db);
                            // The array length is passed as numberOfShort, so processRecData's
                            // zero check stops processing only for an empty buffer.
                            processRecData(mAudioBuffer, mAudioBuffer.length, db, max, channelID);

                        }

                        // isInterrupted only reads the flag; the thread ends by returning from
                        // run.
                        if (mIsMeasuringLevel == false) {
                            Log.d(TAG, "stop thread");
                            mLoop.isInterrupted();
                        }

                        // If stopContinousRecord ended the loop, it has already stopped and
                        // released this recorder, so only a normal finish releases it here.
                        if (mAudioRecord != null && mIsMeasuringLevel == true) {
                            mAudioRecord.stop();
                            mAudioRecord.release();
                        }

                        // Disarms detection so nothing carries into the next channel;
                        // recordContinousAudio also resets it when that channel starts.
                        mTimerMeasureLevelPlaytime = false;
                        Log.v(TAG, String.format("Recording stopped. Samples read: %d", shortsRead));
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            });
            mLoop.start();
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }

        return mAudioBuffer;
    }

    /**
     * Ends the current channel measurement: clearing both flags makes the worker leave its loop
     * and skip its own release. The recorder is then stopped and released and the tone stopped,
     * which reports channel 0 to onCalibrationToneStop.
     */
    public synchronized void stopContinousRecord() {
        try {
            mIsMeasuringLevel = false;
            mTimerMeasureLevelPlaytime = false;
            if (mAudioRecord != null) {
                mAudioRecord.stop();
                mAudioRecord.release();
            }

            stopCalibrationTone(CALIBRATION_TONE_LOW);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Plays the tone on one channel. The switch maps the numeric channel value 0 to 9 passed by
     * the handler to that channel's CHANNELMASK mask and sends it with INTERVAL and DURATION; any
     * other value leaves mask 0, the same mask stopCalibrationTone sends. The listener is told
     * after the command goes out.
     */
    private synchronized void setCalibrationTone(int channelID) {
        try {
            if (mDeviceManager != null) {
                long channelMask = 0;

                switch (channelID) {
                    case 0:
                        channelMask = SpeakerCalibration.CHANNELMASK.FRONT_LEFT.getMask();
                        break;
                    case 1:
                        channelMask = SpeakerCalibration.CHANNELMASK.FRONT_RIGHT.getMask();
                        break;
                    case 2:
                        channelMask = SpeakerCalibration.CHANNELMASK.FRONT_CENTER.getMask();
                        break;
                    case 3:
                        channelMask = SpeakerCalibration.CHANNELMASK.SUBWOOFER.getMask();
                        break;
                    case 4:
                        channelMask = SpeakerCalibration.CHANNELMASK.REAR_LEFT.getMask();
                        break;
                    case 5:
                        channelMask = SpeakerCalibration.CHANNELMASK.REAR_RIGHT.getMask();
                        break;
                    case 6:
                        channelMask = SpeakerCalibration.CHANNELMASK.SIDE_LEFT.getMask();
                        break;
                    case 7:
                        channelMask = SpeakerCalibration.CHANNELMASK.SIDE_RIGHT.getMask();
                        break;
                    case 8:
                        channelMask = SpeakerCalibration.CHANNELMASK.TOP_LEFT.getMask();
                        break;
                    case 9:
                        channelMask = SpeakerCalibration.CHANNELMASK.TOP_RIGHT.getMask();
                        break;
                }

                Log.d(TAG, "channelID " + channelID + " channelmask " + channelMask);
                // The long mask is narrowed to int for the remote call.
                mDeviceManager.getRemoteManager().setCalibrationTone(SpeakerCalibration.OPERATIONS.SET_CALIBRATION_TONE.getValue(), (int) channelMask, INTERVAL, DURATION, 0);

                if (mListener != null) {
                    mListener.onCalibrationTonePlay(channelID);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sends mask 0 with the same interval and duration to stop the tone; channelID is only passed
     * on to the listener.
     */
    public synchronized void stopCalibrationTone(int channelID) {
        try {
            if (mDeviceManager != null)
                mDeviceManager.getRemoteManager().setCalibrationTone(SpeakerCalibration.OPERATIONS.SET_CALIBRATION_TONE.getValue(), 0, INTERVAL, DURATION, 0);

            if (mListener != null) {
                mListener.onCalibrationToneStop(channelID);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Stores one listener, replacing any earlier one; null is accepted because every call site
     * checks for it.
     */
    public void setCalibrateListener(CalibrateListener listener) {
        mListener = listener;
    }

    /**
     * Callbacks arrive on different threads: onCalibrating and onCalibrationTonePlay come from the
     * handler's thread and isReadyToCalibrate from the receiver on the main thread.
     * onCalibrationStarted, onAverageDB, onAverageRMS, onSetCalibrationValue,
     * onCalibrationCompleted and onDBMeasure come from the worker threads, as do the ambient,
     * too-quiet and timeout errors.
     */
    public interface CalibrateListener {
        void onCalibrationStarted();
        void onCalibrating(int channelID,int noOfcurrentCycle);
        void onCalibrationStopped();
        /**
         * Receives a copy of the last cycle's items, taken before calculateLevelForEachChannel
         * clears the working list.
         */
        void onCalibrationCompleted(ArrayList<AudioBufferItem> audioBufferItem);
        void onBeforeCalibration();
        void onCalibrationTonePlay(int channelID);
        void onCalibrationToneStop(int channelID);
        void onSetCalibrationValue(int channelID,float deltaValue,float finalValue);
        /**
         * scenario is AMBIENT_NOISE_TOO_HIGH or 0; scenario 0 covers both a too-quiet buffer,
         * which comes with its channel and dB, and the try-count timeout, which reports channel 0
         * and dB 0.
         */
        void onCalibrationError(int scenario,int channelID,double db);
        void onAverageRMS(int channelID,float averageRms);
        void onAverageDB(int channelID,double averageDb);
        void onDBMeasure(double currentDb);
        void isReadyToCalibrate(boolean isTrue);
    }
}
