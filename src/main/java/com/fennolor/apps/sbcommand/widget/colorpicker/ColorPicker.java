package com.fennolor.apps.sbcommand.widget.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Hue and saturation wheel: the angle around the centre gives the hue (0..360), the distance from
 * the centre the saturation (0 in the middle, 1 at the rim). A touch moves the selector there and
 * tells the listener the pixel touched and the HSV under it, whose third value is the wheel's
 * alpha value (0..100, set with setAlphaValue; the wheel is drawn that bright).
 */
public class ColorPicker extends View {

	public interface ColorPickerListener {
		void onTouched(int pixelX, int pixelY, float[] HSV);
	}

	private static final int ALPHA_MAX = 100;

	private final Paint mWheelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mSaturationPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mSelectorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float mSelectorRadius;

	/** Hue and saturation of the selected point. */
	protected final float[] mHsv = {0f, 0f, 1f};
	protected int mAlphaValue = ALPHA_MAX;
	private ColorPicker.ColorPickerListener mListener;

	public ColorPicker(Context context) {
		this(context, null);
	}

	public ColorPicker(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ColorPicker(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mSelectorRadius = 8 * getResources().getDisplayMetrics().density;
		mSelectorPaint.setStyle(Paint.Style.STROKE);
		mSelectorPaint.setStrokeWidth(mSelectorRadius / 3);
	}

	public void setListener(ColorPickerListener listener) {
		mListener = listener;
	}

	/**
	 * Puts the selector on the color's hue and saturation.
	 */
	public void setColor(int color) {
		float[] hsv = new float[3];
		Color.colorToHSV(color, hsv);
		mHsv[0] = hsv[0];
		mHsv[1] = hsv[1];
		invalidate();
	}

	/**
	 * Puts the selector in the middle (white).
	 */
	public void setCenter() {
		mHsv[0] = 0f;
		mHsv[1] = 0f;
		invalidate();
	}

	/**
	 * @param value 0..100
	 */
	public void setAlphaValue(int value) {
		mAlphaValue = Math.max(0, Math.min(ALPHA_MAX, value));
		invalidate();
	}

	protected float centerX() {
		return getWidth() / 2f;
	}

	protected float centerY() {
		return getHeight() / 2f;
	}

	protected float radius() {
		return Math.max(0f, Math.min(getWidth(), getHeight()) / 2f - mSelectorRadius);
	}

	/**
	 * The wheel's point of the selected hue and saturation.
	 */
	protected ColorCircle selectedCircle() {
		double angle = Math.toRadians(-mHsv[0]);
		float distance = mHsv[1] * radius();
		return new ColorCircle(centerX() + (float) (Math.cos(angle) * distance),
				centerY() + (float) (Math.sin(angle) * distance), mHsv);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		float cx = w / 2f;
		float cy = h / 2f;
		float r = radius();
		if (r <= 0) {
			return;
		}
		int[] hues = new int[13];
		for (int i = 0; i < hues.length; i++) {
			// SweepGradient runs clockwise on screen, hues run counter-clockwise.
			hues[i] = Color.HSVToColor(new float[] {(360f - i * 30f) % 360f, 1f, 1f});
		}
		mWheelPaint.setShader(new SweepGradient(cx, cy, hues, null));
		mSaturationPaint.setShader(new RadialGradient(cx, cy, r, 0xFFFFFFFF, 0x00FFFFFF, Shader.TileMode.CLAMP));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float r = radius();
		if (r <= 0) {
			return;
		}
		int alpha = Math.round(255f * mAlphaValue / ALPHA_MAX);
		mWheelPaint.setAlpha(alpha);
		mSaturationPaint.setAlpha(alpha);
		canvas.drawCircle(centerX(), centerY(), r, mWheelPaint);
		canvas.drawCircle(centerX(), centerY(), r, mSaturationPaint);

		ColorCircle selected = selectedCircle();
		mSelectorPaint.setColor(mAlphaValue > ALPHA_MAX / 2 ? Color.BLACK : Color.WHITE);
		canvas.drawCircle(selected.getX(), selected.getY(), mSelectorRadius, mSelectorPaint);
	}

	/**
	 * Selects the wheel's point nearest to x, y.
	 */
	protected void selectAt(float x, float y) {
		float dx = x - centerX();
		float dy = y - centerY();
		float r = radius();
		double angle = Math.toDegrees(Math.atan2(-dy, dx));
		mHsv[0] = (float) ((angle + 360.0) % 360.0);
		mHsv[1] = r > 0 ? Math.min(1f, (float) Math.hypot(dx, dy) / r) : 0f;
		invalidate();
	}

	/**
	 * Called after each touch selection; finished is true when the finger lifts.
	 */
	protected void onPicked(int x, int y, boolean finished) {
		if (mListener != null) {
			mListener.onTouched(x, y, new float[] {mHsv[0], mHsv[1], mAlphaValue});
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			selectAt(event.getX(), event.getY());
			onPicked((int) event.getX(), (int) event.getY(), false);
			return true;
		case MotionEvent.ACTION_UP:
			selectAt(event.getX(), event.getY());
			onPicked((int) event.getX(), (int) event.getY(), true);
			return true;
		default:
			return true;
		}
	}
}
