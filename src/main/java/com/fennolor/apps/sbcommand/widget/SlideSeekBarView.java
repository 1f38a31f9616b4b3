/*
 * Draws and drives a horizontal slider whose value, mValue, stays within mMinValue..mMaxValue.
 * valueToX and xToValue convert between value and pixel over a bar inset by the thumb radius.
 * onDraw uses them to paint a grey track, a gradient fill from the zero point to the thumb, and
 * the thumb itself. onTouchEvent turns a drag past the touch slop, or a single tap, into tracking
 * calls that update mValue and report each step to the OnSeekBarChangeListener.
 */
package com.fennolor.apps.sbcommand.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.fennolor.apps.sbcommand.Log;

/**
 * Horizontal slider of the EQ pages (bass, treble, preamp). The bar is filled from its zero point
 * to the control point with a gradient from the color to the secondary color. With a symmetric
 * range (setMaxValue(max, true)) the zero point is the middle of the bar and the value runs from
 * -max to max; otherwise it runs from 0 at the left end to max.
 */
public class SlideSeekBarView extends View {

	private static final String TAG = "SBCommand.SlideSeekBarView";

	private int mValue = 0;
	private int mMinValue = 0;
	/**
	 * Range bounds, both set by setMaxValue; mValue is kept between them.
	 */
	private int mMaxValue = 100;

	private int mColor = 0xFF00DD00;
	/**
	 * The fill's gradient runs from mColor at its left end to this color at its right, whichever
	 * side the thumb is on; this is also the circle thumb's color while touched.
	 */
	private int mSecondaryColor = 0xFF00DD00;

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Drawn as the thumb; when null, a circle of mThumbRadius is drawn instead.
	 */
	private Bitmap mCtrlPoint = null;
	private float mBarHeight;
	/**
	 * In pixels; it also insets both bar ends, so a thumb at either end stays inside the padding.
	 */
	private float mThumbRadius;

	private final int mScaledTouchSlop;
	/**
	 * X at touch-down, or -1 when no touch is in progress; the drag threshold is measured from it.
	 */
	private float mTouchDownX = -1;
	/**
	 * True from DOWN until UP or CANCEL, even without a drag.
	 */
	private boolean mIsTouchDown = false;
	/**
	 * True only once a drag or tap has started tracking, between startTracking and stopTracking.
	 */
	private boolean mIsDragging = false;

	private OnSeekBarChangeListener mOnSeekBarChangeListener = null;

	public SlideSeekBarView(Context context) {
		this(context, null);
	}

	public SlideSeekBarView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SlideSeekBarView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		float density = getResources().getDisplayMetrics().density;
		mBarHeight = 4 * density;
		mThumbRadius = 10 * density;
		mScaledTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setOnSeekBarChangeListener(OnSeekBarChangeListener l) {
		mOnSeekBarChangeListener = l;
	}

	public void setColor(int color) {
		mColor = color;
		invalidate();
	}

	public void setSecondaryColor(int color) {
		mSecondaryColor = color;
		invalidate();
	}

	public void setCtrlPointResource(int resId) {
		// If decoding throws, the previous bitmap is kept; a null result falls back to the circle
		// thumb.
		try {
			mCtrlPoint = BitmapFactory.decodeResource(getResources(), resId);
		} catch (OutOfMemoryError e) {
			Log.e(TAG, "[decodeResource] OutOfMemoryError.");
		} catch (Exception e) {
			e.printStackTrace();
		}
		invalidate();
	}

	/**
	 * @param symmetric true for a range of -max..max with the zero point in the middle of the bar,
	 *                  false for 0..max.
	 */
	public void setMaxValue(int max, boolean symmetric) {
		mMaxValue = max;
		mMinValue = symmetric ? -max : 0;
		// Re-clamps the current value into the new range, e.g. value 8 with a new max of 5 becomes
		// 5.
		setProgress(mValue);
	}

	/**
	 * Sets the value from code, clamped to the range. The listener is not told: only touches report
	 * a value.
	 */
	public void setProgress(int value) {
		mValue = Math.max(mMinValue, Math.min(mMaxValue, value));
		invalidate();
	}

	private float barLeft() {
		return getPaddingLeft() + mThumbRadius;
	}

	private float barRight() {
		return getWidth() - getPaddingRight() - mThumbRadius;
	}

	private float valueToX(int value) {
		// An empty range would divide by zero, so every value maps to the left end.
		if (mMaxValue == mMinValue) {
			return barLeft();
		}
		// Example: range -10..10 on a bar from 20 to 220 px, value 5 gives 20 + 200 * 15 / 20 =
		// 170.
		return barLeft() + (barRight() - barLeft()) * (value - mMinValue) / (float) (mMaxValue - mMinValue);
	}

	private int xToValue(float x) {
		float width = barRight() - barLeft();
		// Before layout, or when the view is narrower than two thumb radii, a touch leaves the
		// value unchanged.
		if (width <= 0) {
			return mValue;
		}
		float ratio = Math.max(0f, Math.min(1f, (x - barLeft()) / width));
		// Touches past either end clamp to min or max; with range -10..10 on 20..220, x = 170
		// gives ratio 0.75 and value 5.
		return Math.round(mMinValue + ratio * (mMaxValue - mMinValue));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (getWidth() <= 0 || getHeight() <= 0) {
			return;
		}
		float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		float left = barLeft();
		float right = barRight();

		// One paint serves track, fill and thumb, so shader and color are set again for each.
		mPaint.setShader(null);
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setColor(0x55888888);
		canvas.drawRoundRect(new RectF(left, cy - mBarHeight / 2, right, cy + mBarHeight / 2),
				mBarHeight / 2, mBarHeight / 2, mPaint);

		// The zero point is 0 clamped into the range, so with a 0..max range the fill starts at
		// the left end.
		float zeroX = valueToX(Math.max(mMinValue, Math.min(mMaxValue, 0)));
		float thumbX = valueToX(mValue);
		float from = Math.min(zeroX, thumbX);
		float to = Math.max(zeroX, thumbX);
		// Nothing is filled while the value sits at the zero point.
		if (to > from) {
			// A new gradient each frame spans exactly the fill, so both colors show whatever its
			// length.
			mPaint.setShader(new LinearGradient(from, cy, to, cy, mColor, mSecondaryColor, Shader.TileMode.CLAMP));
			canvas.drawRect(from, cy - mBarHeight / 2, to, cy + mBarHeight / 2, mPaint);
			mPaint.setShader(null);
		}

		if (mCtrlPoint != null) {
			canvas.drawBitmap(mCtrlPoint, thumbX - mCtrlPoint.getWidth() / 2f,
					cy - mCtrlPoint.getHeight() / 2f, null);
		} else {
			// The shader was cleared above, so the circle is a solid color.
			mPaint.setColor(mIsTouchDown ? mSecondaryColor : mColor);
			canvas.drawCircle(thumbX, cy, mThumbRadius, mPaint);
		}
	}

	private void trackTouchEvent(MotionEvent event) {
		int value = xToValue(event.getX());
		// Redraws only on a change, but the listener is told on every call, even if the value did
		// not change.
		if (value != mValue) {
			mValue = value;
			invalidate();
		}
		if (mOnSeekBarChangeListener != null) {
			mOnSeekBarChangeListener.onProgressChanged(this, mValue, true);
		}
	}

	private void startTracking() {
		mIsDragging = true;
		if (getParent() != null) {
			// Keeps parents such as a scrolling container from taking the gesture once a
			// horizontal drag has begun.
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		if (mOnSeekBarChangeListener != null) {
			mOnSeekBarChangeListener.onStartTrackingTouch(this);
		}
	}

	private void stopTracking() {
		mIsDragging = false;
		if (mOnSeekBarChangeListener != null) {
			mOnSeekBarChangeListener.onStopTrackingTouch(this);
		}
	}

	private void touchUp() {
		mIsTouchDown = false;
		mTouchDownX = -1;
		invalidate();
		if (mOnSeekBarChangeListener != null) {
			mOnSeekBarChangeListener.onTouchUp(this);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			// A disabled view does not consume touches, so they go to views behind it.
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Down only records the place; the value does not change until a drag or release.
			mTouchDownX = event.getX();
			mIsTouchDown = true;
			invalidate();
			if (mOnSeekBarChangeListener != null) {
				mOnSeekBarChangeListener.onTouchDown(this);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (mIsDragging) {
				trackTouchEvent(event);
			} else if (mIsTouchDown && Math.abs(event.getX() - mTouchDownX) > mScaledTouchSlop) {
				setPressed(true);
				startTracking();
				trackTouchEvent(event);
			}
			break;
		case MotionEvent.ACTION_UP:
			// A tap moves the control point to the touched place as a one-step drag.
			if (!mIsDragging) {
				startTracking();
			}
			// Listener order on release: onStartTrackingTouch (taps only), onProgressChanged,
			// onStopTrackingTouch, onTouchUp.
			trackTouchEvent(event);
			stopTracking();
			setPressed(false);
			touchUp();
			break;
		case MotionEvent.ACTION_CANCEL:
			// Cancel leaves the value where the last move put it.
			if (mIsDragging) {
				stopTracking();
				setPressed(false);
			}
			if (mIsTouchDown) {
				touchUp();
			}
			break;
		}
		// Always true when enabled, so every later event of the gesture comes here.
		return true;
	}

	public interface OnSeekBarChangeListener {

		void onProgressChanged(View v, int progress, boolean fromUser);

		void onStartTrackingTouch(View v);

		void onStopTrackingTouch(View v);

		/**
		 * Called on every press, and onTouchUp on every release, whether or not the value changed.
		 */
		void onTouchDown(View v);

		void onTouchUp(View v);
	}
}
