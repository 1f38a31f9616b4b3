/*
 * Stand-in for com.skydoves.colorpickerpreference.ColorListener (colorpickerpreference 1.x is not
 * served): told the colour under the stand-in ColorPickerView's selector each time it is set.
 */
package com.skydoves.colorpickerpreference;

public interface ColorListener {
    void onColorSelected(ColorEnvelope envelope);
}
