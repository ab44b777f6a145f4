package com.nortator.tvmgr;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.nortator.tvmgr.utils.Logger;

class SearchResponseErrorLogListener implements Response.ErrorListener {
	final SearchResultActivity activity;

	SearchResponseErrorLogListener(SearchResultActivity searchResultActivity) {
		activity = searchResultActivity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// The loading view goes and the handler shows the network-failure toast; the results stay
		// as they were.
		Logger.log(SearchResultActivity.TAG, error.getMessage());
		activity.loadingLayout.setVisibility(View.GONE);
		activity.handler.sendEmptyMessage(SearchResultActivity.MSG_NO_NETWORK_SEARCH);
	}
}
