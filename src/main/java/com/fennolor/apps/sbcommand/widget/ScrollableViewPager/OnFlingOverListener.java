package com.fennolor.apps.sbcommand.widget.ScrollableViewPager;

/**
 * Receives the part of a fling that ScrollableLayout could not use itself (it reached its end):
 * the distance left in pixels and the time the fling would still take.
 */
public interface OnFlingOverListener {
    void onFlingOver(int y, long duration);
}
