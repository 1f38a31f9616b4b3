/*
 * Indicator contract: build its view, take the slide count, mark a position, and set both colours.
 */
package com.fennolor.apps.sbcommand.widget.tutorial;

import android.content.Context;
import android.view.View;

public interface IndicatorController {
    View newInstance(Context ctx);

    void initialize(int slideCount);

    void selectPosition(int position);

    void setSelectedIndicatorColor(int color);

    void setUnselectedIndicatorColor(int color);
}
