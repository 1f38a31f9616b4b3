package com.fennolor.apps.sbcommand.widget.ParallaxRecyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.List;

/**
 * RecyclerView adapter with an optional header row above the items that scrolls away more slowly
 * than the list (parallax). Subclasses create, bind and count the item rows; positions they get
 * are item positions, the header not counted.
 */
public abstract class ParallaxRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private static final float SCROLL_MULTIPLIER = 0.5f;
	private static final int VIEW_TYPE_ITEM = 1;
	private static final int VIEW_TYPE_HEADER = 2;

	public interface OnClickEvent {
		void onClick(View view, int pos);
	}

	public interface OnParallaxScroll {
		/**
		 * @param percentage how far the header has scrolled away, 0 (fully shown) to 1 (gone)
		 * @param offset     pixels scrolled
		 * @param parallax   the header view
		 */
		void onParallaxScroll(float percentage, float offset, View parallax);
	}

	private List<T> mData;
	private ClippingFrame mHeader;
	private RecyclerView mRecyclerView;
	private boolean mShouldClipView = true;
	private OnClickEvent mOnClickEvent;
	private OnParallaxScroll mOnParallaxScroll;

	public ParallaxRecyclerAdapter(List<T> data) {
		mData = data;
	}

	public abstract void onBindViewHolderImpl(RecyclerView.ViewHolder viewHolder, ParallaxRecyclerAdapter<T> adapter, int i);

	public abstract RecyclerView.ViewHolder onCreateViewHolderImpl(ViewGroup viewGroup, ParallaxRecyclerAdapter<T> adapter, int i);

	public abstract int getItemCountImpl(ParallaxRecyclerAdapter<T> adapter);

	public List<T> getData() {
		return mData;
	}

	public void setData(List<T> data) {
		mData = data;
		notifyDataSetChanged();
	}

	public void setOnClickEvent(OnClickEvent onClickEvent) {
		mOnClickEvent = onClickEvent;
	}

	public void setOnParallaxScroll(OnParallaxScroll onParallaxScroll) {
		mOnParallaxScroll = onParallaxScroll;
	}

	/**
	 * With clipping on, the part of the header moved out of its row is cut off instead of drawn over
	 * the rows below.
	 */
	public void setShouldClipView(boolean shouldClip) {
		mShouldClipView = shouldClip;
	}

	public void setParallaxHeader(View header, final RecyclerView view) {
		mRecyclerView = view;
		mHeader = new ClippingFrame(header);
		view.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				translateHeader();
			}
		});
		notifyDataSetChanged();
	}

	private boolean hasHeader() {
		return mHeader != null;
	}

	private void translateHeader() {
		if (mHeader == null || mRecyclerView == null) {
			return;
		}
		RecyclerView.ViewHolder holder = mRecyclerView.findViewHolderForAdapterPosition(0);
		float offset = 0;
		if (holder != null) {
			offset = -holder.itemView.getTop();
		} else {
			offset = mHeader.getHeight();
		}
		float headerHeight = mHeader.getHeight();
		View content = mHeader.getChildAt(0);
		content.setTranslationY(offset * SCROLL_MULTIPLIER);
		mHeader.setClip(mShouldClipView ? (int) offset : 0);
		if (mOnParallaxScroll != null) {
			float percentage = headerHeight > 0 ? Math.min(1f, offset / headerHeight) : 1f;
			mOnParallaxScroll.onParallaxScroll(percentage, offset, content);
		}
	}

	@Override
	public int getItemViewType(int position) {
		return hasHeader() && position == 0 ? VIEW_TYPE_HEADER : VIEW_TYPE_ITEM;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		if (viewType == VIEW_TYPE_HEADER) {
			if (mHeader.getParent() instanceof ViewGroup) {
				((ViewGroup) mHeader.getParent()).removeView(mHeader);
			}
			return new RecyclerView.ViewHolder(mHeader) {
			};
		}
		return onCreateViewHolderImpl(parent, this, viewType);
	}

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
		if (hasHeader() && position == 0) {
			return;
		}
		final int itemPosition = hasHeader() ? position - 1 : position;
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mOnClickEvent != null) {
					int pos = holder.getAdapterPosition();
					mOnClickEvent.onClick(v, hasHeader() ? pos - 1 : pos);
				}
			}
		});
		onBindViewHolderImpl(holder, this, itemPosition);
	}

	@Override
	public int getItemCount() {
		return getItemCountImpl(this) + (hasHeader() ? 1 : 0);
	}

	/**
	 * Holds the header and cuts off the part of it scrolled above the given line.
	 */
	private static class ClippingFrame extends FrameLayout {
		private int mClip = 0;

		ClippingFrame(View content) {
			super(content.getContext());
			if (content.getParent() instanceof ViewGroup) {
				((ViewGroup) content.getParent()).removeView(content);
			}
			addView(content);
			setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		}

		void setClip(int clip) {
			mClip = clip;
			invalidate();
		}

		@Override
		protected void dispatchDraw(android.graphics.Canvas canvas) {
			int save = canvas.save();
			canvas.clipRect(0, mClip, getWidth(), getHeight());
			super.dispatchDraw(canvas);
			canvas.restoreToCount(save);
		}
	}
}
