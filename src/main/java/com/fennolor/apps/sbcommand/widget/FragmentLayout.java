/*
 * A FrameLayout that can block all touches to itself and its children, can stop its parent from
 * intercepting touches, and tracks the screen size in pixels. The constructor and every
 * configuration change call updateOrientation, which refreshes mOrientation, mScreenWidth and
 * mScreenHeight. The remaining methods read and set translation and pivot in dp, or as percentages
 * of the view size or the screen size. The screen-percentage methods use the sizes cached by
 * updateOrientation and compute them live when those are zero or less.
 */
package com.fennolor.apps.sbcommand.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.fennolor.apps.sbcommand.Log;

public class FragmentLayout extends FrameLayout {
    private static final String TAG = "SBCommand.FragmentLayout";
    
    /**
     * These are the class's own codes for mOrientation, which stays -1 until the constructor's
     * first updateOrientation.
     */
    protected static final int ORIENTATION_PORTRAIT             = 1;
    protected static final int ORIENTATION_LANDSCAPE            = 2;
    
    protected int mOrientation                                  = -1;
    
    /**
     * When false, touches are consumed here and never reach the children.
     */
    protected boolean mIsTouchEnabled                           = true;
    /**
     * When false, each intercept call asks the parent not to intercept.
     */
    protected boolean mIsParentInterceptTouchEnabled            = true;

    /**
     * The screen size is in pixels and refreshed by updateOrientation; it is public and can be
     * written from outside.
     */
    public int mScreenWidth;
    public int mScreenHeight;
    
    public FragmentLayout(Context context) {
        this(context, null);
    }
    
    public FragmentLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    public FragmentLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        
        updateOrientation();
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning true while touch is disabled consumes the event so it goes no further.
        if (mIsTouchEnabled) {
            return super.onTouchEvent(ev);
        }

        return true;
    }
    
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The request is repeated on each event that passes through, because a ViewGroup clears it
        // when a new gesture starts.
        if (mIsParentInterceptTouchEnabled == false) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }

        // While touch is disabled, returning true takes every event from the children, and
        // onTouchEvent then consumes it.
        if (mIsTouchEnabled) {
            return super.onInterceptTouchEvent(ev);
        }

        return true;
    }
    
    public void setTouchEnabled(boolean enabled) {
        mIsTouchEnabled = enabled;
    }
    
    public void setParentInterceptTouchEnabled(boolean enabled) {
        mIsParentInterceptTouchEnabled = enabled;
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Log.v(TAG, "[onConfigurationChanged]");
        
        super.onConfigurationChanged(newConfig);
        
        updateOrientation();
    }
    
    protected void updateOrientation() {
        Configuration config = getResources().getConfiguration();
        // This only logs; the sizes are recomputed either way.
        if (mOrientation == config.orientation) {
            Log.d(TAG, "[updateOrientation] unchanged.");
        }
        
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int orginalScreenWidth = metrics.widthPixels;
        int originalScreenHeight = metrics.heightPixels;
        
        // Both branches store the same display metrics; only mOrientation differs.
        if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Log.v(TAG, "[updateOrientation] LANDSCAPE.");
            
            mOrientation = ORIENTATION_LANDSCAPE;
            mScreenWidth = orginalScreenWidth;
            mScreenHeight = originalScreenHeight;
        } else {
            Log.v(TAG, "[updateOrientation] PORTRAIT.");
            
            mOrientation = ORIENTATION_PORTRAIT;
            mScreenWidth = orginalScreenWidth;
            mScreenHeight = originalScreenHeight;
        }

        // From API 13, the configuration's dp size, when known, replaces the metrics. It is turned
        // into pixels and rounded, so 360 dp at density 3 gives 1080.5, which the cast truncates
        // to 1080.
        if (Build.VERSION.SDK_INT >= 13 && config.screenWidthDp > 0 && config.screenHeightDp > 0) {
            mScreenWidth = (int)(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    config.screenWidthDp, metrics) + 0.5f);
            mScreenHeight = (int)(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    config.screenHeightDp, metrics) + 0.5f);
            Log.d(TAG, "[updateOrientation] sw"+ config.smallestScreenWidthDp +" "+ 
                    config.screenWidthDp + "x" + config.screenHeightDp);
        }
    }
    
    /**
     * The size is worked out afresh on each call in the same way as updateOrientation, and no
     * field is changed.
     */
    public int getScreenWidth() {
        Configuration config = getResources().getConfiguration();
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        
        int screenWidth = metrics.widthPixels;
        int screenHeight = metrics.heightPixels;
        
        if (Build.VERSION.SDK_INT >= 13 && config.screenWidthDp > 0 && config.screenHeightDp > 0) {
            screenWidth = (int)(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    config.screenWidthDp, metrics) + 0.5f);
            screenHeight = (int)(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    config.screenHeightDp, metrics) + 0.5f);
        }
        
        return screenWidth;
    }
    
    /**
     * The computation is the same as getScreenWidth, but this returns the height.
     */
    public int getScreenHeight() {
        Configuration config = getResources().getConfiguration();
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        
        int screenWidth = metrics.widthPixels;
        int screenHeight = metrics.heightPixels;
        
        if (Build.VERSION.SDK_INT >= 13 && config.screenWidthDp > 0 && config.screenHeightDp > 0) {
            screenWidth = (int)(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    config.screenWidthDp, metrics) + 0.5f);
            screenHeight = (int)(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    config.screenHeightDp, metrics) + 0.5f);
        }
        
        return screenHeight;
    }

    /**
     * Translation in pixels is divided by density, so 300 px at density 2 reads 150 dp.
     */
    public float getDipX() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        
        return getTranslationX() / metrics.density;
    }
    
    /**
     * This is the inverse of getDipX: dp times density gives the pixel translation.
     */
    public void setDipX(float dipX) {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        
        setTranslationX(dipX * metrics.density);
    }
    
    public float getDipY() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        
        return getTranslationY() / metrics.density;
    }
    
    public void setDipY(float dipY) {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        
        setTranslationY(dipY * metrics.density);
    }

    /**
     * Translation is given as a percentage of the view width, and a width of 1280 is assumed
     * before layout. A 640 px view moved 160 px reads 25.
     */
    public float getPercentageX() {
        int width = getWidth();
        if (width <= 0) {
            width = 1280;
        }
        
        return getTranslationX() / width * 100;
    }
    
    /**
     * This is the inverse of getPercentageX, with the same 1280 fallback.
     */
    public void setPercentageX(float fromXPercent) {
        int width = getWidth();
        if (width <= 0) {
            width = 1280;
        }
        
        setTranslationX(width * fromXPercent / 100);
    }
    
    /**
     * This works like getPercentageX, with 720 as the height fallback.
     */
    public float getPercentageY() {
        int height = getHeight();
        if (height <= 0) {
            height = 720;
        }
        
        return getTranslationY() / height * 100;
    }
    
    public void setPercentageY(float fromYPercent) {
        int height = getHeight();
        if (height <= 0) {
            height = 720;
        }
        
        setTranslationY(height * fromYPercent / 100);
    }
    
    /**
     * On a 1080 px screen a translation of 540 reads 50.
     */
    public float getScreenPercentageX() {
        int width = mScreenWidth;
        if (width <= 0) {
            width = getScreenWidth();
        }
        
        return getTranslationX() / width * 100;
    }
    
    /**
     * Setting 50 on a 1080 px screen moves the view 540 px.
     */
    public void setScreenPercentageX(float fromXPercent) {
        int width = mScreenWidth;
        if (width <= 0) {
            width = getScreenWidth();
        }
        
        setTranslationX(width * fromXPercent / 100);
    }
    
    public float getScreenPercentageY() {
        int height = mScreenHeight;
        if (height <= 0) {
            height = getScreenHeight();
        }
        
        return getTranslationY() / height * 100;
    }
    
    public void setScreenPercentageY(float fromYPercent) {
        int height = mScreenHeight;
        if (height <= 0) {
            height = getScreenHeight();
        }
        
        setTranslationY(height * fromYPercent / 100);
    }
    
    /**
     * Pivot is given as a percentage of the view width, with the same 1280 fallback; 50 puts the
     * pivot at the horizontal centre.
     */
    public float getPivotPercentageX() {
        int width = getWidth();
        if (width <= 0) {
            width = 1280;
        }
        
        return getPivotX() / width * 100;
    }
    
    public void setPivotPercentageX(float fromXPercent) {
        int width = getWidth();
        if (width <= 0) {
            width = 1280;
        }
        
        setPivotX(width * fromXPercent / 100);
    }
    
    public float getPivotPercentageY() {
        int height = getHeight();
        if (height <= 0) {
            height = 720;
        }
        
        return getPivotY() / height * 100;
    }
    
    /**
     * Sets the pivot from a percentage of the view height, with 720 assumed before layout.
     */
    public void setPivotPercentageY(float fromYPercent) {
        int height = getHeight();
        if (height <= 0) {
            height = 720;
        }
        
        setPivotY(height * fromYPercent / 100);
    }
}
