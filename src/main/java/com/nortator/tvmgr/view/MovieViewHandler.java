package com.nortator.tvmgr.view;

import android.os.Handler;
import android.os.Message;

import com.nortator.tvmgr.R;
import com.nortator.tvmgr.utils.NetworkUtils;

/**
 * Message 1 shows the network failure toast.
 */
class MovieViewHandler extends Handler {
    final MovieView movieView;

    MovieViewHandler(MovieView movieView) {
        this.movieView = movieView;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 1) {
            NetworkUtils.showToast(movieView.context, R.string.network_failure);
        }
    }
}
