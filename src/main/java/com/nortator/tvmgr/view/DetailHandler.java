package com.nortator.tvmgr.view;

import android.os.Handler;
import android.os.Message;

import com.nortator.tvmgr.R;
import com.nortator.tvmgr.utils.NetworkUtils;

class DetailHandler extends Handler {
    final DetailView detailView;

    DetailHandler(DetailView detailView) {
        this.detailView = detailView;
    }

    /**
     * Message 1 shows the network failure toast.
     */
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 1) {
            NetworkUtils.showToast(detailView.context, R.string.network_failure);
        }
    }
}
