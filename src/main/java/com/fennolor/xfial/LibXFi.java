/*
 * Wraps a native audio library, loaded through JNI, behind static methods that call into native
 * code only if loading succeeded. The static initializer loads the library and runs its setup
 * once, and records the outcome in sIsEnabled. Every wrapper other than isAvailable checks that
 * flag before forwarding its arguments to the matching private native method. Most wrappers turn
 * the native status into a boolean that is true only for 0. The direct* and license wrappers
 * return the native code, or 4 when the library is absent, and sourceData, sourcef and sourcei
 * return the native code or -1. Single-source wrappers pass the fixed ID, so they always address
 * source 0.
 */
package com.fennolor.xfial;

import android.util.Log;

class LibXFi
{
    private static final String TAG = "LibXFi";

    /**
     * Written only by the static initializer, and set to true only after both the library load and
     * the setup call have returned without an UnsatisfiedLinkError. Class initialization publishes
     * it to all threads, so it never changes for the life of the class and no locking is needed to
     * read it.
     */
    private static boolean sIsEnabled;

    /**
     * Source id passed as the first native argument by getSource3f, getSourcei, source3f,
     * sourceData, sourcePause, sourcePlay, sourceStop, the queue calls, sourcef and sourcei, so
     * each of those acts on source 0 only. The *v variants take explicit id arrays instead.
     */
    public static final int ID = 0;

    /**
     * Sample format codes, passed as the format argument of bufferData; the AL_EXT_ group below
     * extends them with multichannel and 24-bit packed layouts.
     */
    public static final int AL_FORMAT_MONO8 = 0x1100;
    public static final int AL_FORMAT_MONO16 = 0x1101;
    public static final int AL_FORMAT_STEREO8 = 0x1102;
    public static final int AL_FORMAT_STEREO16 = 0x1103;

    public static final int AL_EXT_FORMAT_512CHN24_PACKED = 0xEF51C;
    public static final int AL_EXT_FORMAT_512CHN16 = 0xEF512;
    public static final int AL_EXT_FORMAT_71CHN24_PACKED = 0xEF71A;
    public static final int AL_EXT_FORMAT_71CHN16 = 0xEF710;
    public static final int AL_EXT_FORMAT_51CHN24_PACKED = 0xEF51A;
    public static final int AL_EXT_FORMAT_51CHN16 = 0xEF510;
    public static final int AL_EXT_FORMAT_STEREO24_PACKED = 0xEF002;
    public static final int AL_EXT_FORMAT_MONO24_PACKED = 0xEF001;

    /**
     * Per-source and listener parameter selectors for the source*, getSource*, listener* and
     * getListener* calls. The numeric values are forwarded to native code unchanged, so they must
     * match what the library expects.
     */
    public static final int AL_PARAM_CONE_INNER_ANGLE = 0x1001;
    public static final int AL_PARAM_CONE_OUTER_ANGLE = 0x1002;
    public static final int AL_PARAM_PITCH = 0x1003;
    public static final int AL_PARAM_POSITION = 0x1004;
    public static final int AL_PARAM_DIRECTION = 0x1005;
    public static final int AL_PARAM_VELOCITY = 0x1006;
    public static final int AL_PARAM_LOOPING = 0x1007;
    public static final int AL_PARAM_BUFFER = 0x1009;
    public static final int AL_PARAM_GAIN = 0x100A;

    public static final int AL_PARAM_MAX_DISTANCE = 0x1023;
    public static final int AL_PARAM_ROLLOFF_FACTOR = 0x1021;

    public static final int AL_PARAM_ORIENTATION = 0x100F;

    public static final int AL_PARAM_MIN_GAIN = 0x100D;
    public static final int AL_PARAM_MAX_GAIN = 0x100E;

    public static final int AL_PARAM_SOURCE_RELATIVE = 0x0202;

    public static final int AL_PARAM_BUFFERS_QUEUED = 0x1015;
    public static final int AL_PARAM_BUFFERS_PROCESSED = 0x1016;

    /**
     * Codes read back through getSourcei to query a source's type and playback offset.
     */
    public static final int AL_SOURCE_TYPE = 0x1027;
    public static final int AL_SOURCE_TYPE_STATIC = 0x1028;
    public static final int AL_SOURCE_TYPE_STREAMING = 0x1029;
    public static final int AL_SOURCE_TYPE_UNDETERMINED = 0x1030;
    public static final int AL_BUFFER_POSITION_BYTE_OFFSET = 0x1026;
    public static final int AL_BUFFER_POSITION_SAMPLE_OFFSET = 0x1025;
    public static final int AL_BUFFER_POSITION_SEC_OFFSET = 0x1024;

    /**
     * Effect parameter selectors, grouped by prefix; each group's base value is followed by its
     * specific settings in the next low values.
     */
    public static final int AL_EQLOUD = 0xE0400;
    public static final int AL_EQLOUD_RECALC_INC = 0xE0403;
    public static final int AL_EQLOUD_REF_RMS = 0xE0402;
    public static final int AL_EQLOUD_ENABLE = 0xE0401;
    public static final int AL_EQLOUD_LEVEL_SENSITIVE = 0xE0405;
    public static final int AL_EQLOUD_SYSTEM_VOLUME = 0xE0406;
    public static final int AL_EQLOUD_PROCESS_ABOVE_REF = 0xE0404;

    public static final int AL_DRC = 0xE0600;

    public static final int AL_DYNAMICBASS = 0xE0300;
    public static final int AL_DYNAMICBASS_BANDWIDTH_TREBLE = 0xE0306;
    public static final int AL_DYNAMICBASS_GAIN_TREBLE = 0xE0307;
    public static final int AL_DYNAMICBASS_FREQ_TREBLE = 0xE0305;
    public static final int AL_DYNAMICBASS_BANDWIDTH = 0xE0303;
    public static final int AL_DYNAMICBASS_GAIN = 0xE0304;
    public static final int AL_DYNAMICBASS_FREQ = 0xE0302;
    public static final int AL_DYNAMICBASS_ENABLE = 0xE0301;
    public static final int AL_DYNAMICBASS_ENERGY_RESPONSE_TIME = 0xE0308;
    public static final int AL_DYNAMICBASS_GAIN_LIMIT = 0xE030B;
    public static final int AL_DYNAMICBASS_GAIN_RESPONSE_TIME = 0xE0309;
    public static final int AL_DYNAMICBASS_GAIN_THRESHOLD = 0xE030A;
    public static final int AL_DYNAMICBASS_ROLLOFF_LIMIT = 0xE030D;
    public static final int AL_DYNAMICBASS_ROLLOFF_THRESHOLD = 0xE030C;

    public static final int AL_SPEQ = 0xE0700;
    public static final int AL_SPEQ_BYPASS_ATTEN = 0xE0702;

    public static final int AL_AFCEQ = 0xE0800;

    public static final int AL_SPEAKEREQ_PRESET_LOAD = 0xE0703;

    public static final int AL_AFCEQ_PRESET_LOAD_BIN = 0xE0803;

    public static final int AL_LIMITER = 0xE000C;

    public static final int AL_RANGEEXP = 0xE0200;
    public static final int AL_RANGEEXP_STRENGTH = 0xE0201;

    public static final int AL_DYNAMX_SVM_STRENGTH = 0xE0102;
    public static final int AL_DYNAMX_SVM_ENABLE = 0xE0101;

    /**
     * Values getSourcei can report for the AL_SOURCE_STATE query, from initial through stopped.
     */
    public static final int AL_SOURCE_STATE = 0x1010;
    public static final int AL_SOURCE_STATE_INITIAL = 0x1011;
    public static final int AL_SOURCE_STATE_PLAYING = 0x1012;
    public static final int AL_SOURCE_STATE_PAUSED = 0x1013;
    public static final int AL_SOURCE_STATE_STOPPED = 0x1014;

    /**
     * Shares the value 0x1007 with AL_PARAM_LOOPING, so the code alone cannot tell which one is
     * meant; its meaning depends on the call it is passed to.
     */
    public static final int ALC_FREQUENCY = 0x1007;

    public static final int AL_LEVELLER = 0xE0500;
    /**
     * Holds the same value as AL_LEVELLER, so passing either one sends an identical selector to
     * native code.
     */
    public static final int AL_LEVELLER_ENABLE = 0xE0500;
    public static final int AL_LEVELLER_DETECT_PEAK_LEVEL = 0xE0501;
    public static final int AL_LEVELLER_TARGET = 0xE0502;
    public static final int AL_LEVELLER_MAX_BOOST = 0xE0503;
    public static final int AL_LEVELLER_MAX_CUT = 0xE0504;
    public static final int AL_LEVELLER_BOOST_SLOPE = 0xE0505;
    public static final int AL_LEVELLER_CUT_SLOPE = 0xE0506;
    public static final int AL_LEVELLER_POST_GAIN = 0xE0507;
    public static final int AL_LEVELLER_CLIP = 0xE0508;
    public static final int AL_LEVELLER_ATTACK = 0xE0509;
    public static final int AL_LEVELLER_RELEASE = 0xE050A;
    public static final int AL_LEVELLER_EXPAND_THRESH = 0xE050B;
    public static final int AL_LEVELLER_EXPAND_RANGE = 0xE050C;

    /**
     * AL_GRAPHICEQ_GAIN0 through GAIN9 are consecutive values, so band n is AL_GRAPHICEQ_GAIN0 +
     * n; for example, band 3 is 0xE0001 + 3 = 0xE0004, which is AL_GRAPHICEQ_GAIN3.
     */
    public static final int AL_GRAPHICEQ = 0xE000B;
    public static final int AL_GRAPHICEQ_GAIN0 = 0xE0001;
    public static final int AL_GRAPHICEQ_GAIN1 = 0xE0002;
    public static final int AL_GRAPHICEQ_GAIN2 = 0xE0003;
    public static final int AL_GRAPHICEQ_GAIN3 = 0xE0004;
    public static final int AL_GRAPHICEQ_GAIN4 = 0xE0005;
    public static final int AL_GRAPHICEQ_GAIN5 = 0xE0006;
    public static final int AL_GRAPHICEQ_GAIN6 = 0xE0007;
    public static final int AL_GRAPHICEQ_GAIN7 = 0xE0008;
    public static final int AL_GRAPHICEQ_GAIN8 = 0xE0009;
    public static final int AL_GRAPHICEQ_GAIN9 = 0xE000A;

    public static final int AL_SURROUND = 0xE0000;
    public static final int AL_SURROUND_SPEAKER_POSITIONS = 0xE1030;
    public static final int AL_SURROUND_IR_PRESET_LOAD = 0xE1050;
    public static final int AL_SURROUND_MIXER_PROCESS_GAIN = 0xE1040;
    public static final int AL_SURROUND_INPUT_ATTENUATION_GAIN = 0xE1060;

    /**
     * Runs once, when the class is first used. Only UnsatisfiedLinkError is caught, so other
     * failures, such as a SecurityException, propagate as an ExceptionInInitializerError and leave
     * the class unusable.
     */
    static
    {
        try
        {
            System.loadLibrary("xfi_jni");
            // Runs after the load, because a native method can only bind once its library is
            // loaded. A missing symbol here also throws UnsatisfiedLinkError, which leaves the
            // flag false. The returned status is ignored, so a nonzero setup result still enables
            // the class.
            nXFi_setup();
            // Reached only when both preceding calls returned, so every wrapper sees false if
            // either one failed.
            sIsEnabled = true;
        }
        catch (UnsatisfiedLinkError ex)
        {
            // The error is logged and swallowed, so callers must check isAvailable or the return
            // values instead of expecting an exception.
            Log.e(TAG, "LibXFi> Failed to load library.");
            ex.printStackTrace();
        }
    }

    private LibXFi()
    {
        // Throwing here also blocks instantiation by reflection, so the class is used only through
        // its static methods.
        throw new AssertionError();
    }

    /**
     * Short-circuit evaluation skips the native call when the library is absent, so no
     * UnsatisfiedLinkError can reach the caller; the result is true only for native status 0. The
     * same pattern is used by every boolean wrapper below.
     */
    public static boolean bufferData(int buffer, int format, byte[] data, int freq)
    {
        if (sIsEnabled && nXFi_bufferData(buffer, format, data, freq) == 0)
        {
            return true;
        }
        return false;
    }

    public static boolean cleanup()
    {
        if (sIsEnabled && nXFi_cleanup() == 0)
        {
            return true;
        }
        return false;
    }

    public static boolean createContext(int[] attributes, int[] context)
    {
        if (sIsEnabled && nXFi_createContext(attributes, context) == 0)
        {
            return true;
        }
        return false;
    }

    public static boolean deleteBuffers()
    {
        if (sIsEnabled && nXFi_deleteBuffers() == 0)
        {
            return true;
        }
        return false;
    }

    public static boolean deleteSources()
    {
        if (sIsEnabled && nXFi_deleteSources() == 0)
        {
            return true;
        }
        return false;
    }

    /**
     * Unlike the other direct* methods, this returns 0 whenever the library is present, because
     * the native init returns void and reports no status. It returns 4 only when the library is
     * unavailable.
     */
    static int directInit(int param1, int param2, int param3, int param4, int param5)
    {
        int result = 0;
        if (!sIsEnabled)
        {
            result = 4;
        }
        else
        {
            nXFi_directInitFX(param1, param2, param3, param4, param5);
        }
        return result;
    }

    /**
     * Returns the native status unchanged when the library is loaded, and 4 otherwise. The Float,
     * Int and Short variants behave the same way and differ only in sample type.
     */
    static int directProcessDouble(double[][] param1, int param2, double[][] param3, int param4)
    {
        int result = 4;
        if (sIsEnabled)
        {
            result = nXFi_directProcessDouble(param1, param2, param3, param4);
        }
        return result;
    }

    static int directProcessFloat(float[][] param1, int param2, float[][] param3, int param4)
    {
        int result = 4;
        if (sIsEnabled)
        {
            result = nXFi_directProcessFloat(param1, param2, param3, param4);
        }
        return result;
    }

    static int directProcessInt(int[][] param1, int param2, int[][] param3, int param4)
    {
        int result = 4;
        if (sIsEnabled)
        {
            result = nXFi_directProcessInt(param1, param2, param3, param4);
        }
        return result;
    }

    static int directProcessShort(short[][] param1, int param2, short[][] param3, int param4)
    {
        int result = 4;
        if (sIsEnabled)
        {
            result = nXFi_directProcessShort(param1, param2, param3, param4);
        }
        return result;
    }

    /**
     * The getters fill the caller's array in place through native code, so the array must already
     * be allocated with room for the requested value.
     */
    public static boolean eax2GetListenerf(int param1, float[] param2)
    {
        if (sIsEnabled && nXFi_eax2GetListenerf(param1, param2) == 0)
        {
            return true;
        }
        return false;
    }

    public static boolean eax2GetListeneri(int param1, int[] param2)
    {
        if (sIsEnabled && nXFi_eax2GetListeneri(param1, param2) == 0)
        {
            return true;
        }
        return false;
    }

    public static boolean eax2Listenerf(int param, float value)
    {
        if (sIsEnabled && nXFi_eax2Listenerf(param, value) == 0)
        {
            return true;
        }
        return false;
    }

    public static boolean eax2Listeneri(int param1, int param2)
    {
        if (sIsEnabled && nXFi_eax2Listeneri(param1, param2) == 0)
        {
            return true;
        }
        return false;
    }

    public static boolean genBuffers(int param)
    {
        if (sIsEnabled && nXFi_genBuffers(param) == 0)
        {
            return true;
        }
        return false;
    }

    public static boolean genSources(int param)
    {
        if (sIsEnabled && nXFi_genSources(param) == 0)
        {
            return true;
        }
        return false;
    }

    /**
     * Returns true when the native error query yields 0, and also false when the library is
     * unavailable, so a false result cannot tell the two apart.
     */
    public static boolean getError()
    {
        if (sIsEnabled && nXFi_getError() == 0)
        {
            return true;
        }
        return false;
    }

    public static boolean getListener3f(int param, float[] value)
    {
        if (sIsEnabled && nXFi_getListener3f(param, value) == 0)
        {
            return true;
        }
        return false;
    }

    public static boolean getListenerfv(int param1, float[] param2)
    {
        if (sIsEnabled && nXFi_getListenerfv(param1, param2) == 0)
        {
            return true;
        }
        return false;
    }

    public static boolean getListeneri(int param1, int[] param2)
    {
        if (sIsEnabled && nXFi_getListeneri(param1, param2) == 0)
        {
            return true;
        }
        return false;
    }

    /**
     * Reads from source 0 through ID; other sources cannot be queried through this wrapper.
     */
    public static boolean getSource3f(int param, float[] value)
    {
        if (sIsEnabled && nXFi_getSource3f(ID, param, value) == 0)
        {
            return true;
        }
        return false;
    }

    public static boolean getSourcei(int param, int[] value)
    {
        if (sIsEnabled && nXFi_getSourcei(ID, param, value) == 0)
        {
            return true;
        }
        return false;
    }

    /**
     * The only method that reports whether native calls can happen at all; the others fold an
     * absent library into their ordinary failure value.
     */
    public static boolean isAvailable()
    {
        return sIsEnabled;
    }

    /**
     * Forwards the four strings to native code and returns its code; as with the direct* calls, 4
     * means the library was unavailable.
     */
    static int isLicenseValid(String param1, String param2, String param3, String param4)
    {
        int result = 4;
        if (sIsEnabled)
        {
            result = nXFi_checkLic(param1, param2, param3, param4);
        }
        return result;
    }

    public static boolean listener3f(int param, float[] value)
    {
        if (sIsEnabled && nXFi_listener3f(param, value) == 0)
        {
            return true;
        }
        return false;
    }

    public static boolean listenerfv(int param1, float[] param2)
    {
        if (sIsEnabled && nXFi_listenerfv(param1, param2) == 0)
        {
            return true;
        }
        return false;
    }

    public static boolean listeneri(int param1, int param2)
    {
        if (sIsEnabled && nXFi_listeneri(param1, param2) == 0)
        {
            return true;
        }
        return false;
    }

    /**
     * Like every boolean wrapper, this returns false both when the library is absent and when the
     * native status is nonzero.
     */
    public static boolean makeContextCurrent()
    {
        if (sIsEnabled && nXFi_makeContextCurrent() == 0)
        {
            return true;
        }
        return false;
    }

    /**
     * Private natives whose int results are the status codes the public wrappers test against 0 or
     * return unchanged.
     */
    private static native int nXFi_bufferData(int param1, int param2, byte[] param3, int param4);

    private static native int nXFi_checkLic(String param1, String param2, String param3, String param4);

    private static native int nXFi_cleanup();

    private static native int nXFi_createContext(int[] param1, int[] param2);

    private static native int nXFi_deleteBuffers();

    private static native int nXFi_deleteSources();

    /**
     * Declared void, which is why directInit has no native status to pass back.
     */
    private static native void nXFi_directInitFX(int param1, int param2, int param3, int param4, int param5);

    private static native int nXFi_directProcessDouble(double[][] param1, int param2, double[][] param3, int param4);

    private static native int nXFi_directProcessFloat(float[][] param1, int param2, float[][] param3, int param4);

    private static native int nXFi_directProcessInt(int[][] param1, int param2, int[][] param3, int param4);

    private static native int nXFi_directProcessShort(short[][] param1, int param2, short[][] param3, int param4);

    private static native int nXFi_eax2GetListenerf(int param1, float[] param2);

    private static native int nXFi_eax2GetListeneri(int param1, int[] param2);

    private static native int nXFi_eax2Listenerf(int param1, float param2);

    private static native int nXFi_eax2Listeneri(int param1, int param2);

    private static native int nXFi_genBuffers(int param1);

    private static native int nXFi_genSources(int param1);

    private static native int nXFi_getError();

    private static native int nXFi_getListener3f(int param1, float[] param2);

    private static native int nXFi_getListenerfv(int param1, float[] param2);

    private static native int nXFi_getListeneri(int param1, int[] param2);

    /**
     * Natives that act on one source take its id as the first argument; the public wrappers always
     * supply ID there.
     */
    private static native int nXFi_getSource3f(int param1, int param2, float[] param3);

    private static native int nXFi_getSourcei(int param1, int param2, int[] param3);

    private static native int nXFi_listener3f(int param1, float[] param2);

    private static native int nXFi_listenerfv(int param1, float[] param2);

    private static native int nXFi_listeneri(int param1, int param2);

    private static native int nXFi_makeContextCurrent();

    private static native int nXFi_openDevice(byte[] param1);

    /**
     * Called only from the static initializer, before sIsEnabled is set.
     */
    private static native int nXFi_setup();

    private static native int nXFi_source3f(int param1, int param2, float[] param3);

    private static native int nXFi_sourceData(int param1, int param2, byte[] param3, int param4);

    private static native int nXFi_sourcePause(int param1);

    private static native int nXFi_sourcePausev(int[] param1);

    private static native int nXFi_sourcePlay(int param1);

    private static native int nXFi_sourcePlayv(int[] param1);

    private static native int nXFi_sourceQueueBuffers(int param1, int param2, int[] param3);

    private static native int nXFi_sourceStop(int param1);

    private static native int nXFi_sourceStopv(int[] param1);

    private static native int nXFi_sourceUnqueueBuffers(int param1, int param2, int[] param3);

    private static native int nXFi_sourcef(int param1, int param2, float param3);

    private static native int nXFi_sourcei(int param1, int param2, int param3, int param4);

    /**
     * Passes the byte array straight to native code; its content and encoding are left to the
     * native side.
     */
    public static boolean openDevice(byte[] param)
    {
        if (sIsEnabled && nXFi_openDevice(param) == 0)
        {
            return true;
        }
        return false;
    }

    /**
     * Writes to source 0 through ID; value carries the parameter's components.
     */
    public static boolean source3f(int param, float[] value)
    {
        if (sIsEnabled && nXFi_source3f(ID, param, value) == 0)
        {
            return true;
        }
        return false;
    }

    /**
     * Returns the raw native result rather than a boolean, so callers can see values other than 0;
     * -1 marks an unavailable library.
     */
    public static int sourceData(int param1, byte[] param2, int param3)
    {
        int result = -1;
        if (sIsEnabled)
        {
            result = nXFi_sourceData(ID, param1, param2, param3);
        }
        return result;
    }

    public static boolean sourcePause()
    {
        if (sIsEnabled && nXFi_sourcePause(ID) == 0)
        {
            return true;
        }
        return false;
    }

    /**
     * Acts on all the source ids in the array at once, unlike sourcePause, which acts only on
     * source 0.
     */
    public static boolean sourcePausev(int[] param)
    {
        if (sIsEnabled && nXFi_sourcePausev(param) == 0)
        {
            return true;
        }
        return false;
    }

    /**
     * Starts source 0; sourcePlayv starts several sources given by id.
     */
    public static boolean sourcePlay()
    {
        if (sIsEnabled && nXFi_sourcePlay(ID) == 0)
        {
            return true;
        }
        return false;
    }

    public static boolean sourcePlayv(int[] param)
    {
        if (sIsEnabled && nXFi_sourcePlayv(param) == 0)
        {
            return true;
        }
        return false;
    }

    /**
     * Queues onto source 0; param1 is passed through as the count argument alongside the buffer id
     * array, and sourceUnqueueBuffers uses the same argument order.
     */
    public static boolean sourceQueueBuffers(int param1, int[] param2)
    {
        if (sIsEnabled && nXFi_sourceQueueBuffers(ID, param1, param2) == 0)
        {
            return true;
        }
        return false;
    }

    public static boolean sourceStop()
    {
        if (sIsEnabled && nXFi_sourceStop(ID) == 0)
        {
            return true;
        }
        return false;
    }

    public static boolean sourceStopv(int[] param)
    {
        if (sIsEnabled && nXFi_sourceStopv(param) == 0)
        {
            return true;
        }
        return false;
    }

    public static boolean sourceUnqueueBuffers(int param1, int[] param2)
    {
        if (sIsEnabled && nXFi_sourceUnqueueBuffers(ID, param1, param2) == 0)
        {
            return true;
        }
        return false;
    }

    /**
     * Returns the native status as is, or -1 without a native call when the library is missing.
     */
    public static int sourcef(int param, float value)
    {
        int result = -1;
        if (sIsEnabled)
        {
            result = nXFi_sourcef(ID, param, value);
        }
        return result;
    }

    /**
     * Passes its three ints after ID, giving the native call four arguments, and returns its
     * status, or -1 when the library is unavailable.
     */
    public static int sourcei(int param1, int param2, int param3)
    {
        int result = -1;
        if (sIsEnabled)
        {
            result = nXFi_sourcei(ID, param1, param2, param3);
        }
        return result;
    }
}
