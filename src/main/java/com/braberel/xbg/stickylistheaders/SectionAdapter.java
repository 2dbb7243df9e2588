package com.braberel.xbg.stickylistheaders;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

/**
 * Wraps a StickyListHeadersAdapter for the list: each row is a vertical box holding the row's
 * section header (only where the header id changes from the row before) above the row's own view.
 * Items, ids and view types are the wrapped adapter's.
 */
class SectionAdapter extends BaseAdapter {

	final StickyListHeadersAdapter delegate;

	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			notifyDataSetChanged();
		}

		@Override
		public void onInvalidated() {
			notifyDataSetInvalidated();
		}
	};

	SectionAdapter(StickyListHeadersAdapter delegate) {
		this.delegate = delegate;
		delegate.registerDataSetObserver(observer);
	}

	void release() {
		delegate.unregisterDataSetObserver(observer);
	}

	/**
	 * The first row, and every row whose header id differs from the previous row's, starts a
	 * section.
	 */
	boolean startsSection(int position) {
		return position == 0 || delegate.getHeaderId(position) != delegate.getHeaderId(position - 1);
	}

	@Override
	public int getCount() {
		return delegate.getCount();
	}

	@Override
	public Object getItem(int position) {
		return delegate.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		return delegate.getItemId(position);
	}

	@Override
	public boolean hasStableIds() {
		return delegate.hasStableIds();
	}

	@Override
	public int getItemViewType(int position) {
		return delegate.getItemViewType(position);
	}

	@Override
	public int getViewTypeCount() {
		return delegate.getViewTypeCount();
	}

	@Override
	public boolean isEnabled(int position) {
		return delegate.isEnabled(position);
	}

	@Override
	public boolean areAllItemsEnabled() {
		return delegate.areAllItemsEnabled();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Row row;
		if (convertView instanceof Row) {
			row = (Row) convertView;
		} else {
			row = new Row(parent);
		}
		View header = null;
		if (startsSection(position)) {
			header = delegate.getHeaderView(position, row.header, row);
		}
		View item = delegate.getView(position, row.item, row);
		row.bind(header, item);
		return row;
	}

	/** One list row: an optional section header over the wrapped adapter's view. */
	static class Row extends LinearLayout {
		View header;
		View item;

		Row(ViewGroup parent) {
			super(parent.getContext());
			setOrientation(VERTICAL);
		}

		void bind(View newHeader, View newItem) {
			if (newHeader != header || newItem != item || getChildCount() != (newHeader == null ? 1 : 2)) {
				removeAllViews();
				if (newHeader != null) {
					detach(newHeader);
					addView(newHeader, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
				}
				detach(newItem);
				ViewGroup.LayoutParams lp = newItem.getLayoutParams();
				int height = lp != null ? lp.height : LayoutParams.WRAP_CONTENT;
				if (height == LayoutParams.MATCH_PARENT) {
					height = LayoutParams.WRAP_CONTENT;
				}
				addView(newItem, new LayoutParams(LayoutParams.MATCH_PARENT, height));
			}
			if (newHeader != null) {
				header = newHeader;
			}
			item = newItem;
		}

		private static void detach(View child) {
			if (child.getParent() instanceof ViewGroup) {
				((ViewGroup) child.getParent()).removeView(child);
			}
		}
	}
}
