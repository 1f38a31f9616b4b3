/*
 * Callback that receives the picker dialog, the index of the last selected colour, and the colour
 * array that index points into.
 */
package com.fennolor.apps.sbcommand.widget.colorpicker.builder;

import android.content.DialogInterface;

public interface ColorPickerClickListener {
    void onClick(DialogInterface dialog, int lastSelectedColorPosition,
                 Integer[] colorsArray);
}
