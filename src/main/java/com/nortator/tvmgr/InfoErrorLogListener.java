/*
 * Writes a failed request's error message to the log under the detail activity's tag and changes
 * no activity state.
 */
package com.nortator.tvmgr;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.nortator.tvmgr.utils.Logger;

class InfoErrorLogListener implements Response.ErrorListener {
    final VideoDetailActivity activity;

    InfoErrorLogListener(VideoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Logger.log(VideoDetailActivity.TAG, error.getMessage());
    }
}
