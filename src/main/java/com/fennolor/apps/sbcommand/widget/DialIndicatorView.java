/*
 * Draws a circular gauge into an offscreen bitmap, and onDraw copies that bitmap to the screen. A
 * grey track is drawn first. A value arc in mColor follows, and its last ten degrees are painted
 * in a fixed accent colour that ends at the angle given by mDegree. setDialValue stores the value
 * and redraws the bitmap at once. Until the first onDraw with a positive size has made the bitmap,
 * drawing is skipped and the stored value is painted then. SavedState keeps the value, the colour
 * and the negative-mode flag.
 */
package com.fennolor.apps.sbcommand.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;

import com.fennolor.apps.sbcommand.Utils;

public class DialIndicatorView extends View {
    private static final String TAG = "SBCommand.DialIndicatorView";
    
    /**
     * This is static and not final, so changing it affects every instance. True selects the open
     * 300-degree track and false a full circle; negative mode draws the open track either way.
     */
    private static boolean USE_ARC_DIAL                 = true;
    
    /**
     * Both are replaced by the view's width and height when onDraw makes the bitmap.
     */
    private int mWidth                                  = 320;
    private int mHeight                                 = 320;
    private float mPadding                              = 0.0f;
    
    /**
     * The offscreen bitmap and the canvas that draws into it stay null until the first onDraw with
     * a positive size.
     */
    private Bitmap mBitmap                              = null;
    private Canvas mCanvas                              = null;
    private Paint mBitmapPaint                          = null;
    private Paint mPaint                                = null;

    private float mStrokeThickWidth                     = 3; // DIP
    private float mStrokeThinWidth                      = 2; // DIP
    
    /**
     * The meaning depends on the mode. In arc mode, 30 is the start of the track and 330 its end.
     * In negative mode it is a signed angle from the top, and otherwise an angle from the bottom.
     */
    private int mDegree                                 = 0;
    private int mColor                                  = 0xffffffff;
    private boolean mIsSupportNegative                  = false;
    
    
    public DialIndicatorView(Context context) {
        this(context, null);
    }

    public DialIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    public DialIndicatorView(Context context, AttributeSet attrs, int defStyle) {
	    super(context, attrs, defStyle);

        // Shared metrics are filled once, from the first view made, before the Utils.DIP
        // conversions below.
        if (Utils.mMetrics == null) {
            Utils.mMetrics = getResources().getDisplayMetrics();
        }
        
        // From here on these fields hold pixels, e.g. 2 DIP at density 2 gives 4 px.
        mPadding = Utils.DIP(mPadding);
        mStrokeThickWidth = Utils.DIP(mStrokeThickWidth);
        mStrokeThinWidth = Utils.DIP(mStrokeThinWidth);

        mBitmapPaint = new Paint(Paint.DITHER_FLAG);

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        mPaint.setColor(0xff00FF00);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(mStrokeThinWidth);
    }
    
    /**
     * Angles follow Canvas.drawArc, in degrees clockwise from 3 o'clock, so 90 is the bottom and
     * -90 the top.
     */
    protected void drawDial() {
        // Without a bitmap there is nowhere to draw; onDraw calls this again once it has made one.
        if (mCanvas == null || mBitmap == null) {
            return;
        }
        
        // Clearing to transparent keeps the previous arc from showing under the new one.
        mCanvas.drawColor(0x0, PorterDuff.Mode.CLEAR);

        // The value arcs below change this paint, so every setting is reset on each call.
        mPaint.setAntiAlias(true);
        mPaint.setColor(0x33787979);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.BUTT);
        mPaint.setStrokeWidth(mStrokeThinWidth);
        
        // The inset is half the stroke so the stroke stays inside the bitmap: a 4 px stroke is
        // centred 2 px from the edge.
        final float padding = mPadding + mStrokeThinWidth / 2;
        final RectF oval = new RectF(padding, padding, mWidth - padding, mHeight - padding);
        if (mIsSupportNegative) {
            // A track from 120 to 420 degrees leaves a 60-degree gap centred on the bottom.
            mCanvas.drawArc(oval, 120, 300, false, mPaint);
        } else if (USE_ARC_DIAL) {
            mCanvas.drawArc(oval, 120, 300, false, mPaint);
        } else {
            mCanvas.drawArc(oval, 90, 360, false, mPaint);
        }
        
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(mColor);
        // Negative mode starts at the top (-90) and sweeps by mDegree, clockwise for positive
        // values and counter-clockwise for negative ones.
        if (mIsSupportNegative) {
            if (mDegree < 0) {
                if (mDegree <= -15) {
                    // For -40, the main arc runs from -90 to -115 and the accent from -120 to
                    // -130, which leaves a 5-degree gap and ends at -90 + -40.
                    mCanvas.drawArc(oval, 270 - 360, mDegree + 15, false, mPaint);
                    
                    mPaint.setColor(0xfff7902c);
                    mCanvas.drawArc(oval, mDegree + 10 - 90, -10, false, mPaint);
                } else {
                    mPaint.setColor(0xfff7902c);
                    // When the value is under 15 degrees in size, the whole short arc is drawn in
                    // the accent colour.
                    mCanvas.drawArc(oval, 270 - 360, mDegree, false, mPaint);
                }
            } else {
                if (mDegree >= 15) {
                    // For 40, the main arc runs from -90 to -65 and the accent from -60 to -50,
                    // which is -90 + 40.
                    mCanvas.drawArc(oval, 270 - 360, mDegree - 15, false, mPaint);
                    
                    mPaint.setColor(0xfff7902c);
                    mCanvas.drawArc(oval, mDegree - 10 - 90, 10, false, mPaint);
                } else {
                    mPaint.setColor(0xfff7902c);
                    mCanvas.drawArc(oval, 270 - 360, mDegree, false, mPaint);
                }
            }
        } else if (USE_ARC_DIAL) {
            // At 30 or less no value arc is drawn, only the track.
            if (mDegree > 30) {
                // From 330 up the arc is held at the end of the track: the main arc runs from 120
                // to 405 and the accent from 410 to 420.
                if (mDegree >= 330) {
                    mCanvas.drawArc(oval, 120, 285, false, mPaint);
                    
                    mPaint.setColor(0xfff7902c);
                    mCanvas.drawArc(oval, 410, 10, false, mPaint);
                } else {
                    if (mDegree >= 45) {
                        // A value of 100 maps to 120 + 100 - 30 = 190, so the main arc runs from
                        // 120 to 175 and the accent from 180 to 190.
                        mCanvas.drawArc(oval, 120, mDegree - 30 - 15, false, mPaint);
                        
                        mPaint.setColor(0xfff7902c);
                        mCanvas.drawArc(oval, 120 + mDegree - 30 - 10, 10, false, mPaint);
                    } else {
                        mPaint.setColor(0xfff7902c);
                        // Between 30 and 45 only the accent is drawn, e.g. 40 sweeps 10 degrees
                        // from 120.
                        mCanvas.drawArc(oval, 120, mDegree - 30, false, mPaint);
                    }
                }
            }
        } else {
            if (mDegree >= 15) {
                // Full-circle mode starts at the bottom. For 100, the main arc runs from 90 to 175
                // and the accent from 180 to 190.
                mCanvas.drawArc(oval, 90, mDegree - 15, false, mPaint);
                
                mPaint.setColor(0xfff7902c);
                mCanvas.drawArc(oval, mDegree - 10 + 90, 10, false, mPaint);
            } else {
                mPaint.setColor(0xfff7902c);
                mCanvas.drawArc(oval, 90, mDegree, false, mPaint);
            }
        }
    }
    
    public void setDialValue(int degree, boolean isSupportNegative) {
        setDialValue(degree, 0, isSupportNegative);
    }
    
    /**
     * A color of 0 keeps the current colour, so this method can't select fully transparent black.
     * The bitmap is redrawn at once, and invalidate makes onDraw copy it to the screen.
     */
    public void setDialValue(int degree, int color, boolean isSupportNegative) {
        if (color != 0) {
            mColor = color;
        }
        mDegree = degree;
        mIsSupportNegative = isSupportNegative;
        
        drawDial();
        
        invalidate();
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The bitmap is made once, on the first draw where the width and height are positive, and
        // kept after that. A zero size returns without drawing.
        if (mBitmap == null) {
            mWidth = getWidth();
            mHeight = getHeight();
            if (mWidth <= 0) {
                return;
            }
            if (mHeight <= 0) {
                return;
            }
            
            mBitmap = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
            if (mBitmap != null) {
                mCanvas = new Canvas(mBitmap);
            }
            // This paints any value set before the bitmap existed.
            drawDial();
        }
        
        if (mBitmap != null) {
            canvas.save();
            canvas.drawBitmap(mBitmap, 0, 0, mBitmapPaint);
            canvas.restore();
        }
    }
    
    /**
     * Only the bitmap is cleared and invalidate isn't called, so the screen changes at the next
     * draw.
     */
    public void clearScreen() {
        if (mCanvas != null) {
            mCanvas.drawColor(0x0, PorterDuff.Mode.CLEAR);
        }
    }
    
    
    /* Save & Restore */
    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);
        
        ss.degree = mDegree;
        ss.color = mColor;
        // The flag is wrapped in a one-element array so it can use Parcel's boolean-array calls.
        ss.isSupportNegative = new boolean[] { mIsSupportNegative };

        return ss;
    }
    
    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // The cast is unchecked, so the state must come from this class. Fields are restored
        // without calling drawDial and show the next time it runs.
        SavedState ss = (SavedState)state;
        super.onRestoreInstanceState(ss.getSuperState());

        mDegree = ss.degree;
        mColor = ss.color;
        mIsSupportNegative = ss.isSupportNegative[0];
    }
    
    static class SavedState extends BaseSavedState {
        int degree;
        int color;
        boolean[] isSupportNegative;

        SavedState(Parcelable superState) {
            super(superState);
        }

        /**
         * Fields are read in the order writeToParcel writes them; changing one order without the
         * other misreads every field.
         */
        private SavedState(Parcel in) {
            super(in);
            
            degree = in.readInt();
            color = in.readInt();
            isSupportNegative = in.createBooleanArray();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            
            out.writeInt(degree);
            out.writeInt(color);
            out.writeBooleanArray(isSupportNegative);
        }

        /**
         * Parcelable needs this static CREATOR to rebuild SavedState from a Parcel.
         */
        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }
    /* End Save & Restore */
}
