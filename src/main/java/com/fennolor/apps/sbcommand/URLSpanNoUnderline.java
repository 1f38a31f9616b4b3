/*
 * Keeps URLSpan's click behaviour and changes only how the span is painted.
 */
package com.fennolor.apps.sbcommand;

import android.text.TextPaint;
import android.text.style.URLSpan;

/**
 * A link span drawn without an underline.
 */
public class URLSpanNoUnderline extends URLSpan {

    public URLSpanNoUnderline(String url) {
        super(url);
    }

    @Override
    public void updateDrawState(TextPaint textPaint) {
        // super sets the link colour and the underline; the underline is then switched off.
        super.updateDrawState(textPaint);
        textPaint.setUnderlineText(false);
    }
}
