/*
 * Stand-in for com.skydoves.colorpickerpreference.ColorPickerView (colorpickerpreference 1.x is
 * not served; 2.x is another package). Draws the palette drawable over the view with a selector
 * ring; a touch or setSelectorPoint moves the selector, and the listener is told the palette's
 * colour at that point. Only what the app calls.
 */
package com.skydoves.colorpickerpreference;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ColorPickerView extends View {
    private final Paint selectorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Drawable palette;
    private ColorListener colorListener;
    private final Point selectedPoint = new Point();
    private int selectedColor = Color.WHITE;

    public ColorPickerView(Context context) {
        this(context, null);
    }

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        selectorPaint.setStyle(Paint.Style.STROKE);
        selectorPaint.setStrokeWidth(4f);
        selectorPaint.setColor(Color.WHITE);
    }

    public void setColorListener(ColorListener listener) {
        colorListener = listener;
    }

    public void setPaletteDrawable(Drawable drawable) {
        palette = drawable;
        invalidate();
    }

    public Point getSelectedPoint() {
        return new Point(selectedPoint);
    }

    /** Moves the selector to (x, y) and reports the palette's colour there. */
    public void setSelectorPoint(int x, int y) {
        selectedPoint.set(x, y);
        selectedColor = colorAt(x, y);
        invalidate();
        if (colorListener != null) {
            colorListener.onColorSelected(new ColorEnvelope(selectedColor));
        }
    }

    /** {red, green, blue} of the colour under the selector. */
    public int[] getColorRGB() {
        return new ColorEnvelope(selectedColor).getColorRGB();
    }

    /** The palette as drawn at the view's size (its own size before layout), read at (x, y). */
    private int colorAt(int x, int y) {
        if (palette == null) {
            return selectedColor;
        }
        int w = getWidth() > 0 ? getWidth() : palette.getIntrinsicWidth();
        int h = getHeight() > 0 ? getHeight() : palette.getIntrinsicHeight();
        if (w <= 0 || h <= 0) {
            return selectedColor;
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        palette.setBounds(0, 0, w, h);
        palette.draw(canvas);
        int color = bitmap.getPixel(Math.max(0, Math.min(w - 1, x)), Math.max(0, Math.min(h - 1, y)));
        bitmap.recycle();
        return color;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (palette != null) {
            palette.setBounds(0, 0, getWidth(), getHeight());
            palette.draw(canvas);
        }
        canvas.drawCircle(selectedPoint.x, selectedPoint.y, 12f, selectorPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                setSelectorPoint(Math.round(event.getX()), Math.round(event.getY()));
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
