package com.fennolor.apps.sbcommand.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager for pages that sit inside another scrolling or paging view. In child mode it keeps
 * the gestures it receives: the parents are asked not to take them over, so a swipe pages this
 * pager and not the outer one.
 */
public class ViewPagerChild extends ViewPager {

	private boolean mChildMode = false;

	public ViewPagerChild(Context context) {
		super(context);
	}

	public ViewPagerChild(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setChildMode(boolean childMode) {
		mChildMode = childMode;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (mChildMode && getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		return super.onInterceptTouchEvent(ev);
	}
}
