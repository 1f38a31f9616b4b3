/*
 * Scroll-position helper for NestedScrollView. When sliding up it reports the distance scrolled
 * from the top; otherwise it reports the distance left to the bottom. Any other view reports 0.
 */
package com.sothree.slidinguppanel;

import android.support.v4.widget.NestedScrollView;
import android.view.View;

public class NestedScrollableViewHelper extends ScrollableViewHelper {
    @Override
    public int getScrollableViewScrollPosition(View scrollableView, boolean isSlidingUp) {
        if (scrollableView instanceof NestedScrollView) {
            if(isSlidingUp){
                return scrollableView.getScrollY();
            } else {
                NestedScrollView nsv = ((NestedScrollView) scrollableView);
                View child = nsv.getChildAt(0);
                // This is the unscrolled space below the viewport. For example, a child bottom of
                // 1000, a height of 400 and a scroll of 500 give 100, and 0 means the view is at
                // its end.
                return (child.getBottom() - (nsv.getHeight() + nsv.getScrollY()));
            }
        } else {
            return 0;
        }
    }
}
