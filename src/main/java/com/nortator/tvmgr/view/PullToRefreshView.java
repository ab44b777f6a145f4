package com.nortator.tvmgr.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nortator.tvmgr.R;

/**
 * Holds a list or grid (its child from the layout) between a header and a footer line. Pulling
 * down past 60 dp while the content is at its top asks the refresh listener; pulling up past it
 * while at its bottom asks the load-more listener. A pull in either direction is first reported
 * to the pull-state listener.
 */
public class PullToRefreshView extends LinearLayout {

	public interface OnRefreshListener {
		void onRefresh(PullToRefreshView view);
	}

	public interface OnLoadMoreListener {
		void onLoadMore(PullToRefreshView view);
	}

	public interface OnPullStateListener {
		default void collapseFilter() {
		}

		default void onBottomIdle() {
		}
	}

	private final TextView header;
	private final TextView footer;
	private OnRefreshListener refreshListener;
	private OnLoadMoreListener loadMoreListener;
	private OnPullStateListener pullStateListener;
	private boolean refreshEnabled = true;
	private boolean pullEnabled = true;
	private float downY;
	private int pull;

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		header = line(context, R.string.pull_refreshing);
		footer = line(context, R.string.pull_loading);
		addView(header, 0);
	}

	private static TextView line(Context context, int text) {
		TextView line = new TextView(context);
		line.setText(text);
		line.setGravity(Gravity.CENTER);
		line.setPadding(0, 12, 0, 12);
		line.setVisibility(GONE);
		return line;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		addView(footer);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		refreshListener = listener;
	}

	public void setOnLoadMoreListener(OnLoadMoreListener listener) {
		loadMoreListener = listener;
	}

	public void setOnPullStateListener(OnPullStateListener listener) {
		pullStateListener = listener;
	}

	public void setRefreshEnabled(boolean enabled) {
		refreshEnabled = enabled;
	}

	public void setPullEnabled(boolean enabled) {
		pullEnabled = enabled;
	}

	/** The header shows the refresh for a second. */
	public void startRefresh() {
		header.setVisibility(VISIBLE);
		postDelayed(new Runnable() {
			@Override
			public void run() {
				finishRefresh();
			}
		}, 1000);
	}

	public void finishRefresh() {
		header.setVisibility(GONE);
	}

	public void loadMore() {
		footer.setVisibility(VISIBLE);
	}

	public void finishLoadMore() {
		footer.setVisibility(GONE);
	}

	public void onLoadMoreComplete() {
		finishLoadMore();
	}

	private AbsListView content() {
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i) instanceof AbsListView) {
				return (AbsListView) getChildAt(i);
			}
		}
		return null;
	}

	private boolean atTop(AbsListView list) {
		return list.getChildCount() == 0
				|| (list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= list.getPaddingTop());
	}

	private boolean atBottom(AbsListView list) {
		return list.getChildCount() > 0 && list.getLastVisiblePosition() == list.getCount() - 1
				&& list.getChildAt(list.getChildCount() - 1).getBottom() <= list.getHeight() - list.getPaddingBottom();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		AbsListView list = content();
		if (list == null) {
			return false;
		}
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downY = event.getY();
			pull = 0;
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			float dy = event.getY() - downY;
			if ((dy > 10 && refreshEnabled && atTop(list)) || (dy < -10 && pullEnabled && atBottom(list))) {
				if (pullStateListener != null) {
					pullStateListener.collapseFilter();
				}
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			pull = (int) (event.getY() - downY);
			return true;
		case MotionEvent.ACTION_UP:
			int threshold = (int) (60 * getResources().getDisplayMetrics().density);
			if (pull > threshold && refreshListener != null) {
				header.setVisibility(VISIBLE);
				refreshListener.onRefresh(this);
			} else if (pull < -threshold && loadMoreListener != null) {
				loadMore();
				loadMoreListener.onLoadMore(this);
			}
			pull = 0;
			return true;
		default:
			return true;
		}
	}
}
