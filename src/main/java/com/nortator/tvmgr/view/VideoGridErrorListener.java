package com.nortator.tvmgr.view;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.nortator.tvmgr.utils.Logger;

class VideoGridErrorListener implements Response.ErrorListener {
    final VideoGridViewFragment fragment;

    VideoGridErrorListener(VideoGridViewFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Only logs the failure. The fragment's handler gets no message, so the grid is not signalled.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        Logger.log("MyFragment", error.getMessage());
    }
}
