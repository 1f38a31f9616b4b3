/*
 * Extends GridView so its content can be pulled past the top and bottom edges and spring back,
 * without the usual edge glow. Each constructor calls initOverscrollGridView, which converts the
 * dp limits to pixels. It then uses reflection to make the glow transparent and to write those
 * pixel limits into the list's overscroll and overfling fields, and finally turns overscroll mode
 * on. Any reflection failure clears the static ENABLE_OVERSCROLL, which skips the remaining setup
 * for this instance, skips all of it for later instances, and sends overScrollBy down its plain
 * path.
 */
package com.fennolor.apps.sbcommand.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.GridView;

import com.fennolor.apps.sbcommand.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class OverscrollGridView extends GridView {
	private static final String TAG = "SBCommand.OverscrollGridView";
	
	/**
	 * Shared by every instance. Once a reflection step fails it is set to false, and nothing in
	 * this class sets it back to true.
	 */
	protected static boolean ENABLE_OVERSCROLL = true;
	/**
	 * Limits in dp, converted per instance into the two pixel fields below.
	 */
	protected static int MAX_OVERSCROLL_DISTANCE = 200;
	protected static int MAX_OVERFLING_DISTANCE = 50;
	
	/**
	 * Pixel limits. mMaxOverscrollDistance also caps vertical overscroll during a drag in
	 * overScrollBy.
	 */
	protected int mMaxOverscrollDistance;
	protected int mMaxOverflingDistance;

	public OverscrollGridView(Context context) {
		super(context);
		initOverscrollGridView();
	}

	public OverscrollGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initOverscrollGridView();
	}

	public OverscrollGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initOverscrollGridView();
	}
	
	protected void initOverscrollGridView() {
		// The cast truncates rather than rounds: at density 2.625, the 200 dp limit becomes 525 px
		// and the 50 dp limit gives 131.25, stored as 131.
		mMaxOverscrollDistance = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float)MAX_OVERSCROLL_DISTANCE, getResources().getDisplayMetrics());
		mMaxOverflingDistance = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float)MAX_OVERFLING_DISTANCE, getResources().getDisplayMetrics());
		
        // Disable overscroll glow
        if (ENABLE_OVERSCROLL) {
        	removeEdgeEffect();
        }
        
        // Extend overscroll area
        if (ENABLE_OVERSCROLL) {
        	// The flag is checked again before each step because the previous step may have
        	// cleared it, and then the remaining steps are skipped.
        	addOverscroll();
        }
        
        // Enable overscroll
        if (ENABLE_OVERSCROLL) {
        	setOverScrollMode(OVER_SCROLL_ALWAYS);
        }
	}
	
	// Makes the edge glow effects transparent through reflection on AbsListView's private fields
	protected void removeEdgeEffect() {
		try {
			// From API 21 the glow object has setColor and draws with a Paint. That paint is reset
			// and given DST mode, so drawing with it leaves the pixels underneath unchanged.
			if (Build.VERSION.SDK_INT >= 21) {
				// Starting from OverscrollGridView, two getSuperclass steps lead past GridView to
				// the class that declares the glow fields.
				Class<?> scrollViewClass = this.getClass().getSuperclass().getSuperclass();
				Field edgeTopField = scrollViewClass.getDeclaredField("mEdgeGlowTop");
				edgeTopField.setAccessible(true);
				Object mEdgeTop = edgeTopField.get(this);
				if (mEdgeTop != null) {
					Class<?> classEdgeEffect = mEdgeTop.getClass();
					Method setColor = classEdgeEffect.getMethod("setColor", int.class);
					setColor.invoke(mEdgeTop, Color.TRANSPARENT);
					
					Field paintField = classEdgeEffect.getDeclaredField("mPaint");
					paintField.setAccessible(true);
					Object paintValue = paintField.get(mEdgeTop);
					if ((paintValue != null) && (paintValue instanceof Paint)) {
						Paint paint = (Paint)paintValue;
						paint.reset();
						paint.setColor(Color.TRANSPARENT);
						paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST));
					}
				}
				
				Field edgeBottomField = scrollViewClass.getDeclaredField("mEdgeGlowBottom");
				edgeBottomField.setAccessible(true);
				Object mEdgeBottom = edgeBottomField.get(this);
				if (mEdgeBottom != null) {
					Class<?> classEdgeEffect = mEdgeBottom.getClass();
					Method setColor = classEdgeEffect.getMethod("setColor", int.class);
					setColor.invoke(mEdgeBottom, Color.TRANSPARENT);
					
					Field paintField = classEdgeEffect.getDeclaredField("mPaint");
					paintField.setAccessible(true);
					Object paintValue = paintField.get(mEdgeBottom);
					if ((paintValue != null) && (paintValue instanceof Paint)) {
						Paint paint = (Paint)paintValue;
						paint.reset();
						paint.setColor(Color.TRANSPARENT);
						paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST));
					}
				}
			} else if (Build.VERSION.SDK_INT >= 11) {
				// For API 11 to 20 the glow object holds mEdge and mGlow drawables, which are
				// swapped for transparent ColorDrawables. Writing the object back stores the same
				// instance again.
				Class<?> scrollViewClass = this.getClass().getSuperclass().getSuperclass();
				Field edgeTopField = scrollViewClass.getDeclaredField("mEdgeGlowTop");
				edgeTopField.setAccessible(true);
				Object mEdgeTop = edgeTopField.get(this);
				if (mEdgeTop != null) {
					Class<?> classEdgeEffect = mEdgeTop.getClass();
					
					Field edgeField = classEdgeEffect.getDeclaredField("mEdge");
					edgeField.setAccessible(true);
					edgeField.set(mEdgeTop, new ColorDrawable(Color.TRANSPARENT));
					Field glowField = classEdgeEffect.getDeclaredField("mGlow");
					glowField.setAccessible(true);
					glowField.set(mEdgeTop, new ColorDrawable(Color.TRANSPARENT));
					edgeTopField.set(this, mEdgeTop);
				}
				
				Field edgeBottomField = scrollViewClass.getDeclaredField("mEdgeGlowBottom");
				edgeBottomField.setAccessible(true);
				Object mEdgeBottom = edgeBottomField.get(this);
				if (mEdgeBottom != null) {
					Class<?> classEdgeEffect = mEdgeBottom.getClass();
					
					Field edgeField = classEdgeEffect.getDeclaredField("mEdge");
					edgeField.setAccessible(true);
					edgeField.set(mEdgeBottom, new ColorDrawable(Color.TRANSPARENT));
					Field glowField = classEdgeEffect.getDeclaredField("mGlow");
					glowField.setAccessible(true);
					glowField.set(mEdgeBottom, new ColorDrawable(Color.TRANSPARENT));
					edgeBottomField.set(this, mEdgeBottom);
				}
			}
		} catch (Throwable t) {
			// Catching Throwable includes a missing field or method, and any of them clears the
			// shared flag.
			ENABLE_OVERSCROLL = false;
			Log.e(TAG, "[removeEdgeEffect] exception.");
		}
	}
	
	protected void addOverscroll() {
		try {
			// Writes the pixel limits into the list's own overscroll and overfling distance
			// fields, reached by the same two-step superclass lookup.
			Class<?> scrollViewClass = this.getClass().getSuperclass().getSuperclass();
			Field maxOverscrollDistanceField = scrollViewClass.getDeclaredField("mOverscrollDistance");
			maxOverscrollDistanceField.setAccessible(true);
			maxOverscrollDistanceField.set(this, mMaxOverscrollDistance);
			
			Field maxOverflingDistanceField = scrollViewClass.getDeclaredField("mOverflingDistance");
			maxOverflingDistanceField.setAccessible(true);
			maxOverflingDistanceField.set(this, mMaxOverflingDistance);
		} catch (Throwable t) {
			ENABLE_OVERSCROLL = false;
			Log.e(TAG, "[addOverscroll] exception.");
		}
	}
	
	@Override
	protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
		// During a drag, each vertical step is divided by four with integer division, so 10 px
		// moves 2 px and 3 px moves nothing. The vertical cap becomes mMaxOverscrollDistance.
		if (ENABLE_OVERSCROLL) {
			if (isTouchEvent) {
		        return super.overScrollBy(deltaX, (deltaY / 4), scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, mMaxOverscrollDistance, isTouchEvent);
			} else {
				// Outside a drag, the cap shrinks to three quarters of the current offset, so a
				// scrollY of -120 allows 90 px. At offset 0 the caller's own limit is used.
				int limitedMaxOverScrollY = (Math.abs(scrollY) * 3) / 4;
				if (limitedMaxOverScrollY > 0) {
	                return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, limitedMaxOverScrollY, isTouchEvent);
				} else {
	                return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
				}
			}
		} else {
		    return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
		}
	}
	
	@Override
	protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
		super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
	}
}
