/*
 * Stand-in for com.skydoves.colorpickerpreference.ColorEnvelope (colorpickerpreference 1.x is not
 * served): the colour picked by the stand-in ColorPickerView. Only what the app calls.
 */
package com.skydoves.colorpickerpreference;

import android.graphics.Color;

public class ColorEnvelope {
    private final int color;

    public ColorEnvelope(int color) {
        this.color = color;
    }

    /** {red, green, blue}, each 0 to 255. */
    public int[] getColorRGB() {
        return new int[]{Color.red(color), Color.green(color), Color.blue(color)};
    }
}
