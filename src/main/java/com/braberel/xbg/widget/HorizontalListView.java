/*
 * Lays out every adapter view in one row from left to right, shifted left by a scroll offset that
 * drags change and layout clamps. rebuild() recreates all children whenever an adapter is set or
 * reports a change. onMeasure sums the children's widths into contentWidth, and onLayout and
 * scrollByOffset use that sum to keep offset between 0 and contentWidth minus the view's width.
 * Each touch goes to the children first and then to a GestureDetector, which either shifts the
 * children or fires performItemClick for the child under the finger.
 */
package com.braberel.xbg.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * Horizontal row of the adapter's views, side by side, scrolled sideways by dragging; a tap on
 * a view reports it through the OnItemClickListener. Every item view is built at once (the
 * lists shown here are short).
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	private ListAdapter adapter;
	/**
	 * Pixels the row is scrolled left; 0 puts the first child at the left edge.
	 */
	private int offset;
	private int contentWidth;
	private final GestureDetector gestures;

	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			rebuild();
		}

		@Override
		public void onInvalidated() {
			rebuild();
		}
	};

	public HorizontalListView(Context context) {
		this(context, null);
	}

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Consuming the down makes dispatchTouchEvent return true, so this view keeps
				// receiving the rest of the gesture.
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// distanceX is the previous x minus the current x, so dragging left gives a
				// positive value, raises offset and reveals later items.
				scrollByOffset((int) distanceX);
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				clickChildAt((int) e.getX(), (int) e.getY());
				return true;
			}
		});
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(ListAdapter newAdapter) {
		if (adapter != null) {
			adapter.unregisterDataSetObserver(observer);
		}
		adapter = newAdapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		offset = 0;
		rebuild();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	private void rebuild() {
		removeAllViewsInLayout();
		if (adapter != null) {
			for (int i = 0; i < adapter.getCount(); i++) {
				// No convertView is passed, so every item view is newly built on each rebuild.
				View child = adapter.getView(i, null, this);
				ViewGroup.LayoutParams lp = child.getLayoutParams();
				if (lp == null) {
					lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
				}
				// Children are added without a layout request each; the single requestLayout below
				// covers them all.
				addViewInLayout(child, -1, lp, true);
			}
		}
		requestLayout();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		int childHeightSpec = heightMode == MeasureSpec.UNSPECIFIED
				? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
				: MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.AT_MOST);
		int tallest = 0;
		contentWidth = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			ViewGroup.LayoutParams lp = child.getLayoutParams();
			// Only a positive explicit width is exact; WRAP_CONTENT and MATCH_PARENT both measure
			// unbounded, so a MATCH_PARENT child takes its natural width rather than filling the
			// row.
			int widthSpec = lp.width > 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
					: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			int heightSpec = lp.height > 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
					: childHeightSpec;
			child.measure(widthSpec, heightSpec);
			contentWidth += child.getMeasuredWidth();
			tallest = Math.max(tallest, child.getMeasuredHeight());
		}
		// Only an UNSPECIFIED width wraps to the content; under AT_MOST the full offered size is
		// taken even when the children are narrower.
		int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? contentWidth
				: MeasureSpec.getSize(widthMeasureSpec);
		int height = heightMode == MeasureSpec.EXACTLY ? heightSize
				: heightMode == MeasureSpec.AT_MOST ? Math.min(tallest, heightSize) : tallest;
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		// Clamps the offset kept from before a re-measure: with contentWidth 900, width 300 and
		// offset 700, it becomes 600. Content narrower than the view gives a negative limit, which
		// max turns into 0.
		offset = Math.max(0, Math.min(offset, contentWidth - (right - left)));
		int x = -offset;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(x, 0, x + child.getMeasuredWidth(), child.getMeasuredHeight());
			x += child.getMeasuredWidth();
		}
	}

	private void scrollByOffset(int dx) {
		int max = Math.max(0, contentWidth - getWidth());
		int newOffset = Math.max(0, Math.min(offset + dx, max));
		if (newOffset != offset) {
			// Moving offset from 100 to 150 gives a shift of −50, so every child slides 50 pixels
			// left without a new layout pass.
			int shift = offset - newOffset;
			offset = newOffset;
			for (int i = 0; i < getChildCount(); i++) {
				getChildAt(i).offsetLeftAndRight(shift);
			}
			invalidate();
		}
	}

	private void clickChildAt(int x, int y) {
		Rect bounds = new Rect();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.getHitRect(bounds);
			if (bounds.contains(x, y)) {
				// The child index equals the adapter position, because rebuild adds exactly one
				// child per item in adapter order.
				performItemClick(child, i, adapter.getItemId(i));
				return;
			}
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// super runs first so a child can react to the touch, and the detector still sees every
		// event to track drags and taps.
		boolean handled = super.dispatchTouchEvent(ev);
		return gestures.onTouchEvent(ev) || handled;
	}
}
