/*
 * When a play-URL request fails, posts message 9 so the handler shows the failure text in the
 * loading overlay, then logs the error.
 */
package com.nortator.tvmgr;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.nortator.tvmgr.utils.Logger;

class PlayUrlErrorListener implements Response.ErrorListener {
    final VideoDetailActivity activity;

    PlayUrlErrorListener(VideoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        this.activity.eventHandler.sendEmptyMessage(9);
        Logger.log(VideoDetailActivity.TAG, "get url error:" + error);
    }
}
