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
     * Logs the failure, stops the loading animation and the pull, and steps pageNo back so the
     * next load-more asks for the failed page again.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        Logger.log("MyFragment", error.getMessage());
        if (fragment.pageNo > 1) {
            fragment.pageNo--;
        }
        fragment.hideLoading();
        fragment.pullRefreshView.finishLoadMore();
    }
}
