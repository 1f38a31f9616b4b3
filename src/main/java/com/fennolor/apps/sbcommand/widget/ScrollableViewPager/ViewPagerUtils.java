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

            if (view == null) {
                int currentItem = mViewPager.getCurrentItem();
                int childCount = mViewPager.getChildCount();

                if (childCount == 0 || currentItem < 0) {
                    view = null;
                } else {
                    // Cache the first child that carries ViewPager layout params
                    view = null;
                    for (int i = 0; i < childCount; i++) {
                        View child = mViewPager.getChildAt(i);
                        ViewPager.LayoutParams lp = (ViewPager.LayoutParams) child.getLayoutParams();

                        if (lp != null) {
                            view = child;
                            break;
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
