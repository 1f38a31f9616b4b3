/*
 * Mutable bundle of geometry, colour and canvas settings. It is handed to a ColorWheelRenderer
 * through initWith and read back through getRenderOption.
 */
package com.fennolor.apps.sbcommand.widget.colorpicker.renderer;

import android.graphics.Canvas;

public class ColorWheelRenderOption {
    public float maxRadius;
    public float strokeWidth;
    public float cSize;
    public int density;

    public float alpha;
    public float lightness;
    public Canvas targetCanvas;
}
