package com.nortator.tvmgr.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.GridView;

/**
 * Grid that tells the screen holding it (its context, when that listens, or the listener handed
 * to it) once scrolling stops on the last item, so that the screen can ask for the next page.
 */
public class CustomGridView extends GridView implements AbsListView.OnScrollListener {

	public interface OnReachBottomListener {
		void onReachBottom();
	}

	private OnReachBottomListener listener;

	public CustomGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (context instanceof OnReachBottomListener) {
			listener = (OnReachBottomListener) context;
		}
		setOnScrollListener(this);
	}

	public void setOnReachBottomListener(OnReachBottomListener listener) {
		this.listener = listener;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE && listener != null && getCount() > 0
				&& getLastVisiblePosition() == getCount() - 1) {
			listener.onReachBottom();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
