/*
 * Provides a FrameLayout that, with dynamic sizing switched on, stretches itself to 1.3 times its
 * parent's width and the parent's full height, anchored top-left. onSizeChanged, onLayout and
 * onConfigurationChanged each repeat the same resize step, so the size follows the parent after
 * resizing, after each layout pass and after a configuration change. updateOrientation caches the
 * orientation code and the screen size in pixels in mOrientation, mScreenWidth and mScreenHeight,
 * and the screen-percentage accessors read that cache. The remaining accessors convert the view's
 * translation and pivot between pixels and either dips or percentages of the view's own size or of
 * the screen.
 */
package com.fennolor.apps.sbcommand.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.fennolor.apps.sbcommand.Log;

/**
 * A FrameLayout used as a background that can size itself to its parent.
 */
public class BackgroundLayout extends FrameLayout {
	private static final String TAG = "SBCommand.BackgroundLayout";

	/**
	 * These are this class's own codes for mOrientation; updateOrientation maps the
	 * configuration's orientation onto them.
	 */
	protected static final int ORIENTATION_PORTRAIT = 1;
	protected static final int ORIENTATION_LANDSCAPE = 2;

	public BackgroundLayout(Context context) {
		this(context, null);
	}

	public BackgroundLayout(Context context, AttributeSet attributes) {
		this(context, attributes, 0);
	}

	public BackgroundLayout(Context context, AttributeSet attributes, int defaultStyles) {
		super(context, attributes, defaultStyles);

        // -1 matches neither code, so the first updateOrientation always stores a fresh code and
        // fills the screen-size cache before any percentage accessor runs.
        mOrientation = -1;
        updateOrientation();
	}

    /**
     * Off by default; while false, the three resize hooks do nothing beyond their superclass
     * calls.
     */
    private boolean mIsDynamicBackground = false;

    public void setDynamicBackground(boolean isDynamic) {
        // set the flag.
        mIsDynamicBackground = isDynamic;
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measurement is left entirely to FrameLayout; the resizing happens in the hooks below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        if (mIsDynamicBackground) {

            try {
                // this set the width and height of the background according to the actual size of the parent layout

                View parentLayout = (View) getParent();
                // getParent returns a ViewParent, and if it is not a View the cast above throws
                // ClassCastException, which the catch below logs while the size stays unchanged.
                if (parentLayout != null && parentLayout instanceof View) {
                    // A width of 0 means the parent has not been laid out yet, so resizing waits
                    // for a later pass.
                    if (parentLayout.getWidth() > 0) {

                        int parentWidth = parentLayout.getWidth();
                        int parentHeight = parentLayout.getHeight();

                        Log.d(TAG, "[onSizeChanged] parentWidth " + parentWidth);

                        // Example: a 1000 by 600 pixel parent gives newWidth (int)(1000 × 1.3) =
                        // 1300 and height 600. The cast truncates, so a 1001-pixel parent gives
                        // 1301, not 1301.3.
                        float modifier = 1.3f;

                        int newWidth = (int)(parentWidth * modifier);

                        // setLayoutParams requests another layout pass, so this check is what
                        // stops the hooks from re-requesting without end once the size already
                        // matches.
                        if (getWidth() != newWidth || getHeight() != parentHeight) {

                            LayoutParams layoutParams = new LayoutParams(newWidth, parentHeight);
                            // Top-left gravity, honoured by a FrameLayout parent, keeps the view's
                            // left edge on the parent's left edge, so the extra 30% extends past
                            // the right side.
                            layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
                            setLayoutParams(layoutParams);

                            Log.d(TAG, "[onSizeChanged] newWidth " + newWidth);
                        }
                    }
                }
            }
            catch(Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {

        super.onLayout(changed,left,top,right,bottom);

        // Same resize step as in onSizeChanged, run after each layout pass; the equality check
        // below keeps it from looping.
        if (mIsDynamicBackground) {

            try {
                // this set the width and height of the background according to the actual size of the parent layout

                View parentLayout = (View) getParent();
                if (parentLayout != null && parentLayout instanceof View) {
                    if (parentLayout.getWidth() > 0) {

                        int parentWidth = parentLayout.getWidth();
                        int parentHeight = parentLayout.getHeight();

                        Log.d(TAG, "[onLayout] parentWidth " + parentWidth);

                        float modifier = 1.3f;

                        int newWidth = (int) (parentWidth * modifier);

                        if (getWidth() != newWidth || getHeight() != parentHeight) {

                            LayoutParams layoutParams = new LayoutParams(newWidth, parentHeight);
                            layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
                            setLayoutParams(layoutParams);

                            Log.d(TAG, "[onLayout] newWidth " + newWidth);
                        }
                    }
                }
            }
            catch(Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Cache filled by updateOrientation. The screen-percentage methods query the screen afresh
     * only while a cached value is 0 or less.
     */
    protected int mOrientation;
    public int mScreenWidth;
    public int mScreenHeight;
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
    	Log.v(TAG, "[onConfigurationChanged]");

        super.onConfigurationChanged(newConfig);
    	
    	// The orientation code and screen cache are refreshed first. The parent may still report
    	// its old width here, and onLayout repeats the resize once the parent has been laid out
    	// again.
    	updateOrientation();

        if (mIsDynamicBackground) {

            try {
                // this set the width and height of the background according to the actual size of the parent layout

                View parentLayout = (View) getParent();
                if (parentLayout != null && parentLayout instanceof View) {
                    if (parentLayout.getWidth() > 0) {

                        int parentWidth = parentLayout.getWidth();
                        int parentHeight = parentLayout.getHeight();

                        Log.d(TAG, "[onConfigurationChanged] parentWidth " + parentWidth);

                        float modifier = 1.3f;

                        int newWidth = (int) (parentWidth * modifier);

                        if (getWidth() != newWidth || getHeight() != parentHeight) {

                            LayoutParams layoutParams = new LayoutParams(newWidth, parentHeight);
                            layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
                            setLayoutParams(layoutParams);

                            Log.d(TAG, "[onConfigurationChanged] newWidth " + newWidth);
                        }
                    }
                }
            }
            catch(Exception e) {
                e.printStackTrace();
            }
        }
    }

	protected void updateOrientation() {
        Configuration config = getResources().getConfiguration();
        // An unchanged orientation is only logged; the cache below is refreshed either way.
        if (mOrientation == config.orientation) {
        	Log.d(TAG, "[updateOrientation] unchanged.");
        }
        
    	DisplayMetrics dm = getResources().getDisplayMetrics();
        int hi = dm.heightPixels;
    	int wi = dm.widthPixels;
    	// Both branches compute the same sizes and differ only in the code stored, so any
    	// orientation other than landscape is treated as portrait.
    	if(config.orientation == Configuration.ORIENTATION_LANDSCAPE){
    		Log.v(TAG, "[updateOrientation] LANDSCAPE.");
    		
    		mOrientation = ORIENTATION_LANDSCAPE;
			mScreenWidth = wi;
			mScreenHeight = hi;
    		
            // On API 13 and later the configuration's dp size, when both dimensions are set,
            // replaces the raw display metrics. Example: 640 dp at density 2.0 gives 1280.0
            // pixels; adding 0.5 before truncating rounds to the nearest pixel, so 1280.4 gives
            // 1280 and 1280.6 gives 1281.
            if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB_MR2) {
        		if(config.screenWidthDp > 0 && config.screenHeightDp > 0) {
        	        float screenWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
        	        		(float)config.screenWidthDp, dm);
        	        float screenHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
        	        		(float)config.screenHeightDp, dm);
        	        mScreenWidth = (int)(screenWidth + 0.5f);
        	        mScreenHeight = (int)(screenHeight + 0.5f);
        	        Log.d(TAG, "[updateOrientation] sw" + config.smallestScreenWidthDp + " " +
        	        		config.screenWidthDp + "x" + config.screenHeightDp);
        		}
    		}
    		
    	}else {
    		Log.v(TAG, "[updateOrientation] PORTRAIT.");
    		
    		mOrientation = ORIENTATION_PORTRAIT;
			mScreenWidth = wi;
			mScreenHeight = hi;
    		
            if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB_MR2) {
        		if(config.screenWidthDp > 0 && config.screenHeightDp > 0) {
        	        float screenWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
        	        		(float)config.screenWidthDp, dm);
        	        float screenHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
        	        		(float)config.screenHeightDp, dm);
        	        mScreenWidth = (int)(screenWidth + 0.5f);
        	        mScreenHeight = (int)(screenHeight + 0.5f);
        	        Log.d(TAG, "[updateOrientation] sw" + config.smallestScreenWidthDp + " " +
        	        		config.screenWidthDp + "x" + config.screenHeightDp);
        		}
    		}
    		
    	}
	}

	// get actual screen size
	public int getScreenWidth() {
		// Computed afresh on each call without touching mScreenWidth: the display-metrics width,
		// replaced on API 13 and later by the configuration's dp width converted to pixels and
		// rounded.
		int screenWidth;
		Configuration config = getResources().getConfiguration();
		DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int hi = displayMetrics.heightPixels;
    	int wi = displayMetrics.widthPixels;
		
    	screenWidth = wi;
		
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB_MR2) {
    		if(config.screenWidthDp > 0 && config.screenHeightDp > 0) {
    	        float width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
    	        		(float)config.screenWidthDp, displayMetrics);
    	        float height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
    	        		(float)config.screenHeightDp, displayMetrics);
    	        screenWidth = (int)(width + 0.5f);
    		}
		}
        
        return screenWidth;
	}
    
	public int getScreenHeight() {
		// Height counterpart of getScreenWidth, using the same fallback and rounding and likewise
		// independent of mScreenHeight.
		int screenHeight;
		Configuration config = getResources().getConfiguration();
		DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int hi = displayMetrics.heightPixels;
    	int wi = displayMetrics.widthPixels;
		
		screenHeight = hi;
		
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB_MR2) {
    		if(config.screenWidthDp > 0 && config.screenHeightDp > 0) {
    	        float width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
    	        		(float)config.screenWidthDp, displayMetrics);
    	        float height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
    	        		(float)config.screenHeightDp, displayMetrics);
    	        screenHeight = (int)(height + 0.5f);
    		}
		}
        
        return screenHeight;
	}

    /**
     * Dips are pixels divided by density: translationX 300 at density 2.0 reads as 150.
     */
    public float getDipX() {
    	float x = getTranslationX();
    	DisplayMetrics dm = getResources().getDisplayMetrics();
        float scaledDensity = dm.density;
        x /= scaledDensity;
        return x;
    }

    /**
     * Inverse of getDipX: 150 dips at density 2.0 becomes a 300-pixel translation.
     */
    public void setDipX(float x)
    {
    	DisplayMetrics dm = getResources().getDisplayMetrics();
        float scaledDensity = dm.density;
        setTranslationX(x * scaledDensity);
    	return;
    }

    public float getDipY() {
    	float y = getTranslationY();
    	DisplayMetrics dm = getResources().getDisplayMetrics();
        float scaledDensity = dm.density;
        y /= scaledDensity;
        return y;
    }

    public void setDipY(float y)
    {
    	DisplayMetrics dm = getResources().getDisplayMetrics();
        float scaledDensity = dm.density;
        setTranslationY(y * scaledDensity);
    	return;
    }

    /**
     * The translation is expressed as a percentage of the view's own width. Before layout the
     * width is 0, so 1280 is used instead, and a 640-pixel translation then reads as 50.
     */
    public float getPercentageX() {
    	float x = getTranslationX();
    	int width = getWidth();
    	if (width <= 0) width = 1280;
    	x = x/(float)width * 100.0f;
        return x;
    }

    /**
     * Inverse of getPercentageX with the same 1280 fallback: 25 on a 1300-pixel-wide view moves it
     * 325 pixels.
     */
    public void setPercentageX(float x)
    {
    	int width = getWidth();
    	if (width <= 0) width = 1280;
    	x = width * x / 100.0f;
        setTranslationX(x);
    	return;
    }

    /**
     * The Y pair mirrors the X pair but divides by the height, falling back to 720 before layout.
     */
    public float getPercentageY() {
    	float y = getTranslationY();
    	int height = getHeight();
    	if (height <= 0) height = 720;
    	y = y/(float)height * 100.0f;
        return y;
    }

    public void setPercentageY(float y)
    {
    	int height = getHeight();
    	if (height <= 0) height = 720;
    	y = height * y / 100.0f;
        setTranslationY(y);
    	return;
    }

    /**
     * Percentage of the cached screen width: a translation of 540 on a 1080-pixel screen reads as
     * 50.
     */
    public float getScreenPercentageX() {
    	float x = getTranslationX();
    	int screenWidth = mScreenWidth;
    	if (screenWidth <= 0) screenWidth = getScreenWidth();
    	x = x/(float)screenWidth * 100.0f;
        return x;
    }

    /**
     * Inverse of getScreenPercentageX: 25 on a 1080-pixel screen moves the view 270 pixels.
     */
    public void setScreenPercentageX(float x)
    {
    	int screenWidth = mScreenWidth;
    	if (screenWidth <= 0) screenWidth = getScreenWidth();
    	x = screenWidth * x / 100.0f;
        setTranslationX(x);
    	return;
    }

    /**
     * Height counterpart of the screen-width pair, using mScreenHeight or getScreenHeight as its
     * fallback.
     */
    public float getScreenPercentageY() {
    	float y = getTranslationY();
    	int screenHeight = mScreenHeight;
    	if (screenHeight <= 0) screenHeight = getScreenHeight();
    	y = y/(float)screenHeight * 100.0f;
        return y;
    }

    public void setScreenPercentageY(float y)
    {
    	int screenHeight = mScreenHeight;
    	if (screenHeight <= 0) screenHeight = getScreenHeight();
    	y = screenHeight * y / 100.0f;
        setTranslationY(y);
    	return;
    }

    /**
     * The pivot follows the same percentage rules as the translation, with the same 1280 and 720
     * fallbacks. Setting 50 on both axes of a 1300 by 600 view puts the pivot at (650, 300).
     */
    public float getPivotPercentageX() {
    	float x = getPivotX();
    	int width = getWidth();
    	if (width <= 0) width = 1280;
    	x = x/(float)width * 100.0f;
        return x;
    }

    public void setPivotPercentageX(float x)
    {
    	int width = getWidth();
    	if (width <= 0) width = 1280;
    	x = width * x / 100.0f;
        setPivotX(x);
    	return;
    }

    public float getPivotPercentageY() {
    	float y = getPivotY();
    	int height = getHeight();
    	if (height <= 0) height = 720;
    	y = y/(float)height * 100.0f;
        return y;
    }

    public void setPivotPercentageY(float y)
    {
    	int height = getHeight();
    	if (height <= 0) height = 720;
    	y = height * y / 100.0f;
        setPivotY(y);
    	return;
    }
}
