package com.nortator.tvmgr.view;

import android.os.Handler;
import android.os.Message;

import com.nortator.tvmgr.R;
import com.nortator.tvmgr.utils.NetworkUtils;

/**
 * Message 1 shows the network failure toast.
 */
class InvolvedVarietyHandler extends Handler {
    final InvolvedVarietyView involvedView;

    InvolvedVarietyHandler(InvolvedVarietyView involvedView) {
        this.involvedView = involvedView;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 1) {
            NetworkUtils.showToast(involvedView.context, R.string.network_failure);
        }
    }
}
