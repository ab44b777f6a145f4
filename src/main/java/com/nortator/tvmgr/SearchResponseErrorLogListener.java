package com.nortator.tvmgr;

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
		// Failures are only logged; no handler message is sent, so the screen is not updated.
		Logger.log(SearchResultActivity.TAG, error.getMessage());
	}
}
