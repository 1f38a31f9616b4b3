/*
 * Gives a LinearLayout two switches over touch handling, plus helpers that read and write its
 * translation and pivot in dp or as percentages of its own size or of the screen. The constructor
 * and each configuration change run updateOrientation, which stores the orientation and the screen
 * size in pixels into mScreenWidth and mScreenHeight. The screen-percentage helpers read those
 * fields and, while they hold zero or less, look the size up again through getScreenWidth or
 * getScreenHeight. The own-size helpers read getWidth or getHeight instead, and fall back to fixed
 * sizes before the view has been laid out.
 */
package com.fennolor.apps.sbcommand.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.fennolor.apps.sbcommand.Log;

public class FragmentLinearLayout extends LinearLayout {
    private static final String TAG = "SBCommand.FragmentLinearLayout";
    
    /**
     * Values stored in mOrientation, which starts at -1 for "not yet recorded". The constructor
     * replaces that value by calling updateOrientation.
     */
    protected static final int ORIENTATION_PORTRAIT = 1;
    protected static final int ORIENTATION_LANDSCAPE = 2;
    protected int mOrientation = -1;
    /**
     * Screen size in pixels, as last computed by updateOrientation. These fields are public, so
     * other code can overwrite them, and the screen-percentage helpers use whatever positive value
     * they hold.
     */
    public int mScreenWidth;
    public int mScreenHeight;
    
    /**
     * When false, this layout takes every touch for itself: it intercepts events before the
     * children see them and then consumes them without any default handling.
     */
    protected boolean mIsTouchEnabled = true;
    /**
     * When false, each intercept pass asks the ancestors not to intercept, so a scrolling parent
     * cannot take over a gesture that starts here.
     */
    protected boolean mIsParentInterceptTouchEnabled = true;
    
    public FragmentLinearLayout(Context context) {
        this(context, null);
    }
    
    public FragmentLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FragmentLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Runs before any caller can reach the percentage helpers, so the cached screen size is
        // filled from the start.
        this.updateOrientation();
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning true while touch is disabled marks the event as consumed, so LinearLayout's
        // own handling never runs and the event is not passed back up.
        if (mIsTouchEnabled)
            return super.onTouchEvent(ev);
        else
            return true;
    }
    
    @Override 
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The request is sent again on every intercept pass while the flag is off, because
        // ViewGroup resets it when a new gesture begins.
        if (!mIsParentInterceptTouchEnabled) {
            this.getParent().requestDisallowInterceptTouchEvent(true);
        }
        // Returning true takes the event stream away from the children, and onTouchEvent above
        // then swallows those events.
        if (mIsTouchEnabled)
            return super.onInterceptTouchEvent(ev);
        else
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
        // The superclass runs first. By the time updateOrientation reads the resources, they carry
        // the new configuration.
        Log.v(TAG, "[onConfigurationChanged]");
        super.onConfigurationChanged(newConfig);
        updateOrientation();
    }
    
    protected void updateOrientation() {
        Configuration configuration = getResources().getConfiguration();
        // A repeated orientation is only logged and the size is computed again anyway.
        // Configuration's portrait and landscape constants are 1 and 2, the same values stored
        // here, so the comparison matches.
        if (mOrientation == configuration.orientation) {
            Log.d(TAG, "[updateOrientation] unchanged.");
        }
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int widthPixels = metrics.widthPixels;
        int heightPixels = metrics.heightPixels;
        // Both branches store the same raw pixel sizes, and only mOrientation differs. Any value
        // other than landscape, including undefined, is recorded as portrait.
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Log.v(TAG, "[updateOrientation] LANDSCAPE.");
            mOrientation = ORIENTATION_LANDSCAPE;
            mScreenWidth  = widthPixels;
            mScreenHeight = heightPixels;
        } else {
            Log.v(TAG, "[updateOrientation] PORTRAIT.");
            mOrientation = ORIENTATION_PORTRAIT;
            mScreenWidth  = widthPixels;
            mScreenHeight = heightPixels;
        }
        // From API 13 the configuration reports the size in dp, and when both values are positive
        // they replace the raw pixels. Adding 0.5 before the cast rounds to the nearest pixel: 411
        // dp at density 2.625 gives 1078.875, which becomes 1079.
        if ((Build.VERSION.SDK_INT >= 13) && 
            (configuration.screenWidthDp > 0) && 
            (configuration.screenHeightDp > 0)) 
        {
            mScreenWidth  = (int)(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float)configuration.screenWidthDp, metrics) + 0.5f);
            mScreenHeight = (int)(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float)configuration.screenHeightDp, metrics) + 0.5f);
            Log.d(TAG, "[updateOrientation] sw" + configuration.smallestScreenWidthDp + " " + configuration.screenWidthDp + "x" + configuration.screenHeightDp);
        }
    }
    
    /**
     * Computes the same width as updateOrientation, but afresh on each call and without touching
     * the cached fields. It serves as the fallback when mScreenWidth is not positive.
     */
    public int getScreenWidth() {
        Configuration configuration = getResources().getConfiguration();
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int widthPixels = metrics.widthPixels;
        int heightPixels = metrics.heightPixels;
        int screenWidth  = widthPixels;
        int screenHeight = heightPixels;
        if ((Build.VERSION.SDK_INT >= 13) && 
            (configuration.screenWidthDp > 0) && 
            (configuration.screenHeightDp > 0)) 
        {
            screenWidth  = (int)(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float)configuration.screenWidthDp, metrics) + 0.5f);
            screenHeight = (int)(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float)configuration.screenHeightDp, metrics) + 0.5f);
        }
        return screenWidth;
    }
    
    public int getScreenHeight() {
        Configuration configuration = getResources().getConfiguration();
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int widthPixels = metrics.widthPixels;
        int heightPixels = metrics.heightPixels;
        int screenWidth  = widthPixels;
        int screenHeight = heightPixels;
        if ((Build.VERSION.SDK_INT >= 13) && 
            (configuration.screenWidthDp > 0) && 
            (configuration.screenHeightDp > 0)) 
        {
            screenWidth  = (int)(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float)configuration.screenWidthDp, metrics) + 0.5f);
            screenHeight = (int)(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float)configuration.screenHeightDp, metrics) + 0.5f);
        }
        return screenHeight;
    }
    
    /**
     * Divides the pixel translation by the density. For example, 90 px at density 3.0 reads as 30
     * dp, and setDipX multiplies back.
     */
    public float getDipX() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        float pixelsPerDip = metrics.density;
        return (this.getTranslationX() / pixelsPerDip);
    }
    
    public void setDipX(float dipX) {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        float pixelsPerDip = metrics.density;
        this.setTranslationX(dipX * pixelsPerDip);
    }
    
    public float getDipY() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        float pixelsPerDip = metrics.density;
        return (this.getTranslationY() / pixelsPerDip);
    }
    
    public void setDipY(float dipY) {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        float pixelsPerDip = metrics.density;
        this.setTranslationY(dipY * pixelsPerDip);
    }

    /**
     * Percent of the layout's own width. Before layout getWidth returns 0, so 1280 is used
     * instead: setting 25 percent gives 320 px, which reads back as 40 percent once the view is
     * laid out at 800 px wide.
     */
    public float getPercentageX() {
        int width = this.getWidth();
        if (width <= 0) {
            width = 1280;
        }
        return (this.getTranslationX() / (width)) * 100.0f;
    }
    
    public void setPercentageX(float percentageX) {
    	int width = this.getWidth();
        if (width <= 0) {
            width = 1280;
        }
        this.setTranslationX((percentageX * (width)) / 100.0f);
    }

    /**
     * Same as the horizontal pair, but measured against the height, with 720 used while the view
     * has no height.
     */
    public float getPercentageY() {
        int height = this.getHeight();
        if (height <= 0) {
            height= 720;
        }
        return (this.getTranslationY() / height) * 100.0f;
    }
    
    public void setPercentageY(float percentageY) {
        int height = this.getHeight();
        if (height <= 0) {
            height= 720;
        }
        this.setTranslationY((percentageY * height) / 100.0f);
    }
    
    /**
     * Percent of the cached screen width, not of the view's width. For example, 50 percent of 1920
     * px gives a translation of 960 px, and a positive cached value is used even if it is out of
     * date.
     */
    public float getScreenPercentageX() {
        int width = mScreenWidth;
        if (width <= 0) {
            width = getScreenWidth();
        }
        return (this.getTranslationX() / width) * 100.0f;
    }
    
    public void setScreenPercentageX(float percentageX) {
        int width = mScreenWidth;
        if (width <= 0) {
            width = getScreenWidth();
        }
        this.setTranslationX((percentageX * width) / 100.0f);
    }
    
    /**
     * Vertical version, measured against mScreenHeight or a fresh getScreenHeight.
     */
    public float getScreenPercentageY() {
        int height = mScreenHeight;
        if (height <= 0) {
            height= getScreenHeight();
        }
        return (this.getTranslationY() / height) * 100.0f;
    }
    
    public void setScreenPercentageY(float percentageY) {
        int height = mScreenHeight;
        if (height <= 0) {
            height= getScreenHeight();
        }
        this.setTranslationY((percentageY * height) / 100.0f);
    }
    
    /**
     * Pivot versions of the own-size percentage helpers, with the same 1280 and 720 fallbacks. For
     * example, 50 percent on a view 600 px wide puts the pivot at 300 px.
     */
    public float getPivotPercentageX() {
        int width = this.getWidth();
        if (width <= 0) {
            width = 1280;
        }
        return (this.getPivotX() / (width)) * 100.0f;
    }
    
    public void setPivotPercentageX(float percentageX) {
        int width = this.getWidth();
        if (width <= 0) {
            width = 1280;
        }
        this.setPivotX((percentageX * (width)) / 100.0f);
    }

    public float getPivotPercentageY() {
        int height = this.getHeight();
        if (height <= 0) {
            height= 720;
        }
        return (this.getPivotY() / height) * 100.0f;
    }
    
    public void setPivotPercentageY(float percentageY) {
        int height = this.getHeight();
        if (height <= 0) {
            height= 720;
        }
        this.setPivotY((percentageY * height) / 100.0f);
    }
}
