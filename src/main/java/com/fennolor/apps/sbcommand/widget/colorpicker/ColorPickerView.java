package com.fennolor.apps.sbcommand.widget.colorpicker;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import com.fennolor.apps.sbcommand.widget.colorpicker.slider.AlphaSlider;
import com.fennolor.apps.sbcommand.widget.colorpicker.slider.LightnessSlider;

import java.util.ArrayList;
import java.util.List;

/**
 * Color wheel with a lightness and an alpha (each 0..1), which a LightnessSlider and an
 * AlphaSlider may set. The selected color is the wheel's hue and saturation at that lightness and
 * alpha. While the wheel is dragged the OnColorChangedListeners get each color; when the finger
 * lifts, the OnColorSelectedListeners get the final one. The sliders follow the wheel's color.
 */
public class ColorPickerView extends ColorPicker {

	private float mLightness = 1f;
	private float mAlpha = 1f;
	private final List<OnColorChangedListener> mColorChangedListeners = new ArrayList<>();
	private final List<OnColorSelectedListener> mColorSelectedListeners = new ArrayList<>();
	private AlphaSlider mAlphaSlider;
	private LightnessSlider mLightnessSlider;

	public ColorPickerView(Context context) {
		super(context);
	}

	public ColorPickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ColorPickerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void addOnColorChangedListener(OnColorChangedListener listener) {
		mColorChangedListeners.add(listener);
	}

	public void addOnColorSelectedListener(OnColorSelectedListener listener) {
		mColorSelectedListeners.add(listener);
	}

	public void setAlphaSlider(AlphaSlider slider) {
		mAlphaSlider = slider;
		if (slider != null) {
			slider.setColorPicker(this);
			slider.setColor(getSelectedColor());
		}
	}

	public void setLightnessSlider(LightnessSlider slider) {
		mLightnessSlider = slider;
		if (slider != null) {
			slider.setColorPicker(this);
			slider.setColor(getSelectedColor());
		}
	}

	public float getAlphaValue() {
		return mAlpha;
	}

	public float getLightnessValue() {
		return mLightness;
	}

	/**
	 * Shows the color: hue and saturation on the wheel, its brightness as lightness and its alpha.
	 * With updateSliders the sliders are set to it as well.
	 */
	public void setInitialColor(int color, boolean updateSliders) {
		float[] hsv = new float[3];
		Color.colorToHSV(color, hsv);
		mHsv[0] = hsv[0];
		mHsv[1] = hsv[1];
		mLightness = hsv[2];
		mAlpha = Color.alpha(color) / 255f;
		if (updateSliders) {
			updateSliders();
		}
		invalidate();
	}

	public void setLightness(float lightness) {
		mLightness = Math.max(0f, Math.min(1f, lightness));
		updateSliders();
		invalidate();
	}

	/**
	 * Lightness moved by the slider: the new color is reported as changed.
	 */
	public void setLightnessFromSlider(float lightness) {
		mLightness = Math.max(0f, Math.min(1f, lightness));
		if (mAlphaSlider != null) {
			mAlphaSlider.setColor(getSelectedColor());
		}
		notifyColorChanged();
	}

	/**
	 * Alpha moved by the slider: the new color is reported as changed.
	 */
	public void setAlphaFromSlider(float alpha) {
		mAlpha = Math.max(0f, Math.min(1f, alpha));
		if (mLightnessSlider != null) {
			mLightnessSlider.setColor(getSelectedColor());
		}
		notifyColorChanged();
	}

	public int getSelectedColor() {
		int rgb = Color.HSVToColor(new float[] {mHsv[0], mHsv[1], mLightness});
		return (Math.round(mAlpha * 255) << 24) | (rgb & 0x00FFFFFF);
	}

	private void updateSliders() {
		int color = getSelectedColor();
		if (mLightnessSlider != null) {
			mLightnessSlider.setColor(color);
		}
		if (mAlphaSlider != null) {
			mAlphaSlider.setColor(color);
		}
	}

	private void notifyColorChanged() {
		int color = getSelectedColor();
		for (OnColorChangedListener listener : mColorChangedListeners) {
			listener.onColorChanged(color);
		}
	}

	@Override
	protected void onPicked(int x, int y, boolean finished) {
		super.onPicked(x, y, finished);
		updateSliders();
		notifyColorChanged();
		if (finished) {
			int color = getSelectedColor();
			for (OnColorSelectedListener listener : mColorSelectedListeners) {
				listener.onColorSelected(color);
			}
		}
	}
}
