/*
 * Volley error callback that logs the failure message under the star info activity's tag and
 * otherwise does nothing.
 */
package com.nortator.tvmgr;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.nortator.tvmgr.utils.Logger;

class StarInfoStarListErrorListener implements Response.ErrorListener {
    final StarInfoActivity activity;

    StarInfoStarListErrorListener(StarInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Logger.log(StarInfoActivity.TAG, error.getMessage());
    }
}
