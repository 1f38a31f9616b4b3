/*
 * Draws a grid of filled dots, mResX columns by mResY rows, into an offscreen bitmap that onDraw
 * copies to the screen. Each column is one int in mMatrixValue. A set bit lights the dot in its
 * row, and the highest used bit is the top row. setDotMatrixValue and setColor store their input
 * and redraw the bitmap at once. Until onDraw has made a bitmap at a positive size, drawing waits
 * for it. SavedState keeps the resolution, the bits and the colour.
 */
package com.fennolor.apps.sbcommand.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;

import com.fennolor.apps.sbcommand.Utils;

public class DotMatrixView extends View {
    private static final String TAG = "SBCommand.DotMatrixView";
    
    private int mWidth                                  = 320;
    private int mHeight                                 = 320;
    private float mPadding                              = 10;
    
    private Bitmap mBitmap                              = null;
    private Canvas mCanvas                              = null;
    private Paint mBitmapPaint                          = null;
    private Paint mPaint                                = null;
    
    /**
     * The constructor converts these to whole pixels and drops the fraction: 3 DIP at density 1.5
     * gives 4 px.
     */
    private int mStrokeThickWidth                       = 6; // DIP
    private int mStrokeThinWidth                        = 3; // DIP
    /**
     * This gap is kept between neighbouring dots: each dot's radius is cut by half of it.
     */
    private float mSpacing                              = 2; // DIP
    
    private int mResX                                   = 5;
    private int mResY                                   = 7;
    /**
     * The default pattern has five columns, one int each, and uses the low 7 bits.
     */
    private int mMatrixValue[]                          = new int[] { 28, 34, 58, 42, 28 };
    private int mColor                                  = 0xfff9720c;
    
    public DotMatrixView(Context context) {
        this(context, null);
    }

    public DotMatrixView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    public DotMatrixView(Context context, AttributeSet attrs, int defStyle) {
	    super(context, attrs, defStyle);
	    
	    // Shared metrics are filled once, from the first view made, before the Utils.DIP
	    // conversions below.
	    if (Utils.mMetrics == null) {
	        Utils.mMetrics = getResources().getDisplayMetrics();
	    }
	    
	    mPadding = Utils.DIP(mPadding);
	    mStrokeThickWidth = (int)Utils.DIP(mStrokeThickWidth);
	    mStrokeThinWidth = (int)Utils.DIP(mStrokeThinWidth);
	    mSpacing = Utils.DIP(mSpacing);
	    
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
     * The view's own padding, not mPadding, sets the drawing area.
     */
    protected void drawDotMatrix() {
        if (mCanvas == null || mBitmap == null) {
            return;
        }

        // Clearing to transparent removes dots switched off since the last call.
        mCanvas.drawColor(0x0, PorterDuff.Mode.CLEAR);

        mPaint.setAntiAlias(true);
        mPaint.setColor(mColor);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.BUTT);
        mPaint.setStrokeWidth(mStrokeThinWidth);
        
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();
        float w = mWidth - paddingLeft - paddingRight;
        float h = mHeight - paddingTop - paddingBottom;
        
        // Dots are filled, which overrides the stroke style set above.
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
        
        // Cell sizes are truncated to whole pixels. A 100 x 140 area at 5 x 7 gives 20 px cells,
        // centres 10 px into each cell and a radius of 10.
        int moveX = (int)(w / mResX);
        int moveY = (int)(h / mResY);
        int spaceX = moveX / 2;
        int spaceY = moveY / 2;
        float startX = paddingLeft + spaceX;
        float startY = paddingTop + spaceY;
        float radius = Math.min(spaceX, spaceY);

        int indexX = 0;
        // Columns continue while a dot's right edge stays inside the padded width. In the example
        // x runs 10, 30, 50, 70, 90 and stops at 110, because 110 + 10 > 100.
        for (int x = (int)startX; (x + spaceX + paddingRight) <= mWidth; x += moveX) {
            int indexY = 0;
            for (int y = (int)startY; (y + spaceY + paddingBottom) <= mHeight; y += moveY, indexY++) {
                try {
                // The shift binds before the mask, so row 0 tests bit mResY - 1 and the bottom row
                // tests bit 0. With 7 rows the top row is bit 6.
                if ((mMatrixValue[indexX] >> (mResY - 1 - indexY) & 0x1) > 0) {
                    // Dots shrink by half the spacing only when the radius is larger than the
                    // spacing: a radius of 10 with 4 px spacing gives 8.
                    if (radius > mSpacing) {
                        mCanvas.drawCircle(x, y, radius - (mSpacing / 2), mPaint);
                    } else {
                        mCanvas.drawCircle(x, y, radius, mPaint);
                    }
                }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            
            indexX++;
        }
    }
    
    /**
     * A zero or negative size keeps the previous one. The array is kept by reference, not copied,
     * so later changes to it show at the next redraw.
     */
    public void setDotMatrixValue(int resX, int resY, int matrixValue[]) {
        if (resX > 0) {
            mResX = resX;
        }
        if (resY > 0) {
            mResY = resY;
        }
        mMatrixValue = matrixValue;
        
        drawDotMatrix();
        
        invalidate();
    }
    
    /**
     * The new colour takes effect at once because the bitmap is redrawn here.
     */
    public void setColor(int color) {
        mColor = color;
        
        drawDotMatrix();
        
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        
        // The bitmap is made at the first non-zero size and made again when the view is laid out
        // at a different non-zero size.
        if (mBitmap == null || (getWidth() > 0 && getHeight() > 0
                && (mBitmap.getWidth() != getWidth() || mBitmap.getHeight() != getHeight()))) {
            mWidth = getWidth();
            mHeight = getHeight();
            // A zero size leaves the bitmap as it was, and the next draw tries again.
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
            // A new bitmap starts empty, so the current values are painted into it here.
            drawDotMatrix();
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
        
        ss.resX = mResX;
        ss.resY = mResY;
        // The array goes into the state by reference.
        ss.matrixValue = mMatrixValue;
        ss.color = mColor;

        return ss;
    }
    
    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // The cast is unchecked, so the state must come from this class. Fields are restored
        // without redrawing and show the next time drawDotMatrix runs.
        SavedState ss = (SavedState)state;
        super.onRestoreInstanceState(ss.getSuperState());

        mResX = ss.resX;
        mResY = ss.resY;
        mMatrixValue = ss.matrixValue;
        mColor = ss.color;
    }
    
    static class SavedState extends BaseSavedState {
        int resX;
        int resY;
        int matrixValue[];
        int color;

        SavedState(Parcelable superState) {
            super(superState);
        }

        /**
         * The read order must match writeToParcel: resX, resY, the array, then color.
         */
        private SavedState(Parcel in) {
            super(in);
            
            resX = in.readInt();
            resY = in.readInt();
            matrixValue = in.createIntArray();
            color = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            
            out.writeInt(resX);
            out.writeInt(resY);
            out.writeIntArray(matrixValue);
            out.writeInt(color);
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
