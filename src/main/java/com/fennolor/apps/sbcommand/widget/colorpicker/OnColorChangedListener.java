/*
 * Callback that receives a color each time it changes.
 */
package com.fennolor.apps.sbcommand.widget.colorpicker;

public interface OnColorChangedListener {

	public void onColorChanged(int color);

}
