package com.nortator.tvmgr;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.nortator.tvmgr.utils.Logger;
import com.nortator.tvmgr.utils.NetworkUtils;

class SearchResponseErrorLogListener implements Response.ErrorListener {
	final SearchResultActivity activity;

	SearchResponseErrorLogListener(SearchResultActivity searchResultActivity) {
		activity = searchResultActivity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// The loading view goes and the network-failure toast shows; no handler message is sent,
		// so the results stay as they were.
		Logger.log(SearchResultActivity.TAG, error.getMessage());
		activity.loadingLayout.setVisibility(View.GONE);
		NetworkUtils.showToast(TvApplication.appContext, R.string.network_failure);
	}
}
