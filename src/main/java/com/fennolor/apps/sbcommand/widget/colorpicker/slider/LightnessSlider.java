package com.fennolor.apps.sbcommand.widget.colorpicker.slider;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

/**
 * Lightness of the color picker's color, from black (0) to the full color (1).
 */
public class LightnessSlider extends ColorSlider {

	public LightnessSlider(Context context) {
		super(context, null);
	}

	public LightnessSlider(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Shows the color; the handle goes to its lightness.
	 */
	public void setColor(int color) {
		float[] hsv = new float[3];
		Color.colorToHSV(color, hsv);
		mColor = color;
		mValue = hsv[2];
		invalidate();
	}

	@Override
	protected int[] gradientColors() {
		float[] hsv = new float[3];
		Color.colorToHSV(mColor, hsv);
		hsv[2] = 1f;
		return new int[] {0xFF000000, Color.HSVToColor(hsv)};
	}

	@Override
	protected void onValueSet(float value) {
		if (mColorPicker != null) {
			mColorPicker.setLightnessFromSlider(value);
		}
	}
}
