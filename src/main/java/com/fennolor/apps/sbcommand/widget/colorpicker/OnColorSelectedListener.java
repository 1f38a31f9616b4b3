/*
 * Callback that receives the color a user has selected.
 */
package com.fennolor.apps.sbcommand.widget.colorpicker;

public interface OnColorSelectedListener {

	public void onColorSelected(int color);

}
