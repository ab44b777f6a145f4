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
		// Failures are only logged; no handler message is sent from here.
		Logger.error(VideoGridViewActivity.TAG, volleyerror.getMessage());
	}
}
