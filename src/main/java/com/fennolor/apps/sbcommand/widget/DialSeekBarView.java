/*
 * A circular seek bar view that maps the angle of a touch around its centre to a progress value
 * and draws the dial into an offscreen bitmap. onDraw creates that bitmap lazily as a square the
 * size of the view's smaller side and scales the control-point and start-line overlays to match.
 * drawSeekBar repaints the whole bitmap from the current state, and each setter or touch step
 * calls it before invalidate. A touch first enters a pressed state, becomes a drag once it passes
 * the touch slop outside the start-line gap, and each tracked position goes to the listener as a
 * value. mValue follows the finger, while mSnapValue is what is drawn when not dragging; an
 * animated setProgress moves mSnapValue through a scroller driven by handler posts.
 */
package com.fennolor.apps.sbcommand.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.fennolor.apps.sbcommand.Log;
import com.fennolor.apps.sbcommand.R;
import com.fennolor.apps.sbcommand.Utils;

public class DialSeekBarView extends View {
	/**
	 * When true the dial is an open arc sweeping 300 degrees from canvas angle 120 (0 is three
	 * o'clock, clockwise), leaving a 60-degree gap centred on the bottom; when false it is a full
	 * circle starting at the bottom.
	 */
	protected static boolean USE_ARC_DIAL = true;

	private static final String TAG = "SBCommand.DialSeekBarView";

	protected float mTouchDownX = -1;
	protected float mTouchDownY = -1;
	protected boolean mIsTouchDown = false;
	protected boolean mIsDragging = false;
	/**
	 * Last accepted touch angle in dial degrees, measured clockwise from the bottom of the dial,
	 * in 0..360; -1 means no angle has been tracked in the current gesture. trackTouchEvent uses
	 * it for seam clamping and animateSnap uses it as the animation start.
	 */
	protected int mTouchAngle = -1;
	/**
	 * Cleared once a gesture runs into the 0/360 seam and reset on touch up; passed through to
	 * onProgressChanged.
	 */
	protected boolean mIsFirstRound = true;

	/**
	 * Replaced in onDraw by the smaller side of the view, so the dial and all hit tests work on a
	 * square anchored at the top-left.
	 */
	protected int mWidth = 320;
	protected int mHeight = 320;

	protected float mPadding = 4;
	protected float mStrokeWidth = 26;
	private float mLineWidth = 2;

	protected Bitmap mBitmap = null;
	protected Canvas mCanvas = null;
	private Paint mBitmapPaint = null;
	protected Paint mPaint = null;
	private NinePatch mBarBg9 = null;
	private Bitmap mCtrlPoint = null;
	private Bitmap mStartLine = null;

	private int mValue = 0;
	private int mMinValue = 0;
	private int mMaxValue = 100;
	/**
	 * Value drawn while not dragging; during a snap animation it lags behind mValue.
	 */
	private int mSnapValue = 0;
	private int mColor = 0xFF00DD00;

	protected boolean mIsPicker = false;

	/**
	 * Delay before the pressed state starts when an ancestor delays child pressed states, so a
	 * scroll gesture can take the touch first.
	 */
	private static int TAP_TIMEOUT = 60;
	private Handler mHandler = new Handler();
	private PhotoOverScroller mScroller = null;

	private OnSeekBarChangeListener mOnSeekBarChangeListener = null;
	private Runnable mSnapAnimRunnable = null;

	protected int mScaledTouchSlop;
	/**
	 * Enters the pressed state: stops the parent intercepting, redraws with the glow and reports
	 * onTouchDown. Runs immediately or after TAP_TIMEOUT, depending on the container.
	 */
	protected Runnable mTouchDownRunnable = new Runnable() {
		@Override
		public void run() {
			mIsTouchDown = true;

			// Begin drawing a pressed state
			attemptClaimDrag();
			drawSeekBar();
			invalidate();
			if (mOnSeekBarChangeListener != null) {
				mOnSeekBarChangeListener.onTouchDown(DialSeekBarView.this);
			}
		}
	};

	private static final float RADIAN_TO_DEGREE = (float) (180.0 / Math.PI);

	private static final float MATH_PI = (float) Math.PI;
	private static final float MATH_HALF_PI = MATH_PI * 0.5f;
	private static int MIN_ANGLE = 0;
	private static int MAX_ANGLE = 360;
	/**
	 * The touchable arc in dial degrees; 30..330 matches the 300-degree drawn arc, whose canvas
	 * start of 120 is the bottom plus 30.
	 */
	private static int MIN_TOUCH_ANGLE = 30;
	private static int MAX_TOUCH_ANGLE = 330;

	/**
	 * A jump across the 0/360 seam that lands within this many degrees of it counts as overshoot
	 * and is clamped, not wrapped.
	 */
	private static int BOUND_THRESHOLD = 30;
	private static boolean ENABLE_VALUE_BOUND = true;

	public DialSeekBarView(Context context) {
		this(context, null);
	}

	public DialSeekBarView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public DialSeekBarView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		if (Utils.mMetrics == null)
			Utils.mMetrics = getResources().getDisplayMetrics();

		mScaledTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

		// Defaults pass through Utils.DIP before the styled attribute may override the stroke
		// width.
		mPadding = Utils.DIP(mPadding);
		mStrokeWidth = Utils.DIP(mStrokeWidth);
		mLineWidth = Utils.DIP(mLineWidth);

		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.DialSeekBarView);
		// Attribute index 0 of the DialSeekBarView styleable; if it is absent, the converted
		// default remains.
		mStrokeWidth = a.getDimensionPixelSize(0, (int) mStrokeWidth);
		a.recycle();

		mBitmapPaint = new Paint(Paint.DITHER_FLAG);
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setDither(true);
		mPaint.setColor(mColor);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeJoin(Paint.Join.ROUND);
		mPaint.setStrokeCap(Paint.Cap.ROUND);
		mPaint.setStrokeWidth(mStrokeWidth);

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		options.inDither = false;

		// A failed decode leaves the overlay null, and drawSeekBar skips null overlays.
		try {
			mCtrlPoint = BitmapFactory.decodeResource(getResources(),
					R.drawable.zii_sbxc_dial_control_point, options);
		} catch (OutOfMemoryError e) {
			Log.e(TAG, "[decodeResource] OutOfMemoryError.");
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			mStartLine = BitmapFactory.decodeResource(getResources(),
					R.drawable.zii_sbxc_dial_a_value_0, options);
		} catch (OutOfMemoryError e) {
			Log.e(TAG, "[decodeResource] OutOfMemoryError.");
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Drives animateSnap through startScroll, computeScrollOffset and getCurrX, with positions
		// in value units.
		mScroller = new PhotoOverScroller(context);
	}

	public void setCtrlPointResource(int resId) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		options.inDither = false;

		try {
			mCtrlPoint = BitmapFactory.decodeResource(getResources(), resId,
					options);
		} catch (OutOfMemoryError e) {
			Log.e(TAG, "[decodeResource] OutOfMemoryError.");
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Dropping the bitmap makes onDraw rebuild it and scale the new overlay to the view.
		mBitmap = null;
		drawSeekBar();
		invalidate();
	}

	public void setStartLineResource(int resId) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		options.inDither = false;

		try {
			mStartLine = BitmapFactory.decodeResource(getResources(), resId,
					options);
		} catch (OutOfMemoryError e) {
			Log.e(TAG, "[decodeResource] OutOfMemoryError.");
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Dropping the bitmap makes onDraw rebuild it and scale the new overlay to the view.
		mBitmap = null;
		drawSeekBar();
		invalidate();
	}

	public void setOnSeekBarChangeListener(OnSeekBarChangeListener l) {
		mOnSeekBarChangeListener = l;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		Log.v(TAG, "[onSizeChanged] w = " + w + ", h = " + h);

		mBitmap = null;
		invalidate();
	}

	/**
	 * Layers are drawn in order: background (nine-patch if set, otherwise a faint arc), a radial
	 * glow while pressed, the value arc, the start-line overlay and the rotated control point. It
	 * does nothing until onDraw has created the bitmap and canvas.
	 */
	protected void drawSeekBar() {
		if (mCanvas == null || mBitmap == null) {
			return;
		}

		// Clears to transparent so the previous frame's arc and control point do not remain.
		mCanvas.drawColor(0, PorterDuff.Mode.CLEAR);

		mPaint.setAntiAlias(true);
		mPaint.setDither(true);
		mPaint.setFilterBitmap(true);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeJoin(Paint.Join.ROUND);
		mPaint.setStrokeCap(Paint.Cap.BUTT);
		mPaint.setStrokeWidth(mStrokeWidth);

		int lineHeight = (mHeight - this.getPaddingTop() - this
				.getPaddingBottom());
		int left = (this.getPaddingLeft());
		int top = (this.getPaddingTop());
		int right = (mWidth - this.getPaddingRight());
		int bottom = (mHeight - this.getPaddingBottom());

		mPaint.setColor(0x55888888);
		mPaint.setStrokeWidth(lineHeight);

		if (mBarBg9 != null) {
			Rect dst = new Rect(left, top, right, bottom);

			mBarBg9.draw(mCanvas, dst);
		} else {
			// The arc rectangle is inset by half the stroke plus mPadding so the stroke stays
			// inside the bitmap; for example, with a 320 square, no padding, a 26 stroke and a
			// padding of 4, the rectangle spans 17..303.
			int strokeWidth = (int) (mStrokeWidth);
			int tmpPaddingLeft = this.getPaddingLeft() + (strokeWidth / 2)
					+ (int) mPadding;
			int tmpPaddingTop = this.getPaddingTop() + (strokeWidth / 2)
					+ (int) mPadding;
			int tmpPaddingRight = this.mWidth - this.getPaddingRight()
					- (strokeWidth / 2) - (int) mPadding;
			int tmpPaddingBottom = this.mHeight - this.getPaddingBottom()
					- (strokeWidth / 2) - (int) mPadding;
			RectF mRect = new RectF(tmpPaddingLeft, tmpPaddingTop,
					tmpPaddingRight, tmpPaddingBottom);

			mPaint.setStrokeWidth(strokeWidth);
			mPaint.setStyle(Paint.Style.STROKE);
			mPaint.setColor(0x33787979);
			if (USE_ARC_DIAL) {
				mCanvas.drawArc(mRect, 120, 300, false, mPaint);
			} else {
				mCanvas.drawArc(mRect, 90, 360, false, mPaint);
			}
		}

		if (this.mIsTouchDown) {
			GradientDrawable drawable = new GradientDrawable(
					GradientDrawable.Orientation.TOP_BOTTOM, new int[] {
							0x33C0E9F8, 0x00C0E9F8 });
			drawable.setGradientType(GradientDrawable.RADIAL_GRADIENT);
			drawable.setGradientRadius(mWidth / 2);
			drawable.setGradientCenter(0.5f, 0.5f);
			drawable.setBounds(0, 0, mWidth, mHeight);
			drawable.draw(mCanvas);
		}

		if (USE_ARC_DIAL) {
			// Value mapped to dial degrees; with a max of 100, a value of 50 gives 180 (the top of
			// the dial).
			float tmpValue = 360.0f * mValue / (mMaxValue - mMinValue);
			// Outside a drag the snap value is shown, so an animated snap is visible; during a
			// drag the arc follows the finger directly.
			if (!mIsDragging) {
				tmpValue = 360.0f * mSnapValue / (mMaxValue - mMinValue);
			}
			if (tmpValue >= 0) {
				int strokeWidth = (int) (mStrokeWidth);
				int tmpPaddingLeft = this.getPaddingLeft() + (strokeWidth / 2)
						+ (int) mPadding;
				int tmpPaddingTop = this.getPaddingTop() + (strokeWidth / 2)
						+ (int) mPadding;
				int tmpPaddingRight = this.mWidth - this.getPaddingRight()
						- (strokeWidth / 2) - (int) mPadding;
				int tmpPaddingBottom = this.mHeight - this.getPaddingBottom()
						- (strokeWidth / 2) - (int) mPadding;
				RectF mRect = new RectF(tmpPaddingLeft, tmpPaddingTop,
						tmpPaddingRight, tmpPaddingBottom);

				mPaint.setStrokeWidth(strokeWidth);
				mPaint.setStyle(Paint.Style.STROKE);
				mPaint.setColor(mColor);

				// The arc starts at canvas 120 (dial 30) and sweeps tmpValue - 30, so it ends at
				// dial angle tmpValue; 180 gives a sweep of 150 ending at canvas 270, the top. At
				// or below 30 nothing is drawn, and at or above 330 the full 300 degrees are
				// drawn.
				if (tmpValue <= MIN_TOUCH_ANGLE) {
					// do nothing
				} else if (tmpValue >= MAX_TOUCH_ANGLE) {
					mCanvas.drawArc(mRect, 120, 300, false, mPaint);
				} else {
					mCanvas.drawArc(mRect, 120, tmpValue - MIN_TOUCH_ANGLE,
							false, mPaint);
				}

				if (mStartLine != null) {
					// The overlay was scaled to the full square in onDraw, so it is drawn
					// unrotated at the origin.
					mCanvas.drawBitmap(mStartLine, 0, 0, null);
				}

				if (mCtrlPoint != null) {
					int width = mCtrlPoint.getWidth();
					int height = mCtrlPoint.getHeight();

					// Because the bitmap covers the whole square, rotating it about its own centre
					// rotates it about the dial centre: it is moved to the origin, rotated
					// clockwise, then moved back. The angle is clamped to 30..330 like the arc.
					Matrix matrix = new Matrix();
					matrix.preTranslate(-width / 2f, -height / 2f);
					if (tmpValue <= MIN_TOUCH_ANGLE) {
						matrix.postRotate(MIN_TOUCH_ANGLE);
					} else if (tmpValue >= MAX_TOUCH_ANGLE) {
						matrix.postRotate(MAX_TOUCH_ANGLE);
					} else {
						matrix.postRotate(tmpValue);
					}
					matrix.postTranslate(width / 2f, height / 2f);

					mCanvas.drawBitmap(mCtrlPoint, matrix, null);
				}
			}
		} else {
			float tmpValue = 360.0f * mValue / (mMaxValue - mMinValue);
			if (!mIsDragging) {
				tmpValue = 360.0f * mSnapValue / (mMaxValue - mMinValue);
			}
			if (tmpValue >= 0) {
				int strokeWidth = (int) (mStrokeWidth);
				int tmpPaddingLeft = this.getPaddingLeft() + (strokeWidth / 2)
						+ (int) mPadding;
				int tmpPaddingTop = this.getPaddingTop() + (strokeWidth / 2)
						+ (int) mPadding;
				int tmpPaddingRight = this.mWidth - this.getPaddingRight()
						- (strokeWidth / 2) - (int) mPadding;
				int tmpPaddingBottom = this.mHeight - this.getPaddingBottom()
						- (strokeWidth / 2) - (int) mPadding;
				RectF mRect = new RectF(tmpPaddingLeft, tmpPaddingTop,
						tmpPaddingRight, tmpPaddingBottom);

				mPaint.setStrokeWidth(strokeWidth);
				mPaint.setStyle(Paint.Style.STROKE);
				mPaint.setColor(mColor);

				// In full-circle mode the arc starts at the bottom and sweeps the full value angle
				// with no clamping.
				mCanvas.drawArc(mRect, 90, tmpValue, false, mPaint);

				if (mStartLine != null) {
					mCanvas.drawBitmap(mStartLine, 0, 0, null);
				}

				if (mCtrlPoint != null) {
					int width = mCtrlPoint.getWidth();
					int height = mCtrlPoint.getHeight();

					Matrix matrix = new Matrix();
					matrix.preTranslate(-width / 2f, -height / 2f);
					matrix.postRotate(tmpValue);
					matrix.postTranslate(width / 2f, height / 2f);

					mCanvas.drawBitmap(mCtrlPoint, matrix, null);
				}
			}
		}
	}

	public void setProgress(int value) {
		// Sets the value and the snap value together without animation.
		setProgress(value, value, false);
	}

	/**
	 * mValue is clamped here; on the animated path the snap target is not clamped up front, but
	 * each frame clamps it through the non-animated call.
	 */
	public void setProgress(int value, int snapValue, boolean withAni) {
		mValue = value;
		if (mValue < mMinValue) {
			mValue = mMinValue;
		} else if (mValue > mMaxValue) {
			mValue = mMaxValue;
		}

		if (withAni) {
			animateSnap(snapValue);
		} else {
			mSnapValue = snapValue;
			if (mSnapValue < mMinValue) {
				mSnapValue = mMinValue;
			} else if (mSnapValue > mMaxValue) {
				mSnapValue = mMaxValue;
			}
		}

		drawSeekBar();
		invalidate();
	}

	/**
	 * The start is the last touch angle converted to value units if one exists, otherwise mValue.
	 * tmpVY grows with the distance as a share of the range and is clamped to 150..500 before it
	 * goes to startScroll. With a range of 100, 20 to 80 gives 600, clamped to 500; 40 to 50 gives
	 * 100, raised to 150.
	 */
	private void animateSnap(final float range) {
		float sVX = mValue;
		if (mTouchAngle >= 0) {
			sVX = mTouchAngle / 360.0f * (mMaxValue - mMinValue);
		}
		float dir = range - sVX;
		float tmpVY = (Math.abs(dir)) * 1000.0f / (mMaxValue - mMinValue);
		if (tmpVY < 150) {
			tmpVY = 150;
		} else if (tmpVY > 500) {
			tmpVY = 500;
		}

		mScroller.startScroll((int) sVX, 0, (int) dir, 0, (int) tmpVY, 3);

		stopSnap();
		// Each run reads the scroller position, applies it as the snap value (which redraws) and
		// reposts itself while the scroller runs. Once the scroller stops, it applies the exact
		// target and clears the field.
		mSnapAnimRunnable = new Runnable() {
			@Override
			public void run() {
				float tmpVX = range;
				boolean running = mScroller.computeScrollOffset();
				if (running) {
					tmpVX = mScroller.getCurrX();
				}
				setProgress(mValue, (int) tmpVX, false);
				if (running) {
					// Removes any pending copy first so only one post is ever queued.
					stopSnap();
					if (mSnapAnimRunnable != null) {
						mHandler.post(mSnapAnimRunnable);
					}
				} else {
					mSnapAnimRunnable = null;
				}
			}
		};
		if (mSnapAnimRunnable != null) {
			// The first frame runs synchronously, so the start position is drawn at once.
			mSnapAnimRunnable.run();
		}
	}

	/**
	 * Only removes pending posts; the runnable field stays set.
	 */
	private void stopSnap() {
		if (mHandler != null && mSnapAnimRunnable != null) {
			mHandler.removeCallbacks(mSnapAnimRunnable);
		}
	}

	public void setColor(int color) {
		mColor = color;

		drawSeekBar();
		invalidate();
	}

	/**
	 * Also resets the minimum to 0; the current value is not clamped again until the next
	 * setProgress.
	 */
	public void setMaxValue(int max) {
		mMaxValue = max;
		mMinValue = 0;

		drawSeekBar();
		invalidate();
	}

	private float calculateAngle(MotionEvent event) {
		/*
		 * calculate the angle in radians of the touch point around the center
		 * of the widget, measured from the horizontal axis
		 */
		int centerx = mWidth / 2;
		// Example: a touch directly left of the centre has deltaY 0 and negative deltaX, so atan
		// gives -0.0, which passes the >= 0 test and becomes -PI; the result lies in (-PI, PI].
		int centery = mHeight / 2;

		float radian = 0F;
		float deltaY = centery - event.getY();
		float deltaX = event.getX() - centerx;

		if (deltaX == 0F) {
			if (deltaY >= 0F)
				radian = MATH_HALF_PI;
			else
				radian = -MATH_HALF_PI;
		} else
			radian = (float) Math.atan(deltaY / deltaX);

		// left half, on or below the center line
		if ((radian >= 0F) && (deltaX < 0F))
			radian -= MATH_PI;

		// left half, above the center line
		else if ((radian < 0F) && (deltaX < 0F))
			radian += MATH_PI;

		return radian;
	}

	/**
	 * Negating the angle makes it clockwise on screen, and subtracting 90 moves zero to the
	 * bottom. A touch straight below the centre gives 0, so it falls in the gap and returns true;
	 * a touch at the left gives 90.
	 */
	protected boolean isTouchingStartLine(MotionEvent event) {
		// touch angle near the start line lies outside the touchable range
		int jx = (int) normalizePositive(-calculateAngle(event)
				* RADIAN_TO_DEGREE - 90);

		if (jx < MIN_TOUCH_ANGLE || jx > MAX_TOUCH_ANGLE) {
			return true;
		}

		return false;
	}

	/**
	 * Rejects a central square of half-width 10% of the dial side and anything outside the dial
	 * square. For a 320 square, x and y both strictly between 128 and 192 are rejected.
	 */
	protected boolean isTouchingSeekBar(float evtXPos, float evtYPos) {
		int centerx = mWidth / 2;
		int centery = mHeight / 2;
		int intThreshold = (int) Math.min(mWidth * 0.1f, mHeight * 0.1f);

		if ((evtXPos > (centerx - intThreshold))
				&& (evtXPos < (centerx + intThreshold))
				&& (evtYPos > (centery - intThreshold))
				&& (evtYPos < (centery + intThreshold))) {
			return false;
		} else {
			if (evtXPos >= 0 && evtXPos <= mWidth && evtYPos >= 0
					&& evtYPos <= mHeight) {
				return true;
			}
		}

		return false;
	}

	protected void trackTouchEvent(MotionEvent event) {
		if (mWidth > 0 && mHeight > 0) {

			// get angle relative to rotating center of dial
			int jx = (int) normalizePositive(-calculateAngle(event)
					* RADIAN_TO_DEGREE - 90);

			// Seam handling: with a previous angle of 345 and a new angle of 10, the angle is
			// clamped to 360. Further moves while it is 360 and the new angle is below 30 are
			// ignored until the finger comes back past 30. The 0 side works the same way.
			if (ENABLE_VALUE_BOUND && mTouchAngle >= 0) {
				if (mTouchAngle > (360 - BOUND_THRESHOLD)
						&& (jx < BOUND_THRESHOLD)) {
					jx = MAX_ANGLE;
					mIsFirstRound = false;
				} else if (mTouchAngle >= MAX_ANGLE && jx < BOUND_THRESHOLD) {
					mIsFirstRound = false;
					return;
				} else if (mTouchAngle < BOUND_THRESHOLD
						&& jx > (360 - BOUND_THRESHOLD)) {
					jx = MIN_ANGLE;
					mIsFirstRound = false;
				} else if (mTouchAngle <= MIN_ANGLE
						&& jx > (360 - BOUND_THRESHOLD)) {
					mIsFirstRound = false;
					return;
				}
			}

			// Angle to value, for example 90 degrees with a max of 100 gives 25; setProgress then
			// sets both mValue and mSnapValue to it.
			float value = (float) (jx) / 360.0f * (mMaxValue - mMinValue);

			setProgress((int) value);

			mTouchAngle = jx;
			drawSeekBar();
			invalidate();

			if (mOnSeekBarChangeListener != null) {
				mOnSeekBarChangeListener.onProgressChanged(this, mValue, true,
						mIsFirstRound);
			}
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mBitmap == null) {
			mWidth = this.getWidth();
			mHeight = this.getHeight();
			if (mWidth <= 0 || mHeight <= 0) {
				return;
			}
			// A 400 by 320 view gives a 320 square drawn at the top-left corner.
			if (mWidth > mHeight) {
				mWidth = mHeight;
			} else {
				mHeight = mWidth;
			}

			if (mCtrlPoint != null) {
				// Each overlay is replaced by its scaled copy, so a later rebuild scales from the
				// copy, not the decoded resource.
				mCtrlPoint = Bitmap.createScaledBitmap(mCtrlPoint, mWidth,
						mHeight, true);
			}
			if (mStartLine != null) {
				mStartLine = Bitmap.createScaledBitmap(mStartLine, mWidth,
						mHeight, true);
			}

			mBitmap = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
			if (mBitmap != null)
				mCanvas = new Canvas(mBitmap);

			drawSeekBar();
		}
		if (mBitmap != null) {
			canvas.save();
			canvas.drawBitmap(mBitmap, 0, 0, mBitmapPaint);
			canvas.restore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		float dx, dy;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			// A pressed state left over from an earlier gesture is ended, with onTouchUp, before
			// the new one starts.
			removeCallbacks(mTouchDownRunnable);
			if (mIsTouchDown) {
				mTouchDownX = -1;
				mTouchDownY = -1;
				mIsTouchDown = false;
				mTouchAngle = -1;
				mIsFirstRound = true;
				drawSeekBar();
				invalidate();
				if (mOnSeekBarChangeListener != null) {
					mOnSeekBarChangeListener.onTouchUp(this);
				}
			}

			// Touches in the centre or outside the square start nothing, but onTouchEvent still
			// returns true and consumes them.
			if (isTouchingSeekBar(x, y)) {
				if (isInScrollingContainer()) {
					mTouchDownX = event.getX();
					mTouchDownY = event.getY();
					// custom timeout time
					postDelayed(mTouchDownRunnable, TAP_TIMEOUT);
				} else {
					mTouchDownX = event.getX();
					mTouchDownY = event.getY();
					mTouchDownRunnable.run();
				}
			}
			break;
		}
		case MotionEvent.ACTION_MOVE: {
			// A drag starts only after the pressed state exists, the finger passes the slop and
			// the point is outside the start-line gap. Once dragging, every move is tracked,
			// including moves into the gap.
			if (mIsDragging) {
				trackTouchEvent(event);
			} else if (mIsTouchDown) {
				dx = x - mTouchDownX;
				dy = y - mTouchDownY;
				if (Math.abs(dx) > mScaledTouchSlop
						|| Math.abs(dy) > mScaledTouchSlop) {
					if (!isTouchingStartLine(event)) {
						setPressed(true);
						onStartTrackingTouch();
						trackTouchEvent(event);
						attemptClaimDrag();
					}
				}
			}
			break;
		}
		case MotionEvent.ACTION_UP: {
			if (mIsDragging) {
				trackTouchEvent(event);
				onStopTrackingTouch();
				setPressed(false);
			} else if (isTouchingSeekBar(x, y)) {
				if (!isTouchingStartLine(event)) {
					if (!mIsTouchDown) {
						mIsTouchDown = true;
						if (mOnSeekBarChangeListener != null) {
							mOnSeekBarChangeListener.onTouchDown(this);
						}
					}
					onStartTrackingTouch();
					trackTouchEvent(event);
					onStopTrackingTouch();
				}
			}

			removeCallbacks(mTouchDownRunnable);
			if (mIsTouchDown) {
				mTouchDownX = -1;
				mTouchDownY = -1;
				mIsTouchDown = false;
				mTouchAngle = -1;
				mIsFirstRound = true;
				drawSeekBar();
				invalidate();
				if (mOnSeekBarChangeListener != null) {
					mOnSeekBarChangeListener.onTouchUp(this);
				}
			}

			break;
		}
		case MotionEvent.ACTION_CANCEL: {
			// A cancel ends the drag without tracking the final position.
			if (mIsDragging) {
				onStopTrackingTouch();
				setPressed(false);
			}

			removeCallbacks(mTouchDownRunnable);
			if (mIsTouchDown) {
				mTouchDownX = -1;
				mTouchDownY = -1;
				mIsTouchDown = false;
				mTouchAngle = -1;
				mIsFirstRound = true;
				drawSeekBar();
				invalidate();
				if (mOnSeekBarChangeListener != null) {
					mOnSeekBarChangeListener.onTouchUp(this);
				}
			}
			break;
		}
		}
		return true;
	}

	/**
	 * True if any ancestor ViewGroup asks to delay child pressed states.
	 */
	public boolean isInScrollingContainer() {
		ViewParent p = getParent();
		while (p != null && p instanceof ViewGroup) {
			if (((ViewGroup) p).shouldDelayChildPressedState()) {
				return true;
			}
			p = p.getParent();
		}
		return false;
	}

	/**
	 * Asks the parent not to intercept later events, so a scrolling ancestor does not take over
	 * the drag.
	 */
	private void attemptClaimDrag() {
		if (getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
	}

	void onStartTrackingTouch() {
		// Stops a pending snap animation so it cannot overwrite the value the finger drives.
		stopSnap();
		mIsDragging = true;
		if (mOnSeekBarChangeListener != null) {
			mOnSeekBarChangeListener.onStartTrackingTouch(this);
		}
	}

	void onStopTrackingTouch() {
		mIsDragging = false;
		if (mOnSeekBarChangeListener != null) {
			mOnSeekBarChangeListener.onStopTrackingTouch(this);
		}
	}

	/**
	 * Clears the offscreen bitmap without invalidating; the next drawSeekBar repaints everything.
	 */
	public void clearScreen() {
		if (mCanvas != null) {
			mCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
		}
	}

	/**
	 * The fields must be read in the same order writeToParcel writes them: value, minimum,
	 * maximum, colour.
	 */
	static class SavedState extends BaseSavedState {
		int value;
		int minValue;
		int maxValue;
		int color;

		SavedState(Parcelable p) {
			super(p);
		}

		private SavedState(Parcel in) {
			super(in);
			value = in.readInt();
			minValue = in.readInt();
			maxValue = in.readInt();
			color = in.readInt();
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			super.writeToParcel(dest, flags);
			dest.writeInt(value);
			dest.writeInt(minValue);
			dest.writeInt(maxValue);
			dest.writeInt(color);
		}

		public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
			@Override
			public SavedState createFromParcel(Parcel in) {
				return new SavedState(in);
			}

			@Override
			public SavedState[] newArray(int size) {
				return new SavedState[size];
			}
		};
	}

	@Override
	public Parcelable onSaveInstanceState() {
		Parcelable superState = super.onSaveInstanceState();
		SavedState state = new SavedState(superState);
		state.value = mValue;
		state.minValue = mMinValue;
		state.maxValue = mMaxValue;
		state.color = mColor;

		return state;
	}

	@Override
	public void onRestoreInstanceState(Parcelable state) {
		// The snap value is restored equal to the value; nothing is redrawn here, so an existing
		// bitmap shows the restored state only after the next drawSeekBar.
		SavedState savedState = (SavedState) state;
		super.onRestoreInstanceState(savedState.getSuperState());

		mValue = savedState.value;
		mSnapValue = savedState.value;
		mMinValue = savedState.minValue;
		mMaxValue = savedState.maxValue;
		mColor = savedState.color;
	}

	/**
	 * In this class onProgressChanged is called only from trackTouchEvent, always with fromUser
	 * true.
	 */
	public static interface OnSeekBarChangeListener {

		void onProgressChanged(View v, int progress, boolean fromUser,
				boolean isFirstRound);

		void onStartTrackingTouch(View v);

		void onStopTrackingTouch(View v);

		void onTouchDown(View v);

		void onTouchUp(View v);
	}

	/**
	 * normalizes a value in the range [0,360) with an always positive result.
	 * 
	 * @param x
	 *            the degree value that should be normalized
	 * @return x within [0,360)
	 */
	public static float normalizePositive(float x) {
		float result;
		if (x != 0f) {
			// Examples: -450 gives f -1.25 and i -2, so the result is 270; -360 and 360 both come
			// out as 360 and are then mapped to 0; 720 gives i 2 and so 0.
			float f = x / 360f;
			int i = 0;
			if (x < 0f) {
				i = (int) (f - 1);
			} else if (x > 360f) {
				i = (int) f;
			}
			result = x - (i * 360f);
		} else {
			result = 0f;
		}
		if (result == 360f)
			result = 0f;
		return result;
	}
}
