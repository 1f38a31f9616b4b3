/*
 * Lets the user pick an RGB colour four ways kept in sync: a palette wheel, an opacity slider,
 * three decimal fields and a six-digit hex field. Each input handler writes the shared mRedValue,
 * mGreenValue and mBlueValue, then pushes them to the other views, detaching the affected
 * listeners first so those writes do not loop back. The etChanged and alphaChanged flags tell the
 * wheel's colour callback whether to keep the stored values or adopt the sampled colour. Views and
 * listeners are bound in onActivityCreated, which every handler relies on.
 */
package com.fennolor.apps.sbcommand;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SeekBar;

import com.fennolor.apps.sbcommand.widget.colorpicker.ColorPicker;
import com.fennolor.apps.sbcommand.widget.colorpicker.slider.AlphaSlider;
import com.fennolor.apps.sbcommand.widget.colorpicker.slider.LightnessSlider;
import com.skydoves.colorpickerpreference.ColorEnvelope;
import com.skydoves.colorpickerpreference.ColorListener;

import java.util.Arrays;

@Deprecated
public class ColorPickerView extends Fragment {

    private static final String TAG = "SBCommand.ColorPickerView";

    private com.skydoves.colorpickerpreference.ColorPickerView mColorPickerView = null;
    private LightnessSlider mlightness_slider = null;
    private AlphaSlider mAlpha_slider = null;

    private SeekBar mOpacitySlider = null;
    private EditText mRedEt = null;
    private EditText mGreenEt = null;
    private EditText mBlueEt = null;
    private EditText mHexEt = null;
    private Button mRightCircle = null;

    private int colorPick = 0xBCC27B96;

    private String hexCharacterSet = "0123456789ABCDEF";

    private int mRedValue = 0;
    private int mGreenValue = 0;
    private int mBlueValue = 0;
    /**
     * Current opacity level, 0 to 255, set from the slider; updateEditTexts multiplies each
     * channel by it over 255 before display.
     */
    private int mBlackValue = 255;

    Drawable mPaletteImage = null;

    ColorPicker colorPicker;

    /**
     * Bound to the looper of the thread that constructs the fragment; used to post the selector
     * reset after an opacity change.
     */
    final Handler handler = new Handler();

    /**
     * String.contains checks for a substring, so the whole inserted run must appear contiguously
     * in hexCharacterSet: "A" and "89" pass, while "a" and "AC" are dropped.
     */
    private InputFilter hexFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Returning an empty string drops the inserted text; null keeps it unchanged.
            if (source != null && !hexCharacterSet.contains(source)){
                return "";
            }
            return null;
        }
    };

    /**
     * Last accepted red, green and blue at indices 1 to 3; index 0 is not read, and only the red
     * field restores from here on bad input.
     */
    int[] prevValues = {1, 0xff, 0xff, 0xff};

    private TextWatcher redListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            // Empty text gives last = -1 and is ignored, so clearing the field keeps the previous
            // red value.
            int last = s.length() - 1;

            Log.d(TAG, "onTextChanged Red " + s.toString() + " " + mGreenValue + " " + mBlueValue +
                    " last=" +  last);

            if (last >= 0) {
                try {
                    int red = Integer.parseInt(s.toString());

                    if (red <= 255 && red >= 0) {
                        // Set before the pushes so that a colour report from the wheel during
                        // updateColorPicker keeps the typed values instead of the sampled ones.
                        etChanged = true;
                        mRedValue = red;

                        prevValues[1] = mRedValue;

                        updateColorPicker();
                        updateHexValue();
                    }
                    else {
                        // Out-of-range or non-numeric input restores the last accepted value:
                        // typing 2, 5, 6 accepts 2 and 25, then "256" is replaced by "25", and
                        // that setText re-enters this listener, which accepts 25 again.
                        mRedEt.setText(Integer.toString(prevValues[1]));
                        mRedEt.setSelection(mRedEt.getText().length());
                    }
                } catch (NumberFormatException e) {
                    if (last >= 0) {
                        mRedEt.setText(Integer.toString(prevValues[1]));
                        mRedEt.setSelection(mRedEt.getText().length());
                    }
                }
                // Cleared after the updates and also after a rejected value, so the flag never
                // outlives this call.
                etChanged = false;
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    private TextWatcher greenListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            int last = s.length() - 1;

            Log.d(TAG, "onTextChanged green " + s.toString() + " " + mGreenValue + " " + mBlueValue +
                    " last=" + last);

            if (last >= 0) {
                try {
                    int green = Integer.parseInt(s.toString());

                    if (green <= 255 && green >= 0) {
                        mGreenValue = green;
                        etChanged = true;

                        prevValues[2] = mGreenValue;
                        updateColorPicker();
                        updateHexValue();
                    }
                    else {
                        // Unlike red, an invalid green entry just drops its last character, so
                        // "256" becomes "25" and "2x" becomes "2"; the re-entrant call then
                        // accepts what remains.
                        mGreenEt.setText(s.toString().substring(0, last));
                        mGreenEt.setSelection(mGreenEt.getText().length());
                    }
                } catch (NumberFormatException e) {
                    mGreenEt.setText(s.toString().substring(0, last));
                    mGreenEt.setSelection(mGreenEt.getText().length());
                }
                etChanged = false;
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    private TextWatcher blueListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            Log.d(TAG,"onTextChanged blue");

            int last = s.length() - 1;

            if (last >= 0) {
                try {
                    int blue = Integer.parseInt(s.toString());

                    if (blue <= 255 && blue >= 0) {
                        etChanged = true;
                        mBlueValue = blue;

                        prevValues[3] = mBlueValue;
                        updateColorPicker();
                        updateHexValue();
                    }
                    else {
                        mBlueEt.setText(s.toString().substring(0, last));
                        mBlueEt.setSelection(mBlueEt.getText().length());
                    }
                } catch (NumberFormatException e) {
                    // Same truncation rule as the green field.
                    mBlueEt.setText(s.toString().substring(0, last));
                    mBlueEt.setSelection(mBlueEt.getText().length());
                }
                etChanged = false;
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    private TextWatcher hexListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            Log.d(TAG,"onTextChanged Hex");

            // The decimal watchers are removed so rewriting those fields below does not re-run the
            // colour push for each one.
            unregisterEditTextListener();
            try {
                // Parses the first six characters as three base-16 pairs, e.g. "FF8000" gives 255,
                // 128, 0. Fewer than six characters throws inside the try, and since all three
                // values are assigned only after every pair parses, a partial entry leaves them
                // unchanged.
                int red = Integer.parseInt(s.subSequence(0, 2).toString(), 16);
                int green = Integer.parseInt(s.subSequence(2, 4).toString(), 16);
                int blue = Integer.parseInt(s.subSequence(4, 6).toString(), 16);
                mRedValue = red;
                mGreenValue = green;
                mBlueValue = blue;

                //Update Color Wheel.
                updateColorWheel();
            }catch (Exception e){

            }

            unregisterEditTextListener();

            // The decimal fields are always rewritten, from the new values or, after a failed
            // parse, the old ones.
            mRedEt.setText("" + mRedValue);
            mGreenEt.setText("" + mGreenValue);
            mBlueEt.setText("" + mBlueValue);

            registerEditTextListener();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    boolean etChanged = false;
    boolean alphaChanged = false;

    private ColorListener colorListener = new ColorListener() {
        @Override
        public void onColorSelected(ColorEnvelope envelope) {

            int[] rgb = envelope.getColorRGB();
            Log.d(TAG, "onColorSelected colorRGB = " + rgb[0] + ", " + rgb[1] + "," + rgb[2]);

            Log.d(TAG, "onColorSelected RGB values " + mRedValue + " " + mGreenValue + " " + mBlueValue);

            unregisterEditTextListener();

            // After a typed or opacity change the stored values win over the sampled colour;
            // otherwise the sampled colour becomes the stored one.
            if (etChanged ||alphaChanged) {
                // Going through updateEditTexts means the fields show each channel scaled by
                // mBlackValue rather than the raw stored value.
                updateEditTexts(new int[]{mRedValue, mGreenValue, mBlueValue});
            }
            else {
                mRedValue = rgb[0];
                mGreenValue = rgb[1];
                mBlueValue = rgb[2];

                updateEditTexts(envelope.getColorRGB());
            }

            float hsv[] = new float[3];
            Color.RGBToHSV(mRedValue, mGreenValue, mBlueValue, hsv);
            Log.d(TAG, " onColorSelected hsv " + hsv[0] + " " + hsv[1] + " " + hsv[2]);

            updateCircleColor();
            registerEditTextListener();

            // Both flags are cleared so the next report, e.g. from dragging on the wheel, adopts
            // the sampled colour.
            if (alphaChanged)
                alphaChanged = !alphaChanged;

            if (etChanged)
                etChanged = !etChanged;
        }
    };

    int mAlpha = 0xff;

    private SeekBar.OnSeekBarChangeListener seekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            alphaChanged = true;

            // While a typed change is being pushed, the previous alpha is reapplied instead of the
            // new progress.
            if (etChanged) {
                updateSeekbarWith(mAlpha);
            }
            else {
                Log.d(TAG, "seekbar onProgressChanged " + progress + " " + mRedValue + " " +
                        mGreenValue + " " + mBlueValue);

                // The selector position is captured before the palette is dimmed and set again on
                // the posted run after the cache rebuild; with alphaChanged set, any report that
                // follows keeps the stored RGB.
                final Point point = mColorPickerView.getSelectedPoint();

                updateSeekbarWith(progress);

                mAlpha = progress;

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // This code will always run on the UI thread, therefore is safe to modify UI elements.
                        mColorPickerView.setSelectorPoint(point.x, point.y);
                    }
                }, 1);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.color_picker_view, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mRedEt = (EditText) getView().findViewById(R.id.et_red);
        mGreenEt = (EditText) getView().findViewById(R.id.et_green);
        mBlueEt = (EditText) getView().findViewById(R.id.et_blue);
        mHexEt = (EditText) getView().findViewById(R.id.et_hex);
        mOpacitySlider = (SeekBar) getView().findViewById(R.id.opacity_seekbar);
        mRightCircle = (Button) getView().findViewById(R.id.btb_circle);

        // Max and progress are set before the listener is attached, so starting at full opacity
        // does not run the alpha handling.
        mOpacitySlider.setMax(255);
        mOpacitySlider.setProgress(255);
        mAlpha = 255;

        mOpacitySlider.setOnSeekBarChangeListener(seekBarChangeListener);

        mColorPickerView = (com.skydoves.colorpickerpreference.ColorPickerView) getView()
                .findViewById(R.id.colorPickerView);
        mColorPickerView.setColorListener(colorListener);

        mPaletteImage = getResources().getDrawable(R.drawable.color_palette);
        mColorPickerView.setPaletteDrawable(mPaletteImage);

        // Watchers are attached last, so none of the setup above triggers them.
        registerEditTextListener();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onAttachFragment(Fragment childFragment) {
        super.onAttachFragment(childFragment);

    }

    private void updateEditTexts(int rgb[]) {
        Log.d(TAG, "updateEditTexts");
        // Integer division happens before Math.round, so each value is truncated: red 200 at
        // opacity 128 gives 25600 / 255 = 100.
        int   r = Math.round(rgb[0] * mBlackValue / 0xff);
        int   g = Math.round(rgb[1] * mBlackValue / 0xff);
        int   b = Math.round(rgb[2] * mBlackValue / 0xff);

        // The only caller removes the watchers first; otherwise these writes would be parsed back
        // as user input.
        mRedEt.setText("" + r);
        mGreenEt.setText("" + g);
        mBlueEt.setText("" + b);

        // The hex field gets the scaled values too, e.g. 100 becomes "64".
        String rHex = String.format("%02X", r);
        String gHex = String.format("%02X", g);
        String bHex = String.format("%02X", b);

        String hex = rHex + gHex + bHex;
        mHexEt.setText(hex);
    }

    /**
     * Must alternate with unregisterEditTextListener, because adding a watcher that is already
     * attached makes it fire twice per edit.
     */
    private void registerEditTextListener() {
        Log.d(TAG, "registerEditTextListener " +
                mRedValue + ", " + mGreenValue + ", " + mBlueValue);
        mRedEt.addTextChangedListener(redListener);
        mGreenEt.addTextChangedListener(greenListener);
        mBlueEt.addTextChangedListener(blueListener);
        mHexEt.addTextChangedListener(hexListener);
        Log.d(TAG, "registerEditTextListener after" +
                mRedValue + ", " + mGreenValue + ", " + mBlueValue);
    }

    private void unregisterEditTextListener() {
        Log.d(TAG, "unregisterEditTextListener");
        mRedEt.removeTextChangedListener(redListener);
        mGreenEt.removeTextChangedListener(greenListener);
        mBlueEt.removeTextChangedListener(blueListener);
        mHexEt.removeTextChangedListener(hexListener);
    }

    private void updateHexValue() {
        Log.d(TAG, "updateHexValue");
        // Only the hex watcher is detached, so this write is not parsed back into RGB while the
        // decimal field being typed keeps its watcher.
        mHexEt.removeTextChangedListener(hexListener);

        // E.g. 255, 128, 0 gives "FF8000"; the decimal watchers range-check before calling, so
        // each part is exactly two digits.
        String toRet =
                String.format("%02X", mRedValue) +
                        String.format("%02X", mGreenValue) +
                        String.format("%02X", mBlueValue);

        mHexEt.setText(toRet);
        mHexEt.addTextChangedListener(hexListener);
    }

    /**
     * The point always lies on the rim of a circle centred at (radius, radius), and saturation is
     * not used. The angle is hueSaturation[0] degrees, converted to radians. A width of 401 gives radius 200,
     * and angle 0 gives (400, 200).
     */
    private float[] pointAtHueSaturation(float[] hueSaturation) {
        Log.d(TAG, "pointAtHueSaturation" + hueSaturation[0] + " , " + hueSaturation[1]);
        float returnResult[] = new float[2];
        // Width is halved in integer arithmetic before the float conversion; before layout the
        // measured width is 0, so every hue maps to (0, 0).
        float radius = mColorPickerView.getMeasuredWidth() / 2;

        // Example: hue 120 with radius 200 gives cos -0.5 and sin 0.866, so (100, 373.2), which
        // updateColorWheel rounds to (100, 373).
        returnResult[0] = (float) Math.cos(Math.toRadians(hueSaturation[0])) * radius + radius;
        returnResult[1] = radius + (float) Math.sin(Math.toRadians(hueSaturation[0])) * radius;
        return returnResult;
    }

    private void updateSeekbarWith(int color) {
        Log.d(TAG, "updateSeekBar");

        // The colour listener is detached while the palette alpha changes and the drawing cache is
        // rebuilt, so the redraw does not report a colour.
        mColorPickerView.setColorListener(null);

        mPaletteImage.setAlpha(color);
        // The same level also scales the values shown in the fields.
        mBlackValue = color;

        mColorPickerView.buildDrawingCache();
        mColorPickerView.setColorListener(colorListener);

        updateCircleColor();
    }

    private void updateColorBar() {
        Log.d(TAG, "updateColorBar " + mRedValue + ", " + mGreenValue + ", " + mBlueValue);
        mOpacitySlider.setOnSeekBarChangeListener(null);

        int[] sortedRGB = {mRedValue, mGreenValue, mBlueValue};

        Arrays.sort(sortedRGB);

        Log.d(TAG, "updateColorBar " + mRedValue + ", " + mGreenValue + ", " + mBlueValue +
                    "; max=" + sortedRGB[2]);

        mOpacitySlider.setOnSeekBarChangeListener(seekBarChangeListener);
    }

    private void updateColorWheel() {

        Log.d(TAG, "updateColorWheel " + mRedValue + ", " + mGreenValue + ", " + mBlueValue);

        // Both the field watchers and the colour listener are removed while the selector moves, so
        // the move neither rewrites fields nor adopts a sampled colour.
        unregisterEditTextListener();
        mColorPickerView.setColorListener(null);

        float hsv[] = new float[3];
        // Only hue is used for placement, so saturation and value do not affect where the selector
        // lands.
        Color.RGBToHSV(mRedValue, mGreenValue, mBlueValue, hsv);
        float point[] = pointAtHueSaturation(hsv);

        mColorPickerView.setSelectorPoint(Math.round(point[0]), Math.round(point[1]));
        mColorPickerView.setColorListener(colorListener);
        registerEditTextListener();

        updateCircleColor();
    }

    private void updateColorPicker() {

        Log.d(TAG, "updateColorPicker " + mRedValue + ", " + mGreenValue + ", " + mBlueValue);

        //Sort the values to find highest,
        updateColorBar();

        //Update Color Wheel.
        updateColorWheel();

        updateCircleColor();

        float hueSaturation[] = new float[3];
        Color.RGBToHSV(mRedValue, mGreenValue, mBlueValue, hueSaturation);
        float point[] = pointAtHueSaturation(hueSaturation);
        Log.e(TAG, point[0] + " " + point[1]);

        int x = Math.round(point[0]);
        int y = Math.round(point[1]);
        Log.e(TAG, x + " " + y);

        // Unlike the move inside updateColorWheel, this one runs with the colour listener
        // attached; with etChanged set, any report keeps the typed values.
        mColorPickerView.setSelectorPoint(x, y);
        mOpacitySlider.setOnSeekBarChangeListener(seekBarChangeListener);
    }

    private void updateCircleColor() {

        // The picker's colour is read only for logging; the circle is filled from the stored RGB.
        int rgb[] = mColorPickerView.getColorRGB();

        Log.e(TAG, "updateCircleColor" + rgb[0] + " " + rgb[1] + " " + rgb[2]);

        float hsv[] = new float[3];

        // Converting to HSV and back turns the stored channels into one colour int for the fill.
        Color.RGBToHSV(mRedValue, mGreenValue, mBlueValue, hsv);

        Drawable immutableDrawable = mRightCircle.getBackground();
        Drawable drawable = immutableDrawable.getCurrent();
        // The button background's current drawable must be a GradientDrawable, or this cast throws
        // ClassCastException.
        GradientDrawable shapeDrawable = (GradientDrawable)drawable;
        shapeDrawable.setColor(Color.HSVToColor(hsv));
    }

    private void updateCircleColorWithGlobalRGB() {
        // Same fill as updateCircleColor, but built directly with Color.rgb instead of through
        // HSV.
        Drawable immutableDrawable = mRightCircle.getBackground();
        Drawable drawable = immutableDrawable.getCurrent();
        GradientDrawable shapeDrawable = (GradientDrawable)drawable;
        shapeDrawable.setColor(Color.rgb(mRedValue, mGreenValue, mBlueValue));
    }
}
