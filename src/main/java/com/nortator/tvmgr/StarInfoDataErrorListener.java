/*
 * Volley error callback that writes the error message to the log under the star info activity's
 * tag and takes no further action.
 */
package com.nortator.tvmgr;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.nortator.tvmgr.utils.Logger;

class StarInfoDataErrorListener implements Response.ErrorListener {
    final StarInfoActivity activity;

    StarInfoDataErrorListener(StarInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Logger.log(StarInfoActivity.TAG, error.getMessage());
    }
}
