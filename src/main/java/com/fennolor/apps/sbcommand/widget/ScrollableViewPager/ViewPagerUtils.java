/*
 * Finds which child of a ViewPager is the page currently shown and caches that answer between
 * calls. currentView installs a tracker as the pager's hierarchy change listener, and the tracker
 * drops its cache whenever a child is added or removed. Otherwise it checks the cached view
 * against the pager's scroll position. When they no longer line up, it scans the non-decor
 * children for the one whose left edge is nearest the scroll offset.
 */
package com.fennolor.apps.sbcommand.widget.ScrollableViewPager;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

public class ViewPagerUtils {
    public static CurrentView currentView(ViewPager viewPager) {
        return CurrentViewImpl.create(viewPager);
    }

    private static class CurrentViewImpl
            implements CurrentView, ViewGroup.OnHierarchyChangeListener {
        private final ViewPager mViewPager;
        private View mView;

        /**
         * Setting this replaces any hierarchy change listener already on the pager, since a
         * ViewGroup holds only one.
         */
        static CurrentView create(ViewPager viewPager) {
            CurrentViewImpl impl = new CurrentViewImpl(viewPager);
            viewPager.setOnHierarchyChangeListener(impl);
            return impl;
        }

        private CurrentViewImpl(ViewPager viewPager) {
            mViewPager = viewPager;
        }

        @Override
        public View currentView() {
            View view = mView;
            int scrollX = mViewPager.getScrollX();
            int paddingLeft = mViewPager.getPaddingLeft();

            if (view != null && view.getLeft() - paddingLeft != scrollX) {
                view = null;
            }

            if (view == null) {
                int currentItem = mViewPager.getCurrentItem();
                int childCount = mViewPager.getChildCount();

                if (childCount == 0 || currentItem < 0) {
                    view = null;
                } else {
                    // Cache the page child laid out closest to the current scroll position
                    view = null;
                    int bestDistance = Integer.MAX_VALUE;
                    for (int i = 0; i < childCount; i++) {
                        View child = mViewPager.getChildAt(i);
                        ViewPager.LayoutParams lp = (ViewPager.LayoutParams) child.getLayoutParams();

                        if (lp != null && !lp.isDecor) {
                            int distance = Math.abs(child.getLeft() - paddingLeft - scrollX);
                            if (distance < bestDistance) {
                                view = child;
                                bestDistance = distance;
                            }
                        }
                    }

                    mView = view;
                }
            }

            return view;
        }

        @Override
        public void onChildViewAdded(View parent, View child) {
            mView = null;
        }

        @Override
        public void onChildViewRemoved(View parent, View child) {
            mView = null;
        }
    }

    public interface CurrentView {
        View currentView();
    }
}
