/*
 * Makes a LinearLayout that, after setClickable(true), intercepts every touch so its children
 * never receive one and the layout handles the gesture itself; setClickable(false) restores normal
 * dispatch to the children.
 */
package com.fennolor.apps.sbcommand.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class ClickableLinearLayout extends LinearLayout {

    private boolean mIsClickEnabled;

    public ClickableLinearLayout(Context context) {
        super(context);
        this.mIsClickEnabled = false;
    }

    public ClickableLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mIsClickEnabled = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // stop touch event from passing child if this.mIsClickEnabled is true
        if (this.mIsClickEnabled) {
            return true;
        }

        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public void setClickable(boolean clickable) {
        super.setClickable(clickable);
        // Both constructors start with the flag false, so touches reach the children until
        // setClickable(true) is called.
        mIsClickEnabled = clickable;
    }
}
