/*
 * Volley error callback that does nothing with the error, leaving all VideoDetailActivity state as
 * it was when the request fails.
 */
package com.nortator.tvmgr;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class PlayUrlErrorListener2 implements Response.ErrorListener {

	final VideoDetailActivity activity;

	PlayUrlErrorListener2(VideoDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
	}
}
