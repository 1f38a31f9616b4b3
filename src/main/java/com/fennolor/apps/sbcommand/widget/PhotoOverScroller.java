package com.fennolor.apps.sbcommand.widget;

import android.content.Context;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

/**
 * Time-based scroll of a position from a start to an end, as the dials' snap animation drives it:
 * startScroll begins it, each computeScrollOffset moves it on by the time passed, and getCurrX /
 * getCurrY give the position reached.
 */
public class PhotoOverScroller {

	/** Easing kinds for startScroll's last argument. */
	public static final int LINEAR = 0;
	public static final int ACCELERATE = 1;
	public static final int ACCELERATE_DECELERATE = 2;
	public static final int DECELERATE = 3;

	private int mStartX;
	private int mStartY;
	private int mDeltaX;
	private int mDeltaY;
	private int mCurrX;
	private int mCurrY;
	private long mStartTime;
	private int mDuration;
	private boolean mFinished = true;
	private Interpolator mInterpolator = new LinearInterpolator();

	public PhotoOverScroller(Context context) {
	}

	public void startScroll(int startX, int startY, int dx, int dy, int duration, int easing) {
		mStartX = mCurrX = startX;
		mStartY = mCurrY = startY;
		mDeltaX = dx;
		mDeltaY = dy;
		mDuration = duration;
		mStartTime = AnimationUtils.currentAnimationTimeMillis();
		mFinished = false;
		switch (easing) {
		case ACCELERATE:
			mInterpolator = new AccelerateInterpolator();
			break;
		case ACCELERATE_DECELERATE:
			mInterpolator = new AccelerateDecelerateInterpolator();
			break;
		case DECELERATE:
			mInterpolator = new DecelerateInterpolator();
			break;
		default:
			mInterpolator = new LinearInterpolator();
			break;
		}
	}

	/**
	 * Moves the position on to the current time. Returns false once the scroll has ended (the
	 * position is then at its end).
	 */
	public boolean computeScrollOffset() {
		if (mFinished) {
			return false;
		}
		long passed = AnimationUtils.currentAnimationTimeMillis() - mStartTime;
		if (mDuration <= 0 || passed >= mDuration) {
			mCurrX = mStartX + mDeltaX;
			mCurrY = mStartY + mDeltaY;
			mFinished = true;
			return true;
		}
		float t = mInterpolator.getInterpolation(passed / (float) mDuration);
		mCurrX = mStartX + Math.round(t * mDeltaX);
		mCurrY = mStartY + Math.round(t * mDeltaY);
		return true;
	}

	public int getCurrX() {
		return mCurrX;
	}
}
