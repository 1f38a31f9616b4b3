package com.fennolor.apps.sbcommand.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatSeekBar;
import android.util.AttributeSet;

/**
 * Balance seek bar with its zero in the middle: the range is 0..200 with 100 as the centre, and
 * the bar is filled from the centre toward the thumb, to the left or to the right.
 */
public class SeekbarTwoWay extends AppCompatSeekBar {

	private static final int MAX = 200;

	private final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public SeekbarTwoWay(Context context) {
		this(context, null);
	}

	public SeekbarTwoWay(Context context, AttributeSet attrs) {
		this(context, attrs, android.support.v7.appcompat.R.attr.seekBarStyle);
	}

	public SeekbarTwoWay(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		setMax(MAX);
		setProgress(MAX / 2);
		// The fill is drawn here from the centre, so the stock fill from the left end is hidden.
		if (getProgressDrawable() != null) {
			getProgressDrawable().setAlpha(0);
		}
		mFillPaint.setColor(0xFF00B4FF);
		mFillPaint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		int left = getPaddingLeft();
		int right = getWidth() - getPaddingRight();
		float cy = getHeight() / 2f;
		float width = right - left;
		float centreX = left + width / 2f;
		float thumbX = left + width * getProgress() / (float) getMax();
		mFillPaint.setColor(0x55888888);
		canvas.drawLine(left, cy, right, cy, mFillPaint);
		mFillPaint.setColor(0xFF00B4FF);
		canvas.drawLine(centreX, cy, thumbX, cy, mFillPaint);
		super.onDraw(canvas);
	}
}
