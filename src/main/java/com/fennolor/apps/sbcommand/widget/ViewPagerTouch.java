package com.fennolor.apps.sbcommand.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager whose swiping can be switched off; pages then change only through setCurrentItem
 * (e.g. from tabs).
 */
public class ViewPagerTouch extends ViewPager {

	private boolean mTouchEnabled = true;

	public ViewPagerTouch(Context context) {
		super(context);
	}

	public ViewPagerTouch(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTouchEnabled(boolean enabled) {
		mTouchEnabled = enabled;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return mTouchEnabled && super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return mTouchEnabled && super.onTouchEvent(ev);
	}
}
