package com.fennolor.apps.sbcommand.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.fennolor.apps.sbcommand.BassTreble;
import com.fennolor.apps.sbcommand.BezierSpline;
import com.fennolor.apps.sbcommand.Log;
import com.fennolor.apps.sbcommand.R;
import com.fennolor.apps.sbcommand.Utils;

/**
 * EQ View Class
 *
 */
public class EQView extends View {

    /**
     * Gains in mEQ_Y are drawn at band positions mEQ_X as a spline in an off-screen bitmap. The
     * user drags points vertically, optionally snapped to the bass or treble band.
     */
    private static final String TAG = "SBCommand.EQView";

    /************************************************************************************
     * Configuration constants.
     ***********************************************************************************/

    // readback after dragging
    public static boolean READBACK_QUAD_GRAPH = false;

    // whether to sync symmetrically bass/treble gain
    public static boolean SYMMETRICAL_BASSTREBLE_SYNC = true;

    // whether to use half step or half integer
    public static boolean USE_HALF_STEP = true;

    /************************************************************************************
     * EQ related constants.
     ***********************************************************************************/

    // number of bands
    // --used to set how many bands the graph can draw.
    public static int NUM_OF_BANDS = BassTreble.NUM_OF_BANDS;

    // max frequency band
    public static float MAXFREQ = (NUM_OF_BANDS-1);

    // max gain
    // --used to set how much gain the graph can draw.
    public static float MAXGAIN = BassTreble.MAXGAIN;

    // bass index
    public static int BASS_INDEX = 1; // second node of the graph

    // treble index
    public static int TREBLE_INDEX = NUM_OF_BANDS-2; // second to last node of the graph

    // text x-axis
    public static String[] TEXT_X = { "125", "250", "500", "1k", "2.5k", "5k", "10k", "16k" };

    // step x-axis (up to 8)
    public static float[] STEP_X = { 0.0f, 1.0f, 2.0f, 3.0f, 4.0f, 5.0f, 6.0f, 7.0f };

    // text y-axis
    public static String[] TEXT_Y = { "-3", "-2", "-1", "0", "1", "2", "3" };

    // step y-axis
    public static float[] STEP_Y = { -3.0f, -2.0f, -1.0f, 0.0f, 1.0f, 2.0f, 3.0f };

    // reset x-axis values (up to 8)
    public static float[] RESET_X = { 0.0f, 1.0f, 2.0f, 3.0f, 4.0f, 5.0f, 6.0f, 7.0f };

    // reset y-axis values (up to 8)
    public static float[] RESET_Y = { 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f };

    // frequency (up to 8)
    public static float[] FREQ = { 125.0f, 250.0f, 500.0f, 1000.0f, 2500.0f, 5000.0f, 10000.0f, 16000.0f };

    /************************************************************************************
     * Timeout constants
     ***********************************************************************************/

    // tap timeout
    private static int TAP_TIMEOUT = 60; // 0.06sec

    /************************************************************************************
     * Interactive/Dynamic variables.
     ***********************************************************************************/

    // current touch-down coordinates
    protected float mTouchDownX = -1;
    protected float mTouchDownY = -1;
    protected boolean mIsTouchDown = false;

    // dragging capability - for highlighting / selecting the frequence point
    protected boolean mIsDragging = false;
    protected boolean mIsSnapBass = false;
    protected boolean mIsSnapTreble = false;

    // shadow Capability
    protected boolean mIsShadowEnabled = true;

    // bass/treble synchronization
    protected boolean mIsBassSyncEnabled = false;
    protected boolean mIsTrebleSyncEnabled = false;
    protected float mBassSyncGain = 0.0f;
    protected float mTrebleSyncGain = 0.0f;

    // width and height
    private int mWidth = 320;
    private int mHeight = 320;

    // padding (initial: DIP units, runtime: pixel units)
    private float mPaddingLeft = 24.0f;
    private float mPaddingRight = 24.0f;
    private float mPaddingTop = 16.0f;
    private float mPaddingBottom = 24.0f;

    // touch threshold (initial: DIP units, runtime: pixel units) - for highlighting / selecting the frequency point
    private float mTouchThreshold = 50.0f;

    // EQ value in X/Y coordinates (real values)
    private float[] mEQ_X = new float[] { 0.0f, 1.0f, 2.0f, 3.0f, 4.0f, 5.0f, 6.0f, 7.0f };
    private float[] mEQ_Y = new float[] { 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f };
    private float[] mEQ_QuadY = new float[] { 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f };

    // Bass/Treble reference and values
    private float mBassRef = 0.0f;
    private float mTrebleRef = 0.0f;
    private float[] mGainRef = new float[] { 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f };
    private float mBassValue = 0.0f;
    private float mTrebleValue = 0.0f;
    private float[] mEQ_Freq = new float[] { 125.0f, 250.0f, 500.0f, 1000.0f, 2500.0f, 5000.0f, 10000.0f, 16000.0f };
    private float[] mEQ_BassTreble = new float[] { 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f };

    // current index of the graph
    private int mCurrentIndex = -1;

    // overlay alpha values (range: 0.0 - 1.0)
    private float mOverlayAlpha = 0.0f;

    // knots, control points 1 & 2
    private PointF[] mKnots = null;
    private PointF[] mControlPoints1 = null;
    private PointF[] mControlPoints2 = null;

    // off-screen bitmap, canvas, paints
    private Bitmap mBitmap = null;
    private Canvas mCanvas = null;
    private Paint mBitmapPaint = null;
    private Paint mPaint = null;
    private TextPaint mTextPaint = null;

    // off-screen paths
    private Path mPath1 = null;
    private Path mPath2 = null;

    // text box
    private Bitmap mTextBox = null;

    // stroke width (initial: DIP units, runtime: pixel units)
    private float mStrokeWidth = 5.0f;

    // graph text size (initial: DIP units, runtime: pixel units)
    private float mGraphTextSize = 10.0f;

    // point width (initial: DIP units, runtime: pixel units)
    private float mPointWidth = 5.0f;

    // listener
    private ValueChangedListener mValueChangedListener = null;


    /************************************************************************************
     * Initializations/Constructors.
     ***********************************************************************************/

    public EQView(Context context) {
        this(context, null);
    }

    public EQView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EQView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // initialize
        if (Utils.mMetrics == null) {
            // Display metrics are shared through Utils and must be set before the DIP and SP
            // conversions below.
            Utils.mMetrics = getResources().getDisplayMetrics();
        }

        // These fields start in dp (sp for text) and are converted to pixels once per instance
        // here.
        mPaddingLeft = Utils.DIP(mPaddingLeft);
        mPaddingRight = Utils.DIP(mPaddingRight);
        mPaddingTop = Utils.DIP(mPaddingTop);
        mPaddingBottom = Utils.DIP(mPaddingBottom);
        mTouchThreshold = Utils.DIP(mTouchThreshold);
        mStrokeWidth = Utils.DIP(mStrokeWidth);
        mGraphTextSize = Utils.SP(mGraphTextSize);
        mPointWidth = Utils.DIP(mPointWidth);

        // retrieve styled attributes
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.EQView);
        // A text size set in the layout overrides the default; it is read from index 0 of the
        // EQView styleable.
        mGraphTextSize = a.getDimensionPixelSize(0, (int)mGraphTextSize);
        a.recycle();

        // paths
        mPath1 = new Path();
        mPath2 = new Path();

        // bitmap paint
        mBitmapPaint = new Paint(Paint.DITHER_FLAG);

        // scribble paint
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        mPaint.setColor(0xFF00FF00);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(mStrokeWidth);

        // text paint
        mTextPaint = new TextPaint();
        mTextPaint.density = Utils.mMetrics.density;
        mTextPaint.setTextSize(mGraphTextSize);
        mTextPaint.setColor(0xFFFFFFFF);
        mTextPaint.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
        mTextPaint.setShadowLayer(2, 0, 2, 0x80000000);
        mTextPaint.setAntiAlias(true);

        mScaledTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        // reset EQ values (based on reset values in X/Y coordinates)
        mEQ_X = RESET_X.clone();
        // The arrays are cloned, so edits to the view's values never change the static reset
        // tables.
        mEQ_Y = RESET_Y.clone();
        mEQ_QuadY = RESET_Y.clone();
        mGainRef = RESET_Y.clone();
        mEQ_Freq = FREQ.clone();
        mEQ_BassTreble = RESET_Y.clone();

        // knot, control points 1-2
        mKnots = new PointF[mEQ_X.length + 2];
        // These hold two more entries than there are bands, for the extra end knots in plotGraph;
        // their size is fixed from here on.
        mControlPoints1 = new PointF[mEQ_X.length + 2];
        mControlPoints2 = new PointF[mEQ_X.length + 2];
        for (int i = 0; i < mKnots.length; i++) {
            mKnots[i] = new PointF(0.0f, 0.0f);
            mControlPoints1[i] = new PointF(0.0f, 0.0f);
            mControlPoints2[i] = new PointF(0.0f, 0.0f);
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        options.inDither = false;

        try {

            // If decoding fails, mTextBox stays null and plotGraph draws no value box.
            mTextBox = BitmapFactory.decodeResource(this.getResources(), R.drawable.zii_sbxc_eq_text_box, options);
        }
        catch (OutOfMemoryError e) {

            Log.e(TAG, "[decodeResource] OutOfMemoryError.");
            // no valid textbox
        }
        catch (Exception e) {

            e.printStackTrace();
            // no valid textbox
        }
    }

    /************************************************************************************
     * EQ View related functions.
     ***********************************************************************************/

    /**
     * Sets the textbox resource.
     *
     * @param
     * resourceId The resource id of the textbox
     */
    public void setTextboxResource(int resourceId) {

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        options.inDither = false;

        try {

            // If decoding throws, the assignment never happens and the previous bitmap stays.
            mTextBox = BitmapFactory.decodeResource(this.getResources(), resourceId, options);
        }
        catch (OutOfMemoryError e) {

            Log.e(TAG, "[decodeResource] OutOfMemoryError.");
            // no valid textbox
        }
        catch (Exception e) {

            e.printStackTrace();
            // no valid textbox
        }

        // re-plot the graph
        plotGraph();
        invalidate();
    }

    /**
     * Sets the shadow option.
     *
     * @param
     * shadow Whether to calculate shadow or not
     * draw Whether to re-plot the graph
     */
    public void setShadow(boolean shadow, boolean draw) {

        mIsShadowEnabled = shadow;
        if (draw) {

            plotGraph();
            invalidate();
        }
    }

    /**
     * Set a listener that will be invoked whenever the EQ value has changed.
     *
     * @param
     * listener The ValueChangedListener to use for callbacks
     */
    public void setValueChangedListener(ValueChangedListener listener) {

        mValueChangedListener = listener;
    }

    /**
     * Set the bass synchronization option
     * @param value Whether to enable/disable bass synchronization.
     * @param draw Whether to re-plot the graph.
     */
    public void setBassSync(boolean value, boolean draw) {

        // Enabling selects the bass band, so the sync text box is drawn there when not touching.
        // Disabling clears the selection even while treble sync stays on.
        if (value) {

            mCurrentIndex = BASS_INDEX;
        }
        else {

            mCurrentIndex = -1;
        }

        mIsBassSyncEnabled = value;

        if (draw) {

            plotGraph();
            invalidate();
        }
    }

    /**
     * Set the treble synchronization option
     * @param value Whether to enable/disable treble synchronization.
     * @param draw Whether to re-plot the graph.
     */
    public void setTrebleSync(boolean value, boolean draw) {

        if (value) {

            mCurrentIndex = TREBLE_INDEX;
        }
        else {

            mCurrentIndex = -1;
        }

        mIsTrebleSyncEnabled = value;

        if (draw) {

            plotGraph();
            invalidate();
        }
    }

    /**
     * Set the bass synchronization gain.
     * @param bass The bass gain.
     * @param draw Whether to re-plot the graph.
     */
    public void setBassSyncGain(float bass, boolean draw) {

        mBassSyncGain = bass;
        // The percentage is the gain over MAXGAIN; with MAXGAIN 6, a gain of 3 gives 50 and -6
        // gives -100.
        mBassValue = bass*100.0f/MAXGAIN;

        generateBassTrebleGraph();
        generateGainBassTrebleGraph();

        // This runs after curve generation, so the clamped gain is what ends up at the bass index.
        // mBassSyncGain itself stays unclamped.
        ensureBassValueInGraph(mBassSyncGain);

        if (draw) {

            plotGraph();
            invalidate();
        }
    }

    /**
     * Set the treble synchronization gain.
     * @param treble The treble gain.
     * @param draw Whether to re-plot the graph.
     */
    public void setTrebleSyncGain(float treble, boolean draw) {

        mTrebleSyncGain = treble;
        mTrebleValue = treble*100.0f/MAXGAIN;

        generateBassTrebleGraph();
        generateGainBassTrebleGraph();

        // This runs after curve generation, so the clamped gain is what ends up at the treble
        // index.
        ensureTrebleValueInGraph(mTrebleSyncGain);

        if (draw) {

            plotGraph();
            invalidate();
        }
    }

    /**
     * Set the EQ bands.
     *
     * @param eq_band The EQ bands.
     * @param draw Whether to re-plot the graph.
     */
    public void setEQBands(float[] eq_band, boolean draw) {

        // The array is cloned, so later changes by the caller do not reach the view. Its length
        // must match the count the knot arrays were sized for in the constructor.
        mEQ_X = eq_band.clone();

        if (draw) {

            plotGraph();
            invalidate();
        }
    }

    /**
     * Set the EQ gains.
     *
     * @param eq_gain The EQ gains.
     * @param draw Whether to re-plot the graph.
     */
    public void setEQGains(float[] eq_gain, boolean draw) {

        // The array is cloned, and it is read in step with mEQ_X, so it needs the same length.
        mEQ_Y = eq_gain.clone();

        if (draw) {

            plotGraph();
            invalidate();
        }
    }

    /**
     * Get the bass value.
     * @return The bass value.
     */
    public float getBassValue() {

        // Recomputed from the current gains on each call.
        setBassTrebleValues();

        return mBassValue;
    }

    /**
     * Get the treble value.
     * @return The treble value.
     */
    public float getTrebleValue() {

        setBassTrebleValues();

        return mTrebleValue;
    }

    /**
     * Get the bass gain of the EQ graph.
     * @return The bass gain.
     */
    public float getBassSyncGain() {

        // Both sync gains are refreshed from the graph, not only the bass one.
        mBassSyncGain = mEQ_Y[BASS_INDEX];
        mTrebleSyncGain = mEQ_Y[TREBLE_INDEX];

        return mBassSyncGain;
    }

    /**
     * Get the treble gain of the EQ graph.
     * @return The treble gain.
     */
    public float getTrebleSyncGain() {

        mBassSyncGain = mEQ_Y[BASS_INDEX];
        mTrebleSyncGain = mEQ_Y[TREBLE_INDEX];

        return mTrebleSyncGain;
    }

    /**
     * Get the EQ bands of the EQ Graph.
     * @return The EQ bands.
     */
    public float[] getEQBands() {

        // Returns the live array; writes through it change the graph on the next plot.
        return mEQ_X;
    }

    /**
     * Get the EQ gains of the EQ Graph.
     * @return The EQ gains.
     */
    public float[] getEQGains() {

        // Returns the live array; writes through it change the graph on the next plot.
        return mEQ_Y;
    }

    /************************************************************************************
     * EQ Overlay and Image Management Functions.
     ***********************************************************************************/

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {

        super.onSizeChanged(w, h, oldw, oldh);

        // Dropping the bitmap makes onDraw rebuild it and re-read the size; mWidth and mHeight
        // change only there.
        Log.v(TAG, "[onSizeChanged] w = " + w + ", h = " + h);

        // reset onDraw()
        mBitmap = null;

        // For redundancy
        invalidate();
    }

    /**
     * Computes the X-coordinate of an EQ band.
     *
     * @param freq The frequency of the EQ band
     */
    protected float convertBandToGraphX(float freq) {

        // Bands map linearly across the padded width: band 0 lands at mPaddingLeft and band
        // MAXFREQ at mWidth - mPaddingRight. Example: width 320, paddings 24, MAXFREQ 7 gives wm
        // 272, and band 3.5 lands at 24 + 136 = 160. Values are not clamped, so band -1 lies left
        // of the padding.
        float wm = mWidth-mPaddingLeft-mPaddingRight;
        float x = (wm*freq/(MAXFREQ-0.0f));

        return mPaddingLeft+x;
    }

    /**
     * Computes the Y-coordinate of an EQ gain.
     *
     * @param gain The EQ gain
     */
    protected float convertGainToGraphY(float gain) {

        // Gain 0 maps to the middle of the padded height, and ±MAXGAIN to the top and bottom
        // padding edges. y grows downward, so positive gain gives a smaller y. Example: height
        // 320, top 16, bottom 24 gives h 280 and wm 140, so gain 0 is at 156, +MAXGAIN at 16 and
        // -MAXGAIN at 296.
        float h = mHeight-mPaddingBottom-mPaddingTop;
        float wm = h/2.0f;

        return mPaddingTop+wm-((wm*gain)/(MAXGAIN-0.0f));
    }

    /**
     * Computes the EQ band from an X-coordinate.
     *
     * @param x The x-value coordinate
     */
    protected float convertGraphXToBand(float x) {

        // Inverse of convertBandToGraphX. The result is not clamped, so touches in the padding
        // give bands below 0 or above MAXFREQ.
        float wm = mWidth-mPaddingLeft-mPaddingRight;

        return (x-mPaddingLeft)*(MAXFREQ-0.0f)/wm;
    }

    /**
     * Computes the EQ gain from a Y-coordinate.
     *
     * @param y The y-value coordinate
     */
    protected float convertGraphYToGain(float y) {

        // Inverse of convertGainToGraphY; with the example above, y 86 gives half of MAXGAIN.
        // Callers clamp the result to ±MAXGAIN.
        float h = mHeight-mPaddingBottom-mPaddingTop;
        float wm = h/2.0f;

        return ((mPaddingTop+wm)-y)*(MAXGAIN-0.0f)/wm;
    }

    /**
     * Set Bass/Treble Reference and Values.
     */
    public void setBassTrebleRef() {

        // The references are percentages of MAXGAIN plus a copy of all gains, taken at drag start.
        // Sync curves are computed relative to them.
        mBassRef    = (mEQ_Y[BASS_INDEX]/MAXGAIN)*100.0f;
        mTrebleRef  = (mEQ_Y[TREBLE_INDEX]/MAXGAIN)*100.0f;
        mGainRef    = mEQ_Y.clone();
    }

    public void setBassTrebleValues() {

        mBassValue    = (mEQ_Y[BASS_INDEX]/MAXGAIN)*100.0f;
        mTrebleValue  = (mEQ_Y[TREBLE_INDEX]/MAXGAIN)*100.0f;
    }

    /**
     * Set Overlay Alpha Value.
     * Specifies the transparency of EQ overlay, where 0 (fully transparent) to
     * 1 (fully opaque)
     *
     * @param alpha The alpha value of the overlay.
     */
    public void setOverlayAlpha(float alpha) {

        // Alpha is used only by drawOverlay, which draws straight on the view canvas, so
        // invalidate is enough without plotGraph.
        mOverlayAlpha = alpha;

        // force the overlay to re-draw
        invalidate();
    }

    /**
     * Plot Automatic Graph generate for bass/treble sync
     */
    protected void generateBassTrebleGraph() {

        // The output array follows the gain count, which changes after setEQGains with a different
        // length.
        if (mEQ_BassTreble.length != mEQ_Y.length) {

            mEQ_BassTreble = new float[mEQ_Y.length];
        }

        // The percentages are truncated toward zero, so 49.9 becomes 49 and -49.9 becomes -49.
        BassTreble.generateBassTrebleGraph2((int)mBassRef, (int)mTrebleRef, (int)mBassValue, (int)mTrebleValue, mEQ_BassTreble);
    }

    protected void generateGainBassTrebleGraph() {

        BassTreble.generateGainBassTrebleGraph(mGainRef, mEQ_BassTreble, mEQ_Y);
    }

    /**
     * Check bass value, restrict it inside the range of the graph
     * @param gain The gain of the bass
     */
    protected void ensureBassValueInGraph(float gain) {

        // Clamps to [-MAXGAIN, MAXGAIN], then writes straight into the bass band.
        if (gain > MAXGAIN)
            gain = MAXGAIN;

        if (gain < (-MAXGAIN))
            gain = -MAXGAIN;

        mEQ_Y[BASS_INDEX] = gain;
    }

    /**
     * Check treble value, restrict it inside the range of the graph
     * @param gain The gain of the treble
     */
    protected void ensureTrebleValueInGraph(float gain) {

        if (gain > MAXGAIN)
            gain = MAXGAIN;

        if (gain < (-MAXGAIN))
            gain = -MAXGAIN;

        mEQ_Y[TREBLE_INDEX] = gain;
    }

    /**
     * Re-plot Custom EQ Graph.
     */
    protected void plotGraph() {

        // set bass / treble values
        setBassTrebleValues();

        // Everything before this guard still runs without a bitmap, so bass/treble values stay
        // current before the first layout. Drawing waits until onDraw creates the bitmap.
        if (mCanvas == null || mBitmap == null) {

            return;
        }

        // clear the bitmap
        mCanvas.drawColor(0x00000000, PorterDuff.Mode.CLEAR);

        // draw background if touch down is enabled
        if (mIsTouchDown) {

            // A faint tint marks the pressed state. It is drawn right after clearing, so it sits
            // behind the graph.
            mCanvas.drawColor(0x11C0E9F8);
        }

        // x/y axis - dash line plot
        float height_of_x = (float)(mWidth);
        float width_of_x  = mHeight-mPaddingBottom-mPaddingTop;

        // X/Y Axis
        mPaint.setAntiAlias(false);
        // mPaint is shared by every section of this method, so each section sets all the paint
        // state it depends on.
        mPaint.setColor(0x19FFFFFF);      // white, about 10% opacity
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.BUTT);
        mPaint.setStrokeWidth(0.0f);
        // The horizontal line sits at gain 0, the vertical middle of the padded area, matching
        // convertGainToGraphY(0).
        mCanvas.drawLine(0.0f, mPaddingTop+(width_of_x/2.0f), (float)mWidth, mPaddingTop+(width_of_x/2.0f), mPaint);

        for (int i = 0; i < mEQ_X.length; i++) {

            float x = convertBandToGraphX(mEQ_X[i]);
            mCanvas.drawLine(x, (float)mHeight-mPaddingBottom, x, mPaddingTop, mPaint);
        }

        // plot Custom EQ Graph, generate Path using a Bezier spline
        mPath2.reset();

        // knots
        mKnots[0].x = -1.0f;
        // The spline gets two extra knots one band beyond each end, at x -1 and at x equal to the
        // band count, repeating the first and last gains. With 8 bands the knots run -1, 0..7, 8,
        // so the curve continues past the first and last bands instead of stopping at them. mKnots
        // was sized from the band count in the constructor, so mEQ_X and mEQ_Y must keep that
        // length.
        mKnots[0].y = mEQ_Y[0];
        for (int i = 1; i < mKnots.length-1; i++) {

            mKnots[i].x = mEQ_X[i-1];
            mKnots[i].y = mEQ_Y[i-1];
        }
        mKnots[mKnots.length-1].x = (float)(mEQ_X.length);
        mKnots[mKnots.length-1].y = mEQ_Y[mEQ_Y.length-1];

        // calculate the curve control points
        BezierSpline.getCurveControlPoints(mKnots, mControlPoints1, mControlPoints2);

        // move to the start point
        mPath2.moveTo(convertBandToGraphX(mKnots[0].x), convertGainToGraphY(mKnots[0].y));

        // draw the EQ graph
        for (int i = 1; i < mKnots.length; i++) {

            mPath2.cubicTo(convertBandToGraphX(mControlPoints1[i-1].x), convertGainToGraphY(mControlPoints1[i-1].y),
                           convertBandToGraphX(mControlPoints2[i-1].x), convertGainToGraphY(mControlPoints2[i-1].y),
                           convertBandToGraphX(mKnots[i].x), convertGainToGraphY(mKnots[i].y));
        }

        // below line
        mPath1.reset();
        // mPath1 copies the curve and closes it down to the bottom edge of the view, giving the
        // filled area under the curve. mPath2 stays open for the stroke.
        mPath1.addPath(mPath2);
        mPath1.lineTo(convertBandToGraphX(mKnots[mKnots.length-1].x), (float)mHeight);
        mPath1.lineTo(convertBandToGraphX(mKnots[0].x), (float)mHeight);
        mPath1.lineTo(convertBandToGraphX(mKnots[0].x), convertGainToGraphY(mKnots[0].y));

        // Both gradient colours are the same, so the fill is a flat translucent colour.
        LinearGradient shader = new LinearGradient(0.0f, mHeight/2, 0.0f, mHeight, 0x8025252F, 0x8025252F, Shader.TileMode.CLAMP);
        mPaint.setAntiAlias(true);
        mPaint.setColor(0xFFFFFFFF);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(mStrokeWidth);
        mPaint.setShader(shader);
        mCanvas.drawPath(mPath1, mPaint);
        // The shader is removed right away; otherwise the stroke and the dots below would be
        // painted with it.
        mPaint.setShader(null);

        // EQ Graph line
        mPaint.setAntiAlias(true);
        mPaint.setColor(READBACK_QUAD_GRAPH ? 0xFFFFFFFF : 0xBBFFFFFF);      // semi-transparent white, opaque for readback
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(mStrokeWidth);
        mCanvas.drawPath(mPath2, mPaint);

        // readback after dragging
        if (READBACK_QUAD_GRAPH && mIsDragging) {

            // readback: find the first white pixel in each band column
            for (int i = 0; i < mEQ_X.length; i++) {

                int x = (int)convertBandToGraphX(mEQ_X[i]);

                for (int y = 0; y < mHeight; y++) {

                    // Readback scans each band column from the top for the first fully opaque
                    // white pixel and takes it as the curve. Half the stroke width is added to
                    // move from the edge of the stroke toward its centre. This runs before the
                    // bass and treble dots are drawn, so their white centres cannot be picked up.
                    if (mBitmap.getPixel(x, y) == 0xFFFFFFFF) {

                        float gain = convertGraphYToGain(((float)y)+(mStrokeWidth/2.0f));
                        // Differences of 0.1 or less keep the exact dragged gain, so readback only
                        // replaces values that visibly differ.
                        if (Math.abs(gain-mEQ_Y[i]) > 0.1f) {

                            mEQ_QuadY[i] = gain;
                        }
                        else {

                            mEQ_QuadY[i] = mEQ_Y[i];
                        }

                        if (mEQ_QuadY[i] > MAXGAIN) {

                            mEQ_QuadY[i] = MAXGAIN;
                        }

                        if (mEQ_QuadY[i] < -MAXGAIN) {

                            mEQ_QuadY[i] = -MAXGAIN;
                        }

                        break;
                    }
                }
            }
        }

        // draw Bass
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
        float bass_x = convertBandToGraphX(mEQ_X[BASS_INDEX]);
        float bass_y = convertGainToGraphY(mEQ_Y[BASS_INDEX]);
        mPaint.setColor(0xFFFF0D74);     // pink
        // Each dot is a 7 dp pink disc with a 4 dp white centre. The 50 dp halo below marks a
        // snapped drag.
        mCanvas.drawCircle(bass_x, bass_y, Utils.DIP(7.0f), mPaint);
        mPaint.setColor(0xFFFFFFFF);     // white
        mCanvas.drawCircle(bass_x, bass_y, Utils.DIP(4.0f), mPaint);

        // draw bass selection
        if (mIsSnapBass) {

            mPaint.setColor(0x33FF0D74); // pink: 20% opacity
            mCanvas.drawCircle(bass_x, bass_y, Utils.DIP(50), mPaint);
        }

        // draw treble
        float treble_x = convertBandToGraphX(mEQ_X[TREBLE_INDEX]);
        float treble_y = convertGainToGraphY(mEQ_Y[TREBLE_INDEX]);
        mPaint.setColor(0xFF00FFFF);    // aqua blue
        mCanvas.drawCircle(treble_x, treble_y, Utils.DIP(7.0f), mPaint);
        mPaint.setColor(0xFFFFFFFF);    // white
        mCanvas.drawCircle(treble_x, treble_y, Utils.DIP(4.0f), mPaint);

        // draw treble selection
        if (mIsSnapTreble) {

            mPaint.setColor(0x3300FFFF); // aqua blue: 20% opacity
            mCanvas.drawCircle(treble_x, treble_y, Utils.DIP(50), mPaint);
        }

        // draw run-time EQ points (on touch down)
        mPaint.setAntiAlias(true);
        mPaint.setColor(0xFFFF0D74);     // pink
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.BUTT);
        mPaint.setStrokeWidth(mPointWidth);

        if (mIsTouchDown) { // on touch down

            // Indices below half the band count count as the left half; with 8 bands that is 0 to
            // 3.
            boolean left = (mCurrentIndex < mEQ_X.length/2);

            if (mTextBox != null) {

                // A negative index ends plotGraph here. Nothing follows this block, so only the
                // text box is skipped.
                if (mCurrentIndex < 0)
                    return;

                try {

                    int x = (int)convertBandToGraphX(mEQ_X[mCurrentIndex]);
                    int y = (int)convertGainToGraphY(mEQ_Y[mCurrentIndex]);

                    int intWidth = mTextBox.getWidth();
                    int intHeight = mTextBox.getHeight();

					// The offset is the larger of a twelfth of the view width (integer division)
					// and 10 dp, plus the box height. Example: a 320 px wide view at density 2
					// with a 40 px box gives max(26, 20) + 40 = 66.
					int intOffset = Math.max(getWidth()/12, (int)Utils.DIP(10.0f))+intHeight;

                    // left half: text box above-right of the point, kept below the top edge
                    int l = x+intOffset;
                    // For a point in the left half, the box goes right and up by the offset, and
                    // its top is clamped to 0. Example: point (100, 50), offset 66, box 40 high
                    // gives l 166, intTop -16, so t 0 and b 40.
                    int intTop = y-intOffset;
                    int t = (intTop < 0) ? 0 : intTop;
                    int r = l+intWidth;
                    int b = t+intHeight;

                    // right half: text box above-left of the point
                    if (!left) {

                        // In the right half, the box goes left and up. b is raised to at least the
                        // box height so t never goes above 0, matching the clamp in the left
                        // branch.
                        r = x-intOffset;
                        b = intTop+intHeight;

                        if (b < intHeight) {

                            b = intHeight;
                        }

                        l = r-intWidth;
                        t = b-intHeight;
                    }

                    Rect dst = new Rect(l, t, r, b);

                    // draw the textbox
                    mCanvas.drawBitmap(mTextBox, null, dst, null);

                    // draw the text
                    if (mIsSnapBass || mIsSnapTreble) {

                        mTextPaint.setTextAlign(Paint.Align.CENTER);
                        mTextPaint.setColor(0xFF999999);
                        mTextPaint.setTextSize((int)Utils.SP(10.0f));
                        String szName = (mIsSnapTreble) ? getResources().getString(R.string.treble) : getResources().getString(R.string.bass);

                        mCanvas.drawText(szName, l+intWidth/2, b+Utils.DIP(9.0f), mTextPaint);

                        mTextPaint.setColor(0xFFFFFFFF);
                        mTextPaint.setTextSize((int)Utils.SP(16.0f));
                        float szFreq = 0.0f;

                        // With symmetrical sync, the label shows the stored sync gain, clamped to
                        // ±MAXGAIN for display only. The stored value is not changed.
                        if (SYMMETRICAL_BASSTREBLE_SYNC) {

                            szFreq = ((mIsSnapTreble) ? mTrebleSyncGain : mBassSyncGain);
                            szFreq = (szFreq > MAXGAIN ? MAXGAIN : szFreq);
                            szFreq = (szFreq < (-MAXGAIN) ? (-MAXGAIN) : szFreq);
                        }
                        else {

                            szFreq = mEQ_Y[mCurrentIndex];
                        }

						// Half-step display rounds to the nearest 0.5. For example, 1.3 gives
						// round(2.6) = 3, shown as "1.5 dB", and -1.3 gives "-1.5 dB". Otherwise
						// roundDownInt gives a whole number.
						String szValue = USE_HALF_STEP ? String.format("%.1f dB", (Math.round(szFreq*2.0f)/2.0f)) : String.format("%d dB", roundDownInt(szFreq));

                        mCanvas.drawText(szValue, l+intWidth/2, t+(intHeight/2)+Utils.DIP(6.0f), mTextPaint);
                    }
                    else {

                        mTextPaint.setTextAlign(Paint.Align.CENTER);
                        mTextPaint.setColor(0xFFFFFFFF);
                        mTextPaint.setTextSize((int)Utils.SP(14.0f));
                        // The frequency label comes from mEQ_Freq, not from the band position, so
                        // mEQ_Freq must be indexed like mEQ_X.
                        String szFreq = String.format("%d Hz", (int)(mEQ_Freq[mCurrentIndex]));
                        mCanvas.drawText(szFreq, l+intWidth/2, b-Utils.DIP(10.0f), mTextPaint);
                        String szValue = String.format("%.1f dB", (mEQ_Y[mCurrentIndex]));
                        mCanvas.drawText(szValue, l+intWidth/2, t+(intHeight/2)-Utils.DIP(4.0f), mTextPaint);
                    }
                }
                catch (Exception e) {

                    e.printStackTrace();
                }
           }
        }
        else if (mIsBassSyncEnabled || mIsTrebleSyncEnabled) { // on bass/treble sync only

            boolean left = (mCurrentIndex < mEQ_X.length/2);

            if (mTextBox != null) {

                if (mCurrentIndex < 0)
                    return;

                try {

                    int x = (int)convertBandToGraphX(mEQ_X[mCurrentIndex]);
                    int y = (int)convertGainToGraphY(mEQ_Y[mCurrentIndex]);

                    int intWidth = mTextBox.getWidth();
                    int intHeight = mTextBox.getHeight();

					int intOffset = Math.max(getWidth()/12, (int)Utils.DIP(10.0f))+intHeight;

                    // left half: text box above-right of the point, kept below the top edge
                    int l = intOffset/2+x;
                    // While syncing without touch, the horizontal gap is half the offset, so the
                    // box sits closer to the point. The vertical rule is the same as above.
                    int intTop = y-intOffset;
                    int t = (intTop < 0) ? 0 : intTop;
                    int r = l+intWidth;
                    int b = t+intHeight;

                    // right half: text box above-left of the point
                    if (!left) {

                        r = x-intOffset/2;
                        b = intTop+intHeight;

                        if (b < intHeight) {

                            b = intHeight;
                        }

                        l = r-intWidth;
                        t = b-intHeight;
                    }

                    Rect dst = new Rect(l, t, r, b);

                    // draw the textbox
                    mCanvas.drawBitmap(mTextBox, null, dst, null);

                    // draw the text
                    mTextPaint.setTextAlign(Paint.Align.CENTER);
                    mTextPaint.setColor(0xFF999999);
                    mTextPaint.setTextSize((int)Utils.SP(10.0f));
                    String szName = (mIsTrebleSyncEnabled) ? getResources().getString(R.string.treble) : getResources().getString(R.string.bass);

                    mCanvas.drawText(szName, l+intWidth/2, b+Utils.DIP(9.0f), mTextPaint);

                    mTextPaint.setColor(0xFFFFFFFF);
                    mTextPaint.setTextSize((int)Utils.SP(16.0f));
                    float szFreq = 0.0f;

                    szFreq = (mIsTrebleSyncEnabled) ? mTrebleSyncGain : mBassSyncGain;
                    szFreq = (szFreq > MAXGAIN ? MAXGAIN : szFreq);
                    szFreq = (szFreq < (-MAXGAIN) ? (-MAXGAIN) : szFreq);

					String szValue = USE_HALF_STEP ? String.format("%.1f dB", (Math.round(szFreq*2.0f)/2.0f)) : String.format("%d dB", roundDownInt(szFreq));

                    mCanvas.drawText(szValue, l+intWidth/2, t+(intHeight/2)+Utils.DIP(6.0f), mTextPaint);
                }
                catch (Exception e) {

                    e.printStackTrace();
                }
           }
        }
    }

    /**
     * Draw the EQ Graph Overlay.
     */
    protected void drawOverlay(Canvas canvas) {

        if (canvas == null)
            return;

        float height_of_x = (float)(mWidth);
        float width_of_x  = mHeight-mPaddingBottom-mPaddingTop;

        // draw text x-axis
        int step = (int)(255.0f*mOverlayAlpha);
        // The overlay alpha scales to 0..255, so 0.5 gives 127. Even-index x labels and all y
        // labels fade with it and are skipped at 0, while odd-index x labels always draw fully
        // opaque. Labels sit at STEP_X, not at the current band positions.
        mTextPaint.setTextSize(mGraphTextSize);
        mTextPaint.setColor(0xFFFFFFFF);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < TEXT_X.length; i++) {

            float x = convertBandToGraphX(STEP_X[i]);

            if ((i%2) == 0) {

                mTextPaint.setAlpha(step);

                if (step > 0) {

                    canvas.drawText(TEXT_X[i], x, mHeight-Utils.DIP(5), mTextPaint);
                }
            }
            else {

                mTextPaint.setAlpha(255);
                canvas.drawText(TEXT_X[i], x, mHeight-Utils.DIP(5), mTextPaint);
            }
        }

        // draw text y-axis
        mTextPaint.setTextSize(mGraphTextSize);
        mTextPaint.setColor(0xFFFFFFFF);
        mTextPaint.setTextAlign(Paint.Align.RIGHT);
        for (int i = 0; i < TEXT_Y.length; i++) {

            float y = convertGainToGraphY(STEP_Y[i]);

            mTextPaint.setAlpha(step);

            if (step > 0) {

                canvas.drawText(TEXT_Y[i], mPaddingLeft-Utils.DIP(5), y+Utils.DIP(3), mTextPaint);
            }
        }
    }

    /**
     * Determine the nearest EQ_X index to the given x coordinate.
     */
    protected int getNearestEQ_X(float x) {

        // Each band owns the strip from the midpoint with its left neighbour (inclusive) to the
        // midpoint with its right neighbour (exclusive). A return of -1 means x lies outside every
        // strip.
        for (int i = 0; i < mEQ_X.length; i++) {

            // previous
			int j = Math.max(i-1, 0);

            // next
			int k = Math.min(i+1, mEQ_X.length-1);

            float px = convertBandToGraphX(mEQ_X[j]);
            float cx = convertBandToGraphX(mEQ_X[i]);
            float nx = convertBandToGraphX(mEQ_X[k]);

            if (i == 0) {

                // The first band has no left neighbour, so px starts at its own x. Moving it by
                // twice the left padding puts the strip edge one padding width left of the band,
                // which is the view edge when band 0 is at 0.
                px -= mPaddingLeft*2.0f;
            }

            if (i == mEQ_X.length-1) {

                // Likewise, the last band's strip ends one right padding past it, which is the
                // right view edge when it sits at MAXFREQ.
                nx += mPaddingRight*2.0f;
            }

            if (x >= (px+cx)/2.0f && x < (cx+nx)/2.0f) { // touched within range

                return i;
            }
        }

        return -1;
    }

    /**
     * Whether the user is touching inside the EQ View.
     */
    protected boolean isTouchingEQ(float x, float y) {

        // A touch counts when it falls in a band's strip and either lies within mTouchThreshold
        // above or below the band's point, or lies vertically between the point and the midpoint
        // toward the neighbour on the same side. Each side area checks both orders, since the
        // neighbour may be higher or lower.
        for (int i = 0; i < mEQ_X.length; i++) {

            // previous
			int j = Math.max(i-1, 0);

            // next
			int k = Math.min(i+1, mEQ_X.length-1);

            float px = convertBandToGraphX(mEQ_X[j]);
            float py = convertGainToGraphY(mEQ_Y[j]);
            float cx = convertBandToGraphX(mEQ_X[i]);
            float cy = convertGainToGraphY(mEQ_Y[i]);
            float nx = convertBandToGraphX(mEQ_X[k]);
            float ny = convertGainToGraphY(mEQ_Y[k]);

            // For the first band, the left-side area uses the band itself as neighbour and shrinks
            // to the point's own height. The last band's right side does the same.
            if (i == 0) {

                px -= mPaddingLeft*2.0f;
            }

            if (i == mEQ_X.length-1) {

                nx += mPaddingRight*2.0f;
            }

            if (x >= (px+cx)/2.0f && x < (cx+nx)/2.0f) { // touched within range

                // touched area - 1
                if (y >= cy-mTouchThreshold && y < cy+mTouchThreshold) {

                    return true;
                }

                // touched area - 2
                if (x >= cx && x <= (cx+nx)/2.0f) {

                    if (y >= cy && y <= (cy+ny)/2.0f) {

                        return true;
                    }
                    else if (y >= (cy+ny)/2.0f && y <= cy) {

                        return true;
                    }
                }

                // touched area - 3
                if (x >= (px+cx)/2.0f && x <= cx) {

                    if (y >= (cy+py)/2.0f && y <= cy) {

                        return true;
                    }
                    else if (y >= cy && y <= (cy+py)/2.0f) {

                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Whether the user is touching Bass within the EQ View.
     */
    protected boolean isTouchingBass(float x, float y) {

        // This is the same test as isTouchingEQ, but only for the bass column and with half the
        // touch threshold, so snapping needs a closer touch than starting a drag.
        int i = BASS_INDEX;
        float touchThreshold = mTouchThreshold/2.0f;

        // previous
		int j = Math.max(i-1, 0);

        // next
		int k = Math.min(i+1, mEQ_X.length-1);

        float px = convertBandToGraphX(mEQ_X[j]);
        float py = convertGainToGraphY(mEQ_Y[j]);
        float cx = convertBandToGraphX(mEQ_X[i]);
        float cy = convertGainToGraphY(mEQ_Y[i]);
        float nx = convertBandToGraphX(mEQ_X[k]);
        float ny = convertGainToGraphY(mEQ_Y[k]);

        if (i == 0) {

            px -= mPaddingLeft*2.0f;
        }

        if (i == mEQ_X.length-1) {

            nx += mPaddingRight*2.0f;
        }

        if (x >= (px+cx)/2.0f && x < (cx+nx)/2.0f) { // touched within range

            // touched area - 1
            if (y >= cy-touchThreshold && y < cy+touchThreshold) {

                return true;
            }

            // touched area - 2
            if (x >= cx && x <= (cx+nx)/2.0f) {

                if (y >= cy && y <= (cy+ny)/2.0f) {

                    return true;
                }
                else if (y >= (cy+ny)/2.0f && y <= cy) {

                    return true;
                }
            }

            // touched area - 3
            if (x >= (px+cx)/2.0f && x <= cx) {

                if (y >= (cy+py)/2.0f && y <= cy) {

                    return true;
                }
                else if (y >= cy && y <= (cy+py)/2.0f) {

                    return true;
                }
            }

            return false;
        }

        return false;
    }

    /**
     * Whether the user is touching Treble within the EQ View.
     */
    protected boolean isTouchingTreble(float x, float y) {

        // Treble counterpart of isTouchingBass, with the same halved threshold.
        int i = TREBLE_INDEX;
        float touchThreshold = mTouchThreshold/2.0f;

        // previous
		int j = Math.max(i-1, 0);

        // next
		int k = Math.min(i+1, mEQ_X.length-1);

        float px = convertBandToGraphX(mEQ_X[j]);
        float py = convertGainToGraphY(mEQ_Y[j]);
        float cx = convertBandToGraphX(mEQ_X[i]);
        float cy = convertGainToGraphY(mEQ_Y[i]);
        float nx = convertBandToGraphX(mEQ_X[k]);
        float ny = convertGainToGraphY(mEQ_Y[k]);

        if (i == 0) {

            px -= mPaddingLeft*2.0f;
        }

        if (i == mEQ_X.length-1) {

            nx += mPaddingRight*2.0f;
        }

        if (x >= (px+cx)/2.0f && x < (cx+nx)/2.0f) { // touched within range

            // touched area - 1
            if (y >= cy-touchThreshold && y < cy+touchThreshold) {

                return true;
            }

            // touched area - 2
            if (x >= cx && x <= (cx+nx)/2.0f) {

                if (y >= cy && y <= (cy+ny)/2.0f) {

                    return true;
                }
                else if (y >= (cy+ny)/2.0f && y <= cy) {

                    return true;
                }
            }

            // touched area - 3
            if (x >= (px+cx)/2.0f && x <= cx) {

                if (y >= (cy+py)/2.0f && y <= cy) {

                    return true;
                }
                else if (y >= cy && y <= (cy+py)/2.0f) {

                    return true;
                }
            }

            return false;
        }

        return false;
    }

    /**
     * Handles motion events in the View.
     */
    protected void trackTouchEvent(MotionEvent event) {

        final float xx = event.getX();
        final float yy = event.getY();

        // EQ index
        int index = getNearestEQ_X(xx);

        // bass/treble sync
        if (mIsSnapBass) {

            // A snapped drag keeps editing the bass band wherever the finger drifts horizontally.
            // Bass is checked first, so it wins if both snaps are set.
            index = BASS_INDEX;
        }
        else
        if (mIsSnapTreble) {

            index = TREBLE_INDEX;
        }

        // An index of -1 from getNearestEQ_X, a touch outside every band strip, leaves the gains
        // unchanged.
        if (index >= 0 && index < mEQ_X.length) {

            mEQ_Y[index] = convertGraphYToGain(yy);

            if (mEQ_Y[index] > MAXGAIN) {

                mEQ_Y[index] = MAXGAIN;
            }

            if (mEQ_Y[index] < -MAXGAIN) {

                mEQ_Y[index] = -MAXGAIN;
            }

            // bass/treble sync
            if (mIsSnapBass || mIsSnapTreble) {

                // set bass/treble values
                setBassTrebleValues();

                // bass/treble gain is readback from the eq gain value
                mBassSyncGain   = mEQ_Y[BASS_INDEX];
                mTrebleSyncGain = mEQ_Y[TREBLE_INDEX];

                // generate bass.treble graph
                generateBassTrebleGraph();
                // Order matters here. setBassTrebleValues has just refreshed the percentages that
                // generateBassTrebleGraph reads. The curve is built from the references taken at
                // drag start, and only then are the two bands reset below, so the clamped sync
                // gains, not the generated values, end up at the bass and treble indices.
                generateGainBassTrebleGraph();

                // check bass value, restrict it inside the range of the graph
                ensureBassValueInGraph(mBassSyncGain);

                // check treble value, restrict it inside the range of the graph
                ensureTrebleValueInGraph(mTrebleSyncGain);
            }

            // current index
            mCurrentIndex = index;

            // re-plot EQ graph
            plotGraph();
            invalidate();

            // bass/treble sync
            if (mIsSnapBass || mIsSnapTreble) {

                // Listeners hear about every move only for snapped bass/treble drags. Ordinary
                // band drags are reported once, from onStopTrackingTouch.
                if (mValueChangedListener != null) {

                    mValueChangedListener.onEQValueChanged(this, mEQ_X, mEQ_Y, mIsSnapBass, mIsSnapTreble);
                }
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);

        // The off-screen bitmap is created at the current size on the first draw and after every
        // size change, and the graph is plotted into it at once. A zero width or height skips
        // drawing until a later pass.
        if (mBitmap == null) {

            mWidth = this.getWidth();
            mHeight = this.getHeight();

            if (mWidth <= 0)
                return;

            if (mHeight <= 0)
                return;

            mBitmap = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);

            if (mBitmap != null)
                mCanvas = new Canvas(mBitmap);

            // re-plot EQ graph
            plotGraph();
        }

        if (mBitmap != null) {

            canvas.save();
            canvas.drawBitmap(mBitmap, 0.0f, 0.0f, mBitmapPaint);
            // The overlay is drawn on top of the bitmap, straight onto the view canvas.
            drawOverlay(canvas);
            canvas.restore();
        }
    }

    /**
     * Marks the touch as down, stops the parent from intercepting, redraws with the pressed tint
     * and notifies onTouchDown. It runs directly or after TAP_TIMEOUT.
     */
    protected Runnable mTouchDownRunnable = new Runnable() {

        @Override
        public void run() {

            // set mTouchDown
            mIsTouchDown = true;

            // disallow scroll view from intercepting touch events.
            attemptClaimDrag();

            // plot the graph
            plotGraph();
            invalidate();

            // notify the on touch down
            if (mValueChangedListener != null)
                mValueChangedListener.onTouchDown(EQView.this);
        }
    };
    protected int mScaledTouchSlop;

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        final float x = event.getX();
        final float y = event.getY();

        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN: {

                // Any delayed touch-down still pending from an earlier gesture is cancelled first.
                removeCallbacks(mTouchDownRunnable);

                // plot the graph, if the mTouchDown is changed
                if (mIsTouchDown) {

                    // If the previous gesture left touch-down set, it is ended here with a redraw
                    // and onTouchUp, so listeners always see down and up in pairs.
                    mTouchDownX     = -1;
                    mTouchDownY     = -1;
                    mIsTouchDown    = false;

                    plotGraph();
                    invalidate();

                    // notify the on touch up
                    if (mValueChangedListener != null)
                        mValueChangedListener.onTouchUp(EQView.this);
                }

                if (isTouchingEQ(x, y)) {

                    // Inside a scrolling parent, touch-down is delayed by TAP_TIMEOUT (60 ms). A
                    // quick tap, or the start of a scroll that cancels this view, removes the
                    // callback first, so it never shows the pressed state or claims the drag.
                    if (isInScrollingContainer()) {

                        mTouchDownX     = event.getX();
                        mTouchDownY     = event.getY();
                        postDelayed(mTouchDownRunnable, TAP_TIMEOUT);
                    } else {

                        mTouchDownX     = event.getX();
                        mTouchDownY     = event.getY();
                        // Outside a scrolling parent, touch-down takes effect at once, which also
                        // asks the parent not to intercept.
                        mTouchDownRunnable.run();
                    }
                }
                break;
            }

            case MotionEvent.ACTION_UP:
                if (mIsDragging) {

                    // The release position is applied once more before tracking stops, so the
                    // final gain matches where the finger lifted. Cancel skips this and keeps the
                    // last move position.
                    trackTouchEvent(event);
                    onStopTrackingTouch();

                    // release dragging
                    mIsSnapBass     = false;
                    // Snap flags are cleared only after onStopTrackingTouch, which reports them to
                    // the listener.
                    mIsSnapTreble   = false;
                    setPressed(false);
                }

                removeCallbacks(mTouchDownRunnable);

                // plot the graph, if the mTouchDown is changed
                if (mIsTouchDown) {

                    mTouchDownX     = -1;
                    mTouchDownY     = -1;
                    mIsTouchDown    = false;

                    plotGraph();
                    invalidate();

                    // notify the on touch up
                    if (mValueChangedListener != null)
                        mValueChangedListener.onTouchUp(EQView.this);
                }
                break;

            case MotionEvent.ACTION_CANCEL:
                if (mIsDragging) {

                    onStopTrackingTouch();

                    // release dragging
                    mIsSnapBass     = false;
                    mIsSnapTreble   = false;
                    setPressed(false);
                }

                removeCallbacks(mTouchDownRunnable);

                // plot the graph, if the mTouchDown is changed
                if (mIsTouchDown) {

                    mTouchDownX     = -1;
                    mTouchDownY     = -1;
                    mIsTouchDown    = false;

                    plotGraph();
                    invalidate();

                    // notify the on touch up
                    if (mValueChangedListener != null)
                        mValueChangedListener.onTouchUp(EQView.this);
                }
                break;

            case MotionEvent.ACTION_MOVE:
                // A drag starts only after touch-down has taken effect and the finger has moved
                // past the system touch slop from the down point while still on the curve. Until
                // then, moves are ignored.
                if (mIsDragging) {

                    trackTouchEvent(event);
                }
                else if (mIsTouchDown && (Math.abs(x-mTouchDownX) > mScaledTouchSlop
                        || Math.abs(y - mTouchDownY) > mScaledTouchSlop)) {

                    if (isTouchingEQ(x, y)) {

                        setPressed(true);
                        onStartTrackingTouch();

                        // Snapping is decided once, at drag start, and only when the vertical move
                        // passed the slop, so a mostly horizontal start never snaps. Later moves
                        // go through the dragging branch above.
                        if (Math.abs(y - mTouchDownY) > mScaledTouchSlop) {

                            // snap to bass/treble
                            mIsSnapBass     = isTouchingBass(x, y);
                            mIsSnapTreble   = isTouchingTreble(x, y);
                        }

                        trackTouchEvent(event);
                        attemptClaimDrag();
                    }
                }
                break;
        }

        // Every event is consumed, including those outside the curve, so the view keeps receiving
        // the rest of the gesture.
        return true;
    }

    @Override
    public boolean isInScrollingContainer() {

        ViewParent p = getParent();

        // Walks all ancestors; any ViewGroup that delays its children's pressed state counts as a
        // scrolling container.
        while (p != null && p instanceof ViewGroup) {

            if (((ViewGroup) p).shouldDelayChildPressedState()) {

                return true;
            }

            p = p.getParent();
        }

        return false;
    }

    private void attemptClaimDrag() {

        ViewParent p = getParent();

        if (p != null) {

            // Asks the parent, and through it the ancestors, not to intercept the rest of this
            // gesture, so a scrolling parent does not take over a drag.
            p.requestDisallowInterceptTouchEvent(true);
        }
    }

    /**
     * Begins a drag. References are captured here, before the first trackTouchEvent, so every sync
     * step of this drag is computed against the gains as they were when it began. Clearing the
     * index hides the text box until trackTouchEvent sets it.
     */
    void onStartTrackingTouch() {

        mIsDragging     = true;
        mCurrentIndex   = -1;

        // set bass / treble reference and values
        setBassTrebleRef();

        // readback ON, backup eq gains to eq quad gains
        if (READBACK_QUAD_GRAPH) {

            for (int i = 0; i < mEQ_Y.length; i++) {

                mEQ_QuadY[i] = mEQ_Y[i]; // default values if went outside of the graph
            }
        }

        if (mValueChangedListener != null) {

            mValueChangedListener.onStartTrackingTouch(this);
        }
    }

    void onStopTrackingTouch() {

        mIsDragging     = false;
        // With the index cleared, the next redraw shows no text box.
        mCurrentIndex   = -1;

        // readback ON, copy eq quad gains to eq gains
        if (READBACK_QUAD_GRAPH) {

            // With readback on, the gains read from the drawn curve replace the dragged gains. A
            // column with no match keeps the value copied at drag start.
            for (int i = 0; i < mEQ_Y.length; i++) {

                mEQ_Y[i] = mEQ_QuadY[i];
            }
        }

        if (mValueChangedListener != null) {

            // The snap flags are still set here, because callers clear them only after this method
            // returns.
            mValueChangedListener.onEQValueChanged(this, mEQ_X, mEQ_Y, mIsSnapBass, mIsSnapTreble);
            mValueChangedListener.onStopTrackingTouch(this);
        }
    }

    /**
     * User interface callback listener
     */
    public static interface ValueChangedListener {

        /**
         * eq_x and eq_y are the view's own arrays, not copies.
         */
        void onEQValueChanged(View eqview, float[] eq_x, float[] eq_y, boolean bSnapToBass, boolean bSnapToTreble); // callback when bass / treble EQ value is changed

        void onTouchDown(View eqview); // callback when touch down

        void onTouchUp(View eqview); // callback when touch up

        void onStartTrackingTouch(View eqview); // callback when touching point is selected, and begin drag tracking

        void onStopTrackingTouch(View eqview); // callback when touching point is released, and end drag tracking
    }

    /**
     * Return the EQ View as bitmap.
     */
    public static class EQImage {

        /**
         * These are converted once, when the class is first used.
         */
        private static float sPaddingLeft   = Utils.DIP(10.0f);
        private static float sPaddingRight  = Utils.DIP(10.0f);
        private static float sPaddingTop    = Utils.DIP(15.0f);
        private static float sPaddingBottom = Utils.DIP(15.0f);
        private static float sStrokeWidth   = Utils.DIP(2.0f);

        private static int sWidth   = (int)Utils.DIP(48);
        private static int sHeight  = (int)Utils.DIP(48);

        /**
         * Draws a standalone thumbnail: a ring inset by half the stroke so it fits the bitmap, and
         * the spline through the given points without extra end knots, so x values should lie in
         * 0..MAXFREQ. Returns null for null arrays or when the bitmap cannot be created.
         */
        public static Bitmap getBitmap(int width, int height, float[] x, float[] y) {

            if (x == null || y == null) {

                return null;
            }

            Bitmap bitmap = null;
            // The size goes into static fields because the static converters read it, so each call
            // changes it for every later call.
            sWidth = width;
            sHeight = height;

            try {

                bitmap = Bitmap.createBitmap(sWidth, sHeight, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);

                Paint paint = new Paint();
                paint.setAntiAlias(true);
                paint.setDither(true);
                paint.setColor(0x808E9FBD); // 50% alpha
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeJoin(Paint.Join.ROUND);
                paint.setStrokeCap(Paint.Cap.ROUND);
                paint.setStrokeWidth(sStrokeWidth);
                canvas.drawArc(new RectF(sStrokeWidth/2.0f, sStrokeWidth/2.0f, sWidth-sStrokeWidth/2.0f, sHeight-sStrokeWidth/2.0f), 90.0f, 360.0f, false, paint);

                PointF[] knots          = new PointF[x.length];
                PointF[] controlPoint1  = new PointF[x.length];
                PointF[] controlPoint2  = new PointF[x.length];

                for (int i = 0; i < knots.length; i++) {

                    knots[i]            = new PointF(0.0f, 0.0f);
                    controlPoint1[i]    = new PointF(0.0f, 0.0f);
                    controlPoint2[i]    = new PointF(0.0f, 0.0f);
                }

                Path path = new Path();
                path.reset();

                for (int i = 0; i < knots.length; i++) {

                    // x and y are read in pairs, so y needs at least as many entries as x.
                    knots[i].x = x[i];
                    knots[i].y = y[i];
                }

                BezierSpline.getCurveControlPoints(knots, controlPoint1, controlPoint2);
                path.moveTo(convertBandToGraphX(knots[0].x), convertGainToGraphY(knots[0].y));

                for (int i = 1; i < knots.length; i++) {

                    path.cubicTo(convertBandToGraphX(controlPoint1[i-1].x), convertGainToGraphY(controlPoint1[i-1].y),
                                 convertBandToGraphX(controlPoint2[i-1].x), convertGainToGraphY(controlPoint2[i-1].y),
                                 convertBandToGraphX(knots[i].x), convertGainToGraphY(knots[i].y));
                }

                paint.setAntiAlias(true);
                paint.setColor(0xBBFFFFFF); // semi-transparent white
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeJoin(Paint.Join.ROUND);
                paint.setStrokeCap(Paint.Cap.ROUND);
                paint.setStrokeWidth(sStrokeWidth);
                canvas.drawPath(path, paint);
            }
            catch (Exception e) {

                // On an exception while drawing, the bitmap is returned as drawn so far.
                e.printStackTrace();
            }

            return bitmap;
        }

        private static float convertBandToGraphX(float freq) {

            float wm = sWidth-sPaddingLeft-sPaddingRight;
            float x = (wm*freq/(MAXFREQ-0.0f));

            return sPaddingLeft+x;
        }

        private static float convertGainToGraphY(float gain) {

            float h = sHeight-sPaddingBottom-sPaddingTop;
            float wm = h/2.0f;

            return sPaddingTop+wm-((wm*gain)/(MAXGAIN-0.0f));
        }
    }

    /**
     * Clears only the off-screen bitmap and does not invalidate, so the graph stays blank until
     * plotGraph runs again.
     */
    public void clearScreen() {

        // clear the bitmap
        if (mCanvas != null)
            mCanvas.drawColor(0x00000000, PorterDuff.Mode.CLEAR);
    }

    public String intToSigned(int szInt) {

        // Only positive numbers get a "+"; 0 prints as "0".
        return ((szInt > 0) ? ("+" + String.valueOf(szInt)) : String.valueOf(szInt));
    }

    public String roundUpIntSigned(float szFloat) {

        return intToSigned(roundUpInt(szFloat));
    }

    public String roundDownIntSigned(float szFloat) {

        return intToSigned(roundDownInt(szFloat));
    }

    @Override
    public Parcelable onSaveInstanceState() {

        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);
        // The saved state holds the view's own arrays, not copies.
        ss.eq_x = mEQ_X;
        ss.eq_y = mEQ_Y;
        ss.eq_quady = mEQ_QuadY;
        ss.bass = mBassValue;
        ss.treble = mTrebleValue;
        ss.eq_freq = mEQ_Freq;
        ss.eq_basstreble = mEQ_BassTreble;

        return ss;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {

        SavedState ss = (SavedState)state;
        super.onRestoreInstanceState(ss.getSuperState());

        // Restored arrays replace the current ones without a redraw; the index, sync flags and
        // references keep their current values.
        mEQ_X = ss.eq_x;
        mEQ_Y = ss.eq_y; 
        mEQ_QuadY = ss.eq_quady;
        mBassValue = ss.bass;
        mTrebleValue = ss.treble;
        mEQ_Freq = ss.eq_freq;
        mEQ_BassTreble = ss.eq_basstreble;
    }

    static class SavedState extends BaseSavedState {

        float[] eq_x;
        float[] eq_y; 
        float[] eq_quady;
        float bass;
        float treble;
        float[] eq_freq;
        float[] eq_basstreble;

        SavedState(Parcelable superState) {

            super(superState);
        }

        private SavedState(Parcel in) {

            super(in);
            // Fields are read in exactly the order writeToParcel writes them, so the two must
            // change together.
            eq_x = in.createFloatArray();
            eq_y = in.createFloatArray();
            eq_quady = in.createFloatArray();
            bass = in.readFloat();
            treble = in.readFloat();
            eq_freq = in.createFloatArray();
            eq_basstreble = in.createFloatArray();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {

            super.writeToParcel(out, flags);
            out.writeFloatArray(eq_x);
            out.writeFloatArray(eq_y);
            out.writeFloatArray(eq_quady);
            out.writeFloat(bass);
            out.writeFloat(treble);
            out.writeFloatArray(eq_freq);
            out.writeFloatArray(eq_basstreble);
        }

        public static final Parcelable.Creator<SavedState> CREATOR = 
                new Parcelable.Creator<SavedState>() {

            public SavedState createFromParcel(Parcel in) {

                return new SavedState(in);
            }

            public SavedState[] newArray(int size) {

                return new SavedState[size];
            }
        };
    }

    public int roundDownInt(float f) {

		// Truncates toward zero after nudging 0.005 away from zero, so only values within 0.005 of
		// the next integer round up. For example, 1.996 gives 2, 1.9 gives 1 and -1.9 gives -1.
		return (f < 0.0f ? (int)(f-0.005f) : (int)(f+0.005f));
    }

    public int roundUpInt(float f) {

		// Rounds half away from zero: 1.5 gives 2, -1.5 gives -2 and 1.4 gives 1.
		return (f < 0.0f ? (int)(f-0.5f) : (int)(f+0.5f));
    }
}
