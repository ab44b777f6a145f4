/*
 * Ignores Volley request failures entirely: there is no logging and no view change, so the failed
 * request simply has no effect.
 */
package com.nortator.tvmgr;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class IgnoreErrorListener implements Response.ErrorListener {
    final VideoDetailActivity activity;

    IgnoreErrorListener(VideoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
