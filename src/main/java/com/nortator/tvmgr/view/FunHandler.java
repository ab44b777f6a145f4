package com.nortator.tvmgr.view;

import android.os.Handler;
import android.os.Message;

import com.nortator.tvmgr.R;
import com.nortator.tvmgr.utils.NetworkUtils;

/**
 * Message 1 shows the network failure toast.
 */
class FunHandler extends Handler {
    final FunView view;

    FunHandler(FunView view) {
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 1) {
            NetworkUtils.showToast(view.context, R.string.network_failure);
        }
    }
}
