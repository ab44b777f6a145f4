/*
 * Opens the detail for a tapped result row through openSuggestDetail, but only when a network is
 * available.
 */
package com.nortator.tvmgr;

import android.view.View;
import android.widget.AdapterView;

import com.nortator.tvmgr.utils.NetworkUtils;

class ResultItemClickListener implements AdapterView.OnItemClickListener {
	final SearchResultActivity activity;

	ResultItemClickListener(SearchResultActivity searchResultActivity) {
		activity = searchResultActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent,
			View view, int position, long id) {
		if (!NetworkUtils.isNetworkAvailable(TvApplication.appContext)) {
			// Without a network, message 4 makes the handler show the network-failure toast and
			// nothing opens.
			activity.handler.sendEmptyMessage(4);
			return;
		}
		activity.openSuggestDetail(position);
	}
}
