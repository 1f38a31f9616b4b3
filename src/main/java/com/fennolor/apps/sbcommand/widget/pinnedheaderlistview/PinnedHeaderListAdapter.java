package com.fennolor.apps.sbcommand.widget.pinnedheaderlistview;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter made of partitions, each a Cursor of rows under an optional header row. Subclasses
 * make and bind the header and row views; the header of the partition scrolled to the top can be
 * pinned there by a PinnedHeaderListView.
 */
public abstract class PinnedHeaderListAdapter extends BaseAdapter {

	private static final int VIEW_TYPE_HEADER = 0;
	private static final int VIEW_TYPE_COUNT = 2;

	private static class Partition {
		final boolean showIfEmpty;
		final boolean hasHeader;
		Cursor cursor;

		Partition(boolean showIfEmpty, boolean hasHeader) {
			this.showIfEmpty = showIfEmpty;
			this.hasHeader = hasHeader;
		}

		int rowCount() {
			return cursor == null || cursor.isClosed() ? 0 : cursor.getCount();
		}

		boolean isShown() {
			return showIfEmpty || rowCount() > 0;
		}

		boolean showsHeader() {
			return hasHeader && isShown();
		}

		int size() {
			return rowCount() + (showsHeader() ? 1 : 0);
		}
	}

	private final Context mContext;
	private final List<Partition> mPartitions = new ArrayList<>();
	private boolean mPinnedPartitionHeadersEnabled = false;

	public PinnedHeaderListAdapter(Context context) {
		mContext = context;
	}

	protected abstract View newHeaderView(Context context, int partition, Cursor cursor, ViewGroup parent);

	protected abstract void bindHeaderView(View view, int partition, Cursor cursor);

	protected abstract View newView(Context context, int partition, Cursor cursor, int position, ViewGroup parent);

	protected abstract void bindView(View view, int partition, Cursor cursor, int position);

	/** Number of partitions whose header can be pinned. */
	public abstract int getPinnedHeaderCount();

	/** The header view of a partition for pinning at the top of the list. */
	public abstract View getPinnedHeaderView(int partition, View convertView, ViewGroup parent);

	/** View type of the row at position of a partition, 1 or more (0 is the headers'). */
	protected int getItemViewType(int partition, int position) {
		return 1;
	}

	public void addPartition(boolean showIfEmpty, boolean hasHeader) {
		mPartitions.add(new Partition(showIfEmpty, hasHeader));
		notifyDataSetChanged();
	}

	/**
	 * Gives the partition its rows; a cursor it had before is closed.
	 */
	public void changeCursor(int partition, Cursor cursor) {
		Partition p = mPartitions.get(partition);
		Cursor old = p.cursor;
		if (old == cursor) {
			return;
		}
		p.cursor = cursor;
		if (old != null && !old.isClosed()) {
			old.close();
		}
		notifyDataSetChanged();
	}

	public void setPinnedPartitionHeadersEnabled(boolean enabled) {
		mPinnedPartitionHeadersEnabled = enabled;
	}

	boolean isPinnedPartitionHeadersEnabled() {
		return mPinnedPartitionHeadersEnabled;
	}

	/**
	 * The partition that the list position falls in, or -1 past the end.
	 */
	public int getPartitionForPosition(int position) {
		int start = 0;
		for (int i = 0; i < mPartitions.size(); i++) {
			int end = start + mPartitions.get(i).size();
			if (position >= start && position < end) {
				return i;
			}
			start = end;
		}
		return -1;
	}

	/**
	 * The row index within its partition of the list position; -1 for a header row.
	 */
	public int getOffsetInPartition(int position) {
		int start = 0;
		for (Partition p : mPartitions) {
			int end = start + p.size();
			if (position >= start && position < end) {
				int offset = position - start;
				return p.showsHeader() ? offset - 1 : offset;
			}
			start = end;
		}
		return -1;
	}

	/**
	 * List position of a partition's header row, or -1 if it shows none.
	 */
	int getHeaderPosition(int partition) {
		int start = 0;
		for (int i = 0; i < partition; i++) {
			start += mPartitions.get(i).size();
		}
		return mPartitions.get(partition).showsHeader() ? start : -1;
	}

	int getPartitionCount() {
		return mPartitions.size();
	}

	@Override
	public int getCount() {
		int count = 0;
		for (Partition p : mPartitions) {
			count += p.size();
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		int partition = getPartitionForPosition(position);
		int offset = getOffsetInPartition(position);
		if (partition < 0 || offset < 0) {
			return null;
		}
		Cursor cursor = mPartitions.get(partition).cursor;
		return cursor.moveToPosition(offset) ? cursor : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return VIEW_TYPE_COUNT;
	}

	@Override
	public int getItemViewType(int position) {
		int partition = getPartitionForPosition(position);
		int offset = getOffsetInPartition(position);
		if (partition < 0) {
			return IGNORE_ITEM_VIEW_TYPE;
		}
		return offset < 0 ? VIEW_TYPE_HEADER : getItemViewType(partition, offset);
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		return getOffsetInPartition(position) >= 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int partition = getPartitionForPosition(position);
		int offset = getOffsetInPartition(position);
		Cursor cursor = mPartitions.get(partition).cursor;
		View view;
		if (offset < 0) {
			view = convertView != null ? convertView : newHeaderView(mContext, partition, cursor, parent);
			bindHeaderView(view, partition, cursor);
		} else {
			cursor.moveToPosition(offset);
			view = convertView != null ? convertView : newView(mContext, partition, cursor, offset, parent);
			bindView(view, partition, cursor, offset);
		}
		return view;
	}
}
