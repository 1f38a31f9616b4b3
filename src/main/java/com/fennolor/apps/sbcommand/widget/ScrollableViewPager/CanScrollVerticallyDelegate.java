package com.fennolor.apps.sbcommand.widget.ScrollableViewPager;

/**
 * Tells ScrollableLayout whether its scrolling content (e.g. the current page) can still scroll
 * in a direction (negative: up, positive: down).
 */
public interface CanScrollVerticallyDelegate {
    boolean canScrollVertically(int direction);
}
