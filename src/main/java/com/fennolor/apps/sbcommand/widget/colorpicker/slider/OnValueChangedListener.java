/*
 * Callback that receives a slider's changed value as a float.
 */
package com.fennolor.apps.sbcommand.widget.colorpicker.slider;

public interface OnValueChangedListener {
    void onValueChanged(float value);
}
