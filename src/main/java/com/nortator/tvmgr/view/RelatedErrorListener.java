/*
 * Volley error callback for RelatedVideoView's request. It only logs the error message under the
 * view's TAG, so a failed request sends no handler message and the grid gets no adapter.
 */
package com.nortator.tvmgr.view;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.nortator.tvmgr.utils.Logger;

class RelatedErrorListener implements Response.ErrorListener {
    final RelatedVideoView relateView;

    RelatedErrorListener(RelatedVideoView relateView) {
        this.relateView = relateView;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Logger.log(RelatedVideoView.TAG, error.getMessage());
    }
}
