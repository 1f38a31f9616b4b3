package com.fennolor.apps.sbcommand.widget.ScrollableViewPager;

/**
 * Receives each scroll position of ScrollableLayout, the one before it and the largest possible.
 */
public interface OnScrollChangedListener {
    void onScrollChanged(int y, int oldY, int maxY);
}
