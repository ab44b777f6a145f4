/*
 * Volley error callback that only logs the error message under VideoDetailActivity.TAG. Neither
 * episodeList nor eventHandler is touched, so no message 5 follows a failure.
 */
package com.nortator.tvmgr;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.nortator.tvmgr.utils.Logger;

class VideoListErrorListener implements Response.ErrorListener {

	final VideoDetailActivity activity;

	VideoListErrorListener(VideoDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		Logger.log(VideoDetailActivity.TAG, error.getMessage());
	}
}
