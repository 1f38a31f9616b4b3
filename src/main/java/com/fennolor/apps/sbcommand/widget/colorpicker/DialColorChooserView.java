/*
 * Draws a ring-shaped dial picker split into colored slices. The slices share a 300 degree arc
 * that starts at 120 degrees, and each takes a share in proportion to its sector value.
 * refreshDialChooser calls drawSeekBar, which rebuilds every slice path on the inherited canvas
 * and records the paths in mOvalValues. onTouchEvent then tests a touch-down against those paths
 * and reports a slice index to the registered listener. Slice colors are read by index while
 * drawing, so set them before drawing.
 */
package com.fennolor.apps.sbcommand.widget.colorpicker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.fennolor.apps.sbcommand.widget.DialSeekBarView;
import com.fennolor.logic.sbxapplogic.Log;

import java.util.ArrayList;
import java.util.Random;

public class DialColorChooserView extends DialSeekBarView
{
	public static final int DIAL_CHOOSER_COLOR = 100;
	public static final int DIAL_CHOOSER_ALPHA = 200;
	public static final int DIAL_CHOOSER_LIGHTNESS = 300;
	private static final int DIAL_CHOOSER_EQUAL_SEGMENTS = 1;
	/**
	 * Segments in insertion order; each sector value sets its slice's share of the arc.
	 */
	private ArrayList<DialColorData> mSlices = new ArrayList<DialColorData>();
	public static boolean IS_PATH_FOUND = false;
	private Paint mBorder = new Paint();
	/**
	 * Colors as #AARRGGBB strings, read by slice index for at most the first seven slices.
	 */
	private ArrayList<String> mSliceColors = new ArrayList<String>();
	/**
	 * Slice paths from the last draw, in the same order as mSlices, used for touch hit-testing.
	 */
	private ArrayList<Path> mOvalValues = new ArrayList<Path>();
	private setOnClickListener mOnClickListener = null;
	

	/**
	 * Each constructor puts the base view into picker mode with the arc dial, which drawSeekBar
	 * needs before it draws slices.
	 */
	public DialColorChooserView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		mIsPicker = true;
		USE_ARC_DIAL = true;
	}

	public DialColorChooserView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		mIsPicker = true;
		USE_ARC_DIAL = true;
	}
	
	public DialColorChooserView(Context context)
	{
		super(context);
		mIsPicker = true;
		USE_ARC_DIAL = true;
	}

	/** Add Slices to the wheel */
	public void setNumberOfSegments(int numOfSegments)
	{
		// Appends without clearing, so calling twice doubles the segments; each gets value 1, so
		// all slices are equal.
		for (int i = 0; i < numOfSegments; i++)
		{
			DialColorData seek = new DialColorData();
			boolean isDivideEqualSegments = true;
			if (isDivideEqualSegments)
			{
				seek.setSectorValue(DIAL_CHOOSER_EQUAL_SEGMENTS);
			}

			DialColorChooserView.this.addSector(seek);
		}
	}
	
	public void setSegmentColor(int index, int color)
	{
		// Inserts at the index and shifts later entries; an index above the list size throws.
		// Example: 0xFF00FF00 becomes #FF00FF00, which Color.parseColor reads back when drawing.
		mSliceColors.add(index, String.format("#%08X", color));
	}

	/** Listener Interface for wheel slice click */
	public interface setOnClickListener
	{
		public void onClick(View view, int sliceNumber);
	}

	public void setOnClickListener(setOnClickListener listener)
	{
		mOnClickListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		float x = event.getX();
		float y = event.getY();
		
		// Only a touch-down with a listener is hit-tested; every event still reaches the base
		// view.
		if (event.getAction() == MotionEvent.ACTION_DOWN && mOnClickListener != null)
		{
			IS_PATH_FOUND = false;
			int sliceNumber = -1;
			Log.d("X = ", String.valueOf(x));
			Log.d("Y = ", String.valueOf(y));
			// Each path is tested by its bounding box, so where boxes overlap the highest matching
			// index wins, and -1 is reported when none match.
			for (int i = 0; i < mOvalValues.size(); i++)
			{
				Path p = mOvalValues.get(i);
				RectF pathRect = new RectF();
				p.computeBounds(pathRect, true);
				if (pathRect.contains(x, y))
				{
					IS_PATH_FOUND = true;
					sliceNumber = i;
				}				
			}
			mOnClickListener.onClick(this, sliceNumber);
		}
		
		return super.onTouchEvent(event);
	}

	public void refreshDialChooser()
	{
		// Draws into the bitmap first, then invalidates so the view shows the new bitmap.
		drawSeekBar();
		invalidate();
	}
	
	@Override
	protected void drawSeekBar()
	{
		// Nothing is drawn until the inherited canvas and bitmap exist.
		if (mCanvas == null || mBitmap == null)
		{
			return;
		}
		if(mIsPicker == true)
		{
			mPaint.reset();
			mPaint.setAntiAlias(true);
	
			invalidate();
	
			int strokeWidth = (int) mStrokeWidth;
			int padding = (int) mPadding;
	
			// Insets by view padding, half the stroke and mPadding so the stroke stays inside the
			// view; width 400, stroke 40, mPadding 10 and no view padding give left 30 and right
			// 370.
			RectF rectBounds = new RectF(getPaddingLeft() + strokeWidth / 2 + padding,
					getPaddingTop() + strokeWidth / 2 + padding,
					mWidth - getPaddingRight() - strokeWidth / 2 - padding,
					mHeight - getPaddingBottom() - strokeWidth / 2 - padding);
			
			int startX = getPaddingLeft() + strokeWidth / 2 + padding;
			int startY = getPaddingTop() + strokeWidth / 2 + padding;
			int toY = mHeight - getPaddingBottom() - strokeWidth / 2 - padding;
			int toX = mWidth - getPaddingRight() - strokeWidth / 2 - padding;
			drawMulticolorDial(strokeWidth, rectBounds, startX, startY, toY, toX);
		}
	}

	private void drawMulticolorDial(int strokeWidth, RectF rectBounds, int startX, int startY, int toY, int toX)
	{
		float strokeWidthFloat = (float) strokeWidth;
		int xRad = mWidth / 2;
		int yRad = mHeight / 2;
		float radius = 0;
		if (xRad < yRad)
			radius = (float) xRad;
		else radius = (float) yRad;
		float startAngle = 120.0f;
		float sweepAngle = 300f;
		float outerR = radius;
		// Inner radius scales with stroke width: stroke 40 and radius 300 give 100.
		float innerR = strokeWidthFloat * radius / 120.0f;
		
		float sweepValue = 0.0f;
		// An empty slice list skips the drawing loop, so the total is never used as a zero
		// divisor.
		for(DialColorData data:mSlices)
		{
			sweepValue += data.getSectorValue();
		}
		
		// Slice paths are rebuilt on every draw, so drop the previous ones
		mOvalValues.clear();
		
        int count = 0;
		for(DialColorData data:mSlices )
		{
			Path path = data.getPath();
			path.reset();
			
			Random rand = new Random();
			// Random green and blue, with red taken from the sector value; the first seven slices
			// replace this with their stored colors.
			int	rgb = Color.argb(255, data.getSectorValue(), rand.nextInt(256), rand.nextInt(256));
			
			mPaint.setColor(rgb);
			if(count < 7)
			{
				if(mSliceColors != null)
				{
					mPaint.setColor(Color.parseColor(mSliceColors.get(count)));
					count++;
				}
			}
				
			//Draw Slice borders
			mBorder.setStyle(Paint.Style.STROKE);
			mBorder.setStrokeWidth(4);
			
			
			// Share of the 300 degree span; five equal slices get 60 degrees each, the first
			// spanning 120 to 180.
			float sweep = (data.getSectorValue() / sweepValue) * sweepAngle;
			
			rectBounds.set(startX, startY, toX, toY);
			createArc(path, rectBounds, sweep, startAngle, sweep);
						
			rectBounds.set(xRad - innerR, yRad - innerR, xRad + innerR, yRad + innerR);
			startAngle += sweep;
			sweep = -sweep;
			// The inner arc runs backwards from the slice end, so the outer and inner arcs join
			// into one closed ring segment; the positive value is passed only for the full-circle
			// check.
			createArc(path, rectBounds, -sweep, startAngle, sweep);
			path.close();
			
			//Set the region of slice
			data.getRegion().set((int) (xRad - outerR), (int) (yRad - outerR), (int) (xRad + outerR), (int) (yRad + outerR));
			
			mCanvas.drawPath(path, mPaint);
			mCanvas.drawPath(path, mBorder);
			
			mOvalValues.add(path);
		}
	}
	
	private void createArc(Path path, RectF rectBounds, float sweepValue, float startAngle, float sweep)
	{
		// Only an exact 360 sweep starts a separate contour; otherwise arcTo draws a line from the
		// current point to the arc, which joins the arcs.
		if (sweepValue == 360) {
			path.addArc(rectBounds, startAngle, sweep);
		} else {
			path.arcTo(rectBounds, startAngle, sweep);
		}
	}
	
	private void addSector(DialColorData seek)
	{
		mSlices.add(seek);
		// postInvalidate schedules a redraw and may be called off the UI thread.
		this.postInvalidate();
	}
	
}
