package com.fennolor.apps.sbcommand.widget.colorpicker.slider;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

/**
 * Alpha of the color picker's color, from transparent (0) to opaque (1).
 */
public class AlphaSlider extends ColorSlider {

	public AlphaSlider(Context context) {
		super(context, null);
	}

	public AlphaSlider(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Shows the color; the handle goes to its alpha.
	 */
	public void setColor(int color) {
		mColor = color;
		mValue = Color.alpha(color) / 255f;
		invalidate();
	}

	@Override
	protected int[] gradientColors() {
		int opaque = mColor | 0xFF000000;
		return new int[] {opaque & 0x00FFFFFF, opaque};
	}

	@Override
	protected void onValueSet(float value) {
		if (mColorPicker != null) {
			mColorPicker.setAlphaFromSlider(value);
		}
	}
}
