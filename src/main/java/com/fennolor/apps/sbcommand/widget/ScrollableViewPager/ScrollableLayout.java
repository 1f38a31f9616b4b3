/*
 * Scrolls a stack of header views and one full-height content view as a single vertical unit,
 * sharing the scroll with its content. onMeasure sets the scroll range to the headers' total
 * height. scrollTo clamps every scroll to that range and reports changes to the listeners. Touches
 * are intercepted only when takesDrag says this layout should move: upward while the headers still
 * show, or downward while the content, asked through the delegate, is at its top. A fling runs in
 * a Scroller stepped by computeScroll; when it passes the end of the range, the rest goes to the
 * fling-over listener.
 */
package com.fennolor.apps.sbcommand.widget.ScrollableViewPager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical layout of a header above a scrolling content (a pager of lists). Its children are
 * stacked top to bottom and the last one is as tall as the layout. A vertical drag first scrolls
 * the header away (up to its height, maxY) and then is left to the content; dragging down brings
 * the header back once the content is at its top. A fling that reaches maxY hands what is left of
 * it to the OnFlingOverListener.
 */
public class ScrollableLayout extends FrameLayout {

    /**
     * Runs flings only; it is given open bounds, so computeScroll does the range checks.
     */
    private final Scroller mScroller;
    /**
     * Pixels a finger must move before the gesture counts as a drag.
     */
    private final int mTouchSlop;
    private final int mMinFlingVelocity;
    private final int mMaxFlingVelocity;
    /**
     * Obtained on the first touch event this view handles and recycled on UP or CANCEL.
     */
    private VelocityTracker mVelocityTracker;

    private CanScrollVerticallyDelegate mCanScrollVerticallyDelegate;
    private OnFlingOverListener mOnFlingOverListener;
    private final List<OnScrollChangedListener> mOnScrollChangedListeners = new ArrayList<>();

    /**
     * Sum of the measured heights of every visible child except the last, recomputed on each
     * measure; the scroll range is 0..mMaxScrollY.
     */
    private int mMaxScrollY = 0;
    /**
     * Y at touch-down, used for the slop test.
     */
    private float mDownY;
    /**
     * Y of the last move applied, so each move scrolls only by the distance since then.
     */
    private float mLastY;
    private boolean mIsDragging;
    /**
     * True while computeScroll should keep stepping mScroller; a new touch-down clears it.
     */
    private boolean mIsFlinging;

    public ScrollableLayout(Context context) {
        this(context, null);
    }

    public ScrollableLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrollableLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mScroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        mMinFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        mMaxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    public void setCanScrollVerticallyDelegate(CanScrollVerticallyDelegate delegate) {
        mCanScrollVerticallyDelegate = delegate;
    }

    public void setOnFlingOverListener(OnFlingOverListener listener) {
        mOnFlingOverListener = listener;
    }

    public void addOnScrollChangedListener(OnScrollChangedListener listener) {
        mOnScrollChangedListeners.add(listener);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // FrameLayout measures every child first, so the header heights are known below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int height = getMeasuredHeight();
        int count = getChildCount();
        int headers = 0;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Only the last child, when visible, is re-measured to exactly the layout's size, so
            // it fills the view once the headers have scrolled away.
            if (i == count - 1) {
                child.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            } else {
                // For example, headers of 200 and 100 px give a scroll range of 300.
                headers += child.getMeasuredHeight();
            }
        }
        mMaxScrollY = headers;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Children are stacked rather than overlaid as in FrameLayout; the last one starts at the
        // headers' total height and extends one layout height below it.
        int y = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            child.layout(getPaddingLeft(), y, getPaddingLeft() + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            y += child.getMeasuredHeight();
        }
    }

    @Override
    public void scrollTo(int x, int y) {
        // Every scroll, including scrollBy and fling steps, passes through here; with a range of
        // 300, a request for 450 gives 300 and one for -20 gives 0.
        int newY = Math.max(0, Math.min(mMaxScrollY, y));
        int oldY = getScrollY();
        super.scrollTo(x, newY);
        // Listeners hear only real changes, so scrolls pushed against either end stay silent.
        if (oldY != newY) {
            for (OnScrollChangedListener listener : mOnScrollChangedListeners) {
                listener.onScrollChanged(newY, oldY, mMaxScrollY);
            }
        }
    }

    private boolean contentCanScrollUp() {
        // With no delegate the content counts as already at its top, so downward drags always go
        // to this layout.
        return mCanScrollVerticallyDelegate != null && mCanScrollVerticallyDelegate.canScrollVertically(-1);
    }

    /**
     * Whether this layout takes a drag of dy (positive: finger moves down).
     */
    private boolean takesDrag(float dy) {
        // Finger moving up: take the drag while the headers are still at least partly visible.
        if (dy < 0) {
            return getScrollY() < mMaxScrollY;
        }
        // Finger moving down: take the drag only when scrolled and the content has nothing left
        // above, so a list shows its own top first.
        return getScrollY() > 0 && !contentCanScrollUp();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = mLastY = ev.getY();
                mIsDragging = false;
                // A touch during a fling stops it where it is.
                if (mIsFlinging) {
                    mScroller.abortAnimation();
                    mIsFlinging = false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Measured from the down point, not the last move, so slow moves still add up to
                // the slop.
                float dy = ev.getY() - mDownY;
                if (Math.abs(dy) > mTouchSlop && takesDrag(dy)) {
                    mIsDragging = true;
                    // Resets the reference to the interception point, so the first onTouchEvent
                    // move does not jump by the slop distance.
                    mLastY = ev.getY();
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = mLastY = ev.getY();
                // Returning true here claims the rest of a gesture that no child consumed.
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mLastY;
                if (!mIsDragging && Math.abs(ev.getY() - mDownY) > mTouchSlop) {
                    mIsDragging = true;
                }
                if (mIsDragging) {
                    // Scroll runs opposite to the finger: moving up 10 px (dy -10) adds 10 to
                    // scrollY, which scrollTo clamps; here both directions are taken without
                    // asking takesDrag.
                    scrollBy(0, (int) -dy);
                    mLastY = ev.getY();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (mIsDragging) {
                    // Velocity in pixels per second, capped at the system maximum.
                    mVelocityTracker.computeCurrentVelocity(1000, mMaxFlingVelocity);
                    int velocity = (int) mVelocityTracker.getYVelocity();
                    if (Math.abs(velocity) > mMinFlingVelocity) {
                        // Sign flipped as for drags, so an upward flick, which has negative
                        // velocity, increases scrollY.
                        fling(-velocity);
                    }
                }
                // fall through
            case MotionEvent.ACTION_CANCEL:
                // UP also reaches this through the fall-through, so the tracker is recycled at
                // either end of a gesture.
                mIsDragging = false;
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                return true;
            default:
                return true;
        }
    }

    private void fling(int velocityY) {
        // Open bounds let the scroller compute the fling's full distance; computeScroll clamps it
        // and hands on the excess.
        mScroller.fling(0, getScrollY(), 0, velocityY, 0, 0, Integer.MIN_VALUE, Integer.MAX_VALUE);
        mIsFlinging = true;
        // Schedules the first computeScroll step.
        postInvalidateOnAnimation();
    }

    @Override
    public void computeScroll() {
        if (mIsFlinging && mScroller.computeScrollOffset()) {
            int y = mScroller.getCurrY();
            // Only when the fling still had further to go past the range end; e.g. with range 600
            // and a fling ending at 1500, a step at 620 clamps to 600 and passes on 880.
            if (y >= mMaxScrollY && mScroller.getFinalY() > mMaxScrollY) {
                // The header is gone: the rest of the fling goes to the content.
                scrollTo(0, mMaxScrollY);
                int rest = mScroller.getFinalY() - y;
                // Time the fling would still have run; clamped at zero below, since timePassed can
                // exceed the duration.
                long duration = mScroller.getDuration() - mScroller.timePassed();
                mScroller.abortAnimation();
                mIsFlinging = false;
                if (mOnFlingOverListener != null) {
                    mOnFlingOverListener.onFlingOver(rest, Math.max(0, duration));
                }
                return;
            }
            scrollTo(0, y);
            // An upward fling that reaches the top just stops; nothing is handed on.
            if (y <= 0 && mScroller.getFinalY() < 0) {
                mScroller.abortAnimation();
                mIsFlinging = false;
                return;
            }
            // Keeps the fling stepping frame by frame.
            postInvalidateOnAnimation();
        } else {
            // Reached when the scroller has finished or no fling is running.
            mIsFlinging = false;
        }
    }
}
