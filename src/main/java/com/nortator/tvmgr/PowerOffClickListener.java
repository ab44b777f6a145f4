/*
 * Confirm handler for the power-off dialog: it closes the dialog, then either runs PowerOffTask on
 * the shared executor when TvApplication.pausedFlag is set, or sends message 14 to the activity's
 * handler.
 */
package com.nortator.tvmgr;

import android.app.Dialog;
import android.view.View;

import com.nortator.tvmgr.utils.NetworkUtils;

class PowerOffClickListener implements View.OnClickListener {
    PowerOffClickListener(RemoteControlActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    final RemoteControlActivity activity;
    final Dialog dialog;

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (TvApplication.pausedFlag) {
            // The task receives this listener so it can reach the same dialog.
            NetworkUtils.getExecutor().execute(new PowerOffTask(this));
        } else {
            activity.handler.sendEmptyMessage(14);
        }
    }
}
