package com.fennolor.apps.sbcommand.widget.colorpicker;

import android.graphics.Color;

/**
 * A point of the color wheel and the color shown there: hue from its angle, saturation from its
 * distance to the centre.
 */
public class ColorCircle {
	private final float mX;
	private final float mY;
	private final float[] mHsv = new float[3];

	ColorCircle(float x, float y, float[] hsv) {
		mX = x;
		mY = y;
		mHsv[0] = hsv[0];
		mHsv[1] = hsv[1];
		mHsv[2] = hsv[2];
	}

	public float getX() {
		return mX;
	}

	public float getY() {
		return mY;
	}

	public float[] getHsv() {
		return mHsv;
	}

	public int getColor() {
		return Color.HSVToColor(mHsv);
	}
}
