/*
 * Lets this list scroll past its top and bottom edges with a rubber-band feel and hides the edge
 * glow that would otherwise be drawn there. Each constructor runs initOverscrollListView, which
 * converts the dp limits to pixels and then uses reflection on the list's framework superclass to
 * make the glow transparent and to write the larger overscroll and overfling limits into its
 * fields. At scroll time overScrollBy damps touch drags and shrinks the fling limit. All of this
 * depends on one static flag shared by every instance; any reflection failure clears it, and the
 * class then behaves like a plain ListView.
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
import android.widget.ListView;

import com.fennolor.apps.sbcommand.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class OverscrollListView extends ListView {

	private static final String TAG = "SBCommand.OverscrollListView";

	/**
	 * Static, so it is shared by every instance. Once either reflective step throws, later
	 * instances skip setup, and every instance's overScrollBy passes its arguments through
	 * unchanged.
	 */
	protected static boolean ENABLE_OVERSCROLL = true;
	/**
	 * Both limits are in dp and are converted to pixels for each instance in
	 * initOverscrollListView.
	 */
	protected static int MAX_OVERSCROLL_DISTANCE = 200;
	protected static int MAX_OVERFLING_DISTANCE = 50;
	protected int mMaxOverscrollDistance;
	protected int mMaxOverflingDistance;

	public OverscrollListView(Context context) {
		super(context);
		initOverscrollListView();
	}

	public OverscrollListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initOverscrollListView();
	}

	public OverscrollListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initOverscrollListView();
	}

	/**
	 * The flag is checked again before each step, so a failure in removeEdgeEffect stops
	 * addOverscroll and the OVER_SCROLL_ALWAYS mode from being applied.
	 */
	protected void initOverscrollListView() {
		// For example, 200 dp at a density of 2.0 gives 400 px; the cast truncates any fraction.
		mMaxOverscrollDistance = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, MAX_OVERSCROLL_DISTANCE, getResources().getDisplayMetrics());
		mMaxOverflingDistance = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, MAX_OVERFLING_DISTANCE, getResources().getDisplayMetrics());
		if(ENABLE_OVERSCROLL) {
			removeEdgeEffect();
		}
		if(ENABLE_OVERSCROLL) {
			addOverscroll();
		}
		if(ENABLE_OVERSCROLL) {
			setOverScrollMode(OVER_SCROLL_ALWAYS);
		}
	}

	/**
	 * Hides the top and bottom edge-glow objects held by the superclass two levels above the
	 * runtime class, which is AbsListView for a direct instance. Each glow is changed only when
	 * its field is not null.
	 */
	protected void removeEdgeEffect() {
		try {
			if(Build.VERSION.SDK_INT >= 21) {
				Class<?> edgeGlowClassSuper = this.getClass().getSuperclass().getSuperclass();
				Field edgeGlowTopField = edgeGlowClassSuper.getDeclaredField("mEdgeGlowTop");
				edgeGlowTopField.setAccessible(true);
				Object edgeGlowTopEffect = edgeGlowTopField.get(this);
				if(edgeGlowTopEffect != null) {
					Class<?> edgeEffectClass = edgeGlowTopEffect.getClass();
					Method setColorMethod = edgeEffectClass.getMethod("setColor", int.class);
					setColorMethod.invoke(edgeGlowTopEffect, Color.TRANSPARENT);
					Field edgeEffectPaintField = edgeEffectClass.getDeclaredField("mPaint");
					edgeEffectPaintField.setAccessible(true);
					Object paintObj = edgeEffectPaintField.get(edgeGlowTopEffect);
					// reset clears any earlier paint state. The DST transfer mode keeps the
					// destination pixels, so whatever the glow draws with this paint leaves the
					// screen unchanged.
					if(paintObj != null && paintObj instanceof Paint){
						Paint edgeEffectPaint = (Paint) paintObj;
						edgeEffectPaint.reset();
						edgeEffectPaint.setColor(Color.TRANSPARENT);
						edgeEffectPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST));
					}
				}
				Field edgeGlowBottomField = edgeGlowClassSuper.getDeclaredField("mEdgeGlowBottom");
				edgeGlowBottomField.setAccessible(true);
				Object edgeGlowBottomEffect = edgeGlowBottomField.get(this);
				if(edgeGlowBottomEffect != null) {
					Class<?> edgeEffectClass = edgeGlowBottomEffect.getClass();
					Method setColorMethod = edgeEffectClass.getMethod("setColor", int.class);
					setColorMethod.invoke(edgeGlowBottomEffect, Color.TRANSPARENT);
					Field edgeEffectPaintField = edgeEffectClass.getDeclaredField("mPaint");
					edgeEffectPaintField.setAccessible(true);
					Object paintObj = edgeEffectPaintField.get(edgeGlowBottomEffect);
					if(paintObj != null && paintObj instanceof Paint){
						Paint edgeEffectPaint = (Paint) paintObj;
						edgeEffectPaint.reset();
						edgeEffectPaint.setColor(Color.TRANSPARENT);
						edgeEffectPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST));
					}
				}
			} else if(Build.VERSION.SDK_INT >= 11) {
				Class<?> edgeGlowClassSuper = this.getClass().getSuperclass().getSuperclass();
				Field edgeGlowTopField = edgeGlowClassSuper.getDeclaredField("mEdgeGlowTop");
				edgeGlowTopField.setAccessible(true);
				Object edgeGlowTopEffect = edgeGlowTopField.get(this);
				if(edgeGlowTopEffect != null) {
					Class<?> edgeEffectClass = edgeGlowTopEffect.getClass();
					Field edgeField = edgeEffectClass.getDeclaredField("mEdge");
					edgeField.setAccessible(true);
					edgeField.set(edgeGlowTopEffect, new ColorDrawable(Color.TRANSPARENT));
					Field glowField = edgeEffectClass.getDeclaredField("mGlow");
					glowField.setAccessible(true);
					glowField.set(edgeGlowTopEffect, new ColorDrawable(Color.TRANSPARENT));
					edgeGlowTopField.set(this, edgeGlowTopEffect);
				}
				Field edgeGlowBottomField = edgeGlowClassSuper.getDeclaredField("mEdgeGlowBottom");
				edgeGlowBottomField.setAccessible(true);
				Object edgeGlowBottomEffect = edgeGlowBottomField.get(this);
				if(edgeGlowBottomEffect != null) {
					Class<?> edgeEffectClass = edgeGlowBottomEffect.getClass();
					Field edgeField = edgeEffectClass.getDeclaredField("mEdge");
					edgeField.setAccessible(true);
					edgeField.set(edgeGlowBottomEffect, new ColorDrawable(Color.TRANSPARENT));
					Field glowField = edgeEffectClass.getDeclaredField("mGlow");
					glowField.setAccessible(true);
					glowField.set(edgeGlowBottomEffect, new ColorDrawable(Color.TRANSPARENT));
					edgeGlowBottomField.set(this, edgeGlowBottomEffect);
				}
			}
		} catch (Throwable t) {
			// Catching Throwable also covers missing fields and methods and access errors, so any
			// of these disables overscroll rather than crashing construction.
			ENABLE_OVERSCROLL = false;
			Log.e(TAG, "[removeEdgeEffect] exception.");
		}
	}

	/**
	 * Writes the pixel limits into the private distance fields of the same superclass that
	 * removeEdgeEffect uses. The superclass then uses these values as its own overscroll limits.
	 */
	protected void addOverscroll() {
		try {
			Class<?> classSuper = this.getClass().getSuperclass().getSuperclass();
			Field field = classSuper.getDeclaredField("mOverscrollDistance");
			field.setAccessible(true);
			field.set(this, mMaxOverscrollDistance);
			Field field0 = classSuper.getDeclaredField("mOverflingDistance");
			field0.setAccessible(true);
			field0.set(this, mMaxOverflingDistance);
		} catch (Throwable t) {
			ENABLE_OVERSCROLL = false;
			Log.e(TAG, "[addOverscroll] exception.");
		}
	}

	@Override
	protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
		if(ENABLE_OVERSCROLL) {
			if(isTouchEvent) {
				// A touch drag moves the list at a quarter of the finger's movement. For example,
				// deltaY 40 becomes 10 and deltaY -3 becomes 0, because integer division truncates
				// toward zero. The drag may reach mMaxOverscrollDistance.
				return super.overScrollBy(deltaX, deltaY / 4, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, mMaxOverscrollDistance, isTouchEvent);
			} else {
				// During a fling the allowed overscroll shrinks to three quarters of the current
				// offset, so the list settles back toward the edge. For example, scrollY -100
				// gives a limit of 75.
				int nextMaxOverScrollY = Math.abs(scrollY) * 3 / 4;
				if(nextMaxOverScrollY > 0) {
					return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, nextMaxOverScrollY, isTouchEvent);
				} else {
					// At offset 0 or ±1 the product rounds down to 0, so the caller's own maximum
					// is used.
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
