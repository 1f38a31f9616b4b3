/*
 * Reads the microphone as mono 16-bit PCM at 44100 Hz, reduces each short read to its peak sample
 * magnitude, and converts that peak to decibels. Callers construct, start, poll getMaxAmplitude,
 * then stop or release. Every method is synchronized, so threads take turns on the shared
 * recorder, buffer and first-read flag.
 */
package com.fennolor.logic.sbxapplogic.CalibrationEngine;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.fennolor.logic.sbxapplogic.Log;

public class CustomMediaRecorder {
    private static final String TAG = "SbxAppLogic.CustomMediaRecorder";

    private final static int SAMPLING_RATE = 44100;
    private final static int DATA_BLOCK_SIZE = 44;

    private AudioRecord mAudioRecord;
    private int mBufferSize;
    private short[] mBuffer;
    private boolean mFirstGet = true;

    public CustomMediaRecorder() {
        // get the closest size for calculating the max amp.
        mBufferSize = AudioRecord.getMinBufferSize(SAMPLING_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        Log.d(TAG, "BufferSize " + mBufferSize);

        mBuffer = new short[mBufferSize];

        mAudioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLING_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, mBufferSize);
    }

    public synchronized void start() {
        Log.i(TAG, "startRecording");
        mFirstGet = true;
        mAudioRecord.startRecording();
    }

    public synchronized void stop() {
        Log.i(TAG, "stopRecording");
        mAudioRecord.stop();
    }

    public synchronized void release() {
        mAudioRecord.release();
        // Any later call on this instance throws NullPointerException.
        mAudioRecord = null;
    }

    /**
     * After start, the first call reads a full buffer, discards it and returns 0, leaving the flag
     * set if that read got nothing. Later calls scan up to 44 samples, so samples -300, 120, 45
     * yield 300, and an error code from read skips the loop and yields 0.
     */
    public synchronized int getMaxAmplitude() {
        int maxAmplitude = 0;

        // the first read after starting is flushed and discarded
        if (mFirstGet) {
            int firstFlush = mAudioRecord.read(mBuffer, 0, mBufferSize);
            Log.d(TAG, "First flush size " + firstFlush);
            if(firstFlush > 0) {
                mFirstGet = false;
            }
            maxAmplitude = 0;
        } else {
            int readSize = mAudioRecord.read(mBuffer, 0, DATA_BLOCK_SIZE);
            for (int i = 0; i < readSize; ++i) {
                maxAmplitude = Math.max(maxAmplitude, Math.abs(mBuffer[i]));
            }
        }

        return maxAmplitude;
    }

    /**
     * Computes 20·log10(amplitude): 100 gives 40.0 and 32768 about 90.3, while zero returns 0.0
     * rather than negative infinity.
     */
    public synchronized double getSoundPressureInDB(int amplitude) {
        double lowLimit = 0.0;    // Mic Min DB
        if (amplitude == 0) {
            return lowLimit;
        }
        double result = 0.0;
        try {
            result = 20.0 * Math.log10(amplitude);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return result;
    }
}
