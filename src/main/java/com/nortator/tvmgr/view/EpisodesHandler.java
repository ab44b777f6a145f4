package com.nortator.tvmgr.view;

import android.os.Handler;
import android.os.Message;

import com.nortator.tvmgr.R;
import com.nortator.tvmgr.utils.NetworkUtils;

class EpisodesHandler extends Handler {
    final EpisodesView episodesView;

    EpisodesHandler(EpisodesView episodesView) {
        this.episodesView = episodesView;
    }

    /**
     * Message 1 shows the network failure toast.
     */
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 1) {
            NetworkUtils.showToast(episodesView.context, R.string.network_failure);
        }
    }
}
