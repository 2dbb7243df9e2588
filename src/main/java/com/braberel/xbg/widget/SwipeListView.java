package com.braberel.xbg.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.braberel.xbg.R;

/**
 * ListView whose rows slide left under a horizontal swipe to show the buttons on their right.
 * A row is a horizontal layout: its left part fills the list's width and its right part, laid
 * out past the right edge, is getRightViewWidth() pixels wide (attribute right_width). One row
 * is open at a time; a tap elsewhere, a swipe back or a data change closes it.
 */
public class SwipeListView extends ListView {

	private final int rightViewWidth;
	private final int touchSlop;

	private float downX, downY;
	private boolean swiping;
	/** The tap that closed an open row goes no further. */
	private boolean swallowing;
	private View touchedRow;
	private View openRow;
	private ListAdapter observedAdapter;

	private final DataSetObserver closeOnChange = new DataSetObserver() {
		@Override
		public void onChanged() {
			closeOpenRow();
		}

		@Override
		public void onInvalidated() {
			closeOpenRow();
		}
	};

	public SwipeListView(Context context) {
		this(context, null);
	}

	public SwipeListView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.listViewStyle);
	}

	public SwipeListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.swipelistviewstyle);
		rightViewWidth = a.getDimensionPixelSize(R.styleable.swipelistviewstyle_right_width,
				(int) (80 * getResources().getDisplayMetrics().density));
		a.recycle();
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/** Width in pixels of each row's right-hand part. */
	public int getRightViewWidth() {
		return rightViewWidth;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (observedAdapter != null) {
			observedAdapter.unregisterDataSetObserver(closeOnChange);
		}
		observedAdapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(closeOnChange);
		}
		closeOpenRow();
		super.setAdapter(adapter);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			swiping = false;
			swallowing = false;
			int position = pointToPosition((int) downX, (int) downY);
			touchedRow = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
			if (openRow != null && touchedRow != openRow) {
				// A touch on any other row first closes the open one.
				closeOpenRow();
				swallowing = true;
				return true;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (startSwipeIfNeeded(ev)) {
				return true;
			}
			break;
		default:
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		if (swallowing) {
			if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
				swallowing = false;
			}
			return true;
		}
		if (!swiping && action == MotionEvent.ACTION_MOVE && startSwipeIfNeeded(ev)) {
			cancelListTouch(ev);
		}
		if (swiping) {
			int base = touchedRow == openRow ? rightViewWidth : 0;
			int scroll = (int) (base - (ev.getX() - downX));
			scroll = Math.max(0, Math.min(rightViewWidth, scroll));
			if (action == MotionEvent.ACTION_MOVE) {
				touchedRow.scrollTo(scroll, 0);
			} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
				swiping = false;
				if (scroll > rightViewWidth / 2) {
					touchedRow.scrollTo(rightViewWidth, 0);
					openRow = touchedRow;
				} else {
					touchedRow.scrollTo(0, 0);
					if (openRow == touchedRow) {
						openRow = null;
					}
				}
			}
			return true;
		}
		if (openRow != null && action == MotionEvent.ACTION_DOWN) {
			// A tap on the open row's left part closes it instead of clicking the row.
			closeOpenRow();
			swallowing = true;
			return true;
		}
		return super.onTouchEvent(ev);
	}

	private boolean startSwipeIfNeeded(MotionEvent ev) {
		if (swiping || touchedRow == null) {
			return swiping;
		}
		float dx = ev.getX() - downX;
		float dy = ev.getY() - downY;
		if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
			swiping = true;
		}
		return swiping;
	}

	/** Lets the list forget the gesture it started tracking (tap, long press, scroll). */
	private void cancelListTouch(MotionEvent ev) {
		MotionEvent cancel = MotionEvent.obtain(ev);
		cancel.setAction(MotionEvent.ACTION_CANCEL);
		super.onTouchEvent(cancel);
		cancel.recycle();
	}

	private void closeOpenRow() {
		if (openRow != null) {
			openRow.scrollTo(0, 0);
			openRow = null;
		}
	}
}
