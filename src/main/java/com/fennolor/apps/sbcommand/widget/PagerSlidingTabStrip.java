/*
 * Draws a horizontally scrolling row of tabs for a ViewPager and keeps it in step with paging.
 * setViewPager attaches the inner PageListener to the pager and builds one TextView per adapter
 * page. Each page event updates the shared position and offset fields, scrolls the row, redraws,
 * and is then forwarded to the delegate listener. onDraw reads those same fields to place an
 * underline under the current tab, sliding it toward the next tab during a swipe. When the
 * adapter's pages or titles change, notifyPageTabsChanged must be called to rebuild the tabs.
 */
package com.fennolor.apps.sbcommand.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Row of text tabs above a ViewPager, one per page, titled by the adapter's getPageTitle. Tapping
 * a tab shows its page; the tab of the shown page is underlined and, when the adapter is a
 * TextTabProvider, each tab takes the color it gives for its selected state. Page changes are
 * passed on to the listener set with setOnPageChangeListener.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

	/**
	 * Adapters give the title color of a tab, selected or not.
	 */
	public interface TextTabProvider {
		/**
		 * Called for every tab each time styles are updated; selected is true only for the pager's
		 * current item.
		 */
		int getPageTitleColor(int position, boolean selected);
	}

	/**
	 * This is the scroll view's single child, holding the tab views in page order, so a child's
	 * index equals its page position.
	 */
	private final LinearLayout mTabsContainer;
	private final Paint mIndicatorPaint = new Paint();
	private final PageListener mPageListener = new PageListener();
	private ViewPager.OnPageChangeListener mDelegatePageListener;
	private ViewPager mPager;

	private int mTabMinWidth = 0;
	/**
	 * This is the page on the left of a swipe in progress, or the selected page when idle; onDraw
	 * reads it to place the underline.
	 */
	private int mCurrentPosition = 0;
	/**
	 * Fraction from 0 to 1 of the way from mCurrentPosition toward the next page; it is 0 when no
	 * swipe is under way.
	 */
	private float mCurrentPositionOffset = 0f;
	/**
	 * Underline thickness in pixels, fixed at construction from 2dp.
	 */
	private final int mIndicatorHeight;

	public PagerSlidingTabStrip(Context context) {
		this(context, null);
	}

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Stretches the container to the strip's width when the tabs are narrower, so the weighted
		// tabs can share the spare space.
		setFillViewport(true);
		// A ViewGroup skips onDraw by default; without this the underline would never be drawn.
		setWillNotDraw(false);
		setHorizontalScrollBarEnabled(false);

		mTabsContainer = new LinearLayout(context);
		mTabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		addView(mTabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		mIndicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
				getResources().getDisplayMetrics());
		mIndicatorPaint.setAntiAlias(true);
		mIndicatorPaint.setStyle(Paint.Style.FILL);
		mIndicatorPaint.setColor(0xFFFFFFFF);
	}

	/**
	 * Stored so tabs made by later rebuilds get the same minimum; existing tabs are changed in
	 * place.
	 */
	public void setTabMinWidth(int width) {
		mTabMinWidth = width;
		for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
			((TextView) mTabsContainer.getChildAt(i)).setMinWidth(width);
		}
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		mDelegatePageListener = listener;
	}

	public void setViewPager(ViewPager pager) {
		// Detaches from the previous pager so its paging no longer moves this strip.
		if (mPager != null) {
			mPager.removeOnPageChangeListener(mPageListener);
		}
		mPager = pager;
		pager.addOnPageChangeListener(mPageListener);
		// Seeds the underline position before any page event arrives.
		mCurrentPosition = pager.getCurrentItem();
		notifyPageTabsChanged();
	}

	/**
	 * Rebuilds the tabs from the adapter: titles, count and colors.
	 */
	public void notifyPageTabsChanged() {
		// Cleared first so a rebuild never duplicates tabs; with no pager the strip stays empty.
		mTabsContainer.removeAllViews();
		if (mPager == null) {
			return;
		}
		PagerAdapter adapter = mPager.getAdapter();
		int count = adapter.getCount();
		for (int i = 0; i < count; i++) {
			// The click listener captures this copy, because the loop index keeps changing.
			final int position = i;
			TextView tab = new TextView(getContext());
			tab.setText(adapter.getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setSingleLine();
			tab.setMinWidth(mTabMinWidth);
			tab.setFocusable(true);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mPager.setCurrentItem(position);
				}
			});
			// Weight 1 with WRAP_CONTENT makes tabs grow equally when the row is narrower than the
			// strip; when it is wider they keep their text width and the row scrolls.
			mTabsContainer.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.MATCH_PARENT, 1f));
		}
		updateTabStyles();
		invalidate();
	}

	private void updateTabStyles() {
		if (mPager == null) {
			return;
		}
		PagerAdapter adapter = mPager.getAdapter();
		// Uses the pager's current item, not mCurrentPosition, which during a swipe is the left
		// page rather than the selected one.
		int selected = mPager.getCurrentItem();
		for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
			TextView tab = (TextView) mTabsContainer.getChildAt(i);
			tab.setSelected(i == selected);
			if (adapter instanceof TextTabProvider) {
				tab.setTextColor(((TextTabProvider) adapter).getPageTitleColor(i, i == selected));
			}
		}
	}

	private void scrollToChild(int position, int offset) {
		View tab = mTabsContainer.getChildAt(position);
		if (tab != null) {
			// HorizontalScrollView clamps this to its scroll range, so near the end of the row the
			// scroll stops short of putting the tab at the left edge.
			scrollTo(tab.getLeft() + offset, 0);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		View current = mTabsContainer.getChildAt(mCurrentPosition);
		// Also covers an adapter with no pages, where there is no tab to underline.
		if (isInEditMode() || current == null) {
			return;
		}
		float left = current.getLeft();
		float right = current.getRight();
		// While paging, the underline slides toward the next tab.
		View next = mTabsContainer.getChildAt(mCurrentPosition + 1);
		if (mCurrentPositionOffset > 0f && next != null) {
			// Linear blend of the two tabs' edges, e.g. current tab 0..100, next 100..250, offset
			// 0.5 gives an underline from 50 to 175.
			left = mCurrentPositionOffset * next.getLeft() + (1f - mCurrentPositionOffset) * left;
			right = mCurrentPositionOffset * next.getRight() + (1f - mCurrentPositionOffset) * right;
		}
		int height = getHeight();
		// Child coordinates work directly here because View.draw has already shifted the canvas by
		// the scroll position.
		canvas.drawRect(left, height - mIndicatorHeight, right, height, mIndicatorPaint);
	}

	private class PageListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			// position is the page on the left of the swipe; positionOffset is how far the swipe
			// has moved toward the next page.
			mCurrentPosition = position;
			mCurrentPositionOffset = positionOffset;
			View tab = mTabsContainer.getChildAt(position);
			if (tab != null) {
				// Moves the row with the swipe: the target goes from this tab's left edge by the
				// same fraction of its width.
				scrollToChild(position, (int) (positionOffset * tab.getWidth()));
			}
			invalidate();
			if (mDelegatePageListener != null) {
				mDelegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
			}
		}

		@Override
		public void onPageSelected(int position) {
			mCurrentPosition = position;
			// Clearing the offset puts the underline fully under the new page's tab until the next
			// scroll event.
			mCurrentPositionOffset = 0f;
			updateTabStyles();
			invalidate();
			if (mDelegatePageListener != null) {
				mDelegatePageListener.onPageSelected(position);
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			if (state == ViewPager.SCROLL_STATE_IDLE && mPager != null) {
				// Once the pager settles, aligns the row on the selected tab's left edge, dropping
				// any partial offset from the last scroll event.
				scrollToChild(mPager.getCurrentItem(), 0);
			}
			if (mDelegatePageListener != null) {
				mDelegatePageListener.onPageScrollStateChanged(state);
			}
		}
	}
}
