/*
 * Drives the video grid's UI from messages. Code 1 shows loaded results, code 2 steps the loading
 * drawable's level, and code 3 shows a network-failure toast. Page 1 gets a fresh AlbumListAdapter
 * over videoItems, while later pages reuse it.
 */
package com.nortator.tvmgr;

import android.os.Handler;
import android.os.Message;

import com.nortator.tvmgr.adapter.AlbumListAdapter;
import com.nortator.tvmgr.utils.NetworkUtils;

class VideoGridHandler extends Handler {

	final VideoGridViewActivity activity;

	VideoGridHandler(VideoGridViewActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {

		case 1:

			// The first page creates the adapter, passing true only when categoryType is 1. Later
			// pages only notify it, so gridAdapter must already exist from an earlier page-1
			// message.
			if (activity.pageNumber == 1) {
				activity.hideLoading();
				activity.dataCountText.setText(String.format(activity.dataCountFormat, activity.retryCount));
				if (activity.categoryType == 1) {

					activity.gridAdapter = new AlbumListAdapter(activity.context, activity.videoItems, true);
				} else {
					activity.gridAdapter = new AlbumListAdapter(activity.context, activity.videoItems, false);
				}

				activity.videoGrid.setAdapter(activity.gridAdapter);
				activity.videoGrid.setEmptyView(activity.emptyView);
			} else {
				activity.gridAdapter.notifyDataSetChanged();
				// Scrolls so the last visible item sits video_gridview_offset above the grid's
				// bottom over 300 ms, then tells refreshView that loading more is complete.
				activity.videoGrid.smoothScrollToPositionFromTop(activity.videoGrid.getLastVisiblePosition(),
						activity.videoGrid.getHeight() - activity.getResources().getDimensionPixelOffset(R.dimen.video_gridview_offset),
						300);
				activity.refreshView.onLoadMoreComplete();
			}

			break;
		case 2:
			activity.loadingDrawable.setLevel(activity.loadingDrawable.getLevel() + 200);
			// The level wraps past 10000, the Drawable level maximum. For example, 9800 plus 200
			// gives 10000, which is kept; the next step gives 10200, which resets to 0.
			if (activity.loadingDrawable.getLevel() > 10000)
				activity.loadingDrawable.setLevel(0);
			break;
		case 3:
			NetworkUtils.showToast(activity, R.string.network_failure);
			break;
		}
	}
}
