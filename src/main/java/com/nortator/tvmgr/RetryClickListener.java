/*
 * Retry button of the failure dialog built by RetryDialogHandler: it closes that dialog, shows the
 * loading indicator and calls loadSearchResults again.
 */
package com.nortator.tvmgr;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    RetryClickListener(RetryDialogHandler holder) {
        this.holder = holder;
    }

    final RetryDialogHandler holder;

    @Override
    public void onClick(View v) {
        holder.activity.progressDialog.dismiss();
        holder.activity.showLoading();
        holder.activity.loadSearchResults();
    }
}
