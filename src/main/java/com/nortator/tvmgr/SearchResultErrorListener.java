package com.nortator.tvmgr;

import android.view.View;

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
		// The progress bar stops; with no results shown the error view comes up, and a tap on it
		// searches again. Message 2 is not sent, so the tabs stay as they were.
		Logger.d(VideoSearchActivity.VideoSearchHolder, error.getMessage());
		activity.progressBar.setVisibility(View.GONE);
		if (activity.allResults.isEmpty()) {
			activity.errorView.setVisibility(View.VISIBLE);
		}
	}

}
