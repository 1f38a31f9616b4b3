/*
 * Contract for colour wheel renderers: settings go in through initWith and come back from
 * getRenderOption, draw does the rendering, and getColorCircleList exposes the wheel's ColorCircle
 * objects.
 */
package com.fennolor.apps.sbcommand.widget.colorpicker.renderer;

import com.fennolor.apps.sbcommand.widget.colorpicker.ColorCircle;

import java.util.List;

public interface ColorWheelRenderer {
    float GAP_PERCENTAGE = 0.025f;

    void draw();

    ColorWheelRenderOption getRenderOption();

    void initWith(ColorWheelRenderOption renderOption);

    List<ColorCircle> getColorCircleList();
}
