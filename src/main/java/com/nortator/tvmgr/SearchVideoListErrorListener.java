/*
 * Logs a failed video-list request's error message and does nothing else, so no handler message
 * follows.
 */
package com.nortator.tvmgr;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.nortator.tvmgr.utils.Logger;

class SearchVideoListErrorListener implements Response.ErrorListener {
	final VideoSearchActivity activity;

    SearchVideoListErrorListener(VideoSearchActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onErrorResponse(VolleyError error) {
		Logger.d(VideoSearchActivity.VideoSearchHolder, error.getMessage());
	}

}
