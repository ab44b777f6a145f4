/*
 * Handles a failed album request by logging the error message only. No handler message is sent, so
 * the result grid is left unchanged.
 */
package com.nortator.tvmgr;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.nortator.tvmgr.utils.Logger;

class SearchAlbumErrorListener implements Response.ErrorListener {
	final VideoSearchActivity activity;

    SearchAlbumErrorListener(VideoSearchActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onErrorResponse(VolleyError error) {
		Logger.d(VideoSearchActivity.VideoSearchHolder, error.getMessage());
	}

}
