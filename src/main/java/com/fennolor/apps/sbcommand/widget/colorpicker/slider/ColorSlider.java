/*
 * A horizontal bar showing a value from 0 to 1 over a two-color gradient, with a circular handle
 * at the value. Subclasses fill mColor and mValue from a color and supply the bar's end colors. A
 * touch turns x into a value, redraws, and hands the value first to the subclass through
 * onValueSet and then to the value listener.
 */
package com.fennolor.apps.sbcommand.widget.colorpicker.slider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.fennolor.apps.sbcommand.widget.colorpicker.ColorPickerView;

/**
 * Horizontal bar of a value 0..1 drawn as a gradient of the current color (see the two sliders);
 * a touch moves the handle, tells the color picker and reports the value.
 */
abstract class ColorSlider extends View {

	/**
	 * Set by the subclasses' setColor; the gradient is derived from it on each draw.
	 */
	protected int mColor = 0xFFFFFFFF;
	/**
	 * Handle position, 0 at the bar's left end and 1 at its right; touches clamp it to that range.
	 */
	protected float mValue = 1f;
	protected ColorPickerView mColorPicker;
	private OnValueChangedListener mOnValueChangedListener;

	private final Paint mBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mHandlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float mHandleRadius;

	ColorSlider(Context context, AttributeSet attrs) {
		super(context, attrs);
		mHandleRadius = 8 * getResources().getDisplayMetrics().density;
		mHandlePaint.setStyle(Paint.Style.STROKE);
		mHandlePaint.setStrokeWidth(mHandleRadius / 3);
		mHandlePaint.setColor(0xFF888888);
	}

	public void setColorPicker(ColorPickerView colorPicker) {
		mColorPicker = colorPicker;
	}

	public void setOnValueChangedListener(OnValueChangedListener listener) {
		mOnValueChangedListener = listener;
	}

	/** Colors at the start and at the end of the bar for the current color. */
	protected abstract int[] gradientColors();

	/** Hands a value set by touch to the color picker. */
	protected abstract void onValueSet(float value);

	/**
	 * The bar is inset by the handle radius so a handle at 0 or 1 stays inside the padding. For
	 * example, width 200, no padding and radius 16 give a bar from 16 to 184.
	 */
	private float barLeft() {
		return getPaddingLeft() + mHandleRadius;
	}

	private float barRight() {
		return getWidth() - getPaddingRight() - mHandleRadius;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float left = barLeft();
		float right = barRight();
		// A view too narrow for the bar draws nothing.
		if (right <= left) {
			return;
		}
		float cy = getHeight() / 2f;
		int[] colors = gradientColors();
		// The shader is rebuilt on every draw because the color may have changed since the last
		// one.
		mBarPaint.setShader(new LinearGradient(left, cy, right, cy, colors[0], colors[1], Shader.TileMode.CLAMP));
		canvas.drawRect(left, cy - mHandleRadius / 2, right, cy + mHandleRadius / 2, mBarPaint);
		// With the bar from 16 to 184 and value 0.5, the handle centre is at x 100.
		canvas.drawCircle(left + (right - left) * mValue, cy, mHandleRadius, mHandlePaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_UP:
			if (getParent() != null) {
				// Parents may not take the gesture while the finger is down; on the lift they are
				// allowed again.
				getParent().requestDisallowInterceptTouchEvent(event.getAction() != MotionEvent.ACTION_UP);
			}
			float width = barRight() - barLeft();
			// A zero or negative width would make the division below meaningless, so the value is
			// then left as it is.
			if (width > 0) {
				// A touch left of the bar gives 0 and one right of it gives 1.
				mValue = Math.max(0f, Math.min(1f, (event.getX() - barLeft()) / width));
				invalidate();
				onValueSet(mValue);
				if (mOnValueChangedListener != null) {
					mOnValueChangedListener.onValueChanged(mValue);
				}
			}
			return true;
		default:
			return true;
		}
	}
}
