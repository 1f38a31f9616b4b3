/*
 * Hosts a color picker with lightness and alpha sliders and writes each change back through
 * PreferencesUtils. onCreateView reads the dial segment index and color from the arguments.
 * onActivityCreated then finds the views, wires the listeners and restores the saved color, alpha
 * and lightness, and only afterwards sets isInitComplete. Picker callbacks store color, alpha and
 * lightness under the current color column, and also under segment keys when a segment index was
 * given, while slider callbacks store only their own value.
 */
package com.fennolor.apps.sbcommand;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennolor.apps.sbcommand.widget.colorpicker.ColorPickerView;
import com.fennolor.apps.sbcommand.widget.colorpicker.OnColorChangedListener;
import com.fennolor.apps.sbcommand.widget.colorpicker.OnColorSelectedListener;
import com.fennolor.apps.sbcommand.widget.colorpicker.slider.AlphaSlider;
import com.fennolor.apps.sbcommand.widget.colorpicker.slider.LightnessSlider;
import com.fennolor.apps.sbcommand.widget.colorpicker.slider.OnValueChangedListener;

public class ColorPickerFragment extends Fragment {
	private static final String TAG = "SBCommand.ColorPickerFragment";

	/**
	 * Sub-keys given to PreferencesUtils.setColor and getColor to choose which of a column's three
	 * values is read or written.
	 */
	public static final int COLOR_PICKER = 0;
	public static final int COLOR_LIGHTNESS = 1;
	public static final int COLOR_ALPHA = 2;

	private TextView mColorHexValue = null;
	private LinearLayout mColor_preview;
	private LightnessSlider mlightness_slider = null;
	private AlphaSlider mAlpha_slider = null;
	private ColorPickerView mColorPickerView;
	/**
	 * Last color reported by a picker listener; the sliders are seeded with it during setup, so
	 * they get this starting value if no listener has fired yet.
	 */
	private int colorPick = 0xbcc27b96;
	/**
	 * Column used by every PreferencesUtils.setColor and getColor call here; it stays 0 unless
	 * setColorColumn is called before setup runs.
	 */
	private int mColorColumn = 0;
	/**
	 * Stays false while initColorPicker restores saved values, so listener calls set off by that
	 * restore do not write back; it is set once setup ends, even if setup threw.
	 */
	private boolean isInitComplete = false;
	/**
	 * -1 means no dial segment, and then segment keys are never written.
	 */
	private int mIndex = -1;
	/**
	 * -1 means no color argument, so the color saved for the column is used instead.
	 */
	private int mColorPicker = -1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.fragment_color_picker, container, false);

		Bundle args = getArguments();
		if (args != null) {
			// Bundle.getInt returns 0 for a missing key, so with arguments present but a key
			// absent the value becomes 0 rather than -1.
			mIndex = args.getInt("DialSegmentIndex");
			mColorPicker = getArguments().getInt("DialSegmentColor");
		}
		return rootView;
	}

	/**
	 * Returns this so the call can be chained after construction.
	 */
	public Fragment setColorColumn(int colorColumn) {
		mColorColumn = colorColumn;
		return this;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Log.d(TAG, "[onActivityCreated]");
		// Look up the views
		onInitialize();
		initColorPicker();
		isInitComplete = true;
	}

	private void initColorPicker() {
		try {
			if (mColorPickerView != null) {
				mColorPickerView.addOnColorChangedListener(new OnColorChangedListener() {
					@Override
					public void onColorChanged(int selectedColor) {
						Log.d(TAG, "onColorChanged: 0x" + Integer.toHexString(selectedColor) + " selectedColor "
								+ selectedColor);
						if (mColorHexValue != null) {
							mColorHexValue.setText("0x" + Integer.toHexString(selectedColor));
							colorPick = selectedColor;
							if (isInitComplete) {
								// Each segment uses three keys offset from its index: +100 color,
								// +200 alpha, +300 lightness (the last written by the lightness
								// slider); for mIndex 3 these are 103, 203 and 303.
								if (mIndex > -1) {
									PreferencesUtils.setSegmentColor(getActivity(), mIndex + 200,
											(int) mColorPickerView.getAlphaValue());
									PreferencesUtils.setSegmentColor(getActivity(), mIndex + 100, selectedColor);
								}

								PreferencesUtils.setColor(getActivity(), mColorColumn, COLOR_PICKER, selectedColor);
								PreferencesUtils.setColor(getActivity(), mColorColumn, COLOR_ALPHA,
										mColorPickerView.getAlphaValue());
								PreferencesUtils.setColor(getActivity(), mColorColumn, COLOR_LIGHTNESS,
										mColorPickerView.getLightnessValue());
							}
						}
					}
				});

				// Same handling as onColorChanged, for a completed selection.
				mColorPickerView.addOnColorSelectedListener(new OnColorSelectedListener() {
					@Override
					public void onColorSelected(int selectedColor) {
						Log.d(TAG, "onColorSelected: 0x" + Integer.toHexString(selectedColor) + " selectedColor "
								+ selectedColor);
						if (mColorHexValue != null) {
							mColorHexValue.setText("0x" + Integer.toHexString(selectedColor));
							colorPick = selectedColor;
							if (isInitComplete) {
								if (mIndex > -1) {
									PreferencesUtils.setSegmentColor(getActivity(), mIndex + 200,
											(int) mColorPickerView.getAlphaValue());
									PreferencesUtils.setSegmentColor(getActivity(), mIndex + 100, selectedColor);
								}

								PreferencesUtils.setColor(getActivity(), mColorColumn, COLOR_PICKER, selectedColor);
								PreferencesUtils.setColor(getActivity(), mColorColumn, COLOR_ALPHA,
										mColorPickerView.getAlphaValue());
								PreferencesUtils.setColor(getActivity(), mColorColumn, COLOR_LIGHTNESS,
										mColorPickerView.getLightnessValue());
							}
						}
					}
				});
				mColorPickerView.setAlphaSlider(mAlpha_slider);
				mColorPickerView.setLightnessSlider(mlightness_slider);

				// A DialSegmentColor argument overrides the column's saved color; alpha and
				// lightness always come from the column.
				int colorPicker = mColorPicker != -1 ? mColorPicker
						: (int) PreferencesUtils.getColor(getActivity(), mColorColumn, COLOR_PICKER);
				float colorAlpha = PreferencesUtils.getColor(getActivity(), mColorColumn, COLOR_ALPHA);
				float colorLightness = PreferencesUtils.getColor(getActivity(), mColorColumn, COLOR_LIGHTNESS);

				Log.d(TAG, "colorPicker " + mColorPicker);
				Log.d(TAG, "colorAlpha " + colorAlpha);
				Log.d(TAG, "colorLightness " + colorLightness);
				
				// These calls may fire the listeners above; with isInitComplete still false they
				// only update the hex text and colorPick.
				mColorPickerView.setInitialColor(colorPicker, true);
				mColorPickerView.setLightness(colorLightness);
				mColorPickerView.setAlpha(colorAlpha);
			}
			if (mlightness_slider != null) {
				mlightness_slider.setColorPicker(mColorPickerView);
				mlightness_slider.setColor(colorPick);
				// Slider changes store only their own value, and for a segment also that value
				// truncated to int under index+300 here or index+200 for alpha.
				mlightness_slider.setOnValueChangedListener(new OnValueChangedListener() {
					@Override
					public void onValueChanged(float value) {
						Log.d(TAG, "mlightness_slider value  " + value);
						PreferencesUtils.setColor(getActivity(), mColorColumn, COLOR_LIGHTNESS, value);
						if (mIndex > -1) {
							PreferencesUtils.setSegmentColor(getActivity(), mIndex + 300, (int) value);
						}
					}
				});
			}
			if (mAlpha_slider != null) {
				mAlpha_slider.setColorPicker(mColorPickerView);
				mAlpha_slider.setColor(colorPick);
				mAlpha_slider.setOnValueChangedListener(new OnValueChangedListener() {
					@Override
					public void onValueChanged(float value) {
						Log.d(TAG, "mAlpha_slider value  " + value);
						PreferencesUtils.setColor(getActivity(), mColorColumn, COLOR_ALPHA, value);
						if (mIndex > -1) {
							PreferencesUtils.setSegmentColor(getActivity(), mIndex + 200, (int) value);
						}
					}
				});
			}

		} catch (Exception e) {
			// Any failure skips the remaining setup steps; the exception is printed and not
			// rethrown.
			e.printStackTrace();
		}
	}

	/**
	 * Runs after onCreateView, so getView() returns the inflated root.
	 */
	private void onInitialize() {
		mColorHexValue = (TextView) getView().findViewById(R.id.color_hex_value);
		mColorPickerView = (ColorPickerView) getView().findViewById(R.id.color_picker_view);
		mlightness_slider = (LightnessSlider) getView().findViewById(R.id.v_lightness_slider);
		mAlpha_slider = (AlphaSlider) getView().findViewById(R.id.v_alpha_slider);
		mColor_preview = (LinearLayout) getView().findViewById(R.id.ll_color_preview);
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.d(TAG, "[onResume]");
		// Reruns setup only if onActivityCreated has not completed it.
		if (!isInitComplete) {
			initColorPicker();
		}
	}

	/**
	 * This override, onDestroy and onStop only log and defer to the superclass.
	 */
	@Override
	public void onPause() {
		super.onPause();
		Log.d(TAG, "[onPause]");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.d(TAG, "[onDestroy]");
	}

	@Override
	public void onStop() {
		super.onStop();
		Log.d(TAG, "onStop");
	}
}
