/*
 * Draws an equalizer curve and lets the user reshape it by touch. setup reads the band count,
 * maximum gain and axis labels from a BassTrebleMegatron and allocates the working arrays; band
 * positions start as the indices 0..n-1. onDraw creates an offscreen bitmap once the view has a
 * size, and plotGraph renders the grid, shaded spline curve, bass and treble nodes and tooltip
 * into that bitmap; onDraw then copies it out and adds axis labels on top. onTouchEvent maps
 * screen points back to a band index and a gain, writes that gain into mEQ_Y and reports through
 * ValueChangedListener. When a bass or treble node is snapped, a drag rebuilds the whole curve
 * from reference and current bass/treble percentages. setup must run before any drawing, touch
 * handling or getter, since all of them index the arrays it allocates.
 */
package com.fennolor.apps.sbcommand.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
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
import com.fennolor.logic.sbxapplogic.SoundExperience.BassTrebleMegatron;

public class EQGraphView extends View {
    private boolean isTouchLeft;
    private final String TAG = EQGraphView.class.getName();

    private final boolean READBACK_QUAD_GRAPH = false;
    private final boolean SYMMETRICAL_BASSTREBLE_SYNC = true;
    public final boolean USE_HALF_STEP = true;
    /**
     * Slider positions per unit of gain: the bass and treble sliders of the EQ page count tenths of
     * a dB, so a gain of 3.5 is slider position 35.
     */
    public final int DEFAULT_SCALING_RATIO = 10;

    /**
     * Elevations applied by setActive: raised while active, flat otherwise.
     */
    private final float ACTIVE_ELEVATION = 2.0f;
    private final float INACTIVE_ELEVATION = 0.0f;
    /**
     * Delay in milliseconds before mTouchDownRunnable runs when the view sits in a container that
     * delays pressed state; an ACTION_UP or a new ACTION_DOWN in that window removes the pending
     * run.
     */
    private final int TAP_TIMEOUT = 60;

    /**
     * Finger position at the accepted touch-down, or -1 when none; ACTION_MOVE compares against it
     * to decide when a drag starts.
     */
    protected float mTouchDownX = -1;
    protected float mTouchDownY = -1;

    /**
     * mIsTouchDown is set once a touch on the curve is accepted and tints the canvas; mIsDragging
     * is true only between onStartTrackingTouch and onStopTrackingTouch, and while it holds every
     * move goes straight to trackTouchEvent.
     */
    protected boolean mIsTouchDown = false;
    protected boolean mIsDragging = false;

    /**
     * Movement in pixels that must be exceeded on either axis before a touch-down turns into a
     * drag.
     */
    protected int mScaledTouchSlop;

    /**
     * When either snap flag is set, a drag edits the bass or treble index whatever the finger's x,
     * and rebuilds the whole curve; setShowTooltip sets them and ACTION_UP or ACTION_CANCEL clears
     * them after a drag.
     */
    protected boolean mIsSnapBass = false;
    protected boolean mIsSnapTreble = false;
    protected boolean mIsShadowEnabled = true;
    /**
     * Choose which label, bass or treble, the tooltip shows when no finger is down.
     */
    protected boolean mIsBassSyncEnabled = false;
    protected boolean mIsTrebleSyncEnabled = false;

    /**
     * Gains shown in the bass/treble tooltip, clamped to the gain range and rounded to half steps
     * there.
     */
    protected float mBassSyncGain = 0;
    protected float mTrebleSyncGain = 0;

    /**
     * mMaxFreq is n-1, so a band at index n-1 lands on the right edge of the graph area; gains
     * span -mMaxGain..+mMaxGain around the centre line.
     */
    private int mNumOfBands = 0;
    private float mMaxFreq = 0;
    private float mMaxGain = 0;

    /**
     * Bass sits on the second band and treble on the second-to-last; setup fixes both.
     */
    private int mBassIndex = 0;
    private int mTrebleIndex = 0;

    /**
     * Axis label texts and their positions; mStepY is parsed from the Y label text, so each Y
     * label must be a number.
     */
    private String[] mTextX = null;
    private float[] mStepX = null;
    private String[] mTextY = null;
    private float[] mStepY = null;
    private float[] mResetX = null;
    private float[] mResetY = null;
    private float[] mFreq = null;

    /**
     * Replaced by the real view size in onDraw whenever the bitmap is rebuilt.
     */
    private int mWidth = 220;
    private int mHeight = 320;

    /**
     * Given in dp and converted to pixels in the constructor.
     */
    private float mPaddingLeft = 24f;
    private float mPaddingRight = 24f;
    private float mPaddingTop = 36f;
    private float mPaddingBottom = 45f;

    /**
     * Size of the plot area inside the padding, recomputed together with the bitmap.
     */
    private float graphWidth = mWidth;
    private float graphHeight = mHeight;

    /**
     * Half-height, in pixels after conversion, of the vertical hit band around a node; halved
     * again for the bass and treble hit tests.
     */
    private float mTouchThreshold = 50f;

    /**
     * mEQ_X holds band positions and mEQ_Y their gains, both indexed in parallel; mEQ_Y2 is the
     * comparison curve drawn by moveGraph; mEQ_QuadY is only saved and restored.
     */
    private float[] mEQ_X = null;
    private float[] mEQ_Y = null;
    private float[] mEQ_Y2 = null;
    private float[] mEQ_QuadY = null;

    /**
     * Snapshot taken by setBassTrebleRef at drag start: bass/treble as percent of mMaxGain, plus a
     * copy of every gain, used when a snapped drag rebuilds the curve.
     */
    private float mBassRef = 0.0f;
    private float mTrebleRef = 0.0f;
    private float mGainRef[] = null;

    /**
     * Bass and treble as percent of mMaxGain, for example gain 6 with a maximum of 12 gives 50.
     */
    private float mBassValue = 0.0f;
    private float mTrebleValue = 0.0f;
    /**
     * mEQ_Freq gives the Hz value shown in the tooltip for each index; mEQ_BassTreble is the
     * buffer handed to BassTreble.generateBassTrebleGraph2.
     */
    private float[] mEQ_Freq = null;
    private float[] mEQ_BassTreble = null;


    private boolean mShowTooltip = false;
    /**
     * Index whose tooltip is drawn; -1 means no tooltip.
     */
    private int mCurrentIndex = -1;

    private float mOverlayAlpha = 0.0f;

    /**
     * Sized to the band count plus two, so one extra knot sits beyond each end of the curve.
     */
    private PointF mKnots[] = null;
    private PointF mControlPoints1[] = null;
    private PointF mControlPoints2[] = null;

    /**
     * Offscreen target: mCanvas draws into mBitmap, and both stay null until onDraw knows the view
     * size, so plot calls before that draw nothing.
     */
    private Bitmap mBitmap = null;
    private Canvas mCanvas = null;
    private Paint mBitmapPaint = null;
    private Paint mPaint = null;
    private TextPaint mTextPaint = null;

    /**
     * mPath2 is the main curve, mPath1 the closed shaded region under a curve, and mPath3 the
     * comparison curve.
     */
    private Path mPath1 = null;
    private Path mPath2 = null;
    private Path mPath3 = null;

    /**
     * Tooltip background; stays null if decoding fails, and the tooltip is then skipped.
     */
    private Bitmap mTextBox = null;

    /**
     * A color resource ID, resolved with getColor on each draw.
     */
    private int miColorGraph = R.color.eq_lines;

    private boolean mbActive = true;

    private float mStrokeWidth = 5f;
    private float mGraphTextSize = 10f;
    private float mPointWidth = 5f;

    /**
     * Set by setEnabled; plotGraph returns early while it is false, so the greyed grid drawn on
     * disable is kept.
     */
    private boolean mbVisible = true;

    private ValueChangedListener mValueChangedListener = null;

    /**
     * Accepts a touch-down: marks it, stops ancestors from intercepting later events, redraws with
     * the tinted background and notifies the listener. onTouchEvent runs it at once, or after
     * TAP_TIMEOUT inside a scrolling container.
     */
    protected Runnable mTouchDownRunnable = new Runnable() {
        @Override
        public void run() {
            mIsTouchDown = true;
            attemptClaimDrag();
            plotGraph();
            invalidate();

            if (mValueChangedListener != null)
                mValueChangedListener.onTouchDown(EQGraphView.this);
        }
    };

    /**
     * Callbacks for touch and value changes; onEQValueChanged receives the view's own band and
     * gain arrays, not copies, so a listener that keeps them sees later edits.
     */
    public interface ValueChangedListener {
        void onStartTrackingTouch(View view);
        void onEQValueChanged(View view, float[] bands, float[] gains, boolean bass, boolean treble);
        void onStopTrackingTouch(View view);
        void onTouchDown(View view);
        void onTouchUp(View view);
    }

    public EQGraphView(Context context) {
        this(context, null);
    }
    public EQGraphView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    /**
     * Converts the dp and sp defaults to pixels, lets the EQView styleable override the text size,
     * then builds the paints, reads the touch slop and decodes the tooltip bitmap. Utils.mMetrics
     * is filled here if empty, since the text paint below takes its density from it.
     */
    public EQGraphView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        if (Utils.mMetrics == null) {
            Utils.mMetrics = getResources().getDisplayMetrics();
        }

        mPaddingLeft = Utils.DIP(mPaddingLeft);
        mPaddingRight = Utils.DIP(mPaddingRight);
        mPaddingTop = Utils.DIP(mPaddingTop);
        mPaddingBottom = Utils.DIP(mPaddingBottom);
        mTouchThreshold = Utils.DIP(mTouchThreshold);
        mStrokeWidth = Utils.DIP(mStrokeWidth);
        mGraphTextSize = Utils.SP(mGraphTextSize);
        mPointWidth = Utils.DIP(mPointWidth);

        TypedArray eqView = context.obtainStyledAttributes(attrs, R.styleable.EQView);
        // Attribute index 0 of the EQView styleable, when present, replaces the sp-converted
        // default text size.
        mGraphTextSize = eqView.getDimensionPixelSize(0, (int) mGraphTextSize);

        // TypedArray must be recycled once read.
        eqView.recycle();

        mPath1 = new Path();
        mPath2 = new Path();
        mPath3 = new Path();

        // Paint used only to copy the offscreen bitmap to the screen.
        mBitmapPaint = new Paint(Paint.DITHER_FLAG);

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        mPaint.setColor(Color.GREEN);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(mStrokeWidth);

		mTextPaint = new TextPaint();
        mTextPaint.density = Utils.mMetrics.density;
		mTextPaint.setTextSize(mGraphTextSize);
		mTextPaint.setColor(getResources().getColor(R.color.main_text));
		mTextPaint.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
		mTextPaint.setAntiAlias(true);

        // The platform's touch slop, scaled to this display's density.
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        mScaledTouchSlop = configuration.getScaledTouchSlop();

        BitmapFactory.Options bmpOpts = new BitmapFactory.Options();
        bmpOpts.inPreferredConfig = Bitmap.Config.ARGB_8888;
        bmpOpts.inDither = false;
        // On decode failure mTextBox stays null and plotGraph skips the tooltip.
        try {
            mTextBox = BitmapFactory.decodeResource(getResources(), R.drawable.zii_sbxc_eq_text_box, bmpOpts);
        } catch(OutOfMemoryError err) {
            Log.e(TAG, "[decodeResource] OutOfMemoryError.");
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads band count, gain range and labels, then sizes every working array. The band arrays
     * take their length from the X label count, not from getNumOfBands: mEQ_X becomes 0,1,..,k-1
     * for k labels, and mEQ_Y, mGainRef and mEQ_BassTreble start as k zeros. With 7 bands,
     * mMaxFreq is 6, bass is index 1 and treble index 5. getTextX and getEQBands must not return
     * null, because mResetX and mFreq are cloned unconditionally; a non-numeric Y label throws
     * NumberFormatException.
     */
    public void setup(BassTrebleMegatron bassTrebleInfo) throws NullPointerException {
        if (bassTrebleInfo == null) {
            throw new NullPointerException(TAG + "> setup -> bass treble info IS NULL");
        }

        mNumOfBands = bassTrebleInfo.getNumOfBands();
        mMaxFreq = mNumOfBands-1;
        mMaxGain = bassTrebleInfo.getMaxGain();
        mBassIndex = 1;
        mTrebleIndex = mNumOfBands - 2;

        mTextX = bassTrebleInfo.getTextX();
        Log.d(TAG, "mTextX: " + mTextX);
        mStepX = (mTextX != null) ? new float[mTextX.length] : mStepX;
        Log.d(TAG, "mStepX: " + mStepX);

        if (mStepX != null) {
            for (int i = 0; i < mStepX.length; i++) {
                mStepX[i] = i;
            }
        }

        mResetX = (mStepX != null) ? mStepX.clone() : mResetX;
        Log.d(TAG, "mResetX: " + mResetX);

        mTextY = bassTrebleInfo.getTextY();
        mStepY = (mTextY != null) ? new float[mTextY.length] : mStepY;

        if (mStepY != null) {
            for (int i = 0; i < mStepY.length; i++) {
                mStepY[i] = Float.parseFloat(mTextY[i]);
            }
        }

        mResetY = (mStepX != null) ? new float[mStepX.length] : mResetY;

        mFreq = bassTrebleInfo.getEQBands();
        Log.d(TAG, "mFreq: " + mFreq);

        mEQ_X = mResetX.clone();

        mEQ_Y = mResetY.clone();
        mEQ_QuadY = mResetY.clone();
        mGainRef = mResetY.clone();

        mEQ_Freq = mFreq.clone();

        mEQ_BassTreble = mResetY.clone();

        // Two extra slots for the off-edge knots plotGraph adds at x = -1 and x = length.
        mKnots = new PointF[mEQ_X.length+2];
        mControlPoints1 = new PointF[mEQ_X.length+2];
        mControlPoints2 = new PointF[mEQ_X.length+2];

        for (int i=0; i < mKnots.length; i++){
            mKnots[i] = new PointF(0, 0);
            mControlPoints1[i] = new PointF(0, 0);
            mControlPoints2[i] = new PointF(0, 0);
        }
    }

    public boolean isMbActive() {
        return mbActive;
    }

    /**
     * Redraws the bitmap with nodes and tooltip shown or hidden and sets the matching elevation.
     */
    public void setActive(boolean bActive) {
        mbActive = bActive;
        plotGraph();
        setElevation((bActive)? ACTIVE_ELEVATION: INACTIVE_ELEVATION);
        invalidate();
    }

    /**
     * Only stored; the new color appears on the next plotGraph.
     */
    public void setGraphColor(int iColor) {
        miColorGraph = iColor;
    }

    /**
     * Replaces the tooltip background; a failed decode keeps the previous bitmap, then the graph
     * is redrawn.
     */
    public void setTextboxResource(int iResource) {
        BitmapFactory.Options bmpOpts = new BitmapFactory.Options();
        bmpOpts.inPreferredConfig = Bitmap.Config.ARGB_8888;
        bmpOpts.inDither = false;
        try {
            mTextBox = BitmapFactory.decodeResource(getResources(), iResource, bmpOpts);
        } catch(OutOfMemoryError err) {
            Log.e(TAG, "[decodeResource] OutOfMemoryError.");
        } catch(Exception e) {
            e.printStackTrace();
        }
        plotGraph();
        invalidate();
    }

    /**
     * With refresh false the flag is stored and the bitmap is left as it is until the next plot.
     */
    public void setShadow(boolean enabled, boolean refresh) {
        mIsShadowEnabled = enabled;
        if (refresh) {
            plotGraph();
            invalidate();
        }
    }

    public void setValueChangedListener(ValueChangedListener listener) {
        mValueChangedListener = listener;
    }

    /**
     * Enabling points the tooltip at the bass node; disabling sets mCurrentIndex to -1 even if
     * treble sync is still on.
     */
    public void setBassSync(boolean enabled, boolean refresh) {
        mCurrentIndex = (enabled)? mBassIndex: -1;
        mIsBassSyncEnabled = enabled;
        if (refresh) {
            plotGraph();
            invalidate();
        }
    }

    public void setTrebleSync(boolean enabled, boolean refresh) {
        mCurrentIndex = (enabled)? mTrebleIndex: -1;
        mIsTrebleSyncEnabled = enabled;
        if (refresh) {
            plotGraph();
            invalidate();
        }
    }

    /**
     * Converts the gain to a percent of mMaxGain (6 of 12 gives 50), rebuilds the curve from the
     * stored references and the new bass percent, then writes the clamped gain onto the bass node
     * last, so that node ends exactly at the requested value whatever the rebuild put there.
     * mTrebleValue is used as it stands.
     */
    public void setBassSyncGain(float gain, boolean refresh) {
        mBassSyncGain = gain;
        Log.d(TAG,"mBassSyncGain"+": "+gain);
        mBassValue  = 100.0f * gain / mMaxGain;
        Log.d(TAG,"mBassValue"+": "+mBassValue);
        Log.d(TAG,"mMaxGain"+": "+mMaxGain);

        generateBassTrebleGraph();
        generateGainBassTrebleGraph();
        ensureBassValueInGraph(mBassSyncGain);

        if (refresh) {
            plotGraph();
            invalidate();
        }
    }

    /**
     * Treble counterpart of setBassSyncGain: the percent is computed from the gain, the curve is
     * rebuilt, then the clamped treble gain is written last.
     */
    public void setTrebleSyncGain(float gain, boolean refresh) {
        mTrebleSyncGain = gain;
        mTrebleValue  = 100.0f * gain / mMaxGain;

        generateBassTrebleGraph();
        generateGainBassTrebleGraph();
        ensureTrebleValueInGraph(mTrebleSyncGain);

        if (refresh) {
            plotGraph();
            invalidate();
        }
    }

    /**
     * Clones the input so later edits by the caller do not move the graph; its length must match
     * mEQ_Y because both are indexed together.
     */
    public void setEQBands(float eq_x[], boolean refresh) {
        mEQ_X = eq_x.clone();

        if (refresh) {
            plotGraph();
            invalidate();
        }
    }

    public void setEQGains(float eq_y[], boolean refresh) {
        mEQ_Y = eq_y.clone();

        if (refresh) {
            plotGraph();
            invalidate();
        }
    }

    /**
     * Stores a comparison curve; with refresh it is drawn on top of the current bitmap without
     * clearing it.
     */
    public void matchEQGains(float eq_y[], boolean refresh) {
        mEQ_Y2 = eq_y.clone();

        if (refresh) {
            moveGraph();
            invalidate();
        }
    }

    public float getMaxGain() {
        return mMaxGain;
    }
    public int getBassIndex() {
        return mBassIndex;
    }
    public int getTrebleIndex() {
        return mTrebleIndex;
    }

    /**
     * Recomputed from mEQ_Y on each call, so it reflects the latest drag.
     */
    public float getBassValue() {
        setBassTrebleValues();
        return mBassValue;
    }

    public float getTrebleValue() {
        setBassTrebleValues();
        return mTrebleValue;
    }

    /**
     * Refreshes both sync gains from the current node gains before returning the bass one.
     */
    public float getBassSyncGain() {
        mBassSyncGain = mEQ_Y[mBassIndex];
        mTrebleSyncGain = mEQ_Y[mTrebleIndex];
        return mBassSyncGain;
    }

    public float getTrebleSyncGain() {
        mBassSyncGain = mEQ_Y[mBassIndex];
        mTrebleSyncGain = mEQ_Y[mTrebleIndex];
        return mTrebleSyncGain;
    }

    /**
     * Returns the internal array itself; changes by the caller alter the graph.
     */
    public float[] getEQBands() {
        return mEQ_X;
    }

    public float[] getEQGains() {
        return mEQ_Y;
    }

    /**
     * Dropping the bitmap makes onDraw rebuild it, and the graph size, for the new dimensions.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        Log.v(TAG, "[onSizeChanged] w = " + w + ", h = " + h);
        // the bitmap is recreated on the next draw
        mBitmap = null;

        invalidate();
    }

    /**
     * Maps band position to pixels, 0 at the left padding and mMaxFreq at the right edge of the
     * graph area. With padding 30, width 600 and mMaxFreq 6, band 3 gives 330 and band -1 gives
     * -70, left of the view.
     */
    protected float convertBandToGraphX(float band) {
        return mPaddingLeft + graphWidth*band/(mMaxFreq-0.0f);
    }

    /**
     * Gain 0 maps to the vertical centre, +mMaxGain to the top padding and -mMaxGain to the bottom
     * of the graph area. With top 50, height 400 and a maximum of 12, gain 6 gives 50 + 200 - 100
     * = 150.
     */
    protected float convertGainToGraphY(float gain) {
        return mPaddingTop + graphHeight/2.0f - (gain)*(graphHeight/2.0f)/(mMaxGain-0.0f);
    }

    /**
     * Inverse of convertBandToGraphX.
     */
    protected float convertGraphXToBand(float band) {
        return (band - mPaddingLeft)*(mMaxFreq-0.0f)/graphWidth;
    }

    /**
     * Inverse of convertGainToGraphY: with the same numbers, y 150 gives (250 - 150) * 12 / 200 =
     * 6.
     */
    protected float convertGraphYToGain(float gain) {
        return (mPaddingTop + graphHeight/2.0f - gain)*(mMaxGain-0.0f)/(graphHeight/2.0f);
    }

    /**
     * Captures the starting point of a drag; snapped drags rebuild the curve relative to these
     * values.
     */
    public void setBassTrebleRef() {
        mBassRef = mEQ_Y[mBassIndex]/mMaxGain*100.0f;
        mTrebleRef = mEQ_Y[mTrebleIndex]/mMaxGain*100.0f;
        mGainRef = mEQ_Y.clone();
    }


    public void setBassTrebleValues() {
        mBassValue = mEQ_Y[mBassIndex]/mMaxGain*100.0f;
        mTrebleValue = mEQ_Y[mTrebleIndex]/mMaxGain*100.0f;
    }

    public void setOverlayAlpha(float alpha) {
        mOverlayAlpha = alpha;
        invalidate();
    }

    /**
     * Reallocates the buffer if the gain array changed length. The four percentages are truncated
     * to ints, so 49.9 becomes 49.
     */
    protected void generateBassTrebleGraph()
    {
        if (mEQ_BassTreble.length != mEQ_Y.length) {
            mEQ_BassTreble = new float[mEQ_Y.length];
        }

        BassTreble.generateBassTrebleGraph2((int)mBassRef, (int)mTrebleRef, (int)mBassValue, (int)mTrebleValue, mEQ_BassTreble);
    }

    /**
     * Combines the reference gains with the bass/treble shape buffer; the result lands in mEQ_Y.
     */
    protected void generateGainBassTrebleGraph()
    {
        BassTrebleMegatron.generateGainBassTrebleGraphMegatron(mGainRef, mEQ_BassTreble, mEQ_Y);
    }

    /**
     * Clamps to ±mMaxGain before writing the bass node, so 15 with a maximum of 12 stores 12.
     */
    protected void ensureBassValueInGraph(float fBassLevel) {
        if (fBassLevel > mMaxGain)
            fBassLevel = mMaxGain;
        if (fBassLevel < -mMaxGain)
            fBassLevel = -mMaxGain;
        mEQ_Y[mBassIndex] = fBassLevel;
    }

    protected void ensureTrebleValueInGraph(float fTrebleLevel) {
        if (fTrebleLevel > mMaxGain)
            fTrebleLevel = mMaxGain;
        if (fTrebleLevel < -mMaxGain)
            fTrebleLevel = -mMaxGain;
        mEQ_Y[mTrebleIndex] = fTrebleLevel;
    }



    /**
     * Redraws the whole offscreen bitmap from mEQ_X and mEQ_Y; onDraw must run later to show it,
     * so callers follow it with invalidate().
     */
    protected void plotGraph() {
        int i = 0;

        // Skipped while disabled so the greyed grid from setEnabled stays.
        if (!mbVisible)
            return;

        setBassTrebleValues();

        // Before the first sized onDraw there is no bitmap; onDraw calls this again after creating
        // one.
        if (mCanvas != null && mBitmap != null) {
            // Wipes the previous frame to full transparency.
            mCanvas.drawColor(0x00000000, PorterDuff.Mode.CLEAR);

            if (mbActive && mIsTouchDown)
                mCanvas.drawColor(getResources().getColor(R.color.eq_canvas));

            //draw background grid
            mPaint.setAntiAlias(false);
            mPaint.setColor(getResources().getColor(R.color.eq_lines));
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeJoin(Paint.Join.ROUND);
            mPaint.setStrokeCap(Paint.Cap.BUTT);
            mPaint.setStrokeWidth(0);

            // Horizontal line at gain 0.
            mCanvas.drawLine(0, mPaddingTop+graphHeight/2, mWidth, mPaddingTop+graphHeight/2, mPaint);

            // One vertical line per band, reaching 20 pixels past the graph area at top and
            // bottom.
            for (i=0; i<mEQ_X.length; i++){
                float startX = convertBandToGraphX(mEQ_X[i]);
                float startY = mHeight - mPaddingBottom + 20;
                float stopX = convertBandToGraphX(mEQ_X[i]);
                float stopY = mPaddingTop - 20;
                mCanvas.drawLine(startX, startY, stopX, stopY, mPaint);
            }

            mPath2.reset();

            // The first and last knots repeat the end gains one band outside the range, at x = -1
            // and x = length, so the curve enters and leaves beyond the edges. With 7 bands the
            // knot xs are -1, 0..6 and 7.
            mKnots[0].x = -1;
            mKnots[0].y = mEQ_Y[0];

            for (i=1; i<mKnots.length-1; i++) {
                mKnots[i].x = mEQ_X[i-1];
                mKnots[i].y = mEQ_Y[i-1];
            }

            mKnots[mKnots.length-1].x = mEQ_X.length;
            mKnots[mKnots.length-1].y = mEQ_Y[mEQ_Y.length-1];

            // The two control-point arrays are read below as the controls of each cubic segment.
            BezierSpline.getCurveControlPoints(mKnots, mControlPoints1, mControlPoints2);

            mPath2.moveTo(convertBandToGraphX(mKnots[0].x), convertGainToGraphY(mKnots[0].y));

            // Segment i runs from knot i-1 to knot i, using control points i-1.
            for (i=1; i<mKnots.length; i++) {
                mPath2.cubicTo(convertBandToGraphX(mControlPoints1[i-1].x), convertGainToGraphY(mControlPoints1[i-1].y),
                        convertBandToGraphX(mControlPoints2[i-1].x), convertGainToGraphY(mControlPoints2[i-1].y),
                        convertBandToGraphX(mKnots[i].x), convertGainToGraphY(mKnots[i].y));
            }

            // Closes the curve down to the view's bottom edge to form the shaded area.
            mPath1.reset();
            mPath1.addPath(mPath2);
            mPath1.lineTo(convertBandToGraphX(mKnots[mKnots.length-1].x), mHeight);
            mPath1.lineTo(convertBandToGraphX(mKnots[0].x), mHeight);
            mPath1.lineTo(convertBandToGraphX(mKnots[0].x), convertGainToGraphY(mKnots[0].y));

            // Both gradient stops use the same color, so the shading is even under the whole
            // curve.
            Shader shader = new LinearGradient(0, mHeight/2, 0, mHeight, 0x19000000, 0x19000000, Shader.TileMode.CLAMP);
            mPaint.setAntiAlias(true);
            mPaint.setColor(Color.BLACK);
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setStrokeJoin(Paint.Join.ROUND);
            mPaint.setStrokeCap(Paint.Cap.ROUND);
            mPaint.setStrokeWidth(mStrokeWidth);
            mPaint.setShader(shader);

            mCanvas.drawPath(mPath1, mPaint);

            // Cleared so the stroked curve and later shapes are not drawn with the gradient.
            mPaint.setShader(null);

            mPaint.setAntiAlias(true);
            mPaint.setColor(getResources().getColor(miColorGraph));
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeJoin(Paint.Join.ROUND);
            mPaint.setStrokeCap(Paint.Cap.ROUND);
            mPaint.setStrokeWidth(mStrokeWidth);

            mCanvas.drawPath(mPath2, mPaint);

            Utils.DIP(1.0f);

            //draw bass node
            mPaint.setAntiAlias(true);
            mPaint.setStyle(Paint.Style.FILL);
            // Each node is a 7dp white disc with a 4dp disc of the graph color; both turn
            // transparent when inactive.
            float posXBass = convertBandToGraphX(mEQ_X[mBassIndex]);
            float posYBass = convertGainToGraphY(mEQ_Y[mBassIndex]);
            mPaint.setColor(mbActive? Color.WHITE: Color.TRANSPARENT);
            mCanvas.drawCircle(posXBass, posYBass, Utils.DIP(7.0f), mPaint);
            mPaint.setColor(mbActive? getResources().getColor(miColorGraph): Color.TRANSPARENT);
            mCanvas.drawCircle(posXBass, posYBass, Utils.DIP(4.0f), mPaint);

            //draw treble node
            float posXTreble = convertBandToGraphX(mEQ_X[mTrebleIndex]);
            float posYTreble = convertGainToGraphY(mEQ_Y[mTrebleIndex]);
            mPaint.setColor(mbActive? Color.WHITE: Color.TRANSPARENT);
            mCanvas.drawCircle(posXTreble, posYTreble, Utils.DIP(7.0f), mPaint);
            mPaint.setColor(mbActive? getResources().getColor(miColorGraph): Color.TRANSPARENT);
            mCanvas.drawCircle(posXTreble, posYTreble, Utils.DIP(4.0f), mPaint);

            mPaint.setAntiAlias(true);
            mPaint.setColor(0xFFFF0D74);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeJoin(Paint.Join.ROUND);
            mPaint.setStrokeCap(Paint.Cap.BUTT);
            mPaint.setStrokeWidth(mPointWidth);

            // With a finger down the tooltip follows mCurrentIndex; without one it shows only
            // while bass or treble sync is on.
            if (mbActive) {
                if (mIsTouchDown) {
                    // Nodes in the left half get the box to their right, others to their left;
                    // with 7 bands, 7/2 is 3, so indices 0..2 use the right side.
                    boolean isLeft = mCurrentIndex < mEQ_X.length/2;
                    if (mTextBox != null && mCurrentIndex >= 0) {
                        try {
                            //draw the point seat
                            int cx = (int) convertBandToGraphX(mEQ_X[mCurrentIndex]);
                            int cy = (int) convertGainToGraphY(mEQ_Y[mCurrentIndex]);
                            int textboxWidth = mTextBox.getWidth();
                            int textboxHeight = mTextBox.getHeight();
                            // The box is pushed sideways and upward by the same offset: the larger
                            // of a twelfth of the width and 10dp, plus the box height. A 720-pixel
                            // view with an 80-pixel box gives 60 + 80 = 140, so a node at (300,
                            // 400) puts the box's left edge at 440 and its top at 260.
                            int offset = Math.max(getWidth() / 12, (int) Utils.DIP(10.0f)) + textboxHeight;

                            //default right side
                            int left = cx + offset;
                            int top = cy - offset;

                            // Keeps the box inside the top edge when the node is high.
                            if (top < 0) { //near the top edge, then clamp
                                top = 0;
                            }

                            int right = left + textboxWidth;
                            int bottom = top + textboxHeight;

                            // Mirrors the box so its right edge sits the offset to the left of the
                            // node.
                            if (!isLeft) {//left side
                                right = cx - offset;
                                left = right - textboxWidth;
                                bottom = top + textboxHeight; //reset bottom
                                if (bottom < textboxHeight) {
                                    top = 0;
                                }
                                top = bottom - textboxHeight;
                            }

                            Rect rect = new Rect(left, top, right, bottom);
                            // The bitmap is stretched into the computed rectangle.
                            mCanvas.drawBitmap(mTextBox, null, rect, null);

                            // Snapped drags show the bass or treble label under the box and the
                            // gain clamped to ±mMaxGain and rounded to the nearest 0.5: 3.26
                            // doubles to 6.52, rounds to 7, and shows 3.5 dB.
                            if (mIsSnapBass || mIsSnapTreble) {
                                String tempStr;
                                mTextPaint.setTextAlign(Paint.Align.CENTER);
                                mTextPaint.setColor(0xFF999999); // default gray
                                mTextPaint.setTextSize((int) Utils.SP(10.0f));
                                tempStr = mIsSnapTreble ? getResources().getString(R.string.treble) : getResources().getString(R.string.bass);
                                mCanvas.drawText(tempStr, left + (textboxWidth / 2), bottom + Utils.DIP(9.0f), mTextPaint);

                                mTextPaint.setColor(getResources().getColor(R.color.main_text)); //default white
                                mTextPaint.setTextSize((int) Utils.SP(16.0f));
                                float gain = mIsSnapTreble ? mTrebleSyncGain : mBassSyncGain;
                                gain = (gain > mMaxGain) ? mMaxGain : gain;
                                gain = (gain < -mMaxGain) ? -mMaxGain : gain;
                                gain = (float) Math.round(gain * 2) / 2;
                                tempStr = String.format("%.1f dB", gain);
                                mCanvas.drawText(tempStr, left + textboxWidth / 2, top + (textboxHeight / 2) + Utils.DIP(6.0f), mTextPaint);
                            } else {
                                //draw the x axis text
                                String tempStr;
                                mTextPaint.setTextAlign(Paint.Align.CENTER);
                                mTextPaint.setColor(getResources().getColor(R.color.main_text)); //default white
                                mTextPaint.setTextSize((int) Utils.SP(14.0f));

                                // Otherwise the tooltip shows the band frequency in whole Hz and
                                // its gain to one decimal, without half-step rounding.
                                tempStr = String.format("%d Hz", (int) mEQ_Freq[mCurrentIndex]);
                                mCanvas.drawText(tempStr, left + (textboxWidth / 2), bottom - Utils.DIP(10.0f), mTextPaint);

                                tempStr = String.format("%.1f dB", mEQ_Y[mCurrentIndex]);
                                mCanvas.drawText(tempStr, left + (textboxWidth / 2), top + (textboxHeight / 2) - Utils.DIP(4.0f), mTextPaint);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else if (mIsBassSyncEnabled || mIsTrebleSyncEnabled) {
                    boolean isLeft = mCurrentIndex < mEQ_X.length/2;
                    if (mTextBox != null && mCurrentIndex >= 0) {
                        try {
                            //draw the point seat
                            int cx = (int) convertBandToGraphX(mEQ_X[mCurrentIndex]);
                            int cy = (int) convertGainToGraphY(mEQ_Y[mCurrentIndex]);
                            int textboxWidth = mTextBox.getWidth();
                            int textboxHeight = mTextBox.getHeight();
                            // Same offset as the touch-down tooltip, but applied at half width
                            // sideways below, so the box sits closer to the node.
                            int offset = Math.max(getWidth() / 12, (int) Utils.DIP(10.0f)) + textboxHeight;

                            //default right side
                            int left = cx + offset/2;
                            int top = cy - offset;

                            if (top < 0) { //near the top edge, then clamp
                                top = 0;
                            }

                            int right = left + textboxWidth;
                            int bottom = top + textboxHeight;

                            if (!isLeft) {//left side
                                right = cx - offset/2;
                                left = right - textboxWidth;
                                bottom = top + textboxHeight; //reset bottom
                                if (bottom < textboxHeight) {
                                    top = 0;
                                }
                                top = bottom - textboxHeight;
                            }

                            Rect rect = new Rect(left, top, right, bottom);
                            mCanvas.drawBitmap(mTextBox, null, rect, null);

                            String tempStr;
                            mTextPaint.setTextAlign(Paint.Align.CENTER);
                            mTextPaint.setColor(0xFF999999); // default gray
                            mTextPaint.setTextSize((int) Utils.SP(10.0f));
                            // Treble wins when both sync flags are set.
                            tempStr = mIsTrebleSyncEnabled? getResources().getString(R.string.treble): getResources().getString(R.string.bass);
                            mCanvas.drawText(tempStr, left+(textboxWidth/2), bottom+ Utils.DIP(9.0f), mTextPaint);

                            mTextPaint.setColor(getResources().getColor(R.color.main_text)); //default white
                            mTextPaint.setTextSize((int) Utils.SP(16.0f));
                            float gain = mIsTrebleSyncEnabled? mTrebleSyncGain: mBassSyncGain;
                            gain = (gain > mMaxGain)? mMaxGain: gain;
                            gain = (gain < -mMaxGain)? -mMaxGain: gain;
                            gain = (float)Math.round(gain*2)/2;
                            tempStr = String.format("%.1f dB", gain);
                            mCanvas.drawText(tempStr, left+textboxWidth/2, top + (textboxHeight/2)+Utils.DIP(6.0f), mTextPaint);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }


    /**
     * Draws the mEQ_Y2 comparison curve, its shading and its nodes over the current bitmap without
     * clearing it, using the same knot layout as plotGraph. It reuses mKnots and the control-point
     * arrays, which plotGraph refills on every call. mEQ_Y2 must be set by matchEQGains first and
     * match mEQ_X in length.
     */
    protected void moveGraph() {
        if (mCanvas != null && mBitmap != null) {

            //draw the compare graph
            mPath3.reset();

            mKnots[0].x = -1;
            mKnots[0].y = mEQ_Y2[0];

            for (int i=1; i<mKnots.length-1; i++) {
                mKnots[i].x = mEQ_X[i-1];
                mKnots[i].y = mEQ_Y2[i-1];
            }

            mKnots[mKnots.length-1].x = mEQ_X.length;
            mKnots[mKnots.length-1].y = mEQ_Y2[mEQ_Y2.length-1];

            BezierSpline.getCurveControlPoints(mKnots, mControlPoints1, mControlPoints2);

            mPath3.moveTo(convertBandToGraphX(mKnots[0].x), convertGainToGraphY(mKnots[0].y));

            for (int i=1; i<mKnots.length; i++) {
                mPath3.cubicTo(convertBandToGraphX(mControlPoints1[i-1].x), convertGainToGraphY(mControlPoints1[i-1].y),
                        convertBandToGraphX(mControlPoints2[i-1].x), convertGainToGraphY(mControlPoints2[i-1].y),
                        convertBandToGraphX(mKnots[i].x), convertGainToGraphY(mKnots[i].y));
            }

            mPath1.reset();
            mPath1.addPath(mPath3);
            mPath1.lineTo(convertBandToGraphX(mKnots[mKnots.length-1].x), mHeight);
            mPath1.lineTo(convertBandToGraphX(mKnots[0].x), mHeight);
            mPath1.lineTo(convertBandToGraphX(mKnots[0].x), convertGainToGraphY(mKnots[0].y));

            Shader shader = new LinearGradient(0, mHeight/2, 0, mHeight, 0x19000000, 0x19000000, Shader.TileMode.CLAMP);
            mPaint.setAntiAlias(true);
            mPaint.setColor(Color.BLACK);
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setStrokeJoin(Paint.Join.ROUND);
            mPaint.setStrokeCap(Paint.Cap.ROUND);
            mPaint.setStrokeWidth(mStrokeWidth);
            mPaint.setShader(shader);

            mCanvas.drawPath(mPath1, mPaint);

            mPaint.setShader(null);

            mPaint.setAntiAlias(true);
            mPaint.setColor(getResources().getColor(miColorGraph));
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeJoin(Paint.Join.ROUND);
            mPaint.setStrokeCap(Paint.Cap.ROUND);
            mPaint.setStrokeWidth(mStrokeWidth);

            mCanvas.drawPath(mPath3, mPaint);

            Utils.DIP(1.0f);

            //draw bass node
            mPaint.setAntiAlias(true);
            mPaint.setStyle(Paint.Style.FILL);
            float posXBass = convertBandToGraphX(mEQ_X[mBassIndex]);
            float posYBass = convertGainToGraphY(mEQ_Y2[mBassIndex]);
            mPaint.setColor(mbActive? Color.WHITE: Color.TRANSPARENT);
            mCanvas.drawCircle(posXBass, posYBass, Utils.DIP(7.0f), mPaint);
            mPaint.setColor(mbActive? getResources().getColor(miColorGraph): Color.TRANSPARENT);
            mCanvas.drawCircle(posXBass, posYBass, Utils.DIP(4.0f), mPaint);

            //draw treble node
            float posXTreble = convertBandToGraphX(mEQ_X[mTrebleIndex]);
            float posYTreble = convertGainToGraphY(mEQ_Y2[mTrebleIndex]);
            mPaint.setColor(mbActive? Color.WHITE: Color.TRANSPARENT);
            mCanvas.drawCircle(posXTreble, posYTreble, Utils.DIP(7.0f), mPaint);
            mPaint.setColor(mbActive? getResources().getColor(miColorGraph): Color.TRANSPARENT);
            mCanvas.drawCircle(posXTreble, posYTreble, Utils.DIP(4.0f), mPaint);

        }
    }


    /**
     * Draws the axis labels straight onto the view canvas on every frame, on top of the bitmap, so
     * they are never cleared by a bitmap redraw. X labels sit 5dp above the bottom edge at mStepX
     * positions; Y labels are right-aligned 5dp left of the graph area and lowered 3dp from their
     * gain line.
     */
    protected void drawOverlay(Canvas canvas) {
        if (canvas != null) {
            float startX = 0;

            //draw the x axis text
            mTextPaint.setTextSize(mGraphTextSize);
            mTextPaint.setColor(getResources().getColor(R.color.main_text)); //default white
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            for (int i = 0; i < mTextX.length; i++) {
                startX = convertBandToGraphX(mStepX[i]);
                mTextPaint.setAlpha(255);
                canvas.drawText(mTextX[i], startX, mHeight - Utils.DIP(5.0f), mTextPaint);
            }

            //draw the y axis text
            mTextPaint.setTextSize(mGraphTextSize);
            mTextPaint.setColor(getResources().getColor(R.color.main_text)); //default white
            mTextPaint.setTextAlign(Paint.Align.RIGHT);
            for (int i = 0; i < mTextY.length; i++) {
                float posY = convertGainToGraphY(mStepY[i]);
                mTextPaint.setAlpha(255);
                canvas.drawText(mTextY[i], mPaddingLeft - Utils.DIP(5.0f), posY + Utils.DIP(3.0f), mTextPaint);
            }
        }
    }

    /**
     * Splits the width into columns whose borders lie halfway between neighbouring nodes; the
     * first and last columns reach twice the padding beyond their node. With nodes at 30, 130 and
     * 230 and paddings of 30, the columns are [0,80), [80,180) and [180,260). Returns -1 when x is
     * outside all of them.
     */
    protected int getNearestEQ_X(float x) {
        int index=-1;
        float prevX=0, currX=0, nextX=0;

        for (int i=0; i<mEQ_X.length; i++) {
            prevX = convertBandToGraphX(mEQ_X[Math.max(i-1, 0)]);
            currX = convertBandToGraphX(mEQ_X[i]);
            nextX = convertBandToGraphX(mEQ_X[Math.min(i+1, mEQ_X.length-1)]);

            if (i == 0)
                prevX = prevX - (mPaddingLeft*2);
            if (i == mEQ_X.length-1)
                nextX = nextX + (mPaddingRight*2);

            if (x >= (prevX+currX)/2.0f && x < (currX+nextX)/2.0f) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * True when the point lies in a node's column and either within mTouchThreshold vertically of
     * that node or between the node and the midpoint of the line to its neighbour on the same
     * side. The columns do not overlap, so at most one band can match.
     */
    protected boolean isTouchingEQ(float x, float y) {
        boolean retVal = false;

        for (int i=0; i<mEQ_X.length; i++) {
            int prevIndex = Math.max(i-1, 0);
            int nextIndex = Math.min(i+1, mEQ_X.length-1);
            float prevX = convertBandToGraphX(mEQ_X[prevIndex]);
            float prevY = convertGainToGraphY(mEQ_Y[prevIndex]);
            float currX = convertBandToGraphX(mEQ_X[i]);
            float currY = convertGainToGraphY(mEQ_Y[i]);
            float nextX = convertBandToGraphX(mEQ_X[nextIndex]);
            float nextY = convertGainToGraphY(mEQ_Y[nextIndex]);

            if (i == 0)
                prevX = prevX - (mPaddingLeft*2);
            if (i == mEQ_X.length-1)
                nextX = nextX + (mPaddingRight*2);

            if (x >= (prevX+currX)/2.0f && x < (currX+nextX)/2.0f) {
                if ((y >= currY-mTouchThreshold && y < currY+mTouchThreshold)
                        || (x >= currX && x <= (currX+nextX)/2) && ((y >= currY && y <= (currY+nextY)/2) || (y >= (nextY+currY)/2 && y <= currY))
                        || (x >= (currX+prevX)/2 && x <= currX) && ((y >= (currY+prevY)/2 && y <= currY) || (y >= currY && y <= (currY+prevY)/2))) {
                    retVal = true;
                }
            }
        }
        return retVal;
    }

    /**
     * Same test as isTouchingEQ, limited to the bass column and using half the threshold, so the
     * node's hit band is half as tall.
     */
    protected boolean isTouchingBass(float x, float y) {
        boolean retVal = false;

        int i = mBassIndex;
        float touchThreshold = mTouchThreshold/2;

        int prevIndex = Math.max(i-1, 0);
        int nextIndex = Math.min(i+1, mEQ_X.length-1);
        float prevX = convertBandToGraphX(mEQ_X[prevIndex]);
        float prevY = convertGainToGraphY(mEQ_Y[prevIndex]);
        float currX = convertBandToGraphX(mEQ_X[i]);
        float currY = convertGainToGraphY(mEQ_Y[i]);
        float nextX = convertBandToGraphX(mEQ_X[nextIndex]);
        float nextY = convertGainToGraphY(mEQ_Y[nextIndex]);

        if (i == 0)
            prevX = prevX - (mPaddingLeft*2);
        if (i == mEQ_X.length-1)
            nextX = nextX + (mPaddingRight*2);

        if (x >= (prevX+currX)/2.0f && x < (currX+nextX)/2.0f) {
            if ((y >= currY-touchThreshold && y < currY+touchThreshold)
                    || (x >= currX && x <= (currX+nextX)/2) && ((y >= currY && y <= (currY+nextY)/2) || (y >= (nextY+currY)/2 && y <= currY))
                    || (x >= (currX+prevX)/2 && x <= currX) && ((y >= (currY+prevY)/2 && y <= currY) || (y >= currY && y <= (currY+prevY)/2))) {
                retVal = true;
            }
        }
        return retVal;
    }

    /**
     * Treble counterpart of isTouchingBass, with the same halved threshold.
     */
    protected boolean isTouchingTreble(float x, float y) {
        boolean retVal = false;

        int i = mTrebleIndex;
        float touchThreshold = mTouchThreshold/2;

        int prevIndex = Math.max(i-1, 0);
        int nextIndex = Math.min(i+1, mEQ_X.length-1);
        float prevX = convertBandToGraphX(mEQ_X[prevIndex]);
        float prevY = convertGainToGraphY(mEQ_Y[prevIndex]);
        float currX = convertBandToGraphX(mEQ_X[i]);
        float currY = convertGainToGraphY(mEQ_Y[i]);
        float nextX = convertBandToGraphX(mEQ_X[nextIndex]);
        float nextY = convertGainToGraphY(mEQ_Y[nextIndex]);

        if (i == 0)
            prevX = prevX - (mPaddingLeft*2);
        if (i == mEQ_X.length-1)
            nextX = nextX + (mPaddingRight*2);

        if (x >= (prevX+currX)/2.0f && x < (currX+nextX)/2.0f) {
            if ((y >= currY-touchThreshold && y < currY+touchThreshold)
                    || (x >= currX && x <= (currX+nextX)/2) && ((y >= currY && y <= (currY+nextY)/2) || (y >= (nextY+currY)/2 && y <= currY))
                    || (x >= (currX+prevX)/2 && x <= currX) && ((y >= (currY+prevY)/2 && y <= currY) || (y >= currY && y <= (currY+prevY)/2))) {
                retVal = true;
            }
        }
        return retVal;
    }

    /**
     * Sets the gain under the finger: the nearest band, or the bass/treble index when snapped,
     * gets the gain for y clamped to ±mMaxGain (a point above the top maps past the maximum and
     * stores mMaxGain). A snapped drag then rebuilds the curve from the references taken at drag
     * start and re-pins both nodes. Only snapped drags report every move; plain drags report once
     * in onStopTrackingTouch.
     */
    protected void trackTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        int index = getNearestEQ_X(x);
        if (mIsSnapBass) {
            index = mBassIndex;
        } else if (mIsSnapTreble) {
            index = mTrebleIndex;
        }

        if (index >= 0 && index < mEQ_X.length) {

            mEQ_Y[index] = convertGraphYToGain(y);

            if (mEQ_Y[index] > mMaxGain) {
                mEQ_Y[index] = mMaxGain;
            }

            if (mEQ_Y[index] < -mMaxGain) {
                mEQ_Y[index] = -mMaxGain;
            }

            // The node gains are copied into the sync gains before the rebuild, then written back
            // afterwards so both nodes keep their exact values.
            if (mIsSnapBass || mIsSnapTreble) {
                setBassTrebleValues();

                mBassSyncGain = mEQ_Y[mBassIndex];
                mTrebleSyncGain = mEQ_Y[mTrebleIndex];

                generateBassTrebleGraph();
                generateGainBassTrebleGraph();
                ensureBassValueInGraph(mBassSyncGain);
                ensureTrebleValueInGraph(mTrebleSyncGain);
            }

            mCurrentIndex = index;

            plotGraph();
            invalidate();

            if (mIsSnapBass || mIsSnapTreble) {
                if (mValueChangedListener != null)
                    mValueChangedListener.onEQValueChanged(this, mEQ_X, mEQ_Y, mIsSnapBass, mIsSnapTreble);
            }
        }
    }

    /**
     * Same edit as trackTouchEvent for the bass or treble node, driven by a y from outside the
     * view. It neither plots nor invalidates, so the caller must redraw.
     */
    public void bassTrebleTouchEvent(boolean isBass, float y) {
        int index = (isBass)? mBassIndex: mTrebleIndex;

        if (index >= 0 && index < mEQ_X.length) {

            mEQ_Y[index] = convertGraphYToGain(y);

            if (mEQ_Y[index] > mMaxGain) {
                mEQ_Y[index] = mMaxGain;
            }

            if (mEQ_Y[index] < -mMaxGain) {
                mEQ_Y[index] = -mMaxGain;
            }

            if (mIsSnapBass || mIsSnapTreble) {
                setBassTrebleValues();

                mBassSyncGain = mEQ_Y[mBassIndex];
                mTrebleSyncGain = mEQ_Y[mTrebleIndex];

                generateBassTrebleGraph();
                generateGainBassTrebleGraph();
                ensureBassValueInGraph(mBassSyncGain);
                ensureTrebleValueInGraph(mTrebleSyncGain);
            }

            if (mIsSnapBass || mIsSnapTreble) {
                if (mValueChangedListener != null)
                    mValueChangedListener.onEQValueChanged(this, mEQ_X, mEQ_Y, mIsSnapBass, mIsSnapTreble);
            }
        }
    }

    /**
     * Creates the bitmap and graph size on the first draw after a size change, then copies the
     * bitmap and overlays the labels. A zero width or height returns with the bitmap still null,
     * so the next draw tries again.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (mBitmap == null) {

            mWidth = getWidth();
            mHeight = getHeight();

            if (mWidth <= 0)
                return;

            if (mHeight <= 0)
                return;

            graphWidth = mWidth - mPaddingLeft - mPaddingRight;
            graphHeight = mHeight - mPaddingBottom - mPaddingTop;

            mBitmap = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
            if (mBitmap != null)
                mCanvas = new Canvas(mBitmap);

            plotGraph();
        }

        if (mBitmap != null) {
            canvas.save();
            canvas.drawBitmap(mBitmap, 0, 0, mBitmapPaint);
            drawOverlay(canvas);
            canvas.restore();
        }
    }

    /**
     * tip selects bass (true) or treble (false); isTouchDown true points the tooltip at that node
     * and snaps drags to it, false clears the index and both snap flags. For example (true, false)
     * sets index mTrebleIndex and only mIsSnapTreble. Nothing is redrawn here.
     */
    public void setShowTooltip(boolean isTouchDown, boolean tip) {
        mCurrentIndex = (tip)? (isTouchDown? mBassIndex: -1): (isTouchDown? mTrebleIndex: -1);
        mIsTouchDown = isTouchDown;

        mIsSnapBass = (tip)? isTouchDown: false;
        mIsSnapTreble = (!tip)? isTouchDown: false;
    }









    /**
     * Consumes every event so the view receives the whole gesture; a disabled view swallows them
     * without acting.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!this.isEnabled()) {
            return true;
        }

        float x = event.getX();
        float y = event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:

                // A pending delayed touch-down from a previous gesture must not fire during this
                // one.
                removeCallbacks(mTouchDownRunnable);

                // Ends any touch-down left over from an earlier gesture and tells the listener
                // before starting a new one.
                if (mIsTouchDown) {
                    mTouchDownX = -1;
                    mTouchDownY = -1;
                    mIsTouchDown = false;

                    plotGraph();
                    invalidate();

                    if (mValueChangedListener != null)
                        mValueChangedListener.onTouchUp(this);
                }

                // Only touches on or near the curve start a touch-down; others are ignored until
                // the next ACTION_DOWN.
                if (isTouchingEQ(x, y)) {
                    if (isInScrollingContainer()) {
                        mTouchDownX = event.getX();
                        mTouchDownY = event.getY();
                        postDelayed(mTouchDownRunnable, TAP_TIMEOUT);
                    } else {
                        mTouchDownX = event.getX();
                        mTouchDownY = event.getY();
                        mTouchDownRunnable.run();
                    }
                }
                break;

            case MotionEvent.ACTION_MOVE:
                if (mIsDragging) {
                    trackTouchEvent(event);
                } else {
                    // A drag starts only after the touch-down was accepted and the finger has
                    // passed the slop while still on the curve; in a scrolling container, moves
                    // before TAP_TIMEOUT elapses are ignored.
                    if (mIsTouchDown) {

                        if ((Math.abs(x - mTouchDownX) > mScaledTouchSlop || Math.abs(y - mTouchDownY) > mScaledTouchSlop)
                                && isTouchingEQ(x, y)) {
                            setPressed(true);
                            onStartTrackingTouch();
                            trackTouchEvent(event);
                            attemptClaimDrag();
                        }
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
                if (mIsDragging) {
                    // The final point is applied before stopping, so the listener's last report
                    // holds the release value.
                    trackTouchEvent(event);
                    onStopTrackingTouch();
                    // The snap flags are cleared only after onStopTrackingTouch has reported them.
                    mIsSnapBass = false;
                    mIsSnapTreble = false;
                    setPressed(false);
                }

                removeCallbacks(mTouchDownRunnable);

                if (mIsTouchDown) {
                    mTouchDownX = -1;
                    mTouchDownY = -1;
                    mIsTouchDown = false;

                    plotGraph();
                    invalidate();

                    if (mValueChangedListener != null)
                        mValueChangedListener.onTouchUp(this);
                }
                break;

            // Like ACTION_UP, but the last position is not applied.
            case MotionEvent.ACTION_CANCEL:
                if (mIsDragging) {
                    onStopTrackingTouch();
                    mIsSnapBass = false;
                    mIsSnapTreble = false;
                    setPressed(false);
                }

                removeCallbacks(mTouchDownRunnable);

                if (mIsTouchDown) {
                    mTouchDownX = -1;
                    mTouchDownY = -1;
                    mIsTouchDown = false;

                    plotGraph();
                    invalidate();

                    if (mValueChangedListener != null)
                        mValueChangedListener.onTouchUp(this);
                }
                break;
        }

        return true;
    }


    /**
     * Walks up the parents; true if any ViewGroup delays its children's pressed state, which is
     * the case for scrolling containers.
     */
    @Override
    public boolean isInScrollingContainer() {
        ViewParent p = getParent();
        while (p != null && p instanceof ViewGroup) {
            if (((ViewGroup) p).shouldDelayChildPressedState()) {
                return true;
            }
            p = p.getParent();
        }
        return false;
    }

    /**
     * Stops ancestors from intercepting the rest of the gesture, which would otherwise scroll
     * instead of dragging.
     */
    private void attemptClaimDrag() {
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }


    /**
     * Takes the references snapped drags are measured from, then tells the listener.
     */
    void onStartTrackingTouch() {
        mIsDragging = true;
        mCurrentIndex = -1;
        setBassTrebleRef();

        if (mValueChangedListener != null)
            mValueChangedListener.onStartTrackingTouch(this);
    }

    /**
     * Sends the final arrays with the snap flags still set, then signals the end of tracking.
     */
    void onStopTrackingTouch() {
        mIsDragging = false;
        mCurrentIndex = -1;

        if (mValueChangedListener != null) {
            mValueChangedListener.onEQValueChanged(this, mEQ_X, mEQ_Y, mIsSnapBass, mIsSnapTreble);
            mValueChangedListener.onStopTrackingTouch(this);
        }
    }

    /**
     * Clears only the bitmap; nothing on screen changes until the next draw.
     */
    public void clearScreen() {
        if (mCanvas != null) {
            mCanvas.drawColor(0x00000000, PorterDuff.Mode.CLEAR);
        }
    }

    /**
     * Nudges 0.005 away from zero, then truncates toward zero: 2.996 gives 3, 2.99 gives 2, -2.996
     * gives -3.
     */
    public int roundDownInt(float currFloat) {
        float dAdj = 0.005f;
        if (currFloat < 0)
            dAdj = -dAdj;
        currFloat += dAdj;
        return (int) currFloat;
    }

    /**
     * Rounds half away from zero: 2.5 gives 3, 2.4 gives 2, -2.5 gives -3.
     */
    public int roundUpInt(float currFloat) {
        float dAdj = 0.5f;
        if (currFloat < 0)
            dAdj = -dAdj;
        currFloat += dAdj;
        return (int) currFloat;
    }

    /**
     * Positive values get a leading plus; zero stays "0" and negatives keep their minus.
     */
    public String intToSigned(int iVal) {
        if (iVal > 0)
            return "+" + String.valueOf(iVal);
        else
            return String.valueOf(iVal);
    }

    public String roundUpIntSigned(float currFloat) {
        return intToSigned(roundUpInt(currFloat));
    }

    public String roundDownIntSigned(float currFloat) {
        return intToSigned(roundDownInt(currFloat));
    }

    /**
     * Parcel form of the curve state; the constructor reading a Parcel must read fields in the
     * same order writeToParcel writes them.
     */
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

        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }


    /**
     * Stores the live arrays by reference, not copies.
     */
    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState state = new SavedState(superState);
        state.eq_x = mEQ_X;
        state.eq_y = mEQ_Y;
        state.eq_quady = mEQ_QuadY;
        state.bass = mBassValue;
        state.treble = mTrebleValue;
        state.eq_freq = mEQ_Freq;
        state.eq_basstreble = mEQ_BassTreble;
        return state;
    }

    /**
     * Assumes the state came from onSaveInstanceState of this class. Labels, references, mEQ_Y2
     * and the array sizes from setup are not restored, and nothing is redrawn here.
     */
    @Override
    public void onRestoreInstanceState(Parcelable state) {
        SavedState savedState = (SavedState)state;
        super.onRestoreInstanceState(savedState.getSuperState());

        mEQ_X = savedState.eq_x;
        mEQ_Y = savedState.eq_y;
        mEQ_QuadY = savedState.eq_quady;
        mBassValue = savedState.bass;
        mTrebleValue = savedState.treble;
        mEQ_Freq = savedState.eq_freq;
        mEQ_BassTreble = savedState.eq_basstreble;
    }

    /**
     * Also toggles mbVisible. Disabling paints a tinted background and a grid in the element color
     * into the bitmap, with no curve, and plotGraph leaves it there while disabled. Enabling draws
     * nothing; the curve returns on the next plotGraph.
     */
    @Override
    public void setEnabled(boolean enabled) {
        mbVisible = enabled;
        if (!enabled) {
            if (mCanvas != null) {
                mCanvas.drawColor(0x00000000, PorterDuff.Mode.CLEAR);

                mCanvas.drawColor(getResources().getColor(R.color.eq_canvas));

                //draw background grid
                mPaint.setAntiAlias(false);
                mPaint.setColor(getResources().getColor(R.color.element_5));
                mPaint.setStyle(Paint.Style.STROKE);
                mPaint.setStrokeJoin(Paint.Join.ROUND);
                mPaint.setStrokeCap(Paint.Cap.BUTT);
                mPaint.setStrokeWidth(0);

                mCanvas.drawLine(0, mPaddingTop + graphHeight / 2, mWidth, mPaddingTop + graphHeight / 2, mPaint);

                for (int i = 0; i < mEQ_X.length; i++) {
                    float startX = convertBandToGraphX(mEQ_X[i]);
                    float startY = mHeight - mPaddingBottom + 20;
                    float stopX = convertBandToGraphX(mEQ_X[i]);
                    float stopY = mPaddingTop - 20;
                    mCanvas.drawLine(startX, startY, stopX, stopY, mPaint);
                }
            }
        }

        super.setEnabled(enabled);
    }

    /**
     * Redraws the bitmap like plotGraph, but node visibility comes from the argument, mbVisible
     * and mbActive are ignored, and no tooltip is drawn. A snapped node also gets a 50dp white
     * disc around it.
     */
    public void updateGraph(boolean bActive) {

        setBassTrebleValues();

        if (mCanvas != null && mBitmap != null) {
            mCanvas.drawColor(0x00000000, PorterDuff.Mode.CLEAR);

            if (mIsTouchDown)
                mCanvas.drawColor(getResources().getColor(R.color.eq_canvas));

            //draw background grid
            mPaint.setAntiAlias(false);
            mPaint.setColor(getResources().getColor(R.color.eq_lines));
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeJoin(Paint.Join.ROUND);
            mPaint.setStrokeCap(Paint.Cap.BUTT);
            mPaint.setStrokeWidth(0);

            mCanvas.drawLine(0, mPaddingTop + graphHeight / 2, mWidth, mPaddingTop + graphHeight / 2, mPaint);

            for (int i = 0; i < mEQ_X.length; i++) {
                float startX = convertBandToGraphX(mEQ_X[i]);
                float startY = mHeight - mPaddingBottom + 20;
                float stopX = convertBandToGraphX(mEQ_X[i]);
                float stopY = mPaddingTop - 20;
                mCanvas.drawLine(startX, startY, stopX, stopY, mPaint);
            }

            mPath2.reset();

            mKnots[0].x = -1;
            mKnots[0].y = mEQ_Y[0];

            for (int i = 1; i < mKnots.length - 1; i++) {
                mKnots[i].x = mEQ_X[i - 1];
                mKnots[i].y = mEQ_Y[i - 1];
            }

            mKnots[mKnots.length - 1].x = mEQ_X.length;
            mKnots[mKnots.length - 1].y = mEQ_Y[mEQ_Y.length - 1];

            BezierSpline.getCurveControlPoints(mKnots, mControlPoints1, mControlPoints2);

            mPath2.moveTo(convertBandToGraphX(mKnots[0].x), convertGainToGraphY(mKnots[0].y));

            for (int i = 1; i < mKnots.length; i++) {
                mPath2.cubicTo(convertBandToGraphX(mControlPoints1[i - 1].x), convertGainToGraphY(mControlPoints1[i - 1].y),
                        convertBandToGraphX(mControlPoints2[i - 1].x), convertGainToGraphY(mControlPoints2[i - 1].y),
                        convertBandToGraphX(mKnots[i].x), convertGainToGraphY(mKnots[i].y));
            }

            mPath1.reset();
            mPath1.addPath(mPath2);
            mPath1.lineTo(convertBandToGraphX(mKnots[mKnots.length - 1].x), mHeight);
            mPath1.lineTo(convertBandToGraphX(mKnots[0].x), mHeight);
            mPath1.lineTo(convertBandToGraphX(mKnots[0].x), convertGainToGraphY(mKnots[0].y));

            Shader shader = new LinearGradient(0, mHeight / 2, 0, mHeight, 0x19000000, 0x19000000, Shader.TileMode.CLAMP);
            mPaint.setAntiAlias(true);
            mPaint.setColor(Color.BLACK);
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setStrokeJoin(Paint.Join.ROUND);
            mPaint.setStrokeCap(Paint.Cap.ROUND);
            mPaint.setStrokeWidth(mStrokeWidth);
            mPaint.setShader(shader);

            mCanvas.drawPath(mPath1, mPaint);

            mPaint.setShader(null);

            mPaint.setAntiAlias(true);
            mPaint.setColor(getResources().getColor(miColorGraph));
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeJoin(Paint.Join.ROUND);
            mPaint.setStrokeCap(Paint.Cap.ROUND);
            mPaint.setStrokeWidth(mStrokeWidth);

            mCanvas.drawPath(mPath2, mPaint);

            Utils.DIP(1.0f);

            //draw bass node
            mPaint.setAntiAlias(true);
            mPaint.setStyle(Paint.Style.FILL);
            float posXBass = convertBandToGraphX(mEQ_X[mBassIndex]);
            float posYBass = convertGainToGraphY(mEQ_Y[mBassIndex]);
            mPaint.setColor(bActive ? Color.WHITE : Color.TRANSPARENT);
            mCanvas.drawCircle(posXBass, posYBass, Utils.DIP(7.0f), mPaint);
            mPaint.setColor(bActive ? getResources().getColor(miColorGraph) : Color.TRANSPARENT);
            mCanvas.drawCircle(posXBass, posYBass, Utils.DIP(4.0f), mPaint);

            // Drawn after the bass node's own discs, so it covers them.
            if (mIsSnapBass) {
                mPaint.setColor(bActive ? Color.WHITE : Color.TRANSPARENT);
                mCanvas.drawCircle(posXBass, posYBass, Utils.DIP(50.0f), mPaint);
            }

            //draw treble node
            float posXTreble = convertBandToGraphX(mEQ_X[mTrebleIndex]);
            float posYTreble = convertGainToGraphY(mEQ_Y[mTrebleIndex]);
            mPaint.setColor(bActive ? Color.WHITE : Color.TRANSPARENT);
            mCanvas.drawCircle(posXTreble, posYTreble, Utils.DIP(7.0f), mPaint);
            mPaint.setColor(bActive ? getResources().getColor(miColorGraph) : Color.TRANSPARENT);
            mCanvas.drawCircle(posXTreble, posYTreble, Utils.DIP(4.0f), mPaint);

            if (mIsSnapTreble) {
                mPaint.setColor(bActive ? Color.WHITE : Color.TRANSPARENT);
                mCanvas.drawCircle(posXTreble, posYTreble, Utils.DIP(50.0f), mPaint);
            }

            mPaint.setAntiAlias(true);
            mPaint.setColor(0xFFFF0D74);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeJoin(Paint.Join.ROUND);
            mPaint.setStrokeCap(Paint.Cap.BUTT);
            mPaint.setStrokeWidth(mPointWidth);

        }

    }

    /**
     * Renders a small standalone curve icon into a new bitmap. It reads the outer view's mMaxFreq
     * and mMaxGain, so the view's setup must have run. Unlike the main graph it adds no off-edge
     * knots, so the curve starts and ends at the first and last given band.
     */
    public class EQImage {
        private float sPaddingLeft = Utils.DIP(10.0f);
        private float sPaddingRight = Utils.DIP(10.0f);
        private float sPaddingTop = Utils.DIP(15.0f);
        private float sPaddingBottom = Utils.DIP(15.0f);
        private float sStrokeWidth = Utils.DIP(2.0f);

        /**
         * Defaults only; getBitmap replaces them with the requested size before any conversion.
         */
        private int sWidth = (int) Utils.DIP(48.0f);
        private int sHeight = (int) Utils.DIP(48.0f);

        /**
         * Same mapping as the view's, over this bitmap's size and padding.
         */
        private float convertBandToGraphX(float band) {
            return sPaddingLeft + (sWidth - sPaddingLeft - sPaddingRight) * band / (mMaxFreq - 0.0f);
        }

        private float convertGainToGraphY(float gain) {
            return sPaddingTop + (sHeight - sPaddingBottom - sPaddingTop) / 2.0f
                    - (gain) * ((sHeight - sPaddingBottom - sPaddingTop) / 2.0f) / (mMaxGain - 0.0f);
        }

        /**
         * Returns null when either array is null; both must be the same length with x values in
         * 0..mMaxFreq to fit inside the icon.
         */
        public Bitmap getBitmap(int width, int height, float[] eq_x, float[] eq_y) {
            Bitmap bitmap = null;

            if (eq_x == null || eq_y == null) {
                return null;
            }

            // Set before any coordinate conversion, since both converters read them.
            sWidth = width;
            sHeight = height;

            try {
                bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                Canvas bitmapCanvas = new Canvas(bitmap);

                Paint paint = new Paint();

                paint.setAntiAlias(true);
                paint.setDither(true);
                paint.setColor(getResources().getColor(R.color.eq_image));
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeJoin(Paint.Join.ROUND);
                paint.setStrokeCap(Paint.Cap.ROUND);
                paint.setStrokeWidth(sStrokeWidth);
                // Inset by half the stroke so the ring is not clipped at the bitmap edges; the
                // 360-degree sweep draws a full circle.
                float adj = sStrokeWidth / 2;
                bitmapCanvas.drawArc(new RectF(adj, adj, width - adj, height - adj), 90, 360, false, paint);

                PointF[] knots = new PointF[eq_x.length];
                PointF[] ctrlPt1 = new PointF[eq_x.length];
                PointF[] ctrlPt2 = new PointF[eq_x.length];

                for (int i = 0; i < knots.length; i++) {
                    knots[i] = new PointF(0, 0);
                    ctrlPt1[i] = new PointF(0, 0);
                    ctrlPt2[i] = new PointF(0, 0);
                }

                Path bezPath = new Path();

                bezPath.reset();

                for (int i = 0; i < knots.length; i++) {
                    knots[i].x = eq_x[i];
                    knots[i].y = eq_y[i];
                }

                BezierSpline.getCurveControlPoints(knots, ctrlPt1, ctrlPt2);

                bezPath.moveTo(convertBandToGraphX(knots[0].x), convertGainToGraphY(knots[0].y));

                for (int i = 1; i < knots.length; i++) {
                    bezPath.cubicTo(convertBandToGraphX(ctrlPt1[i - 1].x), convertGainToGraphY(ctrlPt1[i - 1].y),
                            convertBandToGraphX(ctrlPt2[i - 1].x), convertGainToGraphY(ctrlPt2[i - 1].y),
                            convertBandToGraphX(knots[i].x), convertGainToGraphY(knots[i].y));
                }

                paint.setAntiAlias(true);
                paint.setColor(getResources().getColor(R.color.eq_image_anti_alias));
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeJoin(Paint.Join.ROUND);
                paint.setStrokeCap(Paint.Cap.ROUND);
                paint.setStrokeWidth(sStrokeWidth);

                bitmapCanvas.drawPath(bezPath, paint);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return bitmap;
        }
    }
}
