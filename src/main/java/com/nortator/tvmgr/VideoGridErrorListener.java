package com.nortator.tvmgr;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.nortator.tvmgr.utils.Logger;

class VideoGridErrorListener implements Response.ErrorListener {

	final VideoGridViewActivity activity;

	VideoGridErrorListener(VideoGridViewActivity videogridviewactivity) {
		activity = videogridviewactivity;
	}

	@Override
	public void onErrorResponse(VolleyError volleyerror) {
		// The failure stops the loading view; pageNumber steps back so the next load asks for the
		// failed page again.
		Logger.error(VideoGridViewActivity.TAG, volleyerror.getMessage());
		if (activity.pageNumber > 1) {
			activity.pageNumber--;
		}
		activity.hideLoading();
	}
}
