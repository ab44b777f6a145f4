package com.nortator.tvmgr;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.nortator.tvmgr.utils.Logger;

class SearchResultErrorListener implements Response.ErrorListener {
	final VideoSearchActivity activity;

    SearchResultErrorListener(VideoSearchActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onErrorResponse(VolleyError error) {
		// The failure is only logged. Message 2 is not sent, so the tabs and the progress bar stay
		// as they were.
		Logger.d(VideoSearchActivity.VideoSearchHolder, error.getMessage());
	}

}
