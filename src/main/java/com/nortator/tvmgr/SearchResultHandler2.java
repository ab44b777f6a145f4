package com.nortator.tvmgr;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.nortator.tvmgr.adapter.HistoryAdapterBase;
import com.nortator.tvmgr.adapter.VideoListAdapter;
import com.nortator.tvmgr.utils.Logger;
import com.nortator.tvmgr.utils.NetworkUtils;

/**
 * Runs the activity's view updates for the numbered messages its listeners send. Message 1 shows
 * episodeItems in the grid, 2 shows search results or the no-data layout, 3 refreshes suggestions,
 * 4 shows the network-failure toast, 5 loads the next page, and 6 shows suggestResults in the
 * grid. Any other number does nothing.
 */
class SearchResultHandler2 extends Handler {
	final SearchResultActivity activity;

	SearchResultHandler2(SearchResultActivity searchResultActivity) {
		super();
		activity = searchResultActivity;
	}

	@Override
	public void handleMessage(Message message) {
		super.handleMessage(message);
		// default is written first but is matched only for unlisted numbers. Case 6 leaves the
		// switch and falls through to the adapter code after it, while every other case returns.
		switch (message.what) {
		default:
			return;
		case 1:
			activity.recentAdapter = new VideoListAdapter(activity.context,
					activity.episodeItems, false);
			activity.hotWordGrid
					.setAdapter(activity.recentAdapter);
			return;
		case 2:
			// The results view is shown only when resultsByType has entries; otherwise the no-data
			// layout is shown.
			if ((activity.resultsByType != null)
					&& (activity.resultsByType.size() > 0)) {
				activity.collectKeywords();
				activity.frameLayout.setVisibility(View.GONE);
				activity.noDataLayout.setVisibility(View.GONE);
				activity.suggestList.setVisibility(View.GONE);
				activity.resultLayout.setVisibility(View.VISIBLE);
				Logger.log(SearchResultActivity.TAG,
						"mTitles size:" + activity.keywords.size());
				activity.setupTabs(activity.keywords.size());
			} else {
				activity.frameLayout.setVisibility(View.VISIBLE);
				activity.noDataLayout.setVisibility(View.VISIBLE);
				activity.suggestList.setVisibility(View.GONE);
				activity.resultLayout.setVisibility(View.GONE);
			}
			// Loading is hidden and the history redrawn for both outcomes.
			activity.loadingLayout.setVisibility(View.GONE);
			activity.refreshHistory();
			return;
		case 3:
			activity.refreshSuggest();
			return;
		case 4:
			NetworkUtils.showToast(TvApplication.appContext,
					R.string.network_failure);
			return;
		case 5:
			// pageNumber is advanced before requestSearchResults is called.
			activity.pageNumber += 1;
			activity.requestSearchResults();
			return;
		case 6:
		}
		activity.historyAdapter = new HistoryAdapterBase(activity.context,
				activity.suggestResults);
		activity.hotWordGrid.setAdapter(activity.historyAdapter);
		// When suggestResults is empty, the grid shows emptyHotHint instead of blank space.
		activity.hotWordGrid.setEmptyView(activity.emptyHotHint);
	}
}
