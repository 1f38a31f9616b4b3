package com.fennolor.apps.sbcommand.widget.pinnedheaderlistview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView that, when pinned headers are on and its adapter is a PinnedHeaderListAdapter that
 * enables them, keeps the header of the partition at the top of the list drawn over it; the next
 * partition's header pushes it up as it arrives.
 */
public class PinnedHeaderListView extends ListView {

	private boolean mPinnedHeaderEnabled = true;
	private PinnedHeaderListAdapter mAdapter;
	private View[] mHeaderViews = new View[0];

	public PinnedHeaderListView(Context context) {
		super(context);
	}

	public PinnedHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PinnedHeaderListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void enablePinnedHeader(boolean enabled) {
		mPinnedHeaderEnabled = enabled;
		invalidate();
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		mAdapter = adapter instanceof PinnedHeaderListAdapter ? (PinnedHeaderListAdapter) adapter : null;
		mHeaderViews = new View[mAdapter != null ? mAdapter.getPinnedHeaderCount() : 0];
		super.setAdapter(adapter);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (!mPinnedHeaderEnabled || mAdapter == null || !mAdapter.isPinnedPartitionHeadersEnabled()
				|| getChildCount() == 0) {
			return;
		}
		int first = getFirstVisiblePosition();
		int partition = mAdapter.getPartitionForPosition(first);
		if (partition < 0 || partition >= mHeaderViews.length) {
			return;
		}
		int headerPosition = mAdapter.getHeaderPosition(partition);
		// The partition's own header row still fully shown at the top needs no pinned copy.
		if (headerPosition < 0 || (headerPosition == first && getChildAt(0).getTop() >= 0)) {
			return;
		}
		View header = mAdapter.getPinnedHeaderView(partition, mHeaderViews[partition], this);
		mHeaderViews[partition] = header;
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		header.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());

		int top = getPaddingTop();
		if (partition + 1 < mAdapter.getPartitionCount()) {
			int next = mAdapter.getHeaderPosition(partition + 1);
			if (next >= first && next <= getLastVisiblePosition()) {
				int nextTop = getChildAt(next - first).getTop();
				top = Math.min(top, nextTop - header.getMeasuredHeight());
			}
		}
		int save = canvas.save();
		canvas.translate(getPaddingLeft(), top);
		header.draw(canvas);
		canvas.restoreToCount(save);
	}
}
