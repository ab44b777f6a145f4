package com.nortator.tvmgr.view;

import android.os.Handler;
import android.os.Message;

import com.nortator.tvmgr.R;
import com.nortator.tvmgr.utils.NetworkUtils;

/**
 * Message 1 shows the network failure toast.
 */
class MusicViewHandler extends Handler {
    final MusicView musicView;

    MusicViewHandler(MusicView musicView) {
        this.musicView = musicView;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 1) {
            NetworkUtils.showToast(musicView.context, R.string.network_failure);
        }
    }
}
