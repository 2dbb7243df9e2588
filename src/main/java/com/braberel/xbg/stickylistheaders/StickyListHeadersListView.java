/*
 * Extends ListView with three parts. Adapters that give section headers are wrapped in
 * SectionAdapter. A refresh header row is added in init and kept folded behind a negative top
 * padding of headerHeight. onTouchEvent moves that header through DONE, PULL_TO_REFRESH,
 * RELEASE_TO_REFRESH and REFRESHING, always through showState. A refresh stays open until the
 * caller calls setLastUpdateTime. The view is its own scroll listener, passing events on to any
 * outside listener and calling load-more once scrolling stops at the end.
 */
package com.braberel.xbg.stickylistheaders;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.braberel.xbg.R;

/**
 * List with section headers from a StickyListHeadersAdapter, pull-to-refresh through a header
 * row (position 0) that also shows the "last updated" label, and load-more when the user scrolls
 * to the end of the list.
 */
public class StickyListHeadersListView extends ListView implements AbsListView.OnScrollListener {

	/** Called when the user scrolls to the end of the list. */
	public interface LoadMoreListener {
		void onLoadMore();
	}

	/** Called when the user pulls the list down past its refresh header and lets go. */
	public interface OnRefreshListener {
		void onRefresh();
	}

	/**
	 * States of the refresh header; state changes only inside showState.
	 */
	private static final int DONE = 0;
	private static final int PULL_TO_REFRESH = 1;
	private static final int RELEASE_TO_REFRESH = 2;
	private static final int REFRESHING = 3;
	/** The header moves by a third of the finger's travel. */
	private static final int RATIO = 3;

	private View refreshHeader;
	private TextView tipsText;
	private TextView lastUpdatedText;
	private ProgressBar progressBar;
	/**
	 * Natural height of the header's content, the pull distance needed to reach
	 * RELEASE_TO_REFRESH.
	 */
	private int headerHeight;
	private int state = DONE;
	/**
	 * Whether the current gesture is being tracked as a pull, which begins only while position 0
	 * is visible.
	 */
	private boolean recording;
	/**
	 * Finger position where pull tracking began; the pull is measured from here.
	 */
	private float startY;

	private LoadMoreListener loadMoreListener;
	private OnRefreshListener refreshListener;
	/**
	 * Outside scroll listener; the view itself stays registered with ListView.
	 */
	private OnScrollListener scrollListener;
	/**
	 * Kept so its observer can be removed from the old adapter when a new adapter is set.
	 */
	private SectionAdapter sectionAdapter;

	public StickyListHeadersListView(Context context) {
		super(context);
		init(context);
	}

	public StickyListHeadersListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public StickyListHeadersListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		// Inflated against this list without attaching, so the list's layout params apply once
		// addHeaderView adds it.
		refreshHeader = LayoutInflater.from(context).inflate(R.layout.pull_list_head, this, false);
		tipsText = (TextView) refreshHeader.findViewById(R.id.head_tipsTextView);
		lastUpdatedText = (TextView) refreshHeader.findViewById(R.id.head_lastUpdatedTextView);
		progressBar = (ProgressBar) refreshHeader.findViewById(R.id.head_progressBar);
		measureHeader();
		showState(DONE);
		// Added as a non-selectable header, so it holds position 0 and every adapter row's list
		// position is one higher.
		addHeaderView(refreshHeader, null, false);
		// The superclass setter is used because this class's override only stores the outside
		// listener.
		super.setOnScrollListener(this);
	}

	/** Height of the header's content, which the folded header hides behind a negative padding. */
	private void measureHeader() {
		View content = refreshHeader.findViewById(R.id.head_contentLayout);
		// Unspecified measure specs give the content's natural height.
		content.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		headerHeight = content.getMeasuredHeight();
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// Stops the old wrapper from observing its adapter before it is dropped.
		if (sectionAdapter != null) {
			sectionAdapter.release();
			sectionAdapter = null;
		}
		// Other adapters are passed to ListView unchanged.
		if (adapter instanceof StickyListHeadersAdapter) {
			sectionAdapter = new SectionAdapter((StickyListHeadersAdapter) adapter);
			adapter = sectionAdapter;
		}
		super.setAdapter(adapter);
	}

	public void setLoadingMoreListener(LoadMoreListener listener) {
		this.loadMoreListener = listener;
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		this.refreshListener = listener;
	}

	/**
	 * Shows text (e.g. "上次更新时间：12:30") as the refresh header's last-updated label and ends a
	 * running refresh, folding the header away.
	 */
	public void setLastUpdateTime(String text) {
		lastUpdatedText.setText(text);
		lastUpdatedText.setVisibility(View.VISIBLE);
		// A visible label can change the content's height, so it is measured again before the
		// header folds.
		measureHeader();
		showState(DONE);
	}

	@Override
	public void setOnScrollListener(OnScrollListener listener) {
		// Stored only, so this view keeps receiving scroll callbacks and can forward them.
		this.scrollListener = listener;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollListener != null) {
			scrollListener.onScrollStateChanged(view, scrollState);
		}
		// getCount includes the header and footers, so at least one real row is required. With the
		// refresh header and ten rows, count is 11 and load-more fires when position 10 is visible
		// and scrolling has stopped.
		if (scrollState == SCROLL_STATE_IDLE && loadMoreListener != null && getAdapter() != null
				&& getCount() > getHeaderViewsCount() + getFooterViewsCount()
				&& getLastVisiblePosition() >= getCount() - 1) {
			loadMoreListener.onLoadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (scrollListener != null) {
			scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Without a refresh listener, or while a refresh runs, touches get plain list handling.
		if (refreshListener == null || state == REFRESHING) {
			return super.onTouchEvent(event);
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			recording = getFirstVisiblePosition() == 0;
			startY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// A gesture that scrolls the list up to the top mid-move starts tracking here,
			// measuring from the current point.
			if (!recording && getFirstVisiblePosition() == 0) {
				recording = true;
				startY = event.getY();
			}
			if (recording) {
				// The header follows a third of the finger's travel: 300 pixels of travel give
				// 100, which with a headerHeight of 80 is RELEASE_TO_REFRESH.
				int pulled = (int) ((event.getY() - startY) / RATIO);
				if (pulled > 0) {
					if (state == DONE) {
						// The list itself stops tracking this gesture (no tap, long press or scroll).
						MotionEvent cancel = MotionEvent.obtain(event);
						cancel.setAction(MotionEvent.ACTION_CANCEL);
						super.onTouchEvent(cancel);
						cancel.recycle();
					}
					showState(pulled >= headerHeight ? RELEASE_TO_REFRESH : PULL_TO_REFRESH);
					// Padding runs from minus headerHeight, fully hidden, up through zero, fully
					// shown, and beyond as the pull grows.
					refreshHeader.setPadding(0, pulled - headerHeight, 0, 0);
					setSelection(0);
					// Consumed so the list does not scroll while the header is pulled.
					return true;
				} else if (state != DONE) {
					// Pulling back above the start point folds the header again.
					showState(DONE);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			recording = false;
			// Letting go past the threshold starts a refresh; the header stays open until
			// setLastUpdateTime is called.
			if (state == RELEASE_TO_REFRESH) {
				showState(REFRESHING);
				refreshListener.onRefresh();
				return true;
			} else if (state == PULL_TO_REFRESH) {
				showState(DONE);
				return true;
			}
			break;
		default:
			break;
		}
		return super.onTouchEvent(event);
	}

	private void showState(int newState) {
		state = newState;
		switch (newState) {
		case PULL_TO_REFRESH:
			progressBar.setVisibility(View.GONE);
			tipsText.setText(R.string.pull_to_refresh_pull_label);
			break;
		case RELEASE_TO_REFRESH:
			progressBar.setVisibility(View.GONE);
			tipsText.setText(R.string.pull_to_refresh_release_label);
			break;
		case REFRESHING:
			progressBar.setVisibility(View.VISIBLE);
			tipsText.setText(R.string.pull_to_refresh_refreshing_label);
			// Zero padding shows the whole header while the refresh runs.
			refreshHeader.setPadding(0, 0, 0, 0);
			break;
		default:
			progressBar.setVisibility(View.GONE);
			tipsText.setText(R.string.pull_to_refresh_pull_label);
			// Negative padding equal to the content height hides the header completely.
			refreshHeader.setPadding(0, -headerHeight, 0, 0);
			break;
		}
	}
}
