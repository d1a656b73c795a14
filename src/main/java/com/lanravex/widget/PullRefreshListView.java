package com.lanravex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * ListView with a pull-to-refresh header row at position 0. Pulling down at the top and
 * releasing calls onRefresh; scrolling to the last row calls onNext. Neither is called again
 * until onRefreshComplete.
 */
public class PullRefreshListView extends ListView {
	public interface OnRefreshListener {
		void onRefresh();

		void onNext();
	}

	/** Distance in dp the list has to be pulled down to refresh. */
	private static final int PULL_DISTANCE = 60;

	private OnRefreshListener mListener = null;
	private TextView mHeader;
	private boolean mLoading = false;
	private float mStartY = -1;

	public PullRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		int padding = (int) (15 * getResources().getDisplayMetrics().density);
		mHeader = new TextView(context);
		mHeader.setGravity(Gravity.CENTER);
		mHeader.setPadding(0, padding, 0, padding);
		mHeader.setText("下拉刷新");
		// The header is not selectable and sits at position 0, so list positions are one past
		// adapter positions.
		addHeaderView(mHeader, null, false);
		setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// The user stopped scrolling with the last row in sight.
				if (scrollState == SCROLL_STATE_IDLE && !mLoading && mListener != null
						&& getCount() > getHeaderViewsCount()
						&& getLastVisiblePosition() == getCount() - 1) {
					// Set before onNext, so later idle scrolls ask nothing until
					// onRefreshComplete. Needs at least one row beyond the header.
					mLoading = true;
					mListener.onNext();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
			}
		});
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mListener = listener;
	}

	/**
	 * Shows the refreshing state and calls onRefresh at once.
	 */
	public void refresh() {
		// Also blocks onNext and the pull texts until onRefreshComplete.
		mLoading = true;
		mHeader.setText("正在刷新...");
		if (mListener != null) {
			mListener.onRefresh();
		}
	}

	/**
	 * Back to idle after a load; does nothing harmful when no load is running.
	 */
	public void onRefreshComplete() {
		mLoading = false;
		mHeader.setText("下拉刷新");
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Converted to pixels here: 60dp at density 2 is 120px.
		float distance = PULL_DISTANCE * getResources().getDisplayMetrics().density;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			// The start is taken when the top row first comes into sight, so a pull that begins
			// lower counts from that point.
			if (mStartY < 0 && getFirstVisiblePosition() == 0) {
				mStartY = ev.getY();
			}
			if (mStartY >= 0 && !mLoading) {
				mHeader.setText(ev.getY() - mStartY > distance ? "松开刷新" : "下拉刷新");
			}
			break;
		case MotionEvent.ACTION_UP:
			if (mStartY >= 0 && !mLoading && getFirstVisiblePosition() == 0
					&& ev.getY() - mStartY > distance) {
				refresh();
			}
			// Reset on every release, so the next gesture measures from its own start.
			mStartY = -1;
			break;
		case MotionEvent.ACTION_CANCEL:
			mStartY = -1;
			break;
		}
		// The list still scrolls as usual. The pull only changes the header text.
		return super.onTouchEvent(ev);
	}
}
